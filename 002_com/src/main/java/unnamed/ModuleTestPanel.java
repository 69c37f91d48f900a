/*
 * Base panel for testing one high-speed I/O or motion module, holding the module, its location
 * key, the test configuration and the running poll task. setModule rebuilds the key from group,
 * base and slot and applies named channel setups. startTest gets a poll task from the test facade,
 * and the task's TestDataHandler callback passes each sample to processTestData. That method fans
 * the sample out to hook methods that do nothing here, so a subclass supplies the display. Two
 * bits in a volatile state word decide whether incoming data is used and whether a test is marked
 * as started.
 */
package unnamed;

import com.renlalio.apps.pac.action.GuardedAction;
import com.renlalio.apps.pac.action.TransferProjectToCpuAction;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.ui.BusyIndicator;
import com.renlalio.apps.ui.ComponentRegistry;
import com.renlalio.comm.data.Location;
import com.renlalio.common.model.plc.AdcHighSpeedIoModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleKey;
import com.renlalio.common.model.plc.HsNamedModuleDictionaryIfc;
import com.renlalio.common.model.plc.amc.AdcAmcAxisSetup;
import com.renlalio.common.model.plc.amc.AdcAmcModule;
import com.renlalio.common.model.plc.hsio.AdcHsChannelSetup;
import com.renlalio.common.model.plc.hsio.AdcHsTestConfig;
import com.renlalio.common.model.plc.hsio.AdcHsTestData;
import com.renlalio.common.model.plc.hsio.AdcHsTestDataListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;

public class ModuleTestPanel extends JPanel implements ModuleEditor
{
	/**
	 * Localized status texts, loaded once per class from the AdcModuleView bundle.
	 */
	protected static final String onStatusLabel = 
		ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "ON_STATUS");
	protected static final String offStatusLabel = 
		ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "OFF_STATUS");
	protected static final String unknownStatusLabel = 
		ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "UNKNOWN_STATUS");
	

	protected AdcModule module = null;
	protected AdcModuleKey moduleKey = null;
	protected AdcHsTestConfig testConfig = null;
	protected HsTestPollTask testRunner = null;
	protected BusyIndicator testDialog = null;

	/**
	 * Channel panels matched by applyChannelSetups; while this is null or empty, no setup is
	 * applied.
	 */
	protected Vector<ChannelTestPanel> channelViews = null;
	
	/**
	 * Bit masks for stateFlags; STATE_IDLE is zero, so clearing both bits returns the panel to
	 * idle.
	 */
	private final int STATE_IDLE		= 0x0000;
	private final int STATE_RUNNING		= 0x0001;
	private final int STATE_DONE		= 0x0002;
	/**
	 * Volatile so the data callback sees updates without locking; all writes go through the
	 * synchronized setStateFlag.
	 */
	private volatile int stateFlags = STATE_IDLE;
	
	/**
	 * Error code of the previous sample; together with firstData it makes onModuleErrorChanged
	 * fire on the first sample and afterwards only when the code changes.
	 */
	private int lastErrorCode;
	private boolean firstData;

	/**
	 * testConfig stays null here; updateModuleKey (reached through setModule) creates it.
	 */
	public ModuleTestPanel()
	{	
		lastErrorCode = 0;
		firstData = true;
		
	}
	

	public ModuleTestPanel(AdcModule module)
	{
		this();
		this.module = module;
		
		// testConfig is always null after this(), so this branch always runs and selects channel
		// 0.
		if (null == testConfig)
		{
			testConfig = new AdcHsTestConfig();
			// The cast requires the module to implement HsNamedModuleDictionaryIfc; any other
			// module throws ClassCastException here. Only the first three location entries are
			// copied into the key.
			int[] moduleLocation = 
				PlcSessionManager.getCurrentPlc().getHsModuleLocation((HsNamedModuleDictionaryIfc)module);
			moduleKey = new AdcModuleKey(module.getClass(), 
					new int[]{
					moduleLocation[0], 
					moduleLocation[1], 
					moduleLocation[2]
					});
			testConfig.setModuleKey(moduleKey);
			testConfig.setChannelId(0);
		}
	}

	@Override
	public int getTabIndex() { return -1; }
	
	@Override
	public void loadFrom(int cpu) {}

	public JComponent getComponent()
	{
		return this;
	}

	public void reload()
	{
	}

	public void reset()
	{
	}

	@Override
	public void unload(int cpu)
	{
	}

	protected void init()
	{
	}

	public void applyAction( Action anAction )
	{
	}

    protected void updateChannelName( String strText, int id )
    {
    }

	public AdcModuleKey getModuleKey()
	{
		return this.moduleKey;
	}

	/**
	 * Returns an empty string for a module that is neither high-speed I/O nor AMC, and also for a
	 * null module.
	 */
	public String getModuleName()
	{
		String name = "";
		
		if (module instanceof AdcHighSpeedIoModule)
		{
			name = ((AdcHighSpeedIoModule)module).getModuleName();
		}
		else if (module instanceof AdcAmcModule)
		{
			name = ((AdcAmcModule)module).getModuleName();
		}
		return name;
	}

	public void setModule(AdcModule module, Location location)
	{
		this.module = module;
		// Group, base and slot become the three key coordinates, in that order.
		updateModuleKey(new int[]{location.getGroup(), location.getBase(), location.getSlot()});
		
		if (module instanceof AdcHighSpeedIoModule)
		{
			AdcHighSpeedIoModule modHsio = (AdcHighSpeedIoModule)module;
			applyChannelSetups(modHsio.getNamedChannels());
		}
		else if (module instanceof AdcAmcModule)
		{
			AdcAmcModule modAmc = (AdcAmcModule)module;
			applyAxisSetups(modAmc.getNamedAxes());
		}
	}
	protected void updateModuleKey(int[] moduleLocation)
	{
		// The location is copied into a fresh array, so later changes to the caller's array leave
		// the key unchanged. testConfig is created here when the no-argument constructor was used.
		AdcModuleKey key = new AdcModuleKey(module.getClass(), new int[]{moduleLocation[0], moduleLocation[1], moduleLocation[2]});
		if (null == testConfig)
		{
			testConfig = new AdcHsTestConfig();
		}
		testConfig.setModuleKey(key);
		this.moduleKey = key;
	}
	protected void applyChannelSetups(AdcHsChannelSetup channelSetups[])
	{
		// Nothing happens until channel views exist, so setups applied before the panels are built
		// are dropped.
		if ((null == channelSetups) || 
			(null == channelViews) || (channelViews.isEmpty()))
		{
			return;
		}
		
		// Each panel is checked against every setup by default channel name. For example, a panel
		// whose default name matches a setup gets that setup's user name and display number, and a
		// name matched twice is applied twice.
		for (ChannelTestPanel panel : channelViews)
		{
			for (AdcHsChannelSetup chan : channelSetups)
			{
				if (panel.getChannel().getDefaultChannelName().equals(chan.getDefaultChannelName()))
				{
					// The display number stays 0 when the module is neither kind. The local module
					// variable shadows the field of the same name.
					Integer displayMode = 0;
					AdcModule module = getModule();
					
					if (module instanceof AdcHighSpeedIoModule)
					{
						displayMode = ((AdcHighSpeedIoModule)module).getChannelDisplayNumber(chan.getChannelName());
					}
					else if (module instanceof AdcAmcModule)
					{
						displayMode = ((AdcAmcModule)module).getChannelDisplayNumber(chan.getChannelName());
					}
					
					updateChannelName(chan.getChannelName(), displayMode);
					
					panel.resetHsTestConfig();
				}
			}
		}
	}
	protected void applyAxisSetups(AdcAmcAxisSetup axesSetups[])
	{
		
	}

	public void startSimulatorCheck()
	{
		// Acquisition is switched on only when the active link is not in simulator mode.
		setAcquiring(!PlcSessionManager.getActiveCommLink().isSimulatorMode());		// Only acquire data from physical device (not simulator)
	}

	public void stopSimulatorCheck()
	{
		setAcquiring(false);
	}

	protected void updateSimulatorState()
	{
		// Acquisition needs all three conditions together: the connection is online, the link is
		// not simulated, and the CPU state is 1.
		boolean isEnabled = ConnectionState.isOnline() && 
							!PlcSessionManager.getActiveCommLink().isSimulatorMode() &&
							(PlcSessionManager.getCpuState() == 1);
		setAcquiring(isEnabled);
	}
	protected void clearRunningState()
	{
		setRunning(false);
	}

	protected boolean isAcquiring()
	{
		// Reads the STATE_RUNNING bit, which setAcquiring controls.
		return ((stateFlags & STATE_RUNNING) > 0);
	}

	protected boolean isRunning()
	{
		// Reads the STATE_DONE bit, which startTest sets through setRunning and shutdownTest
		// clears.
		return ((stateFlags & STATE_DONE) > 0);
	}

	/**
	 * Synchronized so the read-modify-write of the flag word is not lost when two threads change
	 * different bits. For example, clearing STATE_RUNNING from 0x0003 leaves 0x0002.
	 */
	private synchronized void setStateFlag(boolean enabled, int flag)
	{
		if (enabled)
		{
			stateFlags |= flag;
		}
		else
		{
			stateFlags &= (~flag);
		}
	}
	protected void setAcquiring(boolean enabled)
	{
		setStateFlag(enabled, STATE_RUNNING);
	}
	protected void setRunning(boolean enabled)
	{
		setStateFlag(enabled, STATE_DONE);
	}

	@Override
	public List<? extends JTable> getTables() {
		return new ArrayList<JTable>();
	}

	@Override
	public List<Operand> getStatusFields() {
		return new ArrayList<Operand>();
	}

	@Override
	public HashMap<String, Object> collectValues(
			HashMap<String, Object> output, int baseId) {
		return output;
	}
	
	@Override
	public boolean validateInput()
	{
		return true;
	}

	protected synchronized void sendSelection(Vector<Integer> selection)
	{
		// The selection is sent only while a poll task exists and no busy dialog is set; otherwise
		// it is dropped.
		if ((null == testDialog) && (null != testRunner))
		{
			testRunner.setOutputs(selection);
		}		
	}
	
	protected synchronized void startTest()
	{
		// The facade result is cast to HsTestPollTask, and each test gets a new data handler.
		testRunner = (HsTestPollTask)new HsAmcTestFacade().getTestResult(PlcSessionManager.getActiveCommLink(), testConfig, new TestDataHandler());
		
		setRunning(true);		
	}

	protected synchronized void stopTest()
	{
		shutdownTest(false);
	}
	/**
	 * Does nothing when no poll task exists, so a second call has no effect. Otherwise it stops
	 * and drops the task, then clears block flag 2 on every registered project-transfer action.
	 */
	protected synchronized void shutdownTest(boolean showResults)
	{
		if (null != testRunner)
		{
			setRunning(false);
			
			testRunner.stop();
			testRunner = null;

			List<GuardedAction> actions = (List<GuardedAction>)ComponentRegistry.listItems(TransferProjectToCpuAction.class);
			for (GuardedAction action : actions)
			{
				action.setBlockFlag(false, 2);
			}
		}
	}
	
	public AdcModule getModule()
	{
		return this.module;
	}
	
	//---Handle Data---------------------------------
	protected enum InputChannel
	{
		P1,
		P2,
		P3,
		P4,
		P5,
		P6
	}
	protected enum OutputChannel
	{
		P1A,
		P1B,
		P2A,
		P2B,
		P3,
		P4,
		P5,
		P6
	}
	protected void onChannel1Position(int pos)
	{}
	protected void onChannel1Velocity(int pos)
	{}
	protected void onChannel2Position(int pos)
	{}
	protected void onChannel2Velocity(int pos)
	{}
	protected void setInputText(InputChannel which, String value)
	{}
	protected void setOutputText(OutputChannel which, String value)
	{}
	protected void setInputState(InputChannel which, Boolean isSet)
	{}
	protected void setOutputState(OutputChannel which, Boolean isSet)
	{}
	protected void onModuleErrorChanged(AdcHsTestData data)
	{}
	public enum TestError
	{
		ErrorNotHSO,
		ErrorMissingHSO
	}
	protected void reportTestError(TestError error)
	{}
	protected void onTestError(TestError error)
	{}

	public class TestDataHandler implements AdcHsTestDataListener
	{
		@Override
		public void handleTestData(Object inst, Object testData, Object error)
		{
			// Samples that arrive while the STATE_RUNNING bit is clear are discarded, so
			// stopSimulatorCheck silences updates without stopping the poll task.
			if (isAcquiring())
			{
				processTestData((AdcHsTestData)testData, error);
			}
		}
	}
	private void processTestData(AdcHsTestData hsTestData, Object error)
	{
		// A null sample without an error is skipped. When an error is present, only TestError
		// values reach onTestError and any other error object is ignored.
		if (null == error)
		{
		    if (null != hsTestData)
		    {
				onChannel1Position(hsTestData.getChannel1PositionFeedback());
				onChannel1Velocity(hsTestData.getChannel1VelocityFeedback());
				
				onChannel2Position(hsTestData.getChannel2PositionFeedback());
				onChannel2Velocity(hsTestData.getChannel2VelocityFeedback());
				
				// Each input and output field counts as set only when it equals 1; any other value
				// shows as cleared.
				setInputState(InputChannel.P1, (hsTestData.getInput1()==1));
				setInputState(InputChannel.P2, (hsTestData.getInput2()==1));
				setInputState(InputChannel.P3, (hsTestData.getInput3()==1));
				setInputState(InputChannel.P4, (hsTestData.getInput4()==1));
				setInputState(InputChannel.P5, (hsTestData.getInput5()==1));
				setInputState(InputChannel.P6, (hsTestData.getInput6()==1));
				
				// For example, error codes 0, 0, 5 in three samples fire the hook for the first
				// and third samples only.
				if ((lastErrorCode != hsTestData.getModuleErrorCode()) || (firstData) )
				{
					firstData = false;
					lastErrorCode = hsTestData.getModuleErrorCode();
					onModuleErrorChanged(hsTestData);
				}
				
				setOutputState(OutputChannel.P1A, (hsTestData.getOutput1A()==1));
				setOutputState(OutputChannel.P1B, (hsTestData.getOutput1B()==1));
				setOutputState(OutputChannel.P2A, (hsTestData.getOutput2A()==1));
				setOutputState(OutputChannel.P2B, (hsTestData.getOutput2B()==1));
				setOutputState(OutputChannel.P3, (hsTestData.getOutput3()==1));
				setOutputState(OutputChannel.P4, (hsTestData.getOutput4()==1));
				setOutputState(OutputChannel.P5, (hsTestData.getOutput5()==1));
				setOutputState(OutputChannel.P6, (hsTestData.getOutput6()==1));
		    }
		}
		else if (error instanceof TestError)
		{
			onTestError((TestError)error);
		}
	}


}
