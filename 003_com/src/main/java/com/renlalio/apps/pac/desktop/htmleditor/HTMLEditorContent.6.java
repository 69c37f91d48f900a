/*
 * Hosts an HMI canvas editor: outer tabs hold the HMI groups, each holding inner tabs of editor
 * pages, and a page map finds pages and their gadgets by group and page index. loadHMIProject()
 * rebuilds every tab, page and gadget from the data manager, then refreshes the gadget tree, the
 * pages and the saved favorites. Selection, z-order and grouping commands act on the gadgets of
 * the page picked by the selected outer tab and then its selected inner tab. Selection state lives
 * on each gadget. Most edits go through ActionRunner.execute() with a do step and an undo step, so
 * they can be reverted.
 */
package com.renlalio.apps.pac.desktop.htmleditor;

import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.undo.UndoEdit;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.apps.util.AppPreferences;
import com.renlalio.apps.util.PreferenceNodes;
import com.renlalio.common.model.base.AdcComponent;
import com.renlalio.common.model.hmi.Editor;
import com.renlalio.common.model.hmi.GadgetData;
import com.renlalio.common.model.hmi.HMI;
import com.renlalio.common.model.hmi.HMIDataManager;
import com.renlalio.common.model.system.AdcSystem;
import com.jidesoft.swing.JideSplitPane;
import com.jidesoft.swing.JideTabbedPane;
import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.view.swing.BrowserView;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.prefs.Preferences;
import java.util.stream.Collectors;
import javax.swing.JScrollPane;
import unnamed.ActionRunner;
import unnamed.CornerMarkerBorder;
import unnamed.Gadget;
import unnamed.GadgetFactory;
import unnamed.GadgetKind;
import unnamed.GadgetKind.GadgetType;
import unnamed.GadgetProperty;
import unnamed.GadgetSelectAction;
import unnamed.GadgetUndoHelper;
import unnamed.PageTree;
import unnamed.PropertyPanel;

/**
 * Handles the actual editing of HTML5 canvas
 */
public class HTMLEditorContent extends JideSplitPane implements ViewListener {

	/** Set by setIgnoreTabChange() to suppress tab change handling. */
	private boolean dirty;
	/** The data manager that manages the multiple screens of the canvas. */
	private HMIDataManager hmiDataManager;

	/** The tab pane that manages the various gadget group tabs and their contents. */
	private JideTabbedPane groupTabs;
	/** When true the HMI screen is previewed in the web browser. */
	private boolean previewing;

	/** The main gadget tree. */
	PageTree gadgetTree;
	/**
	 * Restored at the end of loadHMIProject(), so favorites are reapplied after every project
	 * load.
	 */
	private LayoutPreferences favoritesStore;
	/** Lookup of edit pages by group and page index. */
	private PageMap pageMap = null;

	/**
	 * Resized to the panel's width and height for each HMI while a project loads.
	 */
	Dimension canvasSize = new Dimension();
	/** The property panel. */
	PropertyPanel bottomBar = null;
	/** The Internet browser used to show the currently edited HMI canvas. */
	private BrowserView browserView = null;
	/**
	 * Used only by reloadPreview(), and only while previewing is true.
	 */
	private Browser browser;
	/** Offset of the preview browser view. */
	public static int canvasMargin = 64;
	/** Flag passed to makeResourceUpdates() by updateResources(). */
	private boolean autoReload = true;
	/**
	 * Sort order applied by getGadgetList() and getSortedObjectsOnPage(); both sort the list they
	 * return in place.
	 */
	private GadgetComparator gadgetComparator = null;

	/** Comparator for reversing the order of {@link GadgetData} using the compareGD() method. */
	private class ReverseGadgetComparator implements Comparator {
		/**
		 * Swapping the arguments turns compareGD()'s order upside down, so an item compareGD()
		 * puts first comes last.
		 */
		public int compareReversed(GadgetData gadgetData1, GadgetData gadgetData2) {
			return compareGD(gadgetData2, gadgetData1);
		}

		@Override
		public int compare(Object gadgetData1, Object gadgetData2) {
			// The raw Comparator casts both arguments, so a list holding anything other than
			// GadgetData throws ClassCastException while it is sorted.
			return compareReversed((GadgetData) gadgetData1, (GadgetData) gadgetData2);
		}
	}

	/*
	 * Class that loads favorites from and stores favorites in user preferences.
	 */
	private class FavoritesStore {
		/**
		 * Preference key under which saveState() writes all favorites as one ';'-separated string.
		 */
		private String favoritesKey = "user_favs_pref";
		private String prefNodePath;
		/**
		 * Resolved once in the constructor and read by restoreState(); saveState() looks the node
		 * up again by path.
		 */
		private Preferences preferences;

		/** Create a store for favorites. Restore state from last run. */
		public FavoritesStore() {
			// Resolves the preference node, then applies the stored favorites, so the store
			// reflects the last run as soon as it is built.
			try {
				prefNodePath = "com.renlalio.apps.pac.desktop.htmleditor.gadgetpane";
				preferences = PreferenceNodes.nodeFor(prefNodePath);
				restoreState();
				String favs = preferences.get(favoritesKey, "");
				setFavorites(favs.split(";"));
			} catch (SecurityException ex) {
				restoreState();
			}
		}

		/** Store all favorites in preferences. */
		public void saveState() {
			// Writes every favorite followed by ';', so favorites "a" and "b" become "a;b;".
			Preferences preferences = PreferenceNodes.nodeFor(prefNodePath);

			StringBuffer buffer = new StringBuffer();
			for (String key : getFavorites()) {
				buffer.append(key + ";");
			}
			preferences.put(favoritesKey, buffer.toString());
		}

		/** Restore favorites from preferences. */
		public void restoreState() {
			String favs = preferences.get(favoritesKey, "");
			// String.split() drops trailing empty strings, so the "a;b;" written by saveState()
			// reads back as exactly [a, b].
			setFavorites(favs.split(";"));
		}
	}

	/**
	 * Load an HMI project and repopulate the editor pages.
	 *
	 * @param hmiDataManager The data manager for the project.
	 */
	protected void loadHMIProject(HMIDataManager hmiDataManager) {
		// A manager with no groups gets defaultHMI() instead, but both paths still rebuild the
		// tree, reload the pages and restore favorites.
		if (hmiDataManager.hasGroups()) {
			// Clearing first removes the previous project's tabs, so new group tabs start at
			// position 0 and line up with the index counter.
			clearHMI();
			GadgetUndoHelper.recordEvent("HMI Project Load");
			// Iterate through data
			LinkedList<HMI> hmis = new LinkedList<>(hmiDataManager.getHMIs());
			int index = 0;
			for (HMI hmi : hmis) {
				canvasSize.setSize(getPanelWidth(), getPanelHeight());
				JideTabbedPane tabPane = new PageTabPane();
				groupTabs.addTab(hmi.getName(), tabPane);
				// The group is registered in the page map before any of its pages is stored under
				// it.
				pageMap.addGroup(index);
				for (Editor editor : new LinkedList<>(hmi.getEditors())) {
					// Gadget data is sorted in reverse compareGD() order before gadgets are built,
					// so gadgets reach the page in that order.
					Collections.sort(editor.getGadgets(), new ReverseGadgetComparator());
					EditorPage page = new EditorPage(this, editor);
					tabPane.addTab(editor.getTabTitle(), null, page, editor.getTabTitleTooltip());
					// Each page is stored under its group index as it is added to that group's
					// inner tab pane.
					pageMap.putPage(Integer.valueOf(index), page);
					// Create a gadget for each stored gadget data and add it to the page
					for (GadgetData gd : editor.getGadgets()) {
						final Gadget g = GadgetFactory.getInstance().createGadgetFromData(gd, true);
						// Gadgets built from stored data are added directly, with false where
						// addGadgetToPage(Gadget) passes its selected flag, and with no undo
						// record.
						addGadgetToPage(page, g, false);
					}
				}
				double width = getPanelWidth();
				double height = getPanelHeight();
				// The preview sits canvasMargin pixels in from the corner; an 800 by 600 panel
				// gives bounds (64, 64, 800, 600). It is reset for every group, so the last
				// group's size wins.
				browserView.setSize((int) width, (int) height);
				browserView.setBounds(canvasMargin, canvasMargin, (int) width, (int) height);
				index++;
			}
			// HTML is produced only once, after every group and page has been built.
			convertAllPagesToHTML(AdcSystem.getHtmlPath());
		} else {
			defaultHMI();
		}
		gadgetTree.rebuildNodes();
		reloadPages();
		favoritesStore.restoreState();
	}

	/**
	 * Gets a list of gadgets on the active page if the passed component is a visible tab pane
	 *
	 * @param c a component
	 * @return a list of gadgets
	 */
	private List<Gadget> getVisibleGadgets(Object c) {
		// Anything other than a visible JideTabbedPane yields an empty, immutable list instead of
		// the active page's gadgets.
		return c instanceof JideTabbedPane && ((JideTabbedPane) c).isVisible() ? getGadgetList() : Collections.emptyList();
	}

	/** Get a list of all gadgets in the HMI project. */
	private List<Gadget> getAllGadgetsList() {
		// Visits every page of every group, in group-index order, so gadgets on hidden pages are
		// included too.
		List<Gadget> allGadgets = new LinkedList<>();
		for (int groupIndex = 0, gc = pageMap.getGroupCount(); groupIndex < gc; groupIndex++) {
			for (JScrollPane sp : pageMap.getGroupPages(groupIndex).values()) {
				for (Gadget g : getEditorObjects(sp)) {
					allGadgets.add(g);
				}
			}
		}
		return allGadgets;
	}

	/**
	 * Gets a sorted list of gadgets from the active page
	 *
	 * @return a list of gadgets
	 */
	public List<Gadget> getGadgetList() {
		// Needs a selected outer tab whose component is a JideTabbedPane; the inner tab's selected
		// index picks the page.
		List<Gadget> list = pageMap.getGadgets(groupTabs.getSelectedIndex(), ((JideTabbedPane) groupTabs.getSelectedComponent()).getSelectedIndex());
		Collections.sort(list, gadgetComparator);
		return list;
	}

	/** Cancels selection for all objects on the page */
	public void deselectAllGadgets() {
		List<Gadget> gadgets = getGadgetList();
		for (Gadget g : gadgets) {
			// Removing the border hides the selection corners; clearSelection() resets the
			// gadget's own selected state.
			g.setBorder(null);
			g.clearSelection();
		}
		// The property panel is cleared only when the page had gadgets.
		if (!gadgets.isEmpty()) {
			bottomBar.clearSelection();
		}
	}

	/**
	 * Cancels selection for all objects except one
	 *
	 * @param g the one gadget that is still be selected
	 */
	public void deselectOtherGadgets(Gadget g) {
		// Only gadgets already selected on the active page are visited; g keeps its selection and
		// border.
		for (Gadget object : getSelectedGadgets()) {
			if (object != g) {
				object.setBorder(null);
				object.clearSelection();
			}
		}
		getActivePage().repaint();
	}

	/**
	 * Checks whether multiple widgets/gadgets are selected for the same page
	 *
	 * @return true if there are multiple selections
	 */
	protected boolean areMultipleSelected() {
		return getSelectedGadgets().size() > 1;
	}

	/** Saves the z order of all objects on the page */
	private void saveZOrders() {
		// Rewrites every gadget's stored ZORDER from its current component position, numbering
		// upward from 2: the first gadget gets 2, the next 3, and so on.
		List<Gadget> gadgets = getGadgetsOnComponentZOrder(getSelectedGroup(), getActivePageIndex());
		int i = 2;
		for (Gadget g : gadgets) {
			GadgetProperty.ZORDER.writeValue(Arrays.asList(g), null, i++);
		}
	}

	/** Bring the z order of a gadget to the top */
	protected void bringSelectedToFront() {
		ListIterator<Gadget> li = getSelectedGadgets().listIterator();
		while (li.hasNext()) {
			Gadget g = li.next();
			// Swing paints lower component indices on top, so moving a gadget to index 2 places it
			// near the top of the page.
			g.getParent().setComponentZOrder(g, 2);
			// Saving after each move keeps the stored z-orders in step with the component order
			// before the tree is refreshed.
			saveZOrders();
			gadgetTree.refresh();
			g.select();
			getActivePage().repaint();
		}
	}

	/** Bring the z order of gadget forward */
	protected void bringSelectedForward() {
		ListIterator<Gadget> li = getSelectedGadgets().listIterator();
		while (li.hasNext()) {
			Gadget g = li.next();
			int z = g.getParent().getComponentZOrder(g);
			// z - 1 moves one step toward the top; a gadget already at index 0 gives -1, which
			// Container.setComponentZOrder() rejects.
			g.getParent().setComponentZOrder(g, z - 1);
			saveZOrders();
			gadgetTree.refresh();
			g.select();
			getActivePage().repaint();
		}
	}

	/** Move gadget back one zorder position */
	protected void moveSelectedBack() {
		// Only the first selected gadget moves, and the call needs at least one selected gadget.
		Gadget g = getSelectedGadgets().get(0);
		int z = g.getParent().getComponentZOrder(g);
		// z + 1 moves one step toward the back; a gadget already at the last index gives an index
		// that setComponentZOrder() rejects.
		g.getParent().setComponentZOrder(g, z + 1);
		saveZOrders();
		gadgetTree.refresh();
		g.select();
		getActivePage().repaint();
	}

	/** Move gadget to back */
	protected void moveSelectedToBack() {
		int highestZOrder = 0;

		// The target index is the largest stored z-order in the active editor's data; stored
		// values 2, 3 and 5 give index 5.
		for (GadgetData item : getActiveEditor().getGadgets()) {
			int z = item.getZOrder();
			if (z > highestZOrder) {
				highestZOrder = z;
			}
		}

		ListIterator<Gadget> li = getSelectedGadgets().listIterator();
		while (li.hasNext()) {
			Gadget g = li.next();
			g.getParent().setComponentZOrder(g, highestZOrder);
			saveZOrders();
			gadgetTree.refresh();
			g.select();
			getActivePage().repaint();
		}
	}

	/**
	 * Groups all selected widgets together.
	 */
	protected void groupSelectedWidgets() {
		Vector<Gadget> selectedGadgets = getSelectedGadgets();
		ArrayList<Integer> oldGroupIds = new ArrayList<>();
		for (Gadget g : selectedGadgets) {
			Integer gid = g.getGadgetData().getGadgetGroupId();
			// Group id 0 counts as no group, so ungrouped gadgets add nothing here and duplicates
			// are added once.
			if (!oldGroupIds.contains(gid) && gid != 0) {
				oldGroupIds.add(gid);
			}
		}

		// Three outcomes: one existing group is reused, several groups merge into the lowest id,
		// or no group leads to a fresh id.
		boolean oneGroup = oldGroupIds.size() == 1;
		boolean multipleGroups = oldGroupIds.size() > 1;
		HMI activeHMI = getActiveHMI();
		int tgid = 0;
		if (oneGroup) {
			// All selected widget have the same group id. Change them all to
			// that group id.
			tgid = oldGroupIds.get(0);
		} else if (multipleGroups) {
			// Merge all the group ids into 1 and clear out the old group ids.
			Collections.sort(oldGroupIds);
			// Ids 7, 3 and 5 sort to 3, 5, 7; 3 becomes the target and 5 and 7 are passed to
			// clearUnusedIds().
			tgid = oldGroupIds.get(0);
			oldGroupIds.remove(0);
			activeHMI.clearUnusedIds(oldGroupIds);
		} else {
			// All selected widgets have no group. Create a new group and apply
			// to all.
			tgid = activeHMI.getNextAvailableGroupId();
		}

		final int targetGroupId = tgid;
		// Old ids are captured in selection order before anything changes, so the undo step can
		// restore them by position.
		final Vector<Integer> oldIds = new Vector<>();
		for (Gadget g : selectedGadgets) {
			Integer gid = g.getGadgetData().getGadgetGroupId();
			oldIds.add(gid);
		}
		// The first runnable applies the grouping and the second reverts it; both revalidate group
		// ids and refresh the page and tree.
		ActionRunner.execute(() -> {
			for (Gadget g : selectedGadgets) {
				g.setGroupId(targetGroupId);
			}
			// Clean up the group IDs...
			activeHMI.validateAllGroupIds(getActiveEditor());
			getActivePage().repaint();
			gadgetTree.refresh();

		}, () -> {
			int i = 0;
			for (Gadget g : selectedGadgets) {
				// The i-th gadget gets back the i-th captured id, which depends on selectedGadgets
				// keeping its order between do and undo.
				g.setGroupId(oldIds.get(i));
				i++;
			}
			// Clean up the group IDs...
			activeHMI.validateAllGroupIds(getActiveEditor());
			getActivePage().repaint();
			gadgetTree.refresh();
		}, new AdcComponent[0]);
	}

	/**
	 * Removes all widgets from the group they belong to.
	 */
	protected void unGroupSelectedWidgets() {
		// Dissolves every group that any selected gadget belongs to, including members of those
		// groups that are not selected.
		HMI activeHMI = getActiveHMI();
		Vector<Gadget> selectedGadgets = getSelectedGadgets();
		final Vector<Integer> groupIds = new Vector<>();
		final HashMap<GadgetData, Integer> map = new HashMap<>();
		for (Gadget g : selectedGadgets) {
			Integer gid = g.getGadgetData().getGadgetGroupId();
			groupIds.add(gid);
		}
		ActionRunner.execute(() -> {
			for (Integer gid : groupIds) {
				for (GadgetData gd : activeHMI.getWidgetsByGroupId(gid)) {
					// Each gadget data's original group id is recorded before it is reset, so the
					// undo step can put it back.
					map.put(gd, gid);
					gd.resetGadgetGroupId();
				}
			}
			getActivePage().repaint();
			gadgetTree.refresh();
		}, () -> {
			for (Integer gid : groupIds) {
				activeHMI.getWidgetsByGroupId(gid);
				// Restore each widget's original group id
				for (GadgetData g : map.keySet()) {
					// Restores each recorded gadget data to the group id it had before the
					// ungroup.
					g.setGadgetGroupId(map.get(g));
				}
			}
			getActivePage().repaint();
			gadgetTree.refresh();
		}, new AdcComponent[0]);
	}

	/**
	 * Remove/Breaks selected gadget group.
	 */
	protected void unGroupSingleWidget() {
		// Only the selected gadgets leave their groups through ungroup(); other members keep their
		// group ids.
		HMI activeHMI = getActiveHMI();
		Vector<Gadget> selectedGadgets = getSelectedGadgets();
		final Vector<Integer> groupIds = new Vector<>();
		for (Gadget g : selectedGadgets) {
			groupIds.add(g.getGadgetData().getGadgetGroupId());
		}
		ActionRunner.execute(() -> {
			for (Gadget g : selectedGadgets) {
				g.ungroup();
			}
			// Clean up the group IDs...
			activeHMI.validateAllGroupIds(getActiveEditor());
			getActivePage().repaint();
			gadgetTree.refresh();
		}, () -> {
			int i = 0;
			for (Gadget g : selectedGadgets) {
				// Undo restores ids by position, as in groupSelectedWidgets().
				g.setGroupId(groupIds.get(i));
				i++;
			}
			// Clean up the group IDs...
			activeHMI.validateAllGroupIds(getActiveEditor());
			getActivePage().repaint();
			gadgetTree.refresh();
		}, new AdcComponent[0]);
	}

	/**
	 * Select an object. Selects the page by group and page index, then the gadget on it.
	 */
	protected void selectObject(int group, int page, Gadget g) {
		// Switching tabs first makes getGadgetList() return the target page's gadgets, so g is
		// only selected if it sits on that page.
		selectPage(group, page);
		List<Gadget> list = getGadgetList();
		if (list.contains(g)) {
			Gadget g2 = list.get(list.indexOf(g));
			g2.select();
		}
	}

	/** Selects all widgets on the active page. */
	protected void selectAllWidgets() {
		for (Gadget r : getGadgetList()) {
			r.select();
		}
		getActivePage().repaint();
	}

	/**
	 * Selects all widgets in the indicated group that are on the current page.
	 *
	 * @param gid the ID of the group whose widgets are to be selected.
	 */
	public void selectAllWidgetsInGroup(int gid) {
		for (Gadget r : getGadgetList()) {
			// Only gadgets on the active page are checked; members of group gid on other pages
			// stay unselected.
			if (r.getGadgetData().getGadgetGroupId() == gid)
				r.select();
		}
		getActivePage().repaint();
	}

	/**
	 * Sets the selected group index.
	 *
	 * @param index the group index
	 */
	protected void selectGroup(int index) {
		groupTabs.setSelectedIndex(index);
	}

	/** Change tab to a different tab based on the passed tab index. */
	protected void selectPage(int group, int page) {
		// The inner pane is looked up before the outer tab changes, then the group is selected
		// before the page.
		JideTabbedPane pages = getGroupByIndex(group);
		groupTabs.setSelectedIndex(group);
		pages.setSelectedIndex(page);

	}

	/**
	 * Sets the ignore tab change by setting the dirty flag. This is needed to suppress the tab change when programmatically changing tabs.
	 *
	 * @param flag when true stop tab change events.
	 */
	protected void setIgnoreTabChange(boolean flag) {
		// The flag is stored in dirty, which is the field consulted for suppressing tab change
		// handling.
		dirty = flag;
	}

	/** Gets the selected gadget group index. */
	protected int getSelectedGroup() {
		return groupTabs.getSelectedIndex();
	}

	/**
	 * Refresh the currently active page.
	 */
	protected void refreshActivePage() {
		// With no active page there is nothing to repaint.
		if (getActivePage() != null) {
			getActivePage().repaint();
		}
	}

	/** Updates resources. */
	protected void updateResources() {
		makeResourceUpdates(autoReload);
	}

	protected ArrayList<Gadget> getSortedObjectsOnPage(int tabsindex, int tabindex) {
		// Takes group and page indices straight from the page map, unlike
		// getGadgetsOnComponentZOrder(), which maps them first.
		JScrollPane page = pageMap.getPage(tabsindex, tabindex);
		ArrayList<Gadget> list = calculateGadgetsOnCanvas(page);
		Collections.sort(list, gadgetComparator);
		return list;
	}

	/**
	 * Gets all gadgets on the page with the given group and page index.
	 *
	 * @param tabsIndex index of a group.
	 * @param tabIndex index of a page in the group.
	 * @return the gadgets on that page in component z-order.
	 */
	public ArrayList<Gadget> getGadgetsOnComponentZOrder(int tabsIndex, int tabIndex) {
		// Tab positions are mapped to source indices; GROUP_INDEX lands in tabIndex2 and is passed
		// first, matching getPage(group, page).
		LinkedList<Integer> pageIndices = getGroupPageSourceIndex(tabsIndex, tabIndex);
		int tabIndex2 = pageIndices.get(HMIDataManager.GROUP_INDEX);
		int tabsIndex2 = pageIndices.get(HMIDataManager.PAGE_INDEX);
		return calculateGadgetsOnCanvas(pageMap.getPage(tabIndex2, tabsIndex2));
	}

	/**
	 * Reload the preview page. Used to force the web browser to reflect the edited version after changes are made to the canvas.
	 */
	protected void reloadPreview() {
		// Without a preview showing, the browser is left untouched.
		if (previewing) {
			browser.navigation().reload();
		}
	}

	/**
	 * Changes the positions of all selected widgets/gadgets so they are snapped to grid.
	 */
	protected void snapSelectedWidgetsToGrid() {
		// snapToGrid() turns the current position into a grid-aligned Point, which setLocation()
		// applies at once.
		getSelectedGadgets().forEach(g -> g.setLocation(Gadget.snapToGrid(g.getX(), g.getY(), true)));
	}

	Vector<Gadget> getSelectedGadgets(int group, int page) {
		// Returns an empty vector when no page set is active; otherwise it collects the selected
		// gadgets of the given group and page.
		return getActivePageSet() == null ? new Vector<Gadget>()
				: pageMap.mapPages(Integer.valueOf(group), Integer.valueOf(page), Function.identity()).filter(g -> g.isSelected())
						.collect(Collectors.toCollection(Vector::new));
	}

	/**
	 * Gets a vector of all selected objects.
	 */
	Vector<Gadget> getSelectedGadgets() {
		JideTabbedPane pgroup = getActivePageSet();
		// Builds a new vector of the active page's selected gadgets on every call, so callers may
		// change it freely.
		return pgroup == null ? new Vector<Gadget>()
				: pageMap.mapPages(Integer.valueOf(groupTabs.getSelectedIndex()), Integer.valueOf(pgroup.getSelectedIndex()), Function.identity())
						.filter(g -> g.isSelected()).collect(Collectors.toCollection(Vector::new));
	}

	private Vector<Gadget> getSelectedAllGadgets() {
		Vector<Gadget> selectedGadgets = new Vector<Gadget>();
		// Walks every page of every group, so selections on pages not shown are included.
		for (int groupIndex = 0, gc = pageMap.getGroupCount(); groupIndex < gc; groupIndex++) {
			for (JScrollPane pi : pageMap.getGroupPages(groupIndex).values()) {
				for (Gadget g : getEditorObjects(pi)) {
					if (g.isSelected())
						selectedGadgets.add(g);
				}

			}
		}
		return selectedGadgets;
	}

	/**
	 * Determines the boundaries of the selection by finding the greatest contact points of all selected gadgets in the given list.
	 */
	public Rectangle getDataBounds(List<GadgetData> list) {
		// Only gadget data marked selected counts; the result is the smallest axis-aligned box
		// holding all of it.
		double dAngle = 0;

		int minX = Integer.MAX_VALUE;
		int minY = Integer.MAX_VALUE;

		int maxX = 0;
		int maxY = 0;

		for (GadgetData g : list) {
			if (g.isSelected()) {
				int gx = g.getLocationX();
				int gy = g.getLocationY();
				int gw = g.getWidth();
				int gh = g.getHeight();

				// Rotations that are multiples of 360, including 0 and -360, keep the plain
				// rectangle.
				if ((g.getGadgetRotation().intValue() % 360) != 0) {
					Rectangle r0 = new Rectangle(gx, gy, g.getWidth(), g.getHeight());
					dAngle = Math.toRadians(g.getGadgetRotation().intValue());

					AffineTransform at = new AffineTransform();
					// Rotating about the centre and taking the bounds of the result gives the box
					// the rotated gadget covers; a 100 by 20 gadget at (0, 0) turned 90 degrees
					// covers about (40, -40, 20, 100).
					at.rotate(dAngle, r0.getCenterX(), r0.getCenterY());
					Shape s0 = at.createTransformedShape(r0);
					Rectangle rot = ((Path2D.Double) s0).getBounds();
					gx = (int) rot.x;
					gy = (int) rot.y;
					gw = (int) rot.width;
					gh = (int) rot.height;
				}

				minX = Math.min(minX, gx);
				minY = Math.min(minY, gy);

				maxX = Math.max(maxX, gx + gw);
				maxY = Math.max(maxY, gy + gh);
			}
		}

		// If nothing is selected, x and y stay at Integer.MAX_VALUE and the width and height come
		// out negative.
		return new Rectangle(minX, minY, maxX - minX, maxY - minY);
	}

	/**
	 * Gets the bounds of all selected gadgets. This is done by finding the most extreme extents of all selected gadgets.
	 */
	public Rectangle getSelectionBounds() {
		// getDataBounds() checks isSelected() again, on the data of each gadget.
		return getDataBounds(getSelectedGadgets().stream().map(g -> g.getGadgetData()).collect(Collectors.toList()));
	}

	/**
	 * Adds listeners to gadgets on page
	 *
	 * @param g gadget object
	 */
	private void addListenersGadget(Gadget g) {
		// Only the "Gadge_Selected" registration is checked, so the whole listener set and the
		// mouse listener are attached once per gadget even when it is added again.
		List<PropertyChangeListener> propertyChangeListeners = Arrays.asList(g.getPropertyChangeListeners("Gadge_Selected"));
		if (!propertyChangeListeners.contains(gadgetChangeListener)) {
			g.addPropertyChangeListener("Gadge_Selected", gadgetChangeListener);
			g.addPropertyChangeListener("Gadge_Updated", gadgetChangeListener);
			g.addPropertyChangeListener("Gadge_Validate", gadgetChangeListener);
			g.addPropertyChangeListener("Gadge_Morphed", gadgetChangeListener);
			g.addPropertyChangeListener("Gadge_Rotated", gadgetChangeListener);
			g.addPropertyChangeListener("Gadge_Size_Changed", gadgetChangeListener);
			g.addPropertyChangeListener("Gadge_Postion_Changed", gadgetChangeListener);
			g.addPropertyChangeListener("Gadge_Resource_Update_Required", gadgetChangeListener);
			g.addPropertyChangeListener("Gadge_Update_Tree", gadgetChangeListener);
			g.addPropertyChangeListener("Gadge_Group_Postion_Changed", gadgetChangeListener);
			g.addMouseListener(new GadgetMouseListener(g, gadgetChangeListener));
		}
	}

	/**
	 * Adding a gadget to the Canvas
	 *
	 * @param pt the point on the page
	 * @param type the gadget type being added
	 * @param isClone when true the gadget already at the point is used
	 * @param str the name of the status tag
	 * @return the gadget be added to the canvas
	 */
	public Gadget dropFromLadder(Point pt, GadgetType type, boolean isClone, String str) {
		Gadget temp = null;
		if (isClone) {
			// Use the gadget already at the drop point
			Component cp = getActivePage().getComponentAt(pt.x, pt.y);
			temp = (Gadget) cp;
		} else {
			temp = addGadget(pt, type, true);
		}

		// Indicator lights take the tag in their selected status tag list; every other type takes
		// it as its status tags.
		if (type == GadgetType.INDICATORS_LIGHT) {
			temp.setSelectedStatusTagList(new String[] { str });
		} else {
			temp.setStatusTags(new String[] { str });
		}

		ActionRunner.execute(new GadgetSelectAction(temp));

		// The selection corners use the color set in the app preferences.
		temp.setBorder(new CornerMarkerBorder(AppPreferences.getSelectionColor(), 0));

		bottomBar.repaintTable();
		return temp;
	}

	void addGadgetToPage(Gadget p) {
		boolean selected = true;
		int groupIndex = groupTabs.getSelectedIndex();
		JideTabbedPane pages = (JideTabbedPane) groupTabs.getSelectedComponent();
		int pageIndex = pages.getSelectedIndex();
		JScrollPane activePage = getActivePage();
		activePage.add(p);
		// Index 0 paints on top, so the new gadget appears above everything already on the page.
		activePage.setComponentZOrder(p, 0);
		// The editor and page are captured now, so do and undo act on the same editor even after
		// the user changes tabs.
		Editor activeEditor = hmiDataManager.getGroup(groupIndex).getEditor(pageIndex);
		Runnable updateTree = () -> {
			gadgetTree.rebuildNodes();
			makeResourceUpdates(true);
			activePage.repaint();
		};
		// beginGroup() and endGroup() bundle the add, the tree update and the selection change
		// into one undo step.
		UndoManager.beginGroup();
		{
			// Ends any property-panel edit in progress before the page's contents change.
			bottomBar.stopEditing();
			ActionRunner.execute(() -> {
				GadgetUndoHelper.recordAdded(p);
				addGadgetToPage(activePage, p, selected);
				activeEditor.addGadgetData(p.getGadgetData());
				addListenersGadget(p);
				restoreFile(p.getBackgroundImageName());
			}, () -> {
				// Undo reverses each do step: the gadget leaves the page and the editor's data,
				// and the file restored for its background image is deleted.
				GadgetUndoHelper.recordRemoved(p);
				activePage.remove(p);
				activeEditor.removeGadgetData(p.getGadgetData());
				if (p.isSelected()) {
					p.clearSelection();
					if (activePage.isShowing()) {
						bottomBar.clearSelection();
					}
				}
				updateTree.run();
				deleteFile(p.getBackgroundImageName());
			}, new AdcComponent[] { activeEditor });
			p.setBorder(new CornerMarkerBorder(AppPreferences.getSelectionColor(), 0));
			// The tree and resource update runs once with UndoEdit.NO_UNDO, so undoing it does
			// nothing extra.
			ActionRunner.execute(() -> updateTree.run(), UndoEdit.NO_UNDO, new AdcComponent[] { activeEditor });
			// Clears the selection flag of every selected gadget on the page, the new one
			// included; the border set above stays.
			getSelectedGadgets().forEach(g -> g.clearSelection());
		}
		UndoManager.endGroup();
	}

	/**
	 * Works with the undoable edit of dropping a gadget from the ladder
	 *
	 * @param p gadget
	 * @param gd the gadget data of the gadget
	 * @param selected if true object is selected
	 * @return added gadget
	 */
	public Gadget addGadget(Point p, GadgetData gd, boolean selected) {
		// The gadget type comes from the data's definition; a null from the inner add is passed
		// straight back.
		Gadget g = addGadget(p, GadgetKind.GadgetType.forDefinition(gd.getDefinition()), selected, gd);
		if (g == null)
			return null;
		// Position comes from the drop point and size from the stored data.
		g.setBounds(p.x, p.y, gd.getWidth(), gd.getHeight());
		// Both arguments are ignored; it notes the old resource names, regenerates resources,
		// deletes the old files and restores the current ones, so do and undo perform the same
		// sync.
		BiConsumer<GadgetData, GadgetData> makeResourceA = (gdA, gdB) -> {
			List<String> oldResourceNames = g.getResourceNames();
			makeResourceUpdates(true);
			oldResourceNames.forEach(f -> deleteFile(f));
			g.getResourceNames().forEach(f -> restoreFile(f));
		};
		ActionRunner.execute(() -> makeResourceA.accept(null, gd), () -> makeResourceA.accept(gd, null), new AdcComponent[0]);
		return g;
	}

	/**
	 * Add a gadget ro to the canvas
	 *
	 * @param p The point being dragged to
	 * @param type The gadget type being added
	 * @param selected if true then the gadget is selected
	 * @return gadget returns the gadget added to canvas
	 */
	public Gadget addGadget(Point p, GadgetType type, boolean selected) {
		// Passing null data means the gadget is built from its type alone.
		return addGadget(p, type, selected, null);
	}

	/**
	 * Add a gadget ro to the canvas
	 *
	 * @param p The point being dragged to
	 * @param type The gadget type being added
	 * @param selected if true then the gadget is selected
	 * @param gd the gadget data, or null
	 * @return gadget returns the gadget added to canvas
	 */
	public Gadget addGadget(Point p, GadgetType type, boolean selected, GadgetData gd) {
		// Group and page indices are read before the add, from the currently selected tabs.
		int groupIndex = groupTabs.getSelectedIndex();
		JideTabbedPane pages = (JideTabbedPane) groupTabs.getSelectedComponent();
		int pageIndex = pages.getSelectedIndex();
		// These two calls bracket the add: the first has only an undo step and the second only a
		// do step, so the tree is rebuilt whether the add is done or undone.
		ActionRunner.execute(null, () -> {
			gadgetTree.rebuildNodes();
		}, new AdcComponent[0]);
		Gadget g = addGadget(p, type, selected, gd, groupIndex, pageIndex);
		ActionRunner.execute(() -> gadgetTree.rebuildNodes(), null, new AdcComponent[0]);
		return g;
	}

}
