/*
 * Shows and edits an ordered list of classpath entries in a one-column table and keeps the
 * DataCollector's classpath model in step with it. Entries come from the Add button's multi-select
 * file chooser or from files dropped on the table. Both routes canonicalize each path and accept
 * only directories and .jar, .zip or .class files. A class file is replaced by its parent
 * directory, and directories get a trailing separator. The collector is told only about paths not
 * already listed, and then addFile inserts the entry. Delete removes the selected row, reselects
 * the last row and notifies the collector, while removeFromClassPath removes by value without
 * notifying it.
 */
import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class ClassesPanel extends JPanel implements DropTargetListener {

  //Table column indices; the table has one column, so an entry is its own value
  public static final int KEY_COLUMN = 0;
  /**
   * With both indices 0, setProperty replaces the matched entry's own text, and getProperty can
   * only hand back the key it was given.
   */
  public static final int VALUE_COLUMN = 0;

  //Internationalization
  protected ResourceBundle resbundle;

  /**
   * Attached to the table in jbInit with ACTION_LINK, so dropped files are taken as links to their
   * paths, not copied or moved.
   */
  DropTarget dropTarg;
    /**
     * Swapped onto the scroll pane while dragging: the line border while a file list hovers over
     * the table, the empty border otherwise.
     */
    Border m_emptyBorder;
    Border m_lineBorder;

  /**
   * Supplies mrjPanel as the parent for every dialog here and holds the classpath model that adds
   * and deletes are reported to.
   */
  DataCollector collector;

  private static final String kResourcePathname =
			     "$JAVAROOT"+File.separator;
  private JPanel classpath = new JPanel();
  private GridBagLayout classPathLayout = new GridBagLayout();
  private TitledBorder classPanelBorder;
  private JScrollPane classScrollPane;
  /**
   * The same model object as classTable's, cast in jbInit, so every row change below goes through
   * it and shows in the table at once.
   */
  private DefaultTableModel classTableModel;
  private JTable classTable;
  private JPanel classButtonPanel = new JPanel();
  private FlowLayout classButtonPanelLayout = new FlowLayout();
  private JButton tableAddButton = new JButton();
  private JButton tableDeleteButton = new JButton();

  /**
   * One chooser is shared by all Add clicks, so it keeps its current directory between dialogs;
   * its modes are set once in jbInit.
   */
  private JFileChooser Chooser = new JFileChooser();

  //Constructor
  public ClassesPanel(DataCollector Collector) {
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    this.collector = Collector;
    try {
      // If setup throws, for example because the resource bundle or one of its keys is missing,
      // the trace is printed and the panel is left partly built.
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  //Initialize GUI
  private void jbInit() throws Exception {

    // Initialize the Resources
    resbundle = ResourceBundle.getBundle(
			  "ClassesAndFilesPanelStrings", Locale.getDefault());

    //Set up borders for drag and drop
    m_emptyBorder = BorderFactory.createEmptyBorder();
    m_lineBorder = BorderFactory.createLineBorder(Color.blue);

    // The table must exist before the drop target is attached to it and before its model is cast
    // below.
    classTable = createTable();
    // This panel is the listener, so drag and drop events on the table reach dragEnter, dragExit
    // and drop below.
    dropTarg = new DropTarget(classTable, DnDConstants.ACTION_LINK, this);
    classScrollPane = new JScrollPane();
    classScrollPane.setViewportView(classTable);
    classScrollPane.setVerticalScrollBarPolicy(
                       JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    classScrollPane.setMinimumSize(new Dimension(282, 115));
    classScrollPane.setPreferredSize(new Dimension(282, 115));
    classScrollPane.setToolTipText(resbundle.getString("classscrollpaneTip"));
    // createTable always builds a DefaultTableModel subclass, so this cast holds.
    classTableModel = (DefaultTableModel)classTable.getModel();

    Chooser.setMultiSelectionEnabled(true);
    Chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);

    // The scroll pane sits in row 0 and grows both ways with weight 2.0; the button panel sits in
    // row 1 at its natural size, pushed left by a 335-pixel right inset.
    setLayout(classPathLayout);
    classPanelBorder = new TitledBorder(null, resbundle.getString("classscrollpaneTitle"));
    setBorder(classPanelBorder);
    setMinimumSize(new Dimension(549, 173));
    setPreferredSize(new Dimension(549, 173));

    classButtonPanel.setLayout(classButtonPanelLayout);
    tableDeleteButton.setText(resbundle.getString("deleteButton"));
    tableDeleteButton.addActionListener(new TableDeleteButtonAdapter());
    tableAddButton.setText(resbundle.getString("addButton"));
    tableAddButton.addActionListener(new TableAddButtonAdapter());
    classButtonPanel.add(tableDeleteButton, null);
    classButtonPanel.add(tableAddButton, null);

    // The table starts empty, so there is nothing to delete; a settled selection change or a
    // finished Add enables the button.
    tableDeleteButton.setEnabled(false);

    add(classScrollPane, new GridBagConstraints(0, 0, 1, 1, 2.0, 2.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 2), 255, 0));
    add(classButtonPanel,  new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(15, 0, 0, 335), 21, 4));

  }

  //Debugging Methods
  private void printDebugData(JTable table) {
    // Prints every cell row by row to standard output, one line per row, followed by a separator
    // line.
    int numRows = table.getRowCount();
    int numCols = table.getColumnCount();
    TableModel model = table.getModel();

    System.out.println("Value of data: ");
    for (int i=0; i < numRows; i++) {
        System.out.print("   row " + i + ":");
        for (int j=0; j < numCols; j++) {
            System.out.print("   " + model.getValueAt(i, j));
        }
        System.out.println();
    }
    System.out.println("--------------------------------");
  }

  //File Chooser Dialog
  class TableAddButtonAdapter implements java.awt.event.ActionListener {
    /**
     * Shows the chooser with a localized title and approve-button text and then handles each
     * selected file in turn. A rejected file gets its own error dialog, and the loop continues
     * with the next file. If getCanonicalPath fails, the file is logged and skipped. The Delete
     * button is enabled afterwards even when every file was rejected.
     */
    public void actionPerformed(ActionEvent e) {

      Chooser.setDialogTitle(resbundle.getString("classchooserTitle"));
      int returnVal = Chooser.showDialog(collector.mrjPanel, resbundle.getString("chooseButton"));

      if(returnVal == JFileChooser.APPROVE_OPTION) {
        File[] files = Chooser.getSelectedFiles();
        File file = null;
        for(int i=0; i<files.length; i++) {
          file = files[i];
          if (JarBundler.VERBOSE_OPTION)
            System.out.println("Opening: " + file.getName() + ".");
          String path = "";
          try {
            path = file.getCanonicalPath();
            // The extension test runs on the canonical path and is case-sensitive, so a file named
            // LIB.JAR is rejected, while any directory passes whatever its name.
            if (!path.endsWith(".jar")
                && !path.endsWith(".zip")
                && !path.endsWith(".class")
                && !file.isDirectory()){ //if the file is not a directory and the extension is not valid
              JOptionPane.showMessageDialog(collector.mrjPanel, resbundle.getString("classadderrormessage"), resbundle.getString("classadderrormessageTitle"), JOptionPane.ERROR_MESSAGE);
            } else {
	      //A class file contributes its containing directory to the classpath.
              if (path.endsWith(".class"))
                path = file.getParent()+File.separator;
              // For example, /a/b/Foo.class becomes /a/b/ taken from the File's parent, not its
              // canonical path, and the directory /a/lib becomes /a/lib/.
              if (file.isDirectory())
                path = path + File.separator;

              // Checking here means the collector hears only about new paths; addFile repeats the
              // check, so a duplicate is neither reported nor listed twice.
              if (getRowForKey(path) == -1)
                collector.addFileToClasspathModel(path);

              addFile(path);
            }
          } catch (IOException exp) {
              System.out.println("IOException: failed call to getCanonicalPath for file " + file.getName());
          }
        }
        tableDeleteButton.setEnabled(true);
      } else {
        if (JarBundler.VERBOSE_OPTION)
          System.out.println("Open command cancelled by user.");
      }
    }
  }

  //Table Delete Button Adapter
  class TableDeleteButtonAdapter implements java.awt.event.ActionListener {
    /**
     * When the selected entry equals the collector's most recent main classpath addition, a
     * confirm dialog appends localized text to the entry and deletes only on YES; No or Cancel
     * leave the row in place. Any other entry is deleted at once.
     */
    public void actionPerformed(ActionEvent e) {
      int selectedRow = classTable.getSelectedRow();
      if (selectedRow == -1) return; //nothing is selected, so there is nothing to delete
      String valueToBeDeleted = (String)classTableModel.getValueAt(selectedRow,KEY_COLUMN);
      if ( valueToBeDeleted.equals( collector.getMostRecentMainClasspathAddition() ) ) {
                 int result = JOptionPane.showConfirmDialog( collector.mrjPanel, valueToBeDeleted + resbundle.getString("classremoveerrormessage"));
                 if (result == JOptionPane.YES_OPTION) {
                   if (JarBundler.VERBOSE_OPTION)
                     System.out.println("User chose to continue.");
                   deleteAction(valueToBeDeleted, selectedRow);
                 }
      } else {
        deleteAction(valueToBeDeleted, selectedRow);
      }
    }
  }

  /**
   * Removes the row and then selects the last remaining row, not the neighbour of the deleted one.
   * For example, deleting row 1 of four leaves three rows with row 2 selected. When the table
   * becomes empty, Delete is disabled and the selection cleared. The editability guard always
   * passes with the model built in createTable, and the collector is notified last.
   */
  private void deleteAction(String value, int row) {

     if (classTable.isCellEditable(row, KEY_COLUMN))
       classTableModel.removeRow(row);
     int size = classTableModel.getRowCount();
     if (JarBundler.VERBOSE_OPTION)
       System.out.println("Alert: Row count is now equal to " + size + ".");
     if (size == 0) {
       tableDeleteButton.setEnabled(false);
       classTable.clearSelection();
     }
     else {
       // Setting the selection fires TableSelectionAdapter, which keeps Delete enabled.
       classTable.setRowSelectionInterval(size-1,size-1);
     }
     collector.removeFileFromClassPathModel(value);
  }

  /**
   * Any completed selection change enables Delete; events fired while a drag-select is still
   * adjusting are ignored.
   */
  class TableSelectionAdapter implements ListSelectionListener{
    public void valueChanged(ListSelectionEvent e) {
      if (e.getValueIsAdjusting());//Do Nothing When Value is Adjusting
      else {
        tableDeleteButton.setEnabled(true);
      }
    }
  }

  /**
   * Builds a one-column table with a blank header. The model reports every cell editable, so
   * entries can be edited in place and the removal guards pass. Single selection makes
   * getSelectedRow name the one row that delete and insert work from.
   */
  protected JTable createTable() {
      String[] columnNames = {""};

      DefaultTableModel tableModel =
          new DefaultTableModel(columnNames, 0) {
            public boolean isCellEditable(int row, int column) {
              return true;
            }
          };
      JTable table = new JTable(tableModel);
      table.getSelectionModel().addListSelectionListener(new TableSelectionAdapter());
      table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    return table;
  }

  //Adds the filename to the ClassesPanel JTable
  public void addFile(String filename) {

    // An entry already present is left untouched and the selection is not moved. A new entry goes
    // right after the selected row, or at the end when nothing is selected or the last row is. The
    // new row becomes the selection, so successive adds keep their order. For example, with
    // [A,B,C] and A selected, adding D and then E gives [A,D,E,B,C].
    if (getRowForKey(filename) == -1) {

      if (JarBundler.VERBOSE_OPTION)
        System.out.println("GetRowForKey did not find the key: "+ filename + ".");
      int index = classTable.getSelectedRow();
      if (JarBundler.VERBOSE_OPTION)
        System.out.println("getSelectedRow returned "+ index + ".");
      int size = classTableModel.getRowCount();
      if (JarBundler.VERBOSE_OPTION)
        System.out.println("getRowCount returned "+ size + ".");
      if (index == -1 || index+1 == size) {
        boolean toggle = false;
        boolean extend = false;
	// A one-element Vector forms a single-cell row for the model.
	java.util.Vector<String> rowVector = new java.util.Vector<String>(1);
	rowVector.add(filename);
        classTableModel.addRow(rowVector);
        // With toggle and extend both false, the selection is replaced by the new row alone, which
        // also scrolls it into view.
        classTable.changeSelection(size, KEY_COLUMN, toggle, extend);
      }
      else { // if( index+1 != size ), insert directly after selected filename
        boolean toggle = false;
        boolean extend = false;
	java.util.Vector<String> rowVector = new java.util.Vector<String>(1);
	rowVector.add(filename);
        classTableModel.insertRow(index+1, rowVector);
        classTable.changeSelection(index+1, KEY_COLUMN, toggle, extend);
      }
    }
  }

  //returns a Vector of Strings that is the mirror image of the JTable.
  public Vector getClassPathVector() {
    //Null and empty entries are skipped.
    Vector tempTableVector = new Vector();
    // Reads the model from top to bottom, so the returned order is the order shown in the table.
    for (int i=0; i < classTableModel.getRowCount(); i++) {
      String entry = (String)classTableModel.getValueAt(i,KEY_COLUMN);
      if (entry != null && !entry.equals("")) {
        tempTableVector.addElement(entry);
      }
    }
    return tempTableVector;
  }

      //Removes the entry and selects the last remaining row.
  public void removeFromClassPath(String classPath) {

    // Matches the exact string; an unknown path is a no-op. Unlike deleteAction, this never calls
    // the collector, but it applies the same reselect-last-row rule.
    int selectedRow = getRowForKey(classPath);
    if (selectedRow == -1)
         return;

    if (classTable.isCellEditable(selectedRow, KEY_COLUMN))
      classTableModel.removeRow(selectedRow);

    int size = classTableModel.getRowCount();
    if (JarBundler.VERBOSE_OPTION)
      System.out.println("Alert: Row count is now equal to " + size + ".");
    if (size == 0) {
      tableDeleteButton.setEnabled(false);
      classTable.clearSelection();
    }
    else {
      classTable.setRowSelectionInterval(size-1,size-1);
    }
  }

  //Custom DropTargetListener methods
  public void dragEnter(DropTargetDragEvent dtde) {
      // Highlight only if a file list is being dragged
        if (dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
            classScrollPane.setBorder(m_lineBorder); // Hilight the border
            classScrollPane.repaint();
        } else {
            // For other data flavors, no highlight is shown.
            classScrollPane.setBorder(m_emptyBorder);
            classScrollPane.repaint();
        }
  }
  public void dragExit(DropTargetEvent dte) {
    classScrollPane.setBorder(m_emptyBorder); // Remove the highlight
    classScrollPane.repaint();
  }
  public void dragOver(DropTargetDragEvent dtde) {
    // Not necessary, implemented for notes.
  }
  /**
   * Clears the highlight first, then accepts only file lists, as a link. If the list can't be
   * read, the drop is completed as a failure. Each file goes through the same filter and path
   * normalization as the Add button, but a rejected file only prints a console line instead of
   * opening a dialog. The drop is reported successful even if every file was rejected.
   */
  public void drop(DropTargetDropEvent dtde) {
    classScrollPane.setBorder(m_emptyBorder); // dragExit does not follow a drop
    // Only accept the drop if it is a list
        if (dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
            dtde.acceptDrop(DnDConstants.ACTION_LINK);

            Transferable transObj = dtde.getTransferable();
            List transData = null;

            try {
                transData = (List) transObj.getTransferData(DataFlavor.javaFileListFlavor);
            } catch (UnsupportedFlavorException flavorErr) {
                flavorErr.printStackTrace();
            } catch (java.io.IOException ioErr) {
                ioErr.printStackTrace();
            }
            // A null list means getTransferData threw, and the drop must still be ended so the
            // drag source isn't left waiting.
            if (transData == null) { dtde.dropComplete(false); return; }

            //decompose the List in the DTDevent for display
            Iterator i = transData.iterator();
            while (i.hasNext()) {
                File nextobj = (File)i.next();
                try {
                  String path = nextobj.getCanonicalPath();
                  if (!nextobj.isDirectory() && !path.endsWith(".jar") &&
                                    !path.endsWith(".zip") && !path.endsWith(".class")) {
                    System.out.println("Illegal file type for Drag and Drop");
                    continue; //jump back to the Iterator and the next element
                  }

                  // Same class-file-to-directory and trailing-separator rules as the Add button,
                  // so dropped and chosen paths compare equal in getRowForKey.
                  if (path.endsWith(".class")) path = nextobj.getParent() + File.separator;
                  if (nextobj.isDirectory()) path = path + File.separator;
                  if (getRowForKey(path) == -1)
                     collector.addFileToClasspathModel(path);
                  // addFile's changeSelection fires the selection listener, which enables Delete
                  // for dropped files.
                  addFile(path);
                } catch (java.io.IOException exp) {
                    System.out.println("IOException: failed call to getCanonicalPath for file " + nextobj.getName());
                }
            }
            dtde.dropComplete(true); //Necessary to finish the drop op
            return;
        }
        // Finish the drop cycle, rejecting the drop
        dtde.rejectDrop();
  }
  public void dropActionChanged(DropTargetDragEvent dtde) {
    // Not interesting because we don't track or respond to the
    //DropActionChanged event.
  }

  /**
   * A linear search for an exact match; since both columns are 0, it returns the key string when
   * present and null otherwise. The key must not be null.
   */
  public String getProperty(String key) {
    int rowCount = classTableModel.getRowCount();
    for (int row = 0; row < rowCount; row++) {
      if (key.equals(classTableModel.getValueAt(row, KEY_COLUMN)))
      {
        return (String)classTableModel.getValueAt(row, VALUE_COLUMN);
      }
    }
    return null;
  }
  /**
   * Replaces the text of the first entry equal to key with value; with no match nothing changes,
   * and the collector is not told either way.
   */
  public void setProperty(String key, String value) {
    int rowCount = classTableModel.getRowCount();
    for (int row = 0; row < rowCount; row++) {
      if (key.equals(classTableModel.getValueAt(row, KEY_COLUMN)))
      {
        classTableModel.setValueAt(value, row, VALUE_COLUMN);
        return;
      }
    }
  }
  /**
   * Returns the index of the first row whose text equals key, or -1; each cell is expected to hold
   * a non-null String.
   */
  private int getRowForKey(String key) {
    for (int i = 0; i < classTableModel.getRowCount(); i++) {
      String s = (String)classTableModel.getValueAt(i, KEY_COLUMN);
      if (s.equals(key))
      {
        return i;
      }
    }
    return -1;
  }

  // Return false if the key exists and its value is empty.
  public boolean valueSetForKey(String key) {
    // Because a row found for key holds key itself, the result is false only when key is empty and
    // an empty row exists; an absent key gives true.
    int row = getRowForKey(key);
    if (row >= 0) {
      String s = (String)classTableModel.getValueAt(row, VALUE_COLUMN);
      if (s.equals("")) return false;
    }
    return true;
  }
}
