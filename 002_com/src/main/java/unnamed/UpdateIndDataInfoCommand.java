/*
 * Sends a system id array with one value to update. It reports status 0 only when an
 * UpdateIndDataInfoResponse with status 0 comes back; every other outcome, no reply included,
 * reports 1 with no data.
 */
package unnamed;

import java.util.Vector;

public class UpdateIndDataInfoCommand extends BaseCommand {
	
    @Override
    public void run() {
		
		Response reply = new Response();
		
		Vector requestData = (Vector)session.getData();

		long[] systemId = (long[])requestData.get(0);
		
		Object val = requestData.get(1);
		
		UpdateIndDataInfoRequest request = null;
		
		// Byte, Integer and byte[] values each select their own request constructor; a value of
		// any other type leaves request null when it reaches exchange.
		if (val instanceof Byte)
			request = new UpdateIndDataInfoRequest(systemId, ((Byte)val).byteValue());
		else if (val instanceof Integer)
			request = new UpdateIndDataInfoRequest(systemId, ((Integer)val).intValue());
		else if (val instanceof byte[])
		{
			byte[] array = (byte[])val;
			request = new UpdateIndDataInfoRequest(systemId, array, array.length);
		}

		Message message = connection.exchange(request);
		
		// A missing reply reports 1 here, where ValidateSystemIdCommand reports 904.
		if(message != null)
		{
			if(message instanceof UpdateIndDataInfoResponse)
			{
				UpdateIndDataInfoResponse response = (UpdateIndDataInfoResponse)message;
				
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
