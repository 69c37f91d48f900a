/*
 * Keeps a tab pane of test panels, one per high speed output or AMC module of the current PLC
 * project, and keeps it in step with project, hardware, module, group and run-state events from
 * ViewDispatcher. The static moduleTabs list mirrors the pane's tabs by position, so getTab and
 * indexOfModule turn a list index into a tab index; new panels go into the pane and the list in
 * the same step. Connection, monitor-permission and selection changes go through canMonitor, which
 * decides whether panels are enabled and whether the selected panel is reloaded. Run-state changes
 * start or stop each panel's simulator check and rewrite the title of the hosting view.
 */
package unnamed;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.pac.view.ViewEvents.GroupEvent;
import com.renlalio.apps.pac.view.ViewEvents.GroupMarkerEvent;
import com.renlalio.apps.pac.view.ViewEvents.HardwareEvent;
import com.renlalio.apps.pac.view.ViewEvents.ModuleEvent;
import com.renlalio.apps.pac.view.ViewEvents.ProjectEvent;
import com.renlalio.apps.pac.view.ViewEvents.RunStateEvent;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.comm.data.Location;
import com.renlalio.common.model.plc.AdcHighSpeedIoModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.HsNamedModuleDictionaryIfc;
import com.renlalio.common.model.plc.amc.AdcAmcModule;
import com.renlalio.common.model.plc.hsio.AdcHsOutputModule;
import com.renlalio.common.model.security.AdcAllowedModes;
import com.jidesoft.swing.JideTabbedPane;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Tabbed pane holding one high speed test tab per module.
 */
public class HighSpeedTestTabs extends JideTabbedPane implements ViewListener {

    /**
     * Suffixes for the view title, used by updateWindowTitle: noteTitle while monitoring,
     * stopModeNoteTitle otherwise.
     */
    protected static final String noteTitle =
            ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "NOTE_TITLE");
    protected static final String stopModeNoteTitle =
            ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "NOTE_STOPMODE_TITLE");

    /**
     * Static, so one list is shared by every instance of this pane; clearTabs replaces it with a
     * new Vector instead of clearing it. Its order must match the pane's tab order because getTab
     * indexes it with pane indices.
     */
    private static Vector<ModuleTestPanel> moduleTabs = new Vector<ModuleTestPanel>();
    /**
     * Guards updateMonitorState only; addOrRefreshTab and removeTab synchronize on this pane
     * instead.
     */
    private Object lock = new Object();
    /**
     * Help action bound to the pane's help key and handed to each new panel through applyAction.
     */
    private Action testerAction = HelpManager.helpActionFor("High_Speed_Module_Tester");

    /**
     * Create jide control.
     */
    public HighSpeedTestTabs() {
        super(SwingConstants.TOP);

        HelpManager.installHelpKey(this, testerAction);

        // Tabs can't be renamed from their headers and show no close buttons; DeleteHsTestAction
        // is still registered as the close action.
        setTabEditingAllowed(false);
        setShowCloseButton(false);
        setShowCloseButtonOnTab(false);
        setRightClickSelect(true);
        setCloseAction(DeleteHsTestAction.getInstance());

        // Every event type registered here is routed to viewChanged.
        ViewDispatcher.addListener(ProjectEvent.class, this);
        ViewDispatcher.addListener(HardwareEvent.class, this);
        ViewDispatcher.addListener(GroupMarkerEvent.class, this);
        ViewDispatcher.addListener(GroupEvent.class, this);
        ViewDispatcher.addListener(RunStateEvent.class, this);
        ViewDispatcher.addListener(ModuleEvent.class, this);

        ConnectionState.AddPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                // Ignored while the pane is not showing, so a hidden pane keeps its panels' state
                // until the next change.
                if (isShowing() && "Online".equals(evt.getPropertyName())) {
                    boolean isOnline = (Boolean) evt.getNewValue();
                    if (isOnline) {
                        // Going online enables and refreshes tabs only when the user account loads
                        // and the login manager grants monitoring; going offline always disables
                        // and resets every panel.
                        boolean loginLoaded = com.renlalio.apps.pac.ui.LoginManager.getInstance().ensureUserAccountLoaded();
                        if (com.renlalio.apps.pac.ui.LoginManager.getInstance().canMonitor() && loginLoaded) {
                            setAllTabsEnabled(true);
                            updateMonitorState();
                        }
                    } else {
                        setAllTabsEnabled(false);
                        stopAllTabs();
                    }
                }
            }
        });

        // Unlike the Online listener, an event received while hidden, with the permission false,
        // or when canMonitor fails, disables and resets all panels.
        com.renlalio.apps.pac.ui.LoginManager.getInstance().addPropertyChangeListener(
                "monitorPerm",
                new PropertyChangeListener() {
                    @Override
                    public void propertyChange(PropertyChangeEvent evt) {
                        if (isShowing() && ((Boolean) evt.getNewValue()) && canMonitor()) {
                            setAllTabsEnabled(true);
                            refreshSelectedTab();
                        } else {
                            setAllTabsEnabled(false);
                            stopAllTabs();
                        }
                    }
                });

        this.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent ev) {

                // A change with no selection, such as after the last tab is removed, is ignored.
                if (getSelectedIndex() == -1) {
                    return;
                }

                // process background test only if canMonitor
                if (moduleTabs.size() > 0 && canMonitor()) {
                    // Only the newly selected panel is reloaded; refreshTabAt resets every panel
                    // first.
                    refreshSelectedTab();
                }
            }
        });
    }

    /**
     * Called in viewChanged when a project is opened
     */
    protected void loadModuleTabs() {
        // Builds tabs from the current PLC: high speed IO modules from getHsoModules, plus AMC
        // modules when that feature is on, sorted by module name and added in that order so list
        // and pane positions agree. With no PLC nothing is added, but updateMonitorState still
        // runs.
        AdcPlc project = PlcSessionManager.getCurrentPlc();
        if (project != null) {
            // only output hs modules
            List modules = project.getHsoModules().stream()
                    .filter(module -> module instanceof AdcHighSpeedIoModule)
                    .map(module -> (AdcHighSpeedIoModule) module)
                    .collect(Collectors.toList());
            // only add amc modules if the AMC feature is enabled
            if(FeatureMatrix.Feature.AMC.isEnabled()) {
                // Kept as a raw list so AMC modules can be appended to the high speed IO list; the
                // filter keeps only AdcAmcModule instances.
                List amcModules = project.getAmcModules().stream()
                        .filter(module -> module instanceof AdcAmcModule)
                        .map(module -> module)
                        .collect(Collectors.toList());
                modules.addAll(amcModules);
            }
            if (modules.size() > 0) {
                // Sorts with String.compareTo on getModuleName, which is case sensitive: "Zeta"
                // sorts before "alpha" because 'Z' is 90 and 'a' is 97.
                Collections.sort(modules, new Comparator() {
                    public int compareByName(HsNamedModuleDictionaryIfc a, HsNamedModuleDictionaryIfc b) {
                        return a.getModuleName().compareTo(b.getModuleName());
                    }

                    @Override
                    public int compare(Object o, Object t1) {
                        return compareByName((HsNamedModuleDictionaryIfc) o, (HsNamedModuleDictionaryIfc) t1);
                    }
                });
                // addModuleTab skips any module that already has a panel.
                for(HsNamedModuleDictionaryIfc hsModule : (List<HsNamedModuleDictionaryIfc>) modules) {
                    addModuleTab((AdcModule)hsModule);
                }
            }
        }

        updateMonitorState();
    }

    /**
     * Creates a panel only for a module with no panel yet: AdcHsOutputModule gets an
     * HsoStatusPanel, AdcAmcModule an AmcMonitorView, each titled by module name; other types
     * produce no tab. For a module that already has a panel, refresh true does nothing and refresh
     * false adds that panel's component to the pane again under its module name.
     */
    private synchronized void addOrRefreshTab(AdcModule thisModule, boolean refresh) {
        if (!hasModuleTab(thisModule)) {
            ModuleTestPanel tab = null;
            String title = "";
            // A high speed IO module that is not an AdcHsOutputModule matches neither branch here
            // or below, so it gets no tab.
            if(thisModule instanceof AdcHsOutputModule) {
                AdcHighSpeedIoModule mod = (AdcHighSpeedIoModule)thisModule;
                title = mod.getModuleName();
            }
            else if(thisModule instanceof AdcAmcModule) {
                AdcAmcModule mod = (AdcAmcModule)thisModule;
                title = mod.getModuleName();
            }
            if (thisModule != null) {
                if (thisModule instanceof AdcHsOutputModule) {
                    tab = new HsoStatusPanel((AdcHighSpeedIoModule)thisModule);
                }
                else if(thisModule instanceof AdcAmcModule) {
                    AdcAmcModule mod = (AdcAmcModule)thisModule;
                    tab = new AmcMonitorView(mod);
                }
                // The panel goes into the pane and the list together, keeping their positions
                // aligned.
                if (tab != null) {
                    tab.applyAction(testerAction);
                    addTab(title, tab.getComponent());
                    moduleTabs.add(tab);
                }
            }
        }
        else {
            if(!refresh) {
                ModuleTestPanel tab = getTab(indexOfModule(thisModule));
                addTab(tab.getModuleName(), tab.getComponent());
            }
        }
    }

    /*---------------------------------------------------------------------*
     * INSTANCE METHODS                                                    *
     *---------------------------------------------------------------------*/
    private void addModuleTab(AdcModule thisModule) {
        // addModuleTab and reAddTab differ only in the refresh flag, which matters only when the
        // module already has a panel.
        addOrRefreshTab(thisModule, false);
    }
    private void reAddTab(AdcModule thisModule) {
        addOrRefreshTab(thisModule, true);
    }

    private boolean containsModuleTab(AdcModule thisModule) {
        // Matches by identity (==), so a distinct module object with equal content is not found.
        boolean isFound = false;

        for (ModuleTestPanel tab : moduleTabs) {
            if(tab.getModule() == thisModule) {
                isFound = true;
                break;
            }
        }

        return isFound;
    }

    /**
     * For every panel holding this exact module object, rewrites its pane title, its channel or
     * axis setups and its module key from the PLC's location for that module; a -1 from
     * indexOfModule skips the panel.
     */
    private void refreshTab(AdcModule thisModule) {

        for (ModuleTestPanel tab : moduleTabs) {
            AdcModule tabModule = tab.getModule();
            if(tabModule == thisModule) {
                int selectedIndex = indexOfModule(tabModule);
                if(selectedIndex == -1) {
                    continue;
                }
                String title = "";
                if(thisModule instanceof AdcHsOutputModule) {
                    AdcHighSpeedIoModule mod = (AdcHighSpeedIoModule)thisModule;
                    title = mod.getModuleName();
                    tab.applyChannelSetups(mod.getNamedChannels());
                }
                else if(thisModule instanceof AdcAmcModule) {
                    AdcAmcModule mod = (AdcAmcModule)thisModule;
                    title = mod.getModuleName();
                    tab.applyAxisSetups(mod.getNamedAxes());
                }
                this.setTitleAt(selectedIndex, title);
                // Requires a current PLC, since getCurrentPlc is used without a null check.
                tab.updateModuleKey(PlcSessionManager.getCurrentPlc().getHsModuleLocation((HsNamedModuleDictionaryIfc)thisModule));
            }
        }

    }

    /**
     * Removes from list and pane together; index must be the pane position of this same panel.
     */
    private synchronized void removeTab(ModuleTestPanel tab, int index) {
        moduleTabs.remove(tab);
        removeTabAt(index);
    }

    private void removeModuleTab(AdcModule module) {
        // Only high speed IO and AMC modules can own a tab; null and any other type are ignored.
        if(module == null || (!(module instanceof AdcHighSpeedIoModule) && !(module instanceof AdcAmcModule) )) {
            return;
        }
        int ndx = indexOfModule(module);
        if(ndx >= 0) {
            removeTab(getTab(ndx), ndx);
        }
    }

    protected void confirmDeleteTab() {
        // prompt user to delete module test tab
        if (JOptionPane.showConfirmDialog(UiUtils.mainFrame(), "Do you wish to delete this tab?",
                        "Delete High Speed Testing Tab",
                        JOptionPane.OK_CANCEL_OPTION) == JOptionPane.YES_OPTION ) {
            ModuleTestPanel tab = getTab(getSelectedIndex());
            moduleTabs.remove(tab);
            remove(getSelectedComponent());
        }
    }

    protected void setTabEnabled(int tabIndex, boolean isEnabled) {
        // tabIndex indexes moduleTabs, which is relied on to match the pane's tab order.
        ModuleTestPanel tab = getTab(tabIndex);
        tab.setEnabled(isEnabled);
    }

    private void setAllTabsEnabled(boolean isEnabled) {
        // The size is read once, before the loop.
        int n = moduleTabs.size();

        for (int i = 0; i < n; i++) {
            setTabEnabled(i,isEnabled);
        }
    }

    private void refreshTabAt(int tabIndex) {
        if(getTabs().size() >= tabIndex) {
            // Resets every panel, then reloads the one at tabIndex only if it is enabled, so that
            // panel alone is reloaded after the reset.
            stopAllTabs();
            ModuleTestPanel selectedTab = getTab(tabIndex);
            if(selectedTab.isEnabled()) {
                selectedTab.reload();
            }
        }
    }

    protected void refreshSelectedTab() {
        if (com.renlalio.apps.pac.ui.LoginManager.getInstance().canMonitor() && moduleTabs.size() > 0) {
            if (getSelectedIndex() != -1) {
                refreshTabAt(getSelectedIndex());
            } else if (getTabs().size() >= 0) {
                refreshTabAt(0);
            }
        }
    }

    protected void stopAllTabs() {
        // reset is called on every panel, including ones already stopped.
        for (ModuleTestPanel tab : moduleTabs) {
            tab.reset();
        }
    }

    private ModuleTestPanel getTab(int tabIndex) {
        return HighSpeedTestTabs.moduleTabs.get(tabIndex);
    }

    private int indexOfModule(AdcModule thisModule) {
        // Returns the list position of the first panel whose module is this exact object, or -1;
        // with list and pane aligned this is also the tab index.
        int index = 0;
        int res = -1;
        for (ModuleTestPanel tab : moduleTabs) {
            if(tab.getModule() == thisModule) {
                res = index;
                break;
            }
            index++;
        }

        return res;
    }

    private boolean hasModuleTab(AdcModule thisModule) {
        boolean isFound = false;
        for (ModuleTestPanel tab : moduleTabs) {
            if(tab.getModule() == thisModule) {
                isFound = true;
                break;
            }
        }

        return isFound;
    }

    protected List<ModuleTestPanel> getTabs() {
        // Returns the live static list, not a copy, so changes made through it alter the shared
        // state.
        return HighSpeedTestTabs.moduleTabs;
    }

    protected boolean updateMonitorState() {
        synchronized (lock) {
            // Under lock: if monitoring is possible the selected panel is refreshed and then all
            // panels are enabled; otherwise all are reset and then disabled. Returns the
            // canMonitor result.
            boolean canMonitor = canMonitor();
            if(canMonitor) {
                refreshSelectedTab();
                setAllTabsEnabled(true);
            }
            else {
                stopAllTabs();
                setAllTabsEnabled(false);
            }
            return canMonitor;
        }
    }

    protected void startSelectedTab() {
        // Needs a selected tab: an index of -1 makes the Vector lookup in getTab throw.
        ModuleTestPanel selectedTab = getTab(getSelectedIndex());
        selectedTab.reload();
    }

    private void clearTabs() {
        // Each panel is reset and then reloaded before the pane is emptied and a new empty list
        // takes the static field.
        stopAllTabs();
        for (ModuleTestPanel tab: moduleTabs) {
            tab.reload();
        }
        removeAll();
        moduleTabs = new Vector<ModuleTestPanel>();
        // request a garbage collection of the removed tabs
        System.gc();
    }

    private boolean canMonitor() {
        // Evaluates every condition without stopping early: no open project, no active comm link,
        // or a required login lacking monitor permission each make it false. When IsMonitorAllowed
        // returns 2 an error dialog is shown and the result is false, so every caller, the
        // selection listener included, can raise that dialog.
        boolean result = true;

        if (ProjectManager.getCurrentProject() == null) {
            result = false;
        }
        if(PlcSessionManager.getActiveCommLink() == null) {
            result = false;
        }

        if(com.renlalio.apps.pac.ui.LoginManager.getInstance().requiresLogin() && !com.renlalio.apps.pac.ui.LoginManager.getInstance().canMonitor()) {
            result = false;
        }

        if (AdcAllowedModes.IsMonitorAllowed() == 2) {
            MessageDialogs.showError(UiUtils.mainFrame(),
                    ResourceLoader.getBundleString("apps/uilabels/AdcActions", "MONITOR_NOT_ALLOWED_ERR"),
                    ResourceLoader.getBundleString("apps/uilabels/AdcActions", "ERROR"));
            result = false;
        }

        return result;
    }

    private void updateWindowTitle(boolean isMonitoring) {
        // Does nothing when no HsTestingView instance exists; the note is appended to the view's
        // description only while there are tabs.
        HsTestingView view = (HsTestingView) HsTestingView.getInstance();
        if (view == null) {
            return;
        }
        String title = view.getDescription();
        if (moduleTabs != null && !moduleTabs.isEmpty()) {
            title += " - " + ((isMonitoring) ? noteTitle : stopModeNoteTitle);
        }
        view.setTitle(title);
    }

    private void refreshWindowTitle() {
        // Uses the monitoring title only when online and the CPU state is 1.
        if (ConnectionState.isOnline() && PlcSessionManager.getCpuState() == 1) {
            updateWindowTitle(true);
        } else {
            updateWindowTitle(false);
        }
    }

    private void startAllTabs() {
        // startAllTabs and idleAllTabs turn each panel's simulator check on or off and set the
        // title's note to match.
        for (ModuleTestPanel panel : moduleTabs) {
            panel.startSimulatorCheck();
        }
        updateWindowTitle(true);
    }

    private void idleAllTabs() {
        for (ModuleTestPanel panel : moduleTabs) {
            panel.stopSimulatorCheck();
        }
        updateWindowTitle(false);
    }

    @Override
    public void viewChanged(ViewEvent<?> viewEvent) {

        // Each branch compares this state with the enum of its own event class.
        Enum action = viewEvent.getNewState();

        if(viewEvent instanceof ProjectEvent) {
            if (action == ProjectEvent.ProjectAction.OPENED) {
                // An OPENED event while tabs already exist leaves them as they are.
                if (getTabCount() == 0) {
                    loadModuleTabs();
                }
            }
            else if(action == ProjectEvent.ProjectAction.CLOSED) {
                clearTabs();
            }
            refreshWindowTitle();
        }
        else if(viewEvent instanceof HardwareEvent) {

            HardwareEvent thisEvent = (HardwareEvent)viewEvent;
            AdcModule thisModule = thisEvent.getModule();
            Location location = thisEvent.getLocation();
            Location previousLocation = thisEvent.getPreviousLocation();

            // && binds tighter than ||, so this matches DELETED, or REPLACED with no new location.
            if(action == HardwareEvent.HardwareAction.DELETED ||
                action == HardwareEvent.HardwareAction.REPLACED && location == null) {
                removeModuleTab(thisModule);
            }
            else if(action == HardwareEvent.HardwareAction.EDITED) {
                // An EDITED hardware event refreshes only high speed IO modules.
                if(thisModule instanceof AdcHighSpeedIoModule) {
                    refreshTab(thisModule);
                }
            }
            else if(action == HardwareEvent.HardwareAction.ADDED ||
                action == HardwareEvent.HardwareAction.REPLACED && previousLocation == null) {
                // ADDED, or REPLACED with no previous location: refreshes an existing panel or
                // adds one with the refresh flag set.
                if(thisModule instanceof AdcHighSpeedIoModule) {
                    if(containsModuleTab(thisModule)) {
                        refreshTab(thisModule);
                    }
                    else {
                        reAddTab(thisModule);
                    }
                }
            }
            else if(action == HardwareEvent.HardwareAction.REPLACED) {
                // Reached only for REPLACED with both locations set. The first panel keyed at the
                // previous location takes the module now at the new base and slot. If that module
                // is not a high speed IO module, the panel's tab is removed instead. Its tab is
                // found by component, not list position.
                AdcModule newModule = thisEvent.getGroup().getAdminModule(location.getBase(), location.getSlot());
                for (ModuleTestPanel panel : moduleTabs) {
                    // Locations are compared with equals; panels at other locations are left
                    // unchanged.
                    if(panel.getModuleKey().getLocation().equals(previousLocation)) {
                        if(!(newModule instanceof AdcHighSpeedIoModule)) {
                            removeModuleTab(panel.getModule());
                            break;
                        }
                        AdcHighSpeedIoModule newHsoModule = (AdcHighSpeedIoModule)newModule;
                        panel.setModule(newHsoModule, thisEvent.getLocation());
                        setTitleAt(indexOfComponent(panel.getComponent()), newHsoModule.getModuleName());
                        break;
                    }
                }
            }
            refreshWindowTitle();
        }
        else if(viewEvent instanceof ModuleEvent) {
            AdcModule thisModule = ((ModuleEvent) viewEvent).getModule();
            if(action == ModuleEvent.ModuleChangeType.DELETED) {
                // remove tab
                removeModuleTab(thisModule);
            }
            else if(action == ModuleEvent.ModuleChangeType.EDITED) {
                refreshTab(thisModule);
            }
            else if(action == ModuleEvent.ModuleChangeType.ADDED && thisModule instanceof AdcAmcModule) {
                // Only AMC modules are added from ModuleEvent; high speed IO additions are handled
                // in the HardwareEvent branch above.
                if(containsModuleTab(thisModule)) {
                    refreshTab(thisModule);
                }
                else {
                    reAddTab(thisModule);
                }
            }
            refreshWindowTitle();

        }
        else if(viewEvent instanceof GroupEvent || viewEvent instanceof GroupMarkerEvent) {
            // Any group marker event, or an edited group, refreshes every panel so each re-reads
            // its title, setups and location key.
            if(viewEvent instanceof GroupMarkerEvent || action == GroupEvent.GroupAction.EDITED) {
                for (ModuleTestPanel panel : moduleTabs) {
                    refreshTab(panel.getModule());
                }
            }
        }
        else if(viewEvent instanceof RunStateEvent) {
            // STOPPED starts each panel's simulator check; every other run state stops it.
            switch ((RunStateEvent.RunState)action) {
                case STOPPED:
                    startAllTabs();
                    break;
                default:
                    idleAllTabs();
                    break;
            }
        }

    }

}
