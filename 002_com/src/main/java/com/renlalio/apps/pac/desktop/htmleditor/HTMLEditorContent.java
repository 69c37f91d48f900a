/*
 * Hosts the HMI page editor: a split pane holding a gadget palette, tabbed page groups and pages,
 * a property panel and an optional object tree, plus a browser view that shows generated HTML in
 * preview mode. Each page tab is a scroll pane whose direct children are the gadgets. PaneRegistry
 * maps group and page indices to those panes and resolves shared pages to their source before any
 * gadget lookup. Adds, deletes, alignments, grouping and renames go through UndoEditPoster and
 * EditManager so one user action undoes as one step, keeping the HMIDataManager model, tab panes,
 * registry and tree in step. Image resources are collected per group, copied into the editor files
 * folder and recycled into a deleted folder so undo can bring them back, and pages are rendered to
 * HTML through PageRenderContext and HtmlPageGenerator.
 */
package com.renlalio.apps.pac.desktop.htmleditor;

import com.renlalio.apps.pac.action.ConnectSimulatorAction;
import com.renlalio.apps.pac.util.TagEvent;
import com.renlalio.apps.pac.util.ProjectEventListener;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.pac.view.ViewEvents.ProjectEvent;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.pac.launcher.SimulatorMonitor;
import com.renlalio.apps.ui.DontShowAgainPanel;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.apps.util.PreferenceNodes;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.apps.undo.AsyncUndoableEdit;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.comm.data.CommandResult;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.hmi.Editor;
import com.renlalio.common.model.hmi.GadgetData;
import com.renlalio.common.model.hmi.HMI;
import com.renlalio.common.model.hmi.HMIDataManager;
import com.renlalio.common.model.hmi.HMIImportData;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.data.IpAddressUtils;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideSplitPane;
import com.jidesoft.swing.JideSplitPaneLayout;
import com.jidesoft.swing.JideTabbedPane;
import com.teamdev.jxbrowser.VersionInfo;
import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.input.PressMouseCallback;
import com.teamdev.jxbrowser.browser.event.ConsoleMessageReceived;
import com.teamdev.jxbrowser.cookie.Cookie;
import com.teamdev.jxbrowser.cookie.CookieStore;
import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.engine.EngineOptions;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.js.ConsoleMessage;
import com.teamdev.jxbrowser.navigation.event.NavigationStarted;
import com.teamdev.jxbrowser.time.Timestamp;
import com.teamdev.jxbrowser.view.swing.BrowserView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.AffineTransform;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.AccessControlException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.Vector;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.prefs.Preferences;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JColorChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.apache.commons.io.FileUtils;

import unnamed.AppLogger;
import unnamed.ResourceLoader;
import unnamed.ProjectExportFacade;
import unnamed.CollapsibleToolPanes;
import unnamed.CollapsibleToolPanes.DragButton;
import unnamed.PropertyEditorPanel;
import unnamed.GadgetTransferHandler;
import unnamed.GadgetBase;
import unnamed.GadgetProperty;
import unnamed.GadgetActionButton;
import unnamed.GadgetActionButton.GadgetAction;
import unnamed.GadgetLibrary.GadgetCategory;
import unnamed.GadgetLibrary.GadgetType;
import unnamed.GadgetFactory;
import unnamed.ResourceManager;
import unnamed.LineGadget;
import unnamed.ShareScreenAction;
import unnamed.CopyPageAction;
import unnamed.CopyAction;
import unnamed.CutAction;
import unnamed.AbstractPipeGadget;
import unnamed.LockedDesktopBorder;
import unnamed.AddPageAction;
import unnamed.GroupConfigurationAction;
import unnamed.MovePageAction;
import unnamed.PasteAction;
import unnamed.SelectAllAction;
import unnamed.PageCopyMoveDialog;
import unnamed.PageSettingsAction;
import unnamed.UndoEditPoster;
import unnamed.TagReferenceEdit;
import unnamed.HmiImportEdit;
import unnamed.HmiTree;
import unnamed.TagManager2;
import unnamed.PlcCommands.Command;
import unnamed.Operation;
import unnamed.OperationQueue;
import unnamed.TagUtils;
import unnamed.ChangeEvents;

/**
 * Split pane whose children are, left to right, the optional object tree, the gadget palette, the
 * group tabs and the property panel; it also receives project open and close events to build or
 * tear down every page tab.
 */
public class HTMLEditorContent  extends JideSplitPane implements ViewListener {

	// icons
	private ImageIcon lockedDesktopIcon = new ImageIcon(ResourceLoader.loadImageResource("apps/images/locked_desktop.png")); //NON-NLS
	
	/**
	 * Reused for every HTML build: convertToHTML loads it with the page to render and hands it to
	 * HtmlPageGenerator, so it only ever describes the page of the latest build.
	 */
	private PageRenderContext pageRenderContext = null;

	// the main content pane
	private JideSplitPaneLayout splitLayout = null;
	/**
	 * Scroll pane around the gadget palette; lockLayout fixes or frees its split share together
	 * with the tree pane and the bottom panel.
	 */
	private JScrollPane favoritesScrollPane = null;
	private JPanel bottomPanel = null;

	// the color chooser to be used, "recent" tab enabled
	public static JColorChooser recentColorsChooser;

	Point lastMouseOrigin = null;
	Point lastMousePoint = null;

	public static String hmiViewChangedProperty = "PROP_HMI_VIEW_CHANGED";
	/**
	 * Fired by makeResourceUpdates() with the byte size of the editor files folder after each
	 * resource rebuild.
	 */
	public static String memoryUsageUpdatedProperty = "PROP_MEMORY_USAGE_UPDATED";

	public static boolean debugFlag = false;
	/**
	 * Gates console printing of the browser versions, every preview URL and each browser console
	 * message.
	 */
	private boolean debugLogging = true;

	// set this true to prompt the user before deleting an editor tab
	private boolean showDeleteTabConfirm = true;
	/**
	 * Set by a tab selection change so the NavigationStarted handler skips the navigation that
	 * follows once, instead of pushing a tab selection back; the handler clears it again.
	 */
	private boolean skipNavigationSync = false;
	/**
	 * While true, switching tabs neither deselects the gadgets of the old page nor auto-selects
	 * the only gadget of the new page.
	 */
	private boolean ignoreTabChange = false;

	/**
	 * Model of all page groups; its group and editor indices must match the group and page tab
	 * indices, and it is re-read from HMIDataManager.getInstance() when a project opens.
	 */
	private HMIDataManager hmiDataManager = null;

	/**
	 * Single panel holding the browser view; in preview it temporarily takes the place of the
	 * active page's scroll pane inside its tab, and showEditor puts the scroll pane back.
	 */
	private JPanel previewPanel;
	/**
	 * Top-level tabs, one per page group; each tab component is a PageGroupTabbedPane whose tabs
	 * are that group's pages.
	 */
	private JideTabbedPane groupTabs;

	/**
	 * Wraps the object tree; it is a child of the split pane only while the tree view is shown,
	 * which shifts every divider index by one.
	 */
	private JScrollPane treeScrollPane;

	// gadget action helpers
	CopyAction gadgetLayoutHelper = null;
	PasteAction gadgetEditHelper = null;
	CutAction gadgetMenuHelper = null;
	SelectAllAction gadgetDragHelper = null;

	// the drag and drop handler
	GadgetTransferHandler htmlTransferHandler = null;

	/**
	 * True while the browser preview is shown; resource changes then regenerate HTML and reload
	 * the browser.
	 */
	private boolean previewMode = false;

	// the main container for the different gadgets
	private FavoritesPane favoritesPane;

	// hash map for saving the expansion states of the different categories
	private HashMap<String, Boolean> categoryExpanded = null;

	// Hashmap for counting usage for each tag in project
	protected HashMap<String, Integer> tagUsageCounts = null;

	// the object tree
	HmiTree objectTree = null;

	// the preferences management object
	private LayoutState layoutState;
	/**
	 * Persists the palette's favourite gadget types in user preferences.
	 */
	private FavoritesState favoritesState;

	// rungs to widget option dropdown
	// dictionary for holding user saved choices between 'groups' and 'radio
	// button groups' or just 'widgets'
	private boolean rememberChoice = false;
	/**
	 * Both remember flags and the two choice maps are written out through LayoutState.saveState
	 * whenever one of them changes.
	 */
	private boolean rememberLadderToWidgetChoice = false;
	// hashmap for choices
	private HashMap<String, String> instructionChoices = new HashMap<String, String>();
	/**
	 * Name-to-choice maps saved as two bracketed lists and paired back up by the LayoutState
	 * constructor.
	 */
	private HashMap<String, String> widgetChoices = new HashMap<String, String>();

	// paneRegistry
	private PaneRegistry pageRegistry = null;

	// the editor preview
	private int previewGroupIndex = 0;

	// the viewport size and location
	Point viewportLocation = new Point();
	/**
	 * Page area size in pixels, set from the panel size; with viewportLocation it forms the
	 * rectangle calculateGadgetsInPanelView tests gadgets against.
	 */
	Dimension viewportSize = new Dimension();

	// the widget selection listener
	PropertyEditorPanel selectionManager = null;

	/**
	 * Created on the Swing event thread by a runnable queued in init, so it is null until that
	 * runnable has run; updateCanvas and loadHMIProject need it.
	 */
	private BrowserView browserView = null;

	/**
	 * Second browser of the engine; the first one created is left unused, and all preview
	 * navigation goes through this one.
	 */
	private Browser browser;

	Color gridColor = AppSettings.getGridPointColor();
	/**
	 * Browser working folder, deleted with all its content by dispose.
	 */
	private String tempDirectoryPath = null;
	private int spareCount = 0;

	/**
	 * Grid spacing in unscaled pixels, shared by all instances; keyboard moves and resizes step by
	 * it while snap to grid is on.
	 */
	public static int gridSize = AppSettings.getGridSize();
	public static int gridPointSize = AppSettings.getGridPointSize();
	/**
	 * Margin between the canvas origin and the page origin; gadget positions and the browser view
	 * include it, so page-relative coordinates subtract it.
	 */
	public static int canvasOffset = 64;

	// hmi container sizes
	private int defaultHmiSizeCode = 7;
	/**
	 * Size codes understood by getPanelWidth and getPanelHeight; any other code falls back to the
	 * size-10 values.
	 */
	public static int hmiSizeSmall = 4;
	public static int hmiSizeMedium = 7;
	public static int hmiSizeLarge = 10;

	/**
	 * Page sides in pixels per size code; in portrait the long side is used as the width,
	 * otherwise the short side.
	 */
	public static double hmiSize4LongSide = 333.0;
	public static double hmiSize4ShortSide = 199.0;

	public static double hmiSize7LongSide = 576.0;
	public static double hmiSize7ShortSide = 337.0;

	public static double hmiSize10LongSide = 819.0;
	public static double hmiSize10ShortSide = 512.0;

	/**
	 * Group index to the image URLs used by that group's pages, rebuilt by makeResourceUpdates();
	 * deleteFile refuses to remove any file still listed here.
	 */
	private Map<Integer, List<String>> resourcesByGroup = new HashMap<>();
	/**
	 * False while pauseResourceUpdates holds updates back; the gadget handlers pass it to
	 * makeResourceUpdates so no reload happens meanwhile.
	 */
	private boolean resourceUpdatesEnabled = true;
	private Engine browserEngine = null;
	/**
	 * When true, addGadget divides drop points by the scale before creating the gadget.
	 */
	boolean zoomInProgress = false;
	/**
	 * Sorts gadgets by their stored z-order, lowest first.
	 */
	private GadgetZOrderComparator zOrderComparator = null;

	/**
	 * Recycle folder for removed images: recycleFile moves them here, mirroring their path below
	 * the simulator folder, so undo can move them back; it is emptied when the project closes.
	 */
	private Path deletedFolder = Path.of(AdcSystem.getTempFolder()).resolve("deleted");

	/**
	 * Shared by all instances. GadgetBase bounds are stored unscaled, and offsets and grid size are
	 * multiplied by this.
	 */
	private static Double scale = 1.0;

	// guards against re-entrant renames while shared tab names are updated
	boolean updatingSharedTabNames = false;

	// the comparator class for sorting the gadgets in ascending z-order
	private class GadgetZOrderComparator implements Comparator {
		/**
		 * Delegates to compareGD on the gadgets' data, so gadgets sort by stored z-order in
		 * ascending order.
		 */
		public int compareGadgets(GadgetBase agd1, GadgetBase agd2) {
			return HTMLEditorContent.this.compareGD(agd1.gadgetData, agd2.gadgetData);
		}

		/**
		 * Implementation for comparator interface.
		 */
		@Override
		public int compare(Object o1, Object o2) {
			return compareGadgets((GadgetBase) o1, (GadgetBase) o2);
		}
	}

	/**
	 * Reverse of the gadget comparator: data sorts highest z-order first, the order in which pages
	 * recreate their gadgets.
	 */
	private class DataZOrderComparator implements Comparator {
		public int compareDataZOrder(GadgetData gd1, GadgetData gd2) {
			return HTMLEditorContent.this.compareGD(gd2, gd1);
		}

		/**
		 * Implementation for comparator interface.
		 */
		@Override
		public int compare(Object o1, Object o2) {
			return compareDataZOrder((GadgetData) o1, (GadgetData) o2);
		}
	}

	/**
	 * One listener shared by every gadget on every page; it dispatches on the property name and
	 * always acts on the active page, refreshing the property table, the tree, the preview HTML
	 * and resources as each event needs.
	 */
	public PropertyChangeListener gadgetListener = new PropertyChangeListener() {

		@Override
		public void propertyChange(PropertyChangeEvent ev) {
			// Mirrors the gadget's selection change into the object tree through selectWidget.
			if ("Gadge_Selected".equals(ev.getPropertyName())) { //NON-NLS
				GadgetBase gad = (GadgetBase) ev.getSource();
				selectWidget(gad);
			} else if ("Gadge_Size_Changed".equals(ev.getPropertyName())) { //NON-NLS
				GadgetBase gad = (GadgetBase) ev.getSource();
				selectionManager.refreshTable();
				selectionManager.updateValueBoxState();
				HTMLEditorContent.this.getActivePage().repaint();
				
				// In preview, the active page's HTML is rebuilt with pre-cleaning so the browser
				// shows the new size.
				if (isInPreviewMode()) {
					convertToHTML(null, null, getActivePageName(), null);
				}
				
				makeResourceUpdates(resourceUpdatesEnabled);
				
			} else if ("Gadge_Update_Tree".equals(ev.getPropertyName())) { //NON-NLS
				HTMLEditorContent.this.objectTree.repaint();
			} else if ("Gadge_Rotated".equals(ev.getPropertyName())) { //NON-NLS

				selectionManager.refreshTable();
				GadgetBase gad = (GadgetBase) ev.getSource();

				// Rotate any matching groups objects along with selected object.
				if (gad.getGadgetData().hasGroupIdAssigned()) {
					// Every other member of the rotated gadget's group receives the new value as
					// its group rotation; the source gadget is skipped by id so it is not written
					// twice.
					int groupId = gad.getGadgetData().getGadgetGroupId();
					int objectId = gad.getGadgetData().getGadgetId();
					
					for (GadgetBase g: getGadgetList()) {
										
						if (g.getGadgetData().getGadgetGroupId() == groupId) {
							if (g.getGadgetData().getGadgetId() == objectId) {
								continue;
							}
								GadgetProperty.GADGET_GROUP_ROTATION.writeValue(Arrays.asList(g),null,ev.getNewValue());
						}	
					}
				}
				
				HTMLEditorContent.this.getActivePage().repaint();				
				makeResourceUpdates(resourceUpdatesEnabled);				
				
			} else if ("Gadge_Postion_Changed".equals(ev.getPropertyName())) {
				selectionManager.refreshTable();
				if (isInPreviewMode()) {
					convertToHTML(null, null, getActivePageName(), null);
				}
				makeResourceUpdates(resourceUpdatesEnabled);

			}else if ("Gadge_Resource_Update_Required".equals(ev.getPropertyName())) {			
				// The old value names files the gadget no longer uses, either a list of names or
				// one name. Pages are reloaded first, then each non-empty name goes to deleteFile,
				// which keeps any file another group still lists.
				if (ev.getOldValue() != null) {
					makeResourceUpdates(true);
					
					if(ev.getOldValue() instanceof  List<?> ) {
						List<String> l = (List<String>) ev.getOldValue();
						for(Object s : l) {
							if (s != null) {
								if (!((String) s).equals("")) {
									deleteFile((String) s);
								}
							}							
						}
					}else {
						if (!"".equals((String) ev.getOldValue())) {
							deleteFile((String) ev.getOldValue());
						}
					}
				}
			} else if ("Gadge_Updated".equals(ev.getPropertyName())) {
				HTMLEditorContent.this.getActivePage().repaint();
				
				if (isInPreviewMode()) {
					convertToHTML(null, null, getActivePageName(), null);
				}
				makeResourceUpdates(resourceUpdatesEnabled);
				selectionManager.updateEditability();
				
			} else if ("Gadge_Morphed".equals(ev.getPropertyName())) {
				// Morphing builds a replacement of the named type from the old gadget through the
				// factory, swaps it in with the undoable replaceGadget and selects it.
				GadgetBase gad = (GadgetBase) ev.getSource();
				GadgetFactory factory = GadgetFactory.getInstance();
				GadgetType newType = GadgetType.findGadgetByName((String) ev.getNewValue());
				GadgetBase morphedGad = factory.createReplacement(gad, newType);
				
				replaceGadget(gad, morphedGad);
				selectionManager.selectWidget(morphedGad);
				makeResourceUpdates(resourceUpdatesEnabled);
			} else if ("Gadge_Validate".equals(ev.getPropertyName())) { //NON-NLS
				selectionManager.updateEditability();
			} else if ("Gadge_Group_Postion_Changed".equals(ev.getPropertyName())) {

				// Moves the other members of the dragged gadget's group by the drag delta taken
				// from the event. Example: old point (100,40) and new point (110,50) shift a
				// member stored at (200,80) to (210,90); sizes stay and the dragged gadget itself
				// is skipped.
				GadgetBase gad = (GadgetBase) ev.getSource();
				selectionManager.refreshTable();

				for (GadgetBase g : HTMLEditorContent.this.getWidgetsByGroupId(gad.getGadgetData().getGadgetGroupId())) {
					if (gad == g) {
						continue;
					}
					if (gad.getGadgetData().getGadgetGroupId() == g.getGadgetData().getGadgetGroupId()) {
						Point oldPt = (Point) ev.getOldValue();
						Point newPt = (Point) ev.getNewValue();
						int x = g.getGadgetData().getLocationX() + newPt.x - oldPt.x;
						int y = g.getGadgetData().getLocationY() + newPt.y - oldPt.y;

						g.setBounds(new Rectangle(x, y, g.getBounds().width, g.getBounds().height));
					}
				}
			}

		} // end propertyChange

	};

	/**
	 * Snapshot of one page for HtmlPageGenerator: the gadgets inside the viewport, its
	 * radio-button groups, and the orientation and size of the rendered group. setPage must run
	 * before the generator reads it, and targetGroupIndex differs from groupIndex when a shared
	 * page is rendered into the group that shows it.
	 */
	public class PageRenderContext {

		Integer targetGroupIndex = 0;
		Integer groupIndex = 0;

		Integer pageIndex = 0;
		Integer orientation = HMI.ORIENTATION_PORTRAIT;
		Integer hmiSize = 4;
		ArrayList<GadgetBase> gadgets = null;
		ArrayList<GadgetBase> radioButtonGadgets = null;

		/**
		 * Recomputes both gadget lists and the group settings; a page without a registered pane
		 * gives empty lists, and a group missing from the model leaves orientation and size at
		 * their previous values.
		 */
		protected void setPage(Integer groupIndex, Integer pageIndex) {
			this.pageIndex = pageIndex;
			this.groupIndex = groupIndex;
			gadgets = calculateGadgetsInPanelView(groupIndex, pageIndex);
			radioButtonGadgets = separateRadioButtons(gadgets);

			loadGroupSettings();
		}

		protected void setTargetGroup(int index) {
			targetGroupIndex = index;
		}

		private void loadGroupSettings() {
			HMI hmi = HTMLEditorContent.this.hmiDataManager.getGroup(groupIndex);
			if (hmi != null) {
				this.orientation = hmi.getOrientation();
				this.hmiSize = hmi.getHMISize();
			}
		}

		/**
		 * The index is looked up among the active HMI's editors; any index outside that range
		 * gives white.
		 */
		public String getBackgroundColor(int groupIndex) {
			if (groupIndex > -1 && groupIndex < HTMLEditorContent.this.getActiveHMI().getEditorCount())
				return (HTMLEditorContent.this.getActiveHMI().getEditor(groupIndex).getBackGroundColorInHex());

			return ("#FFFFFF");
		}

		public ArrayList<GadgetBase> getGadgets3() {
			return (gadgets);
		}

		public ArrayList<GadgetBase> getRadioButtonGadgets() {
			return (radioButtonGadgets);
		}

		/**
		 * Uses the orientation and size loaded by the latest setPage, not the active group's.
		 */
		public double getPanelWidth2() {
			return (HTMLEditorContent.this.getPanelWidth(this.orientation, this.hmiSize));
		}

		public double getPanelHeight2() {
			return (HTMLEditorContent.this.getPanelHeight(this.orientation, this.hmiSize));
		}

		public Point getViewportLocation() {
			return HTMLEditorContent.this.viewportLocation;
		}

		/**
		 * Returns the live field, so it reflects the latest makeResourceUpdates().
		 */
		public Map<Integer, List<String>> getResources() {
			return HTMLEditorContent.this.resourcesByGroup;
		}

		public String getPageTitle() {
			return HTMLEditorContent.this.getGroupByIndex(groupIndex).getTitleAt(pageIndex);
		}

		/**
		 * Uses the target group, so a shared page takes the name of the group it is rendered into.
		 */
		public String getGroupName() {
			return HMIDataManager.getInstance().getGroup(targetGroupIndex).getName();
		}

	}

	/**
	 * Order matters: the registry, comparator, tab pane and transfer handler must exist before
	 * init, which builds palette buttons with the transfer handler and adds groupTabs to the split
	 * pane; restoring dividers is queued until after layout.
	 */
	public HTMLEditorContent() {
		viewportLocation.setLocation(canvasOffset, canvasOffset);
		pageRegistry = new PaneRegistry();

		if (debugLogging) {
			System.out.println("JXBrowser Version: " + VersionInfo.version());
			System.out.println("JXBrowser Chromium Version: " + VersionInfo.chromiumVersion());
		}

		gadgetLayoutHelper = new CopyAction();
		gadgetEditHelper = new PasteAction();
		gadgetMenuHelper = new CutAction();
		gadgetDragHelper = new SelectAllAction();
		zOrderComparator = new GadgetZOrderComparator();
		tagUsageCounts = new HashMap<>();

		ConnectSimulatorAction.getInstance().addListener(this);

		setOneTouchExpandable(true);
		setProportionalLayout(false);
		setShowGripper(true);

		favoritesState = new FavoritesState();

		// refresh the property table whenever tags change
		TagManager2.getInstance().addTagListener(new ProjectEventListener() {
			@Override
			public void onOpened(TagEvent event) {
				selectionManager.refreshTable();
			}

			@Override
			public void onClosed(TagEvent event) {
				selectionManager.refreshTable();
			}
		});
		// A tag rename shows up in the property table.
		ChangeEvents.addListener(AdcTag.class, event -> {
			if (event.getPropertyName() == "tagname") { //NON-NLS
				selectionManager.refreshTable();
			}
		});

		// Group tabs close through the group delete action; page tabs get the page delete action
		// in PageGroupTabbedPane.
		groupTabs = new PageTabbedPane(SwingConstants.TOP, DeletePageGroupAction.getInstance());
		htmlTransferHandler = new GadgetTransferHandler(this);

		init();

		ViewDispatcher.addListener(ProjectEvent.class, this);
		restoreDividerDefaults();
	}

	/**
	 * Queued on the event thread so saved divider positions are applied after the split pane has
	 * been laid out.
	 */
	private void restoreDividerDefaults() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				HTMLEditorContent.this.restoreState();
			}
		});
	}

	/**
	 * When no chooser has been set, a new one is returned on each call and not stored, so it
	 * carries no recent colours.
	 */
	public static JColorChooser getRecentColorsPanel() {
		// get the colorchooser object so that we can access the "recent" tab panel
		if (recentColorsChooser == null) {
			return new JColorChooser();
		}
		return recentColorsChooser;
	}

	public static void setRecentColorsPanel(JColorChooser c) {
		// set colorchooser object
		recentColorsChooser = c;
	}

	/**
	 * Opens the page dialog in copy mode with the active page's name, the active group's page
	 * names, all groups and the selected group and page; the move and share variants below differ
	 * only in the mode constant.
	 */
	protected void copyPage() {
		String pageName = getActivePageName();
		Vector pages = new Vector(getActiveHMI().getEditors().stream().map(editor -> editor.getName()).collect(Collectors.toList()));
		LinkedList<HMI> hmiList = hmiDataManager.getHMIs();
		Integer selectedGroupIndex = groupTabs.getSelectedIndex();

		PageCopyMoveDialog dlg = new PageCopyMoveDialog(PageCopyMoveDialog.COPY_MODE, pageName, pages, hmiList, selectedGroupIndex,
				getActivePageIndex());
		dlg.setLocationRelativeTo(UiUtils.mainFrame());
		dlg.setVisible(true);
	}

	protected void movePage() {
		String pageName = getActivePageName();
		Vector pages = new Vector(getActiveHMI().getEditors().stream().map(editor -> editor.getName()).collect(Collectors.toList()));
		LinkedList<HMI> hmiList = hmiDataManager.getHMIs();
		Integer selectedGroupIndex = groupTabs.getSelectedIndex();

		PageCopyMoveDialog dlg = new PageCopyMoveDialog(PageCopyMoveDialog.MOVE_MODE, pageName, pages, hmiList, selectedGroupIndex,
				getActivePageIndex());
		dlg.setLocationRelativeTo(UiUtils.mainFrame());
		dlg.setVisible(true);
	}

	protected void sharePages() {

		String pageName = getActivePageName();
		Vector pages = new Vector(getActiveHMI().getEditors().stream().map(editor -> editor.getName()).collect(Collectors.toList()));
		LinkedList<HMI> hmiList = hmiDataManager.getHMIs();
		Integer selectedGroupIndex = groupTabs.getSelectedIndex();

		PageCopyMoveDialog dlg = new PageCopyMoveDialog(PageCopyMoveDialog.SHARE_MODE, pageName, pages, hmiList, selectedGroupIndex,
				getActivePageIndex());
		dlg.setLocationRelativeTo(UiUtils.mainFrame());
		dlg.setVisible(true);
	}

	/**
	 * Aligns tops to the highest selected top in page coordinates (y minus canvasOffset). A
	 * grouped gadget moves its whole group so the group's bounding top lands on that line; once it
	 * is there, its other members move it by zero. Example: offset 64 and tops at y 100 and 140
	 * give minY 36, so the lower gadget moves to y 100. All moves form one undo step.
	 */
	protected void alignSelectedTop() {
		// get the selected widgets
		Vector<GadgetBase> widgets = getSelectedGadgets();
		widgets = includeGroupedObjects(widgets);

		// Starts at the page height so any gadget on the page lowers it.
		int minY = (int) HTMLEditorContent.this.getPanelHeight();
		for (GadgetBase g : widgets) {
			int gy = g.getY() - canvasOffset;

			if (gy < minY) {
				minY = gy;
			}
		}

		EditManager.beginGroup();
		for (GadgetBase g : widgets) {
			// for all the selected widgets
			Rectangle oldR = g.getBounds();

			int y = g.getY() - canvasOffset;

			int delta = minY - y;
			if (delta != 0) {

				if (!g.getGadgetData().hasGroupIdAssigned()) {
					g.recordResize(oldR, new Rectangle(oldR.x, y + canvasOffset + delta, oldR.width, oldR.height));
				} else {
					ArrayList<GadgetBase> groupMembers = getWidgetsByGroupId(g.getGadgetData().getGadgetGroupId());
					Rectangle totalGroupBoundary = getTotalGroupBoundary(groupMembers);
					moveGroupVertically(minY - totalGroupBoundary.y + canvasOffset, groupMembers);
				}
			}
		}
		EditManager.endGroup();
	}

	/**
	 * Aligns bottoms to the lowest selected bottom in page coordinates; a group moves so its
	 * bounding bottom meets that line. Example: offset 64, one gadget at y 164 height 20 gives
	 * bottom 120; another at y 84 height 30 gets delta 120-20-30=70 and moves to y 154.
	 */
	protected void alignSelectedBottom() {
		// get the selected widgets
		Vector<GadgetBase> widgets = getSelectedGadgets();

		widgets = includeGroupedObjects(widgets);
		int maxY = 0;
		for (GadgetBase g : widgets) {
			int gy = g.getY() - canvasOffset;

			int gh = g.getHeight();
			if (gy + gh > maxY) {				
				maxY = gy + gh;
			}
		}

		EditManager.beginGroup();
		for (GadgetBase g : widgets) {
			// for all the selected widgets
			Rectangle oldR = g.getBounds();

			int y = g.getY() - canvasOffset;
			int delta = maxY - y - g.getHeight();
			if (delta != 0) {

				if (!g.getGadgetData().hasGroupIdAssigned()) {
					g.recordResize(oldR, new Rectangle(oldR.x, y + canvasOffset + delta, oldR.width, oldR.height));
				} else {
					// vertical move
					ArrayList<GadgetBase> groupMembers = getWidgetsByGroupId(g.getGadgetData().getGadgetGroupId());
					Rectangle totalGroupBoundary = getTotalGroupBoundary(groupMembers);
					moveGroupVertically(maxY - totalGroupBoundary.y - totalGroupBoundary.height + canvasOffset, groupMembers);
				}
			}
		}
		EditManager.endGroup();
	}

	/**
	 * Aligns left edges to the smallest selected x, taken from getX as it stands; a group moves by
	 * the distance from its bounding left edge. Example: x 80 and x 120 move the second gadget to
	 * x 80.
	 */
	protected void alignSelectedLeft() {
		// get the selected widgets
		Vector<GadgetBase> widgets = getSelectedGadgets();
		widgets = includeGroupedObjects(widgets);
		// Set initial Start Pos
		int minX = (int) HTMLEditorContent.this.getPanelWidth();

		for (GadgetBase g : widgets) {
			int gx = g.getX();

			if (gx < minX) {
				// update minX if group member starts further left.
				minX = gx;
			}
		}

		EditManager.beginGroup();

		for (GadgetBase g : widgets) {

			// for all the selected widgets
			Rectangle oldR = g.getBounds();

			int x = g.getX();
			int delta = minX - x;

			if (delta != 0) {

				if (!g.getGadgetData().hasGroupIdAssigned()) {
					g.recordResize(oldR, new Rectangle(minX, oldR.y, oldR.width, oldR.height));
				} else {
					// horizontal move
					ArrayList<GadgetBase> groupMembers = getWidgetsByGroupId(g.getGadgetData().getGadgetGroupId());
					moveGroupHorizontally(minX - getTotalGroupBoundary(groupMembers).x, groupMembers);
				}
			}
		}

		EditManager.endGroup();
	}

	/**
	 * Aligns right edges to the largest x plus width. Example: a gadget at x 80 width 100 ends at
	 * 180, so one at x 50 width 40 gets delta 90 and moves to x 140.
	 */
	protected void alignSelectedRight() {
		// get the selected widgets
		Vector<GadgetBase> widgets = getSelectedGadgets();

		widgets = includeGroupedObjects(widgets);
		int maxX = 0;
		for (GadgetBase g : widgets) {

			int gx = g.getX();
			int gw = g.getWidth();
			if (gx + gw > maxX) {
				maxX = gx + gw;
			}
		}

		EditManager.beginGroup();
		for (GadgetBase g : widgets) {

			// for all the selected widgets
			Rectangle oldR = g.getBounds();
			int x = g.getX();
			int delta = maxX - x - g.getWidth();

			if (delta != 0) {

				if (!g.getGadgetData().hasGroupIdAssigned()) {
					g.recordResize(oldR, new Rectangle(x + delta, oldR.y, oldR.width, oldR.height));
				} else {
					// horizontal move
					ArrayList<GadgetBase> groupMembers = getWidgetsByGroupId(g.getGadgetData().getGadgetGroupId());
					Rectangle totalGroupBoundary = getTotalGroupBoundary(groupMembers);
					moveGroupHorizontally(maxX - totalGroupBoundary.x - totalGroupBoundary.width, groupMembers);
				}
			}
		}
		EditManager.endGroup();
	}

	/**
	 * One item is centred on the page: x = panel width/2 - item width/2 + canvasOffset, so width
	 * 576 and an item 100 wide give 288-50+64=302. Several items centre on a shared midpoint, each
	 * item or whole group placing its own centre there.
	 */
	protected void alignSelectedCenter() {

		// get the selected widgets
		Vector<GadgetBase> widgets = getSelectedGadgets();

		// get the lowest starting point and the highest ending point
		if (widgets.size() == 1) {

			GadgetBase singleGadget = widgets.get(0);

			if (singleGadget.getGadgetData().hasGroupIdAssigned()) {
				// treat group as object
				ArrayList<GadgetBase> groupMembers = getWidgetsByGroupId(singleGadget.getGadgetData().getGadgetGroupId());
				Rectangle totalGroupBoundary = getTotalGroupBoundary(groupMembers);
				int x = (int) (HTMLEditorContent.this.getPanelWidth() / 2 - totalGroupBoundary.width / 2) + canvasOffset;
				moveGroupHorizontally(x - totalGroupBoundary.x, groupMembers);

			} else {
				// Not part of a group
				int x = (int) (HTMLEditorContent.this.getPanelWidth() / 2 - singleGadget.getWidth() / 2) + canvasOffset;

				UndoEditPoster.postEdit(() -> {
					Rectangle oldR = singleGadget.getBounds();
					singleGadget.recordResize(oldR, new Rectangle(x, oldR.y, oldR.width, oldR.height));
				}, () -> {
					Rectangle oldR = singleGadget.getBounds();
					singleGadget.recordResize(oldR, new Rectangle(oldR.x, oldR.y, oldR.width, oldR.height));
				});

				Rectangle oldR = singleGadget.getBounds();

				singleGadget.recordResize(oldR, new Rectangle(x, oldR.y, oldR.width, oldR.height));

			}
		} else {
			// The midpoint lies halfway between the smallest right edge and the largest left edge.
			// Example: items at x 20 width 50 and x 200 width 40 give minX 70, maxX 200 and
			// midpoint 135, and each item centres on x 135.
			int maxX = 0;
			int minX = (int) HTMLEditorContent.this.getPanelWidth();

			for (GadgetBase g : widgets) {

				int w;
				if (g.getGadgetData().hasGroupIdAssigned()) {
					w = getTotalGroupBoundary(getWidgetsByGroupId(g.getGadgetData().getGadgetGroupId())).width;
				} else {
					w = g.getWidth();
				}

				int gx = g.getX();
				if (gx > maxX) {
					maxX = gx;
				}

				int x = g.getX();
				if (x + w < minX) {
					minX = x + w;
				}
			}

			int midpoint = (maxX - minX) / 2 + minX;

			EditManager.beginGroup();

			for (GadgetBase g : widgets) {

				if (g.getGadgetData().hasGroupIdAssigned()) {
					// treat group as object
					ArrayList<GadgetBase> groupMembers = getWidgetsByGroupId(g.getGadgetData().getGadgetGroupId());
					Rectangle totalGroupBoundary = getTotalGroupBoundary(groupMembers);
					moveGroupHorizontally(midpoint - totalGroupBoundary.width / 2 - totalGroupBoundary.x, groupMembers);
				} else {
					// for all the selected widgets
					Rectangle oldR = g.getBounds();
					g.recordResize(oldR, new Rectangle(midpoint - g.getWidth() / 2, oldR.y, oldR.width, oldR.height));
				}
			}

			EditManager.endGroup();
		}

	}

	/**
	 * Vertical counterpart of alignSelectedCenter; several items centre on the midpoint between
	 * the smallest top and the largest bottom, groups counting with their bounding height.
	 */
	protected void alignSelectedMiddle() {
		// get the selected widgets
		Vector<GadgetBase> widgets = getSelectedGadgets();

		// get the lowest starting point and the highest ending point
		if (widgets.size() == 1) {

			GadgetBase singleGadget = widgets.get(0);
			if (singleGadget.getGadgetData().hasGroupIdAssigned()) {
				// treat group as an object
				ArrayList<GadgetBase> groupMembers = getWidgetsByGroupId(singleGadget.getGadgetData().getGadgetGroupId());
				Rectangle totalGroupBoundary = getTotalGroupBoundary(groupMembers);
				int y = (int) (HTMLEditorContent.this.getPanelHeight() / 2 - totalGroupBoundary.height / 2) + canvasOffset;
				moveGroupVertically(y - totalGroupBoundary.y, groupMembers);
			} else {
				// Not part of a group
				int y = (int) (HTMLEditorContent.this.getPanelHeight() / 2 - singleGadget.getHeight() / 2) + canvasOffset;

				UndoEditPoster.postEdit(() -> {
					Rectangle oldR = singleGadget.getBounds();
					singleGadget.recordResize(oldR, new Rectangle(oldR.x, y, oldR.width, oldR.height));
				}, () -> {
					Rectangle oldR = singleGadget.getBounds();
					singleGadget.recordResize(oldR, new Rectangle(oldR.x, oldR.y, oldR.width, oldR.height));
				});

				Rectangle oldR = singleGadget.getBounds();
				singleGadget.recordResize(oldR, new Rectangle(oldR.x, y, oldR.width, oldR.height));
			}

		} else {
			int minY = (int) HTMLEditorContent.this.getPanelHeight();
			int maxY = 0;

			for (GadgetBase g : widgets) {
				int y = g.getY();
				int h = g.getHeight();

				if (g.getGadgetData().hasGroupIdAssigned()) {
					// treat group as an object
					ArrayList<GadgetBase> groupMembers = getWidgetsByGroupId(g.getGadgetData().getGadgetGroupId());
					Rectangle totalGroupBoundary = getTotalGroupBoundary(groupMembers);
					h = totalGroupBoundary.height;
				} else {
					h = g.getHeight();
				}

				if (y + h > maxY) {
					maxY = y + h;
				}

				int y2 = g.getY();
				if (y2 < minY) {
					minY = y2;
				}
			}

			int midpoint = (maxY - minY) / 2 + minY;

			EditManager.beginGroup();

			for (GadgetBase g : widgets) {
				if (g.getGadgetData().hasGroupIdAssigned()) {
					// treat group as an object
					ArrayList<GadgetBase> groupMembers = getWidgetsByGroupId(g.getGadgetData().getGadgetGroupId());
					Rectangle totalGroupBoundary = getTotalGroupBoundary(groupMembers);
					moveGroupVertically(midpoint - totalGroupBoundary.height / 2 - totalGroupBoundary.y, groupMembers);
				} else {
					// for all the selected widgets
					Rectangle oldR = g.getBounds();
					g.recordResize(oldR, new Rectangle(oldR.x, midpoint - g.getHeight() / 2, oldR.width, oldR.height));
				}
			}
			EditManager.endGroup();
		}

	}

	/**
	 * Sorts the selection by x, keeps the leftmost and rightmost items in place and places the
	 * middle ones with equal gaps, a group counting as one item with its bounding width. Example:
	 * first at x 0 width 10, last at x 100, two middle items 20 wide: free space 90, middle widths
	 * 40, gap (90-40)/3=16, so the middle items land at x 26 and x 62.
	 */
	protected void distributeHorizontally() {
		ArrayList<GadgetBase> selectedObjects = new ArrayList<>(getSelectedGadgets());
		List<GadgetBase> selectedObjectsSorted = selectedObjects.stream().sorted(Comparator.comparingInt(GadgetBase::getX)).collect(Collectors.toList());
		GadgetBase firstObject = selectedObjectsSorted.get(0);
		GadgetBase lastObject = selectedObjectsSorted.get(selectedObjectsSorted.size() - 1);
		boolean firstIsGroup = firstObject.getGadgetData().hasGroupIdAssigned();
		Rectangle firstObjectBounds = firstObject.getBounds();
		if (firstIsGroup) {
			ArrayList<GadgetBase> firstObjectGroupMembers = getWidgetsByGroupId(firstObject.getGadgetData().getGadgetGroupId());
			firstObjectBounds = getTotalGroupBoundary(firstObjectGroupMembers);
		}
		int firstObjectEndX = firstObjectBounds.x;
		int lastObjectStartX = 0;
		if (lastObject.getGadgetData().hasGroupIdAssigned()) {
			ArrayList<GadgetBase> lastObjectGroupMembers = getWidgetsByGroupId(lastObject.getGadgetData().getGadgetGroupId());
			Rectangle lastObjectBounds = getTotalGroupBoundary(lastObjectGroupMembers);
			lastObjectStartX = lastObjectBounds.x;
		} else {
			lastObjectStartX = lastObject.getX();
		}

		//aka find how much space is left between first and last object
		int availableWidth = lastObjectStartX - (firstObjectEndX + (firstIsGroup ? firstObjectBounds.width : firstObject.getWidth()));
		// Later members of a group already seen are dropped so each group is measured and placed
		// once.
		selectedObjectsSorted = removeDuplicateObjectsInGroup(selectedObjectsSorted);
		int sumOfMiddleObjectsWidths = 0;
		for (GadgetBase object : selectedObjectsSorted) {
			int index = selectedObjectsSorted.indexOf(object);
			if (index == 0 || index == selectedObjectsSorted.size() - 1) {
				continue;
			}

			if (object.getGadgetData().hasGroupIdAssigned()) {
				sumOfMiddleObjectsWidths += getTotalGroupBoundary(getWidgetsByGroupId(object.getGadgetData().getGadgetGroupId())).width;
			} else {
				sumOfMiddleObjectsWidths += object.getWidth();
			}
		}
		// Divides by the selection count before duplicates were dropped, minus one; integer
		// division leaves any remainder in the last gap.
		int gap = (availableWidth - sumOfMiddleObjectsWidths) / (selectedObjects.size() - 1);
		int nextObjectStartX = firstObjectBounds.x;
		// Snap to grid is switched off while the moves are recorded and switched back on
		// afterwards only if it was on before.
		boolean snapToGrid = AppSettings.getSnapToGrid();
		if (snapToGrid) {
			AppSettings.setSnapToGrid(false);
		}
		EditManager.beginGroup();
		GadgetBase previousObject = null;
		// Each middle item starts one gap after the right edge of the item before it;
		// nextObjectStartX carries that running position.
		for (GadgetBase object : selectedObjectsSorted) {
			int index = selectedObjectsSorted.indexOf(object);
			if (index != 0 && index != selectedObjectsSorted.size() - 1) {
				int leftObjectWidth = 0;
				if (previousObject.getGadgetData().hasGroupIdAssigned()) {
					leftObjectWidth = getTotalGroupBoundary(getWidgetsByGroupId(previousObject.getGadgetData().getGadgetGroupId())).width;
				} else {
					leftObjectWidth = previousObject.getWidth();
				}
				nextObjectStartX = nextObjectStartX + gap + leftObjectWidth;
				if (object.getGadgetData().hasGroupIdAssigned()) {
					ArrayList<GadgetBase> objectGroupMembers = getWidgetsByGroupId(object.getGadgetData().getGadgetGroupId());
					Rectangle objectBounds = getTotalGroupBoundary(objectGroupMembers);
					moveGroupHorizontally(nextObjectStartX - objectBounds.x, objectGroupMembers);
				} else {
					Rectangle objectBounds = object.getBounds();
					object.recordResize(objectBounds, new Rectangle(nextObjectStartX, objectBounds.y, objectBounds.width, objectBounds.height));
				}
			}
			previousObject = object;
		}
		EditManager.endGroup();
		if (snapToGrid) {
			AppSettings.setSnapToGrid(true);
		}
		firstObject = null;
		lastObject = null;
		firstObjectBounds = null;
	}

	/**
	 * Vertical counterpart of distributeHorizontally, sorting by y and using heights; here the
	 * snap-to-grid setting is left untouched.
	 */
	protected void distributeVertically() {
		ArrayList<GadgetBase> selectedObjects = new ArrayList<>(getSelectedGadgets());
		List<GadgetBase> selectedObjectsSorted = selectedObjects.stream().sorted(Comparator.comparingInt(GadgetBase::getY)).collect(Collectors.toList());
		GadgetBase firstObject = selectedObjectsSorted.get(0);
		GadgetBase lastObject = selectedObjectsSorted.get(selectedObjectsSorted.size() - 1);
		boolean firstObjIsGroup = firstObject.getGadgetData().hasGroupIdAssigned();
		Rectangle firstObjBounds = firstObject.getBounds();
		if (firstObjIsGroup) {
			firstObjBounds = getTotalGroupBoundary(getWidgetsByGroupId(firstObject.getGadgetData().getGadgetGroupId()));
		}
		int firstObjY = firstObjBounds.y;
		int lastObjY = 0;
		if (lastObject.getGadgetData().hasGroupIdAssigned()) {
			Rectangle lastObjBounds = getTotalGroupBoundary(getWidgetsByGroupId(lastObject.getGadgetData().getGadgetGroupId()));
			lastObjY = lastObjBounds.y;
		} else {
			lastObjY = lastObject.getY();
		}

		//aka find how much space is left between first and last object
		int availableHeight = lastObjY - (firstObjY + (firstObjIsGroup ? firstObjBounds.height : firstObject.getHeight()));
		//Check for duplicates and remove if so before checking each object's height
		selectedObjectsSorted = removeDuplicateObjectsInGroup(selectedObjectsSorted);
		int sumOfMiddleObjHeights = 0;
		for (GadgetBase object : selectedObjectsSorted) {
			int index = selectedObjectsSorted.indexOf(object);
			if (index == 0 || index == selectedObjectsSorted.size() - 1) {
				continue;
			}
			if (object.getGadgetData().hasGroupIdAssigned()) {
				sumOfMiddleObjHeights += getTotalGroupBoundary(getWidgetsByGroupId(object.getGadgetData().getGadgetGroupId())).height;
			} else {
				sumOfMiddleObjHeights += object.getHeight();
			}
		}
		int gap = (availableHeight - sumOfMiddleObjHeights) / (selectedObjects.size() - 1);
		int nextObjectStartY = firstObjBounds.y;

		EditManager.beginGroup();
		GadgetBase previousObject = null;
		for (GadgetBase object : selectedObjectsSorted) {
			int index = selectedObjectsSorted.indexOf(object);
			if (index != 0 && index != selectedObjectsSorted.size() - 1) {
				int leftObjectHeight = 0;
				if (previousObject.getGadgetData().hasGroupIdAssigned()) {
					leftObjectHeight = getTotalGroupBoundary(getWidgetsByGroupId(previousObject.getGadgetData().getGadgetGroupId())).height;
				} else {
					leftObjectHeight = previousObject.getHeight();
				}
				nextObjectStartY = nextObjectStartY + gap + leftObjectHeight;
				if (object.getGadgetData().hasGroupIdAssigned()) {
					ArrayList<GadgetBase> objectGroupMembers = getWidgetsByGroupId(object.getGadgetData().getGadgetGroupId());
					Rectangle objectBounds = getTotalGroupBoundary(objectGroupMembers);
					moveGroupVertically(nextObjectStartY - objectBounds.y, objectGroupMembers);
				} else {
					Rectangle objectBounds = object.getBounds();
					object.recordResize(objectBounds, new Rectangle(objectBounds.x, nextObjectStartY, objectBounds.width, objectBounds.height));
				}
			}
			previousObject = object;
		}
		EditManager.endGroup();

		firstObject = null;
		lastObject = null;
		firstObjBounds = null;
	}

	/**
	 * Walks a copy so removal is allowed while iterating; the first member of each group in list
	 * order stays and later ones are removed from the passed list itself, which is also returned.
	 * Ungrouped items are always kept.
	 */
	private List<GadgetBase> removeDuplicateObjectsInGroup(List<GadgetBase> selectedObjectsSorted) {
		List<Integer> encounteredGroups = new ArrayList<Integer>();
		for (GadgetBase object : new ArrayList<GadgetBase>(selectedObjectsSorted)) {
			Integer currentGroupId = object.getGadgetData().getGadgetGroupId();
			if (!object.getGadgetData().hasGroupIdAssigned()) {
				continue;
			} else {
				if (encounteredGroups.contains(currentGroupId)) {
					selectedObjectsSorted.remove(object);
				}
				encounteredGroups.add(currentGroupId);
			}
		}
		return selectedObjectsSorted;
	}

	// Adds all members of any group found in the given widgets to the widgets
	private Vector<GadgetBase> includeGroupedObjects(Vector<GadgetBase> widgets) {
		// Works on the passed vector and appends every member of each group found, including
		// members already present, so the same gadget can appear twice.
		ArrayList<Integer> groups = new ArrayList<>();
		for (GadgetBase g : widgets) {
			if (g.getGadgetData().hasGroupIdAssigned()) {
				int groupId = g.getGadgetData().getGadgetGroupId();

				if (!groups.contains(groupId)) {
					groups.add(groupId);
				}
			}
		}

		for (Integer groupId : groups) {
			widgets.addAll(getWidgetsByGroupId(groupId));
		}

		return widgets;
	}

	//When given a reference point (horizontal offset), this will move all group members accordingly.
	private void moveGroupHorizontally(int offset, ArrayList<GadgetBase> groupMembers) {
		// All member moves share one edit group so the group's move undoes as one step.
		EditManager.beginGroup();
		for (GadgetBase m : groupMembers) {
			final Rectangle oldR = m.getBounds();

			m.recordResize(oldR, new Rectangle(oldR.x + offset, oldR.y, oldR.width, oldR.height));
		}
		EditManager.endGroup();
	}

	//When given a reference point (vertical offset), this will move all group members accordingly.
	private void moveGroupVertically(int offset, ArrayList<GadgetBase> groupMembers) {
		EditManager.beginGroup();
		for (GadgetBase m : groupMembers) {
			Rectangle oldR = m.getBounds();
			m.recordResize(oldR, new Rectangle(oldR.x, oldR.y + offset, oldR.width, oldR.height));
		}
		EditManager.endGroup();
	}

	/**
	 * Calculates the boundary of a group and returns as a <code>Rectangle</code>
	 *
	 * @param groupWidgets the members of the group
	 * @return Total boundary of a group.
	 */
	private Rectangle getTotalGroupBoundary(ArrayList<GadgetBase> groupWidgets) {

		// x and y are the smallest stored data locations; width and height reach to the farthest
		// right and bottom edges, and the canvasOffset terms cancel. Example: members at x 100
		// width 50 and x 200 width 30 give x 100 and width 230-100=130. The -1 values mark unset,
		// so an empty list yields (-1,-1,-1,-1).
		int smallestX = -1;
		int smallestY = -1;
		int largestX2 = -1;
		int largestY2 = -1;
		int tempGx = 0;
		int tempGy = 0;

		for (GadgetBase g : groupWidgets) {
			final GadgetData gdata = g.getGadgetData();
			int tgx = gdata.getLocationX() - canvasOffset;
			int tgy = gdata.getLocationY() - canvasOffset;

			if (smallestX == -1 || gdata.getLocationX() < smallestX) {
				smallestX = gdata.getLocationX();
			}

			if (smallestY == -1 || gdata.getLocationY() < smallestY) {
				smallestY = gdata.getLocationY();
			}

			// Recomputed each pass; only the value from the last pass, built from the final
			// minimum, is used in the result.
			tempGx = canvasOffset - smallestX;
			tempGy = canvasOffset - smallestY;
			int w = tgx + gdata.getWidth();
			int h = tgy + gdata.getHeight();

			if (w > largestX2 || largestX2 == -1) {
				largestX2 = w;
			}

			if (h > largestY2 || largestY2 == -1) {
				largestY2 = h;
			}
		}
		return new Rectangle(smallestX, smallestY, largestX2 + tempGx, largestY2 + tempGy);
	}

	/**
	 * Keeps only the gadgets that carry a group id, in input order.
	 */
	private ArrayList<GadgetBase> getGroupedObjects(Vector<GadgetBase> widgets) {
		ArrayList<GadgetBase> groupedWidgets = new ArrayList<>();
		for (GadgetBase gadget : widgets) {
			if (gadget.getGadgetData().hasGroupIdAssigned()) {
				groupedWidgets.add(gadget);
			}
		}
		return groupedWidgets;
	}

	/**
	 * Refreshes the tooltip of the active group's page tab from the named group's editor at the
	 * same index.
	 */
	protected void updatePageNumber(String oldTitle, int tabIndex, int groupIndex) {
		HMI hmi = HMIDataManager.getInstance().getGroupByName(oldTitle);
		getActivePageSet().setToolTipTextAt(tabIndex, hmi.getEditor(tabIndex).getTabTitleTooltip());

	}

	protected void updatePageName(String name) {
		JideTabbedPane tab = getActivePageSet();
		int index = tab.getSelectedIndex();
		tab.setTitleAt(index, name);
	}

	/**
	 * Reads an exported HMI file, drops groups and pages whose UUIDs the project already has, and
	 * imports the rest inside one edit group.
	 */
	protected HMIImportData importHMIEditor(String path) {
		LinkedList<HMI> oldHMIList = new LinkedList<>(HMIDataManager.getInstance().getHMIs());
		ProjectExportFacade projectFacade = new ProjectExportFacade();

		CommandResult result = projectFacade.readResult(path);
		// A read result code of 10 stops the import with the version error.
		if (result.getRc() == 10) {
			MessageDialogs.showError(UiUtils.activeWindow(), "A newer version of Productivity Suite is required to import the HMI project.",
					"Unsupported Version");
			return null;
		}

		HMIImportData data = (HMIImportData) result.getParameter();

		/* Check there's no UUID collisions. */
		HMIDataManager importedDataManager = data.getManager();
		// Iterates copies because entries are removed: a group whose UUID is already present is
		// dropped whole; otherwise only its pages with known UUIDs are dropped.
		for (HMI group : new LinkedList<>(importedDataManager.getHMIs())) {
			if (hmiDataManager.containsGroupUuid(group.getUuid())) {
				importedDataManager.removeGroupByUuid(group.getUuid());
			} else {
				for (Editor page : new LinkedList<>(group.getEditors())) {
					if (hmiDataManager.containsPageUuid(page.getUuid())) {
						importedDataManager.removePageByUuid(page.getUuid());
					}
				}
			}
		}

		if (data.getManager().containsData()) {
			// The supplier runs updateReferences and posts HmiImportEdit, holding the group list
			// from before the import, only when that succeeds, and returns that result to the edit
			// group.
			EditManager.beginGroupWithSupplier("HMI Project Import", null, null, null, () -> {
				boolean result2 = data.updateReferences(null, data, () -> {
					return false;
				});
				if (result2) {
					UndoEditPoster.postEdit(new HmiImportEdit(data, oldHMIList));
				}
				return result2;
			});
		}
		
		// Always returns null, whatever was imported.
		return null;
	}

	/**
	 * Stores the path on the current project, then writes the project in binary form through
	 * ProjectExportFacade.
	 */
	protected void exportHMIEditor(String path) {
		AdcProject proj = ProjectManager.getCurrentProject();
		proj.setHMIPathName(path);

		ProjectExportFacade projectFacade = new ProjectExportFacade();

		projectFacade.saveBinary(proj);
	}

	/**
	 * A null or empty name gives an empty list. For every group and each pane in its registry map,
	 * gadgets whose write, read or indicator tags reference the name are recorded with the
	 * matching properties; the page entry is added once per matching gadget and holds the tag of
	 * the last match.
	 */
	protected Vector<PageGroupInfo> searchForTag(String tagName, Integer tagType) {

		Vector<PageGroupInfo> pageList = new Vector<>();

		if (tagName == null || "".equals(tagName)) {

			return pageList;
		}

		HashMap<GadgetBase, ArrayList<GadgetProperty>> widgetMap;

		int numberOfGroups = pageRegistry.getGroupCount();

		for (int groupIndex = 0; groupIndex < numberOfGroups; groupIndex++) {
			HashMap<Integer, JScrollPane> paneMap = pageRegistry.getGroupPanes(groupIndex);
			String groupName = groupTabs.getTitleAt(groupIndex);

			int editorTabs = 0;
			for (JScrollPane pane : paneMap.values()) {
				// for every editor tab
				PageGroupInfo pageRef = new PageGroupInfo();
				pageRef.setGroupName(groupName);
				pageRef.setPageIndex(groupIndex);
				pageRef.setTabTitle(((JideTabbedPane) groupTabs.getComponentAt(groupIndex)).getTitleAt(editorTabs));
				pageRef.setTabIndex(editorTabs);
				widgetMap = new HashMap<GadgetBase, ArrayList<GadgetProperty>>();

				for (GadgetBase gad : pageRegistry.getGadgets2(groupIndex, editorTabs)) {
					ArrayList<GadgetProperty> properties = new ArrayList<GadgetProperty>();
					GadgetData data = gad.getGadgetData();

					String writeTag = data.hasWriteTagReference(tagName);
					if (writeTag != null) {
						properties.add(GadgetProperty.WRITE_TAGS);
						pageRef.setTag(TagUtils.getTagByName(writeTag));
					}

					String readTag = data.hasReadTagReference(tagName);
					if (readTag != null) {
						properties.add(GadgetProperty.STATUS_READ_TAGS);
						pageRef.setTag(TagUtils.getTagByName(readTag));
					}

					String indicatorTag = data.hasIndicatorTagReference(tagName);
					if (indicatorTag != null) {
						properties.add(GadgetProperty.STATUS_INDICATOR_TAGS);
						pageRef.setTag(TagUtils.getTagByName(indicatorTag));
					}

					if (!properties.isEmpty()) {
						widgetMap.put(gad, properties);
						pageRef.setWidgetMap(widgetMap);
						pageList.add(pageRef);
					}
				}
				editorTabs++;
			}
		}
		return pageList;
	}

	/**
	 * Matches by tab title; a name that matches no tab returns 0, the same as the first group.
	 */
	protected int getGroupIndex(HMI hmi) {
		int tabCounter = 0;
		int tabIndex = 0;
		while (tabCounter < groupTabs.getTabCount()) {
			// for every group tab
			String tabName = groupTabs.getTitleAt(tabCounter).toString();
			if (tabName.equals(hmi.getName())) {
				// get the index of that group
				tabIndex = tabCounter;
				break;
			} else {
				tabCounter++;
			}
		}
		return tabIndex;
	}

	/**
	 * Scans every group's page tabs for the scroll pane whose canvas holds this editor, by
	 * identity; returns 0 when none does.
	 */
	protected int getPageIndex(Editor editor) {
		int tabCounter = 0;
		int tabIndex = 0;
		PageGroupTabbedPane tPane = null;
		while (tabCounter < groupTabs.getTabCount()) {
			// for every group tab
			tPane = (PageGroupTabbedPane) groupTabs.getComponentAt(tabCounter);

			int counter = 0;
			while (counter < tPane.getTabCount()) {
				if (((HtmlEditorScrollPane) tPane.getComponentAt(counter)).getCanvas().getEditor() == editor) {
					tabIndex = counter;
					break;
				} else {
					counter++;
				}
			}
			tabCounter++;
		}
		return tabIndex;
	}

	// Replaces the tag of the given property on the given gadget with a new tag name
	protected void replaceTagReference(int groupIdx, int pageIdx, GadgetBase gadget, String oldTagName, String newTagName, String propertyName) {

		// Only the gadget matching by identity is changed, and only when the new tag exists; the
		// property name decides which tag list becomes a one-element list.
		ArrayList<GadgetBase> sortedWidgets = getSortedObjectsOnPage(groupIdx, pageIdx);
		for (GadgetBase thisGadget : sortedWidgets) {

			if (thisGadget != gadget) {
				continue;
			}

			if (TagUtils.getTagByName(newTagName) == null) {
				continue;
			}

			if (GadgetProperty.WRITE_TAGS.getName().equals(propertyName)) { //NON-NLS
				thisGadget.getGadgetData().setWriteTagList(new String[] { newTagName });
			}
			if (GadgetProperty.STATUS_READ_TAGS.getName().equals(propertyName)) { //NON-NLS
				thisGadget.getGadgetData().setSelectedStatusReadTagList(new String[] { newTagName });
			}
			if (GadgetProperty.STATUS_INDICATOR_TAGS.getName().equals(propertyName)) { //NON-NLS
				thisGadget.getGadgetData().setSelectedStatusTagList(new String[] { newTagName });
			}
		}

		this.selectionManager.refreshTable();

	}

	/**
	 * Refuses a 17th group. The group and its first page are posted inside one edit group, so one
	 * undo removes both; the group takes the next tab index, which undo uses to remove its tab and
	 * registry entry.
	 */
	protected JideTabbedPane addPageGroup() {

		int index = groupTabs.getTabCount();
		if (index == 16) {
			JOptionPane.showMessageDialog(this, "Only a maximum of 16 groups are allowed. Close one or more tabs before adding another group.",
					"Message", JOptionPane.INFORMATION_MESSAGE);

			return null;
		}

		HMI hmi = hmiDataManager.createDefaultGroup();
		PageGroupTabbedPane paneTab = new PageGroupTabbedPane();

		EditManager.beginGroup();

		UndoEditPoster.postEdit(() -> {
			// execute
			hmiDataManager.addGroup(hmi);

			groupTabs.addTab(hmi.getName(), paneTab);
			pageRegistry.addGroup(Integer.valueOf(index));

		}, () -> {
			// undo(remove)
			hmiDataManager.removeGroup(hmi);
			groupTabs.removeTabAt(index);
			pageRegistry.remove(index);
			objectTree.rebuildNodes();
		}, hmi);

		addEditorTab(index, null);

		EditManager.endGroup();

		return paneTab;
	}

	/**
	 * Creates a page with a free name in the target group, clones the source data into it and
	 * recreates its gadgets highest z-order first. Tag reference counts of the copied gadgets are
	 * raised as an undoable edit, and a tag refresh fires only when some count changed.
	 */
	protected void copyPageToGroup(int groupIdx, int pageIdx, int targetGroupIndex) {
		HMI hmi = hmiDataManager.getGroup(groupIdx);
		Editor orig = hmi.getEditor(pageIdx);
		String pageName = hmiDataManager.getAvailableImportPageName(orig.getName());
		Editor editor = hmiDataManager.createNewPage(pageName);
		JScrollPane scrollPane = addEditorTab(targetGroupIndex, editor);

		// Copy data from selected page to new page.
		editor.cloneData(orig);

		LinkedList<GadgetData> gadgets = editor.getGadgets();
		Collections.sort(gadgets, new DataZOrderComparator());
		Consumer<Consumer<AdcAbstractTag>> consumer = op -> {
			int updates = gadgets.stream().mapToInt(gd -> gd.updateAndCountTags(op)).sum();
			if (updates > 0) {
				TagManager2.getInstance().fireRefresh();
			}
		};
		UndoEditPoster.postEdit(() -> consumer.accept(AdcAbstractTag::incHmiRefCount),
				() -> consumer.accept(AdcAbstractTag::decHmiRefCount));

		for (GadgetData data : gadgets) {
			GadgetBase gadget = GadgetFactory.getInstance().createFromData(data);
			addGadgetToPage(scrollPane, gadget, false);
		}

		objectTree.refresh();
	}

	/**
	 * Copies the page under the same name into the target group, rebuilds its gadgets there, then
	 * deletes the source page without a prompt; it stops early when the target group already holds
	 * 99 pages.
	 */
	protected void movePageToGroup(int groupIdx, int pageIdx, int targetGroupIndex) {
		HMI hmi = hmiDataManager.getGroup(groupIdx);
		Editor orig = hmi.getEditor(pageIdx);
		String pageName = orig.getName();
		Editor editor = hmiDataManager.createNewPage(pageName);
		JScrollPane scrollPane = addEditorTab(targetGroupIndex, editor);
		if (scrollPane == null) return;

		// Copy data from selected page to new page.
		editor.cloneData(orig);

		Collections.sort(editor.getGadgets(), new DataZOrderComparator());

		for (GadgetData data : editor.getGadgets()) {
			GadgetBase gadget = GadgetFactory.getInstance().createFromData(data);
			addGadgetToPage(scrollPane, gadget, false);
		}

		deletePageTabNoNotify(groupIdx, pageIdx);
	}

	/**
	 * Refuses a 100th page; a null editor means a new default page. Undo removes the tab, registry
	 * entry and editor at the index the tab was added at, so no other page may be inserted before
	 * it in between.
	 */
	protected JScrollPane addEditorTab(int index, Editor e1) {
		JideTabbedPane tabPane = getGroupByIndex(index);

		if (tabPane.getTabCount() == 99) {
			JOptionPane.showMessageDialog(this, "Only a maximum of 99 pages per group is allowed. Close one or more tabs before adding another page.",
					"Message", JOptionPane.INFORMATION_MESSAGE);

			return null;
		}

		int count = tabPane.getTabCount();
		final Editor editor = e1 == null ? hmiDataManager.createDefaultPage() : e1;
		HtmlEditorScrollPane scrollPane = new HtmlEditorScrollPane(this, editor);

		final HMI hmi = hmiDataManager.getGroup(index);

		UndoEditPoster.postEdit(() -> {
			// execute
			tabPane.addTab(editor.getTabTitle(), null, scrollPane, editor.getTabTitleTooltip());
			pageRegistry.addPane(Integer.valueOf(index), scrollPane);
			hmi.addEditor(editor);
			makeResourceUpdates(true);

			objectTree.rebuildNodes();

		}, () -> {
			// undo(remove)
			tabPane.removeTabAt(count);
			pageRegistry.removePane(index, count);
			hmi.removeEditor(count);
			makeResourceUpdates(true);
			objectTree.rebuildNodes();
		}, editor, hmi);

		return scrollPane;
	}

	protected void addEditorTab() {
		int index = groupTabs.getSelectedIndex();
		addEditorTab(index, null);
	}

	/**
	 * Resuming after a pause reloads once: paused then called with false gives resumed true and a
	 * reload; pausing, or resuming when not paused, reloads nothing.
	 */
	protected void pauseResourceUpdates(boolean resourceUpdatesPaused) {
		// Resuming makes the reload that was skipped while paused.
		boolean resumed = !resourceUpdatesEnabled && !resourceUpdatesPaused;
		resourceUpdatesEnabled = !resourceUpdatesPaused;
		makeResourceUpdates(resumed);
	}

	public boolean showObjectIds() {
		return layoutState.showObjectIds();
	}

	/**
	 * A missing key counts as zero and is removed. Example: a count of 2 becomes 1, while a count
	 * of 1 becomes 0 and the key is dropped.
	 */
	public void decrementTagUsageCount(String tagRef) {
		int count = tagUsageCounts.get(tagRef) == null ? 0 : tagUsageCounts.get(tagRef) - 1;
		if (count == 0) {
			tagUsageCounts.remove(tagRef);
		} else {
			tagUsageCounts.put(tagRef, count);
		}
	}

	public void incrementTagUsageCount(String tagRef) {
		if (tagUsageCounts.get(tagRef) == null) {
			tagUsageCounts.put(tagRef, 1);
		} else {
			int count = tagUsageCounts.get(tagRef);
			count++;
			tagUsageCounts.put(tagRef, count);
		}
	}

	public String getInstructionChoice(String name) {
		return instructionChoices.get(name);
	}

	/**
	 * Each change rewrites every layout preference, divider positions included.
	 */
	public void setInstructionChoice(String name, String choice) {
		instructionChoices.put(name, choice);
		layoutState.saveState();
	}

	public String getWidgetChoice(String name) {
		return widgetChoices.get(name);
	}

	public void setWidgetChoice(String name, String choice) {
		widgetChoices.put(name, choice);
		layoutState.saveState();
	}

	public boolean getRememberChoice() {
		return rememberChoice;
	}

	public void setRememberChoice(boolean enabled) {
		rememberChoice = enabled;
		layoutState.saveState();
	}

	public boolean getRememberLadderToWidgetChoice() {
		return rememberLadderToWidgetChoice;
	}

	public void setRememberLadderToWidgetChoice(boolean enabled) {
		rememberLadderToWidgetChoice = enabled;
		layoutState.saveState();
	}

	protected boolean showTreeView() {
		return layoutState.showTreeView();
	}

	/**
	 * Falls back to 819, the size-10 portrait width, when there is no active HMI.
	 */
	protected double getPanelWidth() {
		double val = hmiSize10LongSide;
		if (getActiveHMI() != null) {
			val = getPanelWidth(getActiveHMI().getOrientation(), getActiveHMI().getHMISize());
		}
		return val;
	}

	/**
	 * Example: size 7 gives 576 in portrait and 337 in any other orientation; a code other than 4,
	 * 7 or 10 gives 819.
	 */
	protected double getPanelWidth(int orientation, int hmiSize) {
		double val = hmiSize10LongSide;

		if (hmiSize == 4) {
			if (orientation == HMI.ORIENTATION_PORTRAIT) {
				val = hmiSize4LongSide;
			} else {
				val = hmiSize4ShortSide;
			}

		} else if (hmiSize == 7) {
			if (orientation == HMI.ORIENTATION_PORTRAIT) {
				val = hmiSize7LongSide;
			} else {
				val = hmiSize7ShortSide;
			}

		} else if (hmiSize == 10) {
			if (orientation == HMI.ORIENTATION_PORTRAIT) {
				val = hmiSize10LongSide;
			} else {
				val = hmiSize10ShortSide;
			}

		}
		return val;
	}

	protected double getPanelHeight() {
		double val = hmiSize10ShortSide;
		if (getActiveHMI() != null) {
			val = getPanelHeight(getActiveHMI().getOrientation(), getActiveHMI().getHMISize());
		}
		return val;
	}

	/**
	 * Mirror of getPanelWidth: size 7 gives 337 in portrait and 576 otherwise; unknown codes give
	 * 512.
	 */
	protected double getPanelHeight(int orientation, int hmiSize) {
		double val = hmiSize10ShortSide;

		if (hmiSize == 4) {
			if (orientation == HMI.ORIENTATION_PORTRAIT) {
				val = hmiSize4ShortSide;
			} else {
				val = hmiSize4LongSide;
			}
		} else if (hmiSize == 7) {
			if (orientation == HMI.ORIENTATION_PORTRAIT) {
				val = hmiSize7ShortSide;
			} else {
				val = hmiSize7LongSide;
			}
		} else if (hmiSize == 10) {
			if (orientation == HMI.ORIENTATION_PORTRAIT) {
				val = hmiSize10ShortSide;
			} else {
				val = hmiSize10LongSide;
			}
		}
		return val;
	}

	public int getNextAvailableGroupId() {
		return getActiveHMI().getNextAvailableGroupId();
	}

	public LinkedList<HMI> getCurrentHMIs() {
		return hmiDataManager.getHMIs();
	}

	private boolean isInPreviewMode() {
		// tell the app what mode it is in - editor or preview
		return HmiEditorWindow.getInstance().isInPreviewMode();
	}

	protected void restoreLayout() {
		layoutState.restoreState();

	}

	/**
	 * Null when no group tab is selected; otherwise the registered pane of the selected page,
	 * which can also be null when the registry lacks it.
	 */
	public JScrollPane getActivePage() {

		if ((JideTabbedPane) groupTabs.getSelectedComponent() == null) {
			return null;
		}
		int pageIndex = ((JideTabbedPane) groupTabs.getSelectedComponent()).getSelectedIndex();
		return pageRegistry.getPane(groupTabs.getSelectedIndex(), pageIndex);
	}

	/**
	 * Unlike getActivePage, this throws NullPointerException when no group is selected.
	 */
	public int getActivePageIndex() {
		return ((JideTabbedPane) groupTabs.getSelectedComponent()).getSelectedIndex();
	}

	public JideTabbedPane getActivePageSet() {
		return (JideTabbedPane) groupTabs.getSelectedComponent();
	}

	private JideTabbedPane getGroupByIndex(int index) {
		return (JideTabbedPane) groupTabs.getComponentAt(index);
	}

	/**
	 * Cuts one character before the first colon: "abc :x" gives "abc". A path without a colon
	 * makes substring throw StringIndexOutOfBoundsException.
	 */
	private String getPageName(String path) {
		String name = "";
		int lang = path.indexOf(":") - 1;
		name = path.substring(0, lang);
		return name;
	}

	/**
	 * Titles of the active group's pages in tab order; empty when no group is selected.
	 */
	protected String[] getActiveEditorTabNames() {

		JideTabbedPane tabPane = getActivePageSet();
		if (tabPane == null) {
			return new String[0];
		} else {
			int tabCount = tabPane.getTabCount();
			String[] names = new String[tabCount];
			int i = 0;

			for (int j = 0; j < tabCount; j++) {
				// get the tab of the selected pane
				names[i] = tabPane.getTitleAt(j);
				i++;
			}
			return names;
		}

	}

	/**
	 * Closes the browser engine, then removes the browser folder; an IOException from the removal
	 * is logged. Needs init to have created both.
	 */
	public void dispose() {
		try {
			browserEngine.close();
			FileUtils.deleteDirectory(new File(tempDirectoryPath));
		} catch (IOException e) {
			AppLogger.logError(e);
		}
	}

	public PropertyChangeListener getGadgetListener() {
		return gadgetListener;
	}

	/**
	 * Group id 0 means ungrouped and yields an empty list; other ids are matched on the active
	 * page only, in ascending z-order.
	 */
	protected ArrayList<GadgetBase> getWidgetsByGroupId(int groupId) {
		ArrayList<GadgetBase> groupWidgets = new ArrayList<>();

		if (groupId == 0) {
			return groupWidgets;
		}

		for (GadgetBase gadget : getGadgetList()) {
			if (gadget.getGadgetData().getGadgetGroupId() == groupId) {
				groupWidgets.add(gadget);
			}
		}
		return groupWidgets;
	}

	/**
	 * Keeps the tree selection in step with a gadget's selected flag. Setting tree paths fires the
	 * tree listener, which can call back here; returning when the gadget is already selected in
	 * the tree stops that loop. On select, the gadget's node under the active group and page is
	 * appended to the current selection and scrolled into view; on deselect only its own path is
	 * removed.
	 */
	private void selectWidget(GadgetBase gad) {
		
		// reentrancy -  setSelectionPaths->valueChanged(tree listener)->selectWidget.
		
		TreePath[] treePaths = objectTree.getSelectionPaths();

		TreePath[] newTreePath = treePaths !=null ? treePaths : new TreePath[0];
		
		List<GadgetBase> selectedGadgets = Stream
				.of(newTreePath)				
				.map(path -> ((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject())
				.filter(GadgetBase.class::isInstance)
				.map(GadgetBase.class::cast)
				.collect(Collectors.toList());
				
		if(gad.isSelected()) {
			DefaultMutableTreeNode rNode = (DefaultMutableTreeNode)objectTree.getModel().getRoot();								
									
			// An empty tree has no group nodes to look the gadget up in.
			if(rNode.getChildCount() == 0) {
				return;
			}
			
			if(selectedGadgets.contains(gad)) {
				// if this gad is already selected via tree; (go no further)
				return;								
			}
						
			// edit tab must already be active since objects are selected via drag operation.	 
			int gIdx = groupTabs.getSelectedIndex();			
			// Tree children are ordered group then page, matching the tab indices used below.
			int pIdx =  this.getActivePageIndex();
			
			// Now with tab get the Children of object with thisWidget and add places in node list.
			DefaultMutableTreeNode pp = (DefaultMutableTreeNode)rNode.getChildAt(gIdx);
			pp = (DefaultMutableTreeNode)pp.getChildAt(pIdx);
			DefaultMutableTreeNode node = Collections.list(pp.children()).stream()
					.map(child -> (DefaultMutableTreeNode) child)
					.filter(child -> child.getUserObject()==gad)
					.findFirst().orElse(null);

			if(node != null) {				
				TreePath[] tp2 = Arrays.copyOf(newTreePath, newTreePath.length + 1);				
				tp2[tp2.length-1] = new TreePath(node.getPath());				
				TreePath path = new TreePath(node.getPath());
				//ensure node visible within tree display.			
				objectTree.scrollPathToVisible(path);												
				objectTree.setSelectionPaths(tp2);
			}

		} else {
			// if deselected gadget is in collection then ensure other selected tree nodes
			// remain.
			if (selectedGadgets.contains(gad)) {

				TreePath[] paths = Stream
										.of(newTreePath)
										.filter(treePath -> ((DefaultMutableTreeNode)treePath.getLastPathComponent()).getUserObject() != gad)
										.toArray(TreePath[]::new);
				objectTree.setSelectionPaths(paths);
			}
		}
	}

	protected Vector<GadgetBase> getSelectedWidgets(int groupIdx, int pageIdx) {
		return getSelectedGadgets(groupIdx, pageIdx);
	}

	protected Vector<GadgetBase> getSelectedWidgets() {
		return getSelectedGadgets();
	}

	/**
	 * All deletions share one edit group; allMatch stops at the first gadget that fails to delete,
	 * and an empty selection reports false.
	 */
	protected void deleteSelectedWidgets() {

		final Vector<GadgetBase> selected = getSelectedGadgets();
		EditManager.beginGroupWithSupplier(null, "deleting objects...", null, null, () -> {
			boolean deleted = !selected.isEmpty() && selected.stream().allMatch((gad) -> deleteWidget(gad));
			return deleted;
		});
	}

	public GadgetTransferHandler getHTMLTransferHandler() {
		return htmlTransferHandler;
	}

	private HTMLEditorContent getContentEditor() {
		return this;
	}

	/**
	 * Only when the desktop can browse: starts the simulator, renders every page and opens the
	 * active group's first page in the system browser; if opening fails the simulator is stopped
	 * again and the error logged.
	 */
	protected void previewInBrowser() {

		if (Desktop.isDesktopSupported()) {
			if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				try {
					startSim();
					convertAllPagesToHTML();
					String groupName = getActiveGroupName();
					String editorName = getActivePageSet().getTitleAt(0);
					URI uri = buildURL(groupName + "/" + editorName, false);

					Desktop.getDesktop().browse(uri);

				} catch (IOException e) {
					stopSim();
					AppLogger.logError(e);
				}
			}
		}

	}

	/**
	 * Any value other than Left or Right, including Top, becomes bottom placement; it is applied
	 * to the page tabs of every group.
	 */
	protected void setPageTabPlacement(String position) {
		int dir = SwingConstants.BOTTOM;

		if ("Bottom".equals(position)) {
			dir = SwingConstants.BOTTOM;
		} else if ("Left".equals(position)) {
			dir = SwingConstants.LEFT;
		} else if ("Right".equals(position)) {
			dir = SwingConstants.RIGHT;
		}

		for (int i = 0; i < groupTabs.getTabCount(); i++) {
			((JideTabbedPane) groupTabs.getComponentAt(i)).setTabPlacement(dir);

		}
	}

	protected int getActiveHMISize() {
		return getActiveHMI().getHMISize();
	}

	protected int getActiveHMIOrientation() {
		return getActiveHMI().getOrientation();
	}

	protected void updateTreeView() {
		objectTree.refresh();
	}

	/**
	 * Changes the active group's size, resizes canvas and browser view, then rebuilds the active
	 * page's HTML with pre-cleaning.
	 */
	protected void updateHMISize(int size) {

		getActiveHMI().setHMISize(size);
		updateCanvas();
		JideTabbedPane tabPane = getActivePageSet();
		int groupIndex = groupTabs.getSelectedIndex();
		int index = tabPane.getSelectedIndex();
		convertToHTML(groupIndex, index, tabPane.getTitleAt(index), groupIndex);
	}

	protected void updateGroupName(String name) {
		int index = groupTabs.getSelectedIndex();
		groupTabs.setTitleAt(index, name);
	}

	protected void updateOrientation(int orient) {
		getActiveHMI().setOrientation(orient);
		updateCanvas();
		JideTabbedPane tabPane = getActivePageSet();
		int groupIndex = groupTabs.getSelectedIndex();
		int index = tabPane.getSelectedIndex();
		convertToHTML(groupIndex, index, tabPane.getTitleAt(index), groupIndex);
	}

	/**
	 * Needs the browser view to exist; in preview it also re-shows the preview at the new size.
	 */
	private void updateCanvas() {
		double w = getPanelWidth();
		double h = getPanelHeight();

		viewportSize.setSize(w, h);
		browserView.setSize((int) w, (int) h);
		browserView.setBounds(canvasOffset, canvasOffset, (int) w, (int) h);

		makeResourceUpdates(resourceUpdatesEnabled);

		if (previewMode) {
			showPreview();
		}

		getActivePage().repaint();
	}

	/**
	 * Model group at the selected tab index, which relies on tabs and model groups sharing
	 * indices.
	 */
	public HMI getActiveHMI() {

		int groupIndex = groupTabs.getSelectedIndex();
		return hmiDataManager.getGroup(groupIndex);
	}

	public int getActiveGroupIndex() {
		int groupIndex = groupTabs.getSelectedIndex();
		return groupIndex;
	}

	/**
	 * Underscores become spaces for URL use; empty when there is no active HMI.
	 */
	public String getActiveGroupName() {
		HMI hmi = getActiveHMI();
		return hmi != null ? formatForURL(hmi.getName()) : "";
	}

	public String getActivePageName() {
		JideTabbedPane tabPane = getActivePageSet();
		return tabPane != null ? formatForURL(tabPane.getTitleAt(tabPane.getSelectedIndex())) : "";
	}

	public Editor getActiveEditor() {
		int groupIndex = groupTabs.getSelectedIndex();
		return hmiDataManager.getGroup(groupIndex).getEditor(getActivePageSet().getSelectedIndex());
	}

	protected String getGridSize() {
		return ("" + gridSize);
	}

	protected String getGridColor() {
		return (gridColor.toString());
	}

	protected String getGridPointSize() {
		return ("" + gridPointSize);
	}

	/**
	 * Top placement, or any other value, gives an empty string.
	 */
	protected String getTabPlacement() {
		String tp = "";
		JideTabbedPane pane = getActivePageSet();
		int location = pane.getTabPlacement();
		if (location == SwingConstants.LEFT) {
			tp = "Left";
		} else if (location == SwingConstants.RIGHT) {
			tp = "Right";
		} else if (location == SwingConstants.BOTTOM) {
			tp = "Bottom";
		}
		return tp;
	}

	protected void toggleSnapToGrid() {
		getActivePage().repaint();
	}

	protected void toggleShowRuler() {
		getActivePage().repaint();

	}

	protected void setGridPointSize(int size) {

		gridPointSize = size;
		getActivePage().repaint();
	}

	protected void setGridColor(Color color) {
		gridColor = color;
		getActivePage().repaint();
	}

	protected void toggleShowGrid() {
		getActivePage().repaint();
	}

	protected void setGridSize(int size) {

		gridSize = size;
		getActivePage().repaint();

	}

	/**
	 * Entering preview starts the simulator and renders every page before the browser panel is
	 * swapped in; leaving stops the simulator and restores the page's scroll pane.
	 */
	protected void preview(boolean preview) {
		previewMode = preview;

		if (preview) {
			startSim();
			convertAllPagesToHTML();
			showPreview();
		} else {
			stopSim();
			showEditor();
		}
	}

	/**
	 * Without an active comm link nothing is sent; otherwise a simulator control request with
	 * parameter 1 is queued with the default timeout.
	 */
	private void startSim() {
		AdcProjectLink link = PlcSessionManager.getActiveCommLink();
		if (link != null) {
			Vector<Object> llParams = new Vector<>();
			llParams.add((Object) 1);
			Operation llOp = new Operation(link, Command.SIMULATOR_CONTROL, llParams, null);
			OperationQueue.getInstance().submitWithDefaultTimeout(llOp);
		}
	}

	/**
	 * Same request as startSim, carrying parameter 2.
	 */
	private void stopSim() {

		AdcProjectLink link = PlcSessionManager.getActiveCommLink();

		if (link != null) {
			Vector<Object> llParams = new Vector<>();
			llParams.add((Object) 2);
			Operation llOp = new Operation(link, Command.SIMULATOR_CONTROL, llParams, null);
			OperationQueue.getInstance().submitWithDefaultTimeout(llOp);
		}
	}

	/**
	 * Adding the tree at index 0 shifts every divider index, which LayoutState.saveState accounts
	 * for.
	 */
	protected void toggleTreeView(boolean enabled) {
		layoutState.setShowTreeView(enabled);
		if (enabled) {
			add(treeScrollPane, 0);
		} else {
			remove(treeScrollPane);
		}
		saveState();
	}

	protected void toggleObjectIds(boolean enabled) {
		layoutState.setShowObjectIds(enabled);
		getActivePage().repaint();
		saveState();
	}

	/**
	 * Gadgets cache their images, so each is flagged to redraw with the new setting before the
	 * repaint.
	 */
	protected void toggleOnState(boolean enabled) {
		AppSettings.setHmiEditorToggleOn(enabled);

		flagAllGadgetsForCacheImageRefresh();

		getActivePage().repaint();
		saveState();
	}

	protected void toggleLitState(boolean enabled) {
		AppSettings.setHmiEditorToggleLit(enabled);

		flagAllGadgetsForCacheImageRefresh();

		getActivePage().repaint();
		saveState();
	}

	/**
	 * Expects the active page to be an HtmlEditorScrollPane whose viewport view is its canvas
	 * panel.
	 */
	protected void flagAllGadgetsForCacheImageRefresh() {
		HtmlEditorScrollPane pane = (HtmlEditorScrollPane)getActivePage();
		JViewport viewPort = pane.getViewport();
		HtmlEditorScrollPane.CanvasPanel view = (HtmlEditorScrollPane.CanvasPanel)viewPort.getView();
		view.flagAllGadgetsForCacheImageRefresh();
	}

	public void reloadView() {

		this.browserEngine.httpCache().clearDiskCache(() -> {
		}); // clear the entire HTTP disk cache


		String url = "http://localhost:" + getPort(true) + getContext(true) + this.getActiveGroupName() + "/" + this.getActivePageName() + ".html";
		if (debugLogging) System.out.println("pv url " + url.toString());

		browser.navigation().loadUrl(url);

		updateSessionFlags(url);

	}

	/**
	 * Only one preview panel exists and a Swing component has one parent, so the tab in the
	 * previously previewed group that holds it first gets its scroll pane back; then the panel
	 * replaces the active page's tab component and the browser reloads ignoring cache and loads
	 * the active page's URL.
	 */
	private void showPreview() {

		this.browserEngine.httpCache().clearDiskCache(() -> {
		}); // clear the entire HTTP disk cache

		double w = getPanelWidth();
		double h = getPanelHeight();

		browserView.setSize((int) w, (int) h);

		JideTabbedPane pageGroup = getGroupByIndex(previewGroupIndex);

		int i = pageGroup.indexOfComponent(previewPanel);
		if (i != -1) {
			pageGroup.setComponentAt(i, pageRegistry.getPane(previewGroupIndex, i));
		}

		JideTabbedPane tabPane = getActivePageSet();

		int active = tabPane.getSelectedIndex();

		tabPane.setComponentAt(active, previewPanel);

		tabPane.repaint();

		String url = "http://localhost:" + getPort(true) + getContext(true) + this.getActiveGroupName() + "/" + this.getActivePageName() + ".html";
		if (debugLogging) System.out.println("pv url " + url.toString());
		browser.navigation().reloadIgnoringCache();
		browser.navigation().loadUrl(url);
		updateButtonAccess();
		updateSessionFlags(url);
	}

	/**
	 * Locked gives the tree, palette and property panel FIX constraints, unlocked gives them
	 * FLEXIBLE; groupTabs gets no entry after the map is cleared.
	 */
	protected void lockLayout(boolean locked) {
		if (locked) {
			splitLayout.getConstraintMap().clear();

			// set these as not flexible
			splitLayout.getConstraintMap().put(treeScrollPane, JideSplitPaneLayout.FIX);
			splitLayout.getConstraintMap().put(favoritesScrollPane, JideSplitPaneLayout.FIX);
			splitLayout.getConstraintMap().put(bottomPanel, JideSplitPaneLayout.FIX);

		} else {
			splitLayout.getConstraintMap().clear();

			// set these as flexible
			splitLayout.getConstraintMap().put(treeScrollPane, JideSplitPaneLayout.FLEXIBLE);
			splitLayout.getConstraintMap().put(favoritesScrollPane, JideSplitPaneLayout.FLEXIBLE);
			splitLayout.getConstraintMap().put(bottomPanel, JideSplitPaneLayout.FLEXIBLE);

		}
	}

	private final List<Component> previewDisabledComponents = new ArrayList<>();

	private void updateButtonAccess() {
		for (Component c : this.previewDisabledComponents) {
			c.setEnabled(!previewMode);
		}
	}

	/**
	 * Writes an ignoreCommsErrors cookie set to true, with path / and the current time, for the
	 * URL and persists the cookie store.
	 */
	private void updateSessionFlags(String url) {
		CookieStore cookieSessStore = browserEngine.cookieStore();

		boolean ignoreCommsProviding = true;

		// The value is built from a local that is always true.
		cookieSessStore.put(url, Cookie.newBuilder().creationTime(Timestamp.fromMillis(System.currentTimeMillis())).name("ignoreCommsErrors").value("" + ignoreCommsProviding).path("/").build());
		cookieSessStore.persist();
	}

	/**
	 * Puts the active page's registered scroll pane back where the preview panel sits; the panel
	 * must be in the active group's tab pane.
	 */
	private void showEditor() {
		JideTabbedPane tabPane = getActivePageSet();
		int i = tabPane.indexOfComponent(previewPanel);
		int active = getActivePageSet().getSelectedIndex();

		tabPane.setComponentAt((i), pageRegistry.getPane(groupTabs.getSelectedIndex(), active));
		tabPane.repaint();
		updateButtonAccess();
	}

	/**
	 * Only reloads; the resource map is rebuilt by the overload without arguments, which HTML
	 * conversion calls.
	 */
	private void makeResourceUpdates(boolean doReload) {
		if (doReload) {
			reloadPages();
		}
	}

	/**
	 * Rebuilds resourcesByGroup from the image URLs of gadgets inside the viewport of every page,
	 * copies newly used files from the provision folder, then reports the size of the editor files
	 * folder.
	 */
	private void makeResourceUpdates() {
		// create an ArrayList for the groups available images
		ArrayList<GadgetBase> gadgets = null;

		List<String> generalImages = new ArrayList<String>();
		resourcesByGroup.clear();
		for (int i = 0; i < groupTabs.getTabCount(); i++) {
			resourcesByGroup.put(i, new ArrayList<>());
			List<String> groupImages = resourcesByGroup.get(i);
			int paneCount = pageRegistry.getPaneCount(i);
			for (int j = 0; j < paneCount; j++) {
				gadgets = calculateGadgetsInPanelView(i, j);

				for (GadgetBase gadget : gadgets) {
					String[] imageNames = imageNamesOf(gadget);
					for (String s : imageNames) {
						if (!groupImages.contains(s)) {
							groupImages.add(s);
						}
						if(!generalImages.contains(s)) {
							generalImages.add(s);
						}						
					}
				}
			}
		}
		
		copyCommonResourceFiles(generalImages);
		long sizeBytes = 0L;
		try {
			File f = new File(AdcSystem.getEditorFilesFolder());
			if(f.exists()) {				
				sizeBytes = FileUtils.sizeOfDirectory(f);
			}			
		} catch(Exception ex) {
			AppLogger.logError(ex);
		}
	
		// The old value -1 never equals a folder size, so listeners are notified on every rebuild.
		firePropertyChange(memoryUsageUpdatedProperty, -1L, sizeBytes);
	}

	/**
	 * Regenerates all HTML and reloads the browser only in preview; outside preview it does
	 * nothing.
	 */
	private void reloadPages() {

		if (!resourcesByGroup.isEmpty()) {
			if (previewMode) {
				convertAllPagesToHTML();
			}
		}

		if (previewMode) {
			reloadView();
		}

	}

	/**
	 * Called before HTML generation; removes every entry of the editor files folder except the
	 * images folder. Each entry is tried up to 10 times with a one-second sleep between attempts
	 * and logged on the last failure, so the calling thread can block for seconds.
	 */
	private void cleanNonImageFiles() {
		try {			
			File folder = new File(AdcSystem.getEditorFilesFolder());

			File[] files = folder.listFiles();

			if (files != null) {
				for (File f : files) {
					if (f.getName().equals("images")) {
						continue;
					}
					
					final int NUM_RETRIES = 10;
					final int DELAY_TIME = 1000;
					for (int i=1; i<=NUM_RETRIES; i++) {
						try {
							FileUtils.forceDelete(f);
							break;
						} catch (IOException ioe) {
							 	if (i == NUM_RETRIES)
							 		AppLogger.logError(ioe);
							 	AppLogger.logFinest("1292 ioe receved, delaying " + i); //NON-NLS
							 	
							 	try {
							 		Thread.sleep(DELAY_TIME);
							 	} catch (InterruptedException e) {
							 		AppLogger.logError(e);
							 	}
						}
					}
				}
			}
		} catch (Exception e) {
			AppLogger.logError(e);
		}
	}
	
	// FileName deleted currently if not one of the groups image names.
	private void deleteFile(String fileName) {
		
		// A name any group still lists is kept; library sketch images are never removed; anything
		// else is recycled, which moves images to the deleted folder.
		for (int k : resourcesByGroup.keySet()) {  
			if (resourcesByGroup.get(k).contains(fileName)) {
				return;
			}				
		} 		
		// Recycle files that are not library images once confirmed not already used.
		if (!isLibraryImage(fileName)) {
			recycleFile(fileName, true);
		}		 
	}
	
	/**
	 * The URLs of every image slot and support resource the gadget has registered.
	 */
	private static String[] imageNamesOf(GadgetBase gadget) {
		// Slots are asked in enum order and null URLs skipped; the support resource URLs follow.
		List<String> names = new ArrayList<>();
		for (unnamed.ImageSlot slot : unnamed.ImageSlot.values()) {
			String url = ResourceManager.getImageUrl(gadget, slot);
			if (url != null) {
				names.add(url);
			}
		}
		names.addAll(ResourceManager.getSupportUrls(gadget, unnamed.SupportResource.values()));
		return names.toArray(new String[0]);
	}

	/**
	 * Whether the file is the sketch image of a gadget of the gadget library.
	 */
	private static boolean isLibraryImage(String fileName) {
		return fileName != null && Stream.of(GadgetType.values()).anyMatch(t -> fileName.equals(t.getSketchImage()));
	}

	/**
	 * Undo counterpart of deleteFile: recycleFile in the restore direction, with no usage check.
	 */
	private void restoreFile(String fileName) {
		 recycleFile(fileName, false);
	}

	// Moves images to or from the deleted folder; other files are deleted.
	private void recycleFile(String fileName, boolean isDelete) {
		
		// An image is moved between its place in either editor images folder and the same relative
		// path below deletedFolder; moves overwrite and are skipped when the source is missing.
		// Files not detected as images are deleted from the editor files folder by name. Errors
		// are logged.
		try {
			if (fileName != null && !fileName.isEmpty()) {
				Path path = Path.of(fileName);
				Path recyclePath = path.getFileName();
				Path editorFilesFolderPath = Path.of(AdcSystem.getEditorFilesFolder());	
				int nameCounts = Path.of(AdcSystem.getSimulatorFolder()).getNameCount();	
				String detectedMimeType = Files.probeContentType(path);
								
				if (detectedMimeType != null && detectedMimeType.startsWith("image")) {
					// Delete image from images folder
					Path editorImagesSrcPath = editorFilesFolderPath.resolve("images");
					Path editorImagesSrcPath2 = Path.of(AdcSystem.getEditorImagesFolder());
							
					for (Path imagesSrcPath : Arrays.asList(editorImagesSrcPath.resolve(recyclePath), editorImagesSrcPath2.resolve(recyclePath))) {
						// The relative part is the path below the simulator folder, so both images
						// folders must lie under it. Example: simulator folder /s and image
						// /s/e/images/a.png map to deleted/e/images/a.png.
						Path imagesDstFilePath = deletedFolder.resolve(imagesSrcPath.subpath(nameCounts, imagesSrcPath.getNameCount()));
						Path srcPath = isDelete ? imagesSrcPath : imagesDstFilePath;
						Path dstPath = isDelete ? imagesDstFilePath : imagesSrcPath;
						
						Files.createDirectories(dstPath.getParent());
						if (Files.exists(srcPath)) {							
							Files.move(srcPath, dstPath, StandardCopyOption.REPLACE_EXISTING);																
						}
					}
					
				} else {								
					Files.deleteIfExists(editorFilesFolderPath.resolve(recyclePath));
				}
			}
		} catch (IOException ioe) {
			AppLogger.logError(ioe);
		}
	}
		
	/**
	 * Deletes each entry of the folder, retrying up to 10 times one second apart; a null or
	 * missing folder is ignored and the folder itself stays.
	 */
	private void purgeDirectory(File directory) {
		if(directory == null || !directory.exists()) {
			return;
		}
		
		try {
			File[] files = directory.listFiles();
			if (files != null) {
				for (File f : files) {
					
					final int NUM_RETRIES = 10;
					final int DELAY_TIME = 1000;
					for (int i=1; i<=NUM_RETRIES; i++) {
						try {
							FileUtils.forceDelete(f);
							break;
						} catch (IOException ioe) {
						 	if (i == NUM_RETRIES)
						 		AppLogger.logError(ioe);
							 	Thread.sleep(DELAY_TIME);						 		
						}
					}					
				}
			}
		} catch (Exception e) {
			AppLogger.logError(e);
		}		
	}

	// used to keep in synch when the user selects a tab when aleady in preview
	// mode.
	private int getTabIndexByName(String tabName) {
		// Returns the active group's page whose URL-formatted title equals the name; 0 when none
		// matches or no group is selected.
		int counter = 0;
		int tabIndex = 0;
		JideTabbedPane groupTabs = getActivePageSet();
		while (groupTabs != null && counter < groupTabs.getTabCount()) {
			String tabTitle = formatForURL(groupTabs.getTitleAt(counter));

			if (tabName.equals(tabTitle)) {
				tabIndex = counter;
				break;
			}
			counter++;
		}
		return tabIndex;
	}

	/**
	 * Builds the tree and property panel, the browser engine and browser, then queues browser view
	 * setup on the event thread; the palette, split pane children and divider listeners follow.
	 * LayoutState is created last because its constructor sets divider positions, which needs the
	 * children in place.
	 */
	private void init() {
		pageRenderContext = new PageRenderContext();

		hmiDataManager = HMIDataManager.getInstance();
		selectionManager = new PropertyEditorPanel();
		objectTree = new HmiTree(pageRegistry, selectionManager);
		tempDirectoryPath = AdcSystem.getBrowserFolder();

		browserEngine = Engine.newInstance(EngineOptions.newBuilder(RenderingMode.OFF_SCREEN).build());
		// the first browser instance is not used
		browserEngine.newBrowser();

		browser = browserEngine.newBrowser();

		SwingUtilities.invokeLater(() -> {
			browserView = BrowserView.newInstance(browser);

			browser.on(ConsoleMessageReceived.class, (ConsoleMessageReceived event) -> {
				// prints console log messages from the browser
				ConsoleMessage message = event.consoleMessage();
			
				if (debugLogging) System.out.println(String.format("Level: %s\nMessage: %s\nSource: %s", message.level().name(), message.message(),
						message.source()));
			});

			// A press in the browser is mapped to the gadget under the same point on the page,
			// shifted by canvasOffset, and forwarded to the shared gadget mouse model on the event
			// thread; the browser still handles the press.
			browser.set(PressMouseCallback.class, ((PressMouseCallback.Params params) -> {
				
			    SwingUtilities.invokeLater(() -> { 
		
				com.teamdev.jxbrowser.ui.Point pt = params.event().location();
				Point pt2 = new Point(pt.x(), pt.y());
				pt2.setLocation(pt2.getX() + canvasOffset, pt2.getY() + canvasOffset);
				Component component = getActivePage().getComponentAt(pt2);

				if (component instanceof GadgetBase) {
					GadgetBase g = (GadgetBase) component;

					MouseEvent event = new MouseEvent(g, 0, 0, 0, pt.x(), pt.y(), 1, false);
					event.setSource(g);

					GadgetFactory.sharedModel.mousePressed(event);
				}
			    });
				return PressMouseCallback.Response.proceed();
			}));

			// Keeps the selected page tab in step with browser navigation. The page name is the
			// URL part between the last slash and .html with %20 decoded, e.g.
			// .../G/Main%20Page.html gives Main Page. URLs without .html are ignored, and the
			// navigation right after a tab change is skipped once.
			browser.navigation().on(NavigationStarted.class, (NavigationStarted event) -> {

				if (skipNavigationSync || !previewMode) {
					skipNavigationSync = false;
					return;
				}
				String url = event.url();
				int slash = url.lastIndexOf("/");
				int dotHtml = url.indexOf(".html");

				if (dotHtml < 0) { // * about blank is a navigate event
					return;
				}
				String editorName = url.substring(slash + 1, dotHtml); // slash gives us "/"

				editorName = editorName.replace("%20", " ");

				int index = getTabIndexByName(editorName);
				JideTabbedPane tabPane = getActivePageSet();
				tabPane.setSelectedIndex(index);

				skipNavigationSync = false;
			});

			// Swing clicks on the view reach the gadget under the shifted point as a click, with
			// the event's source set to that gadget.
			browserView.addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					Point pt = e.getPoint();
					pt.setLocation(pt.getX() + canvasOffset, pt.getY() + canvasOffset);
					Component component = getActivePage().getComponentAt(pt);

					if (component instanceof GadgetBase) {
						GadgetBase g = (GadgetBase) component;

						e.setSource(g);
						GadgetFactory.sharedModel.mouseClicked(e);

					}
				}
			});					
						
			// Null layout so the browser view sits at canvasOffset, where the page starts in the
			// editor canvas.
			previewPanel = new JPanel();
			previewPanel.setOpaque(true);
			previewPanel.setLayout(null);
			previewPanel.setBackground(Color.WHITE);
			browserView.setLocation(canvasOffset, canvasOffset);
			browserView.setSize((int) getPanelWidth(), (int) getPanelHeight());
			browserView.setBounds(canvasOffset, canvasOffset, (int) getPanelWidth(), (int) getPanelHeight());
			browserView.setOpaque(true);
			previewPanel.add(browserView);

		});
				
		// Palette category expansion states, all starting collapsed.
		categoryExpanded = new HashMap<String, Boolean>();
		categoryExpanded.put("Buttons/Switches", false); //NON-NLS
		categoryExpanded.put("Shapes/Images", false); //NON-NLS
		categoryExpanded.put("Indicator", false); //NON-NLS
		categoryExpanded.put("Entry", false); //NON-NLS
		categoryExpanded.put("Meter/Graph", false); //NON-NLS
		categoryExpanded.put("Images", false); //NON-NLS
		categoryExpanded.put("Pipes/Valves", false); //NON-NLS
		categoryExpanded.put("Recipe", false); //NON-NLS
		categoryExpanded.put("Text", false); //NON-NLS
		categoryExpanded.put("Alarm", false); //NON-NLS
		categoryExpanded.put("System Components", false); //NON-NLS
		categoryExpanded.put("Page Controls", false); //NON-NLS
		categoryExpanded.put("Extra", false); //NON-NLS

		favoritesPane = new FavoritesPane();
		favoritesScrollPane = new JScrollPane(favoritesPane);
		treeScrollPane = new JScrollPane(objectTree);

		bottomPanel = new JPanel(new BorderLayout(0, 5));
		bottomPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		bottomPanel.add(selectionManager.createPanel(), BorderLayout.CENTER);

		add(favoritesScrollPane, JideSplitPaneLayout.FLEXIBLE);
		add(groupTabs, JideSplitPaneLayout.FLEXIBLE);
		add(bottomPanel, JideSplitPaneLayout.FLEXIBLE);

		// Captured for lockLayout to edit constraints. Divider releases below save all layout
		// preferences; layoutState is read at release time, after it exists.
		splitLayout = (JideSplitPaneLayout) getLayout();

		// save split pane positions when a divider is released.
		getDividerAt(0).addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				layoutState.saveState();
			}
		});
		getDividerAt(1).addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				layoutState.saveState();
			}
		});

		// Only three children exist at this point, so a listener is attached here only if a third
		// divider is already present.
		if (this.getDividerAt(2) != null) {
			getDividerAt(2).addMouseListener(new MouseAdapter() {
				@Override
				public void mouseReleased(MouseEvent e) {
					layoutState.saveState();
				}
			});
		}

		layoutState = new LayoutState();

		// The tree pane joins at index 0 only when the saved setting shows it.
		if (layoutState.showTreeView()) {
			add(treeScrollPane, JideSplitPaneLayout.FLEXIBLE, 0);
			restoreState();
		}

		updateFavoritesList();

	}

	/**
	 * Empties every page tab pane, the group tabs, the registry, the selection, the tree and
	 * loaded resources; the HMI model itself is left for the caller to clear.
	 */
	private void clearHMI() {

		for (int i = 0; i < groupTabs.getTabCount(); i++) {
			getGroupByIndex(i).removeAll();
		}
		groupTabs.removeAll();

		pageRegistry.clear();
		selectionManager.clearSelection();
		objectTree.clearNodes();
		new GadgetData().cleanUp();
		ResourceManager.clearAll("Clear HMI");
	}

	/**
	 * Replaces the model with one default group holding one default page, wired into tabs and
	 * registry at index 0.
	 */
	private void defaultHMI() {
		hmiDataManager.clearData();
		HMIDataManager.getInstance().setInstanceId((int) AdcProject.nextMagicInt());
		HMI hmi = hmiDataManager.createDefaultGroup();
		hmiDataManager.addGroup(hmi);
		PageTabbedPane tp = new PageGroupTabbedPane();
		groupTabs.addTab(hmi.getName(), tp);
		pageRegistry.addGroup(Integer.valueOf(0));

		Editor editor = hmiDataManager.createDefaultPage();
		HtmlEditorScrollPane scrollPane = new HtmlEditorScrollPane(this, editor);
		tp.addTab(editor.getName(), null, scrollPane, editor.getTabTitleTooltip());
		pageRegistry.addPane(Integer.valueOf(0), scrollPane);

		hmiDataManager.getGroup(0).addEditor(editor);
	}

	/**
	 * For a shared destination page returns its source group and page indices; otherwise, or when
	 * no source is recorded, the indices given. Callers read the result by groupSlot and pageSlot.
	 */
	private LinkedList<Integer> getGroupPageSourceIndex(int groupIndex, int pageIndex) {

		LinkedList<Integer> groupInfo = new LinkedList<>();
		int sGroupIndex = groupIndex;
		int sPageIndex = pageIndex;

		if (hmiDataManager.isSharedDstPage(groupIndex, pageIndex)) {
			LinkedList<Integer> refTabs = hmiDataManager.getSharedPageIndex(groupIndex, pageIndex);
			if (!refTabs.isEmpty()) {
				sGroupIndex = (int) refTabs.get(HMIDataManager.groupSlot);
				sPageIndex = (int) refTabs.get(HMIDataManager.pageSlot);
			}

		}
		groupInfo.add(sGroupIndex);
		groupInfo.add(sPageIndex);
		return groupInfo;

	}

	/**
	 * Group index to page index to page scroll pane. Keys are kept dense: inserting or removing
	 * shifts later keys so they keep matching tab indices.
	 */
	public class PaneRegistry extends HashMap<Integer, HashMap<Integer, JScrollPane>> {

		protected PaneRegistry() {
		}

		protected void addGroup(Integer groupIndex) {
			put(groupIndex, new HashMap<>());
		}

		/**
		 * Keys are shifted highest first so none is overwritten before it moves. Example: keys 0
		 * to 2 and an insert at 1: 2 moves to 3, 1 to 2, then the new map takes 1.
		 */
		protected void insertGroup(Integer groupIndex, HashMap<Integer, JScrollPane> hm) {

			List<Integer> keys = new ArrayList<>(keySet());
			Collections.reverse(keys);

			keys.stream().filter(key -> key >= groupIndex).forEach(key -> put(key + 1, get(key)));

			put(groupIndex, hm);
		}

		/**
		 * Appends after the group's current pages.
		 */
		protected void addPane(Integer groupIndex, JScrollPane pane) {
			insertPane(groupIndex, get(groupIndex).size(), pane);

		}

		protected void insertPane(Integer groupIndex, int paneIndex, JScrollPane pane) {

			Map<Integer, JScrollPane> paneMap = get(groupIndex);
			List<Integer> keys = new ArrayList<>(paneMap.keySet());
			Collections.reverse(keys);

			keys.stream().filter(key -> key >= paneIndex).forEach(key -> paneMap.put(key + 1, paneMap.get(key)));

			paneMap.put(paneIndex, pane);
		}

		protected HashMap<Integer, JScrollPane> getGroupPanes(Integer groupIndex) {
			return get(groupIndex);
		}

		public JScrollPane getPane(Integer groupIndex, Integer paneIndex) {
			return containsKey(groupIndex) ? get(groupIndex).get(paneIndex) : null;
		}

		/**
		 * Removes one page, then moves every later page down one index.
		 */
		protected void removePane(Integer groupIndex, Integer paneIndex) {
			Map<Integer, JScrollPane> paneMap = get(groupIndex);

			paneMap.remove(paneIndex);
			new ArrayList<>(paneMap.keySet()).stream().filter(key -> key >= paneIndex).forEach(key -> paneMap.put(key - 1, paneMap.remove(key)));

		}

		protected void removeGroup(Integer groupIndex) {
			remove(groupIndex);
			new ArrayList<>(keySet()).stream().filter(key -> key >= groupIndex).forEach(key -> put(key - 1, remove(key)));
		}

		/**
		 * False for an unknown group.
		 */
		protected boolean hasPanes(Integer groupIndex) {
			boolean hasPanes = false;
			if (get(groupIndex) != null) {
				hasPanes = !(get(groupIndex).values().isEmpty());
			}
			return hasPanes;
		}

		protected int getPaneCount(Integer key) {
			int count = 0;
			if (get(key) != null) {
				count = get(key).values().size();
			}
			return count;
		}

		protected int getGroupCount() {
			return values().size();
		}

		/**
		 * Gadgets of the page, resolved to the source page when shared, in child order.
		 */
		protected List<GadgetBase> getGadgets2(Integer groupIndex, Integer pageIndex) {
			return streamGadgets(groupIndex, pageIndex, Function.identity()).collect(Collectors.toList());
		}

		/**
		 * A missing group or page yields an empty stream; the gadgets are the pane's direct
		 * GadgetBase children.
		 */
		private <T> Stream<T> streamGadgets(Integer groupIndex, Integer pageIndex, Function<GadgetBase, T> mapper) {
			LinkedList<Integer> groupInfo = getGroupPageSourceIndex(groupIndex, pageIndex);
			int sGroupIdx = groupInfo.get(HMIDataManager.groupSlot);
			int sPageIdx = groupInfo.get(HMIDataManager.pageSlot);

			return Stream.of(get(sGroupIdx)).filter(Objects::nonNull).map(pageMap -> pageMap.get(sPageIdx)).filter(Objects::nonNull)
					.flatMap(pane -> Stream.of(pane.getComponents())).filter(GadgetBase.class::isInstance).map(GadgetBase.class::cast).map(mapper);
		}

		/**
		 * Checks direct children only, never resolving shared pages; returns [group, page] or
		 * null.
		 */
		public List<Integer> findPageIndices(GadgetBase gadget) {

			int count = this.size();
			for (int i = 0; i < count; i++) {
				int subcount = this.get(i).size();
				for (int j = 0; j < subcount; j++) {
					List<Component> pageList = Arrays.asList(this.get(i).get((j)).getComponents());
					if (pageList.contains(gadget)) {
						return Arrays.asList(i, j);
					}
				}
			}
			return null;
		}

	}

	public static double getScale() {
		return scale;
	}

	static void setScale(double value) {
		scale = value;
	}

	protected boolean isZooming() {
		return zoomInProgress;
	}

	/**
	 * Example: scale 1.5 gives an offset of 96.
	 */
	int getPanelOffset() {
		return (int) (canvasOffset * scale);
	}

	int getScaledGridSize() {
		return (int) (gridSize * scale);
	}

	/**
	 * First gadget in ascending z-order whose hit test accepts the point, or null.
	 */
	GadgetBase getComponentAtPosition(int x, int y) {
		for (GadgetBase gadget : getGadgetList()) {
			if (gadget.hitTest(x, y)) {
				return gadget;
			}
		}
		return null;
	}

	/**
	 * Locked gadgets ignore keys. Alt+arrow resizes an ungrouped gadget by the step, left and up
	 * shrinking and right and down growing; a plain arrow moves it. Line gadgets resize or move
	 * through their own methods. Each change is its own undoable edit; Alt on a grouped gadget
	 * does nothing.
	 */
	void handleKeyEvent(GadgetBase gadget, KeyEvent event) {
		int keyCode = event.getKeyCode();
		if (gadget.getGadgetData().getLockMoveResize()) {
			return;
		}

		boolean snapToGrid = AppSettings.getSnapToGrid();
		LineGadget line = gadget instanceof LineGadget ? (LineGadget) gadget : null;
		// Example: grid size 10 with snap on moves or resizes the gadget 10 pixels per press; with
		// snap off, 1 pixel.
		int step = snapToGrid ? gridSize : 1;
		int dx = 0;
		int dy = 0;

		if (!gadget.getGadgetData().hasGroupIdAssigned() && event.isAltDown()) {
			// alt + arrow resizes the gadget
			Rectangle newBounds = null;
			switch (keyCode) {
				case KeyEvent.VK_LEFT:
					dx = -step;
					newBounds = new Rectangle(gadget.getBounds().x, gadget.getBounds().y, gadget.getBounds().width - step,
							gadget.getBounds().height);
					break;
				case KeyEvent.VK_UP:
					dy = -step;
					newBounds = new Rectangle(gadget.getBounds().x, gadget.getBounds().y, gadget.getBounds().width,
							gadget.getBounds().height - step);
					break;
				case KeyEvent.VK_RIGHT:
					dx = step;
					newBounds = new Rectangle(gadget.getBounds().x, gadget.getBounds().y, gadget.getBounds().width + step,
							gadget.getBounds().height);
					break;
				case KeyEvent.VK_DOWN:
					dy = step;
					newBounds = new Rectangle(gadget.getBounds().x, gadget.getBounds().y, gadget.getBounds().width,
							gadget.getBounds().height + step);
					break;
				default:
					break;
			}
			if (newBounds != null) {
				Rectangle targetBounds = newBounds;
				Rectangle oldBounds = gadget.getBounds();
				int finalDx = dx;
				int finalDy = dy;
				UndoEditPoster.postEdit(() -> {
					if (line != null) {
						line.resizeBy(finalDx, finalDy);
					} else {
						gadget.setBounds(targetBounds);
					}
					getActivePage().repaint();
				}, () -> {
					if (line != null) {
						line.resizeBy(-finalDx, -finalDy);
					} else {
						gadget.setBounds(oldBounds);
					}
					getActivePage().repaint();
				});
			}
		} else if (!event.isAltDown()) {
			// arrow moves the gadget
			Rectangle newBounds = null;
			switch (keyCode) {
				case KeyEvent.VK_LEFT:
					dx = -step;
					newBounds = new Rectangle(gadget.getBounds().x - step, gadget.getBounds().y, gadget.getBounds().width,
							gadget.getBounds().height);
					break;
				case KeyEvent.VK_UP:
					dy = -step;
					newBounds = new Rectangle(gadget.getBounds().x, gadget.getBounds().y - step, gadget.getBounds().width,
							gadget.getBounds().height);
					break;
				case KeyEvent.VK_RIGHT:
					dx = step;
					newBounds = new Rectangle(gadget.getBounds().x + step, gadget.getBounds().y, gadget.getBounds().width,
							gadget.getBounds().height);
					break;
				case KeyEvent.VK_DOWN:
					dy = step;
					newBounds = new Rectangle(gadget.getBounds().x, gadget.getBounds().y + step, gadget.getBounds().width,
							gadget.getBounds().height);
					break;
				default:
					break;
			}
			if (newBounds != null) {
				Rectangle targetBounds = newBounds;
				Rectangle oldBounds = gadget.getBounds();
				int finalDx = dx;
				int finalDy = dy;
				UndoEditPoster.postEdit(() -> {
					if (line != null) {
						line.moveBy(finalDx, finalDy);
					} else {
						gadget.setLocation(targetBounds.getLocation());
					}
					getActivePage().repaint();
				}, () -> {
					if (line != null) {
						line.moveBy(-finalDx, -finalDy);
					} else {
						gadget.setLocation(oldBounds.getLocation());
					}
					getActivePage().repaint();
				});
			}
		}
	}

	/**
	 * Rebuilds the tree only on undo before the deletion and only on redo after it, so the tree
	 * follows the model in both directions.
	 */
	public boolean deleteWidget(GadgetBase gadget) {
		int groupIndex = groupTabs.getSelectedIndex();
		int pageIndex = ((JideTabbedPane) groupTabs.getSelectedComponent()).getSelectedIndex();

		UndoEditPoster.postEdit(null, () -> objectTree.rebuildNodes());
		boolean deleted = deleteWidget(gadget, groupIndex, pageIndex);
		UndoEditPoster.postEdit(() -> objectTree.rebuildNodes(), null);

		return deleted;
	}

	/**
	 * Works on the source page when the page is shared, and returns false without posting anything
	 * when the gadget is not a child of that page. The delete unloads resources, removes data and
	 * component, reloads, recycles the gadget's files and lowers tag counts; undo re-adds the
	 * component at its old child index and reverses each step.
	 */
	public boolean deleteWidget(GadgetBase gadget, int groupIndex, int pageIndex) {
		final Editor editor = hmiDataManager.getGroup(groupIndex).getEditor(pageIndex);
		LinkedList<Integer> groupInfo = getGroupPageSourceIndex(groupIndex, pageIndex);
		JScrollPane page = pageRegistry.getPane(groupInfo.get(HMIDataManager.groupSlot), groupInfo.get(HMIDataManager.pageSlot));
		List<String> resources = gadget.getEmptyStringList();
		final Runnable uiRun = () -> makeResourceUpdates(true);
		int zOrder = page.getComponentZOrder(gadget);

		selectionManager.clearSelection();
		gadget.deselect();

		Consumer<Consumer<AdcAbstractTag>> consumer = op -> {
			if (gadget.getGadgetData().updateAndCountTags(op) > 0) {
				TagManager2.getInstance().fireRefresh();
			}
		};

		return zOrder >= 0 && UndoEditPoster.postEdit(() -> {
			ResourceManager.unloadAll(gadget);
			editor.removeGadgetData(gadget.getGadgetData());
			page.remove(zOrder);
			page.repaint();
			uiRun.run();
			resources.forEach(this::deleteFile);
			consumer.accept(AdcAbstractTag::decHmiRefCount);
		}, () -> {
			ResourceManager.loadAll(gadget);
			editor.addGadgetData(gadget.getGadgetData());
			page.add(gadget, zOrder);
			page.repaint();
			uiRun.run();
			resources.forEach(this::restoreFile);
			consumer.accept(AdcAbstractTag::incHmiRefCount);
		}, editor);
	}

	/**
	 * Drops a shared page's data and tab directly, without an undo edit or registry change.
	 */
	protected void deleteSharedPageTabNoNotify(Integer groupIndex, Integer pageIndex) {
		hmiDataManager.getHMIs().get(groupIndex).getEditor(pageIndex).clearData();
		hmiDataManager.getHMIs().get(groupIndex).removeEditor(pageIndex.intValue());
		((JideTabbedPane) groupTabs.getComponentAt(groupIndex)).remove(pageIndex.intValue());
		objectTree.rebuildNodes();
	}

	protected void deletePageTabNoNotify(Integer groupIndex, Integer pageIndex) {
		deletePageTab(groupIndex, pageIndex, false);
	}

	protected void deletePageTab() {
		deletePageTab(groupTabs.getSelectedIndex(), getActivePageSet().getSelectedIndex(), showDeleteTabConfirm);
	}

	/**
	 * A shared destination page is only unlinked through the model. Otherwise the user may
	 * confirm, the checkbox turning later prompts off, gadgets are deselected, and removal runs as
	 * an undoable edit that adjusts tag counts, recycles images and rebuilds resources and tree.
	 * Undo reinserts the same pane, editor and tab at the old index.
	 */
	protected void deletePageTab(Integer groupIndex, Integer pageIndex, boolean promptUser) {
		JideTabbedPane pageSet = getActivePageSet();

		boolean sharedDstPage = hmiDataManager.isSharedDstPage(groupIndex, pageIndex);
		LinkedList<Integer> sharedSrcInfo = hmiDataManager.getSharedPageIndex(groupIndex, pageIndex);
		// Detemine if page is shared
		if (sharedDstPage) {
			hmiDataManager.removeSharedPage(getActivePageName(), sharedSrcInfo.get(HMIDataManager.groupSlot), sharedSrcInfo.get(HMIDataManager.pageSlot),
					groupIndex, pageIndex);
		} else {

			int result = -1;

			if (promptUser) {
				DontShowAgainPanel panel = new DontShowAgainPanel("Do you wish to delete this tab?");
				result = JOptionPane.showConfirmDialog(UiUtils.mainFrame(), panel, "Delete Editor Tab",
						JOptionPane.OK_CANCEL_OPTION);
				showDeleteTabConfirm = !panel.isDontShowChecked();
			}

			if (promptUser && result != JOptionPane.YES_OPTION) {
				return;
			}			
			deselectAllGadgets();

			final JScrollPane pane = (JScrollPane) pageSet.getComponentAt(pageIndex);
			// The active page's gadgets, whose images are recycled with the page.
			final List<GadgetBase> removedGadgets = getGadgetList();
			final HMI hmi = hmiDataManager.getGroup(groupIndex);
			final Editor editor = hmi.getEditor(pageIndex);

			Consumer<Boolean> room = in -> {

				Consumer<AdcAbstractTag> consumer = in ? AdcAbstractTag::decHmiRefCount : AdcAbstractTag::incHmiRefCount;
				if (in) {
					hmi.removeEditor(pageIndex.intValue());
					pageSet.remove(pageIndex.intValue());
					pageRegistry.removePane(groupIndex, pageIndex);
				} else {
					hmi.addEditor(pageIndex.intValue(), editor);
					pageSet.insertTab(editor.getName(), null, pane, editor.getTabTitleTooltip(), pageIndex);
					pageRegistry.insertPane(groupIndex, pageIndex, pane);
				}
				int updates = editor.getGadgets().stream().mapToInt(gd -> gd.updateAndCountTags(consumer)).sum();
				if (updates > 0) {
					TagManager2.getInstance().fireRefresh();					
				}

				// Delete relevant files				
				Consumer<String> fileCon = in ? this::deleteFile : this::restoreFile;
				
				removedGadgets.stream().forEach(gd -> {
					if (in) {
						Stream.of(gd.getAllImageNames()).forEach(fileCon);
						ResourceManager.unloadAll(gd);
					} else {
						ResourceManager.loadAll(gd);
						Stream.of(gd.getAllImageNames()).forEach(fileCon);						
					}					
				});				
				makeResourceUpdates(true);
				objectTree.rebuildNodes();
			};

			UndoEditPoster.postEdit(() -> room.accept(true), () -> room.accept(false), hmi);

			// Tab selection is adjusted only when the group has no registered panes left.
			if (!pageRegistry.hasPanes(groupIndex) == true) {
				if (pageIndex == pageSet.getTabCount()) {
					pageSet.setSelectedIndex(pageRegistry.getPaneCount(groupIndex) - 1);
				} else if (pageIndex == 0) {
					pageSet.setSelectedIndex(0);
				} else {
					pageSet.setSelectedIndex(pageIndex - 1);
				}
			}
		}
	}

	/**
	 * Collects the gadgets of every page in the selected group, then removes the group from model,
	 * registry and tabs as one undoable edit that recycles images and lowers tag counts; undo
	 * reinserts the same tab pane and page map at the old index. The preview group falls back to
	 * 0.
	 */
	protected void deleteGroupTab() {

		int result = -1;
		boolean promptUser = showDeleteTabConfirm;

		if (promptUser) {
			DontShowAgainPanel panel = new DontShowAgainPanel("Do you wish to delete this tab?");
			result = JOptionPane.showConfirmDialog(UiUtils.mainFrame(), panel, "Delete Page Group Tab",
					JOptionPane.OK_CANCEL_OPTION);
			showDeleteTabConfirm = !panel.isDontShowChecked();
		}

		if (!promptUser || result == JOptionPane.YES_OPTION) {

			deselectAllGadgets();

			List<GadgetBase> removedGadgets = new ArrayList<>();

			// Get all gadgets on tab(group)
			int count = pageRegistry.getPaneCount(groupTabs.getSelectedIndex());

			for (int i = 0; i < count; i++) {

				removedGadgets.addAll(pageRegistry.getGadgets2(groupTabs.getSelectedIndex(), i));
			}

			final int groupIndex = groupTabs.getSelectedIndex();

			HMI hmi = hmiDataManager.getGroup(groupIndex);

			final HashMap<Integer, JScrollPane> pageRefs = pageRegistry.get(groupIndex);

			final JideTabbedPane pane = (JideTabbedPane) groupTabs.getComponentAt(groupIndex);

			// Sums tag count updates over every page of the group and fires one refresh if any
			// changed.
			final Consumer<Consumer<AdcAbstractTag>> tagConsumer = (in) -> {
				if (hmi.getEditors().stream().mapToInt(e -> e.getGadgets().stream().mapToInt(gd -> gd.updateAndCountTags(in)).sum()).sum() > 0) {
					TagManager2.getInstance().fireRefresh();					
				}
			};

			UndoEditPoster.postEdit(() -> {

				hmiDataManager.removeGroupByUuid(hmi.getUuid());
				pageRegistry.removeGroup(groupIndex);
				groupTabs.removeTabAt(groupIndex);

				makeResourceUpdates(true);
				previewGroupIndex = 0;

				// delete files
				removedGadgets.stream().forEach(gd -> {					
					Stream.of(gd.getAllImageNames()).forEach(this::deleteFile);									
				});


				objectTree.rebuildNodes();
				tagConsumer.accept(AdcAbstractTag::decHmiRefCount);

			}, () -> {

				hmiDataManager.addGroup(groupIndex, hmi);
				pageRegistry.insertGroup(Integer.valueOf(groupIndex), pageRefs);			
				groupTabs.insertTab(hmi.getName(), null, pane, null, groupIndex);
				makeResourceUpdates(true);

				// restore files
				removedGadgets.stream().forEach(gd -> {					
					Stream.of(gd.getAllImageNames()).forEach(this::restoreFile);									
				});

				objectTree.rebuildNodes();

				tagConsumer.accept(AdcAbstractTag::incHmiRefCount);
			}, false);

			// When no group with panes now sits at the deleted index, selection moves to a
			// neighbouring group.
			if (!pageRegistry.hasPanes(groupIndex)) {
				if (groupIndex == groupTabs.getTabCount()) {
					groupTabs.setSelectedIndex(groupIndex - 1);
				} else if ((groupIndex == 0) && (groupTabs.getTabCount() > 0)) {
					groupTabs.setSelectedIndex(0);
				} else {
					groupTabs.setSelectedIndex(groupIndex - 1);
				}
			}

		}

	}

	/**
	 * On open, rebinds the model and builds tabs from it. On close, leaves preview, clears model
	 * and views, empties the editor files and images folders, resets gadget ids and deletes the
	 * recycle folder.
	 */
	@Override
	public void viewChanged(ViewEvent<?> event) {
		Enum<?> s = event.getNewState();

		if (s == ProjectEvent.ProjectAction.OPENED) {

			hmiDataManager = HMIDataManager.getInstance();
			loadHMIProject(hmiDataManager);
		} else if (s == ProjectEvent.ProjectAction.CLOSED) {
			if (previewMode) {
				preview(false);
			}

			hmiDataManager.clearData();
			clearHMI();

			purgeDirectory(new File(AdcSystem.getEditorFilesFolder() + File.separator));
			purgeDirectory(new File(AdcSystem.getEditorImagesFolder() + File.separator));
			
			
			// Reset gadget ids
			HMIDataManager.getInstance().resetGadgetId();
			
			// purge deleted directory.
			try {
				if (Files.exists(deletedFolder)) {
					try (Stream<Path> walk = Files.walk(deletedFolder)) {
						// Reverse path order deletes files before their folders.
						walk.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
					}
				}
			} catch (IOException ioe) {
				AppLogger.logError(ioe);
			}

		}
	}

	/**
	 * An empty list does nothing. With groups present the user picks Append (result 0, answer 1),
	 * Replace (result 1, answer 0) or Cancel. Groups whose name matches a tab merge into it after
	 * size and orientation prompts; others get a new group. Appended pages get fresh page numbers
	 * and free names; otherwise names are kept and pages are numbered from the group's count plus
	 * one.
	 */
	protected void importHMIProject(LinkedList<HMI> hmiList) {

		if (hmiList.isEmpty()) {
			return;
		}
		int answer = 0;
		if (HMIDataManager.getInstance().hasGroups()) {

			String msg = "Append to or replace to the current HMI project?";
			String title = "HMI Project Append/Replace";
			String append = "Append";
			String replace = "Replace";
			String cancel = "Cancel";

			int result = MessageDialogs.showOptionDialog(UiUtils.activeWindow(), msg, title, JOptionPane.DEFAULT_OPTION,
					JOptionPane.PLAIN_MESSAGE, null, new Object[] { append, replace, cancel }, append);

			answer = (result == 0) ? 1 : 0;

			if (result != 0 && result != 1) {
				return;
			}

			// Replace clears views and model before anything is imported.
			if (answer == 0) {
				clearHMI();
				HMIDataManager.getInstance().clearData();
			}

		}

		// create tab entry for each hmi group
		for (int i = 0; i < hmiList.size(); i++) {

			HMI currentHMI = hmiList.get(i);

			int groupIndex = -1;

			int counter = 0;
			// Groups are matched to existing tabs by name; -1 means a new group is needed at the
			// next tab index.
			while (counter < groupTabs.getTabCount()) {
				// get a valid group name if it exisits.
				String tabName = groupTabs.getTitleAt(counter).toString();

				if (tabName.equals(currentHMI.getName())) {
					groupIndex = counter;
					break;
				} else {
					counter++;
				}
			}

			JideTabbedPane tp = null;

			if (groupIndex == -1) {
				String name = hmiList.get(i).getName(); // keep same name.

				int tabCounter = 0;
				groupIndex = groupTabs.getTabCount();

				HMI newHmi = new HMI(name);

				tp = new PageGroupTabbedPane();

				hmiDataManager.addGroup(newHmi);
				groupTabs.addTab(newHmi.getName(), tp);
				pageRegistry.addGroup(Integer.valueOf(groupIndex));
			} else {
				HMI existingHMI = hmiDataManager.getGroup(groupIndex);
				String message, title, option1, option2;
				int optionSelected;

				if (existingHMI.getHMISize() != currentHMI.getHMISize()) {
					message = "The HMI size for group \"" + existingHMI.getName() + "\" does not match the HMI size being imported.";
					title = "HMI Size Mismatch";
					option1 = "Keep " + existingHMI.getHMISize() + "\" HMI Size";
					option2 = "Change HMI Size to " + currentHMI.getHMISize() + "\"";
					optionSelected = MessageDialogs.showOptionDialog(UiUtils.activeWindow(), message, title, JOptionPane.DEFAULT_OPTION,
							JOptionPane.PLAIN_MESSAGE, null, new Object[] { option1, option2 }, option1);

					if (optionSelected == 1) {
						existingHMI.setHMISize(currentHMI.getHMISize());
					}
				}

				if (existingHMI.getOrientation() != currentHMI.getOrientation()) {
					message = "The HMI orientation for group \"" + existingHMI.getName() + "\" does not match the HMI orientation being imported.";
					title = "HMI Orientation Mismatch";

					String curOrient = (existingHMI.getOrientation() == 0) ? "Portrait" : "Landscape";
					String impOrient = (currentHMI.getOrientation() == 0) ? "Portrait" : "Landscape";

					option1 = "Keep " + curOrient + " Orientation";
					option2 = "Change Orientation to " + impOrient;
					optionSelected = MessageDialogs.showOptionDialog(UiUtils.activeWindow(), message, title, JOptionPane.DEFAULT_OPTION,
							JOptionPane.PLAIN_MESSAGE, null, new Object[] { option1, option2 }, option1);

					if (optionSelected == 1) {
						existingHMI.setOrientation(currentHMI.getOrientation());
					}
				}

				tp = (JideTabbedPane) groupTabs.getComponentAt(groupIndex);
			}

			Collection<Editor> editorList = hmiList.get(i).getEditors();
			Iterator<Editor> iterator = editorList.iterator();

			Editor editor = null;

			while (iterator.hasNext()) {
				// for each page in the current group
				int page;
				if (answer == 1) {
					page = HMIDataManager.getInstance().getAvailablePageNumber();
				} else {
					page = hmiDataManager.getGroup(groupIndex).getEditorCount() + 1;
				}

				editor = iterator.next();
				editor.setPageNumber(page);

				Collections.sort(editor.getGadgets(), new DataZOrderComparator());

				HtmlEditorScrollPane tPane = new HtmlEditorScrollPane(this, editor);
				JScrollPane hPane = null;

				String tabName = null;
				if (answer == 1) {
					tabName = hmiDataManager.getAvailableImportPageName(editor.getTabTitle());
				} else {
					tabName = editor.getName();
				}
				
				
				tp.addTab(tabName, null, tPane, editor.getTabTitleTooltip()); 

				editor.setName(tabName);
				pageRegistry.addPane(Integer.valueOf(groupIndex), tPane);
				hmiDataManager.getGroup(groupIndex).addEditor(editor);

				Collection<GadgetData> gadgetList = editor.getGadgets();
				Iterator<GadgetData> gadgetIterator = gadgetList.iterator();

				GadgetData gd = null;
				while (gadgetIterator.hasNext()) {
					// for each gadget on the current page
					gd = gadgetIterator.next();

					GadgetBase gadget = GadgetFactory.getInstance().createFromData(gd);
					addGadgetToPage(tPane, gadget, false);
				}
			}


		}
		objectTree.rebuildNodes();
		makeResourceUpdates(true);
	}

	/**
	 * An empty model gets the default group and page. Otherwise all views are rebuilt: one tab per
	 * group, one scroll pane per page with gadgets recreated highest z-order first, and then every
	 * page is rendered. The tree, page reload and divider layout are refreshed in both cases.
	 */
	protected void loadHMIProject(HMIDataManager manager) {

		// If no tab groups exist create the default group Group1 with Page1 inside.
		if (manager.hasGroups() == false) {
			defaultHMI();

		} else {
			clearHMI();
			ResourceManager.clearAll("HMI Project Load");
			LinkedList<HMI> list = new LinkedList<>(manager.getHMIs());

			int groupIndex = 0;
			for (HMI hmi : list) {
				viewportSize.setSize(getPanelWidth(), getPanelHeight());
				JideTabbedPane tp = new PageGroupTabbedPane();
				groupTabs.addTab(hmi.getName(), tp);

				pageRegistry.addGroup(Integer.valueOf(groupIndex));

				for (Editor editor : new LinkedList<>(hmi.getEditors())) {
					// for each page in the current group

					Collections.sort(editor.getGadgets(), new DataZOrderComparator());

					HtmlEditorScrollPane tPane = new HtmlEditorScrollPane(this, editor);
					tp.addTab(editor.getTabTitle(), null, tPane, editor.getTabTitleTooltip());
					pageRegistry.addPane(Integer.valueOf(groupIndex), tPane);

					for (GadgetData gd : editor.getGadgets()) {
						// for each gadget
						GadgetBase gadget = GadgetFactory.getInstance().createFromData(gd, true);
						addGadgetToPage(tPane, gadget, false);
					}
				}

				double w = getPanelWidth();
				double h = getPanelHeight();

				// The browser view follows the panel size of the active group and must already
				// exist.
				browserView.setSize((int) w, (int) h);
				browserView.setBounds(canvasOffset, canvasOffset, (int) w, (int) h);

				groupIndex++;
			}
			convertAllPagesToHTML();
		}

		objectTree.rebuildNodes();
		reloadPages();

		layoutState.restoreState();

	}

	/**
	 * Active page gadgets only when the object is a visible tab pane; otherwise an empty list.
	 */
	private List<GadgetBase> getVisibleGadgets(Object visiblePage) {
		return visiblePage instanceof JideTabbedPane && ((JideTabbedPane) visiblePage).isVisible() ? getGadgetList() : Collections.emptyList();
	}

	/**
	 * Every gadget of every registered pane, shared pages not resolved.
	 */
	private List<GadgetBase> getAllGadgetsList() {

		List<GadgetBase> list = new LinkedList<>();
		int sGroupCount = pageRegistry.getGroupCount();
		for (int g = 0; g < sGroupCount; g++) {

			Map<Integer, JScrollPane> pageList = pageRegistry.getGroupPanes(g);
			for (JScrollPane editor : pageList.values()) {
				for (GadgetBase gadget : getEditorObjects(editor)) {
					list.add(gadget);
				}
			}
		}
		return list;
	}

	/**
	 * Active page gadgets in ascending z-order; fails when no group is selected.
	 */
	public List<GadgetBase> getGadgetList() {

		List<GadgetBase> list = pageRegistry.getGadgets2(groupTabs.getSelectedIndex(),
				((JideTabbedPane) groupTabs.getSelectedComponent()).getSelectedIndex());

		Collections.sort(list, zOrderComparator);
		return list;
	}

	

	/**
	 * Clears the property panel only when the page had gadgets.
	 */
	public void deselectAllGadgets() {

		List<GadgetBase> visibleGadgets = getGadgetList();
		for (GadgetBase gad : visibleGadgets) {
			gad.setBorder(null);
			gad.deselect();
		}

		if (!visibleGadgets.isEmpty()) {
			selectionManager.clearSelection();
		}
	}

	public void deselectOtherGadgets(GadgetBase selectedGadget) {

		Vector<GadgetBase> selectedGadgets = getSelectedGadgets();

		for (GadgetBase g : selectedGadgets) {
			if (g == selectedGadget) {
				continue;
			}
			g.setBorder(null);
			g.deselect();
		}
		this.getActivePage().repaint();

	}

	// just to make code a bit more readable
	protected boolean areMultipleSelected() {

		Vector<GadgetBase> selectedWidgets = getSelectedGadgets();

		return selectedWidgets.size() > 1;
	}

	/**
	 * Writes each gadget's position in the page's child order, counted upward from 2, into its
	 * z-order property, so stored z-order follows the Swing order after a reorder.
	 */
	private void saveZOrders() {
		// saves z-orders from top to bottom starting at 2
		int zOrder = 2;
		for (GadgetBase g : getGadgetsOnComponentZOrder(getSelectedGroup(), getActivePageIndex())) {
			GadgetProperty.ZORDER.writeValue(Arrays.asList(g), null, zOrder++);
		}
	}

	/**
	 * Moves each selected gadget to child index 2 of the page, then saves all z-orders; in Swing a
	 * lower child index paints on top.
	 */
	protected void bringSelectedToFront() {
		Vector<GadgetBase> selectedWidgets = getSelectedGadgets();

		for (GadgetBase selectedGadget : selectedWidgets) {

			// move to z-order 2
			selectedGadget.getParent().setComponentZOrder(selectedGadget, 2);

			saveZOrders();
			objectTree.refresh();
			selectedGadget.select();
			getActivePage().repaint();
		}

	}

	/**
	 * One step up: the child index minus one.
	 */
	protected void bringSelectedForward() {

		Vector<GadgetBase> selectedWidgets = getSelectedGadgets();

		for (GadgetBase selectedGadget : selectedWidgets) {

			int newZOrder = selectedGadget.getParent().getComponentZOrder(selectedGadget) - 1;
			selectedGadget.getParent().setComponentZOrder(selectedGadget, newZOrder);

			saveZOrders();

			objectTree.refresh();
			selectedGadget.select();
			getActivePage().repaint();

		}
	}

	/**
	 * Only the first selected gadget moves, one child index further down the stack.
	 */
	protected void moveSelectedBack() {

		GadgetBase g = getSelectedGadgets().get(0);
		int newZOrder = g.getParent().getComponentZOrder(g) + 1;
		g.getParent().setComponentZOrder(g, newZOrder);

		saveZOrders();
		objectTree.refresh();
		g.select();
		getActivePage().repaint();

	}

	/**
	 * Uses the largest stored z-order as the target child index for every selected gadget.
	 */
	protected void moveSelectedToBack() {

		// get max z order
		int maxZOrder = 0;

		Collection<GadgetData> datas = getActiveEditor().getGadgets();

		for (GadgetData data : datas) {
			int zo = data.getZOrder();
			if (zo > maxZOrder) {
				maxZOrder = zo;
			}
		}
		Vector<GadgetBase> selectedWidgets = getSelectedGadgets();

		for (GadgetBase selectedGadget : selectedWidgets) {

			selectedGadget.getParent().setComponentZOrder(selectedGadget, maxZOrder);

			saveZOrders();
			objectTree.refresh();
			selectedGadget.select();
			getActivePage().repaint();
		}

	}

	/**
	 * One existing group among the selection is reused; several merge into the lowest id and the
	 * rest are cleared; none gets the next free id. Example: ids 5, 3 and 0 give groupIds [3, 5],
	 * so id 3 is used and 5 cleared. Undo restores each widget's old id by position.
	 */
	protected void groupSelectedWidgets() {

		Vector<GadgetBase> widgets = getSelectedGadgets();

		ArrayList<Integer> groupIds = new ArrayList<>();

		for (GadgetBase g : widgets) {
			Integer groupId = g.getGadgetData().getGadgetGroupId();
			if (groupIds.contains(groupId) || groupId == 0) {
				continue;
			}
			groupIds.add(groupId);
		}

		boolean singleGroup = groupIds.size() == 1;
		boolean multipleGroup = groupIds.size() > 1;

		// Assign GroupID to all selected Gadgets.
		HMI hmi = getActiveHMI();
		// get existing grpid from selected objects
		int groupId = 0;

		if (singleGroup == true) {
			groupId = groupIds.get(0);
		} else if (multipleGroup == true) {
			Collections.sort(groupIds);
			groupId = groupIds.get(0); // select the lowest
			groupIds.remove(0);
			hmi.clearUnusedIds(groupIds);

		} else {
			groupId = hmi.getNextAvailableGroupId();
		}
		
		// Get old Values
		Vector<Integer> oldValues = new Vector<Integer>();
		for (GadgetBase gad : widgets) {
			oldValues.add(gad.getGadgetData().getGadgetGroupId());
		}

		final int finalGroupId = groupId;

		UndoEditPoster.postEdit(() -> {
			for (GadgetBase g : widgets) {
				g.setGroupId(finalGroupId);
			}

			hmi.validateAllGroupIds(getActiveEditor());

			getActivePage().repaint();
			objectTree.refresh();

		}, () -> {
			int ix = 0;
			for (GadgetBase g : widgets) {

				g.setGroupId(oldValues.get(ix));
				ix++;
			}
			hmi.validateAllGroupIds(getActiveEditor());

			getActivePage().repaint();
			objectTree.refresh();
		});

	}

	/**
	 * Clears the group id of every member of each selected gadget's group, not only of the
	 * selected gadgets, recording each member's id; undo puts the recorded ids back.
	 */
	protected void unGroupSelectedWidgets() {

		final HMI hmi = getActiveHMI();

		Vector<GadgetBase> widgets = getSelectedGadgets();

		// Get group id for undo.
		Vector<Integer> oldValues = new Vector<Integer>();
		for (GadgetBase gad : widgets) {
			oldValues.add(gad.getGadgetData().getGadgetGroupId());
		}

		HashMap<GadgetData, Integer> objectGroupMap = new HashMap<GadgetData, Integer>();

		UndoEditPoster.postEdit(() -> {
			for (Integer groupId : oldValues) {

				ArrayList<GadgetData> groupMembers = hmi.getWidgetsByGroupId(groupId);
				for (GadgetData g : groupMembers) {
					objectGroupMap.put(g, groupId);
					g.resetGadgetGroupId();
				}
			}

			getActivePage().repaint();
			objectTree.refresh();

		}, () -> {
			for (Integer groupId : oldValues) {
				ArrayList<GadgetData> groupMembers = hmi.getWidgetsByGroupId(groupId);
				for (GadgetData g : objectGroupMap.keySet()) {
					g.setGadgetGroupId(objectGroupMap.get(g));
				}
			}

			getActivePage().repaint();
			objectTree.refresh();

		});
	}

	/**
	 * Only the selected gadgets leave their groups; undo restores each one's old id by position.
	 */
	protected void unGroupSingleWidget() {

		HMI hmi = getActiveHMI();

		Vector<GadgetBase> widgets = getSelectedGadgets();

		// Get group id for undo.
		Vector<Integer> oldValues = new Vector<Integer>();
		for (GadgetBase gad : widgets) {
			oldValues.add(gad.getGadgetData().getGadgetGroupId());
		}

		UndoEditPoster.postEdit(() -> {
			for (GadgetBase gad : widgets) {
				gad.resetGroupId();
			}
			hmi.validateAllGroupIds(getActiveEditor());

			getActivePage().repaint();
			objectTree.refresh();

		}, () -> {
			int ix = 0;
			for (GadgetBase g : widgets) {

				g.setGroupId(oldValues.get(ix));

				ix++;
			}
			hmi.validateAllGroupIds(getActiveEditor());

			getActivePage().repaint();
			objectTree.refresh();
		});
	}

	/**
	 * Switches to the page first so the gadget list below is that page's.
	 */
	protected void selectObject(int groupIndex, int pageIndex, GadgetBase gad) {

		selectPage(groupIndex, pageIndex);

		List<GadgetBase> gadList = getGadgetList();
		if (gadList.contains(gad)) {
			gadList.get(gadList.indexOf(gad)).select();
		}
	}

	protected void selectAllWidgets() {

		for (GadgetBase g : getGadgetList()) {
			g.select();
		}

		getActivePage().repaint();
	}

	public void selectAllWidgetsInGroup(int groupId) {
		// select all widgets of the group on the active page.

		for (GadgetBase g : getGadgetList()) {
			if (g.getGadgetData().getGadgetGroupId() == groupId) {
				g.select();
			}
		}

		getActivePage().repaint();
	}

	protected void selectGroup(int groupIndex) {

		groupTabs.setSelectedIndex(groupIndex);
	}

	/**
	 * The group is selected before the page so the page index applies to that group's pane.
	 */
	protected void selectPage(int groupIndex, int pageIndex) {

		JideTabbedPane pageGroupCont = getGroupByIndex(groupIndex);

		groupTabs.setSelectedIndex(groupIndex);
		pageGroupCont.setSelectedIndex(pageIndex);
	}

	protected void setIgnoreTabChange(boolean ignoreTabChange) {

		this.ignoreTabChange = ignoreTabChange;

	}

	protected int getSelectedGroup() {

		return groupTabs.getSelectedIndex();
	}

	protected void refreshActivePage() {
		if (getActivePage() != null) {
			getActivePage().repaint();
		}
	}

	protected void updateResources() {

		makeResourceUpdates(resourceUpdatesEnabled);
	}

	/**
	 * All direct gadget children of the pane, not resolved for sharing, in ascending z-order.
	 */
	protected ArrayList<GadgetBase> getSortedObjectsOnPage(int groupIdx, int pageIdx) {

		ArrayList<GadgetBase> gadgets = calculateGadgetsOnCanvas(pageRegistry.getPane(groupIdx, pageIdx));
		Collections.sort(gadgets, zOrderComparator);
		return gadgets;
	}

	/**
	 * Resolves shared pages, then returns gadgets in the page's child order, unsorted.
	 */
	public ArrayList<GadgetBase> getGadgetsOnComponentZOrder(int groupIndex, int pageIndex) {
		LinkedList<Integer> groupInfo = getGroupPageSourceIndex(groupIndex, pageIndex);
		int sGroupIndex = groupInfo.get(HMIDataManager.groupSlot);
		int sPageIndex = groupInfo.get(HMIDataManager.pageSlot);

		return calculateGadgetsOnCanvas(pageRegistry.getPane(sGroupIndex, sPageIndex));
	}

	protected void reloadPreview() {

		if (previewMode) {
			browser.navigation().reload();
		}
	}

	/**
	 * Each selected gadget moves to the snapped point for its current position, directly and
	 * without an undo edit.
	 */
	protected void snapSelectedWidgetsToGrid() {

		getSelectedGadgets().forEach(gad -> {
			gad.setLocation(GadgetBase.snapPoint(gad.getX(), gad.getY(), true));
		});

	}

	/**
	 * Selected gadgets of the given page, shared pages resolved; empty when no group is selected.
	 */
	Vector<GadgetBase> getSelectedGadgets(int groupIndex, int pageIndex) {

		return getActivePageSet() == null ? new Vector<>()
				: pageRegistry.streamGadgets(groupIndex, pageIndex, Function.identity()).filter(g -> g.isSelected()).collect(Collectors.toCollection(Vector<GadgetBase>::new));

	}

	Vector<GadgetBase> getSelectedGadgets() {

		JideTabbedPane tabPane = getActivePageSet();

		return tabPane == null ? new Vector<>()
				: pageRegistry.streamGadgets(groupTabs.getSelectedIndex(), tabPane.getSelectedIndex(), Function.identity()).filter(g -> g.isSelected())
						.collect(Collectors.toCollection(Vector<GadgetBase>::new));
	}

	/**
	 * Selected gadgets across all registered panes.
	 */
	private Vector<GadgetBase> getSelectedAllGadgets() {

		Vector<GadgetBase> selected = new Vector<>();

		int sGroupCount = pageRegistry.getGroupCount();
		for (int g = 0; g < sGroupCount; g++) {

			Map<Integer, JScrollPane> pageList = pageRegistry.getGroupPanes(g);
			for (JScrollPane editor : pageList.values()) {
				for (GadgetBase gadget : getEditorObjects(editor)) {
					if (gadget.isSelected()) {
						selected.add(gadget);
					}
				}
			}
		}
		return selected;
	}
	
	/**
	 * Only entries flagged selected count; a rotated one contributes the bounding box of its
	 * rectangle turned about its centre, e.g. 100x20 at (0,0) turned 90 degrees gives roughly x
	 * 40, y -40, 20 by 100. With nothing selected, x and y are Integer.MAX_VALUE and the size is
	 * negative.
	 */
	public Rectangle getDataBounds(List<GadgetData> gadgets) {
		double rotationAngle = 0;
		int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE;
		int maxX = 0, maxY = 0;		
				
		for (GadgetData gd : gadgets) {			
			if (!gd.isSelected()) {
				continue;
			}
			int x1 = gd.getLocationX(), y1 = gd.getLocationY();
			int gw = gd.getWidth(), gh = gd.getHeight();					
			
			if (gd.getGadgetRotation() % 360 != 0) {
				Rectangle r = new Rectangle(x1, y1, gd.getWidth(), gd.getHeight());
				rotationAngle = Math.toRadians(gd.getGadgetRotation());
				AffineTransform at = new AffineTransform();
				at.rotate(rotationAngle, r.getCenterX(), r.getCenterY());
				Shape a = at.createTransformedShape(r);
				Rectangle r2 = a.getBounds();
				x1 = r2.x;
				y1 = r2.y;
				gw = r2.width;
				gh = r2.height;
			}

			minX = Math.min(minX, x1);
			minY = Math.min(minY, y1);
			maxX = Math.max(maxX, x1 + gw);
			maxY = Math.max(maxY, y1 + gh);
		}
		return new Rectangle(minX, minY, maxX - minX, maxY - minY);
	}

	public Rectangle getSelectionBounds() {
		return getDataBounds(getSelectedGadgets().stream().map(GadgetBase::getGadgetData).collect(Collectors.toList()));
	}

	/**
	 * The listeners for every property and the resize mouse listener are added together, so
	 * checking one property tells whether the gadget is already wired.
	 */
	private void addListenersGadget(GadgetBase gad) {
		// will only add if not already added
		if (!Arrays.asList(gad.getPropertyChangeListeners("Gadge_Selected")).contains(gadgetListener)) {
			gad.addPropertyChangeListener("Gadge_Selected", gadgetListener); //NON-NLS
			gad.addPropertyChangeListener("Gadge_Updated", gadgetListener); //NON-NLS
			gad.addPropertyChangeListener("Gadge_Validate", gadgetListener); //NON-NLS
			gad.addPropertyChangeListener("Gadge_Morphed", gadgetListener); //NON-NLS
			gad.addPropertyChangeListener("Gadge_Rotated", gadgetListener); //NON-NLS
			gad.addPropertyChangeListener("Gadge_Size_Changed", gadgetListener); //NON-NLS
			gad.addPropertyChangeListener("Gadge_Postion_Changed", gadgetListener); //NON-NLS
			gad.addPropertyChangeListener("Gadge_Resource_Update_Required", gadgetListener); //NON-NLS
			gad.addPropertyChangeListener("Gadge_Update_Tree", gadgetListener); //NON-NLS
			gad.addPropertyChangeListener("Gadge_Group_Postion_Changed", gadgetListener); //NON-NLS

			gad.addMouseListener(new WidgetResizeListener(gad, gadgetListener));

		}
	}
	
	/**
	 * Uses the gadget already at the point or adds a new one of the type. An indicator light gets
	 * the tag as status tag, others as write tag, and a TagReferenceEdit records the change for
	 * undo.
	 */
	public GadgetBase dropFromLadder(Point pt, GadgetType gt, boolean alreadyPresent, final String tagName) {
		GadgetBase gad = null;
		if(alreadyPresent) {
			gad =  (GadgetBase)this.getActivePage().getComponentAt(pt.x, pt.y);
		} else {
			gad = addGadget(pt, gt, true);  
		}
	
		if (gt == GadgetType.INDICATORS_LIGHT) {
			gad.setSelectedStatusTagList(new String[]{tagName});
		} else {
			gad.setWriteTags(new String[]{tagName});
		}
     						
		UndoEditPoster.postEdit(new TagReferenceEdit(gad));
		
		gad.setBorder(new LockedDesktopBorder(AppSettings.getSelectionColor(), 0));			
		selectionManager.refreshTable();
		
		return gad;
		
	}

	/**
	 * Adds the gadget at child index 0 of the active page at once, then posts an undoable add that
	 * loads resources, records its data and restores its background file, plus a refresh step with
	 * no undo. All share one edit group, and selected gadgets are deselected at the end.
	 */
	void addGadgetToPage(GadgetBase gad) {

		boolean selected = true;
		int groupIndex = groupTabs.getSelectedIndex();
		int pageIndex = ((JideTabbedPane) groupTabs.getSelectedComponent()).getSelectedIndex();

		JScrollPane page = getActivePage();
		page.add(gad);
		page.setComponentZOrder(gad, 0);
		
		final Editor editor = hmiDataManager.getGroup(groupIndex).getEditor(pageIndex);
		final Runnable uiRun = () -> {
			objectTree.rebuildNodes();
			makeResourceUpdates(true);
			page.repaint();
		};

		 EditManager.beginGroup();
		 selectionManager.stopEditing();
		
		UndoEditPoster.postEdit(() -> {
			ResourceManager.loadAll(gad);
			addGadgetToPage(page, gad, selected);
			editor.addGadgetData(gad.getGadgetData()); 
			addListenersGadget(gad);
			restoreFile(gad.getBackgroundImageName());
		}, () -> {
			ResourceManager.unloadAll(gad);
			page.remove(gad);			
			editor.removeGadgetData (gad.getGadgetData());		
			if (gad.isSelected()) {
				gad.deselect();
				if (page.isShowing())
					selectionManager.clearSelection();
			}
			uiRun.run();
			deleteFile(gad.getBackgroundImageName());
		}, editor);
		gad.setBorder(new LockedDesktopBorder(AppSettings.getSelectionColor(), 0));
		UndoEditPoster.postEdit(() -> {
			  uiRun.run();
		}, AsyncUndoableEdit.NO_OP_UNDO, editor);
		getSelectedGadgets().forEach(g -> g.deselect());
		EditManager.endGroup();
	}
	
	/**
	 * Creates a gadget of the data's type at the point with the data's size; both directions run
	 * the same handler, which reloads and recycles or restores the gadget's files.
	 */
	public GadgetBase addGadget(Point pt, GadgetData data, boolean notify) {
		GadgetBase gadget = addGadget(pt, GadgetType.findGadgetByName(data.getDefinition()), notify, data);
		if (gadget == null) {
			return null;
		}
		gadget.setBounds(pt.x, pt.y, data.getWidth(), data.getHeight());
		
		BiConsumer<GadgetData, GadgetData> handler = (gdOld, gdNew) -> {
			  List<String> resources = gadget.getEmptyStringList();
			makeResourceUpdates(true);
			resources.forEach(this::deleteFile);
			gadget.getEmptyStringList().forEach(this::restoreFile);
		};
		UndoEditPoster.postEdit(() -> handler.accept(null, data), () -> handler.accept(data, null));
		return gadget;
	}

	public GadgetBase addGadget(Point pt, GadgetType gt, boolean selectGadget) {
		// for adding to current (active) page.
		return addGadget(pt, gt, selectGadget, null);
	}

	public GadgetBase addGadget(Point pt, GadgetType gt, boolean selectGadget, GadgetData data) {

		final int groupIndex = groupTabs.getSelectedIndex();
		final int pageIndex = ((JideTabbedPane) groupTabs.getSelectedComponent()).getSelectedIndex();

		// rebuild the tree nodes when undone
		UndoEditPoster.postEdit(null, () -> {
			objectTree.rebuildNodes();
		});
		GadgetBase gadget = addGadget(pt, gt, selectGadget, data, groupIndex, pageIndex);

		// rebuild the tree nodes when done, no undo operation
		UndoEditPoster.postEdit(() -> objectTree.rebuildNodes(), null);
		

		return gadget;

	}

	/**
	 * Drop points are unscaled while zooming, e.g. scale 2 turns (200,100) into (100,50).
	 */
	public GadgetBase addGadget(Point pt, GadgetType gt, boolean selectGadget, GadgetData data, int groupIndex, int pageIndex) {

		if (isZooming()) {
			pt.setLocation((int) Math.round(pt.x / scale), (int) Math.round(pt.y / scale));
		}

		GadgetBase gadget = GadgetFactory.getInstance().createAt(pt, gt);

		// Supplied data replaces the new gadget's data but keeps the new gadget id and starts
		// unselected.
		if (data != null) {
			data.setGadgetId(gadget.getGadgetData().getGadgetId());
			data.setSelected(false);
			gadget.setGadgetData(data);
		}

		if (gadget instanceof AbstractPipeGadget) {
			((AbstractPipeGadget) gadget).reloadImage();
		}		

		// A shared page receives the gadget on its source page, while the data goes to the given
		// page's editor.
		LinkedList<Integer> groupInfo = getGroupPageSourceIndex(groupIndex, pageIndex);

		JScrollPane page = pageRegistry.getPane(groupInfo.get(HMIDataManager.groupSlot), groupInfo.get(HMIDataManager.pageSlot));

		final Editor editor = hmiDataManager.getGroup(groupIndex).getEditor(pageIndex);
		final Runnable uiRun = () -> {
			makeResourceUpdates(true);
			page.repaint();
		};

		EditManager.beginGroup();
		
		selectionManager.stopEditing();
		
		Consumer<Consumer<AdcAbstractTag>> consumer = op -> {
			if (gadget.getGadgetData().updateAndCountTags(op) > 0) {
				TagManager2.getInstance().fireRefresh();
			}
		};

		UndoEditPoster.postEdit(() -> {
			ResourceManager.loadAll(gadget);	
			addGadgetToPage(page, gadget, selectGadget);
			editor.addGadgetData( gadget.getGadgetData()); 
			restoreFile(gadget.getBackgroundImageName());		
			consumer.accept(AdcAbstractTag::incHmiRefCount);
		}, () -> {
			ResourceManager.unloadAll(gadget);
			page.remove(gadget);			
			editor.removeGadgetData (gadget.getGadgetData());		
			if (gadget.isSelected()) {
				gadget.deselect();
				if (page.isShowing()) {
					selectionManager.clearSelection();
				}
			}
			uiRun.run();
			deleteFile(gadget.getBackgroundImageName());
			consumer.accept(AdcAbstractTag::decHmiRefCount);
		}, editor);
		gadget.setBorder(new LockedDesktopBorder(AppSettings.getSelectionColor(), 0));
		// Runs the refresh after the add; its undo does nothing because the first edit's undo
		// refreshes itself.
		UndoEditPoster.postEdit(() -> {
			  uiRun.run();
		}, AsyncUndoableEdit.NO_OP_UNDO, editor);
		getSelectedGadgets().forEach(g -> g.deselect());
		EditManager.endGroup();	

		return gadget;
	}

	/**
	 * Tags are rewritten from the selected tag list, and child index 3 is stored as the gadget's
	 * z-order.
	 */
	private void addGadgetToPage(JScrollPane page, GadgetBase gadget, Boolean selected) {

		page.add(gadget);
		gadget.setWriteTags(gadget.getSelectedTagList());

		if (selected) {
			page.repaint();
		}

		GadgetData g = gadget.getGadgetData();
		page.setComponentZOrder(gadget, 3);
		g.setZOrder(page.getComponentZOrder(gadget));
		addListenersGadget(gadget);
	}

	/**
	 * The same swap runs both ways with roles exchanged; the new data goes to the old data's list
	 * position so its order is kept, and the new gadget takes the old one's size.
	 */
	private void replaceGadget(GadgetBase oldGad, GadgetBase newGad) {

		JScrollPane editorPage = getActivePage();
		Editor editor = getActiveEditor();

		final int zOrderIndex = editor.getGadgets().indexOf(oldGad.getGadgetData());
		
		BiConsumer<GadgetBase, GadgetBase> reusable = (oldg, newg) -> {
			editorPage.remove(oldg);
			ResourceManager.unloadAll(oldg);
			addGadgetToPage(editorPage, newg, true);		
			newg.setSize(oldg.getSize());
			ResourceManager.loadAll(newg);
			editor.removeGadgetData(oldg.getGadgetData());
			editor.addGadgetData(zOrderIndex, newg.getGadgetData());
			if (isInPreviewMode()) {
				convertToHTML(null, null, getActivePageName(), null);
			}
			makeResourceUpdates(true);
			selectionManager.clearSelection();
			objectTree.rebuildNodes();

		};
		
		UndoEditPoster.postEdit(() -> {
				  reusable.accept(oldGad, newGad);		
			}, () -> {
				 reusable.accept(newGad, oldGad);
			}, editor);				
		newGad.select();
		selectionManager.selectWidget(newGad);

	}

	/**
	 * Cleans the output folder and rebuilds resources once, then renders every page without
	 * pre-cleaning; a shared page is rendered from its source page but under the group it appears
	 * in.
	 */
	public void convertAllPagesToHTML() {

		this.cleanNonImageFiles();
		// Update the resources that are found in any of the available groups.
		this.makeResourceUpdates();

		// cycle through tab pages and convert each page to html
		int groupCount = groupTabs.getTabCount();
		for (int groupIndex = 0; groupIndex < groupCount; groupIndex++) {

			JideTabbedPane tabs = getGroupByIndex(groupIndex);

			int pageCount = tabs.getTabCount();
			for (int pageIndex = 0; pageIndex < pageCount; pageIndex++) {
				Integer groupIdx = groupIndex;
				LinkedList<Integer> groupInfo = getGroupPageSourceIndex(groupIndex, pageIndex);
				int sGroupIndex = groupInfo.get(HMIDataManager.groupSlot);
				int sPageIndex = groupInfo.get(HMIDataManager.pageSlot);

				convertToHTML(sGroupIndex, sPageIndex, getGroupByIndex(sGroupIndex).getTitleAt(sPageIndex), groupIdx, false);
			}
		}
	}

	private void convertToHTML(Integer groupIdx, Integer pageIdx, String name, Integer tGroup) {
		convertToHTML(groupIdx, pageIdx, name, tGroup, true);
	}

	/**
	 * Null indices mean the active group and page, and a null target group means the page's own
	 * group.
	 */
	private void convertToHTML(Integer groupIdx, Integer pageIdx, String name, Integer tGroup, boolean preClean) {

		if (preClean) {
			this.cleanNonImageFiles();

			this.makeResourceUpdates();
		}

		if (groupIdx == null) {
			groupIdx = groupTabs.getSelectedIndex();
		}

		if (pageIdx == null) {
			pageIdx = getActivePageSet().getSelectedIndex();
		}

		if (tGroup == null) {
			tGroup = groupIdx;
		}

		this.pageRenderContext.setPage(groupIdx, pageIdx);
		this.pageRenderContext.setTargetGroup(tGroup);
		HtmlPageGenerator.getInstance().setContent(pageRenderContext);

		HtmlPageGenerator.getInstance().buildPage();
	}

	/**
	 * Copies each group's images from the provision folder into a subfolder named after the
	 * URL-formatted group; existing files are never overwritten.
	 */
	private void copyHtmlResourceFiles(Map<Integer, List<String>> images) {
		File src = null;
		File dst = null;

		for (int groupIndex : images.keySet()) {
			List<String> groupImages = images.get(groupIndex);
			String gName = this.formatForURL(HMIDataManager.getInstance().getGroup(groupIndex).getName());

			for (String name : groupImages) {
				// copy each image from location to the list of available group images
				src = new File(AdcSystem.getProvisionFilesFolder(), name);
				dst = new File(AdcSystem.getEditorFilesFolder() + File.separator + gName, name);
				try {

					if (src.exists() && !dst.exists()) {

						if (name != null && !("".equals(name))) {
							FileUtils.copyFile(src, dst);
						}
					}

				} catch (IOException e) {
					AppLogger.logError(e);
				}
			}
		}
	}
	/**
	 * Copies every used image from the provision folder into the editor files folder itself,
	 * skipping missing sources and existing targets.
	 */
	private void copyCommonResourceFiles(List<String> images) {
		File src = null;
		File dst = null;


			for (String name : images) {
				// copy each image from location to the list of available group images
				src = new File(AdcSystem.getProvisionFilesFolder(), name);			
				dst = new File(AdcSystem.getEditorFilesFolder(), name);
			
				try {

					if (src.exists() && !dst.exists()) {
						if (name != null && !("".equals(name))) {
							FileUtils.copyFile(src, dst);
						}
					}

				} catch (IOException e) {
					AppLogger.logError(e);
				}
			}
		
	}

	private URI buildURL(String groupName, boolean isIe) {
		URI url = null;

		try {
			String urlCompat = IpAddressUtils.urlEncode(groupName);

			url = new URI("http://localhost:" + getPort(isIe) + getContext(isIe) + urlCompat + ".html");
		} catch (URISyntaxException ex) {
			AppLogger.logError(ex);
		}

		return url;
	}

	/**
	 * The flag does not change the result; the port comes from the simulator monitor for provision
	 * content.
	 */
	private int getPort(boolean ieMode) {
		AdcSystem.ContentKind kind = AdcSystem.ContentKind.PROVISION;
		return SimulatorMonitor.getInstance().getPort(kind);
	}

	private String getContext(boolean ieMode) {
		return "/";
	}

	/**
	 * Example: "Page_1" becomes "Page 1".
	 */
	private String formatForURL(String name) {
		return (name.replace("_", " ")); //NON-NLS
	}

	// this method is called to determine which gadgets should be rendered to an
	// html page
	private ArrayList<GadgetBase> calculateGadgetsInPanelView(Integer groupIdx, Integer pageIdx) {

		ArrayList<GadgetBase> visibleGadgets = new ArrayList<>();

		// a shared page is always appears the same.
		// so objects always references its own data.
		LinkedList<Integer> tabInfo = null;
		JScrollPane editorScrollPane;

		if (pageIdx == null) {
			editorScrollPane = getActivePage();
		} else {

			tabInfo = getGroupPageSourceIndex(groupIdx, pageIdx);
			editorScrollPane = pageRegistry.getPane(tabInfo.get(HMIDataManager.groupSlot), tabInfo.get(HMIDataManager.pageSlot));
		}

		if (editorScrollPane == null) {
			return visibleGadgets;
		}

		ArrayList<GadgetBase> editorObjects = getEditorObjects(editorScrollPane);

		// Viewport in unscaled units. Example: location (64,64), scale 1 and size 576 by 337 span
		// x 64 to 640 and y 64 to 401.
		Point location = viewportLocation.getLocation();
		Point panelPosition = new Point((int) (location.x / scale), (int) (location.y / scale));
		Dimension panelDimension = new Dimension((int) (viewportSize.getSize().width / scale), (int) (viewportSize.getSize().height / scale));

		int px1 = panelPosition.x;
		int px2 = panelPosition.x + panelDimension.width;
		int py1 = panelPosition.y;
		int py2 = panelPosition.y + panelDimension.height;

		for (GadgetBase gadget : editorObjects) {

			// A gadget counts when it reaches into the open interval on both axes: one at x 64
			// width 10 counts through its right edge, one at x 640 does not.
			Rectangle cBounds = gadget.getBounds();

			// is the corner of the object within the editor
			if (!((cBounds.x < px2 && cBounds.x > px1) || (cBounds.x < px2 && cBounds.x + cBounds.width > px1))) {
				continue;
			}

			if ((cBounds.y < py2 && cBounds.y > py1) || (cBounds.y < py2 && cBounds.y + cBounds.height > py1)) {

				// Collections.sort is stable, so putting custom static bitmaps first only keeps
				// them behind gadgets of equal z-order.
				if (gadget.getGadgetKind() == GadgetType.BITMAP_CUSTOM_STATIC) {
					// add to back so contents on top
					visibleGadgets.add(0, gadget);
				} else {
					visibleGadgets.add(gadget);
				}
			}
		}
		Collections.sort(visibleGadgets, zOrderComparator);
		return visibleGadgets;
	}

	/**
	 * Gadgets are direct children of the scroll pane, not of its viewport.
	 */
	private ArrayList<GadgetBase> getEditorObjects(JScrollPane scroller) {

		ArrayList<GadgetBase> editorObjects = new ArrayList<>();
		Component[] components = scroller.getComponents();
		for (int c = 0; c < components.length; c++) {
			if (components[c] instanceof GadgetBase) {
				GadgetBase gdt = (GadgetBase) components[c];
				editorObjects.add(gdt);
			}
		}
		return editorObjects;
	}

	// this method separates and returns all radio buttons from the current editor
	// page
	private ArrayList<GadgetBase> separateRadioButtons(ArrayList<GadgetBase> editorObjects) {

		// Keeps only radio button group gadgets in a new list; the input list is not changed.
		ArrayList<GadgetBase> gadgetsOnly = new ArrayList<>(editorObjects);

		gadgetsOnly.removeIf(e -> !(GadgetType.BUTTON_RADIO_GROUP.getName().equals(e.getGadgetData().getDefinition())));

		return gadgetsOnly;
	}

	// compares the z-order of the two gadget data objects
	private int compareGD(GadgetData o1, GadgetData o2) {

		return Integer.valueOf((o1.getZOrder())).compareTo(o2.getZOrder());

	}
	
	// returns all page gadgets without any filtering
	ArrayList<GadgetBase> calculateGadgetsOnCanvas(JScrollPane scrollerPane){

		ArrayList<GadgetBase> visibleGadgets = new ArrayList<>();
		if (scrollerPane == null) {
			return visibleGadgets;
		}
		
		ArrayList<GadgetBase> editorObjects = getEditorObjects(scrollerPane);
		for (GadgetBase gadget : editorObjects) {			
			visibleGadgets.add(gadget);
		}
		return visibleGadgets;		
	}

	protected void updateFavoritesList() {
		favoritesPane.refreshFavorites();
	}

	/**
	 * Renames every linked page model and its tab; setTitleAndNotify would call back here for
	 * shared pages, which the flag stops.
	 */
	private void updateAllSharedTabNameReferences(int groupIndex, int tabIndex, String newName) {
		ArrayList<LinkedList<Integer>> all = hmiDataManager.getAllSharedPageIndexes(groupIndex, tabIndex);

		// renaming the shared tabs below calls back into setTitleAndNotify,
		// this flag prevents the re-entrant update
		updatingSharedTabNames = true;

		Iterator<LinkedList<Integer>> iter = all.iterator();
		while (iter.hasNext()) { // FOR EACH SHARED PAGE

			LinkedList<Integer> current = iter.next();

			Editor from = hmiDataManager.getGroup(current.get(HMIDataManager.groupSlot)).getEditor(current.get(HMIDataManager.pageSlot));
			from.setName(newName);

			PageTabbedPane cont = (PageTabbedPane) groupTabs.getComponentAt(current.get(HMIDataManager.groupSlot));
			int pageIdx = current.get(HMIDataManager.pageSlot);
			cont.setTitleAndNotify(pageIdx, newName);
		}

		updatingSharedTabNames = false;
		objectTree.refresh();

	}

	private Vector<String> getFavorites() {
		Vector<String> fs = new Vector<String>();
		for (GadgetType gt : GadgetCategory.FAVORITES.getFavorites()) {
			fs.add(gt.getName());
		}
		return fs;
	}

	/**
	 * Empty names are skipped; example: the stored "A;B;" splits into A and B.
	 */
	private void setFavorites(String[] fav) {
		GadgetCategory.FAVORITES.clearFavorites();
		for (int i = 0; i < fav.length; i++) {
			if (!"".equals(fav[i])) {
				GadgetCategory.addFavorite(GadgetType.findGadgetByName(fav[i]));
			}
		}
	}

	public void restoreState() {
		layoutState.restoreState();
	}

	public void saveState() {
		if (layoutState != null) {
			layoutState.saveState();
		}
	}

	/**
	 * Palette of collapsible category panes whose buttons drag gadgets through the shared transfer
	 * handler.
	 */
	private class FavoritesPane extends CollapsibleToolPanes {

		@Override
		protected DragButton createButton(Action action) {
			return new GadgetActionButton(action, htmlTransferHandler);
		}

		/**
		 * Refills the favourites pane from the current favourites, then saves them and restores
		 * the favourites from preferences again.
		 */
		protected void refreshFavorites() {
			CollapsiblePane targetPane = null;
			for (Component cmp : getComponents()) {
				if (cmp instanceof CollapsiblePane) {
					targetPane = (CollapsiblePane) cmp;
					GadgetCategory cat = GadgetCategory.findByName(targetPane.getName());
					if (cat == GadgetCategory.FAVORITES) {
						break;
					}
				}
			}

			List<Action> actions = new ArrayList<>();
			for (GadgetType gadgetType : GadgetCategory.FAVORITES.getFavorites()) {
				if (gadgetType.isVisible()) {
					Action action = new GadgetAction(gadgetType);
					actions.add(new GadgetAction(gadgetType));
				}
			}
			if (targetPane != null) {
				fillPane(targetPane, actions);
			}
			favoritesState.saveState();
			restoreState();
		}

		/**
		 * One entry per visible category, holding its visible gadget types as actions; icons are
		 * null.
		 */
		@Override
		protected List<Entry<String, Map.Entry<Icon, List<Action>>>> getPaneEntries() {
			List<Entry<String, Map.Entry<Icon, List<Action>>>> panes = new ArrayList<>();
			for (GadgetCategory category : GadgetCategory.values()) {
				List<Action> actions = new ArrayList<>();
				if (category.isVisible()) {
					panes.add(Map.entry(category.getName(), new AbstractMap.SimpleEntry<>(null, actions)));
					for (GadgetType gadgetType : category.getGadgets()) {
						if (gadgetType.isVisible()) {
							Action action = new GadgetAction(gadgetType);
							actions.add(new GadgetAction(gadgetType));
						}
					}
				}
			}
			return panes;
		}
	}

	/**
	 * Favourites are stored as one semicolon-separated string of gadget type names under the
	 * palette's preference node.
	 */
	private class FavoritesState {

		private String prefsNodeName;
		private String favoritesKey = "user_favs_pref"; //NON-NLS

		private Preferences prefs;

		public FavoritesState() {
			try {
				prefsNodeName = "com.renlalio.apps.pac.desktop.htmleditor.gadgetpane"; //NON-NLS
				prefs = PreferenceNodes.userNode(prefsNodeName);
				restoreState();

				String favs = prefs.get(favoritesKey, ""); //NON-NLS
				String[] faves = favs.split(";"); //NON-NLS

				setFavorites(faves);
			} catch (AccessControlException ace) {
				restoreState();
			}
		}

		/**
		 * Each name is followed by a semicolon, e.g. A;B;.
		 */
		public void saveState() {

			Preferences p = PreferenceNodes.userNode(prefsNodeName);

			StringBuffer buf = new StringBuffer();
			for (String fav : getFavorites()) {
				buf.append(fav + ";"); //NON-NLS
			}
			p.put(favoritesKey, buf.toString());

		}

		public void restoreState() {
			String favs = prefs.get(favoritesKey, "");
			String[] faves = favs.split(";"); //NON-NLS

			setFavorites(faves);
		}
	}

	/**
	 * Keeps divider positions, view toggles and the two choice maps in user preferences; positions
	 * are stored as strings.
	 */
	private class LayoutState {

		private String prefsNodeName;

		private String treePositionKey;
		private String objectListPositionKey;
		private String editorPositionKey;
		private String showTreeViewKey;
		private String showObjectIdsKey;
		private String onOffStateKey;
		private String litUnlitStateKey;
		private String instructionChoiceKeysKey;
		private String instructionChoiceValuesKey;
		private String widgetChoiceKeysKey;
		private String widgetChoiceValuesKey;

		private String treePosition = "265";
		private String objectListPosition = "490";
		private String editorPosition = "1545";
		private Boolean showTreeViewEnabled = true;
		private Boolean showObjectIdsEnabled = false;
		private Boolean onOffState = true;
		private Boolean litUnlitState = true;

		private String instructionChoiceKeys;
		private String instructionChoiceValues;
		private String widgetChoiceKeys;
		private String widgetChoiceValues;

		public LayoutState() {

			prefsNodeName = "com.renlalio.apps.pac.desktop.htmleditor.gadgetpane"; //NON-NLS
			treePositionKey = "Key_splitPanePositionTree"; //NON-NLS
			objectListPositionKey = "Key_splitPanePositionObjectList"; //NON-NLS
			editorPositionKey = "Key_splitPanePositionEditor"; //NON-NLS
			showTreeViewKey = "Key_showTreeView"; //NON-NLS
			showObjectIdsKey = "Key_showObjectIds"; //NON-NLS
			onOffStateKey = "Key_onOffState"; //NON-NLS
			litUnlitStateKey = "Key_litUnlitState"; //NON-NLS
			instructionChoiceKeysKey = "Key_instructionChoiceKeys"; //NON-NLS
			instructionChoiceValuesKey = "Key_instructionChoiceValues"; //NON-NLS
			widgetChoiceKeysKey = "Key_widgetChoiceKeys"; //NON-NLS
			widgetChoiceValuesKey = "Key_widgetChoiceValues"; //NON-NLS

			try {
				Preferences prefs = PreferenceNodes.userNode(prefsNodeName);

				treePosition = prefs.get(treePositionKey, "265");
				objectListPosition = prefs.get(objectListPositionKey, "490");
				editorPosition = prefs.get(editorPositionKey, "1545");

				// Divider positions are applied as soon as they are read.
				setDividerLocation(0, Integer.valueOf(treePosition));
				setDividerLocation(1, Integer.valueOf(objectListPosition));
				setDividerLocation(2, Integer.valueOf(editorPosition));

				showTreeViewEnabled = prefs.getBoolean(showTreeViewKey, true);
				showObjectIdsEnabled = prefs.getBoolean(showObjectIdsKey, false);
				onOffState = prefs.getBoolean(onOffStateKey, false);
				litUnlitState = prefs.getBoolean(litUnlitStateKey, false);

				instructionChoiceKeys = prefs.get(instructionChoiceKeysKey, null);
				instructionChoiceValues = prefs.get(instructionChoiceValuesKey, null);
				widgetChoiceKeys = prefs.get(widgetChoiceKeysKey, null);
				widgetChoiceValues = prefs.get(widgetChoiceValuesKey, null);

				// The lists were saved with toString as "[a, b]"; brackets are stripped and the
				// rest split on comma and space, pairing keys and values by position. Example:
				// keys "[x, y]" and values "[1, 2]" restore x=1 and y=2.
				if (instructionChoiceKeys != null && instructionChoiceValues != null) {
					instructionChoiceKeys = instructionChoiceKeys.replaceFirst("\\[", ""); //NON-NLS
					instructionChoiceKeys = instructionChoiceKeys.replaceFirst("\\]", ""); //NON-NLS
					instructionChoiceValues = instructionChoiceValues.replaceFirst("\\[", ""); //NON-NLS
					instructionChoiceValues = instructionChoiceValues.replaceFirst("\\]", ""); //NON-NLS
					String[] iKeys = instructionChoiceKeys.split(", "); //NON-NLS
					String[] iValues = instructionChoiceValues.split(", "); //NON-NLS

					for (int i = 0; i < iKeys.length; i++) {
						instructionChoices.put(iKeys[i], iValues[i]);
					}
				}
				if (widgetChoiceKeys != null && widgetChoiceValues != null) {
					widgetChoiceKeys = widgetChoiceKeys.replaceFirst("\\[", ""); //NON-NLS
					widgetChoiceKeys = widgetChoiceKeys.replaceFirst("\\]", ""); //NON-NLS
					widgetChoiceValues = widgetChoiceValues.replaceFirst("\\[", ""); //NON-NLS
					widgetChoiceValues = widgetChoiceValues.replaceFirst("\\]", ""); //NON-NLS
					String[] iKeys = widgetChoiceKeys.split(", "); //NON-NLS
					String[] iValues = widgetChoiceValues.split(", "); //NON-NLS

					for (int i = 0; i < iKeys.length; i++) {
						widgetChoices.put(iKeys[i], iValues[i]);
					}
				}

			} catch (AccessControlException ex) {
				restoreState();
			}

		}

		/**
		 * With the tree shown, dividers 0 to 2 are tree, palette and editor; without it, the tree
		 * position keeps its last value. keySet and values of the same unchanged HashMap iterate
		 * in the same order, so the constructor can pair them by position.
		 */
		public void saveState() {

			Preferences prefs = PreferenceNodes.userNode(prefsNodeName);

			if (Arrays.asList(getComponents()).contains(treeScrollPane)) {
				treePosition = "" + getDividerLocation(0);
				objectListPosition = "" + getDividerLocation(1);
				editorPosition = "" + getDividerLocation(2);
			} else {
				objectListPosition = "" + getDividerLocation(0);
				editorPosition = "" + getDividerLocation(1);
			}

			prefs.put(treePositionKey, treePosition);
			prefs.put(objectListPositionKey, objectListPosition);
			prefs.put(editorPositionKey, editorPosition);
			prefs.putBoolean(showTreeViewKey, showTreeViewEnabled);
			prefs.putBoolean(showObjectIdsKey, showObjectIdsEnabled);
			prefs.putBoolean(onOffStateKey, onOffState);
			prefs.putBoolean(litUnlitStateKey, litUnlitState);
			prefs.put(instructionChoiceKeysKey, instructionChoices.keySet().toString());
			prefs.put(instructionChoiceValuesKey, instructionChoices.values().toString());
			prefs.put(widgetChoiceKeysKey, widgetChoices.keySet().toString());
			prefs.put(widgetChoiceValuesKey, widgetChoices.values().toString());
		}

		/**
		 * Saved values are used only when tree and editor positions are positive, else 265, 490
		 * and 1545; divider 2 is set inside a try because it is absent while the tree is hidden.
		 */
		public void restoreState() {

			int treePos = Integer.valueOf(treePosition);
			int editorPos = Integer.valueOf(editorPosition);

			if (treePos > 0 && editorPos > 0) {

				if (Arrays.asList(getComponents()).contains(treeScrollPane)) {
					setDividerLocation(0, treePos);
					setDividerLocation(1, Integer.valueOf(objectListPosition));

					try {
						setDividerLocation(2, editorPos);
					} catch (Exception e) {
					}
				} else {
					setDividerLocation(0, Integer.valueOf(objectListPosition));
					setDividerLocation(1, editorPos);
				}

			} else {
				setDividerLocation(0, 265);
				setDividerLocation(1, 490);

				try {
					setDividerLocation(2, 1545);
				} catch (Exception e) {
				}
			}
		}

		public boolean showTreeView() {
			return showTreeViewEnabled;
		}

		public boolean showObjectIds() {
			return showObjectIdsEnabled;
		}

		public void setShowTreeView(boolean enabled) {
			showTreeViewEnabled = enabled;
		}

		public void setShowObjectIds(boolean enabled) {
			showObjectIdsEnabled = enabled;
		}

	}

	/**
	 * Tab pane of one group's pages; its index in groupTabs is looked up on each call, so it stays
	 * right after groups move.
	 */
	private class PageGroupTabbedPane extends PageTabbedPane {

		private PageGroupTabbedPane() {
			super(AppSettings.getEditorPagePlacement(), DeletePageAction.getInstance());
		}

		@Override
		Copyable.IdentifiablePart getModelAt(int index) {
			return hmiDataManager.getGroup(groupTabs.indexOfComponent(this)).getEditor(index);
		}

		@Override
		void renameInModules(String oldTitle, String newTitle) {
			// Modules that start on the old page of this group are pointed at the new page name.
			String groupName = hmiDataManager.getGroup(groupTabs.indexOfComponent(this)).getName();
			AdcSystem.getProject().getPlcConfig().getHmiModules().stream().filter(hmi -> hmi.getPageGroupName().equals(groupName) && hmi.getStartPageName().equals(oldTitle)).
					forEach(hmi -> hmi.setStartPageName(newTitle));					
		}

		@Override
		void renameTab(int index, Copyable.IdentifiablePart part, String prevTitle, String titleAt, Consumer<String> fileFunction) {			
			// Besides renaming, rewrites navigation links in every gadget that pointed at the old
			// title; if any did, the old page file goes to fileFunction (recycled on rename,
			// restored on undo), all pages are regenerated and the tree and preview reloaded.
			List<GadgetBase> links = getAllGadgetsList().stream().filter(gadget -> gadget.hasNavigationLink(prevTitle)).collect(Collectors.toList());
			String deleteFile = prevTitle + ".html";
			setTitleAndNotify(index, titleAt);
			part.setName(titleAt);
			renameInModules(prevTitle, titleAt);

			if (!links.isEmpty()) {
				links.stream().forEach(link -> link.replaceNavigationLink(prevTitle, titleAt));
				makeResourceUpdates(true);
				fileFunction.accept(deleteFile);
				convertAllPagesToHTML();
				DefaultTreeModel model = (DefaultTreeModel) objectTree.getModel();
				model.reload();
				if (isInPreviewMode()) {
					browser.navigation().loadUrl("http://localhost:" + getPort(true) + getContext(true) + getActiveGroupName() + "/" + getActivePageName() + ".html");	
				}				
			}
			int currentGroupIndex = groupTabs.indexOfComponent(this);
			objectTree.refreshEditorNode(currentGroupIndex, index, titleAt);
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			// Page tab popup with page actions, replacing the group-level menu.
			if (e.isPopupTrigger()) {
				JPopupMenu menu = new JPopupMenu();
				menu.add(new AddPageAction());
				menu.add(new CopyPageAction(true));
				menu.addSeparator();
				menu.add(new DeletePageAction());
				menu.addSeparator();
				menu.add(new MovePageAction(true));
				menu.add(new ShareScreenAction());
				menu.addSeparator();
				menu.add(new PreviewAction());
				menu.addSeparator();
				menu.add(new PageSettingsAction(getContentEditor()));
				menu.show(this, e.getX(), e.getY());
			}
		}

		@Override
		Integer[][] getSelectionPairs(PropertyChangeEvent ev) {
			// Both pairs use the selected group; the event's old and new values are page indices.
			Integer[][] selectionPairs;
			Integer groupIndexOfEditorGroup = groupTabs.getSelectedIndex();
			selectionPairs = new Integer[][] { { groupIndexOfEditorGroup, (Integer) ev.getOldValue() },
					{ groupIndexOfEditorGroup, (Integer) ev.getNewValue() } };
			return selectionPairs;
		}
	}

	/**
	 * Editable, closable tab pane used for the group tabs and, through PageGroupTabbedPane, for
	 * page tabs; tab edits become undoable renames and selection changes update selection and
	 * preview.
	 */
	private class PageTabbedPane extends JideTabbedPane implements MouseListener, PropertyChangeListener {
		private PageTabbedPane(int tabPlacement, AppAction deletePageAction) {
			super(tabPlacement);

			this.setTabEditingAllowed(true);
			this.setRightClickSelect(true);
			this.setBoldActiveTab(true);
			this.setCloseAction(deletePageAction);
			this.setShowCloseButton(true);
			this.setShowCloseButtonOnTab(true);
			this.setShowCloseButtonOnSelectedTab(true);
			this.setFocusable(false);
			this.addPropertyChangeListener(this);
			this.addMouseListener(this);
		}

		/**
		 * At group level the tab index is a group index.
		 */
		Copyable.IdentifiablePart getModelAt(int index) {
			return hmiDataManager.getGroup(index);
		}

		/**
		 * Modules whose page group had the old name get the new one.
		 */
		void renameInModules(String oldTitle, String newTitle) {
			AdcSystem.getProject().getPlcConfig().getHmiModules().stream().filter(hmi -> hmi.getPageGroupName().equals(oldTitle)).
					forEach(hmi -> hmi.setPageGroupName(newTitle));
		}

		/**
		 * For the group-level pane, indexOfComponent returns -1 because the pane is not inside
		 * itself, so index is a group index and that group's tree node is refreshed; for a page
		 * pane, renaming a shared page renames all its links.
		 */
		void setTitleAndNotify(int index, String newTitle) {
			super.setTitleAt(index, newTitle);
			// skip the shared tab update while the shared tab names are being updated
			if (updatingSharedTabNames)
				return;

			int groupIndex = groupTabs.indexOfComponent(this);

			if (hmiDataManager.isSharedPage(groupIndex, index))
				updateAllSharedTabNameReferences(groupIndex, index, newTitle);

			if (groupIndex == -1)
				objectTree.refreshGroupNode(index, newTitle);

		}

		void renameTab(int index, Copyable.IdentifiablePart part, String oldTitle, String newTitle, Consumer<String> fileUpdate) {
			         
			part.setName(newTitle);			
			this.setTitleAndNotify(index, newTitle);
			this.renameInModules(oldTitle, newTitle);
		}
		@Override
		public void setTitleAt(int index, String titleAt) {

			// A case-only change, a slash or backslash, or a name already used by another page is
			// refused; otherwise the rename is posted as an edit whose undo renames back and
			// restores the deleted file.
			String prevTitle = getTitleAt(index);
			if (prevTitle.equalsIgnoreCase(titleAt)) {
				return;
			}
					
			// we can't use special filename characters
			if (titleAt.contains("/") || titleAt.contains("\\")) { //NON-NLS
				JOptionPane.showMessageDialog(UiUtils.activeWindow(), "Characters '\\' and '/' are not valid characters. ", "Invalid Tab Name", JOptionPane.ERROR_MESSAGE); //NON-NLS				
				return;
			}

			if (hmiDataManager.pageNameExistsAcrossGroups(titleAt, getActiveGroupIndex(), getActivePageIndex())) {
				JOptionPane.showMessageDialog(UiUtils.activeWindow(), "Tab Name Already Exists", "Duplicate Tab Name", JOptionPane.INFORMATION_MESSAGE);
				return;
			}
					
			final Copyable.IdentifiablePart part = getModelAt(index);
			UndoEditPoster.postEdit(
					() -> { this.renameTab(index, part, prevTitle, titleAt, fileName -> deleteFile(fileName)); },
					() -> { this.renameTab(index, part, titleAt, prevTitle, fileName -> restoreFile(fileName)); }
			);						
		}

		@Override
		public void mouseClicked(MouseEvent e) {			
		}

		@Override
		public void mousePressed(MouseEvent e) {
			// Popup triggers come on press on some platforms and on release on others, so both go
			// through mouseReleased.
			mouseReleased(e);
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			if (e.isPopupTrigger()) {
				JPopupMenu menu = new JPopupMenu();
				menu.add(GroupConfigurationAction.getInstance());								
				menu.show(this, e.getX(), e.getY());
			}
		}

		@Override
		public void mouseEntered(MouseEvent e) {

		}

		@Override
		public void mouseExited(MouseEvent e) {

		}

		@Override
		public void propertyChange(PropertyChangeEvent ev) {

			// On a selection change: hands the old pair to the property panel, remembers the
			// previous group for showPreview, skips one navigation sync, re-shows the preview,
			// deselects the old page's gadgets with tree selection suppressed, and selects the new
			// page's gadget when it has exactly one; otherwise the property panel is cleared.
			if ("selectedIndex".equals(ev.getPropertyName())) {
				
				Integer[][] selectionPairs = getSelectionPairs(ev);

				Integer prevGroupIdx = selectionPairs[0][0];

				selectionManager.applyIntegerPair(selectionPairs[0]);

				// A null or negative previous group falls back to 0.
				previewGroupIndex = prevGroupIdx != null && prevGroupIdx >= 0 ? prevGroupIdx : 0;
				skipNavigationSync = true;
			
				if (HTMLEditorContent.this.previewMode) {
					showPreview();
				}

				boolean selected = false;
				// after changing tabs need to unselect all widgets on the old tab

				if (!ignoreTabChange) {
					Integer prevPageidx = selectionPairs[0][1];
					if ((prevGroupIdx != null && prevGroupIdx >= 0) && (prevPageidx != null && prevPageidx >= 0)) {
						objectTree.setSuppressSelection(true);
						 for (GadgetBase g : pageRegistry.getGadgets2(prevGroupIdx, prevPageidx)) {
						 g.deselect();
						}
						objectTree.setSuppressSelection(false);
					}

					Integer groupIndex = selectionPairs[1][0];
					Integer pageIndex = selectionPairs[1][1];
					if ((groupIndex != null && groupIndex >= 0) && (pageIndex != null && pageIndex >= 0)) {

						// select the only gadget of the new page.

						List<GadgetBase> gadgets = pageRegistry.getGadgets2(groupIndex, pageIndex);

						if (gadgets.size() == 1) {
							gadgets.get(0).select();
							selected = true;
						}
					}
				}
				if (!selected) {
					selectionManager.clearSelection();
				}
			}
		}

		/**
		 * Each pair is a group index and that group's selected page; the page is null when the
		 * index is null or negative.
		 */
		Integer[][] getSelectionPairs(PropertyChangeEvent ev) {
			Integer[][] selectionPairs;
			Function<Integer, Integer> subTabSelection = x -> x != null && x >= 0 ? ((JideTabbedPane) groupTabs.getComponentAt(x)).getSelectedIndex() : null;
			Integer prevGroupIdx = (Integer) ev.getOldValue();
			Integer newGroupIdx = (Integer) ev.getNewValue();
			selectionPairs = new Integer[][] { 
				{ prevGroupIdx, subTabSelection.apply(prevGroupIdx) },
				{ newGroupIdx, subTabSelection.apply(newGroupIdx) } };
			return selectionPairs;
		}

	}

}
