/*
 * Builds the form for testing one high speed output channel: a read-only channel id, target
 * output, acceleration and deceleration fields, output-format and direction radio groups, and
 * Start, Stop and Abort buttons. The buttons route through actionPerformed to the inherited
 * startHsTest, stopHsTest and abortHsTest. getHsTestConfig turns the current form values into an
 * AdcHsTestConfig, and the module online and offline callbacks enable or disable the whole form.
 */
package unnamed;

import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.plc.hsio.AdcHsChannelSetup;
import com.renlalio.common.model.plc.hsio.AdcHsTestConfig;

import java.awt.Color;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Test panel for a high speed output channel.
 *
 */
public class HsOutputChannelPanel extends ChannelTestPanel implements ActionListener {
    private JButton abortButton;
    private javax.swing.ButtonGroup directionGroup;
    private javax.swing.ButtonGroup outputTypeGroup;
    private JButton startButton;
    private JButton stopButton;
    private  NumericField accelRateField;
    private NumericField decelRateField;
    private  NumericField channelOutputField;
    private  JLabel channelLabel;
    private JLabel accelLabel;
    private  JLabel accelRampUnitLabel;
    private  JLabel decelLabel;
    private  JLabel decelRampUnitLabel;
    private  JLabel channelOutTestLabel;
    private  JLabel velocityUnitLabel;
    private  JRadioButton negativeDirRadio;
    private JRadioButton positiveDirRadio;
    private JRadioButton quadRadio;
    private JRadioButton pdRadio;
    private JRadioButton hsoCwRadio;
    private  javax.swing.JTextField channelIdField;

    /**
     * Builds the layout only: without init the radio buttons stay ungrouped, the buttons have no
     * listeners and the id field keeps its placeholder text.
     */
    public HsOutputChannelPanel() {
        buildUi();
    }

    public HsOutputChannelPanel(ModuleTestPanel owner, AdcHsChannelSetup channel) {
        // init reads getChannelId, so it runs after the superclass constructor; refreshModuleState
        // follows once the controls exist.
        super(owner, channel);
        init();
        refreshModuleState();
    }

    @Override
    protected void init() {
        buildUi();

        channelIdField.setText(Integer.toString(getChannelId()));

        // Grouping makes the three formats and the two directions mutually exclusive; pd and
        // positive are the defaults.
        outputTypeGroup.add(pdRadio);
        outputTypeGroup.add(hsoCwRadio);
        outputTypeGroup.add(quadRadio);
        pdRadio.setSelected(true);

        directionGroup.add(positiveDirRadio);
        directionGroup.add(negativeDirRadio);
        positiveDirRadio.setSelected(true);

        UiUtils.keepForegroundOnDisable(positiveDirRadio);
        UiUtils.keepForegroundOnDisable(negativeDirRadio);

        // This panel handles all three buttons itself, telling them apart by event source in
        // actionPerformed.
        startButton.addActionListener(this);
        stopButton.addActionListener(this);
        abortButton.addActionListener(this);
    }

    private void setControlsEnabled(boolean isOnline) {
        // The buttons are set explicitly, then every child of the panel through
        // setEnabledRecursive.
        startButton.setEnabled(isOnline);
        stopButton.setEnabled(isOnline);
        abortButton.setEnabled(isOnline);
        UiUtils.setEnabledRecursive(this, isOnline);
    }

    @Override
    public void onModuleOnline() {
        setControlsEnabled(true);
    }

    @Override
    public void onModuleOffline() {
        setControlsEnabled(false);
    }

    @Override
    protected AdcHsTestConfig getHsTestConfig() {
        // Starts from the superclass config and fills in the form values. pd maps to format 0,
        // quad to 2 and the remaining CW choice to 1; negative direction is 0, positive 1. For
        // example quad with negative direction gives format 2, direction 0.
        AdcHsTestConfig hstest = super.getHsTestConfig();

        try {
            hstest.setChannelOutput(Integer.valueOf(channelOutputField.getText()));
            hstest.setAccelRate(Integer.valueOf(accelRateField.getText()));
            hstest.setDecelRate(Integer.valueOf(decelRateField.getText()));
            int method = (pdRadio.isSelected()) ? 0 : (quadRadio.isSelected()) ? 2 : 1;
            hstest.setOutputFormat(method);
            hstest.setDirection((negativeDirRadio.isSelected()) ? 0 : 1);
        }
        catch (Exception e) {
            // Any exception, such as a blank or non-numeric field making Integer.valueOf throw,
            // sets all five values to 0, including format and direction and any values already
            // parsed.
            hstest.setChannelOutput(0);
            hstest.setAccelRate(0);
            hstest.setDecelRate(0);
            hstest.setOutputFormat(0);
            hstest.setDirection(0);
        }

        return hstest;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // Events from any other source are ignored.
        Object source = evt.getSource();

        if (source == startButton) {
            startHsTest();
        }
        else if (source == stopButton) {
            stopHsTest();
        }
        else if (source == abortButton) {
            abortHsTest();
        }
    }

    private void buildUi() {
        // The groups are created here but filled in init.
        outputTypeGroup = new javax.swing.ButtonGroup();
        directionGroup = new javax.swing.ButtonGroup();

        setBorder(new javax.swing.border.EmptyBorder(10,10,10,10));
        // The panel starts disabled; onModuleOnline enables it.
        setEnabled(false);
        setFocusable(false);
        setVerifyInputWhenFocusTarget(false);
        setLayout(new java.awt.GridBagLayout());

        // GridBag rows: 0 channel id, 1 output with velocity unit, 2 acceleration, 3 deceleration,
        // 4 the two choice groups spanning three columns, 5 the buttons.
        channelLabel =new JLabel("Channel");
        add(channelLabel, new java.awt.GridBagConstraints(
            0,0,1,1,0.0,0.0,java.awt.GridBagConstraints.EAST,
            java.awt.GridBagConstraints.NONE,
            new java.awt.Insets(0, 0, 5, 5), 0, 0));

        // Read-only and not focusable; init replaces the placeholder with the channel id.
        channelIdField = new javax.swing.JTextField("<ID>");
        channelIdField.setColumns(8);
        channelIdField.setBackground(new Color(236, 233, 216));
        channelIdField.setEditable(false);
        channelIdField.setFocusable(false);
        channelIdField.setRequestFocusEnabled(false);
        channelIdField.setVerifyInputWhenFocusTarget(false);
        add(channelIdField, new java.awt.GridBagConstraints(
            1,0,1,1,0.0,0.0,java.awt.GridBagConstraints.CENTER,
            java.awt.GridBagConstraints.NONE,
            new java.awt.Insets(0, 5, 5, 5), 0, 0));

        channelOutTestLabel = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "CH_OUT_TEST"));
        add(channelOutTestLabel, new java.awt.GridBagConstraints(
            0,1,1,1,0.0,0.0,java.awt.GridBagConstraints.EAST,
            java.awt.GridBagConstraints.NONE,
            new java.awt.Insets(0, 0, 5, 5), 0, 0));

        // The output field and both rate fields pass 0 and an upper value to NumericField: 622500
        // here, 100000000 for the two rates.
        channelOutputField = new NumericField(false, Integer.valueOf(0), new Integer(622500));
        channelOutputField.setColumns(7);
        add(channelOutputField, new java.awt.GridBagConstraints(
            1,1,1,1,0.0,0.0,java.awt.GridBagConstraints.CENTER,
            java.awt.GridBagConstraints.NONE,
            new java.awt.Insets(0, 5, 5, 5), 0, 0));

        velocityUnitLabel = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "TEST_VEL_UNIT"));
        add(velocityUnitLabel, new java.awt.GridBagConstraints(
            2,1,1,1,0.0,0.0,java.awt.GridBagConstraints.WEST,java.awt.GridBagConstraints.NONE,
            new java.awt.Insets(0, 5, 5, 5), 0, 0));

        accelLabel = new JLabel( ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "CH_ACCEL"));
        add(accelLabel, new java.awt.GridBagConstraints(
            0,2,1,1,0.0,0.0,java.awt.GridBagConstraints.EAST,
            java.awt.GridBagConstraints.NONE,
            new java.awt.Insets(0, 0, 5, 5), 0, 0));

        accelRateField = new NumericField(false, Integer.valueOf(0), new Integer(100000000));
        accelRateField.setColumns(9);
        add(accelRateField, new java.awt.GridBagConstraints(
            1,2,1,1,0.0,0.0,java.awt.GridBagConstraints.CENTER,
            java.awt.GridBagConstraints.NONE,
            new java.awt.Insets(0, 5, 5, 5), 0, 0));

        accelRampUnitLabel = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "TEST_RAMP_UNIT"));
        add(accelRampUnitLabel, new java.awt.GridBagConstraints(
            2,2,1,1,0.0,0.0,java.awt.GridBagConstraints.NORTH,
            java.awt.GridBagConstraints.HORIZONTAL,
            new java.awt.Insets(0, 5, 5, 5), 0, 0));

        decelLabel = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "CH_DECEL"));
        add(decelLabel, new java.awt.GridBagConstraints(
            0,3,1,1,0.0,0.0,java.awt.GridBagConstraints.EAST,
            java.awt.GridBagConstraints.NONE,
            new java.awt.Insets(0, 0, 5, 5), 0, 0));

        decelRateField = new NumericField(false, Integer.valueOf(0), new Integer(100000000));
        decelRateField.setColumns(9);
        add(decelRateField, new java.awt.GridBagConstraints(
            1,3,1,1,0.0,0.0,java.awt.GridBagConstraints.CENTER,
            java.awt.GridBagConstraints.NONE,
            new java.awt.Insets(0, 5, 5, 5), 0, 0));

        decelRampUnitLabel = new JLabel( ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "TEST_RAMP_UNIT"));
        add(decelRampUnitLabel, new java.awt.GridBagConstraints(
            2,3,1,1,0.0,0.0,java.awt.GridBagConstraints.NORTH,
            java.awt.GridBagConstraints.HORIZONTAL,
            new java.awt.Insets(0, 5, 5, 5), 0, 0));

        // Two columns put output type and direction side by side; weight 1.0 in both directions
        // gives this row all extra space.
        JPanel choicePanel = new JPanel(new GridLayout(0, 2, 0, 0));
        add(choicePanel, new java.awt.GridBagConstraints(
          0,4,3,1,1.0,1.0,java.awt.GridBagConstraints.CENTER,
          java.awt.GridBagConstraints.BOTH,
          new java.awt.Insets(5, 0, 5, 5), 0, 0));

        JPanel outputTypePanel = new JPanel();
        choicePanel.add(outputTypePanel);

        pdRadio = new JRadioButton(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "PD_RADIO_BTN"));
        hsoCwRadio = new JRadioButton(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "HSO_CW_RADIO_BTN"));
        quadRadio = new JRadioButton(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "QUAD_RADIO_BTN"));

        outputTypePanel.setBorder(BorderFactory.createTitledBorder("Output Type"));
        outputTypePanel.setLayout(new BoxLayout(outputTypePanel, BoxLayout.Y_AXIS));
        // Listed top down as quad, CW, pd, while init selects pd by default.
        outputTypePanel.add(quadRadio);
        outputTypePanel.add(hsoCwRadio);
        outputTypePanel.add(pdRadio);

        JPanel directionPanel = new JPanel();
        choicePanel.add(directionPanel);

        positiveDirRadio = new JRadioButton(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "POSITIVE_DIR"));
        negativeDirRadio = new JRadioButton(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "NEGATIVE_DIR"));

        directionPanel.setBorder(BorderFactory.createTitledBorder("Output Direction"));
        directionPanel.setLayout(new BoxLayout(directionPanel, BoxLayout.Y_AXIS));
        directionPanel.add(positiveDirRadio);
        directionPanel.add(negativeDirRadio);

        JPanel buttonPanel = new JPanel(new GridBagLayout());
        add(buttonPanel, new java.awt.GridBagConstraints(
            0,5,3,1,0.0,0.0,java.awt.GridBagConstraints.CENTER,java.awt.GridBagConstraints.NONE,
            new java.awt.Insets(0, 0, 0, 5), 0, 0));

        startButton = new JButton("Start");
        buttonPanel.add(startButton, new java.awt.GridBagConstraints(
                0,0,1,1,0.0,0.0,java.awt.GridBagConstraints.CENTER,java.awt.GridBagConstraints.NONE,
                new java.awt.Insets(0, 0, 0, 5), 0, 0));

        stopButton = new JButton("Stop");
        buttonPanel.add(stopButton, new java.awt.GridBagConstraints(
                1,0,1,1,0.0,0.0,java.awt.GridBagConstraints.CENTER,java.awt.GridBagConstraints.NONE,
                new java.awt.Insets(0, 0, 0, 5), 0, 0));

        abortButton = new JButton("Abort");
        // Internal padding of 60 by 20 makes Abort larger than Start and Stop.
        buttonPanel.add(abortButton, new java.awt.GridBagConstraints(
                2,0,1,1,0.0,0.0,java.awt.GridBagConstraints.CENTER,java.awt.GridBagConstraints.NONE,
                new java.awt.Insets(0, 0, 0, 0), 60, 20));
    }


}
