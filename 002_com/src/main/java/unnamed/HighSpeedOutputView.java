/*
 * Presents a Swing editor for one channel of a high speed output module and moves its values to
 * and from an AdcHsOutputChannelSetup. The editor covers backlash compensation, start and maximum
 * pulse rates, maximum acceleration and deceleration with their on-error responses, limit switch
 * inputs with polarity, and passive position limits bound to tags. buildEditor and
 * addDirectionControls create the controls and wire listeners that enable dependent controls.
 * loadFromSetup fills the controls from a saved setup, and copyToSetup reads them back in the same
 * field order. putChannelSetup stores a fresh setup in the parameter map only when hasChanges
 * finds an edited control, and verify checks passive-limit tags and the rollover range. The
 * control fields stay null until those two builders have run.
 */
package unnamed;

import com.renlalio.apps.pac.plc.module.HsModulePanel2;
import com.renlalio.apps.pac.plc.module.ScaleCalculator;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.HighSpeedScalingUnits;
import com.renlalio.common.model.plc.hsio.AdcHsChannelSetup;
import com.renlalio.common.model.plc.hsio.AdcHsModule;
import com.renlalio.common.model.plc.hsio.AdcHsOutputChannelSetup;
import com.renlalio.common.model.plc.hsio.AdcHsOutputModule;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

/**
 * User interface to edit a single channel of a High Speed Output module
 * 
 */
public class HighSpeedOutputView extends ModuleEditorBase
{
	/**
	 * Created in addDirectionControls rather than buildEditor; its Integer value is stored through
	 * setDirSetupTime, and setDirectionEnabled switches it together with the two direction labels.
	 */
	protected NumericField			dirSetupTime;				//direction line setup time (user input)

	// backlash compensation for jitter
	protected CheckBoxEditor		backlashCompOption;			//whether backlash comp option is on
	/**
	 * Starts at 0.0 and disabled; copyToSetup reads it as any Number and stores it as a double.
	 */
	protected NumberTextField		backlashCompensation;		//amount of backlash compensation (user input)
	/**
	 * Starts at 1.0 and disabled, like the amount field, until the backlash checkbox is selected
	 * or a setup with the option on is loaded.
	 */
	protected NumberTextField		backlashVelocity;			//backlash compensation velocity (user input)
	/**
	 * Holds 0 for the "Negative" button and 1 for "Positive"; "Negative" is preselected, so a
	 * channel that is never loaded reports 0.
	 */
	protected ValueButtonGroup		initBacklashDir;			//backlash compensation direction

	// velocity limits
	protected NumberTextField		startPulseRate, maxPulseRate;	//velocities (rate) user input
	/**
	 * Built with the same arguments as maxPulseRate; an empty field is stored as 0.0, and a stored
	 * 0.0 is shown as an empty field again by loadFromSetup.
	 */
	protected NumberTextField		maxAccelRate, maxDecelRate;		//limits on acceleration/decceleration
	/**
	 * Holds 0 for "Use Max Velocity" and 1 for "Stop Move"; "Stop Move" is selected by default, as
	 * it is in the two groups below.
	 */
	protected ValueButtonGroup		maxPulseOnError;			//allowed error	response
	protected ValueButtonGroup		maxAccelOnError;			//accel error response
	protected ValueButtonGroup		maxDecelOnError;			//decel error response

	// units displayed in the input controls
	protected JLabel				startPulseUnit, maxPulseUnit;
	/**
	 * Each label starts with bundle text, which applyUnitLabels replaces with entry 2 (pulse
	 * labels) or entry 3 (accel and decel labels) of the unit list.
	 */
	protected JLabel				maxAccelUnit, maxDecelUnit;

	/** label next to the direction setup input describing what the number represents */
	protected JLabel				directionLabel1;
	/**
	 * The two direction labels sit on either side of dirSetupTime, and setDirectionEnabled
	 * switches all three together.
	 */
	protected JLabel				directionLabel2;

	/**
	 * Value 0 is the "None" entry; any other value enables the matching polarity buttons through
	 * updateLimitInputs. refreshLimitInputOptions can replace its entries after construction.
	 */
	protected ValueComboBox			positiveLimitInput;				//Input number versus (optional) positive overtravel limit sw (user input)
	/**
	 * Shares the label and value lists with positiveLimitInput and drives negativeLimitPolarity
	 * the same way.
	 */
	protected ValueComboBox			negativeLimitInput;				//Input number versus (optional) negative overtravel limit sw (user input)

	protected TagSelectorPanel		operandField1			= null;		// UNUSED
	protected TagSelectorPanel		operandField2			= null;		// UNUSED
	protected TagSelectorPanel		operandField3			= null;		// UNUSED
	protected TagSelectorPanel		operandField4			= null;		// UNUSED

	/**
	 * Its item listener enables or disables positivePassiveLimit, positivePassiveLimitStatus and
	 * their unit and status-bit labels as one group.
	 */
	protected CheckBoxEditor		positivePassiveLimitEnable;				//enables passive positive limit
	protected CheckBoxEditor		negativePassiveLimitEnable;				//enables passive negative limit
	/**
	 * Selector limited to NUMBER_IN tags; verify rejects the editor when the enable box is
	 * selected and this holds no operand or an operand without a tag.
	 */
	protected TagSelectorPanel		positivePassiveLimit;			//operand setting positive passive limit
	/**
	 * Selector limited to BOOLEAN_OUT tags; it shares one data type map with
	 * negativePassiveLimitStatus.
	 */
	protected TagSelectorPanel		positivePassiveLimitStatus;		//User selected Digital Output defined as Positive Passive Limit status
	protected TagSelectorPanel		negativePassiveLimit;			//operand setting negative passive limit
	protected TagSelectorPanel		negativePassiveLimitStatus;		//User selected Digital Output defined as Negative Passive limit status

	/**
	 * Holds 0 for the button labelled from key HSO_LIMITSW_NO, which starts selected, and 1 for
	 * HSO_LIMITSW_NC. Its buttons are enabled only while positiveLimitInput is not 0.
	 */
	protected ValueButtonGroup		positiveLimitPolarity;
	protected ValueButtonGroup		negativeLimitPolarity;

	/**
	 * Text comes from entry 0 of the unit list, the same entry that the backlash amount unit uses.
	 */
	protected JLabel				positivePassiveLimitUnit;
	protected JLabel				positivePassiveLimitStatusBit, positivePassiveLimitLabel;
	protected JLabel				negativePassiveLimitUnit;
	protected JLabel				negativePassiveLimitStatusBit, negativePassiveLimitLabel;

	/**
	 * This label and the four below it are switched on and off together by
	 * setBacklashControlsEnabled.
	 */
	protected JLabel				backlashInitDirLabel;
	protected JLabel				backlashCompUnit;
	protected JLabel				backlashVelocityUnit;
	protected JLabel				backlashAmountLabel, backlashVelocityLabel;

	/**
	 * Constructor for the high speed output editor.
	 * 
	 * @param modulePanel Parent panel
	 * @param module Reference to AdcModule (an HSO Module)
	 * @param channel The channel number this editor is for, 1-relative
	 */
	public HighSpeedOutputView(JPanel modulePanel, AdcHsModule module, int channel)
	{
		// No fields are assigned here; every control field stays null until the builder overrides
		// run.
		super(modulePanel, module, channel);
	}

	@Override
	protected int getRowOffset()
	{
		return 0;
	}

	@Override
	protected boolean hasPulseDirection()
	{
		return false;
	}

	@Override
	protected Component addDirectionControls(JComponent directionControls)
	{
		// Created here, not in buildEditor, so that setDirectionEnabled and loadFromSetup can
		// reach it once this builder has run.
		dirSetupTime = new NumericField(false, false, 2, 100000);
		// build the control
		JPanel panel = new JPanel();
		// Kept non-opaque so the parent's background shows behind the row.
		panel.setOpaque(false);

		//Add the input control first followed by the label
		panel.add(directionControls);

		// Puts a 10-pixel gap between the incoming controls and the setup-time label; the JPanel's
		// default flow layout places the parts left to right in the order they are added.
		panel.add(Box.createHorizontalStrut(10));

		directionLabel1 = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "DIRECTION_LABEL1"));
		panel.add(directionLabel1);

		panel.add(dirSetupTime);

		directionLabel2 = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "DIRECTION_LABEL2"));
		UiUtils.keepForegroundOnDisable(directionLabel2);
		panel.add(directionLabel2);

		return panel;
	}

	/**
	 * Switches the amount and velocity fields, every initial-direction radio button and the five
	 * related labels; the checkbox itself stays enabled. Any exception is swallowed, including a
	 * NullPointerException when this runs before buildEditor has created the fields. In that case
	 * the controls after the failing one are left as they were.
	 */
	private void setBacklashControlsEnabled(boolean enabled)
	{
		try
		{
			backlashCompensation.setEnabled(enabled);
			backlashVelocity.setEnabled(enabled);

			// ButtonGroup exposes its buttons only as an Enumeration, so the loop walks it in the
			// order the buttons were added.
			Enumeration<AbstractButton> e = initBacklashDir.getElements();

			while (e.hasMoreElements())
			{
				AbstractButton btn = e.nextElement();

				btn.setEnabled(enabled);
			}

			backlashInitDirLabel.setEnabled(enabled);
			backlashCompUnit.setEnabled(enabled);
			backlashVelocityUnit.setEnabled(enabled);

			backlashAmountLabel.setEnabled(enabled);
			backlashVelocityLabel.setEnabled(enabled);
		}
		catch (Exception ignored)
		{
			// do nothing
		}
	}

	/**
	 * Creates every control with its default value, wires the listeners that enable dependent
	 * controls, then places everything on nested GridBag panels. Listeners may refer to fields
	 * assigned later in this method, because they fire only after the method returns. The result
	 * is the root panel; the caller owns where it is shown.
	 */
	@Override
	protected Component buildEditor()
	{
		initBacklashDir = new ValueButtonGroup();

		JRadioButton backlashDir1 = new JRadioButton("Negative");
		// Preselected so that the group's value matches the 0 assigned to this button below.
		backlashDir1.setSelected(true);

		JRadioButton backlashDir2 = new JRadioButton("Positive");

		backlashAmountLabel = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "AMOUNT"), SwingConstants.RIGHT);

		backlashCompensation = new NumberTextField();
		backlashCompensation.setDefaultValue(0.0);
		// Disabled to match the unchecked backlash option; only the checkbox listener or
		// loadFromSetup enables it again.
		backlashCompensation.setEnabled(false);

		backlashVelocityLabel = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "VELOCITY"), SwingConstants.RIGHT);

		backlashVelocity = new NumberTextField();
		backlashVelocity.setDefaultValue(1.0);
		backlashVelocity.setEnabled(false);

		backlashCompOption = new CheckBoxEditor();
		backlashCompOption.setText(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "BACKLASH_CHECK"));
		// A SELECTED event enables the backlash inputs and any other state change disables them,
		// so the inputs follow the checkbox.
		backlashCompOption.addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				setBacklashControlsEnabled(e.getStateChange() == ItemEvent.SELECTED);
			}
		});

		// Buttons and values are matched by position: "Negative" maps to 0 and "Positive" maps to
		// 1.
		initBacklashDir.onValuesChanged(Arrays.asList(new JRadioButton[] { backlashDir1, backlashDir2 }),
										Arrays.asList(new Integer[] { 0, 1 }));

		// Every rate field accepts hex input. The three maximum fields are built with extra
		// constructor arguments, and copyToSetup treats their empty value as 0.0.
		startPulseRate = new NumberTextField();
		startPulseRate.setAcceptHex(true);
		maxPulseRate = new NumberTextField(true, null, null);
		maxPulseRate.setAcceptHex(true);
		maxAccelRate = new NumberTextField(true, null, null);
		maxAccelRate.setAcceptHex(true);
		maxDecelRate = new NumberTextField(true, null, null);
		maxDecelRate.setAcceptHex(true);

		JRadioButton pulseError1 = new JRadioButton("Use Max Velocity");

		JRadioButton pulseError2 = new JRadioButton("Stop Move");

		maxPulseOnError = new ValueButtonGroup();
		maxPulseOnError.onValuesChanged(Arrays.asList(new JRadioButton[] { pulseError1, pulseError2 }),
										Arrays.asList(new Integer[] { 0, 1 }));

		// Preselects "Stop Move", which is value 1, as the default response when the maximum
		// velocity check fails.
		maxPulseOnError.setSelected(pulseError2.getModel(), true);

		JRadioButton accelError1 = new JRadioButton("Use Max Accel Rate");

		JRadioButton accelError2 = new JRadioButton("Stop Move");

		maxAccelOnError = new ValueButtonGroup();
		maxAccelOnError.onValuesChanged(Arrays.asList(new JRadioButton[] { accelError1, accelError2 }),
										Arrays.asList(new Integer[] { 0, 1 }));

		maxAccelOnError.setSelected(accelError2.getModel(), true);

		JRadioButton decelError1 = new JRadioButton("Use Max Decel Rate");

		JRadioButton decelError2 = new JRadioButton("Stop Move");

		maxDecelOnError = new ValueButtonGroup();
		maxDecelOnError.onValuesChanged(Arrays.asList(new JRadioButton[] { decelError1, decelError2 }),
										Arrays.asList(new Integer[] { 0, 1 }));

		maxDecelOnError.setSelected(decelError2.getModel(), true);

		// add units labels
		startPulseUnit = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "UNIT_2"));
		// Placeholder text only; applyUnitLabels overwrites it when the base class supplies at
		// least four unit labels.
		maxPulseUnit = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "UNIT_2"));
		maxAccelUnit = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "UNIT_3"));
		maxDecelUnit = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "UNIT_3"));

		// positive limit setup
		JRadioButton posLimitNO = new JRadioButton(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "HSO_LIMITSW_NO"));
		// Preselected so a new channel starts with polarity 0.
		posLimitNO.setSelected(true);

		JRadioButton posLimitNC = new JRadioButton(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "HSO_LIMITSW_NC"));

		positiveLimitPolarity = new ValueButtonGroup();
		positiveLimitPolarity.onValuesChanged(Arrays.asList(new JRadioButton[] { posLimitNO, posLimitNC }),
											  Arrays.asList(new Integer[] { 0, 1 }));

		// negative limit setup
		JRadioButton negLimitNO = new JRadioButton(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "HSO_LIMITSW_NO"));
		negLimitNO.setSelected(true);

		JRadioButton negLimitNC = new JRadioButton(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "HSO_LIMITSW_NC"));

		negativeLimitPolarity = new ValueButtonGroup();
		negativeLimitPolarity.onValuesChanged(Arrays.asList(new JRadioButton[] { negLimitNO, negLimitNC }),
											  Arrays.asList(new Integer[] { 0, 1 }));

		// set up the input source comboboxes
		List<String> labels = Arrays.asList("None",
											ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "HS_GP_INPUT_1_LISTBOX"),
											ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "HS_GP_INPUT_2_LISTBOX"),
											ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "HS_GP_INPUT_3_LISTBOX"),
											ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "HS_GP_INPUT_4_LISTBOX"),
											ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "HS_GP_INPUT_5_LISTBOX"),
											ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "HS_GP_INPUT_6_LISTBOX"));

		// Matched to the labels by position: "None" maps to 0 and general-purpose inputs 1 to 6
		// map to 1 to 6. Both combo boxes share these two lists.
		List<Integer> values = Arrays.asList(0, 1, 2, 3, 4, 5, 6);

		// Each selection change passes the combo box as the event source, so updateLimitInputs
		// knows which polarity group to switch.
		positiveLimitInput = new ValueComboBox(labels, values);
		positiveLimitInput.addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				updateLimitInputs(e.getSource());
			}
		});

		negativeLimitInput = new ValueComboBox(labels, values);
		negativeLimitInput.addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				updateLimitInputs(e.getSource());
			}
		});

		// call it once to get them in a valid state
		updateLimitInputs(positiveLimitInput);
		// Runs once for each box so the polarity buttons match each box's starting value before
		// any user change fires the listeners.
		updateLimitInputs(negativeLimitInput);

		// add tag selectors
		TagDictionary tagDictionary = ProjectManager.getTagDictionary();
		// One BOOLEAN_OUT map serves both status selectors; the NUMBER_IN map for the limit value
		// selectors is built further down.
		final TagDataTypeMap outputBoolModel = new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT, false, false);

		positivePassiveLimitEnable = new CheckBoxEditor("");
		// The listener uses passive-limit fields that are assigned later in this method; that
		// works because it fires only on later state changes. positivePassiveLimitLabel is not
		// switched, so it stays readable while the group is off.
		positivePassiveLimitEnable.addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				final boolean isSelected = (e.getStateChange() == ItemEvent.SELECTED);
				positivePassiveLimit.setEnabled(isSelected);
				positivePassiveLimitStatus.setEnabled(isSelected);
				positivePassiveLimitUnit.setEnabled(isSelected);
				positivePassiveLimitStatusBit.setEnabled(isSelected);
			}
		});

		// One icon instance is loaded from the classpath and shared by both passive-limit labels.
		final Icon iconOnTheFly = new ImageIcon(getClass().getClassLoader().getResource("apps/images/onthefly.png"));

		positivePassiveLimitLabel = new JLabel("Positive Position Limit at");
		positivePassiveLimitLabel.setIcon(iconOnTheFly);

		negativePassiveLimitEnable = new CheckBoxEditor("");
		negativePassiveLimitEnable.addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				final boolean isSelected = (e.getStateChange() == ItemEvent.SELECTED);
				negativePassiveLimit.setEnabled(isSelected);
				negativePassiveLimitStatus.setEnabled(isSelected);
				negativePassiveLimitUnit.setEnabled(isSelected);
				negativePassiveLimitStatusBit.setEnabled(isSelected);
			}
		});

		negativePassiveLimitLabel = new JLabel("Negative Position Limit at");
		negativePassiveLimitLabel.setIcon(iconOnTheFly);

		positivePassiveLimitStatus = new TagSelectorPanel(tagDictionary, outputBoolModel);
		positivePassiveLimitStatus.setName("Positive Position Limit Status");
		// Starts disabled to match the unchecked enable box; loadFromSetup later sets it from the
		// stored enable flag.
		positivePassiveLimitStatus.setEnabled(false);

		positivePassiveLimitUnit = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "UNIT_4"),
											  SwingConstants.LEADING);
		positivePassiveLimitUnit.setEnabled(false);
		positivePassiveLimitStatusBit = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "STATUS_BIT"));
		positivePassiveLimitStatusBit.setEnabled(false);

		negativePassiveLimitStatus = new TagSelectorPanel(tagDictionary, outputBoolModel);
		negativePassiveLimitStatus.setName("Negative Position Limit Status");
		negativePassiveLimitStatus.setEnabled(false);

		negativePassiveLimitUnit = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "UNIT_4"),
											  SwingConstants.LEADING);
		negativePassiveLimitUnit.setEnabled(false);
		negativePassiveLimitStatusBit = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "STATUS_BIT"));
		negativePassiveLimitStatusBit.setEnabled(false);

		// NUMBER_IN map shared by both passive-limit value selectors.
		final TagDataTypeMap valueModel = new TagDataTypeMap(DataArrayKind.NUMBER_IN, false, false);

		positivePassiveLimit = new TagSelectorPanel(tagDictionary, valueModel);
		positivePassiveLimit.setName("Positive Position Limit");
		positivePassiveLimit.setEnabled(false);

		negativePassiveLimit = new TagSelectorPanel(tagDictionary, valueModel);
		negativePassiveLimit.setName("Negative Position Limit");
		negativePassiveLimit.setEnabled(false);

		// Layout all the controls

		JPanel globalPanel = new JPanel(new GridBagLayout());
		globalPanel.setOpaque(false);

		// A single constraints object is changed in place for every row of globalPanel. Insets and
		// gridwidth carry over to later rows until they are reset.
		final GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.anchor = GridBagConstraints.FIRST_LINE_START;
		constraints.fill = GridBagConstraints.NONE;

		JLabel lblBacklashOption = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "BACKLASH_COMP_OPTION"));
		globalPanel.add(lblBacklashOption, constraints);

		constraints.gridy++;
		// Incrementing twice moves gridy from 0 to 2, so grid row 1 stays empty between the
		// backlash heading and the backlash panel.
		constraints.gridy++;

		constraints.gridwidth = 1;
		// These insets stay on the shared constraints for the backlash panel and are reset only
		// when the output-limits heading is placed.
		constraints.insets.top = 10;
		constraints.insets.left = 5;

		// Checkbox in column 0 of row 0; the amount row sits in column 1 of row 0 and the velocity
		// row in column 1 of row 1.
		JPanel backlashPanel = new JPanel(new GridBagLayout());

		final GridBagConstraints backlashConstraints = new GridBagConstraints();
		backlashConstraints.gridx = 0;
		backlashConstraints.gridy = 0;
		backlashConstraints.gridwidth = 1;
		backlashConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
		backlashConstraints.fill = GridBagConstraints.NONE;

		backlashInitDirLabel = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "BACKLASH_INIT_DIR"));

		backlashPanel.add(backlashCompOption, backlashConstraints);

		backlashConstraints.gridx++;
		// Column 1 drops the 5-pixel left inset so the rows sit next to the checkbox.
		backlashConstraints.insets.left = 0;

		JPanel backlashRowPanel;
		JPanel limitsPanel;

		// Leading flow layout with a 4-pixel horizontal gap and no vertical gap keeps label, field
		// and unit on one tight line.
		backlashRowPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 4, 0));
		backlashRowPanel.add(backlashAmountLabel);
		backlashRowPanel.add(backlashCompensation);
		backlashCompUnit = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "UNIT_4"));
		backlashRowPanel.add(backlashCompUnit);

		backlashPanel.add(backlashRowPanel, backlashConstraints);

		backlashConstraints.gridy++;

		backlashRowPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 4, 0));
		backlashRowPanel.add(backlashVelocityLabel);
		backlashRowPanel.add(backlashVelocity);
		backlashVelocityUnit = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "UNIT_2"));
		backlashRowPanel.add(backlashVelocityUnit);

		backlashPanel.add(backlashRowPanel, backlashConstraints);

		globalPanel.add(backlashPanel, constraints);

		// Back to column 0 on the next row; the insets are reset so the heading lines up with the
		// first heading.
		constraints.gridx = 0;
		constraints.gridy++;
		constraints.insets.top = 5;
		constraints.insets.left = 0;

		JLabel lblOutputLimits = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "OUTPUT_LIMIT"));

		globalPanel.add(lblOutputLimits, constraints);

		constraints.gridy++;
		constraints.insets.left = 10;

		// Columns are: 0 label, 1 strut, 2 field, 3 strut, 4 unit. Each on-error row starts at
		// column 2 and spans the rest, so its buttons line up under the input fields.
		limitsPanel = new JPanel(new GridBagLayout());
		limitsPanel.setOpaque(false);

		JLabel lblStartPulse;
		JLabel lblMaxPulse;
		JLabel lblMaxAccel;
		JLabel lblMaxDecel;

		lblStartPulse = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "START_PULSE"));
		lblMaxPulse = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "MAX_PULSE"));
		lblMaxAccel = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "MAX_ACCEL"));
		lblMaxDecel = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "MAX_DECEL"));

		final GridBagConstraints limitConstraints = new GridBagConstraints();
		limitConstraints.gridx = 0;
		limitConstraints.gridy = 0;
		limitConstraints.insets.top = 5;
		limitConstraints.insets.left = 0;
		limitConstraints.anchor = GridBagConstraints.LINE_START;
		limitConstraints.fill = GridBagConstraints.NONE;

		// A new GridBagConstraints has a bottom inset of 0; it is saved here so each rate row can
		// restore it after a row with extra spacing.
		int save = limitConstraints.insets.bottom;
		limitConstraints.insets.bottom = 10;	//extra space below the start pulse row
		limitsPanel.add(lblStartPulse, limitConstraints);
		limitConstraints.gridx++;
		// The start-pulse row uses a 10-pixel strut while the other rate rows use 6.
		limitsPanel.add(Box.createHorizontalStrut(10), limitConstraints);
		limitConstraints.gridx++;
		limitsPanel.add(startPulseRate, limitConstraints);
		limitConstraints.gridx++;
		limitsPanel.add(Box.createHorizontalStrut(6), limitConstraints);
		limitConstraints.gridx++;
		limitsPanel.add(startPulseUnit, limitConstraints);

		// From the second rate row on, the top inset drops to 0, so rows are spaced only by the
		// on-error bottom insets.
		limitConstraints.insets.top = 0;

		limitConstraints.gridy++;
		limitConstraints.gridx = 0;
		limitConstraints.insets.bottom = save;
		limitsPanel.add(lblMaxPulse, limitConstraints);
		limitConstraints.gridx++;
		limitsPanel.add(Box.createHorizontalStrut(6), limitConstraints);
		limitConstraints.gridx++;
		limitsPanel.add(maxPulseRate, limitConstraints);
		limitConstraints.gridx++;
		limitsPanel.add(Box.createHorizontalStrut(6), limitConstraints);
		limitConstraints.gridx++;
		limitsPanel.add(maxPulseUnit, limitConstraints);

		limitConstraints.gridy++;

		JPanel rowPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 4, 0));
		rowPanel.add(new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "ON_ERROR")));

		// Collections.list copies the group's Enumeration into a list, so the buttons are added in
		// the order the group holds them.
		for (Iterator<AbstractButton> itr = Collections.list(maxPulseOnError.getElements()).iterator(); itr.hasNext();)
		{
			AbstractButton btn = itr.next();

			rowPanel.add(btn);
		}

		limitConstraints.insets.bottom = 10;	//extra space after "on error" controls
		// Column 2 with REMAINDER width places the on-error row under the rate field and lets it
		// span the strut and unit columns.
		limitConstraints.gridx = 2;
		limitConstraints.gridwidth = GridBagConstraints.REMAINDER;

		limitsPanel.add(rowPanel, limitConstraints);

		limitConstraints.gridy++;
		limitConstraints.gridx = 0;
		// gridwidth must go back to 1, otherwise the next label would span the whole row and push
		// the field out of its column.
		limitConstraints.gridwidth = 1;
		limitConstraints.insets.bottom = save;
		limitsPanel.add(lblMaxAccel, limitConstraints);
		limitConstraints.gridx++;
		limitsPanel.add(Box.createHorizontalStrut(6), limitConstraints);
		limitConstraints.gridx++;
		limitsPanel.add(maxAccelRate, limitConstraints);
		limitConstraints.gridx++;
		limitsPanel.add(Box.createHorizontalStrut(6), limitConstraints);
		limitConstraints.gridx++;
		limitsPanel.add(maxAccelUnit, limitConstraints);

		limitConstraints.gridy++;

		rowPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 4, 0));
		JLabel lblOnError = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "ON_ERROR"));
		rowPanel.add(lblOnError);

		for (Iterator<AbstractButton> itr = Collections.list(maxAccelOnError.getElements()).iterator(); itr.hasNext();)
		{
			AbstractButton btn = itr.next();

			rowPanel.add(btn);
		}

		limitConstraints.insets.bottom = 10;	//extra space after "on error" controls
		limitConstraints.gridx = 2;
		limitConstraints.gridwidth = GridBagConstraints.REMAINDER;

		limitsPanel.add(rowPanel, limitConstraints);

		limitConstraints.gridy++;
		limitConstraints.gridx = 0;
		limitConstraints.gridwidth = 1;
		limitConstraints.insets.bottom = save;
		limitsPanel.add(lblMaxDecel, limitConstraints);
		limitConstraints.gridx++;
		limitsPanel.add(Box.createHorizontalStrut(6), limitConstraints);
		limitConstraints.gridx++;
		limitsPanel.add(maxDecelRate, limitConstraints);
		limitConstraints.gridx++;
		limitsPanel.add(Box.createHorizontalStrut(6), limitConstraints);
		limitConstraints.gridx++;
		limitsPanel.add(maxDecelUnit, limitConstraints);

		limitConstraints.gridy++;

		rowPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 4, 0));
		lblOnError = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "ON_ERROR"));
		rowPanel.add(lblOnError);

		for (Iterator<AbstractButton> itr = Collections.list(maxDecelOnError.getElements()).iterator(); itr.hasNext();)
		{
			AbstractButton btn = itr.next();

			rowPanel.add(btn);
		}

		limitConstraints.insets.bottom = 10;	//extra space after "on error" controls
		limitConstraints.gridx = 2;
		limitConstraints.gridwidth = GridBagConstraints.REMAINDER;

		limitsPanel.add(rowPanel, limitConstraints);

		// The whole limits grid goes into one globalPanel cell, with the 10-pixel left indent set
		// earlier.
		globalPanel.add(limitsPanel, constraints);

		constraints.gridy++;
		constraints.gridx = 0;
		constraints.gridwidth = 1;
		constraints.insets.left = 5;
		constraints.insets.top = 5;

		rowPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 4, 0));
		// rolloverOption, rolloverPosition and rolloverPositionUnit are inherited fields placed on
		// one flow row; their values are read in copyToSetup and checked in verify.
		rowPanel.add(rolloverOption, constraints);
		rowPanel.add(rolloverPosition);
		rowPanel.add(rolloverPositionUnit);

		constraints.insets.top = 0;

		globalPanel.add(rowPanel, constraints);

		// Each row holds the label, the input combo box, then one column for each polarity button.
		final JPanel panelLimitSwitches = new JPanel(new GridBagLayout());

		final GridBagConstraints cns = new GridBagConstraints();
		cns.gridx = 0;
		cns.gridy = 0;
		cns.weightx = 1.0;
		cns.insets.top = 5;
		cns.insets.right = 6;
		cns.anchor = GridBagConstraints.LINE_START;
		cns.fill = GridBagConstraints.NONE;

		// Rows start at 1, so grid row 0 of this panel stays empty.
		cns.gridy++;

		panelLimitSwitches.add(new JLabel("Positive Limit Switch Input"), cns);
		cns.gridx++;
		panelLimitSwitches.add(positiveLimitInput, cns);

		// Each polarity button moves one column to the right, after the combo box.
		for (AbstractButton btn : Collections.list(positiveLimitPolarity.getElements()))
		{
			cns.gridx++;
			panelLimitSwitches.add(btn, cns);
		}

		cns.gridx = 0;
		cns.gridy++;

		panelLimitSwitches.add(new JLabel("Negative Limit Switch Input"), cns);
		cns.gridx++;
		panelLimitSwitches.add(negativeLimitInput, cns);

		for (AbstractButton btn : Collections.list(negativeLimitPolarity.getElements()))
		{
			cns.gridx++;
			panelLimitSwitches.add(btn, cns);
		}

		constraints.gridy++;
		constraints.gridx = 0;
		constraints.insets.left = 0;
		constraints.insets.top = 10;

		// Heading for the physical limit switch rows; the 10-pixel top inset separates it from the
		// rollover row.
		globalPanel.add(new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "PHYSICAL_LIMITS")),
						constraints);

		constraints.gridy++;
		constraints.gridwidth = 1;
		constraints.insets.left = 10;
		constraints.insets.top = 5;

		globalPanel.add(panelLimitSwitches, constraints);

		// This heading uses left inset 0, while the 5-pixel top inset stays from the previous row.
		constraints.gridy++;
		constraints.insets.left = 0;
		globalPanel.add(new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "PASSIVE_LIMITS")),
						constraints);

		constraints.gridy++;
		constraints.gridx = 0;
		constraints.gridwidth = 1;


		// Row 0 holds the positive enable box with its label, the selector and the unit; row 1
		// holds the indented status label and status selector. Rows 2 and 3 repeat this layout for
		// the negative side.
		final JPanel panelPassiveLimits = new JPanel(new GridBagLayout());

		final GridBagConstraints cns2 = new GridBagConstraints();
		cns2.gridx = 0;
		cns2.gridy = 0;
		cns2.weightx = 1.0;
		cns2.insets.top = 5;
		cns2.insets.right = 6;
		cns2.insets.left = 10;
		cns2.anchor = GridBagConstraints.LINE_START;
		cns2.fill = GridBagConstraints.NONE;

		final JPanel panelPositiveLabel = new JPanel();
		panelPositiveLabel.setLayout(new BoxLayout(panelPositiveLabel, BoxLayout.LINE_AXIS));

		panelPositiveLabel.add(positivePassiveLimitEnable);
		panelPositiveLabel.add(positivePassiveLimitLabel);

		panelPassiveLimits.add(panelPositiveLabel, cns2);
		cns2.gridx++;
		panelPassiveLimits.add(positivePassiveLimit, cns2);
		cns2.gridx++;
		panelPassiveLimits.add(positivePassiveLimitUnit, cns2);

		cns2.gridx = 0;
		cns2.gridy++;
		// The 10-pixel bottom inset under the positive status row separates the positive block
		// from the negative block.
		cns2.insets.bottom = 10;
		// The 100-pixel left inset indents the status-bit label under the limit label; it drops
		// back to 10 for the selector next to it.
		cns2.insets.left = 100;
		panelPassiveLimits.add(positivePassiveLimitStatusBit, cns2);
		cns2.insets.left = 10;
		cns2.gridx++;
		panelPassiveLimits.add(positivePassiveLimitStatus, cns2);

		cns2.gridx = 0;
		// Every constraint field is set again for row 2, and the bottom inset goes back to 0 so
		// the negative limit row does not copy the positive status spacing.
		cns2.gridy = 2;
		cns2.weightx = 1.0;
		cns2.insets.top = 5;
		cns2.insets.right = 6;
		cns2.insets.bottom = 0;
		cns2.anchor = GridBagConstraints.LINE_START;
		cns2.fill = GridBagConstraints.NONE;

		final JPanel panelNegativeLabel = new JPanel();
		panelNegativeLabel.setLayout(new BoxLayout(panelNegativeLabel, BoxLayout.LINE_AXIS));

		panelNegativeLabel.add(negativePassiveLimitEnable);
		panelNegativeLabel.add(negativePassiveLimitLabel);

		panelPassiveLimits.add(panelNegativeLabel, cns2);
		cns2.gridx++;
		panelPassiveLimits.add(negativePassiveLimit, cns2);
		cns2.gridx++;
		panelPassiveLimits.add(negativePassiveLimitUnit, cns2);

		cns2.gridx = 0;
		cns2.gridy++;
		cns2.insets.left = 100;
		panelPassiveLimits.add(negativePassiveLimitStatusBit, cns2);
		cns2.insets.left = 10;
		cns2.gridx++;
		panelPassiveLimits.add(negativePassiveLimitStatus, cns2);

		// Placed on the row after the passive-limits heading, with left inset 0 and top inset 5
		// left over from that heading.
		globalPanel.add(panelPassiveLimits, constraints);

		return globalPanel;
	}

	/**
	 * Enables a polarity group only while its combo box holds a value other than 0. For example,
	 * choosing "None" (0) disables both buttons, and choosing input 3 enables them. The group's
	 * selection is kept either way, so copyToSetup still stores the last polarity. Sources other
	 * than the two combo boxes are ignored, and any exception is swallowed, such as a cast or
	 * unboxing failure, or a call made before the groups exist.
	 */
	private void updateLimitInputs(Object source)
	{
		try
		{
			if (source != null && source instanceof JComponent)
			{
				JComponent cmp = (JComponent) source;

				if (cmp.equals(positiveLimitInput))
				{
					for (Iterator<AbstractButton> it = Collections.list(positiveLimitPolarity.getElements()).iterator(); it.hasNext();)
					{
						AbstractButton sender = it.next();

						sender.setEnabled(((Integer) positiveLimitInput.getValue()) != 0);
					}
				}
				else if (cmp.equals(negativeLimitInput))
				{
					for (Iterator<AbstractButton> it = Collections.list(negativeLimitPolarity.getElements()).iterator(); it.hasNext();)
					{
						AbstractButton sender = it.next();

						sender.setEnabled(((Integer) negativeLimitInput.getValue()) != 0);
					}
				}
			}
		}
		catch (Exception e)
		{
			// ignore
		}
	}

	@Override
	protected Vector<String> applyUnitLabels()
	{
		// The base class supplies the unit texts; this override copies them onto the labels
		// declared here and returns the same vector unchanged.
		Vector<String> labels = super.applyUnitLabels();

		try
		{
			// At least four entries are needed because index 3 is read; with fewer entries, or
			// with null, every label keeps its current text. Entry 1 is not used here.
			if (labels != null && labels.size() >= 4)
			{
				// Entry 0 labels position amounts (backlash and passive limits), entry 2 labels
				// rates (backlash velocity and the pulse rates), and entry 3 labels acceleration
				// and deceleration.
				backlashCompUnit.setText(labels.elementAt(0));
				positivePassiveLimitUnit.setText(labels.elementAt(0));
				negativePassiveLimitUnit.setText(labels.elementAt(0));
				backlashVelocityUnit.setText(labels.elementAt(2));
				maxPulseUnit.setText(labels.elementAt(2));
				startPulseUnit.setText(labels.elementAt(2));
				maxAccelUnit.setText(labels.elementAt(3));
				maxDecelUnit.setText(labels.elementAt(3));
			}
		}
		catch (Exception ignored)
		{
		}

		return labels;
	}

	/**
	 * Switches only the setup-time field and its two labels. loadFromSetup calls this with true
	 * only when the pulse train config is 0.
	 */
	@Override
	protected void setDirectionEnabled(boolean enabled)
	{
		directionLabel1.setEnabled(enabled);
		dirSetupTime.setEnabled(enabled);
		directionLabel2.setEnabled(enabled);
	}

	@Override
	public List<Operand> getExtraComponents()
	{
		// The four passive-limit selectors are appended after the base class's entries, in the
		// order: positive limit, positive status, negative limit, negative status.
		List<Operand> list = super.getExtraComponents();

		// add positive limit, negative limit tag selector panels in addition to the others
		list.add(positivePassiveLimit);
		list.add(positivePassiveLimitStatus);
		list.add(negativePassiveLimit);
		list.add(negativePassiveLimitStatus);

		return list;
	}

	@Override
	public HashMap<String, Object> putChannelSetup(HashMap<String, Object> pstParam, int channelNum)
	{
		// With no edited control the map is returned untouched, so an existing channel setup entry
		// stays as it was.
		if (!hasChanges())
		{
			return pstParam;	//nothing to update
		}

		// Any channel number other than 1 gets the default name "CHAN-2".
		String default_name = (channelNum == 1 ? "CHAN-1" : "CHAN-2");

		AdcHsOutputChannelSetup cs = new AdcHsOutputChannelSetup(default_name);
		// copyToSetup returns the same object it was given, so casting it back to the output setup
		// type always holds.
		cs = (AdcHsOutputChannelSetup) copyToSetup(cs);

		// Only channels 1 and 2 are written. For example, channelNum 3 builds and fills a setup
		// but puts nothing into the map.
		if (channelNum == 1)
		{
			pstParam.put("Ch1Setup", cs);
		}
		else if (channelNum == 2)
		{
			pstParam.put("Ch2Setup", cs);
		}

		return pstParam;
	}

	protected AdcHsChannelSetup copyToSetup(AdcHsOutputChannelSetup cs)
	{
		// The channel name is set first; the base-class copy runs next and the output-specific
		// fields follow.
		cs.setChannelName((String) channelName.getValue());

		// The cast makes Java choose the overload that takes AdcHsChannelSetup, instead of calling
		// this method again.
		copyToSetup((AdcHsChannelSetup) cs);

		cs.setCurrPosFeedback((AdcDataOperand) currPosFeedback.getValue());
		cs.setCurrVelFeedback((AdcDataOperand) currVelFeedback.getValue());
		cs.setChannelStatusFeedback((AdcDataOperand) channelStatusFeedback.getValue());

		cs.setPulseTrainConfig((Integer) pulseTrainConfig.getValue());
		cs.setDirSetupTime((Integer) dirSetupTime.getValue());
		cs.setRotationConvention((Integer) rotationConvention.getValue());

		cs.setBacklashCompOption((Boolean) backlashCompOption.getValue());
		// Reading through Number accepts any numeric type the field holds, including the Float
		// that loadFromSetup puts in.
		cs.setBacklashCompensation(((Number) backlashCompensation.getValue()).doubleValue());
		cs.setBacklashVelocity(((Number) backlashVelocity.getValue()).doubleValue());
		cs.setInitBacklashDir((Integer) initBacklashDir.getValue());

		cs.setStartPulseRate(((Number) startPulseRate.getValue()).doubleValue());
		// Each optional maximum field maps an empty value (null) to 0.0. For example, a cleared
		// max accel field is stored as 0.0 and is shown empty after the next load.
		Object value = maxPulseRate.getValue();
		cs.setMaxPulseRate((value != null ? ((Number) value).doubleValue() : 0.0));
		value = maxAccelRate.getValue();
		cs.setMaxAccelRate((value != null ? ((Number) value).doubleValue() : 0.0));
		value = maxDecelRate.getValue();
		cs.setMaxDecelRate((value != null ? ((Number) value).doubleValue() : 0.0));

		// Each on-error group gives 0 for its "Use Max ..." button and 1 for "Stop Move".
		cs.setMaxPulseOnError((Integer) maxPulseOnError.getValue());
		cs.setMaxAccelOnError((Integer) maxAccelOnError.getValue());
		cs.setMaxDecelOnError((Integer) maxDecelOnError.getValue());

		cs.setRolloverOption(((Boolean) rolloverOption.getValue()));
		cs.setRolloverPosition((((Number) rolloverPosition.getValue()).doubleValue()));

		// Limit inputs are stored as the combo values (0 for "None"), and polarities as 0 or 1,
		// whether or not the polarity buttons are enabled.
		cs.setPositiveLimitInput((Integer) positiveLimitInput.getValue());
		cs.setNegativeLimitInput((Integer) negativeLimitInput.getValue());
		cs.setPositiveLimitPolarity((Integer) positiveLimitPolarity.getValue());
		cs.setNegativeLimitPolarity((Integer) negativeLimitPolarity.getValue());

		// Passive limits are stored even when their enable box is off; verify checks the tags only
		// for enabled limits.
		cs.setPositivePassiveLimitEnable((Boolean) positivePassiveLimitEnable.getValue());
		cs.setPositivePassiveLimit((AdcDataOperand) positivePassiveLimit.getValue());
		cs.setPositivePassiveLimitStatus((AdcDataOperand) positivePassiveLimitStatus.getValue());
		cs.setNegativePassiveLimitEnable((Boolean) negativePassiveLimitEnable.getValue());
		cs.setNegativePassiveLimit((AdcDataOperand) negativePassiveLimit.getValue());
		cs.setNegativePassiveLimitStatus((AdcDataOperand) negativePassiveLimitStatus.getValue());

		return cs;
	}

	@Override
	public boolean hasChanges()
	{
		// A renamed channel counts as a change without checking anything else.
		if (channelName.isModified())
		{
			return true;
		}

		// putChannelSetup saves nothing unless this returns true, so a control added to the editor
		// must also be added to this chain or its edits are never written.
		return this.hasExtraChanges()
			   || pulseTrainConfig.isModified()
			   || dirSetupTime.isModified()
			   || rotationConvention.isModified()
			   || currPosFeedback.isModified()
			   || currVelFeedback.isModified()
			   || channelStatusFeedback.isModified()
			   || backlashCompOption.isModified()
			   || backlashCompensation.isModified()
			   || backlashVelocity.isModified()
			   || initBacklashDir.isModified()
			   || startPulseRate.isModified()
			   || maxPulseRate.isModified()
			   || maxAccelRate.isModified()
			   || maxDecelRate.isModified()
			   || maxPulseOnError.isModified()
			   || maxAccelOnError.isModified()
			   || maxDecelOnError.isModified()
			   || rolloverOption.isModified()
			   || rolloverPosition.isModified()
			   || positiveLimitInput.isModified()
			   || negativeLimitInput.isModified()
			   || positiveLimitPolarity.isModified()
			   || negativeLimitPolarity.isModified()
			   || positivePassiveLimitEnable.isModified()
			   || positivePassiveLimit.isModified()
			   || positivePassiveLimitStatus.isModified()
			   || negativePassiveLimitEnable.isModified()
			   || negativePassiveLimit.isModified()
			   || negativePassiveLimitStatus.isModified();
	}

	@Override
	public void ensureChannelName(int channelNumberToLoad)
	{
		// The base module field must be an AdcHsOutputModule, otherwise this cast fails.
		AdcHsOutputModule module = (AdcHsOutputModule) this.module;
		AdcHsOutputChannelSetup cs = null;
		String default_name = "";

		// Channel 1 loads setup 1, and any other number loads setup 2. For example, 5 loads
		// channel 2 under the name "CHAN-2".
		if (channelNumberToLoad == 1)
		{
			cs = module.getCh1Setup();
			default_name = "CHAN-1";
		}
		else
		{    //assume 2
			cs = module.getCh2Setup();
			default_name = "CHAN-2";
		}

		// A missing setup leaves every control as it was.
		if (cs != null)
		{
			// Only an empty default name is replaced, so a default name that was set earlier is
			// kept.
			if (cs.getDefaultChannelName().isEmpty())
			{
				cs.setDefaultChannelName(default_name);
			}

			// Loads the whole setup into the controls, not just the name.
			loadFromSetup(cs);
		}
	}

	@Override
	public boolean verify()
	{
		// Checks run in order: positive passive limit, negative passive limit, then rollover
		// range. Each later check runs only while passed is still true, so at most one error
		// dialog is shown.
		boolean passed = true;

		if (this.positivePassiveLimitEnable.isSelected())
		{
			final AdcDataOperand operand = (AdcDataOperand) positivePassiveLimit.getValue();
			// An enabled limit needs an operand that names a tag; a null operand or a null tag
			// fails.
			if ((operand == null) || (operand.getTag() == null))
			{
				MessageDialogs.showError(this,
										 ResourceLoader.getBundleString("apps/uilabels/AdcModuleView",
																		"HSO_ERROR_POSITIVE_LIMIT_TAG"),
										 ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "ERROR"));

				passed = false;
			}
		}

		if (passed && this.negativePassiveLimitEnable.isSelected())
		{
			final AdcDataOperand operand = (AdcDataOperand) negativePassiveLimit.getValue();
			if ((operand == null) || (operand.getTag() == null))
			{
				MessageDialogs.showError(this,
										 ResourceLoader.getBundleString("apps/uilabels/AdcModuleView",
																		"HSO_ERROR_NEGATIVE_LIMIT_TAG"),
										 ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "ERROR"));

				passed = false;
			}
		}

		if (passed && this.rolloverOption.isSelected())
		{
			//Verify the range of the rollover position
			final Object value = this.rolloverPosition.getValue();
			// The rollover value is reduced to a Double, a Long or null.
			Number number;
			try
			{
				// A Double value is kept as a Double. A null value throws inside this try, and a
				// Long value fails the Double cast; both land in the catch.
				number = ((Double) value).doubleValue();
			}
			catch (Exception e)
			{
				// A Long value is kept as a Long, and any other type, null included, becomes null.
				// For example, 90.5 stays a Double, 90L stays a Long, and an Integer 90 becomes
				// null and fails.
				number = (value instanceof Long) ? (Long) value : null;
			}

			String strMaxVVal = "";

			// The position unit type picks the scale text: Pulse uses "1.0", Standard uses the
			// standard scale field, and any other type uses the other scale field.
			final int posIndex = ((HighSpeedScalingUnits.PosUnitType) posUnitType.getValue()).ordinal();

			if (posIndex == HighSpeedScalingUnits.PosUnitType.Pulse.ordinal())
			{
				strMaxVVal = "1.0";
			}
			else if (posIndex == HighSpeedScalingUnits.PosUnitType.Standard.ordinal())
			{    //standard units
				strMaxVVal = standardScaleField.getText();
			}
			else
			{            //other units
				strMaxVVal = otherScaleField.getText();
			}

			final int scaleBase = (Integer) scaleBaseValue.getValue();
			final int maxBits = (Integer) scaleMaxBits.getValue();

			// The inclusive upper bound for the rollover position comes from ScaleCalculator,
			// given the scale base, the maximum bits, the unit index and the scale text.
			final Double maxV = ScaleCalculator.getMaxValueFromString(scaleBase, maxBits, posIndex, strMaxVVal);

			if (number != null)
			{
				if (number instanceof Double)
				{
					// The range is inclusive at both ends: with maxV 360.0, both 0.0 and 360.0
					// pass, while -1.0 and 360.5 fail.
					passed = ((Double) number >= 0.0 && (Double) number <= maxV);
				}
				else
				{
					// A Long is compared with the truncated bound. For example, maxV 359.9 becomes
					// 359, so 359 passes and 360 fails.
					passed = ((Long) number >= 0L && (Long) number <= maxV.longValue());
				}
			} else {
				passed = false;
			}

			if (!passed)
			{
				// Passes 0 and maxV to the message lookup as the bounds to show in the rollover
				// error.
				MessageDialogs.showError(this,
						ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "HSO_ERROR_ROLLOVER_VALUE",0,maxV),
						ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "ERROR"));
			}

		}

		return passed;

	}

	@Override
	public void refreshLimitInputOptions(int channelNumberToLoad)
	{
		// "None" with value 0 is always the first entry, whichever source supplies the rest.
		ArrayList<String> newItems = new ArrayList<String>(Arrays.asList("None"));
		ArrayList<Integer> newValues = new ArrayList<Integer>(Arrays.asList(0));
		boolean useDefaults = true;

		if (modulePanel != null)
		{
			// modulePanel must be an HsModulePanel2 here. A non-null mapping replaces the six
			// default inputs completely.
			final HashMap<Integer, String> picMapping = (HashMap<Integer, String>) ((HsModulePanel2) modulePanel).getMapping();

			if (picMapping != null)
			{
				useDefaults = false;

				// Map keys become the values and map strings become the labels; they follow the
				// HashMap's iteration order, which the map does not promise to be sorted.
				for (Iterator<Integer> it = picMapping.keySet().iterator(); it.hasNext();)
				{
					final Integer chanNumber = it.next();

					newValues.add(chanNumber);
					newItems.add(picMapping.get(chanNumber));
				}
			}
		}

		// Without a panel or a mapping, the same six inputs that buildEditor uses are added, with
		// values 1 to 6.
		if (useDefaults)
		{
			// "None" / 0 is already the first entry
			newItems.addAll(Arrays.asList(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "HS_GP_INPUT_1_LISTBOX"), ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "HS_GP_INPUT_2_LISTBOX"), ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "HS_GP_INPUT_3_LISTBOX"), ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "HS_GP_INPUT_4_LISTBOX"), ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "HS_GP_INPUT_5_LISTBOX"), ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "HS_GP_INPUT_6_LISTBOX")));
			newValues.addAll(Arrays.asList(1, 2, 3, 4, 5, 6));
		}

		List<ValueComboBox> valueComboBoxes = Arrays.asList(positiveLimitInput, negativeLimitInput);

		for (ValueComboBox comboBx : valueComboBoxes)
		{
			try
			{
				// The old label text is captured before the entries are replaced.
				final String selectedText = comboBx.getSelectedText();
				// The replacement is made with the old value selected, then the box selects an
				// entry that matches the old label text.
				comboBx.setLabelsValuesSelected(newItems, newValues, (Integer) comboBx.getValue());
				comboBx.selectMatching(selectedText);
			}
			catch (Exception ignored)
			{
				// Index 0 is always "None" (value 0), because both branches start the lists with
				// it.
				comboBx.selectIndex(0);
			}
		}
	}

	protected void loadFromSetup(AdcHsOutputChannelSetup cs)
	{
		// Mirrors copyToSetup: the channel name first, then the base-class fields through the
		// overload chosen by the cast, then the output fields.
		this.channelName.setValue2(cs.getChannelName());

		loadFromSetup((AdcHsChannelSetup) cs);

		int ptc = cs.getPulseTrainConfig();
		pulseTrainConfig.setValue2(new Integer(ptc));
		// Direction controls are editable only when the pulse train config is 0. For example, a
		// config of 1 loads the setup time but leaves its field disabled.
		setDirectionEnabled(ptc == 0);
		dirSetupTime.setValue2(new Integer(cs.getDirSetupTime()));
		rotationConvention.setValue2(new Integer(cs.getRotationConvention()));

		currPosFeedback.setValue2(cs.getCurrPosFeedback());
		currVelFeedback.setValue2(cs.getCurrVelFeedback());
		channelStatusFeedback.setValue2(cs.getChannelStatusFeedback());

		// The enabled states are set directly in this method rather than left to the listeners
		// wired in buildEditor.
		boolean backlashCompSelected = cs.getBacklashCompOption();
		backlashCompOption.setValue2(new Boolean(backlashCompSelected));
		// Backlash values are loaded as Float; copyToSetup reads them back as Number and stores
		// doubles.
		backlashCompensation.setValue2(new Float(cs.getBacklashCompensation()));
		backlashVelocity.setValue2(new Float(cs.getBacklashVelocity()));
		initBacklashDir.setValue2(Integer.valueOf(cs.getInitBacklashDir()));

		setBacklashControlsEnabled(backlashCompSelected);

		double dbVal = 0.0;
		dbVal = cs.getStartPulseRate();
		startPulseRate.setValue2(Double.valueOf(dbVal));

		dbVal = cs.getMaxPulseRate();
		// A stored 0.0 shows as an empty field for the three maximum rates, while the start pulse
		// rate always shows its number, 0.0 included.
		maxPulseRate.setValue2((dbVal != 0.0 ? Double.valueOf(dbVal) : null));

		dbVal = cs.getMaxAccelRate();
		maxAccelRate.setValue2((dbVal != 0.0 ? Double.valueOf(dbVal) : null));

		dbVal = cs.getMaxDecelRate();
		maxDecelRate.setValue2((dbVal != 0.0 ? Double.valueOf(dbVal) : null));

		maxPulseOnError.setValue2(Integer.valueOf(cs.getMaxPulseOnError()));
		maxAccelOnError.setValue2(Integer.valueOf(cs.getMaxAccelOnError()));
		maxDecelOnError.setValue2(Integer.valueOf(cs.getMaxDecelOnError()));

		boolean rolloverSelected = cs.getRolloverOption();
		rolloverOption.setValue2(new Boolean(rolloverSelected));

		rolloverPosition.setValue2(new Double(cs.getRolloverPosition()));
		// The position field is enabled from the loaded rollover option.
		rolloverPosition.setEnabled(rolloverSelected);

		positiveLimitInput.setValue2(Integer.valueOf(cs.getPositiveLimitInput()));
		negativeLimitInput.setValue2(Integer.valueOf(cs.getNegativeLimitInput()));
		positiveLimitPolarity.setValue2(Integer.valueOf(cs.getPositiveLimitPolarity()));
		negativeLimitPolarity.setValue2(Integer.valueOf(cs.getNegativeLimitPolarity()));

		Boolean tmpVal;

		// setEnabled unboxes this Boolean, so the setup must supply a non-null enable flag.
		tmpVal = cs.getPositivePassiveLimitEnable();
		positivePassiveLimitEnable.setValue2(tmpVal);
		positivePassiveLimit.setValue2(cs.getPositivePassiveLimit());
		// Only the two selectors are switched here; the unit and status-bit labels keep the state
		// they last had.
		positivePassiveLimit.setEnabled(tmpVal);
		positivePassiveLimitStatus.setValue2(cs.getPositivePassiveLimitStatus());
		positivePassiveLimitStatus.setEnabled(tmpVal);

		tmpVal = cs.getNegativePassiveLimitEnable();
		// The negative side repeats the positive steps, with the same non-null requirement on its
		// enable flag.
		negativePassiveLimitEnable.setValue2(tmpVal);
		negativePassiveLimit.setValue2(cs.getNegativePassiveLimit());
		negativePassiveLimit.setEnabled(tmpVal);
		negativePassiveLimitStatus.setValue2(cs.getNegativePassiveLimitStatus());
		negativePassiveLimitStatus.setEnabled(tmpVal);
	}

}
