/*
 * Models a P1 CPU with one Ethernet port and two serial ports, and reports fixed capacities,
 * memory sizes and port drawing data to the rest of the model. init() builds and configures each
 * port through its setter before the parent init runs. update() secures the web ports after the
 * parent update. Several device and message limits rise when AdcSystem reports extended capacity.
 * allowsModuleType() admits only P1 model definitions whose class is not a RemotePlcComponent.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcEthernetPort;
import com.renlalio.common.model.plc.AdcIoStatusItem;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcSerialPort;
import com.renlalio.common.model.plc.Arm2CpuModule;
import com.renlalio.common.model.plc.RemotePlcComponent;
import com.renlalio.common.model.system.AdcSystem;

import jakarta.xml.bind.annotation.XmlElement;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.Arrays;
import java.util.Vector;

import unnamed.UpdateException;

public class AdcModule_P1_412 extends Arm2CpuModule implements AdcCpuModule.CpeInterface, AdcCpuModule.EipInterface, AdcCpuModule.IntSvcInterface, AdcCpuModule.MBusInterface, P1CpuModule
{
	private AdcEthernetPort enetPort = null;
	private AdcSerialPort rs232Port = null;
	private AdcSerialPort rs485Port = null;
	private Vector<AdcIoStatusItem> statusItems = null;
	
	@Override
	public void init()
	{
		// Ports are created and configured here, before super.init(), so the parent init runs with
		// all three ports already set.
		setEnetPort(new AdcEthernetPort(true));
		setRs232Port(new AdcSerialPort(0, 1));
		setRs485Port(new AdcSerialPort(1, 0));
		setBatteryAlarmOption(1);
		
		super.init();
	}
	
	@Override
	public boolean isBatteryAvailable()
	{
		return false;
	}

	@Override
	public void update(AdcVersionId rev) throws UpdateException
	{
		super.update(rev);
		
		// This is applied to the Ethernet port once the parent update has finished; the second
		// argument is null.
		secureWebPorts(enetPort, null);
	}

	@Override
	public int getModuleBlockCapacity()
	{
		return 8;
	}

	@Override
	public int[] getScanWatchdogRange()
	{
		int[] range = {5,1000,500};
		return range;
	}

	public int getSramSize(int partition)
	{
		// The partition argument is ignored; every partition reports 32 * 1024 = 32768, the same
		// value as the maximum.
		return 32*1024;
	}

	public int getMaxSramSize(int partition)
	{
		return 32*1024;
	}

	@Override
	public int getRetentiveBackupMethod()
	{
		return 1;
	}

	@Override
	public AdcSerialPort[] getSerialPorts()
	{
		// RS-232 comes first, then RS-485; entries may be null before init() or the setters run.
		return new AdcSerialPort[]{rs232Port, rs485Port};
	}

	@Override
	public AdcEthernetPort[] getEthernetPorts()
	{
		// This always returns a one-element array, which holds null if no Ethernet port is set
		// yet.
		return Arrays.asList(enetPort).toArray(new AdcEthernetPort[0]);
	}

	@Override
	public int getMaxNumBases()
	{
		return 1;
	}

	@Override
	public Rectangle[][] getPortBounds()
	{
		// There are three port groups, and only the third has bounds, two rectangles;
		// getPortColors gives the second group one color and the third group two.
		return new Rectangle[][]{new Rectangle[0], new Rectangle[0], new Rectangle[]{new Rectangle(16, 200, 37, 42), new Rectangle(29, 153, 23, 46)}};
	}

	@Override
	public Color[][] getPortColors()
	{
		return new Color[][] {new Color[0], new Color[] {Color.magenta}, new Color[] {Color.magenta,Color.green}};
	}

	@Override
	public int getImageId()
	{
		return 50855936;
	}

	@Override
	public int getMaxNumGroupModules(Class<?> moduleClass)
	{
		return 0;
	}

	@Override
	public int getMaxNumSystemModules(Class<?> moduleClass)
	{
		return 0;
	}

	@Override
	public int getMaxNumCpeDevices()
	{
		// Extended capacity raises this limit from 32 to 99.
		return AdcSystem.isExtendedCapacity() ? 99 : 32;
	}

	@Override
	public int getMaxNumEipDevices()
	{
		return AdcSystem.isExtendedCapacity() ? 99 : 4;
	}

	@Override
	public int getMaxNumEipMulticastConnections()
	{
		return AdcSystem.isExtendedCapacity() ? 128 : 32;
	}

	@Override
	public int getMaxNumEipIOMessages()
	{
		return AdcSystem.isExtendedCapacity() ? 256 : 128;
	}

	@Override
	public int getMaxNumEipExpMessages()
	{
		return AdcSystem.isExtendedCapacity() ? 256 : 128;
	}

	@Override
	public int getMaxNumEipMessages()
	{
		return AdcSystem.isExtendedCapacity() ? 256 : 128;
	}

	@Override
	public int getMaxNumIntSvcDevices()
	{
		return AdcSystem.isExtendedCapacity() ? 99 : 4;
	}

	@Override
	public int getMaxNumMBusDevices()
	{
		return AdcSystem.isExtendedCapacity() ? 99 : 32;
	}

	@Override
	public int getMaxNumHmiModules()
	{
		return 4;
	}

	@Override
	@XmlElement
	public AdcEthernetPort getEnetPort()
	{
		return enetPort;
	}
	
	@Override
	@XmlElement
	public AdcSerialPort getRs232Port()
	{
		return rs232Port;
	}
	
	@Override
	@XmlElement
	public AdcSerialPort getRs485Port()
	{
		return rs485Port;
	}
	
	@Override
	@XmlElement
	public Vector<AdcIoStatusItem> getStatusItems()
	{
		return statusItems;
	}

	@Override
	public void setEnetPort(AdcEthernetPort port)
	{
		// port.new needs a non-null port, so passing null throws before enetPort is assigned.
		initEnetPort(port, 3, port.new CpuCommData(), port.new PortConfigData(), false, true);
		
		enetPort = port;
	}
	
	@Override
	public void setRs232Port(AdcSerialPort port)
	{
		// The RS-232 and RS-485 setups differ in serial form, in the number 1 or 2, and in the
		// final flag.
		port.init(AdcSerialPort.SerialForm.RS232, 1, serialPortConfig, port.new CpuCommData(), port.new PortConfigData(), false, false, true);

		rs232Port = port;
	}

	@Override
	public void setRs485Port(AdcSerialPort port)
	{
		port.init(AdcSerialPort.SerialForm.RS485, 2, serialPortConfig, port.new CpuCommData(), port.new PortConfigData(), false, false, false);
		
		rs485Port = port;
	}
	
	@Override
	public void setStatusItems(Vector<AdcIoStatusItem> items)
	{
		statusItems = items;
	}

	@Override
	public int[] getUnknownStatusBits(AdcVersionId firmwareRev)
	{
		// No firmware revision has unknown status bits here; callers receive null, not an empty
		// array.
		return null;
	}

	@Override
	public boolean allowsModuleType(AdcModuleDefine.ModelDef modelDef)
	{
		return (modelDef instanceof AdcModuleDefine.P1ModelDef) && !RemotePlcComponent.class.isAssignableFrom(modelDef.getModelClass());
	}
}
