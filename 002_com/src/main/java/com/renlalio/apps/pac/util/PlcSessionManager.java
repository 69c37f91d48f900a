package com.renlalio.apps.pac.util;

import com.renlalio.apps.pac.action.FileTransferFromPlcAction;
import com.renlalio.apps.pac.desktop.DesktopFrame2;
import com.renlalio.apps.pac.desktop.dataview2panel.DataViewPanel;
import com.renlalio.apps.pac.editor.ladder.LadderEditorPanel;
import com.renlalio.apps.pac.undoedits.ProjectEdit;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents.RunEvent;
import com.renlalio.apps.pac.view.ViewEvents.RunStateEvent;
import com.renlalio.apps.pac.view.ViewEvents.SyncEvent;
import com.renlalio.apps.ui.BusyIndicator;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.comm.data.ChannelSet;
import com.renlalio.common.model.plc.AdcEthernetPort;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.AdcSerialPort;
import com.renlalio.common.model.plc.hmi.HmiInfo;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.security.AdcAllowedModes;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.data.UserAccountList;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import unnamed.BoolFlagLock;
import unnamed.ConnectionState;
import unnamed.DeviceState;
import unnamed.ErrorHistoryFrame;
import unnamed.MonitorFacade;
import unnamed.MonitorQueue;
import unnamed.Operation;
import unnamed.PidTuningFrame;
import unnamed.PlcCommands;
import unnamed.RequestSender;
import unnamed.RungEditor;
import unnamed.SystemEvent;
import unnamed.SystemEventListener;
import unnamed.SystemIdQueryTask;

/**
 * One manager exists per window key. Each one follows the shared DeviceState property changes and
 * the system events from the connected device, and turns them into view events and dialogs.
 */
public class PlcSessionManager implements PropertyChangeListener, SystemEventListener
{
  /**
   * Entries are created lazily by getInstanceFor and never removed. The static helpers always use
   * the main frame as the key.
   */
  static HashMap<Object, PlcSessionManager> instances = new HashMap<>();

  private AdcPlc currentPlc;
  private DeviceState commHandler;
  private int lastCpuState = 0;
  private List<HmiInfo> hmiInfos = new ArrayList<>();
  private boolean cpuErrorShown;
  
  public static void updatePlc(AdcPlc plc)
  {
    getInstance().applyPlc(plc);
  }
  public static PlcSessionManager getInstance()
  {
    return getInstanceFor(UiUtils.mainFrame());
  }
  public static PlcSessionManager getInstanceFor(Object window)
  {
    PlcSessionManager instance = instances.get(window);
    if(instance == null)
    {
      instance = new PlcSessionManager();
      instances.put(window, instance);
    }
    return instance;
  }
  public static AdcPlc getCurrentPlc()
  {
    return getInstance().getPlc();
  }
  public static int getCpuState()
  {
    return getInstance().commHandler.getState();
  }
  public static int getCpuMode()
  {
    return getInstance().commHandler.getSwitchState();
  }
  public static int getDisplayState()
  {
    // Reports 3 while no PLC is assigned. propertyChange maps that value to INITIALIZED.
    return getInstance().getPlc() == null ? 3 : getInstance().commHandler.getState();
  }
  public static boolean isModeLocked()
  {
    // A mode lock is reported whenever the handler's runtime dirty flag is set.
    return getInstance().commHandler.isRuntimeDirty();
  }
  public static AdcProjectLink getActiveCommLink()
  {
    return getInstance().getCommLink();
  }
  public static boolean assignPlc(AdcPlc plc)
  {
    return getInstance().bindPlc(plc);
  }
  public static boolean setCommLink(AdcProjectLink commLink)
  {
    return getInstance().applyCommLink(commLink);
  }
  public static long getActiveMagicNum()
  {
    return getInstance().getProjectMagicNum();
  }
  public static UserAccountList getUserAccounts()
  {
    return getInstance().getUserAccountList();
  }
  public static void setUserAccounts(UserAccountList userAccountList)
  {
    getInstance().setUserAccountList(userAccountList);
  }

  public static List<HmiInfo> getHmiInfos()
  {
    return getInstance().hmiInfos;
  }
  public static void setHmiInfos(List<HmiInfo> hmiInfos)
  {
    getInstance().hmiInfos = hmiInfos;
  }

  /**
   * Pop up a confirm dialog if PC & CPU program are different
   * 
   * @param project project that should be in sync with CPU
   */
  public static void syncProjectWithCpuOnPrompt(AdcProject project, AdcProjectLink commLink)
  {
    getInstance().syncWithCpu(project, commLink, true);
  }

  public static void syncProjectWithCpu(AdcProject project, AdcProjectLink commLink, boolean isConnectionBased)
  {
    getInstance().syncWithCpu(project, commLink, isConnectionBased);
  }

  public static void addStateListener(PropertyChangeListener listener)
  {
    getInstance().addPropertyListener(listener);
  }

  public static void removeStateListener(PropertyChangeListener listener)
  {
    getInstance().removePropertyListener(listener);
  }

  /**
   * Refreshes monitoring, data views, pid windows and editors in online mode
   */
  public static void refreshOnline()
  {
    getInstance().refreshOnlineViews();
  }

  /**
   * Refreshes monitoring, data views, pid windows and editors in offline mode
   */
  public static void refreshOffline()
  {
    getInstance().refreshOfflineViews();
  }

  /**
   * Resets rungs and transferred status, updates whether the program may run and dispatches the sync state
   */
  public static void showSyncState(boolean allowRun, SyncEvent.SyncState syncReason)
  {
    // The order matters. Rungs are re-enabled, transferred marks are cleared and monitoring is
    // switched off before the SyncEvent goes out, so listeners see the reset state.
    PlcSessionManager sessionMgr = getInstance();
    AdcProject project = ProjectManager.getCurrentProject();
    // Reset all rungs (make editable)
    if(project != null)
    {
      for(AdcTask t : project.getTasks())
        RungEditor.setRungsEnabled(t.getProgram(), true);
    }
    // Clear ALL transferred status
    ProjectEdit.clearAllTransferredStatus();
    AdcAllowedModes.SetMonitorAllowed(0);
    // The argument is negated. Runtime dirty ends up true when allowRun is false, or when
    // applyRunAllowed finds no link, no PLC or an incompatible scan library.
    sessionMgr.applyRunAllowed(!allowRun);
    ViewDispatcher.dispatch(new SyncEvent(sessionMgr, syncReason));
  }
  public void addPropertyListener(PropertyChangeListener listener)
  {
    commHandler.addPropertyChangeListener(listener);
  }
  public void removePropertyListener(PropertyChangeListener listener)
  {
    commHandler.removePropertyChangeListener(listener);
  }

  @Override
  public void onEvent(Object deviceId, SystemEvent event)
  {
    // A null event is treated as losing the connection, and the link is cleared.
    if(event == null)
      applyCommLink(null);
    else
    {
      // Check that event came from the connected device
      String dataMac, myMac;
      // Both MAC addresses must be known and equal. Events from any other device, or from a device
      // without a MAC, are ignored.
      if((dataMac = getMacAddressOf(deviceId)) != null && (myMac = getMacAddressOf(commHandler.getDevice())) != null
        && myMac.compareTo(dataMac) == 0)
      {
        int cpuState = event.getSystemMode();
        // CPU fault states
        boolean fault = cpuState == 66 || cpuState == 67;
        // Work is done only on a state change. Staying in the same fault state does not re-arm
        // cpuErrorShown.
        if(cpuState != lastCpuState)
        {
          lastCpuState = cpuState;
          if(fault)
            cpuErrorShown = true;
          // query the CPU again when its state changes
          new Thread(new SystemIdQueryTask()).start();
        }
        int modes = event.getEventModes();
        boolean hasCriticalError = (modes & 0x8000) != 0;
        boolean hasNonCriticalError = (modes & 0x4000) != 0;
        // The dialog needs bit 0x400, a fault state, the armed flag and at least one of the two
        // error bits.
        if((modes & 0x400) != 0 && fault && cpuErrorShown && (hasCriticalError || hasNonCriticalError))
        {
          // Cleared before the dialog is queued, so later events show nothing until the state
          // changes into a fault again.
          cpuErrorShown = false;
          SwingUtilities.invokeLater(() -> {
            // With both bits set this gives "critical and non-critical". With one bit set it gives
            // just that word.
            String cpuErrorMsg = Stream.of(hasCriticalError ? "critical" : null,
                hasNonCriticalError ? "non-critical" : null).filter(s -> s != null).collect(Collectors.joining(" and "));
            String viewBtn = "Show CPU Errors";
            JOptionPane opt = new JOptionPane(
                "CPU has " + cpuErrorMsg + " errors that prevent program from running properly.\nChoose " + viewBtn
                    + " to view the errors.",
                JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION, null, new String[] { viewBtn, "Close" });
            JDialog dlg = opt.createDialog(UiUtils.activeWindow(), "CPU Program Error");
            dlg.setVisible(true);
            // Identity comparison works because the options array holds this same String instance.
            // Closing the dialog any other way opens no frame.
            if(opt.getValue() == viewBtn)
            {
              ErrorHistoryFrame frame = (ErrorHistoryFrame)ErrorHistoryFrame.getInstance();
              // Tab 0 is opened when any critical error is present, otherwise tab 1.
              frame.showTab(hasCriticalError ? 0 : 1);
            }
          });
        }
      }
    }
  }

  private boolean bindPlc(AdcPlc plc)
  {
    currentPlc = plc;
    // The cast assumes the handler's device is a link or null.
    AdcProjectLink proj = (AdcProjectLink)commHandler.getDevice();
    if(proj != null && currentPlc != null)
    {
      // The undiscovered plc from the workspace won't know its MAC till it's discovered
      currentPlc.setPlcId(proj.getMacAddress());
    }
    return true;
  }

  /**
   * Set the communication link (null when offline), let listeners & connection handler know
   */
  private boolean applyCommLink(AdcProjectLink commLink)
  {
    // A null link means offline. The global link is set first, then the project version is copied
    // from the CPU user accounts when they exist.
    AdcSystem.setProjectLink(commLink);
    UserAccountList userCfg = getUserAccountList();
    if(commLink != null && userCfg != null)
      commLink.setProjectVersion(userCfg.getProjectVersion());
    AdcProject project = ProjectManager.getCurrentProject();
    if(project != null)
    {
      project.setCommLink(commLink);
      // Clear flag when CPU link is cleared
      if(commLink == null)
        setArrayTagsOnCpu(project, null);
    }
    if(commLink == null)
    {
      ProjectManager.setCurrentUser(null); // clear user for offline
      if(currentPlc != null)
        commHandler.setDiscovered(0);
      if(AdcAllowedModes.IsEditAllowed() == 0)
        ConnectionState.setMode(1);
      else
        ConnectionState.setMode(2);
      // Reset so that the first nonzero state after reconnecting counts as a change in onEvent.
      lastCpuState = 0;
      setProjectState(DeviceState.Phase.INIT);
    }
    else
    {
      ChannelSet chan;
      // The listener is registered and the PLC id taken from the link only when a session for this
      // link exists.
      if((chan = RequestSender.findSession(commLink)) != null)
      {
        // Set the Commands object listener, which clients will utilize
        chan.getHandle().addListenerAndWake(this, true);
        AdcPlc plc = getPlc();
        // Use ID from link
        if(plc != null)
          plc.setPlcId(commLink.getMacAddress());
      }
    }
    return true;
  }
  private AdcPlc getPlc()
  {
    return currentPlc;
  }

  private AdcProjectLink getCommLink()
  {
    return (AdcProjectLink)commHandler.getDevice();
  }
  private PlcSessionManager()
  {
    currentPlc = null;
    // Every instance registers itself on the handler returned by DeviceState.getInstance().
    commHandler = DeviceState.getInstance();
    commHandler.addPropertyChangeListener(this);
  }
  /**
   * currentPlc is not changed here. Discovered 2 leads to RunEvent COMPLETED and 0 to FAILED in
   * propertyChange.
   */
  private void applyPlc(AdcPlc plc)
  {
    if(plc != null)
      commHandler.setDiscovered(2);
    // Only set device undiscovered if we're clearing the PLC
    else if(currentPlc != null)
      commHandler.setDiscovered(0);
  }
  /**
   * Returns null for any other device type, or for a PLC without an Ethernet port.
   */
  private String getMacAddressOf(Object device)
  {
    if(device instanceof AdcProjectLink)
      return ((AdcProjectLink)device).getMacAddress();
    else if(device instanceof AdcPlc)
    {
      AdcEthernetPort enet = ((AdcPlc)device).getEnetPort();
      if(enet != null)
        return enet.getMacAddress();
    }
    return null;
  }

  public static void clearDirty()
  {
    AdcPlc plc = getCurrentPlc();
    if(plc != null)
      plc.setDirty(false);
  }

  /**
   * Check if serial port name passed in matches a serial port name of the current plc.
   * 
   * @param portName
   * @return true if plc port name matches
   */
  public static boolean isSerialPortName(String portName)
  {
    boolean found = false;
    AdcPlc plc = getCurrentPlc();
    if(plc != null && portName != null)
    {
      AdcSerialPort port = plc.getRs232Port();
      AdcSerialPort port485 = plc.getRs485Port();
      if(port != null && portName.equals(port.getName()))
        found = true;
      else if(port485 != null && portName.equals(port485.getName()))
        found = true;
    }
    return found;
  }
  public static void setRunAllowed(boolean allowed)
  {
    // Passed on as is: callers pass true to lock the mode (runtime dirty), false after a transfer.
    PlcSessionManager.getInstance().applyRunAllowed(allowed);
  }
  public static void setCpuState(int state)
  {
    // Writes the handler's discovered value, the same one applyPlc sets.
    PlcSessionManager.getInstance().commHandler.setDiscovered(state);
  }
  public static void setProjectState(DeviceState.Phase newState)
  {
    PlcSessionManager.getInstance().commHandler.setPhase(newState);
  }
  /**
   * Passing null marks array tags as unknown again, and validateRetentiveTags treats unknown tags
   * as needing a query.
   */
  public static void setArrayTagsOnCpu(AdcProject project, Boolean setVal)
  {
    project.getTags().stream().filter(t -> t.isArrayTag()).forEach(t -> t.setOnCpu(setVal));
  }
  public static boolean validateRetentiveTags(AdcProject project)
  {
    // CPU must be connected for validation
    if(!ConnectionState.isOnline())
      return false;
    // Will "cache" validation status with each tag so we only need to validate once
    Collection<AdcTag> allTags = project.getTagnameDictionary().getTagList().getTagsOfType(AdcTag.class);
    // Only tags with an unknown status are pending, and only the retentive ones among them are
    // sent.
    AdcTag[] pendingTags = allTags.stream().filter(t -> t.isOnCpu() == null).toArray(AdcTag[]::new);
    if(pendingTags.length > 0)
    {
      BusyIndicator.showBusyTask(null, "Validating retentive array tags", true, () -> {
        AdcTag[] retTags = Stream.of(pendingTags).filter(t -> t.isRetentiveMode()).toArray(AdcTag[]::new);
        long[] tagIds = Stream.of(retTags).mapToLong(AdcTag::getLongSystemId).toArray();
        // The ids are sent in chunks of at most 128. For example, 300 ids become 3 chunks of 128,
        // 128 and 44.
        int numChunks = (tagIds.length + 127) / 128;
        for(int i = 0; i < numChunks; i++)
        {
          // Send query command
          Operation op = new Operation();
          // Get the link directly from device handler
          op.setTarget(DeviceState.getInstance().getDevice());
          op.setOperation(PlcCommands.Command.VALIDATE_SYSTEM_ID);
          BoolFlagLock lock = new BoolFlagLock() {
          };
          // A one-element array, so the reply listener and the waiting loop share the same object.
          boolean[] lockCond = new boolean[] { true };
          int offset = 128 * i, reqCount = Math.min(tagIds.length - offset, 128);
          op.setListener((src, result) -> {
            // On success, result will contain the count and list of any tags not on the CPU
            @SuppressWarnings("unchecked")
            List<Object> ret = (List<Object>)result.getData();
            // A null reply gives -1, which marks the whole range as not on the CPU. A count of 0
            // marks it all as on the CPU.
            int errCount = ret != null ? (Integer)ret.get(0) : -1;
            IntStream.range(offset, offset + reqCount).forEach(j -> retTags[j].setOnCpu(errCount == 0));
            if(errCount > 0)
            {
              byte[] validation = (byte[])ret.get(1);
              // Entries in the byte array are 1-based indexes within the chunk.
              IntStream.range(0, errCount).forEach(k -> retTags[offset + (validation[k] & 0xFF) - 1].setOnCpu(false));
            }
            lock.release(lockCond);
          });
          Vector<Object> payload = new Vector<>();
          payload.add(reqCount);
          payload.add(Arrays.copyOfRange(tagIds, offset, offset + reqCount));
          op.setData(payload);
          MonitorQueue.getInstance().submit(op);
          // Blocks until the reply listener releases the lock, so the chunks go out one at a time.
          lock.awaitReleased(lockCond);
        }
      });
    }
    // Are all tags OK to run (not retentive or on CPU)?
    return allTags.stream().noneMatch(t -> t.isRetentiveMode() && (t.isOnCpu() == null || !t.isOnCpu()));
  }

  /**
   * Return the project magic # from comm commands or 0 if none available
   */
  private long getProjectMagicNum()
  {
    UserAccountList userCfg = getUserAccountList();
    // Returns 0 when the CPU user accounts are not available.
    return userCfg == null ? 0 : userCfg.getProjectMagicNum();
  }
  private UserAccountList getUserAccountList()
  {
    return commHandler.getUserAccounts();
  }
  private void setUserAccountList(UserAccountList userAccountList)
  {
    commHandler.setUserAccounts(userAccountList == null ? null : userAccountList.clone());
  }
  private void applyRunAllowed(boolean allowed)
  {
    AdcProjectLink link = (AdcProjectLink)commHandler.getDevice();
    // We get the link here so that build version isn't compared if PLC isn't defined
    commHandler.setRuntimeDirty(allowed || (link == null || currentPlc == null
      || !currentPlc.getCpuModule().getScanLib().isCompatible(link)));
  }

  public void syncWithCpu(AdcProject project, AdcProjectLink commLink, boolean isConnectionBased)
  {
    // Nothing happens without a link. Everything else runs later on the event dispatch thread.
    if(commLink == null)
      return;
    SwingUtilities.invokeLater(() -> {
      String cpuName = null;
      int cpuVersion = 0;
      long cpuMagic = 0;
      boolean sync = true;
      // CPU has project if we can read the project settings
      UserAccountList userCfg = getUserAccountList();
      // Without CPU user accounts the name, version and magic number stay null, 0 and 0.
      boolean cpuHasProject = userCfg != null;
      // We can't do any compatibility checks if project doesn't exist
      if(cpuHasProject)
      {
        cpuName = userCfg.getProjectName();
        cpuVersion = userCfg.getProjectVersion();
        cpuMagic = userCfg.getProjectMagicNum();
      }
      // We load the warning dialog if pc project is either null or differs from the cpu
      if(project == null || !project.isIdentical(cpuName, cpuVersion, cpuMagic))
      {
        // Only a differing PC project is out of sync
        sync = project == null;
        // Ask user whether to copy the project from the CPU
        String projDiff = "";
        if(project != null)
          projDiff = "The project in the PC workspace is not the same as the one in the CPU.\n";
        final String installBtn = "Yes, Copy Project From CPU";
        final String openBtn = "No, Use PC Project";
        // The copy prompt appears only when the CPU has a project and the check is connection
        // based.
        if(cpuHasProject && isConnectionBased)
        {
          Object[] btns = { installBtn, openBtn };
          int choice = JOptionPane.showOptionDialog(UiUtils.activeWindow(), projDiff + "Do you want to copy the project from the CPU?",
            project == null ? "Copy Project From CPU" : "Project Differences", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
            btns, btns[1]);
          if(choice == JOptionPane.YES_OPTION)
          {
            FileTransferFromPlcAction.getInstance().transferProject(
              new ActionEvent(PlcSessionManager.this, 1, ""));
            // After a copy the sync state is not dispatched here.
            return;
          }
        }
      }

      // Running also requires the CPU to report runtime memory sizes.
      boolean setRun = userCfg != null && userCfg.getRtMemSizes() != null;
      if(!sync)
      {
        long projMagicNum = project.getMagicNum();
        // Can run if major magic num is equivalent and neither magic num is 0
        setRun = setRun && projMagicNum != 0 && cpuMagic != 0 && (projMagicNum >> 32) == (cpuMagic >> 32);
        // Allowed to run if all array tags are OK to run
        setRun = setRun && validateRetentiveTags(project);
      }
      else if(project != null)
      {
        // CPU has the same project, so all array tags are on it
        PlcSessionManager.setArrayTagsOnCpu(project, true);
      }
      // A missing PC project is reported as OUT_OF_SYNC even though sync is true for it.
      PlcSessionManager.showSyncState(setRun, (project == null || !sync) ? SyncEvent.SyncState.OUT_OF_SYNC : SyncEvent.SyncState.IN_SYNC);
    });
  }

  // ================================================================================
  // Clients listen to the following events occurring on the device
  // ================================================================================

  @Override
  public void propertyChange(PropertyChangeEvent evt)
  {
    // The PLC is captured once, so every event dispatched below refers to the same object.
    AdcPlc plc = currentPlc;
    // ---------------------------------------------------------------------------------------------------------------------
    // Pre-processing: update connection mode in ConnectionState
    // ---------------------------------------------------------------------------------------------------------------------
    if(evt.getPropertyName().equals("Online")
      && evt.getNewValue().equals(Boolean.TRUE)
      // Only set this state if it hasn't already been set
      && ConnectionState.getMode() == 1
      && !commHandler.isRuntimeDirty())
      ConnectionState.setMode(3);
    // ---------------------------------------------------------------------------------------------------------------------
    // Handle specific PlcSessionManager properties, and dispatch view event if needed
    // ---------------------------------------------------------------------------------------------------------------------
    if(evt.getPropertyName().equals("Discovered"))
    {
      if(evt.getNewValue().equals(2))
        ViewDispatcher.dispatch(new RunEvent(plc, RunEvent.RunResult.COMPLETED));
      else if(evt.getNewValue().equals(0))
        ViewDispatcher.dispatch(new RunEvent(plc, RunEvent.RunResult.FAILED));
    }
    else if(evt.getPropertyName().equals("State"))
    {
      // States 0 to 3 are dispatched. Any other value is ignored.
      int cpuState = (Integer)evt.getNewValue();
      switch(cpuState)
      {
      case 0:
        ViewDispatcher.dispatch(new RunStateEvent(plc, RunStateEvent.RunState.RUNNING));
        break;
      case 1:
        ViewDispatcher.dispatch(new RunStateEvent(plc, RunStateEvent.RunState.STOPPED));
        break;
      case 2:
        ViewDispatcher.dispatch(new RunStateEvent(plc, RunStateEvent.RunState.DEBUGGING));
        break;
      case 3:
        ViewDispatcher.dispatch(new RunStateEvent(plc, RunStateEvent.RunState.INITIALIZED));
        break;
      default:
        // do nothing
      }
    }
    else if(evt.getPropertyName().equals("Mode"))
    {
      int cpuMode = (Integer)evt.getNewValue();
      switch(cpuMode)
      {
      default:
        // Do nothing yet
        break;
      }
    }
    else if(evt.getPropertyName().equals("RuntimeDirty"))
    {
      // Set flag first
      if(evt.getNewValue().equals(Boolean.TRUE))
      {
        // Runtime dirty true allows runtime value 2 and monitoring. False turns both off.
        AdcAllowedModes.SetRunTimeAllowed(2);
        // Allow Monitor
        AdcAllowedModes.SetMonitorAllowed(1);
      }
      else
      {
        AdcAllowedModes.SetRunTimeAllowed(0);
        // Turn off monitor
        AdcAllowedModes.SetMonitorAllowed(0);
      }
    }
  }

  private void refreshOnlineViews()
  {
    // The online refresh starts the monitor, refreshes the data view, applies PID changes and
    // suspends the editors. refreshOfflineViews does the reverse of each step.
    new MonitorFacade().startMonitor();
    DataViewPanel view = DataViewPanel.getInstance();
    if(view != null)
      view.refreshMonitor();
    PidTuningFrame pids = (PidTuningFrame)PidTuningFrame.getInstance();
    if(pids != null)
      pids.applyChanges();
    for(LadderEditorPanel editor : DesktopFrame2.getInstance().getWorkspace2().getOpenEditors())
      editor.suspend();
  }

  private void refreshOfflineViews()
  {
    new MonitorFacade().stopMonitor();
    DataViewPanel view = DataViewPanel.getInstance();
    if(view != null)
    {
      view.stopMonitoring();
    }
    PidTuningFrame pids = (PidTuningFrame)PidTuningFrame.getInstance();
    if(pids != null)
      pids.discardChanges();
    for(LadderEditorPanel editor : DesktopFrame2.getInstance().getWorkspace2().getOpenEditors())
      editor.resume();
  }
}
