/*
 * Provides the integer spinner editor for DATATYPE_SENSITIVE_SPINNER properties. It refuses to
 * finish an edit whose value the selected widget rejects.
 */
package unnamed;

import com.jidesoft.grid.SpinnerCellEditor;

import java.awt.Component;

import javax.swing.JTable;

class ValidatingSpinnerCellEditor extends SpinnerCellEditor {

	final SpinnerFactory factory;
	ValidatingSpinnerCellEditor(final SpinnerFactory factory) {
		super();
		this.factory = factory;
	}

	@Override
	public Component getTableCellEditorComponent(final JTable table,
		final Object value, final boolean isSelected, final int row, final int column) {
		return super.getTableCellEditorComponent(table, value, isSelected, row, column);
	}

	@Override
	public boolean stopCellEditing() {
		// The spinner value is checked with selectedWidget.verifyValue before the base commit. On
		// false the edit stays open, and PropertyEditorPanel.stopEditing then cancels it.
		final Object result = super.getCellEditorValue();
		final Integer value = (Integer)result;

		if (! this.factory.panel.selectedWidget.verifyValue(value))
			return false;
		return super.stopCellEditing();
	}

	@Override
	public Object getCellEditorValue() {
		final Object result = super.getCellEditorValue();
		final Integer value = (Integer)result;
		// The Integer is unboxed and boxed again, so the result is still an Integer equal to the
		// spinner value.
		return (int) value;
	}
	
}
