/*
 * Checks that MRJAppProperties reads back the text it writes, and shows how the two load modes of
 * readText treat values that already exist.
 */
package com.apple.mrj.tools.appbuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;

public class MRJAppPropertiesTest {

    @Test
    public void readsBackWhatItWrites() throws Exception {
        MRJAppProperties written = new MRJAppProperties();
        written.put("x.vm.options", "-Xms8m -Xmx64m");
        written.put("x.version", "1.3.1");
        StringWriter out = new StringWriter();
        written.writeText(out);

        MRJAppProperties read = new MRJAppProperties();
        read.readText(new StringReader(out.toString()));
        assertEquals("-Xms8m -Xmx64m", read.get("x.vm.options"));
        assertEquals("1.3.1", read.get("x.version"));
    }

    @Test
    public void loadOptionsKeepOrDropOldValues() throws Exception {
        MRJAppProperties props = new MRJAppProperties();
        props.put("a", "old");
        props.put("b", "kept");

        // In this mode an existing key keeps its value, so a stays old even though the input says
        // new.
        props.readText(new StringReader("a=new\n"), MRJAppProperties.READ_INPUT_SUPPLEMENTS);
        assertEquals("old", props.get("a"));

        // In this mode earlier entries are cleared first, so a takes the input's value and b,
        // missing from the input, is gone.
        props.readText(new StringReader("a=new\n"), MRJAppProperties.READ_CLEAN);
        assertEquals("new", props.get("a"));
        assertNull(props.get("b"));
    }
}
