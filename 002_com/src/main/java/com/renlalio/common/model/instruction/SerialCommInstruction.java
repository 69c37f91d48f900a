/*
 * Binds a serial communication instruction to a serial port by name. The serial-port accessors
 * forward to getPortName and setPortName. The custom-name hooks, keyed to AdcSerialPort, read and
 * write that same name whatever part is passed.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.Copyable.IdentifiablePart;
import com.renlalio.common.model.plc.AdcSerialPort;

public interface SerialCommInstruction extends CustomNameInstruction
{
    /**
     * Parallel arrays: the code at each index pairs with the name at the same index, so the two
     * must be kept in step.
     */
    Integer[] checksumTypeCodes = {0, 1, 2, 3, 4, 5};
    String[] checksumTypeNames = {"CRC-8", "CRC-16", "CRC-32", "XOR-8", "XOR-16", "XOR-32"};

    default String getSerialPortName()
    {
        return getPortName();
    }

    String getPortName();

    default void setSerialPortName(String name)
    {
        setPortName(name);
    }

    void setPortName(String name);

    @Override
    default Class<? extends IdentifiablePart> getIdentifiableClass()
    {
        return AdcSerialPort.class;
    }

    @Override
    default String getCustomName(IdentifiablePart part)
    {
        return getSerialPortName();
    }

    @Override
    default void setCustomName(IdentifiablePart part, String value)
    {
        setPortName(value);
    }
}
