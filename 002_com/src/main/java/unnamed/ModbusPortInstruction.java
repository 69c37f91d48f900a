/*
 * Base for Modbus command blocks. The constructor fills the fixed slots (command id, slave node,
 * queue-full percent, status bits 11 to 15, error string and its element size) and keeps the port
 * name. Subclasses then pick a transport with setSerialMode or setTcpMode, set slot 3, and must
 * call setSequentialOption before isSequentialNone, isArray or isString, which read the mode it
 * sets.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcTag;

import java.net.InetAddress;

public abstract class ModbusPortInstruction extends CommandBlock {

    public ModbusPortInstruction(ProjectValidator pv, String name, AdcInstruction i) {
        super(pv, name, i);
        setEnabled(false);
        addIntValue(2, getCmdId());
        portName = (String) resolveOperand("getPortName", new String());
        Integer slave = (Integer) resolveOperand("getSlaveNodeNum", new Integer(1));
        addIntValue(9, slave);
        Boolean bb = (Boolean) resolveOperand("getSkipExecution", new Boolean(false));
        Integer qft = new Integer(100);
        // Slot 10 takes the configured queue-full percent only when skip execution is on;
        // otherwise it is 100.
        addIntValue(10,
                (bb.booleanValue())
                ? ((Integer) resolveOperand("getQueueFullPercent", qft)).intValue()
                : 100);
        bindNamedOperands(new String[]{"getCompleteBit", "getSuccessBit", "getBusyBit", "getErrorBit", "getTimeoutBit"},
                new int[]{11, 12, 13, 14, 15});
        AdcDataOperand exData = (AdcDataOperand) resolveOperand("getErrorString", null);
        Operand2 errorOperand = (exData == null) ? null : bindOperandStrict(exData, 1);
        addOutputOperand(16, errorOperand, TagCategory.CAT_STRING_OUT);
        AdcAbstractTag adctag = (exData == null) ? null : exData.getData();
        // Element size comes from the tag itself, or for an array tag from the tag it refers to;
        // it stays 0 with no error string.
        int elemSize = 0;
        if ((adctag != null) && (adctag instanceof AdcTag)) {
            elemSize = ((AdcTag) adctag).getElementSize();
        } else if ((adctag != null) && (adctag instanceof AdcArrayTag)) {
            elemSize = ((AdcTag) ((AdcArrayTag) adctag).getArrayTagRef().getData()).getElementSize();
        }
        addIntValue(17, elemSize);
    }

    protected void setIdle() {
        addIntValue(3, 0);
    }

    protected void setActive() {
        addIntValue(3, 1);
    }

    protected void setFlag(int n) {
        // The low half holds 1 and n goes in the high half: n = 3 gives 0x30001.
        addIntValue(3, 1 | (n << 16));
    }

    protected void setSerialMode() {
        // Serial mode writes 0 in slot 4, binds the port name to slots 5 and 6, and zeroes slots 7
        // and 8.
        addIntValue(4, 0);
        bindPort(5, 6, portName, 2);
        addIntValue(7, 0);
        addIntValue(8, 0);
    }

    protected void setTcpMode() {
        addIntValue(4, 1);
        bindPortLocation(5, 6, portName);
        AdcInstruction ai = getInstruction();
        try {
            String str = (String) invokeByName(getContext(), "getSlaveIpAddress", ai, null);
            // An empty address is reported and slot 7 left unwritten. A lookup failure writes 0
            // and is reported.
            if ((str == null) || (str.length() == 0)) {
                getContext().reportError(CompileError.ErrorCode.NULL_STR);
            } else {
                InetAddress ia = InetAddress.getByName(str);
                byte[] bytes = ia.getAddress();
                // Packs the first four address bytes big-endian, so the first byte lands in bits
                // 31 to 24; masking with 0xFF stops negative bytes from sign-extending over the
                // upper bits.
                int value =
                        (((int) bytes[0] & 0x000000FF) << 24)
                        | (((int) bytes[1] & 0x000000FF) << 16)
                        | (((int) bytes[2] & 0x000000FF) << 8)
                        | ((int) bytes[3] & 0x000000FF);
                addIntValue(7, value);
            }
        } catch (CompileError ce) {
            addIntValue(7, 0);
            getContext().addError(ce);
        } catch (Exception ex) {
            addIntValue(7, 0);
            getContext().reportError(CompileError.ErrorCode.NULL_STR);
        }
        // The TCP port goes to slot 8 whatever the address lookup did.
        try {
            Integer port = (Integer) invokeByName(getContext(), "getModbusTcpPort", ai, null);
            addIntValue(8, port);
        } catch (CompileError ce) {
            getContext().addError(ce);
        }
    }

    protected void setSequentialOption(int firstDword) {
        Integer seqo = (Integer) resolveOperand("getSequentialOpt", Integer.valueOf(0));
        // Option 0 maps to mode 1, option 1 to mode 0 and option 2 to mode 2; any other value
        // keeps the current mode, which starts at 0.
        switch (seqo) {
            case 0: {
                sequentialMode = 1;
                break;
            }
            case 1: {
                sequentialMode = 0;
                break;
            }
            case 2: {
                sequentialMode = 2;
                break;
            }
        }
        // Only mode 0 writes 0; modes 1 and 2 both write 1.
        addIntValue(firstDword, sequentialMode == 0 ? 0 : 1);
    }

    protected boolean isSequentialNone() {
        return (sequentialMode == 0) ? true : false;
    }

    protected boolean isArray() {
        return (sequentialMode == 1) ? true : false;
    }

    protected boolean isString() {
        return (sequentialMode == 2) ? true : false;
    }

    private int sequentialMode;
    private String portName;
}
