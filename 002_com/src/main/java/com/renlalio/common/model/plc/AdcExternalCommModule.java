/*
 * Describes an external device module that carries its own serial and Ethernet comm ports.
 * getCommPorts() merges the two port arrays supplied by implementers into one array, serial ports
 * first. The two timeout-info defaults feed initEnetPort(), which wraps each in a one-entry map
 * keyed by the legacy configuration mode. It then passes both maps to the port's init together
 * with the base index and the two configuration data objects.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.ConfigData;
import com.renlalio.common.model.ftp.AdcVersionId;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * This is an interface for external device modules that also contain comm
 * modules.
 */
public interface AdcExternalCommModule {

    /**
     * Interface fields are implicitly public, static and final, so this one range is shared by
     * every implementer; its bounds match the range text of the data query timeout info below.
     */
    int[] timeoutRange = {100, 30000};

    AdcSerialPort[] getSerialPorts();
    
    AdcEthernetPort[] getEthernetPorts();

    default AdcCommPort[] getCommPorts() {
        AdcCommPort[] commPorts = new AdcCommPort[0];
        // Example: 2 serial ports and 1 Ethernet port grow the array to length 2 and then 3, with
        // the Ethernet port at index 2. A null or empty group is skipped, so with no ports the
        // result is an empty array, never null.
        AdcCommPort[][] commPortGroup = {getSerialPorts(), getEthernetPorts()};
        for (AdcCommPort[] ports : commPortGroup) {
            if (ports != null && ports.length > 0) {
                commPorts = Arrays.copyOf(commPorts, commPorts.length + ports.length);
                System.arraycopy(ports, 0, commPorts, commPorts.length - ports.length, ports.length);
            }
        }
        return commPorts;
    }

    int getMaxConnections(AdcCommPort p);

    /**
     * This method returns the data query timeout information (for ENET ports only).
     *
     * @return data query timeout info
     */
    default AdcEthernetPort.EnetTimeoutInfo getDataQueryTimeoutInfo() {
        return new AdcEthernetPort.EnetTimeoutInfo("100-30,000 msec", "x100 msec", new int[] {1, 0x12C}, 5, 100, false);
    }

    /**
     * This method returns the heartbeat timeout information (for ENET ports only).
     *
     * @return heartbeat timeout info
     */
    default AdcEthernetPort.EnetTimeoutInfo getHeartbeatTimeoutInfo() {
        return new AdcEthernetPort.EnetTimeoutInfo("2-1,000 sec", "sec", new int[] {2, 1000}, 0, 1, true);
    }

    default void initEnetPort(AdcEthernetPort port,
                              int baseMbIndex,
                              ConfigData cd,
                              ConfigData ld) {
        // Each map holds exactly one entry; implementers change the timeouts by overriding the two
        // getters above rather than this method.
        port.init(baseMbIndex, cd, ld,
                Stream.of(new AbstractMap.SimpleEntry<>(AdcEthernetPort.ConfigurationMode.LEGACY_CONFIG_SETTINGS, getDataQueryTimeoutInfo()))
                        .collect(Collectors.toMap(AbstractMap.SimpleEntry::getKey,
                                                  AbstractMap.SimpleEntry::getValue)),
                Stream.of(new AbstractMap.SimpleEntry<>(AdcEthernetPort.ConfigurationMode.LEGACY_CONFIG_SETTINGS, getHeartbeatTimeoutInfo()))
                        .collect(Collectors.toMap(AbstractMap.SimpleEntry::getKey,
                                                  AbstractMap.SimpleEntry::getValue)),
                true,
                false);
    }

    void setStatusItems(Vector<AdcIoStatusItem> statusItems);

    Vector<AdcIoStatusItem> getStatusItems();

    int[] getUnknownStatusBits(AdcVersionId platformVersion);

}
