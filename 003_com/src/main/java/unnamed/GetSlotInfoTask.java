/*
 * Reads slot information for a module. Unit, module address and group type come from the session
 * Vector, and the address's group, base and slot are narrowed to byte for the SlotRequest, so 200
 * becomes -56. A SlotResponse with result 0 gives status 0 with its slot info as data; anything
 * else gives status 1.
 */
package unnamed;

import com.renlalio.comm.data.ModuleAddress;

import java.util.Vector;

public class GetSlotInfoTask extends AbstractTask {

    @Override
    public void run() {

        Response response = new Response();

        // get the data
        Vector data = (Vector) session.getData();

        int unit = ((Integer) data.get(0)).intValue();
        ModuleAddress fip = (ModuleAddress) data.get(1);
        int groupType = ((Integer) data.get(2)).intValue();

        int seq = 0;
        // Group type 11 selects sequence 1, 12 selects 2, and any other value selects 0.
        if (groupType == 11) {
            seq = 1;
        } else if (groupType == 12) {
            seq = 2;
        }

        Object address = null;

        // create request
        SlotRequest request =
                new SlotRequest(unit, (byte) fip.getGroup(), (byte) fip.getBase(),
                        (byte) fip.getSlot(), (byte) seq);

        // dispatch and wait
        AdcMessage ad = dispatcher.dispatch(request);

        if (ad != null && ad instanceof SlotResponse) {
            SlotResponse slotResponse = (SlotResponse) ad;
            if (slotResponse.getResultStatus() == 0) {
                response.setStatus(0);
                response.setData(slotResponse.getSlotInfo());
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
