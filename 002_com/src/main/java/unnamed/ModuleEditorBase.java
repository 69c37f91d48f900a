package unnamed;

import com.renlalio.apps.pac.plc.module.ScaleCalculator;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.HighSpeedScalingUnits;
import com.renlalio.common.model.plc.hsio.AdcHsChannelSetup;
import com.renlalio.common.model.plc.hsio.AdcHsInputChannelSetup;
import com.renlalio.common.model.plc.hsio.AdcHsModule;
import com.renlalio.common.model.plc.hsio.CompactHsInputChannelSetup;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * One channel setup tab of a high-speed module (tabs 1 and 2 of HsModulePanel2). Built as it is,
 * it edits an input channel (AdcHsInputChannelSetup); HighSpeedOutputView extends it for an output
 * channel and replaces the channel-type section (buildEditor) and the setup it saves.
 * <p>
 * The shared part: channel name, the position, velocity and status feedback tags, position and
 * time scaling, the pulse train and rotation convention, and the rollover controls (which the
 * channel-type section places). Values go back to the module as "Ch1Setup"/"Ch2Setup" entries of
 * the collected map, and only when something changed.
 */
public class ModuleEditorBase extends JPanel implements ModuleEditor
{
	private static final String VIEW = "apps/uilabels/AdcModuleView";

	/** The HsModulePanel2 holding this tab */
	protected JPanel modulePanel;
	protected AdcHsModule module;
	/** 1-relative channel number, also the tab index */
	protected int channel;

	protected ValueTextField channelName;
	protected TagSelectorPanel currPosFeedback;
	protected TagSelectorPanel currVelFeedback;
	protected TagSelectorPanel channelStatusFeedback;

	/** 0 pulse and direction, 1 CW/CCW, 2 quadrature */
	protected ValueButtonGroup pulseTrainConfig;
	/** 0 CW increments, 1 CCW increments */
	protected ValueButtonGroup rotationConvention;

	protected CheckBoxEditor rolloverOption;
	protected NumberTextField rolloverPosition;
	protected JLabel rolloverPositionUnit;

	/** HighSpeedScalingUnits.PosUnitType values */
	protected ValueButtonGroup posUnitType;
	protected ValueComboBox standardPosUnit;
	/** pulses per standard unit */
	protected NumberTextField standardScaleField;
	protected ValueTextField customPosUnitName;
	/** pulses per custom unit */
	protected NumberTextField otherScaleField;
	/** HighSpeedScalingUnits.TimeUnitType values */
	protected ValueButtonGroup timeUnitType;
	protected ValueComboBox standardTimeUnit;
	protected ValueTextField customTimeUnitName;
	protected NumberTextField secsPerCustomUnit;
	/** position range type: 0 signed 32-bit, 1 32-bit float */
	protected ValueButtonGroup scaleBaseValue;
	/** decimal places of a float position, 1 to 4 */
	protected ValueComboBox scaleMaxBits;

	protected JLabel positionUnitLabel;
	protected JLabel velocityUnitLabel;

	// input channel section (buildEditor of this class)
	protected ValueComboBox sampleMode;
	protected ValueComboBox samplePeriod;
	protected CheckBoxEditor useZInputReset;
	protected TagSelectorPanel zInputResetCount;
	protected CheckBoxEditor useTagReset;
	protected TagSelectorPanel resetTag;
	protected TagSelectorPanel tagResetCount;
	protected CheckBoxEditor useInhibit;
	protected ValueComboBox inhibitInput;
	protected TagSelectorPanel inputCutoffFreq;

	/**
	 * @param modulePanel the HsModulePanel2 holding this tab
	 * @param module the high-speed module
	 * @param channel the channel this tab edits, 1-relative
	 */
	public ModuleEditorBase(JPanel modulePanel, AdcHsModule module, int channel)
	{
		this.modulePanel = modulePanel;
		this.module = module;
		this.channel = channel;
		buildLayout();
		applyUnitLabels();
	}

	private void buildLayout()
	{
		setLayout(new GridBagLayout());
		TagDictionary tagDictionary = ProjectManager.getTagDictionary();

		channelName = new ValueTextField(16);
		channelName.setMaxLength(16);
		JPanel namePanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 5, 0));
		namePanel.add(new JLabel("Channel Name"));
		namePanel.add(channelName);

		rolloverOption = new CheckBoxEditor();
		rolloverOption.setText("Rollover at");
		rolloverPosition = new NumberTextField(false, 0, null);
		rolloverPosition.setColumns(10);
		rolloverPosition.setDefaultValue(0.0);
		rolloverPosition.setEnabled(false);
		rolloverPositionUnit = new JLabel(ResourceLoader.getBundleString(VIEW, "PULSES"));
		rolloverOption.addItemListener(e -> {
			boolean selected = e.getStateChange() == ItemEvent.SELECTED;
			rolloverPosition.setEnabled(selected);
			rolloverPositionUnit.setEnabled(selected);
		});

		int row = 0;
		add(namePanel, rowConstraints(row++, 5));
		add(buildFeedback(tagDictionary), rowConstraints(row++, 10));
		add(new JSeparator(), separatorConstraints(row++));
		add(buildScaling(), rowConstraints(row++, 0));
		add(new JSeparator(), separatorConstraints(row++));
		add(buildPulseTrain(), rowConstraints(row++, 0));
		for (int i = 0; i < getRowOffset(); ++i) {
			add(new JSeparator(), separatorConstraints(row++));
		}
		add(buildEditor(), rowConstraints(row++, 5));

		GridBagConstraints filler = rowConstraints(row, 0);
		filler.weighty = 1.0;
		add(Box.createVerticalGlue(), filler);
	}

	private static GridBagConstraints rowConstraints(int row, int top)
	{
		return new GridBagConstraints(0, row, 1, 1, 1.0, 0.0, GridBagConstraints.FIRST_LINE_START,
			GridBagConstraints.NONE, new Insets(top, 5, 0, 5), 0, 0);
	}

	private static GridBagConstraints separatorConstraints(int row)
	{
		return new GridBagConstraints(0, row, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.HORIZONTAL, new Insets(8, 5, 8, 5), 0, 0);
	}

	private static GridBagConstraints cell(int col, int row, int width)
	{
		return new GridBagConstraints(col, row, width, 1, 0.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0);
	}

	private JPanel buildFeedback(TagDictionary tagDictionary)
	{
		TagDataTypeMap numOut = new TagDataTypeMap(DataArrayKind.NUMBER_OUT);
		currPosFeedback = new TagSelectorPanel(tagDictionary, numOut);
		currPosFeedback.setName("Current Position-Chan " + channel);
		currVelFeedback = new TagSelectorPanel(tagDictionary, numOut);
		currVelFeedback.setName("Current Velocity-Chan " + channel);
		channelStatusFeedback = new TagSelectorPanel(tagDictionary, new TagDataTypeMap(DataArrayKind.INTEGER_OUT));
		channelStatusFeedback.setName("Channel Status-Chan " + channel);

		positionUnitLabel = new JLabel(ResourceLoader.getBundleString(VIEW, "PULSES"));
		velocityUnitLabel = new JLabel(ResourceLoader.getBundleString(VIEW, "SECONDS"));

		JPanel panel = new JPanel(new GridBagLayout());
		panel.add(new JLabel(ResourceLoader.getBundleString(VIEW, "AXIS_FEEDBACK_TITLE")), cell(0, 0, 3));
		panel.add(new JLabel(ResourceLoader.getBundleString(VIEW, "CURRENT_POSITION")), cell(0, 1, 1));
		panel.add(currPosFeedback, cell(1, 1, 1));
		panel.add(positionUnitLabel, cell(2, 1, 1));
		panel.add(new JLabel(ResourceLoader.getBundleString(VIEW, "CURRENT_VELOCITY")), cell(0, 2, 1));
		panel.add(currVelFeedback, cell(1, 2, 1));
		panel.add(velocityUnitLabel, cell(2, 2, 1));
		panel.add(new JLabel("Channel Status"), cell(0, 3, 1));
		panel.add(channelStatusFeedback, cell(1, 3, 1));
		return panel;
	}

	private JPanel buildScaling()
	{
		JRadioButton pulse = new JRadioButton(ResourceLoader.getBundleString(VIEW, "PULSE"));
		JRadioButton standard = new JRadioButton(ResourceLoader.getBundleString(VIEW, "STANDARD"));
		JRadioButton custom = new JRadioButton(ResourceLoader.getBundleString(VIEW, "CUSTOM"));
		posUnitType = new ValueButtonGroup(Arrays.asList(pulse, standard, custom),
			Arrays.asList(HighSpeedScalingUnits.PosUnitType.Pulse, HighSpeedScalingUnits.PosUnitType.Standard,
				HighSpeedScalingUnits.PosUnitType.Custom));
		pulse.setSelected(true);

		standardPosUnit = new ValueComboBox(new ArrayList<>(EnumSet.allOf(HighSpeedScalingUnits.StandardPosUnit.class)));
		standardScaleField = new NumberTextField(false, 0, null);
		standardScaleField.setColumns(8);
		customPosUnitName = new ValueTextField(16, true);
		customPosUnitName.setMaxLength(16);
		otherScaleField = new NumberTextField(false, 0, null);
		otherScaleField.setColumns(8);
		JLabel standardPulses = new JLabel(ResourceLoader.getBundleString(VIEW, "PULSES"));
		JLabel customPulses = new JLabel(ResourceLoader.getBundleString(VIEW, "PULSES"));
		enable(false, standardPosUnit, standardScaleField, standardPulses, customPosUnitName, otherScaleField, customPulses);
		standard.addItemListener(e -> {
			enable(e.getStateChange() == ItemEvent.SELECTED, standardPosUnit, standardScaleField, standardPulses);
			applyUnitLabels();
		});
		custom.addItemListener(e -> {
			enable(e.getStateChange() == ItemEvent.SELECTED, customPosUnitName, otherScaleField, customPulses);
			applyUnitLabels();
		});
		standardPosUnit.addItemListener(e -> applyUnitLabels());

		JRadioButton signed32 = new JRadioButton(ResourceLoader.getBundleString(VIEW, "AIO_SIGNED32"));
		JRadioButton float32 = new JRadioButton(ResourceLoader.getBundleString(VIEW, "AIO_FLOAT32"));
		scaleBaseValue = new ValueButtonGroup(Arrays.asList(signed32, float32), Arrays.asList(0, 1));
		signed32.setSelected(true);
		scaleMaxBits = new ValueComboBox(Arrays.asList("0.1", "0.01", "0.001", "0.0001"), Arrays.asList(1, 2, 3, 4));
		JLabel decimalLabel = new JLabel(ResourceLoader.getBundleString(VIEW, "DECIMAL_POINT_RES"));
		enable(false, scaleMaxBits, decimalLabel);
		// Only a float position has decimal places.
		float32.addItemListener(e -> enable(e.getStateChange() == ItemEvent.SELECTED, scaleMaxBits, decimalLabel));

		JRadioButton timeStandard = new JRadioButton(ResourceLoader.getBundleString(VIEW, "STANDARD"));
		JRadioButton timeCustom = new JRadioButton(ResourceLoader.getBundleString(VIEW, "CUSTOM"));
		timeUnitType = new ValueButtonGroup(Arrays.asList(timeStandard, timeCustom),
			Arrays.asList(HighSpeedScalingUnits.TimeUnitType.Standard, HighSpeedScalingUnits.TimeUnitType.Custom));
		timeStandard.setSelected(true);
		standardTimeUnit = new ValueComboBox(new ArrayList<>(EnumSet.allOf(HighSpeedScalingUnits.StandardTimeUnit.class)));
		customTimeUnitName = new ValueTextField(16, true);
		customTimeUnitName.setMaxLength(16);
		secsPerCustomUnit = new NumberTextField(false, 0, null);
		secsPerCustomUnit.setColumns(8);
		JLabel customSeconds = new JLabel(ResourceLoader.getBundleString(VIEW, "SECONDS"));
		enable(false, customTimeUnitName, secsPerCustomUnit, customSeconds);
		timeStandard.addItemListener(e -> {
			standardTimeUnit.setEnabled(e.getStateChange() == ItemEvent.SELECTED);
			applyUnitLabels();
		});
		timeCustom.addItemListener(e -> {
			enable(e.getStateChange() == ItemEvent.SELECTED, customTimeUnitName, secsPerCustomUnit, customSeconds);
			applyUnitLabels();
		});
		standardTimeUnit.addItemListener(e -> applyUnitLabels());

		DocumentListener relabel = new DocumentListener()
		{
			@Override
			public void insertUpdate(DocumentEvent e)
			{
				applyUnitLabels();
			}

			@Override
			public void removeUpdate(DocumentEvent e)
			{
				applyUnitLabels();
			}

			@Override
			public void changedUpdate(DocumentEvent e)
			{
				applyUnitLabels();
			}
		};
		customPosUnitName.getDocument().addDocumentListener(relabel);
		customTimeUnitName.getDocument().addDocumentListener(relabel);

		JPanel panel = new JPanel(new GridBagLayout());
		int row = 0;
		panel.add(new JLabel(ResourceLoader.getBundleString(VIEW, "AXIS_SCALING_TITLE")), cell(0, row++, 3));
		panel.add(new JLabel(ResourceLoader.getBundleString(VIEW, "POSITION_UNIT")), cell(0, row, 1));
		panel.add(pulse, cell(1, row++, 1));
		panel.add(standard, cell(1, row, 1));
		panel.add(standardPosUnit, cell(3, row, 1));
		panel.add(new JLabel("="), cell(4, row, 1));
		panel.add(standardScaleField, cell(5, row, 1));
		panel.add(standardPulses, cell(6, row++, 1));
		panel.add(custom, cell(1, row, 1));
		panel.add(new JLabel(ResourceLoader.getBundleString(VIEW, "NAME")), cell(2, row, 1));
		panel.add(customPosUnitName, cell(3, row, 1));
		panel.add(new JLabel("="), cell(4, row, 1));
		panel.add(otherScaleField, cell(5, row, 1));
		panel.add(customPulses, cell(6, row++, 1));
		panel.add(new JLabel("<html>Position<br>Datatype</html>"), cell(0, row, 1));
		panel.add(signed32, cell(1, row++, 1));
		panel.add(float32, cell(1, row, 1));
		JPanel decimals = new JPanel(new FlowLayout(FlowLayout.LEADING, 5, 0));
		decimals.add(decimalLabel);
		decimals.add(scaleMaxBits);
		panel.add(decimals, cell(2, row++, 5));
		panel.add(new JLabel(ResourceLoader.getBundleString(VIEW, "TIME_UNIT")), cell(0, row, 1));
		panel.add(timeStandard, cell(1, row, 1));
		panel.add(standardTimeUnit, cell(3, row++, 1));
		panel.add(timeCustom, cell(1, row, 1));
		panel.add(new JLabel(ResourceLoader.getBundleString(VIEW, "NAME")), cell(2, row, 1));
		panel.add(customTimeUnitName, cell(3, row, 1));
		panel.add(new JLabel("="), cell(4, row, 1));
		panel.add(secsPerCustomUnit, cell(5, row, 1));
		panel.add(customSeconds, cell(6, row, 1));
		return panel;
	}

	private JPanel buildPulseTrain()
	{
		JRadioButton pulseAndDirection = new JRadioButton(ResourceLoader.getBundleString(VIEW, "PD_RADIO_BTN"));
		JRadioButton cwCcw = new JRadioButton(ResourceLoader.getBundleString(VIEW, "HSO_CW_RADIO_BTN"));
		JRadioButton quadrature = new JRadioButton(ResourceLoader.getBundleString(VIEW, "QUAD_RADIO_BTN"));
		pulseTrainConfig = new ValueButtonGroup(Arrays.asList(pulseAndDirection, cwCcw, quadrature), Arrays.asList(0, 1, 2));
		pulseAndDirection.setSelected(true);
		Component directionRow = addDirectionControls(pulseAndDirection);
		// The direction line of an output follows the pulse and direction choice.
		pulseAndDirection.addItemListener(e -> {
			if (!hasPulseDirection())
				setDirectionEnabled(e.getStateChange() == ItemEvent.SELECTED);
		});

		JRadioButton cw = new JRadioButton(ResourceLoader.getBundleString(VIEW, "CW_INC_RADIO"));
		JRadioButton ccw = new JRadioButton(ResourceLoader.getBundleString(VIEW, "CCW_INC_RADIO"));
		rotationConvention = new ValueButtonGroup(Arrays.asList(cw, ccw), Arrays.asList(0, 1));
		cw.setSelected(true);

		JPanel panel = new JPanel(new GridBagLayout());
		int row = 0;
		panel.add(new JLabel(ResourceLoader.getBundleString(VIEW, "PULSE_TRAIN")), cell(0, row++, 2));
		panel.add(directionRow, cell(0, row++, 2));
		panel.add(cwCcw, cell(0, row++, 2));
		panel.add(quadrature, cell(0, row++, 2));
		panel.add(new JLabel(ResourceLoader.getBundleString(VIEW, "ROTATION_CONVENTION")), cell(0, row, 1));
		panel.add(cw, cell(1, row++, 1));
		panel.add(ccw, cell(1, row, 1));
		return panel;
	}

	private static void enable(boolean enabled, JComponent... components)
	{
		for (JComponent c : components)
			c.setEnabled(enabled);
	}

	/**
	 * Separator rows put between the shared sections and the channel-type section: one for an
	 * input channel, none for an output, whose section opens with its own title.
	 */
	protected int getRowOffset()
	{
		return 1;
	}

	/**
	 * True when the direction of the pulse and direction train is read by the channel (an input),
	 * false when the channel drives it (an output): then setDirectionEnabled follows that choice.
	 */
	protected boolean hasPulseDirection()
	{
		return true;
	}

	/**
	 * The row of the pulse and direction choice; an output adds its direction setup controls.
	 *
	 * @param directionControls the pulse and direction radio button
	 */
	protected Component addDirectionControls(JComponent directionControls)
	{
		return directionControls;
	}

	/**
	 * Enables the direction setup controls an output adds; an input has none.
	 */
	protected void setDirectionEnabled(boolean enabled)
	{
	}

	/**
	 * The channel-type section: for an input, sampling, the Z input and tag resets, the inhibit
	 * input, the input cutoff frequency tag and the rollover controls.
	 */
	protected Component buildEditor()
	{
		TagDictionary tagDictionary = ProjectManager.getTagDictionary();
		TagDataTypeMap numIn = new TagDataTypeMap(DataArrayKind.NUMBER_IN, false, false);

		sampleMode = new ValueComboBox(Arrays.asList(ResourceLoader.getBundleString(VIEW, "SAMPLE_PERIOD_FAST"),
			ResourceLoader.getBundleString(VIEW, "SAMPLE_PERIOD_SLOW"), ResourceLoader.getBundleString(VIEW, "SAMPLE_PERIOD_AUTO")),
			Arrays.asList(0, 1, 2));
		samplePeriod = new ValueComboBox(Arrays.asList(ResourceLoader.getBundleString(VIEW, "SAMPLE_PERIOD_10000"),
			ResourceLoader.getBundleString(VIEW, "SAMPLE_PERIOD_1000"), ResourceLoader.getBundleString(VIEW, "SAMPLE_PERIOD_100"),
			ResourceLoader.getBundleString(VIEW, "SAMPLE_PERIOD_10"), ResourceLoader.getBundleString(VIEW, "SAMPLE_PERIOD_1")),
			Arrays.asList(10000, 1000, 100, 10, 1));
		samplePeriod.setValue2(1000);
		JLabel periodLabel = new JLabel(ResourceLoader.getBundleString(VIEW, "SAMPLE_PERIOD"));
		JLabel msecLabel = new JLabel(ResourceLoader.getBundleString(VIEW, "MSEC"));
		// Only the fast mode (0) samples at a chosen period.
		sampleMode.addItemListener(e -> enable(Integer.valueOf(0).equals(sampleMode.getValue()), samplePeriod, periodLabel, msecLabel));

		useZInputReset = new CheckBoxEditor();
		useZInputReset.setText("Reset count on Z input to");
		zInputResetCount = new TagSelectorPanel(tagDictionary, numIn);
		zInputResetCount.setName("Z Input Reset Count-Chan " + channel);
		zInputResetCount.setEnabled(false);
		useZInputReset.addItemListener(e -> zInputResetCount.setEnabled(e.getStateChange() == ItemEvent.SELECTED));

		useTagReset = new CheckBoxEditor();
		useTagReset.setText("Reset count on tag");
		resetTag = new TagSelectorPanel(tagDictionary, new TagDataTypeMap(DataArrayKind.BOOLEAN_IN, false, false));
		resetTag.setName("Reset Tag-Chan " + channel);
		tagResetCount = new TagSelectorPanel(tagDictionary, numIn);
		tagResetCount.setName("Tag Reset Count-Chan " + channel);
		JLabel tagResetTo = new JLabel("to");
		enable(false, resetTag, tagResetCount, tagResetTo);
		useTagReset.addItemListener(e -> enable(e.getStateChange() == ItemEvent.SELECTED, resetTag, tagResetCount, tagResetTo));

		useInhibit = new CheckBoxEditor();
		useInhibit.setText("Inhibit counting with");
		inhibitInput = new ValueComboBox(Arrays.asList(ResourceLoader.getBundleString(VIEW, "HS_GP_INPUT_1_LISTBOX"),
			ResourceLoader.getBundleString(VIEW, "HS_GP_INPUT_2_LISTBOX"), ResourceLoader.getBundleString(VIEW, "HS_GP_INPUT_3_LISTBOX"),
			ResourceLoader.getBundleString(VIEW, "HS_GP_INPUT_4_LISTBOX")), Arrays.asList(1, 2, 3, 4));
		inhibitInput.setEnabled(false);
		useInhibit.addItemListener(e -> inhibitInput.setEnabled(e.getStateChange() == ItemEvent.SELECTED));

		inputCutoffFreq = new TagSelectorPanel(tagDictionary, numIn);
		inputCutoffFreq.setName("Input Cutoff Frequency-Chan " + channel);

		JPanel panel = new JPanel(new GridBagLayout());
		int row = 0;
		JPanel sampling = new JPanel(new FlowLayout(FlowLayout.LEADING, 5, 0));
		sampling.add(new JLabel(ResourceLoader.getBundleString(VIEW, "SAMPLE_MODE")));
		sampling.add(sampleMode);
		sampling.add(periodLabel);
		sampling.add(samplePeriod);
		sampling.add(msecLabel);
		panel.add(sampling, cell(0, row++, 3));
		panel.add(useZInputReset, cell(0, row, 1));
		panel.add(zInputResetCount, cell(1, row++, 2));
		panel.add(useTagReset, cell(0, row, 1));
		panel.add(resetTag, cell(1, row++, 2));
		panel.add(tagResetTo, cell(0, row, 1));
		panel.add(tagResetCount, cell(1, row++, 2));
		panel.add(useInhibit, cell(0, row, 1));
		panel.add(inhibitInput, cell(1, row++, 2));
		panel.add(new JLabel("Input Cutoff Frequency"), cell(0, row, 1));
		panel.add(inputCutoffFreq, cell(1, row++, 2));
		JPanel rollover = new JPanel(new FlowLayout(FlowLayout.LEADING, 4, 0));
		rollover.add(rolloverOption);
		rollover.add(rolloverPosition);
		rollover.add(rolloverPositionUnit);
		panel.add(rollover, cell(0, row, 3));
		return panel;
	}

	/**
	 * Relabels the units after a scaling change.
	 *
	 * @return position, time, velocity and acceleration unit texts
	 */
	protected Vector<String> applyUnitLabels()
	{
		String position = unitName(posUnitType.getValue() == HighSpeedScalingUnits.PosUnitType.Custom, customPosUnitName,
			posUnitType.getValue() == HighSpeedScalingUnits.PosUnitType.Standard
				? ((HighSpeedScalingUnits.StandardPosUnit) standardPosUnit.getValue()).getName()
				: ResourceLoader.getBundleString(VIEW, "PULSES"));
		String time = unitName(timeUnitType.getValue() == HighSpeedScalingUnits.TimeUnitType.Custom, customTimeUnitName,
			((HighSpeedScalingUnits.StandardTimeUnit) standardTimeUnit.getValue()).getName());
		Vector<String> labels = new Vector<>(Arrays.asList(position, time, position + " / " + time,
			"<html>" + position + " / " + time + "<sup>2</sup></html>"));

		positionUnitLabel.setText(position);
		velocityUnitLabel.setText(labels.get(2));
		rolloverPositionUnit.setText(position);
		return labels;
	}

	private static String unitName(boolean custom, ValueTextField customName, String otherwise)
	{
		if (!custom)
			return otherwise;
		String name = customName.getText();
		return name.isEmpty() ? ResourceLoader.getBundleString(VIEW, "UNDEF_CUSTOM") : name;
	}

	/**
	 * The tag controls of this tab, for the tag checks of HsModulePanel2; subclasses append
	 * theirs.
	 */
	public List<Operand> getExtraComponents()
	{
		List<Operand> list = new ArrayList<>();
		for (Operand operand : Arrays.asList(currPosFeedback, currVelFeedback, channelStatusFeedback,
			zInputResetCount, resetTag, tagResetCount, inputCutoffFreq)) {
			if (operand != null)
				list.add(operand);
		}
		return list;
	}

	/**
	 * Puts the edited setup under "Ch1Setup" or "Ch2Setup", when anything changed.
	 */
	public HashMap<String, Object> putChannelSetup(HashMap<String, Object> pstParam, int channelNum)
	{
		if (!hasChanges())
			return pstParam;

		String defaultName = (channelNum == 1 ? "CHAN-1" : "CHAN-2");
		AdcHsChannelSetup current = channelNum == 1 ? module.getCh1Setup() : module.getCh2Setup();
		AdcHsInputChannelSetup cs = current instanceof CompactHsInputChannelSetup
			? new CompactHsInputChannelSetup(defaultName) : new AdcHsInputChannelSetup(defaultName);
		copyToSetup(cs);

		if (channelNum == 1)
			pstParam.put("Ch1Setup", cs);
		else if (channelNum == 2)
			pstParam.put("Ch2Setup", cs);
		return pstParam;
	}

	/**
	 * Fills the setup from the shared controls (and the input controls, for an input setup).
	 *
	 * @return cs
	 */
	protected AdcHsChannelSetup copyToSetup(AdcHsChannelSetup cs)
	{
		cs.setChannelName((String) channelName.getValue());
		cs.setPosUnitType(((HighSpeedScalingUnits.PosUnitType) posUnitType.getValue()).ordinal());
		cs.setStandardPosUnit(((HighSpeedScalingUnits.StandardPosUnit) standardPosUnit.getValue()).ordinal());
		cs.setPulsesPerStandardUnit(floatOf(standardScaleField, 1));
		cs.setCustomPosUnitName(customPosUnitName.getText());
		cs.setPulsesPerCustomUnit(floatOf(otherScaleField, 1));
		cs.setTimeUnitType(((HighSpeedScalingUnits.TimeUnitType) timeUnitType.getValue()).ordinal());
		cs.setStandardTimeUnit(((HighSpeedScalingUnits.StandardTimeUnit) standardTimeUnit.getValue()).ordinal());
		cs.setCustomTimeUnitName(customTimeUnitName.getText());
		cs.setSecsPerCustomUnit(floatOf(secsPerCustomUnit, 1));
		cs.setPositionRangeType((Integer) scaleBaseValue.getValue());
		cs.setPositionScaleRes((Integer) scaleMaxBits.getValue());

		cs.setCurrPosFeedback((AdcDataOperand) currPosFeedback.getValue());
		cs.setCurrVelFeedback((AdcDataOperand) currVelFeedback.getValue());
		cs.setChannelStatusFeedback((AdcDataOperand) channelStatusFeedback.getValue());
		cs.setPulseTrainConfig((Integer) pulseTrainConfig.getValue());
		cs.setRotationConvention((Integer) rotationConvention.getValue());
		cs.setRolloverOption((Boolean) rolloverOption.getValue());
		cs.setRolloverPosition(floatOf(rolloverPosition, 0));

		if (cs instanceof AdcHsInputChannelSetup && sampleMode != null) {
			AdcHsInputChannelSetup in = (AdcHsInputChannelSetup) cs;
			in.setSampleMode((Integer) sampleMode.getValue());
			in.setSamplePeriod((Integer) samplePeriod.getValue());
			in.setUseZInputReset((Boolean) useZInputReset.getValue());
			in.setZInputResetCount((AdcDataOperand) zInputResetCount.getValue());
			in.setUseTagReset((Boolean) useTagReset.getValue());
			in.setResetTag((AdcDataOperand) resetTag.getValue());
			in.setTagResetCount((AdcDataOperand) tagResetCount.getValue());
			in.setUseInhibit((Boolean) useInhibit.getValue());
			in.setInhibitInput((Integer) inhibitInput.getValue());
			in.setInputCutoffFreq((AdcDataOperand) inputCutoffFreq.getValue());
		}
		return cs;
	}

	private static float floatOf(NumberTextField field, float empty)
	{
		Object value = field.getValue();
		return value instanceof Number ? ((Number) value).floatValue() : empty;
	}

	/**
	 * Shows the setup in the shared controls (and the input controls, for an input setup).
	 */
	protected void loadFromSetup(AdcHsChannelSetup cs)
	{
		channelName.setValue2(cs.getChannelName());
		posUnitType.setValue2(HighSpeedScalingUnits.PosUnitType.values()[cs.getPosUnitType()]);
		standardPosUnit.setValue2(HighSpeedScalingUnits.StandardPosUnit.values()[cs.getStandardPosUnit()]);
		standardScaleField.setValue2(cs.getPulsesPerStandardUnit());
		customPosUnitName.setValue2(cs.getCustomPosUnitName());
		otherScaleField.setValue2(cs.getPulsesPerCustomUnit());
		timeUnitType.setValue2(HighSpeedScalingUnits.TimeUnitType.values()[cs.getTimeUnitType()]);
		standardTimeUnit.setValue2(HighSpeedScalingUnits.StandardTimeUnit.values()[cs.getStandardTimeUnit()]);
		customTimeUnitName.setValue2(cs.getCustomTimeUnitName());
		secsPerCustomUnit.setValue2(cs.getSecsPerCustomUnit());
		scaleBaseValue.setValue2(cs.getPositionRangeType());
		scaleMaxBits.setValue2(cs.getPositionScaleRes());

		currPosFeedback.setValue2(cs.getCurrPosFeedback());
		currVelFeedback.setValue2(cs.getCurrVelFeedback());
		channelStatusFeedback.setValue2(cs.getChannelStatusFeedback());
		pulseTrainConfig.setValue2(cs.getPulseTrainConfig());
		if (!hasPulseDirection())
			setDirectionEnabled(cs.getPulseTrainConfig() == 0);
		rotationConvention.setValue2(cs.getRotationConvention());
		rolloverOption.setValue2(cs.getRolloverOption());
		rolloverPosition.setValue2(cs.getRolloverPosition());
		rolloverPosition.setEnabled(cs.getRolloverOption());
		rolloverPositionUnit.setEnabled(cs.getRolloverOption());

		if (cs instanceof AdcHsInputChannelSetup && sampleMode != null) {
			AdcHsInputChannelSetup in = (AdcHsInputChannelSetup) cs;
			sampleMode.setValue2(in.getSampleMode());
			samplePeriod.setValue2(Math.round(in.getSamplePeriod()));
			useZInputReset.setValue2(in.getUseZInputReset());
			zInputResetCount.setValue2(in.getZInputResetCount());
			zInputResetCount.setEnabled(in.getUseZInputReset());
			useTagReset.setValue2(in.getUseTagReset());
			resetTag.setValue2(in.getResetTag());
			tagResetCount.setValue2(in.getTagResetCount());
			resetTag.setEnabled(in.getUseTagReset());
			tagResetCount.setEnabled(in.getUseTagReset());
			useInhibit.setValue2(in.getUseInhibit());
			inhibitInput.setValue2(in.getInhibitInput());
			inhibitInput.setEnabled(in.getUseInhibit());
			inputCutoffFreq.setValue2(in.getInputCutoffFreq());
		}
		applyUnitLabels();
	}

	/**
	 * True when any control of the tab differs from the loaded setup.
	 */
	public boolean hasChanges()
	{
		if (channelName.isModified() || hasExtraChanges())
			return true;
		boolean changed = currPosFeedback.isModified() || currVelFeedback.isModified() || channelStatusFeedback.isModified()
			|| pulseTrainConfig.isModified() || rotationConvention.isModified()
			|| rolloverOption.isModified() || rolloverPosition.isModified();
		if (!changed && sampleMode != null) {
			changed = sampleMode.isModified() || samplePeriod.isModified()
				|| useZInputReset.isModified() || zInputResetCount.isModified()
				|| useTagReset.isModified() || resetTag.isModified() || tagResetCount.isModified()
				|| useInhibit.isModified() || inhibitInput.isModified() || inputCutoffFreq.isModified();
		}
		return changed;
	}

	/**
	 * True when a scaling control (position and time units, position data type) changed.
	 */
	protected boolean hasExtraChanges()
	{
		return posUnitType.isModified() || standardPosUnit.isModified() || standardScaleField.isModified()
			|| customPosUnitName.isModified() || otherScaleField.isModified()
			|| timeUnitType.isModified() || standardTimeUnit.isModified()
			|| customTimeUnitName.isModified() || secsPerCustomUnit.isModified()
			|| scaleBaseValue.isModified() || scaleMaxBits.isModified();
	}

	/**
	 * Loads the channel's setup, giving it its default name CHAN-1 or CHAN-2 when it has none.
	 * Any channel number other than 1 loads channel 2.
	 */
	public void ensureChannelName(int channelNumberToLoad)
	{
		AdcHsChannelSetup cs = channelNumberToLoad == 1 ? module.getCh1Setup() : module.getCh2Setup();
		if (cs != null) {
			if (cs.getDefaultChannelName().isEmpty())
				cs.setDefaultChannelName(channelNumberToLoad == 1 ? "CHAN-1" : "CHAN-2");
			loadFromSetup(cs);
		}
	}

	/**
	 * Checks the rollover position against the largest position the scaling allows; shows an
	 * error and returns false when it is out of range.
	 */
	public boolean verify()
	{
		if (!rolloverOption.isSelected())
			return true;

		Object value = rolloverPosition.getValue();
		int posIndex = ((HighSpeedScalingUnits.PosUnitType) posUnitType.getValue()).ordinal();
		String scale = posIndex == HighSpeedScalingUnits.PosUnitType.Pulse.ordinal() ? "1.0"
			: posIndex == HighSpeedScalingUnits.PosUnitType.Standard.ordinal() ? standardScaleField.getText()
			: otherScaleField.getText();
		double maxV = ScaleCalculator.getMaxValueFromString((Integer) scaleBaseValue.getValue(),
			(Integer) scaleMaxBits.getValue(), posIndex, scale);
		boolean passed = value instanceof Number && ((Number) value).doubleValue() >= 0
			&& ((Number) value).doubleValue() <= maxV;
		if (!passed) {
			MessageDialogs.showError(this,
				ResourceLoader.getBundleString(VIEW, "HSO_ERROR_ROLLOVER_VALUE", 0, maxV),
				ResourceLoader.getBundleString(VIEW, "ERROR"));
		}
		return passed;
	}

	/**
	 * Rebuilds the limit switch input choices from the module tab; an input channel has none.
	 */
	public void refreshLimitInputOptions(int channelNumberToLoad)
	{
	}

	// ModuleEditor

	@Override
	public boolean validateInput()
	{
		String name = (String) channelName.getValue();
		if (name == null || name.trim().isEmpty()) {
			MessageDialogs.showError(this, ResourceLoader.getBundleString(VIEW, "HSIO_CHANNEL_NAME_UNSET"),
				ResourceLoader.getBundleString(VIEW, "ERROR"));
			return false;
		}
		return verify();
	}

	@Override
	public HashMap<String, Object> collectValues(HashMap<String, Object> values, int index)
	{
		return putChannelSetup(values, index);
	}

	/**
	 * The limit switch inputs are listed first, so the stored choices can be selected.
	 */
	@Override
	public void loadFrom(int index)
	{
		refreshLimitInputOptions(index);
		ensureChannelName(index);
	}

	/**
	 * Called after every tab is loaded and when the user leaves a tab: the module tab may have
	 * renamed the inputs the limit switch choices show.
	 */
	@Override
	public void unload(int index)
	{
		refreshLimitInputOptions(index);
		applyUnitLabels();
	}

	@Override
	public int getTabIndex()
	{
		return channel;
	}

	@Override
	public List<? extends JTable> getTables()
	{
		return Collections.emptyList();
	}

	@Override
	public List<Operand> getStatusFields()
	{
		return getExtraComponents();
	}
}
