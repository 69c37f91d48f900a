/*
 * Asks a PLC for its scan status again and again, passing each decoded reply to a ResponseHandler.
 * Polling stops when the scan mode is 0, when a request fails, or when a give-up count runs out.
 * Each round starts a RemoteScanRequest on a new thread and blocks in awaitReply. The request's
 * handleReply calls setReply and then signalReply, which clears waitflag under lock and wakes the
 * poller. awaitReply resets waitflag in finally, so the next round waits again.
 */
package unnamed;

import com.renlalio.comm.data.CommandResult;
import com.renlalio.common.compile.CompilationResult;
import com.renlalio.common.model.project.AdcProjectLink;

import java.util.Vector;

public class PollTask implements Runnable
{
	private Object lock = new Object();
	private boolean waitflag = true;
	private CommandResult reply;

	private boolean done;
	private RequestSender context;
	private AdcProjectLink link;
	private RungKeysCommand actionCmd;
	private CompilationResult compiler;
	private ResponseHandler listener;

	/**
	 * @param reply the reply to set
	 */
	public void setReply(CommandResult reply)
	{
		this.reply = reply;
	}

	/**
	 * @param done the done to set
	 */
	public void setDone(boolean done)
	{
		this.done = done;
	}

	public PollTask(RequestSender context, AdcProjectLink link, 
			RungKeysCommand actionCmd, CompilationResult compiler,
			ResponseHandler listener )
	{
		this.context = context;
		this.link = link;
		this.actionCmd = actionCmd;
		this.compiler = compiler;
		this.listener = listener;
	}
	
	@Override
	public void run()
	{
		poll(context, link, actionCmd, compiler, listener);
	}

	public synchronized void poll(RequestSender context, AdcProjectLink link, 
			RungKeysCommand actionCmd, CompilationResult compiler,
			ResponseHandler listener ) 
	{
		// With no listener there is nothing to report to, so nothing is sent.
		if (listener == null) return;

		this.listener = listener; 
		
		int cmdAction = actionCmd.getAction();
		// The scan query is encoded once and reused each round; actionCmd only supplies the action
		// code for reports and the give-up rule.
		RungKeysCommand scanCmd = new RungKeysCommand(15);
		byte[] reqCmdData = CommandEncoder.encode( scanCmd, compiler );
		RemoteScanRequest req;
		Thread t;
		
		// Starts at 3 and drops once per reply with a non-zero scan mode for actions 9, 11, 13 and
		// 17, so the third such reply (3 to 2 to 1 to 0) ends polling with status 1.
		int badReplys = 3;
		done = false;
		while (!done)
		{
			req = new RemoteScanRequest(context, link, reqCmdData, this);
			t = new Thread(req);
			t.start();
			
			awaitReply();
			
			if ( reply.getRc() != 0 )
			{	// Timeout or some-such, stop the polling
				notifyListener(link, new RungInfo(cmdAction, 1));
				return;
			}
			
			Vector replyVec = (Vector) reply.getParameter();
			
			// Element 1 of the reply parameters holds the PLC's reply bytes.
			byte[] cmdReply = (byte[]) replyVec.get(1); // disregard [0]
			RungInfo line = ReplyDecoder.decode(cmdReply, compiler);

			// A reply the decoder does not recognise gives null: nothing is reported and polling
			// continues.
			if (line != null)
			{
				if (line.getScanMode() == 0)
				{
					done = true;
				}
				else
				{
					// run commands give up after three replies that are not ready
					if ( cmdAction == 9 ||
						cmdAction == 11 ||
						cmdAction == 13 ||
						cmdAction == 17 )
					{
						if ( --badReplys <= 0 )
						{
							line.setStatus(1);
							done = true;
						}
					}
				}
				
				notifyListener(link, line);
			}

			if ( !done ) 
			{
				try
				{
					// Waits two seconds between rounds; an interrupt only cuts this pause short.
					Thread.sleep(2000); 
				}
				catch (InterruptedException e)
				{ }
			}
		}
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
				boolean interrupted = false;
				while (waitflag)
				{
					try
					{
						// Waiting inside the waitflag loop guards against spurious wakeups; an
						// interrupt is remembered and restored afterwards instead of ending the
						// wait.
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
				waitflag = false;
				lock.notifyAll();
			}
			catch (Exception e)
			{
				AppLogger.logError(e);
			}
		}
	}

	private void notifyListener(AdcProjectLink plcLink, RungInfo line)
	{
		if ( listener != null && line != null)
			listener.handle( plcLink, line );
	}
}
