/*
 * Cell editor factory for FileNameCellEditor.CONTEXT; each create call returns a new
 * ImageFileCellEditor.
 */
package unnamed;

import com.jidesoft.grid.CellEditorFactory;

import javax.swing.CellEditor;

class ImageFileFactory implements CellEditorFactory {
	final PropertyEditorPanel panel;
	ImageFileFactory(final PropertyEditorPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public CellEditor create() {
		return new ImageFileCellEditor(this);
	}
	
}
