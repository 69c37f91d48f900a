/*
 * Specializes the comm interface module for serial-only modules, whose comm ports are exactly
 * their serial ports and which have no Ethernet ports. Default methods name each port by its
 * position and copy ports from another such module. The nested MstScm status provider derives its
 * status bits and labels once from an external module's serial ports, and stores the resulting
 * status items back on that module.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.Copyable;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.stream.IntStream;

public interface AdcSerialInterfaceModule extends AdcCommInterfaceModule {

    @Override
    public AdcSerialPort[] getSerialPorts();

    @Override
    default public AdcEthernetPort[] getEthernetPorts() {
        // Returns null rather than an empty array, so callers must check for null.
        return null;
    }

    @Override
    default public AdcCommPort[] getCommPorts() {
        return getSerialPorts();
    }

    public void setPort1(AdcSerialPort port1);

    public void setPort2(AdcSerialPort port2);

    public void setPort3(AdcSerialPort port3);

    public void setPort4(AdcSerialPort port4);

    @Override
    public default String getDefaultNamePrefix(Copyable.IdentifiablePart part,
            int[] otherIds) {
        AdcSerialPort[] ports = getSerialPorts();
        // Finds the first index whose port is the same object as part, by identity rather than
        // equals, or -1 if none is. Adding 1 makes the number 1-based, so the second port yields
        // SCM-Ser2, while an unknown part yields 0 and an empty prefix.
        int scmNumber = 1
                + IntStream.range(0, ports.length)
                        .reduce(-1, (res,
                            i) -> (res < 0 && ports[i] == part) ? i : res);
        String scmPrefix = (scmNumber > 0) ? "SCM-Ser" + scmNumber : "";
        return scmPrefix;
    }

    public default void duplicate(AdcSerialInterfaceModule otherScmModule) {
        // Needs at least four ports on the other module. Ports 1 to 3 are always taken, and port 4
        // only when its type is 1; otherwise this module's fourth port stays unchanged.
        AdcSerialPort[] otherPorts = otherScmModule.getSerialPorts();
        setPort1(otherPorts[0]);
        setPort2(otherPorts[1]);
        setPort3(otherPorts[2]);
        switch (otherPorts[3].getPortType()) {
        case 1:
            setPort4(otherPorts[3]);
            break;
        }

    }

    public static class MstScm extends AdcModule.MstProvider implements AdcModule.CommBufferFullMst {

        private final AdcExternalCommModule externalModule;
        private int portCount;
        private int[] statusBits;
        private final HashMap<Integer, String> statusLabels = new HashMap<>();

        public MstScm(AdcExternalCommModule externalModule) {
            this.externalModule = externalModule;
            // Status bits are built only here, so the external module's serial ports must already
            // be set when the provider is created.
            buildStatusBits();
        }

        @Override
        protected void init() {
            Vector<AdcIoStatusItem> items = new Vector<>();
            for (int bitIndex : statusBits) {
                items.add(new AdcIoStatusItem(bitIndex));
            }
            // The items are stored on the external module, and getStatusItems reads them back from
            // there.
            externalModule.setStatusItems(items);
        }

        @Override
        public Vector<AdcIoStatusItem> getStatusItems() {
            return externalModule.getStatusItems();
        }

        @Override
        public String getStatusBitLabel(int bitIndex) {
            return statusLabels.get(bitIndex);
        }

        @Override
        public Map<Integer, Integer> getBufferFullBitPortIdMap() {
            // Buffer-full is the second bit of each 16-bit block: 34 for port 1, 50 for port 2, 66
            // for port 3, and so on up to portCount ports.
            Map<Integer, Integer> result = new HashMap<>();
            int bufferFullBitIdx = 34;
            int portId = 1;
            for (int ii = 0; ii < portCount; ii++) {
                result.put(bufferFullBitIdx, portId);
                bufferFullBitIdx += 16;
                portId++;
            }
            return result;
        }

        // Each port owns a block of 16 status bits starting at bit 33
        private void buildStatusBits() {
            int nBits, bitIdx, portIdx, ii;
            AdcSerialPort[] ports;

            if (statusBits == null) {
                // Sizes the array as the Module Ready bit plus three fixed bits per port, plus one
                // each for CTS and voltage where a port has them.
                nBits = 1;
                ports = externalModule.getSerialPorts();
                portCount = ports.length;
                for (AdcSerialPort port : ports) {
                    nBits += 3;
                    if (port.isCtsAvailable())
                        nBits++;
                    if (port.isVoltageAvailable())
                        nBits++;
                }
                statusBits = new int[nBits];

                bitIdx = 1;
                statusBits[portIdx = 0] = bitIdx;
                statusLabels.put(bitIdx, "Module Ready");
                bitIdx = 33;
                ii = 1;
                portIdx = 1;
                // The optional bits keep fixed slots, CTS fourth and voltage fifth in each block,
                // and are skipped when absent. Two ports, the first with CTS only, give bits 1,
                // 33, 34, 35, 36, 49, 50 and 51.
                for (AdcSerialPort port : ports) {
                    int portBitIdx = bitIdx;
                    statusBits[portIdx++] = portBitIdx;
                    statusLabels.put(portBitIdx,
                            "Port " + ii + " Heartbeat Timeout Bit");
                    portBitIdx++;
                    statusBits[portIdx++] = portBitIdx;
                    statusLabels.put(portBitIdx,
                            "Port " + ii + " Port Buffer Full Bit (95% Full)");
                    portBitIdx++;
                    statusBits[portIdx++] = portBitIdx;
                    statusLabels.put(portBitIdx,
                            "Port " + ii + " Port Ready Bit");

                    portBitIdx++;
                    if (port.isCtsAvailable()) {
                        statusBits[portIdx++] = portBitIdx;
                        statusLabels.put(portBitIdx,
                                "Port " + ii + " CTS Timeout");
                    }
                    portBitIdx++;
                    if (port.isVoltageAvailable()) {
                        statusBits[portIdx++] = portBitIdx;
                        statusLabels.put(portBitIdx,
                                "Port " + ii + " 5V Failed or Overloaded");
                    }
                    ii++;
                    bitIdx += 16;
                }
            }
        }
    }
}
