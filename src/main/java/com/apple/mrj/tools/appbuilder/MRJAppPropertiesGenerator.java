package com.apple.mrj.tools.appbuilder;

/**
 * Generates a MRJApp.properties file to the MRJApp.properties
 * file in a Java application's bundle.
 *
 * @see JavaAppPackageGenerator#addMRJAppPropertiesFile
 */
public class MRJAppPropertiesGenerator extends TextFileGenerator {
    /**
     * This constant indicates the default file name of MRJAppProperties objects--
     * the name is <CODE>MRJApp.properties</CODE>.
     *
     * @see MRJAppProperties
     */
    public static final String DEFAULT_FILE_NAME = "MRJApp.properties";

    /**
     * Creates an empty <CODE>MRJAppPropertiesGenerator</CODE> object.
     */
    public MRJAppPropertiesGenerator() {
        // No TextWriter is set here, so setTextWriter must be called before generateFile.
        super();
    }

    /**
     * Creates a <CODE>MRJAppPropertiesGenerator</CODE> that generates the contents of
     * <CODE>mrjAppPropertiesWriter</CODE> to a file named {@link #DEFAULT_FILE_NAME}.
     */
    public MRJAppPropertiesGenerator(MRJAppProperties mrjAppPropertiesWriter) {
        super(DEFAULT_FILE_NAME, mrjAppPropertiesWriter);
    }
}
