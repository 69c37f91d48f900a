/*
 * Formats an IP address, subnet mask and gateway as one line of text. It also lists the network
 * interfaces that are up and have at least one non-loopback IPv4 address, wrapping each one in
 * NetworkAdapter.
 */
package com.renlalio.comm.data;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import unnamed.AppLogger;
import unnamed.SafeCreator;

/**
 * IP address information: the address, its subnet mask and the default gateway.
 */
public class IpAddressInfo {
    /** The Local IP address. */
    private InetAddress ipAddress;

    /** The subnet mask. */
    private InetAddress subnetMask;

    /** The default gateway. */
    private InetAddress gateway;

    public static List<NetworkAdapter> getActiveInterfaces() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces != null) {
                // The isUp check is passed to SafeCreator with false as its default. Interfaces
                // whose only addresses are IPv6 or loopback are dropped.
                return Collections.list(interfaces).stream().filter(ni -> SafeCreator.createOrDefault(() -> ni.isUp(), false)).
                        filter(ni -> ni.getInterfaceAddresses().stream().anyMatch(a -> Stream.of(a.getAddress()).anyMatch(b -> b instanceof Inet4Address && !b.isLoopbackAddress()))).
                        map(ni -> new NetworkAdapter(ni)).
                        collect(Collectors.toList());
            }
        }
        catch (Exception ex) {
            // Any error is logged and gives an empty list, the same result as having no matching
            // interfaces.
            AppLogger.logError(ex);
        }
        return Collections.emptyList();
    }

    /**
     * ipAddress and subnetMask must be set before toString is called; only the gateway falls back
     * to "".
     */
    private String getIpAddress() {
        return ipAddress.getHostAddress();
    }

    /**
     * Returns the subnet mask string value.
     *
     */
    private String getSubnetMask() {
        return subnetMask.getHostAddress();
    }

    /**
     * Returns the gateway string value, or "" if not set.
     *
     */
    private String getGateway() {
        return gateway == null ? "" : gateway.getHostAddress();
    }

    @Override
    public String toString() {
        return "IP Address: " + getIpAddress() +
                ", Subnet Mask: " + getSubnetMask() +
                ", Default Gateway: " + getGateway();
    }
}
