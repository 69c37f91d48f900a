/*
 * Models one controller's whole configuration: a local base group plus remote base groups, and
 * separate lists for GS drives, HMI modules, EtherNet/IP, MQTT, custom protocol, peer sync and
 * Modbus devices, internet services and internal servers, along with a Px system. The getters
 * marked @XmlElement expose these collections to JAXB, and most add methods insert into the live
 * lists that those getters return. Two derived indexes sit beside the groups: hsModuleLocations
 * maps each high-speed module to its {group, base, slot}, and moduleCounts holds per-class module
 * totals across every group. Both are rebuilt from the groups by resetConfigModules and kept
 * current between rebuilds by addHsModule/removeHsModule and incModuleCount/decModuleCount. The
 * copy constructor shares element references with its source instead of cloning them.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.ModelObject;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.plc.amc.AdcAmcBaseGroup;
import com.renlalio.common.model.plc.amc.AdcAmcModule;
import com.renlalio.common.model.plc.amc.AdcChassis_AMC_00B;
import com.renlalio.common.model.plc.hmi.HmiModule;
import com.renlalio.common.model.plc.hsio.AdcHsInputModule;
import com.renlalio.common.model.plc.hsio.AdcHsModule;
import com.renlalio.common.model.plc.hsio.AdcHsOutputModule;
import com.renlalio.common.model.plc.px.PxSystem;
import com.renlalio.core.xml.CollectionMapAdapter;
import com.renlalio.core.xml.ProjectObjectAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.OptionalInt;
import java.util.Set;
import java.util.Vector;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import unnamed.ConnectionState;
import unnamed.FeatureMatrix;
import unnamed.NaturalOrderComparator;

@XmlRootElement(name = "Plc")
public class AdcPlc implements Copyable {

    /**
     * Shared by every sortXxx method except sortHmiModules, so EtherNet/IP, MQTT, custom protocol,
     * peer sync, Modbus and internet service lists are all ordered by device name with
     * NaturalOrderComparator.
     */
    private Comparator<AdcExternalDeviceModule> deviceComparator = new NaturalOrderComparator<>(AdcExternalDeviceModule::getDeviceName, true);
    /**
     * Stays null until setPlcId or the String constructor assigns it.
     */
    private String plcId = null;
    /**
     * Answers to group number 0 in getBaseGroup, and the admin and oper CPU lookups search only
     * this group.
     */
    private AdcBaseGroup localBaseGroup;
    /**
     * addRemoteBaseGroup keeps this vector sorted by group number, because it inserts at a
     * binary-search position; setRemoteBaseGroups and the copy constructor put a list in place
     * without re-sorting it.
     */
    private Vector<AdcBaseGroup> remoteBaseGroups = new Vector<>();
    /**
     * addEdrive and addEdrives keep this in node-number order; replaceEdrive appends at the end.
     */
    private Vector<AdcGsDriveModule> edrives = new Vector<>();
    private List<HmiModule> hmiModules = new ArrayList<>();
    private Vector<AdcEthernetIPDevice> eipDevices = new Vector<AdcEthernetIPDevice>();
    private Vector<AdcMQTTDevice> mqttDevices = new Vector<AdcMQTTDevice>();
    private Vector<AdcCustomProtocolClient> cpeDevices = new Vector<AdcCustomProtocolClient>();
    private Vector<PeerSync> peerSyncDevices = new Vector<PeerSync>();
    private Vector<InternetService> internetServices = new Vector<InternetService>();
    private InternetServiceSNTP sntpService;
    private Vector<AdcInternalServerModule> internalServers = new Vector<>();
    private Vector<AdcModbusDevice> mBusDevices = new Vector<>();
    /**
     * Keyed by module through HashMap, so duplicate detection uses the module's equals/hashCode;
     * the value is {group, base, slot}. Every method that touches it is synchronized on this PLC,
     * and its iteration order is unspecified.
     */
    private HashMap<AdcHsModule, int[]> hsModuleLocations = new HashMap<>();
    private PxSystem pxSystem = new PxSystem();
    /**
     * Defaults to true; only the copy constructor's controller branch carries it over from another
     * PLC.
     */
    private boolean modVerifyOption = true;
    /**
     * Totals per module class across all base groups. initBaseGroups seeds a zero for each system
     * module type, and incModuleCount/decModuleCount unbox the stored value, so a class must
     * already be a key before it is counted.
     */
    private Map<Class<?>, Integer> moduleCounts = new HashMap<Class<?>, Integer>();
    /**
     * Only read and written through getDirty/setDirty; no other method here changes it.
     */
    private boolean dirty = false;

    /**
     * Gives a new PLC an empty local base group, zeroed counts, one default EtherNet/IP server and
     * an SNTP service.
     */
    public AdcPlc() {
        initBaseGroups();
        initDefaultServices();
    }
    
    public AdcPlc(String plcId) {
        this();
        setPlcId(plcId);
    }

    /**
     * Builds a PLC from parts of another. The copied lists receive the same element objects, so
     * editing a drive or device through one PLC changes it in both. Controller-type remote groups
     * are added first and the others after, and nothing re-sorts them, so remoteBaseGroups keeps
     * that order rather than group-number order.
     */
    public AdcPlc(AdcPlc plc, boolean copyControllers, boolean copyRemote) {
        if (copyControllers) {
            this.localBaseGroup = plc.localBaseGroup;
            // Only controller-type remote groups travel with the controllers; the rest are handled
            // by the copyRemote branch.
            plc.remoteBaseGroups.stream()
                    .filter(AdcBaseGroup::isControllerType)
                    .forEach(g -> this.remoteBaseGroups.add(g));
            // The location arrays are shared too, because putAll copies the references, not the
            // int[] contents.
            this.hsModuleLocations.putAll(plc.hsModuleLocations);
            // Copy the refreshed admin module counts.
            this.moduleCounts.putAll(plc.moduleCounts);
            this.modVerifyOption = plc.modVerifyOption;
        } else {
            // Without copied controllers the PLC gets a fresh local group and zero counts;
            // hsModuleLocations stays empty until resetConfigModules fills it.
            initBaseGroups();
        }
        if (copyRemote) {
            plc.remoteBaseGroups.stream()
                    .filter(g -> !g.isControllerType())
                    .forEach(g -> this.remoteBaseGroups.add(g));
            this.edrives.addAll(plc.edrives);
            this.eipDevices.addAll(plc.eipDevices);
            this.mqttDevices.addAll(plc.mqttDevices);
            this.cpeDevices.addAll(plc.cpeDevices);
            this.peerSyncDevices.addAll(plc.peerSyncDevices);
            this.internetServices.addAll(plc.internetServices);
            this.sntpService = plc.sntpService;
            this.internalServers.addAll(plc.internalServers);
            // PxSystem is itself a collection, so its members are added one by one into this PLC's
            // own PxSystem instead of sharing the source's instance.
            this.pxSystem.addAll(plc.pxSystem);
            this.hmiModules.addAll(plc.hmiModules);
            // Modbus devices are carried over only when the VCI2 feature is on; otherwise the copy
            // starts with an empty Modbus list.
            if (FeatureMatrix.Feature.VCI2.isEnabled()) {
                this.mBusDevices.addAll(plc.mBusDevices);
            }
        } else {
            // When remote parts are not copied, the new PLC gets the same defaults as the
            // no-argument constructor: a fresh EtherNet/IP server and SNTP service.
            initDefaultServices();
        }
    }
    
    /**
     * Besides creating the local group, this zeroes every system module type so getModuleCount,
     * incModuleCount and resetConfigModules find those keys.
     */
    private void initBaseGroups() {
        localBaseGroup = new AdcLocalBaseGroup();
        for (Class moduleName : ModelObject.SYSTEM_MODULE_TYPES) {
            moduleCounts.put(moduleName, 0);
        }
    }
    
    /**
     * The new server goes through addInternalServer so that it lands at its server-id position in
     * internalServers.
     */
    private void initDefaultServices() {
        AdcEthernetIPServer server = new AdcEthernetIPServer();
        server.init();
        addInternalServer(server);
        sntpService = new InternetServiceSNTP();
    }

    @XmlElement
    public String getPlcId() {
        return plcId;
    }

    @XmlElement
    public AdcBaseGroup getLocalBaseGroup() {
        return localBaseGroup;
    }

    @XmlElement
    public Vector<AdcBaseGroup> getRemoteBaseGroups() {
        return remoteBaseGroups;
    }

    public boolean getDirty() {
        return dirty;
    }

    /**
     * Mode lives in the static ConnectionState rather than in this object, so getCpuMode and
     * setCpuMode act on a value shared by every AdcPlc instance.
     */
    public int getCpuMode() {
        return ConnectionState.getMode();
    }

    @XmlElement
    public boolean getModVerifyOption() {
        return modVerifyOption;
    }

    public void setPlcId(String plcId) {
        this.plcId = plcId;
    }

    public void setLocalBaseGroup(AdcBaseGroup localBaseGroup) {
        this.localBaseGroup = localBaseGroup;
    }

    public void setRemoteBaseGroups(Vector<AdcBaseGroup> baseGroups) {
        remoteBaseGroups = baseGroups;
    }

    public void setEdrives(Vector<AdcGsDriveModule> edrives) {
        this.edrives = edrives;
    }
    
    public void setHmiModules(List<HmiModule> hmiModules) {
        this.hmiModules = hmiModules;
    }

    public void setEipDevices(Vector<AdcEthernetIPDevice> eipDevices) {
        this.eipDevices = eipDevices;
    }

    public void setMQTTDevices(Vector<AdcMQTTDevice> mqttDevices) {
        this.mqttDevices = mqttDevices;
    }

    public void setCpeDevices(Vector<AdcCustomProtocolClient> cpeDevices) {
        this.cpeDevices = cpeDevices;
    }

    public void setPeerSyncDevices(Vector<PeerSync> peerSyncDevices) {
        this.peerSyncDevices = peerSyncDevices;
    }

    public void setInternalServers(Vector<AdcInternalServerModule> internalServers) {
        this.internalServers = internalServers;
    }

    public void setInternetServices(Vector<InternetService> intServices) {
        this.internetServices = intServices;
    }

    public void setSntpService(InternetServiceSNTP sntpService) {
        this.sntpService = sntpService;
    }

    public void setMBusDevices(Vector<AdcModbusDevice> mBusDevices) {
        this.mBusDevices = mBusDevices;
    }

    public void setDirty(boolean value) {
        this.dirty = value;
    }

    public void setCpuMode(int mode) {
        ConnectionState.setMode(mode);
    }

    public void setModVerifyOption(boolean yesNo) {
        this.modVerifyOption = yesNo;
    }
    
    /**
     * Always two entries, in order: the PLC system built from controller groups, then the Px
     * system.
     */
    public List<ControllerSystem> getControllerSystems() {
        List<ControllerSystem> systems = new ArrayList<>();
        systems.add(getPlcSystem());
        systems.add(getPxSystem());
        return systems;
    }

    /**
     * The local group passes through the same isControllerType filter as the remote groups, so it
     * appears in the result only if that check accepts it; order is local first, then remote list
     * order.
     */
    public PlcSystem getPlcSystem() {
        return Stream.concat(Stream.of(localBaseGroup), remoteBaseGroups.stream())
                .filter(AdcBaseGroup::isControllerType)
                .collect(Collectors.toCollection(PlcSystem::new));
    }

    /**
     * Returns a new list, so callers may reorder it freely. The local group is put first and the
     * stable sort then orders by group number; for example, local 0 with remote groups 3 and 1
     * yields 0, 1, 3.
     */
    public List<AdcBaseGroup> getBaseGroups() {
        List<AdcBaseGroup> baseGroups = new ArrayList<>(remoteBaseGroups);
        baseGroups.add(0, localBaseGroup);
        Collections.sort(baseGroups, new Comparator<AdcBaseGroup>() {
            /** Compares two base groups and returns an order.
             * <pre>
             * 		Basegroup1 = Basegroup2: returns 0
             * 		Basegroup1 > Basegroup2: returns a positive number.
             * 		Basegroup1 < Basegroup2: returns a negative number.
             * </pre><p>
             **/
            public int compareGroupNumbers(AdcBaseGroup describable1, AdcBaseGroup describable2) {
                return describable1.getGroupNumber() - describable2.getGroupNumber();
            }

            @Override
            public int compare(AdcBaseGroup describable1, AdcBaseGroup describable2) {
                return compareGroupNumbers(describable1, describable2);
            }

        });
        return baseGroups;
    }

    /**
     * Group number 0 always means the local group; any other number is looked up among the remote
     * groups and yields null when no group has it.
     */
    public AdcBaseGroup getBaseGroup(int bsgNo) {
        if (bsgNo == 0) {
            return getLocalBaseGroup();
        }
        else {
            return getRemoteBaseGroup(bsgNo);
        }
    }

    /**
     * Linear scan in list order that skips null entries and returns the first group with the
     * number, so it does not depend on the list being sorted.
     */
    public AdcBaseGroup getRemoteBaseGroup(int groupNo) {
        for (int ii = 0; ii < getRemoteBaseGroups().size(); ++ii) {
            AdcBaseGroup baseGroup = getRemoteBaseGroups().get(ii);
            if (baseGroup != null) {
                if (baseGroup.getGroupNumber() == groupNo) {
                    return baseGroup;
                }
            }
        }
        return null;
    }

    /**
     * Binary search assumes the vector is already in group-number order. A miss gives
     * -(insertionPoint)-1, which the last line turns back into the insertion point: with groups 1
     * and 4, adding 3 returns -2, and -(-2+1)=1 places it between them. With an equal number
     * present, the new group goes in at the found index, ahead of that match.
     */
    public void addRemoteBaseGroup(AdcBaseGroup baseGroup) {
        Vector<AdcBaseGroup> baseGroups = getRemoteBaseGroups();
        int index = Collections.binarySearch(baseGroups, baseGroup, new Comparator<AdcBaseGroup>() {
            /** Compares two describable and returns an order.
             * <pre>
             * 		describable1 = describable2: returns 0
             * 		describable1 > describable2: returns a positive number.
             * 		describable1 < describable2: returns a negative number.
             * </pre><p>
             **/
            public int compareGroupNumbers(AdcBaseGroup describable1, AdcBaseGroup describable2) {
                return describable1.getGroupNumber() - describable2.getGroupNumber();
            }

            @Override
            public int compare(AdcBaseGroup describable1, AdcBaseGroup describable2) {
                return compareGroupNumbers(describable1, describable2); }
        });
        baseGroups.add(index >= 0 ? index : -(index+1), baseGroup);
    }

    /**
     * Removal goes by group number, not identity: whichever remote group currently has the
     * argument's number is removed, even if it is a different object.
     */
    public void removeRemoteBaseGroup(AdcBaseGroup baseGroup) {
        AdcBaseGroup existingBaseGroup = getRemoteBaseGroup(baseGroup.getGroupNumber());
        if (existingBaseGroup != null) {
            getRemoteBaseGroups().remove(existingBaseGroup);
        }
    }

    /**
     * Null when the group number is unknown; otherwise it is whatever the group returns for that
     * base number.
     */
    public AdcBaseChassis getBaseChassis(int groupNo, int baseNo) {
        AdcBaseChassis result = null;
        AdcBaseGroup baseGroup = getBaseGroup(groupNo);
        if (baseGroup != null) {
            result = baseGroup.getBaseChassis(baseNo);
        }
        return result;
    }
    
    /**
     * Returns {group number, base number} of the first chassis that is neither a ModelObject nor an
     * AMC chassis, checking the local group first and then the remote groups in list order. The
     * result is null when every chassis passes.
     */
    public int[] getInvalidBase() {
        // Works on a copy so that adding the local group at index 0 leaves remoteBaseGroups
        // unchanged.
        Vector<AdcBaseGroup> baseGrps = new Vector<>(remoteBaseGroups);
        // base 0 is the local base group
        baseGrps.add(0,  localBaseGroup);
        for(AdcBaseGroup grp: baseGrps) {
            for(AdcBaseChassis ch : grp.getChassis()) {
                if (!(ch instanceof ModelObject) && !(ch instanceof AdcChassis_AMC_00B)) {
                    return new int[] {grp.getGroupNumber(), ch.getBaseNumber()};
                }
            }
        }
        return null;
    }

    public boolean hasRemoteBaseGroups() {
        return !remoteBaseGroups.isEmpty();
    }

    /**
     * Numbers come back in the current list order, which is group-number order only while the list
     * is kept sorted.
     */
    public List<Integer> getRemoteBaseGroupNumbers() {
        List<Integer> baseNumbers = new ArrayList<>();
        for (AdcBaseGroup baseGroup : remoteBaseGroups) {
            baseNumbers.add(baseGroup.getGroupNumber());
        }
        return baseNumbers;
    }

    /**
     * Visits groups in getBaseGroups order, so the local group's modules are handled before the
     * remote groups in ascending group number.
     */
    public <T> void applyOnModules(Class<T> moduleType, Consumer<T> consumer) {
        getBaseGroups().forEach(b -> b.applyOnModules(moduleType, consumer));
    }

    /**
     * Counts remote groups whose hub module has a non-zero IO update option. Each remote group's
     * hub must be an AdcRemoteSlaveModule, or the cast throws ClassCastException.
     */
    public int getNumNonStdScanRemoteGroups() {
        int numScans = 0;
        for (AdcBaseGroup remoteBaseGroup : remoteBaseGroups) {
            AdcRemoteSlaveModule drvModule = (AdcRemoteSlaveModule) remoteBaseGroup.getHubModule();
            if (drvModule.getIOUpdateOption() != 0) {
                numScans++;
            }
        }
        return numScans;
    }

    public int getNumEdrives() {
        return edrives.size();
    }

    @XmlElement
    public Vector<AdcGsDriveModule> getEdrives() {
        return edrives;
    }
    
    /**
     * Node numbers in list order, which is ascending while only addEdrive/addEdrives have changed
     * the list.
     */
    public Vector<Integer> getEdriveNodes() {
        Vector<Integer> nodeNums = new Vector<Integer>();

        for (int ii = 0; ii < getEdrives().size(); ++ii) {
            nodeNums.add(getEdrives().get(ii).getNodeNumber());
        }
        return (nodeNums);
    }

    /**
     * The loop has no break, so with duplicate node numbers the last matching drive is returned;
     * null when none match.
     */
    public AdcGsDriveModule getEdrive(int node) {
    	AdcGsDriveModule result = null;
        for (int ii = 0; ii < getEdrives().size(); ++ii) {
        	AdcGsDriveModule drv = getEdrives().get(ii);
            if (drv.getNodeNumber() == node) {
                result = drv;
            }
        }
        return result;
    }
    
    public boolean hasEdrive() {
        if (getEdrives() != null && getEdrives().size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Same insertion-point arithmetic as addRemoteBaseGroup, but keyed on node number through
     * EdriveNodeComparator; it relies on the list already being sorted.
     */
    public void addEdrive(AdcGsDriveModule module) {
        Vector<AdcGsDriveModule> modules = getEdrives();
        int index = Collections.binarySearch(modules, module, new EdriveNodeComparator());
        modules.add(index >= 0 ? index : -(index+1), module);
    }
    
    /**
     * Appends everything, then re-sorts the whole list; the sort is stable, so equal node numbers
     * keep their relative order.
     */
    public void addEdrives(Vector<AdcGsDriveModule> modules) {
    	Vector<AdcGsDriveModule> edrives = getEdrives();
    	edrives.addAll(modules);
    	Collections.sort(edrives, new EdriveNodeComparator());
    }

    public void removeEdrive(AdcGsDriveModule module) {
        removeEdrive(module.getNodeNumber());
    }

    /**
     * Removes the drive getEdrive finds for this node number, which is the last match; an unknown
     * node leaves the list unchanged.
     */
    public void removeEdrive(int nodeNumber) {
    	AdcGsDriveModule drvModule = getEdrive(nodeNumber);
        if (drvModule != null) {
        	getEdrives().remove(drvModule);
        }
    }

    /**
     * Removes by node number and then appends, so the replacement sits at the end of the list
     * until a later addEdrives sorts it.
     */
    public void replaceEdrive(int nodeNumber, AdcGsDriveModule module) {
        removeEdrive(nodeNumber);
        getEdrives().add(module);
    }
    
    @XmlElement
    @XmlJavaTypeAdapter(ProjectObjectAdapter.class)
    public List<HmiModule> getHmiModules() {
        return hmiModules;
    }
    
    public int getNumHmiModules() {
        return hmiModules.size();
    }

    /**
     * First HMI module with the node number, or null.
     */
    public HmiModule getHmiModule(int nodeNumber) {
        return hmiModules.stream().filter(h -> h.getNodeNumber() == nodeNumber).findFirst().orElse(null);
    }

    public void addHmiModule(HmiModule module) {
        hmiModules.add(module);
    }

    /**
     * The sort key is part number followed directly by name, so modules group by part number first
     * and then order by name in natural order.
     */
    public void sortHmiModules() {
        Collections.sort(hmiModules, new NaturalOrderComparator<>(h -> h.getPartNumber() + h.getName(), true));
    }
    
    /**
     * Removal uses the list's equals-based remove and drops only the first match.
     */
    public void deleteHmiModule(HmiModule module) {
        hmiModules.remove(module);        
    }
    
    public boolean hasHmiModules() {
        return !hmiModules.isEmpty();
    }

    public int getNumEipDevices() {
        return eipDevices.size();
    }

    @XmlElement
    @XmlJavaTypeAdapter(ProjectObjectAdapter.class)
    public Vector<AdcEthernetIPDevice> getEipDevices() {
        return eipDevices;
    }

    public boolean hasEipDevices() {
        return getEipDevices() != null && getEipDevices().size() > 0;
    }

    /**
     * Id numbers in current list order; no sorting is applied.
     */
    public Vector<Integer> getEipDeviceNodes() {
        Vector<Integer> nodeNums = new Vector<Integer>();

        for (int ii = 0; ii < getEipDevices().size(); ++ii) {
            nodeNums.add(getEipDevices().get(ii).getIdNumber());
        }
        return (nodeNums);
    }

    /**
     * Stops at the first device with the id, unlike getEdrive, which keeps the last match.
     */
    public AdcEthernetIPDevice getEipDevice(int node) {
        AdcEthernetIPDevice eipDevice = null;
        for (int ii = 0; ii < getEipDevices().size(); ++ii) {
            AdcEthernetIPDevice device = getEipDevices().get(ii);
            if (device.getIdNumber() == node) {
                eipDevice = device;
                break;
            }
        }
        return eipDevice;
    }

    /**
     * Only the stored name is trimmed, so an argument with surrounding spaces never matches;
     * devices with a null name are skipped.
     */
    public AdcEthernetIPDevice getEIPDevice(String deviceName) {
        for (AdcEthernetIPDevice device : eipDevices) {
            String name = device.getDeviceName();
            if (name != null && name.trim().equals(deviceName)) {
                return device;
            }
        }
        return null;
    }

    /**
     * Appends without ordering; sortEipDevices must be called to restore name order.
     */
    public void addEipDevice(AdcEthernetIPDevice eipDevice) {
        getEipDevices().add(eipDevice);
    }

    public void sortEipDevices() {
        Collections.sort(getEipDevices(), deviceComparator);
    }

    public void removeEipDevice(AdcEthernetIPDevice eipDevice) {
        removeEipDevice(eipDevice.getIdNumber());
    }

    /**
     * A missing id is ignored; only the first device with that id is removed.
     */
    public void removeEipDevice(int idNumber) {
    	AdcEthernetIPDevice eipDevice = getEipDevice(idNumber);
        if (eipDevice != null) {
            getEipDevices().remove(eipDevice);
        }
    }

    /**
     * Remove by old id, then append, so the new device ends up last regardless of its name.
     */
    public void replaceEipDevice(int idNumber, AdcEthernetIPDevice eipDevice) {
        removeEipDevice(idNumber);
        getEipDevices().add(eipDevice);
    }

    public int getNumMQTTDevices() {
        return mqttDevices.size();
    }

    @XmlElement
    @XmlJavaTypeAdapter(ProjectObjectAdapter.class)
    public Vector<AdcMQTTDevice> getMQTTDevices() {
        return mqttDevices;
    }

    public boolean hasMQTTDevices() {
        return getMQTTDevices() != null && getMQTTDevices().size() > 0;
    }

    /**
     * Same node-listing pattern as the EtherNet/IP devices, using id numbers in list order.
     */
    public Vector<Integer> getMQTTDeviceNodes() {
        Vector<Integer> nodeNums = new Vector<Integer>();

        for (int ii = 0; ii < getMQTTDevices().size(); ++ii) {
            nodeNums.add(getMQTTDevices().get(ii).getIdNumber());
        }
        return (nodeNums);
    }

    public AdcMQTTDevice getMQTTDevice(int node) {
        AdcMQTTDevice mqttDevice = null;
        for (int ii = 0; ii < getMQTTDevices().size(); ++ii) {
            AdcMQTTDevice device = getMQTTDevices().get(ii);
            if (device.getIdNumber() == node) {
                mqttDevice = device;
                break;
            }
        }
        return mqttDevice;
    }

    /**
     * Matches the trimmed stored name against the untrimmed argument; null names are skipped.
     */
    public AdcMQTTDevice getMQTTDevice(String deviceName) {
        for (AdcMQTTDevice device : mqttDevices) {
            String name = device.getDeviceName();
            if (name != null && name.trim().equals(deviceName)) {
                return device;
            }
        }
        return null;
    }

    public void addMQTTDevice(AdcMQTTDevice mqttDevice) {
        getMQTTDevices().add(mqttDevice);
    }

    public void sortMQTTDevices() {
        Collections.sort(getMQTTDevices(), deviceComparator);
    }

    public void removeMQTTDevice(AdcMQTTDevice mqttDevice) {
        removeMQTTDevice(mqttDevice.getIdNumber());
    }

    public void removeMQTTDevice(int idNumber) {
        AdcMQTTDevice mqttDevice = getMQTTDevice(idNumber);
        if (mqttDevice != null) {
            getMQTTDevices().remove(mqttDevice);
        }
    }

    /**
     * Replacement is appended at the end after the old id is removed.
     */
    public void replaceMQTTDevice(int idNumber, AdcMQTTDevice mqttDevice) {
        removeMQTTDevice(idNumber);
        getMQTTDevices().add(mqttDevice);
    }

    public int getNumCpeDevices() {
        return cpeDevices.size();
    }

    @XmlElement
    @XmlJavaTypeAdapter(ProjectObjectAdapter.class)
    public Vector<AdcCustomProtocolClient> getCpeDevices() {
        return cpeDevices;
    }

    /**
     * getNumCpeDevices reads the field directly, so the null check on the getter only guards the
     * first half of the expression.
     */
    public boolean hasCpeDevices() {
        return getCpeDevices() != null && getNumCpeDevices() > 0;
    }

    /**
     * Collects id numbers in list order through forEach into a new vector.
     */
    public Vector<Integer> getCpeDeviceNodes() {
        Vector<Integer> nodes = new Vector<Integer>();
        getCpeDevices().forEach(s -> nodes.add(s.getIdNumber()));
        return (nodes);
    }

    public AdcCustomProtocolClient getCpeDevice(int node) {
        AdcCustomProtocolClient cpeDevice = null;
        for (int ii = 0; ii < getCpeDevices().size(); ++ii) {
            AdcCustomProtocolClient device = getCpeDevices().get(ii);
            if (device.getIdNumber() == node) {
                cpeDevice = device;
                break;
            }
        }
        return cpeDevice;
    }

    /**
     * First custom protocol client whose trimmed name equals the argument, or null.
     */
    public AdcCustomProtocolClient getCpeDevice(String deviceName) {
        for (AdcCustomProtocolClient device : cpeDevices) {
            String name = device.getDeviceName();
            if (name != null && name.trim().equals(deviceName)) {
                return device;
            }
        }
        return null;
    }

    public void addCpeDevice(AdcCustomProtocolClient cpeDevice) {
        getCpeDevices().add(cpeDevice);
    }

    public void sortCpeDevices() {
        Collections.sort(getCpeDevices(), deviceComparator);
    }

    public void removeCpeDevice(AdcCustomProtocolClient cpeDevice) {
        removeCpeDevice(cpeDevice.getIdNumber());
    }

    public void removeCpeDevice(int idNumber) {
        AdcCustomProtocolClient cpeDevice = getCpeDevice(idNumber);
        if (cpeDevice != null) {
            getCpeDevices().remove(cpeDevice);
        }
    }

    /**
     * Old device removed by id; the new one is appended.
     */
    public void replaceCpeDevice(int idNumber, AdcCustomProtocolClient cpeDevice) {
        removeCpeDevice(idNumber);
        getCpeDevices().add(cpeDevice);
    }

    public int getNumMBusDevices() {
        return mBusDevices.size();
    }

    @XmlElement
    @XmlJavaTypeAdapter(ProjectObjectAdapter.class)
    public Vector<AdcModbusDevice> getMBusDevices() {
        return mBusDevices;
    }

    public boolean hasMBusDevices() {
        return !mBusDevices.isEmpty();
    }

    public Vector<Integer> getMBusDeviceNodes() {
        Vector<Integer> nodeNums = new Vector<>();

        for (int ii = 0; ii < getMBusDevices().size(); ++ii) {
            nodeNums.add(getMBusDevices().get(ii).getIdNumber());
        }
        return (nodeNums);
    }

    /**
     * First Modbus device with the id, or null.
     */
    public AdcModbusDevice getMBusDevice(int node) {
        AdcModbusDevice mBusDevice = null;
        for (int ii = 0; ii < getMBusDevices().size(); ++ii) {
            AdcModbusDevice device = getMBusDevices().get(ii);
            if (device.getIdNumber() == node) {
                mBusDevice = device;
                break;
            }
        }
        return mBusDevice;
    }

    public AdcModbusDevice getMBusDevice(String deviceName) {
        for (AdcModbusDevice device : mBusDevices) {
            String name = device.getDeviceName();
            if (name != null && name.trim().equals(deviceName)) {
                return device;
            }
        }
        return null;
    }

    /**
     * Considers only devices that are AdcModbusPSeriesDevice instances, so a plain Modbus device
     * with the same name is passed over.
     */
    public AdcModbusPSeriesDevice getMBusPSeriesDevice(String deviceName) {
        for (AdcModbusDevice device : mBusDevices) {
            if (device instanceof AdcModbusPSeriesDevice) {
                String name = device.getDeviceName();
                if (name != null && name.trim().equals(deviceName)) {
                    return (AdcModbusPSeriesDevice) device;
                }
            }
        }
        return null;
    }

    public void addMBusDevice(AdcModbusDevice mBusDevice) {
        getMBusDevices().add(mBusDevice);
    }

    public void sortMBusDevices() {
        Collections.sort(getMBusDevices(), deviceComparator);
    }

    public void removeMBusDevice(AdcModbusDevice mBusDevice) {
        removeMBusDevice(mBusDevice.getIdNumber());
    }

    public void removeMBusDevice(int idNumber) {
        AdcModbusDevice mBusDevice = getMBusDevice(idNumber);
        if (mBusDevice != null) {
            getMBusDevices().remove(mBusDevice);
        }
    }

    /**
     * Removal by id, then append; the list is not re-sorted.
     */
    public void replaceMBusDevice(int idNumber, AdcModbusDevice mBusDevice) {
        removeMBusDevice(idNumber);
        getMBusDevices().add(mBusDevice);
    }

    /**
     * AMC modules are not stored separately; they are taken from the remote groups that are
     * AdcAmcBaseGroup, so every call walks those groups again.
     */
    public int getNumAmcModules() {
        return (int) getAmcModuleStream().count();
    }

    public Vector<AdcAmcModule> getAmcModules() {
        return getAmcModuleStream()
                .collect(Collectors.toCollection(Vector::new));
    }

    /**
     * Returns the first AMC module, in remote-group order, whose name equals the argument, or
     * null.
     */
    public synchronized AdcAmcModule getAmcModule(String name) {
        return getAmcModuleStream().filter(a -> a.getModuleName().equals(name))
                .findFirst().orElse(null);
    }

    public boolean hasAmcModules() {
        return getNumAmcModules() > 0;
    }

    /**
     * One node number per AMC base group, in remote-group order.
     */
    public Vector<Integer> getAmcModuleNodes() {
        return getAmcModuleStream().map(AdcAmcModule::getNodeNumber)
                .collect(Collectors.toCollection(Vector::new));
    }

    public AdcAmcModule getAmcModule(int node) {
        return getAmcModuleStream().filter(m -> m.getNodeNumber() == node)
                .findFirst().orElse(null);
    }

    /**
     * Each AMC base group contributes exactly one module, the one its getAmcModule returns.
     */
    private Stream<AdcAmcModule> getAmcModuleStream() {
        return remoteBaseGroups.stream()
                .filter(b -> b instanceof AdcAmcBaseGroup)
                .map(b -> ((AdcAmcBaseGroup)b).getAmcModule());
    }

    public int getNumPeerSyncDevices() {
        return peerSyncDevices.size();
    }

    @XmlElement
    @XmlJavaTypeAdapter(ProjectObjectAdapter.class)
    public Vector<PeerSync> getPeerSyncDevices() {
        return peerSyncDevices;
    }

    /**
     * Keeps devices whose isPublisher is true; a device is placed in each of the publisher and
     * subscriber lists whose test it passes.
     */
    public Vector<PeerSync> getPeerSyncPublisherDevices() {
        Vector<PeerSync> pubPeerSyncDevices = new Vector<PeerSync>();

        for (int ii = 0; ii < getPeerSyncDevices().size(); ++ii) {
            PeerSync device = getPeerSyncDevices().get(ii);
            if (device.isPublisher()) {
                pubPeerSyncDevices.add(device);
            }
        }
        return (pubPeerSyncDevices);
    }

    public Vector<PeerSync> getPeerSyncSubscriberDevices() {
        Vector<PeerSync> subPeerSyncDevices = new Vector<PeerSync>();

        for (int ii = 0; ii < getPeerSyncDevices().size(); ++ii) {
            PeerSync device = getPeerSyncDevices().get(ii);
            if (device.isSubscriber()) {
                subPeerSyncDevices.add(device);
            }
        }
        return (subPeerSyncDevices);
    }

    public boolean hasPeerSyncDevices() {
        Vector<PeerSync> peerSyncDevices = getPeerSyncDevices();
        return peerSyncDevices != null && !peerSyncDevices.isEmpty();
    }

    /**
     * Id numbers in list order, collected straight into a Vector.
     */
    public Vector<Integer> getPeerSyncDeviceNodes() {
        return getPeerSyncDevices().stream()
                .map(PeerSync::getIdNumber)
                .collect(Collectors.toCollection(Vector::new));
    }

    /**
     * First peer sync device with the id, or null.
     */
    public PeerSync getPeerSyncDevice(int node) {
        PeerSync peerSyncDevice = null;
        for (int ii = 0; ii < getPeerSyncDevices().size(); ++ii) {
            PeerSync device = getPeerSyncDevices().get(ii);
            if (device.getIdNumber() == node) {
                peerSyncDevice = device;
                break;
            }
        }
        return peerSyncDevice;
    }

    public void addPeerSyncDevice(PeerSync peerSyncDevice) {
        getPeerSyncDevices().add(peerSyncDevice);
    }

    public void sortPeerSyncDevices() {
        Collections.sort(getPeerSyncDevices(), deviceComparator);
    }

    public void removePeerSyncDevice(PeerSync peerSync) {
        removePeerSyncDevice(peerSync.getIdNumber());
    }

    public void removePeerSyncDevice(int idNumber) {
        PeerSync peerSyncDevice = getPeerSyncDevice(idNumber);
        if (peerSyncDevice != null) {
            getPeerSyncDevices().remove(peerSyncDevice);
        }
    }

    /**
     * Old device removed by id, new one appended through addPeerSyncDevice.
     */
    public void replacePeerSyncDevice(int oldIdNumber, PeerSync newPeerSyncDevice) {
        removePeerSyncDevice(oldIdNumber);
        addPeerSyncDevice(newPeerSyncDevice);
    }

    @XmlElement
    @XmlJavaTypeAdapter(ProjectObjectAdapter.class)
    public Vector<InternetService> getInternetServices() {
        return internetServices;
    }

    /**
     * SNTP is held apart from internetServices and uses its own legacy adapter, so it does not
     * appear in the lookups over that vector.
     */
    @XmlElement
    @XmlJavaTypeAdapter(ProjectObjectAdapter.LegacyInternetServiceAdapter.class)
    public InternetServiceSNTP getSntpService() {
        return sntpService;
    }

    public boolean hasInternetServices() {
        return internetServices != null && !internetServices.isEmpty();
    }

    public Vector<Integer> getInternetServiceNodes() {
        Vector<Integer> nodeNums = new Vector<Integer>();
        for (int ii = 0; ii < getInternetServices().size(); ++ii) {
            nodeNums.add(getInternetServices().get(ii).getIdNumber());
        }
        return (nodeNums);
    }

    /**
     * Names of the SMTP entries only, in list order; the SNTP service is never included because it
     * lives in its own field.
     */
    public List<String> getInternetServiceSMTPNames() {
        List<String> smtpNames = new ArrayList<>();
        for (InternetService service : getInternetServices()) {
            if (service instanceof InternetServiceSMTP) {
                smtpNames.add(service.getDeviceName());
            }
        }
        return smtpNames;
    }

    public InternetService getInternetService(int node) {
        InternetService IService = null;
        for (int ii = 0; ii < getInternetServices().size(); ++ii) {
        	InternetService drv = getInternetServices().get(ii);
            if (drv.getIdNumber() == node) {
                IService = drv;
                break;
            }
        }
        return IService;
    }

    /**
     * Skips null entries and compares the trimmed stored name with the argument; returns the first
     * match or null.
     */
    public InternetService getInternetService(String serviceName) {
        InternetService IService = null;
        for (int ii = 0; ii < getInternetServices().size(); ++ii) {
            InternetService drv = getInternetServices().get(ii);
            if (drv != null && drv.getDeviceName().trim().equals(serviceName)) {
                IService = drv;
                break;
            }
        }
        return IService;
    }

    /**
     * The one-element array carries the current element out of the lambda, since a lambda cannot
     * assign a local variable. Unlike getInternetService(String), names are compared untrimmed.
     * For entries [A, null, B] and name B, index 1 is skipped as null and 2 is returned; no match
     * gives -1.
     */
    public int getInternetServiceIndex(String serviceName) {
        int searchResult = -1;
        InternetService drv[] = new InternetService[] {null};
        OptionalInt result =  IntStream.range(0, internetServices.size())
                .filter(i -> (drv[0] = internetServices.get(i)) != null && drv[0].getDeviceName().equals(serviceName))
                .findFirst();
        return result.isPresent() ? result.getAsInt() : searchResult;

    }

    public void addInternetService(InternetService service) {
        getInternetServices().add(service);
    }

    public void sortInternetServices() {
        Collections.sort(getInternetServices(), deviceComparator);
    }

    /**
     * Only the first service with the id is removed; an unknown id does nothing.
     */
    public void removeInternetService(int idNumber) {
        InternetService internetService = getInternetService(idNumber);
        if (internetService != null) {
            getInternetServices().remove(internetService);
        }
    }

    /**
     * Chooses a list by the runtime type of service and returns a copy of it. Any other type, MQTT
     * and Modbus devices included, gets an empty vector.
     */
    public Vector<? extends AdcExternalDeviceModule> getExistingExternalDevices(Object service) {
        Vector<? extends AdcExternalDeviceModule> existingExternalDevices = null;
        if (service instanceof InternetService) {
            existingExternalDevices = new Vector<InternetService>(getInternetServices());
        }
        else if (service instanceof AdcCustomProtocolClient) {
            existingExternalDevices = new Vector<AdcCustomProtocolClient>(getCpeDevices());
        }
        else if (service instanceof AdcEthernetIPDevice) {
            existingExternalDevices = new Vector<AdcEthernetIPDevice>(getEipDevices());
        }
        else {
            existingExternalDevices = new Vector<AdcExternalDeviceModule>();
        }
        return existingExternalDevices;
    }

    /**
     * True only when a device in the chosen list has exactly the same runtime class as service; a
     * subclass or superclass instance does not count. For an SMTP service, an existing SMTP entry
     * gives true.
     */
    public boolean externalDeviceExists(Object service) {
        boolean deviceExists = false;
        Vector<? extends AdcExternalDeviceModule> devices = getExistingExternalDevices(service);
        if (!devices.isEmpty()) {
            for (AdcExternalDeviceModule device : devices) {
                if (device.getClass().equals(service.getClass())) {
                    deviceExists = true;
                    break;
                }
            }
        }

        return deviceExists;
    }
    
    /**
     * Remote groups, GS drives and the Px system are the only collections checked; any one being
     * non-empty is enough.
     */
    public boolean hasRemoteDevices() {
        for (Collection<?> devices : Arrays.asList(remoteBaseGroups, edrives, pxSystem)) {
            if (!devices.isEmpty()) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Names the same three categories that hasRemoteDevices checks, so the two must change
     * together.
     */
    public String getRemoteDeviceDescription() {
        return "remote slaves, GS drives, or Protos X groups";
    }

    @XmlElement
    @XmlJavaTypeAdapter(ProjectObjectAdapter.class)
    public Vector<AdcInternalServerModule> getInternalServers() {
        return internalServers;
    }

    public boolean hasInternalServers() {
        return getInternalServers() != null && getInternalServers().size() > 0;
    }

    /**
     * First server, in server-id order, whose class is clazz or a subclass of it, cast to that
     * type; null when none matches.
     */
    public <T extends AdcInternalServerModule> T getInternalServer(Class<T> clazz) {
        for (AdcInternalServerModule mod : getInternalServers()) {
            if (clazz.isAssignableFrom(mod.getClass())) {
                return clazz.cast(mod);
            }
        }
        return null;
    }

    /**
     * Inserts at the binary-search position by server id, keeping internalServers ordered as long
     * as every addition comes through here.
     */
    public void addInternalServer(AdcInternalServerModule internalServer) {
        Vector<AdcInternalServerModule> intSrvrs = getInternalServers();
        int startIndex = Collections.binarySearch(intSrvrs, internalServer, new Comparator<AdcInternalServerModule>() {
            public int compareServerIds(AdcInternalServerModule e1, AdcInternalServerModule e2) {
                return e1.getServerIdNumber() - e2.getServerIdNumber();
            }

            @Override
            public int compare(AdcInternalServerModule o1, AdcInternalServerModule o2) {
                return compareServerIds(o1, o2);
            }
        });
        intSrvrs.add(startIndex >= 0 ? startIndex : -(startIndex+1), internalServer);
    }

    /**
     * Compares by reference, so an equal but distinct server object is not removed; every
     * occurrence of the same object is.
     */
    public void removeInternalServer(AdcInternalServerModule internalServer) {
        for (Iterator<AdcInternalServerModule> iter = getInternalServers().iterator(); iter.hasNext(); ) {
           if (iter.next() == internalServer) {
               iter.remove();
           }
        }
    }

    public Vector<String> getHsiModuleNames() {
        // Note, this method returns a copy so it can be read-only.
        return new Vector<>(getModuleNames(AdcHsInputModule.class, null));
    }

    public Vector<String> getHsoModuleNames() {
        // Note, this method returns a copy so it can be read-only.
        return new Vector<>(getModuleNames(AdcHsOutputModule.class, null));
    }

    /**
     * Output module names come before input names; within each part the order follows HashMap
     * iteration and is unspecified.
     */
    public Vector<String> getHsxModuleNames() {
        // Note, this method returns a copy so it can be read-only.
        Vector<String> names = new Vector<>(getModuleNames(AdcHsOutputModule.class, null));
        names.addAll(getModuleNames(AdcHsInputModule.class, null));
        return names;
    }

    public Vector<String> getAmcModuleNames() {
        // Note, this method returns a copy so it can be read-only.
        return new Vector<>(getModuleNames(null, AdcAmcModule.class));
    }

    /**
     * High-speed names come from the location map's keys, and AMC names are added only when the
     * AMC feature is enabled. Blank or null names are skipped. The method is synchronized because
     * it iterates hsModuleLocations.
     */
    private synchronized Vector<String> getModuleNames(Class<? extends AdcHsModule> hsType,
                                                       Class<? extends AdcPeripheralSlaveModule> amcType) {
        Vector<String> moduleNames = new Vector<String>();
        if (hsType != null) {
            Set<AdcHsModule> keys = hsModuleLocations.keySet();
            for (AdcHsModule m : keys) {
                String moduleName = m.getModuleName();
                if (hsType.isInstance(m) && moduleName != null && moduleName.trim().length() > 0) {
                    moduleNames.add(moduleName);
                }
            }
        }
        if (FeatureMatrix.Feature.AMC.isEnabled() && amcType != null) {
            for (AdcAmcModule a : getAmcModules()) {
                String moduleName = a.getModuleName();
                if (amcType.isInstance(a) && moduleName != null && moduleName.trim().length() > 0) {
                    moduleNames.add(moduleName);
                }
            }
        }
        return moduleNames;
    }

    public Vector<AdcHsModule> getHsiModules() {
        return getHsModulesByType(AdcHsInputModule.class);
    }

    public Vector<AdcHsModule> getHsoModules() {
        return getHsModulesByType(AdcHsOutputModule.class);
    }

    /**
     * Filters the location map's keys by type, so a module appears only after addHsModule or
     * resetConfigModules has registered it.
     */
    private synchronized Vector<AdcHsModule> getHsModulesByType(Class<?> type) {
        // Note, this method returns a copy so it can be read-only.
        return hsModuleLocations.keySet().stream()
            .filter(type::isInstance)
            .collect(Collectors.toCollection(Vector::new));
    }

    public AdcHsModule getHsiModule(String name) {
        return findHsModule(name, AdcHsInputModule.class);
    }

    public AdcHsModule getHsoModule(String name) {
        return findHsModule(name, AdcHsOutputModule.class);
    }

    public AdcHsModule getHsModule(String name) {
        return findHsModule(name, AdcHsModule.class);
    }

    /**
     * High-speed modules take precedence; the AMC modules are searched only when no high-speed
     * module has the name.
     */
    public HsNamedModuleDictionaryIfc getMotionOutputModule(String name) {
        HsNamedModuleDictionaryIfc module = getHsModule(name);
        return module != null ? module : getAmcModule(name);
    }

    /**
     * Exact, untrimmed name match restricted to typeMask instances; if two registered modules
     * share a name, which one is returned follows HashMap order.
     */
    private synchronized AdcHsModule findHsModule(String name, Class<?> typeMask) {
        return hsModuleLocations.keySet().stream()
            .filter(m -> typeMask.isInstance(m) && m.getModuleName() != null && m.getModuleName().equals(name))
            .findFirst().orElse(null);
    }

    /**
     * For a high-speed module this returns the stored array itself, or null if it was never
     * registered. AMC modules get a new {node, 1, 1}, and any other module gets {-1, -1, -1}.
     */
    public synchronized int[] getHsModuleLocation(HsNamedModuleDictionaryIfc module) {
        if (module instanceof AdcHsModule) {
            return hsModuleLocations.get(module);

        } else if (module instanceof AdcAmcModule) {
            // AMC's are always base/slot 1/1 within their own group.
            return new int[] {((AdcAmcModule) module).getNodeNumber(), 1, 1};
        }
        return new int[] {-1, -1, -1};
    }

    /**
     * Putting a module that is already a key replaces its location.
     */
    public synchronized void addHsModule(int group, int base, int slot, AdcHsModule module) {
        hsModuleLocations.put(module, new int[] {group, base, slot});
    }

    public synchronized void removeHsModule(AdcHsModule module) {
        hsModuleLocations.remove(module);
    }

    /**
     * Rebuilds both derived indexes from the groups. Totals are zeroed first, then each group, in
     * getBaseGroups order, resets its own counts and adds them in. Only classes already in
     * moduleCounts are summed, so a class a group counts but this map lacks is dropped. For
     * example, two groups each holding two modules of one class leave a total of 4.
     */
    public synchronized void resetConfigModules() {
        hsModuleLocations.clear();

        // Reset the module count map.
        for (Class counter : new ArrayList<>(moduleCounts.keySet())) {
            moduleCounts.put(counter, 0);
        }

        for (AdcBaseGroup baseGroup : getBaseGroups()) {
            // Reset the group's module counts and add them to the totals.
            baseGroup.resetModuleCounts();
            for (Class counter : new ArrayList<>(moduleCounts.keySet())) {
                moduleCounts.put(counter, moduleCounts.get(counter) + baseGroup.getModuleCount(counter));
            }

            int groupNumber = baseGroup.getGroupNumber();
            for (AdcBaseChassis baseChassis : baseGroup.getChassis()) {
                int baseNumber = baseChassis.getBaseNumber();
                for (AdcSlot slot : baseChassis.getSlots()) {
                    int slotNumber = slot.getSlotNumber();
                    // Only admin modules are indexed; the stored location is where the slot sits
                    // in the group and base being walked.
                    AdcModule admModule = slot.getAdminModule();

                    if (admModule instanceof AdcHsModule) {
                        hsModuleLocations.put((AdcHsModule) admModule, new int[] {groupNumber, baseNumber, slotNumber});
                    }
                }
            }
        }
    }

    /**
     * A class that was never seeded or counted reads as 0 instead of null.
     */
    public int getModuleCount(Class<?> name) {
        Integer counter = moduleCounts.get(name);
        return counter == null ? 0 : counter;
    }

    /**
     * The group updates its own counts and returns the classes it changed; each must already be a
     * key here, or unboxing the null value throws.
     */
    public void incModuleCount(AdcModule module, AdcBaseGroup group) {
        for (Class name : group.incModuleCount(module)) {
            moduleCounts.put(name, moduleCounts.get(name) + 1);
        }
    }

    /**
     * No lower bound is enforced, so decrementing more times than incrementing drives a total
     * negative.
     */
    public void decModuleCount(AdcModule module, AdcBaseGroup group) {
        for (Class name : group.decModuleCount(module)) {
            moduleCounts.put(name, moduleCounts.get(name) - 1);
        }
    }

    @XmlElement
    @XmlJavaTypeAdapter(CollectionMapAdapter.class)
    public PxSystem getPxSystem() {
        return pxSystem;
    }
    
    public void setPxSystem(PxSystem pxSystem) {
        this.pxSystem = pxSystem;
    }

    /**
     * 0 when the group number is unknown; otherwise the group's answer for that base and slot.
     */
    public int getAdminModuleId(int bsgNo, int bscNo, int slot) {
        int moduleId = 0;
        AdcBaseGroup baseGroup = getBaseGroup(bsgNo);
        if (baseGroup != null) {
            moduleId = baseGroup.getAdminModuleId(bscNo, slot);
        }
        return moduleId;
    }

    public int getOperModuleId(int bsgNo, int bscNo, int slot) {
        int moduleId = 0;
        AdcBaseGroup baseGroup = getBaseGroup(bsgNo);
        if (baseGroup != null) {
            moduleId = baseGroup.getOperModuleId(bscNo, slot);
        }
        return moduleId;
    }

    public AdcModule getAdminModule(int bsgNo, int bscNo, int slot) {
        AdcModule module = null;
        AdcBaseGroup baseGroup = getBaseGroup(bsgNo);
        if (baseGroup != null) {
            module = baseGroup.getAdminModule(bscNo, slot);
        }
        return module;
    }

    /**
     * Reads the admin module and returns it only if it really is an AdcCpuModule, so an empty or
     * non-CPU slot yields null.
     */
    public AdcCpuModule getCpuModule() {
        AdcModule cpuModule = null;
        AdcBaseGroup localBaseGroup = getLocalBaseGroup();
        if (localBaseGroup != null) {
            // The CPU sits in base 1, slot 0 of the local base group.
            cpuModule = localBaseGroup.getAdminModule(1, 0);
            if (cpuModule instanceof AdcCpuModule) {
                return (AdcCpuModule) cpuModule;
            }
        }
        return null;
    }

    /**
     * Unlike getCpuModule, this casts the oper module without checking its type, so a non-CPU
     * module in that slot throws ClassCastException; an empty slot passes null through.
     */
    public AdcCpuModule getOperCpuModule() {
        AdcCpuModule cpuModule = null;
        AdcBaseGroup localBaseGroup = getLocalBaseGroup();
        if (localBaseGroup != null) {
            cpuModule = (AdcCpuModule) localBaseGroup.getOperModule(1, 0);
        }
        return cpuModule;
    }

    /**
     * Null when getCpuModule finds no CPU; the serial port getters below follow the same rule.
     */
    public AdcEthernetPort getEnetPort() {
        AdcEthernetPort enet = null;
        AdcCpuModule cpu = getCpuModule();
        if (cpu != null) {
            enet = cpu.getEnetPort();
        }
        return enet;
    }

    public AdcSerialPort getRs232Port() {
        AdcSerialPort rs232 = null;
        AdcCpuModule cpu = getCpuModule();
        if (cpu != null) {
            rs232 = cpu.getRs232Port();
        }
        return rs232;
    }

    public AdcSerialPort getRs485Port() {
        AdcSerialPort rs485 = null;
        AdcCpuModule cpu = getCpuModule();
        if (cpu != null) {
            rs485 = cpu.getRs485Port();
        }
        return rs485;
    }
    
    /**
     * Output covers only the id, GS drives and EtherNet/IP devices; the other collections are left
     * out.
     */
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("\nAdcPlc::");
        sb.append("plcId=").append(getPlcId());
        sb.append("\nedrives=").append(edrives);
        sb.append("\neipDevices=").append(eipDevices);
        return sb.toString();
    }

    /**
     * Orders drives by node number through subtraction; for example, nodes 5 and 2 give 3, placing
     * node 2 first.
     */
    private class EdriveNodeComparator implements Comparator<AdcGsDriveModule> {
        public EdriveNodeComparator() {
        }

        /** Compares two describable and returns an order.
         * <pre>
         * 		describable1 = describable2: returns 0
         * 		describable1 > describable2: returns a positive number.
         * 		describable1 < describable2: returns a negative number.
         * </pre><p>
         **/
        public int compareNodeNumber(AdcGsDriveModule describable1, AdcGsDriveModule describable2) {
            return describable1.getNodeNumber() - describable2.getNodeNumber();
        }

        @Override
        public int compare(AdcGsDriveModule describable1, AdcGsDriveModule describable2) {
            return compareNodeNumber(describable1, describable2);
        }

    }

}
