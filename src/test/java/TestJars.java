/*
 * Writes three tiny Java sources, compiles them with the in-process system compiler into a classes
 * folder, and packs any chosen subset of the classes into a jar. makeJar calls compile itself, so
 * a caller needs only a directory and the class names. The test fails at once if compilation does
 * not succeed.
 */
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.tools.ToolProvider;

/**
 * Compiles small classes for the tests, out of the test class path: sample.WithMain has a public
 * static void main(String[]), sample.NoMain only an instance main, Standalone a static main.
 */
class TestJars {

  static File compile(File dir) throws IOException {
    File src = new File(dir, "src");
    File classes = new File(dir, "classes");
    new File(src, "sample").mkdirs();
    classes.mkdirs();
    String[] sources = {
      "sample/WithMain.java", "package sample; public class WithMain { public static void main(String[] args) {} }",
      "sample/NoMain.java", "package sample; public class NoMain { public void main(String[] args) {} }",
      "Standalone.java", "public class Standalone { public static void main(String[] args) {} }"
    };
    // The three empty slots hold the source paths; the loop steps through name/text pairs, so i =
    // 0, 2, 4 fills index 2 + i/2 = 2, 3, 4.
    String[] args = {"-d", classes.getPath(), "", "", ""};
    for (int i = 0; i < sources.length; i += 2) {
      File file = new File(src, sources[i]);
      Files.writeString(file.toPath(), sources[i + 1]);
      args[2 + i / 2] = file.getPath();
    }
    // Null streams make the compiler use the standard input, output and error streams; 0 means
    // every file compiled.
    assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args));
    return classes;
  }

  /** Jars the named classes of compile(dir) with a manifest whose Main-Class is sample.WithMain. */
  static File makeJar(File dir, String jarName, String[] classNames) throws IOException {
    File classes = compile(dir);
    Manifest manifest = new Manifest();
    manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
    manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, "sample.WithMain");
    File jar = new File(dir, jarName);
    // The manifest is given to the constructor, so it is written ahead of the class entries.
    JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), manifest);
    for (int i = 0; i < classNames.length; i++) {
      // A binary name maps to its class file path, for example sample.WithMain becomes
      // sample/WithMain.class, and that path is also the jar entry name.
      String entry = classNames[i].replace('.', '/') + ".class";
      out.putNextEntry(new JarEntry(entry));
      out.write(Files.readAllBytes(new File(classes, entry).toPath()));
      out.closeEntry();
    }
    out.close();
    return jar;
  }
}
