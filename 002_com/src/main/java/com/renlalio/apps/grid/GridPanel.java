package com.renlalio.apps.grid;

import com.renlalio.apps.pac.editor.ladder.LadderDisplaySettings;
import com.renlalio.apps.pac.editor.ladder.LadderTransferHandler;
import com.renlalio.apps.pac.editor.ladder.RungTransferHandler;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.InvocationEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The ladder panel.
 */
public class GridPanel extends GridView 
		implements RungTransferHandler.GridProvider {
	
	// The default ladder height
	public static double defaultHeight = 300;
	// The color used for disabled rows
	private static Color emptyColor = Color.lightGray;
	// The selection controller watches mouse interactions and hilighting
	private SelectionController editor;
	// Indicates whether we're editing or not, related to the selection controller
	private boolean editing;
    
    /**
     * Construct a new GridPanel with the given model.
     * @param model the ladder table model
     * @param listener the ladder change listener
     */
    public GridPanel(GridModel model, ChangeListener listener) {
        // Call the parent constructor
    	super(model, new LadderDisplaySettings(true));
        
        // Set the component properties
        setBackground(getSettings().getBackgroundColor());
        setDoubleBuffered(true);
        
        // Instantiate the selection controller
        editor = new SelectionController(this);
        // paintComponent draws selection outlines only while this is true.
        editing = false;
        
        // Make sure that we can get the focus events
        setFocusable(true);
        setRequestFocusEnabled(true);
        
        // Register the desired listener
        addChangeListener(listener);
        
        // Register to listen for mouse events, but only if we're mutable
        if (model.isMutable()) {
        	// Install a new transfer handler
        	LadderTransferHandler lth = new LadderTransferHandler();
        	lth.addTransferHandlerListener(this);
        	// No transfer handler or mouse handler is installed for an immutable model.
        	setTransferHandler(lth);
            
            // Register to listen for mouse events, and equip it with the handler
            LadderMouseHandler handler = new LadderMouseHandler(this);
            addMouseListener(handler);
            // One handler serves both mouse and mouse motion events.
            addMouseMotionListener(handler);
        }
        
        // Allow the tab key to be consumed as an accelerator
        setFocusTraversalKeysEnabled(false);
    }
    
    // GridProvider implementation
    
    /**
     * @see com.renlalio.apps.pac.editor.ladder.RungTransferHandler.GridProvider#getGrid()
     */
    public GridPanel getGrid() {
    	// Return the grid panel itself, since that's what we are
    	return this;
    }
    
    /**
     * Indicate whether we're editing or not.
     * @param editing true if we're editing
     */
    public void setEditing(boolean editing) {
    	this.editing = editing;
    }
    
    /**
     * Indicate if we're editing or not.
     * @return true if we're editing
     */
    public boolean isEditing() {
    	return editing;
    }
    
    /**
     * Get the selection controller.
     * @return the selection controller
     */
    public SelectionController getEditor() {
    	return editor;
    }
    
    // LadderPanel methods
    
    
    /**
     * Get the first visible rung row.
     * @return the first visible row
     */
    public int firstVisibleRow() {
    	// Get the displayable rectangle
    	Rectangle visible = getVisibleRect();
    	// We need to know how many rows we have to work with
    	int nrows = getNumRows();
    	// Start with the initial dimension
    	int dim = 0;
    	// The understanding of "visible" is any row that has any part
    	// showing, regardless of how small.
		for (int r = 0; r < nrows; ++r) {
			// dim is the bottom edge of row r. Rows of 20 plus 5 padding end at 25, 50, 75, so
			// with visible.y 30, row 1 is returned. A row ending exactly at visible.y counts. -1
			// means visible.y lies past every row.
			dim += getRowHeight(r) + getRowPadding(r);
			if (visible.y <= dim) {
				return r;
			}
		}
		// Nope, didn't find it
		return -1;
    }
    
    /**
     * Get the last visible rung row.
     * @return the last visible row
     */
    public int lastVisibleRow() {
    	// Get the displayable rectangle
    	Rectangle visible = getVisibleRect();
    	// We need to know how many rows we have to work with
    	int nrows = getNumRows();
    	// An empty ladder returns -1.
    	if (nrows > 0) {
    		// The understanding of "visible" is any row that has any area
    		// showing, regardless of how small.
    		// The place of interest is the bottommost visible point.
    		int bottom = visible.y + visible.height;
    		// Start with the initial position first
    		int dim = 0;
    		// Build the list of areas in increasing ordinal order
    		int row;
    		// With 25-pixel rows and a visible range of 0 to 60, the loop adds rows 0 to 2 (dim
    		// 75), stops at row 3, and returns 2, which is partly shown. If every row fits, nrows
    		// - 1 is returned.
    		for (row = 0; row < nrows; ++row) {
    			// Should we keep looking?
    			if (dim > bottom) {
    				// Nope, this row doesn't extend to the bottom at all
    				break;
    			}
    			// Add lower, taking care to get all of the vertical including
    			// the padding
    			dim += getRowHeight(row) + getRowPadding(row);
			}

			// If we found no position, then our visible rectangle extends
			// off the bottom of the graphic.  In either case, row points
			// one past the last visible row.
			return row - 1;
    	}
		// Oops, the ladder is empty
    	return -1;
    }
    
    /**
     * Get the last visible row in display from the given row.
     * @param from row
     * @return the last visible row
     */
    public int lastRowFrom(int from) {
    	// We need to know how many rows we have to work with
    	int nrows = getNumRows();
    	if (nrows > 0) {
    		// Check that we have some specific display rows
    		if (from >= nrows) {
    			// Oops, there's no such last row
    			return nrows - 1;
    		}
    		// Get the displayable rectangle
    		Rectangle visible = getVisibleRect();
    		// Build the list of areas in increasing ordinal order
    		int row = from;
    		int dim = 0;
    		// dim counts height starting at row from. With from 4, 25-pixel rows and height 60,
    		// rows 4, 5 and 6 bring dim to 75, the loop stops, and 6 is returned.
    		while (row < nrows && dim <= visible.height) {
    			dim += getRowHeight(row) + getRowPadding(row);
    			++row;
    		}
    		// We went one beyond
    		return row - 1;
    	}
    	// Oops, empty ladder
    	return -1;
    }
    
    /**
     * Get the first visible row in display from the given row.
     * @param from row
     * @return the first visible row
     */
    public int firstRowFrom(int from) {
    	// We need to know how many rows we have to work with
    	int nrows = getNumRows();
    	if (nrows > 0) {
    		// Check that we have some specific display rows
    		if (from <= 0) {
    			// Oops, there's no such first row
    			return 0;
    		}
    		// Get the displayable rectangle
    		Rectangle visible = getVisibleRect();
    		// Build the list of areas in decreasing ordinal order
    		int row = from;
    		int dim = visible.height;
    		// This walks upward from row from, spending visible.height. With from 6, 25-pixel rows
    		// and height 60, rows 6, 5 and 4 take dim to -15, and 4 is returned. A from at or
    		// below 0 returns 0.
    		while (row >= 0 && dim >= 0) {
    			dim -= getRowHeight(row) + getRowPadding(row);
    			--row;
    		}
    		// We went one beyond
    		return row + 1;
    	}
    	// Oops, empty ladder
    	return -1;
    }
    
    /**
     * Get the point where the anchor cell is currently located.
     * @return the anchor cell's location
     */
    public Point getEditorLocation() {
    	// Get the point as normal
    	return getCellLocation(editor.getFirstRow(), editor.getFirstColumn());
    }
    
    // JComponent mutator methods
    
	 /**
	  * @see java.awt.Component#coalesceEvents(java.awt.AWTEvent, java.awt.AWTEvent)
	  */
	 protected AWTEvent coalesceEvents(AWTEvent existing, AWTEvent added) {
		 // The event queue asks the source to merge a newly posted event with one already queued
		 // for it, and null keeps both. A burst of update() calls therefore ends in one grid
		 // update.
		 return (existing instanceof SizeChangeEvent)
		 		? ((SizeChangeEvent)existing).coalesce(added) : null;
	 }
	 
	 /**
	  * In response to a state change, update the ladder.
	  */
	 public void update() {
		 // There's nothing we can do unless we're displayable
		 if (this.isDisplayable()) {
			 // Post an event to the AWT event queue.
			 // Ultimately this event will call super.update()
			 Toolkit.getDefaultToolkit().getSystemEventQueue().
			 	postEvent(new SizeChangeEvent());
		 }
	 }
	 
	 /**
	 * Update the grid when widths get invalidated.
	 * @param flag flag if the widths are dirty.
	 */
	public void update(boolean flag) {
		 if (flag) {
			 // Widths are marked before posting so the deferred update sees them dirty.
			 markWidthsDirty();
		 }
		 // This posts only while displayable. A call made before the panel is displayable updates
		 // nothing.
		 update();
	}
	 
	 /**
	  * Add the given change listener.
	  * @param listener the change listener
	  */
	 public void addChangeListener(ChangeListener listener) {
		 // Add the listener to the list of listeners
		 listenerList.add(ChangeListener.class, listener);
	 }
	 
	 /**
	  * Notify all listeners of a state change.
	  */
	 public void fireStateChanged() {
		 // We need to repaint
		 repaint();
		 // Create the single-event reference for notification
		 ChangeEvent event = new ChangeEvent("draw");
		 // Fire the event to all listeners.
		 // Get the array of listeners
		 ChangeListener[] listeners =
			 listenerList.getListeners(ChangeListener.class);
		 // Each of the listeners get the event
		 for (int t = 0; t < listeners.length; ++t) {
			 // Listeners are called synchronously, while the repaint above has only been
			 // requested.
			 listeners[t].stateChanged(event);
		 }
	 }
	 
	 /**
	  * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
	  */
	 public void paintComponent(Graphics g) {
		 // Let the parent do all the necessary background work
		 super.paintComponent(g);
		 
		 // Selection outlines appear only while editing and while the grid is populated.
		 if (isEditing() && isPopulated()) {
			 g.setColor(editor.getSelectionColor());
			 // The stroke width is truncated to int, and row outlines shift by it.
			 int inset = (int) getStrokeWidth();
			 if (editor.hasRowSelection()) {
				 // For row selection, top and bottom lines appear only at the selection's edges, a
				 // right vertical is drawn for every row, and no left vertical is drawn.
				 for (int row : editor.getSelectedRows()) {
					 // Get our inset coordinates
					 int y = getRowStart(row) + inset;
					 // Right edge to keep a continuous line
					 int width = getTotalWidth() + inset;
					 // Now we need the top down to the bottom of the cell,
					 // keeping in mind that we're offsetting downwards
					 int height = getRowRangeSize(row, row) - inset;
					// Draw a horizontal line if this is the top row or
				 	// the bottom row
					 if (editor.isTopEdge(row)) {
						 // Put in a top horizontal right
						 g.drawLine(0, y, width, y);
					 }
					 if (editor.isBottomEdge(row)) {
						 // Put in a bottom horizontal right
						 g.drawLine(0, y + height, width, y + height);
					 }
					 // Put in a right vertical bottom
					 g.drawLine(width, y, width, y + height);
				 }
			 }
			 else {
				 // We need to draw a packet for the cells that
				 // are selected
				 // First determine how wide each of our columns is to be
				 Map<Integer, Integer> columns = new HashMap<Integer, Integer>();
				 // Loop through each cell to gather the maximum minor sizes as
				 // we go
				 for (int[] cell : editor.getSelectedCells()) {
					 // The first pass keeps, for each column, the largest computeCellOffset among
					 // its selected cells, so a column's right outline lines up at its widest
					 // selected cell.
					 int row = cell[0];
					 int col = cell[1];
					 // Get the current column's size, if any
					 Integer value = columns.get(col);
					 int minor = (value == null) ? 0 : value;
					 minor = Math.max(minor, computeCellOffset(row, col));
					 columns.put(col, minor);
				 }
				 
				 // Now that we know the minor boundaries of each column,
				 // we can loop and draw the applicable lines around all
				 // of the selected cells
				 for (int[] cell : editor.getSelectedCells()) {
					 int row = cell[0];
					 int col = cell[1];
					 // Start with the cell's location
					 int x, y;
					 Point where = getCellLocation(row, col);
					 x = where.x + 1;
					 // The outline starts below the row padding, and its height excludes the
					 // padding.
					 y = where.y + getRowPadding(row);
					 
					 // Save the height for all cases
					 int height = getRowHeight(row);
					 
					 // Left edge
					 if (editor.isLeftBorder(row, col)) {
						 g.drawLine(x, y, x, y + height);
					 }
					 // Right edge
					 
					 // The default case is this minor cell size
					 int width = getColumnPosition(col);
					 // The top and bottom lines reuse this width, so they meet the right edge
					 // drawn for the same cell.
					 if (editor.isRightBorder(row, col)) {
						 // Put in a right vertical to the right
						 // We need to extend to the maximum minor
						 // cell's boundary
						 int minor = columns.get(col);
						 // The first pass stored every selected column, so get never returns null
						 // here. An offset of 0 keeps the column position.
						 width = (minor > 0) ? minor : width;
						 g.drawLine(x + width, y, x + width, y + height);
					 }
					 
					 // Top edge
					 if (editor.isTopBorder(row, col)) {
						 // Put in a top horizontal right
						 g.drawLine(x, y, x + width, y);
					 }
					 
					 // Bottom edge
					 if (editor.isBottomBorder(row, col)) {
						 // Draw from the same x, and at the
						 // bottom of the cell, to the width that
						 // we saved
						 g.drawLine(x, y + height,
								 	x + width, y + height);
					 }
				 }
			 }
		 }
	 }
	 
	 // Customization method implementations
	 
	/**
	 * @see com.renlalio.apps.grid.GridView#getDisabledRowColor()
	 */
	protected Color getDisabledRowColor() {
		// This color is static and shared by every panel, so disabled rows always paint light
		// gray.
		return emptyColor;
	}
	
	// Inner event class for announcing size changes
	
	/**
	 * This event combines repeated size change events, and updates
	 * the grid and notifies the change listeners when dispatched.
	 */
	protected class SizeChangeEvent extends InvocationEvent {
		
		/**
		 * ctor - Build up the event now, and include a reference to
		 * the grid.
		 */
		protected SizeChangeEvent() {
			// The panel is the event source, so its coalesceEvents is consulted. The Runnable runs
			// when the event is dispatched on the event dispatch thread.
			super(GridPanel.this, new Runnable() {
				// GridPanel.super.update() runs GridView's update, not the override below, which
				// would only post another event.
				public void run() {
					// Let the superclass update the grid
					GridPanel.super.update();
					
					// Create the single-event reference for notification
					ChangeEvent evt = new ChangeEvent("size");
					// Fire the event to all listeners.
					// Get the array of listeners
					ChangeListener[] listeners =
						listenerList.getListeners(ChangeListener.class);
					// Notify each listener
					for (int i = 0; i < listeners.length; ++i) {
						// Listeners get "size" here, while fireStateChanged sends "draw".
						listeners[i].stateChanged(evt);
					}
				}
			});
		}
		
		/**
		 * Combine with another pending size change event.
		 * @param other the newly posted event
		 * @return this event if the other is also a size change, else null
		 */
		public AWTEvent coalesce(AWTEvent other) {
			// Returning this keeps the queued event and drops the new one.
			return (other instanceof GridPanel.SizeChangeEvent) ? this : null;
		}
	}
}
