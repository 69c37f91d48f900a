/*
 * Base panel for one channel or axis tab of a module test view. Either constructor keeps the
 * setup, stores its display number as channelId when the module has the matching type, and builds
 * a test configuration keyed to the module and that id. HS start, pause and reset requests go
 * through a facade. Each request shows a busy indicator, and busyDialog stays set until the
 * matching listener reports a result code, so any request made while one is pending is dropped.
 * The editor methods are plain defaults.
 */
package unnamed;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.ui.BusyIndicator;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.common.model.plc.AdcHighSpeedIoModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleKey;
import com.renlalio.common.model.plc.amc.AdcAmcAxisSetup;
import com.renlalio.common.model.plc.amc.AdcAmcModule;
import com.renlalio.common.model.plc.amc.AdcAmcTestConfig;
import com.renlalio.common.model.plc.amc.AdcAmcTestDataListener;
import com.renlalio.common.model.plc.hsio.AdcHsChannelSetup;
import com.renlalio.common.model.plc.hsio.AdcHsTestConfig;
import com.renlalio.common.model.plc.hsio.AdcHsTestDataListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

public class ChannelTestPanel extends JPanel implements ModuleEditor {
  /*-----------------------------
   *  Common message definitions
   *-----------------------------*/
  protected static final String onStatusText = ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "ON_STATUS");
  protected static final String offStatusText = ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "OFF_STATUS");
  protected static final String unknownStatusText = ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "UNKNOWN_STATUS");

  /*---------------------------
   *  Test support members
   *-------------------------*/
  protected AdcHsTestConfig hsTestConfig = null;
  protected AdcAmcTestConfig amcTestConfig = null;
  protected DelayedDataMonitor testCallback = null;
  /**
   * Non-null while a request is pending; start, stop and abort check it before sending anything.
   */
  protected BusyIndicator busyDialog = null;

  protected ModuleTestPanel moduleView = null;
  protected AdcHsChannelSetup hsChannelSetup = null;
  protected AdcAmcAxisSetup amcAxisSetup = null;
  /**
   * Display number of this channel or axis; stays 0 when the module is not of the type the setup
   * belongs to.
   */
  protected int channelId = 0;

  protected final int frequencyLimitLow = 622500;
  protected final int frequencyLimitHigh = 100000000;

  // ---------------------------------------
  public ChannelTestPanel() {}

  public ChannelTestPanel(ModuleTestPanel module, AdcAmcAxisSetup axisSetup) {
    this();
    amcAxisSetup = axisSetup;
    AdcModule mdl = module.getModule();
    if(mdl instanceof AdcAmcModule) {
      channelId = ((AdcAmcModule) mdl).getChannelDisplayNumber(axisSetup.getChannelName());
    }
    moduleView = module;
    // Create the test configuration
    if(moduleView != null && amcTestConfig == null) {
      amcTestConfig = new AdcAmcTestConfig();
      amcTestConfig.setModuleKey(moduleView.getModuleKey());
      amcTestConfig.setAxisId(channelId);
    }
  }

  public ChannelTestPanel(ModuleTestPanel module, AdcHsChannelSetup channelSetup) {
    this();
    hsChannelSetup = channelSetup;
    AdcModule mdl = module.getModule();
    if(mdl instanceof AdcHighSpeedIoModule) {
      channelId = ((AdcHighSpeedIoModule) mdl).getChannelDisplayNumber(channelSetup.getChannelName());
    }
    moduleView = module;
    // Create the test configuration
    if(moduleView != null && hsTestConfig == null) {
      hsTestConfig = new AdcHsTestConfig();
      hsTestConfig.setModuleKey(moduleView.getModuleKey());
      hsTestConfig.setChannelId(channelId);
    }
  }

  // ---------------------------------------
  @Override
  public void loadFrom(int idx) {}

  public void onModuleOnline() {}

  public void onModuleOffline() {}

  protected void init() {}

  @Override
  public int getTabIndex() {
    return -1;
  }

  /**
   * Needs moduleView, so it works only on panels built with a module.
   */
  protected void refreshModuleState() {
    if(moduleView.isAcquiring()) {
      onModuleOnline();
    }
    else {
      onModuleOffline();
    }
  }

  public int getChannelId() {
    return channelId;
  }

  /**
   * Replaces the HS configuration with a new one that holds only the module key and channel id,
   * dropping any earlier settings.
   */
  public void resetHsTestConfig() {
    AdcHsTestConfig cfg = new AdcHsTestConfig();
    cfg.setModuleKey(moduleView.getModuleKey());
    cfg.setChannelId(channelId);
    hsTestConfig = cfg;
  }

  public AdcAmcAxisSetup getAxis() {
    return amcAxisSetup;
  }

  public AdcHsChannelSetup getChannel() {
    return hsChannelSetup;
  }

  @Override
  public List<? extends JTable> getTables() {
    return new ArrayList<>();
  }

  @Override
  public List<Operand> getStatusFields() {
    return new ArrayList<>();
  }

  @Override
  public HashMap collectValues(HashMap param1, int param2) {
    return param1;
  }

  @Override
  public boolean validateInput() {
    return true;
  }

  @Override
  public void unload(int idx) {}

  /**
   * Besides creating the facade, this shows the busy indicator and stores it in busyDialog; one of
   * the result handlers must release it.
   */
  private HsAmcTestFacade createTestFactory() {
    HsAmcTestFacade factory;
    factory = new HsAmcTestFacade();
    this.busyDialog = BusyIndicator.showBusy(SwingUtilities.getWindowAncestor(this), ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "HS_TEST_BUSY_MSG"));
    return factory;
  }

  protected synchronized void startHsTest() {
    // A request is sent only when nothing is pending, and the listener reports back through
    // onStartResult.
    if(busyDialog == null) {
      createTestFactory().startTest(PlcSessionManager.getActiveCommLink(), getHsTestConfig(), new HsStartListener());
    }
  }

  protected synchronized void stopHsTest() {
    if(busyDialog == null) {
      createTestFactory().pauseTest(PlcSessionManager.getActiveCommLink(), hsTestConfig, new HsStopListener());
    }
  }

  public synchronized void abortHsTest() {
    // When a request is pending, no reset is sent; instead the busy indicator is released at once,
    // as if the abort had succeeded.
    if(busyDialog == null) {
      createTestFactory().resetTest(PlcSessionManager.getActiveCommLink(), hsTestConfig, new HsAbortListener());
    }
    else {
      onAbortResult(0);
    }
  }

  protected AdcHsTestConfig getHsTestConfig() {
    return hsTestConfig;
  }

  protected AdcAmcTestConfig getAmcTestConfig() {
    return amcTestConfig;
  }


  private void showTestError(String ressName) {
    // The message is filled with the module's group, base and slot, plus channelId.
    AdcModuleKey mk = hsTestConfig.getModuleKey();
    MessageDialogs.showError(SwingUtilities.getWindowAncestor(this),
            ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", ressName, mk.getGroup(), mk.getBase(), mk.getSlot(), channelId),
            ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "ERROR"));
  }

  private synchronized void onStartResult(int resultCode) {
    // Releasing and clearing busyDialog lets the next request go out; a nonzero code shows the
    // start error dialog.
    BusyIndicator.releaseBusy(busyDialog);
    busyDialog = null;
    if(resultCode != 0) {
      showTestError("TEST_START_ERROR");
    }
  }

  synchronized void onStopResult(int resultCode) {
    BusyIndicator.releaseBusy(busyDialog);
    busyDialog = null;
    if(resultCode != 0) {
      showTestError("TEST_STOP_ERROR");
    }
  }

  synchronized void onAbortResult(int resultCode) {
    BusyIndicator.releaseBusy(busyDialog);
    busyDialog = null;
    if(resultCode != 0) {
      showTestError("TEST_ABORT_ERROR");
    }
  }

  /**
   * Each listener casts the result to Integer, so the facade must deliver an Integer code.
   */
  public class HsStartListener implements AdcHsTestDataListener {
    @Override
    public void handleTestData(Object source, Object result, Object statusCode) {
      onStartResult((Integer) result);
    }
  }

  public class HsStopListener implements AdcHsTestDataListener {
    @Override
    public void handleTestData(Object source, Object result, Object statusCode) {
      onStopResult((Integer) result);
    }
  }

  public class HsAbortListener implements AdcHsTestDataListener {
    @Override
    public void handleTestData(Object source, Object result, Object statusCode) {
      onAbortResult((Integer) result);
    }
  }

  public class AmcStartListener implements AdcAmcTestDataListener {
    @Override
    public void handleTestData(Object source, Object result, Object statusCode) {
      onStartResult((Integer) result);
    }
  }

  public class AmcStopListener implements AdcAmcTestDataListener {
    @Override
    public void handleTestData(Object source, Object result, Object statusCode) {
      onStopResult((Integer) result);
    }
  }

  public class AmcAbortListener implements AdcAmcTestDataListener {
    @Override
    public void handleTestData(Object source, Object result, Object statusCode) {
      onAbortResult((Integer) result);
    }
  }
}
