/*
 * Cell editor factory for the COLOR_SELECTOR context; each create call returns a new
 * ColorSelectorCellEditor tied to this panel.
 */
package unnamed;

import com.jidesoft.grid.CellEditorFactory;

import javax.swing.CellEditor;

class ColorSelectorFactory implements CellEditorFactory {
	final PropertyEditorPanel panel;
	ColorSelectorFactory(final PropertyEditorPanel panel) {
		this.panel = panel;
	}

	@Override
	public CellEditor create() {
		return new ColorSelectorCellEditor(this);
	} 
	
}
