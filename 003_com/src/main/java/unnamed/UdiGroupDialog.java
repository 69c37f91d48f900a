/*
 * Saves selected UDI definitions into a library group, either a new group written to a new .udi
 * file or an existing group taken from the UdiTree. Whether group is null decides everything. If
 * it is null, the name and folder can be edited and OK creates, stores and inserts a new group
 * node at groupIndex. Otherwise both are locked, and OK merges copies of the selection into the
 * group's list, asking about each name already there, then reloads its node. The selection helpers
 * map table rows to the UDIDataManager list and add every definition reached through AdcInst_UDI
 * instructions. Typing a name rewrites the file name in the path field through a document
 * listener.
 */
package unnamed;

import com.renlalio.apps.formline.FilteredDocument;
import com.renlalio.apps.pac.util.TextValidator;
import com.renlalio.apps.ui.AdcDialog;
import com.renlalio.apps.ui.FileChooser;
import com.renlalio.common.model.instruction.AdcInst_UDI;
import com.renlalio.common.model.project.UDILibrary;
import com.renlalio.common.model.udi.UDIDataManager;
import com.renlalio.common.model.udi.UDIDefinition;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Dialog used for saving new UDI libraries and modifying existing groups
 */
public class UdiGroupDialog extends AdcDialog
{
    /**
     * Null means OK creates a new group; otherwise OK merges definitions into this group.
     */
    private UDILibrary.UDIGroup group;
    private JTable definitionTable;
    private JTextField nameField;
    private JTextField fileField;
    private JButton chooseFolderButton;
    private JTextArea commentArea;
    /**
     * Tree row passed to insertGroupNode when a new group is created.
     */
    private int groupIndex;
    
    /**
     * Dialog for modifying an existing UDI Library
     * @param owner      The parent frame
     * @param udiDef     The UDI Definition to select initially
     * @param groupIndex The index of the group being modified
     */
    public UdiGroupDialog(Window owner, UDIDefinition udiDef, int groupIndex)
    {
        super(owner, (String)null, true);
        setResizable(false);
        
        this.groupIndex = groupIndex;
        // The group is read from the tree row, so groupIndex and group refer to the same node.
        group = UdiTree.getInstance().getGroupAtRow(groupIndex);
        
        buildComponents();
        // Runs after buildComponents because it needs the table; it selects the given definition
        // and then all its dependencies.
        selectDefinition(udiDef);
        
        setTitle("Library UDI Group Properties");
        
        pack();
        setVisible(true);
    }
    
    /**
     * Dialog for creating and saving a new UDI Library. The UDI Group will be added to the list of available UDI
     * Libraries when OK is pressed (after the file is written to).
     * @param owner    The parent frame
     * @param udiDef   The UDI Definition to select initially
     * @param udiGroup The UDI Group to add the definition to, or null if adding a new group
     */
    public UdiGroupDialog(Window owner, UDIDefinition udiDef, UDILibrary.UDIGroup udiGroup)
    {
        super(owner, (String)null, true);
        setResizable(false);
        
        group = udiGroup;
        // The root child count is only used if udiGroup is null, as the row where the new group's
        // node is inserted.
        groupIndex = UdiTree.getInstance().getRootChildCount(true);
        
        buildComponents();
        selectDefinition(udiDef);
        
        setTitle("Library UDI Group Properties");
        
        pack();
        setVisible(true);
    }
    
    private void buildComponents()
    {
        // --- Create Buttons ---
        JButton exportButton = new JButton("OK");
        JButton selectButton = new JButton("<html>Select All<br>Required");
        JButton cancelButton = new JButton("Cancel");
        
        // Add buttons to the dialog
        addControlButton(exportButton);
        setDefaultButton(exportButton);
        addControlButton(selectButton);
        addControlButton(cancelButton);
        setCloseButton(cancelButton);
        
        // Set button listeners
        exportButton.addActionListener(e -> confirmSave());
        selectButton.addActionListener(e -> selectRequired());
        cancelButton.addActionListener(e -> dispose());
        
        // --- Create Components ---
        
        // Main panel, in the center of the content pane
        JPanel mainPanel = new JPanel(new GridBagLayout());
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        
        // Group Name label and field
        mainPanel.add(new JLabel("Group Name"),
                new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
        nameField = new JTextField(25);
        FilteredDocument filter = new FilteredDocument(false);
        // setText follows setDocument so the initial name passes through the FilteredDocument too.
        nameField.setDocument(filter);
        nameField.setText((group != null) ? group.getName() : "");
        // Only allow name to be set for new libraries
        nameField.setEnabled((group == null));
        // An existing group's name is shown but cannot be changed, since the name field is enabled
        // only when group is null.
        mainPanel.add(nameField, new GridBagConstraints(1, 0, 2, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
        
        // File path field and choose folder button
        mainPanel.add(new JLabel("File"),
                new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
        // An existing group shows its store file; a new group starts from the last store folder.
        fileField = new JTextField((group != null) ? group.getStore() : UDILibrary.getLastStoreFolder(), 35);
        fileField.setEnabled(false);
        mainPanel.add(fileField, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
        // The listener is added after the initial text is set, so the initial name does not
        // rewrite the path, while every later edit calls updateFilePath; a blank path is first
        // replaced with lastStoreFolder/".udi", giving typing a parent folder to build on.
        nameField.getDocument().addDocumentListener(new DocumentListener()
        {
            @Override
            public void insertUpdate(DocumentEvent e)  {updateFilePath();}
            @Override
            public void removeUpdate(DocumentEvent e)  {updateFilePath();}
            @Override
            public void changedUpdate(DocumentEvent e) {updateFilePath();}
        });
        // Initialize file path
        if (fileField.getText().trim().isEmpty())
            fileField.setText(new File(UDILibrary.getLastStoreFolder(), ".udi").getPath());
        
        chooseFolderButton = new JButton("Choose Folder");
        chooseFolderButton.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        chooseFolderButton.addActionListener(e -> chooseFolder());
        // Only a new group may choose a folder; an existing group keeps its store file.
        chooseFolderButton.setEnabled(group == null);
        mainPanel.add(chooseFolderButton, new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
        
        // Comment
        mainPanel.add(new JLabel("Comment"),
                new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
        // An existing group's comment is shown first; on OK the area's text becomes the group's
        // comment.
        commentArea = new JTextArea((group != null) ? group.getComment() : "");
        JScrollPane commentEditorScroll = new JScrollPane(commentArea);
        commentEditorScroll.setPreferredSize(new Dimension(400, 100));
        mainPanel.add(commentEditorScroll, new GridBagConstraints(1, 2, 2, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
        
        // UDI Definition selection label
        mainPanel.add(new JLabel("Definition(s) to Save to Group:"),
                new GridBagConstraints(0, 3, 3, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
        
        // List of UDI Definitions
        UdiDefinitionTable.UDIModel model = new UdiDefinitionTable.UDIModel(getAllDefinitions());
        // Row i of this model is read back as getAllDefinitions().get(i), so the table must keep
        // the list's order.
        definitionTable = new JTable(model);
        definitionTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        definitionTable.getColumnModel().getColumn(0).setMinWidth(150);
        definitionTable.getColumnModel().getColumn(1).setMinWidth(100);
        JScrollPane defListScroll = new JScrollPane(definitionTable);
        defListScroll.setPreferredSize(new Dimension(250, 250));
        mainPanel.add(defListScroll,
                new GridBagConstraints(0, 4, 3, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        
        // Note concerning passwords
        JLabel note1 = new JLabel("Note: Secure UDI definitions will require a password to edit and/or view most of their content.");
        JLabel note2 = new JLabel("Both secure and unsecure UDI definitions can be instantiated without a password.");
        mainPanel.add(note1, new GridBagConstraints(0, 5, 3, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 5), 0, 0));
        mainPanel.add(note2, new GridBagConstraints(0, 6, 3, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 41, 5, 5), 0, 0));
    }
    
    private void confirmSave()
    {
        // Get the selected UDIs
        LinkedList<UDIDefinition> selectedList = getSelectedDefinitions();
        // Null means nothing was selected; the error has already been shown.
        if (selectedList == null)
            return;
        
        // Ensure export list includes all used UDI sub-instances
        Set<UDIDefinition> required = getRequiredDefinitions();
        // Leaves only dependencies that are not selected: selecting A, which uses B, leaves {B},
        // and the save is refused.
        required.removeAll(selectedList);
        if (!required.isEmpty())
        {
            JOptionPane.showMessageDialog(this, "The following UDIs are used and must be selected too.\n"
                    + required.stream().map(def -> def.getName()).collect(Collectors.joining("\n")), "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        
        // Verify valid name specified
        if (!TextValidator.isValidName(nameField.getText().trim()))
        {
            JOptionPane.showMessageDialog(this, "Please specify a Group Name using only letters, numbers, spaces, hyphens, or underscores.",
                    "Invalid Group Name", JOptionPane.ERROR_MESSAGE);
            return;
        }
        
        // Ensure a path is set
        String pathText = fileField.getText().trim();
        if (pathText.isEmpty())
        {
            JOptionPane.showMessageDialog(this, "A file must be specified", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // The field is disabled, so this is the path built by the name listener, chooseFolder or
        // the group's store.
        File file = new File(pathText);
        
        try
        {
            // Verify the file exists, and create it if not
            if (!file.exists())
            {
                // Creates missing folders and an empty file so saveGroup has a place to write.
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            
            // The group is given the results of UDIDefinition.clone rather than the definitions
            // held in the list UDIDataManager returns.
            LinkedList<UDIDefinition> clones = selectedList.stream().map(UDIDefinition::clone)
                    .collect(Collectors.toCollection(LinkedList::new));
            
            // Existing group, append the new definitions to the group
            if (group != null)
            {
                // Update comment
                group.setComment(commentArea.getText());
                
                // Handle definitions that already exist in group
                LinkedList<UDIDefinition> existingDefListLC = group.getUDIDefs();
                // Gather set of existing names
                Set<String> existingNames = existingDefListLC.stream().map(def -> def.getName().toLowerCase()).collect(Collectors.toSet());
                // Prompt user for each conflicting UDI, and record which action to take for a given definition name
                List<UDIDefinition> conflictingDefs = clones.stream()
                        .filter(def -> existingNames.contains(def.getName().toLowerCase()))
                        .collect(Collectors.toList());
                // Names are compared in lower case. With existing {Pump, Valve} and new {pump,
                // Motor}, Yes gives [pump, Motor, Valve], and No gives [Motor, Pump, Valve].
                Set<String> acceptedDeletedNames = new HashSet<>();
                Set<String> rejectedChangedNames = new HashSet<>();
                for (UDIDefinition conflictingDef : conflictingDefs)
                {
                    // Cancel returns before the definition list is changed or anything is saved,
                    // and the dialog stays open.
                    int replaceDef = JOptionPane.showConfirmDialog(this, "UDI '" + conflictingDef.getName() + "' already exists in this group.\nDo you want to overwrite it?",
                            "Duplicate UDI", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
                    if (replaceDef == JOptionPane.CANCEL_OPTION)
                        return;
                    else if (replaceDef == JOptionPane.NO_OPTION)
                        rejectedChangedNames.add(conflictingDef.getName().toLowerCase());
                    else
                        acceptedDeletedNames.add(conflictingDef.getName().toLowerCase());
                }
                // Drop new definitions that the user chose not to overwrite the old ones with
                clones.removeIf(def -> rejectedChangedNames.contains(def.getName().toLowerCase()));
                // Exit early if no UDIs will be added
                if (clones.isEmpty())
                {
                    // Every new definition was declined, so nothing is saved and the dialog stays
                    // open.
                    JOptionPane.showMessageDialog(this, "No UDIs were added to the group.", "Information", JOptionPane.INFORMATION_MESSAGE);
                    return;
                }
                // Delete old definitions that the user chose to overwrite
                existingDefListLC.removeIf(def -> acceptedDeletedNames.contains(def.getName().toLowerCase()));
                // Add old definitions
                clones.addAll(existingDefListLC);
                
                // Update group
                group.setUDIDefs(clones);
                // Save the group to disk and update the last store folder
                UDILibrary.saveGroup(group);
                // The folder of this file becomes the default folder for the next new group.
                UDILibrary.setLastStoreFolder(file.getParent());
                // Re-load the group's tree node
                UdiTree.getInstance().reloadGroupNode(group);
            }
            // Create and add a new group
            else
            {
                // Create new group
                UDILibrary.UDIGroup udiGroup = new UDILibrary.UDIGroup();
                // The trimmed text is stored as the name, as used for validation and the file name.
                udiGroup.setName(nameField.getText().trim());
                udiGroup.setComment(commentArea.getText());
                udiGroup.setStore(pathText);
                udiGroup.setUDIDefs(clones);
                // Write group to file
                UDILibrary.saveGroup(udiGroup);
                // The group is added to the library after it is written, and its node is inserted
                // at groupIndex afterwards.
                UDILibrary.getInstance().add(udiGroup);
                UDILibrary.setLastStoreFolder(file.getParent());
                // Add the group to the tree
                UdiTree.getInstance().insertGroupNode(udiGroup, groupIndex);
                // A retry after a failed library store write then saves this group instead of
                // adding it again.
                group = udiGroup;
            }
            
            // Save the file tracking library groups
            UDILibrary.saveUDILibraryStore();
            // Reached only after the group file and the library store file have both been written.
            dispose();
        }
        catch (IOException ex)
        {
            // After logging and the message, the dialog stays open so the save can be retried.
            AppLogger.logError(ex);
            JOptionPane.showMessageDialog(this, "Failed to write to file '" + file + "': " + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        
        // Close dialog
        dispose();
    }
    
    private void chooseFolder()
    {
        // Show the folder chooser, and use the directory of the existing file path
        File lastFolder = new File(fileField.getText()).getParentFile();
        // Opens at the folder of the current file path and shows only folders.
        FileChooser folderChooser = new FileChooser(lastFolder.getPath(),
                                                    ResourceLoader.loadImageResource("apps/images/open.png"),
                                                    true);
        // Only select folders in the chooser
        folderChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        folderChooser.setSelectedFile(lastFolder);
        
        File selectedFolder;
        // Builds folder, name and ".udi", so folder "/libs" with name "Pump" gives
        // "/libs/Pump.udi"; the name is used untrimmed here.
        if ((folderChooser.showDialog(this, "Select") == JFileChooser.APPROVE_OPTION) && (selectedFolder = folderChooser.getSelectedFile()) != null)
        {
            fileField.setText(new File(selectedFolder, nameField.getText() + ".udi").getPath());
            // The chosen folder is remembered even if the dialog is later cancelled.
            UDILibrary.setLastStoreFolder(selectedFolder.getPath());
        }
    }
    
    /**
     * Keeps the folder of the current path and replaces the file name: "/libs/Old.udi" with name "
     * Pump " becomes "/libs/Pump.udi".
     */
    private void updateFilePath()
    {
        fileField.setText(new File(new File(fileField.getText()).getParentFile(), nameField.getText().trim() + ".udi").getPath());
    }
    
    /**
     * Selects the first row whose column 0 text exactly equals the definition's name, case
     * included, then widens the selection to its dependencies; null or no match leaves the
     * selection empty.
     */
    private void selectDefinition(UDIDefinition udiDef)
    {
        if (udiDef == null)
            return;
        
        for (int i = 0; i < definitionTable.getRowCount(); i ++)
            if (((String) definitionTable.getValueAt(i, 0)).equals(udiDef.getName()))
            {
                definitionTable.setRowSelectionInterval(i,i);
                selectRequired();
                return;
            }
    }
    
    /**
     * Replaces the selection with the selected definitions plus all their dependencies, finding
     * each row by the definition's position in the definition list.
     */
    private void selectRequired()
    {
        Set<UDIDefinition> required = getRequiredDefinitions();
        if (required != null)
        {
            definitionTable.clearSelection();
            LinkedList<UDIDefinition> allDefs = getAllDefinitions();
            for (UDIDefinition def : required)
            {
                int index = allDefs.indexOf(def);
                definitionTable.addRowSelectionInterval(index, index);
            }
        }
    }
    
    /**
     * Row mapping relies on this list having the same order on every call as when the table model
     * was built.
     */
    private LinkedList<UDIDefinition> getAllDefinitions()
    {
        return UDIDataManager.getInstance().getUDIDefs();
    }
    
    /**
     * Return a LinkedList of the selected UDI Definitions
     * @return  The list of selected UDIs, or null if none selected
     */
    private LinkedList<UDIDefinition> getSelectedDefinitions()
    {
        int[] selectedRows = definitionTable.getSelectedRows();
        
        // Ensure at least one UDI was selected
        if (selectedRows.length == 0)
        {
            JOptionPane.showMessageDialog(this, "A UDI Definition must be selected", "Error", JOptionPane.ERROR_MESSAGE);
            return null;
        }
        
        LinkedList<UDIDefinition> allDefs = getAllDefinitions();
        // getSelectedRows is ascending, so the result keeps the table's order.
        return IntStream.of(selectedRows).mapToObj(row -> allDefs.get(row)).collect(Collectors.toCollection(LinkedList::new));
    }
    
    private Set<UDIDefinition> getRequiredDefinitions()
    {
        LinkedList<UDIDefinition> selectedList = getSelectedDefinitions();
        if (selectedList == null)
            return null;
        
        // Selected definitions come first, then dependencies in discovery order, each only once.
        Set<UDIDefinition> required = new LinkedHashSet<>(selectedList);
        selectedList.forEach(def -> required.addAll(findDependencies(def)));
        
        return required;
    }
    
    /**
     * Return a set of UDI Definitions that are required by the specified UDI Definition.
     * This will recursively check to find all dependencies.
     * @param udiDef  The used UDI Definition
     * @return  The set of UDI Definitions
     */
    private Set<UDIDefinition> findDependencies(UDIDefinition udiDef)
    {
        final Set<UDIDefinition> deps = new LinkedHashSet<>();
        
        // Each AdcInst_UDI instruction's definition is added before its own dependencies are
        // searched, so A using B, which uses C, gives {B, C}.
        udiDef.getInstructions(AdcInst_UDI.class).stream().map(inst -> ((AdcInst_UDI) inst).getUDIDefinition()).peek(def -> deps.add(def))
                .forEach(def -> deps.addAll(findDependencies(def)));
        
        return deps;
    }
}
