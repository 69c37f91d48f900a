/*
 * Provides the page editor for HMI groups as a split pane in which each group tab holds page tabs,
 * and each page is a scroll pane whose child components are the gadgets. addGadget and
 * replaceGadget change a page and its Editor data through ActionRunner, so each change has a
 * matching reverse step for undo. HTML export loads the shared PageSelection with the gadgets
 * visible on one page and passes it to HtmlPageBuilder. A full export then copies resources, lists
 * the editor_files paths and builds a web archive. Browser callbacks keep the preview in step with
 * the page tabs, and palette favorites are stored in preferences.
 */
package com.renlalio.apps.pac.desktop.htmleditor;
import com.renlalio.apps.pac.launcher.BackgroundTaskManager;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.undo.UndoEdit;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.apps.util.AppPreferences;
import com.renlalio.apps.util.PreferenceNodes;
import com.renlalio.common.model.hmi.Editor;
import com.renlalio.common.model.hmi.GadgetData;
import com.renlalio.common.model.hmi.HMI;
import com.renlalio.common.model.hmi.HMIDataManager;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.data.NetCodec;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideSplitPane;
import com.jidesoft.swing.JideTabbedPane;
import com.teamdev.jxbrowser.browser.callback.input.PressMouseCallback;
import com.teamdev.jxbrowser.browser.event.ConsoleMessageReceived;
import com.teamdev.jxbrowser.js.ConsoleMessage;
import com.teamdev.jxbrowser.navigation.event.NavigationStarted;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.prefs.Preferences;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import unnamed.ErrorLog2;
import unnamed.GadgetPalette;
import unnamed.PropertyPanel;
import unnamed.WebArchiveBuilder;
import unnamed.GadgetTransferHandler;
import unnamed.Gadget;
import unnamed.GadgetComponent;
import unnamed.GadgetKind.Category;
import unnamed.GadgetKind.GadgetType;
import unnamed.GadgetFactory;
import unnamed.GadgetUndoHelper;
import unnamed.InitializableGadget;
import unnamed.CornerMarkerBorder;
import unnamed.ActionRunner;
import unnamed.PageTree;
import unnamed.ProjectNotifier;

/**
 * Group and page indices given by the view are mapped through getGroupPageSourceIndex to the page
 * that actually holds the components, because pages can be shared between groups.
 */
public class HTMLEditorContent extends JideSplitPane implements ViewListener {
	/**
	 * convertToHTML reloads and dereferences this shared PageSelection on every export, so it must
	 * be set before any page is converted.
	 */
	private PageSelection overlayHandler = null;
	private boolean debugLogging = false;// Enable to print browser console messages
	/**
	 * When true, the next navigation event is used up without changing the selected tab, and the
	 * flag is then cleared.
	 */
	private boolean pendingUpdate = false;
	private com.renlalio.common.model.hmi.HMIDataManager hmiDataManager = null;
	private JideTabbedPane groupTabs;
	GadgetTransferHandler gadgetController = null;

	/**
	 * The page tab follows browser navigation only while this is true.
	 */
	private boolean previewing = false;
	private GadgetPaneUi pageListener;
	PageTree gadgetTree = null;
	private LayoutPreferences favoritesStore;
	private FavoritesStore favorites;
	private PageMap pageMap = null;
	/**
	 * canvasOffset and canvasSize are in zoomed pixels; calculateGadgetsInPanelView divides both
	 * by the scale to get the visible area in gadget coordinates.
	 */
	Point canvasOffset = new Point();
	Dimension canvasSize = new Dimension();
	PropertyPanel bottomBar = null;
	/**
	 * Added to browser click coordinates before the active page is hit-tested, so a browser point
	 * maps onto the page's components.
	 */
	public static int canvasMargin = 64;
	/**
	 * Maps a group index to file names; the page builder reads it through
	 * PageSelection.getPageGroups.
	 */
	private Map<Integer, List<String>> pageGroups = new HashMap<Integer, List<String>>();
	private GadgetComparator gadgetComparator = null;
	/**
	 * Set to true only while updateAllSharedTabNameReferences renames tabs, and cleared straight
	 * after.
	 */
	boolean restoring = false;
	
	/**
	 * Stores the FAVORITES category as one semicolon-joined string under favoritesKey in the
	 * preference node.
	 */
	private class FavoritesStore {
		private String favoritesKey = "user_favs_pref";
		private Preferences preferences;
		private String prefNodePath;

		public FavoritesStore() {
			try {
				prefNodePath = "com.renlalio.apps.pac.desktop.htmleditor.gadgetpane";
				preferences = PreferenceNodes.getNode(prefNodePath);
				restoreState();
				// A missing key gives "", which splits to [""]; setFavorites skips empty names, so
				// the favorites list ends up empty.
				String favorites = this.preferences.get(favoritesKey, "");
				setFavorites(favorites.split(";"));
			} catch (SecurityException e) {
				restoreState();
			}
		}

		/**
		 * Writes a trailing delimiter after each name: favorites [A, B] give "A;B;", and
		 * split(";") drops the trailing empty piece, so restoring gives [A, B] again.
		 */
		public void saveState() {
			Preferences preferences = PreferenceNodes.getNode(prefNodePath);
			String fav = "";
			StringBuffer buffer = new StringBuffer();
			Iterator<String> it = getFavorites().iterator();
			while (it.hasNext()) {
				buffer.append(it.next() + ";");// use a delimiter
			}
			fav = buffer.toString();
			preferences.put(favoritesKey, fav);
		}

		/**
		 * Replaces the whole FAVORITES category with the stored names, because setFavorites clears
		 * it first.
		 */
		public void restoreState() {
			String favorites = preferences.get(favoritesKey, "");
			setFavorites(favorites.split(";"));
		}
	}
	
	/**
	 * Adds a gadget of the given type at a view point as one compound undo step. group and tab are
	 * view indices. When gadgetData is given, it replaces the new gadget's data but keeps the
	 * freshly created id and starts deselected. The gadget is returned.
	 */
	public Gadget addGadget(final Point point, final GadgetType type, boolean b, GadgetData gadgetData, int group, int tab) {
		if (isZooming()) {
			double s = getScale();
			// Changes the caller's Point in place. With scale 2, the point (200, 100) becomes
			// (100, 50) in unzoomed page coordinates.
			point.setLocation((int)Math.round(point.x/s), (int)Math.round(point.y/s));
		}
		final Gadget gadget = GadgetFactory.getInstance().createGadgetAt(point, type);
		if (gadgetData != null) {
			// The incoming data takes the id of the newly created gadget, so a copied data object
			// cannot bring a second gadget with the same id.
			gadgetData.setGadgetId(gadget.getGadgetData().getGadgetId());
			gadgetData.setSelected(false);
			gadget.setGadgetData(gadgetData);
		}

		if (gadget instanceof InitializableGadget) {
			((InitializableGadget) gadget).initialize();
		}

		// The page pane is looked up by source indices, but the Editor is taken from the view
		// group and tab as given.
		LinkedList<Integer> p = getGroupPageSourceIndex(group, tab);
		final JScrollPane pane = pageMap.getPage(p.get(HMIDataManager.GROUP_INDEX), p.get(HMIDataManager.PAGE_INDEX));
		final Editor editor = hmiDataManager.getGroup(group).getEditor(tab);
		// Shared by the undo step and by the step registered with REDO_AND_UNDO, so resources are
		// refreshed and the page is repainted after either change.
		final Runnable notify = () -> {
			this.makeResourceUpdates(true);
			pane.repaint();
		};

		// Everything up to endCompound is grouped into one undo step, including the deselection of
		// the other gadgets.
		UndoManager.beginCompound();
		this.bottomBar.stopEditing();
		
		// Applies an action to each tag the gadget references and fires tagsChanged only when at
		// least one tag was counted, so a gadget without tags raises no event.
		final Consumer<Consumer<AdcAbstractTag>> function = (action) -> {
			int changed = gadget.getGadgetData().updateAndCountTags(action);
			if (changed > 0) ProjectNotifier.getInstance().fireTagsChanged();
		};

		// The first lambda adds the gadget, its data, its background image file and its tag
		// references. The second lambda reverses each of these and deletes the image file again.
		ActionRunner.perform(() -> {
			GadgetUndoHelper.register(gadget);
			this.addGadgetToPage(pane, gadget, b);
			editor.addGadgetData(gadget.getGadgetData());
			this.restoreFile(gadget.getBackgroundImageName());
			function.accept(tag -> tag.incHmiRefCount());
		}, () -> {
			GadgetUndoHelper.unregister(gadget);
			pane.remove(gadget);
			editor.removeGadgetData(gadget.getGadgetData());
			if (gadget.isSelected()) {
				gadget.deselect();
				// The property panel is cleared only when the page is on screen.
				if (pane.isShowing()) {
					this.bottomBar.clearSelection();
				}
			}
			notify.run();
			this.deleteFile(gadget.getBackgroundImageName());
			function.accept(tag -> tag.decHmiRefCount());
		}, editor);

		gadget.setBorder(new CornerMarkerBorder(AppPreferences.getSelectionColor(), 0));
		
		// Registered with the REDO_AND_UNDO policy, so the refresh and repaint run in both
		// directions.
		ActionRunner.performWithPolicy(() -> notify.run(), UndoEdit.REDO_AND_UNDO, editor);
		// Clears the existing selection inside the same compound step.
		this.getSelectedGadgets().forEach(g -> {
			g.deselect();
		});
		
		UndoManager.endCompound();

		return gadget;
	}
	
	/**
	 * Puts the gadget on the page at component index 3, then reads the index back and stores it in
	 * the GadgetData. The stored value is the z-order that GadgetComparator later uses to sort
	 * gadgets for export.
	 */
	private void addGadgetToPage(JScrollPane iconsPane, Gadget gadget, Boolean repaint) {
		iconsPane.add(gadget);
		final String gadgetId = gadget.getGadgetId();
		gadget.initGadgetId(gadgetId);
		if (repaint) iconsPane.repaint();
		GadgetData data = gadget.getGadgetData();
		iconsPane.setComponentZOrder(gadget, 3);
		int zOrder = iconsPane.getComponentZOrder(gadget);
		data.setZOrder(zOrder);
		addListenersGadget(gadget);
	}
	
	/**
	 * Swaps one gadget for another on the active page. The new gadget takes the old one's size and
	 * its position in the editor's gadget list.
	 */
	private void replaceGadget(Gadget oldGadget, Gadget newGadget) {
		JScrollPane pane = this.getActivePage();
		Editor editor = this.getActiveEditor();
		// The index is captured once before either step runs, so redo and undo both put the data
		// back at the same list position.
		int index = editor.getGadgets().indexOf(oldGadget.getGadgetData());
		
		// The same exchange serves both directions; undo calls it with the two gadgets swapped.
		BiConsumer<Gadget, Gadget> exchange = (gOld, gNew) -> {
			pane.remove(gOld);
			GadgetUndoHelper.unregister(gOld);
			this.addGadgetToPage(pane, gNew, true);
			gNew.setSize(gOld.getSize());
			GadgetUndoHelper.register(gNew);
			editor.removeGadgetData(gOld.getGadgetData());
			editor.addGadgetData(index, gNew.getGadgetData());
			// Null indices make convertToHTML use the current group and page, so an open preview
			// shows the replacement.
			if (this.isInPreviewMode()) this.convertToHTML(null, null, this.getActivePageName(), null);
			this.makeResourceUpdates(true);
			this.bottomBar.clearSelection();
			this.gadgetTree.rebuildNodes();
		};
		
		ActionRunner.perform(() -> exchange.accept(oldGadget, newGadget), () -> exchange.accept(newGadget, oldGadget), editor);
		// The new gadget is selected after the action runs, in both the page and the property
		// panel.
		newGadget.select();
		this.bottomBar.selectWidget(newGadget);
	}
	
	/**
	 * Exports every page. Files are cleaned and resources updated once up front, and each page is
	 * then converted with cleanFiles false, so this work is not repeated for every page.
	 * Afterwards the editor_files paths are written to a list and the web files folder is packed
	 * into projectName's web.arch.
	 */
	public void convertAllPagesToHTML(String projectName) {
		this.cleanNonImageFiles();
		this.makeResourceUpdates();
		int groupCount = groupTabs.getTabCount();
		for (int sourceGroup = 0; sourceGroup < groupCount; sourceGroup++) {
			int tabCount = getGroupByIndex(sourceGroup).getTabCount();
			for (int sourceTab = 0; sourceTab < tabCount; sourceTab++) {
				// Each page is exported into its own view group, while the content is read from
				// the page its view indices map to.
				Integer targetGroup = sourceGroup;
				Integer targetTab = sourceTab;
				LinkedList<Integer> p = getGroupPageSourceIndex(sourceGroup, sourceTab);
				final int index = p.get(HMIDataManager.GROUP_INDEX);
				final int tab = p.get(HMIDataManager.PAGE_INDEX);
				convertToHTML(index, tab, getGroupByIndex(index).getTitleAt(tab), targetGroup, false);
			}
		}
		
		try {
			String sourcePath = AdcSystem.getWebRootPath();
			Path start = Paths.get(sourcePath);
			// The list file is written into the web root with a Windows-style separator.
			// try-with-resources closes it even if the walk throws.
			try (FileWriter fw = new FileWriter(sourcePath + "\\advwebfiles.txt")) {
				java.nio.file.Files.walkFileTree(start, new SimpleFileVisitor<Path>() {		
					@Override
					public FileVisitResult visitFile(Path p, BasicFileAttributes arg1) {
						FileVisitResult r = FileVisitResult.CONTINUE;
						try {
							String editorFilesFolder = "editor_files";
							String path = p.toString();
							// Only files whose full path contains editor_files are listed. Each
							// path is made relative to the web files path and its backslashes are
							// changed to forward slashes.
							if (path.indexOf(editorFilesFolder) != -1) {
								path = p.toString().replace(AdcSystem.getWebFilesPath(), "");
								// The regex "\\\\" matches one literal backslash.
								path = path.replaceAll("\\\\", "/");
								fw.write(path + "\n");
							}	
						}
						catch (IOException e) {
							ErrorLog2.log(e);
						}
						return r;
					}
				});
				fw.flush();
				fw.close();
			}
			
			WebArchiveBuilder archiver = new WebArchiveBuilder(AdcSystem.getWebFilesPath(), projectName + "\\web.arch");
			archiver.build();
		}
		catch (Exception ex) {
			ErrorLog2.log(ex);
		}
	}
	
	private void convertToHTML(Integer sourceGroup, Integer sourceTab, String pageName, Integer targetGroup) {
		convertToHTML(sourceGroup, sourceTab, pageName, targetGroup, true);
	}
	
	/**
	 * A null source group or tab means the currently selected one, and a null target group
	 * defaults to the source group. selectSource must run before the builder gets the selection,
	 * because it recomputes the gadgets and group settings.
	 */
	private void convertToHTML(Integer sourceGroup, Integer sourceTab, String pageName, Integer targetGroup, boolean cleanFiles) {
		if (cleanFiles) {
			this.cleanNonImageFiles();
			this.makeResourceUpdates();
		}
		if (sourceGroup == null) {
			sourceGroup = groupTabs.getSelectedIndex();
		}
		if (sourceTab == null) {
			sourceTab = getActivePageSet().getSelectedIndex();
		}
		if (targetGroup == null) {
			targetGroup = sourceGroup;
		}
		overlayHandler.selectSource(sourceGroup, sourceTab);
		overlayHandler.setTargetGroup(targetGroup);
		HtmlPageBuilder.getInstance().setContent(overlayHandler);
		HtmlPageBuilder.getInstance().generatePage();
	}

	/**
	 * Copies each group's files from the resources folder into a web subfolder named after the
	 * group, with underscores changed to spaces, so "Main_Area" becomes "Main Area". A file is
	 * copied only when its source exists and the destination does not, so existing files are never
	 * overwritten.
	 */
	private void copyHtmlResourceFiles(Map<Integer, List<String>> fileNames) {
		String backupFileName = null;
		String targetFileName = null;
		for (Integer key : fileNames.keySet()) {
			Integer group = key;
			List<String> imageNames = fileNames.get(group);
			String folder = formatForURL(HMIDataManager.getInstance().getGroup(group).getName());
			for (String imageName : imageNames) {
				File sourceFile = new File(AdcSystem.getResourcesPath(), imageName);
				File destinationFile = new File(AdcSystem.getWebFilesPath() + File.separator + folder, imageName);
				try {
					if (sourceFile.exists() && !destinationFile.exists() &&
							imageName != null && !"".equals(imageName)) {
						FileUtils.copyFile(sourceFile, destinationFile);
					}
				} catch (IOException ex) {
					ErrorLog2.log(ex);
				}
			}
		}
	}

	/**
	 * Same copy rule as copyHtmlResourceFiles, but the files go straight into the web files root.
	 */
	private void copyCommonResourceFiles(List<String> names) {
		String backupFileName = null;
		String targetFileName = null;
		for (String imageName : names) {
			File sourceFile = new File(AdcSystem.getResourcesPath(), imageName);
			File destinationFile = new File(AdcSystem.getWebFilesPath(), imageName);
			try {
				if (sourceFile.exists() && !destinationFile.exists() &&
						imageName != null && !"".equals(imageName)) {
					FileUtils.copyFile(sourceFile, destinationFile);
				}
			} catch (IOException ex) {
				ErrorLog2.log(ex);
			}
		}
	}

	/**
	 * First collects the paths of the default web files relative to their folder, then copies any
	 * that are missing into the web files folder. If the walk fails, that failure is dropped and
	 * whatever was collected so far is still copied.
	 */
	private void copyDefaultWebResourceFiles() {
		List<String> names = new ArrayList<String>();
		String backupFileName = null;
		String targetFileName = null;
		Path start = Paths.get(AdcSystem.getDefaultWebFilesPath());
		try {
			java.nio.file.Files.walkFileTree(start, new SimpleFileVisitor<Path>() {		
				@Override
				public FileVisitResult visitFile(Path p, BasicFileAttributes arg1) {
					FileVisitResult r = FileVisitResult.CONTINUE;
					try {
						String defaultFilesFolder = "default_web_files";
						String path = p.toString();
						// Only paths containing default_web_files are collected; backslashes are
						// changed to forward slashes as in the export list.
						if (path.indexOf(defaultFilesFolder) != -1) {
							path = p.toString().replace(AdcSystem.getDefaultWebFilesPath(), "");
							path = path.replaceAll("\\\\", "/");
							names.add(path);
						}	
					}
					catch (Exception ex) {
						ErrorLog2.log(ex);
					}
					return r;
				}
			});
		}
		catch (Exception ex) {
		}
		
		for (String imageName : names) {
			File sourceFile = new File(AdcSystem.getDefaultWebFilesPath(), imageName);
			File destinationFile = new File(AdcSystem.getWebFilesPath(), imageName);
			try {
				if (sourceFile.exists() && !destinationFile.exists() &&
						imageName != null && !"".equals(imageName)) {
					FileUtils.copyFile(sourceFile, destinationFile);
				}
			} catch (IOException ex) {
				ErrorLog2.log(ex);
			}
		}
	}

	/**
	 * Builds the preview address for a page: the encoded name goes between the context "/" and
	 * ".html" on localhost, at the provisioning server's port. Returns null if the URI cannot be
	 * parsed.
	 */
	private URI buildURL(String fileName, boolean abbr) {
		URI uri = null;
		try {
			String enc = NetCodec.encode(fileName);
			uri = new URI("http://localhost:" + getPort(abbr) + getContext(abbr) + enc + ".html");
		} catch (URISyntaxException e) {
			ErrorLog2.log(e);
		}
		return uri;
	}

	private int getPort(boolean abbr) {
		AdcSystem.ServerType type = AdcSystem.ServerType.PROVISION;
		return BackgroundTaskManager.getInstance().getPort(type);
	}

	private String getContext(boolean abbr) {
		return "/";
	}

	/**
	 * Changes only underscores to spaces; other characters are left as they are.
	 */
	private String formatForURL(String s) {
		return s.replace("_", " ");
	}

	/**
	 * Returns the gadgets that overlap the visible canvas area, sorted by z-order. A null editor
	 * index means the active page, and a missing page gives an empty list. Example: scale 2,
	 * offset (100, 40) and size 800x600 give x 50..450 and y 20..320. A gadget at x 30 with width
	 * 40 still counts, because its right edge at 70 passes 50.
	 */
	private ArrayList<Gadget> calculateGadgetsInPanelView(Integer indexHmi, Integer indexEditor) {
		ArrayList<Gadget> gadgets = new ArrayList<Gadget>();
		JScrollPane pageToConvert = null;
		if (indexEditor == null) {
			pageToConvert = getActivePage();
		}
		else {
			LinkedList<Integer> p = getGroupPageSourceIndex(indexHmi, indexEditor);
			pageToConvert = pageMap.getPage(p.get(HMIDataManager.GROUP_INDEX), p.get(HMIDataManager.PAGE_INDEX));
		}
		if (pageToConvert == null) {
			return gadgets;
		}
		
		double scale = getScale();
		ArrayList<Gadget> editorObjects = getEditorObjects(pageToConvert);

		Point p = this.canvasOffset.getLocation();	
		Point OF = new Point((int)(p.x/scale), (int)(p.y/scale));
		Dimension DM  = new Dimension((int)(this.canvasSize.getSize().width/scale), (int)(this.canvasSize.getSize().height/scale));
		int xleft = OF.x;
		int xright = OF.x + DM.width;
		int ytop = OF.y;
		int ybottom = OF.y + DM.height;

		for (Gadget gadget : editorObjects) {
			Rectangle bounds = gadget.getBounds();
			// The tests are strict, so a gadget with zero width or height that lies exactly on the
			// left or top edge is left out.
			if (((bounds.x < xright && bounds.x > xleft) || (bounds.x < xright && bounds.x + bounds.width > xleft)) &&
					((bounds.y < ybottom && bounds.y > ytop) || (bounds.y < ybottom && bounds.y + bounds.height > ytop))) {
				// BITMAP_CUSTOM_STATIC gadgets are put first. Collections.sort is stable, so they
				// stay ahead only of gadgets with the same z-order.
				if (gadget.getGadgetType() == GadgetType.BITMAP_CUSTOM_STATIC) {
					gadgets.add(0, gadget);
				}
				else {
					gadgets.add(gadget);
				}
			}
		}
		Collections.sort(gadgets, gadgetComparator);
		return gadgets;
	}

	/**
	 * Looks only at the direct children of the pane and keeps those that are Gadgets, in component
	 * order.
	 */
	private ArrayList<Gadget> getEditorObjects(JScrollPane editorView) {
		ArrayList<Gadget> convertedEditorObjects = new ArrayList<Gadget>();
		final Component[] editorObjects = editorView.getComponents();
		for (int ii = 0; ii < editorObjects.length; ii++) {
			if (editorObjects[ii] instanceof Gadget) {
				convertedEditorObjects.add((Gadget)editorObjects[ii]);
			}
		}
		return convertedEditorObjects;
	}
	
	/**
	 * Works on a copy, so the caller's list is not changed. It keeps only gadgets whose definition
	 * equals the BUTTON_RADIO_GROUP name.
	 */
	private ArrayList<Gadget> separateRadioButtons(ArrayList<Gadget> canvasGadgets) {
		ArrayList<Gadget> radioButtonGadgets = new ArrayList<Gadget>(canvasGadgets);
		radioButtonGadgets.removeIf(p -> !GadgetType.BUTTON_RADIO_GROUP.getName().equals(p.getGadgetData().getDefinition()));
		return radioButtonGadgets;
	}

	/**
	 * Orders by z-order ascending; the boxed compareTo avoids the overflow that subtracting the
	 * two values could cause.
	 */
	private int compareGD(GadgetData g0, GadgetData g1) {
		return Integer.valueOf(g0.getZOrder()).compareTo(Integer.valueOf(g1.getZOrder()));
	}

	/**
	 * Unlike calculateGadgetsInPanelView, this ignores the viewport and does not sort; a null pane
	 * gives an empty list.
	 */
	ArrayList<Gadget> calculateGadgetsOnCanvas(JScrollPane pane) {
		ArrayList<Gadget> gadgets = new ArrayList<Gadget>();
		if (pane == null) {
			return gadgets;
		}

		for (final Gadget gadget : getEditorObjects(pane)) {
			gadgets.add(gadget);
		}
		return gadgets;
	}
	
	protected void updateFavoritesList() {
		pageListener.refreshFavorites();
	}
	
	/**
	 * Renames every page that shares the given page, updating both the Editor name and the tab
	 * title in its group. The gadget tree is refreshed once, after all renames.
	 */
	private void updateAllSharedTabNameReferences(int indexHmi, int indexEditor, String newName) {
		ArrayList<LinkedList<Integer>> indices = hmiDataManager.getAllSharedPageIndexes(indexHmi, indexEditor);
		this.restoring = true;
		for (LinkedList<Integer> ll : indices) {
			hmiDataManager.getGroup(ll.get(HMIDataManager.GROUP_INDEX)).getEditor(ll.get(HMIDataManager.PAGE_INDEX)).setName(newName);
			((GroupTabPane)this.groupTabs.getComponentAt(ll.get(HMIDataManager.GROUP_INDEX))).setTitleAt(ll.get(HMIDataManager.PAGE_INDEX), newName);
		}
		this.restoring = false;
		this.gadgetTree.refresh();
	}
	
	/**
	 * Keeps the order of the FAVORITES category members, which becomes the stored order.
	 */
	private Vector<String> getFavorites() {
		Vector<String> favorites = new Vector<String>();
		for (GadgetType gt : Category.FAVORITES.getMembers()) {
			favorites.add(gt.getName());
		}
		return favorites;
	}

	/**
	 * Clears first, so the names passed in replace the old favorites instead of adding to them;
	 * empty names are skipped.
	 */
	private void setFavorites(String[] favorites) {
		Category.FAVORITES.clear();
		for (int ii = 0; ii < favorites.length; ii++) {
			if (!"".equals(favorites[ii])) {
				Category.addFavorite(GadgetType.forName(favorites[ii]));
			}
		}
	}
	
	public void restoreState() {
		favoritesStore.restoreState();
	}
	
	/**
	 * Guarded against null, unlike restoreState, so saving before the store is set does nothing.
	 */
	public void saveState() {
		if (favoritesStore != null) {
			favoritesStore.saveState();
		}
	}

	/**
	 * While previewing, the page tab follows browser navigation. The name is the text between the
	 * last "/" and ".html", with only %20 decoded: ".../Main%20Page.html" selects the tab "Main
	 * Page". A URL without ".html" is ignored.
	 */
	private void onNavigationStarted(NavigationStarted naventStartArg) {
		if (pendingUpdate) {
			pendingUpdate = false;
			return;
		}
		if (previewing) {
			String pageUrl = naventStartArg.url();
			int pageIndex = pageUrl.lastIndexOf("/");
			int endIndex = pageUrl.indexOf(".html");
			if (endIndex < 0) return;
			String page = pageUrl.substring(pageIndex + 1, endIndex);
			page = page.replace("%20", " ");
			getActivePageSet().setSelectedIndex(getTabIndexByName(page));
		}
		pendingUpdate = false;
	}

	/**
	 * Forwards a browser mouse press to the gadget under the same point on the active page. The
	 * work is put on the Swing event thread with invokeLater, and the browser is told to carry on
	 * right away. Hit-testing uses the point shifted by canvasMargin, while the MouseEvent passed
	 * on keeps the browser's own coordinates.
	 */
	private PressMouseCallback.Response onPressMouse(PressMouseCallback.Params params) {
		SwingUtilities.invokeLater(() -> {
			com.teamdev.jxbrowser.ui.Point point = params.event().location();
			Point p = new Point(point.x(), point.y());
			p.setLocation(p.getX() + canvasMargin , p.getY() + canvasMargin);
			Component c = getActivePage().getComponentAt(p);
			if (c instanceof Gadget) {
				Gadget gadget = (Gadget) c;
				MouseEvent e = new MouseEvent(gadget, 0, 0L, 0, point.x(), point.y(), 1, false);
				e.setSource(gadget);
				GadgetFactory.mouseListener.mousePressed(e);
			}
		});
		return PressMouseCallback.Response.proceed();
	}

	private void onConsoleMessage(ConsoleMessageReceived carg) {
		ConsoleMessage message = carg.consoleMessage();
		// Browser console output is printed only when debugLogging is on.
		if (this.debugLogging) {
			System.out.println(String.format("Level: %s\nMessage: %s\nSource: %s",
					message.level().name(),
					message.message(), message.source()));
		}
	}
	
	/**
	 * Holds the page that HtmlPageBuilder reads: the source page, the target group, the gadgets
	 * visible on the page, its radio buttons and the group's orientation and size. selectSource
	 * must be called before the getters are read. If the group is null, the landscape and size 4
	 * defaults, or the previous group's values, stay in place.
	 */
	public class PageSelection {
		Integer targetGroup = 0;
		Integer sourceGroup = 0;
		Integer sourceTab = 0;
		Integer orientation = HMI.ORIENTATION_LANDSCAPE;
		Integer hmiSize = 4;

		ArrayList<Gadget> canvasGadgets = null;
		ArrayList<Gadget> radioButtons = null;

		protected void selectSource(Integer sg, Integer st) {
			sourceTab = st;
			sourceGroup = sg;
			canvasGadgets = calculateGadgetsInPanelView(sourceGroup, sourceTab);
			radioButtons = separateRadioButtons(canvasGadgets);
			loadGroupSettings();
		}

		protected void setTargetGroup(int targetGroup) {
			this.targetGroup = targetGroup;
		}

		private void loadGroupSettings() {
			HMI hmi = hmiDataManager.getGroup(sourceGroup);
			if (hmi != null) {
				orientation = hmi.getOrientation();
				hmiSize = hmi.getHMISize();
			}
		}

		/**
		 * Reads the active HMI's editor, not sourceGroup, and returns white for an index outside
		 * 0..count-1; for example, -1 gives "#FFFFFF".
		 */
		public String getBackgroundColor(int which) {
			String backGroundColorInHex = "#FFFFFF";
			int editorIndex = which;
			if (editorIndex > -1 && editorIndex < getActiveHMI().getEditorCount()) {
				backGroundColorInHex = getActiveHMI().getEditor(editorIndex).getBackGroundColorInHex();
			}
			return backGroundColorInHex;
		}
		
		public ArrayList<Gadget> getCanvasGadgets() {
			return canvasGadgets;
		}

		public ArrayList<Gadget> getRadioButtons() {
			return radioButtons;
		}
		
		public double getEditorWidth() {
			return getPanelEditorWidth();
		}

		public double getEditorHeight() {
			return getPanelEditorHeight();
		}

		/**
		 * Returns the outer class's own Point object, so changes made through it change the canvas
		 * offset.
		 */
		public Point getCanvasOffset() {
			return canvasOffset;
		}
		
		public Map<Integer, List<String>> getPageGroups() {
			return pageGroups;
		}
		
		/**
		 * The page name comes from the source page's tab title, while the group name comes from
		 * targetGroup.
		 */
		public String getPageName() {
			return getGroupByIndex(sourceGroup).getTitleAt(sourceTab);
		}

		public String getGroupName() {
			return HMIDataManager.getInstance().getGroup(targetGroup).getName();
		}
	}

	/**
	 * Raw Comparator that casts both arguments, so it may only be used on lists of Gadget; it
	 * orders by z-order ascending.
	 */
	private class GadgetComparator implements Comparator {
		public int compareGadgets(Gadget g0, Gadget g1) {
			return compareGD(g0.gadgetData, g1.gadgetData);
		}

		@Override
		public int compare(Object a1, Object a2) {
			return compareGadgets((Gadget)a1, (Gadget)a2);
		}
	}

	/**
	 * Compares GadgetData objects, not Gadgets, by z-order descending.
	 */
	private class ReverseGadgetComparator implements Comparator {
		public int compareReversed(GadgetData g0, GadgetData g1) {
			return compareGD(g1, g0);
		}

		@Override
		public int compare(Object a1, Object a2) {
			return compareReversed((GadgetData)a1, (GadgetData)a2);
		}
	}

	private class GadgetPaneUi extends GadgetPalette {
		@Override
		protected GadgetPalette.Item createItem(Action action) {
			return new GadgetComponent(action, gadgetController);
		}

		/**
		 * Finds the collapsible pane whose name maps to FAVORITES, fills it with an action for
		 * each visible favorite type, and then saves the favorites to preferences.
		 */
		protected void refreshFavorites() {
			CollapsiblePane pane = null;
			for (Component component : getComponents()) {
				if (component instanceof CollapsiblePane) {
					pane = (CollapsiblePane) component;
					Category c = Category.fromName(pane.getName());
					if (c == Category.FAVORITES) {
						break;
					}
				}
			}
			List<Action> favorites = new ArrayList<Action>();
			for (GadgetType gt : Category.FAVORITES.getMembers()) {
				if (gt.isVisible()) {
					new GadgetComponent.GadgetAction(gt);
					favorites.add(new GadgetComponent.GadgetAction(gt));	
				}
			}
			if (pane != null) setPaneItems(pane, favorites);
			
			HTMLEditorContent.this.favorites.saveState();
			this.restoreState();
		}

		@Override
		protected List<Map.Entry<String, Map.Entry<Icon, List<Action>>>> createSections() {
			List<Map.Entry<String, Map.Entry<Icon, List<Action>>>> result = new ArrayList<>();
			for (Category g : Category.values()) {
				List<Action> gadgets = new ArrayList<Action>();
				if (g.isVisible()) {
					result.add(Map.entry(g.getName(), new AbstractMap.SimpleEntry<Icon, List<Action>>(null, gadgets)));
					for (GadgetType gt : g.getGadgetTypes()) {
						if (gt.isVisible()) {
							new GadgetComponent.GadgetAction(gt);
							gadgets.add(new GadgetComponent.GadgetAction(gt));	
						}
					}
				}
			}
			return result;
		}
	}
}
