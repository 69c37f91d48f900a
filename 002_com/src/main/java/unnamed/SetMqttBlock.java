/*
 * Encodes one MQTT client's configuration as a SETMQTT command block, filling numbered slots from
 * 2 upward and writing the total length into slot 1 at the end. With feature VCI1 enabled,
 * addresses, names, timing and credentials are taken as tag operands; otherwise literal client
 * values are written, and each pair of branches uses the same number of slots so later positions
 * line up. Each publish or subscribe message then follows as a fixed-size record.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcMQTTClient;
import com.renlalio.common.model.plc.AdcMQTTPublisher;
import com.renlalio.common.model.plc.AdcMQTTSession;
import com.renlalio.common.model.plc.AdcMQTTSubscriber;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Vector;

public class SetMqttBlock extends CommandBlock {
    /**
     * Kept so getKey can build the key from the client's device name.
     */
    private AdcMQTTClient client;

    public SetMqttBlock(ProjectValidator context, AdcMQTTClient client, int portTimeout) {
        super(context, "SETMQTT", null);
        this.client = client;

        int scan = 2;   // skip key and length fields, store cargo
        addIntValue(scan++, client.getIdNumber());
        String nam = client.getDeviceName();
        // The client enable and each message enable are the only operands given a true flag, each
        // with a label naming the MQTT client.
        addInputDataChecked(scan++, client.getEnable(), TagCategory.CAT_BOOLEAN_OUT, true, "'Enable' for MQTT '" + nam + "'");
        addStringValue(scan++, nam);
        addIntValue(scan++, client.getIpSelection());

        if (FeatureMatrix.Feature.VCI1.isEnabled()) {
            addInputDataChecked(scan++, client.getIpAddressTag(), TagCategory.CAT_STRING_IN, false);
            addInputDataChecked(scan++, client.getServerNameTag(), TagCategory.CAT_STRING_IN, false);
            addInputDataChecked(scan++, client.getTcpPortTag(), TagCategory.CAT_NUMBER_IN, false);
        } else {
            String sip = client.getSlaveIpAddress();
            if (sip != null && sip.length() != 0) {
                try {
                    // The text may be a host name or numeric address; any exception from the
                    // lookup or byte access stores 0, as does a null or empty string.
                    byte bs[] = InetAddress.getByName(sip).getAddress();
                    // Packs the first four bytes big-endian; masking with 0xFF stops sign
                    // extension, so a byte of -64 contributes 192, and bytes 1, 2, 3, 4 give
                    // 0x01020304.
                    int slaveIp = ((((int) bs[0]) & 0xFF) << 24) |
                            ((((int) bs[1]) & 0xFF) << 16) |
                            ((((int) bs[2]) & 0xFF) << 8) |
                            (((int) bs[3]) & 0xFF);
                    addIntValue(scan++, slaveIp);
                } catch (Exception e) {
                    addIntValue(scan++, 0);
                }
            } else {
                addIntValue(scan++, 0);
            }

            addStringValue(scan++, client.getBrokerName());
            addIntValue(scan++, client.getTcpPort());
        }
        // The timeout comes from the data query timeout of the project's CPU module Ethernet port.
        addIntValue(scan++, getContext().getProject().getPlcConfig().getCpuModule().getEnetPort().getDataQueryTimeout());  // port timeout

        if (FeatureMatrix.Feature.VCI1.isEnabled()) {
            addInputDataChecked(scan++, client.getKeepAliveTag(), TagCategory.CAT_NUMBER_IN, false);
        } else {
            addIntValue(scan++, client.getKeepAliveTime());
        }
        addIntValue(scan++, client.getQos());
        addIntValue(scan++, client.getCleanSession() ? 1 : 0);

        //authentication
        addIntValue(scan++, client.getAuthenUsed() ? 1 : 0);
        if (FeatureMatrix.Feature.VCI1.isEnabled()) {
            addInputDataChecked(scan++, client.getUserNameTag(), TagCategory.CAT_STRING_IN, false);
            addInputDataChecked(scan++, client.getPasswordTag(), TagCategory.CAT_STRING_IN, false);
        } else {
            addStringValue(scan++, client.getUsername());
            addStringValue(scan++, client.getPassword());
        }

        addOutputDataChecked(scan++, client.getConnectedBit(), TagCategory.CAT_BOOLEAN_OUT, false);
        addOutputDataChecked(scan++, client.getErrorBit(), TagCategory.CAT_BOOLEAN_OUT, false);
        addOutputDataChecked(scan++, client.getErrorCode(), TagCategory.CAT_NUMBER_OUT, false);

        //last will
        addIntValue(scan++, client.getCkboxLastWill() ? 1 : 0);
        if (FeatureMatrix.Feature.VCI1.isEnabled()) {
            addInputDataChecked(scan++, client.getTopicFieldTag(), TagCategory.CAT_STRING_IN, false);
            addInputDataChecked(scan++, client.getPayloadFieldTag(), TagCategory.CAT_STRING_IN, false);
        } else {
            addStringValue(scan++, client.getTopicField());
            addStringValue(scan++, client.getPayloadField());
        }
        addIntValue(scan++, client.getCkboxRetainWill() ? 1 : 0);


        // Add message items
        ArrayList<? extends AdcMQTTSession> messages = client.getMessages();
        // A null list writes a single zero count and no records.
        if (messages == null) {
            addIntValue(scan++, 0);
        } else {
            addIntValue(scan++, messages.size());
            int countPubs = 0;
            int countSubs = 0;
            for (AdcMQTTSession s : messages) {
                // Subscribers get type 1 and publishers 2, each with its own running index from 0:
                // messages SUB, PUB, SUB yield 1/0, 2/0, 1/1.
                if (s.getMessageType() == AdcMQTTSession.SessionType.SUB) {
                    addIntValue(scan++, 1);
                    addIntValue(scan++, countSubs++);
                } else {
                    addIntValue(scan++, 2);
                    addIntValue(scan++, countPubs++);
                }

                // Every record takes 38 slots: seven shared values and 31 type-specific ones, a 0
                // plus three groups of ten for a subscriber, or the publish time plus three groups
                // of ten for a publisher.
                addInputDataChecked(scan++, s.getEnable(), TagCategory.CAT_BOOLEAN_OUT, true, "'" + s.getName() + " Enable' for MQTT '" + nam + "'");
                addOutputDataChecked(scan++, s.getSuccess(), TagCategory.CAT_BOOLEAN_OUT, false);
                addOutputDataChecked(scan++, s.getError(), TagCategory.CAT_BOOLEAN_OUT, false);
                addOutputDataChecked(scan++, s.getErrorCode(), TagCategory.CAT_NUMBER_OUT, false);
                addIntValue(scan++, s.getQoS());
                if (s.getMessageType() == AdcMQTTSession.SessionType.SUB) {
                    AdcMQTTSubscriber sub = (AdcMQTTSubscriber) s;
                    addIntValue(scan++, 0);

                    Vector topics = sub.getTopics();
                    Vector payloads = sub.getPayloadItems();
                    Vector receivedLengths = sub.getReceiveItems();
                    int topicSize = topics.size();
                    //topic items
                    for (int i = 0; i < 10; i++) {
                        if (FeatureMatrix.Feature.VCI1.isEnabled()) {
                            AdcDataOperand aTag = i < topicSize ? (AdcDataOperand) topics.get(i) : null;
                            addInputDataChecked(scan++, aTag, TagCategory.CAT_STRING_IN, false);
                        } else {
                            String aTag = i < topicSize ? (String) topics.get(i) : null;
                            if (aTag != null && aTag.equals("")) {
                                aTag = null;
                            }
                            addStringValue(scan++, aTag);
                        }
                    }
                    int payloadSize = payloads.size();
                    //payload items
                    for (int i = 0; i < 10; i++) {
                        AdcDataOperand aTag = i < payloadSize ? (AdcDataOperand) payloads.get(i) : null;
                        // Subscriber payloads are checked as string outputs, publisher payloads
                        // below as string inputs.
                        addInputDataChecked(scan++, aTag, TagCategory.CAT_STRING_OUT, false);
                    }
                    int recvSize = receivedLengths.size();
                    //received length outputs
                    for (int i = 0; i < 10; i++) {
                        AdcDataOperand aTag = i < recvSize ? (AdcDataOperand) receivedLengths.get(i) : null;
                        // Received lengths go through addInputDataChecked with the numeric output
                        // category.
                        addInputDataChecked(scan++, aTag, TagCategory.CAT_NUMBER_OUT, false);
                    }
                } else {
                    AdcMQTTPublisher pub = (AdcMQTTPublisher) s;
                    if (FeatureMatrix.Feature.VCI1.isEnabled()) {
                        addInputDataChecked(scan++, pub.getPublishTimeTag(), TagCategory.CAT_NUMBER_IN, false);
                    } else {
                        addIntValue(scan++, pub.getPublishTime());
                    }

                    Vector topics = pub.getTopics();
                    Vector payloads = pub.getPayloadItems();
                    Vector retains = pub.getRetainItems();
                    int topicSize = topics.size();
                    for (int i = 0; i < 10; i++) {
                        if (FeatureMatrix.Feature.VCI1.isEnabled()) {
                            AdcDataOperand aTag = i < topicSize ? (AdcDataOperand) topics.get(i) : null;
                            addInputDataChecked(scan++, aTag, TagCategory.CAT_STRING_IN, false);
                        } else {
                            String aTag = i < topicSize ? (String) topics.get(i) : null;
                            if (aTag != null && aTag.equals("")) {
                                aTag = null;
                            }
                            addStringValue(scan++, aTag);
                        }
                    }
                    int payloadSize = payloads.size();
                    for (int i = 0; i < 10; i++) {
                        AdcDataOperand aTag = i < payloadSize ? (AdcDataOperand) payloads.get(i) : null;
                        addInputDataChecked(scan++, aTag, TagCategory.CAT_STRING_IN, false);
                    }
                    for (int i = 0; i < 10; i++) {
                        // Each retain flag becomes 1 or 0, and missing entries give 0.
                        addIntValue(scan++, i < retains.size() ? ((Boolean) retains.get(i)).booleanValue() ? 1 : 0 : 0);
                    }
                }
            }
        }

        // scan is one past the last slot written, so this is the count of slots 1 through scan-1
        // times four.
        addIntValue(1, (scan - 1) * 4); //update the length
    }

    @Override
    public String getKey() {
        // Clients with the same device name get the same key.
        return "SETMQTT" + client.getDeviceName();
    }

    @Override
    public RungCounterBlock createRung() {
        return null;
    }
}
