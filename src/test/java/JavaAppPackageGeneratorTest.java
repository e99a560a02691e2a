/*
 * Builds an app bundle in a temporary folder with the generator, then checks that each added part
 * lands at its own path under Contents: the executable stub copied from the system stub directory,
 * the jar under Resources/Java, the properties file, PkgInfo and an Info.plist with a nested Java
 * ClassPath array. The bundle is generated again over the same folder after the jar's content
 * changes, to show that files already there are rewritten. A second test checks that a plist write
 * failure reaches the caller as an IOException.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.apple.mrj.tools.appbuilder.FileCopier;
import com.apple.mrj.tools.appbuilder.JavaAppPackageGenerator;
import com.apple.mrj.tools.appbuilder.MRJAppProperties;
import com.apple.mrj.tools.appbuilder.MRJAppPropertiesGenerator;
import com.apple.mrj.tools.appbuilder.PkgInfoGenerator;
import com.apple.mrj.tools.appbuilder.PkgInfo;
import com.apple.mrj.tools.appbuilder.TextFileGenerator;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JavaAppPackageGeneratorTest {
    /**
     * JUnit creates a fresh directory for each test and deletes it afterwards, so runs never see
     * each other's bundles.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Builds a new generator with the same parts on each call, so the second run differs from the
     * first only in the jar's bytes.
     */
    private JavaAppPackageGenerator generator(File app, File jar) {
        JavaAppPackageGenerator generator = new JavaAppPackageGenerator(app);
        generator.addDefaultMacOSJavaStub();
        // The second argument is the name the copy gets; the test expects it at
        // Contents/Resources/Java/lib.jar.
        generator.addJavaFile(new FileCopier(jar.getPath(), jar.getName()));
        MRJAppProperties props = new MRJAppProperties();
        props.put("com.apple.mrj.application.main", "Main");
        generator.addMRJAppPropertiesFile(new MRJAppPropertiesGenerator(props));
        generator.addFile("Contents", new PkgInfoGenerator(new PkgInfo()));
        JavaInfoPList plist = new JavaInfoPList();
        plist.put("CFBundleName", "My");
        // ClassPath starts out empty, and the two entries that follow are expected in the written
        // array in the order they were added.
        plist.putIntoJavaPropsDict("ClassPath", "");
        plist.addToClassPath("$JAVAROOT/lib.jar");
        plist.addToClassPath("$JAVAROOT/");
        generator.addFile("Contents", new TextFileGenerator("Info.plist", plist));
        return generator;
    }

    private String read(File app, String path) throws IOException {
        return Files.readString(new File(app, path).toPath());
    }

    @Test
    public void writesEachFileWhereItBelongsAndRewritesItOnASecondRun() throws Exception {
        File jar = tmp.newFile("lib.jar");
        Files.writeString(jar.toPath(), "jar bytes");
        File app = new File(tmp.getRoot(), "My.app");

        generator(app, jar).generateAppPackage();

        File stub = new File(app, "Contents/MacOS/JavaApplicationStub");
        // Content equality alone would not show that the copy kept its execute permission, so that
        // is checked separately.
        assertTrue(stub.canExecute());
        assertEquals(Files.readString(new File(JavaAppPackageGenerator.SYSTEM_JAVA_APP_STUB_DIR
            + "/MacOS/JavaApplicationStub").toPath()), read(app, "Contents/MacOS/JavaApplicationStub"));
        assertEquals("jar bytes", read(app, "Contents/Resources/Java/lib.jar"));
        assertTrue(read(app, "Contents/Resources/MRJApp.properties").contains("com.apple.mrj.application.main=Main"));
        assertEquals("APPL????", read(app, "Contents/PkgInfo"));
        String plist = read(app, "Contents/Info.plist");
        assertTrue(plist.contains("\t<key>CFBundleName</key>\n\t<string>My</string>"));
        assertTrue(plist.contains("\t<key>Java</key>\n\t<dict>\n\t\t<key>ClassPath</key>\n\t\t\t<array>\n"
            + "\t\t\t<string>$JAVAROOT/lib.jar</string>\n\t\t\t<string>$JAVAROOT/</string>\n\t\t\t</array>"));

        // New bytes in the source jar show whether the second run copies it again or leaves the
        // existing file in place.
        Files.writeString(jar.toPath(), "new jar bytes");
        generator(app, jar).generateAppPackage();
        assertEquals("new jar bytes", read(app, "Contents/Resources/Java/lib.jar"));
    }

    @Test(expected = IOException.class)
    public void aPropertyListThatCannotBeWrittenIsReported() throws Exception {
        // Writer has three abstract methods, so all three must be defined; only write fails, and
        // writeText must pass that failure on instead of swallowing it.
        new JavaInfoPList().writeText(new Writer() {
            public void write(char[] text, int offset, int length) throws IOException {
                throw new IOException("No space left on device");
            }
            public void flush() {}
            public void close() {}
        });
    }
}
