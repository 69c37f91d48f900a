/*
 * Sends a set-module request routed to the module given first in the session data. The reply
 * status is 0 only when a SetModuleResponse has result 1, and 1 in every other case.
 */
package unnamed;

import com.renlalio.comm.data.ModuleAddress;

import java.util.Vector;

public class SetModuleCommand extends BaseCommand {

	@Override
	public void run() {
		Response reply = new Response();

		Vector<?> data = (Vector<?>)session.getData();
		ModuleAddress module = (ModuleAddress)data.get(0);
		SetModuleRequest setModuleRequest = new SetModuleRequest(routeOf(module));
		Message message = connection.exchange(setModuleRequest);
		reply.setStatus(1);
		if ((message != null) && ((message instanceof SetModuleResponse)) && 
				(((SetModuleResponse)message).getResult() == 1)) {
			reply.setStatus(0);
		}
		sendReply(reply);
	}
}
