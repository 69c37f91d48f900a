/*
 * A Jetty WebSocket endpoint that registers sendMessage as the line consumer of a LineSource, so
 * lines are pushed to the connected peer as text. Lines that arrive before onConnect stores the
 * session are dropped.
 */
package unnamed;

import java.io.IOException;

import org.eclipse.jetty.websocket.api.Session;
import org.eclipse.jetty.websocket.api.annotations.OnWebSocketConnect;
import org.eclipse.jetty.websocket.api.annotations.WebSocket;

@WebSocket
public class WebSocketEndpoint {
    private LineSource source;
    private Session session;

    public WebSocketEndpoint(LineSource source) {
        this.source = source;
        // The subscription happens in the constructor, before any session exists.
        this.source.forEachLine(this::sendMessage);
    }

    @OnWebSocketConnect
    public void onConnect(Session session) {
        this.session = session;
    }

    public void sendMessage(String msg) {
        // Without a connected session there is no peer, so the message is discarded silently.
        if (session == null) {
            return;
        }
        System.out.println("Sending message: " + msg);
        System.out.println("Peer: " + session.getRemote());
        try {
            session.getRemote().sendString(msg);
        } catch (IOException e) {
            AppLogger.logError(e);
        }
    }
}
