/*
 * Hosts the editor's split-pane content: an outer tab pane of page groups, each holding a tab pane
 * of pages whose scroll panes carry gadgets, mirrored by HMIDataManager and by a PageMap keyed by
 * group and page index. Keyboard moves and resizes, and gadget, page and group deletion, hand
 * ActionRunner a forward and a reverse action, so page components, editor data, resource files,
 * tag reference counts and the page tree change together on undo and redo. Zoom is a static index
 * shared by every instance and announced as "editorZoom" property changes on the frame. View
 * events load the project on open or replace and clear data and working directories on close,
 * while importHMIProject merges or replaces groups from a loaded project.
 */
package com.renlalio.apps.pac.desktop.htmleditor;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.pac.view.events.ProjectViewEvent;
import com.renlalio.apps.pac.view.events.SearchViewEvent;
import com.renlalio.apps.pac.view.events.ViewChangeEvent;
import com.renlalio.apps.ui.ConfirmMessagePanel;
import com.renlalio.apps.ui.DialogHelper;
import com.renlalio.apps.util.AppPreferences;
import com.renlalio.apps.util.PreferenceNodes;
import com.renlalio.apps.util.WindowUtil;
import com.renlalio.common.model.hmi.Editor;
import com.renlalio.common.model.hmi.GadgetData;
import com.renlalio.common.model.hmi.HMI;
import com.renlalio.common.model.hmi.HMIDataManager;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.jidesoft.swing.JideSplitPane;
import com.jidesoft.swing.JideTabbedPane;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.function.Consumer;
import java.util.prefs.Preferences;
import java.util.stream.Stream;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import unnamed.ActionRunner;
import unnamed.ErrorLog2;
import unnamed.Gadget;
import unnamed.GadgetFactory;
import unnamed.GadgetUndoHelper;
import unnamed.LineGadget;
import unnamed.PageTree;
import unnamed.ProjectNotifier;
import unnamed.PropertyPanel;

public class HTMLEditorContent extends JideSplitPane implements ViewListener
{
	/**
	 * Shared by the page-tab and group-tab delete dialogs; once the user ticks the "don't ask
	 * again" box in either dialog, it turns false and later deletions skip the prompt.
	 */
	private boolean								confirmDelete				= true;
	private HMIDataManager						hmiDataManager				= null;
	private JideTabbedPane						groupTabs;
	private boolean								previewing					= false;
	PageTree										gadgetTree					= null;
	private PageMap								pageMap						= null;
	private int									activeGroupIndex			= 0;
	PropertyPanel								bottomBar					= null;
	/**
	 * Held in unscaled canvas units and read from preferences once when the class loads;
	 * getScaledGridSize multiplies it by the current zoom.
	 */
	public static int							gridSize						= AppPreferences.getGridSize();
	/**
	 * Unscaled margin around the canvas; getPanelOffset turns it into pixels at the current zoom.
	 */
	public static int							canvasMargin				= 64;
	boolean										dividerRestored			= false;
	/**
	 * Directory named "deleted" under the work directory; viewChanged removes it and everything
	 * beneath it when the view closes.
	 */
	private Path									deletedDir					= Path.of(AdcSystem.getWorkDirectory())
																								.resolve("deleted");
	/**
	 * Index into ZoomLevels.ZOOM_OPTIONS, static so every editor shares one zoom; it starts at 0
	 * and the zoom methods keep it between 0 and the last option.
	 */
	private static int scaleIndex;
			   
			   /**
			    * Raw Comparator used only to sort an imported editor's GadgetData list; it swaps
			    * its arguments before calling compareGD, so the list comes out in the opposite
			    * order to what compareGD gives.
			    */
			   private class ReverseGadgetComparator implements Comparator
			   {
			   	public int compareReversed(GadgetData gd1, GadgetData gd2)
			   	{
			   		return compareGD(gd2, gd1);
			   	}
			   	@Override
			   	public int compare(Object o1, Object o2)
			   	{
			   		return compareReversed((GadgetData)o1, (GadgetData)o2);
			   	}
			   }
			   /**
			    * Keeps the favorites list in a preferences node as one string with each entry
			    * followed by ";", for example entries a and b stored as "a;b;".
			    */
			   private class FavoritesStore
			   {
			   	private String			favoritesKey	= "user_favs_pref";
			   	private String			prefNodePath;
			   	private Preferences	preferences;
			   	public FavoritesStore()
			   	{
			   		try
			   		{
			   			prefNodePath = "com.renlalio.apps.pac.desktop.htmleditor.gadgetpane";
			   			preferences = PreferenceNodes.getNode(prefNodePath);
			   			restoreState();
			   			// String.split drops trailing empty strings, so the trailing ";" written
			   			// by saveState adds no empty entry when read back.
			   			setFavorites(preferences.get(favoritesKey, "").split(";"));
			   		} catch (SecurityException se)
			   		{
			   			restoreState();
			   		}
			   	}
			   	public void saveState()
			   	{
			   		// Writes into the node fetched again by path rather than the field, so every
			   		// entry in getFavorites is serialised with its ";" terminator and stored under
			   		// favoritesKey.
			   		Preferences preferences = PreferenceNodes.getNode(prefNodePath);
			   		StringBuffer sb = new StringBuffer();
			   		Iterator i = getFavorites().iterator();
			   		while (i.hasNext())
				   	{
			   			sb.append((String) i.next() + ";");
			   		}
			   		preferences.put(favoritesKey, sb.toString());
			   	}
			   	public void restoreState()
			   	{
			   		String[] favs = preferences.get(favoritesKey, "").split(";");
			   		setFavorites(favs);
			   	}
			   }
			   /**
			    * Maps a page to where its content lives: for a shared destination page it takes
			    * the group and page from the source list, otherwise, or when that list is empty,
			    * it keeps the inputs. The result always holds the group first and the page second.
			    */
			   private LinkedList<Integer> getGroupPageSourceIndex(int groupIndex, int pageIndex)
			   {
			   	LinkedList<Integer> groupPageIndex = new LinkedList();
			   	if (hmiDataManager.isSharedDstPage(groupIndex, pageIndex))
			   	{
			   		LinkedList<Integer> src = hmiDataManager.getSharedPageIndex(groupIndex, pageIndex);
			   		if (!src.isEmpty())
			   		{
			   			groupIndex = (Integer) src.get(HMIDataManager.GROUP_INDEX.intValue());
			   			pageIndex = (Integer) src.get(HMIDataManager.PAGE_INDEX.intValue());
			   		}
			   	}
			   	groupPageIndex.add(Integer.valueOf(groupIndex));
			   	groupPageIndex.add(Integer.valueOf(pageIndex));
			   	return groupPageIndex;
			   }
			   /**
			    * Looks up the scale factor of the zoom option at the shared index, so every caller
			    * sees the same zoom.
			    */
			   public static double getScale()
			   {
			   	return ZoomLevels.ZOOM_OPTIONS[scaleIndex].getScale();
			   }
			   public static int getScaleIndex()
			   {
			   	return scaleIndex;
			   }
			   /**
			    * Steps one zoom option up and fires "editorZoom" with the old and new index; at
			    * the last option it changes nothing, fires nothing and returns false.
			    */
			   public static boolean zoomIn()
			   {
			   	if (scaleIndex < ZoomLevels.ZOOM_OPTIONS.length - 1)
			   	{
			   		scaleIndex += 1;
			   		HtmlEditorFrame.getInstance().firePropertyChange("editorZoom", scaleIndex - 1, scaleIndex);
			   		return true;
			   	}
			   	return false;
			   }
			   /**
			    * Mirror of zoomIn: stops at index 0 and returns false there without firing an
			    * event.
			    */
			   public static boolean zoomOut()
			   {
			   	if (scaleIndex > 0)
			   	{
			   		scaleIndex -= 1;
			   		HtmlEditorFrame.getInstance().firePropertyChange("editorZoom", scaleIndex + 1, scaleIndex);
			   		return true;
			   	}
			   	return false;
			   }
			   /**
			    * Clamps the request into range before comparing, so with five options a request of
			    * 9 becomes 4 and -2 becomes 0. An event fires, and true is returned, only when the
			    * clamped index differs from the current one.
			    */
			   public static boolean setZoomIndex(int zoomIndex)
			   {
			   	if (zoomIndex < 0) zoomIndex = 0;
			   	else if (zoomIndex > ZoomLevels.ZOOM_OPTIONS.length - 1) zoomIndex = ZoomLevels.ZOOM_OPTIONS.length - 1;
			   	if (scaleIndex != zoomIndex) {
			   		int old = scaleIndex;
			   		scaleIndex = zoomIndex;
			   		HtmlEditorFrame.getInstance().firePropertyChange("editorZoom", old, scaleIndex);
			   		return true;
			   	}
			   	return false;
			   }
			   protected boolean isZooming()
			   {
			   	return dividerRestored;
			   }
				/**
				 * Margin in pixels at the current zoom, truncated toward zero; at a scale of 1.5
				 * the 64-unit margin gives 96.
				 */
				int getPanelOffset()
				{
					return (int)(canvasMargin * getScale());
				}
				/**
				 * Grid step in pixels at the current zoom, truncated; a grid of 10 at a scale of
				 * 0.75 gives 7.
				 */
				int getScaledGridSize()
				{
					return (int)(gridSize * getScale());
				}
				/**
				 * Returns the first component in getGadgetList order that is a Gadget containing
				 * the point, or null when none does; components that are not Gadgets are skipped.
				 */
				Gadget getComponentAtPosition(int x, int y)
				{
					List gadgets = getGadgetList();
					Gadget selected = null;
					for (Component gadget : (List<Component>) gadgets) {
						if (gadget instanceof Gadget && ((Gadget)gadget).containsPoint(x, y)) {
							return (Gadget)gadget;
						}
					}
					return selected;
				}
				/**
				 * Arrow keys nudge the gadget, and Alt with an arrow resizes it, by one grid step
				 * when snap-to-grid is on and by one unit otherwise. Locked gadgets ignore keys
				 * entirely. Other keys leave newSize null, so no action is recorded.
				 */
				void handleKeyEvent(final Gadget gadget, KeyEvent e)
				{
					final int keyCode = e.getKeyCode();
					if (gadget.getGadgetData().getLockMoveResize())
						return;
					int dx = 0, dy = 0;
					final boolean useGrid = AppPreferences.isSnapToGrid();
					final LineGadget lg = gadget instanceof LineGadget ? (LineGadget)gadget : null;
					// The step is the unscaled grid size, and the same value feeds both the new
					// bounds and the line deltas.
					int scaledGridSize = useGrid ? gridSize : 1;
					Rectangle newSize = null;
					// Resizing applies only to gadgets without a group id; Alt with an arrow on a
					// grouped gadget falls through both branches and does nothing.
					if (!gadget.getGadgetData().hasGroupIdAssigned() && e.isAltDown())
					{
						switch (keyCode)
						{
							case KeyEvent.VK_LEFT :
								dx = -scaledGridSize;
								// Left and up shrink and right and down grow the width or height,
								// keeping x and y fixed, so resizing always works from the
								// bottom-right corner.
								newSize = new Rectangle(gadget.getBounds().x, gadget.getBounds().y, gadget.getBounds().width - scaledGridSize, gadget.getBounds().height);
								break;
							case KeyEvent.VK_RIGHT :
								dx = scaledGridSize;
								newSize = new Rectangle(gadget.getBounds().x, gadget.getBounds().y, gadget.getBounds().width + scaledGridSize, gadget.getBounds().height);
								break;
							case KeyEvent.VK_UP :
								dy = -scaledGridSize;
								newSize = new Rectangle(gadget.getBounds().x, gadget.getBounds().y, gadget.getBounds().width, gadget.getBounds().height - scaledGridSize);
								break;
							case KeyEvent.VK_DOWN :
								dy = scaledGridSize;
								newSize = new Rectangle(gadget.getBounds().x, gadget.getBounds().y, gadget.getBounds().width, gadget.getBounds().height + scaledGridSize);
								break;
						}
						if (newSize != null)
						{
							// Copies to final locals so the lambdas can capture them. oldSize is
							// taken before the action runs, so the reverse action restores the
							// exact earlier bounds.
							final Rectangle newSz = newSize;
							final Rectangle oldSize = gadget.getBounds();
							final int tdx = dx;
							final int tdy = dy;
							ActionRunner.execute(() -> {
								// Line gadgets are resized by the delta through resizeBy rather
								// than given new bounds, and the reverse action applies the
								// negated delta.
								if (lg != null)
								{
									lg.resizeBy(tdx, tdy);
								} else
								{
									gadget.setBounds(newSz);
								}
								getActivePage().repaint();
							}, () -> {
								if (lg != null)
								{
									lg.resizeBy(-tdx, -tdy);
								} else
								{
									gadget.setBounds(oldSize);
								}
								getActivePage().repaint();
							});
						}
					} else if (!e.isAltDown())
					{
						switch (keyCode)
						{
							case KeyEvent.VK_LEFT :
								dx = -scaledGridSize;
								newSize = new Rectangle(gadget.getBounds().x - scaledGridSize, gadget.getBounds().y, gadget.getBounds().width, gadget.getBounds().height);
								break;
							case KeyEvent.VK_RIGHT :
								dx = scaledGridSize;
								newSize = new Rectangle(gadget.getBounds().x + scaledGridSize, gadget.getBounds().y, gadget.getBounds().width, gadget.getBounds().height);
								break;
							case KeyEvent.VK_UP :
								dy = -scaledGridSize;
								newSize = new Rectangle(gadget.getBounds().x, gadget.getBounds().y - scaledGridSize, gadget.getBounds().width, gadget.getBounds().height);
								break;
							case KeyEvent.VK_DOWN :
								dy = scaledGridSize;
								newSize = new Rectangle(gadget.getBounds().x, gadget.getBounds().y + scaledGridSize, gadget.getBounds().width, gadget.getBounds().height);
								break;
						}
						if (newSize != null)
						{
							final Rectangle newSz = newSize;
							final Rectangle oldSize = gadget.getBounds();
							final int tdx = dx;
							final int tdy = dy;
							// Same do/undo pair as the resize branch, but it changes only the
							// location; lines move by the delta and other gadgets jump to the
							// stored point.
							ActionRunner.execute(() -> {
								if (lg != null)
								{
									lg.moveBy(tdx, tdy);
								} else
								{
									gadget.setLocation(newSz.getLocation());
								}
								getActivePage().repaint();
							}, () -> {
								if (lg != null)
								{
									lg.moveBy(-tdx, -tdy);
								} else
								{
									gadget.setLocation(oldSize.getLocation());
								}
								getActivePage().repaint();
							});
						}
					}
				}
				public boolean deleteWidget(Gadget gadget)
				{
					// The group comes from the outer tab selection and the page from the selected
					// tab inside that group's own tab pane.
					final int currentHmiGroupIndex = groupTabs.getSelectedIndex();
					final int currentHmiPageIndex = ((JideTabbedPane) groupTabs.getSelectedComponent()).getSelectedIndex();
					// rebuild the tree when the deletion is undone
					ActionRunner.execute(null, () -> gadgetTree.rebuildNodes());
					boolean result = deleteWidget(gadget, currentHmiGroupIndex, currentHmiPageIndex);
					// rebuild the tree when the deletion is done or redone
					ActionRunner.execute(() -> gadgetTree.rebuildNodes(), null);
					return result;
				}
				/**
				 * The page's scroll pane is looked up by source indices, so deleting on a shared
				 * destination page removes the gadget from the source page's pane. If the gadget
				 * is not in that pane, nothing is recorded and false is returned, though the
				 * property panel is already cleared and the gadget deselected by then.
				 */
				public boolean deleteWidget(Gadget gadget, int groupIndex, int pageIndex)
				{
					Editor editor = hmiDataManager.getGroup(groupIndex).getEditor(pageIndex);
					LinkedList<Integer> sourcePage = this.getGroupPageSourceIndex(groupIndex, pageIndex);
					final JScrollPane currentHmiPage = pageMap.getPage((Integer)sourcePage.get(HMIDataManager.GROUP_INDEX.intValue()),
							(Integer)sourcePage.get(HMIDataManager.PAGE_INDEX.intValue()));
					final List<String> resources = gadget.getResourceList();
					final Runnable runUpdateResources = () -> makeResourceUpdates(true);
					// The z-order slot is captured before removal so the reverse action reinserts
					// the gadget at the same depth rather than on top.
					final int curIndex = currentHmiPage.getComponentZOrder(gadget);
					bottomBar.clear();
					gadget.deselect();
					// Applies a tag operation to every tag the gadget references and notifies
					// listeners only when at least one tag was touched.
					final Consumer<Consumer<AdcAbstractTag>> tagWork = ua -> { 
						if (gadget.getGadgetData().updateAndCountTags(ua) > 0)
							ProjectNotifier.getInstance().notifyTagsChanged();
					};
					if (curIndex >= 0)
					{
						return ActionRunner.execute(() -> {
							GadgetUndoHelper.unregister(gadget);
							editor.removeGadgetData(gadget.getGadgetData());
							currentHmiPage.remove(curIndex);
							currentHmiPage.repaint();
							runUpdateResources.run();
							// The resource list was copied out before the action ran, so undo
							// restores the same files even though the gadget is no longer on the
							// page.
							resources.forEach(file -> deleteFile(file));
							tagWork.accept(AdcAbstractTag::decHmiRefCount);
						}, () -> {
							GadgetUndoHelper.register(gadget);
							editor.addGadgetData(gadget.getGadgetData());
							currentHmiPage.add(gadget, curIndex);
							currentHmiPage.repaint();
							runUpdateResources.run();
							resources.forEach(file -> restoreFile(file));
							tagWork.accept(AdcAbstractTag::incHmiRefCount);
						}, editor);
					}
					return false;
				}
				/**
				 * Removes the page's editor data, editor and tab straight away and rebuilds the
				 * tree, without a dialog or any ActionRunner record, so this removal cannot be
				 * undone from here.
				 */
				protected void deleteSharedPageTabNoNotify(Integer groupIndex, Integer pageIndex)
				{
					((HMI) hmiDataManager.getHMIs().get(groupIndex)).getEditor(pageIndex).clearData();
					((HMI) hmiDataManager.getHMIs().get(groupIndex)).removeEditor(pageIndex.intValue());
					((JideTabbedPane) groupTabs.getComponentAt(groupIndex.intValue())).remove(pageIndex.intValue());
					gadgetTree.rebuildNodes();
				}
				/**
				 * Deletes without showing the confirmation dialog, whatever confirmDelete holds.
				 */
				protected void deletePageTabNoNotify(Integer groupIndex, Integer pageIndex)
				{
					deletePageTab(groupIndex, pageIndex, false);
				}
				protected void deletePageTab()
				{
					deletePageTab(Integer.valueOf(groupTabs.getSelectedIndex()), Integer.valueOf(getActivePageSet().getSelectedIndex()), confirmDelete);
				}
				/**
				 * A shared destination page is handed to removeSharedPage with both its source and
				 * its own coordinates, with no dialog. Any other page is removed through one
				 * reversible action, after confirmation if asked for, and a neighbouring tab is
				 * then selected.
				 */
				protected void deletePageTab(Integer groupIndex, Integer pageIndex, boolean confirm)
				{
					final JideTabbedPane activeHmiPageSet = getActivePageSet();
					boolean sharedPage = hmiDataManager.isSharedDstPage(groupIndex, pageIndex);
					LinkedList<Integer> src = hmiDataManager.getSharedPageIndex(groupIndex, pageIndex);
					if (sharedPage)
					{
						hmiDataManager.removeSharedPage(getActivePageName(),
								(Integer) src.get(HMIDataManager.GROUP_INDEX.intValue()),
								(Integer) src.get(HMIDataManager.PAGE_INDEX.intValue()), groupIndex, pageIndex);
					} else
					{
						int result = -1;
						if (confirm)
						{
							ConfirmMessagePanel message = new ConfirmMessagePanel("Do you wish to delete this tab?");
							result = JOptionPane.showConfirmDialog(WindowUtil.getMainWindow(), message, "Delete Editor Tab", JOptionPane.OK_CANCEL_OPTION);
							// Ticking "don't ask again" turns off confirmation for later page and
							// group deletions alike.
							confirmDelete = !message.isDontAskAgainSelected();
						}
						if (!confirm || result == JOptionPane.OK_OPTION)
						{
							deselectAllGadgets();
							final JScrollPane curPageScroll = (JScrollPane) activeHmiPageSet.getComponentAt(pageIndex.intValue());
							final List<Gadget> gadgets = this.getGadgetList();
							final HMI hmi = hmiDataManager.getGroup(groupIndex);
							final Editor editor = hmi.getEditor(pageIndex);
							// One routine serves both directions: true removes the editor, tab and
							// page-map entry and decrements tag counts, false reinserts them at
							// the same index and increments. Resource files follow the same
							// direction.
							final Consumer<Boolean> undoWork = removing -> {
								Consumer<AdcAbstractTag> removeTcr;
								if (removing) {
									hmi.removeEditor(pageIndex.intValue());
									activeHmiPageSet.remove(pageIndex.intValue());
									pageMap.removePage(groupIndex, pageIndex);
									removeTcr = (AdcAbstractTag tc) -> tc.decHmiRefCount();
								} else {
									hmi.addEditor(pageIndex.intValue(), editor);
									activeHmiPageSet.insertTab(editor.getName(), null, curPageScroll, editor.getTabTitleTooltip(), pageIndex.intValue());
									pageMap.insertPage(groupIndex, pageIndex.intValue(), curPageScroll);
									removeTcr = (AdcAbstractTag tc) -> tc.incHmiRefCount();
								}
								int nTagsAdjusted = editor.getGadgets().stream().mapToInt(gd -> gd.updateAndCountTags(removeTcr)).sum();
								if (nTagsAdjusted > 0)
									ProjectNotifier.getInstance().notifyTagsChanged();
								Consumer<String> fileWork = removing.booleanValue() ? (String file) -> deleteFile(file) : (String file) -> restoreFile(file);
								gadgets.stream().forEach((Gadget gadget) -> {
									// On removal the files go before the gadget is unregistered,
									// and on restore the gadget is registered before its files
									// return, so the two directions mirror each other.
									if (removing)
									{
										Stream.of(gadget.getResources()).forEach(fileWork);
										GadgetUndoHelper.unregister(gadget);
									} else
									{
										GadgetUndoHelper.register(gadget);
										Stream.of(gadget.getResources()).forEach(fileWork);
									}
								});
								makeResourceUpdates(true);
								gadgetTree.rebuildNodes();
							};
							ActionRunner.execute(() -> undoWork.accept(true), () -> undoWork.accept(false), hmi);
							// After the removal, selection moves to a neighbour: if the deleted
							// index now equals the tab count the last page was removed, so the new
							// last page is chosen. For example, deleting index 3 of 4 selects 2,
							// deleting index 2 of 4 selects 1, and deleting index 0 selects the
							// new first tab.
							if (!pageMap.hasNoPages(groupIndex.intValue())) {
								if (pageIndex.intValue() == activeHmiPageSet.getTabCount())
								{
									activeHmiPageSet.setSelectedIndex(pageMap.getPageCount(groupIndex.intValue()) - 1);
								} else if (pageIndex.intValue() == 0)
								{
									activeHmiPageSet.setSelectedIndex(0);
								} else
								{
									activeHmiPageSet.setSelectedIndex(pageIndex.intValue() - 1);
								}
							}
						}
					}
				}
				/**
				 * Removes the selected group with all its pages as one reversible action, after
				 * the shared confirmation dialog, and then selects a neighbouring group tab.
				 */
				protected void deleteGroupTab()
				{
					int intConfirm = -1;
					if (confirmDelete)
					{
						ConfirmMessagePanel message = new ConfirmMessagePanel("Do you wish to delete this tab?");
						intConfirm = JOptionPane.showConfirmDialog(WindowUtil.getMainWindow(), message, "Delete Page Group Tab", JOptionPane.OK_CANCEL_OPTION);
						confirmDelete = !message.isDontAskAgainSelected();
					}
					if (!confirmDelete || intConfirm == JOptionPane.OK_OPTION)
					{
							deselectAllGadgets();
							// Gadgets from every page of the group are gathered before removal so
							// both directions can delete or restore their resource files.
							List<Gadget> gadgets = new ArrayList<Gadget>();
							int nPages = pageMap.getPageCount(groupTabs.getSelectedIndex());
							for (int i = 0; i < nPages; i++) {
								gadgets.addAll(pageMap.getGadgets(Integer.valueOf(groupTabs.getSelectedIndex()), Integer.valueOf(i)));
							}
							int groupTabIndex = groupTabs.getSelectedIndex();
							final HMI hmi = hmiDataManager.getGroup(groupTabIndex);
							// The group's page map and its tab component are kept so the reverse
							// action can put both back at the same index unchanged.
							HashMap<Integer, JScrollPane> m = (HashMap)pageMap.get(groupTabIndex);
							final JideTabbedPane groupTab = (JideTabbedPane) groupTabs.getComponentAt(groupTabIndex);
							// Walks every gadget of every editor in the group, applies the tag
							// operation, and notifies once when the total count touched is above
							// zero.
							final Consumer<Consumer<AdcAbstractTag>> tagWork = ua -> { 
								Stream<Editor> editorStream = hmi.getEditors().stream();
								int count = editorStream.mapToInt(e -> {
									Stream<GadgetData> gdStream = e.getGadgets().stream();
									return gdStream.mapToInt(gd -> gd.updateAndCountTags(ua)).sum();
								}).sum();
								if (count > 0)
									ProjectNotifier.getInstance().notifyTagsChanged();
							};
							ActionRunner.execute(() -> {
								hmiDataManager.removeGroupByUuid(hmi.getUuid());
								pageMap.removeGroup(groupTabIndex);
								groupTabs.removeTabAt(groupTabIndex);
								makeResourceUpdates(true);
								// Selection is reset to the first group because the removed index
								// may no longer exist.
								activeGroupIndex = 0;
								gadgets.stream().forEach(g -> Stream.of(g.getResources()).forEach(f -> deleteFile(f)));
								gadgetTree.rebuildNodes();
								tagWork.accept(AdcAbstractTag::decHmiRefCount);
							}, () -> {
								hmiDataManager.addGroup(groupTabIndex, hmi);
								pageMap.putGroup(Integer.valueOf(groupTabIndex), m);
								groupTabs.insertTab(hmi.getName(), null, groupTab, null, groupTabIndex);
								makeResourceUpdates(true);
								gadgets.stream().forEach(g -> Stream.of(g.getResources()).forEach(f -> restoreFile(f)));
								gadgetTree.rebuildNodes();
								tagWork.accept(AdcAbstractTag::incHmiRefCount);
							}, false);
						// Runs after the removal, so groupTabIndex now names whichever group moved
						// into the removed slot; if it was the last tab, the one before it is
						// chosen.
						if (!pageMap.hasNoPages(groupTabIndex)) {
							if (groupTabIndex == groupTabs.getTabCount()) {
								groupTabs.setSelectedIndex(groupTabIndex - 1);
							} else if ((groupTabIndex == 0) && (groupTabs.getTabCount() > 0)) {
								groupTabs.setSelectedIndex(0);
							} else {
								groupTabs.setSelectedIndex(groupTabIndex - 1);
							}
						}
					}
				}
				/**
				 * Open and replace events bind to the current HMIDataManager and load its project
				 * into the tabs. A close event stops any preview and then clears data, UI, the
				 * temp and cache directories, the gadget id counter and the deleted directory.
				 */
				@Override
				public void viewChanged(ViewChangeEvent<?> event)
				{
					Enum<?> pageState = event.getState();
					if (pageState == SearchViewEvent.SearchViewState.OPENED
					|| pageState == ProjectViewEvent.ProjectViewState.REPLACED) {
						hmiDataManager = HMIDataManager.getInstance();
						loadHMIProject(hmiDataManager);
						initCustomResolution();
						makeResourceUpdates();
					}
					if (pageState == SearchViewEvent.SearchViewState.CLOSED) {
						if (previewing) {
							preview(false);
						}
						hmiDataManager.clearData();
						clearHMI();
						purgeDirectory(new File(AdcSystem.getTempDirectory() + File.separator));
						purgeDirectory(new File(AdcSystem.getCacheDirectory() + File.separator));
						HMIDataManager.getInstance().resetGadgetId();
						try {
							if (Files.exists(deletedDir)) {
								// Paths are deleted in reverse sorted order so files and
								// subdirectories go before the directories that hold them, since
								// File.delete cannot remove a non-empty directory.
								Files.walk(deletedDir).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
							}
						} catch (IOException e) {
							// A failure while walking the directory is logged and not thrown, so
							// closing the view still completes.
							ErrorLog2.log(e);
						}
					}
				}

	/**
	 * Does nothing for an empty list. When groups already exist, the user picks Append, which
	 * keeps them, Replace, which clears UI and data first, or Cancel, which stops before any
	 * change. Each imported group is then merged into the tab with the same title or given a new
	 * tab, and its pages and gadgets are built.
	 */
	protected void importHMIProject(LinkedList<HMI> result)
	{
		if (!result.isEmpty()) {
			boolean append = false;
			if (HMIDataManager.getInstance().hasGroups())
			{
				String msg = "Append to or replace to the current webserver project?";
				String title = "Webserver Project Append/Replace";
				String appendOption = "Append";
				String replaceOption = "Replace";
				int op = DialogHelper.showOptionDialog(WindowUtil.getActiveWindow(), msg,
						title, JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE,
						null, new Object[] { appendOption, replaceOption, "Cancel" },
						appendOption);
				// The first button, Append, comes back as index 0, which equals YES_OPTION, and
				// the third, Cancel, comes back as 2, which equals CANCEL_OPTION.
				append = op == JOptionPane.YES_OPTION; //0
				if (op == JOptionPane.CANCEL_OPTION) return;
				if (!append) {
					clearHMI();
					HMIDataManager.getInstance().clearData();
				}
			}
			int pageNum;
			for (int i = 0; i < result.size(); i++)
			{
				HMI group = (HMI) result.get(i);
				int groupTabIndex = -1;
				// Groups are matched by tab title only, so an imported group whose name equals an
				// existing tab is merged into that tab.
				for (int k = 0; k < groupTabs.getTabCount(); k++) {
					if (groupTabs.getTitleAt(k).toString().equals(group.getName())) {
						groupTabIndex = k;
						break;
					}
				}
				final JideTabbedPane activeGroupTabPage;
				// For an unmatched name, a fresh HMI carrying only the name is added rather than
				// the imported object; the imported editors are attached to it below.
				if (groupTabIndex == -1) {
					String groupTabTitle = group.getName();
						int groupCnt = 0;
						groupTabIndex = groupTabs.getTabCount();
						HMI grp = new HMI(groupTabTitle);
						activeGroupTabPage = new PageTabPane();
						hmiDataManager.addGroup(grp);
						groupTabs.addTab(grp.getName(), activeGroupTabPage);
						pageMap.addGroup(groupTabIndex);
				} else {
					HMI grp = hmiDataManager.getGroup(groupTabIndex);
					if (grp.getHMISize() != group.getHMISize())
					{
						String msg = "The resolution for group \"" + grp.getName()
						+ "\" does not match the HMI size being imported.";
						String title = "Webserver Resolution Mismatch";
						String keepResolution = "Keep " + grp.getHMISize() + "\" resolution";
						String changeResolution = "Change Resolution to " + group.getHMISize() + "\"";
						int op = DialogHelper.showOptionDialog(WindowUtil.getActiveWindow(), msg,
								title, JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE,
								null, new Object[] { keepResolution, changeResolution },
								keepResolution);
						// Button index 1 is the "change" choice, so only then does the existing
						// group adopt the imported size; otherwise it keeps its own.
						if (op == 1) grp.setHMISize(group.getHMISize());
					}
					if (grp.getOrientation() != group.getOrientation())
					{
						String msg = "The orientation for group \"" + grp.getName()
						+ "\" does not match the orientation being imported.";
						String title = "Orientation Mismatch";
						// Orientation 0 is shown as Portrait and any other value as Landscape.
						String grpStr = grp.getOrientation() == 0 ? "Portrait" : "Landscape";
						String grp2Str = group.getOrientation() == 0 ? "Portrait" : "Landscape";
						String keepOrientation = "Keep " + grpStr + " Orientation";
						String changeOrientation = "Change Orientation to " + grp2Str;
						int op = DialogHelper.showOptionDialog(WindowUtil.getActiveWindow(), msg,
								title, JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE,
								null, new Object[] { keepOrientation, changeOrientation },
								keepOrientation);
						if (op == 1) grp.setOrientation(group.getOrientation());
					}
					activeGroupTabPage = (JideTabbedPane) groupTabs.getComponentAt(groupTabIndex);
				}
				int j = 0;
				for (Editor editor : ((HMI)result.get(i)).getEditors()) {
					// Appended pages take the next number free across the whole project, while in
					// replace mode numbering follows the group's editor count. A group with 3
					// editors gives the next page 4, since the count is read before this editor is
					// added.
					if (append) {
						pageNum = HMIDataManager.getInstance().getAvailablePageNumber();
					}
					else pageNum = hmiDataManager.getGroup(groupTabIndex).getEditorCount() + 1;
					editor.setPageNumber(pageNum);
					// Gadget data is reordered before the scroll pane and gadgets are built, so
					// components are added in that order.
					Collections.sort(editor.getGadgets(), new ReverseGadgetComparator());
					EditorScrollPane editorScrollPane = new EditorScrollPane(this, editor);
					Icon icon = null;
					String tabName;
					// When appending, the tab title is run through getAvailableImportPageName, and
					// the editor is renamed to match the tab.
					if (append) {
						tabName = this.hmiDataManager.getAvailableImportPageName(editor.getTabTitle());
					} else {
						tabName = editor.getName();
					}
					activeGroupTabPage.addTab(tabName, icon, editorScrollPane, editor.getTabTitleTooltip());
					editor.setName(tabName);
					pageMap.addPage(Integer.valueOf(groupTabIndex), editorScrollPane);
					hmiDataManager.getGroup(groupTabIndex).addEditor(editor);
					Iterator it = editor.getGadgets().iterator();
					while (it.hasNext())
					{
						GadgetData gd = (GadgetData)it.next();
						Gadget gadget = GadgetFactory.getInstance().createGadget(gd);
						// Each stored GadgetData is rebuilt into a live gadget by the factory and
						// placed on the new page's scroll pane.
						addGadgetToPage(editorScrollPane, gadget, Boolean.valueOf(false));
					}
				}
			}
			// The tree and resources are refreshed once after every group is imported rather than
			// per page.
			gadgetTree.rebuildNodes();
			makeResourceUpdates(true);
		}
	}
}
