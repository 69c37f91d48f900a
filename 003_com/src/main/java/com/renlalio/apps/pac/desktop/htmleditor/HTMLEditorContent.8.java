/*
 * Hosts the HTML page editor as a split pane. A tab pane of page groups each holds a nested tab
 * pane of pages, backed by HMIDataManager records and by a PageMap of scroll panes keyed by group
 * and page index. A user rename enters through setTitleAt, which checks the new title and then
 * runs renameTab through ActionRunner as a do/undo pair; page renames also rewrite gadget page
 * references and module start pages, and regenerate the HTML output. A tab selection change fires
 * propertyChange, which records the active group and moves gadget selection and the property bar
 * between the old and new pages. FavoritesStore and LayoutPreferences keep favorites and divider
 * and layout settings in one shared preferences node, under separate keys.
 */
package com.renlalio.apps.pac.desktop.htmleditor;

import com.renlalio.apps.pac.util.ActionRegistry;
import com.renlalio.apps.pac.util.AppContext;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.ui.ActionBase;
import com.renlalio.apps.util.AppPreferences;
import com.renlalio.apps.util.PreferenceNodes;
import com.renlalio.apps.util.WindowUtil;
import com.renlalio.common.model.base.ActionRecord;
import com.renlalio.common.model.hmi.GadgetData;
import com.renlalio.common.model.hmi.HMIDataManager;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.data.UserAccountList;
import com.jidesoft.swing.JideSplitPane;
import com.jidesoft.swing.JideTabbedPane;
import com.teamdev.jxbrowser.browser.Browser;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.prefs.Preferences;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultTreeModel;
import unnamed.ActionRunner;
import unnamed.AddGadgetMenuItem;
import unnamed.AddPageMenuItem;
import unnamed.DeletePageMenuItem;
import unnamed.Gadget;
import unnamed.PageTree;
import unnamed.PropertyPanel;
import unnamed.WebserverDisplayAction;

/**
 * LayoutPreferences addresses this pane's dividers by index 0 to 2, so the number of child
 * components decides which divider holds which split.
 */
public class HTMLEditorContent extends JideSplitPane implements ViewListener {
	/**
	 * Set to true on every tab selection change handled in propertyChange.
	 */
	private boolean pendingUpdate = false;

	/**
	 * While true, a selection change does not touch gadget selection and always clears the
	 * property bar.
	 */
	private boolean dirty = false;

	private HMIDataManager hmiDataManager = null;
	private JideTabbedPane groupTabs;
	
	private JScrollPane pageScroll;

	/**
	 * While true, every selection change calls showPreview.
	 */
	private boolean previewing = false;
	
	PageTree gadgetTree = null;
	/**
	 * Filled by LayoutPreferences and saved by it as the key set and the value collection in
	 * string form.
	 */
	private HashMap<String, String> instructionChoices = new HashMap<>();
	private HashMap<String, String> resolutionValues = new HashMap<>();

	/**
	 * Outer key is the group tab index and inner key is the page tab index; removals and inserts
	 * shift the keys so they stay contiguous.
	 */
	private PageMap pageMap = null;
	
	/**
	 * Taken from the first index pair that selectionPairs returns, with 0 used when that group is
	 * null or negative.
	 */
	private int activeGroupIndex = 0;

	PropertyPanel bottomBar = null;
	private Browser browser;

	/**
	 * While true, applyTitle sets only the visible title and skips the shared-page and tree
	 * updates.
	 */
	boolean restoring = false;
	
	private class GadgetComparator implements Comparator<Gadget> {
		@Override
		public int compare(Gadget gadget1, Gadget gadget2) {
			// Both comparators defer to compareGD; the reverse one swaps its arguments to invert
			// the order.
			return compareGD(gadget1.gadgetData, gadget2.gadgetData);
		}
	}

	private class ReverseGadgetComparator implements Comparator<GadgetData> {
		@Override
		public int compare(GadgetData gd1, GadgetData gd2) {
			return compareGD(gd2, gd1);
		}
	}

	/**
	 * Serves as the group-level tab pane and as the base for PageTabPane, which overrides the
	 * record lookup, module rename, tab rename, popup menu and selection pairing; it listens to
	 * its own property changes and mouse events.
	 */
	private class GroupTabPane extends JideTabbedPane implements MouseListener, PropertyChangeListener {
		private GroupTabPane(int placement, ActionBase action) {
			super(placement);
			setTabEditingAllowed(true);
			setRightClickSelect(true);
			setBoldActiveTab(true);
			setCloseAction(action);
			setShowCloseButton(true);
			setShowCloseButtonOnTab(true);
			setShowCloseButtonOnSelectedTab(true);
			setFocusable(false);
			addPropertyChangeListener(this);
			addMouseListener(this);
		}

		/**
		 * Returns the group record at the given tab index.
		 */
		ActionRecord itemAt(int index) {
			return hmiDataManager.getGroup(index);
		}

		void renameModules(String oldName, String newName) {
			// Every HMI module whose page group name equals oldName is moved to newName.
			AdcSystem.getInstance().getPlcConfig().getHmiModules().stream().filter(module -> module.getPageGroupName().equals(oldName)).forEach(module -> {
				module.setPageGroupName(newName);
			});
		}

		/**
		 * Calls super.setTitleAt so the validating override below is not entered again.
		 */
		void applyTitle(int index, String title) {
			super.setTitleAt(index, title);

			if (restoring)
				return;

			// Gives -1 when this pane is not itself a tab inside groupTabs, which is the case for
			// the group-level pane, so only that pane refreshes the tree's page node.
			final int groupIndex = groupTabs.indexOfComponent(this);

			if (hmiDataManager.isSharedPage(groupIndex, index)) {
				updateAllSharedTabNameReferences(groupIndex, index, title);
			}

			if (groupIndex == -1) {
				gadgetTree.refreshPageNode(index, title);
			}
		}

		/**
		 * The group record is renamed before the title and modules, and the same method with the
		 * titles swapped serves as the undo.
		 */
		void renameTab(int index, ActionRecord editor, String oldTitle, String newTitle, Consumer<String> undoFileAction) {
			editor.setName(newTitle);
			applyTitle(index, newTitle);
			renameModules(oldTitle, newTitle);
		}

		@Override
		public void setTitleAt(int index, String title) {
			// Read before any change so the undo lambda can restore it.
			String previousTitle = getTitleAt(index);
			
			UserAccountList ual = ActionRegistry.getUserAccountList();
			
			// Matching titles are compared case-insensitively, so renaming "Main" to "main" does
			// nothing; the change is also dropped when project changes are off and no account
			// grants general write access.
			if (previousTitle.equalsIgnoreCase(title) || (!AppContext.allowsProjectChange() && (ual == null || !ual.isGeneralWriteAllowed())))
				return;

			if (title.contains("/") || title.contains("\\")) {
				JOptionPane.showMessageDialog(
						WindowUtil.getMainFrame(),
						"Characters '\\' and '/' are not valid characters. ",
						"Invalid Tab Name",
						JOptionPane.ERROR_MESSAGE);
				return;
			}

			// The duplicate check uses the active group and page indices, not the index argument.
			if (hmiDataManager.pageNameExistsAcrossGroups(title, getActiveGroupIndex(), getActivePageIndex())) {
				JOptionPane.showMessageDialog(WindowUtil.getMainFrame(),
						"Tab Name Already Exists",
						"Duplicate Tab Name",
						JOptionPane.INFORMATION_MESSAGE);
				return;
			}

			// Captured once, so redo and undo act on the same record even if tab order changes
			// later.
			final ActionRecord record = itemAt(index);

			// Rename as an undoable action: the first runnable applies it, the second reverts it
			ActionRunner.execute(
					() -> renameTab(index, record, previousTitle, title, i -> deleteFile(i)),
					() -> renameTab(index, record, title, previousTitle, i -> restoreFile(i)),
					new ActionRecord[0]);
		}

		@Override
		public void mouseClicked(MouseEvent e) {
		}

		@Override
		public void mousePressed(MouseEvent e) {
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			// The popup is shown only on release events that are popup triggers.
			if (e.isPopupTrigger()) {
				JPopupMenu popMenu = new JPopupMenu();
				popMenu.add(new WebserverDisplayAction());
				popMenu.show(this, e.getX(), e.getY());
			}
		}

		@Override
		public void mouseEntered(MouseEvent e) {
		}

		@Override
		public void mouseExited(MouseEvent e) {
		}

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			// Only "selectedIndex" changes are handled; the other properties this pane reports are
			// ignored.
			if ("selectedIndex".equals(evt.getPropertyName())) {
				Integer[][] selIndices = selectionPairs(evt);
				Integer group = selIndices[0][0];

				// The property bar receives the first index pair, the old group and its page for
				// this pane.
				bottomBar.applyCoordinates(selIndices[0]);

				activeGroupIndex = group != null && group >= 0 ? group : 0;

				pendingUpdate = true;

				if (previewing)
					showPreview();

				// The bar stays populated only when the newly shown page holds exactly one gadget:
				// one gadget is selected, and two or more leave the bar cleared.
				boolean clearSelection = true;

				if (!dirty) {
					Integer page = selIndices[0][1];
					if (group != null && group >= 0 && page != null && page >= 0) {
						// Deselecting the old page's gadgets runs between suppress-on and
						// suppress-off calls on gadgetTree.
						gadgetTree.setSelectionSuppressed(true);
						pageMap.gadgetsAt(group, page).forEach(gadget -> {
							gadget.deselect();
						});
						gadgetTree.setSelectionSuppressed(false);
					}

					group = selIndices[1][0];
					page = selIndices[1][1];
					if (group != null && group >= 0 && page != null && page >= 0) {
						List<Gadget> gadgets = pageMap.gadgetsAt(group, page);
						if (gadgets.size() == 1) {
							gadgets.get(0).select();
							clearSelection = false;
						}

					}
				}

				if (clearSelection) {
					bottomBar.clearSelection();
				}
			}
		}

		/**
		 * Returns {{oldGroup, its selected page}, {newGroup, its selected page}}; switching from
		 * group 0 to group 2 gives {{0, p0}, {2, p2}}, where each p is the selected index of that
		 * group's nested tab pane. A page is null when its group is null or negative.
		 */
		Integer[][] selectionPairs(PropertyChangeEvent evt) {
			// The cast requires every tab in groupTabs to be a JideTabbedPane.
			Function<Integer, Integer> pageFinder = g -> (g != null && g >= 0) ? ((JideTabbedPane) groupTabs.getComponentAt(g)).getSelectedIndex() : null;
			Integer[][] selIndices = new Integer[2][2];
			Integer oldGroup = (Integer) evt.getOldValue();
			Integer newGroup = (Integer) evt.getNewValue();
			selIndices[0] = new Integer[] { oldGroup, pageFinder.apply(oldGroup) };
			selIndices[1] = new Integer[] { newGroup, pageFinder.apply(newGroup) };
			return selIndices;
		}
	}

	/**
	 * Page-level tab pane inside one group; placement comes from preferences and the close action
	 * is the shared PasteMenuItem instance.
	 */
	private class PageTabPane extends GroupTabPane {
		private PageTabPane() {
			super(AppPreferences.getEditorPagePlacement(), PasteMenuItem.getInstance());
		}

		@Override
		ActionRecord itemAt(int index) {
			// Resolves the group by finding this pane's position in groupTabs, then returns that
			// group's page editor at index.
			return hmiDataManager.getGroup(groupTabs.indexOfComponent(this)).getEditor(index);
		}

		@Override
		void renameModules(String oldName, String newName) {
			// Only modules in this pane's group whose start page is oldName are changed.
			final String groupName = hmiDataManager.getGroup(groupTabs.indexOfComponent(this)).getName();

			AdcSystem.getInstance().getPlcConfig().getHmiModules().stream().filter(module -> module.getPageGroupName().equals(groupName) && module.getStartPageName().equals(oldName)).forEach(module -> {
				module.setStartPageName(newName);
			});
		}

		@Override
		void renameTab(int index, ActionRecord editor, String oldTitle, String newTitle, Consumer<String> undoFileAction) {
			// Referring gadgets are collected with the old title before any rename, because
			// renamePageReference below changes what they refer to.
			List<Gadget> gadgets = getAllGadgetsList().stream().filter(g -> g.refersToPage(oldTitle)).collect(Collectors.toList());
			// Renaming "Home" to "Start" passes "Home.html" to undoFileAction, which is deleteFile
			// on redo and restoreFile on undo.
			String htmlFile = oldTitle + ".html";
			applyTitle(index, newTitle);
			editor.setName(newTitle);

			renameModules(oldTitle, newTitle);

			// The resource update, file action, HTML regeneration and tree reload run only when
			// some gadget referred to the old page.
			if (!gadgets.isEmpty()) {
				gadgets.stream().forEach(gadget -> {
					gadget.renamePageReference(oldTitle, newTitle);
				});
				makeResourceUpdates(true);
				undoFileAction.accept(htmlFile);
				convertAllPagesToHTML(AdcSystem.getOutputPath());
				((DefaultTreeModel) gadgetTree.getModel()).reload();

				if (isInPreviewMode() && browser != null) {
					// Reloads the preview at the local server's port and context plus the active
					// page name, for example the page "Start" loads ".../Start.html".
					browser.navigation().loadUrl("http://localhost:" + getPort(true) + getContext(true) + getActivePageName() + ".html");
				}
			}

			int groupIndex = groupTabs.indexOfComponent(this);
			// The tree's node for this page is refreshed whether or not any gadget referred to it.
			gadgetTree.refreshGadgetNode(groupIndex, index, newTitle);
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			if (e.isPopupTrigger()) {

				JPopupMenu popMenu = new JPopupMenu();
				popMenu.add(new AddGadgetMenuItem());
				popMenu.add(new AddPageMenuItem(true));
				popMenu.addSeparator();
				popMenu.add(new PasteMenuItem());
				popMenu.addSeparator();
				popMenu.add(new PreviewModeAction());
				popMenu.addSeparator();
				popMenu.add(new DeletePageMenuItem());
				popMenu.show(this, e.getX(), e.getY());
			}
		}

		@Override
		Integer[][] selectionPairs(PropertyChangeEvent evt) {
			Integer group = groupTabs.getSelectedIndex();
			return new Integer[][] { { group, (Integer) evt.getOldValue() }, { group, (Integer) evt.getNewValue() }, };
		}
	}

	/**
	 * Uses the same preferences node path as LayoutPreferences but its own key.
	 */
	private class FavoritesStore {
		private String favoritesKey = "user_favs_pref";
		private String prefNodePath;
		private Preferences preferences;

		public FavoritesStore() {
			try {

				prefNodePath = "com.renlalio.apps.pac.desktop.htmleditor.gadgetpane";
				preferences = PreferenceNodes.getNode(prefNodePath);

				// Restore saved settings
				restoreState();

				/*
				 * The user favorites preference is a semicolon-delimited string.
				 */
				String vals = preferences.get(favoritesKey, "");
				// A string saved by saveState as "A;B;" splits to {"A", "B"} because String.split
				// drops trailing empty strings.
				final String[] vals2 = vals.split(";");
				setFavorites(vals2);
			} catch (SecurityException secEx) {
				// Restore saved settings
				restoreState();
			}
		}

		/**
		 * Save the user favorites as a semicolon-delimited string.
		 */
		public void saveState() {
			Preferences prefs = PreferenceNodes.getNode(prefNodePath);
			// Each favorite is followed by a semicolon, so {"A", "B"} is saved as "A;B;".
			StringBuffer buff = new StringBuffer();
			for (final String pref : getFavorites())
				buff.append(pref + ";");
			prefs.put(favoritesKey, buff.toString());
		}

		/**
		 * Restore the user favorites from the saved preference.
		 */
		public void restoreState() {
			String vals = preferences.get(favoritesKey, "");
			final String[] vals2 = vals.split(";");
			setFavorites(vals2);
		}
	}

	/**
	 * Inner class to hold information about the user layout preferences.
	 */
	private class LayoutPreferences {

		private String prefNodePath;
		private String treeSplitKey;
		private String objectListSplitKey;
		private String editorSplitKey;
		private String treeViewKey;
		private String objectIdsKey;
		private String onOffKey;
		private String litUnlitKey;
		private String instructionKeysKey;
		private String instructionValuesKey;
		private String widgetKeysKey;
		private String widgetValuesKey;
		private String treeSplitPosition = "265";
		private String objectListSplitPosition = "490";
		private String editorSplitPosition = "1545";
		private Boolean treeViewShown 		= Boolean.valueOf(true);
		private Boolean objectIdsShown 		= Boolean.valueOf(false);
		private Boolean onOffState	 		= Boolean.valueOf(true);
		private Boolean litUnlitState		= Boolean.valueOf(true);
		private String instructionKeysText;
		private String instructionValuesText;
		private String widgetKeysText;
		private String widgetValuesText;

		public LayoutPreferences() {
			this.prefNodePath = "com.renlalio.apps.pac.desktop.htmleditor.gadgetpane";

			this.treeSplitKey = "Key_splitPanePositionTree";
			this.objectListSplitKey = "Key_splitPanePositionObjectList";
			this.editorSplitKey = "Key_splitPanePositionEditor";
			this.treeViewKey = "Key_showTreeView";
			this.objectIdsKey = "Key_showObjectIds";
			this.onOffKey = "Key_onOffState";
			this.litUnlitKey = "Key_litUnlitState";
			this.instructionKeysKey = "Key_instructionChoiceKeys";
			this.instructionValuesKey = "Key_instructionChoiceValues";
			this.widgetKeysKey = "Key_widgetChoiceKeys";
			this.widgetValuesKey = "Key_widgetChoiceValues";

			try {
				Preferences prefs = PreferenceNodes.getNode(this.prefNodePath);
				this.treeSplitPosition = prefs.get(this.treeSplitKey, this.treeSplitPosition);
				this.objectListSplitPosition = prefs.get(this.objectListSplitKey, this.objectListSplitPosition);
				this.editorSplitPosition = prefs.get(this.editorSplitKey, this.editorSplitPosition);

				// The constructor applies the loaded positions to all three dividers at once.
				setDividerLocation(0, Integer.valueOf(this.treeSplitPosition));
				setDividerLocation(1, Integer.valueOf(this.objectListSplitPosition));
				setDividerLocation(2, Integer.valueOf(this.editorSplitPosition));

				this.treeViewShown = Boolean.valueOf
					(prefs.getBoolean(this.treeViewKey, this.treeViewShown.booleanValue()));
				this.objectIdsShown = Boolean.valueOf
					(prefs.getBoolean(this.objectIdsKey, this.objectIdsShown.booleanValue()));
				// When the key is absent these two read as false, not the field's initial true.
				this.onOffState = Boolean.valueOf
					(prefs.getBoolean(this.onOffKey, false));
				this.litUnlitState = Boolean.valueOf
					(prefs.getBoolean(this.litUnlitKey, false));

				if (this.instructionKeysText != null) {
					this.instructionKeysText = this.instructionKeysText.replaceFirst("[", "");
					this.instructionKeysText = this.instructionKeysText.replaceFirst("]", "");
					this.instructionValuesText = this.instructionValuesText.replaceFirst("[", "");
					this.instructionValuesText = this.instructionValuesText.replaceFirst("]", "");
					String[] keys = this.instructionKeysText.split(",");
					String[] vals = this.instructionValuesText.split(",");
					for (int i = 0; i < keys.length; i++) {
						instructionChoices.put(keys[i], vals[i]);
					}
				}

				if (this.widgetKeysText != null) {
					this.widgetKeysText = this.widgetKeysText.replaceFirst("[", "");
					this.widgetKeysText = this.widgetKeysText.replaceFirst("]", "");
					this.widgetValuesText = this.widgetValuesText.replaceFirst("[", "");
					this.widgetValuesText = this.widgetValuesText.replaceFirst("]", "");
					String[] keys = this.widgetKeysText.split(",");
					String[] vals = this.widgetValuesText.split(",");
					for (int i = 0; i < keys.length; i++) {
						resolutionValues.put(keys[i], vals[i]);
					}
				}
			} catch (SecurityException localSecurityException) {
				// On a SecurityException the dividers are set from the values held so far, which
				// are the defaults unless the reads before the exception succeeded.
				restoreState();
			}
		}

		/**
		 * Save the layout state of the <code>HTMLEditorContent</code>. The state
		 * includes the divider locations.
		 */
		public void saveState() {
			Preferences prefs = PreferenceNodes.getNode(this.prefNodePath);

			// With pageScroll present there are three dividers; without it, dividers 0 and 1 are
			// the object list and editor splits, and the stored tree position is kept unchanged.
			if (Arrays.asList(getComponents()).contains(pageScroll)) {
				this.treeSplitPosition = ("" + getDividerLocation(0));
				this.objectListSplitPosition = ("" + getDividerLocation(1));
				this.editorSplitPosition = ("" + getDividerLocation(2));
			} else {
				this.objectListSplitPosition = ("" + getDividerLocation(0));
				this.editorSplitPosition = ("" + getDividerLocation(1));
			}

			prefs.put(this.treeSplitKey, this.treeSplitPosition);
			prefs.put(this.objectListSplitKey, this.objectListSplitPosition);
			prefs.put(this.editorSplitKey, this.editorSplitPosition);
			prefs.putBoolean(this.treeViewKey, this.treeViewShown.booleanValue());
			prefs.putBoolean(this.objectIdsKey, this.objectIdsShown.booleanValue());
			prefs.putBoolean(this.onOffKey, this.onOffState.booleanValue());
			prefs.putBoolean(this.litUnlitKey, this.litUnlitState.booleanValue());
			
			// Keys and values are saved as separate bracketed lists such as "[a, b]" and "[1, 2]";
			// for an unchanged HashMap both views iterate in the same order, so the two lists line
			// up by position.
			prefs.put(this.instructionKeysKey, instructionChoices.keySet().toString());
			prefs.put(this.instructionValuesKey, instructionChoices.values().toString());
			prefs.put(this.widgetKeysKey, resolutionValues.keySet().toString());
			prefs.put(this.widgetValuesKey, resolutionValues.values().toString());
		}

		/**
		 * Restore the state of the layout of the <code>HTMLEditorContent</code>.
		 */
		public void restoreState() {
			int treeDivider = Integer.parseInt(this.treeSplitPosition);
			int editorDivider = Integer.parseInt(this.editorSplitPosition);
			// A non-positive tree or editor position resets all dividers to 265, 490 and 1545.
			if ((treeDivider <= 0) || (editorDivider <= 0)) {
				setDividerLocation(0, 265);
				setDividerLocation(1, 490);
				try {
					// Any exception from setting the third divider is swallowed, so the first two
					// stay applied.
					setDividerLocation(2, 1545);
				} catch (Exception localException2) {
				}
				return;
			}
			// The same component test as in saveState picks three or two dividers, so saving and
			// restoring map positions alike.
			if (Arrays.asList(getComponents()).contains(pageScroll)) {
				setDividerLocation(0, treeDivider);
				setDividerLocation(1, Integer.parseInt(this.objectListSplitPosition));
				try {
					setDividerLocation(2, editorDivider);
				} catch (Exception localException1) {
				}
			} else {
				setDividerLocation(0, Integer.parseInt(this.objectListSplitPosition));
				setDividerLocation(1, editorDivider);
			}
		}

		/**
		 * Get a value for the boolean that determines whether to show the tree view or
		 * not.
		 * 
		 * @return <code>boolean</code>
		 */
		public boolean showTreeView() {
			return this.treeViewShown.booleanValue();
		}

		/**
		 * Get a value for the boolean that determines whether to show the object IDs or
		 * not.
		 * 
		 * @return <code>boolean</code>
		 */
		public boolean showObjectIds() {
			return this.objectIdsShown.booleanValue();
		}

		/**
		 * Set a value for the boolean that determines whether to show the tree view or
		 * not.
		 */
		public void setTreeViewShown(boolean b) {
			this.treeViewShown = Boolean.valueOf(b);
		}

		/**
		 * Set a value for the boolean that determines whether to show the object IDs or
		 * not.
		 */
		public void setObjectIdsShown(boolean b) {
			this.objectIdsShown = b;
		}
	}

	/**
	 * Outer keys are group indices and inner keys are page indices, both kept contiguous from 0 by
	 * the shifting insert and remove methods.
	 */
	public class PageMap extends HashMap<Integer, HashMap<Integer, JScrollPane>> {

		protected PageMap() {
			super();
		}
		
		protected void addPage(Integer index) {
			put(index, new HashMap<Integer, JScrollPane>());
		}
		
		protected void insertPage(Integer index, HashMap<Integer, JScrollPane> pane) {

			// Keys are visited in reverse of the map's key order before shifting; with keys
			// visited as 2, 1, 0, inserting at 1 moves 2 to 3, then 1 to 2, then stores the new
			// page at 1.
			List<Integer> tabIndexes = new ArrayList<>(keySet());
			Collections.reverse(tabIndexes);

			tabIndexes.stream().filter(i -> i >= index).forEach(i -> {
				put(i + 1, get(i));
			});

			put(index, pane);
		}

		protected void insertPane(Integer tab, JScrollPane pane) {
			// Appends by inserting at the current pane count, so a group with panes 0 to 2 gets
			// the new pane at 3.
			insertPane(tab, get(tab).size(), pane);
		}

		protected void insertPane(Integer tab, int index, JScrollPane pane) {
			Map<Integer, JScrollPane> screenMap = get(tab);

			List<Integer> tabIndexes = new ArrayList<>(screenMap.keySet());
			Collections.reverse(tabIndexes);

			tabIndexes.stream().filter(i -> i >= index).forEach(i -> {
				screenMap.put(i + 1, screenMap.get(i));
			});

			screenMap.put(index, pane);
		}

		protected HashMap<Integer, JScrollPane> panesOf(Integer tab) {
			return get(tab);
		}

		public JScrollPane getPane(Integer tabNo, Integer paneNo) {
			return containsKey(tabNo) ? get(tabNo).get(paneNo) : null;
		}

		protected void removePane(Integer tabNo, Integer paneNo) {
			Map<Integer, JScrollPane> screenMap = get(tabNo);

			// After removal, every higher key is moved down by one; with panes 0 to 3, removing 1
			// moves 2 to 1 and then 3 to 2.
			screenMap.remove(paneNo);

			new ArrayList<>(screenMap.keySet()).stream().filter(i -> i >= paneNo).forEach(i -> {
				screenMap.put(i - 1, screenMap.remove(i));
			});
		}

		protected void removePage(Integer tabNo) {
			// Same shift-down as removePane, applied to the group keys.
			remove(tabNo);

			new ArrayList<>(keySet()).stream().filter(i -> i >= tabNo).forEach(i -> {
				put(i - 1, remove(i));
			});
		}

		protected boolean hasPanes(Integer tab) {
			// False both for a group with no entry and for one with an empty inner map.
			boolean result = false;
			if (get(tab) != null)
				result = !get(tab).values().isEmpty();
			return result;
		}

		protected int paneCount(Integer tab) {
			int count = 0;
			if (get(tab) != null)
				count = get(tab).values().size();
			return count;
		}

		protected int pageCount() {
			// Counts group entries, which equals size().
			return values().size();
		}

		protected List<Gadget> gadgetsAt(Integer tab, Integer pane) {
			return streamGadgets(tab, pane, Function.identity()).collect(Collectors.toList());
		}

		private <T> Stream<T> streamGadgets(Integer tab, Integer pane, Function<Gadget, T> mapFunction) {
			// Converts the displayed group and page into source indices before the lookup, so the
			// gadgets come from the page the data manager reports as the source.
			LinkedList<Integer> realIndexArray = getGroupPageSourceIndex(tab, pane);

			int groupRow = realIndexArray.get(HMIDataManager.GROUP_INDEX);
			int pageRow = realIndexArray.get(HMIDataManager.PAGE_INDEX);

			// Gives an empty stream when the group or page has no entry, and keeps only direct
			// children of the scroll pane that are Gadget instances.
			return Stream.of(get(groupRow)).filter(t -> t != null).map(t -> t.get(pageRow)).filter(t -> t != null).flatMap(t -> Stream.of(t.getComponents())).filter(Gadget.class::isInstance).map(Gadget.class::cast).map(mapFunction);

		}

		public List<Integer> locate(Gadget gadget) {
			// Scans group keys 0 to size-1 and page keys 0 to count-1, so it relies on the keys
			// being contiguous; it returns [group, page] for the first pane whose direct children
			// contain the gadget, or null when none does.
			int tabsCount = size();
			for (int tabNo = 0; tabNo < tabsCount; tabNo++) {
				int panesCount = get(tabNo).size();
				for (int paneNo = 0; paneNo < panesCount; paneNo++) {
					if (Arrays.asList(get(tabNo).get(paneNo).getComponents()).contains(gadget))
						return Arrays.asList(tabNo, paneNo);
				}
			}
			return null;
		}
	}
}
