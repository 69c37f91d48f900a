/*
 * Holds the settings of one Ethernet communication port and encodes them into the byte blocks sent
 * to the PLC. A port is built, with or without pendingInit, and then init supplies its id, its two
 * ConfigData objects, the per-mode timeout tables and the external/userDefCapable flags. init must
 * run before status bits are read, because statusBitsProvider is only created there. The encoders
 * must also wait for init, because they look up timeout units for the current mode. The inner
 * ConfigData classes read the outer fields directly. CpuCommData and ModuleCommData fill
 * fixed-offset buffers, and PortConfigData streams tagged "EN", "MT" and "WS" records.
 * EthernetStatusBits maps status bit ids to labels.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.compile.CompilationResult;
import com.renlalio.common.model.ConfigData;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.data.ByteUtils;
import com.renlalio.data.IpAddressUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.UnaryOperator;
import java.util.stream.IntStream;

import javax.xml.bind.annotation.XmlElement;

import unnamed.AppLogger;
import unnamed.EthernetPortRegistry;
import unnamed.FeatureMatrix;
import unnamed.NameSyncBase;

public class AdcEthernetPort implements Copyable, AdcCommPort {
    private String name = "";
    private String buffFullTagName = "";
    private ConfigurationMode configurationMode = ConfigurationMode.LEGACY_CONFIG_SETTINGS;
    private int supportedFeatures = Integer.MIN_VALUE;
    private int portSecurity = 0;
    /**
     * Compared against 0, 1 and 2 by the encoders and the DNS checks; 2 is the only value for
     * which the address, mask and gateway are written.
     */
    private int ipMode = 0;
    private String ipAddress = "0.0.0.0";
    private String subnetMask = "255.255.255.0";
    private String defaultGateway = "0.0.0.0";
    private String macAddress = "00 00 00 00 00 00";
    /**
     * Compared against 1 and 2: 1 counts as DNS available in isDnsAvailable, and 2 is required by
     * isDnsStatic.
     */
    private int dnsMode = 1;
    private String dnsPrefIpAddress = "0.0.0.0";
    private String dnsAltIpAddress = "0.0.0.0";
    private int nodeAddress = 1;
    private int dataQueryTimeout;
    private int modbusTcpPort = 502;
    private int heartbeatTimeout;
    private boolean nodeAddressOption = false;
    private boolean dataQueryTimeoutOption = false;
    private boolean modbusTcpPortOption = false;
    private boolean heartbeatTimeoutOption = false;
    private boolean xferWithProjectOption = false;
    private boolean webServerOption = false;
    private boolean mobileOption = false;
    private boolean webServerPasswordOption = false;
    private int webServerPort = 80;
    private String webServerAccount = "";
    private char[] webServerPassword = new char[0];
    private boolean logOffOption = false;
    private int webTimeOutInMin = 10;
    private boolean rs485Wire2Option = false;
    private String heartbeatAlarmTagName = "";
    private int portId;
    private ConfigData commData;
    private ConfigData configData;
    private boolean external;
    private boolean userDefCapable;
    /**
     * Empty until init replaces both maps with the caller's maps (assigned, not copied); lookups
     * before then return null.
     */
    private Map<ConfigurationMode, EnetTimeoutInfo> dataQueryTimeoutInfos = new HashMap<>();
    private Map<ConfigurationMode, EnetTimeoutInfo> heartbeatTimeoutInfos = new HashMap<>();
    /**
     * Set only by the constructor and cleared by the first init, so timeout defaults are applied
     * at most once per instance.
     */
    private boolean pendingInit;
    private EthernetStatusBits statusBitsProvider;
    private boolean altDnsAvailable;

    public AdcEthernetPort() {
    }

    public AdcEthernetPort(boolean pendingInit) {
        this.pendingInit = pendingInit;
    }

    /**
     * Wires the port to its id, data blocks and timeout tables, and resets altDnsAvailable to true
     * on every call. On the first call after new AdcEthernetPort(true), it also seeds each timeout
     * and its option flag from the table entry for the current configuration mode. A second call
     * replaces the tables but keeps the user's timeout values.
     */
    public void init(int portId, ConfigData commData, ConfigData configData, Map<ConfigurationMode, EnetTimeoutInfo> dataQueryTimeoutInfos,
                     Map<ConfigurationMode, EnetTimeoutInfo> heartbeatTimeoutInfos, boolean external, boolean userDefCapable) {
        this.altDnsAvailable = true;
        this.portId = portId;
        this.commData = commData;
        this.configData = configData;
        this.external = external;
        this.userDefCapable = userDefCapable;
        this.dataQueryTimeoutInfos = dataQueryTimeoutInfos;
        this.heartbeatTimeoutInfos = heartbeatTimeoutInfos;

        if (pendingInit) {
            pendingInit = false;

            ConfigurationMode configModeEnum = getConfigModeEnum();

            EnetTimeoutInfo dataQueryTimeoutInfo = getDataQueryTimeoutInfo(configModeEnum);
            if (dataQueryTimeoutInfo != null) {
                // The option flag is on exactly when the table says the timeout may not be left
                // empty.
                setDataQueryTimeoutOption(!dataQueryTimeoutInfo.allowsEmpty());
                // getDefaultValue is an Integer that is unboxed here, so a table entry used for
                // defaults needs a non-null default.
                setDataQueryTimeout(dataQueryTimeoutInfo.getDefaultValue());
            }

            EnetTimeoutInfo heartbeatTimeoutInfo = getHeartbeatTimeoutInfo(configModeEnum);
            if (heartbeatTimeoutInfo != null) {
                setHeartbeatTimeoutOption(!heartbeatTimeoutInfo.allowsEmpty());
                setHeartbeatTimeout(heartbeatTimeoutInfo.getDefaultValue());
            }
        }

        // Picks the status bit block by port kind. For example, an external port gets bits 65, 66
        // and 67 with plain labels and buffer-full bit 66. An internal port gets bits 81, 82 and
        // 83, whose labels are prefixed with "Second ".
        statusBitsProvider = new EthernetStatusBits(external ? 65 : 81, external ? "" : "Second");
    }

    @Override
    @XmlElement
    public String getName() {
        return name;
    }

    public String getBuffFullTagName() {
        return buffFullTagName;
    }

    @XmlElement
    public int getConfigurationMode() {
        // Exposed as the enum ordinal for XML: 0 for legacy, 1 for user-defined;
        // setConfigurationMode reverses this.
        return configurationMode.ordinal();
    }

    @XmlElement
    public int getSupportedFeatures() {
        return supportedFeatures;
    }

    @Override
    @XmlElement
    public int getPortSecurity() {
        return portSecurity;
    }

    @XmlElement
    public int getIpMode() {
        return ipMode;
    }

    @XmlElement
    public String getIpAddress() {
        return ipAddress;
    }

    @XmlElement
    public String getSubnetMask() {
        return subnetMask;
    }

    @XmlElement
    public String getDefaultGateway() {
        return defaultGateway;
    }

    @XmlElement
    public String getMacAddress() {
        return macAddress;
    }

    @XmlElement
    public int getDnsMode() {
        return dnsMode;
    }

    @XmlElement
    public String getDnsPrefIpAddress() {
        return dnsPrefIpAddress;
    }

    @XmlElement
    public String getDnsAltIpAddress() {
        return dnsAltIpAddress;
    }

    @XmlElement
    public int getNodeAddress() {
        return nodeAddress;
    }

    @Override
    @XmlElement
    public int getDataQueryTimeout() {
        return dataQueryTimeout;
    }

    @XmlElement
    public int getModbusTcpPort() {
        return modbusTcpPort;
    }

    @XmlElement
    public int getHeartbeatTimeout() {
        return heartbeatTimeout;
    }

    @XmlElement
    public boolean getNodeAddressOption() {
        return nodeAddressOption;
    }

    @XmlElement
    public boolean getDataQueryTimeoutOption() {
        return dataQueryTimeoutOption;
    }

    @XmlElement
    public boolean getModbusTcpPortOption() {
        return modbusTcpPortOption;
    }

    @XmlElement
    public boolean getHeartbeatTimeoutOption() {
        return heartbeatTimeoutOption;
    }

    @XmlElement
    public boolean getRs485Wire2Option() {
        return rs485Wire2Option;
    }

    public String getHeartbeatAlarmTagName() {
        return heartbeatAlarmTagName;
    }

    public boolean getXferWithProjectOption() {
        return xferWithProjectOption;
    }

    @XmlElement
    public boolean getWebServerOption() {
        return webServerOption;
    }

    @XmlElement
    public boolean getMobileOption() {
        return mobileOption;
    }

    @XmlElement
    public int getWebServerPort() {
        return webServerPort;
    }

    @XmlElement
    public boolean getWebServerPasswordOption() {
        return webServerPasswordOption;
    }

    @XmlElement
    public String getWebServerAccount() {
        return webServerAccount;
    }

    public char[] getWebServerPassword() {
        return webServerPassword;
    }

    @XmlElement
    public String getWebServerPasswordString() {
        // A null password array is exported as an empty string instead of throwing.
        return webServerPassword == null ? "" : new String(webServerPassword);
    }

    @XmlElement
    public boolean getLogOffOption() {
        return logOffOption;
    }

    @XmlElement
    public int getWebTimeOutInMin() {
        return webTimeOutInMin;
    }

    @XmlElement
    public boolean isAltDnsAvailable() {
        return altDnsAvailable;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public void setBuffFullTagName(String buffFullTagName) {
        this.buffFullTagName = buffFullTagName;
    }

    public void setConfigurationMode(int i) {
        // Indexes the enum by ordinal, so any value other than 0 or 1 throws
        // ArrayIndexOutOfBoundsException.
        this.configurationMode = ConfigurationMode.values()[i];
    }

    public void setSupportedFeatures(int supportedFeatures) {
        this.supportedFeatures = supportedFeatures;
    }

    public void setPortSecurity(int portSecurity) {
        this.portSecurity = portSecurity;
    }

    public void setIpMode(int ipMode) {
        this.ipMode = ipMode;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setSubnetMask(String subnetMask) {
        this.subnetMask = subnetMask;
    }

    public void setDefaultGateway(String defaultGateway) {
        this.defaultGateway = defaultGateway;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setDnsMode(int dnsMode) {
        this.dnsMode = dnsMode;
    }

    public void setDnsPrefIpAddress(String dnsPrefIpAddress) {
        this.dnsPrefIpAddress = dnsPrefIpAddress;
    }

    public void setDnsAltIpAddress(String dnsAltIpAddress) {
        this.dnsAltIpAddress = dnsAltIpAddress;
    }

    public void setNodeAddress(int nodeAddress) {
        this.nodeAddress = nodeAddress;
    }

    public void setDataQueryTimeout(int dataQueryTimeout) {
        this.dataQueryTimeout = dataQueryTimeout;
    }

    public void setModbusTcpPort(int modbusTcpPort) {
        this.modbusTcpPort = modbusTcpPort;
    }

    public void setHeartbeatTimeout(int heartbeatTimeout) {
        this.heartbeatTimeout = heartbeatTimeout;
    }

    public void setNodeAddressOption(boolean nodeAddressOption) {
        this.nodeAddressOption = nodeAddressOption;
    }

    public void setDataQueryTimeoutOption(boolean dataQueryTimeoutOption) {
        this.dataQueryTimeoutOption = dataQueryTimeoutOption;
    }

    public void setModbusTcpPortOption(boolean modbusTcpPortOption) {
        this.modbusTcpPortOption = modbusTcpPortOption;
    }

    public void setHeartbeatTimeoutOption(boolean heartbeatTimeoutOption) {
        this.heartbeatTimeoutOption = heartbeatTimeoutOption;
    }

    public void setRs485Wire2Option(boolean rs485Wire2Option) {
        this.rs485Wire2Option = rs485Wire2Option;
    }

    public void setHeartbeatAlarmTagName(String heartbeatAlarmTagName) {
        this.heartbeatAlarmTagName = heartbeatAlarmTagName;
    }

    public void setXferWithProjectOption(boolean xferWithProjectOption) {
        this.xferWithProjectOption = xferWithProjectOption;
    }

    public void setWebServerOption(boolean webServerOption) {
        this.webServerOption = webServerOption;
    }

    public void setMobileOption(boolean mobileOption) {
        this.mobileOption = mobileOption;
    }

    public void setWebServerPort(int webServerPort) {
        this.webServerPort = webServerPort;
    }

    public void setWebServerPasswordOption(boolean webServerPasswordOption) {
        this.webServerPasswordOption = webServerPasswordOption;
    }

    public void setWebServerAccount(String webServerAccount) {
        this.webServerAccount = webServerAccount;
    }

    public void setWebServerPassword(char[] webServerPassword) {
        this.webServerPassword = webServerPassword;
    }

    public void setWebServerPasswordString(String s) {
        // Counterpart of getWebServerPasswordString, used to restore the char array from its
        // string form.
        this.webServerPassword = s.toCharArray();
    }

    public void setLogOffOption(boolean logOffOption) {
        this.logOffOption = logOffOption;
    }

    public void setWebTimeOutInMin(int webTimeOutInMin) {
        this.webTimeOutInMin = webTimeOutInMin;
    }

    public void setAltDnsAvailable(boolean altDnsAvailable) {
        this.altDnsAvailable = altDnsAvailable;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("AdcEthernetPort::");
        buffer.append("macAddress=");
        buffer.append(getMacAddress());
        buffer.append(", ipAddr=");
        buffer.append(getIpAddress());
        buffer.append(", subnetMask=");
        buffer.append(getSubnetMask());
        buffer.append(", defaultGateway=");
        buffer.append(getDefaultGateway());
        return buffer.toString();
    }

    @Override
    public int getPortId() {
        return portId;
    }

    @Override
    public int getCommType() {
        return 1;
    }

    @Override
    public boolean isExternal() {
        return external;
    }

    public boolean isUserDefCapable() {
        return this.userDefCapable;
    }

    /**
     * A port counts as open when it is external or in user-defined mode; only open ports report
     * their buffer-full bit.
     */
    public boolean isOpen() {
        return this.external || configurationMode == ConfigurationMode.USER_DEFINED_CONFIG_SETTINGS;
    }

    public boolean isDnsAvailable() {
        return FeatureMatrix.Feature.DNS.isEnabled() && (ipMode == 0 || dnsMode == 1 || dnsPrefIpAddress != null && !dnsPrefIpAddress.isEmpty() && !dnsPrefIpAddress.equals("0.0.0.0"));
    }

    /**
     * Stricter than isDnsAvailable: it needs a nonzero ipMode, dnsMode 2 and a real preferred
     * address all together.
     */
    public boolean isDnsStatic() {
        return FeatureMatrix.Feature.DNS.isEnabled() && ipMode != 0 && dnsMode == 2 && dnsPrefIpAddress != null && !dnsPrefIpAddress.isEmpty() && !dnsPrefIpAddress.equals("0.0.0.0");
    }

    public ConfigurationMode getConfigModeEnum() {
        return configurationMode;
    }

    public void setConfigModeEnum(ConfigurationMode configurationMode) {
        this.configurationMode = configurationMode;
    }

    @Override
    public int getTransmitTimeout() {
        return 0;
    }

    @Override
    public int getTransmitDelay() {
        return 0;
    }

    @Override
    public ConfigData getCommData() {
        return commData;
    }

    @Override
    public ConfigData getLocalConfigData(AdcProject project, CompilationResult compilationResult, AdcExternalCommModule module, Map<Integer, AdcIoStatusItem> map) {
        // Only external ports build a LocalConfigData from the project and compilation result;
        // internal ports get one made with the no-argument constructor.
        return external ? new LocalConfigData(project, compilationResult, module, this, map) : new LocalConfigData();
    }

    @Override
    public ConfigData getConfigData() {
        return configData;
    }

    /**
     * Returns null when the table has no entry for the mode; the encoders call getUnit on the
     * result without checking.
     */
    public EnetTimeoutInfo getDataQueryTimeoutInfo(ConfigurationMode mode) {
        return dataQueryTimeoutInfos.get(mode);
    }

    public EnetTimeoutInfo getHeartbeatTimeoutInfo(ConfigurationMode mode) {
        return heartbeatTimeoutInfos.get(mode);
    }

    @Override
    public NameSyncBase getDictionary(AdcProject project) {
        return EthernetPortRegistry.getInstance(project);
    }

    /**
     * Delegates to the provider created in init, so calling this before init fails with a
     * NullPointerException.
     */
    public Set<Integer> getStatusBits() {
        return statusBitsProvider.getStatusBits();
    }

    EthernetStatusBits getStatusBitsProvider() {
        return statusBitsProvider;
    }

    public enum ConfigurationMode {
        LEGACY_CONFIG_SETTINGS,
        USER_DEFINED_CONFIG_SETTINGS
    }

    /**
     * Describes one timeout field for one configuration mode: display texts, the int range array,
     * the default and the unit factor. The encoders multiply the stored timeout by this factor.
     * allowsEmpty decides the initial option flag in init.
     */
    public static class EnetTimeoutInfo implements Serializable {
        private String rangeText;
        private String unitText;
        private int[] range;
        private Integer defaultValue;
        private int unit;
        private boolean allowsEmpty;

        public EnetTimeoutInfo(String rangeText, String unitText, int[] range, Integer defaultValue, int unit, boolean allowsEmpty) {
            this.rangeText = rangeText;
            this.unitText = unitText;
            this.range = range;
            this.defaultValue = defaultValue;
            this.unit = unit;
            this.allowsEmpty = allowsEmpty;
        }

        public String getRangeText() {
            return rangeText;
        }

        public String getUnitText() {
            return unitText;
        }

        public int[] getRange() {
            return range;
        }

        public Integer getDefaultValue() {
            return defaultValue;
        }

        public int getUnit() {
            return unit;
        }

        public boolean allowsEmpty() {
            return allowsEmpty;
        }
    }

    /**
     * Fixed-offset CPU block. Its size depends on the port: 64 bytes if external, otherwise 4 in
     * legacy mode, otherwise 12 when ipMode is 2, and 0 in all other cases.
     */
    public class CpuCommData extends ConfigData {
        @Override
        public int getSize() {
            return external ? 64 : (configurationMode == ConfigurationMode.LEGACY_CONFIG_SETTINGS ? 4 : (ipMode == 2 ? 12 : 0));
        }

        @Override
        public byte[] getBytes() {
            // allocateBytes comes from ConfigData; the layout below assumes the buffer is at least
            // getSize() bytes long.
            byte[] data = allocateBytes();
            // Both units are fetched first, even in branches that never use them, so a missing
            // table entry for the current mode fails here.
            int dataQueryUnit = getDataQueryTimeoutInfo(configurationMode).getUnit();
            int heartbeatUnit = getHeartbeatTimeoutInfo(configurationMode).getUnit();

            if (external) {
                int ipMode = getIpMode();
                if (ipMode == 2) {
                    // External layout: address at 8, mask at 12 and gateway at 16, four bytes
                    // each.
                    ByteUtils.copyBytes(IpAddressUtils.splitIpBytes(getIpAddress()), data, 8);
                    ByteUtils.copyBytes(IpAddressUtils.splitIpBytes(getSubnetMask()), data, 12);
                    ByteUtils.copyBytes(IpAddressUtils.splitIpBytes(getDefaultGateway()), data, 16);
                }
                if (ipMode == 1) {
                    // ipMode 1 writes an int 1 at offset 20; other modes leave that slot as
                    // allocated.
                    ByteUtils.writeInt(1, data, 20);
                }
                // The timeout is scaled by its unit. For example, a timeout of 5 with unit 100
                // writes 500 at offset 24.
                ByteUtils.writeInt(getDataQueryTimeout() * dataQueryUnit, data, 24);
                // The heartbeat slot at 28 is written only when the heartbeat option is on.
                if (getHeartbeatTimeoutOption()) {
                    ByteUtils.writeInt(getHeartbeatTimeout() * heartbeatUnit, data, 28);
                }
                ByteUtils.writeInt(getModbusTcpPort(), data, 32);
            } else {
                if (configurationMode == AdcEthernetPort.ConfigurationMode.LEGACY_CONFIG_SETTINGS) {
                    // Legacy internal layout is two shorts: the scaled query timeout at 0 and the
                    // scaled heartbeat timeout at 2, which fills the 4-byte size.
                    ByteUtils.writeShort(getDataQueryTimeout() * dataQueryUnit, data, 0);
                    ByteUtils.writeShort(getHeartbeatTimeout() * heartbeatUnit, data, 2);
                } else if (configurationMode == AdcEthernetPort.ConfigurationMode.USER_DEFINED_CONFIG_SETTINGS && ipMode == 2) {
                    // User-defined internal mode with ipMode 2 packs address, mask and gateway
                    // into the 12 bytes that getSize reserves for this case.
                    ByteUtils.copyBytes(IpAddressUtils.splitIpBytes(getIpAddress()), data, 0);
                    ByteUtils.copyBytes(IpAddressUtils.splitIpBytes(getSubnetMask()), data, 4);
                    ByteUtils.copyBytes(IpAddressUtils.splitIpBytes(getDefaultGateway()), data, 8);
                }
            }

            return data;
        }
    }

    /**
     * Fixed 32-byte module block. Address, mask and gateway are always written at 4, 8 and 12,
     * whatever the ipMode. The timeouts at 18 and 20 are written unscaled, unlike in CpuCommData.
     */
    public class ModuleCommData extends ConfigData {
        @Override
        public int getSize() {
            return 32;
        }

        @Override
        public byte[] getBytes() {
            byte[] data = allocateBytes();

            ByteUtils.copyBytes(IpAddressUtils.splitIpBytes(getIpAddress()), data, 4);
            ByteUtils.copyBytes(IpAddressUtils.splitIpBytes(getSubnetMask()), data, 8);
            ByteUtils.copyBytes(IpAddressUtils.splitIpBytes(getDefaultGateway()), data, 12);
            // A short 1 at offset 16 is written only for ipMode 1.
            if (getIpMode() == 1) {
                ByteUtils.writeShort(1, data, 16);
            }

            ByteUtils.writeShort(getDataQueryTimeout(), data, 18);
            ByteUtils.writeShort(getHeartbeatTimeout(), data, 20);
            ByteUtils.writeShort(getModbusTcpPort(), data, 22);

            return data;
        }
    }

    /**
     * Streams the port settings as tagged records, each a two-letter tag followed by a length
     * short. The output length varies with mode and port kind. getSize gives 10, plus 60 if
     * external, plus 12 if ipMode is 2; for example, an external port with ipMode 2 gives 82.
     */
    public class PortConfigData extends ConfigData {
        @Override
        public int getAddressSize() {
            return 0;
        }

        @Override
        public int getSize() {
            int size = 10;
            if (external) {
                size += 60;
            }
            if (ipMode == 2) {
                size += 12;
            }
            return size;
        }

        @Override
        public byte[] getBytes() {
            // Output grows as records are written. On an IOException the error is logged and
            // whatever was written so far is returned.
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            DataOutputStream dataStream = new DataOutputStream(byteStream);

            try {
                // writeBytes emits the low byte of each char, so the tag is two ASCII bytes.
                dataStream.writeBytes("EN");

                int queryUnit = getDataQueryTimeoutInfo(configurationMode).getUnit();
                int heartbeatUnit = getHeartbeatTimeoutInfo(configurationMode).getUnit();

                // External and user-defined ports get the full record set; legacy internal ports
                // get only a short block under "EN".
                if (external || configurationMode == ConfigurationMode.USER_DEFINED_CONFIG_SETTINGS) {
                    // The length counts the bytes after this short. With ipMode 2 it is 22: port
                    // id, mode byte and five 4-byte addresses. With ipMode 1 and dnsMode not 1 it
                    // is 10: the same two bytes plus two DNS addresses. Otherwise it is just the 2
                    // header bytes.
                    dataStream.writeShort(ipMode == 2 ? 22 : (ipMode == 1 && dnsMode != 1 ? 10 : 2));
                    dataStream.write(portId);
                    // The mode is sent shifted up by one; for example, ipMode 2 goes out as byte
                    // 3.
                    dataStream.write(ipMode + 1);

                    byte[] data = new byte[4];
                    // Falls back to a zeroed address when the parsed value is not four bytes long
                    UnaryOperator operator = (UnaryOperator<byte[]>) ip -> ip.length == 4 ? ip : data;

                    if (ipMode == 2) {
                        dataStream.write((byte[]) operator.apply(IpAddressUtils.splitIpBytes(ipAddress)));
                        dataStream.write((byte[]) operator.apply(IpAddressUtils.splitIpBytes(subnetMask)));
                        dataStream.write((byte[]) operator.apply(IpAddressUtils.splitIpBytes(defaultGateway)));
                        dataStream.write((byte[]) operator.apply(IpAddressUtils.splitIpBytes(dnsPrefIpAddress)));
                        dataStream.write((byte[]) operator.apply(IpAddressUtils.splitIpBytes(dnsAltIpAddress)));
                    } else if (ipMode == 1 && dnsMode != 1) {
                        dataStream.write((byte[]) operator.apply(IpAddressUtils.splitIpBytes(dnsMode == 1 ? null : dnsPrefIpAddress)));
                        dataStream.write((byte[]) operator.apply(IpAddressUtils.splitIpBytes(dnsMode == 1 ? null : dnsAltIpAddress)));
                    }

                    // The "MT" record length 8 covers port id (1), security (1), Modbus TCP port
                    // (2), query timeout (2) and heartbeat (2).
                    dataStream.writeBytes("MT");
                    dataStream.writeShort(8);
                    dataStream.write(portId);
                    dataStream.write(portSecurity);
                    dataStream.writeShort(modbusTcpPort);
                    // writeShort keeps only the low 16 bits, so a scaled product above 65535
                    // wraps.
                    dataStream.writeShort(dataQueryTimeout * queryUnit);
                    // The heartbeat is sent as 0 when its option is off, whatever value is stored.
                    dataStream.writeShort(heartbeatTimeoutOption ? (heartbeatTimeout * heartbeatUnit) : 0);

                    if (external) {
                        dataStream.writeBytes("WS");
                        // The "WS" record length 52 covers port id (1), enable flag (1), port (2),
                        // account and password bytes (40), log-off int (4) and flag int (4).
                        dataStream.writeShort(52);
                        dataStream.write(portId);
                        dataStream.write(webServerOption ? 1 : 0);
                        dataStream.writeShort(webServerPort);

                        // Account fills bytes 0..19 and password starts at byte 20. Both stay zero
                        // unless password protection is on. The password must fit in 20 bytes, or
                        // arraycopy throws; the account is cut to 20 bytes.
                        byte[] webBytes = new byte[40];
                        if (webServerPasswordOption) {
                            // The account uses the platform default charset, while the password
                            // below uses ISO-8859-1.
                            byte[] accountBytes = webServerAccount.getBytes();
                            System.arraycopy(accountBytes, 0, webBytes, 0, Math.min(accountBytes.length, 20));
                            try {
                                byte[] bytes = getWebServerPasswordString().getBytes("ISO-8859-1");
                                System.arraycopy(bytes, 0, webBytes, 20, bytes.length);
                            } catch (UnsupportedEncodingException ex) {
                            }
                        }

                        dataStream.write(webBytes);
                        // Sends the log-off timeout as minutes times 10 (10 minutes gives 100), or
                        // 0 when log-off is off.
                        dataStream.writeInt(logOffOption ? getWebTimeOutInMin() * 10 : 0);
                        // Packs mobile into bit 0 and password protection into bit 1 of the top
                        // byte. For example, both on gives 3 << 24.
                        dataStream.writeInt((byte) ((mobileOption ? 1 : 0) | (webServerPasswordOption ? 2 : 0)) << 24);
                    }
                } else if (configurationMode == ConfigurationMode.LEGACY_CONFIG_SETTINGS) {
                    // The legacy record length 6 covers port id, a zero byte and two shorts. The
                    // heartbeat comes before the query timeout here, and it is written whether or
                    // not its option is set.
                    dataStream.writeShort(6);
                    dataStream.write(portId);
                    dataStream.write(0);
                    dataStream.writeShort(heartbeatTimeout * heartbeatUnit);
                    dataStream.writeShort(dataQueryTimeout * queryUnit);
                }
            } catch (IOException e) {
                AppLogger.logError(e);
            }

            return byteStream.toByteArray();
        }
    }

    /**
     * Inner class bound to its port: it reads the port's isOpen and portId when asked for the
     * buffer-full map.
     */
    class EthernetStatusBits extends AdcModule.MstProvider implements AdcModule.CommBufferFullMst {
        /**
         * Label order sets the bit offsets: 0 heartbeat, 1 buffer full, 2 ready; bufferFullBitId
         * relies on buffer full being at offset 1.
         */
        private final String[] bitLabels ={"Ethernet Heartbeat Timeout Bit",
                "Ethernet Port Buffer Full Bit (95% Full)",
                "Ethernet Port Ready Bit"};
        private final Map<Integer, String> statusBitLabels = new HashMap<>();
        private final int bufferFullBitId;

        private EthernetStatusBits(int baseIndex, String prefix) {
            this.bufferFullBitId = baseIndex + 1;
            // A non-empty prefix gets a trailing space so it reads as a separate word; a null or
            // empty prefix adds nothing.
            String labelPrefix = prefix != null && !prefix.isEmpty() ? prefix + " " : "";
            IntStream.range(0, this.bitLabels.length).forEach((offset) -> {
                this.statusBitLabels.put(baseIndex + offset, labelPrefix + this.bitLabels[offset]);
            });
        }

        @Override
        public String getStatusBitLabel(int bitId) {
            // Returns null for any bit id outside this port's three.
            return this.statusBitLabels.get(bitId);
        }

        @Override
        public Map<Integer, Integer> getBufferFullBitPortIdMap() {
            Map<Integer, Integer> map = new HashMap<>();
            // A closed port returns an empty map, so its buffer-full bit is not tied to any port
            // id.
            if (isOpen()) {
                map.put(this.bufferFullBitId, portId);
            }
            return map;
        }

        private Set<Integer> getStatusBits() {
            // Returns the live key view of the label map, holding the three ids set in the
            // constructor.
            return this.statusBitLabels.keySet();
        }
    }
}
