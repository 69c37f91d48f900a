package com.renlalio.common.model.instruction;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcTag;
import com.bizwaredirect.BWDMapping;
import com.bizwaredirect.BWDWhereMapping;

import java.io.Serializable;
import java.util.StringTokenizer;

import javax.xml.bind.annotation.XmlElement;

/**
 * Built from a BWDMapping or a BWDWhereMapping. Any other object keeps the defaults, and only the
 * operand parse below runs.
 */
public class AdcDWXMapping implements Serializable {

	/**
	 * -1 marks the compare and logical operators as not set.
	 */
	private final int unsetIndex = -1;
	private final String unknownTagText = "<Unknown Tag>", lengthKey = "Length";
	
	public AdcDWXMapping() {
		;
	}
	
	public AdcDWXMapping(Object dwx) {	
		if (dwx instanceof BWDMapping) {
			BWDMapping b = (BWDMapping) dwx;
			typeAttributes = b.typeAttributes;
			// The length is parsed once here. setAttributes later does not update it.
			asciiLength = parseLengthAttribute(typeAttributes);
			systemId = b.map;
			fieldAlias = b.field.alias;
			fieldSize = b.field.size;
			fieldType = b.field.fieldType;
		} else if (dwx instanceof BWDWhereMapping) {
			BWDWhereMapping b = (BWDWhereMapping) dwx;
			typeAttributes = b.typeAttributes;
			asciiLength = parseLengthAttribute(typeAttributes);
			systemId = b.map;
			fieldAlias = b.field.alias;
			fieldSize = b.field.size;
			fieldType = b.field.fieldType;
			// Only where mappings set the operators. Plain mappings keep -1.
			compareOperator = b.operator;
			logicalOperator = b.andOr;
		}
		
		// now we have to figure out the operand based on its String name from the system id
		dataOperand = parseOperand(systemId);
	}

	/**
	 * Everything after "Length" must be whitespace and then an integer: "Length 20" gives 20. Only
	 * the leading digits are read, so any further attribute text is ignored. An absent key, missing
	 * digits or a negative number gives 0.
	 */
	private int parseLengthAttribute(final String typeAttributes) {
		int count = 0;
		int idx = typeAttributes.indexOf(lengthKey);
		if (idx >= 0) {
			int offset = idx + lengthKey.length();
			String substr = typeAttributes.substring(offset).trim();
			int end = 0;
			while (end < substr.length() && Character.isDigit(substr.charAt(end))) end++;
			int curIdx = end > 0 ? Integer.parseInt(substr.substring(0, end)) : 0;
			if (curIdx >= 0) count = curIdx;
		}
		return count;
	}

    /**
     * Parses a String representing an operand, possibly with array info, into an ADC operand object.
     * @param operand a String containing an operand and possibly Array index info like TAG1(1).  
     * @return an AdcDataOperand.  If the operand is unknown, null is returned.  That is, if there is no tag in the tag dictionary
     * that that corresponds to the parsed value to the left of a paren as shown in the example, or the indices as parsed from the 
     * tagname are not integer values.
     */
    protected static AdcDataOperand parseOperand(final String operand) {
        // Example: "TAG1(3)" gives row 3, so top is 3 with no bottom. "TAG1(2)(5)" gives top 5 and
        // bottom 2.
        AdcDataOperand result = null;

        // parse out the string between each '(' and ')' character, and store that value in a new AdcDataOperand
        int curTokenIndex = 0;

        // default all values to invalid BEFORE they may be overwritten
        final String invalidVal = "";
        final int invalidInt = -1;

        // assume all is valid until proven invalid
        boolean foundInvalidNumberString = false;
        String tagName = invalidVal; // initialized to junk to indicate invalid
        int row = invalidInt;
        int col = invalidInt;

        // chop up the token. The '(' character indicating the beginning of an array row and/or col value
        // is used as the delimiter
        StringTokenizer tok = new StringTokenizer(operand, "(");

        // parses the tokens within the string
        while (!foundInvalidNumberString && tok.hasMoreTokens()) {
            // Tokens after the second index match no case and are ignored.
            String currentSubStr = tok.nextToken();

            try {
                switch (curTokenIndex) {
                case 0: {
                    tagName = currentSubStr;
                }
                    break;

                case 1: {
                    // Each index needs a closing ')'. Only NumberFormatException is caught. A
                    // literal -1 reads as no index, so "TAG(-1)" gives a simple tag.
                    row = Integer.parseInt(currentSubStr.substring(0, currentSubStr.indexOf(')')));
                }
                    break;

                case 2: {
                    col = Integer.parseInt(currentSubStr.substring(0, currentSubStr.indexOf(')')));
                }
                    break;
                }
                curTokenIndex++;
            } catch (final NumberFormatException e) {
                // A non-numeric index stops parsing, and the method then returns null.
                foundInvalidNumberString = true;
            }
        }// end while(tok.hasMoreTokens())

        // with a single index, that index is the top one
        final int top = row == invalidInt ? invalidInt : (col == -1 ? row : col);

        // with two indices, the first one becomes the bottom one
        final int bottom = row == invalidInt ? invalidInt : (col == -1 ? invalidInt : row);

        // get the tag that corresponds to the tagName string
        if (!foundInvalidNumberString) {
        	AdcTag tag = null;
        	try {
        		// The system dictionary is tried only when this lookup throws. A null result from
        		// the project dictionary is not retried there.
        		tag = (AdcTag) ProjectManager.getTagDictionary().getTagByName(tagName);
        	} catch (Exception e) { // something went wrong or it wasn't found in this dictionary, so check the system dictionary
        		try {
        			tag = (AdcTag) AdcSystem.getTagnameDictionary().getTagByName(tagName);
        		} catch (Exception e1) { // we give up
        			;
        		}
        	}

	        if (tag != null) {
	        	
	        	AdcDataOperand tagOperand = new AdcDataOperand(tag);
	            if (top != invalidInt) {
	                // it's going to be an array tag or element
	                final AdcConstTag indexTag0 = null;
	                final AdcConstTag indexTag1 = null;
	
	                // Indices become constant tags, so the array element is fixed at parse time.
	                final AdcConstTag indexTag2 = new AdcConstTag(top);
	                // two indices: bottom first, then top; otherwise only the top index
	                final AdcArrayTag arrayTag = bottom != invalidInt
	                        ? new AdcArrayTag(tagOperand, new AdcDataOperand(new AdcConstTag(bottom)), new AdcDataOperand(indexTag2))
	                        : new AdcArrayTag(tagOperand, new AdcDataOperand(indexTag2));
	                result = new AdcDataOperand(arrayTag);
	            } else {// it's going to be a simple tag
	                result = tagOperand;
	            }
	        }// end if (tag != null)
        }// end if (!foundInvalidNumberString)
        // null when the tag is not found, an index is not numeric, or both lookups throw.
        return result;
    }

	public String getTagName() {
		// Falls back to "<Unknown Tag>" when there is no operand or tag, or the tag name is empty.
		String name = unknownTagText;
		AdcDataOperand op = getDataOperand();
		if (op != null) {
			AdcAbstractTag t = op.getTag();
			if (t != null) {
				String s = t.getTagName();
				if (!s.isEmpty()) name = s;
			}
		}
		return name;
	}
	
	/**
	 * A field to hold the type attributes, including the Length attribute.
	 */
	private String typeAttributes = "";
	@XmlElement
	public String getAttributes() {
		return typeAttributes;
	}
	public void setAttributes(final String ta) {
		typeAttributes = ta;
	}
	
    /**
     *  A field to hold the system id. It is parsed as a tag name, optionally
     *  followed by array indices.
     */
    private String systemId = "";
    @XmlElement
    public String getSystemID() {
    	return systemId;
    }
    public void setSystemID(final String systemId) {
    	// Does not clear dataOperand, so an operand parsed earlier is kept.
    	this.systemId = systemId;
    }
	
	/**
	 * A field to hold the name of the field alias.
	 */
	private String fieldAlias = "";
	@XmlElement
	public String getFieldAlias() {
		return fieldAlias;
	}
	public void setFieldAlias(final String fieldAlias) {
		this.fieldAlias = fieldAlias;
	}

	/**
	 * The AdcDataOperand to which the DWX system id refers
	 */
	private AdcDataOperand dataOperand = null;
	@XmlElement
	public AdcDataOperand getDataOperand() {
		if (dataOperand == null) {
			// Parsed lazily. A failed parse stays null and is parsed again on every call.
			dataOperand = parseOperand(systemId);
		}
		return dataOperand;
	}
	public void setDataOperand(final AdcDataOperand op) {
		this.dataOperand = op;
	}
	
	/**
	 * Field size for the mapped tag.
	 */
	private int fieldSize = 0;
	@XmlElement
	public int getFieldSize() {
		return fieldSize;
	}
	public void setFieldSize(int fieldSize) {
		this.fieldSize = fieldSize;
	}
	
	/**
	 * The field type
	 */
	private int fieldType = 0;
	@XmlElement
	public int getFieldType() {
		return fieldType;
	}
	public void setFieldType(final int fieldType) {
		this.fieldType = fieldType;
	}

	/**
	 * The ASCII length for the field.
	 */
	private int asciiLength = 0;
	@XmlElement
	public int getASCIILength() {
		return asciiLength;
	}
	public void setASCIILength(final int asciiLength) {
		this.asciiLength = asciiLength;
	}

	/**
	 * The compareOperator for BWDWhereMapping mappings
	 */
	private int compareOperator = unsetIndex;
	@XmlElement
	public int getCompareOperator() {
		return compareOperator;
	}
	public void setCompareOperator(final int compareOperator) {
		this.compareOperator = compareOperator;
	}
	
	/**
	 * The logicalOperator for BWDWhereMapping mappings
	 */
	private int logicalOperator = unsetIndex;
	@XmlElement
	public int getLogicalOperator() {
		return logicalOperator;
	}
	public void setLogicalOperator(final int logicalOperator) {
		this.logicalOperator = logicalOperator;
	}
}
