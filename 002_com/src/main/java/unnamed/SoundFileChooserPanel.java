/*
 * Provides a popup panel that hands out the panel's single soundFileChooser, which shows
 * directories and wav or mp3 files. The chooser's current directory is reset to this popup's
 * directory path on each request.
 */
package unnamed;

import com.jidesoft.combobox.FileChooserPanel;

import java.io.File;

import javax.swing.JFileChooser;

class SoundFileChooserPanel extends FileChooserPanel {

	final SoundFileComboBox comboBox;
	SoundFileChooserPanel(final SoundFileComboBox comboBox, final String filePath) {
		super(filePath);
		this.comboBox = comboBox;

	}

	@Override
	protected JFileChooser createFileChooser() {
		this.comboBox.editor.factory.panel.soundFileChooser.setCurrentDirectory(new File(getCurrentDirectoryPath()));

		// The same path is also set as the selected file; an exception here is printed and the
		// shared chooser is still returned.
		try {
			final File selectedFile = new File(getCurrentDirectoryPath());
			this.comboBox.editor.factory.panel.soundFileChooser.setSelectedFile(selectedFile);
		}
		catch (Exception e) {
			System.out.println(e.getMessage());
		}
		
		return this.comboBox.editor.factory.panel.soundFileChooser;
	}
	
}
