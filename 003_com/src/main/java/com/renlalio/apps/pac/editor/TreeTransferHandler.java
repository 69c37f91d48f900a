/*
 * Base transfer handler for tree views. importData takes the first non-null payload from the
 * subclass's data handlers and updates tag references unless the target lies under a Task Library
 * folder. It then hands the payload to performImport. Deserialized tags are not resolved during
 * the import, and the previous setting is restored afterward. Subclasses provide the handlers and
 * the import itself, and may veto through canAcceptTransfer.
 */
package com.renlalio.apps.pac.editor;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.datatransfer.AdcTransferHandler;
import com.renlalio.common.datatransfer.DataFlavors;
import com.renlalio.common.datatransfer.DataTransfer;
import com.renlalio.common.datatransfer.ReferenceUpdater;
import com.renlalio.common.model.instruction.AdcDataOperand;

import java.awt.Component;
import java.awt.datatransfer.Transferable;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.JComponent;
import javax.swing.tree.TreePath;

public abstract class TreeTransferHandler extends AdcTransferHandler implements ReferenceUpdater {

    @Override
    public boolean canImport(JComponent comp, Transferable transferable, Location location) {
        // Drops are accepted whenever the project may be changed, whatever the data.
        return !ProjectManager.isLocked();
    }

    @Override
    public boolean importData(JComponent comp, Transferable transferable, Location source, Location target,
            TransferAction action) {
        if (!canImport(comp, transferable, target, action)) {
            return false;
        }

        // Turned off for the whole import and restored in finally, so an exception or early return
        // cannot leave it off.
        boolean oldResolvesDeserializedTag = AdcDataOperand.setResolvesDeserializedTag(false);
        try {
            // Handlers are tried in list order, and one that supports the transferable but returns
            // null is passed over. If none yields data, the payload is null.
            Object dataObject = getTransferHandlers().stream()
                    .filter(datahandler -> datahandler.isSupported(transferable))
                    .map(datahandler -> datahandler.getData(transferable))
                    .filter(dataObjectFromImport -> dataObjectFromImport != null)
                    .findFirst()
                    .orElse(null);
            boolean refsOk = false;
            // Targets under Task Library skip reference updating and import directly. Elsewhere
            // the import happens only if updateReferences returns true, with canAcceptTransfer
            // supplied as the creator callback.
            boolean isUnderTaskLibrary = isUnderFolder(target, "Task Library");
            if (!isUnderTaskLibrary) {
                refsOk = updateReferences(comp, dataObject, () -> {
                    return canAcceptTransfer(transferable, target);
                });
            }
            if (isUnderTaskLibrary || refsOk) {
                // action.isCopy tells performImport whether to copy rather than move.
                return performImport(comp, dataObject, source, target, action.isCopy());
            }
            return false;
        } finally {
            AdcDataOperand.setResolvesDeserializedTag(oldResolvesDeserializedTag);
        }
    }

    /**
     * Walks from the last path component up to the root and matches any component, the target
     * included, whose toString equals folderName exactly. Locations that are not a
     * DataTransferSource never match.
     */
    protected boolean isUnderFolder(Location path, String folderName) {
        if (path instanceof DataTransfer.DataTransferSource dataTransferSource) {
            TreePath treePath = dataTransferSource.getTreePath();
            while (treePath != null) {
                String crtName = treePath.getLastPathComponent().toString();
                if (crtName.equals(folderName)) {
                    return true;
                }
                treePath = treePath.getParentPath();
            }
        }
        return false;
    }

    protected abstract List<DataFlavors.FlavorType> getTransferHandlers();

    protected abstract boolean performImport(JComponent comp, Object dataObject, Location source, Location target,
            boolean mustCopy);

    /**
     * Overridden in subclasses that require special processing of the imported data.
     * By default this implementation does nothing to prevent the data from being imported.
     */
    protected boolean canAcceptTransfer(Transferable transferable, Location location) {
        return true;
    }

    /**
     * Delegates to the ReferenceUpdater default, giving subclasses a class method to override.
     */
    @Override
    public boolean updateReferences(Component comp, Object dataObject, Supplier<Boolean> creator) {
        return ReferenceUpdater.super.updateReferences(comp, dataObject, creator);
    }

}
