/*
 * Drag and drop for the UDI tree: canImport filters by format and by whether the drop lands under
 * the library folder, importData picks the payload and routes it, and handleDrop turns it into a
 * reorder, a group dialog or a group transfer dialog. A dropped task works through getStructure,
 * which creates and registers one new definition per drop, and performImport, which attaches the
 * task to it. importData then forgets that definition and clears the UDI deserialization context
 * that UdiTransferable sets.
 */
package unnamed;

import com.renlalio.apps.pac.editor.TreeTransferHandler;
import com.renlalio.apps.pac.undoedits.SyncUndoEdit;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.datatransfer.DataFlavors.FlavorType;
import com.renlalio.common.datatransfer.DataTransfer;
import com.renlalio.common.datatransfer.DragAndDrop;
import com.renlalio.common.datatransfer.TransferTargetProvider;
import com.renlalio.common.model.ModelElement;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.project.UDILibrary;
import com.renlalio.common.model.project.UDILibrary.UDIGroup;
import com.renlalio.common.model.structures.Structure;
import com.renlalio.common.model.structures.UDSDefinitions;
import com.renlalio.common.model.udi.UDIDataManager;
import com.renlalio.common.model.udi.UDIDefinition;

import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Stream;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Tree based TransferHandler for the UDI tree
 * <p>
 * Accepts tasks, UDI definitions and UDI groups. A dropped task becomes a new UDI definition, dropped
 * definitions are moved within the tree or between groups.
 */
class UdsTransferHandler extends TreeTransferHandler implements DataTransfer, TransferTargetProvider {

    /**
     * Set only by getStructure and reset to null by importData after each drop, so every call
     * within one drop sees the same definition.
     */
    private UDIDefinition transferDefinition;
    private Point dragPoint;


    @Override
    public boolean canImport(JComponent comp, Transferable t, DragAndDrop.Location dropLoc) {
        // The superclass check runs first; the format rules below can only narrow its answer.
        boolean importable = super.canImport(comp, t, dropLoc);
        if (importable) {
            if (FlavorType.TASKUDI.matches(t) || FlavorType.UDIGROUP.matches(t)) {
                //Task or group, just not into the library folder
                importable = !isUnderFolder(dropLoc, UdiTree.libraryName);
            } else if (FlavorType.UDIDEF.matches(t)) {
                //UDIDef can be dropped anywhere

            } else {
                importable = false;
            }
        }
        return importable;
    }


    @Override
    public boolean importData(JComponent comp, Transferable t, DragAndDrop.Location sourceLocation,
                              DragAndDrop.Location dropLoc, DragAndDrop.Action dropAction) {
        boolean accept = false;
        try {
            if (FlavorType.TASKUDI.matches(t)) {
                // Tasks skip handleDrop and go through the superclass import.
                accept = super.importData(comp, t, sourceLocation, dropLoc, dropAction);
            } else if (canImport(comp, t, dropLoc, dropAction)) {
                // Use the data of the first supported format that provides any
                Object transferData = getTransferHandlers().stream()
                        .filter(dnDFormats -> dnDFormats.matches(t))
                        .map(dnDFormats -> dnDFormats.extractData(t))
                        .filter(o -> o != null).findFirst().orElse(null);

                // transferData is null when no format yields data; handleDrop then accepts only a
                // drop that crosses the library folder boundary, which works from the tree
                // selection instead.
                accept = handleDrop(transferData, sourceLocation, dropLoc, dropAction.isMove());
            }

            //The definition created from a dropped task belongs to this drop only
            this.transferDefinition = null;

            return accept;
        } finally {
            // Runs even when the import throws, so a context set during getTransferData does not
            // outlive the drop.
            UDIDataManager.clearDeserializationContext();
        }

    }


    @Override
    protected boolean performImport(JComponent comp, Object data, DragAndDrop.Location source,
                                    DragAndDrop.Location dest, boolean prune) {
        // Only an AdcTask dropped on a JTree is handled; any other combination reports failure.
        if (comp instanceof JTree && data instanceof AdcTask) {
            AdcTask task = (AdcTask) data;

            //The instructions of the task now belong to a UDI definition
            task.getInstructions().forEach(instruction -> instruction.setIsInUdiDef(true));

            // transferDefinition is set only by getStructure, so that call must come earlier in
            // the same drop for the task to get the new definition.
            task.setProgramContent(this.transferDefinition);
            return true;
        }
        return false;
    }

    private boolean handleDrop(Object transferData, DragAndDrop.Location src, DragAndDrop.Location dest,
                               boolean prune) {

        // Whether each end lies under the library folder picks the case: same side means a
        // reorder, crossing means joining or leaving a group.
        boolean sourceInFolder = isUnderFolder(src, UdiTree.libraryName);
        boolean destInFolder = isUnderFolder(dest, UdiTree.libraryName);

        boolean accept = false;
        if (dest instanceof DataTransfer.DataTransferSource) {
            //Drop inside the tree
            java.awt.Point p = dest.getDropPoint();
            // JTree.getRowForLocation gives -1 when the point is over no row.
            int insLoc = UdiTree.getInstance().getRowForLocation(p.x, p.y);

            if (transferData instanceof UDIDefinition && sourceInFolder == destInFolder) {
                UDIDefinition d = (UDIDefinition) transferData;
                //Moving a UDIDefinition within the tree goes on the undo stack

                if (destInFolder) {
                    UDIGroup uDef = UdiTree.getInstance().findGroupOf(d);
                    UDIGroup ndef = findGroupInPath((DataTransfer.DataTransferSource) dest);

                    // If either group is unknown, or both are the same group, the drop falls
                    // through to an ordinary reorder.
                    if (uDef != null && ndef != null) {
                        if (uDef != ndef) {
                            //Moving the definition to another group
                            new UdiGroupTransferDialog(UiUtils.mainFrame(), uDef, d, ndef);
                            return true;
                        }
                    }
                }

                // The edit reads the current index in its constructor, so it is built before the
                // move runs; only a move that executes goes on the undo stack.
                final MoveDefinitionEdit med = new MoveDefinitionEdit(d, insLoc, destInFolder);
                if (med.execute()) {
                    EditManager.recordEdit(med);
                    return true;
                }
            }

            //Adding the selected definition to a group
            if (!sourceInFolder && destInFolder) {
                // Both dialogs take a row relative to a header row: with the library at row 5 and
                // a drop on row 8, the index passed is 3.
                int gRow = UdiTree.getInstance().getLibraryRow();
                // The definition added is the tree selection, not transferData.
                new UdiGroupDialog(UiUtils.mainFrame(), UdiTree.getInstance().getSelectedDefinition(),
                        insLoc - gRow);
                return true;
            } else if (sourceInFolder && !destInFolder) {
                //Taking the selected definition out of its group
                UDIDefinition def = UdiTree.getInstance().getSelectedDefinition();

                UDIGroup group;
                // A dragged group is used as is; otherwise the group comes from the selected
                // definition.
                if (transferData instanceof UDIGroup) {
                    group = (UDIGroup) transferData;
                } else {
                    group = UdiTree.getInstance().findGroupOf(def);
                }
                int gRow = UdiTree.getInstance().getGroupsRow();
                new UdiGroupTransferDialog(UiUtils.mainFrame(), group, def, insLoc - gRow);
                return true;

            }

        }

        // Drops outside the tree, and same-side moves whose edit fails, end here refused.
        return accept;
    }

    @Override
    protected List<FlavorType> getTransferHandlers() {
        // Order matters: importData uses the first of these formats that both matches and yields
        // non-null data.
        return Arrays.asList(FlavorType.TASKUDI, FlavorType.UDIDEF, FlavorType.UDIGROUP);
    }

    @Override
    protected Transferable createTransferable(JComponent comp, DragAndDrop.Location source) {
        if (comp instanceof JTree && source != null) {
            //We're good with this
        } else {
            return null;
        }

        TreePath path = ((DataTransfer.DataTransferSource) source).getTreePath();
        if (path == null) {
            return null;
        }

        DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
        // Only definition and group nodes can be dragged; any other node yields null.
        if (node.getUserObject() instanceof UDIDefinition
                || node.getUserObject() instanceof UDILibrary.UDIGroup) {
            return createNodeTransferable(comp, node);
        }

        return null;
    }

    private Transferable createNodeTransferable(JComponent comp, DefaultMutableTreeNode node) {
        Object userObject = node.getUserObject();
        UDIDataManager uddM = null;
        if (userObject instanceof UDIDataManager) {
            uddM = (UDIDataManager) userObject;
        } else if (userObject instanceof UDIDefinition) {
            // A definition's manager comes from its parent node so the transferable can set the
            // deserialization context for it; with no such parent it stays null.
            DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();

            if (parent != null && parent.getUserObject() instanceof UDIDataManager) {
                uddM = (UDIDataManager) parent.getUserObject();
            }
        }
        // Any user object that isn't a definition is offered as a UDIGROUP.
        return new UdiTransferable(userObject, userObject instanceof UDIDefinition ? FlavorType.UDIDEF : FlavorType.UDIGROUP, uddM);
    }


    @Override
    protected void exportDone(JComponent component, Transferable transferable, DragAndDrop.Location location,
                              DragAndDrop.Action action) {
    }

    @Override
    protected DragAndDrop.Location getDnDLocation(JComponent source, TransferHandler.DropLocation dropLocation) {
        return createDnDLocation(source, dropLocation);
    }

    @Override
    public boolean updateReferences(Component source, Object transferView, Supplier<Boolean> update) {
        return TransferTargetProvider.super.updateReferences(source, transferView, update);
    }

    /**
     * Casts getStructure's result to UDIDefinition, so calling this may create and register the
     * definition for the current drop.
     */
    @Override
    public TagDictionary getTagDictionary(Component comp, ModelElement<?> target) {
        // The tag dictionary of the definition created from the dropped task
        return ((UDIDefinition) getStructure(comp, target)).getActiveTagDictionary();
    }

    @Override
    public Structure getStructure(Component comp, ModelElement<?> target) {
        // Creates a definition only for a task target and only once per drop; later calls return
        // the same one until importData resets it.
        if (target instanceof AdcTask task && this.transferDefinition == null) {
            // Names of existing UDI definitions and UDS structures are pooled so the name
            // NameCompleter derives from the task's name clashes with neither.
            List names = Stream.of(new List[] {UDIDataManager.getInstance().getUDIDefs(), UDSDefinitions.getInstance()
                    .getStructures()}).flatMap(List::stream).toList();
            NameCompleter nc = new NameCompleter<>(names, names);
            this.transferDefinition = task.toUDI(nc.getUniqueName(null, task.getName()));

            final UDIDefinition definition = this.transferDefinition;
            // Size is captured before adding, so the definition goes at the end, and undo removes
            // that same object.
            final int size = UDIDataManager.getInstance().getUDIDefs().size();
            EditManager.performAndRecordActions(() -> UDIDataManager.getInstance().addUDIDefinition(definition, size),
                          () -> UDIDataManager.getInstance().removeUDIDefinition(definition));
        }

        // Null when the target isn't a task and no definition exists yet.
        return this.transferDefinition;
    }

    @Override
    public int getSourceActions(JComponent comp) {
        TreePath path = null;

        // A path under dragPoint, when one is known, is preferred over the selection.
        if (this.dragPoint != null) {
            path = ((JTree) comp).getPathForLocation(this.dragPoint.x, this.dragPoint.y);
        }

        if (path == null) {
            path = ((JTree) comp).getSelectionPath();
        }

        // 2 is TransferHandler.MOVE; with neither a path under the point nor a selection, 0 offers
        // no action.
        return path == null ? 0 : 2;
    }

    private static UDIGroup findGroupInPath(DataTransfer.DataTransferSource location) {
        TreePath path = location.getTreePath();
        if (path == null) {
            return null;
        }
        else {
            // Walks from the root down, so the outermost group on the path wins; null when there
            // is none.
            for (Object o : path.getPath()) {

                if (o instanceof DefaultMutableTreeNode) {
                    Object userObject = ((DefaultMutableTreeNode) o).getUserObject();
                    if (userObject instanceof UDIGroup) {
                        return (UDIGroup) userObject;
                    }
                }
            }

            return null;
        }
    }

    /**
     * Undoable reorder of a definition among either grouped or ungrouped definitions, chosen by
     * inGroup.
     */
    public static class MoveDefinitionEdit extends SyncUndoEdit {

        private int toIndex;
        private int fromIndex;
        private UDIDefinition subject;
        private boolean inGroup;

        public MoveDefinitionEdit(UDIDefinition subject, int dropLocation, boolean inGroup) {
            super();
            this.subject = subject;
            // Read at construction, so the edit must be built while the definition still sits at
            // its starting index.
            this.fromIndex = UdiTree.getInstance().indexOfDefinition(subject, inGroup);
            this.toIndex = dropLocation;
            this.inGroup = inGroup;
        }

        @Override
        public void undo() {
            //The original index needs no adjustment in either drag direction.
            // Worked numbers: from 2 to 5, redo moves to 4 and undo to 2; from 5 to 2, redo moves
            // to 2 and undo to 5.
            UdiTree.getInstance().moveDefinition(this.subject, this.fromIndex, this.inGroup);
            super.undo();
        }

        @Override
        public void redo() {
            //Adjust index based on drag direction.
            int adj = this.fromIndex < this.toIndex ? -1 : 0;
            // The target is lowered by one only when moving toward a higher row.
            UdiTree.getInstance().moveDefinition(this.subject, this.toIndex + adj, this.inGroup);
            super.redo();
        }
    }


}
