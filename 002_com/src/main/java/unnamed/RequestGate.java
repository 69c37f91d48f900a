package unnamed;

import com.renlalio.comm.data.CommandResult;
import com.renlalio.common.compile.CompilationResult;
import com.renlalio.common.model.project.AdcProjectLink;

/**
 * Makes an asynchronous send blocking. The request runs on its own thread while the caller waits
 * for signalReply.
 */
public class RequestGate
{
	private Object lock = new Object();
	private boolean waitflag = true;
	private CommandResult reply;

	/**
	 * @param reply the reply to set
	 */
	public void setReply(CommandResult reply)
	{
		this.reply = reply;
	}

	public RequestGate()
	{
	}

	public synchronized int sendRequest(RequestSender context, 
			AdcProjectLink plc,  RungKeysCommand actionCmd, CompilationResult compiler)
	{
		byte[] action_data = CommandEncoder.encode( actionCmd, compiler );
		// A command that cannot be encoded returns 1, and no thread is started.
		if ( action_data == null ) return 1;

		GateRequest request = new GateRequest(context, plc, action_data, this);
		Thread t = new Thread(request);
		t.start();
		
		awaitReply();

		return reply.getRc();
	}
	
	public synchronized int sendSingle(RequestSender context, 
			AdcProjectLink plc,  RungKeysCommand actionCmd, CompilationResult compiler)
	{
		byte[] action_data = CommandEncoder.encode( actionCmd, compiler );
		if ( action_data == null ) return 1;

		GateRequest request = new GateRequest(context, plc, action_data, this);
		Thread t = new Thread(request);
		t.start();
		
		awaitReply();

		return reply.getRc();
	}
	
	/**
	 * Blocks until signalReply reports that the reply from the PLC has arrived.
	 */
	private void awaitReply()
	{
		synchronized (lock)
		{
			try
			{
				// The flag covers a reply that arrives before the wait. signalReply has already
				// cleared it, so the wait is skipped.
				boolean interrupted = false;
				while (waitflag)
				{
					try
					{
						lock.wait();
					}
					catch (InterruptedException ie)
					{
						interrupted = true;
					}
				}
				if (interrupted) Thread.currentThread().interrupt();
			}
			catch (Exception e)
			{
				AppLogger.logError(e);
			}
			finally
			{
				// Reset so the next send waits again.
				waitflag = true;
			}
		}
	}
	
	/**
	 * Called when the reply from the PLC has arrived.  This method clears
	 * the flag and wakes the thread waiting in awaitReply.
	 */
	public void signalReply()
	{
		synchronized(lock)
		{
			try
			{
				// The flag is cleared under the lock before notifying, so a waiter cannot miss the
				// signal.
				waitflag = false;
				lock.notifyAll();
			}
			catch (Exception e)
			{
				AppLogger.logError(e);
			}
		}
	}

}
