package com.renlalio.apps.ui;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

/**
 * An AdcGridCanvas is a base class for a Swing component that draws a gridded
 * spreadsheet.  The grid itself may not be visible, however the subclasses are
 * responsible for deciding what to draw at each of the given points on a 
 * logical grid.  The class tracks the current selection and handles displaying
 * the selection rectangle.
 */
public abstract class AdcGridCanvas extends JComponent 
	implements Scrollable, FocusListener
{
	/** Constant to designate the "reset" direction for a selection. */
	public static final int RESET_SELECTION  = 0;

	/** Constant to designate the "select up" direction for a selection. */
	public static final int SELECT_UP        = 1;

	/** Constant to designate the "select down" direction for a selection. */
	public static final int SELECT_DOWN      = -1;
	
	// Various drawing parameters
	
	// The amount of padding between the upper left corner and the actual
	// drawing region (in units -- not factored through with the zoom factor)
	protected int mPadX;
	
	// The amount of padding between the upper left corner and the actual
	// drawing region (in units -- not factored through with the zoom factor)
	protected int mPadY;

	// The width for the grid and cells (in units -- not factored through with
	// the zoom factor)
	protected int mGridWidth;
	
	// The height for the grid and cells (in units -- not factored through with
	// the zoom factor)
	protected int mGridHeight;

	// The current selection rectangle -- tracked independently of everything 
	// else.
	protected Rectangle mSelectionRect;
	
	// The current selection, stored as a pixel position in this component
	// (factoring in the padding, grid size and zoom factor).
	protected Point mCurrSelection;
	
	// The zoom factor to use when drawing this component.  All drawing 
	// operations should take this into account.
	protected float mZoomFactor = 1.0f;
	
	/** 
	 * The number of rows currently selected.
	 */
	protected int mNumRowsSelected;
	
	/** 
	 * The first row in a multi-row selection, or -1 if no selection.
	 */
	protected int mFirstRowSelected;
	
	/** 
	 * The number and direction of the last row(s) to be selected.
	 */
	protected int mLastSelectionDirection;
	
	/**
	 * Creates a new AdcGridCanvas.
	 */
	public AdcGridCanvas()
	{
		super();
		mPadX = 0;
		mPadY = 0;
		// The selection starts at the padding origin, which is the top-left cell.
		mCurrSelection = new Point(mPadX, mPadY );
		mGridHeight    = 20;
		mGridWidth     = 20;
		mNumRowsSelected = 0;
		mFirstRowSelected = -1;
		// Default cells are 20 by 20 units, so at zoom 1.0 the first selection rectangle covers
		// exactly one cell.
		mSelectionRect = new Rectangle( 0, 0, mGridWidth, mGridHeight );
		// The canvas must be focusable to receive arrow keys. It listens to its own focus so the
		// selection outline can switch between blue and gray.
		setFocusable(true);
		setRequestFocusEnabled(true);
		addFocusListener(this);
		
	}
	
	//---------------------------------------------------------------------------
	/** 
	 * Returns the height of the grid cell in pixels.
	 */
	public int getGridHeight()
	{
		// Truncates toward zero: a 20-unit cell at zoom 1.5 is 30 pixels, and at zoom 1.23 it is
		// 24 (24.6 truncated).
		return (int) (mGridHeight * mZoomFactor);
	}

	/** 
	 * Returns the width of the grid cell in pixels.
	 */
	public int getGridWidth()
	{
		return (int) (mGridWidth * mZoomFactor);
	}
	
	/**
	 * Moves the selection one cell in the arrow key's direction.
	 */
	public void changeSelection( int keycode )
	{
		changeSelection( keycode, SELECT_UP );
	}
	/**
	 * Moves the selection num cells for an arrow key. The target point only has to land inside the
	 * wanted cell, because highlightSelection snaps it to the cell origin.
	 */
	public void changeSelection( int keycode, int num )
	{
		Point newLocation = null;
		if ( keycode == KeyEvent.VK_UP )
		{
		    // Stepping back one pixel less than a cell still lands in the previous cell. With no
		    // padding and 20-pixel cells, y = 40 (row 2) minus 19 gives 21, which snaps to row 1
		    // at y = 20.
		    newLocation = new Point( mCurrSelection.x, mCurrSelection.y - ( getGridHeight() - 1 )  * num );
		}
		else if( keycode == KeyEvent.VK_DOWN )
		{
			// XXX for some reaason need to add 2 more to our selection.  Not sure why...
		    newLocation = new Point( mCurrSelection.x, mCurrSelection.y + getGridHeight() * num + 2 );
		}
		else if( keycode == KeyEvent.VK_LEFT )
		{
		    // Columns are spaced getGridWidth() - 1 apart, so this steps one column stride. With
		    // 20-pixel cells, x = 38 (column 2) minus 19 gives 19, which is column 1.
		    newLocation = new Point( mCurrSelection.x  - ( getGridWidth() - 1 ) * num, mCurrSelection.y );
		}
		else if( keycode == KeyEvent.VK_RIGHT )
		{
			// XXX for some reaason need to add 2 more to our selection.  Not sure why...
		    newLocation = new Point( mCurrSelection.x + getGridWidth() * num + 2, mCurrSelection.y );
		}
		
		// Any other key code produces no location, so nothing is selected or repainted.
		if( newLocation != null )
		{
		    highlightSelection( newLocation );
		}
	}
	
	/**
	 * Selects one or more contiguous rows.
	 * @param startRow The first row to show in the selection.
	 * @param numRows The number of rows to show.
	 * @param numCols The number of columns to show.
	 */
	public void selectRows( int startRow, int numRows, int numCols )
	{
		// These are stored before highlighting. A call with one row and one column has them reset
		// to -1 and 0 by setSelectionRectangle.
		mNumRowsSelected = numRows;
		mFirstRowSelected = startRow;
		Point startPoint = new Point();
		// This row origin includes mPadY. The +2 on x puts the point inside column 0 rather than
		// on its edge.
		startPoint.y = mPadY + startRow * getGridHeight();
		startPoint.x = mPadX + 2;
		highlightSelection(startPoint, numRows, numCols);
	}
	
	/**
	 * Tells the canvas which direction the last selection was in.
	 * By default, {@link #RESET_SELECTION}, {@link #SELECT_UP} and
	 * {@link #SELECT_DOWN} should be used, but some subclasses may use
	 * custom values for this variable.
	 * @param direction The new direction of the selection. 
	 */
	public void setSelectionDirection( int direction )
	{
		// Non-reset values add up: two SELECT_UP calls leave 2, and a following SELECT_DOWN leaves
		// 1. Only RESET_SELECTION brings the value back to zero.
		if( direction != RESET_SELECTION )
		{
			mLastSelectionDirection += direction;
		}
		else
		{
			mLastSelectionDirection = RESET_SELECTION;
		}
	}
	
	/**
	 * Returns the last direction in which a selection occurred.
	 */
	public int getLastSelectionDirection()
	{
		return mLastSelectionDirection;
	}
	
	/** 
	 * Rehighlight the current selection.  This may scroll the window if
	 * necessary.
	 */
	public void highlightSelection()
	{
		highlightSelection(mCurrSelection);
	}
	
	/** 
	 * Highlights a single cell in the selection.  This may scroll the window 
	 * if necessary.
	 * @param location The pixel coordinates of the cell to highlight.
	 */
	public void highlightSelection( Point location )
	{
		highlightSelection( location, 1, 1 );
	}	
	
	/** 
	 * Highlights a range of cells in the selection.  This may scroll the 
	 * window if necessary.
	 * @param location The pixel coordinates of the first cell to highlight.
	 * @param numRows  The number of rows to highlight.
	 * @param numCols  The number of columns to highlight.
	 */
	public void highlightSelection( Point location, int numRows, int numCols )
	{
		// An invalid location leaves the selection, the rectangle and the scroll position
		// unchanged, and triggers no repaint.
		if( isValidLocation(location) )
		{
			// Snaps to the cell origin. Rows are spaced a full cell height apart, but columns are
			// spaced one pixel less than the cell width, matching getRow and getColumn.
			int startY = mPadY + getRow(location.y) * getGridHeight(); 
			int startX = mPadX + getColumn(location.x) * (getGridWidth() -  1 ); 
			// The current selection must be updated before the rectangle, because the rectangle is
			// built from it.
			mCurrSelection = new Point( startX,  startY );
			
			setSelectionRectangle( mCurrSelection, numRows, numCols );
	
			// Make sure that we'll still be able to see the new selection
			// if we're hidden in a scroll pane
			Rectangle visibleRect = getVisibleRect();
	
			// Check if our selection is not visible anymore
			if ( !visibleRect.contains( mSelectionRect) )
			{
				// Find out just how off the screen we are
				int tmpX = mSelectionRect.x - visibleRect.x;
	
				// When the selection starts left of the view, the view shifts a further mPadX so
				// the padding comes into view as well. The right edge is checked only when the
				// left edge is already in view.
				if( tmpX < 0 )
				{
					// Move our start left
					visibleRect.translate( tmpX - mPadX, 0 );
				}
				else
				{
					// Move our start right.
					// Need to add our width to match up with the right of
					// the selection
					tmpX = mSelectionRect.x + mSelectionRect.width - visibleRect.x - visibleRect.width;
					// Shifts just enough for the selection's right edge to meet the view's right
					// edge. For example, with a view from 0 to 100 and a selection from 95 to 114,
					// the view shifts by 14.
					if( tmpX > 0 )
					{
						visibleRect.translate( tmpX, 0 );
					}
				}
	
				// The same rule applies vertically, except that no padding is added on the upward
				// move.
				int tmpY = mSelectionRect.y - visibleRect.y;
				if( tmpY < 0 )
				{
					// Move our start up.
					visibleRect.translate(0, tmpY);
				}
				else
				{
					// Move our start down.
					// Need to add our height to match up with the bottom of
					// the selection
					tmpY = mSelectionRect.y + mSelectionRect.height - visibleRect.y - visibleRect.height;
					if( tmpY > 0 )
					{
						visibleRect.translate(0, tmpY);
					}
				}
				// The rectangle keeps the view's size, so this scrolls the enclosing view by the
				// computed offsets.
				scrollRectToVisible(visibleRect);
			}
			// Repaints whether or not scrolling happened, so the old outline is replaced.
			repaint();
		}
	}
	
	/** 
	 * Sets the selection rectangle directly to be a single cell.
	 * @param point A Point which specifies the (x, y) pixel coordinates of
	 *   the selection rectangle.
	 */
	public void setSelectionRectangle( Point point )
	{
		setSelectionRectangle( point, 1, 1 );
	}	
	
	/** 
	 * Sets the selection rectangle directly.
	 * @param point A Point which specifies the (x, y) pixel coordinates of
	 *   the selection rectangle.
	 * @param numRows The number of rows to highlight
	 * @param numCols The number of columns to highlight.
	 */
	public void setSelectionRectangle( Point point, int numRows, int numCols )
	{
		// A null point clears the rectangle, and paintSelection then draws nothing.
		if( point != null )
		{
			// XXX for some reaason need to subtract 1 more from the size for 
			// everything to be drawn correctly for some perverse reason.  Not 
			// sure why yet, but this is currently much correcter than fixing 
			// it in the drawing code as I prefer to have the selection
			// rectangle be always drawn "inside" other displays
			int width = numCols * ( getGridWidth() -  1 );
			// Each row and column is one pixel smaller than the cell. Three columns of 20-pixel
			// cells give a width of 57, which ends where the next column's stride begins.
			int height = numRows * ( getGridHeight() - 1 );
			mSelectionRect = new Rectangle( point.x, point.y, width, height );
		}
		else
		{
			mSelectionRect = null;
		}
		
		// If we're selecting a single line, 
		// make sure the rows selected indicators are cleared out
		if( numRows == 1 && numCols == 1 )
		{
			// A single-cell selection clears the multi-row markers, even when the point was null.
			mFirstRowSelected = -1;
			mNumRowsSelected = 0;
		}
	}
	
	/**
	 * Returns the first row in a multi-row selection.
	 * @return The first row in a multi-row selection, or -1 if there is
	 * no such selection.
	 */
	public int getFirstRowSelected()
	{
		return mFirstRowSelected;
	}

	/** 
	 * Returns the number of rows selected.
	 * @return The number of rows selected.
	 */
	public int getNumRowsSelected()
	{
		return mNumRowsSelected;
	}
	
	/** 
	 * Returns the current selection as a pixel location.
	 * @return The current selection as a pixel location.
	 */
	public Point getSelectedPosition()
	{
		// Returns the stored Point itself rather than a copy.
		return mCurrSelection;
	}
	
	/** 
	 * Scrolls to show the given row number if the component is in a container
	 * that is a viewport.  Note that this behaves defensively -- if a parent
	 * of the component dynamically changes, this call will do nothing 
	 * if the new parent is incompatible.
	 * @param rowNum The row in the table to show.  Note that this is translated
	 * to a pixel offset in the parent component before scrolling the viewport.
	 */
	public void showRow( int rowNum )
	{
		// Scrolling happens only when the direct parent is a JViewport; otherwise the call does
		// nothing.
		Container parent = getParent();
		if( parent instanceof JViewport )
		{
			// The row origin includes the top padding. The 10-pixel-wide rectangle at x = 0 also
			// brings the left edge into view.
			int y = rowNum * getGridHeight() + mPadY;
			Rectangle rect = new Rectangle( 0, y, 10, getGridHeight() );
			((JViewport)parent).scrollRectToVisible(rect);
		}
	}
	
	/** 
	 * Converts a Y coordinate to a row number that takes into account 
	 * the padding and current zoom factor.
	 */
	public int getRow( int yCoord )
	{
		// Map a y coordinate to a table row based on the current height 
		// If we want each row to be some percentage of the previous row, we'd
		// need to do something more elaborate
		float y = yCoord;
		// Integer division truncates toward zero: with no padding and 20-pixel rows, y = 45 gives
		// row 2 and y = -15 gives row 0. A zoom that makes getGridHeight() zero throws
		// ArithmeticException.
		return ( (int) y - mPadY ) / getGridHeight();
	}
	
	/** 
	 * Converts an X coordinate to a column number that takes into account 
	 * the padding and current zoom factor
	 */
	public int getColumn( int xCoord )
	{
		// Map an x coordinate to a table column based on the current width 
		// If we want each column to be some percentage of the previous column,
		// we'd need to do something more elaborate
		float x = xCoord;
		// Columns use a stride of getGridWidth() - 1, so with 20-pixel cells x = 57 is column 3.
		// The cell width must stay at least 2 pixels, or this divides by zero.
		return ( (int) x - mPadX ) / ( getGridWidth() - 1 );
	}
	
	/** 
	 * Sets the zoom factor for the grid canvas.
	 * @param factor The new factor by which to zoom.
	 */
	public void setZoomFactor( float factor )
	{
		mZoomFactor = factor;
		// Cell sizes must be recalculated before the selection is snapped again under the new
		// zoom.
		calculateGridSize();
		highlightSelection(mCurrSelection);
		
		// Tell our whole hierarchy to re-layout everything
		invalidate();
		// Requires a parent. The hierarchy is invalidated and then validated so an enclosing
		// scroll pane picks up the new preferred size.
		getParent().invalidate();
		getParent().validate();
		validate();
		repaint();
	}
	
	/** 
	 * Gets the current zoom factor the grid canvas.
	 */
	public float getZoomFactor()
	{
		return mZoomFactor;
	}
	
	//---------------------------------------------------------------------------
	// Abstract methods
	/**
	 * Returns true if the supplied location represents a valid row and column
	 * inside the grid.  If false, no cell will be selected.
	 * @param location A Point which specifies the (x, y) pixel coordinates of
	 *   a mouse click or other out-of-band event requesting a selection.
	 * @return True if the location is a valid location for selection; false
	 *   if no selection should take place.
	 */
    protected abstract boolean isValidLocation(Point location);   
    
    /** 
     * An internal method called to recalculate the size of the entire grid.
     * This includes any padded border space at the top and bottom of the 
     * actual grid.
     */
    protected abstract void calculateGridSize();
    
	/** 
	 * An internal method called to paint (or repaint) the grid.  This paint
	 * task should NOT draw the highlight rectangle since this is handled
	 * in this superclass.
	 * @return A boolean indicating whether the grid was actually painted.
	 * If false, the AdcGridCanvas will not proceed to paint the selection
	 * rectangle.  This may be helpful if some internal initialization is
	 * currently incomplete and the component needs to be re-painted at a 
	 * later time
	 */
	protected abstract boolean paintGrid(Graphics gc);
	
	//---------------------------------------------------------------------------
	// Propagation methods
	//---------------------------------------------------------------------------

	/**
	 * Renders the contents of this grid to fit in the famework provided by its
	 * super class.
	 * <p>First calls the abstract method {@link #paintGrid(Graphics)} to allow
	 * sub-classes to paint the contents of the grid, then paints the seletion
	 * rectangle to highlight the current selection.
	 * @param  gc The Graphics context on which to draw.  Generally will be
	 *   a Graphics2D object.
	 */
	@Override
	public void paintComponent( Graphics gc )
	{
		// The colour is restored afterwards so the selection colour does not leak into later
		// painting.
		Color oldColor = gc.getColor();
		// The outline is drawn after the grid so it lies on top. A false return skips the outline
		// until a later repaint.
		boolean painted = paintGrid(gc);
		if( painted )
		{
			paintSelection(gc);
		}
		gc.setColor(oldColor);
	}	
	
	/** 
	 * Paints the selection rectangle.
	 */
	protected void paintSelection( Graphics gc )
	{
		if (mSelectionRect != null)
		{
			// getGraphics() returns null while the component is not displayable, so the focus
			// handlers may pass null here.
			if( gc != null )
			{
				// Blue marks the focused canvas and gray an unfocused one.
				if ( isFocusOwner() )
				{
				    gc.setColor(Color.blue);
				}
				else 
				{
				    gc.setColor(Color.gray);
				}
				gc.drawRect( mSelectionRect.x, 
							  mSelectionRect.y,
							  mSelectionRect.width, 
							  mSelectionRect.height );
			}
		}
		
	}
	
	/** 
	 * Sets the selection according to the given Point.
	 * @param loc A Point which specifies the (x, y) pixel coordinates of
	 *   a mouse click or other out-of-band event requesting a selection.
	 */
	public void setSelection(Point loc)
    {
        // Stores the point exactly as given, without snapping it, updating the rectangle or
        // repainting.
        if (isValidLocation(loc))
        {
            mCurrSelection = loc;
        }
    }
		
	//---------------------------------------------------------------------------
	// Interface Methods
	//---------------------------------------------------------------------------
	
	/** 
	 * Returns the preferred size of this component as the size of its
	 * viewport.
	 * @return A Dimension that specifies the size of the viewport for this
	 *   component to be used by its container.
	 */
	@Override
	public Dimension getPreferredScrollableViewportSize() 
	{
        // The viewport is asked for the full preferred size.
        return getPreferredSize();
	}

	/** 
	 * Returns the amount to scroll when the scroll bars are requested
	 * to move by one unit.
	 * @param visibleRect A <i>Rectangle</i> which specifies the visible area 
	 *   inside this component's container.
	 * @param orientation An integer that specifies the direction of scrolling 
	 *   (horizontal or vertical).
	 * @param direction Less than zero to scroll up or left, greater than zero
	 *   to scroll down or right.
	 * @return An integer which specifies the amount to increase or decrease 
	 *   the scrollbar when it is moved up or down.  
	 */
	@Override
	public int getScrollableUnitIncrement(Rectangle visibleRect,
										  int orientation,
										  int direction) 
	{
		// One unit scroll moves one cell at the current zoom.
		switch ( orientation )
		{
			case SwingConstants.HORIZONTAL:
				return getGridWidth();
				
			case SwingConstants.VERTICAL:
				return getGridHeight();
				
			default:
				throw new IllegalArgumentException(	"Invalid orientation: " 
				                                     + orientation);
		}
	}

	/** 
	 * Returns the block size to increment when a scroll bar inside this 
	 * component's container is moved to a new position.
	 * @param visibleRect A <i>Rectangle</i> which specifies the visible area 
	 *   inside this component's container.
	 * @param orientation An integer that specifies the direction of scrolling 
	 *   (horizontal or vertical).
	 * @param direction Less than zero to scroll up or left, greater than zero
	 *   to scroll down or right.
	 * @return An integer which specifies the block size to increment by.
	 */
	@Override
	public int getScrollableBlockIncrement(Rectangle visibleRect,
										   int       orientation,
										   int       direction) 
	{
		// One block scroll moves a full visible page.
		switch(orientation) 
		{
			case SwingConstants.HORIZONTAL:
				return visibleRect.width;
				
			case SwingConstants.VERTICAL:
				return visibleRect.height;
			
			default:
				throw new IllegalArgumentException( "Invalid orientation: " 
				                                     + orientation);
		}
	}
	
	/** 
	 * Returns true if a viewport should force the widths of this component's 
	 * container and its view to match exactly. It will expand to fill the 
	 * container's width, or it will scroll
	 */
	@Override
	public boolean getScrollableTracksViewportWidth() 
	{
        // The canvas stretches to the viewport's width only while the viewport is wider than the
        // preferred size; otherwise the viewport scrolls.
        if (getParent() instanceof JViewport)
        {
            return 	(((JViewport)getParent()).getWidth() > 
					 getPreferredSize().width);
        }
        else
        {
        	return false; 
        }
	}
	
	/** 
	 * Returns true if a viewport should force the height of this component's 
	 * container and its view to match exactly. It will expand to fill the 
	 * container's height, or it will scroll
	 */
	@Override
	public boolean getScrollableTracksViewportHeight() 
	{
        // The same rule applies to height.
        if (getParent() instanceof JViewport)
        {
            return (((JViewport)getParent()).getHeight() > 
                    getPreferredSize().height);
        }
        else
        {
        	return false; 
        }
	}
	
	//---------------------------------------------------------------------------
	// FocusListener Interface Methods
	//---------------------------------------------------------------------------
	
	
	/**
	 * Paints the selection highlight to indicate the component has focus, 
	 * without actually painting the grid and underlying component.
	 * @param e The FocusEvent causing this method to be called.
	 */
	@Override
	public void focusGained( FocusEvent e )
	{
		// Draws only the outline, straight onto the component; the grid is not repainted here.
		Graphics gc = getGraphics();
		paintSelection(gc);
		if( gc != null )
		{
			gc.dispose();
		}
	}
	
	/**
	 * Paints the selection highlight to indicate the component has lost focus, 
	 * without actually painting the grid and underlying component.
	 * @param e The FocusEvent causing this method to be called.
	 */
	@Override
	public void focusLost( FocusEvent e )
	{
		// Redraws the outline in the colour for the current focus state; the grid is refreshed by
		// the next full paint.
		Graphics gc = getGraphics();
		paintSelection(gc);
		if( gc != null )
		{
			gc.dispose();
		}
	}
}
