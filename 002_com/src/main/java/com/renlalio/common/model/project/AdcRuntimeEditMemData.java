package com.renlalio.common.model.project;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine.TagDataType;
import com.renlalio.data.UserAccountList.RuntimeMemSize;

import java.util.Arrays;
import java.util.Vector;

import unnamed.AddressFormat;
import unnamed.LocalizedText;
import unnamed.TagUtils;

/**
 * Runtime edit memory data for a specific tag type.
 */
public class AdcRuntimeEditMemData
    extends RuntimeMemSize
    implements Copyable
{
    //
    // instance variables
    //-------------------
    /** The unit step size for resizing tag memory (number of 'units') */
    private int extendedUnits;
    /** The available free units for tag offset allocations */
    private int freeUnits;
    /** The number of bytes per memory tag unit. */
    private int unitSize;
    /** The base number of bytes to fill previous existing memory within the tag memory block. */
    private int bytesBaseUnits;

    /**
     * Default constructor.
     */
    public AdcRuntimeEditMemData()
    {
    }

    /**
     * Create a new instance.
     *
     * @param dataType
     *        The numeric data type of the tag memory.
     * @param unitSize
     *        The number of bytes per tag memory unit.
     */
    public AdcRuntimeEditMemData(int dataType, int unitSize)
    {
        // The data type is set first because getDefaultExtendedUnits reads it to pick the
        // configuration key. Setting it later would look up the key for the wrong type.
        setDataType(dataType);
        this.unitSize = unitSize;
        extendedUnits = getDefaultExtendedUnits();
        // Free units start at the full extended allocation, since no tag offsets have been handed
        // out yet.
        freeUnits = extendedUnits;
        bytesBaseUnits = 0;
    }

    /**
     * Get the number of units contained within the memory block for this cell.
     *
     * @return
     *        The number of units contained within the memory block for this cell. The memory size
     *        is found by multiplying this value with <code>unitSize</code> and then adding
     *        <code>bytesBaseUnits</code>.
     */
    public int getExtendedUnits() {
        return extendedUnits;
    }

    /**
     * Get the number of units which are free to be allocated to new tag offsets.
     *
     * @return
     *        The number of units which are free to be allocated to new tag offsets. This value will
     *        be initialized during set-up to an identical value of the cell's extended units.
     */
    public int getFreeUnits() {
        return freeUnits;
    }

    /**
     * Get the number of bytes in each unit of this memory cell's data type.
     *
     * @return
     *        The number of bytes in each unit of this memory cell's data type. This value is
     *        initialized during set-up to either 1 (for bits) or 4 (for words).
     */
    public int getUnitSize() {
        return unitSize;
    }

    /**
     * Get the number of fixed bytes allocated within this memory space by tags outside the control
     * of the runtime editor (i.e. user assigned tags).
     *
     * @return
     *        The number of fixed bytes allocated within this memory space by non-editor tags.
     */
    public int getBytesBaseUnits() {
        return bytesBaseUnits;
    }

    /**
     * Set the number of units contained within the memory block for this cell.
     *
     * @param extendedUnits
     *        The number of units contained within the memory block for this cell. The memory size
     *        is found by multiplying this value with <code>unitSize</code> and then adding
     *        <code>bytesBaseUnits</code>.
     */
    public void setExtendedUnits(int extendedUnits) {
        this.extendedUnits = extendedUnits;
    }

    /**
     * Set the number of units which are free to be allocated to new tag offsets.
     *
     * @param freeUnits
     *        The number of units which are free to be allocated to new tag offsets. This value will
     *        be initialized during set-up to an identical value of the cell's extended units.
     */
    public void setFreeUnits(int freeUnits) {
        this.freeUnits = freeUnits;
    }

    /**
     * Set the number of bytes in each unit of this memory cell's data type.
     *
     * @param unitSize
     *        The number of bytes in each unit of this memory cell's data type. This value is
     *        initialized during set-up to either 1 (for bits) or 4 (for words).
     */
    public void setUnitSize(int unitSize) {
        this.unitSize = unitSize;
    }

    /**
     * Set the number of fixed bytes allocated within this memory space by non-monitor tags.
     *
     * @param bytesBaseUnits
     *        The number of fixed bytes allocated within this memory space by non-monitor tags.
     */
    public void setBytesBaseUnits(int bytesBaseUnits) {
        this.bytesBaseUnits = bytesBaseUnits;
    }

    /**
     * Reset the available free units for tag offset allocations.
     */
    public void resetFreeUnits() {
        freeUnits = extendedUnits;
    }

    /**
     * Decrement the number of available free units.
     *
     * @param units
     *        The number of units to be subtracted.
     *
     * @return
     *        The number of units left.
     */
    public int decrFreeUnits(int units) {
        // No floor is applied, so the count can drop below zero when more units are taken than
        // remain. The returned value lets the caller see that.
        freeUnits -= units;
        return freeUnits;
    }

    /**
     * Increment the number of available free units.
     *
     * @param units
     *        The number of units to be added.
     *
     * @return
     *        The number of units left.
     */
    public int incrFreeUnits(int units) {
        // No ceiling is applied, so releasing more than was taken can push the count above
        // extendedUnits.
        freeUnits += units;
        return freeUnits;
    }

    /**
     * Get the number of bytes and referencing tags for this memory space.
     *
     * @param project
     *        The ADC project.
     *
     * @return
     *        A cell which contains bytes and referencing tags for this memory space.
     */
    public UsageInfo getUsageInfo(AdcProject project) {
        // A new UsageInfo is built on every call, so the project's tags are rescanned each time
        // and the result reflects them at that moment.
        return new UsageInfo(project);
    }

    /**
     * Set the base bytes allocated from the previous existing tags that reference the type of this
     * memory data. The value of <code>bytesBaseUnits</code> will be set to the total number of
     * bytes found. The <code>extendedUnits</code> is then set back to its default value.
     *
     * @param project
     *        The ADC project.
     */
    public void updateBytesBaseUnits(AdcProject project) {
        UsageInfo usageInfo = getUsageInfo(project);
        // The base is replaced by the bytes now in use, and the runtime extension returns to its
        // configured default. Any earlier change to extendedUnits is discarded.
        bytesBaseUnits = usageInfo.getTotalBytes();
        extendedUnits = getDefaultExtendedUnits();
    }

    /**
     * Get the maximum memory size (in bytes) of this cell.
     *
     * @return
     *        The maximum memory size (in bytes) of this cell.
     */
    public int getMaxBytes() {
        // Base bytes plus extended units times unit size. For example, base 40, 10 units of 4
        // bytes: 40 + 10 * 4 = 80 bytes.
        return bytesBaseUnits + (extendedUnits * unitSize);
    }

    /**
     * Get the default number of extended units.
     *
     * @return
     *        The number of units. If not found, then {@code 0} is returned.
     */
    public final int getDefaultExtendedUnits() {
        // The configuration is keyed by the enum constant name of the data type.
        String key = TagDataType.getEnum(getDataType()).name();
        if (key != null) {
            return LocalizedText.getInt("core/conf/AdcTagMemory", key);
        }
        return 0;
    }

    //
    // RuntimeMemSize implementation
    //-------------------------------

    @Override
    public int getBaseMemSize() {
        // The RuntimeMemSize base size is a byte count (bytesBaseUnits). The runtime size below is
        // a unit count (extendedUnits), not bytes.
        return bytesBaseUnits;
    }

    @Override
    public int getRtMemSize() {
        return extendedUnits;
    }

    @Override
    public void setBaseMemSize(int baseMemSize) {
        bytesBaseUnits = baseMemSize;
    }

    @Override
    public void setRtMemSize(int rtMemSize) {
        extendedUnits = rtMemSize;
    }

    @Override
    public AdcRuntimeEditMemData clone() {
        // The fields declared in this class are all int, so the copy does not share them with the
        // original.
        return (AdcRuntimeEditMemData)super.clone();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("dataType="          ).append(TagDataType.getEnum(getDataType()).name());
        sb.append(", extendedUnits="   ).append(getExtendedUnits());
        sb.append(", freeUnits="       ).append(getFreeUnits());
        sb.append(", unitSize="        ).append(getUnitSize());
        sb.append(", bytesBaseUnits="  ).append(getBytesBaseUnits());
        return sb.toString();
    }

    /**
     * Collection of referencing tags and unit sizes.
     */
    class UsageInfo
    {
        /** total number of bytes which reference this memory space */
        private int totalBytes;

        /**
         * Create a new instance.
         *
         * @param projdata
         *        The project data.
         */
        private UsageInfo(AdcProject projdata)
        {
            // This reads the data type of the enclosing AdcRuntimeEditMemData.
            int dataType = getDataType();

            Vector tagsVector = TagUtils.getTagsOfType(projdata.getTags(), dataType);
            // When no tag has this data type, totalBytes stays 0.
            if (tagsVector.size() > 0) {
                AdcTag tags[] = (AdcTag[])tagsVector.toArray(new AdcTag[0]);

                // grab last index by sorting based on tag system id
                Arrays.sort(tags, new TagUtils.TagSystemIdComparator());
                // After an ascending sort by system id, the last tag has the highest id. Its page
                // index is the number of units counted as used.
                int lastTagSystemId = AddressFormat.getPageIndex(tags[tags.length - 1].getTagSystemId().getLongValue());

                // For array and string types, the data sizes of all tags are summed. For other
                // types, the extent comes from the highest page index. For example, page index 12
                // with unit size 4 gives 48 bytes.
                if (TagUtils.isArrayType(dataType) || TagUtils.isStringType(dataType)) {
                    for (AdcTag tag : tags) {
                        totalBytes += tag.getDataSize();
                    }
                } else {
                    totalBytes = lastTagSystemId * AdcRuntimeEditMemData.this.unitSize;
                }
            }
        }

        /**
         * Get the total number of bytes which reference this memory space.
         *
         * @return
         *        The total number of bytes which reference this memory space.
         */
        int getTotalBytes() {
            return totalBytes;
        }

        /**
         * Determine if the running total bytes referencing this memory space is exceeding the
         * maximum number of extended units.
         *
         * @return
         *        {@code true} if there are tags which would overflow and {@code false} otherwise.
         */
        boolean exceedsLimit() {
            // Only bytes above the base count against the extension. For example, total 100, base
            // 40, 10 units of 4: 60 > 40, so the limit is exceeded.
            return (totalBytes - AdcRuntimeEditMemData.this.bytesBaseUnits)
                    > (AdcRuntimeEditMemData.this.extendedUnits * AdcRuntimeEditMemData.this.unitSize);
        }

        /**
         * Get the readable data type name for this memory space.
         */
        String getDataTypeName() {
            return AdcAbstractTag.getDisplayDataType(getDataType());
        }

        /**
         * Get the extended units for this memory space.
         */
        int getExtendedUnits2() {
            return AdcRuntimeEditMemData.this.extendedUnits;
        }

        /**
         * Get the number of used units for this memory space.
         */
        int getUsedUnits() {
            // Integer division drops a partial unit. For example, (62 - 40) / 4 = 5.
            return (totalBytes - AdcRuntimeEditMemData.this.bytesBaseUnits) / AdcRuntimeEditMemData.this.unitSize;
        }

        /**
         * Get the label of the units for this memory space (i.e. 'tags', 'elements', 'characters').
         */
        String getUnitsLabel() {
            String unitsLabel;
            int dataType = AdcRuntimeEditMemData.this.getDataType();
            // The string check comes first, so a type that is both string and array is labelled
            // "characters".
            if (TagUtils.isStringType(dataType)) {
                unitsLabel = "characters";
            } else if (TagUtils.isArrayType(dataType)) {
                unitsLabel = "elements";
            } else {
                unitsLabel = "tags";
            }
            return unitsLabel;
        }
    }
}
