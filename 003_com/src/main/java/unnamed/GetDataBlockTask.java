/*
 * Requests a data block whose length comes from the session data as a bare Integer narrowed to
 * byte, so 300 becomes 44. The reply is packed into a Vector of a zero status entry, the block
 * index, the offset and the raw bytes.
 */
package unnamed;

import java.util.Vector;

/**
 * This thread reads a data block and returns
 * the result to the callback.
 */
public class GetDataBlockTask extends AbstractTask {

    /**
     * Start processing the operation.
     */
    @Override
    public void run() {

        Response response = new Response();

        // default
        response.setStatus(1);

        // get the data
        int len = ((Integer) session.getData()).intValue();
        Object reply = null;

        // create request
        DataBlockRequest request = new DataBlockRequest((byte) len);

        // dispatch and wait
        AdcMessage ad = dispatcher.dispatch(request);

        if (ad instanceof DataBlockResponse) {
            DataBlockResponse dbResponse = (DataBlockResponse) ad;

            byte status = dbResponse.getReturnCode();
            // Return codes 0 and 1 both deliver data, with 1 reported as status 700. Code 2 gives
            // status 701 without data, and any other code or reply keeps status 1.
            if (status == 0 || status == 1) {
                byte blockId = dbResponse.getBlockIndex();
                byte offset = dbResponse.getBlockOffset();
                byte[] data = dbResponse.getBlockData();

                Vector<Object> vect = new Vector<Object>();
                vect.add(Integer.valueOf(0)); // status entry, always 0
                // Index and offset bytes widen with their sign, so 0x80 becomes -128.
                vect.add(Integer.valueOf(blockId));
                vect.add(Integer.valueOf(offset));
                vect.add(data);

                response.setData(vect);
                if (status == 0) {
                    response.setStatus(0);
                } else {
                    response.setStatus(700);
                }

            } else if (status == 2) {
                response.setStatus(701);
            }
        }

        // reply
        reply(response);
    }
}
