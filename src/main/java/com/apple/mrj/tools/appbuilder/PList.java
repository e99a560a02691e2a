package com.apple.mrj.tools.appbuilder;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Enumeration;

/**
 * Like a MRJAppProperties object, this class reads and writes
 * MacOS strings to a property data file. Parsing plist files
 * is not yet supported, so asking a PList object to readText()
 * results in an <CODE>IOException</CODE>.
 * <P>
 * PList objects write themselves to XML files as <CODE>&lt;plist&gt;</CODE>
 * elements.
 *
 * @see MRJAppProperties#readText
 * @see MRJAppProperties#writeText
 */
public class PList extends MRJAppProperties {
    /**
     * Reads in a property list file.
     * <P>
     * This method always throws an <TT>IOException</TT>,
     * because parsing <TT>plist</TT> files hasn't been
     * implemented yet.
     *
     * @exception java.io.IOException always
     */
    public void readText(Reader in, int loadOption) throws IOException {
        // The one-argument readText calls this overload, so it throws as well.
        throw new IOException("PList parsing not yet supported.");
    }

    /**
     * Writes a series of <CODE>&lt;key&gt;</CODE> and <CODE>&lt;string&gt;</CODE>
     * elements to the specified character stream. These elements are the children
     * of <TT>&lt;plist&gt;</TT> and <TT>&lt;dict&gt;</TT> elements at the top of
     * the document.
     *
     * @param out Destination stream for the mapping
     *
     * @exception java.io.IOException if an I/O error occurs
     **/
    public void writeText(Writer out) throws IOException {
        PrintWriter pout;

        pout = new PrintWriter(out);

        pout.println( "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" );
        pout.println( "<!DOCTYPE plist SYSTEM \"file://localhost/System/Library/DTDs/PropertyList.dtd\">" );
        pout.println( "<plist version=\"0.9\">" );
        pout.println( "<dict>" );

        // Subclasses can override writePListBody to add entries between the dict tags.
        writePListBody(pout);

        pout.println( "</dict>" );
        pout.println( "</plist>" );
        if (pout.checkError())
            throw new IOException("The property list could not be written.");
    }

    /**
     * Writes a series of <CODE>&lt;key&gt;</CODE> and <CODE>&lt;string&gt;</CODE>
     * elements to the specified character stream. These elements are the children
     * of <TT>&lt;plist&gt;</TT> and <TT>&lt;dict&gt;</TT> elements at the top of
     * the document.
     *
     * @param pout Destination stream for the mapping
     **/
    protected void writePListBody( PrintWriter pout ) {
        String key;

        for (Enumeration e = keys(); e.hasMoreElements(); ) {
            key = (String)e.nextElement();
            pout.println( "\t<key>" + escapeXml(key) + "</key>" );
            // A null value goes through escapeXml unchanged and is printed as the text "null".
            pout.println( "\t<string>" + escapeXml((String)props.get(key)) + "</string>" );
        }
    }

    /**
     * Escapes the XML markup characters in element text.
     */
    private static String escapeXml( String text ) {
        if (text == null)
            return null;
        // '&' is replaced first so that the '&' of the "&lt;" and "&gt;" added afterwards is not
        // escaped again. For example, "a<b&c" becomes "a&lt;b&amp;c".
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

}
