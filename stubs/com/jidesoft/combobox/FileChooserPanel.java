// Stand-in for the commercial JIDE class com.jidesoft.combobox.FileChooserPanel (not on Maven Central): chooses a file name with a JFileChooser for a FileNameChooserExComboBox.
package com.jidesoft.combobox;

import java.io.File;

import javax.swing.JFileChooser;

public class FileChooserPanel extends PopupPanel {

    private final String currentDirectoryPath;

    public FileChooserPanel() {
        this("");
    }

    public FileChooserPanel(String currentDirectoryPath) {
        this.currentDirectoryPath = currentDirectoryPath == null ? "" : currentDirectoryPath;
        setNeedButtons(false);
    }

    /** The path the chooser starts from. */
    public String getCurrentDirectoryPath() {
        return currentDirectoryPath;
    }

    /** The chooser shown; by default one opened at the current path. */
    protected JFileChooser createFileChooser() {
        JFileChooser chooser = new JFileChooser();
        if (!currentDirectoryPath.isEmpty()) {
            File current = new File(currentDirectoryPath);
            chooser.setCurrentDirectory(current.isDirectory() ? current : current.getParentFile());
            if (current.isFile()) {
                chooser.setSelectedFile(current);
            }
        }
        return chooser;
    }

    /** Shows the chooser over the combo box and, when a file is approved, makes its path the combo box's value. */
    void choose(AbstractComboBox comboBox) {
        JFileChooser chooser = createFileChooser();
        if (getTitle() != null) {
            chooser.setDialogTitle(getTitle());
        }
        if (chooser.showOpenDialog(comboBox) == JFileChooser.APPROVE_OPTION && chooser.getSelectedFile() != null) {
            setSelectedObject(chooser.getSelectedFile().getPath());
            comboBox.commitValue(getSelectedObject());
        }
    }
}
