/*
 * Represents one bit of an integer "word" tag as a boolean tag, built from two operands: a base
 * tag reference and an index reference that is usually a constant holding a 1-based bit number.
 * Identity and bookkeeping queries are forwarded to the base tag: system ids, Modbus addresses,
 * structure data, usage and reference counts, and comments. Values are derived by shifting the
 * base tag's integer value, and writing a bit writes back into the base value. Most members
 * dereference `baseTagRef` and expect it to be set. Queries that need a bit number use the
 * constant index only, and fall back to 0 when the index is not constant.
 */
package com.renlalio.common.model.tag;

import com.renlalio.common.model.instruction.AdcDataOperand;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.bind.annotation.XmlElement;

import unnamed.ResultProvider;
import unnamed.TagDictionary;
import unnamed.TagUtils;

/**
 * Bit-of-word tag.
 */
public class AdcBitOfWordTag extends AdcAbstractTag implements AdcIndexedTag {

/* Static */

    public static void setToken(String token) {
        AdcBitOfWordTag.token = token;
    }

    public static String getToken() {
        return token;
    }

    /**
     * Shared by every instance and set through `setToken`; it is placed between the base name and
     * the index in `getTagName`, `getIndexStr` and `getSuffix`.
     */
    private static String token;    // separator between base tag name and bit index

    /* Transient */

    /** edit value (not saved in XML) */
    private transient AdcBoolean editValue = null;

    /** current value (not saved in XML) */
    private transient AdcBoolean curnValue = null;

/* Compiled */

    private AdcDataOperand  baseTagRef  = null;
    /**
     * Only an `AdcConstTag` index counts as constant; value reads and writes, comments and init
     * values rely on that case.
     */
    private AdcDataOperand  indexTagRef = null;    // const or tag reference

    public AdcBitOfWordTag() {
        // `setEditValue` keeps only `AdcBoolean` values, so a non-boolean result from
        // `createDataType` leaves the edit value null.
        setDataType(14);
        setEditValue(TagUtils.createDataType(getDataType(), "", 1));
    }

    public AdcBitOfWordTag(AdcAbstractTag tag, int bitIndex) {
        this();
        setBaseTagRef(new AdcDataOperand(tag));
        // The bit index is wrapped in a constant tag, so `hasConstIndex()` is true for tags built
        // this way.
        setIndexTagRef(new AdcDataOperand(new AdcConstTag(bitIndex)));
    }

    @XmlElement
    public AdcDataOperand getBaseTagRef() {
        return baseTagRef;
    }

    public void setBaseTagRef(AdcDataOperand baseTagRef) {
        this.baseTagRef = baseTagRef;
        // Re-applies a pending comment using the base operand and the constant bit number; without
        // a constant index the bit number is 0.
        applyPendingComment(baseTagRef, () -> true, () -> getConstIndex()[0], () -> null);
    }

    @XmlElement
    public AdcDataOperand getIndexTagRef() {
        return indexTagRef;
    }

    public void setIndexTagRef(AdcDataOperand indexTagRef) {
        this.indexTagRef = indexTagRef;
        applyPendingComment(baseTagRef, () -> true, () -> getConstIndex()[0], () -> null);
    }

    @Override
    public AdcAbstractTag getRootTag() {
        return baseTagRef.getTag().getRootTag();
    }
    
    @Override
    protected TagDictionary getDictionary() {
        return baseTagRef.getTag().getDictionary();
    }

    @Override
    public String getDisplayTagName() {
        return getTagName();
    }

    @Override
    public String getBaseTagName() {
        return baseTagRef.getTagNameData();
    }

    @Override
    public String getTagName() {
        // The name is the base operand's name followed by the token and the index operand's name.
        return baseTagRef.getTagNameData() + getIndexStr();
    }

    /**
     * Return the index string only, i.e. the token followed by the index.
     * @return  index string
     */
    @Override
    public String getIndexStr() {
        // When no index is set, the result is the token alone.
        return AdcBitOfWordTag.token + (indexTagRef != null ? indexTagRef.getTagNameData() : "");
    }

    @Override
    public String getSuffix() {
        AdcAbstractTag baseTag = baseTagRef.getTag();
        // If the base tag is itself indexed, its suffix comes first, so the suffix of an indexed
        // base is kept in front of this bit's part.
        return (baseTag instanceof AdcIndexedTag ? ((AdcIndexedTag)baseTag).getSuffix() : "") + getIndexStr();
    }

    /**
     * This and the following delegating methods make the bit share the base tag's system ids and
     * Modbus address range, since a bit has no storage of its own.
     */
    @Override
    public long[] getAllLongSystemIds() {
        return baseTagRef.getTag().getAllLongSystemIds();
    }

    @Override
    public long[] getTagLongSystemIds() {
        return baseTagRef.getTag().getTagLongSystemIds();
    }

    @Override
    public int getNumTagLongSystemIds() {
        return baseTagRef.getTag().getNumTagLongSystemIds();
    }

    @Override
    public int getModbusStartAddr() {
        return baseTagRef.getTag().getModbusStartAddr();
    }
    
    @Override
    public int getModbusLastAddr() {
        return baseTagRef.getTag().getModbusLastAddr();
    }

    @Override
    public AdcBoolean getDefaultValue() {
        return new AdcBoolean(false);
    }

    @Override
    public int getDataSize() {
        return 1;
    }

    @Override
    public int getBitSize() {
        return 1;
    }

    @Override
    public AdcDataType getCurnValue() {
        AdcDataType baseVal;

        // A value is recomputed only when the index is constant and the base has a current value;
        // otherwise the last cached value is returned, which may be null.
        if (hasConstIndex() && (baseVal = baseTagRef.getTag().getCurnValue()) != null) {
            if (curnValue == null) {
                curnValue = new AdcBoolean();
            }

            // Bit numbers are 1-based. For example, index 3 shifts by 2, so a base value of 6
            // (binary 110) gives (6 >> 2) & 1 = 1, which is true.
            int bitIndex = (((AdcConstTag)indexTagRef.getTag()).getIntValue()-1);
            curnValue.setValue((baseVal.intValue() >> bitIndex & 0x1) != 0);
        }
        return curnValue;
    }

    @Override
    public void setCurnValue(AdcDataType value) {
        // A boolean argument sets the cached value and then patches the base word; any other
        // non-null value is reduced to its bit pattern and handled by `setCurnValue(int)` with no
        // indexes.
        if (value instanceof AdcBoolean) {
            if (curnValue == null) {
                curnValue = getDefaultValue();
            }
            curnValue.setValue(value.getValue());

            // Update base tag value
            AdcDataType baseVal;
            if (hasConstIndex() && (baseVal = baseTagRef.getTag().getCurnValue()) != null) {
                int bitIndex = ((AdcConstTag)indexTagRef.getTag()).getIntValue()-1;
                int iNewValue = baseVal.intValue();
                // Uses the same 1-based numbering as the read path. For example, writing true to
                // bit 1 of a base value of 4 gives 4 | 1 = 5, and writing false to bit 3 of 5
                // gives 5 & ~4 = 1.
                int bitMask = 0x1 << bitIndex;

                if (curnValue.booleanValue()) {
                    iNewValue |= bitMask;
                } else {
                    iNewValue &= ~bitMask;
                }
                // The base value object returned by the base tag is modified in place.
                baseVal.setValue(Integer.valueOf(iNewValue));
            }
        } else if (value != null) {
            setCurnValue(value.intBits());
        }
    }

    @Override
    public AdcDataType getEditValue() {
        return editValue;
    }

    @Override
    public void setEditValue(AdcDataType editValue) {
        if(editValue instanceof AdcBoolean) {
            this.editValue = (AdcBoolean) editValue;
        }
    }

    @Override
    public void setCurnValue(int value, int... indexes) {
        int bitIndex = 0;
        // Takes the bit number from the index tag's current value, or else parses the index
        // operand's name as an integer; if both fail, the bit number stays 0 and nothing changes.
        AdcDataType dataType = indexTagRef.getTag().getCurnValue();
        if (dataType != null) {
            bitIndex = dataType.intValue();
        } else {
            try {
                bitIndex = Integer.parseInt(indexTagRef.getTagNameData());
            } catch (NumberFormatException ex) {
                // Ignore
            }
        }

        if (bitIndex > 0) {
            // Only the incoming integer is used here; the base tag's value is not touched. For
            // example, value 10 (binary 1010) with bit 2 gives (10 >> 1) & 1 = 1.
            int calculatedValue = (value >> bitIndex-1) & 0x1;
            if (curnValue == null) {
                curnValue = getDefaultValue();
            }
            curnValue.setValue(calculatedValue == 1);
        }
    }

    @Override
    public List<AdcDataOperand> getMembers(Class<? extends AdcAbstractTag> matchingClass) {
        List<AdcDataOperand> members = new ArrayList<>(super.getMembers(matchingClass));
        // Collects the members of this tag, then of the base operand, then of the index operand,
        // in that order.
        members.addAll(baseTagRef.getMembers(matchingClass));
        members.addAll(indexTagRef.getMembers(matchingClass));
        return members;
    }

    @Override
    public <T extends AdcAbstractTag> List<T> getMemberTags(Class<T> clazz) {
        List<T> members = new ArrayList<>(super.getMemberTags(clazz));
        // The base operand is queried only when it holds a tag; the index operand is expected to
        // hold one.
        if (baseTagRef.containsTag()) {
            members.addAll(baseTagRef.getTag().getMemberTags(clazz));
        }
        members.addAll(indexTagRef.getTag().getMemberTags(clazz));
        return members;
    }

    @Override
    public <T extends AdcAbstractTag> List<T> getReferencedTags(Class<T> clazz, TagDictionary dictionary) {
        // Null operands and operands without a tag are skipped, so a partly compiled tag still
        // yields the references it has.
        List<T> refs = Stream.of(baseTagRef, indexTagRef)
                .filter(t -> t != null && t.containsTag())
                .flatMap(t -> t.getTag().getReferencedTags(clazz, dictionary).stream())
                .collect(Collectors.toList());

        // Append this tag to the list of references
        if (clazz.isInstance(this)) {
            // This tag is appended last, after the references from the base and index tags.
            refs.add(clazz.cast(this));
        }
        return refs;
    }

    @Override
    public String getStructureName() {
        return baseTagRef.getTag().getStructureName();
    }

    @Override
    public String getStructureTypeName() {
        return baseTagRef.getTag().getStructureTypeName();
    }

    @Override
    public AdcAbstractTag getStructureRootTag(TagDictionary dictionary) {
        return baseTagRef.getTag().getStructureRootTag(dictionary);
    }
    
    @Override
    public String getStructElementName() {
        return baseTagRef.getTag().getStructElementName();
    }
    
    @Override
    public String getArrayElementTemplate(TagDictionary dictionary, boolean bUseElementQuotes) {
        return baseTagRef.getTag().getArrayElementTemplate(dictionary, bUseElementQuotes) + getIndexStr();
    }

    @Override
    boolean isMarkedHMIUsed(int... indexes) {
        // Usage marks are stored on the base tag under the constant bit number, and the indexes
        // passed in are ignored.
        return baseTagRef.getTag().isMarkedHMIUsed(getConstIndex());
    }

    @Override
    public void markHMIUsage(boolean bUsed, int... indexes) {
        baseTagRef.getTag().markHMIUsage(bUsed, getConstIndex());
    }

    @Override
    public AdcAbstractTag getMonitorBase() {
        return baseTagRef.getTag().getMonitorBase();
    }

    @Override
    public List<AdcAbstractTag> getMonitorUnits() {
        // The list holds the base tag's units, then the index tag's units, then this tag, so
        // monitoring one bit also covers its operands.
        ArrayList<AdcAbstractTag> monitorUnits = new ArrayList<>();

        monitorUnits.addAll(baseTagRef.getTag().getMonitorUnits());
        monitorUnits.addAll(indexTagRef.getTag().getMonitorUnits());
        monitorUnits.add(this);

        return monitorUnits;
    }

    @Override
    public AdcAbstractTag.MonitorType getMonitorType() {
        return baseTagRef.getTag().getMonitorType();
    }
    
    @Override
    public String getNextEnumeratedName(ResultProvider provider, List<AdcAbstractTag> otherTags) {
        // Enumeration works only for a constant bit of a plain integer base, not an array. For
        // example, with a 16-bit base, bit 5 gives "base:6", while bit 16 asks the base for its
        // next name and appends ":1". The separator is a literal ":", not `token`.
        if (!hasConstIndex()) {
            return null;
        } else {
            int i = getConstIndex()[0];
            AdcAbstractTag baseTag = getBaseTagRef().getTag();
            if (baseTag.isIntegerTag() && !baseTag.isArrayTag()) {
                // Try to increment the bit of word index if possible, else
                // enumerate the base tag and start the bit of word index at 1
                if (i < baseTag.getElementNumBits()) {
                    return baseTag.getTagName() + ":" + (i + 1);
                } else {
                    String next = baseTag.getNextEnumeratedName(provider, otherTags);
                    return next == null ? null : next + ":1";
                }
            } else {
                return null;
            }
        }
    }

    @Override
    public boolean containsBasicTagName(String name) {
        return containsBasicTagName(name, false);
    }
    
    @Override
    public boolean containsBasicTagName(String name, boolean bExcludeFuncCalls) {
        // Matches this tag's full name, or any name found in the base or index tag. Without the
        // flag the comparison ignores case; with it, `nameMatches` decides.
        return (bExcludeFuncCalls ? nameMatches(getTagName(), name, true) : getTagName().equalsIgnoreCase(name)) ||
                this.baseTagRef.getTag().containsBasicTagName(name, bExcludeFuncCalls) ||
                this.indexTagRef.getTag().containsBasicTagName(name, bExcludeFuncCalls);
    }

    @Override
    public String verifyReplaceBasicTag(String oldName, AdcAbstractTag newTag) {
        AdcAbstractTag baseTag = getBaseTagRef().getTag();
        // When the replacement is itself a bit-of-word tag, its base tag is checked, since only
        // the base is substituted.
        AdcAbstractTag test = newTag instanceof AdcBitOfWordTag ?
                ((AdcBitOfWordTag)newTag).getBaseTagRef().getTag() :
                newTag;

        // First check the base tag using base name substitution
        String baseResult = baseTag.verifyReplaceBasicTag(oldName, test);
        // An error from the base check wins; otherwise a boolean replacement is accepted, and any
        // other replacement must be an integer tag.
        if (baseResult != null) {
            return baseResult;
        } else if (newTag.isBooleanTag()) {
            return null;
        } else if (!test.isIntegerTag()) {
            return "Invalid non-integer tag in bit of word";
        } else {
            // Tag can be attached
            return null;
        }
    }

    @Override
    public AdcAbstractTag replaceBasicTag(String oldName, AdcAbstractTag newTag) {
        AdcAbstractTag baseTag = baseTagRef.getTag();
        AdcAbstractTag newBaseTag = baseTag.replaceBasicTag(oldName, newTag);
        AdcAbstractTag indexTag = indexTagRef.getTag();
        AdcAbstractTag newIndexTag = indexTag.replaceBasicTag(oldName, newTag);
        
        // Create modified clone
        if(newBaseTag != baseTag || newIndexTag != indexTag) {
            AdcBitOfWordTag clone = (AdcBitOfWordTag)this.clone();
            // Safe to change the copy because `clone()` gives it its own operand objects.
            clone.baseTagRef.setData(newBaseTag);
            clone.indexTagRef.setData(newIndexTag);
            return clone;
        }

        // Neither base nor index tag changed
        return super.replaceBasicTag(oldName, newTag);
    }

    @Override
    public String getComment() {
        // A comment exists only for a constant index; it is the base tag's comment for that bit
        // number.
        return hasConstIndex() ? getImmediateElementComment(0, null) : "";
    }

    @Override
    public void setComment(String comment) {
        super.setComment(comment);
        applyPendingComment(baseTagRef, () -> true, () -> getConstIndex()[0], () -> null);
    }

    @Override
    public String getImmediateElementComment(int indexDepth, int... indexes) {
        // The bit number is passed where the base tag expects its index depth, and this method's
        // own depth argument is ignored.
        return baseTagRef.getTag().getImmediateElementComment(getConstIndex()[0], indexes);
    }
    
    @Override
    public String getElementComment(int indexDepth, int... indexes) {
        return baseTagRef.getTag().getElementComment(getConstIndex()[0], indexes);
    }

    @Override
    public void setElementComment(String comment, int indexDepth, int... indexes) {
        baseTagRef.getTag().setElementComment(comment, getConstIndex()[0]);
    }

    @Override
    public AdcDataType getInitValue() {
        AdcDataType initVal = baseTagRef.getTag().getInitValue();
        // A base tag without an init value is treated as 0, which makes the bit false. For
        // example, an init of 5 (binary 101) with bit 3 gives (5 >> 2) & 1 = 1, which is true.
        int baseInitVal = initVal != null ? initVal.intValue() : 0;   // handle tags with no init value
        return new AdcBoolean(((baseInitVal >> getConstIndex()[0]-1) & 0x1) == 1);
    }

    @Override
    public boolean hasConstIndex() {
        return indexTagRef != null && indexTagRef.getTag() instanceof AdcConstTag;
    }

    @Override
    public int[] getConstIndex() {
        if (hasConstIndex()) {
            AdcConstTag tag = (AdcConstTag)indexTagRef.getTag();
            // The value is wrapped in a one-element array so it fits the indexed-tag methods that
            // take index arrays.
            return new int[] {tag.getIntValue()};
        } else {
            return new int[] {0};
        }
    }

    @Override
    public AdcAbstractTag[] getIndexes() {
        return new AdcAbstractTag[] {indexTagRef.getTag()};
    }

    /**
     * Only a constant index tag is checked against the base tag's bit size.
     */
    @Override
    public boolean isDeleted() {
        // Mark deleted if the bit index is beyond the base tag's bit size
        return baseTagRef.getTag().isDeleted() || (hasConstIndex() && ((AdcConstTag)indexTagRef.getTag()).getIntValue() > baseTagRef.getTag().getBitSize());
    }
    
    @Override
    public boolean isValid() {
        AdcAbstractTag baseTag;
        AdcAbstractTag constTag;
        // Requires an integer base tag and a constant integer index whose bit number falls in the
        // range 1 to the base's bit size.
        return (baseTagRef != null &&
                (baseTag = baseTagRef.getTag()) != null &&
                baseTag.isIntegerTag() &&
                indexTagRef != null &&
                (constTag = indexTagRef.getTag()) instanceof AdcConstTag &&     // constant must be an integer
                constTag.isIntegerTag() &&
                !isIndexOutOfRange());
    }

    @Override
    public boolean isIndexOutOfRange() {
        int bitIndex = getConstIndex()[0];
        // Bit numbers are 1-based, so 0 (the value used when the index is not constant) is always
        // out of range.
        return (bitIndex < 1) || bitIndex > baseTagRef.getBitSize();
    }

    @Override
    public boolean isDerivedTag() {
        return true;
    }

    @Override
    public Boolean isStructureElement() {
        return baseTagRef.getTag().isStructureElement();
    }

    @Override
    public boolean isValueEditable() {
        return false;
    }

    @Override
    public boolean isUsed(int... indexes) {
        return baseTagRef.getTag().isUsed(indexes);
    }

    @Override
    public void incRefCount(Object... who) {
        baseTagRef.getTag().incRefCount(who);
    }
    
    @Override
    public void decRefCount(Object... who) {
        baseTagRef.getTag().decRefCount(who);
    }

    @Override
    public void incHmiRefCount() {
        baseTagRef.getTag().incHmiRefCount();
    }
    
    @Override
    public void decHmiRefCount() {
        baseTagRef.getTag().decHmiRefCount();
    }

    @Override
    public boolean isUsedByGadgets() {
        return baseTagRef.getTag().isUsedByGadgets();
    }

    @Override
    public int compareTo(Object other) {
        // Returns -1 whenever the other object is not a bit-of-word tag or this tag has no base,
        // so this tag sorts first in those cases.
        if (!(other instanceof AdcBitOfWordTag) || baseTagRef == null || !baseTagRef.containsTag()) {
            return -1;
        } else {
            AdcBitOfWordTag otherBwt = (AdcBitOfWordTag)other;
            int result = baseTagRef.getTag().compareTo(otherBwt.baseTagRef.getTag());
            if (result != 0) {
                return result;
            } else {    // base tags match, check indexes
                AdcAbstractTag indexTag = indexTagRef != null ? indexTagRef.getTag() : null;
                AdcAbstractTag otherIndexTag = otherBwt.indexTagRef != null ? otherBwt.indexTagRef.getTag() : null;
                // After equal bases, tags with the same index object (or both null) compare equal,
                // a null index sorts first, and otherwise the index tags are compared.
                return (indexTag == otherIndexTag) ? 0 : (indexTag == null ? -1 : (otherIndexTag == null ? 1 : indexTag.compareTo(otherIndexTag)));
            }
        }
    }

    @Override
    public Object clone() {
        AdcBitOfWordTag clone = (AdcBitOfWordTag)super.clone();

        // Create clones of all compiled fields
        clone.baseTagRef = (AdcDataOperand)this.baseTagRef.clone();
        // The index operand may be null, so it is cloned only when present; the cached current
        // value is shared with the original.
        clone.indexTagRef = this.indexTagRef == null ? null : (AdcDataOperand)this.indexTagRef.clone();

// Note: don't clone current values

        return clone;
    }
}
