/*
 * Defines a GS control write group with four run rows, labelled CTL.00 to CTL.03, and no stop
 * rows. The constructor passes these counts to the superclass and then installs a bit-mask map for
 * each side: four run masks and an empty stop map. The run operands are read by index through
 * getRunTagValueAt and collected in order by getDataOperands. clone builds a new group with the
 * same drive type and passes it to copy.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * GS control write group with four run parameters (CTL.00..CTL.03) and no stop parameters.
 */
public class AdcGsControlWriteData extends AdcAbstractGSParameterWriteGroup {
    public AdcGsControlWriteData() {
        // The no-argument form uses drive type 0.
        this(0);
    }

    public AdcGsControlWriteData(int driveType) {
        super(driveType, 4, 0);
        // The masks are installed only after super(...) has run with the row counts 4 and 0.
        setupRunRows();
        setupStopRows();
    }

    @Override
    protected int getRunRowCount() {
        return 4;
    }

    @Override
    protected int getStopRowCount() {
        return 0;
    }

    public AdcDataOperand getRunParameter0() {
        return this.getRunTagValueAt(0);
    }

    public AdcDataOperand getRunParameter1() {
        return this.getRunTagValueAt(1);
    }

    public AdcDataOperand getRunParameter2() {
        return this.getRunTagValueAt(2);
    }

    public AdcDataOperand getRunParameter3() {
        return this.getRunTagValueAt(3);
    }

    private HashMap<Integer, boolean[]> createParamMasks() {
        HashMap<Integer, boolean[]> paramMask = new HashMap<>();
        // Every row gets the same five-flag mask, with only the last two positions set.
        paramMask.put(0, new boolean[]{false, false, false, true, true});
        paramMask.put(1, new boolean[]{false, false, false, true, true});
        paramMask.put(2, new boolean[]{false, false, false, true, true});
        paramMask.put(3, new boolean[]{false, false, false, true, true});
        return paramMask;
    }

    private Vector<String> getParamValues() {
        Vector<String> paramValue = new Vector<>();
        // Codes line up by index with the labels in getItemValues and the mask keys 0 to 3, so
        // index 2 pairs CTL.02 with "External Base Block Trigger".
        paramValue.add("CTL.00");
        paramValue.add("CTL.01");
        paramValue.add("CTL.02");
        paramValue.add("CTL.03");
        return paramValue;
    }

    private Vector<String> getItemValues() {
        Vector<String> itemValue = new Vector<>();
        itemValue.add("Direction Command");
        itemValue.add("External Fault Trigger");
        itemValue.add("External Base Block Trigger");
        itemValue.add("Fault Reset");
        return itemValue;
    }

    @Override
    protected void setupRunRows() {
        setRunBitMasks(createParamMasks());
    }

    @Override
    public Vector<String> getRunParamValues() {
        return getParamValues();
    }

    @Override
    public Vector<String> getRunItemValues() {
        return getItemValues();
    }

    @Override
    protected void setupStopRows() {
        // Empty, matching the stop row count of 0.
        setStopBitMasks(new HashMap<>());
    }

    @Override
    public Vector<String> getStopParamValues() {
        return new Vector<>();
    }

    @Override
    public Vector<String> getStopItemValues() {
        return new Vector<>();
    }

    @Override
    public List<AdcDataOperand> getDataOperands() {
        List<AdcDataOperand> dataOperands = new ArrayList<>();
        // Position i in the returned list holds run parameter i.
        dataOperands.add(getRunParameter0());
        dataOperands.add(getRunParameter1());
        dataOperands.add(getRunParameter2());
        dataOperands.add(getRunParameter3());
        return dataOperands;
    }

    @Override
    public Object clone() {
        // The new instance already has its masks from its constructor before copy receives it.
        return copy(new AdcGsControlWriteData(getDriveType()));
    }

    @Override
    public Object copy(Object result) {
        return super.copy(result);
    }
}
