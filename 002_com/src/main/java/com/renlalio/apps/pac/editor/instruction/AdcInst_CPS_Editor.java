/*
 * Builds a Swing dialog for editing an instruction whose operands are serial-port parameters: a
 * port chooser, four status-bit tag selectors, core parameter selectors and two collapsible panes
 * of further parameters. The constructor lays out the widgets, fills the port list, configures
 * each selector with the inherited tagContext and its allowed tag kinds, and pairs model field
 * names with controls by position. Each port selection reruns updateFieldEnablement, which decodes
 * the port's firmware location bits and port properties to enable or disable parameters, and
 * getOperands returns only the enabled optional selectors. verify applies the same decoding to
 * range-check constant values and to reject tags on parameters the chosen port does not support,
 * stopping at the first error dialog.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_CPS;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcPortKey;
import com.renlalio.common.model.plc.AdcSerialPort;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.pane.event.CollapsiblePaneEvent;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import unnamed.DataArrayKind;
import unnamed.InstructionEditorPanel;
import unnamed.NamedValue;
import unnamed.Operand;
import unnamed.ResourceLoader;
import unnamed.TagDataTypeMap;
import unnamed.TagSelectorPanel;
import unnamed.TagUtils;
import unnamed.ValueComboBox;
import unnamed.ValueControl;

/**
 * tagContext, createHeaderPanel and applyEntries are used here without being declared in this
 * class, so they come from InstructionEditDialog.
 */
public class AdcInst_CPS_Editor extends InstructionEditDialog {
	/**
	 * Holds the comment entry; it is bound to this dialog and is the control paired with the
	 * "Comment" model field.
	 */
	private InstructionEditorPanel footerPanel;
	/**
	 * Labels are kept as fields so updateFieldEnablement can grey each one out together with its
	 * selector.
	 */
	private JLabel serialPortLabel;
	private JLabel baudRateLabel;
	private JLabel ctsModeLabel;
	private JLabel ctsTimeoutLabel;
	private JLabel commHeartbeatLabel;
	private JLabel completeLabel;
	private JLabel dataBitsLabel;
	private JLabel duplexModeLabel;
	private JLabel errorLabel;
	private JLabel inProgressLabel;
	private JLabel nodeIdLabel;
	private JLabel parityLabel;
	private JLabel rtsModeLabel;
	private JLabel rtsOffDelayLabel;
	private JLabel rtsOnDelayLabel;
	private JLabel reqRespDelayLabel;
	private JLabel stopBitsLabel;
	private JLabel successLabel;
	/**
	 * isPaneEmpty reads the enabled selectors in these two panes, both to decide whether a pane
	 * starts collapsed and as part of verify's nothing-defined test.
	 */
	private CollapsiblePane extendedSettingsPane;
	private CollapsiblePane serialComPane;
	/**
	 * Its selected text is the key that findSelectedPort matches against configured port names.
	 */
	private ValueComboBox serialPort;
	/**
	 * Each selector is paired with exactly one model field name in the constructor and may be
	 * enabled or disabled by the port selection.
	 */
	private TagSelectorPanel baudRateField;
	private TagSelectorPanel ctsModeField;
	private TagSelectorPanel ctsTimeoutField;
	private TagSelectorPanel commHeartbeatField;
	private TagSelectorPanel dataBitsField;
	private TagSelectorPanel completeField;
	private TagSelectorPanel duplexModeField;
	private TagSelectorPanel inProgressField;
	private TagSelectorPanel nodeIdField;
	private TagSelectorPanel parityField;
	private TagSelectorPanel rtsModeField;
	private TagSelectorPanel rtsOffDelayField;
	private TagSelectorPanel rtsOnDelayField;
	private TagSelectorPanel reqRespDelayField;
	private TagSelectorPanel stopBitsField;
	private TagSelectorPanel successField;
	/**
	 * Nested GridBagLayout panel holding the four status-bit labels and selectors in column 3 of
	 * the main grid.
	 */
	private JPanel statusPanel;
	private TagSelectorPanel errorField;
	/**
	 * Fixed-width spacer that keeps grid column 0 from collapsing.
	 */
	private Component horizontalStrut;

	public AdcInst_CPS_Editor(Frame owner, AdcInstruction adcInstruction) {
        super(owner, adcInstruction);

        // Initialize the layout
        initLayout();
        // initLayout must run first because it creates footerPanel and every other widget; binding
        // earlier would dereference null.
        footerPanel.bindInstruction(this);

        // Load serial port combobox
        List<String> serialPorts = ProjectManager.getTagHelper().getPortNames();
        // With no configured ports a fresh list carrying one placeholder label is shown; the
        // placeholder is ordinary selection text, so verify's port lookup handles it like any
        // other name.
        if (serialPorts.size() == 0) {
        	serialPorts = new ArrayList<String>();
        	serialPorts.add("No Serial Ports Configured");
        	serialPort.setLabels(serialPorts);
        } else
        	serialPort.setLabels(serialPorts);

        // Configure Bool fields
        TagDataTypeMap boolTagTypes = new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT);
        boolTagTypes.setUseBooleanIn(false);
        boolTagTypes.setFallbackEnabled(false);
        // setName gives each component its name; setLabel is only called on these four boolean
        // selectors.
        completeField.configure(tagContext,boolTagTypes);
        completeField.setName("Complete");
        completeField.setLabel("Complete");
        inProgressField.configure(tagContext,boolTagTypes);
        inProgressField.setName("In Progress");
        inProgressField.setLabel("InProgress");
        successField.configure(tagContext,boolTagTypes);
        successField.setName("Success");
        successField.setLabel("Success");
        errorField.configure(tagContext,boolTagTypes);
        errorField.setName("Error");
        errorField.setLabel("Error");

        // Configure non-Bool fields
        TagDataTypeMap intDataTagTypes = new TagDataTypeMap(DataArrayKind.INTEGER_IN);
        nodeIdField.configure(tagContext,intDataTagTypes);
        nodeIdField.setName("Node Id");
        baudRateField.configure(tagContext,intDataTagTypes);
        baudRateField.setName("Baud Rate");
        parityField.configure(tagContext,intDataTagTypes);
        parityField.setName("Parity");
        dataBitsField.configure(tagContext,intDataTagTypes);
        dataBitsField.setName("Data Bits");
        stopBitsField.configure(tagContext,intDataTagTypes);
        stopBitsField.setName("Stop Bits");
        duplexModeField.configure(tagContext,intDataTagTypes);
        duplexModeField.setName("Duplex Mode");
        rtsModeField.configure(tagContext,intDataTagTypes);
        rtsModeField.setName("RTS Mode");
        rtsOnDelayField.configure(tagContext,intDataTagTypes);
        rtsOnDelayField.setName("RTS On Delay");
        rtsOffDelayField.configure(tagContext,intDataTagTypes);
        rtsOffDelayField.setName("RTS Off Delay");
        reqRespDelayField.configure(tagContext,intDataTagTypes);
        reqRespDelayField.setName("Req/Resp Delay");
        commHeartbeatField.configure(tagContext,intDataTagTypes);
        commHeartbeatField.setName("Comm Heartbeat");
        ctsModeField.configure(tagContext,intDataTagTypes);
        ctsModeField.setName("CTS Mode");
        ctsTimeoutField.configure(tagContext,intDataTagTypes);
        ctsTimeoutField.setName("CTS Timeout");

        // fields and controls are parallel lists that applyEntries pairs by index, so "BusyBit"
        // goes to inProgressField and "Comment" to footerPanel. Both hold 19 entries; inserting
        // into one list without the other shifts every later pairing.
        List<String> fields =
            Arrays.asList("Comment",
            			  "PortName",
            			  "BusyBit",
            			  "CompleteBit",
            			  "SuccessBit",
            			  "ErrorBit",
            			  "NodeId",
            			  "Baudrate",
            			  "Parity",
            			  "DataBits",
            			  "StopBits",
            			  "DuplexMode",
            			  "RTSMode",
            			  "RTSDelayOn",
            			  "RTSDelayOff",
            			  "ReqRespDelay",
            			  "CommHeartbeat",
            			  "CTSMode",
            			  "CTSTimeout");

        // Order must match the names above entry for entry; inProgressField sits before
        // completeField because "BusyBit" precedes "CompleteBit".
        List<ValueControl> controls =
        		Arrays.asList(footerPanel,
        					serialPort,
        					inProgressField,
        					completeField,
        					successField,
        					errorField,
        					nodeIdField,
        					baudRateField,
        					parityField,
        					dataBitsField,
        					stopBitsField,
        					duplexModeField,
        					rtsModeField,
        					rtsOnDelayField,
        					rtsOffDelayField,
        					reqRespDelayField,
        					commHeartbeatField,
        					ctsModeField,
        					ctsTimeoutField);

        // Map the model's field names to the UI controls
        applyEntries(fields, controls);

        // pack up dialog
        this.pack();

        // Fire the serial port change to set which fields are enabled/disabled
        updateFieldEnablement();

        // Collapse the pane if it's empty
        if (isPaneEmpty(extendedSettingsPane)) extendedSettingsPane.collapse(true);
        // These collapse checks run after updateFieldEnablement because isPaneEmpty skips disabled
        // selectors; a pane whose enabled selectors all lack a value, or that has none enabled,
        // starts collapsed.
        if (isPaneEmpty(serialComPane)) serialComPane.collapse(true);
    }

	/**
	 * Shows one error dialog naming the given parameters in quotes and always returns false, so
	 * callers assign the result straight to their valid flag.
	 */
	private boolean showMissingParamsError(List<String> paramNames, String errorID) {
    	String parameters = "\'";
    	int counter = 1;
    	for (String param : paramNames) {
    		parameters += param + "\'";
    		// Items are separated by ", '", the last one is preceded by " and '", and a space
    		// follows it: A, B, C become 'A', 'B' and 'C' plus a trailing space, and a single A
    		// becomes 'A' plus a space.
    		parameters += counter < paramNames.size()
    					? counter == paramNames.size() - 1 ? " and \'" : ", \'"
    					: " ";
    		counter++;
    	}

    	// The bundle message for errorID receives the joined names as its argument; the dialog
    	// title comes from the ERROR key.
    	MessageDialogs.showError(this,
    			ResourceLoader.getBundleString("apps/uilabels/AdcInstructionErrors",
    			errorID, parameters), ResourceLoader.getBundleString(
    			"apps/uilabels/AdcInstructionErrors", "ERROR"));
    	return false;
    }

	/**
	 * ignoreBounds receives the result of param.isValid from validateConstantOperand. When
	 * getErrorString(ignoreBounds) is non-null, one dialog lists the allowed values or the range
	 * and false is returned; otherwise true is returned and nothing is shown.
	 */
	private boolean showParamError(AdcInst_CPS.CheckConstantCPSParameter param, boolean ignoreBounds, boolean useList2) {
		boolean valid = true;
		if (param.getErrorString(ignoreBounds) != null) {
			if (param.usesList()) {
				String values = "";
				int counter = 1;
				// useList2 selects the same allowed-value list that isValid was checked against,
				// so the message lists what was actually required.
				int paramCount = param.getList(useList2).size();
				for (int value : param.getList(useList2)) {
					values += Integer.toString(value);
					// Values join like the parameter names, without quotes: 1, 2 and 3 become "1,
					// 2 or 3 " with a trailing space.
					values += counter < paramCount
							? counter == paramCount - 1 ? " or " : ", "
							: " ";
					counter++;
				}
				MessageDialogs.showError(this, ResourceLoader.getBundleString(
						"apps/uilabels/AdcInstructionErrors",
						param.getErrorString(), values),
						ResourceLoader.getBundleString(
						"apps/uilabels/AdcInstructionErrors", "ERROR"));
			} else {
				// range holds the lower and upper bound, passed in that order as the two message
				// arguments.
				int[] range = param.getRange();
				MessageDialogs.showError(this, ResourceLoader.getBundleString(
						"apps/uilabels/AdcInstructionErrors",
						param.getErrorString(), range[0], range[1]),
						ResourceLoader.getBundleString(
						"apps/uilabels/AdcInstructionErrors", "ERROR"));
			}
			valid = false;
		}
		return valid;
	}

    /**
     * Returns true only for an enabled selector whose operand has a tag that TagUtils.resolveTag
     * resolves (first result slot non-null). A disabled selector with a tag has its displayed
     * value cleared as a side effect and reports false, so verify's not-available errors fire only
     * for enabled selectors holding a resolvable tag.
     */
    private boolean hasUsableTag(TagSelectorPanel field) {
    	boolean hasTag = false;
    	// The cast assumes every selector holds an AdcDataOperand or null.
    	AdcDataOperand value = (AdcDataOperand) field.getValue();
    	if (value != null) {
    		AdcAbstractTag tag = value.getTag();
    		if (tag != null) {
    			if (field.isEnabled())
    				hasTag = TagUtils.resolveTag(tag.getTagName(), false)[0] != null;
    			else
    				field.setDisplayValue((Object)null);
    		}
    	}

    	return hasTag;
    }

	/**
	 * Shorthand for validateConstantOperand with the first allowed-value list.
	 */
	private boolean validateParam(AdcInst_CPS.CheckConstantCPSParameter param, TagSelectorPanel paramField) {
		return validateConstantOperand(param, paramField, false);
    }

	/**
	 * Only constant tags are checked. An empty selector or a reference to any other tag returns
	 * true without a dialog.
	 */
	private boolean validateConstantOperand(AdcInst_CPS.CheckConstantCPSParameter param, TagSelectorPanel paramField, boolean useList2) {
		boolean paramValid = true;
        AdcDataOperand value = (AdcDataOperand) paramField.getValue();
        if (value != null && value.getTag() instanceof AdcConstTag) {
        	// isValid's result goes to showParamError as its ignoreBounds argument, with the same
        	// useList2 flag, so the check and the message use one list.
        	paramValid = showParamError(param,
			         param.isValid(((AdcConstTag) value.getData()).getIntValue(), useList2), useList2);
        }

        return paramValid;
    }

    /**
     * Returns {selected text, firmware location, port}. The loop writes each key's location before
     * testing its name, so after a match ports[1] belongs to that port. With no match ports[2]
     * stays null and ports[1] keeps the last key's location, or null if there were no keys, which
     * is why callers require both to be non-null.
     */
    private Object[] findSelectedPort() {
    	// returning name, port location (fwPortLocation), and port
    	Object[] ports = new Object[] { null, null, null };

    	ports[0] = serialPort.getSelectedText();

    	for (NamedValue value : ProjectManager.getTagHelper().createCompletions()) {
    		// Each completion value is assumed to be an AdcPortKey whose port is an AdcSerialPort;
    		// any other type throws ClassCastException.
    		AdcPortKey key = (AdcPortKey) value.getValue();
    		ports[1] = key.getFwPortLocation();
    		// equals needs the combo text to match the port name exactly, including case.
    		if (((AdcSerialPort) key.getPort()).getName().equals(ports[0])) {
    			ports[2] = key.getPort();
    			break;
    		}
    	}

    	return ports;
    }

    // Helper method to properly enable and disable fields
    private void updateFieldEnablement() {
    	// Enable fields based on serial port COM_ interface,
    	// protocol,
    	// available control lines,
    	// and RTS mode
    	Object[] selectedPort = findSelectedPort();
    	String name = (String) selectedPort[0];
    	Integer fwLoc = (Integer) selectedPort[1];
    	AdcSerialPort port = (AdcSerialPort) selectedPort[2];

    	// With no matched port nothing is changed, so every selector keeps its previous enabled
    	// state.
    	if (fwLoc != null && port != null) {
    		// Decodes fwLoc by bits: internalPort when nothing above the low 8 bits is set,
    		// comPort when any of bits 8 to 23 is set. For example 0x05 is internal, 0x0300 is
    		// comPort, and 0x01000000 sets neither flag.
    		boolean internalPort = (fwLoc & ~0xFF) == 0;
    		boolean comPort = (fwLoc & 0xFFFF00) != 0;
    		boolean isPort = !internalPort && !comPort;
    		// Protocol codes 2 and 1 are compared directly; any other code leaves both node id and
    		// data bits disabled.
    		boolean dfProt = port.getProtocol() == 2;
    		boolean mbProt = port.getProtocol() == 1;

    		// Baud rate, parity and comm heartbeat are not changed by this method.
    		nodeIdField.setEnabled(mbProt);
    		nodeIdLabel.setEnabled(mbProt);

    		dataBitsField.setEnabled(dfProt);
    		dataBitsLabel.setEnabled(dfProt);

    		// Stop bits are enabled for every location that is not comPort.
    		stopBitsField.setEnabled(!comPort);
    		stopBitsLabel.setEnabled(!comPort);

    		boolean enabled = port.isDuplexMutable();
    		duplexModeField.setEnabled(enabled);
    		duplexModeLabel.setEnabled(enabled);

    		// enabled is reused: RTS mode needs port type 0, and the two RTS delays additionally
    		// need the port's current RTS mode to be 0, so the delays are only on while RTS mode
    		// is.
    		enabled = port.getPortType() == 0;
    		rtsModeField.setEnabled(enabled);
    		rtsModeLabel.setEnabled(enabled);

    		enabled = enabled && port.getRtsMode() == 0;
    		rtsOnDelayField.setEnabled(enabled);
    		rtsOnDelayLabel.setEnabled(enabled);
    		rtsOffDelayField.setEnabled(enabled);
    		rtsOffDelayLabel.setEnabled(enabled);

    		// Request/response delay depends only on port type 1, so it is never enabled together
    		// with the RTS group, which needs type 0.
    		enabled = port.getPortType() == 1;
    		reqRespDelayField.setEnabled(enabled);
    		reqRespDelayLabel.setEnabled(enabled);

    		// CTS mode and timeout are switched as a pair and need all three conditions at once.
    		enabled = comPort && port.getPortType() == 0 && port.isCtsAvailable();
    		ctsModeField.setEnabled(enabled);
    		ctsModeLabel.setEnabled(enabled);
    		ctsTimeoutField.setEnabled(enabled);
    		ctsTimeoutLabel.setEnabled(enabled);
    	}
    }

    @Override
    protected boolean verify() {
    	boolean valid = true;

    	// Nothing-defined test: the five core selectors have no values and neither pane has a
    	// value among its enabled selectors. The four status-bit selectors play no part in it.
    	if (allValuesNull(Arrays.asList(nodeIdField,
			   					baudRateField,
			   					parityField,
			   					dataBitsField,
			   					stopBitsField))
            && isPaneEmpty(extendedSettingsPane)
            && isPaneEmpty(serialComPane))
        {
            MessageDialogs.showError(
                this,
                ResourceLoader.getBundleString(
                    "apps/uilabels/AdcInstructionErrors",
                    "CPS_ERR_PARAM_NOT_DEFINED"),
                ResourceLoader.getBundleString(
                    "apps/uilabels/AdcInstructionErrors",
                    "ERROR"));
            valid = false;
        } else {
        	// Cache fields to work with
        	Object[] selectedPort = findSelectedPort();
        	String name = (String) selectedPort[0];
        	Integer fwLoc = (Integer) selectedPort[1];
        	AdcSerialPort port = (AdcSerialPort) selectedPort[2];

        	if (fwLoc != null && port != null) {
        		boolean internalPort = (fwLoc & ~0xFF) == 0;
        		boolean comPort = (fwLoc & 0xFFFF00) != 0;
        		boolean dfProt = port.getProtocol() == 2;
        		boolean mbProt = port.getProtocol() == 1;

				// Every later check is guarded by valid, so after the first failure no further
				// dialog appears and the result stays false.
				if (valid) {
					valid = validateParam(AdcInst_CPS.CheckConstantCPSParameter.PARITY, parityField);
					if (valid)
						valid = validateParam(AdcInst_CPS.CheckConstantCPSParameter.COMM_HB, commHeartbeatField);
					if (valid) {
						// When the port's baud list lacks 115200, useList2 is true and a constant
						// baud rate is checked against the second allowed list; a list of only
						// 9600 and 19200, for example, selects that second list.
						List<Integer> baudValues = port.getBaudValues();
						boolean nonstandardBaud = !baudValues.contains(115200);
						valid = validateConstantOperand(AdcInst_CPS.CheckConstantCPSParameter.BAUDRATE, baudRateField, nonstandardBaud);
					}
					// Pattern for each optional parameter: if the port supports it, a constant
					// value is checked; otherwise a resolvable tag in its selector is reported as
					// not available for this port.
					AdcInst_CPS.CheckConstantCPSParameter param = AdcInst_CPS.CheckConstantCPSParameter.NODE_ID;
					if (mbProt) {
						if (valid) {
							valid = validateParam(param, nodeIdField);
						}
					} else if (valid && hasUsableTag(nodeIdField)) {
						valid = showMissingParamsError(Arrays.asList(param.getParamName()),
								"CPS_ERR_PARAM_NOT_AVAIL_NODE_ID");
					}
					param = AdcInst_CPS.CheckConstantCPSParameter.DATA_BITS;
					if (dfProt) {
						if (valid) {
							valid = validateParam(param, dataBitsField);
						}
					} else if (valid && hasUsableTag(dataBitsField)) {
						valid = showMissingParamsError(Arrays.asList(param.getParamName()),
								"CPS_ERR_PARAM_NOT_AVAIL_DATA_BITS");
					}
					param = AdcInst_CPS.CheckConstantCPSParameter.STOP_BITS;
					if (!comPort) {
						if (valid) {
							valid = validateParam(param, stopBitsField);
						}
					} else if (valid && hasUsableTag(stopBitsField)) {
						valid = showMissingParamsError(Arrays.asList(param.getParamName()),
								"CPS_ERR_PARAM_NOT_AVAIL_STOP_BITS");
					}
					param = AdcInst_CPS.CheckConstantCPSParameter.DUPLEX_MODE;
					// This check uses only isDuplexMutable, the same condition as enablement.
					if (port.isDuplexMutable()) {
						if (valid) {
							valid = validateParam(param, duplexModeField);
						}
					} else if (valid && hasUsableTag(duplexModeField)) {
						valid = showMissingParamsError(Arrays.asList(param.getParamName()),
								"CPS_ERR_PARAM_NOT_AVAIL_DUPLEX_MODE");
					}
					param = AdcInst_CPS.CheckConstantCPSParameter.RTS_MODE;
					// Here RTS support is decided by isRtsModeMutable. The delay pair is validated
					// only when the port's RTS mode is 0; otherwise a tag in either delay yields
					// one error naming both.
					if (port.isRtsModeMutable()) {
						if (valid) {
							valid = validateParam(param, rtsModeField);
						}
						if (port.getRtsMode() == 0) {
							if (valid) {
								valid = validateParam(
										AdcInst_CPS.CheckConstantCPSParameter.RTS_ON_DELAY, rtsOnDelayField);
							}
							if (valid) {
								valid = validateParam(
										AdcInst_CPS.CheckConstantCPSParameter.RTS_OFF_DELAY, rtsOffDelayField);
							}
						} else if (valid && (hasUsableTag(rtsOnDelayField)
								|| hasUsableTag(rtsOffDelayField))) {
							valid = showMissingParamsError(Arrays.asList(
									AdcInst_CPS.CheckConstantCPSParameter.RTS_ON_DELAY.getParamName(),
									AdcInst_CPS.CheckConstantCPSParameter.RTS_OFF_DELAY.getParamName()),
									"CPS_ERR_PARAM_NOT_AVAIL_RTS_DELAY");
						}
					} else if (valid && (hasUsableTag(rtsModeField)
							|| hasUsableTag(rtsOnDelayField)
							|| hasUsableTag(rtsOffDelayField))) {
						// When RTS mode itself is not supported, a tag in any of the three RTS
						// selectors yields one error naming all three.
						valid = showMissingParamsError(Arrays.asList(
								param.getParamName(),
								AdcInst_CPS.CheckConstantCPSParameter.RTS_ON_DELAY.getParamName(),
								AdcInst_CPS.CheckConstantCPSParameter.RTS_OFF_DELAY.getParamName()),
								"CPS_ERR_PARAM_NOT_AVAIL_RTS_MODE");
					}
					param = AdcInst_CPS.CheckConstantCPSParameter.REQRSP_DELAY;
					// Request/response delay applies only to port type 1, the same rule used for
					// enablement.
					if (port.getPortType() == 1) {
						if (valid) {
							valid = validateParam(param, reqRespDelayField);
						}
					} else if (valid && hasUsableTag(reqRespDelayField)) {
						valid = showMissingParamsError(Arrays.asList(param.getParamName()),
								"CPS_ERR_PARAM_NOT_AVAIL_REQRESP_DELAY");
					}
					param = AdcInst_CPS.CheckConstantCPSParameter.CTS_MODE;
					// CTS mode and timeout are validated together when the location is comPort and
					// the port reports CTS available; otherwise a tag in either is reported with
					// one combined error.
					if (comPort && port.isCtsAvailable()) {
						if (valid) {
							valid = validateParam(param, ctsModeField);
						}
						if (valid) {
							valid = validateParam(
									AdcInst_CPS.CheckConstantCPSParameter.CTS_TIMEOUT, ctsTimeoutField);
						}
					} else if (valid && (hasUsableTag(ctsModeField)
							|| hasUsableTag(ctsTimeoutField))) {
						valid = showMissingParamsError(Arrays.asList(
								AdcInst_CPS.CheckConstantCPSParameter.CTS_MODE.getParamName(),
								AdcInst_CPS.CheckConstantCPSParameter.CTS_TIMEOUT.getParamName()),
								"CPS_ERR_PARAM_NOT_AVAIL_CTS_MODE");
					}
				}
        	} else {
        		// Reached when the selected text matched no port or no location was found; the
        		// message receives the selected text as its argument.
        		MessageDialogs.showError(this,
        				ResourceLoader.getBundleString("apps/uilabels/AdcInstructionErrors",
        				"CPS_ERR_INVALID_PORT_ID", name), ResourceLoader.getBundleString(
        				"apps/uilabels/AdcInstructionErrors", "ERROR"));
        		valid = false;
        	}
        }

        return valid;
    }

	/**
	 * Returns a new empty list on every call, so this dialog reports no operands for validation
	 * here; its checks are done in verify.
	 */
	@Override
	protected Collection<? extends Operand> getOperandsForValidation() {
		return new ArrayList<Operand>();
	}

	@Override
	public Collection<Operand> getOperands() {
		// Set active fields
        List<Operand> operands = new ArrayList<Operand>(
        		Arrays.asList(inProgressField,
			       		      completeField,
			       		      successField,
			       		      errorField,
			       		      nodeIdField,
			       		      baudRateField,
			       		      parityField));
        if (dataBitsField.isEnabled()) operands.add(dataBitsField);
        if (stopBitsField.isEnabled()) operands.add(stopBitsField);
        if (duplexModeField.isEnabled()) operands.add(duplexModeField);
        if (rtsModeField.isEnabled()) operands.add(rtsModeField);
        if (rtsOnDelayField.isEnabled()) operands.add(rtsOnDelayField);
        if (rtsOffDelayField.isEnabled()) operands.add(rtsOffDelayField);
        if (reqRespDelayField.isEnabled()) operands.add(reqRespDelayField);
        if (commHeartbeatField.isEnabled()) operands.add(commHeartbeatField);
        if (ctsModeField.isEnabled()) operands.add(ctsModeField);
        if (ctsTimeoutField.isEnabled()) operands.add(ctsTimeoutField);

		return operands;
	}

	/**
	 * True for a null or empty list, or when no operand has a value; the loop stops at the first
	 * non-null value.
	 */
	private boolean allValuesNull(List<Operand> ops) {
		boolean empty = true;
        if (ops != null && !ops.isEmpty()) {
        	for (Operand op : ops) {
        		if (op.getValue() != null) {
        			// not empty
        			empty = false;
        			break;
        		}
        	}
        }

        return empty;
    }

	/**
	 * Collects enabled Operand components sitting directly in the pane's content pane and tests
	 * them with allValuesNull. Disabled selectors count as empty, and any exception while reading
	 * the pane leaves the list empty, so the pane is then reported empty.
	 */
	private boolean isPaneEmpty(CollapsiblePane pane) {
        ArrayList<Operand> ops = new ArrayList<Operand>();

        try {
	        Container paneContainer = pane.getContentPane();
	        Component[] comps =
	        	paneContainer.getComponents();

	        for (Component comp : comps) {
	            if ((comp instanceof Operand) && comp.isEnabled()) {
	                Operand fld = (Operand) comp;
	                ops.add(fld);
	            }
	        }
        } catch (Exception ex) {}

        return allValuesNull(ops);
    }

    /**
     * Builds the main grid: column 0 holds the port label and a spacer, columns 1 and 2 hold
     * labels and selectors on rows 2 to 6, column 3 holds the status panel across rows 1 to 6, and
     * rows 7, 8 and 9 span all four columns for the two panes and the footer. Every widget field
     * is created here, so nothing may touch them before this runs.
     */
    private void initLayout() {
		footerPanel = new InstructionEditorPanel();
		JPanel contentPane = new JPanel(new GridBagLayout());
		contentPane.setBorder(new EmptyBorder(10, 10, 10, 10));
		setContentPane(contentPane);

		// Add header
		contentPane.add(createHeaderPanel(), new GridBagConstraints(
				1,
				0,
				3,
				1,
				0d,
				0d,
				GridBagConstraints.EAST,
				GridBagConstraints.NONE,
				new Insets(0, 0, 15, 0),
				0,
				0));

		// Add Serial Port combobox
		serialPortLabel = new JLabel("Serial Port");
		serialPortLabel.setHorizontalAlignment(SwingConstants.LEFT);
		contentPane.add(serialPortLabel, new GridBagConstraints(
				0,
				1,
				1,
				1,
				0d,
				0d,
				GridBagConstraints.EAST,
				GridBagConstraints.NONE,
				new Insets(0, 0, 5, 5),
				0,
				0));

		// Add ValueComboBox for PortId
		serialPort = new ValueComboBox();
		// Placeholder items only; the constructor replaces them through setLabels.
		serialPort.setModel(new DefaultComboBoxModel<Object>(new String[] {
				"Item 1",
				"Item 2",
				"Item 3",
				"Item 4" }));
		// Small preferred width; the HORIZONTAL fill across columns 1 and 2 stretches the combo to
		// its cell width.
		serialPort.setPreferredSize(new Dimension(56, 23));

		// Each selection change re-derives enablement, which in turn changes what getOperands
		// returns and what isPaneEmpty counts.
		serialPort.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// Update field enablement based on serial port
				updateFieldEnablement();
			}
		});

		contentPane.add(serialPort, new GridBagConstraints(
				1,
				1,
				2,
				1,
				0d,
				0d,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 5),
				0,
				0));

		// A 55-pixel strut in column 0, row 2, keeps column 0 wide so the parameter labels in
		// column 1 sit indented under the port label.
		horizontalStrut = Box.createHorizontalStrut(55);
		GridBagConstraints gbc_horizontalStrut = new GridBagConstraints();
		gbc_horizontalStrut.fill = GridBagConstraints.HORIZONTAL;
		gbc_horizontalStrut.insets = new Insets(0, 0, 5, 5);
		gbc_horizontalStrut.gridx = 0;
		gbc_horizontalStrut.gridy = 2;
		contentPane.add(horizontalStrut, gbc_horizontalStrut);

		// Add Node Id label
		nodeIdLabel = new JLabel("Node Id");
		nodeIdLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		contentPane.add(nodeIdLabel,
				 new GridBagConstraints(
						 1,
						 2,
						 1,
						 1,
						 0d,
						 0d,
						 GridBagConstraints.EAST,
						 GridBagConstraints.NONE,
						 new Insets(0, 0, 5, 5),
						 0,
						 0));

		// Add NodeId TagSelectorPanel
		nodeIdField = new TagSelectorPanel();
		contentPane.add(nodeIdField,
				 new GridBagConstraints(
						 2,
						 2,
						 1,
						 1,
						 0d,
						 0d,
						 GridBagConstraints.CENTER,
						 GridBagConstraints.NONE,
						 new Insets(0, 0, 5, 5),
						 0,
						 0));

		// Add Baud Rate label
		baudRateLabel = new JLabel("Baud Rate");
		baudRateLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		contentPane.add(baudRateLabel,
				 new GridBagConstraints(
						 1,
						 3,
						 1,
						 1,
						 0d,
						 0d,
						 GridBagConstraints.EAST,
						 GridBagConstraints.NONE,
						 new Insets(0, 0, 5, 5),
						 0,
						 0));

		// Add BaudRate TagSelectorPanel
		baudRateField = new TagSelectorPanel();
		contentPane.add(baudRateField,
				 new GridBagConstraints(
						 2,
						 3,
						 1,
						 1,
						 0d,
						 0d,
						 GridBagConstraints.CENTER,
						 GridBagConstraints.NONE,
						 new Insets(0, 0, 5, 5),
						 0,
						 0));

		// Add Parity label
		parityLabel = new JLabel("Parity");
		parityLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		contentPane.add(parityLabel,
				 new GridBagConstraints(
						 1,
						 4,
						 1,
						 1,
						 0d,
						 0d,
						 GridBagConstraints.EAST,
						 GridBagConstraints.NONE,
						 new Insets(0, 0, 5, 5),
						 0,
						 0));

		// Add Parity TagSelectorPanel
		parityField = new TagSelectorPanel();
		contentPane.add(parityField,
				 new GridBagConstraints(
						 2,
						 4,
						 1,
						 1,
						 0d,
						 0d,
						 GridBagConstraints.CENTER,
						 GridBagConstraints.NONE,
						 new Insets(0, 0, 5, 5),
						 0,
						 0));

		// Add Data Bits label
		dataBitsLabel = new JLabel("Data Bits");
		dataBitsLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		contentPane.add(dataBitsLabel,
				 new GridBagConstraints(
						 1,
						 5,
						 1,
						 1,
						 0d,
						 0d,
						 GridBagConstraints.EAST,
						 GridBagConstraints.NONE,
						 new Insets(0, 0, 5, 5),
						 0,
						 0));

		// Add DataBits TagSelectorPanel
		dataBitsField = new TagSelectorPanel();
		contentPane.add(dataBitsField,
				 new GridBagConstraints(
						 2,
						 5,
						 1,
						 1,
						 0d,
						 0d,
						 GridBagConstraints.CENTER,
						 GridBagConstraints.NONE,
						 new Insets(0, 0, 5, 5),
						 0,
						 0));

		// Add Stop Bits label
		stopBitsLabel = new JLabel("Stop Bits");
		stopBitsLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		contentPane.add(stopBitsLabel,
				 new GridBagConstraints(
						 1,
						 6,
						 1,
						 1,
						 0d,
						 0d,
						 GridBagConstraints.EAST,
						 GridBagConstraints.NONE,
						 new Insets(0, 0, 5, 5),
						 0,
						 0));

		// Add StopBits TagSelectorPanel
		stopBitsField = new TagSelectorPanel();
		contentPane.add(stopBitsField,
				 new GridBagConstraints(
						 2,
						 6,
						 1,
						 1,
						 0d,
						 0d,
						 GridBagConstraints.CENTER,
						 GridBagConstraints.NONE,
						 new Insets(0, 0, 5, 5),
						 0,
						 0));


		// Add status panel
		statusPanel = new JPanel(new GridBagLayout());
		// Spans rows 1 to 6 of column 3 with a 20-pixel left gap and 10 pixels of internal
		// horizontal padding.
		contentPane.add(statusPanel,
				 new GridBagConstraints(
						 3,
						 1,
						 1,
						 6,
						 0d,
						 0d,
						 GridBagConstraints.NORTHEAST,
						 GridBagConstraints.NONE,
						 new Insets(0, 20, 5, 0),
						 10,
						 0));


		// Add In Progress label
		inProgressLabel = new JLabel("In Progress");
		// Label column 0 has weight 1.0 and labels anchor EAST, so spare width goes left of the
		// labels and they stay against their selectors in column 1.
		statusPanel.add(inProgressLabel,
				 new GridBagConstraints(
						 0,
						 0,
						 1,
						 1,
						 1.0d,
						 0d,
						 GridBagConstraints.EAST,
						 GridBagConstraints.NONE,
						 new Insets(0, 0, 5, 5),
						 0,
						 0));
		inProgressLabel.setHorizontalAlignment(SwingConstants.TRAILING);

		// Add InProgress TagSelectorPanel
		inProgressField = new TagSelectorPanel();
		statusPanel.add(inProgressField, new GridBagConstraints(
				1,
				0,
				1,
				1,
				0d,
				0d,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 0, 5, 0),
				0,
				0));

		// Add Complete label
		completeLabel = new JLabel("Complete");
		statusPanel.add(completeLabel,
				 new GridBagConstraints(
						 0,
						 1,
						 1,
						 1,
						 1.0d,
						 0d,
						 GridBagConstraints.EAST,
						 GridBagConstraints.NONE,
						 new Insets(0, 0, 5, 5),
						 0,
						 0));
		completeLabel.setHorizontalAlignment(SwingConstants.TRAILING);

		// Add Complete TagSelectorPanel
		completeField = new TagSelectorPanel();
		statusPanel.add(completeField, new GridBagConstraints(
				1,
				1,
				1,
				1,
				0d,
				0d,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 0, 5, 0),
				0,
				0));

		// Add Success label
		successLabel = new JLabel("Success");
		statusPanel.add(successLabel,
				 new GridBagConstraints(
						 0,
						 2,
						 1,
						 1,
						 1.0d,
						 0d,
						 GridBagConstraints.EAST,
						 GridBagConstraints.NONE,
						 new Insets(0, 0, 5, 5),
						 0,
						 0));
		successLabel.setHorizontalAlignment(SwingConstants.TRAILING);

		// Add Success TagSelectorPanel
		successField = new TagSelectorPanel();
		statusPanel.add(successField, new GridBagConstraints(
				1,
				2,
				1,
				1,
				0d,
				0d,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 0, 5, 0),
				0,
				0));

		// Add Error label
		errorLabel = new JLabel("Error");
		statusPanel.add(errorLabel,
				 new GridBagConstraints(
						 0,
						 3,
						 1,
						 1,
						 1.0d,
						 0d,
						 GridBagConstraints.EAST,
						 GridBagConstraints.NONE,
						 new Insets(0, 0, 0, 5),
						 0,
						 0));
		errorLabel.setHorizontalAlignment(SwingConstants.TRAILING);

		// Add Error TagSelectorPanel
		errorField = new TagSelectorPanel();
		statusPanel.add(errorField, new GridBagConstraints(
				1,
				3,
				1,
				1,
				0d,
				0d,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 0, 5, 0),
				0,
				0));

		// Add Extended Settings Collapsible Pane
		extendedSettingsPane = new CollapsiblePane();

		// The pane gets its own GridBagLayout, and a PaneCollapseListener records its collapsed
		// size the first time it collapses.
		extendedSettingsPane.setLayout(new GridBagLayout());
		extendedSettingsPane.setStyle(1);
		extendedSettingsPane.setTitle("Extended Settings");
		extendedSettingsPane.setContentAreaFilled(false);
		extendedSettingsPane.addCollapsiblePaneListener(new PaneCollapseListener());

		duplexModeLabel = new JLabel("Duplex Mode");
		duplexModeLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		// Weights 0.1 and 0.9 on the first row split spare pane width mostly to the selector
		// column; later rows use 0 and take the column shares set here.
		extendedSettingsPane.add(duplexModeLabel, new GridBagConstraints(
				0,
				0,
				1,
				1,
				0.1d,
				0d,
				GridBagConstraints.EAST,
				GridBagConstraints.NONE,
				new Insets(5, 0, 5, 5),
				0,
				0));

		// Add Duplex Mode TagSelectorPanel
		duplexModeField = new TagSelectorPanel();
		extendedSettingsPane.add(duplexModeField, new GridBagConstraints(
				1,
				0,
				2,
				1,
				0.9d,
				0d,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(5, 0, 5, 0),
				0,
				0));

		// Add RTS Mode label
		rtsModeLabel = new JLabel("RTS Mode");
		rtsModeLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		extendedSettingsPane.add(rtsModeLabel, new GridBagConstraints(
				0,
				1,
				1,
				1,
				0d,
				0d,
				GridBagConstraints.EAST,
				GridBagConstraints.NONE,
				new Insets(0, 0, 5, 5),
				0,
				0));

		// Add RTS Mode TagSelectorPanel
		rtsModeField = new TagSelectorPanel();
		extendedSettingsPane.add(rtsModeField, new GridBagConstraints(
				1,
				1,
				2,
				1,
				0d,
				0d,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 0, 5, 0),
				0,
				0));

		// Add RTS On Delay label
		rtsOnDelayLabel = new JLabel("RTS On Delay");
		rtsOnDelayLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		extendedSettingsPane.add(rtsOnDelayLabel,
			 new GridBagConstraints(
					 0,
					 2,
					 1,
					 1,
					 0d,
					 0d,
					 GridBagConstraints.EAST,
					 GridBagConstraints.NONE,
					 new Insets(0, 0, 5, 5),
					 0,
					 0));

		// Add RTSOnDelay TagSelectorPanel
		rtsOnDelayField = new TagSelectorPanel();
		extendedSettingsPane.add(rtsOnDelayField, new GridBagConstraints(
				1,
				2,
				2,
				1,
				0d,
				0d,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 0, 5, 0),
				0,
				0));

		// Add RTS Off Delay label
		rtsOffDelayLabel = new JLabel("RTS Off Delay");
		rtsOffDelayLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		extendedSettingsPane.add(rtsOffDelayLabel,
			 new GridBagConstraints(
					 0,
					 3,
					 1,
					 1,
					 0d,
					 0d,
					 GridBagConstraints.EAST,
					 GridBagConstraints.NONE,
					 new Insets(0, 0, 5, 5),
					 0,
					 0));

		// Add RTSOffDelay TagSelectorPanel
		rtsOffDelayField = new TagSelectorPanel();
		extendedSettingsPane.add(rtsOffDelayField, new GridBagConstraints(
				1,
				3,
				1,
				1,
				0d,
				0d,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 0, 5, 0),
				0,
				0));

		// Add ReqResp Delay label
		reqRespDelayLabel = new JLabel("Req/Resp Delay");
		reqRespDelayLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		extendedSettingsPane.add(reqRespDelayLabel,
				 new GridBagConstraints(
						 0,
						 4,
						 1,
						 1,
						 0d,
						 0d,
						 GridBagConstraints.EAST,
						 GridBagConstraints.NONE,
						 new Insets(0, 0, 5, 5),
						 0,
						 0));

		// Add ReqResp Delay TagSelectorPanel
		reqRespDelayField = new TagSelectorPanel();
		extendedSettingsPane.add(reqRespDelayField, new GridBagConstraints(
				1,
				4,
				1,
				1,
				0d,
				0d,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 0, 5, 0),
				0,
				0));

		// Add Comm Heartbeat label
		commHeartbeatLabel = new JLabel("<html><p align=\"right\">Comm Heartbeat<br>Value</p></html>");
		commHeartbeatLabel.setVerticalAlignment(SwingConstants.TOP);
		commHeartbeatLabel.setPreferredSize(new Dimension(81, 40));
		commHeartbeatLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		extendedSettingsPane.add(commHeartbeatLabel,
				 new GridBagConstraints(
						 0,
						 5,
						 1,
						 1,
						 0d,
						 0d,
						 GridBagConstraints.EAST,
						 GridBagConstraints.NONE,
						 new Insets(0, 0, 0, 5),
						 0,
						 0));

		// Add Comm Heartbeat TagSelectorPanel
		commHeartbeatField = new TagSelectorPanel();
		extendedSettingsPane.add(commHeartbeatField, new GridBagConstraints(
				1,
				5,
				1,
				1,
				0d,
				0d,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0),
				0,
				0));

		// The extended pane spans all four columns on row 7, with the serial COM pane on row 8 and
		// the footer on row 9.
		contentPane.add(extendedSettingsPane, new GridBagConstraints(
				0,
				7,
				4,
				1,
				0d,
				0d,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 0),
				0,
				0));

		// Add Serial COM Modules Collapsible Pane
		serialComPane = new CollapsiblePane();
		serialComPane.setLayout(new GridBagLayout());
		serialComPane.setStyle(1);
		serialComPane.setTitle("Serial COM Module Specific");
		serialComPane.setContentAreaFilled(false);
		serialComPane.addCollapsiblePaneListener(new PaneCollapseListener());

		ctsModeLabel = new JLabel("CTS Mode");
		ctsModeLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		// Weights 0.15 and 0.85 split this pane's spare width between its label and selector
		// columns.
		serialComPane.add(ctsModeLabel, new GridBagConstraints(
				0,
				0,
				1,
				1,
				0.15d,
				0d,
				GridBagConstraints.EAST,
				GridBagConstraints.NONE,
				new Insets(5, 0, 5, 5),
				0,
				0));

		// Add CTS Mode TagSelectorPanel
		ctsModeField = new TagSelectorPanel();
		serialComPane.add(ctsModeField, new GridBagConstraints(
				1,
				0,
				1,
				1,
				0.85d,
				0d,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(5, 0, 5, 0),
				0,
				0));

		// Add CTS Timeout label
		ctsTimeoutLabel = new JLabel("CTS Timeout");
		ctsTimeoutLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		serialComPane.add(ctsTimeoutLabel,
			 new GridBagConstraints(
					 0,
					 1,
					 1,
					 1,
					 0d,
					 0d,
					 GridBagConstraints.EAST,
					 GridBagConstraints.NONE,
					 new Insets(0, 0, 0, 5),
					 0,
					 0));

		// Add CTS Timeout TagSelectorPanel
		ctsTimeoutField = new TagSelectorPanel();
		serialComPane.add(ctsTimeoutField, new GridBagConstraints(
				1,
				1,
				1,
				1,
				0d,
				0d,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0),
				0,
				0));

		contentPane.add(serialComPane, new GridBagConstraints(
				0,
				8,
				4,
				1,
				0d,
				0d,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 0),
				0,
				0));

		// The footer fills both directions across the bottom row, with 10 pixels of space above
		// it.
		contentPane.add(footerPanel, new GridBagConstraints(
				0,
				9,
				4,
				1,
				0d,
				0d,
				GridBagConstraints.CENTER,
				GridBagConstraints.BOTH,
				new Insets(10, 0, 0, 0),
				0,
				0));
    }

	/**
	 * On a pane's first collapse, stores the pane's current width and a height of 23 in the
	 * inherited collapsedSize, then hands the event to PaneSizeListener. The value is set only
	 * while collapsedSize is null, so later collapses keep the first width.
	 */
	class PaneCollapseListener extends PaneSizeListener {

		PaneCollapseListener() {
			super();
		}

		@Override
		public void paneCollapsed(CollapsiblePaneEvent event) {
			if (collapsedSize == null) {
				CollapsiblePane thisPane = (CollapsiblePane) event.getSource();
				collapsedSize = new Dimension((int) thisPane.getSize().getWidth(), 23);
			}
			super.paneCollapsed(event);
		}
	}

}
