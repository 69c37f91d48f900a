/*
 * Modal dialog that lets the user pick data types and an output file, then reads tag values from
 * the CPU into a CSV file on a background TagValueReader. The Read button stays disabled until
 * both panels report a value. startRead checks those conditions again, and also the sync state
 * between the GUI project and the CPU project, before starting the reader. The reader reports back
 * through a ProgressListener that updates the status label and progress bar, closes the dialog on
 * success, or restores the controls on error. Cancel stops a running reader and always closes the
 * dialog.
 */
package unnamed;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.project.AdcProject;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class ReadTagValuesDialog extends JDialog {

    private final DataTypeSelectorPanel tagSelector;
    private final FilePathPanel fileLocationPanel;
    private final JButton readButton;
    private final JButton cancelButton;
    private final JProgressBar progressBar;
    private final JLabel statusLabel;

    // Background task reference
    private TagValueReader readTask;

    public ReadTagValuesDialog(Frame parent) {
        super(parent, "Read Tag Values from CPU", true);
        setLayout(new BorderLayout(10, 10));

        // Create components
        tagSelector = new DataTypeSelectorPanel();
        fileLocationPanel = new FilePathPanel(true);

        readButton = new JButton("Read");
        // Starts disabled because neither panel has a value yet; updateReadButton turns it on once
        // both do.
        readButton.setEnabled(false);
        readButton.addActionListener(e -> startRead());

        cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(e -> cancelRead());

        // Listen for changes to enable/disable read button
        tagSelector.setChangeListener(e -> updateReadButton());
        // Both panels report edits to the same check, so the button follows the current state of
        // both without the dialog keeping any flag of its own.
        fileLocationPanel.setChangeListener(e -> updateReadButton());

        // Main content panel
        JPanel contentPanel = new JPanel(new BorderLayout(10, 10));
        contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        contentPanel.add(tagSelector, BorderLayout.CENTER);
        contentPanel.add(fileLocationPanel, BorderLayout.SOUTH);
        add(contentPanel, BorderLayout.CENTER);

        // Bottom panel with buttons and progress bar
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(readButton);
        buttonPanel.add(cancelButton);

        progressBar = new JProgressBar();
        progressBar.setStringPainted(true);
        // Shown by startRead and hidden again by onError; the success path disposes the dialog
        // instead.
        progressBar.setVisible(false); // Hidden initially

        // A single space rather than an empty string keeps the label's preferred height, so the
        // layout does not jump when the first progress message arrives.
        statusLabel = new JLabel(" ");

        JPanel bottomPanel = new JPanel(new BorderLayout(5, 5));
        bottomPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
        bottomPanel.add(statusLabel, BorderLayout.NORTH);
        bottomPanel.add(progressBar, BorderLayout.CENTER);

        // Create a SOUTH panel that contains both the progress info and buttons
        JPanel southPanel = new JPanel(new BorderLayout());
        southPanel.add(bottomPanel, BorderLayout.CENTER);
        southPanel.add(buttonPanel, BorderLayout.SOUTH);
        add(southPanel, BorderLayout.SOUTH);

        // Dialog settings
        setMinimumSize(new Dimension(600, 500));
        pack();
        UiUtils.fitToScreen(this, 0.95);
        // Centring comes after pack and the screen fit so it uses the final size.
        setLocationRelativeTo(parent);

        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        // Closing from the title bar goes through Cancel, so a running read is stopped too.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                cancelRead();
            }
        });
    }

    private void updateReadButton() {
        // Enabled only when at least one data type is selected and a file path is set; with either
        // missing the button is off.
        readButton.setEnabled(tagSelector.hasSelection() && fileLocationPanel.hasPath());
    }

    private void startRead() {
        // Validate selection
        if (!tagSelector.hasSelection()) {
            JOptionPane.showMessageDialog(this,
                    "Please select at least one data type.",
                    "No Data Types Selected",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }

        if (!fileLocationPanel.hasPath()) {
            JOptionPane.showMessageDialog(this,
                    "Please select a file location.",
                    "No File Selected",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }

        // Check sync status and warn if out of sync
        AdcProject guiProject = ProjectManager.getCurrentProject();
        // Compares the open GUI project with the CPU project; only the out-of-sync and no-project
        // states stop or question the read.
        SyncState syncState = SyncState.resolve(guiProject, PlcSessionManager.getUserAccounts());

        switch (syncState) {
            // Listed first but still taken only for states not named below; Java picks the case by
            // value, not position, so those states go straight to the read.
            default:
                break;

            case OUT_OF_SYNC_SAME_PROJECT:
                // Project is the same but has changes not on CPU
                int continueChoice = JOptionPane.showConfirmDialog(this,
                        "The GUI project has changes that have not been transferred to the CPU.\n"
                                + "Tags that have been added or whose definitions have changed since the\n"
                                + "last transfer will not be readable from the CPU.\n\n"
                                + "Continue?",
                        "Project Out of Sync",
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.WARNING_MESSAGE);
                // Closing the confirm box or answering No both give a value other than YES_OPTION,
                // so only an explicit Yes goes on.
                if (continueChoice != JOptionPane.YES_OPTION) {
                    return;
                }
                break;

            case OUT_OF_SYNC_DIFFERENT_PROJECT:
                // Different project - cannot read tag values
                JOptionPane.showMessageDialog(this,
                        "The GUI project does not match the CPU project.\n"
                                + "They appear to be different projects.\n\n"
                                + "Cannot read tag values.",
                        "Project Mismatch",
                        JOptionPane.ERROR_MESSAGE);
                return;

            case NO_CPU_PROJECT:
                // No project on CPU - cannot read tag values
                JOptionPane.showMessageDialog(this,
                        "No project is loaded on the CPU.\n\n"
                                + "Cannot read tag values.",
                        "No CPU Project",
                        JOptionPane.ERROR_MESSAGE);
                return;
        }

        // Disable read button during operation
        readButton.setEnabled(false);
        progressBar.setVisible(true);

        // Start background read task
        readTask = new TagValueReader(
                tagSelector.getSelectedTypes(),
                new File(fileLocationPanel.getPath()),
                new TagValueReader.ProgressListener() {
                    @Override
                    public void onProgress(String message, int current, int total) {
                        // Uses current and total as given: with current 3 and total 12 the bar
                        // shows 25%.
                        statusLabel.setText(message);
                        progressBar.setMaximum(total);
                        progressBar.setValue(current);
                    }

                    @Override
                    public void onComplete(int totalTags) {
                        JOptionPane.showMessageDialog(ReadTagValuesDialog.this,
                                totalTags + " tag values saved to CSV file.",
                                "Read Complete",
                                JOptionPane.INFORMATION_MESSAGE);
                        // Success closes the dialog, so the controls are never reset on this path.
                        dispose(); // Close dialog on success
                    }

                    @Override
                    public void onError(String errorMessage) {
                        JOptionPane.showMessageDialog(ReadTagValuesDialog.this,
                                "Error reading tag values: " + errorMessage,
                                "Error",
                                JOptionPane.ERROR_MESSAGE);

                        // Re-enable controls
                        readButton.setEnabled(true);
                        progressBar.setVisible(false);
                        statusLabel.setText(" ");
                    }
                }
        );

        // The method returns right after this call; all further UI changes come from the listener
        // callbacks.
        readTask.start();
    }

    private void cancelRead() {
        // Only a reader that was started and is still running is cancelled; with none, Cancel just
        // closes the dialog.
        if (readTask != null && readTask.isAlive()) {
            readTask.cancel();
        }
        // Disposes right after requesting the cancel; the reader is not waited for.
        dispose();
    }
}
