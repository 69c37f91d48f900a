/*
 * Cell editor factory for the VISIBLE_BIT_SELECTOR context; each create call returns a new
 * VisibleBitFontNameCellEditor.
 */
package unnamed;

import com.jidesoft.grid.CellEditorFactory;

import javax.swing.CellEditor;

class VisibleBitFactory implements CellEditorFactory {
	final PropertyEditorPanel panel;
	VisibleBitFactory(final PropertyEditorPanel panel) {
		this.panel = panel;
	}

	@Override
	public CellEditor create() {
		return new VisibleBitFontNameCellEditor(this);
	}
	
}
