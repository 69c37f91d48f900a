/*
 * Maps each module kind to a byte encoder. Each constant pairs a byte-count figure with a lambda,
 * and deriveBytes runs that lambda to pack a slot's point settings into an array. Digital kinds
 * put one bit per point into polarity and state bytes through BitSet. They put two bits per point
 * into persistence, filter or fail-safe bytes through the shared private encoders. Analog kinds
 * write one- or two-byte big-endian fields at a running index. The lambdas cast the slot and its
 * points to concrete types, so a mismatched slot throws ClassCastException.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.Slot;
import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.modules.AnalogInPoint;
import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.modules.AnalogOutPoint;
import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.modules.DigitalInPoint;
import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.modules.DigitalOutPoint;
import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.modules.EB80Module;
import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.modules.ModulePoint;
import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.modules.TemperatureIn;
import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.modules.TemperatureInPoint;

import java.util.BitSet;
import java.util.List;

public enum ModuleByteType implements ByteExtractor {

    /**
     * COILS and IIOT return six zero bytes without reading the slot, and NONE returns an empty
     * array. The first constructor argument is only stored for getBytesRequired and never sizes an
     * array.
     */
    COILS (0.25, (s)        -> {return new byte[6];}),
    /**
     * Layout: byte 0 holds polarity bits and byte 1 state bits. Bytes 2 and 3 hold signal
     * persistence for points 0-3 and 4-7, and bytes 4 and 5 hold input filter for the same groups.
     * The slot needs at least eight DigitalInPoint entries, or subList throws
     * IndexOutOfBoundsException.
     */
    DIGITAL_IN_8 (6,(Slot s)    -> {
        byte[] result = new byte[6];

        // Build 1 byte that determines the polarity for each point
        // and 1 byte that determines the state for each point.
        // These can represent 8 socket points on a signal module.
        // One byte per four points for Signal persistence and Input Filter.
        BitSet polarities = new BitSet(8);
        BitSet states = new BitSet(8);
        int i = 0;
        // Bit i stands for point i and is set only when the getter returns exactly 1; any other
        // value leaves it clear.
        for (ModulePoint point : ((EB80Module) s).getPoints().subList(0,8)) {
            DigitalInPoint mp = (DigitalInPoint) point;
            polarities.set(i, (mp.getPolarity() == 1));
            states.set(i, (mp.getOperatingState() == 1));
            i++;
        }

        // Set the first 8
        result[0] = (polarities.toByteArray().length != 0) ? polarities.toByteArray()[0] : 0;
        // BitSet.toByteArray is little-endian and returns an empty array when no bit is set, hence
        // the fallback to 0. With points 0 and 2 set, byte 0 is 0b00000101 = 5.
        result[1] = (states.toByteArray().length != 0) ? states.toByteArray()[0] : 0;

        result[2] = encodeSignalPersistence(((EB80Module) s).getPoints().subList(0,4));
        result[3] = encodeSignalPersistence(((EB80Module) s).getPoints().subList(4,8));

        result[4] = encodeInputFilter(((EB80Module) s).getPoints().subList(0,4));
        result[5] = encodeInputFilter(((EB80Module) s).getPoints().subList(4,8));

        return result;
    }),
    /**
     * Polarity bytes go to 0 and 1 and state bytes to 2 and 3, unlike the adjacent pairing in
     * DIGITAL_IN_8. Bytes 4-7 hold persistence and 8-11 hold input filter, one byte per four
     * points.
     */
    DIGITAL_IN_16 (12, (Slot s) -> {
        byte[] result = new byte[12];

        // Build 1 byte that determines the polarity for each point
        // and 1 byte that determines the state for each point.
        // These can represent 8 socket points on a signal module.
        // One byte per four points for Signal persistence and Input Filter.
        BitSet polarities = new BitSet(8);
        BitSet states = new BitSet(8);
        int i = 0;
        for (ModulePoint point : ((EB80Module) s).getPoints().subList(0,8)) {
            DigitalInPoint mp = (DigitalInPoint) point;
            polarities.set(i, (mp.getPolarity() == 1));
            states.set(i, (mp.getOperatingState() == 1));
            i++;
        }

        // Set the first 8
        result[0] = (polarities.toByteArray().length != 0) ? polarities.toByteArray()[0] : 0;
        result[2] = (states.toByteArray().length != 0) ? states.toByteArray()[0] : 0;

        // Index and both sets restart so points 8-15 map onto bits 0-7 of the second pair of
        // bytes.
        i =0;
        polarities.clear();
        states.clear();
        for (ModulePoint point : ((EB80Module) s).getPoints().subList(8,16)) {
            DigitalInPoint mp = (DigitalInPoint) point;
            polarities.set(i, (mp.getPolarity() == 1));
            states.set(i, (mp.getOperatingState() == 1));
            i++;
        }

        // Set the second 8
        result[1] = (polarities.toByteArray().length != 0) ? polarities.toByteArray()[0] : 0;
        result[3] = (states.toByteArray().length != 0) ? states.toByteArray()[0] : 0;

        // Persistence
        result[4] = encodeSignalPersistence(((EB80Module) s).getPoints().subList(0, 4));
        result[5] = encodeSignalPersistence(((EB80Module) s).getPoints().subList(4, 8));
        result[6] = encodeSignalPersistence(((EB80Module) s).getPoints().subList(8, 12));
        result[7] = encodeSignalPersistence(((EB80Module) s).getPoints().subList(12, 16));

        //Input filter
        result[8] = encodeInputFilter(((EB80Module) s).getPoints().subList(0, 4));
        result[9] = encodeInputFilter(((EB80Module) s).getPoints().subList(4, 8));
        result[10] = encodeInputFilter(((EB80Module) s).getPoints().subList(8, 12));
        result[11] = encodeInputFilter(((EB80Module) s).getPoints().subList(12, 16));

        return result;
    }),
    /**
     * Every point of the slot feeds the polarity and state bytes; any bits past index 7 fall into
     * a second BitSet byte that is dropped. Fail-safe uses subList(0,4) and subList(4,6), so only
     * the low four bits of byte 3 can be set, and six DigitalOutPoint entries are needed.
     */
    DIGITAL_OUT_6 (4, (Slot s) -> {
        byte[] result = new byte[4];

        // Build 1 byte that determines the polarity for each point
        // and 1 byte that determines the state for each point.
        // One fail safe byte for the first 4 points, one for the rest.
        BitSet polarities = new BitSet(8);
        BitSet states = new BitSet(8);
        int i = 0;
        for (ModulePoint point : ((EB80Module) s).getPoints()) {
            DigitalOutPoint mp = (DigitalOutPoint) point;
            polarities.set(i, (mp.getPolarity() == 1));
            states.set(i, (mp.getOperatingState() == 1));
            i++;
        }

        // Set polarity and state bytes
        result[0] = (polarities.toByteArray().length != 0) ? polarities.toByteArray()[0] : 0;
        result[1] = (states.toByteArray().length != 0) ? states.toByteArray()[0] : 0;

        // Set the fail safe options for the first four points.
        result[2] = encodeFailSafe(((EB80Module) s).getPoints().subList(0, 4));

        // Set the fail safe options for the remaining two points.
        result[3] = encodeFailSafe(((EB80Module) s).getPoints().subList(4, 6));

        return result;
    }),
    /**
     * Same layout as DIGITAL_OUT_6, but the second fail-safe byte covers four points, so both
     * bytes carry four bit pairs.
     */
    DIGITAL_OUT_8 (4, (Slot s) -> {
        byte[] result = new byte[4];

        // Build 1 byte that determines the polarity for each point
        // and 1 byte that determines the state for each point.
        // These can represent ALL 8 socket points on a signal module.
        // One fail safe byte for the first 4 points, one for the second 4.
        BitSet polarities = new BitSet(8);
        BitSet states = new BitSet(8);
        int i = 0;
        for (ModulePoint point : ((EB80Module) s).getPoints()) {
            DigitalOutPoint mp = (DigitalOutPoint) point;
            polarities.set(i, (mp.getPolarity() == 1));
            states.set(i, (mp.getOperatingState() == 1));
            i++;
        }

        // Set polarity and state bytes
        result[0] = (polarities.toByteArray().length != 0) ? polarities.toByteArray()[0] : 0;
        result[1] = (states.toByteArray().length != 0) ? states.toByteArray()[0] : 0;

        // Set the fail safe options for the first four points.
        result[2] = encodeFailSafe(((EB80Module) s).getPoints().subList(0, 4));

        // Set the fail safe options for the second four points.
        result[3] = encodeFailSafe(((EB80Module) s).getPoints().subList(4, 8));


        return result;
    }),
    /**
     * Bytes 0 and 1 hold polarity of points 0-7 and 8-15, and bytes 2 and 3 their states. Bytes
     * 4-7 hold fail-safe for points 0-3, 4-7, 8-11 and 12-15, so at least sixteen points are
     * required.
     */
    DIGITAL_OUT_16 (8, (Slot s) -> {
        byte[] result = new byte[8];

        // Polarity and state
        // One byte for points 1 - 8, a second byte for points 9 - 16.
        BitSet polarities = new BitSet(8);
        BitSet states = new BitSet(8);
        int i = 0;
        for (ModulePoint point :((EB80Module) s).getPoints().subList(0,8)) {
            DigitalOutPoint mp = (DigitalOutPoint) point;
            polarities.set(i, (mp.getPolarity() == 1));
            states.set(i, (mp.getOperatingState() == 1));
            i++;
        }

        // Set the first 8.
        result[0] = (polarities.toByteArray().length != 0) ? polarities.toByteArray()[0] : 0;
        result[2] = (states.toByteArray().length != 0) ? states.toByteArray()[0] : 0;

        // Get the remaining points 9 - 16.
        i =0;
        // Clearing restarts the second group at bit 0 so bytes 1 and 3 hold only points 8-15.
        polarities.clear();
        states.clear();
        for (ModulePoint point :((EB80Module) s).getPoints().subList(8,16)) {
            DigitalOutPoint mp = (DigitalOutPoint) point;
            polarities.set(i, (mp.getPolarity() == 1));
            states.set(i, (mp.getOperatingState() == 1));
            i++;
        }

        // Set the second 8.
        result[1] = (polarities.toByteArray().length != 0) ? polarities.toByteArray()[0] : 0;
        result[3] = (states.toByteArray().length != 0) ? states.toByteArray()[0] : 0;

        // Set the fail safe option per point.
        // Fill 4 bytes of fail safe settings divided up into groups of 4.
        result[4] = encodeFailSafe(((EB80Module) s).getPoints().subList(0,4));
        result[5] = encodeFailSafe(((EB80Module) s).getPoints().subList(4,8));
        result[6] = encodeFailSafe(((EB80Module) s).getPoints().subList(8,12));
        result[7] = encodeFailSafe(((EB80Module) s).getPoints().subList(12,16));

        return result;
    }),
    /**
     * Four bytes per point: signal and filter are truncated to one byte each, then user scale
     * follows as high and low byte. A user scale of 1000 (0x03E8) becomes 0x03, 0xE8. More than
     * four points overrun the array and throw ArrayIndexOutOfBoundsException.
     */
    ANALOG_IN_4 (16, (Slot s) -> {
        byte[] result = new byte[16];
        int i = 0;

        for (ModulePoint point :((EB80Module) s).getPoints()) {
            AnalogInPoint mp = (AnalogInPoint) point;
            result[i++] = (byte)mp.getSignal();
            result[i++] = (byte)mp.getFilter();
            result[i++] = (byte) ((mp.getUserScale() >> 8) & 0xff);
            result[i++] = (byte) ((mp.getUserScale()) & 0xff);
        }

        return result;
    }),
    /**
     * The slot itself is cast to TemperatureIn for the module-wide unit and noise suppression in
     * bytes 0 and 1. Eight bytes per point follow from index 2, giving 2 + 4 × 8 = 34.
     */
    ANALOG_IN_4TEMP (34, (Slot s) -> {
        byte[] result = new byte[34];
        TemperatureIn tempMod = (TemperatureIn) s;
        //Set the unit
        result[0] = (byte) tempMod.getUnit();

        // Set Noise Suppression
        result[1] = (byte) tempMod.getNoise_suppression();

        // Get individual points
        int i = 2;
        for(ModulePoint point :tempMod.getPoints()){
            TemperatureInPoint mp = (TemperatureInPoint) point;

            result[i++] = (byte) mp.getSensorType();
            result[i++] = (byte) mp.getConnectionType();

            // Resolution and filter each contribute the first byte of their BitSet, or 0 when no
            // bit is set.
            result[i++] = (mp.getResolution().toByteArray().length != 0) ? mp.getResolution().toByteArray()[0] : 0;
            result[i++] = (mp.getFilter().toByteArray().length != 0) ? mp.getFilter().toByteArray()[0] : 0;

            // Temperatures are written as their low 16 bits, big-endian; -200 is 0xFF38 and
            // becomes 0xFF, 0x38.
            result[i++] = (byte) ((mp.getMinimumTemp() >> 8) & 0xff);
            result[i++] = (byte) (mp.getMinimumTemp() & 0xff);

            result[i++] = (byte) ((mp.getMaximumTemp() >> 8) & 0xff);
            result[i++] = (byte) (mp.getMaximumTemp() & 0xff);
        }

        return result;
    }),
    /**
     * Nine bytes per point: one signal byte from a BitSet, then user scale, minimum, maximum and
     * fault-mode value as big-endian 16-bit pairs. Four points fill 4 × 9 = 36 bytes.
     */
    ANALOG_OUT_4 (36, (Slot s) -> {
        byte[] result = new byte[36];
        int i = 0;
        for (ModulePoint point :((EB80Module) s).getPoints()) {
            AnalogOutPoint mp = (AnalogOutPoint) point;
            result[i++] = (mp.getSignal().toByteArray().length != 0) ? (mp.getSignal().toByteArray()[0]) : 0;

            result[i++] = (byte) ((mp.getUserscale() >> 8) & 0xff);
            result[i++] = (byte) (mp.getUserscale() & 0xff);

            result[i++] = (byte) ((mp.getMin_value() >> 8) & 0xff);
            result[i++] = (byte) (mp.getMin_value() & 0xff);


            result[i++] = (byte) ((mp.getMax_value() >> 8) & 0xff);
            result[i++] = (byte)(mp.getMax_value() & 0xff);


            result[i++] = (byte) ((mp.getFault_mode_value() >> 8) & 0xff);
            result[i++] = (byte) (mp.getFault_mode_value() & 0xff);
        }
        return result;
    }),
    IIOT (21, (Slot s) -> new byte[6]),
    NONE (0, (Slot s) -> new byte[0]);

    /**
     * The lambda each constant delegates to; bytesRequired is a double, holding 0.25 for COILS.
     */
    private ByteExtractor extractBytes;
    private final double bytesRequired;

    ModuleByteType(double bytesRequired, ByteExtractor extractBytes) {
        this.extractBytes = extractBytes;
        this.bytesRequired = bytesRequired;
    }

    /**
     * Packs up to four points into one byte, two bits per point from bit 0 upward: 0 gives 00, 1
     * sets the lower bit and 2 the upper. For values 1, 0, 2, 0 the set bits are 0 and 5, giving
     * 0x21. Any other value writes nothing and keeps the index, so the next point takes that pair.
     */
    private static byte encodeFailSafe(List<? extends ModulePoint> slotPoints){
        BitSet fails = new BitSet(8);

        for (int i =0, result = 0; i < slotPoints.size(); i++) {
            DigitalOutPoint fsPoint = (DigitalOutPoint) slotPoints.get(i);

            if (fsPoint.getFailSafe() == 0) {
                fails.set(result++, false);
                fails.set(result++, false);
            } else if (fsPoint.getFailSafe() == 1) {
                fails.set(result++, true);
                fails.set(result++, false);
            } else if (fsPoint.getFailSafe() == 2) {
                fails.set(result++, false);
                fails.set(result++, true);
            }
        }

        return (fails.toByteArray().length != 0) ? fails.toByteArray()[0] : 0;
     }

    /**
     * Same packing for values 0 to 3, which equals value << (2 × position); for 3, 0, 1, 2 that is
     * 3 + 0 + 16 + 128 = 0x93. Values outside 0 to 3 add nothing and move later points down one
     * pair.
     */
    private static byte encodeSignalPersistence(List<? extends ModulePoint> slotPoints){
        BitSet fails = new BitSet(8);

        for (int i =0, result = 0; i < slotPoints.size(); i++) {
            DigitalInPoint fsPoint = (DigitalInPoint) slotPoints.get(i);
            if (fsPoint.getSignalPersistence() == 0) {
                fails.set(result++, false);
                fails.set(result++, false);
            } else if (fsPoint.getSignalPersistence() == 1) {
              fails.set(result++, true);
              fails.set(result++, false);
            } else if (fsPoint.getSignalPersistence() == 2) {
              fails.set(result++, false);
              fails.set(result++, true);
            } else if (fsPoint.getSignalPersistence() == 3) {
              fails.set(result++, true);
              fails.set(result++, true);
            }
        }

        return (fails.toByteArray().length != 0) ? fails.toByteArray()[0] : 0;
    }

    /**
     * Uses the same encoding as signal persistence, but reads getInputFilter.
     */
    private static byte encodeInputFilter(List<? extends ModulePoint> slotPoints){
        BitSet fails = new BitSet(8);

        for (int i =0, result = 0; i < slotPoints.size(); i++) {
            DigitalInPoint fsPoint = (DigitalInPoint) slotPoints.get(i);
            if (fsPoint.getInputFilter() == 0) {
                fails.set(result++, false);
                fails.set(result++, false);
            } else if (fsPoint.getInputFilter() == 1) {
              fails.set(result++, true);
              fails.set(result++, false);
            } else if (fsPoint.getInputFilter() == 2) {
              fails.set(result++, false);
              fails.set(result++, true);
            } else if (fsPoint.getInputFilter() == 3) {
              fails.set(result++, true);
              fails.set(result++, true);
            }
        }

        return (fails.toByteArray().length != 0) ? fails.toByteArray()[0] : 0;
    }

    /**
     * Runs the constant's lambda; the slot must match the constant's module type, since the lambda
     * casts unchecked.
     */
    @Override
    public byte[] deriveBytes(Slot s) {
        return this.extractBytes.deriveBytes(s);
    }

    public double getBytesRequired() {
        return bytesRequired;
    }
}
