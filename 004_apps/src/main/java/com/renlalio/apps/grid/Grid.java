package com.renlalio.apps.grid;

import java.awt.AWTEvent;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InvocationEvent;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A view based on GridModel. This is responsible for scheduling updates,
 * as well as drawing itself.
 * <p>
 * The stroke (line width) and the font size are scaled.
 *
 */
public class Grid extends JComponent implements GridPane,FocusListener,Scrollable {
    public static double MARGIN = 300;

    public static Color DISABLED_RUNG_BACKGROUND = Color.lightGray;

    /**
     * One shared drawing state: row, col, x, y, w, h and gc are set on it before each draw,
     * getWidth, getYExtents or layout call, so these calls must stay in order on one thread.
     */
    private GridDrawInfo m_draw;	// reference to drawing object
    private double m_width;		// net width of the grid

    private double m_height;	// net height of grid in pixels

    /**
     * Column 0 is the rung-number column and rung cells start at column 1. All four arrays are
     * replaced together in updateDimensions and are null until it first runs.
     */
    private int[] m_widths;	// width of each column
    private int[] m_heights;	// height of each row
    private int[] m_baselines;	// baseline for each row
    /**
     * Rows are stacked below the task comment. Each row is its rung comment followed by the rung,
     * so its total height is m_heights[row] + m_cmtHeights[row].
     */
    private int m_taskCmntHeight; // height of task comment
    private int[] m_cmtHeights;	// net height of rung comment (for each row)
    private GridNavigator m_navigator;

    /**
     * Guards the layout arrays shared between updateDimensions and paintComponent.
     */
    private final Object lock = new Object();

    private boolean active;

    private CellRendererPane rendererPane;

    /**
     * Creates a view on the specified model.
     * @param model the model for the grid view.
     * @param config specifies configuration for the model and view.
     */
    public Grid(GridModel model, GridConfig config) {
        setBackground(config.getBackgroundColor());
        setDoubleBuffered(true);
        model.setGridPane(this);
        m_draw = new GridDrawInfo();
        m_draw.model = model;
        m_draw.config = config;

        m_navigator = new GridNavigator(this);
        active = false;

        setFocusable(true);
        setRequestFocusEnabled(true);
        addFocusListener(this);
        AdcGridMouseHandler mouseHandler = new AdcGridMouseHandler(this);
        addMouseListener(mouseHandler);
        addMouseMotionListener(mouseHandler);
        // With focus traversal keys disabled, Tab and Shift-Tab reach the component's key handling
        // instead of moving focus.
        setFocusTraversalKeysEnabled(false);

        rendererPane = new CellRendererPane();
        // Renderers paint through this child pane, which the model also receives when an
        // UpdateEvent resets it.
        add(rendererPane);
    }

    public CellRendererPane getRendererPane() {
        return rendererPane;
    }

    /**
     * Clients tell the Grid whether it is currently active.
     * If it is not active then selection is not highlighted.
     */
    public void setActive(boolean active) {
        // Only stores the flag. The selection appears on the next paint, so callers repaint if it
        // must show at once.
        this.active = active;
    }
    public boolean isActive() {
        return active;
    }

    public void setNavigator(GridNavigator navigator) {
        m_navigator = navigator;
    }
    public GridNavigator getNavigator() {
        return m_navigator;
    }

    /**
     * This finds the optimum column, given a starting row,
     * and scrolls to make it visible.
     */
    public void scrollRowVisible(int row) {
        JViewport vp = (JViewport)
                SwingUtilities.getAncestorOfClass(JViewport.class,this);
        if (vp != null) {
            int startX = vp.getViewPosition().x;
            // Starts one column left of the column at the viewport's left edge, because
            // scrollCellVisible exposes both col and col+1. Column 0 stays 0.
            int col = getColumnAt(startX);
            col = col > 0? col-1 : col;
            scrollCellVisible(row,col);
        }
    }

    /**
     * Returns the first visible row.
     */
    public int getFirstVisibleRow() {
        Rectangle rect = getVisibleRect();
        // Returns the first row whose bottom edge is at or below the top of the visible area.
        // Gives -1 when there are no rows or the view starts below all of them.
        int y = m_taskCmntHeight;
        if (m_heights != null)
            for (int row = 0; row < m_heights.length; row++) {
                y += m_heights[row] + m_cmtHeights[row];
                if (rect.y <= y) {
                    return row;
                }
            }
        return -1;
    }

    /**
     * Returns the last visible row.
     */
    public int getLastVisibleRow() {
        Rectangle rect = getVisibleRect();
        if (m_heights != null) {
            int end = rect.y + rect.height;
            int y = m_taskCmntHeight;
            int row;
            for (row = 0; row < m_heights.length; row++) {
                // A row counts as visible while its top is at or above the visible bottom edge. If
                // every row passes, the last row is returned.
                if (y > end) {
                    return row - 1;
                }
                y += m_heights[row] + m_cmtHeights[row];
            }
            return row - 1;
        }
        else
            return -1;
    }

    /**
     * Find next end points for selection in terms of row numbers.
     *
     */
    public int getNextPageEndRow(int startRow) {
        if (m_heights != null) {
            // A start row past the end clamps to the last row.
            if (startRow >= m_heights.length) {
                return m_heights.length - 1;
            }
            Rectangle rect = getVisibleRect();
            int row = startRow;
            int height = 0;
            // Rows are added until their summed height exceeds the visible height, and the row
            // that crosses it is included. Example: visible height 100 and rows of 40 from row 2
            // give 40, 80, 120, so row 4 is returned.
            for (; row < m_heights.length && height <= rect.height; row++) {
                height += m_heights[row] + m_cmtHeights[row];
            }
            return row - 1;
        }
        return -1;
    }

    /**
     * Find starting point for selection in terms of row numbers.
     *
     */
    public int getPrevPageStartRow(int endRow) {
        if (m_heights != null) {
            if (endRow <= 0) {
                return 0;
            }
            Rectangle rect = getVisibleRect();
            int row = endRow;
            int height = rect.height;
            // Walks upward while height remains, so the row that drives it negative is excluded.
            // Example: visible height 100 and rows of 40 ending at row 10 give 60, 20, -20, so the
            // loop stops at 7 and returns 8.
            for (; row >= 0 && height >= 0; row--) {
                height -= (m_heights[row] + m_cmtHeights[row]);
            }
            return row + 1;
        }
        return -1;
    }

    /**
     * Returns the height of the task comment.
     */
    public int getTaskCommentHeight() {
        return m_taskCmntHeight;
    }

    /**
     * Returns the height of the rung comment for the specified
     * rung number. Must be in range [0..getRowCount()-1].
     */
    public int getRungCommentHeight(int row) {
        // Out-of-range rows, and calls before the first layout, give 0 instead of throwing.
        if (m_cmtHeights == null || m_cmtHeights.length <= row || row < 0)
            return 0;
        return m_cmtHeights[row];
    }

    /**
     * Returns the height of the specified rung (in pixels).
     * This includes the height of the rung comment.
     * Must be in range [0..getRowCount()-1].
     */
    @Override
    public int getCellHeight(int row) {
        if (m_heights == null || m_heights.length <= row || row < 0)
            return 0;
        return m_heights[row]+m_cmtHeights[row];
    }

    /**
     * Returns the width of the specified cell in pixels.
     * Must be in range [0..getColumnCount()-1].
     */
    @Override
    public int getCellWidth(int col) {
        if (m_widths == null || m_widths.length <= col || col < 0)
            return 0;
        return m_widths[col];
    }

    /**
     * Returns an array of the height for each rung (in pixels).
     * Each row is the height of the rung (image) itself, and does not
     * include the height of the rung comment or task comment.
     * The returned array is not a copy, so do not modify it.
     */
    @Override
    public int[] getRungHeights() {
        // Each updateDimensions allocates a new array, so a reference held by a caller goes stale
        // after the next update.
        return m_heights;
    }

    /**
     * Returns the height of the rung (image) itself -- does not
     * include the height of the rung comment or task comment.
     */
    public int getRungHeight(int row) {
        if (m_heights == null || m_heights.length <= row || row < 0)
            return 0;
        return m_heights[row];
    }

    /**
     * Returns the relative baseline offset for the specified rung.
     * Must be in range [0..getRowCount()-1].
     */
    public int getRungBaseline(int row) {
        if (m_baselines == null || m_baselines.length <= row || row < 0)
            return 0;
        return m_baselines[row];
    }
    /**
     * Returns an array of the baseline for each rung.
     * The returned array is not a copy, so do not modify it.
     */
    @Override
    public int[] getRungBaselines() {
        return m_baselines;
    }

    /**
     * Returns the height of the grid (in pixels).
     * Includes the task and rung comments.
     */
    public int getGridHeight() {
        return (int)m_height;
    }

    /**
     * Returns the width of the grid (in pixels).
     */
    public int getGridWidth() {
        return (int)m_width;
    }

    /**
     * Get the upper left corner of the specified cell
     * [ 0..getRowCount()-1, 0..getColumnCount()-1 ]
     */
    public Point getCellLocation(int row, int col) {
        int x = 0;
        if (m_widths != null) {
            // Indexes past the last column or row add nothing, so the point stays within the grid.
            // y starts below the task comment and marks the top of the row's rung comment. The
            // rung itself starts m_cmtHeights[row] lower.
            for (int i = 0; i < col && i < m_widths.length; i++) {
                x += m_widths[i];
            }
        }
        int y = m_taskCmntHeight;
        if (m_heights != null) {
            for (int i = 0; i < row && i < m_heights.length; i++) {
                y += m_heights[i]+m_cmtHeights[i];
            }
        }
        return new Point(x,y);
    }

    /**
     * Convert a pixel coordinate to a row number.
     */
    public int getRowAt(int y) {
        if (m_heights != null) {
            int height = m_taskCmntHeight;
            // A y inside the task comment maps to row 0 and a y past the last row maps to the last
            // row. An empty grid, or one not yet laid out, gives 0.
            for (int row=0; row < m_heights.length; row++) {
                height += m_heights[row]+m_cmtHeights[row];
                if (height > y) {
                    return row;
                }
            }
            if (m_heights.length > 0) {
                return m_heights.length-1;
            }
        }
        return 0;
    }

    /**
     * Convert a pixel coordinate to a column number.
     */
    public int getColumnAt(int x) {
        if (m_widths != null) {
            int width = 0;
            // Clamps like getRowAt: an x past the right edge gives the last column.
            for (int col=0; col < m_widths.length; col++) {
                width += m_widths[col];
                if (width > x) {
                    return col;
                }
            }
            if (m_widths.length > 0) {
                return m_widths.length-1;
            }
        }
        return 0;
    }

    public GridModel getModel() {return m_draw.model;}

    public GridConfig getConfig() {return m_draw.config;}

    /**
     * Excludes column 0, the rung-number column.
     */
    public int getNumColumns() {return m_draw.model.getColumnCount()-1;}

    public int getNumRows() {return m_draw.model.getRowCount();}

    // interface Scrollable

    /**
     * Returns the preferred size of the viewport for this view.
     */
    @Override
    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    /**
     * Returns the scale factor.
     */
    public double getScale() {
        return m_draw.config.getScale();
    }

    /**
     * Returns the block scroll increment: the full visible width or
     * height, depending on the orientation.
     *
     * @param visibleRect The view area visible within the viewport
     * @param orientation SwingConstants.HORIZONTAL or SwingConstants.VERTICAL.
     * @param direction Less than zero to scroll up/left,
     *            greater than zero for down/right.
     * @return The "block" increment for scrolling in the 
     *         specified direction.
     */
    @Override
    public int getScrollableBlockIncrement(Rectangle visibleRect,
            int orientation, int direction) {
        switch(orientation) {
            case SwingConstants.VERTICAL:
                return visibleRect.height;
            case SwingConstants.HORIZONTAL:
                return visibleRect.width;
            default:
                throw new IllegalArgumentException("Invalid orientation: " + orientation);
        }
    }

    /**
     * Returns false: the height of the viewport does not determine
     * the height of the grid.
     */
    @Override
    public boolean getScrollableTracksViewportHeight() {
        return false;
    }

    /**
     * Returns false: the width of the viewport does not determine
     * the width of the grid.
     */
    @Override
    public boolean getScrollableTracksViewportWidth() {
        return false;
    }

    /**
     * Computes the scroll increment that will completely expose one new
     * row or column, depending on the value of orientation. A partially
     * exposed row or column is handled by returning the distance required
     * to completely expose it.
     *
     * @param visibleRect The view area visible within the viewport
     * @param orientation SwingConstants.HORIZONTAL or SwingConstants.VERTICAL.
     * @param 	direction Less than zero to scroll up/left,
     * greater than zero for down/right.
     * @return The "unit" increment for scrolling in the specified direction.
     */
    @Override
    public int getScrollableUnitIncrement(Rectangle visibleRect,
            int orientation, int direction) {
        // Both directions use the cell at the visible top-left corner and step to the nearest edge
        // of that cell.
        final int row = getRowAt(visibleRect.y);
        final int col = getColumnAt(visibleRect.x);
        final Point pos = getCellLocation(row,col);
        int d = 0;
        switch (orientation) {
            case SwingConstants.VERTICAL: {
                final int h = getCellHeight(row);
                if (direction > 0) {
                    // Distance to the current row's bottom edge. When the view is already aligned
                    // there, it is the next row's full height instead. Example: row top 50, height
                    // 40, view y 60 gives 30 down and 10 up.
                    d = pos.y + h - visibleRect.y;
                    d = d > 0? d : getCellHeight(row+1);
                } else {
                    d = visibleRect.y - pos.y;
                    // At row 0 an aligned upward step exposes the task comment, since there is no
                    // previous row.
                    d = d > 0? d : row==0? getTaskCommentHeight() : getCellHeight(row-1);
                }
                return d;
            }
            case SwingConstants.HORIZONTAL: {
                final int w = getCellWidth(col);
                if (direction > 0) {
                    d = pos.x + w - visibleRect.x;
                    d = d > 0? d : getCellWidth(col+1);
                } else {
                    d = visibleRect.x - pos.x;
                    // getCellWidth(-1) is 0, so an aligned leftward step at column 0 does not
                    // move.
                    d = d > 0? d : getCellWidth(col-1);
                }
                return d;
            }
            default:
                throw new IllegalArgumentException("Invalid orientation: " + orientation);
        }
    }

    /**
     * Returns the coordinates of the upper left corner of the selected area.
     * (This is a cell position not a row,column position.)
     * @return the coordinates of the selection corner.
     */
    public Point getSelectedPosition() {
        return getCellLocation(m_navigator.startRow,m_navigator.startCol);
    }

    /**
     * Scroll the specified cell into the visible region.
     */
    public void scrollCellVisible(int row, int col) {
        if (m_heights == null || row >= m_heights.length)
            return;
        // col+1 is also exposed, so the last column cannot be used as the starting column.
        if (m_widths == null || col >= m_widths.length-1)
            return;
        Point p = getCellLocation(row,col);
        // The rectangle starts half a stroke further left and is a full stroke larger, so cell
        // outlines are not clipped at the viewport edge.
        int strokeSize = (int)(m_draw.config.getStroke() * m_draw.config.getScale());
        int width = getCellWidth(col)+getCellWidth(col+1)+1;
        int height = m_taskCmntHeight+getCellHeight(row);
        final Rectangle rect = new Rectangle(p.x-strokeSize/2, p.y,
                width+strokeSize,height+strokeSize);
        scrollRectToVisible(rect);
    }

    /**
     * Scrolls to make the entire selection visible.
     */
    public void scrollSelectionVisible() {
        // Deferred with invokeLater so it runs after events already queued, such as a pending
        // UpdateEvent that may change cell sizes.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                final int strokeSize = (int)(m_draw.config.getStroke() * m_draw.config.getScale());
                Rectangle rect;
                if (!m_navigator.isRowSelection()) {
                    Point p = getCellLocation(m_navigator.startRow,m_navigator.startCol);
                    int width = getCellWidth(m_navigator.startCol)+strokeSize;
                    int height = getCellHeight(m_navigator.startRow)+strokeSize;
                    rect = new Rectangle(p.x-strokeSize/2,p.y-strokeSize/2,
                            width,height);
                    p = getCellLocation(m_navigator.endRow,m_navigator.endCol);
                    width = getCellWidth(m_navigator.endCol)+strokeSize;
                    height = getCellHeight(m_navigator.endRow)+strokeSize;
                    // The union of the first and last selected cells covers the whole selected
                    // block.
                    rect = rect.union(new Rectangle(p.x-strokeSize/2,p.y-strokeSize/2,
                            width,height));
                    scrollRectToVisible(rect);
                }
                else {
                    final int firstRow = m_navigator.startRow;
                    Point p = getCellLocation(firstRow,0);
                    // A row selection spans the full grid width.
                    rect = new Rectangle(p.x-strokeSize/2,
                            p.y-strokeSize/2,(int)m_width+strokeSize,getCellHeight(firstRow)+strokeSize);
                    final int lastRow = m_navigator.endRow;
                    if (lastRow != firstRow) {
                        p = getCellLocation(lastRow,0);
                        rect = rect.union(new Rectangle(p.x-strokeSize/2,
                                p.y-strokeSize/2,(int)m_width+strokeSize,getCellHeight(lastRow)+strokeSize));
                    }
                    scrollRectToVisible(rect);
                }
            }
        });
    }

    /**
     * Sets the scale factor of this drawing.
     */
    public void setScale(double scale) {
        m_draw.config.setViewScale(scale);
    }

    /**
     * Merge an update event with any pending update events.
     */
    @Override
    protected AWTEvent coalesceEvents(AWTEvent oldEvent, AWTEvent newEvent) {
        // The event queue calls this while an event from this component is pending. Returning null
        // leaves both events queued, so only pairs of UpdateEvents are merged.
        return oldEvent instanceof UpdateEvent? ((UpdateEvent)oldEvent).mergeEvent(newEvent) : null;
    }

    /**
     * Schedule an update of the view and grid size.
     * This queues the event on the system event queue.
     * If a previous update event is already on the queue
     * then the two are merged -- so only one update will
     * actually occur.
     * Always call from client thread e.g. EDT.
     */
    public void update() {
        // Nothing is posted before the component is displayable.
        if (isDisplayable()) {
            final UpdateEvent evt = new UpdateEvent();
            Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(evt);
        }
    }

    /**
     * Immediately recompute the view.
     * This recalculates the model dimensions, changes the view size
     * if necessary and repaints.
     */
    public void updateImmediately() {
        // getGraphics is null until the component is displayable, so a not-yet-shown grid skips
        // the update.
        final Graphics probe = getGraphics();
        if (probe == null)
        // could still be waiting to get added to container
        {
            return;
        }
        probe.dispose();

        // Layout and size are computed before the repaint and listener notice, so listeners see
        // the new dimensions.
        updateDimensions();
        updateSize();
        // do first so we know dimension of gc
        // otherwise might happen scrolling
        // before our layout recalculation (causing recalcAll)
        // changes the grid layout

        repaint();
        updateArea();
    }

    /**
     * Adds a size change listener.
     */
    public void addChangeListener(ChangeListener l) {
        listenerList.add(ChangeListener.class, l);
    }

    /**
     * Notify listeners of change in grid area.
     */
    public void updateArea() {
        // The source string lets listeners on the shared list tell a size change ("size") from a
        // redraw ("draw").
        final ChangeEvent e = new ChangeEvent("size");
        for (final ChangeListener l : listenerList.getListeners(ChangeListener.class)) {
            l.stateChanged(e);
        }
    }

    /**
     * Requests a repaint and notifies listeners of redrawing.
     */
    public void redraw() {
        repaint();
        final ChangeEvent e = new ChangeEvent("draw");
        for (final ChangeListener l : listenerList.getListeners(ChangeListener.class)) {
            l.stateChanged(e);
        }
    }

    /**
     * Overriden paint the composite Grid on g.
     */
    @Override
    public void paintComponent(Graphics g) {
        // Takes the same lock as updateDimensions so the layout arrays cannot be replaced in the
        // middle of a paint.
        synchronized (lock) {
            if (m_widths == null || m_heights == null)
            // updateSize hasn't been called yet -- still loading
            {
                return;
            }
            int w = (int)m_width;
            int h = (int)m_height;

            // Clear the Grid region to the background color,
            // since not every cell is opaque.
            g.setColor(getBackground());
            g.fillRect(0,0,w,h);
            g.setColor(getForeground());

            m_draw.gc = (Graphics2D)g;
            m_draw.y = 0;

            // Figure out what cells intersect the clip and only
            // draw for those
            final Rectangle rect = g.getClipBounds();
            // The model may move the start row earlier than the first row in the clip.
            final int startRow = m_draw.model.getDrawingStartRow(getRowAt(rect.y));
            final int endRow = getRowAt(rect.y+rect.height);
            final int startCol = getColumnAt(rect.x);
            final int endCol = getColumnAt(rect.x+rect.width);

            double strokeSize = m_draw.config.getStroke() * m_draw.config.getScale();
            // Clamped to at least one pixel so strokes stay visible when scaled down.
            strokeSize = strokeSize < 1? 1 : strokeSize;
            m_draw.gc.setFont(getFont());
            m_draw.gc.setStroke(new BasicStroke((float)strokeSize));

            //
            // Draw all grid cells
            //
            h = m_taskCmntHeight;

            // Row -1 with column 0 denotes the task comment. It is drawn right of the number
            // column across the rest of the width, and only when the clip reaches the top.
            m_draw.row = -1;
            m_draw.col = 0;
            if (m_heights.length > 0 && startRow <= 0) {
                m_draw.x = m_widths[0];
                m_draw.w = (int)m_width-m_widths[0];
                m_draw.h = m_taskCmntHeight;
                m_draw.draw();
            }
            // now draw underneath disabled rungs
            m_draw.y += m_taskCmntHeight;
            m_draw.gc.setColor(DISABLED_RUNG_BACKGROUND);
            // Rows above the clip are still walked so h stays a running total; only rows inside
            // the clip are filled.
            for (int row=0; row < m_heights.length && row <= endRow; row++) {
                final int height = m_heights[row]+m_cmtHeights[row];
                if (row >= startRow && !m_draw.model.isRowEnabled(row)) {
                    // The extra stroke width and height also cover the outlines drawn along the
                    // row edges.
                    m_draw.gc.fillRect(0,h,(int)(m_width+strokeSize*2),
                            height+(int)strokeSize);
                }
                h += height;
            }
            // draw rung numbers and comments, then draw the rungs
            m_draw.gc.setColor(getForeground());
            // m_draw.x and y advance for every row up to endRow, including rows above the clip,
            // because cell positions are built from running totals.
            for (int row=0; row < m_heights.length && row <= endRow; row++) {
                // The monitor flag is set per row before drawing, matching updateDimensions.
                m_draw.config.setMonitor(m_draw.model.canMonitor(row));
                m_draw.gc.setBackground(m_draw.model.isRowEnabled(row)? Color.white : DISABLED_RUNG_BACKGROUND);
                m_draw.row = row;
                m_draw.col = 0;
                m_draw.x = 0;
                m_draw.w = m_widths[0];
                m_draw.h = m_heights[row]+m_cmtHeights[row];
                if (row >= startRow) {
                    m_draw.draw();
                }	// m_draw.y is already at top of row number
                m_draw.x += m_draw.w;
                // draw the rung comment
                m_draw.col = -1;
                m_draw.w = (int)m_width - m_widths[0];
                m_draw.h = m_cmtHeights[row];
                if (row >= startRow) {
                    m_draw.draw();
                }

                m_draw.y += m_draw.h;  // y for upper left rung
                m_draw.h = m_heights[row];  // height of the rung itself
                m_draw.baseline = m_baselines[row];
                for (int col=1; col < m_widths.length && col <= endCol; col++) {
                    m_draw.col = col;
                    m_draw.w = m_widths[col];
                    if (row >= startRow && col >= startCol) {
                        m_draw.draw();
                    }
                    m_draw.x += m_draw.w;
                }
                m_draw.y += m_draw.h;
            }

            if (isActive()) {
                g.setColor(m_navigator.getSelectionColor());
                if (m_navigator.isRowSelection()) {
                    final int row = m_navigator.getStartRow();
                    // getHeight(0,-1) is 0, so a selection starting at row 0 begins right below
                    // the task comment.
                    final int y = getTaskCommentHeight() + getHeight(0,row-1);
                    final int height = getHeight(row,m_navigator.getEndRow());
                    g.drawRect(-(int)strokeSize,y+(int)strokeSize,
                            (int)m_width+(int)strokeSize,height-1);
                } else
                    for (int row = m_navigator.startRow; row <= m_navigator.endRow;
                         row++) {
                        drawSelectedRowCells(
                                g,row,m_navigator.startCol,m_navigator.endCol,
                                row == m_navigator.startRow,row ==
                                                            m_navigator.endRow);
                    }
            }
        }
    }

    /**
     * Draws the selection outline around the given cells of one row.
     */
    private void drawSelectedRowCells(Graphics g , int row, int startCol, int endCol, boolean drawTop, boolean drawBottom) {
        for (int col=startCol; col <= endCol; col++) {
            // Cells beyond the current layout are skipped, since the selection may refer to rows
            // or columns outside it.
            if (row >= m_heights.length || col >= m_widths.length) {
                continue;
            }
            Point cellLoc = getCellLocation(row,col);
            // Outlines the rung itself, below its comment.
            cellLoc.y += m_cmtHeights[row];
            final int cellWidth = m_widths[col];
            final int cellHeight = m_heights[row];

            if (col == startCol)
                g.drawLine(cellLoc.x,cellLoc.y,cellLoc.x,
                        cellLoc.y+cellHeight);
            if (drawTop)
                g.drawLine(cellLoc.x,cellLoc.y,cellLoc.x+cellWidth,
                        cellLoc.y);
            if (drawBottom)
                g.drawLine(
                        cellLoc.x,cellLoc.y+cellHeight,cellLoc.x+cellWidth,cellLoc.y+cellHeight);
            if (col == endCol)
                g.drawLine(cellLoc.x+cellWidth,cellLoc.y,
                        cellLoc.x+cellWidth,cellLoc.y+cellHeight);
        }
    }

    /**
     * Calculates the height of the region in the range
     * [minRow..maxRow].
     */
    public int getHeight(int minRow, int maxRow) {
        int h = 0;
        if (m_heights != null) {
            // Rows past the end add nothing, and an empty range gives 0.
            for (int row = minRow; row <= maxRow && row < m_heights.length;
                 row++) {
                h += m_heights[row]+m_cmtHeights[row];
            }
        }
        return h;
    }

    // focusListener

    @Override
    public void focusGained(FocusEvent e) {
    }

    @Override
    public void focusLost(FocusEvent e) {
    }

    /**
     * Calculates the size and location of the grid cells, rungs, etc.
     * Updates many instance variables.
     */
    public void updateDimensions() {
        synchronized (lock) {
            final int rows = m_draw.model.getRowCount();
            final int cols = m_draw.model.getColumnCount();
            // Every array is reallocated, so no value carries over from the previous layout.
            m_heights = new int[rows];
            m_widths = new int[cols];
            m_cmtHeights = new int[rows];
            m_baselines = new int[rows];
            // This graphics context is used only for measuring and is disposed at the end.
            m_draw.gc = (Graphics2D)getGraphics();

            // Find the maximum width of each cell including header:
            for (int row=0; row < rows; row++) {
                m_draw.config.setMonitor(m_draw.model.canMonitor(row));
                m_draw.row = row;
                // Each column is as wide as its widest cell across all rows.
                for (int col=0; col < cols; col++) {
                    m_draw.col = col;
                    final int width = m_draw.getWidth();
                    m_widths[col] = Math.max(m_widths[col],width);
                }
            }

            // set row heights
            for (int row=0; row < rows; row++) {
                m_draw.config.setMonitor(m_draw.model.canMonitor(row));
                m_draw.row = row;
                for (int col=0; col < cols; col++) {
                    m_draw.col = col;
                    m_draw.w = m_widths[col];
                    final int[] measurements = m_draw.getYExtents();
                    final int height = measurements[0];
                    final int baseline = measurements[1];
                    // All cells in a row share one baseline. hDelta is how far this cell drops to
                    // meet the row baseline; when it is negative, the existing row content drops
                    // instead. Example: with row height 20 and baseline 15, a cell of height 18
                    // and baseline 10 gives hDelta 5 and height 23. A cell of height 30 and
                    // baseline 25 gives hDelta -10 and height 30.
                    final int hDelta = m_baselines[row] - baseline;
                    final int newHeight = hDelta > 0? height+hDelta : m_heights[row]-hDelta;
                    m_heights[row] = Math.max(Math.max(m_heights[row],height),
                            newHeight);
                    m_baselines[row] = Math.max(m_baselines[row],baseline);
                }
            }

            // set the width of the grid
            m_width = 0;
            for (int i = 0; i < m_widths.length; i++) {
                m_width += m_widths[i];
            }

            // Find height of task comment:
            m_draw.row = -1;
            m_draw.col = 0;	// only text cell
            m_taskCmntHeight = 0;
            if (cols > 0) {
                m_draw.w = (int)m_width - m_widths[0];
                final int[] measurements = m_draw.getYExtents();
                m_taskCmntHeight = measurements[0];
            }

            // Set rung comment heights
            m_draw.col = -1;	// only text cell
            for (int row=0; row < rows; row++) {
                m_cmtHeights[row] = 0;
                m_draw.w = (int)m_width - m_widths[0];
                m_draw.row = row;
                final int[] measurements = m_draw.getYExtents();
                m_cmtHeights[row] = measurements[0];
            }

            // set height of grid
            m_height = m_taskCmntHeight;
            for (int i = 0; i < rows; i++) {
                m_height += m_heights[i]+m_cmtHeights[i];
            }

            // set location of each cell
            // delegate to model:
            for (int i = 0; i < m_heights.length; i++) {
                m_draw.row = i;
                for (int j = 0; j < cols; j++) {
                    m_draw.col = j;
                    m_draw.layout();
                }
            }
            m_navigator.resetSelection();
            m_draw.gc.dispose();
        }
    }

    /**
     * Sets the preferred size based on the computed dimensions.
     */
    protected void updateSize() {
        // this will control scroll amounts
        final int pad = (int)(3*m_draw.config.getStroke()*m_draw.config.getScale());
        // Pads by three scaled strokes so outlines on the right and bottom edges are not clipped.
        // Example: stroke 1 at scale 2 gives 6 pixels.
        final Dimension dim = new Dimension((int)m_width+pad,(int)m_height+pad);
        setPreferredSize(dim);
        // setSize applies the new size at once. The preferred size is what the enclosing viewport
        // uses on later layouts.
        setSize(dim);
    }

    protected class UpdateEvent extends InvocationEvent {
        protected UpdateEvent() {
            super(Grid.this,new Runnable() {
                @Override
                public void run() {
                    // Runs on the event dispatch thread. The model is reset with the renderer pane
                    // before the view is recomputed.
                    m_draw.model.reset(rendererPane);
                    updateImmediately();
                }
            });
        }
        public AWTEvent mergeEvent(AWTEvent event) {
            // Keeps the queued event and drops the new one. Any other event type is not merged.
            return event instanceof UpdateEvent? this : null;
        }
    }
}
