/*
 * Lets the user choose a target file and whether to include the project, then writes the current
 * project as a zipped .adprx PSLoader package. The path field starts from the export folder in the
 * app settings plus the project file name, and only Browse changes it; Browse also stores the
 * chosen folder. OK checks the path and asks before overwriting. It then saves the project into a
 * temporary folder and zips that folder to the target inside a busy task, after which the dialog
 * is disposed.
 */
package unnamed;

import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.BusyIndicator;
import com.renlalio.apps.ui.DontShowAgainPanel;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.system.AdcSystem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

public class PsLoaderExportDialog extends BaseDialog {

   /**
    * Static, so once the user ticks "don't show again" the warning stays off for every later
    * dialog in this run. It is not written to preferences.
    */
   private static boolean showProjectWarning = true;

   private JTextField pathField;
   private JCheckBox includeProjectBox;
   private JButton browseButton, okButton;

   public PsLoaderExportDialog(Window owner) {
      super(owner);

      buildLayout();
      setTitle("PSLoader Export");
   }

   private void buildLayout() {
      okButton = new JButton("OK");
      JButton btnCancel = new JButton("Cancel");
      JButton helpButton = new JButton("Help");
      HelpManager.bindHelpButton(getRootPane(), helpButton, "PS_Loader_Utility");
      addEastButton(okButton);
      makeDefaultButton(okButton);
      addEastButton(btnCancel);
      bindCloseButton(btnCancel);
      addEastButton(helpButton);
      setResizable(false);

      addWindowListener(new WindowAdapter() {
         @Override
         public void windowClosing(WindowEvent e) {
            dispose();
         }
      });

      okButton.addActionListener((evt) -> exportFile(evt));
      btnCancel.addActionListener((evt) -> dispose());

      JPanel mainPanel = new JPanel(new GridBagLayout());
      mainPanel.setBorder(BorderFactory.createTitledBorder("Downloader Export Options"));
      getContentPane().add(mainPanel, BorderLayout.CENTER);
      includeProjectBox = new JCheckBox("Include User Project");
      // Warns only when the box becomes unchecked. setSelected below does not fire action
      // listeners, so the initial check shows no warning.
      includeProjectBox.addActionListener((evt) -> {
         if (showProjectWarning && ! includeProjectBox.isSelected()) {
            DontShowAgainPanel panel =
                  new DontShowAgainPanel("Warning: Project upload and monitoring will be unavailable when not including the project.");
            JOptionPane.showMessageDialog(UiUtils.mainFrame(), panel, "Warning", JOptionPane.WARNING_MESSAGE);
            showProjectWarning = ! panel.isDontShowChecked();
         }
      });
      includeProjectBox.setSelected(true);
      mainPanel.add(includeProjectBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 10, 8, 5), 0, 0));
      mainPanel.add(new JLabel("Save Location"), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
      browseButton = new JButton("Browse");
      browseButton.addActionListener((evt) -> browseForFile(evt));
      pathField = new JTextField();
      pathField.setColumns(40);
      // Read-only, so the path comes only from the default or from the file chooser, and the
      // chooser adds the extension.
      pathField.setEditable(false);
      // The pattern's dot matches any character and the group is optional. So "Line1.adpro"
      // becomes "Line1.adprx", and a name without that suffix, such as "Line1", gets ".adprx"
      // appended.
      pathField.setText(Path.of(AppSettings.getPslExportDir(),
            AdcSystem.getProject().getFileName().replaceFirst("(.adpro)?$", ".adprx")).toString());
      mainPanel.add(pathField, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(0, 20, 10, 5), 0, 0));
      mainPanel.add(browseButton, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(0, 5, 10, 10), 0, 0));

      pack();
   }

   private void browseForFile(final ActionEvent evt) {
      final JFileChooser chooser = new JFileChooser();
      chooser.setDialogTitle("Select Location");
      chooser.setApproveButtonText("Select");
      chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
      chooser.setSelectedFile(new File(pathField.getText()));
      String extension = ".adprx";
      chooser.setFileFilter(new FileNameExtensionFilter("PSLoader File(s)", extension.substring(1)));
      int action = chooser.showOpenDialog(UiUtils.mainFrame());
      if (action == JFileChooser.APPROVE_OPTION) {
         final File selectedFile = chooser.getSelectedFile();
         if (! selectedFile.isDirectory()) {
            extension = ".adprx";
            // This comparison is case sensitive: a chosen "plant" becomes "plant.adprx", while
            // "plant.adprx" is kept as it is.
            if (selectedFile.getAbsolutePath().endsWith(extension)) {
               pathField.setText(selectedFile.getAbsolutePath());
            } else {
               pathField.setText(selectedFile.getAbsolutePath() + extension);
            }
            // Saves the chosen file's parent folder through AppSettings. Selecting a directory
            // leaves both the field and the setting unchanged.
            AppSettings.setPslExport(selectedFile.getParent());
         }
      }
   }

   private void exportFile(final ActionEvent evt) {
      final String exportFileName = pathField.getText();
      if (exportFileName.isEmpty()) {
         MessageDialogs.showError("A valid file path is required.", "Error");
         return;
      }
      Path exportPath = Path.of(exportFileName);
      // Checked before the existence test, so a directory gets an error rather than an overwrite
      // prompt.
      if (Files.isDirectory(exportPath)) {
         JOptionPane.showMessageDialog(UiUtils.mainFrame(), "The file name exists as a directory", "Error", JOptionPane.ERROR_MESSAGE);
         return;
      }

      if (Files.exists(exportPath)) {
         // Ask before overwriting an existing file.
         int verifyCreate = JOptionPane.showConfirmDialog(UiUtils.mainFrame(),
               "File already exists. Do you want to overwrite the file?",
               "Warning", JOptionPane.OK_CANCEL_OPTION);
         if (verifyCreate != JOptionPane.OK_OPTION) {
            return;
         }
      }

      // Read on the event thread before the busy task starts, so the task uses the box's state at
      // the moment OK was pressed.
      boolean includeProject = includeProjectBox.isSelected();
      BusyIndicator.showBusyTask(this, "Exporting PSLoader Files...", true, () -> {
         File tmpDir = null;
         try {
            // The temp folder is removed in every case. Failures are logged and reported to the
            // user, and the dialog still closes.
            tmpDir = Files.createTempDirectory("psl").toFile();
            ProjectFileFacade facade = new ProjectFileFacade();
            Component comp = (Component) evt.getSource();
            // Writes the current project into the temporary folder, passing the checkbox state.
            // Nothing is zipped unless this returns true.
            boolean saved = facade.saveProject(SwingUtilities.getRoot(comp), tmpDir,
                  AdcSystem.getProject(), includeProject,
                  2);
            if (saved) {
               String destZip = exportFileName;
               // Drops an existing extension in any letter case and appends the lowercase one, so
               // "Plant.ADPRX" is written as "Plant.adprx".
               if (destZip.toLowerCase().endsWith(".adprx")) {
                  destZip = destZip.substring(0, destZip.length() - ".adprx".length());
               }
               destZip = destZip + ".adprx";
               // A non-zero result from zip counts as a failure. The error dialog is queued with
               // invokeLater because this code runs inside the busy task.
               if (ProjectLoader.zip(tmpDir.getPath(), destZip,
                     ProjectLoader.ProjectType.PSLOADER) != 0) {
                  SwingUtilities.invokeLater(() -> MessageDialogs.showError(
                        "The PSLoader export file was not written.", "Error"));
               }
            }
         } catch (Exception e) {
            AppLogger.logError(e);
            SwingUtilities.invokeLater(() -> MessageDialogs.showError(
                  "The PSLoader export failed: " + e.getMessage(), "Error"));
         } finally {
            FileUtils2.delete(tmpDir);
         }
      });
      dispose();
   }
}
