/*
 * Hosts the HMI page editor: a split pane with one tab set per HMI group, each tab holding an
 * EditorPage, backed by hmiDataManager for the model, pageMap for group/page lookups and
 * gadgetTree for the widget tree. Adding a page runs through ActionRunner with paired do/undo
 * actions, so the tabs, pageMap, the HMI model and the tree change together and can be reverted
 * together. Panel sizes come from the active HMI's manual or fixed resolution, or from the static
 * resolutionMap of device presets while previewing. User choices are held in maps and flags and
 * persisted through favoritesStore on every change.
 */
package com.renlalio.apps.pac.desktop.htmleditor;

import com.renlalio.apps.pac.util.AppContext;
import com.renlalio.apps.util.PreferenceNodes;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.model.base.AdcComponent;
import com.renlalio.common.model.hmi.Editor;
import com.renlalio.common.model.hmi.GadgetData;
import com.renlalio.common.model.hmi.HMI;
import com.renlalio.common.model.hmi.HMIDataManager;
import com.renlalio.common.model.system.AdcSystem;
import com.jidesoft.swing.JideSplitPane;
import com.jidesoft.swing.JideTabbedPane;
import com.teamdev.jxbrowser.engine.Engine;
import java.awt.Desktop;
import java.awt.Dimension;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;
import java.util.prefs.Preferences;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.commons.io.FileUtils;
import com.renlalio.apps.pac.view.ViewListener;
import unnamed.ActionRunner;
import unnamed.ErrorLog2;
import unnamed.Gadget;
import unnamed.GadgetFactory;
import unnamed.GadgetTransferHandler;
import unnamed.PageTree;
import unnamed.ResolutionPanel;

public class HTMLEditorContent extends JideSplitPane implements ViewListener
{
    /**
     * Model source for HMI groups and pages; addEditorTab and movePageToGroup create pages through
     * it.
     */
    private HMIDataManager                        hmiDataManager   = null;
    private JideTabbedPane                        groupTabs;
    GadgetTransferHandler                         gadgetController = null;
    ResolutionPanel                               previewHeader    = null;
    private boolean                               previewing       = false;
    private boolean                               autoResize       = true;
    /**
     * Usage counter per tag: a tag is present only while its count is at least one, kept by the
     * increment and decrement methods below.
     */
    protected HashMap<String, Integer>            pageIndexMap     = null;
    PageTree                                      gadgetTree       = null;
    /**
     * Every choice setter below calls saveState on this store right after changing its value, so
     * choices persist immediately.
     */
    private LayoutPreferences                     favoritesStore;
    /**
     * Backs getRememberChoice and setRememberChoice.
     */
    private boolean                               loadingFlag      = false;
    private boolean                               rememberLadderToWidgetChoice = false;
    private HashMap<String, String>               instructionChoices = new HashMap<String, String >();
    private HashMap<String, String>               resolutionValues = new HashMap<String, String>();
    /**
     * Maps a (group index, page index) pair to its EditorPage; kept in step with the tab panes by
     * addEditorTab's do and undo actions.
     */
    private PageMap                               pageMap          = null;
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
    private Engine                                engine             = null;
    public static String                          homePageName       = "Home Page";
    public static String                          eventLogPageName   = "Event Log Page";
    public static String                          criticalErrorLogPageTabName = "Critical Error Log Page";
    public static String                          nonCriticalErrorLogPageTabName = "NonCritical Error Log Page";
    public static String                          hardwareCategory   = "Hardware";
    /**
     * Static and shared by every instance: preset name to a "W x H" string. initCustomResolution
     * clears it, puts "Custom Resolution" first, then the device presets, so in this LinkedHashMap
     * the custom entry always comes first in iteration order.
     */
    private static LinkedHashMap<String, String>  resolutionMap      = new LinkedHashMap<String, String>();
    public static String                          desktopCategory    = "Desktop";
    /**
     * Holds the current preview type, a key of resolutionMap or the desktop category, and not only
     * the custom-resolution label.
     */
    private String                                customResolutionName = "Custom Resolution";
    private static HashMap<String, Integer>       cpuPageLimitMap    = new HashMap<String, Integer>();

    /**
     * Raw Comparator that swaps its arguments before calling compareGD, giving the reverse of that
     * order; the casts throw ClassCastException if anything but GadgetData is compared.
     */
    private class ReverseGadgetComparator implements Comparator
    {
        public int compareReversed(GadgetData gadget1, GadgetData gadget2)
        {
            return compareGD(gadget2, gadget1);
        }

        @Override
        public int compare(Object arg0, Object arg1)
        {
            return compareReversed((GadgetData) arg0, (GadgetData) arg1);
        }
    };

    /**
     * Keeps favorites in a preference node as one string with ";" after each entry, e.g. "a;b;".
     * Reading it back splits on ";", and String.split drops trailing empty strings, so that
     * example yields ["a","b"]. An absent key reads as "", which splits to a single empty string.
     */
    private class FavoritesStore
    {
        private String      favoritesKey  = "user_favs_pref";
        private String      prefNodePath;

        private Preferences preferences;

        public FavoritesStore()
        {
            try
            {
                prefNodePath = "com.renlalio.apps.pac.desktop.htmleditor.gadgetpane";
                preferences = PreferenceNodes.getNode(prefNodePath);
                restoreState();
                String[] favs = preferences.get(favoritesKey, "").split(";");
                setFavorites(favs);
            }
            catch (SecurityException e)
            {
                restoreState();
            }
        }

        public void saveState()
        {
            Preferences prefs = PreferenceNodes.getNode(prefNodePath);
            StringBuffer buff = new StringBuffer();
            for (String url : getFavorites())
            {
                buff.append(url + ";");
            }
            prefs.put(favoritesKey, buff.toString());
        }

        public void restoreState()
        {
            String[] favs = preferences.get(favoritesKey, "").split(";");
            setFavorites(favs);
        }
    }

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
        return favoritesStore.showObjectIds();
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
        return favoritesStore.showTreeView();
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
        cpuPageLimitMap.put("P2-722", 16);
        cpuPageLimitMap.put("P2-622", 8);
        cpuPageLimitMap.put("P3-622", 12);
        cpuPageLimitMap.put("P1-622", 4);
        cpuPageLimitMap.put("P1-1011", 4);
        cpuPageLimitMap.put("P1-1022", 8);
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
}
