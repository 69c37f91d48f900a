/*
 * Lets the user reorder tabs by dragging them. A mouse drag on the pane shows the root pane's
 * glass pane, which addNotify installs with a TabTransferHandler, and starts a MOVE export from
 * it. The handler builds a translucent image of the dragged tab and a transferable that carries
 * its index. While the drag is over the pane, canImport maps the pointer to an insertion index,
 * records a thin marker in dropRect for paint to draw, and scrolls the tab strip when the pointer
 * is near its ends. On drop, importData moves the tab and fires "prop.tab.moved", whose listener
 * keeps the subclass's tab list in the same order.
 */
package com.renlalio.apps.pac.desktop;

import com.renlalio.common.datatransfer.AdcTransferable;
import com.renlalio.common.datatransfer.ClipboardDndHandler;
import com.renlalio.common.datatransfer.DataFlavors.FlavorType;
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
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

/**
 * Create a subclass of the normal tabbed pane class which supports dragging of 
 * tabs to different locations within the tabbed pane
 * by implementing a custom drag-and-drop handler.
 * 
 */
public class DraggableTabbedPane<T> extends JideTabbedPane {
	
	/**
	 * Drop marker in this pane's coordinates; a zero width or height means paint draws nothing, so
	 * setDropRect(0, 0, 0, 0) hides it.
	 */
	private final Rectangle dropRect = new Rectangle();
	private final Color dropColor = new Color(0, 100, 255);
	private boolean dragEnabled = true;
	/**
	 * Static, so all instances share these two rectangles; updateScrollAreas rebuilds both before
	 * each use.
	 */
	private static Rectangle scrollBackwardArea = new Rectangle();
	private static Rectangle scrollForwardArea = new Rectangle();
	private static int scrollAreaWidth = 20;
	/**
	 * The forward area is 20 + 30 = 50 px deep, against 20 px for the backward area.
	 */
	private static int scrollAreaExtra = 30; //additional size for forward as compared to backward
	
	/** Default constructor -- calls init method to setup instance. */
	public DraggableTabbedPane() {
		super(JTabbedPane.TOP);
		init();
	}
	
	
	private void init() {
		
		/* Keeps the tab list in step with moved tabs */
		addPropertyChangeListener("prop.tab.moved", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				// The new value is already the tab's position after removal, so removing and then
				// inserting at toIndex matches the pane; e.g. tabs A B C with A dropped at the end
				// arrive as 0 to 2, giving B C and then B C A.
				Vector tabList = getTabList();
				if (tabList != null) {
					int fromIndex = (Integer) evt.getOldValue();
					int toIndex   = (Integer) evt.getNewValue();
					if (fromIndex == -1 || toIndex == -1) {
						return;
					}
					Object movingTab = tabList.get(fromIndex);
					tabList.remove(fromIndex);
					tabList.insertElementAt(movingTab, toIndex);
				}
				
			}
		});
		
		/* This mouse adapter fires off the event listening to mouse dragging and launches
		 * the export handler of this functionality. */
		addMouseMotionListener(new MouseAdapter() {
			public void mouseDragged(MouseEvent e) {
				//handle only when there is more than one tab and tabs are draggable.
				if (getTabCount() > 1 && isTabDraggable()) {
					// The drag is exported from the glass pane because its TransferHandler is the
					// TabTransferHandler set in addNotify, so the event is first converted to
					// glass-pane coordinates.
					final JComponent gp = (JComponent) getGlassPane2();
					final MouseEvent glassEvent = SwingUtilities.convertMouseEvent(
							DraggableTabbedPane.this, e, gp);
					gp.setVisible(true);
					//setup DnD operation
					gp.getTransferHandler().exportAsDrag(gp, glassEvent,
							TransferHandler.MOVE);
				}
			}
		});

	}
	
	/**
	 * Does nothing when the action map has no action of that name or the action is disabled.
	 */
	private void runActionByName(String actionMapName) {
		ActionMap actionMap = getActionMap();
		if(actionMap == null) return;
		Action action = actionMap.get(actionMapName);
		if( action != null && action.isEnabled() )
		{
			action.actionPerformed(new ActionEvent(
					DraggableTabbedPane.this, 
					ActionEvent.ACTION_PERFORMED, 
					null, 
					0,
					0));
		}
	}
	
	@Override
	public void addNotify() {
		// getRootPane needs the pane to be in a hierarchy, so the glass pane is created here; it
		// replaces the root pane's existing glass pane.
		super.addNotify();
		
		/* Creates glass pane for this component using custom transfer handler */
		JPanel glassPane = new JPanel();
		glassPane.setOpaque(false);
		glassPane.setTransferHandler(new TabTransferHandler(glassPane));
		getRootPane().setGlassPane(glassPane);
	}
	
	private void updateScrollAreas(Point point)
	{
		Rectangle bounds = tabBoundsRegion();
		// For a 400 px wide TOP strip at x 0, the backward area covers x 0 to 20 and the forward
		// area x 350 to 400.
		switch(getTabPlacement())
		{
		case SwingConstants.TOP:
		case SwingConstants.BOTTOM:
			scrollBackwardArea.setBounds(bounds.x, bounds.y, scrollAreaWidth, bounds.height);
			scrollForwardArea.setBounds(bounds.x + bounds.width - scrollAreaWidth - scrollAreaExtra,
										bounds.y, 
										scrollAreaWidth + scrollAreaExtra,
 										bounds.height);
			break;
		case SwingConstants.LEFT:
		case SwingConstants.RIGHT:
			scrollBackwardArea.setBounds(bounds.x,
										 bounds.y, 
										 bounds.width,
		     							 scrollAreaWidth);
			scrollForwardArea.setBounds(bounds.x, 
										bounds.y + bounds.height - scrollAreaWidth - scrollAreaExtra, 
										bounds.width, 
										scrollAreaWidth + scrollAreaExtra);
			break;
		}
		
		// At most one scroll per call; canImport calls this on each drag update, so scrolling
		// repeats while the pointer stays in an area.
		if(scrollBackwardArea.contains(point))
			runActionByName("scrollTabsBackwardAction");
		else if(scrollForwardArea.contains(point))
			runActionByName("scrollTabsForwardAction");
	}

	@Override
	public void paint(Graphics g)
	{
		super.paint(g);
		// The marker is drawn after the tabs, at 75% opacity, so it sits on top of them.
		if( (dropRect.width > 0) && (dropRect.height > 0) )
		{
			Graphics2D g2 = (Graphics2D)g;
			g2.setColor(dropColor);
			Composite saved = g2.getComposite();
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.75f));
			g2.fillRect(dropRect.x, dropRect.y, dropRect.width, dropRect.height);
			g2.setComposite(saved);
		}
	}
	
	/** Returns the root pane's glass pane. */
	private Component getGlassPane2()
	{
		return getRootPane().getGlassPane(); 
	}
	
	/*
	 * Hooks for subclasses:
	 */
	public Vector<T> getTabList() { return null; }
	public Boolean isTabDraggable() { return true; }
	public Boolean canMoveTab(int index) { return true; }
	
	public boolean isDragEnabled() { return dragEnabled; }
	protected void  onTabMoved() {}
	
	private void setDropRect(int x, int y, int width, int height) {
		dropRect.setRect(x, y, width, height);
		repaint();
	}
	
	private Point toGlassPoint(final Point tabPoint) {
		// Converts a point from glass-pane coordinates to this pane's coordinates.
		return SwingUtilities.convertPoint(getGlassPane2(), tabPoint, this);
	}
	
	/**
	 * Returns the insertion index, 0 to the tab count, or -1 outside the strip. For three 100 px
	 * tabs at x 0, 100 and 200: x 30 is before tab 0's middle, giving 0; x 120 lies in tab 1's
	 * zone 50 to 150, giving 1; x 260 matches no zone, giving 3.
	 */
	private int dropTabIndex(final Point dropPoint) {
		final Point glassPoint = toGlassPoint(dropPoint);
		int dropIndex = -1;
		final Rectangle region = tabBoundsRegion();
		if (region.contains(glassPoint)) {
			boolean ltr = getTabPlacement() == SwingConstants.TOP
					|| getTabPlacement() == SwingConstants.BOTTOM;
			Rectangle tempRect = getBoundsAt(0);
			// The do-while(false) lets each break skip straight to the return.
			do {
				if (ltr) { //Left to Right tabs
					if (glassPoint.x < tempRect.x + tempRect.width / 2) { dropIndex = 0; break; }
				} else {
					if (glassPoint.y < tempRect.y + tempRect.height / 2) { dropIndex = 0; break; }
				}
				final int tabCnt = getTabCount();
				Rectangle prevTabRect = new Rectangle(tempRect.x, tempRect.y,
						tempRect.width / 2, tempRect.height / 2);
				int i;
				for (i = 1; i < tabCnt; i++) {
					tempRect = getBoundsAt(i);
					final int prevMarginX = prevTabRect.x + prevTabRect.width;
					final int prevMarginY = prevTabRect.y + prevTabRect.height;
					// Each zone starts where the previous zone ends and stops at the middle of tab
					// i.
					tempRect.setSize(ltr ? tempRect.x - prevMarginX + tempRect.width / 2
							: tempRect.width, ltr ? tempRect.height : tempRect.y
							- prevMarginY + tempRect.height / 2);
					tempRect.setLocation(ltr ? prevMarginX : tempRect.x, ltr ? tempRect.y
							: prevMarginY);
					if (tempRect.contains(glassPoint)) {
						dropIndex = i;
						break;
					}
					prevTabRect = tempRect;
				}
				if (i == tabCnt) {
					dropIndex = tabCnt;
				}
			} while (false);
		}
		return dropIndex;
	}
	
	private void moveTab(int fromIndex, int toIndex) {
		// toIndex is an insertion index counted before removal, so a rightward move lands one
		// lower; e.g. 0 to 3 among three tabs gives swapIndex 2.
		if (toIndex < 0 || (fromIndex == toIndex)) { return; }
		// Title, icon, tip, enabled state and tab component are read first, because removeTabAt
		// drops them with the tab.
		Component tab = getComponentAt(fromIndex);
		Component tabComponent = getTabComponentAt(fromIndex);
		String title = getTitleAt(fromIndex);
		Icon icon = getIconAt(fromIndex);
		String tip = getToolTipTextAt(fromIndex);
		boolean isEnabled = isEnabledAt(fromIndex);
		int swapIndex = fromIndex > toIndex ? toIndex : toIndex - 1;
		super.removeTabAt(fromIndex);
		insertTab(title, icon, tab, tip, swapIndex);
		setEnabledAt(swapIndex, isEnabled);
		// A disabled tab is moved but not selected.
		if (isEnabled) {
			setSelectedIndex(swapIndex);
		}
		setTabComponentAt(swapIndex, tabComponent);
		/* Callback function invoked on a successful move */
		onTabMoved();
	}
	
	
	private Rectangle tabBoundsRegion() {
		// Requires at least one tab; tab 0's bounds are stretched over the full width or height to
		// give the whole strip.
		Rectangle tempRect = getBoundsAt(0);
		Rectangle rect = new Rectangle(0, 0, getWidth(), getHeight());
		switch (getTabPlacement()) {
		case SwingConstants.TOP:
		case SwingConstants.BOTTOM: {
			tempRect.x = rect.x;
			tempRect.width = rect.width;
			break;
		}
		case SwingConstants.LEFT:
		case SwingConstants.RIGHT: {
			tempRect.y = rect.y;
			tempRect.height = rect.height;
			break;
		}
		}
		return tempRect;
	}
	

	//
	// Transfer handler of the glass pane that drags and drops the tabs.
	//
	private class TabTransferHandler extends ClipboardDndHandler {

		private TabTransferHandler(JComponent c) {
			super(c);
		}


		/**
		 * Returns a Transferable holding the index of the dragged tab, or null
		 * when no enabled tab is under the drag point.
		 */
		@Override
		protected Transferable createExportData(JComponent c, PointDropLocation dropLocation) {
			Transferable t = null;
			final Point tabPoint = toGlassPoint(dropLocation.getDropPoint());
			// Returns null when the point is on no tab or on a disabled tab.
			final int indexOf = indexAtLocation(tabPoint.x, tabPoint.y);
			//Only enabled tabs can be dragged.
			if (indexOf >= 0 && isEnabledAt(indexOf)) {
				final Rectangle bounds = getBoundsAt(indexOf);
				// The whole pane is painted at 50% alpha, then cropped to the tab's bounds for the
				// drag image.
				final BufferedImage dragImage = new BufferedImage(
						getWidth(),
						getHeight(), BufferedImage.TYPE_INT_ARGB);
				final Graphics2D graphics = (Graphics2D) dragImage.getGraphics();
				graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
						0.5f));
				paint(graphics);
				setDragImage(dragImage.getSubimage(bounds.x, bounds.y, bounds.width,
						bounds.height));
				t = new AdcTransferable(indexOf, FlavorType.DNDTAB);
			}
			return t;
		}
		
		
		/**
		 * Called once the export is done so we can hide the glass pane.
		 */
		@Override
		protected void doExport(JComponent c, Transferable data, PointDropLocation location,
				ActionState actionState) {
			// Hides the glass pane that mouseDragged made visible.
			getGlassPane2().setVisible(false);
		}


		/**
		 * Returns the supported drag action.
		 */
		public int getSourceActions(JComponent op) {
			return TransferHandler.MOVE;
		}


		/**
		 * Wraps the drop point of the Swing drop location.
		 */
		@Override
		protected PointDropLocation getDnDLocation(JComponent c, DropLocation transferHandlerLocation) {
			final DropLocation sink = transferHandlerLocation;
			return new PointDropLocation(sink.getDropPoint());
		}
		
		/**
		 * Returns whether the tab can be dropped at the point and marks the drop position.
		 */
		@Override
		public boolean canImport(JComponent c, Transferable t, PointDropLocation dropLocation) {
			Point point = dropLocation.getDropPoint();
			int index = dropTabIndex(point);
			boolean importable = (index >=0 
					&& canMoveTab(index)
					&& FlavorType.DNDTAB.isSupported(t) 
					&& FlavorType.PID.isSupported(t));
			if (importable && isDragEnabled() && (index >= 0)) {
				final int placement = getTabPlacement();
				boolean ltr = placement == SwingConstants.TOP
						|| placement == SwingConstants.BOTTOM;
				// The 3 px marker sits on the boundary before the insertion index: for index 2 it
				// starts at the right edge of tab 1 less one pixel; for index 0 it starts one
				// pixel before tab 0.
				final Rectangle bounds = getBoundsAt(index == 0 ? 0 : index - 1);
				final int dropW = index > 0 ? bounds.width : (ltr ? 0 : bounds.width);
				final int dropH = index > 0 ? bounds.height
						: (ltr ? bounds.height : 0);
				final int leftRightMargin = ltr ? dropW - 1 : 0;
				final int topBottomMargin = ltr ? 0 : dropH - 1;
				setDropRect(bounds.x + leftRightMargin, bounds.y + topBottomMargin,
						ltr ? 3 : dropW, ltr ? dropH : 3);
				updateScrollAreas(toGlassPoint(point));
			} else {
				setDropRect(0, 0, 0, 0);
			}
			return importable;
		}
		
		
		/**
		 * Moves the dropped tab to the drop position.
		 */
		@Override
		public boolean importData(JComponent c, Transferable t,
				PointDropLocation droploc, PointDropLocation renderloc,
				ActionState actionState) {
			boolean dropped = false;
			int fromIndex = (Integer) FlavorType.DNDTAB.getData(t);
			// The drop index comes from renderloc, and the fired new value matches moveTab's
			// swapIndex.
			int toIndex = dropTabIndex(renderloc.getDropPoint());
			if (toIndex >= 0) {
				if (toIndex != fromIndex) {
					moveTab(fromIndex, toIndex);
					firePropertyChange("prop.tab.moved", 
							fromIndex, 
							(toIndex > fromIndex) ? toIndex-1 : toIndex);
					dropped = true;
				}
			}
			// The marker is cleared whether or not a move happened.
			setDropRect(0, 0, 0, 0);
			return dropped;
		}
		
		
		/**
		 * Clears the drop marker.
		 */
		@Override
		protected void onImportExit() {
			setDropRect(0, 0, 0, 0);
		}

	}



}
