package com.renlalio.apps.pac.desktop.dataview2panel;

import com.renlalio.apps.pac.desktop.DesktopFrame;
import com.renlalio.apps.pac.desktop.StyledToolbar;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents.ProjectEvent;
import com.renlalio.apps.pac.view.ViewEvents.ProjectEvent.ProjectAction;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.ui.ActionButton;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.AbstractMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import unnamed.ChassisOverviewPane;
import unnamed.ResourceLoader;
import unnamed.TagChartPane;

/**
 * The Data View window: the data view tabs of the open project (tag view) or the I/O overview of
 * its chassis (I/O view), beside the graph of the tags sent to it. The toolbar holds the data view
 * actions, which call the methods below.
 */
public class DataViewPanel extends DesktopFrame implements ViewListener {

    private static final String TAG_VIEW = "tags";
    private static final String IO_VIEW = "io";

    private static DataViewPanel instance;

    private final TagChartPane chart = TagChartPane.getInstance();
    private final DataViewTabs tabs = new DataViewTabs(chart);
    private final CardLayout cards = new CardLayout();
    private final JPanel mainArea = new JPanel(cards);
    private final JSplitPane split;
    private final StyledToolbar toolbar = new StyledToolbar("Data View");
    private boolean ioViewShown;
    private boolean dirty;

    public static synchronized DataViewPanel getInstance() {
        if (instance == null) {
            instance = new DataViewPanel();
        }
        return instance;
    }

    /**
     * The action that opens the Data View, for menus and toolbars.
     */
    public static AppAction getDefaultPanel() {
        return DataViewAction.getInstance();
    }

    public static AppAction getAction() {
        return getDefaultPanel();
    }

    private DataViewPanel() {
        super("Data View", getTitle2(), getTitle2());
        setFrameIcon(new ImageIcon(ResourceLoader.loadImageResource("apps/images/dataview/dataview_window.png")));
        setPreferredSize(new Dimension(600, 400));
        mainArea.add(tabs, TAG_VIEW);
        mainArea.add(ChassisOverviewPane.getInstance(), IO_VIEW);
        split = new JSplitPane(AppSettings.getDvLayout(), true, mainArea, chart);
        split.setResizeWeight(0.5);

        toolbar.add(new ActionButton(AddDataViewAction.getInstance()));
        toolbar.add(new ActionButton(SendEditsAction.getInstance()));
        toolbar.add(new ActionButton(SelectAllAction.getInstance()));
        toolbar.add(new ActionButton(GraphTagsAction.getInstance()));
        toolbar.add(new ActionButton(PauseGraphingAction.getInstance()));
        toolbar.add(new ActionButton(ResumeGraphingAction.getInstance()));
        toolbar.add(new ActionButton(FastForwardAction.getInstance()));
        toolbar.add(new ActionButton(GotoCurrentGraphingAction.getInstance()));
        toolbar.add(new ActionButton(SaveGraphAction.getInstance()));
        toolbar.add(new ActionButton(ToggleTagViewAction.getInstance()));
        toolbar.add(new ActionButton(ToggleIoViewAction.getInstance()));
        toolbar.add(new ActionButton(ToggleGraphViewAction.getInstance()));
        toolbar.add(new ActionButton(DataViewOptionsAction.getInstance()));
        toolbar.add(new ActionButton(HelpAction.getInstance()));

        setSelectionColor(AppSettings.getEditStatusColor());
        setForcedColor(AppSettings.getTagDeletedColor());
        setEditedColor(AppSettings.getPropsDifferColor());
        setFilterFlag(AppSettings.getEnhanceDiscretes());
        ViewDispatcher.addListener(ProjectEvent.class, this);
    }

    private static String getTitle2() {
        return ResourceLoader.getString("apps/uilabels/AdcActions", "DATA_VIEW_MI");
    }

    public String getPanelTitle() {
        return getTitle2();
    }

    @Override
    protected void populateContent() {
        if (isVisible()) {
            getContentPane().add(split);
            setMenuBar(toolbar);
            loadIfEmpty();
        }
    }

    @Override
    protected void clearContent() {
        super.clearContent();
        setJMenuBar(null);
    }

    @Override
    public void viewChanged(ViewEvent<?> event) {
        Enum<?> state = event.getNewState();
        if (state == ProjectAction.OPENED) {
            populateContent();
        } else if (state == ProjectAction.CLOSED) {
            prepareForClose();
            clearContent();
        }
    }

    /**
     * Shows the window and brings it to the front.
     */
    public void showPanel() {
        if (getDockingManager() != null) {
            getDockingManager().showFrame(getKey());
        }
        showIfVisible();
    }

    public void bringToFront() {
        showPanel();
    }

    /**
     * Adds a data view tab holding the tags and shows it.
     */
    public void showTagWindow(Vector<AdcAbstractTag> tags, String name) {
        tabs.addTabWithTags(name != null ? name : tabs.nextDataViewTitle(), tags);
        dirty = true;
        showPanel();
    }

    // ----- toolbar actions

    /** Adds an empty data view tab. */
    public void clearTable() {
        tabs.addTabWithRows(null, new Vector<>());
        dirty = true;
    }

    /** Sends the values typed in the current tab to the CPU. */
    public void resetTags() {
        tabs.clearCurrent();
    }

    /** Sends the scalar tags of the current tab to the graph. */
    public void discardEdits() {
        tabs.reloadCurrent();
    }

    /** Saves the graph to a file. */
    public void cancelEdits() {
        com.renlalio.apps.pac.desktop.common.chartfactory.charts.SaveGraphAction.getInstance(chart.getChart()).performAction(null);
    }

    public void selectAll() {
        tabs.selectAll();
    }

    /** Deletes the current tab, once the user confirms. */
    public void deleteSelectedTab() {
        tabs.closeSelectedTab();
        dirty = true;
    }

    /** Lets the user rename the current tab. */
    public void reloadAll() {
        tabs.editSelectedTabTitle();
        dirty = true;
    }

    public void toggleTagView() {
        ioViewShown = false;
        cards.show(mainArea, TAG_VIEW);
    }

    public void toggleIoView() {
        ioViewShown = !ioViewShown;
        if (ioViewShown) {
            ChassisOverviewPane.getInstance().refreshChassis();
        }
        cards.show(mainArea, ioViewShown ? IO_VIEW : TAG_VIEW);
    }

    public void toggleGraphView() {
        chart.setVisible(!chart.isVisible());
        split.resetToPreferredSizes();
    }

    // ----- options

    /** 1 puts the graph beside the tables, 0 below them. */
    public void setSplitOrientation(Integer orientation) {
        split.setOrientation(orientation);
    }

    /** Whether set bits of words are highlighted. */
    public void setFilterFlag(Boolean highlight) {
        tabs.setAllowEdit(highlight);
    }

    /** The border color of edited rows. */
    public void setSelectionColor(Color color) {
        tabs.setHeaderColor(color);
    }

    /** The background of rows whose tag is deleted. */
    public void setForcedColor(Color color) {
        tabs.setRowColor(color);
    }

    /** The background of rows whose tag differs from the CPU. */
    public void setEditedColor(Color color) {
        tabs.setSelectionColor(color);
    }

    // ----- monitoring and edits

    public boolean hasEdits() {
        return tabs.getPanelList().stream().anyMatch(DataViewScrollPane::hasPendingChanges);
    }

    /** Starts monitoring the current tab. */
    public void refreshMonitor() {
        if (tabs.ensureInitialized()) {
            tabs.startSelected();
        }
    }

    public void stopMonitoring() {
        tabs.stopAllTabs();
    }

    public void refreshTable() {
        tabs.refreshAll();
    }

    /** Stops monitoring and drops the tabs of the closing project. */
    public void prepareForClose() {
        tabs.stopAllTabs();
        tabs.disposePanels();
        dirty = false;
    }

    /** Opens the first tab of a project that has none. */
    public void loadIfEmpty() {
        tabs.ensureInitialized();
    }

    // ----- saving and loading

    /** Replaces the tabs with the saved ones, and the graph's legends with the saved legends. */
    public void importData(DataViewDataList data) {
        tabs.removeAllTabs();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                tabs.addTabWithRows(data.getNameList().get(i), data.getDataList().get(i));
            }
            chart.setLegends(data.getLegends());
        }
        dirty = false;
    }

    /** The tabs and graph legends, as saved with the project. */
    public DataViewDataList exportData() {
        DataViewDataList data = new DataViewDataList();
        List<String> titles = tabs.getTabTitles();
        List<DataViewScrollPane> panels = tabs.getPanelList();
        for (int i = 0; i < panels.size(); i++) {
            data.addData(titles.get(i), panels.get(i).getRows2());
        }
        data.addLegends(chart.getLegends());
        return data;
    }

    public DataViewDataList getDataView2Data() {
        return exportData();
    }

    public boolean isDirty() {
        return dirty;
    }

    /** Once the project's save has written the data view: its tabs' edits count as saved. */
    public void clearDirty() {
        dirty = false;
        tabs.getPanelList().forEach(DataViewScrollPane::clearPendingChanges);
    }

    // ----- search

    public List<String> getTabTitles() {
        return tabs.getTabTitles();
    }

    public List<DataViewScrollPane> getTabs() {
        return tabs.getPanelList();
    }

    /** Each tab's title with the tags of its rows (null for empty rows). */
    public List<Map.Entry<String, List<AdcAbstractTag>>> getTabEntries() {
        List<String> titles = tabs.getTabTitles();
        List<DataViewScrollPane> panels = tabs.getPanelList();
        List<Map.Entry<String, List<AdcAbstractTag>>> entries = new Vector<>();
        for (int i = 0; i < panels.size(); i++) {
            List<AdcAbstractTag> tags = panels.get(i).getRows2().stream()
                    .map(row -> row != null ? row.getTag() : null)
                    .collect(Collectors.toList());
            entries.add(new AbstractMap.SimpleEntry<>(titles.get(i), tags));
        }
        return entries;
    }

    public Vector<DataViewRowInfo> searchForTag(String tagName, Integer rowTypes) {
        return tabs.searchForTag(tagName, rowTypes);
    }

    public Vector<DataViewRowInfo> searchTagsByName(String tagName) {
        return tabs.searchForTag(tagName, null);
    }

    /** Shows the tab and selects the row. */
    public void setSelectedTab(int tabIndex, int rowIndex) {
        showPanel();
        tabs.selectRowAt(tabIndex, rowIndex);
    }

    /** Puts another tag (with the value text) in a row, as a replace does. */
    public boolean updateTagValue(int tabIndex, int rowIndex, AdcAbstractTag tag, String value) {
        boolean set = tabs.setTagValue(tabIndex, rowIndex, tag, value);
        dirty |= set;
        return set;
    }
}
