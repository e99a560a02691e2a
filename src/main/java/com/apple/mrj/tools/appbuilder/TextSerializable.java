package com.apple.mrj.tools.appbuilder;

import java.io.IOException;
import java.io.Reader;

/**
 * Implemented by objects that can both write themselves as text
 * and read themselves back from that text.
 *
 * @see MRJAppProperties
 */
public interface TextSerializable extends TextWriter {
    /**
     * Reads this object's contents from the specified character stream.
     *
     * @param in A stream from which the text is read
     *
     * @exception java.io.IOException if an I/O error occurs or the text is malformed
     */
    void readText(Reader in) throws IOException;
}
