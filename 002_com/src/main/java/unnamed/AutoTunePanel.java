/*
 * Shows a Swing panel that charts a PID instruction's setpoint, process variable, output and bias
 * tags, shows their live values beside editable fields, writes selected edits back, and starts or
 * stops an auto-tune run on the active comm link. The constructor gathers operands and chart
 * series, builds the widgets, then refreshAll rebinds the operands for the loop picked by the
 * major/minor radio buttons. An editable field per tag (tagFields or minorTagFields, chosen by
 * activeTagMap) feeds Apply, while fieldTags binds the read-only fields that monitor updates fill.
 * Monitor and auto-tune callbacks reach the widgets only through invokeLater tasks.
 */
package unnamed;

import com.renlalio.apps.pac.plc.histogram.TagSeries;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_PID;
import com.renlalio.common.model.monitor.TagCallback;
import com.renlalio.common.model.monitor.TagVectorCallback;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcTagList;
import com.jidesoft.swing.JideScrollPane;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Implements four callback roles at once: TagCallback and TagVectorCallback receive monitor data
 * and write results, PropertyChangeListener hears edits from the editable number fields, and
 * AutoTuneListener receives auto-tune status. Every callback that touches widgets either already
 * runs on the event thread or reposts its work with SwingUtilities.invokeLater.
 */
public class AutoTunePanel extends JPanel implements TagCallback, TagVectorCallback, PropertyChangeListener,
    AutoTuneListener {
    /**
     * Series drawn in the first chart: setpoint, process variable and an output reference. This
     * same list object is passed to TrendChartPanel in initChartPanel, and refreshSettings clears
     * and refills it in place before calling updateLists.
     */
    private LinkedList<TagSeries> inputHistograms;
    /**
     * Series drawn in the second chart: loop output and, when configured, bias. Like
     * inputHistograms, it is shared with the chart panel and refilled in place.
     */
    private LinkedList<TagSeries> outputHistograms;
    /**
     * Current PID instruction; refreshSettings and updateCascadeVisibility can replace it, so code
     * must read this field each time rather than keep its own copy.
     */
    private AdcInst_PID pid;
    private TrendChartPanel chartPanel;
    /**
     * Output operand plotted in the first chart. In minor-loop view refreshSettings points it at
     * the major loop's output, which is the same tag the Cascade SP field displays.
     */
    private AdcDataOperand outputRef;
    /**
     * Operands for the loop currently shown. loadTags sets a first version, and refreshSettings
     * swaps each one for the major or minor setup's operand. A null operand means that role is
     * unbound: no field, no series and no monitored tag for it.
     */
    private AdcDataOperand setpointOperand;
    private AdcDataOperand pvOperand;
    private AdcDataOperand biasOperand;
    private AdcDataOperand outputOperand;
    private AdcDataOperand proportionalGainOperand;
    private AdcDataOperand integralGainOperand;
    private AdcDataOperand derivativeGainOperand;
    /**
     * Tags whose incoming samples go to chart 1; TagUpdateTask tests each monitored tag with
     * findTag. loadTags fills this list and refreshSettings does not add to it.
     */
    private AdcTagList inputTags;
    /**
     * Tags whose incoming samples go to chart 2. loadTags fills it and the chart rebuild in
     * refreshSettings adds the current output and bias tags.
     */
    private AdcTagList outputTags;
    /**
     * True after a start command is accepted or a Running status arrives; false after any other
     * handled status or a successful stop. stopAutoTune sends nothing while this is false.
     */
    private boolean autoTuneRunning = false;
    /**
     * Guards subscribeTags so monitoring is not started twice; only a successful start sets it and
     * unsubscribeTags clears it.
     */
    private boolean subscribed = false;
    /**
     * Maps each read-only current-value field to the tag whose live value it shows. TagUpdateTask
     * scans it for every incoming tag and compares tags by identity, so a field shows updates only
     * while it maps to the exact tag object the monitor delivers.
     */
    private HashMap<NumberTextField, AdcAbstractTag> fieldTags =
            new HashMap<NumberTextField, AdcAbstractTag>();
    /**
     * Major-loop map from tag to its editable field; onApplyAction writes values from whichever of
     * this map or minorTagFields activeTagMap returns.
     */
    private HashMap<AdcAbstractTag, NumberTextField> tagFields =
            new HashMap<AdcAbstractTag, NumberTextField>();
    /**
     * Minor-loop counterpart of tagFields, used while the Minor Loop radio is selected.
     */
    private HashMap<AdcAbstractTag, NumberTextField> minorTagFields =
            new HashMap<AdcAbstractTag, NumberTextField>();
    /**
     * Enables or disables the start and stop buttons when the session state changes while a comm link is selected.
     */
    PropertyChangeListener stateListener = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // Only events named "State" whose new value is an Integer are handled. With no active
            // comm link the buttons keep their state. A value of 0 enables Start and disables
            // Stop; any other value disables both buttons and also clears and hides the result
            // label and panel.
            if (!evt.getPropertyName().equals("State") || !(evt.getNewValue() instanceof Integer)) {
                return;
            }
            if (PlcSessionManager.getActiveCommLink() != null) {
                if (0 == (Integer)evt.getNewValue()) {
                    startButton.setEnabled(true);
                    stopButton.setEnabled(false);
                } else {
                    startButton.setEnabled(false);
                    stopButton.setEnabled(false);
                    resultLabel.setText("");
                    resultLabel.setVisible(false);
                    resultPanel.setVisible(false);
                }
            }
        }
    };
    private JButton applyButton;
    private JLabel autoLabel;
    /**
     * Holds closedLoopRadio and openLoopRadio; initRadioGroups assigns them the values 0 and 1.
     */
    private ValueButtonGroup limitTypeGroup;
    private JPanel resultPanel;
    private JLabel resultLabel;
    private JLabel autoTuneLabel;
    private CheckBoxEditor biasBox;
    private NumberTextField biasCurrField;
    private NumberTextField biasField;
    private JCheckBox setpointCheck;
    private JLabel biasLabel;
    private JButton helpButton;
    /**
     * Read-only field labelled Cascade SP. On a full refresh in minor-loop view it is bound in
     * fieldTags to the major loop's output tag, so monitor updates of that tag appear here.
     */
    private NumberTextField cascadeSpField;
    private JLabel cascadeSpLabel;
    private JPanel majorChartPanel;
    private JPanel minorChartPanel;
    private JRadioButton closedLoopRadio;
    private CheckBoxEditor derivativeBox;
    private NumberTextField derivativeCurrField;
    private NumberTextField derivativeTimeField;
    private JLabel derivativeLabel;
    private CheckBoxEditor integralBox;
    private NumberTextField integralCurrField;
    private NumberTextField integralTimeField;
    private JLabel integralLabel;
    /**
     * Initial PV bump percentage; initComponents sets its default to 5 and its range to 1..10, and
     * buildTuneRequest parses its value as an integer.
     */
    private NumericField initialBumpField;
    private JButton minorPropertiesButton;
    private JButton clearChartsButton;
    private JPanel contentPanel;
    private JPanel biasTitlePanel;
    private JPanel mainPanel;
    private JPanel tuneTypePanel;
    private JPanel chartButtonsPanel;
    private JideScrollPane scrollPane;
    /**
     * Holds the Major and Minor Loop radios; initRadioGroups assigns them 0 and 1, the same
     * numbers getLoopTypeIndex sends in a tune request.
     */
    private ValueButtonGroup loopGroup;
    private JRadioButton majorLoopRadio;
    private JLabel cascadeLabel;
    private JCheckBox cascadeCheck;
    private JLabel pvLabel;
    private JLabel autoModeLabel;
    private JCheckBox outCheck;
    private CheckBoxEditor spBox;
    private NumberTextField spCurrField;
    private NumberTextField spField;
    private JCheckBox lowerCheck;
    private JLabel spTitleLabel;
    private JLabel pvTitleLabel;
    private JLabel outTitleLabel;
    private JLabel biasTitleLabel;
    private JLabel spLabel;
    private JButton startButton;
    private NumericField stepMaxField;
    private JLabel stepMaxLabel;
    private NumericField stepMinField;
    private JLabel stepMinLabel;
    private JButton stopButton;
    private JPanel autoTunePanel;
    private JLabel cascadeTitleLabel;
    private JPanel cascadePanel;
    private JRadioButton minorLoopRadio;
    private ButtonGroup tuneTypeGroup;
    private JPanel pidSettingsPanel;
    private JRadioButton openLoopRadio;
    private JLabel pvDeadbandLabel;
    private JLabel initialBumpLabel;
    private CheckBoxEditor outputBox;
    private JCheckBox bottomCheck;
    private JCheckBox setpointMinorCheck;
    private NumberTextField outputCurrField;
    private NumberTextField outputField;
    private JLabel outputLabel;
    private CheckBoxEditor proportionalBox;
    private NumberTextField proportionalCurrField;
    private NumberTextField proportionalField;
    private JLabel proportionalLabel;
    private JRadioButton piRadio;
    private JRadioButton pidRadio;
    private CheckBoxEditor pvBox;
    private NumberTextField pvCurrField;
    /**
     * PV deadband entry, default "0"; buildTuneRequest parses its value as an integer.
     */
    private NumericField deadbandField;
    private NumberTextField pvField;
    private JCheckBox pvCheck;
    private JCheckBox pvCheckBox;
    private JButton propertiesButton;
    private JPanel outTitlePanel;
    private JPanel spTitlePanel;
    private JPanel pvTitlePanel;
    private JLabel percentLabel;
    private JLabel mustBeManualLabel;
    private JLabel closedLoopLabel;

    /**
     * Creates the auto tune panel for a PID instruction.
     * @param pid the PID instruction
     */
    public AutoTunePanel(AdcInst_PID pid) {
        // The steps run in a fixed order. loadTags creates the series lists that initChartPanel
        // passes to the chart. initComponents takes its two chart panels from chartPanel.
        // initRadioGroups and initEditors need the widgets that initComponents creates. refreshAll
        // then rebinds every operand for the selected loop. The constructor does not start
        // monitoring; subscribeTags does that later.
        this.pid = pid;
        loadTags();
        initChartPanel();
        initComponents();
        initRadioGroups();
        initEditors();
        updateCascadeVisibility(pid);
        refreshAll();

        // Registered last because the listener touches startButton, stopButton and the result
        // widgets, which must exist first. unregisterListeners removes it.
        PlcSessionManager.addStateListener(stateListener);
    }

    public JComponent asComponent() {
        return this;
    }

    /**
     * Swing's setAction replaces the button's text and other properties with those of the given
     * action, so the "Help" text set in initComponents can change.
     */
    void setHelpAction(Action action) {
        helpButton.setAction(action);
    }

    /**
     * Removes the session state listener.
     */
    protected void unregisterListeners() {
        // Removes only the session state listener; tag monitoring is stopped separately through
        // unsubscribeTags.
        PlcSessionManager.removeStateListener(stateListener);
    }

    /**
     * Returns the instruction currently shown, which may differ from the one passed to the
     * constructor after a refresh with a new instruction.
     */
    protected AdcInst_PID getPid() {
        return this.pid;
    }

    private void initChartPanel() {
        // The chart keeps both lists, so later in-place changes to them plus updateLists keep the
        // chart in step.
        chartPanel = new TrendChartPanel(inputHistograms, outputHistograms);
    }

    private void initRadioGroups() {
        // Pairs each radio button with an integer, by position: Major Loop gets 0 and Minor Loop
        // gets 1. Closed Loop gets 0 and Open Loop gets 1 in the second group.
        List<JRadioButton> loopButtons = Arrays.asList(majorLoopRadio, minorLoopRadio);
        List<Integer> loopValues = Arrays.asList(0, 1);
        loopGroup.onValuesChanged(loopButtons, loopValues);

        List<JRadioButton> limitButtons = Arrays.asList(closedLoopRadio, openLoopRadio);
        List<Integer> limitValues = Arrays.asList(0, 1);
        limitTypeGroup.onValuesChanged(limitButtons, limitValues);
    }

    /**
     * Builds the first set of operands, chart series and per-chart tag lists. The major setup is
     * read first, then, when a minor setpoint exists, the minor setup, which overwrites the same
     * operand fields. When both loops exist the operands therefore point at the minor loop until
     * refreshAll rebinds them for the selected loop, and chart 1 holds five series: major SP, PV
     * and output, then minor SP and PV.
     */
    private void loadTags() {
        inputTags = new AdcTagList();
        outputTags = new AdcTagList();
        inputHistograms = new LinkedList<TagSeries>();
        outputHistograms = new LinkedList<TagSeries>();

        // Without a major setup nothing is added here, so both charts and both tag lists start
        // empty unless the minor block below runs.
        if (pid.getSetup() != null) {
            setpointOperand = pid.getSetup().getSetpoint();
            outputOperand = pid.getSetup().getOutput();
            pvOperand = pid.getSetup().getProcessVariable();
            outputRef = pid.getSetup().getOutput();

            inputTags.addTag(setpointOperand.getData());
            inputHistograms.add(new TagSeries(setpointOperand.getData()));
            inputTags.addTag(pvOperand.getData());
            inputHistograms.add(new TagSeries(pvOperand.getData()));
            inputTags.addTag(outputRef.getData());
            inputHistograms.add(new TagSeries(outputRef.getData()));
            outputTags.addTag(outputOperand.getData());
            // Output series in chart 2 are drawn red and bias series green; the first-chart series
            // take the default colour.
            outputHistograms.add(new TagSeries(outputOperand.getData(), Color.red));
            // Bias is optional. It gets a series and a monitored chart-2 tag only when both the
            // operand and its data exist.
            biasOperand = pid.getAdvanced().getBiasTerm();
            if ((biasOperand != null) && (biasOperand.getData() != null)) {
                outputTags.addTag(biasOperand.getData());
                outputHistograms.add(new TagSeries(biasOperand.getData(), Color.green));
            }
        }
        // This test reads getAdvanced and getSetupMinor, and assumes getSetupMinor is not null
        // whenever getAdvanced is not.
        if ((pid.getAdvanced() != null) && (pid.getSetupMinor().getSetpoint() != null)) {
            setpointOperand = pid.getSetupMinor().getSetpoint();
            outputOperand = pid.getSetupMinor().getOutput();
            pvOperand = pid.getSetupMinor().getProcessVariable();
            outputRef = pid.getSetupMinor().getOutput();
            inputTags.addTag(setpointOperand.getData());
            inputTags.addTag(pvOperand.getData());
            inputHistograms.add(new TagSeries(setpointOperand.getData()));
            inputHistograms.add(new TagSeries(pvOperand.getData()));
            // In the minor block the tag added to chart 2's list comes from outputRef, while the
            // series is built from outputOperand; both read the minor output here.
            outputTags.addTag(outputRef.getData());
            outputHistograms.add(new TagSeries(outputOperand.getData(), Color.red));
            biasOperand = pid.getAdvancedMinor().getBiasTerm();
            if ((biasOperand != null) && (biasOperand.getData() != null)) {
                outputTags.addTag(biasOperand.getData());
                outputHistograms.add(new TagSeries(biasOperand.getData(), Color.green));
            }
            // The gain operands are set only inside this block and come from the major setup. If
            // the block does not run they stay null until refreshAll fills them.
            proportionalGainOperand = pid.getSetup().getProportionalGain();
            integralGainOperand = pid.getSetup().getIntegralGain();
            derivativeGainOperand = pid.getSetup().getDerivativeGain();
        }
    }

    /**
     * Prepares the field pairs. Each current-value field is made read-only. Each editable field is
     * wired to propertyChange. Then, for every bound operand, the editable field is seeded with
     * the tag's current value, the tag-to-field entry goes into the active map, and the
     * current-value field is bound in fieldTags. When the current value is null the field keeps
     * the placeholder text that initComponents set.
     */
    private void initEditors() {
        resultLabel.setVisible(false);
        resultPanel.setVisible(false);
        spCurrField.setEditable(false);
        proportionalCurrField.setEditable(false);
        integralCurrField.setEditable(false);
        derivativeCurrField.setEditable(false);
        pvCurrField.setEditable(false);
        biasCurrField.setEditable(false);
        outputCurrField.setEditable(false);

        // Each editable field reports property changes to this panel; propertyChange then
        // re-registers that field under its operand's tag in the active map.
        spField.addPropertyChangeListener(this);
        spField.setTracking(true);
        pvField.addPropertyChangeListener(this);
        pvField.setTracking(true);
        outputField.addPropertyChangeListener(this);
        outputField.setTracking(true);
        biasField.addPropertyChangeListener(this);
        biasField.setTracking(true);
        proportionalField.addPropertyChangeListener(this);
        proportionalField.setTracking(true);
        integralTimeField.addPropertyChangeListener(this);
        integralTimeField.setTracking(true);
        derivativeTimeField.addPropertyChangeListener(this);
        derivativeTimeField.setTracking(true);

        // Read once before the bindings. majorLoopRadio is selected in initComponents, so at
        // construction this is tagFields.
        HashMap<AdcAbstractTag, NumberTextField> map = activeTagMap();
        if (setpointOperand != null) {
            // These blocks assume the operand's data is present; only the bias and derivative
            // blocks also test getData for null.
            AdcDataType dt = setpointOperand.getData().getCurnValue();
            if (dt != null) {
                spField.setValue2(dt);
            }
            map.put(setpointOperand.getData(), spField);
            fieldTags.put(spCurrField, setpointOperand.getData());
        }
        if (pvOperand != null) {
            AdcDataType dt = pvOperand.getData().getCurnValue();
            if (dt != null) {
                pvField.setValue2(dt);
            }
            map.put(pvOperand.getData(), pvField);
            fieldTags.put(pvCurrField, pvOperand.getData());
        }
        if (outputOperand != null) {
            AdcDataType dt = outputOperand.getData().getCurnValue();
            if (dt != null) {
                outputField.setValue2(dt);
            }
            map.put(outputOperand.getData(), outputField);
            fieldTags.put(outputCurrField, outputOperand.getData());
        }
        if ((biasOperand != null) && (biasOperand.getData() != null)) {
            AdcDataType dt = biasOperand.getData().getCurnValue();
            if (dt != null) {
                biasField.setValue2(dt);
            }
            map.put(biasOperand.getData(), biasField);
            fieldTags.put(biasCurrField, biasOperand.getData());
        }
        if (proportionalGainOperand != null) {
            AdcDataType dt = proportionalGainOperand.getData().getCurnValue();
            if (dt != null) {
                proportionalField.setValue2(dt);
            }
            map.put(proportionalGainOperand.getData(), proportionalField);
            fieldTags.put(proportionalCurrField, proportionalGainOperand.getData());
        }
        if (integralGainOperand != null) {
            AdcDataType dt = integralGainOperand.getData().getCurnValue();
            if (dt != null) {
                integralTimeField.setValue2(dt);
            }
            map.put(integralGainOperand.getData(), integralTimeField);
            fieldTags.put(integralCurrField, integralGainOperand.getData());
        }
        // The derivative gain is optional, so both the operand and its data are tested before
        // binding.
        if ((derivativeGainOperand != null) && (derivativeGainOperand.getData() != null)) {
            AdcDataType dt = derivativeGainOperand.getData().getCurnValue();
            if (dt != null) {
                derivativeTimeField.setValue2(dt);
            }
            map.put(derivativeGainOperand.getData(), derivativeTimeField);
            fieldTags.put(derivativeCurrField, derivativeGainOperand.getData());
        }
    }

    /**
     * Chooses the editable-field map by loop: minorTagFields while Minor Loop is selected,
     * otherwise tagFields. Callers read it at call time, so switching radios changes which map
     * later edits and Apply use.
     */
    private HashMap<AdcAbstractTag, NumberTextField> activeTagMap() {
        return minorLoopRadio.isSelected() ? minorTagFields : tagFields;
    }

    /**
     * Rebinds operands for the loop selected now. With resetField true every role is rebuilt;
     * otherwise only the role named by changeType. For example, "pGainUpdated" rebinds only the
     * proportional gain and leaves the charts alone, while "outputUpdated" rebinds the output and
     * rebuilds both charts. Monitoring is stopped first and not restarted here; onSettingChanged
     * and onSettingChangedForced call subscribeTags afterwards, and refreshAll does not.
     */
    private void refreshSettings(String changeType, AdcInst_PID newPid, boolean resetField) {
        // Stopping first makes subscribeTags rebuild its tag list from the new operands; while
        // subscribed is true, subscribeTags would do nothing.
        unsubscribeTags();
        // A null newPid keeps the current instruction, which is how refreshAll rebinds without
        // replacing it.
        if (newPid != null) {
            pid = newPid;
        }
        boolean updateChart = false;

        // Both the loop choice and its map are read once, so every removal and insertion below
        // goes to the map of the loop selected when the refresh started.
        boolean showMinor = minorLoopRadio.isSelected();
        HashMap<AdcAbstractTag, NumberTextField> map = activeTagMap();
        /*
         * Update the operands for the changed settings and remove any old references from the maps.
         */
        if (resetField || "pGainUpdated".equals(changeType)) {
            // The old operand's current-value binding is dropped before the operand is replaced,
            // so a field is never left bound to a tag from the other loop. This pattern repeats
            // for every role below.
            if (proportionalGainOperand != null) {
                fieldTags.remove(proportionalCurrField);
                map.remove(proportionalGainOperand.getTag());
            }
            if (showMinor) {
                proportionalGainOperand = pid.getSetupMinor().getProportionalGain();
            } else {
                proportionalGainOperand = pid.getSetup().getProportionalGain();
            }
            // When the new operand or its data is missing, no binding is made and the
            // current-value field keeps its last text. Only the bias role clears its field in that
            // case.
            if ((proportionalGainOperand != null) && (proportionalGainOperand.getData() != null)) {
                map.put(proportionalGainOperand.getData(), proportionalField);
                fieldTags.put(proportionalCurrField, proportionalGainOperand.getData());
            }
        }
        if (resetField || "iGainUpdated".equals(changeType)) {
            if (integralGainOperand != null) {
                fieldTags.remove(integralCurrField);
                map.remove(integralGainOperand.getTag());
            }
            if (showMinor) {
                integralGainOperand = pid.getSetupMinor().getIntegralGain();
            } else {
                integralGainOperand = pid.getSetup().getIntegralGain();
            }
            if ((integralGainOperand != null) && (integralGainOperand.getData() != null)) {
                map.put(integralGainOperand.getData(), integralTimeField);
                fieldTags.put(integralCurrField, integralGainOperand.getData());
            }
        }
        if (resetField || "derivativeUpdated".equals(changeType)) {
            if (derivativeGainOperand != null) {
                fieldTags.remove(derivativeCurrField);
                map.remove(derivativeGainOperand.getTag());
            }
            if (showMinor) {
                derivativeGainOperand = pid.getSetupMinor().getDerivativeGain();
            } else {
                derivativeGainOperand = pid.getSetup().getDerivativeGain();
            }
            if ((derivativeGainOperand != null) && (derivativeGainOperand.getData() != null)) {
                map.put(derivativeGainOperand.getData(), derivativeTimeField);
                fieldTags.put(derivativeCurrField, derivativeGainOperand.getData());
            }
        }
        // Setpoint, PV, bias and output changes all affect chart series, so each sets updateChart;
        // gain changes do not.
        if (resetField || "setPointUpdated".equals(changeType)) {
            updateChart = true;
            if (setpointOperand != null) {
                fieldTags.remove(spCurrField);
                map.remove(setpointOperand.getTag());
            }
            // In minor-loop view outputRef is switched to the major loop's output so that chart 1
            // also plots it. In major view outputRef is left unchanged, and the chart rebuild
            // skips it anyway.
            if (showMinor) {
                setpointOperand = pid.getSetupMinor().getSetpoint();
                outputRef = pid.getSetup().getOutput();
            } else {
                setpointOperand = pid.getSetup().getSetpoint();
            }
            if ((setpointOperand != null) && (setpointOperand.getData() != null)) {
                map.put(setpointOperand.getData(), spField);
                fieldTags.put(spCurrField, setpointOperand.getData());
            }
        }
        if (resetField || "procValueUpdated".equals(changeType)) {
            updateChart = true;
            if (pvOperand != null) {
                fieldTags.remove(pvCurrField);
                map.remove(pvOperand.getTag());
            }
            if (showMinor) {
                pvOperand = pid.getSetupMinor().getProcessVariable();
            } else {
                pvOperand = pid.getSetup().getProcessVariable();
            }
            if ((pvOperand != null) && (pvOperand.getData() != null)) {
                map.put(pvOperand.getData(), pvField);
                fieldTags.put(pvCurrField, pvOperand.getData());
            }
        }
        if (resetField || "biasTermUpdated".equals(changeType)) {
            updateChart = true;
            if (biasOperand != null) {
                fieldTags.remove(biasCurrField);
                map.remove(biasOperand.getTag());
            }
            if (showMinor) {
                biasOperand = pid.getAdvancedMinor().getBiasTerm();
            } else {
                biasOperand = pid.getAdvanced().getBiasTerm();
            }
            if ((biasOperand != null) && (biasOperand.getData() != null)) {
                map.put(biasOperand.getData(), biasField);
                fieldTags.put(biasCurrField, biasOperand.getData());
            } else {
                biasCurrField.setText("");
            }
        }
        if (resetField || "outputUpdated".equals(changeType)) {
            updateChart = true;
            if (outputOperand != null) {
                fieldTags.remove(outputCurrField);
                map.remove(outputOperand.getTag());
            }
            if (showMinor) {
                outputOperand = pid.getSetupMinor().getOutput();
            } else {
                outputOperand = pid.getSetup().getOutput();
            }
            if ((outputOperand != null) && (outputOperand.getData() != null)) {
                map.put(outputOperand.getData(), outputField);
                fieldTags.put(outputCurrField, outputOperand.getData());
            }
        }
        // On a full refresh in minor view the Cascade SP field is bound to the major output. This
        // reads getSetup().getOutput().getData() without null checks. In major view the entry
        // stays in fieldTags from any earlier minor refresh.
        if ((showMinor) && (resetField)) {
            updateChart = true;
            fieldTags.remove(cascadeSpField);
            fieldTags.put(cascadeSpField, pid.getSetup().getOutput().getData());
        }

        // Rebuilds both series lists for the current operands. Chart 1 gets SP and PV, plus
        // outputRef only in minor view; chart 2 gets output and bias, and their tags are added to
        // outputTags. These new series take the default colour, unlike the red and green ones made
        // in loadTags. updateLists then passes the lists and the loop choice to the chart.
        if (updateChart) {
            inputHistograms.clear();
            if ((setpointOperand != null) && (setpointOperand.getData() != null)) {
                inputHistograms.add(new TagSeries(setpointOperand.getData()));
            }
            if ((pvOperand != null) && (pvOperand.getData() != null)) {
                inputHistograms.add(new TagSeries(pvOperand.getData()));
            }
            if ((outputRef != null) && (outputRef.getData() != null) && (showMinor)) {
                inputHistograms.add(new TagSeries(outputRef.getData()));
            }
            // Re-evaluates cascade visibility for the instruction, which may have just been
            // replaced, between rebuilding the two lists.
            updateCascadeVisibility(pid);
            outputHistograms.clear();
            if ((outputOperand != null) && (outputOperand.getData() != null)) {
                outputTags.addTag(outputOperand.getData());
                outputHistograms.add(new TagSeries(outputOperand.getData()));
            }
            if ((biasOperand != null) && (biasOperand.getData() != null)) {
                outputTags.addTag(biasOperand.getData());
                outputHistograms.add(new TagSeries(biasOperand.getData()));
            }

            chartPanel.updateLists(inputHistograms, outputHistograms, minorLoopRadio.isSelected());
        }
    }

    /**
     * Called when one setting of the instruction changes. It rebinds only the named role and then
     * restarts monitoring. For example, "iGainUpdated" rebinds the integral field pair and leaves
     * the charts alone.
     */
    protected void onSettingChanged(String changeType, AdcInst_PID setting) {
        refreshSettings(changeType, setting, false);
        subscribeTags();
    }

    /**
     * Full rebuild followed by resubscription, used when the loop selection changes. A null
     * changeType is turned into an empty string; with resetField true its value does not change
     * what is rebuilt.
     */
    private void onSettingChangedForced(String changeType, AdcInst_PID setting) {
        if (changeType == null) {
            changeType = "";
        }
        refreshSettings(changeType, setting, true);
        subscribeTags();
    }

    /**
     * Rebinds every role for the selected loop without replacing the instruction and without
     * restarting monitoring.
     */
    protected void refreshAll() {
        refreshSettings(null, null, true);
    }

    /**
     * Replaces the panel's instruction with setting and shows or hides the cascade widgets from
     * its cascade mode option. With the option off the Major Loop radio is selected and Minor Loop
     * disabled. Selecting the radio this way fires no action listener, so it triggers no refresh.
     * With the option on both radios are enabled and the current selection is kept.
     */
    protected void updateCascadeVisibility(AdcInst_PID setting) {
        pid = setting;
        if (pid.getAdvanced().getCascadeModeOption()) {
            cascadeCheck.setVisible(true);
            cascadePanel.setVisible(true);
            cascadeTitleLabel.setVisible(true);
            cascadeLabel.setVisible(true);
            autoModeLabel.setVisible(true);
            cascadeSpField.setVisible(true);
            cascadeSpLabel.setVisible(true);
            autoLabel.setVisible(true);
            majorLoopRadio.setEnabled(true);
            minorLoopRadio.setEnabled(true);
        } else {
            cascadeCheck.setVisible(false);
            cascadePanel.setVisible(false);
            cascadeTitleLabel.setVisible(false);
            cascadeLabel.setVisible(false);
            autoModeLabel.setVisible(false);
            cascadeSpField.setVisible(false);
            cascadeSpLabel.setVisible(false);
            autoLabel.setVisible(false);
            majorLoopRadio.setSelected(true);
            minorLoopRadio.setEnabled(false);
        }
    }

    /**
     * Starts monitoring only when the instruction is enabled and monitoring is not already
     * running. An empty tag list leaves subscribed false, so a later call tries again. This panel
     * is passed as the callback, so samples come back through onTagList.
     */
    protected void subscribeTags() {
        if (pid.isInstEnabled() && !subscribed) {
            AdcTagList tagList = getTagList();
            // Make sure we have tags to monitor
            if (tagList.getTags().size() > 0) {
                // Monitoring uses the active comm link at the time of this call, while
                // unsubscribeTags stops it by the current PLC's id.
                new MonitorFacade().startMonitoring(PlcSessionManager.getActiveCommLink(), tagList, this);
                subscribed = true;
            }
        }
    }

    /**
     * Stops monitoring for this panel on the current PLC. Without a current PLC nothing is stopped
     * but the flag is still cleared. If stopMonitoring throws, the error is logged and subscribed
     * keeps its previous value, because the flag is cleared only after the call returns.
     */
    protected void unsubscribeTags() {
        MonitorFacade mfacade = new MonitorFacade();
        try {
            AdcPlc plc = PlcSessionManager.getCurrentPlc();
            if (plc != null) {
                mfacade.stopMonitoring(plc.getPlcId(), this);
            }
            subscribed = false;
        } catch (Exception ex) {
            AppLogger.logError(ex);
        }
    }

    /**
     * Builds the list of tags to monitor. Each non-null current operand only acts as a presence
     * test; the tags added come straight from the instruction. For every present role the major
     * loop's tag is added, and the minor loop's tag is added too when a minor setpoint exists. For
     * example, with a minor setpoint and a bound setpoint operand, both the minor and the major
     * setpoint tags are monitored.
     */
    private AdcTagList getTagList() {
        AdcTagList tagList = new AdcTagList();
        // When a minor setpoint is configured, the minor loop tags are monitored as well
        boolean selectMinor = (pid.getSetupMinor().getSetpoint() != null);

        // outputRef is added directly, so in minor view the major output is monitored even though
        // the output role below adds it too.
        if ((outputRef != null) && (outputRef.getTag() != null)) {
            tagList.addTag(outputRef.getTag());
        }
        if ((setpointOperand != null) && (setpointOperand.getTag() != null)) {
            if (selectMinor) {
                tagList.addTag(pid.getSetupMinor().getSetpoint().getTag());
            }
            tagList.addTag(pid.getSetup().getSetpoint().getTag());
        }
        if ((pvOperand != null) && (pvOperand.getTag() != null)) {
            if (selectMinor) {
                tagList.addTag(pid.getSetupMinor().getProcessVariable().getTag());
            }
            tagList.addTag(pid.getSetup().getProcessVariable().getTag());
        }
        // These calls assume that when a minor setpoint exists, the minor advanced block and its
        // bias term exist too.
        if ((biasOperand != null) && (biasOperand.getTag() != null)) {
            if (selectMinor) {
                tagList.addTag(pid.getAdvancedMinor().getBiasTerm().getTag());
            }
            tagList.addTag(pid.getAdvanced().getBiasTerm().getTag());
        }
        if ((outputOperand != null) && (outputOperand.getTag() != null)) {
            if (selectMinor) {
                tagList.addTag(pid.getSetupMinor().getOutput().getTag());
            }
            tagList.addTag(pid.getSetup().getOutput().getTag());
        }
        if ((proportionalGainOperand != null) && (proportionalGainOperand.getTag() != null)) {
            tagList.addTag(proportionalGainOperand.getTag());
            if (selectMinor) {
                tagList.addTag(pid.getSetupMinor().getProportionalGain().getTag());
            }
            tagList.addTag(pid.getSetup().getProportionalGain().getTag());
        }
        if ((integralGainOperand != null) && (integralGainOperand.getTag() != null)) {
            if (selectMinor) {
                tagList.addTag(pid.getSetupMinor().getIntegralGain().getTag());
            }
            tagList.addTag(pid.getSetup().getIntegralGain().getTag());
        }
        if ((derivativeGainOperand != null) && (derivativeGainOperand.getTag() != null)) {
            if (selectMinor) {
                tagList.addTag(pid.getSetupMinor().getDerivativeGain().getTag());
            }
            tagList.addTag(pid.getSetup().getDerivativeGain().getTag());
        }
        return tagList;
    }

    /**
     * Ignores status from any source other than the active comm link, so a run on an earlier link
     * cannot change the buttons. The numeric status moves to the event thread inside
     * StateUpdateTask.
     */
    @Override
    public void onAutoTuneStatus(Object source, AutoTuneStatus tuneStatus) {
        if (source != PlcSessionManager.getActiveCommLink()) {
            return;
        }
        int state = tuneStatus.getStatus();
        SwingUtilities.invokeLater(new StateUpdateTask(state));
    }

    /**
     * Monitor data can arrive off the event thread, so it is handed on to scheduleTagUpdate rather
     * than applied here.
     */
    @Override
    public void onTagList(Object source, AdcTagList tagList) {
        scheduleTagUpdate(tagList);
    }

    /**
     * Public so callers can push a tag list into the charts and fields; the work always runs later
     * on the event thread through TagUpdateTask.
     */
    public void scheduleTagUpdate(AdcTagList tagList) {
        SwingUtilities.invokeLater(new TagUpdateTask(tagList));
    }

    /**
     * No action is taken for single-value callbacks.
     */
    @Override
    public void onValue(int value, Object context) {
    }

    /**
     * Receives the result of a write started by writeTags. A nonzero writeError shows an error
     * dialog naming the first tag in the vector. A null vector gives an empty name. A zero
     * writeError shows nothing.
     */
    @Override
    public void onTagVector(Object source, int writeError, Vector<AdcAbstractTag> v) {
        AdcAbstractTag tag = null;

        if (v != null) {
            tag = v.get(0);
        }
        if (writeError != 0) {
            String tagName = (tag != null) ? tag.getDisplayTagName() : "";
            // The dialog text comes from the resource bundle key WRITE_TUNABLE_FAIL, with the tag
            // name as its argument.
            MessageDialogs.showError(
                this,
                ResourceLoader.getBundleString("apps/uilabels/AdcInstMonitorDialog", "WRITE_TUNABLE_FAIL", tagName),
                ResourceLoader.getBundleString("apps/uilabels/AdcInstMonitorDialog", "ERROR"));
        }
    }

    /**
     * Writes the tags' edit values through addMonitorTagsWithFilter on the active comm link, with
     * this panel as callback so the result comes back to onTagVector. Exceptions are logged only;
     * the user sees no dialog for them.
     */
    private void writeTags(AdcTagList tagList) {
        MonitorFacade mfacade = new MonitorFacade();
        try {
            mfacade.addMonitorTagsWithFilter(PlcSessionManager.getActiveCommLink(), tagList, this);
        } catch (Exception ex) {
            AppLogger.logError(ex);
        }
    }

    /**
     * Hides any old result, then sends the start request (control value 1). A return of 0 counts
     * as accepted: the run is marked active and this panel is handed to runPlcMessage as the
     * status listener, after which onAutoTuneStatus updates the buttons. Any other return shows a
     * red "Failed" label and re-enables Start. Start is not disabled here on success; that waits
     * for a Running status or the session state listener.
     */
    private void startAutoTune() {
        resultLabel.setVisible(false);
        resultPanel.setVisible(false);

        ProjectLinkFacade adcapiFacade = new ProjectLinkFacade();
        int outval = adcapiFacade.runPlcCommand(PlcSessionManager.getActiveCommLink(), buildTuneRequest(1));
        if (outval == 0) {
            autoTuneRunning = true;
            adcapiFacade.runPlcMessage(PlcSessionManager.getActiveCommLink(), this);
        } else {
            autoTuneRunning = false;
            startButton.setEnabled(true);
            stopButton.setEnabled(false);
            resultLabel.setText("Failed");
            resultLabel.setVisible(true);
            resultPanel.setBackground(Color.RED);
            resultPanel.setVisible(true);
        }
    }

    /**
     * Hides the old result and does nothing more unless a run is active. It sends the stop request
     * (control value 0). On a return of 0 Start is re-enabled. Otherwise Stop stays enabled so the
     * user can retry, and the result panel reappears with the text and colour it last had.
     */
    private void stopAutoTune() {
        resultLabel.setVisible(false);
        resultPanel.setVisible(false);

        if (!autoTuneRunning) {
            return;
        }
        ProjectLinkFacade adcapiFacade = new ProjectLinkFacade();
        int outval = adcapiFacade.runPlcCommand(PlcSessionManager.getActiveCommLink(), buildTuneRequest(0));
        if (outval == 0) {
            autoTuneRunning = false; // this is set in callback if auto-tune running
            startButton.setEnabled(true);
            stopButton.setEnabled(false);
        } else {
            startButton.setEnabled(false);
            stopButton.setEnabled(true);
            resultLabel.setVisible(true);
            resultPanel.setVisible(true);
        }
    }

    /**
     * Builds the auto-tune request from the instruction's tuning tags and the form's values:
     * cntrlVal is 1 from startAutoTune and 0 from stopAutoTune. The deadband and bump values are
     * turned into text and parsed as integers. A value such as "2.5", or a null value that becomes
     * "null", throws NumberFormatException out of this method and through the start or stop
     * handler.
     */
    private AutoTuneSettings buildTuneRequest(int cntrlVal) {
        AutoTuneSettings setupSettings = new AutoTuneSettings();
        setupSettings.setCntrlTag(pid.getAutoTuneCntrl().getData());
        setupSettings.setCntrlValue(cntrlVal);
        setupSettings.setMaxStepSizeTag(pid.getAutoTuneStatus().getData());
        setupSettings.setTypeTag(pid.getAutoTuneType().getData());
        setupSettings.setTypeValue(getTuneType());
        setupSettings.setLoopTypeTag(pid.getLoopType().getData());
        setupSettings.setLoopTypeValue(getLoopTypeIndex());
        setupSettings.setPvDeadBandTag(pid.getPvDeadband().getData());
        setupSettings.setPvDeadBandValue(Integer.parseInt(String.valueOf(deadbandField.getValue())));
        setupSettings.setPvInitBumpTag(pid.getPvInitBump().getData());
        setupSettings.setPvInitBumpValue(Integer.parseInt(String.valueOf(initialBumpField.getValue())));
        return setupSettings;
    }

    /**
     * Returns 7 when PID is selected and 3 otherwise; PI is selected by default in initComponents.
     */
    private int getTuneType() {
        if (pidRadio.isSelected()) {
            return 7;
        } else {
            return 3;
        }
    }

    /**
     * Returns 0 for Major Loop and 1 for Minor Loop, the same values initRadioGroups gives the
     * loop group.
     */
    private int getLoopTypeIndex() {
        if (majorLoopRadio.isSelected()) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Add or remove output type from chart.
     * @param outputType index into chart type selection
     * @param chartIndex chart to adjust
     * @param add add type if true, remove otherwise
     */
    private void applyOutputMode(String outputType, int chartIndex, boolean add) {
        // The index comes from the checkbox name set in initComponents. In minor view 0 becomes 3,
        // 1 becomes 4 and 2 stays 2. For example, in minor view outCheck, named "0", shows or
        // hides series 3 of chart 1. A name that is not an integer would throw
        // NumberFormatException here.
        int mode = Integer.valueOf(outputType);
        // Map the selection index to the minor loop series when the minor loop is shown.
        if (minorLoopRadio.isSelected()) {
            if (mode == 0) {
                mode = 3;
            } else if (mode == 1) {
                mode = 4;
            } else if (mode == 2) {
                mode = 2;
            }
        }
        if (add) {
            chartPanel.showSeries(mode, chartIndex);
        } else {
            chartPanel.hideSeries(mode, chartIndex);
        }
    }

    /**
     * Clear both charts.
     */
    protected void clearCharts() {
        // Clears both charts' data; the following System.gc call only asks the JVM to collect.
        chartPanel.clearChartPanel1();
        chartPanel.clearChartPanel2();
        System.gc();
    }

    /**
     * Applies one enabled state to nearly every control, but a disabled instruction forces
     * everything off whatever the caller asks. Minor Loop also needs the cascade option. Start
     * follows enabled only while the session display state is 0, and Stop is disabled in every
     * case here. The chart's plot background follows the final state.
     */
    @Override
    public void setEnabled(boolean enabled) {

        if (!pid.isInstEnabled()) {
            enabled = false;
        }

        proportionalBox.setEnabled(enabled);
        integralBox.setEnabled(enabled);
        derivativeBox.setEnabled(enabled);

        spBox.setEnabled(enabled);
        pvBox.setEnabled(enabled);

        biasBox.setEnabled(enabled);
        outputBox.setEnabled(enabled);
        majorLoopRadio.setEnabled(enabled);
        minorLoopRadio.setEnabled(enabled && pid.getAdvanced().getCascadeModeOption());

        outCheck.setEnabled(enabled);
        pvCheckBox.setEnabled(enabled);
        setpointMinorCheck.setEnabled(enabled);
        setpointCheck.setEnabled(enabled);

        proportionalLabel.setEnabled(enabled);
        proportionalField.setEnabled(enabled);
        proportionalCurrField.setEnabled(enabled);

        integralLabel.setEnabled(enabled);
        integralTimeField.setEnabled(enabled);
        integralCurrField.setEnabled(enabled);

        derivativeLabel.setEnabled(enabled);
        derivativeTimeField.setEnabled(enabled);
        derivativeCurrField.setEnabled(enabled);

        spLabel.setEnabled(enabled);
        spField.setEnabled(enabled);
        spCurrField.setEnabled(enabled);

        pvLabel.setEnabled(enabled);
        pvField.setEnabled(enabled);
        pvCurrField.setEnabled(enabled);
        biasLabel.setEnabled(enabled);
        biasField.setEnabled(enabled);
        biasCurrField.setEnabled(enabled);

        outputLabel.setEnabled(enabled);
        outputField.setEnabled(enabled);
        outputCurrField.setEnabled(enabled);

        applyButton.setEnabled(enabled);
        deadbandField.setEnabled(enabled);
        initialBumpField.setEnabled(enabled);

        pidRadio.setEnabled(enabled);
        piRadio.setEnabled(enabled);
        closedLoopLabel.setEnabled(enabled);
        percentLabel.setEnabled(enabled);
        mustBeManualLabel.setEnabled(enabled);
        pvDeadbandLabel.setEnabled(enabled);
        initialBumpLabel.setEnabled(enabled);

        if (PlcSessionManager.getDisplayState() == 0) {
            startButton.setEnabled(enabled);
            stopButton.setEnabled(false);
        } else {
            startButton.setEnabled(false);
            stopButton.setEnabled(false);
        }

        autoTuneLabel.setEnabled(enabled);

        chartPanel.setPlotBackground(enabled);
    }

    /**
     * Determine if value should be applied.
     * @param field the edit field
     */
    private boolean isFieldSelected(NumberTextField field) {
        boolean selected = false;

        if (field == proportionalField) {
            selected = proportionalBox.isSelected();
        } else if (field == integralTimeField) {
            selected = integralBox.isSelected();
        } else if (field == derivativeTimeField) {
            selected = derivativeBox.isSelected();
        } else if (field == spField) {
            selected = spBox.isSelected();
        } else if (field == pvField) {
            selected = pvBox.isSelected();
        } else if (field == biasField) {
            selected = biasBox.isSelected();
        } else if (field == outputField) {
            selected = outputBox.isSelected();
        }
        return selected;
    }

    /** This method is called from within the constructor to initialize the form. */
    private void initComponents() {
        stepMaxField = new NumericField();
        stepMinLabel = new JLabel();
        stepMaxLabel = new JLabel();
        stepMinField = new NumericField();
        closedLoopRadio = new JRadioButton();
        openLoopRadio = new JRadioButton();
        limitTypeGroup = new ValueButtonGroup();
        loopGroup = new ValueButtonGroup();
        tuneTypeGroup = new ButtonGroup();
        scrollPane = new JideScrollPane();
        contentPanel = new JPanel();
        lowerCheck = new JCheckBox();
        pvCheck = new JCheckBox();
        bottomCheck = new JCheckBox();
        // The two chart areas are panels owned by chartPanel, so initChartPanel must have run
        // before this method.
        majorChartPanel = chartPanel.getChartPanel1();
        minorChartPanel = chartPanel.getChartPanel2();
        biasTitlePanel = new JPanel();
        biasTitleLabel = new JLabel();
        setpointCheck = new JCheckBox();
        setpointMinorCheck = new JCheckBox();
        outTitlePanel = new JPanel();
        outTitleLabel = new JLabel();
        pvTitlePanel = new JPanel();
        pvTitleLabel = new JLabel();
        pvCheckBox = new JCheckBox();
        outCheck = new JCheckBox();
        spTitlePanel = new JPanel();
        spTitleLabel = new JLabel();
        majorLoopRadio = new JRadioButton();
        minorLoopRadio = new JRadioButton();
        mainPanel = new JPanel();
        autoTunePanel = new JPanel();
        autoTuneLabel = new JLabel();
        startButton = new JButton();
        stopButton = new JButton();
        pvDeadbandLabel = new JLabel();
        tuneTypePanel = new JPanel();
        piRadio = new JRadioButton();
        pidRadio = new JRadioButton();
        deadbandField = new NumericField();
        resultPanel = new JPanel();
        resultLabel = new JLabel();
        closedLoopLabel = new JLabel();
        initialBumpLabel = new JLabel();
        initialBumpField = new NumericField();
        percentLabel = new JLabel();
        mustBeManualLabel = new JLabel();
        pidSettingsPanel = new JPanel();
        proportionalLabel = new JLabel();
        integralLabel = new JLabel();
        derivativeLabel = new JLabel();
        spLabel = new JLabel();
        pvLabel = new JLabel();
        biasLabel = new JLabel();
        outputLabel = new JLabel();
        applyButton = new JButton();
        proportionalField = new NumberTextField();
        integralTimeField = new NumberTextField();
        derivativeTimeField = new NumberTextField();
        proportionalCurrField = new NumberTextField();
        integralCurrField = new NumberTextField();
        derivativeCurrField = new NumberTextField();
        spField = new NumberTextField();
        pvField = new NumberTextField();
        biasField = new NumberTextField();
        outputField = new NumberTextField();
        spCurrField = new NumberTextField();
        pvCurrField = new NumberTextField();
        biasCurrField = new NumberTextField();
        outputCurrField = new NumberTextField();
        proportionalBox = new CheckBoxEditor();
        integralBox = new CheckBoxEditor();
        derivativeBox = new CheckBoxEditor();
        spBox = new CheckBoxEditor();
        pvBox = new CheckBoxEditor();
        biasBox = new CheckBoxEditor();
        outputBox = new CheckBoxEditor();
        autoLabel = new JLabel();
        cascadeSpLabel = new JLabel();
        cascadeSpField = new NumberTextField();
        helpButton = new JButton();
        propertiesButton = new JButton();
        minorPropertiesButton = new JButton();
        chartButtonsPanel = new JPanel();
        clearChartsButton = new JButton();
        cascadePanel = new JPanel();
        cascadeTitleLabel = new JLabel();
        cascadeCheck = new JCheckBox();
        cascadeLabel = new JLabel();
        autoModeLabel = new JLabel();

        // Placeholder texts such as "integerTextField1" stay visible only until initEditors or a
        // monitor update replaces them.
        stepMaxField.setText("integerTextField1");
        stepMinLabel.setText("Step Size Min");
        stepMaxLabel.setText("Step Size Max");
        stepMinField.setText("integerTextField1");

        limitTypeGroup.add(closedLoopRadio);
        closedLoopRadio.setText("Closed Loop Limit Cycle");

        limitTypeGroup.add(openLoopRadio);
        openLoopRadio.setText("Open Loop Step Response");

        // The scroll pane prefers 790x660 while the content prefers 785x680, so the content can
        // scroll vertically.
        scrollPane.setPreferredSize(new Dimension(790, 660));

        contentPanel.setPreferredSize(new Dimension(785, 680));

        GroupLayout majorChartPanelLayout = new GroupLayout(majorChartPanel);
        majorChartPanel.setLayout(majorChartPanelLayout);
        // Each chart area gets a preferred width of 657 and a height of 172 (first) or 162
        // (second), and can grow without limit.
        majorChartPanelLayout.setHorizontalGroup(
            majorChartPanelLayout.createParallelGroup(Alignment.LEADING).addGap(0, 657, Short.MAX_VALUE));
        majorChartPanelLayout.setVerticalGroup(
            majorChartPanelLayout.createParallelGroup(Alignment.LEADING).addGap(0, 172, Short.MAX_VALUE));

        GroupLayout minorChartPanelLayout = new GroupLayout(minorChartPanel);
        minorChartPanel.setLayout(minorChartPanelLayout);
        minorChartPanelLayout.setHorizontalGroup(
            minorChartPanelLayout.createParallelGroup(Alignment.LEADING).addGap(0, 657, Short.MAX_VALUE));
        minorChartPanelLayout.setVerticalGroup(
            minorChartPanelLayout.createParallelGroup(Alignment.LEADING).addGap(0, 162, Short.MAX_VALUE));

        biasTitlePanel.setBackground(new Color(153, 204, 153));
        biasTitlePanel.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        biasTitlePanel.setDoubleBuffered(false);

        biasTitleLabel.setBackground(Color.red);
        biasTitleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        biasTitleLabel.setText("Bias");

        GroupLayout biasTitlePanelLayout = new GroupLayout(biasTitlePanel);
        biasTitlePanel.setLayout(biasTitlePanelLayout);
        biasTitlePanelLayout.setHorizontalGroup(biasTitlePanelLayout.createParallelGroup(Alignment.LEADING).addGroup(
            biasTitlePanelLayout.createSequentialGroup().addGap(5, 5, 5).addComponent(biasTitleLabel)
                .addContainerGap()));
        biasTitlePanelLayout.setVerticalGroup(biasTitlePanelLayout.createParallelGroup(Alignment.LEADING).addGroup(
            biasTitlePanelLayout.createSequentialGroup().addGap(2, 2, 2).addComponent(biasTitleLabel)
                .addContainerGap()));

        // Each series checkbox starts selected and its name is the series index used by
        // applyOutputMode: setpointCheck "1" and setpointMinorCheck "0" act on chart 2.
        setpointCheck.setSelected(true);
        setpointCheck.setName("1");
        setpointCheck.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                onCheckBoxAction(evt);
            }
        });

        setpointMinorCheck.setSelected(true);
        setpointMinorCheck.setName("0");
        setpointMinorCheck.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                onCheckBoxAction(evt);
            }
        });

        outTitlePanel.setBackground(Color.red);
        outTitlePanel.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        outTitlePanel.setDoubleBuffered(false);

        outTitleLabel.setBackground(Color.red);
        outTitleLabel.setForeground(new Color(255, 255, 255));
        outTitleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        outTitleLabel.setText("OUT");

        GroupLayout outTitlePanelLayout = new GroupLayout(outTitlePanel);
        outTitlePanel.setLayout(outTitlePanelLayout);
        outTitlePanelLayout.setHorizontalGroup(outTitlePanelLayout.createParallelGroup(Alignment.LEADING).addGroup(
            outTitlePanelLayout.createSequentialGroup().addGap(4, 4, 4).addComponent(outTitleLabel)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        outTitlePanelLayout.setVerticalGroup(outTitlePanelLayout.createParallelGroup(Alignment.LEADING).addGroup(
            outTitlePanelLayout.createSequentialGroup().addGap(2, 2, 2).addComponent(outTitleLabel)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        pvTitlePanel.setBackground(new Color(153, 204, 153));
        pvTitlePanel.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        pvTitlePanel.setDoubleBuffered(false);

        pvTitleLabel.setBackground(Color.red);
        pvTitleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        pvTitleLabel.setText("PV");

        GroupLayout pvTitlePanelLayout = new GroupLayout(pvTitlePanel);
        pvTitlePanel.setLayout(pvTitlePanelLayout);
        pvTitlePanelLayout.setHorizontalGroup(pvTitlePanelLayout.createParallelGroup(Alignment.LEADING).addGroup(
            pvTitlePanelLayout.createSequentialGroup().addGap(8, 8, 8).addComponent(pvTitleLabel).addContainerGap()));
        pvTitlePanelLayout.setVerticalGroup(pvTitlePanelLayout.createParallelGroup(Alignment.LEADING).addGroup(
            pvTitlePanelLayout.createSequentialGroup().addGap(2, 2, 2).addComponent(pvTitleLabel).addContainerGap()));

        // pvCheckBox "1" and outCheck "0" act on chart 1, as does cascadeCheck "2" below.
        pvCheckBox.setSelected(true);
        pvCheckBox.setName("1");
        pvCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                onCheckBoxAction(evt);
            }
        });

        outCheck.setSelected(true);
        outCheck.setName("0");
        outCheck.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                onCheckBoxAction(evt);
            }
        });

        spTitlePanel.setBackground(Color.red);
        spTitlePanel.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        spTitlePanel.setDoubleBuffered(false);

        spTitleLabel.setBackground(Color.red);
        spTitleLabel.setForeground(new Color(255, 255, 255));
        spTitleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        spTitleLabel.setText("SP");

        GroupLayout spTitlePanelLayout = new GroupLayout(spTitlePanel);
        spTitlePanel.setLayout(spTitlePanelLayout);
        spTitlePanelLayout.setHorizontalGroup(spTitlePanelLayout.createParallelGroup(Alignment.LEADING).addGroup(
            spTitlePanelLayout.createSequentialGroup().addGap(9, 9, 9).addComponent(spTitleLabel).addContainerGap()));
        spTitlePanelLayout.setVerticalGroup(spTitlePanelLayout.createParallelGroup(Alignment.LEADING).addGroup(
            spTitlePanelLayout.createSequentialGroup().addGap(2, 2, 2).addComponent(spTitleLabel).addContainerGap()));

        loopGroup.add(majorLoopRadio);
        // Major Loop is the default, so activeTagMap returns tagFields during construction and
        // getLoopTypeIndex returns 0 until the user switches.
        majorLoopRadio.setSelected(true);
        majorLoopRadio.setText("Major Loop");
        // Both loop radios route to onLoopModeAction, which fully rebinds the panel for the newly
        // selected loop and restarts monitoring.
        majorLoopRadio.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                onLoopModeAction(evt);
            }
        });

        loopGroup.add(minorLoopRadio);
        minorLoopRadio.setText("Minor Loop");
        minorLoopRadio.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                onLoopModeAction(evt);
            }
        });

        autoTunePanel.setBorder(BorderFactory.createTitledBorder("Auto Tune Settings"));

        autoTuneLabel.setText("Auto Tune");

        startButton.setText("Start");
        startButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                onStartAction(evt);
            }
        });

        stopButton.setText("Stop");
        // Stop starts disabled; it becomes enabled only after a Running status arrives or a stop
        // request fails.
        stopButton.setEnabled(false);
        stopButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                onStopAction(evt);
            }
        });

        pvDeadbandLabel.setText("PV Deadband");

        tuneTypePanel.setBorder(BorderFactory.createTitledBorder(""));

        tuneTypeGroup.add(piRadio);
        // PI is the default tune type, so getTuneType returns 3 until PID is chosen.
        piRadio.setSelected(true);
        piRadio.setText("PI");

        tuneTypeGroup.add(pidRadio);
        pidRadio.setText("PID");

        GroupLayout tuneTypePanelLayout = new GroupLayout(tuneTypePanel);
        tuneTypePanel.setLayout(tuneTypePanelLayout);
        tuneTypePanelLayout.setHorizontalGroup(tuneTypePanelLayout.createParallelGroup(Alignment.LEADING).addGroup(
            tuneTypePanelLayout.createSequentialGroup().addGroup(
                tuneTypePanelLayout.createParallelGroup(Alignment.LEADING).addComponent(piRadio).addComponent(
                    pidRadio)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        tuneTypePanelLayout.setVerticalGroup(tuneTypePanelLayout.createParallelGroup(Alignment.LEADING).addGroup(
            tuneTypePanelLayout.createSequentialGroup().addComponent(piRadio, GroupLayout.PREFERRED_SIZE, 13,
            GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.UNRELATED)
            .addComponent(pidRadio, GroupLayout.PREFERRED_SIZE, 13, Short.MAX_VALUE)));

        deadbandField.setText("0");

        // The result panel starts red with "Failed"; initEditors hides it, and the auto-tune
        // handlers set its text and colour before showing it.
        resultPanel.setBackground(Color.red);
        resultPanel.setBorder(BorderFactory.createEtchedBorder());

        resultLabel.setFont(new Font("Tahoma", Font.BOLD, 11));
        resultLabel.setHorizontalAlignment(SwingConstants.CENTER);
        resultLabel.setText("Failed");

        GroupLayout resultPanelLayout = new GroupLayout(resultPanel);
        resultPanel.setLayout(resultPanelLayout);
        resultPanelLayout.setHorizontalGroup(resultPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(
            resultPanelLayout.createSequentialGroup().addGap(20, 20, 20).addComponent(resultLabel,
                GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGap(18, 18, 18)));
        resultPanelLayout.setVerticalGroup(resultPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(
            GroupLayout.Alignment.TRAILING,
            resultPanelLayout.createSequentialGroup().addComponent(resultLabel, GroupLayout.PREFERRED_SIZE, 11,
                GroupLayout.PREFERRED_SIZE).addGap(1, 1, 1)));

        closedLoopLabel.setText("Closed Loop Limit Cycle");

        initialBumpLabel.setText("Initial PV Bump");

        // The bump field starts at 5 with limits 1..10, matching the "% (1-10)" label placed next
        // to it.
        initialBumpField.setText("5");
        initialBumpField.setMax(10);
        initialBumpField.setMin(1);

        percentLabel.setText("% (1-10)");

        mustBeManualLabel.setText("(Must be in manual mode)");

        GroupLayout autoTunePanelLayout = new GroupLayout(autoTunePanel);
        autoTunePanel.setLayout(autoTunePanelLayout);
        autoTunePanelLayout.setHorizontalGroup(autoTunePanelLayout.createParallelGroup(Alignment.LEADING).addGroup(
            autoTunePanelLayout.createSequentialGroup().addGroup(
                autoTunePanelLayout.createParallelGroup(Alignment.LEADING).addGroup(
                    autoTunePanelLayout.createSequentialGroup().addGroup(
                        autoTunePanelLayout.createParallelGroup(Alignment.LEADING).addComponent(closedLoopLabel)
                            .addGroup(autoTunePanelLayout.createSequentialGroup().addGap(16, 16, 16).addComponent(
                                pvDeadbandLabel).addPreferredGap(ComponentPlacement.RELATED).addComponent(
                                deadbandField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                GroupLayout.PREFERRED_SIZE))).addPreferredGap(ComponentPlacement.RELATED, 46,
                        Short.MAX_VALUE).addComponent(tuneTypePanel, GroupLayout.PREFERRED_SIZE, 56,
                        GroupLayout.PREFERRED_SIZE)).addGroup(
                    autoTunePanelLayout.createSequentialGroup().addContainerGap().addComponent(initialBumpLabel)
                        .addPreferredGap(ComponentPlacement.RELATED).addComponent(initialBumpField,
                            GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED).addComponent(percentLabel)).addGroup(
                    autoTunePanelLayout.createSequentialGroup().addComponent(autoTuneLabel).addPreferredGap(
                        ComponentPlacement.RELATED).addComponent(startButton).addPreferredGap(
                        ComponentPlacement.RELATED).addComponent(stopButton).addGap(7, 7, 7).addComponent(resultPanel,
                        GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addComponent(
                    mustBeManualLabel)).addContainerGap()));
        autoTunePanelLayout.setVerticalGroup(autoTunePanelLayout.createParallelGroup(Alignment.LEADING).addGroup(
            autoTunePanelLayout.createSequentialGroup().addGroup(
                autoTunePanelLayout.createParallelGroup(Alignment.LEADING).addGroup(
                    autoTunePanelLayout.createSequentialGroup().addComponent(closedLoopLabel).addPreferredGap(
                        ComponentPlacement.RELATED).addGroup(
                        autoTunePanelLayout.createParallelGroup(Alignment.BASELINE).addComponent(deadbandField,
                            GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(pvDeadbandLabel))).addComponent(tuneTypePanel, GroupLayout.PREFERRED_SIZE,
                    GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addGap(1, 1, 1).addGroup(
                autoTunePanelLayout.createParallelGroup(Alignment.BASELINE).addComponent(initialBumpField,
                    GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(
                    initialBumpLabel).addComponent(percentLabel)).addGap(18, 18, 18).addComponent(mustBeManualLabel)
                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(
                    autoTunePanelLayout.createParallelGroup(Alignment.LEADING).addGroup(
                        GroupLayout.Alignment.TRAILING,
                        autoTunePanelLayout.createParallelGroup(Alignment.BASELINE).addComponent(autoTuneLabel)
                            .addComponent(stopButton).addComponent(startButton)).addGroup(
                        GroupLayout.Alignment.TRAILING,
                        autoTunePanelLayout.createSequentialGroup().addComponent(resultPanel,
                            GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(3,
                            3, 3)))));

        pidSettingsPanel.setBorder(BorderFactory.createTitledBorder("Online View PID Settings"));

        proportionalLabel.setText("Proportional Gain");

        integralLabel.setText("Integral Time");

        derivativeLabel.setText("Derivative Time");

        spLabel.setText("SP");

        pvLabel.setText("PV");

        biasLabel.setText("Bias");

        outputLabel.setText("Output");

        applyButton.setText("Apply Selected Settings");
        applyButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                onApplyAction(evt);
            }
        });

        proportionalField.setText("constantTextField1");

        integralTimeField.setText("constantTextField1");

        derivativeTimeField.setText("constantTextField1");

        // Current-value fields are grey and read-only; the names given here are component names
        // only and take no part in the tag bindings.
        proportionalCurrField.setBackground(new Color(235, 235, 235));
        proportionalCurrField.setEditable(false);
        proportionalCurrField.setText("constantTextField1");
        proportionalCurrField.setName("pGainCurr");

        integralCurrField.setBackground(new Color(235, 235, 235));
        integralCurrField.setEditable(false);
        integralCurrField.setText("constantTextField1");
        integralCurrField.setName("iGainCurr");

        derivativeCurrField.setBackground(new Color(235, 235, 235));
        derivativeCurrField.setEditable(false);
        derivativeCurrField.setText("constantTextField1");
        derivativeCurrField.setName("derCurr");

        spField.setText("constantTextField1");

        pvField.setText("constantTextField1");

        biasField.setText("constantTextField1");

        outputField.setText("constantTextField1");

        spCurrField.setBackground(new Color(235, 235, 235));
        spCurrField.setEditable(false);
        spCurrField.setText("constantTextField1");
        spCurrField.setName("spCurr");

        pvCurrField.setBackground(new Color(235, 235, 235));
        pvCurrField.setEditable(false);
        pvCurrField.setText("constantTextField1");
        pvCurrField.setName("pvCurr");

        biasCurrField.setBackground(new Color(235, 235, 235));
        biasCurrField.setEditable(false);
        biasCurrField.setText("constantTextField1");
        biasCurrField.setName("biasCurr");

        outputCurrField.setBackground(new Color(235, 235, 235));
        outputCurrField.setEditable(false);
        outputCurrField.setText("constantTextField1");
        outputCurrField.setName("outCurr");

        autoLabel.setText("Auto");

        cascadeSpLabel.setText("Cascade SP");

        // Cascade SP is read-only like the other current-value fields and is filled only through
        // its fieldTags binding.
        cascadeSpField.setBackground(new Color(235, 235, 235));
        cascadeSpField.setEditable(false);
        cascadeSpField.setText("constantTextField1");
        cascadeSpField.setName("spCurr");

        GroupLayout pidSettingsPanelLayout = new GroupLayout(pidSettingsPanel);
        pidSettingsPanel.setLayout(pidSettingsPanelLayout);
        pidSettingsPanelLayout.setHorizontalGroup(pidSettingsPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(pidSettingsPanelLayout.createSequentialGroup()
                .addGroup(pidSettingsPanelLayout.createParallelGroup(Alignment.LEADING)
                    .addGroup(pidSettingsPanelLayout.createSequentialGroup()
                        .addGap(5, 5, 5)
                        .addGroup(pidSettingsPanelLayout.createParallelGroup(Alignment.TRAILING)
                            .addGroup(pidSettingsPanelLayout.createSequentialGroup()
                                .addComponent(proportionalLabel)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(proportionalField, GroupLayout.DEFAULT_SIZE, 80, Short.MAX_VALUE)
                                .addGap(0, 0, 0))
                            .addGroup(pidSettingsPanelLayout.createSequentialGroup()
                                .addGroup(pidSettingsPanelLayout.createParallelGroup(Alignment.TRAILING)
                                    .addComponent(derivativeLabel)
                                    .addComponent(integralLabel))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(pidSettingsPanelLayout.createParallelGroup(Alignment.LEADING)
                                    .addComponent(derivativeTimeField, GroupLayout.PREFERRED_SIZE, 80,
                                        GroupLayout.PREFERRED_SIZE)
                                    .addComponent(integralTimeField, GroupLayout.PREFERRED_SIZE, 80,
                                        GroupLayout.PREFERRED_SIZE))))
                        .addGroup(pidSettingsPanelLayout.createParallelGroup(Alignment.LEADING)
                            .addGroup(pidSettingsPanelLayout.createParallelGroup(Alignment.TRAILING)
                                .addComponent(proportionalCurrField, GroupLayout.PREFERRED_SIZE, 80,
                                    GroupLayout.PREFERRED_SIZE)
                                .addComponent(integralCurrField, GroupLayout.PREFERRED_SIZE, 80,
                                    GroupLayout.PREFERRED_SIZE))
                            .addGroup(GroupLayout.Alignment.TRAILING, pidSettingsPanelLayout.createSequentialGroup()
                                .addGap(0, 0, 0)
                                .addComponent(derivativeCurrField, GroupLayout.PREFERRED_SIZE, 80,
                                    GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(pidSettingsPanelLayout.createParallelGroup(Alignment.LEADING)
                            .addComponent(integralBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                GroupLayout.PREFERRED_SIZE)
                            .addComponent(derivativeBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                GroupLayout.PREFERRED_SIZE)
                            .addComponent(proportionalBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                GroupLayout.PREFERRED_SIZE)))
                    .addComponent(applyButton))
                .addGap(0, 0, 0)
                .addGroup(pidSettingsPanelLayout.createParallelGroup(Alignment.TRAILING)
                    .addGroup(pidSettingsPanelLayout.createSequentialGroup()
                        .addGroup(pidSettingsPanelLayout.createParallelGroup(Alignment.LEADING)
                            .addGroup(GroupLayout.Alignment.TRAILING, pidSettingsPanelLayout.createSequentialGroup()
                                .addComponent(biasLabel)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(biasField, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, 0)
                                .addComponent(biasCurrField, GroupLayout.PREFERRED_SIZE, 80,
                                    GroupLayout.PREFERRED_SIZE))
                            .addGroup(GroupLayout.Alignment.TRAILING, pidSettingsPanelLayout.createSequentialGroup()
                                .addComponent(pvLabel)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(pvField, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, 0)
                                .addComponent(pvCurrField, GroupLayout.PREFERRED_SIZE, 80,
                                    GroupLayout.PREFERRED_SIZE))
                            .addGroup(GroupLayout.Alignment.TRAILING, pidSettingsPanelLayout.createSequentialGroup()
                                .addComponent(autoLabel)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(spLabel)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(spField, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, 0)
                                .addComponent(spCurrField, GroupLayout.PREFERRED_SIZE, 80,
                                    GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(pidSettingsPanelLayout.createParallelGroup(Alignment.LEADING)
                            .addComponent(spBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                GroupLayout.PREFERRED_SIZE)
                            .addComponent(pvBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                GroupLayout.PREFERRED_SIZE)
                            .addComponent(biasBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                GroupLayout.PREFERRED_SIZE)))
                    .addGroup(pidSettingsPanelLayout.createSequentialGroup()
                        .addGroup(pidSettingsPanelLayout.createParallelGroup(Alignment.TRAILING)
                            .addGroup(pidSettingsPanelLayout.createSequentialGroup()
                                .addComponent(cascadeSpLabel)
                                .addGap(72, 72, 72)
                                .addComponent(cascadeSpField, GroupLayout.PREFERRED_SIZE, 80,
                                    GroupLayout.PREFERRED_SIZE))
                            .addGroup(pidSettingsPanelLayout.createSequentialGroup()
                                .addComponent(outputLabel)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(outputField, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, 0)
                                .addComponent(outputCurrField, GroupLayout.PREFERRED_SIZE, 80,
                                    GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(outputBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                            GroupLayout.PREFERRED_SIZE)))));
        pidSettingsPanelLayout.setVerticalGroup(pidSettingsPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(pidSettingsPanelLayout.createSequentialGroup()
                .addGroup(pidSettingsPanelLayout.createParallelGroup(Alignment.LEADING)
                    .addGroup(pidSettingsPanelLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(proportionalCurrField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                            GroupLayout.PREFERRED_SIZE)
                        .addComponent(proportionalLabel)
                        .addComponent(proportionalField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                            GroupLayout.PREFERRED_SIZE))
                    .addComponent(proportionalBox, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(pidSettingsPanelLayout.createParallelGroup(Alignment.LEADING)
                    .addGroup(pidSettingsPanelLayout.createSequentialGroup()
                        .addGroup(pidSettingsPanelLayout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(integralLabel)
                            .addComponent(integralTimeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(pidSettingsPanelLayout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(derivativeTimeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                GroupLayout.PREFERRED_SIZE)
                            .addComponent(derivativeLabel)))
                    .addGroup(pidSettingsPanelLayout.createSequentialGroup()
                        .addGroup(pidSettingsPanelLayout.createParallelGroup(Alignment.LEADING)
                            .addComponent(integralCurrField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                GroupLayout.PREFERRED_SIZE)
                            .addComponent(integralBox, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(pidSettingsPanelLayout.createParallelGroup(Alignment.LEADING)
                            .addComponent(derivativeBox, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                            .addComponent(derivativeCurrField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                GroupLayout.PREFERRED_SIZE))))
                .addPreferredGap(ComponentPlacement.RELATED, 34, Short.MAX_VALUE)
                .addComponent(applyButton)
                .addContainerGap())
            .addGroup(pidSettingsPanelLayout.createSequentialGroup()
                .addGroup(pidSettingsPanelLayout.createParallelGroup(Alignment.LEADING)
                    .addGroup(pidSettingsPanelLayout.createSequentialGroup()
                        .addGroup(pidSettingsPanelLayout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(spLabel)
                            .addComponent(spField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                GroupLayout.PREFERRED_SIZE)
                            .addComponent(spCurrField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                GroupLayout.PREFERRED_SIZE)
                            .addComponent(autoLabel))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(pidSettingsPanelLayout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(pvLabel)
                            .addComponent(pvField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                GroupLayout.PREFERRED_SIZE)
                            .addComponent(pvCurrField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(pidSettingsPanelLayout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(biasLabel)
                            .addComponent(biasField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                GroupLayout.PREFERRED_SIZE)
                            .addComponent(biasCurrField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                GroupLayout.PREFERRED_SIZE)))
                    .addGroup(pidSettingsPanelLayout.createSequentialGroup()
                        .addComponent(spBox, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                        .addGap(7, 7, 7)
                        .addComponent(pvBox, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                        .addGap(7, 7, 7)
                        .addComponent(biasBox, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)))
                .addGap(5, 5, 5)
                .addGroup(pidSettingsPanelLayout.createParallelGroup(Alignment.LEADING)
                    .addGroup(pidSettingsPanelLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(outputLabel)
                        .addComponent(outputField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                            GroupLayout.PREFERRED_SIZE)
                        .addComponent(outputCurrField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                            GroupLayout.PREFERRED_SIZE))
                    .addComponent(outputBox, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(pidSettingsPanelLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(cascadeSpLabel)
                    .addComponent(cascadeSpField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                        GroupLayout.PREFERRED_SIZE))
                .addGap(17, 17, 17)));

        helpButton.setText("Help");

        // The PID settings and auto-tune panels sit side by side, with Help aligned under them at
        // the trailing edge.
        GroupLayout mainPanelLayout = new GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        mainPanelLayout.setHorizontalGroup(mainPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(
            mainPanelLayout.createSequentialGroup().addGroup(
                mainPanelLayout.createParallelGroup(Alignment.TRAILING).addComponent(helpButton).addGroup(
                    mainPanelLayout.createSequentialGroup().addComponent(pidSettingsPanel, GroupLayout.PREFERRED_SIZE,
                        GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(
                        ComponentPlacement.RELATED).addComponent(autoTunePanel, GroupLayout.PREFERRED_SIZE,
                        GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))).addGap(29, 29, 29)));
        mainPanelLayout.setVerticalGroup(mainPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(
            mainPanelLayout.createSequentialGroup().addContainerGap().addGroup(
                mainPanelLayout.createParallelGroup(Alignment.TRAILING).addComponent(autoTunePanel,
                    GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(pidSettingsPanel,
                    GroupLayout.PREFERRED_SIZE, 157, GroupLayout.PREFERRED_SIZE)).addPreferredGap(
                ComponentPlacement.RELATED).addComponent(helpButton).addGap(16, 16, 16)));

        propertiesButton.setText("Properties");
        propertiesButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                onMajorPropertiesAction(evt);
            }
        });

        minorPropertiesButton.setText("Properties");
        minorPropertiesButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                onMinorPropertiesAction(evt);
            }
        });

        // The chart button panel is transparent and pushes Clear Charts to the right with a
        // container gap of at least 507.
        chartButtonsPanel.setOpaque(false);

        clearChartsButton.setText("Clear Charts");
        clearChartsButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                onClearAction(evt);
            }
        });

        GroupLayout chartButtonsPanelLayout = new GroupLayout(chartButtonsPanel);
        chartButtonsPanel.setLayout(chartButtonsPanelLayout);
        chartButtonsPanelLayout.setHorizontalGroup(chartButtonsPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(
                GroupLayout.Alignment.TRAILING,
                chartButtonsPanelLayout.createSequentialGroup().addContainerGap(507, Short.MAX_VALUE).addComponent(
                    clearChartsButton)));
        chartButtonsPanelLayout.setVerticalGroup(chartButtonsPanelLayout.createParallelGroup(Alignment.LEADING)
            .addComponent(clearChartsButton));

        // The cascade legend swatch is blue; it and its checkbox are shown only when the cascade
        // option is on (see updateCascadeVisibility).
        cascadePanel.setBackground(Color.blue);
        cascadePanel.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        cascadePanel.setDoubleBuffered(false);

        cascadeTitleLabel.setBackground(Color.red);
        cascadeTitleLabel.setForeground(new Color(255, 255, 255));
        cascadeTitleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        cascadeTitleLabel.setText("SP");

        GroupLayout cascadePanelLayout = new GroupLayout(cascadePanel);
        cascadePanel.setLayout(cascadePanelLayout);
        cascadePanelLayout.setHorizontalGroup(cascadePanelLayout.createParallelGroup(Alignment.LEADING).addGroup(
            cascadePanelLayout.createSequentialGroup().addGap(8, 8, 8).addComponent(cascadeTitleLabel)
                .addContainerGap()));
        cascadePanelLayout.setVerticalGroup(cascadePanelLayout.createParallelGroup(Alignment.LEADING).addGroup(
            cascadePanelLayout.createSequentialGroup().addGap(2, 2, 2).addComponent(cascadeTitleLabel)
                .addContainerGap()));

        cascadeCheck.setSelected(true);
        cascadeCheck.setName("2");
        cascadeCheck.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                onCheckBoxAction(evt);
            }
        });

        cascadeLabel.setText("(Cascade)");

        autoModeLabel.setText("(Auto)");

        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        // Chart rows pair a column of legend checkboxes and swatches with the chart area to their
        // right; the first chart's legend holds cascade, SP and PV, the second's output and bias.
        // lowerCheck, pvCheck and bottomCheck are placed in a separate overlapping group.
        contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(contentPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(mainPanel, GroupLayout.DEFAULT_SIZE, 786, Short.MAX_VALUE)
                    .addGroup(contentPanelLayout.createSequentialGroup()
                        .addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
                            .addGroup(contentPanelLayout.createSequentialGroup()
                                .addComponent(majorLoopRadio)
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addComponent(minorLoopRadio)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(chartButtonsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                    GroupLayout.PREFERRED_SIZE))
                            .addGroup(contentPanelLayout.createSequentialGroup()
                                .addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
                                    .addGroup(contentPanelLayout.createSequentialGroup()
                                        .addGap(4, 4, 4)
                                        .addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
                                            .addGroup(GroupLayout.Alignment.TRAILING,
                                                contentPanelLayout.createSequentialGroup()
                                                    .addComponent(pvCheckBox)
                                                    .addPreferredGap(ComponentPlacement.RELATED)
                                                    .addComponent(pvTitlePanel, GroupLayout.PREFERRED_SIZE, 30,
                                                        GroupLayout.PREFERRED_SIZE))
                                            .addGroup(GroupLayout.Alignment.TRAILING,
                                                contentPanelLayout.createSequentialGroup()
                                                    .addComponent(outCheck)
                                                    .addPreferredGap(ComponentPlacement.RELATED)
                                                    .addComponent(spTitlePanel, GroupLayout.PREFERRED_SIZE, 30,
                                                        GroupLayout.PREFERRED_SIZE))
                                            .addGroup(GroupLayout.Alignment.TRAILING,
                                                contentPanelLayout.createSequentialGroup()
                                                    .addComponent(cascadeCheck)
                                                    .addPreferredGap(ComponentPlacement.RELATED)
                                                    .addComponent(cascadePanel, GroupLayout.PREFERRED_SIZE, 30,
                                                        GroupLayout.PREFERRED_SIZE)))
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
                                            .addComponent(autoModeLabel)
                                            .addComponent(cascadeLabel)))
                                    .addComponent(propertiesButton)
                                    .addGroup(contentPanelLayout.createSequentialGroup()
                                        .addGap(4, 4, 4)
                                        .addGroup(contentPanelLayout.createParallelGroup(Alignment.TRAILING)
                                            .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addComponent(setpointCheck)
                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                .addComponent(biasTitlePanel, GroupLayout.PREFERRED_SIZE, 30,
                                                    GroupLayout.PREFERRED_SIZE))
                                            .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addComponent(setpointMinorCheck)
                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                .addComponent(outTitlePanel, GroupLayout.PREFERRED_SIZE, 30,
                                                    GroupLayout.PREFERRED_SIZE))))
                                    .addComponent(minorPropertiesButton))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING, false)
                                    .addComponent(minorChartPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                        Short.MAX_VALUE)
                                    .addComponent(majorChartPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                        Short.MAX_VALUE))))
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
            .addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(contentPanelLayout.createSequentialGroup()
                    .addGap(415, 415, 415)
                    .addComponent(bottomCheck)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addComponent(pvCheck, GroupLayout.Alignment.TRAILING)
                        .addComponent(lowerCheck))
                    .addGap(260, 260, 260))));
        // lowerCheck, pvCheck and bottomCheck get a preferred height of 0 in the vertical layout.
        contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(contentPanelLayout.createSequentialGroup()
                .addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
                    .addGroup(contentPanelLayout.createSequentialGroup()
                        .addGap(20, 20, 20)
                        .addGroup(contentPanelLayout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(majorLoopRadio, GroupLayout.PREFERRED_SIZE, 13, GroupLayout.PREFERRED_SIZE)
                            .addComponent(minorLoopRadio, GroupLayout.PREFERRED_SIZE, 13,
                                GroupLayout.PREFERRED_SIZE)))
                    .addGroup(contentPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(chartButtonsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                            GroupLayout.PREFERRED_SIZE)))
                .addGap(13, 13, 13)
                .addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(majorChartPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                        GroupLayout.PREFERRED_SIZE)
                    .addGroup(contentPanelLayout.createSequentialGroup()
                        .addGap(12, 12, 12)
                        .addGroup(contentPanelLayout.createParallelGroup(Alignment.TRAILING)
                            .addComponent(cascadePanel, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                            .addComponent(cascadeCheck)
                            .addComponent(cascadeLabel))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(contentPanelLayout.createParallelGroup(Alignment.TRAILING)
                            .addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING, false)
                                .addComponent(spTitlePanel, 0, 21, Short.MAX_VALUE)
                                .addComponent(outCheck))
                            .addComponent(autoModeLabel))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(contentPanelLayout.createParallelGroup(Alignment.TRAILING)
                            .addComponent(pvTitlePanel, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                            .addComponent(pvCheckBox))
                        .addGap(18, 18, 18)
                        .addComponent(propertiesButton)))
                .addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
                    .addGroup(contentPanelLayout.createSequentialGroup()
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(minorChartPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                            GroupLayout.PREFERRED_SIZE))
                    .addGroup(contentPanelLayout.createSequentialGroup()
                        .addGap(17, 17, 17)
                        .addGroup(contentPanelLayout.createParallelGroup(Alignment.TRAILING)
                            .addComponent(outTitlePanel, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                            .addComponent(setpointMinorCheck))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(contentPanelLayout.createParallelGroup(Alignment.TRAILING)
                            .addComponent(biasTitlePanel, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                            .addComponent(setpointCheck))
                        .addGap(18, 18, 18)
                        .addComponent(minorPropertiesButton)))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(mainPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                    GroupLayout.PREFERRED_SIZE)
                .addContainerGap(74, Short.MAX_VALUE))
            .addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(contentPanelLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(lowerCheck, GroupLayout.PREFERRED_SIZE, 0, GroupLayout.PREFERRED_SIZE)
                    .addGap(364, 364, 364)
                    .addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addComponent(pvCheck, GroupLayout.PREFERRED_SIZE, 0, GroupLayout.PREFERRED_SIZE)
                        .addComponent(bottomCheck, GroupLayout.PREFERRED_SIZE, 0, GroupLayout.PREFERRED_SIZE))
                    .addGap(186, 186, 186))));

        // The whole form is placed in the scroll pane, and the scroll pane fills this panel.
        scrollPane.setViewportView(contentPanel);

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING).addComponent(scrollPane,
            GroupLayout.DEFAULT_SIZE, 796, Short.MAX_VALUE));
        layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING).addComponent(scrollPane,
            GroupLayout.DEFAULT_SIZE, 680, Short.MAX_VALUE));
    }

    /**
     * Works out which series checkbox fired and passes its name, target chart and new selection to
     * applyOutputMode. outCheck, pvCheckBox and cascadeCheck act on chart 1; setpointMinorCheck
     * and setpointCheck act on chart 2. Any other source is ignored.
     */
    private void onCheckBoxAction(ActionEvent evt) {
        String itemVal = ((JCheckBox)evt.getSource()).getName();
        if (evt.getSource() == outCheck) {
            // set point
            applyOutputMode(itemVal, 1, outCheck.isSelected());
        } else if (evt.getSource() == pvCheckBox) {
            // process variable
            applyOutputMode(itemVal, 1, pvCheckBox.isSelected());
        } else if (evt.getSource() == cascadeCheck) {
            // cascade
            applyOutputMode(itemVal, 1, cascadeCheck.isSelected());
        } else if (evt.getSource() == setpointMinorCheck) {
            // output
            applyOutputMode(itemVal, 2, setpointMinorCheck.isSelected());
        } else if (evt.getSource() == setpointCheck) {
            // bias
            applyOutputMode(itemVal, 2, setpointCheck.isSelected());
        }
    }

    private void onStartAction(ActionEvent evt) {
        startAutoTune();
    }

    /**
     * Collects, from the active loop's map, each tag whose editable field has a non-empty value
     * and a selected checkbox, sets that text as the tag's edit value and writes the batch. For
     * example, with only the P box ticked and 2.5 typed, only the proportional gain tag is
     * written. Monitoring is restarted afterwards whether or not anything was written.
     */
    private void onApplyAction(ActionEvent evt) {
        AdcTagList tagList = new AdcTagList();

        HashMap<AdcAbstractTag, NumberTextField> map = activeTagMap();
        for (AdcAbstractTag tag : map.keySet()) {
            NumberTextField field = map.get(tag);
            String newVal = null;
            try {
                // String.valueOf turns a null value into the text "null", which the next test
                // rejects so nothing invalid is written.
                newVal = String.valueOf(field.getValue());
                // Do not write invalid data to controller
                if ((newVal != null) && !"null".equals(newVal) && (newVal.length() > 0) && isFieldSelected(field)) {
                    tag.setEditValue(newVal);
                    tagList.addTag(tag);
                }
            } catch (NumberFormatException err) {
                JOptionPane.showMessageDialog(UiUtils.mainFrame(), "Enter an integer instead of " + newVal,
                    "Invalid Value", JOptionPane.OK_OPTION);
            }
        }
        // An empty batch sends no write, so no onTagVector result arrives for it.
        if (tagList.sizeOfTags() > 0) {
            writeTags(tagList);
        }
        unsubscribeTags();
        subscribeTags();
    }

    /**
     * When an editable field changes, re-registers it under its operand's tag in the map of the
     * loop now selected, so edits made after a loop switch land in the map Apply will read. A
     * field whose operand is null is ignored, and sources other than the seven editable fields
     * change nothing.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        Object src = evt.getSource();

        HashMap<AdcAbstractTag, NumberTextField> map = activeTagMap();
        if ((src == spField) && (setpointOperand != null)) {
            map.put(setpointOperand.getTag(), spField);
        } else if ((src == pvField) && (pvOperand != null)) {
            map.put(pvOperand.getTag(), pvField);
        } else if ((src == outputField) && (outputOperand != null)) {
            map.put(outputOperand.getTag(), outputField);
        } else if ((src == biasField) && (biasOperand != null)) {
            map.put(biasOperand.getTag(), biasField);
        } else if ((src == proportionalField) && (proportionalGainOperand != null)) {
            map.put(proportionalGainOperand.getTag(), proportionalField);
        } else if ((src == integralTimeField) && (integralGainOperand != null)) {
            map.put(integralGainOperand.getTag(), integralTimeField);
        } else if ((src == derivativeTimeField) && (derivativeGainOperand != null)) {
            map.put(derivativeGainOperand.getTag(), derivativeTimeField);
        }
    }

    private void onStopAction(ActionEvent evt) {
        stopAutoTune();
    }

    private void onClearAction(ActionEvent evt) {
        clearCharts();
    }

    /**
     * A loop switch needs every role rebound, because each operand and the series lists depend on
     * the selected loop.
     */
    private void onLoopModeAction(ActionEvent evt) {
        onSettingChangedForced(null, pid);
    }

    /**
     * Opens the chart panel's property editor for the first chart.
     */
    private void onMajorPropertiesAction(ActionEvent evt) {
        chartPanel.editChartPanel1();
    }

    /**
     * Opens the chart panel's property editor for the second chart.
     */
    private void onMinorPropertiesAction(ActionEvent evt) {
        chartPanel.editChartPanel2();
    }

    /**
     * Applies one monitor batch on the event thread. For each tag, a constant tag uses its
     * constant value and any other tag its current value, parsed to a Number. The sample goes to
     * chart 1 if the tag is in inputTags and to chart 2 if it is in outputTags, or to both. Every
     * current-value field bound to that exact tag object then shows the number; a null value
     * leaves the fields unchanged.
     */
    private class TagUpdateTask implements Runnable {
        private AdcTagList tagList;

        public TagUpdateTask(AdcTagList tagList) {
            this.tagList = tagList;
        }

        @Override
        public void run() {
            for (int k = 0; k < tagList.sizeOfTags(); k++) {
                AdcAbstractTag tag = tagList.getTag(k);
                AdcDataType val = tag instanceof AdcConstTag ? ((AdcConstTag)tag).getConstValue() : tag.getCurnValue();
                Number numVal = (val != null) ? AdcDataType.ParseNumber(val.toString()) : null;
                if (inputTags.findTag(tag) != -1) {
                    chartPanel.addSample(tag, numVal, 1);
                }
                if (outputTags.findTag(tag) != -1) {
                    chartPanel.addSample(tag, numVal, 2);
                }

                // Scans all of fieldTags for every tag, so the cost grows with tags times bound
                // fields; several fields can share one tag, such as Cascade SP and the major
                // output field.
                Iterator<NumberTextField> iter = fieldTags.keySet().iterator();
                while (iter.hasNext()) {
                    NumberTextField field = iter.next();
                    if ((fieldTags.get(field) == tag) && (numVal != null)) {
                        field.setValue2(numVal);
                    }
                }
            }
        }
    }

    /**
     * Turns an auto-tune status code into button states and a result indicator. Code 1 shows a
     * green "Running" and enables only Stop. Code 2 shows a green "Complete". Codes 0, 3, 4 and 5
     * show red "Stopped", "Failed", "Aborted" and "Rejected". Every handled code other than 1
     * clears autoTuneRunning and re-enables Start. Any other code changes nothing.
     */
    private class StateUpdateTask implements Runnable {
        private int state = 0;

        public StateUpdateTask(int state) {
            this.state = state;
        }

        @Override
        public void run() {
            // Completion is the only finished state shown in green; all other endings use red.
            if (state == 2) {
                autoTuneRunning = false;
                startButton.setEnabled(true);
                stopButton.setEnabled(false);
                resultLabel.setText("Complete");
                resultLabel.setVisible(true);
                resultPanel.setBackground(Color.GREEN);
                resultPanel.setVisible(true);
            } else if (state == 3) {
                autoTuneRunning = false;
                startButton.setEnabled(true);
                stopButton.setEnabled(false);
                resultLabel.setText("Failed");
                resultLabel.setVisible(true);
                resultPanel.setBackground(Color.RED);
                resultPanel.setVisible(true);
            } else if (state == 1) {
                autoTuneRunning = true;
                startButton.setEnabled(false);
                stopButton.setEnabled(true);
                resultLabel.setText("Running");
                resultLabel.setVisible(true);
                resultPanel.setBackground(Color.GREEN);
                resultPanel.setVisible(true);
            } else if (state == 0) {
                autoTuneRunning = false;
                startButton.setEnabled(true);
                stopButton.setEnabled(false);
                resultLabel.setText("Stopped");
                resultLabel.setVisible(true);
                resultPanel.setBackground(Color.RED);
                resultPanel.setVisible(true);
            } else if (state == 4) {
                autoTuneRunning = false;
                startButton.setEnabled(true);
                stopButton.setEnabled(false);
                resultLabel.setText("Aborted");
                resultLabel.setVisible(true);
                resultPanel.setBackground(Color.RED);
                resultPanel.setVisible(true);
            } else if (state == 5) {
                autoTuneRunning = false;
                startButton.setEnabled(true);
                stopButton.setEnabled(false);
                resultLabel.setText("Rejected");
                resultLabel.setVisible(true);
                resultPanel.setBackground(Color.RED);
                resultPanel.setVisible(true);
            }
        }
    }
}
