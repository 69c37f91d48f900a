package unnamed;

import com.renlalio.comm.data.ModuleAddress;

import java.util.Vector;

/**
 * Receives one chunk of a session. Responses carrying an earlier chunk id are skipped by reading
 * further messages.
 */
public class ReceiveChunkCommand extends BaseCommand {
	@Override
	@SuppressWarnings("unchecked")
	public void run() {
		Response t = new Response();		
		Vector<Object> vSession = (Vector<Object>)session.getData();			
		int i = 0;
		ModuleAddress address = (ModuleAddress) vSession.get(i++);
		int sessionId = (Integer) vSession.get(i++);
		int chunkId = (Integer) vSession.get(i++);
		ReceiveChunkResponse msgRcv = null;
		ReceiveChunkRequest recRequest = new ReceiveChunkRequest(routeOf(address), sessionId, chunkId);
		Message msg = this.connection.exchange(recRequest);

		while (msg instanceof ReceiveChunkResponse) {
			msgRcv = (ReceiveChunkResponse) msg;

			int tident = msgRcv.getChunkId();

			// Ids from 1 to chunkId-1 count as stale. An id of 0 or at least chunkId is accepted.
			if (tident > 0 && tident < chunkId && !connection.isClosed()) {
				// this is some other message, try for next
				try {					
					msg = this.connection.receive();
				}
				catch (Exception ex) {
					// A receive error ends the loop with msg null, which replies 8.
					msg = null;

				}
				msgRcv = null;
			}
			else {
				break;
			}
		}

		if (msgRcv != null) {
			int sess = msgRcv.getSessionId();
			int tident = msgRcv.getChunkId();
			int tlen = msgRcv.getChunkLength();
			Vector<Object> chunkData = new Vector<Object>();
			chunkData.add(sess);
			chunkData.add(tident);
			chunkData.add(tlen);

			if (tlen > 0) {								
				chunkData.add(msgRcv.getChunkData());								
			}
			else {								
				// Empty chunks still add a null fourth entry, so the reply data always has four
				// elements.
				chunkData.add(null);
			}

			t.setData(chunkData);
			t.setStatus(0);
		}
		else if (msg == null){			
			t.setStatus(8);
		}
		else {			
			t.setStatus(1);
		}
		
		this.sendReply(t);
	}
}
