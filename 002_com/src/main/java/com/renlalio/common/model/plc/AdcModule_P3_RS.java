/*
 * Models a remote-slave module with an LCD, one Ethernet port and RS-232 and RS-485 serial ports.
 * Its node address, LCD text and scroll period, watchdog settings and scan/time-base I/O settings
 * are held as XML-bound properties. init() runs the base setup and then builds the three ports
 * through their setters, and each setter configures its port before storing it. initState()
 * creates the display bound to this module. The remaining overrides give fixed drawing geometry,
 * fixed limits and answers that depend on the firmware version.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.system.AdcSystem;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

import unnamed.VersionInfo2;

public class AdcModule_P3_RS extends AdcRemoteSlaveModule implements AdcHubModule.ExpansionInterface, AdcHubModule.LcdInterface, AdcP3Module {
	private int nodeAddress;

	private String lcdName = "";
	/**
	 * The scroll period starts at 4, and setLcdScrollPeriod stores any value it is given without a
	 * range check.
	 */
	private int lcdScrollPeriod = 4;

	private AdcEthernetPort enetPort = null;
	private AdcSerialPort rs232Port = null;
	private AdcSerialPort rs485Port = null;
	/**
	 * init() does not create these two USB ports, so they stay null until their setters are
	 * called, and their getters carry no XmlElement annotation.
	 */
	private AdcSerialPort dataInUsbPort = null;
	private AdcSerialPort expansionUsbPort = null;
	
	/**
	 * The watchdog starts at 5000, and setWatchDogTimer stores any value it is given without a
	 * range check.
	 */
	private int watchDogTimer = 5000;
	private boolean stopIfInactive = true;

	private int ioUpdateOption = 0;

	private int scanBaseOption = 0;
	private int scanBaseIONumber = 10;
	private int timeBaseIONumber = 10;
	private int scanBaseIOOffset = 0;
	private int timeBaseIOOffset = 0;

	private Vector<AdcIoStatusItem> statusItems;

    @Override
	public void init() {
    	// Base setup runs first, and the ports are then created and configured through their
    	// setters.
    	super.init();

    	setEnetPort(new AdcEthernetPort(true));
    	setRs232Port(new AdcSerialPort());
    	setRs485Port(new AdcSerialPort());
	}

	@Override
	protected void initState() {
		// The display is built around this module and is later returned unchanged by getDisplay().
		display = new AdcHubModule.Display(this);
	}

	@XmlElement
	public int getNodeAddress() {
		return nodeAddress;
	}

	@Override @XmlElement
	public String getLcdName() {
		return lcdName;
	}

	@Override @XmlElement
	public int getLcdScrollPeriod() {
		return lcdScrollPeriod;
	}

	@XmlElement
	public AdcEthernetPort getEnetPort() {
		return enetPort;
	}

    @Override @XmlElement
	public AdcSerialPort getRs232Port() {
		return rs232Port;
	}

    @Override @XmlElement
	public AdcSerialPort getRs485Port() {
		return rs485Port;
	}

    public AdcSerialPort getDataInUsbPort() {
		return dataInUsbPort;
	}

	public AdcSerialPort getExpansionUsbPort() {
		return expansionUsbPort;
	}

	@XmlElement
	public int getWatchDogTimer() {
		return watchDogTimer;
	}

	@XmlElement
	public boolean getStopIfInactive() {
		return stopIfInactive;
	}

	@Override @XmlElement
	public int getIOUpdateOption() {
		return ioUpdateOption;
	}

	@Override @XmlElement
	public int getScanBaseOption() {
		return scanBaseOption;
	}

	@Override @XmlElement
	public int getScanBaseIONumber() {
		return scanBaseIONumber;
	}

	@Override @XmlElement
	public int getTimeBaseIONumber() {
		return timeBaseIONumber;
	}

	@Override @XmlElement
	public int getScanBaseIOOffset() {
		return scanBaseIOOffset;
	}

	@Override @XmlElement
	public int getTimeBaseIOOffset() {
		return timeBaseIOOffset;
	}

	@Override @XmlElement
	public Vector<AdcIoStatusItem> getStatusItems() {
		return statusItems;
	}

	public final void setNodeAddress(int nodeAddress) {
		this.nodeAddress = nodeAddress;
	}

	@Override
	public void setLcdName(String lcdName) {
		this.lcdName = lcdName;
	}

	@Override
	public void setLcdScrollPeriod(int lcdScrollPeriod) {
		this.lcdScrollPeriod = lcdScrollPeriod;
	}

	public final void setEnetPort(AdcEthernetPort enetPort) {
		// The port is configured for this module before it is stored, so a port set through here
		// is never kept unconfigured.
		initLocalEnetPort(enetPort, false);
		this.enetPort = enetPort;
	}

	@Override
	public final void setRs232Port(AdcSerialPort rs232Port) {
		// The port is set up as RS-232 port number 1 with the shared timeoutRange and new
		// ModuleCommData and PortConfigData objects bound to this same port. A null argument
		// throws NullPointerException here, before the field changes.
		rs232Port.init(AdcSerialPort.SerialForm.RS232, 1, timeoutRange, rs232Port.new ModuleCommData(), rs232Port.new PortConfigData(), true, false, true);
		this.rs232Port = rs232Port;
	}

	@Override
	public final void setRs485Port(AdcSerialPort rs485Port) {
		// The port is set up the same way as the RS-232 port, but as RS-485 port number 2 with its
		// own flag values.
		rs485Port.init(AdcSerialPort.SerialForm.RS485, 2, timeoutRange, rs485Port.new ModuleCommData(), rs485Port.new PortConfigData(), false, false, false);
		this.rs485Port = rs485Port;
	}

	public void setDataInUsbPort(AdcSerialPort dataInUsbPort) {
		this.dataInUsbPort = dataInUsbPort;
	}

	public void setExpansionUsbPort(AdcSerialPort expansionUsbPort) {
		this.expansionUsbPort = expansionUsbPort;
	}

	public void setWatchDogTimer(int watchDogTimer) {
		this.watchDogTimer = watchDogTimer;
	}

	public void setStopIfInactive(boolean stopIfInactive) {
		this.stopIfInactive = stopIfInactive;
	}

	@Override
	public void setIOUpdateOption(int ioUpdateOption) {
		this.ioUpdateOption = ioUpdateOption;
	}

	@Override
	public void setScanBaseOption(int scanBaseOption) {
		this.scanBaseOption = scanBaseOption;
	}

	@Override
	public void setScanBaseIONumber(int scanBaseIONumber) {
		this.scanBaseIONumber = scanBaseIONumber;
	}

	@Override
	public void setTimeBaseIONumber(int timeBaseIONumber) {
		this.timeBaseIONumber = timeBaseIONumber;
	}

	@Override
	public void setScanBaseIOOffset(int scanBaseIOOffset) {
		this.scanBaseIOOffset = scanBaseIOOffset;
	}

	@Override
	public void setTimeBaseIOOffset(int timeBaseIOOffset) {
		this.timeBaseIOOffset = timeBaseIOOffset;
	}

	@Override
	public void setStatusItems(Vector<AdcIoStatusItem> statusItems) {
		this.statusItems = statusItems;
	}

	@Override
	public AdcHubModule.Display getDisplay() {
		return display;
	}

    @Override
	public Rectangle[][] getPortBounds() {
    	// Row 0 is empty and row 1 holds two rectangles, and getPortColors returns arrays of the
    	// same shape, so a bound and a colour pair up by index.
    	return new Rectangle[][] {
    			{ }, 
    			{ new Rectangle(41, 164, 25, 30), new Rectangle(47, 198, 19, 33) }
    	};
    }

	@Override
	public Color[][] getPortColors() {
		// In row 1, magenta goes with the first rectangle and green with the second.
		return new Color[][] { { }, { Color.magenta, Color.green } };
	}

    @Override
	public AdcSerialPort[] getSerialPorts() {
		// A new array is built on each call, and its entries are null if init() has not run.
		return new AdcSerialPort[] { rs232Port, rs485Port };
	}

	@Override
	public AdcEthernetPort[] getEthernetPorts() {
		return null;
	}

	@Override
	public AdcCommPort[] getCommPorts() {
		return new AdcCommPort[] { rs232Port, rs485Port };
	}

    @Override
	public int[] getUnknownStatusBits(AdcVersionId version) {
    	// version must be non-null because compareTo is called on it. A version older than
    	// fwProjVersion4 gets a fixed list of seven bit numbers, and at or above it the result is
    	// null.
    	if (version.compareTo(VersionInfo2.fwProjVersion4) < 0) {
    		return new int[] { 1, 33, 34, 35, 65, 66, 67 };
    	}
    	
    	return null;
    }

	@Override
	public int getMaxNumBases() {
		return 5;
	}

    @Override
	public int getMaxNumGroupModules(Class<?> type) {
		// The result is 11 only when intest items are hidden and type is exactly
		// AdcConfigInterfaceModule.class. A subclass of it fails the == test and gets 55, as does
		// any type once intest items are visible.
		return !AdcSystem.isIntestItemsVisible() && type == AdcConfigInterfaceModule.class ? 11 : 55;
	}

	@Override
	public boolean supportsExpansion(AdcModuleDefine.ModelDef model) {
		return model instanceof AdcModuleDefine.P3ModelDef;
	}

    @Override
	public int getScanMessageType() {
		return 0;
	}

    @Override
	public int getInterfaceVersion() {
		AdcVersionId version = getConfigVersion();
		// A null config version gives 1. A version at or below the one built from 0x01010000 gives
		// 0, and anything above it gives 1.
		return version != null && version.compareTo(new AdcVersionId(0x01010000)) <= 0 ? 0 : 1;
	}
}
