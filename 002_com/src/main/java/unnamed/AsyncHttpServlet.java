/*
 * Serves HTTP GET and POST on a container thread started through the servlet async API. Each
 * request's data goes to a RequestHandler supplied at construction. GET flattens the query
 * parameters into one string, while POST reads the whole body as text. The handler's HttpResponse
 * then supplies the status and body; with no handler, a fixed not-implemented text with status 200
 * is sent. POST also records its handling time in LatencyTracker. Each run finishes by completing
 * the async context so the container can close the response.
 */
package unnamed;

import java.io.IOException;
import java.util.Map;
import java.util.logging.Level;
import java.util.stream.Collectors;

import javax.servlet.AsyncContext;
import javax.servlet.AsyncEvent;
import javax.servlet.AsyncListener;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Handles GET and POST requests asynchronously.
 */
@WebServlet(asyncSupported = true)

public class AsyncHttpServlet extends HttpServlet {
    /**
     * Handler for GET requests; when null, doGet answers with a plain-text notice instead.
     */
    RequestHandler getHandler = null;
    RequestHandler postHandler = null;

    /**
     * preFetch becomes the GET handler and fn the POST handler; either may be null.
     */
    public AsyncHttpServlet(RequestHandler preFetch,RequestHandler fn) {
        //Initialise default GET and POST handlers
        this.getHandler = preFetch;
        this.postHandler = fn;
    }

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) {
        // startAsync lets doGet return at once while the response stays open until complete is
        // called from the worker below.
        AsyncContext asyncContext = request.startAsync();
        asyncContext.start(new Runnable() {
            @Override
            public void run() {
                HttpResponse handlerResponse;
                StringBuilder sb = new StringBuilder();
                try {
                    if(getHandler != null) {
                        //Construct parameters
                        for (Map.Entry<String, String[]> pairs : request.getParameterMap().entrySet()) {
                            // Each parameter is written as key, colon, its values joined by
                            // commas, then a semicolon. For example, a with values 1 and 2
                            // followed by b with 3 gives a:1,2;b:3;
                            String[] values = pairs.getValue();
                            sb.append(pairs.getKey() + ":");
                            for(int j = 0;j < values.length;j++) {
                                sb.append(values[j]);
                                // Only values before the last one get a trailing comma.
                                if(j != values.length-1) {
                                    sb.append(",");
                                }
                            }
                            sb.append(";");
                        }

                        //Fill with handler for GET method
                        handlerResponse = getHandler.handle(sb.toString());
                    } else {
                        //Fill plain-text response for GET method if not implemented
                        handlerResponse = new HttpResponse(
                                HttpServletResponse.SC_OK,
                                HttpResponse.ContentType.TEXT,
                                "HTTP GET method not implemented.");
                    }

                    response.setStatus(handlerResponse.code);
                    response.setContentType(handlerResponse.contentType);
                    // println adds a line separator after the body.
                    response.getWriter().println(handlerResponse.body);
                } catch (IOException e) {
                    // An IOException is only logged; the context is still completed on the next
                    // line so the request does not hang.
                    AppLogger.logError(e);
                }
                asyncContext.complete();
            }
        });

    }

    @Override
    protected void doPost (HttpServletRequest request,HttpServletResponse response) {
        final AsyncContext asyncContext = request.startAsync();
        // The listener ends a timed-out request with status 200 rather than leaving it open;
        // errors are only logged.
        asyncContext.addListener(new AsyncListener() {
            @Override
            public void onComplete(AsyncEvent event) {
            }

            @Override
            public void onError(AsyncEvent event) {
                AppLogger.logMessage(Level.INFO, "Async context " + "error: " + event.toString());
            }

            @Override
            public void onStartAsync(AsyncEvent event) {

            }

            @Override
            public void onTimeout(AsyncEvent event) {
                AppLogger.logMessage(Level.INFO, "Async context " +
                        "timed out: " + event.toString());

                try {
                    response.setStatus(200);
                    // complete throws IllegalStateException if the worker already completed the
                    // context, which is caught and logged here.
                    asyncContext.complete();
                }
                catch (IllegalStateException e) {
                    AppLogger.logError(e);
                }
            }
        });
        asyncContext.start(new Runnable() {

            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                HttpResponse handlerResponse = null;
                try {
                    //Use post handler if available, if not return not implemented response
                    if(postHandler != null) {
                        // Reader lines lose their terminators and are rejoined with the platform
                        // separator, so a trailing line break in the body is dropped.
                        String jsonString = request.getReader().lines().collect(Collectors.joining(System.lineSeparator()));
                        handlerResponse = postHandler.handle(jsonString);
                    }
                    else {
                        handlerResponse = new HttpResponse(
                                HttpServletResponse.SC_OK,
                                HttpResponse.ContentType.TEXT,
                                "HTTP POST method not implemented.");
                    }

                    // Elapsed milliseconds covering body reading and the handler call, narrowed to
                    // int for the latency ring buffer.
                    int response_time = (int) (System.currentTimeMillis() - startTime);
                    LatencyTracker.addSample(response_time);
                    long wait = (System.currentTimeMillis()-startTime);
                    int wait_i = (int) (System.currentTimeMillis()-startTime);
                    // Only requests slower than 30000 ms are printed to standard output.
                    if (wait > 30000) {
                        System.out.println("Waited time: (long)" + wait + " (INT) " + wait_i);
                    }
                    // Unlike doGet, no content type is set on the POST response.
                    response.setStatus(handlerResponse.code);
                    response.getWriter().println(handlerResponse.body);
                } catch (IOException e) {
                    // The logged text is the handler's body if it already answered, otherwise the
                    // exception message; status 500 is then set.
                    AppLogger.logMessage(Level.INFO, "Servlet IO Exception. Message: " + (handlerResponse != null ? handlerResponse.body : e.getMessage()));
                    response.setStatus(500);
                }

                // The timeout listener may already have completed the context, so a second
                // complete is caught and logged.
                try {
                    asyncContext.complete();
                } catch(IllegalStateException e) {
                    AppLogger.logError(e);
                }
            }
        });

    }
}
