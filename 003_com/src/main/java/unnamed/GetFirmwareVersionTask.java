/*
 * Asks one module for its firmware version and replies with a Response holding a ModuleInfo. The
 * operation's data must be a Vector whose element 0 is the DeviceModule and element 1 is an
 * Integer index. The status starts at 1 and becomes 0 only for a valid FirmwareModuleResult;
 * exactly one reply is sent in every case.
 */
package unnamed;

import com.renlalio.comm.data.DeviceModule;
import com.renlalio.comm.data.ModuleInfo;

import java.util.Vector;

/**
 * This task retrieves the firmware version of a module.
 * 
 */
public class GetFirmwareVersionTask extends AbstractTask {

	@Override
	public void run() {
		Response moduleResponse = new Response();
		Vector<?> vec = (Vector<?>)operation.getData();
		DeviceModule module = (DeviceModule)vec.get(0);
		int moduleIdx = (Integer)vec.get(1);
		
		FirmwareModuleRequest request =
			new FirmwareModuleRequest(getModuleAddress(module));
		ProtocolMessage  message = connection.sendRequest(request);
		moduleResponse.setStatus(1);
		if ( message instanceof FirmwareModuleResult ) {
			FirmwareModuleResult response = (FirmwareModuleResult)message;
			if ( response.isValid() ) {
				moduleResponse.setStatus(0);
				
				// The index from the request is paired with the reported version, so the receiver
				// can tell which module the version belongs to.
				ModuleInfo newModuleInfo = new ModuleInfo(moduleIdx, response.getFirmwareVersion());
				moduleResponse.setData(newModuleInfo);
			}
		}
		sendReply(moduleResponse);
	}

}
