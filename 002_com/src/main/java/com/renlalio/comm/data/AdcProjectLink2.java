/*
 * Models one connection to a controller, reached over Ethernet or USB, and reads and writes the
 * user-defined list of such connections as a comma-separated text file. Discovery or user code
 * fills a link through setters or updateFrom. Per-port network settings live in a map of nested
 * EthernetPort objects keyed by port id, and the single-port accessors all act on the entry keyed
 * by originator. String helpers turn port type, link source, status and addresses into display
 * text, appending "#" when the link does not reach the management address. Sorting, equality and
 * hashing key on physical port type, link source and the IP/port string, adding company and agent
 * for VPN links; loadLinks parses through setLine and saveLinks writes through getLine, so those
 * two must keep the same field order.
 */
package com.renlalio.comm.data;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import com.renlalio.data.IpAddressUtils;
import unnamed.PlcDefaults;

/**
 * The Class AdcProjectLink contains information regarding Ethernet or USB connections between
 * the client and platforms. In addition, this class provides an easy means
 * of storing and retrieving project link information (IP list).
 */
public class AdcProjectLink2 implements Cloneable, Comparable<AdcProjectLink2>
{
    /**
     * Read once when the class loads; it seeds portNumber for every new link and is the fallback
     * port in setLine. Because it is a mutable static, a change affects only links built or parsed
     * afterward.
     */
    public static int udpPort = PlcDefaults.getUdpPort();

    /**
     * The numeric order of the three sources matters: compareTo sorts higher values first, so VPN
     * links come before user links and those before auto-discovered ones. Only auto links are left
     * out by saveLinks.
     */
    public final static int linkSourceAuto     = 0; // Auto-discovered
    public final static int linkSourceUser     = 1; // Remote / user defined
    public final static int linkSourceVpn      = 2; // StrideLinx VPN
    /**
     * These equal ethernetPortType and the 0 that EthernetPort.getPortType returns for a USB port,
     * so configured and physical port types can be compared directly.
     */
    public final static int ethernetLink       = 1;
    public final static int usbLink            = 0;
    public final static int usb20Speed         = 0;
    /**
     * Status codes without a constant here, such as 1 or 8, fall through getLinkStatusStr to
     * "Connected" or "Busy".
     */
    public final static int statusAvailable    = 0;
    public final static int statusIpListMiss   = 2;
    public final static int statusNoConnect    = 3;
    public final static int statusNotSupported = 4;
    public final static int statusDeviceError  = 5;
    public final static int statusCommError    = 6;
    public final static int statusBrowsing     = 7;
    public final static int statusPinging      = 9;

    /** Class data. */
    private int    portType = AdcProjectLink2.ethernetLink; // ETHERNET or USB
    /**
     * New links count as auto-discovered until setLine or setLinkSource says otherwise.
     */
    private int    linkSource = linkSourceAuto;
    /**
     * A new link reads as "Browsing..." until a status is set.
     */
    private int status = AdcProjectLink2.statusBrowsing;
    private String plcId = "";
    private String plcName = "";
    private String cpuModel = "";
    private int    hardwareVersion = 0;
    private int    firmwareId = -1;
    private int    firmwareVersion;
    private int    fwProjVersion = -1;
    private int    scanLibVersion = -1;
    private int    immVersion;
    private String partNumber = "";
    private int    routeGroup = 0;
    private int    routeSlot = 0;
    private int    routePort = 0;
    /**
     * Key into extendedEthernetPorts used by every single-port getter and setter, such as
     * getIpAddress and setDhcpMode; ports filled from a Vector are numbered from 1, matching this
     * default.
     */
    private int    originator = 1;
    private int    numberUserEthernetIfc = 1;
    /**
     * Maps port id to settings. The copy constructor and updateFrom share the source's map, while
     * clone builds a new map with copied ports.
     */
    private Map<Integer,EthernetPort> extendedEthernetPorts = new HashMap<>();
    private String mgmtIpAddress   = "";
    private String mgmtPartNumber  = "";
    /**
     * Written by setLine and read by getLine. It stays empty when setLine rejects the address, and
     * loadLinks then drops the link.
     */
    private String accessIpAddress = ""; // IP address used to access the device.
    private String localIpAddress  = "";
    private int    usbId = 0;
    private int    usbSpeed = AdcProjectLink2.usb20Speed;
    private int    firmwareMode = 0;
    private int    messageFormat = 0;
    /**
     * Appears in getIpPortStr only for user links and is written to the link file by getLine;
     * setLine resets it to udpPort before reading a port field.
     */
    private int    portNumber = udpPort;
    private int    projectVersion;
    private byte   systemStatus[];    // Additional system status data.
    private AdcCompany company;
    private AdcAgent agent;
    private boolean simulatorMode = false;

    /**
    * Build link file object for the user-defined network list.
    *
    * @return the default link file
    */
    public static File getDefaultLinkFile()
    {
        // Only builds the path under the user's home directory; neither the directory nor the file
        // is created here.
        File dir = new File(System.getProperty("user.home"), ".P3000");
        return new File(dir, "user_ip");
    }

    /**
    * Load all links from the user-defined list within the specified file.
    *
    * @param linkFile the link file
    * @return the list of AdcProjectLink objects
    * @throws IOException Signals that an I/O exception has occurred.
    */
    public static List<AdcProjectLink2> loadLinks(File linkFile) throws IOException
    {
        // Each kept line becomes a fresh link parsed by setLine, so it is a user or VPN link,
        // never an auto one.
        List<AdcProjectLink2> links = new ArrayList<>();
        try (BufferedReader br = new BufferedReader(new FileReader(linkFile, StandardCharsets.UTF_8)))
        {
            String line;
            while ((line = br.readLine()) != null)
            {
                line = line.trim();
                // Trimmed blank lines and lines starting with '#' are skipped, which covers the
                // two header lines saveLinks writes.
                if (!line.isEmpty() && line.charAt(0) != '#')
                {
                    AdcProjectLink2 newLink = new AdcProjectLink2();
                    newLink.setLine(line);
                    // A line whose address setLine rejected leaves accessIpAddress empty and is
                    // dropped here, even if VPN fields were parsed. A non-numeric seventh (source
                    // version) field throws NumberFormatException out of this method.
                    if (!newLink.getAccessIpAddress().isEmpty()) links.add(newLink);
                }
            }
        }
        return links;
    }

    /**
    * Write out all user-defined links to the specified file. Discovered links are excluded.
    *
    * @param linkFile the link file
    * @param links the list of project links
    * @throws IOException Signals that an I/O exception has occurred.
    */
    public static void saveLinks(File linkFile, List<? extends AdcProjectLink2> links) throws IOException
    {
        // Replaces any existing file content; IOExceptions from opening or writing propagate to
        // the caller.
        try (PrintWriter pw = new PrintWriter(linkFile, StandardCharsets.UTF_8))
        {
            pw.println("# [Remote] IP Address,Port Number");
            pw.println("# [VPN] IP Address,Port Number,Company ID,Company Name,Agent ID,Agent Name,API Version");
            for (AdcProjectLink2 link : links)
            {
                // Auto-discovered links are skipped, so loading a saved file yields only user and
                // VPN links.
                if (link.getLinkSource() != linkSourceAuto) pw.println(link.getLine());
            }
        }
    }

    public AdcProjectLink2()
    {
    }

    /**
     * Field-by-field copy in which the port map, system status array, company and agent are shared
     * with the source, not duplicated; port changes made through either link show in both. Use
     * clone for independent ports.
     */
    public AdcProjectLink2(AdcProjectLink2 copy)
    {
        this.portType             = copy.portType;
        this.linkSource           = copy.linkSource;
        this.status               = copy.status;
        this.plcId                = copy.plcId;
        this.plcName              = copy.plcName;
        this.cpuModel             = copy.cpuModel;
        this.hardwareVersion      = copy.hardwareVersion;
        this.firmwareId           = copy.firmwareId;
        this.fwProjVersion        = copy.fwProjVersion;
        this.scanLibVersion       = copy.scanLibVersion;
        this.immVersion           = copy.immVersion;
        this.partNumber           = copy.partNumber;
        this.routeGroup           = copy.routeGroup;
        this.routeSlot            = copy.routeSlot;
        this.routePort            = copy.routePort;
        this.originator           = copy.originator;
        this.numberUserEthernetIfc = copy.numberUserEthernetIfc;
        this.extendedEthernetPorts = copy.extendedEthernetPorts;
        this.mgmtIpAddress        = copy.mgmtIpAddress;
        this.mgmtPartNumber       = copy.mgmtPartNumber;
        this.accessIpAddress      = copy.accessIpAddress;
        this.localIpAddress       = copy.localIpAddress;
        this.usbId                = copy.usbId;
        this.usbSpeed             = copy.usbSpeed;
        this.firmwareMode         = copy.firmwareMode;
        this.messageFormat        = copy.messageFormat;
        this.portNumber        = copy.portNumber;
        this.projectVersion       = copy.projectVersion;
        this.systemStatus         = copy.systemStatus;
        this.company              = copy.company;
        this.agent                = copy.agent;
        this.simulatorMode        = copy.simulatorMode;
    }

    /**
     * Only the port type is set; all other fields keep their defaults, e.g. portNumber from
     * udpPort and status statusBrowsing.
     */
    public AdcProjectLink2(int portType)
    {
        setPortType(portType);
    }

    public int    getPortType()      { return portType; }
    /**
     * A USB link reports usbLink. An Ethernet link reports the type of its originator port, so a
     * port flagged with usbPortFlag yields 0 and a missing port yields ethernetPortType.
     */
    public int    getPhysicalPortType() { return (portType == usbLink) ? usbLink :
                                            applyToPort(enetPort -> enetPort.getPortType(), originator, ethernetPortType); }
    public int    getLinkSource()    { return linkSource; }
    /**
     * Getters that go through applyToPort return the given default (false, "" or 0) when no port
     * is stored under originator.
     */
    public boolean getDhcpMode()    { return applyToPort(enetPort -> enetPort.getDhcpMode2(), originator, false); }
    public int    getStatus()        { return status; }
    public String getCpuModel()      { return cpuModel; }
    public String getMacAddress()   { return applyToPort(enetPort -> enetPort.getMacAddress2(), originator, ""); }
    public String getIpAddress()   { return applyToPort(enetPort -> enetPort.getIpAddress(), originator, ""); }
    public String getSubnetMask()   { return applyToPort(enetPort -> enetPort.getSubnetMask(), originator, ""); }
    public String getDefaultGateway()  { return applyToPort(enetPort -> enetPort.getDefaultGateway(), originator, ""); }
    public String getPrefDnsAddress() { return applyToPort(enetPort -> enetPort.getPrefDnsAddress2(), originator, ""); }
    public String getAltDnsAddress() { return applyToPort(enetPort -> enetPort.getAltDnsAddress2(), originator, ""); }
    public int    getPortMask()  { return applyToPort(enetPort -> enetPort.getPortMask(), originator, 0); }
    public String getPlcId()         { return plcId; }
    public String getPlcName()       { return plcName; }
    public int    getHardwareVersion() { return hardwareVersion; }
    public int    getFirmwareId()    { return firmwareId; }
    public int    getFirmwareMode()  { return firmwareMode; }
    public int    getFwProjVersion() { return fwProjVersion; }
    public int    getScanLibVersion() { return scanLibVersion; }
    public int    getImmVersion()    { return immVersion; }
    /**
     * Simulator mode overrides the stored part number with "SIM" without changing it.
     */
    public String getPartNumber()    { return (simulatorMode) ? "SIM" : partNumber; }
    /**
     * Returns a new array on each call, in group, slot, port order, the same order setRoute
     * expects.
     */
    public int[]  getRoute()         { return new int[] { routeGroup, routeSlot, routePort }; }
    public String getMgmtIpAddress()   { return mgmtIpAddress; }
    public String getMgmtPartNumber()  { return mgmtPartNumber; }
    public int    getMessageFormat()    { return messageFormat; }
    public String getAccessIpAddress()    { return accessIpAddress; }
    public String getLocalIpAddress()    { return localIpAddress; }
    public int    getUsbId()         { return usbId; }
    public int    getUsbSpeed()      { return usbSpeed; }
    public int    getPortNumber()        { return portNumber; }
    public int    getOriginator()    { return originator; }
    public int    getNumberUserEthernetIfc() { return numberUserEthernetIfc; }
    /**
     * Returns the live map; changes made by the caller alter this link.
     */
    public Map<Integer,EthernetPort> getExtendedEthernetPorts() { return extendedEthernetPorts; }
    public int    getProjectVersion(){ return projectVersion; }
    public byte[] getSystemStatus()   { return systemStatus; }
    public AdcCompany getCompany() { return company; }
    public AdcAgent getAgent() { return agent; }

    public void setPortType(int portType)               { this.portType = portType; }
    public void setLinkSource(int linkSource)           { this.linkSource = linkSource; }
    /**
     * Setters for the originator port first create an empty port if none exists, so calling one
     * adds a map entry. setDhcpMode only turns DHCP on when that port already has the DHCP-capable
     * flag.
     */
    public void setDhcpMode(boolean dhcp)              { getOrCreateEthernetPort(originator).setDhcpMode(dhcp); }
    public void setStatus(int status)                   { this.status = status; }
    public void setCpuModel(String cpuModel)            { this.cpuModel = cpuModel; }
    public void setMacAddress(String macAddress)      { getOrCreateEthernetPort(originator).setMacAddress2(macAddress); }
    public void setIpAddress(String ipAddress)      { getOrCreateEthernetPort(originator).setIpAddress(ipAddress); }
    public void setSimulatorMode(boolean enabled)       { this.simulatorMode = enabled; }
    public void setSubnetMask(String subnetMask)     { getOrCreateEthernetPort(originator).setSubnetMask(subnetMask); }
    public void setDefaultGateway(String defGtw)      { getOrCreateEthernetPort(originator).setDefaultGateway(defGtw); }
    public void setPortMask(int portMask)          { getOrCreateEthernetPort(originator).setPortMask(portMask); }

    private EthernetPort getOrCreateEthernetPort(int index)
    {
        EthernetPort port = extendedEthernetPorts.get(index);
        if (port == null)
        {
            port = new EthernetPort();
            extendedEthernetPorts.put(index, port);
        }
        return port;
    }

    public void setPlcId(String plcId)                  { this.plcId = plcId; }
    public void setPlcName(String plcName)              { this.plcName = plcName; }
    public void setHardwareVersion(int hardwareVersion)   { this.hardwareVersion = hardwareVersion; }
    public void setFirmwareId(int firmwareId)           { this.firmwareId = firmwareId; }
    public void setFirmwareMode(int firmwareMode)       { this.firmwareMode = firmwareMode; }
    public void setFwProjVersion(int fWProjVersion)     { this.fwProjVersion = fWProjVersion; }
    public void setScanLibVersion(int scanLibVersion)   { this.scanLibVersion = scanLibVersion; }
    public void setImmVersion(int immVersion)           { this.immVersion = immVersion; }
    public void setPartNumber(String partNumber)        { this.partNumber = partNumber; }
    /**
     * Arrays that are null or not exactly three long are ignored, and the route stays as it was.
     */
    public void setRoute(int[] route)                   { if ((route != null) && (route.length == 3)) {
                                                        this.routeGroup = route[0]; this.routeSlot = route[1]; this.routePort = route[2];
                                                    } }
    public void setMgmtIpAddress(String s)           { this.mgmtIpAddress = s; }
    public void setMgmtPartNumber(String s)     { this.mgmtPartNumber = s; }
    public void setMessageFormat(int messageFormat){ this.messageFormat = messageFormat; }
    public void setAccessIpAddress(String s)           { this.accessIpAddress = s; }
    public void setLocalIpAddress(String localIpAddress) { this.localIpAddress = localIpAddress; }
    public void setUsbId(int usbId)                     { this.usbId = usbId; }
    public void setUsbSpeed(int usbSpeed)               { this.usbSpeed = usbSpeed; }
    public void setPortNumber(int portNumber)               { this.portNumber = portNumber; }
    public void setOriginator(int originator)           { this.originator = originator; }
    public void setNumberUserEthernetIfc(int numberUserEthernetIfc) { this.numberUserEthernetIfc = numberUserEthernetIfc; }
    public void setExtendedEthernetPorts(Map<Integer,EthernetPort> extendedEthernetPorts) {
        this.extendedEthernetPorts = extendedEthernetPorts; }
    /**
     * Each inner vector gives IP, mask, gateway, MAC and an Integer flag mask, then optional
     * preferred and alternate DNS that default to "". Row n becomes port id n+1, so two rows yield
     * ports 1 and 2. A null or empty vector leaves the map unchanged, and a wrong element type
     * throws ClassCastException.
     */
    public void setExtendedEthernetPorts(Vector<Vector<?>> portSettings) {
        if ((portSettings != null) && !portSettings.isEmpty()) setExtendedEthernetPorts
            (IntStream.range(0, portSettings.size()).boxed().collect(Collectors.toMap(n -> n+1,
                n -> { Vector<?> settings = portSettings.get(n); return new EthernetPort((String)settings.get(0),
                    (String)settings.get(1), (String)settings.get(2), (String)settings.get(3),
                        (Integer)settings.get(4), (settings.size() > 5) ? (String)settings.get(5) : "",
                            (settings.size() > 6) ? (String)settings.get(6) : ""); }))); }
    public void setProjectVersion(int version)         { this.projectVersion = version; }
    public void setSystemStatus(byte[] systemStatus) { this.systemStatus = systemStatus; }

    /**
     * Clears bits 0x8080 before returning; e.g. a stored 0x8182 reads back as 0x0102. The raw
     * value stays stored.
     */
    public int getFirmwareVersion() { return firmwareVersion & ~0x8080; }

    public void setFirmwareVersion(int firmwareVr)  { this.firmwareVersion = firmwareVr; }

    public void setCompany(AdcCompany company) { this.company = company; }
    public void setAgent(AdcAgent agent) { this.agent = agent; }

    public String getConnectionStr()
    {
        // The base text is the IP/port string for Ethernet and the USB speed otherwise, with "#"
        // appended when this is not a CPU connection.
        return decorateConnection(getBaseConnectionStr());
    }

    /**
     * Ethernet links get the same text as getConnectionStr. For a USB link that does not reach the
     * management address, the route group is appended instead of "#", e.g. "USB 2.0 on group 2".
     */
    public String getConnectionFullStr()
    {
        String baseStr = getBaseConnectionStr();
        if (getPhysicalPortType() == ethernetPortType) return decorateConnection(baseStr);
        return (isCpuConnection()) ? baseStr : baseStr + " on group " + routeGroup;
    }

    /**
     * Appends the PLC name in parentheses, e.g. "USB 2.0(Main)" for a USB link whose originator
     * port has no IP.
     */
    public String getConnectionNameStr()
    {
        return getConnectionStr() + "(" + plcName + ")";
    }

    public String getPortTypeStr()
    {
        // The 1 here is ethernetPortType; any other physical type is described by its USB speed.
        return (getPhysicalPortType() == 1) ? "Ethernet" : getUsbSpeedStr();
    }

    /**
     * True in simulator mode, when the originator port is missing or has no IP, or when that IP
     * equals the management IP. decorateConnection appends "#" only when this is false.
     */
    public boolean isCpuConnection()
    {
        String ipAddress = getIpAddress();
        return (simulatorMode || ipAddress.isEmpty() || mgmtIpAddress.equals(ipAddress));
    }

    /**
     * Requires originator above 1, a CPU device per isCpuDevice, more than one non-USB port, and
     * the originator among those ports; e.g. originator 2 with Ethernet ports 1 and 2 returns
     * true.
     */
    public boolean isOpenModifiable()
    {
        if (originator > 1 && isCpuDevice())
        {
            List<Integer> portList = getEthernetPortIds();
            if (portList.size() > 1 && portList.contains(originator)) return true;
        }
        return false;
    }

    /**
     * Needs a CPU device, the extended port message format, and at least two stored ports without
     * the USB flag.
     */
    public boolean supportsUserDefinedRemotePort()
    {
        if (isCpuDevice() && isExtendedPortsFormat())
        {
            return (extendedEthernetPorts.values().stream().filter
                (enetPort -> enetPort.getPortType() != usbLink)
                .count() > 1);
        }
        return false;
    }

    public EthernetPort getExtendedEthernetPort(int portId)
    {
        // Returns null when the map is null or has no entry for portId.
        return ((extendedEthernetPorts != null) ? extendedEthernetPorts.get(portId) : null);
    }

    public List<Integer> getEthernetPortIds()
    {
        // Port ids come in ascending order, skipping ports flagged as USB; e.g. ports {3, 1, 2}
        // with port 2 flagged USB give [1, 3].
        return extendedEthernetPorts.keySet().stream().sorted()
            .filter(i -> extendedEthernetPorts.get(i).getPortType() != usbLink)
                .collect(Collectors.toList());
    }

    public String getLinkSourceStr()
    {
        // For a VPN link, company and agent must be set. The text ends with a space, and
        // decorateConnection may then add "#".
        return decorateConnection(((getLinkSource() == linkSourceVpn) ?
            "StrideLinx VPN [" + company.getName() + "] [" + agent.getName() + "] " :
                ((getLinkSource() == linkSourceAuto) ?
                    "Auto-Discovered" : "Remote / User Defined")) + " ");
    }

    public String getLinkTypeStr()
    {
        // Like getLinkSourceStr, but non-VPN links name their physical transport, e.g. "Ethernet
        // #" for an Ethernet link that does not reach the management address.
        return decorateConnection(((getLinkSource() == linkSourceVpn) ?
            "VPN[" + company.getName() + "/" + agent.getName() + "]" :
                ((getPhysicalPortType() == usbLink) ? "USB" : "Ethernet")) + " ");
    }

    public String getLinkStatusStr(boolean isConnected)
    {
        // Named codes are checked first, so isConnected only matters for status values without a
        // constant.
        return ((status == statusAvailable) ?    "Available" :
               ((status == statusIpListMiss) ?   "Missing" :
               ((status == statusPinging) ?      "Disconnected" :
               ((status == statusNoConnect) ?    "Not Connectable" :
               ((status == statusNotSupported) ? "Not Supported" :
               ((status == statusCommError) ?    "Network Error" :
               ((status == statusBrowsing) ?     "Browsing..." :
               ((status == statusDeviceError) ?  "Device Error" :
               ((isConnected) ?                  "Connected" : "Busy")))))))));
    }

    public int getTimeout()   { return 3; }

    public int getTryCount()  { return 3; }

    /**
     * Total wait across the first try and its retries: 3 * (3 + 1) = 12.
     */
    public int getPlcTimeout() { return getTimeout()*(getTryCount()+1); }

    public int getPingCycleTime()  { return 3; }

    /**
     * Ethernet links use the originator port's MAC. USB links use the lowest-numbered non-USB
     * port, or "" when there is none.
     */
    public String getMacId()
    {
        List<Integer> enetPortIds = getEthernetPortIds();
        if (getPhysicalPortType() == ethernetPortType) return getMacAddress();
        return (enetPortIds.isEmpty() ?
            "" : applyToPort(enetPort -> enetPort.getMacAddress2(), enetPortIds.get(0), ""));
    }

    public String getIpPortStr()
    {
        List<Integer> enetPortIds = getEthernetPortIds();
        return ((simulatorMode) ?
            "SIM" : ((getPhysicalPortType() == ethernetPortType) ?
                accessIpAddress + ((linkSource == linkSourceUser) ? ":" + portNumber : "") :
                    (enetPortIds.isEmpty() ? "" : applyToPort(enetPort -> enetPort.getIpAddress(),
                        enetPortIds.get(0), ""))));
    }

    public boolean isSimulatorMode() { return simulatorMode; }

    /**
     * For a VPN link, company and agent must be set, or this throws NullPointerException. The same
     * holds for hashCode, getLinkSourceStr, getLinkTypeStr and toString. Commas in company and
     * agent names are written as semicolons, since commas separate the fields.
     */
    public String getLine()
    {
        return ((getLinkSource() == linkSourceVpn) ?
            (getAccessIpAddress() + "," + getPortNumber() + "," +
                company.getPublicId() + "," + company.getName().replace(',', ';') + "," +
                    agent.getPublicId() + "," + agent.getName().replace(',', ';') + "," +
                        agent.getSourceVersion()) :
                            (accessIpAddress + "," + portNumber));
    }

    public void setLine(String line)
    {
        String[] segments = line.split(",");
        portType = ethernetLink;
        if ((segments != null) && (segments.length > 0))
        {
            linkSource = linkSourceUser;
            // When the check returns null, the access address and port are left as they were.
            String ipAddress = IpAddressUtils.checkIpAddress(segments[recOfsIpAddress]);
            if (ipAddress != null)
            {
                accessIpAddress = ipAddress;
                portNumber = udpPort;
                if ((segments.length > 1))
                {
                    try
                    {
                        int newPort = -1;
                        String portStr = segments[recOfsPortNumber];
                        newPort = Integer.valueOf(portStr);
                        if (newPort > 0) portNumber = newPort;   // Do not overwrite default port with bad value.
                    }
                    catch (NumberFormatException e) {}  // Use default port if not available or bad value.
                }
            }
            // Six or more fields make a VPN link with a new company and agent. A seventh field
            // sets the source version of both, otherwise it is 1. Names are stored as read, so
            // semicolons written by getLine stay semicolons. A non-numeric seventh field throws
            // NumberFormatException.
            if (segments.length >= numberSegmentsVpnFile)
            {
                setLinkSource(linkSourceVpn);
                int sourceVersion = (segments.length >= numberSegmentsVpnFdma) ?
                    Integer.parseInt(segments[recOfsSrcVr]) : 1;
                company = new AdcCompany();
                company.setPublicId(segments[recOfsCompanyId]);
                company.setName(segments[recOfsCompanyName]);
                company.setSourceVersion(sourceVersion);
                agent = new AdcAgent();
                agent.setPublicId(segments[recOfsAgentId]);
                agent.setName(segments[recOfsAgentName]);
                agent.setSourceVersion(sourceVersion);
            }
        }
    }

    @Override
    public int compareTo(AdcProjectLink2 b)
    {
        // Order: USB before Ethernet, then higher link source first, then the IP/port string, then
        // company and agent.
        int typeA = getPhysicalPortType();
        int typeB = b.getPhysicalPortType();
        if (typeA != typeB) return typeA - typeB;
        // E.g. this auto link (0) against a VPN link (2) gives 2, so the VPN link sorts first.
        if (linkSource != b.linkSource) return -linkSource + b.linkSource;
        String aVal = getIpPortStr();
        aVal.compareTo(b.getIpPortStr());
        int result;
        // Company and agent only break ties when this side has them and they are different
        // objects; with a null company here, an equal IP/port string already counts as equal.
        if ((result = getIpPortStr().compareTo(b.getIpPortStr())) == 0 &&
            (company == null || company == b.company ||
                (result = company.compareTo(b.company)) == 0) &&
                    (agent == null || agent == b.agent ||
                        (result = agent.compareTo(b.agent)) == 0)) return 0;
        return result;
    }

    /**
     * Company and agent ids are part of the hash only for VPN links. The VPN branch dereferences
     * both without a null check. All USB links share one hash, since equals can match them on
     * source or MAC alone.
     */
    @Override
    public int hashCode()
    {
        return (getPhysicalPortType() == usbLink) ? 0 : 7*(getPhysicalPortType()) + 17*(getLinkSource()) +
            23*(getIpPortStr().hashCode()) + ((getLinkSource() == linkSourceVpn) ?
                3*(company.getPublicId() +
                    agent.getPublicId()).hashCode() : 0);
    }

    @Override
    public boolean equals(Object b)
    {
        if (!(b instanceof AdcProjectLink2)) return false;
        AdcProjectLink2 link = (AdcProjectLink2)b;
        // Two links are equal only if they share a non-auto link source or have equal originator
        // MACs, and then either both are physically USB or compareTo finds no difference.
        return ((linkSource != linkSourceAuto && linkSource == link.linkSource) ||
            getMacAddress().equals(link.getMacAddress())) && (getPhysicalPortType() == usbLink &&
                link.getPhysicalPortType() == usbLink || compareTo(link) == 0);
    }

    @Override
    public AdcProjectLink2 clone()
    {
        try
        {
            // super.clone copies all fields shallowly; only the port map is then rebuilt with
            // copied ports, so the system status array, company and agent stay shared.
            // EthernetPort holds only strings and an int, so each copied port is independent.
            AdcProjectLink2 copy = (AdcProjectLink2)super.clone();
            copy.extendedEthernetPorts = new HashMap<>();
            for (Map.Entry<Integer,EthernetPort> entry : extendedEthernetPorts.entrySet())
            {
                copy.extendedEthernetPorts.put(entry.getKey(), entry.getValue().copy());
            }
            return copy;
        }
        catch (Exception e)
        {
            throw new InternalError();
        }
    }

    /**
     * Copies discovery data from src. This link's port type, link source, access address, port
     * number, company and agent are left as they were, so getLine output does not change. The port
     * map is taken by reference, so later port edits on either link show in both.
     */
    public void updateFrom(AdcProjectLink2 src)
    {
        setUsbId(src.getUsbId());
        setUsbSpeed(src.getUsbSpeed());
        setMgmtIpAddress(src.getMgmtIpAddress());
        setMessageFormat(src.getMessageFormat());
        setLocalIpAddress(src.getLocalIpAddress());
        setCpuModel(src.getCpuModel());
        setFirmwareId(src.getFirmwareId());
        setFwProjVersion(src.getFwProjVersion());
        setImmVersion(src.getImmVersion());
        setPlcId(src.getPlcId());
        setPlcName(src.getPlcName());
        setPartNumber(src.getPartNumber());
        setMgmtPartNumber(src.getMgmtPartNumber());
        setRoute(src.getRoute());
        setStatus(src.getStatus());
        setOriginator(src.getOriginator());
        setNumberUserEthernetIfc(src.getNumberUserEthernetIfc());
        setExtendedEthernetPorts(src.getExtendedEthernetPorts());
    }

    public boolean isCpuDevice()
    {
        // Reads the first three characters after the first "-" in the management part number as a
        // number; e.g. "AB-123X" gives 123 and true, and "AB-000" gives false. A missing "-",
        // fewer than three characters or non-digits also give false.
        try { return Integer.parseInt(mgmtPartNumber.split("-")[1].substring(0, 3)) != 0; }
        catch (Exception ex) { return false; }
    }

    public boolean isUsb()
    {
        // Checks the configured type only; getPhysicalPortType can still report USB for an
        // Ethernet link whose originator port carries the USB flag.
        return (portType == usbLink);
    }

    public boolean isFullMode()
    {
        // firmwareMode is a bit set: 0x1 service, 0x2 full, 0x4 system; e.g. 6 is both full and
        // system mode.
        return ((getFirmwareMode() & 0x2) != 0);
    }

    public boolean isServiceMode()
    {
        return ((getFirmwareMode() & 0x1) != 0);
    }

    public boolean isSystemMode()
    {
        return ((getFirmwareMode() & 0x4) != 0);
    }

    public int getSramSizeIndex()
    {
        // Takes bits 2 and 3 of the hardware version; e.g. 0x0C gives (12 >> 2) & 3 = 3.
        return (hardwareVersion >> 2) & 0x3;
    }

    /**
     * True when messageFormat equals 1.
     */
    public boolean isExtendedPortsFormat()  { return (messageFormat == messageFormatEnetPorts); }

    /**
     * Extended-port getters take any port id and return "" or false when no port is stored there;
     * the matching setters below create the port if needed.
     */
    public String getExtendedPortIpAddress(Integer portId)
    {
        return applyToPort(ethernetPort -> ethernetPort.getIpAddress(), portId, "");
    }

    public String getExtendedPortSubnetMask(Integer portId)
    {
        return applyToPort(ethernetPort -> ethernetPort.getSubnetMask(), portId, "");
    }

    public String getExtendedPortDefaultGateway(Integer portId)
    {
        return applyToPort(ethernetPort -> ethernetPort.getDefaultGateway(), portId, "");
    }

    public String getExtendedPortMacAddress(int portId)
    {
        return applyToPort(ethernetPort -> ethernetPort.getMacAddress2(), portId, "");
    }

    public boolean isExtendedPortDhcpCapable(Integer portId)
    {
        return applyToPort(ethernetPort -> ethernetPort.isDhcpCapable(), portId, false);
    }

    public boolean getExtendedPortDhcpMode(Integer portId)
    {
        return applyToPort(ethernetPort -> ethernetPort.getDhcpMode2(), portId, false);
    }

    public boolean getExtendedPortDnsDhcpMode(Integer portId)
    {
        return applyToPort(ethernetPort -> ethernetPort.getDnsDhcpMode(), portId, false);
    }

    public String getExtendedPortPrefDnsIpAddress(Integer portId)
    {
        return applyToPort(ethernetPort -> ethernetPort.getPrefDnsAddress2(), portId, "");
    }

    public String getExtendedPortAltDnsIpAddress(Integer portId)
    {
        return applyToPort(ethernetPort -> ethernetPort.getAltDnsAddress2(), portId, "");
    }

    public void setExtendedPortIpAddress(String ipAddr, Integer portId)
    {
        getOrCreateEthernetPort(portId).setIpAddress(ipAddr);
    }

    public void setExtendedPortSubnetMask(String subnetMask, Integer portId)
    {
        getOrCreateEthernetPort(portId).setSubnetMask(subnetMask);
    }

    public void setExtendedPortDefaultGateway(String defaultGtw, Integer portId)
    {
        getOrCreateEthernetPort(portId).setDefaultGateway(defaultGtw);
    }

    public void setExtendedPortDhcpMode(boolean dhcpMode, Integer portId)
    {
        // Like setDhcpMode, this can only enable DHCP on a port already flagged DHCP-capable.
        getOrCreateEthernetPort(portId).setDhcpMode(dhcpMode);
    }

    public void setExtendedPortPrefDnsIpAddress(String prefDnsIpAddr, Integer portId)
    {
        getOrCreateEthernetPort(portId).setPrefDnsAddress(prefDnsIpAddr);
    }

    public void setExtendedPortAltDnsIpAddress(String altDnsIpAddr, Integer portId)
    {
        getOrCreateEthernetPort(portId).setAltDnsAddress(altDnsIpAddr);
    }

    public void setExtendedPortOpenState(boolean state, Integer portId)
    {
        // True clears closedPortFlag and false sets it; a newly created port starts open.
        getOrCreateEthernetPort(portId).setOpenState(state);
    }

    public boolean isOpen(int i)
    {
        // A missing port counts as closed.
        return applyToPort(ethernetPort -> ethernetPort.isOpen(), i, false);
    }

    public Map<Integer,EthernetPort> getOpenEnetPortSettings()
    {
        // Builds a new map holding the same port objects, limited to ports flagged neither USB nor
        // closed.
        return extendedEthernetPorts.entrySet().stream().filter(entry ->
            entry.getValue().getPortType() != usbLink &&
                entry.getValue().isOpen()).collect(Collectors.toMap(
                    Map.Entry::getKey, Map.Entry::getValue));
    }

    @Override
    public String toString()
    {
        // For VPN links, company and agent must be set.
        return "AdcProjectLink::portType=" + getPortType() + ((getPortType() == usbLink) ? ", usbId=" + getUsbId() : "") +
               ", ipAddr=" + getIpAddress() + ", subnetMask=" + getSubnetMask() + ", defaultGateway=" + getDefaultGateway() +
               ", dhcpMode=" + getDhcpMode() + ", macAddress=" + getMacAddress() + ", cpuModel=" + getCpuModel() +
               ", mgmtIpAddr=" + getMgmtIpAddress() + ", accessIpAddr=" + getAccessIpAddress() +
               ", mgmtPartNumber=" + getMgmtPartNumber() + ", firmwareMode=" + getFirmwareMode() +
               ((getLinkSource() == linkSourceVpn) ? ", company=" + getCompany().getName() +
                    ", agent=" + getAgent().getName() : "");
    }

    public String getSummary()
    {
        return "src=" + originator + ", mgmt="
            + mgmtIpAddress + ", " + extendedEthernetPorts.toString();
    }

    /**
     * Appends "#" to mark a link that does not go to the management address.
     */
    protected String decorateConnection(String str)
    {
        return (isCpuConnection()) ? str : str + "#";
    }

    private String getUsbSpeedStr()
    {
        // Any speed other than usb20Speed (0) is labelled USB 1.1.
        return ((getUsbSpeed() == usb20Speed) ? "USB 2.0" : "USB 1.1");
    }

    private String getBaseConnectionStr()
    {
        return (getPhysicalPortType() == 1) ? getIpPortStr() : getUsbSpeedStr();
    }

    /**
     * The int index is boxed to match the Integer keys; the map must be non-null here.
     */
    private <T> T applyToPort(Function<EthernetPort,T> action, int index, T defVal)
    {
        EthernetPort enetPort = extendedEthernetPorts.get(index);
        return ((enetPort != null) ? action.apply(enetPort) : defVal);
    }

    /**
     * Settings for one port, with all status bits packed in flags (usbPortFlag,
     * dhcpCapablePortFlag, dhcpModePortFlag, dnsDhcpModePortFlag, closedPortFlag). Its setters are
     * private, so stored ports change through the outer class.
     */
    public static class EthernetPort implements Cloneable
    {
        private String ipAddress = "";
        private String subnetMask = "";
        private String defaultGateway = "";
        private String macAddress = "";
        private int flags = 0;
        private String prefDnsAddress = "";
        private String altDnsAddress = "";
        
        /**
         * Creates a port with empty strings and flags 0: open, Ethernet, and not DHCP-capable.
         */
        private EthernetPort() { }
        
        private EthernetPort(String ipAddr, String subnetMask, String defGtw, String mac, 
            int portMask, String prefDnsAddr, String altDnsAddr)
        {
            this.ipAddress = ipAddr;
            this.subnetMask = subnetMask;
            this.defaultGateway = defGtw;
            this.macAddress = mac;
            this.flags = portMask;
            this.prefDnsAddress = prefDnsAddr;
            this.altDnsAddress = altDnsAddr;
        }

        /**
         * Copies MAC and flags from port and replaces the addresses. DHCP mode is set only if the
         * copied flags allow it. The DNS DHCP bit is set only when both dhcpMode and dnsDhcpMode
         * are true; e.g. (true, false) clears it.
         */
        public EthernetPort(EthernetPort port, String ipAddr, String subnetMask, String defaultGtw,
            String prefDns, String altDns, boolean dhcpMode, boolean dnsDhcpMode)
        {
            this(ipAddr, subnetMask, defaultGtw, port.macAddress, port.flags,
                prefDns, altDns);
            setDhcpMode(dhcpMode);
            if (dnsDhcpMode && dhcpMode) flags |= dnsDhcpModePortFlag;
            else flags &= ~dnsDhcpModePortFlag;
        }
        
        public EthernetPort copy()
        {
            // All fields are strings or an int, so the shallow clone is a full copy.
            try { return (EthernetPort)super.clone(); }
            catch (CloneNotSupportedException e) { throw new InternalError(e); }
        }
        
        public String getIpAddress() { return ipAddress; }
        public String getSubnetMask() { return subnetMask; }
        public String getDefaultGateway() { return defaultGateway; }
        public String getPrefDnsAddress2() { return prefDnsAddress; }
        public String getAltDnsAddress2() { return altDnsAddress; }
        public String getMacAddress2() { return macAddress; }
        /**
         * Any port without the USB bit reports ethernetPortType; e.g. flags 0x84 give 0 and 0x80
         * give 1.
         */
        public int getPortType() { return ((flags & usbPortFlag) != 0) ? 0 : ethernetPortType; }
        public boolean isDhcpCapable() { return ((flags & dhcpCapablePortFlag) != 0); }
        public boolean getDhcpMode2() { return ((flags & dhcpModePortFlag) != 0); }
        public boolean getDnsDhcpMode() { return ((flags & dnsDhcpModePortFlag) != 0); }
        private int getPortMask() { return flags; }
        
        /**
         * Null addresses are stored as "", so these getters do not return null for IP, mask,
         * gateway or MAC.
         */
        private void setIpAddress(String ipAddr) { this.ipAddress = (ipAddr != null) ? ipAddr : ""; }
        private void setSubnetMask(String subnetMask) { this.subnetMask = (subnetMask != null) ? subnetMask : ""; }
        private void setDefaultGateway(String defGtw) { this.defaultGateway = (defGtw != null) ? defGtw : ""; }
        private void setMacAddress2(String mac) { this.macAddress = (mac != null) ? mac : ""; }
        private void setPrefDnsAddress(String prefDns) { this.prefDnsAddress = prefDns; }
        private void setAltDnsAddress(String altDns) { this.altDnsAddress = altDns; }
        /**
         * Turning DHCP on needs the DHCP-capable bit; e.g. flags 0x80 become 0xC0, but flags 0x00
         * stay 0x00. Turning it off always clears 0x40.
         */
        private void setDhcpMode(boolean dhcpMode) { if (dhcpMode && (flags & dhcpCapablePortFlag) != 0) flags |= dhcpModePortFlag;
            else flags &= ~dhcpModePortFlag; }
        private void setPortMask(int flags) { this.flags = flags; }
        /**
         * Opening clears 0x10 and closing sets it; e.g. closing a port with flags 0x80 gives 0x90.
         */
        private void setOpenState(boolean state) { flags =  (state) ? flags & ~closedPortFlag : flags | closedPortFlag; }

        private boolean isOpen() { return ((flags & closedPortFlag) == 0); }

        @Override
        public String toString()
        {
            // Only the low byte of flags is shown in hex; e.g. flags 0xC4 give "mask=0xc4".
            return ipAddress + "/" + macAddress + ", mask=0x" + Integer.toHexString(flags & 0xFF);
        }

        @Override
        public Object clone()
        {
            // Delegates to copy, so both return the same kind of field-for-field copy.
            return copy();
        }
    }

    /**
     * Bits within EthernetPort.flags.
     */
    public static final int  usbPortFlag         = 0x04;
    public static final int  dhcpCapablePortFlag = 0x80;
    public static final int  dhcpModePortFlag    = 0x40;
    public static final int  dnsDhcpModePortFlag = 0x08;
    public static final int  closedPortFlag      = 0x10;
    /**
     * Field positions in a link-file line, matching the header lines saveLinks writes.
     */
    public static final int  recOfsIpAddress     = 0;
    public static final int  recOfsPortNumber    = 1;
    public static final int  recOfsCompanyId     = 2;
    public static final int  recOfsCompanyName   = 3;
    public static final int  recOfsAgentId       = 4;
    public static final int  recOfsAgentName     = 5;
    public static final int  recOfsSrcVr         = 6;
    /**
     * Lines with at least six fields are read as VPN links; seven or more also carry the source
     * version.
     */
    public static final int  numberSegmentsVpnFile   = 6;
    public static final int  numberSegmentsVpnFdma   = 7;
    public static final int  ethernetPortType    = 1;
    public static final int  messageFormatEnetPorts  = 1;
}
