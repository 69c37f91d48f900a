/*
 * A Jetty WebSocket servlet that upgrades requests into WebSocketEndpoint instances, each built
 * with a LineSource obtained from the provider at upgrade time. configure sets a 10000 ms idle
 * timeout and installs the creator. Plain GET and POST requests only print and write a
 * not-implemented notice.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.websocket.servlet.ServletUpgradeRequest;
import org.eclipse.jetty.websocket.servlet.ServletUpgradeResponse;
import org.eclipse.jetty.websocket.servlet.WebSocketCreator;
import org.eclipse.jetty.websocket.servlet.WebSocketServlet;
import org.eclipse.jetty.websocket.servlet.WebSocketServletFactory;

public class WebSocketEndpointServlet extends WebSocketServlet {

    private LineSourceProvider provider;
    /**
     * A single creator instance serves every upgrade handled by this servlet.
     */
    private SocketCreator creator = new SocketCreator();

    public WebSocketEndpointServlet(LineSourceProvider lineSourcesProvider) {
        this.provider = lineSourcesProvider;
    }

    @Override
    public void configure(WebSocketServletFactory webSocketServletFactory) {
        // Jetty closes a connection after 10000 ms without traffic.
        webSocketServletFactory.getPolicy().setIdleTimeout(10000);
        webSocketServletFactory.setCreator(creator);
    }

    @Override
    public void doGet (HttpServletRequest request,HttpServletResponse response) throws IOException {
        System.out.println("HTTP GET method not implemented.");
        response.getWriter().println("HTTP GET method not implemented.");
    }

    @Override
    public void doPost (HttpServletRequest request,HttpServletResponse response) throws IOException {
        System.out.println("HTTP POST method not implemented.");
        response.getWriter().println("HTTP POST method not implemented.");
    }


    private class SocketCreator implements WebSocketCreator {

        private AtomicInteger connectionCount = new AtomicInteger(0);

        @Override
        public Object createWebSocket(ServletUpgradeRequest sur,
                                      ServletUpgradeResponse response) {

            // Every upgrade gets a new endpoint and a fresh getLineSource call; the upgrade
            // request and response are not consulted.
            return new WebSocketEndpoint(
                    provider.getLineSource());
        }
    }
}
