/*
 * Cell editor factory for the INTEGER_COMBO_SELECTOR context; each create call returns a new
 * IntegerComboCellEditor.
 */
package unnamed;

import com.jidesoft.grid.CellEditorFactory;

import javax.swing.CellEditor;

class IntegerComboFactory implements CellEditorFactory {
	final PropertyEditorPanel panel;
	IntegerComboFactory(final PropertyEditorPanel panel) {
		this.panel = panel;
	}

	@Override
	public CellEditor create() {
		return new IntegerComboCellEditor(this);
	}

}
