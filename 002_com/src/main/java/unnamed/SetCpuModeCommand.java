package unnamed;

import com.renlalio.comm.data.ChannelSet;

import java.util.Vector;

/**
 * Requests a CPU mode change and replies with the result. It then waits up to 3 seconds for a
 * heartbeat event reporting the requested mode.
 */
public class SetCpuModeCommand extends BaseCommand 
                           implements SystemEventListener {
	private int eventMode;
	
	@Override
	public void run() {
		Response t = new Response();				
		Vector<Object> vSession = (Vector<Object>)session.getData();
		eventMode = (Integer) vSession.get(0);
		SetCpuModeRequest cpuModeRequest = null;
		
		// Event modes 65, 66 and 69 map to CPU modes 3, 1 and 4. Any other mode replies 1 without
		// sending a request.
		if (eventMode == 65) {
			cpuModeRequest = new SetCpuModeRequest(3);
		}
		else if (eventMode == 66) {
			cpuModeRequest = new SetCpuModeRequest(1);
		}
		else if (eventMode == 69) {
			cpuModeRequest = new SetCpuModeRequest(4);					
		}
		else { 
			t.setStatus(1);	
			this.sendReply(t);	
			return;
		}
		
		Message msg = this.connection.exchange(cpuModeRequest);

		if (msg != null) {				
			if (msg instanceof SetCpuModeResponse) { //reply type						
				// Change statuses 2, 3 and 4 map to 602, 603 and 604, and any other nonzero status
				// maps to 1.
				int status = ((SetCpuModeResponse) msg).getChangeStatus();															

				if (status == 0) {
					t.setStatus(0);
				}
				else if (status == 3) {
					t.setStatus(603);				
				}
				else if (status == 4) {
					t.setStatus(604);				
				}
				else if (status == 2) {
					t.setStatus(602);				
				}
				else {

					t.setStatus(1);		
				}
			}
			else { //wrong reply type				
				t.setStatus(1);				
			}				
		}
		else {
			t.setStatus(1);			
		}
		
		this.sendReply(t);
		// Runs after the reply, even when the mode change failed.
		this.waitForEvent();
	}
	
	private synchronized void waitForEvent() {
		ChannelSet set = RequestSender.findSession(session.getTarget());
		Heartbeat heartbeat = (set != null)? set.getHandle() : null;
		
		if (heartbeat != null) {
			heartbeat.addListener(this);
			// The delay is shortened while waiting. It is reset and the listener removed
			// afterwards, so neither outlives the wait.
			heartbeat.setDelay(500);

			try {
				this.wait(3000); //wait a max of 3 seconds
			}
			catch (Exception ex) {} // continue
			
			heartbeat.resetDelay();
			heartbeat.removeListener(this);
		}
	}
	
	@Override
	public synchronized void onEvent(Object source, SystemEvent event) {
		// A null event also wakes the waiter. Both methods are synchronized, so notify holds the
		// monitor that wait released.
		if ((event == null) || (event.getSystemMode() == eventMode)) {
			this.notify();
		}
	}
}
