import java.io.IOException;
import java.io.InputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Loads classes from one jar: a class is found by its binary name in the entry named like the
 * class, with '/' for '.', plus ".class", and is defined from that entry's bytes.
 */
public class JarClassLoader extends ClassLoader {

  protected JarFile jarFile = null;

  public JarClassLoader(JarFile jarFile) {
    super();
    this.jarFile = jarFile;
  }

  protected Class findClass(String name) throws ClassNotFoundException {
    // A binary name maps to its entry: "sample.WithMain" looks up "sample/WithMain.class".
    JarEntry entry = jarFile.getJarEntry(name.replace('.', '/') + ".class");
    // A missing entry must throw ClassNotFoundException, which loadClass reports to its caller.
    if (entry == null)
      throw new ClassNotFoundException(name);
    try {
      InputStream in = jarFile.getInputStream(entry);
      byte[] b = in.readAllBytes();
      in.close();
      return defineClass(name, b, 0, b.length);
    } catch (IOException e) {
      // Read failures are reported as ClassNotFoundException, with the IOException as cause.
      throw new ClassNotFoundException(name, e);
    }
  }
}
