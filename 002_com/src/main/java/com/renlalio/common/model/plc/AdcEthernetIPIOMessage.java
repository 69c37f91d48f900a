/*
 * Models an I/O message that carries three payload descriptions: target-to-originator,
 * originator-to-target and configuration. The connection-based constructor copies the connection's
 * sizes, ranges and bit parameters into them. The inherited tag list is extended with each
 * payload's own tags. Multicast status is read from the target-to-originator payload.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.instruction.AdcDataOperand;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlElement;

public class AdcEthernetIPIOMessage extends AdcEthernetIPMessage
{
    /**
     * Each of the three payloads may be null after deserialization or a setter call, which is why
     * getTags checks each one before use.
     */
    private EthernetIPMessageData toData = null;
    private EthernetIPMessageData otData = null;
    private EthernetIPMessageData configurationData = null; //Configuration data

    public AdcEthernetIPIOMessage()
    {
        super();
    }

    public AdcEthernetIPIOMessage(String name, int messageId, EthernetIPDeviceTemplate.Connection connection)
    {
        // A null connection passes a null application type, so the base class keeps its default
        // type and stays generic.
        super(name, messageId, connection == null ? null : connection.getApplicationType());
        // Without a connection, every payload is still built, using the no-argument constructor,
        // so the getters return non-null objects until a setter replaces them.
        if(connection == null)
        {
            toData = new EthernetIPMessageData();
            otData = new EthernetIPMessageData();
            configurationData = new EthernetIPMessageData();
        }
        else
        {
            // Only the target-to-originator payload gets the multicast and unicast flags and the
            // status header flag; the casting option that isConfiguredMulticast reads lives here.
            toData = new EthernetIPMessageData(connection.isTOMulticast(), connection.isTOUnicast(),
                                                connection.getTORpi(),
                                                connection.getTOConnectionPointRange(),
                                                connection.getTOSize(), connection.getTOBitsParamPairs(),
                                                connection.isTOStatusHeaderIncluded());
            // The originator-to-target payload takes no casting flags, only RPI, connection-point
            // range, size, bit pairs and the status header flag.
            otData = new EthernetIPMessageData(connection.getOTRpi(),
                                                connection.getOTConnectionPointRange(),
                                                connection.getOTSize(), connection.getOTBitsParamPairs(),
                                                connection.isOTStatusHeaderIncluded());
            // The configuration payload gets only an instance range, a size and bit pairs, with no
            // RPI or casting settings.
            configurationData = new EthernetIPMessageData(connection.getConfigInstanceRange(),
                                                                connection.getConfigSize(),
                                                                connection.getConfigBitsParamPairs());
        }
    }

    @XmlElement
    public EthernetIPMessageData getTOData()
    {
        return toData;
    }

    @XmlElement
    public EthernetIPMessageData getOTData()
    {
        return otData;
    }

    @XmlElement
    public EthernetIPMessageData getConfigurationData()
    {
        return configurationData;
    }

    public void setTOData(EthernetIPMessageData TOData)
    {
        this.toData = TOData;
    }

    public void setOTData(EthernetIPMessageData OTData)
    {
        this.otData = OTData;
    }

    public void setConfigurationData(EthernetIPMessageData configurationData)
    {
        this.configurationData = configurationData;
    }

    @Override
    public MessageType getMessageType()
    {
        return MessageType.IO_MSG;
    }

    @Override
    public ArrayList<AdcDataOperand> getTags()
    {
        // The base class returns a fresh list, so appending to it here does not change any stored
        // state. The order is base operands first, then target-to-originator, originator-to-target
        // and configuration tags.
        ArrayList<AdcDataOperand> tags = super.getTags();
        if(toData != null)
            tags.addAll(toData.getTags());
        if(otData != null)
            tags.addAll(otData.getTags());
        if(configurationData != null)
            tags.addAll(configurationData.getTags());
        return tags;    
    }

    @Override
    public int compareTo(AdcEthernetIPMessage oMsg)
    {
        return super.compareTo(oMsg);
    }

    /**
     * The result is true only when the casting option equals CASTING_MULTICAST (0). Because
     * getTOData is used without a null check, the target-to-originator payload must be set before
     * calling this.
     */
    @Override
    public boolean isConfiguredMulticast()
    {
        return getTOData().getCastingOption() == CASTING_MULTICAST;
    }
}
