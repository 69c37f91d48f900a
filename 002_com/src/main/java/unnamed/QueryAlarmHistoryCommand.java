package unnamed;

import java.util.Vector;

/**
 * Runs QUERY_HISTORICAL_ALARM_DATA for the alarm system id given as data (a Long). On success the
 * reply data is the history payload as sent by the CPU.
 */
public class QueryAlarmHistoryCommand extends BaseCommand {

	@Override
	public void run() {
		Response reply = new Response(8);
		Vector<Object> data = (Vector<Object>) session.getData();
		long systemId = ((Number) data.get(0)).longValue();

		Message msg = connection.exchange(new GetAlarmHistoryRequest(systemId));
		if (msg instanceof GetAlarmHistoryResponse) {
			reply.setData(msg.getPayload());
			reply.setStatus(0);
		}
		sendReply(reply);
	}
}
