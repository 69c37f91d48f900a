/*
 * Holds the settings of one temperature input point and converts them between two eight-bit
 * BitSets, a resolution byte and a filter byte, and readable option texts. Each setting lives in
 * its own int field. setResolution and setFilter unpack incoming BitSets into those fields, and
 * getResolution and getFilter build fresh BitSets from them. The string setters turn a chosen text
 * back into its key through the inherited mapDescriptionToIndex and the description maps built in
 * the constructor. getParameterOptions and getParameterValue expose those maps by a parameter
 * index, so the numbering of their cases must stay in step.
 */
package com.renlalio.apps.pac.desktop.eb80.slotconfiguration.modules;

import java.util.BitSet;
import java.util.HashMap;

/**
 * This class is used to define a temperature in point for different types
 * of sensors and connections. It transforms the parameters chosen by the user to bits.
 *
 */
public class TemperatureInPoint extends ModulePoint {

    /**
     * Last BitSet passed to setResolution; getResolution does not read it but builds its result
     * from the int fields below.
     */
    private BitSet resolution = null;
    /**
     * Last BitSet passed to setFilter; getFilter likewise builds its result from the int fields.
     */
    private BitSet filter = null;
    /**
     * Key into sensor_desc. Being private, it changes only through setSensorType, which stores
     * whatever key mapDescriptionToIndex returns for the chosen text.
     */
    private int sensor_type = 0;
// 0 No Sensor
// 1 Pt100 (TK=0.00385)
// 2 Pt200 (TK=0.00385)
// 3 Pt500 (TK=0.00385)
// 4 Pt1000 (TK=0.00385)
// 5 Pt100 (TK=0.00391)
// 6 Pt200 (TK=0.00391)
// 7 Pt500 (TK=0.00391)
// 8 Pt1000 (TK=0.00391)
// 9 Ni100 (TK=0.00617)
//10 Ni200 (TK=0.00617)
//11 Ni500 (TK=0.00617)
//12 Ni1000 (TK=0.00617)
// 13 TC Type E
// 14 TC Type J
// 15 TC Type T
// 16 TC Type K
// 17 TC Type N
// 18 TC Type S
// 19 TC Type B
// 20 TC Type R

    private int connection_type = 0;
// 0 2 wires
// 1 3 wires
// 2 4 wires
    private int minimum_temp = 1;
    /**
     * Together with minimum_temp (default 1), reported as parameters 11 and 10 by
     * getParameterValue as boxed Integers rather than texts.
     */
    private int maximum_temp = 127;
    /**
     * Five-bit filter code taken from resolution bits 3 to 7, so setResolution can produce 0 to
     * 31; only 0 and 1 have texts in resolution_desc_bit_3_7.
     */
    private int resolutionFilterBits = 0;
    /**
     * Holds 0 or 1 and maps to resolution bit 0.
     */
    private int resolutionColdJunctionBit = 0;
    /**
     * Holds 0 or 1 and maps to resolution bit 1.
     */
    private int resolutionResolutionBit = 0;
    /**
     * Four-bit code from filter bits 0 to 3 (0 to 15); texts exist only for 0 to 7.
     */
    private int filterFilterBits = 0;
    /**
     * This flag and the three below each hold 0 or 1 and map to one of filter bits 4 to 7.
     */
    private int filterMaxValueMonitorBit = 0;
    private int filterMinValueMonitorBit = 0;
    private int filterShortCircuitDetectionBit = 0;
    private int filterOpenCircuitDetectionBit = 0;

    /*Constants*/
    public static int RESOLUTION_COLD_JUNCTION_BIT = 0;
    /**
     * Bit positions inside the resolution byte. Bit 2 has no constant: getResolution never sets it
     * and setResolution does not read it.
     */
    public static int RESOLUTION_RESOLUTION_BIT = 1;
    /**
     * The getters and setters place the filter code with a hardcoded shift of 3 and range 3 to 8,
     * not these five constants, so changing these alone does not move the code.
     */
    public static int RESOLUTION_FILTER_BIT_1 = 3;
    public static int RESOLUTION_FILTER_BIT_2 = 4;
    public static int RESOLUTION_FILTER_BIT_3 = 5;
    public static int RESOLUTION_FILTER_BIT_4 = 6;
    public static int RESOLUTION_FILTER_BIT_5 = 7;
    /**
     * In the filter byte, bits 0 to 3 are handled as the hardcoded range 0 to 4, not through these
     * four constants.
     */
    public static int FILTER_FILTER_BIT_1 = 0;
    public static int FILTER_FILTER_BIT_2 = 1;
    public static int FILTER_FILTER_BIT_3 = 2;
    public static int FILTER_FILTER_BIT_4 = 3;
    /**
     * These four positions are read by both getFilter and setFilter, so changing one moves that
     * flag in both directions.
     */
    public static int FILTER_MAXIMUM_VALUE_MONITOR_BIT = 4;
    public static int FILTER_MINIMUM_VALUE_MONITOR_BIT = 5;
    public static int FILTER_SHORT_CIRCUIT_DETECTION_BIT = 6;
    public static int FILTER_OPEN_CIRCUIT_DETECTION_BIT = 7;

    /* Descriptions for parameter values*/
    private HashMap<Integer, String> sensor_desc = null;
    /**
     * Each map turns a stored int into the text shown for it and also serves as the list of
     * choices. The string setters look up the key from a text, which identifies one key only while
     * the texts within a map differ.
     */
    private HashMap<Integer, String> connection_desc = null;
    private HashMap<Integer, String> resolution_desc_bit_0 = null;
    private HashMap<Integer, String> resolution_desc_bit_1 = null;
    private HashMap<Integer, String> resolution_desc_bit_3_7 = null;
    private HashMap<Integer, String> filter_desc_0_3 = null;
    private HashMap<Integer, String> filter_desc_4 = null;
    private HashMap<Integer, String> filter_desc_5 = null;
    private HashMap<Integer, String> filter_desc_6 = null;
    private HashMap<Integer, String> filter_desc_7 = null;

    /**
     * Constructor that creates the description of possible parameters
     */
    public TemperatureInPoint() {
        // Start empty so these fields are non-null before any setResolution or setFilter call.
        resolution = new BitSet();
        filter = new BitSet();
        sensor_desc = new HashMap<Integer, String>();
        sensor_desc.put(0x00, "No Sensor");
        sensor_desc.put(0x01, "Pt100 (TK=0.00385)");
        sensor_desc.put(0x02, "Pt200 (TK=0.00385)");
        sensor_desc.put(0x03, "Pt500 (TK=0.00385)");
        sensor_desc.put(0x04, "Pt1000 (TK=0.00385)");
        sensor_desc.put(0x05, "Pt100 (TK=0.00391)");
        sensor_desc.put(0x06, "Pt200 (TK=0.00391)");
        sensor_desc.put(0x07, "Pt500 (TK=0.00391)");
        sensor_desc.put(0x08, "Pt1000 (TK=0.00391)");
        sensor_desc.put(0x09, "Ni100 (TK=0.00617)");
        sensor_desc.put(0x0A, "Ni200 (TK=0.00617)");
        sensor_desc.put(0x0B, "Ni500 (TK=0.00617)");
        sensor_desc.put(0x0C, "Ni1000 (TK=0.00617)");
        sensor_desc.put(0x0D, " TC Type E");
        sensor_desc.put(0x0E, " TC Type J");
        sensor_desc.put(0x0F, "TC Type T");
        sensor_desc.put(0x10, "TC Type K");
        sensor_desc.put(0x11, "TC Type N");
        sensor_desc.put(0x12, "TC Type S");
        sensor_desc.put(0x13, "TC Type B");
        sensor_desc.put(0x14, "TC Type R");

        connection_desc = new HashMap<Integer, String>();
        connection_desc.put(0x00, "2 wires");
        connection_desc.put(0x01, "3 wires");
        connection_desc.put(0x02, "4 wires");

        resolution_desc_bit_0 = new HashMap<Integer, String>();
        resolution_desc_bit_0.put(0, "Cold Junction External");
        resolution_desc_bit_0.put(1, "Cold Junction Internal");

        resolution_desc_bit_1 = new HashMap<Integer, String>();
        resolution_desc_bit_1.put(0, "Resolution 0.1");
        resolution_desc_bit_1.put(1, "Resolution 0.01");

        // Only codes 0 and 1 are described, although the five-bit field can hold up to 31; other
        // codes read back as null from getParameterValue(4).
        resolution_desc_bit_3_7 = new HashMap<Integer, String>();
        resolution_desc_bit_3_7.put(0, "Filter Sync 3");
        resolution_desc_bit_3_7.put(1, "Filter Sync 4");


        // Keys 0 to 7 cover half of the four-bit range; codes 8 to 15 unpacked by setFilter have
        // no text.
        filter_desc_0_3 = new HashMap<Integer, String>();
        filter_desc_0_3.put(0, "No Filter");
        filter_desc_0_3.put(1, "1 Sample");
        filter_desc_0_3.put(2, "2 Samples");
        filter_desc_0_3.put(3, "4 Samples");
        filter_desc_0_3.put(4, "8 Samples");
        filter_desc_0_3.put(5, "16 Samples");
        filter_desc_0_3.put(6, "32 Samples");
        filter_desc_0_3.put(7, "64 Samples");

        filter_desc_4 = new HashMap<Integer, String>();
        filter_desc_4.put(0, "Disabled");
        filter_desc_4.put(1, "Enabled");

        filter_desc_5 = new HashMap<Integer, String>();
        filter_desc_5.put(0, "Disabled");
        filter_desc_5.put(1, "Enabled");

        filter_desc_6 = new HashMap<Integer, String>();
        filter_desc_6.put(0, "Disabled");
        filter_desc_6.put(1, "Enabled");

        filter_desc_7 = new HashMap<Integer, String>();
        filter_desc_7.put(0, "Disabled");
        filter_desc_7.put(1, "Enabled");

    }


    /**
     * Packs the fields into a new BitSet. The filter code shifted left by 3 fills bits 3 to 7,
     * then bits 1 and 0 come from the resolution and cold junction fields. For example, filter
     * code 1, resolution 1 and cold junction 0 give bits 1 and 3, the value 10.
     */
    public BitSet getResolution() {
        BitSet set = BitSet.valueOf(new long[]{resolutionFilterBits << 3});
        set.set(RESOLUTION_RESOLUTION_BIT, resolutionResolutionBit == 1);
        set.set(RESOLUTION_COLD_JUNCTION_BIT, resolutionColdJunctionBit == 1);
        return set;
    }

    /**
     * Unpacks a resolution BitSet into the fields; the argument is dereferenced at once, so null
     * throws. For example, a set with bits 0, 3 and 4 gives filter code 3, cold junction 1 and
     * resolution 0. Bits above 7 are ignored.
     */
    public void setResolution(BitSet resolution) {
        this.resolution = resolution;

        // get(3, 8) copies bits 3 to 7 down to positions 0 to 4, so the result is already the code
        // without any shift.
        BitSet filterSet = resolution.get(3, 8);
        long resolutionFilterBits = 0L;
        // toLongArray returns an empty array when no bit is set, and the code then stays 0. Since
        // at most five bits remain, a non-empty array has exactly one element.
        if (filterSet.toLongArray().length == 1) {
            resolutionFilterBits = filterSet.toLongArray()[0];
        }
        // The value is below 32, so the cast keeps it whole.
        this.resolutionFilterBits = (int) resolutionFilterBits;

        this.resolutionColdJunctionBit = resolution.get(RESOLUTION_COLD_JUNCTION_BIT) ? 1 : 0;
        this.resolutionResolutionBit = resolution.get(RESOLUTION_RESOLUTION_BIT) ? 1 : 0;

    }

    /**
     * Builds a new BitSet with the four-bit code in bits 0 to 3 and the four flags in bits 4 to 7.
     * For example, code 3 with only open circuit detection enabled gives bits 0, 1 and 7, the
     * value 131.
     */
    public BitSet getFilter() {
        BitSet set = BitSet.valueOf(new long[]{filterFilterBits});
        // The set calls come after valueOf, so the flags decide bits 4 to 7 whatever the code
        // field holds above bit 3.
        set.set(FILTER_MAXIMUM_VALUE_MONITOR_BIT, filterMaxValueMonitorBit == 1);
        set.set(FILTER_MINIMUM_VALUE_MONITOR_BIT, filterMinValueMonitorBit == 1);
        set.set(FILTER_OPEN_CIRCUIT_DETECTION_BIT, filterOpenCircuitDetectionBit == 1);
        set.set(FILTER_SHORT_CIRCUIT_DETECTION_BIT, filterShortCircuitDetectionBit == 1);
        return set;
    }

    /**
     * Reverse of getFilter, and null throws as in setResolution. Bits 0 to 3 become the code and
     * bits 4 to 7 the four flags; any higher bits are ignored.
     */
    public void setFilter(BitSet filter) {
        this.filter = filter;
        // Only bits 0 to 3 are kept, so the code ranges 0 to 15; an empty result leaves it 0, as
        // in setResolution.
        BitSet filterSet = filter.get(0, 4);
        long filterFilterBits = 0L;
        if (filterSet.toLongArray().length == 1) {
            filterFilterBits = filterSet.toLongArray()[0];
        }
        this.filterFilterBits = (int) filterFilterBits;

        this.filterMaxValueMonitorBit = filter.get(FILTER_MAXIMUM_VALUE_MONITOR_BIT) ? 1 : 0;
        this.filterMinValueMonitorBit = filter.get(FILTER_MINIMUM_VALUE_MONITOR_BIT) ? 1 : 0;
        this.filterOpenCircuitDetectionBit = filter.get(FILTER_OPEN_CIRCUIT_DETECTION_BIT) ? 1 : 0;
        this.filterShortCircuitDetectionBit = filter.get(FILTER_SHORT_CIRCUIT_DETECTION_BIT) ? 1 : 0;

    }

    /**
     * Text for a flag value of 0 or 1. Any other key returns null, as HashMap.get does for absent
     * keys; the same holds for the lookups below.
     */
    public String getFilterText4(Integer i) {
        return filter_desc_4.get(i);
    }

    public String getFilterText5(Integer i) {
        return filter_desc_5.get(i);
    }

    public String getFilterText6(Integer i) {
        return filter_desc_6.get(i);
    }

    public String getFilterText7(Integer i) {
        return filter_desc_7.get(i);
    }

    /**
     * Keys run 0 to 7, so codes 8 to 15 return null.
     */
    public String getFilterText0to3(Integer i) {
        return filter_desc_0_3.get(i);
    }

    /**
     * Only keys 0 and 1 exist here.
     */
    public String getResolutionextBit3to7(Integer i) {
        return resolution_desc_bit_3_7.get(i);
    }

    public String getResolutionextBit1(Integer i) {
        return resolution_desc_bit_1.get(i);
    }

    public String getResolutionextBit0(Integer i) {
        return resolution_desc_bit_0.get(i);
    }

    /**
     * Codes outside 0 to 20 return null.
     */
    public String getSensorText(Integer i) {
        return sensor_desc.get(i);
    }

    public String getConnectionText(Integer i) {
        return connection_desc.get(i);
    }

    public int getSensorType() {
        return sensor_type;
    }

    /**
     * Takes the sensor text and stores the key that the inherited mapDescriptionToIndex finds for
     * it in sensor_desc, the same map getParameterValue(0) reads.
     */
    protected void setSensorType(String sensor_desc) {
        this.sensor_type = mapDescriptionToIndex(this.sensor_desc, sensor_desc);
    }

    public int getConnectionType() {
        return connection_type;
    }

    /**
     * Resolves the text against connection_desc, whose keys are 0 to 2.
     */
    protected void setConnectionType(String connection_desc) {
        this.connection_type = mapDescriptionToIndex(this.connection_desc, connection_desc);
    }

    /**
     * Returns the choices for parameters 0 to 9 in the same case order as getParameterValue.
     * Indexes 10, 11 and any other index give null. The order inside each array follows HashMap
     * iteration, which the HashMap contract does not fix.
     */
    @Override
    public Object[] getParameterOptions(int parameterIndex) {
        Object[] objects = null;
        switch (parameterIndex) {
            case 0:
                objects = sensor_desc.values().toArray();
                break;
            case 1:
                objects = connection_desc.values().toArray();
                break;
            case 2:
                objects = resolution_desc_bit_0.values().toArray();
                break;
            case 3:
                objects = resolution_desc_bit_1.values().toArray();
                break;
            case 4:
                objects = resolution_desc_bit_3_7.values().toArray();
                break;
            case 5:
                objects = filter_desc_0_3.values().toArray();
                break;
            case 6:
                objects = filter_desc_4.values().toArray();
                break;
            case 7:
                objects = filter_desc_5.values().toArray();
                break;
            case 8:
                objects = filter_desc_6.values().toArray();
                break;
            case 9:
                objects = filter_desc_7.values().toArray();
                break;
            default:
        }
        return objects;
    }

    /**
     * Returns the current text for parameters 0 to 9 by looking up each int field in its map, and
     * the boxed temperatures for 10 and 11; other indexes give null. A field value with no entry,
     * such as filter code 9, also gives null.
     */
    @Override
    public Object getParameterValue(int parameterIndex) {
        Object objects = null;
        switch (parameterIndex) {
            case 0:
                objects = sensor_desc.get(sensor_type);
                break;
            case 1:
                objects = connection_desc.get(connection_type);
                break;
            case 2:
                objects = resolution_desc_bit_0.get(resolutionColdJunctionBit);
                break;
            case 3:
                objects = resolution_desc_bit_1.get(resolutionResolutionBit);
                break;
            case 4:
                objects = resolution_desc_bit_3_7.get(resolutionFilterBits);
                break;
            case 5:
                objects = filter_desc_0_3.get(filterFilterBits);
                break;
            case 6:
                objects = filter_desc_4.get(filterMaxValueMonitorBit);
                break;
            case 7:
                objects = filter_desc_5.get(filterMinValueMonitorBit);
                break;
            case 8:
                objects = filter_desc_6.get(filterShortCircuitDetectionBit);
                break;
            case 9:
                objects = filter_desc_7.get(filterOpenCircuitDetectionBit);
                break;
            case 10:
                objects = minimum_temp;
                break;
            case 11:
                objects = maximum_temp;
                break;
            default:
        }
        return objects;
    }

    public int getMaximumTemp() {
        return maximum_temp;
    }

    /**
     * Stored as given, with no check against minimum_temp; the same holds for setMinimumTemp.
     */
    public void setMaximumTemp(int maximum_temp) {
        this.maximum_temp = maximum_temp;
    }

    public int getMinimumTemp() {
        return minimum_temp;
    }

    public void setMinimumTemp(int minimum_temp) {
        this.minimum_temp = minimum_temp;
    }

    /**
     * Get the value of resolutionFilterBits
     *
     * @return the value of resolutionFilterBits
     */
    public int getResolutionFilterBits() {
        return resolutionFilterBits;
    }

    /**
     * Set the value of resolutionFilterBits
     *
     * @param resolutionFilterBits description of the new value of resolutionFilterBits
     */
    public void setResolutionFilterBits(String resolutionFilterBits) {

        // Texts exist only for codes 0 and 1, so this path reaches fewer codes than setResolution,
        // which can unpack any value 0 to 31.
        this.resolutionFilterBits = mapDescriptionToIndex(this.resolution_desc_bit_3_7, resolutionFilterBits);
    }

    /**
     * Get the value of resolutionResolutionBit
     *
     * @return the value of resolutionResolutionBit
     */
    public int getResolutionResolutionBit() {
        return resolutionResolutionBit;
    }

    /**
     * Set the value of resolutionResolutionBit
     *
     * @param resolutionResolutionBit description of the new value of resolutionResolutionBit
     */
    public void setResolutionResolutionBit(String resolutionResolutionBit) {
        // Maps the text to 0 or 1 through resolution_desc_bit_1, the map that getParameterValue(3)
        // reads back.
        this.resolutionResolutionBit = mapDescriptionToIndex(this.resolution_desc_bit_1, resolutionResolutionBit);
    }

    /**
     * Get the value of resolutionColdJunctionBit
     *
     * @return the value of resolutionColdJunctionBit
     */
    public int getResolutionColdJunctionBit() {
        return resolutionColdJunctionBit;
    }

    /**
     * Set the value of resolutionColdJunctionBit
     *
     * @param resolutionColdJunctionBit description of the new value of resolutionColdJunctionBit
     */
    public void setResolutionColdJunctionBit(String resolutionColdJunctionBit) {
        // Maps the text to 0 or 1 through resolution_desc_bit_0, the map that getParameterValue(2)
        // reads back.
        this.resolutionColdJunctionBit = mapDescriptionToIndex(this.resolution_desc_bit_0, resolutionColdJunctionBit);
    }

    /**
     * Get the value of filterFilterBits
     *
     * @return the value of filterFilterBits
     */
    public int getFilterFilterBits() {
        return filterFilterBits;
    }

    /**
     * Set the value of filterFilterBits
     *
     * @param filterFilterBits description of the new value of filterFilterBits
     */
    public void setFilterFilterBits(String filterFilterBits) {
        // Texts exist for codes 0 to 7, so codes 8 to 15 can come in only through setFilter.
        this.filterFilterBits = mapDescriptionToIndex(this.filter_desc_0_3, filterFilterBits);
    }

    /**
     * Get the value of filterMaxValueMonitorBit
     *
     * @return the value of filterMaxValueMonitorBit
     */
    public int getFilterMaxValueMonitorBit() {
        return filterMaxValueMonitorBit;
    }

    /**
     * Set the value of filterMaxValueMonitorBit
     *
     * @param filterMaxValueMonitorBit description of the new value of filterMaxValueMonitorBit
     */
    public void setFilterMaxValueMonitorBit(String filterMaxValueMonitorBit) {
        // Each flag setter resolves against its own map. All four maps hold the same Disabled and
        // Enabled texts, so the text alone does not tell which bit it belongs to.
        this.filterMaxValueMonitorBit = mapDescriptionToIndex(this.filter_desc_4, filterMaxValueMonitorBit);
    }

    /**
     * Get the value of filterMinValueMonitorBit
     *
     * @return the value of filterMinValueMonitorBit
     */
    public int getFilterMinValueMonitorBit() {
        return filterMinValueMonitorBit;
    }

    /**
     * Set the value of filterMinValueMonitorBit
     *
     * @param filterMinValueMonitorBit description of the new value of filterMinValueMonitorBit
     */
    public void setFilterMinValueMonitorBit(String filterMinValueMonitorBit) {
        this.filterMinValueMonitorBit = mapDescriptionToIndex(this.filter_desc_5, filterMinValueMonitorBit);
    }

    /**
     * Get the value of filterShortCircuitDetectionBit
     *
     * @return the value of filterShortCircuitDetectionBit
     */
    public int getFilterShortCircuitDetectionBit() {
        return filterShortCircuitDetectionBit;
    }

    /**
     * Set the value of filterShortCircuitDetectionBit
     *
     * @param filterShortCircuitDetectionBit description of the new value of filterShortCircuitDetectionBit
     */
    public void setFilterShortCircuitDetectionBit(String filterShortCircuitDetectionBit) {
        // Short circuit detection uses filter_desc_6 and bit 6, matching index 8 in
        // getParameterValue.
        this.filterShortCircuitDetectionBit = mapDescriptionToIndex(this.filter_desc_6, filterShortCircuitDetectionBit);
    }

    /**
     * Get the value of filterOpenCircuitDetectionBit
     *
     * @return the value of filterOpenCircuitDetectionBit
     */
    public int getFilterOpenCircuitDetectionBit() {
        return filterOpenCircuitDetectionBit;
    }

    /**
     * Set the value of filterOpenCircuitDetectionBit
     *
     * @param filterOpenCircuitDetectionBit description of the new value of filterOpenCircuitDetectionBit
     */
    public void setFilterOpenCircuitDetectionBit(String filterOpenCircuitDetectionBit) {
        // Open circuit detection uses filter_desc_7 and bit 7, matching index 9 in
        // getParameterValue.
        this.filterOpenCircuitDetectionBit = mapDescriptionToIndex(this.filter_desc_7, filterOpenCircuitDetectionBit);
    }


}
