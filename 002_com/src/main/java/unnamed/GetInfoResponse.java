/*
 * Builds and parses the device info reply, a 66-byte fixed block followed by a variable-length
 * name. The fixed block holds MAC, switch position, device, firmware and display ids, run state
 * and IP version, then address, subnet and gateway fields and a name length at offset 64. The ipv6
 * flag, taken from the IP version byte, decides whether the address getters read 16 or 4 bytes,
 * and payloadSize bounds how many name bytes getName will accept.
 */
package unnamed;

import java.net.InetAddress;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class GetInfoResponse extends Message implements Message.Response  {
    
    /**
     * True when the IP version byte equals 6; set in both constructors before any getter can run.
     */
    private boolean ipv6;
    
    /**
     * Payload byte count: 66 plus the name length when building, or the received buffer's length
     * when parsing.
     */
    private final int payloadSize;
    
    public GetInfoResponse (byte [] mac, short switchPos, int deviceId, 
            int firmwareVer, int displayId, byte runState, byte ipVersion,
            byte [] ip, byte [] subnet, byte [] gateway,
            short nameLen, byte [] name) {
        
        // Example: a 10-byte name gives a 76-byte payload, with the name at offsets 66 to 75.
        super (HmiMessageType.GET_INFO, 66 + nameLen);
        payloadSize = 66 + nameLen;
        ipv6 = ipVersion == 6;
        init (mac, switchPos, deviceId, firmwareVer, displayId, runState, ipVersion, ip, subnet, gateway, 
                nameLen, name);
    }

    public GetInfoResponse (byte [] buffer) {
        super (HmiMessageType.GET_INFO, buffer);
        payloadSize = buffer.length;
        // Offset 27 is the IP version byte, the same one getIpVersion reads.
        ipv6 = getByte(27) == 6;
    }

    public String getMacId() {
        // %02x prints each byte as two lowercase hex digits, treating negative bytes as unsigned,
        // so 0x00 and 0xFF come out as 00 and ff, joined by single spaces.
        return IntStream.range(0,6).mapToObj (i -> String.format("%02x", getByte(i))).collect(Collectors.joining(" ")); 
    }
    
    public short getSwitchPos() { return readShort(6); }
    
    public int getDeviceId() { return readInt(8); }
    
    public int getDisplayId() { return readInt(16); }
    
    public int getFirmwareVersion() { return readInt(12); }
    
    public byte getRunState() { return getByte(26); }
    
    public byte getIpVersion() { return getByte(27); }
    
    public String getIpAddress() {
        try {
            // InetAddress.getByAddress accepts only 4- or 16-byte arrays and throws otherwise; any
            // exception yields an empty string instead of propagating.
            return InetAddress.getByAddress (getBytes2(28, (ipv6 ? 16 : 4))).getHostAddress(); 
        } catch (Exception ex) {
            return "";
        }
    }

    public String getSubnetMask() {
        try {
            return InetAddress.getByAddress (getBytes2(44, (ipv6 ? 16 : 4))).getHostAddress(); 
        } catch (Exception ex) {
            return "";
        }
    }
    
    public String getDefaultGateway() {
        try {
            return InetAddress.getByAddress (getBytes2(48, (ipv6 ? 16 : 4))).getHostAddress(); 
        } catch (Exception ex) {
            return "";
        }
    }
    
    public String getName() { 
        short len = readShort (64); 
        // The stored length is rejected when negative or longer than the bytes after offset 66;
        // with payloadSize 76 up to 10 is allowed, so a stored 11 returns an empty string.
        if (len < 0 || len > payloadSize - 66) {
            return "";
        }
        // A String built without a charset decodes with the platform default charset.
        return new String (getBytes2 (66, len));
    }
    
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append (super.toString());
        sb.append (", MAC=").append (getMacId());
        sb.append (", SwitchPos=").append (getSwitchPos());
        sb.append (", DeviceID=").append (getDeviceId());
        sb.append (", FirmwareVer=").append (getFirmwareVersion());
        sb.append (", DisplayID=").append (getDisplayId());
        sb.append (", RunState=").append (getRunState());
        sb.append (", IpVersion=").append (getIpVersion());
        sb.append (", Subnet=").append (getSubnetMask());
        sb.append (", Gateway=").append (getDefaultGateway());
        return sb.toString();
    }
    
    private void init (byte [] mac, short switchPos, int deviceId, int firmwareVer,
            int displayId, byte runState, byte ipVersion,
            byte [] ip, byte [] subnet, byte [] gateway,
            short nameLen, byte [] name) {
        setMacId (mac);
        setSwitchPos (switchPos);
        setDeviceId (deviceId);
        setFirmwareVersion (firmwareVer);
        setDisplayId (displayId);
        setRunState (runState);
        setIpVersion (ipVersion);
        setIpAddress (ip);
        setSubnetMask (subnet);
        setGateway (gateway);
        setName (nameLen, name);
        // Rewinding comes only after every field has been written.
        rewindBuffer();
    }
    
    private void setMacId (byte [] mac) {
        setBytesLimit (0, mac, 6);
    }
    
    private void setSwitchPos (short switchPos) {
        setShort (6, switchPos);
    }
    
    private void setDeviceId (int deviceId) {
        setInt (8, deviceId);
    }
    
    private void setFirmwareVersion (int firmwareVer) {
        setInt (12, firmwareVer);
    }
    
    private void setDisplayId (int displayId) {
        setInt (16, displayId);
    }
    
    private void setRunState (byte runState) {
        setByte (26, runState);
    }
    
    private void setIpVersion (byte ipVersion) {
        setByte (27, ipVersion);
    }

    private void setIpAddress (byte [] ip) {
        // The address field reserves 16 bytes, offsets 28 to 43, room for an IPv6 address; the
        // subnet starts at 44.
        setBytesLimit (28, ip, 16);
    }

    private void setSubnetMask (byte [] subnet) {
        setBytesLimit (44, subnet, 4);
    }
    
    private void setGateway (byte [] gateway) {
        // The gateway field spans offsets 48 to 63, ending where the name length at 64 begins.
        setBytesLimit (48, gateway, 16);
    }
    
    private void setName (short nameLen, byte [] name) {
        setShort (64, nameLen);
        // nameLen, not name.length, sets how many bytes go in, matching the size chosen in the
        // constructor.
        setBytesLimit (66, name, nameLen);
    }   
}
