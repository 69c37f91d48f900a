/*
 * Writes a CPU variable. The session data is a type code, a CPU id and a value. Type 1 takes a
 * String, type 2 a byte array and type 3 an Integer, and the code is passed through as the
 * request's type byte. Response result 1 gives status 0; anything else, or a missing response,
 * gives 1.
 */
package unnamed;

import java.util.Vector;

public class WriteParameterTask extends BaseCommand {

	@Override
	@SuppressWarnings("unchecked")
	public void run() {
		Response reply = new Response();
		Vector<Object> data = (Vector<Object>)session.getData();
		int dataType = ((Integer)data.get(0)).intValue();
		String cpuId = (String)data.get(1);
		SetCpuVariableRequest request = null;

		if (dataType == 1) {
			String v = (String)data.get(2);
			request = new SetCpuVariableRequest(cpuId, 
				(byte)1, v);
		}
		else if (dataType == 2) {
			byte[] v = (byte[])data.get(2);
			request = new SetCpuVariableRequest(cpuId, 
				(byte)2, v);
		}
		else if (dataType == 3) {
			int i = ((Integer)data.get(2)).intValue();
			request = new SetCpuVariableRequest(cpuId, 
				(byte)3, i);
		}
		else {
			// An unknown type returns without sending anything, not even a failure reply.
			return;
		}

		Message response = connection.exchange(request);
		if (response == null || !(response instanceof SetCpuVariableResponse)) {
			reply.setStatus(1);
			sendReply(reply);
			return;
		}

		SetCpuVariableResponse paramResponse = (SetCpuVariableResponse)response;
		if (paramResponse.getResult() == 1) {
			reply.setStatus(0);
		}
		else {
			reply.setStatus(1);
		}
		sendReply(reply);
	}
}
