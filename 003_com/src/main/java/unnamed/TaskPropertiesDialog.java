/*
 * Modal dialog that shows a task's type, name, comment, author, run rule, colors and timestamps in
 * a two-column form, and writes every edited value back in one setBoundProperties call when OK is
 * pressed. Until then the task is not changed: the color buttons only recolor the dialog's own
 * ColorIcons, and OK reads the chosen colors back from them. A successful write closes the dialog.
 * A failed one keeps it open and reports whether the name is invalid or already taken. Cancel
 * closes without writing.
 */
package unnamed;

import com.renlalio.apps.formline.FilteredDocument;
import com.renlalio.apps.pac.util.ActionRegistry;
import com.renlalio.apps.pac.util.AppContext;
import com.renlalio.apps.pac.util.NameValidator;
import com.renlalio.apps.plaf.borg.icons.ColorIcon;
import com.renlalio.apps.ui.AdcDialog;
import com.renlalio.apps.ui.DialogHelper;
import com.renlalio.apps.ui.TextDocumentModel;
import com.renlalio.apps.ui.TransparencyColorChooser;
import com.renlalio.apps.util.WindowUtil;
import com.renlalio.common.model.project.AdcInterruptTask;
import com.renlalio.common.model.project.AdcTask;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Manipulates the properties of a task.
 */
public class TaskPropertiesDialog extends AdcDialog {

    /**
     * Opens the color chooser on the clicked button's ColorIcon and writes the choice back into
     * that same icon, which OK later reads; a cancelled or unchanged choice leaves the icon as it
     * was. The wire flag is passed straight through to the chooser.
     */
    private class ColorChooserAction extends AbstractAction {

        private boolean wire;

        ColorChooserAction(boolean wire) {
            this.wire = wire;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            JButton btn = (JButton) e.getSource();
            ColorIcon iconColor = (ColorIcon) btn.getIcon();
            Color newColor = TransparencyColorChooser.chooseColor(TaskPropertiesDialog.this, "Chooser Color",
                    iconColor.getColor(), wire);
            if (newColor != null && !newColor.equals(iconColor.getColor())) {
                iconColor.setColor(newColor);

            }
        }
    }

    private ColorIcon backgroundIcon;
    private ColorIcon wireIcon;
    private JTextField authorField;
    private JTextArea commentArea;
    private AdcTask task;
    private JTextField nameField;
    private BaseTypeComboBox scanOptionField;

    public TaskPropertiesDialog(Frame owner, AdcTask task) {
        super(owner);
        setModal(true);
        setName("TaskProperties");
        // The task must be set before the icons and layout are built, since both read from it.
        setTask(task);
        setTitle("Task Properties");   //$NON-NLS-1$
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        backgroundIcon = new ColorIcon(task.getBackgroundColor(), 24, 11);
        // Both icons are created for every task, so OK always has a wire color to pass even when
        // no wire button is shown; in that case it is the task's current value.
        wireIcon = new ColorIcon(task.getWireColor(), 24, 11);

        buildLayout();
        pack();
        setLocationRelativeTo(getOwner());
    }

    private void buildLayout() {
        JPanel p = new JPanel(new GridBagLayout());
        JComponent content = (JComponent) getContentPane();
        content.add(p, BorderLayout.CENTER);

        // Labels go in the left column and fields in the right; both constraint objects share one
        // row number, which is advanced before each new row by incrementing rcon.gridy and copying
        // it into lcon.gridy.
        GridBagConstraints lcon = new GridBagConstraints();
        GridBagConstraints rcon = new GridBagConstraints();
        lcon.gridy = 0;
        rcon.gridy = 0;
        lcon.anchor = GridBagConstraints.EAST;
        rcon.anchor = GridBagConstraints.WEST;
        rcon.fill = GridBagConstraints.HORIZONTAL;
        lcon.insets = new Insets(0, 0, 5, 5);
        rcon.insets = new Insets(0, 0, 5, 0);

        // The Type row exists only with this feature flag, so every later row sits one row lower
        // when the flag is on.
        if (FeatureFlags.Feature.STRUCTURED_TEXT.isEnabled()) {
            p.add(new JLabel("Type"), lcon);
            p.add(new JLabel(task.isLadderType() ? "Ladder" : "Structured Text"), rcon);

            lcon.gridy = ++rcon.gridy;
        }

        p.add(new JLabel("Name"), lcon);
        nameField = new JTextField();
        nameField.setDocument(new FilteredDocument(FilteredDocument.NAME_CHARS));
        nameField.setText(task.getTaskName());
        p.add(nameField, rcon);

        lcon.gridy = ++rcon.gridy;
        p.add(new JLabel("Comment"), lcon);
        JScrollPane scroll = new JScrollPane();
        scroll.setPreferredSize(new Dimension(200, 120));
        commentArea = new JTextArea();
        commentArea.setDocument(new TextDocumentModel(2048, true));
        commentArea.setLineWrap(true);
        commentArea.setTabSize(4);
        commentArea.setWrapStyleWord(true);
        commentArea.setText(task.getComment());
        scroll.setViewportView(commentArea);
        // Only the comment row takes both weights and fills both ways, so extra dialog space goes
        // to it; the values are reset right after so later rows stay compact.
        rcon.fill = GridBagConstraints.BOTH;
        rcon.weighty = 1.0;
        rcon.weightx = 1.0;
        p.add(scroll, rcon);

        rcon.fill = GridBagConstraints.HORIZONTAL;
        rcon.weighty = 0.0;
        rcon.weightx = 0.0;
        lcon.gridy = ++rcon.gridy;
        p.add(new JLabel("Author"), lcon);
        authorField = new JTextField();
        authorField.setDocument(new TextDocumentModel(128, true));
        authorField.setText(task.getAuthor());
        p.add(authorField, rcon);

        lcon.gridy = ++rcon.gridy;
        {
            p.add(new JLabel("Run Rule"), lcon);
        }
        scanOptionField = new BaseTypeComboBox();

        // Interrupt tasks under this flag get a single disabled choice whose value is 5, so the
        // run rule is shown but cannot be changed.
        if ((task instanceof AdcInterruptTask) && FeatureFlags.Feature.P1_1011_DR.isEnabled()) {

            scanOptionField.setItems(Arrays.asList("Interrupt Service Routines"), Arrays.asList(5));

            scanOptionField.setNewValue(getTask().getScanOption());
            scanOptionField.setEnabled(false);

        } else {

            // NOTE: This is done because the scan option order does not match the index order
            List<String> labs = Arrays.asList(
                    ResourceLoader.getText("apps/uilabels/AdcEditorPanel", "EVERY_SCAN_LBL"),
                    ResourceLoader.getText("apps/uilabels/AdcEditorPanel", "EVERY_SEC_LBL"),
                    ResourceLoader.getText("apps/uilabels/AdcEditorPanel", "FIRST_SCAN_LBL"),
                    ResourceLoader.getText("apps/uilabels/AdcEditorPanel", "WHEN_CALLED_LBL"),
                    ResourceLoader.getText("apps/uilabels/AdcEditorPanel", "DISABLE_TASK_LBL"));

            // Labels are paired by position with these values, so When Called maps to 4 and
            // Disable Task maps to 3; a task whose scan option is 3 opens with the Disable Task
            // label selected.
            scanOptionField.setItems(labs, Arrays.asList(0, 1, 2, 4, 3));

            scanOptionField.setNewValue(getTask().getScanOption());


        }
        p.add(scanOptionField, rcon);

        lcon.gridy = ++rcon.gridy;

        {
            p.add(new JLabel("Background"), lcon);
        }
        JButton backgroundBtn = new JButton();
        backgroundBtn.setName("background");
        backgroundBtn.setAction(new ColorChooserAction(false));
        backgroundBtn.setIcon(backgroundIcon);
        backgroundBtn.setMargin(new Insets(1, 1, 3, 1));
        // The color buttons keep their natural size. Fill returns to horizontal only in the ladder
        // branch below, so without a wire row the Created and Modified labels are also added with
        // no fill.
        rcon.fill = GridBagConstraints.NONE;
        p.add(backgroundBtn, rcon);

        lcon.gridy = ++rcon.gridy;
        // Only ladder tasks get a wire color row; the row number advances again inside the branch,
        // so non-ladder tasks leave no empty row.
        if (task.isLadderType()) {
            {
                p.add(new JLabel("Wire"), lcon);
            }
            JButton wireBtn = new JButton();
            wireBtn.setName("wire");
            wireBtn.setAction(new ColorChooserAction(true));
            wireBtn.setIcon(wireIcon);
            wireBtn.setMargin(new Insets(1, 1, 3, 1));
            p.add(wireBtn, rcon);

            rcon.fill = GridBagConstraints.HORIZONTAL;
            lcon.gridy = ++rcon.gridy;
        }

        {
            p.add(new JLabel("Created"), lcon);
        }
        JLabel createdLbl = new JLabel(task.getCreateTime().toString());
        createdLbl.setName("created");
        p.add(createdLbl, rcon);

        lcon.gridy = ++rcon.gridy;
        {
            p.add(new JLabel("Modified"), lcon);
        }
        JLabel lastModLbl = new JLabel(task.getLastModifyTime().toString());
        lastModLbl.setName("modified");
        p.add(lastModLbl, rcon);

        JButton okBtn = new JButton("OK");   //$NON-NLS-1$
        addButton(okBtn);
        setDefaultButton(okBtn);

        okBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                onOkClicked(event);
            }
        });
        String tooltip = null;
        // OK is disabled in debug mode (mode 2) or when the project forbids changes, with a
        // tooltip naming the reason; the debug check comes first, so its text wins when both hold.
        if (ActionRegistry.getMode() == 2) {
            tooltip = "Disabled in debug mode";   //$NON-NLS-1$
        } else if (!AppContext.allowsProjectChange()) {
            tooltip = "Disabled due to project security";   //$NON-NLS-1$
        }
        okBtn.setEnabled(tooltip == null);
        okBtn.setToolTipText(tooltip);

        // Cancel disposes the dialog without writing anything back to the task.
        JButton cancelBtn = new JButton("Cancel");   //$NON-NLS-1$
        addButton(cancelBtn);
        setCancelButton(cancelBtn);
        cancelBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                dispose();
            }
        });
        JButton helpBtn = new JButton("Help");   //$NON-NLS-1$
        addButton(helpBtn);
        HelpLinks.install(getRootPane(), helpBtn, "TASK_PROPERTIES");   //$NON-NLS-1$
    }

    /**
     * The name is trimmed and the scan option value is cast to Integer before the single write. On
     * failure the dialog stays open: a name that passes NameValidator is reported as already
     * taken, any other as invalid.
     */
    private void onOkClicked(ActionEvent e) {
        if (task.setBoundProperties(nameField.getText().trim(), (Integer) scanOptionField.getValue(),
                commentArea.getText(), authorField.getText(), backgroundIcon.getColor(), wireIcon.getColor())) {
            dispose();
        } else {
            if (NameValidator.isValidName(nameField.getText().trim())) {
                String errMsg = ResourceLoader.getText("apps/uilabels/AdcActionMessages", "RENAME_TASK_NAME_EXISTS",
                        nameField.getText().trim());   //$NON-NLS-1$
                String errTitle = ResourceLoader.getText("apps/uilabels/AdcActions", "ERROR");   //$NON-NLS-1$
                DialogHelper.showError(WindowUtil.getMainFrame(), errMsg, errTitle);
            } else {
                String errMsg = ResourceLoader.getText("apps/uilabels/AdcActionMessages", "RENAME_TASK_NAME_INVALID",
                nameField.getText().trim());   //$NON-NLS-1$
                String errTitle = ResourceLoader.getText("apps/uilabels/AdcActions", "ERROR");   //$NON-NLS-1$
                DialogHelper.showError(WindowUtil.getMainFrame(), errMsg, errTitle);
            }
        }
    }

    private AdcTask getTask() {
        return task;
    }

    private void setTask(AdcTask task) {
        this.task = task;
    }

}
