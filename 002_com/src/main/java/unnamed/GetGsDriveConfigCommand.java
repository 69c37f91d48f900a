package unnamed;

import java.util.Vector;

/**
 * Runs GET_GSDRIVE_CONFIG: data holds the drive's node number, the Modbus address, the register
 * count and the polling option. When the drive is ready the reply is 0 with the configuration bytes,
 * while it is busy 11.
 */
public class GetGsDriveConfigCommand extends BaseCommand {

	@Override
	public void run() {
		Response reply = new Response(8);
		Vector<Object> data = (Vector<Object>) session.getData();
		byte node = ((Integer) data.get(0)).byteValue();
		short address = ((Integer) data.get(1)).shortValue();
		short count = ((Integer) data.get(2)).shortValue();
		byte polling = ((Integer) data.get(3)).byteValue();

		Message msg = connection.exchange(new GetEdriveConfigRequest(node, address, count, polling));
		if (msg instanceof GetEdriveConfigResponse) {
			GetEdriveConfigResponse rsp = (GetEdriveConfigResponse) msg;
			if (rsp.isReady()) {
				reply.setData(rsp.getConfigData());
				reply.setStatus(0);
			} else {
				reply.setStatus(rsp.isBusy() ? 11 : 1);
			}
		}
		sendReply(reply);
	}
}
