/*
 * Base for MQTT device models. It holds a device name and an ID number, and it serves the copy and
 * naming interfaces by routing the generic name onto the device name. The session-count methods
 * return zero here, for subclasses to override. The nested MQTTDeviceMessageId hands out the
 * lowest free message ID in 1..limitNum, after marking the IDs already taken by sessions of a
 * given type.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.DataTableSource;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.IntStream;

import javax.xml.bind.annotation.XmlElement;

public abstract class AdcMQTTDevice extends AdcExternalDeviceModule implements Copyable.IdentifiablePart, Copyable.CustomNameHolder, DataTableSource {

    private final String typeLabel = "MQTT";
    /**
     * Stays null until it is set; toString prints a placeholder when it is null or empty.
     */
    private String deviceName = null;
    /**
     * Stays -1 until setIdNumber is called.
     */
    private int idNumber = -1;

    public @Override @XmlElement String getDeviceName() {
        return deviceName;
    }

    public @Override @XmlElement int getIdNumber() {
        return idNumber;
    }

    public abstract int deviceType();

    public int getNumberOfIOMulticastConnections() {
        return 0;
    }
    public int getNumberOfDefinedSubscribers() {
        return 0;
    }
    public int getNumberOfDefinedPublishers() {
        return 0;
    }

    public int getNumberOfDefinedMessages() {
        return 0;
    }

    @Override
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    @Override
    public void setIdNumber(int idNum) {
        idNumber = idNum;
    }

    /**
     * Goes through getDeviceName and setDeviceName, so a subclass that overrides those also
     * controls the generic name.
     */
    @Override
    public String getName() {
        return getDeviceName();
    }

    @Override
    public void setName(String name) {
        setDeviceName(name);
    }

    @Override
    public List<Copyable.IdentifiablePart> getIdentifiableParts() {
        // The device is its own only identifiable part.
        return Arrays.asList(new Copyable.IdentifiablePart[]{this});
    }

    @Override
    public String getTypeName() {
        return typeLabel;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("\n");
        sb.append("DeviceName=");
        sb.append(getDeviceName() != null && ! getDeviceName().isEmpty() ? getDeviceName() : "<No Name Set>");
        sb.append("Device ID=");
        sb.append(idNumber);
        return sb.toString();
    }  

    public static class MQTTDeviceMessageId {
        /**
         * A TreeMap keeps the IDs in ascending order, which is how getNextAvailableId finds the
         * lowest free ID.
         */
        private Map<Integer, Boolean> usedIds = new TreeMap<>();

        public MQTTDeviceMessageId(List<? extends AdcMQTTSession> messages, Class<? extends AdcMQTTSession> type, int limitNum) {
            // Marks 1..limitNum as free, then marks as used the ID of each session whose class is
            // type or a subclass of it. A session ID outside that range is added as a used key
            // too.
            IntStream.range(1, limitNum + 1).forEach(i -> usedIds.put(i, false));

            if (messages != null) {
                messages.stream()
                        .filter(m -> type.isAssignableFrom(m.getClass()))
                        .forEach(m -> usedIds.put(m.getMessageId(), true));
            }
        }

        public int getNextAvailableId() {
            // For example, with limit 3 and IDs {1, 3} in use, it returns 2 and marks 2 as used.
            // When all IDs are taken it returns 0 and changes nothing.
            int id = usedIds.keySet().stream()
                    .filter(k -> ! usedIds.get(k))
                    .findFirst()
                    .orElse(0);

            if (id > 0) {
                usedIds.put(id, true);
            }

            return id;
        }

        public void free(int id) {
            // Freeing an ID that was never in the map adds it as a free key.
            usedIds.put(id, false);
        }
    }


}
