package unnamed;

import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.solenoids.Solenoid;

import javax.swing.table.AbstractTableModel;

/**
 * Child model of one solenoid row: a row per valve and a column per solenoid parameter. Column 0
 * is the valve number; the other columns are edited through the solenoid.
 */
@SuppressWarnings("serial")
public class SolenoidTableModel extends AbstractTableModel {

	private final Solenoid solenoid;

	public SolenoidTableModel(Solenoid solenoid) {
		this.solenoid = solenoid;
	}

	public Solenoid getSolenoid() {
		return solenoid;
	}

	@Override
	public int getRowCount() {
		return solenoid.getValves().size();
	}

	@Override
	public int getColumnCount() {
		return solenoid.getParameterCount();
	}

	@Override
	public String getColumnName(int column) {
		return solenoid.getParameterNames()[column];
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return solenoid.getParameterClasses()[column];
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return column > 0;
	}

	@Override
	public Object getValueAt(int row, int column) {
		return solenoid.getValueAt(row, column);
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		MainFrame.getInstance().markModified();
		solenoid.setValueAt(value, row, column);
		fireTableCellUpdated(row, column);
	}
}
