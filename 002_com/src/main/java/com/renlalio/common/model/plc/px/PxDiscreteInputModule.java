/*
 * Discrete input module whose single inherited point list serves as its inputs, with one boolean
 * tag per point. Data usage adds or removes a bit count fixed at construction, and the input-side
 * getters reuse the generic point, tag and channel type values.
 */
package com.renlalio.common.model.plc.px;

import com.renlalio.common.model.plc.AdcIoPoint;
import com.renlalio.common.model.plc.CommonDiscreteInputModule;
import com.renlalio.common.model.tag.AdcTag;

import java.util.List;
import java.util.Vector;

import unnamed.TagDictionary;

public abstract class PxDiscreteInputModule extends PxDiscreteModule implements CommonDiscreteInputModule, PxInputModule {
    private int dataBits;

    public PxDiscreteInputModule() {}

    protected PxDiscreteInputModule(int n, int type, int bits) {
        super(n, type);
        dataBits = bits;
    }

    @Override
    public void increaseDataUsage(PxDataModule.DataUsage usage) {
        usage.incDiscreteInputDataBits(dataBits);
    }

    @Override
    public void decreaseDataUsage(PxDataModule.DataUsage usage) {
        usage.decDiscreteInputDataBits(dataBits);
    }

    @Override
    public int getInputTagCount() {
        // With one value per point, this equals the point count.
        return getTotalTagCount();
    }

    @Override
    public List<AdcTag> getInputTags(TagDictionary d) {
        // Since each point has one value, getDataTags steps by 1 and takes every point's tag: 8
        // points give tags for indexes 0 to 7.
        return getDataTags(d);
    }

    @Override
    public int getChannelDataType() {
        return 129;
    }

    @Override
    public int getNumInputPoints() {
        return getNumPoints();
    }

    @Override
    public Vector<AdcIoPoint> getInputPoints() {
        // Copies the list into a new Vector, so changes to the result do not alter the stored
        // points.
        return new Vector<>(getPoints());
    }

    @Override
    public int getInputChannelDataType() {
        return getChannelDataType();
    }

    @Override
    public void assignModbusAddrs(PxModbusAddrAssignment assignment) {
        assignment.assignDiscreteInputs(this);
    }
}
