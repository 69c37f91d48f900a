package com.renlalio.common.model.plc;

import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.system.AdcSystem;

import java.awt.Color;
import java.awt.Rectangle;
import java.text.NumberFormat;
import java.util.EnumSet;
import java.util.Set;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

import unnamed.FeatureMatrix;
import unnamed.VersionInfo2;

/** The P3-550 CPU uses two Ethernet ports and two serial ports (one RS-232, one RS-485) for communications.
 */
public class AdcModule_P3_550 extends AdcCpuModule implements AdcCpuModule.CpeInterface, AdcCpuModule.EipInterface,
	AdcCpuModule.IntSvcInterface, AdcCpuModule.PortableMediaInterface, AdcCpuModule.RemoteInterface,
	AdcHubModule.ExpansionInterface, AdcHubModule.LcdInterface, AdcP3Module
{
	/*---------------------------------------------------- Constants ----------------------------------------------------*/

	private static final int MAX_GS_DRIVES = 32;
	private static final int MAX_PX_GROUPS = 4;
	private static final int MAX_PX_MODULES = 32;
	/**
	 * Used only for exact AdcConfigInterfaceModule system modules while intest items are hidden.
	 */
	private static final int MAX_CFG_SYSTEM_MODULES = 22;
	private static final int MAX_REMOTE_GROUPS = 16;

	// constant names are persisted through name() / valueOf()
	private enum SramRevision implements AdcCpuModule.Revision
	{
		/**
		 * setRevision(int) scans these in declaration order and keeps the first one large enough.
		 * Reordering them changes which revision a given size maps to.
		 */
		c("C or earlier", 0),
		d("D or later", 1);

		private String title;
		private int sramSizeIndex;
		private int sramSize;

		SramRevision(String title, int sramIndex)
		{
			this.title = title;
			sramSizeIndex = sramIndex;
			// Looked up once during enum initialization. An index outside getRetentiveMemSizes()
			// fails class initialization.
			sramSize = AdcCpuModule.getRetentiveMemSizes()[sramIndex];
		}

		@Override
		public String getSramDescription()
		{
			// Formatted in the default locale; for example, 131072 prints as "131,072" in an
			// English locale.
			return "Up to " + NumberFormat.getInstance().format(sramSize) + " bytes of retentive memory";
		}

		@Override
		public int getSramSizeIndex()
		{
			return sramSizeIndex;
		}

		@Override
		public int getSramSize()
		{
			return sramSize;
		}

		@Override
		public String toString()
		{
			// Returns the display title; name() is what gets persisted.
			return title;
		}
	}

	/*---------------------------------------------- Instance Data Members ----------------------------------------------*/

	// user data
	private String lcdName = "";
	/**
	 * Scroll period defaults to 4.
	 */
	private int lcdScrollPeriod = 4;

	// service ports
	private AdcEthernetPort enetPort = null;
	private AdcEthernetPort localEnetPort = null;
	private AdcSerialPort rs232Port = null;
	private AdcSerialPort rs485Port = null;
	private AdcUsbPort usbPort = null;
	private AdcSerialPort dataInUsbPort = null;
	private AdcSerialPort dataOutUsbPort = null;
	private AdcSerialPort expansionUsbPort = null;

	private Vector<AdcIoStatusItem> statusItems;

	/*------------------------------------------------ Base Class Methods -----------------------------------------------*/

	@Override
	public void init()
	{
		// The ports are set before the revision and before super.init(), so all of them exist
		// during base initialization.
		setEnetPort(new AdcEthernetPort(true));
		setLocalEnetPort(new AdcEthernetPort(true));

		setRs232Port(new AdcSerialPort());
		setRs485Port(new AdcSerialPort());

		setUsbPort(new AdcUsbPort());
		setDataInUsbPort(new AdcSerialPort());
		setDataOutUsbPort(new AdcSerialPort());
		setExpansionUsbPort(new AdcSerialPort());

		// With a size of 0, the first constant c matches any non-negative size. This takes effect
		// only when no revision has been set yet.
		setRevision(0);		// default to earlier (Revision C or earlier)

		super.init();
	}

	@Override
	protected void initModule()
	{
		// getDisplay() returns this object.
		display = new AdcHubModule.Display(this);
	}

	/*-------------------------------------------- Property Accessor Methods --------------------------------------------*/

	@Override
	@XmlElement
	public String getLcdName()
	{
		return lcdName;
	}

	@Override
	@XmlElement
	public int getLcdScrollPeriod()
	{
		return lcdScrollPeriod;
	}

	@Override
	@XmlElement
	public AdcEthernetPort getEnetPort()
	{
		return enetPort;
	}

	@Override
	@XmlElement
	public AdcEthernetPort getLocalEnetPort()
	{
		return localEnetPort;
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

	@XmlElement
	public AdcUsbPort getUsbPort()
	{
		return usbPort;
	}

	public AdcSerialPort getDataInUsbPort()
	{
		return dataInUsbPort;
	}

	public AdcSerialPort getDataOutUsbPort()
	{
		return dataOutUsbPort;
	}

	public AdcSerialPort getExpansionUsbPort()
	{
		return expansionUsbPort;
	}

	/** Return the status items associated with this CPU. */
	@Override
	@XmlElement
	public Vector<AdcIoStatusItem> getStatusItems()
	{
		return statusItems;
	}

	@Override
	public String getRevisionName()
	{
		// Throws NullPointerException if no revision is set, and ClassCastException if the
		// revision is not a SramRevision.
		return ((SramRevision)this.getRevision()).name();
	}

	/*----------------------------------------------- Property Set Methods ----------------------------------------------*/

	@Override
	public void setLcdName(String name)
	{
		lcdName = name;
	}

	@Override
	public void setLcdScrollPeriod(int period)
	{
		lcdScrollPeriod = period;
	}

	/** Initializes the Ethernet port object in this module.
	 * @param port The Ethernet port. */
	@Override
	public void setEnetPort(AdcEthernetPort port)
	{
		initEnetPort(port, 3, port.new CpuCommData(), port.new PortConfigData());

		enetPort = port;
	}

	/** Initializes the local Ethernet port object in this module; its capability depends on the PORT2 feature flag.
	 */
	@Override
	public void setLocalEnetPort(AdcEthernetPort port)
	{
		initLocalEnetPort(port, FeatureMatrix.Feature.PORT2.isEnabled());
		localEnetPort = port;
	}

	/** Initializes the RS-232 Serial port object in this module.
	 * @param port The RS-232 port. */
	@Override
	public void setRs232Port(AdcSerialPort port)
	{
		port.init(AdcSerialPort.SerialForm.RS232, 1, timeoutRange, port.new CpuCommData(), port.new PortConfigData(), true, false, true);
		rs232Port = port;
	}

	/** Initializes the RS-485 Serial port object in this module.
	 * @param port The RS-485 port. */
	@Override
	public void setRs485Port(AdcSerialPort port)
	{
		port.init(AdcSerialPort.SerialForm.RS485, 2, timeoutRange, port.new CpuCommData(), port.new PortConfigData(), false, false, false);
		rs485Port = port;	}

	/**
	 * The USB port setters store the port as given, without the init() step the serial and
	 * Ethernet setters perform.
	 */
	public void setUsbPort(AdcUsbPort port)
	{
		usbPort = port;
	}

	public void setDataInUsbPort(AdcSerialPort dataInUsbPort)
	{
		this.dataInUsbPort = dataInUsbPort;
	}

	public void setDataOutUsbPort(AdcSerialPort dataOutUsbPort)
	{
		this.dataOutUsbPort = dataOutUsbPort;
	}

	public void setExpansionUsbPort(AdcSerialPort expansionUsbPort)
	{
		this.expansionUsbPort = expansionUsbPort;
	}

	@Override
	public void setStatusItems(Vector<AdcIoStatusItem> statusItems)
	{
		this.statusItems = statusItems;
	}

	@Override
	public void setRevisionName(String revisionName)
	{
		// valueOf() needs an exact constant name such as "c" or "d"; an unknown name throws
		// IllegalArgumentException and null throws NullPointerException.
		this.setRevision(SramRevision.valueOf(revisionName));
	}

	@Override
	public Set<? extends AdcCpuModule.Revision> getAvailableRevisions()
	{
		return EnumSet.allOf(SramRevision.class);
	}

	@Override
	public void setRevision(int sramSize)
	{
		// Acts only when no revision is set, so an existing revision is never replaced. A size
		// larger than every revision falls back to the last constant, d.
		if (this.getRevision() == null)
		{
			SramRevision[] values = SramRevision.values();
			SramRevision rev = values[values.length - 1];	// default to last (highest index) one
			for (SramRevision sramRevision : values)
			{
				if (sramRevision.getSramSize() >= sramSize)
				{
					// match the profile sram size with the spec corresponding rev sram size
					rev = sramRevision;
					break;
				}
			}
			this.setRevision(rev);
		}
	}

	@Override
	public void setRevisionIndex(int sramIndex)
	{
		// Unlike setRevision(int), this replaces an existing revision. An index matching no
		// constant leaves the revision unchanged.
		for (AdcCpuModule.Revision rev : SramRevision.values())
		{
			// find the corresponding sramSizeIndex
			if (rev.getSramSizeIndex() == sramIndex)
			{
				this.setRevision(rev);
				break;
			}
		}
	}

	/*-------------------------------------------- Interface Implementations --------------------------------------------*/

	@Override
	public AdcHubModule.Display getDisplay()
	{
		return display;
	}

	/** Returns an array containing this CPU's RS-232 serial port and RS-485 serial port. */
	@Override
	/*-----------------------------------------------------------------------------------------------------------------*/
	public AdcSerialPort[] getSerialPorts()
	/*-----------------------------------------------------------------------------------------------------------------*/
	{
		return new AdcSerialPort[] { rs232Port, rs485Port };
	}

	/** Returns an array containing this CPU's Ethernet ports. */
	@Override
	/*-----------------------------------------------------------------------------------------------------------------*/
	public AdcEthernetPort[] getEthernetPorts()
	/*-----------------------------------------------------------------------------------------------------------------*/
	{
		// The local port comes second; getCommPorts() keeps the same Ethernet order after the
		// serial ports.
		return new AdcEthernetPort[] { enetPort, localEnetPort };
	}

	/** Returns an array containing the two serial comm ports and the two Ethernet comm ports for this CPU. */
	@Override
	/*-----------------------------------------------------------------------------------------------------------------*/
	public AdcCommPort[] getCommPorts()
	/*-----------------------------------------------------------------------------------------------------------------*/
	{
		// The USB-backed serial ports (data in, data out, expansion) are not included.
		return new AdcCommPort[] { rs232Port, rs485Port, enetPort, localEnetPort  };
	}

	/** Resolves the specified serial port for this CPU.
	 * @param port The serial port to check. */
	@Override
	protected AdcSerialPort fixDuplexMode(AdcSerialPort port)
	{
		return fixRtsMode(port);
	}

	/*---------------------------------------------- Abstract Method Overrides --------------------------------------------*/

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
	public Rectangle[][] getPortBounds()
	/*-----------------------------------------------------------------------------------------------------------------*/
	{
		// Each row has the same length as the matching row of getPortColors(): 1, 2, 0, 2.
		return new Rectangle[][]{{new Rectangle(9, 199, 28, 16)},
				{new Rectangle(9, 133, 28, 32), new Rectangle(9, 166, 28, 32)}, new Rectangle[0],
				{new Rectangle(40, 166, 25, 30), new Rectangle(47, 200, 18, 34)}};
	}

	@Override
	/*-----------------------------------------------------------------------------------------------------------------*/
	public Color[][] getPortColors()
	/*-----------------------------------------------------------------------------------------------------------------*/
	{
		return new Color[][]{{Color.magenta}, {Color.magenta, Color.green}, new Color[0], {Color.magenta, Color.green}};
	}

	@Override
	public int getImageId()
	{
		return 17301504;
	}

	@Override
	public PortableMediaPort getPortableMediaPort()
	{
		// The USB port doubles as the portable media port.
		return usbPort;
	}


	// ---- ExpansionInterface ----

	/** Returns a boolean that indicates whether this module supports P3 expansion modules. */
	@Override
	/*-----------------------------------------------------------------------------------------------------------------*/
	public boolean supportsExpansion(AdcModuleDefine.ModelDef modelDef)
	/*-----------------------------------------------------------------------------------------------------------------*/
	{
		return (modelDef instanceof AdcModuleDefine.P3ModelDef);
	}

	@Override
	/*-----------------------------------------------------------------------------------------------------------------*/
	public boolean allowsModuleType(AdcModuleDefine.ModelDef modelDef)
	/*-----------------------------------------------------------------------------------------------------------------*/
	{
		// Accepts PX model definitions as well as P3 ones, although supportsExpansion() accepts
		// only P3.
		return (modelDef instanceof AdcModuleDefine.P3ModelDef ||
						modelDef instanceof AdcModuleDefine.PxModelDef);
	}


	// ---- RemoteInterface ----

	/** Returns the maximum number of remote groups supported by this CPU. */
	@Override
	/*-----------------------------------------------------------------------------------------------------------------*/
	public int getMaxNumRemoteGroups()
	/*-----------------------------------------------------------------------------------------------------------------*/
	{
		return (AdcSystem.isIntestItemsVisible()) ? 99 : MAX_REMOTE_GROUPS;
	}

	/** Returns the maximum number of remote GS drives supported by this CPU. */
	@Override
	/*-----------------------------------------------------------------------------------------------------------------*/
	public int getMaxNumGsDrives()
	/*-----------------------------------------------------------------------------------------------------------------*/
	{
		return (AdcSystem.isIntestItemsVisible()) ? 99 : MAX_GS_DRIVES;
	}

	@Override
	/*-----------------------------------------------------------------------------------------------------------------*/
	public int getMaxAmcModules()
	/*-----------------------------------------------------------------------------------------------------------------*/
	{
		return (AdcSystem.isIntestItemsVisible()) ? 99 : 4;
	}	
	
	@Override
	/*-----------------------------------------------------------------------------------------------------------------*/
	public int getMaxNumNonStdRemoteScanGroups()
	/*-----------------------------------------------------------------------------------------------------------------*/
	{
		return (AdcSystem.isIntestItemsVisible()) ? 99 : 4;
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
		return (!AdcSystem.isIntestItemsVisible() && (clazz == AdcConfigInterfaceModule.class)) ?
				11 : 55;
	}

	@Override
	/*-----------------------------------------------------------------------------------------------------------------*/
	public int getMaxNumSystemModules(Class<?> clazz)
	/*-----------------------------------------------------------------------------------------------------------------*/
	{
		// Exact class matches only: comm interface modules are capped at 11, config interface
		// modules at MAX_CFG_SYSTEM_MODULES (22), and everything else at 5500. While intest items
		// are visible, every class gets 5500.
		if (!AdcSystem.isIntestItemsVisible())
		{
			if (clazz == AdcCommInterfaceModule.class)
			{
				return 11;
			}
			else if (clazz == AdcConfigInterfaceModule.class)
			{
				return MAX_CFG_SYSTEM_MODULES;
			}
		}
		return 5500;
	}

	// ---- CpeInterface implementation ----

	/** Returns the maximum number of CPE devices supported by this CPU
	 * @return The maximum number of CPE devices supported by this CPU */
	@Override
	/*-----------------------------------------------------------------------------------------------------------------*/
	public int getMaxNumCpeDevices()
	/*-----------------------------------------------------------------------------------------------------------------*/
	{
		return (AdcSystem.isIntestItemsVisible()) ? 99 : 32;
	}


	// ---- EipInterface implementation ----

	/** Returns the maximum PX Ethernet I/P Groups the CPU supports
	 * @return the maximum number of PX Ethernet I/P Groups */
	@Override
	/*-----------------------------------------------------------------------------------------------------------------*/
	public int getMaxNumPxGroups()
	/*-----------------------------------------------------------------------------------------------------------------*/
	{
		// Depends only on the PX feature flag, not on intest visibility; returns 0 when the
		// feature is off.
		return (FeatureMatrix.Feature.PX.isEnabled()) ? MAX_PX_GROUPS : 0;
	}

	/** Returns the maximum number PX Ethernet I/P modules the CPU supports
	 * @return the maximum number PX Ethernet I/P modules */
	@Override
	/*-----------------------------------------------------------------------------------------------------------------*/
	public int getMaxNumPxModules()
	/*-----------------------------------------------------------------------------------------------------------------*/
	{
		return (FeatureMatrix.Feature.PX.isEnabled()) ? MAX_PX_MODULES : 0;
	}

	/** Returns the maximum number of EIP (aka. Ethernet I/P) peer devices supported by this CPU
	 * @return the maximum number of EIP devices supported by this CPU */
	@Override
	/*-----------------------------------------------------------------------------------------------------------------*/
	public int getMaxNumEipDevices()
	/*-----------------------------------------------------------------------------------------------------------------*/
	{
		return (AdcSystem.isIntestItemsVisible()) ? 99 : 32;
	}

	/** Returns the maximum number of multicast connections supported by this CPU
	 * @return the maximum number of multicast connections supported by this CPU */
	@Override
	/*-----------------------------------------------------------------------------------------------------------------*/
	public int getMaxNumEipMulticastConnections()
	/*-----------------------------------------------------------------------------------------------------------------*/
	{
		return (AdcSystem.isIntestItemsVisible()) ? 128 : 32;
	}

	/**
	 * Returns the maximum number of I/O messages supported by this CPU.
	 * @return The maximum number of I/O messages
	 */
	@Override
	/*-----------------------------------------------------------------------------------------------------------------*/
	public int getMaxNumEipIOMessages()
	/*-----------------------------------------------------------------------------------------------------------------*/
	{
		return (AdcSystem.isIntestItemsVisible()) ? 256 : 128;
	}

	/**
	 * Returns the maximum number of explicit messages supported by this CPU.
	 * @return The maximum number of explicit messages
	 */
	@Override
	/*-----------------------------------------------------------------------------------------------------------------*/
	public int getMaxNumEipExpMessages()
	/*-----------------------------------------------------------------------------------------------------------------*/
	{
		return (AdcSystem.isIntestItemsVisible()) ? 256 : 128;
	}

	/**
	 * Returns the maximum number of EIP messages supported by this CPU.
	 * @return The maximum number of EIP messages
	 */
	@Override
	/*-----------------------------------------------------------------------------------------------------------------*/
	public int getMaxNumEipMessages()
	/*-----------------------------------------------------------------------------------------------------------------*/
	{
		return (AdcSystem.isIntestItemsVisible()) ? 256 : 128;
	}

	/**
	 * Returns the maximum number of IntSvc devices supported by this CPU.
	 * @return The maximum number of IntSvc devices
	 */
	@Override
	/*-----------------------------------------------------------------------------------------------------------------*/
	public int getMaxNumIntSvcDevices()
	/*-----------------------------------------------------------------------------------------------------------------*/
	{
		return (AdcSystem.isIntestItemsVisible()) ? 99 : 4;
	}
	
	@Override
	/*-----------------------------------------------------------------------------------------------------------------*/
	public int[] getUnknownStatusBits(
			AdcVersionId fwVersion)
	/*-----------------------------------------------------------------------------------------------------------------*/
	{
		// Firmware older than fwProjVersion4 flags bits 3, 35 and 67; newer firmware gets null. A
		// null fwVersion throws NullPointerException.
		if (fwVersion.compareTo(VersionInfo2.fwProjVersion4) < 0)
		{
			return new int[] {3, 35, 67};
		}
		
		return null;
	}
}	// AdcModule_P3_550
