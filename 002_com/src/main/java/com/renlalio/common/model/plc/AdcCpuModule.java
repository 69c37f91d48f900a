/*
 * Models a PLC CPU module. It holds CPU-wide options: module verify, battery alarm, scan watchdog,
 * the exception flag, the system error filename, and the retentive memory revision and size.
 * duplicate copies these options and the port settings from another CPU module, and getCommData,
 * getConfigData and getLocalConfigData serialize them into byte blocks. Capabilities are found by
 * testing which nested interfaces a subclass implements. Remote-dependent features such as Px, GS
 * drives and AMC also require the local Ethernet port to be in legacy configuration mode. The
 * inner MstCpu provider builds three status bits per serial port and merges in the Ethernet ports'
 * status bits, and getNewMstLabels uses two such providers to carry status labels from one module
 * to another.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.compile.CompilationResult;
import com.renlalio.common.model.ConfigData;
import com.renlalio.common.model.ModelObject;
import com.renlalio.common.model.Copyable.IdentifiablePart;
import com.renlalio.common.model.plc.px.PxModule;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.data.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Vector;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.xml.bind.annotation.XmlElement;

import unnamed.AppLogger;
import unnamed.VersionInfo2;

public abstract class AdcCpuModule extends AdcCommunicationModule 
	implements AdcConfigurableModule, AdcHubModule, ScanModule
{	
	/**
	 * Holds 0 after setModVerifyOption(true) marks verification optional, and 1 after
	 * setModVerifyOption(false).
	 */
	private int modVerifyOption = 0;
	
	/**
	 * 0 means the battery alarm is enabled and 1 disabled, as read by getBatteryAlarmEnable and
	 * written by the boolean setter.
	 */
	private int batteryAlarmOption = 0;
	
	/**
	 * Starts at 0 until set; it is serialized as a 16-bit short in both the comm data and the
	 * module config data.
	 */
	private int scanWatchdogTimer;

	/**
	 * Optional; when null or empty, CpuLocalConfigData adds no bytes for it.
	 */
	private String sysErrFilename = null;
	
	/**
	 * Serialized as 1 when true and 0 when false.
	 */
	private boolean exceptionOption = true;
	
	private Revision revision;
	
	/**
	 * -1 means no override, so getSramSize falls back to the revision's index or to the caller's
	 * default index.
	 */
	private int sramSizeIndex = -1;
	
	/**
	 * Transient, so deserialization does not restore it; readObject runs initModule again after
	 * the other fields are read.
	 */
	protected transient Display display;
	
	/**
	 * Builds a new array on every call. Indexes 0 to 2 give 102400, 491520 and 491520 bytes, and
	 * any other index throws ArrayIndexOutOfBoundsException in getSramSize or getMaxSramSize.
	 */
	public static int[] getRetentiveMemSizes()
	{
		return new int[] { 100 * 1024, 480 * 1024, 480 * 1024 };
	}
	
	/**
	 * Registers this class with the ScanLib.SCAN library once, when the class is first
	 * initialized.
	 */
	static
	{
		ScanModule.addScanLib(AdcCpuModule.class, ScanLib.SCAN);
	}

	/**
	 * Calls the overridable initModule hook, which runs before any subclass field initializers;
	 * deserialized objects reach the same hook through readObject instead.
	 */
	public AdcCpuModule()
	{
		initModule();
	}
	
	protected void initModule()
	{
	}
	
	public int getModVerifyOption()
	{
		return modVerifyOption;
	}
	
	/**
	 * Get battery alarm option.
	 */
	@XmlElement
	public int getBatteryAlarmOption()
	{
		return batteryAlarmOption;
	}

	/**
	 * Get scan watchDog timer value.
	 */
	public int getScanWatchdogTimer()
	{
		return scanWatchdogTimer;
	}

	/**
	 * Get syserr file name.
	 */
	public String getSysErrFilename()
	{
		return sysErrFilename;
	}
	
	/**
	 * Check if the exception option is enabled.
	 */
	public boolean getExceptionOption()
	{
		return exceptionOption;
	}

	/**
	 * Check if module required revision name.<br>
	 * @return {@code null} if not required
	 */
	public String getRevisionName()
	{
		return null;
	}
	
	public void setModVerifyOption(int modVerifyOption)
	{
		this.modVerifyOption = modVerifyOption;
	}

	/**
	 * Set battery alarm option.
	 */
	public void setBatteryAlarmOption(int batteryAlarmOption)
	{
		this.batteryAlarmOption = batteryAlarmOption;
	}

	/**
	 * Update scan watchDog timer.
	 */
	public void setScanWatchdogTimer(int timerVal)
	{
		this.scanWatchdogTimer = timerVal;
	}
	
	public void setSysErrFilename(String sysErrFilename)
	{
		this.sysErrFilename= sysErrFilename;
	}

	public void setExceptionOption(boolean exceptionOption)
	{
		this.exceptionOption = exceptionOption;
	}

	/**
	 * Set revision name.
	 */
	public void setRevisionName(String rev)
	{
	}
	
	@Override
	public void setAutoVerifyOption(int value)
	{
	}
	
	public abstract AdcEthernetPort getEnetPort();
	
	@Override
	public abstract AdcSerialPort getRs232Port();
	
	@Override
	public abstract AdcSerialPort getRs485Port();
	
	public abstract void setEnetPort(AdcEthernetPort port);
	
	@Override
	public abstract void setRs232Port(AdcSerialPort port);
	
	@Override
	public abstract void setRs485Port(AdcSerialPort port);

	public abstract int getImageId();
	
	public abstract int getMaxNumSystemModules(Class<?> modClass);

	public abstract boolean allowsModuleType(AdcModuleDefine.ModelDef modelDef);
	
	/**
	 * Get minimum, maximum, and default scan watchDog timer values.
	 * 
	 * @return int[0] = minimum, int[1] = maximum, int[2] = default.
	 */
	public int[] getScanWatchdogRange()
	{
			// Returns a new array on each call, holding minimum, maximum and default in that
			// order.
			return new int[]{ 1, 1000, 500 };
	}
	
	public Set<? extends Revision> getAvailableRevisions()
	{
		// Null means the model has no selectable revisions; getMaxSramSize treats null as an empty
		// set.
		return null;
	}
	  
	public Revision getRevision()
	{
		return revision;
	}
	
	public void setRevision(Revision rev)
	{
		this.revision = rev;
	}
	
	public void setRevision(int revIndex)
	{
	}
	
	public void setRevisionIndex(int index)
	{
	}
	
	public void setSramSizeIndex(int sramSizeIndex)
	{
		this.sramSizeIndex = sramSizeIndex;
	}
	
	/**
	 * Reset the SRAM size index so the revision's index is used again.
	 */
	public void resetSramSizeIndex()
	{
		this.sramSizeIndex = -1;
	}
	
	/**
	 * Get retentive memory size in bytes.
	 */
	public int getSramSize(int defaultSramSizeIndex)
	{
		// The index is chosen in this order: the explicit override, then the revision's index,
		// then the argument. With sramSizeIndex -1, no revision and a default of 1, the result is
		// 480 * 1024 = 491520 bytes; after setSramSizeIndex(0) it becomes 102400 whatever the
		// revision.
		return getRetentiveMemSizes()[sramSizeIndex >= 0 ? sramSizeIndex : 
				(revision != null ? revision.getSramSizeIndex() : defaultSramSizeIndex)];
	}
	
	/**
	 * Get maximum retentive memory size in bytes for this type of module.
	 */
	public int getMaxSramSize(int originalSramSizeIndex)
	{
		// Starts from the table size at the given index and raises it to the largest getSramSize
		// of any available revision. For example, index 0 with a revision reporting 491520 gives
		// 491520.
		int sramSize = getRetentiveMemSizes()[originalSramSizeIndex];
		
		Set<? extends Revision> availRevisions = getAvailableRevisions();
		if (availRevisions != null)
		{
			for (Revision rev : availRevisions)
			{
				int size = rev.getSramSize();
				if (size > sramSize)
					sramSize = size;
			}
		}
		
		return sramSize;
	}

	/**
	 * The mapping is inverted: true (optional) stores 0 and false stores 1.
	 */
	public void setModVerifyOption(boolean optional) 
	{
		if (optional)
			setModVerifyOption(0);
		else
			setModVerifyOption(1);
	}

	/**
	 * Check if battery alarm is enabled. 
	 */
	public boolean getBatteryAlarmEnable()
	{
		return getBatteryAlarmOption() == 0;
	}
	
	/**
	 * Set battery alarm option. 
	 */
	public void setBatteryAlarmOption(boolean enabled)
	{
		// Enabled stores 0 and disabled stores 1, matching getBatteryAlarmEnable.
		if (enabled)
			setBatteryAlarmOption(0);
		else
			setBatteryAlarmOption(1);
	}
	
	@Override
	public boolean supportsLcd()
	{
		return this instanceof LcdInterface;
	}
	
	/**
	 * Check if the module supports portable projects.
	 */
	public boolean supportsPortableProject()
	{
		return (this instanceof PortableMediaInterface);
	}

	/**
	 * Check if this module supports remote capabilities.
	 */
	public boolean supportsRemote()
	{
		// All three conditions must hold: the RemoteInterface, at least one remote group, and a
		// local Ethernet port in legacy mode. A port switched to user-defined mode turns off
		// remote support, and with it Px, GS drive and AMC support.
		return this instanceof RemoteInterface &&
			((RemoteInterface)this).getMaxNumRemoteGroups() > 0 &&
			((RemoteInterface)this).getLocalEnetPort().getConfigModeEnum() == 
			AdcEthernetPort.ConfigurationMode.LEGACY_CONFIG_SETTINGS;
	}
	
	public boolean supportsModel(AdcModuleDefine.ModelDef modelDef)
	{
		Class<?> modelClass = modelDef.getModelClass();
		
		// A model is accepted if any clause matches. The first clause covers ModelObject
		// subclasses through the abstract allowsModuleType, and each later clause ties one device
		// family to its capability check.
		return ModelObject.class.isAssignableFrom(modelClass) && allowsModuleType(modelDef)
			|| AdcGsDriveModule.class.isAssignableFrom(modelClass) && supportsGs()
			|| PxModule.class.isAssignableFrom(modelClass) && supportsPx()
			|| AdcCustomProtocolClient.class.isAssignableFrom(modelClass) && supportsCpe()
			|| AdcEthernetIPDevice.class.isAssignableFrom(modelClass) && supportsEip()
			|| InternetService.class.isAssignableFrom(modelClass) && supportsIntSvc();
	}
	
	/**
	 * Check if this module supports modules of the given class.
	 */
	public boolean supportsModuleClass(Class<?> moduleClass)
	{
		// getModelDef must return a PlcModelDef here, or the cast throws ClassCastException.
		// Matching is by subtype, so a model class that extends moduleClass counts.
		for (AdcModuleDefine.ModelDef modelDef : AdcModuleDefine.getModelDefList(((AdcModuleDefine.PlcModelDef)getModelDef()).getPlcFamilyClass()))
		{
			if (moduleClass.isAssignableFrom(modelDef.getModelClass()))
				return true;
		}
		
		// A class with no model definition in the family can still be supported through a positive
		// system-module limit.
		return getMaxNumSystemModules(moduleClass) > 0;
	}
	
	/**
	 * Check if this module supports Px.
	 */
	public boolean supportsPx()
	{
		// supportsRemote has already checked for RemoteInterface by the time the cast runs, since
		// && evaluates left to right.
		return supportsRemote() && ((RemoteInterface)this).getMaxNumPxGroups() > 0;
	}
	
	/**
	 * Check if this module supports GS drives.
	 */
	public boolean supportsGs()
	{
		return supportsRemote() && ((RemoteInterface)this).getMaxNumGsDrives() > 0;
	}

	/**
	 * Check if this module supports AMC.
	 */
	public boolean supportsAmc()
	{
		return supportsRemote() && ((RemoteInterface)this).getMaxAmcModules() > 0;
	}

	/**
	 * Whether HMI pages are supported in this model.
	 */
	public boolean supportsHmi()
	{
		// getMaxNumHmiModules defaults to 0 in IntSvcInterface, so HMI support needs an
		// implementer that overrides it with a positive limit.
		return supportsIntSvc() && ((IntSvcInterface)this).getMaxNumHmiModules() > 0;
	}
	
	/**
	 * Check if this module supports CPE.
	 */
	public boolean supportsCpe()
	{
		return this instanceof CpeInterface;
	}

	/**
	 * Check if this module supports EIP.
	 */
	public boolean supportsEip()
	{
		return this instanceof EipInterface;
	}

	/**
	 * Whether Internet Service plug-in ports are supported
	 */
	public boolean supportsIntSvc()
	{
		return this instanceof IntSvcInterface;
	}
 
	/**
	 * Check if this module supports M-Bus devices.
	 */
	public boolean supportsMBusDevices()
	{
		return this instanceof MBusInterface;
	}
	
	/**
	 * Check if this module supports user-defined remote port configuration.
	 */
	public boolean hasUserDefinedRemotePort()
	{
		// Counterpart of the mode check in supportsRemote: this is true when the local port is in
		// user-defined mode, and supportsRemote is then false.
		return this instanceof RemoteInterface &&
				((RemoteInterface)this).getLocalEnetPort().getConfigModeEnum() == 
				AdcEthernetPort.ConfigurationMode.USER_DEFINED_CONFIG_SETTINGS;
	}
	
	/**
	 * Check if this module supports Ethernet ports.
	 */
	public boolean isEthernetAvailable()
	{
		return getEnetPort() != null;
	}

	/**
	 * Default return value is <b>{@code false}</b> unless the child module specifically overrides this method
	 * to return {@code true}.
	 */
	@Override
	public boolean isHotSwappable()
	{
		return false;
	}

	/**
	 * Check if this model has Legacy registers support.<br>
	 * Default return value is <b>{@code true}</b> unless the child module specifically overrides
	 * this method to return {@code false}.
	 */
	public boolean isLegacy()
	{
		return true;
	}

	@Override
	public int getScanMessageType()
	{
		return 0;
	}

	@Override
	public AdcSerialPort createSerialPort(int mbSlaveId, byte[] hwMfgrGroups)
	{
		return AdcSerialPort.createForCpu(mbSlaveId, hwMfgrGroups);
	}
	
	protected AdcSerialPort fixDuplexMode(AdcSerialPort port)
	{
		int connector = port.getPortType();
		int duplexMode = port.getDuplexMode();
		
		// Adjusts the port in place and returns the same object so calls can be chained, as
		// duplicate does. Port type 0 with duplex 0 becomes duplex 1, port type 1 with duplex 1
		// becomes duplex 0, and every other combination is left unchanged.
		if (connector == 0 && duplexMode == 0)
			port.setDuplexMode(1);
		else if (connector == 1 && duplexMode == 1)
			port.setDuplexMode(0);
		
		return port;
	}
	
	protected AdcSerialPort fixRtsMode(AdcSerialPort port)
	{
		// Only port type 0 is touched. Protocol 1 with duplex 1 has its duplex reset to 0; any
		// other protocol with duplex 1 and RTS mode 0 gets RTS mode 1.
		if (port.getPortType() == 0)
		{
			int protocol = port.getProtocol();
			int duplex = port.getDuplexMode();
			
			if (protocol == 1 && 
					(duplex == 1))
				port.setDuplexMode(0);
			else if (protocol != 1 && 
					duplex == 1 && 
					port.getRtsMode() == 0)
				port.setRtsMode(1);
		}
		
		return port;
	}
	
	@Override
	public void duplicate(AdcModule module)
	{
		// Base fields are copied first; the CPU-specific copying below runs only when the source
		// is also a CPU module.
		super.duplicate(module);
		
		if (module instanceof AdcCpuModule)
		{
			AdcCpuModule cpuModule = (AdcCpuModule) module;
			
			if (cpuModule instanceof LcdInterface && this instanceof LcdInterface)
			{
				((LcdInterface)this).setLcdName(((LcdInterface)cpuModule).getLcdName());
				((LcdInterface)this).setLcdScrollPeriod(((LcdInterface)cpuModule).getLcdScrollPeriod());
			}
			
			// Each source port is cloned with this module's current port passed to cloneWithForm,
			// then normalized by fixDuplexMode; both source ports must be non-null.
			setRs232Port(fixDuplexMode(cpuModule.getRs232Port().cloneWithForm(getRs232Port())));
			setRs485Port(fixDuplexMode(cpuModule.getRs485Port().cloneWithForm(getRs485Port())));
			
			setBatteryAlarmOption(cpuModule.getBatteryAlarmOption());
			
			final AdcEthernetPort enetPort = cpuModule.getEnetPort();
			// A source without an Ethernet port leaves this module's port unchanged rather than
			// clearing it.
			if (enetPort != null)
				setEnetPort(enetPort);
			
			if (this instanceof RemoteInterface && cpuModule instanceof RemoteInterface)
			{
				final AdcEthernetPort newRemotePort = ((RemoteInterface) cpuModule).getLocalEnetPort(); 
				final AdcEthernetPort currRemotePort = ((RemoteInterface) this).getLocalEnetPort();
				
				final boolean newRemotePortIsUserDef = newRemotePort.isUserDefCapable();
				final boolean currRemotePortIsUserDef = currRemotePort.isUserDefCapable();
				
				// There are three outcomes. Equal user-defined capability replaces the whole local
				// port. If only this port is capable, or the source is in legacy mode, this port
				// is forced to legacy mode and receives just the two timeouts. If only the source
				// is capable and it is in user-defined mode, nothing is copied.
				if (currRemotePortIsUserDef == newRemotePortIsUserDef)
				{
					// Same user-defined capability: take the whole port over.
					((RemoteInterface) this).setLocalEnetPort(newRemotePort);
				}
				else if (currRemotePortIsUserDef || 
						newRemotePort.getConfigModeEnum() == AdcEthernetPort.ConfigurationMode.LEGACY_CONFIG_SETTINGS)
				{
					// Different capability: fall back to legacy mode and copy only the timeouts.
					currRemotePort.setConfigModeEnum(AdcEthernetPort.ConfigurationMode.LEGACY_CONFIG_SETTINGS);
					currRemotePort.setDataQueryTimeout(newRemotePort.getDataQueryTimeout());
					currRemotePort.setHeartbeatTimeout(newRemotePort.getHeartbeatTimeout());
				}
			}
			
			// Only the password option and the password move over, and only when both modules
			// implement PortableMediaInterface.
			if (cpuModule.supportsPortableProject() && supportsPortableProject())
			{
				final PortableMediaPort flashPortFrom = ((PortableMediaInterface) cpuModule).getPortableMediaPort();
				final PortableMediaPort flashPortTo = ((PortableMediaInterface) this).getPortableMediaPort();
				
				flashPortTo.setPasswordOption(flashPortFrom.getPasswordOption());
				flashPortTo.setPassword(flashPortFrom.getPassword());
			}
		}
	}
	
	@Override
	public ConfigData getCommData()
	{
		return new CpuCommData();
	}
	
	@Override
	public ConfigData getConfigData()
	{
		return new CpuModuleConfigData();
	}
	
	@Override
	public ConfigData getLocalConfigData(AdcProject project, CompilationResult compResult, int prjId, int modSlot, int modId)
	{
		return new CpuLocalConfigData(project, compResult, prjId, modSlot, modId);
	}
	
	@Override
	protected MstProvider createStatusProvider()
	{
		return new MstCpu();
	}
	
	public <T> Map<T, String> getNewMstLabels(AdcCpuModule oldModule, List<T> newElements, Function<T, String> namer)
	{
		// Both modules must use MstCpu providers, or these casts throw ClassCastException.
		final MstCpu oldMst = (MstCpu) oldModule.getStatusProvider();
		final MstCpu newMst = (MstCpu) getStatusProvider();
		
		// For each element, the namer gives a label, the old provider finds that label's bit by a
		// case-insensitive match, and the new provider names the same bit. Elements with no old
		// bit or no new label are dropped. For example, a name found at bit 33 in the old module
		// is paired with the new module's label for bit 33. A repeated element in newElements
		// makes toMap throw IllegalStateException.
		return newElements.stream()
			.flatMap(elem -> Stream.of(oldMst.findBitForLabel(namer.apply(elem)))
					.filter(Objects::nonNull)
					.map(bit -> newMst.getStatusBitLabel(bit))
					.filter(Objects::nonNull)
					.map(label -> Map.entry(elem, label)))
			.collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
	}
	
	@Override
	public String getDefaultNamePrefix(IdentifiablePart part, int[] iRef)
	{
		final AdcEthernetPort[] ethPorts = getEthernetPorts();
		if (ethPorts != null)
		{
			// Parts are matched by identity: the first Ethernet port gets "CPU-ETH-Ext" and the
			// second "CPU-ETH-Int".
			if (ethPorts.length > 0 && ethPorts[0] == part)
				return "CPU-ETH-Ext";
			else if (ethPorts.length > 1 && ethPorts[1] == part)
				return "CPU-ETH-Int";
		}
		
		final AdcSerialPort[] serPorts = getSerialPorts();
		// The regex drops an optional "RS-" prefix and everything from the first space. A form
		// string "RS-485 2-wire" gives "CPU-485", and a string with no space is used whole.
		if (serPorts != null && Stream.of(serPorts)
					.anyMatch(port -> port == part))
			return "CPU-" + ((AdcSerialPort) part)
					.getSerialForm().toString().replaceAll("(RS-)?(.*?) .*", "$2");
		
		// Parts not recognized above get an empty prefix.
		return this instanceof LcdInterface && ((LcdInterface) this).getDisplay() == part ? 
				"CPU-DISPLAY" : "";
	}
	
	@Override
	public List<IdentifiablePart> getIdentifiableParts()
	{
		// A new ArrayList wraps the comm ports so the display can be appended and callers can
		// change the list.
		List<IdentifiablePart> parts = new ArrayList<IdentifiablePart>(Arrays.asList(this.getCommPorts()));
		if (display != null)
			parts.add(display);
		return parts;
	}
	
	/**
	 * Deserialization does not run this class's constructor, so initModule is called here to
	 * repeat its setup after the serialized fields are read.
	 */
	private void readObject(java.io.ObjectInputStream in)
			throws IOException, ClassNotFoundException 
	{
		in.defaultReadObject();
		initModule();
	}
	
	/**
	 * Get retentive memory revision.
	 */
	public interface Revision
	{
		String getSramDescription();
		int getSramSizeIndex();
		/**
		 * Given in bytes; getMaxSramSize compares it with entries of getRetentiveMemSizes.
		 */
		int getSramSize();
	}
	
	public interface PortableMediaInterface
	{
		PortableMediaPort getPortableMediaPort();
	}
	
	public interface RemoteInterface
	{
		/**
		 * Accessor for the local Ethernet port
		 */
		AdcEthernetPort getLocalEnetPort();
		
		/**
		 * Mutator for the local Ethernet port to be copied over from another module.
		 */
		void setLocalEnetPort(AdcEthernetPort ethPort);
		
		int getMaxNumRemoteGroups();
		
		int getMaxNumGsDrives();
		
		int getMaxAmcModules();
		
		int getMaxNumNonStdRemoteScanGroups();
		
		int getMaxNumPxGroups();
		
		int getMaxNumPxModules();
	}
	
	public interface EipInterface
	{
		int getMaxNumEipDevices();
		
		int getMaxNumEipMulticastConnections();
		
		int getMaxNumEipIOMessages();

		int getMaxNumEipExpMessages();
		
		int getMaxNumEipMessages();
	}
	
	public interface CpeInterface
	{
		int getMaxNumCpeDevices();
	}
	
	public interface MBusInterface
	{
		int getMaxNumMBusDevices();
	}
	
	public interface IntSvcInterface
	{
		int getMaxNumIntSvcDevices();
		
		default int getMaxNumHmiModules() { return 0; }
	}
	
	private class CpuCommData extends CommData
	{
		private CpuCommData()
		{
			super(1);
		}
		
		@Override
		public byte[] getBytes()
		{
			byte[] buff = super.getBytes();
			// The offset is the start of the tail region at the end of the base buffer, and each
			// field below sits at a fixed position from there.
			int offset = buff.length - this.getTailDataSize();
			
			if (AdcCpuModule.this instanceof RemoteInterface)
			{
				ConfigData ethernetData = 
					((RemoteInterface)AdcCpuModule.this).getLocalEnetPort().
						getCommData();
				// The local Ethernet port's comm data goes at tail offset 4 and is copied for
				// ethernetData.getSize() bytes.
				System.arraycopy(ethernetData.getBytes(), 0, buff, offset + 4, ethernetData.getSize());
			}			
			
			// Four 0xff bytes are written when there is no portable media port or its password
			// option is off.
			byte[] encPass = { (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff };
			if (AdcCpuModule.this.supportsPortableProject())
			{
				PortableMediaPort flashPort = ((PortableMediaInterface) AdcCpuModule.this).getPortableMediaPort();
				if (flashPort != null && flashPort.getPasswordOption())
					encPass = flashPort.getRawPassword();
			}
			ByteUtils.copyBytes(encPass, buff, offset + 8);
			
			// The rest of the tail is laid out as follows: the watchdog short at 12, the battery
			// option byte at 14, and the exception flag (1 or 0) at 15. The LCD scroll period goes
			// at 16, for LCD modules only.
			ByteUtils.writeShort(AdcCpuModule.this.getScanWatchdogTimer(), buff, offset + 12);
			ByteUtils.writeByte(AdcCpuModule.this.getBatteryAlarmOption(), buff, offset + 14);
			ByteUtils.writeByte(AdcCpuModule.this.getExceptionOption() ? 1 : 0, buff, offset + 15);
			if (AdcCpuModule.this instanceof LcdInterface)
			{
				ByteUtils.writeByte(((LcdInterface) AdcCpuModule.this).getLcdScrollPeriod(), buff, offset + 16);
			}
			
			return buff;
		}
	}
	
	private class CpuLocalConfigData extends LocalConfigData
	{
		private CpuLocalConfigData(AdcProject prj, CompilationResult compResult, int prjId, int modSlot, int modId)
		{
			super(prj, compResult, prjId, modSlot, modId);
		}
		
		
		@Override
		public int getSize()
		{
			int size = super.getSize();
			
			// The system error block is added only when the base data is non-empty and a filename
			// is set, matching the checks in getBytes.
			if (size > 0)
			{
				final String errName = getSysErrFilename();
				if (errName != null && !errName.isEmpty())
				{
					// Before fwProjVersion4 the block is a fixed 64 bytes. From that version on it
					// is the name length, capped at 64, plus 5: a 2-byte tag, a 2-byte length and
					// a trailing zero. For example, a 10-character name adds 15 bytes.
					size += VersionInfo2.getFwProjVersion().compareTo(VersionInfo2.fwProjVersion4) < 0 ? 64 : (Math.min(errName.length(), 64) + 5);
				}
			}
			
			return size;
		}
		
		
		@Override
		public byte[] getBytes()
		{
			byte[] data = super.getBytes();
			
			if (data.length > 0)
			{
				String errName = getSysErrFilename();
				if (errName != null && !errName.isEmpty())
				{
					int dstLen = 64;
					int accLen = errName.length();
					if (accLen > dstLen)
					{
						accLen = dstLen;
						errName = errName.substring(0, accLen);
					}
					
					
					// From fwProjVersion4 on, the block shrinks from a fixed 64 bytes to the name
					// length plus 5.
					final boolean surplusVer4 = VersionInfo2.getFwProjVersion().compareTo(VersionInfo2.fwProjVersion4) >= 0;
					if (surplusVer4)
					{
						dstLen = accLen + 5;
					}
					final byte[] oldData = data;
					data = new byte[dstLen + oldData.length];
					Arrays.fill(data, 0, data.length, (byte) 0x0);
					int dstOff = 0;
					
					if (surplusVer4)
					{
						// The tagged layout is "ER", then a short holding the name length plus one
						// for the trailing zero, then the name at offset 4. For a 10-character
						// name: the tag at 0-1, the value 11 at 2-3, the name at 4-13, a zero at
						// 14, and the original data from 15.
						ByteUtils.copyString("ER", data, dstOff);
						ByteUtils.writeShort(accLen + 1, data, dstOff + 2);
						dstOff += 4;
					}
					
					ByteUtils.copyString(errName, data, dstOff);
					// The base data always starts right after the block, at dstLen. In the older
					// layout the name sits at 0 and the rest of the 64 bytes stays zero.
					ByteUtils.copyBytes(oldData, data, dstLen);
				}
			}
			
			return data;
		}
	}
	
	private class CpuModuleConfigData extends ModuleConfigData
	{
		@Override
		public int getSize()
		{
			int size = super.getSize();
			
			// The 34 extra bytes are the six tagged records written by getBytes. Each record has a
			// 2-byte tag and a 2-byte length, plus a value of 1 byte (FL, AL, MB, UI), 2 bytes
			// (SC) or 4 bytes (SD): 4*6 + 1+1+1+2+4+1 = 34.
			return size > 0 ? size + 34 : 0;
		}
		
		@Override
		public byte[] getBytes()
		{
			byte[] data = super.getBytes();
			
			// Matches getSize: an empty base yields no records at all.
			if (data.length == 0)
				return data;
			
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			final DataOutputStream dos = new DataOutputStream(bos);

			try
			{
				// Each record is a two-letter tag, a big-endian short length, then the value;
				// write(int) keeps only the low 8 bits of a single-byte value.
				dos.writeBytes("FL");
				dos.writeShort(1);
				dos.write(AdcSystem.isExtendedLimits() ? 1 : 0);
				
				dos.writeBytes("AL");
				dos.writeShort(1);
				dos.write(AdcCpuModule.this.getBatteryAlarmOption());

				dos.writeBytes("MB");
				dos.writeShort(1);
				dos.write(AdcCpuModule.this.getExceptionOption() ? 1 : 0);
				
				dos.writeBytes("SC");
				dos.writeShort(2);
				dos.writeShort(AdcCpuModule.this.getScanWatchdogTimer());
				
				dos.writeBytes("SD");
				dos.writeShort(4);
				byte[] encPass = { (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff };
				if (AdcCpuModule.this.supportsPortableProject())
				{
					PortableMediaPort flashPort = ((PortableMediaInterface) AdcCpuModule.this).getPortableMediaPort();
					if (flashPort != null && flashPort.getPasswordOption())
						encPass = flashPort.getRawPassword();
				}
				// The SD length is declared as 4, so getRawPassword is expected to return four
				// bytes to keep the size at 34 extra.
				dos.write(encPass);
				
				dos.writeBytes("UI");
				dos.writeShort(1);
				dos.write(AdcCpuModule.this instanceof LcdInterface ? 
						((LcdInterface) AdcCpuModule.this).getLcdScrollPeriod() : 0);
				// The base data follows the records, so the records form a 34-byte prefix.
				dos.write(data);
			}
			catch (IOException e)
			{
				// An IOException is only logged, and whatever was written so far is returned.
				AppLogger.logError(e);
			}
			
			return bos.toByteArray();
		}
	}
	
	protected class MstCpu extends MstProvider implements CommBufferFullMst
	{
		/**
		 * Lists every serial-port status bit, not only the buffer-full ones.
		 */
		private int[] bufferFullBits;
		private Map<Integer, String> statusLabels;
		
		protected MstCpu()
		{
			final AdcSerialPort[] serPorts = getSerialPorts();
			// Each serial port's type string becomes the prefix of its three labels; with no
			// serial ports both tables stay empty.
			final List<String> bufferPorts = serPorts == null ? Collections.emptyList() : Stream.of(serPorts)
					.map(port -> port.getSerialForm().getTypeStr())
					.collect(Collectors.toList());
			// Three status bits (1..3) per serial port, 32 bits apart.
			bufferFullBits = IntStream.range(0, bufferPorts.size())
					.flatMap(idx -> IntStream.range(1, 4)
							.map(bit -> idx * 32 + bit))
					.toArray();
			// Labels are generated in the same port-major order as the bits, so labels[i] names
			// bufferFullBits[i]. With two serial ports the bits are 1, 2, 3, 33, 34 and 35, and
			// bits 2 and 34 carry the "Port Buffer Full Bit (95% Full)" labels.
			final String[] labels = bufferPorts.stream()
					.flatMap(port -> Stream.of("Heartbeat Timeout Bit", "Port Buffer Full Bit (95% Full)", "Port Ready Bit")
							.map(label -> port + " " + label))
					.toArray(String[]::new);
			// Each bit is unique because every port uses its own 32-bit block, so toMap sees no
			// duplicate keys.
			statusLabels = IntStream.range(0, bufferFullBits.length)
					.boxed()
					.collect(Collectors.toMap(idx -> bufferFullBits[idx], idx -> labels[idx]));
		}
		
		@Override
		protected void init()
		{
			final Vector<AdcIoStatusItem> mstItems = new Vector<>();
			// The items are the serial-port bits followed by the status bits of every open
			// Ethernet port; closed ports contribute none.
			Arrays.stream(bufferFullBits)
				.forEach(bit -> mstItems.add(new AdcIoStatusItem(bit)));
			final AdcEthernetPort[] ethPorts = getEthernetPorts();
			if (ethPorts != null)
			{
				Arrays.stream(ethPorts).filter(AdcEthernetPort::isOpen)
					.forEach(port -> port.getStatusBits().forEach(bit -> mstItems.add(new AdcIoStatusItem(bit))));
			}
			setStatusItems(mstItems);
		}

		@Override
		public String getStatusBitLabel(int bitRef)
		{
			// This provider's serial-port labels are checked first. Otherwise each Ethernet port's
			// provider is asked in array order, and the first non-null label is returned, or null
			// if none matches.
			String bitLabel = statusLabels.get(bitRef);
			if (bitLabel != null)
				return bitLabel;
			
			final AdcEthernetPort[] ethPorts = getEthernetPorts();
			if (ethPorts != null)
			{
				for (AdcEthernetPort port : ethPorts)
				{
					bitLabel = port.getStatusBitsProvider().getStatusBitLabel(bitRef);
					if (bitLabel != null)
						return bitLabel;
				}
			}
			
			return null;
		}
		
		private Integer findBitForLabel(String label)
		{
			// Matches case-insensitively and returns null when no label matches; getNewMstLabels
			// filters that null out.
			return statusLabels.entrySet().stream()
					.filter(entry -> entry.getValue().equalsIgnoreCase(label))
					.map(Map.Entry::getKey)
					.findFirst()
					.orElse(null);
		}
		
		@Override
		public Map<Integer, Integer> getBufferFullBitPortIdMap()
		{
			final Map<Integer, Integer> mstMap = new HashMap<>();
			
			// Indexes 1 and 4 are the middle bits of the first and second serial ports (bits 2 and
			// 34), mapped to port ids 1 and 2. This needs at least two serial ports, or the array
			// access throws. The Ethernet ports' maps are merged afterwards and replace any equal
			// keys.
			mstMap.put(bufferFullBits[1], 1);
			mstMap.put(bufferFullBits[4], 2);
			final AdcEthernetPort[] ethPorts = getEthernetPorts();
			if (ethPorts != null)
			{
				Stream.of(ethPorts).forEach(port -> mstMap.putAll(port.
						getStatusBitsProvider().getBufferFullBitPortIdMap()));
			}
			
			return mstMap;
		}
	}
	
	public boolean supportsPeerSync()
	{
		return getMaxNumPeerSyncDevices() > 0;
	}
	
	public int getMaxNumPeerSyncDevices()
	{
		// 99 with extended limits and 32 otherwise; supportsPeerSync compares this value with
		// zero.
		return AdcSystem.isExtendedLimits() ? 99 : 32;
	}
	
	/**
	 * Maximum number of AMC modules supported.
	 */
	public int getMaxNumAmcModules()
	{
		// Uses the same extended-limits switch as peer sync: 99 with extended limits and 4
		// otherwise.
		return AdcSystem.isExtendedLimits() ? 99 : 4;
	}
}
