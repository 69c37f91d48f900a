/*
 * Identifies an HMI either by a positive switch position or by an IP address. getCommonId encodes
 * the position as "@" followed by the number, or else returns the IP, and parse reverses this.
 * getHmiId yields the position or the last IP octet. resolveIpAddress builds a switch-positioned
 * device's address from the project network.
 */
package com.renlalio.common.model.plc.hmi;

import com.renlalio.data.IpAddressUtils;

import java.util.AbstractMap;
import java.util.Map;
import java.util.stream.IntStream;

public interface HmiIpAddressResolver {

	/**
	 * A common id starting with the prefix carries a switch position, otherwise
	 * it is an IP address.
	 */
	static Map.Entry<Integer, String> parse(String ipAddress) {
		String prefix = getIdPrefix();
		if (ipAddress.startsWith(prefix))
			return new AbstractMap.SimpleEntry<Integer, String>(Integer.valueOf(ipAddress.substring(prefix.length())),
					null);
		return Map.entry(0, ipAddress);
	}

	private static String getIdPrefix() {
		return "@";
	}

	String getName();

	String getIpAddress();

	int getSwitchPosition();

	String getPartNumber();

	default int getHmiId() {
		int idx = getSwitchPosition();
		if (idx > 0)
			return idx;
		byte[] ips = IpAddressUtils.parseIpToBytes(getIpAddress());
		// Masking with 0xff turns the signed last byte into 0 to 255.
		return ips[ips.length - 1] & 0xff;
	}

	default String getCommonId() {
		int idx = getSwitchPosition();
		return idx == 0 ? getIpAddress() : getIdPrefix() + idx;
	}

	default String resolveIpAddress(String project_ip, String project_mask) {
		int idx = getSwitchPosition();
		if (idx == 0)
			return getIpAddress();
		// network part of the project address, host part derived from the switch position
		byte[] ips = IpAddressUtils.splitIpBytes(project_ip);
		byte[] msks = IpAddressUtils.splitIpBytes(project_mask);
		byte[] bytes = new byte[Math.min(ips.length, msks.length)];
		IntStream.range(0, bytes.length).forEach(i -> bytes[i] = (byte) (ips[i] & msks[i]));
		bytes[bytes.length - 1] = (byte) (idx + 100);
		return IpAddressUtils.bytesToIp(bytes);
	}

}
