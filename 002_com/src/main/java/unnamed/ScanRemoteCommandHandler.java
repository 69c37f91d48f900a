package unnamed;

import java.util.Vector;

public class ScanRemoteCommandHandler extends BaseCommand {
	@Override
	public void run() {
		Response t = new Response();
		Vector<Object> vSession = (Vector<Object>)session.getData();
		int cmdId = (Integer) vSession.get(0);
		byte[] cmdData = null;
		
		// A command id of zero or less sends no request and no reply.
		if (cmdId > 0) {			
			cmdData = (byte[]) vSession.get(1);
			RemoteCommandRequest cmdRequest = new RemoteCommandRequest((short) cmdId, cmdData);							
			Message msg = this.connection.exchange(cmdRequest);

			if (msg != null) {									
				if (msg instanceof RemoteCommandResponse) {						
					RemoteCommandResponse cmdRsp = (RemoteCommandResponse) msg;
					int cmdDataLen = cmdRsp.getCommandDataLen();
					cmdData = cmdRsp.getCommandData();
					Vector<Object> v = new Vector<Object>();
					// Reply data order is [command data length, command data].
					v.add(cmdDataLen);
					v.add(cmdData);														
					t.setData(v);
					t.setStatus(0);										
				}
				else {					
					t.setStatus(1);			
				}
			}
			else {				
				// No response at all gives 8, while a wrong type gives 1.
				t.setStatus(8);
			}

			this.sendReply(t);
		}
	}
}
