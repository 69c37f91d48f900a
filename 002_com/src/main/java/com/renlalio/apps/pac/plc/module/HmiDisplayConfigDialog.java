/*
 * Shows a modal Swing dialog that edits the properties of one HMI module belonging to a PLC, with
 * controls for network addressing, certificate, display options, heartbeat timeouts and seven tag
 * operands. The constructor builds the layout and then init() fills the combo boxes and attaches
 * listeners, and valueChanged() enables or disables dependent controls as radio buttons and check
 * boxes change. getConfigEntries() pairs property names with the controls that edit them. Pressing
 * OK runs verify(), which checks the structure name, the network settings and uniqueness against
 * the PLC's other HMI modules. It then runs applyChanges(), which reads a user certificate if
 * needed, validates the tag operands and records the changed properties plus a module re-sort as
 * one undoable group.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.undoedits.ModulePropertyEditUndoEdit;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.TagValidator;
import com.renlalio.apps.pac.view.ViewEvents.BlockEvent;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.DriveChooser;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.InstructionModel;
import com.renlalio.common.model.hmi.Editor;
import com.renlalio.common.model.hmi.HMI;
import com.renlalio.common.model.hmi.HMIDataManager;
import com.renlalio.common.model.ModelConfigEditor;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.hmi.HmiInfo;
import com.renlalio.common.model.plc.hmi.HmiIpAddressResolver;
import com.renlalio.common.model.plc.hmi.HmiModule;
import com.renlalio.common.model.system.AdcSystem;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import unnamed.Operand;
import unnamed.ValueButtonGroup;
import unnamed.ValueComboBox;
import unnamed.ValueControl;
import unnamed.ValueHolder;
import unnamed.ValueListener;
import unnamed.ValueTextField;
import unnamed.CheckBoxEditor;
import unnamed.NumericField;
import unnamed.IpAddressField;
import unnamed.StructureChooser;
import unnamed.TagSelectorPanel;
import unnamed.HelpManager;
import unnamed.AppLogger;
import unnamed.ResourceLoader;
import unnamed.TagDictionary;
import unnamed.TagDataTypeMap;
import unnamed.DataArrayKind;

public class HmiDisplayConfigDialog extends BaseDialog
	implements ValueListener, ModelConfigEditor, ActionListener {
	/**
	 * The module being edited: it is skipped in its own uniqueness checks and is the target of the
	 * recorded property edit.
	 */
	private HmiModule hmiModule;
	/**
	 * Owning PLC whose HMI module list is scanned for duplicates in checkUnique and re-sorted
	 * after a successful apply.
	 */
	private AdcPlc plc;

	private StructureChooser structureTree;
	private ValueTextField nameField = new ValueTextField(15);
	private ValueComboBox pageGroupSelector = new ValueComboBox();
	private ValueComboBox startPageSelector = new ValueComboBox();
	private ValueButtonGroup addressingTypeSelector = new ValueButtonGroup();
	private ValueComboBox addressingPositionSelector = new ValueComboBox();
	private JLabel ipAddressLabel = new JLabel("IP Address");
	private JLabel subnetMaskLabel = new JLabel("Subnet Mask");
	private JLabel defaultGatewayLabel = new JLabel("Default Gateway");
	private IpAddressField ipAddressField = new IpAddressField();
	private IpAddressField subnetMaskField = new IpAddressField();
	private IpAddressField defaultGatewayField = new IpAddressField();
	private ValueButtonGroup certificateTypeSelector = new ValueButtonGroup();
	private JLabel certificateFileLabel = new JLabel("File");
	private ValueTextField certificatePathField = new ValueTextField();
	/**
	 * Holds the certificate bytes and has no visible control of its own. Its comparator orders two
	 * arrays by the difference of their Arrays.hashCode values, so two arrays with equal contents
	 * compare as 0.
	 */
	private ValueHolder certificateData = new ValueHolder((a, b) ->
		Arrays.hashCode((byte[])a) - Arrays.hashCode((byte[])b));
	private JButton browseButton = new JButton("...");
	private CheckBoxEditor accountSecurityCheckBox
		= new CheckBoxEditor("Account Security");
	private CheckBoxEditor autoDetectCheckBox = new CheckBoxEditor(
		"<html>Automatic HMI Detection (CPU stops if HMI is not<br>" +
		"detected in the Timeout periods set below)");
	private NumericField cpuTimeoutSpinner = new NumericField(false, 1, 60);
	private NumericField hmiTimeoutSpinner = new NumericField(false, 1, 60);
	/**
	 * The bound of 100 matches the "x10 msec (1-100)" unit label, so the maximum entry of 100
	 * stands for 1000 ms.
	 */
	private NumericField pollIntervalSpinner = new NumericField(false, 1, 100);
	private NumericField sessionTimeoutSpinner = new NumericField(false, 1, 60);
	private CheckBoxEditor systemScreenAccessCheckBox
		= new CheckBoxEditor("System Screen Access");
	private ValueButtonGroup orientationSelector = new ValueButtonGroup();
	private CheckBoxEditor screenSaverCheckBox
		= new CheckBoxEditor("Screen Saver");
	private JLabel screenSaverDelayLabel
		= new JLabel("<html><center>Delay After<br>Inactivity");
	/**
	 * The range 1 to 600 matches the screen saver unit label "min (1-600)" placed beside this
	 * spinner.
	 */
	private NumericField screenSaverDelaySpinner = new NumericField(false, 1, 600);
	private JLabel screenSaverUnitLabel = new JLabel("min (1-600)");
	private CheckBoxEditor beepCheckBox = new CheckBoxEditor("Beep");
	private CheckBoxEditor cursorCheckBox = new CheckBoxEditor("Mouse Cursor");
	private CheckBoxEditor errorDisplayCheckBox
		= new CheckBoxEditor("Critical Error Display");
	/**
	 * The seven tag selectors from here down are listed in the same order in getControlFields,
	 * controlLabels and getValueTypes.
	 */
	private TagSelectorPanel goToPageField = new TagSelectorPanel();
	private TagSelectorPanel activateScreenSaverField = new TagSelectorPanel();
	private TagSelectorPanel enableRemoteField = new TagSelectorPanel();
	private TagSelectorPanel heartbeatTimeoutField = new TagSelectorPanel();
	private TagSelectorPanel currentPageField = new TagSelectorPanel();
	private TagSelectorPanel popupKeypadField = new TagSelectorPanel();
	private TagSelectorPanel remoteConnectionsField = new TagSelectorPanel();
	private JButton cancelButton = new JButton("Cancel");
	private JButton helpButton = new JButton("Help");
	private JButton okButton = new JButton("OK");
	/**
	 * buildLayout fetches these labels by index 0 to 6, so their order must stay in step with
	 * getControlFields and getValueTypes.
	 */
	private List<String> controlLabels = Arrays.asList("Go To Page",
		"Activate Screen Saver", "Enable Remote Connection",
		"Heartbeat Timeout", "Current Page", "Popup Keypad Active",
		"Remote Connections");

	/**
	 * Order matters here: structureTree must exist before buildLayout places it, and buildLayout
	 * attaches the radio buttons to their groups before init sets listeners and refreshes. pack()
	 * runs last so the window is sized to the finished layout.
	 */
	public HmiDisplayConfigDialog(Window owner, AdcPlc plc, HmiModule module) {
		super(owner, "HMI Display Configuration", true, false);

		hmiModule = module;
		this.plc = plc;
		structureTree = new StructureChooser(this);
		buildLayout();
		init();
		pack();
	}

	@Override
	public TagDictionary getTagSource() {
		return AdcSystem.getTagnameDictionary();
	}

	/**
	 * Returns the same seven tag fields as getControlFields; applyChanges hands these to
	 * TagValidator.
	 */
	public Collection<Operand> getOperands() {
		return getControlFields();
	}

	/**
	 * Ignores the flag; the dialog keeps no state that depends on it.
	 */
	@Override
	public void setUsingStructure(boolean flag) {
	}

	public List<String> getControlLabels() {
		return controlLabels;
	}

	/**
	 * Parallel to getControlFields by index: Go To Page, Current Page and Remote Connections (0,
	 * 4, 6) take the integer-out type, and the other four take the boolean-in type. A single bool
	 * instance is shared by all four boolean entries.
	 */
	public List<TagDataTypeMap> getValueTypes() {
		TagDataTypeMap custom = new TagDataTypeMap(DataArrayKind.INTEGER_OUT,
			false, false);
		TagDataTypeMap bool = new TagDataTypeMap(DataArrayKind.BOOLEAN_IN,
			false, false);
		return Arrays.asList(custom, bool, bool, bool, custom, bool, custom);
	}

	@Override
	public Map.Entry<List<String>, List<ValueControl>>
		getConfigEntries() {
		// Returns two parallel lists of 31 entries each, matched by position. Any new property
		// needs its name and its control inserted at the same index in both lists. Some keys
		// differ from the on-screen labels, for example JumpToPage pairs with the "Go To Page"
		// field.
		return Map.entry(Arrays.asList("Name", "PageGroupName", "StartPageName",
			"AddressingType", "AddressingPos", "IpAddress", "SubnetMask",
			"DefaultGateway", "CertificateType", "CertificatePath",
			"Certificate", "AccountSecurityEnabled", "Orientation",
			"ScreenSaverEnabled", "ScreenSaverDelay", "AutoDetect",
			"BeepEnabled", "CursorEnabled", "ErrorDisplayEnabled",
			"SystemScreenEnabled", "CpuTimeout", "HmiTimeout",
			"PollInterval", "SessionTimeout", "JumpToPage", "StartScreenSaver",
			"EnableRemote", "HeartbeatTimeout", "CurrentPage", "KeypadActive",
			"RemoteConnections"),
			Arrays.asList(nameField, pageGroupSelector, startPageSelector,
			addressingTypeSelector, addressingPositionSelector, ipAddressField,
			subnetMaskField, defaultGatewayField, certificateTypeSelector,
			certificatePathField, certificateData, accountSecurityCheckBox,
			orientationSelector, screenSaverCheckBox, screenSaverDelaySpinner,
			autoDetectCheckBox, beepCheckBox, cursorCheckBox,
			errorDisplayCheckBox, systemScreenAccessCheckBox, cpuTimeoutSpinner,
			hmiTimeoutSpinner, pollIntervalSpinner, sessionTimeoutSpinner,
			goToPageField, activateScreenSaverField, enableRemoteField,
			heartbeatTimeoutField, currentPageField, popupKeypadField,
			remoteConnectionsField));
	}

	@Override
	public InstructionModel getInstructionModel() {
		return hmiModule;
	}

	@Override
	public StructureChooser getStructure() {
		return structureTree;
	}

	/**
	 * The order here must match controlLabels and getValueTypes, since all three are read index by
	 * index.
	 */
	public List<Operand> getControlFields() {
		return Arrays.asList(goToPageField, activateScreenSaverField,
			enableRemoteField, heartbeatTimeoutField, currentPageField,
			popupKeypadField, remoteConnectionsField);
	}

	private void init() {
		// The prototype value fixes the combo width in advance, independent of how long the HMI
		// names are.
		pageGroupSelector.setPrototypeDisplayValue("MMMMMMMMM");
		List<HMI> hmis = HMIDataManager.getInstance().getHMIs();
		pageGroupSelector.setLabels(hmis.stream()
			.map(t -> t.getName()).collect(Collectors.toList()));
		// The selection listener is attached only after this initial clear, so the clear cannot
		// reach refreshStartPages.
		pageGroupSelector.selectItem(null);
		startPageSelector.setPrototypeDisplayValue("MMMMMMMMM");
		pageGroupSelector.setListener((a, b) -> refreshStartPages());
		addressingPositionSelector.setPrototypeDisplayValue("MM");
		// Each addressing position item gets this supplier, which reads whether the selector is
		// enabled at the moment it is called rather than now.
		Supplier<Boolean> editable = () -> addressingPositionSelector.isEnabled();
		// IntStream.range excludes its upper end, so the selector offers switch positions 1
		// through 9.
		addressingPositionSelector.setLabels(IntStream.range(1, 10)
			.mapToObj(i -> new HmiModule.AddressingPosition(i, editable))
			.collect(Collectors.toList()));

		// The dialog itself listens to the addressing type, certificate type and screen saver
		// controls; valueChanged toggles their dependent controls.
		addressingTypeSelector.setListener(this);
		certificateTypeSelector.setListener(this);
		browseButton.addActionListener(this);
		// The tooltip shows the full path only when it is wider than the field. For example, a
		// path measuring 300 pixels in a 200-pixel field gets the tooltip, while a shorter path
		// clears it to null.
		certificatePathField.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				String text = (String) certificatePathField.getValue();
				certificatePathField.setToolTipText(getGraphics()
					.getFontMetrics().stringWidth(text) >
					certificatePathField.getWidth() ? text : null);
			}
		});

		screenSaverCheckBox.setListener(this);
		// OK is enabled for every display state except 2; in that state the dialog can still be
		// opened but not applied.
		okButton.setEnabled(PlcSessionManager.getDisplayState() != 2);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		addEastButton(okButton);
		addEastButton(cancelButton);
		addEastButton(helpButton);
		// Enter triggers OK through the default button, and the Cancel button is bound to the
		// window close action.
		makeDefaultButton(okButton);
		bindCloseButton(cancelButton);
		HelpManager.bindHelpButton(getRootPane(), helpButton, "HMI_PROPERTIES");
		refreshControls();
	}

	/**
	 * Fills the start page combo with the editor names of the HMI whose name equals the selected
	 * page group. The selected name must match an existing HMI, because Optional.get throws
	 * NoSuchElementException when no HMI matches.
	 */
	private void refreshStartPages() {
		String id = (String) pageGroupSelector.getValue();
		HMI hmi = HMIDataManager.getInstance().getHMIs().stream()
			.filter(t -> t.getName().equals(id)).findFirst().get();
		List<Editor> editors = hmi.getEditors();
		startPageSelector.setLabels(editors.stream()
			.map(t -> t.getName()).collect(Collectors.toList()));
		UiUtils.enhanceComboBox(pageGroupSelector);
		UiUtils.enhanceComboBox(startPageSelector);
	}

	/**
	 * Lays out a two-column grid on main. Row 0 holds the structure chooser across both columns
	 * and row 1 holds name, page group and start page. Row 2 holds network settings on the left
	 * and security on the right, row 3 holds display options on the left and timeouts on the
	 * right, and row 4 holds the Control tags on the left and the Status tags on the right.
	 */
	private void buildLayout() {
		// insert components
		JPanel main = new JPanel(new GridBagLayout());
		main.setBorder(new LineBorder(Color.WHITE, 2));
		getContentPane().add(main, BorderLayout.CENTER);
		Insets insets = new Insets(5, 0, 10, 5);
		main.add(structureTree, new GridBagConstraints(0, 0, 2, 1, 0, 0,
			GridBagConstraints.EAST, 0, insets, 0, 0));
		insets = new Insets(0, 0, 5, 5);

		JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
		main.add(row, new GridBagConstraints(0, 1, 2, 1, 0, 0,
			GridBagConstraints.WEST, 0, insets, 0, 0));
		row.add(new JLabel("Name"));
		row.add(nameField);
		row.add(Box.createHorizontalStrut(30));
		row.add(new JLabel("Page Group"));
		row.add(pageGroupSelector);
		row.add(Box.createHorizontalStrut(30));
		row.add(new JLabel("Start Page"));
		row.add(startPageSelector);

		JPanel networkSettings = new JPanel(new GridBagLayout());
		networkSettings.setBorder(new TitledBorder(
			new EtchedBorder(EtchedBorder.LOWERED), "Network Settings"));
		main.add(networkSettings, new GridBagConstraints(0, 2, 1, 1, 0, 0,
			GridBagConstraints.WEST, GridBagConstraints.BOTH,
			insets, 0, 0));
		JRadioButton swPos = new JRadioButton("Use switch position");
		networkSettings.add(swPos, new GridBagConstraints(0, 0, 2, 1,
			0, 0, GridBagConstraints.WEST, 0, new Insets(0, 0, 0, 5), 0, 0));
		networkSettings.add(addressingPositionSelector, new GridBagConstraints(
			2, 0, 2, 1, 0, 0, GridBagConstraints.WEST, 0, new Insets(
			0, 0, 0, 5), 0, 0));
		JRadioButton useFollowing = new JRadioButton("Use the following");
		networkSettings.add(useFollowing, new GridBagConstraints(0, 1, 2, 1,
			0, 0, GridBagConstraints.WEST, 0, new Insets(0, 0, 0, 5), 0, 0));
		networkSettings.add(ipAddressLabel, new GridBagConstraints(0, 2, 1, 1,
			0, 0, GridBagConstraints.WEST, 0, new Insets(0, 20, 5, 5), 0, 0));
		networkSettings.add(ipAddressField, new GridBagConstraints(1, 2, 3, 1,
			0, 0, GridBagConstraints.WEST, 0, new Insets(0, 0, 5, 5), 0, 0));
		networkSettings.add(subnetMaskLabel, new GridBagConstraints(0, 3, 1, 1,
			0, 0, GridBagConstraints.WEST, 0, new Insets(0, 20, 5, 5), 0, 0));
		networkSettings.add(subnetMaskField, new GridBagConstraints(1, 3, 3, 1,
			0, 0, GridBagConstraints.WEST, 0, new Insets(0, 0, 5, 5), 0, 0));
		networkSettings.add(defaultGatewayLabel, new GridBagConstraints(
			0, 4, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, 0, new Insets(
				0, 20, 2, 5), 0, 0));
		networkSettings.add(defaultGatewayField, new GridBagConstraints(
			1, 4, 3, 1, 1, 1, GridBagConstraints.NORTHWEST, 0, new Insets(
				0, 0, 2, 5), 0, 0));
		// Buttons and values are listed in matching order: the switch-position button goes with
		// automatic addressing and "Use the following" goes with manual.
		addressingTypeSelector.onValuesChanged(Arrays.asList(swPos, useFollowing),
			Arrays.asList(HmiModule.AddressingType.automatic,
			HmiModule.AddressingType.manual));

		JPanel fcPnl = new JPanel(new GridBagLayout());
		fcPnl.setAlignmentX(0);
		fcPnl.setBorder(new CompoundBorder(new EmptyBorder(0, 2, 0, 0),
			new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), "Certificate")));
		JRadioButton deviceCertificate = new JRadioButton("Device certificate");
		fcPnl.add(deviceCertificate, new GridBagConstraints(0, 0, 3, 1, 0, 0,
			GridBagConstraints.WEST, 0, new Insets(0, 0, 0, 5), 0, 0));
		JRadioButton userCertificate = new JRadioButton("User certificate");
		fcPnl.add(userCertificate, new GridBagConstraints(0, 1, 3, 1, 0, 0,
			GridBagConstraints.WEST, 0, new Insets(0, 0, 0, 5), 0, 0));
		fcPnl.add(certificateFileLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0,
			GridBagConstraints.CENTER, 0, new Insets(0, 20, 2, 5), 0, 0));
		fcPnl.add(certificatePathField, new GridBagConstraints(1, 2, 1, 1, 1, 0,
			GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
			new Insets(0, 0, 2, 5), 0, 0));
		// The path can only be set through the browse button, which also reloads certificateData
		// from the chosen file.
		certificatePathField.setEditable(false);
		browseButton.setMargin(new Insets(2, 3, 2, 1));
		fcPnl.add(browseButton, new GridBagConstraints(2, 2, 1, 1, 0, 0,
			GridBagConstraints.EAST, 0, new Insets(0, 0, 2, 0), 0, 0));
		JRadioButton noTLS = new JRadioButton("No TLS");
		fcPnl.add(noTLS, new GridBagConstraints(0, 3, 3, 1, 0, 1,
			GridBagConstraints.NORTHWEST, 0, new Insets(0, 0, 0, 0), 0, 0));
		// Listed in matching order: device, user and No TLS map to the device, user and none
		// certificate types.
		certificateTypeSelector.onValuesChanged(Arrays.asList(
			deviceCertificate, userCertificate, noTLS),
			Arrays.asList(HmiModule.CertificateType.device,
			HmiModule.CertificateType.user, HmiModule.CertificateType.none));

		// The Security box stacks the certificate panel above the account security check box in
		// column 1 of row 2.
		Box columnBox = Box.createVerticalBox();
		main.add(columnBox, new GridBagConstraints(1, 2, 1, 1, 0, 0,
			GridBagConstraints.WEST, GridBagConstraints.BOTH,
			new Insets(0, 0, 5, 0), 0, 0));
		columnBox.setBorder(new TitledBorder(
			new EtchedBorder(EtchedBorder.LOWERED), "Security"));
		columnBox.add(fcPnl);
		columnBox.add(accountSecurityCheckBox);

		JPanel statusFields = new JPanel(new GridBagLayout());
		main.add(statusFields, new GridBagConstraints(1, 3, 1, 1, 0, 0,
			GridBagConstraints.WEST, 0, new Insets(0, 0, 0, 0), 0, 0));
		statusFields.add(autoDetectCheckBox, new GridBagConstraints(
			0, 0, 3, 1, 0, 0, GridBagConstraints.WEST, 0,
			new Insets(0, 0, 0, 0), 0, 0));
		statusFields.add(new JLabel("CPU Heartbeat Timeout"), new GridBagConstraints(
			0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, 0,
			new Insets(0, 5, 5, 5), 0, 0));
		statusFields.add(cpuTimeoutSpinner, new GridBagConstraints(
			1, 1, 1, 1, 0, 0, GridBagConstraints.CENTER,
			GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
		statusFields.add(new JLabel("sec (1-60)"), new GridBagConstraints(
			2, 1, 1, 1, 0, 0, GridBagConstraints.WEST, 0,
				new Insets(0, 0, 5, 0), 0, 0));
		statusFields.add(new JLabel("HMI Heartbeat Timeout"), new GridBagConstraints(
			0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, 0,
			new Insets(0, 5, 5, 5), 0, 0));
		statusFields.add(hmiTimeoutSpinner, new GridBagConstraints(
			1, 2, 1, 1, 0, 0, GridBagConstraints.CENTER,
			GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
		statusFields.add(new JLabel("sec (1-60)"), new GridBagConstraints(
			2, 2, 1, 1, 0, 0, GridBagConstraints.WEST, 0,
			new Insets(0, 0, 5, 0), 0, 0));
		statusFields.add(new JLabel("HMI Polling Interval"), new GridBagConstraints(
			0, 3, 1, 1, 0, 0, GridBagConstraints.WEST, 0,
			new Insets(0, 5, 5, 5), 0, 0));
		statusFields.add(pollIntervalSpinner, new GridBagConstraints(
			1, 3, 1, 1, 0, 0, GridBagConstraints.CENTER,
			GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
		// The polling interval is entered in tens of milliseconds, so a value of 5 means 50 ms.
		statusFields.add(new JLabel("x10 msec (1-100)"), new GridBagConstraints(
			2, 3, 1, 1, 0, 0, GridBagConstraints.WEST, 0,
			new Insets(0, 0, 5, 0), 0, 0));
		statusFields.add(new JLabel("Session Timeout"), new GridBagConstraints(
			0, 4, 1, 1, 0, 0, GridBagConstraints.WEST, 0,
			new Insets(0, 5, 5, 5), 0, 0));
		statusFields.add(sessionTimeoutSpinner, new GridBagConstraints(
			1, 4, 1, 1, 0, 0, GridBagConstraints.CENTER,
			GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
		statusFields.add(new JLabel("min (1-60)"), new GridBagConstraints(
			2, 4, 1, 1, 1, 0, GridBagConstraints.WEST, 0,
			new Insets(0, 0, 5, 0), 0, 0));

		JPanel leftFields = new JPanel(new GridBagLayout());
		main.add(leftFields, new GridBagConstraints(0, 4, 1, 1, 0, 0,
			GridBagConstraints.WEST, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 5), 0, 0));
		leftFields.setBorder(new TitledBorder(
			new EtchedBorder(EtchedBorder.LOWERED), "Control"));
		// Labels are taken from controlLabels by index, so reordering that list changes which
		// label sits beside which tag field here and in the Status panel.
		leftFields.add(new JLabel(controlLabels.get(0)),
			new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
			0, new Insets(0, 0, 5, 5), 0, 0));
		leftFields.add(goToPageField, new GridBagConstraints(1, 0, 1, 1, 0, 0,
			GridBagConstraints.EAST, 0, new Insets(0, 0, 5, 0), 0, 0));
		leftFields.add(new JLabel(controlLabels.get(1)),
			new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
			0, new Insets(0, 0, 5, 5), 0, 0));
		leftFields.add(activateScreenSaverField, new GridBagConstraints(1, 1, 1, 1, 0, 0,
			GridBagConstraints.WEST, 0, new Insets(0, 0, 5, 0), 0, 0));
		leftFields.add(new JLabel(controlLabels.get(2)),
			new GridBagConstraints(0, 2, 1, 1, 1, 0, GridBagConstraints.WEST,
			0, new Insets(0, 0, 0, 5), 0, 0));
		leftFields.add(enableRemoteField, new GridBagConstraints(1, 2, 1, 1, 0, 0,
			GridBagConstraints.NORTHEAST, 0, new Insets(0, 0, 0, 0), 0, 0));

		JPanel centerFields = new JPanel(new GridBagLayout());
		main.add(centerFields, new GridBagConstraints(0, 3, 1, 1, 0, 0,
			GridBagConstraints.WEST, 0, new Insets(0, 0, 5, 5), 0, 0));

		JPanel displayOrientation = new JPanel(new GridBagLayout());
		centerFields.add(displayOrientation, new GridBagConstraints(0, 0, 3, 1,
			0, 0, GridBagConstraints.WEST, 0, new Insets(0, 0, 5, 5), 0, 0));
		displayOrientation.add(new JLabel("Orientation"), new GridBagConstraints(
			0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, 0,
			new Insets(0, 5, 0, 10), 0, 0));
		JRadioButton portrait = new JRadioButton("Portrait");
		displayOrientation.add(portrait, new GridBagConstraints(
			1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, 0,
			new Insets(0, 0, 0, 0), 0, 0));
		JRadioButton landscape = new JRadioButton("Landscape");
		displayOrientation.add(landscape, new GridBagConstraints(
			2, 0, 1, 1, 1, 0, GridBagConstraints.WEST, 0,
			new Insets(0, 0, 0, 0), 0, 0));
		orientationSelector.onValuesChanged(Arrays.asList(portrait, landscape),
			Arrays.asList(HmiModule.Orientation.portrait,
			HmiModule.Orientation.landscape));

		JPanel row2 = new JPanel();
		centerFields.add(row2, new GridBagConstraints(0, 1, 3, 1, 1, 0,
			GridBagConstraints.WEST, 0, new Insets(0, 0, 5, 0), 0, 0));
		row2.setLayout(new GridBagLayout());
		row2.add(screenSaverCheckBox, new GridBagConstraints(
			0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, 0, new Insets(
			0, 0, 0, 15), 0, 0));
		row2.add(screenSaverDelayLabel, new GridBagConstraints(
			1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, 0, new Insets(
			0, 0, 0, 5), 0, 0));
		row2.add(screenSaverDelaySpinner, new GridBagConstraints(
			2, 0, 1, 1, 0, 0, GridBagConstraints.WEST, 0, new Insets(
			0, 0, 0, 5), 0, 0));
		row2.add(screenSaverUnitLabel, new GridBagConstraints(
			3, 0, 1, 1, 0, 0, GridBagConstraints.WEST, 0, new Insets(
				0, 0, 0, 0), 0, 0));
		centerFields.add(beepCheckBox, new GridBagConstraints(0, 2, 1, 1, 0, 0,
			GridBagConstraints.WEST, 0, new Insets(0, 0, 5, 5), 0, 0));
		centerFields.add(cursorCheckBox, new GridBagConstraints(1, 2, 1, 1, 0, 0,
			GridBagConstraints.WEST, 0, new Insets(0, 0, 5, 5), 0, 0));
		centerFields.add(errorDisplayCheckBox, new GridBagConstraints(2, 2, 1, 1,
			0, 0, GridBagConstraints.WEST, 0, new Insets(0, 0, 5, 0), 0, 0));
		centerFields.add(systemScreenAccessCheckBox, new GridBagConstraints(0, 3, 3, 1,
			0, 0, GridBagConstraints.WEST, 0, new Insets(0, 0, 0, 0), 0, 0));

		JPanel statusFields2 = new JPanel(new GridBagLayout());
		main.add(statusFields2, new GridBagConstraints(1, 4, 1, 1, 0, 0,
			GridBagConstraints.WEST, 0, new Insets(0, 0, 0, 0), 0, 0));
		statusFields2.setBorder(new TitledBorder(
			new EtchedBorder(EtchedBorder.LOWERED), "Status"));
		statusFields2.add(new JLabel(controlLabels.get(3)),
			new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
			0, new Insets(0, 0, 5, 5), 0, 0));
		statusFields2.add(heartbeatTimeoutField, new GridBagConstraints(1, 0, 1, 1,
			0, 0, GridBagConstraints.EAST, 0, new Insets(0, 0, 5, 0), 0, 0));
		statusFields2.add(new JLabel(controlLabels.get(4)),
			new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
			0, new Insets(0, 0, 5, 5), 0, 0));
		statusFields2.add(currentPageField, new GridBagConstraints(1, 1, 1, 1, 0, 0,
			GridBagConstraints.EAST, 0, new Insets(0, 0, 5, 0), 0, 0));
		statusFields2.add(new JLabel(controlLabels.get(5)),
			new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
			0, new Insets(0, 0, 5, 5), 0, 0));
		statusFields2.add(popupKeypadField, new GridBagConstraints(
			1, 2, 1, 1, 0, 0, GridBagConstraints.EAST, 0,
			new Insets(0, 0, 5, 0), 0, 0));
		statusFields2.add(new JLabel(controlLabels.get(6)),
			new GridBagConstraints(0, 3, 1, 1, 1, 0, GridBagConstraints.WEST,
			0, new Insets(0, 0, 2, 5), 0, 0));
		statusFields2.add(remoteConnectionsField, new GridBagConstraints(1, 3, 1, 1,
			0, 0, GridBagConstraints.EAST, 0, new Insets(0, 0, 2, 0), 0, 0));
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		Object src = evt.getSource();

		// The file chooser starts in the project folder when no path is set, otherwise at the
		// current path. After approval the new path is stored and the file is read at once.
		// readCertificate returns null on failure, so certificateData can become null here.
		if (src == browseButton) {
			String path = (String) certificatePathField.getValue();
			DriveChooser dlg = new DriveChooser(path == null ||
				path.isEmpty() ? AdcSystem.getProjectFolder() : path,
				ResourceLoader.loadImageResource("apps/images/open.png"));
			dlg.setSelectedFile(new File(path));

			if (dlg.showOpenDialog(this)
				== JFileChooser.APPROVE_OPTION) {
				certificatePathField.setDisplayValue(dlg.getSelectedFile().getPath());
				certificateData.setDisplayValue(readCertificate());
			}
		} else if (src == okButton) {
			// The dialog closes only when verify and applyChanges both succeed; otherwise it stays
			// open with the user's entries intact.
			if (verify() && applyChanges()) {
				setButtonBarEnabled(true);
				dispose();
			}
		} else if (src == cancelButton)
			dispose();
	}

	@Override
	public void valueChanged(ValueControl field, Object value) {
		// Manual addressing disables the switch position combo and enables the IP, subnet and
		// gateway rows. Automatic addressing does the reverse.
		if (field == addressingTypeSelector) {
			boolean manual = addressingTypeSelector.getValue()
				== HmiModule.AddressingType.manual;
			addressingPositionSelector.setEnabled(!manual);
			Stream.of(ipAddressLabel, ipAddressField, subnetMaskLabel,
				subnetMaskField, defaultGatewayLabel, defaultGatewayField)
				.forEach(t -> t.setEnabled(manual));
		} else if (field == certificateTypeSelector) {
			// The certificate file label, path field and browse button are usable only while the
			// user certificate type is selected.
			boolean b = certificateTypeSelector.getValue() ==
				HmiModule.CertificateType.user;
			Stream.of(certificateFileLabel, certificatePathField,
				browseButton).forEach(t -> t.setEnabled(b));
		} else if (field == screenSaverCheckBox) {
			boolean b = screenSaverCheckBox.isSelected();
			Stream.of(screenSaverDelayLabel, screenSaverDelaySpinner,
				screenSaverUnitLabel).forEach(t -> t.setEnabled(b));
		}
	}

	/**
	 * The checks are joined with && and short-circuit, so only the first failing check shows its
	 * message. Manual addressing passes switch position 0, which sends the uniqueness test to the
	 * IP address. For example, automatic position 3 fails if another module already uses switch
	 * position 3. The name comparison ignores case, so "Hmi1" and "HMI1" collide.
	 */
	private boolean verify() {
		if (!structureTree.isValidStructureName())
			return false;
		HmiInfo chk = new HmiInfo((String) nameField.getValue(),
			addressingTypeSelector.getValue() == HmiModule.AddressingType.manual ? 0 :
			((HmiModule.AddressingPosition)addressingPositionSelector.getValue())
			.getSwPos(), (String) ipAddressField.getValue(), hmiModule.getPartNumber());
		chk.setSubnetMask((String) subnetMaskField.getValue());
		chk.setDefaultGateway((String) defaultGatewayField.getValue());
		// Both the emptiness check and the network check pass a precomputed proposition. The
		// network check also passes no fail message, so checkUnique shows nothing of its own for
		// it.
		return checkUnique(chk.getName() != null && !chk.getName().isEmpty(), null,
			null, null, "Name must not be empty") &&
			checkUnique(chk.isNetworkValid(this), null, null, null, null) &&
			(chk.getSwitchPosition() > 0 ? checkUnique(null,
			t -> t.getSwitchPosition(), (a, b) -> a.equals(b), chk,
				"Switch position %d is already in use") : checkUnique(null,
			t -> t.getIpAddress(), (a, b) -> a.equals(b), chk,
				"IP address %s is already in use")) &&
			checkUnique(null, t -> t.getHmiId(), (a, b) -> a.equals(b), chk,
				"HMI ID %d is already in use") &&
			checkUnique(null, t -> t.getName(), (a, b) -> a.equalsIgnoreCase(b),
				chk, "Name '%s' is already in use");
	}

	/**
	 * Reports a precomputed proposition when one is given. When proposition is null, it extracts a
	 * value from chk and passes only if no other module of the PLC has a matching value. A match
	 * is either the same reference, which covers both values being null, or a comparator hit on a
	 * non-null value. On failure the message is formatted with the extracted value, which is null
	 * in precomputed mode.
	 */
	private <T> boolean checkUnique(Boolean proposition,
		Function<HmiIpAddressResolver, T> extractor, BiPredicate<T, T> comparator,
		HmiInfo chk, String failMsg) {
		Object data = null;

		if (proposition == null) {
			T value = extractor.apply(chk);
			data = value;
			// The module being edited is excluded by reference, so its current stored values never
			// count as a duplicate of themselves.
			proposition = plc.getHmiModules().stream().noneMatch(t -> t != hmiModule
				&& Stream.of(extractor.apply(t)).anyMatch(o -> o == value ||
				o != null && comparator.test(o, value)));
		}

		if (!proposition && failMsg != null)
			JOptionPane.showMessageDialog(this,
				String.format(failMsg, data), "Error", JOptionPane.ERROR_MESSAGE);

		return proposition;
	}

	/**
	 * Handles the certificate first, then validates tags and records the edit inside an
	 * EditManager group. The property edit and the module re-sort land in one group, so a single
	 * undo reverts both. When validation passes but nothing changed, the group is cancelled and
	 * true is returned, so the dialog closes without recording anything.
	 */
	private boolean applyChanges() {
		boolean bIsUserCert = certificateTypeSelector.getValue()
			== HmiModule.CertificateType.user;

		if (certificateTypeSelector.isModified()) {
			// When the type changes to device or none, the stored certificate is replaced by an
			// empty array. A change to user re-reads the file, and a failed read aborts the apply
			// after readCertificate has shown its error.
			byte[] bytes = new byte[0];

			if (bIsUserCert && (bytes = readCertificate()) == null)
				return false;

			certificateData.setDisplayValue(bytes);
		}

		// Covers a user certificate whose type was not changed but whose earlier read left
		// certificateData empty of bytes.
		if (bIsUserCert && certificateData.getValue() == null) {
			JOptionPane.showMessageDialog(this, "Certificate is invalid",
				"Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}

		EditManager.beginGroup();

		boolean b = new TagValidator(this, structureTree.getStructureName(),
			structureTree.getStructName(), getOperands(), null).verify();

		if (b) {
			Map<String, Object> changes = getChangedValues();

			if (!changes.isEmpty()) {
				EditManager.performAndRecord(new ModulePropertyEditUndoEdit(
					hmiModule, hmiModule, changes, t -> new BlockEvent(t,
					BlockEvent.BlockAction.EDITED)));
				EditManager.performAndRecordActions(() -> plc.sortHmiModules(), null);
				EditManager.endGroup();
				return true;
			}
		}

		// Reached when tag validation failed (b is false) or when no property changed (b is true).
		// Both cases discard the open group.
		EditManager.cancelGroup();
		return b;
	}

	/**
	 * Reads the whole file at the trimmed path into memory and returns its bytes. On an empty
	 * path, or on any exception while reading, it shows an error dialog and returns null, and
	 * callers treat null as failure. Read failures are also logged at severe level together with
	 * the path.
	 */
	private byte[] readCertificate() {
		String path = (String) certificatePathField.getValue();
		Consumer<String> dialog = msg -> JOptionPane.showMessageDialog(this, msg,
			"Error", JOptionPane.ERROR_MESSAGE);
		path = path.trim();

		if (path.isEmpty()) {
			dialog.accept("Certificate file path must not be empty");
			return null;
		}

		try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
			Files.copy(new File(path).toPath(), out);
			return out.toByteArray();
		} catch (Exception e) {
			String msg = "Unable to read certificate from file";
			AppLogger.logMessage(AppLogger.severeLevel, msg +
				" '" + path + "'");
			dialog.accept(msg);
			return null;
		}
	}
}
