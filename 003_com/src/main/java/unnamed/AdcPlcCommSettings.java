/*
 * Exposes communication settings as static getters, each reading one key from the
 * "com/renlalio/comm/AdcPlcComm" text resource through UiTextLookup on every call. Text values come
 * from getTextOrNull and flags from getBoolean. Numbers come from getInt, or from getIntOrDefault
 * with a default argument taken either from the caller or from a literal in the getter. Several
 * getters build the key from an index argument, and the MIN/MAX getters come in pairs that bound a
 * setting's range.
 */
package unnamed;

/**
 * Holds no fields, so each value reflects whatever UiTextLookup returns at the time of the call; a
 * caller that needs one value for a whole session must keep it itself.
 */
public class AdcPlcCommSettings
{
	/**
	 * The index is appended to the key, so getPlcDefaultAddress(2) reads "PLC_DEFAULT_ADDRESS_2";
	 * the matching port uses the same index with getPlcDefaultPort, so callers pair address and
	 * port by passing one index to both.
	 */
	public static String getPlcDefaultAddress(int defaultIndex)  { return UiTextLookup.getTextOrNull("com/renlalio/comm/AdcPlcComm", "PLC_DEFAULT_ADDRESS_" + defaultIndex); };
	public static int getPlcDefaultPort(int defaultIndex)        { return UiTextLookup.getInt("com/renlalio/comm/AdcPlcComm", "PLC_DEFAULT_PORT_" + defaultIndex); };
	/**
	 * The UDP address and port are single keys with no index, unlike the default PLC address and
	 * port above.
	 */
	public static String getUdpAddress()                         { return UiTextLookup.getTextOrNull("com/renlalio/comm/AdcPlcComm", "PLC_UDP_ADDRESS"); };
	public static int getUdpPort()                               { return UiTextLookup.getInt("com/renlalio/comm/AdcPlcComm", "PLC_UDP_PORT"); };
	/**
	 * UDP_WAIT_TIME, TRY_COUNT and TIME_TO_LIVE use getInt with no default argument, so their
	 * values rest wholly on the resource.
	 */
	public static int getUdpWaitTime()                           { return UiTextLookup.getInt("com/renlalio/comm/AdcPlcComm", "UDP_WAIT_TIME"); };
	public static int getTryCount()                              { return UiTextLookup.getInt("com/renlalio/comm/AdcPlcComm", "TRY_COUNT"); };
	public static int getTimeToLive()                            { return UiTextLookup.getInt("com/renlalio/comm/AdcPlcComm", "TIME_TO_LIVE"); };
	/**
	 * The three discovery getters take their default from the caller rather than from a literal,
	 * so different callers can supply different fallbacks for the same key.
	 */
	public static int getCpuDiscoveryTimeout(int defaultValue)   { return UiTextLookup.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "CPU_DISCOVERY_TIMEOUT", defaultValue); };
	public static int getDiscoveryWaitTime(int defaultValue)     { return UiTextLookup.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "DISCOVERY_WAIT_TIME", defaultValue); };
	public static int getDiscoveryRetryCount(int defaultValue)   { return UiTextLookup.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "DISCOVERY_RETRY_COUNT", defaultValue); };
	
	/**
	 * The ping cycle has no default argument, while the poll cycle passes 250 and the FTP chunk
	 * size passes 1024.
	 */
	public static int getPingCycleTime()                         { return UiTextLookup.getInt("com/renlalio/comm/AdcPlcComm", "PING_CYCLE_TIME"); };
	public static int getPollCycleTime()                         { return UiTextLookup.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "POLL_CYCLE_TIME", 250); };
	public static int getFtpChunkSize()                          { return UiTextLookup.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "FTP_CHUNK_SIZE", 1024); };
	/**
	 * MAX_BUFFER_SIZE is read with getInt, unlike MAX_PAYLOAD_SIZE below, which passes 1024.
	 */
	public static int getMaxBufferSize()						 { return UiTextLookup.getInt("com/renlalio/comm/AdcPlcComm", "MAX_BUFFER_SIZE"); };
    
	/**
	 * The USB group reads seven separate integer keys, all without a default argument; the comm,
	 * ping, data and debug ports are distinct keys, so each can be set on its own.
	 */
	public static int getUsbWaitTime()                           { return UiTextLookup.getInt("com/renlalio/comm/AdcPlcComm", "USB_WAIT_TIME"); };
	public static int getUsbCommPort()                           { return UiTextLookup.getInt("com/renlalio/comm/AdcPlcComm", "USB_COMM_PORT"); };
	public static int getUsbPingPort()                           { return UiTextLookup.getInt("com/renlalio/comm/AdcPlcComm", "USB_PING_PORT"); };
	public static int getUsbDataPort()                           { return UiTextLookup.getInt("com/renlalio/comm/AdcPlcComm", "USB_DATA_PORT"); };
	public static int getUsbDefaultId()                          { return UiTextLookup.getInt("com/renlalio/comm/AdcPlcComm", "USB_DEFAULT_ID"); };
	public static int getUsbDefaultPort()                        { return UiTextLookup.getInt("com/renlalio/comm/AdcPlcComm", "USB_DEFAULT_PORT"); };
	public static int getUsbDebugPort()                          { return UiTextLookup.getInt("com/renlalio/comm/AdcPlcComm", "USB_DEBUG_PORT"); };
	/**
	 * Each of the two option flags is read from its own key with getBoolean.
	 */
	public static boolean isLoadPackOption()                     { return UiTextLookup.getBoolean("com/renlalio/comm/AdcPlcComm", "LOAD_PACK_OPTION"); };
	public static boolean isAdcFileChunkingOption()              { return UiTextLookup.getBoolean("com/renlalio/comm/AdcPlcComm", "ADC_FILE_CHUNKING_OPTION"); };
	/**
	 * LOAD_STATUS_WAIT_TIME passes 30 as its default argument.
	 */
	public static int getLoadStatusWaitTime()                    { return UiTextLookup.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "LOAD_STATUS_WAIT_TIME", 30); };
	
	/**
	 * The size and quantity limits pass 1024, 64 and 32 as their defaults.
	 */
	public static int getMaxPayloadSize()                        { return UiTextLookup.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "MAX_PAYLOAD_SIZE", 1024); };
	public static int getMaxSystemIdQty()                        { return UiTextLookup.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "MAX_SYSTEM_ID_QTY", 64); };
	public static int getMaxArrayEntityQty()                     { return UiTextLookup.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "MAX_ARRAY_ENTITY_QTY", 32); };
	
	/**
	 * The HMI address takes no index while the HMI port does, so getHmiDefaultPort(1) reads
	 * "HMI_DEFAULT_PORT_1" whichever address is in use.
	 */
	public static String getHmiDefaultAddress()                  { return UiTextLookup.getTextOrNull("com/renlalio/comm/AdcPlcComm", "HMI_DEFAULT_ADDRESS"); };
	public static int getHmiDefaultPort(int defaultIndex)        { return UiTextLookup.getInt("com/renlalio/comm/AdcPlcComm", "HMI_DEFAULT_PORT_" + defaultIndex); };

	/**
	 * From here on, MIN and MAX getters come in pairs with literal defaults; for example the term
	 * code range defaults to 0 through 255 and the data segment length to 0 through 128. The
	 * resource can change either bound alone, so nothing here keeps the minimum at or below the
	 * maximum.
	 */
	public static int getTermCodeMin()							 { return UiTextLookup.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "TERM_CODE_MIN", 0); }
	public static int getTermCodeMax()							 { return UiTextLookup.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "TERM_CODE_MAX", 255); }
	public static int getDataSegLenMin()						 { return UiTextLookup.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "DATA_SEG_LEN_MIN", 0); }
	public static int getDataSegLenMax()						 { return UiTextLookup.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "DATA_SEG_LEN_MAX", 128); }
	/**
	 * The variable character length starts at 1 rather than 0, so a zero length falls outside its
	 * default range.
	 */
	public static int getVarCharLenMin()						 { return UiTextLookup.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "VAR_CHAR_LEN_MIN", 1); }
	public static int getVarCharLenMax()						 { return UiTextLookup.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "VAR_CHAR_LEN_MAX", 128); }
	/**
	 * Both character timeouts default to 0 through 9999.
	 */
	public static int getFcharTimeoutMin()						 { return UiTextLookup.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "FCHAR_TIMEOUT_MIN", 0); }
	public static int getFcharTimeoutMax()						 { return UiTextLookup.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "FCHAR_TIMEOUT_MAX", 9999); }
	public static int getIcharTimeoutMin()						 { return UiTextLookup.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "ICHAR_TIMEOUT_MIN", 0); }
	public static int getIcharTimeoutMax()						 { return UiTextLookup.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "ICHAR_TIMEOUT_MAX", 9999); }
	/**
	 * The TCP port range defaults to 1 through 65535, which leaves out port 0.
	 */
	public static int getTcpMinPortNum()						 { return UiTextLookup.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "TCP_MIN_PORT_NUM", 1); }
	public static int getTcpMaxPortNum()						 { return UiTextLookup.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "TCP_MAX_PORT_NUM", 65535); }
	/**
	 * Ethernet MBUS slave ids default to 0 through 255, the full range of one unsigned byte.
	 */
	public static int getEthernetMbusMinSlaveId()				 { return UiTextLookup.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "ETHERNET_MBUS_MIN_SLAVE_ID", 0); }
	public static int getEthernetMbusMaxSlaveId()				 { return UiTextLookup.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "ETHERNET_MBUS_MAX_SLAVE_ID", 255); }
	/**
	 * Serial MBUS ids have separate minimums for writing (0) and reading (1) but share one
	 * maximum, 247, so callers must pick the minimum getter that matches the operation.
	 */
	public static int getSerialWriteMbusMinSlaveId()			 { return UiTextLookup.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "SERIAL_WRITE_MBUS_MIN_SLAVE_ID", 0); }
	public static int getSerialReadMbusMinSlaveId()				 { return UiTextLookup.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "SERIAL_READ_MBUS_MIN_SLAVE_ID", 1); }
	public static int getSerialMbusMaxSlaveId()					 { return UiTextLookup.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "SERIAL_MBUS_MAX_SLAVE_ID", 247); }
	/**
	 * Autopoll rate minimums differ by group: 1 for the plain rate, 30 for GS and 500 for DWX,
	 * while all three maximums default to 65535.
	 */
	public static int getAutopollMinPollRate()					 { return UiTextLookup.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "AUTOPOLL_MIN_POLL_RATE", 1); }
	public static int getAutopollMaxPollRate()					 { return UiTextLookup.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "AUTOPOLL_MAX_POLL_RATE", 65535); }
	public static int getAutopollGsMinPollRate()				 { return UiTextLookup.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "AUTOPOLL_GS_MIN_POLL_RATE", 30); }
	public static int getAutopollGsMaxPollRate()				 { return UiTextLookup.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "AUTOPOLL_GS_MAX_POLL_RATE", 65535); }
	public static int getAutopollDwxMinPollRate()				 { return UiTextLookup.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "AUTOPOLL_DWX_MIN_POLL_RATE", 500); }
	public static int getAutopollDwxMaxPollRate()				 { return UiTextLookup.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "AUTOPOLL_DWX_MAX_POLL_RATE", 65535); }
	/**
	 * The poll offset range defaults to 0 through 65535.
	 */
	public static int getAutopollMinPollOffset()				 { return UiTextLookup.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "AUTOPOLL_MIN_POLL_OFFSET", 0); }
	public static int getAutopollMaxPollOffset()				 { return UiTextLookup.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "AUTOPOLL_MAX_POLL_OFFSET", 65535); }
	/**
	 * The skip-request percentage defaults to 1 through 100, so 0 percent lies outside the default
	 * range.
	 */
	public static int getSkipRequestMinPercent()				 { return UiTextLookup.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "SKIP_REQUEST_MIN_PERCENT", 1); }
	public static int getSkipRequestMaxPercent()				 { return UiTextLookup.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "SKIP_REQUEST_MAX_PERCENT", 100); }
	
	/**
	 * DTLS_HANDSHAKE_TIMEOUT passes 3000 as its default and DTLS_MTU passes 1500.
	 */
	public static int getDtlsHandshakeTimeout()					 { return UiTextLookup.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "DTLS_HANDSHAKE_TIMEOUT", 3000); }
	public static int getDtlsMtu()								 { return UiTextLookup.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "DTLS_MTU", 1500); }
	
}
