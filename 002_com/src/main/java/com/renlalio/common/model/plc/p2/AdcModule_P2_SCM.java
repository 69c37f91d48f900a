/*
 * Models a communication module with four serial ports. Ports 1 to 3 are set up as RS232 and port
 * 4 as RS485. init creates the ports and routes each one through its setter, which applies that
 * port's fixed settings before storing it. The four fields then feed the identifiable-parts list,
 * the serial-port array and the drawing data, whose per-port arrays are indexed by port number.
 */
package com.renlalio.common.model.plc.p2;

import com.renlalio.common.model.ConfigData;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcCommInterfaceModule;
import com.renlalio.common.model.plc.AdcCommunicationModule;
import com.renlalio.common.model.plc.AdcIoStatusItem;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcP2Module;
import com.renlalio.common.model.plc.AdcSerialInterfaceModule;
import com.renlalio.common.model.plc.AdcSerialPort;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

import unnamed.VersionInfo2;

public class AdcModule_P2_SCM extends AdcCommunicationModule
		implements AdcP2Module, AdcSerialInterfaceModule  {
	
	/**
	 * Written only by the setters, so a stored port has always been configured first.
	 */
	private AdcSerialPort port1;
	private AdcSerialPort port2;
	private AdcSerialPort port3;
	private AdcSerialPort port4;
	
	/**
	 * Kept by reference exactly as passed to setStatusItems; no copy is made.
	 */
	private Vector<AdcIoStatusItem> statusItems;


	@Override
	protected AdcModule.MstProvider createStatusProvider() {
		return new AdcSerialInterfaceModule.MstScm(this);
	}
	
	/**
	 * Ports are created and configured before super.init() runs, so any base initialization that
	 * reads them through the overridden accessors finds them in place.
	 */
	@Override
	public void init() {
		setPort1(new AdcSerialPort(0, 1));
		setPort2(new AdcSerialPort(0, 1));
		setPort3(new AdcSerialPort(0, 1));
		setPort4(new AdcSerialPort(1, 0));
		
		super.init();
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
	public AdcSerialPort getPort3() {
		return port3;
	}
	
	@XmlElement
	public AdcSerialPort getPort4() {
		return port4;
	}
	
	@Override
	@XmlElement
	public Vector<AdcIoStatusItem> getStatusItems() {
		return statusItems;
	}
	
	@Override
	public final void setPort1(AdcSerialPort port1) {
		port1.init(AdcSerialPort.SerialForm.RS232, 1, timeoutRange, port1.new CommConfigData(), 
				true, false, false, false, true, 38400, true, true);
		this.port1 = port1;
	}
	
	@Override
	public final void setPort2(AdcSerialPort port2) {
		// Same as setPort1 except for port number 2 and two of the boolean flags.
		port2.init(AdcSerialPort.SerialForm.RS232, 2, timeoutRange, port2.new CommConfigData(), 
				true, false, false, true, true, 38400, true, false);
		this.port2 = port2;
	}
	
	@Override
	public final void setPort3(AdcSerialPort port3) {
		// Identical to setPort2 apart from port number 3.
		port3.init(AdcSerialPort.SerialForm.RS232, 3, timeoutRange, port3.new CommConfigData(), 
				true, false, false, true, true, 38400, true, false);
		this.port3= port3;
	}
	
	@Override
	public final void setPort4(AdcSerialPort port4) {
		// Port 4 is the only RS485 port and keeps the same 38400 value as the others.
		port4.init(AdcSerialPort.SerialForm.RS485, 4, timeoutRange, port4.new CommConfigData(),
				true, false, false, false, false, 38400, true, false);
		this.port4= port4;
	}
	
	@Override
	public void setStatusItems(Vector<AdcIoStatusItem> statusItems) {
		this.statusItems = statusItems;
	}
	
	/**
	 * Fixed-size list over a new array of the current fields, so a port replaced later is not
	 * reflected in it.
	 */
	@Override
	public List<Copyable.IdentifiablePart> getIdentifiableParts() {
		return Arrays.asList(new Copyable.IdentifiablePart[] {port1, port2, port3, port4});
	}
	
	public ArrayList<AdcDataOperand> getTags() {
		return null;
	}
	
	/**
	 * Versions older than fwProjVersion4 get the shared interface status bits array itself. Equal
	 * or newer versions get null, which callers must handle.
	 */
	@Override
	public int[] getUnknownStatusBits(AdcVersionId baseVersion) {
		if (baseVersion.compareTo(VersionInfo2.fwProjVersion4) < 0) {
			return AdcCommInterfaceModule.MstCommInterface.statusBits;
		} else {
			return null;
		}
	}
	
	/**
	 * A new array on each call, in port order 1 to 4; writing into it leaves the fields unchanged.
	 */
	@Override
	public AdcSerialPort[] getSerialPorts() {
		return new AdcSerialPort[] {
				port1, port2, port3, port4
		};
	}
	
	@Override
	public int getSerialPortsPerPage() {
		return 1;
	}
	
	/**
	 * The outer index is the port number, so slot 0 is empty; port 4's rectangle is 22 by 31 and
	 * the others are 25 by 25.
	 */
	@Override
	public Rectangle[][] getPortBounds() {
		return new Rectangle[][] {
				new Rectangle[] {},
				new Rectangle[] {new Rectangle(11, 78, 25, 25)},
				new Rectangle[] {new Rectangle(11, 105, 25, 25)},
				new Rectangle[] {new Rectangle(11, 133, 25, 25)},
				new Rectangle[] {new Rectangle(21, 162, 22, 31)}
		};
	}
	
	/**
	 * Must keep the same shape as getPortBounds: an empty slot 0, then one color for each of ports
	 * 1 to 4.
	 */
	@Override
	public Color[][] getPortColors() {
		return new Color[][] {
				new Color[] {},
				new Color[] {Color.magenta},
				new Color[] {Color.magenta},
				new Color[] {Color.magenta},
				new Color[] {Color.magenta}
		};
	}
	
	/**
	 * Builds a new CommConfigData from 10 and 2 on every call rather than keeping one.
	 */
	@Override
	public ConfigData getConfigData() {
		return new CommConfigData(10, 2);
	}
}
