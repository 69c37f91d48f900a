/*
 * Models a remote slave module with an LCD display, an RS-232 port, an RS-485 port, scan and time
 * base I/O settings, and status items, with the settings kept as plain fields behind XML-annotated
 * getters and setters. init creates both serial ports through their setters, which initialise each
 * port before storing it. initState replaces the inherited display with a Display bound to this
 * module, which getDisplay returns. Port bounds and colours are returned as parallel nested
 * arrays. The module reports no Ethernet ports, at most one base with 15 group modules, and scan
 * message type 0.
 */
package com.renlalio.common.model.plc.p2;

import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcCommPort;
import com.renlalio.common.model.plc.AdcEthernetPort;
import com.renlalio.common.model.plc.AdcHubModule;
import com.renlalio.common.model.plc.AdcIoStatusItem;
import com.renlalio.common.model.plc.AdcP2Module;
import com.renlalio.common.model.plc.AdcRemoteSlaveModule;
import com.renlalio.common.model.plc.AdcSerialPort;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

public class AdcModule_P2_RS extends AdcRemoteSlaveModule implements AdcHubModule.LcdInterface, AdcP2Module
{
	private String                    lcdName            = "";
	/**
	 * Default scroll period is 4 until setLcdScrollPeriod changes it.
	 */
	private int                       lcdScrollPeriod    = 4;
		private AdcSerialPort                  rs232Port          = null;
		private AdcSerialPort                  rs485Port          = null;
		private int                       ioUpdateOption     = 0;
		private int                       scanBaseOption     = 0;
		/**
		 * Both I/O numbers default to 10 and both offsets to 0, so a new module has these values
		 * before any setter runs.
		 */
		private int                       scanBaseIONumber   = 10;
		private int                       timeBaseIONumber   = 10;
		private int                       scanBaseIOOffset   = 0;
		private int                       timeBaseIOOffset   = 0;
		private Vector<AdcIoStatusItem>        statusItems;

	@Override
	public void init()
	{
		// The base init runs before the ports are created so inherited state is ready for them.
		super.init();

		// The ports are set through the setters so each new port is initialised before it is
		// stored.
		setRs232Port( new AdcSerialPort( 0, 1 ) );
		setRs485Port( new AdcSerialPort( 1, 0 ) );
	}

	@Override
	protected void initState()
	{
		// Assigns the inherited display field, which getDisplay returns unchanged.
		display = new AdcHubModule.Display( this );
	}

	@Override
	@XmlElement
	public String getLcdName()
	{
		return( lcdName );
	}

	@Override
	@XmlElement
	public int getLcdScrollPeriod()
	{
		return( lcdScrollPeriod );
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
	public void setLcdName( String lcdName )
	{
		this.lcdName = lcdName;
	}

	@Override
	public void setLcdScrollPeriod( int lcdScrollPeriod )
	{
		this.lcdScrollPeriod = lcdScrollPeriod;
	}

	@Override
	public final void setRs232Port( AdcSerialPort rs232Port )
	{
		// Initialises the port with form RS232, the value 1, timeoutRange, fresh ModuleCommData
		// and PortConfigData built as inner instances of this port, and a final flag of true, then
		// stores it; a null argument throws NullPointerException.
		rs232Port.init( AdcSerialPort.SerialForm.RS232, 1, timeoutRange, rs232Port.new ModuleCommData(), rs232Port.new PortConfigData(), false, false, true );
		this.rs232Port = rs232Port;
	}

	@Override
	public final void setRs485Port( AdcSerialPort rs485Port )
	{
		// Differs from setRs232Port only in form RS485, the value 2 and a final flag of false.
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
	public AdcHubModule.Display getDisplay()
	{
		return( display );
	}

        @Override
	public Rectangle[][] getPortBounds()
        {
                // Outer index pairs with getPortColors: entry 0 is empty, and entry 1 holds two
                // rectangles that line up with magenta and green. New arrays are built on each
                // call.
                return( new Rectangle[][] { {}, { new Rectangle( 37, 129, 24, 27 ), new Rectangle( 43, 157, 18, 34 ) } } );
        }

        @Override
	public Color[][] getPortColors()
        {
                // Same shape as getPortBounds, so colour [1][0] belongs to rectangle (37, 129, 24,
                // 27) and [1][1] to (43, 157, 18, 34).
                return( new Color[][] { {}, { Color.magenta, Color.green } } );
        }

        @Override
	public AdcSerialPort[] getSerialPorts()
        {
                return( new AdcSerialPort[] { rs232Port, rs485Port } );
        }

        @Override
	public AdcEthernetPort[] getEthernetPorts()
        {
                // Returns null rather than an empty array, so callers must check for null.
                return( null );
        }

	@Override
	public AdcCommPort[] getCommPorts()
	{
		// Same two ports, in the same order, as getSerialPorts, typed as general comm ports.
		return( new AdcCommPort[] { rs232Port, rs485Port } );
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
		// Scan message type 0, unlike the otherwise similar RX module, which returns 1.
		return( 0 );
	}
}
