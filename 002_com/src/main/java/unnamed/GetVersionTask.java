package unnamed;

import com.renlalio.comm.data.ModuleAddress;
import com.renlalio.data.VersionId;

import java.util.Vector;

/**
 * Reads a module's configuration version, passing the address's route, group, base and slot
 * straight to the request.
 */
public class GetVersionTask extends BaseCommand {
	@Override
	public void run() {
		Vector<Object> vSession = (Vector<Object>) this.session.getData();
		int i = 0;
		ModuleAddress address = (ModuleAddress) vSession.get(i++);
		GetModConfigVersionRequest request = new GetModConfigVersionRequest(
				address.getRoute(), address.getGroup(), 
				address.getBase(), address.getSlot());
		Message msg = this.connection.exchange(request);
		Response t = new Response();

		// A null response or any other response type reports 1.
		if (msg instanceof GetModConfigVersionResponse) {
			GetModConfigVersionResponse response = (GetModConfigVersionResponse) msg;
			t.setData(new VersionId(response.getConfigVersion()));
			t.setStatus(0);
			this.sendReply(t);
		}
		else {
			t.setStatus(1);
			this.sendReply(t);
		}
	}
}
