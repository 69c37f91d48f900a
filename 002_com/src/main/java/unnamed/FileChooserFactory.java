/*
 * Cell editor factory for the EDITOR_FILE_CHOOSER context; each create call returns a new
 * FileChooserCellEditor.
 */
package unnamed;

import com.jidesoft.grid.CellEditorFactory;

import javax.swing.CellEditor;

class FileChooserFactory implements CellEditorFactory {
	final PropertyEditorPanel panel;
	FileChooserFactory(final PropertyEditorPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public CellEditor create() {
		return new FileChooserCellEditor(this);
	}
	
}
