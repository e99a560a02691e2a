/*
 * Builds a form for bundle settings. The upper part is a grid of labelled text fields and two
 * check boxes, preset with defaults. The lower part is a two-column key/value table with Add and
 * Delete buttons. Callers read the public fields directly and reach the table rows through
 * getMiscPropsTable. The table comes from createTable, whose model reports every cell editable and
 * whose selection listener turns the Delete button on. The Add and Delete listeners then edit that
 * same model through advancedPropsTableModel, which jbInit fills after the table exists.
 */
import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * Panel for the advanced bundler properties.
 */
public class AdvancedPropertiesPanel extends JPanel {

	/**
	 * Column indexes into the table model. They must match the order of the column names Key and
	 * Value given in createTable, since the add, delete and lookup code reads cells by these
	 * numbers.
	 */
	public static final int KEY_COLUMN = 0;
	public static final int VALUE_COLUMN = 1;		
	
	private GridBagLayout advancedPropsPanelLayout = new GridBagLayout();
	JPanel upperPanel = new JPanel();
	private GridBagLayout upperPanelLayout = new GridBagLayout();
	private TitledBorder upperPanelBorder;
	JLabel TypeLabel = new JLabel();
	public JTextField typeField = new JTextField();
	JLabel VersionLabel = new JLabel();
	public JTextField versionField = new JTextField();
	JLabel GetInfoLabel = new JLabel();
	public JTextField getInfoField = new JTextField();
	private JLabel VMOptionsLabel = new JLabel();
	public JTextField vmOptionsField = new JTextField();
	private JLabel DevRegionLabel = new JLabel();
	public JTextField devRegionField = new JTextField();
	private JLabel DictVersionLabel = new JLabel();
	public JTextField dictVersionField = new JTextField();
	JLabel SignatureLabel = new JLabel();
	public JTextField signatureField = new JTextField();
	JLabel IdentifierLabel = new JLabel();
	public JTextField identifierField = new JTextField();
	JLabel ShortVersionLabel = new JLabel();
	public JTextField shortVersionField = new JTextField();
	private JLabel HeapMinLabel =  new JLabel();
	public JTextField heapMinField = new JTextField();
	private JLabel HeapMaxLabel = new JLabel();
	public JTextField heapMaxField = new JTextField();
	public JCheckBox AllowMixedLocalizationsBox = new JCheckBox();
	public JCheckBox CWDAppBundleBox = new JCheckBox();
	private JLabel BundleNameLabel = new JLabel();
	public JTextField bundleNameField =  new JTextField();
	private JLabel BundleExecLabel = new JLabel();
	public JTextField bundleExecField = new JTextField();
	private JPanel lowerPanel = new JPanel();
	private GridBagLayout lowerPanelLayout = new GridBagLayout();
	private TitledBorder lowerPanelTitle;
	private JScrollPane advancedPropsScrollPane;
	/**
	 * Same object as the table's model, cast in jbInit; the button listeners and key lookups work
	 * on it rather than on the JTable.
	 */
	private DefaultTableModel advancedPropsTableModel;
	JTable advancedPropsTable;
	private JPanel advancedPropsTableButtonPanel = new JPanel();
	private FlowLayout advancedPropsButtonLayout = new FlowLayout();
	private JButton deleteButton = new JButton();
	private JButton addButton = new JButton();

	/**
	 * Builds the whole layout at once. An exception from jbInit is printed, and the panel is left
	 * as far as construction got.
	 */
	public AdvancedPropertiesPanel() {
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		try {
			jbInit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	//Component initialization
	public void jbInit() throws Exception  {
		// jbInit first sets texts, tooltips and defaults, then places the upper components in
		// GridBagLayouts, then builds the table section.
		this.setLayout(advancedPropsPanelLayout);
		upperPanel.setLayout(upperPanelLayout);
		upperPanelBorder = new TitledBorder(null,"Basic Properties");
		upperPanel.setBorder(upperPanelBorder);
		TypeLabel.setText("Type:");
		VersionLabel.setText("Version:");
		SignatureLabel.setText("Signature:");
		IdentifierLabel.setText("Identifier:");
		ShortVersionLabel.setText("Short Version:");
		GetInfoLabel.setText("Get-Info String:");
		VMOptionsLabel.setText("VM Options:");
		HeapMinLabel.setText("Heap Minimum Size:");
		HeapMaxLabel.setText("Heap Maximum Size:");
		DictVersionLabel.setText("Info Dictionary Version:");
		DevRegionLabel.setText("Development Region:");
		BundleNameLabel.setText("Bundle Name:");
		BundleExecLabel.setText("Bundle Executable:");

		typeField.setToolTipText("Package type.");
		// Defaults seen by callers that read the fields before any edit: type APPL, version 10.2,
		// signature ????, region English, dictionary version 6.0. Both heap fields start empty.
		typeField.setText("APPL");
		versionField.setToolTipText("Version string of the form #.#.#.");
		versionField.setText("10.2");
		signatureField.setToolTipText("The Macintosh style four letter creator code for the bundle.");
		signatureField.setText("????");
		identifierField.setToolTipText("A java package style name (like com.mycompany.mybundle) "+
										"which can be used to uniquely identify the bundle and " +
										"locate its CFBundleRef at runtime.");
		shortVersionField.setToolTipText("Human readable version string.");
		getInfoField.setToolTipText("Text that appears when a user does a \"Get Info\" on " +
									"your application in the Finder.");
		vmOptionsField.setToolTipText("Additional options to be passed to the VM " +
									  "at application launch time.");
		heapMinField.setToolTipText("Miniumum VM memory size.");
		heapMinField.setText("");
		heapMaxField.setToolTipText("Maximum VM memory size.");
		heapMaxField.setText("");
		devRegionField.setToolTipText("The native region (or language) of this bundle.");
		devRegionField.setText("English");
		dictVersionField.setToolTipText("Version number for the Info.plist format.");
		dictVersionField.setText("6.0");
		bundleNameField.setToolTipText("The display name for the bundle.  This name appears in " +
									   "the menu bar.");
		bundleExecField.setToolTipText("The name of the actual executbale file within your " +
									   "bundle.");
		AllowMixedLocalizationsBox.setToolTipText("Allow different localizations to exist in the bundle.");
		// Mixed localizations starts selected; the working-directory box starts cleared.
		AllowMixedLocalizationsBox.setSelected(true);
		AllowMixedLocalizationsBox.setText("Allow Mixed Localizations");
		CWDAppBundleBox.setToolTipText("Set the current working directory for your Application to Contents/Resources/Java.");
		CWDAppBundleBox.setText("Set Working Directory to Inside Application Package");

		// Add the components
		upperPanel.add(TypeLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 2, 0, 17), 0, 0));
		// The upper grid uses columns 0 to 7 and rows 0 to 6. Labels sit in columns 0, 4, 5 and 6
		// with weightx 0. Every text field has weightx 1.0 and HORIZONTAL fill, so extra width is
		// shared among the fields. The last two int arguments add padding to each component's
		// preferred size, for example 248 extra pixels of width for the get-info and VM option
		// fields.
		upperPanel.add(VersionLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(21, 2, 0, 0), 0, 0));
		upperPanel.add(versionField, new GridBagConstraints(1, 1, 3, 1, 1.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(18, 13, 0, 0), 80, 0));
		upperPanel.add(typeField, new GridBagConstraints(1, 0, 3, 1, 1.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 13, 0, 0), 79, 0));
		upperPanel.add(heapMinField, new GridBagConstraints(7, 0, 1, 1, 1.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 8, 0, 2), 37, 0));
		upperPanel.add(IdentifierLabel, new GridBagConstraints(4, 1, 2, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(21, 15, 0, 85), 29, 0));
		upperPanel.add(SignatureLabel, new GridBagConstraints(4, 0, 2, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 15, 0, 85), 27, 0));
		upperPanel.add(GetInfoLabel, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 2, 0, 0), 0, 0));
		upperPanel.add(getInfoField, new GridBagConstraints(2, 2, 4, 1, 1.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(18, 9, 0, 4), 248, 0));
		upperPanel.add(DictVersionLabel, new GridBagConstraints(0, 5, 3, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(16, 2, 0, 0), 0, 0));
		upperPanel.add(DevRegionLabel, new GridBagConstraints(0, 4, 3, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(19, 2, 0, 15), 0, 0));
		upperPanel.add(VMOptionsLabel, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(17, 2, 0, 22), 0, 0));
		upperPanel.add(vmOptionsField, new GridBagConstraints(2, 3, 4, 1, 1.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(13, 9, 0, 4), 248, 0));
		upperPanel.add(bundleNameField, new GridBagConstraints(6, 4, 2, 1, 1.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(17, 8, 0, 2), 201, 0));
		// The working-directory box spans six columns in row 6, the last grid row, below the
		// dictionary version line.
		upperPanel.add(CWDAppBundleBox, new GridBagConstraints(0, 6, 6, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(12, 2, 2, 0), 29, 0));
		upperPanel.add(devRegionField, new GridBagConstraints(3, 4, 2, 1, 1.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(17, 8, 0, 0), 20, 0));
		upperPanel.add(dictVersionField, new GridBagConstraints(3, 5, 2, 1, 1.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(14, 8, 0, 0), 39, 0));
		upperPanel.add(BundleNameLabel, new GridBagConstraints(5, 4, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(19, 14, 0, 0), 36, 0));
		upperPanel.add(signatureField, new GridBagConstraints(5, 0, 1, 1, 1.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 69, 0, 4), 79, 0));
		upperPanel.add(identifierField, new GridBagConstraints(5, 1, 1, 1, 1.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(18, 70, 0, 4), 79, 0));
		upperPanel.add(HeapMinLabel, new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 6, 0, 0), 13, 0));
		upperPanel.add(HeapMaxLabel, new GridBagConstraints(6, 1, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(23, 6, 0, 0), 10, 0));
		upperPanel.add(heapMaxField, new GridBagConstraints(7, 1, 1, 1, 1.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(18, 7, 0, 2), 29, 0));
		upperPanel.add(shortVersionField, new GridBagConstraints(7, 2, 1, 1, 1.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(16, 5, 0, 2), 45, 0));
		// The only upper component centred in its cell rather than anchored west, and with no
		// fill.
		upperPanel.add(AllowMixedLocalizationsBox, new GridBagConstraints(6, 3, 2, 1, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(14, 5, 0, 0), 29, 1));
		upperPanel.add(ShortVersionLabel, new GridBagConstraints(6, 2, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(21, 6, 0, 0), 53, 0));
		// The upper and lower sections both have weighty 1.0 and BOTH fill, so they share any
		// extra height equally.
		this.add(upperPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
			,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(12, 8, 0, 8), 4, 5));

		// The table must exist before the scroll pane wraps it and before its model is cast into
		// advancedPropsTableModel.
		advancedPropsTable = createTable();

		// When the verbose flag is set at the time this panel is built, every mouse click on the
		// table prints all its rows to standard output. Changing the flag later has no effect on
		// an existing panel.
		if (JarBundler.VERBOSE_OPTION) {
			advancedPropsTable.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					printDebugData(advancedPropsTable);
				}
			});
		}

		advancedPropsScrollPane = new JScrollPane(advancedPropsTable);
		lowerPanel.setLayout(lowerPanelLayout);
		lowerPanelTitle = new TitledBorder(null,"Additional Properties");
		lowerPanel.setBorder(lowerPanelTitle);
		// The vertical bar shows even when all rows fit, and 282 by 115 pixels is both the minimum
		// and the preferred size.
		advancedPropsScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		advancedPropsScrollPane.setMinimumSize(new Dimension(282, 115));
		advancedPropsScrollPane.setPreferredSize(new Dimension(282, 115));
		advancedPropsScrollPane.setToolTipText("Manually add any additional properties to your application.");
		advancedPropsTableModel = (DefaultTableModel)advancedPropsTable.getModel();
		// An ipady of -41 takes 41 pixels off the 115-pixel preferred height the layout asks for,
		// leaving 74. The weighty of 1.0 lets the pane grow into spare height.
		lowerPanel.add(advancedPropsScrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
			,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 18), 278, -41));
		advancedPropsTableButtonPanel.setLayout(advancedPropsButtonLayout);
		deleteButton.setText("Delete");
		deleteButton.addActionListener(new DeleteButtonAdapter());
		// Delete starts disabled; the selection listener added in createTable enables it once the
		// selection settles.
		deleteButton.setEnabled(false);
		addButton.setText("Add");
		addButton.addActionListener(new AddButtonAdapter());
		advancedPropsTableButtonPanel.add(deleteButton, null);
		advancedPropsTableButtonPanel.add(addButton, null);
		// The right inset of 344 pixels pushes the two buttons toward the left side of the lower
		// panel.
		lowerPanel.add(advancedPropsTableButtonPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
			,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(11, 0, 1, 344), 51, 1));
		this.add(lowerPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
			,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 8, 14, 8), 18, 0));
	}
	
	/**
	 * Writes one line per row, with each cell read from the table's model and preceded by three
	 * spaces, then a dashed separator line.
	 */
	final void printDebugData(JTable table) {
		int numRows = table.getRowCount();
		int numCols = table.getColumnCount();
		TableModel model = table.getModel();
		System.out.println("Value of data: ");
		for (int i=0; i < numRows; i++) {
			System.out.print("   row " + i + ":");
			for (int j=0; j < numCols; j++) {
				System.out.print("   "+ model.getValueAt(i, j));
			}
			System.out.println();
		}
		System.out.println("--------------------------------");
	}

	/**
	 * Appends a row of two empty strings, selects that last row's key cell and opens an editor
	 * there so the user can type the key straight away. With 3 rows already present, the new row
	 * is index 3.
	 */
	class AddButtonAdapter implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			Vector rowVector = new Vector(2);
			rowVector.add("");
			rowVector.add("");
			advancedPropsTableModel.addRow(rowVector);
			int numRows = advancedPropsTable.getRowCount();
			boolean toggle = false;
			boolean extend = false;
			// With toggle and extend both false, changeSelection clears any earlier selection and
			// selects just this cell.
			advancedPropsTable.changeSelection(numRows-1, KEY_COLUMN, toggle, extend);
			advancedPropsTable.editCellAt(numRows-1, KEY_COLUMN);
		}
	}

	/**
	 * Removes the selected row and then selects the last remaining row, not the neighbour of the
	 * removed one. Deleting row 0 of 3 leaves 2 rows and selects row 1. When no rows remain,
	 * Delete is disabled and the selection cleared.
	 */
	class DeleteButtonAdapter implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			int selectedRow = advancedPropsTable.getSelectedRow();
			if (selectedRow == -1) return; //nothing is selected, so there is nothing to delete
			// The model from createTable reports every cell editable, so with that model this
			// check passes and the row is removed.
			if (advancedPropsTable.isCellEditable(selectedRow, KEY_COLUMN)) {
				advancedPropsTableModel.removeRow(selectedRow);
			}
			int size = advancedPropsTableModel.getRowCount();
			System.out.println("Alert: Row count is now equal to " + size + ".");
			if (size == 0) {
				deleteButton.setEnabled(false);
				advancedPropsTable.clearSelection();
			} else {
				advancedPropsTable.setRowSelectionInterval(size-1, size-1);
			}
		}
	}

	/**
	 * Runs on each change of the table's single-row selection and ignores the intermediate events
	 * of a drag. It sets Delete's enabled state from whether the selected row's key cell is
	 * editable.
	 */
	class PropertiesSelectionAdapter implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent e) { 
			if (e.getValueIsAdjusting()) {
				return;
			}
			// With the createTable model this is true for any row, including -1 after the
			// selection is cleared; the Delete listener's own -1 check covers that case.
			if (advancedPropsTable.isCellEditable(advancedPropsTable.getSelectedRow(), KEY_COLUMN)) {
				deleteButton.setEnabled(true);
			} else {
				deleteButton.setEnabled(false);
			}
		}
	}
	 
	/**
	 * Builds the table with an empty Key/Value model whose cells are all editable, limited to
	 * selecting one whole row at a time. A subclass overriding this must still return a table
	 * whose model is a DefaultTableModel, because jbInit casts it.
	 */
	protected JTable createTable() {
		String[] columnNames = {"Key", "Value"};
		DefaultTableModel tableModel = new DefaultTableModel(columnNames, 0) {
			public boolean isCellEditable(int row, int column) {
				return true;
			}
		};
		JTable table = new JTable(tableModel);
		table.getSelectionModel().addListSelectionListener(new PropertiesSelectionAdapter());
		table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setColumnSelectionAllowed(false);
		table.setRowSelectionAllowed(true);
		return table;
	}

	/**
	 * Scans the key cells from the top and returns the first row whose key equals the given
	 * string, or -1 when none does. With duplicate keys, later rows are never found.
	 */
	private int getRowForKey(String key) {
		for (int i=0; i<advancedPropsTableModel.getRowCount(); i++) {
			String s = (String) advancedPropsTableModel.getValueAt(i, KEY_COLUMN);
			if (s.equals(key)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns false only when a row has the key and its value is the empty string; a missing key
	 * or any non-empty value gives true. For rows a with value "" and b with value x, key a gives
	 * false, while b and an absent c give true.
	 */
	public boolean valueSetForKey(String key) {
		int row = getRowForKey(key);
		if (row >= 0) {
			String s = (String) advancedPropsTableModel.getValueAt(row, VALUE_COLUMN);
			if (s.equals("")) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Hands out the live model, so rows read or changed through it are the same rows the table
	 * shows.
	 */
	public DefaultTableModel getMiscPropsTable() {
		return advancedPropsTableModel;
	}

}
