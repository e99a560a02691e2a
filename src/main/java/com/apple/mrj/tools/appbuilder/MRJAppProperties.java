package com.apple.mrj.tools.appbuilder;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Represents the data and behavior of the MRJApp.properties file that is
 * typically present inside a Java application bundle. Like a .plist file,
 * an object of this class can read and write itself to a MacOS-compatible
 * .properties file. The internal representation is a set of key=value pairs
 * represented as strings.
 */
public class MRJAppProperties implements TextSerializable {
    /**
     * MRJAppProperties loading flag. In CLEAN mode, the loading
     * {@link MRJAppProperties} object discards all of its old key=value pairs
     * before adding the new pairs.
     */
    static public final int READ_CLEAN = 0;

    /**
     * MRJAppProperties loading flag. In READ_INPUT_OVERRIDES mode, the loading
     * {@link MRJAppProperties} object adds all key=value pairs from
     * the source file into its own, overriding any old key=value pairs.
     */
    static public final int READ_INPUT_OVERRIDES = 1;

    /**
     * MRJAppProperties loading flag. In READ_INPUT_SUPPLEMENTS mode, the loading
     * {@link MRJAppProperties} object adds all key=value pairs from
     * the source file into its own, but *not* overriding any old
     * key=value pairs.
     */
    static public final int READ_INPUT_SUPPLEMENTS = 2;

    /**
     * This constant is the default mode of flag used to read MRJAppProperties
     * objects from streams. It is equal to 0.
     */
    static public final int READ_DEFAULT = READ_CLEAN;

    /**
     * Creates a <CODE>MRJAppProperties</CODE> object.
     */
    public MRJAppProperties() {
        super();
    }

    /**
     * Returns the value associated with an MRJAppProperties key.
     *
     * @param key specifies the key to return the associated value for
     * @return the value associated with key, or <CODE>null</CODE> if there
     * is no key in this {@link MRJAppProperties} associated with key
     */
    public String get(String key) {
        return(String)props.get(key);
    }

    /**
     * Adds a key, (value) pair. The mapping can be looked
     * up later using its key.
     *
     * @param key the key component of the mapping
     * @param value the value component of the mapping
     *
     * @see #get
     */
    public void put(String key, String value) {
        // Hashtable rejects null keys and values with a NullPointerException.
        props.put(key, value);
    }

    /**
     * A convenience method that returns an {@link Enumeration}
     * object over all of the keys that are in this {@link MRJAppProperties} object.
     * Each key in the returned {@link Enumeration} maps to a value in the underlying props.
     *
     * @return the enumeration of all keys in the {@link MRJAppProperties}
     *
     * @see #get
     */
    public Enumeration keys() {
        return props.keys();
    }

    /**
     * Reads a series of newline-separated java=mrj mappings from the specified character stream. A line starting
     * with a '#' (optionally preceded with spaces) is treated as a comment and ignored. A mapping line is
     * in the format "&lt;java key&gt;=&lt;properties value&gt;".
     * <P>
     * This method throws an <TT>IOException</TT> if the java keys and mrj values in the stream are incorrectly
     * formatted.
     *
     * @param in A stream from which the mappings are read
     *
     * @exception java.io.IOException if an I/O error occurs
     */
    public void readText( Reader in ) throws IOException 
        { this.readText(in,READ_DEFAULT); }

    /**
     * Reads a series of newline-separated java=mrj mappings from the specified character stream. A line starting
     * with a '#' (optionally preceded with spaces) is treated as a comment and ignored. A mapping line is
     * in the format "&lt;java key&gt;=&lt;properties value&gt;".
     * <P>
     * This method throws an IOException if the java keys and mrj values in the stream are incorrectly
     * formatted.
     *
     * @param in A stream from which the mappings are read
     * @param loadOption One of READ_CLEAN, READ_INPUT_OVERRIDES, or READ_INPUT_SUPPLEMENTS here
     *
     * @exception java.io.IOException if an I/O error occurs
     *
     * @see #READ_CLEAN
     * @see #READ_INPUT_OVERRIDES
     * @see #READ_INPUT_SUPPLEMENTS
     */
    public void readText(Reader in, int loadOption) throws IOException {
        StreamTokenizer toker;

        toker = new StreamTokenizer(in);
        // In key mode a space counts as a word character once the word has started, so "key = v"
        // yields the key "key " with a trailing space. Leading blanks, blank lines and '#' comment
        // lines are skipped. The default syntax is reset first, so numbers are not parsed.
        toker.resetSyntax();
        tokenizerMode_Key(toker);

        // Only READ_CLEAN discards the old pairs, and it does so before any parsing, so a format
        // error leaves the table partly loaded. Any loadOption other than 0 or 2 behaves like
        // READ_INPUT_OVERRIDES.
        if (loadOption == READ_CLEAN)
            props = new Hashtable();

        String key = null;
        String value = null;

        while (toker.nextToken() != StreamTokenizer.TT_EOF) {
            // A key must be a word token.
            if (toker.ttype != StreamTokenizer.TT_WORD)
                throw new IOException("The properties file is messed up. Expected a key on line" + toker.lineno());
            key = toker.sval;

            if (toker.nextToken() != '=')
                throw new IOException("The properties file is messed up. Expected '=' on line" + toker.lineno());
            // The mode switches right after '=' so that the value is read with value rules, where
            // end of line is significant and '=' is a word character.
            tokenizerMode_Value(toker);

            // A value is a sequence of tokens till an EOF or EOL
            toker.nextToken(); // read the value
            if (toker.ttype != StreamTokenizer.TT_WORD)
                throw new IOException("The properties file is messed up. Expected a key=value on line" + toker.lineno());

            // In value mode, as in key mode, a space inside the word is kept, so "a=b c" reads "b c";
            // the blanks before a trailing comment or the end of line are trimmed.
            value = toker.sval.trim();

            // Supplementing input never replaces an existing value
            if (loadOption != READ_INPUT_SUPPLEMENTS || props.get(key) == null)
            {
                this.put(key, value);
            }

            // Every mapping, including the last one, must end with a line break. A trailing "#
            // comment" is allowed before it.
            if (toker.nextToken() != StreamTokenizer.TT_EOL)
                throw new IOException("The properties file is messed up. Expected end of line on line" + toker.lineno());

            // Key rules are restored before the next key is read, which makes '=' an ordinary
            // character again and turns end of line back into whitespace.
            tokenizerMode_Key(toker);
            // should be now at the new key
        }
    }

    /**
     * Configures the underlying toker for reading keys.
     **/
    private void tokenizerMode_Key(StreamTokenizer toker) {
        toker.whitespaceChars(0,32);
        toker.wordChars(32,255);
        toker.commentChar('#');
        toker.ordinaryChar('=');
        toker.eolIsSignificant(false);
    }

    /**
     * Configures the underlying toker for reading values.
     **/
    private void tokenizerMode_Value(StreamTokenizer toker) {
        toker.whitespaceChars(0,32);
        toker.wordChars(32,255);
        toker.commentChar('#');
        toker.eolIsSignificant(true);
    }



    /**
     * Writes the key=value mappings of this {@link MRJAppProperties} object to
     * the specified character stream. The stream can later be read back into this
     * object using {@link #readText}.
     *
     * @param out Destination stream for the mapping
     *
     * @exception java.io.IOException if an I/O error occurs
     **/
    public void writeText(Writer out) throws IOException {
        PrintWriter pout;
        String key;

        // The PrintWriter is not closed here, as the caller owns out; checkError at the end flushes
        // it and reports a failed write.
        pout = new PrintWriter(out);

        pout.println( "# This file is loaded by the Java Virtual Machine on MacOS." );
        pout.println( "# Most information herein is loaded into the JVM System properties upon launch." );
        pout.println( "# The '#' character denotes a comment that occupies the rest of the line." );
        pout.println( "# Each property should occupy a single line. For example:" );
        pout.println( "#com.apple.mrj.application.classpath=MyApplication.jar" );
        pout.println( "#com.apple.mrj.application.main=MyMainClass" );
        pout.println();

        // Keys come out in Hashtable order, not in insertion or file order.
        for (Enumeration e = keys(); e.hasMoreElements(); ) {
            key = (String)e.nextElement();
            pout.println( key + "=" + props.get(key) );
        }
        if (pout.checkError())
            throw new IOException("The properties could not be written.");
    }

    /**
     * This field is protected so that subclasses such as PList can read it.
     */
    protected Hashtable props = new Hashtable();
}
