/*
 * Models a remote slave module with an RS-232 port, an RS-485 port, scan and time base I/O
 * settings, and status items, with the settings kept as plain fields behind XML-annotated getters
 * and setters. init creates both ports through their setters, so each port is initialised before
 * it is stored. It reports no Ethernet ports, no port bounds or colours, at most one base with 15
 * group modules, and scan message type 1.
 */
package com.renlalio.common.model.plc.p2;

import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcEthernetPort;
import com.renlalio.common.model.plc.AdcIoStatusItem;
import com.renlalio.common.model.plc.AdcP2Module;
import com.renlalio.common.model.plc.AdcRemoteSlaveModule;
import com.renlalio.common.model.plc.AdcSerialPort;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

public class AdcModule_P2_RX extends AdcRemoteSlaveModule implements AdcP2Module
{
	private AdcSerialPort                  rs232Port          = null;
	private AdcSerialPort                  rs485Port          = null;
	private int                       ioUpdateOption     = 0;
	private int                       scanBaseOption     = 0;
	/**
	 * Both I/O numbers default to 10 and both offsets to 0 until their setters are called.
	 */
	private int                       scanBaseIONumber   = 10;
	private int                       timeBaseIONumber   = 10;
	private int                       scanBaseIOOffset   = 0;
	private int                       timeBaseIOOffset   = 0;
	private Vector<AdcIoStatusItem>        statusItems;

    @Override
    public void init()
    {
	// The base init runs first so the ports are created on an initialised module.
	super.init();

	// The setters are used instead of direct assignment so each new port gets its init call.
	setRs232Port( new AdcSerialPort( 0, 1 ) );
	setRs485Port( new AdcSerialPort( 1, 0 ) );
    }

	@Override
	@XmlElement
	public AdcSerialPort getRs232Port()
	{
		return( rs232Port );
	}

	@Override
	@XmlElement
	public AdcSerialPort getRs485Port()
	{
		return( rs485Port );
	}

	@Override
	@XmlElement
	public int getIOUpdateOption()
	{
		return( ioUpdateOption );
	}

	@Override
	@XmlElement
	public int getScanBaseOption()
	{
		return( scanBaseOption );
	}

	@Override
	@XmlElement
	public int getScanBaseIONumber()
	{
		return( scanBaseIONumber );
	}

	@Override
	@XmlElement
	public int getTimeBaseIONumber()
	{
		return( timeBaseIONumber );
	}

	@Override
	@XmlElement
	public int getScanBaseIOOffset()
	{
		return( scanBaseIOOffset );
	}

	@Override
	@XmlElement
	public int getTimeBaseIOOffset()
	{
		return( timeBaseIOOffset );
	}

	@Override
	@XmlElement
	public Vector<AdcIoStatusItem> getStatusItems()
	{
		return( statusItems );
	}

	@Override
	public final void setRs232Port( AdcSerialPort rs232Port )
	{
		// Initialises the port with form RS232, the value 1, timeoutRange, fresh inner
		// ModuleCommData and PortConfigData, and a final flag of true, then stores it; a null
		// argument throws NullPointerException.
		rs232Port.init( AdcSerialPort.SerialForm.RS232, 1, timeoutRange, rs232Port.new ModuleCommData(), rs232Port.new PortConfigData(), false, false, true );
		this.rs232Port = rs232Port;
	}

	@Override
	public final void setRs485Port( AdcSerialPort rs485Port )
	{
		// Same as setRs232Port except for form RS485, the value 2 and a final flag of false.
		rs485Port.init( AdcSerialPort.SerialForm.RS485, 2, timeoutRange, rs485Port.new ModuleCommData(), rs485Port.new PortConfigData(), false, false, false );
		this.rs485Port = rs485Port;
	}

	@Override
	public void setIOUpdateOption( int ioUpdateOption )
	{
		this.ioUpdateOption = ioUpdateOption;
	}

	@Override
	public void setScanBaseOption( int scanBaseOption )
	{
		this.scanBaseOption = scanBaseOption;
	}

	@Override
	public void setScanBaseIONumber( int scanBaseIONumber )
	{
		this.scanBaseIONumber = scanBaseIONumber;
	}

	@Override
	public void setTimeBaseIONumber( int timeBaseIONumber )
	{
		this.timeBaseIONumber = timeBaseIONumber;
	}

	@Override
	public void setScanBaseIOOffset( int scanBaseIOOffset )
	{
		this.scanBaseIOOffset = scanBaseIOOffset;
	}

	@Override
	public void setTimeBaseIOOffset( int timeBaseIOOffset )
	{
		this.timeBaseIOOffset = timeBaseIOOffset;
	}

	@Override
	public void setStatusItems( Vector<AdcIoStatusItem> items )
	{
		statusItems = items;
	}

        @Override
	public Rectangle[][] getPortBounds()
        {
                // No bounds are defined, so callers receive null and must handle it.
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
                // Returns a new two-element array on each call, RS-232 first; entries are null
                // before init.
                return( new AdcSerialPort[] { rs232Port, rs485Port } );
        }

        @Override
	public AdcEthernetPort[] getEthernetPorts()
        {
                // Returns null rather than an empty array.
                return( null );
        }

	public ArrayList<AdcDataOperand> getTags()
	{
		return( null );
	}

	@Override
	public int[] getUnknownStatusBits( AdcVersionId versionId )
	{
		return( null );
	}
	
	@Override
	public int getMaxNumBases()
	{
		// Allows a single base.
		return( 1 );
	}

	@Override
	public int getMaxNumGroupModules( Class<?> baseClass )
	{
		// Returns 15 whatever base class is passed.
		return( 15 );
	}

	@Override
	public int getScanMessageType()
	{
		// Scan message type 1, where the RS module returns 0.
		return( 1 );
	}
}
