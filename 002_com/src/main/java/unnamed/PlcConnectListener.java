package unnamed;

import java.awt.Window;

/**
 * Told when a connect or disconnect attempt on a PLC ends. The result is the reply status; 0 means
 * success.
 */
public interface PlcConnectListener {
    void handlePlcConnect(Window window, Object device, int result);

    /**
     * Called when a disconnect ends; by default reported like a connect result.
     */
    default void onPlcConnect(Window window, Object device, int result) {
        handlePlcConnect(window, device, result);
    }

    /**
     * Called when an attempt fails before the connection is made; by default reported like a
     * connect result.
     */
    default void handleDisconnectFailure(Window window, Object device, int status) {
        handlePlcConnect(window, device, status);
    }
}
