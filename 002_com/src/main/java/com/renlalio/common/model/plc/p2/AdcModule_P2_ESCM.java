/*
 * Models a module with two serial ports and one Ethernet port, keeping each port in its own field.
 * init builds default ports through setPort1, setPort2 and setPort3, each of which configures its
 * port before storing it, and then sets the Ethernet port's IP mode. The XML-annotated getters
 * expose the ports and status items. The array and list accessors build a fresh container from the
 * same fields on each call. setSerialPorts and setEthernetPorts store the given objects as they
 * are, without the per-port init that setPort1 to setPort3 perform.
 */
package com.renlalio.common.model.plc.p2;

import com.renlalio.common.model.ConfigData;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcCommInterfaceModule;
import com.renlalio.common.model.plc.AdcCommPort;
import com.renlalio.common.model.plc.AdcCommunicationModule;
import com.renlalio.common.model.plc.AdcEnetSerInterfaceModule;
import com.renlalio.common.model.plc.AdcEthernetPort;
import com.renlalio.common.model.plc.AdcIoStatusItem;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcP2Module;
import com.renlalio.common.model.plc.AdcSerialPort;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

public class AdcModule_P2_ESCM extends AdcCommunicationModule implements AdcEnetSerInterfaceModule, AdcP2Module
{
	/**
	 * Bounds passed as the timeout range to both serial ports' init; being static, every
	 * instance's ports receive this same array object.
	 */
	private static final int[]              timeoutRange    = { 0, 1000 };

		private AdcSerialPort                  serialPort1;
		private AdcSerialPort                  serialPort2;
		private AdcEthernetPort                ethernetPort;
		private Vector<AdcIoStatusItem>        statusItems;

	// <- /////////////////////////////////////////Methods//////////////////////////////////////////////////////////

	@Override
	public void init()
	{
		// The base init runs first so inherited state exists before the ports are built and
		// attached.
		super.init();

		// Ports are installed through the setters rather than assigned directly, so each new port
		// is initialised before it is stored.
		setPort1( new AdcSerialPort() );
		setPort2( new AdcSerialPort() );
		setPort3( new AdcEthernetPort( true ) );
		
		// Must come after setPort3, because ethernetPort is null until that setter stores it.
		ethernetPort.setIpMode( 1 );
	}

	@Override
	protected AdcModule.MstProvider createStatusProvider()
	{
		return new AdcCommInterfaceModule.MstCommInterface( this );
	}

	@XmlElement
	public AdcSerialPort getPort1()
	{
		return( serialPort1 );
	}

	@XmlElement
	public AdcSerialPort getPort2()
	{
		return( serialPort2 );
	}

	@XmlElement
	public AdcEthernetPort getPort3()
	{
		return( ethernetPort );
	}

	@Override
	@XmlElement
	public Vector<AdcIoStatusItem> getStatusItems()
	{
		return( statusItems );
	}

	/**
	 * Initialises the port with form RS232_TB, the value 1, the shared timeoutRange and a fresh
	 * ModuleCommData created as an inner instance of this same port, then stores it; a null
	 * argument throws NullPointerException at the init call.
	 */
	public final void setPort1( AdcSerialPort sp1 )
	{
		sp1.init( AdcSerialPort.SerialForm.RS232_TB, 1, timeoutRange, sp1.new ModuleCommData(), 
				false, true, false, false, false, 115200, true, false);
		serialPort1 = sp1;
	}

	/**
	 * Same as setPort1 except for form RS485_HD15 and the value 2; all flags and the numeric
	 * argument 115200 are identical.
	 */
	public final void setPort2( AdcSerialPort sp2 )
	{
		sp2.init( AdcSerialPort.SerialForm.RS485_HD15, 2, timeoutRange, sp2.new ModuleCommData(), 
				false, true, false, false, false, 115200, true, false);
		serialPort2 = sp2;
	}

	/**
	 * Uses the inherited initEnetPort with the value 3, a null range and a fresh ModuleCommData
	 * built from this port.
	 */
	public final void setPort3( AdcEthernetPort ep3 )
	{
		initEnetPort( ep3, 3, null, ep3.new ModuleCommData() );
		ethernetPort = ep3;
	}

	@Override
	public void setStatusItems( Vector<AdcIoStatusItem> items )
	{
		statusItems = items;
	}

	@Override
	public List<Copyable.IdentifiablePart> getIdentifiableParts()
	{
		// Order is port 1, port 2, Ethernet; Arrays.asList gives a fixed-size list, so add or
		// remove throws UnsupportedOperationException.
		return( Arrays.asList( new Copyable.IdentifiablePart[] { serialPort1, serialPort2, ethernetPort } ) );
	}

	@Override
	public Rectangle[][] getPortBounds()
	{
		return( null );
	}

	@Override
	public Color[][] getPortColors()
	{
		return( null );
	}

	@Override
	public AdcSerialPort[] getSerialPorts()
	{
		return( new AdcSerialPort[] { serialPort1, serialPort2 } );
	}

	@Override
	public int getSerialPortsPerPage()
	{
		return( 2 );
	}

	@Override
	public AdcEthernetPort[] getEthernetPorts()
	{
		return( new AdcEthernetPort[] { ethernetPort } );
	}

	@Override
	public void setSerialPorts( AdcSerialPort[] ports )
	{
		// Missing entries become null and entries past the second are ignored; for example, a
		// one-element array sets serialPort1 and clears serialPort2. A null array throws
		// NullPointerException.
		serialPort1 = ports.length > 0 ? ports[ 0 ] : null;
		serialPort2 = ports.length > 1 ? ports[ 1 ] : null;
	}

	@Override
	public void setEthernetPorts( AdcEthernetPort[] ports )
	{
		// An empty array clears the Ethernet port; only the first element is used.
		ethernetPort = ports.length > 0 ? ports[ 0 ] : null;
	}

	@Override
	public int getMaxConnections( AdcCommPort commPort )
	{
		// Ethernet ports are capped at 16 connections; every other port type falls through to the
		// inherited limit.
		if( commPort instanceof AdcEthernetPort )
			return( 16 );
		
		return( super.getMaxConnections( commPort ) );
	}

	public ArrayList<AdcDataOperand> getTags()
	{
		return( null );
	}
	
	@Override
	public int getInterfaceVersion()
	{
		return( 0 );
	}

	@Override
	public int[] getUnknownStatusBits( AdcVersionId versionId )
	{
		return( null );
	}
	
	@Override
	public ConfigData getConfigData()
	{
		// A new CommConfigData with 64 and 2 is built on every call, so callers never share one
		// instance.
		return( new CommConfigData( 64, 2 ) );
	}
}
