/*
 * Provides the shared action that sends the open project to the connected CPU and, when chosen, to
 * HMI devices, and keeps its enabled state, tooltip and highlight current. The constructor
 * subscribes refreshState to sync, run-state, project, online and download-permission changes, so
 * each recomputes the state from the session, connection and login. performAction checks the
 * project and connection, asks for stop-mode or run-time transfer when the CPU state allows, lets
 * the user pick destinations through the nested DeviceSelectionDialog, and passes the collected
 * settings to PlcTransferDialog.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.plc.PlcTransferDialog;
import com.renlalio.apps.pac.ui.LoginManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents.ProjectEvent;
import com.renlalio.apps.pac.view.ViewEvents.RunStateEvent;
import com.renlalio.apps.pac.view.ViewEvents.SyncEvent;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.BusyIndicator;
import com.renlalio.apps.ui.ColorPalette;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.ftp.ProjectLinkEntry;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.hmi.HmiInfo;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.security.AdcAllowedModes;
import com.renlalio.data.UserAccountList;
import com.jidesoft.grid.CellSpan;
import com.jidesoft.grid.DefaultSpanTableModel;
import com.jidesoft.grid.SortableTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.TableCellRenderer;

import unnamed.ConnectionState;
import unnamed.HmiDiscovery;
import unnamed.VersionInfo2;
import unnamed.ResourceLoader;

public class TransferProjectToCpuAction extends GuardedAction {
   private static TransferProjectToCpuAction instance;
   /**
    * Fixed tooltip heading; refreshState appends the reason lines below it.
    */
   private String label;

   public static synchronized TransferProjectToCpuAction getInstance() {
      if (instance == null) {
         instance = new TransferProjectToCpuAction();
      }

      return instance;
   }

   protected TransferProjectToCpuAction() {
      super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "FILE_TRANSFER_TO_PLC_MI"), new ImageIcon(ResourceLoader.loadImageResource("apps/images/transfer_proj_to_plc.png")));
      this.label = "Transfer Project to CPU";
      this.putValue("AcceleratorKey", KeyStroke.getKeyStroke(KeyEvent.VK_F9, InputEvent.SHIFT_DOWN_MASK));
      this.putValue("SHORTNAME", ResourceLoader.getBundleString("apps/uilabels/AdcActions", "FILE_TRANSFER_TO_PLC_BTN"));
      this.blockFlags = 0;
      ViewDispatcher.addListener(SyncEvent.class, (e) -> {
         this.refreshState();
      });
      ViewDispatcher.addListener(RunStateEvent.class, (e) -> {
         this.refreshState();
      });
      // Only open and close affect the state; other project events are ignored.
      ViewDispatcher.addListener(ProjectEvent.class, (evt) -> {
         Enum newState = evt.getNewState();
         if (newState == ProjectEvent.ProjectAction.OPENED || newState == ProjectEvent.ProjectAction.CLOSED) {
            this.refreshState();
         }

      });
      ConnectionState.AddPropertyChangeListener((evt) -> {
         if (evt.getPropertyName().equals("Online")) {
            this.refreshState();
         }

      });
      // Computes the initial enabled state and tooltip at construction, before any event arrives.
      this.refreshState();
      LoginManager.getInstance().addPropertyChangeListener("downloadPerm", (e) -> {
         this.refreshState();
      });
   }

   @Override
   public void updateEnabled() {
      this.refreshState();
   }

   @Override
   public void performAction(ActionEvent e) {
      if (!this.checkBlockingState()) {
         if (this.checkEnabled()) {
            AdcProject curPrj = com.renlalio.apps.pac.util.ProjectManager.getCurrentProject();
            synchronized(curPrj) {
               AdcPlc plcConfig = curPrj == null ? null : curPrj.getPlcConfig();
               if (plcConfig == null || plcConfig.getCpuModule() == null) {
                  MessageDialogs.showError(UiUtils.mainFrame(), ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools", "NO_CPU_ERROR"), ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools", "ERROR"));
                  return;
               }

               // A non-null result holds two values that fill the error message's two
               // placeholders, index 0 then index 1.
               int[] invalidBaseSlot = plcConfig.getInvalidBase();
               if (invalidBaseSlot != null) {
                  MessageDialogs.showError(UiUtils.mainFrame(), ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools", "INVALID_BASE_ERROR", invalidBaseSlot[0], invalidBaseSlot[1]), ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools", "ERROR"));
                  return;
               }

               boolean hmiDiscovery = true;
               int runTimeTransfer = 0;
               int transferSpeed = 0;
               // Reads getCpuState here, while refreshState reads getDisplayState; states 3 and 2
               // stop the transfer with their messages, and only state 0 offers a transfer-type
               // choice.
               int multiStateId = com.renlalio.apps.pac.util.PlcSessionManager.getCpuState();
               AdcProjectLink activeLink = com.renlalio.apps.pac.util.PlcSessionManager.getActiveCommLink();
               if (multiStateId == 3 || activeLink == null) {
                  JOptionPane.showMessageDialog(UiUtils.mainFrame(), "CPU connection does not exist.");
                  return;
               }

               if (multiStateId == 2) {
                  JOptionPane.showMessageDialog(UiUtils.mainFrame(), "Project transfer cannot be performed in debug mode!");
                  return;
               }

               String s;
               if (multiStateId == 0) {
                  // The option texts are later told apart by first letter: "R" for run time, "C"
                  // for cancel.
                  List<String> options = new ArrayList(Arrays.asList("Stop Mode Transfer", "Cancel"));
                  s = "<html>Run time transfer is not available.<br>Do you want to perform stop mode transfer?";
                  // When run-time edit is allowed the list becomes [Run Time Transfer, Stop Mode
                  // Transfer, Cancel]; choosing index 0 then sets runTimeTransfer to 1, while Stop
                  // Mode keeps 0.
                  if (AdcAllowedModes.IsRunTimeEditAllowed() == 0) {
                     options.add(0, "Run Time Transfer");
                     s = "<html>Which type of transfer do you want to perform?";
                  }

                  String text = s + "<br><br>Note that stop mode transfer will put CPU in stop mode before transfer<br>and back to run mode after transfer.</html>";
                  // Closing the dialog returns -1, which is treated as cancel.
                  int option = JOptionPane.showOptionDialog(UiUtils.mainFrame(), text, "Select Transfer Type", JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options.toArray(), options.get(0));
                  if (option < 0 || option > 2 || options.get(option).startsWith("C")) {
                     return;
                  }

                  if (options.get(option).startsWith("R")) {
                     runTimeTransfer = 1;
                  }

                  // Transfer speed is only taken from the settings when a transfer-type choice was
                  // made; in any other state it stays 0.
                  transferSpeed = AppSettings.getRtTransferSpeed() == 1 ? 1 : 0;
               }

               // Insertion order is kept, and each value marks whether that HMI is a transfer
               // destination; entries added by discovery start as false.
               Map<HmiInfo, Boolean> selectedDevices = new LinkedHashMap();
               List<com.renlalio.common.model.plc.hmi.HmiModule> hmiModules = plcConfig.getHmiModules();
               if (!hmiModules.isEmpty()) {
                  // In simulator mode no dialog appears: one loopback HMI entry is preselected and
                  // the CPU stays selected.
                  if (activeLink.isSimulatorMode()) {
                     selectedDevices.put(new HmiInfo("HMI Simulator", 0, InetAddress.getLoopbackAddress().getHostAddress(), null), true);
                  } else {
                     UserAccountList userAccts = com.renlalio.apps.pac.util.PlcSessionManager.getUserAccounts();
                     // Passed to the dialog as cpuSelectable: the CPU checkbox can be unchecked
                     // only when the CPU's user accounts carry the same project magic number;
                     // otherwise the CPU stays a destination.
                     boolean isSameProject = userAccts != null && userAccts.getProjectMagicNum() == curPrj.getMagicNum();
                     BusyIndicator.showBusyTask(UiUtils.activeWindow(), "Searching for HMI devices...", true, () -> {
                        HmiDiscovery.getInstance5().probeHmis(hmiModules, activeLink).forEach((hmiInfo) -> {
                           selectedDevices.put(hmiInfo, false);
                        });
                     });
                     DeviceSelectionDialog dialog = new DeviceSelectionDialog(activeLink, isSameProject, selectedDevices.keySet());
                     dialog.setVisible(true);
                     // Only the Continue button sets the button bar enabled before disposing;
                     // Cancel just disposes, so the transfer stops here.
                     if (!dialog.isButtonBarEnabled()) {
                        return;
                     }

                     // From here the flag means whether the CPU row is checked; it stays true when
                     // there are no HMI modules or in simulator mode.
                     hmiDiscovery = dialog.isCpuSelected();
                     // every selected HMI is marked in the map, so the stream is always fully consumed
                     boolean noHmiSelected = dialog.getSelectedHmis().stream().peek((hmiInfo) -> {
                        selectedDevices.put(hmiInfo, true);
                     }).mapToInt((hmiInfo) -> {
                        return 1;
                     }).sum() == 0;
                     // Stops when neither the CPU nor any HMI is chosen, since there would be
                     // nothing to transfer to.
                     if (!hmiDiscovery & noHmiSelected) {
                        return;
                     }
                  }
               }

               // Collects the transfer settings: mode 1 is run-time and 0 stop-mode, and the
               // retentive-copy and documentation settings become 1 or 0.
               ProjectLinkEntry info = new ProjectLinkEntry();
               info.setProject(curPrj);
               info.setLink(activeLink);
               info.setTransferMode(runTimeTransfer);
               info.setTransferRate(transferSpeed);
               info.setSramOption(AppSettings.getCopyRetentive() ? 1 : 0);
               info.setDocOption(AppSettings.getTransferDoc() ? 1 : 0);
               (new PlcTransferDialog(UiUtils.mainFrame(), info, hmiDiscovery, selectedDevices)).setVisible(true);
            }
         }
      }

   }

   /**
    * Checks run in a fixed order and the first failing one sets the reason. For example, a CPU
    * that is offline with no project open reports only "not online". Only the security case gives
    * two reason lines.
    */
   private synchronized void refreshState() {
      LoginManager loginManager = LoginManager.getInstance();
      int multiStateId = com.renlalio.apps.pac.util.PlcSessionManager.getDisplayState();
      boolean connectionActive = ConnectionState.isOnline();
      boolean projectOpen = com.renlalio.apps.pac.util.ProjectManager.getCurrentProject() != null;
      boolean debugMode = multiStateId == 2;
      boolean initializing = multiStateId == 3;
      boolean projectConflict = SyncEvent.getLastSyncState() != SyncEvent.SyncState.IN_SYNC;
      AdcProjectLink comLink = com.renlalio.apps.pac.util.PlcSessionManager.getActiveCommLink();
      boolean isEnabled = false;
      String[] disabledReason = new String[1];
      if (!connectionActive) {
         disabledReason[0] = "Disabled because a CPU is not online";
      } else if (!projectOpen) {
         disabledReason[0] = "Disabled because a project is not open";
      } else if (loginManager.requiresLogin() && !loginManager.canDownload()) {
         disabledReason = new String[]{"Disabled due to active security", "Please enter a valid login to activate"};
      } else if (debugMode) {
         disabledReason[0] = "Disabled because the CPU is in Debug mode";
      } else if (initializing) {
         disabledReason[0] = "Disabled because the CPU is initializing";
      } else if (comLink != null && comLink.getFwProjVersion() > VersionInfo2.fwProjVersionLatest.getIntValue()) {
         disabledReason[0] = "Disabled because a newer software is needed for the CPU";
      } else {
         // Enabled even when the CPU's project differs from the open one; that case only adds a
         // tooltip line and turns on the highlight.
         isEnabled = true;
         if (projectConflict) {
            disabledReason = new String[]{"CPU project is different"};
         } else {
            disabledReason = new String[0];
         }
      }

      this.setEnabled(isEnabled);
      String prefix = disabledReason.length > 0 ? "<br>" : "";
      // For example, reasons ["a","b"] give "<html>Transfer Project to CPU<br>a<br>b</html>", and
      // no reasons give "<html>Transfer Project to CPU</html>".
      String tip = Stream.of(disabledReason).collect(Collectors.joining("<br>", prefix, "</html>"));
      this.setShortDescription("<html>" + this.label + tip);
      this.setHighlighted(this.isEnabled() && projectConflict);
   }

   /**
    * Modal table of destinations: row 0 is the CPU, then the available HMIs, then the unavailable
    * ones; column 3 holds the destination checkbox.
    */
   private class DeviceSelectionDialog extends BaseDialog {
      private DefaultSpanTableModel tableModel;
      private List<HmiInfo> hmiList;

      private DeviceSelectionDialog(AdcProjectLink link, boolean cpuSelectable, Collection<HmiInfo> hmis) {
         super(UiUtils.activeWindow(), "Select Devices", true, false);
         this.getContentPane().setLayout(new BorderLayout(10, 10));
         JButton cpyBtn = new JButton("Continue");
         cpyBtn.addActionListener((e) -> {
            this.setButtonBarEnabled(true);
            this.dispose();
         });
         this.makeDefaultButton(cpyBtn);
         this.addEastButton(cpyBtn);
         JButton cancelBtn = new JButton("Cancel");
         cancelBtn.addActionListener((e) -> {
            this.dispose();
         });
         this.bindCloseButton(cancelBtn);
         this.addEastButton(cancelBtn);
         this.add(new JLabel("<html>Please select CPU and/or HMI devices to which the project is transferred.<br>Note that selection of CPU is required if the project on the CPU needs to<br>be updated"), "North");
         Vector<Vector<Object>> data = new Vector();
         // The CPU row starts checked and is always listed as available.
         data.add(new Vector(Arrays.asList(link.getPartNumber(), link.getPlcName(), "Yes", true)));
         Map<Boolean, List<HmiInfo>> hmiMap = hmis.stream().collect(Collectors.partitioningBy(HmiInfo::isAvailable));
         // Keeps only the available HMIs; their count sets which rows are editable and which list
         // getSelectedHmis returns.
         this.hmiList = (List)hmiMap.get(true);
         Stream.of(true, false).forEach((available) -> {
            hmiMap.get(available).stream().forEach((h) -> {
               // An HMI row starts checked exactly when its device is available.
               data.add(new Vector(Arrays.asList(h.getPartNumber(), h.getName(), available ? "Yes" : "No", available)));
            });
         });
         this.tableModel = new DefaultSpanTableModel(data, new Vector(Arrays.asList("Part Number", "Name", "Available", "Destination"))) {
            @Override
            public Class<?> getColumnClass(int columnIndex) {
               // Declaring column 3 as Boolean makes the table show and edit it as a checkbox.
               return columnIndex == 3 ? Boolean.class : Object.class;
            }

            @Override
            public boolean isCellEditable(int row, int column) {
               // With 2 available and 1 unavailable HMI, rows 1 and 2 are editable and row 3 is
               // not; row 0 follows cpuSelectable.
               return column == 3 && (row == 0 ? cpuSelectable : row <= DeviceSelectionDialog.this.hmiList.size());
            }
         };
         this.tableModel.setCellSpanOn(true);
         // available and unavailable HMI rows each share one destination cell
         Stream.of(true, false).map((available) -> {
            return ((List)hmiMap.get(available)).size();
         }).reduce(1, (i, s) -> {
            if (s > 0) {
               this.tableModel.addCellSpan(new CellSpan(i, 3, s, 1));
            }

            return i + s;
         });
         SortableTable table = new SortableTable(this.tableModel);
         table.setSortable(false);
         table.getTableHeader().setReorderingAllowed(false);
         UiUtils.TableSupport tableSupport = new UiUtils.TableSupport() {
            @Override
            public JTable getTable() {
               return table;
            }
         };
         // Column widths are requested in the proportion 10:20:5:5.
         tableSupport.setColumnWidths(tableSupport.computeColumnWidths(10, 20, 5, 5));
         // Sizing the viewport to the whole table shows every row without scrolling.
         table.setPreferredScrollableViewportSize(table.getPreferredSize());
         table.setCellEditorManagerEnabled(false);
         table.setCellRendererManagerEnabled(false);
         // Wraps the default checkbox renderer so non-editable cells look disabled and get the
         // grey background unless selected.
         TableCellRenderer boolRdr = table.getDefaultRenderer(Boolean.class);
         table.setDefaultRenderer(Boolean.class, new TableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
               Component comp = boolRdr.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
               boolean isEnabled = table.isCellEditable(row, column);
               comp.setEnabled(isEnabled);
               comp.setBackground(isSelected || isEnabled ? comp.getBackground() : ColorPalette.Rgb_245_245_245);
               return comp;
            }
         });
         TableCellRenderer holdRdr = table.getDefaultRenderer(Object.class);
         // Text cells always get the grey background unless selected, so they look read-only.
         table.setDefaultRenderer(Object.class, new TableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
               Component comp = holdRdr.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
               comp.setBackground(isSelected ? comp.getBackground() : ColorPalette.Rgb_245_245_245);
               return comp;
            }
         });
         this.add(new JScrollPane(table), "Center");
         this.pack();
         // Puts the keyboard focus on Continue when the dialog opens.
         cpyBtn.requestFocusInWindow();
      }

      boolean isCpuSelected() {
         return (Boolean)this.tableModel.getValueAt(0, 3);
      }

      List<HmiInfo> getSelectedHmis() {
         // Reads the merged cell that starts at row 1: when it is checked, every available HMI is
         // returned.
         return (Boolean)this.tableModel.getValueAt(1, 3) ? this.hmiList : Collections.emptyList();
      }
   }
}
