package com.renlalio.comm.event.internal;

import com.renlalio.comm.data.AdcAgent;
import com.renlalio.comm.data.AdcCompany;

/**
 * The body of a request to the VPN client to connect to an agent of a company.
 */
public class AdcVpnConnectRequest {
    private final AdcCompany company;
    private final AdcAgent agent;

    public AdcVpnConnectRequest(AdcCompany company, AdcAgent agent) {
        this.company = company;
        this.agent = agent;
    }
}
