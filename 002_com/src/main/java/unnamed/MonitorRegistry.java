/*
 * Keeps one shared registry, keyed by the PLC id from PlcIdHelper, of auto-tune settings and of
 * the ProjectLinkConnector polling that PLC. apply with control value 1 stores the settings and
 * runs the connector's verify checks. attachListener needs those stored settings and starts a
 * TagPoller through a new connector. apply with value 0 runs execute with the stored settings,
 * stops and drops the connector, and removes the listener and the settings. Public operations
 * return 0 for success and 1 otherwise, and being synchronized, a blocking verify or execute holds
 * off other calls.
 */
package unnamed;

import com.renlalio.common.model.project.AdcProjectLink;

import java.util.Hashtable;

/*
 * Context for maintaining running monitor threads.
 */
public class MonitorRegistry extends MonitorBase {
	
	private Hashtable<String, AutoTuneListener> listeners = new Hashtable<String, AutoTuneListener>();
	private Hashtable<String, AutoTuneSettings> tagSources = new Hashtable<String, AutoTuneSettings>();
	private Hashtable<String, ProjectLinkConnector> connectors = new Hashtable<String, ProjectLinkConnector>();
	private static MonitorRegistry instance = null;
	
	/**
	 * MonitorRegistry constructor.
	 */
	private MonitorRegistry() {
		super();
	}
	
	/**
	 * Answer the shared instance, bound to the given session.
	 */
	public static synchronized MonitorRegistry getInstance (RequestSender session) {
		
		if (instance == null)
			instance = new MonitorRegistry();
		// Every call rebinds the shared instance to the caller's session, so later connectors use
		// whichever session was passed last.
		instance.setSession(session);
		return instance;
	}
	
	/**
	 * getListeners
	 */
	public Hashtable<String, AutoTuneListener> getListeners() {
		return listeners;
	}
	
	/**
	 * getTagSources
	 */
	public Hashtable<String, AutoTuneSettings> getTagSources() {
		return tagSources;
	}
	
	/**
	 * getConnectors
	 */
	public Hashtable<String, ProjectLinkConnector> getConnectors() {
		return connectors;
	}
	
	public synchronized int apply(AdcProjectLink link, AutoTuneSettings tagSource) {
		
		String plcId = PlcIdHelper.getPlcIdOf(link);
		// Without a PLC id nothing is read or stored and 1 is returned.
		if (plcId == null)
			return 1;

		//	Get the action.
		int action = tagSource.getCntrlValue();
		
		//	Start the connection process.
		if (action == 1)
		{
			//	
			//	Save the control settings.
			// 
			this.putTagSource(plcId, tagSource);
		
			// verify blocks for each check's reply; it returns 0 only if all six pass and 1 at the
			// first failure, and the settings stay stored either way.
			return startConnector(link, tagSource);
		}
		
		//	Stop the connection process.
		else if (action == 0)
		{
			//	Get existing tag source.
			AutoTuneSettings ts = this.getTagSource(plcId);
			// Action 0 with no stored settings, and any action other than 0 or 1, fall through to
			// return 1.
			if (ts != null)
			{
				//	
				//	Disconnect the current monitor
				//	and stop listening for connection events.
				//	
				runAndStop(link, ts);
				removeConnector(plcId);
			
				//	Remove the listener.
				removeListener(plcId);
				
				//	Remove the tag source.
				removeTagSource(plcId);
				
				// Returns 0 once teardown ran; the return code from runAndStop is not passed on.
				return 0;
			}
		}
		
		return 1;
	}
	public synchronized int attachListener(AdcProjectLink link, AutoTuneListener listener) {

		String plcId = PlcIdHelper.getPlcIdOf(link);
		if (plcId == null)
			return 1;

		//	
		//	Listener requests must be verified and initialized first,
		//  so there must be valid tag source for the respective PLC.
		// 
		AutoTuneSettings ts = this.getTagSource(plcId);
		// A listener can only be attached after apply with action 1 has stored settings for this
		// PLC.
		if (ts == null)
			return 1;
		
		connect(link, ts, listener);
		return 0;
	}
	private synchronized int startConnector(AdcProjectLink link, AutoTuneSettings tagSource)
	{
		ProjectLinkConnector connector = new ProjectLinkConnector();
		
		return connector.verify(this.getSession(), link, tagSource);
	}
	private synchronized int runAndStop(AdcProjectLink link, AutoTuneSettings tagSource) {
		
		int rc;
		ProjectLinkConnector connector;
		String plcId = PlcIdHelper.getPlcIdOf(link);
		
		//	
		//	Execute the tag source settings.
		// 
		connector = new ProjectLinkConnector();
		// execute blocks until the write request's reply is signalled; only then are the pollers
		// stopped.
		rc = connector.execute(this.getSession(), link, tagSource);

		//	
		//	Stop the connection pollers.
		// 
		connector = this.removeConnector(plcId);
		// stopPolling sleeps one second before interrupting the poller, and this registry's lock
		// is held meanwhile.
		if (connector != null)
			connector.stopPolling();
		
		return rc;
	}
	private synchronized void connect(AdcProjectLink link, AutoTuneSettings tagSource, AutoTuneListener l) {

		//	
		//	Start monitoring polling for connection.
		// 
		ProjectLinkConnector connector = new ProjectLinkConnector();
		this.putConnector(PlcIdHelper.getPlcIdOf(link), connector);
		connector.startPolling(this.getSession(), link, tagSource, l);
	}
	public synchronized DataListenerBase removeListener(String plcId) {
		
		Object o = this.getListeners().remove(plcId);
		if (o != null)
			return (DataListenerBase)o;
		
		return null;
	}
	public synchronized AutoTuneSettings getTagSource(String plcId) {
		
		Object o = this.getTagSources().get(plcId);
		if (o != null)
			return (AutoTuneSettings)o;
		
		return null;
	}
	public synchronized AutoTuneSettings putTagSource(String plcId, AutoTuneSettings tagSource) {
		
		if (this.getTagSources().get(plcId) != null)
			this.getTagSources().remove(plcId);
		this.getTagSources().put(plcId, tagSource);
		
		return tagSource;
	}
	public synchronized AutoTuneSettings removeTagSource(String plcId) {
		
		Object o = this.getTagSources().remove(plcId);
		if (o != null)
			return (AutoTuneSettings)o;
		
		return null;
	}
	public synchronized ProjectLinkConnector putConnector(String plcId, ProjectLinkConnector connector) {
		
		ProjectLinkConnector old = this.getConnectors().remove(plcId);
		// The identity check keeps a re-put of the same connector from stopping its own poller.
		if (old != null && old != connector)
			old.stopPolling();
		this.getConnectors().put(plcId, connector);
		
		return connector;
	}
	public synchronized ProjectLinkConnector removeConnector(String plcId) {
		
		Object o = this.getConnectors().remove(plcId);
		if (o != null)
			return (ProjectLinkConnector)o;
		
		return null;
	}
	@Override
	public void clear() {
		
		super.clear();
		
		// After clear the getters return null, so any later put, get or remove throws
		// NullPointerException.
		this.listeners = null;
		this.tagSources = null;
		this.connectors = null;
	}
}
