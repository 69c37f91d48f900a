package unnamed;

import com.renlalio.comm.data.AdcUserToken;
import com.renlalio.comm.data.AdcProjectLink2;
import com.renlalio.data.UserAccountList;

import java.awt.Window;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.stream.Stream;

/**
 * Abstraction of the process of detecting and connecting to PLCs
 */
public abstract class PlcConnectionHandler implements BoolFlagLock {
    private Window parentWindow;
    private boolean connected;
    /**
     * Held during connect and released by every outcome hook, which unblocks a joining caller.
     */
    private boolean[] completionFlag = new boolean[1];
    private PlcConnectListener listener;
    
    /**
     * Construct a new instance that finds its own parent window
     */
    public PlcConnectionHandler() {
        // Uses the first active window, or null when none is active.
        this.parentWindow = Stream.of(Window.getWindows()).filter(w -> w.isActive())
                .findFirst().orElse(null);
    }
    
    /**
     * Construct a new instance using the supplied parent window
     * @param parent parent window for dialogs
     */
    public PlcConnectionHandler(Window parent) {
        this.parentWindow = parent;
    }
    
    /**
     * Connect to the given PLC, performing a link search if necessary
     * @param device PLC to connect to
     * @param join whether the calling thread will pause until the connection attempt finishes
     */
    public boolean connect(AdcProjectLink2 device, boolean join) {
        // Without join, the result reflects only what completed before return, usually false. A
        // cancelled VPN dialog returns false without starting a thread.
        connected = false;
        
        AdcProjectLink2 connectedDevice = DeviceState.getInstance().getDevice();
        // This is an identity check. The thread below uses equals, so an equal but distinct object
        // still sees the dialog and then goes to onConnected.
        if (device != null && device != connectedDevice
                && device.getLinkSource() == 2) {
            AdcUserToken token = CredentialStore.getInstance().getUserToken();
            VpnConnectionDialog2 dlg = new VpnConnectionDialog2(parentWindow, token, device, true);
            dlg.setVisible(true);
            AdcProjectLink2 vpnDevice = dlg.getFoundPlc();
            if (vpnDevice == null) {
                return false;
            } else {
                device.updateFrom(vpnDevice);
            }
        }
        
        if (device != null && (connectedDevice == null || connectedDevice != device)
                && !Boolean.toString(true).equalsIgnoreCase(System.getProperty("java.awt.headless"))) {
            beforeConnect(device);
            
        }
        
        // The flag is held before the worker starts, so a release cannot come before the hold.
        setHeld(completionFlag);

        new Thread(() -> {
            if (device != null && connectedDevice == null) {
                discoverDevice(device);
            } else if (connectedDevice != null 
                    && !connectedDevice.equals(device)) {
                switchPlc(connectedDevice, device);
            } else {
                onConnected(connectedDevice);
            }
        }, "Discover Single PLC").start();

        if (join) {
            awaitReleased(completionFlag);
        }
        return connected;
    }
    
    public void setListener(PlcConnectListener listener) {this.listener = listener;}
    protected Window getParentWindow() {return parentWindow;}
    
    /**
     * Disconnect from the given PLC.
     * @param device PLC to disconnect from
     * @param next PLC with which to initiate a new connection, or null
     */
    protected void switchPlc(AdcProjectLink2 device, AdcProjectLink2 next) {

        Operation op = new Operation(device, PlcCommands.Command.DISCONNECT,
                null, (ctx, reply) -> {
            // The session is closed and the VPN dropped, ignoring errors, whatever the status. A
            // failure is reported but the flow continues.
            RequestSender.closeSession(device);
            if (device.getLinkSource() == 2) {
                try {
                    VpnManager.getInstance().disconnect();
                } catch (Exception ex) {
                }
            }

            int status = reply.getStatus();
            if (status != 0) {
                notifyFailure(device, status);
            }
            // With no next device, the disconnected device is reported as connected with status 0.
            if (next == null) {
                onConnected(device);
            } else {
                discoverDevice(next);
            }
        });

        OperationQueue.getInstance().submitWithDefaultTimeout(op);
    }

    /**
     * Check whether the given PLC is in the scan results and update it in place
     * so that all added info is stored.
     * @param device PLC to search for
     * @return true if it was found, false otherwise. If found, it will be updated
     */
    protected boolean findAndUpdateDevice(AdcProjectLink2 device) {
        List<AdcProjectLink2> links = PlcFinder.getInstance().scanDevices(device, true, device.isUsb(), null);
        String mac = device.getMacAddress().matches("[0 ]*") ? "" : device.getMacAddress();
        AdcProjectLink2 found;
        
        // Only the first scan result is considered. It is accepted for a simulator, an empty MAC
        // or an exact MAC match.
        if (!links.isEmpty() 
                && ((found = links.get(0)).isSimulatorMode() 
                        || mac.isEmpty() || found.getMacAddress().equals(mac))) {
            if (found.getImmVersion() > 16777216) {
                onConnectFailure(device, 10);
                return false;
            }
            
            // The device is updated before the CPU check, so the check sees the scanned values.
            device.updateFrom(found);
            if (!PlcFinder.getInstance().checkCpuStatus(device)) {
                onConnectFailure(device, 11);
                return false;
            }
            return true;
        } else  {
            onConnectFailure(device, 600);
            return false;
        }
    }
    
    /**
     * Locate the given PLC on its link. If found, retrieve its users and attempt to connect.
     * @param device PLC to connect to
     */
    @SuppressWarnings("unchecked")
    protected void discoverDevice(AdcProjectLink2 device) {
        // findAndUpdateDevice has already reported the failure.
        if (!findAndUpdateDevice(device)) return;
        
        Operation op = new Operation(
            device, 
            PlcCommands.Command.RETRIEVE_USERS,
            null,
            (ctx, reply) -> {
                    int status = reply.getStatus();
                    // Statuses 8 and 601 skip onUserLoadFailed. The connection attempt proceeds in
                    // every case.
                    if (status == 0) {
                        loadUsers((UserAccountList)reply.getData());
                    } else if (status != 8 
                            && status != 601) {
                        onUserLoadFailed(status);
                    }

                    connectPlc(device);
                }
        );
        
        OperationQueue.getInstance().submitWithDefaultTimeout(op);
    }

    /**
     * Attempt to connect to PLC on current open link
     * @param device PLC to connect to
     */
    @SuppressWarnings("unchecked")
    protected void connectPlc(AdcProjectLink2 device) {
        Operation op = new Operation(
            device,
            PlcCommands.Command.CONNECT,
            new Vector<>(Arrays.asList(device.getPlcTimeout(), getScanTimeout())),
            (ctx, reply) -> {
                int status = reply.getStatus();
                // Statuses 0 and 2 both count as success. The data must be a Vector holding five
                // Integers and then an int[] route.
                if (status == 0 || status == 2) {
                    Vector versions = (Vector)reply.getData();
                    device.setFirmwareVersion((Integer)versions.get(0));
                    device.setScanLibVersion((Integer)versions.get(1));
                    device.setHardwareVersion((Integer)versions.get(2));
                    device.setFirmwareMode((Integer)versions.get(3));
                    device.setFwProjVersion((Integer)versions.get(4));
                    device.setRoute((int[])versions.get(5));
                    
                    onConnectedAndStored(device);
                } else {
                    // On 905 the session is closed before the failure is reported.
                    if (status == 905) {
                        RequestSender.closeSession(device);
                    }
                    onConnectFailure(device, status);
                }
            });

        OperationQueue.getInstance().submitWithDefaultTimeout(op);
    }
    
    protected void beforeConnect(AdcProjectLink2 device) {
    }
    
    protected abstract int getScanTimeout();
    protected void notifyFailure(AdcProjectLink2 device, int status) {
        if (listener != null) {
            listener.handleDisconnectFailure(parentWindow, device, status);
        }
    }
    
    protected void loadUsers(UserAccountList list) {
        DeviceState.getInstance().setUserAccounts(list);
    }

    protected void onUserLoadFailed(int status) {
        DeviceState.getInstance().setUserAccounts(null);
    }

    protected void onConnectFailure(AdcProjectLink2 device, int status) {
        if (listener != null) {
            listener.handlePlcConnect(parentWindow, device, status);
        }
        release(completionFlag);
    }

    protected void onConnected(AdcProjectLink2 device) {
        connected = true;
        if (listener != null) {
            listener.handlePlcConnect(parentWindow, device, 
                    0);
        }
        release(completionFlag);
    }

    /**
     * Stores the connected PLC in DeviceState and notifies the listener.
     * @param device PLC that was connected
     */
    protected void onConnectedAndStored(AdcProjectLink2 device) {
        // Unlike onConnected, this stores the device in DeviceState.
        connected = true;
        DeviceState.getInstance().setDevice(device);
        if (listener != null) {
            listener.handlePlcConnect(parentWindow, device, 
                    0);
        }
        release(completionFlag);
    }
}
