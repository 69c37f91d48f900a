package unnamed;

import java.util.Vector;

//TODO: this class is duplicate code of the ProjectUploadDoneCommand - refactor by making a class to do the similar work or the two have a common parent class to a third class which contains the common code 
public class ProjectDownloadDoneCommand extends BaseCommand {	
	/**
	 * Sends project-load-complete with mode 0. The third session entry, a hex string, is read only
	 * when the second value is positive.
	 */
	@Override
	public void run() {
		Response t = new Response();
		Vector<Object> vSession = (Vector<Object>)session.getData();
		int loaded = (Integer) vSession.get(0);		
		int final_base = (Integer) vSession.get(1);
		Vector<Object> vChanNums = null;
		ProjectLoadCompleteRequest loadRequest = null;

		if (final_base > 0) {
			String hexString = (String) vSession.get(2);				
			// The loaded value is narrowed to a byte, so only its low 8 bits are sent.
			loadRequest = new ProjectLoadCompleteRequest((byte)0, (byte)loaded, final_base, hexString);					
		}
		else {
			loadRequest = new ProjectLoadCompleteRequest((byte)0, (byte)loaded);					
		}
			
		Message msg = this.connection.exchange(loadRequest);

		if (msg != null) {
			if (msg instanceof ProjectLoadCompleteResponse) {						
				ProjectLoadCompleteResponse rsp = (ProjectLoadCompleteResponse) msg;						
				// Passes the device status through unchanged, unlike the disable task, which
				// reports 0.
				t.setStatus(rsp.getStatus());			
				this.sendReply(t);				
			}
			else {					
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
