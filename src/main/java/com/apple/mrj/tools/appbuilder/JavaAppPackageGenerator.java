package com.apple.mrj.tools.appbuilder;

import java.io.File;

/**
 * Knows how to generate MacOS applications containing
 * Java-aware stubs.
 *
 * By default, the stub is the system-installed
 * JavaApplicationStub.
 */

public class JavaAppPackageGenerator extends AppPackageGenerator {
    /**
     * This is the standard location of the Java-specific components in Java applications.
     */
    public static final String JAVA_DIR = "Contents/Resources/Java";

    /**
     * The pathname of the folder containing the stub to be used by default.
     */
    public static final String SYSTEM_JAVA_APP_STUB_DIR = "/System/Library/Frameworks/JavaVM.framework/Versions/Current/Resources";

    /**
     * The name of the default Java application stub.
     */
    public static final String SYSTEM_JAVA_APP_STUB_NAME = "JavaApplicationStub";

    /**
     * Creates an empty <CODE>JavaAppPackageGenerator</CODE> object.
     */
    public JavaAppPackageGenerator() {
        super();
    }

    /**
     * Creates a <CODE>JavaAppPackageGenerator</CODE> object for
     * a MacOS Java application having a bundle path equal to
     * the given <CODE>File</CODE>.
     */
    public JavaAppPackageGenerator(File appFile) {
        super(appFile);
    }

    /**
     * Creates a <CODE>JavaAppPackageGenerator</CODE> object for
     * a MacOS Java application having a bundle path equal to
     * that given by <CODE>appPath</CODE>.
     */
    public JavaAppPackageGenerator(String appPath) {
        super(appPath);
    }

    // --- Folder Hierarchy Stuff ---

    protected boolean createAppFolderHierarchy(File appFile) {
        boolean result;

        // The Java folder is created with mkdir, which makes only the last path element, so the
        // base hierarchy has to be built first; if it failed, the Java folder is not attempted and
        // false is returned.
        result = super.createAppFolderHierarchy(appFile);

        if (verboseOption)
            System.out.println("Building Java-specific directories");

        if (result) {
            // Concatenating with "" uses the File's string form, so a bundle "My.app" gives
            // "My.app/Contents/Resources/Java".
            File javaDir = new File("" + appFile
                                    + "/" + JAVA_DIR
                                    );
            result = javaDir.isDirectory() || javaDir.mkdir();
        }

        return result;
    }

    // --- Stub Executable Stuff ---

    /**
     * Adds a MacOS-style Java application stub file
     * to the application bundle. The stub file used
     * is the system-installed stub, that is, a file
     * of the same name in /System/Library/Frameworks/
     * JavaVM.framework/Versions/Current/Resources/MacOS/.
     */
    public void addDefaultMacOSJavaStub() {
        addDefaultJavaStub("MacOS");
    }

    /**
     * Building MacOS Classic-style Java applications is not
     * supported; this only prints a notice to standard output.
     */
    public void addDefaultMacOSClassicJavaStub() {
        System.out.println("Building MacOS Classic Java apps not yet supported.");
    }

    protected void addDefaultJavaStub(String archName) {
        // For archName "MacOS" the source is SYSTEM_JAVA_APP_STUB_DIR +
        // "/MacOS/JavaApplicationStub", and the copy keeps the name JavaApplicationStub.
        FileCopier copier = new FileCopier(SYSTEM_JAVA_APP_STUB_DIR
                                           + "/" + archName
                                           + "/" + SYSTEM_JAVA_APP_STUB_NAME,
                                           SYSTEM_JAVA_APP_STUB_NAME
                                           );
        copier.setPermissionBitsHack(true);
        addExecutable(archName, copier);
    }

    // --- Major Resource Stuff ---

    /**
     * Adds a FileGenerator that can place an application-specific
     * file (most commonly a .jar archive) into the Java application
     * bundle.
     */
    public void addJavaFile(FileGenerator javaFileGenerator) {
        addFile(JAVA_DIR, javaFileGenerator);
    }

    /**
     * Adds a MRJAppPropertiesGenerator that places its file
     * into the Contents/Resources folder of the bundle.
     */
    public void addMRJAppPropertiesFile(MRJAppPropertiesGenerator mrjAppPropertiesGenerator) {
        // This file goes directly into Contents/Resources, not into JAVA_DIR like the files added
        // by addJavaFile.
        addFile( "Contents/Resources", mrjAppPropertiesGenerator );
    }

}
