/*
 * Draws a PLC's AMC modules as a two-column chain hanging off a card image, and lets the user
 * select, open, copy, paste, delete and renumber them. Module index i sits at row i/2, column i%2.
 * selectModule and selectAtPoint translate between indices and pixels using the metrics computed
 * in addNotify, and paintComponent uses the same geometry so the selection outline lines up with
 * the drawn slot. Keyboard navigation, the mouse handler and the transfer handler all go through
 * selectModule or clearSelection, which keep selectedIndex and selectionRect in step and refresh
 * the actions. Model changes go through undoable edits and come back as ModuleEvents, which
 * trigger relayout and repaint.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.pac.action.CopyMenuAction;
import com.renlalio.apps.pac.action.KeyStrokeAction;
import com.renlalio.apps.pac.action.PasteAction;
import com.renlalio.apps.pac.plc.MonitorSource;
import com.renlalio.apps.pac.plc.module.AmcModulePropertiesDialog;
import com.renlalio.apps.pac.undoedits.AbstractUndoEdit;
import com.renlalio.apps.pac.undoedits.AddAmcModuleUndoEdit;
import com.renlalio.apps.pac.undoedits.AmcModuleUndoEdit;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.undo.AsyncUndoableEdit;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.common.datatransfer.AdcTransferable;
import com.renlalio.common.datatransfer.ClipboardDndHandler;
import com.renlalio.common.datatransfer.DataFlavors;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.instruction.CustomNameInstruction;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.amc.AdcAmcAxisSetup;
import com.renlalio.common.model.plc.amc.AdcAmcModule;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

/**
 * A panel to display a PLC's AMC modules. 
 *
 */
@SuppressWarnings("serial")
class AmcModulesPanel extends AbstractPlcView implements MonitorSource
{
	/**
	 * Layout constants in pixels: each column is moduleWidth wide, the icon area is moduleHeight
	 * tall, and gap separates a row's connecting line from its icon.
	 */
	private static int moduleWidth = 180;
	private static int moduleHeight = 90;
	private static int gap = 12;
	/**
	 * The card image is drawn at the panel's top-left corner, and its size sets where the module
	 * columns start.
	 */
	private static Icon cardIcon = new ImageIcon(AmcModulesPanel.class.getResource("/apps/modules/cardimages/PAC_Cloud.png"));
	private static int cardWidth = cardIcon.getIconWidth();
	private static int cardHeight = cardIcon.getIconHeight();
	/**
	 * Top-left corner of module slot 0. It sits half a module width right of the card's right
	 * edge, and one gap below the card's vertical middle, where row 0's connecting line runs.
	 */
	private static int originX = cardWidth + moduleWidth/2;
	private static int originY = cardHeight/2 + gap;
	
	/**
	 * The model whose AMC module list is drawn; it is set by setPlc and read by painting,
	 * navigation and the handlers.
	 */
	private AdcPlc plc;
	/**
	 * These are derived in addNotify from the current font. The label area holds two text lines,
	 * slotHeight is the icon plus the labels, and rowPitch adds a gap and one spare text line
	 * between rows. With fontHeight 16: labelHeight 32, slotHeight 122, rowPitch 12+122+16 = 150.
	 */
	private int labelHeight;
	private int fontHeight;
	private int slotHeight;
	private int rowPitch;
	/**
	 * -1 when nothing is selected; it is only assigned in selectModule and clearSelection, always
	 * together with selectionRect.
	 */
	private int selectedIndex; // external representation is a zero-based index 
	/**
	 * Outline of the selected slot in panel coordinates, or null when there is no selection.
	 */
	private Rectangle selectionRect;

	
	AmcModulesPanel()
	{
		addMouseListener(new ModuleMouseHandler());
		setTransferHandler(new AmcModuleTransferHandler());
		// Registers for module events so viewChanged can relayout after additions, edits and
		// deletions; destroy removes the registration.
		ViewDispatcher.addListener(ViewEvents.ModuleEvent.class, this);
	}

	@Override
	void viewLeft()
	{
		if (selectedIndex >= 0)
		{
			// Only a module in the right column (odd index) has a left neighbour in the same row.
			if (selectedIndex%2 > 0)
			{
				selectModule(selectedIndex - 1);
				repaint();
			}
		}
	}
	
	@Override
	void viewRight()
	{
		if (selectedIndex >= 0)
		{
			// Moves right only from the left column, and only if the row has a second module; with
			// 5 modules, index 4 stays put.
			if (selectedIndex%2 < 1 && selectedIndex + 1 < plc.getAmcModules().size())
			{
				selectModule(selectedIndex + 1);
				repaint();
			}
		}
	}
	
	@Override
	void viewUp()
	{
		if (selectedIndex >= 0)
		{
			int index;
			// Stepping by two keeps the column and moves one row.
			if ((index = selectedIndex - 2) >= 0)
			{
				selectModule(index);
				repaint();
			}
		}
	}
	
	@Override
	void viewDown()
	{
		if (selectedIndex >= 0)
		{
			int index;
			int numModules = plc.getAmcModules().size();
			if ((index = selectedIndex + 2) < numModules)
			{
				selectModule(index);
				repaint();
			}
		}
	}
	
	@Override
	void pageUp()
	{
		Rectangle visibleRect = getVisibleRect();
		int viewportBottom = visibleRect.y + visibleRect.height; 
		int newRow = selectedIndex;
		// Walks up one row at a time in the same column and stops at the first row whose bottom
		// edge lies more than one viewport height above the viewport's bottom. If the top row is
		// reached first, it is selected. With no selection the loop does not run, and
		// selectModule(-1) just clears.
		for (int i = selectedIndex; i >= 0; i -= 2)
		{
			newRow = i;
			int rowBottom = originY + (i/2)*rowPitch + slotHeight - 1;
			if (viewportBottom - rowBottom > visibleRect.height)
				break;
		}
		selectModule(newRow);
		repaint();
	}

	@Override
	void pageDown()
	{
		Rectangle visibleRect = getVisibleRect();
		int newRow = selectedIndex;
		// Walks down by rows in the same column and stops at the first row whose top edge (originY
		// plus row times rowPitch) lies more than one viewport height below the viewport's top. If
		// no row does, the last module of the column is chosen. A selectedIndex of -1 fails the i
		// >= 0 test, so the selection is cleared.
		for (int i = selectedIndex, numModules = plc.getNumAmcModules(); i >= 0 && i < numModules; i += 2)
		{
			newRow = i;
			int rowBottom = originY + (i/2)*rowPitch;
			if (rowBottom - visibleRect.y > visibleRect.height)
				break;
		}
		selectModule(newRow);
		repaint();
	}

	@Override
	void viewHome()
	{
		// Home and End only act when a module is already selected.
		if (plc.getNumAmcModules() > 0 && selectedIndex >= 0)
		{
			selectModule(0);
			repaint();
		}
	}
		
	@Override
	void viewEnd()
	{
		int numModules = plc.getNumAmcModules();
		if (numModules > 0 && selectedIndex >= 0)
		{
			selectModule(numModules - 1);
			repaint();
		}
	}
	
	/**
	 * Opens the properties dialog for the selected module inside an edit group. It returns whether
	 * the dialog's button bar was enabled after setVisible returned, and the same flag decides how
	 * the group is finished. Without a selection, nothing happens and false is returned.
	 */
	boolean open()
	{
		boolean changed = false;
		
		if (selectedIndex >= 0)
		{
			Window owner = SwingUtilities.getWindowAncestor(this);
			AdcAmcModule amcModule = plc.getAmcModules().get(selectedIndex);
			AmcModulePropertiesDialog dialog = new AmcModulePropertiesDialog(owner, amcModule);
			
			EditManager.beginGroup();
			dialog.setVisible(true);
			// Gives focus back to the panel so keyboard navigation keeps working after the dialog.
			requestFocusInWindow();
			changed = dialog.isButtonBarEnabled();
			EditManager.finishGroup(changed);
		}
		
		return changed;
	}
	
	@Override
	AppAction copyAction()
	{
		return new AppAction("copy")
		{
			@Override
			public boolean canEnable()
			{
				return super.canEnable() && selectedIndex >= 0;
			}
			
			@Override
			public void performAction(ActionEvent e)
			{
				// Re-issues the event with this panel as its source, so the Swing copy action uses
				// this panel's transfer handler, whose createExportData wraps the selected module.
				TransferHandler.getCopyAction().
					actionPerformed(new ActionEvent(AmcModulesPanel.this, 
						e.getID(), e.getActionCommand()));
			}
		};
	}
	
	@Override
	AppAction pasteAction()
	{
		return new AppAction("paste")
		{
			{
				stateGated = true;
			}
			
			@Override
			public void performAction(ActionEvent e)
			{
				TransferHandler.getPasteAction().
				actionPerformed(new ActionEvent(AmcModulesPanel.this, 
					e.getID(), e.getActionCommand()));
			}

			@Override
			public boolean canEnable()
			{
				// Paste is offered only while the system clipboard holds data in the AMC flavor.
				return super.canEnable() &&
					DataFlavors.FlavorType.AMC.isAvailableIn(Toolkit.getDefaultToolkit().getSystemClipboard());
			}
		};
	}
	
	@Override
	AppAction deleteAction()
	{
		return new DeleteAmcModuleAction();
	}
	
	@Override
	AppAction openAction()
	{
		return new AppAction()
		{
			@Override
			public void performAction(ActionEvent e)
			{
				open();
			}
		};
	}
	
	@Override
	AppAction monitorAction()
	{
		return new MonitorSource.MonitorAction(this, true);
	}
	
	
	/**
	 * Set the PLC this panel is to display. 
	 */
	void setPlc(AdcPlc plc)
	{
		this.plc = plc;
		// An old index may not fit the new PLC's module list, so the selection is dropped.
		clearSelection();
	}
	
	/**
	 * Get the index of the given module. 
	 * 
	 * @return index, or -1 if module not found
	 */
	int indexOfModule(Copyable module)
	{
		// List.indexOf compares with equals; a module not in this PLC yields -1.
		return plc.getAmcModules().indexOf(module);
	}
	
	@Override
	public void addNotify()
	{
		super.addNotify();

		// Font metrics need a Graphics object, which exists only once the component is
		// displayable, hence after super.addNotify. Until then the layout fields are zero.
		fontHeight = getGraphics().getFontMetrics().getHeight();
		labelHeight = 2*fontHeight;
		slotHeight = moduleHeight + labelHeight;
		rowPitch = gap + slotHeight + fontHeight;
		
		// Let the parent use this panel's transfer handler and mouse handler. 

		JComponent parent = (JComponent)getParent();
		// The parent gets the same transfer handler and mouse handler, so clicks and drops on it
		// are handled as if on the panel; ModuleMouseHandler converts coordinates itself.
		parent.setTransferHandler(getTransferHandler());
		for (MouseListener listener: getListeners(MouseListener.class))
		{
			if (listener instanceof ModuleMouseHandler)
			{
				// Removing first keeps the parent from holding a second copy of the handler if
				// addNotify runs again.
				parent.removeMouseListener(listener);
				parent.addMouseListener(listener);
			}
		}
	}


	@Override
	void destroy()
	{
		super.destroy();
		ViewDispatcher.removeListener(ViewEvents.ModuleEvent.class, this);
	}

	
	@Override
	public Dimension getPreferredSize()
	{
		// Two modules per row, rounded up: 3 modules give (3+1)/2 = 2 rows.
		int numRows = (plc == null) ? 0: (plc.getAmcModules().size() + 1)/2;	
		
		// Exactly wide enough for the card plus the two columns, which start half a module width
		// after the card: 180-pixel modules need the card width plus 450.
		int width = cardWidth + (int)(2.5*moduleWidth);
		// The per-row amount equals rowPitch written out, and the card image sets the minimum
		// height.
		int height = cardHeight/2 + numRows*(gap + moduleHeight + labelHeight + fontHeight);
		
		if (height < cardHeight)
			height = cardHeight;
			
		return new Dimension(width, height);
	}
	
	@Override
	protected void paintComponent(Graphics g)
	{
		Graphics2D g2d = (Graphics2D)g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, 
							 RenderingHints.VALUE_ANTIALIAS_ON);
		
		cardIcon.paintIcon(this, g, 0, 0);
		
		List<AdcAmcModule> amcModules = plc.getAmcModules();
		int numModules = amcModules.size();
		for (int i = 0; i < numModules; i++)
		{
			AdcAmcModule module = amcModules.get(i);
			// Index i goes to row i/2, column i%2.
			drawModule(g, i/2, i%2, module);
		}
		
		// Draw selection.
		 
		if (selectionRect != null)
		{
			Color oldColor = g2d.getColor();
			g2d.setColor(selectionColor);
			// Two nested rectangles give a two-pixel outline inside selectionRect.
			g2d.drawRect(selectionRect.x, selectionRect.y, 
						 selectionRect.width, selectionRect.height);
			g2d.drawRect(selectionRect.x + 1, selectionRect.y + 1, 
					 selectionRect.width - 2, selectionRect.height - 2);
			g2d.setColor(oldColor);
		}
	}
	
	/**
	 * Draws one slot: a connecting line, a short drop to the icon, the icon centred on x, and two
	 * centred labels below it. y starts on the row's connecting line, one gap above the slot top
	 * that selectModule uses, so after y += gap both agree on originY + row*rowPitch.
	 */
	private void drawModule(Graphics g, int row, int column, AdcAmcModule module)
	{
		// Recomputed locally with the same formulas as the slotHeight and rowPitch fields.
		int slotHeight = moduleHeight + labelHeight;
		int slotPitch = gap + slotHeight + fontHeight;
		int y = cardHeight/2 + row*slotPitch;
		int x;
		
		// The first module of each row after row 0 is joined to the row above by a vertical line
		// near the card, then by a horizontal line to its centre. Both branches leave x at the
		// column centre, cardWidth + moduleWidth*(column+1): 180 px past the card for column 0 and
		// 360 for column 1.
		if (column == 0 && row > 0)
		{
			// Draw connecting line at left end. 
			
			int inset = moduleWidth/8;
			int startX = cardWidth + inset;
			g.drawLine(startX, y - slotPitch, startX, y);
			x = startX + moduleWidth - inset;
			g.drawLine(startX, y, x, y);
		}
		else
		{
			// Draw horizontal connecting line.
			
			int startX = cardWidth + moduleWidth*column;
			// For column 0 in row 0 the line starts at the card's right edge; for column 1 it
			// starts at the centre of column 0, chaining the pair.
			x = startX + moduleWidth;
			g.drawLine(startX, y, x, y);
		}
		
		// Draw icon.
		
		y += gap;
		// Short vertical drop from the connecting line to the top of the icon.
		g.drawLine(x, y - gap, x, y);
		Icon icon = module.getIcon();
		icon.paintIcon(this, g, x - icon.getIconWidth()/2, y);
		
		// Draw part number label.
		
		String label = module.getPartNumber();
		FontMetrics fontMetrics = g.getFontMetrics();
		int labelWidth = (int)fontMetrics.getStringBounds(label, g).getWidth();
		int fontAscent = fontMetrics.getAscent();
		int labelX = x - labelWidth/2;
		// The part number sits just below the icon area and the node number one text line lower,
		// together filling labelHeight.
		int labelY = y + moduleHeight + fontAscent;
		g.drawString(label, labelX, labelY);

		// Draw node number label.
		
		label = String.valueOf(module.getNodeNumber());
		labelWidth = (int)fontMetrics.getStringBounds(label, g).getWidth();
		labelX = x - labelWidth/2;
		labelY += fontMetrics.getHeight();
		g.drawString(label, labelX, labelY);
	}
	
	/**
	 * Selects the AMC card at the given point and ensures it's visible. 
	 * 
	 * @return true if the point hits a card, false if not
	 */
	boolean selectAtPoint(Point p)
	{
		// Hit test in panel coordinates; points between rows, where offsetY % rowPitch is at or
		// past slotHeight, miss. With rowPitch 150 and slotHeight 122, offsetY 170 leaves 20, a
		// hit in row 1; 200 px right of originX gives column 1, so index 3. offsetY 140 falls in
		// the gap and clears the selection.
		if (p.x > originX && p.y > originY)
		{
			int offsetY = p.y - originY;
			
			if (offsetY%rowPitch < slotHeight)
			{
				int modsPerRow = 2;
				int column = (p.x - originX)/moduleWidth;
				return selectModule(offsetY/rowPitch*modsPerRow + column);
			}
		}
		
		// Any miss clears the selection, so clicking empty space deselects.
		clearSelection();
		return false;
	}
	
	/**
	 * @param index zero-based index of AMC card to select
	 * @return true if the index was legal, otherwise false
	 */
	boolean selectModule(int index)
	{
		// Out-of-range indices, including -1, clear the selection instead.
		if (index >= 0 && index < plc.getAmcModules().size())
		{
			selectedIndex = index;
			
			int moduleX = (index%2)*moduleWidth + originX;
			int modulY = (index/2)*rowPitch + originY;
			
			// One pixel less than the slot, because drawRect covers width + 1 by height + 1
			// pixels.
			selectionRect = new Rectangle(
				moduleX,
				modulY, 
				moduleWidth - 1,
				slotHeight - 1);

			// Scrolls the slot, without the connecting line above it, into view within any
			// enclosing scroll pane.
			scrollRectToVisible(new Rectangle(moduleX, modulY, moduleWidth, slotHeight));
			
			// Lets actions whose canEnable reads selectedIndex update.
			refreshAllActions();
			
			return true;
		}
		
		clearSelection();
		return false;
	}
	
	private void clearSelection()
	{
		selectedIndex = -1;
		selectionRect = null;
		refreshAllActions();
	}

	/**
	 * Override to return selected module. 
	 */
	@Override
	public AdcModule getModule()
	{
		// Null while nothing is selected.
		return selectedIndex < 0 ? null: (AdcModule)plc.getAmcModules().get(selectedIndex);
	}
	
	/**
	 * Override to return selected module's device name. 
	 */
	@Override
	public String getDeviceName()
	{
		AdcAmcModule amcModule = (AdcAmcModule)getModule();
		// An AMC module's device name is its node number as text, e.g. "7"; null with no
		// selection.
		return (amcModule == null) ? null: String.valueOf(amcModule.getNodeNumber());
	}
	
	@Override
	public void viewChanged(ViewEvents.ViewEvent<?> evt)
	{
		if (evt instanceof ViewEvents.ModuleEvent)
		{
			// A deletion can leave selectedIndex past the end or on another module, so the
			// selection is dropped; other changes keep it.
			if (evt.getNewState() == ViewEvents.ModuleEvent.ModuleChangeType.DELETED)
				clearSelection();
			
			// Preferred size depends on the module count, hence revalidate as well as repaint.
			revalidate();
			repaint();
		}
	}
	
	/**
	 * Renames a module and its axes after a node number change; nothing is renamed when the module
	 * has no name. Default-format names are rebuilt from the new number. Any other name keeps its
	 * first 13 characters plus "_" and the new number: "ConveyorDriveMain" with node 5 becomes
	 * "ConveyorDrive_5".
	 */
	private void renameModuleAndAxes(AdcAmcModule module, Integer newNodeNumber, Integer oldNodeNumber)
	{
		String oldName = module.getModuleName();
		
		if (oldName != null)
		{		
			String newName;
			
			if (module.isNameInDefaultFormat())
			{
				int nodeAndIdMap[] = {newNodeNumber, 0, 1};
				newName = module.getDefaultName(module, nodeAndIdMap);
			}
			else
			{
				int oldNameLength = oldName.length();
				int prefixLength = oldNameLength <= 13 ? oldNameLength : 13;
				newName = oldName.substring(0, prefixLength) + "_" + newNodeNumber;
			}
			
			module.setModuleName(newName);
			
			// Rename the axes. 
			
			HashMap<Integer, AdcAmcAxisSetup> axesSetup = module.getAxesSetup();
			
			// Each named axis is checked against the default prefix built from the old node
			// number, since its current name was made from that number.
			for (Integer axisId: axesSetup.keySet())
			{
				AdcAmcAxisSetup setup = axesSetup.get(axisId);
				String axisName = setup.getAxisName();
				
				if (axisName != null)
				{
					boolean defaultNameFormat = false;
					int nodeAndIdMap2[] = {oldNodeNumber, 0, 1};
					String namePrefix = setup.getDefaultNamePrefix(setup, nodeAndIdMap2);
					// An axis counts as default-named only if the old prefix is followed by a
					// suffix that Integer.parseInt accepts. A name equal to the prefix, or
					// followed by other text, falls back to the truncation rule.
					if (axisName.startsWith(namePrefix))
					{
						String suffix = axisName.substring(namePrefix.length());
						try
						{
							Integer.parseInt(suffix);
							defaultNameFormat = true;
						}
						catch(NumberFormatException e)
						{
						}
					}
				
					if (defaultNameFormat)
					{
						int nodeAndIdMap[] = {newNodeNumber, 0, 1};
						// The new name is the new node number's prefix followed by the axis id,
						// not the old suffix.
						newName = setup.getDefaultNamePrefix(setup, nodeAndIdMap) + setup.getAxisId();
					}
					else
					{
						int axisNameLength = axisName.length();
						int prefixLength = axisNameLength <= 13 ? axisNameLength : 13;
						newName = axisName.substring(0, prefixLength) + "_" + newNodeNumber;
					}
					
					setup.setAxisName(newName);
				}
			}
		}
	}
	
	/**
	 * Deletes the selected AMC card.
	 */
	@SuppressWarnings("serial")
	private class DeleteAmcModuleAction extends AppAction
	{
		private DeleteAmcModuleAction()
		{
			stateGated = true;
		}
		
		@Override
		public void performAction(ActionEvent e)
		{
			// Does nothing without a selection; the edit is built only after the user answers Yes.
			if (selectedIndex >= 0)
			{
				int choice = JOptionPane.showConfirmDialog(
					SwingUtilities.getRoot(AmcModulesPanel.this),
					"Are you sure you want to delete this AMC Module?",  
					"Delete Amc Module",
					JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE);
			
				if (choice == JOptionPane.YES_OPTION)
				{
					// The edit identifies the module by its node number, read before anything
					// changes; it is performed, then recorded for undo.
					AsyncUndoableEdit undoableEdit = new AmcModuleUndoEdit(plc, plc.getCpuModule(),
							plc.getAmcModules().get(selectedIndex).getNodeNumber());
					undoableEdit.performEdit();
					EditManager.recordEdit(undoableEdit);
				}
			}
		}
		
		@Override
		public boolean canEnable()
		{
			return super.canEnable() && selectedIndex >= 0;
		}
	}
	
	/**
	 * Handles mouse events we care about. 
	 *
	 */
	private class ModuleMouseHandler extends MouseAdapter
	{
		@Override
		public void mousePressed(MouseEvent e)
		{
			// Focus goes to the panel even when the press lands on the parent, which shares this
			// handler.
			requestFocusInWindow();
			KeyStrokeAction.focusRequested(AmcModulesPanel.this);
			
			// Convert click to this panel's coordinate system.
			
			Component target = e.getComponent();
			// The handler may be attached to the parent too, so the point is converted from
			// whichever component fired into this panel's coordinates before the hit test.
			Point p = SwingUtilities.convertPoint(target, e.getPoint(), AmcModulesPanel.this);

			if (selectAtPoint(p))
			{
				// Open properties dialog on double click.
				
				switch (e.getButton())
				{
				case MouseEvent.BUTTON1:
					// A double click with the first button on a module opens its properties; the
					// first click of the pair has already selected it.
					if (e.getClickCount() == 2)
						open();
					break;
				}
			}
			
			repaint();
			// Forwarded so the popup also appears on platforms whose popup trigger is the press
			// rather than the release.
			mouseReleased(e);
		}
		
		@Override
		public void mouseReleased(MouseEvent e)
		{
			// Provide a popup menu, on the press or the release, whichever the platform triggers it on.
			
			if (e.isPopupTrigger())
			{
				JPopupMenu menu = new JPopupMenu();
				
				// The full menu needs a selection; on empty space only Paste is offered.
				if (selectedIndex >= 0)
				{
					menu.add(refreshEditAction(EditAction.open));
					menu.add(new AbstractAction("Change Module Number")
					{
						{
							// Disabled in display state 2, the same state importData rejects as
							// debug mode.
							setEnabled(PlcSessionManager.getDisplayState() != 2);
						}
						
						@Override
						public void actionPerformed(ActionEvent ev)
						{
							if (selectedIndex >= 0)
							{
								// Both AMC node numbers and remote base group numbers count as
								// taken, so the chosen number from 1 to 99 clashes with neither.
								Vector<Integer> usedNodeNumbers = plc.getAmcModuleNodes();
								usedNodeNumbers.addAll(plc.getRemoteBaseGroupNumbers());
								
								Integer nodeNumber = pickNumber(AmcModulesPanel.this,
										"AMC Module Number",
										(String)getValue(Action.NAME),
										usedNodeNumbers, 
										1,
										99,
										false);
								
								if (nodeNumber != null)
								{
					    	        AsyncUndoableEdit undoableEdit = new ChangeModuleNumberEdit(nodeNumber);
					    	        
					    	  	    // Recorded for undo only if the edit reports success.
					    	  	    if (undoableEdit.performEdit())
					    			    EditManager.recordEdit(undoableEdit);
								}
				
								requestFocusInWindow();
							}
						}
					});
					menu.add(CopyMenuAction.getInstance());
					menu.add(PasteAction.getPasteAction());
					menu.add(refreshEditAction(EditAction.delete));
					menu.add(refreshEditAction(EditAction.monitor));
				}
				else 
				{
					menu.add(PasteAction.getPasteAction());
				}

				Point p = e.getPoint();
				menu.show(e.getComponent(), p.x, p.y);
			}
		}
	}
	
	
	/**
	 * Changes an AMC Module's (node) number. 
	 *
	 */
	private class ChangeModuleNumberEdit extends AbstractUndoEdit
	{
		/**
		 * Captured when the edit is built: the selected module, its old number and its custom-name
		 * instructions. Undo and redo therefore act on this module whatever the selection later
		 * becomes. Field order matters, because the later initializers read module.
		 */
		private AdcAmcModule module = plc.getAmcModules().get(selectedIndex);
		private int oldNodeNumbers[] = new int[]{module.getNodeNumber(), 1, 1};
		private int newNodeNumbers[];
		private Map<Copyable.IdentifiablePart, List<CustomNameInstruction>> customNameInstructions =
			project.getCustomNameInstructions(module);

		ChangeModuleNumberEdit(int newNodeNumber)
		{
			newNodeNumbers = new int[]{newNodeNumber, 1, 1};
		}
		
		private void setNodeNumberAndRegroup(int nodeNumber)
		{
			// Renumber the base group along with its module.

			AdcBaseGroup baseGroup = plc.getRemoteBaseGroup(module.getNodeNumber());
			plc.removeRemoteBaseGroup(baseGroup);
			module.setNodeNumber(nodeNumber);
			baseGroup.setGroupNumber(nodeNumber);
			plc.addRemoteBaseGroup(baseGroup);

			// Send out the event to show the number change worked.

			ViewDispatcher.dispatch(new ViewEvents.ModuleEvent(module,
				ViewEvents.ModuleEvent.ModuleChangeType.EDITED));
		}
		
		@Override
		public void undo()
		{
			// Restores the old number first, then updates custom names from the new numbering back
			// to the old; redo does the reverse with the arrays swapped.
			setNodeNumberAndRegroup(oldNodeNumbers[0]);
			module.updateCustomNames(project, true, newNodeNumbers, oldNodeNumbers, customNameInstructions);
			
			// A validation event is sent only if some custom-name instructions were involved.
			if (!customNameInstructions.isEmpty())
				ViewDispatcher.dispatch(new ViewEvents.ValidationEvent2(this,
					ViewEvents.ValidationEvent2.ValidationAction.VALIDATED));
			
			super.undo();
		}
		
		@Override
		public void redo()
		{
			setNodeNumberAndRegroup(newNodeNumbers[0]);
			module.updateCustomNames(project, true, oldNodeNumbers, newNodeNumbers, customNameInstructions);

			if (!customNameInstructions.isEmpty())
				ViewDispatcher.dispatch(new ViewEvents.ValidationEvent2(this,
					ViewEvents.ValidationEvent2.ValidationAction.VALIDATED));
			
			super.redo();
		}
	}
	
	/**
	 * Handles drag and drop operations. 
	 *
	 */
	private class AmcModuleTransferHandler extends ClipboardDndHandler
	{
		@Override
		public int getSourceActions(JComponent c)
		{
			// Only this panel exports, and only by copy, so a drag never removes a module.
			int actions = 0;
			
			if (c instanceof AmcModulesPanel)
				actions = TransferHandler.COPY;
			
			return actions;
		}
		
		@Override
		protected Transferable createExportData(JComponent source, PointDropLocation location)
		{
			AdcTransferable transferable = null;
			// With no selection there is nothing to export, and null is returned.
			if (selectedIndex >= 0)
			{
				AdcAmcModule module =
					plc.getAmcModules().get(selectedIndex);
				transferable = new AdcTransferable(module, DataFlavors.FlavorType.AMC);
			}
			return transferable;
		}
		
		/**
		 * A copy leaves the source unchanged, so nothing happens after export.
		 */
		@Override
		protected void doExport(JComponent c, Transferable data, PointDropLocation loc,
									   ActionState action)
		{
			// Nothing to do here. 
		}

		@Override
		public boolean canImport(JComponent c, Transferable data, PointDropLocation loc)
		{
			// Accepts any transfer offering the AMC flavor, wherever it is dropped.
			return DataFlavors.FlavorType.AMC.accepts(data); 
		}
		
		@Override
		public boolean importData(JComponent c, Transferable data,
								  PointDropLocation location, PointDropLocation origin, ActionState action)
		{
			try
			{
				// Get rootPane to show dialogs.
				Component rootPane = SwingUtilities.getRoot(AmcModulesPanel.this);
				
				// Can't drop in debugger
				if(PlcSessionManager.getDisplayState() == 2)
				{
					String text = "Cannot configure hardware in debug mode.";
					JOptionPane.showMessageDialog(rootPane, text, "Error", JOptionPane.ERROR_MESSAGE);
					return false;
				}
				
				// Validate that the drop will be allowed.
				AdcAmcModule module = (AdcAmcModule)DataFlavors.FlavorType.AMC.extract(data);
				// A module with node number 0 or less is treated as new: after it is added, its
				// properties dialog opens and that result is returned.
				boolean hasNodeNumber = module.getNodeNumber() > 0;
				
				AdcCpuModule cpuModule = plc.getCpuModule();
				// The CPU must support remote modules and allow at least one AMC module.
				if(!cpuModule.supportsRemote() || 
						((AdcCpuModule.RemoteInterface)cpuModule).getMaxAmcModules() == 0)
				{
					String text = "Cannot add an AMC module for CPU " + cpuModule.getPartNumber();
					JOptionPane.showMessageDialog(rootPane, text, "Error", JOptionPane.ERROR_MESSAGE);
					return false;
				}
				
				int maxAmcModules = cpuModule.supportsRemote() 
					? ((AdcCpuModule.RemoteInterface)cpuModule).getMaxAmcModules() 
					: 0;
				int amcModules = plc.getNumAmcModules();
				// Refused at the CPU's limit: with a maximum of 4 and 4 present, the drop fails.
				if(amcModules >= maxAmcModules)
				{
					String text = "Cannot have more than " + maxAmcModules + " AMC modules";
					JOptionPane.showMessageDialog(rootPane, text, "Error", JOptionPane.ERROR_MESSAGE);
					return false;
				}
				
				// Pick the new node number. 
				Vector<Integer> usedNodeNumbers = plc.getAmcModuleNodes();
				// The same set of taken numbers as Change Module Number.
				usedNodeNumbers.addAll(plc.getRemoteBaseGroupNumbers());
				Integer nodeNumber = pickNumber(AmcModulesPanel.this,
						"AMC Module Number", "Add AMC Module", usedNodeNumbers, 
						1, 99, false);
				requestFocusInWindow();
				
				// Cancelling the number prompt abandons the drop before the model is touched.
				if (nodeNumber == null)
					return false;
					
				// Update model module's node number.
				int oldNodeNumber = module.getNodeNumber();
				// The dropped module itself is renumbered and renamed before it is added; the old
				// number is kept only to recognise default axis names.
				module.setNodeNumber(nodeNumber);
				renameModuleAndAxes(module, nodeNumber, oldNodeNumber);
				
				// Add the module.
				AddAmcModuleUndoEdit undoableEdit = new AddAmcModuleUndoEdit(plc, module);

				// Recorded for undo only when performEdit succeeds.
				if (!undoableEdit.performEdit())
					return false;
				
				EditManager.recordEdit(undoableEdit);
				
				// Check remote module limits. 
				
				if (!PlcView.checkModuleLimits(AmcModulesPanel.this, plc, plc.getBaseGroup(module.getNodeNumber())))
					return false;
				
				// Select the new module. 
				int newIndex = plc.getAmcModules().indexOf(module);
				// The new module's position is looked up rather than assumed to be last.
				selectModule(newIndex);
				repaint();
				
				// If the incoming module didn't have a node number, 
				// call up its properties. 
				
				return hasNodeNumber ? true: open();
			}
			catch (Exception e)
			{
			    // Any exception during the import is reported as a refused drop.
			    return false;
			}
		}

		@Override
		protected PointDropLocation getDnDLocation(JComponent c, TransferHandler.DropLocation serverLocation)
		{
			// No drop location is tracked; the methods here ignore it.
			return null;
		}
	}
}
