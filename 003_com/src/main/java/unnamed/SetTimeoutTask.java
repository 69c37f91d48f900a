/*
 * Sets or clears a timeout on a module. The session data holds an id, a ModuleInfo whose address
 * is used, a timeout and, only when the timeout is positive, a password. A TimeoutResponse with
 * return code 0 gives status 0; every other outcome gives status 1.
 */
package unnamed;

import com.renlalio.comm.data.ModuleAddress;
import com.renlalio.comm.data.ModuleInfo;

import java.util.Vector;

public class SetTimeoutTask extends AbstractTask {

    @Override
    public void run() {
        Response response = new Response();

        // get the data
        Vector data = (Vector) session.getData();
        int id = ((Integer) data.get(0)).intValue();
        ModuleInfo device = (ModuleInfo) data.get(1);
        ModuleAddress addr = device.getAddress();
        int timeout = ((Integer) data.get(2)).intValue();
        TimeoutRequest request = null;
        // A zero or negative timeout builds the short request form without timeout or password,
        // and the fourth Vector entry is never read.
        if (timeout > 0) {
            String pw = (String) data.get(3);
            // The id is narrowed to byte, so an id of 130 is sent as -126.
            request = new TimeoutRequest(toAddress(addr), (byte) 0, (byte) id, timeout, pw);
        } else {
            request = new TimeoutRequest(toAddress(addr), (byte) 0, (byte) id);
        }

        // dispatch and wait
        AdcMessage ad = dispatcher.dispatch(request);

        if (ad instanceof TimeoutResponse) {
            TimeoutResponse czResponse = (TimeoutResponse) ad;
            if (czResponse.getReturnCode() == 0) {
                response.setStatus(0);
            } else {
                response.setStatus(1);
            }
            reply(response);
            return;
        } else {
            response.setStatus(1);
            reply(response);
            return;
        }
    }
}
