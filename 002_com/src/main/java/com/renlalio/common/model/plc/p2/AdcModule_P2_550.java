/*
 * Models one CPU module: it creates and configures an SD media port, two Ethernet ports and two
 * serial ports, shows them as arrays and as drawing rectangles and colors, and reports capacity
 * limits for attached devices and modules. init() builds each port through its setter, and each
 * setter configures the port before storing it; super.init() runs only after that. Several limits
 * read the local Ethernet port's configuration mode, so init() or setLocalEnetPort must have run
 * first. Most limits switch to a larger fixed value whenever AdcSystem.isIntestItemsVisible() is
 * true.
 */
package com.renlalio.common.model.plc.p2;

import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcCommInterfaceModule;
import com.renlalio.common.model.plc.AdcCommPort;
import com.renlalio.common.model.plc.AdcConfigInterfaceModule;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcEthernetPort;
import com.renlalio.common.model.plc.AdcHubModule;
import com.renlalio.common.model.plc.AdcIoStatusItem;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcP2Module;
import com.renlalio.common.model.plc.AdcSdPort;
import com.renlalio.common.model.plc.AdcSerialPort;
import com.renlalio.common.model.plc.PortableMediaPort;
import com.renlalio.common.model.plc.SpiBaseChassis;
import com.renlalio.common.model.system.AdcSystem;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

import unnamed.FeatureMatrix;

public class AdcModule_P2_550
	extends AdcCpuModule
	implements AdcCpuModule.CpeInterface, AdcCpuModule.EipInterface, AdcCpuModule.IntSvcInterface,
			   AdcCpuModule.PortableMediaInterface, AdcCpuModule.RemoteInterface, AdcHubModule.LcdInterface, AdcP2Module
{
	private String				lcdName			  = "";
	private int					lcdScrollPeriod	  = 4;
	/**
	 * Has no initializer, so it stays null until init() or setMediaPort runs.
	 */
	private AdcSdPort			mediaPort;
	private AdcEthernetPort		enetPort		  = null;
	private AdcEthernetPort		localEnetPort	  = null;
	private AdcSerialPort		rs232Port		  = null;
	private AdcSerialPort		rs485Port		  = null;
	/**
	 * Null until setStatusItems is called; getStatusItems hands out this same vector, not a copy.
	 */
	private Vector<AdcIoStatusItem> statusItems;

	
	@Override
	public void init ()
	{
		// Each port is built through its setter, not assigned directly, so it gets that setter's
		// configuration; super.init() runs last, once all five port fields are set.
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
		// The display is built with this module as its argument, and getDisplay returns this same
		// instance.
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
	
	@XmlElement
	public AdcSdPort  getMediaPort           () { return mediaPort; }
	
	@Override
    @XmlElement
	public AdcEthernetPort getEnetPort             () { return enetPort; }
	
	@Override
    @XmlElement
	public AdcEthernetPort getLocalEnetPort        () { return localEnetPort; }
	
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
		// CpuCommData and PortConfigData are inner objects created from the incoming port, so a
		// null port throws NullPointerException here and the field is left unchanged; the field is
		// replaced only after initEnetPort returns.
		initEnetPort ( enetPort, 3, enetPort.new CpuCommData (), enetPort.new PortConfigData () );
		this.enetPort = enetPort;
	}
	
	@Override
    public void setLocalEnetPort       ( AdcEthernetPort localEnetPort ) 
	{
		// The second argument is the PORT2 feature flag as read at the moment this setter runs.
		initLocalEnetPort ( localEnetPort, FeatureMatrix.Feature.PORT2.isEnabled () );
		this.localEnetPort = localEnetPort;
	}
	
	@Override
    public void setRs232Port           ( AdcSerialPort rs232Port ) 
	{
		// Sets the RS232 form with fresh CpuCommData and PortConfigData objects created from this
		// port.
		rs232Port.init ( AdcSerialPort.SerialForm.RS232, 1, timeoutRange, rs232Port.new CpuCommData (), rs232Port.new PortConfigData (), false, false, true );
		this.rs232Port = rs232Port;
	}

	@Override
    public void setRs485Port           ( AdcSerialPort rs485Port ) 
	{
		// Differs from the RS-232 setup only in form, in the second argument (2 instead of 1) and
		// in the last flag (false instead of true).
		rs485Port.init ( AdcSerialPort.SerialForm.RS485, 2, timeoutRange, rs485Port.new CpuCommData (), rs485Port.new PortConfigData (), false, false, false );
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
	 * Returns a new array on each call, RS-232 first and RS-485 second; both entries are null if
	 * init() has not run.
	 */
	@Override
	public AdcSerialPort []   getSerialPorts   () { return new AdcSerialPort []   { rs232Port, rs485Port }; }
	
	/**
	 * The list round trip yields a new array with the same content as the literal: the main port
	 * first, then the local port.
	 */
	@Override
	public AdcEthernetPort [] getEthernetPorts () { return Arrays.asList ( new AdcEthernetPort [] { enetPort, localEnetPort } ).toArray ( new AdcEthernetPort [0] ); }
	
	/**
	 * The index order is fixed as RS-232, RS-485, main Ethernet, local Ethernet.
	 */
	@Override
	public AdcCommPort []   getCommPorts     () 
		{ return new AdcCommPort []   { rs232Port, rs485Port, enetPort, localEnetPort }; }
	
	@Override
	public int     getMaxNumBases            () { return 1; }
	
	/**
	 * Holds four groups, and each inner array lines up index for index with the same group in
	 * getPortColors, so a rectangle added here needs a matching color there; the third group is
	 * empty in both. Example: getPortBounds()[1][1] is the RS-485 box at (6,174), 22 by 12, and it
	 * pairs with getPortColors()[1][1], green.
	 */
	@Override
	public Rectangle [][] getPortBounds ()
	{
		return new Rectangle [][]
		{
			new Rectangle []
			{
				new Rectangle ( 63, 67, 6, 30 ), // MEDIA
			},
			new Rectangle []
			{
				new Rectangle (  6, 152, 22, 12 ), // RS-232
				new Rectangle (  6, 174, 22, 12 ), // RS-485
			},
			new Rectangle [] { },
			new Rectangle []
			{
				new Rectangle (  37, 129, 24, 27 ),
				new Rectangle (  43, 157, 18, 34 ),
			},
		};
	}
	
	/**
	 * Must keep the same shape as getPortBounds, with group sizes 1, 2, 0 and 2.
	 */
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
    public int getImageId () { return 34078720; }
	
	/**
	 * Returns the same SD port that getMediaPort returns, typed as PortableMediaPort.
	 */
	@Override
    public PortableMediaPort getPortableMediaPort () { return mediaPort; }
	
	@Override
    public boolean allowsModuleType ( AdcModuleDefine.ModelDef def )
	{
		// Accepts P2, P1 or Px definitions unless the model class is SpiBaseChassis or a subclass
		// of it. The | operator evaluates all three instanceof tests. A null def fails all three,
		// and && then skips getModelClass, so the result is false.
		return ( def instanceof AdcModuleDefine.P2ModelDef | def instanceof AdcModuleDefine.P1ModelDef | def instanceof AdcModuleDefine.PxModelDef ) && !SpiBaseChassis.class.isAssignableFrom ( def.getModelClass () );
	}

	public ArrayList<AdcDataOperand> getTags() {
		return null;
	}
	
	@Override
	public int getMaxNumRemoteGroups() 
	{
		// With the intest flag on, the result is 99 whatever the port. With it off, the result is
		// 8 when the local Ethernet port is in LEGACY_CONFIG_SETTINGS mode and 0 in any other
		// mode; only in this case is localEnetPort dereferenced, so a null port throws only here.
		return AdcSystem.isIntestItemsVisible () ? 99 : (localEnetPort.getConfigModeEnum () == AdcEthernetPort.ConfigurationMode.LEGACY_CONFIG_SETTINGS ? 8 : 0 );
	}
	@Override
	public int getMaxNumGsDrives() 
	{
		// Follows the same rule as getMaxNumRemoteGroups, giving 16 in legacy mode.
		return AdcSystem.isIntestItemsVisible () ? 99 : (localEnetPort.getConfigModeEnum () == AdcEthernetPort.ConfigurationMode.LEGACY_CONFIG_SETTINGS ? 16 : 0);
	}
	@Override
	public int getMaxAmcModules() 
	{
		// Follows the same rule, giving 4 in legacy mode.
		return AdcSystem.isIntestItemsVisible () ? 99 : (localEnetPort.getConfigModeEnum () == AdcEthernetPort.ConfigurationMode.LEGACY_CONFIG_SETTINGS ? 4 : 0);
	}
	@Override
	public int getMaxNumNonStdRemoteScanGroups() 
	{
		return AdcSystem.isIntestItemsVisible () ? 99 : (localEnetPort.getConfigModeEnum () == AdcEthernetPort.ConfigurationMode.LEGACY_CONFIG_SETTINGS ? 4 : 0);
	}
	@Override
	public int getMaxNumGroupModules ( Class<?> moduleClass ) 
	{
		// Returns 15 for every class; the argument is ignored.
		return 15;
	}

	@Override
	public int getMaxNumSystemModules ( Class<?> moduleClass ) 
	{
		// The per-class caps apply only when the intest flag is off. Classes are compared with ==,
		// so a subclass of AdcCommInterfaceModule does not match and gets 1500. Example: with the
		// flag off, AdcConfigInterfaceModule.class gives 22 and any other class gives 1500.
		if ( !AdcSystem.isIntestItemsVisible () )
		{
			if ( moduleClass == AdcCommInterfaceModule.class )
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
	public int getMaxNumCpeDevices() 
	{
		// Allows 32 devices normally and 99 with the intest flag on.
		return AdcSystem.isIntestItemsVisible () ? 99 : 32;
	}
	@Override
	public int getMaxNumIntSvcDevices() 
	{
		return AdcSystem.isIntestItemsVisible () ? 99 : 4;
	}
	@Override
	public int getMaxNumEipDevices() 
	{
		return AdcSystem.isIntestItemsVisible () ? 99 : 32;
	}
	@Override
	public int getMaxNumPxGroups() 
	{
		// Depends only on the PX feature flag, not on the intest flag: 4 groups when it is
		// enabled, otherwise 0.
		return FeatureMatrix.Feature.PX.isEnabled () ? 4 : 0;
	}
	@Override
	public int getMaxNumPxModules() 
	{
		return FeatureMatrix.Feature.PX.isEnabled () ? 32 : 0;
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
	public int [] getUnknownStatusBits ( AdcVersionId cpuId )
	{
		return null;
	}
}
