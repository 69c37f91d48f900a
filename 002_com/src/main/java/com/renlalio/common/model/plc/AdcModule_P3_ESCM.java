/*
 * Models a communication module with two serial ports and one Ethernet port, each configured
 * inside its setter before it is stored. init runs the parent setup first and then installs fresh
 * ports. The array-based accessors let shared code treat the serial pair and the single Ethernet
 * port alike. Status reporting and the status bits for older projects come from the comm-interface
 * module.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.ConfigData;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.instruction.AdcDataOperand;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

import unnamed.VersionInfo2;

public class AdcModule_P3_ESCM extends AdcCommunicationModule implements
		AdcEnetSerInterfaceModule, AdcP3Module {

	/**
	 * Lower and upper timeout bounds, passed by reference to both serial ports' init calls, so
	 * both ports share this one array.
	 */
	private static final int[] timeoutRange = { 0, 1000 };
	/**
	 * Each port starts selected, and these flags are kept apart from whether the matching port
	 * field is set.
	 */
	private boolean port1Selected = true;
	private boolean port2Selected = true;
	private boolean port3Selected = true;
	private AdcSerialPort port1;
	private AdcSerialPort port2;
	private AdcEthernetPort port3;
	private Vector<AdcIoStatusItem> statusItems;

	@Override
	public void init() {
		super.init();
		setPort1(new AdcSerialPort());
		setPort2(new AdcSerialPort());
		setPort3(new AdcEthernetPort(true));
		// Set after setPort3 has run initEnetPort on the port, so this IP mode replaces whatever
		// that setup left.
		port3.setIpMode(1);
	}

	@Override
	protected MstProvider createStatusProvider() {
		return new AdcCommInterfaceModule.MstCommInterface(this);
	}

	@XmlElement
	public boolean getPort1Selected() {
		return port1Selected;
	}

	@XmlElement
	public boolean getPort2Selected() {
		return port2Selected;
	}

	@XmlElement
	public boolean getPort3Selected() {
		return port3Selected;
	}

	@XmlElement
	public AdcSerialPort getPort1() {
		return port1;
	}

	@XmlElement
	public AdcSerialPort getPort2() {
		return port2;
	}

	@XmlElement
	public AdcEthernetPort getPort3() {
		return port3;
	}

	@Override
	@XmlElement
	public Vector<AdcIoStatusItem> getStatusItems() {
		return statusItems;
	}

	public void setPort1Selected(boolean port1Selected) {
		this.port1Selected = port1Selected;
	}

	public void setPort2Selected(boolean port2Selected) {
		this.port2Selected = port2Selected;
	}

	public void setPort3Selected(boolean port3Selected) {
		this.port3Selected = port3Selected;

	}

	/**
	 * Configures the given port as serial port 1 in RS232 form at 115200 before storing it; a null
	 * argument fails before anything is stored.
	 */
	public final void setPort1(AdcSerialPort port) {
		port.init(AdcSerialPort.SerialForm.RS232_TB, 1, timeoutRange,
				port.new ModuleCommData(), false, true, false, false, false,
				115200, false, false);
		this.port1 = port;
	}

	/**
	 * Same as setPort1, but as port 2 in RS485 form, sharing the same timeout range.
	 */
	public final void setPort2(AdcSerialPort port) {
		port.init(AdcSerialPort.SerialForm.RS485_HD15, 2, timeoutRange,
				port.new ModuleCommData(), false, true, false, false, false,
				115200, false, false);
		this.port2 = port;
	}

	public final void setPort3(AdcEthernetPort port) {
		initEnetPort(port, 3, null, port.new ModuleCommData());
		this.port3 = port;
	}

	@Override
	public void setStatusItems(Vector<AdcIoStatusItem> items) {
		this.statusItems = items;
	}

	@Override
	public List<Copyable.IdentifiablePart> getIdentifiableParts() {
		// Arrays.asList gives a fixed-size list over the current port fields, which may hold nulls
		// after setSerialPorts or setEthernetPorts.
		return Arrays.asList(new Copyable.IdentifiablePart[] { port1, port2, port3 });
	}

	@Override
	public Rectangle[][] getPortBounds() {
		// Rows line up with getPortColors: an empty first row, one rectangle in the second and two
		// in the third, built anew on each call.
		return new Rectangle[][] { { }, { new Rectangle(20, 196, 29, 32) },
				{ new Rectangle(33, 90, 19, 30), new Rectangle(24, 128, 26, 59) } };
	}

	@Override
	public Color[][] getPortColors() {
		return new Color[][] { {}, { Color.magenta },
				{ Color.magenta, Color.green } };
	}

	@Override
	public AdcSerialPort[] getSerialPorts() {
		return new AdcSerialPort[] { port1, port2 };
	}

	@Override
	public int getSerialPortsPerPage() {
		return 2;
	}

	@Override
	public AdcEthernetPort[] getEthernetPorts() {
		return new AdcEthernetPort[] { port3 };
	}

	@Override
	public void setSerialPorts(AdcSerialPort[] ports) {
		// Takes ports by position without calling init, unlike setPort1 and setPort2; a
		// one-element array leaves port2 null and an empty one clears both.
		port1 = ports.length > 0 ? ports[0] : null;
		port2 = ports.length > 1 ? ports[1] : null;
	}

	@Override
	public void setEthernetPorts(AdcEthernetPort[] ports) {
		port3 = ports.length > 0 ? ports[0] : null;
	}

	@Override
	public int getMaxConnections(AdcCommPort port) {
		// Ethernet ports allow 16 connections; any other port type gets the parent's limit.
		return port instanceof AdcEthernetPort ? 16 : super
				.getMaxConnections(port);
	}

	public ArrayList<AdcDataOperand> getTags() {
		return null;
	}

	@Override
	public int[] getUnknownStatusBits(AdcVersionId projectVersion) {
		// Projects older than fwProjVersion4 get the comm-interface status bits; that version and
		// newer get null.
		if (projectVersion.compareTo(VersionInfo2.fwProjVersion4) < 0) {
			return AdcCommInterfaceModule.MstCommInterface.statusBits;
		} else {
			return null;
		}
	}

	@Override
	public ConfigData getConfigData() {
		return new CommConfigData(64, 2);
	}

	@Override
	public int getInterfaceVersion() {
		return 0;
	}
}
