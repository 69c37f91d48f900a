/*
 * Reads the firmware version of one module. The session data holds the module address and an
 * Integer module type. The reply carries status 0 and a ModuleDetails on a successful response,
 * and status 1 otherwise.
 */
package unnamed;

import com.renlalio.comm.data.ModuleAddress;
import com.renlalio.comm.data.ModuleDetails;

import java.util.Vector;

public class ReadFirmwareVersionTask extends BaseCommand {

	@Override
	public void run() {
		Response reply = new Response();
		
		Vector<?> data = (Vector<?>)session.getData();
		ModuleAddress module = (ModuleAddress)data.get(0);
		int moduleType = ((Integer)data.get(1)).intValue();		

		SetImGbsRequest request = new SetImGbsRequest(routeOf(module));
		Message message = connection.exchange(request);

		// Status 1 is set first, so a missing or wrong response needs no branch of its own.
		reply.setStatus(1);
		if ((message instanceof SetImGbsResponse)) {
			SetImGbsResponse response = (SetImGbsResponse)message;
			if (response.isSuccess()) {
				reply.setStatus(0);
				reply.setData(new ModuleDetails(moduleType, response
						.getFirmwareVersion()));
			}
		}
		sendReply(reply);
	}
}
