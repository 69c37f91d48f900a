/*
 * Base Swing TransferHandler that routes clipboard and drag-and-drop export and import through
 * subclass hooks, and wraps each operation in an EditManager group that is ended on success and
 * cancelled otherwise. An export begins in exportAsDrag or exportToClipboard, which record the
 * source location and requested action in static state, and it finishes in exportDone, which calls
 * doExport and clears the location. A drag is started by feeding the triggering mouse event to a
 * custom gesture recognizer, and DragSourceHandler puts the component's cursor and autoscroll back
 * when the drag ends. A property listener moves each handler's DropTargetHandler onto the
 * component's drop target whenever the transferHandler property changes. The final Swing-level
 * canImport and importData methods turn a TransferSupport into PointDropLocations before
 * delegating.
 */
package com.renlalio.common.datatransfer;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.TooManyListenersException;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

import com.renlalio.apps.undo.EditManager;
import com.renlalio.common.datatransfer.DataFlavors.FlavorType;

public abstract class ClipboardDndHandler extends TransferHandler {

    /**
     * Shared by all handler instances: it holds the export action, is overwritten by the final
     * action in exportDone, and is updated during drag-over and drop.
     */
    protected static ActionState actionState = new ActionState();

    /**
     * The source location captured when an export starts. For a drag within the application,
     * importData receives it as the drag location; after a clipboard export exportDone has already
     * cleared it, so a paste sees null.
     */
    private static PointDropLocation dropLocation = null;

    /**
     * A single listener instance serves every component, so the remove-then-add below keeps
     * repeated registration from adding it twice.
     */
    private static TransferHandlerPropertyListener propertyListener = new TransferHandlerPropertyListener();

    private DropTargetHandler dropTargetListener = new DropTargetHandler();
    /**
     * True from startDrag until dragDropEnd; importing is true between dragEnter and dragExit or
     * drop.
     */
    private boolean exporting;
    private boolean importing;

    public ClipboardDndHandler() {
    }

    public ClipboardDndHandler(JComponent c) {
        this.addTransferHandlerListener(c);
    }

    public void addTransferHandlerListener(JComponent c) {
        String propertyName = "transferHandler";
        c.removePropertyChangeListener(propertyName, propertyListener);
        c.addPropertyChangeListener(propertyName, propertyListener);
    }

    /**
     * Export data always comes from createExportData together with a location; this method is
     * final so subclasses cannot bypass that path.
     */
    @Override
    protected final Transferable createTransferable(JComponent c) {
        throw new UnsupportedOperationException("Not Supported");
    }

    @Override
    public void exportAsDrag(JComponent c, InputEvent e, int action) {

        int srcActions = getSourceActions(c);
        int clipboardAction = TransferHandler.NONE;

        // The action is kept only for a mouse event, an action of COPY, MOVE or LINK, and an
        // action the component allows. For example, source actions COPY_OR_MOVE with MOVE keep
        // MOVE, while LINK masks to 0 and leaves NONE.
        if ((e instanceof MouseEvent) && (action == TransferHandler.COPY || action == TransferHandler.MOVE
                || action == TransferHandler.LINK)) {
            if ((srcActions & action) != 0) {
                clipboardAction = action;
            }
        }

        MouseEvent mouseEvent = (MouseEvent) e;

        // Captured from the press point before the gesture starts, so createExportData in
        // dragGestureRecognized can read it.
        dropLocation = getDnDLocation(c, new PointDropLocation(mouseEvent.getPoint()));

        actionState.setExportAction(clipboardAction);

        // The group opened here is closed in exportDone, either at once or after the drag ends.
        EditManager.beginGroup();

        if (clipboardAction == TransferHandler.NONE
                || GraphicsEnvironment.isHeadless()) {
            // no drag possible: finish the export right away
            exportDone(c, null, TransferHandler.NONE);
        } else {
            // The recognizer never listens to the component; recognizeGesture hands this one event
            // straight to a new DragSourceHandler.
            ExportGestureRecognizer recognizer = new ExportGestureRecognizer(new DragSourceHandler(), c, srcActions);
            recognizer.recognizeGesture(clipboardAction, mouseEvent);
        }
    }

    @Override
    public void exportToClipboard(JComponent c, Clipboard clip, int action) {

        // getDnDLocation receives null here, because a clipboard export has no mouse point.
        dropLocation = getDnDLocation(c, null);

        actionState.setExportAction(action);

        EditManager.beginGroup();

        Transferable t = null;
        // LINK, or an action the component does not allow, falls through to a NONE finish with no
        // data.
        if ((action == TransferHandler.COPY || action == TransferHandler.MOVE)
                && (getSourceActions(c) & action) != 0) {

            t = createExportData(c, dropLocation);

            if (t != null) {
                try {
                    clip.setContents(t, null);
                    // Finishing with the real action makes isCopy or isMove true in doExport and
                    // ends the edit group.
                    exportDone(c, t, action);
                    return;
                } catch (IllegalStateException ise) {

                    // clipboard was unavailable
                    exportDone(c, t, TransferHandler.NONE);
                    // The group is cancelled first and the exception is then passed on to the
                    // caller.
                    throw ise;
                }
            }
        }

        // Reached when the action is refused or createExportData returned null, so the group is
        // cancelled.
        exportDone(c, t, TransferHandler.NONE);
    }

    protected abstract void doExport(JComponent c, Transferable t, PointDropLocation dnDLocation,
            ActionState actionState);

    @Override
    protected final void exportDone(JComponent c, Transferable t, int action) {
        // The requested action is replaced by the outcome, so doExport sees NONE for a cancelled
        // or failed export.
        actionState.setAction(action);

        doExport(c, t, dropLocation, actionState);
        // Cleared after doExport so that a later paste or export does not pick up a stale source.
        dropLocation = null;

        if (action != TransferHandler.NONE) {
            EditManager.endGroup();
        } else {
            EditManager.cancelGroup();
        }
    }

    protected abstract Transferable createExportData(JComponent c, PointDropLocation dLoc);

    /**
     * By default every import is refused; subclasses override this method or the four-argument
     * overload.
     */
    public boolean canImport(JComponent c, Transferable t, PointDropLocation dnDLocation) {
        return false;
    }

    public boolean canImport(JComponent c, Transferable t, PointDropLocation dnDLocation,
            ActionState actionState) {
        return canImport(c, t, dnDLocation);
    }

    public abstract boolean importData(JComponent dropComponent, Transferable t,
            PointDropLocation dragLocation, PointDropLocation dropLocation,
            ActionState state);

    /**
     * Receives null for clipboard exports and pastes, a PointDropLocation at the press point for
     * drag exports, and Swing's DropLocation during a drop.
     */
    protected abstract PointDropLocation getDnDLocation(JComponent c, final DropLocation dropLocation);

    @Override
    public final boolean canImport(TransferHandler.TransferSupport supp) {

        Component c = supp.getComponent();

        DropLocation dl = supp.isDrop() ? supp.getDropLocation() : null;

        Transferable t = supp.getTransferable();

        // A Transferable without the VERSION flavor is refused before any subclass hook runs.
        if (c instanceof JComponent && FlavorType.VERSION.isSupported(t)) {

            JComponent jComp = (JComponent) c;

            PointDropLocation dnDLocation = getDnDLocation(jComp, dl);

            return canImport(jComp, t, dnDLocation, actionState);

        } else {
            return false;
        }
    }

    @Override
    public final boolean importData(TransferHandler.TransferSupport supp) {

        boolean result = false;

        Component c = supp.getComponent();

        // Opened before any checks so that every path ends or cancels it below.
        EditManager.beginGroup();

        if (c instanceof JComponent) {

            // During a drop the drag-and-drop action replaces the state. A paste keeps the action
            // left by the last clipboard export, so after a cut isMove is true.
            if (isImportDragging() || supp.isDrop()) {
                actionState.setAction(supp.getDropAction());
            }

            JComponent jComp = (JComponent) c;

            Transferable t = supp.getTransferable();

            // Data without the PID flavor is always imported as a copy.
            if (!FlavorType.PID.isSupported(t)) {
                actionState.setAction(TransferHandler.COPY);
            }

            DropLocation dl = supp.isDrop() ? supp.getDropLocation() : null;

            result = importData(jComp, t, dropLocation, getDnDLocation(jComp, dl), actionState);
        }

        if (result) {
            EditManager.endGroup();
        } else {
            EditManager.cancelGroup();
        }

        return result;
    }

    /**
     * A check on flavors alone is not supported, because the subclass hooks need the Transferable.
     */
    @Override
    public final boolean canImport(JComponent c, DataFlavor[] transferFlavors) {
        throw new UnsupportedOperationException("Not Supported");
    }

    /**
     * Both convenience overloads build a non-drop TransferSupport, so they behave like a paste.
     */
    public final boolean canImport(JComponent c, Transferable t) {
        return canImport(new TransferHandler.TransferSupport(c, t));
    }

    @Override
    public final boolean importData(JComponent c, Transferable t) {
        return importData(new TransferHandler.TransferSupport(c, t));
    }

    /**
     * TransferHandler.DropLocation has a protected constructor; this subclass lets a bare point
     * serve as a location.
     */
    public static class PointDropLocation extends DropLocation {

        public PointDropLocation(Point dropPoint) {
            super(dropPoint);
        }
    }

    /**
     * Only the enclosing handler can create or set this state; subclasses read it through isMove
     * and isCopy.
     */
    public static class ActionState {

        private int action;

        private ActionState() {
        }

        private void setExportAction(int action) {
            this.action = action;
        }

        private void setAction(int action) {
            this.action = action;
        }

        public boolean isMove() {
            return action == TransferHandler.MOVE;
        }

        public boolean isCopy() {
            return action == TransferHandler.COPY;
        }
    }

    private static class ExportGestureRecognizer extends DragGestureRecognizer {

        ExportGestureRecognizer(DragGestureListener dgl, JComponent c, int srcActions) {
            super(DragSource.getDefaultDragSource(), c, srcActions, dgl);
        }

        /**
         * Left empty because the gesture is fired by hand through recognizeGesture and not
         * detected from mouse listeners.
         */
        @Override
        protected void registerListeners() {
        }

        @Override
        protected void unregisterListeners() {
        }

        protected void recognizeGesture(int action, MouseEvent e) {
            // Recording the event gives the gesture a trigger event, which startDrag relies on.
            appendEvent(e);
            super.fireDragGestureRecognized(action, e.getPoint());
        }
    }

    public boolean isExportDragging() {
        return exporting;
    }

    public boolean isImportDragging() {
        return importing;
    }

    protected void onImportExit() {
    }

    private DropTargetHandler getDropTargetListener() {
        return dropTargetListener;
    }

    private static class TransferHandlerPropertyListener implements PropertyChangeListener {

        @Override
        public void propertyChange(PropertyChangeEvent pce) {

            // Moves drop-target tracking from the old handler to the new one whenever the
            // component's transfer handler is replaced.
            JComponent c = (JComponent) pce.getSource();

            DropTarget dropTarget = c.getDropTarget();

            if (dropTarget != null) {

                Object oldValue = pce.getOldValue();

                if (oldValue instanceof ClipboardDndHandler) {
                    dropTarget.removeDropTargetListener(((ClipboardDndHandler) oldValue).getDropTargetListener());
                }

                Object newValue = pce.getNewValue();

                if (newValue instanceof ClipboardDndHandler) {
                    ClipboardDndHandler handler = (ClipboardDndHandler) newValue;
                    // If the listener cannot be added, the exception is ignored and the handler's
                    // importing flag is not updated.
                    try {
                        dropTarget.addDropTargetListener(handler.getDropTargetListener());
                    } catch (TooManyListenersException ex) {
                    }
                }
            }
        }
    }

    private class DragSourceHandler implements DragGestureListener, DragSourceListener {

        private boolean autoscrolls;
        private Cursor cursor;

        public void dragGestureRecognized(DragGestureEvent dge) {

            JComponent c = (JComponent) dge.getComponent();

            // Uses the location captured in exportAsDrag.
            Transferable t = createExportData(c, dropLocation);

            if (t != null) {

                // Autoscroll and cursor are changed for the drag and restored in dragDropEnd. If
                // startDrag throws, both are restored here and exportDone below cancels the group.
                autoscrolls = c.getAutoscrolls();
                c.setAutoscrolls(false);

                try {
                    cursor = c.getCursor();
                    c.setCursor(DragSource.DefaultMoveNoDrop);
                    exporting = true;
                    // Registers this object as the drag source listener; the return skips
                    // exportDone, which dragDropEnd then calls.
                    dge.startDrag(null, getDragImage(), getDragImageOffset(), t, this);
                    return;
                } catch (RuntimeException re) {
                    c.setAutoscrolls(autoscrolls);
                    c.setCursor(cursor);
                    cursor = null;
                    exporting = false;
                }
            }

            // Reached when there is no data or startDrag threw, so the export finishes with NONE
            // and the group is cancelled.
            exportDone(c, t, TransferHandler.NONE);
        }

        public void dragEnter(DragSourceDragEvent dsde) {
        }

        /**
         * Copies the drag cursor onto the component, setting it only when the two differ.
         */
        public void dragOver(DragSourceDragEvent dsde) {
            DragSourceContext dsc = dsde.getDragSourceContext();
            Cursor cur = dsc.getCursor();
            Component comp = dsc.getComponent();
            if (comp.getCursor() != cur) {
                comp.setCursor(cur);
            }
        }

        public void dropActionChanged(DragSourceDragEvent dsde) {
        }

        public void dragExit(DragSourceEvent dse) {
            dse.getDragSourceContext().getComponent().setCursor(DragSource.DefaultMoveNoDrop);
        }

        public void dragDropEnd(DragSourceDropEvent dsde) {

            DragSourceContext dsc = dsde.getDragSourceContext();
            JComponent c = (JComponent) dsc.getComponent();

            // A failed drop is reported as NONE, so exportDone cancels the edit group.
            int dropAction = dsde.getDropSuccess() ? dsde.getDropAction() : TransferHandler.NONE;

            exportDone(c, dsc.getTransferable(), dropAction);

            c.setAutoscrolls(autoscrolls);
            c.setCursor(cursor);

            cursor = null;
            exporting = false;
        }
    }

    /**
     * Keeps the importing flag for this handler and, during drag-over, copies the current user
     * action into the shared action state that canImport receives.
     */
    private class DropTargetHandler implements DropTargetListener {

        public void dragEnter(DropTargetDragEvent dtde) {
            importing = true;
        }

        public void dragOver(DropTargetDragEvent dtde) {
            actionState.setAction(dtde.getDropAction());
        }

        public void dropActionChanged(DropTargetDragEvent dtde) {
        }

        public void dragExit(DropTargetEvent dte) {
            importing = false;
            onImportExit();
        }

        public void drop(DropTargetDropEvent dtde) {

            importing = false;

        }
    }
}
