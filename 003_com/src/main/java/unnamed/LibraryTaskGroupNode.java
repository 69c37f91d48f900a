/*
 * Represents one task group of the task library as a node in a Swing editor tree, with the
 * TaskGroup held as the node's user object and also listed in the TaskLibrary singleton. The popup
 * menu offers export, rename, reload from disk and a properties dialog. The dialog produces a
 * LibraryTaskGroupInfo, which onEditFinished copies into the TaskGroup before saving it with
 * TaskLibrary.saveGroup. The library list and the tree model are not linked, so every change
 * updates both by hand. Store files always end in ".adtkl", and their base name follows the group
 * name.
 */
package unnamed;

import com.renlalio.apps.pac.action.NewFolderAction;
import com.renlalio.apps.pac.action.NodeAction;
import com.renlalio.apps.pac.editor.EditorNode;
import com.renlalio.apps.pac.util.NameValidator;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.event.ModelChangeEvent;
import com.renlalio.apps.ui.FileChooser;
import com.renlalio.apps.util.WindowUtil;
import com.renlalio.common.datatransfer.DataTransfer;
import com.renlalio.common.datatransfer.TransferFormats.DndFormats;
import com.renlalio.common.model.project.AdcTaskFileSystem.TaskPath;
import com.renlalio.common.model.project.TaskLibrary;
import com.renlalio.common.model.project.TaskLibrary.LibraryTask;
import com.renlalio.common.model.project.TaskLibrary.TaskGroup;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.InvalidPathException;
import java.nio.file.Paths;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class LibraryTaskGroupNode extends LibraryFolderNode
{
    LibraryTaskGroupNode( TaskGroup grp )
    {
        super( grp, true, false );
    }

    @Override
    public boolean isEditable()
    {
        return true;
    }

    @Override
    protected TaskGroup getTaskGroup()
    {
        return (TaskGroup) getUserObject();
    }

    /**
     * Builds the tree path string and, if it contains "~~", keeps it only up to and including the
     * first "~". For example, "a/b~~c" has the "~~" at index 3, so the result is "a/b~".
     */
    @Override
    public TaskPath getTaskPath()
    {
        String path = buildPathString( getPath(), true );
        int index = path.indexOf( "~~" );
        if( index > -1 ) path = path.substring( 0, index + 1 );
        return new TaskPath( path, getTaskGroup().getName(), true );
    }

    @Override
    public JPopupMenu createPopupMenu( final JTree tree )
    {
        JPopupMenu popup = new JPopupMenu();

        popup.add( new ExportTaskLibraryAction( getTaskGroup() ) ).setText( "Export Group" );
        popup.addSeparator();
        popup.add( new RenameAction( tree, "", false ) );
        popup.add( LibraryMenuActions.getInstance().getMenuAction() );
        // Reloads the group from its store file and swaps it into both the library list and the
        // tree, keeping its position in each.
        popup.add( new AbstractAction( "Refresh" )
        {
            @Override
            public void actionPerformed( ActionEvent e )
            {
                String fileName = ((TaskGroup) getUserObject()).getStore();
                String origName = ((TaskGroup) getUserObject()).getName();

                // A null result means the file could not be loaded, so the user is told and
                // nothing is changed.
                TaskGroup memGrp = new HmiGenerator().loadTaskGroup( fileName );
                if( memGrp == null )
                {
                    JOptionPane.showMessageDialog( WindowUtil.getWindowFor( tree ),
                                                   "Failed to retrieve task group from '" + fileName + "'",
                                                   "Error", JOptionPane.ERROR_MESSAGE );
                    return;
                }

                TaskLibrary library = TaskLibrary.getInstance();
                // Finds the old group's position by its original name. If no group matches, index
                // ends at the list size, so the reloaded group is appended at the end.
                int index = 0;
                Iterator<TaskGroup> iter = library.getTaskGroups().iterator();
                while( iter.hasNext() )
                {
                    TaskGroup grp = iter.next();
                    if( grp.getName().equals( origName ) )
                    {
                        iter.remove();
                        break;
                    }
                    index++;
                }
                library.getTaskGroups().add( index, memGrp );

                final EditorNode parent = (EditorNode) getParent();
                // The index is read before removeChild, because once the node is removed getIndex
                // can no longer find it.
                index = parent.getIndex( LibraryTaskGroupNode.this );
                parent.removeChild( tree, LibraryTaskGroupNode.this );
                LibraryTaskGroupNode node = new LibraryTaskGroupNode( memGrp );
                // The parent's onChildRemoved is what inserts the replacement node at the recorded
                // index. In this class that override calls insert and nodesWereInserted.
                parent.onChildRemoved( tree, node, index );
                node.expandAll( tree );
            }
        } );
        popup.addSeparator();
        popup.add( NewFolderAction.getInstance() );
        popup.addSeparator();
        popup.add( NodeAction.getInstance() );
        popup.addSeparator();
        popup.add( new AbstractAction( "Properties" )
        {
            @Override
            public void actionPerformed( ActionEvent e )
            {
                TaskGroup grp = (TaskGroup) getUserObject();
                NameEdit edit = new LibraryTaskGroupDialog( tree, grp.getName(), grp.getComment(), grp.getStore() ).showDialog();
                if( edit != null )
                {
                    onEditFinished( tree, edit );
                }
            }
        } );

        return popup;
    }

    @Override
    public void onActivated( ActionEvent e )
    {   
        // Deletion is confirmed first; answering No or closing the dialog returns without touching
        // the library.
        JComponent comp = (JComponent) e.getSource();
        if( JOptionPane.showConfirmDialog( WindowUtil.getWindowFor( comp ),
                                           "Are you sure you want to delete the library task group '" + this + "'?",
                                           "Delete Library Task Group", JOptionPane.YES_NO_OPTION,
                                           JOptionPane.QUESTION_MESSAGE ) != JOptionPane.YES_OPTION ) return;
        
        // The group is removed from the library before the event fires. getTaskPath still works
        // afterwards because it reads the node's tree path, not the library.
        TaskLibrary.getInstance().remove( (TaskGroup) getUserObject() );

        TaskPath path = getTaskPath();
        Object[] modpath = new Object[]{ path };
        ViewEventBus.fire( new ModelChangeEvent( modpath, ModelChangeEvent.ChangeType.DELETED ) ); // update models

        exportTaskLibraryStoreName();
    }

    @Override
    public boolean canDelete()
    {
        // disabled if this group is the last one
        return parent.getChildCount() > 1;
    }
    
    @Override
    public void onChildRemoved( JTree tree, EditorNode child, int index )
    {
        // A negative index means append after the existing children.
        if( index < 0 ) index = getChildCount();
        insert( child, index );

        // Notifies the model of the insertion so the JTree shows the new child; insert alone does
        // not refresh the view.
        DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
        model.nodesWereInserted( this, new int[]{ index } );
    }

    @Override
    public void onEditFinished( JTree tree, NameEdit nameEdit )
    {
        super.onEditFinished( tree, nameEdit );

        // An invalid name stops here, after super has run, so none of the comment, store or name
        // changes are applied.
        if( !NameValidator.isValidName( nameEdit.getName() ) ) return;

        TaskGroup grp = (TaskGroup) getUserObject();
        boolean changed = false;

        LibraryTaskGroupInfo edit = (LibraryTaskGroupInfo) nameEdit;

        // check comment
        String comment = edit.getComment();
        if( !grp.getComment().equals( comment ) )
        {
            grp.setComment( comment );
            changed = true;
        }

        // check file
        String fileName = grp.getStore();
        String storeName = edit.getStore();
        if( !grp.getStore().equals( storeName ) )
        {
            grp.setStore( storeName );
            changed = true;

            exportTaskLibraryStoreName();
        }

        // check name
        String name = edit.getName();
        if( !grp.getName().equals( name ) )
        {
            grp.setName( name );
            DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
            // The node's label comes from toString, which returns the group name, so the model is
            // told the node changed.
            model.nodeChanged( this );
            changed = true;
        }

        if( changed )
        {
            onSaved();

            // After saving, the old store is passed to FileUtils2.removeStore only when it existed
            // and differs from the new one ignoring case. For example, "/lib/A.adtkl" changed to
            // "/lib/a.adtkl" keeps the file.
            if( !fileName.isEmpty() && !fileName.equalsIgnoreCase( storeName ) )
            {
                FileUtils2.removeStore( fileName );
            }
        }
    }

    @Override
    public NameEdit getEditedName()
    {
        TaskGroup grp = (TaskGroup) getUserObject();
        return new LibraryTaskGroupInfo( grp.getName(), grp.getComment(), grp.getStore() );
    }

    @Override
    public boolean isNameAvailable( NameEdit editedName, EditorNode skip )
    {
        String message = "\nPlease choose another library task group name.";

        // When skip is this node, the group is checking its own edit. Keeping the same store path
        // (ignoring case) is allowed, and a different path is refused if a file already exists
        // there.
        if( skip == this )
        {
            LibraryTaskGroupInfo enode = (LibraryTaskGroupInfo) skip.getEditedName();
            String oldName = enode.getStore();
            String fname = ((LibraryTaskGroupInfo) editedName).getStore();
            if( fname.equalsIgnoreCase( oldName ) ) return true;

            File file = new File( fname );
            if( file.exists() )
            {
                JOptionPane.showMessageDialog( WindowUtil.getMainWindow(),
                                               "File '" + fname + "' already exists." + message,
                                               "Error", JOptionPane.ERROR_MESSAGE );
                return false;
            }
            return true;
        }
        else if( editedName instanceof LibraryTaskGroupInfo )
        {
            String name = editedName.getName();
            LibraryTaskGroupInfo taskGroup = (LibraryTaskGroupInfo) getEditedName();

            if( taskGroup.getName().equalsIgnoreCase( name ) )
            {
                JOptionPane.showMessageDialog( WindowUtil.getMainWindow(),
                                               "Group name '" + name + "' has already been used." + message,
                                               "Error", JOptionPane.ERROR_MESSAGE );
                return false;
            }
            return true;
        }

        return super.isNameAvailable( editedName, skip );
    }

    @Override
    public void onSaved()
    {
        TaskLibrary.saveGroup( (TaskGroup) getUserObject() );
    }

    @Override
    public DndFormats getTransferAdapter()
    {
        return DndFormats.LIBTASKGRP;
    }

    @Override
    public boolean importTransferable( Transferable transferable, TreePath target, DataTransfer.DataTransferSource source )
    {
        // Task drops are accepted here without calling super; every other format falls through to
        // the folder handling.
        if( DndFormats.LIBTASK.isSupported( transferable ) ) return true;
        return super.importTransferable( transferable, target, source );
    }

    @Override
    public void deleteNode( JTree tree, TreePath path )
    {
        // Only nodes holding a LibraryTask are handled; any other node is left in place.
        EditorNode node = (EditorNode) path.getLastPathComponent();
        if( node.getUserObject() instanceof LibraryTask )
        {
            TaskGroup grp = (TaskGroup) getUserObject();
            // The task is removed from the group by name first, then from the tree, and the whole
            // group is saved again.
            grp.removeByName( ((LibraryTask) node.getUserObject()).getTaskName() );
            DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
            model.removeNodeFromParent( node );
            onSaved();
        }
    }

    @Override
    public String toString()
    {
        return ((TaskGroup) getUserObject()).getName();
    }

    /**
     * Carries a dialog's edited name, comment and normalized store path, and checks and adjusts
     * them before onEditFinished uses them.
     */
    class LibraryTaskGroupInfo extends NameEdit
    {
        /**
         * Stays null when the file name given is blank after trimming; validate then rejects the
         * edit.
         */
        private String store;

        LibraryTaskGroupInfo( String name, String comment, String fileName )
        {
            super( name, comment );
            // Normalizes the file name: it is trimmed, gets ".adtkl" appended if missing, and a
            // relative name is resolved against the last store folder. For example, "tasks" with
            // the last folder "/lib" becomes "/lib/tasks.adtkl".
            if( !(fileName = fileName.trim()).isEmpty() )
            {
                if( !fileName.endsWith( ".adtkl" ) ) fileName += ".adtkl";
                File file = new File( fileName );
                if( !file.isAbsolute() )
                {
                    fileName = new File( TaskLibrary.getLastStoreFolder(), file.getPath() ).getPath();
                }
                this.store = fileName;
            }
        }

        public String getStore()
        {
            return store;
        }

        @Override
        public boolean validate()
        {
            if( !super.validate() ) return false;

            if( store == null || store.isEmpty() )
            {
                JOptionPane.showMessageDialog( WindowUtil.getMainWindow(), "File cannot be empty.", "Error", JOptionPane.ERROR_MESSAGE );
                return false;
            }

            try
            {
                // Paths.get throws InvalidPathException for characters the platform's file system
                // rejects, so this only checks the syntax, not whether the file exists.
                Paths.get( store );
            }
            catch( InvalidPathException ex )
            {
                JOptionPane.showMessageDialog( WindowUtil.getMainWindow(),
                                               "The file name contains invalid characters.",
                                               "Error", JOptionPane.ERROR_MESSAGE );
                return false;
            }
            return true;
        }

        @Override
        public void apply()
        {
            // ensure that store name is equal to display name
            File file = new File( store );
            String requiredName = getName() + ".adtkl";
            // Keeps the folder but forces the file name to the group name. For example,
            // "/lib/old.adtkl" with the name "new" becomes "/lib/new.adtkl".
            if( !file.getName().equals( requiredName ) )
            {
                file = new File( file.getParentFile(), requiredName );
                store = file.getPath();
            }
            file = new File( store );
            // Creates any missing folders on the store path so a later save can write the file.
            file.getParentFile().mkdirs();
        }
    }

    /**
     * Extends the properties dialog with a read-only file field whose file name follows the name
     * field, plus a button to choose the folder.
     */
    class LibraryTaskGroupDialog extends PropertiesDialog
    {
        /**
         * Disabled, so the path only changes through updateStorePath or the folder chooser.
         */
        private JTextField pathField;

        LibraryTaskGroupDialog( final JTree tree, String... values )
        {
            super( tree, "Library Task Group", values );
        }

        @Override
        protected void buildForm( final JTree tree, String... values )
        {
            super.buildForm( tree, values );

            // values[2] is the store path, following the order used when the dialog is created:
            // name, comment, store.
            pathField = new JTextField( values[ 2 ], 38 );
            pathField.setEnabled( false );
            pathField.addHierarchyListener( e -> { tooltipUpdater.accept( pathField ); } );
            pathField.getDocument().addDocumentListener( listenerFactory.apply( pathField ) );
            // Every keystroke in the name field rewrites the file part of the path to match the
            // name.
            nameField.getDocument().addDocumentListener( new DocumentListener()
            {
                @Override public void insertUpdate( DocumentEvent e ) { updateStorePath(); }
                @Override public void removeUpdate( DocumentEvent e ) { updateStorePath(); }
                @Override public void changedUpdate( DocumentEvent e ) { updateStorePath(); }
            } );

            if( pathField.getText().trim().isEmpty() )
            {
                // With no store yet, the field starts as the last store folder plus a bare
                // ".adtkl"; typing a name fills in the base name.
                pathField.setText( new File( TaskLibrary.getLastStoreFolder(), ".adtkl" ).getPath() );
            }

            JButton button = new JButton( "Choose Folder" );
            button.setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5 ) );
            button.addActionListener( e ->
            {
                File path = new File( pathField.getText() );
                // The chooser opens in the parent of the folder holding the file, or in that folder
                // when it is a root. That folder is preselected, so it appears highlighted.
                File grandParent = path.getParentFile().getParentFile();
                String initDir = grandParent != null ? grandParent.getPath() : path.getParentFile().getPath();

                FileChooser chooser = new FileChooser( initDir, ImageLoader.loadImageFromResource( "apps/images/open.png" ), true );
                chooser.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY );
                chooser.setSelectedFile( path.getParentFile() );

                if( chooser.showDialog( WindowUtil.getWindowFor( tree ), "Select" ) == JFileChooser.APPROVE_OPTION )
                {
                    path = chooser.getSelectedFile();
                    if( path != null )
                    {
                        // Uses the untrimmed name text, unlike updateStorePath. The chosen folder
                        // is remembered so that new groups and relative names default to it.
                        pathField.setText( new File( path, nameField.getText() + ".adtkl" ).getPath() );
                        TaskLibrary.setLastStoreFolder( path.getPath() );
                    }
                }
            } );

            // Places the label, field and button in grid row 1, columns 0 to 2; only the field has
            // weightx 1, so only it stretches when the dialog is resized.
            formPanel.add( new JLabel( "File" ), new GridBagConstraints( 0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 10, 10, 5 ), 0, 0 ) );
            formPanel.add( pathField, new GridBagConstraints( 1, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 5, 5 ), 0, 0 ) );
            formPanel.add( button, new GridBagConstraints( 2, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 5, 10 ), 0, 0 ) );
        }

        @Override
        protected boolean isCommentRequired()
        {
            return true;
        }

        @Override
        protected NameEdit buildEdit()
        {
            // The raw field texts pass through LibraryTaskGroupInfo's constructor, which trims the
            // path and adds the extension.
            return new LibraryTaskGroupInfo( nameField.getText(), commentArea.getText(), pathField.getText() );
        }

        private void updateStorePath()
        {
            // Swaps the last path element for the trimmed name plus ".adtkl". For example,
            // "/lib/old.adtkl" and the name " pumps " give "/lib/pumps.adtkl".
            String gname = nameField.getText().trim();
            File path = new File( pathField.getText() );
            pathField.setText( new File( path.getParentFile(), gname + ".adtkl" ).getPath() );
        }
    }
}
