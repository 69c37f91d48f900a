/*
 * Models an ASCII search instruction as a serializable bean. It holds an enable flag, integer mode
 * settings (search type, direction, starting point, instance search and instance number), two
 * literal strings and eight operands. Operand getters pass their fields through the inherited
 * resolveOperand, and the tunable, status and label lists are assembled from those getters. The
 * integer searchType selects which search value is shown: 0 the literal searchString, 1 the
 * stringTag operand, and any other value the ctrlChars hex text. copy deep-clones the operands,
 * copies the scalar and string settings, then defers to the parent copy.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

public class AdcInst_AFIND extends AdcFunctionBlock
{
    private boolean        enable           = false;
    /**
     * A value of 0 selects a literal string, 1 a tag value and any other value hex data;
     * getSearchTypeName and getLabeledAttributes both read it.
     */
    private int            searchType       = 0;
    private int            searchDirection  = 0;
    private int            startingPoint    = 0;
    private String         searchString     = null;
    /**
     * Hex text shown under the 'Hex Data 0x' label when searchType is 2.
     */
    private String         ctrlChars        = null;
    private AdcDataOperand sourceTag        = null;
    /**
     * This operand is shown and tuned under the 'Instance' label.
     */
    private AdcDataOperand embeddedTag      = null;
    private AdcDataOperand stringTag        = null;
    private AdcDataOperand numberOfChars    = null;
    private AdcDataOperand startingIndex    = null;            // from index
    private AdcDataOperand toIndex          = null;            // to index
    private AdcDataOperand foundIndex       = null;
    private AdcDataOperand foundStatus      = null;
    private int            instanceSearch   = 0;
    /**
     * Defaults to 1 while instanceSearch defaults to 0; both are copied but appear in none of the
     * operand or label lists.
     */
    private int            instanceNumber   = 1;

    public AdcInst_AFIND()
    {
        super();
    }

    public AdcInst_AFIND(String displayTitle)
    {
        super(displayTitle);
    }

    /**
     * Factory for a new instruction with its display title and the field defaults above.
     */
    public static AdcInst_AFIND DefaultInstance()
    {
        return new AdcInst_AFIND("ASCII Find");
    }

    @XmlElement
    public boolean getEnable()
    {
        return enable;
    }

    @XmlElement
    public int getSearchType()
    {
        return searchType;
    }

    @XmlElement
    public int getSearchDirection()
    {
        return searchDirection;
    }

    @XmlElement
    public int getStartingPoint()
    {
        return startingPoint;
    }

    @XmlElement
    public String getSearchString()
    {
        return searchString;
    }

    @XmlElement
    public String getCtrlChars()
    {
        return ctrlChars;
    }

    @XmlElement
    public AdcDataOperand getSourceTag()
    {
        // Operand getters go through resolveOperand; the lists built further down use these
        // getters, not the raw fields.
        return resolveOperand(sourceTag);
    }

    @XmlElement
    public AdcDataOperand getEmbeddedTag()
    {
        return resolveOperand(embeddedTag);
    }

    @XmlElement
    public AdcDataOperand getStringTag()
    {
        return resolveOperand(stringTag);
    }

    @XmlElement
    public AdcDataOperand getNumberOfChars()
    {
        return resolveOperand(numberOfChars);
    }

    @XmlElement
    public AdcDataOperand getStartingIndex()
    {
        return resolveOperand(startingIndex);
    }

    @XmlElement
    public AdcDataOperand getToIndex()
    {
        return resolveOperand(toIndex);
    }

    @XmlElement
    public AdcDataOperand getFoundIndex()
    {
        return resolveOperand(foundIndex);
    }

    @XmlElement
    public AdcDataOperand getFoundStatus()
    {
        return resolveOperand(foundStatus);
    }

    @XmlElement
    public int getInstanceSearch()
    {
        return instanceSearch;
    }

    @XmlElement
    public int getInstanceNumber()
    {
        return instanceNumber;
    }

    public void setEnable(boolean enable)
    {
        this.enable = enable;
    }

    public void setSearchType(int type)
    {
        this.searchType = type;
    }

    public void setSearchDirection(int direction)
    {
        this.searchDirection = direction;
    }

    public void setStartingPoint(int startingPoint)
    {
        this.startingPoint = startingPoint;
    }

    public void setSearchString(String searchString)
    {
        this.searchString = searchString;
    }

    public void setCtrlChars(String ctrlChars)
    {
        this.ctrlChars = ctrlChars;
    }

    public void setSourceTag(AdcDataOperand sourceTag)
    {
        this.sourceTag = sourceTag;
    }

    public void setEmbeddedTag(AdcDataOperand embeddedTag)
    {
        this.embeddedTag = embeddedTag;
    }

    public void setStringTag(AdcDataOperand stringTag)
    {
        this.stringTag = stringTag;
    }

    public void setNumberOfChars(AdcDataOperand numberOfChars)
    {
        this.numberOfChars = numberOfChars;
    }

    public void setStartingIndex(AdcDataOperand startingIndex)
    {
        this.startingIndex = startingIndex;
    }

    public void setToIndex(AdcDataOperand toIndex)
    {
        this.toIndex = toIndex;
    }

    public void setFoundIndex(AdcDataOperand foundIndex)
    {
        this.foundIndex = foundIndex;
    }

    public void setFoundStatus(AdcDataOperand foundStatus)
    {
        this.foundStatus = foundStatus;
    }

    public void setInstanceSearch(int type)
    {
        this.instanceSearch = type;
    }

    public void setInstanceNumber(int number)
    {
        this.instanceNumber = number;
    }

    @Override
    public Object clone()
    {
        return copy(new AdcInst_AFIND());
    }

    @Override
    public Object copy(Object copyTo)
    {
        // Only an AdcInst_AFIND target receives these fields; the parent copy runs either way.
        if (copyTo instanceof AdcInst_AFIND)
        {
            AdcInst_AFIND casted = (AdcInst_AFIND) copyTo;
            // Operands are cloned, with null staying null, while searchString and ctrlChars are
            // copied as references to immutable Java strings.
            casted.embeddedTag = this.embeddedTag == null ? null : (AdcDataOperand) this.embeddedTag.clone();
            casted.enable = this.enable;
            casted.foundIndex = this.foundIndex == null ? null : (AdcDataOperand) this.foundIndex.clone();
            casted.foundStatus = this.foundStatus == null ? null : (AdcDataOperand) this.foundStatus.clone();
            casted.numberOfChars = this.numberOfChars == null ? null : (AdcDataOperand) this.numberOfChars.clone();
            casted.searchDirection = this.searchDirection;
            casted.searchString = this.searchString;
            casted.ctrlChars = this.ctrlChars;
            casted.searchType = this.searchType;
            casted.sourceTag = this.sourceTag == null ? null : (AdcDataOperand) this.sourceTag.clone();
            casted.stringTag = this.stringTag == null ? null : (AdcDataOperand) this.stringTag.clone();
            casted.startingIndex = this.startingIndex == null ? null : (AdcDataOperand) this.startingIndex.clone();
            casted.toIndex = this.toIndex == null ? null : (AdcDataOperand) this.toIndex.clone();
            // All five int settings are copied, including instanceNumber; otherwise its
            // constructor default of 1 would remain in a freshly built target.
            casted.startingPoint = this.startingPoint;
            casted.instanceSearch = this.instanceSearch;
            casted.instanceNumber = this.instanceNumber;
        }
        return super.copy(copyTo);
    }

    @Override
    public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands()
    {
        // Four labels are matched to four operands by position, and 'Instance' pairs with
        // embeddedTag. stringTag, numberOfChars and the two result operands are not tunable.
        return toConstOperandEntries(
            Arrays.asList(
                    new String[] 
                    {
                        "Source", "From Index", "To Index", "Instance",
                    }),
            Arrays.asList(new AdcDataOperand[] 
            {
                getSourceTag(), getStartingIndex(), getToIndex(), getEmbeddedTag(),
            }));
    }

    @Override
    public String getInstructionName()
    {
        return "AFIND";
    }

    /**
     * Emits the same mnemonic as getInstructionName.
     */
    public String generateCode()
    {
        return "AFIND";
    }

    @Override
    public String toString()
    {
        StringBuffer retval = new StringBuffer();
        // Prefixes the parent's text with a newline and the class tag.
        retval.append("\nAdcInst_AFIND::");
        retval.append(super.toString());
        return retval.toString();
    }

    @Override
    public AdcDataOperand[] getStatusOperands()
    {
        // All eight operands are returned in a fixed order, inputs first and found index and
        // status last; the int and string settings are not included.
        return new AdcDataOperand[] 
        { getSourceTag(), getEmbeddedTag(), getStringTag(), getNumberOfChars(), getStartingIndex(), getToIndex(), getFoundIndex(), getFoundStatus(), };
    }

    @Override
    public LabeledAttributes getLabeledAttributes(AnalogyOptions options)
    {
        // Parent rows come first, then source, range and instance, then the search value, then the
        // two result rows.
        LabeledAttributes retval = super.getLabeledAttributes(options);
        retval.add("Source", getSourceTag());
        retval.add("From Index", getStartingIndex());
        retval.add("To Index", getToIndex());
        retval.add("Instance", getEmbeddedTag());

        // Names the search type, then at most one value row follows. For types 0, 1 and 2 exactly
        // one is added; for example, type 1 adds 'Tag Value' with the stringTag operand. A type
        // above 2 or below 0 is still named 'Hex Data 0x' by getSearchTypeName but adds no value
        // row.
        retval.add("Search For", getSearchTypeName());
        if (this.searchType == 0)
        {
            retval.add("String", getSearchString());
        }
        if (this.searchType == 1)
        {
            retval.add("Tag Value", getStringTag());
        }
        if (this.searchType == 2)
        {
            retval.add("Hex Data 0x", getCtrlChars());
        }
        retval.add("Found Index", getFoundIndex());
        retval.add("Success", getFoundStatus());
        return retval;
    }

    private String getSearchTypeName()
    {
        // Maps searchType to its display label, and every value other than 0 and 1 falls to the
        // hex label.
        switch (searchType)
        {
        case 0:
            return "String";
        case 1:
            return "Tag Value";
        default:
            return "Hex Data 0x";
        }
    }
}
