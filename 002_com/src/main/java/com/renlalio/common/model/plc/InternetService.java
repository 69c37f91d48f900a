/*
 * Holds the settings of an abstract network-service device: IP address, server URI, port, address
 * type, session timeout, id number, and optional operand tags for IP, server name and TCP port.
 * The module name is the device name, so getName and setName read and write deviceName.
 * getSlaveIpAddress picks the IP or the server URI by address type. getTags exposes the three
 * operand tags only while the VCI2 feature is enabled. Subclasses supply the image key and service
 * title; init does nothing and no structure is provided.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.structures.Structure;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

import unnamed.FeatureMatrix;

public abstract class InternetService extends AdcExternalDeviceModule implements Copyable.IdentifiablePart, Copyable.CustomNameHolder {

    @XmlElement
    public String getIpAddress() { return ipAddress; }

    @XmlElement
    public String getServerURI() { return serverUri; }

    @XmlElement
    public int getIdNumber() { return idNumber; }

    @XmlElement
    public int getPort() { return port; }

    @XmlElement
    public int getAddressType() { return addressType; }

    /**
     * Both isUsingStructure and getUsingStructure expose the same flag as XML elements.
     */
    @XmlElement
    public boolean isUsingStructure() { return usingStructure; }

    @XmlElement
    public boolean getUsingStructure() {
        return usingStructure;
    }

    @Override
    public AdcDataOperand getStructureName() {
        return structureName;
    }

    @XmlElement
    public int getSessionTimeout() {
        return sessionTimeout;
    }

    @XmlElement
    public AdcDataOperand getIpAddressTag() {
        return ipAddressTag;
    }

    @XmlElement
    public AdcDataOperand getServerNameTag() {
        return serverNameTag;
    }

    @XmlElement
    public AdcDataOperand getTcpPortTag() {
        return tcpPortTag;
    }

    @XmlElement
    public String getDeviceName() {
        return deviceName;
    }

    public void setIpAddress(String ipAddress) { this.ipAddress = ipAddress; }

    public void setServerURI(String serverUri) { this.serverUri = serverUri; }

    public void setIdNumber(int idNumber) { this.idNumber = idNumber; }

    public void setPort(int port) { this.port = port; }

    public void setAddressType(int addressType) { this.addressType = addressType; }

    public void setStructureName(AdcDataOperand structureName) {
        this.structureName = structureName;
    }

    public void setUsingStructure(boolean usingStructure) {
        this.usingStructure = usingStructure;
    }

    public void setSessionTimeout(int sessionTimeout) {
        this.sessionTimeout = sessionTimeout;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setIpAddressTag(AdcDataOperand ipAddressTag) {
        this.ipAddressTag = ipAddressTag;
    }

    public void setServerNameTag(AdcDataOperand serverNameTag) {
        this.serverNameTag = serverNameTag;
    }

    public void setTcpPortTag(AdcDataOperand tcpPortTag) {
        this.tcpPortTag = tcpPortTag;
    }

    @Override
    protected abstract String getImageKey();

    @Override
    public void init() {
    }

    @Override
    public Structure getStructure() {
        return null;
    }

    @Override
    public String getName() {
        return getDeviceName();
    }

    @Override
    public void setName(String name) {
        setDeviceName(name);
    }

    public abstract String getServiceTitle();

    @Override
    public List<Copyable.IdentifiablePart> getIdentifiableParts() {
        // The service is its own single identifiable part.
        return Arrays.asList(new Copyable.IdentifiablePart[] {this});
    }

    public boolean isPresetClient() {
        return false;
    }

    /**
     * With the default address type 1 a new service returns the server URI, which is empty unless
     * set or overridden.
     */
    @Override
    public String getSlaveIpAddress() {
        // address type 0 selects the IP address, otherwise the server name
        return this.getAddressType() == 0 ? this.getIpAddress() : this.getServerURI();
    }

    @Override
    public ArrayList<AdcDataOperand> getTags() {
        // Returns a new list each call; it is empty when VCI2 is off, and may hold null entries
        // for tags never set.
        ArrayList<AdcDataOperand> tags = new ArrayList<>();
        if (FeatureMatrix.Feature.VCI2.isEnabled()) {
            tags.add(ipAddressTag);
            tags.add(serverNameTag);
            tags.add(tcpPortTag);
        }
        return tags;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString());
        sb.append(", IpAddress:Port=");
        // A fresh instance appends ", IpAddress:Port=:0", since the IP defaults to empty and the
        // port to 0.
        sb.append(ipAddress + ":" + port);
        return sb.toString();
    }

    /**
     * Null until set, so getName also returns null for a new service.
     */
    private String deviceName = null;

    private String ipAddress = "";

    private String serverUri = "";

    private int port;

    private int sessionTimeout = 10;

    /**
     * Starts at Integer.MAX_VALUE until an id is assigned.
     */
    private int idNumber = Integer.MAX_VALUE;

    private int addressType = 1;

    private boolean usingStructure = false;

    private AdcDataOperand structureName;

    private AdcDataOperand ipAddressTag;

    private AdcDataOperand serverNameTag;

    private AdcDataOperand tcpPortTag;
}
