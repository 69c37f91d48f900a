/*
 * Collects a data-type selection and a CSV path, then runs performWrite on the Write click as a
 * chain of guarded steps, each of which either shows a message and returns or passes a narrower
 * entry list to the next step. Entries that survive type filtering and validation go to a
 * TagWriteThread, and its listener callbacks drive the status label, the progress bar and the
 * final dialogs. The writeThread field is the only state shared by the write and Cancel paths, and
 * it stays null until a write starts. A completed write and Cancel both dispose the dialog, while
 * an error leaves it open for another attempt.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTagDefine;
import com.renlalio.data.UserAccountList;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Modal dialog that writes tag values from a CSV file to the CPU.
 * <p>
 * The user selects one or more AdcTagDefine.TagDataType values with
 * DataTypeSelectorPanel and picks a CSV file with FilePathPanel, then
 * presses Write.  TagWriteDialog reads the CSV, filters to the selected
 * data types, validates every entry against the project tags and their
 * System IDs, and finally hands the filtered list to a background
 * TagWriteThread.
 * <p>
 * On completion the dialog shows a short info alert; any entries that
 * TagWriteThread skipped as read-only are shown with
 * TagValueReportDialog.
 */
public class TagWriteDialog extends JDialog
{
    /**
     * Supplies the chosen AdcTagDefine.TagDataType values; its hasSelection result and change
     * listener gate the Write button.
     */
    private final DataTypeSelectorPanel dataTypePanel;
    private final FilePathPanel filePanel;

    private final JButton writeButton;
    private final JButton cancelButton;

    private final JProgressBar progressBar;
    private final JLabel statusLabel;

    /**
     * Assigned only when performWrite reaches its last step; cancelWrite checks it for null and
     * liveness before signalling.
     */
    private TagWriteThread writeThread;


    public TagWriteDialog(Frame owner)
    {
        super(owner, "Write Tag Values to CPU", true);
        setLayout(new BorderLayout(10, 10));

        dataTypePanel = new DataTypeSelectorPanel();
        // The initial selection leaves read-only types unchecked, because TagWriteThread returns
        // tags of a non-writable type as skipped issues and does not write them.
        dataTypePanel.deselectReadOnlyTypes();

        filePanel = new FilePathPanel(false);

        // Buttons

        writeButton = new JButton("Write");
        // Stays disabled until updateWriteEnabled sees both a selected type and a path; both
        // panels' change listeners re-run that check.
        writeButton.setEnabled(false);
        writeButton.addActionListener(ev -> performWrite());

        cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(ev -> cancelWrite());

        dataTypePanel.setChangeListener(ev -> updateWriteEnabled());
        filePanel.setChangeListener(ev -> updateWriteEnabled());

        // Button bar

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(writeButton);
        buttonPanel.add(cancelButton);

        // Progress bar (hidden until a write starts)

        progressBar = new JProgressBar();
        progressBar.setStringPainted(true);
        // Made visible in the launch step and hidden again by onError.
        progressBar.setVisible(false);

        // A single space rather than empty text gives the label a line height before any status
        // arrives, so the layout does not shift when the first progress text is set.
        statusLabel = new JLabel(" ");

        JPanel progressPanel = new JPanel(new BorderLayout(5, 5));
        progressPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
        progressPanel.add(statusLabel, BorderLayout.NORTH);
        progressPanel.add(progressBar, BorderLayout.CENTER);

        // Layout

        JPanel mainPanel = new JPanel(new BorderLayout(10, 10));
        mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        mainPanel.add(dataTypePanel, BorderLayout.CENTER);
        mainPanel.add(filePanel, BorderLayout.SOUTH);

        add(mainPanel, BorderLayout.CENTER);

        // South: progress + buttons stacked
        JPanel southPanel = new JPanel(new BorderLayout());
        southPanel.add(progressPanel, BorderLayout.CENTER);
        southPanel.add(buttonPanel, BorderLayout.SOUTH);
        add(southPanel, BorderLayout.SOUTH);

        setMinimumSize(new Dimension(600, 500));
        pack();

        // Runs after pack so it works from the packed size, and centring on the owner comes after
        // it so the final size is used.
        com.renlalio.apps.util.UiUtils.fitToScreen(this, 0.95);
        setLocationRelativeTo(owner);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        // Closing from the title bar goes through Cancel, so a running write is stopped too.
        addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent ev)
            {
                cancelWrite();
            }
        });
    }


    private void updateWriteEnabled()
    {
        // Only checks that a path string is present; whether the file exists is checked in
        // performWrite.
        writeButton.setEnabled(dataTypePanel.hasSelection() && filePanel.hasPath());
    }


    private void performWrite()
    {
        // 1. Gather selected data types
        if (!dataTypePanel.hasSelection())
        {
            JOptionPane.showMessageDialog(this, "Please select at least one data type.",
                "No Data Types Selected", JOptionPane.WARNING_MESSAGE);
            return;
        }

        // 2. Validate CSV file exists
        if (!filePanel.hasPath())
        {
            JOptionPane.showMessageDialog(this, "Please select a CSV file to import.",
                "No File Selected", JOptionPane.WARNING_MESSAGE);
            return;
        }

        File tagValueFile = new File(filePanel.getPath());
        // hasPath only means a path was entered, so a missing file is caught here before
        // CsvTagReader tries to open it.
        if (!tagValueFile.exists())
        {
            JOptionPane.showMessageDialog(this, "The selected file does not exist.",
                "File Not Found", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // 3. Read CSV
        CsvTagReader reader = new CsvTagReader();
        List<CsvTagReader.TagValueEntry> allEntries;
        try
        {
            // Only IOException is caught here, and its message goes straight into the alert text.
            allEntries = reader.read(tagValueFile);
        }
        catch (IOException e)
        {
            JOptionPane.showMessageDialog(this, "Error reading CSV file: " + e.getMessage(),
                "Read Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        if (allEntries.isEmpty())
        {
            JOptionPane.showMessageDialog(this, "The CSV file contains no tag value entries.",
                "Empty File", JOptionPane.WARNING_MESSAGE);
            return;
        }

        // 4. Filter to selected data types
        List<String> selectedTypeNames = dataTypePanel.getSelectedTypes()
            .stream()
            .map(AdcTagDefine.TagDataType::toString)
            .collect(Collectors.toList());

        List<CsvTagReader.TagValueEntry> filteredEntries = allEntries
            .stream()
            .filter(e -> selectedTypeNames.contains(e.getDataType()))
            .collect(Collectors.toList());

        if (filteredEntries.isEmpty())
        {
            JOptionPane.showMessageDialog(this, "No entries in the CSV file match the selected data types.",
                "No Matching Entries", JOptionPane.WARNING_MESSAGE);
            return;
        }

        // 5. Confirm project and CPU are available
        if (com.renlalio.apps.pac.util.ProjectManager.getCurrentProject() == null)
        {
            JOptionPane.showMessageDialog(this, "No project is currently open.",
                "No Project", JOptionPane.ERROR_MESSAGE);
            return;
        }

        UserAccountList userAccounts = com.renlalio.apps.pac.util.PlcSessionManager.getUserAccounts();
        // A missing or invalid CPU account list does not block the write: the user may continue,
        // and the checks below still run against the open project's tags.
        if (userAccounts == null || !userAccounts.isValid())
        {
            int result = JOptionPane.showConfirmDialog(this, "No project exists on the connected CPU.\n"
                    + "Tag names and System IDs cannot be verified.\n\n"
                    + "Do you want to continue?", "No CPU Project",
                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            if (result != JOptionPane.YES_OPTION)
            {
                return;
            }
        }

        // 6. Validate against the loaded TagDictionary
        List<CsvTagReader.ValidationIssue> invalidEntries;

        // Both callbacks look the tag up again with findTag, so an unknown name fails both the
        // existence check and the System ID check.
        CsvTagReader.Validator validator = new CsvTagReader.Validator()
        {
            @Override
            public boolean tagExists(String name)
            {
                return TagUtils.findTag(name) != null;
            }

            @Override
            public boolean matchesSystemId(String name, String systemId)
            {
                AdcAbstractTag tag = TagUtils.findTag(name);
                if (tag == null) return false;

                String tagSystemId = tag.getSystemId();
                // IDs match when both are null or the strings are equal; a tag with no ID never
                // matches a CSV ID, and a tag with ID "S1" never matches a null CSV ID.
                if (tagSystemId == null && systemId == null) return true;
                return tagSystemId != null && tagSystemId.equals(systemId);
            }
        };

        CsvTagReader.ReadResult readResult = reader.validate(filteredEntries, validator);

        // Only an explicit CANCEL outcome from the report stops the write; any other outcome goes
        // on with the valid entries.
        if (readResult.hasInvalidEntries())
        {
            invalidEntries = readResult.getInvalidEntries();

            // The cast holds because the owner is always the Frame passed to the constructor.
            TagValueReportDialog report = new TagValueReportDialog((Frame) getOwner(), invalidEntries);
            report.setVisible(true);

            if (report.getResult() == TagValueReportDialog.Outcome.CANCEL)
            {
                return;
            }
        }

        // 7. Get valid entries to write
        List<CsvTagReader.TagValueEntry> validEntries = readResult.getValidEntries();
        // Reached when every filtered entry failed validation and the user still chose to go on.
        if (validEntries.isEmpty())
        {
            JOptionPane.showMessageDialog(this, "No valid entries remain after validation. Write cancelled.",
                "No Valid Entries", JOptionPane.WARNING_MESSAGE);
            return;
        }

        // 8. Optional "write values to the CPU" confirmation
        if (com.renlalio.apps.util.AppSettings.isShowWriteTagValuesConfirm())
        {
            // One row per valid entry, with null fields shown as empty cells through emptyIfNull.
            List<String[]> confirmRows = new ArrayList<>(validEntries.size());

            for (CsvTagReader.TagValueEntry e : validEntries)
            {
                confirmRows.add(new String[] { emptyIfNull(e.getTagName()), emptyIfNull(e.getSystemId()),
                        emptyIfNull(e.getValue()) });
            }

            TagValueReportDialog confirm = new TagValueReportDialog((Frame) getOwner(), confirmRows,
                new String[] { "Tag Name", "System ID", "Value" }, "Confirm Write to CPU",
                "The following <b>" + confirmRows.size() + "</b> tag value(s) will be written to the CPU.<br>"
                        + "Continue with the write operation?",
                "show.write.tag.values.confirm", "tag_values_to_write.csv");

            confirm.setVisible(true);

            // Unlike the validation report, any outcome other than CONTINUE aborts here.
            if (confirm.getResult() != TagValueReportDialog.Outcome.CONTINUE)
            {
                return;
            }
        }

        // 9. Launch background write
        writeButton.setEnabled(false);
        progressBar.setVisible(true);

        // TagWriteThread delivers every callback through SwingUtilities.invokeLater, which is why
        // these methods update Swing components directly.
        writeThread = new TagWriteThread(validEntries, new TagWriteThread.WriteListener()
        {
            @Override
            public void onProgress(String statusText, int current, int total)
            {
                statusLabel.setText(statusText);
                // The maximum is set before the value because JProgressBar clamps a value to the
                // current range; setting the value first could cut it to an older, smaller
                // maximum.
                progressBar.setMaximum(total);
                progressBar.setValue(current);
            }

            @Override
            public void onComplete(int tagsWritten, List<TagWriteThread.TagWriteIssue> issues)
            {
                // tagsWritten counts only tags sent in batches, so entries that were not found,
                // were read-only or had no usable value are left out: 10 entries with 2 read-only
                // and 1 not found report 7 if the other values all parse.
                JOptionPane.showMessageDialog(TagWriteDialog.this,
                    tagsWritten + " tag values written to the CPU.",
                    "Write Complete", JOptionPane.INFORMATION_MESSAGE);

                if (issues != null && !issues.isEmpty())
                {
                    showSkippedTags(issues);
                }
                // Runs after the info alert is dismissed and any skipped-tag report has been
                // shown.
                dispose();
            }

            @Override
            public void onError(String message)
            {
                JOptionPane.showMessageDialog(TagWriteDialog.this,
                    "Error writing tag values: " + message,
                    "Error", JOptionPane.ERROR_MESSAGE);
                // Restores the pre-write controls so the user can retry without reopening the
                // dialog.
                writeButton.setEnabled(true);
                progressBar.setVisible(false);
                statusLabel.setText(" ");
            }
        });

        writeThread.start();
    }


    /**
     * Present the tags that TagWriteThread skipped because they are
     * read-only.
     */
    private void showSkippedTags(List<TagWriteThread.TagWriteIssue> issues)
    {
        // Each TagWriteIssue is copied field for field into a ValidationIssue so the same report
        // dialog used for validation failures can list the skipped tags.
        List<CsvTagReader.ValidationIssue> asIssues = issues.stream()
            .map(w -> new CsvTagReader.ValidationIssue(w.getTagName(), w.getDataType(),
                w.getReason()))
            .collect(Collectors.toList());

        TagValueReportDialog report = new TagValueReportDialog(
            (Frame) getOwner(),
            asIssues,
            "Skipped Read-Only Tags",
            "The following " + issues.size() + " tag(s) were not written because they are read-only:",
            new String[] { "Tag Name", "Data Type", "Reason" },
            true);
        report.setVisible(true);
    }


    private void cancelWrite()
    {
        // cancel only sets a flag, and dispose does not wait: the thread stops at its next flag
        // check, and a batch already inside writeTags finishes first.
        if (writeThread != null && writeThread.isAlive())
        {
            writeThread.cancel();
        }
        dispose();
    }


    private static String emptyIfNull(String value)
    {
        // Keeps the confirmation table free of null cells.
        return value == null ? "" : value;
    }
}
