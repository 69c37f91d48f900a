/*
 * Sends a ConnectionCheckRequest with no parameters and maps the reply to a status for the
 * session's listener. Reply status 1 becomes 0, 2 becomes 905, any other code becomes 900, and no
 * reply or a different message type becomes 904. The class implements Runnable directly, keeps its
 * own session and dispatcher references, and drops both after replying.
 */
package unnamed;

/**
 * This thread executes a single operation and returns
 * the result to the callback.
 */
public class ConnectionCheckTask implements Runnable {

    private Operation session = null;
    private Dispatcher dispatcher = null;

    /**
     * Constructor that gets the operation to be processed.
     */
    public ConnectionCheckTask(Operation session, Dispatcher dispatcher) {
        this.session = session;
        this.dispatcher = dispatcher;
    }

    /**
     * Start processing the operation.
     */
    @Override
    public void run() {

        execute();
        // execute has already called clear on every normal path, so this second call only assigns
        // null again.
        clear();
    }

    /**
     * Clear references to allow garbage collection.
     */
    private void clear() {
        session = null;
        dispatcher = null;
    }

    /**
     * Execute the operation.
     */
    private void execute() {

        // prepare response
        Response response = new Response();

        // create request
        ConnectionCheckRequest request = new ConnectionCheckRequest();

        // dispatch and wait
        AdcMessage ad = dispatcher.dispatch(request);
        if (ad != null && ad instanceof ConnectionCheckResponse) {
            ConnectionCheckResponse connResponse = (ConnectionCheckResponse) ad;
            int status = connResponse.getStatusCode();

            if (status == 0x01) {
                // process success response
                response.setStatus(0);
            } else if (status == 2) {
                response.setStatus(905);
            } else {
                // process error response
                response.setStatus(900);
            }

            // reply
            reply(response);
            // Both paths reply before they clear, because reply reads the session to find the
            // listener and the target.
            clear();
            return;

        } else {
            // process error responses - no response received
            response.setStatus(904);
        }

        reply(response);
        clear();
    }

    /**
     * Reply to the callback.
     */
    private void reply(Response response) {

        // If no listener is registered, the response is discarded without notice.
        ReplyListener listener = session.getListener();
        if (listener != null) {
            listener.handleReply(session.getTarget(), response);
        }
    }
}
