/*
 * Models a CPU module based on ArmCpuModule. init() creates an SD media port, two Ethernet ports
 * and two serial ports through setters that configure each port before storing it, and then calls
 * super.init(). The ports are shown singly, as arrays, and as rectangles and colors for a module
 * image, and a set of getters report capacity limits. Most device limits switch to fixed test
 * values when AdcSystem.isIntestItemsVisible() is true. The remote-group and drive limits depend
 * only on the local Ethernet port's configuration mode, and the PX limits only on the PX feature
 * flag.
 */
package com.renlalio.common.model.plc.p2;

import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.plc.AdcCommInterfaceModule;
import com.renlalio.common.model.plc.AdcConfigInterfaceModule;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcEthernetPort;
import com.renlalio.common.model.plc.AdcHighSpeedIoModule;
import com.renlalio.common.model.plc.AdcHubModule;
import com.renlalio.common.model.plc.AdcIoStatusItem;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcP2Module;
import com.renlalio.common.model.plc.AdcSdPort;
import com.renlalio.common.model.plc.AdcSerialPort;
import com.renlalio.common.model.plc.ArmCpuModule;
import com.renlalio.common.model.plc.PortableMediaPort;
import com.renlalio.common.model.system.AdcSystem;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

import unnamed.FeatureMatrix;

public class AdcModule_P2_622
	extends ArmCpuModule
	implements AdcCpuModule.CpeInterface, AdcCpuModule.EipInterface, AdcCpuModule.IntSvcInterface, AdcCpuModule.MBusInterface, 
		AdcCpuModule.PortableMediaInterface, AdcCpuModule.RemoteInterface,
		AdcHubModule.LcdInterface, AdcP2Module
{
	private String				lcdName			  = "";
	private int					lcdScrollPeriod	  = 4;
	private AdcEthernetPort		enetPort		  = null;
	private AdcEthernetPort		localEnetPort	  = null;
	private AdcSerialPort		rs232Port		  = null;
	private AdcSerialPort		rs485Port		  = null;
	/**
	 * Has no initializer, so it stays null until init() or setMediaPort runs.
	 */
	private AdcSdPort			mediaPort;
	private Vector<AdcIoStatusItem> statusItems;

	
	@Override
	public void init ()
	{
		// Ports go through their setters so that each is configured, and super.init() is called
		// only after all five fields are set.
		setMediaPort ( new AdcSdPort () );
		setEnetPort ( new AdcEthernetPort ( true ) );
		setLocalEnetPort ( new AdcEthernetPort ( true ) );
		setRs232Port ( new AdcSerialPort ( 0, 1 ) );
		setRs485Port ( new AdcSerialPort ( 1, 0 ) );
		super.init ();
	}
	
    @Override
    protected void initModule ()
	{
		// Built with this module as its argument; getDisplay returns this instance.
		display = new AdcHubModule.Display ( this );
	}
	
	
	////////////////////////////////////////////////////////////////////////////
	// Getters and Setters
	
	@Override
    @XmlElement
	public String  getLcdName           () { return lcdName; }
	
	@Override
    @XmlElement
	public int     getLcdScrollPeriod   () { return lcdScrollPeriod; }
	
	@Override
    @XmlElement
	public AdcEthernetPort getEnetPort             () { return enetPort; }
	
	@Override
    @XmlElement
	public AdcEthernetPort getLocalEnetPort        () { return localEnetPort; }
	
	@XmlElement
	public AdcSdPort  getMediaPort           () { return mediaPort; }
	
	@Override
    @XmlElement
	public AdcSerialPort   getRs232Port            () { return rs232Port; }
	
	@Override
    @XmlElement
	public AdcSerialPort   getRs485Port            () { return rs485Port; }
	
	@Override
    @XmlElement
	public Vector<AdcIoStatusItem> getStatusItems         () { return statusItems; }
	
	
	@Override
    public void setLcdName          ( String lcdName ) { this.lcdName = lcdName; }
	
	@Override
    public void setLcdScrollPeriod  ( int    lcdScrollPeriod ) { this.lcdScrollPeriod = lcdScrollPeriod; }
	
	public void setMediaPort          ( AdcSdPort mediaPort ) { this.mediaPort = mediaPort; }
	
	@Override
    public void setEnetPort            ( AdcEthernetPort enetPort ) 
	{
		// The inner data objects are created from the incoming port, so a null port throws here
		// before the field changes.
		initEnetPort  ( enetPort,  3, enetPort.new CpuCommData (),  enetPort.new PortConfigData () );
		// After the shared setup, the main port also has alternate DNS turned off; the local
		// port's setter does not do this.
		enetPort.setAltDnsAvailable ( false );
		this.enetPort = enetPort;
	}
	
	@Override
    public void setLocalEnetPort       ( AdcEthernetPort localEnetPort ) 
	{
		// Passes the PORT2 feature flag as read when this setter runs.
		initLocalEnetPort  ( localEnetPort,  FeatureMatrix.Feature.PORT2.isEnabled () );
		this.localEnetPort = localEnetPort;
	}
	
	
	
	@Override
    public void setRs232Port           ( AdcSerialPort rs232Port ) 
	{
		// Uses the RJ12 form and a PortConfigData built with the argument 3.
		rs232Port.init ( AdcSerialPort.SerialForm.RJ12,   1, timeoutRange, rs232Port.new CpuCommData (), rs232Port.new  PortConfigData ( 3 ),  false, false, true  );
		this.rs232Port = rs232Port;
	}

	@Override
    public void setRs485Port           ( AdcSerialPort rs485Port ) 
	{
		// Uses the TBLOCK form with second argument 2 and the last flag false; its PortConfigData
		// gets the same argument 3 as the RS-232 port.
		rs485Port.init ( AdcSerialPort.SerialForm.TBLOCK, 2, timeoutRange, rs485Port.new CpuCommData (), rs485Port.new  PortConfigData ( 3 ),  false, false, false );
		this.rs485Port = rs485Port;
	}

	@Override
    public void setStatusItems         ( Vector<AdcIoStatusItem> statusItems ) { this.statusItems = statusItems; }
    @Override
    public AdcHubModule.Display getDisplay ()
	{
		return display;
	}

	
	/**
	 * Fixed at 15, the same value getMaxNumGroupModules returns.
	 */
	@Override
	public int     getModuleBlockCapacity    () { return 15; }
	
	@Override
	public AdcSerialPort [] getSerialPorts   () { return new AdcSerialPort []   { rs232Port, rs485Port }; }
	
	/**
	 * Returns a new array on each call, the main port first and the local port second.
	 */
	@Override
	public AdcEthernetPort [] getEthernetPorts () { return new AdcEthernetPort [] { enetPort, localEnetPort }; }

	@Override
	public int     getMaxNumBases            () { return 1; }
	
	/**
	 * The four groups line up index for index with getPortColors, and the third group is empty in
	 * both; a rectangle added here needs a color at the same position there.
	 */
	@Override
	public Rectangle [][] getPortBounds ()
	{
		return new Rectangle [][]
		{
			new Rectangle []
			{
				new Rectangle ( 63, 66, 6, 31 ), // MEDIA
			},
			new Rectangle []
			{
				new Rectangle (  4, 158, 18, 12 ), // RS-232
				new Rectangle (  4, 178, 18, 12 ), // RS-485
			},
			new Rectangle [] { },
			new Rectangle []
			{
				new Rectangle (  37, 130, 25, 28 ),
				new Rectangle (  46, 159, 15, 32 ),
			},
		};
	}
	
	@Override
	public Color [][] getPortColors ()
	{
		return  new Color [][]
		{
			new Color []
			{
				Color.magenta, // MEDIA
			},
			new Color []
			{
				Color.magenta, // RS-232
				Color.green,   // RS-485
			},
			new Color [] { },
			new Color []
			{
				Color.magenta,
				Color.green,
			},
		};
	}
	
	@Override
    public int getImageId () { return 50855936; }
	
	@Override
	public int     getMaxNumGroupModules ( Class<?> moduleClass ) 
	{
		return 15;
	}

	@Override
	public int     getMaxNumSystemModules ( Class<?> moduleClass ) 
	{
		// Caps apply only when the intest flag is off, and classes are compared with ==, so
		// subclasses fall through to 1500. Example: with the flag off, AdcHighSpeedIoModule.class
		// gives 0, which allows none, AdcCommInterfaceModule.class gives 15 and
		// AdcConfigInterfaceModule.class gives 22.
		if ( !AdcSystem.isIntestItemsVisible () )
		{
			if ( moduleClass == AdcHighSpeedIoModule.class )
			{
				return 0;
			}
			else if ( moduleClass == AdcCommInterfaceModule.class )
			{
				return 15;
			}
			else if ( moduleClass == AdcConfigInterfaceModule.class )
			{
				return 22;
			}
		}
		return 1500;
	}
	
	@Override
	public int     getMaxAmcModules () 
	{
		// This limit does not depend on the local port's configuration mode: 4 normally, 99 with
		// the intest flag on.
		return AdcSystem.isIntestItemsVisible () ? 99 : 4;
	}

	@Override
	public int     getMaxNumCpeDevices () 
	{
		return AdcSystem.isIntestItemsVisible () ? 99 : 32;
	}
	@Override
	public int     getMaxNumMBusDevices () 
	{
		// Allows 32 MBus devices normally and 99 with the intest flag on.
		return AdcSystem.isIntestItemsVisible () ? 99 : 32;
	}
	@Override
	public int  getMaxNumEipDevices () 
	{
		return AdcSystem.isIntestItemsVisible () ? 99 : 32;
	}
	
	/**
	 * The intest flag raises multicast connections from 32 to 128, and each message limit below
	 * from 128 to 256.
	 */
	@Override
	public int getMaxNumEipMulticastConnections () { return AdcSystem.isIntestItemsVisible () ? 128 : 32; }
	@Override
	public int getMaxNumEipIOMessages           () { return AdcSystem.isIntestItemsVisible () ? 256 : 128; }
	@Override
	public int getMaxNumEipExpMessages          () { return AdcSystem.isIntestItemsVisible () ? 256 : 128; }
	@Override
	public int getMaxNumEipMessages             () { return AdcSystem.isIntestItemsVisible () ? 256 : 128; }

	@Override
	public int        getMaxNumIntSvcDevices () 
	{
		return AdcSystem.isIntestItemsVisible () ? 99 : 4;
	}

	@Override
	public int       [] getUnknownStatusBits ( AdcVersionId cpuId )
	{
		return null;
	}
	@Override
    public PortableMediaPort getPortableMediaPort () { return mediaPort; }
	@Override
	public boolean allowsModuleType ( AdcModuleDefine.ModelDef def )
	{
		// Accepts any P2, P1 or Px definition, with no chassis exclusion; a null def fails every
		// instanceof test and gives false.
		return def instanceof AdcModuleDefine.P2ModelDef | def instanceof AdcModuleDefine.P1ModelDef | def instanceof AdcModuleDefine.PxModelDef;
	}
	
	@Override
	public int getMaxNumRemoteGroups() 
	{
		// No intest override applies here: the result is 8 in LEGACY_CONFIG_SETTINGS mode and 0
		// otherwise. localEnetPort is always dereferenced, so it must be set first.
		return localEnetPort.getConfigModeEnum () == AdcEthernetPort.ConfigurationMode.LEGACY_CONFIG_SETTINGS ? 8 : 0;
	}
	@Override
	public int getMaxNumGsDrives() 
	{
		// Gives 16 in legacy mode and 0 otherwise.
		return localEnetPort.getConfigModeEnum () == AdcEthernetPort.ConfigurationMode.LEGACY_CONFIG_SETTINGS ? 16 : 0;
	}
	@Override
	public int getMaxNumNonStdRemoteScanGroups() 
	{
		// Gives 4 in legacy mode and 0 otherwise.
		return localEnetPort.getConfigModeEnum () == AdcEthernetPort.ConfigurationMode.LEGACY_CONFIG_SETTINGS ? 4 : 0;
	}
	
	@Override
	public int getMaxNumPxGroups() 
	{
		// Depends only on the PX feature flag: 4 when it is enabled, else 0.
		return FeatureMatrix.Feature.PX.isEnabled () ? 4 : 0;
	}
	@Override
	public int getMaxNumPxModules() 
	{
		return FeatureMatrix.Feature.PX.isEnabled () ? 32 : 0;
	}
	
	/**
	 * A fixed 4, unaffected by either flag.
	 */
	@Override
	public int getMaxNumHmiModules() { return 4; } 
}
