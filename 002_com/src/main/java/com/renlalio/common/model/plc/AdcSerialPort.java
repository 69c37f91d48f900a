/*
 * Holds one serial port's user settings (protocol, baud rate, framing, RTS/CTS handling, timeouts
 * and their enable flags) and turns them into several fixed binary layouts. Each layout is an
 * inner ConfigData subclass that reads the outer port's fields directly, so its bytes reflect the
 * port's state at the moment getBytes is called. createForCpu decodes the 64-byte CPU layout that
 * CpuCommData writes. The init methods add hardware attributes such as connector form, baud limit
 * and config objects, and must run before the baud lists or the module and comm layouts are used.
 * JAXB annotations on the getters drive XML persistence, and an adapter adjusts one flag for older
 * system versions.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.compile.CompilationResult;
import com.renlalio.common.model.ConfigData;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.data.ByteUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import unnamed.CommPortRegistryImpl;
import unnamed.NameSyncBase;

/**
 * Serial port configuration and its binary representations.
 */
public class AdcSerialPort implements Copyable, AdcCommPort {

	/**
	 * Values and fullBaudLabels are parallel lists: getBaudLabels pairs them by index, so both
	 * must keep the same length and order.
	 */
	public static final List<Integer> fullBaudValues = Arrays.asList(1200, 2400, 4800, 9600, 19200, 33600, 38400, 57600, 115200);
	public static final List<String> fullBaudLabels = Arrays.asList("1200", "2400", "4800", "9600", "19.2K", "33.6K", "38.4K", "57.6K", "115.2K");
	// reduced set without 4800; its indices are used in the CPU/module binary formats
	private static final List<Integer> reducedBaudValues = Arrays.asList(1200, 2400, 9600, 19200, 33600, 38400, 57600, 115200);
	/**
	 * Parallel to reducedBaudValues by index; 4800 is absent from both lists.
	 */
	private static final List<String> reducedBaudLabels = Arrays.asList("1200", "2400", "9600", "19.2K", "33.6K", "38.4K", "57.6K", "115.2K");

	/**
	 * Physical connector form: defaultType is the port type it starts with (0 = RS-232, 1 =
	 * RS-485), and mutable means the user may switch between the two.
	 */
	public enum SerialForm {
		RS232("RS-232 (RJ-12)", 0, false, false),
		RS485("RS-485 (TB Style)", 1, false, false),
		RS232_TB("RS-232 (TB Style)", 0, false, false),
		RS485_HD15("RS-485 (HD15)", 1, true, false),
		RS232_485("RS-232 (RJ-12) / RS-485 (TB)", 0, true, true),
		RJ12("RJ-12", 0, true, false),
		TBLOCK("TB", 1, true, false);

		private String desc;
		private int defaultType;
		private boolean mutable;
		private boolean multiInterface;

		private SerialForm(String desc, int defaultType, boolean mutable, boolean multiInterface) {
			this.desc = desc;
			this.defaultType = defaultType;
			this.mutable = mutable;
			this.multiInterface = multiInterface;
		}

		public int getDefaultType() { return defaultType; }
		/**
		 * True when the form defaults to RS-485 or can be switched, so of all the forms only RS232
		 * and RS232_TB return false.
		 */
		public boolean isRs485Available() { return defaultType == 1 || mutable; }
		public boolean isMutable() { return mutable; }

		public boolean isMultiInterface() { return multiInterface; }

		/**
		 * Holds only for forms that can be switched but expose one interface: RS485_HD15, RJ12 and
		 * TBLOCK.
		 */
		public boolean isProgrammable() {
			return mutable && !multiInterface;
		}

		/**
		 * RJ12 and TBLOCK report their connector name; every other form reports its default type,
		 * so RS232_485 gives "RS232" and RS485_HD15 gives "RS485".
		 */
		public String getTypeStr() {
			return this == RJ12 ? "RJ-12" :
				   this == TBLOCK ? "TB" :
				   defaultType == 0 ? "RS232" : "RS485";
		}

		@Override
		public String toString() { return desc; }
	}

	// name aka. port name
    private String name = "";
    private String buffFullTagName = "";
	/**
	 * Written as a single byte in the MR header and read back from one byte in createForCpu.
	 */
	private int portSecurity = 0;		// r/w security
	
	/**
	 * Selects the PortConfigData layout: 2 adds an "AC" header, 1 adds an "MR" header, and any
	 * other value gives a bare "UA" block.
	 */
	private int protocol = 1;

    private int nodeAddress = 1;
    /**
     * Kept as a real rate in bit/s; the compact binary formats convert it to a list index or a
     * tenth of the rate.
     */
    private int baudRate = 19200;
    private int parity = 1;
    private int dataBits = 8;
    private int stopBits = 1;		//number of stop bits
    /**
     * Also drives getCommType, which reports duplexMode + 2.
     */
    private int duplexMode = 0;
    private int portType = 0;		// (0 = RS-232, 1 = RS-485)
    private boolean plus5V = true;		// +5V provide
    private boolean internalTerm;		// internal termination
    private int ctsMode = 0;            // (0=Ignore, 1=Wait Forever, 2=Wait Timeout)
    private int ctsTimeout = 10;        // Time to wait for CTS signal
    private int rtsMode = 0;            // (0 = RTS delay times are used)
    private int rtsOnDelayTime = 0;     // Delay between RTS on and Tx start
    private int rtsOffDelayTime = 0;    // Delay between Tx end and RTS off
    private int responseDelayTime = 1;  // Response Delay Time
    private int dataQueryTimeout = 500;
    private int modbusTimeout = 0;      // Modbus Timeout msec
    private int heartbeatTimeout = 0;   // Heartbeat Timeout msec; default off
    /**
     * Each of these option flags decides whether its value is written into the binary layouts; a
     * cleared flag leaves that slot unwritten.
     */
    private boolean rtsOnDelayTimeOption = false;
    private boolean rtsOffDelayTimeOption = false;
    private boolean responseDelayTimeOption = false;
    private boolean dataQueryTimeoutOption = false;
    private boolean modbusTimeoutOption = false;
    private boolean heartbeatTimeoutOption = false;
    private boolean xferWithProjectOption = true;
    private String heartbeatAlarmTagName = "";
	
	// attributes
	private ConfigData commData;
	/**
	 * Supplied by init and handed out by getConfigData; stays null until init runs.
	 */
	private ConfigData configData;
	private SerialForm serialForm;      // port type
	private int portId;                 // port index
	private boolean parityConstrained;  // parity choices are constrained
	private boolean stopBitsMutable;    // stop bits editable by user
	private boolean duplexMutable;      // duplex editable by user
	private boolean ctsAvailable;       // CTS available
	private boolean rtsModeMutable;		// RTS mode editable by user
	private int baudLimit;              // max. baud rate supported
	private boolean extendedBaudRange;  // use the full list of baud rates
	private boolean voltageAvailable;   // +5V and termination options available
	/**
	 * Stored by reference, so later changes to the caller's array show up through
	 * getCommTimeoutRange.
	 */
	private int[] commTimeoutRange;		// range of the communication timeouts

    /**
     * Rebuilds a port from the CPU layout that CpuCommData writes: four-byte integers at offsets 8
     * to 48 and a security byte read at offset 64. Only the port type comes from the caller, and
     * duplex is fixed at 0.
     */
    public static AdcSerialPort createForCpu(int portType, byte[] cfgData) {
		AdcSerialPort sp = new AdcSerialPort(portType, 0);
		sp.setProtocol(ByteUtils.readInt(cfgData, 8));	// config
		int v = ByteUtils.readInt(cfgData, 12);			// baudRate
		// A small value is an index into reducedBaudValues, and anything else is the rate divided
		// by ten. For example 3 decodes to 19200, and 480 decodes to 4800, since 4800 has no index
		// in the reduced list.
		sp.setBaudRate(v < reducedBaudValues.size() ? reducedBaudValues.get(v) : v * 10);
		sp.setParity(ByteUtils.readInt(cfgData, 16));	// parity
		sp.setDataBits(ByteUtils.readInt(cfgData, 20));	// dataBits
		sp.setStopBits(ByteUtils.readInt(cfgData, 24));	// stopBits
		// Offset 32 is shared: an RS-485 port stores its response delay there, while an RS-232
		// port stores its RTS on delay there and its RTS off delay at 28.
		if (portType != 0) {
			sp.setResponseDelayTime(ByteUtils.readInt(cfgData, 32));   // responseDelayTime
		} else {
			sp.setRtsOffDelayTime(ByteUtils.readInt(cfgData, 28)); // rtsOffDelayTime
			sp.setRtsOnDelayTime(ByteUtils.readInt(cfgData, 32));  // rtsOnDelayTime
		}
		sp.setNodeAddress(ByteUtils.readInt(cfgData, 36));	// nodeAddress
		sp.setDataQueryTimeout(ByteUtils.readInt(cfgData, 40));	// dataQueryTimeout
		// CpuCommData leaves offset 44 unwritten when the option is off, so a value of 0 here is
		// read back as disabled.
		int number = ByteUtils.readInt(cfgData, 44); // modbusTimeout
		// enabled if timeout is > 0
		sp.setModbusTimeout(number);
		sp.setModbusTimeoutOption(number > 0);

		// enabled if timeout is > 0
		number = ByteUtils.readInt(cfgData, 48);              // heartbeat
		sp.setHeartbeatTimeout(number);
		sp.setHeartbeatTimeoutOption(number > 0);
		// The byte is sign-extended on conversion to int, so stored values above 127 come back
		// negative.
		sp.setPortSecurity(cfgData[64]);    // read write security
		return sp;
    }

    /**
	 * No-arg constructor
	 */
    public AdcSerialPort() {
		super();
    }

    /**
     * The port type set here is overwritten by the second init method when the connector form is
     * not mutable.
     */
    public AdcSerialPort(int portType, int duplexMode) {
		this();
		setPortType(portType);
		setDuplexMode(duplexMode);
    }

    // attr.
	public void init(SerialForm serialForm,
					 int portId,
					 int[] commTimeoutRange,
					 ConfigData configData,
					 boolean parityConstrained,
					 boolean stopBitsMutable,
					 boolean duplexMutable,
					 boolean ctsAvailable,
					 boolean rtsModeMutable,
					 int baudLimit,
					 boolean extendedBaudRange,
					 boolean voltageAvailable) {
		// Records only hardware attributes and leaves every user setting unchanged; commData is
		// not touched by this method.
		this.serialForm = serialForm;
		this.portId = portId;
		this.commTimeoutRange = commTimeoutRange;
		this.configData = configData;
		this.parityConstrained = parityConstrained;
		this.stopBitsMutable = stopBitsMutable;
		this.duplexMutable = duplexMutable;
		this.ctsAvailable = ctsAvailable;
		this.rtsModeMutable = rtsModeMutable;
		this.baudLimit = baudLimit;
		this.extendedBaudRange = extendedBaudRange;
		this.voltageAvailable = voltageAvailable;
	}

	/**
	 * Initializes with the full baud range up to 115200 and stores the comm data.
	 */
	public void init(SerialForm serialForm,
					 int portId,
					 int[] commTimeoutRange,
					 ConfigData commData,
					 ConfigData configData,
					 boolean duplexMutable,
					 boolean ctsAvailable,
					 boolean rtsModeMutable) {
		// Fixes unconstrained parity, editable stop bits, a 115200 limit on the full list (4800
		// included) and no voltage options. serialForm must not be null, because isMutable is
		// called on it just below.
		init(serialForm, portId, commTimeoutRange, configData, false, true, duplexMutable,
			    ctsAvailable, rtsModeMutable, 115200, true, false);

		// commData is set only by this method. After it, a form that cannot be switched forces
		// portType to its default, replacing any value loaded earlier from XML or set through
		// setPortType.
		this.commData = commData;

		// a fixed interface defines the port type
		if (!serialForm.isMutable())
			portType = serialForm.getDefaultType();
	}

    // attr.
    @Override
    @XmlElement
    public String getName() { return name; }
    public String getBuffFullTagName() { return buffFullTagName; };

    @Override
    @XmlElement
    public int getPortSecurity() {
		return portSecurity;
    }

    @XmlElement
    public int getProtocol() { return protocol; }

    @XmlElement
    public int getNodeAddress() {
		return nodeAddress;
    }

    @XmlElement
    public int getBaudRate() {
		return baudRate;
    }

    @XmlElement
    public int getParity() {
		return parity;
    }

    @XmlElement
    public int getDataBits() {
		return dataBits;
    }

    @XmlElement
    public int getStopBits() {
		return stopBits;
    }

    @XmlElement
    public int getDuplexMode() {
		return duplexMode;
    }

    @XmlElement
    public int getPortType() { return portType; }

    @XmlElement
    public boolean getPlus5V() {
        return plus5V;
    }

    @XmlElement
    public boolean getInternalTerm() {
        return internalTerm;
    }

    @XmlElement
    public int getCtsMode() {
        return ctsMode;
    }

    @XmlElement
    public int getCtsTimeout() {
        return ctsTimeout;
    }

    @XmlElement
    public int getRtsMode() {
        return rtsMode;
    }

    @XmlElement
    public int getRtsOnDelayTime() {
        return rtsOnDelayTime;
    }

    @XmlElement
    public int getRtsOffDelayTime() {
        return rtsOffDelayTime;
    }

    @XmlElement
    public int getResponseDelayTime() {
		return responseDelayTime;
    }

    @Override
    @XmlElement
    public int getDataQueryTimeout() {
		return dataQueryTimeout;
    }

    @XmlElement
    public int getModbusTimeout() {
		return modbusTimeout;
    }

    @XmlElement
    public int getHeartbeatTimeout() {
		return heartbeatTimeout;
    }

    @XmlElement
    public boolean getRtsOnDelayTimeOption() {
        return rtsOnDelayTimeOption;
    }

    @XmlElement
    public boolean getRtsOffDelayTimeOption() {
        return rtsOffDelayTimeOption;
    }

    @XmlElement
    @XmlJavaTypeAdapter(ResponseDelayTimeOptionAdapter.class)
    public Boolean getResponseDelayTimeOption() {
        return responseDelayTimeOption;
    }

    @XmlElement
    public boolean getDataQueryTimeoutOption() {
        return dataQueryTimeoutOption;
    }

    @XmlElement
    public boolean getModbusTimeoutOption() {
        return modbusTimeoutOption;
    }

    @XmlElement
    public boolean getHeartbeatTimeoutOption() {
		return heartbeatTimeoutOption;
    }

    public String getHeartbeatAlarmTagName() {
		return heartbeatAlarmTagName;
    }

    public boolean getXferWithProjectOption() {
		return xferWithProjectOption;
    }

    @Override
    public void setName(String name) {
		this.name = name;
    }

    public void setBuffFullTagName(String tagFullName) {
		buffFullTagName = tagFullName;
    }

    public void setPortSecurity(int portSecurity) {
		this.portSecurity = portSecurity;
    }

    public void setProtocol(int protocol) { this.protocol = protocol; }

    public void setNodeAddress(int nodeAddress) {
		this.nodeAddress = nodeAddress;
    }

    public void setBaudRate(int baudRate) {
		this.baudRate = baudRate;
    }

    public void setParity(int parity) {
		this.parity = parity;
    }

    public void setDataBits(int dataBits) {
		this.dataBits = dataBits;
    }

    public void setStopBits(int stopBits) {
		this.stopBits = stopBits;
    }

    public void setPortType(int portType) {
		this.portType = portType;
    }

    public void setPlus5V(boolean plus5V) {
        this.plus5V = plus5V;
    }

    public void setInternalTerm(boolean internalTerm) {
        this.internalTerm = internalTerm;
    }

    public void setDuplexMode(int duplexMode) {
		this.duplexMode = duplexMode;
    }

    public void setCtsMode(int ctsMode) {
        this.ctsMode = ctsMode;
    }

    public void setCtsTimeout(int ctsTimeout) {
        this.ctsTimeout = ctsTimeout;
    }

    public void setRtsMode(int rtsMode) {
        this.rtsMode = rtsMode;
    }

    public void setRtsOnDelayTime(int rtsOnDelayTime) {
        this.rtsOnDelayTime = rtsOnDelayTime;
    }

    public void setRtsOffDelayTime(int rtsOffDelayTime) {
        this.rtsOffDelayTime = rtsOffDelayTime;
    }

    public void setResponseDelayTime(int responseDelayTime) {
		this.responseDelayTime = responseDelayTime;
    }

    public void setDataQueryTimeout(int dataQueryTimeout) {
		this.dataQueryTimeout = dataQueryTimeout;
    }

    public void setModbusTimeout(int modbusTimeout) {
		this.modbusTimeout = modbusTimeout;
    }

    public void setHeartbeatTimeout(int heartbeatTimeout) {
		this.heartbeatTimeout = heartbeatTimeout;
    }

    public void setRtsOnDelayTimeOption(boolean rtsOnDelayTimeOption) {
        this.rtsOnDelayTimeOption = rtsOnDelayTimeOption;
    }

    public void setRtsOffDelayTimeOption(boolean rtsOffDelayTimeOption) {
        this.rtsOffDelayTimeOption = rtsOffDelayTimeOption;
    }

    /**
     * Unboxes into a primitive field, so passing null throws NullPointerException.
     */
    public void setResponseDelayTimeOption(Boolean responseDelayTimeOption) {
        this.responseDelayTimeOption = responseDelayTimeOption;
    }

    public void setDataQueryTimeoutOption(boolean dataQueryTimeoutOption) {
        this.dataQueryTimeoutOption = dataQueryTimeoutOption;
    }

    public void setModbusTimeoutOption(boolean modbusTimeoutOption) {
        this.modbusTimeoutOption = modbusTimeoutOption;
    }

    public void setHeartbeatTimeoutOption(boolean heartbeatTimeoutOption) {
		this.heartbeatTimeoutOption = heartbeatTimeoutOption;
    }

    public void setHeartbeatAlarmTagName(String heartbeatAlarmTagName) {
		this.heartbeatAlarmTagName = heartbeatAlarmTagName;
    }

    public void setXferWithProjectOption(boolean xferWithProjectOption) {
		this.xferWithProjectOption = xferWithProjectOption;
    }
	
	/**
	 * Object.clone makes a shallow copy of this port, so configData, commData and commTimeoutRange
	 * are shared with the original. Only serialForm is taken from the given port;
	 * CloneNotSupportedException is turned into InternalError.
	 */
	public AdcSerialPort cloneWithForm(AdcSerialPort copy) {
		try {
			AdcSerialPort newCopy = (AdcSerialPort) super.clone();
			newCopy.serialForm = copy.serialForm;
			return newCopy;
		} catch (CloneNotSupportedException e) {
			throw new InternalError();
		}
	}
	
	@Override
	public String toString() {
		// Lists only the framing settings; protocol, port type and timeouts are not included.
		StringBuffer b = new StringBuffer()
			.append("AdcSerialPort::")
			.append("baudRate=")
			.append(getBaudRate())
			.append(", parity=")
			.append(getParity())
			.append(", dataBits=")
			.append(getDataBits())
			.append(", stopBits=")
			.append(getStopBits());
		return b.toString();
	}

	// AdcCommPort interface
	@Override
	public int getPortId() { return portId; }

	/**
	 * Maps duplex mode 0 to 2 and 1 to 3.
	 */
	@Override
	public int getCommType() { return duplexMode + 2; }

	@Override
	public boolean isExternal() {
		return true;
	}

	public SerialForm getSerialForm() { return serialForm; }
	public boolean isParityConstrained() { return parityConstrained; }
	public boolean isStopBitsMutable() { return stopBitsMutable; }
	public boolean isDuplexMutable() { return duplexMutable; }
	public boolean isCtsAvailable() { return ctsAvailable; }
	public boolean isRtsModeMutable() { return rtsModeMutable; }
	public boolean isVoltageAvailable() { return voltageAvailable; }

	/**
	 * Filters labels representation of supported baud rates
	 * @return list of supported labels
	 */
	public List<String> getBaudLabels() {
		// The source list depends on extendedBaudRange, and the limit filter keeps indices
		// matching getBaudValues. With the reduced list and a 38400 limit, six labels result (1200
		// to 38.4K); with baudLimit still 0 before init, the result is empty.
		List<String> result = new ArrayList<>();
		List<Integer> iSrc = extendedBaudRange ? fullBaudValues : reducedBaudValues;
		List<String> sSrc = extendedBaudRange ? fullBaudLabels : reducedBaudLabels;
		int n = iSrc.size();

		for (int i = 0; i < n; i++) {
			if (iSrc.get(i) <= baudLimit) result.add(sSrc.get(i));
		}

		return result;
	}

	/**
	 * Filters list of integer representation of supported baud rates
	 * @return list of supported values
	 */
	public List<Integer> getBaudValues() {
		// Uses the same list choice and limit as getBaudLabels, so position n in both results
		// describes the same rate.
		List<Integer> result = new ArrayList<>();
		List<Integer> iSrc = extendedBaudRange ? fullBaudValues : reducedBaudValues;
		int n = iSrc.size();

		for (int i = 0; i < n; i++) {
			if (iSrc.get(i) <= baudLimit) result.add(iSrc.get(i));
		}

		return result;
	}

	public int[] getCommTimeoutRange() { return commTimeoutRange; }

	/**
	 * Transmit timeout is derived from CTS mode and timeout
	 * @return 0 when CTS is ignored, -1 to wait forever, else the timeout in seconds rounded up
	 */
	@Override
	public int getTransmitTimeout() {
		// Mode 2 rounds up to whole thousands, so a ctsTimeout of 10 gives 1, and 1500 gives 2.
		return ctsMode == 0 ? 0 : ctsMode == 1 ? -1 : (ctsTimeout + 999) / 1000;
	}

	/**
	 * Transmit delay is derived from RTS on/off delays.
	 * @return sum of the RTS delays in seconds rounded up, or 0 when the delays are not used
	 */
	@Override
	public int getTransmitDelay() {
		// With rtsMode 0, delays of 300 and 800 sum to 1099, and (1099 + 999) / 1000 gives 2; both
		// delays at 0 give 0.
		return rtsMode == 0 ? (rtsOnDelayTime + rtsOffDelayTime + 999) / 1000 : 0;
	}

	@Override
	public NameSyncBase getDictionary(AdcProject project) {
		return CommPortRegistryImpl.getInstance(project);
	}

	@Override
	public ConfigData getCommData() { return commData; }

	@Override
	public ConfigData getLocalConfigData(AdcProject project,
										 CompilationResult compilation,
										 AdcExternalCommModule module,
										 Map<Integer, AdcIoStatusItem> statusMap) {

		// Builds a new LocalConfigData bound to this port on every call.
		return new AdcCommPort.LocalConfigData(project, compilation, module, this, statusMap);
	}

	@Override
	public ConfigData getConfigData() { return configData; }

	// XmlAdapter: forces responseDelayTimeOption on for system versions before 1.10.0.0
    public static class ResponseDelayTimeOptionAdapter extends XmlAdapter<Boolean, Boolean> {

        @Override
        public Boolean unmarshal(Boolean v) {
            return AdcSystem.getVersionId().compareTo(new AdcVersionId(1, 10, 0, 0)) < 0 || v;
        }

        @Override
        public Boolean marshal(Boolean v) {
            // Writes the flag unchanged; the version rule applies only when reading.
            return v;
        }

    }

	/**
	 * Port configuration data for serial ports
	 */
	public class PortConfigData extends ConfigData {
		/**
		 * Number of bytes appended to the "UA" block. When it is above zero, the block also
		 * carries the port type, +5V and termination bytes at offsets 19 to 21 from the block
		 * start.
		 */
		private int extraSize;

		public PortConfigData() {
			// no extra options
		}

		public PortConfigData(int extraSize) {
			// use as extra size definition
			this.extraSize = extraSize;
		}

		@Override
		public int getAddressSize() { return 0; }

		@Override
		public int getSize() {
			// The size is the header plus a 19-byte UA block for protocols 1 and 2 (15 + 19 = 34,
			// 5 + 19 = 24), or 6 for the bare block, plus extraSize. With extraSize 3 and protocol
			// 2, that is 27 bytes, enough for the last extra byte at 5 + 21.
			return extraSize + (protocol == 2 ? 24 : protocol == 1 ? 34 : 6);
		}

		@Override
		public byte[] getBytes() {
			byte[] bytes = allocateBytes();
			// Offset where the "UA" block starts: 0 without a header, 5 after "AC", 15 after "MR".
			int i = 0;

			// "AC" header
			if (protocol == 2) {
				ByteUtils.copyString("AC", bytes, 0);
				// Length field 1 covers the single port-number byte that follows the four-byte
				// header.
				ByteUtils.writeShort(1, bytes, 2);
				ByteUtils.writeByte(portId, bytes, 4); // port number
				i = 5;
			} else if (protocol == 1) {
				// MR header:
				//  0 char[2] "MR"
				//  2 short 11
				//  4 byte portId
				//  5 byte nodeAddress
				//  6 byte portSecurity
				//  7 short dataQueryTimeout
				//  9 short modbusTimeout (if enabled)
				// 11 short responseDelayTime (RS-485 or if enabled)
				// 13 short heartbeatTimeout (if enabled)
				ByteUtils.copyString("MR", bytes, 0);
				// Length 11 counts the payload bytes at offsets 4 to 14 that follow the tag and
				// length.
				ByteUtils.writeShort(11, bytes, 2);
				ByteUtils.writeByte(portId, bytes, 4);		// port number
				ByteUtils.writeByte(nodeAddress, bytes, 5);		// nodeAddress
				ByteUtils.writeByte(portSecurity, bytes, 6);	// portSecurity
				ByteUtils.writeShort(dataQueryTimeout, bytes, 7);
				// The slot stays unwritten when the option is off, keeping the fixed offsets of
				// the later fields.
				if (modbusTimeoutOption) ByteUtils.writeShort(modbusTimeout, bytes, 9);
				// RS-485 ports always send the response delay; RS-232 ports send it only when the
				// option is set.
				if (portType == 1 || responseDelayTimeOption) ByteUtils.writeShort(responseDelayTime, bytes, 11);
				if (heartbeatTimeoutOption) ByteUtils.writeShort(heartbeatTimeout, bytes, 13);
				i = 15;
			}
			ByteUtils.copyString("UA", bytes, i);
			if (protocol == 0) {
				ByteUtils.writeShort(2 + extraSize, bytes, i + 2);
				ByteUtils.writeByte(portId, bytes, i + 4);			// port number
			} else {
				// 15 is the block length after its four-byte tag and length, plus any extra bytes;
				// the bare block in protocol 0 carries only 2.
				ByteUtils.writeShort(15 + extraSize, bytes, i + 2);
				ByteUtils.writeByte(portId, bytes, i + 4);	// port number
				ByteUtils.writeByte(1, bytes, i + 5);
				ByteUtils.writeInt(baudRate, bytes, i + 6);
				ByteUtils.writeByte(parity, bytes, i + 10);
				ByteUtils.writeByte(dataBits, bytes, i + 11);
				ByteUtils.writeByte(stopBits, bytes, i + 12);
				ByteUtils.writeByte(duplexMode, bytes, i + 13);
				// Only RS-232 ports write the RTS mode, and only mode 0 writes the two delays; the
				// bytes stay unwritten otherwise.
				if (portType == 0) {
					ByteUtils.writeByte(rtsMode, bytes, i + 14);
					if (rtsMode == 0) {
						ByteUtils.writeShort(rtsOnDelayTime, bytes, i + 15);
						ByteUtils.writeShort(rtsOffDelayTime, bytes, i + 17);
					}
				}
				// append extra options
				if (extraSize > 0) {
					// Encodes the port type as 1 for RS-232 and 2 for RS-485.
					ByteUtils.writeByte(portType + 1, bytes, i + 19);
					ByteUtils.writeByte(plus5V ? 1 : 0, bytes, i + 20);		// +5V activated
					ByteUtils.writeByte(internalTerm ? 1 : 0, bytes, i + 21);	// internal termination activated
				}
			}
			return bytes;
		}
	}

	/**
	 * CPU comm settings (compact binary format)
	 */
	public class CpuCommData extends ConfigData {

		@Override
		public int getSize() {
			// Fixed 64-byte layout of four-byte integers whose offsets match those read by
			// createForCpu.
			return 64;
		}

		@Override
		public byte[] getBytes() {
			byte[] bytes = allocateBytes();
			ByteUtils.writeInt(protocol, bytes, 8);         // config
			// Writes the index into the reduced list when the rate is there, otherwise the rate
			// over ten. For example 115200 gives 7, 1200 gives 0, and 4800 gives 480.
			int i = reducedBaudValues.indexOf(baudRate);
			ByteUtils.writeInt(i < 0 ? baudRate / 10 : i, bytes, 12);      // baudRate
			ByteUtils.writeInt(parity, bytes, 16);          // parity
			ByteUtils.writeInt(dataBits, bytes, 20);        // dataBits
			ByteUtils.writeInt(stopBits, bytes, 24);        // stopBits
			// Shares offset 32 between the RS-485 response delay and the RS-232 RTS on delay, as
			// createForCpu expects.
			if (portType == 1) {
				ByteUtils.writeInt(responseDelayTime, bytes, 32);   // responseDelayTime
			} else {
				if (rtsMode == 0) {
					ByteUtils.writeInt(rtsOffDelayTime, bytes, 28); // rtsOffDelayTime
					ByteUtils.writeInt(rtsOnDelayTime, bytes, 32);  // rtsOnDelayTime
				}
			}

			ByteUtils.writeInt(nodeAddress, bytes, 36);       // nodeAddress
			ByteUtils.writeInt(dataQueryTimeout, bytes, 40);  // dataQueryTimeout
			// A cleared option leaves offset 44 or 48 unwritten, and createForCpu reads 0 there as
			// disabled.
			if (modbusTimeoutOption) ByteUtils.writeInt(modbusTimeout, bytes, 44);     // modbus
			if (heartbeatTimeoutOption) ByteUtils.writeInt(heartbeatTimeout, bytes, 48);  // heartbeat
			return bytes;
		}
	}

	/**
	 * Module comm settings (compact binary format)
	 */
	public class ModuleCommData extends ConfigData {

		@Override
		public int getSize() {
			// Same field order and baud encoding as CpuCommData, packed into two-byte values at
			// smaller offsets.
			return 32;
		}

		@Override
		public byte[] getBytes() {
			byte[] bytes = allocateBytes();
			ByteUtils.writeShort(protocol, bytes, 4);              // config
			int i = reducedBaudValues.indexOf(baudRate);
			ByteUtils.writeShort(i < 0 ? baudRate / 10 : i, bytes, 6);   // baudRate
			ByteUtils.writeShort(parity, bytes, 8);                // parity
			ByteUtils.writeShort(dataBits, bytes, 10);             // dataBits
			ByteUtils.writeShort(stopBits, bytes, 12);             // stopBits
			// Offset 16 holds the response delay for RS-485 and the RTS on delay for RS-232 in
			// mode 0.
			if (portType == 1) {
				ByteUtils.writeShort(responseDelayTime, bytes, 16);         // responseDelayTime
			} else {
				if (rtsMode == 0) {
					ByteUtils.writeShort(rtsOffDelayTime, bytes, 14);  // rtsOffDelayTime
					ByteUtils.writeShort(rtsOnDelayTime, bytes, 16);   // rtsOnDelayTime
				}
			}
			ByteUtils.writeShort(nodeAddress, bytes, 18);          // nodeAddress
			ByteUtils.writeShort(dataQueryTimeout, bytes, 20);     // dataQueryTimeout
			if (modbusTimeoutOption) ByteUtils.writeShort(modbusTimeout, bytes, 22);        // modbus
			if (heartbeatTimeoutOption) ByteUtils.writeShort(heartbeatTimeout, bytes, 24);     // heartbeat

			// Flags a switchable form that is set to RS-485. serialForm must have been set by
			// init, or this line throws NullPointerException.
			if (serialForm.isMutable() && portType == 1) ByteUtils.writeShort(1, bytes,26);
			return bytes;
		}
	}

	/**
	 * Communication configuration structure
	 */
	public class CommConfigData extends ConfigData {

		@Override
		public int getSize() {
			// 38-byte layout that, unlike the compact formats, stores the baud rate as the real
			// rate in a four-byte integer.
			return 38;
		}

		@Override
		public byte[] getBytes() {
			byte[] bytes = allocateBytes();
			ByteUtils.writeShort(protocol, bytes, 4);              // protocol
			ByteUtils.writeInt(baudRate, bytes, 6);                // baud rate
			ByteUtils.writeShort(parity, bytes, 10);               // parity
			ByteUtils.writeShort(dataBits, bytes, 12);             // dataBits
			// Offset 22 holds the response delay for RS-485 and the RTS on delay for RS-232 in
			// mode 0.
			if (portType == 1) {
				ByteUtils.writeShort(responseDelayTime, bytes, 22);       // response
			} else {
				// Both waiting CTS modes are written as 1; the timeout is sent only in mode 2, in
				// hundreds with integer division, so 1000 gives 10 and the default 10 gives 0.
				ByteUtils.writeShort(ctsMode == 0 ? 0 : 1, bytes, 14); // CTS mode
				ByteUtils.writeShort(ctsMode == 2 ? ctsTimeout / 100 : 0, bytes, 16);       // CTS Timeout
				ByteUtils.writeShort(rtsMode, bytes, 18);          // RTS mode
				if (rtsMode == 0) {
					ByteUtils.writeShort(rtsOffDelayTime, bytes, 20);     // RTS off delay
					ByteUtils.writeShort(rtsOnDelayTime, bytes, 22);      // RTS on delay
				}
			}
			ByteUtils.writeShort(nodeAddress, bytes, 24);          // nodeAddress
			ByteUtils.writeShort(dataQueryTimeout, bytes, 26);     // data query timeout
			if (modbusTimeoutOption) ByteUtils.writeShort(modbusTimeout, bytes, 28);        // Modbus timeout
			if (heartbeatTimeoutOption) ByteUtils.writeShort(heartbeatTimeout, bytes, 30);        // heartbeat timeout
			// Same switched-to-RS-485 flag as ModuleCommData, here at offset 32, which also needs
			// serialForm set by init.
			if (serialForm.isMutable() && portType == 1) ByteUtils.writeShort(1, bytes, 32);
			return bytes;
		}
	}

}
