/*
 * Shows live monitor data for a motion module: one tab per named axis on the left, four rows of
 * position, velocity and encoder readouts, and Start, Stop and Help buttons. Start marks the view
 * running, refreshes enabled states and asks a test facade for a request whose listener feeds
 * onTestData. onTestData fills the readouts and decodes each axis's input and output bits into its
 * tab. Stop, reset, simulator stop and test errors all end in shutdownTest, which stops the
 * request, clears the running flag and releases the block on project transfer actions.
 * updateSimulatorState must follow any change to the running or acquiring state so buttons, fields
 * and tabs match it.
 */
package unnamed;

import com.renlalio.apps.pac.action.GuardedAction;
import com.renlalio.apps.pac.action.TransferProjectToCpuAction;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.ui.ComponentRegistry;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleKey;
import com.renlalio.common.model.plc.amc.AdcAmcAxisSetup;
import com.renlalio.common.model.plc.amc.AdcAmcModule;
import com.renlalio.common.model.plc.amc.AdcAmcTestConfig;
import com.renlalio.common.model.plc.amc.AdcAmcTestData;
import com.renlalio.common.model.plc.amc.AdcAmcTestDataListener;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class AmcMonitorView extends ModuleTestPanel implements ActionListener {
  /**
   * Live monitoring request returned by startTest; null when no run is active, and shutdownTest
   * relies on that null to skip a second stop.
   */
  protected AmcTestRequest amcRun = null;

  private JButton helpButton;
  private JButton startButton;
  private JButton stopButton;
  /**
   * Read-only readouts, one per axis and quantity; onTestData fills them and clearData blanks all
   * of them.
   */
  private NumericField axis1PositionField;
  private NumericField axis2PositionField;
  private NumericField axis3PositionField;
  private NumericField axis4PositionField;
  private NumericField axis1VelocityField;
  private NumericField axis2VelocityField;
  private NumericField axis3VelocityField;
  private NumericField axis4VelocityField;
  private NumericField axis1EncoderField;
  private NumericField axis2EncoderField;
  private NumericField axis3EncoderField;
  private NumericField axis4EncoderField;
  /**
   * Holds one AxisTestPanel per named axis, in getNamedAxes order; onTestData and
   * updateSimulatorState walk these tabs and cast each one to AxisTestPanel.
   */
  private JideTabbedPane axisTabs;

  /**
   * Builds only the layout: no axis tabs are created and the Start and Stop buttons get no
   * listener.
   */
  public AmcMonitorView() {
    buildLayout();
  }

  /**
   * init must run before either updateSimulatorState call, because those read the buttons and tabs
   * that init creates. The minimum size is taken after the tabs are added, so the panel cannot
   * shrink below its full layout.
   */
  public AmcMonitorView(AdcAmcModule amcModule) {
    super(amcModule);
    init();
    super.updateSimulatorState();
    updateSimulatorState();
    setMinimumSize(getPreferredSize());
  }

  @Override
  protected void updateChannelName(final String channelTitle, final int dispIdx) {
    // Display numbers start at 1 while tab indexes start at 0, so display number 3 retitles tab 2;
    // a number of 0 or less is ignored.
    final int axisId = dispIdx - 1;
    if(axisId >= 0) {
      axisTabs.setTitleAt(axisId, channelTitle);
    }
  }

  @Override
  protected void init() {
    buildLayout();

    // Tabs are created only when no channel views exist yet, and tab i holds named axis i, so tab
    // order and channelViews order match.
    if(channelViews == null) {
      channelViews = new Vector<>();
      AdcAmcAxisSetup[] namedAxes = ((AdcAmcModule) module).getNamedAxes();
      for(int i = 0; i < namedAxes.length; i++) {
        AxisTestPanel axisPane = new AxisTestPanel(this, namedAxes[i]);
        axisTabs.addTab(namedAxes[i].getChannelName(), axisPane);
        channelViews.add(axisPane);
      }
    }

    // actionPerformed tells the two buttons apart by comparing the event source.
    startButton.addActionListener(this);
    stopButton.addActionListener(this);
  }

  @Override
  protected void applyAxisSetups(AdcAmcAxisSetup[] axisSetups) {
    // Each channel view is matched to the setups by default axis name. On a match, its tab takes
    // the setup's channel name and its HS test configuration is replaced with a fresh one.
    if(axisSetups != null && channelViews != null && !channelViews.isEmpty()) {
      for(ChannelTestPanel pn : channelViews) {
        for(AdcAmcAxisSetup axis : axisSetups) {
          if(((AxisTestPanel) pn).getAxis().getDefaultAxisName().equals(axis.getDefaultAxisName())) {
            AdcModule mdl = getModule();
            // Stays 0 when the module is not an AdcAmcModule, and updateChannelName() then ignores
            // it.
            Integer idx = 0;
            if(mdl instanceof AdcAmcModule) {
              idx = ((AdcAmcModule) mdl).getChannelDisplayNumber(axis.getChannelName());
            }
            updateChannelName(axis.getChannelName(), idx);
            pn.resetHsTestConfig();
          }
        }
      }
    }
  }

  @Override
  public void applyAction(Action action) {
    // The supplied action replaces both the Help button's text and its handler.
    helpButton.setAction(action);
  }

  @Override
  protected void updateSimulatorState() {
    // The panel, the Stop button and the data are live only when acquiring and running are both
    // true, and Start is enabled only while acquiring but not yet running. For example, acquiring
    // but not running enables Start, disables Stop and blanks all readouts.
    boolean running = isRunning();
    boolean opened = isAcquiring();
    boolean canEdit = opened && running;

    UiUtils.setEnabledRecursive(this, canEdit);

    startButton.setEnabled(opened && !running);
    stopButton.setEnabled(canEdit);
    // Help stays enabled in every state, even after the recursive disable above.
    helpButton.setEnabled(true);

    // The condition is true unless both flags are set, so the readouts are blanked whenever
    // monitoring is not live.
    if((!opened) || (opened && !running)) {
      clearData();
    }

    // Tabs are told the module is online only while running; otherwise each tab is set offline and
    // cleared.
    for(int i = 0; i < axisTabs.getTabCount(); i++) {
      AxisTestPanel pane = (AxisTestPanel) axisTabs.getComponentAt(i);
      if(pane != null) {
        if(running) {
          pane.onModuleOnline();
        }
        else {
          pane.onModuleOffline();
          pane.clearData();
        }
      }
    }
  }

  @Override
  public void startSimulatorCheck() {
    super.startSimulatorCheck();
    updateSimulatorState();
  }

  @Override
  public void stopSimulatorCheck() {
    // The order matters: the running state is dropped first so updateSimulatorState disables Stop
    // and blanks the readouts, and only then is the live request ended.
    super.stopSimulatorCheck();
    super.clearRunningState();
    updateSimulatorState();
    stopTest();
  }

  @Override
  public void reset() {
    // Takes the same path as the Stop button.
    resetAndRefresh();
  }

  /**
   * Blanks all twelve readouts, however many axes the module has.
   */
  private void clearData() {
    String txt = "";
    axis1PositionField.setText(txt);
    axis2PositionField.setText(txt);
    axis3PositionField.setText(txt);
    axis4PositionField.setText(txt);
    axis1VelocityField.setText(txt);
    axis2VelocityField.setText(txt);
    axis3VelocityField.setText(txt);
    axis4VelocityField.setText(txt);
    axis1EncoderField.setText(txt);
    axis2EncoderField.setText(txt);
    axis3EncoderField.setText(txt);
    axis4EncoderField.setText(txt);
  }

  private void resetAndRefresh() {
    // Ends any running request before refreshing, so the controls show the stopped state.
    stopTest();
    updateSimulatorState();
  }

  @Override
  protected void reportTestError(TestError err) {
    String key;

    // Each known error gets its own message key and anything else falls back to the unknown-error
    // key; the module key's group is filled into the message.
    if(err == TestError.ErrorNotHSO) {
      key = "AMC_ERROR_NOT_AN_AMC";
    }
    else if(err == TestError.ErrorMissingHSO) {
      key = "AMC_ERROR_MISSING_AMC";
    }
    else {
      key = "AMC_ERROR_UNKNOWN";
    }

    AdcModuleKey mk = getModuleKey();
    MessageDialogs.showError(SwingUtilities.getWindowAncestor(this),
            ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", key, mk.getGroup()),
            ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "ERROR"));
  }

  @Override
  protected void onTestError(TestError errCode) {
    // Stops the run first, then queues the error dialog with invokeLater so it opens on the Swing
    // event thread once the current work has finished.
    resetAndRefresh();
    SwingUtilities.invokeLater(() -> reportTestError(errCode));
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    Object src = e.getSource();

    if(src == startButton) {
      // setRunning comes before updateSimulatorState, so the refresh already enables Stop and
      // disables Start before the request is created.
      setRunning(true);
      updateSimulatorState();
      startTest();
    }
    else if(src == stopButton) {
      resetAndRefresh();
    }
  }

  private void onTestData(AdcAmcTestData result, Object statusCode) {
    String txt = "";

    // A non-null status code means no data: a TestError stops the run and reports it, and any
    // other status is ignored. A null result with no status is ignored as well.
    if(statusCode == null) {
      if(result != null) {
        // The tab count limits which axes are shown; with two tabs, axes 1 and 2 are filled and
        // axes 3 and 4 are blanked.
        int axisCount = axisTabs.getTabCount();

        // Axis 1 always displayed
        axis1PositionField.setText(String.valueOf(result.getAxis1PositionFeedback()));
        axis1VelocityField.setText(String.valueOf(result.getAxis1VelocityFeedback()));
        axis1EncoderField.setText(String.valueOf(result.getAxis1EncoderFeedback()));

        // Axis 2 if we have 2 or more axes
        if(axisCount >= 2) {
          axis2PositionField.setText(String.valueOf(result.getAxis2PositionFeedback()));
          axis2VelocityField.setText(String.valueOf(result.getAxis2VelocityFeedback()));
          axis2EncoderField.setText(String.valueOf(result.getAxis2EncoderFeedback()));
        }
        else {
          axis2PositionField.setText(txt);
          axis2VelocityField.setText(txt);
          axis2EncoderField.setText(txt);
        }

        // Axis 3 if we have 3 or more axes
        if(axisCount >= 3) {
          axis3PositionField.setText(String.valueOf(result.getAxis3PositionFeedback()));
          axis3VelocityField.setText(String.valueOf(result.getAxis3VelocityFeedback()));
          axis3EncoderField.setText(String.valueOf(result.getAxis3EncoderFeedback()));
        }
        else {
          axis3PositionField.setText(txt);
          axis3VelocityField.setText(txt);
          axis3EncoderField.setText(txt);
        }

        // Axis 4 if we have 4 or more axes
        if(axisCount >= 4) {
          axis4PositionField.setText(String.valueOf(result.getAxis4PositionFeedback()));
          axis4VelocityField.setText(String.valueOf(result.getAxis4VelocityFeedback()));
          axis4EncoderField.setText(String.valueOf(result.getAxis4EncoderFeedback()));
        }
        else {
          axis4PositionField.setText(txt);
          axis4VelocityField.setText(txt);
          axis4EncoderField.setText(txt);
        }

        // Now process the axis status
        AxisTestPanel pn;

        for(int i = 0; i < axisTabs.getTabCount(); i++) {
          pn = (AxisTestPanel) axisTabs.getComponentAt(i);

          if(pn != null) {
            // A channel id outside 1 to 4 leaves both values at 0, so every indicator on that tab
            // is turned off.
            int axisInput = 0;
            int axisOutput = 0;

            switch(pn.getChannelId()) {
              case 1:
                // Axis 1 status
                axisInput = result.getAxis1InputStatus();
                axisOutput = result.getAxis1OutputStatus();
                break;

              case 2:
                // Axis 2 status
                axisInput = result.getAxis2InputStatus();
                axisOutput = result.getAxis2OutputStatus();
                break;

              case 3:
                // Axis 3 status
                axisInput = result.getAxis3InputStatus();
                axisOutput = result.getAxis3OutputStatus();
                break;

              case 4:
                // Axis 4 status
                axisInput = result.getAxis4InputStatus();
                axisOutput = result.getAxis4OutputStatus();
                break;
            }

            // Decode the status values
            pn.setInputValue(InputBit.I1, (axisInput & 0x01) == 0x01);
            pn.setInputValue(InputBit.I2, (axisInput & 0x02) == 0x02);
            pn.setInputValue(InputBit.I3, (axisInput & 0x04) == 0x04);
            pn.setInputValue(InputBit.I4, (axisInput & 0x08) == 0x08);
            pn.setInputValue(InputBit.I5, (axisInput & 0x10) == 0x10);
            pn.setInputValue(InputBit.I6, (axisInput & 0x20) == 0x20);

            // Only the low three output bits are shown, as O1 to O3 in the same order.
            pn.setOutputValue(OutputBit.O1, (axisOutput & 0x01) == 0x01);
            pn.setOutputValue(OutputBit.O2, (axisOutput & 0x02) == 0x02);
            pn.setOutputValue(OutputBit.O3, (axisOutput & 0x04) == 0x04);
          }
        }
      }
    }
    else if(statusCode instanceof TestError) {
      onTestError((TestError) statusCode);
    }
  }

  protected AdcAmcTestConfig getTestConfig() {
    // Monitoring uses the AMC configuration of the first axis tab; with no channel views the
    // result is null.
    AdcAmcTestConfig cfg = null;
    if(channelViews.size() >= 1) {
      cfg = ((AxisTestPanel) channelViews.get(0)).getAmcTestConfig();
    }
    return cfg;
  }

  @Override
  protected synchronized void sendSelection(Vector<Integer> channels) {
    // Channel selections reach the live request only while no test dialog is open and a run
    // exists; otherwise they are dropped.
    if(testDialog == null) {
      if(amcRun != null) {
        amcRun.updateCommand(channels);
      }
    }
  }

  @Override
  protected synchronized void startTest() {
    // A new listener is passed on every start. The facade's result must be an AmcTestRequest, or
    // the cast fails.
    amcRun = (AmcTestRequest) new HsAmcTestFacade().getTestResult(PlcSessionManager.getActiveCommLink(), getTestConfig(), new AmcMonitorView.AmcTestListener());
    setRunning(true);
  }

  @Override
  protected synchronized void stopTest()
  {
    shutdownTest(false);
  }


  @Override
  protected synchronized void shutdownTest(boolean force)
  {
    // Does nothing when there is no live request, so repeated stops have no effect.
    if(amcRun != null)
    {
      setRunning(false);
      amcRun.stop();
      amcRun = null;
      // After the request stops, every registered project-transfer action gets setBlockFlag(false,
      // 2).
      List<GuardedAction> lst = (List<GuardedAction>) ComponentRegistry.listItems(TransferProjectToCpuAction.class);
      for(GuardedAction act : lst) {
        act.setBlockFlag(false, 2);
      }
    }
  }

  private void buildLayout() {
    // Outer grid: the tabs sit in column 0 and span rows 0 to 2, the readouts sit at column 1 row
    // 1, and the buttons at column 1 row 2.
    setLayout(new GridBagLayout());

    /* ------------------------------
     *  Axis tabs
     *  Start at (0,0) Size (1X3)
     * ------------------------------ */
    axisTabs = new JideTabbedPane();
    axisTabs.setBackground(new Color(236, 233, 216));
    axisTabs.setBorder(BorderFactory.createEtchedBorder());
    axisTabs.setOpaque(true);
    add(axisTabs, new GridBagConstraints(0, 0, 1, 3, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

    /* ------------------------------
     *  Monitor data panel
     *  Start at (1,1) Size (1X1)
     * ------------------------------ */
    JPanel monitorPanel = new JPanel(new GridBagLayout());

    // -- Heading rows
    monitorPanel.add(new JLabel("Position"), new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    // Rows 0 and 1 hold the column headings and their units, so the axis rows start at row 2.
    monitorPanel.add(new JLabel("(pulses)"), new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

    monitorPanel.add(new JLabel("Velocity"), new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    monitorPanel.add(new JLabel("(pulses/sec)"), new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

    monitorPanel.add(new JLabel("Enc Position"), new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    monitorPanel.add(new JLabel("(pulses)"), new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

    // -- Row 2 (Axis 1)
    int rowId = 2;

    monitorPanel.add(new JLabel("Axis 1"), new GridBagConstraints(0, rowId, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 15, 5), 0, 0));

    axis1PositionField = new NumericField();
    axis1PositionField.setFocusable(false);
    // The field is read-only, unfocusable and uses the panel background, so the value reads as
    // display text.
    axis1PositionField.setBackground(getBackground());
    axis1PositionField.setEditable(false);
    monitorPanel.add(axis1PositionField, new GridBagConstraints(1, rowId, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 15, 5), 0, 0));

    axis1VelocityField = new NumericField();
    axis1VelocityField.setBackground(getBackground());
    axis1VelocityField.setEditable(false);
    axis1VelocityField.setFocusable(false);
    monitorPanel.add(axis1VelocityField, new GridBagConstraints(2, rowId, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 15, 5), 0, 0));

    axis1EncoderField = new NumericField();
    axis1EncoderField.setBackground(getBackground());
    axis1EncoderField.setEditable(false);
    axis1EncoderField.setFocusable(false);
    // The post-increment on the encoder field moves rowId to the next axis row only after all
    // three fields of this row are placed.
    monitorPanel.add(axis1EncoderField, new GridBagConstraints(3, rowId++, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 15, 5), 0, 0));

    // -- Row 3 (Axis 2)
    monitorPanel.add(new JLabel("Axis 2"), new GridBagConstraints(0, rowId, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 15, 5), 0, 0));

    axis2PositionField = new NumericField();
    axis2PositionField.setFocusable(false);
    axis2PositionField.setBackground(getBackground());
    axis2PositionField.setEditable(false);
    monitorPanel.add(axis2PositionField, new GridBagConstraints(1, rowId, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 15, 5), 0, 0));

    axis2VelocityField = new NumericField();
    axis2VelocityField.setBackground(getBackground());
    axis2VelocityField.setEditable(false);
    axis2VelocityField.setFocusable(false);
    monitorPanel.add(axis2VelocityField, new GridBagConstraints(2, rowId, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 15, 5), 0, 0));

    axis2EncoderField = new NumericField();
    axis2EncoderField.setBackground(getBackground());
    axis2EncoderField.setEditable(false);
    axis2EncoderField.setFocusable(false);
    monitorPanel.add(axis2EncoderField, new GridBagConstraints(3, rowId++, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 15, 5), 0, 0));

    // -- Row 4 (Axis 3)
    monitorPanel.add(new JLabel("Axis 3"), new GridBagConstraints(0, rowId, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 15, 5), 0, 0));

    axis3PositionField = new NumericField();
    axis3PositionField.setFocusable(false);
    axis3PositionField.setBackground(getBackground());
    axis3PositionField.setEditable(false);
    monitorPanel.add(axis3PositionField, new GridBagConstraints(1, rowId, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 15, 5), 0, 0));

    axis3VelocityField = new NumericField();
    axis3VelocityField.setBackground(getBackground());
    axis3VelocityField.setEditable(false);
    axis3VelocityField.setFocusable(false);
    monitorPanel.add(axis3VelocityField, new GridBagConstraints(2, rowId, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 15, 5), 0, 0));

    axis3EncoderField = new NumericField();
    axis3EncoderField.setBackground(getBackground());
    axis3EncoderField.setEditable(false);
    axis3EncoderField.setFocusable(false);
    monitorPanel.add(axis3EncoderField, new GridBagConstraints(3, rowId++, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 15, 5), 0, 0));

    // -- Row 5 (Axis 4)
    monitorPanel.add(new JLabel("Axis 4"), new GridBagConstraints(0, rowId, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 15, 5), 0, 0));

    axis4PositionField = new NumericField();
    axis4PositionField.setFocusable(false);
    axis4PositionField.setBackground(getBackground());
    axis4PositionField.setEditable(false);
    monitorPanel.add(axis4PositionField, new GridBagConstraints(1, rowId, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 15, 5), 0, 0));

    axis4VelocityField = new NumericField();
    axis4VelocityField.setBackground(getBackground());
    axis4VelocityField.setEditable(false);
    axis4VelocityField.setFocusable(false);
    monitorPanel.add(axis4VelocityField, new GridBagConstraints(2, rowId, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 15, 5), 0, 0));

    axis4EncoderField = new NumericField();
    axis4EncoderField.setBackground(getBackground());
    axis4EncoderField.setEditable(false);
    axis4EncoderField.setFocusable(false);
    monitorPanel.add(axis4EncoderField, new GridBagConstraints(3, rowId++, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 15, 5), 0, 0));

    add(monitorPanel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

    /* ------------------------
     *  Button panel
     * ------------------------ */
    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));

    startButton = new JButton("Start Monitoring");
    buttonPanel.add(startButton);
    buttonPanel.add(Box.createHorizontalStrut(10));

    stopButton = new JButton("Stop Monitoring");
    buttonPanel.add(stopButton);
    buttonPanel.add(Box.createHorizontalStrut(20));

    helpButton = new JButton("Help");
    buttonPanel.add(helpButton);

    // The weight of 1.0 on this row takes the spare height, and the south anchor keeps the buttons
    // at the bottom.
    add(buttonPanel, new GridBagConstraints(1, 2, 1, 1, 0.0, 1.0, GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(0, 0, 15, 5), 0, 0));
  }

  public class AmcTestListener implements AdcAmcTestDataListener {
    @Override
    public void handleTestData(Object source, Object result, Object statusCode) {
      // Data that arrives after acquisition has stopped is dropped, including any error status.
      if(isAcquiring()) {
        onTestData((AdcAmcTestData) result, statusCode);
      }
    }
  }

  /**
   * Names of the six input bits and three output bits that onTestData decodes.
   */
  protected enum InputBit {
    I1,
    I2,
    I3,
    I4,
    I5,
    I6
  }

  protected enum OutputBit {
    O1,
    O2,
    O3
  }
}
