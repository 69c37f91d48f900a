/*
 * Packs the EMSG instruction's operands into slots 1 to 27, in order, from a single constructor.
 * The slots hold the subroutine, the rung input and two 512-byte scan buffers, then the target
 * device id and message index taken from the PLC configuration. Next come the CIP service, class,
 * instance and attribute, the send and receive arrays with their enable flags and lengths, and the
 * status outputs. Problems are passed to the validator as errors rather than thrown, so packing
 * carries on after a reported error.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_EMSG;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcEthernetIPClient;
import com.renlalio.common.model.plc.AdcEthernetIPDevice;
import com.renlalio.common.model.plc.AdcEthernetIPMessage;
import com.renlalio.common.model.plc.AdcPlc;
import unnamed.CompileError.ErrorCode;

import java.util.ArrayList;

// This is the packed structure for the EMSG instruction
public class EmsgInstruction extends PortOperation {

    public EmsgInstruction(ProjectValidator validator,
                           AdcInstruction inst,
                           Operand2 rungInput)
    {
        super(validator, "EMSG", inst, rungInput);
        AdcInst_EMSG msg = (AdcInst_EMSG) getInstruction();

        // first input is subroutine number
        addScanL256(1);

        // operand index number 2
        addInputOperand(2, rungInput, TagCategory.CAT_BOOLEAN_IN);

        // two 512-byte scan buffers
        addScanStrSized(3, 512);
        addScanStrSized(4, 512);

        // Need to convert device name to EIP device id
        AdcPlc plcConfig = getContext().getPlcConfig();
        String deviceName = msg.getDeviceName();

        // The device is looked up by name in the PLC configuration; an unknown name reports
        // EIP_DEVICE_NOT_FOUND and leaves slots 5 and 6 unpacked.
        AdcEthernetIPDevice device = plcConfig.getEIPDevice(deviceName);
        if (device == null) {
            validator.reportError(ErrorCode.EIP_DEVICE_NOT_FOUND, deviceName);
        }
        else {
            addIntValue(5, device.getIdNumber());           // device id for target

            // Need to convert the message name to a 1-based index
            // (0 for an unconnected message, -1 if not found)
            int msgIndex = -1;
            // A name of "Unconnected MSG" (surrounding spaces ignored) gives index 0; any other
            // name is matched against the device's explicit messages.
            String connName = msg.getConnectionName();
            if ((connName != null) &&
                    (connName.trim().equals("Unconnected MSG")))
            {
                msgIndex = 0;
            }
            else {
                // An "EXP MSG n" name with n up to 8 is rewritten to the "MSGn [EXP]" form before
                // matching, e.g. "EXP MSG 3" becomes "MSG3 [EXP]"; a larger n or a suffix that is
                // not a number keeps the name unchanged.
                if ((connName != null) && connName.contains("EXP MSG ")) {
                    String name = connName.substring("EXP MSG ".length());
                    try {
                        Integer iValue = Integer.parseInt(name);
                        if (iValue <= 8) {
                            connName = "MSG" + iValue.toString() + " [EXP]";
                        }
                    }
                    catch( Exception ex) {
                        // do nothing
                    }
                }
                // Only EXP_MSG entries advance the count, so the index is 1-based among explicit
                // messages. For example, in [EXP "A", other, EXP "B"], "B" gets index 2.
                int currentIndex = 0;
                AdcEthernetIPClient client = (AdcEthernetIPClient) device;
                ArrayList<? extends AdcEthernetIPMessage> messages = client.getMessages();
                for( AdcEthernetIPMessage nextMsg : messages) {
                    if (nextMsg.getMessageType() == AdcEthernetIPMessage.MessageType.EXP_MSG) {
                        currentIndex++;
                        String name = nextMsg.getName();
                        if ((name != null) &&
                                (name.trim().equals(connName)))
                        {
                            msgIndex = currentIndex;
                            break;
                        }
                    }
                }
            }
            // Packs -1 when no message matched; no error is reported for that case.
            addIntValue(6, msgIndex);           // message id
        }

        // CIP Service - convert from string to an integer
        int serviceNumber = 0;
        // Service names are compared after trimming; a null or unrecognised name packs 0.
        String serviceName = msg.getServiceName();
        if (serviceName != null) {
            String cmpName = serviceName.trim();
            if (cmpName.equals("Assy:Get Single Attribute")) {
                serviceNumber = 1;
            }
            else if (cmpName.equals("Assy:Set Single Attribute")) {
                serviceNumber = 2;
            }
            else if (cmpName.equals("Generic")) {
                serviceNumber = 3;
            }
        }
        addIntValue(7, serviceNumber);

        addInputDataChecked(8, msg.getServiceIdTag(), TagCategory.CAT_NUMBER_IN,
                true);

        // CIP Class
        addInputDataChecked(9, msg.getClassIdTag(), TagCategory.CAT_NUMBER_IN,
                true);

        // CIP Instance
        addInputDataChecked(10, msg.getInstanceIdTag(), TagCategory.CAT_NUMBER_IN,
                true);

        // CIP Attribute
        boolean useAttrId = msg.getUseAttributeId();
        // When no attribute id is used, slot 11 gets the fixed 0xF0000000 value instead of a tag;
        // slot 24 uses the same value for "no table".
        if (useAttrId) {
            addInputDataChecked(11, msg.getAttributeIdTag(), TagCategory.CAT_NUMBER_IN,
                    useAttrId);
        }
        else {
            addIntValue(11, 0xF0000000);        // no attribute ID given
        }

        // Input (Send) Enable
        addIntValue(12, msg.getInputEnable()?1:0);
        AdcDataOperand dataArray = msg.getInputDataArray();
        // The count is null unless the operand is a constant, so the size check below only runs
        // for constant counts.
        Integer numElements = getConstantInteger(msg.getNumTOElems());
        if (msg.getInputEnable() && (dataArray != null)) {
            int maxElements = dataArray.getTag().getElementCount();
            // For example, a constant count of 20 against a 10-element array reports
            // ARRAY_INDEX_OOR, but the array and count are still packed.
            if ((numElements != null) && (numElements > maxElements)) {
                // Element count exceeds the array size
                validator.reportError(ErrorCode.ARRAY_INDEX_OOR, "Input Data Array");
            }
        }
        // Input (Send) data array
        addInputDataChecked(13, dataArray, TagCategory.CAT_ANY_AR,
                false);
        // Input (Send) data length
        addInputDataChecked(14, msg.getNumTOElems(), TagCategory.CAT_NUMBER_IN,
                msg.getInputEnable());

        // Output (Receive) Enable
        addIntValue(15, msg.getOutputEnable()?1:0);
        // Reuses dataArray and numElements from the send side for the same check on the receive
        // (O->T) array.
        dataArray = msg.getOutputDataArray();
        numElements = getConstantInteger(msg.getNumOTElems());
        if (msg.getOutputEnable() && (dataArray != null)) {
            int maxElements = dataArray.getTag().getElementCount();
            if ((numElements != null) && (numElements > maxElements)) {
                // Element count exceeds the array size
                validator.reportError(ErrorCode.ARRAY_INDEX_OOR, "Output Data Array");
            }
        }
        // Output (Receive) data array
        addInputDataChecked(16, dataArray, TagCategory.CAT_ANY_AR,
                false);
        // Output (Receive) data length
        addInputDataChecked(17, msg.getNumOTElems(), TagCategory.CAT_NUMBER_IN,
                msg.getOutputEnable());

        // Output status bits
        addOutputDataChecked(18, msg.getBusyBit(), TagCategory.CAT_BOOLEAN_OUT, false);
        addOutputDataChecked(19, msg.getCompleteBit(), TagCategory.CAT_BOOLEAN_OUT, false);
        addOutputDataChecked(20, msg.getSuccessBit(), TagCategory.CAT_BOOLEAN_OUT, false);
        addOutputDataChecked(21, msg.getErrorBit(), TagCategory.CAT_BOOLEAN_OUT, false);
        addOutputDataChecked(22, msg.getTimeoutBit(), TagCategory.CAT_BOOLEAN_OUT, false);
        addOutputDataChecked(23, msg.getErrorString(), TagCategory.CAT_STRING_OUT, false);

        // Attribute enable table - only for attribute # being used
        if (useAttrId && msg.getUseAttrEnableTag()) {
            // The attribute enable table is packed and required only when an attribute id is in
            // use and the table option is set; otherwise the marker value is packed.
            addInputDataChecked(24, msg.getAttributeEnableTag(), TagCategory.CAT_BOOLEAN_IN,
                    true);
        }
        else {
            addIntValue(24, 0xF0000000);        // no table
        }

        // General Status
        addOutputDataChecked(25, msg.getGeneralStatus(), TagCategory.CAT_NUMBER_OUT, false);
        // Ext Status
        addOutputDataChecked(26, msg.getExtendedStatus(), TagCategory.CAT_NUMBER_1D, false);
        // Status Text
        addOutputDataChecked(27, msg.getStatusDescription(), TagCategory.CAT_STRING_OUT, false);
    }

    /**
     * Returns the operand's constant value only when its data type code is 9, and null for a null
     * operand or any other type.
     */
    private Integer getConstantInteger(AdcDataOperand operand ) {
        Integer retVal = null;
        if ((operand != null) && (operand.getDataType() == 9)) {
            retVal = operand.getConstantData();
        }
        return retVal;
    }
}
