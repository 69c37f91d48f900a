/*
 * Models a user defined fault instruction with eight comparison slots. Each slot pairs a fault
 * operand, a condition index into conditionOptions and a compared operand, held in three parallel
 * vectors at indices 0 to 7. The slots are edited as an eight-row input table, which setInputTable
 * splits back into the vectors. Operands read through the getters pass through resolveOperand.
 * copy fills in this class's state before handing the object to the superclass copy.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.core.xml.CollectionMapAdapter;

import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

public class AdcInst_UDF extends AdcFunctionBlock {

    //This is a vector that contains the tag that is being faulted on
    private Vector<AdcDataOperand> faultData = new Vector<AdcDataOperand>(8);

    //This represents how the data is being compared
    private Vector<Integer> conditionData = new Vector<Integer>(8);

    //These represent what the fault data is being compared to
    private Vector<AdcDataOperand> valueData = new Vector<AdcDataOperand>(8);

    //Compare operands options are preset
    public static final Integer[] conditionIndices = {0, 1, 2, 3, 4, 5};
    /**
     * Indexed by the integers stored in conditionData and parallel to conditionIndices, so a
     * stored condition of 3 is shown as ">=".
     */
    public static final String[] conditionOptions = {"=", "!=", ">", ">=", "<", "<="};

    //Determines whether or not the program stops if a Fault condition is met
    private boolean stopProgOpt = false;
    private int reserved = 0;

    //This represents the status bit that goes high when a fault occurs
    private AdcDataOperand outputBit = null;
    //The error code when a fault occurs
    private AdcDataOperand errRecord = null;

    public AdcInst_UDF() {
        super();
    }

    public AdcInst_UDF(String instanceNm) {
        super(instanceNm);
        init();
    }

    public static AdcInst_UDF DefaultInstance() {
        return new AdcInst_UDF("User Defined Fault");
    }


    @XmlElement
    @XmlJavaTypeAdapter(CollectionMapAdapter.class)
    public Vector<AdcDataOperand> getFaultData() {
        return faultData;
    }

    @XmlElement
    @XmlJavaTypeAdapter(CollectionMapAdapter.class)
    public Vector<Integer> getConditionData() {
        return conditionData;
    }

    /**
     * Any index outside 0 to 5 throws ArrayIndexOutOfBoundsException, so conditionData must only
     * hold values in that range.
     */
    public String getConditionOpt(int index) {
        return conditionOptions[index];
    }

    @XmlElement
    @XmlJavaTypeAdapter(CollectionMapAdapter.class)
    public Vector<AdcDataOperand> getValueData() {
        return valueData;
    }

    @XmlElement
    public boolean getStopProgOpt() {
        return stopProgOpt;
    }

    public String getStopProgOptText() {
        String optionText = "Don't Stop Program";
        if (this.getStopProgOpt()) optionText = "Stop Program";
        return optionText;
    }

    /**
     * Numeric form of the stop option: 1 when the program stops on a fault, 0 otherwise.
     */
    public int getUDFaultSelection()
    {
        return (stopProgOpt ? 1 : 0);
    }

    @XmlElement
    public AdcDataOperand getOutputBit() {
        return resolveOperand(outputBit);
    }

    @XmlElement
    public AdcDataOperand getErrRecord() {
        return resolveOperand(errRecord);
    }

    //Rows of: index, fault tag, condition, compared tag/value
    public Vector<Vector<Object>> getInputTable() {
        // Always builds eight rows, even when the vectors are shorter. A slot beyond a vector's
        // size becomes null for operands and 0 for the condition, so with a five-entry faultData,
        // rows 6 to 8 show no fault tag.
        Vector<Vector<Object>> vec = new Vector<Vector<Object>>();
        Vector<Object> inner = null;
        for (int i = 0; i < 8; ++i) {
            inner = new Vector<Object>();
            inner.add(i + 1);
            inner.add((i < faultData.size()) ? resolveOperand(faultData.get(i)) : null);
            inner.add((i < conditionData.size()) ? conditionData.get(i) : 0);
            inner.add((i < valueData.size()) ? resolveOperand(valueData.get(i)) : null);
            vec.add(inner);
        }
        return vec;
    }

    public void setFaultData(Vector<AdcDataOperand> faultData){
        this.faultData = faultData;
    }

    public void setConditionData(Vector<Integer> conditionData){
        this.conditionData = conditionData;
    }

    public void setValueData(Vector<AdcDataOperand> valueData){
        this.valueData = valueData;
    }

    public void setOutputBit(AdcDataOperand outputBit){
        this.outputBit = outputBit;
    }

    public void setStopProgOpt(boolean stopProgOpt){
        this.stopProgOpt = stopProgOpt;
    }

    /**
     * Expects at least eight rows, each with at least four entries laid out as getInputTable
     * produces them, and column 0 (the row number) is ignored. Fresh vectors replace the old ones,
     * so vectors earlier returned by the getters stop reflecting this instance. A cell of the
     * wrong type throws ClassCastException.
     */
    public void setInputTable(Vector<Vector<Object>> vec) {
        this.faultData = new Vector<AdcDataOperand>();
        this.conditionData = new Vector<Integer>();
        this.valueData = new Vector<AdcDataOperand>();

        Vector<Object> inner = null;

        for (int i = 0; i < 8; ++i) {
            inner = vec.get(i);
            this.faultData.add(i, (AdcDataOperand) inner.get(1));
            this.conditionData.add(i, (Integer) inner.get(2));
            this.valueData.add(i, (AdcDataOperand) inner.get(3));
        }
    }

    public void setErrRecord(AdcDataOperand errRecord) {
        this.errRecord = errRecord;
    }

    @Override
    public List<AdcDataOperand> getDataOperands() {
        // Appends the non-null fault and compared operands after those the superclass reports; the
        // condition integers are not operands and are left out.
        List<AdcDataOperand> params = super.getDataOperands();

        for (AdcDataOperand data : faultData) {
            if (data != null)
                params.add(data);
        }

        for (AdcDataOperand data : valueData) {
            if (data != null)
                params.add(data);
        }

        return params;
    }

    @Override
    public Object clone() {
        // A fresh instance is filled by copy, which also runs the superclass copy.
        return copy(new AdcInst_UDF());
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object copy(Object obj) {
        if (obj instanceof AdcInst_UDF) {
            AdcInst_UDF copy = (AdcInst_UDF)obj;
            // Vector.clone copies only the list, so the copy's fault and value vectors hold the
            // same operand objects as this instance, while outputBit and errRecord are cloned one
            // by one.
            copy.faultData = (faultData != null) ? (Vector<AdcDataOperand>)(faultData.clone()) : null;
            copy.conditionData = (conditionData != null) ? (Vector<Integer>)(conditionData.clone()) : null;
            copy.valueData = (valueData != null) ? (Vector<AdcDataOperand>)(valueData.clone()) : null;
            copy.outputBit = (outputBit != null) ? (AdcDataOperand)(outputBit.clone()) : null;
            copy.errRecord = (errRecord != null) ? (AdcDataOperand)(errRecord.clone()) : null;
            copy.stopProgOpt = stopProgOpt;
            copy.reserved = reserved;
        }
        return super.copy(obj);
    }


    @Override
    public String getInstructionName() {
        return "UDF";
    }

    public String generateCode() {
        return "UDF";
    }

    @Override
    public String toString() {
        StringBuffer down = new StringBuffer();
        down.append("\nAdcInst_UDF::");
        down.append(super.toString());
        return down.toString();
    }


    @Override
    public AdcDataOperand[] getStatusOperands() {
        // The error code and status bit are placed first, in that order, whatever resolveOperand
        // returns for them. Fault operands and then compared operands follow, but only those whose
        // tag exists and is not deleted, so the array length varies with how many slots are live.
        AdcDataOperand[] retValue = null;
        LinkedList<AdcDataOperand> StatusOps = new LinkedList<AdcDataOperand>();
        if (StatusOps != null) {

            StatusOps.add(getErrRecord());
            StatusOps.add(getOutputBit());

            for (AdcDataOperand op : getFaultData()) {
                if (op != null && op.getTag() != null && !op.getTag().isDeleted()) {
                    StatusOps.add(op);
                }
            }
            for (AdcDataOperand op : getValueData()) {
                if (op != null && op.getTag() != null && !op.getTag().isDeleted()) {
                    StatusOps.add(op);
                }
            }

            int numElements = 0;

            retValue = new AdcDataOperand[StatusOps.size()];

            for (AdcDataOperand Op : StatusOps) {
                retValue[numElements++] = Op;
            }
        }
        return retValue;
    }


    @Override
    public void init() {
        super.init();
        // Appends eight empty slots with condition 0, which is "=", keeping the three parallel
        // vectors the same length.
        for (int ix = 0; ix < 8; ix++) {
            faultData.add(null);
            conditionData.add(new Integer(0));
            valueData.add(null);
        }
    }

    @Override
    public void initNumRungs() {
        initRungPlacements(2);
    }

    @Override
    public LabeledAttributes getLabeledAttributes(AnalogyOptions options){
        // Condition integers are shown as their symbols through the converter, so 4 becomes "<".
        // The stop option, status bit and error code follow the three slot columns.
        LabeledAttributes attrs = super.getLabeledAttributes(options);


        attrs.add(createAttributes("Tag", getFaultData(), options));

        attrs.add(createAttributesWithConverter("Condition", getConditionData(), new AttributeConverter(){
            public Object convert(Object obj, int index){
                return getConditionOpt((Integer)obj);
            }
        }, options));

        attrs.add(createAttributes("Tag/Value", getValueData(), options));

        attrs.add("Stop Program", getStopProgOpt());

        attrs.add("Error Found", getOutputBit());
        attrs.add("Error Code", getErrRecord());
        return attrs;
    }

}
