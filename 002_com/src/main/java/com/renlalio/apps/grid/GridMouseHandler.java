package com.renlalio.apps.grid;

import com.renlalio.apps.pac.action.KeyStrokeAction;

import java.awt.Component;
import java.awt.Point;
import java.awt.dnd.DragSource;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

/**
 * Mouse selection on a grid or one of its headers. A press selects what is under the pointer,
 * shift extends the selection and ctrl toggles it. A press on the selection arms a drag, which the
 * component's transfer handler exports once the pointer moves past the drag threshold; a release
 * without a drag selects the pressed cell alone. A right press on the selection keeps it for the
 * context menu.
 */
public abstract class GridMouseHandler extends MouseAdapter {

    protected final GridPanel grid;

    // The press that may start a drag, or null
    private MouseEvent armedPress;

    protected GridMouseHandler(GridPanel grid) {
        this.grid = grid;
    }

    protected abstract boolean isOnSelectableCell(Point point);

    protected abstract void selectCell(Point point);

    protected abstract void extendSelection(Point point);

    protected abstract void toggleSelection(Point point);

    @Override
    public void mousePressed(MouseEvent e) {
        armedPress = null;
        if (!grid.hasFocus()) {
            grid.requestFocusInWindow();
            KeyStrokeAction.focusRequested(grid);
        }
        Point point = e.getPoint();
        if (SwingUtilities.isRightMouseButton(e) && isOnSelectableCell(point)) {
            return;
        }
        if (e.isShiftDown()) {
            extendSelection(point);
        } else if (e.isControlDown()) {
            toggleSelection(point);
        } else if (SwingUtilities.isLeftMouseButton(e) && isOnSelectableCell(point)) {
            armedPress = e;
        } else {
            selectCell(point);
        }
        repaint(e.getComponent());
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        if (armedPress != null) {
            int threshold = DragSource.getDragThreshold();
            if (Math.abs(e.getX() - armedPress.getX()) > threshold || Math.abs(e.getY() - armedPress.getY()) > threshold) {
                Component source = e.getComponent();
                if (source instanceof JComponent) {
                    TransferHandler handler = ((JComponent) source).getTransferHandler();
                    if (handler != null) {
                        int action = e.isControlDown() ? TransferHandler.COPY : TransferHandler.MOVE;
                        handler.exportAsDrag((JComponent) source, armedPress, action);
                    }
                }
                armedPress = null;
            }
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (armedPress != null) {
            selectCell(armedPress.getPoint());
            repaint(e.getComponent());
        }
        armedPress = null;
    }

    private void repaint(Component source) {
        grid.repaint();
        if (source != null && source != grid) {
            source.repaint();
        }
    }
}
