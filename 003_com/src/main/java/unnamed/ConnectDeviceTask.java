/*
 * Scans a device slot, starts a connection job when the scan succeeds, and reports the result to
 * the session's listener. The session target is checked first: a PlcInfo whose status is 1 ends at
 * once with status 905 and nothing is dispatched. Otherwise a ScanRequest built from group, base
 * and an optional slot is sent. Scan status 1 or 5 queues and starts a ConnectJob and returns
 * seven version and device fields. The session, dispatcher and transport references are dropped
 * after the reply, so a second run would find them null.
 */
package unnamed;

import java.util.Vector;

public class ConnectDeviceTask implements Runnable {

    private Operation session = null;
    private Dispatcher dispatcher = null;
    private com.renlalio.comm.data.JobQueue transport = null;

    /**
     * Passed unchanged to the ConnectJob created on a successful scan and not read anywhere else
     * here.
     */
    private Object payload = null;

    /**
     * Constructor that gets the operation to be processed.
     */
    public ConnectDeviceTask(Operation session, Dispatcher dispatcher, com.renlalio.comm.data.JobQueue transport,
                             Object target) {
        this.session = session;
        this.dispatcher = dispatcher;
        this.transport = transport;

        this.payload = target;
    }

    /**
     * Start processing the operation.
     */
    @Override
    public void run() {

        // clear runs only if execute returns normally; if execute throws, the references stay set.
        execute();
        clear();
    }

    /**
     * Clear references to allow garbage collection.
     */
    private void clear() {
        session = null;
        dispatcher = null;
        transport = null;
    }

    /**
     * Execute the operation.
     */
    private void execute() {

        // prepare response
        Response response = new Response();
        // This default stands when the dispatcher returns null or a message that is not a
        // ScanResponse.
        response.setStatus(1);

        // check the status of the target device
        Object o = session.getTarget();
        if (o instanceof com.renlalio.comm.data.PlcInfo) {
            com.renlalio.comm.data.PlcInfo device = (com.renlalio.comm.data.PlcInfo) o;
            if (device.getStatus() == 1) {
                response.setStatus(905);
                reply(response);
                clear();
                return;
            }
        }

        // get the data
        Vector data = (Vector) session.getData();

        int group = ((Integer) data.get(0)).intValue();
        int base = ((Integer) data.get(1)).intValue();
        // The slot entry is optional, so a two-entry Vector scans slot 0.
        int slot = data.size() > 2 ? ((Integer) data.get(2)).intValue() : 0;

        // create request
        ScanRequest request = new ScanRequest(group, base, slot);

        // dispatch and wait
        AdcMessage ad = dispatcher.dispatch(request);
        if (ad != null) {
            if (ad instanceof ScanResponse) {
                ScanResponse scanResponse = (ScanResponse) ad;
                int status = scanResponse.getStatusCode();
                // Scan status 1 is reported as 0 and status 5 as 2, and both still connect and
                // return data.
                if (status == 0x01 || status == 0x05) {
                    // process success responses
                    response.setStatus(status == 0x01 ? 0 : 2);

                    // create connection to module
                    Connector channel = (Connector) Connector.getInstance();
                    // The job is added to the transport queue before start is called, so the queue
                    // already holds it when it begins.
                    ConnectJob job = new ConnectJob(channel, payload);
                    transport.add(job);
                    job.start();

                    // create return value
                    Vector<Object> vect = new Vector<Object>();
                    // The return Vector holds the firmware, scan library, hardware, extra and
                    // project versions, then the device id as returned, then the SRAM size.
                    vect.add(Integer.valueOf(scanResponse.getFirmwareVersion()));
                    vect.add(Integer.valueOf(scanResponse.getScanLibVersion()));
                    vect.add(Integer.valueOf(scanResponse.getHardwareVersion()));
                    vect.add(Integer.valueOf(scanResponse.getExtraVersion()));
                    vect.add(Integer.valueOf(scanResponse.getProjectVersion()));
                    vect.add(scanResponse.getDeviceId());
                    vect.add(Integer.valueOf(scanResponse.getSramSize()));
                    response.setData(vect);

                } else if (status == 2) {
                    // process error responses
                    response.setStatus(905);
                } else if (status == 4) {
                    // process error responses
                    response.setStatus(908);
                } else {
                    // process error responses
                    response.setStatus(900);
                }
            }
        }

        // reply
        reply(response);
        // reply reads the session, so it must come before clear. run calls clear a second time,
        // which only assigns null again.
        clear();
    }

    /**
     * Reply to the callback.
     */
    private void reply(Response response) {

        // The listener receives the session target with the response; with no listener, the
        // response is dropped.
        ReplyListener listener = session.getListener();
        if (listener != null) {
            listener.handleReply(session.getTarget(), response);
        }
    }
}
