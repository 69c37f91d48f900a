package com.renlalio.common.model.project;

import com.renlalio.data.UserAccountList.RuntimeMemSize;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Structure to model memory utilization page offsets within runtime variables.
 */
public class AdcRuntimeEditMemMap
    extends Vector<RuntimeMemSize>
{
    /** The data types for the tag type definitions which limit control runtime tags. */
    private static final int[] bitDataTypes = new int[]{
            14, 15, 16, 113, 115, 116
    };
    /**
     * By position in createDefaultEntries, these types get 4-byte units and the bit types above
     * get 1-byte units.
     */
    private static final int[] wordDataTypes = new int[]{
            43, 45, 46, 63, 65, 66, 23, 25, 26, 33, 35, 36, 173, 175, 176, 93, 95, 96, 103,
            105, 106
    };

    //
    // instance variables
    //-------------------
    /** The editing tag memory for internal IO warning */
    private TreeMap<Integer, AdcRuntimeEditMemData> memDataByType;

    /**
     * Constructor.
     *
     * @param initialized
     *        Boolean that defines whether the default entries should be created or not
     */
    public AdcRuntimeEditMemMap(boolean initialized)
    {
        // The map must exist before createDefaultEntries, which clears and fills it.
        memDataByType = new TreeMap<Integer, AdcRuntimeEditMemData>();
        if (initialized) {
            createDefaultEntries();
        }
    }

    /**
     * Constructor.
     *
     * @param vect
     *        RuntimesMem Vector
     */
    public AdcRuntimeEditMemMap(Vector<RuntimeMemSize> vect)
    {
        memDataByType = new TreeMap<Integer, AdcRuntimeEditMemData>();
        // Defaults are created first so syncFromSize finds an entry for each known type. Elements
        // of vect whose data type is not among the defaults are ignored.
        createDefaultEntries();

        vect.stream()
            .forEach(rs -> syncFromSize(rs));
    }

    /**
     * Get the list of data types and tag types for the runtime tag limited tag types.
     *
     * @return
     *        The list of data types and tag types for the runtime tag limited tag types.
     */
    public AdcRuntimeEditMemData[] getMemMap() {
        Collection<AdcRuntimeEditMemData> values = memDataByType.values();
        // TreeMap values come back in ascending data-type order.
        return values.toArray(new AdcRuntimeEditMemData[0]);
    }

    /**
     * Set the list of data types and tag types for the runtime tag limited tag types.
     *
     * @param memMap
     *        The list of data types and tag types for the runtime tag limited tag types.
     */
    public void setMemMap(AdcRuntimeEditMemData[] memMap) {
        for (AdcRuntimeEditMemData rems : memMap) {
            // The entry is put into the map before syncing, so a type that is not a default
            // becomes mapped. The vector then holds this same instance.
            memDataByType.put(rems.getDataType(), rems);
            syncFromSize(rems);
        }
    }

    /**
     * Reset all of the free units.
     */
    public void resetAllUnits()
    {
        for (AdcRuntimeEditMemData rems : memDataByType.values()) {
            rems.resetFreeUnits(); // reset number of units left
        }
    }

    /**
     * Allocate specific units.
     *
     * @param datatype
     *        The data type value.
     * @param units
     *        The number of units to allocate.
     *
     * @return
     *        The remaining units.
     */
    public int allocUnits(int datatype, int units)
    {
        // The data type must be mapped. Otherwise get returns null and this call throws
        // NullPointerException. The same holds in deallocUnits.
        return memDataByType.get(datatype).decrFreeUnits(units);
    }

    /**
     * Deallocate specific units.
     *
     * @param datatype
     *        The data type id.
     * @param units
     *        The number of units to deallocate.
     *
     * @return
     *        The remaining units.
     */
    public int deallocUnits(int datatype, int units)
    {
        return memDataByType.get(datatype).incrFreeUnits(units);
    }

    /**
     * Determine whether any tag allocations will result in an overflow of a tag data type.
     *
     * @param projdata
     *        The ADC project.
     * @param overflowInfo
     *        Input parameter will hold overflow error information.<br>
     *         * Index 0 contains the name of the tag data type which would overflow.
     *         * Index 1 contains the current number of tags or characters.
     *         * Index 2 contains the maximum number of tags or characters.
     *
     * @return
     *        {@code true} if any of the memory spaces would overflow and {@code false} otherwise.
     *        If {@code true}, then the parameter {@code overflowInfo} will contain information
     *        about the type of tag found, the number of tags found (or number of characters) and
     *        the maximum number of tags (or the maximum spaces for characters).
     */
    public boolean overflows(AdcProject projdata, String[] overflowInfo) {
        AdcRuntimeEditMemData.UsageInfo usageInfo = null;
        for (AdcRuntimeEditMemData rems : memDataByType.values()) {
            // This stops at the first overflowing type in ascending data-type order. overflowInfo
            // needs at least three slots.
            if (rems != null && (usageInfo = rems.getUsageInfo(projdata)).exceedsLimit()) {
                overflowInfo[0] = usageInfo.getDataTypeName();
                overflowInfo[1] = String.valueOf(usageInfo.getUsedUnits());
                // Slot 2 combines the unit limit with its label, for example "10 tags".
                overflowInfo[2] = usageInfo.getExtendedUnits2() + " " +  usageInfo.getUnitsLabel();
                return true;
            }
        }
        return false;
    }

    /**
     * Update the base bytes allocated from the previous existing tags that reference the type of
     * this memory map. The value of <code>bytesBaseUnits</code> of the
     * {@link AdcRuntimeEditMemData} will be set to the total number of bytes found. The
     * <code>extendedUnits</code> is then set back to its default value.
     *
     * @param projdata
     *        The ADC project.
     */
    public void updateRuntimeMemMap(AdcProject projdata)
    {
        for (AdcRuntimeEditMemData rems : memDataByType.values()) {
            rems.updateBytesBaseUnits(projdata);
        }
    }

    /**
     * Get the maximum tag memory size for a specific data type
     * <p>
     * This method can be used to determine if a defined number of tags of a certain type would
     * exceed the maximum of user definable tags
     *
     * @param datatype
     *        Data type
     *
     * @return
     *        The maximum memory size in bytes for the given data type. If not found, then
     *        {@code -1} is returned.
     */
    public int getMaxTagMemSize(int datatype)
    {
        // -1 marks a data type that has no entry.
        int tagMemSize = -1;
        AdcRuntimeEditMemData rems = memDataByType.get(datatype);
        if (rems != null) {
            tagMemSize = rems.getMaxBytes();
        }
        return tagMemSize;
    }

    /**
     * Get runtimes mem vector
     *
     * @return
     *        The vector of RuntimeEditMem data
     */
    public Vector<AdcRuntimeEditMemData> getRuntimeEditMemList()
    {
        // This is a new vector, but it holds the same entry instances as the map.
        return new Vector<>(memDataByType.values());
    }

    /**
     * Get the index of a memory tag object by data type.
     *
     * @param datatype
     *        A data type value.
     *
     * @return
     *        The index of a memory tag object by data type. (Note: since this is a map, it may be
     *        inconsistent with any values found for {@link Vector#indexOf(Object)}).
     */
    public int getMapIndex(int datatype)
    {
        // The position is within the ascending key order, or -1 when the type is absent.
        return new ArrayList<Integer>(memDataByType.keySet()).indexOf(datatype);
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();

        buf.append(", runtimeEditMemMap=")
           .append(getRuntimeEditMemList());

        return buf.toString();
    }

    /**
     * Print the runtime tag type capacities to standard output, one line per data type, for
     * debugging.
     *
     * @see AdcRuntimeEditMemData#toString()
     */
    public void printTagMemSizes()
    {
        for (AdcRuntimeEditMemData rems : memDataByType.values()) {
            System.out.println(rems.toString());
        }
    }

    //
    // synchronized Vector methods
    //----------------------------

    @Override
    public synchronized void setSize(int newSize)
    {
        // no action: we keep on map and vector in sync
    }

    @Override
    public synchronized void setElementAt(RuntimeMemSize obj, int index)
    {
        // The index is ignored. syncFromSize places the element by its data type and ignores types
        // that are not mapped.
        syncFromSize(obj);
    }

    @Override
    public synchronized void removeElementAt(int index)
    {
        // no action: we keep on map and vector in sync
    }

    @Override
    public synchronized void insertElementAt(RuntimeMemSize element, int index)
    {
        // The index is ignored, as in setElementAt.
        syncFromSize(element);
    }

    @Override
    public synchronized void addElement(RuntimeMemSize obj)
    {
        syncFromSize(obj);
    }

    @Override
    public synchronized void removeAllElements()
    {
        // no action: we keep on map and vector in sync
    }

    @Override
    public AdcRuntimeEditMemMap clone() {
        AdcRuntimeEditMemMap copy = (AdcRuntimeEditMemMap)super.clone();
        // The copy gets its own map, but it holds the same AdcRuntimeEditMemData instances as the
        // original. Changes to an entry show in both.
        copy.memDataByType = new TreeMap<Integer, AdcRuntimeEditMemData>();
        for (Map.Entry<Integer, AdcRuntimeEditMemData> entry : memDataByType.entrySet()) {
            copy.memDataByType.put(entry.getKey(), entry.getValue());
            copy.syncFromSize(entry.getValue());
        }
        return copy;
    }

    @Override
    public synchronized RuntimeMemSize set(int index, RuntimeMemSize element)
    {
        // This returns the replaced element only when one with the same data type was present.
        // Otherwise it returns null.
        return syncFromSize(element);
    }

    @Override
    public synchronized boolean add(RuntimeMemSize e) {
        syncFromSize(e);
        // This reports true even when the element's type is not mapped and nothing was stored.
        return true;
    }

    /**
     * Removal by index never takes an element out and always returns null.
     */
    @Override
    public synchronized RuntimeMemSize remove(int index) {
        // no action: we keep on map and vector in sync
        return null;
    }

    @Override
    public synchronized boolean addAll(Collection<? extends RuntimeMemSize> c) {
        c.stream()
            .forEach(rs -> syncFromSize(rs));
        return true;
    }

    @Override
    public synchronized boolean addAll(int index, Collection<? extends RuntimeMemSize> c) {
        // The index is ignored; elements go to their data-type position.
        return addAll(c);
    }

    @Override
    protected synchronized void removeRange(int fromIndex, int toIndex) {
        // no action
    }

    //
    // Serializable
    //-------------

    private void readObject(ObjectInputStream in)
        throws IOException, ClassNotFoundException
    {
        // field initializers do not run during deserialization
        memDataByType = new TreeMap<Integer, AdcRuntimeEditMemData>();

        // keep the restored elements, since createDefaultEntries replaces them in the vector
        Vector<RuntimeMemSize> restored = new Vector<RuntimeMemSize>(this);

        createDefaultEntries();

        clear(); // do NOT call removeAllElements()!

        // the stored fields are read but discarded; the map is rebuilt from the vector elements
        @SuppressWarnings("unused")
        ObjectInputStream.GetField fields = in.readFields();

        // The Vector superclass state is restored before this method runs. Each restored element
        // is folded into the map entry for its data type.
        for (int i = 0, l = restored.size(); i < l; i++) {
            syncFromSize(restored.get(i));
        }
    }

    //
    // private methods
    //----------------

    /**
     * Create the default entries in the runtime editor tag memory tracker according to the tag
     * definitions within the configuration file. This is called during object creation to set up
     * the runtime memory space to track allocations.
     */
    private void createDefaultEntries()
    {
        memDataByType.clear();
        clear();

        // Row d of dataTypes pairs with unitSizes[d]: bit types with 1 byte, word types with 4
        // bytes.
        int[][] dataTypes = new int[][]{bitDataTypes, wordDataTypes};
        int[]   unitSizes = new int[]{1, 4};

        AdcRuntimeEditMemData rems;

        for (int d = 0, l = dataTypes.length; d < l; d++) {
            int unitSize = unitSizes[d];
            for (int datatype : dataTypes[d]) {
                rems = new AdcRuntimeEditMemData(datatype, unitSize);
                memDataByType.put(datatype, rems);
                syncFromSize(rems); // synchronize available entry into vector
            }
        }
    }

    /**
     * Synchronizes the raw size data which may have been deserialized into the internal map.
     *
     * @param rs
     *        The size data which may have been deserialized.
     *
     * @return
     *        The element replaced in the vector, or {@code null}.
     *
     * @see #createDefaultEntries()
     */
    private RuntimeMemSize syncFromSize(RuntimeMemSize rs)
    {
        AdcRuntimeEditMemData rems = memDataByType.get(rs.getDataType());
        // A data type without a map entry is skipped and null is returned.
        if (rems != null) {
            rems.setBytesBaseUnits(rs.getBaseMemSize());
            rems.setExtendedUnits(rs.getRtMemSize());
            // Binary search relies on the vector staying sorted by data type. Every insertion goes
            // through here at the sorted slot, which keeps that order.
            int i = Collections.binarySearch(this, rems, new Comparator<RuntimeMemSize>() {
                @Override
                public int compare(RuntimeMemSize rs1, RuntimeMemSize rs2)
                {
                    return rs1.getDataType() - rs2.getDataType();
                }
            });
            if (i >= 0) {
                // super.set is used so the overridden set, which calls back into this method, is
                // not re-entered.
                return super.set(i, rems); // synchronize memory entry found in vector
            } else {
                // A miss returns -(insertion point) - 1. For example, i = -3 inserts at index 2.
                super.insertElementAt(rems, -i - 1); // synchronize missing entry into vector
            }
        }
        return null;
    }
}
