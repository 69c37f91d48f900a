/*
 * Checks a password for a module and level with one CheckPasswordRequest built from the session
 * Vector. It reports status 0 when the return code is 0 and status 1 otherwise.
 */
package unnamed;

import com.renlalio.comm.data.ModuleAddress;

import java.util.Vector;

public class CheckPasswordTask extends AbstractTask {

    @Override
    public void run() {

        // Starting at status 1 means a null or unexpected reply needs no branch of its own,
        // because instanceof is false for null.
        Response response = new Response(1);

        // get the data
        Vector data = (Vector) session.getData();

        ModuleAddress address = (ModuleAddress) data.get(0);
        int level = ((Integer) data.get(1)).intValue();
        String password = (String) data.get(2);

        // create request
        CheckPasswordRequest request =
                new CheckPasswordRequest(toAddress(address), level, password);

        // dispatch and wait
        AdcMessage ad = dispatcher.dispatch(request);
        if (ad instanceof CheckPasswordResponse) {
            CheckPasswordResponse pwResponse = (CheckPasswordResponse) ad;
            if (pwResponse.getReturnCode() == 0) {
                response.setStatus(0);
            } else {
                response.setStatus(1);
            }
        }

        reply(response);
    }
}
