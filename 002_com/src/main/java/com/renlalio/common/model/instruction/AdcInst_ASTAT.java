/*
 * Models an array statistics instruction. It holds operands for a source array, the row and column
 * bounds of the range within it, an output, an overflow operand and two comparison thresholds,
 * plus an integer code that picks which statistic is meant. Operand getters pass each stored
 * operand through resolveOperand, and the status, tunable and labeled-attribute views are all
 * built from those getters. The status operands of the source array come from the superclass and
 * are cached against the last array reference passed in. copy deep-clones the operand fields into
 * another instance of this class before handing off to the superclass copy, and clone applies it
 * to a fresh instance.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

/**
 * The Analyze Statistics instruction computes a statistic
 * (sum/min/max/average/median/EltsGTN/EltsLTN) over a
 * user-defined range of an array.
 **/

public class AdcInst_ASTAT extends AdcArrayInstruction {

    private boolean enable = false;
    private AdcDataOperand sourceArray = null;
    private AdcDataOperand output = null;
    private AdcDataOperand sourceStartRow = null;
    private AdcDataOperand sourceEndRow = null;
    private AdcDataOperand sourceStartColumn = null;
    private AdcDataOperand sourceEndColumn = null;
    private AdcDataOperand extraOperand = null;
    private AdcDataOperand greaterThanValue = null;
    private AdcDataOperand lessThanValue = null;
    /**
     * Cached result of the superclass status lookup, valid only while cachedSourceArray still
     * holds the reference it was computed for.
     */
    private AdcDataOperand[] arrayStatusOperands = null;
    /**
     * Reference key for arrayStatusOperands; it is compared with == and not equals, so an equal
     * but distinct operand misses the cache.
     */
    private AdcDataOperand cachedSourceArray = null;
    /**
     * Statistic selector read by getStatTypeText, getTunableOperands and getLabeledAttributes;
     * codes 0 to 6 have labels, and 5 and 6 also bring in the greater-than or less-than threshold
     * operand.
     */
    private int statType = 0;
    private AdcDataOperand overFlow = null;

    //============================ constructors ==============================    

    /**
     * Default constructor.
     */
    public AdcInst_ASTAT() { }

    /**
     * Constructor
     */
    public AdcInst_ASTAT(String name) {
        super(name);
    }


    /**
     * Factory that builds an instance through the name constructor, with the display name used for
     * this instruction.
     */
    public static AdcInst_ASTAT DefaultInstance() {
        return new AdcInst_ASTAT("Analyze Statistics");
    }

    //============================ getters ====================================

    @XmlElement
    public boolean getEnable() {
        return enable;
    }

    @Override
    @XmlElement
    public AdcDataOperand getSourceArray() {
        // Setters store the raw operand and every operand getter here resolves it on the way out,
        // so callers and the views below see the resolved form.
        return resolveOperand(sourceArray);
    }

    @Override
    @XmlElement
    public AdcDataOperand getSourceStartRow() {
        return resolveOperand(sourceStartRow);
    }

    @Override
    @XmlElement
    public AdcDataOperand getSourceEndRow() {
        return resolveOperand(sourceEndRow);
    }

    @Override
    @XmlElement
    public AdcDataOperand getSourceStartColumn() {
        return resolveOperand(sourceStartColumn);
    }

    @Override
    @XmlElement
    public AdcDataOperand getSourceEndColumn() {
        return resolveOperand(sourceEndColumn);
    }

    @XmlElement
    public AdcDataOperand getOutput() {
        return resolveOperand(output);
    }

    @XmlElement
    public AdcDataOperand getGreaterThanValue() {
        return resolveOperand(greaterThanValue);
    }

    @XmlElement
    public AdcDataOperand getLessThanValue() {
        return resolveOperand(lessThanValue);
    }

    @XmlElement
    public int getStatType() {
        return statType;
    }

    /**
     * Turns the code into a label; note that 1 is Max and 2 is Min, so the order is not
     * alphabetical. Any code outside 0 to 6 leaves the empty string, for example 7 gives "".
     */
    public String getStatTypeText() {
        String text = "";
        int statType = getStatType();
        if (statType == 0) {
            text = "Sum";
        } else if (statType == 2) {
            text = "Min";
        } else if (statType == 1) {
            text = "Max";
        } else if (statType == 3) {
            text = "Average";
        } else if (statType == 4) {
            text = "Median";
        } else if (statType == 5) {
            text = "Number of Elements Greater Than";
        } else if (statType == 6) {
            text = "Number of Elements Less Than";
        }

        return text;
    }

    @XmlElement
    public AdcDataOperand getOverFlow() {
        return resolveOperand(overFlow);
    }

    /**
     * Returns the status operands of the given source array, caching the
     * result for the last array asked for.
     */
    @Override
    public AdcDataOperand[] getArrayStatusOperands(AdcDataOperand cachedSourceArray) {
        AdcDataOperand[] result;
        // A new reference, or the first call, invalidates the cache; the same reference reuses it
        // without calling the superclass.
        if (this.cachedSourceArray != cachedSourceArray) {
            // The old pair is dropped before the superclass is asked, so a null answer from it
            // cannot leave a stale cache entry for another array.
            if (this.cachedSourceArray != null) {
                this.cachedSourceArray = null;
                this.arrayStatusOperands = null;
            }
            result = super.getArrayStatusOperands(cachedSourceArray);
            // Only a non-null answer is cached; after a null answer the next call asks the
            // superclass again.
            if (result != null) {
                this.cachedSourceArray = cachedSourceArray;
                this.arrayStatusOperands = result;
            }
        } else {
            // Also taken when nothing is cached and the argument is null: both sides are null, so
            // this returns the null stored array without asking the superclass.
            result = this.arrayStatusOperands;
        }

        // Fallback is a one-element array holding the source array itself. For array A with no
        // superclass result this returns {A}, and the key is cleared so the next call retries the
        // superclass.
        if (result == null) {
            result = new AdcDataOperand[]{cachedSourceArray};
            this.cachedSourceArray = null;
        }

        return result;
    }

    //============================ setters ====================================
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setSourceArray(AdcDataOperand sourceArray) {
        this.sourceArray = sourceArray;
    }

    public void setSourceStartRow(AdcDataOperand sourceStartRow) {
        this.sourceStartRow = sourceStartRow;
    }

    public void setSourceEndRow(AdcDataOperand sourceEndRow) {
        this.sourceEndRow = sourceEndRow;
    }

    public void setSourceStartColumn(AdcDataOperand sourceStartColumn) {
        this.sourceStartColumn = sourceStartColumn;
    }

    public void setSourceEndColumn(AdcDataOperand sourceEndColumn) {
        this.sourceEndColumn = sourceEndColumn;
    }

    public void setOutput(AdcDataOperand output) {
        this.output = output;
    }

    public void setGreaterThanValue(AdcDataOperand greaterThanValue) {
        this.greaterThanValue = greaterThanValue;
    }

    public void setLessThanValue(AdcDataOperand lessThanValue) {
        this.lessThanValue = lessThanValue;
    }

    public void setStatType(int statType) {
        this.statType = statType;
    }

    public void setOverFlow(AdcDataOperand overFlow) {
        this.overFlow = overFlow;
    }

    //============================= Object methods ================================
    @Override
    public Object clone() {
        // Clones by copying this instance's state into a new empty instance.
        return copy(new AdcInst_ASTAT());
    }

    @Override
    public AdcDataOperand[] getStatusOperands() {
        AdcDataOperand[] result = null;
        // Order is fixed: eight scalar operands first, then the source array's status operands. If
        // the superclass yields three array entries the result has 11 elements, and with the
        // {array} fallback it has 9.
        LinkedList<AdcDataOperand> ops = new LinkedList<AdcDataOperand>();

        if (ops != null) {
            ops.add(getOutput());
            ops.add(getSourceStartRow());
            ops.add(getSourceEndRow());
            ops.add(getSourceStartColumn());
            ops.add(getSourceEndColumn());
            ops.add(getGreaterThanValue());
            ops.add(getLessThanValue());
            ops.add(getOverFlow());
            ops.addAll(Arrays.asList(getArrayStatusOperands(getSourceArray())));

            // The linked list is moved into an array of exactly its size, keeping insertion order.
            result = new AdcDataOperand[ops.size()];
            int i = 0;
            for (AdcDataOperand op : ops) {
                result[i++] = op;
            }
        }
        return result;
    }


    @Override
    public Object copy(Object target) {
        // Fields are copied only into another instance of this class; the cache fields are not
        // copied, so the copy rebuilds its own cache on first use.
        if (target instanceof AdcInst_ASTAT) {
            AdcInst_ASTAT instance = (AdcInst_ASTAT) target;
            instance.enable = enable;
            instance.sourceEndRow = sourceEndRow != null ? (AdcDataOperand) sourceEndRow.clone() : null;
            instance.sourceStartRow = sourceStartRow != null ? (AdcDataOperand) sourceStartRow.clone() : null;
            instance.sourceEndColumn = sourceEndColumn != null ? (AdcDataOperand) sourceEndColumn.clone() : null;
            instance.extraOperand = extraOperand != null ? (AdcDataOperand) extraOperand.clone() : null;
            instance.sourceStartColumn = sourceStartColumn != null ? (AdcDataOperand) sourceStartColumn.clone() : null;
            instance.sourceArray = sourceArray != null ? (AdcDataOperand) sourceArray.clone() : null;
            instance.output = output != null ? (AdcDataOperand) output.clone() : null;
            instance.greaterThanValue = greaterThanValue != null ? (AdcDataOperand) greaterThanValue.clone() : null;
            instance.lessThanValue = lessThanValue != null ? (AdcDataOperand) lessThanValue.clone() : null;
            instance.statType = statType;
            instance.overFlow = overFlow != null ? (AdcDataOperand) overFlow.clone() : null;
        }

        // Returns whatever the superclass copy returns, after it has filled in the inherited
        // state.
        return super.copy(target);
    }

    @Override
    public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
        // Titles and operands are built as parallel lists, so title i labels operand i; the two
        // must stay in step when an entry is added.
        List<String> titles = new ArrayList<String>();
        titles.add("Array");
        titles.add("Start Row");
        titles.add("End Row");
        titles.add("Start Column");
        titles.add("End Column");

        List<AdcDataOperand> operands = new ArrayList<AdcDataOperand>();
        operands.add(getSourceArray());
        operands.add(getSourceStartRow());
        operands.add(getSourceEndRow());
        operands.add(getSourceStartColumn());
        operands.add(getSourceEndColumn());

        // Codes 5 and 6 add their threshold as a sixth entry; any other code leaves the five range
        // entries only.
        if (getStatType() == 5) {
            titles.add("Number of Elements Greater Than");
            operands.add(getGreaterThanValue());
        } else if (getStatType() == 6) {
            titles.add("Number of Elements Less Than");
            operands.add(getLessThanValue());
        }

        return toConstOperandEntries(titles, operands);
    }

    @Override
    public String getInstructionName() {
        // Instruction mnemonic, the same text that generateCode returns.
        return "ASTAT";
    }

    public String generateCode()
    {
        return "ASTAT";
    }

    @Override
    public String toString() {
        StringBuffer buff = new StringBuffer();
        // The class prefix comes first, then the superclass text.
        buff.append("\nAdcInst_ASTAT::");
        buff.append(super.toString());
        return buff.toString();
    }

    @Override
    public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
        LabeledAttributes attrs = super.getLabeledAttributes(options);

        attrs.add("Array", getSourceArray());
        attrs.add("Start Row", getSourceStartRow());
        attrs.add("End Row", getSourceEndRow());
        attrs.add("Start Column", getSourceStartColumn());
        attrs.add("End Column", getSourceEndColumn());
        attrs.add("Stat Type", getStatTypeText());
        // Each threshold is listed only for the statistic that uses it, in step with
        // getTunableOperands.
        if (statType == 5) {
            attrs.add("Number of Elements Greater Than", getGreaterThanValue());
        }
        if (statType == 6) {
            attrs.add("Number of Elements Less Than", getLessThanValue());
        }
        // Output and overflow go last, after the inputs and the statistic label.
        attrs.add("Output", getOutput());
        attrs.add("Overflow", getOverFlow());

        return attrs;
    }
}
