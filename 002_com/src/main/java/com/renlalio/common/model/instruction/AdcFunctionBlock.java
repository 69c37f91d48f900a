/*
 * Base for terminal instructions that build labeled attribute lists from lists of values.
 * createAttributes and createAttributesWithConverter wrap a single list and a single converter and
 * hand off to createConvertedAttributes, which walks the lists index by index. createRowAttributes
 * instead makes one attribute per inner list. Values in both paths pass through resolveOperand
 * first. Static helpers wrap the high-speed input or output tag that ModuleNames finds into a
 * one-element operand array.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import unnamed.ModuleNames;

public abstract class AdcFunctionBlock extends AdcInstruction {

    /**
     * Turns a resolved non-null value into its display form; index is the zero-based position
     * within its list.
     */
    protected interface AttributeConverter {
        Object convert(Object value, int index);
    }

    public AdcFunctionBlock(String comment) {
        super();
        this.setComment(comment);
    }

    public AdcFunctionBlock() {
        super();
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(super.toString());
        return buf.toString();
    }

    @Override
    public boolean isTerminal() {
        return true;
    }

    /**
     * Returns a new empty map on each call, so changes made by a caller are not kept.
     */
    public HashMap<Integer, AdcDataOperand> getWidgetOperands() {
        return new HashMap<Integer, AdcDataOperand>();
    }

    /**
     * Return the status operands.
     *
     */
    public AdcDataOperand[] getStatusOperand() {
        return super.getStatusOperands();
    }

    /**
     * Return the collection as an array of status operands.
     * @param set the set of status operands.
     * @return an array of status operands.
     */
    public AdcDataOperand[] getStatusOperands(Collection<AdcDataOperand> set) {
        // A null collection throws NullPointerException; an empty one gives an empty array.
        return set.toArray(new AdcDataOperand[0]);
    }

    /**
     * Return array of HS I/O status operand(s).
     *
     */
    public static AdcDataOperand[] getHsInputStatusOperand(String model, int point) {
        // Always returns one element, which is null when ModuleNames finds no tag for that model
        // and point.
        AdcDataOperand[] operands = new AdcDataOperand[1];
        AdcAbstractTag tag = ModuleNames.getInputTag(model, point);
        if (tag != null) {
            operands[0] = new AdcDataOperand(tag);
        }
        return operands;
    }

    /**
     * Return array of HS I/O status operand(s).
     *
     */
    public static AdcDataOperand[] getHsOutputStatusOperand(String model, int point) {
        // Same as the input helper but looks up the output tag; the element stays null when none
        // is found.
        AdcDataOperand[] operands = new AdcDataOperand[1];
        AdcAbstractTag tag = ModuleNames.getOutputTag(model, point);
        if (tag != null) {
            operands[0] = new AdcDataOperand(tag);
        }
        return operands;
    }

    protected LabeledAttributes createAttributes(String name, List<?> data, AnalogyOptions options) {
        // The cast selects the single-converter overload; the null converter leaves values
        // unconverted.
        return createAttributesWithConverter(name, data, (AttributeConverter)null, options);
    }

    protected LabeledAttributes createAttributesWithConverter(String name, List<?> data, AttributeConverter conv, AnalogyOptions options) {
        // Each argument becomes a one-element list. A null conv therefore gives a list holding
        // null, not a null list, which keeps convList.get(0) valid.
        return this.createConvertedAttributes(name, Arrays.asList(data), Arrays.asList(conv), options);
    }

    /**
     * Rows run up to the longest list; null lists are skipped. For each index, every list long
     * enough contributes one value, and shorter lists add nothing. If convList is non-null, it
     * must have at least as many entries as dataList. A row is added only if some value is
     * non-null, and numbering uses the index, so gaps can appear. For example, lists [a, null] and
     * [b] give "Name 1" with both values, and no "Name 2".
     */
    protected LabeledAttributes createConvertedAttributes(String name, List<? extends List<?>> dataList, List<AttributeConverter> convList, AnalogyOptions options) {
        LabeledAttributes attrList = new LabeledAttributes(options);
        int count = 0;
        for (List<?> data : dataList) {
            if (data != null) {
                count = Math.max(count, data.size());
            }
        }
        for (int i = 0; i < count; i++) {
            boolean hasValue = false;
            List<Object> values = new ArrayList<Object>();
            for (int j = 0, n = dataList.size(); j < n; j++) {
                List<?> data = dataList.get(j);
                AttributeConverter conv = (convList != null) ? convList.get(j) : null;
                Object value;
                if (data != null && (i < data.size())) {
                    value = data.get(i);
                    if (value instanceof AdcDataOperand) {
                        value = resolveOperand((AdcDataOperand)value);
                    }
                    // The converter only sees non-null values, and its own null result is treated
                    // the same as a missing value.
                    if ((value != null) && (conv != null)) {
                        value = conv.convert(value, i);
                    }
                    if (value != null) {
                        hasValue = true;
                    }
                    else {
                        // Nulls become empty strings so the remaining values keep their positions
                        // in the row.
                        value = "";
                    }
                    values.add(value);
                }
            }
            if (hasValue) {
                attrList.add(name + " " + (i + 1), values);
            }
        }
        return attrList;
    }

    /**
     * Each inner list becomes one attribute named by its position and joined with ", ". Null
     * entries leave empty slots, so [x, null, 5] gives "x, , 5", with x shown by name. Inner lists
     * must not be null, and lists with only nulls are skipped without renumbering later rows.
     */
    protected LabeledAttributes createRowAttributes(String name, List<? extends List<?>> dataList, AnalogyOptions options) {
        LabeledAttributes attrList = new LabeledAttributes(options);
        for (int i = 0, n = dataList.size(); i < n; i++) {
            List<?> data = dataList.get(i);
            String valueString = "";
            boolean hasValue = false;
            for (int j = 0, m = data.size(); j < m; j++) {
                Object value = data.get(j);
                if (value instanceof AdcDataOperand) {
                    value = resolveOperand((AdcDataOperand)value);
                }
                if (value != null) {
                    hasValue = true;
                }
                // Operands show their tag name data, tags show their display name, and anything
                // else uses toString.
                valueString = valueString + ((j == 0) ? "" : ", ") +
                        ((value == null) ? "" :
                            (value instanceof AdcDataOperand) ? ((AdcDataOperand)value).getTagNameData() :
                                (value instanceof AdcAbstractTag) ? ((AdcAbstractTag)value).getDisplayTagName() : (value.toString()));
            }
            if (hasValue) {
                attrList.add(name + " " + (i + 1), valueString);
            }
        }
        return attrList;
    }

    @Override
    public boolean preProcessable() {
        return false;
    }

    /**
     * Every pair of modes is accepted, whatever fbdOrder is.
     */
    public boolean isCompatibleMode(int mode1, int mode2, boolean fbdOrder) {
        return true;
    }

}
