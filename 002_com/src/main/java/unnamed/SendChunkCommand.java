package unnamed;

import com.renlalio.comm.data.ModuleAddress;

import java.util.Vector;

/**
 * Sends one chunk and repeats while the device reports busy, sleeping for the time the device
 * returns between attempts.
 */
public class SendChunkCommand extends BaseCommand {
	@Override
	public void run() {
		SendChunkResponse chunkRsp = null;
		Response t = new Response();		
		Vector<Object> vSession = (Vector<Object>)session.getData();		
		byte data[] = null;		
		int i = 0;		
		ModuleAddress address = (ModuleAddress) vSession.get(i++);
		int sessionId = (Integer) vSession.get(i++);
		int chunkId = (Integer) vSession.get(i++);
		int dataLen = (Integer) vSession.get(i++);		
		SendChunkRequest request = null;
		
		// The data entry is read from the session only when the length is positive.
		if (dataLen > 0) {
			data = (byte[]) vSession.get(i++);
			request = new SendChunkRequest(routeOf(address), sessionId, chunkId, dataLen, data);					
		}
		else {
			request = new SendChunkRequest(routeOf(address), sessionId, chunkId);
		}
		
		int wait = 0;
		int timer = 0;

		while (!connection.isClosed() && (chunkRsp == null || chunkRsp.isBusy())) {
			// Sums the sleeps already taken. Since sleep is in milliseconds, stopping at 65535
			// caps polling at about 65.5 seconds.
			timer += wait;

			if (timer >= 65535) {							
				break;
			}

			Message msg = this.connection.exchange(request);
			chunkRsp = null;
			int tident = 0;

			while (msg instanceof SendChunkResponse) {
				chunkRsp = (SendChunkResponse) msg;
				tident = chunkRsp.getChunkId();

				if (tident > 0 && tident < chunkId && !connection.isClosed()) {
					// this is some other message, try for next
					try {					
						msg = this.connection.receive();
					}
					catch (Exception ex) {
						msg = null;
					}
					chunkRsp = null;
				}
				else {
					break;
				}
			}

			if (chunkRsp != null) {						
				int wait2 = chunkRsp.getPayloadLength2();
				wait = wait2;
			}
			else {					
				wait = 0;
			}

			// Stops on no response, a chunk id mismatch, success with no further wait, or a
			// failure that is not busy.
			if (chunkRsp == null || tident != chunkId || ((chunkRsp.isSuccess() && wait == 0) || (!chunkRsp.isSuccess() && !chunkRsp.isBusy()))) {					
				break;
			}

			if (wait == 0) {						
				// A busy reply without a wait time still pauses 1000 ms before retrying.
				wait = 1000;
			}

			try {
				Thread.sleep(wait);
			}
			catch (Exception ex) {
			}
		}

		if (chunkRsp != null) {
			Vector<Object> v = new Vector<Object>();
			// Reply data order is [wait, session id, chunk id, chunk length, flags].
			v.add(chunkRsp.getPayloadLength2());
			v.add(chunkRsp.getSessionId());
			v.add(chunkRsp.getChunkId());
			v.add(chunkRsp.getChunkLength());
			v.add(chunkRsp.getFlags());
			t.setData(v);

			if (chunkRsp.isSuccess()) {					
				t.setStatus(0);
			}
			else if (chunkRsp.isCancelled()) {					
				t.setStatus(10);
			}
			else if (chunkRsp.isBusy()) {					
				// Still busy when the loop ended, through the time cap or a closed connection.
				t.setStatus(904);
			}
			else {					
				t.setStatus(1);			
			}
		}
		else {				
			t.setStatus(8);
		}

		this.sendReply(t);
	}
}
