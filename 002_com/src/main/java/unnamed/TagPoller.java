/*
 * Polls one PLC value on its own thread and reports each reading to an AutoTuneListener. run
 * builds a read transfer for the address of getMaxStepSizeTag once, then submits it every
 * poll-cycle interval until the thread is interrupted or the connection goes offline, and finally
 * clears its fields. handleReply decodes the returned bytes into an AutoTuneStatus, passes it to
 * the listener with the target, and stops the poller once the value is not 1. ProjectLinkConnector
 * starts it with startThread and ends it through stop.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.data.ByteUtils;

import java.util.Vector;

/*
 * Polls a status value from a PLC and reports it to a listener.
 */
public class TagPoller implements Runnable, ReplyListener {
	
	private RequestSender fSession; 
	private AutoTuneSettings fTagSource; 
	private Thread fThread;
	private Object fTarget;
	private ProjectValidator fAddressResolver;
	private AutoTuneListener fListener;
	private int interval = PlcDefaults.getPollCycleTime();
	
	public TagPoller() {
	}
/**
 * Construct a polling thread.
 */
public TagPoller(RequestSender session, Object target, AutoTuneSettings tagSource, ProjectValidator addressResolver, AutoTuneListener listener) {
	fSession = session;
	fTarget = target;
	fTagSource = tagSource;
	fAddressResolver = addressResolver;
	fListener = listener;
	fThread = new Thread(this);
}
public Thread getThread() {
	return fThread;
}
public void startThread() {
	
	getThread().start();
}

	/**
	 * Method is called by the system at thread start/runtime.
	 */
	@Override
	public void run() {
		
		Operation msg;

		// With no session, or no tag to read, the thread ends at once after clearing.
		if (fSession == null) {
			this.clear();
			return;
		}
		
		msg = this.createReadRequest();
		if (msg == null) {
			this.clear();
			return;
		}
		
		// 	Enter run loop.
		while (! fThread.isInterrupted()) {
			this.sendMessage(msg);
			// Catching InterruptedException clears the flag, so it is set again to let the loop
			// condition see it and exit.
			try {
				fThread.sleep(interval);
			} catch (InterruptedException ex) {
				// Reset interrupted status
				fThread.interrupt();
			} catch (Exception e) {
				AppLogger.logError(e);
			}
			if (!ConnectionState.isOnline())
				break;
		}
		this.clear();
	}
public void stop() {

	if (fThread != null)
		fThread.interrupt();
}
public void clear() {
	synchronized (this) {
		fSession = null;
		fTarget = null;
		fListener = null;
		fThread = null;
	}
}
/**
 * Submit the request; if that fails, submit it with the default timeout.
 */
private void sendMessage(Operation msg)
{
	// A false result from submit triggers one retry through submitWithDefaultTimeout.
	if ( !fSession.submit(msg) )
 		fSession.submitWithDefaultTimeout(msg);
}
/**
 * Construct the status read request.
 */
public Operation createReadRequest() {
	
	Operation t = null;
	
	AdcAbstractTag tag = fTagSource.getMaxStepSizeTag();
	if (tag != null)
		t = this.createTransferRequest(fAddressResolver.getTagAddress(tag));

	return t;
}
	private Operation createTransferRequest(int address) 
	{
		Operation task = new Operation();
		
		task.setTarget(fTarget);
		task.setOperation(PlcCommands.Command.TRANSFER_MEMORY_DATA);

		Vector message = new Vector();
		message.add(0, new Integer(0x0001));
		message.add(1, new Integer(address));
		message.add(2, new Integer(4));
		task.setData(message);
		
		task.setListener(this);
		
		return task;
	}
	@Override
	public void handleReply(Object sender, Response response) {
		
		if (response.getStatus() == 0)
		{
			Vector v = (Vector)response.getData();
			int rc = ((Integer)v.get(2)).intValue();
			int status = 0;
			
			// A positive count at index 2 means index 3 holds bytes whose first int is the status;
			// otherwise the status stays 0, which also ends polling.
			if (rc > 0)
			{
				byte[] buffer = (byte[])v.get(3);
				status = ByteUtils.readInt(buffer, 0);
			}
			
			//	Notify the listener.
			AutoTuneStatus s = new AutoTuneStatus(status);
			AutoTuneListener listener;
			Object target;
			// Fields are copied under the same lock that clear uses, and the listener is called
			// outside it.
			synchronized (this) {
				listener = fListener;
				target = fTarget;
			}
			if (listener != null)
				listener.onAutoTuneStatus(target, s);
			
			//	Stop polling once the status is no longer 1.
			if (status != 1)
				this.stop();
		}
	}
}
