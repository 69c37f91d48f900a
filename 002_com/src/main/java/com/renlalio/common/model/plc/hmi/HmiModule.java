/*
 * Describes an HMI panel as a peripheral slave module: its identity, network settings, certificate
 * choice, display options and the tag operands that link it to the controller. The @XmlElement
 * setters let XML binding fill the fields. getConfigData wraps the live state in an HmiConfigData
 * that can emit either a fixed-layout binary block or a JSON object. The JSON path also pulls page
 * groups and page access rules from the singleton HMIDataManager and HMIPermissionsManager, and
 * user entries from the project. Switch position doubles as the addressing mode, where zero reads
 * as manual.
 */
package com.renlalio.common.model.plc.hmi;

import com.renlalio.common.model.ConfigData;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.InstructionModel;
import com.renlalio.common.model.hmi.HMIDataManager;
import com.renlalio.common.model.hmi.HMIPermissionsManager;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcPeripheralSlaveModule;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.security.AdcUserAccount;
import com.renlalio.common.model.security.ExtendedUserAccount;
import com.renlalio.common.model.structures.PDSDefinitions;
import com.renlalio.common.model.structures.Structure;
import com.renlalio.data.IpAddressUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.xml.bind.annotation.XmlElement;

import unnamed.NameSyncBase;
import unnamed.PasswordHasher;

public abstract class HmiModule extends AdcPeripheralSlaveModule implements Copyable.Configurable, InstructionModel,
        HmiIpAddressResolver {

    @Override
    public boolean isNew() {
        // Always returns true, whatever the field state.
        return true;
    }

    @Override
    public int getNodeNumber() {
        // The HMI id is also written as the fifth byte of the binary block and as the "id" JSON
        // property.
        return this.getHmiId();
    }

    public AddressingType getAddressingType() {
        // A switch position of 0 means manual addressing; any other value, including a negative
        // one, reads as automatic.
        return switchPosition == 0 ? AddressingType.manual : AddressingType.automatic;
    }

    public void setAddressingType(AddressingType addressingType) {
        // Only manual has an effect, resetting the switch to 0. Choosing automatic leaves
        // switchPosition unchanged, so the type stays manual until setAddressingPos or
        // setSwitchPosition stores a non-zero value.
        if (addressingType == AddressingType.manual) {
            switchPosition = 0;
        }
    }

    public AddressingPosition getAddressingPos() {
        // No enable check is passed, so getSwPos on the result returns the raw switch position.
        return new AddressingPosition(switchPosition, null);
    }

    public void setAddressingPos(AddressingPosition addressingPos) {
        // Takes getSwPos, so a position whose enable check reports false is stored as 0, which
        // also makes getAddressingType report manual.
        switchPosition = addressingPos.getSwPos();
    }

    private boolean usingStructure;
    @Override
    public boolean isUsingStructure(){return usingStructure;}

    private AdcDataOperand structureTag;
    public AdcDataOperand getStructureTag(){return structureTag;}

    private String name;
    @Override
    public String getName(){return name;}

    private String pageGroupName;
    public String getPageGroupName(){return pageGroupName;}

    private String startPageName;
    public String getStartPageName() {
        return startPageName;
    }

    private int switchPosition;
    @Override
    public int getSwitchPosition(){return switchPosition;}

    private String ipAddress = "0.0.0.0";
    @Override
    public String getIpAddress(){return ipAddress;}

    private String subnetMask = "0.0.0.0";
    public String getSubnetMask(){return subnetMask;}

    private String defaultGateway = "0.0.0.0";
    public String getDefaultGateway(){return defaultGateway;}

    /**
     * Stored as an enum but exchanged with XML through its ordinal, so reordering the constants
     * changes what stored numbers mean.
     */
    private CertificateType certificateType = CertificateType.device;
    public int getCertTypeNumber() {
        return certificateType.ordinal();
    }

    private String certificatePath = "";
    public String getCertificatePath() {
        return certificatePath;
    }

    private byte[] certificate;
    public byte[] getCertificate() {
        return certificate;
    }

    private boolean accountSecurityEnabled;
    public boolean isAccountSecurityEnabled(){return accountSecurityEnabled;}

    /**
     * Only the low 16 bits reach the binary block, e.g. 10 becomes bytes 00 0A; the JSON "timeout"
     * property carries the full int.
     */
    private int cpuTimeout = 10;
    public int getCpuTimeout() {
        return cpuTimeout;
    }

    private int hmiTimeout = 10;
    public int getHmiTimeout(){return hmiTimeout;}

    private int pollInterval = 10;
    public int getPollInterval(){return pollInterval;}

    private int sessionTimeout = 10;
    public int getSessionTimeout(){return sessionTimeout;}


    /**
     * The default landscape has ordinal 1 and portrait has 0; XML stores this number.
     */
    private Orientation orientation = Orientation.landscape;
    public int getOrientationNumber() {
        return orientation.ordinal();
    }

    private boolean screenSaverEnabled;
    public boolean isScreenSaverEnabled() {
        return screenSaverEnabled;
    }

    private int screenSaverDelay = 60;
    public int getScreenSaverDelay() {
        return screenSaverDelay;
    }

    private boolean beepEnabled;
    public boolean isBeepEnabled() {
        return beepEnabled;
    }

    private boolean cursorEnabled;
    public boolean isCursorEnabled() {
        return cursorEnabled;
    }

    private boolean errorDisplayEnabled;
    public boolean isErrorDisplayEnabled() {
        return errorDisplayEnabled;
    }

    private boolean systemScreenEnabled;
    public boolean isSystemScreenEnabled() {
        return systemScreenEnabled;
    }

    /**
     * Each operand below may stay null; getBytes then writes eight zero bytes in its slot.
     */
    private AdcDataOperand heartbeatTimeout;
    public AdcDataOperand getHeartbeatTimeout() {
        return heartbeatTimeout;
    }

    private AdcDataOperand currentPage;
    public AdcDataOperand getCurrentPage() {
        return currentPage;
    }

    private AdcDataOperand keypadActive;
    public AdcDataOperand getKeypadActive() {
        return keypadActive;
    }

    private AdcDataOperand remoteConnections;
    public AdcDataOperand getRemoteConnections() {
        return remoteConnections;
    }

    private AdcDataOperand jumpToPage;
    public AdcDataOperand getJumpToPage() {
        return jumpToPage;
    }

    private AdcDataOperand startScreenSaver;
    public AdcDataOperand getStartScreenSaver() {
        return startScreenSaver;
    }


    private AdcDataOperand enableRemote;
    public AdcDataOperand getEnableRemote() {
        return enableRemote;
    }


    /**
     * These annotated setters are the XML binding points because the package uses
     * XmlAccessType.NONE; the getters carry no annotation.
     */
    @XmlElement public void setUsingStructure(boolean usingStructure){this.usingStructure = usingStructure;}
    @XmlElement public void setStructureTag(AdcDataOperand structureTag){this.structureTag = structureTag;}
    @Override
    @XmlElement public void setName(String name){this.name = name;}
    @XmlElement public void setPageGroupName(String pageGroupName){this.pageGroupName = pageGroupName;}
    @XmlElement public void setStartPageName(String startPageName){this.startPageName = startPageName;}
    @XmlElement public void setSwitchPosition(int switchPosition){this.switchPosition = switchPosition;}
    @XmlElement public void setIpAddress(String iP){this.ipAddress = iP;}
    @XmlElement public void setSubnetMask(String subnetMask){this.subnetMask = subnetMask;}
    @XmlElement public void setDefaultGateway(String defaultGateway){this.defaultGateway = defaultGateway;}

    public CertificateType getCertificateType() {
        return certificateType;
    }

    public void setCertificateType(CertificateType certificateType) {
        this.certificateType = certificateType;
    }

    /**
     * A non-null array counts as present even when it is empty.
     */
    public boolean containsCertificate(){
        return certificate != null;
    }

    @XmlElement
    public void setCertTypeNumber(int certTypeNumber) {
        // Maps 0, 1 and 2 to none, device and user; any other number throws
        // ArrayIndexOutOfBoundsException.
        this.certificateType = CertificateType.values()[certTypeNumber];
    }

    public Orientation getOrientation() {
        return orientation;
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }

    @XmlElement public void setCertificatePath(String certificatePath) {
        this.certificatePath = certificatePath;
    }

    @XmlElement public void setCertificate(byte[] certificate) {
        this.certificate = certificate;
    }
    @XmlElement public void setAccountSecurityEnabled(boolean accountSecurityEnabled){this.accountSecurityEnabled = accountSecurityEnabled;}
    @XmlElement public void setCpuTimeout(int cpuTimeout){this.cpuTimeout = cpuTimeout;}
    @XmlElement public void setHmiTimeout(int hmiTimeout){this.hmiTimeout = hmiTimeout;}
    @XmlElement public void setPollInterval(int pollInterval){this.pollInterval = pollInterval;}
    @XmlElement public void setSessionTimeout(int sessionTimeout){this.sessionTimeout = sessionTimeout;}
    @XmlElement public void setOrientationNumber(int orientationNumber) {
        // 0 selects portrait and 1 landscape; any other value throws
        // ArrayIndexOutOfBoundsException.
        this.orientation = Orientation.values()[orientationNumber];
    }
    @XmlElement public void setScreenSaverEnabled(boolean screenSaverEnabled) {
        this.screenSaverEnabled = screenSaverEnabled;
    }
    @XmlElement public void setScreenSaverDelay(int screenSaverDelay) {
        this.screenSaverDelay = screenSaverDelay;
    }
    @XmlElement public void setBeepEnabled(boolean beepEnabled) {
        this.beepEnabled = beepEnabled;
    }
    @XmlElement public void setCursorEnabled(boolean cursorEnabled) {
        this.cursorEnabled = cursorEnabled;
    }
    @XmlElement public void setErrorDisplayEnabled(boolean errorDisplayEnabled) {
        this.errorDisplayEnabled = errorDisplayEnabled;
    }
    @XmlElement public void setSystemScreenEnabled(boolean systemScreenEnabled) {
        this.systemScreenEnabled = systemScreenEnabled;
    }
    @XmlElement public void setHeartbeatTimeout(AdcDataOperand heartbeatTimeout) {
        this.heartbeatTimeout = heartbeatTimeout;
    }
    @XmlElement public void setCurrentPage(AdcDataOperand currentPage) {
        this.currentPage = currentPage;
    }
    @XmlElement public void setKeypadActive(AdcDataOperand keypadActive) {
        this.keypadActive = keypadActive;
    }
    @XmlElement public void setRemoteConnections(AdcDataOperand remoteConnections) {
        this.remoteConnections = remoteConnections;
    }
    @XmlElement public void setJumpToPage(AdcDataOperand jumpToPage) {
        this.jumpToPage = jumpToPage;
    }
    @XmlElement public void setStartScreenSaver(AdcDataOperand startScreenSaver) {
        this.startScreenSaver = startScreenSaver;
    }
    @XmlElement public void setEnableRemote(AdcDataOperand enableRemote) {
        this.enableRemote = enableRemote;
    }

    public boolean isAutoDetect(){
        // Auto-detect is the inherited auto-verify option 0; setAutoDetect(false) stores 1, and
        // getBytes writes the option as a single 0 or 1 byte.
        return getAutoVerifyOption() == 0;
    }

    public void setAutoDetect(boolean autoDetect){
        setAutoVerifyOption(autoDetect ? 0 : 1);
    }

    @Override
    public NameSyncBase getDictionary(AdcProject adcProject) {
        // No dictionary is provided; callers receive null.
        return null;
    }

    @Override
    public Structure getStructure() {
        return PDSDefinitions.PDS.HMID;
    }

    @Override
    public AdcDataOperand getStructureName() {
        // Returns the same field as getStructureTag; setStructureName and setStructureTag both
        // write it.
        return structureTag;
    }

    public void setStructureName(AdcDataOperand structureTag){
        this.structureTag = structureTag;
    }

    @Override
    public ConfigData getConfigData() {
        // Each call builds a fresh inner object that reads the module's fields when its methods
        // run, not when it is created.
        return new HmiConfigData();
    }

    public class HmiConfigData extends ConfigData {

        @Override
        public int getSize() {
            // Matches getBytes when the mask parses to four bytes: 8 header bytes, 16 IP, 4 mask,
            // 16 gateway, 2 flag bytes, 2 timeout, and 7 operands of 8 bytes, 104 in total.
            return 104;
        }

        @Override
        public byte[] getBytes() {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            // Output Module Id
            int modId = getModuleId();
            // Big-endian: for i = 0 the shift is 24, so module id 0x01020304 writes 01 02 03 04.
            // The single-byte writes that follow keep only the low 8 bits of their values.
            IntStream.range(0, 4).forEach(i -> stream.write((modId >> (3 - i) * 8) & 0xFF));

            // Output Hmid ID
            stream.write(getNodeNumber());

            // Switch position
            stream.write(getSwitchPosition());

            // IP Version
            stream.write(4);

            // Padding
            stream.writeBytes(new byte[1]);

            // IP address, padded to 16 bytes
            byte[] ipAddress = IpAddressUtils.parseIpToBytes(getIpAddress());
            // An unparsed address becomes four zero bytes, and the next line pads the field to 16
            // bytes, e.g. 12 zero bytes after a 4-byte IPv4 address.
            stream.writeBytes(ipAddress != null ? ipAddress : new byte[4]);

            stream.writeBytes(new byte[16 - (ipAddress != null ? ipAddress.length : 4)]);

            // IPv4 Mask
            byte[] subnetMask = IpAddressUtils.parseIpToBytes(getSubnetMask());
            // The mask gets no 16-byte padding and is written at its parsed length, or as four zero
            // bytes when it fails to parse.
            stream.writeBytes(subnetMask != null ? subnetMask : new byte[4]);

            // IPv4 Gateway
            byte[] gateway = IpAddressUtils.parseIpToBytes(getDefaultGateway());
            // The gateway takes the same 16-byte slot form as the IP address, unlike the mask
            // above.
            stream.writeBytes(gateway != null ? gateway : new byte[4]);
            stream.writeBytes(new byte[16 - (gateway != null ? gateway.length : 4)]);

            // Auto-verify option 0 becomes byte 0 and any other value byte 1, followed by one zero
            // byte.
            stream.write(getAutoVerifyOption() == 0 ? 0 : 1);
            stream.write(0);

            int cpuTimeout = getCpuTimeout();
            // Indices 2 and 3 give shifts 8 and 0, so only the low two bytes are sent, high byte
            // first.
            IntStream.range(2, 4).forEach(i -> stream.write((cpuTimeout >> (3 - i) * 8) & 0xFF));

            // The order of this list fixes each operand's slot in the block; reordering it moves
            // the ids the device reads.
            List<AdcDataOperand> operands = Arrays.asList(getHeartbeatTimeout(), getCurrentPage(), getKeypadActive(), getJumpToPage(), getStartScreenSaver(), getEnableRemote(), getRemoteConnections());
            for (AdcDataOperand operand : operands) {
                // A null operand is written as id 0; a present operand's tag is dereferenced for
                // its system id.
                long op = operand != null ? operand.getTag().getLongSystemId() : 0L;
                // Each id is written as 8 big-endian bytes, with shifts from 56 down to 0.
                IntStream.range(0, 8).forEach(i -> stream.write((int) ((op >> (7 - i) * 8) & 0xFF)));
            }

            return stream.toByteArray();
        }

        /**
         * A linear scan returns the first element whose name equals the given one, paired with its
         * list index, or null when none matches.
         */
        private Map.Entry<Copyable.IdentifiablePart, Integer> findHmiEntry(List<? extends Copyable.IdentifiablePart> pageGroups, String name) {
            for (int index = 0, size = pageGroups.size(); index < size; index++) {
                Copyable.IdentifiablePart group = pageGroups.get(index);
                if (group.getName().equals(name)) {
                    return new AbstractMap.SimpleEntry<>(group, index);
                }
            }
            return null;
        }

        /**
         * Builds the JSON form from this module, the singleton managers and the project's users;
         * neither the certificate path nor the certificate bytes are added.
         */
        public JsonObject getHmiDataBuilderMinusCert(AdcProject project) {
            // page groups
            HMIDataManager hmiDataManager = HMIDataManager.getInstance();
            List<? extends Copyable.IdentifiablePart> pageGroups = hmiDataManager.getHMIs();
            Map.Entry<Copyable.IdentifiablePart, Integer> pageGroupEntry = findHmiEntry(pageGroups, pageGroupName);

            // permissions
            HMIPermissionsManager hmiPermissionsManager = HMIPermissionsManager.getInstance();
            Map<String, String> hmiPermissionsByPageIdsAndRoles = hmiPermissionsManager.getPageBlockTokensByNames();
            // Keys and values come from the same map, so a key's index here lines up with its
            // value's position in pageAccessRules.
            List<String> hmiPermissionsByPageIds = new ArrayList<>(hmiPermissionsByPageIdsAndRoles.keySet());

            JsonObject hmiData = new JsonObject();
            hmiData.addProperty("id", getNodeNumber());
            hmiData.addProperty("module", getModuleId());
            hmiData.addProperty("switch", getSwitchPosition());
            hmiData.addProperty("ipVersion", 4);
            hmiData.addProperty("ip", getIpAddress());
            hmiData.addProperty("mask", getSubnetMask());
            hmiData.addProperty("gateway", getDefaultGateway());
            hmiData.addProperty("name", getName());
            // A missing group yields index 0 and an empty name, so the index alone cannot tell the
            // first group from no match.
            hmiData.addProperty("pageGroup", pageGroupEntry != null ? pageGroupEntry.getValue() : 0);
            hmiData.addProperty("groupName", pageGroupEntry != null ? pageGroupEntry.getKey().getName() : "");
            // A null start page is sent as an empty string.
            hmiData.addProperty("startPage", startPageName != null ? startPageName : "");
            hmiData.addProperty("timeout", getCpuTimeout());
            hmiData.addProperty("poll", getPollInterval());
            // Enums go out by constant name, such as "landscape" or "device", not by the ordinals
            // used for XML.
            hmiData.addProperty("orientation", getOrientation().name());
            hmiData.addProperty("sleep", isScreenSaverEnabled());
            hmiData.addProperty("sleepDelay", getScreenSaverDelay());
            hmiData.addProperty("beep", isBeepEnabled());
            hmiData.addProperty("cursor", isCursorEnabled());
            hmiData.addProperty("criticalError", isErrorDisplayEnabled());
            hmiData.addProperty("security", getCertificateType().name());
            hmiData.addProperty("accountSecurity", isAccountSecurityEnabled());
            hmiData.addProperty("sessionTimeout", getSessionTimeout());
            hmiData.addProperty("systemScreen", isSystemScreenEnabled());

            JsonArray permissionsArray = new JsonArray();
            // Rules are added in the map's value iteration order, which the per-user
            // pageAccessRule indexes rely on.
            hmiPermissionsByPageIdsAndRoles.values().stream()
                    .forEach(permissionReference -> permissionsArray.add(permissionReference));
            hmiData.add("pageAccessRules", permissionsArray);

            // users
            JsonArray users = new JsonArray();
            // Every project user is cast to ExtendedUserAccount, which throws ClassCastException
            // for any other account type, and only users with HMI access enabled are exported.
            project.getUsers().stream().map(u -> (ExtendedUserAccount) u)
                    .filter(ExtendedUserAccount::isHmiAccessEnabled)
                    .forEach(user -> {
                        // Builds one JSON object per user through the peek steps and appends it.
                        // The password is passed through PasswordHasher.hash. pageAccessRule is
                        // the 1-based index of the user's role among the permission keys, e.g. a
                        // role at key index 1 gives 2. It is 0 when roles are disabled or the role
                        // is not a key, since indexOf then returns -1.
                        Stream.of(new JsonObject())
                                .peek(json -> json.addProperty("name", user.getUserName()))
                                .peek(json -> json.addProperty("password", PasswordHasher.hash(user.getPassword())))
                                .peek(json -> json.addProperty("localAccess", user.isHmiLocalAccessEnabled()))
                                .peek(json -> json.addProperty("remoteSessions", user.getHmiRemoteSessions()))
                                .peek(json -> json.addProperty("remoteAccessType", user.getHmiRemoteAccessType()))
                                .peek(json -> json.addProperty("pageAccessRule", user.isHmiRoleEnabled() ? hmiPermissionsByPageIds.indexOf(user.getHmiRole()) + 1 : 0))
                                .forEach(users::add);
                    });
            hmiData.add("users", users);

            return hmiData;
        }
    }

    public enum Orientation {
        portrait,
        landscape
    }

    public enum AddressingType {
        automatic,
        manual
    }

    /**
     * Pairs a switch position with an optional check that can mask it to 0.
     */
    public static class AddressingPosition {
        private Supplier<Boolean> swPosEnabledCheck;
        private int swPos;

        public AddressingPosition(int swPos, Supplier<Boolean> swPosEnabledCheck) {
            this.swPos = swPos;
            this.swPosEnabledCheck = swPosEnabledCheck;
        }

        public int getSwPos() {
            // With no check, or a check returning true, the stored position is returned; only a
            // check returning false forces 0.
            return swPosEnabledCheck != null && !swPosEnabledCheck.get() ? 0 : swPos;
        }

        @Override
        public boolean equals(Object obj) {
            // Compares the raw stored positions and ignores the check, so two equal positions may
            // still differ in getSwPos.
            return obj instanceof AddressingPosition && (((AddressingPosition) obj).swPos == swPos);
        }

        @Override
        public String toString() {
            // Prints the raw position, not the masked one.
            return String.valueOf(swPos);
        }
    }

    public enum CertificateType {
        none,
        device,
        user
    }
}
