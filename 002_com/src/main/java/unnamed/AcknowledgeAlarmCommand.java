package unnamed;

import java.util.Vector;

/**
 * Runs ACKNOWLEDGE_ALARM for the alarm id given as data. Replies 0 when the CPU accepts it.
 */
public class AcknowledgeAlarmCommand extends BaseCommand {

	@Override
	public void run() {
		Response reply = new Response(8);
		Vector<Object> data = (Vector<Object>) session.getData();
		int alarmId = (Integer) data.get(0);

		Message msg = connection.exchange(new AckActiveAlarmRequest(alarmId));
		if (msg instanceof AckActiveAlarmResponse) {
			reply.setStatus(((AckActiveAlarmResponse) msg).isOk() ? 0 : 1);
		}
		sendReply(reply);
	}
}
