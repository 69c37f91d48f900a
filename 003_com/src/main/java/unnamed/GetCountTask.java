/*
 * Reads a count from a module. The session Vector holds the module address, a command, a password
 * and a type. A CountResponse with return code 0 returns the count in a one-element Vector with
 * status 0; every other outcome gives status 1.
 */
package unnamed;

import com.renlalio.comm.data.ModuleAddress;

import java.util.Vector;

public class GetCountTask extends AbstractTask {

    @Override
    public void run() {

        Response response = new Response();

        // get the data
        Vector data = (Vector) session.getData();

        // The Vector order differs from the constructor order: command comes before type here, but
        // CountRequest takes type first.
        ModuleAddress device = (ModuleAddress) data.get(0);
        int cmd = ((Integer) data.get(1)).intValue();
        String pw = (String) data.get(2);
        int type = ((Integer) data.get(3)).intValue();

        // create the request
        CountRequest request = new CountRequest(toAddress(device), type, cmd, pw);

        // dispatch and wait
        AdcMessage ad = dispatcher.dispatch(request);
        if (ad != null && ad instanceof CountResponse) {
            CountResponse cResponse = (CountResponse) ad;
            if (cResponse.getReturnCode() == 0) {
                int count = cResponse.getCount();
                Vector<Integer> vect = new Vector<Integer>();
                vect.add(Integer.valueOf(count));
                response.setData(vect);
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
