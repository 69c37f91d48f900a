/*
 * Builds the form for creating or editing a UDI definition and applies the result when OK is
 * pressed. The definition travels in slot 0 of a caller-supplied array, where a null slot means
 * "create". buildUi seeds every field from that definition, or with blanks for a new one, and
 * wires OK to applyChanges; the dialog is marked accepted and disposed only when applyChanges
 * returns true. For an existing definition, applyChanges groups the rename, a DefinitionUndoEdit
 * for the version fields, the comment update and any security-key edit into one compound undo
 * edit. For a new definition it builds a fresh object and stores it back into the array for the
 * caller.
 */
package unnamed;

import com.renlalio.apps.pac.undoedits.AssignUdiSecurityEdit;
import com.renlalio.apps.pac.undoedits.SyncUndoEdit;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.ui.AdcDialog;
import com.renlalio.apps.ui.TextDocumentModel;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.udi.StructuredTextUDI;
import com.renlalio.common.model.udi.UDIDataManager;
import com.renlalio.common.model.udi.UDIDefinition;
import com.renlalio.common.model.udi.UDISecurityContext;
import com.renlalio.common.model.udi.UDISecurityKey;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.LineBorder;

/**
 * Panel for creating or editing a UDI definition.
 */
public class UdiDefinitionEditor extends JPanel {
    /**
     * Used as an in/out holder: both buildUi and applyChanges read index 0, so the array itself
     * must be non-null with at least one slot. On create, applyChanges replaces the null element
     * with the newly built definition.
     */
    private UDIDefinition[] definitions;

    private MaxLengthTextField nameField;
    /**
     * The program-type buttons are created with the object, so they exist before buildUi groups
     * them and before applyChanges reads ladderButton.
     */
    private JRadioButton ladderButton = new JRadioButton("Ladder");
    private JRadioButton structuredTextButton = new JRadioButton("Structured Text");
    private TextAreaField revisionNoteArea;
    private MaxLengthTextField authorField;
    private TextAreaField commentArea;
    private NumberSpinnerModel minorVersionSpinner;
    private NumberSpinnerModel majorVersionSpinner;
    private ValueComboBox securityKeyCombo;
    private JButton okButton;
    private JButton cancelButton;
    private JButton helpButton;

    private MaxLengthTextField suffixField;

    /**
     * Constructor.
     *
     * @param dialog - The dialog containing this editor
     * @param definitions - holds the definition being edited, or null for a new definition
     */
    public UdiDefinitionEditor(AdcDialog dialog, UDIDefinition[] definitions) {
        this.definitions = definitions;
        buildUi(dialog);
    }

    /**
     * Initializes the user interface.
     */
    private void buildUi(AdcDialog dialog) {
        // newDefinition decides, once, whether every field below starts blank or from the existing
        // definition.
        UDIDefinition def = definitions[0];
        boolean newDefinition = (def == null);

        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        setLayout(new GridBagLayout());
        JLabel label;
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridy = 0;
        constraints.gridx = 0;
        constraints.anchor = GridBagConstraints.EAST;
        constraints.insets = new Insets(3, 3, 3, 3);
        constraints.ipady = 4;

        // Name
        label = new JLabel("Name");
        add(label, constraints);

        nameField = new MaxLengthTextField();
        ++constraints.gridx;
        constraints.anchor = GridBagConstraints.WEST;
        add(nameField, constraints);
        // Sized to 34 columns but capped at 32 characters, so the widest allowed name fits without
        // scrolling.
        nameField.setColumns(34);
        nameField.setMaxLength(32);
        nameField.setNewValue(newDefinition ? "" : def.getName());
        nameField.setBorder(new LineBorder(Color.LIGHT_GRAY));

        // Program Type
        constraints.gridx = 0;
        ++constraints.gridy;
        constraints.anchor = GridBagConstraints.EAST;
        label = new JLabel("Program Type");
        add(label, constraints);

        JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 0));
        ++constraints.gridx;
        constraints.anchor = GridBagConstraints.WEST;
        add(panel, constraints);
        ladderButton.setMargin(new Insets(4, 0, 0, 0));
        panel.add(ladderButton);
        structuredTextButton.setMargin(new Insets(4, 0, 0, 0));
        panel.add(structuredTextButton);
        ButtonGroup progTypeGroup = new ButtonGroup();
        progTypeGroup.add(ladderButton);
        progTypeGroup.add(structuredTextButton);

        (newDefinition || def.isLadderType() ? ladderButton : structuredTextButton).setSelected(true);

        // The type can be picked only for a new definition, and applyChanges reads ladderButton
        // only in its create branch, so an existing definition's type never changes here.
        Stream.of(ladderButton, structuredTextButton).forEach(button -> button.setEnabled(newDefinition));

        // Comment
        constraints.gridx = 0;
        ++constraints.gridy;
        constraints.anchor = GridBagConstraints.NORTHEAST;
        label = new JLabel("Comment");
        add(label, constraints);

        JScrollPane scroller = new JScrollPane();
        ++constraints.gridx;
        constraints.anchor = GridBagConstraints.WEST;
        // The comment row fills and takes the spare space in both directions. The Revision row
        // resets fill, weights and ipady, so only the two text areas grow when the dialog is
        // resized.
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weighty = 1.0;
        constraints.weightx = 1.0;
        add(scroller, constraints);
        scroller.setPreferredSize(new Dimension(420, 100));
        scroller.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        commentArea = new TextAreaField();
        commentArea.setColumns(20);
        commentArea.setRows(3);
        scroller.setViewportView(commentArea);
        commentArea.setNewValue(newDefinition ? "" : def.getComment());
        commentArea.setCaretPosition(0);
        commentArea.setLineWrap(true);
        commentArea.setWrapStyleWord(true);
        ((TextDocumentModel) commentArea.getDocument()).setMaxLength(1024);

        // Revision
        constraints.gridx = 0;
        ++constraints.gridy;
        constraints.anchor = GridBagConstraints.EAST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.weighty = 0.0;
        constraints.weightx = 0.0;
        constraints.ipady = 0;
        label = new JLabel("Revision");
        add(label, constraints);

        panel = new JPanel();
        panel.add(Box.createHorizontalStrut(5));
        ++constraints.gridx;
        constraints.anchor = GridBagConstraints.WEST;
        add(panel, constraints);
        // major version
        label = new JLabel("Major");
        panel.add(label);
        majorVersionSpinner = new NumberSpinnerModel();
        panel.add(majorVersionSpinner);
        // A new definition starts the spinner with null. The range is 0 to 9999, and the "#"
        // pattern below shows a plain integer, for example 1234 rather than 1,234.
        majorVersionSpinner.setNewValue(newDefinition ? null : def.getMajorVersion());
        majorVersionSpinner.setMax(9999);
        majorVersionSpinner.setMin(0);
        JSpinner.NumberEditor intEditor = new JSpinner.NumberEditor(majorVersionSpinner, "#");
        majorVersionSpinner.setEditor(intEditor);
        // minor version
        panel.add(Box.createHorizontalStrut(5));
        label = new JLabel("Minor");
        panel.add(label);
        minorVersionSpinner = new NumberSpinnerModel();
        panel.add(minorVersionSpinner);
        minorVersionSpinner.setNewValue(newDefinition ? null : def.getMinorVersion());
        minorVersionSpinner.setMax(9999);
        minorVersionSpinner.setMin(0);
        intEditor = new JSpinner.NumberEditor(minorVersionSpinner, "#");
        minorVersionSpinner.setEditor(intEditor);
        // suffix
        panel.add(Box.createHorizontalStrut(5));
        label = new JLabel("Suffix");
        panel.add(label);
        suffixField = new MaxLengthTextField();
        panel.add(suffixField);
        suffixField.setColumns(15);
        suffixField.setMaxLength(32);
        // The suffix, like the name, is capped at 32 characters and starts empty for a new
        // definition.
        suffixField.setNewValue(newDefinition ? "" : def.getVersionSuffix());

        // Revision Note
        constraints.gridx = 0;
        ++constraints.gridy;
        constraints.anchor = GridBagConstraints.NORTHEAST;
        // ipady was zeroed for the Revision row; it is restored here so the remaining rows get the
        // same vertical padding as the first ones.
        constraints.ipady = 4;
        label = new JLabel("Revision Note");
        add(label, constraints);

        scroller = new JScrollPane();
        ++constraints.gridx;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weighty = 1.0;
        constraints.weightx = 1.0;
        add(scroller, constraints);
        scroller.setPreferredSize(new Dimension(420, 100));
        scroller.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        revisionNoteArea = new TextAreaField();
        revisionNoteArea.setColumns(20);
        revisionNoteArea.setRows(3);
        revisionNoteArea.setLineWrap(true);
        revisionNoteArea.setWrapStyleWord(true);
        // Unlike the comment, the revision note is seeded with null rather than "" for a new
        // definition.
        revisionNoteArea.setNewValue(newDefinition ? null : def.getRevisionNote());
        revisionNoteArea.setCaretPosition(0);
        ((TextDocumentModel) revisionNoteArea.getDocument()).setMaxLength(1024);
        scroller.setViewportView(revisionNoteArea);

        // Author
        constraints.gridx = 0;
        ++constraints.gridy;
        constraints.anchor = GridBagConstraints.EAST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.weighty = 0.0;
        constraints.weightx = 0.0;
        label = new JLabel("Author");
        add(label, constraints);

        authorField = new MaxLengthTextField();
        ++constraints.gridx;
        constraints.anchor = GridBagConstraints.WEST;
        add(authorField, constraints);
        authorField.setColumns(34);
        // The author allows up to 64 characters, twice the name limit.
        authorField.setMaxLength(64);
        authorField.setNewValue(newDefinition ? null : def.getAuthor());
        authorField.setCaretPosition(0);
        authorField.setBorder(new LineBorder(Color.LIGHT_GRAY));

        // Security Key
        constraints.gridx = 0;
        ++constraints.gridy;
        constraints.anchor = GridBagConstraints.EAST;
        label = new JLabel("Security Key");
        add(label, constraints);

        panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        securityKeyCombo = new ValueComboBox();
        panel.add(securityKeyCombo);
        // The button reuses the small icon of ManageUdiSecurityAction instead of a text label.
        JButton manageButton = new JButton(
            (ImageIcon) ManageUdiSecurityAction.getInstance().getValue(Action.SMALL_ICON));
        manageButton.setToolTipText("Manage UDI Security Keys");
        manageButton
            .addActionListener(e -> {
                // Managing keys can add or remove keys, so the combo list is rebuilt afterwards.
                ManageUdiSecurityAction.getInstance().perform(null);
                // Refresh the combo with the current set of security keys
                securityKeyCombo.setItems(Stream.of(List.of(UDISecurityKey.NO_SECURITY),
                    UDISecurityContext.getInstance().getAllKeys()).flatMap(list -> list.stream()).toList());
                // After the rebuild the combo returns to the definition's stored key, or
                // NO_SECURITY for a new one, dropping any choice made before managing keys. def is
                // the value captured when the UI was built.
                securityKeyCombo.setSelectedItem(def == null ? UDISecurityKey.NO_SECURITY : def.getSecurityKey());
            });
        panel.add(manageButton);
        ++constraints.gridx;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.ipadx = 0;
        add(panel, constraints);

        // NO_SECURITY always comes first, followed by every key in the security context. For
        // example, keys [A, B] give [NO_SECURITY, A, B].
        securityKeyCombo.setItems(Stream.of(List.of(UDISecurityKey.NO_SECURITY),
            UDISecurityContext.getInstance().getAllKeys()).flatMap(list -> list.stream()).toList());
        securityKeyCombo.setSelectedItem(newDefinition ? UDISecurityKey.NO_SECURITY : def.getSecurityKey());

        // OK, Cancel, Help Buttons
        panel = new JPanel(new GridLayout(1, 0, 5, 0));
        // gridx is still 1 from the Security Key row, so the button row sits under the value
        // column, aligned right.
        ++constraints.gridy;
        constraints.anchor = GridBagConstraints.EAST;
        constraints.ipadx = 0;
        add(panel, constraints);
        okButton = new JButton("OK");
        panel.add(okButton);
        // Pressing Enter in the dialog triggers OK.
        dialog.setDefaultButton(okButton);
        okButton.addActionListener(e -> {
            // On false the dialog stays open, so the user can correct the name or retry
            // authentication.
            if (applyChanges()) {
                dialog.setAccepted(true);
                dialog.dispose();
            }
        });
        // Only OK depends on project security; Cancel and Help stay usable.
        boolean enabled = !ProjectManager.isLocked();
        okButton.setEnabled(enabled);
        okButton.setToolTipText(enabled ? "Apply" : "Disabled due to project security");
        cancelButton = new JButton("Cancel");
        panel.add(cancelButton);
        dialog.setCancelButton(cancelButton);
        cancelButton.addActionListener(e -> {
            dialog.dispose();
        });
        helpButton = new JButton("Help");
        panel.add(helpButton);
        // Help is bound to the "UDI_DEF_ED" topic.
        HelpManager.bindHelpButton(this, helpButton, "UDI_DEF_ED");
    }

    /**
     * Validate and apply the changes.
     *
     * @return true if successful, false if validation or authentication fails.
     */
    boolean applyChanges() {
        // Returns false only on failed authentication or a rejected name. When nothing changed on
        // an existing definition it does nothing and returns true.
        UDIDefinition def = definitions[0];
        boolean newDefinition = (def == null);

        if (newDefinition ||
            nameField.isValueChanged() ||
            commentArea.isValueChanged() ||
            majorVersionSpinner.isValueChanged() ||
            minorVersionSpinner.isValueChanged() ||
            revisionNoteArea.isValueChanged() ||
            authorField.isValueChanged() ||
            securityKeyCombo.isValueChanged() ||
            suffixField.isValueChanged()) {

            // Authentication runs before any change is applied, so a failed attempt leaves the
            // definition untouched.
            if (securityKeyCombo.isValueChanged()) {
                // Handle authentication
                UDISecurityKey key = (UDISecurityKey) securityKeyCombo.getSelectedItem();
                // Only an existing definition whose newly selected key is not already authorized
                // needs the auth dialog; a new definition may take any key.
                boolean authenticate = (def != null && !UDISecurityContext.isKeyAuthorized(key));
                if (authenticate &&
                    !new SecurityAuthDialog(UiUtils.mainFrame(), def.getName(), key).isAuthorized()) {
                    // On failure an error is shown and the method returns false before the name is
                    // checked.
                    JOptionPane.showMessageDialog(this, "The security key cannot be changed without authentication.",
                        "Authentication Failed", JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }

            String name = nameField.getText();
            UdiTree tree = UdiTree.getInstance();
            // An existing definition whose name was not edited skips validateName.
            if (newDefinition || nameField.isValueChanged()) {
                // if not valid
                if (!tree.validateName(name)) {
                    // Returning false here leaves the model unchanged and the dialog open.
                    return false;
                }
            }

            // Everything in this branch, from the rename to the security edit, sits between
            // beginCompoundEdit and endCompoundEdit with no return in between, so one undo reverts
            // it all.
            if (!newDefinition) {
                // Name
                EditManager.beginGroup();
                // The rename is called even when the name did not change.
                tree.renameDefinition(def, name);

                // Revision Note, Author, Major, Minor, Suffix
                boolean significant = Stream
                    .of(revisionNoteArea, authorField, majorVersionSpinner, minorVersionSpinner, suffixField)
                    .anyMatch(c -> ((ValueControl) c).isValueChanged());
                // The edit reads the definition's current values in its constructor, so it must be
                // built before anything writes the new values. significant is true when any of the
                // five version fields changed; for example, if only the comment was edited it is
                // false.
                DefinitionUndoEdit undoEdit = new DefinitionUndoEdit(significant, def,
                    revisionNoteArea.getText(), (String) authorField.getValue(),
                    ((Integer) majorVersionSpinner.getValue()).intValue(),
                    ((Integer) minorVersionSpinner.getValue()).intValue(),
                    (String) suffixField.getValue());
                // This is the only place the definition's revision note, author, versions and
                // suffix are handed on from the form.
                EditManager.recordEdit(undoEdit);

                // Comment / Struct Comment
                UDIDataManager.getInstance().updateStructComment(def.getName(), commentArea.getText());

                // Security
                if (securityKeyCombo.isValueChanged()) {
                    // The old key is read from the definition before this edit is recorded, and
                    // the new key comes from the combo.
                    AssignUdiSecurityEdit edit = new AssignUdiSecurityEdit(def.getName(), def.getSecurityKey(),
                        (UDISecurityKey) securityKeyCombo.getSelectedItem());
                    EditManager.recordEdit(edit);
                }
                // This closes the group begun before the rename.
                EditManager.endGroup();
            } else {
                // The type comes from the radio buttons. The object is built with an empty name,
                // and the real name is set just below.
                def = (ladderButton.isSelected() ? new UDIDefinition("", true) : new StructuredTextUDI(""));
                // Writing back into the array is how the caller receives the new definition; this
                // branch records no undo edit and makes no tree call.
                definitions[0] = def;
                def.setName(name);
                def.setComment(commentArea.getText());
                
                def.setRevisionNote(revisionNoteArea.getText());
                def.setAuthor(authorField.getText());
                def.setMajorVersion(((Integer) majorVersionSpinner.getValue()).intValue());
                def.setMinorVersion(((Integer) minorVersionSpinner.getValue()).intValue());
                def.setVersionSuffix(suffixField.getText());
                def.setSecurityKey((UDISecurityKey) securityKeyCombo.getSelectedItem());
            }
        }
        // Reached both after applying changes and when nothing changed.
        return true;
    }

    /**
     * An undoable edit for handling changes that occur due to editing UDI Definition.
     */
    private static class DefinitionUndoEdit extends SyncUndoEdit {
        /**
         * Each array pair holds [old, new]: index 0 is written back by undo and index 1 by redo.
         */
        private UDIDefinition definition;
        private String[] revisionNotes;
        private String[] authors;
        private int[] majorVersions;
        private int[] minorVersions;
        private String[] versionSuffixes;
        private boolean significant;

        /**
         * Constructor.
         *
         * @param significant    true if this undo edit represents a significant change, false if a minor one
         * @param definition     The definition on which the change was made
         * @param newRevisionNote the new revision note
         * @param newAuthor      the new author
         * @param newMajor       the new major version
         * @param newMinor       the new minor version
         * @param newSuffix      the new version suffix
         */
        DefinitionUndoEdit(boolean significant, UDIDefinition definition,
            String newRevisionNote, String newAuthor,
            int newMajor, int newMinor,
            String newSuffix) {
            this.definition = definition;
            this.significant = significant;
            this.revisionNotes = new String[] { definition.getRevisionNote(), newRevisionNote };
            this.authors = new String[] { definition.getAuthor(), newAuthor };
            // A null version is stored as 0. For example, a definition with no major version set
            // to 3 gives {0, 3}, so undo restores 0, not null.
            int curMajor = definition.getMajorVersion() == null ? 0 : definition.getMajorVersion().intValue();
            int curMinor = definition.getMinorVersion() == null ? 0 : definition.getMinorVersion().intValue();
            this.majorVersions = new int[] { curMajor, newMajor };
            this.minorVersions = new int[] { curMinor, newMinor };
            this.versionSuffixes = new String[] { definition.getVersionSuffix(), newSuffix };
        }

        /**
         * Returns true if this undo edit represents a significant change.
         *
         * @return true if this undo edit represents a significant change, false if not
         */
        @Override
        public boolean isSignificant() {
            // Returns the flag computed in applyChanges, which is true only when a version-related
            // field changed.
            return significant;
        }

        /**
         *  Undoes the edit.
         */
        @Override
        public void undo() {
            // Undo restores only these five fields; the name, comment and security key are
            // reverted by the other edits in the same compound edit.
            definition.setRevisionNote(revisionNotes[0]);
            definition.setAuthor(authors[0]);
            definition.setMajorVersion(majorVersions[0]);
            definition.setMinorVersion(minorVersions[0]);
            definition.setVersionSuffix(versionSuffixes[0]);
        }

        /**
         * Redoes the edit.
         */
        @Override
        public void redo() {
            // Redo reapplies the new values captured in the constructor.
            definition.setRevisionNote(revisionNotes[1]);
            definition.setAuthor(authors[1]);
            definition.setMajorVersion(majorVersions[1]);
            definition.setMinorVersion(minorVersions[1]);
            definition.setVersionSuffix(versionSuffixes[1]);
        }
    }
}
