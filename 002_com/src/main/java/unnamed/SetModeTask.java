package unnamed;

import java.util.Vector;

/**
 * Runs CLEAR_ERROR_LOG: the value given as data is sent as a CPU mode request, and the reply is 0
 * when the CPU reports the change done, 1 when it refuses and 8 when no answer comes.
 */
public class SetModeTask extends BaseCommand {

	@Override
	public void run() {
		Response reply = new Response(8);
		Vector<Object> data = (Vector<Object>) session.getData();
		int index = (Integer) data.get(0);

		Message msg = connection.exchange(new SetCpuModeRequest(index));
		if (msg instanceof SetCpuModeResponse) {
			reply.setStatus(((SetCpuModeResponse) msg).getChangeStatus() == 0 ? 0 : 1);
		}
		sendReply(reply);
	}
}
