package unnamed;

import java.util.Vector;

/**
 * Runs CLEAR_HISTORICAL_ALARM_DATA for the alarm system id given as data (a Long). Replies 0 once
 * the CPU answers.
 */
public class ClearAlarmHistoryCommand extends BaseCommand {

	@Override
	public void run() {
		Response reply = new Response(8);
		Vector<Object> data = (Vector<Object>) session.getData();
		long systemId = ((Number) data.get(0)).longValue();

		Message msg = connection.exchange(new ClearAlarmHistoryRequest(systemId));
		if (msg instanceof ClearAlarmHistoryResponse) {
			reply.setStatus(0);
		}
		sendReply(reply);
	}
}
