/*
 * Cell editor factory for the MULTI_STATE_SELECTOR context; each create call returns a new
 * StringComboCellEditor.
 */
package unnamed;

import com.jidesoft.grid.CellEditorFactory;

import javax.swing.CellEditor;

class StringComboFactory implements CellEditorFactory {
	final PropertyEditorPanel panel;
	StringComboFactory(final PropertyEditorPanel panel) {
		this.panel = panel;
	}

	@Override
	public CellEditor create() {
		return new StringComboCellEditor(this);
	}
	
}
