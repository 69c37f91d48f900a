/*
 * Base node for the project tree: subclasses supply icons, popups, renaming and drag-and-drop by
 * overriding hooks whose defaults here do nothing or refuse. Import, drop, delete and task-library
 * queries that a node does not handle are forwarded to its parent, so the nearest ancestor that
 * overrides them decides. RenameAction starts in-place tree editing. PropertiesDialog builds a
 * NameEdit from its form, validates it, asks the top-level group whether the name is free and then
 * applies it.
 */
package com.renlalio.apps.pac.editor;

import com.renlalio.apps.formline.RestrictedTextField;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.util.TextValidator;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.ui.AdcDialog;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.datatransfer.DataFlavors;
import com.renlalio.common.datatransfer.DropLocationResolver;
import com.renlalio.common.model.project.TaskLibrary;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Collections;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.Document;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import unnamed.AppLogger;
import unnamed.ResourceLoader;
import unnamed.TaskFolderNode;

public abstract class EditorNode extends DefaultMutableTreeNode {

    /**
     * Directories are accepted so the chooser can move through folders. Files match by a
     * case-sensitive path suffix.
     */
    public static final FileFilter taskGroupFileFilter = new FileFilter() {
        public boolean accept(File f) {
            return f.isDirectory() || f.getPath().endsWith(".adtkl");
        }
        public String getDescription() {
            return "Task Group (.adtkl)";
        }
    };

    // icons
    protected static final Icon editIcon = loadIcon("edit.png");
    protected static final Icon exportIcon = loadIcon("export.png");
    protected static final Icon modExportIcon = loadIcon("mod_export.png");

    // colors
    protected static final Color monitoringColor = new Color(0, 160, 0);

    // static methods
    protected static void exportTaskLibraryStoreName() {
        // Stores the current task library store name under TASK_LIBRARY_STORES in the
        // export-scoped preferences.
        AppSettings.getPreferences(AppSettings.PrefScope.export).put("TASK_LIBRARY_STORES",
                TaskLibrary.getInstance().getTaskLibraryStoreName());
    }

    /**
     * The name is a file name relative to the apps/images resource folder.
     */
    protected static ImageIcon loadIcon(String name) {
        return new ImageIcon(ResourceLoader.loadImageResource("apps/images/" + name));
    }

    protected EditorNode(Object userObject) {
        super(userObject);
    }

    /**
     * Creates an icon to indicate the state of the node.
     * @param expanded {@code true} if the node is expanded
     * @return An icon
     */
    public abstract Icon createIcon(boolean expanded);

    /**
     * Invoked when the represented object has been activated.
     * The default is to do nothing.
     * @param evt The event that activated the node
     */
    public void onActivated(ActionEvent evt) {
    }

    /**
     * Determines whether the node can be deleted.
     * @return {@code true} if the node can be deleted
     */
    public boolean canDelete() {
        return false;
    }

    /**
     * Sets the expanded state of the node.
     * @param expanded The new expanded state of the node
     */
    public void setExpanded(boolean expanded) {
    }

    /**
     * Creates the popup menu that will be used when the user right-clicks the node.
     * @param tree
     * @return the popup menu that will be used when the user right-clicks the node.
     */
    public JPopupMenu createPopupMenu(JTree tree) {
        return null;
    }

    public boolean isEditable() {
        return false;
    }

    /**
     * Always false, so callers of isLeaf see every node as a non-leaf even when it has no
     * children.
     */
    @Override
    public boolean isLeaf() {
        return false;
    }

    /**
     * Invoked when a node has been removed from this node
     * so that subclasses have a chance to clean up state.
     *
     * @param tree The tree in which this node resides
     * @param child The child that was just removed
     * @param idx The index of child's former location in this node's children
     */
    public void onChildRemoved(JTree tree, EditorNode child, int idx) {
    }

    /**
     * The index must be taken before remove, because afterwards getIndex no longer finds the
     * child. The model event needs that former position so the tree view drops the right row.
     */
    public void removeChild(JTree tree, EditorNode child) {
        int idx = getIndex(child);
        remove(child);
        ((DefaultTreeModel)tree.getModel()).nodesWereRemoved(this, new int[] { idx }, new Object[] { child });
    }

    public NameEdit getEditedName() {
        return null;
    }

    public Color getNodeColor() {
        // Monitoring nodes are drawn green (0,160,0) and others black; subclasses change the
        // result by overriding isMonitoring.
        return isMonitoring() ? monitoringColor : Color.BLACK;
    }

    public Icon getNodeIcon() {
        return null;
    }

    public String getTooltip() {
        return null;
    }

    /**
     * Called prior to drag-and-drop to determine if this node (or the node that child
     * nodes represent) can be dragged.
     * @return {@code true} if it is okay to drag this node
     */
    public boolean isDraggable() {
        return false;
    }

    public boolean isDroppable() {
        return false;
    }

    /**
     * Indicates if this node or one of its child nodes is monitoring.
     * @return
     */
    public boolean isMonitoring() {
        return false;
    }

    /**
     * Returns <code>true</code> if every child node accepts <code>nodeName</code>
     * for <code>originalEditorNode</code>.<br/>
     * Override this method in your node to check the availability of the name
     * in the desired scope of your node.
     * @param nodeName the edited name
     * @param originalEditorNode the node being renamed
     * @return <code>true</code> if the name is available
     */
    public boolean isNameAvailable(NameEdit nodeName, EditorNode originalEditorNode) {
        // Recurses through the whole subtree. A node with no children returns true because
        // allMatch on an empty stream is true, so only subclasses that override this can reject a
        // name.
        return Collections.list(children()).stream()
            .allMatch(editorNode -> ((EditorNode)editorNode).isNameAvailable(nodeName, originalEditorNode));
    }

    /**
     * Returns the ancestor directly below the root. For root > A > B > this, the walk starts at B,
     * moves to A because B's parent A is not the root, and stops because A's parent is the root.
     * If this node's parent is the root itself, the root is returned. A node with no parent fails
     * on the first loop test.
     */
    public EditorNode getTopLevelGroup() {
        EditorNode topLevelGroup = (EditorNode)this.parent;
        // Climb up until the parent is null or the root
        while (topLevelGroup.getParent() != null
                && !((DefaultMutableTreeNode)topLevelGroup.getParent()).isRoot()) {
            // Setting Parent Node
            topLevelGroup = (EditorNode)topLevelGroup.getParent();
        }

        return topLevelGroup;
    }

    /**
     * Expands this node's path and then, depth first, every descendant's path; all children must
     * be EditorNode instances for the cast.
     */
    public void expandAll(JTree tree) {
        TreePath tp = new TreePath(this.getPath());
        tree.expandPath(tp);
        Collections.list(this.children()).stream().forEach(editorNode -> {
            ((EditorNode)editorNode).expandAll(tree);
        });
    }

    public void onEditFinished(JTree tree, NameEdit editedName) {
    }

    public void onSaved() {
    }

    public int getDefaultDropAction() {
        return DnDConstants.ACTION_MOVE;
    }

    public DataFlavors.FlavorType getTransferAdapter() {
        return null;
    }

    /**
     * Forwarded up the parent chain until some node overrides it; a node with no parent returns
     * false.
     */
    public boolean importTransferable(Transferable transferable, TreePath parentPath,
            DropLocationResolver.TreeDropLocation source) {
        // Passing it up.
        return parent != null && ((EditorNode)parent).importTransferable(transferable, parentPath, source);
    }

    /**
     * Like importTransferable, it climbs to the first overriding ancestor and is false when no
     * parent is left.
     */
    public boolean canDrop(JTree tree, Object dragNodes, TreePath dragNodesPaths,
            int action, TreePath treePath, boolean dropOnRow) {
        // Passing it up.
        return parent != null && ((EditorNode)parent).canDrop(tree, dragNodes, dragNodesPaths,
                action, treePath, dropOnRow);
    }

    /**
     * Does nothing once the chain reaches a node without a parent.
     */
    public void deleteNode(JTree tree, TreePath path) {
        // Passing it up.
        if (parent != null) {
            ((EditorNode)parent).deleteNode(tree, path);
        }
    }

    /**
     * Defaults to toString, which DefaultMutableTreeNode derives from the user object.
     */
    public String getDescription() {
        return toString();
    }

    /**
     * False unless some ancestor overrides this to answer true.
     */
    public boolean isInTaskLibrary() {
        return parent != null && ((EditorNode)parent).isInTaskLibrary();
    }

    /**
     * Starts in-place editing of the selected tree node.
     */
    public static class RenameAction extends AppAction {

        private JTree tree;

        /**
         * The label becomes "Rename" or "Rename" plus the item name. The action is enabled only
         * when the project allows changes and, if checkEditMode is set, ActionRegistry's edit mode
         * is not 2. The enabled state is fixed at construction.
         */
        public RenameAction(JTree tree, String itemName, boolean checkEditMode) {
            super("Rename" + (itemName.isEmpty() ? "" : " " + itemName));
            this.tree = tree;
            setEnabled(!ProjectManager.isLocked() && (!checkEditMode || PlcSessionManager.getDisplayState() != 2));
        }

        @Override
        public void performAction(ActionEvent evt) {
            // With setInvokesStopCellEditing, an edit interrupted by selecting another node or
            // similar is committed rather than cancelled. Any failure is logged instead of thrown.
            try {
                TreePath selectionPath = tree.getSelectionModel().getSelectionPath();
                if (selectionPath != null) {
                    tree.setEditable(true);
                    tree.setInvokesStopCellEditing(true);
                    tree.startEditingAtPath(selectionPath);
                }
            } catch (Exception e) {
                AppLogger.logError(e);
            }
        }
    }

    /**
     * Carries a proposed name and comment for this node. The constructor trims both, so neither
     * may be null. apply is the hook that subclasses override to commit the change.
     */
    public class NameEdit {

        private String name;
        private String comment;

        public NameEdit(String name, String comment) {
            this.name = name.trim();
            this.comment = comment.trim();
        }

        public String getName() {
            return name;
        }

        public String getComment() {
            return comment;
        }

        /**
         * Shows an error and returns false for an empty trimmed name, and for a task folder node
         * whose name NameValidator rejects. Other nodes accept any non-empty name here, leaving
         * uniqueness to isNameAvailable.
         */
        public boolean validate() {
            if (this.name.isEmpty()) {
                String message = "Name cannot be empty.";
                JOptionPane.showMessageDialog(UiUtils.activeWindow(), message, "Error",
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }

            if ((Object) EditorNode.this instanceof TaskFolderNode && !TextValidator.isValidName(name)) {
                String message = ResourceLoader.getString("apps/uilabels/AdcActionMessages", //NOI18N
                        "RENAME_TASK_FOLDER_NAME_INVALID", name);//NOI18N
                MessageDialogs.showError(UiUtils.mainFrame(), message, ResourceLoader //NOI18N
                        .getString("apps/uilabels/AdcActions", "ERROR"));//NOI18N
                return false;
            }

            return true;
        }

        /**
         * Unlike the constructor, this does not trim.
         */
        public void setName(String name) {
            this.name = name;
        }

        public void apply() {
        }
    }

    /**
     *
     * An abstract dialog used to display properties of a GroupNode.
     *
     */
    public class PropertiesDialog extends AdcDialog {

        protected JTextField nameField;
        protected JTextArea commentArea;

        protected JPanel formPanel;
        protected Consumer<JTextField> tooltipUpdater;
        protected Function<JTextField, DocumentListener> listenerFactory;

        /**
         * Null until OK is pressed with a valid, available name, and reset to null on failure.
         * getEditedName therefore returns null after a cancel or a rejected edit.
         */
        private NameEdit featureValues;

        /**
         * The dialog is modal and shown from the constructor, so construction returns only after
         * it closes. featureValues must hold at least the initial name and comment, which
         * buildForm reads as indexes 0 and 1. Subclass overrides of buildForm or isCommentRequired
         * run before the subclass's own field initializers.
         */
        public PropertiesDialog(JTree tree, String featureName, String... featureValues) {
            super(UiUtils.windowOf(tree), featureName + " Properties", true);
            setResizable(false);
            buildForm(tree, featureValues);
            pack();
            setVisible(true);
        }

        protected void buildForm(final JTree tree, String... initValues) {
            // Ok button...
            JButton okButton = new JButton("OK");
            addControlButton(okButton);
            setDefaultButton(okButton);
            // OK stays disabled when the project cannot be changed, so no edit can be committed.
            okButton.setEnabled(!ProjectManager.isLocked());

            // Cancel button...
            JButton cancelButton = new JButton("Cancel");
            addControlButton(cancelButton);
            setCloseButton(cancelButton);
            cancelButton.addActionListener(evt -> dispose());

            // Common components

            tooltipUpdater = (comp) -> {
                // A tooltip with the full text is set only when the text is wider in pixels than
                // the field, so truncated names stay readable. Fields that are not yet displayable
                // are skipped.
                if (comp.isDisplayable()) {
                    String text = comp.getText();
                    String tooltip = comp.getFontMetrics(comp.getFont()).stringWidth(text)
                            > comp.getWidth() ? text : null;
                    comp.setToolTipText(tooltip);
                }
            };
            // Every document change re-runs the width check for the same field.
            listenerFactory = (JTextField comp)
                    -> new javax.swing.event.DocumentListener() {

                @Override
                public void insertUpdate(javax.swing.event.DocumentEvent e) {
                    tooltipUpdater.accept(comp);
                }

                @Override
                public void removeUpdate(javax.swing.event.DocumentEvent e) {
                    tooltipUpdater.accept(comp);
                }

                @Override
                public void changedUpdate(javax.swing.event.DocumentEvent e) {
                    tooltipUpdater.accept(comp);
                }
            };

            formPanel = new JPanel(new GridBagLayout());
            getContentPane().add(formPanel, BorderLayout.CENTER);

            nameField = new JTextField(25);
            // Also re-checks when the field's hierarchy changes, such as when the dialog is first
            // shown and the field gets its width.
            nameField.addHierarchyListener(e
                    -> tooltipUpdater.accept(nameField));
            // The document is installed before setText, so the initial name also goes through
            // NameDocument. The listener is attached afterwards, so the initial text does not fire
            // it.
            Document nameDoc = new RestrictedTextField(isCommentRequired());
            nameField.setDocument(nameDoc);
            nameField.setText(initValues[0]);
            nameDoc.addDocumentListener(listenerFactory.apply(nameField));

            formPanel.add(new JLabel("Name"), new GridBagConstraints(0, 0, 1, 1, 0, 0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 5), 0, 0));
            formPanel.add(nameField, new GridBagConstraints(1, 0, 2, 1, 0, 0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 10), 0, 0));

            formPanel.add(new JLabel("Comment"), new GridBagConstraints(0, 2, 1, 1, 0, 0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));

            commentArea = new JTextArea(initValues[1]);
            JScrollPane commentScroll = new JScrollPane(commentArea);
            commentScroll.setPreferredSize(new Dimension(400, 100));
            formPanel.add(commentScroll, new GridBagConstraints(1, 2, 2, 1, 1, 1,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 10), 0, 0));

            // ok button actionlistener
            okButton.addActionListener(evt -> {
                featureValues = buildEdit();
                // The name is checked against the whole group under the root rather than only this
                // node's siblings. EditorNode.this is passed so the node being renamed can be
                // recognized.
                if (featureValues.validate() && getTopLevelGroup().isNameAvailable(featureValues, EditorNode.this)) {
                    featureValues.apply();
                    dispose();
                } else {
                    // Re assign featureValues to null unless it is valid
                    featureValues = null;
                }
            });

        }

        protected boolean isCommentRequired() {
            return false;
        }

        /**
         * Subclasses override this to return their own NameEdit; the NameEdit constructor trims
         * the text as typed.
         */
        protected NameEdit buildEdit() {
            return new NameEdit(nameField.getText(), commentArea.getText());
        }

        public NameEdit getEditedName() {
            return featureValues;
        }

    }

}
