/*
 * Shows a UDI definition read-only, with an Edit button that opens UdiDefinitionDialog after any
 * needed key authentication. The panel listens for user-security and source-update view events and
 * for security-key property changes. Security changes toggle the Edit button, while source updates
 * and accepted edits reread every field from the same definition object. destruct unregisters the
 * view-event listeners, so an owner discarding the panel should call it.
 */
package unnamed;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.udi.UDIDefinition;
import com.renlalio.common.model.udi.UDISecurityContext;
import com.renlalio.common.model.udi.UDISecurityKey;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.function.Function;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Read-only view of a UDI definition.
 */
public class UdiDefinitionViewer extends BaseDestructiblePanel implements ViewListener {
    /**
     * The same object is kept for the panel's life; refreshFields rereads its current values
     * rather than swapping the instance.
     */
    UDIDefinition definition;
    private JButton editButton;

    JTextArea commentArea;
    /**
     * setDisplayName can put other text here, but refreshFields puts the definition's name back.
     */
    JLabel nameLabel; // may be different from def name
    JLabel authorLabel;
    JLabel revisionLabel;
    JTextArea revisionNoteArea;
    JLabel securityKeyLabel;

    /**
     * Constructor.
     *
     * @param definition the definition to display
     */
    public UdiDefinitionViewer(UDIDefinition definition) {
        this.definition = definition;
        buildUi();
        revalidate();
        repaint();
    }

    /**
     * Constructor.
     *
     * @param definition the definition to display
     * @param editDisabled true to hide the edit button
     */
    public UdiDefinitionViewer(UDIDefinition definition, boolean editDisabled) {
        this(definition);
        if (editDisabled) {
            editButton.setVisible(false);
        }
    }

    /**
     * Builds the UI for this viewer.
     */
    private void buildUi() {
        // update security key label when the key of this definition changes
        new UDIResources().addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent e) {
                // The event's old value carries the definition and its new value the key; the
                // check compares identity, so only this exact object updates the label.
                UDIDefinition changed = (UDIDefinition) e.getOldValue();
                final UDISecurityKey newKey = (UDISecurityKey) e.getNewValue();
                if (definition == changed) {
                    // invokeLater runs the label change on the Swing event thread, whichever
                    // thread fired the event.
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            securityKeyLabel.setText(newKey.getName());
                        }
                    });
                }
            }
        });

        // These registrations are undone in destruct.
        ViewDispatcher.addListener(ViewEvents.UserSecurityEvent.class, this);
        ViewDispatcher.addListener(ViewEvents.SourceUpdateEvent.class, this);

        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = 0;
        gbc.gridx = 0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.ipady = 4;

        // Name
        JLabel label;
        // Captions use a bold form of the look-and-feel label font; the values use the plain font.
        Font font = UIManager.getFont("Label.font").deriveFont(Font.BOLD);
        Function<String, JLabel> labelCreator = (labelStr) -> {
            JLabel nameLbl = new JLabel(labelStr);
            nameLbl.setFont(font);
            return nameLbl;
        };

        label = labelCreator.apply("Name");
        add(label, gbc);
        ++gbc.gridx;
        gbc.anchor = GridBagConstraints.WEST;
        JLabel nameLabel = new JLabel(definition.getName());
        // The label is stored in the field so setDisplayName and refreshFields can update it.
        add(this.nameLabel = nameLabel, gbc);

        // Program Type
        gbc.gridx = 0;
        ++gbc.gridy;
        gbc.anchor = GridBagConstraints.EAST;
        label = labelCreator.apply("Program Type");
        add(label, gbc);
        ++gbc.gridx;
        gbc.anchor = GridBagConstraints.WEST;
        // The program type is fixed text that refreshFields never updates, matching the editor,
        // which cannot change it for an existing definition.
        label = new JLabel(definition.isLadderType() ? "Ladder" : "Structured Text");
        add(label, gbc);

        // Comment
        gbc.gridx = 0;
        ++gbc.gridy;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        label = labelCreator.apply("Comment");
        add(label, gbc);

        ++gbc.gridx;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;

        // 8 rows and 0 columns, so the width comes from the layout; the area is neither editable
        // nor enabled.
        commentArea = new JTextArea(definition.getComment(),8, 0);
        commentArea.setLineWrap(true);
        commentArea.setWrapStyleWord(true);
        commentArea.setEditable(false);
        commentArea.setEnabled(false);

        JScrollPane commentPane = new JScrollPane(commentArea);
        add(commentPane, gbc);

        // Revision
        gbc.gridx = 0;
        ++gbc.gridy;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0;
        label = labelCreator.apply("Revision");
        add(label, gbc);

        ++gbc.gridx;
        gbc.anchor = GridBagConstraints.WEST;
        this.revisionLabel = new JLabel(definition.getVersionString());
        add(this.revisionLabel, gbc);

        // Revision Note
        gbc.gridx = 0;
        ++gbc.gridy;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        label = labelCreator.apply("Revision Note");
        add(label, gbc);

        ++gbc.gridx;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;

        revisionNoteArea = new JTextArea(definition.getRevisionNote(),8, 0);
        revisionNoteArea.setLineWrap(true);
        revisionNoteArea.setWrapStyleWord(true);
        revisionNoteArea.setEditable(false);
        revisionNoteArea.setEnabled(false);

        JScrollPane revisionNotePane = new JScrollPane(revisionNoteArea);
        add(revisionNotePane, gbc);

        // Author
        gbc.gridx = 0;
        ++gbc.gridy;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0;
        label = labelCreator.apply("Author");
        add(label, gbc);

        ++gbc.gridx;
        gbc.anchor = GridBagConstraints.WEST;
        this.authorLabel = new JLabel(definition .getAuthor());
        add(this.authorLabel, gbc);

        // Security Key
        gbc.gridx = 0;
        ++gbc.gridy;
        gbc.anchor = GridBagConstraints.EAST;
        label = labelCreator.apply("Security Key");
        add(label, gbc);
        ++gbc.gridx;
        gbc.anchor = GridBagConstraints.WEST;
        this.securityKeyLabel = new JLabel(definition.getSecurityKey() == null ? UDISecurityKey.NO_SECURITY.getName()
            : definition.getSecurityKey().getName());
        add(this.securityKeyLabel, gbc);

        editButton = new JButton("Edit");
        editButton.addActionListener(e -> {
            // Authentication is asked for only when security is enabled and the key is not yet
            // authorized; if the user is not authorized the click does nothing more.
            boolean authenticate = (definition.getSecurityEnabled() &&
                !UDISecurityContext.isKeyAuthorized(definition.getSecurityKey()));
            if (authenticate &&
                !new SecurityAuthDialog(UiUtils.mainFrame(),
                    definition.getName(), definition.getSecurityKey()).isAuthorized()) {
                return;
            }
            // isAccepted is read as soon as setVisible returns, and the fields are refreshed only
            // when the edit was accepted.
            UdiDefinitionDialog dialog = new UdiDefinitionDialog(definition);
            dialog.setVisible(true);
            if (dialog.isAccepted()) {
                refreshFields();
            }
        });

        // gridx is still 1, so Edit sits right-aligned under the value column.
        gbc.gridy++;
        gbc.anchor = GridBagConstraints.EAST;
        add(editButton, gbc);

        // Add Glue
        gbc.gridy++;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weighty = 1.0;
        gbc.weightx = 1.0;
        // The glue takes all remaining space, keeping the rows packed at the top.
        add(Box.createGlue(), gbc);

        // This sets the initial state; later changes arrive through viewChanged.
        updateEditEnabled();
    }

    @Override
    public void viewChanged(ViewEvents.ViewEvent<?> changeEvent) {
        // PROJECT security changes re-check the Edit button, UPDATED source events refresh the
        // data, and other states are ignored.
        if (changeEvent.getState() == ViewEvents.UserSecurityEvent.UserSecurityState.PROJECT) {
            updateEditEnabled();
        } else if (changeEvent.getState() == ViewEvents.SourceUpdateEvent.SourceUpdateState.UPDATED) {
            // update displayed data
            refreshFields();
        }
    }

    /**
     * Unregisters this panel from the view events it listens to.
     */
    @Override
    public void destruct() {
        ViewDispatcher.removeListener(ViewEvents.UserSecurityEvent.class, this);
        ViewDispatcher.removeListener(ViewEvents.SourceUpdateEvent.class, this);
    }

    private void updateEditEnabled() {
        // This follows the same rule as the editor's OK button, so a user who cannot change the
        // project cannot open the editor.
        boolean enabled = !ProjectManager.isLocked();
        editButton.setEnabled(enabled);
        editButton.setToolTipText(enabled ? "Edit" : "Disabled due to project security");
    }

    public void setDisplayName(String name) {
        nameLabel.setText(name);
    }

    /**
     * Sets the definition values into the UI.
     */
    private void refreshFields() {
        nameLabel.setText(definition.getName());
        commentArea.setText(definition.getComment());
        revisionLabel.setText(definition.getVersionString());
        revisionNoteArea.setText(definition.getRevisionNote());
        authorLabel.setText(definition.getAuthor());
        // A null key is displayed as NO_SECURITY.
        securityKeyLabel.setText(definition.getSecurityKey() == null ? UDISecurityKey.NO_SECURITY.getName()
            : definition.getSecurityKey().getName());
        // revalidate lets the layout resize to the new text lengths.
        revalidate();
    }
}
