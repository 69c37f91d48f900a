/*
 * Describes one HMI panel: its identity (device and display ids, MAC, firmware), its addressing by
 * switch position or static IP, and its busy and available flags. The short constructor fills in
 * only the name, the address and a device id looked up from a model string, while the long one
 * then overwrites the hardware details through setInfo. A non-zero displayId takes precedence over
 * deviceId when choosing the part number and the module type to build, and createModule turns the
 * entry into an HmiModule.
 */
package com.renlalio.common.model.plc.hmi;

import com.renlalio.common.model.AdcComponent;
import com.renlalio.common.model.hmi.HMI;
import com.renlalio.common.model.hmi.HMIDataManager;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.data.NetCodec;

import java.awt.Component;
import java.util.List;

public class HmiInfo implements AdcComponent, HmiIpAddressResolver, Comparable<HmiInfo> {
	private String name;
	private int deviceId;
	private int displayId;
	private String macId;
	private int switchPosition;
	private int fwVersion;
	private String ipAddress;
	private String subnetMask;
	private String defaultGateway;
	private boolean busy;
	private boolean available;
	
	private int originId;
	private int instanceId;
	private int syncId;
	
	/**
	 * A null, empty or unrecognised model leaves deviceId at 0, which getPartNumber reports as
	 * "Unknown".
	 */
	public HmiInfo(String sourceName, int switchPosition, String ipAddress, String model) {
		this.name = sourceName;
		this.switchPosition = switchPosition;
		this.ipAddress = ipAddress;
		
		if(model != null && !model.isEmpty()) {
			AdcModuleDefine.ModelDef modelDef = AdcModuleDefine.getModelDef(model);
			deviceId = modelDef == null ? 0 : modelDef.getId();
		}
	}
	
	public HmiInfo(String name, int deviceId, int displayId, String macId, int switchPosition, int fwVersion, String ip, String subnetMask, String defaultGateway, boolean content) {
		this(name, switchPosition, ip, null);
		
		setInfo(deviceId, displayId, macId, switchPosition, fwVersion, subnetMask, defaultGateway, content);
	}
	
	/**
	 * Also overwrites switchPosition, and stores content as the busy flag.
	 */
	public void setInfo(int deviceId, int displayId, String macId, int switchPosition, int fwVersion, String subnetMask, String defaultGateway, boolean content) {
		this.deviceId = deviceId;
		this.displayId = displayId;
		this.macId = macId;
		this.switchPosition = switchPosition;
		this.fwVersion = fwVersion;
		this.subnetMask = subnetMask;
		this.defaultGateway = defaultGateway;
		busy = content;
	}

	@Override
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public int getDisplayId() {
		return displayId;
	}

	public String getMacId() {
		return macId;
	}

	@Override
	public int getSwitchPosition() {
		return switchPosition;
	}

	public int getFwVersion() {
		return fwVersion;
	}

	@Override
	public String getIpAddress() {
		return ipAddress;
	}
	
	public void setIpAddress(String address) {
		ipAddress = address;
	}

	public String getSubnetMask() {
		return subnetMask;
	}
	
	public void setSubnetMask(String mask) {
		subnetMask = mask;
	}

	public String getDefaultGateway() {
		return defaultGateway;
	}

	public void setDefaultGateway(String address) {
		defaultGateway = address;
	}
	
	/**
	 * A project module matches when its name is equal ignoring case and, if this entry's switch
	 * position is above 0, that position also matches; otherwise the IP addresses must be equal.
	 */
	public boolean isInProject() {
		return AdcSystem.getCurrent().getPlcConfig().getHmiModules().stream()
				.anyMatch(m -> m.getName().equalsIgnoreCase(name) && (switchPosition > 0 ? m.getSwitchPosition() == switchPosition : m.getIpAddress().equals(ipAddress)));
	}

	public boolean isBusy() {
		return busy;
	}

	public void setBusy(boolean busy) {
		this.busy = busy;
	}
	
	public void setAvailable(boolean available) {
		this.available = available;
	}
	
	public boolean isAvailable() {
		return available;
	}
	
	public void setProjectIds(int originId, int instanceId, int syncId) {
		this.originId = originId;
		this.instanceId = instanceId;
		this.syncId = syncId;
	}
	
	public int getOriginId() {
		return originId;
	}

	public int getInstanceId() {
		return instanceId;
	}

	public int getSyncId() {
		return syncId;
	}

	@Override
	public String getPartNumber() {
		// Example: displayId 0 with deviceId 5 looks up id 5, while both being 0 skips the lookup
		// and yields "Unknown".
		int modelId = displayId == 0 ? deviceId : displayId;
		String partNumber = modelId == 0 ? null : AdcModuleDefine.getPartNumber(modelId);
		return partNumber == null ? "Unknown" : partNumber;
	}
	
	public byte[] getMacIdBytes() {
		// Spaces are removed before hex decoding, so spaced groups decode the same as a solid
		// string; null or empty gives six zero bytes.
		return macId != null && !macId.isEmpty() ? NetCodec.hexToBytes(macId.replace(" ", "")) : new byte[]{0, 0, 0, 0, 0, 0};
	}
	
	public boolean isNetworkValid(Component parent) {
		// && binds tighter than ||, so a switch position above 0 skips both checks, and only a
		// static IP needs a valid address, mask and gateway.
		return switchPosition > 0 || NetCodec.isValidAddress(parent, ipAddress, subnetMask, false) && NetCodec.isValidGateway(parent, defaultGateway);
	}
	
	public HmiModule createModule() {
		HmiModule module = (HmiModule)AdcModuleDefine.getModelDef(displayId == 0 ? deviceId : displayId).createModelObject();
		if(module != null) {
			module.setName(name);
			module.setSwitchPosition(switchPosition);
			module.setIpAddress(ipAddress);
			module.setSubnetMask(subnetMask);
			module.setDefaultGateway(defaultGateway);
			
			// The module is pointed at the first HMI's page group and, if that HMI has editors, at
			// its first editor as the start page; with no HMIs, both are left unset here.
			List<HMI> hmis = HMIDataManager.getInstance().getHMIs();
			if(hmis != null && !hmis.isEmpty()) {
				HMI hmi = hmis.get(0);
				module.setPageGroupName(hmi.getName());
				if(hmi.getEditorCount() > 0) {
					module.setStartPageName(hmi.getEditor(0).getName());
				}
			}
		}
		return module;
	}
	
	@Override
	public int compareTo(HmiInfo o) {
		// Orders by name ignoring case, then by MAC id when the names are equal.
		return name.equalsIgnoreCase(o.name) ? (macId == null ? (o.macId == null ? 0 : -1) : o.macId == null ? 1 : macId.compareTo(o.macId)) : name.toLowerCase().compareTo(o.name.toLowerCase());
	}

	@Override
	public HmiInfo clone() {
		HmiInfo info = null;
		try {
			// Makes a shallow copy; if cloning throws, the exception is dropped and null is
			// returned.
			info = (HmiInfo)super.clone();
		}
		catch(Exception e) {}
		return info;
	}
}
