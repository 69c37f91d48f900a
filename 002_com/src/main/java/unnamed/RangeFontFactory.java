/*
 * Cell editor factory for the VISIBLE_RANGE_SELECTOR context; each create call returns a new
 * RangeFontNameCellEditor.
 */
package unnamed;

import com.jidesoft.grid.CellEditorFactory;

import javax.swing.CellEditor;

class RangeFontFactory implements CellEditorFactory {
	final PropertyEditorPanel panel;
	RangeFontFactory(final PropertyEditorPanel panel) {
		this.panel = panel;
	}

	@Override
	public CellEditor create() {
		return new RangeFontNameCellEditor(this);
	}
	
}
