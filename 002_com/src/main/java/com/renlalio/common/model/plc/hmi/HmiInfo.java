/*
 * Holds the identity and network settings of one HMI device and turns them into a project
 * HmiModule. The short constructor sets the name, switch position and IP address, and it resolves
 * deviceId from a model name. The long constructor adds the remaining details through setInfo. A
 * positive switch position takes the place of the IP address in several places: in isInProject, in
 * isNetworkValid and in the inherited resolver defaults. Both getPartNumber and createModule
 * prefer displayId over deviceId. compareTo sorts devices for display by name and then by MAC id.
 */
package com.renlalio.common.model.plc.hmi;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.hmi.HMI;
import com.renlalio.common.model.hmi.HMIDataManager;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.data.IpAddressUtils;

import java.awt.Component;
import java.util.List;

public class HmiInfo implements Copyable, HmiIpAddressResolver, Comparable<HmiInfo> {

	private String name;
	/**
	 * Model ids as given by {@link AdcModuleDefine.ModelDef#getId()}.
	 */
	private int deviceId, displayId;

	private String macId;

	/**
	 * A positive switchPosition means the device is identified by its position, not by its IP
	 * address.
	 */
	private int switchPosition, fwVersion;

	private String ipAddress, subnetMask, defaultGateway;

	private boolean busy, available;

	/**
	 * These three ids stay 0 until setProjectIds assigns all three together.
	 */
	private int originId, instanceId, syncId;

	public HmiInfo(String name, int switchPosition, String ipAddress, String model) {
		this.name = name;
		this.switchPosition = switchPosition;
		this.ipAddress = ipAddress;
		// A null or empty model leaves deviceId at 0, and so does a model name with no definition.
		if (model != null && !model.isEmpty()) {
			AdcModuleDefine.ModelDef mod = AdcModuleDefine.getModelDef(model);
			deviceId = mod == null ? 0 : mod.getId();
		}
	}

	public HmiInfo(String name, int deviceId, int displayId, String macId, int switchPosition, int fwVersion,
			String ipAddress, String subnetMask, String defaultGateway,
			boolean busy) {
		// Passing a null model skips the model lookup, because setInfo then assigns deviceId
		// directly.
		this(name, switchPosition, ipAddress, null);
		setInfo(deviceId, displayId, macId, switchPosition, fwVersion, subnetMask, defaultGateway, busy);

	}

	/**
	 * Overwrites the switch position but leaves the name and IP address as they were.
	 */
	public void setInfo(
			int deviceId,
			int displayId,
			String macId,
			int switchPosition,
			int fwVersion,
			String subnetMask,
			String defaultGateway,
			boolean busy) {
		this.deviceId = deviceId;
		this.displayId = displayId;
		this.macId = macId;
		this.switchPosition = switchPosition;
		this.fwVersion = fwVersion;
		this.subnetMask = subnetMask;
		this.defaultGateway = defaultGateway;
		this.busy = busy;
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

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getSubnetMask() {
		return subnetMask;
	}

	public void setSubnetMask(String subnetMask) {
		this.subnetMask = subnetMask;
	}

	public String getDefaultGateway() {
		return defaultGateway;
	}

	public void setDefaultGateway(String defaultGateway) {
		this.defaultGateway = defaultGateway;
	}

	public boolean isInProject() {
		return AdcSystem.getProject().getPlcConfig().getHmiModules()
				.stream()
				.anyMatch(m -> {
					// The names must match ignoring case. With a positive switch position, only
					// the positions are compared; otherwise the IP addresses must be exactly
					// equal. For example, position 3 matches a same-named module at position 3
					// whatever its IP address.
					return m.getName().equalsIgnoreCase(name)
							&& (switchPosition > 0 ? m.getSwitchPosition() == switchPosition
									: m.getIpAddress().equals(ipAddress));
				});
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
		// For example, displayId 0 and deviceId 12 look up part 12. When both ids are 0, "Unknown"
		// is returned without any lookup.
		int id = displayId == 0 ? deviceId : displayId;
		String part = id == 0 ? null : AdcModuleDefine.getPartNumber(id);
		return part == null ? "Unknown" : part;
	}

	public byte[] getMacIdBytes() {
		// All spaces are removed before hex conversion, so a MAC written with spaces between its
		// digits parses the same as one without. A null or empty MAC gives six zero bytes.
		return macId == null || macId.isEmpty() ? new byte[] { 0, 0, 0, 0, 0, 0 }
				: IpAddressUtils.hexToBytes(macId.replace(" ", ""));
	}

	public boolean isNetworkValid(Component parent) {
		// A switch-positioned device passes without any checks. Otherwise the IP address and mask
		// are validated first, and the gateway is checked only if they pass.
		return switchPosition > 0
				|| IpAddressUtils.validateIpAndMask(parent, ipAddress, subnetMask, false)
						&& IpAddressUtils.validateGateway(parent, defaultGateway);
	}

	public HmiModule createModule() {
		// Uses the same id precedence as getPartNumber; an id without a model definition gives a
		// null module.
		AdcModuleDefine.ModelDef def = AdcModuleDefine.getModelDef(displayId == 0 ? deviceId : displayId);
		HmiModule mod = def == null ? null : (HmiModule) def.createModelObject();
		if (mod != null) {
			mod.setName(name);
			mod.setSwitchPosition(switchPosition);
			mod.setIpAddress(ipAddress);
			mod.setSubnetMask(subnetMask);
			mod.setDefaultGateway(defaultGateway);
			// The new module takes its page group from the first HMI known to HMIDataManager, and
			// its start page from that HMI's first editor, when these exist.
			List<HMI> hmis = HMIDataManager.getInstance().getHMIs();
			if (hmis != null && !hmis.isEmpty()) {
				HMI hmi = hmis.get(0);
				mod.setPageGroupName(hmi.getName());
				if (hmi.getEditorCount() > 0)
					mod.setStartPageName(hmi.getEditor(0).getName());
			}
		}
		return mod;
	}

	@Override
	public int compareTo(HmiInfo o) {
		// Orders by name ignoring case, with ties broken by MAC id, so both names must be
		// non-null; a missing MAC id sorts first.
		return name.equalsIgnoreCase(o.name) ? (macId == null ? (o.macId == null ? 0 : -1) : o.macId == null ? 1 : macId.compareTo(o.macId))
				: name.toLowerCase().compareTo(o.name.toLowerCase());
	}

	@Override
	public HmiInfo clone() {
		try {
			// Returns a field-by-field copy; because the fields are primitives and Strings, the
			// copy shares no mutable state. Returns null instead of throwing if cloning fails.
			return (HmiInfo) super.clone();
		} catch (Exception e) {
			return null;
		}
	}

}
