/*
 * Lets an instruction name either a serial or an Ethernet port, identified through AdcCommPort.
 * The custom name follows the runtime type of the part: a serial port maps to the serial port name
 * and an Ethernet port to the Ethernet port name. Any other part reads as null, and setting a name
 * on it does nothing.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.Copyable.IdentifiablePart;
import com.renlalio.common.model.plc.AdcCommPort;
import com.renlalio.common.model.plc.AdcEthernetPort;
import com.renlalio.common.model.plc.AdcSerialPort;

public interface SerialEnetCommInstruction extends EthernetCommInstruction,
        SerialCommInstruction
{
    @Override
    default Class<? extends IdentifiablePart> getIdentifiableClass()
    {
        return AdcCommPort.class;
    }

    @Override
    default String getCustomName(IdentifiablePart part)
    {
        return part instanceof AdcSerialPort ?
                getSerialPortName() :
                (part instanceof AdcEthernetPort ? getEthernetPortName() : null);
    }

    @Override
    default void setCustomName(IdentifiablePart part, String value)
    {
        if (part instanceof AdcSerialPort)
        {
            setSerialPortName(value);
        }
        // These are two separate checks rather than else-if, so a part matching both types would
        // update both names.
        if (part instanceof AdcEthernetPort)
        {
            setEthernetPortName(value);
        }
    }

}
