package com.apple.mrj.tools.appbuilder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Knows how to generate MacOS text files that
 * are handled using the TextWriter interface.
 * These files can then be placed into an
 * AppPackageGenerator as file resources.
 *
 * @see FileGenerator
 */
public class TextFileGenerator extends FileGenerator {
    /**
     * Creates an empty <CODE>TextFileGenerator</CODE> object.
     */
    public TextFileGenerator() {
        super();
    }

    /**
     * Creates a TextFileGenerator that writes to a pathname
     * equal to <CODE>outputPath</CODE>.
     */
    public TextFileGenerator(String outputPath) {
        super(outputPath);
    }
    
    /**
     * Creates a TextFileGenerator that writes to
     * <CODE>outputFile</CODE>.
     */
    public TextFileGenerator(File outputFile) {
        super(outputFile);
    }

    /**
     * Creates a TextFileGenerator that writes to a pathname
     * equal to <CODE>outputPath</CODE>, using a TextWriter
     * object to ascertain the contents of the file.
     */
    public TextFileGenerator(String outputPath, TextWriter writer) {
        super(outputPath);
        setTextWriter(writer);
    }
    
    /**
     * Creates a TextFileGenerator that writes to
     * <CODE>outputFile</CODE>, using a TextWriter
     * object to ascertain the contents of the file.
     */
    public TextFileGenerator(File outputFile, TextWriter writer) {
        super(outputFile);
        setTextWriter(writer);
    }

    // --- TextWriter Stuff ---

    public void setTextWriter(TextWriter writer) {
        this.writer = writer;
    }

    public TextWriter getTextWriter() {
        return writer;
    }

    // --- Generating Files ---

    public void generateFile() throws IOException {
	// The base class step runs first; if it throws, no text file is written.
	super.generateFile();

        // FileWriter creates or truncates outputFile and encodes with the platform default
        // charset.
        FileWriter fout = new FileWriter(outputFile);
        // A writer must have been set, or this throws NullPointerException after the file has
        // already been created or truncated.
        try {
            writer.writeText(fout);
        } finally {
            fout.close();
        }
    }

    /**
     * This field is package-private, so classes in this package can read or replace it directly.
     */
    TextWriter writer;
}
