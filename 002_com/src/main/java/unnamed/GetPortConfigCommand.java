package unnamed;

import com.renlalio.comm.data.ModuleAddress;

import java.util.Vector;

/**
 * Runs GET_PORT_CONFIG: data holds the module address, the port and the module id. On success the
 * reply data is [configuration size, configuration bytes].
 */
public class GetPortConfigCommand extends BaseCommand {

	@Override
	public void run() {
		Response reply = new Response(8);
		Vector<Object> data = (Vector<Object>) session.getData();
		ModuleAddress address = (ModuleAddress) data.get(0);
		int port = (Integer) data.get(1);
		int moduleId = (Integer) data.get(2);

		Message msg = connection.exchange(new GetPortConfigRequest((byte) address.getGroup(),
				(byte) address.getBase(), (byte) address.getSlot(), (byte) port, moduleId));
		if (msg instanceof GetPortConfigResponse) {
			GetPortConfigResponse rsp = (GetPortConfigResponse) msg;
			if (rsp.getStatus() == 0) {
				Vector<Object> v = new Vector<>();
				v.add(Integer.valueOf(rsp.getConfigDataSize()));
				v.add(rsp.getConfigData());
				reply.setData(v);
				reply.setStatus(0);
			} else {
				reply.setStatus(1);
			}
		}
		sendReply(reply);
	}
}
