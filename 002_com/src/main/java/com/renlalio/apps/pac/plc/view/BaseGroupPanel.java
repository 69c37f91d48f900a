/*
 * Shows one PLC base group as a header bar above its chassis, each drawn at quarter scale with a
 * drop row between bases, and turns mouse, keyboard and drag-and-drop input into selection changes
 * and undoable hardware edits. init builds one PlcView per chassis in base-number order, and the
 * layout, hit-testing and painting code all walk that same list to find vertical positions. The
 * selection is shared by every handler through selectedIndex and selectionRect. canImport sets the
 * selection that importData later acts on, so a drop depends on that order of calls. Edits are
 * performed first and then recorded with EditManager, and ViewDispatcher events rebuild or repaint
 * the panel when the model changes.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.pac.undoedits.AddChassisUndoEdit;
import com.renlalio.apps.pac.undoedits.AddModuleUndoEdit2;
import com.renlalio.apps.pac.undoedits.ChassisDeleteEdit;
import com.renlalio.apps.pac.undoedits.ChassisReplaceEdit;
import com.renlalio.apps.pac.undoedits.MoveChassisEdit;
import com.renlalio.apps.pac.undoedits.SwapChassisEdit;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents.GroupMarkerEvent;
import com.renlalio.apps.pac.view.ViewEvents.HardwareEvent;
import com.renlalio.apps.pac.view.ViewEvents.HardwareEvent.HardwareAction;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.undo.AsyncUndoableEdit;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.comm.data.Location;
import com.renlalio.common.datatransfer.AdcTransferable;
import com.renlalio.common.datatransfer.ClipboardDndHandler;
import com.renlalio.common.datatransfer.DataFlavors;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcHubModule;
import com.renlalio.common.model.plc.AdcLinkModule;
import com.renlalio.common.model.plc.AdcLocalBaseGroup;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.AdcRemoteBaseGroup;
import com.renlalio.common.model.plc.ControllerSystem;
import com.renlalio.common.model.plc.P2Chassis;
import com.renlalio.common.model.plc.P3Chassis;
import com.renlalio.common.model.plc.SlottedBaseChassis;
import com.renlalio.common.model.plc.StackableChassis;
import com.renlalio.common.model.plc.StackableModule;
import com.renlalio.common.model.project.AdcProject;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragSource;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Supplier;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import unnamed.AppLogger;
import unnamed.ResourceLoader;
import unnamed.TagReferenceSearch;

/**
 * Lifecycle: the constructor builds the views and registers for view events, addNotify then finds
 * the grid parent and measures the header, and destroy must run to release the child views and the
 * event listeners.
 */
class BaseGroupPanel extends AbstractPlcView implements PlcViewContract
{
	/**
	 * Minimum content width: a quarter of the widest base graphic among the P2 and P3 chassis,
	 * which matches the 0.25 drawing scale used everywhere else.
	 */
	static final int maxBaseWidth;
	/**
	 * Ordered pairs of chassis class and view constructor, passed to createByType in init; the
	 * StackableChassis entry comes before the general AdcBaseChassis entry.
	 */
	private static final List<Map.Entry<Class<? extends AdcBaseChassis>, Supplier<PlcView>>> viewFactories = new ArrayList<>();
	private final static Color backgroundColor = new Color(250, 250, 230);
	private final static Color dropZoneColor = new Color(255, 255, 255);
	private AdcBaseGroup baseGroup;
	private int rowHeight;
	private Dimension headerSize;
	private ChassisPanel2 callback;
	private List<PlcView> baseViews = new ArrayList<>();
	/**
	 * Highlighted area in panel coordinates; null means nothing here is selected, and the
	 * Ctrl+arrow keys and the popup menu check for that.
	 */
	private Rectangle selectionRect;
	/**
	 * Set only while this panel is the source of a base drag, so paintSelection can mark the
	 * dragged base; doExport clears it.
	 */
	private Rectangle dragSourceRect;
	/**
	 * Selection code: 0 or more is a base index, -1 is the whole group, and -2 - k is the drop row
	 * under base index k, so -2 is the row below the first base.
	 */
	private int selectedIndex = -1;
	/**
	 * Assigned in addNotify only when the parent is a GroupGridPanel; the navigation, popup and
	 * drop code all call through it.
	 */
	private GroupGridPanel parentView;
	/**
	 * Holder whose CardLayout switches between the "BaseView" card (one opened chassis) and the
	 * "Overview" card.
	 */
	private Container cardContainer;

	static {
		viewFactories.add(new AbstractMap.SimpleEntry(StackableChassis.class, (Supplier<PlcView>)StackableChassisView::new));
		viewFactories.add(new AbstractMap.SimpleEntry(AdcBaseChassis.class, (Supplier<PlcView>)ChassisPanel::new));

		int maxWidth = 0;
		SlottedBaseChassis.SlottedGraphicInfo[] graphicInfos = { P2Chassis.graphicInfo, P3Chassis.graphicInfo };
		for (SlottedBaseChassis.SlottedGraphicInfo graphicInfo : graphicInfos) {
			maxWidth = Math.max(maxWidth, graphicInfo.getMaxBaseWidth());
		}

		// For example, widest graphic widths of 1000 and 1200 give maxBaseWidth = 300.
		maxBaseWidth = (int)(maxWidth * 0.25);
	}

	BaseGroupPanel(Container cardContainer, ChassisPanel2 callback, AdcBaseGroup group)
	{
		baseGroup = group;
		this.callback = callback;
		this.cardContainer = cardContainer;

		setFocusable(true);
		setRequestFocusEnabled(true);

		BaseMouseHandler mouseHandler = new BaseMouseHandler();
		addMouseListener(mouseHandler);
		addMouseMotionListener(mouseHandler);

		setTransferHandler(new BaseTransferHandler(this));

		InputMap inputMap = getInputMap();
		ActionMap actionMap = getActionMap();

		// Ctrl+Up moves from base i to base i-1, and from a selected group header it jumps to the
		// last base; with the first base selected it does nothing.
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.CTRL_DOWN_MASK), "BASE_UP");
		actionMap.put("BASE_UP", new AbstractAction() {
			@Override public void actionPerformed(ActionEvent e) {
				if (selectedIndex > 0) {
					selectBase(selectedIndex - 1);
					repaint();
				}
				else if (selectedIndex == -1 && selectionRect != null) {
					selectBase(baseViews.size() - 1);
					repaint();
				}
			}
		});

		// Ctrl+Down moves to the next base until the last one, and from a selected group header it
		// selects the first base.
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.CTRL_DOWN_MASK), "BASE_DOWN");
		actionMap.put("BASE_DOWN", new AbstractAction() {
			@Override public void actionPerformed(ActionEvent e) {
				if (selectedIndex >= 0 && selectedIndex < baseViews.size() - 1) {
					selectBase(selectedIndex + 1);
					repaint();
				}
				else if (selectedIndex == -1 && selectionRect != null) {
					selectBase(0);
					repaint();
				}
			}
		});

		// Views are built before the listeners are added, so an event that arrives early already
		// finds baseViews filled.
		init();

		ViewDispatcher.addListener(GroupMarkerEvent.class, this);
		ViewDispatcher.addListener(HardwareEvent.class, this);
	}

	/**
	 * With a base selected, any arrow key raises the selection to the whole group; with the group
	 * selected, the grid panel moves between groups instead.
	 */
	@Override void viewLeft()  { if (selectedIndex >= 0) { moveUp(); repaint(); } else if (selectedIndex == -1 && selectionRect != null) parentView.viewLeft();  }
	@Override void viewRight() { if (selectedIndex >= 0) { moveUp(); repaint(); } else if (selectedIndex == -1 && selectionRect != null) parentView.viewRight(); }
	@Override void viewUp()    { if (selectedIndex >= 0) { moveUp(); repaint(); } else if (selectedIndex == -1 && selectionRect != null) parentView.viewUp();    }
	@Override void viewDown()  { if (selectedIndex >= 0) { moveUp(); repaint(); } else if (selectedIndex == -1 && selectionRect != null) parentView.viewDown();  }
	/**
	 * Paging and Home/End always act on the grid of groups, never inside one group.
	 */
	@Override void pageUp()    { parentView.pageUp();    }
	@Override void pageDown()  { parentView.pageDown();  }
	@Override void viewHome()  { parentView.viewHome();  }
	@Override void viewEnd()   { parentView.viewEnd();   }

	/**
	 * Acts only when a base is selected: it makes this panel the navigator, gives the base view
	 * with group number and base count to the callback, and flips the card. It returns true in
	 * every case.
	 */
	boolean open()
	{
		if (selectedIndex >= 0) {
			callback.setNavigator(this);
			callback.showBaseView(baseViews.get(selectedIndex), getGroupNumber(), baseViews.size());
			((CardLayout)(cardContainer.getLayout())).show(cardContainer, "BaseView");
		}

		return true;
	}

	@Override AppAction deleteAction() { return new DeleteBaseAction(); }
	@Override AppAction openAction()   { return new AppAction() { @Override public void performAction(ActionEvent event) { open(); } }; }

	/**
	 * Rebuilds baseViews from the model, destroying the old views first so they release their own
	 * resources.
	 */
	@Override public void init()
	{
		for (PlcView view : baseViews) {
			view.destroy();
		}

		baseViews.clear();

		// The comparator orders by base number (for example 3 - 1 = 2, so base 1 sorts first);
		// because a TreeSet drops elements that compare equal, two chassis with the same base
		// number keep only one view.
		Set<AdcBaseChassis> sortedChassis = new TreeSet<>(new Comparator()
		{
			public int compareChassis(AdcBaseChassis c1, AdcBaseChassis c2) {
				return c1.getBaseNumber() - c2.getBaseNumber();
			}

			@Override
			public int compare(Object o1, Object o2) {
				return compareChassis((AdcBaseChassis)o1, (AdcBaseChassis)o2);
			}
		});

		sortedChassis.addAll(baseGroup.getChassis());

		for (AdcBaseChassis chassis : sortedChassis) {
			PlcView view = createByType(viewFactories, chassis.getClass());
			// The new view is tied to this panel, the group and its chassis through handleDrop
			// before it is added.
			view.handleDrop(this, baseGroup, chassis);
			baseViews.add(view);
		}
	}

	/**
	 * Sizes are measured here because getGraphics needs a displayable component; rowHeight (font
	 * height plus 1) is the height of the header and of each drop row.
	 */
	@Override public void addNotify()
	{
		super.addNotify();

		Container parent = getParent();
		if (parent instanceof GroupGridPanel) parentView = (GroupGridPanel)parent;

		FontMetrics fm = ((Graphics2D)getGraphics()).getFontMetrics();

		rowHeight = fm.getHeight() + 1;

		// The header width is measured with the longer remote title that carries the disconnection
		// suffix.
		String title = getGroupTitle(true);
		headerSize = new Dimension(fm.stringWidth(title), rowHeight);

		updatePreferredSize();
	}

	@Override public void destroy()
	{
		super.destroy();

		for (PlcView view : baseViews) {
			view.destroy();
		}

		baseViews.clear();

		ViewDispatcher.removeListener(GroupMarkerEvent.class, this);
		ViewDispatcher.removeListener(HardwareEvent.class, this);
	}

	/**
	 * Does nothing while no Graphics is available. The width is the widest of maxBaseWidth, the
	 * header and each base, plus a 6-pixel left margin. The height adds each base and a drop row
	 * for each base numbered below the group maximum; with a 17-pixel header, two 60-pixel bases
	 * and a maximum of 3, that gives 17 + 77 + 77 = 171.
	 */
	void updatePreferredSize()
	{
		Graphics g = getGraphics();

		if (g != null) {
			Dimension prefSize = new Dimension(Math.max(maxBaseWidth, (int)headerSize.getWidth()) + 6, (int)headerSize.getHeight());

			for (PlcView view : baseViews) {
				Dimension viewSize = view.computeSize(g, 0.25);
				prefSize.width = Math.max(prefSize.width, viewSize.width + 6);
				int expansionRowHeight = ((view.getChassis2().getBaseNumber() < baseGroup.getMaxNumChassis()) ? rowHeight : 0);
				prefSize.height += viewSize.height + expansionRowHeight;
			}

			setPreferredSize(prefSize);
		}
	}

	@Override public ControllerSystem getControllerSystem() { return parentView.getPlcSystem(); }
	@Override public AdcPlc getPlc() { return parentView.getPlc(); }

	@Override public AdcBaseGroup getBaseGroup2() { return baseGroup; }
	@Override public int getSelectedIndex() { return selectedIndex; }
	/**
	 * Returns the base view at that index, not a module.
	 */
	@Override public PlcView getModuleAt(int exGrid) { return baseViews.get(exGrid); }

	private int getGroupNumber()
	{
		return baseGroup.getGroupNumber();
	}

	private String getGroupTitle(boolean canDisconnect)
	{
		int groupNumber = getGroupNumber();
		// Group 0 is the local group; only remote groups get a number and the optional suffix.
		return (groupNumber == 0 ? "Local Base Group" : "Remote Base Group " + groupNumber + (canDisconnect ? " - Disconnection Allowed" : ""));
	}

	/**
	 * Paints on a copy of the Graphics so that the translation and antialiasing do not leak out,
	 * then paints the selection on the original g0 in untranslated panel coordinates.
	 */
	@Override protected void paintComponent(Graphics g0)
	{
		Graphics2D g = (Graphics2D)(g0.create());

		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		Color fgColor = g.getColor();

		g.setColor(backgroundColor);

		int w = getWidth(), h = getHeight();
		g.fillRect(0, 0, w, h);

		AdcModule headModule = baseGroup.getHeadModule();
		// The header colour depends on whether the head module is missing or has an auto-verify
		// option of 0.
		boolean canDisconnect = headModule == null || headModule.getAutoVerifyOption() == 0;
		g.setColor(canDisconnect ? highlightColor : PlcView.highlightColor);
		int hw = w - 1, hh = (int)headerSize.getHeight() - 1;
		g.fillRect(0, 0, hw, hh);
		g.setColor(fgColor);
		g.drawRect(0, 0, hw, hh);

		String title = getGroupTitle(!canDisconnect);
		FontMetrics fm = g0.getFontMetrics();
		// The title is centred on the preferred width rather than the current width.
		g.drawString(title, (getPreferredSize().width - fm.stringWidth(title)) / 2, fm.getLeading() + fm.getAscent());

		// This equals the header height, so the bases start just below the header bar.
		int y = hh + 1;
		g.translate(0, y);

		for (PlcView view : baseViews) {
			g.setColor(fgColor);
			drawBase(g, view);
		}

		g.dispose();

		paintSelection(g0, selectionRect, dragSourceRect, true);
	}

	/**
	 * Draws one base into the shared translated Graphics, so each call depends on the translation
	 * left by the previous base. For base numbers above 1 it draws a bracket in the left margin
	 * and then moves the origin down by this base's height plus one row; with a height of 80 and
	 * rowHeight 17, the bracket runs from y 60 to 148 and the origin drops 97.
	 */
	private void drawBase(Graphics2D g, PlcView baseView)
	{
		Dimension size = baseView.computeSize(g, 0.25);
		int baseNumber = baseView.getChassis2().getBaseNumber();

		if (baseNumber > 1) {
			int hMid = size.height * 3 / 4;
			int hCon = size.height + rowHeight;
			int hDn = hCon + size.height * 16 / 25;
			g.drawLine(2, hMid, 6, hMid);
			g.drawLine(2, hMid, 2, hDn);
			g.drawLine(2, hDn, 6, hDn);
			g.translate(0, hCon);
		}

		// The drop row under a base appears only while the group can still take more chassis.
		if (baseNumber < baseGroup.getMaxNumChassis()) {
			int dropZoneWidth = getWidth() - 6 - 1;
			int dropZoneHeight = rowHeight - 1;
			g.setColor(dropZoneColor);
			g.fillRect(6, size.height, dropZoneWidth, dropZoneHeight);
			g.setColor(grayColor);
			g.drawRect(6, size.height, dropZoneWidth, dropZoneHeight);

			String text = "[+] Drop Expansion Base Here";
			FontMetrics fm = g.getFontMetrics();
			g.drawString(text, (dropZoneWidth - fm.stringWidth(text) + 1) / 2, size.height + fm.getLeading() + fm.getAscent());
		}

		// The child Graphics is clipped to the base area after the 6-pixel margin and scaled by
		// 0.25, so the view paints in its full-size coordinates.
		Graphics2D gg = (Graphics2D)(g.create(6, 0, size.width, size.height));

		gg.scale(0.25, 0.25);
		baseView.paintLayer(gg, false);
		gg.dispose();
	}

	private void showPopupMenu(Point location)
	{
		// Ignores clicks outside the current selection, so the menu always matches what is
		// highlighted.
		if (!selectionRect.contains(location)) return;

		JPopupMenu popupMenu = new JPopupMenu();

		if (selectedIndex == -1) {
			final String CHANGE_REMOTE_NUMBER = "Change Group Number";

			popupMenu.add(new AbstractAction(CHANGE_REMOTE_NUMBER) {
				{
					// Enabled only for remote groups and only while the display state is not 2,
					// the state that importData reports as debug mode.
					setEnabled(PlcSessionManager.getDisplayState() != 2 && baseGroup instanceof AdcRemoteBaseGroup);
				}

				@Override public void actionPerformed(ActionEvent e)
				{
					GroupGridPanel.RemoteGroupSelection selection = parentView.promptRemoteGroup(CHANGE_REMOTE_NUMBER, null, null);

					if (selection != null) {
						AdcRemoteBaseGroup remoteGroup = (AdcRemoteBaseGroup)baseGroup;
						// The edit is performed first and then recorded, so undo reverses a change
						// that has already been applied.
						AsyncUndoableEdit rbgEdit = new RemoteBaseGroupEdit(remoteGroup, selection.groupNumber);
						rbgEdit.performEdit();
						EditManager.recordEdit(rbgEdit);
					}
				}
			});

			popupMenu.add(new HotSwapAction(baseGroup, true));
			popupMenu.add(new HotSwapAction(baseGroup, false));
		}
		else {
			popupMenu.add(refreshEditAction(EditAction.open));
			// Base numbers start at 1, so selected index 0 is base 1.
			AdcBaseChassis baseChassis = baseGroup.getBaseChassis(selectedIndex + 1);
			popupMenu.add(new HotSwapAction(baseChassis, baseGroup, true));
			popupMenu.add(new HotSwapAction(baseChassis, baseGroup, false));
		}

		popupMenu.add(refreshEditAction(EditAction.delete));
		popupMenu.show(this, location.x, location.y);
	}

	/**
	 * Only a visible panel resets its selection; otherwise each base view just refreshes itself.
	 */
	@Override public void clearSelection()
	{
		if (isEffectivelyVisible()) {
			selectedIndex = -1;
			selectionRect = null;
		}
		else {
			for (PlcView chassis2 : baseViews) {
				chassis2.refresh();
			}
		}
	}

	/**
		Finds the base under a location and makes the location relative to that base
		@param   location	Click origin, translated in place
		@return  index of the base containing the location,
				 -1 if the location is outside every base,
				 -index - 2 if within the drop row below base index,
				 the number of bases if below all of them
	*/
	private int getBaseIndexAt(Point location)
	{
		// Example: with a 17-pixel header, 80-pixel bases and rowHeight 17, a click at (30, 120)
		// becomes (24, 103); that lies past base 0 and its row, at y 6 inside base 1, so the
		// result is 1 and the point is left at (24, 6) relative to that base.
		location.x -= 6;
		location.y -= (int)headerSize.getHeight();

		if (location.x < 0 || location.y < 0) return -1;

		Graphics g = getGraphics();
		int expRow = 0;

		for (PlcView view : baseViews) {
			Dimension size = view.computeSize(g, 0.25);
			if (location.y < size.height) return (location.x < size.width) ? expRow : -1;
			location.y -= size.height;
			if (location.y < rowHeight) return -expRow - 2;
			location.y -= rowHeight;
			++expRow;
		}

		return expRow;
	}

	/**
	 * Acts only when called with the group this panel already shows, repainting its base views;
	 * any other group is ignored.
	 */
	@Override public void setBaseGroup(AdcBaseGroup model)
	{
		if (baseGroup == model) {
			for (PlcView view : baseViews) {
				((AbstractPlcView)view).repaint();
			}
		}
	}

	/**
	 * selectedIndex must be set before getBaseY runs, because getBaseY reads it to find the
	 * vertical offset of the base.
	 */
	@Override public boolean selectGridSlot(int baseNum, int slot)
	{
		if (baseViews.get(baseNum).isIndexValid(slot)) {
			PlcView view = baseViews.get(baseNum);
			selectedIndex = baseNum;
			Rectangle baseRect = view.getHighlightBounds(0.25);
			selectionRect = new Rectangle(6 + baseRect.x, getBaseY() + baseRect.y, baseRect.width, baseRect.height);
			scrollRectToVisible(selectionRect);
			refreshAllActions();
			return true;
		}

		return false;
	}

	/**
	 * Selects the whole group, so the rectangle covers the full preferred size, header included.
	 */
	@Override public void moveUp()
	{
		selectedIndex = -1;
		Dimension groupHeaderSize = getPreferredSize();
		selectionRect = new Rectangle(0, 0, groupHeaderSize.width, groupHeaderSize.height);
		scrollRectToVisible(selectionRect);
		refreshAllActions();
	}

	/**
	 * Example: baseNum 0 gives selectedIndex -2, and getBaseY decodes that as base 1, so the
	 * rectangle one row above base 1 is the drop row under base 0.
	 */
	private void selectExpansion(int baseNum)
	{
		selectedIndex = -2 - baseNum;
		int y = getBaseY();
		Dimension pref = getPreferredSize();
		selectionRect = new Rectangle(6, y - rowHeight, pref.width - 6, rowHeight);
		scrollRectToVisible(selectionRect);
		refreshAllActions();
	}

	/**
	 * Expects a point already made relative to the base by getBaseIndexAt, and divides it by 0.25
	 * to get the view's full-size coordinates; an out-of-range base gives -1.
	 */
	private int findModuleAt(Point location, int baseNum)
	{
		if (baseNum < 0 || baseNum >= baseViews.size()) return -1;
		int slot = baseViews.get(baseNum).getSlotAt(new Point((int)(location.x / 0.25), (int)(location.y / 0.25)));
		return slot;
	}

	/**
	 * moveDown reads selectedIndex, so the index has to be stored first.
	 */
	private void selectBase(int baseNum)
	{
		selectedIndex = baseNum;
		moveDown();
	}

	/**
	 * Top y of the selected base, or of the base after the selected drop row, found by adding the
	 * header, every earlier base and one row per earlier base.
	 */
	private int getBaseY()
	{
		int baseNum = selectedIndex < -1 ? -selectedIndex - 1 : selectedIndex;
		int y = headerSize.height;

		Graphics g = getGraphics();

		for (int baseCtr=0; baseCtr<baseNum; ++baseCtr) {
			y += baseViews.get(baseCtr).computeSize(g, 0.25).height + rowHeight;
		}

		if (g != null) g.dispose();

		return y;
	}

	/**
	 * Needs selectedIndex to be a valid base index; it refreshes that view and then highlights its
	 * full scaled bounds.
	 */
	@Override public void moveDown()
	{
		int y = getBaseY();
		PlcView view = baseViews.get(selectedIndex);
		view.refresh();
		Dimension size = view.computeSize(getGraphics(), 0.25);
		selectionRect = new Rectangle(6, y, size.width, size.height);
		scrollRectToVisible(selectionRect);
		refreshAllActions();
	}

	/**
	 * Steps the selection to the next base and shows it in the callback; a next base has to exist.
	 */
	@Override public void addListener(ChassisPanel2 callback)
	{
		selectBase(selectedIndex + 1);
		callback.showBaseView(baseViews.get(selectedIndex), getGroupNumber(), baseViews.size());
	}

	/**
	 * Steps the selection to the previous base and shows it in the callback; a previous base has
	 * to exist.
	 */
	@Override public void removeListener(ChassisPanel2 callback)
	{
		selectBase(selectedIndex - 1);
		callback.showBaseView(baseViews.get(selectedIndex), getGroupNumber(), baseViews.size());
	}

	/**
	 * When a base is selected (replace or swap), the chassis must share its PLC family class,
	 * unless a single base 1 is being exchanged between two one-chassis groups. For an insert, the
	 * slot-0 module of the base above the insertion point must be a link module that supports the
	 * chassis model.
	 */
	private boolean isChassisAllowed(AdcBaseGroup srcGroup, AdcBaseChassis chassis)
	{
		if (selectedIndex >= 0) {
			AdcBaseChassis existingChassis = baseGroup.getBaseChassis(selectedIndex + 1);
			AdcModuleDefine.PlcModelDef plcModelDef = (AdcModuleDefine.PlcModelDef)chassis.getModelDef();
			AdcModuleDefine.PlcModelDef existingModelDef = (AdcModuleDefine.PlcModelDef)existingChassis.getModelDef();
			return ((plcModelDef.getPlcFamilyClass() == existingModelDef.getPlcFamilyClass()) ||
					((srcGroup != null) && (chassis.getBaseNumber() == 1) && (existingChassis.getBaseNumber() == 1) && (srcGroup.getNumChassis() == 1) && (baseGroup.getNumChassis() == 1)));
		}

		// With the header selected, this is the current count, meaning the last base number; drop
		// row -2 - k decodes to k + 1, the base above the row.
		int baseNum = selectedIndex < -1 ? -selectedIndex - 1 : baseViews.size();
		AdcModule adminModule = baseGroup.getAdminModule(baseNum, 0);
		return adminModule instanceof AdcLinkModule && ((AdcLinkModule)adminModule).supportsExpansion(chassis.getModelDef());
	}

	/**
	 * Shows the error and clears the grid selection before returning false, so callers can just
	 * return.
	 */
	private boolean checkAllowed(AdcBaseChassis chassis)
	{
		if (!isChassisAllowed(null, chassis)) {
			JOptionPane.showMessageDialog(SwingUtilities.getRoot(this), "A " + chassis.getModelDef().getPartNumber() + " base is not allowed at this location", "Error", JOptionPane.ERROR_MESSAGE);
			parentView.deselectAll();
			return false;
		}

		return true;
	}

	/**
	 * source holds group number and base number, plus a slot when a module is dragged; a module
	 * must also match the family of base 1 in this group.
	 */
	private boolean checkMoveAllowed(int[] source)
	{
		AdcBaseGroup srcGroup = getPlc().getBaseGroup(source[0]);
		AdcBaseChassis chassis = srcGroup.getBaseChassis(source[1]);
		if (!isChassisAllowed(srcGroup, chassis) ||
			(source.length > 2 && ((AdcModuleDefine.PlcModelDef)chassis.getModelDef()).getPlcFamilyClass() != ((AdcModuleDefine.PlcModelDef)baseGroup.getBaseChassis(1).getModelDef()).getPlcFamilyClass())) {
			String type = (source.length == 2 ? "base" : "module");
			JOptionPane.showMessageDialog(SwingUtilities.getRoot(this), "Cannot move a " + type + " to this location", "Error", JOptionPane.ERROR_MESSAGE);
			parentView.deselectAll();
			return false;
		}

		return true;
	}

	/**
	 * Rejects when the group already has its maximum number of chassis, with the same
	 * error-and-deselect pattern.
	 */
	private boolean checkChassisCapacity()
	{
		if (baseGroup.getNumChassis() >= baseGroup.getMaxNumChassis()) {
			JOptionPane.showMessageDialog(SwingUtilities.getRoot(this), ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "CHASSIS_FULL_MSG"), ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "CHASSIS_FULL_TITLE"), JOptionPane.ERROR_MESSAGE);
			parentView.deselectAll();
			return false;
		}

		return true;
	}

	private boolean insertBase(AdcBaseChassis chassis)
	{
		// The default is to append after the last base; a selected drop row instead inserts right
		// below its base, for example -2 gives selectedIndex 1 and base number 2.
		int newBaseNum = baseViews.size() + 1;

		if (selectedIndex < -1) {
			selectedIndex = -selectedIndex - 1;
			newBaseNum = selectedIndex + 1;
		}

		AsyncUndoableEdit addChassisEdit = new AddChassisUndoEdit(baseGroup, newBaseNum, chassis);
		addChassisEdit.performEdit();
		EditManager.recordEdit(addChassisEdit);

		// Every expansion base also gets a P3_EX link module in slot 0, recorded as a separate
		// edit.
		if (newBaseNum > 1) {
			AdcModule baseLink = (AdcModule)(AdcModuleDefine.P3ModelDef.P3_EX.createModelObject());
			AsyncUndoableEdit addLinkEdit = new AddModuleUndoEdit2(getPlc(), baseGroup, chassis, 0, baseLink);
			addLinkEdit.performEdit();
			EditManager.recordEdit(addLinkEdit);
		}

		return true;
	}

	private boolean replaceBase(AdcBaseChassis newChassis, int baseNumber)
	{
		AdcBaseChassis oldChassis = baseGroup.getBaseChassis(baseNumber);
		// A chassis of the same class is not replaced, and false tells importData that nothing
		// happened.
		if (oldChassis.getClass() == newChassis.getClass()) return false;
		int oldNumSlots = oldChassis.getNumSlots(), newNumSlots = newChassis.getNumSlots();
		boolean doReplace = true;

		// Only slots past the new slot count are checked; for example, 8 old slots and 5 new ones
		// check slots 5 to 7, and a single occupied slot leads to one confirmation.
		for (int slotNum=newNumSlots; slotNum<oldNumSlots; ++slotNum) {
			if (oldChassis.getAdminModule(slotNum) != null) {
				doReplace = JOptionPane.showConfirmDialog(SwingUtilities.getRoot(this), ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "REP_LRGER_CHASSIS"), ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "REPLACE_CHASSIS_TITLE"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
				break;
			}
		}

		if (!doReplace) return false;

		AdcProject project = ProjectManager.getCurrentProject();
		ArrayList<Map.Entry<Location, AdcModule>> removedTagLocs = new ArrayList<>();
		int groupNumber = baseGroup.getGroupNumber();

		// Gathers the location and module of each module that would be lost, so tag references to
		// them can be checked before anything changes.
		for (int slotNum=newNumSlots; slotNum<oldNumSlots; ++slotNum) {
			AdcModule module = oldChassis.getAdminModule(slotNum);

			if (module != null) {
				removedTagLocs.add(new AbstractMap.SimpleEntry<>(new Location(groupNumber, baseNumber, slotNum), module));
			}
		}

		// A false result from the tag check stops the replace before any edit is made.
		if (!TagReferenceSearch.hasTagReferencesInList(this, removedTagLocs, project)) return false;

		baseNumber = oldChassis.getBaseNumber();
		AsyncUndoableEdit replaceEdit = new ChassisReplaceEdit(baseGroup, baseNumber, newChassis);
		if (!replaceEdit.performEdit()) return false;
		EditManager.recordEdit(replaceEdit);
		repaint();

		return true;
	}

	private boolean moveModule(int[] source)
	{
		int groupNumber = baseGroup.getGroupNumber();
		// Exchanges the chassis at the source group and base with the selected base, then checks
		// the module limits of this group.
		AsyncUndoableEdit swapEdit = new SwapChassisEdit(getPlc(), source[0], source[1], groupNumber, selectedIndex + 1);
		if (!swapEdit.performEdit()) return false;
		EditManager.recordEdit(swapEdit);
		return PlcView.checkModuleLimits(this, parentView.getPlc(), baseGroup);
	}

	private boolean moveBase(int[] source)
	{
		// Decodes the drop row into the index the moved base will take, for example row -2 becomes
		// index 1.
		selectedIndex = -selectedIndex - 1;
		int groupNumber = getGroupNumber();

		// Within the same group, the rows directly above and below the source base leave the order
		// unchanged, so the move is skipped.
		if (groupNumber == source[0] && (selectedIndex == source[1] || selectedIndex == source[1] - 1)) {
			parentView.deselectAll();
			return false;
		}

		int newBaseNum = selectedIndex + 1;
		// Moving down within one group shifts later bases up by one once the source is removed.
		// For example, source base 1 dropped under index 2 gives new base number 4 and
		// selectedIndex 2.
		if (groupNumber == source[0] && selectedIndex > source[1]) --selectedIndex;

		AsyncUndoableEdit moveEdit = new MoveChassisEdit(getPlc(), source[0], source[1], groupNumber, newBaseNum);
		if (!moveEdit.performEdit()) return false;
		EditManager.recordEdit(moveEdit);
		repaint();
		return PlcViewContract.BaseGroupValidator.validateModuleCounts(this, baseGroup);
	}

	@Override public boolean isEditing()
	{
		return super.isEditing() || parentView.isEditing();
	}

	/**
	 * A GroupMarkerEvent for this group rebuilds all views and restores a still-valid base
	 * selection, or else focuses the group. A HardwareEvent for this group repaints, and it only
	 * recomputes the size when something was added or deleted at base 1 slot 0 or the module is a
	 * StackableModule.
	 */
	@Override public void viewChanged(ViewEvent<?> viewEvent)
	{
		if (viewEvent instanceof GroupMarkerEvent && viewEvent.getPayload() == baseGroup) {
			((CardLayout)(cardContainer.getLayout())).show(cardContainer, "Overview");
			init();
			updatePreferredSize();

			if (!baseViews.isEmpty()) {
				if (selectedIndex >= 0 && selectedIndex < baseViews.size()) {
					moveDown();
				}
				else {
					parentView.focusGroup(getGroupNumber());
				}
			}

			revalidate();
			repaint();
		}
		else if (viewEvent instanceof HardwareEvent) {
			HardwareEvent hwEvent = (HardwareEvent)viewEvent;

			if (hwEvent.getGroup() == baseGroup) {
				HardwareAction oldState = hwEvent.getNewState();
				Location location = hwEvent.getLocation();

				if ((oldState == HardwareAction.ADDED || oldState == HardwareAction.DELETED) &&
					((location != null && location.getBase() == 1 && location.getSlot() == 0) || hwEvent.getModule() instanceof StackableModule)) {
					updatePreferredSize();
					revalidate();
					if (selectedIndex == -1) parentView.focusGroup(getGroupNumber());
				}

				repaint();
			}
		}
	}

	private class DeleteBaseAction extends AppAction
	{
		private DeleteBaseAction() {
			// Deletes the selected base, or hands the whole group to the grid panel, inside one
			// EditManager group so a single undo reverses it.
			stateGated = true;
		}

		@Override public void performAction(ActionEvent event)
		{
			// Recomputes the selection rectangle for the selected base before the dialog is shown.
			if (selectedIndex >= 0) moveDown();
			Component root = SwingUtilities.getRoot(BaseGroupPanel.this);
			String type = (selectedIndex >= 0 ? "Chassis" : "Group");
			String msg = "Are you sure you want to delete the base " + type.toLowerCase();
			if (selectedIndex == 0) msg += " as well as its base group";

			if (JOptionPane.showConfirmDialog(root, msg + "?", "Delete Base " + type, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
				EditManager.beginGroup();

				// Only bases after the first are deleted here, and only when the tag-reference
				// check returns true; the first base or the header goes through
				// changeSelectedGroupNumber.
				if (selectedIndex > 0) {
					AdcBaseChassis chassis = baseViews.get(selectedIndex).getChassis2();

					if (TagReferenceSearch.hasChassisTagReferences(BaseGroupPanel.this, baseGroup, chassis, ProjectManager.getCurrentProject())) {
						AsyncUndoableEdit deleteEdit = new ChassisDeleteEdit(baseGroup, selectedIndex + 1);
						deleteEdit.performEdit();
						EditManager.recordEdit(deleteEdit);
					}
				}
				else {
					parentView.changeSelectedGroupNumber(getGroupNumber());
				}

				EditManager.endGroup();
			}
		}

		@Override public boolean canEnable()
		{
			// The local group cannot be deleted, so the action is off when its header, a drop row
			// or its first base is selected.
			return super.canEnable() && !(baseGroup instanceof AdcLocalBaseGroup && selectedIndex <= 0);
		}
	}

	private class BaseMouseHandler extends MouseAdapter
	{
		/**
		 * Kept from press to release so mouseDragged can measure the distance against the platform
		 * drag threshold.
		 */
		private MouseEvent pressEvent;
		private int dragThreshold = DragSource.getDragThreshold();

		@Override public void mousePressed(MouseEvent event)
		{
			pressEvent = event;

			Point pt = event.getPoint();

			if (event.getButton() == MouseEvent.BUTTON1) {
				// getBaseIndexAt changes pt in place, so findModuleAt then gets a base-relative
				// point.
				int baseNum = getBaseIndexAt(pt);

				if (baseNum >= 0 && baseNum < baseViews.size()) {
					PlcView view = baseViews.get(baseNum);
					int slotNum = findModuleAt(pt, baseNum);
					// Negative slot results are remapped: -3 becomes 0 and -4 becomes 1, while -1
					// and -2 stay negative and select the whole base.
					if (slotNum < 0) slotNum = -slotNum - 3;

					if (slotNum >= 0 && view.hasAdjacentModule(slotNum)) {
						selectGridSlot(baseNum, slotNum);
					}
					else {
						selectBase(baseNum);
					}

					parentView.selectGroup(getGroupNumber());

					if (event.getClickCount() == 2) open();
				}
				else {
					moveUp();
					parentView.selectGroup(getGroupNumber());
				}
			}
			// On platforms that report the popup trigger on press, the release handling runs here;
			// it also clears pressEvent, so no drag starts.
			if (event.isPopupTrigger()) mouseReleased(event);
		}

		@Override public void mouseReleased(MouseEvent event)
		{
			Point pt = event.getPoint();

			if (event.isPopupTrigger()) {
				// A copy is passed because getBaseIndexAt changes its argument, and showPopupMenu
				// needs panel coordinates. Drop rows (below -1) get no menu.
				int baseNum = getBaseIndexAt(new Point(pt));

				if (baseNum >= -1) {
					if (baseNum >= 0 && baseNum < baseViews.size())  selectBase(baseNum);
					else			   moveUp();
					parentView.selectGroup(getGroupNumber());
					showPopupMenu(pt);
				}
			}

			pressEvent = null;
		}

		@Override public void mouseMoved(MouseEvent event)
		{
			Point pt = event.getPoint();
			int baseNum = getBaseIndexAt(pt);
			String tip = null;

			if (baseNum >= 0 && baseNum < baseViews.size()) {
				PlcView baseView = baseViews.get(baseNum);
				// Converts the base-relative point to full-size view coordinates; the tooltip
				// shows the module part number, or the chassis part number when no module is
				// there.
				pt.x /= 0.25;
				pt.y /= 0.25;
				AdcModule module = baseView.getModuleAt(pt);
				tip = (module == null ? baseView.getChassis2().getPartNumber() : module.getPartNumber());
			}

			setToolTipText(tip);
		}

		@Override public void mouseDragged(MouseEvent event)
		{
			if (pressEvent != null) {
				int dx = Math.abs(event.getX() - pressEvent.getX());
				int dy = Math.abs(event.getY() - pressEvent.getY());

				// A drag starts only with a base selected and after moving past the threshold on
				// either axis.
				if ((dx > dragThreshold || dy > dragThreshold) && selectedIndex >= 0) {
					TransferHandler handler = getTransferHandler();
					handler.exportAsDrag(BaseGroupPanel.this, event, TransferHandler.MOVE);
				}
			}
		}
	}

	private class BaseTransferHandler extends ClipboardDndHandler
	{
		/**
		 * Index of the base being exported, or -1 when no drag from this panel is in progress.
		 */
		private int dragIndex = -1;

		private BaseTransferHandler(JComponent component) {
			super(component);
		}

		//
		// Drag Source

		@Override protected Transferable createExportData(JComponent component, PointDropLocation location)
		{
			Transferable xferData = null;

			// The base view may supply its own transferable; otherwise a BASE transferable carries
			// group number and base number plus the chassis.
			if (selectedIndex >= 0) {
				dragIndex = selectedIndex;
				dragSourceRect = selectionRect;
				PlcView chassis2 = baseViews.get(dragIndex);
				xferData = chassis2.createTransferable();

				if (xferData == null) {
					AdcBaseChassis chassis = chassis2.getChassis2();
					xferData = new AdcTransferable(new int[] { baseGroup.getGroupNumber(), chassis.getBaseNumber() }, DataFlavors.FlavorType.BASE, chassis, false);
				}
			}

			return xferData;
		}

		@Override protected void doExport(JComponent component, Transferable xferData, PointDropLocation location, ActionState state)
		{
			// Runs when the export ends: it clears the drag marker and calls importTransferable on
			// the source view if that index still exists.
			if (dragIndex >= 0) {
				dragSourceRect = null;

				if (dragIndex < baseViews.size()) {
					PlcView chassis2 = baseViews.get(dragIndex);
					chassis2.importTransferable();
				}

				dragIndex = -1;
				repaint();
			}
		}

		//
		// Drag Target

		@Override public boolean canImport(JComponent component, Transferable xferData, PointDropLocation location)
		{
			boolean valid = false;
			int groupNumber = getGroupNumber();
			Point dropPt = location.getDropPoint();
			Point pt = new Point(dropPt);
			int baseNum = getBaseIndexAt(pt);
			int slotNum = findModuleAt(pt, baseNum);

			if (DataFlavors.FlavorType.PID.matches(xferData) && baseNum < baseViews.size()) {
				AdcModuleDefine.ModelDef modelDef = DataFlavors.getModelDef(xferData);
				AdcBaseChassis chassis = (baseNum < 0 ? null : baseViews.get(baseNum).getChassis2());

				if (DataFlavors.FlavorType.MODULE.matches(xferData)) {
					// A module must land on a base that accepts its type, at a slot below -3 or
					// above 1, and must not carry the ORIGINAL flavor.
					valid = baseNum >= 0 && chassis.allowsModuleType(modelDef) && (slotNum < -3 || slotNum > 1) && !DataFlavors.FlavorType.ORIGINAL.matches(xferData);

					if (valid) selectGridSlot(baseNum, slotNum);
				}
				else if (DataFlavors.FlavorType.BASE.matches(xferData)) {
					if (DataFlavors.FlavorType.ORIGINAL.matches(xferData)) {
						// A new (ORIGINAL) base can replace a compatible base or go into a drop
						// row; an empty-area hit is accepted only at (0, 0), which getDnDLocation
						// produces when there is no drop location and no selection.
						valid = (chassis == null || chassis.isCompatibleBase(modelDef)) &&
								(baseNum != -1 || (dropPt.x == 0 && dropPt.y == 0));
					}
					else {
						// A moved hub-module base may only go onto the first base of a remote
						// group; other moved bases need a drop row or a base after the first.
						valid = AdcHubModule.class.isAssignableFrom(modelDef.getModelClass()) ? (groupNumber > 0 && baseNum == 0) : (baseNum < -1 || baseNum > 0);
					}

					if (valid) {
						if (baseNum >= 0) selectBase(baseNum);
						else if (baseNum < -1) selectExpansion(-baseNum - 2);
					}
				}

				if (valid) parentView.selectGroup(groupNumber);
				else	   parentView.deselectAll();
			}

			return valid;
		}

		@Override public boolean importData(JComponent component, Transferable xferData, PointDropLocation location, PointDropLocation dragLocation, ActionState state)
		{
			// Display state 2 is treated as debug mode, in which hardware drops are refused.
			if (PlcSessionManager.getDisplayState() == 2) {
				JOptionPane.showMessageDialog(SwingUtilities.getRoot(BaseGroupPanel.this), "Cannot configure hardware in debug mode.", "Error", JOptionPane.ERROR_MESSAGE);
				if (selectedIndex < -1) parentView.deselectAll();
				return false;
			}

			try {
				if (DataFlavors.FlavorType.MODULE.matches(xferData)) {
					// Relies on canImport having selected the target slot's base; afterwards the
					// selection moves to the slot given by getSlotCount.
					int[] source = (int[])(DataFlavors.FlavorType.MODULE.getData(xferData));
					if (!checkMoveAllowed(source)) return false;
					PlcView view = baseViews.get(selectedIndex);
					boolean success = view.acceptsDrop("module", source[0], source[1], source[2]);
					selectGridSlot(selectedIndex, view.getSlotCount());
					return success;
				}
				else if (DataFlavors.FlavorType.BASE.matches(xferData)) {
					if (DataFlavors.FlavorType.ORIGINAL.matches(xferData)) {
						AdcBaseChassis srcChassis = (AdcBaseChassis)(DataFlavors.FlavorType.BASE.getData(xferData));
						if (!checkAllowed(srcChassis)) return false;

						// A header or drop-row selection inserts a new base (after the capacity
						// check); a base selection replaces that base number.
						if (selectedIndex < 0) {
							if (!checkChassisCapacity() || !insertBase(srcChassis)) return false;
						}
						else {
							if (!replaceBase(srcChassis, selectedIndex + 1)) return false;
						}
					}
					else {
						int groupNumber = getGroupNumber();
						int[] source = (int[])(DataFlavors.FlavorType.BASE.getData(xferData));
						if (!checkMoveAllowed(source)) return false;
						// A move needs a base or drop-row target, and dropping a base on itself
						// does nothing.
						if (selectedIndex == -1 || (selectedIndex >= 0 && groupNumber == source[0] && selectedIndex == source[1] - 1)) return false;

						if (selectedIndex >= 0) {
							if (!moveModule(source)) return false;
						}
						else {
							// Capacity is checked only for moves between groups, because a move
							// inside one group keeps the count the same.
							if (groupNumber != source[0] && !checkChassisCapacity()) return false;
							if (!moveBase(source)) return false;
						}
					}
				}
				else {
					return false;
				}
			}
			catch (Exception e) {
				AppLogger.logError(e);
				return false;
			}

			return true;
		}

		@Override protected void onImportExit()
		{
			parentView.deselectAll();
		}

		@Override public int getSourceActions(JComponent component)
		{
			return TransferHandler.MOVE;
		}

		@Override protected PointDropLocation getDnDLocation(JComponent component, TransferHandler.DropLocation location)
		{
			// With no drop location, the origin of the current selection, or else (0, 0), stands
			// in as the drop point.
			Point dropPt = (location != null) ? location.getDropPoint() : (selectionRect != null ? selectionRect.getLocation() : new Point());
			return new PointDropLocation(dropPt);
		}
	}
}
