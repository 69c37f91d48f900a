package com.renlalio.comm.service.internal;

/**
 * Callbacks for a connection's lifecycle: connect, disconnect with a reason, each incoming JSON
 * message, and errors.
 */
public interface ConnectionListener {
    /**
     * Notifies that the connection has been established.
     */
    void onConnect();

    /**
     * Notifies that the connection has been closed.
     *
     * @param reason the disconnection reason.
     */
    void onDisconnect(String reason);

    /**
     * Notifies that a message has arrived.
     *
     * @param json the received message data.
     */
    void onReceiveMessage(String json);

    /**
     * Notifies that an error has occurred.
     *
     * @param error the error object.
     */
    void onError(Throwable error);
}
