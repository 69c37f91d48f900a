/*
 * Scroll pane base for the grid editor: the grid view sits in the viewport, rung labels in the row
 * header and the comment row in the column header. The getters cast the views back to those types,
 * so setViews must have installed them. Subclasses supply the display toggles, zoom and refresh.
 * Shift plus wheel scrolls sideways, control plus wheel zooms through the zoom controller, and
 * other wheel events keep the default scrolling.
 */
package com.renlalio.apps.grid;

import java.awt.event.MouseWheelEvent;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

import unnamed.ToggleableLevel;

public abstract class GridScrollPane extends JScrollPane {

    /**
     * Supplied from outside through setZoomController; this pane never creates one.
     */
    private ToggleableLevel zoomController;

    protected void setViews(GridView table, RungLabelView header, RungCommentRow column) {
        setViewportView(table);
        setRowHeaderView(header);
        setColumnHeaderView(column);
    }

    protected GridView getGridView () {
        return (GridView) getViewport().getView();
    }

    protected GridStyle getSettings () {
        return ((GridView) getViewport().getView()).getSettings();
    }

    protected RungLabelView getRowHeaderView () {
        return (RungLabelView) getRowHeader().getView();
    }

    protected RungCommentRow getColumnHeaderView () {
        return (RungCommentRow) getColumnHeader().getView();
    }

    protected ToggleableLevel getZoomController () {
        return zoomController;
    }

    public void setZoomController (ToggleableLevel c) {
        zoomController = c;
    }

    public abstract void setShowGrid (boolean state);
    public abstract void setShowRungNumbers (boolean state);
    public abstract void setShowBreakpoints (boolean state);
    public abstract void setShowHeaders (boolean state);
    public abstract void setShowLabels (boolean state);
    public abstract void setShowComments (boolean state);
    public abstract void setShowTooltips (boolean state);

    public abstract void setZoomLevel (double newLev);

    public abstract void refreshLayout();
    public abstract void refreshContent();

    @Override
    protected void processMouseWheelEvent (MouseWheelEvent event) {
        if (event.isShiftDown()) {
            // Hide the vertical bar so shift+wheel scrolls horizontally
            JScrollBar v_bar = this.getVerticalScrollBar();
            JScrollBar h_bar = this.getHorizontalScrollBar();
            // The vertical bar is hidden only while both bars show, and it is restored right after
            // the default handling.
            boolean fix = (h_bar != null && h_bar.isVisible()) && (v_bar != null && v_bar.isVisible());
            if (fix) v_bar.setVisible(false);
            super.processMouseWheelEvent(event);
            if (fix) v_bar.setVisible(true);
        } else if (event.isControlDown()) {
            // Each control-wheel event moves the scale by 0.1: rotation of zero or more zooms out,
            // negative zooms in, so scale 1.0 becomes 0.9 or 1.1. The zoom controller is used
            // without a null check, so setZoomController must have run first.
            double incAmt = 0.1;
            if (event.getWheelRotation() >= 0) {
                incAmt = -incAmt;
            }
            getZoomController().setLevel((float) (getSettings().getScale() + incAmt));
        } else {
            super.processMouseWheelEvent(event);
        }
    }
}
