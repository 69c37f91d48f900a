/*
 * Cell editor factory for the SOUND_FILE_SELECTOR context; each create call returns a new
 * SoundFileCellEditor.
 */
package unnamed;

import com.jidesoft.grid.CellEditorFactory;

import javax.swing.CellEditor;

class SoundFileFactory implements CellEditorFactory {
	final PropertyEditorPanel panel;
	SoundFileFactory(final PropertyEditorPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public CellEditor create() {
		return new SoundFileCellEditor(this);
	}
	
}
