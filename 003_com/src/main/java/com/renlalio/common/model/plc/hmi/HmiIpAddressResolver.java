/*
 * Shared addressing rules for HMIs that are reached either by a switch position above 0 or by a
 * fixed IP address.
 */
package com.renlalio.common.model.plc.hmi;

import com.renlalio.data.NetCodec;

import java.util.AbstractMap;
import java.util.Map;
import java.util.stream.IntStream;

public interface HmiIpAddressResolver {
	String getName();
	
	String getIpAddress();
	
	int getSwitchPosition();
	
	String getPartNumber();
	
	static Map.Entry<Integer, String> parse(String value) {
		String prefix = getAddressPrefix();
		// "@N" gives (N, null) and any other text gives (0, text); SimpleEntry is used because
		// Map.entry rejects null values.
		return value.startsWith(prefix) ? new AbstractMap.SimpleEntry<Integer, String>(Integer.valueOf(value.substring(prefix.length())), null) : Map.entry(0, value);
	}
	
	private static String getAddressPrefix() {
		return "@";
	}
	
	default int getHmiId() {
		int switchPosition = getSwitchPosition();
		if(switchPosition > 0) {
			return switchPosition;
		}
		
		byte[] bytes = NetCodec.toAddressBytes(getIpAddress());
		// The mask makes the last octet unsigned, so 200, which is stored as byte -56, comes back
		// as 200.
		return bytes[bytes.length - 1] & 0xFF;
	}
	
	default String getCommonId() {
		int switchPosition = getSwitchPosition();
		return switchPosition == 0 ? getIpAddress() : getAddressPrefix() + switchPosition;
	}
	
	default String resolveIpAddress(String ipAddress, String subnetMask) {
		int switchPosition = getSwitchPosition();
		if(switchPosition == 0) {
			return getIpAddress();
		}
		
		byte[] ipBytes = NetCodec.parseAddressBytes(ipAddress);
		byte[] networkAddressBytes = NetCodec.parseAddressBytes(subnetMask);
		
		byte[] bytes = new byte[Math.min(ipBytes.length, networkAddressBytes.length)];
		IntStream.range(0, bytes.length).forEach(i -> bytes[i] = (byte)(ipBytes[i] & networkAddressBytes[i]));
		bytes[bytes.length - 1] = (byte)(switchPosition + 100);
		
		return NetCodec.toAddressString(bytes);
	}
}
