/*
 * Builds the HMI page editor panel: a split pane with a gadget palette, tabbed groups of page
 * editors, a property footer and an optional page tree, plus an off-screen browser that previews
 * pages served from localhost. Each group tab holds a nested tabbed pane of pages, and pageMap and
 * hmiDataManager hold the matching editor components and page data by group and page index, so tab
 * indexes double as data indexes. Preview mode starts the simulator, converts pages to HTML, swaps
 * the active page's tab component for a panel holding the browser, and loads the page URL; leaving
 * preview puts the editor back. Canvas size or orientation changes resize the browser view and
 * reload it while previewing, and resource helpers gather resource names per group, report the
 * resource folder size and move images to and from a deleted folder.
 */
package com.renlalio.apps.pac.desktop.htmleditor;

import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.pac.util.ActionRegistry;
import com.renlalio.apps.util.AppPreferences;
import com.renlalio.apps.util.PreferenceNodes;
import com.renlalio.common.model.hmi.Editor;
import com.renlalio.common.model.hmi.GadgetData;
import com.renlalio.common.model.hmi.HMI;
import com.renlalio.common.model.hmi.HMIDataManager;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.system.AdcSystem;
import com.jidesoft.swing.JideSplitPane;
import com.jidesoft.swing.JideSplitPaneLayout;
import com.jidesoft.swing.JideTabbedPane;
import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.input.PressMouseCallback;
import com.teamdev.jxbrowser.browser.event.ConsoleMessageReceived;
import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.engine.EngineOptions;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.navigation.event.NavigationStarted;
import com.teamdev.jxbrowser.view.swing.BrowserView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.prefs.Preferences;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;

import unnamed.ErrorLog2;
import unnamed.Gadget;
import unnamed.GadgetFactory;
import unnamed.GadgetUndoHelper;
import unnamed.Operation;
import unnamed.OperationDispatcher;
import unnamed.Operations;
import unnamed.PageTree;
import unnamed.PropertyPanel;
import unnamed.ResolutionPanel;
import unnamed.WebResourceGroup;

public class HTMLEditorContent extends JideSplitPane implements ViewListener {

    private PageSelection overlayHandler = null;

    /**
     * Read from this split pane in init after the palette, group tabs and footer are added;
     * lockLayout rewrites its constraint map.
     */
    private JideSplitPaneLayout splitLayout = null;
    private JScrollPane paletteScroll = null;
    private JPanel footerPanel = null;
    /**
     * Fired by makeResourceUpdates with the resource folder size in bytes; the old value is always
     * -1L, so a size of zero or more always differs and the event always fires.
     */
    public static String memoryUsageProperty = "PROP_MEMORY_USAGE_UPDATED";

    /**
     * Gates printing of preview URLs and browser console messages to standard output.
     */
    private boolean debugLogging = false;

    private HMIDataManager hmiDataManager = null;

    private JPanel canvasPanel;
    /**
     * The single panel that replaces the active page's tab component while previewing; showPreview
     * and showEditor find it again with indexOfComponent.
     */
    private JPanel contentPanel = new JPanel();
    private JideTabbedPane groupTabs;
    private JScrollPane pageScroll;

    ResolutionPanel previewHeader = null;

    /**
     * True between preview(true) and preview(false); updateCanvas, reloadPages and
     * updateButtonAccess branch on it.
     */
    private boolean previewing = false;
    /**
     * Cleared in init when the browser engine cannot be created; preview then refuses to start and
     * updateCanvas stops resizing browserView.
     */
    private boolean autoResize = true;

    private GadgetPaneUi pageListener;
    private HashMap<String, Boolean> gadgetCategories = null;
    PageTree gadgetTree = null;
    private LayoutPreferences favoritesStore;
    private PageMap pageMap = null;
    /**
     * showPreview looks up the group tab pane by this index rather than by the selected group tab.
     */
    private int activeGroupIndex = 0;
    Dimension canvasSize = new Dimension();
    PropertyPanel bottomBar = null;
    private BrowserView browserView = null;
    private Browser browser;
    Color gridColor = AppPreferences.getGridPointColor();
    private String lastPageName = null;

    /**
     * Static, so a grid size set through one editor instance applies to every instance.
     */
    public static int gridSize = AppPreferences.getGridSize();
    public static int gridPointSize = AppPreferences.getGridPointSize();
    /**
     * Pixel gap between the canvas panel's top-left corner and the browser view; preview clicks
     * are shifted by it to reach page coordinates.
     */
    public static int canvasMargin = 64;
    /**
     * Group index mapped to the distinct resource names its pages use, rebuilt by
     * makeResourceUpdates(); deleteFile keeps any file listed under any group.
     */
    private Map<Integer, List<String>> pageGroups = new HashMap<>();

    private boolean autoReload = true;

    private Engine engine = null;

    /**
     * Images moved by recycleFile keep their relative path under this folder, so they can be moved
     * back to the same place.
     */
    private Path deletedDir = Path.of(AdcSystem.getWorkingDir()).resolve("deleted");

    /**
     * Components that updateButtonAccess enables only while not previewing.
     */
    private final List<Component> detachedComponents = new ArrayList<>();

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

        favoritesStore.setTreeViewShown(treeView);

        if (treeView) {
            add(pageScroll, 0);
        } else {
            remove(pageScroll);
        }
        saveState();
    }

    protected void toggleObjectIds(boolean on) {
        favoritesStore.setObjectIdsShown(on);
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
        favoritesStore = new LayoutPreferences();

        if (favoritesStore.showTreeView()) {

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
}
