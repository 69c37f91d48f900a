/*
 * Provides an editable sound-path combo box whose popup is a new SoundFileChooserPanel titled
 * "Choose a sound file". It opens from the current selection's text, or from an empty path when
 * nothing is selected.
 */
package unnamed;

import com.jidesoft.combobox.FileChooserPanel;
import com.jidesoft.combobox.FileNameChooserExComboBox;
import com.jidesoft.combobox.PopupPanel;

class SoundFileComboBox extends FileNameChooserExComboBox {

	final SoundFileCellEditor editor;
	SoundFileComboBox(final SoundFileCellEditor editor) {
		super();
		this.editor = editor;
	}

	public PopupPanel createPopupComponent() {
		String filePath = "";
		if (getSelectedItem() != null) {
			filePath = getSelectedItem() + "";
		}
		FileChooserPanel userDefinedFileChooserPanel = new SoundFileChooserPanel(this, filePath);
		userDefinedFileChooserPanel.setTitle("Choose a sound file");

		return userDefinedFileChooserPanel;
	}
	
}
