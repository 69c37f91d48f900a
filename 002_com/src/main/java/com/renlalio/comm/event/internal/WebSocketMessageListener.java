package com.renlalio.comm.event.internal;

/**
 * Receives the status messages the VPN client pushes over its web socket.
 */
public interface WebSocketMessageListener {
    void messageReceived(AdcIxonStatusContainer container);
}
