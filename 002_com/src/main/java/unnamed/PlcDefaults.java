/*
 * Reads PLC communication settings by key through LocalizedText, with one static method per
 * setting. Strings come from getText and booleans from getBoolean. Integers come either from
 * getInt, which is given no fallback, or from getIntOrDefault, where the code supplies the value
 * to use when the key yields none. Nothing is cached here, so callers such as UdpChannel and
 * UsbChannel keep the values they need in their own fields.
 */
package unnamed;

/**
 * Access to PLC communication settings from the com/renlalio/comm/AdcPlcComm resource.
 */
public class PlcDefaults {

    // PLC device defaults
    public static String getDefaultPlcAddress(int keyId) {
        // The key is built from keyId, so keyId 1 reads PLC_DEFAULT_ADDRESS_1. TcpChannel pairs it
        // with getDefaultPlcPort for the same index to form one socket address.
        return LocalizedText.getText("com/renlalio/comm/AdcPlcComm", "PLC_DEFAULT_ADDRESS_" + keyId);
    }

    public static int getDefaultPlcPort(int keyId) {
        // Uses the same index suffix as the address key. No fallback is supplied, so the port
        // rests entirely on the resource entry for that index.
        return LocalizedText.getInt("com/renlalio/comm/AdcPlcComm", "PLC_DEFAULT_PORT_" + keyId);
    }

    // UDP communication defaults
    public static String getUdpAddress() {
        // UdpChannel reads this and getUdpPort as field defaults, but its constructor replaces
        // both with the caller's address and port.
        return LocalizedText.getText("com/renlalio/comm/AdcPlcComm", "PLC_UDP_ADDRESS");
    }

    public static int getUdpPort() {
        return LocalizedText.getInt("com/renlalio/comm/AdcPlcComm", "PLC_UDP_PORT");
    }

    public static int getUdpWaitTime() {
        return LocalizedText.getInt("com/renlalio/comm/AdcPlcComm", "UDP_WAIT_TIME");
    }

    // Network timeout defaults
    public static int getTryCount() {
        return LocalizedText.getInt("com/renlalio/comm/AdcPlcComm", "TRY_COUNT");
    }

    public static int getTimeToLive() {
        return LocalizedText.getInt("com/renlalio/comm/AdcPlcComm", "TIME_TO_LIVE");
    }

    public static int getCpuDiscoveryTimeout(int defaultValue) {
        // The three discovery settings take their fallback from the caller rather than fixing one
        // here, so different callers can use different defaults when the key yields none.
        return LocalizedText.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "CPU_DISCOVERY_TIMEOUT", defaultValue);
    }

    public static int getDiscoveryWaitTime(int defaultValue) {
        return LocalizedText.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "DISCOVERY_WAIT_TIME", defaultValue);
    }

    public static int getDiscoveryRetryCount(int defaultValue) {
        return LocalizedText.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "DISCOVERY_RETRY_COUNT", defaultValue);
    }

    // Polling cycle defaults
    public static int getPingCycleTime() {
        return LocalizedText.getInt("com/renlalio/comm/AdcPlcComm", "PING_CYCLE_TIME");
    }

    public static int getPollCycleTime() {
        // Falls back to 250 when the key yields no value, unlike getPingCycleTime above, which has
        // no fallback.
        return LocalizedText.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "POLL_CYCLE_TIME", 250);
    }

    // FTP/File transfer defaults
    public static int getFtpChunkSize() {
        return LocalizedText.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "FTP_CHUNK_SIZE", 1024);
    }

    public static int getMaxBufferSize() {
        // UdpChannel sizes every receive buffer from this value, and the socket discards whatever
        // part of a longer datagram does not fit.
        return LocalizedText.getInt("com/renlalio/comm/AdcPlcComm", "MAX_BUFFER_SIZE");
    }

    // USB communication defaults
    public static int getUsbWaitTime() {
        // UsbChannel copies this value and the USB port and id settings below into static final
        // fields when its class loads, so later reads of the resource do not reach it.
        return LocalizedText.getInt("com/renlalio/comm/AdcPlcComm", "USB_WAIT_TIME");
    }

    public static int getUsbReadTimeout() {
        return LocalizedText.getInt("com/renlalio/comm/AdcPlcComm", "USB_READ_TIMEOUT");
    }

    public static int getUsbCommPort() {
        return LocalizedText.getInt("com/renlalio/comm/AdcPlcComm", "USB_COMM_PORT");
    }

    public static int getUsbPingPort() {
        return LocalizedText.getInt("com/renlalio/comm/AdcPlcComm", "USB_PING_PORT");
    }

    public static int getUsbDataPort() {
        return LocalizedText.getInt("com/renlalio/comm/AdcPlcComm", "USB_DATA_PORT");
    }

    public static int getUsbDefaultId() {
        return LocalizedText.getInt("com/renlalio/comm/AdcPlcComm", "USB_DEFAULT_ID");
    }

    public static int getUsbDefaultPort() {
        return LocalizedText.getInt("com/renlalio/comm/AdcPlcComm", "USB_DEFAULT_PORT");
    }

    public static int getUsbDebugPort() {
        return LocalizedText.getInt("com/renlalio/comm/AdcPlcComm", "USB_DEBUG_PORT");
    }

    // Load/packing options
    public static boolean isLoadPackOption() {
        return LocalizedText.getBoolean("com/renlalio/comm/AdcPlcComm", "LOAD_PACK_OPTION");
    }

    public static boolean isAdcFileChunkingOption() {
        return LocalizedText.getBoolean("com/renlalio/comm/AdcPlcComm", "ADC_FILE_CHUNKING_OPTION");
    }

    public static int getLoadStatusWaitTime() {
        return LocalizedText.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "LOAD_STATUS_WAIT_TIME", 30);
    }

    public static int getMaxPayloadSize() {
        return LocalizedText.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "MAX_PAYLOAD_SIZE", 1024);
    }

    // Array and entity limits
    public static int getMaxSystemIdQty() {
        // Entity limits fall back to 64 system ids and 32 array entities.
        return LocalizedText.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "MAX_SYSTEM_ID_QTY", 64);
    }

    public static int getMaxArrayEntityQty() {
        return LocalizedText.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "MAX_ARRAY_ENTITY_QTY", 32);
    }

    // HMI defaults
    public static String getHmiDefaultAddress() {
        return LocalizedText.getText("com/renlalio/comm/AdcPlcComm", "HMI_DEFAULT_ADDRESS");
    }

    public static int getHmiDefaultPort(int index) {
        // Indexed like the PLC defaults, so index 2 reads HMI_DEFAULT_PORT_2, while the address
        // key carries no index.
        return LocalizedText.getInt("com/renlalio/comm/AdcPlcComm", "HMI_DEFAULT_PORT_" + index);
    }

    // Port setting limits
    public static int getTermCodeMin() {
        // Each min/max pair below bounds one port setting. With no keys present, the termination
        // code spans 0 to 255 and the data segment length spans 0 to 128.
        return LocalizedText.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "TERM_CODE_MIN", 0);
    }

    public static int getTermCodeMax() {
        return LocalizedText.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "TERM_CODE_MAX", 255);
    }

    public static int getDataSegLenMin() {
        return LocalizedText.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "DATA_SEG_LEN_MIN", 0);
    }

    public static int getDataSegLenMax() {
        return LocalizedText.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "DATA_SEG_LEN_MAX", 128);
    }

    public static int getVarCharLenMin() {
        // The variable character length falls back to a minimum of 1 rather than 0, with the same
        // fallback maximum of 128 as the data segment length.
        return LocalizedText.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "VAR_CHAR_LEN_MIN", 1);
    }

    public static int getVarCharLenMax() {
        return LocalizedText.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "VAR_CHAR_LEN_MAX", 128);
    }

    public static int getFcharTimeoutMin() {
        return LocalizedText.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "FCHAR_TIMEOUT_MIN", 0);
    }

    public static int getFcharTimeoutMax() {
        return LocalizedText.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "FCHAR_TIMEOUT_MAX", 9999);
    }

    public static int getIcharTimeoutMin() {
        return LocalizedText.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "ICHAR_TIMEOUT_MIN", 0);
    }

    public static int getIcharTimeoutMax() {
        return LocalizedText.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "ICHAR_TIMEOUT_MAX", 9999);
    }

    // Port number and slave ID limits
    public static int getTcpMinPortNum() {
        // With no keys present, the TCP port range is 1 to 65535, which leaves out port 0.
        return LocalizedText.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "TCP_MIN_PORT_NUM", 1);
    }

    public static int getTcpMaxPortNum() {
        return LocalizedText.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "TCP_MAX_PORT_NUM", 65535);
    }

    public static int getEthernetMbusMinSlaveId() {
        return LocalizedText.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "ETHERNET_MBUS_MIN_SLAVE_ID", 0);
    }

    public static int getEthernetMbusMaxSlaveId() {
        return LocalizedText.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "ETHERNET_MBUS_MAX_SLAVE_ID", 255);
    }

    public static int getSerialWriteMbusMinSlaveId() {
        // Serial Mbus slave ids have separate minimums for writes (0) and reads (1) but share one
        // maximum, 247 by fallback. With the fallbacks, id 0 is inside the write range but outside
        // the read range.
        return LocalizedText.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "SERIAL_WRITE_MBUS_MIN_SLAVE_ID", 0);
    }

    public static int getSerialReadMbusMinSlaveId() {
        return LocalizedText.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "SERIAL_READ_MBUS_MIN_SLAVE_ID", 1);
    }

    public static int getSerialMbusMaxSlaveId() {
        return LocalizedText.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "SERIAL_MBUS_MAX_SLAVE_ID", 247);
    }

    // Autopoll limits
    public static int getAutopollMinPollRate() {
        // The plain, GS and DWX poll rate families differ only in their fallback minimums (1, 30
        // and 500) and share a fallback maximum of 65535.
        return LocalizedText.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "AUTOPOLL_MIN_POLL_RATE", 1);
    }

    public static int getAutopollMaxPollRate() {
        return LocalizedText.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "AUTOPOLL_MAX_POLL_RATE", 65535);
    }

    public static int getAutopollGsMinPollRate() {
        return LocalizedText.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "AUTOPOLL_GS_MIN_POLL_RATE", 30);
    }

    public static int getAutopollGsMaxPollRate() {
        return LocalizedText.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "AUTOPOLL_GS_MAX_POLL_RATE", 65535);
    }

    public static int getAutopollDwxMinPollRate() {
        return LocalizedText.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "AUTOPOLL_DWX_MIN_POLL_RATE", 500);
    }

    public static int getAutopollDwxMaxPollRate() {
        return LocalizedText.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "AUTOPOLL_DWX_MAX_POLL_RATE", 65535);
    }

    public static int getAutopollMinPollOffset() {
        // The poll offset falls back to a range of 0 to 65535, while the skip percentage below
        // falls back to a range of 1 to 100.
        return LocalizedText.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "AUTOPOLL_MIN_POLL_OFFSET", 0);
    }

    public static int getAutopollMaxPollOffset() {
        return LocalizedText.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "AUTOPOLL_MAX_POLL_OFFSET", 65535);
    }

    public static int getSkipRequestMinPercent() {
        return LocalizedText.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "SKIP_REQUEST_MIN_PERCENT", 1);
    }

    public static int getSkipRequestMaxPercent() {
        return LocalizedText.getIntOrDefault("com/renlalio/comm/AdcPlcComm", "SKIP_REQUEST_MAX_PERCENT", 100);
    }
}
