/*
 * Describes a CPU module model built directly on AdcCpuModule that has two serial ports and no
 * Ethernet port and answers capacity and layout queries with fixed numbers. init configures the
 * rs232 and rs485 ports through their setters before calling super.init(). The Ethernet members
 * are stubs: the getter returns null, the setter ignores its argument and getEthernetPorts returns
 * an empty array. Unlike AdcModule_P1_412, allowsModuleType accepts every P1 model definition.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcEthernetPort;
import com.renlalio.common.model.plc.AdcIoStatusItem;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcP1Module;
import com.renlalio.common.model.plc.AdcSerialPort;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

public class AdcModule_P1_520 extends AdcCpuModule implements AdcP1Module
{
    // no enet
    private AdcSerialPort   rs232Port = null;
    private AdcSerialPort   rs485Port = null;
    /**
     * Stays null until setStatusItems is called, so getStatusItems can return null.
     */
    private Vector<AdcIoStatusItem> statusItems;

    public void init()
    {
        // Same serial constructor arguments as AdcModule_P1_412, but the setters below apply RS232
        // and RS485 forms instead of RJ12 and TBLOCK.
        setRs232Port(new AdcSerialPort(0, 1));
        setRs485Port(new AdcSerialPort(1, 0));
        super.init();
    }

    /**
     * Always returns null, because this model has no Ethernet port.
     */
    @XmlElement
    public AdcEthernetPort getEnetPort() { return null; } // no ethernet port

    @XmlElement
    public AdcSerialPort getRs232Port() { return rs232Port; }

    @XmlElement
    public AdcSerialPort getRs485Port() { return rs485Port; }

    @XmlElement
    public Vector<AdcIoStatusItem> getStatusItems() { return statusItems; }

    /**
     * Ignores its argument, so even a null port is accepted without error, unlike
     * AdcModule_P1_412, whose setter dereferences it.
     */
    public void setEnetPort(AdcEthernetPort port)
    {
        // not needed
    }

    public void setRs232Port(AdcSerialPort port)
    {
        // The trailing flags false, false, true and the value 1 match the rs232 port of
        // AdcModule_P1_412; only the form differs.
        port.init(AdcSerialPort.SerialForm.RS232, 1, timeoutRange, port.new CpuCommData(), port.new PortConfigData(), false, false, true);
        rs232Port = port;
    }

    public void setRs485Port(AdcSerialPort port)
    {
        // Mirrors the rs232 setup with RS485 form, the value 2 and a final flag of false.
        port.init(AdcSerialPort.SerialForm.RS485, 2, timeoutRange, port.new CpuCommData(), port.new PortConfigData(), false, false, false);
        rs485Port = port;
    }

    public void setStatusItems(Vector<AdcIoStatusItem> items) { statusItems = items; }

    // module capacity
    public int getModuleBlockCapacity() { return 8; }

    // serial ports
    public AdcSerialPort[] getSerialPorts()
    {
        // Builds a new array on each call, rs232 first then rs485; both entries are null until
        // init has run.
        return new AdcSerialPort[] {
            rs232Port,
            rs485Port
        };
    }

    // ethernet ports
    public AdcEthernetPort[] getEthernetPorts()
    {
        // Returns an empty array, never null, so a loop over the Ethernet ports simply does
        // nothing.
        AdcEthernetPort[] ports = {};

        return ports;
    }

    // max bases that can be connected
    public int getMaxNumBases() { return 1; }

    // arrays of port bounds
    public Rectangle[][] getPortBounds()
    {
        // Two groups with the same shape as getPortColors: group 0 is empty and group 1 holds the
        // rs232 then rs485 rectangles.
        return new Rectangle[][] {
            {
            },
            {
                // rs232
                new Rectangle(27, 86, 30, 33),

                // rs485
                new Rectangle(27, 46, 20, 39)
            }
        };
    }

    // arrays of port colors
    public Color[][] getPortColors()
    {
        // Magenta for rs232 and green for rs485, the same colors AdcModule_P1_412 uses for its
        // serial ports.
        return new Color[][] {
            {
            },
            {
                Color.magenta,
                Color.green
            }
        };
    }

    // image ID
    public int getImageId() { return 50855936; }

    /**
     * Both limits ignore the class argument and always return 0.
     */
    public int getMaxNumGroupModules(Class<?> c) { return 0; }
    public int getMaxNumSystemModules(Class<?> c) { return 0; }

    // unknown status bit arrays
    public int[] getUnknownStatusBits(AdcVersionId versionId)
    {
        // Returns null rather than an empty array for every version.
        return null;
    }

    public int getMaxNumPeerSyncDevices()
    {
        // Reports a limit of zero peer sync devices.
        return 0;
    }

    // modules
    public boolean allowsModuleType(AdcModuleDefine.ModelDef model)
    {
        // Accepts any P1ModelDef, including one whose model class is a RemotePlcComponent, which
        // AdcModule_P1_412 rejects.
        return (model instanceof AdcModuleDefine.P1ModelDef);
    }
}
