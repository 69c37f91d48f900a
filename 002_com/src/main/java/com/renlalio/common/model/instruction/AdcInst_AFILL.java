/*
 * Models a fill-array instruction as a serializable bean: an enable flag plus operands for an
 * input value, a destination array, that array's start and end row and column, and an overflow
 * target. Every operand getter passes its field through the inherited resolveOperand. The status,
 * label and tunable lists are all built from those getters rather than from the raw fields.
 * getStatusOperands relies on getArrayStatusOperands, which memoizes the parent's result for the
 * last destination array it was given. copy and clone deep-copy the operands but leave that memo
 * empty.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

public class AdcInst_AFILL extends AdcArrayInstruction
{
    private boolean           enable                    = false;
    private AdcDataOperand    input                     = null;
    private AdcDataOperand    destinationArray          = null;
    private AdcDataOperand    destinationStartRow       = null;
    private AdcDataOperand    destinationEndRow         = null;
    private AdcDataOperand    destinationEndColumn      = null;
    private AdcDataOperand    destinationStartColumn    = null;
    /**
     * Memo of the last non-null result from the parent's getArrayStatusOperands; it is valid only
     * while cachedArrayStatusSource is the same object that produced it.
     */
    private AdcDataOperand[]  cachedArrayStatusOperands = null;
    /**
     * Key for the memo, compared by reference; null means no memo is held.
     */
    private AdcDataOperand    cachedArrayStatusSource   = null;
    private AdcDataOperand    overFlow                  = null;

    public AdcInst_AFILL()
    {
        super();
    }

    public AdcInst_AFILL(String displayTitle)
    {
        super(displayTitle);
    }

    /**
     * Factory for a new instruction with its display title; all operands start null and enable
     * starts false.
     */
    public static AdcInst_AFILL DefaultInstance()
    {
        return new AdcInst_AFILL("Fill Array");
    }

    @XmlElement
    public boolean getEnable()
    {
        return enable;
    }

    @XmlElement
    public AdcDataOperand getInput()
    {
        // Like the other operand getters, this hands the stored field to resolveOperand instead of
        // returning it directly, and every list built below goes through these getters.
        return resolveOperand(this.input);
    }

    @Override
    @XmlElement
    public AdcDataOperand getDestinationArray()
    {
        return resolveOperand(destinationArray);
    }

    @Override
    @XmlElement
    public AdcDataOperand getDestinationStartRow()
    {
        return resolveOperand(destinationStartRow);
    }

    @Override
    @XmlElement
    public AdcDataOperand getDestinationEndRow()
    {
        return resolveOperand(destinationEndRow);
    }

    @Override
    @XmlElement
    public AdcDataOperand getDestinationStartColumn()
    {
        return resolveOperand(destinationStartColumn);
    }

    @Override
    @XmlElement
    public AdcDataOperand getDestinationEndColumn()
    {
        return resolveOperand(destinationEndColumn);
    }

    @XmlElement
    public AdcDataOperand getOverFlow()
    {
        return resolveOperand(overFlow);
    }

    @Override
    public AdcDataOperand[] getArrayStatusOperands(AdcDataOperand source)
    {
        AdcDataOperand[] arrayStatusOperands = null;
        // This is a reference comparison, so an equal but distinct operand object counts as a new
        // source and triggers a fresh call to the parent.
        if (cachedArrayStatusSource != source)
        {
            // The old memo is dropped before the parent is asked, so a null answer below never
            // leaves the previous source's operands attached.
            if (cachedArrayStatusSource != null)
            {
                cachedArrayStatusSource = null;
                cachedArrayStatusOperands = null;
            }
            arrayStatusOperands = super.getArrayStatusOperands(source);
            // Only a non-null answer is memoized; a null answer leaves the memo empty, so the next
            // call asks the parent again.
            if (arrayStatusOperands != null)
            {
                cachedArrayStatusSource = source;
                cachedArrayStatusOperands = arrayStatusOperands;
            }
        }
        else
        {
            // For the same source as last time, the memoized array is reused and the parent is not
            // called; it is the same array instance returned before.
            arrayStatusOperands = cachedArrayStatusOperands;
        }
        // This fallback keeps the result from ever being null by returning the source alone; for
        // example, destination array D gives {D}. Clearing the key keeps this one-element array
        // from being treated as a memo.
        if (arrayStatusOperands == null)
        {
            arrayStatusOperands = new AdcDataOperand[]
                { source };
            cachedArrayStatusSource = null;
        }
        return arrayStatusOperands;
    }

    public void setEnable(boolean enable)
    {
        this.enable = enable;
    }

    public void setInput(AdcDataOperand input)
    {
        this.input = input;
    }

    public void setDestinationArray(AdcDataOperand destinationArray)
    {
        this.destinationArray = destinationArray;
    }

    public void setDestinationStartRow(AdcDataOperand destinationStartRow)
    {
        this.destinationStartRow = destinationStartRow;
    }

    public void setDestinationEndRow(AdcDataOperand destinationEndRow)
    {
        this.destinationEndRow = destinationEndRow;
    }

    public void setDestinationStartColumn(AdcDataOperand destinationStartColumn)
    {
        this.destinationStartColumn = destinationStartColumn;
    }

    public void setDestinationEndColumn(AdcDataOperand destinationEndColumn)
    {
        this.destinationEndColumn = destinationEndColumn;
    }

    public void setOverFlow(AdcDataOperand overFlow)
    {
        this.overFlow = overFlow;
    }

    @Override
    public Object clone()
    {
        return copy(new AdcInst_AFILL());
    }

    @Override
    public AdcDataOperand[] getStatusOperands()
    {
        AdcDataOperand[] retval = null;
        LinkedList<AdcDataOperand> opList = new LinkedList<AdcDataOperand>();
        if (opList != null)
        {
            // The order is fixed: input, start row, end row, start column, end column, overflow,
            // then the array's own status operands. For example, six entries plus {D} from the
            // fallback give seven. The destination array enters only through that last step.
            opList.add(getInput());
            opList.add(getDestinationStartRow());
            opList.add(getDestinationEndRow());
            opList.add(getDestinationStartColumn());
            opList.add(getDestinationEndColumn());
            opList.add(getOverFlow());
            // Wrapping the result in Arrays.asList cannot fail on null, because
            // getArrayStatusOperands always returns an array.
            opList.addAll(Arrays.asList(getArrayStatusOperands(getDestinationArray())));
            // The list is copied into an array of exactly its size, keeping insertion order.
            retval = new AdcDataOperand[opList.size()];
            int ndx = 0;
            for (AdcDataOperand op : opList)
            {
                retval[ndx++] = op;
            }
        }
        return retval;
    }

    @Override
    public Object copy(Object copyTo)
    {
        // The fields are set only when the target is an AdcInst_AFILL; any other target goes
        // straight to the parent copy.
        if (copyTo instanceof AdcInst_AFILL)
        {
            AdcInst_AFILL casted = (AdcInst_AFILL) copyTo;
            casted.enable = this.enable;
            // Each operand is cloned so the source and the copy share no operand objects, and a
            // null operand stays null. The memo fields are not copied, so the copy starts with an
            // empty memo and rebuilds it on first use.
            casted.input = this.input == null ? null : (AdcDataOperand) this.input.clone();
            casted.destinationArray = this.destinationArray == null ? null : (AdcDataOperand) this.destinationArray.clone();
            casted.destinationStartRow = this.destinationStartRow == null ? null : (AdcDataOperand) this.destinationStartRow.clone();
            casted.destinationStartColumn = this.destinationStartColumn == null ? null : (AdcDataOperand) this.destinationStartColumn.clone();
            casted.destinationEndRow = this.destinationEndRow == null ? null : (AdcDataOperand) this.destinationEndRow.clone();
            casted.destinationEndColumn = this.destinationEndColumn == null ? null : (AdcDataOperand) this.destinationEndColumn.clone();
            casted.overFlow = this.overFlow == null ? null : (AdcDataOperand) this.overFlow.clone();
        }
        // The result comes from the parent's copy, which handles the inherited state.
        return super.copy(copyTo);
    }

    @Override
    public String getInstructionName()
    {
        return "AFILL";
    }

    /**
     * Emits the same mnemonic as getInstructionName.
     */
    public String generateCode()
    {
        return "AFILL";
    }

    @Override
    public String toString()
    {
        StringBuffer retval = new StringBuffer();
        // Prefixes the parent's text with a newline and the class tag.
        retval.append("\nAdcInst_AFILL::");
        retval.append(super.toString());
        return retval.toString();
    }

    @Override
    public LabeledAttributes getLabeledAttributes(AnalogyOptions options)
    {
        // The seven operand rows are appended after whatever the parent adds, in this fixed order.
        LabeledAttributes retval = super.getLabeledAttributes(options);
        retval.add("Input", getInput());
        retval.add("Array", getDestinationArray());
        retval.add("Start Row", getDestinationStartRow());
        retval.add("End Row", getDestinationEndRow());
        retval.add("Start Column", getDestinationStartColumn());
        retval.add("End Column", getDestinationEndColumn());
        retval.add("Overflow", getOverFlow());
        return retval;
    }

    @Override
    public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands()
    {
        // Names and operands are matched by position, so both lists must keep the same order and
        // length (five each). The destination array and the overflow target are not offered for
        // tuning.
        return toConstOperandEntries(
            Arrays.asList(
                    new String[] 
                    {
                        "Input", "Start Row", "End Row", "Start Column", "End Column",
                    }),
            Arrays.asList(new AdcDataOperand[] 
            {
                getInput(), getDestinationStartRow(), getDestinationEndRow(), getDestinationStartColumn(), getDestinationEndColumn(),
            }));
    }
}
