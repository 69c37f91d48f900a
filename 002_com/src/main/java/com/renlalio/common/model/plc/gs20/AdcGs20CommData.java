/*
 * Holds the GS20 communication parameter group as a mutable bean of thirteen fields, each with a
 * default and an @XmlElement getter that JAXB pairs with a plain setter. Values are stored exactly
 * as set, and no field is linked to or checked against another.
 */
package com.renlalio.common.model.plc.gs20;

import com.renlalio.common.model.Copyable;

import javax.xml.bind.annotation.XmlElement;

public class AdcGs20CommData implements Copyable
{
    private int commAddress = 1;

    /**
     * A float default of 9.6, whereas the address and the protocol are integer codes.
     */
    private float transmissionSpeed = 9.6f;

    private int transmissionFault = 3;

    private float commTimeout = 0.0f;

    /**
     * The protocol is kept as a raw int code, 15 by default, and this class neither checks nor
     * decodes it.
     */
    private int commProtocol = 15;

    private float responseDelay = 2.0f;

    private float commMainFreq = 60.0f;

    private int plcForceZero = 0;

    private int plcAddress = 2;

    private int commCardStatus = 0;

    private int enetIpFault = 3;

    /**
     * enetIpTimeout is an int code and enetIpTimeoutDuration a separate float, 3.0 by default;
     * setting one does not change the other.
     */
    private int enetIpTimeout = 1;

    private float enetIpTimeoutDuration = 3.0f;

    /**
     * JAXB names each element after its getter's property, so renaming an accessor changes the XML
     * and stops older files from loading into that field.
     */
    @XmlElement
    public int getCommAddress()
    {
        return commAddress;
    }

    @XmlElement
    public float getTransmissionSpeed()
    {
        return transmissionSpeed;
    }

    @XmlElement
    public int getTransmissionFault()
    {
        return transmissionFault;
    }

    @XmlElement
    public float getCommTimeout()
    {
        return commTimeout;
    }

    @XmlElement
    public int getCommProtocol()
    {
        return commProtocol;
    }

    @XmlElement
    public float getResponseDelay()
    {
        return responseDelay;
    }

    @XmlElement
    public float getCommMainFreq()
    {
        return commMainFreq;
    }

    @XmlElement
    public int getPlcForceZero()
    {
        return plcForceZero;
    }

    @XmlElement
    public int getPlcAddress()
    {
        return plcAddress;
    }

    @XmlElement
    public int getCommCardStatus()
    {
        return commCardStatus;
    }

    @XmlElement
    public int getEnetIpFault()
    {
        return enetIpFault;
    }

    @XmlElement
    public int getEnetIpTimeout()
    {
        return enetIpTimeout;
    }

    @XmlElement
    public float getEnetIpTimeoutDuration()
    {
        return enetIpTimeoutDuration;
    }

    /**
     * Setters assign without validation, so an address of 0 or a negative timeout is stored as
     * given.
     */
    public void setCommAddress(int commAddress)
    {
        this.commAddress = commAddress;
    }

    public void setTransmissionSpeed(float transmissionSpeed)
    {
        this.transmissionSpeed = transmissionSpeed;
    }

    public void setTransmissionFault(int transmissionFault)
    {
        this.transmissionFault = transmissionFault;
    }

    public void setCommTimeout(float commTimeout)
    {
        this.commTimeout = commTimeout;
    }

    public void setCommProtocol(int commProtocol)
    {
        this.commProtocol = commProtocol;
    }

    public void setResponseDelay(float responseDelay)
    {
        this.responseDelay = responseDelay;
    }

    public void setCommMainFreq(float commMainFreq)
    {
        this.commMainFreq = commMainFreq;
    }

    public void setPlcForceZero(int plcForceZero)
    {
        this.plcForceZero = plcForceZero;
    }

    public void setPlcAddress(int plcAddress)
    {
        this.plcAddress = plcAddress;
    }

    public void setCommCardStatus(int commCardStatus)
    {
        this.commCardStatus = commCardStatus;
    }

    public void setEnetIpFault(int enetIpFault)
    {
        this.enetIpFault = enetIpFault;
    }

    public void setEnetIpTimeout(int enetIpTimeout)
    {
        this.enetIpTimeout = enetIpTimeout;
    }

    public void setEnetIpTimeoutDuration(float enetIpTimeoutDuration)
    {
        this.enetIpTimeoutDuration = enetIpTimeoutDuration;
    }

    /**
     * Returns a fixed group label, not field values.
     */
    @Override
    public String toString()
    {
        return "GS20 - Communication Group Model (P9.xx)";
    }
}
