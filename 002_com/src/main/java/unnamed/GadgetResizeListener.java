/*
 * Mouse handler for gadget components that sets a move or resize cursor from where the pointer
 * sits. On a press it selects the gadget, and a right click opens an edit menu. A press in an edge
 * band starts a resize that follows the drag. mouseMoved stores the edge bits in dragDirection,
 * and mousePressed and mouseDragged later read that value. So the last move decides whether a
 * press resizes. Each drag step works out the new bounds from the bounds and screen point saved at
 * the press, snapped to the grid and clamped between the minimum and maximum sizes.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HTMLEditorContent;
import com.renlalio.apps.pac.desktop.htmleditor.HmiEditorWindow;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

public class GadgetResizeListener extends MouseAdapter
{
	// drag direction bits
	private static final int NORTH = 1;
	private static final int WEST = 2;
	private static final int SOUTH = 4;
	private static final int EAST = 8;

	/**
	 * With the default insets of 10 on each side, checkMinimumSize needs a width of at least 10 +
	 * 10 = 20 and the same height, so this 20 by 20 minimum just passes.
	 */
	private static final Dimension MIN_SIZE = new Dimension(20, 20);
	/**
	 * Gives no practical upper bound; resizeComponent also caps each side by the parent or screen
	 * size from getBoundsSize.
	 */
	private static final Dimension MAX_SIZE = new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	/**
	 * Keys are the direction sums for the four edges and the four corners only. A sum such as WEST
	 * + EAST has no entry, so mouseMoved leaves the cursor unchanged for it.
	 */
	private static Map<Integer, Integer> cursorByDirection = new HashMap<Integer, Integer>();

	static
	{
		cursorByDirection.put(NORTH, Cursor.N_RESIZE_CURSOR);
		cursorByDirection.put(EAST, Cursor.E_RESIZE_CURSOR);
		cursorByDirection.put(SOUTH, Cursor.S_RESIZE_CURSOR);
		cursorByDirection.put(WEST, Cursor.W_RESIZE_CURSOR);

		cursorByDirection.put(NORTH + EAST, Cursor.NE_RESIZE_CURSOR);
		cursorByDirection.put(NORTH + WEST, Cursor.NW_RESIZE_CURSOR);
		cursorByDirection.put(SOUTH + EAST, Cursor.SE_RESIZE_CURSOR);
		cursorByDirection.put(SOUTH + WEST, Cursor.SW_RESIZE_CURSOR);
	}

	private Insets dragInsets;
	/**
	 * Rounding step for drag deltas on each axis; snapToGrid divides by these values, so neither
	 * may be zero.
	 */
	private Dimension gridSize;
	private Dimension minimumSize;
	private Dimension maxSize;
	private boolean dragging;
	/**
	 * Autoscroll setting the gadget had before a resize drag, put back in mouseReleased.
	 */
	private boolean savedAutoscrolls;
	/**
	 * Press location in screen coordinates; every drag step measures its whole displacement from
	 * here.
	 */
	private Point startPoint;
	/**
	 * Gadget bounds at the press; resizeComponent always starts from these rather than from the
	 * bounds of the previous drag step.
	 */
	private Rectangle startBounds;
	/**
	 * Direction bits from the latest mouseMoved; a press reads them to decide whether a resize
	 * starts, and mouseDragged passes them on unchanged.
	 */
	private int dragDirection;

	private Cursor savedCursor;

	public GadgetResizeListener()
	{
		// A 1 by 1 grid makes snapToGrid return the raw delta, so resizing follows the pointer
		// pixel by pixel.
		this(new Insets(10, 10, 10, 10), new Dimension(1, 1));
	}

	public GadgetResizeListener(Insets insets, Dimension dimension, Component... components)
	{
		// Both limits must be set before setDragInsets, which checks the insets against
		// minimumSize.
		minimumSize = MIN_SIZE;
		maxSize = MAX_SIZE;
		setDragInsets(insets);
		setGridSize(dimension);
		addTo(components);
	}

	public void setDragInsets(Insets insets)
	{
		// When the check throws, the previous insets stay in place.
		checkMinimumSize(minimumSize, insets);
		this.dragInsets = insets;
	}

	/**
	 * One instance may serve several components, but its drag state fields are shared among all of
	 * them.
	 */
	public void addTo(Component... components)
	{
		for (Component component : components)
		{
			component.addMouseListener(this);
			component.addMouseMotionListener(this);
		}
	}

	public void setGridSize(Dimension dimension)
	{
		this.gridSize = dimension;
	}

	private void checkMinimumSize(Dimension size, Insets insets)
	{
		// For example, insets of 10 on each side need a minimum size of at least 20 by 20.
		int inset = insets.left + insets.right;
		int height = insets.top + insets.bottom;
		if (size.width < inset || size.height < height)
			throw new IllegalArgumentException("Minimum size cannot be less than drag insets");
	}

	@Override
	public void mouseMoved(MouseEvent e)
	{
		// Every component this listener is added to must be a GadgetBase, or the cast throws
		// ClassCastException.
		GadgetBase gadget = (GadgetBase)e.getComponent();

		// A locked gadget returns early, keeping the cursor and the dragDirection set by the
		// previous move.
		if (gadget.getGadgetData().isLocked())
			return;

		final boolean aspectConstrained = gadget.hasAspectConstraint();
		Point point = e.getPoint();

		dragDirection = 0;
		int positionW = point.x;
		int positionH = point.y;

		// The edge band is two pixels narrower than the inset. With left 10 the pointer counts as
		// west for x up to 7; with width 100 and right 10 it counts as east from x 93.
		if (positionW < dragInsets.left - 2)
			dragDirection += WEST;

		if (positionW > gadget.getWidth() - dragInsets.right + 2)
			dragDirection += EAST;

		if (positionH < dragInsets.top - 2)
			dragDirection += NORTH;

		if (positionH > gadget.getHeight() - dragInsets.bottom + 2)
			dragDirection += SOUTH;

		// Corners always get a resize cursor, and single edges get one only when the gadget has no
		// aspect constraint. In the other cases the cursor stays as it is, while dragDirection
		// stays non-zero.
		if (dragDirection == 0)
		{
			// updates the cursor to the move cursor
			gadget.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
		}
		else if (cursorByDirection.containsKey(dragDirection) &&
			(dragDirection == (NORTH + WEST) ||
			dragDirection == (SOUTH + WEST) ||
			dragDirection == (NORTH + EAST) ||
			dragDirection == (SOUTH + EAST) ||
			((dragDirection == NORTH || dragDirection == WEST ||
			dragDirection == SOUTH || dragDirection == EAST)
			&& !aspectConstrained)))
		{
			// uses predefined cursors by the drag direction
			gadget.setCursor(Cursor.getPredefinedCursor(cursorByDirection.get(dragDirection)));
		}
	}

	@Override
	public void mouseEntered(MouseEvent e)
	{
		// Not saving during a drag keeps a resize cursor from being stored as the one to restore.
		if (!dragging)
			savedCursor = e.getComponent().getCursor();
	}

	@Override
	public void mouseExited(MouseEvent e)
	{
		if (!dragging)
			e.getComponent().setCursor(savedCursor);
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
		super.mouseClicked(e);

		GadgetBase gadget = (GadgetBase)e.getComponent();
		// The menu is rebuilt on every right click and is skipped while the debug flag is set.
		if ((!HTMLEditorContent.debugFlag) && SwingUtilities.isRightMouseButton(e))
		{
			JPopupMenu menu = new JPopupMenu();
			menu.add(new CopyAction());
			menu.add(new CutAction());
			menu.add(new PasteAction());

			menu.addSeparator();

			menu.add(new DeleteAction());

			menu.addSeparator();

			menu.add(new GroupSelectedAction());
			menu.add(new UngroupAllAction());

			menu.addSeparator();

			menu.add(new SelectAllAction());

			menu.show(gadget, e.getX(), e.getY());
		}
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		GadgetBase gadget = (GadgetBase)e.getComponent();

		// A right press on a gadget that is already selected is consumed and changes nothing, so
		// the current selection stays for the menu built in mouseClicked.
		if (SwingUtilities.isRightMouseButton(e) && (gadget.isSelected()))
		{
			e.consume();
			return;
		}

		// Any other press marks the gadget selected with a blue border; without Control held, all
		// other gadgets are deselected.
		Border border = new LockedDesktopBorder(Color.BLUE, 0);
		gadget.setBorder(border);

		gadget.select();

		// New Gadget Selection
		if (!e.isControlDown())
			HmiEditorWindow.getInstance().getContent().deselectOtherGadgets(gadget);

		gadget.repaint();

		// A press away from the edges only selects; dragging stays false, so mouseDragged does
		// nothing.
		if (dragDirection == 0)
			return;

		dragging = true;
		startPoint = e.getPoint();
		// Screen coordinates are used because a west or north resize moves the gadget, which would
		// shift points measured relative to the component.
		SwingUtilities.convertPointToScreen(startPoint, gadget);
		startBounds = gadget.getBounds();

		if (gadget instanceof JComponent)
		{
			JComponent jc = (JComponent)gadget;
			savedAutoscrolls = jc.getAutoscrolls();
			// Autoscrolling is off for the length of the drag and restored on release.
			jc.setAutoscrolls(false);
		}
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		// Restores the cursor saved in mouseEntered on every release, whether or not a resize took
		// place.
		dragging = false;
		Component component = e.getComponent();
		component.setCursor(savedCursor);

		if (component instanceof JComponent)
		{
			JComponent jc = (JComponent)component;
			jc.setAutoscrolls(savedAutoscrolls);
		}
	}

	@Override
	public void mouseDragged(MouseEvent e)
	{
		if (!dragging)
			return;

		Component component = e.getComponent();
		Point pressed = e.getPoint();
		SwingUtilities.convertPointToScreen(pressed, component);

		// Grouped gadgets, and gadgets locked against move and resize, ignore the drag, although
		// dragging stays true until release.
		if (((GadgetBase)component).getGadgetData().hasGroupIdAssigned() ||
			((GadgetBase)component).getGadgetData().getLockMoveResize())
			return;

		// Passes the bounds and start point from the press, so each event sets the size from the
		// whole displacement since the press.
		resizeComponent(component, dragDirection, startBounds, startPoint, pressed);
	}

	/**
	 * West and north move the origin by the snapped delta and grow the size by the same amount,
	 * which keeps the opposite edge fixed; east and south only change the size. Example with grid
	 * 10, x 50 and width 100: a west drag from screen x 500 to 470 gives delta 30 and maximum 150,
	 * so x becomes 20 and width 130.
	 */
	protected void resizeComponent(Component component, int direction, Rectangle bounds, Point start, Point next)
	{
		int x = bounds.x;
		int y = bounds.y;
		int width = bounds.width;
		int height = bounds.height;

		if (WEST == (direction & WEST))
		{
			int widthDelta = snapToGrid(start.x, next.x, gridSize.width);
			// Width plus x caps the growth, so the left edge stops at x 0 of the parent.
			int widthMaximum = Math.min(width + x, maxSize.width);
			widthDelta = clampSize(widthDelta, gridSize.width, width, minimumSize.width, widthMaximum);

			// Resize the width back based on the minimum size
			x -= widthDelta;
			width += widthDelta;
		}

		if (NORTH == (direction & NORTH))
		{
			int heightDelta = snapToGrid(start.y, next.y, gridSize.height);
			int heightMaximum = Math.min(height + y, maxSize.height);
			heightDelta = clampSize(heightDelta, gridSize.height, height, minimumSize.height, heightMaximum);

			// Resize the height back based on the minimum size
			y -= heightDelta;
			height += heightDelta;
		}

		if (EAST == (direction & EAST))
		{
			int widthDelta = snapToGrid(next.x, start.x, gridSize.width);
			// Parent width minus x keeps the right edge inside the parent, or inside the usable
			// screen area for a window.
			int widthMaximum = Math.min(getBoundsSize(component).width - x, maxSize.width);
			widthDelta = clampSize(widthDelta, gridSize.width, width, minimumSize.width, widthMaximum);
			width += widthDelta;
		}

		if (SOUTH == (direction & SOUTH))
		{
			int heightDelta = snapToGrid(next.y, start.y, gridSize.height);
			int heightMaximum = Math.min(getBoundsSize(component).height - y, maxSize.height);
			heightDelta = clampSize(heightDelta, gridSize.height, height, minimumSize.height, heightMaximum);
			height += heightDelta;
		}

		// The final width and height pass through GadgetBase.snapPoint, and its result becomes the
		// new size.
		Point snapped = GadgetBase.snapPoint(width, height, false);

		component.setBounds(x, y, snapped.x, snapped.y);
		component.validate();
	}

	/**
	 * Rounds target minus offset to the nearest multiple of size, halves away from zero. A delta
	 * of 37 with size 10 gives 42 / 10 * 10 = 40. A delta of -7 gives -12 / 10 * 10 = -10, since
	 * integer division truncates toward zero.
	 */
	private int snapToGrid(int target, int offset, int size)
	{
		int delta = target - offset;
		int halfSize = size / 2;

		// round the change to the nearest multiple of the grid size
		return (delta + (delta < 0 ? -halfSize : halfSize)) / size * size;
	}

	/**
	 * Moves delta in whole grid steps until current + delta fits the limits. With current 100,
	 * delta -90, minimum 20 and size 10, the sum 10 is too small, so delta becomes -80 for a size
	 * of 20. The maximum loop runs last, so it wins when both limits cannot hold.
	 */
	private int clampSize(int delta, int size, int current, int minimum, int maximum)
	{
		// check if the new size is less than the minimum size
		while (current + delta < minimum)
			delta += size;

		// check if the new size is larger than the maximum size
		while (current + delta > maximum)
			delta -= size;

		return delta;
	}

	/**
	 * A Window is bounded by the usable screen area; any other component is bounded by its
	 * parent's current size.
	 */
	private Dimension getBoundsSize(Component component)
	{
		if (component instanceof Window)
		{
			Rectangle rectangle = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
			return new Dimension(rectangle.width, rectangle.height);
		}
		else
		{
			return component.getParent().getSize();
		}
	}
}
