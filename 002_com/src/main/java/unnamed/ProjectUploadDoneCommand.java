package unnamed;

import java.util.Vector;

//TODO: this class is duplicate code of the ProjectDownloadDoneCommand - refactor by making a class to do the similar work or the two have a common parent class to a third class which contains the common code 
public class ProjectUploadDoneCommand extends BaseCommand {	
	/**
	 * Same request as the enable task but with mode 1. The hex string at index 2 is read only when
	 * the second value is positive.
	 */
	@Override
	public void run() {
		Response t = new Response();
		Vector<Object> vSession = (Vector<Object>)session.getData();
		int i = (Integer) vSession.get(0);		
		int j = (Integer) vSession.get(1);
		Vector<Object> vChanNums = null;
		ProjectLoadCompleteRequest loadRequest = null;

		if (j > 0) {
			String hexString = (String) vSession.get(2);				
			loadRequest = new ProjectLoadCompleteRequest((byte)1, (byte)i, j, hexString);					
		}
		else {
			loadRequest = new ProjectLoadCompleteRequest((byte)1, (byte)i);					
		}
				
		Message msg = this.connection.exchange(loadRequest);

		if (msg != null) {
			if (msg instanceof ProjectLoadCompleteResponse) {						
				// Any response of the expected type reports 0; the device status is not examined.
				t.setStatus(0);			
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
