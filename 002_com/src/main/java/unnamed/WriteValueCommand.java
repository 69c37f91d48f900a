/*
 * Writes one value for the system id in the session data vector, using the Byte, Integer or byte[]
 * request form that matches the value's type. It reports 0 only for an UpdateDataInfoResponse with
 * status 0, and 1 otherwise.
 */
package unnamed;

import java.util.Vector;

public class WriteValueCommand extends BaseCommand {
	
    @Override
    public void run() {
		
		Response reply = new Response();
		
		Vector requestData = (Vector)session.getData();

		// The id must be a Long; an Integer here throws ClassCastException.
		long systemId = ((Long)requestData.get(0)).longValue();
		
		Object val = requestData.get(1);
		
		UpdateDataInfoRequest request = null;
		
		if (val instanceof Byte)
			request = new UpdateDataInfoRequest(systemId, ((Byte)val).byteValue());
		else if (val instanceof Integer)
			request = new UpdateDataInfoRequest(systemId, ((Integer)val).intValue());
		else if (val instanceof byte[])
		{
			byte[] array = (byte[])val;
			request = new UpdateDataInfoRequest(systemId, array, array.length);
		}

		Message message = connection.exchange(request);
		
		if(message != null)
		{
			if(message instanceof UpdateDataInfoResponse)
			{
				UpdateDataInfoResponse response = (UpdateDataInfoResponse)message;
				
				if(response.getStatus() == 0)
				{
					reply.setStatus(0);
				}
				else
					reply.setStatus(1);
			}
			else
				reply.setStatus(1);
		}
		else
			reply.setStatus(1);
		
		sendReply(reply);
	}
	
}
