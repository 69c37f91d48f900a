/*
 * Holds the settings shared by every EtherNet/IP message: name, message id, RPI time, routing
 * slot, application type and five status or control operands. Subclasses override getMessageType,
 * getTags and isConfiguredMulticast. Messages sort by name. The getters and setters annotated with
 * @XmlElement expose these settings as XML elements. The application type travels as its ordinal
 * through getAppTypeNumber and setAppTypeNumber.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.Copyable2;
import com.renlalio.common.model.Describable;
import com.renlalio.common.model.instruction.AdcDataOperand;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlElement;

public abstract class AdcEthernetIPMessage implements Describable, Copyable2, Comparable<AdcEthernetIPMessage> {
    /**
     * These values are compared against a payload's casting option by the I/O subclass; the base
     * class itself never uses them.
     */
    public static int CASTING_MULTICAST = 0;
    public static int CASTING_UNICAST = 1;
    /**
     * Each constant carries a display label that toString returns in place of the constant name.
     */
    public enum ApplicationType {
        EXCLUSIVE_OWNER("Exclusive Owner"),
        INPUT_LISTEN_ONLY("Input Only / Listen Only");

        private String label = "";

        ApplicationType(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }
    public enum MessageType
    {
        UNKNOWN,
        IO_MSG,
        EXP_MSG
    }
    /**
     * The operand fields are stored as given by the setters; the annotated getters pass them
     * through resolveOperand, while getTags and toString read the fields directly.
     */
    private AdcDataOperand enableOperand = null;
    private AdcDataOperand connectionActiveOperand = null;
    private AdcDataOperand generalStatusOperand = null;
    private AdcDataOperand extendedStatusOperand = null;
    private AdcDataOperand statusDescriptionOperand = null;
    private boolean routingEnable = false;
    private int slotNumber = 0;
    /**
     * Starts as the integer value of the FULL message id until a constructor or setMessageId
     * replaces it.
     */
    private int messageId = AdcEthernetIPDevice.EIPDeviceMessageId.FULL.getIntValue();
    private int rpiTime = 250;
    private java.lang.String m_strName = "";
    private ApplicationType appType = ApplicationType.EXCLUSIVE_OWNER;
    /**
     * Stays true unless a constructor receives a non-null application type, or setGeneric changes
     * it; setApplicationType leaves it alone.
     */
    private boolean generic = true;

    public AdcEthernetIPMessage()
    {
        super();
    }

    public AdcEthernetIPMessage(String name, int messageId)
    {
        this(name, messageId, null);
    }

    /**
     * A null appType keeps both the EXCLUSIVE_OWNER default and generic == true. A non-null one
     * sets the type and clears generic.
     */
    public AdcEthernetIPMessage(String name, int messageId,
                                ApplicationType appType)
    {
        super();
        this.m_strName = name;
        this.messageId = messageId;
        if(appType != null)
        {
            this.appType = appType;
            this.generic = false;
        }
    }

    @XmlElement
    public AdcDataOperand getEnable() {
        return resolveOperand(enableOperand);
    }

    @XmlElement
    public AdcDataOperand getConnectionActive() {
        return resolveOperand(connectionActiveOperand);
    }

    @XmlElement
    public AdcDataOperand getGeneralStatus() {
        return resolveOperand(generalStatusOperand);
    }

    @XmlElement
    public AdcDataOperand getExtendedStatus() {
        return resolveOperand(extendedStatusOperand);
    }

    @XmlElement
    public AdcDataOperand getStatusDescription() {
        return resolveOperand(statusDescriptionOperand);
    }

    @XmlElement
    public boolean getRoutingEnable() {
        return routingEnable;
    }

    @XmlElement
    public int getSlotNumber() {
        return slotNumber;
    }

    @XmlElement
    public int getRPITime() {
        return rpiTime;
    }

    @XmlElement
    public java.lang.String getName() {
        return m_strName;
    }

    @XmlElement
    public int getMessageId() {
        return messageId;
    }

    public ApplicationType getApplicationType()
    {
        return appType;
    }

    /**
     * The ordinal depends on declaration order: EXCLUSIVE_OWNER is 0 and INPUT_LISTEN_ONLY is 1.
     * Reordering the enum constants changes the numbers stored in existing XML.
     */
    @XmlElement
    public int getAppTypeNumber()
    {
        return appType.ordinal();
    }

    @XmlElement
    public boolean isGeneric()
    {
        return generic;
    }

    public void setEnable(AdcDataOperand operand) {
        this.enableOperand = operand;
    }

    public void setConnectionActive(AdcDataOperand operand) {
        this.connectionActiveOperand = operand;
    }

    public void setGeneralStatus(AdcDataOperand operand) {
        this.generalStatusOperand = operand;
    }

    public void setExtendedStatus(AdcDataOperand operand) {
        this.extendedStatusOperand = operand;
    }

    public void setStatusDescription(AdcDataOperand operand) {
        this.statusDescriptionOperand = operand;
    }

    public void setRoutingEnable(boolean routingEnable) {
        this.routingEnable = routingEnable;
    }

    public void setSlotNumber(int slotNumber) {
        this.slotNumber = slotNumber;
    }

    public void setRPITime(int rpiTime) {
        this.rpiTime = rpiTime;
    }

    public void setName(java.lang.String name) {
        this.m_strName = name;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public void setApplicationType(ApplicationType appType)
    {
        this.appType = appType;
    }

    /**
     * Reverses getAppTypeNumber: for example, 1 selects INPUT_LISTEN_ONLY. Any number outside 0..1
     * throws ArrayIndexOutOfBoundsException.
     */
    public void setAppTypeNumber(int appTypeNumber)
    {
        this.appType = ApplicationType.values()[appTypeNumber];
    }

    public void setGeneric(boolean isGeneric)
    {
        this.generic = isGeneric;
    }

    public MessageType getMessageType()
    {
        return MessageType.UNKNOWN;
    }

    /**
     * Orders messages by the result of String.compareTo on their names, so the name on this side
     * must not be null. Two messages with the same name compare as 0 whatever their ids are.
     */
    @Override
    public int compareTo(AdcEthernetIPMessage oMsg)
    {
        int iVal = 0;
        iVal = getName().compareTo(oMsg.getName());
        return iVal;
    }

    /**
     * The base class reports no multicast; only the I/O subclass derives a real answer.
     */
    public boolean isConfiguredMulticast()
    {
        return false;
    }

    /**
     * Builds a new list on each call and adds only the operands that are non-null, in a fixed
     * order: enable, connection active, general status, extended status, status description.
     */
    public ArrayList<AdcDataOperand> getTags()
    {
        ArrayList<AdcDataOperand> tags = new ArrayList<AdcDataOperand>();
        if(enableOperand != null)
            tags.add(enableOperand);
        if(connectionActiveOperand != null)
            tags.add(connectionActiveOperand);
        if(generalStatusOperand != null)
            tags.add(generalStatusOperand);
        if(extendedStatusOperand != null)
            tags.add(extendedStatusOperand);
        if(statusDescriptionOperand != null)
            tags.add(statusDescriptionOperand);
        return tags;
    }

    /**
     * Only name, message id, enable, connection active, routing and RPI are printed; the status
     * operands and the application type are left out.
     */
    @Override
    public java.lang.String toString() {
        StringBuffer strBuff = new StringBuffer();
        strBuff.append("\nName=");
        strBuff.append(m_strName);
        strBuff.append(", MessageId=");
        strBuff.append(messageId);
        strBuff.append(", Enabled=");
        strBuff.append(enableOperand);
        strBuff.append(",Conn Active=");
        strBuff.append(connectionActiveOperand);
        strBuff.append("\nRoutingEnable:Slot=");
        strBuff.append(routingEnable + ":" + slotNumber);
        strBuff.append(",RPI Time=");
        strBuff.append(rpiTime);
        return strBuff.toString();
    }
    
}
