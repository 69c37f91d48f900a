/*
 * Models a remote-slave module like the RS variant, but without an LCD, a display or USB ports. It
 * holds a node address, one Ethernet port, two serial ports, watchdog settings and scan/time-base
 * I/O settings as XML-bound properties. init() runs the base setup and then builds each port
 * through its setter, and each setter configures its port before storing it. The remaining
 * overrides return fixed port geometry and colours, fixed limits, and an interface version taken
 * from the configured firmware version.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.ftp.AdcVersionId;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

public class AdcModule_P3_RX extends AdcRemoteSlaveModule implements AdcHubModule.ExpansionInterface, AdcP3Module {
	private int nodeAddress;

	private AdcEthernetPort enetPort = null;
	private AdcSerialPort rs232Port = null;
	private AdcSerialPort rs485Port = null;
	
	/**
	 * The watchdog starts at 5000 and is stored as given by its setter, with no range check.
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
    	// Base setup runs before any port is created.
    	super.init();

    	setEnetPort(new AdcEthernetPort(true));
    	setRs232Port(new AdcSerialPort());
    	setRs485Port(new AdcSerialPort());
	}

	@XmlElement
	public int getNodeAddress() {
		return nodeAddress;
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

	public final void setEnetPort(AdcEthernetPort enetPort) {
		// The port is configured for this module before it is stored, so getEnetPort returns only
		// ports that went through this step.
		initLocalEnetPort(enetPort, false);
		this.enetPort = enetPort;
	}

	@Override
	public final void setRs232Port(AdcSerialPort rs232Port) {
		// The port is set up as RS-232 port number 1 with new ModuleCommData and PortConfigData
		// objects bound to this port. A null argument fails here, before the field is touched.
		rs232Port.init(AdcSerialPort.SerialForm.RS232, 1, timeoutRange, rs232Port.new ModuleCommData(), rs232Port.new PortConfigData(), true, false, true);
		this.rs232Port = rs232Port;
	}

	@Override
	public final void setRs485Port(AdcSerialPort rs485Port) {
		// The port is set up as RS-485 port number 2, the same way as the RS-232 port but with its
		// own flag values.
		rs485Port.init(AdcSerialPort.SerialForm.RS485, 2, timeoutRange, rs485Port.new ModuleCommData(), rs485Port.new PortConfigData(), false, false, false);
		this.rs485Port = rs485Port;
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
	public Rectangle[][] getPortBounds() {
    	// Row 0 is empty and row 1 holds two rectangles, which pair by index with the magenta and
    	// green entries of getPortColors.
    	return new Rectangle[][] {
    			{ }, 
    			{ new Rectangle(40, 164, 25, 30), new Rectangle(47, 198, 18, 35) }
    	};
    }

	@Override
	public Color[][] getPortColors() {
		return new Color[][] { { }, { Color.magenta, Color.green } };
	}

    @Override
	public AdcSerialPort[] getSerialPorts() {
		return new AdcSerialPort[] { rs232Port, rs485Port };
	}

	@Override
	public AdcEthernetPort[] getEthernetPorts() {
		return null;
	}

    @Override
	public int[] getUnknownStatusBits(AdcVersionId version) {
		// The result is null for every firmware version, and the version argument is not read.
		return null;
	}

	@Override
	public int getMaxNumBases() {
		return 5;
	}

    @Override
	public int getMaxNumGroupModules(Class<?> type) {
		// The result is always 11, whatever the type, unlike the RS module's limit, which depends
		// on the type.
		return 11;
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
