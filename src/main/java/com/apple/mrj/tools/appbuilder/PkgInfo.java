package com.apple.mrj.tools.appbuilder;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;

/**
 * Represents the contents of a PkgInfo, which contains two four-character
 * codes for the OSType type and creator fields of MacOS files. Application
 * bundles have them so that the OS will recognize that its folder is an
 * application bundle. "APPL????" is the default OSType and creator stored
 * in a PkgInfo.
 */
public class PkgInfo implements TextWriter {
    /**
     * Create PkgInfo with default OSType ("APPL") and creator ("????") codes.
     */
    public PkgInfo() {
    }

    /**
     * Create a PkgInfo object with the specified type and signature (creator)
     * codes.
     *
     * @param type the four-character string to use as the OSType code for the
     * PkgInfo object
     *
     * @param signature the four-character string to use as the creator code for
     * the PkgInfo object
     */
    public PkgInfo( String type, String signature ) {
	// The lengths of the codes are not checked; a null code is written as "null".
	m_type = type;
	m_signature = signature;
    }

    /**
     * Writes the MacOS type and creator four-character codes to the specified
     * stream.
     *
     * @param writer the stream the four-character codes should be written to
     *
     * @exception java.io.IOException
     */
    public void writeText(Writer writer) throws IOException {
	PrintWriter pout;

	pout = new PrintWriter( writer );

	// print is used rather than println, so the file holds only the two codes with no line break.
	// The defaults give exactly "APPL????".
	pout.print( m_type + m_signature );
	if (pout.checkError())
	    throw new IOException("The PkgInfo could not be written.");
    }

    private String m_type = "APPL";
    private String m_signature = "????";

}
