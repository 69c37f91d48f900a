package unnamed;

import java.util.Vector;

/**
 * Runs CLEAR_ERROR_LOG for the log given as data (0 critical, 1 non-critical): each entry of that
 * log, a system string under one of its system ids (CriticalErrorTags), is written empty with an
 * UPDATE_DATA_INFO request, which leaves the CPU's mode as it is. The reply is 0 when the CPU has
 * taken every entry, 1 when it refuses one and 8 when no answer comes.
 */
public class ClearErrorLogCommand extends BaseCommand {

	@Override
	public void run() {
		Response reply = new Response(0);
		Vector<Object> data = (Vector<Object>) session.getData();
		int index = (Integer) data.get(0);

		for (long systemId : CriticalErrorTags.getTags(index)) {
			Message msg = connection.exchange(new UpdateDataInfoRequest(systemId, new byte[50], 50));
			if (!(msg instanceof UpdateDataInfoResponse) || ((UpdateDataInfoResponse) msg).getStatus() != 0) {
				reply.setStatus(msg == null ? 8 : 1);
				break;
			}
		}
		sendReply(reply);
	}
}
