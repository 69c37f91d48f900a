/*
 * Runs two blocking operations against a PLC reached through a project link. transferProject loads
 * a project file, connects, syncs with the CPU and downloads the project. scanProject reads the
 * modules fitted on the device and checks them against a firmware package, limited by an address
 * pattern. Helpers and device callbacks store their outcome in the shared resultCode field and
 * raise an index in readyFlags through signalFlag. Meanwhile the calling thread blocks in
 * awaitFlag, which throws TransferException when a non-OK code is stored; the public methods catch
 * it and return that code.
 */
package unnamed;

import com.renlalio.apps.pac.plc.RunPlcCommand;
import com.renlalio.apps.pac.plc.view.ConvertConfigAction;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.comm.data.AdcProjectLink2;
import com.renlalio.comm.data.CommandResult;
import com.renlalio.comm.data.FirmwarePackage;
import com.renlalio.comm.data.Location;
import com.renlalio.comm.data.ModuleAddress;
import com.renlalio.comm.data.ModuleDetails;
import com.renlalio.comm.data.ModuleInfo;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.ftp.ProjectLinkEntry;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcModuleKey;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.security.AdcAllowedModes;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;
import java.util.function.BiConsumer;
import java.util.function.BiPredicate;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

public class PlcTransferer {

	/**
	 * Result codes returned by transferProject and scanProject. SyncHandler, ModuleScan and
	 * getProjectLink translate raw device statuses into these values, and awaitFlag compares
	 * against OK (0) before letting a caller continue.
	 */
	public static final int OK = 0;
	public static final int ADC_FILE_ERROR = 1;
	public static final int ADC_PATH_ERROR = 2;
	public static final int ADC_MODULE_ADDR_ERROR = 3;
	public static final int ADC_MODEL_NUMBER_ERROR = 4;
	public static final int ADC_MODEL_NUMBER_NOT_SUPPORTED = 5;
	public static final int ADC_PLC_ERREF_LOSTPLC = 10;
	public static final int ADC_PLC_ERREF_LOSTCABLE = 11;
	public static final int ADC_PLC_ERREF_WRONGPORT = 12;
	public static final int ADC_PLC_ERREF_BUSY = 13;
	public static final int ADC_PLC_ERREF_CONFLICT = 14;
	public static final int ADC_PLC_ERREF_NOCPU = 15;
	public static final int ADC_PLC_ERREF_PLCRUNNING = 16;
	public static final int ADC_PLC_ERREF_REFUSED = 20;
	public static final int ADC_PLC_ERREF_SAMEPROJECT = 21;
	public static final int ADC_PLC_ERREF_PLCNOTSTOPPED = 22;
	public static final int ADC_PLC_ERREF_NOMODULE = 23;
	public static final int ADC_PLC_ERREF_VERSION = 24;
	public static final int ADC_PLC_ERREF_NOCPULISTED = 25;
	public static final int ADC_PLC_ERROR_REJECTED = 30;
	public static final int ADC_PLC_ERROR_AUTHREFUSED = 31;
	public static final int ADC_PLC_ERROR_PERMISSION = 32;
	public static final int ADC_PLC_ERROR_FAILED = 33;
	public static final int ADC_PLC_ERROR_TIMEOUT = 34;
	public static final int ADC_PLC_ERROR_VERIFYFAILED = 35;
	public static final int ADC_PLC_ERROR_WRONGPROJECT = 36;
	public static final int ADC_PLC_ERROR_BADCFG = 40;
	
	/**
	 * Carries no data because the reason is always stored in resultCode before it is thrown; it
	 * only unwinds the current operation to the public method's catch.
	 */
	private static class TransferException extends RuntimeException {}
	
	/**
	 * Receives status replies for one project download and wakes transferProject through flag
	 * index 0 once a status arrives that ends the transfer.
	 */
	private class SyncHandler extends ProjectManager.PlcSyncTask {

		private SyncHandler(ProjectLinkEntry linkEntry, File transferPath) {
			super(linkEntry, false);
			readyFlags = new boolean[1];
			initTransferPath(transferPath);
		}

		@Override
		public void handleStatus(Object obj, FtpReplyData data) {
			int status = data.getStatus();
			// These statuses do not complete the transfer
			if (status == 13 || status == 850 || status == 851 || status == 852 || status == 853 || status == 854) {
				return;
			}
			// Each final status becomes a result code, e.g. 808 becomes ADC_PLC_ERREF_SAMEPROJECT
			// (21). Any value not listed falls back to ADC_PLC_ERROR_FAILED.
			switch (status) {
			case 0:
				resultCode = OK;
				break;
			case 10:
				resultCode = ADC_PLC_ERROR_AUTHREFUSED;
				break;
			case 803:
				resultCode = ADC_PLC_ERROR_TIMEOUT;
				break;
			case 807:
				resultCode = ADC_PLC_ERREF_REFUSED;
				break;
			case 808:
				resultCode = ADC_PLC_ERREF_SAMEPROJECT;
				break;
			case 816:
				resultCode = ADC_PATH_ERROR;
				break;
			case 817:
				resultCode = ADC_PLC_ERROR_REJECTED;
				break;
			case 903:
				resultCode = ADC_PLC_ERROR_PERMISSION;
				break;
			case 906:
				resultCode = ADC_PLC_ERREF_CONFLICT;
				break;
			default:
				resultCode = ADC_PLC_ERROR_FAILED;
				break;
			}
			cleanupTransfer();
			// When isCpuModeSet reports true, a RunPlcCommand is issued and flag 0 is raised only
			// from its reply, so transferProject does not return before that command answers.
			if (isCpuModeSet()) {
				new RunPlcCommand(new ReplyListener() {
					
					@Override
					public void handleReply(Object obj, Response data) {
						signalFlag(0);						
					}
				}).run();
			} else {
				signalFlag(0);
			}
		}	
	}
	
	/**
	 * Collects the modules present on the connected device and keeps those whose location passes
	 * the address filter and whose model version exists in the firmware package. It then starts a
	 * read job for them through the session base class. Flag 0 is used for the online and read-job
	 * callbacks, flag 1 for the switch-position callback.
	 */
	private class ModuleScan extends ModuleSessionBase {

		private FirmwarePackage scanSource;
		private LinkedList<ModuleInfo> selectedModules;
		private AddressFilter addressFilter;
		/**
		 * Module address mapped to the model id read from the device; the tree map keeps addresses
		 * ordered, and selectedModules is built in that order.
		 */
		private TreeMap<ModuleAddress, Integer> foundModules;
		
		
		private ModuleScan(String package_file, String address_filter) {
			// The supplier calls DeviceState on every use, so later steps see whatever device is
			// current at that moment.
			super(() -> DeviceState.getInstance().getDevice(), false);
			selectedModules = new LinkedList<>();
			foundModules = new TreeMap<>();
			// The filter is parsed before the file check, so a malformed pattern surfaces as
			// NumberFormatException (ADC_MODULE_ADDR_ERROR) even when the package path is also
			// bad.
			addressFilter = new AddressFilter(address_filter);
			readyFlags = new boolean[2];
			File transferSource;
			if (package_file == null || !(transferSource = new File(package_file)).canRead()) {
				resultCode = ADC_FILE_ERROR;
				throw new TransferException();
			}
			scanSource = new FirmwarePackage(transferSource, null);
			startScan();
		}
		
		/**
		 * Rejects an empty package or one whose header is too new. It then opens a session for the
		 * current device's firmware version, or with no version when no device is present. Runs in
		 * the constructor and again after connect.
		 */
		private void startScan() {
			AdcProjectLink2 link = getDeviceSupplier().get();
			if (scanSource.isEmpty() || scanSource.isHeaderVersionTooNew()) {
				resultCode = ADC_FILE_ERROR;
				throw new TransferException();
			}
			setSession(scanSource, link != null ? new AdcVersionId(link.getFirmwareVersion()) : null);
		}
		
		/**
		 * Both flags are cleared before requesting the link so that early online or switch
		 * callbacks are not lost. getProjectLink runs in scan mode, which accepts return codes 2
		 * and 15. Either wait throws if its callback stored an error.
		 */
		private void connect() {
			clearFlag(0);
			clearFlag(1);
			getProjectLink(true);
			PlcTransferer.this.awaitFlag(0);
			PlcTransferer.this.awaitFlag(1);
			startScan();
		}

		/**
		 * After the base class cleanup, releases the package data and disconnects the link if one
		 * is set.
		 */
		@Override
		public void destroy() {
			super.destroy();
			scanSource.clear2();
			if (projectLink != null) {
				ProjectIoService.disconnect(projectLink);
			}
		}
		
		/**
		 * Any error left by detection aborts here, so collectModules is not reached after a failed
		 * detection.
		 */
		@Override
		public void detectModule() {
			super.detectModule();
			if (resultCode != OK) {
				throw new TransferException();
			}
		}
		
		/**
		 * An empty result sets ADC_PLC_ERREF_NOMODULE and returns without throwing. Otherwise the
		 * CPU entry uses the connected device's part number and every other entry the part number
		 * of its model id, and the method blocks until a job callback raises flag 0.
		 */
		private void collectModules() {
			if (foundModules.isEmpty()) {	
				resultCode = ADC_PLC_ERREF_NOMODULE;
				return;
			}
			clearFlag(0);
			String partNumber = getDeviceSupplier().get().getPartNumber();
			ModuleAddress cpuModuleKey = AdcModuleKey.getCpuModuleKey();
			ModuleInfo cpu = new ModuleInfo(partNumber, cpuModuleKey, AdcModuleDefine.getModelDef(partNumber).getId());
			foundModules.forEach((module, modelId) -> selectedModules.add(module.isCpuModule() ? cpu : new ModuleInfo
					(AdcModuleDefine.getPartNumber(modelId), module, modelId)));
			startReadJob(selectedModules, cpu);
			PlcTransferer.this.awaitFlag(0);
		}

		
		@Override
		protected void onNoModule() {}

		@Override
		protected void onModuleInfo(ModuleDetails moduleinfo) {}

		@Override
		protected synchronized void onOnlineChanged(boolean online) {
			if (!online) {
				resultCode = ADC_PLC_ERROR_PERMISSION;
			} else {
				if (!getDeviceSupplier().get().isCpuConnection()) {
					resultCode = ADC_PLC_ERREF_NOCPU;
				}
			}
			PlcTransferer.this.signalFlag(0);		
		}

		@Override
		protected void onSwitchChanged(int position) {
			// Position 0 stores ADC_PLC_ERREF_PLCRUNNING; flag 1 is raised for any position.
			if (position == 0) {
				resultCode = ADC_PLC_ERREF_PLCRUNNING;
			}
			PlcTransferer.this.signalFlag(1);
		}

		@Override
		protected void onFullMode() {
			AdcProjectLink link = (AdcProjectLink)getDeviceSupplier().get();
			byte[] groups = new PlcFacade().readRawData(link);
			FirmwarePackage scan = getActiveSession();
			IntStream.range(0, groups.length).filter(i -> groups[i] > (byte)0).forEach(i -> IntStream.range(1, groups[i] + 1).forEach(j -> {
				int[] modules = new PlcFacade().readRegisters(link, i, j);
				// A null or shorter-than-three register array aborts the whole scan, leaving any
				// modules already stored in foundModules.
				if (modules == null || modules.length < 3) {
					resultCode = 17;
					throw new TransferException();
				}
				IntStream.range(0, modules.length).filter(k -> k != 1).forEach(k -> {
					boolean cpu = k == 2 && j == 1;
					Location location = new Location(i, cpu ? 0 : j, k > 1 ? k - 2 : k);
					AdcModuleKey moduleKey = new AdcModuleKey(location, false);
					// A zero register value is an empty slot. It is an error only when the filter
					// names a single address that matches this slot; likewise a version missing
					// from the package is skipped silently unless the filter is a single address.
					if (modules[k] == 0) {
						if (addressFilter.isSingleAddress() && addressFilter.matchesKey(location)) {
							resultCode = ADC_PLC_ERREF_NOMODULE;
						}
					} else if (addressFilter.matchesKey(location)) {
						if (scan.hasVersion(modules[k])) {
							foundModules.put(moduleKey, modules[k]);
						} else if (addressFilter.isSingleAddress()) {
							resultCode = ADC_PLC_ERREF_VERSION;
						}
					}
				});
			}));
		}

		@Override
		protected void onModuleDetected(int index, String partno) {
			if (!addressFilter.matchesKey(AdcModuleKey.getCpuModuleKey().getLocation())) {
				resultCode = ADC_PLC_ERREF_NOCPULISTED;
				return;
			}
			foundModules.put(AdcModuleKey.getCpuModuleKey(), index);	
		}

		@Override
		protected void onJobStarted(ModuleReplyData data) {}

		@Override
		protected void onJobCancelled(ModuleReplyData data) {}

		@Override
		protected void onJobSucceeded(ModuleReplyData data) {
			// Flag 0 is raised when indexOf gives 0 or -1, meaning the first list entry or an
			// entry not in the list; replies for later entries do not wake collectModules.
			if (selectedModules.indexOf(data.getModuleKey()) <= 0) {
				PlcTransferer.this.signalFlag(0);
			}		
		}

		@Override
		protected void onJobFailed(ModuleReplyData data) {
			if (selectedModules.indexOf(data.getModuleKey()) <= 0) {
				PlcTransferer.this.signalFlag(0);
			}	
		}

		@Override
		protected void onJobProgress(ModuleReplyData data) {
			// Only these progress statuses record an error; the others leave resultCode as it is.
			switch (data.getStatus()) {
			case 10:
				resultCode = ADC_PLC_ERROR_WRONGPROJECT;
				break;
			case 802:
				resultCode = ADC_PLC_ERROR_VERIFYFAILED;
				break;
			case 808:
				resultCode = ADC_PLC_ERREF_SAMEPROJECT;
				break;
			case 809:
			case 810:
			case 811:
				resultCode = ADC_PLC_ERROR_FAILED;
				break;
			case 813:
				resultCode = ADC_PLC_ERROR_TIMEOUT;
				break;
			default:
				break;
			}		
		}
	}
	
	/**
	 * One wake-up flag per pending callback, indexed by the callers of clearFlag, awaitFlag and
	 * signalFlag.
	 */
	private boolean[] readyFlags;
	/**
	 * Reset to OK at the start of each public operation and overwritten by any step or callback
	 * that reports a problem.
	 */
	private int resultCode;	
	/**
	 * Device link used by getProjectLink; when it is null, connecting fails with
	 * ADC_PLC_ERREF_LOSTPLC.
	 */
	private AdcProjectLink projectLink;
	
	public PlcTransferer() {
	}
	
	/**
	 * Adopts the first discovery report whose IP equals ipAddress; a one-element array holds the
	 * first-match flag because the lambda can only capture effectively final locals. A null report
	 * also matches, sets projectLink to null and blocks later matches.
	 */
	public PlcTransferer(String ipAddress) {
		boolean[] firstDevice = new boolean[]{true};
		HmiDiscovery.getInstance5().scanDevices(null, false, true, (obj, data) -> {
			AdcProjectLink target = (AdcProjectLink)data.getData();
			if (target == null || target.getIpAddress().equals(ipAddress)) {
				if (firstDevice[0]) {
					projectLink = target;
					firstDevice[0] = false;
				}
			}
		});
	}
	
	public PlcTransferer(AdcProjectLink projectLink) {
		this.projectLink = projectLink;
	}


	/**
	 * Steps in order: check the project file, prepare the optional transfer directory, and load
	 * and open the project. Optionally convert it to the CPU family of modelNumber, connect and
	 * wait for a State change, then sync and wait for RunTimeMode. Finally check the stop
	 * condition for autoRun and run the download.
	 */
	public int transferProject(String projectPath, String plcTransferPath, String modelNumber, boolean autoRun) {
		resultCode = OK;
		File transferSource = null;
		if (projectPath == null || !(transferSource = new File(projectPath)).canRead()) {
			return ADC_FILE_ERROR;		
		}
		
		File transferPath = null;
		// A null or empty path means no transfer directory; otherwise the path is created when
		// missing and must end up a directory.
		if (plcTransferPath != null && !plcTransferPath.isEmpty()) {
			transferPath = new File(plcTransferPath);
			if (!transferPath.exists()) {
				transferPath.mkdirs();
			}
			if (!transferPath.isDirectory()) {
				return ADC_PATH_ERROR;
			}
		}
		
		AdcProject project = null;
		try {	       
			 if ((project = ProjectManager.loadProjectFile(transferSource, false, true)) == null) {
				 return ADC_FILE_ERROR;
			 }
			 ViewDispatcher.dispatch(new ViewEvents.ProjectEvent(project, ViewEvents.ProjectEvent.ProjectAction.OPENED));
			 ConnectionState.setMode(1);
		} catch (Exception ex) {
			return ADC_FILE_ERROR;
		}
		
		// The model number must name a CPU module definition, and the project is converted to that
		// family before any connection.
		if (modelNumber != null) {
			AdcModuleDefine.ModelDef model = AdcModuleDefine.getModelDef(modelNumber);
			if (model == null || !AdcCpuModule.class.isAssignableFrom(model.getModelClass())) {
				return ADC_MODEL_NUMBER_ERROR;
			} else {
				if (!new ConvertConfigAction().convertToFamily((AdcModuleDefine.PlcModelDef)model)) {
					return ADC_MODEL_NUMBER_NOT_SUPPORTED;
				}
			}
		}
		
		// notified is both the monitor and the flag of a one-shot handshake: the notifier sets it
		// when the named property changes, and the dispatcher waits for it, then runs its cleanup
		// while holding the lock.
		final boolean[] notified = new boolean[] {false};
		BiConsumer<PropertyChangeEvent, String> propertyNotifier = (data, property) -> {
			if (data.getPropertyName().equals(property)) {
				synchronized (notified) {
					notified[0] = true;
					notified.notify();
				}
			}
		};
		Consumer<Runnable> propertyDispatcher = r -> {
			synchronized (notified) {
				while (!notified[0]) {
					try {
						notified.wait();
					} catch (InterruptedException ex) {}						
				}
				r.run();
			}
		};
	
		// Registered before connecting, so a State change fired during getProjectLink still sets
		// the flag before the wait starts.
		PropertyChangeListener connectStateListener = data -> propertyNotifier.accept(data, "State");
		PlcSessionManager.addStateListener(connectStateListener);		
		AdcProjectLink link;	
		try {
			link = getProjectLink(false);
		} catch (TransferException ex) {
			PlcSessionManager.removeStateListener(connectStateListener);
			return resultCode;
		}
		propertyDispatcher.accept(() -> PlcSessionManager.removeStateListener(connectStateListener));
		
		// Reset so that the earlier State notification cannot satisfy the wait for RunTimeMode.
		notified[0] = false;
		PropertyChangeListener runningListener = data -> propertyNotifier.accept(data, "RunTimeMode");
		AdcAllowedModes.AddPropertyChangeListener(runningListener);
	    // Start sync
		PlcSessionManager.syncProjectWithCpu(project, link, false);
	    // Wait for run state response
		propertyDispatcher.accept(() -> AdcAllowedModes.RemovePropertyChangeListener(runningListener));
		
		
		int fileTransfer = 0;
		// Auto-run requires both IsRunTimeEditAllowed and getCpuState to return 0, and only then
		// uses transfer mode 1.
		if (autoRun) {
			if (AdcAllowedModes.IsRunTimeEditAllowed() != 0
					|| PlcSessionManager.getCpuState() != 0) {
				ProjectIoService.disconnect(link);
				return ADC_PLC_ERREF_PLCNOTSTOPPED;
			}
			fileTransfer = 1;
		}
		
		ProjectLinkEntry addInfo = new ProjectLinkEntry();
			addInfo.setProject(project);
			addInfo.setLink(link);	
			addInfo.setTransferMode(fileTransfer);
			addInfo.setStartMode(0);
			addInfo.setDocOption(AppSettings.getTransferDoc() ? 1 : 0);
		SyncHandler syncTask = new SyncHandler(addInfo, transferPath);
		// The sync task doubles as the entry's status listener, which is how replies reach
		// handleStatus and then signalFlag(0).
		addInfo.setStatusListener(syncTask);
		try {
			// Flag 0 is cleared before starting so a fast reply is not lost. If validation fails,
			// no transfer starts and the current resultCode is returned, and the link is
			// disconnected on every path.
			if (ProjectTransfer.validateBaseConfig(addInfo)) {
				clearFlag(0);
				syncTask.startTransfer();
				awaitFlag(0);
			}
		} catch (TransferException ex) {}
		finally {
			ProjectIoService.disconnect(link);
		}
		return resultCode;
	}
	
	/**
	 * Runs construction (filter and package checks), connect, detection and collection, then loads
	 * the module configuration and waits for its callback. The finally block destroys the scan and
	 * restores the saved projectLink, which is null during loading, however the sequence ends.
	 */
	public int scanProject(String projectPath, String addressFilter) {
		resultCode = OK;
		AdcProjectLink savedLink = projectLink;
		ModuleScan scan = null;
		try {
			scan = new ModuleScan(projectPath, addressFilter); 
			scan.connect();
			scan.detectModule();	
			scan.collectModules();
			clearFlag(0);
			projectLink = null;
			scan.loadModules(modules -> {
				// A non-empty module list is reported as ADC_PLC_ERROR_BADCFG only when no earlier
				// step stored an error.
				if (!modules.isEmpty() && resultCode == OK) {
					resultCode = ADC_PLC_ERROR_BADCFG;
				}
				signalFlag(0);
			});
			awaitFlag(0);		
		}catch (NumberFormatException ex) {
			resultCode = ADC_MODULE_ADDR_ERROR;
		} catch (TransferException ex) {} 
		finally {
			if (scan != null) {
				scan.destroy();
			}
			projectLink = savedLink;
		}
		return resultCode;
	}
	
	/**
	 * Queries the device behind projectLink and maps the return code, storing a result code and
	 * throwing on failure; a null link counts as code 600. In scan mode codes 2 and 15 return the
	 * link; otherwise they disconnect it and report ADC_PLC_ERREF_WRONGPORT. Unlisted codes return
	 * the link.
	 */
	private AdcProjectLink getProjectLink(boolean scanMode) {
		CommandResult result = projectLink == null ? new CommandResult(600) 
				: ProjectIoService.queryDeviceInfo(projectLink);
		switch (result.getRc()) {
		case 2:	
		case 15:
			if (scanMode) {
				break;
			}
			ProjectIoService.disconnect((AdcProjectLink) result.getParameter());
			resultCode = ADC_PLC_ERREF_WRONGPORT;
			throw new TransferException();
		case 600:
			resultCode = ADC_PLC_ERREF_LOSTPLC;
			throw new TransferException();
		case 800:
			resultCode = ADC_PLC_ERREF_BUSY;
			throw new TransferException();
		case 905:
			resultCode = ADC_PLC_ERREF_LOSTCABLE;
			throw new TransferException();
		case 908:
			resultCode = ADC_PLC_ERREF_WRONGPORT;
			throw new TransferException();
		default:
			break;
		}
		return ((AdcProjectLink)result.getParameter());
	}
	
	private void clearFlag(int flagIndex) {
		readyFlags[flagIndex] = false;
	}
	
	/**
	 * Waits on this object's monitor until the flag is set, swallowing interrupts. Because the
	 * flag is tested in a loop, a signal that arrived before the wait is not lost.
	 */
	private synchronized void awaitFlag(int flagIndex) {
		while (!readyFlags[flagIndex]) {
			try {
				wait();
			}
			catch (InterruptedException ex) {}
		}
		if (resultCode != OK) {
			throw new TransferException();
		}
	}
	
	/**
	 * Sets the flag under the monitor that awaitFlag waits on, then wakes a single waiting thread.
	 */
	private synchronized void signalFlag(int flagIndex) {
		readyFlags[flagIndex] = true;
		notify();
	}
	
	/**
	 * Parses a pattern of three parts, group, base and slot, each a hex value, a * wildcard or a
	 * bracketed list of hex values and ranges. For example 2A31 gives group 42, base 3, slot 1,
	 * and 1[0-2]* gives group 1, bases 0 to 2 and any slot.
	 */
	public static class AddressFilter {
		
		private static final Pattern rangePattern;
		static {
			String range = "\\[([0-9a-fA-F]+(-[0-9a-fA-F]+)?(,[0-9a-fA-F]+(-[0-9a-fA-F]+)?)*)\\]";
			// Capture groups 1, 6 and 11 hold the whole group, base and slot parts; the groups
			// between them belong to the nested range alternatives.
			rangePattern = Pattern.compile("([0-6]?[0-9a-fA-F]|\\*|" + range + ")([0-5]|\\*|" + range + ")([0-9a-fA-F]|\\*|" + range + ")");
		}
		
		private List<int[]> groupRanges;
		
		private List<int[]> baseRanges;
		
		private List<int[]> slotRanges;
		
		public AddressFilter(String address) {
			Matcher matcher = rangePattern.matcher(address);
			if (!matcher.matches()) {
				throw new NumberFormatException();
			} else {
				groupRanges = parseRanges(matcher.group(1), 0, 99);
				baseRanges = parseRanges(matcher.group(6), 0, 5);
				slotRanges = parseRanges(matcher.group(11), 0, 15);
			}
		}
		
		/**
		 * A location matches when each coordinate lies inside at least one inclusive range of its
		 * part.
		 */
		public boolean matchesKey(Location location) {		 
			BiPredicate predicate = (r, n) -> ((List<int[]>)r).stream().anyMatch(b -> ((Integer)n).intValue() >= b[0] 
					&& ((Integer)n).intValue() <= b[1]);
			return predicate.test(groupRanges, location.getGroup()) 
					&& predicate.test(baseRanges, location.getBase())
					&& predicate.test(slotRanges, location.getSlot());
		}
		
		/**
		 * True when every part contains at least one single-value range; a list such as [1,3-4]
		 * qualifies because it contains 1.
		 */
		public boolean isSingleAddress() {
			Predicate predicate = r -> ((List<int[]>)r).stream().anyMatch(b -> b[0] == b[1]);
			return predicate.test(groupRanges) && predicate.test(baseRanges) && predicate.test(slotRanges);
		}
		
		/**
		 * Produces inclusive {lower, upper} pairs. A star gives 0 to max, a bare value a one-value
		 * pair, and a bracket list is split on commas and dashes, rejecting an upper bound below
		 * its lower bound.
		 */
		private List<int[]> parseRanges(String text, int min, int max) {
			if (text.equals("*")) {
				return Arrays.asList(new int[]{0, max});
			} else if (!text.startsWith("[")) {
				int v = parseHex(text, min, max);
				return Arrays.asList(new int[]{v, v});
			} else {
				return Stream.of(text.substring(1, text.length()-1).split(",")).map(v -> {
					String[] bounds = v.split("-");
					int lower = parseHex(bounds[0], min, max);
					if (bounds.length < 2) {
						return new int[]{lower, lower};
					} else {
						int upper = parseHex(bounds[1], min, max);
						if (upper < lower) {
							throw new NumberFormatException();
						}
						return new int[]{lower, upper};
					}
				}).collect(Collectors.toList());
			}
		}

		/**
		 * Every value is read as hex, so the group limit 99 is written 63 in the pattern;
		 * out-of-range values throw the same exception as unparsable ones.
		 */
		private int parseHex(String value, int min, int max) {
			int hex = Integer.parseInt(value, 16);
			if (hex < min || hex > max) {
				throw new NumberFormatException();
			}
			return hex;
		}
	}

}
