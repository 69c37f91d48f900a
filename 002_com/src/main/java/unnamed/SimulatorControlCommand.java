/*
 * Sends a simulator control command taken from the first session value. The reply status is 0 for
 * a SimulatorControlResponse, 1 for any other message, and 8 when no reply arrives.
 */
package unnamed;

import java.util.Vector;

public class SimulatorControlCommand extends BaseCommand {

	@Override
	public void run() {
		Response reply = new Response();
		Vector<?> data = (Vector<?>)session.getData();
		int cmd = ((Integer)data.get(0)).intValue();
		SimulatorControlRequest track = new SimulatorControlRequest(cmd);
		Message response = this.connection.exchange(track);
		if (response != null) {
			if ((response instanceof SimulatorControlResponse)) {
				reply.setStatus(0);
			} else {
				reply.setStatus(1);
			}
		} else {
			reply.setStatus(8);
		}
		this.sendReply(reply);
	}

}
