/*
 * Runs a tab pane of data-view panels whose panels vector is kept index-aligned with the tabs, so
 * tab i and element i are the same panel. Tag manager events and the class-wide forceable property
 * keep a special editable tab titled Forceable Tags at index 0. That tab is created, filled and
 * removed through Runnable tasks queued with SwingUtilities.invokeLater. Each panel's table model
 * reports to tableChanged, which removes owner tags built on changed or deleted tags. Monitoring
 * is switched by startSelected, which stops every panel and then starts the selected one.
 */
package com.renlalio.apps.pac.desktop.dataview2panel;

import com.renlalio.apps.pac.desktop.DraggableTabbedPane;
import com.renlalio.apps.pac.desktop.dataview2panel.table.DataViewRow;
import com.renlalio.apps.pac.desktop.dataview2panel.table.DataViewTable4;
import com.renlalio.apps.pac.desktop.dataview2panel.table.VisibleTagMonitor;
import com.renlalio.apps.pac.ui.LoginManager;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectEventListener;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.util.TagEvent;
import com.renlalio.apps.ui.DontShowAgainPanel;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.security.AdcAllowedModes;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcTag;
import com.jidesoft.grid.CompoundTableModelEvent;
import com.jidesoft.plaf.JideTabbedPaneUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import unnamed.ChangeEvents;
import unnamed.ConnectionState;
import unnamed.LegacyErrorLogger;
import unnamed.ResourceLoader;
import unnamed.TagChartPane;
import unnamed.TagDictionary;
import unnamed.TagManager2;

public class DataViewTabs extends DraggableTabbedPane<DataViewScrollPane>
        implements VisibleTagMonitor.ListenerHolder, TableModelListener {

    /**
     * Panels in tab order. The add and remove paths in this class update this vector alongside the
     * tab pane, because getPanelAt, getSelectedPanel and searchForTag turn tab indexes straight
     * into vector indexes.
     */
    private Vector<DataViewScrollPane> panels = new Vector<>();

    /**
     * Chart pane that new panels are built with; tableChanged removes tags from it, closeOwner
     * pans it and refreshOwner clears its chart.
     */
    private TagChartPane owner;

    /**
     * checkLock guards ensureInitialized and addLock guards addTabWithRows; neither is held while
     * the queued tab tasks later run on the event thread.
     */
    private Object checkLock = new Object();
    private Object addLock = new Object();

    /**
     * Cleared once the user ticks the don't-show-again box, after which closeSelectedTab closes
     * tabs without asking for the rest of this object's life.
     */
    private boolean confirmDelete = true;

    /**
     * Refresh timer passed in through setRefreshTimer and handed to every panel constructed after
     * that.
     */
    private Timer timer;

    /**
     * Tag manager listener: onSaved does nothing, onClosed may put a forceable tag on the
     * forceable tab, and onOpened may drop that tab.
     */
    private ProjectEventListener tagEventListener = new ProjectEventListener() {
        @Override
        public void onSaved(TagEvent tge) { }

        @Override
        public void onClosed(TagEvent tge) {
            AdcTag tag = tge.getTag();

            // isForceable returns a Boolean, so it is null-checked before being unboxed.
            if (tag.isForceable() != null && tag.isForceable()) {

                DataViewScrollPane scrollPanel = getPanelAt(0);

                // The tag is queued when there is no panel yet, when element 0 is an ordinary tab,
                // or when the forceable tab lacks the tag; addTags creates the forceable tab first
                // if needed.
                if (scrollPanel == null
                        || scrollPanel.isEditable() == false
                        || scrollPanel.getTable().getTags().contains(tag) == false) {

                    Vector<AdcAbstractTag> tags = new Vector<AdcAbstractTag>();
                    tags.add(tag);
                    addTags(tags, false);
                }
            }
        }

        @Override
        public void onOpened(TagEvent tge) {
            //If there are no more forceable tags, remove the forcetab
            if (TagManager2.getInstance().countForceable() == 0) {
                clearForceableTabLater();
            }
        }
    };

    /**
     * Registered class-wide for the forceable property of AdcTag. The event source is the tag and
     * the new value its forceable flag; events are ignored while no project is open or when the
     * new value is null.
     */
    private PropertyChangeListener tagChangeListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent prope) {
            if (ProjectManager.getCurrentProject() != null) {
                AdcAbstractTag tag = (AdcAbstractTag) prope.getSource();
                DataViewScrollPane scrollPanel = getPanelAt(0);
                Boolean forceableStatus = (Boolean) prope.getNewValue();
                if (forceableStatus != null) {

                    // Becoming forceable adds the tag to the forceable tab, creating that tab if
                    // needed.
                    if (forceableStatus.booleanValue()) {
                        Vector<AdcAbstractTag> tags = new Vector<AdcAbstractTag>();
                        tags.add(tag);
                        addTags(tags, false);

                    } else {
                        // Losing forceability matters only when the forceable tab exists. With no
                        // forceable tags left the whole tab is dropped; otherwise just this tag is
                        // removed from it. Both happen later on the event thread.
                        if (scrollPanel != null && scrollPanel.isEditable()) {

                            int count = TagManager2.getInstance().getForceableTags().size();
                            if (count == 0) {
                                clearForceableTabLater();
                            } else {
                                applyTagLater(tag);
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Sets up tab editing and close buttons and makes DeleteDataViewAction the close action.
     * Registers listeners for connection state, selection, popup clicks, tag changes and row
     * edits; no tab is added here.
     */
    protected DataViewTabs(TagChartPane owner) {
        this.owner = owner;

        setMinimumSize(new Dimension(10, 10));
        setTabEditingAllowed(true);
        setShowCloseButton(true);
        setShowCloseButtonOnTab(true);
        setBoldActiveTab(true);
        setCloseAction(DeleteDataViewAction.getInstance());

        setRightClickSelect(true);

        setShowCloseButtonOnSelectedTab(true);
        updateToolTip();

        // Going online or offline repaints the visible panel and updates the tooltip and status
        // text.
        ConnectionState.AddPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent arg0) {
                DataViewScrollPane scrollPanel = getSelectedPanel();

                if (scrollPanel != null) {
                    scrollPanel.repaint();
                }

                updateToolTip();
            }
        });

        // On each selection change, monitoring moves to the new tab if canMonitor allows it, and
        // title editing is off while the forceable tab is selected. canMonitor can show an error
        // dialog, so a tab switch may pop one up.
        addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent ce) {
                if (getSelectedIndex() == -1 || panels.size() <= 0) {
                    return;
                }
                if (canMonitor()) {
                    startSelected();
                }
                if (getSelectedPanel().isEditable()) {
                    setTabEditingAllowed(false);
                } else {
                    setTabEditingAllowed(true);
                }
            }
        });

        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent me) {
                // Pressed and released both run the same check, because which of the two is the
                // popup trigger depends on the platform.
                mouseReleased(me);
            }

            public void mouseReleased(MouseEvent me) {
                if (isVisible() == true) {
                    if (me.isPopupTrigger()) {
                        JPopupMenu contextMenu = new JPopupMenu();
                        // Add is always offered and Rename only for ordinary tabs. Delete is
                        // offered only when the selected tab is not first and the menu does not
                        // already hold two items.
                        contextMenu.add(AddDataViewAction.getInstance());

                        if (getSelectedPanel().isEditable() == false) {
                            contextMenu.add(RenameDataViewAction.getInstance());
                        }

                        if (getSelectedIndex() != 0) {
                            if (contextMenu.getComponentCount() != 2) {
                                contextMenu.add(DeleteDataViewAction.getInstance());
                            }
                        }

                        contextMenu.addSeparator();
                        contextMenu.add(DataViewOptionsAction.getInstance());

                        if (getSelectedComponent() != null) {
                            contextMenu.show(getSelectedComponent(), me.getX(), me.getY() - 24);
                        }
                    }

                    updateToolTip();
                }
            }
        });

        // forceable changes on any AdcTag go to tagChangeListener, and every change of the tag
        // manager's tags list goes to onTagsChanged.
        AdcTag.classAddPropertyChangeListener("forceable", tagChangeListener);
        TagManager2.getInstance().addPropertyChangeListener("tags", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent prope) {
                onTagsChanged();
            }
        });

        TagManager2.getInstance().addTagListener(tagEventListener);

        // A row edit event carries an array of tag, data type, forced flag and forced value, which
        // goes to the selected panel's submitTagType just as applyRowEdit does.
        ChangeEvents.addListener(DataViewRow.class, "prop.row.edited", ev -> getSelectedPanel()
                .submitTagType((AdcAbstractTag) ((Object[]) ev.getNewValue())[0],
                        (AdcDataType) ((Object[]) ev.getNewValue())[1],
                        (Boolean) ((Object[]) ev.getNewValue())[2],
                        (Boolean) ((Object[]) ev.getNewValue())[3]));

    }

    /**
     * Together with canMoveTab, keeps the forceable tab at index 0: it cannot be dragged while
     * selected, and no other tab may be dropped at index 0 while it is there.
     */
    @Override
    public Boolean isTabDraggable() {
        boolean dragOk = true;

        if (getSelectedPanel().isEditable()) {
            dragOk = false;
        }
        return dragOk;
    }

    @Override
    public Boolean canMoveTab(int newIndex) {
        Boolean canMove = true;

        if (newIndex == 0) {
            if (getPanelAt(0).isEditable()) {
                canMove = false;
            }
        }

        return canMove;
    }

    /**
     * Returns the live vector, not a copy.
     */
    @Override
    public Vector<DataViewScrollPane> getTabList() {
        return panels;
    }

    /**
     * These delegates act on the selected panel only and need a tab to be selected, because
     * getSelectedPanel returns null when none is.
     */
    protected void clearCurrent() {
        getSelectedPanel().submitTagChanges();
    }

    protected void applyRowEdit(AdcAbstractTag tag, AdcDataType type, Boolean forced, Boolean forcedValue) {
        getSelectedPanel().submitTagType(tag, type, forced, forcedValue);
    }

    protected void selectAll() {
        getSelectedPanel().selectAll();
    }

    protected void refreshCurrent() {
        getSelectedPanel().stopEditing();
    }

    /**
     * ForceTagUpdater runs on its own thread, so the rows of every panel are sorted without
     * waiting for it to finish.
     */
    protected void runAll() {
        (new Thread(new ForceTagUpdater())).start();

        panels.forEach(p -> p.sortRows());
    }

    protected void stopCurrent() {
        getSelectedPanel().reload();
    }

    protected void reloadCurrent() {
        getSelectedPanel().submitScalarTags();
    }

    protected void closeOwner() {
        owner.panRight();
    }

    /**
     * Returns an empty result for a null or empty name. Each panel returns maps of tag to matching
     * row numbers, and x follows the panel's position so each result records that tab's title and
     * index. Tags with no rows are skipped.
     */
    protected Vector<DataViewRowInfo> searchForTag(String tagName, Integer rowTypes) {
        Vector<DataViewRowInfo> searchResults = new Vector<DataViewRowInfo>();

        if (tagName == null || "".equals(tagName)) {
            return searchResults;
        }

        int x = 0;
        for (DataViewScrollPane scrollPane : panels) {
            Vector<HashMap<AdcAbstractTag, Vector<Integer>>> search = scrollPane.searchForTag(tagName, rowTypes);

            for (HashMap<AdcAbstractTag, Vector<Integer>> results : search) {

                DataViewRowInfo rowInfo = new DataViewRowInfo();
                Set<AdcAbstractTag> tagSet = results.keySet();

                for (AdcAbstractTag tag : tagSet) {
                    Vector<Integer> rows = results.get(tag);

                    if (rows != null && rows.size() > 0) {
                        rowInfo.setName(getTitleAt(x));
                        rowInfo.setIndex(x);
                        rowInfo.setRows(rows);
                        rowInfo.setTag(tag);

                        searchResults.add(rowInfo);
                    }
                }
            }
            x++;
        }
        return searchResults;
    }

    /**
     * Refuses the tab titled Forceable Tags, which is recognised here by its title rather than its
     * editable flag. Also returns false when the panel at that index is null.
     */
    protected boolean setTagValue(int tabIndex, int rowIndex, AdcAbstractTag tag, String value) {
        boolean tagSet = false;

        if (!"Forceable Tags".equals(getTitleAt(tabIndex))) {
            DataViewScrollPane scrollPanel = getPanelList().get(tabIndex);
            if (scrollPanel != null) {
                tagSet = scrollPanel.setTagValue(rowIndex, tag, value);
            }
        }

        return tagSet;
    }

    /**
     * Selects the tab first, then the row inside its panel; tabIndex must be a valid tab index.
     */
    public void selectRowAt(int tabIndex, Integer rowIndex) {
        setSelectedIndex(tabIndex);
        DataViewScrollPane scrollPanel = getPanelList().get(tabIndex);
        scrollPanel.selectRow(rowIndex);
    }

    public void refreshAll() {
        for (DataViewScrollPane panel : panels) {
            panel.refresh();
        }
    }

    //Tabs before startIndex get no close button, so the forceable tab at element 0 stays open
    @Override
    protected void onTabMoved() {
        int count = getTabCount();
        int startIndex;

        // Worked cases: one tab gives startIndex 1, so it cannot be closed. Two or more tabs with
        // no forceable tab give 0, so all are closable. The forceable tab plus two or more others
        // gives 1. The forceable tab plus one other, or no tabs at all, gives 2, so neither of the
        // two can be closed.
        if (count == 1) {
            startIndex = 1;
        } else if (count > 0 && !getPanelAt(0).isEditable()) {
            startIndex = 0;
        } else if (count > 2) {
            startIndex = 1;
        } else {
            startIndex = 2;
        }

        for (int x = 0; x < count; x++) {
            setTabClosableAt(x, x < startIndex ? false : true);
        }
    }

    /**
     * addTab also ends up here, so every panel's table model gets this object as a listener; any
     * component added must be a DataViewScrollPane.
     */
    @Override
    public void insertTab(String tabName, Icon icon, Component component, String tabToolTip, int index) {
        DataViewScrollPane scrollPane = (DataViewScrollPane) component;

        scrollPane.getTable().getModel().addTableModelListener(this);

        super.insertTab(tabName, icon, component, tabToolTip, index);
    }

    /**
     * Each removal, including remove calls from removeAllTabs and closeSelectedTab, cleans up the
     * panel and detaches its model listener. Callers still drop the panel from the vector
     * themselves.
     */
    @Override
    public void removeTabAt(int index) {
        DataViewScrollPane scrollPane = (DataViewScrollPane) getComponentAt(index);

        scrollPane.cleanUp();
        scrollPane.getTable().getModel().removeTableModelListener(this);

        super.removeTabAt(index);
    }

    /**
     * Unwraps a CompoundTableModelEvent to the event it wraps, and acts only on the data view
     * table's own change event.
     */
    @Override
    public void tableChanged(TableModelEvent tme) {
        DataViewTable4.TableChangeEvent tce = null;

        if (tme instanceof DataViewTable4.TableChangeEvent) {
            tce = (DataViewTable4.TableChangeEvent) tme;
        } else if (tme instanceof CompoundTableModelEvent) {
            CompoundTableModelEvent ctme = (CompoundTableModelEvent) tme;
            tme = ctme.getOriginalEvent();

            if (tme instanceof DataViewTable4.TableChangeEvent) {
                tce = (DataViewTable4.TableChangeEvent) tme;
            }
        }

        if (tce != null) {
            List<AdcAbstractTag> tags = tce.getTagList();

            // On delete or update, every owner tag whose contained non-constant tags include one
            // with the same name is removed from the owner. This reads the current project's
            // dictionary, so it needs an open project.
            if (tce.getType() == TableModelEvent.DELETE || tce.getType() == TableModelEvent.UPDATE) {
                TagDictionary dictionary = ProjectManager.getCurrentProject().getTagnameDictionary();

                tags.stream().map(t -> t.getTagName()).forEach(s -> owner.getTags().forEach(t -> {
                    List<AdcAbstractTag> subTagList = t.getContainingTags(AdcAbstractTag.class, dictionary);

                    // anyMatch stops at the first element that passes the filter, so peek calls
                    // owner.removeTag at most once per owner tag and tag name.
                    boolean tagRemoved = subTagList.stream().filter(t3 -> {
                        return t3 instanceof AdcConstTag == false && t3.getTagName().equals(s);
                    }).peek(t4 -> owner.removeTag(t)).anyMatch(t2 -> true);
                }));

            }
        }

    }

    /**
     * Removes the forceable tab on the event thread, but only if element 0 is still an editable
     * panel when the task runs.
     */
    private class ClearForceableTask implements Runnable {
        public ClearForceableTask() {
        }

        public void run() {
            try {
                DataViewScrollPane forceTab = getPanelAt(0);

                if (forceTab != null) {
                    if (forceTab.isEditable()) {
                        // Cleared before removal. removeTabAt then cleans up the panel and
                        // detaches its listener, and the vector entry goes next so the two stay
                        // aligned; close buttons are recomputed after that.
                        forceTab.setEditable(false);

                        removeTabAt(0);
                        panels.remove(0);

                        onTabMoved();
                    }
                }
            } catch (Exception ex) {
                LegacyErrorLogger.logError(ex);
            }
        }
    }

    private void clearForceableTabLater() {
        SwingUtilities.invokeLater(new ClearForceableTask());
    }

    /**
     * Removes one tag from whatever panel sits at index 0, on the event thread, if any panel
     * exists.
     */
    private class ApplyTagTask implements Runnable {
        private AdcAbstractTag tag;

        public ApplyTagTask(AdcAbstractTag tag) {
            this.tag = tag;
        }

        public void run() {
            try {
                if (getPanelAt(0) != null) {
                    getPanelAt(0).removeTag(tag);
                }
            } catch (Exception ex) {
                LegacyErrorLogger.logError(ex);
            }
        }
    }

    private void applyTagLater(AdcAbstractTag tag) {
        SwingUtilities.invokeLater(new ApplyTagTask(tag));
    }

    /**
     * Adds tags to whatever panel is at index 0. addTags queues this task after the one that
     * creates the forceable tab, so that tab is normally in place. With refresh set, pending
     * changes on that panel are cleared after the add.
     */
    private class SetTagsTask implements Runnable {
        private Vector<AdcAbstractTag> tags;
        private boolean refresh = false;

        public SetTagsTask(Vector<AdcAbstractTag> tags, boolean refresh) {
            this.tags = tags;
            this.refresh = refresh;
        }

        public void run() {
            try {
                if (getPanelAt(0) != null) {

                    getPanelAt(0).addTags(tags);
                    if (refresh) {
                        getPanelAt(0).clearPendingChanges();
                    }
                }
            } catch (Exception ex) {
                LegacyErrorLogger.logError(ex);
            }
        }
    }

    /**
     * Adds a panel on the event thread. Without atEnd the panel is appended as the last tab. With
     * atEnd it goes to index 0, unless an editable tab is already there; in that case the new
     * panel is cleaned up and discarded, so only one forceable tab exists.
     */
    private class AddTabTask implements Runnable {
        private boolean atEnd;
        private DataViewScrollPane panel;
        private String name;

        public AddTabTask(String name, DataViewScrollPane panel, boolean atEnd) {
            this.name = name;
            this.panel = panel;
            this.atEnd = atEnd;
        }

        public void run() {
            try {
                if (!atEnd) {
                    addTab(name, new ImageIcon(), panel, null);
                    panels.add(panel);
                    onTabMoved();
                } else {
                    if (getPanelAt(0) != null && getPanelAt(0).isEditable()) {
                        panel.cleanUp();
                    } else {
                        // The vector entry goes in before insertTab, so element 0 already matches
                        // tab 0 once the tab pane inserts it.
                        panels.add(0, panel);
                        insertTab(name, new ImageIcon(), panel, null, 0);
                        onTabMoved();
                    }
                }

                // Runs in either branch, so monitoring moves to whichever tab is selected after
                // the change.
                startSelected();
            } catch (Exception ex) {
                LegacyErrorLogger.logError(ex);
            }
        }
    }

    /**
     * The editable flag set here is what marks the forceable tab elsewhere; the title is what
     * setTagValue checks. The queued task puts it at index 0.
     */
    protected void addForceableTab() {
        DataViewScrollPane forceablePanel = new DataViewScrollPane(owner, timer);
        forceablePanel.setEditable(true);
        SwingUtilities.invokeLater(new AddTabTask("Forceable Tags", forceablePanel, true));
    }

    //Listens to the tagmanager for forceable tags.
    protected void onTagsChanged() {
        // Runs on any change of the tag manager's tags list. With refresh true, SetTagsTask clears
        // pending changes on the forceable tab after adding.
        Vector<AdcAbstractTag> forceableTags = TagManager2.getInstance().getForceableTags();
        if (forceableTags.size() > 0) {
            addTags(forceableTags, true);
        }
    }

    //Add Tag/s to the forceable Tab, if it isn't made yet, create it.
    private void addTags(Vector<AdcAbstractTag> forceableTags, boolean refresh) {
        // invokeLater runs tasks in the order queued, so the AddTabTask from addForceableTab runs
        // before the SetTagsTask below. If two calls both queue a new tab before either runs, the
        // second AddTabTask finds the editable tab and discards its panel.
        if (getPanelAt(0) == null || getPanelAt(0).isEditable() == false) {
            addForceableTab();
        }

        SwingUtilities.invokeLater(new SetTagsTask(forceableTags, refresh));
    }

    protected void addTabWithRows(String name, Vector<DataViewRow> rows) {
        DataViewScrollPane panel;
        // Serialises tab construction between threads; the tab itself is added later by the queued
        // task, outside the lock.
        synchronized (addLock) {
            // A null name gets the next numbered title. The project is marked dirty only when more
            // than one tab already exists, so the automatic first tab from ensureInitialized on an
            // empty pane leaves it clean.
            if (name == null) {
                name = nextDataViewTitle();
                if (getTabCount() > 1) {
                    markProjectDirty();
                }
            }

            panel = new DataViewScrollPane(owner, timer);
            if (rows != null) {
                panel.setRows2(rows);
            }

            updateToolTip();

            SwingUtilities.invokeLater(new AddTabTask(name, panel, false));
        }
    }

    /**
     * Like addTabWithRows, but fills the panel with tags, uses the given name as is and takes no
     * lock.
     */
    protected void addTabWithTags(String name, Vector<AdcAbstractTag> tags) {
        DataViewScrollPane panel;

        panel = new DataViewScrollPane(owner, timer);
        if (tags != null && tags.size() > 0) {
            panel.addTags(tags);
        }
        updateToolTip();
        SwingUtilities.invokeLater(new AddTabTask(name, panel, false));
    }

    /**
     * Finds the first tab whose title equals tabName exactly and passes the tags to that panel's
     * removeTags; nothing happens when no title matches.
     */
    protected void addTagsToTab(String tabName, Vector<AdcAbstractTag> tags) {
        int index = -1;

        for (int tabIndex = 0; tabIndex < getTabCount(); tabIndex++) {
            if (getTitleAt(tabIndex).equals(tabName)) {
                index = tabIndex;
                break;
            }
        }
        if (index != -1) {
            getPanelAt(index).removeTags(tags);
        }
    }

    /**
     * tabCount is read once because each pass removes tab 0 and shrinks the count; remove(0)
     * reaches removeTabAt, which cleans up the panel.
     */
    protected void removeAllTabs() {
        int tabCount = getTabCount();

        for (int x = 0; x < tabCount; x++) {
            DataViewScrollPane panel = getPanelAt(0);
            if (panel != null) {
                panels.remove(panel);
                remove(0);
            }
        }
    }

    protected void closeSelectedTab() {
        int choice = JOptionPane.OK_OPTION;

        // The checkbox answer is stored right away, even when the user cancels.
        if (confirmDelete) {
            DontShowAgainPanel dontShow = new DontShowAgainPanel(ResourceLoader.getString("apps/uilabels/AdcViewSpace", "CONFIRM_DV_TAB_DELETE"));

            choice = JOptionPane.showConfirmDialog(UiUtils.mainFrame(), dontShow, ResourceLoader.getString("apps/uilabels/AdcViewSpace", "DELETE_DV_TAB"), JOptionPane.OK_CANCEL_OPTION);

            confirmDelete = !dontShow.isDontShowChecked();
        }

        // stop and cleanUp run before the tab goes. Then the project is marked dirty, close
        // buttons are recomputed and monitoring moves to the tab now selected.
        if (choice == JOptionPane.OK_OPTION) {
            DataViewScrollPane scrollPane = getPanelAt(getSelectedIndex());
            scrollPane.stop();
            scrollPane.cleanUp();

            panels.remove(scrollPane);
            remove(getSelectedComponent());

            markProjectDirty();

            onTabMoved();
            startSelected();
        }

        // Runs whether or not the tab was closed, and needs a tab to remain selected.
        getSelectedPanel().requestFocus();
    }

    protected void editSelectedTabTitle() {
        ((JideTabbedPaneUI) getUI()).editTabAt(getSelectedIndex());
    }

    private void setStatusMessage(String mainMessage, String popupMessage) {
        for (DataViewScrollPane panel : panels) {
            panel.setMessage(mainMessage);
        }
    }

    /**
     * Stops the monitoring of every tab.
     */
    protected void stopAllTabs() {
        for (DataViewScrollPane panel : panels) {
            panel.stop();
        }
    }

    /**
     * Acts only when the user may monitor and a panel exists. Stopping every panel first leaves
     * the selected one as the only panel started here.
     */
    protected void startSelected() {
        if (LoginManager.getInstance().canMonitor() && panels.size() > 0) {
            DataViewScrollPane scrollPane = getPanelAt(getSelectedIndex());

            stopAllTabs();
            scrollPane.start();
            scrollPane.requestFocus();
        }
    }

    /**
     * Drops the forceable tab later when the tag manager reports no forceable tags.
     */
    protected void checkForceableTabs() {
        int count = TagManager2.getInstance().getForceableTags().size();
        if (count == 0) {
            clearForceableTabLater();
        }
    }

    private void markProjectDirty() {
        ProjectManager.getCurrentProject().setDirty(true);
    }

    /**
     * Scans titles that contain Data View with text after it and keeps the highest number found
     * there. Example: Data View 1, Data View 3 and Data View x give max 3, so the result is Data
     * View 4; with no such titles the result is Data View 1.
     */
    protected String nextDataViewTitle() {
        String root = "Data View";
        int max = 0;
        int tabCount = getTabCount();

        for (int i = 0; i < tabCount; i++) {
            String tabTitle = getTitleAt(i);
            int rootPos = tabTitle.indexOf(root);
            // The root may sit anywhere in the title, so My Data View 2 also counts as 2; a bare
            // Data View is skipped by the length check.
            if (rootPos != -1 && tabTitle.length() > root.length()) {
                String suffix = tabTitle.substring(rootPos + root.length(), tabTitle.length());
                try {
                    int number = Integer.parseInt(suffix.trim());
                    if (number > max) {
                        max = number;
                    }
                } catch (NumberFormatException nfe) {
                    //Titles without a number after the root are ignored
                }
            }
        }

        String nextTitle = root + " " + (max + 1);

        return nextTitle;
    }

    /**
     * Returns null when there are no panels or the index is -1; any other index is looked up
     * directly in the vector.
     */
    private DataViewScrollPane getPanelAt(int index) {
        DataViewScrollPane scrollPane = null;

        if (panels.size() != 0) {
            if (index != -1) {
                scrollPane = panels.get(index);
            }
        }
        return scrollPane;
    }

    /**
     * Maps the selected tab index into the vector, relying on the two staying aligned; returns
     * null when no tab is selected.
     */
    protected DataViewScrollPane getSelectedPanel() {
        DataViewScrollPane scrollPane = null;
        int index = getSelectedIndex();

        if (index != -1) {
            scrollPane = panels.get(index);
        }

        return scrollPane;
    }

    protected List<DataViewScrollPane> getPanelList() {
        return panels;
    }

    /**
     * Reads the selected component from the tab pane itself, not from the vector.
     */
    @Override
    public VisibleTagMonitor.TagRefreshListener getListener() {
        DataViewScrollPane panel = (DataViewScrollPane) getSelectedComponent();
        return (panel != null ? panel.getTable() : null);
    }

    @Override
    public void setRefreshTimer(Timer timer) {
        this.timer = timer;
    }

    protected List<String> getTabTitles() {
        Vector<String> titles = new Vector<String>();

        for (int x = 0; x < getTabCount(); x++) {
            titles.add(getTitleAt(x));
        }

        return titles;
    }

    /**
     * Under checkLock, adds an empty numbered tab when a project is open, no panels exist and the
     * project's last modify time is null. It then refreshes tooltips and returns canMonitor, which
     * may show an error dialog. The new tab lands in panels only once the queued task runs.
     */
    protected boolean ensureInitialized() {
        boolean canMonitor = false;

        synchronized (checkLock) {
            if (ProjectManager.getCurrentProject() != null) {
                if (panels.size() == 0) {
                    if (ProjectManager.getCurrentProject().getLastModifyTime() == null) {
                        addTabWithRows(null, new Vector<DataViewRow>());
                    }
                }
            }
            updateToolTip();
            canMonitor = canMonitor();
        }

        return canMonitor;
    }

    /**
     * Cleans up every panel, clears the owner chart, recomputes close buttons and then removes all
     * tabs.
     */
    protected void disposePanels() {

        for (DataViewScrollPane scrollPane : panels) {
            scrollPane.cleanUp();
        }

        refreshOwner();
        onTabMoved();
        removeAllTabs();
    }

    //Needs an open project and an active link in full mode where monitoring is allowed
    private boolean canMonitor() {
        // Starts true, and each failing check clears it. The error dialog appears only when a link
        // exists and IsMonitorAllowed returns 2, so every call in that state shows it again.
        boolean status = true;

        if (ProjectManager.getCurrentProject() == null) {
            status = false;
        }

        AdcProjectLink activeLink = PlcSessionManager.getActiveCommLink();
        if (activeLink == null) {
            status = false;
        }

        if (activeLink != null) {
            if (activeLink.isFullMode() == false) {
                status = false;
            }
        }

        if (activeLink != null) {
            if (AdcAllowedModes.IsMonitorAllowed() == 2) {
                MessageDialogs.showError(UiUtils.mainFrame(), ResourceLoader.getString("apps/uilabels/AdcActions", "MONITOR_NOT_ALLOWED_ERR"), ResourceLoader.getString("apps/uilabels/AdcActions", "ERROR"));
                status = false;
            }
        }

        return status;
    }

    /**
     * Checks in order for no project, being offline, being logged in without monitor permission,
     * and needing a login while logged out. The first match sets the pane's tooltip and the
     * message on every panel; otherwise the tooltip is Data View and the messages are cleared.
     */
    private void updateToolTip() {
        boolean projectOpen = ProjectManager.getCurrentProject() != null;

        if (projectOpen == false) {
            setToolTipText("You must have a project open to view this panel.");
            setStatusMessage("You must have a project open to view this panel.", "");
        } else if (ConnectionState.isOnline() == false) {
            setToolTipText("You must be online to monitor values.");
            setStatusMessage("You must be online to monitor values.", "");
        } else if (LoginManager.getInstance().isLoggedIn() && LoginManager.getInstance().canMonitor() == false) {
            setToolTipText("You must have permissions to monitor values.");
            setStatusMessage("You must have permissions to monitor values.", "<html>Send Edits is disabled due to active security<br>Please enter a valid login to activate</html>");
        } else if (LoginManager.getInstance().isLoggedIn() == false && LoginManager.getInstance().requiresLogin()) {
            setToolTipText("You must have permissions to monitor values.");
            setStatusMessage("You must have permissions to monitor values.", "<html>Send Edits is disabled due to active security<br>Please enter a valid login to activate</html>");
        } else {
            setToolTipText("Data View");
            setStatusMessage("", "");
        }
    }

    protected void refreshOwner() {
        if (owner != null) {
            owner.clearChart();
        }
    }

    public void setAllowEdit(Boolean editable) {
        for (DataViewScrollPane panel : panels) {
            panel.setSortEnabled(editable);
        }
    }

    public void setHeaderColor(Color c) {
        for (DataViewScrollPane panel : panels) {
            panel.setGridColor(c);
        }
    }

    public void setRowColor(Color c) {
        for (DataViewScrollPane panel : panels) {
            panel.setSelectionColor(c);
        }
    }

    public void setSelectionColor(Color c) {
        for (DataViewScrollPane panel : panels) {
            panel.setStripeColor(c);
        }
    }
}
