package com.apple.mrj.tools.appbuilder;

/**
 * Generates PkgInfo files to the PkgInfo file in a MacOS
 * package (that's a folder with a PkgInfo that behaves like
 * a file to the Finder).
 */
public class PkgInfoGenerator extends TextFileGenerator {
    /**
     * This constant indicates the name of the file that PkgInfo objects
     * write to-- the name is <CODE>PkgInfo</CODE>.
     *
     * @see PkgInfo
     */
    public static final String DEFAULT_FILE_NAME = "PkgInfo";

    /**
     * Creates an empty <CODE>PkgInfoGenerator</CODE> object.
     */
    public PkgInfoGenerator() {
        // No TextWriter is set here, so setTextWriter must be called before generateFile.
        super();
    }

    /**
     * Creates a <CODE>PkgInfoGenerator</CODE> object that generates
     * the specified PkgInfo object to the file named "PkgInfo".
     */
    public PkgInfoGenerator(PkgInfo pkgInfoWriter) {
        // The file name is always "PkgInfo"; it is resolved as a relative path.
        super(DEFAULT_FILE_NAME, pkgInfoWriter);
    }
}
