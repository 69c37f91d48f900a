package unnamed;

import com.renlalio.comm.data.ModuleAddress;

import java.util.Vector;

/**
 * Runs DELETE_DATA: deletes a file on the CPU's drive. Data holds the module address (null for the CPU), the path length and the path. Replies 0
 * when the CPU reports success, 1 when it refuses and 8 when no answer comes.
 */
public class DeleteDataCommand extends BaseCommand {

	@Override
	public void run() {
		Response t = new Response(8);
		Vector<Object> vSession = (Vector<Object>) this.session.getData();
		ModuleAddress address = (ModuleAddress) vSession.get(0);
		int length = (Integer) vSession.get(1);
		String path = (String) vSession.get(2);

		Message msg = this.connection.exchange(new DeleteDataRequest(routeOf(address), length, path));
		if (msg instanceof DeleteDataResponse) {
			t.setStatus(((DeleteDataResponse) msg).getStatus() == 0 ? 0 : 1);
		}
		this.sendReply(t);
	}
}
