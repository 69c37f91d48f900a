/*
 * Supplies the file-name editor for SOUND_FILE_SELECTOR properties. It builds an editable
 * SoundFileComboBox, so a path can be typed or picked through the panel's soundFileChooser.
 */
package unnamed;

import com.jidesoft.combobox.FileNameChooserExComboBox;
import com.jidesoft.grid.FileNameCellEditor;

class SoundFileCellEditor extends FileNameCellEditor {

	final SoundFileFactory factory;
	SoundFileCellEditor(final SoundFileFactory factory) {
		super();
		this.factory = factory;
	}
	
	protected FileNameChooserExComboBox createFileNameChooserComboBox() {
		final FileNameChooserExComboBox fileNameChooser = new SoundFileComboBox(this);
		fileNameChooser.setEditable(true);

		return fileNameChooser;
	}
	
}
