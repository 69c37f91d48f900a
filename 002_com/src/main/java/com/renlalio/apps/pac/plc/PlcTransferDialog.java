/*
 * Runs a modal sequence of transfer steps: an optional CPU project download followed by one step
 * per selected HMI, each shown as a panel with its own progress bar and status. Each step panel
 * owns a PlcSyncTask that starts on a background thread when the step begins. The window-opened
 * listener starts the first step, and each step's finish() starts the next one through the shared
 * stepIndex. After the last step, finish() deletes the temporary HMI export directory, shows the
 * errors collected in the shared errors map, dispatches the SyncEvent set by a successful CPU
 * transfer, and disposes the dialog. Progress updates from transfer threads are posted to the
 * event thread, and acquireLock and releaseLock bracket the CPU transfer with PlcSessionManager
 * online and offline refreshes.
 */
package com.renlalio.apps.pac.plc;

import com.renlalio.apps.formline.ProgressLine;
import com.renlalio.apps.pac.desktop.AbstractHistogramFrame;
import com.renlalio.apps.pac.desktop.htmleditor.HmiEditorWindow;
import com.renlalio.apps.pac.launcher.SimulatorMonitor;
import com.renlalio.apps.pac.undoedits.ProjectEdit;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents.ProjectEvent;
import com.renlalio.apps.pac.view.ViewEvents.SyncEvent;
import com.renlalio.apps.pac.view.ViewEvents.ValidationEvent2;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.BusyIndicator;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.undo.ProgressCompoundEdit;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.comm.data.AdcProjectLink2;
import com.renlalio.comm.data.FtpReplyFile;
import com.renlalio.common.model.ftp.ProjectLinkEntry;
import com.renlalio.common.model.hmi.HMIDataManager;
import com.renlalio.common.model.logger.AdcPlcLoggerData;
import com.renlalio.common.model.monitor.AdcPlcSramData;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcEthernetPort;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.ScanModule;
import com.renlalio.common.model.plc.hmi.HmiInfo;
import com.renlalio.common.model.plc.hmi.HmiModule;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.security.AdcUserAccountList;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.system.ProjectPaths;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Random;
import java.util.TreeSet;
import java.util.Vector;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import unnamed.BitHistogramWindow;
import unnamed.FileTransfer;
import unnamed.FileUtils2;
import unnamed.FtpReplyData;
import unnamed.FtpReplyListener;
import unnamed.PlcFacade;
import unnamed.ProjectDataIO;
import unnamed.ProjectExportFacade;
import unnamed.ProjectJsonBuilder;
import unnamed.ProjectLoader;
import unnamed.ProjectManager;
import unnamed.ProjectTransfer;
import unnamed.RetentiveValueHelper;
import unnamed.RungEditor;
import unnamed.Response;
import unnamed.SystemIdQueryTask;
import unnamed.TagDatabaseChecker;
import unnamed.TagReferenceSearch;
import unnamed.TagUtils;
import unnamed.TaskUtils;
import unnamed.UdpChannel;
import unnamed.VersionInfo2;
import unnamed.WordHistogramFrame;
import unnamed.AppLogger;
import unnamed.ResourceLoader;
import unnamed.BoolFlagLock;

/**
 * PlcTransferDialog is displayed during a project transfer.
 */
public class PlcTransferDialog extends BaseDialog implements UiUtils.UndecoratedWindow {

	/**
	 * Volatile because transfer callbacks on other threads read and write it. It makes acquireLock
	 * and releaseLock each call PlcSessionManager only once per state change.
	 */
	private volatile boolean locked = false;
	/**
	 * Temporary folder holding the exported HMI project files. It is set only when HMIs are
	 * selected, and is deleted either after the last step or by buildSteps when no step can run.
	 */
	private File projectDir;
	/**
	 * Steps in run order, with the CPU step first when present. It stays null when buildSteps
	 * rejects the transfer, and setVisible relies on that.
	 */
	private List<TransferStepPanel> steps;
	/**
	 * Index of the step currently running. Only finish() advances it.
	 */
	private int stepIndex;
	/**
	 * Every HMI offered by the selection map, chosen or not, added after the steps are built. A
	 * successful CPU transfer hands this list to PlcSessionManager.
	 */
	private List<HmiInfo> hmiInfos = new ArrayList<>();
	/**
	 * Keyed by step name plus ": ". Insertion order is kept, so the final error table lists steps
	 * in the order they failed. A second error from the same step replaces the first.
	 */
	private Map<String, String> errors = new LinkedHashMap<>();
	/**
	 * Set to IN_SYNC only by a successful CPU download. It is dispatched once, when the last step
	 * finishes.
	 */
	private SyncEvent.SyncState syncState;


	/**
	 * Builds the CPU step and one HMI step for each map entry whose value is true.
	 */
	public PlcTransferDialog(Frame parent, ProjectLinkEntry projectEntry, boolean sramCheckPerformed,
			Map<HmiInfo, Boolean> hmiSelections) {
		this(parent, projectEntry, true, sramCheckPerformed,
				hmiSelections.keySet().stream().filter(info -> hmiSelections.get(info)).collect(Collectors.toList()));
		// Runs after the delegated constructor has built the steps, so the unselected HMIs do not
		// become steps. They are only remembered for the session update.
		hmiInfos.addAll(hmiSelections.keySet());
	}

	/**
	 * projectSpecific only picks the title key. Passing true for sramCheckPerformed means this
	 * form still builds the CPU step, followed by at most one HMI step.
	 */
	public PlcTransferDialog(Frame parent, ProjectLinkEntry projectEntry, HmiInfo hmiInfo) {
		this(parent, projectEntry, false, true, hmiInfo == null ? Collections.emptyList() : Arrays.asList(hmiInfo));
	}


	/**
	 * The hmiInfos parameter here shadows the field. It lists only the HMIs that become steps.
	 */
	private PlcTransferDialog(Frame parent, ProjectLinkEntry projectEntry, boolean projectSpecific, boolean sramCheckPerformed,
			List<HmiInfo> hmiInfos) {
		super(parent,
				ResourceLoader.getBundleString(
						"apps/uilabels/AdcPlcTransfer",
						projectSpecific ? "PROGRESS_TITLE" : "PROGRESS_FR_PLC_TITLE"),
				true, false);
		decorateWithOwnTitle();
		Container contentPane = getContentPane();
		contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
		// buildSteps may show its own error dialogs before returning null.
		steps = buildSteps(projectEntry, sramCheckPerformed, hmiInfos);
		// When the tag database check fails, or no step is left to run, the dialog is left unpacked,
		// without steps or an open listener, and is never shown.
		if (steps == null) {
			return;
		}
		// Every step label gets the width of the widest step name, capped at 120 pixels. For
		// example, names measuring 90 and 150 pixels give a width of 120.
		FontMetrics metrics = parent.getFontMetrics(parent.getFont());
		int uniformWidth = Math.min(
				steps.stream().mapToInt(s -> metrics.stringWidth(s.getName())).max().orElse(0),
				120);
		// Labels are paired with steps by position. This relies on the returned map iterating its
		// labels in the same order as the names passed in.
		Map<JLabel, Integer> labelSizes = UiUtils.layoutLabels(
				steps.stream().map(s -> s.getName()).collect(Collectors.toList()), uniformWidth, false);
		JLabel[] labels = labelSizes.keySet().toArray(new JLabel[] { });
		IntStream.range(0, steps.size()).forEach(
				i -> Stream.of(labels[i])
						.peek(l -> l.setPreferredSize(new Dimension(uniformWidth, labelSizes.get(l))))
						.forEach(l -> steps.get(i).addLabel(l)));
		// If the first step is the CPU step, it is boxed under a "CPU" title. Otherwise the
		// iterator is stepped back, so the HMI loop below also receives that first step.
		ListIterator<TransferStepPanel> it = steps.listIterator();
		if (it.hasNext()) {
			TransferStepPanel firstStep = it.next();
			if (firstStep instanceof CpuTransferPanel) {
				Box cpuBox = Box.createVerticalBox();
				cpuBox.add(firstStep);
				cpuBox.setBorder(BorderFactory.createTitledBorder("CPU"));
				contentPane.add(cpuBox);
			} else {
				it.previous();
			}
		}
		// The remaining steps go into an "HMIs" box, with 10-pixel gaps between them and a 5-pixel
		// gap above the box when a CPU step is present.
		if (!hmiInfos.isEmpty()) {
			Box hmiBox = Box.createVerticalBox();
			hmiBox.setBorder(BorderFactory.createTitledBorder("HMIs"));
			if (sramCheckPerformed) {
				contentPane.add(Box.createVerticalStrut(5));
			}
			contentPane.add(hmiBox);
			it.forEachRemaining(s -> {
				if (hmiBox.getComponentCount() > 0) {
					hmiBox.add(Box.createVerticalStrut(10));
				}
				hmiBox.add(s);
			});
		}
		pack();
		// Closing is ignored so the user cannot dismiss the dialog mid-transfer. Only finish()
		// disposes it, after the last step.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
				// The wait cursor stays until a CPU step's finishTransfer restores the default
				// cursor.
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				steps.get(0).startStep();
			}
		});
	} // end PlcTransferDialog(Frame, ProjectLinkEntry, boolean, boolean, List<HmiInfo>)


	@Override
	public void setVisible(boolean b) {
		// Keeps a dialog whose step list failed to build from ever being shown.
		super.setVisible(b && steps != null);
	}


	/**
	 * Checks the tag database first and then adds the CPU step when requested. For HMIs it exports
	 * the binary project and the web project once into a temporary folder, and every HMI step
	 * sends that same file list.
	 */
	protected List<TransferStepPanel> buildSteps(ProjectLinkEntry entry, boolean sramCheckPerformed,
			List<HmiInfo> selectedInfos) {
		TagDatabaseChecker dbChecker = new TagDatabaseChecker();
		if (!dbChecker.validateAndShow(false)) {
			JOptionPane.showMessageDialog(this,
					ResourceLoader.getBundleString("apps/uilabels/AdcActionMessages", "TAG_DB_ERROR"),
					"Error", JOptionPane.ERROR_MESSAGE);
			return null;
		}
		List<TransferStepPanel> steps = new ArrayList<>();
		if (sramCheckPerformed) {
			steps.add(new ProjectCpuPanel(entry));
		}
		if (!selectedInfos.isEmpty()) {
			List<FtpReplyFile> projectFiles = new ArrayList<>();
			projectDir = FileUtils2.createTempDir();
			File projectFile = new File(projectDir, "project.adhmi");
			AdcProject project = AdcSystem.getProject();
			// The HMI path points into the temporary folder only while saveBinary runs, and is
			// reset to an empty string right after.
			project.setHMIPathName(projectFile.getPath());
			new ProjectExportFacade().saveBinary(project);
			project.setHMIPathName("");
			projectFiles.add(new FtpReplyFile(projectFile, ProjectPaths.ProjectLocations.tempDir));
			File webProj = new File(projectDir, "prohmi.proj");
			// Pages are converted to HTML before the web project is written, so that the written
			// project includes them.
			HmiEditorWindow.getInstance().getContent().convertAllPagesToHTML();
			ProjectLoader.writeHmiProject(AdcSystem.getEditorFilesFolder(), webProj.getPath(), null);
			projectFiles.add(new FtpReplyFile(webProj, ProjectPaths.ProjectLocations.tempDir));
			try {
				// The hardware address of the interface that holds the local host address. It is
				// passed to every HMI step's FileTransfer.
				NetworkInterface iface = NetworkInterface.getByInetAddress(InetAddress.getLocalHost());
				if (iface == null) {
					throw new IOException("No network interface holds the local address");
				}
				byte[] macId = iface.getHardwareAddress();
				selectedInfos.forEach(i -> steps.add(new HmiTransferPanel(entry, projectFiles, macId, i)));
			} catch (IOException e) {
				// without a local MAC address no HMI step is added
				JOptionPane.showMessageDialog(this,
						"Cannot read the local network address. The HMIs are not transferred.",
						"Error", JOptionPane.ERROR_MESSAGE);
				// With no CPU step either, nothing is left to run. The export folder is removed
				// and null is returned so the dialog is not shown. Otherwise the CPU step runs
				// alone.
				if (steps.isEmpty()) {
					FileUtils2.deleteRecursively(projectDir);
					return null;
				}
			}
		}
		return steps;
	} // end buildSteps(ProjectLinkEntry, boolean, List<HmiInfo>)


	/**
	 * Idempotent: a second call while locked does nothing.
	 */
	protected void acquireLock() {
		if (!locked) {
			PlcSessionManager.refreshOnline();
			locked = true;
		}
	}

	/**
	 * Idempotent: calling it when not locked does nothing. finishTransfer calls it on every
	 * outcome.
	 */
	protected void releaseLock() {
		if (locked) {
			PlcSessionManager.refreshOffline();
			locked = false;
		}
	}


	/**
	 * A step panel with a progress bar and a status line that drives one PlcSyncTask. startStep
	 * launches the task, and the task must call finish() exactly once to hand over to the next
	 * step.
	 */
	abstract class TransferStepPanel extends JPanel {

		private JLabel statusLabel = new JLabel("In Progress");
		private ProgressLine progressBar = new ProgressLine();
		private JPanel progressPanel = new JPanel(new BorderLayout(5, 5));
		private ProjectManager.PlcSyncTask task;
		/**
		 * True from startStep until the first finish() call, so repeated finish() calls from one
		 * step cannot advance the sequence twice.
		 */
		private boolean running;


		private TransferStepPanel(String activityName) {
			setName(activityName);
			progressBar.getPanel().setPreferredSize(new Dimension(400, 20));
			progressBar.setHint("%");
			statusLabel.setFont(UIManager.getFont("Label.font").deriveFont(Font.BOLD));
			progressPanel.add(progressBar.getPanel(), BorderLayout.CENTER);

			JPanel statusPanel = new JPanel();
			statusPanel.add(new JLabel("Status"));
			statusPanel.add(statusLabel);

			JPanel centerPanel = new JPanel(new BorderLayout(5, 5));
			centerPanel.add(progressPanel, BorderLayout.CENTER);
			centerPanel.add(statusPanel, BorderLayout.SOUTH);

			setLayout(new BorderLayout(10, 10));
			add(centerPanel, BorderLayout.CENTER);
			setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		} // end TransferStepPanel(String)


		void setTask(ProjectManager.PlcSyncTask task) {
			this.task = task;
		}


		void addLabel(JLabel label) {
			progressPanel.add(label, BorderLayout.WEST);
		}


		/**
		 * Called from transfer threads and reply callbacks, so the bar update is posted to the
		 * event thread.
		 */
		void updateProgress(boolean indeterminate, int value) {
			SwingUtilities.invokeLater(() -> {
				progressBar.setIndeterminate(indeterminate);
				progressBar.setValue(value);
			});
		}

		void setResult(boolean successful) {
			statusLabel.setText(successful ? "Successful" : "Failed");
		}


		/**
		 * Registers the task as its device's status listener before the transfer starts on a new
		 * thread, so the event thread stays free for progress repaints.
		 */
		void startStep() {
			running = true;
			task.getDevice().setStatusListener(task);
			new Thread(() -> task.startTransfer()).start();
		}

		/**
		 * The index is pre-incremented. With three steps, step 0 finishing starts step 1, and step
		 * 2 finishing makes the index 3, which closes the dialog.
		 */
		synchronized void finish() {
			if (running) {
				running = false;
				if (++stepIndex < steps.size()) {
					steps.get(stepIndex).startStep();
				} else {
					// The HMI export folder is needed until the last HMI step has sent its files,
					// so it is removed only here.
					FileUtils2.deleteRecursively(projectDir);
					if (!errors.isEmpty()) {
						// Builds a two-column table with the step name in column 0 and its message
						// in column 1.
						JPanel errorPanel = new JPanel(new GridBagLayout());
						GridBagConstraints gc = new GridBagConstraints();
						gc.anchor = GridBagConstraints.WEST;
						gc.insets.right = 5;
						gc.insets.bottom = 5;
						errors.keySet().stream()
								.peek(k -> gc.gridx = 0)
								.peek(k -> errorPanel.add(new JLabel(k), gc))
								.peek(k -> gc.gridx = 1)
								.forEach(k -> errorPanel.add(new JLabel(errors.get(k)), gc));
						JOptionPane.showMessageDialog(this, errorPanel,
								ResourceLoader.getBundleString("apps/uilabels/AdcPlcTransfer", "TRANSFER_ERROR"),
								JOptionPane.ERROR_MESSAGE);
					}
					if (syncState != null) {
						// The SyncEvent is posted to the event thread rather than dispatched from
						// the transfer thread.
						SwingUtilities.invokeLater(() -> ViewDispatcher.dispatch(new SyncEvent(this, syncState)));
					}
					PlcTransferDialog.this.dispose();
				}
			}
		} // end finish()


		/**
		 * The step name is the key, so errors in the final table are grouped by step.
		 */
		void addError(String error) {
			String activity = getName();
			errors.put(activity + (activity == null ? "" : ": "), error);
		}

		void addErrorKey(String errorKey) {
			addError(ResourceLoader.getBundleString("apps/uilabels/AdcPlcTransfer", errorKey));
		}

		void addErrorFormat(String bundleName, String errorKey, Object... errorArgs) {
			addError(ResourceLoader.getBundleString(bundleName, errorKey, errorArgs));
		}

	} // end inner class TransferStepPanel


	/**
	 * CPU step that adds a row of stage labels joined by arrows. advanceStep moves the highlight
	 * along the row as the transfer reports progress.
	 */
	abstract class CpuTransferPanel extends TransferStepPanel {

		/**
		 * labels and labelIsHtml are parallel lists. HTML labels are dimmed by color, and plain
		 * ones by setEnabled.
		 */
		private List<JLabel> labels = new ArrayList<>();
		private List<Boolean> labelIsHtml = new ArrayList<>();
		/**
		 * Index of the next stage to highlight, from 0 up to the number of labels.
		 */
		private int stepCursor;
		private boolean verify;
		private BusyIndicator retentiveDialog;


		/**
		 * Stage rows by flags: verifyEnabled and verify give Verify, Copy Current Retentive Tag
		 * Values, Compile, Transfer, Done. verifyEnabled alone gives Compile, Transfer, Done.
		 * Neither gives Transfer, Done.
		 */
		CpuTransferPanel(AdcProjectLink2 connData, boolean verifyEnabled, boolean verify) {
			super(connData.isSimulatorMode() ? "CPU Simulator" : connData.getPlcName());
			this.verify = verify;

			Font arrowFont = UIManager.getFont("Label.font").deriveFont(20f);
			Supplier<JLabel> arrowFactory = () -> {
				JLabel l = new JLabel("\u2192");
				l.setFont(arrowFont);
				return l;
			};
			Font labelFont = UIManager.getFont("Label.font").deriveFont(Font.BOLD);
			Function<String, JLabel> labelFactory = s -> {
				JLabel l = new JLabel(s);
				l.setFont(labelFont);
				labels.add(l);
				labelIsHtml.add(s.startsWith("<html>"));
				return l;
			};
			Supplier<Component> strutFactory = () -> Box.createHorizontalStrut(25);

			JPanel labelPanel = new JPanel();
			if (verifyEnabled) {
				if (verify) {
					labelPanel.add(labelFactory.apply("Verify"));
					labelPanel.add(strutFactory.get());
					labelPanel.add(arrowFactory.get());
					labelPanel.add(strutFactory.get());
					labelPanel.add(labelFactory.apply("<html>Copy<br>Current<br>Retentive<br>Tag Values</html>"));
					labelPanel.add(strutFactory.get());
					labelPanel.add(arrowFactory.get());
					labelPanel.add(strutFactory.get());
				}
				labelPanel.add(labelFactory.apply("Compile"));
				labelPanel.add(strutFactory.get());
				labelPanel.add(arrowFactory.get());
				labelPanel.add(strutFactory.get());
			}
			labelPanel.add(labelFactory.apply("Transfer"));
			labelPanel.add(strutFactory.get());
			labelPanel.add(arrowFactory.get());
			labelPanel.add(strutFactory.get());
			labelPanel.add(labelFactory.apply("Done"));

			add(labelPanel, BorderLayout.NORTH);
			// Highlights the first stage, leaving stepCursor at 1.
			advanceStep();
		} // end CpuTransferPanel(AdcProjectLink2, boolean, boolean)


		void setVerify(boolean verify) {
			this.verify = verify;
		}

		boolean getVerify() {
			return verify;
		}


		/**
		 * A null reply or a zero byte total closes an open busy indicator. Otherwise the first
		 * call opens it at 0% and later calls show the byte percentage. For example, 512 of 2048
		 * bytes shows 25%.
		 */
		void updateRetentiveProgress(FtpReplyData reply) {
			int total = reply != null ? reply.getByteTotal() : 0;
			if (retentiveDialog != null && total == 0) {
				BusyIndicator.releaseBusy(retentiveDialog);
				retentiveDialog = null;
			} else {
				Function<Integer, String> messageBuilder = p -> {
					return "Reading retentive tag values... " + p + "%";
				};
				if (retentiveDialog == null) {
					retentiveDialog = BusyIndicator.showBusy(SwingUtilities.getWindowAncestor(this), messageBuilder.apply(0));
				} else {
					BusyIndicator.setMessage(messageBuilder.apply(reply.getByteTransfered() * 100 / total));
				}
			}
		} // end updateRetentiveProgress(FtpReplyData)


		/**
		 * Highlights the stage at stepCursor and dims all the others. Once the cursor passes the
		 * last label, further calls change nothing.
		 */
		void advanceStep() {
			if (stepCursor < labels.size()) {
				IntStream.range(0, labels.size()).forEach(i -> {
					JLabel l = labels.get(i);
					if (labelIsHtml.get(i)) {
						l.setForeground(i == stepCursor ? this.getForeground() : this.getBackground().darker());
					} else {
						l.setEnabled(i == stepCursor);
					}
				});
				stepCursor++;
			}
		}

	} // end inner class CpuTransferPanel


	/**
	 * Always shows the Compile stage. The Verify and Copy stages appear only when SRAM is enabled
	 * and the entry uses the default transfer mode.
	 */
	class ProjectCpuPanel extends CpuTransferPanel {

		ProjectCpuPanel(ProjectLinkEntry projectEntry) {
			super(projectEntry.getData(), true,
					projectEntry.isSramEnabled() && projectEntry.isDefaultTransferMode());
			setTask(new CpuTransferTask(projectEntry));
		} // end ProjectCpuPanel(ProjectLinkEntry)


		/**
		 * Downloads the project to the CPU. In verify mode it first reads retentive tag values
		 * from the CPU and restores them into the project. It also serves as the one-second timer
		 * listener for byte progress.
		 */
		class CpuTransferTask extends ProjectManager.PlcSyncTask implements ActionListener {

			protected AdcProject project;
			protected AdcPlc plc;
			private boolean resetEditMem;
			/**
			 * Used to jitter the bar for statuses 851 (80 to 89) and 852 (40 to 49).
			 */
			private volatile Random random = new Random();
			/**
			 * Set before the retentive write. The restore handler clears it on failure so
			 * runTransfer does not go on to the base transfer.
			 */
			private boolean retentiveRestorePending;
			private volatile CopyRetentiveTagsDialog retentiveHandler;
			/**
			 * Valid tags read back by the retentive dialog. When they are null or empty, verify
			 * mode is turned off.
			 */
			private volatile Vector<AdcTag> retentiveTags = null;
			/**
			 * Fires every 1000 ms on the event thread. It is started by status 853 and stopped by
			 * 854 or by any failure status.
			 */
			private Timer progressTimer;


			protected CpuTransferTask(ProjectLinkEntry projectEntry) {
				super(projectEntry, true);
				project = projectEntry.getProject();
				plc = project.getPlcConfig();
				// After a successful transfer, the default mode resets the runtime edit memory and
				// records transfer mode 0. Other modes record 1.
				this.resetEditMem = projectEntry.isDefaultTransferMode();
				progressTimer = new Timer(1000, this);
			} // end CpuTransferTask(ProjectLinkEntry)


			@Override
			public void actionPerformed(ActionEvent e) {
				// Shows the byte percentage and is skipped while the total is still 0. For
				// example, 300 of 1200 bytes gives 25.
				int total = getTotalBytes();
				if (total > 0) {
					updateProgress(true, getTransferProgress() * 100 / total);
				}
			}


			@Override
			public void handleStatus(Object target, FtpReplyData reply) {
				int g = reply.getStatus();

				// Status 13 is ignored by this handler.
				if (g != 13) {
					// Statuses 850 and 853 each move the highlight to the next stage. 853 also
					// starts the byte timer, and 854 stops it and holds the bar at 99.
					if (g == 850) {
						advanceStep();
						updateProgress(true, 0);
					} else if (g == 851) {
						updateProgress(true, 80 + random.nextInt(10));
					} else if (g == 852) {
						updateProgress(true, 40 + random.nextInt(10));
					} else if (g == 853) {
						advanceStep();
						updateProgress(true, 0);
						if (!progressTimer.isRunning()) {
							progressTimer.start();
						}
					} else if (g == 854) {
						progressTimer.stop();
						updateProgress(true, 99);
					} else if (g == 0 || g == 815) {
						PlcSessionManager.clearDirty();

						if (resetEditMem) {
							project.getRuntimeEditMemMap().resetAllUnits();
							project.setLastTransferMode(0);
						} else {
							project.setLastTransferMode(1);
						}

						PlcSessionManager.setUserAccounts(project.getUserAccountList());
						PlcSessionManager.setHmiInfos(hmiInfos);
						syncState = SyncEvent.SyncState.IN_SYNC;
						for (AdcTask task: project.getTasks()) {
							RungEditor.setRungsEnabled(task.getProgram(), true);
						}
						ProjectEdit.resetAllTransferredStatus();
						ViewDispatcher.dispatch(new ValidationEvent2(this, ValidationEvent2.ValidationAction.VALIDATED));
						ViewDispatcher.dispatch(new ProjectEvent(project, ProjectEvent.ProjectAction.DOWNLOADED));
						AdcProjectLink data = (AdcProjectLink) target;

						// startBlock is inherited. A block version that is non-zero and differs
						// from the stored one counts as learned. For example, stored 3 with a
						// block reporting 4 stores 4 and sets learned.
						int pgLibVersion = startBlock != null ? startBlock.getVersionId().getIntValue() : 0;
						boolean learned = pgLibVersion != 0 && pgLibVersion != data.getScanLibVersion();
						if (learned) {
							data.setScanLibVersion(pgLibVersion);
						}

						AdcCpuModule cpuModule = project.getPlcConfig().getCpuModule();
						// The stored CPU model and part number follow the configured CPU whenever
						// it is not equivalent to the connected model.
						if (!cpuModule.isEquivalent(AdcModuleDefine.getModelDef(data.getCpuModel()))) {
							String partNumber = cpuModule.getPartNumber();
							data.setCpuModel(partNumber);
							data.setPartNumber(partNumber);
						}

						PlcSessionManager.setRunAllowed(false);
						PlcSessionManager.setArrayTagsOnCpu(project, true);

						// Status 815 succeeds only for an app-aware scan library whose version was
						// just learned, and the reconnect dialog is shown after the step is
						// closed. Otherwise the step fails with a loss-of-communication error.
						if (g == 815) {
							if (cpuModule.getScanLib().isAppAware() && learned) {
								finishTransfer(true, null);
								new ProjectManager.ReconnectDialogHandler() {}.showReconnect(this, true);
							} else {
								finishTransfer(false, () -> {
									addErrorKey("LOADER_LOSS_OF_COMM");
								});
							}
						} else {
							// For physical port type 0, each external port with IP mode 2 has its
							// address written into the connection data under the first Ethernet
							// port id.
							if (data != null && data.getPhysicalPortType() == 0) {
								for (AdcEthernetPort port : this.plc.getCpuModule().getEthernetPorts()) {
									if (port.isExternal() && port.getIpMode() == 2) {
										int id = data.getEthernetPortIds().get(0);
										data.setExtendedPortIpAddress(port.getIpAddress(), id);
									}
								}
							}
							new Thread(new SystemIdQueryTask()).start();

							// When a CPU mode is set, RunPlcCommand takes over with this task as
							// its runner, and this task's handleReply receives its reply. A
							// non-zero reply status fails the step there.
							if (isCpuModeSet()) {
								new RunPlcCommand(this).run();
							} else {
								finishTransfer(true, null);
							}
						}
					} else {
						// Every other status fails the step. The mapping below runs as the error
						// action inside finishTransfer, before finish(), so its message reaches
						// the final error table.
						progressTimer.stop();
						exitTransferMode();
						finishTransfer(false, new Runnable() {
							@Override
							public void run() {
								// Statuses 1, 811, 803 and 810 also start a SystemIdQueryTask in
								// the background.
								if (g == 1 || g == 811) {
									new Thread(new SystemIdQueryTask()).start();
									addErrorKey("FAILED_WRITE_TRANSFER");
								} else if (g == 906) {
									addError("Failed to wait for PLC to be in stop mode.");
								} else if (g == 803) {
									new Thread(new SystemIdQueryTask()).start();
									addErrorKey("FAILED_PLC_LOAD_PROJ");
								} else if (g == 807) {
									// no error entry for this status
								} else if (g == 810) {
									new Thread(new SystemIdQueryTask()).start();
									addErrorKey("FAILED_FTP_END");
								} else if (g == 808) {
									// Uses the reply's extra text when it is a String, and falls
									// back to the bundle message otherwise.
									Object extra = reply.getExtra();
									if (extra instanceof String) {
										addError((String) extra);
									} else {
										addErrorKey("FAILED_FILE_GEN");
									}
								} else if (g == 809) {
									addErrorKey("FAILED_FTP_START");
								} else if (g == 903) {
									addErrorKey("FAILED_LOSS_OF_COMM");
								} else if (g == 802) {
									addErrorKey("FAILED_FILE_NOT_EXIST");
								} else if (g == 805) {
									addErrorKey("SESSION_ID_OOS");
								} else if (g == 806) {
									addErrorKey("CHUNK_ID_OOS");
								} else if (g == 812) {
									addErrorKey("SET_PLC_NAME_FAILED");
								} else if (g == 817) {
									// The generic message is replaced when the reply carries the
									// expected CPU in its extra.
									String err = "The CPU cannot be identified.";
									Object expect = reply.getExtra();
									if (expect != null) {
										err = "The CPU '" + expect + "' is different from the configuration.";
									}
									addError(err);
								} else if (g == 818) {
									String err;
									Object info = reply.getExtra();
									// An int array in the extra gives the group at index 0 and the
									// base at index 1. Any other value is printed as the base.
									if (info instanceof int[]) {
										int group = Array.getInt(info, 0);
										int base = Array.getInt(info, 1);
										err = "The base at group " + group + " base " + base + " is not recognized";
									} else {
										err = "The base " + info + " does not accept any intelligent modules";
									}
									addError(err);
								} else if (g == 10) {
									int[] addr = reply.getExtra() instanceof int[] ? (int[]) reply.getExtra() : null;
									String err = "The project cannot be transferred due to incompatible version.\n" +
												 "Please upgrade the software.";
									// Needs at least three entries (group, base, slot) and a
									// module at that address to name the module. Otherwise the
									// generic upgrade message stays.
									if (addr != null && addr.length > 2) {
										AdcModule mod = plc.getAdminModule(addr[0], addr[1], addr[2]);
										if (mod != null) {
											err = "The firmware on module " + mod.getPartNumber() +
													" at group " + addr[0] + " base " + addr[1] + " slot " + addr[2] +
													" is not supported.\n" +
													"Please upgrade the software.";
										}
									}
									addError(err);
								} else if (g == 907) {
									String err = "The CPU Ethernet port IP address of " + reply.getExtra() +
												" is used by another device.";
									addError(err);
								} else {
									// Statuses with no mapping are reported with their number.
									addError("Project Transfer Error: " + g);
								}
							}
						});
					}
				}
			} // end handleStatus(Object, FtpReplyData)


			@Override
			public void handleReply(Object target, Response reply) {
				// Any non-zero status fails the step. The user then gets a message dialog for 602,
				// for 604, or the generic stop-failure message, rather than an entry in the error
				// table.
				super.handleReply(target, reply);
				if (reply.getStatus() != 0) {
					finishTransfer(false, () -> {
						String bundle = "apps/uilabels/AdcPlcConnect";
						int status = reply.getStatus();
						if (status == 602) {
							MessageDialogs.showError(
									UiUtils.activeWindow(),
									ResourceLoader.getBundleString(
											bundle, "FAILED_EXIST_COND", "stop"),
									ResourceLoader.getBundleString(bundle, "ERROR"));
						} else if (status == 604) {
							MessageDialogs.showError(
									UiUtils.activeWindow(),
									ResourceLoader.getBundleString(
											bundle, "FAILED_CRITICAL_ERR", "stop"),
									ResourceLoader.getBundleString(bundle, "ERROR"));
						} else if (status != 0) {
							MessageDialogs.showError(
									UiUtils.activeWindow(),
									ResourceLoader.getBundleString(bundle, "STOP_PLC_FAILED"),
									ResourceLoader.getBundleString(bundle, "ERROR"));
						}
					});
				}
			} // end handleReply(Object, Response)


			/**
			 * Runs on the step thread. All checks must pass, and the simulator skips the IP
			 * conflict and base configuration checks. The "Compile Project" edit group opened here
			 * is ended or cancelled by finishTransfer.
			 */
			@Override
			public void startTransfer() {
				updateProgress(true, 0);
				AdcProjectLink2 data = connection.getData();
				if (checkTagCompatibility() && checkIoUpdateRate() && checkWebServer() &&
						(data.isSimulatorMode() ||
								ProjectTransfer.checkIpConflicts(connection) && ProjectTransfer.validateBaseConfig(connection))) {
					EditManager.beginNamedGroup("Compile Project");
					ProgressCompoundEdit edit = TaskUtils.renumberTasks(project.getTasks());
					if (edit.performEdit()) {
						// The renumbering is recorded for undo only when performEdit reports a
						// change.
						EditManager.recordEdit(edit);
					}
					if (!data.isSimulatorMode()) {
						// The SRAM size from the connection applies only for this transfer.
						// finishTransfer resets it.
						plc.getCpuModule().setSramSizeIndex(data.getSramSizeIndex());
					}
					super.startTransfer();
				} else {
					finishTransfer(false, null);
				}
			} // end startTransfer()


			/**
			 * In verify mode this always returns false, so the base class does not continue on its
			 * own. A zero status locks the session and starts reading the project from the CPU
			 * through RetentiveStatusHandler, while other statuses undo the edit group and the
			 * SRAM size.
			 */
			@Override
			protected boolean canStartTransfer(int status) {
				if (getVerify()) {
					if (status != 0) {
						EditManager.cancelGroup();
						plc.getCpuModule().resetSramSizeIndex();
					} else {
						acquireLock();
						retentiveHandler = new CopyRetentiveTagsDialog(
								PlcTransferDialog.this, project, new RetentiveStatusHandler());
						retentiveHandler.readProjectFromCpu(PlcTransferDialog.this);
					}
					return false;
				} else {
					if (status == 0) {
						acquireLock();
					}
					return super.canStartTransfer(status);
				}
			} // end canStartTransfer(int)


			/**
			 * In verify mode it opens the busy indicator and writes the retentive tags through
			 * RetentiveRestoreHandler. The base transfer runs only if the pending flag is still
			 * set and the transfer state is 0.
			 */
			@Override
			protected void runTransfer() {
				if (getVerify()) {
					retentiveRestorePending = true;
					updateRetentiveProgress(null);
					new PlcFacade().writeTags((AdcProjectLink) connection.getData(), retentiveTags, new RetentiveRestoreHandler());
					if (retentiveRestorePending) {
						cleanupTransfer();
						if (getTransferState() == 0) {
							super.runTransfer();
						}
					}
				} else {
					super.runTransfer();
				}
			}


			/**
			 * Rejects the transfer when any status-bit or SWR tag is used in the program or
			 * belongs to the logger or histogram tags. The error lists the names separated by
			 * commas.
			 */
			private boolean checkTagCompatibility() {
				TreeSet<AdcTag> newTags = TagReferenceSearch.collectStatusBitTags(project);
				newTags.addAll(ProjectDataIO.collectSwrTags(project));
				if (!newTags.isEmpty()) {
					// Sorting by system id makes contains match a tag by its system id.
					TreeSet<AdcTag> loggerTags = new TreeSet<>(new TagUtils.TagSystemIdComparator());
					AdcPlcLoggerData loggerData = project.getLoggerData();
					AdcAbstractTag loggerTag = loggerData.getEventBitTag();
					if (loggerTag != null && !loggerTag.isDeleted()) {
						loggerTags.addAll(loggerTag.getMemberTags(AdcTag.class));
					}
					for (AdcAbstractTag t: loggerData.getTags()) {
						if (t != null && !t.isDeleted()) {
							loggerTags.addAll(t.getMemberTags(AdcTag.class));
						}
					}
					for (AbstractHistogramFrame f: Arrays.asList((AbstractHistogramFrame) BitHistogramWindow.getInstance(),
							(AbstractHistogramFrame) WordHistogramFrame.getInstance())) {
						for (AdcAbstractTag t: f.getTags()) {
							if (t != null && !t.isDeleted()) {
								loggerTags.addAll(t.getMemberTags(AdcTag.class));
							}
						}
					}
					StringBuilder buf = new StringBuilder();
					for (AdcTag t: newTags) {
						if (t.getUseCount() > 0 || loggerTags.contains(t)) {
							if (buf.length() > 0) {
								buf.append(", ");
							}
							buf.append(t.getTagName());
						}
					}
					if (buf.length() > 0) {
						buf.insert(0, "The following tags are only available for newer firmware:\n");
						buf.append("\n\nPlease upgrade the firmware or use Find/Replace to locate and fix the tags in the project.");
						JOptionPane.showMessageDialog(PlcTransferDialog.this, buf, "Error", JOptionPane.ERROR_MESSAGE);
						return false;
					}
				}
				return true;
			} // end checkTagCompatibility()


			/**
			 * Applies only to firmware project versions older than fwProjVersion4. A returned
			 * group above 0 names the base group that uses the newer rate.
			 */
			private boolean checkIoUpdateRate() {
				if (VersionInfo2.getFwProjVersion().compareTo(VersionInfo2.fwProjVersion4) < 0) {
					int group = TagReferenceSearch.findRemoteUpdateGroup(project);
					if (group > 0) {
						String msg = "The I/O Update Rate specified at base group " + group
								+ " is only available for newer firmware.";
						String fullMsg = msg + "\nPlease change it to Remote I/O before transferring the project.";
						JOptionPane.showMessageDialog(PlcTransferDialog.this, fullMsg, "Error",
								JOptionPane.ERROR_MESSAGE);
						return false;
					}
				}
				return true;
			}


			/**
			 * Blocks the transfer only for the SCAN library on firmware older than
			 * fwFeatureVersion4 with the web server option on.
			 */
			private boolean checkWebServer() {
				AdcCpuModule cpu = plc.getCpuModule();
				if (cpu.getScanLib() == ScanModule.ScanLib.SCAN &&
						VersionInfo2.getFirmwareVersion().compareTo(VersionInfo2.fwFeatureVersion4) < 0) {
					AdcEthernetPort port = cpu.getEnetPort();
					if (port != null && port.getWebServerOption()) {
						JOptionPane.showMessageDialog(PlcTransferDialog.this,
								"The Web Server function is only available for newer firmware.\nPlease upgrade the firmware or disable the function on the CPU module\nbefore transferring the project.",
								"Error", JOptionPane.ERROR_MESSAGE);
						return false;
					}
				}
				return true;
			}


			/**
			 * Single exit for the CPU step. The error action must run before finish(), because
			 * finish() may show the error table or start the next step. The lock and the SRAM size
			 * are released on every outcome.
			 */
			private void finishTransfer(boolean success, Runnable errorAction) {
				advanceStep();
				updateProgress(false, success ? 100 : 0);
				setCursor(Cursor.getDefaultCursor());
				setResult(success);
				if (success) {
					EditManager.endGroup();
					connection.getData().setProjectVersion(VersionInfo2.swProjVersionLatest.getIntValue());
				} else {
					EditManager.cancelGroup();
				}
				if (errorAction != null) {
					errorAction.run();
				}
				cleanupTransfer();
				releaseLock();
				project.clearConfigurationVersion();
				plc.getCpuModule().resetSramSizeIndex();
				finish();
			} // end finishTransfer(boolean, Runnable)


			/**
			 * Receives the retentive read replies. Statuses 0, 13 and 802 go to the dialog, and a
			 * final status either fails the step on cancel or collects the valid tags and moves on
			 * to the transfer.
			 */
			private class RetentiveStatusHandler implements FtpReplyListener {

				@Override
				public void handleStatus(Object target, FtpReplyData reply) {
					int g = reply.getStatus();

					if (g == 0 || g == 13 || g == 802) {
						retentiveHandler.handleStatus(target, reply);
						if (retentiveHandler.isCancelled()) {
							finishTransfer(false, null);
						} else if (g != 13) {
							retentiveTags = retentiveHandler.getValidTags();
							// Verify mode stays on only when there are tags to restore. Otherwise
							// 853 is also sent so the highlight skips the copy stage and the byte
							// timer starts.
							setVerify(retentiveTags != null && !retentiveTags.isEmpty());
							FtpReplyListener listener = connection.getOptions();
							listener.handleStatus(connection.getData(), new FtpReplyData(850));
							if (!getVerify()) {
								listener.handleStatus(connection.getData(), new FtpReplyData(853));
							}
							// runTransfer is called here only when enterTransferMode returns
							// false.
							if (!enterTransferMode()) {
								runTransfer();
							}
						}
					} else {
						// Any other status fails the step, and the retentive dialog handles the
						// reply as the error action.
						finishTransfer(false, new Runnable() {
							@Override
							public void run() {
								retentiveHandler.handleStatus(target, reply);
							}
						});
					}
				} // end handleStatus(Object, FtpReplyData)

			} // end inner class RetentiveStatusHandler


			/**
			 * Every reply updates or closes the busy indicator. A final status 0 carrying a
			 * non-empty Vector of SRAM records applies them to the project and keeps the step
			 * alive. Any other outcome, including a logged exception, fails the step.
			 */
			private class RetentiveRestoreHandler implements FtpReplyListener {

				@Override
				public void handleStatus(Object target, FtpReplyData reply) {
					int g = reply.getStatus();

					updateRetentiveProgress(reply);

					if (g != 13) {
						Vector<AdcPlcSramData> records = new Vector<>();
						if (g == 0) {
							Object sramData = reply.getExtra();
							if (sramData != null && sramData instanceof Vector) {
								for (AdcPlcSramData data : (Vector<AdcPlcSramData>) sramData) {
									records.add(data);
								}
							}
						}
						if (!records.isEmpty()) {
							try {
								RetentiveValueHelper.applyRetentiveValues(project, records, true);
								return;
							} catch (Exception e) {
								AppLogger.logError(e);
							}
						}
						finishTransfer(false, new Runnable() {
							@Override
							public void run() {
								JOptionPane.showMessageDialog(PlcTransferDialog.this,
										"Cannot retrieve retentive values from CPU.", "Error",
										JOptionPane.ERROR_MESSAGE);
								// Clearing the flag makes runTransfer skip the base transfer after
								// writeTags returns.
								retentiveRestorePending = false;
							}
						});
					}
				} // end handleStatus(Object, FtpReplyData)

			} // end inner class RetentiveRestoreHandler

		} // end inner class CpuTransferTask

	} // end inner class ProjectCpuPanel


	/**
	 * One step per HMI, named after the HMI.
	 */
	class HmiTransferPanel extends TransferStepPanel {

		HmiTransferPanel(ProjectLinkEntry entry, List<FtpReplyFile> files, byte[] macId, HmiInfo info) {
			super(info.getName());
			setTask(new HmiTransferTask(entry, files, macId, info));
		}

		HmiTransferPanel(ProjectLinkEntry entry, File file, byte[] macId, HmiInfo info) {
			super(info.getName());
			setTask(new HmiTransferTask(entry, file, macId, info));
		}


		/**
		 * Sends the project to one HMI. Progress and the result arrive only through handleReply,
		 * and the BoolFlagLock methods let the certificate fetch block until its reply arrives.
		 */
		class HmiTransferTask extends ProjectManager.PlcSyncTask implements BoolFlagLock {

			private Runnable transferAction;
			private HmiInfo hmiInfo;
			/**
			 * The size of the shared files plus the generated config. bytesSent accumulates from
			 * status-13 replies.
			 */
			private long totalBytes;
			private long bytesSent;


			private HmiTransferTask(ProjectLinkEntry entry, List<FtpReplyFile> files, byte[] macId, HmiInfo hmiInfo) {
				super(entry, true);
				this.hmiInfo = hmiInfo;
				totalBytes = files.stream().mapToInt(FtpReplyFile::getSize).sum();
				// Runs on the step thread. Outside the simulator, when any HMI module has a user
				// certificate, it first fetches the device certificate into a temporary file and
				// waits for it. It then appends a compressed JSON config built from the project
				// and sends all the files.
				transferAction = () -> {
					File deviceCert = null;
					List<FtpReplyFile> allFiles = new ArrayList<>(files);
					String hmiIp = hmiInfo.getIpAddress();
					byte[] hmiMac = hmiInfo.getMacIdBytes();
					try {
						if (!entry.getData().isSimulatorMode() && entry.getProject().getPlcConfig().getHmiModules().stream().
								anyMatch(h -> h.getCertificateType() == HmiModule.CertificateType.user && h.getCertificate() != null)) {
							deviceCert = File.createTempFile("adc", "hdc");
							// Any reply status other than 13 releases the wait.
							boolean[] done = { true };
							new FileTransfer(null, deviceCert, createConnection(entry, hmiIp),
									hmiMac, macId, FileTransfer.FileKind.CERTIFICATE, (t, reply) -> {
										int g = reply.getStatus();
										if (g == 0 || g != 13) {
											release(done);
										}
									}).execute();
							awaitReleased(done);
							// A missing or empty certificate file fails the step with this
							// message.
							if (!deviceCert.exists() || deviceCert.length() == 0) {
								throw new IOException("Failed to retrieve HMI device certificate");
							}
						}
						byte[] certData = deviceCert == null ? null : Files.readAllBytes(deviceCert.toPath());
						byte[] configData = new ProjectJsonBuilder(((ProjectLinkEntry) getDevice()).getProject())
								.toCompressedJson(certData);
						allFiles.add(new FtpReplyFile(new ByteArrayInputStream(configData), "HmiConfig.json",
								ProjectPaths.ProjectLocations.tempDir, configData.length));
						totalBytes += configData.length;
						new FileTransfer(allFiles, createConnection(entry, hmiIp), hmiMac, macId,
								FileTransfer.FileKind.PROJECT, this).execute();
					} catch (IOException e) {
						// The step is failed and finished here because no project transfer was
						// started.
						addError(e.getMessage());
						updateProgress(false, 0);
						setResult(false);
						finish();
					} finally {
						// Removes the temporary certificate on every path, success or failure. It
						// is still null when no certificate was needed.
						FileUtils2.deleteRecursively(deviceCert);
					}
				};
			} // end HmiTransferTask(ProjectLinkEntry, List<FtpReplyFile>, byte[], HmiInfo)


			/**
			 * Sends one file as project.adhmi in the current directory. hmiInfo and totalBytes
			 * stay unset here, so no percentage is shown and no project ids are stored.
			 */
			private HmiTransferTask(ProjectLinkEntry entry, File file, byte[] macId, HmiInfo hmiInfo) {
				super(entry, true);
				transferAction = () -> new FileTransfer(
						ProjectPaths.ProjectLocations.currentDir.resolve("project.adhmi"), file, createConnection(entry, hmiInfo.getIpAddress()),
						hmiInfo.getMacIdBytes(), macId, FileTransfer.FileKind.PROJECT, this).execute();
			} // end HmiTransferTask(ProjectLinkEntry, File, byte[], HmiInfo)


			@Override
			public void startTransfer() {
				updateProgress(true, 0);
				transferAction.run();
			}


			private UdpChannel createConnection(ProjectLinkEntry entry, String ipAddress) {
				// The simulator's provisioning port is used in simulator mode, and 8444 otherwise.
				int port = entry.getData().isSimulatorMode() ?
						SimulatorMonitor.getInstance().getPort(AdcSystem.ContentKind.PROVISION_BACKEND) :
							8444;
				return new UdpChannel(3, ipAddress, port,
						3, null, false);
			}


			@Override
			public void handleStatus(Object target, FtpReplyData reply) {
				// nothing to do
			}

			@Override
			public void handleReply(Object target, Response reply) {
				int g = reply.getStatus();
				if (g == 13) {
					// Each status-13 reply carries a byte count. The percentage is capped at 99
					// until success, so 2000 of 2000 bytes still shows 99, while 1500 of 2000
					// shows 75.
					if (totalBytes > 0) {
						bytesSent += (Integer) reply.getData();
						long progress = bytesSent * 100 / totalBytes;
						updateProgress(true, progress < 100 ? (int) progress : 99);
					}
				} else if (g == 0) {
					updateProgress(false, 100);
					setResult(true);
					// Records the project origin, instance and sync ids on the HMI that received
					// the project.
					if (hmiInfo != null) {
						AdcUserAccountList accountList = ((ProjectLinkEntry) getDevice()).getProject().getUserAccountList();
						hmiInfo.setProjectIds(accountList.getProjectOriginId(),
								HMIDataManager.getInstance().getInstanceId(),
								accountList.getProjectSyncId());
					}
					finish();
				} else {
					// On failure the reply data holds the message, and the bar stays at the last
					// percentage sent.
					addError((String) reply.getData());
					updateProgress(false, totalBytes > 0 ? (int) (bytesSent * 100 / totalBytes) : 0);
					setResult(false);
					finish();
				}
			} // end handleReply(Object, Response)

		} // end inner class HmiTransferTask

	} // end inner class HmiTransferPanel

} // end class PlcTransferDialog
