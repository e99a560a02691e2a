package com.apple.mrj.tools.appbuilder;

import java.io.IOException;
import java.io.Writer;

/**
 * Implemented by objects that can write themselves as text,
 * such as the contents of a file inside an application bundle.
 *
 * @see TextFileGenerator
 */
public interface TextWriter {
    /**
     * Writes this object's text to the specified character stream.
     *
     * @param out Destination stream for the text
     *
     * @exception java.io.IOException if an I/O error occurs
     */
    void writeText(Writer out) throws IOException;
}
