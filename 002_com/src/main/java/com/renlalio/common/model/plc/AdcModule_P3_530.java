package com.renlalio.common.model.plc;

import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.system.AdcSystem;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

/** The P3-530 CPU uses one Ethernet port and two serial ports (one RS-232, one RS-485) for communications.
 */
public class AdcModule_P3_530 extends AdcCpuModule implements AdcCpuModule.CpeInterface, AdcCpuModule.IntSvcInterface,
		AdcHubModule.ExpansionInterface, AdcP3Module
{
	/*---------------------------------------------- Instance Data Members ----------------------------------------------*/

	private AdcEthernetPort enetPort = null;
	private AdcSerialPort rs232Port = null;
	private AdcSerialPort rs485Port = null;

	/**
	 * Stays null until setStatusItems() is called; init() does not create it.
	 */
	private Vector<AdcIoStatusItem> statusItems;

	/*------------------------------------------------ Base Class Methods -----------------------------------------------*/

	@Override
	/*-----------------------------------------------------------------------------------------------------------------*/
	public void init()
	/*-----------------------------------------------------------------------------------------------------------------*/
	{
		// The ports are created and configured before super.init() runs, so they already exist
		// during base initialization. Each setter configures its port before storing it.
		setEnetPort(new AdcEthernetPort(true));
		setRs232Port(new AdcSerialPort());
		setRs485Port(new AdcSerialPort());
		
		super.init();
		
	}	// init

	/*-----------------------------------------------------------------------------------------------------------------*/
	public ArrayList<AdcDataOperand> getTags()
	/*-----------------------------------------------------------------------------------------------------------------*/
	{
		return null;
	}

	/*-------------------------------------------- Property Accessor Methods --------------------------------------------*/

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

	/** Initializes the Ethernet port object in this module.
	 * @param port The Ethernet port. */
	@Override
	public void setEnetPort(AdcEthernetPort port)
	{
		// The Ethernet port passes 3 here, while the RS-232 and RS-485 setters pass 1 and 2 in the
		// same position. The field is assigned only after configuration succeeds, and a null port
		// throws at port.new before anything is stored.
		initEnetPort(port, 3, port.new CpuCommData(), port.new PortConfigData());
		
		enetPort = port;
	}

	/** Initializes the RS-232 Serial port object in this module.
	 * @param port The RS-232 port. */
	@Override
	public void setRs232Port(AdcSerialPort port)
	{
		// The three trailing flags are true, false, true for RS-232 but all false for RS-485; both
		// serial ports share timeoutRange.
		port.init(AdcSerialPort.SerialForm.RS232, 1, timeoutRange, port.new CpuCommData(), port.new PortConfigData(), true, false, true);
		rs232Port = port;
	}

	/** Initializes the RS-485 Serial port object in this module.
	 * @param port The RS-485 port. */
	@Override
	public void setRs485Port(AdcSerialPort port)
	{
		port.init(AdcSerialPort.SerialForm.RS485, 2, timeoutRange, port.new CpuCommData(), port.new PortConfigData(), false, false, false);
		rs485Port = port;
	}

	@Override
	public void setStatusItems(Vector<AdcIoStatusItem> statusItems)
	{
		this.statusItems = statusItems;
	}

	@Override
	public AdcSerialPort[] getSerialPorts()
	{
		// Order is RS-232 then RS-485. Both entries are null until init() or the setters have run.
		return new AdcSerialPort[] { rs232Port, rs485Port };
	}

	@Override
	public AdcEthernetPort[] getEthernetPorts()
	{
		return new AdcEthernetPort[] { enetPort };
	}

	/** Resolves the specified serial port for this CPU.
	 * @param port The serial port to check. */
	@Override
	protected AdcSerialPort fixDuplexMode(AdcSerialPort port)
	{
		return fixRtsMode(port);
	}

	@Override
	@XmlElement
	public Vector<AdcIoStatusItem> getStatusItems()
	{
		return statusItems;
	}

	/*-------------------------------------------- Interface Implementations --------------------------------------------*/

	/** Returns the maximum number of bases this CPU supports. */
	@Override
	/*-----------------------------------------------------------------------------------------------------------------*/
	public int getMaxNumBases()
	/*-----------------------------------------------------------------------------------------------------------------*/
	{
		return 5;
	}


	// ---- AdcCpuModule ----

	@Override
	/*-----------------------------------------------------------------------------------------------------------------*/
	public int getMaxNumIntSvcDevices()
	/*-----------------------------------------------------------------------------------------------------------------*/
	{
		// Raised to 99 while intest items are visible; otherwise 4.
		return AdcSystem.isIntestItemsVisible() ? 99 : 4;
	}

	@Override
	/*-----------------------------------------------------------------------------------------------------------------*/
	public Rectangle[][] getPortBounds()
	/*-----------------------------------------------------------------------------------------------------------------*/
	{
		// Each row has the same length as the matching row of getPortColors(): 0, 1, 0, 2. Rows 0
		// and 2 are empty.
		return new Rectangle[][] { new Rectangle[0], { new Rectangle(9, 131, 28, 32) }, new Rectangle[0],
				{ new Rectangle(40, 165, 25, 30), new Rectangle(47, 198, 18, 34) } };
	}

	@Override
	/*-----------------------------------------------------------------------------------------------------------------*/
	public Color[][] getPortColors()
	/*-----------------------------------------------------------------------------------------------------------------*/
	{
		return new Color[][] { new Color[0], { Color.magenta }, new Color[0], { Color.magenta, Color.green } };
	}

	@Override
	public int getImageId()
	{
		return 17301505;
	}


	// ---- ExpansionInterface -----

	/** Returns a boolean that indicates whether this module supports P3 expansion modules. */
	@Override
	/*-----------------------------------------------------------------------------------------------------------------*/
	public boolean supportsExpansion(AdcModuleDefine.ModelDef modelDef)
	/*-----------------------------------------------------------------------------------------------------------------*/
	{
		// Only P3 model definitions qualify; a null modelDef gives false.
		return (modelDef instanceof AdcModuleDefine.P3ModelDef);
	}
	
	@Override
	/*-----------------------------------------------------------------------------------------------------------------*/
	public boolean allowsModuleType(AdcModuleDefine.ModelDef modelDef)
	/*-----------------------------------------------------------------------------------------------------------------*/
	{
		// Same test as supportsExpansion(). PX model definitions are rejected here, unlike on the
		// P3-550.
		return (modelDef instanceof AdcModuleDefine.P3ModelDef);
	}


	// ----- SystemModule
	
	/**
	 * Get the maximum number of group modules supported by this CPU.
	 */
	@Override
	/*-----------------------------------------------------------------------------------------------------------------*/
	public int getMaxNumGroupModules(Class<?> clazz)
	/*-----------------------------------------------------------------------------------------------------------------*/
    {
		// The check is an exact class match, so subclasses of AdcConfigInterfaceModule get 55. The
		// cap of 11 applies only while intest items are hidden.
		return (!AdcSystem.isIntestItemsVisible() && (clazz == AdcConfigInterfaceModule.class)) ? 
			11 : 55;
    }

	/**
	 * Get the maximum number of system modules supported by this CPU.
	 */
	@Override
	/*-----------------------------------------------------------------------------------------------------------------*/
	public int getMaxNumSystemModules(Class<?> clazz)
	/*-----------------------------------------------------------------------------------------------------------------*/
    {
		// System modules share the group-module limit on this CPU.
		return getMaxNumGroupModules(clazz);
	}

// ---- CpeInterface implementation ----

/**
 * Returns the maximum number of CPE devices supported by this CPU
 * @return The maximum number of CPE devices supported by this CPU
 */
@Override
/*-----------------------------------------------------------------------------------------------------------------*/
public int getMaxNumCpeDevices()
/*-----------------------------------------------------------------------------------------------------------------*/
{
	// Raised to 99 while intest items are visible; otherwise 32.
	return AdcSystem.isIntestItemsVisible() ? 99 : 32;
}	
	@Override
	/*-----------------------------------------------------------------------------------------------------------------*/
	public int[] getUnknownStatusBits(
			AdcVersionId fwVersion)
	/*-----------------------------------------------------------------------------------------------------------------*/
	{
		// No status bits are flagged as unknown for any firmware version.
		return null;
	}	
	
}	// AdcModule_P3_530
