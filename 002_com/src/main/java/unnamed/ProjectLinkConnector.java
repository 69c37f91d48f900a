package unnamed;

import com.renlalio.comm.data.CommandResult;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.system.AdcSystem;

/*
 * Context for a data monitor with a project link.
 * Context pauses waiting for a reply from the monitor.
 */
public class ProjectLinkConnector {
	
	private TagPoller poller;
	
	private CommandResult reply;
	private Object lock = new Object();
	/**
	 * True means no reply is pending. signalReply sets it false so a reply that arrives before
	 * awaitReply starts waiting is not lost. awaitReply sets it back to true.
	 */
	private boolean replyReceived = true;

	private AutoTuneListener listener;
	private ProjectValidator addressResolver;
	
public ProjectLinkConnector() {
	super();
}
/**
	 * Called by connection monitors reply callback
	 */
	public void setReply(CommandResult reply) {
		// This must be called before signalReply, since the waiting thread reads reply as soon as
		// it wakes.
		this.reply = reply;
}
/**
 * Runs six requests in this fixed order, each on its own thread, waiting for each reply before
 * starting the next. The first nonzero reply code stops the sequence and returns 1. A result of 0
 * means all six succeeded.
 */
public synchronized int verify(RequestSender session, AdcProjectLink link, AutoTuneSettings config) {
	
	// The resolver is created once per connector and shared by every request it starts.
	if (addressResolver == null)
		addressResolver = ProjectSessionFactory.forProject(AdcSystem.getProject());
	
	//	Check connection.
	if (!checkConnection(session, link, config))
		return 1;
	
	if (!checkDevice(session, link, config))
		return 1;
	
	if (!checkTagTable(session, link, config))
		return 1;
	
	if (!checkSystemInfo(session, link, config))
		return 1;
	
	if (!checkStatus(session, link, config))
		return 1;
	
	if (!checkVersion(session, link, config))
		return 1;

	return 0;
}
public synchronized void startPolling(RequestSender session, AdcProjectLink link, AutoTuneSettings config, AutoTuneListener listener) {

	
	if (addressResolver == null)
		addressResolver = ProjectSessionFactory.forProject(AdcSystem.getProject());
	this.listener = listener;
	
	//	Start monitoring connection with the tag poller.
	poller = new TagPoller(session, link, config, addressResolver, listener);
	poller.startThread();
}
public synchronized void stopPolling() {
	
	if (poller != null)
	{
		try
		{
			// Stopping is delayed by one second. An interrupt during the wait is ignored and the
			// poller is still stopped.
			Thread.sleep(1000L);
		}
		catch (InterruptedException e)
		{
		}
		poller.stop();
	}
}
public synchronized int execute(RequestSender session, AdcProjectLink link, AutoTuneSettings config) {

	
	if (addressResolver == null)
		addressResolver = ProjectSessionFactory.forProject(AdcSystem.getProject());
	
	// Blocks the caller until the write request signals its reply, then returns that reply's code.
	WriteTagRequest monitor = new WriteTagRequest(session, link, config, addressResolver, this);
	Thread t = new Thread(monitor);
	t.start();
	
	//	Wait for the results.
	this.awaitReply();
	
	return this.reply.getRc();
}
	private void awaitReply() {
		synchronized(lock) {
			// An interrupt does not end the wait; the flag is set again once the reply came. Any other
			// exception is logged and the method returns. The finally block still marks the reply as
			// consumed.
			try {
				// wait only if not already signalled
				boolean interrupted = false;
				while ( replyReceived ) {
					try {
						lock.wait();
					} catch (InterruptedException ie) {
						interrupted = true;
					}
				}
				if (interrupted) Thread.currentThread().interrupt();
			}
			catch(Exception e) {
				AppLogger.logError(e);
			}
			finally {
				replyReceived = true;
			}
		}
	}
	public void signalReply() {
		synchronized(lock) {
			try 
			{
				replyReceived = false;
				lock.notifyAll();
			}
			catch(Exception e) {
				AppLogger.logError(e);
			}
		}
	}
private void notifyListener(AdcProjectLink link, AutoTuneStatus status) {
	
	// Does nothing until startPolling has set a listener on this same connector.
	if ((listener != null) && (status != null))
		listener.onAutoTuneStatus(link, status);
}
private boolean checkConnection(RequestSender session, AdcProjectLink link, AutoTuneSettings config)
{
	CurrentValueFetchTask t = new CurrentValueFetchTask(session, link, config, addressResolver, this);
	Thread td = new Thread(t);
	td.start();
	
	//	Wait for the results.
	this.awaitReply();

	//	Notify the listener.
	if (this.reply.getRc() != 0)
	{
		this.notifyListener(link, new AutoTuneStatus());
		return false;
	}
	
	return true;
}
private boolean checkDevice(RequestSender session, AdcProjectLink link, AutoTuneSettings config)
{
	ScaleFetchTask t = new ScaleFetchTask(session, link, config, addressResolver, this);
	Thread td = new Thread(t);
	td.start();
	
	//	Wait for the results.
	this.awaitReply();

	//	Notify the listener.
	if (this.reply.getRc() != 0)
	{
		this.notifyListener(link, new AutoTuneStatus());
		return false;
	}
	
	return true;
}
private boolean checkTagTable(RequestSender session, AdcProjectLink link, AutoTuneSettings config)
{
	DeadbandFetchTask t = new DeadbandFetchTask(session, link, config, addressResolver, this);
	Thread td = new Thread(t);
	td.start();
	
	//	Wait for the results.
	this.awaitReply();

	//	Notify the listener.
	if (this.reply.getRc() != 0)
	{
		this.notifyListener(link, new AutoTuneStatus());
		return false;
	}
	
	return true;
}
private boolean checkSystemInfo(RequestSender session, AdcProjectLink link, AutoTuneSettings config)
{
	LowLimitFetchTask t = new LowLimitFetchTask(session, link, config, addressResolver, this);
	Thread td = new Thread(t);
	td.start();
	
	//	Wait for the results.
	this.awaitReply();

	//	Notify the listener.
	if (this.reply.getRc() != 0)
	{
		this.notifyListener(link, new AutoTuneStatus());
		return false;
	}
	
	return true;
}
private boolean checkStatus(RequestSender session, AdcProjectLink link, AutoTuneSettings config)
{
	HighLimitFetchTask t = new HighLimitFetchTask(session, link, config, addressResolver, this);
	Thread td = new Thread(t);
	td.start();
	
	//	Wait for the results.
	this.awaitReply();

	//	Notify the listener.
	if (this.reply.getRc() != 0)
	{
		this.notifyListener(link, new AutoTuneStatus());
		return false;
	}
	
	return true;
}
private boolean checkVersion(RequestSender session, AdcProjectLink link, AutoTuneSettings config)
{
	ReadTagRequest t = new ReadTagRequest(session, link, config, addressResolver, this);
	Thread td = new Thread(t);
	td.start();
	
	//	Wait for the results.
	this.awaitReply();

	//	Notify the listener.
	if (this.reply.getRc() != 0)
	{
		this.notifyListener(link, new AutoTuneStatus());
		return false;
	}
	
	return true;
}
}
