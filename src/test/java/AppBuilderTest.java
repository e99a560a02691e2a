/*
 * Drives a DataCollector taken from a new AppBuilderPanel, building throwaway jars and classes
 * with TestJars in a JUnit temporary folder and writing bundles there. The tests cover the frame's
 * title, menu and tabs, choosing a jar or class file, class path table order, removal and delete,
 * and the contents of a built bundle: Info.plist, PkgInfo, the copied jar and the executable stub.
 * JUnit creates a new instance for each test method, so the collector field starts empty each
 * time.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AppBuilderTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Building the whole panel needs the JarBundlerStrings bundle on the test class path.
   */
  private final DataCollector collector = new AppBuilderPanel().collector;

  /**
   * Reads a file inside the bundle as a string, by its path relative to the bundle folder.
   */
  private String read(File app, String path) throws Exception {
    return Files.readString(new File(app, path).toPath());
  }

  @Test
  public void theProgramStarts() {
    AppBuilderFrame frame = new AppBuilderFrame();
    assertEquals("App Builder", frame.getTitle());
    JMenu help = frame.getJMenuBar().getMenu(0);
    assertEquals("Help", help.getText());
    assertEquals(1, help.getItemCount());
    // Tab count and title come from jbInit's three addTab calls and the bundle's text.
    assertEquals(3, frame.AppBuilderPanelInstance.tabbedPane.getTabCount());
    assertEquals("Classpath and Files", frame.AppBuilderPanelInstance.tabbedPane.getTitleAt(1));
    frame.dispose();
  }

  @Test
  public void choosingAJarThenBuildingWritesTheBundle() throws Exception {
    File noMain = TestJars.makeJar(tmp.newFolder(), "nomain.jar", new String[] {"sample.NoMain"});
    // A jar with no main class is refused and leaves the merge list empty.
    assertFalse(collector.chooseMainClass(noMain));
    assertTrue(collector.mergeModel.isEmpty());

    File jar = TestJars.makeJar(tmp.getRoot(), "sample.jar", new String[] {"sample.WithMain", "sample.NoMain"});
    assertTrue(collector.chooseMainClass(jar));
    // Only one item, though the jar holds two classes: NoMain has no main method.
    assertEquals(1, collector.mainClassComboBox.getItemCount());
    assertEquals("sample.WithMain", collector.mainClassComboBox.getSelectedItem());
    assertEquals(Arrays.asList(jar.getCanonicalPath()), collector.mergeModel);
    // After the choice, both the model and the table hold the "$JAVAROOT/" plus jar name entry.
    assertEquals(Arrays.asList("$JAVAROOT/sample.jar"), collector.classPathModel);
    assertEquals(collector.classPathModel, collector.getClassPathFromView());

    // A row added to the misc properties table shows up under the Properties dict of Info.plist.
    collector.advancedPropertiesPanel.getMiscPropsTable().addRow(new Object[] {"my.key", "1.5"});
    File app = new File(tmp.getRoot(), "Sample.app");
    assertTrue(collector.createApplication(app));

    String plist = read(app, "Contents/Info.plist");
    assertTrue(plist.contains("<key>MainClass</key>\n\t\t<string>sample.WithMain</string>"));
    assertTrue(plist.contains("<key>ClassPath</key>\n\t\t\t<string>$JAVAROOT/sample.jar</string>"));
    assertTrue(plist.contains("<key>Properties</key>\n\t\t<dict>\n\t\t\t<key>my.key</key>\n\t\t\t<string>1.5</string>"));
    // Default type and signature fields yield this PkgInfo text.
    assertEquals("APPL????", read(app, "Contents/PkgInfo"));
    assertTrue(Arrays.equals(Files.readAllBytes(jar.toPath()),
        Files.readAllBytes(new File(app, "Contents/Resources/Java/sample.jar").toPath())));
    assertTrue(new File(app, "Contents/MacOS/JavaApplicationStub").canExecute());
  }

  @Test
  public void entriesAddedAfterTheSelectedRowGoInOrderAndReachTheBundleInTheTablesOrder() throws Exception {
    File jar = TestJars.makeJar(tmp.getRoot(), "sample.jar", new String[] {"sample.WithMain"});
    collector.chooseMainClass(jar);
    collector.addFileToClasspathModel("/lib.jar");
    collector.echoClassPathToPanel("/lib.jar");
    JTable table = (JTable)((JScrollPane)collector.classesPanel.getComponent(0)).getViewport().getView();
    // Selecting row 0 first makes the next entries go right after it, in the order added, pushing
    // "/lib.jar" down.
    table.changeSelection(0, 0, false, false);
    collector.addFileToClasspathModel("/a.jar");
    collector.echoClassPathToPanel("/a.jar");
    collector.addFileToClasspathModel("/b.jar");
    collector.echoClassPathToPanel("/b.jar");
    assertEquals(Arrays.asList("$JAVAROOT/sample.jar", "/a.jar", "/b.jar", "/lib.jar"), collector.getClassPathFromView());

    File app = new File(tmp.getRoot(), "Sample.app");
    assertTrue(collector.createApplication(app));
    // The plist follows the table (sample, a, b, lib), not the model's insertion order (sample,
    // lib, a, b).
    assertTrue(read(app, "Contents/Info.plist").contains("<string>$JAVAROOT/sample.jar</string>\n\t\t\t"
        + "<string>/a.jar</string>\n\t\t\t<string>/b.jar</string>\n\t\t\t<string>/lib.jar</string>"));
  }

  @Test
  public void removingTheJarFromTheMergeListDropsItsClassPathEntry() throws Exception {
    File jar = TestJars.makeJar(tmp.getRoot(), "sample.jar", new String[] {"sample.WithMain"});
    collector.chooseMainClass(jar);
    // Removing the jar from the merge panel must clear its entry from both the model and the
    // table.
    collector.mergePanel.removeMergeClassPathEntry(jar.getCanonicalPath());
    assertTrue(collector.classPathModel.isEmpty());
    assertTrue(collector.getClassPathFromView().isEmpty());
  }

  @Test
  public void choosingAClassFileGivesItsNameAndTheJavaRoot() throws Exception {
    File classes = TestJars.compile(tmp.getRoot());
    // TestJars.compile makes Standalone.class in the returned folder.
    assertTrue(collector.chooseMainClass(new File(classes, "Standalone.class")));
    assertEquals("Standalone", collector.mainClassComboBox.getSelectedItem());
    assertEquals(Arrays.asList("$JAVAROOT/"), collector.classPathModel);
    assertEquals("$JAVAROOT/", collector.getMostRecentMainClasspathAddition());
  }

  @Test(expected = ClassNotFoundException.class)
  public void aClassFileThatIsNotThereIsNotFound() throws Exception {
    // getCanonicalFile works for a missing file, so the failure comes from loading the class.
    collector.chooseMainClass(new File(tmp.getRoot(), "Missing.class"));
  }

  @Test
  public void deleteWithNoRowSelectedKeepsTheClassPath() {
    // Goes into the table only, not the model.
    collector.echoClassPathToPanel("/lib.jar");
    JTable table = (JTable)((JScrollPane)collector.classesPanel.getComponent(0)).getViewport().getView();
    table.clearSelection();
    ((JButton)((JPanel)collector.classesPanel.getComponent(1)).getComponent(0)).doClick();
    assertEquals(Arrays.asList("/lib.jar"), collector.getClassPathFromView());
  }

  @Test
  public void aClassPathEntryIsItsOwnProperty() {
    ClassesPanel panel = collector.classesPanel;
    panel.addFile("/lib.jar");
    // Entries act as their own key and value; setProperty replaces the entry in the table.
    assertEquals("/lib.jar", panel.getProperty("/lib.jar"));
    assertTrue(panel.valueSetForKey("/lib.jar"));
    panel.setProperty("/lib.jar", "/other.jar");
    assertEquals(Arrays.asList("/other.jar"), collector.getClassPathFromView());
  }

  @Test
  public void buildingWithNoMainClassWritesNothing() throws Exception {
    File app = new File(tmp.getRoot(), "Empty.app");
    // With nothing chosen the build returns false before any folder is made.
    assertFalse(collector.createApplication(app));
    assertFalse(app.exists());
  }
}
