/*
 * Sends a validate request made of an action and a system id array. The result is 904 for no reply
 * and 1 without data for a reply of another type. Otherwise the listener gets a [count, offsets]
 * vector, with status 0 or 1 following the response status.
 */
package unnamed;

import java.util.Vector;

public class ValidateSystemIdCommand extends BaseCommand {
        
    @Override
    public void run() {
		
		Response reply = new Response();
		
		Vector requestData = (Vector)session.getData();

		int action = ((Integer)requestData.get(0)).intValue();
		long[] ids = (long[])requestData.get(1);
		byte[] dataBlk = null;
		
		ValidateSystemIdRequest request = new ValidateSystemIdRequest((byte)action, ids);

		Message message = connection.exchange(request);
		
		if(message != null)
		{
			if(message instanceof ValidateSystemIdResponse)
			{
				ValidateSystemIdResponse response = (ValidateSystemIdResponse)message;
				
				Vector data = new Vector();
				
				byte status = response.getStatus();
                byte numSystemIds = response.getNumSystemIds();
                
				if (status == 0)
				{
                    numSystemIds = response.getNumSystemIds();
                    
                    // The count is a signed byte, so only counts from 1 to 127 fetch offsets; zero
                    // or a negative count gives an empty block.
                    if (numSystemIds > 0)
                        dataBlk = response.getOffsets();
                    else
                        dataBlk = new byte[0];
					
					reply.setStatus(0);
				}
				else
				{
                    // A nonzero status reports a count of 0 and an empty block, whatever the
                    // response held.
                    numSystemIds = 0;
                    dataBlk = new byte[0];
                    
					reply.setStatus(1);
				}

                data.add(Integer.valueOf(numSystemIds));
                data.add(dataBlk);
				
				reply.setData(data);
			}
			else
				reply.setStatus(1);
		}
		else
			reply.setStatus(904);
		
		sendReply(reply);
	}
	
}
