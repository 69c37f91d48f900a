/*
 * Reads the measurement values of one channel of a module. The group, base, slot, mode and channel
 * come from the session Vector, and the request goes through the two-argument dispatch with the
 * given Communication.Mode rather than through the dispatcher directly.
 */
package unnamed;

import java.util.Vector;

public class GetMeasurementTask extends AbstractTask {

    @Override
    public void run() {

        Response response = new Response(1);

        // get the data
        Vector data = (Vector) session.getData();

        int group = ((Integer) data.get(0)).intValue();
        int base = ((Integer) data.get(1)).intValue();
        int slot = ((Integer) data.get(2)).intValue();
        Communication.Mode mode = (Communication.Mode) data.get(3);
        int channel = ((Integer) data.get(4)).intValue();

        Object ad = null;

        // Group and channel are narrowed to byte, and base and slot to short, so a channel of 300
        // is sent as 44.
        MeasurementRequest request =
                new MeasurementRequest((byte) group, (short) base, (short) slot, (byte) channel);

        // dispatch and wait
        ad = dispatch(request, mode);
        // The result is typed Object and only a MeasurementResponse is used, returned as channel,
        // range, offset and values. A busy device gives status 11 without data, and any other case
        // keeps the initial status 1.
        if (ad instanceof MeasurementResponse) {
            MeasurementResponse mDataResponse = (MeasurementResponse) ad;
            if (mDataResponse.hasValues()) {
                // return data
                Vector<Object> v = new Vector<Object>();
                v.add(Byte.valueOf(mDataResponse.getChannel()));
                v.add(Short.valueOf(mDataResponse.getRange()));
                v.add(Short.valueOf(mDataResponse.getOffset()));
                v.add(mDataResponse.getValues());

                response.setData(v);
                response.setStatus(0);
            } else if (mDataResponse.isBusy()) {
                response.setStatus(11);
            }
        }

        // reply
        reply(response);
    }
}
