/*
 * Checks JarInspector on a jar built by TestJars: only classes with a static main are listed, the
 * manifest's main class is read, and the inspector's class loader refuses a class the jar does not
 * hold.
 */
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JarInspectorTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void listsOnlyTheClassesWithAStaticMainAndReadsTheManifest() throws Exception {
    File jar = TestJars.makeJar(tmp.getRoot(), "sample.jar", new String[] {"sample.WithMain", "sample.NoMain"});
    JarInspector inspector = new JarInspector(jar);
    // NoMain is in the jar but left out of the list.
    assertEquals(Arrays.asList("sample.WithMain"), inspector.getMainClasses());
    assertEquals("sample.WithMain", inspector.getManifestMainClass());
  }

  @Test(expected = ClassNotFoundException.class)
  public void aClassThatTheJarDoesNotHoldIsNotFound() throws Exception {
    File jar = TestJars.makeJar(tmp.getRoot(), "sample.jar", new String[] {"sample.NoMain"});
    new JarInspector(jar).getClassLoader().loadClass("sample.WithMain");
  }
}
