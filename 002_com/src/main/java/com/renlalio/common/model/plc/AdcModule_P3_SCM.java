/*
 * Models a serial communication module with five serial ports and a selection flag for each port,
 * all exposed as XML-bound properties. Each port setter configures its port with a fixed serial
 * form, a port number from 1 to 5 and 38400 before storing it. init() builds ports 1 to 4 this way
 * before running the base setup, and port 5 stays null until setPort5 is called. The status
 * provider, status items, port geometry and colours, unknown status bits and configuration data
 * are supplied through overrides.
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

public class AdcModule_P3_SCM extends AdcCommunicationModule implements AdcP3Module, AdcSerialInterfaceModule {
	/**
	 * Every port starts selected, and these flags are only stored and read back by their getters.
	 */
	private boolean port1Selected = true;
	private boolean port2Selected = true;
	private boolean port3Selected = true;
	private boolean port4Selected = true;
	private boolean port5Selected = true;
	
	private AdcSerialPort port1;
	private AdcSerialPort port2;
	private AdcSerialPort port3;
	private AdcSerialPort port4;
	private AdcSerialPort port5;

	private Vector<AdcIoStatusItem> statusItems;

    @Override
    protected AdcModule.MstProvider createStatusProvider() {
    	// Status for this module is provided by an MstScm built around this module.
    	return new AdcSerialInterfaceModule.MstScm(this);
    }

    @Override
	public void init() {
    	// Ports are created and configured before super.init() runs, which is the reverse of the
    	// order used by the remote-slave modules.
    	setPort1(new AdcSerialPort(0, 1));
    	setPort2(new AdcSerialPort(0, 1));
    	setPort3(new AdcSerialPort(0, 1));
    	setPort4(new AdcSerialPort(0, 1));

    	super.init();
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
	public boolean getPort4Selected() {
		return port4Selected;
	}

	@XmlElement
	public boolean getPort5Selected() {
		return port5Selected;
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

	@XmlElement
	public AdcSerialPort getPort5() {
		return port5;
	}

	@Override @XmlElement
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

	public void setPort4Selected(boolean port4Selected) {
		this.port4Selected = port4Selected;
	}

	public void setPort5Selected(boolean port5Selected) {
		this.port5Selected = port5Selected;
	}

	@Override
	public final void setPort1(AdcSerialPort port1) {
		// Port 1 is RS-232 number 1 at 38400 with a new CommConfigData bound to this port. It is
		// the only port whose last flag is true.
		port1.init(AdcSerialPort.SerialForm.RS232, 1, timeoutRange, port1.new CommConfigData(), true, false, false, false, true, 38400, true, true);
		this.port1 = port1;
	}

	@Override
	public final void setPort2(AdcSerialPort port2) {
		port2.init(AdcSerialPort.SerialForm.RS232, 2, timeoutRange, port2.new CommConfigData(), true, false, false, true, true, 38400, true, false);
		this.port2 = port2;
	}

	@Override
	public final void setPort3(AdcSerialPort port3) {
		port3.init(AdcSerialPort.SerialForm.RS232, 3, timeoutRange, port3.new CommConfigData(), true, false, false, true, true, 38400, true, false);
		this.port3 = port3;
	}

	@Override
	public final void setPort4(AdcSerialPort port4) {
		// Port 4 is the only port created with the RS232_485 form.
		port4.init(AdcSerialPort.SerialForm.RS232_485, 4, timeoutRange, port4.new CommConfigData(), true, false, false, true, true, 38400, true, false);
		this.port4 = port4;
	}

	public final void setPort5(AdcSerialPort port5) {
		// Port 5 is RS-485 number 5 and, unlike ports 1 to 4, does not override an interface
		// method.
		port5.init(AdcSerialPort.SerialForm.RS485, 5, timeoutRange, port5.new CommConfigData(), true, false, false, false, false, 38400, true, false);
		this.port5 = port5;
	}

	@Override
	public void setStatusItems(Vector<AdcIoStatusItem> statusItems) {
		this.statusItems = statusItems;
	}

	@Override
	public List<Copyable.IdentifiablePart> getIdentifiableParts() {
		// Only ports 1 to 4 are listed. Arrays.asList returns a fixed-size list backed by the new
		// array, so add or remove on it throws UnsupportedOperationException.
		return Arrays.asList(new Copyable.IdentifiablePart[] { port1, port2, port3, port4 });
	}

	public ArrayList<AdcDataOperand> getTags() {
		return null;
	}

    @Override
	public int[] getUnknownStatusBits(AdcVersionId version) {
    	if (version.compareTo(VersionInfo2.fwProjVersion4) < 0) {
    		// version must be non-null. Firmware older than fwProjVersion4 shares the status bit
    		// list of MstCommInterface, and newer firmware gets null.
    		return AdcCommInterfaceModule.MstCommInterface.statusBits;
    	}
    	
    	return null;
    }

	@Override
	public AdcSerialPort[] getSerialPorts() {
		// Ports 1 to 4 are returned in a new array, and getSerialPortsPerPage shows them one per
		// page.
		return new AdcSerialPort[] { port1, port2, port3, port4 };
	}

	@Override
	public int getSerialPortsPerPage() {
		return 1;
	}

    @Override
	public Rectangle[][] getPortBounds() {
    	// Row 0 is empty, rows 1 to 3 hold one rectangle each and row 4 holds two. getPortColors
    	// has the same shape, with magenta for every entry.
    	return new Rectangle[][] {
    			{ }, 
    			{ new Rectangle(28, 92, 22, 25) },
    			{ new Rectangle(28, 119, 22, 25) },
    			{ new Rectangle(28, 145, 22, 25) },
    			{ new Rectangle(28, 171, 22, 25), new Rectangle(34, 200, 21, 30) }
    	};
    }
    
	@Override
	public Color[][] getPortColors() {
		return new Color[][] { { }, { Color.magenta }, { Color.magenta }, { Color.magenta }, { Color.magenta, Color.magenta } };
	}

	@Override
	public ConfigData getConfigData() {
		// A new CommConfigData(10, 2) is built on each call, so changes made to a returned object
		// are not kept.
		return new AdcCommunicationModule.CommConfigData(10, 2);
	}
}
