package com.apple.mrj.tools.appbuilder;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * Knows how to generate a MacOS application bundle: the
 * bundle folder with its Contents, Contents/MacOS and
 * Contents/Resources folders, and the files that added
 * FileGenerators place into it.
 *
 * @see JavaAppPackageGenerator
 */
public class AppPackageGenerator {
    /**
     * Creates an empty <CODE>AppPackageGenerator</CODE> object.
     */
    public AppPackageGenerator() {
        super();
    }

    /**
     * Creates an <CODE>AppPackageGenerator</CODE> object for
     * a MacOS application having a bundle path equal to
     * the given <CODE>File</CODE>.
     */
    public AppPackageGenerator(File appFile) {
        this.appFile = appFile;
    }

    /**
     * Creates an <CODE>AppPackageGenerator</CODE> object for
     * a MacOS application having a bundle path equal to
     * that given by <CODE>appPath</CODE>.
     */
    public AppPackageGenerator(String appPath) {
        this(new File(appPath));
    }

    /**
     * When set, progress is printed to standard output.
     */
    public void setVerboseOption(boolean verboseOption) {
        this.verboseOption = verboseOption;
    }

    // --- Folder Hierarchy Stuff ---

    /**
     * Makes the bundle folder with its Contents, Contents/MacOS and
     * Contents/Resources folders; folders that already exist are kept.
     *
     * @return true if all of the folders exist afterwards
     */
    protected boolean createAppFolderHierarchy(File appFile) {
        if (verboseOption)
            System.out.println("Building application directories in " + appFile);

        File macOSDir = new File(appFile, "Contents/MacOS");
        File resourcesDir = new File(appFile, "Contents/Resources");
        // The && evaluates left to right, so Resources is made only once MacOS exists. mkdirs also
        // creates Contents and the bundle folder.
        return (macOSDir.isDirectory() || macOSDir.mkdirs())
            && (resourcesDir.isDirectory() || resourcesDir.mkdirs());
    }

    // --- Adding Files ---

    /**
     * Adds a FileGenerator whose file is placed into the
     * Contents/<CODE>archName</CODE> folder of the bundle.
     */
    public void addExecutable(String archName, FileGenerator executableGenerator) {
        // For example, archName "MacOS" places the file in "Contents/MacOS".
        addFile("Contents/" + archName, executableGenerator);
    }

    /**
     * Adds a FileGenerator whose file is placed into the
     * given folder of the bundle, such as "Contents".
     */
    public void addFile(String folder, FileGenerator fileGenerator) {
        // The two vectors are parallel: folder i belongs to generator i. Always add to both
        // together.
        folders.addElement(folder);
        fileGenerators.addElement(fileGenerator);
    }

    // --- Generating the Bundle ---

    /**
     * Creates the bundle's folder hierarchy, then generates every
     * added file under its own name in its folder of the bundle.
     *
     * @exception java.io.IOException if the folders cannot be made
     * or a file cannot be generated
     */
    public void generateAppPackage() throws IOException {
        // Folders are made before any file, and failure stops before anything is generated.
        if (!createAppFolderHierarchy(appFile))
            throw new IOException("Cannot create the application folders of " + appFile);

        // Files are generated in the order they were added.
        for (int i = 0; i < fileGenerators.size(); i++) {
            FileGenerator generator = (FileGenerator)fileGenerators.elementAt(i);
            File folder = new File(appFile, (String)folders.elementAt(i));
            // Only the name of the generator's output file is kept, and the folder becomes the
            // bundle folder. For example, "lib.jar" added for "Contents/Resources" is written to
            // <bundle>/Contents/Resources/lib.jar. This changes the generator's outputFile.
            generator.outputFile = new File(folder, generator.outputFile.getName());
            if (verboseOption)
                System.out.println("Generating " + generator.outputFile);
            generator.generateFile();
        }
    }

    protected File appFile;
    protected boolean verboseOption = false;
    private Vector folders = new Vector();
    private Vector fileGenerators = new Vector();
}
