/*
 * Extends JideTabbedPane so the user can drag a tab to a new position within the same pane. A
 * press inside the tab span followed by a drag past the platform threshold starts an export from
 * the root pane's glass pane. That glass pane's TabTransferHandler is registered in addNotify and
 * shared by every pane in the root pane. The handler records the pane under the press, packages
 * the tab index with a translucent drag image, and on each drag-over computes an insertion index,
 * draws a 3-pixel drop indicator and scrolls near the strip ends. A drop moves the tab and fires
 * prop.tab.moved, which reorders getTabList to match.
 */
package com.renlalio.apps.pac.desktop;

import com.renlalio.common.datatransfer.DataFlavors;
import com.renlalio.common.datatransfer.DndTransferHandler;
import com.renlalio.common.datatransfer.ValueTransferable;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragSource;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

/**
 * This subclass of JideTabbedPane provides support for drag-and-drop of tabs
 * within the pane.
 */
public class DraggableTabbedPane<T> extends JideTabbedPane
{

    /**
     * Creates a tabbed pane with the tabs placed on top.
     */
    public DraggableTabbedPane()
    {
        super(JTabbedPane.TOP);
        // Installs the tab-moved listener and the mouse drag detector; the transfer handler itself
        // is attached later, in addNotify, once a root pane exists.
        init();
    }

    /** See setIndicatorBounds and paint for details. */
    private final Rectangle dropIndicator = new Rectangle();

    /**
     * See paint and setIndicatorBounds for details.
     */
    private final Color indicatorColor = new Color(0, 100, 255);

    /**
     * Read by canImport; a false value refuses every drop on this pane.
     */
    private boolean draggable = true;

    /**
     * Invokes the named action if it is enabled.
     *
     * @param actionName
     */
    private void invokeAction(String actionName)
    {
        // Looks up the action by name in this pane's action map and runs it only when it is
        // enabled, with a synthetic event whose command is null. Used for the JideTabbedPane
        // scroll actions.
        ActionMap am = getActionMap();
        if (am != null)
        {
            // @formatter:off
            Action a =  am.get(actionName);
            if (a != null && a.isEnabled())
            {
                ActionEvent ae = new ActionEvent(
                        this,
                        ActionEvent.ACTION_PERFORMED,
                        null,
                        0,
                        0);
                a.actionPerformed(ae);
            }
            // @formatter:on
        }

    }


    /**
     * Static and recomputed on every call, so the zone rectangles are scratch space shared by all
     * panes.
     */
    private static Rectangle leftScrollZone = new Rectangle();

    private static Rectangle rightScrollZone = new Rectangle();
    /**
     * The leading zone is scrollZoneSize pixels deep and the trailing zone adds scrollZoneExtra,
     * making it 50 pixels. For a horizontal strip at x 0 with width 400, the zones span x 0 to 20
     * and x 350 to 400.
     */
    private static int scrollZoneSize = 20;

    private static int scrollZoneExtra = 30;

    /**
     * Scroll the tabbed pane if located near its edge. This is necessary to
     * help keep the drop handler engaged when there are too many tabs to fit in
     * a full view.
     *
     * @param dropPoint
     */
    private void scrollIfNearEdge(Point dropPoint)
    {

        // The zones lie across the two ends of the strip along the direction the tabs run.
        Rectangle tabStripBounds = getTabStripBounds();
        int tp = getTabPlacement();

        // @formatter:off

        switch (tp)
        {
            case (JTabbedPane.TOP) :
            case (JTabbedPane.BOTTOM) :
            {
                leftScrollZone.setBounds(
                    tabStripBounds.x,
                    tabStripBounds.y,
                    scrollZoneSize,
                    tabStripBounds.height);

                // Widen
                rightScrollZone.setBounds(
                    tabStripBounds.x + tabStripBounds.width - scrollZoneSize - scrollZoneExtra,
                    tabStripBounds.y,
                    scrollZoneSize + scrollZoneExtra,
                    tabStripBounds.height);

                break;
            }
            case (JTabbedPane.LEFT) :
            case (JTabbedPane.RIGHT) :
            {
                leftScrollZone.setBounds(
                    tabStripBounds.x,
                    tabStripBounds.y,
                    tabStripBounds.width,
                    scrollZoneSize);

                rightScrollZone.setBounds(
                    tabStripBounds.x,
                    tabStripBounds.y + tabStripBounds.height - scrollZoneSize - scrollZoneExtra,
                    tabStripBounds.width,
                    scrollZoneSize + scrollZoneExtra);

                break;
            }
        }

        // @formatter:on

        // Check if the current point is within one of the scroll zones
        if (leftScrollZone.contains(dropPoint))
        {
            // The leading zone wins when both contain the point, and a point in neither does
            // nothing; each drag-over event in a zone scrolls once.
            invokeAction("scrollTabsBackwardAction");
        }
        else if (rightScrollZone.contains(dropPoint))
        {
            invokeAction("scrollTabsForwardAction");
        }


    }

    private void init()
    {
        // Keep the tab list in step with moved tabs.
        addPropertyChangeListener("prop.tab.moved", new PropertyChangeListener()
        {
            @Override
            public void propertyChange(PropertyChangeEvent event)
            {
                // getTabList returns null unless overridden, in which case a move leaves no list
                // to update.
                Vector<T> list = getTabList();
                if (list != null)
                {
                    int oldIndex = (int) event.getOldValue();
                    int newIndex = (int) event.getNewValue();

                    // @formatter:off
                    if (oldIndex == -1 || newIndex == -1)
                    {
                        // A -1 in either index means there is no valid position, so the list is
                        // left unchanged.
                        return;
                    }
                    // @formatter:on

                    T itopOne = list.get(oldIndex);
                    // The new index has already been adjusted for the removal, since importData
                    // fires dropIndex - 1 for forward moves, so remove-then-insert mirrors
                    // moveTab. Moving A from 0 to drop index 3 in [A,B,C,D] fires 2 and yields
                    // [B,C,A,D].
                    list.remove(oldIndex);
                    list.insertElementAt(itopOne, newIndex);
                }
            }
        });

        MouseAdapter dm = new MouseAdapter()
        {
            // The platform drag threshold, so small jitters during a click do not start a drag.
            private final int dragThreshold = DragSource.getDragThreshold();

            private MouseEvent pressEvent;

            /** Whether the mouse down event was within the tab pane bounds. */
            private boolean pressedInTabs;

            @Override
            public void mousePressed(MouseEvent e)
            {
                // The press event is kept because the drag is exported from the press point, not
                // from the current drag point.
                pressEvent = e;

                // With no tabs, pressedInTabs is false and no drag can start.
                int tabCount = getTabCount();

                // A drag may only start within the span from the first to the last tab.
                pressedInTabs =
                    tabCount > 0
                        && getBoundsAt(0)
                            .union(getBoundsAt(tabCount - 1))
                            .contains(pressEvent.getPoint());
            }

            @Override
            public void mouseDragged(MouseEvent e)
            {
                // Every drag event past the threshold calls exportAsDrag; canDrag lets subclasses
                // refuse the drag.
                Point currPoint = e.getPoint();
                // @formatter:off
                if (canDrag()
                    && pressedInTabs
                    &&(Math.abs(currPoint.x - pressEvent.getX()) > dragThreshold
                    || Math.abs(currPoint.y - pressEvent.getY()) > dragThreshold))
                {
                    // @formatter:on

                    JComponent gp = (JComponent) getGlassPane2();
                    // The glass pane becomes visible so it can act as drag source and drop target
                    // over the whole window; exportFinished hides it again.
                    gp.setVisible(true);
                    TransferHandler xfer = gp.getTransferHandler();
                    // The press event is converted to glass-pane coordinates because the handler
                    // resolves panes and tabs from points in that space.
                    xfer.exportAsDrag(
                        gp,
                        SwingUtilities.convertMouseEvent(
                            DraggableTabbedPane.this,
                            pressEvent,
                            gp),
                        TransferHandler.MOVE);
                }
            }
        };

        addMouseListener(dm);
        addMouseMotionListener(dm);
    }

    @Override
    public void addNotify()
    {
        super.addNotify();

        // All DraggableTabbedPanes in one root pane share the glass pane and its handler; if there
        // is no glass pane, a transparent JPanel is installed.
        JPanel gp = (JPanel) getGlassPane2();
        if (gp == null)
        {
            gp = new JPanel();
            gp.setOpaque(false);
            getRootPane().setGlassPane(gp);
        }

        // The handler is created once per glass pane; later panes find it and only register
        // themselves.
        TabTransferHandler xfer = (TabTransferHandler) gp.getTransferHandler();
        if (xfer == null)
        {
            xfer = new TabTransferHandler(gp);
            gp.setTransferHandler(xfer);
        }

        // Be sure to remove this in removeNotify
        xfer.addPane(this);
    }

    @Override
    public void removeNotify()
    {
        super.removeNotify();

        // Unregisters from the shared handler so a detached pane is not picked as a drop target.
        // This relies on addNotify having installed the handler.
        final JPanel gp = (JPanel) getGlassPane2();
        TabTransferHandler xfer = (TabTransferHandler) gp.getTransferHandler();
        xfer.removePane(this);
    }

    @Override
    public void paint(Graphics g)
    {
        // The indicator is drawn after the tabs so it sits on top of them; an empty rectangle
        // draws nothing.
        super.paint(g);

        // Paint the drop insertion indicator.
        if (dropIndicator.width > 0 && dropIndicator.height > 0)
        {
            Graphics2D g2 = (Graphics2D) g;
            g2.setColor(indicatorColor);
            Composite comp = g2.getComposite();

            // Send the graphics2d context an alpha composite constant,
            // Then reset it to what it was when painting is complete.
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.75f));

            // Paint the rectangle that indicates where the drop will occur
            g2.fillRect(
                dropIndicator.x,
                dropIndicator.y,
                dropIndicator.width,
                dropIndicator.height);

            g2.setComposite(comp);
        }
    }

    /**
     * Returns the root pane's glass layer component.
     */
    private Component getGlassPane2()
    {
        return getRootPane().getGlassPane();
    }

    /**
     * Gets the list of tabs. This list must implement the tab pane's physical
     * tab order.
     *
     * This should be overridden and supply the user's version of the tab
     * order. When a tab is moved, the list is reordered in response to the
     * prop.tab.moved property change.
     */
    public Vector<T> getTabList()
    {
        // The default null makes the prop.tab.moved listener do nothing.
        return null;
    }

    /**
     * Returns true if the tabbed pane allows drag-and-drop, otherwise false.
     */
    public Boolean canDrag()
    {
        // Checked in mouseDragged before a drag is exported.
        return Boolean.TRUE;
    }

    /**
     * Supports the control of dragging operations on the specified tab.
     * Subclasses should implement this method and return true to allow
     * dragging, or false otherwise.
     *
     * @param tab
     * @return Boolean
     */
    public Boolean canDragTab(int tab)
    {
        // canImport calls this with the candidate insertion index under the pointer, not with the
        // index of the dragged tab.
        return Boolean.TRUE;
    }

    /**
     * Whether this tabbed pane allows drag-and-drop operations.
     */
    public boolean getDraggable()
    {
        return draggable;
    }

    /** For notification when the tab transfer handler moves a tab */
    protected void onTabMoved()
    {

    }

    /**
     * Utility to manage the bounds and repaint activity of the tab strip
     * rectangle.
     *
     * @param x
     * @param y
     * @param width
     * @param height
     */
    private void setIndicatorBounds(int x, int y, int width, int height)
    {
        // Repaints only when the rectangle actually changes, since canImport calls this on every
        // drag-over event; all zeros hide the indicator.
        if (dropIndicator.x != x
            || dropIndicator.y != y
            || dropIndicator.width != width
            || dropIndicator.height != height)
        {
            dropIndicator.setRect(x, y, width, height);
            repaint();
        }
    }

    /**
     * Returns the tab index corresponding to the specified point. Returns -1 if
     * the point ends up out of the tab strip.
     */
    private int dropIndexAt(Point dropPoint)
    {
        // Converts from glass-pane coordinates. The result is an insertion index from 0 to the tab
        // count, meaning the dragged tab goes before the tab at that index.
        Point tabstripPoint =
            SwingUtilities.convertPoint(getGlassPane2(), dropPoint, DraggableTabbedPane.this);

        // Bail now most of the time
        if (!getTabStripBounds().contains(tabstripPoint))
        {
            return -1;
        }

        int tabCount = getTabCount();

        // Mess about for each orientation.
        boolean horiz = (getTabPlacement() == JTabbedPane.TOP)
            || (getTabPlacement() == JTabbedPane.BOTTOM);

        Rectangle boundsLast = getBoundsAt(0);

        // Handle the insertion point at the first tab.
        if (horiz ? tabstripPoint.x < (boundsLast.x + boundsLast.width / 2)
            : tabstripPoint.y < (boundsLast.y + boundsLast.height / 2))
        {
            // Points before the midpoint of the first tab insert at the front.
            return 0;
        }

        // Seeds the previous hit region as the first half of tab 0; only its far edge is used
        // below.
        Rectangle rTest =
            new Rectangle(boundsLast.x, boundsLast.y, boundsLast.width / 2, boundsLast.height / 2);

        for (int i = 1; i < tabCount; ++i)
        {
            boundsLast = getBoundsAt(i);

            int x1 = rTest.x + rTest.width;
            int y1 = rTest.y + rTest.height;

            // Each hit region spans from the previous region's far edge to the midpoint of tab i.
            // With 100-pixel tabs at x 0, 100 and 200: x 30 gives 0, x 120 falls in 50 to 150 and
            // gives 1, x 220 falls in 150 to 250 and gives 2, and x 270 gives 3.
            boundsLast.setSize(
                horiz ? (boundsLast.x - x1 + boundsLast.width / 2) : boundsLast.width,
                horiz ? boundsLast.height : (boundsLast.y - y1 + boundsLast.height / 2));

            boundsLast.setLocation(horiz ? x1 : boundsLast.x, horiz ? boundsLast.y : y1);

            if (boundsLast.contains(tabstripPoint))
            {
                return i;
            }

            rTest = boundsLast;
        }

        // Past the midpoint of the last tab, the drop appends after every tab.
        return tabCount;
    }

    /**
     * Actually updates the position of the tab within the tabbed pane.
     *
     * @param fromIndex
     * @param toIndex
     */
    private void moveTab(int fromIndex, int toIndex)
    {
        // Quit immediately if it was dropped in the current location
        if (toIndex < 0 || fromIndex == toIndex)
        {
            // toIndex uses the numbering from before the removal; a negative value, meaning off
            // the strip, or the same index leaves the tabs alone.
            return;
        }
        // Every tab attribute is read before removal, because removing the tab discards them. The
        // removal calls super.removeTabAt, so overrides of removeTabAt in subclasses do not run
        // for a move.
        Component cmp = getComponentAt(fromIndex);

        Component custom = getTabComponentAt(fromIndex);

        String title = getTitleAt(fromIndex);
        Icon icon = getIconAt(fromIndex);
        String tip = getToolTipTextAt(fromIndex);
        boolean isEnabled = isEnabledAt(fromIndex);

        // Account for the offset of having removed the element somewhere before in the list.
        final int whereTo = fromIndex > toIndex ? toIndex : toIndex - 1;

        // Perform the move
        super.removeTabAt(fromIndex);
        // Moving from 1 to 4 removes tab 1 and inserts it at 3; moving from 3 to 0 inserts at 0. A
        // move to fromIndex + 1 puts the tab back where it was.
        insertTab(title, icon, cmp, tip, whereTo);

        setEnabledAt(whereTo, isEnabled);
        // Only an enabled tab is selected after the move; otherwise the selection stays wherever
        // the removal left it.
        if (isEnabled)
        {
            setSelectedIndex(whereTo);
        }

        // Restores the custom tab component, which may be null.
        setTabComponentAt(whereTo, custom);

        // Nofify the subclass
        onTabMoved();
    }

    /**
     * Compute the tab strip by stretching the bounds of the tab at position 0
     * across the pane. If empty this is not a valid measure.
     */
    private Rectangle getTabStripBounds()
    {
        // Tab 0 supplies the strip's depth and the pane's bounds supply its length.
        Rectangle tabBounds = getBoundsAt(0);
        Rectangle contentBounds = new Rectangle(0, 0, getWidth(), getHeight());

        // @formatter:off

        switch (getTabPlacement())
        {
            case (JTabbedPane.TOP) :
            case (JTabbedPane.BOTTOM) :
            {// Fix the x and width
                tabBounds.x = contentBounds.x;
                tabBounds.width = contentBounds.width;
                break;
            }
            case (JTabbedPane.LEFT) :
            case (JTabbedPane.RIGHT) :
            {// fix the y and height
                tabBounds.y = contentBounds.y;
                tabBounds.height = contentBounds.height;
                break;
            }
        }
        // @formatter:on

        return tabBounds;
    }



    /** Drag-and-drop handler */
    private static class TabTransferHandler extends DndTransferHandler
    {
        /** The tabbed pane that currently has the drop mouse pointer. */
        private DraggableTabbedPane<?> targetPane;

        /** All the panes that are enabled for drag operations. */
        private ArrayList<DraggableTabbedPane<?>> tabs = new ArrayList<DraggableTabbedPane<?>>();

        private TabTransferHandler(JComponent gp)
        {
            // Installed on the glass pane; one handler serves every pane registered through
            // addPane.
            super(gp);
        }

        /**
         * Add this tabbed pane to the list of drop targets.
         *
         * @param tp
         */
        private void addPane(DraggableTabbedPane<?> tp)
        {
            // Called from addNotify each time a pane is attached.
            tabs.add(tp);
        }

        /**
         * Remove this tabbed pane from the list of drop targets.
         *
         * @param tp
         */
        private void removePane(DraggableTabbedPane<?> tp)
        {
            tabs.remove(tp);
        }

        /**
         * Returns the associated tabbed pane that is directly under the
         * specified point, or null, if the point doesn't correspond to a
         * drop-targetable tabbed pane. It does not imply anything about whether
         * the point specifies a tab itself.
         *
         * @param dropPt
         */
        private DraggableTabbedPane<?> findPaneAt(Point dropPt)
        {
            // Returns the first registered pane, in registration order, whose bounds contain the
            // point.
            return (DraggableTabbedPane<?>) tabs
                .stream()
                .filter(p -> p.contains(SwingUtilities.convertPoint(p.getGlassPane2(), dropPt, p))) // This tabbedpane contains the drop
                                                             // point
                .findFirst()
                .orElse(null);
        }

        @Override
        protected Transferable createTransferableAt(final JComponent c, final DndTransferHandler.DndLocation location)
        {

            Point dropPt = location.getDropPoint();

            // The pane under the press becomes the target for the whole drag. canImport accepts
            // only drops over this same pane, so tabs are reordered only within their own pane.
            targetPane = findPaneAt(dropPt);

            int source = Integer.MIN_VALUE;

            if (targetPane != null)
            {
                Point tabStripPoint =
                    SwingUtilities.convertPoint(targetPane.getGlassPane2(), dropPt, targetPane);
                if (tabStripPoint != null)
                {
                    source = targetPane.indexAtLocation(tabStripPoint.x, tabStripPoint.y);
                    // A press off any tab, or on a disabled tab, returns null, so no drag starts.
                    if (source >= 0 && targetPane.isEnabledAt(source))
                    {
                        Rectangle rect = targetPane.getBoundsAt(source);
                        // The whole pane is painted at half opacity into an image of the pane's
                        // size, and the dragged tab's rectangle is cropped out as the drag image.
                        BufferedImage image = new BufferedImage(
                            targetPane.getWidth(),
                            targetPane.getHeight(),
                            BufferedImage.TYPE_INT_ARGB);

                        Graphics g = image.getGraphics();
                        ((Graphics2D) g).setComposite(AlphaComposite.getInstance(
                            AlphaComposite.SRC_OVER,
                            0.5f));

                        targetPane.paint(g);
                        setDragImage(
                            image.getSubimage(
                                rect.x,
                                rect.y,
                                rect.width,
                                rect.height));

                        // The transferable carries only the source tab index, in the DNDTAB
                        // flavor.
                        return new ValueTransferable(source, DataFlavors.DndFormats.DNDTAB);
                    }
                }
            }

            return null;
        }

        @Override
        protected void exportFinished(final JComponent c,
                                      final Transferable data,
                                      final DndTransferHandler.DndLocation sourcePoint,
                                      final DndTransferHandler.DndAction action)
        {
            if (targetPane != null)
            {
                // Hides the glass pane shown in mouseDragged, clears the indicator and forgets the
                // target pane.
                targetPane.getGlassPane2().setVisible(false);
                targetPane.setIndicatorBounds(0, 0, 0, 0);
                targetPane = null;
            }
        }

        @Override
        public boolean canImport(final JComponent c,
                                 final Transferable data,
                                 final DndTransferHandler.DndLocation location)
        {

            Point dropPt = location.getDropPoint();
            // Resolves the pane under the pointer on every drag-over. A different pane, a point
            // off the strip, a refused drag, or data without both the DNDTAB and PID flavors
            // rejects the drop.
            DraggableTabbedPane<?> _targetPane = findPaneAt(dropPt);

            int insertIndex;

            // @formatter:off
            if (_targetPane == targetPane
                && (insertIndex = _targetPane.dropIndexAt(dropPt)) >= 0
                && _targetPane.getDraggable()
                && (_targetPane.canDragTab(insertIndex))
                && DataFlavors.DndFormats.DNDTAB.isSupported(data)
                && DataFlavors.DndFormats.PID.isSupported(data))
            {
                // @formatter:on

                boolean lhs = _targetPane.getTabPlacement() == JTabbedPane.TOP
                    || _targetPane.getTabPlacement() == JTabbedPane.BOTTOM;

                // The indicator is placed relative to the tab just before the insertion point, or
                // tab 0 when inserting at the front.
                Rectangle tabLast = _targetPane.getBoundsAt(insertIndex == 0 ? 0 : insertIndex - 1);

                // Before the first tab the indicator sits at its leading edge.
                int width = insertIndex > 0 ? tabLast.width : lhs ? 0 : tabLast.width;
                int height = insertIndex > 0 ? tabLast.height : lhs ? tabLast.height : 0;

                // For TOP or BOTTOM tabs this is a 3-pixel-wide bar at the trailing edge of that
                // tab: inserting at 2 after a tab at x 100 of width 100 puts it at x 199. At index
                // 0 the width is 0, so the bar sits one pixel before tab 0. LEFT and RIGHT tabs
                // get a 3-pixel-high bar at the bottom edge instead.
                int x = tabLast.x + (lhs ? width - 1 : 0), y =
                    tabLast.y + (lhs ? 0 : height - 1), w = lhs ? 3 : width, h = lhs ? height : 3;

                _targetPane.setIndicatorBounds(x, y, w, h);
                // Scrolls after the indicator is updated, so a drag held near an end keeps
                // revealing hidden tabs.
                _targetPane.scrollIfNearEdge(
                    SwingUtilities.convertPoint(_targetPane.getGlassPane2(), dropPt, _targetPane));

                return true;
            }

            return false;
        }

        @Override
        protected void dragExited()
        {
            // Get rid of the indication line
            targetPane.setIndicatorBounds(0, 0, 0, 0);
        }

        /**
         * @param c The component receiving the drop
         * @param data The data being transferred
         * @param sourcePosn The source of the transfer. This value is
         *            irrelevant in this implementation.
         * @param dropPosn The drop location.
         */
        @Override
        public boolean importData(final JComponent c,
                                  final Transferable data,
                                  final DndTransferHandler.DndLocation sourcePosn,
                                  final DndTransferHandler.DndLocation dropPosn,
                                  final DndTransferHandler.DndAction action)
        {
            // The source index comes from the transferable, and the drop index is recomputed from
            // the drop point rather than taken from canImport.
            int sourceIndex = (int) DataFlavors.DndFormats.DNDTAB.getData(data);

            int dropIndex = targetPane.dropIndexAt(dropPosn.getDropPoint());

            if (dropIndex >= 0 &&
            // Dont do anything if the target is the
            // original position itself.
                dropIndex != sourceIndex)
            {

                // The fired new index is the position after removal, matching where moveTab placed
                // the tab: source 0 dropped at 3 fires 0 to 2.
                targetPane.moveTab(sourceIndex, dropIndex);
                // @formatter:off

                targetPane.firePropertyChange(
                    "prop.tab.moved",
                    sourceIndex,
                    dropIndex > sourceIndex ? dropIndex - 1 : dropIndex);
                // @formatter:on
                return true;
            }

            // Drops off the strip, or onto the tab's own index, report false.
            return false;
        }

        @Override
        public int getSourceActions(JComponent c)
        {
            // Tabs can only be moved, never copied.
            return MOVE;
        }

        @Override
        protected DndTransferHandler.DndLocation getDnDLocation(final JComponent c,
                                                                final TransferHandler.DropLocation location)
        {
            // Only the drop point is kept from Swing's drop location.
            return new DndTransferHandler.DndLocation(location.getDropPoint());
        }
    }
    // End of handler class
}
