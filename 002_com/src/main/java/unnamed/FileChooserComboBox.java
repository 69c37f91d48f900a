/*
 * Provides a file-name combo box whose popup is a new FileChooserPanelImpl titled "Choose a file",
 * opened from the current selection. Keeping the editor lets that popup reach the panel's picture
 * chooser.
 */
package unnamed;

import com.jidesoft.combobox.FileChooserPanel;
import com.jidesoft.combobox.FileNameChooserExComboBox;
import com.jidesoft.combobox.PopupPanel;

class FileChooserComboBox extends FileNameChooserExComboBox {

	final FileChooserCellEditor editor;
	FileChooserComboBox(final FileChooserCellEditor editor) {
		super();
		this.editor = editor;
	}

	public PopupPanel createPopupComponent() {
		// With no selection the popup starts from an empty path; otherwise it starts from the
		// selection's string form.
		String filePath = "";
		if (getSelectedItem() != null) {
			filePath = getSelectedItem() + "";
		}
		FileChooserPanel fileChooserPanel = new FileChooserPanelImpl(this, filePath);
		fileChooserPanel.setTitle("Choose a file");

		return fileChooserPanel;
	}
	
}
