package com.renlalio.comm.event.internal;

import com.renlalio.comm.data.AdcAgent;
import com.renlalio.comm.data.AdcCompany;
import com.renlalio.comm.data.AdcProjectLink2;
import com.renlalio.comm.data.support.AdcIxonStep;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The connect request the VPN client is working on: the company and agent it connects to, and the
 * steps of the connection with their state.
 */
public class AdcIxonActiveRequest {
    private AdcCompany company;
    private AdcAgent agent;
    private List<AdcIxonStep> steps = new ArrayList<>();

    public List<AdcIxonStep> getSteps() {
        return steps;
    }

    /**
     * @return true when the request connects to the company and agent of the link
     */
    public boolean matches(AdcProjectLink2 link) {
        return link != null && company != null && agent != null && link.getCompany() != null && link.getAgent() != null
                && Objects.equals(company.getPublicId(), link.getCompany().getPublicId())
                && Objects.equals(agent.getPublicId(), link.getAgent().getPublicId());
    }
}
