/*
 * Hosts the HTML page editor as a split pane: canvas pages in group tabs, a property panel, a page
 * tree and an embedded JxBrowser used for preview. Canvas gadgets report changes through
 * gadgetUIPropertyListener. That listener repaints the views, regenerates HTML while preview mode
 * is on, and saves resources. The alignment commands find a common edge or middle from the
 * selection, then move each loose gadget, or its whole group, inside one UndoManager group so the
 * moves undo together. CPU page limits and resolutions are static tables filled when the class
 * loads, and palette favorites are kept in Java Preferences by FavoritesStore.
 */
package com.renlalio.apps.pac.desktop.htmleditor;

import com.renlalio.apps.pac.action.SimulatorAction;
import com.renlalio.apps.pac.util.ProjectItem;
import com.renlalio.apps.pac.util.ProjectItemListener;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.pac.view.events.PageViewEvent;
import com.renlalio.apps.pac.view.events.SearchViewEvent;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.apps.util.AppPreferences;
import com.renlalio.apps.util.PreferenceNodes;
import com.renlalio.apps.util.WindowUtil;
import com.renlalio.common.model.hmi.GadgetData;
import com.renlalio.common.model.hmi.HMIDataManager;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcTag;
import com.jidesoft.swing.JideSplitPane;
import com.jidesoft.swing.JideSplitPaneLayout;
import com.jidesoft.swing.JideTabbedPane;
import com.teamdev.jxbrowser.VersionInfo;
import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.view.swing.BrowserView;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.prefs.Preferences;
import java.util.stream.Collectors;
import javax.swing.ImageIcon;
import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import unnamed.ActionRunner;
import unnamed.AlignmentPane;
import unnamed.DialogHandler;
import unnamed.EditorSupport;
import unnamed.FeatureFlags;
import unnamed.GadgetComponent;
import unnamed.GadgetFactory;
import unnamed.GadgetKind;
import unnamed.GadgetProperty;
import unnamed.GadgetTransferHandler;
import unnamed.MenuHandler;
import unnamed.ModelChangeNotifier;
import unnamed.PageTransferDialog;
import unnamed.PageTree;
import unnamed.ProjectNotifier;
import unnamed.PropertyPanel;
import unnamed.ResolutionPanel;
import unnamed.ResourceLoader;
import com.renlalio.apps.pac.util.AppContext;
import com.renlalio.apps.ui.DialogHelper;
import com.renlalio.comm.data.ImportResult;
import com.renlalio.common.model.hmi.Editor;
import com.renlalio.common.model.hmi.HMI;
import com.renlalio.common.model.hmi.HMIImportData;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcAbstractTag;
import java.util.Collections;
import java.util.Iterator;
import java.util.function.Consumer;
import javax.swing.JOptionPane;
import unnamed.DataTypeFactory;
import unnamed.HmiGenerator;
import unnamed.HmiImportAction;
import com.renlalio.common.model.base.AdcComponent;
import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.stream.Stream;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import org.apache.commons.io.FileUtils;
import unnamed.ErrorLog2;
import unnamed.Gadget;
import com.renlalio.apps.pac.util.ActionRegistry;
import com.renlalio.common.model.project.AdcProjectLink;
import com.teamdev.jxbrowser.browser.callback.input.PressMouseCallback;
import com.teamdev.jxbrowser.browser.event.ConsoleMessageReceived;
import com.teamdev.jxbrowser.engine.EngineOptions;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.navigation.event.NavigationStarted;
import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JToolBar;
import unnamed.GadgetUndoHelper;
import unnamed.Operation;
import unnamed.OperationDispatcher;
import unnamed.Operations;
import unnamed.WebResourceGroup;
import com.renlalio.apps.pac.view.events.ProjectViewEvent;
import com.renlalio.apps.pac.view.events.ViewChangeEvent;
import com.renlalio.apps.ui.ConfirmMessagePanel;
import java.awt.event.KeyEvent;
import javax.swing.Icon;
import unnamed.LineGadget;
import com.renlalio.apps.undo.UndoEdit;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.util.ListIterator;
import java.util.function.BiConsumer;
import java.util.function.Function;
import unnamed.CornerMarkerBorder;
import unnamed.GadgetKind.GadgetType;
import unnamed.GadgetSelectAction;
import com.renlalio.apps.pac.launcher.BackgroundTaskManager;
import com.renlalio.data.NetCodec;
import com.jidesoft.pane.CollapsiblePane;
import com.teamdev.jxbrowser.js.ConsoleMessage;
import java.io.FileWriter;
import java.net.URISyntaxException;
import java.nio.file.FileVisitResult;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.AbstractMap;
import javax.swing.Action;
import unnamed.GadgetPalette;
import unnamed.WebArchiveBuilder;
import unnamed.GadgetKind.Category;
import unnamed.InitializableGadget;
import com.renlalio.apps.ui.ActionBase;
import com.renlalio.common.model.base.ActionRecord;
import com.renlalio.data.UserAccountList;
import java.awt.event.MouseListener;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultTreeModel;
import unnamed.AddGadgetMenuItem;
import unnamed.AddPageMenuItem;
import unnamed.DeletePageMenuItem;
import unnamed.WebserverDisplayAction;

/**
 * Besides the split-pane layout, the class is a ViewListener. The constructor registers it for
 * SearchViewEvent and PageViewEvent on ViewEventBus and as a listener of SimulatorAction, so all
 * three reach the same instance.
 */
public class HTMLEditorContent extends JideSplitPane implements ViewListener {
    /**
     * The icon is built once per editor, from a classpath image read while the field initializers
     * run.
     */
    private ImageIcon lockedDesktopIcon = new ImageIcon(ResourceLoader.loadImageFromResource("apps/images/locked_desktop.png"));
    private PageSelection pagePanel = null;
    private JideSplitPaneLayout layoutManager = null;
    private JScrollPane paletteScrollPane = null;
    private JPanel m_nestedContent = null;
    /**
     * Shared by every editor instance because it is static; getRecentColorsPanel falls back to a
     * fresh chooser while this is still null.
     */
    public static JColorChooser recentColorsChooser;
    
    /**
     * Points kept by the editor for mouse press and drag positions; they start null until a
     * gesture records them.
     */
    Point mouseDownPoint = null;
    Point dragPoint = null;
    public static String hmiViewChangedProperty = "PROP_HMI_VIEW_CHANGED";
    public static String memoryUsageProperty = "PROP_MEMORY_USAGE_UPDATED";
    /**
     * Static and public, so one switch covers every instance; LOG_MODE_D below is the per-instance
     * flag that gates the JxBrowser version printout in the constructor.
     */
    public static boolean logging = false;
    private boolean LOG_MODE_D = false;
    private boolean confirmDeleteAction = true;
    /**
     * Flags shared by the editor's methods; they all start in the idle or clean state.
     */
    private boolean refreshPending = false;
    private boolean dirty = false;
    private HMIDataManager hmiDataManager = null;
    private JPanel canvasSplitPane;
    private JPanel contentPanel = new JPanel();
    private JideTabbedPane tabbedPane;
    private JScrollPane canvasScrollPane;
    MenuHandler menuHandler = null;
    DialogHandler dialogHandler = null;
    EditorSupport UNUSED_VAR = null;
    AlignmentPane alignmentPane = null;
    GadgetTransferHandler gadgetFactory = null;
    ResolutionPanel resolutionPanel = null;
    private boolean simulatorMode = false;
    private boolean updatesEnabled = true;
    
    private GadgetPaneUi canvasPaneListener;
    
    /**
     * Keyed by name; both maps are null until code elsewhere in the class creates them, except
     * pages, which the constructor allocates as name to Integer.
     */
    private HashMap<String,Boolean> gdTemplates  = null;
    
    protected HashMap<String,Integer> pages = null;
    
    PageTree gadgetTreePanel = null;

    private LayoutPreferences layoutPreferences;
    private FavoritesStore favoritesStore;
    private boolean configurationLoaded = false;
    private boolean changeMadeToLadderWidget = false;
    /**
     * Name-to-value caches that start empty rather than null, so lookups can run before anything
     * is recorded.
     */
    private HashMap<String, String> mruInstructions = new HashMap<String,String>();
    private HashMap<String, String> mruResolutions = new HashMap<String,String>();
    private PageMap pagesMap = null;
    
    /**
     * Counter for group ids that starts at 0 for a new editor.
     */
    private int groupID = 0;
    /**
     * The canvas origin starts at (0,0) and the constructor moves it to (PANE_MARGIN_SIZE,
     * PANE_MARGIN_SIZE), which is (64,64). The alignment methods add or remove the same 64 pixel
     * margin when they turn component coordinates into page coordinates.
     */
    Point canvasOrigin = new Point();
    Dimension canvasSize = new Dimension();
    PropertyPanel attributeView = null;
    
    // JXBrowser fields
    private BrowserView browserView = null;
    private Browser browser;

    /**
     * Read from AppPreferences once, when the editor is built; later preference changes are not
     * picked up by this field.
     */
    Color gridPointColor = AppPreferences.getGridPointColor();
    private String currentProfileName = null;
    private int pageCounter = 0;
    
    /**
     * Static values taken from AppPreferences when the class loads, so they hold whatever the
     * preferences said at that moment.
     */
    public static int DEFAULT_GRID_SIZE = AppPreferences.getGridSize();
    public static int DEFAULT_GRID_POINT_SIZE = AppPreferences.getGridPointSize();
    
    public static int PANE_MARGIN_SIZE = 64;
    private int PANE_MARGIN_SIZE2 =7;

    public static int PANE_MARGIN_SIZE3 = 4;
    
    public static int MIN_GADGET_SIZE = 7;
    public static int MAX_GADGET_SIZE = 10;
    
    public static double PHONE_WIDTH_SMALL = 333;
    public static double PHONE_WIDTH_MEDIUM = 199;
    public static double PHONE_WIDTH_BIG = 576;
    public static double PHONE_HEIGHT_SMALL = 337;
    public static double PHONE_DEFAULT_WIDTH = 819;
    /**
     * Computed when the class loads as PHONE_HEIGHT_SMALL plus 175, which is 337 + 175 = 512.
     */
    public static double PHONE_DEFAULT_HEIGHT = PHONE_HEIGHT_SMALL + 175;
    
    public static double PHONE_HEIGHT_MEDIUM = 430;
    public static double PHONE_HEIGHT_BIG = 932;
    public static double TABLET_HEIGHT_SMALL = 768;
    public static double TABLET_HEIGHT_BIG = 1024;
    public static double DESKTOP_WIDTH_SMALL = 1920;
    public static double DESKTOP_HEIGHT_SMALL = 1080;

    private Map<Integer, List<String>> pageListMap = new HashMap<Integer, List<String>>();
    /**
     * Passed to makeResourceUpdates by most gadget events. The resource-update event ignores it
     * and always passes true.
     */
    private boolean fileSaveOnGadgetUpdate = true;
    private Engine engine = null;
    /**
     * The JxBrowser engine and the ready flag start empty; the browser used for preview is set up
     * outside the constructor.
     */
    boolean browserReady = false;
    private GadgetComparator gadgetComparator = null;
    // Folder that receives deleted files
    private Path deletedFilesDir = Path.of(AdcSystem.getWorkspaceDirectory()).resolve("deleted");

    public static String HOME_PAGE_TAB_NAME = "Home Page";
    public static String EVENT_LOG_PAGE_TAB_NAME = "Event Log Page";
    public static String CRITICAL_ERROR_LOG_PAGE_TAB_NAME = "Critical Error Log Page";
    public static String NON_CRITICAL_ERROR_LOG_PAGE_TAB_NAME = "NonCritical Error Log Page";
    public static String CATEGORY_HARDWARE = "Hardware";

    /**
     * A LinkedHashMap, so entries come back in insertion order, which is the order
     * initResolutionMap adds them. It is static and shared by every editor instance.
     */
    private static LinkedHashMap<String,String> resolutionMap = new LinkedHashMap<String,String>();
    public static String CATEGORY_MOBILE = "Mobile";
    public static String CATEGORY_TABLET = "Tablet";
    public static String CATEGORY_DESKTOP = "Desktop";
    private String overridePageSizeProfileName = "Custom Resolution";

    /**
     * CPU name to page limit, filled once by initCpuPageLimitMap in the static block.
     */
    private static HashMap<String,Integer> cpuLimitMap = new HashMap<String,Integer>();

    /**
     * Reacts to the events fired by the gadgets on the canvas
     */
    public PropertyChangeListener gadgetUIPropertyListener = new PropertyChangeListener() {
        // Every canvas event arrives here and is told apart only by its property name string. The
        // source is cast to GadgetComponent where needed, so each event must come from a gadget
        // component. Names that match no branch are ignored.
        public void propertyChange(PropertyChangeEvent pce) {
            if ("Gadge_Selected".equals(pce.getPropertyName())) {
                GadgetComponent selectedGadget = (GadgetComponent) pce.getSource();
                selectWidget(selectedGadget);
            } else if ("Gadge_Size_Changed".equals(pce.getPropertyName())) {
                GadgetComponent selectedGadget = (GadgetComponent) pce.getSource();
                // For a size change, the property table and value box are refreshed and the page
                // repainted. In preview mode the active page is converted to HTML again so the
                // browser shows the new size. Resources are saved last, according to
                // fileSaveOnGadgetUpdate.
                attributeView.repaintTable();
                attributeView.updateValueBoxVisibility();
                getActivePage().repaint();
                if (isInPreviewMode()) {
                    convertToHTML(null, null, getActivePageName(), null);
                }
               makeResourceUpdates(fileSaveOnGadgetUpdate);
            } else if ("Gadge_Update_Tree".equals(pce.getPropertyName())) {
               gadgetTreePanel.repaint();
            } else if ("Gadge_Rotated".equals(pce.getPropertyName())) {
                attributeView.repaintTable();
                GadgetComponent entityPane = (GadgetComponent)pce.getSource();
                // Rotation spreads to the rest of the group. Every gadget with the same group id
                // gets GADGET_GROUP_ROTATION with the event's new value. The gadget that fired the
                // event is skipped by comparing gadget ids, so it is not rotated twice.
                if(entityPane.getGadgetData().hasGroupIdAssigned()){
                    int newId = entityPane.getGadgetData().getGadgetGroupId();
                    int ownerId = entityPane.getGadgetData().getGadgetId();
                    for ( GadgetComponent pane :  getGadgetList()){
                        int groupId  = pane.getGadgetData().getGadgetGroupId();
                        if (groupId == newId && pane.getGadgetData().getGadgetId() != ownerId){
                            GadgetProperty.GADGET_GROUP_ROTATION.apply(Arrays.asList(pane),null, pce.getNewValue());
                        }
                    }
                }
                getActivePage().repaint();
               makeResourceUpdates(fileSaveOnGadgetUpdate);
            } else if ("Gadge_Postion_Changed".equals(pce.getPropertyName())) {
                attributeView.repaintTable();
                if (isInPreviewMode()) {
                    convertToHTML(null, null, getActivePageName(), null);
                }
               makeResourceUpdates(fileSaveOnGadgetUpdate);
            } else if ("Gadge_Resource_Update_Required".equals(pce.getPropertyName())) {
                // The old value carries the files to remove: either a List of path strings or a
                // single path string. The save runs first, with true forced, whatever
                // fileSaveOnGadgetUpdate holds. Any other object type in the old value ends in a
                // ClassCastException at the String cast.
                if (pce.getOldValue() != null) {//file to be deleted after save
                   makeResourceUpdates(true);
                    
                    if (pce.getOldValue() instanceof List) {
                        for (Object filePath : (List) pce.getOldValue()) {
                            // Null and empty entries in the list are skipped, so a list such as
                            // [null, "", "a.png"] deletes only "a.png".
                            if (filePath == null || ((String)filePath).equals("")) {
                               continue;
                            }
                            deleteFile((String)filePath);
                        }
                    } else {
                        if (!"".equals((String)pce.getOldValue())) {
                            deleteFile((String)pce.getOldValue());
                        }
                    }
                }
            } else if ("Gadge_Updated".equals(pce.getPropertyName())) {
                getActivePage().repaint();
                if (isInPreviewMode()) {
                    convertToHTML(null, null, getActivePageName(), null);
                }
               makeResourceUpdates(fileSaveOnGadgetUpdate);
                // The editable states are refreshed after the save, so the property panel reflects
                // the updated gadget.
                attributeView.updateEditableStates();
            } else if ("Gadge_Morphed".equals(pce.getPropertyName())) {
                GadgetComponent oldPane = (GadgetComponent) pce.getSource();
                // The new value names the target gadget type. GadgetFactory builds a converted
                // component from the old one. That component takes the old one's place on the page
                // and becomes the selection in the property panel before resources are saved.
                GadgetComponent newPane = GadgetFactory.getInstance().convert(oldPane, GadgetKind.GadgetType.fromName((String) pce.getNewValue()));
                replaceGadget(oldPane, newPane);
                attributeView.selectWidget(newPane);
               makeResourceUpdates(fileSaveOnGadgetUpdate);
            } else if ("Gadge_Validate".equals(pce.getPropertyName())) {
                attributeView.updateEditableStates();
            } else if ("Gadge_Group_Postion_Changed".equals(pce.getPropertyName())) {
                GadgetComponent owningPane = (GadgetComponent) pce.getSource();
                attributeView.repaintTable();
                for (GadgetComponent pane : getWidgetsByGroupId(owningPane.getGadgetData().getGadgetGroupId())) {
                    // Each other member of the owner's group is shifted by the owner's movement
                    // (new point minus old point), added to the member's stored location. Example:
                    // the owner moves from (10,20) to (15,18), so the shift is (+5,-2), and a
                    // member stored at (100,50) gets bounds at (105,48) with its size unchanged.
                    if (owningPane != pane && owningPane.getGadgetData().getGadgetGroupId() == pane.getGadgetData().getGadgetGroupId()) {
                        Point oldPoint = (Point) pce.getOldValue();
                        Point newPoint = (Point) pce.getNewValue();
                        int offSetX = pane.getGadgetData().getLocationX() + (newPoint.x - oldPoint.x);
                        int offSetY = pane.getGadgetData().getLocationY() + (newPoint.y - oldPoint.y);
                        pane.setBounds(new Rectangle(offSetX, offSetY, pane.getBounds().width, pane.getBounds().height));
                    }
                }
            }
        }
    };

    /**
     * Initialized here and never reassigned, since the field is final.
     */
    private final List<Component> detachedComponents = new ArrayList<>();
    private static int panCount;
    boolean restoringState = false;
    
    static {
        initCpuPageLimitMap();
        initResolutionMap();
        panCount = 2;
    }

    /**
     * Returns the page limit for the given CPU type
     * @param cpuName name of the CPU type
     * @return page limit, 1 for an unknown CPU type
     */
    public static int getCPUPageLimit(String cpuName) {
        // containsKey is checked first, so the unboxing below never meets a missing key. The
        // static block fills the map before any caller can reach this method.
        if (cpuLimitMap.keySet().contains(cpuName))
            return cpuLimitMap.get(cpuName).intValue();
        else
            return 1;
    }

    /**
     * Leaves the preview mode if it is active
     */        
    protected void disablePreview() {
        // Does nothing unless simulatorMode is set. The toolbar refresh comes after preview(false)
        // so it shows the state that was just left.
        if (simulatorMode) {
            preview(false);
            HtmlEditorFrame.getInstance().refreshPreviewToolbar();
        }
    }

    /**
     * Returns the available resolution map
     * @return Available resolution list
     */
    protected HashMap<String,String> getResolutionMap() {
        return resolutionMap;
    }
    
    /**
     * Creates the HTML editor content pane
     */
    public HTMLEditorContent() {
        // The margin is applied before init() runs, so the canvas is laid out from the offset
        // origin.
        this.canvasOrigin.setLocation(PANE_MARGIN_SIZE , PANE_MARGIN_SIZE);

        // The editor's helpers and maps are created before init() and before the event
        // subscriptions, so whatever those paths touch already exists.
        this.pageMap = new PageMap();

        if (LOG_MODE_D) {
            System.out.println("JXBrowser Version: " + VersionInfo.version());
            System.out.println("JXBrowser Chromium Version: " + VersionInfo.chromiumVersion());
        }

        menuHandler = new MenuHandler();
        dialogHandler = new DialogHandler();
        UNUSED_VAR = new EditorSupport();
        alignmentPane = new AlignmentPane();
        gadgetComparator = new GadgetComparator();
        pages = new HashMap<String,Integer>();
        
        //Register with the simulator action
        SimulatorAction.getInstance().addListener(this);
        
        //Setup main split pane
        this.setOneTouchExpandable(true);
        this.setProportionalLayout(false);
        this.setShowGripper(true);
        
        favoritesStore = new FavoritesStore();
        
        // keep the details panel up to date with project and tag changes
        if (FeatureFlags.Feature.PROVISION.isEnabled()) {
            // These listeners only work when the PROVISION feature flag is on. They read
            // attributeView when an event fires, not when they are registered, so they see the
            // panel that exists at that time.
            ProjectNotifier.getInstance().addListener(new ProjectItemListener() {

                @Override
                public void itemAdded(ProjectItem item) {
                    attributeView.repaintTable();
                }

                @Override
                public void itemRemoved(ProjectItem item) {
                    attributeView.repaintTable();
                }

            });

            ModelChangeNotifier.addListener(AdcTag.class, event -> {
                // Only a change to the "tagname" property repaints the table; other tag property
                // events are ignored.
                if ("tagname".equals(event.getPropertyName())) {
                    attributeView.repaintTable();
                }
            });

        }

        // The tabbed pane and GadgetTransferHandler are created before init() runs.
        groupTabs = tabbedPane = new GroupTabPane(JTabbedPane.TOP, EditorTabSupport.getInstance());

        gadgetFactory = new GadgetTransferHandler(this);
        
        //Call init
        init();

        //Register for view events
        ViewEventBus.subscribe(SearchViewEvent.class, this);
        ViewEventBus.subscribe(PageViewEvent.class, this);
        
        //Restore divider locations
        restoreDividerDefaults();
        
        //Initialize resolution map
        initResolutionMap();
    }
    
    /**
     * Restores the saved state later on the event dispatch thread
     */
    private void restoreDividerDefaults() {
        // Deferred with invokeLater, so restoreState runs on the event dispatch thread once the
        // current event, including this construction, has finished.
        SwingUtilities.invokeLater(new Runnable(){
            public void run() {
                restoreState();
            }
        });
        
    }
    
    public static JColorChooser getRecentColorsPanel() {
        // When no chooser has been set, every call returns a new JColorChooser that is not stored,
        // so its recent colors are not kept between calls.
        return recentColorsChooser == null?new JColorChooser():recentColorsChooser;
    }
    
    public static void setRecentColorsPanel(JColorChooser colorPanel) {
        recentColorsChooser = colorPanel;
    }

    /**
     * Show copy page dialog
     */
    protected void copyPage() {
        // The names of the active HMI's pages are collected into a Vector. With all HMIs, the
        // selected group tab index and the active page index, they configure the dialog in copy
        // mode. movePage and sharePages differ only in the mode constant.
        String currentPageName = getActivePageName();
        Vector pages = new Vector(getActiveHMI().getEditors().stream()
                .map(pageInfo -> pageInfo.getName())
                .collect(Collectors.toList()));
        LinkedList hmis = this.hmiDataManager.getHMIs();
        Integer groupIndex = tabbedPane.getSelectedIndex();
        PageTransferDialog pageListDialog = new PageTransferDialog(PageTransferDialog.MODE_COPY,currentPageName, pages, hmis, groupIndex, getActivePageIndex());
        pageListDialog.setLocationRelativeTo(WindowUtil.getMainFrame());
        pageListDialog.setVisible(true);
    }
    
    /**
     * Show move pages dialog
     */
    protected void movePage() {
        String currentPage = getActivePageName();
        Vector pages = new Vector(getActiveHMI().getEditors().stream()
                .map(pageInfo -> pageInfo.getName())
                .collect(Collectors.toList()));
        LinkedList hmiList = this.hmiDataManager.getHMIs();
        Integer groupIndex = tabbedPane.getSelectedIndex();
        PageTransferDialog pageListDialog = new PageTransferDialog(PageTransferDialog.MODE_MOVE,currentPage,  pages, hmiList, groupIndex, getActivePageIndex());
        pageListDialog.setLocationRelativeTo(WindowUtil.getMainFrame());
        pageListDialog.setVisible(true);
    }
    
    /**
     * Show share pages dialog
     */
    protected void sharePages() {
        String currentPage = getActivePageName();
        Vector pages = new Vector(getActiveHMI().getEditors().stream()
                .map(pageInfo -> pageInfo.getName())
                .collect(Collectors.toList()));
        LinkedList hmiList = this.hmiDataManager.getHMIs();
        Integer groupIndex = tabbedPane.getSelectedIndex();
        PageTransferDialog pageShareDialog = new PageTransferDialog(PageTransferDialog.MODE_SHARE,currentPage,  pages, hmiList, groupIndex, getActivePageIndex());
        pageShareDialog.setLocationRelativeTo(WindowUtil.getMainFrame());
        pageShareDialog.setVisible(true);        
    }
    
    /**
     * Aligns the selected gadgets to the top border
     */
    protected void alignSelectedTop() {
        Vector<GadgetComponent> editors = includeGroupedObjects(getSelectedGadgets());
        
        // Scanning starts from the panel height, so any gadget above it lowers the value. y minus
        // PANE_MARGIN_SIZE turns component coordinates into page coordinates. Example: gadgets at
        // y=100 and y=80 give 36 and 16, so gadgetTop is 16.
        int gadgetTop =(int) getPanelHeight();
        for (GadgetComponent editor : editors) {
            int x = editor.getY() - PANE_MARGIN_SIZE;
            if (x < gadgetTop) {
                gadgetTop = x;
            }
        }
        
        // Every bounds change up to endGroup is recorded as one UndoManager group.
        UndoManager.beginGroup();
        
        for (GadgetComponent editor : editors) {
            Rectangle oldBounds = editor.getBounds();
            int x = editor.getY() - PANE_MARGIN_SIZE;
            int swap;
            // A gadget already on the target edge has swap 0 and is left alone. Otherwise a loose
            // gadget gets y = x + 64 + swap. For the gadget at y=100 that is 36 + 64 - 20 = 80,
            // level with the other. A grouped gadget moves its whole group by the gap between
            // gadgetTop and the group's boundary top, plus the margin.
            if ((swap = gadgetTop - x) != 0) {
                if (!editor.getGadgetData().hasGroupIdAssigned()) {
                    Rectangle newBounds = new Rectangle(oldBounds.x, x+PANE_MARGIN_SIZE + swap 
                        , oldBounds.width, oldBounds.height);
                    editor.changeBounds(oldBounds, newBounds);
                } else {
                    ArrayList<GadgetComponent> widgets = getWidgetsByGroupId(editor.getGadgetData().getGadgetGroupId());
                    
                    Rectangle totalGroupBoundary = getTotalGroupBoundary(widgets);
                    
                    int newY_Applied_Offset = gadgetTop - totalGroupBoundary.y;
                    moveGroupVertically(newY_Applied_Offset + PANE_MARGIN_SIZE, widgets);
                }
            }
        }
        
        UndoManager.endGroup();
    }
    
    /**
     * Aligns the selected gadgets to the bottom border
     */
    protected void alignSelectedBottom() {
        Vector<GadgetComponent> editors = includeGroupedObjects(getSelectedGadgets());
        // The bottom edge is the largest (y - margin + height). Example: y=100,h=20 and y=70,h=60
        // give 56 and 66, so gadgetBottom is 66.
        int gadgetBottom = 0;
        for (GadgetComponent editor : editors) {
            int x = editor.getY() -PANE_MARGIN_SIZE;
            int h = editor.getHeight();
            if (x + h > gadgetBottom) {
                gadgetBottom = x + h;
            }   
        }
        
        UndoManager.beginGroup();
        
        for (GadgetComponent editor : editors) {
            Rectangle oldBounds = editor.getBounds();
            int x = editor.getY()-PANE_MARGIN_SIZE;
            int swap;
            // swap is the distance from the gadget's bottom to gadgetBottom. The first example
            // gadget has swap = 66 - 36 - 20 = 10, so its new y is 36 + 64 + 10 = 110, and its
            // bottom 130 now matches the other's 70 + 60.
            if ((swap = gadgetBottom - x - editor.getHeight()) != 0) {
                if (!editor.getGadgetData().hasGroupIdAssigned()) {
                    Rectangle newBounds = new Rectangle(oldBounds.x, x+PANE_MARGIN_SIZE + swap 
                        , oldBounds.width, oldBounds.height);
                    editor.changeBounds(oldBounds, newBounds);
                } else {
                    ArrayList<GadgetComponent> widgets = getWidgetsByGroupId(editor.getGadgetData().getGadgetGroupId());
                    
                    Rectangle totalGroupBoundary = getTotalGroupBoundary(widgets);
                    
                    int newY_Applied_Offset = gadgetBottom - totalGroupBoundary.y - totalGroupBoundary.height;
                    moveGroupVertically(newY_Applied_Offset + PANE_MARGIN_SIZE, widgets);
                }
            }
        }
        
        UndoManager.endGroup();
    }
    
    /**
     * Aligns the selected gadgets to the left border
     */    
    protected void alignSelectedLeft() {
        Vector<GadgetComponent> editors = includeGroupedObjects(getSelectedGadgets());
        // The horizontal methods use getX without removing the margin. The smallest left edge
        // wins, starting from the panel width.
        int gadgetLeft = (int) getPanelWidth();
        for (GadgetComponent editor : editors) {
            int x = editor.getX();
            if (x < gadgetLeft) {
                gadgetLeft = x;
            }
        }
        
        UndoManager.beginGroup();
        
        for (GadgetComponent editor : editors) {
            Rectangle oldBounds = editor.getBounds();
            int swap;
            // A loose gadget is placed directly at gadgetLeft. A grouped gadget moves its whole
            // group by gadgetLeft minus the group boundary's x, with no margin term.
            if ((swap = gadgetLeft - editor.getX()) != 0) {
                if (!editor.getGadgetData().hasGroupIdAssigned()) {
                    Rectangle newBounds = new Rectangle(gadgetLeft, oldBounds.y
                        , oldBounds.width, oldBounds.height);
                    editor.changeBounds(oldBounds, newBounds);
                } else {
                    ArrayList<GadgetComponent> widgets = getWidgetsByGroupId(editor.getGadgetData().getGadgetGroupId());
                    
                    Rectangle totalGroupBoundary = getTotalGroupBoundary(widgets);
                    
                    int newX_Applied_Offset = gadgetLeft - totalGroupBoundary.x;
                    moveGroupHorizontally(newX_Applied_Offset, widgets);
                }
            }
        }
        
        UndoManager.endGroup();
    }
    
    /**
     * Aligns the selected gadgets to the right border
     */      
    protected void alignSelectedRight() {
        Vector<GadgetComponent> editors = includeGroupedObjects(getSelectedGadgets());
        // The right edge is the largest x + width. Example: x=10,w=50 and x=40,w=40 give
        // gadgetRight 80, and the first gadget then moves by swap = 80 - 10 - 50 = 20 to x=30.
        int gadgetRight = 0;
        for (GadgetComponent editor : editors) {
            int x = editor.getX();
            int w = editor.getWidth();
            if (x + w > gadgetRight) {
                gadgetRight = x + w;
            }   
        }
        
        UndoManager.beginGroup();
        
        for (GadgetComponent editor : editors) {
            Rectangle oldBounds = editor.getBounds();
            int x = editor.getX();
            int swap;
            if ((swap = gadgetRight  - x - editor.getWidth()) != 0) {
                if (!editor.getGadgetData().hasGroupIdAssigned()) {
                    Rectangle newBounds = new Rectangle(x + swap, oldBounds.y
                        , oldBounds.width, oldBounds.height);
                    editor.changeBounds(oldBounds, newBounds);
                } else {
                    ArrayList<GadgetComponent> widgets = getWidgetsByGroupId(editor.getGadgetData().getGadgetGroupId());
                    
                    Rectangle totalGroupBoundary = getTotalGroupBoundary(widgets);
                    
                    int newX_Applied_Offset = gadgetRight - totalGroupBoundary.x - totalGroupBoundary.width;
                    moveGroupHorizontally(newX_Applied_Offset, widgets);
                }
            }
        }
        
        UndoManager.endGroup();
    }
    
    /**
     * Centers a single selected gadget on the canvas, or several selected
     * gadgets horizontally on their common middle
     */    
    protected void alignSelectedCenter() {
        Vector<GadgetComponent> editors = getSelectedGadgets();
        
        // One selected gadget is centered on the panel at panelWidth/2 - width/2 + 64. Example: a
        // panel 800 wide and a gadget 100 wide give 400 - 50 + 64 = 414. A grouped gadget moves
        // its group so the group boundary lands at that centered x.
        if (editors.size() == 1) {   
            GadgetComponent gadget = editors.get(0);
            if (gadget.getGadgetData().hasGroupIdAssigned()) {
                    ArrayList<GadgetComponent> widgets = getWidgetsByGroupId(gadget.getGadgetData().getGadgetGroupId());
                    
                    Rectangle totalGroupBoundary = getTotalGroupBoundary(widgets);
                    
                    int newX_Applied_Offset = ((int)(getPanelWidth()/2 - totalGroupBoundary.width/2)) + 
                            PANE_MARGIN_SIZE - totalGroupBoundary.x;
                    moveGroupHorizontally(newX_Applied_Offset, widgets);
            } else {
                int newX = (int) (getPanelWidth()/2 - gadget.getWidth()/2) + 
                        PANE_MARGIN_SIZE;
                // A pair of actions is handed to ActionRunner.registerUndoable. The same bounds
                // change is then also applied directly below.
                ActionRunner.registerUndoable(() -> {
                    Rectangle oldBounds = gadget.getBounds();
                    Rectangle newBounds = new Rectangle(newX, oldBounds.y, oldBounds.width, oldBounds.height);
                    gadget.changeBounds(oldBounds, newBounds);
                }, () -> {
                    Rectangle oldBounds = gadget.getBounds();
                    Rectangle newBounds = new Rectangle(oldBounds.x, oldBounds.y, oldBounds.width, oldBounds.height);
                    gadget.changeBounds(oldBounds, newBounds);
                });

                Rectangle oldBounds = gadget.getBounds();
                Rectangle newBounds = new Rectangle(newX, oldBounds.y, oldBounds.width, oldBounds.height);
                gadget.changeBounds(oldBounds, newBounds);
            }
        } else {
            // For several gadgets, gadgetLeft becomes the largest left edge and gadgetRight the
            // smallest right edge. A grouped gadget uses its group boundary's width. Example: A at
            // x=100,w=50 and B at x=200,w=80 give gadgetLeft 200 and gadgetRight 150.
            int gadgetLeft = 0;
            int gadgetRight = (int) getPanelWidth();
            for (GadgetComponent editor : editors) {
                int w = 0;
                int x = 0;
                if (editor.getGadgetData().hasGroupIdAssigned()) {
                    ArrayList<GadgetComponent> widgets = getWidgetsByGroupId(editor.getGadgetData().getGadgetGroupId());
                    
                    Rectangle totalGroupBoundary = getTotalGroupBoundary(widgets);
                    w = totalGroupBoundary.width;
                } else {
                    w = editor.getWidth();
                }
                
                x = editor.getX();
                if (x > gadgetLeft) {
                    gadgetLeft = x;
                }
                
                x = editor.getX();
                if (x + w < gadgetRight) {
                    gadgetRight = x + w;
                }
                
            }
            
            // The midpoint of the two edges. In the example, (200 - 150) / 2 + 150 = 175, so A is
            // placed at 175 - 25 = 150 and B at 175 - 40 = 135.
            int gadgetMiddle = ((gadgetLeft - gadgetRight) / 2) + gadgetRight;
            
            UndoManager.beginGroup();
            
            for (GadgetComponent editor : editors) { 
                if (editor.getGadgetData().hasGroupIdAssigned()) {
                    ArrayList<GadgetComponent> widgets = getWidgetsByGroupId(editor.getGadgetData().getGadgetGroupId());
                    
                    Rectangle totalGroupBoundary = getTotalGroupBoundary(widgets);
                    
                    int newX_Applied_Offset =  gadgetMiddle - (totalGroupBoundary.width / 2) - totalGroupBoundary.x;
                    moveGroupHorizontally(newX_Applied_Offset, widgets);
                } else {
                    Rectangle oldBounds = editor.getBounds();
                    Rectangle newBounds = new Rectangle(gadgetMiddle - (editor.getWidth() / 2), 
                                oldBounds.y, oldBounds.width, oldBounds.height);
                    editor.changeBounds(oldBounds, newBounds);
                }
            }
            
            UndoManager.endGroup();
        }
    }

    /**
     * A raw Comparator over GadgetComponent that orders by each component's data through
     * compareGD. Elements of any other type fail the cast with ClassCastException.
     */
    private class GadgetComparator implements Comparator {
        public int compareGadgets(GadgetComponent gp1, GadgetComponent gp2) {
            return compareGD(gp1.data, gp2.data);
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareGadgets((GadgetComponent) o1, (GadgetComponent) o2);
        }
    }

    /**
     * Works on GadgetData directly, not on components, and passes the arguments to compareGD in
     * swapped order, giving the opposite order of GadgetComparator.
     */
    private class ReverseGadgetComparator implements Comparator {
        public int compareReversed(GadgetData pc1, GadgetData pc2) {
            return compareGD(pc2, pc1);
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareReversed((GadgetData) o1, (GadgetData) o2);
        }
    }

    /**
     * Palette favorites are kept as one Preferences string under favoritesKey. Entries are joined
     * with ";", each followed by one, so ["a","b"] is stored as "a;b;".
     */
    private class FavoritesStore {
        private String favoritesKey = "user_favs_pref";
        private Preferences prefs;
        private String prefNodePath;
        
        public FavoritesStore() {
            // prefs is assigned before restoreState runs, since restoreState reads from it. If the
            // Preferences node cannot be reached, the SecurityException branch calls restoreState
            // again.
            try {
                prefNodePath = "com.renlalio.apps.pac.desktop.htmleditor.gadgetpane";
                prefs = PreferenceNodes.getNode(prefNodePath);
                restoreState();
                String favs = prefs.get(favoritesKey, "");
                setFavorites(favs.split(";")); 
            } catch (SecurityException e) {
                restoreState();
            }
        }
        
        public void saveState() {
            // The node is fetched again here instead of reusing the prefs field, and the whole
            // favorites list is written back as one value.
            Preferences prefs = PreferenceNodes.getNode(prefNodePath);
            StringBuffer favsStringBuffer = new StringBuffer();
            for (String item : getFavorites())
                favsStringBuffer.append(item +  ";");
            prefs.put(favoritesKey, favsStringBuffer.toString());
        }
        
        public void restoreState() {
            // split(";") drops trailing empty strings, so the stored "a;b;" reads back as
            // ["a","b"].
            String favs = prefs.get(favoritesKey, "");
            setFavorites(favs.split(";"));
        }
    }
    
  

   /**
    * Gadget tree, rebuilt when an added group is undone and refreshed after a page copy.
    */
   PageTree gadgetTree = null;

   // pages of every group, by group index and page index
   private PageMap pageMap = null;

   /**
    * Property panel whose table is repainted after a tag reference is replaced.
    */
   PropertyPanel bottomBar = null;

   /**
    * Tabs holding the page set of every group.
    */
   private JideTabbedPane groupTabs;

   /**
    * The canvas margin in pixels, 64 by default.
    */
   public static int canvasMargin = 64;

   /**
    * Centres the selection vertically. A single gadget, or the group of a single grouped gadget,
    * is centred in the panel. With several gadgets, each is centred on the midpoint of the
    * vertical span they cover together, all in one compound edit.
    */
   protected void alignSelectedMiddle(){
      Vector<GadgetComponent> selectedGadgets = getSelectedGadgets();
      if (selectedGadgets.size() == 1) {
         final GadgetComponent widget = selectedGadgets.get(0);
         final int finalY;

         // A grouped gadget moves its whole group: the offset places the group's bounding box at
         // the panel centre plus canvasMargin. Example: panel height 400 and a group 100 high at y
         // 64 give an offset of 200 - 50 + 64 - 64 = 150.
         if (widget.getGadgetData().hasGroupIdAssigned()) {
            ArrayList<GadgetComponent> groupedWidgets = getWidgetsByGroupId(widget
                  .getGadgetData().getGadgetGroupId());
            final Rectangle tgb = getTotalGroupBoundary(groupedWidgets);
            int offsetY = (int) ((getPanelHeight() / 2) - (tgb.height / 2))
                  + canvasMargin - tgb.y;
            moveGroupVertically(offsetY, groupedWidgets);
         } else {
            // Target top for a lone gadget is the panel centre minus half its height, plus
            // canvasMargin. With panel height 400 and gadget height 60 this is 200 - 30 + 64 =
            // 234.
            finalY = (int) ((getPanelHeight() / 2) - (widget.getHeight() / 2))
                  + canvasMargin;

            // Registers the move with ActionRunner as an undoable step. The first lambda moves the
            // gadget to finalY and keeps x, width and height.
            ActionRunner.runUndoable(
                  () -> {
                     final Rectangle bounds = widget.getBounds();
                     widget.changeBounds(
                           bounds,
                           new Rectangle(bounds.x, finalY,
                                 bounds.width, bounds.height));
                  },
                  () -> {
                     final Rectangle bounds = widget.getBounds();
                     widget.changeBounds(
                           bounds,
                           new Rectangle(bounds.x, bounds.y,
                                 bounds.width, bounds.height));
                  });

            final Rectangle bounds = widget.getBounds();
            widget.changeBounds(
                  bounds,
                  new Rectangle(bounds.x, finalY,
                        bounds.width, bounds.height));
         }
      } else {

         // The top bound starts at the panel height and the bottom bound at 0, so the first gadget
         // sets both.
         int least = (int) getPanelHeight();
         int largest = 0;

         // find the top most location and the bottom most location
         for (GadgetComponent widget : selectedGadgets) {
            int y = widget.getY();
            final int height = widget.getHeight();
            int widgetHeight;

            // For a grouped gadget, the bottom is its own y plus the height of its group's
            // bounding box, not its own height.
            if (widget.getGadgetData().hasGroupIdAssigned()) {
               ArrayList<GadgetComponent> groupedWidgets = getWidgetsByGroupId(widget
                     .getGadgetData().getGadgetGroupId());
               final Rectangle tgb = getTotalGroupBoundary(groupedWidgets);
               widgetHeight = tgb.height;
            } else {
               widgetHeight = widget.getHeight();
            }
            if (y + widgetHeight > largest) {
               largest = y + widgetHeight;
            }

            y = widget.getY();
            if (y < least) {
               least = y;
            }
         }

         // Midpoint of the covered span: for gadgets spanning y 100 to 300 it is 100 + 100 = 200.
         int offsetY = ((largest - least) / 2) + least;

         // One compound edit wraps every move, so the whole alignment undoes at once.
         UndoManager.beginCompoundEdit();
         for (GadgetComponent widget : selectedGadgets) {
            int finalY;

            if (widget.getGadgetData().hasGroupIdAssigned()) {
               ArrayList<GadgetComponent> groupedWidgets = getWidgetsByGroupId(widget
                     .getGadgetData().getGadgetGroupId());
               final Rectangle tgb = getTotalGroupBoundary(groupedWidgets);
               // Midpoint minus half the box height gives the group's target top. Subtracting the
               // box's current y turns that into the relative shift moveGroupVertically expects.
               finalY = offsetY - (tgb.height / 2) - tgb.y;
               moveGroupVertically(finalY, groupedWidgets);
            } else {
               // Absolute target top: a gadget 40 high, centred on 200, gets y 180.
               finalY = offsetY - (widget.getHeight() / 2);
               Rectangle bounds = widget.getBounds();
               widget.changeBounds(
                     bounds,
                     new Rectangle(bounds.x, finalY, bounds.width,
                           bounds.height));
            }
         }
         UndoManager.endCompoundEdit();
      }
   }

   /**
    * Spaces the selection evenly along x between the leftmost and rightmost items, which stay
    * where they are. At least two gadgets must be selected: get(0) throws on an empty selection,
    * and the divisor size - 1 is zero for one gadget. A grouped gadget counts as its group's
    * bounding box, and only one member per group is moved, taking the group along.
    */
   protected void distributeHorizontally() {
      ArrayList<GadgetComponent> gadgets = new ArrayList<>(getSelectedGadgets());
      int firstX;
      int lastX;
      int totalRequiredWidth = 0;
      int totalAvailableWidth;

      // Sorting by x makes index 0 the leftmost item and the last index the rightmost.
      List<GadgetComponent> listOfObjects = gadgets.stream().sorted(
            Comparator.comparingInt(GadgetComponent::getX)).collect(Collectors.toList());

      GadgetComponent firstGad = listOfObjects.get(0);
      GadgetComponent lastGad = listOfObjects.get(listOfObjects.size() - 1);

      boolean isGroupedObject = firstGad.getGadgetData().hasGroupIdAssigned();
      Rectangle bounds = firstGad.getBounds();

      // When the first item is grouped, its left edge and width come from its group's bounding
      // box.
      if (isGroupedObject) {
         ArrayList<GadgetComponent> widGroupObjs = getWidgetsByGroupId(firstGad
               .getGadgetData().getGadgetGroupId());
         bounds = getTotalGroupBoundary(widGroupObjs);
      }
      firstX = bounds.x;

      if (lastGad.getGadgetData().hasGroupIdAssigned()) {
         ArrayList<GadgetComponent> widGroupObjs = getWidgetsByGroupId(lastGad
               .getGadgetData().getGadgetGroupId());
         Rectangle widGroupBounds = getTotalGroupBoundary(widGroupObjs);
         lastX = widGroupBounds.x;
      } else {
         lastX = lastGad.getX();
      }

      // Width of the first, leftmost item, which marks where the free space starts.
      int lastWidgetWidth;
      if (isGroupedObject) {
         lastWidgetWidth = bounds.width;
      } else {
         lastWidgetWidth = firstGad.getWidth();
      }
      // Free span between the right edge of the first item and the left edge of the last one.
      totalAvailableWidth = (lastX - (firstX + lastWidgetWidth));

      // Drops later members of groups already seen, so each group is measured and moved once. This
      // runs after the first and last items were chosen.
      listOfObjects = removeDuplicateObjectsInGroup(listOfObjects);

      // Sums the widths of the middle items only; the first and last are fixed ends.
      for (GadgetComponent widget : listOfObjects) {
         int idx = listOfObjects.indexOf(widget);
         if (idx != 0 && idx != listOfObjects.size() - 1) {
            if (widget.getGadgetData().hasGroupIdAssigned()) {
               ArrayList<GadgetComponent> widGroupObjs = getWidgetsByGroupId(widget
                     .getGadgetData().getGadgetGroupId());
               Rectangle widGroupBounds = getTotalGroupBoundary(widGroupObjs);
               totalRequiredWidth += widGroupBounds.width;
            } else {
               totalRequiredWidth += widget.getWidth();
            }
         }
      }

      // Gap between neighbours. The divisor is the count of selected gadgets before duplicates
      // were removed, and integer division drops the remainder. Example: first at x 0 with width
      // 20, last at x 200, middle widths 30 and 40, four gadgets: (180 - 70) / 3 = 36.
      int itemSpace = (totalAvailableWidth - totalRequiredWidth)
            / (gadgets.size() - 1);
      int nextX = firstX;
      int curX = firstX;
      GadgetComponent curWidget = null;
      GadgetComponent lastWidget = null;

      // Snap to grid is turned off for the moves and turned back on afterwards only if it was on
      // before.
      boolean restoreSTG = AppPreferences.isSnapToGrid();
      if (restoreSTG) {
         AppPreferences.setSnapToGrid(false);
      }
      UndoManager.beginCompoundEdit();
      // Each middle item is placed after the previous one, at previous left plus gap plus previous
      // width. Continuing the example, the second item goes to 0 + 36 + 20 = 56 and the third to
      // 56 + 36 + 30 = 122. Index 0 only sets lastWidget, which is why the middle items always
      // have a predecessor.
      for (GadgetComponent widget : listOfObjects) {
         int idx = listOfObjects.indexOf(widget);
         if (idx != 0 && idx != listOfObjects.size() - 1) {
            curWidget = widget;
            if (lastWidget.getGadgetData().hasGroupIdAssigned()) {
               ArrayList<GadgetComponent> widGroupObjs = getWidgetsByGroupId(lastWidget
                     .getGadgetData().getGadgetGroupId());
               Rectangle widGroupBounds = getTotalGroupBoundary(widGroupObjs);
               curX = curX + itemSpace + widGroupBounds.width;
            } else {
               curX = curX + itemSpace + lastWidget.getWidth();
            }
            nextX = curX;

            if (widget.getGadgetData().hasGroupIdAssigned()) {
               ArrayList<GadgetComponent> widGroupObjs = getWidgetsByGroupId(widget
                     .getGadgetData().getGadgetGroupId());
               Rectangle widGroupBounds = getTotalGroupBoundary(widGroupObjs);

               // A group moves by the difference between the target and its box's left edge, so
               // all members keep their spacing.
               int offsetX = nextX - widGroupBounds.x;
               moveGroupHorizontally(offsetX, widGroupObjs);
            } else {
               Rectangle CurrectBounds = widget.getBounds();
               widget.changeBounds(
                     CurrectBounds,
                     new Rectangle(nextX, CurrectBounds.y,
                           CurrectBounds.width, CurrectBounds.height));
            }

            lastWidget = curWidget;
         } else {
            lastWidget = widget;
         }
      }

      UndoManager.endCompoundEdit();
      if (restoreSTG) {
         AppPreferences.setSnapToGrid(true);
      }

      gadgets = null;
      listOfObjects = null;
   }

   /**
    * Works like distributeHorizontally but along y, using heights, with the topmost and bottommost
    * items fixed. It has the same need for at least two selected gadgets and leaves snap to grid
    * as it is.
    */
   protected void distributeVertically() {
      ArrayList<GadgetComponent> gadgets = new ArrayList<>(getSelectedGadgets());
      int firstY;
      int lastY;
      int totalRequiredHeight = 0;
      int totalAvailableHeight;

      List<GadgetComponent> listOfObjects = gadgets.stream().sorted(
            Comparator.comparingInt(GadgetComponent::getY)).collect(Collectors.toList());

      GadgetComponent firstGad = listOfObjects.get(0);
      GadgetComponent lastGad = listOfObjects.get(listOfObjects.size() - 1);

      boolean isGroupedObject = firstGad.getGadgetData().hasGroupIdAssigned();
      Rectangle bounds = firstGad.getBounds();

      if (isGroupedObject) {
         ArrayList<GadgetComponent> widGroupObjs = getWidgetsByGroupId(firstGad
               .getGadgetData().getGadgetGroupId());
         bounds = getTotalGroupBoundary(widGroupObjs);
      }
      firstY = bounds.y;

      if (lastGad.getGadgetData().hasGroupIdAssigned()) {
         ArrayList<GadgetComponent> widGroupObjs = getWidgetsByGroupId(lastGad
               .getGadgetData().getGadgetGroupId());
         Rectangle widGroupBounds = getTotalGroupBoundary(widGroupObjs);
         lastY = widGroupBounds.y;
      } else {
         lastY = lastGad.getY();
      }

      int lastWidgetHeight;
      if (isGroupedObject) {
         lastWidgetHeight = bounds.height;
      } else {
         lastWidgetHeight = firstGad.getHeight();
      }
      // Free span between the bottom of the first, topmost item and the top of the last. Example:
      // first at y 0 with height 20 and last at y 200 give 180.
      totalAvailableHeight = (lastY - (firstY + lastWidgetHeight));

      listOfObjects = removeDuplicateObjectsInGroup(listOfObjects);

      for (GadgetComponent widget : listOfObjects) {
         int idx = listOfObjects.indexOf(widget);
         if (idx != 0 && idx != listOfObjects.size() - 1) {
            if (widget.getGadgetData().hasGroupIdAssigned()) {
               ArrayList<GadgetComponent> widGroupObjs = getWidgetsByGroupId(widget
                     .getGadgetData().getGadgetGroupId());
               Rectangle widGroupBounds = getTotalGroupBoundary(widGroupObjs);
               totalRequiredHeight += widGroupBounds.height;
            } else {
               totalRequiredHeight += widget.getHeight();
            }
         }
      }

      // Integer gap, divided by the selection size minus one. With 180 free, 70 needed and four
      // gadgets, it is 36.
      int itemSpace = (totalAvailableHeight - totalRequiredHeight)
            / (gadgets.size() - 1);
      int nextY = firstY;
      int curY = firstY;
      GadgetComponent curWidget = null;
      GadgetComponent lastWidget = null;

      UndoManager.beginCompoundEdit();
      // Each middle item goes at previous top plus gap plus previous height, so the example places
      // them at 56 and 122.
      for (GadgetComponent widget : listOfObjects) {
         int idx = listOfObjects.indexOf(widget);
         if (idx != 0 && idx != listOfObjects.size() - 1) {
            curWidget = widget;
            if (lastWidget.getGadgetData().hasGroupIdAssigned()) {
               ArrayList<GadgetComponent> widGroupObjs = getWidgetsByGroupId(lastWidget
                     .getGadgetData().getGadgetGroupId());
               Rectangle widGroupBounds = getTotalGroupBoundary(widGroupObjs);
               curY = curY + itemSpace + widGroupBounds.height;
            } else {
               curY = curY + itemSpace + lastWidget.getHeight();
            }
            nextY = curY;

            if (widget.getGadgetData().hasGroupIdAssigned()) {
               ArrayList<GadgetComponent> widGroupObjs = getWidgetsByGroupId(widget
                     .getGadgetData().getGadgetGroupId());
               Rectangle widGroupBounds = getTotalGroupBoundary(widGroupObjs);

               // Relative shift that brings the group's box top to nextY.
               int offsetY = nextY - widGroupBounds.y;
               moveGroupVertically(offsetY, widGroupObjs);
            } else {
               Rectangle CurrectBounds = widget.getBounds();
               widget.changeBounds(
                     CurrectBounds,
                     new Rectangle(CurrectBounds.x, nextY,
                           CurrectBounds.width, CurrectBounds.height));
            }

            lastWidget = curWidget;
         } else {
            lastWidget = widget;
         }
      }

      UndoManager.endCompoundEdit();

      gadgets = null;
      listOfObjects = null;
   }

   /**
    * Removes from the given list every gadget whose group was already met earlier in it, so each
    * group keeps only its first member in list order. Ungrouped gadgets are always kept. The loop
    * walks a copy, because removing from the list being iterated would throw
    * ConcurrentModificationException. The argument itself is changed and returned.
    */
   private List<GadgetComponent> removeDuplicateObjectsInGroup(
         List<GadgetComponent> list) {
      ArrayList<Integer> grpReference = new ArrayList<>();
      ArrayList<GadgetComponent> listOfObjects = new ArrayList<>(list);

      for (GadgetComponent widget : listOfObjects) {
         Integer gadGroupId = widget.getGadgetData().getGadgetGroupId();
         if (widget.getGadgetData().hasGroupIdAssigned()) {
            if (grpReference.contains(gadGroupId)) {
               list.remove(widget);
            }
            grpReference.add(gadGroupId);
         }
      }

      return list;
   }

   /**
    * Appends every member of each group represented in the vector to that same vector and returns
    * it. Members already present are added again, since addAll does not check, so the result can
    * hold duplicates.
    */
   private Vector<GadgetComponent> includeGroupedObjects(
         Vector<GadgetComponent> gVector) {
      // Distinct group ids, in first-seen order.
      ArrayList<Integer> grpReference = new ArrayList<>();

      for (GadgetComponent widget : gVector) {
         if (widget.getGadgetData().hasGroupIdAssigned()) {
            int gadGroupId = widget.getGadgetData().getGadgetGroupId();
            if (!grpReference.contains(gadGroupId)) {
               grpReference.add(gadGroupId);
            }
         }
      }

      for (Integer grpId : grpReference) {
         gVector.addAll(getWidgetsByGroupId(grpId));
      }

      return gVector;
   }

   /**
    * Shifts every gadget of a group by offset along x, keeping y and size, in its own compound
    * edit so the group move undoes as one step.
    */
   private void moveGroupHorizontally(int offset,
                                      ArrayList<GadgetComponent> groupedWidgets) {
      UndoManager.beginCompoundEdit();
      for (GadgetComponent widget : groupedWidgets) {
         Rectangle bounds = widget.getBounds();

         widget.changeBounds(
               bounds,
               new Rectangle(bounds.x + offset, bounds.y,
                     bounds.width, bounds.height));
      }
      UndoManager.endCompoundEdit();
   }

   /**
    * Shifts every gadget of a group by offset along y, keeping x and size, in its own compound
    * edit.
    */
   private void moveGroupVertically(int offset,
                                    ArrayList<GadgetComponent> groupedWidgets) {
      UndoManager.beginCompoundEdit();
      for (GadgetComponent widget : groupedWidgets) {
         Rectangle bounds = widget.getBounds();

         widget.changeBounds(
               bounds,
               new Rectangle(bounds.x, bounds.y + offset, bounds.width,
                     bounds.height));
      }
      UndoManager.endCompoundEdit();
   }

   /**
    * Bounding box of the gadgets in GadgetData coordinates, as x, y, width and height. least ends
    * up as the smallest x and left as the smallest y. An empty list gives (-1, -1, -1, -1).
    */
   private Rectangle getTotalGroupBoundary(ArrayList<GadgetComponent> gadgets) {
      // -1 means no value yet, so the first gadget always sets every bound.
      int least = -1;
      int left = -1;
      int bottom = -1;
      int right = -1;
      int dL = 0, rL = 0;

      for (GadgetComponent widget : gadgets) {
         GadgetData gd = widget.getGadgetData();
         int abL = gd.getLocationX() - canvasMargin;
         int abT = gd.getLocationY() - canvasMargin;
         if (least == -1 || gd.getLocationX() < least) {
            least = gd.getLocationX();
         }
         if (left == -1 || gd.getLocationY() < left) {
            left = gd.getLocationY();
         }
         // These are recomputed on every pass, but only the last pass's values, taken with the
         // final minima, are used below.
         dL = canvasMargin - least;
         rL = canvasMargin - left;

         int abR = abL + gd.getWidth();
         int abB = abT + gd.getHeight();

         if (abR > right || right == -1) {
            right = abR;
         }

         if (abB > bottom || bottom == -1) {
            bottom = abB;
         }
      }

      // Right edges were gathered with canvasMargin subtracted, so adding margin minus the
      // smallest x yields the width. Example with margin 64: gadgets at x 100 width 50 and x 80
      // width 30 give right edges 86 and 46 and least 80, so width is 86 + (64 - 80) = 70, which
      // is 150 - 80. Height is derived the same way.
      right = right + dL;
      bottom = bottom + rL;

      Rectangle rect = new Rectangle(least, left, right, bottom);
      return rect;
   }

   /**
    * Filters the vector down to the gadgets that belong to some group, keeping their order.
    */
   private ArrayList<GadgetComponent> getGroupedObjects(
         Vector<GadgetComponent> gVector) {
      ArrayList<GadgetComponent> groupedObjs = new ArrayList<>();
      for (GadgetComponent widget : gVector) {
         if (widget.getGadgetData().hasGroupIdAssigned()) {
            groupedObjs.add(widget);
         }
      }

      return groupedObjs;
   }

   /**
    * Refreshes one page tab's tooltip from the editor at pageIndex of the group found by name. The
    * tab is looked up in the active page set.
    */
   protected void updatePageNumber(String hmiName, int pageIndex, int groupTabIndex) {
      HMI hmi = HMIDataManager.getInstance().getGroupByName(hmiName);
      Editor editor = hmi.getEditor(pageIndex);

      // Update the page tab tooltip
      JideTabbedPane pageTab = getActivePageSet();
      pageTab.setToolTipTextAt(pageIndex, editor.getTabTitleTooltip());
   }

   /**
    * Renames the selected tab of the active page set.
    */
   protected void updatePageName(String newName) {
      JideTabbedPane pageTab = getActivePageSet();
      pageTab.setTitleAt(pageTab.getSelectedIndex(), newName);
   }

   /**
    * Imports an HMI project file and merges it as one undoable edit. Groups whose UUID this editor
    * already holds are dropped from the imported data. For the other groups, any page whose UUID
    * already exists is dropped, so only new groups and pages come in. It always returns null.
    */
   protected HMIImportData importHMIEditor(String filename) {
      // Copy of the group list taken before the import, so HmiImportAction receives the groups as
      // they were.
      final LinkedList<HMI> oldHMIs = new LinkedList<>(HMIDataManager.getInstance().getHMIs());
      final ImportResult results = new HmiGenerator().importFile(filename);

      // A status of 10 shows the unsupported-version message and ends the import with nothing
      // merged.
      if (results.getStatus() == 10) {
         DialogHelper.showMessage(
               WindowUtil.getMainFrame(),
               "A newer version of Productivity Suite is required to import the webserver project.",
               "Unsupported Version");
         return null;
      }

      final HMIImportData importData = (HMIImportData) results.getData();

      // This local manager belongs to the imported data and shadows the field. The this. prefix
      // below reaches the editor's own manager.
      HMIDataManager hmiDataManager = importData.getManager();
      List<HMI> hmis = hmiDataManager.getHMIs();

      for (HMI hmi : hmis) {
         if (this.hmiDataManager.containsGroupUuid(hmi.getUuid())) {
            // We already have this group
            hmiDataManager.removeGroupByUuid(hmi.getUuid());
         } else {
            // Pages are walked over a copy, so removing them from the imported manager does not
            // alter the list being iterated.
            List<Editor> pages = new LinkedList<>(hmi.getEditors());

            for (Editor page : pages) {
               if (this.hmiDataManager.containsPageUuid(page.getUuid())) {
                  // We already have this page
                  hmiDataManager.removePageByUuid(page.getUuid());
               }
            }
         }
      }

      // The edit runs only when something is left after duplicates were removed.
      if (importData.getManager().containsData()) {
         UndoManager.performEdit(
               "HMI Project Import",
               null,
               null,
               null,
               () -> {
                  // References are updated first. The import action runs only when that succeeds,
                  // and the outcome is returned to the edit.
                  boolean success = importData.updateReferences(
                        null, importData, () -> false);
                  if (success) {
                     ActionRunner.execute(new HmiImportAction(importData, oldHMIs));
                  }
                  return success;
               });
      }
      return null;
   }

   /**
    * Stores the target path on the current project, then exports. The exporter is given only the
    * project, so the path has to be set first.
    */
   protected void exportHMIEditor(String filePathStr) {
      AdcProject project = AppContext.getCurrentProject();
      project.setHMIPathName(filePathStr);

      new HmiGenerator().exportProject(project);
   }

   /**
    * Search for an exact tag match among the HMIs.
    */
   public boolean searchForExactTagMatch(String strText){
      boolean exactMatch = false;

      // Runs the prefix search, then looks for a result whose tag name equals the text exactly,
      // case included. A null or empty text yields no results, so the method returns false.
      Vector<SearchResult> matchedGadgets = searchForTag(strText, null);

      for (SearchResult sr : matchedGadgets) {
         if (strText.equals(sr.getTag().getTagName())) {
            exactMatch = true;
            break;
         }
      }
      return exactMatch;
   }

   /**
    * Collects the tag references on all pages whose value equals tagName or starts with it
    * ignoring case; for example, "Tank" matches "tank_level". processSearchResult merges the hits
    * per tag, group and page. A null or empty tagName returns an empty vector.
    */
   protected Vector<SearchResult> searchForTag(String tagName, Integer field) {
      Vector<SearchResult> searchResultVector = new Vector<>();

      if (tagName == null || "".equals(tagName)) {
         return searchResultVector;
      }

      // Groups are counted from pageMap, and each index is used for both pageMap and groupTabs.
      int tabPageCnt = pageMap.getGroupCount();

      HashMap groupResults;
      JideTabbedPane innerTab;
      int pageIndx;

      String pageName;
      String tagValue = null;

      // loop through the pages of every group
      for (int grpIndx = 0; grpIndx < tabPageCnt; grpIndx++) {
         groupResults = (HashMap)pageMap.getPages(grpIndx);
         String groupName = (String)groupTabs.getTitleAt(grpIndx);

         // The page index is a counter over the group's page map values. It is used both for the
         // tab title and for pageMap.getGadgets.
         pageIndx = 0;

         for (Object next : groupResults.values()) {
            SearchResult searchResult = new SearchResult();
            searchResult.setGroupName(groupName);
            searchResult.setGroupIndex(grpIndx);

            innerTab = (JideTabbedPane)groupTabs.getComponentAt(grpIndx);
            pageName = (String)innerTab.getTitleAt(pageIndx);
            searchResult.setPageName(pageName);
            searchResult.setPageIndex(pageIndx);

            // gadgets on the page
            Iterator itr = pageMap.getGadgets(grpIndx, pageIndx).iterator();

            while (itr.hasNext()) {
               GadgetComponent gc = (GadgetComponent) itr.next();
               GadgetData gd = gc.getGadgetData();

               // Map from each tag-enabled property to the tag name it holds.
               HashMap<GadgetProperty, String> tagfields = gc
                     .getGadgetData().getTagEnabledFields();

               Iterator itrProps = tagfields.keySet().iterator();

               while (itrProps.hasNext()) {
                  GadgetProperty prop = (GadgetProperty)itrProps.next();
                  tagValue = (String)tagfields.get(prop);

                  // exact match, or prefix match ignoring case
                  if (tagName.equals(tagValue) || tagValue.toLowerCase().startsWith(tagName.toLowerCase())) {
                     processSearchResult(tagValue, gc, gd, prop, searchResultVector, groupName, grpIndx, pageName);
                  }
               }
            }
            pageIndx++;
         }
      }
      return searchResultVector;
   }

   /**
    * Adds one hit to the results. Hits with the same tag name, group index and page name share one
    * SearchResult, whose paramMap lists the properties that use the tag for each gadget. Example:
    * tag T in two properties of gadget G on one page yields one result with G mapped to both. A
    * result whose tag lookup gave null never matches again, so each such hit gets its own result.
    */
   private void processSearchResult(String tagValue, GadgetComponent gc, GadgetData gd, GadgetProperty prop,
                                    Vector<SearchResult> searchResultVector, String groupName, int grpIndx, String pageName) {
      SearchResult tagSR = null;
      ArrayList<GadgetProperty> arr = new ArrayList<>();

      boolean found = false;

      // loop through results vector and see if the search has already found tag of the same
      // group and page. If so, you can reuse the SearchResult that was already started
      for (SearchResult searchResult : searchResultVector) {
         if (searchResult.getTag() != null &&
             tagValue.equals(searchResult.getTag().getTagName()) &&
             searchResult.getGroupIndex() == grpIndx &&
             searchResult.getPageName().equals(pageName)) {
            tagSR = searchResult;
            found = true;
            break;
         }
      }

      if (!found) {
         HashMap<GadgetComponent, ArrayList<GadgetProperty>> paramMap = new HashMap<>();

         tagSR = new SearchResult();
         // The tag object is looked up by name, and its name is what later hits are compared
         // against.
         tagSR.setTag(DataTypeFactory.findTag(tagValue));
         tagSR.setGroupIndex(grpIndx);
         tagSR.setGroupName(groupName);
         tagSR.setPageName(pageName);

         arr.add(prop);

         paramMap.put(gc, arr);

         tagSR.setParamMap(paramMap);

         searchResultVector.add(tagSR);
      } else {
         HashMap<GadgetComponent, ArrayList<GadgetProperty>> paramMap = tagSR.getParamMap();

         // Adds the property to the gadget's existing list, or starts a new list for a gadget not
         // yet in this result.
         if (paramMap.keySet().contains(gc)) {
            ArrayList<GadgetProperty> paramArray = paramMap.get(gc);
            paramArray.add(prop);
         } else {
            // create a new entry into our parameter map object
            ArrayList<GadgetProperty> newPropArray = new ArrayList<>();
            newPropArray.add(prop);
            paramMap.put(gc, newPropArray);
         }
      }
   }

   /**
    * Finds the group tab whose title equals the HMI's name. It returns 0 when none matches, the
    * same value as for the first tab.
    */
   protected int getGroupIndex(HMI hmi) {
      int indx = 0;

      for (int i = 0; i < groupTabs.getTabCount(); i++) {
         String title = (String) groupTabs.getTitleAt(i);
         if (title.equals(hmi.getName())) {
            indx = i;
            break;
         }
      }

      return indx;
   }

   /**
    * Finds an editor's page index by identity across all groups. The inner break only leaves the
    * page loop, and 0 is returned when the editor is not found. Every group tab must be a
    * PageTabPane and every page an EditorScrollPane, or the casts throw.
    */
   protected int getPageIndex(Editor editor) {
      PageTabPane pageTab = null;
      int pageIndx = 0;

      for (int i = 0; i < groupTabs.getTabCount(); i++) {
         pageTab = (PageTabPane) groupTabs.getComponentAt(i);

         for (int j = 0; j < pageTab.getTabCount(); j++) {
            EditorScrollPane contentPane = (EditorScrollPane) pageTab
                  .getComponentAt(j);
            Editor pageEditor = contentPane.getCanvas().getEditor();

            if (pageEditor == editor) {
               pageIndx = j;
               break;
            }
         }
      }

      return pageIndx;
   }

   /**
    * Points one tag property of gc at newValue. The gadget changes only if it is among the sorted
    * gadgets of the given page and newValue names an existing tag. propertyTile is compared with
    * the property names to pick which list is replaced by a one-element array. The property table
    * is repainted in every case.
    */
   protected void replaceTagReference(int pageNum, int groupNum,
                                      GadgetComponent gc, String newValue, String oldValue,
                                      String propertyTile) {
      ArrayList<GadgetComponent> gadgets = getSortedObjectsOnPage(
            pageNum, groupNum);
      AdcAbstractTag tag;
      for (GadgetComponent cmp : gadgets) {
         if (cmp == gc) {
            tag = DataTypeFactory.findTag(newValue);
            if (tag != null) {
               if (GadgetProperty.WRITE_TAGS.getName().equals(propertyTile)) {
                  cmp.getGadgetData().setWriteTagList(new String[] { newValue });
               }

               if (GadgetProperty.STATUS_READ_TAGS.getName().equals(propertyTile)) {
                  cmp.getGadgetData().setSelectedStatusReadTagList(new String[] { newValue });
               }

               if (GadgetProperty.STATUS_INDICATOR_TAGS.getName().equals(propertyTile)) {
                  cmp.getGadgetData().setSelectedStatusTagList(new String[] { newValue });
               }
            }
         }
      }
      bottomBar.repaintTable();
   }

   /**
    * Adds a new default group with one empty page, as one compound edit. It returns the group's
    * page tab pane, or null after telling the user that 16 groups already exist.
    */
   protected JideTabbedPane addPageGroup() {
      // check to see if we have exceeded the number of
      // maximum number of groups we can have
      int countTabs = groupTabs.getTabCount();
      if (countTabs == 16) {
         JOptionPane
               .showMessageDialog(
                     this,
                     "Only a maximum of 16 groups are allowed. Close one or more tabs before adding another group.",
                     "Message", JOptionPane.INFORMATION_MESSAGE);
         return null;
      }

      // We will add a new group to the existing
      // groups
      final HMI hmi = hmiDataManager.createDefaultGroup();
      final PageTabPane scrollpane = new PageTabPane();

      UndoManager.beginCompoundEdit();

      // countTabs is the new group's index, captured so undo removes the same tab and page map
      // entry that were added, then rebuilds the gadget tree. The HMI is passed as the third
      // argument.
      ActionRunner.runUndoable(
            () -> {
               hmiDataManager.addGroup(hmi);
               groupTabs.addTab(hmi.getName(), scrollpane);
               pageMap.addGroupPages(countTabs);
            },
            () -> {
               hmiDataManager.removeGroup(hmi);
               groupTabs.removeTabAt(countTabs);
               pageMap.remove(countTabs);
               gadgetTree.rebuildNodes();
            },
            hmi);

      // Adding the first page inside the same compound edit makes the group and its page undo
      // together.
      addEditorTab(countTabs, null);

      UndoManager.endCompoundEdit();

      return scrollpane;
   }

   /**
    * Copies a page into another group. A new page, named from the original through
    * getAvailableImportPageName, gets a tab in targetGroup and the original's data. A component is
    * then built and added for each cloned gadget.
    */
   protected void copyPageToGroup(int groupIndex, int pageIndex, int targetGroup) {
      HMI group = hmiDataManager.getGroup(groupIndex);
      Editor orig = group.getEditor(pageIndex);

      Editor newPage = hmiDataManager.createNewPage(
            hmiDataManager.getAvailableImportPageName(orig.getName()));
      JScrollPane scrollpane = addEditorTab(targetGroup, newPage);
      newPage.cloneData(orig);

      // Cloned gadgets are sorted in reverse of compareGD's order, which sets the order their
      // components are added in.
      LinkedList<GadgetData> gadgetsToBeCloned = newPage.getGadgets();

      // sort the gadgets in reverse order
      Collections.sort(gadgetsToBeCloned, new ReverseGadgetComparator());

      // Applies the given increment or decrement to the tags of every cloned gadget. It fires a
      // single tags-changed notice, and only when at least one tag was updated.
      Consumer<Consumer<AdcAbstractTag>> incDecConsumer = incDec -> {
         int tagsUpdated = gadgetsToBeCloned.stream()
               .mapToInt(gd -> gd.updateAndCountTags(incDec))
               .sum();
         if (tagsUpdated > 0) {
            ProjectNotifier.getInstance().fireTagsChanged();
         }
      };

      // Increments HMI reference counts on do and decrements them on undo.
      ActionRunner.runUndoable(
            () -> incDecConsumer.accept(AdcAbstractTag::incHmiRefCount),
            () -> incDecConsumer.accept(AdcAbstractTag::decHmiRefCount));

      // add each cloned gadget to the new page
      for (GadgetData gadget : gadgetsToBeCloned) {
         GadgetComponent gadgetComponent = GadgetFactory.getInstance().createGadget(gadget);
         addGadgetToPage(scrollpane, gadgetComponent, false);
      }

      // The gadget tree is refreshed once, after all gadgets are added.
      gadgetTree.refresh();
   }

    GadgetTransferHandler                         gadgetController = null;

    ResolutionPanel                               previewHeader    = null;

    private boolean                               previewing       = false;

    private boolean                               autoResize       = true;

    /**
     * Usage counter per tag: a tag is present only while its count is at least one, kept by the
     * increment and decrement methods below.
     */
    protected HashMap<String, Integer>            pageIndexMap     = new HashMap<String, Integer>();

    /**
     * Backs getRememberChoice and setRememberChoice.
     */
    private boolean                               loadingFlag      = false;

    private boolean                               rememberLadderToWidgetChoice = false;

    private HashMap<String, String>               instructionChoices = new HashMap<String, String >();

    private HashMap<String, String>               resolutionValues = new HashMap<String, String>();

    /**
     * dispose deletes the directory named by this path.
     */
    private String                                lastPageName     = null;

    /**
     * Fallback panel size, used whenever there is no active HMI.
     */
    public static double                          defaultPanelWidth    = 819.0;

    public static double                          defaultPanelHeight   = 512.0;

    private boolean                               autoReload         = true;

    public static String                          homePageName       = "Home Page";

    public static String                          eventLogPageName   = "Event Log Page";

    public static String                          criticalErrorLogPageTabName = "Critical Error Log Page";

    public static String                          nonCriticalErrorLogPageTabName = "NonCritical Error Log Page";

    public static String                          hardwareCategory   = "Hardware";

    public static String                          desktopCategory    = "Desktop";

    /**
     * Holds the current preview type, a key of resolutionMap or the desktop category, and not only
     * the custom-resolution label.
     */
    private String                                customResolutionName = "Custom Resolution";

    private static HashMap<String, Integer>       cpuPageLimitMap    = new HashMap<String, Integer>();

    /**
     * Moves a page by building a new page with the same name in the destination group, copying the
     * source's data into it, and adding a view gadget for each of its GadgetData. Only then is the
     * source tab removed, through the no-notify path.
     */
    protected void movePageToGroup(int srcGroupIndex, int editorIndex, int dstTabIndex)
    {
        Editor src = hmiDataManager.getGroup(srcGroupIndex).getEditor(editorIndex);
        Editor dst = hmiDataManager.createNewPage(src.getName());
        JScrollPane newJsp = addEditorTab(dstTabIndex, dst);
        if (newJsp == null) return;
        dst.cloneData(src);

        // Gadgets are added in reverse compareGD order. This sort reorders the destination
        // editor's own gadget list in place.
        Collections.sort(dst.getGadgets(), new ReverseGadgetComparator());
        for (GadgetData gd : dst.getGadgets())
        {
            addGadgetToPage(newJsp, GadgetFactory.getInstance().createGadget(gd), false);
        }

        deletePageTabNoNotify(srcGroupIndex, editorIndex);
    }

    /**
     * Adds a page tab to the given group, creating a default page when _page is null, and returns
     * the new EditorPage. When the group already holds the CPU's page limit, a message is shown
     * and null is returned with nothing changed. Example: on a P2_622 module a group with 8 tabs
     * is refused, while one with 7 gets an eighth.
     */
    protected JScrollPane addEditorTab(int groupIndex, Editor _page)
    {
        JideTabbedPane group = getGroupByIndex(groupIndex);

        int maxNumberOfPages = 99; // default page limit

        if (AppContext.getInstance().getPlcConfig().getCpuModule().isP2_722())
        {
            maxNumberOfPages = 16;
        }
        else if (AppContext.getInstance().getPlcConfig().getCpuModule().isP2_622())
        {
            maxNumberOfPages = 8;
        }
        else if (AppContext.getInstance().getPlcConfig().getCpuModule().isP3_622())
        {
            maxNumberOfPages = 12;
        }
        else if (AppContext.getInstance().getPlcConfig().getCpuModule().isP1_622())
        {
            maxNumberOfPages = 4;
        }
        else if (AppContext.getInstance().getPlcConfig().getCpuModule().isP1_1011())
        {
            maxNumberOfPages = 4;
        }
        else if (AppContext.getInstance().getPlcConfig().getCpuModule().isP1_1022())
        {
            maxNumberOfPages = 8;
        }
        // Only equality is tested, so a group that already holds more than the limit is still
        // allowed to add pages.
        if (group.getTabCount() == maxNumberOfPages)
        {
            JOptionPane
                .showMessageDialog(
                    this,
                    "<html>Only a maximum of " + maxNumberOfPages
                        + " pages allowed for the selected CPU.<br>Close one or more tabs before adding another page.</html?",
                    "Message", JOptionPane.INFORMATION_MESSAGE);
            return null;
        }

        // Taken before the add. Because addTab appends, this is the index the new tab receives,
        // and the undo action removes that same index from the tabs, pageMap and the HMI.
        int pageCount = group.getTabCount();

        // The variables are final so that both lambdas below can capture them.
        final Editor page = _page == null ? hmiDataManager.createDefaultPage() : _page;
        final EditorPage editor = new EditorPage(this, page);

        final HMI hmi = hmiDataManager.getGroup(groupIndex);

        // first action adds the page, second one undoes it
        ActionRunner.execute(() -> {
            group.addTab(page.getTabTitle(), null, editor, page.getTabTitleTooltip());
            pageMap.addPage(groupIndex, editor);

            hmi.addEditor(page);
            makeResourceUpdates(true);
            gadgetTree.rebuildNodes();
        }, () -> {
            group.removeTabAt(pageCount);
            pageMap.removePage(groupIndex, pageCount);
            hmi.removeEditor(pageCount);
            makeResourceUpdates(true);
            gadgetTree.rebuildNodes();
        }, new AdcComponent[] { page, hmi });

        return editor;
    }

    protected void addEditorTab()
    {
        addEditorTab(groupTabs.getSelectedIndex(), null);
    }

    /**
     * Returns the tab count of the selected group, or -1 when no group is selected.
     */
    protected int getPageCount()
    {
        int group = groupTabs.getSelectedIndex();
        return group < 0 ? -1 : getGroupByIndex(group).getTabCount();
    }

    /**
     * Returns one path per page of the selected group in the form "/group/page", e.g.
     * "/Main/Page1". The pages are found among the group pane's child components that are
     * EditorPage instances. It relies on the tab-pane children of groupTabs being in the same
     * order as the tab indices.
     */
    protected ArrayList<String> getGroupPages()
    {
        ArrayList<JideTabbedPane> grps = new ArrayList<JideTabbedPane>();
        Arrays.stream(groupTabs.getComponents()).filter(JideTabbedPane.class::isInstance).map(JideTabbedPane.class::cast)
            .collect(Collectors.toCollection(() -> grps));

        JideTabbedPane group = grps.get(groupTabs.getSelectedIndex());
        ArrayList<EditorPage> pages = new ArrayList<EditorPage>();
        Arrays.stream(group.getComponents()).filter(EditorPage.class::isInstance).map(EditorPage.class::cast)
            .collect(Collectors.toCollection(() -> pages));
        ArrayList<String> pageNames = new ArrayList<String>();
        String groupName = getGroupNames().get(groupTabs.getSelectedIndex());

        for (EditorPage page : pages)
        {
            pageNames.add("/" + groupName + "/" + page.getEditorName());
        }

        return pageNames;
    }

    protected ArrayList<String> getGroupNames()
    {
        ArrayList<String> groupNames = new ArrayList<String>();
        for (int i = 0; i < groupTabs.getTabCount(); i++)
        {
            groupNames.add(groupTabs.getTitleAt(i));
        }
        return groupNames;
    }

    /**
     * Passing true pauses automatic resource reloading; passing false resumes it.
     */
    protected void pauseResourceUpdates(boolean b)
    {
        autoReload = !b;
    }

    public boolean showObjectIds()
    {
        return layoutPreferences.showObjectIds();
    }

    /**
     * A missing tag counts as 0 and is left absent. A count that drops to 0 removes the tag, so
     * the map never holds zero or negative counts. Example: a count of 2 becomes 1; a count of 1
     * removes the key.
     */
    public void decrementTagUsageCount(String tag)
    {
        int count = pageIndexMap.get(tag) == null ? 0 : pageIndexMap.get(tag) - 1;

        if (count == 0)
        {
            pageIndexMap.remove(tag);
        }
        else
        {
            pageIndexMap.put(tag, count);
        }
    }

    /**
     * Starts a new tag at 1; otherwise increments and stores back the boxed count.
     */
    public void incrementTagUsageCount(String tag)
    {
        if (pageIndexMap.get(tag) == null)
        {
            pageIndexMap.put(tag, 1);
        }
        else
        {
            int count = pageIndexMap.get(tag);
            count++;
            pageIndexMap.put(tag, count);
        }
    }

    public String getInstructionChoice(String group)
    {
        return instructionChoices.get(group);
    }

    public void setInstructionChoice(String group, String instChoice)
    {
        instructionChoices.put(group, instChoice);
        favoritesStore.saveState();
    }

    public String getWidgetChoice(String group)
    {
        return resolutionValues.get(group);
    }

    public void setWidgetChoice(String group, String resValues)
    {
        resolutionValues.put(group, resValues);
        favoritesStore.saveState();
    }

    public boolean getRememberChoice()
    {
        return loadingFlag;
    }

    public void setRememberChoice(boolean loadingFlag)
    {
        this.loadingFlag = loadingFlag;
        favoritesStore.saveState();
    }

    public boolean getRememberLadderToWidgetChoice()
    {
        return rememberLadderToWidgetChoice;
    }

    public void setRememberLadderToWidgetChoice(boolean rememberLadderToWidgetChoice)
    {
        this.rememberLadderToWidgetChoice = rememberLadderToWidgetChoice;
        favoritesStore.saveState();   
    }

    protected boolean showTreeView()
    {
        return layoutPreferences.showTreeView();
    }

    /**
     * While previewing, the width comes from the preview type (customResolutionName) through the
     * two-argument overload. Otherwise it is the active HMI's manual width or its fixed-resolution
     * width. It falls back to defaultPanelWidth when there is no active HMI.
     */
    protected double getPanelWidth()
    {
        double width = defaultPanelWidth;
        HMI hmi = getActiveHMI();

        if (hmi != null)
        {
            if (previewing)
            {
                width = getPanelWidth(getActiveHMI().getOrientation(), customResolutionName);
            }
            else
            {
                if (hmi.isManualResolution())
                {
                    width = hmi.getManualResolutionWidth();
                }
                else
                {
                    width = hmi.getFixedResolutionSelection().width;
                }
            }
        }

        return width;
    }

    /**
     * Same as getPanelWidth but ignoring preview mode, so the editing canvas always uses the HMI's
     * own resolution.
     */
    protected double getPanelEditorWidth()
    {
        double width = defaultPanelWidth;
        HMI hmi = getActiveHMI();

        if (hmi != null)
        {
            if (hmi.isManualResolution())
            {
                width = hmi.getManualResolutionWidth();
            }
            else
            {
                width = hmi.getFixedResolutionSelection().width;
            }
        }

        return width;
    }

    /**
     * Resolves a width for a preset name and orientation. "Custom Resolution" goes straight to the
     * active HMI. Any other type must be a key of resolutionMap, or value is null and the split
     * throws. Example: "393 x 852" splits on whitespace into ["393","x","852"], so landscape gives
     * 852 and portrait gives 393.
     */
    protected double getPanelWidth(int orientation, String type)
    {
        double Width = defaultPanelWidth;
        String value = "";
        String width[] = new String[3];
        if ("Custom Resolution".equals(type))
        {
            HMI hmi = getActiveHMI();
            if (hmi.isManualResolution())
            {
                return hmi.getManualResolutionWidth();
            }
            else
            {
                return hmi.getFixedResolutionSelection().width;
            }
        }
        else
        {
            value = resolutionMap.get(type);
        }

        // value has the form "width x height"
        width = value.split("\\s");
        if (orientation == HMI.ORIENTATION_LANDSCAPE)
        {
            Width = Integer.valueOf(width[2]);
        }
        else
        {
            Width = Integer.valueOf(width[0]);
        }

        return Width;
    }

    /**
     * Mirrors getPanelWidth for height, with the same preview and fallback rules.
     */
    protected double getPanelHeight()
    {
        double height = defaultPanelHeight;
        HMI hmi = getActiveHMI();

        if (hmi != null)
        {
            if (previewing)
            {
                height = getPanelHeight(getActiveHMI().getOrientation(), customResolutionName);
            }
            else
            {
                if (hmi.isManualResolution())
                {
                    height = hmi.getManualResolutionHeight();
                }
                else
                {
                    height = hmi.getFixedResolutionSelection().height;
                }
            }
        }

        return height;
    }

    protected double getPanelEditorHeight()
    {
        double height = defaultPanelHeight;
        HMI hmi = getActiveHMI();

        if (hmi != null)
        {
            if (hmi.isManualResolution())
            {
                height = hmi.getManualResolutionHeight();
            }
            else
            {
                height = hmi.getFixedResolutionSelection().height;
            }
        }

        return height;
    }

    /**
     * Height counterpart of the width overload, with the indices swapped. For "393 x 852",
     * landscape gives 393 and portrait gives 852.
     */
    protected double getPanelHeight(int orientation, String type)
    {
        double Height = defaultPanelHeight;
        String value = "";
        String height[] = new String[3];
        if ("Custom Resolution".equals(type))
        {
            HMI hmi = getActiveHMI();
            if (hmi.isManualResolution())
            {
                return hmi.getManualResolutionHeight();
            }
            else
            {
                return hmi.getFixedResolutionSelection().height;
            }
        }
        else
        {
            value = resolutionMap.get(type);
        }

        height = value.split("\\s");
        if (orientation == HMI.ORIENTATION_LANDSCAPE)
        {
            Height = Integer.valueOf(height[0]);
        }
        else
        {
            Height = Integer.valueOf(height[2]);
        }

        return Height;
    }

    public int getNextAvailableGroupId()
    {
        return getActiveHMI().getNextAvailableGroupId();
    }

    public LinkedList<HMI> getCurrentHMIs()
    {
        return hmiDataManager.getHMIs();
    }

    private boolean isInPreviewMode()
    {
        return HtmlEditorFrame.getInstance().isInPreviewMode();
    }

    protected void restoreLayout()
    {
        favoritesStore.restoreState();
    }

    /**
     * Returns null when no group tab is selected; otherwise looks up the selected page of that
     * group in pageMap.
     */
    public JScrollPane getActivePage()
    {
        JideTabbedPane pageset = (JideTabbedPane) groupTabs.getSelectedComponent();

        if (pageset == null)
        {
            return null;
        }

        int pageIndex = ((JideTabbedPane) groupTabs.getSelectedComponent()).getSelectedIndex();
        return pageMap.getPage(groupTabs.getSelectedIndex(), pageIndex);
    }

    /**
     * Requires a selected group: with none, the cast component is null and this throws.
     */
    public int getActivePageIndex()
    {
        return ((JideTabbedPane) groupTabs.getSelectedComponent()).getSelectedIndex();
    }

    public JideTabbedPane getActivePageSet()
    {
        return (JideTabbedPane) groupTabs.getSelectedComponent();
    }

    private JideTabbedPane getGroupByIndex(final int index)
    {
        return (JideTabbedPane) groupTabs.getComponentAt(index);
    }

    @SuppressWarnings("unused")
    private String getPageName(final String prefix)
    {
        final int end = prefix.indexOf(":") - 1;
        return prefix.substring(0, end);
    }

    /**
     * Returns the active group's tab titles. When the frame's default webserver option is on, five
     * fixed names are appended after them. With no active group it returns an empty array.
     */
    protected String[] getActiveEditorTabNames()
    {
        JideTabbedPane pageSet = getActivePageSet();
        if (pageSet == null)
        {
            return new String[0];
        }
        int pageCount = pageSet.getTabCount();
        ArrayList<String> pageNames = new ArrayList<String>();
        int count = 0;
        for (int i = 0; i < pageCount; i++)
        {
            pageNames.add(pageSet.getTitleAt(i));
            count++;
        }
       if(HtmlEditorFrame.getInstance().getDefaultWebserverOption())
       {
            pageNames.add(homePageName);
            count++;
            pageNames.add(eventLogPageName);
            count++;
            pageNames.add(criticalErrorLogPageTabName);
            count++;
            pageNames.add(nonCriticalErrorLogPageTabName);
            count++;
            pageNames.add(hardwareCategory);
       }
        return pageNames.toArray(new String[pageNames.size()]);
    }

    /**
     * Closes the browser engine if one was created and deletes the directory named by
     * lastPageName. Any Throwable from either step is swallowed, so this method never throws.
     */
    public void dispose()
    {
        try
        {
            if (engine != null)
            {
                engine.close();
            }

            FileUtils.deleteDirectory(new File(lastPageName));
        }
        catch (Throwable e)
        {
        }
    }

    public boolean isBrowserAvailable()
    {
        return autoResize;
    }

    private PropertyChangeListener gadgetChangeListener = gadgetUIPropertyListener;

    public PropertyChangeListener getGadgetListener()
    {
        return gadgetChangeListener;
    }

    /**
     * A groupId of 0 returns an empty list at once, so a group id of 0 never matches. Otherwise it
     * scans every gadget for a matching group id.
     */
    protected ArrayList<Gadget> getWidgetsByGroupId(int groupId)
    {
        ArrayList<Gadget> newFilteredList = new ArrayList<Gadget>();
        if (groupId == 0)
        {
            return newFilteredList;
        }
        for (Gadget g : getGadgetList())
        {
            if (g.getGadgetData().getGadgetGroupId() == groupId)
            {
                newFilteredList.add(g);
            }
        }
        return newFilteredList;
    }

    /**
     * Brings the widget tree's selection in line with the gadget's selected flag. A selected
     * gadget is added to the tree selection and scrolled into view. A deselected one is removed.
     * Nodes are found by identity on the user object.
     */
    private void selectWidget(Gadget gadget)
    {
        TreePath[] paths = gadgetTree.getSelectionPaths();
        // getSelectionPaths returns null when nothing is selected; an empty array keeps the stream
        // and copy steps below uniform.
        paths = paths != null ? paths : new TreePath[] {};

        List<Gadget> selected = Stream.of(paths).map(treePath -> {
            DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) treePath.getLastPathComponent();
            return treeNode.getUserObject();
        }).filter(Gadget.class::isInstance).map(Gadget.class::cast).collect(Collectors.toList());

        if (gadget.isSelected())
        {
            DefaultMutableTreeNode root = (DefaultMutableTreeNode) gadgetTree.getModel().getRoot();

            // An empty tree means nothing can be selected yet.
            if (root.getChildCount() == 0)
            {
                return;
            }

            // Already selected in the tree, so nothing changes and no listeners fire again.
            if (selected.contains(gadget))
            {
                return;
            }

            // find the node, add to selection
            int groupIndex = groupTabs.getSelectedIndex();
            int pageIndex = getActivePageIndex();
            // Relies on the tree's root children following group tab order, and each group's
            // children following page tab order.
            TreeNode group = root.getChildAt(groupIndex);
            TreeNode page = group.getChildAt(pageIndex);

            // find the node holding the widget on the active page
            DefaultMutableTreeNode targetNode = Collections.list(page.children()).stream()
                .map(DefaultMutableTreeNode.class::cast).filter(node -> node.getUserObject() == gadget).findFirst()
                .orElse(null);

            if (targetNode == null)
            {
                return;
            }

            // Appends the new path to the existing ones, so the earlier selection is kept.
            TreePath[] newPaths = Arrays.copyOf(paths, paths.length + 1);
            newPaths[newPaths.length - 1] = new TreePath(targetNode.getPath());

            TreePath toScrollTo = new TreePath(targetNode.getPath());
            gadgetTree.scrollPathToVisible(toScrollTo);
            
            gadgetTree.setSelectionPaths(newPaths);

        }
        else if (selected.contains(gadget))
        {
            // Keeps every path except those whose node holds this gadget.
            TreePath[] newPaths = Stream.of(paths).filter(t -> {
                DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) t.getLastPathComponent();
                return treeNode.getUserObject() != gadget;
            }).toArray(s -> new TreePath[s]);

            gadgetTree.setSelectionPaths(newPaths);
        }
    }

    protected Vector<Gadget> getSelectedWidgets(int group, int page)
    {
        return getSelectedGadgets(group, page);
    }

    protected Vector<Gadget> getSelectedWidgets()
    {
        return getSelectedGadgets();
    }

    /**
     * Deletes within one undoable operation. An empty selection reports false. Because allMatch
     * short-circuits, deletion stops at the first gadget for which deleteWidget returns false, and
     * the rest are left in place.
     */
    protected void deleteSelectedWidgets()
    {
        Vector<Gadget> gadgets = getSelectedGadgets();

        UndoManager.perform(null, "deleting objects...", null, null,
            () -> gadgets.isEmpty() ? false : gadgets.stream().allMatch(this::deleteWidget));
    }

    public GadgetTransferHandler getHTMLTransferHandler()
    {
        return gadgetController;
    }

    private HTMLEditorContent getContentEditor()
    {
        return this;
    }

    /**
     * Does nothing unless the platform supports browsing. It starts the simulation, writes every
     * page as HTML under the web root, then opens the first page of the active group. On
     * IOException the simulation is stopped and the error logged.
     */
    protected void previewInBrowser()
    {
        if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
        {
            try
            {
                startSim();
                convertAllPagesToHTML(AdcSystem.getWebRootPath());

                final String path = getActiveGroupName();
                final String fullPath = path + "/" + getActivePageSet().getTitleAt(0);
                final URI uri = buildURL(fullPath, false);

                Desktop.getDesktop().browse(uri);
            }
            catch (IOException e)
            {
                stopSim();
                ErrorLog2.log(e);
            }
        }
    }

    /**
     * Applies one placement to every group's page tabs. Any value other than "Left" or "Right"
     * results in BOTTOM.
     */
    protected void setPageTabPlacement(String placement)
    {
        int value = JTabbedPane.BOTTOM;

        if ("Bottom".equals(placement))
        {
            value = JTabbedPane.BOTTOM;
        }
        else if ("Left".equals(placement))
        {
            value = JTabbedPane.LEFT;
        }
        else if ("Right".equals(placement))
        {
            value = JTabbedPane.RIGHT;
        }

        for (int i = 0; i < groupTabs.getTabCount(); i++)
        {
            ((JideTabbedPane) groupTabs.getComponentAt(i)).setTabPlacement(value);
        }
    }

    /**
     * True when the current preview type is the desktop category rather than a device preset or
     * the custom resolution.
     */
    protected boolean isDesktopPreviewType()
    {
        return desktopCategory.equals(customResolutionName);
    }

    protected String getPreviewType()
    {
        return customResolutionName;
    }

    /**
     * Stores the type and immediately re-runs the preview, so the panel resizes to the new type.
     */
    protected void setPreviewType(String type)
    {
        customResolutionName = type;
        preview(true);
    }

    protected int getActiveHMISize()
    {
        return getActiveHMI().getHMISize();
    }

    protected int getActiveHMIOrientation()
    {
        return getActiveHMI().getOrientation();
    }

    protected void updateTreeView()
    {
        gadgetTree.refresh();
    }

    protected int getResolutionMode()
    {
        return getActiveHMI().getResolutionMode();
    }

    protected int getFixedResolution()
    {
        return getActiveHMI().getFixedResolutionOption();
    }

    protected Dimension getManualResolution()
    {
        Dimension d = new Dimension(getActiveHMI().getManualResolutionWidth(),
            getActiveHMI().getManualResolutionHeight());
        return d;
    }

    protected boolean getMaintainAspectRatio()
    {
        return getActiveHMI().getMaintainAspectRatio();
    }

    protected int getAspectRatio()
    {
        return getActiveHMI().getAspectRatio();
    }

    protected int getScalingOption()
    {
        return getActiveHMI().getScalingOption();
    }

    /**
     * Changing the mode rebuilds resolutionMap, because the "Custom Resolution" entry depends on
     * it.
     */
    protected void updateResolutionMode(int mode)
    {
        getActiveHMI().setResolutionMode(mode);
        initCustomResolution();
    }

    /**
     * Rebuilds the shared resolutionMap. It clears it, adds "Custom Resolution" from the active
     * HMI's manual or fixed size (e.g. 800 and 480 give "800 x 480"), refreshes the preview
     * header, then re-adds the device presets. Requires an active HMI.
     */
    private void initCustomResolution()
    {
        int Width = 0;
        int Height = 0;
        resolutionMap.clear();
        HMI hmi = getActiveHMI();

        if (hmi.isManualResolution())
        {
            Width = hmi.getManualResolutionWidth();
        }
        else
        {
            Width = hmi.getFixedResolutionSelection().width;
        }

        if (hmi.isManualResolution())
        {
            Height = hmi.getManualResolutionHeight();
        }
        else
        {
            Height = hmi.getFixedResolutionSelection().height;
        }

        resolutionMap.put("Custom Resolution", Width + " x " + Height);
        // The header may not exist yet; its resolution list is refreshed before the presets are
        // re-added, so at that point it sees only the custom entry.
        if (previewHeader != null)
            previewHeader.updateResolutions();

        initResolutionMap();
    }

    /**
     * Same limits, by model name, as those addEditorTab applies per CPU module.
     */
    private static void initCpuPageLimitMap()
    {
        cpuLimitMap.put("P2-722", 16);
        cpuLimitMap.put("P2-622", 8);
        cpuLimitMap.put("P3-622", 12);
        cpuLimitMap.put("P1-622", 4);
        cpuLimitMap.put("P1-1011", 4);
        cpuLimitMap.put("P1-1022", 8);
    }

    /**
     * Each preset is stored as "W x H" with the smaller number first, i.e. portrait. The width and
     * height overloads swap the numbers for landscape.
     */
    private static void initResolutionMap()
    {
        // == Phones
        resolutionMap.put("iPhone 16 Pro Max", "440 x 956");
        resolutionMap.put("iPhone 15 Pro", "393 x 852");
        resolutionMap.put("iPhone 15", "393 x 852");
        resolutionMap.put("iPhone 16", "393 x 852");
        resolutionMap.put("iPhone 14 Pro", "393 x 852");
        resolutionMap.put("iPhone 15 Pro Max", "430 x 932");
        resolutionMap.put("iPhone 15 Plus", "430 x 932");
        resolutionMap.put("iPhone 16 Plus", "430 x 932");
        resolutionMap.put("iPhone 14 Pro Max", "430 x 932");
        resolutionMap.put("iPhone 14 Plus", "428 x 926");
        resolutionMap.put("iPhone 13 Pro Max", "428 x 926");
        resolutionMap.put("iPhone 14", "390 x 844");
        resolutionMap.put("iPhone 13", "390 x 844");
        resolutionMap.put("Pixel 7", "412 x 915");
        resolutionMap.put("Samsung Galaxy S8+", "360 x 740");
        resolutionMap.put("Samsung Galaxy S20 Ultra", "412 x 915");

        // == Tablets and other devices
        resolutionMap.put("iPad Mini", "768 x 1024");
        resolutionMap.put("iPad Air", "820 x 1180");
        resolutionMap.put("iPad Pro 13", "1024 x 1366");
        resolutionMap.put("Surface Pro 7", "912 x 1368");
        resolutionMap.put("Surface Duo", "540 x 720");
        resolutionMap.put("Galaxy Z Fold 5", "340 x 882");
        resolutionMap.put("Asus Zenbook Fold", "853 x 1280");
        resolutionMap.put("Samsung Galaxy A51/71", "412 x 914");
    }

    protected void updateFixedResolution(int option)
    {
        getActiveHMI().setFixedResolutionOption(option);
    }

    /**
     * Width and height are set as two separate calls on the active HMI.
     */
    protected void updateManualResolution(Dimension size)
    {
        getActiveHMI().setManualResolutionWidth(size.width);
        getActiveHMI().setManualResolutionHeight(size.height);
    }

    protected void updateMaintainAspectRatio(boolean option)
    {
        getActiveHMI().setMaintainAspectRatio(option);
    }

    protected void updateAspectRatio(int aspectRatio)
    {
        getActiveHMI().setAspectRatio(aspectRatio);
    }

    protected void updateScalingOption(int scalingOption)
    {
        getActiveHMI().setScalingOption(scalingOption);
    }

    /**
     * This value also decides whether getActiveEditorTabNames appends the fixed page names, where
     * it is read through the frame.
     */
    protected void updateDefaultWebserverOption(boolean defaultWebserverOption)
    {
        getActiveHMI().setDefaultWebserverOption(defaultWebserverOption);
    }

    protected boolean getDefaultWebserverOption()
    {
        return getActiveHMI().getDefaultWebserverOption();
    }

    private PageSelection overlayHandler = null;

    /**
     * Read from this split pane in init after the palette, group tabs and footer are added;
     * lockLayout rewrites its constraint map.
     */
    private JideSplitPaneLayout splitLayout = null;

    private JScrollPane paletteScroll = null;

    private JPanel footerPanel = null;

    /**
     * Gates printing of preview URLs and browser console messages to standard output.
     */
    private boolean debugLogging = false;

    private JPanel canvasPanel;

    private JScrollPane pageScroll;

    private GadgetPaneUi pageListener;

    private HashMap<String, Boolean> gadgetCategories = null;

    /**
     * showPreview looks up the group tab pane by this index rather than by the selected group tab.
     */
    private int activeGroupIndex = 0;

    Color gridColor = AppPreferences.getGridPointColor();

    /**
     * Static, so a grid size set through one editor instance applies to every instance.
     */
    public static int gridSize = AppPreferences.getGridSize();

    public static int gridPointSize = AppPreferences.getGridPointSize();

    /**
     * Group index mapped to the distinct resource names its pages use, rebuilt by
     * makeResourceUpdates(); deleteFile keeps any file listed under any group.
     */
    private Map<Integer, List<String>> pageGroups = new HashMap<>();

    /**
     * Images moved by recycleFile keep their relative path under this folder, so they can be moved
     * back to the same place.
     */
    private Path deletedDir = Path.of(AdcSystem.getWorkingDir()).resolve("deleted");

    // Stores the user's favorite gadgets as a ";"-separated list in the preferences.
    private class FavoritesPreferences {
        private String favoritesKey = "user_favs_pref";
        private String nodeName;
        private Preferences prefs;

        public FavoritesPreferences() {
            try {
                nodeName = "com.renlalio.apps.pac.desktop.htmleditor.gadgetpane";
                prefs = PreferenceNodes.getNode(nodeName);
                restoreState();
                HTMLEditorContent.this.setFavorites(prefs.get(favoritesKey, "").split(";"));
            } catch (SecurityException e) {
                restoreState();
            }
        }

        /**
         * Writes each favorite followed by ";", so favorites "a" and "b" are stored as "a;b;";
         * String.split drops the trailing empty piece when restoreState reads it back.
         */
        public void saveState() {
            Preferences preferences = PreferenceNodes.getNode(nodeName);
            StringBuffer buffer = new StringBuffer();
            Iterator<String> iterator = HTMLEditorContent.this.getFavorites().iterator();
            while (iterator.hasNext()) {
                buffer.append(iterator.next() + ";");
            }
            preferences.put(favoritesKey, buffer.toString());
        }

        public void restoreState() {
            String[] favorites = prefs.get(favoritesKey, "").split(";");
            HTMLEditorContent.this.setFavorites(favorites);
        }
    }

    protected List<String> getDefaultWebserverPages() {
        return getActiveHMI().getDefaultWebserverPages();
    }

    /**
     * Stores the new size on the active group, resizes the canvas, then regenerates HTML for the
     * selected page; a page must be selected, since getTitleAt(-1) throws.
     */
    protected void updateHMISize(int sizeIndex) {
        getActiveHMI().setHMISize(sizeIndex);
        updateCanvas();
        
        JideTabbedPane pageSet = getActivePageSet();

        Integer groupIndex = groupTabs.getSelectedIndex();

        Integer pageIndex = pageSet.getSelectedIndex();

        convertToHTML(groupIndex, pageIndex, pageSet.getTitleAt(pageIndex), groupIndex);

    }

    protected void updateGroupName(String groupName) {
        groupTabs.setTitleAt(groupTabs.getSelectedIndex(), groupName);
    }

    /**
     * Same sequence as updateHMISize, with the orientation stored on the active group instead of
     * the size.
     */
    protected void updateOrientation(int o) {
        getActiveHMI().setOrientation(o);
        updateCanvas();
        
        JideTabbedPane pageSet = getActivePageSet();
        
        Integer groupIndex = groupTabs.getSelectedIndex();

        Integer pageIndex = pageSet.getSelectedIndex();

        convertToHTML(groupIndex, pageIndex, pageSet.getTitleAt(pageIndex), groupIndex);
    }

    /**
     * Takes the size from getPanelWidth and getPanelHeight and resizes the browser view only when
     * the browser exists; pages are reloaded, and while previewing showPreview runs again so the
     * preview matches the new size.
     */
    private void updateCanvas() {

        double w = getPanelWidth();
        double h = getPanelHeight();

        canvasSize.setSize(w, h);

        if (autoResize) {
            browserView.setSize((int) w, (int) h);
            browserView.setBounds(canvasMargin, canvasMargin, (int) w, (int) h);
        }

        makeResourceUpdates(autoReload);

        if (previewing) {
            showPreview();
        }
        getActivePage().repaint();
    }

    /**
     * The selected group tab index is used directly as the data manager's group index, so tabs and
     * groups must stay in the same order.
     */
    public HMI getActiveHMI() {
        return hmiDataManager.getGroup(groupTabs.getSelectedIndex());
    }

    public int getActiveGroupIndex() {
        return groupTabs.getSelectedIndex();
    }

    /**
     * Returns an empty string when the index yields no group; otherwise the URL-formatted group
     * name used in preview URLs.
     */
    public String getActiveGroupName() {
        String result = "";
        HMI group = getActiveHMI();
        if (group != null) {
            result = formatForURL(group.getName());
        }
        return result;
    }


    /**
     * Returns an empty string when there is no page set; otherwise the selected page title
     * formatted for the preview URL, which needs a selected page.
     */
    public String getActivePageName() {
        String result = "";
        JideTabbedPane pageTabs = getActivePageSet();
        if (pageTabs != null) {
            result = formatForURL(pageTabs.getTitleAt(pageTabs.getSelectedIndex()));
        }
        return result;
    }

    /**
     * The selected page tab index is the editor's index within the selected group, the same
     * pairing pageMap uses.
     */
    public Editor getActiveEditor() {
        return hmiDataManager.getGroup(groupTabs.getSelectedIndex()).getEditor(getActivePageSet().getSelectedIndex());
    }

    protected String getGridSize() {
        return "" + gridSize;
    }

    /**
     * Color.toString gives the java.awt.Color[r=..,g=..,b=..] form, not a CSS colour.
     */
    protected String getGridColor() {
        return gridColor.toString();
    }

    protected String getGridPointSize() {
        return "" + gridPointSize;
    }


    /**
     * The values 2, 3 and 4 are the SwingConstants LEFT, BOTTOM and RIGHT; TOP or any other
     * placement yields an empty string.
     */
    protected String getTabPlacement() {

        String result = "";
        int p = getActivePageSet().getTabPlacement();
        if (p == 2) {
            result = "Left";
        } else if (p == 4) {
            result = "Right";
        } else if (p == 3) {
            result = "Bottom";
        }
        return result;
    }

    protected void toggleSnapToGrid() {
        getActivePage().repaint();
    }

    protected void toggleShowRuler() {
        getActivePage().repaint();
    }

    /**
     * Writes the static field, so every instance paints the new point size on its next repaint.
     */
    protected void setGridPointSize(int ps) {
        gridPointSize = ps;
        getActivePage().repaint();
    }

    protected void setGridColor(Color col) {
        gridColor = col;
        getActivePage().repaint();
    }

    protected void toggleShowGrid() {
        getActivePage().repaint();
    }

    protected void setGridSize(int gs) {
        gridSize = gs;
        getActivePage().repaint();
    }

    /**
     * Refuses to start when the browser engine failed to start (autoResize cleared in init).
     * Entering preview starts the simulator before pages are converted and shown; leaving it stops
     * the simulator and restores the editor.
     */
    protected void preview(boolean preview) {

        if (!autoResize) {
            JOptionPane.showMessageDialog(null, "Preview requires JxBrowser, which is not available.", "Preview Unavailable", JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        previewing = preview;

        if (previewing) {
            startSim();
            convertAllPagesToHTML(AdcSystem.getPagesDir());
            showPreview();
        } else {
            stopSim();
            showEditor();
        }
    }

    /**
     * Dispatches a SIMULATOR_CONTROL operation with the single parameter 1 for the active project
     * link; does nothing when no project link is active.
     */
    private void startSim() {
        AdcProjectLink apl = ActionRegistry.getActiveProjectLink();
        if (apl != null) {
            Vector<Object> params = new Vector<>();
            params.add(1);
            OperationDispatcher.getInstance().dispatch(new Operation(apl, Operations.OperationType.SIMULATOR_CONTROL, params, null));
        }
    }

    /**
     * Same as startSim with the parameter 2.
     */
    private void stopSim() {
        AdcProjectLink apl = ActionRegistry.getActiveProjectLink();
        if (apl != null) {
            Vector<Object> params = new Vector<>();
            params.add(2);
            OperationDispatcher.getInstance().dispatch(new Operation(apl, Operations.OperationType.SIMULATOR_CONTROL, params, null));
        }
    }

    /**
     * Stores the choice, then inserts the tree scroll pane as the first split pane or removes it,
     * and saves the layout.
     */
    protected void toggleTreeView(boolean treeView) {

        layoutPreferences.setTreeViewShown(treeView);

        if (treeView) {
            add(pageScroll, 0);
        } else {
            remove(pageScroll);
        }
        saveState();
    }

    protected void toggleObjectIds(boolean on) {
        layoutPreferences.setObjectIdsShown(on);
        getActivePage().repaint();
        saveState();
    }

    /**
     * Every gadget's cached image is flagged before the repaint so gadgets redraw in the new on
     * state instead of reusing old images.
     */
    protected void toggleOnState(boolean on) {
        AppPreferences.setHmiEditorToggleOn(on);
        flagAllGadgetsForCacheImageRefresh();
        getActivePage().repaint();
        saveState();
    }

    protected void toggleLitState(boolean isLit) {
        AppPreferences.setHmiEditorToggleLit(isLit);
        flagAllGadgetsForCacheImageRefresh();
        getActivePage().repaint();
        saveState();
    }

    /**
     * Requires the active page to be an EditorScrollPane whose viewport view is an EditorCanvas;
     * any other component throws ClassCastException.
     */
    protected void flagAllGadgetsForCacheImageRefresh() {
        EditorScrollPane.EditorCanvas canv = (EditorScrollPane.EditorCanvas) ((EditorScrollPane) getActivePage()).getViewport().getView();
        canv.flagAllGadgetsForCacheImageRefresh();
    }

    public void reloadView() {
        engine.httpCache().clear();
        String url = "http://localhost:" + getPort(true) + getContext(true) + getActiveGroupName() + "/" + getActivePageName() + ".html";
        if (debugLogging) {
            System.out.println("pv url " + url);
        }
        browser.navigation().loadUrl(url);
        updateSessionFlags(url);
    }

    private void showPreview() {

        // Cleared before loading so the preview never shows stale pages or images.
        engine.httpCache().clear();

        browserView.setSize((int) getPanelWidth(), (int) getPanelHeight());
        // This local hides the groupTabs field; it is the tab pane of the group at
        // activeGroupIndex.
        JideTabbedPane groupTabs = getGroupByIndex(activeGroupIndex);

        // Put the editor back into the tab that still shows the preview panel.
        int hmiGroupIndex = groupTabs.indexOfComponent(contentPanel);
        if (hmiGroupIndex != -1) {
            groupTabs.setComponentAt(hmiGroupIndex, pageMap.getPage(activeGroupIndex, hmiGroupIndex));
        }

        JideTabbedPane pageSet = getActivePageSet();

        int activePageIndex = pageSet.getSelectedIndex();

        // contentPanel is refilled on every call with a fresh header at the top and the browser
        // canvas in the centre.
        contentPanel.setOpaque(true);
        contentPanel.setLayout(new BorderLayout());

        previewHeader = new ResolutionPanel();

        contentPanel.add(previewHeader, BorderLayout.PAGE_START);
        contentPanel.add(canvasPanel, BorderLayout.CENTER);

        // From here until showEditor the active page tab shows the preview panel in place of its
        // editor.
        pageSet.setComponentAt(activePageIndex, contentPanel);

        pageSet.repaint();

        String url = "http://localhost:" + getPort(true) + getContext(true) + getActiveGroupName() + "/" + getActivePageName() + ".html";
        if (debugLogging) {
            System.out.println("pv url " + url);
        }

        // Both navigation calls run; loadUrl then moves the browser to the active page's URL.
        browser.navigation().reloadIgnoringCache();
        browser.navigation().loadUrl( url);
        updateButtonAccess();
        updateSessionFlags(url);
    }



    /**
     * Locking gives the tree, palette and footer panes the "fix" constraint, unlocking gives them
     * "flexible"; clearing the map first also drops any constraint set for the group tabs.
     */
    protected void lockLayout(boolean lock) {

        if (lock) {
            splitLayout.getConstraintMap().clear();
            splitLayout.getConstraintMap().put(pageScroll, "fix");
            splitLayout.getConstraintMap().put(paletteScroll, "fix");
            splitLayout.getConstraintMap().put(footerPanel, "fix");
        } else {
            splitLayout.getConstraintMap().clear();
            splitLayout.getConstraintMap().put(pageScroll, "flexible");
            splitLayout.getConstraintMap().put(paletteScroll, "flexible");
            splitLayout.getConstraintMap().put(footerPanel, "flexible");
        }
    }

    private void updateButtonAccess() {

        for (Component c : detachedComponents) {
            c.setEnabled(!previewing);
        }
    }

    private void updateSessionFlags(String url) {
        // Nothing to update.
    }

    /**
     * Requires contentPanel to be in the active page set; otherwise indexOfComponent returns -1
     * and setComponentAt throws. The editor comes back from pageMap using the selected group and
     * page indexes.
     */
    private void showEditor() {
        JideTabbedPane pageSet = getActivePageSet();
        int index = pageSet.indexOfComponent(contentPanel);
        pageSet.setComponentAt(index, pageMap.getPage(groupTabs.getSelectedIndex(), pageSet.getSelectedIndex()));
        pageSet.repaint();
        updateButtonAccess();
    }

    private void makeResourceUpdates(boolean updatePages) {
        reloadPages();
    }

    /**
     * Rebuilds pageGroups by walking every page of every group, preparing each gadget's HTML_SUP
     * resources and collecting its resource names without duplicates. For example, if group 0 uses
     * a.png and b.png and group 1 uses a.png, pageGroups becomes {0:[a.png,b.png], 1:[a.png]} and
     * the copied list is [a.png, b.png].
     */
    private void makeResourceUpdates() {

        List<String> imagesUsed = new ArrayList<>();
        // Cleared first so groups that no longer exist keep no entries that would stop deleteFile.
        pageGroups.clear();

        for (int groupIndex = 0; groupIndex < groupTabs.getTabCount(); groupIndex++) {

            pageGroups.put(groupIndex, new ArrayList<>());
            List<String> pageRef = pageGroups.get(groupIndex);

            int pageCount = pageMap.getPageCount(groupIndex);

            for (int pageIndex = 0; pageIndex < pageCount; pageIndex++) {

                List<Gadget> tskp = calculateGadgetsInPanelView(groupIndex, pageIndex);

                for (Gadget g : tskp) {
                    GadgetUndoHelper.prepareResources(g, WebResourceGroup.HTML_SUP);
                    List<String> resourceNames = GadgetUndoHelper.getResourceNames(g, WebResourceGroup.ALL);

                    for (String resource : resourceNames) {
                        if (!pageRef.contains(resource)) {
                            pageRef.add(resource);
                        }
                        if (!imagesUsed.contains(resource)) {
                            imagesUsed.add(resource);
                        }
                    }
                }
            }
        }
        
        copyCommonResourceFiles(imagesUsed);

        // Report the size of the resource folder to the listeners.
        long size = 0;
        try {
            File resourceDir = new File(AdcSystem.getResourcesDir());

            if (resourceDir.exists()) {
                size = FileUtils.sizeOfDirectory(resourceDir);
            }
        } catch (Exception e) {
            ErrorLog2.logException(e);
        }
        firePropertyChange(memoryUsageProperty, -1L, size);
    }

    /**
     * Pages are reconverted only while previewing and after pageGroups has been filled; the
     * browser is reloaded whenever previewing.
     */
    private void reloadPages() {
        if (!pageGroups.isEmpty() && previewing) {
            convertAllPagesToHTML(AdcSystem.getPagesDir());
        }
        if (previewing) {
            reloadView();
        }
    }

    /**
     * Deletes every entry in the resources folder except the one named "images", retrying each
     * entry.
     */
    private void cleanNonImageFiles() {

        try {
            File baseDir = new File(AdcSystem.getResourcesDir());
            File[] contents = baseDir.listFiles();
            if (contents != null) {
                for (File f : contents) {
                    if (!(f.getName().equals("images"))) {
                        // Try the delete up to ten times, one second apart.
                        int attempts = 10;
                        int delayBetweenAttempts = 1000;
                        for (int iCount = 1; iCount <= attempts; iCount++) {
                            try {
                                FileUtils.forceDelete(f);
                                break;
                            } catch (IOException io) {
                                // Every failed attempt logs a retry message, but only the final
                                // failure logs the exception; an interrupted sleep is logged and
                                // the next attempt goes ahead.
                                if (iCount == attempts) {
                                    ErrorLog2.logException(io);
                                }
                                ErrorLog2.logMessage("1292 ioe receved, delaying " + iCount);
                                try {
                                    Thread.sleep(delayBetweenAttempts);
                                } catch (InterruptedException ex) {
                                    ErrorLog2.logException(ex);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            ErrorLog2.logException(e);
        }
    }

    /**
     * Null is ignored. A file named by any page in pageGroups, or one GadgetUndoHelper marks as
     * protected, is kept; anything else goes to recycleFile to be moved aside.
     */
    private void deleteFile(String file) {
        if (file == null) {
            return;
        }
        // Keep files that a page still refers to.
        for (int groupIndex : pageGroups.keySet()) {
            if (pageGroups.get(groupIndex).contains(file)) {
                return;
            }
        }
        if (!GadgetUndoHelper.isProtectedResource(file)) {
            recycleFile(file, true);
        }
    }

    /**
     * Moves images that deleteFile recycled back from the deleted folder to their original
     * folders.
     */
    private void restoreFile(String file) {
        recycleFile(file, false);
    }

    // Images move between their folders and the deleted folder; other resources are deleted.
    private void recycleFile(String targetFilePath, boolean moveToDeleted) {
        try {
            if (targetFilePath == null || targetFilePath.isEmpty()) {
                return; // No file path provided
            }

            Path fileName = Path.of(targetFilePath).getFileName(); // Extract the filename
            Path resourceDir = Path.of(AdcSystem.getResourcesDir());

            // Count of path elements in the runtime root, used to strip that prefix. With a root
            // of a/b (2 names) and an image at a/b/res/images/x.png, the short path is
            // res/images/x.png and the deleted copy is deletedDir/res/images/x.png.
            int namePosition = Path.of(AdcSystem.getRuntimeRootDir()).getNameCount();

            // Files.probeContentType may return null; such files take the non-image branch.
            String mimetype = Files.probeContentType(Path.of(targetFilePath));

            if (mimetype != null && mimetype.startsWith("image")) {
                Path imagePath = resourceDir.resolve("images");
                Path runtimePath = Path.of(AdcSystem.getRuntimeImagesDir());

                // Both copies of the image, in the resources images folder and in the runtime
                // images folder, are moved.
                List<Path> listOfFiles = Arrays.asList(imagePath.resolve(fileName), runtimePath.resolve(fileName));
                for (Path fullPath : listOfFiles) {
                    Path shortPath = fullPath.subpath(namePosition, fullPath.getNameCount());
                    Path deletedFile = deletedDir.resolve(shortPath);
                    Path sourceFile = moveToDeleted ? fullPath : deletedFile;
                    Path destinationFile = moveToDeleted ? deletedFile: fullPath;
                    Path destinationFolder = destinationFile.getParent();
                    // The destination folder is created before the move so the move has somewhere
                    // to land.
                    Files.createDirectories(destinationFolder);
                    // A missing source is skipped, so restoring an image that was never recycled
                    // does nothing.
                    if (Files.exists(sourceFile)) {
                        Files.move(sourceFile, destinationFile, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            } else {
                Files.deleteIfExists(resourceDir.resolve(fileName));
            }
        } catch (IOException e) {
            ErrorLog2.logException(e);
        }
    }

    /**
     * Empties the folder but keeps the folder itself, retrying each child delete up to ten times,
     * one second apart.
     */
    private void purgeDirectory(File directory) {
        if (directory == null || !directory.exists()) {
            return;
        }
        try {
            File[] contents = directory.listFiles();

            if (contents != null) {
                for (File file : contents) {
                    // Try the delete up to ten times, one second apart.
                    int attempts = 10;
                    int delayBetweenAttempts = 1000;
                    for (int iCount = 1; iCount <= attempts; iCount++) {
                        try {
                            FileUtils.forceDelete(file);
                            break;
                        } catch (IOException io) {
                            if (iCount == attempts) {
                                ErrorLog2.logException(io);
                            }
                            // An interrupted sleep leaves the loop through the outer catch, so the
                            // remaining children are not deleted.
                            Thread.sleep(delayBetweenAttempts);
                        }
                    }
                }
            }
        } catch (Exception e) {
            ErrorLog2.logException(e);
        }
    }

    /**
     * Compares the name with each URL-formatted page title of the active group. It returns 0 when
     * no title matches or no page set exists, so an unknown name selects the first page.
     */
    private int getTabIndexByName(String pathName) {
        int result = 0;

        JideTabbedPane pageTabs = getActivePageSet();

        int i = 0;
        while (pageTabs != null && i < pageTabs.getTabCount()) {
            if (pathName.equals(formatForURL(pageTabs.getTitleAt(i)))) {
                result = i;
                break;
            }
            i++;
        }
        return result;
    }

    /**
     * The engine and browser are created here, but browserView and canvasPanel are built later on
     * the event thread through invokeLater and stay null until then. If the engine throws, preview
     * is turned off and, outside headless mode, a warning dialog is shown.
     */
    private void init() {

        overlayHandler = new PageSelection();

        hmiDataManager = HMIDataManager.getInstance();

        bottomBar = new PropertyPanel();
        attributeView = bottomBar;

        gadgetTree = new PageTree(pageMap, bottomBar);

        lastPageName = AdcSystem.getDefaultPageName();

        try {
            engine = Engine.newInstance(
                    EngineOptions.newBuilder(RenderingMode.OFF_SCREEN)
                            .build());
            engine.newBrowser();
            browser = engine.newBrowser();


            SwingUtilities.invokeLater(() -> {
                browserView = BrowserView.newInstance(browser);

                // A console message of exactly "loaded" triggers a cached-image refresh of every
                // gadget on the active page.
                browser.on(ConsoleMessageReceived.class, received -> {
                        String m = received.consoleMessage().message();
                        if (debugLogging) {
                            System.out.println("web console <" + m + ">");
                        }
                        if ("loaded".equals(m)) {
                            flagAllGadgetsForCacheImageRefresh();
                        }
                    }
                );

                browser.set(PressMouseCallback.class, params -> PressMouseCallback.Response.proceed());

                browser.navigation().on(NavigationStarted.class, (arg) ->
                {
                });

                // Forward clicks on the preview to the gadget under the pointer.
                browserView.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mousePressed(MouseEvent e) {
                        Point p = e.getPoint();
                        // Browser view coordinates are shifted by canvasMargin to page
                        // coordinates, because the view sits at (canvasMargin, canvasMargin); with
                        // a margin of 64, a click at (10, 20) looks up the component at (74, 84).
                        p.setLocation(p.getX() + canvasMargin, p.getY() + canvasMargin);
                        Component c = getActivePage().getComponentAt(p);
                        if (c instanceof Gadget) {
                            Gadget g = (Gadget) c;
                            e.setSource(g);
                            GadgetFactory.defaults.mouseClicked(e);
                        }
                    }
                });

                canvasPanel = new JPanel();

                canvasPanel.setOpaque(true);
                // Null layout, so the browser view is placed only by the absolute bounds set
                // below.
                canvasPanel.setLayout(null);
                Color canvasBackground = Color.WHITE;

                canvasPanel.setBackground(canvasBackground);

                browserView.setLocation(canvasMargin, canvasMargin);
                browserView.setSize((int) getPanelWidth(), (int) getPanelHeight());
                browserView.setBounds(canvasMargin, canvasMargin,(int)getPanelWidth(),(int) getPanelHeight());
                browserView.setOpaque(true);

                new JToolBar("Still draggable");

                JButton b = new JButton("Test");

                canvasPanel.add(b);
                canvasPanel.add(browserView);
            });
        } catch (Exception e) {
            autoResize = false;
            if (!GraphicsEnvironment.isHeadless()) {
                String msg = e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
                JOptionPane.showMessageDialog(null,
                    "JxBrowser failed to initialize due to the following error: " + msg + "\n\nHMI page preview is unavailable. You may continue to design pages, but they cannot be previewed until this issue is resolved. Advanced Webserver page deployment is not affected.",
                    "JxBrowser Warning", JOptionPane.WARNING_MESSAGE);
            }
        }

        // Every gadget category starts out collapsed (false).
        gadgetCategories = new HashMap<String, Boolean>();
        gadgetCategories.put("Buttons/Switches", false);
        gadgetCategories.put("Shapes/Images", false);
        gadgetCategories.put("Indicator", false);
        gadgetCategories.put("Entry", false);
        gadgetCategories.put("Meter/Graph", false);
        gadgetCategories.put("Images", false);
        gadgetCategories.put("Pipes/Valves", false);
        gadgetCategories.put("Recipe", false);
        gadgetCategories.put("Text", false);
        gadgetCategories.put("Alarm", false);
        gadgetCategories.put("System Components", false);
        gadgetCategories.put("Page Controls", false);
        gadgetCategories.put("Extra", false);

        pageListener = new GadgetPaneUi();

        paletteScroll = new JScrollPane(pageListener);

        pageScroll = new JScrollPane(gadgetTree);

        footerPanel = new JPanel(new BorderLayout(0, 5));

        footerPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        footerPanel.add(bottomBar.createComponent(), BorderLayout.CENTER);

        // Adds the palette, group tabs and footer in that order, so they start as the first,
        // second and third panes before the layout is read.
        add(paletteScroll, "flexible");
        add(groupTabs, "flexible");
        add(footerPanel, "flexible");

        splitLayout = (JideSplitPaneLayout) getLayout();

        // Save the layout whenever a divider has been moved.
        getDividerAt(0).addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                favoritesStore.saveState();
            }
        });

        getDividerAt(1).addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                favoritesStore.saveState();
            }
        });

        // The third divider is checked for null before a listener is attached.
        if (getDividerAt(2) != null) {
            getDividerAt(2).addMouseListener(new MouseAdapter() {
                @Override
                public void mouseReleased(MouseEvent e) {
                    favoritesStore.saveState();
                }
            });
        }

        // Created after the panes exist; when the stored setting shows the tree, the tree pane is
        // inserted at position 0 and the saved layout is restored.
        layoutPreferences = new LayoutPreferences();

        if (layoutPreferences.showTreeView()) {

            add(pageScroll, "flexible", 0);
            restoreState();
        }

        updateFavoritesList();

    }

    /**
     * Empties every group's page tabs before removing the group tabs, since getGroupByIndex reads
     * group tabs that must still exist. It then clears the page map, selection, tree and gadget
     * data and records an undo action.
     */
    private void clearHMI() {
        for (int i = 0; i < groupTabs.getTabCount(); i++) {
            getGroupByIndex(i).removeAll();
        }

        groupTabs.removeAll();

        pageMap.clear();
        bottomBar.clearSelection();
        gadgetTree.clearNodes();

        new GadgetData().cleanUp();
        GadgetUndoHelper.recordAction("Clear Webserver");
    }

    /**
     * Resets the data manager with a new instance id and builds one default group with one default
     * page. The group sits at index 0 in groupTabs, pageMap and hmiDataManager, and its page at
     * index 0, keeping tab indexes and data indexes in step.
     */
    private void defaultHMI() {
        hmiDataManager.clearData();
        HMIDataManager.getInstance().setInstanceId((int) AdcProject.nextMagicInt());
        HMI hmi = hmiDataManager.createDefaultGroup();

        hmiDataManager.addGroup(hmi);

        // This local hides the groupTabs field; it is the new group's page tab pane, added as a
        // tab of the field's pane.
        JideTabbedPane groupTabs = new PageTabPane();

        this.groupTabs.addTab(hmi.getName(), groupTabs);

        pageMap.addGroup(0);

        Editor editor = hmiDataManager.createDefaultPage();
        EditorScrollPane pageView = new EditorScrollPane(this, editor);

        groupTabs.addTab(editor.getName(), null, pageView, editor.getTabTitleTooltip());
        pageMap.putPage(0, pageView);
        hmiDataManager.getGroup(0).addEditor(editor);

    }

	/**
	 * Shared by the page-tab and group-tab delete dialogs; once the user ticks the "don't ask
	 * again" box in either dialog, it turns false and later deletions skip the prompt.
	 */
	private boolean								confirmDelete				= true;

	boolean										dividerRestored			= false;

	/**
	 * Index into ZoomLevels.ZOOM_OPTIONS, static so every editor shares one zoom; it starts at 0
	 * and the zoom methods keep it between 0 and the last option.
	 */
	private static int scaleIndex;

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
					boolean confirm = confirmDelete;
					if (confirm)
					{
						ConfirmMessagePanel message = new ConfirmMessagePanel("Do you wish to delete this tab?");
						intConfirm = JOptionPane.showConfirmDialog(WindowUtil.getMainWindow(), message, "Delete Page Group Tab", JOptionPane.OK_CANCEL_OPTION);
						confirmDelete = !message.isDontAskAgainSelected();
					}
					if (!confirm || intConfirm == JOptionPane.OK_OPTION)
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
				if (op == JOptionPane.CANCEL_OPTION || op == JOptionPane.CLOSED_OPTION) return;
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

	/**
	 * When true, the next navigation event is used up without changing the selected tab, and the
	 * flag is then cleared.
	 */
	private boolean pendingUpdate = false;

	private FavoritesStore favorites;

	/**
	 * canvasOffset and canvasSize are in zoomed pixels; calculateGadgetsInPanelView divides both
	 * by the scale to get the visible area in gadget coordinates.
	 */
	Point canvasOffset = new Point();

	/**
	 * Set to true only while updateAllSharedTabNameReferences renames tabs, and cleared straight
	 * after.
	 */
	boolean restoring = false;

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
