/*
 * Builds the steps of a transfer dialog: one CPU step for the project file, then one step for each
 * HMI. The CPU step's handler takes a lock and starts an FTP transfer of the file at transferPath,
 * then takes FTP statuses in handleStatus, opens the first file reported back and makes it the
 * current project. finishLoad ends the step, shows any error and releases the lock. After a good
 * load the handler also listens for one SyncEvent and releases the lock again when it comes. When
 * verifying, a second FTP connection reads retentive SRAM values into the opened project, and
 * serial port settings read from the CPU are copied into its ports.
 */
package com.renlalio.apps.pac.plc;

import com.renlalio.apps.pac.desktop.dataview2panel.DataViewPanel;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.pac.view.ViewEvents.ProjectEvent;
import com.renlalio.apps.pac.view.ViewEvents.SyncEvent;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.comm.data.FtpReplyFile;
import com.renlalio.comm.data.ModuleAddress;
import com.renlalio.common.model.ftp.ProjectLinkEntry;
import com.renlalio.common.model.monitor.AdcPlcSramData;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcSerialPort;
import com.renlalio.common.model.plc.hmi.HmiInfo;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcProjectLink;

import java.awt.Cursor;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

import unnamed.AppLogger;
import unnamed.ConnectionState;
import unnamed.FileUtils2;
import unnamed.FtpReplyData;
import unnamed.FtpReplyListener;
import unnamed.PlcFacade;
import unnamed.ProjectManager.PlcSyncTask;
import unnamed.ProjectFileFacade;
import unnamed.RetentiveValueHelper;
import unnamed.Response;

/**
 * Transfer dialog that transfers the project through FTP and opens the received project
 * file, followed by a transfer step for each HMI.
 */
public class PlcProjectTransferDialog extends PlcTransferDialog {
	
	/**
	 * The constructor just passes all its arguments to the parent
	 * 
	 * @param owner the owning frame
	 * @param link the project link entry
	 * @param hmi the HMI information
	 */
	public PlcProjectTransferDialog(Frame owner, ProjectLinkEntry link, HmiInfo hmi) {
		
		super(owner, link, hmi);
	}
	
	@Override
	protected List<PlcTransferDialog.TransferStepPanel> buildSteps(ProjectLinkEntry link,
			boolean verify, List<HmiInfo> hmis) {
		
		// The CPU project step always comes first in the list.
		List<PlcTransferDialog.TransferStepPanel> steps = new ArrayList<>();
		steps.add(new ProjectTransferTask(link));
		// HMI steps are added only if the local host's network interface and hardware address can
		// be read. If not, an error box is shown and only the CPU step is returned, so the project
		// transfer still runs. Every HMI step gets the same project.adhmi file in the work
		// directory and the same address bytes.
		if (!hmis.isEmpty()) {
			try {
				File adhmi = new File(FileUtils2.getWorkDir(), "project.adhmi");
				NetworkInterface nic = NetworkInterface.getByInetAddress(
						InetAddress.getLocalHost());
				// getByInetAddress returns null when no interface has the address; throwing here
				// sends that case to the same message as a failed lookup.
				if (nic == null)
					throw new IOException("No network interface for the local host address");
				byte[] mac = nic.getHardwareAddress();
				hmis.forEach(hmi ->
						steps.add(new PlcTransferDialog.HmiTransferPanel(
								link, adhmi, mac, hmi)));
			}
			catch (IOException ex) {
				JOptionPane.showMessageDialog(this,
						"Cannot read the local network address. The HMIs are not transferred.",
						"Error", JOptionPane.ERROR_MESSAGE);
			}
		}
		return steps;
	}
	
	/**
	 * The CPU step: passes the link data and the link's SRAM flag to CpuTransferPanel and installs
	 * the handler below as its task.
	 */
	private class ProjectTransferTask extends CpuTransferPanel {
		
		private ProjectTransferTask(ProjectLinkEntry link) {
			
			super(link.getData(), false, link.isSramEnabled());
			setTask(new ProjectLoadHandler(link));
		}
		
		/**
		 * Drives the CPU step from FTP statuses and, after a good load, waits for a SyncEvent
		 * before its last lock release.
		 */
		private class ProjectLoadHandler extends PlcSyncTask implements ViewListener {
			
			private AdcProject project;
			
			private ProjectLoadHandler(ProjectLinkEntry link) {
				
				super(link, false);
				project = link.getProject();
				connection.setStatusListener(null);
			}
			
			@Override
			public void handleStatus(Object src, FtpReplyData reply) {
				
				int s;
				// Status 0 means the transfer ended with a result; 13 and 854 leave the step
				// running with no action, and any other code fails the step.
				if ((s = reply.getStatus()) == 0) {
					Object extra = reply.getExtra();
					Vector<?> v;
					// A missing, non-Vector or empty payload fails the step with FILE_CORRUPTED.
					if (extra == null || !(extra instanceof Vector<?>) ||
							(v = (Vector<?>) extra).isEmpty())
						finishLoad(false, () -> addErrorKey("FILE_CORRUPTED"));
					else {
						Vector<FtpReplyFile> downloads = new Vector<>();
						// Copying into an FtpReplyFile array checks each element, so an element of
						// another type makes Arrays.copyOf throw ArrayStoreException.
						Collections.addAll(downloads, Arrays.copyOf(v.toArray(),
								v.size(), FtpReplyFile[].class));
						applyDownloadedProject(downloads);
						// applyDownloadedProject replaces project; null here means the received
						// file could not be opened, and the step fails with no message key.
						if (project == null)
							finishLoad(false, null);
						else {
							PlcSessionManager.clearDirty();
							// Registered before any sync is started, so the SyncEvent that follows
							// reaches viewChanged.
							ViewDispatcher.addListener(SyncEvent.class, this);
							// In the dirty case the project is announced as validated, opened and
							// edited in that order, the connection mode is set to 1, and the
							// project is validated and synced with the active link. Otherwise
							// transferPath is reported with INVALID_PROJ_DIR and the sync state is
							// shown as in sync.
							if (ProjectManager.isProjectDirty(project)) {
								ViewDispatcher.dispatch(new ProjectEvent(
										project, ProjectEvent.ProjectAction.VALIDATED));
								ViewDispatcher.dispatch(new ProjectEvent(
										project, ProjectEvent.ProjectAction.OPENED));
								ConnectionState.setMode(1);
								ViewDispatcher.dispatch(new ProjectEvent(
										project, ProjectEvent.ProjectAction.EDITED));
								ProjectManager.validateProject(project);
								PlcSessionManager.syncProjectWithCpu(project,
										PlcSessionManager.getActiveCommLink(), false);
							}
							else {
								addErrorFormat("apps/uilabels/AdcActionMessages",
										"INVALID_PROJ_DIR", transferPath);
								PlcSessionManager.showSyncState(true,
										SyncEvent.SyncState.IN_SYNC);
							}
							// The project's data view content is imported in both cases before the
							// step is marked good.
							DataViewPanel.getInstance().importData(
									project.getDataView2Data());
							finishLoad(true, null);
						}
					}
				}
				else if (s == 13 || s == 854)
					;
				else
					finishLoad(false, () -> {
						// Runs inside finishLoad after the result is set. For example, 903 gives
						// FAILED_LOSS_OF_COMM, while a code not listed, such as 700, gives
						// FAILED_READ_TRANSFER.
						if (s == 810)
							addErrorKey("FAILED_FTP_END");
						else if (s == 808)
							addErrorKey("FAILED_FILE_GEN");
						else if (s == 809)
							addErrorKey("FAILED_FTP_START");
						else if (s == 802)
							addErrorKey("FILE_NOT_EXIST");
						else if (s == 903)
							addErrorKey("FAILED_LOSS_OF_COMM");
						else
							addErrorKey("FAILED_READ_TRANSFER");
					});
			}
			
			/**
			 * Ignores command replies; this step is driven only through handleStatus.
			 */
			@Override
			public void handleReply(Object src, Response reply) {
				
			}
			
			@Override
			public void viewChanged(ViewEvent<?> event) {
				
				// Any event reaching here removes the listener, so it fires once; only a SyncEvent
				// releases the lock.
				if (event instanceof SyncEvent)
					releaseLock();
				ViewDispatcher.removeListener(SyncEvent.class, this);
			}
			
			/**
			 * Restore the state of the panel when the transfer has finished and run the
			 * given command, if any.
			 * 
			 * @param ok true if the operation completed successfully
			 * @param cmd the command to show an error message, or null
			 */
			protected void finishLoad(boolean ok, Runnable cmd) {
				
				// Progress ends at 100 on success and 0 on failure. The error command runs after
				// setResult and before cleanup, and the lock is released before finish ends the
				// step.
				advanceStep();
				updateProgress(false, ok ? 100 : 0);
				setResult(ok);
				setCursor(Cursor.getDefaultCursor());
				if (cmd != null)
					cmd.run();
				cleanupTransfer();
				releaseLock();
				finish();
			}
			
			@Override
			public void startTransfer() {
				
				// The lock taken here is released by finishLoad when the transfer ends.
				updateProgress(true, 0);
				acquireLock();
				new ProjectFileFacade().uploadFile(connection, new File(transferPath));
			}
			
			/**
			 * Open the received project file, read the retentive values when verifying and
			 * copy the serial port settings read from the CPU into the project.
			 */
			private void applyDownloadedProject(Vector<FtpReplyFile> downloads) {
				
				// The old project is closed before the received file is opened; if opening fails,
				// project stays null and the caller fails the step.
				ProjectManager.closeProject(project);
				project = new ProjectFileFacade().openProject(downloads.get(0).getFileName());
				if (project == null)
					return;
				// Only when verifying: a new FTP connection to the same link reads SRAM, and
				// SramReadHandler applies the values to the newly opened project. With a null link
				// no read is started.
				if (getVerify()) {
					updateRetentiveProgress((FtpReplyData) null);
					AdcProjectLink link = (AdcProjectLink) connection.getData();
					ProjectLinkEntry entry =
							new ProjectLinkEntry(link, new SramReadHandler());
					if (link != null) {
						entry.setLink(link);
						entry.setProject(project);
						new PlcFacade().connectFtp(entry);
					}
				}
				
				// Copy the serial port settings read from the CPU into the project's ports
				AdcCpuModule cpu = project.getPlcConfig().getCpuModule();
				ModuleAddress cpuAddr = ModuleAddress.getCpuModuleKey();
				// These two connection flags choose whether the RS-232 settings (port number 1)
				// and the RS-485 settings (port number 2) are read from the CPU.
				boolean set232 = connection.isCompressed();
				boolean set485 = connection.isVerbose();
				int[] portNums = {1, 2};
				boolean[] enabled = {set232, set485};
				AdcSerialPort[] projPorts = new AdcSerialPort[] {
						cpu.getRs232Port(), cpu.getRs485Port() };
				// Each enabled port is read through the active comm link; with no active link
				// nothing is read and the project's ports keep the loaded settings.
				for (int i = 0; i < enabled.length; i++) {
					AdcProjectLink link = PlcSessionManager.getActiveCommLink();
					if (link != null && enabled[i]) {
						PlcFacade facade = new PlcFacade();
						AdcSerialPort port = (AdcSerialPort)
								facade.callModule(project, link, cpuAddr, portNums[i], cpu);
						copySerialPortSettings(port, projPorts[i]);
					}
				}
			}
			
			private void copySerialPortSettings(AdcSerialPort port, AdcSerialPort projPort) {
				
				// A null read result leaves the project port unchanged.
				if (port == null)
					return;
				// Writes each setting into the project's existing port object rather than
				// replacing it.
				projPort.setBuffFullTagName(port.getBuffFullTagName());
				projPort.setProtocol(port.getProtocol());
				projPort.setBaudRate(port.getBaudRate());
				projPort.setParity(port.getParity());
				projPort.setDataBits(port.getDataBits());
				projPort.setStopBits(port.getStopBits());
				projPort.setRtsOffDelayTime(port.getRtsOffDelayTime());
				projPort.setRtsOffDelayTimeOption(port.getRtsOffDelayTimeOption());
				projPort.setRtsOnDelayTime(port.getRtsOnDelayTime());
				projPort.setRtsOnDelayTimeOption(port.getRtsOnDelayTimeOption());
				projPort.setResponseDelayTime(port.getResponseDelayTime());
				projPort.setResponseDelayTimeOption(port.getResponseDelayTimeOption());
				projPort.setNodeAddress(port.getNodeAddress());
				projPort.setDataQueryTimeout(port.getDataQueryTimeout());
				projPort.setDataQueryTimeoutOption(port.getDataQueryTimeoutOption());
				projPort.setModbusTimeout(port.getModbusTimeout());
				projPort.setModbusTimeoutOption(port.getModbusTimeoutOption());
				projPort.setHeartbeatTimeout(port.getHeartbeatTimeout());
				projPort.setHeartbeatTimeoutOption(port.getHeartbeatTimeoutOption());
				projPort.setPortSecurity(port.getPortSecurity());
			}
			
			/**
			 * This class applies the retentive SRAM values read from the CPU to the
			 * received project.
			 */
			private class SramReadHandler implements FtpReplyListener {
				
				@Override
				public void handleStatus(Object src, FtpReplyData reply) {
					
					// Progress is updated for every status. On 0 with a Vector payload the values
					// are applied to the project; any exception there sets s to 1, so both a
					// failed apply and a read status of 1 report READ_SRAM_FAILED. Other nonzero
					// statuses add no message.
					int s = reply.getStatus();
					updateRetentiveProgress(reply);
					if (s == 0) {
						Object extra = reply.getExtra();
						if (extra != null && extra instanceof Vector<?>) {
							@SuppressWarnings("unchecked")
							Vector<AdcPlcSramData> v = new Vector<>();
							try {
								// The cast does not check elements; the typed array copy does, so
								// a wrong element type throws inside this try.
								Vector<AdcPlcSramData> srams = (Vector<AdcPlcSramData>) extra;
								Collections.addAll(v, Arrays.copyOf(
										srams.toArray(), srams.size(), AdcPlcSramData[].class));
								RetentiveValueHelper.applyRetentiveValues(project, v, false);
							}
							catch (Exception ex) {
								s = 1;
								AppLogger.logError(ex);
							}
						}
					}
					if (s == 1)
						addErrorFormat(
								"apps/uilabels/AdcPlcReadSram", "READ_SRAM_FAILED");
				}
			}
		}
	}
}
