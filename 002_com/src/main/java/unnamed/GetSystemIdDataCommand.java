package unnamed;

import java.util.Vector;

/**
 * Sends one system-id data request. Session data holds the first request argument at index 0 and
 * the array of system ids at index 1.
 */
public class GetSystemIdDataCommand extends BaseCommand {
	@Override
	public void run() {		
		Response t = new Response();
		Vector<Object> vSession = (Vector<Object>)session.getData();
		int i = (Integer) vSession.get(0);	
		long[] systemIds =  (long[]) vSession.get(1);
		Vector<Object> vTaskResult = null; 

		// The first session value is narrowed to a byte, so only its low 8 bits reach the request.
		SystemIdDataRequest sysIdDataRequest = new SystemIdDataRequest((byte) i, systemIds);
		
		Message msg = this.connection.exchange(sysIdDataRequest);

		if (msg != null) {
			if (msg instanceof SystemIdDataResponse) {				
				final SystemIdDataResponse rsp = (SystemIdDataResponse) msg;
				
				if (rsp.getStatus() == 0) {					
					final byte numSystemIds = rsp.getNumSystemIds();
					final byte[] systemIdData = rsp.getSystemIdData();					
					vTaskResult = new Vector<Object>();
					// Result vector is [id count, raw id data]. The count widens from a signed
					// byte, so values above 127 arrive negative.
					vTaskResult.add((Object)(int)numSystemIds);
					vTaskResult.add((Object)systemIdData);					
					t.setData(vTaskResult);
					t.setStatus(0);
				}
				else {
					t.setStatus(1);
				}
				this.sendReply(t);
			}
			else { //wrong reply type					
				t.setStatus(1);
				this.sendReply(t);
			}
		}
		else {
			t.setStatus(1);
			this.sendReply(t);
		}
		
		
	}
}
