/*
 * Sends an UpdatePasswordRequest built from the module address, password level and password string
 * in the session Vector. It replies with status 0 only when a PasswordResponse carries return code
 * 0.
 */
package unnamed;

import com.renlalio.comm.data.ModuleAddress;

import java.util.Vector;

public class UpdatePasswordTask extends AbstractTask {

    @Override
    public void run() {

        Response response = new Response();

        // get the data
        Vector data = (Vector) session.getData();

        ModuleAddress address = (ModuleAddress) data.get(0);
        int pwLevel = ((Integer) data.get(1)).intValue();
        String pw = (String) data.get(2);

        // create request
        UpdatePasswordRequest request =
                new UpdatePasswordRequest(toAddress(address), pwLevel, pw);

        // dispatch and wait
        AdcMessage ad = dispatcher.dispatch(request);
        // instanceof alone already rejects null, so a missing reply and a reply of the wrong type
        // both end in status 1.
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
