/*
 * Checks whether one module is online by sending a module-check request and replying with status 0
 * if the result is 1, or status 1 otherwise. The operation data must be a Vector whose first
 * element is the DeviceModule; exactly one reply is sent.
 */
package unnamed;

import com.renlalio.comm.data.DeviceModule;

import java.util.Vector;

/**
 * This task performs an 'online' check of specified modules to determine which ones respond.
 * 
 */
public class CheckStateTask extends AbstractTask {

	@Override
	public void run() {
		Response moduleResponse = new Response();
		Vector<?> vec = (Vector<?>)operation.getData();
		DeviceModule module = (DeviceModule)vec.get(0);
		
		ModuleCheckRequest request = new ModuleCheckRequest(getModuleAddress(module));
		ProtocolMessage message = connection.sendRequest(request);
		moduleResponse.setStatus(1);
		if ( message != null && message instanceof ModuleCheckResult ) {
			ModuleCheckResult response = (ModuleCheckResult)message;
			// Only a check result of exactly 1 counts as online; any other value, a null reply or
			// another message type leaves status at 1.
			if ( response.getCheckResult() == 1 ) {
				moduleResponse.setStatus(0);
			}
		}
		sendReply(moduleResponse);
	}

}
