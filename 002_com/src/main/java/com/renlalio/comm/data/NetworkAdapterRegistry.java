package com.renlalio.comm.data;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AppLogger;

/**
 * The network adapters of this machine that can carry discovery traffic (see
 * NetworkAdapter.isValid), read afresh on every call.
 */
public class NetworkAdapterRegistry {

	public static List<NetworkAdapter> getAdapters() {
		List<NetworkAdapter> adapters = new ArrayList<>();
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				NetworkAdapter adapter = new NetworkAdapter(ni);
				if (adapter.isValid()) {
					adapters.add(adapter);
				}
			}
		} catch (Exception e) {
			AppLogger.logError(e);
		}
		return adapters;
	}
}
