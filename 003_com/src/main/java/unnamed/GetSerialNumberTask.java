/*
 * Requests a serial number using the password string in the session Vector. On success it replies
 * with the number wrapped in a one-element Vector.
 */
package unnamed;

import java.util.Vector;

public class GetSerialNumberTask extends AbstractTask {

    @Override
    public void run() {

        Response response = new Response();

        // get the data
        Vector data = (Vector) session.getData();

        String pass = (String) data.get(0);

        // create the request
        SerialNumberRequest request = new SerialNumberRequest(pass);

        // dispatch and wait
        AdcMessage ad = dispatcher.dispatch(request);
        int status = 1;
        if (ad instanceof SerialNumberResponse) {
            SerialNumberResponse serialResponse = (SerialNumberResponse) ad;
            // Any nonzero device status becomes 802, while a missing or foreign reply keeps 1, so
            // 802 means a SerialNumberResponse did arrive and reported failure.
            status = serialResponse.getStatus() == 0 ? 0 : 802;

            if (status == 0) {
                Vector<Integer> v = new Vector<Integer>();
                v.add(Integer.valueOf(serialResponse.getSerialNumber()));
                response.setData(v);
            }
        }

        response.setStatus(status);
        reply(response);
    }
}
