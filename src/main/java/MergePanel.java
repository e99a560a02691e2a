/*
 * A Swing panel that keeps a list of files to be merged and keeps the DataCollector's merge and
 * class-path models in step with that list. Files come in through the Add button, a multi-select
 * file chooser, or through a drop onto the list. Both routes reject directories with a dialog,
 * register each new path with collector.addFileToMergeModel, and then call addFile, which inserts
 * the path after the current selection and adds a class-path entry through smartAddToClassPath.
 * Delete removes each selected path from the collector's merge model, the list and the class path.
 * If the removed file is the one recorded as holding the main class, it also resets the main-class
 * choice. All labels come from the "ClassesAndFilesPanelStrings" bundle loaded in jbInit.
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
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class MergePanel extends JPanel implements DropTargetListener {

    public static final int KEY_COLUMN = 0;
    public static final int VALUE_COLUMN = 1;

    protected ResourceBundle resbundle;
    DropTarget dropTarg;
    Border m_emptyBorder;
    Border m_lineBorder;
    DataCollector collector;

    /**
     * "$JAVAROOT" followed by the platform separator. smartAddToClassPath prefixes bare file names
     * with it: where the separator is '/', "/work/lib/a.jar" becomes "$JAVAROOT/a.jar".
     */
    private static final String kResourcePathname = ("$JAVAROOT" + File.separator);

    private String AdditionalFilesWarning;
    
    private GridBagLayout mergeFilesLayout = new GridBagLayout();
    private TitledBorder mergePanelBorder;
    private JScrollPane mergeScrollPane;
    private JList mergeList;
    private DefaultListModel mergeListModel;
    private JPanel mergeButtonPanel = new JPanel();  
    private FlowLayout mergeButtonPanelLayout = new FlowLayout();
    private JButton listDeleteButton = new JButton();
    private JButton listAddButton = new JButton();
    private JFileChooser chooser = new JFileChooser();   

    /**
     * The collector must be non-null, because the handlers call it. Any exception from jbInit,
     * such as a missing bundle or key, is printed and leaves the panel partly built.
     */
    public MergePanel(DataCollector Collector) {
        collector = Collector;
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try {
        
           jbInit();
        }

        catch(Exception e) {
           e.printStackTrace();
        }
    }

    private void jbInit() throws Exception  {
        resbundle = ResourceBundle.getBundle("ClassesAndFilesPanelStrings", Locale.getDefault());
        AdditionalFilesWarning = resbundle.getString("additionalfileswarning");

        // Multi-selection lets one Add add several files; directories can be picked but the Add
        // handler rejects them with AdditionalFilesWarning.
        chooser.setMultiSelectionEnabled(true);
        chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
     
	m_emptyBorder = BorderFactory.createEmptyBorder();
	m_lineBorder = BorderFactory.createLineBorder(Color.blue);
        
        mergeListModel = new DefaultListModel();              
        mergeList = new JList(mergeListModel);                
        // Registers this panel as the listener for drops on the list, with linking as the accepted
        // action.
        dropTarg = new DropTarget(mergeList, DnDConstants.ACTION_LINK, this);
        // A contiguous range can be selected; the Delete handler removes all of it.
        mergeList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION); 

        mergeScrollPane = new JScrollPane();
        mergeScrollPane.setViewportView(mergeList);
        
        this.setLayout(mergeFilesLayout);
        mergePanelBorder = new TitledBorder(null, resbundle.getString("mergescrollpaneTitle"));
        this.setBorder(mergePanelBorder);
        this.setMinimumSize(new Dimension(549, 173));
        this.setPreferredSize(new Dimension(549,173));

        mergeButtonPanel.setLayout(mergeButtonPanelLayout);               
        listAddButton.setText(resbundle.getString("addButton"));                
        listAddButton.addActionListener(new ListAddButtonAdapter());  

        listDeleteButton.setText(resbundle.getString("deleteButton"));
        listDeleteButton.setEnabled(false);
        listDeleteButton.addActionListener(new ListRemoveButtonAdapter());

        mergeList.addListSelectionListener(new MergeListSelectionAdapter());  
                
        mergeButtonPanel.add(listDeleteButton, null);
        mergeButtonPanel.add(listAddButton, null);

        mergeScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        mergeScrollPane.setMinimumSize(new Dimension(282, 115));
        mergeScrollPane.setPreferredSize(new Dimension(282,115));
        mergeList.setToolTipText(resbundle.getString("mergescrollpaneTip"));
        mergeScrollPane.getViewport().add(mergeList, null);
        
        // Row 0: the scroll pane fills both directions with weight 2 and an internal horizontal
        // padding of 255.
        this.add(mergeScrollPane, new GridBagConstraints(0, 0, 1 , 1
                        , 2.0, 2.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 2), 255, 0));
                        
        // Row 1: the button panel keeps its own size; the right inset of 335 holds it toward the
        // left.
        this.add(mergeButtonPanel, new GridBagConstraints(0, 1, 1 , 1
                        , 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(15, 0, 0, 335), 21, 4));
    }

    class MergeListSelectionAdapter implements ListSelectionListener {

        public void valueChanged(ListSelectionEvent e) {
            // Events during an ongoing selection drag are ignored. Delete is enabled exactly when
            // something is selected, which covers a selection cleared by the user.
            if (!e.getValueIsAdjusting()){
                // User may have deselected an item in the list, hence the check
                if (mergeList.getSelectedIndex() == -1){
                    listDeleteButton.setEnabled(false);
                  }
                else {
                    listDeleteButton.setEnabled(true);
                  }
              }
         }        
    }   

    class ListAddButtonAdapter implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            chooser.setDialogTitle(resbundle.getString("mergechooserTitle"));
            // The dialog is parented to collector.mrjPanel and its approve button shows the
            // "chooseButton" text.
            int returnVal = chooser.showDialog(collector.mrjPanel, resbundle.getString("chooseButton"));

            if (returnVal == JFileChooser.APPROVE_OPTION) {
                File [] files = chooser.getSelectedFiles();
                File file = null;

                for(int i=0; i< files.length; i++) {
                    file = files[i];
                    if (JarBundler.VERBOSE_OPTION) {
                        System.out.println("Opening: " + file.getName() + ".");
                    }

                    String path = "";

                    try {
                        // getCanonicalPath resolves relative parts such as "..", so one file
                        // picked through different paths gives one list entry.
                        path = file.getCanonicalPath();
                        if(!file.isDirectory()){
                            // The merge model is told only about new paths. addFile repeats the
                            // duplicate check itself, so choosing a file that is already listed
                            // changes nothing.
                            if (! mergeListModel.contains(path))
                               collector.addFileToMergeModel(path);  
                            addFile(path);
                        } else {
                            JOptionPane.showMessageDialog(collector.mrjPanel,
                                    file.toString() + " " + AdditionalFilesWarning, "Error",
                                    JOptionPane.ERROR_MESSAGE);
                        }

                    } catch (IOException exp) {
                        // A path that cannot be canonicalised is reported and skipped; the
                        // remaining chosen files are still processed.
                        System.out.println(
                                "IOException: failed call to getCanonicalPath for file " + file.getName());
                    }
                }
                // addFile leaves the newest entry selected, so Delete is enabled once the dialog
                // is approved.
                listDeleteButton.setEnabled(true);
            } else {
                if (JarBundler.VERBOSE_OPTION) {
                    System.out.println("Open command cancelled by user.");
                }
            }
        }
    }   

    // Removes the selected entries from the merge list.
    class ListRemoveButtonAdapter implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            int index = 0;

            if (mergeListModel.getSize() > 0) {
                int [] selectedIndices = mergeList.getSelectedIndices();

                // Goes from the highest selected index down, so removing one entry never shifts
                // the indices still to be removed; for a selection of [2,3,4] it removes 4, then
                // 3, then 2.
                for (int i = selectedIndices.length - 1; i >= 0 ; i--) {
                    index = selectedIndices[i];

                    String listSelection = (String) mergeListModel.getElementAt(index);
                    collector.removeFileFromMergeModel(listSelection);
                    mergeListModel.remove(index);
                                                        
                    // Removing the file recorded as the main class's source warns the user, resets
                    // the combo box and clears the recorded path.
                    if (listSelection.equals(collector.getMostRecentMainClassFilePath())) {
                        JOptionPane.showMessageDialog(collector.mrjPanel,
                                resbundle.getString("mergeerrormessage"),
                                resbundle.getString("mergeerrormessageTitle"),
                                JOptionPane.WARNING_MESSAGE);
                        collector.resetMainClassComboBox();
                        collector.setMostRecentMainClassFilePath("");
                    }
                    
                    // Runs after the list removal on purpose: for a .class file,
                    // shouldRemoveFromClassPath scans the remaining list, and the file being
                    // removed would otherwise keep the shared entry alive.
                    removeMergeClassPathEntry(listSelection);

                    int size = mergeListModel.getSize();
                    if (size == 0) { //Nothing is left, disable delete.
                        listDeleteButton.setEnabled(false);
                    } else {
                        // Example: in a list of 3, removing index 2 leaves size 2, so index equals
                        // size and the selection moves to 1.
                        if (index == size)     //removed item in last position
                            index--;
                        mergeList.setSelectedIndex(index);   //otherwise select same index
                    }
                }
            }
        }
    }

    /**
     * A .class file shares the one "$JAVAROOT/" entry, so that entry goes only when no other
     * .class file is left; a jar or a zip has its own entry.
     */
    public void removeMergeClassPathEntry(String listSelection) {
        // The shared "$JAVAROOT/" entry is dropped from both the panel and the model only when no
        // other .class path is left in the list.
        if (listSelection.endsWith(".class")) {
            if ( shouldRemoveFromClassPath(".class") == true ) {
                collector.removeEntryFromClassPathPanel("$JAVAROOT/");
                collector.removeFileFromClassPathModel("$JAVAROOT/");
            }
        } else if (listSelection.endsWith(".jar") || listSelection.endsWith(".zip")) {
            // The substring keeps the separator: "/work/lib/a.jar" gives "/a.jar" and then
            // "$JAVAROOT/a.jar", the same name smartAddToClassPath builds where the separator is
            // '/'.
            String jarString = "$JAVAROOT" + listSelection.substring(listSelection.lastIndexOf(File.separator));
            System.out.println("jarSrting = " + jarString + ".");
            System.out.println("listSelection.endsWith(.jar)");

            // Removal happens only on an exact match in the class path the view shows.
            if (classPathContains(jarString) == true) {
                System.out.println("classPathContains returned true");
                collector.removeEntryFromClassPathPanel(jarString);
                collector.removeFileFromClassPathModel(jarString);
            }
        }

    }

    /**
     * Returns true when no path left in the list ends with fileType; an empty list gives true.
     */
    private boolean shouldRemoveFromClassPath(String fileType) {
        Vector tempVector = getMergeFilePathsVector(); // hold merge list
        boolean shouldRemove = true;
        Enumeration enumeration = tempVector.elements();

        // remove only if no remaining merge file
        // is of the given type
        while ( enumeration.hasMoreElements() ){
            String element = (String)enumeration.nextElement();

            if ( element.endsWith(fileType)) {
                shouldRemove = false;
            }
        }
        return shouldRemove;
    }

    /**
     * Exact string comparison against the collector's class path as the view shows it; an empty
     * path list gives false.
     */
    private boolean classPathContains(String path) {
        Vector tempVector = collector.getClassPathFromView(); // hold classpath
        boolean pathIsInClassPath = false;
        Enumeration enumeration = tempVector.elements();

        while ( enumeration.hasMoreElements() ){
            String element = (String)enumeration.nextElement();

            if ( element.equals(path)) {
                pathIsInClassPath = true;
            }
        }
        return pathIsInClassPath;
    }

    public void addFile(String filename)
    {
        // A path already listed is ignored entirely, including its class-path entry.
        if (! mergeListModel.contains(filename) ) {			
            int index = mergeList.getSelectedIndex();			
            int size = mergeListModel.getSize();
            // Insert new items after the current selection.
            if (index == -1 || (index + 1 == size)) { //no selection or at the end
                mergeListModel.addElement(filename);			
                mergeList.setSelectedIndex(size);                
             } else {                                 //add after the selection
                mergeListModel.insertElementAt(filename, index + 1);
                mergeList.setSelectedIndex(index + 1);
            }
			
            smartAddToClassPath(filename);
		}                
                
    }

    public void smartAddToClassPath(String filename) {
        // Jars, zips and directories go into the class path by name;
        // a .class file puts $JAVAROOT/ itself into the class path.
        File file = new File(filename);

        // Jars, zips and existing directories, as File.isDirectory sees them on disk, get an entry
        // named after their last path element.
        if (filename.endsWith(".jar") ||
            filename.endsWith(".zip") ||
            file.isDirectory() ) {
            // Example: "/work/lib/a.jar" gives "a.jar" after the last separator; a name with no
            // separator is kept whole, because lastIndexOf returns -1.
            collector.addFileToClasspathModel(kResourcePathname +
                filename.substring(filename.lastIndexOf(File.separator) + 1));

            collector.echoClassPathToPanel(kResourcePathname +
                filename.substring(filename.lastIndexOf(File.separator) + 1));
        }

        // Every .class file maps to the same bare kResourcePathname entry, which
        // removeMergeClassPathEntry only drops when no .class file is left.
        if (filename.endsWith(".class")) {
            collector.addFileToClasspathModel(kResourcePathname);

            collector.echoClassPathToPanel(kResourcePathname);
        }
    }

    public int getListSize() {
        return (mergeListModel.getSize());
    }

    /**
     * Returns a new Vector holding the list's paths in display order; changing the Vector does not
     * change the list.
     */
    public Vector getMergeFilePathsVector() {
        int listSize = getListSize();

        Vector tempVector = new Vector();
        for (int i = 0; i < listSize; i++) {
            tempVector.addElement( mergeListModel.get(i));
        }
        return tempVector;
    }


    /**
     * Returns null for an index at or past the end; DefaultListModel.get still throws for a
     * negative index.
     */
    public String getMergeFilePath(int index){


      if ( index >= getListSize() ) {
          return null;
      }

      return (String) mergeListModel.get(index);
    }
    
    /**
     * Changes only this list, not the collector's models or the class path. If the file is absent,
     * index stays 0 and the first entry becomes selected.
     */
    public void removeFromMerge(String file) {
      int index = 0;                
      if (mergeListModel.getSize() > 0) {    //If there's stuff in the list...
              if ( mergeListModel.contains(file) ) {
                  index = mergeListModel.indexOf(file);
                  mergeListModel.remove(index);
              } 
          int size = mergeListModel.getSize();                    
          if (size == 0) { //Nothing is left, disable delete.
                listDeleteButton.setEnabled(false);
          } else {
              if (index == size)     //removed item in last position
                   index--;                        
              mergeList.setSelectedIndex(index);   //otherwise select same index
          }
      }  
    }        

    // DropTargetListener implementation
    public void dragEnter(DropTargetDragEvent dtde) {
        // A blue line border marks the list while a file list is dragged over it; any other data
        // shows no border.
        if (dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
            // A file or a set of files is being dragged over the drop site.
	    mergeList.setBorder(m_lineBorder);
            mergeList.repaint();
        }
        else {
            mergeList.setBorder(m_emptyBorder);
            mergeList.repaint();
        }
    }

    public void dragOver(DropTargetDragEvent dtde) {}
    public void dropActionChanged(DropTargetDragEvent dtde) {}
    public void dragExit(DropTargetEvent dte) {
	mergeList.setBorder(m_emptyBorder);
        mergeList.repaint();
    }

    public void drop(DropTargetDropEvent dtde) {
        mergeList.setBorder(m_emptyBorder); // dragExit does not follow a drop
        if (dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
            // Accept the drop and get the transfer data
            dtde.acceptDrop(DnDConstants.ACTION_LINK);
            Transferable transObj = dtde.getTransferable();
            List transData = null;            
            
            try            
            {
                transData = (List)transObj.getTransferData(DataFlavor.javaFileListFlavor);
            }
            catch(UnsupportedFlavorException flavorErr)            
            {
                flavorErr.printStackTrace();
            }
            catch(IOException ioErr)
            {
                ioErr.printStackTrace();
            }
            // When the file list cannot be obtained, the drop is reported as failed and nothing is
            // added.
            if (transData == null) { dtde.dropComplete(false); return; }
            
            // Traverse the list of files
            Iterator i = transData.iterator();
            while (i.hasNext()) {
                File nextobj = (File)(i.next());
                if(!nextobj.isDirectory()){
                    // Dropped files are keyed by absolute path, whereas the Add button uses the
                    // canonical path.
                    if ( ! mergeListModel.contains(nextobj.getAbsolutePath()) ) {
                        collector.addFileToMergeModel(nextobj.getAbsolutePath());    
                    }
                    addFile(nextobj.getAbsolutePath());
                } else {
                    JOptionPane.showMessageDialog(collector.mrjPanel,
                        nextobj.toString() + " " + AdditionalFilesWarning, "Error",
                        JOptionPane.ERROR_MESSAGE);
                } 
            }
            // The drop counts as complete even when some dropped items were directories and were
            // rejected.
            dtde.dropComplete(true);
        }
        else {
            // Data that is not a file list is refused outright.
            dtde.rejectDrop();
        }
    }
}
