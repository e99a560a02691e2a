import javax.swing.table.DefaultTableModel;

/**
 * Table model in which every cell is editable; it keeps its owning collector.
 */
class DataCollectorTableModel2 extends DefaultTableModel {
  private final DataCollector owner;

  DataCollectorTableModel2(DataCollector owner, Object[][] data, Object[] columnNames) {
    super(data, columnNames);
    this.owner = owner;
  }

  public boolean isCellEditable(int row, int column) {
    return true;
  }
}
