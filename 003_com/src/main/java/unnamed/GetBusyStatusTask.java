/*
 * Asks a module whether its project file is ready. It sends a ProjectFileReadyRequest to the
 * address of the ModuleInfo in the session Vector and turns the ProjectFileReadyResponse flags into a
 * status for the listener.
 */
package unnamed;

import com.renlalio.comm.data.ModuleInfo;

import java.util.Arrays;
import java.util.Vector;

/**
 * This thread queries the busy status of a module and returns
 * the result to the callback.
 */
public class GetBusyStatusTask extends BaseCommand {

    @Override
    public void run() {

        Response response = new Response();

        // default
        response.setStatus(1);

        // get the data
        Vector data = (Vector) session.getData();
        ModuleInfo moduleInfo = (ModuleInfo) data.get(0);

        // create request
        ProjectFileReadyRequest request = new ProjectFileReadyRequest(routeOf(moduleInfo.getLocation()));

        // dispatch and wait
        Message msg = connection.exchange(request);

        if (msg instanceof ProjectFileReadyResponse) {
            ProjectFileReadyResponse busyResponse = (ProjectFileReadyResponse) msg;
            // The flags are tested in the order ready, busy, timed out, and the first true one
            // decides. If none holds, or the reply is missing or of another type, status stays 1.
            if (busyResponse.isReady()) {
                response.setStatus(0);
                if (busyResponse.hasTimeoutInfo()) {
                    // In the ready case, timeout and remaining time are attached only when the
                    // reply carries them. In the timed-out case (status 11) they are always
                    // attached.
                    response.setData(Arrays.asList(busyResponse.getTimeout(),
                            busyResponse.getRemainingTime()));
                }
            } else if (busyResponse.isBusy()) {
                response.setStatus(804);
            } else if (busyResponse.isTimedOut()) {
                response.setStatus(11);
                response.setData(Arrays.asList(busyResponse.getTimeout(),
                        busyResponse.getRemainingTime()));
            }
        }

        // reply
        sendReply(response);
    }
}
