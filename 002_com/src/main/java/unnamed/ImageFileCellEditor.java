/*
 * Supplies the file-name editor registered under FileNameCellEditor.CONTEXT. It builds an editable
 * ImageFileComboBox, so a path can be typed or picked through the panel's imageFileChooser.
 */
package unnamed;

import com.jidesoft.combobox.FileNameChooserExComboBox;
import com.jidesoft.grid.FileNameCellEditor;

class ImageFileCellEditor extends FileNameCellEditor {

	final ImageFileFactory factory;
	ImageFileCellEditor(final ImageFileFactory factory) {
		super();
		this.factory = factory;
	}
	
	protected FileNameChooserExComboBox createFileNameChooserComboBox() {
		final FileNameChooserExComboBox fileNameChooser = new ImageFileComboBox(this);
		fileNameChooser.setEditable(true);

		return fileNameChooser;
	}
	
}
