/*
 * Coordinates detecting modules on a connected PLC, reading their revisions and starting firmware
 * download jobs, turning connection events, device events and request replies into abstract hooks
 * for subclasses. detectModule resolves a module code. queryModuleVersion collects revision levels
 * into moduleVersions. startReadJob checks those revisions against per-module flag rules, then
 * queues group keys and starts a FirmwareDownloadTask. loadModules afterwards sends SET_MODULE for
 * each queued key, one after another. Requests go through OperationQueue, and some replies are
 * forwarded to the Swing event thread.
 */
package unnamed;

import com.renlalio.comm.data.AdcProjectLink2;
import com.renlalio.comm.data.CommandResult;
import com.renlalio.comm.data.FirmwarePackage;
import com.renlalio.comm.data.ModuleAddress;
import com.renlalio.comm.data.ModuleDetails;
import com.renlalio.comm.data.ModuleInfo;
import com.renlalio.comm.data.ModuleInfo.ModuleStatus;
import com.renlalio.data.VersionId;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.TreeSet;
import java.util.Vector;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.SwingUtilities;

public abstract class ModuleSessionBase implements PropertyChangeListener, ReplyListener, ReplyListener2 {
    /**
     * Flags a module may need set in the session's value for its code; each flag holds predicates
     * on module codes and a bit mask to test.
     */
    private enum ModuleFlag {
        LBNAND(1, Arrays.asList(m -> ModuleCodes.isFault(m)));

        private int mask;
        private List<Predicate<Integer>> moduleTesters;

        private ModuleFlag(int mask, List<Predicate<Integer>> moduleTesters) {
            this.mask = mask;
            this.moduleTesters = moduleTesters;
        }

        /**
         * True if any predicate accepts the code; queryModuleVersion then uses
         * RETRIEVE_MODULE_INFO for that module.
         */
        private boolean acceptsModule(int module) {
            return moduleTesters.stream().anyMatch(p -> p.test(module));
        }

        /**
         * Example: mask 1 matches value 3, whose bit 0 is set, but not value 2.
         */
        private boolean matchesMask(Integer value) {
            return (value & mask) != 0;
        }
    }
    /**
     * Per module code, maps version keys to flags; startReadJob applies every list whose key sorts
     * at or below the module's revision.
     */
    private static final Map<Integer, Map<String, List<ModuleFlag>>> moduleRules = new HashMap<>();
    static {
        moduleRules.put(1744895875, Map.of("", Arrays.asList(ModuleFlag.LBNAND)));
    }
    /**
     * Revision level per module, filled from queryModuleVersion replies and checked by
     * startReadJob.
     */
    private Map<ModuleInfo, String> moduleVersions = new HashMap<>();

    /**
     * Group keys still to be sent with SET_MODULE; applyModuleSettings takes them from the highest
     * down.
     */
    private TreeSet<ModuleAddress> pendingKeys = new TreeSet<>();
	private Supplier<AdcProjectLink2> deviceSupplier;
	private boolean modulesLoaded;
    private boolean moduleSetPending;
	private FirmwarePackage activeSession;
    
	/**
	 * With test true nothing is registered, so no connection or device events reach this object.
	 */
	protected ModuleSessionBase(Supplier<AdcProjectLink2> deviceSupplier, boolean test) {
	    this.deviceSupplier = deviceSupplier;

	    if (!test) {
	        ConnectionState.AddPropertyChangeListener(this);
	        DeviceState.getInstance().addPropertyChangeListener(this);
	    }
	}

	public FirmwarePackage getActiveSession() {return activeSession;}
	/**
	 * Clears any previous session first; a null firmware leaves no session.
	 */
	public void setSession(FirmwarePackage firmware, VersionId appVersion) {
	    if (activeSession != null) {
	        activeSession.clear2();
            activeSession = null;
	    }
	    if (firmware != null) {
	        AdcProjectLink2 data = deviceSupplier.get();
	        // The flag passed is true only when a device exists and is in both service and system
	        // mode.
	        activeSession = new FirmwarePackage(firmware, appVersion, data != null && data.isServiceMode() && data.isSystemMode());
	    }
	}

	public boolean isSessionReady() {return activeSession != null && activeSession.isHeaderVersionTooNew();}
	public boolean isSessionEmpty() {return activeSession != null && activeSession.isEmpty();}
	
	public Supplier<AdcProjectLink2> getDeviceSupplier() {return deviceSupplier;}
	/**
	 * Unregisters from both event sources; the session is cleared but the field keeps its
	 * reference.
	 */
	public void destroy() {
        if (activeSession != null) {
            activeSession.clear2();
        }
		ConnectionState.RemovePropertyChangeListener(this);
		DeviceState.getInstance().removePropertyChangeListener(this);
	}
	
	public void detectModule() {
		AdcProjectLink2 data = deviceSupplier.get();
		if (data == null || data.isSimulatorMode()) {
			return;
		} else if (data.isFullMode()) {
			onFullMode();
		} else {
			// An array so the reply lambda can write the result; 0 means no code found yet.
			int[] moduleCode = new int[] {0};

			// the CPU module info is only queried on firmware 1.1.0.0 or later
			if (new VersionId(data.getFirmwareVersion()).compareToMinor(new VersionId(1, 1, 0, 0)) >= 0) {
				// Waits at most 9000 ms for the CPU module reply; without a usable reply the code
				// stays 0 and the part number may supply it below.
				BoolFlagLock lock = new BoolFlagLock() {};
				boolean[] completeFlag = new boolean[] {true};
				
				Operation op = new Operation(data, PlcCommands.Command.RETRIEVE_MODULE_INFO, 
					new Vector<>(Arrays.asList(ModuleAddress.getCpuModuleKey())), (ctx, reply) -> {
				        if (reply.getStatus() == 0) {
				        	moduleCode[0] = ((ModuleDetails)reply.getData()).getModuleId();
				        }
						lock.release(completeFlag);
					}
				);
	
		        OperationQueue.getInstance().submitWithDefaultTimeout(op);
		        lock.awaitReleasedTimeout(completeFlag, 9000);
			}
			
	        // A missing or empty part number is reported as revision Service with whatever code
	        // the query gave; otherwise a zero code is derived from the part number.
	        String revision = data.getPartNumber();
			if (revision == null || revision.isEmpty()) {
	            revision = "Service";
			} else if (moduleCode[0] == 0) {
				moduleCode[0] = ModuleCodes.toCode(revision);
			}
	        onModuleDetected(moduleCode[0], revision);
		}
	}

	public void queryModuleVersion(ModuleAddress key, int code, String location) {
		AdcProjectLink2 device = deviceSupplier.get();

		Vector<Object> params = new Vector<>();
		params.add(key);
		params.add(code);
		boolean recoverable = ModuleCodes.isRecoverable(code);
		boolean modulesReady = Stream.of(ModuleFlag.values()).anyMatch(f -> f.acceptsModule(code));
		// Example: a code that is neither recoverable nor accepted by any flag goes straight to
		// GET_IM_FIRMWARE_VERSION; any other code first gets RETRIEVE_MODULE_INFO.
		PlcCommands.Command plcCommand = !recoverable && !modulesReady ?
		    PlcCommands.Command.GET_IM_FIRMWARE_VERSION
          : PlcCommands.Command.RETRIEVE_MODULE_INFO;
		
		RequestSender task = OperationQueue.getInstance();

        task.submitWithDefaultTimeout(new Operation(device, plcCommand, params, (ctx, reply) -> {
            if (recoverable || modulesReady) {
            	Object data = reply.getData();
                // The revision is stored only when the status is not 1 and the reply carries
                // ModuleDetails.
                if (reply.getStatus() != 1 && data instanceof ModuleDetails) {
                    moduleVersions.put(new ModuleInfo(location, key, code), 
                            ((ModuleDetails)data).getRevisionLevel());
                }
                
                // Flag-accepted modules that are not recoverable get a second
                // GET_IM_FIRMWARE_VERSION request with this object as its listener, so the first
                // reply is not forwarded.
                if (!recoverable) {
                	task.submitWithDefaultTimeout(new Operation(device,
	            	PlcCommands.Command.GET_IM_FIRMWARE_VERSION, params, this));
                	
                	return;
                }
            }
        
            // Delivers the reply to handleReply on the Swing event thread.
            SwingUtilities.invokeLater(() -> {handleReply(ctx, reply);});
        }));
	}

	/**
	 * Refuses the job when any module with a stored revision fails its flag rules; otherwise
	 * resets each module's status, queues group keys and starts the download.
	 */
	public FileTransferTask2 startReadJob(LinkedList<ModuleInfo> infoList, ModuleInfo startAfter) {
	    // Only modules present in infoList and having rules are checked; each failing one is
	    // passed to onJobProgress with status 10 as the count runs.
	    if (this.moduleVersions.keySet().stream().filter(k -> {
    	        	int code = k.getModuleId();
    	        	if (!infoList.stream().anyMatch(m -> m.getModuleId() == code)) {
    	        		return false;
    	        	}
    	        	Map<String, List<ModuleFlag>> rules = moduleRules.get(code);

    	        	if (rules == null) {
    	        		return false;
    	        	}
    	        	
    	        	String version = this.moduleVersions.get(k);
    	        	List<String> keys = new ArrayList<>(rules.keySet());
    	        	keys.sort(null);
    	        	// Finds the last version key not above the revision: keys a and c with
    	        	// revision b give -2 and index 0, so only the rules for a apply; a revision
    	        	// below every key gives index -1 and no rules.
    	        	int index = Collections.binarySearch(keys, version);
    	        	if (index < 0) {
    	        		index = -index - 2;
    	        	}
    	        	// A module fails when any applicable flag's bit is clear in the session's
    	        	// value for its code.
    	        	int maskValue = activeSession.getValueById(code);
    	        	return IntStream.range(0, index + 1).mapToObj(i -> rules.get(keys.get(i)))
        	        	        	.flatMap(s -> s.stream()).anyMatch(f -> !f.matchesMask(maskValue));
    	        }).peek(k -> {
    	        	onJobProgress(new ModuleReplyData(k, 10));
    	        }).count() > 0) {
	        // Reports overall failure with a null module key and returns no task.
	        onJobFailed(new ModuleReplyData(null, 10));
            return null;
	    }

		// Walks the list from the end: a key equal to a module's own location is removed and any
		// other group key is added, so the module nearest the front decides.
		infoList.descendingIterator().forEachRemaining(i -> {
	        i.setStatus(ModuleStatus.INITIAL);
	        
	        ModuleAddress address = i.getLocation();
	        ModuleAddress key = new ModuleAddress(false, true, address.getGroup(), 1, 0);
	        if (address.equals(key)) {
	            pendingKeys.remove(key);
	        } else {
	            pendingKeys.add(key);
	        }
	    });
		modulesLoaded = true;
	    // The CPU module key is always queued for SET_MODULE.
	    pendingKeys.add(ModuleAddress.getCpuModuleKey());
	    
	    AdcProjectLink2 device = deviceSupplier.get();
		// startJob returns null and reports 808 when the list is empty.
		return startJob(new FwUpgradeRequest(device, infoList, activeSession, startAfter, this));
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		Object newValue = evt.getNewValue();
		Object oldValue = evt.getOldValue();
		// Event will effectively still be fired if old value is null, and new value is a bool false
		if (newValue == oldValue || (newValue != null && newValue.equals(oldValue))) {
			return;
		}
		
		// An online change clears modulesLoaded and moduleSetPending, so modules must be loaded
		// again; a null new value counts as offline.
		if (evt.getPropertyName().equals("Online")) {
			this.onOnlineChanged(newValue != null && (boolean)newValue);
			modulesLoaded = false;
			moduleSetPending = false;
		} else if (evt.getPropertyName().equals("Switch")) {
			// The new value is cast to int, so it must be a non-null Integer.
			this.onSwitchChanged((int)newValue);
		}
	}
	
	@Override
	public void onReply(Object ctx, ModuleReplyData reply) {
		int status = reply.getStatus();
		if (status == 853) {
			onJobStarted(reply);
		} else if (status == 13
				|| status == 11
				|| status == 904) {
			this.onJobCancelled(reply);
		} else if (status == 0) {
			reply.getModuleKey().setStatus(ModuleStatus.SUCCEEDED);
			this.onJobSucceeded(reply);
		} else if (status == 1) {
			reply.getModuleKey().setStatus(ModuleStatus.FAILED);
			this.onJobFailed(reply);
		} else {
			this.onJobProgress(reply);
		}
	}
	
	@Override
	public void handleReply(Object replyContext, Response reply) {
	    int status = reply.getStatus();
	    // Any status other than 1 or 903 casts the data to ModuleDetails, so such replies must
	    // carry it.
	    if (status == 1 || status == 903) {
	        this.onNoModule();
	    } else {
	        this.onModuleInfo((ModuleDetails)reply.getData());
	    }
	}
	
	public boolean isModulesLoaded() {return modulesLoaded;}
	public boolean isSetModulePending() {return moduleSetPending;}
	/**
	 * The callback receives the groups whose SET_MODULE failed, empty when all succeed or nothing
	 * is queued.
	 */
	public void loadModules(Consumer<List<Integer>> callback) {
	    applyModuleSettings(new ArrayList(), callback);
	}
	
	public void notifyMessage(String msg) {
	}
	
	/**
	 * Each reply sends the next key, so only one SET_MODULE request is in flight; the callback
	 * runs once the set is empty, on the thread delivering the last reply.
	 */
	private void applyModuleSettings(List<Integer> failedGroups, Consumer<List<Integer>> callback) {

	    if (pendingKeys.isEmpty()) {
	        callback.accept(failedGroups);
            return;
        }
	    
	    ModuleAddress key = pendingKeys.pollLast();
	    
	    Vector<Object> params = new Vector<>();
        params.add(key);

        Operation op = new Operation(
                deviceSupplier.get(), PlcCommands.Command.SET_MODULE, 
                params, 
                (ctx, reply) -> {
            if (reply.getStatus() != 0) {
                failedGroups.add(key.getGroup());
            }
            applyModuleSettings(failedGroups, callback);
        });
        OperationQueue.getInstance().submitWithDefaultTimeout(op);
        // Only an online change clears this flag again.
        moduleSetPending = true;
	}
	
	private FirmwareDownloadTask startJob(FwUpgradeRequest request) {
	    AdcProjectLink2 data = request.getData();
		ReplyListener2 listener = request.getListener();
	    LinkedList<ModuleInfo> infoList = request.getModuleInfoList();
	    // Wraps status 0 and the module list; it is the extra data for both the 808 and 853
	    // replies.
	    CommandResult result = new CommandResult(0, infoList);
	    if (infoList.isEmpty()) {
	        if (listener != null) {
	        	ModuleReplyData reply = new ModuleReplyData();
	            reply.setStatus(808);
	            reply.setExtra(result);
	            listener.onReply(data, reply);
	            
	            for (ListIterator<ModuleInfo> i = infoList.listIterator(infoList.size());
                    i.hasPrevious();) {
                    ModuleInfo info = i.previous();
                    listener.onReply(data, new ModuleReplyData(info, 1));
                }
	        }
	        return null;
	    } else if (listener != null) {
	    	ModuleReplyData reply = new ModuleReplyData();
            reply.setStatus(853);
            reply.setExtra(result);
            listener.onReply(data, reply);
	    }
	    // start3 begins the download, and the task is returned so callers can follow it.
	    FirmwareDownloadTask transferTask = new FirmwareDownloadTask(request);
	    transferTask.start3();
	    return transferTask;
	}

	protected abstract void onOnlineChanged(boolean isOnline);
	protected abstract void onSwitchChanged(int i);
	protected abstract void onFullMode();
	protected abstract void onModuleDetected(int moduleCode, String rev);
	protected abstract void onNoModule();
	protected abstract void onModuleInfo(ModuleDetails details);
	protected abstract void onJobStarted(ModuleReplyData reply);
	protected abstract void onJobCancelled(ModuleReplyData reply);
	protected abstract void onJobSucceeded(ModuleReplyData reply);
	protected abstract void onJobFailed(ModuleReplyData reply);
	protected abstract void onJobProgress(ModuleReplyData reply);

}
