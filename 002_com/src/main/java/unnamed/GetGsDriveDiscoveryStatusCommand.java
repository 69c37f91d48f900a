package unnamed;

import java.util.Vector;

/**
 * Runs GET_GSDRIVE_DISCOVERY_STATUS: data holds the drive id, the drive type asked for and the
 * poll count. A finished discovery replies 0 with [drive location, bus id, node id]; one still
 * running replies 11 so the caller polls again; no answer gives 8.
 */
public class GetGsDriveDiscoveryStatusCommand extends BaseCommand {

	@Override
	public void run() {
		Response reply = new Response(8);
		Vector<Object> data = (Vector<Object>) session.getData();
		int driveId = (Integer) data.get(0);
		int driveType = ((Enum<?>) data.get(1)).ordinal();
		int pollCount = (Integer) data.get(2);

		Message msg = connection.exchange(new GetEdriveStatusRequest((byte) driveId, (byte) driveType, (byte) pollCount));
		if (msg instanceof GetEdriveStatusResponse) {
			GetEdriveStatusResponse rsp = (GetEdriveStatusResponse) msg;
			if (rsp.getEdriveStatus() == 0) {
				Vector<Integer> v = new Vector<>();
				v.add(Integer.valueOf(driveId));
				v.add(Integer.valueOf(rsp.getEdriveModuleId()));
				v.add(Integer.valueOf(rsp.getByte(1)));
				reply.setData(v);
				reply.setStatus(0);
			} else {
				reply.setStatus(11);
			}
		}
		sendReply(reply);
	}
}
