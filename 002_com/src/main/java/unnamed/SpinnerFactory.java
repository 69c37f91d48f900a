/*
 * Cell editor factory for the DATATYPE_SENSITIVE_SPINNER context; each create call returns a new
 * ValidatingSpinnerCellEditor.
 */
package unnamed;

import com.jidesoft.grid.CellEditorFactory;

import javax.swing.CellEditor;

class SpinnerFactory implements CellEditorFactory {

	final PropertyEditorPanel panel;
	SpinnerFactory(final PropertyEditorPanel panel) {
		this.panel = panel;
	}

	@Override
	public CellEditor create() {
		return new ValidatingSpinnerCellEditor(this);
	}
	
}
