import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/* Attempt to make a model that can make it look like there are
   always 6 rows in the table. */

public class AppBuilderClassTableModel extends DefaultTableModel {

	/**
	 * This is the number of placeholder rows kept below the real ones; setNumberOfFakes changes
	 * it.
	 */
	private int NUM_FAKES = 6;
	private int numRealRows = 0;
	private int numFakeRows = NUM_FAKES;
	private int numRowsAdded = 0;
	private boolean debug = true;

	public AppBuilderClassTableModel(Object[] columnNames, int numRows) {
		super(columnNames, numRows);
		numRowsAdded = super.getRowCount();
		System.out.println("Number of rows initially added: " + numRowsAdded + ".");
	}
	
	public Object getValueAt(int row, int column) {
		return super.getValueAt(row, column);
	}
	
	public void removeRow(int row) {
		if (numRealRows <= NUM_FAKES) {
			super.removeRow(row);
			super.insertRow(numRealRows-1, new Vector());
			numRealRows--;
			numFakeRows++;
		} else {
			super.removeRow(row);
			numRealRows--;
		}
	}
		
	/**
	 * The table sees the underlying rows, placeholders included, as DefaultTableModel keeps its
	 * data at this size; while debug is true, every call prints the counts.
	 */
	public int getRowCount() {
		if (debug) printDebug();
		return super.getRowCount();
	}

	public void addRow(Vector rowData) {
		// Below the placeholder count, one placeholder is removed and the new row is inserted
		// after the last real row, keeping the underlying total unchanged. With 2 real rows, row 2
		// is removed and the data goes in at index 2.
		if (numRealRows < NUM_FAKES) {
			super.removeRow(numRealRows);
			super.insertRow(numRealRows, rowData);
			numRealRows++;
			numFakeRows--;
		} else {
			// DefaultTableModel.addRow goes through insertRow below, which counts the row.
			super.addRow(rowData);
		}
	}
	
	public void insertRow(int row, Vector rowData) {
		if (numRealRows < NUM_FAKES) {
			super.removeRow(numRealRows);
			super.insertRow(row, rowData);
			numRealRows++;
			numFakeRows--;
		} else {
			super.insertRow(row, rowData);
			numRealRows++;
		}
	}
	
	/**
	 * While real rows are fewer than the placeholder count, only real rows are editable; after
	 * that, every row is.
	 */
	public boolean isCellEditable(int row, int column) {
		if (numRealRows < NUM_FAKES) {
			if (row < numRealRows) {
				return true;
			} else {
				return false;
			}
		}
		return true;
	}
		
	public void setNumberOfFakes(int numFakes) {
		numFakeRows = numFakes;
		NUM_FAKES = numFakes;
	}
	
	public int getNumberOfFakes() {
		return NUM_FAKES;
	}
	
	private void printDebug() {
		System.out.println("Actual getRowCount: " + super.getRowCount() + ".");
		System.out.println("numRealRows: " + numRealRows + ".");
		System.out.println("numFakeRows: " + numFakeRows +".");
	}
}
