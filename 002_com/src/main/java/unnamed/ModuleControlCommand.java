package unnamed;

import com.renlalio.comm.data.ModuleAddress;

import java.util.Vector;

/**
 * Sends a control command to one module and replies with the response's value list.
 */
public class ModuleControlCommand extends BaseCommand {
	@Override
	public void run() {
		Response t = new Response();		
		Vector<Object> vSession = (Vector<Object>)session.getData();	
		int i = 0;		
		ModuleAddress address = (ModuleAddress) vSession.get(i++);
		byte command[] = (byte[])vSession.get(i++);
		ModuleControlRequest keypadCommandRequest = new ModuleControlRequest(routeOf(address), command);
		Message msg = this.connection.exchange(keypadCommandRequest);

		if (msg != null) {
			if (msg instanceof ControlResponse) {				
				ControlResponse rsp = (ControlResponse) msg;				
				Vector<Integer> vValues = rsp.toValueList();
				t.setData(vValues);
				t.setStatus(0);			
			}
			else {				
				t.setStatus(1);							
			}
		} else {			
			// No response at all gives 8, while a wrong response type gives 1.
			t.setStatus(8);		
		}

		this.sendReply(t);
	}
}
