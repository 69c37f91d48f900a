/*
 * Describes a CPU module model built on Arm2CpuModule that owns one Ethernet port and two serial
 * ports and answers capacity and layout queries with fixed numbers. init creates the three ports
 * and passes each through its setter, which configures the port before storing it, and only then
 * calls super.init(). The port getters are marked as XML elements, so the configured ports and
 * status items are part of the bound model. The CPE, EIP and IntSvc limits rise when
 * AdcSystem.isIntestItemsVisible() returns true. allowsModuleType accepts P1 model definitions
 * except those whose class is a RemotePlcComponent.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcEthernetPort;
import com.renlalio.common.model.plc.AdcIoStatusItem;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcP1Module;
import com.renlalio.common.model.plc.AdcSerialPort;
import com.renlalio.common.model.plc.Arm2CpuModule;
import com.renlalio.common.model.plc.RemotePlcComponent;
import com.renlalio.common.model.system.AdcSystem;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.Arrays;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

public class AdcModule_P1_412 extends Arm2CpuModule
    implements AdcCpuModule.CpeInterface, AdcCpuModule.EipInterface, AdcCpuModule.IntSvcInterface, AdcP1Module
{
    private AdcEthernetPort enetPort = null;
    private AdcSerialPort   rs232Port = null;
    private AdcSerialPort   rs485Port = null;
    /**
     * Never created in this class; it stays null until setStatusItems is called, so getStatusItems
     * can return null.
     */
    private Vector<AdcIoStatusItem> statusItems;

    public void init()
    {
        // Ports go through the setters rather than straight into the fields, so each is configured
        // before it is stored, and all three are in place before super.init() runs.
        setEnetPort(new AdcEthernetPort(true));
        setRs232Port(new AdcSerialPort(0, 1));
        setRs485Port(new AdcSerialPort(1, 0));
        super.init();
    }

    @XmlElement
    public AdcEthernetPort getEnetPort() { return enetPort; }

    @XmlElement
    public AdcSerialPort getRs232Port() { return rs232Port; }

    @XmlElement
    public AdcSerialPort getRs485Port() { return rs485Port; }

    @XmlElement
    public Vector<AdcIoStatusItem> getStatusItems() { return statusItems; }

    public void setEnetPort(AdcEthernetPort port)
    {
        // Configures the port through the inherited initEnetPort with 3 and fresh CpuCommData and
        // PortConfigData inner instances tied to this port, then stores it; a null port throws
        // NullPointerException at port.new.
        initEnetPort(port, 3, port.new CpuCommData(), port.new PortConfigData());
        enetPort = port;
    }

    public void setRs232Port(AdcSerialPort port)
    {
        // RJ12 form with 1 and the inherited timeoutRange; the three trailing flags are false,
        // false, true, whereas rs485Port passes false for all three.
        port.init(AdcSerialPort.SerialForm.RJ12, 1, timeoutRange, port.new CpuCommData(), port.new PortConfigData(), false, false, true);
        rs232Port = port;
    }

    public void setRs485Port(AdcSerialPort port)
    {
        // Same setup as the rs232 port except for the TBLOCK form, the value 2 and a final flag of
        // false.
        port.init(AdcSerialPort.SerialForm.TBLOCK, 2, timeoutRange, port.new CpuCommData(), port.new PortConfigData(), false, false, false);
        rs485Port = port;
    }

    public void setStatusItems(Vector<AdcIoStatusItem> items) { statusItems = items; }

    // module capacity
    public int getModuleBlockCapacity() { return 15; }

    // cyclic watchdog properties
    public int[] getScanWatchdogRange() { return new int[] {5, 1000, 500}; }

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
        AdcEthernetPort[] ports = {
            enetPort
        };

        // Round-trips the one-element array through a List, so each call returns a new array
        // holding the single Ethernet port.
        return Arrays.asList(ports).toArray(new AdcEthernetPort[0]);
    }

    // max bases that can be connected
    public int getMaxNumBases() { return 1; }

    // arrays of port bounds
    public Rectangle[][] getPortBounds()
    {
        // Four groups with the same shape as getPortColors: groups 0 and 2 are empty, group 1
        // holds the Ethernet rectangle and group 3 the rs232 then rs485 rectangles.
        return new Rectangle[][] {
            {
            },
            {
                // e-net
                new Rectangle(38, 145, 40, 47)
            },
            {
            },
            {
                // rs232
                new Rectangle(32, 104, 37, 39),

                // rs485
                new Rectangle(33, 56, 22, 44)
            }
        };
    }

    // arrays of port colors
    public Color[][] getPortColors()
    {
        // Matches getPortBounds entry for entry: magenta for the Ethernet port, then magenta for
        // rs232 and green for rs485.
        return new Color[][] {
            {
            },
            {
                Color.magenta
            },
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

    // cpe properties
    public int getMaxNumCpeDevices()
    {
        // With intest items visible the limit is 99 devices, otherwise 32; the EIP and IntSvc
        // limits below use the same switch with their own pairs of numbers.
        return AdcSystem.isIntestItemsVisible() ? 99 : 32;
    }

    // EIP properties
    public int getMaxNumEipDevices()
    {
        return AdcSystem.isIntestItemsVisible() ? 99 : 32;
    }
    public int getMaxNumEipMulticastConnections()
    {
        // Multicast connections go from 32 to 128 when intest items are visible.
        return AdcSystem.isIntestItemsVisible() ? 128 : 32;
    }
    public int getMaxNumEipIOMessages()
    {
        return AdcSystem.isIntestItemsVisible() ? 256 : 128;
    }
    public int getMaxNumEipExpMessages()
    {
        return AdcSystem.isIntestItemsVisible() ? 256 : 128;
    }
    public int getMaxNumEipMessages()
    {
        return AdcSystem.isIntestItemsVisible() ? 256 : 128;
    }

    // IntSvc properties
    public int getMaxNumIntSvcDevices()
    {
        // Hidden intest items cut IntSvc devices to 4, the smallest of these limits.
        return AdcSystem.isIntestItemsVisible() ? 99 : 4;
    }

    // HMI properties
    public int getMaxNumHmiModules() { return 4; }

    // unknown status bit arrays
    public int[] getUnknownStatusBits(AdcVersionId versionId)
    {
        // Returns null rather than an empty array for every version.
        return null;
    }

    // modules
    public boolean allowsModuleType(AdcModuleDefine.ModelDef model)
    {
        // Needs both checks: a P1ModelDef whose model class implements RemotePlcComponent is
        // rejected here, though AdcModule_P1_520 accepts it.
        return (model instanceof AdcModuleDefine.P1ModelDef) && !(RemotePlcComponent.class.isAssignableFrom(model.getModelClass()));
    }
}
