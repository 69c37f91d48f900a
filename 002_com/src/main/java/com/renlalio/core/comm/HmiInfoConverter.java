/*
 * Receives GetInfoResponse messages through the MulticastTransport base and turns each one into an
 * HmiInfo value. The static block registers a factory bound to the default HMI address and port.
 * getMessageType tells the base which message class to decode, and handleRequest copies the fields
 * across.
 */
package com.renlalio.core.comm;

import com.renlalio.common.model.plc.hmi.HmiInfo;

import java.net.InetSocketAddress;

import unnamed.GetInfoResponse;
import unnamed.MulticastTransport;
import unnamed.PlcDefaults;

/**
 * This class converts a GetInfoResponse object to a HmiInfo object.
 */
public class HmiInfoConverter extends MulticastTransport<GetInfoResponse, HmiInfo> {
    /**
     * Built once at class load from PlcDefaults; the same address is the only entry in the
     * registered list.
     */
    private static final InetSocketAddress serverAddress =
            new InetSocketAddress(PlcDefaults.getHmiDefaultAddress(), PlcDefaults.getHmiDefaultPort(2));

    static { registerFactories(java.util.List.of(serverAddress), HmiInfoConverter::new); }

    private HmiInfoConverter(com.renlalio.comm.data.NetworkAdapter adapter, InetSocketAddress group) { super(adapter, group); }

    @Override
    protected HmiInfo handleRequest(GetInfoResponse getInfoResponse) {
        // The numeric run state becomes a boolean: 0 maps to false and any other value maps to
        // true.
        return new HmiInfo(getInfoResponse.getName(),
                getInfoResponse.getDeviceId(), getInfoResponse.getDisplayId(),
                getInfoResponse.getMacId(), getInfoResponse.getSwitchPos(),
                getInfoResponse.getFirmwareVersion(), getInfoResponse.getIpAddress(),
                getInfoResponse.getSubnetMask(), getInfoResponse.getDefaultGateway(), getInfoResponse.getRunState() != 0);
    }

    @Override
    protected Class<GetInfoResponse> getMessageType() {
        return GetInfoResponse.class;
    }
}
