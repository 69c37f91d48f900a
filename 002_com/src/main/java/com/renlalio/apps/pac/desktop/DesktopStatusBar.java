/*
 * Shows the desktop status line: user rights, current task, rung and column, the connected CPU,
 * whether the project file is saved, whether the CPU project matches, run-time edit availability,
 * an optional HMI state and a forced-data warning. One instance builds the labelled items once and
 * then reacts to two feeds: property changes (connection, run-time mode, modified, forced, login)
 * and view events (range, sync, project, controller). Several events call updateProjectStatus,
 * updateRunTimeStatus and updateUserStatus. These recompute their items from global state rather
 * than from the event, so their order does not matter.
 */
package com.renlalio.apps.pac.desktop;

import com.renlalio.apps.pac.ui.LoginManager;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.pac.view.ViewEvents.ControllerEvent;
import com.renlalio.apps.pac.view.ViewEvents.ControllerEvent.ControllerAction;
import com.renlalio.apps.pac.view.ViewEvents.ProjectEvent;
import com.renlalio.apps.pac.view.ViewEvents.ProjectEvent.ProjectAction;
import com.renlalio.apps.pac.view.ViewEvents.RangeEvent;
import com.renlalio.apps.pac.view.ViewEvents.SyncEvent;
import com.renlalio.apps.pac.view.ViewEvents.SyncEvent.SyncState;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.common.model.hmi.HMIDataManager;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.hmi.HmiInfo;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.security.AdcAllowedModes;
import com.renlalio.common.model.security.AdcUserAccount;
import com.renlalio.data.IpAddressUtils;
import com.jidesoft.status.LabelStatusBarItem;
import com.jidesoft.status.StatusBar;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import unnamed.ConnectionState;
import unnamed.DeviceState.Phase;
import unnamed.FeatureMatrix.Feature;

public class DesktopStatusBar extends StatusBar implements ViewListener, PropertyChangeListener {
	public static DesktopStatusBar getInstance() { return instance; }
	/**
	 * Created eagerly when the class loads, so listeners are registered before any caller sees the
	 * instance. The item fields declared further down are initialized before the constructor body
	 * runs.
	 */
	private static DesktopStatusBar instance = new DesktopStatusBar();

	private DesktopStatusBar() {
		// Separators appear only where addSeparator is called, so rung and column share one group
		// with no separator between them.
		setAutoAddSeparator(false);
		
		//add items on the left side
		LabelStatusBarItem item = new LabelStatusBarItem();
		
		// user status
		item = new LabelStatusBarItem();
		// Each section pairs a fixed caption label with a flexible value item that the update
		// methods rewrite later; the user item starts as No Security in blue.
		item.setText("User");
        add(item, "fix");
		userItem.setForeground(normalColor);
	    userItem.setText("No Security");
	    userItem.setToolTipText("No Security");
	    userItem.setPreferredWidth(80);
	    add(userItem, "flexible");
	    addSeparator();
	    
		// current task
		item = new LabelStatusBarItem();
		item.setText("Task");
        add(item, "fix");
	    taskItem.setForeground(normalColor);
	    taskItem.setPreferredWidth(80);
	    add(taskItem, "flexible");
	    addSeparator();
	    
	    // current rung
	    item = new LabelStatusBarItem();
	    item.setText("Rung");
        add(item, "fix");
	    rungItem.setForeground(normalColor);
	    rungItem.setPreferredWidth(30);
	    add(rungItem, "flexible");
	
	    // current column
	    item = new LabelStatusBarItem();
	    item.setText("Column");
        add(item, "fix");
	    columnItem.setForeground(normalColor);
	    columnItem.setPreferredWidth(30);
	    add(columnItem, "flexible");
	    addSeparator();
	    
	    // target name	
	    item = new LabelStatusBarItem();
	    item.setText("CPU");
        add(item, "fix");
	    cpuItem.setPreferredWidth(60);
	    add(cpuItem, "flexible");
	    addSeparator();

	    // current project status
	    item = new LabelStatusBarItem();
	    item.setText("Project File Status");
        add(item, "fix");
	    fileStatusItem.setPreferredWidth(60);
	    add(fileStatusItem, "flexible");
	    addSeparator();
	    
	    // CPU project status
	    item = new LabelStatusBarItem();
	    item.setText("CPU Project Status");
        add(item, "fix");
	    cpuProjectStatusItem.setPreferredWidth(70);
	    add(cpuProjectStatusItem, "flexible");
	    addSeparator();
	    
	    // run time transfer status
	    item = new LabelStatusBarItem();
	    item.setText("Run Time Transfer");
        add(item, "fix");
	    runTimeItem.setPreferredWidth(70);
	    add(runTimeItem, "flexible");
	    addSeparator();
	    
	    // HMI project status
	    if (Feature.PROVISION.isEnabled()) {
		    item = new LabelStatusBarItem();
		    item.setText("HMI Project Status");
	        add(item, "fix");
		    hmiStatusItem.setPreferredWidth(70);
		    add(hmiStatusItem, "flexible");
		    addSeparator();
	    }
	    
	    // CPU force status
	    add(forcedItem, "vary");
	    // The CPU item starts as Offline in the alert color until an Online property change
	    // reports a connection.
	    cpuItem.setForeground(alertColor);
	    cpuItem.setText("Offline");
	    cpuItem.setToolTipText("Offline");		
	    
	    // Register to listen for changes to relevant properties
	    ConnectionState.AddPropertyChangeListener(this);
	    // Together with the registration above, this routes connection and session changes into
	    // propertyChange, which dispatches on the property name.
	    PlcSessionManager.addStateListener(this);
	    
	    // Register to listen for view changes
	    ViewDispatcher.addListener(ViewEvents.RangeEvent.class, this);
	    // viewChanged has a branch for each of these four event classes.
	    ViewDispatcher.addListener(ViewEvents.SyncEvent.class, this);
	    ViewDispatcher.addListener(ViewEvents.ProjectEvent.class, this);
	    ViewDispatcher.addListener(ViewEvents.ControllerEvent.class, this);
	    
	    // Allowed-mode changes also reach propertyChange; its RunTimeMode branch is the one that
	    // rereads IsRunTimeEditAllowed.
	    AdcAllowedModes.AddPropertyChangeListener(this);
	    
	    // A separate listener is needed because propertyChange has no branch for loggedIn; login
	    // and logout only refresh the user item.
	    LoginManager.getInstance().addPropertyChangeListener("loggedIn", new PropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				updateUserStatus();				
			}
		});
	    
	}
	
	/**
	 * Security is shown only when online and the CPU requires login. Without a logged-in user the
	 * text reads Secured; a logged-in user gets rights flags plus the name, both in red. Example:
	 * upload and monitor allowed with download denied gives [UM-] and the user name, and no rights
	 * gives [---]. Every other case falls back to No Security in blue.
	 */
	private void updateUserStatus() {
		LoginManager lm = LoginManager.getInstance();
	
		if (ConnectionState.isOnline() && lm.requiresLogin()) {
			
			AdcUserAccount currentUser = lm.getCurrentUser();
			if (currentUser == null || !lm.isLoggedIn()) {
				userItem.setText("Secured");
				userItem.setToolTipText("Secured");
			}
			else {
				boolean canUpload = currentUser.canUpload();
				boolean canDownload = currentUser.canDownload();
				boolean canMonitor = currentUser.canMonitor();
				
				StringBuffer buf = new StringBuffer("[");
				if (!canUpload && !canMonitor && !canDownload) {
					buf.append("---");
				}
				else {
					buf.append(canUpload ? "U" : "-");
					buf.append(canMonitor ? "M" : "-");
					buf.append(canDownload ? "D" : "-");
				}
				buf.append("]");
				userItem.setText(buf + " " + currentUser.getUserName());
				userItem.setToolTipText(buf + " " + currentUser.getUserName());	
			}
			userItem.setForeground(Color.red);
		}
		else {
			userItem.setText("No Security");
		    userItem.setToolTipText("No Security");
			userItem.setForeground(normalColor);
		}
	}

	/**
	 * Watch for connection and project file status changes
	 */
	@Override
	public void propertyChange(PropertyChangeEvent e) {
		String prop = e.getPropertyName();
		// Online changes also refresh the project, run-time and user items, because each of them
		// depends on whether a CPU is connected.
		if (prop.equals("Online")) {
			if (e.getNewValue().equals(true)) {
				AdcProjectLink currentLink = PlcSessionManager.getActiveCommLink();
				cpuItem.setForeground(normalColor);
				cpuItem.setText(currentLink.getConnectionNameStr());
				// The tooltip lists port type, part number, MAC address, PLC name and IP/port, one
				// per HTML line; only the PLC name is escaped before joining.
				String tip = "<html>" + Stream.of(currentLink.getPortTypeStr(), currentLink.getPartNumber(), 
						currentLink.getMacAddress(), IpAddressUtils.escapeHtml(currentLink.getPlcName()), 
						currentLink.getIpPortStr()).collect(Collectors.joining("<br>"));
				cpuItem.setToolTipText(tip);
			}
			else {
				cpuItem.setForeground(alertColor);
				cpuItem.setText("Offline");
				cpuItem.setToolTipText("Offline");
			}
			updateProjectStatus(); // reset CPU prog state item
			updateRunTimeStatus();
			updateUserStatus();
		}
		else if (prop.equals("RunTimeMode")) {
			updateRunTimeStatus();			
		}
		else if (prop.equals("Modified")) {
			// The new value is cast to Boolean and drives the same Saved/Not Saved text as the
			// OPENED project event.
			boolean modified = (Boolean)e.getNewValue();
			fileStatusItem.setForeground(modified ? alertColor : normalColor);
			fileStatusItem.setText(modified ? "Not Saved" : "Saved");
			fileStatusItem.setToolTipText(modified ? "Not Saved" : "Saved");
		}
		else if (prop.equals("Forced")) {
			Object newVal = e.getNewValue();
			// Only Phase.ON shows the warning; any other value sets null text, so the item shows
			// nothing.
			forcedItem.setForeground(newVal == Phase.ON ? alertColor : normalColor);
			forcedItem.setText(newVal == Phase.ON ? "CPU Data Forced" : null);
			forcedItem.setToolTipText(newVal == Phase.ON ? "CPU Data Forced" : null);
		}
	}
	
	/**
	 * Listen for view changes and update displayed info
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void viewChanged(ViewEvent<?> event) {
		Enum<?> newState = event.getNewState();
		if (event instanceof RangeEvent) {
			RangeEvent ev = (RangeEvent)event;
			// The payload is kept in currentTask so later RENAMED events can be matched to it by
			// identity.
			AdcTask newTask = currentTask = (AdcTask)ev.getPayload();
			// A null task means nothing is selected, so task, rung and column are all cleared.
			if (newTask == null) {
				taskItem.setText(null);
				taskItem.setToolTipText(null);
				rungItem.setText(null);
				rungItem.setToolTipText(null);
				columnItem.setText(null);
				columnItem.setToolTipText(null);							
			}
			else {
				String taskName = newTask.getTaskName();
				taskItem.setText(taskName);
				taskItem.setToolTipText(taskName);
				
				// Current rung
				AdcRllRung rung = newTask.getProgram().getRung(ev.getStartIndex());
				String rungNum = rung != null ? rung.getRungId() : null;
				rungItem.setText(rungNum);
				rungItem.setToolTipText(rungNum);
				
				// Current column (taken from the ending index)
				int nCol = ev.getEndIndex();
				// Integer halving of the end index: end 0 gives column 0, end 1 or 2 gives 1, and
				// end 5 gives 3; a negative end index blanks the item.
				String colNum = nCol >= 0 ? String.valueOf((nCol + 1) / 2) : null;
				columnItem.setText(colNum);
				columnItem.setToolTipText(colNum);
			}
		}
		else if (event instanceof SyncEvent) {
        	// A sync change alters whether the CPU project matches and what editing and security
        	// allow, so all three dependent items are recomputed.
        	updateProjectStatus();
			updateRunTimeStatus();			
			updateUserStatus();
        }		
		else if (event instanceof ProjectEvent) {
        	Enum<ProjectAction> action = (Enum<ProjectAction>)newState;
        	// Closing clears the editor and file items. The CPU project and run-time items are
        	// then recomputed, which leaves them blank when no project is current.
        	if (action == ProjectAction.CLOSED) {
				taskItem.setText(null);
				taskItem.setToolTipText(null);
				rungItem.setText(null);
				rungItem.setToolTipText(null);
				columnItem.setText(null);
				columnItem.setToolTipText(null);
				fileStatusItem.setText(null);
				fileStatusItem.setToolTipText(null);
				updateProjectStatus(); // reset CPU prog state item
				updateRunTimeStatus();				
        	}
        	else if (action == ProjectAction.OPENED) {
				// Requires a current project at this point, since getDirty is called on it
				// directly.
				boolean modified = ProjectManager.getCurrentProject().getDirty();
        		fileStatusItem.setForeground(modified ? alertColor : normalColor);
        		fileStatusItem.setText(modified ? "Not Saved" : "Saved");
        		fileStatusItem.setToolTipText(modified ? "Not Saved" : "Saved");
        	}
        	else if (action == ProjectAction.EDITED) {
        		fileStatusItem.setForeground(alertColor);
        		fileStatusItem.setText("Not Saved");
        		fileStatusItem.setToolTipText("Not Saved");
        	}
		}
		else if (event instanceof ControllerEvent) {		
			// track renaming of current task to keep status bar text updated
			Enum<ControllerAction> action = (Enum<ControllerAction>)newState;
			// Only a rename of the exact task object being shown updates the text; renames of
			// other tasks are ignored.
			if (action == ControllerAction.RENAMED && event.getPayload() == currentTask) {
				String taskName = currentTask.getTaskName();
			    
				taskItem.setText(taskName);
			    taskItem.setToolTipText(taskName);
			}
		}
	}
	
	/**
	 * Value items use blue for normal states and red for states that need attention.
	 */
	private Color normalColor = Color.blue;
	private Color alertColor = Color.red;
	private LabelStatusBarItem userItem = new LabelStatusBarItem();
	private LabelStatusBarItem taskItem = new LabelStatusBarItem();
	private LabelStatusBarItem rungItem = new LabelStatusBarItem();
	private LabelStatusBarItem columnItem = new LabelStatusBarItem();
	private LabelStatusBarItem cpuItem = new LabelStatusBarItem();
	private LabelStatusBarItem fileStatusItem = new LabelStatusBarItem();
	private LabelStatusBarItem cpuProjectStatusItem = new LabelStatusBarItem();
	private LabelStatusBarItem runTimeItem = new LabelStatusBarItem();
	private LabelStatusBarItem hmiStatusItem = new LabelStatusBarItem();
	private LabelStatusBarItem forcedItem = new LabelStatusBarItem();
	/**
	 * The last task from a RangeEvent, or null; the RENAMED branch compares against it by
	 * identity.
	 */
	private AdcTask currentTask;
	
	/**
	 * Update the CPU project status based on online/offline status
	 */
	private void updateProjectStatus() {
		boolean online = ConnectionState.isOnline();
		String statusText = null;
		AdcProject project = null;
	
		// project is assigned inside the condition, so when offline it stays null and the HMI
		// update below also goes blank.
		if (online && ((project = ProjectManager.getCurrentProject()) != null)) {
			// Uses the last sync state recorded on SyncEvent, not a value carried by the
			// triggering event.
			statusText = SyncEvent.getLastSyncState() == SyncState.IN_SYNC ? "Up to Date" : "Out of Date";
		}
		// Blue only for Up to Date; Out of Date and the blank null case are red.
		cpuProjectStatusItem.setForeground(statusText == "Up to Date" ? normalColor : alertColor);
		cpuProjectStatusItem.setText(statusText);
		cpuProjectStatusItem.setToolTipText(statusText);

		if (Feature.PROVISION.isEnabled()) {
			updateHmiStatus(online, project);
		}
	}
	
	private void updateHmiStatus(boolean online, AdcProject project) {
		List<HmiInfo> hmis;
		AdcPlc pac;
		String statusText = null;
		// modules is null when offline, when no project is open or when the project has no PLC
		// configuration, and a null list blanks the item.
		List<?> modules = online && project != null && (pac = project.getPlcConfig()) != null ? pac.getHmiModules() : null;
		
		// Checks run in order and the first match wins. An empty module list means Not Configured.
		// No HMI infos, or any unavailable one, means Missing. Any instance id of 0, or one
		// different from HMIDataManager's id, means Out of Date. Example: manager id 7 with HMIs
		// reporting 7 and 7 gives Up to Date, while 7 and 0 gives Out of Date.
		if (modules == null) statusText = null;
		else if (modules.isEmpty()) statusText = "Not Configured";
		else if ((hmis = PlcSessionManager.getHmiInfos()).isEmpty() || hmis.stream().anyMatch(i -> !i.isAvailable())) statusText = "Missing";
		else if (hmis.stream().map(i -> i.getInstanceId()).anyMatch(n -> 
			n.intValue() == 0 || n.intValue() != HMIDataManager.getInstance().getInstanceId())) statusText = "Out of Date";
		else statusText = "Up to Date";
		
		// Only Missing and Out of Date are red; Not Configured, Up to Date and blank stay blue.
		hmiStatusItem.setForeground(statusText == "Missing" || statusText == "Out of Date" ? alertColor : normalColor);
		hmiStatusItem.setText(statusText);
		hmiStatusItem.setToolTipText(statusText);
	}
	
	/**
	 * Update the run time transfer status based on online/offline status
	 */
	private void updateRunTimeStatus() {
		// Shown only when online with a project open; otherwise the text is cleared but the last
		// color is kept.
		boolean active = ConnectionState.isOnline() && ProjectManager.getCurrentProject() != null;
	
		if (active) {			
			// A zero result from IsRunTimeEditAllowed means available; any other value reads
			// Unavailable.
			boolean rtAvail = AdcAllowedModes.IsRunTimeEditAllowed() == 0;
			runTimeItem.setForeground(rtAvail ? normalColor : alertColor);
			runTimeItem.setText(rtAvail ? "Available" : "Unavailable");
			runTimeItem.setToolTipText(rtAvail ? "Available" : "Unavailable");
		}
		else {
			runTimeItem.setText(null);
			runTimeItem.setToolTipText(null);
		}
	}
}
