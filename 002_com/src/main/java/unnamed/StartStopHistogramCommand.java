/*
 * Sends a histogram start or stop request built from the action and data type in the session data
 * vector. The listener gets 8 when no reply comes back and 1 for a reply of another type or a
 * nonzero status. Otherwise it gets 0 with [action, data type, sample count] as Integers.
 */
package unnamed;

import java.util.Vector;

public class StartStopHistogramCommand extends BaseCommand {
    @Override
    public void run() {
		
		Response reply = new Response();
		
		Vector requestData = (Vector)session.getData();

		int action = ((Integer)requestData.get(0)).intValue();
		int dataType = ((Integer)requestData.get(1)).intValue();

		// Both values are narrowed to byte, so only their low eight bits are sent.
		StartStopHistogramRequest request = new StartStopHistogramRequest((byte)action, (byte)dataType);

		Message message = connection.exchange(request);
		
		if(message != null)
		{
			if(message instanceof StartStopHistogramResponse)
			{
				StartStopHistogramResponse response = (StartStopHistogramResponse)message;
				
				if(response.getStatus() == 0)
				{
					byte responseAction = response.getAction();
					byte responseDataType = response.getDataType();
					int numSamples = response.getNumSamples();
					
					Vector data = new Vector();
					
					data.add(Byte.valueOf(responseAction).intValue());
					data.add(Byte.valueOf(responseDataType).intValue());
					data.add(Integer.valueOf(numSamples));
					
					reply.setData(data);
					
					reply.setStatus(0);
				}
				else
					reply.setStatus(1);
			}
			else
				reply.setStatus(1);
		}
		else
			reply.setStatus(8);
		
		sendReply(reply);
	}
	
}
