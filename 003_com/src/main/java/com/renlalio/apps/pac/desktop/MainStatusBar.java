/*
 * Builds the application's single bottom status bar and keeps its labels current. The private
 * constructor lays out fixed captions next to flexible value items. It then subscribes the one
 * shared instance to property changes from ProjectSession, ActionRegistry and AdcAllowedModes, and
 * to eight view-event types on ViewEventBus. propertyChange handles the Online, RunTimeMode,
 * Modified and Forced properties, and viewChanged handles rung selection, search view,
 * rename/update, security, profile and modified events. Both routes lead into shared helpers that
 * recompute the project, webserver, run-time transfer and commit items from session and project
 * state, not from the event alone.
 */
package com.renlalio.apps.pac.desktop;

import com.renlalio.apps.pac.action.MenuActions;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.pac.view.event.ModifiedEvent;
import com.renlalio.apps.pac.view.event.ProfileNameEvent;
import com.renlalio.apps.pac.view.event.ProjectStateEvent;
import com.renlalio.apps.pac.view.event.RungSelectedEvent;
import com.renlalio.apps.pac.view.ViewEvents.ProjectEvent;
import com.renlalio.apps.pac.view.ViewEvents.ControllerEvent;
import com.renlalio.apps.pac.view.event.SourceUpdateEvent;
import com.renlalio.apps.pac.view.event.UserSecurityEvent;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.hmi.HMIDataManager;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.hmi.HmiInfo;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.project.ProgramSource;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.security.AdcAllowedModes;
import com.renlalio.data.IpAddressUtils;
import com.renlalio.data.UserAccount;
import com.renlalio.data.UserAccountList;
import com.jidesoft.status.LabelStatusBarItem;
import com.jidesoft.status.StatusBar;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;

import unnamed.BackgroundTask;
import unnamed.CommitSource;
import unnamed.DataForceState;
import unnamed.FeatureMatrix;
import unnamed.ProfileManager;
import unnamed.ConnectionState;
import unnamed.RepositoryFactory;
import unnamed.ResourceLoader;

public class MainStatusBar extends StatusBar implements ViewListener, PropertyChangeListener
{
    /**
     * normalColor marks ordinary values, alertColor marks values needing attention, and
     * disabledColor marks a commit check that is pending or has failed.
     */
    private static final Color normalColor = Color.blue;
    private static final Color alertColor  = Color.red;
    private static final Color disabledColor = Color.GRAY;

    /**
     * Created eagerly when the class is initialised, so the constructor's listener registrations
     * happen exactly once; the private constructor keeps this the only instance.
     */
    private static MainStatusBar instance = new MainStatusBar();
    /**
     * Last ProgramSource delivered by a RungSelectedEvent, or null when the selection was
     * something else; rename and update events refresh the task name only when their value is this
     * same object.
     */
    private ProgramSource currentSource;

    public static MainStatusBar getInstance() {
        return instance;
    }

    /**
     * Label whose text always follows a fixed prefix; the no-argument form has an empty prefix and
     * behaves as a plain label.
     */
    private class StatusItem extends LabelStatusBarItem {
        private String prefix = "";

        private StatusItem() { }

        private StatusItem(String prefix) {
            super(prefix);
            this.prefix = prefix;
            // Calls the superclass setter directly, because the overridden setText would prepend
            // the prefix a second time and show e.g. "CPU:CPU:".
            super.setText(prefix);
        }

        @Override
        public void setText(String text) {
            // Null becomes empty, so clearing an item leaves only its prefix; for example
            // cpuUserItem.setText("---") shows "CPU:---".
            super.setText(prefix + (text == null ? "" : text));
        }

    }

    /**
     * The initial "Default" text is replaced straight away in the constructor by ProfileManager's
     * label, and later by ProfileNameEvent values.
     */
    private ProfileStatusItem profileItem = new ProfileStatusItem("Default");
    private StatusItem cpuUserItem = new StatusItem("CPU:");
    private StatusItem projectUserItem = new StatusItem("Project:");
    /**
     * Items built without a prefix get their captions from separate fixed StatusItems that the
     * constructor adds beside them.
     */
    private StatusItem programLabelItem = new StatusItem();
    private StatusItem programItem = new StatusItem();
    private StatusItem rungItem = new StatusItem();
    private StatusItem columnItem = new StatusItem();
    private StatusItem cpuStatusItem = new StatusItem();
    private StatusItem fileStatusItem = new StatusItem();
    private StatusItem commitStatusItem = new StatusItem();
    private StatusItem projectStatusItem = new StatusItem();
    private StatusItem runTimeTransferItem = new StatusItem();
    private StatusItem webserverStatusItem = new StatusItem();
    /**
     * Added last with the "vary" constraint to take the leftover width; propertyChange also reuses
     * it to show the forced-data warning.
     */
    private StatusItem paddingItem = new StatusItem();


    /**
     * Profile label that builds a fresh popup menu on every popup trigger, so the profile
     * list, active marker and limit check reflect ProfileManager at that moment.
     */
    public class ProfileStatusItem extends LabelStatusBarItem
    {
        public ProfileStatusItem( String text )
        {
            super( text );

            addMouseListener(new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent me) {
                    mouseReleased(me);
                }

                @Override
                public void mouseReleased(MouseEvent me) {
                    // The trigger is tested on both press and release, since platforms differ
                    // in which of the two they report it on.
                    if ( me.isPopupTrigger() ) {
                        List<String> profiles = ProfileManager.getProfileNames();

                        String activeProfile = ProfileManager.getActiveProfile();

                        JPopupMenu menu = new JPopupMenu();

                        JMenu switchProfileMenu = new JMenu("Switch Profile");
                        for ( String profile : profiles ) {
                            // The active profile gets an icon and an "(active)" suffix but still
                            // reloads when chosen, like the others.
                            if ( profile.equals(activeProfile) ) {
                                AppAction action = AppAction.create(profile + " (active)", (evt) -> ProfileManager.loadProfile(profile), true,
                                        new ImageIcon(ResourceLoader.loadImageResource("apps/images/profile_one.png")));
                                switchProfileMenu.add(action);
                            }
                            else {
                                AppAction action = AppAction.create(profile, (evt) -> ProfileManager.loadProfile(profile), true);
                                switchProfileMenu.add(action);
                            }
                        }
                        menu.add(switchProfileMenu);
                        menu.addSeparator();
                        // activeProfile was captured when the menu was built, so Update saves
                        // under the name that was active when the popup opened.
                        menu.add(AppAction.create("Update Current Profile", (evt) -> ProfileManager.saveProfile(activeProfile, false), true));
                        final AppAction actionBase = AppAction.create("Save Current as New Profile", (evt) -> ProfileManager.saveAsNewProfile(), true);
                        menu.add(actionBase);
                        menu.addSeparator();
                        menu.add(MenuActions.getInstance());

                        // The save-as-new action is added first and disabled afterwards when the
                        // limit is reached, so it stays visible and carries an explanatory
                        // tooltip.
                        if ( ProfileManager.isLimitReached() ) {
                            actionBase.setEnabled(false);
                            actionBase.setDisabledToolTip("Maximum number of profiles has been reached");
                        }

                        // The menu opens 100 pixels above the release point.
                        menu.show(me.getComponent(), me.getX(), me.getY() - 100);
                    }
                }
            });
        }
    }

    /**
     * Items appear left to right in the order they are added. "fix" captions keep their size,
     * "flexible" values share space, and the final "vary" item takes the rest. Separators are
     * added by hand because automatic separators are switched off.
     */
    private MainStatusBar() {
        setAutoAddSeparator(false);

        add( new StatusItem("Profile"), "fix" );
        profileItem.setForeground(normalColor);
        profileItem.setText(ProfileManager.getProfileLabel());
        add(profileItem, "flexible");

        addSeparator();

        add(new StatusItem("User"), "fix");
        cpuUserItem.setForeground(normalColor);
        cpuUserItem.setText("---");
        add(cpuUserItem, "flexible");
        projectUserItem.setForeground(normalColor);
        projectUserItem.setText("---");
        add(projectUserItem, "flexible");

        addSeparator();

        programLabelItem.setText("Task");
        add(programLabelItem, "fix");
        programItem.setForeground(normalColor);
        programItem.setPreferredWidth(80);
        add(programItem, "flexible");

        addSeparator();

        add( new StatusItem("Rung"), "fix" );
        rungItem.setForeground(normalColor);
        rungItem.setPreferredWidth(30);
        add(rungItem, "flexible");

        add( new StatusItem("Column"), "fix" );
        columnItem.setForeground(normalColor);
        columnItem.setPreferredWidth(30);
        add(columnItem, "flexible");

        addSeparator();

        add( new StatusItem("CPU"), "fix" );
        cpuStatusItem.setPreferredWidth(60);
        add(cpuStatusItem, "flexible");

        addSeparator();

        add( new StatusItem("Project File Status"), "fix" );
        fileStatusItem.setPreferredWidth(60);
        add(fileStatusItem, "flexible");

        addSeparator();

        add( new StatusItem("Version Control Status"), "fix" );
        commitStatusItem.setPreferredWidth(70);
        add(commitStatusItem, "flexible");

        addSeparator();

        add( new StatusItem("CPU Project Status"), "fix" );
        projectStatusItem.setPreferredWidth(70);
        add(projectStatusItem, "flexible");

        addSeparator();

        add( new StatusItem("Run Time Transfer"), "fix" );
        runTimeTransferItem.setPreferredWidth(70);
        add(runTimeTransferItem, "flexible");

        addSeparator();

        // The webserver pair is laid out only when PROVISION is enabled; updateProjectStatus
        // checks the same flag before writing to webserverStatusItem.
        if ( FeatureMatrix.Feature.PROVISION.isEnabled() ) {
            add(new StatusItem("Webserver Project Status"), "fix");
            webserverStatusItem.setPreferredWidth(70);
            add(webserverStatusItem, "flexible");

            addSeparator();
        }

        add(paddingItem, "vary"); // Extra padding after all utilized width

        // Set initial statuses
        cpuStatusItem.setForeground(alertColor);
        cpuStatusItem.setText("Offline");
        cpuStatusItem.setToolTipText("Offline");

        // Component names
        profileItem.setName("UserProfile");
        cpuUserItem.setName("CpuUser");
        projectUserItem.setName("ProjectUser");
        programLabelItem.setName("ProgramLabel");
        programItem.setName("CurrentProgram");
        rungItem.setName("CurrentRung");
        columnItem.setName("CurrentColumn");
        cpuStatusItem.setName("CpuStatus");
        fileStatusItem.setName("FileStatus");
        commitStatusItem.setName("CommitStatus");
        projectStatusItem.setName("ProjectStatus");
        runTimeTransferItem.setName("RuntimeTransferStatus");
        paddingItem.setName("StatusPadding");

        // Registration comes after every item is built and placed, since each callback writes
        // straight to the items.
        ConnectionState.AddPropertyChangeListener(this);

        PlcSessionManager.addStateListener(this);

        ViewDispatcher.addListener(RungSelectedEvent.class,    this);
        ViewDispatcher.addListener(ProjectStateEvent.class,    this);
        ViewDispatcher.addListener(ProjectEvent.class,      this);
        ViewDispatcher.addListener(ControllerEvent.class,   this);
        ViewDispatcher.addListener(SourceUpdateEvent.class,    this);
        ViewDispatcher.addListener(UserSecurityEvent.class,    this);
        ViewDispatcher.addListener(ProfileNameEvent.class,     this);
        ViewDispatcher.addListener(ModifiedEvent.class,        this);

        AdcAllowedModes.AddPropertyChangeListener(this);
    }

    /**
     * Dispatches on the property name and ignores any other name. The name must be non-null, and
     * Online and Modified must carry Boolean values.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        String propName = evt.getPropertyName();

        if ( propName.equals("Online") ) {
            // The new value must be non-null here; anything other than Boolean true takes the
            // offline branch.
            if ( evt.getNewValue().equals(true) ) {
                AdcProjectLink plc = PlcSessionManager.getActiveCommLink();
                cpuStatusItem.setForeground(normalColor);
                cpuStatusItem.setText(plc.getConnectionNameStr());
                // The tooltip is HTML with one line per detail, joined by <br>: port type, part
                // number, MAC address, the PLC name passed through NetCodec.decode, and the
                // connection string.
                String connectionName = "<html>" + Stream.of(plc.getPortTypeStr(), plc.getPartNumber(), plc.getMacAddress(), IpAddressUtils.decode(plc.getPlcName()), plc.getConnectionStr()).collect(Collectors.joining("<br>"));
                cpuStatusItem.setToolTipText(connectionName);
            } else {
                cpuStatusItem.setForeground(alertColor);
                cpuStatusItem.setText("Offline");
                cpuStatusItem.setToolTipText("Offline");
            }
            // Going online or offline changes both the project sync and run-time transfer columns,
            // so both are recomputed.
            updateProjectStatus();
            updateRunTimeStatus();
        }
        else if ( propName.equals("RunTimeMode") ) {
            updateRunTimeStatus();
        }
        else if ( propName.equals("Modified") ) {
            boolean modified = (Boolean) evt.getNewValue();
            fileStatusItem.setForeground( modified ? alertColor : normalColor );
            fileStatusItem.setText( modified ? "Not Saved" : "Saved" );
            fileStatusItem.setToolTipText( modified ? "Not Saved" : "Saved" );
            // A change in saved state can change the working copy's commit state, so the version
            // control column is rechecked.
            updateCommitStatus();
        }
        else if ( propName.equals("Forced") ) {
            Object o = evt.getNewValue();
            // Any value other than ForceValue.ON, including null, sets null text, which StatusItem
            // shows as an empty string, leaving the item as plain padding.
            paddingItem.setForeground( o == DataForceState.ForceValue.ON ? alertColor : normalColor );
            paddingItem.setText( o == DataForceState.ForceValue.ON ? "CPU Data Forced" : null );
            paddingItem.setToolTipText( o == DataForceState.ForceValue.ON ? "CPU Data Forced" : null );
        }
    }

    /**
     * Dispatches on the concrete event class; state, the event's enum, is compared only for
     * search, rename/update and security events.
     */
    @Override
    public void viewChanged( ViewEvent<?> ev ) {
        Enum<?> state = ev.getState();

        if ( ev instanceof RungSelectedEvent ) {
            Object source = ((RungSelectedEvent) ev).getValue();
            // A selection that is not a ProgramSource clears currentSource, which empties the
            // task, rung and column items below.
            currentSource = source instanceof ProgramSource ? (ProgramSource) source : null;

            // The caption reads Task when nothing is selected or the source is an AdcTask, and UDI
            // for any other ProgramSource.
            programLabelItem.setText((currentSource != null && !(currentSource instanceof AdcTask)) ? "UDI" : "Task");

            if (currentSource == null) {
                programItem.setText(null);
                programItem.setToolTipText(null);
                rungItem.setText(null);
                rungItem.setToolTipText(null);
                columnItem.setText(null);
                columnItem.setToolTipText(null);
            } else {
                String programName = currentSource.getName();
                programItem.setText(programName);
                programItem.setToolTipText(programName);

                // Finding the rung needs a program; a source without one, or an index for which
                // getRung returns null, leaves the rung item empty.
                AdcRllRung rung = currentSource.getProgram() != null ? currentSource.getProgram().getRung(((RungSelectedEvent) ev).getRungIndex()) : null;

                String rungText = rung != null ? rung.getRungId() : null;
                rungItem.setText(rungText);
                rungItem.setToolTipText(rungText);

                int selectedCol = ((RungSelectedEvent) ev).getColumn();
                // A negative column clears the item; otherwise one is added and the sum is halved
                // with integer division, e.g. 0 gives 0, 1 and 2 give 1, and 5 gives 3.
                String colText = selectedCol >= 0 ? String.valueOf((selectedCol + 1) / 2) : null;
                columnItem.setText(colText);
                columnItem.setToolTipText(colText);
            }
        }
        else if ( ev instanceof ProjectStateEvent ) {
            updateProjectStatus();
            updateRunTimeStatus();
        }
        else if ( ev instanceof ProjectEvent ) {
            // Closing search clears the position and file-status items, resets the caption to
            // Task, then recomputes the CPU-dependent columns.
            if ( state == ProjectEvent.ProjectAction.CLOSED ) {
                programLabelItem.setText("Task");
                programItem.setText(null);
                programItem.setToolTipText(null);
                rungItem.setText(null);
                rungItem.setToolTipText(null);
                columnItem.setText(null);
                columnItem.setToolTipText(null);
                fileStatusItem.setText(null);
                fileStatusItem.setToolTipText(null);

                updateProjectStatus();
                updateRunTimeStatus();
            }
            else if ( state == ProjectEvent.ProjectAction.OPENED ) {
                // Opening search takes the saved state from the project's dirty flag instead of an
                // event, and needs a current project to exist.
                boolean modified = ProjectManager.getCurrentProject().getDirty();
                fileStatusItem.setForeground( modified ? alertColor : normalColor );
                fileStatusItem.setText( modified ? "Not Saved" : "Saved" );
                fileStatusItem.setToolTipText( modified ? "Not Saved" : "Saved" );
            }
            else if ( state == ProjectEvent.ProjectAction.EDITED ) {
                // Any edit in search marks the file Not Saved, whatever its earlier state.
                fileStatusItem.setForeground( alertColor );
                fileStatusItem.setText( "Not Saved" );
                fileStatusItem.setToolTipText( "Not Saved" );
            }

            // Runs for every search-view state, including any not matched above.
            updateCommitStatus();
        }
        else if ( ev instanceof ControllerEvent || ev instanceof SourceUpdateEvent ) {
            // Both event types share this branch. The state test accepts either enum's value, and
            // the identity check against currentSource limits relabelling to the task currently
            // shown.
            if ( (state == ControllerEvent.ControllerAction.RENAMED || state == SourceUpdateEvent.SourceUpdateState.UPDATED) && ev.getValue() == currentSource ) {
                String programName = currentSource.getName();
                programItem.setText(programName);
                programItem.setToolTipText(programName);
            }
        }
        else if ( ev instanceof UserSecurityEvent ) {
            // The CPU state writes to the CPU user item; PROJECT and EDITED write to the project
            // user item, and other states change nothing.
            boolean changeCpuName = state == UserSecurityEvent.UserSecurityState.CPU;
            if ( changeCpuName || state == UserSecurityEvent.UserSecurityState.PROJECT || state == UserSecurityEvent.UserSecurityState.EDITED ) {
                StatusItem userItem = changeCpuName ? cpuUserItem : projectUserItem;
                UserAccountList uaList = (UserAccountList) ev.getValue();
                UserAccount user = null;
                if (uaList != null) {
                    user = uaList.getCurrentUser();
                }
                // There are three outcomes: no list shows "---", a list without a current user
                // shows "No Security", otherwise name(role); e.g. on the CPU item a user admin
                // with role Admin shows "CPU:admin(Admin)".
                userItem.setText( uaList == null ? "---" : user == null ? "No Security" : (user.getUserName() + "(" + user.getRoleDesc() + ")"));
                // Only a logged-in user is shown in the alert colour; no list or no security stays
                // in the normal colour.
                userItem.setForeground(uaList != null && user != null ? alertColor : normalColor);

                userItem.setToolTipText(user == null ? null : user.getRoleToolTip());
            }
        }
        else if ( ev instanceof ProfileNameEvent ) {
            String profileName = (String) ev.getValue();
            profileItem.setText(profileName);
        }
        else if ( ev instanceof ModifiedEvent ) {
            updateCommitStatus();
        }
    }

    /**
     * Sets a status only when the session is online and a project exists, reading
     * ProjectStateEvent's static sync state. Short-circuit evaluation leaves project null when
     * offline, and that null is passed on to the webserver check.
     */
    private void updateProjectStatus() {
        boolean online = ConnectionState.isOnline();
        AdcProject project = null;
        String status = null;
        if ( online && (project = ProjectManager.getCurrentProject()) != null ) {
            status = ProjectStateEvent.getSyncState() == ProjectStateEvent.SyncState.IN_SYNC ? "Up to Date" : "Out of Date";
        }

        // Only "Up to Date" uses the normal colour; "Out of Date" and the cleared state use the
        // alert colour.
        projectStatusItem.setForeground( status == "Up to Date" ? normalColor : alertColor);
        projectStatusItem.setText(status);
        projectStatusItem.setToolTipText(status);

        if ( FeatureMatrix.Feature.PROVISION.isEnabled() ) {
            updateWebserverStatus(online, project);
        }
    }

    /**
     * The status is cleared when offline, when there is no project, or when there is no PLC config
     * or module list. It is "Not Configured" when the PLC lists no HMI modules, and "Missing" when
     * the registry has no HMI info or any entry is unavailable. Otherwise it is "Up to Date" only
     * when every instance id is nonzero and matches HMIDataManager's.
     */
    private void updateWebserverStatus(boolean online, AdcProject project)
    {
        String status = null;
        List<?> hmiModules = null;

        if (online && project != null) {
            AdcPlc plc = project.getPlcConfig();
            if ( plc != null )
                hmiModules = plc.getHmiModules();
        }

        if ( hmiModules == null )
            status = null;
        else if (hmiModules.isEmpty() ) {
            status = "Not Configured";
        }
        else {
            List<HmiInfo> hmiInfoList = PlcSessionManager.getHmiInfos();

            boolean notRunning = hmiInfoList.stream().anyMatch(hi -> !hi.isAvailable());

            if ( hmiInfoList.isEmpty() || notRunning ) {
                status = "Missing";
            }
            else {
                // For example, with HMIDataManager reporting id 7, entries 7 and 7 give Up to
                // Date, while 7 and 0 or 7 and 5 give Out of Date.
                boolean outOfDate = hmiInfoList.stream().map(HmiInfo::getInstanceId).anyMatch(id -> id.intValue() == 0 || id.intValue() != HMIDataManager.getInstance().getInstanceId() );

                status = outOfDate ? "Out of Date" : "Up to Date";
            }
        }

        // "Missing" and "Out of Date" use the alert colour; "Up to Date", "Not Configured" and the
        // cleared state use the normal colour.
        webserverStatusItem.setForeground( status == "Missing" || status == "Out of Date"  ? alertColor : normalColor);
        webserverStatusItem.setText(status);
        webserverStatusItem.setToolTipText(status);
    }

    /**
     * Shown only when online with a project; IsRunTimeEditAllowed returning 0 shows Available, and
     * any other value shows Unavailable.
     */
    private void updateRunTimeStatus() {
        if ( ConnectionState.isOnline() && ProjectManager.getCurrentProject() != null ) {
            boolean available = AdcAllowedModes.IsRunTimeEditAllowed() == 0;

            runTimeTransferItem.setForeground( available ? normalColor : alertColor );
            runTimeTransferItem.setText( available ? "Available" : "Unavailable" );
            runTimeTransferItem.setToolTipText( available ? "Available" : "Unavailable" );
        } else {
            // The foreground is left as it was, since the text is now empty.
            runTimeTransferItem.setText(null);
            runTimeTransferItem.setToolTipText(null);
        }
    }

    /**
     * Opening the repository runs on the calling thread. Only the uncommitted-changes check goes
     * to BackgroundTask, and the item reads "Checking..." in grey until a callback replaces it.
     */
    private void updateCommitStatus() {
        AdcProject project = ProjectManager.getCurrentProject();
        if ( project != null && project.isVersionControlled() ) {

            CommitSource repo = null;
            try {
                repo = RepositoryFactory.open(project.getVersionControlPath());
            } catch ( RepositoryFactory.RepositoryException ex ) {
                project.setVersionControlled(false);
                RepositoryFactory.showError(UiUtils.mainFrame(), ex);
                // Reset Version Control status
                ViewDispatcher.dispatch(new ModifiedEvent("Disable Repo due to Error", ModifiedEvent.ModifiedState.UPDATED));
                return;
            }

            // open can return null without throwing; that case is shown as "Repository Undefined".
            if ( repo == null ) {
                commitStatusItem.setForeground(alertColor);
                commitStatusItem.setText("Repository Undefined");
                commitStatusItem.setToolTipText("Repository Undefined");
            }
            else {
                commitStatusItem.setForeground(disabledColor);
                commitStatusItem.setText("Checking...");
                commitStatusItem.setToolTipText("Checking...");

                // Effectively final copies for the lambdas; path is the project's path name, which
                // is checked for uncommitted changes.
                final CommitSource _repo = repo;
                final String path = project.getPathName();
                // The second lambda receives the boolean result, and the third receives any
                // failure, which is shown as "Unknown" in grey.
                BackgroundTask.execute( () -> _repo.hasUncommittedChanges(path), (outOfDate) -> {
                    commitStatusItem.setForeground(outOfDate ? alertColor : normalColor);
                    commitStatusItem.setText(outOfDate ? "Not Committed" : "Committed");
                    commitStatusItem.setToolTipText(outOfDate ? "Not Committed" : "Committed");
                }, (err) -> {
                    commitStatusItem.setForeground(disabledColor);
                    commitStatusItem.setText("Unknown");
                    commitStatusItem.setToolTipText("Failed to check commit status");
                });
            }
        }
        else {
            commitStatusItem.setForeground(normalColor);
            commitStatusItem.setText("No Version Control");
            commitStatusItem.setToolTipText("No Version Control");
        }
    }
}
