/*
 * Describes a CPU module with one Ethernet port and two serial ports, plus the fixed capacities,
 * layout data and device limits the rest of the program reads from it. init creates the three
 * ports and passes each to its setter, which configures the port against this CPU before storing
 * it. Only after that does init call super.init. Every device and message limit at least doubles
 * when AdcSystem.isIntestItemsVisible() returns true. getPortBounds and getPortColors return
 * arrays of matching shape.
 */
package com.renlalio.common.model.plc.p2;

import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcEthernetPort;
import com.renlalio.common.model.plc.AdcIoStatusItem;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcP2Module;
import com.renlalio.common.model.plc.AdcSerialPort;
import com.renlalio.common.model.plc.ArmCpuModule;
import com.renlalio.common.model.plc.RemotePlcComponent;
import com.renlalio.common.model.system.AdcSystem;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

/**
 * P2-412 CPU module of the ARM CPU type.
 */
public class AdcModule_P2_412 extends ArmCpuModule implements AdcCpuModule.CpeInterface, AdcCpuModule.EipInterface, AdcCpuModule.IntSvcInterface, AdcCpuModule.MBusInterface, AdcP2Module
{
	private AdcEthernetPort enetPort = null;
	private AdcSerialPort rs232Port = null;
	private AdcSerialPort rs485Port = null;
	/**
	 * This field has no default and stays null until setStatusItems stores a list, which it keeps
	 * by reference.
	 */
	private Vector<AdcIoStatusItem> statusItems;
	
	@Override
	public void init() {
		// The ports are created and configured before super.init, so they are already in place
		// when the parent's initialisation runs.
		setEnetPort(new AdcEthernetPort(true));
		setRs232Port(new AdcSerialPort(0, 1));
		setRs485Port(new AdcSerialPort(1, 0));
		super.init();
	}
	
	@XmlElement @Override public AdcEthernetPort getEnetPort() { return enetPort; }
	@XmlElement @Override public AdcSerialPort getRs232Port() { return rs232Port; }
	@XmlElement @Override public AdcSerialPort getRs485Port() { return rs485Port; }
	@XmlElement @Override public Vector<AdcIoStatusItem> getStatusItems() { return statusItems; }

	@Override
	public void setEnetPort(AdcEthernetPort enetPort)
	{
		// The port is configured through initEnetPort with its own inner CpuCommData and
		// PortConfigData before the field is assigned. A null argument fails with
		// NullPointerException at the qualified inner-class creation, and the field is left
		// unchanged.
		initEnetPort(enetPort, 3, enetPort.new CpuCommData(), enetPort.new PortConfigData());
		this.enetPort = enetPort;
	}

	@Override
	public void setRs232Port(AdcSerialPort rs232Port)
	{
		// The RS-232 port is set up with serial form RS232, argument 1 and the shared
		// timeoutRange. It differs from the RS-485 setup only in form, that argument (2 there) and
		// the final flag.
		rs232Port.init(AdcSerialPort.SerialForm.RS232, 1, timeoutRange, rs232Port.new CpuCommData(), rs232Port.new PortConfigData(), false, false, true);
		this.rs232Port = rs232Port;
	}

	@Override
	public void setRs485Port(AdcSerialPort rs485Port)
	{
		rs485Port.init(AdcSerialPort.SerialForm.RS485, 2, timeoutRange, rs485Port.new CpuCommData(), rs485Port.new PortConfigData(), false, false, false);
		this.rs485Port = rs485Port;
	}

	@Override public void setStatusItems(Vector<AdcIoStatusItem> statusItems) { this.statusItems = statusItems; }
	@Override public int getModuleBlockCapacity() { return 15; }
	/**
	 * A new array is returned on each call, so callers may modify it without affecting later
	 * calls.
	 */
	@Override public int[] getScanWatchdogRange() { return new int[] { 5, 1000, 500 }; }
	/**
	 * The order is RS-232 then RS-485, and the entries are null until init or the setters have
	 * run.
	 */
	@Override public AdcSerialPort[] getSerialPorts() { return new AdcSerialPort[] { rs232Port, rs485Port }; }
	@Override public AdcEthernetPort[] getEthernetPorts() { return new AdcEthernetPort[] { enetPort }; }
	@Override public int getMaxNumBases() { return 1; }

	
	@Override
	public Rectangle[][] getPortBounds()
	{
		// Rows 0 and 2 are empty, row 1 holds one rectangle and row 3 holds two. getPortColors
		// returns the same shape, with one color at each rectangle's position.
		return new Rectangle[][] {
				new Rectangle[0],
				{ new Rectangle(38, 145, 40, 47) },
				new Rectangle[0],
				{ new Rectangle(32, 104, 37, 39), new Rectangle(33, 56, 22, 44) }
		};
	}
	
	@Override
	public Color[][] getPortColors()
	{
		// Magenta fills the single slot in row 1 and the first slot in row 3; the second slot in
		// row 3 is green.
		final Color pcolor = Color.MAGENTA;
		
		return new Color[][] {
				new Color[0],
				{ pcolor },
				new Color[0],
				{ pcolor, Color.GREEN }
		};
	}
	
	@Override
	public int getImageId()
	{
		return 0x0308_0000;
	}

	/**
	 * No group or system modules of any class are allowed.
	 */
	@Override public int getMaxNumGroupModules(Class<?> moduleClass) { return 0; }
	@Override public int getMaxNumSystemModules(Class<?> moduleClass) { return 0; }
	/**
	 * Each limit from here on switches on AdcSystem.isIntestItemsVisible(). For example, CPE
	 * devices rise from 32 to 99 and getMaxNumIntSvcDevices rises from 4 to 99.
	 */
	@Override public int getMaxNumCpeDevices() { return AdcSystem.isIntestItemsVisible() ? 99 : 32; }
	@Override public int getMaxNumMBusDevices() { return AdcSystem.isIntestItemsVisible() ? 99 : 32; }
	@Override public int getMaxNumEipDevices() { return AdcSystem.isIntestItemsVisible() ? 99 : 32; }
	@Override public int getMaxNumEipMulticastConnections() { return AdcSystem.isIntestItemsVisible() ? 128 : 32; }
	@Override public int getMaxNumEipIOMessages() { return AdcSystem.isIntestItemsVisible() ? 256 : 128; }
	@Override public int getMaxNumEipExpMessages() { return AdcSystem.isIntestItemsVisible() ? 256 : 128; }
	@Override public int getMaxNumEipMessages() { return AdcSystem.isIntestItemsVisible() ? 256 : 128; }
	@Override public int getMaxNumIntSvcDevices() { return AdcSystem.isIntestItemsVisible() ? 99 : 4; }
	
	/**
	 * This returns null for every version, not an empty array.
	 */
	@Override public int[] getUnknownStatusBits(AdcVersionId versionId) { return null; }
	
	// accepts P1 models that are not remote PLC components
	@Override public boolean allowsModuleType(AdcModuleDefine.ModelDef model) { 
		// isAssignableFrom also rejects any model class that subclasses or implements
		// RemotePlcComponent, not only that exact type.
		return model instanceof AdcModuleDefine.P1ModelDef && !RemotePlcComponent.class.isAssignableFrom(model.getModelClass()); 
	}
}
