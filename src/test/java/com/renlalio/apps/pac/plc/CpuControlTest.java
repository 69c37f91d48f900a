package com.renlalio.apps.pac.plc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.renlalio.apps.datetime.CalendarPanel;
import com.renlalio.apps.datetime.ClockPanel;
import com.renlalio.apps.datetime.YearSpinner;
import com.renlalio.apps.pac.desktop.dataview2panel.DataViewDataList;
import com.renlalio.apps.pac.desktop.dataview2panel.ForceTagUpdateTask;
import com.renlalio.apps.pac.desktop.dataview2panel.SendEditsThread;
import com.renlalio.apps.pac.plc.module.FirmwareUpgradeDialog;
import com.renlalio.apps.pac.ui.LoginManager;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.comm.data.FtpReplyFile;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.ftp.ProjectLinkEntry;
import com.renlalio.common.model.histogram.AdcHistogramDataListener;
import com.renlalio.common.model.histogram.AdcHistogramRecord;
import com.renlalio.common.model.histogram.AdcPlcWordHistogramData;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_NO;
import com.renlalio.common.model.instruction.AdcInst_OUT;
import com.renlalio.common.model.monitor.TagCallback;
import com.renlalio.common.model.monitor.TagVectorCallback;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcModuleDefine.ModelDef;
import com.renlalio.common.model.plc.AdcModuleDefine.P2ModelDef;
import com.renlalio.common.model.plc.AdcModuleDefine.P3ModelDef;
import com.renlalio.common.model.plc.AdcModuleKey;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.rll.GuiRllRung;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcBoolean;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcForceTagEntry;
import com.renlalio.common.model.tag.AdcForceTagList;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagList;
import com.renlalio.data.UserAccount;
import com.renlalio.data.UserAccountList;
import com.renlalio.data.XmlDataStore;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollBar;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import cpu.CpuStandIn;
import unnamed.CliFirmwareUpdateTest;
import unnamed.ConnectionState;
import unnamed.CriticalErrorTags;
import unnamed.DateTimePanel;
import unnamed.DebugSession;
import unnamed.DeviceState;
import unnamed.ErrorHistoryPanel;
import unnamed.EventHistoryPanel;
import unnamed.EventTags;
import unnamed.FirmwareVersionReport;
import unnamed.FrameCodec;
import unnamed.FtpReplyData;
import unnamed.GetSystemStatusRequest;
import unnamed.HistogramFacade;
import unnamed.MonitorFacade;
import unnamed.Operation;
import unnamed.OperationQueue;
import unnamed.PasswordHasher;
import unnamed.PlcCommands;
import unnamed.PlcConnectListener;
import unnamed.PlcFacade;
import unnamed.PlcTransferer;
import unnamed.ProjectExportFacade;
import unnamed.ProjectFileFacade;
import unnamed.ReplyListener;
import unnamed.ResourceLoader;
import unnamed.RequestSender;
import unnamed.RunToBreakpointAction;
import unnamed.RungKeysCommand;
import unnamed.ScanSessionManager;
import unnamed.SystemStatus;
import unnamed.TagUtils;
import unnamed.TaskIdentifier;
import unnamed.UdpChannel;

/**
 * The online jobs behind the connect licence check (connect, run / stop / debug, reboot, factory
 * reset, disconnect, CPU clock, login, force, data view edit and watch, read project from CPU, error
 * and event history, firmware update, breakpoints), driven through the program's own tasks, panels,
 * PlcFacade and MonitorFacade against the CPU stand-in on an ephemeral 127.0.0.1 port.
 */
class CpuControlTest {

	@TempDir
	Path cpuFolder;

	private CpuStandIn cpu;
	private AdcProjectLink link;
	private final BlockingQueue<Integer> replies = new LinkedBlockingQueue<>();
	private final ReplyListener collect = (target, reply) -> replies.add(reply.getStatus());
	private final PlcConnectListener connected = (window, device, result) -> replies.add(result);

	@BeforeEach
	void startCpu() throws Exception {
		// a CPU holding a project
		Files.createDirectories(cpuFolder.resolve("C/fw_image"));
		Files.writeString(cpuFolder.resolve("C/fw_image/project.csv"), "project");
		cpu = new CpuStandIn(0, cpuFolder);
		Thread server = new Thread(cpu, "CPU stand-in");
		server.setDaemon(true);
		server.start();
		link = new AdcProjectLink("127.0.0.1");
		link.setPortNumber(cpu.getPort());
		link.setPlcId("CPU-" + cpu.getPort());
		// the CPU's user account list (none), which the connect reads first
		assertTrue(XmlDataStore.getInstance().writeFile(new UserAccountList(), cpuFolder.resolve("accounts.xml").toString()));
	}

	@AfterEach
	void stopCpu() {
		RequestSender.closeSession(link);
		cpu.stop();
	}

	private int next() throws InterruptedException {
		Integer status = replies.poll(30, TimeUnit.SECONDS);
		assertTrue(status != null, "no reply");
		return status;
	}

	/** The GUI's connect (ConnectPlcAction, behind the licence check): discover, read accounts, CONNECT. */
	private void connect() throws InterruptedException {
		PlcConnector handler = new PlcConnector(null);
		handler.setListener(connected);
		assertTrue(handler.connect(link, true));
		assertEquals(0, next());
	}

	/** The CPU's mode as its status word reports it: 65 stop, 66 run, 69 debug. */
	private int cpuMode() {
		try (UdpChannel channel = new UdpChannel(2, "127.0.0.1", cpu.getPort(), 2)) {
			return ((SystemStatus) channel.exchange(new GetSystemStatusRequest((short) 1, (short) 0))).getEventModeByte();
		}
	}

	private void awaitMode(int mode) throws InterruptedException {
		for (int i = 0; i < 50 && cpuMode() != mode; i++) {
			Thread.sleep(100);
		}
		assertEquals(mode, cpuMode());
	}

	/** Connect, then run / stop / debug through the one SET_CPU_MODE path, then disconnect. */
	@Test
	void connectRunStopDebugDisconnect() throws Exception {
		connect();
		assertSame(link, PlcSessionManager.getActiveCommLink());
		assertEquals(0x01000800, link.getFirmwareVersion());

		new RunPlcCommand(collect).run();
		assertEquals(0, next());
		assertEquals(66, cpuMode());
		new StopPlcCommand().run();
		awaitMode(65);
		new PlcDebugModeTask().run();
		awaitMode(69);

		new PlcDisconnectTask(null, null, link, connected, false).run();
		assertEquals(0, next());
		assertNull(RequestSender.findSession(link));
	}

	/**
	 * Reboot (PlcRebootTask's SET_MODULE to the CPU) brings a running CPU back in STOP; factory
	 * reset (ResetToFactoryTask's RESET, then DELETE_DATA of the project) leaves a CPU that refuses
	 * to run (602). Both tasks ask for confirmation in a dialog first, so their operations are sent
	 * here as they build them.
	 */
	@Test
	void rebootAndFactoryReset() throws Exception {
		connect();
		PlcFacade facade = new PlcFacade();
		new RunPlcCommand(collect).run();
		assertEquals(0, next());

		facade.writeRawData(new Operation(link, PlcCommands.Command.SET_MODULE,
				new Vector<>(List.of(AdcModuleKey.getCpuModuleKey())), collect));
		assertEquals(0, next());
		assertEquals(65, cpuMode());

		facade.writeRawData(new Operation(link, PlcCommands.Command.RESET, null, collect));
		assertEquals(0, next());
		String project = "C:\\fw_image\\project.csv";
		Vector<Object> delete = new Vector<>();
		delete.add(null);
		delete.add(project.length());
		delete.add(project);
		facade.writeRawData(new Operation(link, PlcCommands.Command.DELETE_DATA, delete, collect));
		assertEquals(0, next());
		assertFalse(Files.exists(cpuFolder.resolve("C/fw_image/project.csv")));

		new RunPlcCommand(collect).run();
		assertEquals(602, next());
		assertEquals(65, cpuMode());
	}

	/**
	 * Factory reset from the GUI (SetFactoryAction's ResetToFactoryTask, its question answered) on a
	 * CPU whose project delete fails (no project file: DELETE_DATA answers 1) reports the failure.
	 */
	@Test
	void factoryResetReportsFailedDelete() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless(), "the task asks in a dialog");
		connect();
		Files.delete(cpuFolder.resolve("C/fw_image/project.csv"));
		Set<Window> seen = new HashSet<>();
		List<Object> messages = new Vector<>();
		Timer user = new Timer(200, e -> Stream.of(Window.getWindows())
				.filter(w -> w instanceof JDialog && ((JDialog) w).isModal() && w.isShowing() && !seen.add(w)).forEach(w -> {
					JButton remove = button((Container) w, "Remove CPU Project");
					JOptionPane pane = find((Container) w, JOptionPane.class);
					if (remove != null) {
						remove.doClick();
					} else if (pane != null) {
						messages.add(pane.getMessage());
						w.dispose();
					}
				}));
		user.start();
		try {
			new Thread(new ResetToFactoryTask(link)).start();
			await(() -> !messages.isEmpty());
			assertEquals(List.of(ResourceLoader.getBundleString("apps/uilabels/AdcActionMessages", "RESET_TO_FACTORY_FAILED")), messages);
		} finally {
			user.stop();
		}
	}

	/**
	 * CPU clock: the time is written as DateTimePanel's SetTimeTask lays it out (its reply opens a
	 * message box), then a new DateTimePanel reads the CPU's clock into its date and time choosers.
	 * It is written just after a mode change, once the program has queried the CPU's project state
	 * (SystemIdQueryTask, a second after the change), and answers within seconds.
	 */
	@Test
	void cpuClock() throws Exception {
		connect();
		new RunPlcCommand(collect).run();
		assertEquals(0, next());
		Thread.sleep(1500);
		Vector<Object> time = new Vector<>();
		time.add(2);
		time.add(link.getMacAddress());
		time.add(FrameCodec.buildFrame(2031, 3, 14, 15, 9, 26));
		new PlcFacade().writeRawData(new Operation(link, PlcCommands.Command.SET_CPU_VARIABLE, time, collect));
		assertEquals(0, replies.poll(5, TimeUnit.SECONDS));

		DateTimePanel panel = new DateTimePanel();
		try {
			CalendarPanel date = find(panel, CalendarPanel.class);
			ClockPanel clock = find(panel, ClockPanel.class);
			for (int i = 0; i < 50 && date.getCalendar().get(Calendar.YEAR) != 2031; i++) {
				Thread.sleep(100);
			}
			assertEquals(2031, date.getCalendar().get(Calendar.YEAR));
			assertEquals(Calendar.MARCH, date.getCalendar().get(Calendar.MONTH));
			assertEquals(14, date.getCalendar().get(Calendar.DAY_OF_MONTH));
			assertEquals(15, clock.getCalendar().get(Calendar.HOUR_OF_DAY));
		} finally {
			panel.release();
			// the panel's reads are answered before the CPU stops: a last read through the same queue
			new PlcFacade().writeRawData(new Operation(link, PlcCommands.Command.GET_CPU_VARIABLE, Integer.valueOf(11), collect));
			next();
		}
	}

	/**
	 * CPU clock past midnight: DateTimePanel reads the CPU's 23:59:58, its clock runs on, and the
	 * first repaint on the new day moves the date chooser to that day.
	 */
	@Test
	void cpuClockPassesMidnight() throws Exception {
		connect();
		Vector<Object> time = new Vector<>();
		time.add(2);
		time.add(link.getMacAddress());
		time.add(FrameCodec.buildFrame(2031, 3, 14, 23, 59, 58));
		new PlcFacade().writeRawData(new Operation(link, PlcCommands.Command.SET_CPU_VARIABLE, time, collect));
		assertEquals(0, replies.poll(5, TimeUnit.SECONDS));

		DateTimePanel panel = new DateTimePanel();
		try {
			CalendarPanel date = find(panel, CalendarPanel.class);
			ClockPanel clock = find(panel, ClockPanel.class);
			for (int i = 0; i < 50 && date.getCalendar().get(Calendar.YEAR) != 2031; i++) {
				Thread.sleep(100);
			}
			for (int i = 0; i < 50 && clock.getCalendar().get(Calendar.HOUR_OF_DAY) != 0; i++) {
				Thread.sleep(100);
			}
			Thread.sleep(1500);
			SwingUtilities.invokeAndWait(() -> {
				clock.setSize(100, 100);
				clock.paint(new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB).getGraphics());
			});
			assertEquals(2031, date.getCalendar().get(Calendar.YEAR));
			assertEquals(Calendar.MARCH, date.getCalendar().get(Calendar.MONTH));
			assertEquals(15, date.getCalendar().get(Calendar.DAY_OF_MONTH));
		} finally {
			panel.release();
			new PlcFacade().writeRawData(new Operation(link, PlcCommands.Command.GET_CPU_VARIABLE, Integer.valueOf(11), collect));
			next();
		}
	}

	/**
	 * The date chooser of DateTimePanel on 29 February 2028: a click on the year's down arrow
	 * gives 28 February 2027, the last day of that February.
	 */
	@Test
	void cpuClockYearFromLeapDay() throws Exception {
		CalendarPanel date = new CalendarPanel(2);
		Calendar leapDay = Calendar.getInstance();
		leapDay.set(2028, Calendar.FEBRUARY, 29, 12, 0, 0);
		date.setCalendar(leapDay);
		JScrollBar down = find(find(date, YearSpinner.class), JScrollBar.class);
		SwingUtilities.invokeAndWait(() -> down.setValue(down.getValue() + 1));
		assertEquals(2027, date.getCalendar().get(Calendar.YEAR));
		assertEquals(Calendar.FEBRUARY, date.getCalendar().get(Calendar.MONTH));
		assertEquals(28, date.getCalendar().get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * Force on and off (data view and ladder Force: ForceTagUpdateTask) of a forceable tag of the
	 * open P3-550 project, whose compile made its force table; the CPU's force flag follows.
	 */
	@Test
	void forceTag() throws Exception {
		AdcProject project = openProject();
		AdcTag pump = addTag(project, "Pump", 14);
		pump.setForceable(true);
		assertEquals(0, new ProjectExportFacade().compileAll(project).getReturnCode());
		assertEquals(1, project.getForceData().size());
		connect();
		long id = pump.getTagSystemId().getLongValue();
		HashMap<AdcAbstractTag, AdcDataType> value = new HashMap<>(Map.of(pump, new AdcBoolean(true)));
		TagVectorCallback done = (source, status, failed) -> replies.add(status);

		new ForceTagUpdateTask(value, new HashMap<>(Map.of(pump, true)), done).run();
		assertEquals(0, next());
		assertEquals(Map.of(id, true), forceStates(id));
		new ForceTagUpdateTask(value, new HashMap<>(Map.of(pump, false)), done).run();
		assertEquals(0, next());
		assertEquals(Map.of(id, false), forceStates(id));
	}

	/**
	 * Force of an element of a two-dimensional array tag by a constant row and column: the CPU's
	 * force flag of that element follows.
	 */
	@Test
	void forceArrayElement() throws Exception {
		AdcProject project = openProject();
		AdcTag grid = new AdcTag("Grid", 46, null, 0, false, 0, 5, 4);
		project.getTagnameDictionary().addTag(grid);
		connect();
		AdcArrayTag element = new AdcArrayTag(grid, 3, 2);
		long id = element.getLongSystemId();
		AdcForceTagEntry entry = new AdcForceTagEntry(element, true, TagUtils.createDataType(43, "7", 0));
		new MonitorFacade().addForceTags(link, new AdcForceTagList(new Vector<>(List.of(entry))),
				(source, status, failed) -> replies.add(status));
		assertEquals(0, next());
		assertEquals(Map.of(id, true), forceStates(id));
	}

	/**
	 * Login: a CPU whose project asks a login to monitor (its account list, read at connect, holds a
	 * user and the upload/monitor option): monitoring is refused until a user logs in; logout keeps
	 * it refused.
	 */
	@Test
	void loginRequiredByCpuProject() throws Exception {
		UserAccount operator = new UserAccount();
		operator.setUserName("operator");
		operator.setPassword(PasswordHasher.hash("secret"));
		operator.setAccessMode(1);
		UserAccountList accounts = new UserAccountList();
		accounts.getUserAccounts().add(operator);
		accounts.getSecurityContext().setUploadOption(true);
		assertTrue(XmlDataStore.getInstance().writeFile(accounts, cpuFolder.resolve("accounts.xml").toString()));
		connect();

		LoginManager login = LoginManager.getInstance();
		assertEquals("operator", PlcSessionManager.getUserAccounts().findUserAccount("operator").getUserName());
		assertTrue(login.requiresLogin());
		assertFalse(login.canMonitor());
		login.logout();
		assertFalse(login.isLoggedIn());
		assertFalse(login.canMonitor());
	}

	/**
	 * Read project from CPU (FileTransferFromPlcAction: PlcProjectTransferDialog reads with
	 * ProjectFileFacade.uploadFile and opens what comes back): a P2-622 project that the program
	 * transferred (PlcTransferer) comes back as the project that was sent.
	 */
	@Test
	void readProjectFromCpu(@TempDir Path local) throws Exception {
		// a P2-622 on a P2-04B, the project's configuration
		restartCpu(Map.of("cpu.part", "P2-622", "cpu.base", "0xA800FF44", "cpu.modules", "0x6800FF43"));
		AdcProject project = openProject(P2ModelDef.P2_04B, P2ModelDef.P2_622);
		addTag(project, "Start", 14);
		Path saved = local.resolve("line1.adpro");
		project.setPathName(saved.toString());
		project.setTempXferDirName(Files.createTempDirectory(local, "save").toString());
		project.setDataView2Data(new DataViewDataList());
		assertEquals(0, new ProjectExportFacade().buildImage(project));
		assertEquals(PlcTransferer.OK, new PlcTransferer(link).transferProject(saved.toString(), null, null, false));

		connect();
		BlockingQueue<FtpReplyData> statuses = new LinkedBlockingQueue<>();
		ProjectLinkEntry entry = new ProjectLinkEntry(link, (source, data) -> statuses.add(data));
		Path read = Files.createDirectory(local.resolve("read"));
		assertEquals(0, new ProjectFileFacade().uploadFile(entry, read.toFile()));
		FtpReplyData status;
		do {
			status = statuses.poll(30, TimeUnit.SECONDS);
		} while (status != null && status.getStatus() == 13);
		assertEquals(0, status.getStatus());
		FtpReplyFile file = ((Vector<FtpReplyFile>) status.getExtra()).get(0);
		AdcProject received = new ProjectFileFacade().openProject(file.getFileName());
		assertEquals("P2-622", received.getPlcConfig().getCpuModule().getPartNumber());
		assertTrue(received.getTagnameDictionary().getTagByName("Start") instanceof AdcTag);
	}

	/**
	 * Debug report (DebugBundle runs FirmwareVersionReport): the CPU answers the slot discovery
	 * request (GET_SLOT_DISCOVER_MOD_ID) with its module id, firmware and info record (its MAC), and
	 * the report closes with the CPU's module line.
	 */
	@Test
	void debugReportFirmwareVersions(@TempDir Path out) throws Exception {
		// a CPU that reports its own module id
		restartCpu(Map.of("cpu.modules", String.valueOf(AdcModuleDefine.getModelDef("P1-540").getId())));
		connect();
		Path report = out.resolve("sw_fw_versions.txt");
		assertTimeoutPreemptively(Duration.ofSeconds(60), () -> new FirmwareVersionReport(report.toString(), false, 15).run());
		assertTrue(Files.readString(report).contains(
				"Module: P1-540(1.0.8.0) group 0 base 1 slot 0 Rev=,Dat=,Lot=,Mfg=,Rpr=,Mac=00:d0:7c:10:20:30"),
				Files.readString(report));
	}

	/** A new P3-550 project, open in the program. */
	private static AdcProject openProject() {
		return openProject(P3ModelDef.P3_08B, P3ModelDef.P3_550);
	}

	/** A new project of the CPU on the base, open in the program. */
	private static AdcProject openProject(ModelDef baseModel, ModelDef cpuModel) {
		AdcSystem.setVersionId(new AdcVersionId(4, 0, 0, 0));
		AdcProject project = AdcProject.NewProject();
		AdcBaseChassis base = (AdcBaseChassis) baseModel.createModelObject();
		project.getPlcConfig().getLocalBaseGroup().addBaseChassis(1, base);
		base.setAdminModule(0, (AdcModule) cpuModel.createModelObject());
		ProjectManager.setProject(project);
		return project;
	}

	/** Starts a new CPU stand-in in the same folder with the settings (system properties) given. */
	private void restartCpu(Map<String, String> settings) throws Exception {
		cpu.stop();
		settings.forEach(System::setProperty);
		try {
			cpu = new CpuStandIn(0, cpuFolder);
		} finally {
			settings.keySet().forEach(System::clearProperty);
		}
		Thread server = new Thread(cpu, "CPU stand-in");
		server.setDaemon(true);
		server.start();
		link.setPortNumber(cpu.getPort());
	}

	private static AdcTag addTag(AdcProject project, String name, int dataType) {
		AdcTag tag = new AdcTag(name, dataType);
		project.getTagnameDictionary().addTag(tag);
		return tag;
	}

	/**
	 * Data view: Send Edits (SendEditsThread) writes the edited values to the CPU, and watching the
	 * tags (MonitorFacade.startMonitoring, as the data view's VisibleTagMonitor does) reads them back.
	 */
	@Test
	void dataViewEditAndWatch() throws Exception {
		AdcProject project = openProject();
		AdcTag level = addTag(project, "Level", 23);
		AdcTag pump = addTag(project, "Pump", 14);
		connect();
		HashMap<AdcAbstractTag, AdcDataType> edits = new HashMap<>();
		edits.put(level, TagUtils.createDataType(23, "1234", 0));
		edits.put(pump, TagUtils.createDataType(14, "1", 0));
		new SendEditsThread(edits).run();

		BlockingQueue<String> seen = new LinkedBlockingQueue<>();
		TagCallback watch = new TagCallback() {
			@Override
			public void onValue(int index, Object value) {
			}

			@Override
			public void onTagList(Object source, AdcTagList tags) {
				seen.add(level.getCurnValue() + " " + pump.getCurnValue());
			}
		};
		new MonitorFacade().startMonitoring(link, new AdcTagList(List.of(level, pump)), watch);
		try {
			String values = null;
			for (int i = 0; i < 20 && !"1234 1".equals(values); i++) {
				values = seen.poll(5, TimeUnit.SECONDS);
			}
			assertEquals("1234 1", values);
		} finally {
			new MonitorFacade().stopMonitoring(link.getPlcId(), watch);
		}
	}

	/**
	 * Word histogram (the histogram window's HistogramFacade calls): configure it on a tag, start
	 * it, let the tag take three values in the CPU, stop it and read the samples back.
	 */
	@Test
	void wordHistogram() throws Exception {
		AdcProject project = openProject();
		AdcTag level = addTag(project, "Level", 23);
		connect();
		AdcPlcWordHistogramData settings = new AdcPlcWordHistogramData();
		settings.setTags(new AdcAbstractTag[] {level, null, null});
		settings.setBufferFullOption(3);
		settings.setNumSamples(100);
		List<Integer> samples = new Vector<>();
		BlockingQueue<Boolean> done = new LinkedBlockingQueue<>();
		AdcHistogramDataListener listener = new AdcHistogramDataListener() {
			@Override
			public void handleData(Object source, int idx, AdcHistogramRecord data) {
				if (data != null) {
					samples.add(data.getDataValues()[0]);
				} else {
					done.add(true);
				}
			}

			@Override
			public int getHistogramDataType() {
				return 1;
			}
		};
		HistogramFacade histogram = new HistogramFacade();
		int id = histogram.startHistogram(link, settings, listener, false);
		assertTrue(id > 0, "id " + id);
		assertEquals(0, histogram.startHistogramRead(link, id, listener));
		for (int value : new int[] {10, 20, 30}) {
			new PlcFacade().writeRawData(new Operation(link, PlcCommands.Command.UPDATE_DATA_INFO,
					new Vector<>(List.of(level.getLongSystemId(), value)), collect));
			assertEquals(0, next());
		}
		assertEquals(0, histogram.removeHistogramListener(link, id, listener));
		assertEquals(4, histogram.readHistogram(link, id, listener));
		assertEquals(Boolean.TRUE, done.poll(30, TimeUnit.SECONDS));
		assertEquals(List.of(0, 10, 20, 30), samples);
	}

	/**
	 * Error and event history (ErrorHistoryPanel, EventHistoryPanel): the CPU keeps each history
	 * entry in a system string that CriticalErrorSystemTag.txt, NonCriticalErrorSystemTag.txt and
	 * SystemEventTag.txt name; the panels read them and show each entry's date, time and text. Clear
	 * empties both error logs and leaves the CPU's mode as it was.
	 */
	@Test
	void errorAndEventHistory() throws Exception {
		connect();
		putEntry(CriticalErrorTags.getCriticalErrorTags()[0], "14Mar31 15:09:26 Watchdog timeout");
		putEntry(CriticalErrorTags.getNonCriticalErrorTags()[1], "15Mar31 08:00:01 Battery low");
		putEntry(EventTags.getSystemEventTags()[0], "16Mar31 07:30 Project transferred");
		ErrorHistoryPanel errors = new ErrorHistoryPanel();
		EventHistoryPanel events = new EventHistoryPanel();
		List<JTable> tables = new ArrayList<>();
		collect(errors, JTable.class, tables);
		collect(events, JTable.class, tables);
		String[] expected = {"14Mar31 15:09:26 Watchdog timeout", "15Mar31 08:00:01 Battery low",
				"16Mar31 07:30 Project transferred"};
		for (int i = 0; i < expected.length; i++) {
			JTable table = tables.get(i);
			await(() -> !"".equals(table.getValueAt(0, 0)));
			assertEquals(expected[i], (table.getValueAt(0, 0) + " " + table.getValueAt(0, 1) + " "
					+ table.getValueAt(0, 2)).trim());
			assertEquals("", table.getValueAt(1, 0));
		}
		// Clear CPU Error History empties both logs in the CPU, which stays in its mode
		JButton clear = button(errors, "Clear CPU Error History");
		await(clear::isEnabled);
		SwingUtilities.invokeAndWait(clear::doClick);
		PlcFacade facade = new PlcFacade();
		await(() -> facade.getCpuErrors(link, 0).isEmpty() && facade.getCpuErrors(link, 1).isEmpty());
		assertEquals(65, cpuMode());
		// the panels follow the connection for the program's life: released here
		ConnectionState.RemovePropertyChangeListener(errors);
		ConnectionState.RemovePropertyChangeListener(events);
	}

	/**
	 * Firmware update from the GUI (UpdateFirmwareAction's FirmwareUpgradeDialog, owned by the main
	 * window and not shown here), with no CPU connected: Choose CPU > Connect refuses without a
	 * licence; behind the check (the chooser's connect) it connects, the dialog reads the CPU's modules
	 * and firmware versions; a package with newer CPU firmware, entered as its path, selects the CPU;
	 * Upgrade sends the image to the CPU; Close asks to reboot the system ("Reboot System") and ends
	 * the session.
	 */
	@Test
	void firmwareUpdateDialog(@TempDir Path local) throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless(), "the dialog is a window");
		restartCpu(Map.of("cpu.part", "P3-550", "cpu.base", "0xA800FF08", "cpu.modules", "0x6800FF02"));
		LinkTableModel.getInstance().addLink(link);
		byte[] firmware = new byte[64];
		firmware[24] = 2;
		Path pkg = CliFirmwareUpdateTest.firmwarePackage(local, firmware);
		// the dialog's questions and messages: the reboot question is answered, the others closed
		// (their texts kept), each once its modal loop runs (seen showing on an earlier tick)
		Set<Window> seen = new HashSet<>();
		List<Object> messages = new Vector<>();
		Timer user = new Timer(200, e -> Stream.of(Window.getWindows())
				.filter(w -> w instanceof JDialog && ((JDialog) w).isModal() && w.isShowing() && !(w instanceof CpuConnectionsPanel)
						&& !seen.add(w)).forEach(w -> {
					JButton reboot = button((Container) w, "Reboot System");
					if (reboot != null) {
						reboot.doClick();
					} else {
						JOptionPane pane = find((Container) w, JOptionPane.class);
						messages.add(pane != null ? pane.getMessage() : null);
						w.dispose();
					}
				}));
		// the main window, displayable: its dialogs take their font from it
		JFrame main = new JFrame();
		main.pack();
		user.start();
		try {
			FirmwareUpgradeDialog[] dialog = new FirmwareUpgradeDialog[1];
			SwingUtilities.invokeAndWait(() -> dialog[0] = new FirmwareUpgradeDialog(main, null, null, null, null));
			SwingUtilities.invokeLater(button(dialog[0].getContentPane(), "Choose CPU")::doClick);
			CpuConnectionsPanel[] chooser = new CpuConnectionsPanel[1];
			await(() -> (chooser[0] = (CpuConnectionsPanel) Stream.of(Window.getWindows())
					.filter(w -> w instanceof CpuConnectionsPanel && w.isShowing()).findFirst().orElse(null)) != null);
			JTable links = find(chooser[0].getContentPane(), JTable.class);
			int row = LinkTableModel.getInstance().indexOf(link);
			SwingUtilities.invokeAndWait(() -> links.setRowSelectionInterval(row, row));
			SwingUtilities.invokeLater(button(chooser[0].getContentPane(), "Connect")::doClick);
			await(() -> messages.contains(ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools", "NO_LICENSE_KEY_ERROR")));
			assertNull(DeviceState.getInstance().getDevice());
			// behind the licence check: the chooser's connect
			Field connector = CpuConnectionsPanel.class.getDeclaredField("connector");
			connector.setAccessible(true);
			((PlcConnector) connector.get(chooser[0])).connect(link, false);
			JTextArea report = find(dialog[0].getContentPane(), JTextArea.class);
			await(() -> report.getText().contains("Firmware version retrieved for P3-550 module") && !chooser[0].isDisplayable());
			find(dialog[0].getContentPane(), JTextField.class).setText(pkg.toString());
			dialog[0].focusLost(null);
			JButton upgrade = button(dialog[0].getContentPane(), "Upgrade");
			await(upgrade::isEnabled);
			SwingUtilities.invokeAndWait(upgrade::doClick);
			await(() -> report.getText().contains("Firmware upgrade succeeded."));
			assertArrayEquals(firmware, Files.readAllBytes(cpuFolder.resolve("C/fw_image/cpu.bin")));
			SwingUtilities.invokeAndWait(button(dialog[0].getContentPane(), "Close")::doClick);
			await(() -> RequestSender.findSession(link) == null && !dialog[0].isDisplayable());
			// the dialog's last step, the reconnect progress it may post, closed here as Cancel does
			Thread.sleep(500);
			SwingUtilities.invokeAndWait(() -> { });
		} finally {
			user.stop();
			// on the event thread: a test that failed there leaves the thread busy
			SwingUtilities.invokeLater(main::dispose);
		}
	}

	private static JButton button(Container root, String text) {
		List<JButton> buttons = new ArrayList<>();
		collect(root, JButton.class, buttons);
		return buttons.stream().filter(b -> text.equals(b.getText())).findFirst().orElse(null);
	}

	private static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * Breakpoints in debug mode: the Debug action (DebugProgramAction) starts a debug session and
	 * puts the CPU in debug; breakpoints set on rungs 2 and 3 (as a click on a rung in the ladder
	 * editor sends them) stop the CPU there: Run to Breakpoint shows rung 2 as the task's program
	 * counter, and running on resumes to rung 3.
	 */
	@Test
	void breakpoints() throws Exception {
		AdcProject project = openProject();
		AdcTag start = addTag(project, "Start", 14);
		AdcTask task = project.getTasks().get(0);
		int out = ((GuiRllRung) task.getProgram().getRung(0)).getLastElementIndex();
		for (int i = 0; i < 3; i++) {
			GuiRllRung rung = (GuiRllRung) task.getProgram().getRung(i);
			rung.setInstruction(new AdcInst_NO(new AdcDataOperand(start)), 0);
			rung.setInstruction(new AdcInst_OUT(new AdcDataOperand(addTag(project, "Out" + i, 14))), out);
		}
		assertEquals(0, new ProjectExportFacade().compileAll(project).getReturnCode());
		ProjectManager.selectTask(task);
		connect();
		// the Debug action's steps
		new DebugSession();
		new PlcDebugModeTask().run();
		awaitMode(69);
		// the debug session compiles the project for the CPU
		Map<String, ?> sessions = ScanSessionManager.getInstance(OperationQueue.getInstance()).getCompileCache();
		await(() -> sessions.containsKey(link.getPlcId()));
		for (int rung : new int[] {1, 2}) {
			assertEquals(0, new DebugSession().sendDebugRequest(link, new RungKeysCommand(1,
					new TaskIdentifier[] {new TaskIdentifier(task.getTaskName(), rung, 0)})));
		}
		for (int rung : new int[] {1, 2}) {
			RunToBreakpointAction.getInstance().performAction(null);
			await(() -> task.getProgramCounter() == rung);
		}
	}

	/** Writes an entry (a system string of 50 characters) into the CPU's memory. */
	private void putEntry(long systemId, String entry) throws InterruptedException {
		byte[] text = String.format("%-50s", entry).getBytes(StandardCharsets.US_ASCII);
		new PlcFacade().writeRawData(new Operation(link, PlcCommands.Command.UPDATE_DATA_INFO,
				new Vector<>(List.of(systemId, text)), collect));
		assertEquals(0, next());
	}

	private static <T> void collect(Container root, Class<T> type, List<T> found) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			} else if (c instanceof Container) {
				collect((Container) c, type, found);
			}
		}
	}

	/** The CPU's force flags, read as the data view's ForceDataQueryRequest reads them. */
	private Object forceStates(long id) throws InterruptedException {
		BlockingQueue<Object> data = new LinkedBlockingQueue<>();
		new PlcFacade().writeRawData(new Operation(link, PlcCommands.Command.QUERY_FORCE_DATA,
				new HashSet<>(Set.of(id)), (target, reply) -> data.add(reply.getData())));
		return data.poll(30, TimeUnit.SECONDS);
	}

	private static <T> T find(Container root, Class<T> type) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				return type.cast(c);
			}
			if (c instanceof Container) {
				T found = find((Container) c, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * A CPU that stops answering: the mode change fails (1), and the disconnect still closes the
	 * session (PlcDisconnectTask closes it on 0 and on 904, no answer).
	 */
	@Test
	void cpuNotAnswering() throws Exception {
		connect();
		cpu.stop();
		new RunPlcCommand(collect).run();
		assertEquals(1, next());
		new PlcDisconnectTask(null, null, link, connected, false).run();
		int status = next();
		assertTrue(status == 0 || status == 904, "status " + status);
		assertNull(RequestSender.findSession(link));
	}
}
