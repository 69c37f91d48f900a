/*
 * Provides the Swing dialog that edits an EMSG explicit-message instruction. The user picks a
 * device, a connection and a service, and sets the service, class, instance and attribute IDs.
 * Input (T->O) and output (O->T) data arrays each have their own tab, and status result tags sit
 * in a side panel. The constructor builds the layout, configures each tag selector with the data
 * types it accepts, and loads saved values into the controls. It then attaches listeners, which
 * recompute enable states, hex address readouts and message byte sizes as the user edits. On
 * commit, verify() checks the ID ranges and array sizes against a byte limit that depends on the
 * connection, and getOperands() supplies the tag selectors to save.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.util.TagValidator;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_EMSG;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcEthernetIPClient;
import com.renlalio.common.model.plc.AdcEthernetIPDevice;
import com.renlalio.common.model.plc.AdcEthernetIPMessage;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import unnamed.CheckBoxEditor;
import unnamed.DataArrayKind;
import unnamed.InstructionEditorPanel;
import unnamed.NumericField;
import unnamed.Operand;
import unnamed.TagDataTypeMap;
import unnamed.TagOperandEditor;
import unnamed.TagSelectorPanel;
import unnamed.TagUtils;
import unnamed.ValueComboBox;
import unnamed.ValueControl;

/**
 * Editor dialog for one instruction, which is cast to AdcInst_EMSG in the constructor; the control
 * state is shared through the fields below and kept in step by the update methods.
 */
public class AdcInst_EMSG_Editor extends InstructionEditDialog {

	private AdcInst_EMSG 		emsgInstruction;
	/**
	 * Enable-box values that updateServiceLayout restores when switching to Generic, but only
	 * while inputEnableChanged is true.
	 */
	private boolean enableInputDefault = false;
	private boolean enableOutputDefault = false;
	/**
	 * Records whether the saved service was Generic when the dialog opened; it is set once in the
	 * constructor and not updated on later service changes.
	 */
	private boolean genericService = false;
	private boolean inputEnableChanged = false;
	/**
	 * Byte counts last computed by setArrayInfo; verify() reads them instead of recomputing, so
	 * they are only as current as the last refresh.
	 */
	private int inputDataBytes = 0; 
	private int outputDataBytes = 0;
	/**
	 * Refreshes derived readouts when a tag editor loses focus permanently; temporary losses, such
	 * as to another window, and focus moving to any JButton skip the refresh.
	 */
	FocusListener focusListener = new FocusListener() {
		public void focusLost(FocusEvent event) {
			if ((!event.isTemporary())
					&& (!(event.getOppositeComponent() instanceof JButton))) {
				Component component = event.getComponent();
				// Checks whether the focused component sits inside a TagOperandEditor, then
				// matches that editor against the text fields of the array and element-count
				// selectors to pick the narrowest refresh: the input or output array info, or else
				// the hex address fields.
				if ((component.getParent() instanceof TagOperandEditor)) {
					TagOperandEditor editor = (TagOperandEditor)component.getParent();
					if ((editor.equals(AdcInst_EMSG_Editor.this.inputArrayTag.getTextField()))
							|| (editor.equals(AdcInst_EMSG_Editor.this.toElementsTag.getTextField()))) {
						AdcInst_EMSG_Editor.this.refreshArrayInfo(AdcInst_EMSG_Editor.this.inputArrayTag);
					} else if ((editor.equals(AdcInst_EMSG_Editor.this.outputArrayTag.getTextField()))
							|| (editor.equals(AdcInst_EMSG_Editor.this.otElementsTag.getTextField()))) {
						AdcInst_EMSG_Editor.this.refreshArrayInfo(AdcInst_EMSG_Editor.this.outputArrayTag);
					} else {
						AdcInst_EMSG_Editor.this.refreshAddressFields();
					}
				} else {
					AdcInst_EMSG_Editor.this.updateAllInfo();
				}
			}
		}

		public void focusGained(FocusEvent event) {
		}
	};

	/**
	 * Recomputes the hex address readouts on every text insert, removal or attribute change of a
	 * document it listens to.
	 */
	DocumentListener documentListener = new DocumentListener() {
		public void insertUpdate(DocumentEvent event) {
			AdcInst_EMSG_Editor.this.refreshAddressFields();
		}

		public void removeUpdate(DocumentEvent event) {
			AdcInst_EMSG_Editor.this.refreshAddressFields();
		}

		public void changedUpdate(DocumentEvent event) {
			AdcInst_EMSG_Editor.this.refreshAddressFields();
		}
	};
	private ValueComboBox connectionCombo;
	private ValueComboBox deviceCombo;
	private ValueComboBox serviceCombo;
	private CheckBoxEditor inputEnableBox;
	private CheckBoxEditor outputEnableBox;
	private CheckBoxEditor useAttributeIdBox;
	private InstructionEditorPanel footerPanel;
	private NumericField attributeIdInput;
	private NumericField classIdInput;
	private NumericField instanceIdInput;
	private NumericField inputElementsInput;
	private NumericField outputElementsInput;
	private NumericField serviceIdInput;
	private NumericField commentInput;
	private JLabel completeLabel;
	private JLabel errorLabel;
	private JLabel exceptionLabel;
	private JLabel inProgressLabel;
	private JLabel inputTypeLabel;
	private JLabel inputSizeLabel;
	private JLabel outputTypeLabel;
	private JLabel outputSizeLabel;
	private JLabel successLabel;
	private JLabel timeoutLabel;
	private JLabel serviceIdLabel;
	private JLabel classIdLabel;
	private JLabel generalStatusLabel;
	private JLabel extendedStatusLabel;
	private JLabel statusDescLabel;
	private JPanel inputPanel;
	private JPanel outputPanel;
	private TagSelectorPanel completeTag;
	private TagSelectorPanel errorTag;
	private TagSelectorPanel exceptionTag;
	private TagSelectorPanel inProgressTag;
	private TagSelectorPanel inputArrayTag;
	private TagSelectorPanel outputArrayTag;
	private TagSelectorPanel successTag;
	private TagSelectorPanel timeoutTag;
	private TagSelectorPanel generalStatusTag;
	private TagSelectorPanel extendedStatusTag;
	private TagSelectorPanel statusDescTag;
	private JTextField instanceIdField;
	private JTextField attributeIdField;
	private JTextField classIdField;
	private JTextField serviceIdField;
	private JTabbedPane tabbedPane;
	private JPanel unconnectedPanel;
	private TagSelectorPanel serviceIdTag;
	private TagSelectorPanel classIdTag;
	private TagSelectorPanel instanceIdTag;
	private TagSelectorPanel attributeIdTag;
	private TagSelectorPanel toElementsTag;
	private TagSelectorPanel otElementsTag;
	/**
	 * Check box and tag for the attribute-enable option; updateAttributeControls allows them only
	 * when Use Attribute ID is checked and the service is Generic.
	 */
	private CheckBoxEditor attributeEnableBox;
	private TagSelectorPanel attributeEnableTag;

	/**
	 * Casts the instruction to AdcInst_EMSG, so any other instruction type raises
	 * ClassCastException here; buildLayout must run first because every later step uses the
	 * controls it creates.
	 */
	public AdcInst_EMSG_Editor(Frame frame, AdcInstruction instruction) {
		super(frame, instruction);
		this.emsgInstruction = ((AdcInst_EMSG)instruction);
		buildLayout();
		this.footerPanel.bindInstruction(this);

		// One shared map, 1-D numeric arrays with extended types turned off, serves both data
		// array selectors.
		TagDataTypeMap typeMap = new TagDataTypeMap(DataArrayKind.NUMBER_1D);
		typeMap.setExtended(false);
		this.inputArrayTag.configure(this.tagSource, typeMap);
		this.inputArrayTag.setName("Input Data Array");
		this.outputArrayTag.configure(this.tagSource, typeMap);
		this.outputArrayTag.setName("Output Data Array");

		typeMap = new TagDataTypeMap(DataArrayKind.INTEGER_1D);
		typeMap.setExtended(false);

		int k;
		// Copies the INTEGER_1D data types into a new list and drops the first entry equal to 175;
		// the break after the removal stops the for-each loop from iterating the changed list,
		// which would otherwise throw ConcurrentModificationException.
		ArrayList integerTypes = new ArrayList();
		integerTypes.addAll(DataArrayKind.INTEGER_1D.getDataTypes());
		k = 0;
		for (Integer dataType : (List<Integer>) integerTypes) {
			if (dataType.intValue() == 175) {
				integerTypes.remove(k);
				break;
			}
			k++;
		}
		// The extended status selector accepts only the filtered integer types, with no fallback
		// and a default type of 35.
		typeMap = new TagDataTypeMap(integerTypes);
		typeMap.setFallbackEnabled(false);
		typeMap.setDefaultType(35);
		this.extendedStatusTag.configure(this.tagSource, typeMap);
		this.extendedStatusTag.setName("Extended Status");

		// The five status bits share one boolean-output map that excludes boolean inputs.
		typeMap = new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT);
		typeMap.setUseBooleanIn(false);
		this.inProgressTag.configure(this.tagSource, typeMap);
		this.inProgressTag.setName("In Progress");
		this.inProgressTag.setLabel("InProgress");
		this.completeTag.configure(this.tagSource, typeMap);
		this.completeTag.setName("Complete");
		this.completeTag.setLabel("Complete");
		this.successTag.configure(this.tagSource, typeMap);
		this.successTag.setName("Success");
		this.successTag.setLabel("Success");
		this.errorTag.configure(this.tagSource, typeMap);
		this.errorTag.setName("Error");
		this.errorTag.setLabel("Error");
		this.timeoutTag.configure(this.tagSource, typeMap);
		this.timeoutTag.setName("Timeout");
		this.timeoutTag.setLabel("Timeout");

		// The exception response and status description selectors share a string-output map.
		typeMap = new TagDataTypeMap(DataArrayKind.STRING_OUT);
		this.exceptionTag.configure(this.tagSource, typeMap);
		this.exceptionTag.setName("Exception Response String");
		this.exceptionTag.setLabel("ExcResponse");

		this.statusDescTag.configure(this.tagSource, typeMap);
		this.statusDescTag.setName("Status Desription");
		this.statusDescTag.setLabel("StatusDesc");

		typeMap = new TagDataTypeMap(DataArrayKind.INTEGER_OUT);
		this.generalStatusTag.configure(this.tagSource, typeMap);
		this.generalStatusTag.setName("General Status");
		this.generalStatusTag.setLabel("GenStatus");

		typeMap = new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT);
		this.attributeEnableTag.configure(this.tagSource, typeMap);
		this.attributeEnableTag.setName("Attribute Enable");

		// The four ID tags and both element-count tags take integer inputs; getConstantValue later
		// reads a constant out of them when one is entered.
		typeMap = new TagDataTypeMap(DataArrayKind.INTEGER_IN);
		this.serviceIdTag.configure(this.tagSource, typeMap);
		this.serviceIdTag.setName("Service Id");
		this.classIdTag.configure(this.tagSource, typeMap);
		this.classIdTag.setName("Class Id");
		this.instanceIdTag.configure(this.tagSource, typeMap);
		this.instanceIdTag.setName("Instance Id");
		this.attributeIdTag.configure(this.tagSource, typeMap);
		this.attributeIdTag.setName("Attribute Id");
		this.toElementsTag.configure(this.tagSource, typeMap);
		this.toElementsTag.setName("TO Elements");
		this.otElementsTag.configure(this.tagSource, typeMap);
		this.otElementsTag.setName("OT Elements");

		// With no devices configured, the combo shows a single placeholder label, so it is never
		// empty; getExpMessageNames then receives that placeholder as the device name.
		List deviceNames = ProjectManager.getEipDeviceNames();
		if (deviceNames.size() != 0) {
			this.deviceCombo.setLabels(deviceNames);
		} else {
			deviceNames = new ArrayList();
			deviceNames.add("No E/IP Devices Configured");
			this.deviceCombo.setLabels(deviceNames);
		}
		// This listener is attached before applyEntries, so an action event raised while the saved
		// device is applied reloads the connection list for that device.
		this.deviceCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				AdcInst_EMSG_Editor.this.onDeviceSelected(((ValueComboBox) event.getSource()).getSelectedText());
			}
		});
		// Fills the connection list from the device stored in the instruction, before applyEntries
		// restores the saved connection name.
		loadConnections(this.emsgInstruction.getDeviceName(), false);

		// These three labels are compared as literal strings throughout this class
		// (serviceCodeFor, updateServiceLayout, maxDataBytes, validateScalar), so renaming one
		// here means changing every comparison.
		this.serviceCombo.setLabels(Arrays.asList(new String[] { "Assy:Get Single Attribute", "Assy:Set Single Attribute", "Generic" }));

		// Binds saved entries to controls through two lists kept in step, 33 entries each, with
		// each entry name at the same index as the control it belongs to; adding a control means
		// inserting into both lists at the same position.
		applyEntries(Arrays.asList(new String[] { "Comment", "ServiceId", "ClassId", "InstanceId", "AttributeId", "InputElements", "DeviceName", "ConnectionName", "ServiceName", "InputDataArray",
				"TimeoutBit", "BusyBit", "CompleteBit", "SuccessBit", "ErrorBit", "ErrorString", "OutputDataArray", "OutputElements", "GeneralStatus",
				"ExtendedStatus", "StatusDescription", "InputEnable", "OutputEnable", "UseAttributeId","ServiceIdTag","ClassIdTag","InstanceIdTag","AttributeIdTag",
				"EMSGFormatVersion", "UseAttrEnableTag","AttributeEnableTag","NumTOElems","NumOTElems" }), 
					Arrays.asList(new ValueControl[] { this.footerPanel, this.serviceIdInput,
							this.classIdInput, this.instanceIdInput, this.attributeIdInput, this.inputElementsInput, this.deviceCombo, this.connectionCombo, this.serviceCombo,
							this.inputArrayTag, this.timeoutTag, this.inProgressTag, this.completeTag, this.successTag, this.errorTag, this.exceptionTag,
							this.outputArrayTag, this.outputElementsInput, this.generalStatusTag, this.extendedStatusTag, this.statusDescTag, 
							this.inputEnableBox, this.outputEnableBox, this.useAttributeIdBox, this.serviceIdTag, this.classIdTag,
							this.instanceIdTag, this.attributeIdTag, this.commentInput,this.attributeEnableBox, this.attributeEnableTag,
							this.toElementsTag, this.otElementsTag}));

		// These listeners are attached only after applyEntries, so loading saved values cannot
		// reach these handlers.
		this.serviceCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				AdcInst_EMSG_Editor.this.onServiceChanged();
			}
		});
		this.inputArrayTag.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				AdcInst_EMSG_Editor.this.updateInputInfo();
			}
		});
		this.outputArrayTag.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				AdcInst_EMSG_Editor.this.updateOutputInfo();
			}
		});
		this.inputEnableBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				AdcInst_EMSG_Editor.this.setInputEnabled(AdcInst_EMSG_Editor.this.inputEnableBox.isSelected(), false);
			}
		});
		this.outputEnableBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				AdcInst_EMSG_Editor.this.setOutputEnabled(AdcInst_EMSG_Editor.this.outputEnableBox.isSelected(), false);
			}
		});
		// Both the Use Attribute ID and the attribute-enable boxes rerun the same update, because
		// the enabled state of the attribute-enable tag depends on both.
		this.useAttributeIdBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				AdcInst_EMSG_Editor.this.updateAttributeControls(AdcInst_EMSG_Editor.this.useAttributeIdBox.isSelected());
			}
		});
		this.attributeEnableBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				AdcInst_EMSG_Editor.this.updateAttributeControls(AdcInst_EMSG_Editor.this.useAttributeIdBox.isSelected());
			}
		});
		UiUtils.keepForegroundOnDisable(this.exceptionLabel);
		this.connectionCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				AdcInst_EMSG_Editor.this.updateStatusEnables();
			}
		});
		// Reads the service restored by applyEntries; this assumes the combo always has a
		// selection, since a null here would throw at the equals call.
		String str = this.serviceCombo.getSelectedText();
		
		this.genericService = str.equals("Generic");
		// Sets the field ranges, computes the array summaries, and only then lays out for the
		// service, which overwrites the ID tags and the enable states for the non-Generic
		// services.
		configureFields();
		updateAllInfo();
		updateAttributeControls(this.useAttributeIdBox.isSelected());
		updateServiceLayout(false);

		pack();
	}

	/**
	 * Sets the numeric ranges: 0 to 255 for the service ID, 0 to 65535 for the class, instance and
	 * attribute IDs, with each value starting at 0. It then attaches the shared focus listener to
	 * every tag selector whose value feeds a readout.
	 */
	private void configureFields() {
		Integer minValue = new Integer(0);
		this.attributeIdInput.setMin(minValue);
		this.classIdInput.setMin(minValue);
		this.instanceIdInput.setMin(minValue);

		this.serviceIdInput.setMin(minValue);
		Integer maxValue = new Integer(255);
		this.serviceIdInput.setMax(maxValue);
		maxValue = new Integer(65535);
		this.classIdInput.setMax(maxValue);
		this.instanceIdInput.setMax(maxValue);
		this.attributeIdInput.setMax(maxValue);

		this.serviceIdInput.setValue2(new Integer(0));
		this.classIdInput.setValue2(new Integer(0));
		this.instanceIdInput.setValue2(new Integer(0));
		this.attributeIdInput.setValue2(new Integer(0));

		this.serviceIdTag.addFocusListener(this.focusListener);
		this.classIdTag.addFocusListener(this.focusListener);
		this.instanceIdTag.addFocusListener(this.focusListener);
		this.attributeIdTag.addFocusListener(this.focusListener);
		this.inputArrayTag.addFocusListener(this.focusListener);
		this.outputArrayTag.addFocusListener(this.focusListener);
		this.toElementsTag.addFocusListener(this.focusListener);
		this.otElementsTag.addFocusListener(this.focusListener);
	}

	/**
	 * Enables the attribute ID tag and its hex readout from the Use Attribute ID state. The
	 * attribute-enable box also needs the Generic service, while the attribute-enable tag follows
	 * only whether its box is checked, even if the box itself is disabled.
	 */
	private void updateAttributeControls(boolean enabled) {
		this.attributeIdInput.setEnabled(enabled);
		this.attributeIdTag.setEnabled(enabled);
		this.attributeIdField.setEnabled(enabled);
		boolean bool = (enabled) && (this.serviceCombo.getSelectedText().equals("Generic"));
		this.attributeEnableBox.setEnabled(bool);
		this.attributeEnableTag.setEnabled(this.attributeEnableBox.isSelected());
	}

	/**
	 * Maps a service label to its service code: 14 for Get Single Attribute, 16 for Set Single
	 * Attribute, and -1 for anything else, including Generic.
	 */
	private int serviceCodeFor(String serviceName) {
		int i = -1;
		if (serviceName.equals("Assy:Get Single Attribute")) {
			i = 14;
		} else if (serviceName.equals("Assy:Set Single Attribute")) {
			i = 16;
		}
		return i;
	}

	/**
	 * Enables or disables every direct child of the panel. Check boxes are touched only when
	 * includeCheckBoxes is true, which leaves the tab's own Enable box usable while its fields are
	 * greyed out; the panel itself changes only in that case too. A null panel is ignored.
	 */
	private void setPanelEnabled(JPanel panel, boolean enabled, boolean includeCheckBoxes, int index) {
		if (panel != null) {
			Component[] components = panel.getComponents();
			for (Component component : components) {
				if (!(component instanceof JCheckBox)) {
					component.setEnabled(enabled);
				} else if (includeCheckBoxes) {
					component.setEnabled(enabled);
				}
			}
			if (includeCheckBoxes) {
				panel.setEnabled(enabled);
			}
		}
	}

	private void setInputEnabled(boolean enabled, boolean includeCheckBoxes) {
		setPanelEnabled(this.inputPanel, enabled, includeCheckBoxes, 0);
	}

	private void setOutputEnabled(boolean enabled, boolean includeCheckBoxes) {
		setPanelEnabled(this.outputPanel, enabled, includeCheckBoxes, 1);
	}

	/**
	 * Status tags are usable only for "Unconnected MSG" and only when the instruction does not use
	 * a structure. Their labels follow the connection alone, and the extended status tag ignores
	 * the structure flag. When nothing is selected, the current states are kept.
	 */
	private void updateStatusEnables() {
		String str = this.connectionCombo.getSelectedText();
		if (str != null) {
			boolean bool = str.equals("Unconnected MSG");
			this.inProgressTag.setEnabled((bool) && (!this.instruction.isUsingStructure()));
			this.inProgressLabel.setEnabled(bool);
			this.completeTag.setEnabled((bool) && (!this.instruction.isUsingStructure()));
			this.completeLabel.setEnabled(bool);
			this.successTag.setEnabled((bool) && (!this.instruction.isUsingStructure()));
			this.successLabel.setEnabled(bool);
			this.timeoutTag.setEnabled((bool) && (!this.instruction.isUsingStructure()));
			this.timeoutLabel.setEnabled(bool);

			this.generalStatusTag.setEnabled((bool) && (!this.instruction.isUsingStructure()));
			this.generalStatusLabel.setEnabled(bool);
			this.statusDescTag.setEnabled((bool) && (!this.instruction.isUsingStructure()));
			this.statusDescLabel.setEnabled(bool);
			this.extendedStatusLabel.setEnabled(bool);
			this.extendedStatusTag.setEnabled(bool);
		}
	}

	@Override
	public void setUsingStructure(boolean enabled) {
		updateStatusEnables();
	}

	private void onServiceChanged() {
		updateServiceLayout(true);
	}

	/**
	 * Sets up the controls for the selected service. The combo index is 1 for Get, 2 for Set and 3
	 * for Generic; fromUser is accepted but not read here.
	 */
	private void updateServiceLayout(boolean fromUser) {
		String str = this.serviceCombo.getSelectedText();
		int i = str.equals("Assy:Get Single Attribute") ? 1 : str.equals("Assy:Set Single Attribute") ? 2 : 3;

		boolean bool = str.equals("Generic");

		// Fixed services get preset IDs. For example, "Assy:Set Single Attribute" gives i=2 and so
		// a service ID of 16, while Get gives 14; both use class 4 and attribute 3. These are
		// display values that the user cannot edit afterwards.
		if (!bool) {
			int j = i == 2 ? 16 : 14;
			this.serviceIdTag.setDisplayValue(new AdcDataOperand(j));
			this.classIdTag.setDisplayValue(new AdcDataOperand(4));
			this.attributeIdTag.setDisplayValue(new AdcDataOperand(3));
		}
		refreshAddressFields();
		if (bool) {
			this.useAttributeIdBox.setEnabled(true);
			setInputEnabled(true, true);
			setOutputEnabled(true, true);
			// When inputEnableChanged is true the stored defaults are restored. Otherwise, a
			// dialog that opened on Generic keeps the current box states, and one that opened on a
			// fixed service starts both unchecked.
			this.inputEnableBox.setDisplayValue(this.inputEnableChanged ? this.enableInputDefault : this.genericService ? this.inputEnableBox.isSelected() : false);
			this.outputEnableBox.setDisplayValue(this.inputEnableChanged ? this.enableOutputDefault : this.genericService ? this.outputEnableBox.isSelected() : false);
			this.serviceIdTag.setEnabled(true);
			this.classIdTag.setEnabled(true);
			this.attributeIdTag.setEnabled(true);
			this.serviceIdLabel.setEnabled(true);
			this.classIdLabel.setEnabled(true);
			// After the boxes are set, each tab's fields follow its own Enable box, with the check
			// boxes left enabled.
			setInputEnabled(this.inputEnableBox.isSelected(), false);
			setOutputEnabled(this.outputEnableBox.isSelected(), false);
			updateAttributeControls(this.useAttributeIdBox.isSelected());
			this.tabbedPane.setEnabledAt(0, true);
			this.tabbedPane.setEnabledAt(1, true);
		} else {
			int serviceCode = serviceCodeFor(str);
			// Get (14) reads data, so only the input tab is live. Its tab is enabled and selected
			// before the output tab is disabled, so the selection never sits on a disabled tab.
			if (serviceCode == 14) {
				setInputEnabled(true, true);
				setOutputEnabled(false, true);
				this.inputEnableBox.setDisplayValue(true);
				this.inputEnableBox.setEnabled(false);
				this.outputEnableBox.setDisplayValue(false);
				this.outputEnableBox.setEnabled(false);
				this.tabbedPane.setEnabledAt(0, true);
				this.tabbedPane.setSelectedIndex(0);
				this.tabbedPane.setEnabledAt(1, false);
			} else if (serviceCode == 16) {
				setInputEnabled(false, true);
				setOutputEnabled(true, true);
				this.inputEnableBox.setDisplayValue(false);
				this.inputEnableBox.setEnabled(false);
				this.outputEnableBox.setDisplayValue(true);
				this.outputEnableBox.setEnabled(false);
				this.tabbedPane.setEnabledAt(1, true);
				this.tabbedPane.setSelectedIndex(1);
				this.tabbedPane.setEnabledAt(0, false);
			}
			// Fixed services always address an attribute and have no attribute-enable option, so
			// these controls are forced and locked.
			this.useAttributeIdBox.setDisplayValue(true);
			this.useAttributeIdBox.setEnabled(false);
			this.attributeEnableBox.setDisplayValue(false);
			this.attributeEnableBox.setEnabled(false);
			this.serviceIdTag.setEnabled(false);
			this.classIdTag.setEnabled(false);
			this.attributeIdTag.setEnabled(false);
			this.attributeEnableTag.setEnabled(false);
			this.serviceIdLabel.setEnabled(false);
			this.classIdLabel.setEnabled(false);
		}

		// Runs last so that the status enables reflect the current connection whatever path was
		// taken above.
		updateStatusEnables();
	}

	/**
	 * Recomputes one array summary, but only after the selector's operand passes TagValidator. The
	 * matching element-count tag is chosen by comparing the selector's label; a label matching
	 * neither name changes nothing.
	 */
	private void refreshArrayInfo(TagSelectorPanel arrayTag) {
		if (arrayTag != null) {
			TagValidator validator = new TagValidator(null, Arrays.asList(new Operand[] { arrayTag }), null);
			if ((validator != null) && (validator.checkOperands())) {
				String str = arrayTag.getLabel();
				if (str.equals("Input Data Array")) {
					setArrayInfo(arrayTag, getConstantValue(this.toElementsTag));
				} else if (str.equals("Output Data Array")) {
					setArrayInfo(arrayTag, getConstantValue(this.otElementsTag));
				}
			}
		}
	}

	/**
	 * Bytes per element: 2 for word tags, 1 for byte types, otherwise 4. The word check runs
	 * first, so a tag that matches both counts as 2.
	 */
	private int elementSize(AdcAbstractTag tag) {
		int i = 4;
		if (TagUtils.isWordTag(tag)) {
			i = 2;
		} else if (TagUtils.isByteType(tag.getDataType())) {
			i = 1;
		}
		return i;
	}

	private void updateInputInfo() {
		setArrayInfo(this.inputArrayTag, getConstantValue(this.toElementsTag));
	}

	private void updateOutputInfo() {
		setArrayInfo(this.outputArrayTag, getConstantValue(this.otElementsTag));
	}

	private void updateAllInfo() {
		updateInputInfo();
		updateOutputInfo();
	}

	/**
	 * Computes the type name and byte size shown on a tab and caches the byte count for verify().
	 * A constant element count gives an exact size: a word tag with 10 elements gives 2 x 10 = 20.
	 * Without a constant, the tag's column count gives an upper bound: a 4-byte tag with 25
	 * columns shows "Up to 100".
	 */
	private void setArrayInfo(TagSelectorPanel arrayTag, Integer elementCount) {
		String typeName = "-----";
		int byteCount = 0;
		String prefix = "";
		AdcDataOperand operand = (AdcDataOperand)(arrayTag != null ? arrayTag.getValue() : null);
		String label = arrayTag != null ? arrayTag.getLabel() : "";
		int size = 0;
		// With no operand selected, the readout shows "-----" and a size of 0, and the cached byte
		// count is reset to 0.
		if (operand != null) {
			AdcTag tag = (AdcTag)operand.getData();
			typeName = TagUtils.getDisplayDataTypeName(tag.getDataType());
			size = elementSize(tag);
			if (elementCount != null) {
				byteCount = size * elementCount.intValue();
			} else {
				byteCount = size * tag.getNumCols();
				prefix = "Up to ";
			}
		}
		// The label decides which tab and which cached byte count to update; any other label
		// computes a value that is then discarded.
		if (label.equals("Input Data Array")) {
			this.inputDataBytes = byteCount;
			this.inputTypeLabel.setText(typeName);
			this.inputSizeLabel.setText(prefix + byteCount);
		} else if (label.equals("Output Data Array")) {
			this.outputDataBytes = byteCount;
			this.outputTypeLabel.setText(typeName);
			this.outputSizeLabel.setText(prefix + byteCount);
		}
	}

	/**
	 * Formats an Integer as upper-case hex in parentheses: 255 becomes "( 0xFF )". Null gives a
	 * single space, and a non-Integer value would throw ClassCastException.
	 */
	private String formatHex(Object value) {
		String str = " ";
		if (value != null) {
			str = "( 0x" + Integer.toHexString(((Integer)value).intValue()).toUpperCase() + " )";
		}
		return str;
	}

	/**
	 * Returns the constant held by a selector's operand, but only when the operand's data type
	 * code is 9. A tag reference, an empty selector or a null panel gives null, which callers
	 * treat as "not a constant".
	 */
	private Integer getConstantValue(TagSelectorPanel tagPanel) {
		Integer constant = null;
		if (tagPanel != null) {
			AdcDataOperand operand = (AdcDataOperand)tagPanel.getValue();
			if ((operand != null) && (operand.getDataType() == 9)) {
				constant = operand.getConstantData();
			}
		}
		return constant;
	}

	/**
	 * Each readout is cleared first, so a selector that changes from a constant to a tag or to
	 * empty shows nothing. The service, class and attribute fields are also made visible when a
	 * constant is present.
	 */
	private void refreshAddressFields() {
		this.serviceIdField.setText("");
		Integer value = getConstantValue(this.serviceIdTag);
		if (value != null) {
			this.serviceIdField.setVisible(true);
			this.serviceIdField.setText(formatHex(value));
		}

		this.classIdField.setText("");
		value = getConstantValue(this.classIdTag);
		if (value != null) {
			this.classIdField.setVisible(true);
			this.classIdField.setText(formatHex(value));
		}

		this.attributeIdField.setText("");
		value = getConstantValue(this.attributeIdTag);
		if (value != null) {
			this.attributeIdField.setVisible(true);
			this.attributeIdField.setText(formatHex(value));
		}

		value = getConstantValue(this.instanceIdTag);
		if (value != null) {
			this.instanceIdField.setText(formatHex(value));
		} else
			this.instanceIdField.setText("");
	}

	private void onDeviceSelected(String deviceName) {
		loadConnections(deviceName, true);
	}

	/**
	 * Rebuilds the connection list as "Unconnected MSG" followed by the named messages of the
	 * device, so the list is never empty. The previous selection is restored by name, and any
	 * exception during the restore falls back to "Unconnected MSG".
	 */
	private void loadConnections(String deviceName, boolean fromUser) {
		String previous = this.connectionCombo.getSelectedText();

		ArrayList names = new ArrayList();
		names.add("Unconnected MSG");
		names.addAll(ProjectManager.getExpMessageNames(deviceName));
		this.connectionCombo.setLabels(names);
		try {
			if (previous != null)
				this.connectionCombo.setValue2(previous);
			else
				this.connectionCombo.setDisplayValue("Unconnected MSG");
		} catch (Exception e) {
			this.connectionCombo.setDisplayValue("Unconnected MSG");
		}
	}

	/**
	 * Clears the array selection of any tab whose Enable box is unchecked, so an array chosen and
	 * then disabled is not kept; both operand getters call this first, which makes them change
	 * state.
	 */
	private void clearUnusedData() {
		if (!this.inputEnableBox.isSelected()) {
			this.inputArrayTag.setDisplayValue((Object)null);
		}
		if (!this.outputEnableBox.isSelected())
			this.outputArrayTag.setDisplayValue((Object)null);
	}

	/**
	 * Returns the status, ID and element-count selectors in a fixed order, followed by each array
	 * selector whose tab is enabled. A disabled tab's array is both cleared and left out.
	 */
	@Override
	public Collection<Operand> getOperands() {
		ArrayList tags = new ArrayList();
		clearUnusedData();
		tags.add(this.inProgressTag);
		tags.add(this.completeTag);
		tags.add(this.successTag);
		tags.add(this.timeoutTag);
		tags.add(this.errorTag);
		tags.add(this.exceptionTag);
		tags.add(this.generalStatusTag);
		tags.add(this.extendedStatusTag);
		tags.add(this.statusDescTag);

		tags.add(this.attributeEnableTag);
		tags.add(this.serviceIdTag);
		tags.add(this.classIdTag);
		tags.add(this.instanceIdTag);
		tags.add(this.attributeIdTag);
		tags.add(this.toElementsTag);
		tags.add(this.otElementsTag);
		if (this.inputEnableBox.isSelected()) {
			tags.add(this.inputArrayTag);
		}
		if (this.outputEnableBox.isSelected()) {
			tags.add(this.outputArrayTag);
		}
		return tags;
	}

	/**
	 * Only the enabled data arrays go through the shared validation; the ID ranges are checked
	 * separately in verify().
	 */
	@Override
	protected Collection<Operand> getOperandsForValidation() {
		ArrayList tags = new ArrayList();
		clearUnusedData();
		if (this.inputEnableBox.isSelected()) {
			tags.add(this.inputArrayTag);
		}
		if (this.outputEnableBox.isSelected()) {
			tags.add(this.outputArrayTag);
		}
		return tags;
	}

	/**
	 * Byte limit for one data array: 500 for an unconnected message and 480 for a named
	 * connection, whatever the service. For example, a connection whose message has routing
	 * enabled gets 480 - 4 = 476.
	 */
	private int maxDataBytes() {
		int i = 500;
		String service = serviceCombo.getSelectedText();
		String connection = connectionCombo.getSelectedText();
		if (connection.equals("Unconnected MSG")) {
			if (service.equals("Assy:Set Single Attribute"))
				i = 500;
			else if (service.equals("Assy:Get Single Attribute"))
				i = 500;
			else
				i = 500;
		} else {
			boolean routingEnabled = false;
			AdcEthernetIPDevice device = PlcSessionManager.getCurrentPlc().getEIPDevice(deviceCombo.getSelectedText());
			// Looks through the client device's messages for the first one whose name equals the
			// selected connection. The labelled break leaves the search with routing off when no
			// message matches, and a device that is not an AdcEthernetIPClient is never searched.
			search: if ((device != null)
					&& ((device instanceof AdcEthernetIPClient))) {
				ArrayList messages = ((AdcEthernetIPClient) device).getMessages();
				if ((messages != null) && (!messages.isEmpty())) {
					Iterator iterator = messages.iterator();
					while (true) {
						if (!iterator.hasNext()) {
							break search;
						}
						AdcEthernetIPMessage message = (AdcEthernetIPMessage) iterator.next();
						if (!message.getName().equals(connection)) {
							continue;
						}
						routingEnabled = message.getRoutingEnable();
						break;
					}
				}
			}
			if (service.equals("Assy:Set Single Attribute"))
				i = 480;
			else if (service.equals("Assy:Get Single Attribute"))
				i = 480;
			else
				i = 480;
			if (routingEnabled)
				i -= 4;
		}
		return i;
	}

	/**
	 * Checks a constant ID against its range: 255 for "Service ID", 65535 for "Class ID" and
	 * "Attribute ID", and 2147483647 for anything else. For example, 300 entered for Service ID
	 * shows the MAX error and returns false. Negative values fail with the MIN error.
	 */
	private boolean validateScalar(String name, TagSelectorPanel tagPanel) {
		boolean bool = false;
		Integer value = null;

		int i = name.equals("Service ID") ? 255 : name.equals("Class ID")
				|| (name.equals("Attribute ID")) ? 65535 : 2147483647;

		if (tagPanel != null) {
			value = getConstantValue(tagPanel);
			if (value != null) {
				if (value.intValue() >= 0) {
					if (value.intValue() <= i)
						bool = true;
					else {
						JOptionPane.showMessageDialog(this, "The value entered (" + value + ") for "
								+ name + " is greater than the MAX of " + i + ".", "Error", JOptionPane.ERROR_MESSAGE);
					}
				} else
					JOptionPane.showMessageDialog(this, "The value entered (" + value + ") for "
							+ name + " is less than the MIN of 0.", "Error", JOptionPane.ERROR_MESSAGE);
			} else {
				// A non-constant value passes when it is a tag. For a fixed service, the Service,
				// Class and Attribute IDs pass even when empty, because updateServiceLayout fills
				// them in; any other name, or the Generic service, needs an operand or shows an
				// error.
				boolean hasOperand = ((AdcDataOperand) tagPanel.getValue()) != null;
				if (!serviceCombo.getSelectedText().equals("Generic")) {
					if ((name.equals("Service ID")) || (name.equals("Class ID"))
							|| (name.equals("Attribute ID")))
						bool = true;
					else if (hasOperand)
						bool = true;
					else
						JOptionPane.showMessageDialog(this, name + " requires a constant or tag.", "Error",
								JOptionPane.ERROR_MESSAGE);
				} else if (hasOperand)
					bool = true;
				else {
					JOptionPane.showMessageDialog(this, name + " requires a constant or tag.", "Error", JOptionPane.ERROR_MESSAGE);
				}
			}
		}
		return bool;
	}

	/**
	 * Checks that the operand is an array tag and that a constant element count is positive and
	 * fits the byte limit. A null count passes at once, since the size then comes from the tag
	 * itself. A count larger than the tag's column count only shows a warning and still returns
	 * true. For example, 130 four-byte elements give 520 bytes, which fails the 500 limit.
	 */
	private boolean validateArray(String name, AdcDataOperand operand, int byteCount,
			Integer elementCount) {
		boolean bool = false;
		if (operand != null) {
			AdcAbstractTag tag = operand.getTag();
			if (((tag instanceof AdcTag)) && (((AdcTag) tag).isArrayTag())) {
				int i = ((AdcTag) tag).getNumCols();
				if (elementCount != null) {
					if (elementCount.intValue() > 0) {
						int j = maxDataBytes();
						if (byteCount <= j) {
							if (elementCount.intValue() > i) {
								JOptionPane.showMessageDialog(this, "The " + name
										+ " Data Array tag size needs to be increased to at least "
										+ elementCount + " elements hold all the data.", "Warning", JOptionPane.WARNING_MESSAGE);
							}
							bool = true;
						} else
							JOptionPane.showMessageDialog(this,
									"The number of " + name.toLowerCase() + " data bytes, " + byteCount
											+ ", exceeds the maximum allowed number of " + j + ".",
									"Error", JOptionPane.ERROR_MESSAGE);
					} else
						JOptionPane.showMessageDialog(this,
								"Their MUST be at least 1 " + name + " element defined.", "Error", JOptionPane.ERROR_MESSAGE);
				} else
					bool = true;
			} else
				JOptionPane.showMessageDialog(this, "The " + name + " Data Array is not a valid array tag.",
						"Error", JOptionPane.ERROR_MESSAGE);
		} else {
			JOptionPane.showMessageDialog(this, "The " + name + " Data Array tag must be defined.", "Error",
					JOptionPane.ERROR_MESSAGE);
		}
		return bool;
	}

	@Override
	protected boolean verify() {
		boolean bool = (validateScalar("Service ID", serviceIdTag))
				&& (validateScalar("Class ID", classIdTag));
		bool = (bool) && (validateScalar("Instance ID", instanceIdTag));
		// The attribute ID is validated only when Use Attribute ID is checked.
		if (useAttributeIdBox.isSelected()) {
			bool = (bool) && (validateScalar("Attribute ID", attributeIdTag));
		}
		if (inputEnableBox.isSelected()) {
			bool = (bool) && (validateArray("Input",
					(AdcDataOperand) inputArrayTag.getValue(),
					inputDataBytes, getConstantValue(toElementsTag)));
		}
		if (outputEnableBox.isSelected()) {
			bool = (bool) && (validateArray("Output",
					(AdcDataOperand) outputArrayTag.getValue(),
					outputDataBytes, getConstantValue(otElementsTag)));
		}
		return bool;
	}

	/**
	 * Builds a borderless, non-editable text field of the given width, used for the hex readouts
	 * next to each ID.
	 */
	private JTextField createReadOnlyField(int columns) {
		JTextField field = new JTextField();
		field.setEditable(false);
		field.setBorder(null);
		field.setColumns(columns);
		return field;
	}

	/**
	 * Lays out the content pane on a GridBagLayout grid. The header spans row 0; the device,
	 * connection and service rows are 1 to 3; the status panel is in column 2, spanning rows 1 to
	 * 9; the ID panel covers rows 4 to 7; the attribute-enable row is 8; the tabs start at row 10;
	 * and the footer is at row 13. Every field must be created here before the constructor
	 * configures it.
	 */
	private void buildLayout() {
		Container contentPane = getContentPane();
		contentPane.setLayout(new GridBagLayout());
		this.commentInput = new NumericField();
		GridBagConstraints constraints = new GridBagConstraints(0, 0, 3, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 0, 15, 5), 0, 0);
		contentPane.add(createHeaderPanel(), constraints);

		JLabel label = new JLabel("Device Name");
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		constraints = new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0,
				0);
		contentPane.add(label, constraints);

		this.deviceCombo = new ValueComboBox();
		this.deviceCombo.setName("cbDeviceName");
		constraints = new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0,
				0);
		contentPane.add(this.deviceCombo, constraints);

		label = new JLabel("Connection");
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		constraints = new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0,
				0);
		contentPane.add(label, constraints);

		this.connectionCombo = new ValueComboBox();
		this.connectionCombo.setName("cbConnectionName");
		constraints = new GridBagConstraints(1, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0,
				0);
		contentPane.add(this.connectionCombo, constraints);

		label = new JLabel("Service");
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		constraints = new GridBagConstraints(0, 3, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0,
				0);
		contentPane.add(label, constraints);

		this.serviceCombo = new ValueComboBox();
		this.serviceCombo.setName("cbServiceName");
		constraints = new GridBagConstraints(1, 3, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0,
				0);
		contentPane.add(this.serviceCombo, constraints);

		// The status side panel: the bit and exception tags come first, followed by the nested
		// "Unconnected MSG Only" group at row 6.
		JPanel panel = new JPanel(new GridBagLayout());
		this.inProgressLabel = new JLabel("In Progress");
		constraints = new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0,
				0);
		panel.add(this.inProgressLabel, constraints);

		this.inProgressTag = new TagSelectorPanel();
		constraints = new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0,
				0);
		panel.add(this.inProgressTag, constraints);

		this.completeLabel = new JLabel("Complete");
		constraints = new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0,
				0);
		panel.add(this.completeLabel, constraints);

		this.completeTag = new TagSelectorPanel();
		constraints = new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0,
				0);
		panel.add(this.completeTag, constraints);

		this.successLabel = new JLabel("Success");
		constraints = new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0,
				0);
		panel.add(this.successLabel, constraints);

		this.successTag = new TagSelectorPanel();
		constraints = new GridBagConstraints(1, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0,
				0);
		panel.add(this.successTag, constraints);

		this.errorLabel = new JLabel("Error");
		constraints = new GridBagConstraints(0, 3, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0,
				0);
		panel.add(this.errorLabel, constraints);

		this.errorTag = new TagSelectorPanel();
		constraints = new GridBagConstraints(1, 3, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0,
				0);
		panel.add(this.errorTag, constraints);

		this.timeoutLabel = new JLabel("Timeout");
		constraints = new GridBagConstraints(0, 4, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0,
				0);
		panel.add(this.timeoutLabel, constraints);

		this.timeoutTag = new TagSelectorPanel();
		constraints = new GridBagConstraints(1, 4, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0,
				0);
		panel.add(this.timeoutTag, constraints);

		// The HTML label wraps onto two right-aligned lines; keepForegroundOnDisable is applied to
		// it in the constructor.
		this.exceptionLabel = new JLabel("<html><p align=\"right\">Exception<br>Response String");
		this.exceptionLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		constraints = new GridBagConstraints(0, 5, 1, 1, 1.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0,
				0);
		panel.add(this.exceptionLabel, constraints);

		this.exceptionTag = new TagSelectorPanel();
		constraints = new GridBagConstraints(1, 5, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0,
				0);
		panel.add(this.exceptionTag, constraints);

		this.unconnectedPanel = new JPanel(new GridBagLayout());
		CompoundBorder border = new CompoundBorder(new TitledBorder(
				UIManager.getBorder("TitledBorder.border"), "Unconnected MSG Only", TitledBorder.LEADING,
				TitledBorder.TOP, null, null), new EmptyBorder(0, 0, 0, 0));

		this.unconnectedPanel.setBorder(border);
		this.generalStatusLabel = new JLabel("General Status");
		constraints = new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0,
				0);
		this.unconnectedPanel.add(this.generalStatusLabel, constraints);

		this.generalStatusTag = new TagSelectorPanel();
		constraints = new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0,
				0);
		this.unconnectedPanel.add(this.generalStatusTag, constraints);

		this.extendedStatusLabel = new JLabel("Extended Status");
		constraints = new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0,
				0);
		this.unconnectedPanel.add(this.extendedStatusLabel, constraints);

		this.extendedStatusTag = new TagSelectorPanel();
		constraints = new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0,
				0);
		this.unconnectedPanel.add(this.extendedStatusTag, constraints);

		this.statusDescLabel = new JLabel("Status Description");
		constraints = new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0,
				0);
		this.unconnectedPanel.add(this.statusDescLabel, constraints);

		this.statusDescTag = new TagSelectorPanel();
		constraints = new GridBagConstraints(1, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0,
				0);
		this.unconnectedPanel.add(this.statusDescTag, constraints);

		constraints = new GridBagConstraints(0, 6, 2, 3, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0,
				0);
		panel.add(this.unconnectedPanel, constraints);

		constraints = new GridBagConstraints(2, 1, 1, 9, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0,
				0);
		contentPane.add(panel, constraints);
		// The ID panel uses a running row counter; each row++ on a readout's constraints moves the
		// next label to a new row.
		JPanel idPanel = new JPanel(new GridBagLayout());
		int row = 0;
		this.serviceIdLabel = new JLabel("Service ID");
		this.serviceIdLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		constraints = new GridBagConstraints(0, row, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0,
				0);
		idPanel.add(this.serviceIdLabel, constraints);
		this.serviceIdInput = new NumericField();
		this.serviceIdTag = new TagSelectorPanel();
		constraints = new GridBagConstraints(1, row, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0,
				0);
		idPanel.add(this.serviceIdTag, constraints);

		// All four hex readouts share a width of 12 columns.
		int i = 12;
		this.serviceIdField = createReadOnlyField(i);
		constraints = new GridBagConstraints(2, row++, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 10, 5, 0),
				0, 0);
		idPanel.add(this.serviceIdField, constraints);
		this.classIdLabel = new JLabel("Class ID");
		this.classIdLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		constraints = new GridBagConstraints(0, row, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0,
				0);
		idPanel.add(this.classIdLabel, constraints);
		this.classIdInput = new NumericField();
		this.classIdTag = new TagSelectorPanel();
		constraints = new GridBagConstraints(1, row, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0,
				0);
		idPanel.add(this.classIdTag, constraints);
		this.classIdField = createReadOnlyField(i);
		constraints = new GridBagConstraints(2, row++, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 5, 0),
				0, 0);
		idPanel.add(this.classIdField, constraints);
		this.useAttributeIdBox = new CheckBoxEditor("Use Attribute ID");
		this.useAttributeIdBox.setHorizontalAlignment(SwingConstants.RIGHT);
		this.useAttributeIdBox.setHorizontalTextPosition(SwingConstants.RIGHT);
		constraints = new GridBagConstraints(0, row, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0,
				0);
		idPanel.add(this.useAttributeIdBox, constraints);
		this.attributeIdInput = new NumericField(true, null, null);
		this.attributeIdTag = new TagSelectorPanel();

		constraints = new GridBagConstraints(1, row, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0,
				0);
		idPanel.add(this.attributeIdTag, constraints);
		this.attributeIdField = createReadOnlyField(i);
		constraints = new GridBagConstraints(2, row++, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 5, 0),
				0, 0);
		idPanel.add(this.attributeIdField, constraints);
		label = new JLabel("Instance ID");
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		constraints = new GridBagConstraints(0, row, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0,
				0);
		idPanel.add(label, constraints);
		this.instanceIdInput = new NumericField();
		this.instanceIdTag = new TagSelectorPanel();
		constraints = new GridBagConstraints(1, row, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 0, 5, 0), 0,
				0);
		idPanel.add(this.instanceIdTag, constraints);
		this.instanceIdField = createReadOnlyField(i);
		constraints = new GridBagConstraints(2, row++, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(3, 10, 5, 0),
				0, 0);
		idPanel.add(this.instanceIdField, constraints);
		constraints = new GridBagConstraints(0, 4, 2, 4, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0,
				0);
		contentPane.add(idPanel, constraints);
		
		panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 2));
		this.attributeEnableBox = new CheckBoxEditor("Use Attribute Enable");

		panel.add(this.attributeEnableBox);
		this.attributeEnableTag = new TagSelectorPanel();
		panel.add(this.attributeEnableTag);
		constraints = new GridBagConstraints(0, 8, 2, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0,
				0);
		contentPane.add(panel, constraints);

		this.tabbedPane = new JTabbedPane(SwingConstants.TOP, JTabbedPane.WRAP_TAB_LAYOUT);
		// The negative top inset pulls the tab pane up toward the rows above it.
		constraints = new GridBagConstraints(0, 10, 4, 3, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(-20, 0, 5, 5),
				0, 0);
		contentPane.add(this.tabbedPane, constraints);

		// The input panel becomes tab 0 and the output panel tab 1; updateServiceLayout enables
		// and selects tabs by these indices. Each panel's Enable box is a check box, so
		// setPanelEnabled can leave it enabled while the other fields are greyed out.
		this.inputPanel = new JPanel(new GridBagLayout());
		this.inputPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		this.inputEnableBox = new CheckBoxEditor("Enable Input");
		constraints = new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0,
				0);
		this.inputPanel.add(this.inputEnableBox, constraints);
		label = new JLabel("Datatype:");
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		constraints = new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0,
				0);
		this.inputPanel.add(label, constraints);

		this.inputTypeLabel = new JLabel("<T>");
		this.inputTypeLabel.setHorizontalAlignment(SwingConstants.LEFT);
		this.inputTypeLabel.setHorizontalTextPosition(SwingConstants.LEADING);
		constraints = new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0,
				0);
		this.inputPanel.add(this.inputTypeLabel, constraints);
		label = new JLabel("Data Array");
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		constraints = new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0,
				0);
		this.inputPanel.add(label, constraints);
		this.inputArrayTag = new TagSelectorPanel();
		this.inputArrayTag.setName("");

		constraints = new GridBagConstraints(1, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0,
				0);
		this.inputPanel.add(this.inputArrayTag, constraints);
		label = new JLabel("Message Size (bytes):");
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		constraints = new GridBagConstraints(0, 3, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0,
				0);
		this.inputPanel.add(label, constraints);

		this.inputSizeLabel = new JLabel("<S>");
		this.inputSizeLabel.setHorizontalAlignment(SwingConstants.LEFT);
		this.inputSizeLabel.setHorizontalTextPosition(SwingConstants.LEADING);
		constraints = new GridBagConstraints(1, 3, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0,
				0);
		this.inputPanel.add(this.inputSizeLabel, constraints);

		label = new JLabel("Number Elements");
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		
		constraints = new GridBagConstraints(0, 4, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0);
		this.inputPanel.add(label, constraints);
		this.inputElementsInput = new NumericField();
		this.toElementsTag = new TagSelectorPanel();
		constraints = new GridBagConstraints(1, 4, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0,
				0);
		this.inputPanel.add(this.toElementsTag, constraints);
		// Glue in the last row takes up the spare space, so the fields stay packed at the top of
		// the tab.
		constraints = new GridBagConstraints(0, 5, 5, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0,
				0);
		this.inputPanel.add(Box.createGlue(), constraints);

		this.tabbedPane.add(this.inputPanel, 0);
		this.tabbedPane.setTitleAt(0, "T->O (INPUT)");
		this.outputPanel = new JPanel(new GridBagLayout());
		this.outputPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		this.outputEnableBox = new CheckBoxEditor("Enable Output");
		constraints = new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0,
				0);
		this.outputPanel.add(this.outputEnableBox, constraints);
		label = new JLabel("Datatype:");
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		constraints = new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0,
				0);
		this.outputPanel.add(label, constraints);
		this.outputTypeLabel = new JLabel("<T>");
		this.outputTypeLabel.setHorizontalAlignment(SwingConstants.LEFT);
		this.outputTypeLabel.setHorizontalTextPosition(SwingConstants.LEADING);
		constraints = new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0,
				0);
		this.outputPanel.add(this.outputTypeLabel, constraints);
		label = new JLabel("Data Array");
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		constraints = new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0,
				0);
		this.outputPanel.add(label, constraints);
		this.outputArrayTag = new TagSelectorPanel();
		this.outputArrayTag.setName("");

		constraints = new GridBagConstraints(1, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0,
				0);
		this.outputPanel.add(this.outputArrayTag, constraints);
		label = new JLabel("Message Size (bytes):");
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		constraints = new GridBagConstraints(0, 3, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0,
				0);
		this.outputPanel.add(label, constraints);
		this.outputSizeLabel = new JLabel("<S>");
		this.outputSizeLabel.setHorizontalAlignment(SwingConstants.LEFT);
		this.outputSizeLabel.setHorizontalTextPosition(SwingConstants.LEADING);
		constraints = new GridBagConstraints(1, 3, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0,
				0);
		this.outputPanel.add(this.outputSizeLabel, constraints);

		label = new JLabel("Number Elements");
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		constraints = new GridBagConstraints(0, 4, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0);
		this.outputPanel.add(label, constraints);
		this.outputElementsInput = new NumericField();
		this.otElementsTag = new TagSelectorPanel();
		constraints = new GridBagConstraints(1, 4, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0,
				0);
		this.outputPanel.add(this.otElementsTag, constraints);
		constraints = new GridBagConstraints(0, 5, 5, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0,
				0);
		this.outputPanel.add(Box.createGlue(), constraints);
		this.tabbedPane.add(this.outputPanel, 1);
		this.tabbedPane.setTitleAt(1, "O->T (OUTPUT)");
		// The footer panel is created last and is bound to this dialog by the constructor after
		// buildLayout returns.
		this.footerPanel = new InstructionEditorPanel();
		constraints = new GridBagConstraints(0, 13, 3, 1, 0.0D, 0.0D, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0,
				0);
		contentPane.add(this.footerPanel, constraints);
	}
}
