/*
 * Reads a device's version: group, base, slot, inventory number and a long array are taken from
 * the session data and sent as one DeviceInfoRequest. When the reply is a DeviceInfoResponse with
 * return code 0, the listener gets status 0 and the major, minor and build numbers.
 */
package unnamed;

import java.util.Vector;

public class FetchVersionTask extends AbstractTask {

    @Override
    public void run() {

        Response response = new Response();

        // get the data
        Vector data = (Vector) session.getData();

        // The session data must be a Vector of at least five entries in exactly this order and of
        // these types; otherwise a cast or index fails and no reply is sent.
        int group = ((Integer) data.get(0)).intValue();
        int base = ((Integer) data.get(1)).intValue();
        int slot = ((Integer) data.get(2)).intValue();
        long inventoryNumber = ((Long) data.get(3)).longValue();
        long[] pwd = (long[]) data.get(4);

        // create request
        DeviceInfoRequest request =
                new DeviceInfoRequest((byte) group, (byte) base, (short) slot, inventoryNumber, pwd);

        // dispatch and wait
        AdcMessage ad = dispatcher.dispatch(request);
        if (ad == null) {
            // A null dispatcher result gives status 8, kept apart from status 1, which covers a
            // wrong reply type and a nonzero return code.
            response.setStatus(8);
        } else if (ad instanceof DeviceInfoResponse) {
            DeviceInfoResponse diResponse = (DeviceInfoResponse) ad;
            if (diResponse.getReturnCode() == 0) {
                byte major = diResponse.getMajorVersion();
                byte minor = diResponse.getMinorVersion();
                short build = diResponse.getBuildNumber();

                Vector<Integer> vect = new Vector<Integer>();
                // The byte and short values widen with their sign, so a major byte of 0xFF is
                // reported as -1.
                vect.add(Integer.valueOf(major));
                vect.add(Integer.valueOf(minor));
                vect.add(Integer.valueOf(build));

                response.setData(vect);
                response.setStatus(0);
            } else {
                response.setStatus(1);
            }
        } else {
            response.setStatus(1);
        }

        reply(response);
    }
}
