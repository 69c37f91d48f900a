/*
 * Marks a message as explicit (EXP_MSG); it inherits every field, the tag collection and the
 * by-name ordering from the base class unchanged.
 */
package com.renlalio.common.model.plc;

public class AdcEthernetIPExpMessage extends AdcEthernetIPMessage
{
    public AdcEthernetIPExpMessage()
    {
        super();
    }

    public AdcEthernetIPExpMessage(String name, int messageId)
    {
        super(name, messageId);
    }

    @Override
    public MessageType getMessageType()
    {
        return MessageType.EXP_MSG;
    }

    @Override
    public int compareTo(AdcEthernetIPMessage oMsg)
    {
        return super.compareTo(oMsg);
    }
}
