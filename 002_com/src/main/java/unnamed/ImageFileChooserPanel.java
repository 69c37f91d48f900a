/*
 * Provides a popup panel that hands out the panel's single imageFileChooser, whose filter varies
 * with the selected widget's kind. The chooser's current directory is reset to this popup's
 * directory path on each request.
 */
package unnamed;

import com.jidesoft.combobox.FileChooserPanel;

import java.io.File;

import javax.swing.JFileChooser;

class ImageFileChooserPanel extends FileChooserPanel {
	
	final ImageFileComboBox comboBox;
	ImageFileChooserPanel(final ImageFileComboBox comboBox, final String filePath) {
		super(filePath);
		this.comboBox = comboBox;

	}

	@Override
	protected JFileChooser createFileChooser() {
		this.comboBox.editor.factory.panel.imageFileChooser.setCurrentDirectory(new File(getCurrentDirectoryPath()));

		try {
			final File selectedFile = new File(getCurrentDirectoryPath());
			this.comboBox.editor.factory.panel.imageFileChooser.setSelectedFile(selectedFile);
		}
		catch (Exception e) {
			System.out.println(e.getMessage());
		}
		
		return this.comboBox.editor.factory.panel.imageFileChooser;
	}
	
}
