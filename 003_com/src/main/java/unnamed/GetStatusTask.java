/*
 * Sends a read-status request for one unit and turns the reply into a Response. The operation data
 * must be a Vector holding an Integer unit id, an Integer status type, and a long[] of values. A
 * return code of 0 yields status 0 with the primary and secondary status bytes as data, codes 1
 * and 2 yield statuses 700 and 701, and any other code or reply type yields 1. One reply is always
 * sent.
 */
package unnamed;

import java.util.Vector;

/**
 * This task retrieves the status of a module.
 * 
 */
public class GetStatusTask extends AbstractTask {

	@Override
	public void run() {
		Response moduleResponse = new Response();
		Vector<?> vec = (Vector<?>)operation.getData();
		
		int unitId = (Integer)vec.get(0);
		int statusType = (Integer)vec.get(1);
		long[] values = (long[])vec.get(2);
		
		Object data = null;
		
		
		// The unit id and status type are narrowed to byte, so values above 127 wrap around; for
		// example, 200 becomes -56.
		ReadStatusRequest request = new ReadStatusRequest((byte)unitId, (byte)statusType, values);
		 
		ProtocolMessage message = connection.sendRequest(request);
		
		if ( message != null && message instanceof ReadStatusResult ) {
			
			ReadStatusResult readResponse = (ReadStatusResult)message;
			
			byte returnCode = readResponse.getReturnCode();
			
			// Return codes 0, 1 and 2 map to statuses 0, 700 and 701; anything else is 1
			if ( returnCode == 0 ) {
				byte primaryStatus = readResponse.getPrimaryStatus();
				byte secondaryStatus = readResponse.getSecondaryStatus();
				Vector<Integer> status = new Vector<Integer>();
				// The status bytes are sign-extended, so a byte 0xF0 is stored as -16, not 240.
				status.add(Integer.valueOf((int)primaryStatus));
				status.add(Integer.valueOf((int)secondaryStatus));
				
				data = status;
				
				moduleResponse.setStatus(0);
			} else if ( returnCode == 1 ) {
				moduleResponse.setStatus(700);
			} else if ( returnCode == 2 ) {
				moduleResponse.setStatus(701);
			} else {
				moduleResponse.setStatus(1);
			}	
			
			// The data is a non-null status vector only when the return code is 0; every other
			// code sends null data.
			moduleResponse.setData(data);
			sendReply(moduleResponse);
		}
		
		else {
			moduleResponse.setStatus(1);
			sendReply(moduleResponse);
		}
	}
}
