/*
 * Shows a dialog that either edits the UDI group passed in or, when that is null, creates a new
 * one. The constructor builds the form and then packs and shows the dialog itself. While the name
 * is being typed, a document listener rewrites the read-only file path so that it ends in
 * '<name>.udi' inside the current folder, and Choose Folder swaps that folder. OK runs save, which
 * checks the name and then takes one of two paths. For a new group it creates the store file and
 * registers the group. For an existing group it renames the file and updates the group. Both paths
 * then persist the library and refresh the UdiTree.
 */
package unnamed;

import com.renlalio.apps.formline.Name_Doc;
import com.renlalio.apps.pac.util.TextValidator;
import com.renlalio.apps.ui.AdcDialog;
import com.renlalio.apps.ui.FileChooser;
import com.renlalio.common.model.project.UDILibrary;
import com.renlalio.common.model.project.UDILibrary.UDIGroup;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class GroupPropertiesDialog extends AdcDialog {
    /**
     * Group being edited, or null when the dialog creates a group; the title, the initial field
     * values, the folder button's visibility and the branch taken in save all depend on this.
     */
    private UDIGroup group;
    private JTextField nameField;
    /**
     * Full path of the group's store file; it is disabled, so its text changes only through
     * updateFileName, chooseFolder and the setup in buildUi.
     */
    private JTextField fileField;
    private JButton chooseFolderButton;
    private JTextArea commentArea;
    
    public GroupPropertiesDialog(Window modalityParent, UDIGroup group) {
        super(modalityParent, null, true);
        setResizable(false);
        this.group = group;
        
        buildUi();
        this.setTitle((this.group != null) ? "UDI Group Properties" : "Create UDI Group");
        this.pack();
        this.setVisible(true);
    }
    
    private void buildUi() {
        JButton okButton = new JButton("OK");
        JButton cancelButton = new JButton("Cancel");
        
        addControlButton(okButton);
        setDefaultButton(okButton);
        addControlButton(cancelButton);
        setCloseButton(cancelButton);
        
        okButton.addActionListener((ActionEvent e) -> {
            this.save();
        });
        
        cancelButton.addActionListener((ActionEvent e) -> {
            dispose();
        });
        
        JPanel panel = new JPanel(new GridBagLayout());
        this.getContentPane().add(panel, BorderLayout.CENTER);
        
        panel.add(new JLabel("Group Name"), 
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
                    new Insets(0, 10, 5, 5), 0, 0));
        
        this.nameField = new JTextField(25);
        // The Name_Doc is installed before setText, so the initial name also goes through that
        // document.
        nameField.setDocument(new Name_Doc(false));
        
        nameField.setText((this.group != null) ? this.group.getName() : "");
        panel.add(this.nameField, 
                new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
                    new Insets(0, 10, 5, 5), 0, 0));
        
        panel.add(new JLabel("File"), 
                new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
                    new Insets(0, 10, 5, 5), 0, 0));
        // An existing group shows its stored path; a new group starts from the last store folder,
        // which is seeded below with a '.udi' file name inside it.
        this.fileField = new JTextField((this.group != null) ? this.group.getStore() : UDILibrary.getLastStoreFolder(), 35);
        fileField.setEnabled(false);
        panel.add(this.fileField, 
                new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
                    new Insets(0, 10, 5, 5), 0, 0));
        
        // This listener is attached after the initial setText, so loading an existing group's name
        // does not rewrite its stored path; after that every insertion or deletion recomputes the
        // path.
        this.nameField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                updateFileName();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                updateFileName();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                updateFileName();
            }
        });
        
        // For a new group the field is seeded with a path ending in '.udi' inside the last store
        // folder, so that updateFileName has a file name to replace and a parent folder to keep.
        if(this.group == null) {
            this.fileField.setText(new File(UDILibrary.getLastStoreFolder(), ".udi").getPath());
        }     
        
        this.chooseFolderButton = new JButton("Choose Folder");
        this.chooseFolderButton.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        this.chooseFolderButton.addActionListener((ActionEvent e) -> {
            this.chooseFolder();
        });
        // Only shown when creating; an existing group's file moves only by the rename in save.
        this.chooseFolderButton.setVisible(this.group == null);
        panel.add(chooseFolderButton,
                new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
                    new Insets(0, 10, 5, 5), 0, 0));
        
        panel.add(new JLabel("Comment"), 
                new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
                    new Insets(0, 10, 5, 5), 0, 0));
        this.commentArea = new JTextArea();
        commentArea.setText((this.group != null) ? this.group.getComment() : "");
        JScrollPane scrollPane = new JScrollPane(commentArea);
        scrollPane.setPreferredSize(new Dimension(400, 100));
        panel.add(scrollPane,
                new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
                    new Insets(0, 10, 5, 5), 0, 0));
    }
    
    /**
     * Runs on OK. Each failed check shows an error and returns with the dialog still open, so the
     * user can correct the input and press OK again.
     */
    private void save() {
        String groupName = this.nameField.getText().trim();
        if (!TextValidator.isValidName(groupName)) {
            JOptionPane.showMessageDialog(this, "Please specify a Group Name using only letters, numbers, spaces, hyphens, or underscores.",
                    "Invalid Group Name", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // A negative index means no group has this name. A match counts as a duplicate unless it
        // is the very group being edited, so an existing group can be saved without changing its
        // name.
        int nameIndex = UDILibrary.getInstance().getUDIGroupIndex(groupName);
        if (nameIndex >= 0) {    // group with same name already exists?
            UDIGroup existing = (UDIGroup) UDILibrary.getInstance().getUDIGroups().get(nameIndex);
            if ((this.group == null) || (existing != this.group)) {
                JOptionPane.showMessageDialog(this, 
                    "A group with the name '" + groupName + "' already exists.\nPlease choose another name.",
                    "Duplicate Group Name", JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        
        if (group == null) {
            String fileName = this.fileField.getText().trim();
            if (fileName.isEmpty()) {
                JOptionPane.showMessageDialog(this, "A file must be specified", "Error", JOptionPane.ERROR_MESSAGE);
                return;
            }
            File file = new File(fileName);
            try {
                // An existing file at the path is reused as it is; otherwise the missing folders
                // and an empty file are created, and an IOException here skips every library
                // change below.
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
                
                UDIGroup newGroup = new UDIGroup();
                newGroup.setName(groupName);
                newGroup.setComment(this.commentArea.getText());
                newGroup.setStore(fileName);

                // The group is added before the tree insert because the node index is taken as
                // size()-1, the last position in the library's group list after the add.
                UDILibrary.getInstance().add(newGroup);
                UDILibrary.saveGroup(newGroup);
                // Remembers this folder so that the next create dialog starts there.
                UDILibrary.setLastStoreFolder(file.getParent());
                UdiTree.getInstance().insertGroupNode(newGroup, UDILibrary.getInstance().getUDIGroups().size()-1);
                UDILibrary.saveUDILibraryStore();
                
                this.dispose();
            }
            catch (IOException ex) {
                // The error is logged and shown, and the dialog stays open for another try.
                AppLogger.logError(ex);
                JOptionPane.showMessageDialog(this, "Failed to write to file '" + file + "': " + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            }
        }
        else {
            boolean nameChanged = !group.getName().equals(groupName);
            if (nameChanged) {  // must rename group file too
                File existingFile = new File(group.getStore());
                // The renamed file stays in the same folder: a store of '/lib/Old.udi' with the
                // new name 'Beta' becomes '/lib/Beta.udi'.
                File newFile = new File(existingFile.getParentFile(), groupName + ".udi");
                // If the old file is missing, nothing is renamed, but the store is still pointed
                // at the new path.
                if (existingFile.exists()) {
                    if (!existingFile.renameTo(newFile)) {
                        JOptionPane.showMessageDialog(this, "Failed to rename group file from '" + existingFile.getName() + "' to '" + newFile.getName() + "'.", "Rename Error", JOptionPane.ERROR_MESSAGE);
                        // Returning here, before any setter runs, leaves the group's name, comment
                        // and store unchanged after a failed rename.
                        return;
                    }
                }
                group.setStore(newFile.getPath());
            }

            group.setName(groupName);
            group.setComment(this.commentArea.getText());

            // The group file is written first, then the library store, and then the tree node is
            // reloaded so that it shows the new name.
            UDILibrary.saveGroup(group);
            UDILibrary.saveUDILibraryStore();
            UdiTree.getInstance().reloadGroupNode(group);

            this.dispose();
        }
    }
    
    /**
     * The picker opens on the folder of the current path, and the chosen folder replaces that
     * folder while the file name is rebuilt from the name field.
     */
    private void chooseFolder() {
        File lastStoreFile = new File(fileField.getText());
        File lastFolder = lastStoreFile.getParentFile();
        FileChooser fc = new FileChooser(lastFolder.getPath(), ResourceLoader.loadImageResource("apps/images/open.png"), true);
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fc.setSelectedFile(lastFolder);
        if (fc.showDialog(this, "Select") == JFileChooser.APPROVE_OPTION) {
            File selected = fc.getSelectedFile();
            if (selected != null) {
                // The name field text is used untrimmed here, while updateFileName trims it.
                fileField.setText(new File(selected, nameField.getText() + ".udi").getPath());
                UDILibrary.setLastStoreFolder(selected.getPath());
            }
        }
    }

    // Keeps the file name in step with the group name.
    private void updateFileName() {
        // Keeps the parent folder of the current path and replaces only the file name:
        // '/lib/Old.udi' with the name ' New ' becomes '/lib/New.udi'.
        File f = new File(this.fileField.getText());
        f = new File(f.getParentFile(), this.nameField.getText().trim() + ".udi");
        this.fileField.setText(f.getPath());
    }
}
