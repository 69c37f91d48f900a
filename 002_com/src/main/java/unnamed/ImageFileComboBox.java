/*
 * Provides an editable image-path combo box whose popup is a new ImageFileChooserPanel titled
 * "Choose a file". It opens from the current selection's text, or from an empty path when nothing
 * is selected.
 */
package unnamed;

import com.jidesoft.combobox.FileChooserPanel;
import com.jidesoft.combobox.FileNameChooserExComboBox;
import com.jidesoft.combobox.PopupPanel;

class ImageFileComboBox extends FileNameChooserExComboBox {

	final ImageFileCellEditor editor;
	ImageFileComboBox(final ImageFileCellEditor editor) {
		super();
		this.editor = editor;
	}

	public PopupPanel createPopupComponent() {
		String filePath = "";
		if (getSelectedItem() != null) {
			filePath = getSelectedItem() + "";
		}
		FileChooserPanel userDefinedFileChooserPanel = new ImageFileChooserPanel(this, filePath);
		userDefinedFileChooserPanel.setTitle("Choose a file");

		return userDefinedFileChooserPanel;
	}
	
}
