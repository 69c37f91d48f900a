/*
 * Transfers a set of file blocks to a device, first switching the PLC into transfer mode when
 * needed. startTransfer either runs the transfer at once or sends a SET_CPU_MODE request. A
 * successful reply to that request subscribes to DeviceState. Property events then count down a
 * two-event budget: the transfer starts two seconds after the state turns to 1, and status 906 is
 * reported if the budget runs out first. Subclasses supply the blocks through setTransferBlocks
 * and the device state through getTransferState.
 */
package unnamed;

import com.renlalio.comm.data.FtpReplyFile;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public abstract class CpuModeTransferBase implements PropertyChangeListener, ReplyListener, FtpReplyListener {
    /**
     * Set once transfer mode is requested and read across threads; while it is true,
     * enterTransferMode sends no further request.
     */
    protected volatile boolean cpuModeSet = false;
    /**
     * Property events still allowed before giving up; set to 2 on each mode request and clamped to
     * 0 once the listener is removed.
     */
    protected int count;
    protected FtpRequestData device;
    protected String transferPath;
    protected List<FtpReplyFile> transferBlocks;
    protected FtpReplyFile startBlock;
    /**
     * True when the directory came from createTempDirectory, so cleanup deletes the whole
     * directory rather than single files.
     */
    private boolean usingTempPath = true;
    private FileTransfer3 transferTask;
    private int totalBytes;
    
    protected CpuModeTransferBase(FtpRequestData data) {
        this.device = data;
    }
    
    public FtpRequestData getDevice() {return device;}
    
    /**
     * Only takes effect while no path is set, and a null argument selects a new temporary
     * directory; call cleanupTransfer before choosing another path.
     */
    public void initTransferPath(File path) {
        if (transferPath == null) {
            usingTempPath = path == null;
            if (usingTempPath) {
                path = FileUtils2.createTempDirectory();
            }
            transferPath = path.getPath();
        }
    }
    
    /**
     * For a caller-supplied path only the files of optional blocks are deleted; the reset
     * afterwards lets initTransferPath choose a path again.
     */
    public void cleanupTransfer() {
        if (usingTempPath) {
            if (transferPath != null) {
                FileUtils2.deleteDirectory(transferPath);
            }
        } else if (transferBlocks != null) {
            for (FtpReplyFile i : transferBlocks) {
                if (i.isOptional()) {
                    new File(i.getFileName()).delete();
                }
            }
        }
        transferPath = null;
        usingTempPath = true;
        transferBlocks = null;
    }
    
    public boolean isCpuModeSet() {return cpuModeSet;}
    public void startTransfer() {
        if (canStartTransfer(getTransferState())) {
            runTransfer();
        }
    }
    
    protected void setTransferBlocks(List<FtpReplyFile> transferBlocks, FtpReplyFile startBlock) {
        this.transferBlocks = transferBlocks;
        this.startBlock = startBlock;
        // Counts every block, optional ones included; for example, sizes 100 and 250 give 350.
        totalBytes = transferBlocks.stream().mapToInt(i -> i.getSize()).sum();
    }
    
    protected abstract int getTransferState();
    
    /**
     * Determines whether to transfer the files immediately, or after the device's transfer mode is set  
     * @param deviceState
     * @return true if the transfer can start immediately, false otherwise
     */
    protected boolean canStartTransfer(int deviceState) {
        // Returns false while transfer mode is being requested, so startTransfer leaves the start
        // to propertyChange.
        return deviceState == 0 && !enterTransferMode();
    }

    /**
     * Put the PLC in 'transfer mode'
     * @return true if transfer mode is being entered, false otherwise
     */
    protected boolean enterTransferMode() {
        if (DeviceState.getInstance().getState() == 0 && device.getTransferMode() == 0 && !cpuModeSet) {
            cpuModeSet = true;
            count = 2;
            Vector<Object> param = new Vector(Arrays.asList(65));
            Operation operation = new Operation(
                device.getData(), 
                PlcCommands.Command.SET_CPU_MODE, param, this);
            OperationQueue.getInstance().submitWithDefaultTimeout(operation);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Take the PLC out of 'transfer mode'.
     * Does nothing if transfer mode is not set 
     */
    protected void exitTransferMode() {
        if (cpuModeSet && DeviceState.getInstance().getState() == 1) {
            Vector<Object> param = new Vector(Arrays.asList(66));
            Operation operation = new Operation(
                device.getData(), 
                PlcCommands.Command.SET_CPU_MODE, param, null);
            OperationQueue.getInstance().submitWithDefaultTimeout(operation);
        }
    }
    
    @Override
    public void handleReply(Object replyContext, Response reply) {
        if (reply.getStatus() == 0) {
            // Only a successful mode change starts watching the device state; after any other
            // status no deferred transfer happens.
            DeviceState.getInstance().addPropertyChangeListener(this);
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        boolean idleEvent = evt.getPropertyName().equals("State") 
                && evt.getNewValue().equals(1);
        
        // Example: with count 2, a first event that is not idle returns 1 and keeps listening, and
        // a second such event returns 0, unsubscribes and reports 906; an idle event while
        // attempts remain unsubscribes and runs the transfer.
        int status = decrementAttempts(idleEvent);
        if (status >= 0 && idleEvent) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        // Runs on its own thread so the two-second wait and the transfer do not
                        // hold up the event delivery.
                        Thread.sleep(2000);
                    } catch (Exception ex) {}                
                    runTransfer();
                }
            }.start();
        } else if (status == 0) {
            handleStatus(device.getData(), new FtpReplyData(906));
        }
    }
    
    protected void runTransfer() {
        Vector<FtpReplyFile> allFiles = new Vector<FtpReplyFile>();
        // Optional blocks are left out of the transfer even though totalBytes counts them.
        for (FtpReplyFile i : transferBlocks) {
            if (!i.isOptional()) {
                allFiles.add(i);
            }
        }
        transferTask = new FileTransfer3(device, allFiles, 0, startBlock);
        // run is called directly, so the caller waits until FileTransfer3.run returns.
        transferTask.run();
    }
    
    protected int getTotalBytes() {return totalBytes;}
    protected int getTransferProgress() {
        return transferTask == null ? 0 : transferTask.getProgress();
    }

    protected synchronized int decrementAttempts(boolean isReady) {
        int n = --count;
        // Unsubscribes when an idle event arrives with attempts left or when attempts reach zero;
        // the return value is the decremented count before clamping.
        if (count >= 0 && isReady || count == 0) {
            count = 0;
            DeviceState.getInstance().removePropertyChangeListener(this);
        }
        return n;
    }
    
}
