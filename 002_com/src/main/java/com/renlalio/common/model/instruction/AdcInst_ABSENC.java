/*
 * Models an absolute encoder instruction with up to twelve input operands, one output operand, an
 * encoder type and an encoder count code. The count code, 0 to 10, selects a display label and,
 * through getBitCounts, how many of the twelve inputs are in use. getInputTable and setInputTable
 * convert between the input vector and a twelve-row table of row number and operand. The data and
 * status operand lists put the output first, and the getters marked XmlElement, with a collection
 * adapter on the inputs, form the serialized state.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.core.xml.CollectionMapAdapter;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

public class AdcInst_ABSENC extends AdcFunctionBlock
{
    private boolean enable;
    private int encoderType;
    private int encoderCounts;
    private AdcDataOperand output;
    /**
     * Starts empty with room for twelve entries; positions matter, since index i is shown as input
     * i + 1 and may hold null.
     */
    private Vector<AdcDataOperand> inputValues;
    /**
     * Parallel arrays filled in the static block: the codes 0 to 10 and their labels.
     */
    public static final Integer[] encoderCountValues;
    public static final String[] encoderCountLabels;

    public AdcInst_ABSENC() {
        this.enable = false;
        this.encoderType = 0;
        this.encoderCounts = 0;
        this.output = null;
        this.inputValues = new Vector<AdcDataOperand>(12);
    }

    public AdcInst_ABSENC(final String tagBase) {
        super(tagBase);
        this.enable = false;
        this.encoderType = 0;
        this.encoderCounts = 0;
        this.output = null;
        this.inputValues = new Vector<AdcDataOperand>(12);
    }

    public static AdcInst_ABSENC DefaultInstance() {
        return new AdcInst_ABSENC("Absolute Encoder");
    }

    @XmlElement
    public boolean getEnable() {
        return this.enable;
    }

    @XmlElement
    public int getEncoderType() {
        return this.encoderType;
    }

    /**
     * Only type 1 is Binary; 0 and every other value read as Gray Code.
     */
    public String getEncoderTypeText() {
        String encoderTypeText = "Gray Code";
        if (this.getEncoderType() == 1) {
            encoderTypeText = "Binary";
        }
        return encoderTypeText;
    }

    @XmlElement
    public int getEncoderCounts() {
        return this.encoderCounts;
    }

    @XmlElement
    @XmlJavaTypeAdapter(CollectionMapAdapter.class)
    public Vector<AdcDataOperand> getInputValues() {
        return this.inputValues;
    }

    /**
     * Always returns twelve rows. Inputs at or past the bit count are blanked: with encoderCounts
     * 3, getBitCounts gives 8, so rows 1 to 8 show their resolved operands if stored and rows 9 to
     * 12 show null.
     */
    public Vector<Vector<Object>> getInputTable() {
        final Vector<Vector<Object>> dataTable = new Vector<Vector<Object>>();
        final int maxBits = getBitCounts(this.getEncoderCounts());
        for (int i = 0; i < 12; ++i) {
            final Vector<Object> rowVector = new Vector<Object>();
            rowVector.add(i + 1);
            // A vector shorter than twelve, such as the empty one the constructors create, gives
            // null for the missing rows.
            if (this.inputValues.size() > i) {
                // inputs beyond the encoder's bit count are shown empty
                if (maxBits > i) {
                    rowVector.add(resolveOperand(this.getInputValues().get(i)));
                }
                else {
                    rowVector.add(null);
                }
            }
            else {
                rowVector.add(null);
            }
            dataTable.add(rowVector);
        }
        return dataTable;
    }

    @XmlElement
    public AdcDataOperand getOutput() {
        return this.output;
    }

    public void setEnable(final boolean enable) {
        this.enable = enable;
    }

    public void setEncoderType(final int encoderType) {
        this.encoderType = encoderType;
    }

    public void setEncoderCounts(final int encoderCounts) {
        this.encoderCounts = encoderCounts;
    }

    public void setInputValues(final Vector<AdcDataOperand> inputValues) {
        this.inputValues = inputValues;
    }

    /**
     * Expects at least twelve rows whose second column is an AdcDataOperand or null; fewer rows
     * throw and other types fail the cast. The vector is replaced, so a table read from
     * getInputTable and passed back stores null for every input past the bit count.
     */
    public void setInputTable(final Vector<Vector<Object>> tableData) {
        this.inputValues = new Vector<AdcDataOperand>();
        for (int i = 0; i < 12; ++i) {
            final Vector<?> rowVector = tableData.get(i);
            this.inputValues.add(i, (AdcDataOperand)rowVector.get(1));
        }
    }

    public void setOutput(final AdcDataOperand output) {
        this.output = output;
    }

    @Override
    public List<AdcDataOperand> getDataOperands() {
        final List<AdcDataOperand> opds = new ArrayList<AdcDataOperand>();
        // The output is added even when null, while null inputs are skipped, so list positions
        // after the first need not match input numbers.
        opds.add(this.getOutput());
        for (final AdcDataOperand opd : this.inputValues) {
            if (opd != null) {
                opds.add(opd);
            }
        }
        return opds;
    }

    @Override
    public Object clone() {
        final AdcInst_ABSENC copy = new AdcInst_ABSENC();
        return this.copy(copy);
    }

    /**
     * The input vector is rebuilt with each operand cloned and nulls kept in place, so input
     * numbers stay aligned in the copy; a null vector stays null.
     */
    @Override
    public Object copy(final Object copy) {
        if (copy instanceof AdcInst_ABSENC) {
            final AdcInst_ABSENC inst = (AdcInst_ABSENC)copy;
            inst.enable = this.enable;
            inst.encoderCounts = this.encoderCounts;
            inst.encoderType = this.encoderType;
            inst.inputValues = null;
            if (this.inputValues != null) {
                inst.inputValues = new Vector<AdcDataOperand>();
                for (final AdcDataOperand dat : this.inputValues) {
                    inst.inputValues.add((dat != null) ? ((AdcDataOperand)dat.clone()) : null);
                }
            }
            inst.output = ((this.output != null) ? ((AdcDataOperand)this.output.clone()) : null);
        }
        return super.copy(copy);
    }

    /**
     * Maps a count code to the number of input bits, matching the label at that index: 0 gives 5,
     * codes 3 and 4 both give 8, 10 gives 12, and any code outside 0 to 10 falls back to 5.
     */
    public static int getBitCounts(final int encoderCountEnum) {
        int maxBits;
        switch (encoderCountEnum) {
            case 0: {
                maxBits = 5;
                break;
            }
            case 1: {
                maxBits = 6;
                break;
            }
            case 2: {
                maxBits = 7;
                break;
            }
            case 3:
            case 4: {
                maxBits = 8;
                break;
            }
            case 5:
            case 6: {
                maxBits = 9;
                break;
            }
            case 7:
            case 8: {
                maxBits = 10;
                break;
            }
            case 9: {
                maxBits = 11;
                break;
            }
            case 10: {
                maxBits = 12;
                break;
            }
            default: {
                maxBits = 5;
                break;
            }
        }
        return maxBits;
    }

    @Override
    public String getInstructionName()
    {
        return "ABSENC";
    }

    /**
     * Passes the twelve fixed names and a view of the whole input vector, which may hold fewer
     * than twelve entries, to the base helper.
     */
    @Override
    public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands()
    {
        final List<String> names = Arrays.asList("Input 1", "Input 2", "Input 3",
                "Input 4", "Input 5", "Input 6", "Input 7",
                "Input 8", "Input 9", "Input 10", "Input 11",
                "Input 12");
        return toConstOperandEntries(names, getInputValues().subList(0, getInputValues().size()));
    }

    public String generateCode() {
        return "ABSENC";
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer();
        sb.append("\nAdcInst_ABSENC::");
        sb.append(super.toString());
        sb.append(", enable=");
        sb.append(this.enable);
        sb.append(", encoderType=");
        sb.append(this.encoderType);
        sb.append(", encoderCounts=");
        sb.append(this.encoderCounts);
        sb.append(", output=");
        sb.append(this.output);
        sb.append(", inputValues=");
        sb.append(this.inputValues);
        return sb.toString();
    }

    @Override
    public Object getCurrentStatus() {
        return null;
    }

    /**
     * The output goes first, even when null, followed only by inputs whose tag is present and not
     * deleted; the list is then copied into an array in the same order.
     */
    @Override
    public AdcDataOperand[] getStatusOperands() {
        AdcDataOperand[] opdArray = null;
        AdcDataOperand opd = null;
        Iterator<AdcDataOperand> iter = null;
        final LinkedList<AdcDataOperand> list = new LinkedList<AdcDataOperand>();
        if (list != null) {
            list.add(this.getOutput());
            for (final AdcDataOperand curOpd : this.getInputValues()) {
                if (curOpd != null && curOpd.getTag() != null && !curOpd.getTag().isDeleted()) {
                    list.add(curOpd);
                }
            }
            opdArray = new AdcDataOperand[list.size()];
            int cnt = 0;
            iter = list.iterator();
            while (iter.hasNext()) {
                opd = iter.next();
                opdArray[cnt++] = opd;
            }
        }
        return opdArray;
    }

    @Override
    public Object getMonitorDisplayValues() {
        Object monitorObj = null;
        // Only a tag-backed output gives a value; the inputs are not read here.
        final AdcDataOperand output = getOutput();
        if (output != null && output.getData() instanceof AdcAbstractTag) {
            monitorObj = this.getCurrentValue(output.getData());
        }
        return monitorObj;
    }

    /**
     * encoderCounts indexes the label array directly, so it must be 0 to 10 here; any other value
     * throws ArrayIndexOutOfBoundsException, unlike getBitCounts, which falls back to 5.
     */
    @Override
    public LabeledAttributes getLabeledAttributes(final AnalogyOptions anOxOptions) {
        final LabeledAttributes labeledAttributes = super.getLabeledAttributes(anOxOptions);
        labeledAttributes.add("Encoder Type", this.getEncoderTypeText());
        final int encoderCount = this.getEncoderCounts();
        labeledAttributes.add("Encoder Count", AdcInst_ABSENC.encoderCountLabels[encoderCount]);
        labeledAttributes.add(this.createAttributes("Input", this.getInputValues(), anOxOptions));
        labeledAttributes.add("Output", this.getOutput());
        return labeledAttributes;
    }

    static {
        // Label i names the bit count that getBitCounts returns for code i, for example 180 pulses
        // (8 bits) for code 3.
        encoderCountValues = new Integer[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };
        encoderCountLabels = new String[] { "32 pulses (5 bits)", "64 pulses (6 bits)", "128 pulses (7 bits)", "180 pulses (8 bits)", "256 pulses (8 bits)", "360 pulses (9 bits)", "512 pulses (9 bits)", "720 pulses (10 bits)", "1024 pulses (10 bits)", "2048 pulses (11 bits)", "4096 pulses (12 bits)" };
    }
}
