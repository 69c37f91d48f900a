package unnamed;

import java.util.Vector;

/**
 * Submits one request for systemIds and hands the reply to the callback as status, then data, then
 * releaseWait. Releasing last means the waiter sees both.
 */
public class GetSystemIdDataRequest implements Runnable, ReplyListener {
	// RequestSender instance
	private RequestSender connection = null;
	private RetentiveDataCollector callback = null;
	private Object ownerObject = null;
	private long[] systemIds = null;
	
	/**
	 * Creates GetSystemData request instance
	 * @param callback
	 * @param connection
	 * @param ownerObject
	 * @param systemIds
	 */
	public GetSystemIdDataRequest(
			RetentiveDataCollector callback, 
			RequestSender connection, 
			Object ownerObject, 
			long[] systemIds) {
		super();
		this.callback = callback;
		this.connection = connection; 
		this.ownerObject = ownerObject;
		this.systemIds = systemIds;
		return;
	}
	
	/**
	 * Requests the data for the given system IDs.
	 */
	@Override
	public void run() {
		// create the pending operation
		Operation pendingOperation = new Operation();
		// set the target object
		pendingOperation.setTarget(ownerObject);
		// set the operation code
		pendingOperation.setOperation(PlcCommands.Command.GET_SYSTEM_ID_DATA);	
		// data for the operation
		// first store the number of systemIds
		// then store the data
		Vector data = new Vector();
		// The ID count goes first, then the array itself; systemIds must not be null.
		data.add(Integer.valueOf(systemIds.length));
		data.add(systemIds);
		// set the data of the operation
		pendingOperation.setData(data);
		// set the listener for the operation
		pendingOperation.setListener(this);
		//	submit the operation
		connection.submitWithDefaultTimeout(pendingOperation);
		return;
	}

	/**
	 * Handles the reply for the pending operation
	 */
	@Override
	public void handleReply(Object targetObject, Response reply) {
		// Runs whatever the status, so the callback must check it before relying on the data.
		callback.updateStatus(reply.getStatus());
		callback.parseResponse(reply.getData());
		callback.releaseWait();
	}

}
