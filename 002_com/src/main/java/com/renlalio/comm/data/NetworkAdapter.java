/*
 * Wraps a NetworkInterface and derives from it the first non-loopback IPv4 address, the prefix
 * mask and a printable address. findIpv4InterfaceAddress does the lookup, and getIpv4Address,
 * getPrefixMask, isValid and hashCode repeat it on every call, so results follow the interface's
 * current addresses. isValid requires the interface to be up, named and carrying such an address.
 */
package com.renlalio.comm.data;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;

import unnamed.SafeCreator;

/**
 * Represents a network interface.
 */
public class NetworkAdapter {

	private NetworkInterface networkInterface;

	public NetworkAdapter(NetworkInterface networkInterface) {
		this.networkInterface = networkInterface;
	}

	//-----------------------------------------------------------------------
	//
	// Get properties from the interface being decorated.
	//
	//-----------------------------------------------------------------------
	public NetworkInterface getNetworkInterface() {
		return networkInterface;
	}

	public boolean isValid() {
		// isUp can throw SocketException, so it is evaluated through SafeCreator with false as the
		// fallback; the && chain stops at the first failing check.
		return SafeCreator.createOrDefault(() -> this.networkInterface.isUp(), false) &&
				this.getName() != null &&
				this.getIpv4Address() != null;
	}

	public byte[] getHardwareAddress() {
		return SafeCreator.createOrDefault(() -> this.networkInterface.getHardwareAddress(), null);
	}

	public String getName() {
		return this.networkInterface.getName();
	}

	public String getDisplayName() {
		return this.networkInterface.getDisplayName();
	}

	public InetAddress getIpv4Address() {
		InterfaceAddress interfaceAddress = this.findIpv4InterfaceAddress();
		return interfaceAddress == null ? null : interfaceAddress.getAddress();
	}

	public int getPrefixMask() {
		InterfaceAddress interfaceAddress = this.findIpv4InterfaceAddress();
		return interfaceAddress != null ? 0x80000000 >> (interfaceAddress.getNetworkPrefixLength() - 1) : 0;
	}

	public String getIpAddressString() {
		InetAddress address = this.getIpv4Address();
		return address == null ? "0.0.0.0" : address.getHostAddress();
	}

	@Override
	public int hashCode() {
		final String name = this.getName();
		final InetAddress address = this.getIpv4Address();
		// Each part counts as 0 when missing, so an adapter with no IPv4 address hashes by its
		// name alone.
		return (name != null ? name.hashCode() : 0) + (address != null ? address.hashCode() : 0);
	}

	@Override
	public boolean equals(Object obj) {
		return (obj instanceof NetworkAdapter) && this.networkInterface.equals(((NetworkAdapter) obj).networkInterface);
	}

	@Override
	public String toString() {
		return "name=" + this.getName() +
			", dispName=" + this.getDisplayName() +
			", ipAddr=" + this.getIpAddressString();
	}

	/**
	 * Finds the interface address corresponding to IPv4; the
     * loopback address is omitted.
	 *
	 * @return the interface address or null.
	 */
	private InterfaceAddress findIpv4InterfaceAddress() {
		InterfaceAddress result = null;

		// Addresses are checked in the order the interface reports them and the first IPv4,
		// non-loopback one wins; null entries and IPv6 addresses are skipped.
		for (InterfaceAddress nextAddress : this.networkInterface.getInterfaceAddresses()) {
			InetAddress ipAddress = nextAddress == null ? null : nextAddress.getAddress();

			if (ipAddress != null &&
				ipAddress instanceof Inet4Address &&
				!ipAddress.isLoopbackAddress()
			) {
				result = nextAddress;
				break;
			}
		}

		return result;
	}

}
