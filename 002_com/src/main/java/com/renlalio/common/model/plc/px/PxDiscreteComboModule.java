/*
 * Models a discrete Protos X module with both inputs and outputs, keeping them in two separate
 * vectors instead of the inherited point list. init fills the vectors from counts fixed at
 * construction. createTags then makes one boolean tag per point and writes each tag's I/O address
 * into its point, and the tag getters look tags up by those addresses in a TagDictionary. So init
 * must run before createTags, and createTags before any lookup.
 */
package com.renlalio.common.model.plc.px;

import com.renlalio.common.model.plc.AdcIoPoint;
import com.renlalio.common.model.plc.CommonDiscreteInputModule;
import com.renlalio.common.model.plc.CommonDiscreteOutputModule;
import com.renlalio.common.model.tag.AdcBoolean;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.xml.bind.annotation.XmlElement;

import unnamed.TagDictionary;

public abstract class PxDiscreteComboModule extends PxDiscreteModule implements PxComboModule {
    private Vector<AdcIoPoint> inputPoints = new Vector<>();
    private Vector<AdcIoPoint> outputPoints = new Vector<>();
    private int inputPointCount;
    private int outputPointCount;
    private int discreteInputBits;
    private int discreteOutputBits;

    public PxDiscreteComboModule() {}

    protected PxDiscreteComboModule(int numIn, int numOut, int type, int discreteInputBits, int discreteOutputBits) {
        super(0, type);
        this.inputPointCount = numIn;
        this.outputPointCount = numOut;
        this.discreteInputBits = discreteInputBits;
        this.discreteOutputBits = discreteOutputBits;
    }

    @Override
    public void init() {
        super.init();
        // The inherited init has just filled the base list with getTotalTagCount() points;
        // clearing it leaves the inherited createTags and getTags with no points, so they return
        // only the module's own tags.
        super.getPoints().clear();

        // Point numbers run from 1 to the count: with 4 inputs, range(1, 5) adds points 1 to 4
        // with reference type 11; outputs get type 12.
        IntStream.range(1, this.inputPointCount + 1).forEach(
                count -> this.inputPoints.add(new AdcIoPoint(11, count)));
        IntStream.range(1, this.outputPointCount + 1).forEach(
                count -> this.outputPoints.add(new AdcIoPoint(12, count)));
    }

    /**
     * Adds the bit counts fixed at construction, whatever the vectors hold, and decreaseDataUsage
     * subtracts the same amounts; 8 input bits count as (8 + 7) / 8 = 1 input byte in DataUsage.
     */
    @Override
    public void increaseDataUsage(PxDataModule.DataUsage usage) {
        usage.incDiscreteInputDataBits(this.discreteInputBits);
        usage.incDiscreteOutputDataBits(this.discreteOutputBits);
    }

    @Override
    public void decreaseDataUsage(PxDataModule.DataUsage usage) {
        usage.decDiscreteInputDataBits(this.discreteInputBits);
        usage.decDiscreteOutputDataBits(this.discreteOutputBits);
    }

    /**
     * Uses the constructor count, not the vector size, so it does not follow setInputPoints; with
     * one value per point it equals the input point count.
     */
    @Override
    public int getInputTagCount() {
        return this.inputPointCount * getValuesPerPoint();
    }

    @Override
    public int getOutputTagCount() {
        return this.outputPointCount * getValuesPerPoint();
    }

    /**
     * Each point must already hold the address written by createTags; results come in point order.
     */
    @Override
    public List<AdcTag> getInputTags(TagDictionary d) {
        return this.inputPoints.stream()
                .map(point -> d.getTagByIoAddress(point.getRefName()))
                .collect(Collectors.toList());
    }

    @Override
    public List<AdcTag> getOutputTags(TagDictionary d) {
        return this.outputPoints.stream()
                .map(point -> d.getTagByIoAddress(point.getRefName()))
                .collect(Collectors.toList());
    }

    @Override
    public List<AdcTag> getTags(TagDictionary d) {
        return Stream.of(super.getTags(d), getInputTags(d), getOutputTags(d))
                .flatMap(List::stream)
                .collect(Collectors.toList());
    }

    @Override
    public int getChannelDataType() {
        return 0;
    }

    @Override
    public int getNumInputPoints() {
        return this.inputPoints.size();
    }

    @Override
    @XmlElement
    public Vector<AdcIoPoint> getInputPoints() {
        return this.inputPoints;
    }

    public void setInputPoints(Vector<AdcIoPoint> inputPoints) {
        this.inputPoints = inputPoints;
    }

    @Override
    public int getInputChannelDataType() {
        return 129;
    }

    @Override
    public int getNumOutputPoints() {
        return this.outputPoints.size();
    }

    @Override
    @XmlElement
    public Vector<AdcIoPoint> getOutputPoints() {
        return this.outputPoints;
    }

    public void setOutputPoints(Vector<AdcIoPoint> outputPoints) {
        this.outputPoints = outputPoints;
    }

    /**
     * Builds a new list on every call, inputs first, so adding or removing entries in it does not
     * change the two vectors.
     */
    @Override
    public List<AdcIoPoint> getPoints() {
        return Stream.of(this.inputPoints, this.outputPoints)
                .flatMap(Vector::stream)
                .collect(Collectors.toList());
    }

    @Override
    public void setPoints(List<AdcIoPoint> points) {
        /* Points are kept in the separate input and output lists. */
    }

    /**
     * The inherited init also reaches this override: 4 inputs and 4 outputs give 8.
     */
    @Override
    protected int getTotalTagCount() {
        return getInputTagCount() + getOutputTagCount();
    }

    @Override
    public int getOutputChannelDataType() {
        return 130;
    }

    @Override
    public List<AdcTag> createTags(int index, int width, boolean offline) {
        List<AdcTag> tags = super.createTags(index, width, offline);
        int inputType = AdcTagDefine.TagDataType.getEnumBySysIdType(getInputChannelDataType()).getTypeNumber();
        int outputType = AdcTagDefine.TagDataType.getEnumBySysIdType(getOutputChannelDataType()).getTypeNumber();
        List<Integer> types = Arrays.asList(inputType, outputType);
        List<Integer> counts = Arrays.asList(getInputTagCount(), getOutputTagCount());
        List<List<AdcIoPoint>> totalPoints = new ArrayList<>();

        totalPoints.add(this.inputPoints);
        totalPoints.add(this.outputPoints);

        // Pass 0 handles inputs and pass 1 outputs, pairing type number, tag count and point
        // vector by index; the count bounds the loop, so each vector must hold that many points,
        // as init provides.
        for (int j = 0, count = types.size(); j < count; j++) {
            int type = types.get(j);
            AdcTagDefine.TagDataType dataType = AdcTagDefine.TagDataType.getEnum(type);
            List<AdcIoPoint> points = totalPoints.get(j);
            int pointNumber = counts.get(j);

            for (int i = 0; i < pointNumber; i++) {
                // Numbering restarts at 1 for outputs, matching init, and the stored address is
                // what the tag getters later resolve.
                AdcTag tag = createStatusTag(index, width, dataType, 14, new AdcBoolean(false), i + 1, "", offline);

                tags.add(tag);
                points.get(i).setRefName(tag.getIOAddress());
            }
        }

        return tags;
    }

    @Override
    public List<AdcTag> getDataTags(TagDictionary d) {
        return Stream.of(getInputTags(d), getOutputTags(d))
                .flatMap(List::stream)
                .collect(Collectors.toList());
    }

    /**
     * The input assignment runs first, then the output one, each on a cast view of this module.
     */
    @Override
    public void assignModbusAddrs(PxModbusAddrAssignment assignment) {
        assignment.assignDiscreteInputs((CommonDiscreteInputModule) this);
        assignment.assignDiscreteOutputs((CommonDiscreteOutputModule) this);
    }
}
