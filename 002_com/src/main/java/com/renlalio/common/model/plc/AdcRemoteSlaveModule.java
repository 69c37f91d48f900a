/*
 * Base for remote slave communication modules. Subclasses supply the I/O update and scan or
 * time-base settings, while this class supplies the status provider, config and comm data, default
 * names for ports and the display, and copying from another module. The status provider labels a
 * Module Ready bit plus three bits each for the RS232 and RS485 ports, and reports which bits mean
 * a full port buffer. initState runs both on construction and after deserialization.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.ConfigData;
import com.renlalio.common.model.Copyable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public abstract class AdcRemoteSlaveModule
        extends AdcCommunicationModule
        implements AdcConfigurableModule, AdcRemoteHubModule {

    /**
     * Transient, so it is not serialized, and getIdentifiableParts lists it only when it is
     * non-null.
     */
    protected transient Display display;

    public AdcRemoteSlaveModule() {
        initState();
    }

    /**
     * Hook for subclasses. It runs from the constructor before a subclass's own field
     * initializers, and again after deserialization.
     */
    protected void initState() {
    }

    @Override
    protected MstProvider createStatusProvider() {
        return new MstRemoteSlave();
    }

    @Override
    public boolean isHotSwappable() {
        return true;
    }

    @Override
    public ConfigData getCommData() {
        return new CommData(2);
    }

    public abstract int getIOUpdateOption();

    public abstract int getScanBaseOption();

    public abstract int getScanBaseIONumber();

    public abstract int getTimeBaseIONumber();

    public abstract int getScanBaseIOOffset();

    public abstract int getTimeBaseIOOffset();

    public abstract void setIOUpdateOption(int ioUpdateOption);

    public abstract void setScanBaseOption(int scanBaseOption);

    public abstract void setScanBaseIONumber(int scanBaseIONumber);

    public abstract void setTimeBaseIONumber(int timeBaseIONumber);

    public abstract void setScanBaseIOOffset(int scanBaseIOOffset);

    public abstract void setTimeBaseIOOffset(int timeBaseIOOffset);

    @Override
    public abstract void setStatusItems(Vector<AdcIoStatusItem> statusItems);

    @Override
    public ConfigData getConfigData() {
        return new ModuleConfigData();
    }

    @Override
    public boolean supportsLcd() {
        return this instanceof LcdInterface;
    }

    @Override
    public void duplicate(AdcModule copyFrom) {
        super.duplicate(copyFrom);
        // Copies only from another remote slave. The LCD name and scroll period are copied only
        // when both modules implement LcdInterface.
        if (copyFrom instanceof AdcRemoteSlaveModule) {
            AdcRemoteSlaveModule src = (AdcRemoteSlaveModule)copyFrom;
            if (supportsLcd() && src.supportsLcd()) {
                LcdInterface thisLcdConfig = (LcdInterface)this;
                LcdInterface srcLcdConfig = (LcdInterface)src;
                thisLcdConfig.setLcdName(srcLcdConfig.getLcdName());
                thisLcdConfig.setLcdScrollPeriod(
                        srcLcdConfig.getLcdScrollPeriod());
            }

            setIOUpdateOption(src.getIOUpdateOption());
            setScanBaseOption(src.getScanBaseOption());
            setScanBaseIONumber(src.getScanBaseIONumber());
            setTimeBaseIONumber(src.getTimeBaseIONumber());
            setScanBaseIOOffset(src.getScanBaseIOOffset());
            setTimeBaseIOOffset(src.getTimeBaseIOOffset());

            // A null source port leaves this module's port as it was.
            AdcSerialPort rs232Port = src.getRs232Port();
            if (rs232Port != null) {
                setRs232Port(rs232Port);
            }
            AdcSerialPort rs485Port = src.getRs485Port();
            if (rs485Port != null) {
                setRs485Port(rs485Port);
            }
        }
    }

    @Override
    public String getDefaultNamePrefix(Copyable.IdentifiablePart part, int[] idx) {
        // A serial port takes the part number's text after its last hyphen plus its type, so part
        // number AB-CD gives CD-232 for type 0 and CD-485 for any other type. With no hyphen the
        // whole part number is used, and parts other than ports and the display get an empty
        // prefix.
        String prfx;
        if (part instanceof AdcSerialPort) {
            AdcSerialPort port = (AdcSerialPort)part;
            String pn = getPartNumber();
            prfx = pn.substring(pn.lastIndexOf("-") + 1) + "-";
            prfx += (port.getPortType() == 0) ?
                    "232" :
                    "485";
        } else if (part instanceof Display) {
            prfx = "RS-DISPLAY";
        } else {
            prfx = "";
        }
        return prfx;
    }

    @Override
    public List<Copyable.IdentifiablePart> getIdentifiableParts() {
        // Lists the comm ports first, then the display, in a fresh ArrayList that callers can add
        // to.
        List<Copyable.IdentifiablePart> parts = new ArrayList<>(
                Arrays.asList(getCommPorts()));
        if (display != null) {
            parts.add(display);
        }
        return parts;
    }

    private void readObject(ObjectInputStream in)
            throws IOException, ClassNotFoundException {
        // Deserialization does not run this class's constructor, so initState is called here to
        // rebuild transient state.
        in.defaultReadObject();
        initState();
    }

    /**
     * Status provider built from parallel arrays, where bitLabels[i] names bitIndices[i].
     * bitIndices must be sorted ascending for the binary search.
     */
    public class MstBasicRemoteSlave extends MstProvider {
        private final int[] bitIndices;
        private final String[] bitLabels;

        public MstBasicRemoteSlave() {
            this(new int[] { 1 },
                    new String[] { "Module Ready" });
        }

        MstBasicRemoteSlave(int[] bitIndices, String[] bitLabels) {
            this.bitIndices = bitIndices;
            this.bitLabels = bitLabels;
        }

        @Override
        protected void init() {
            // Replaces the outer module's status items with one item per bit index, in array
            // order.
            AdcRemoteSlaveModule.this.setStatusItems(IntStream.of(bitIndices)
                    .mapToObj(bitIdx -> new AdcIoStatusItem(bitIdx))
                    .collect(Collectors.toCollection(Vector::new)));
        }

        @Override
        public String getStatusBitLabel(int bitIndex) {
            // In MstRemoteSlave, bit 34 is found at position 2 and gets the RS232 buffer-full
            // label. An unlisted bit such as 2 gives a negative position and so null.
            int pos = Arrays.binarySearch(bitIndices, bitIndex);
            return (pos < 0) ? null : bitLabels[pos];
        }
    }

    protected class MstRemoteSlave extends MstBasicRemoteSlave
            implements CommBufferFullMst {
        protected MstRemoteSlave() {
            super(new int[] { 1, 33, 34, 35, 65, 66, 67 },
                    new String[] { "Module Ready",
                        "RS232 Heartbeat Timeout Bit",
                        "RS232 Port Buffer Full Bit (95% Full)",
                        "RS232 Port Ready Bit",
                        "RS485 Heartbeat Timeout Bit",
                        "RS485 Port Buffer Full Bit (95% Full)",
                        "RS485 Port Ready Bit" });
        }

        @Override
        public Map<Integer, Integer> getBufferFullBitPortIdMap() {
            // Maps each buffer-full bit to a port id: 34, labelled RS232, to 1, and 66, labelled
            // RS485, to 2.
            Map<Integer, Integer> bitIndexToIdMap = new HashMap<>();
            bitIndexToIdMap.put(34, 1);
            bitIndexToIdMap.put(66, 2);
            return bitIndexToIdMap;
        }
    }
}
