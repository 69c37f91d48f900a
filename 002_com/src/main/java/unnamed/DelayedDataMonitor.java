package unnamed;

/*
 * A DataMonitor that sleeps for the poll cycle time between requests.
 */
public class DelayedDataMonitor extends DataMonitor 
{
	private int interval;	
	
	public DelayedDataMonitor() {
	}
	
	public DelayedDataMonitor(RequestSender s, Object t, DataListenerBase dataListener, String name) {
		super(s, t, dataListener, name);
		// The interval is read once here. The no-arg constructor leaves it 0, so pause returns at
		// once.
		interval = PlcDefaults.getPollCycleTime();
	}
	
	/**
	 * Answer time interval
	 */
	public int getInterval() {
		return interval;
	}
	
	/**
	 * Sleep for configured duration.
	 */
	@Override
	public void pause() {
		try {
			// An interrupt ends the sleep early and is swallowed, so the interrupt flag stays
			// cleared.
			Thread.sleep(interval);
		} catch (InterruptedException e) {
		} catch (Exception e) {
			AppLogger.logError(e);
		}
	}
}
