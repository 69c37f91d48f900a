/*
 * Sends an EventListRequest for a fixed address value. On an EventListResponse it replies with
 * status 0 and an empty Vector without reading the reply's content.
 */
package unnamed;

import java.util.Vector;

public class GetEventListTask extends AbstractTask {

    @Override
    public void run() {

        Response response = new Response();
        long addr = 234234;
        EventListRequest req = new EventListRequest(addr);
        // dispatch and wait
        AdcMessage ad = dispatcher.dispatch(req);

        if (ad != null) {
            // parse response
            if (ad instanceof EventListResponse) {

                // return data
                response.setData(new Vector<Object>());
                response.setStatus(0);
            } else {
                response.setStatus(1);
            }
        } else {
            // A null reply gives status 8, and a reply of any other type gives status 1.
            response.setStatus(8);
        }

        // reply
        reply(response);
    }
}
