/*
 * Shows a read-only path field with a Browse button that picks a CSV file, either as a source to
 * read or as a destination to save, as fixed by the constructor flag. The chosen absolute path
 * goes into the field, its folder is stored as the shared tag-values directory preference, and the
 * optional listener is notified. getPath then returns the trimmed text, or null when the field is
 * empty.
 */
package unnamed;

import com.renlalio.apps.ui.DriveChooser;
import com.renlalio.apps.util.AppSettings;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileNameExtensionFilter;

public class FilePathPanel extends JPanel
{
    private final JTextField pathField;
    private final JButton browseButton;
    private final boolean saveMode;
    private ChangeListener changeListener;

    public FilePathPanel(boolean saveMode)
    {
        this.saveMode = saveMode;
        setLayout(new BorderLayout(5, 0));
        setBorder(BorderFactory.createTitledBorder(saveMode ? "Save Location" : "Source File"));

        pathField = new JTextField();
        // The field is not editable, so the path only changes through browse, which keeps the
        // preference and listener updates in step with the field.
        pathField.setEditable(false);
        pathField.setPreferredSize(new Dimension(300, 25));

        browseButton = new JButton("Browse...");
        browseButton.addActionListener(e -> browse());

        add(pathField, BorderLayout.CENTER);
        add(browseButton, BorderLayout.EAST);
    }

    private void browse()
    {
        String iconPath = saveMode ? "apps/images/export.png" : "apps/images/import.png";

        String defaultDir = AppSettings.getTagValuesDir();

        DriveChooser chooser = new DriveChooser(defaultDir, ResourceLoader.loadImageResource(iconPath));

        String currentPath = pathField.getText().trim();
        if (!currentPath.isEmpty())
        {
            File currentFile = new File(currentPath);
            // A directory is not preselected, so the chooser stays in the preference folder
            // instead.
            if (!currentFile.isDirectory())
            {
                chooser.setSelectedFile(currentFile);
            }
        }

        chooser.setFileFilter(new FileNameExtensionFilter("CSV Files (*.csv)", "csv"));
        // Always an open-style dialog; the approve button is labelled "Select"
        chooser.setDialogType(JFileChooser.OPEN_DIALOG);
        chooser.setDialogTitle(saveMode ? "Save Tag Values" : "Open Tag Values File");

        int result = chooser.showDialog(this, "Select");

        if (result == JFileChooser.APPROVE_OPTION)
        {
            File selected = chooser.getSelectedFile();
            // Only save mode appends the extension, and the check ignores case: "report" becomes
            // "report.csv", while "Data.CSV" is kept; in open mode the file is taken exactly as
            // chosen.
            if (saveMode && !selected.getName().toLowerCase().endsWith(".csv"))
            {
                selected = new File(selected.getAbsolutePath() + ".csv");
            }
            pathField.setText(selected.getAbsolutePath());
            // Remembers the folder so the next chooser that reads the same preference opens there.
            AppSettings.setTagValuesDir(selected.getParent());
            if (changeListener != null)
            {
                changeListener.stateChanged(new ChangeEvent(this));
            }
        }
    }

    public void setChangeListener(ChangeListener listener)
    {
        this.changeListener = listener;
    }

    /**
     * Whitespace-only text counts as no path and returns null rather than an empty string.
     */
    public String getPath()
    {
        String path = pathField.getText().trim();
        if (path.isEmpty())
        {
            return null;
        }
        return path;
    }

    public boolean hasPath()
    {
        return getPath() != null;
    }
}
