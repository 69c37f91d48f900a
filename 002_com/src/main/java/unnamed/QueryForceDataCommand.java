package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class QueryForceDataCommand extends BaseCommand {
	@Override
	public void run() {
		// The map is attached to the reply before it is filled, so states stored before a failure
		// still go out with the error status.
		Map<Long, Boolean> statesToMonitor = new HashMap<Long, Boolean>();
		Response t = new Response(0, statesToMonitor);						
		Set<Long> monitorSet = (Set<Long>) session.getData();	
		
		for (Long id : monitorSet) {						
			ForceDataRequest forceReq = new ForceDataRequest(id);
			Message msg = this.connection.exchange(forceReq);
						
			if (msg != null) {
				if (msg instanceof ForceDataResponse) { //reply type
					ForceDataResponse rsp = (ForceDataResponse) msg;
					
					try {
						statesToMonitor.put(id, rsp.getEnabled());
					}
					catch (Exception ex) {
						AppLogger.logError(ex);
						t.setStatus(1);
						break;
					}										
				}
				else { //wrong reply type					
					t.setStatus(1);					
					break;
				}				
			}
			else {
				// A missing response stops the loop with 904, and the remaining ids are not
				// queried.
				t.setStatus(904);
				break;
			}					
		}

		this.sendReply(t);
	}
}
