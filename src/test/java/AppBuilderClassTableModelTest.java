/*
 * Checks that an AppBuilderClassTableModel built with six placeholder rows fills them first, grows
 * past them, and gets a placeholder back when removals drop below six real rows.
 */
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class AppBuilderClassTableModelTest {

	private Vector row(String entry) {
		Vector row = new Vector();
		row.add(entry);
		return row;
	}

	@Test
	public void realRowsFillThePlaceholdersGrowPastThemAndGiveThemBack() {
		AppBuilderClassTableModel model = new AppBuilderClassTableModel(new Object[] {""}, 6);
		for (int i = 0; i < 7; i++)
			model.addRow(row("r" + i));
		model.removeRow(0);
		model.removeRow(0);
		model.insertRow(0, row("first"));
		model.removeRow(0);

		Vector entries = new Vector();
		for (int i = 0; i < model.getRowCount(); i++)
			entries.add(model.getValueAt(i, 0));
		// Seven adds fill six placeholders and add one row; two removals leave r2 to r6 plus one
		// null placeholder, and insert-then-remove returns there.
		assertEquals(Arrays.asList("r2", "r3", "r4", "r5", "r6", null), entries);
	}
}
