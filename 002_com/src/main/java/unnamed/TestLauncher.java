/*
 * Starts PLC test tasks for the two test configurations. The start methods run a task on a new
 * thread; the create methods start a monitor's own thread and hand the monitor back to the caller.
 * The start methods pass the link from getInstance to MotionControlTask or ChannelControlTask,
 * while the create methods send through the MonitorQueue instance instead. Each public method is
 * synchronized on the singleton, which serializes only task creation; the tasks run on after the
 * method returns.
 */
package unnamed;

import com.renlalio.common.model.plc.amc.AdcAmcTestConfig;
import com.renlalio.common.model.plc.amc.AdcAmcTestDataListener;
import com.renlalio.common.model.plc.hsio.AdcHsTestConfig;
import com.renlalio.common.model.plc.hsio.AdcHsTestDataListener;
import com.renlalio.common.model.project.AdcProjectLink;

/**
 * Launches test objects performing triggered data collection and test setup/shutdown. 
 */
public class TestLauncher extends ListenerThread {
	
  //Singleton pattern
  private static TestLauncher instance = null;
  
  /**
   * Private so that getInstance holds the single shared instance.
   */
  private TestLauncher() {}
  
  public static synchronized TestLauncher getInstance(RequestSender link) {
    if (instance == null) 
      instance = new TestLauncher();
    
    // Every call replaces the link, so tasks started afterwards use the link passed last.
    instance.setLink(link); 
    
    return instance;
  }
  
  public synchronized void startHsTest(AdcProjectLink link, 
                                       AdcHsTestConfig config,
                                       AdcHsTestDataListener listener) {	  
	  // A new thread per call; the thread is not kept by this class.
	  MotionControlTask task =  new MotionControlTask(getLink(), link, config, listener);
	  (new Thread(task)).start();
  }
  
  public synchronized DelayedDataMonitor createHsTest(AdcProjectLink link, 
                                                      AdcHsTestConfig config,
                                                      AdcHsTestDataListener listener) {
     // Uses the MonitorQueue instance rather than the link, and returns the started monitor so the
     // caller keeps a handle on it.
     RequestSender session = MonitorQueue.getInstance();
     HsTestPollTask test = new HsTestPollTask(session, link, config, listener);
     test.startThread();
     return test;
  }
  
  public synchronized void startHsSetTest(AdcProjectLink link, 
                                          AdcHsTestConfig config,
                                          AdcHsTestDataListener listener) {
     
     // The integer argument differs across the channel control methods (2, 3, 12 and 13) and is
     // passed through unchanged.
     ChannelControlTask task =  new ChannelControlTask(getLink(), link, config,
                                                       2, listener);
     (new Thread(task)).start();

  }
  
  public synchronized void startHsReadTest(AdcProjectLink link, 
                                           AdcHsTestConfig config,
                                           AdcHsTestDataListener listener) {
     
     ChannelControlTask task = new ChannelControlTask(getLink(), link, config, 
                                                      3, listener);
     (new Thread(task)).start();
  }
  
  public synchronized void startAmcTest(AdcProjectLink link, 
                                        AdcAmcTestConfig config,
                                        AdcAmcTestDataListener listener) {
      
	 MotionControlTask task =  new MotionControlTask(getLink(), link, config, listener);
	 (new Thread(task)).start();
  }
  
  public synchronized DelayedDataMonitor createAmcTest(AdcProjectLink link, 
                                                       AdcAmcTestConfig config,
                                                       AdcAmcTestDataListener listener) {
    // Same pattern as createHsTest, with an AmcTestRequest as the monitor.
    RequestSender session = MonitorQueue.getInstance();
    AmcTestRequest test = new AmcTestRequest(session, link, config, listener);  
    test.startThread();
    return test;
  }
  
  public synchronized void startAmcSetTest(AdcProjectLink link, 
                                           AdcAmcTestConfig config,
                                           AdcAmcTestDataListener listener) {

    ChannelControlTask task =  new ChannelControlTask(getLink(), link, config,
                                                      12, listener);
    (new Thread(task)).start();
  }
  
  public synchronized void startAmcReadTest(AdcProjectLink link, 
                                            AdcAmcTestConfig config,
                                            AdcAmcTestDataListener listener) {
    
    ChannelControlTask task = new ChannelControlTask(getLink(), link, config, 
                                                     13, listener);
    (new Thread(task)).start();
  }
}
