/*
 * Cell editor factory for the COMBO_SELECTOR context; each create call returns a new
 * ComboFontNameCellEditor reading this panel.
 */
package unnamed;

import com.jidesoft.grid.CellEditorFactory;

import javax.swing.CellEditor;

class ComboFontFactory implements CellEditorFactory {
	final PropertyEditorPanel panel;
	ComboFontFactory(final PropertyEditorPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public CellEditor create() {
		return new ComboFontNameCellEditor(this);
	}
	
}
