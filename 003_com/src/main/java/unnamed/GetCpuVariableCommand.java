/*
 * Reads a CPU variable chosen by an id, which the session data gives either as a bare Integer or
 * as the first element of a List. Id 13, the user account list, is handed to ListAccountsTask on
 * the same thread. Ids 11 and
 * 12 send a GetCpuVariableRequest with action 2 or 3 and return the date-time or the watchdog timer.
 */
package unnamed;

import java.util.List;

/**
 * This thread reads a CPU variable and returns
 * the result to the callback.
 */
public class GetCpuVariableCommand extends BaseCommand {

    /**
     * Start processing the operation.
     */
    @Override
    public void run() {

        // get the data
        Object tmp = session.getData();
        // Session data of any other type leaves id at 0, which builds no request and replies with
        // status 1.
        int id = 0;

        if (tmp instanceof Integer) {
            id = ((Integer) tmp).intValue();
        } else if (tmp instanceof List) {
            id = ((Integer) ((List) tmp).get(0)).intValue();
        }

        if (id == 13) {
            // handled by a separate task
            ListAccountsTask task = new ListAccountsTask(session, connection);
            // run is called directly, so the delegate finishes on this thread, and this method
            // then returns without sending a response of its own.
            task.run();
            return;
        }

        Response response = new Response(1);

        GetCpuVariableRequest request = null;
        if (id == 11) {
            request = new GetCpuVariableRequest((short) 2);
        } else if (id == 12) {
            request = new GetCpuVariableRequest((short) 3);
        }

        // dispatch and wait
        Message msg = null;
        if (request != null) {
            msg = connection.exchange(request);
            if (msg != null) {
                if (msg instanceof GetCpuVariableResponse) {
                    GetCpuVariableResponse reply = (GetCpuVariableResponse) msg;
                    // Only result 1 is accepted, and the data returned depends on the action
                    // echoed in the reply, not on the id sent. A reply with any other action keeps
                    // status 1.
                    if (reply.getResult() == 1) {
                        short option = reply.getAction();
                        if (option == 2) {
                            response.setData(reply.getDateTime());
                            response.setStatus(0);
                        } else if (option == 3) {
                            response.setData(reply.getWatchdogTimer());
                            response.setStatus(0);
                        }
                    }
                } else {
                    response.setStatus(1);
                }
            } else {
                response.setStatus(1);
            }
        }
        sendReply(response);
    }
}
