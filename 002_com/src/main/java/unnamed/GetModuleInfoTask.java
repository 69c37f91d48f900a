package unnamed;

import com.renlalio.comm.data.ModuleAddress;

import java.util.Vector;

public class GetModuleInfoTask extends BaseCommand {
	@Override
	public void run() {
		Response t = new Response();
		com.renlalio.comm.data.ModuleDetails moduleInfo = null;
		// 1 means no valid response, 900 means the module answered but its info data was missing
		// or unparsable, and 0 means it parsed.
		int moduleStatus = 1;
		Vector<Object> vSession = (Vector<Object>)session.getData();
		
		ModuleAddress address = (ModuleAddress) vSession.get(0);
		SlotDiscoverModuleIdRequest request = 
			new SlotDiscoverModuleIdRequest(address.getInfoId());
		
		Message msg = this.connection.exchange(request);

		if (msg instanceof GetSlotDiscoverModIdResponse) {             
			GetSlotDiscoverModIdResponse resp = 
				(GetSlotDiscoverModIdResponse) msg;
			
			if (resp.isSuccess()) {
				moduleInfo = new com.renlalio.comm.data.ModuleDetails(
						resp.getModuleId(), resp.getModuleVersion());
				
				moduleStatus = 900;
				
				byte[] data = resp.getModuleI2cData();
				
				if (data != null) {
					try {
						InfoRecordParser.parse(data, moduleInfo);
						moduleStatus = 0;
					}
					catch (Exception ex) {
						// Parse errors are logged, and the partly filled details still go out with
						// 900.
						AppLogger.logError(ex);
					}
				}
			}
		}
        
		t.setData(moduleInfo);
		t.setStatus(moduleStatus);

		this.sendReply(t);
	}
}
