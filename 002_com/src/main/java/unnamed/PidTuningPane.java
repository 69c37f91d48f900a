/*
 * Holds tuning tabs, each an AutoTunePanel for one PID instruction, up to five at a time. The tabs
 * vector is kept index for index with the visible tabs, and lookups by PID turn a vector index
 * into a tab index. Events on PID properties, connection state, monitor permission and project
 * open or close all end in enabling, disabling, subscribing or unsubscribing the panels' tags.
 * Tags stay subscribed only while canMonitor passes. The selector passed to the constructor is
 * used by these listeners, so it must not be null.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.DraggableTabbedPane;
import com.renlalio.apps.pac.ui.LoginManager;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.pac.view.ViewEvents.ProjectEvent;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.ui.DontShowAgainPanel;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.instruction.AdcInst_PID;
import com.renlalio.common.model.security.AdcAllowedModes;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JOptionPane;

public class PidTuningPane extends DraggableTabbedPane<AutoTunePanel> implements ViewListener {

    /**
     * Checked against getTabCount in openPidTab.
     */
    private static int maxTabs = 5;
    /**
     * Every add appends to both this vector and the tab pane, and every removal drops from both,
     * so position i here is tab i.
     */
    private Vector<AutoTunePanel> tabs = new Vector<>();
    private Action tuneAction = HelpManager.helpActionFor("TUNE_PID");
    private PidSelectorPanel selectorPanel = null;


    /**
     * Once the user ticks "don't show again" this becomes false, and later closes skip the dialog
     * for the life of this pane.
     */
    private boolean confirmDeleteTab = true;

    // listen to PID property changes, used to refresh tags and tabs when PIDs added, deleted, edited

    PropertyChangeListener pidListener = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
            final String propName = propertyChangeEvent.getPropertyName();
            AdcInst_PID pid = (AdcInst_PID) propertyChangeEvent.getSource();
            // A PID going out of use or becoming invalid always refreshes the selector; when the
            // new value is false its tab, if open, is also closed.
            if ("inUse".equals(propName) || "isValid".equals(propName)) {
                selectorPanel.reloadPids();
                if (!(boolean) propertyChangeEvent.getNewValue()) {
                    // Gives -1 when no tab shows this PID; tabAt turns that into null, so nothing
                    // is removed.
                    int index = indexOfPid(pid);
                    AutoTunePanel ap = tabAt(index);
                    if (ap != null) {
                        // Unsubscribing before removal stops the closed panel's tag subscriptions.
                        ap.unsubscribeTags();
                        tabs.remove(ap);
                        removeTabAt(index);
                    }
                }
            } else if (pid.getIsValid() && "loopNameUpdated".equals(propName)) {
                int index = indexOfPid(pid);
                if (index != -1) {
                    setTitleAt(index, (String) propertyChangeEvent.getNewValue());
                }
                selectorPanel.reloadPids();
            } else if (pid.getIsValid() && "isEnabled".equals(propName)) {
                boolean newValue = (boolean) propertyChangeEvent.getNewValue();
                int index = indexOfPid(pid);
                AutoTunePanel ap = tabAt(index);
                if (ap != null) {
                    ap.setEnabled(newValue);
                    if (newValue) {
                        ap.subscribeTags();
                    } else {
                        ap.unsubscribeTags();
                    }
                }
            } else {
                if (pid.getIsValid()) {
                    AdcInst_PID ps = (AdcInst_PID) propertyChangeEvent.getSource();
                    if ("cascadeUpdated".equals(propName)) {
                        // Matched by identity, so only panels holding this same instruction object
                        // are updated.
                        for (AutoTunePanel ap : tabs) {
                            if (ap.getPid() == ps) {
                                ap.updateCascadeVisibility(ps);
                            }
                        }
                    } else if (!"inUse".equals(propName)) {
                        // Any other property name is forwarded to the open tab for this PID
                        // together with the instruction.
                        int index = indexOfPid(pid);
                        AutoTunePanel ap = tabAt(index);
                        if (ap != null) {
                            ap.onSettingChanged(propName, ps);
                        }
                    }
                }
            }
        }
    };

    public PidTuningPane(PidSelectorPanel selector){
        HelpManager.installHelpKey(this, tuneAction);
        setTabEditingAllowed(false);   // users cannot edit titles
        setShowCloseButton(true);   // set close X at top-right of tab panel
        setShowCloseButtonOnTab(true);   // show close X on tabs
        setShowCloseButtonOnSelectedTab(true);   // show close X on selected tab
        setRightClickSelect(true);  // allow right-click tab selection
        setCloseAction(DeletePidAction.getInstance());
        this.selectorPanel = selector;
        ViewDispatcher.addListener(ProjectEvent.class, this);
        // Going online re-enables tabs only when the user account is loaded and monitoring is
        // permitted. Going offline still runs refreshEnableState, which stops every tab and then
        // re-checks canMonitor.
        ConnectionState.AddPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                if("Online".equals(evt.getPropertyName())){
                    if ((boolean)evt.getNewValue()) {
                        // Evaluated before canMonitor, so loading the account happens even if
                        // monitoring then turns out not to be allowed.
                        final boolean isIdleUserLoaded = LoginManager.getInstance().ensureUserAccountLoaded();
                        if(LoginManager.getInstance().canMonitor() && isIdleUserLoaded){
                            setAllEnabled(true);
                            refreshEnableState();
                        }
                    } else {
                        setAllEnabled(true);
                        refreshEnableState();
                    }
                }
            }
        });
        ChangeEvents.addListener(AdcInst_PID.class, pidListener);

        // Granting monitor permission resumes enabled tabs only if canMonitor also passes; any
        // other change disables and stops all tabs.
        LoginManager.getInstance().addPropertyChangeListener("monitorPerm", new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                if ((boolean) evt.getNewValue() && canMonitor()) {
                    setAllEnabled(true);
                    resumeEnabledTabs();
                } else {
                    setAllEnabled(false);
                    stopAllTabs();
                }
            }
        });
    }

    /**
     * Returns the live vector, so changes made through it affect the tab bookkeeping.
     */
    @Override
    public Vector<AutoTunePanel> getTabList(){
        return this.tabs;
    }

    protected void requestAddPid(AdcInst_PID pid) {
        openPidTab(pid);
    }

    /**
     * A placeholder entry in the selector gives null and opens nothing.
     */
    protected void addSelectedPid() {
        AdcInst_PID pid = selectorPanel.selectedPid();
        if (pid != null) {
            openPidTab(pid);
        }
    }

    private void openPidTab(AdcInst_PID pid) {
        // The limit is checked first, so with five tabs open even a PID that already has a tab
        // gets the limit message.
        if (getTabCount() < maxTabs) {
            // If the PID already has a tab nothing happens; its tab is not selected.
            if (tabs.stream().noneMatch(t -> t.getPid() == pid)) {
                // tab does not exist, create
                AutoTunePanel panel = new AutoTunePanel(pid);
                panel.setHelpAction(tuneAction);
                addTab(pid.getLoopName(), panel.asComponent());
                tabs.add(panel);
                // refreshEnableState stops all tabs and resubscribes them, so the new panel starts
                // monitoring only if canMonitor passes.
                setSelectedIndex(indexOfPid(pid));
                refreshEnableState();
            }
        } else {
            JOptionPane.showMessageDialog(this, "PID Tuning supports a maximum of " + maxTabs +" tabs. Close one or more tabs before adding another tab.", "Message", JOptionPane.INFORMATION_MESSAGE);
        }

    }

    protected void closeSelectedTab() {
        // -1 stands for "not confirmed" when no dialog was shown.
        int res = -1; // default is not confirm
        boolean ask = confirmDeleteTab;
        if (ask) {
            DontShowAgainPanel panel = new DontShowAgainPanel("Do you wish to delete this tab?");
            res = JOptionPane.showConfirmDialog(UiUtils.mainFrame(), panel,"Delete PID Tuning Tab",JOptionPane.OK_CANCEL_OPTION);
            // Updated even when the user cancels, so cancelling with the box ticked still turns
            // off later prompts.
            confirmDeleteTab = !panel.isDontShowChecked();
        }
        // With no dialog res stays -1 and the close goes ahead; with a dialog only OK closes the
        // tab.
        if (!ask || res == JOptionPane.OK_OPTION) {
            AutoTunePanel panel = tabAt(getSelectedIndex());
            panel.unsubscribeTags();
            tabs.remove(panel);
            remove(getSelectedComponent());
        }
    }

    private void setAllEnabled(boolean enabled) {
        for (AutoTunePanel panel : tabs) {
            panel.setEnabled(enabled);
        }
    }

    /**
     * Gated on the login manager's permission alone, and only panels that are enabled get their
     * tags subscribed.
     */
    protected void resumeEnabledTabs() {
        if (LoginManager.getInstance().canMonitor()) {
            if (tabs.size() > 0) {
                for (int c = 0; c < tabs.size(); c++) {
                    if (tabs.get(c).isEnabled()) {
                        tabs.get(c).subscribeTags();
                    }
                }
            }
        }
    }

    protected void stopAllTabs(){
        for (AutoTunePanel panel : tabs) {
            panel.unsubscribeTags();
        }
    }

    /**
     * Turns -1 into null; any other index must be within the vector.
     */
    private AutoTunePanel tabAt(int index){
        AutoTunePanel pp = null;
        if(index != -1){ pp = tabs.get(index);}
        return pp;
    }

    /**
     * Compares by identity and returns the position of the first match, or -1 when none matches.
     */
    private int indexOfPid(AdcInst_PID pid){
        int i = -1;
        for(AutoTunePanel p : tabs){
            if(p.getPid() == pid) {
                i = tabs.indexOf(p);
                break;
            }
        }
        return i;
    }

    /**
     * Stopping everything first means the resume below starts from no subscriptions. The return
     * value is the canMonitor result, and that check may show an error dialog.
     */
    protected synchronized boolean refreshEnableState() {
        stopAllTabs();
        boolean req = canMonitor();
        if (req) {
            setAllEnabled(true);
            resumeEnabledTabs();
        } else {
            setAllEnabled(false);
            stopAllTabs();
        }
        return req;
    }

    protected void disposeTabs(){
        stopAllTabs();
        for(AutoTunePanel p : tabs){
            p.unregisterListeners();
        }
        // removeAll clears the tab components, and the fresh vector keeps the bookkeeping matched
        // to an empty pane.
        removeAll();
        this.tabs = new Vector<>();
        System.gc();
    }

    /**
     * All four checks run even after one fails, so the "monitor not allowed" error dialog appears
     * whenever IsMonitorAllowed returns 2, whatever the other results.
     */
    private boolean canMonitor() {
        boolean res = true;
        if (ProjectManager.getCurrentProject() == null) {
            res = false;
        }
        if (PlcSessionManager.getActiveCommLink() == null) {
            res = false;
        }
        if (LoginManager.getInstance().requiresLogin() && !LoginManager.getInstance().canMonitor()) {
            res = false;
        }
        if (AdcAllowedModes.IsMonitorAllowed() == 2) {
            MessageDialogs.showError(UiUtils.mainFrame(), ResourceLoader.getBundleString("apps/uilabels/AdcActions", "MONITOR_NOT_ALLOWED_ERR"),
                    ResourceLoader.getBundleString("apps/uilabels/AdcActions", "ERROR"));
            res = false;
        }
        return res;
    }

    @Override
    public void viewChanged(ViewEvent<?> event) {
        // Opening a project fills the selector; closing one disposes every tab and empties the
        // selector.
        Enum evt = event.getNewState();
        if(evt == ProjectEvent.ProjectAction.OPENED){
            selectorPanel.reloadPids();
        } else if(evt == ProjectEvent.ProjectAction.CLOSED){
            disposeTabs();
            selectorPanel.clearPids();
        }
    }
}
