/*
 * Like the data group command, but for the individual variant of the request. The session data is
 * the group id, system id and long array, and both ids are cast to byte. Status 0 gives reply
 * status 0 with the data group id and entity count, 1 gives 700, 2 gives 701, and any other value
 * or a missing response gives 1.
 */
package unnamed;

import java.util.Vector;

public class SetIndDataGroupContentCommand extends BaseCommand {

	@Override
	@SuppressWarnings("unchecked")
	public void run() {
		Response reply = new Response();
		
		Vector<Object> data = (Vector<Object>)session.getData();
		int dataGroupId = ((Integer)data.get(0)).intValue();
		int systemId = ((Integer)data.get(1)).intValue();
		long[] list = (long[])data.get(2);
		SetIndDataGroupContentsRequest request = null;
		request = new SetIndDataGroupContentsRequest((byte)dataGroupId, (byte)systemId, list);

		Message response = connection.exchange(request);
		if (response == null || !(response instanceof SetIndDataGroupContentsResponse)) {
			reply.setStatus(1);
			sendReply(reply);
			return;
		}

		SetIndDataGroupContentsResponse sdgResponse = (SetIndDataGroupContentsResponse)response;
		byte result = sdgResponse.getStatus();
		if (result == 0) {
			byte dgType = sdgResponse.getDataGroupId();
			// This response reports entities, not system ids.
			byte dgNumber = sdgResponse.getNumEntities();
			Vector<Integer> responseData = new Vector<>();
			responseData.add(Integer.valueOf(dgType));
			responseData.add(Integer.valueOf(dgNumber));
			
			reply.setData(responseData);
			reply.setStatus(0);
		}
		else if (result == 1) {
			reply.setStatus(700);
		} 
		else if (result == 2) {
			reply.setStatus(701);
		} 
		else {
			reply.setStatus(1);
		}
		sendReply(reply);
	}
}
