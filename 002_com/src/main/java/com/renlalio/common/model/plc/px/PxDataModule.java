package com.renlalio.common.model.plc.px;

import com.renlalio.common.model.plc.AdcIoModule;
import com.renlalio.common.model.plc.AdcIoPoint;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

import unnamed.TagDictionary;

/**
 * The abstract class of all modules that connect with input or output points.
 * <p>
 * The length of {@link #points} is {@link #numPoints} multiplied by {@link #getValuesPerPoint()}.
 */
public abstract class PxDataModule extends PxModule implements AdcIoModule {
    private int numPoints;
    private List<AdcIoPoint> points = new ArrayList<>();

    /**
     * Requires numPoints * getValuesPerPoint() == points.size(); getDataTags relies on this when
     * it indexes points by tag number.
     */
    public PxDataModule() {}

    /**
     * An overloaded constructor that calls {@link PxModule#PxModule(int)}.
     * @param n     the number of points
     * @param type  the module type
     */
    protected PxDataModule(int n, int type) {
        super(type);
        numPoints = n;
    }

    /**
     * An overloaded constructor that calls {@link PxModule#PxModule(int, int)}.
     * @param n the number of points
     * @param type  the module type
     * @param sub   the sub-module type
     */
    protected PxDataModule(int n, int type, int sub) {
        super(type, sub);
        numPoints = n;
    }

    @Override
    public void init() {
        // A subclass's getTotalTagCount override decides how many points are added here. Points
        // are appended, not replaced, and are numbered from 1.
        super.init();

        int type = AdcTagDefine.TagDataType.getEnumBySysIdType(getChannelDataType()).getTypeNumber();

        /* One I/O point per tag */
        int count = getTotalTagCount();

        for (int i = 1; i <= count; i++)
            points.add(new AdcIoPoint(type, i));
    }

    /**
     * Get sys id type that this points to.
     * @return  sys id type that this points to
     */
    public abstract int getSysIdType();

    /**
     * Get the default value of this data type.
     * @return  the default value of this data type
     */
    public abstract AdcDataType getDefaultValue();

    /**
     * Increase the amount of data usage.
     * @param usage the data usage counter
     */
    public abstract void increaseDataUsage(DataUsage usage);

    /**
     * Decrease the amount of data usage.
     * @param usage the data use counter
     */
    public abstract void decreaseDataUsage(DataUsage usage);

    /**
     * Get the number of tags that each point needs.
     * @return  the number of tags that each point needs
     */
    protected abstract int getValuesPerPoint();

    /**
     * Get the amount of tags this module handles. The number is the product of {@link #numPoints} and
     * {@link #getValuesPerPoint()}.
     * @return  the total amount of tags this module handles.
     */
    protected int getTotalTagCount() {
        // For example, 4 points with 3 values each give 12 tags.
        return numPoints * getValuesPerPoint();
    }

    @Override
    public int getNumPoints() {
        return numPoints;
    }

    @Override
    @XmlElement
    public List<AdcIoPoint> getPoints() {
        // Returns the live list, not a copy.
        return points;
    }

    public void setPoints(List<AdcIoPoint> points) {
        this.points = points;
    }

    @Override
    public boolean handlesIo() {
        return true;
    }

    /**
     * Creates the module tags and one tag for every I/O point.
     */
    @Override
    public List<AdcTag> createTags(int start, int width, boolean offline) {
        // Each point's ref name becomes its tag's I/O address. getDataTags and getTags look tags
        // up by that address, so this must run first.
        List<AdcTag> tags = super.createTags(start, width, offline);

        for (AdcIoPoint point : points) {
            /* Create the tag for this data point */
            AdcTagDefine.TagDataType dataType = AdcTagDefine.TagDataType.getEnum(point.getRefType());
            AdcTag tag = createStatusTag(start, width, dataType, getSysIdType(), getDefaultValue(), point.getPointNumber(), "", offline);

            /* Record the I/O address of the tag */
            tags.add(tag);
            point.setRefName(tag.getIOAddress());
        }

        return tags;
    }

    /**
     * Get a list of the data tags, which are the last tag of every point.
     * @param d the instance of {@link TagDictionary}
     * @return  a list of the data tags, which are the last tag of every point
     */
    public List<AdcTag> getDataTags(TagDictionary d) {
        List<AdcTag> dataTags = new ArrayList<>();
        int numEach = getValuesPerPoint();
        int count = getTotalTagCount();

        /* Only add every last tag, which represents the whole data item */
        for (int i = numEach - 1; i < count; i += numEach)
            dataTags.add(d.getTagByIoAddress(this.points.get(i).getRefName()));

        return dataTags;
    }

    @Override
    public List<AdcTag> getTags(TagDictionary d) {
        List<AdcTag> tags = new ArrayList<>();
        tags.addAll(super.getTags(d));

        // One tag per point follows the tags from the superclass.
        for (AdcIoPoint point : this.points)
            tags.add(d.getTagByIoAddress(point.getRefName()));

        return tags;
    }

    /**
     * Counts the discrete data bits and analog data bytes in use.
     */
    public static class DataUsage implements Serializable, Cloneable {
        private int discreteInputBits;
        private int discreteOutputBits;
        private int analogInputBytes;
        private int analogOutputBytes;

        /**
         * The class implements Cloneable, so super.clone cannot fail. The catch only satisfies the
         * checked exception.
         */
        @Override
        public DataUsage clone() {
            try {
                return (DataUsage) super.clone();
            } catch (Exception e) {
                throw new InternalError();
            }
        }

        public void clear() {
            discreteInputBits = 0;
            discreteOutputBits = 0;
            analogInputBytes = 0;
            analogOutputBytes = 0;
        }

        /**
         * Each dec call must mirror an earlier inc with the same amount, or the counts drift.
         */
        public void incDiscreteInputDataBits(int b) {
            discreteInputBits += b;
        }

        public void decDiscreteInputDataBits(int b) {
            discreteInputBits -= b;
        }

        public void incDiscreteOutputDataBits(int b) {
            discreteOutputBits += b;
        }

        public void decDiscreteOutputDataBits(int b) {
            discreteOutputBits -= b;
        }

        public void incAnalogInputDataBytes(int b) {
            analogInputBytes += b;
        }

        public void decAnalogInputDataBytes(int b) {
            analogInputBytes -= b;
        }

        public void incAnalogOutputDataBytes(int b) {
            analogOutputBytes += b;
        }

        public void decAnalogOutputDataBytes(int b) {
            analogOutputBytes -= b;
        }

        /**
         * Discrete bits are rounded up to whole bytes. For example, 9 bits and 4 analog bytes give
         * 2 + 4 = 6 bytes.
         */
        public int getTotalInputDataBytes() {
            return (discreteInputBits + 7) / 8 + analogInputBytes;
        }

        public int getTotalOutputDataBytes() {
            return (discreteOutputBits + 7) / 8 + analogOutputBytes;
        }

        @Override
        public String toString() {
            return "DI bits: " + discreteInputBits
                + ", DO bits: " + discreteOutputBits
                + ", AI bytes: " + analogInputBytes
                + ", AO bytes: " + analogOutputBytes;
        }
    }
}
