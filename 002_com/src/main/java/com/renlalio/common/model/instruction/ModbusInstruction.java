/*
 * Describes a Modbus communication instruction as a set of port, slave-node, status-bit, polling
 * and skip-execution settings. Implementations hold the storage. The default methods read and
 * write only through those getters and setters: they turn option codes into display text, pick
 * serial or Ethernet values by the port option, gather status operands, copy settings onto another
 * instruction and build the label/value listing. Nothing here keeps state of its own, so each
 * result follows what the implementation returns at the moment of the call.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.Copyable2;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public interface ModbusInstruction extends Copyable2
{
    AdcDataOperand getStructureName();

    boolean getEnable();

    int getPortOpt();

    /**
     * Only option 1 reads as serial; 0 and any other value read as Ethernet.
     */
    default String getPortOptText()
    {
        return getPortOpt() == 1 ? "Serial Port" : "Ethernet Port";
    }

    int getSequentialOpt();

    /**
     * Code 0 means array mapping and 2 means a string. Every other value, 1 included, means
     * non-array, so 5 also yields "Non-Array".
     */
    default String getSequentialOptText()
    {
        int sequentialOpt = getSequentialOpt();
        return sequentialOpt == 0 ? "Array" : sequentialOpt == 2 ? "String" : "Non-Array";
    }

    default String getPortName()
    {
        // Uses the same test as getPortOptText, so the returned name always matches the displayed
        // port type.
        return getPortOpt() == 1 ? getSerialPortName() : getEthernetPortName();
    }

    String getSerialPortName();

    String getEthernetPortName();

    String getSlaveIpAddress();

    boolean getSlaveNodeOption();

    int getSlaveEthernetNodeNum();

    int getSlaveSerialNodeNum();

    default int getSlaveNodeNum()
    {
        // This tests for 0, where getPortName tests for 1. Option 0 gives the Ethernet node number
        // and every other value, including 1, gives the serial one.
        return getPortOpt() == 0 ? getSlaveEthernetNodeNum() : getSlaveSerialNodeNum();
    }

    int getModbusTcpPort();

    AdcDataOperand getTimeoutBit();

    AdcDataOperand getBusyBit();

    AdcDataOperand getCompleteBit();

    AdcDataOperand getSuccessBit();

    AdcDataOperand getErrorBit();

    AdcDataOperand getErrorString();

    boolean getSkipExecution();

    default String getSkipExecutionText()
    {
        // The text follows isSkipExecutionUseValid, not the raw flag. With the flag on but a
        // serial port name that PlcSessionManager does not recognise, it still says "Don't Skip
        // Execution".
        return isSkipExecutionUseValid() ? "Skip Execution if buffer is greater than"
                : "Don't Skip Execution";
    }

    default boolean isComPortQueuable()
    {
        // Any option other than 1 counts as queuable. Option 1 does only when PlcSessionManager
        // recognises the serial port name.
        return getPortOpt() != 1 || PlcSessionManager.isSerialPortName(getSerialPortName());
    }

    default boolean isSkipExecutionUseValid()
    {
        // Skipping takes effect only when the flag is set and the port can queue.
        return getSkipExecution() && isComPortQueuable();
    }

    boolean getInstPermissive();

    /**
     * Shown as "Skip Execution Percentage" by getLabeledAttributes, and only while the raw skip
     * flag is set.
     */
    int getQueueFullPercent();

    boolean getSequentialMapping();

    int getStringLength();

    boolean getAutoPolling();

    default String getAutoPollingText()
    {
        return getAutoPolling() ? "Automatic Polling" : "No Automatic Polling";
    }

    int getPollingOpt();

    int getPollingRate();

    int getPollingOffset();

    Vector<Vector<?>> getInputTable();

    /**
     * NetworkModbusInstruction.getStatusOperands calls this with this project's start tag in array
     * mode and with its string tag in string mode.
     */
    AdcDataOperand[] getArrayStatusOperands(AdcDataOperand thisStartAddress);

    void setInputTable(Vector<Vector<?>> inputTable);

    void setEnable(boolean enable);

    void setPortName(String portName);

    void setPortOpt(int portOpt);

    void setSequentialOpt(int opt);

    void setSerialPortName(String portName);

    void setEthernetPortName(String portName);

    void setSlaveIpAddress(String ip);

    void setSlaveEthernetNodeNum(int id);

    void setSlaveSerialNodeNum(int id);

    void setSlaveNodeOption(boolean typeHex);

    /**
     * The port option picks the target, as in getSlaveNodeNum: option 0 writes the Ethernet node
     * number, any other value the serial one.
     */
    default void setSlaveNodeNum(int slaveId)
    {
        (getPortOpt() == 0 ? (Runnable) () -> setSlaveEthernetNodeNum(slaveId):
                (Runnable) () -> setSlaveSerialNodeNum(slaveId)).run();
    }

    void setModbusTcpPort(int port);

    void setTimeoutBit(AdcDataOperand timeoutTag);

    void setBusyBit(AdcDataOperand busyBit);

    void setCompleteBit(AdcDataOperand completeBit);

    void setSuccessBit(AdcDataOperand successBit);

    void setErrorBit(AdcDataOperand errorBit);

    void setErrorString(AdcDataOperand errorText);

    void setInstPermissive(boolean b);

    void setQueueFullPercent(int percentage);

    void setSequentialMapping(boolean setting);

    void setStringLength(int length);

    void setSkipExecution(boolean setting);

    void setAutoPolling(boolean setting);

    void setPollingOpt(int pollingOpt);

    void setPollingRate(int pollingRate);

    void setPollingOffset(int pollingOffset);

    /**
     * NetworkModbusInstruction passes four values here: this project's start tag, its status
     * operands, the remote start tag and its status operands.
     */
    void setArrayStatusOperands(Object... arrayOperands);

    String getInstructionName();

    String generateCode();

    default List<AdcDataOperand> getDataOperands()
    {
        // Returns a new list on each call, in a fixed order, with null operands kept.
        // NetworkModbusInstruction appends to this list, so it must stay mutable.
        List<AdcDataOperand> dataOperands = new ArrayList<>();
        dataOperands.add(getStructureName());
        dataOperands.add(getBusyBit());
        dataOperands.add(getCompleteBit());
        dataOperands.add(getSuccessBit());
        dataOperands.add(getErrorBit());
        dataOperands.add(getTimeoutBit());
        dataOperands.add(getErrorString());
        return dataOperands;
    }

    /**
     * Copies settings onto dolly and returns it; a dolly that is not a ModbusInstruction comes
     * back untouched. Each non-null operand is replaced by its clone() and null stays null, while
     * strings, numbers and flags are set directly. The structure name and the input table are not
     * copied here.
     */
    default Object copy(Object dolly)
    {
        if (dolly instanceof ModbusInstruction)
        {
            ModbusInstruction inst = (ModbusInstruction) dolly;
            inst.setEnable(getEnable());
            inst.setBusyBit(getBusyBit() != null ? (AdcDataOperand) getBusyBit().clone() : null);
            inst.setCompleteBit(
                    getCompleteBit() != null ? (AdcDataOperand) getCompleteBit().clone() : null);
            inst.setSuccessBit(
                    getSuccessBit() != null ? (AdcDataOperand) getSuccessBit().clone() : null);
            inst.setErrorBit(getErrorBit() != null ? (AdcDataOperand) getErrorBit().clone() : null);
            inst.setErrorString(
                    getErrorString() != null ? (AdcDataOperand) getErrorString().clone() : null);
            inst.setInstPermissive(getInstPermissive());
            inst.setModbusTcpPort(getModbusTcpPort());
            inst.setQueueFullPercent(getQueueFullPercent());
            inst.setSequentialMapping(getSequentialMapping());
            inst.setStringLength(getStringLength());
            inst.setSlaveIpAddress(getSlaveIpAddress());
            inst.setSlaveEthernetNodeNum(getSlaveEthernetNodeNum());
            inst.setSlaveSerialNodeNum(getSlaveSerialNodeNum());
            inst.setSlaveNodeOption(getSlaveNodeOption());
            inst.setTimeoutBit(
                    getTimeoutBit() != null ? (AdcDataOperand) getTimeoutBit().clone() : null);
            inst.setSerialPortName(getSerialPortName());
            inst.setEthernetPortName(getEthernetPortName());
            inst.setPortOpt(getPortOpt());
            inst.setSequentialOpt(getSequentialOpt());
            inst.setAutoPolling(getAutoPolling());
            inst.setSkipExecution(getSkipExecution());
            inst.setPollingOpt(getPollingOpt());
            inst.setPollingRate(getPollingRate());
            inst.setPollingOffset(getPollingOffset());
        }

        return dolly;
    }

    default AdcDataOperand[] getStatusOperands()
    {
        // Uses the order of getDataOperands without the structure name: always six entries, nulls
        // included. NetworkModbusInstruction puts these first in its longer array.
        return new AdcDataOperand[]{getBusyBit(), getCompleteBit(), getSuccessBit(), getErrorBit(),
                getTimeoutBit(), getErrorString()};
    }

    default LabeledAttributes getLabeledAttributes(AdcInstruction instruction, AnalogyOptions options)
    {
        LabeledAttributes attributes = new LabeledAttributes(instruction, options);
        attributes.add("Selected Port", getPortOptText());
        // Option 0 lists the Ethernet port name, IP address, TCP port and node number. Any other
        // value lists only the serial port name and node number.
        if (getPortOpt() == 0)
        {
            attributes.add("Port Name", getEthernetPortName());
            attributes.add("IP Address", getSlaveIpAddress());
            attributes.add("TCP Port Number", getModbusTcpPort());
            attributes.add("Slave Node Number", getSlaveEthernetNodeNum());
        }
        else
        {
            attributes.add("Port Name", getSerialPortName());
            attributes.add("Slave Node Number", getSlaveSerialNodeNum());
        }
        attributes.add("In Progress", getBusyBit());
        attributes.add("Complete", getCompleteBit());
        attributes.add("Success", getSuccessBit());
        attributes.add("Error", getErrorBit());
        attributes.add("Timeout", getTimeoutBit());
        attributes.add("Exception Response String", getErrorString());
        attributes.add("Automatic Polling", getAutoPolling());
        // Polling time and offset are listed only when automatic polling is on.
        if (getAutoPolling())
        {
            attributes.add("Polling Time", getPollingRate());
            attributes.add("Polling Offset", getPollingOffset());
        }
        attributes.add("Skip Execution Option", getSkipExecution());
        // This tests the raw skip flag, not isSkipExecutionUseValid, so the percentage is listed
        // even when the port cannot queue.
        if (getSkipExecution())
        {
            attributes.add("Skip Execution Percentage", getQueueFullPercent());
        }
        return attributes;
    }
}
