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
        this.pagesMap = new PageMap();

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
        tabbedPane = new GroupTabPane(JTabbedPane.TOP, EditorTabSupport.getInstance());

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
    
  
}
