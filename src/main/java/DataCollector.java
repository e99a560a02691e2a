/*
 * Gathers the user's choices for a Mac application bundle and builds the bundle from them. The
 * constructor makes the panels and the editable main class combo that AppBuilderPanel lays out;
 * chooseMainClass fills the combo and the merge list from a chosen jar or class file;
 * createApplication reads the combo, merge list, icon path, property fields and class path table
 * to drive a JavaAppPackageGenerator. The two path Vectors keep insertion order and refuse
 * duplicates, while the class path written to Info.plist is taken from the classes panel's table,
 * not from classPathModel.
 */
import com.apple.mrj.tools.appbuilder.FileCopier;
import com.apple.mrj.tools.appbuilder.JavaAppPackageGenerator;
import com.apple.mrj.tools.appbuilder.PkgInfo;
import com.apple.mrj.tools.appbuilder.PkgInfoGenerator;
import com.apple.mrj.tools.appbuilder.TextFileGenerator;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/**
 * Holds the panels of the window, the main class choice, the class path model and the merge
 * model, and builds the application bundle from them. Failures are reported by return value or
 * exception; the dialogs belong to the callers.
 */
public class DataCollector {

  /**
   * Prefix of class path entries, for example "$JAVAROOT/sample.jar" where the separator is '/';
   * the literal text goes into Info.plist unexpanded.
   */
  private static final String kResourcePathname = "$JAVAROOT" + File.separator;

  // The component that the panels' dialogs are parented on.
  JPanel mrjPanel;

  /**
   * Made once in the constructor; merge and classes panels are built with a reference back to this
   * collector.
   */
  ClassesPanel classesPanel;
  MergePanel mergePanel;
  AdvancedPropertiesPanel advancedPropertiesPanel;
  IconPanel iconPanel;
  JComboBox mainClassComboBox;

  // The class path entries in order, each once, and the files that go into the bundle.
  Vector classPathModel = new Vector();
  /**
   * Canonical paths of files to copy into the bundle; each is copied under its file name alone.
   */
  Vector mergeModel = new Vector();

  /**
   * Both stay empty until chooseMainClass succeeds, and then hold the chosen file's path and its
   * class path entry.
   */
  private String mostRecentMainClassFilePath = "";
  private String mostRecentMainClasspathAddition = "";

  public DataCollector(JPanel mrjPanel) {
    this.mrjPanel = mrjPanel;
    mergePanel = new MergePanel(this);
    classesPanel = new ClassesPanel(this);
    advancedPropertiesPanel = new AdvancedPropertiesPanel();
    iconPanel = new IconPanel();
    mainClassComboBox = new JComboBox();
    // Editable, so a typed class name is what createApplication reads as the main class.
    mainClassComboBox.setEditable(true);
  }

  /**
   * Vector.contains compares by equals, so adding "/lib.jar" twice keeps one entry, and removal
   * therefore clears the only copy.
   */
  public void addFileToClasspathModel(String path) {
    if (!classPathModel.contains(path))
      classPathModel.addElement(path);
  }

  public void removeFileFromClassPathModel(String path) {
    classPathModel.removeElement(path);
  }

  public void addFileToMergeModel(String path) {
    if (!mergeModel.contains(path))
      mergeModel.addElement(path);
  }

  public void removeFileFromMergeModel(String path) {
    mergeModel.removeElement(path);
  }

  /**
   * The table's order, which can differ from classPathModel's insertion order and is what
   * createApplication writes.
   */
  public Vector getClassPathFromView() {
    return classesPanel.getClassPathVector();
  }

  /**
   * Changes the table only; callers that want the model updated call addFileToClasspathModel as
   * well.
   */
  public void echoClassPathToPanel(String path) {
    classesPanel.addFile(path);
  }

  public void removeEntryFromClassPathPanel(String path) {
    classesPanel.removeFromClassPath(path);
  }

  public String getMostRecentMainClassFilePath() {
    return mostRecentMainClassFilePath;
  }

  public void setMostRecentMainClassFilePath(String path) {
    mostRecentMainClassFilePath = path;
  }

  public String getMostRecentMainClasspathAddition() {
    return mostRecentMainClasspathAddition;
  }

  public void resetMainClassComboBox() {
    mainClassComboBox.removeAllItems();
  }

  /**
   * Takes the main class from a jar or a .class file: the combo gets the main class names, and the
   * file goes into the merge list as the merge panel's Add button would put it there. Returns
   * false, changing nothing, for a jar that holds no main class.
   */
  public boolean chooseMainClass(File file) throws IOException, ClassNotFoundException {
    // Canonical form resolves relative parts and links, so choosing one file by two routes gives a
    // single merge entry.
    File canonicalFile = file.getCanonicalFile();
    String path = canonicalFile.getPath();
    String classpathAddition;

    // Any name not ending in ".class" is handed to JarInspector as a jar.
    if (path.endsWith(".class")) {
      // The loader is rooted at the file's folder and asked for the file name, so
      // "Standalone.class" yields "Standalone"; a missing file ends in ClassNotFoundException.
      AppBuilderClassLoader loader = new AppBuilderClassLoader(canonicalFile.getParent());
      Class mainClass = loader.loadClass(canonicalFile.getName());
      resetMainClassComboBox();
      mainClassComboBox.addItem(mainClass.getName());
      // A loose class file puts the Java root itself on the class path: "$JAVAROOT/".
      classpathAddition = kResourcePathname;
    } else {
      JarInspector inspector = new JarInspector(canonicalFile);
      Vector mainClasses = inspector.getMainClasses();
      // Returns before the combo is reset, so the previous choice and the merge list stay as they
      // were.
      if (mainClasses.isEmpty())
        return false;
      resetMainClassComboBox();
      DefaultComboBoxModel comboModel = (DefaultComboBoxModel)mainClassComboBox.getModel();
      for (Enumeration e = mainClasses.elements(); e.hasMoreElements(); ) {
        Object className = e.nextElement();
        // getIndexOf skips names already listed.
        if (comboModel.getIndexOf(className) == -1)
          mainClassComboBox.addItem(className);
      }
      String manifestMainClass = inspector.getManifestMainClass();
      // With no manifest main class, the first name added stays selected, since an empty combo
      // selects its first added item.
      if (manifestMainClass != null)
        mainClassComboBox.setSelectedItem(manifestMainClass);
      classpathAddition = kResourcePathname + canonicalFile.getName();
    }

    // The path goes both into the model and into the merge panel's view.
    addFileToMergeModel(path);
    mergePanel.addFile(path);
    mostRecentMainClassFilePath = path;
    mostRecentMainClasspathAddition = classpathAddition;
    return true;
  }

  /**
   * Builds the application bundle at appFile. Returns false, writing nothing, when no main class
   * is chosen or typed.
   */
  public boolean createApplication(File appFile) throws IOException {
    Object mainClass = mainClassComboBox.getSelectedItem();
    // Null, empty or blank text counts as no main class; this check precedes creating the
    // generator, so nothing is written.
    if (mainClass == null || mainClass.toString().trim().equals(""))
      return false;

    AdvancedPropertiesPanel props = advancedPropertiesPanel;
    // The generator only collects files until generateAppPackage runs at the end.
    JavaAppPackageGenerator generator = new JavaAppPackageGenerator(appFile);
    generator.setVerboseOption(JarBundler.VERBOSE_OPTION);
    generator.addDefaultMacOSJavaStub();

    for (Enumeration e = mergeModel.elements(); e.hasMoreElements(); ) {
      String path = (String)e.nextElement();
      // Each merged file lands in the bundle's Java folder under its own name, e.g.
      // Contents/Resources/Java/sample.jar.
      generator.addJavaFile(new FileCopier(path, new File(path).getName()));
    }

    JavaInfoPList plist = new JavaInfoPList();

    File iconFile = new File(iconPanel.getIconFilename());
    // isFile is false for a missing path or a folder; then no icon is copied and CFBundleIconFile
    // is left out.
    if (iconFile.isFile()) {
      generator.addFile("Contents/Resources", new FileCopier(iconFile.getPath(), iconFile.getName()));
      plist.put("CFBundleIconFile", iconFile.getName());
    }

    // PkgInfo is always written from the type and signature fields, even when they are empty.
    generator.addFile("Contents", new PkgInfoGenerator(
        new PkgInfo(props.typeField.getText(), props.signatureField.getText())));

    // Empty fields leave their keys out of the plist instead of writing an empty string.
    putIfSet(plist, "CFBundlePackageType", props.typeField);
    putIfSet(plist, "CFBundleSignature", props.signatureField);
    putIfSet(plist, "CFBundleVersion", props.versionField);
    putIfSet(plist, "CFBundleIdentifier", props.identifierField);
    putIfSet(plist, "CFBundleShortVersionString", props.shortVersionField);
    putIfSet(plist, "CFBundleGetInfoString", props.getInfoField);
    putIfSet(plist, "CFBundleDevelopmentRegion", props.devRegionField);
    putIfSet(plist, "CFBundleInfoDictionaryVersion", props.dictVersionField);

    String bundleName = props.bundleNameField.getText();
    // Empty name falls back to the bundle's file name minus ".app": "Sample.app" gives "Sample".
    if (bundleName.equals("")) {
      bundleName = appFile.getName();
      if (bundleName.endsWith(".app"))
        bundleName = bundleName.substring(0, bundleName.length() - ".app".length());
    }
    plist.put("CFBundleName", bundleName);
    String bundleExecutable = props.bundleExecField.getText();
    if (bundleExecutable.equals(""))
      bundleExecutable = JavaAppPackageGenerator.SYSTEM_JAVA_APP_STUB_NAME;
    plist.put("CFBundleExecutable", bundleExecutable);
    // Always written, as "true" or "false".
    plist.put("CFBundleAllowMixedLocalizations", String.valueOf(props.AllowMixedLocalizationsBox.isSelected()));

    plist.putIntoJavaPropsDict("MainClass", mainClass.toString());
    // Entries keep the table's order; with an empty table no ClassPath key is written at all.
    Vector classPath = getClassPathFromView();
    if (!classPath.isEmpty()) {
      // The key only marks where JavaInfoPList writes its class path.
      plist.putIntoJavaPropsDict("ClassPath", "");
      for (Enumeration e = classPath.elements(); e.hasMoreElements(); )
        plist.addToClassPath((String)e.nextElement());
    }
    // Heap sizes follow the free-form options: options "-server" and minimum "32m" give "-server
    // -Xms32m"; with empty options the leading space is trimmed to "-Xms32m", and an all-empty
    // result writes no VMOptions key.
    String vmOptions = props.vmOptionsField.getText();
    if (!props.heapMinField.getText().equals(""))
      vmOptions = vmOptions + " -Xms" + props.heapMinField.getText();
    if (!props.heapMaxField.getText().equals(""))
      vmOptions = vmOptions + " -Xmx" + props.heapMaxField.getText();
    vmOptions = vmOptions.trim();
    if (!vmOptions.equals(""))
      plist.putIntoJavaPropsDict("VMOptions", vmOptions);
    if (props.CWDAppBundleBox.isSelected())
      plist.putIntoJavaPropsDict("WorkingDirectory", "$APP_PACKAGE/" + JavaAppPackageGenerator.JAVA_DIR);

    DefaultTableModel miscProps = props.getMiscPropsTable();
    // Rows whose key cell is null or empty are skipped; the value is cast to String and may be
    // null.
    for (int row = 0; row < miscProps.getRowCount(); row++) {
      String key = (String)miscProps.getValueAt(row, AdvancedPropertiesPanel.KEY_COLUMN);
      if (key != null && !key.equals(""))
        plist.putIntoPropsDict(key, (String)miscProps.getValueAt(row, AdvancedPropertiesPanel.VALUE_COLUMN));
    }

    // generateAppPackage then makes the bundle folders and writes every added file in the order
    // added, throwing IOException on any failure.
    generator.addFile("Contents", new TextFileGenerator("Info.plist", plist));
    generator.generateAppPackage();
    return true;
  }

  /**
   * Writes key only for a non-empty field, reading the text twice.
   */
  private void putIfSet(JavaInfoPList plist, String key, JTextField field) {
    if (!field.getText().equals(""))
      plist.put(key, field.getText());
  }
}
