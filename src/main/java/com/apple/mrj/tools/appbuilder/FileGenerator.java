package com.apple.mrj.tools.appbuilder;

import java.io.File;
import java.io.IOException;

/**
 * Knows how to generate one file. An AppPackageGenerator
 * places the file into its bundle, under the file's own name,
 * before generating it.
 *
 * @see AppPackageGenerator#addFile
 */
public class FileGenerator {
    /**
     * Creates an empty <CODE>FileGenerator</CODE> object.
     */
    public FileGenerator() {
        super();
    }

    /**
     * Creates a FileGenerator that writes to a pathname
     * equal to <CODE>outputPath</CODE>.
     */
    public FileGenerator(String outputPath) {
        this(new File(outputPath));
    }

    /**
     * Creates a FileGenerator that writes to
     * <CODE>outputFile</CODE>.
     */
    public FileGenerator(File outputFile) {
        this.outputFile = outputFile;
    }

    // --- Generating Files ---

    /**
     * The base step of generating a file, which subclasses call
     * first: it makes the folder that is to hold the file.
     *
     * @exception java.io.IOException if the folder cannot be made
     */
    public void generateFile() throws IOException {
        // getAbsoluteFile lets a bare name such as "Info.plist" have a parent folder: the working
        // directory.
        File folder = outputFile.getAbsoluteFile().getParentFile();
        // An existing folder is accepted. The IOException comes only when mkdirs fails.
        if (!folder.isDirectory() && !folder.mkdirs())
            throw new IOException("Cannot create folder " + folder);
    }

    /**
     * The file that is generated.
     */
    protected File outputFile;
}
