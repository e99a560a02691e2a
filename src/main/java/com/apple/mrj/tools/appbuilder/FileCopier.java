package com.apple.mrj.tools.appbuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Generates a file by copying the bytes of an existing file,
 * such as a .jar archive or the Java application stub.
 */
public class FileCopier extends FileGenerator {
    /**
     * Creates a <CODE>FileCopier</CODE> that copies the file at
     * <CODE>sourcePath</CODE> to a file named <CODE>outputName</CODE>.
     */
    public FileCopier(String sourcePath, String outputName) {
        super(outputName);
        sourceFile = new File(sourcePath);
    }

    /**
     * When set, the copy is made executable after it is written.
     */
    public void setPermissionBitsHack(boolean permissionBitsHack) {
        this.permissionBitsHack = permissionBitsHack;
    }

    // --- Generating Files ---

    public void generateFile() throws IOException {
        super.generateFile();

        // The source is opened before the output. A missing source therefore fails before the
        // output file is created or truncated.
        FileInputStream in = new FileInputStream(sourceFile);
        try {
            FileOutputStream out = new FileOutputStream(outputFile);
            try {
                // The nested finally blocks close both streams even when the copy throws.
                in.transferTo(out);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }

        // The copy is made executable for all users. The result of setExecutable is not checked.
        if (permissionBitsHack)
            outputFile.setExecutable(true, false);
    }

    private File sourceFile;
    private boolean permissionBitsHack = false;
}
