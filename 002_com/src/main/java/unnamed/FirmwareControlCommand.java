package unnamed;

import com.renlalio.comm.data.ModuleAddress;

import java.util.Vector;

/**
 * Runs FIRMWARE_CONTROL: sends SET_MODULE to the module whose address is given as data, and
 * replies 0 when the module takes it.
 */
public class FirmwareControlCommand extends BaseCommand {

	@Override
	public void run() {
		Response reply = new Response(1);
		Vector<Object> data = (Vector<Object>) session.getData();
		ModuleAddress module = (ModuleAddress) data.get(0);

		Message msg = connection.exchange(new SetModuleRequest(routeOf(module)));
		if (msg instanceof SetModuleResponse && ((SetModuleResponse) msg).getResult() == 1) {
			reply.setStatus(0);
		}
		sendReply(reply);
	}
}
