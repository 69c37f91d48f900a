/*
 * Polls a drive's discovery status until a final answer arrives, then passes it to the reply
 * listener. Each pass of run sends the drive id, route and current retry count, then reads the
 * reply code. Code 0 ends with 711 and a new drive built from the returned data, or with 715 when
 * the bus id is not positive. Code 11 waits and retries, and any other code ends with 710.
 * stopWorker runs once the loop exits.
 */
package unnamed;

import com.renlalio.common.model.plc.AdcModuleDefine;

import java.util.Vector;

public class GsDriveDiscoveryTask extends AsyncReplyTask {

    private int                 driveId = 0;
    private RouteSource.Route discoveryRequest;
    private int                 retryCount = 0;

    public GsDriveDiscoveryTask(Object target, int driveId, RouteSource.Route discoveryRequest, ReplyListener listener) {
        super(target, listener, true);
        this.driveId = driveId;
        this.discoveryRequest = discoveryRequest;
    }

    @Override
    public void run()
    {
        while (true) {
            sendDiscoveryStatusRequest();
            int replyCode = getReplyCode();
            if (replyCode == 0) {
                Vector<Integer> param = (Vector<Integer>)getReplyData();
                int driveLocation = param.get(0);
                int busId = param.get(1);
                if (busId > 0) {
                    int nodeId = param.get(2);
                    replyWith(711, AdcModuleDefine.createGsDrive(busId, nodeId, driveLocation));
                } else {
                    replyWith(715, null);
                }
                break;
            } else if (replyCode == 11 && retryCount++ <= 10) {
                // timed out: wait and retry
                try {
                    // The retry test compares retryCount before incrementing it, so values 0 to 10
                    // pass. Eleven timeouts are retried, and the twelfth replies 710.
                    Thread.sleep(1000);
                } catch (InterruptedException ex) {}
            } else {
                replyWith(710, null);
                break;
            }
        }
        stopWorker();
    }

    private void sendDiscoveryStatusRequest()
    {
        Vector<Object> params = new Vector<Object>();
        params.add(driveId);
        params.add(discoveryRequest);
        params.add(retryCount);
        sendRequestAndWait(PlcCommands.Command.GET_GSDRIVE_DISCOVERY_STATUS, params);
    }
}
