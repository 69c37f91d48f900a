/*
 * Discovers the modules behind a controller, reads each module's firmware version into a module
 * table, and starts firmware upgrades for selected rows, with instances linked in a chain so
 * several tables are handled one after another. The constructor appends each instance to the tail
 * of the chain, and setup calls such as setHandlers, setConnectionChecker and setSessionChain
 * recurse from the head down to the tail. detectModule connects and runs the base-class detection
 * on the executor. onFullMode then requests the I/O configuration, and collectInventory turns its
 * raw bytes into base groups. InventoryReplyHandler fills the table and the version-query queue,
 * and continueInventory queries one module at a time until the queue is empty, then starts the
 * next instance or, at the tail, runs the completion handlers. setHandlers and
 * setConnectionChecker must run on the head before detection or upgrade, because those paths call
 * the handlers and the connection handler without null checks.
 */
package unnamed;

import com.renlalio.comm.data.AdcProjectLink2;
import com.renlalio.comm.data.ChannelSet;
import com.renlalio.comm.data.FirmwarePackage;
import com.renlalio.comm.data.ModuleAddress;
import com.renlalio.comm.data.ModuleDetails;
import com.renlalio.comm.data.ModuleInfo;
import com.renlalio.data.VersionId;

import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.swing.JOptionPane;
import javax.swing.JTable;

class ModuleUpgrade extends ModuleSessionBase implements BoolFlagLock, SystemEventListener {

    /*
     * Module queue.
     */
    private LinkedList<ModuleInfo> moduleQueue;
    /*
     * Module information retrieval complete.
     */
    private boolean done;
    /*
     * Version query failed in an earlier instance of the chain.
     */
    private boolean failedUpstream;
    /*
     * Resource lock.
     */
    private boolean[] locks;
    /*
     * Upgrade started.
     */
    private boolean started;
    /*
     * Module table.
     */
    private JTable tblSelector;
    /*
     * Module upgrader.
     */
    private FileTransferTask2 task;
    /*
     * Linked upgrade instance.
     */
    private ModuleUpgrade next;
    /**
     * Status messages
     */
    private List<String> statusBuffer;
    /**
     * Used by connectIfNeeded: when true, a reconnect with a null device is made after each
     * instance's inventory pass and in applyToNext.
     */
    private boolean connectOnStart;
    /**
     * Built per instance from the function given to setConnectionChecker; every connect attempt in
     * this class goes through it.
     */
    private PlcConnectionHandler connectionHandler;
    /**
     * Stored raw; doneHandler, exitHandler and errorHandler wrap it, so running any of those runs
     * this one first.
     */
    private Runnable successHandler;
    private Runnable doneHandler;
    private Runnable exitHandler;
    private Runnable errorHandler;
    private BiConsumer<ModuleUpgrade, ModuleReplyData> refreshStartHandler;
    private BiConsumer<ModuleUpgrade, ModuleReplyData> refreshEndHandler;
    private BiConsumer<ModuleInfo, ModuleUpgrade> upgradeStartHandler;
    private BiConsumer<ModuleInfo, ModuleUpgrade> upgradeEndHandler;
    private BiConsumer<ModuleInfo, Integer> finePositionHandler;
    private BiConsumer<ModuleUpgrade, String> logHandler;
    private BiConsumer<ModuleUpgrade, Object[]> errorAlertHandler;
    /**
     * Set by requestRefresh and cleared by the first inventory reply that is not ignored, which
     * copies the old rows' statuses onto matching new rows.
     */
    private boolean reset;
    /**
     * Runs base detection and each firmware-version query off the caller's thread.
     */
    private ExecutorService executor;

    /**
     * The new instance is attached after the last member reached from prevInstance through next,
     * so any member of an existing chain can be passed; with null, a new chain starts here.
     * Example: with A->B, passing A gives A->B->this.
     */
    ModuleUpgrade(JTable tblSelector, Supplier<AdcProjectLink2> deviceSupplier,
            ModuleUpgrade prevInstance, boolean connectOnStart,
            ExecutorService executor) {
        super(deviceSupplier, connectOnStart);
        statusBuffer = new ArrayList<>();
        // A single flag shared by startUpgrade's wait, its property listener and onSwitchChanged.
        locks = new boolean[1];
        this.tblSelector = tblSelector;
        /*
         * Set previous instance to link.
         */
        if (prevInstance != null) {
            while (prevInstance.next != null) {
                prevInstance = prevInstance.next;
            }
            prevInstance.next = this;
        }
        this.connectOnStart = connectOnStart;
        this.executor = executor;
    }

    /**
     * Destroys this instance and then every later one, so calling it on the head tears down the
     * whole chain.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (next != null) {
            next.destroy();
        }
    }

    /**
     * Messages are buffered in arrival order and null is ignored.
     */
    @Override
    public void notifyMessage(String message) {
        if (message != null) {
            statusBuffer.add(message);
        }
    }

    /**
     * The function is applied once per instance with that instance as its argument, so each chain
     * member gets its own connection handler.
     */
    void setConnectionChecker(Function<ModuleSessionBase, PlcConnectionHandler> function) {
        this.connectionHandler = function.apply(this);
        if (next != null) {
            next.setConnectionChecker(function);
        }
    }

    void setHandlers(Runnable successHandler, Runnable doneHandler,
            Runnable exitHandler, Runnable errorHandler, BiConsumer<ModuleUpgrade, String> logHandler, BiConsumer<ModuleUpgrade, Object[]> errorAlertHandler, BiConsumer<ModuleUpgrade, ModuleReplyData> refreshStartHandler, BiConsumer<ModuleUpgrade, ModuleReplyData> refreshEndHandler, BiConsumer<ModuleInfo, ModuleUpgrade> upgradeStartHandler, BiConsumer<ModuleInfo, ModuleUpgrade> upgradeEndHandler, BiConsumer<ModuleInfo, Integer> finePositionHandler) {
        this.successHandler = successHandler;
        // The handlers build on each other: doneHandler runs success then done, exitHandler adds
        // exit, and errorHandler adds error, so errorHandler.run() fires success, done, exit and
        // error in that order.
        this.doneHandler = () -> Arrays.asList(successHandler, doneHandler).forEach(r -> r.run());
        this.exitHandler = () -> Arrays.asList(this.doneHandler, exitHandler).forEach(r -> r.run());
        this.errorHandler = () -> Arrays.asList(this.exitHandler, errorHandler).forEach(r -> r.run());
        this.refreshStartHandler = refreshStartHandler;
        this.refreshEndHandler = refreshEndHandler;
        this.upgradeStartHandler = upgradeStartHandler;
        this.upgradeEndHandler = upgradeEndHandler;
        this.finePositionHandler = finePositionHandler;
        this.logHandler = logHandler;
        this.errorAlertHandler = errorAlertHandler;
        /*
         * Pass handlers down the chain.
         */
        if (next != null) {
            // The raw handlers are passed on, so each later instance builds the same composition
            // instead of nesting this instance's wrappers.
            next.setHandlers(successHandler, doneHandler, exitHandler,
                    errorHandler, logHandler, errorAlertHandler,
                    refreshStartHandler, refreshEndHandler,
                    upgradeStartHandler,
                    upgradeEndHandler,
                    finePositionHandler);
        }
    }

    public boolean isSessionReadyInChain() {
        // True if any instance from here to the tail has a ready session; evaluation stops at the
        // first match.
        return isSessionReady() || next != null && next.isSessionReadyInChain();
    }

    public boolean isSessionEmptyInChain() {
        return isSessionEmpty() || next != null && next.isSessionEmptyInChain();
    }

    public void setSessionChain(FirmwarePackage firmwarePkg) {
        // Each instance pairs the shared package with the first version from its own table model.
        setSession(firmwarePkg, ((ModuleTableModel3) tblSelector.getModel()).getFirstVersion());
        if (next != null) {
            next.setSessionChain(firmwarePkg);
        }
    }

    /**
     * Recurses to the tail first and appends on the way back, so the list runs from the tail to
     * this instance; the tail creates a resizable list so that add works.
     */
    List<JTable> collectModuleTables() {
        if (next == null) {
            return new ArrayList<>(Arrays.asList(tblSelector));
        }
        List<JTable> list = next.collectModuleTables();
        list.add(tblSelector);
        return list;
    }

    @Override
    public void onEvent(Object src, SystemEvent evt) {
        // Removing the listener before handling makes it one-shot: only the first system event
        // after registration reaches onSwitchChanged.
        ChannelSet processor = RequestSender.findSession(getDeviceSupplier().get());
        /*
         * Notify if switch is in stopped mode.
         */
        processor.getHandle().removeListener(this);
        // Passes 1 when bit 0x100 of the event modes is clear and 0 when it is set.
        onSwitchChanged((evt.getEventModes() & 0x100) == 0 ? 1 : 0);
    }

    public JTable getModuleTable() {
        return tblSelector;
    }

    public boolean isUpgrading() {
        return started;
    }

    /**
     * Fail upgrade
     *
     * @param rows the row indices being updated
     * @param reason failure reason
     */
    private void failUpgrade(List<Integer> rows, String reason) {
        // Every module still queued is marked FAILED and the queue is emptied before listeners are
        // notified, so they see the final statuses.
        moduleQueue.forEach(e -> e.setStatus(ModuleInfo.ModuleStatus.FAILED));
        moduleQueue.clear();
        ((ModuleTableModel3) tblSelector.getModel()).fireUpgradeStatusChanged(rows);
        // The alert gets only the reason; onJobFailed then clears started and fires the
        // upgrade-end handler.
        errorAlertHandler.accept(this, new Object[]{reason});
        /*
         * Handle failed module.
         */
        onJobFailed(new ModuleReplyData(null, 1));
    }

    /**
     * Checks PLC switch before start update operation to ensure it is in
     * 'OFF/STOP' position for firmware upgrade
     *
     * @param rows the row indices being updated
     */
    void startUpgrade(List<Integer> rows) {
        // Set before any check, so isUpgrading reports true during the connection wait; on
        // failure, onJobFailed clears it.
        started = true;
        ModuleTableModel3 model = (ModuleTableModel3) tblSelector.getModel();
        // The selected rows become the work queue that failUpgrade and startReadJob both use.
        moduleQueue = model.getRowsAt(rows);
        DeviceState deviceState = DeviceState.getInstance();
        /*
         * If no connection established, try to connect.
         */
        if (deviceState.getDevice() == null) {
            // Any "Switch" property change reported by DeviceState releases the lock held below,
            // which ends the wait.
            PropertyChangeListener listener = evt -> {
                if (evt.getPropertyName().equals("Switch")) {
                    release(locks);
                }
            };
            /*
             * Hold lock.
             */
            setHeld(locks);
            /*
             * Add to device state listener list.
             */
            deviceState.addPropertyChangeListener(listener);
            // After a successful connect, awaitReleased blocks this thread until release(locks) is
            // called by the listener or by onSwitchChanged. On a failed connect, the listener is
            // removed before failing, so it does not stay registered on the shared DeviceState.
            if (!connectionHandler.connect(getDeviceSupplier().get(), true)) {
                deviceState.removePropertyChangeListener(listener);
                failUpgrade(rows, "Failed to establish connection");
                return;
            }
            /*
             * Wait for response.
             */
            awaitReleased(locks);
            /*
             * Remove from device state listener list.
             */
            deviceState.removePropertyChangeListener(listener);
        }
        /*
         * Validate switch state.
         */
        if (deviceState.getSwitchState() != 1) {
            // Only switch state 1 lets the upgrade go on; any other value fails every queued
            // module.
            failUpgrade(rows, "Switch not in stop position");
            return;
        }
        model.fireUpgradeStatusChanged(rows);
        // The log names the module in the last selected row, not the first.
        ModuleInfo info = model.getRow(rows.get(rows.size() - 1));
        logHandler.accept(this, "Upgrading the " + info.getModuleName() + " module at " + info.getLocation() + "...");
        // The returned task backs getProgress, getLocalFile and isModulesLoaded, so those depend
        // on startUpgrade having run.
        task = super.startReadJob(moduleQueue, model.getRow(0));
    }

    /**
     * Gets the previous ModuleInfo to be upgraded.
     *
     * @param skip the ModuleInfo whose status changed
     * @return the previous ModuleInfo in the queue or null if skip is null,
     * not found in the queue or there is none
     */
    ModuleInfo previousModule(ModuleInfo skip) {
        ((ModuleTableModel3) tblSelector.getModel()).fireStatusChanged(skip);
        // A null skip gives index 0, and a skip not in the queue gives -1, so both return null, as
        // does the queue head. Example: with queue [A, B, C], skip C gives index 2 and returns B.
        int i = skip != null ? moduleQueue.indexOf(skip) : 0;
        return i > 0 ? moduleQueue.get(i - 1) : null;
    }

    /**
     * The connection step runs even when there is no next instance; the return value tells whether
     * the action ran.
     */
    boolean applyToNext(Consumer<ModuleUpgrade> action) {
        connectIfNeeded();
        if (next == null) {
            return false;
        }
        action.accept(next);
        return true;
    }

    @Override
    public boolean isModulesLoaded() {
        // Requires an upgrade task as well as the base-class check, so it stays false until
        // startUpgrade has run.
        return task != null && super.isModulesLoaded();
    }

    /**
     * Valid only after startUpgrade has created the task.
     */
    int getProgress() {
        return task.getProgress();
    }

    File getLocalFile() {
        return task.getLocalFile();
    }

    // Keeps the module statuses across the next inventory refresh.
    void requestRefresh() {
        reset = true;
        detectModule();
    }

    /**
     * Going online starts a new inventory and going offline empties the table; either way,
     * doneHandler then runs the success and done handlers.
     */
    @Override
    protected void onOnlineChanged(boolean online) {
        if (online) {
            detectModule();
        } else {
            ((ModuleTableModel3) tblSelector.getModel()).clearData();
        }
        doneHandler.run();
    }

    /**
     * Fires the success handler and wakes a startUpgrade call blocked in awaitReleased; the main
     * argument is not used.
     */
    @Override
    protected void onSwitchChanged(int main) {
        successHandler.run();
        /*
         * Release the wait for the switch state.
         */
        release(locks);
    }

    /**
     * The job callbacks forward to matching handlers: start and cancel go to the refresh handlers
     * with the reply, and success and failure go to the upgrade start and end handlers with the
     * module key.
     */
    @Override
    protected void onJobStarted(ModuleReplyData data) {
        refreshStartHandler.accept(this, data);
    }

    @Override
    protected void onJobCancelled(ModuleReplyData data) {
        refreshEndHandler.accept(this, data);
    }

    @Override
    protected void onJobSucceeded(ModuleReplyData data) {
        upgradeStartHandler.accept(data.getModuleKey(), this);
    }

    @Override
    protected void onJobFailed(ModuleReplyData data) {
        started = false;
        upgradeEndHandler.accept(data.getModuleKey(), this);
    }

    @Override
    protected void onJobProgress(ModuleReplyData data) {
        /*
         * Update progress bar.
         */
        finePositionHandler.accept(data.getModuleKey(), data.getStatus());
    }

    /**
     * Passes a null device, unlike detectModule, which passes the supplied device.
     */
    private void connectIfNeeded() {
        if (connectOnStart) {
            connectionHandler.connect(null, true);
        }
    }

    @Override
    public void detectModule() {
        // On a successful connect, base detection runs on the executor, so this returns before
        // detection finishes. On failure, the exit handler runs and continueInventory carries on
        // from the current queue state: it starts the next instance or, at the tail, runs the full
        // completion handlers.
        if (connectionHandler.connect(getDeviceSupplier().get(), true)) {
            /*
             * Delegate to super.
             */
            executor.submit(() -> {
                super.detectModule();
            });
        } else {
            logHandler.accept(this, "Failed to establish connection\n");
            exitHandler.run();
            /*
             * Continue to next.
             */
            continueInventory();
        }
    }

    /**
     * Requests the I/O configuration: collectInventory fills the reply in the access callback, and
     * InventoryReplyHandler consumes it.
     */
    @Override
    protected void onFullMode() {
        logHandler.accept(this, "Retrieving module inventory...\n");
        InventoryReplyHandler replyHandler = new InventoryReplyHandler();
        RequestSender processor = OperationQueue.getInstance();
        AdcProjectLink2 device = getDeviceSupplier().get();
        // Devices with firmware below the version in this check need a system discovery pass
        // before the configuration request; newer ones go straight to it.
        if (device.getFirmwareVersion() < new VersionId("1.0.8.11").getIntValue()) {
            /*
             * Initiate system discovery.
             */
            int[] nTries = {0};
            // One-element arrays let the lambda update its retry count and resubmit itself as the
            // listener.
            ReplyListener[] replyListener = {null};
            replyListener[0] = (src, reply) -> {
                // Polling continues while the data is nonzero, with a 10 s sleep before each new
                // poll. After 10 such waits the count reaches 10, and the next reply, whatever it
                // holds, is replaced by a Response with status 904.
                if (nTries[0] < 10) {
                    if (reply.getStatus() != 0) {
                        /*
                         * Handle unexpected response.
                         */
                        handleReply(src, reply);
                    } else if ((int) reply.getData() == 0) {
                        /*
                         * Retrieve module inventory.
                         */
                        OperationQueue.getInstance().submitWithDefaultTimeout(new Operation(device, PlcCommands.Command.RETRIEVE_IO_CONFIG, (ModuleAccess.Callback) (access, response) -> collectInventory(access, response), replyHandler));
                    } else {
                        // The sleep runs on the thread that delivers the reply; an interruption is
                        // ignored and the retry goes ahead.
                        try {
                            /*
                             * Wait 10 seconds.
                             */
                            Thread.sleep(10000);
                        } catch (Exception ex) {

                        }
                        /*
                         * Increment retries.
                         */
                        ++nTries[0];
                        /*
                         * Check system discovery status.
                         */
                        processor.submitWithDefaultTimeout(new Operation(device, PlcCommands.Command.GET_SYSTEM_DISCOVERY_STATUS, null, replyListener[0]));
                    }
                } else {
                    /*
                     * Raise timeout error.
                     */
                    handleReply(src, new Response(904));
                }
            };
            /*
             * Start system discovery and check job status.
             */
            processor.submitWithDefaultTimeout(new Operation(device, PlcCommands.Command.START_SYSTEM_DISCOVERY, null, (src, reply) -> {
                /*
                 * Check job status.
                 */
                if (reply.getStatus() != 0) {
                    /*
                     * Handle unexpected response.
                     */
                    handleReply(src, reply);
                } else {
                    /*
                     * Check system discovery status.
                     */
                    processor.submitWithDefaultTimeout(new Operation(device, PlcCommands.Command.GET_SYSTEM_DISCOVERY_STATUS, null, replyListener[0]));
                }
            }));
        } else {
            /*
             * Retrieve module inventory.
             */
            OperationQueue.getInstance().submitWithDefaultTimeout(new Operation(device, PlcCommands.Command.RETRIEVE_IO_CONFIG, (ModuleAccess.Callback) (access, response) -> collectInventory(access, response), replyHandler));
        }
    }

    /**
     * Replaces the table with one starred row at the CPU key, then starts detection on the next
     * instance or, at the tail, reconnects if configured and runs all the completion handlers.
     */
    @Override
    protected void onModuleDetected(int moduleId, String desc) {
        ModuleTableModel3 model = (ModuleTableModel3) tblSelector.getModel();
        //Update module table before executing following code.
        model.setRows(Arrays.asList(new ModuleInfo("* " + desc, ModuleAddress.getCpuModuleKey(), moduleId)));
        model.refreshAvailableVersions();
        if (next == null) {
            /*
             * Connect if necessary.
             */
            connectIfNeeded();
            /*
             * Signal task completion.
             */
            errorHandler.run();
        } else {
            /*
             * Continue to next.
             */
            next.detectModule();
        }
    }

    /**
     * Drops the head of the queue, logs its failure if there is one, and clears done so the tail's
     * alert reports that some modules failed.
     */
    @Override
    protected void onNoModule() {
        /*
         * Log error.
         */
        ModuleInfo info = moduleQueue.poll();
        logHandler.accept(this, "Failed to retrieve firmware version"
                + (info != null ? " for " + info.getModuleName()
                        + " module at " + info.getLocation() : "") + "\n");
        done = false;
        /*
         * Process next request.
         */
        continueInventory();
    }

    @Override
    protected void onModuleInfo(ModuleDetails details) {
        // The queried module is removed here, not when the query is sent: continueInventory only
        // peeks, so the head stays queued until its reply arrives here or in onNoModule.
        ModuleInfo info = moduleQueue.poll();
        // With null details the module is still dropped but no version is written, and done is not
        // cleared.
        if (details != null && info != null) {
            logHandler.accept(this, "Firmware version retrieved for " + info.getModuleName() + " module at " + info.getLocation() + "\n");
            /*
             * Update firmware version.
             */
            ((ModuleTableModel3) tblSelector.getModel()).updateFirmwareVersion(info, new VersionId(details.getVersionId()));
        }
        /*
         * Process next request.
         */
        continueInventory();
    }

    /**
     * Runs as the access callback of the I/O configuration request and leaves its result in the
     * reply for InventoryReplyHandler.
     */
    private void collectInventory(ModuleAccess access, Response reply) {
        ModuleAccess.RawData raw = access.getBuffers(RouteSource.Route.cpu);
        if (raw != null) {
            TreeMap<Integer, List<ModuleAccess.BaseInfo>> treeMap = new TreeMap<>();
            /*
             * Retrieve inventory for each module group.
             */
            byte[] tmpBuffer = raw.getInputBytes();
            // Each input byte is used as the base count for group i. Example: bytes [1, 3, 0] give
            // group 0 one base and group 1 bases 1 to 3, and group 2 is skipped.
            for (int i = 0; i < tmpBuffer.length; i++) {
                // A negative count at any index but 0 marks the group with a DuplicateGroupList;
                // at index 0 a negative value is skipped because it is not positive.
                if (i != 0 && tmpBuffer[i] < 0) {
                    /*
                     * Add duplicate base group list to indicate error.
                     */
                    treeMap.put(i, new DuplicateGroupList());
                } else if (tmpBuffer[i] > 0) {
                    /*
                     * At most 5 bases per base group.
                     */
                    for (int j = 1; j <= tmpBuffer[i] && j <= 5; j++) {
                        // Bases for which getBase returns null are left out, and a group with none
                        // gets no map entry.
                        ModuleAccess.BaseInfo bi = access.getBase(i, j, RouteSource.Route.cpu);
                        if (bi != null) {
                            /*
                             * Retrieve collection of bases for group.
                             */
                            List<ModuleAccess.BaseInfo> infoList = treeMap.get(i);
                            if (infoList == null) {
                                infoList = new ArrayList<>();
                                treeMap.put(i, infoList);
                            }
                            infoList.add(bi);
                        }
                    }
                }
            }
            /*
             * Set module collection.
             */
            reply.set(0, treeMap);
        } else {
            /*
             * Set error status.
             */
            reply.setStatus(1);
        }
    }

    /**
     * Each call either submits one query for the queue head or, when the queue is empty or was
     * never filled, hands off to the next instance or finishes the chain.
     */
    private void continueInventory() {
        if (moduleQueue == null || moduleQueue.isEmpty()) {
            /*
             * Connect if necessary.
             */
            connectIfNeeded();
            if (next == null) {
                /*
                 * Signal task completion.
                 */
                errorHandler.run();
                // The alert shows if this tail's pass did not complete cleanly or an earlier
                // instance reported a failure.
                if (!done || failedUpstream) {
                    /*
                     * Show error alert.
                     */
                    errorAlertHandler.accept(this, new Object[]{"Retrieve module information failed for some modules.", "Check/Upgrade Module Firmware", JOptionPane.ERROR_MESSAGE});
                }
            } else {
                /*
                 * Pass the active session down the chain.
                 */
                setSessionChain(getActiveSession());
                // The failure state carries down the chain, so only the tail decides whether to
                // alert.
                next.failedUpstream = !done || failedUpstream;
                /*
                 * Start detection on the next instance.
                 */
                next.detectModule();
            }
            return;
        }
        // The query runs on the executor; its reply comes back through onModuleInfo or onNoModule,
        // which poll the head and call back here.
        executor.submit(() -> {
            /*
             * Get next request.
             */
            ModuleInfo module = moduleQueue.peek();
            ModuleAddress location = module.getLocation();
            String moduleName = module.getModuleName();
            /*
             * Start firmware version retrieval for next module.
             */
            logHandler.accept(this, "Retrieving firmware version for " + moduleName + " module at " + location + "\n");
            /*
             * Query module version.
             */
            queryModuleVersion(location, module.getModuleId(), moduleName);
        });
    }

    /**
     * Turns the inventory reply into table rows and the version-query queue.
     */
    private class InventoryReplyHandler implements ReplyListener {

        @Override
        public void handleReply(Object src, Response reply) {
            int sc = reply.getStatus();
            switch (sc) {
                // Replies with status 657 or 656 leave the table, the queue and the handlers
                // untouched, so the chain does not go on from such a reply.
                case 657:
                case 656:
                    break;
                default:
                    //Update firmware version table.
                    ModuleTableModel3 model = (ModuleTableModel3) tblSelector.getModel();
                    String cpuName = ((AdcProjectLink2) src).getPartNumber();
                    boolean moduleCPU = false;
                    List<ModuleInfo> infoList = new ArrayList<>();
                    // Any other nonzero status still rebuilds the table, holding only the CPU row
                    // added below.
                    if (sc == 0) {
                        Map<Integer, List<ModuleAccess.BaseInfo>> treeMap = (Map<Integer, List<ModuleAccess.BaseInfo>>) reply.getData();
                        for (var key : treeMap.keySet()) {
                            //Module group
                            int moduleGroup = (int) key;
                            List<ModuleAccess.BaseInfo> baseList = treeMap.get(key);
                            // Each duplicate group raises its own alert and adds no rows.
                            if (baseList instanceof DuplicateGroupList) {
                                errorAlertHandler.accept(ModuleUpgrade.this, new Object[]{"Duplicate remote base groups detected for group number " + moduleGroup, "Duplicate Base Group", JOptionPane.ERROR_MESSAGE});
                                continue;
                            }
                            for (var base : baseList) {
                                int bn = base.getBaseNumber();
                                ModuleCodes.Group group = ModuleCodes.Group.CNTRL;
                                // moduleCPU becomes true if any base's output count matches the
                                // CNTRL group.
                                moduleCPU |= group.matches(base.getOutputCount());
                                for (int i = 0, moduleIds[] = base.getOutputIds(); i < moduleIds.length; i++) {
                                    int moduleId = moduleIds[i];
                                    if (ModuleCodes.isSupported(moduleId)) {
                                        // Index 0 clears both flags, indexes 1 and 2 set the first
                                        // or second flag, and all three get slot 0; later indexes
                                        // are numbered from 1. Example: i = 4 gives slot 2.
                                        ModuleAddress moduleAddress = new ModuleAddress(i == 1, i == 2, moduleGroup, bn, i < 2 ? 0 : i - 2);
                                        String moduleName = ModuleCodes.getModuleName(moduleId);
                                        infoList.add(new ModuleInfo(moduleName, moduleAddress, moduleId));
                                    }
                                }
                            }
                        }
                    }
                    // Without a matching base, a row named by the device part number is added at
                    // the CPU key with module id 0.
                    if (!moduleCPU) {
                        infoList.add(0, new ModuleInfo(cpuName, ModuleAddress.getCpuModuleKey(), 0));
                    }
                    // Rows follow ModuleInfo's natural order, so the front insertion does not fix
                    // where the CPU row ends up.
                    Collections.sort(infoList);
                    //Ensure status not lost.
                    if (reset) {
                        // Each old row's status is copied onto every new row equal to it; rows
                        // with no match keep their default status.
                        reset = false;
                        model.copyRows().stream().forEach(mi1 -> {
                            infoList.stream().filter(mi2 -> mi2.equals(mi1)).forEach(mi2 -> mi2.setStatus(mi1.getStatus()));
                        });
                    }
                    model.setRows(infoList);
                    model.refreshAvailableVersions();
                    /*
                     * Signal module refresh success.
                     */
                    successHandler.run();
                    /*
                     * Log message.
                     */
                    logHandler.accept(ModuleUpgrade.this, "Done retrieving module inventory\n");
                    /*
                     * Retrieve firmware version for each module.
                     */
                    moduleQueue = model.copyRows();
                    /*
                     * Clear available version.
                     */
                    model.clearAvailableVersions();
                    /*
                     * Set done status.
                     */
                    done = true;
                    /*
                     * Process next request.
                     */
                    continueInventory();
            }
        }

    }

    /**
     * An empty list of this class in the group map tells InventoryReplyHandler that the group
     * number was reported as a duplicate.
     */
    @SuppressWarnings("serial")
    private class DuplicateGroupList extends ArrayList<ModuleAccess.BaseInfo> {
        // Empty subclass to differentiate duplicate groups
    }
}
