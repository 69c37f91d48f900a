/*
 * Lays out and paints a scrollable grid of cells, and hands the measuring and drawing of each cell
 * to a GridLayout2 helper. The inner GridPainter fills shared arrays of column widths and of row
 * heights, offsets, leading and spacing while it holds the program lock. Every geometry query
 * here, such as the row at a y, the x of a column or a scroll increment, walks those same arrays
 * cumulatively. Measurement runs from update, or lazily from paint whenever the dirty or reflow
 * flag is set, and clears both flags when it succeeds. Until the first measurement the row arrays
 * are null, so queries answer 0 and nothing is painted.
 */
package com.renlalio.apps.grid;

import com.renlalio.apps.ui.ColorUtil;
import com.renlalio.common.model.Copyable;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Does the actual work of handling the display and measuring grid data.
 */
public abstract class GridComponent extends JComponent implements GridView, Scrollable
{

	/**
	 * Supplies the fill for disabled rows and the background set while painting them; the concrete
	 * subclass provides it.
	 */
	protected abstract Color getDisabledColor();

	/**
	 * Local refresh indicator
	 */
	private boolean dirty;

	/**
	 * Column refresh indicator
	 */
	private boolean reflowRequested;

	/**
	 * Multiplier applied to the minimum widths of the columns matched by the isMainContact test.
	 * It survives between measurements, so a plain remeasure reuses the last reflow's value until
	 * resetColumnScale sets it back to 1.
	 */
	private double columnScale = 1;

	/**
	 * Both factories run inside this super constructor, before any subclass field is initialized,
	 * so overrides must not depend on subclass state. The column arrays are sized from the model's
	 * count here, but the row arrays stay null until the painter measures.
	 */
	protected GridComponent(GridModel model, DisplaySettings settings)
	{
		layoutHelper = createLayoutHelper(model, settings);
		painter = createPainter();

		model.updateColumnCount();
		int count = model.getColumnCount();
		columnWidths = new double[count];
		columnMinWidths = new double[count];

		// Mark as dirty if the column count changes
		model.addColumnChangeListener(evt ->
		{
			// Any column change forces a full remeasure. The width arrays are reallocated only
			// when the count really differs, and the fresh zero-filled arrays get their values on
			// that remeasure.
			dirty = true;
			int newCount = (int) evt.getNewValue();

			if (newCount != columnMinWidths.length)
			{
				columnWidths = new double[newCount];
				columnMinWidths = new double[newCount];
			}
		});
	}

	/**
	 * Factory hook for the helper that owns the model and settings and that measures and paints
	 * single cells.
	 */
	protected GridLayout2 createLayoutHelper(GridModel model, DisplaySettings settings)
	{
		return new GridLayout2(model, settings, this);
	}

	protected GridPainter createPainter()
	{
		return new GridPainter();
	}

	/**
	 * Final calculation(s) Updates the working "class" values only if new values
	 * are "greater" than old ones
	 */
	protected void computeLayout(int[] rungs, int[] leads, int[] cmts, int[] tops, int scale)
	{
		// Calculate
		for (int i = 0; i < rowHeights.length; i++)
		{
			// Merges another set of per-row measurements into the current ones and never shrinks a
			// row. Leading, offset and height each grow only when the new value is larger, and
			// totalHeight rises by exactly the amount added, then by each rung, then by scale. The
			// rows must already exist, and every input array needs at least rowHeights.length
			// entries.
			int h, o, d;

			if (leads[i] > rowLeading[i])
			{
				// Increase total value
				totalHeight += leads[i] - rowLeading[i];

				// Set value
				rowLeading[i] = leads[i];
			}

			// A larger top keeps the distance below the offset: with height 20, offset 6 and top
			// 10, d is 14, the offset becomes 10, the height 24, and totalHeight grows by 4.
			if (tops[i] > rowOffsets[i])
			{
				// Save period
				d = rowHeights[i] - rowOffsets[i];

				// Set this index to higher of the two (old and new)
				rowOffsets[i] = tops[i];

				// Calculate offset
				h = tops[i] + d;

				// Increase total value
				totalHeight += h - rowHeights[i];

				// Set value
				rowHeights[i] = h;
			}
			else if (tops[i] < rowOffsets[i])
			{
				// Calculate offset
				h = rowOffsets[i] + cmts[i] - tops[i];

				// Increase total value
				if (h > rowHeights[i])
				{
					// With a smaller top, the new content is aligned to the existing offset, so
					// its height cmts is pushed down by offset minus top. Offset 10, top 4 and
					// cmts 20 give 26, which is applied only if it is taller than the current row.
					totalHeight += h - rowHeights[i];

					// Set value
					rowHeights[i] = h;
				}
			}

			// A plain height larger than the row still sets the minimum, whatever the alignment.
			if (cmts[i] > rowHeights[i])
			{
				// Increase total value
				totalHeight += cmts[i] - rowHeights[i];

				// Set value
				rowHeights[i] = cmts[i];
			}

			// Add row spacing
			totalHeight += rungs[i];
		}

		// The array itself is stored, not copied, so later writes by the caller to rungs show up
		// in the row spacing.
		rowSpacing = rungs;

		// Add last rung
		totalHeight += scale;
	}

	/**
	 * Gives the running bottom edge of each row, adding its spacing, leading and height: rows of
	 * (5, 0, 40) and (5, 2, 30) give 45 and 82. The spacing and leading arrays must be at least as
	 * long as the heights.
	 */
	protected int[] computeRowOffsets()
	{
		int[] results = new int[rowHeights.length];
		int subTotal = 0;

		for (int r = 0; r < results.length; r++)
		{
			subTotal = subTotal + rowSpacing[r] + rowLeading[r] + rowHeights[r];
			results[r] = subTotal;
		}

		return results;
	}

	/**
	 * Returns the leading (top inset) of each row
	 * 
	 * @return the leading
	 */
	public int[] getRowLeading()
	{
		return rowLeading;
	}

	/**
	 * Quicker way to get the row leading for a specific index
	 * 
	 * @param idx
	 *          row index
	 */
	public int getRowLeadingAt(int idx)
	{
		// An out-of-range or unmeasured index answers 0 instead of throwing; the other At
		// accessors below follow the same pattern.
		if (rowLeading != null && rowLeading.length > idx && idx >= 0)
			return rowLeading[idx];

		return 0;
	}

	@Override
	public int[] getRowHeights()
	{
		return rowHeights;
	}

	public int getRowHeightAt(int idx)
	{
		if (rowHeights != null && rowHeights.length > idx && idx >= 0)
			return rowHeights[idx];

		return 0;
	}

	public int getRowOffsetAt(int idx)
	{
		if (rowOffsets != null && rowOffsets.length > idx && idx >= 0)
			return rowOffsets[idx];

		return 0;
	}

	public int getRowSpacingAt(int idx)
	{
		if (rowSpacing != null && rowSpacing.length > idx && idx >= 0)
			return rowSpacing[idx];

		return 0;
	}

	/**
	 * Returns the offset of each row
	 * 
	 * @return the offsets
	 */
	@Override
	public int[] getRowOffsets()
	{
		return rowOffsets;
	}

	/**
	 * Returns the row spacings (bottom inset)
	 * 
	 * @return the spacing
	 */
	@Override
	public int[] getRowSpacing()
	{
		return rowSpacing;
	}

	/**
	 * Returns the total height occupied by this grid at present
	 * 
	 * @return the totalHeight
	 */
	public int getTotalHeight()
	{
		return totalHeight;
	}

	/**
	 * Returns the total width occupied by this grid at present
	 * 
	 * @return the totalWidth
	 */
	public int getTotalWidth()
	{
		return totalWidth;
	}

	/**
	 * Sums the widths of the columns before idx. Each compound add truncates to int, so fractional
	 * scaled widths are dropped column by column, and an idx past the end gives the full width.
	 */
	public int getColumnX(int idx)
	{
		int retval = 0;

		if (columnWidths != null)
			for (int i = 0; i < idx && i < columnWidths.length; i++)
				retval += columnWidths[i];

		return retval;
	}
	
	/**
	 * Hook used by the scroll increment so a subclass can place rows differently; by default it
	 * matches getRowY.
	 */
	protected int computeRowY(int row)
	{
	  return getRowY(row);
	}

	/**
	 * Gives the top of row idx, with each earlier row adding its height, leading and spacing, so
	 * row 0 is always at 0. Only rowHeights is null-checked, so the other row arrays must be
	 * allocated together with it, as measureGrid does.
	 */
	public int getRowY(int idx)
	{
		int retval = 0;

		if (rowHeights != null)
			for (int i = 0; i < idx && i < rowHeights.length; i++)
				retval += rowHeights[i] + rowLeading[i] + rowSpacing[i];

		return retval;
	}

	public Point getCellLocation(int row, int col)
	{
		return new Point(getColumnX(col), getRowY(row));
	}

	public GridModel getModel()
	{
		return layoutHelper.getModel();
	}

	public DisplaySettings getSettings()
	{
		return layoutHelper.getSettings();
	}

	public int getColumnCount()
	{
		return columnWidths == null ? 0 : columnWidths.length;
	}

	public int getNumRows()
	{
		return rowHeights == null ? 0 : rowHeights.length;
	}

	/**
	 * Height plus leading, without the spacing above the row; the background fill and the column 0
	 * and leading cells are sized from this.
	 */
	public int getRowTotalHeight(int idx)
	{
		if (rowHeights != null && rowHeights.length > idx && idx >= 0)
			return rowHeights[idx] + rowLeading[idx];

		return 0;
	}

	@Override
	public int getColumnWidth(int idx)
	{
		if (columnWidths != null && columnWidths.length > idx && idx >= 0)
			return (int) columnWidths[idx];
		return 0;
	}

	/**
	 * Full vertical step of a row, spacing included; the vertical unit scroll uses it as its
	 * distance.
	 */
	protected int getRowFullHeight(int idx)
	{
		if (rowHeights != null && rowHeights.length > idx && idx >= 0)
			return rowSpacing[idx] + rowHeights[idx] + rowLeading[idx];
		
		return 0;
	}
	
	
	
	/**
	 * Columns after the first are paired as (1,2), (3,4) and so on, and either member answers the
	 * pair's width. idx 1 or 2 gives i = 2 and sums columns 1 and 2, idx 3 gives i = 4, and column
	 * 0 stands alone.
	 */
	public int getColumnPairWidth(int idx)
	{
		if (columnWidths != null && columnWidths.length > idx && idx >= 0)
		{
			if(idx == 0)
			{
				return (int) columnWidths[0];
			}
			
			int i = ((idx + 1) / 2) * 2 ;
			return (int) (columnWidths[i - 1] +  columnWidths[i]);
		}
		
		return 0;
	}
	

	/**
	 * Adds the first row's spacing to the height of all rows before rowNum. rowNum 0 gives only
	 * that spacing, because getHeightBetween answers 0 when end is below start.
	 */
	public int getRowStartY(int rowNum)
	{
		int startSpace = rowSpacing != null && rowSpacing.length > 0 ? rowSpacing[0] : 0;
		return startSpace
						+ getHeightBetween(0, rowNum - 1);
	}

	/**
	 * The start row adds its height and leading only, later rows also add their spacing, and rows
	 * past the end are ignored. Start 0 and end 1, with heights 40 and 30, no leading and spacing
	 * 5, give 40 + 35 = 75.
	 */
	public int getHeightBetween(int start, int end)
	{
		int retval = 0;

		if (rowHeights != null && start >= 0 && end >= start)
		{
			retval += rowHeights[start] + rowLeading[start];

			for (int i = start + 1; i <= end && i < rowHeights.length; i++)
				retval += rowHeights[i] + rowLeading[i] + rowSpacing[i];
		}

		return retval;
	}

	/**
	 * Finds the row represented by the specified Y
	 * 
	 * @param yPos
	 * @return the row
	 */
	protected int locateRow(int yPos)
	{
		// Overridable entry point used by scrolling; by default it is a plain findRow without gap
		// detection.
		return findRow(yPos);
	}

	/**
	 * Finds the row represented by the specified Y
	 * 
	 * @param yPos
	 * @return the row
	 */
	public int findRow(int yPos)
	{
		return getRowAtY(yPos, false);
	}

	/**
	 * Acquires the row at the specified <em>y</em> position
	 * 
	 * @param yPos
	 *          The <em>y</em> position to check
	 * @param detect
	 *          Whether to detect detect the "blank" area between row entries For
	 *          example, if a grid has three rows, you might check for a row
	 *          located at the <em>y</em> position of 155; with the
	 *          <code>detect</code> set to <code>true</code>, if the presumed row
	 *          is located at 160 with a leading (or trailing) of 5, it is
	 *          determined to be located just outside of the area occupied by the
	 *          row (falling in the "blank" area between rows).
	 * @return The row index located at the specified position. Result is
	 *         <em>negative</em> if <code>detect</code> is <code>true</code> and
	 *         <code>yPos</code> falls in the blank area before a row.<br>
	 *         The row index in this case is negated and decremented by one
	 *         (<code>-row - 1</code>). If <code>yPos</code> exceeds
	 *         the total height of the grid, then result is the very last row in
	 *         the grid and the result will not be negative.
	 */
	public int getRowAtY(int yPos, boolean detect)
	{
		// Walks the rows, adding each spacing gap and row body in turn. With spacing 5, height 40
		// and no leading, row 0 covers 5 to 45 and row 1 covers 50 to 90. y 3 with detect gives
		// -1, y 47 with detect gives -2, and y 47 without detect gives 1. With no rows at all the
		// result is 0.
		if (rowHeights != null)
		{
			int start = 0;

			// Check for gap pos
			for (int i = 0; i < rowHeights.length; i++)
			{
				int gap = start + rowSpacing[i];
				start = gap + rowHeights[i] + rowLeading[i];

				if (start > yPos)
					// Check for possible gap
					return detect && yPos < gap ? -i - 1 : i;
			}

			// If didn't find it, then, in all possibility it's beyond grid range,
			// so return the last row
			if (rowHeights.length > 0)
				return rowHeights.length - 1;
		}

		return 0;
	}

	/**
	 * Finds the column represented by the specified X
	 * 
	 * @param xPos
	 * @return the column
	 */
	public int findColumn(int xPos)
	{
		// Uses the same walk for columns, without gaps. Widths 30 and 60 give column 0 for x 0 to
		// 29 and column 1 for x 30 to 89. An x beyond the end clamps to the last column, and a
		// negative x lands on column 0.
		if (columnWidths != null)
		{
			int start = 0;

			for (int i = 0; i < columnWidths.length; i++)
			{
				start += columnWidths[i];

				if (start > xPos)
					return i;
			}

			// If didn't find it, then, in all possibility it's beyond grid range,
			// so return the last column
			if (columnWidths.length > 0)
				return columnWidths.length - 1;
		}

		return 0;
	}

	/**
	 * Does nothing while getGraphics returns null, as it does for a component that is not
	 * displayable. Otherwise it remeasures at once and sizes the component to the totals plus
	 * padding, so an enclosing scroll pane sees the new extent.
	 */
	public void update()
	{
		Graphics g = getGraphics();

		if (g == null)
			return;

		g.dispose();

		// Recalculate the layout
		computeColumnWidths();

		int padding = getPadding();

		Dimension dims = new Dimension(totalWidth + padding, totalHeight + padding);

		setPreferredSize(dims);
		// Fix sizing
		setSize(dims);
		repaint();
	}

	/**
	 * Marks the grid as dirty, so on next pass it gets fully recalculated
	 */
	public void markDirty()
	{
		dirty = true;
	}

	/**
	 * Unlike markDirty, this makes the next measurement also recompute columnScale from the
	 * enclosing scroll pane's width.
	 */
	public void requestReflow()
	{
		reflowRequested = true;
	}

	/**
	 * Flags a remeasure only when the scale actually changes, so repeated calls cost nothing.
	 */
	public void resetColumnScale()
	{
		if (columnScale != 1)
		{
			dirty = true;
			columnScale = 1;
		}
	}

	/**
	 * Measures with the component's own Graphics. It is synchronized with paintComponent, so a
	 * measurement and a paint never interleave on the shared arrays.
	 */
	public synchronized void computeColumnWidths()
	{
		Graphics2D g = (Graphics2D) getGraphics();

		try
		{
			painter.measureGrid(g);
		}
		finally
		{
			if (g != null)
				g.dispose();
		}
	}

	/*
	 * Perform the actual drawing of the grid
	 */
	@Override
	public synchronized void paintComponent(Graphics g)
	{
		// Nothing is painted before the first measurement has created both the width arrays and
		// the row arrays.
		if (hasLayout())
			painter.paintGrid((Graphics2D) g);
	}

	/**
	 * Extra margin added to both totals: line width 2 at scale 1.5 gives (2 + 8) * 1.5 = 15.
	 */
	private int getPadding()
	{
		DisplaySettings settings = getSettings();
		return (int) ((settings.getLineWidth() + 8) * settings.getScale());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.Scrollable#getPreferredScrollableViewportSize()
	 */
	@Override
	public Dimension getPreferredScrollableViewportSize()
	{
		return getPreferredSize();
	}

	public double getScale()
	{
		return layoutHelper.getSettings().getScale();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.Scrollable#getScrollableBlockIncrement(java.awt.Rectangle,
	 * int, int)
	 */
	@Override
	public int getScrollableBlockIncrement(Rectangle visibleRect,
					int orientation, int direction)
	{
		// A block scroll moves by one full visible extent in the given orientation.
		switch (orientation)
		{
			case SwingConstants.HORIZONTAL:
				return visibleRect.width;
			case SwingConstants.VERTICAL:
				return visibleRect.height;
			default:
				throw new IllegalArgumentException("Invalid orientation: "
								+ orientation);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.Scrollable#getScrollableTracksViewportHeight()
	 */
	@Override
	public boolean getScrollableTracksViewportHeight()
	{
		// The grid is never stretched to the viewport in either direction, so the scroll pane
		// shows bars whenever the measured size is larger.
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.Scrollable#getScrollableTracksViewportWidth()
	 */
	@Override
	public boolean getScrollableTracksViewportWidth()
	{
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.Scrollable#getScrollableUnitIncrement(java.awt.Rectangle,
	 * int, int)
	 */
	@Override
	public int getScrollableUnitIncrement(Rectangle visibleRect,
					int orientation, int direction)
	{
		// Get the current position and the row/column it applies to
		int row = locateRow(visibleRect.y + 1);
		// Probing one pixel inside the visible corner picks the row and column under the top-left
		// edge, rather than the one that ends exactly there.
		int col = findColumn(visibleRect.x + 1);
		Point cPos = new Point(getColumnX(col), computeRowY(row));
		int rc = 0;

		switch (orientation)
		{
			case SwingConstants.HORIZONTAL:
				// A forward step reaches the end of the current column pair; when the view is
				// already at or past that end, it moves by the next pair's width instead. A
				// backward step returns to the column's start, or moves by the previous pair's
				// width when already aligned. With column x 100, pair width 80 and view x 130,
				// forward gives 50 and backward gives 30.
				rc = getColumnPairWidth(col) ;
				if (direction > 0)
				{
					rc = cPos.x + rc - visibleRect.x ;
					
					if(rc <= 0)
					{
					  rc = getColumnPairWidth(col + 1);
					}
				}
				else
				{
					rc = visibleRect.x - cPos.x;
					
					if(rc <= 0)
					{
					  rc = getColumnPairWidth(col - 1);
					}
				}
				break;
			case SwingConstants.VERTICAL:
				// Return the height of the current row
				rc = getRowFullHeight(row);
				
				// Rows follow the same rule, using their full height with spacing included.
				if (direction > 0)
				{
				  rc = cPos.y + rc - visibleRect.y;
				  if(rc <= 0)
				  {
				    rc = getRowFullHeight(row + 1);
				  }
				}
				else
				// up (direction < 0)
				{
				  rc = visibleRect.y - cPos.y;
				  if(rc <= 0)
          {
            rc = getRowFullHeight(row - 1);
          }
				}
				break;
			default:
				throw new IllegalArgumentException("Invalid orientation: "
								+ orientation);
		}

		return rc;
	}

	/**
	 * Scrolls the specified row/column into view
	 * 
	 * @param row
	 * @param col
	 */
	public void scrollToCell(int row, int col)
	{
		// Indexes at or beyond the current counts are ignored.
		int numRows = getNumRows();
		int count = getColumnCount();
		if (numRows <= 0 || row >= numRows || count <= 0 || col >= count)
			return;

		// Rounds col down to the odd first member of its pair: col 1 or 2 gives 1, and col 3 or 4
		// gives 3. Col 0 also gives 1, and in that case column 0 is scrolled into view along with
		// the pair.
		int newCol = (((col - 1) / 2) * 2) + 1;
		Point location = getCellLocation(row, newCol == 1 ? 0 : newCol);

		DisplaySettings settings = getSettings();
		// Used as margin
		int strut = (int) (settings.getLineWidth() * settings.getScale());
		// The width covers the pair plus one pixel, and also column 0 when the first pair is
		// targeted. The rectangle is then widened by the scaled line width and shifted left by
		// half of it as a margin: strut 4 moves x back by 2 and adds 4 to both width and height.
		int width = newCol == 1 ? getColumnWidth(0) : 0;
		width += getColumnWidth(newCol) + getColumnWidth(newCol + 1) + 1;

		int height = getRowTotalHeight(row);
		Rectangle r = new Rectangle(location.x - (strut / 2), location.y, width
						+ strut, height + strut);
		scrollRectToVisible(r);
	}

	/**
	 * Scrolls to the specified row if the row is not visible
	 * 
	 * @param row
	 */
	public void scrollToRow(int row)
	{
		// Keeps the column now at the viewport's left edge and changes only the row. Without an
		// enclosing viewport nothing happens.
		JViewport viewport = (JViewport) SwingUtilities.getAncestorOfClass(
						JViewport.class, this);

		if (viewport != null)
		{
			Point p = viewport.getViewPosition();
			int col = findColumn(p.x + 1);
			scrollToCell(row, col);
		}
	}

	public void setGridVisible(boolean state)
	{
		layoutHelper.setGridVisible(state);
	}

	/**
	 * Scaled line width, never below 1. paintGrid uses it as the stroke width and as extra fill
	 * width.
	 */
	public double getEffectiveCellSize()
	{
		DisplaySettings settings = layoutHelper.getSettings();
		double retval = settings.getLineWidth()
						* settings.getScale();

		return retval < 1 ? 1 : retval;
	}

	protected int getCellSize(int row, int col)
	{
		return layoutHelper.getCellSize(row, col, getColumnWidth(col));
	}

	protected boolean hasLayout()
	{
		return columnWidths != null && rowHeights != null;
	}

	/**
	 * Unlike hasLayout, this also requires at least one column and one row.
	 */
	public boolean isLaidOut()
	{
		return hasLayout() && columnWidths.length > 0
						&& rowHeights.length > 0;
	}

	/**
	 * Package-visible so ColumnHeader can skip painting while a remeasure is pending.
	 */
	boolean isDirty()
	{
		return dirty || reflowRequested;
	}

	/**
	 * Inner class, so it reads and writes the outer component's layout arrays and flags directly.
	 * The first and last row and column fields hold the clip range of the current paint.
	 */
	public class GridPainter
	{
		/** Helper for column and row calculations */
		protected int firstRow, lastRow;

		protected int firstColumn, lastColumn;

		protected GridPainter()
		{
		}

		/**
		 * Performs the actual measurement of grid values
		 * 
		 * @param g
		 *          The graphic object used to measure display items
		 */
		protected void measureGrid(Graphics2D g)
		{
			// Returns without measuring when the model has no program. A LockException is
			// swallowed with both flags still set, so the next paint tries again.
			GridModel model = layoutHelper.getModel();
			// Lock the program
			Copyable component = (Copyable) model.getProgram();

			if (component == null)
				return;

			try (Copyable.ProgramLock lock = component.lock(false))
			{
				// The helper measures with this Graphics, so it must be set before the reset and
				// before any getMinWidth call.
				layoutHelper.setGraphics(g);
				layoutHelper.resetMeasurements();
				int numRows = model.getRowCount();
				int count = model.getColumnCount();

				// Each column's minimum width is the widest getMinWidth over all rows. The
				// monitoring setting is switched for each row by the peek before that row is
				// measured.
				DisplaySettings settings = layoutHelper.getSettings();

				// Minimum width of each column over all rows
				IntStream.range(0, count)
								.peek(c -> columnMinWidths[c] = 0)
								.forEach(c -> IntStream.range(0, numRows)
												.peek(
																r -> settings
																				.setMonitoring(model
																								.canMonitor(r)))
												.forEach(
																r -> columnMinWidths[c] = Math
																				.max(columnMinWidths[c],
																								layoutHelper
																												.getMinWidth(r,
																																c)))
												);

				// The arrays are fresh on every pass, so spacing stays zero here and the row count
				// follows the model.
				rowHeights = new int[numRows];
				rowLeading = new int[numRows];
				rowOffsets = new int[numRows];
				rowSpacing = new int[numRows];

				// supposed stays -1 unless a reflow is pending inside a scroll pane; in that case
				// columnScale is left unchanged.
				int supposed = -1;
				int padding = getPadding();
				JViewport viewport = null;
				int hBarSize = 0;
				int vBarSize = 0;
				JScrollBar hBar = null;
				JScrollBar vBar = null;
				// The grandparent is checked because the direct parent is the scroll pane's
				// viewport. The target width adds back a visible vertical bar, giving the width as
				// if no bar were shown: viewport 780, bar 15 and padding 15 give 780.
				if (reflowRequested && getParent().getParent() instanceof JScrollPane)
				{
					JScrollPane scrollPane = (JScrollPane) getParent().getParent();
					viewport = scrollPane.getViewport();
					hBar = scrollPane.getHorizontalScrollBar();
					hBarSize = hBar.isVisible() ? hBar.getHeight() : 0;
					vBar = scrollPane.getVerticalScrollBar();
					vBarSize = vBar.isVisible() ? vBar.getWidth() : 0;
					supposed = viewport.getWidth() + vBarSize - padding;
				}

				// Determine resize columns

				distributeWidths(numRows, count, model, settings, supposed);

				// If the resulting height overflows the viewport plus any horizontal bar, a
				// vertical bar will appear, so the widths are distributed once more with that
				// bar's width taken off.
				if (supposed > 0
								&& getTotalHeight() + padding > viewport.getHeight()
												+ hBarSize)
					// Leave room for the vertical scroll bar
					distributeWidths(numRows, count, model, settings,
									supposed - vBar.getWidth());

				// Update the layout of each cell
				IntStream
								.range(0, rowHeights.length)
								.forEach(
												r -> IntStream
																.range(0, count)
																.forEach(
																				c -> layoutHelper
																								.updateCellBounds(r,
																												c)));

				// Clear the reflow and dirty flags
				reflowRequested = false;
				// Both flags are cleared only after a complete pass under the lock.
				dirty = false;
			}
			catch (Copyable.LockException pce)
			{
			}
		}

		/**
		 * NEVER should be called outside of measureGrid
		 */
		private void distributeWidths(int numRows, int count, GridModel model,
						DisplaySettings settings, int supposed)
		{
			// Matches positive even columns for which no row reports a terminal in the column just
			// before.
			Predicate<Integer> isMainContact = sc -> sc > 0
							&& (sc & 0x01) == 0
							&& IntStream.range(0, numRows).noneMatch(
											r -> model.isTerminal(r, sc - 1));
			// Check if resize needed
			if (supposed > 0)
			{
				int remain;
				// Sums the minimum widths separately for matching columns (true) and other columns
				// (false). The space left after the others is spread over the matching columns in
				// proportion: supposed 600, others 200 and matching 200 give columnScale 2.
				Map<Boolean, Double> powers = IntStream
								.range(0, count)
								.boxed()
								.collect(
												Collectors
																.partitioningBy(
																				sc -> isMainContact
																								.test(sc),
																				Collectors
																								.summingDouble(sc -> columnMinWidths[sc])));

				// A scale below 1 never narrows a column, because the following pass clamps every
				// width back up to its minimum. totalWidth then sums the widths truncated to int.
				columnScale = (remain = (int) (supposed - powers.get(false)))
								/ powers.get(true);
			}

			// Get the actual column widths
			totalWidth = IntStream
							.range(0, count)
							.peek(
											c -> columnWidths[c] = isMainContact
															.test(c) ? columnMinWidths[c]
															* columnScale
															: columnMinWidths[c])
							.map(
											c -> (int) (columnWidths[c] = columnWidths[c] < columnMinWidths[c] ? columnMinWidths[c]
															: columnWidths[c])).sum();
			// Determine heights
			for (int r = 0; r < numRows; r++)
			{
				// Cells in a row align on a common offset, with size[0] feeding the height and
				// size[1] the offset. The row keeps the largest offset and grows so that every
				// cell fits when shifted to it. A first cell (30, 10) gives height 30 and offset
				// 10. A second cell (20, 15) gives off -5 and extended 30 + 5 = 35, so the height
				// becomes 35 and the offset 15.
				int h, off, h2, extended;

				settings.setMonitoring(model.canMonitor(r));

				// Grab the height for the largest lead
				rowHeights[r] = 0;
				rowOffsets[r] = 0;

				for (int c = 0; c < count; c++)
				{
					int[] size = layoutHelper.measureCell(r, c,
									(int) columnWidths[c]);
					h2 = size[0];
					h = size[1];

					off = rowOffsets[r] - h;
					extended = off > 0 ? h2 + off : rowHeights[r] - off;

					rowHeights[r] = Math.max(Math.max(rowHeights[r], h2), extended);

					rowOffsets[r] = Math.max(rowOffsets[r], h);
				}
			}

			// Check for row leading
			IntStream
							.range(0, numRows)
							.forEach(
											r -> rowLeading[r] = layoutHelper.measureCell(r,
															-1,
															totalWidth - (int) columnWidths[0])[0]
							);

			// Calculate the total height
			totalHeight = IntStream.range(0, numRows)
							.map(r -> rowHeights[r] + rowLeading[r]).sum();
		}

		/**
		 * Actual paints the grid
		 * 
		 * @param g
		 *          - The graphics instance used for paint
		 */
		protected void paintGrid(Graphics2D g)
		{
			// Uses the same lock and null-program rule as measureGrid. A pending remeasure runs
			// first with the paint Graphics, so the widths and heights match what is drawn.
			GridModel model = layoutHelper.getModel();
			// Lock the program
			Copyable component = (Copyable) model.getProgram();

			if (component == null)
				return;

			try (Copyable.ProgramLock lock = component.lock(false))
			{
				if (isDirty())
					measureGrid((Graphics2D) g);

				g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
								RenderingHints.VALUE_TEXT_ANTIALIAS_GASP);
				layoutHelper.setGraphics(g);

				// The clip decides which rows and columns are painted; the model may move the
				// first row back.
				Rectangle clip = g.getClipBounds();
				// get row boundaries
				firstRow = findRow(clip.y);

				firstRow = model.getDrawingStartRow(firstRow);
				lastRow = findRow(clip.y + clip.height);
				// get columns boundaries
				firstColumn = findColumn(clip.x);
				lastColumn = findColumn(clip.x + clip.width);

				int subTotal = 0;
				double gs = getEffectiveCellSize();
				g.setFont(getFont());
				g.setStroke(new BasicStroke((float) gs));

				// Paint the background fill color
				DisplaySettings settings = layoutHelper.getSettings();
				// Stripes toggle only on rows the model marks as main, so the rows that follow
				// share their main row's colour. The loop starts at row 0 to keep that parity and
				// the running y correct even when early rows are clipped.
				boolean alternateColor = settings.isAlternateRowColors();
				boolean evenRow = alternateColor;
				Color bgColor = ColorUtil.alternateRowColor(getBackground());
				Color disabledColor = getDisabledColor();
				int numRows = getNumRows();
				int gridWidth = getTotalWidth();

				for (int i = 0; i < numRows && i <= lastRow; i++)
				{
					if (alternateColor && model.isMainRow(i))
						evenRow = !evenRow;

					subTotal += getRowSpacingAt(i);
					int height = getRowTotalHeight(i);

					// Disabled rows get the disabled color
					int zDimension = i >= firstRow && !model.isRowEnabled(i) ? 1 : 0;

					// Disabled rows inside the clip take the disabled colour instead of the
					// stripe. The fill reaches twice the stroke width past the grid width.
					if (zDimension != 0 || evenRow)
					{
						g.setColor(zDimension != 0 ? disabledColor : bgColor);
						int bWidth = (int) (2 * gs + gridWidth);
						g.fillRect(0, subTotal, bWidth, height);
					}
					subTotal += height;
				}

				g.setColor(getForeground());
				// The second pass restarts at the top. Each row paints column 0 over its full
				// height including spacing, then column -1 across the leading band to the right of
				// column 0, then the remaining cells below the leading.
				subTotal = 0;

				for (int r = 0; r < numRows && r <= lastRow; r++)
				{
					settings.setMonitoring(model.canMonitor(r));
					g.setBackground(model.isRowEnabled(r) ? Color.white
									: disabledColor);
					int rungLeft = getColumnWidth(0);

					if (r >= firstRow)
					{
						int spacing = getRowSpacingAt(r);
						int heightTop = getRowTotalHeight(r) + spacing;
						layoutHelper.paintCell(r, 0, 0, subTotal,
										rungLeft, heightTop, spacing, 0);
					}

					int leading = getRowLeadingAt(r);

					if (r >= firstRow)
						layoutHelper.paintCell(r, -1, 0, subTotal, gridWidth - rungLeft,
										leading, 0, 0);
					// paintRow returns the y after the row's height and spacing, so each row
					// advances by leading + height + spacing.
					subTotal = paintRow(r, firstRow, firstColumn, lastColumn,
									subTotal + leading);
				}
			}
			catch (Copyable.LockException pce)
			{
			}
		}

		/**
		 * Paints the interior display of each row, not including the row area, per
		 * se Handles the location of each cell item
		 * 
		 * @param r
		 *          The row being drawn
		 * @param firstRow
		 *          The first row to be drawn
		 * @param firstCol
		 *          The first column to be drawn
		 * @param lastColumn
		 *          The last column to be drawn
		 * @param y
		 *          The starting row position
		 * @return The <em>y</em> location, as modified by this row, for the next
		 *         row to be drawn
		 */
		protected int paintRow(int r, int firstRow, int firstCol, int lastColumn,
						int y)
		{
			// x advances across every column up to lastColumn even when a cell lies left of
			// firstCol, so the painted cells keep their true positions. Only rows from firstRow on
			// are drawn, but every earlier row still moves y.
			int height, x, spacing, heightTop, offset, count;
			// Set the left-side rung (special)
			x = getColumnWidth(0);

			spacing = getRowSpacingAt(r);
			heightTop = getRowHeightAt(r) + spacing;
			offset = getRowOffsetAt(r) + spacing;
			count = getColumnCount();

			for (int c = 1; (c < count) && (c <= lastColumn); c++)
			{
				height = getColumnWidth(c);

				if (r >= firstRow && c >= firstCol)
					layoutHelper.paintCell(r, c, x, y, height, heightTop,
									offset, spacing);

				// Add the column's width to the running total
				x += height;
			}

			// Return the new y pointer
			return y + heightTop;
		}
	}

	/**
	 * Final calculation helper
	 */
	private int rowHeights[], rowOffsets[], rowSpacing[], rowLeading[];

	/**
	 * Final calculation helper
	 */
	private int totalHeight, totalWidth;

	/** Final calculation helper */
	private double columnWidths[], columnMinWidths[];

	/**
	 * Set once by the factory in the constructor; all model and settings queries go through it.
	 */
	protected final GridLayout2 layoutHelper;
	protected final GridPainter painter;
}
