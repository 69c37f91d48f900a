/*
 * Cell editor factory for the FOREGROUND_OPTION_SELECTOR context; each create call returns a new
 * ForegroundFontNameCellEditor.
 */
package unnamed;

import com.jidesoft.grid.CellEditorFactory;

import javax.swing.CellEditor;

class ForegroundFontFactory implements CellEditorFactory {
	final PropertyEditorPanel panel;
	ForegroundFontFactory(final PropertyEditorPanel panel) {
		this.panel = panel;
	}

	@Override
	public CellEditor create() {
		return new ForegroundFontNameCellEditor(this);
	}
	
}
