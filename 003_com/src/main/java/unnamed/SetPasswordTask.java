/*
 * Sets a password at a given level on a module. The session Vector supplies the module address,
 * the level and the password string, which are sent as one SetPasswordRequest. The listener gets
 * status 0 only for a PasswordResponse with return code 0; any other reply, or no reply, gives
 * status 1.
 */
package unnamed;

import com.renlalio.comm.data.ModuleAddress;

import java.util.Vector;

public class SetPasswordTask extends AbstractTask {

    @Override
    public void run() {

        Response response = new Response();

        // get the data
        Vector data = (Vector) session.getData();

        ModuleAddress address = (ModuleAddress) data.get(0);
        int pwLevel = ((Integer) data.get(1)).intValue();
        String pw = (String) data.get(2);

        // create request
        SetPasswordRequest request = new SetPasswordRequest(toAddress(address), pwLevel, pw);

        // dispatch and wait
        AdcMessage ad = dispatcher.dispatch(request);
        if (ad != null && ad instanceof PasswordResponse) {
            PasswordResponse pwResponse = (PasswordResponse) ad;
            if (pwResponse.getReturnCode() == 0) {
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
