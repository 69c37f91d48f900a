/*
 * Supplies the file-name cell editor for EDITOR_FILE_CHOOSER properties. It builds a non-editable
 * FileChooserComboBox that keeps this editor, so the popup reaches the panel's pictureFileChooser
 * through factory.panel.
 */
package unnamed;

import com.jidesoft.combobox.FileNameChooserExComboBox;
import com.jidesoft.grid.FileNameCellEditor;

class FileChooserCellEditor extends FileNameCellEditor {

	final FileChooserFactory factory;
	FileChooserCellEditor(final FileChooserFactory factory) {
		super();
		this.factory = factory;
	}
	
	protected FileNameChooserExComboBox createFileNameChooserComboBox() {
		FileNameChooserExComboBox fileNameChooser = new FileChooserComboBox(this);
		fileNameChooser.setEditable(false);

		return fileNameChooser;
	}
	
}
