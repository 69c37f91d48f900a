/*
 * Edits an SNTP service in a Swing panel. The panel has an enable check box, a server given by an
 * IP address pair or by a string tag, a DST boolean tag, and a time zone offset taken from a float
 * tag or from a constant. The constant is either a standard zone or a custom hour and minute. The
 * constructor builds the controls, fills the value lists and listens for session state changes,
 * and destruct removes that listener. commitChanges copies the service's values into the controls
 * and disables Apply. After that, each control's listener recomputes canApply. buildChanges then
 * gathers only the modified fields that the current selections make relevant, keyed by service
 * property name.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.InternetService;
import com.renlalio.common.model.plc.InternetServiceSNTP;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcFloat32;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.stream.Stream;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import unnamed.BooleanCheckBox;
import unnamed.HelpManager;
import unnamed.ValueComboBox;
import unnamed.NumericField;
import unnamed.IpAddressField;
import unnamed.TagDataTypeMap;
import unnamed.DataArrayKind;
import unnamed.Destructible;
import unnamed.ValueButtonGroup;
import unnamed.TagSelectorPanel;
import unnamed.Operand;

public class SntpConfigPanel extends JPanel implements InternetServicesEditor, PropertyChangeListener, Destructible {
	
	/**
	 * The service being edited; commitChanges reads it, and buildChanges uses it as the key for
	 * its field map.
	 */
	private InternetServiceSNTP sntpService;
	
	private BooleanCheckBox enableBox;
	private JPanel settingsPanel;
	
	private ValueButtonGroup addressTypeGroup = new ValueButtonGroup();
	private IpAddressField ipAddressField;
	private JRadioButton useIpButton;
	private JRadioButton useServerButton;
	private IpAddressField altIpAddressField;
	private JLabel altIpLabel;
	private TagSelectorPanel urlTagField;
	
	private TagSelectorPanel applyDstTagField;
	
	private ValueButtonGroup offsetSelectionGroup = new ValueButtonGroup();
	private JRadioButton useTagButton;
	private TagSelectorPanel timeOffsetTagField;
	private JLabel minutesLabel;
	private JRadioButton useConstantButton;
	private ValueComboBox standardTzBox;
	private JLabel otherLabel;
	private NumericField otherHourSpinner;
	private ValueComboBox otherMinBox;
	
	private JButton applyButton;
	private JButton helpButton;
	
	/**
	 * buildUi has to run first, because the radio buttons and combo boxes that are handed their
	 * values below are created there.
	 */
	public SntpConfigPanel(InternetServiceSNTP service) {
		super();
		this.sntpService = service;
		
		buildUi();
		
		// 0 = use IP address, 1 = use server name
		Integer[] addressTypeValues = new Integer[] {0, 1};
		addressTypeGroup.onValuesChanged(Arrays.asList(useIpButton, useServerButton), Arrays.asList(addressTypeValues));
		
		// 0 = use tag, 1 = use constant
		Integer[] tagConstantValues = new Integer[] {0, 1};
		offsetSelectionGroup.onValuesChanged(Arrays.asList(useTagButton, useConstantButton), Arrays.asList(tagConstantValues));
		
		// The time zone lists arrive as a Vector: element 1 holds the display labels and element 0
		// the matching integer offsets.
		Vector tzLists = InternetServiceSNTP.TimeZone.GetTimeZoneLists();
		standardTzBox.onValuesChanged((List<String>)tzLists.get(1), (List<Integer>)tzLists.get(0));
		otherMinBox.onValuesChanged(InternetServiceSNTP.minuteLabels, InternetServiceSNTP.minuteValues);
		setMinimumSize(getPreferredSize());
		
		// The matching removal is in destruct; without that call this panel stays registered with
		// the session manager.
		PlcSessionManager.addStateListener(this);
	}
	
	@Override
	public void addNotify() {
		super.addNotify();
		// The help binding waits until addNotify because getRootPane has no root pane to return
		// before the panel is added to a window.
		HelpManager.bindHelpButton(getRootPane(), helpButton, "NTS");
	}
	
	@Override
	public void destruct() {
		PlcSessionManager.removeStateListener(this);
	}

	@Override
	public InternetService getInternetService() {
		return sntpService;
	}

	@Override
	public void commitChanges() {
		
		// Each tag selector is set up with the tag dictionary and a data-kind filter: float output
		// for the offset tag, string input for the URL and boolean output for DST.
		TagDataTypeMap floatModel = new TagDataTypeMap(DataArrayKind.FLOAT_OUT);
		timeOffsetTagField.configure(ProjectManager.getTagDictionary(), floatModel);
		timeOffsetTagField.setName("Time Zone Offset Tag");
		
		TagDataTypeMap stringModel = new TagDataTypeMap(DataArrayKind.STRING_IN);
		urlTagField.configure(ProjectManager.getTagDictionary(), stringModel);
		urlTagField.setName("URL");
		
		
		TagDataTypeMap boolModel = new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT);
		applyDstTagField.configure(ProjectManager.getTagDictionary(), boolModel);
		applyDstTagField.setName("Apply DST");
		
		//syncronize the objects value with the the input panel
		ipAddressField.setValue2(sntpService.getIpAddress());
		altIpAddressField.setValue2(sntpService.getAltIpAddress());
		urlTagField.setValue2(sntpService.getURLTag());
		applyDstTagField.setValue2(sntpService.getApplyDSTTag());
		addressTypeGroup.setValue2(sntpService.getAddressType());
		
		offsetSelectionGroup.setValue2(sntpService.getOffsetSelection());
		standardTzBox.setValue2(sntpService.getStandardTimeZoneOffset());
		otherMinBox.setValue2(sntpService.getOtherTzMinOffset());
		otherHourSpinner.setValue2(sntpService.getOtherTzHourOffset());
		timeOffsetTagField.setValue2(sntpService.getTimeOffsetTag());
		
		// The dependent controls are refreshed only when the check box really shows the stored
		// state. When enabled, the radio selections decide which fields are live. When disabled,
		// the whole settings subtree is greyed out.
		boolean state = sntpService.getEnabled();
		enableBox.setValue2(state);
		if (enableBox.isSelected() == state) {
			if (state) {
				updateTimeZoneControls();
				updateAddressControls();
			} else {
				setPanelEnabled(settingsPanel, true, false);
			}
		}
		// This runs last and overrides any Apply state set by the refresh calls above, because the
		// controls now match the service.
		applyButton.setEnabled(false);
	}
	
	/**
	 * In tag mode the tag field and its minutes label are enabled. In constant mode the zone box
	 * is enabled, and the custom hour and minute controls are enabled only when the chosen zone is
	 * Other.
	 */
	private void updateTimeZoneControls() {
		boolean useTag = useTagButton.isSelected();
		minutesLabel.setEnabled(useTag);
		timeOffsetTagField.setEnabled(useTag);
		boolean useConstant = useConstantButton.isSelected();
		standardTzBox.setEnabled(useConstant);
		setOtherOffsetEnabled(useConstant && InternetServiceSNTP.TimeZone.GetTimeZone((Integer)standardTzBox.getValue()).isOther());
		applyButton.setEnabled(canApply());
	}
	
	private void updateAddressControls() {
		// The group value is unboxed, so it must be set before this runs; commitChanges sets it
		// from the service. Value 0 means the IP address is used.
		boolean useAddress = ((Integer)addressTypeGroup.getValue()).intValue() == 0;
		
		ipAddressField.setEnabled(useAddress);
		altIpLabel.setEnabled(useAddress);
		altIpAddressField.setEnabled(useAddress);
		urlTagField.setEnabled(!useAddress);
		applyButton.setEnabled(canApply());
	}
	
	private void setOtherOffsetEnabled (boolean state) {
		otherLabel.setEnabled(state);
		otherHourSpinner.setEnabled(state);
		otherMinBox.setEnabled(state);
		applyButton.setEnabled(canApply());
	}
	
	/**
	 * Recursive calls pass root as false. The update methods therefore run once, after the whole
	 * tree is enabled, and then disable again the controls that the current radio choices make
	 * inactive.
	 */
	private void setPanelEnabled (JComponent panel, boolean root, boolean state) {
		// Handle root panel ensures that labels don't become enabled because the controls under them carry over the enabled state
		panel.setEnabled(state);
		
		Stream.of(panel.getComponents())
		.filter(c -> c instanceof JComponent)
		.forEach(c -> setPanelEnabled((JComponent)c, false, state));
		
		if (root && state) {
			updateTimeZoneControls();
			updateAddressControls();
		}
		
		// Runs at every level of the recursion, so Apply reflects the final state once the root
		// call returns.
		applyButton.setEnabled(canApply());
	}

	/**
	 * Display state 2 (the state labelled debug mode in propertyChange) always blocks Apply.
	 * Otherwise, a changed enable box is enough on its own. While the service is enabled, only the
	 * active branch is checked. For example, if the service is enabled and in constant mode with
	 * zone Other, and only the minute box changed, the result is true.
	 */
	public boolean canApply(){
		
		if (PlcSessionManager.getDisplayState() == 2) {
			return false;
		} else {
			boolean apply = enableBox.isModified();
			if (!apply && enableBox.isSelected()) {
				// no need to check updates to inputlists if not enabled
				apply = addressTypeGroup.isModified();
				
				apply = apply || (useIpButton.isSelected() ?
						(ipAddressField.isModified() || altIpAddressField.isModified()) :
							urlTagField.isModified2());
				apply = apply || applyDstTagField.isModified2();
				apply = apply || offsetSelectionGroup.isModified();
				apply = apply || (useTagButton.isSelected() ?
						timeOffsetTagField.isModified2() :
							(standardTzBox.isModified() ||
									(standardTzBox.getValue().equals(InternetServiceSNTP.TimeZone.Other.getOffset()) && (otherHourSpinner.isModified() ||
											otherMinBox.isModified()))));
			}
			return apply;
		}
	}
	
	/**
	 * In IP mode the primary address must validate, and the alternate must be blank or validate; a
	 * non-null result from validateText counts as valid. In server mode a URL tag is required, and
	 * an error is shown if it is missing.
	 */
	@Override
	public boolean isConfigured() {
		if (useIpButton.isSelected()) {
			return (ipAddressField.validateText(this) != null && (altIpAddressField.getText().trim().isEmpty() || altIpAddressField.validateText(this) != null));
		} else {
			AdcDataOperand operand = (AdcDataOperand) urlTagField.getValue();
			if (operand == null || operand.getTag() == null) {
				showError("SERVICE_URI_REQUIRED");
				return false;
			}
		}
		return true;
	}
	
	/**
	 * A disabled service passes without any of its inputs being checked.
	 */
	@Override
	public boolean verify() {
		return !enableBox.isSelected() || verifyInputs();
	}
	
	/**
	 * Lists only the tag operands currently in use: the URL tag in server mode, the DST tag
	 * always, and the offset tag only in tag mode, all provided the service is enabled.
	 */
	@Override
	public java.util.List<Operand> getNameRules() {
		java.util.List<Operand> rules = new java.util.ArrayList<>();
		if (enableBox.isSelected()) {
			if (useServerButton.isSelected()) {
				rules.add(urlTagField);
			}
			rules.add(applyDstTagField);
			if (useTagButton.isSelected()) {
				rules.add(timeOffsetTagField);
			}
		}
		return rules;
	}
	
	/**
	 * Same selection as getNameRules except that the DST tag is left out.
	 */
	@Override
	public java.util.List<Operand> getAddressRules() {
		java.util.List<Operand> rules = new java.util.ArrayList<>();
		if (enableBox.isSelected()) {
			if (useServerButton.isSelected()) {
				rules.add(urlTagField);
			}
			if (useTagButton.isSelected()) {
				rules.add(timeOffsetTagField);
			}
		}
		return rules;
	}
	
	@Override
	public boolean requiresDnsCheck() {
		return useServerButton.isSelected();
	}
	
	/**
	 * Returns the same map it receives. An entry for this service is added only when canApply is
	 * true, so an unchanged panel leaves the map untouched.
	 */
	@Override
	public HashMap<InternetService, HashMap<String, Object>> buildChanges (HashMap<InternetService, HashMap<String, Object>> map) {
		final HashMap<String, Object> fields = new HashMap<>();
		// make sure not to notify that the service has changed unless it is for real
		if (canApply()) {
			if (enableBox.isModified()) {
				// Recorded whether the service was just turned on or off.
				fields.put("Enabled", enableBox.getValue());
			}
			
			boolean useEnabled = enableBox.isSelected();
			
			if (useEnabled && addressTypeGroup.isModified()) {
				fields.put("AddressType", addressTypeGroup.getValue());
			}
			
			boolean usingIp = useIpButton.isSelected();
			
			if (useEnabled && usingIp && ipAddressField.isModified()) {
				fields.put("IpAddress", ipAddressField.getValue());
			}
			if (useEnabled && usingIp && altIpAddressField.isModified()) {
				fields.put("AltIpAddress", altIpAddressField.getValue());
			}
			if (useEnabled && !usingIp && urlTagField.isModified2()) {
				fields.put("URLTag", urlTagField.getValue());
			}
			
			// Unlike the other fields, the DST tag is recorded without checking the enable box.
			if (applyDstTagField.isModified2()) {
				fields.put("ApplyDSTTag", applyDstTagField.getValue());
			}
			
			if (useEnabled && offsetSelectionGroup.isModified()) {
				fields.put("OffsetSelection", offsetSelectionGroup.getValue());
			}
			boolean usingConst = useConstantButton.isSelected();
			Object selVal = standardTzBox.getValue();
			if (useEnabled && usingConst && standardTzBox.isModified()) {
				fields.put("StandardTimeZoneOffset", selVal);
			}
			boolean selOther = selVal.equals(InternetServiceSNTP.TimeZone.Other.getOffset());
			if (useEnabled && usingConst && selOther && otherHourSpinner.isModified()) {
				fields.put("OtherTzHourOffset", otherHourSpinner.getValue());
			}
			if (useEnabled && usingConst && selOther && otherMinBox.isModified()) {
				fields.put("OtherTzMinOffset", otherMinBox.getValue());
			}
			if (useEnabled && !usingConst && timeOffsetTagField.isModified2()) {
				
				fields.put("TimeOffsetTag", timeOffsetTagField.getValue());
				//update tag's init value when changed
				AdcDataOperand operand = (AdcDataOperand) timeOffsetTagField.getValue();
				AdcAbstractTag tag = operand != null ? operand.getTag() : null;
				if (tag instanceof AdcTag) {
					// With zone Other, the offset is the hours plus the minutes divided by 100,
					// using the sign of the hours. For example, -5 and 30 give -5.3, and 5 and 45
					// give 5.45; an hour of 0 takes the plus sign. Otherwise the standard box's
					// integer offset is used.
					float timeZoneOffset = standardTzBox.getValue().equals(InternetServiceSNTP.TimeZone.Other.getOffset()) ? ((Integer)otherHourSpinner.getValue() + ((Integer)otherHourSpinner.getValue() < 0 ? -1 : 1) * Math.abs((Integer)otherMinBox.getValue()) / 100.0f) : (Integer)standardTzBox.getValue();
					((AdcTag) tag).setInitValue(new AdcFloat32(timeZoneOffset));
				}
			}
			map.put(sntpService, fields);
		}
		
		return map;
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Only the session "State" property matters; it refreshes Apply and shows the debug
		// tooltip while state 2 is active.
		if (evt.getPropertyName().equals("State")) {
			applyButton.setEnabled(canApply());
			applyButton.setToolTipText(PlcSessionManager.getDisplayState() == 2 ? "Disabled in debug mode" : null);
		}
	}
	
	private void buildUi() {
		setLayout(new BorderLayout(5, 5));
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		
		enableBox = new BooleanCheckBox("Enable Network Time Service");	
		JPanel boxPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		boxPanel.add(enableBox);
		add(boxPanel, BorderLayout.NORTH);
		
		// Turning the check box on or off enables or disables the whole settings subtree through a
		// root call of setPanelEnabled.
		enableBox.addItemListener(iEvt -> setPanelEnabled(settingsPanel, true, iEvt.getStateChange() == ItemEvent.SELECTED));
		
		settingsPanel = new JPanel(new GridBagLayout());
		add(settingsPanel, BorderLayout.CENTER);
		settingsPanel.setBorder(BorderFactory.createEtchedBorder());
		
		useIpButton = new JRadioButton("Use IP Address");
		settingsPanel.add(useIpButton, new GridBagConstraints(0, 0, 2, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 0, 5), 0, 0));
		settingsPanel.add(new JLabel("IP Address"), new GridBagConstraints(0, 1, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 10, 5, 5), 0, 0));
		useIpButton.addActionListener(evt -> updateAddressControls());
		
		// One listener is shared by both IP fields and the hour field, so every edit in them
		// recomputes whether Apply can be pressed.
		DocumentListener ipChangeListener = new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				applyButton.setEnabled(canApply());
			}
			@Override
			public void removeUpdate(DocumentEvent e) {
				applyButton.setEnabled(canApply());
			}
			@Override
			public void changedUpdate(DocumentEvent e) {
				applyButton.setEnabled(canApply());
			}
		};
		
		ipAddressField = new IpAddressField();
		ipAddressField.setColumns(16);
		settingsPanel.add(ipAddressField, new GridBagConstraints(1, 1, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 0, 5, 0), 0, 0));
		ipAddressField.getDocument().addDocumentListener(ipChangeListener);
		
		altIpLabel = new JLabel("Alt. IP Address");
		settingsPanel.add(altIpLabel, new GridBagConstraints(0, 2, 1, 1, 0.0,
				0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 10, 5, 5), 0, 0));
		altIpAddressField = new IpAddressField();
		altIpAddressField.setColumns(16);
		settingsPanel.add(altIpAddressField, new GridBagConstraints(1, 2, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 5, 0), 0, 0));
		altIpAddressField.getDocument().addDocumentListener(ipChangeListener);
		
		useServerButton = new JRadioButton("Use Server Name");
		settingsPanel.add(useServerButton, new GridBagConstraints(0, 3, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 5, 5), 0, 0));
		useServerButton.addActionListener(evt -> updateAddressControls());
		
		urlTagField = new TagSelectorPanel();
		urlTagField.setListener((control, value) -> applyButton.setEnabled(canApply()));
		settingsPanel.add(urlTagField, new GridBagConstraints(1, 3, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 5, 0), 0, 0));
		settingsPanel.add(new JSeparator(), new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 10, 5), 0, 0));
		settingsPanel.add(new JLabel("Apply DST"), new GridBagConstraints(0, 5, 1, 1, 0.0,
				0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 0, 5, 5), 0, 0));
		
		applyDstTagField = new TagSelectorPanel();
		settingsPanel.add(applyDstTagField, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 5, 0), 0, 0));
		applyDstTagField.setListener((control, value) -> applyButton.setEnabled(canApply()));
		
		JPanel timeZonePanel = new JPanel(new GridBagLayout());
		timeZonePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Time Zone Offset"));
		settingsPanel.add(timeZonePanel, new GridBagConstraints(0, 6, 2, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 5, 5), 0, 0));
		
		
		useTagButton = new JRadioButton("Use Tag");
		timeZonePanel.add(useTagButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		useTagButton.addActionListener(evt -> updateTimeZoneControls());
		
		timeOffsetTagField = new TagSelectorPanel();
		timeZonePanel.add(timeOffsetTagField, new GridBagConstraints(1, 0, 2, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		timeOffsetTagField.setListener((control, value) -> applyButton.setEnabled(canApply()));
		minutesLabel = new JLabel("(minutes)");
		timeZonePanel.add(minutesLabel, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		
		useConstantButton = new JRadioButton("Use Constant");
		timeZonePanel.add(useConstantButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		useConstantButton.addActionListener(evt -> updateTimeZoneControls());
		
		standardTzBox = new ValueComboBox();
		timeZonePanel.add(standardTzBox, new GridBagConstraints(1, 1, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		// Each zone selection turns the custom hour and minute controls on only when the chosen
		// zone is Other.
		standardTzBox.addActionListener(al -> setOtherOffsetEnabled(InternetServiceSNTP.TimeZone.GetTimeZone((Integer)standardTzBox.getValue()).isOther()));
		
		otherLabel = new JLabel("Other");
		timeZonePanel.add(otherLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		// Custom hours are limited to the range -12 to 12.
		otherHourSpinner = new NumericField(false, -12, 12);
		timeZonePanel.add(otherHourSpinner, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		otherHourSpinner.getDocument().addDocumentListener(ipChangeListener);
		otherMinBox = new ValueComboBox();
		timeZonePanel.add(otherMinBox, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		otherMinBox.setListener((control, value) -> applyButton.setEnabled(canApply()));
		timeZonePanel.add(Box.createHorizontalGlue(), 
				new GridBagConstraints(0, 3, 4, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		settingsPanel.add(Box.createGlue(), new GridBagConstraints(0, 7, 2, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		
		JPanel buttonPanel = new JPanel(new GridLayout(1, 0, 10, 5));
		applyButton = new JButton("Apply");
		// Apply turns itself off only when both verify and saveChanges return true; after a
		// failure it stays enabled so the user can retry.
		applyButton.addActionListener(evt -> {
			if (verify() && saveChanges()) {
				applyButton.setEnabled(false);
			}
		});
		buttonPanel.add(applyButton);
		helpButton = new JButton("Help");
		buttonPanel.add(helpButton);
		JPanel holder = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		holder.add(buttonPanel);
		
		add(holder, BorderLayout.SOUTH);
		
	}
	
}
