/*
 * Holds the base state and default behaviour shared by tag models. That state is a numeric data
 * type code, a whole-tag comment, per-element comments keyed by dotted index strings, dirty and
 * selection flags, and a structure-element flag. Most value, address, reference-count and HMI
 * hooks return neutral defaults here. Size, rank, dimensions and display formats come from
 * getInitValue, with fixed fallbacks when it returns null. Name helpers split dotted structure
 * names and bracketed array indices, look related tags up in a TagDictionary, and match names for
 * search and replace. Type checks go to TagUtils and AdcTagDefine.TagDataType using the stored
 * code.
 */
package com.renlalio.common.model.tag;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.system.AdcSystem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import unnamed.AppLogger;
import unnamed.ResourceLoader;
import unnamed.ResultProvider;
import unnamed.TagUtils;
import unnamed.TagDictionary;

/**
 * Subclasses supply name, system id and values by overriding the neutral methods below; copy and
 * clone differ in whether the element-comment map ends up shared.
 */
public class AdcAbstractTag extends com.renlalio.apps.util.PropertyChangeBase implements com.renlalio.common.model.ModelItem, Comparable<Object> {
    /**
     * Whole-tag comment; applyPendingComment also treats a non-empty value as a pending comment to
     * move onto an element of the root tag, and clears it afterwards.
     */
    protected String comment;
    /**
     * Keys are built by toKey from the index path, e.g. indices {3,5} give "3.5"; a call with no
     * indices uses the empty key.
     */
    protected HashMap<String, String> elementComments;
    protected Boolean structureElement;
    /**
     * Numeric type code; 0 means unset, which basicSetDataType rejects but the assert helpers
     * accept.
     */
    private int dataType;
    /**
     * Changed only through setDirty; nothing in this class sets it automatically.
     */
    private boolean dirty;
    private boolean selectFlag;
    /**
     * One instance shared by every tag, read from the monitor label bundle when the class loads
     * and installed by setCurnValue(int, ...) when a BCD bit pattern is invalid.
     */
    private static final AdcDataType badBcdValue = new AdcString(ResourceLoader.getBundleString("apps/uilabels/AdcMonitor", "MONITOR_BAD_BCD_VALUE"));

    /**
     * The type stays 0 (unset) until setDataType or basicSetDataType assigns a valid code.
     */
    public AdcAbstractTag() {
        super();
        this.comment = "";
        this.elementComments = new HashMap<String, String>();
        this.structureElement = Boolean.valueOf(false);
        this.dataType = 0;
        this.selectFlag = false;
    }

    /**
     * Stores the code directly, without the 0 and validity checks done in basicSetDataType.
     */
    public AdcAbstractTag(final int dataType) {
        super();
        this.comment = "";
        this.elementComments = new HashMap<String, String>();
        this.structureElement = Boolean.valueOf(false);
        this.dataType = 0;
        this.selectFlag = false;
        this.dataType = dataType;
    }

    /**
     * copyFields takes over rhs's map reference, which is then replaced by a shallow copy, so
     * later edits to either tag's element comments do not reach the other.
     */
    public AdcAbstractTag(final AdcAbstractTag rhs) {
        super();
        this.comment = "";
        this.elementComments = new HashMap<String, String>();
        this.structureElement = Boolean.valueOf(false);
        this.dataType = 0;
        this.selectFlag = false;
        this.copyFields(rhs);
        this.cloneElementComments(rhs);
    }

    @Override
    public void init() {
    }

    /**
     * Looks up only the exact element key; unlike getElementComment there is no fallback to
     * shorter paths or the tag comment, and a miss gives "".
     */
    public String getImmediateElementComment(final int d1, final int... rest) {
        final int[][] dims = this.splitElementIndices(d1, rest);
        final String element_key = this.toKey(dims[0]);
        final String flag = this.elementComments.get(element_key);
        return (flag == null) ? "" : flag;
    }

    /**
     * Order of lookup: the exact element key, then, only when AppSettings enables parent comments,
     * shorter index paths, and finally the whole-tag comment. With the setting off, an indexed
     * element without its own comment gets "". Example with it on: d1=0, rest={3,5} checks "3.5",
     * then rest={5} checks "5.0", then no indices returns the tag comment. A call with no indices
     * first checks the empty key, and a non-empty entry there wins over comment.
     */
    public String getElementComment(final int d1, final int... rest) {
        final int[][] dims = this.splitElementIndices(d1, rest);
        final int[] key = dims[0];
        final int[] popped = dims[1];
        final String element_key = this.toKey(key);
        final String curr_comments = this.elementComments.get(element_key);
        if (curr_comments != null && !curr_comments.isEmpty()) {
            return curr_comments;
        }
        if ((key != null && key.length != 0) || (popped != null && popped.length != 0)) {
            if (com.renlalio.apps.util.AppSettings.getPopulateParentComments()) {
                // With positive d1 the full rest array is reused and d1 drops to 0; otherwise the
                // leftover indices from splitElementIndices are passed, so the recursion moves
                // toward the no-index case.
                final String parent_comment = this.getElementComment(0, (d1 <= 0) ? popped : rest);
                if (parent_comment != null) {
                    return parent_comment;
                }
            }
            return "";
        }
        return this.comment;
    }

    /**
     * A null or empty comment removes the entry instead of storing it, so getElementComment falls
     * back again for that element.
     */
    public void setElementComment(final String the_comments, final int d1, final int... rest) {
        final String element_key = this.toKey(this.splitElementIndices(d1, rest)[0]);
        if (the_comments == null || the_comments.isEmpty()) {
            this.elementComments.remove(element_key);
        }
        else {
            this.putElementComment(the_comments, element_key);
        }
    }

    /**
     * Returns {key indices, leftover indices}. With d1 <= 0 the key is the first two rest values,
     * the second defaulting to 0, and the leftovers are rest from position 1 on; e.g. d1=0,
     * rest={3} gives key {3,0} and no leftovers. With d1 > 0 the key is the first two rest values
     * swapped, the missing one defaulting to 1, followed by d1, and the leftovers are the
     * unswapped pair. For example, d1=2 with rest={3,5} gives key {5,3,2}, and with rest={3} gives
     * key {1,3,2}. Without rest values, d1 > 0 gives key {d1} and null leftovers.
     */
    private int[][] splitElementIndices(final int d1, final int[] rest) {
        final boolean multi_dim = d1 > 0;
        final int rest_count = (rest == null) ? 0 : rest.length;
        final int[] key = (rest_count < 1) ? null : new int[] { rest[0], (rest_count < 2) ? 0 : rest[1] };
        final int[] popped = (rest_count < 1) ? null : new int[] { (rest_count < 2) ? 1 : rest[1], rest[0] };
        final int[] element_key = multi_dim ? IntStream.concat(IntStream.of((popped == null) ? new int[0] : popped), IntStream.of(d1)).toArray() : key;
        final int[] popped_indices = multi_dim ? key : IntStream.range(1, rest_count).map(d -> rest[d]).toArray();
        return new int[][] { element_key, popped_indices };
    }

    /**
     * Null indices give an empty key; otherwise the indices are joined with dots, e.g. {5,3,2}
     * becomes "5.3.2".
     */
    private String toKey(final int[] dims) {
        return (dims == null) ? "" : IntStream.of(dims).mapToObj(i -> String.valueOf(i)).collect(Collectors.joining("."));
    }

    /**
     * Suppliers are evaluated lazily. valueChanged runs only when a non-empty comment exists and
     * the tag is valid, and d1 and rest only when the comment is applied. The comment goes to the
     * root tag at the given element and is then cleared, so it is applied once.
     */
    protected void applyPendingComment(final AdcDataOperand operand, final Supplier<Boolean> valueChanged, final Supplier<Integer> d1, final Supplier<int[]> rest) {
        if (this.comment != null && !this.comment.isEmpty() && this.isValid() && valueChanged.get()) {
            operand.getTag().getRootTag().setElementComment(this.comment, (int)d1.get(), rest.get());
            this.comment = "";
        }
    }

    /**
     * Both setters write the flag directly; this one takes a primitive and boxes it.
     */
    public void basicSetStructureElement(final boolean structureElement) {
        this.structureElement = structureElement;
    }

    @XmlElement
    public Boolean isStructureElement() {
        return this.structureElement;
    }

    public void setStructureElement(final Boolean structureElement) {
        this.structureElement = structureElement;
    }

    /**
     * Returns the live map, not a copy; changes made by callers show up in this tag.
     */
    public HashMap<String, String> getCommentElements() {
        return this.elementComments;
    }

    @XmlElement
    @XmlJavaTypeAdapter(com.renlalio.core.xml.CommentXmlAdapter.class)
    public String getComment() {
        return this.comment;
    }

    @XmlElement
    public int getDataType() {
        return this.dataType;
    }

    public String getTagName() {
        return "";
    }

    /**
     * Base tags are their own root; applyPendingComment writes element comments through this.
     */
    public AdcAbstractTag getRootTag() {
        return this;
    }

    public String getBaseTagName() {
        return this.getTagName();
    }

    public String getSystemId() {
        return null;
    }

    /**
     * Resolves a TagDataType from the system id string and asks it to turn that same string into a
     * numeric id.
     */
    public long getLongSystemId() {
        final String sysid = this.getSystemId();
        return AdcTagDefine.TagDataType.getEnum(sysid).getSysId(sysid);
    }

    public long[] getAllLongSystemIds() {
        return new long[0];
    }

    public long[] getTagLongSystemIds() {
        return new long[0];
    }

    public int getNumTagLongSystemIds() {
        return 0;
    }

    public int getDefaultModbusStartAddr() {
        return 0;
    }

    public int getMinimumModbusStartAddr() {
        return 0;
    }

    public int getMaximumModbusStartAddr() {
        return 0;
    }

    public int getModbusStartAddr() {
        return 0;
    }

    public int getModbusLastAddr() {
        return 0;
    }

    public void setModbusStartAddr(final int modbusStartAddr) {
    }

    @XmlElement
    public boolean getSelectFlag() {
        return this.selectFlag;
    }

    public boolean isDirty() {
        return this.dirty;
    }

    public boolean isDeleted() {
        return false;
    }

    /**
     * Compound tags (arrays and structures) and the four type codes listed here cannot have their
     * value edited.
     */
    public boolean isValueEditable() {
        final int dataType = this.getDataType();
        return !this.isCompound() && dataType != 141 && dataType != 151 && dataType != 160 && dataType != 180;
    }

    public boolean isInitValueSupported() {
        return true;
    }

    /**
     * Package-private; stores even null or empty values, unlike the public setElementComment,
     * which removes them.
     */
    void putElementComment(final String val, final String key) {
        this.elementComments.put(key, val);
    }

    /**
     * Takes an already built key, such as an element name, and stores it without the empty-value
     * removal.
     */
    void setElementComment(final String comment, final String elementName) {
        this.putElementComment(comment, elementName);
    }

    /**
     * Adopts the given map as is, so the caller and this tag share it.
     */
    public void setElementComments(final HashMap<String, String> comment_elements) {
        this.elementComments = comment_elements;
    }

    public void setComment(final String comment) {
        this.comment = comment;
    }

    public void setDataType(final int dataType) {
        this.basicSetDataType(dataType);
    }

    /**
     * Setting the current code again returns early with no check. Otherwise 0 and codes unknown to
     * TagDataType throw IllegalArgumentException and leave the field unchanged.
     */
    public void basicSetDataType(final int dataType) {
        if (this.dataType != dataType) {
            if (dataType == 0) {
                throw new IllegalArgumentException("Invalid dataType: 0");
            }
            if (!AdcTagDefine.TagDataType.isValidTypeNumber(dataType)) {
                throw new IllegalArgumentException("Invalid dataType: " + dataType);
            }
            this.dataType = dataType;
        }
    }

    public AdcTagDefine.TagDataType getTagType() {
        return AdcTagDefine.TagDataType.getEnum(this.getDataType());
    }

    /**
     * Goes through setDataType, so the same validation applies.
     */
    public void setTagType(final AdcTagDefine.TagDataType tagType) {
        this.setDataType(tagType.getTypeNumber());
    }

    public void setSelectFlag(final boolean select) {
        this.selectFlag = select;
    }

    public void setDirty(final boolean dirty) {
        this.dirty = dirty;
    }

    /**
     * Combines the type code, the dictionary and the structure type name, which is null in this
     * base class.
     */
    public AdcTagDefine.CompoundType getCompoundType(final TagDictionary dictionary) {
        return new AdcTagDefine.CompoundType(this.getDataType(), dictionary, this.getStructureTypeName());
    }

    /**
     * Looks up by code alone, so no structure type name is included.
     */
    public static String getDisplayDataType(final int type_num) {
        return AdcTagDefine.TagDataType.getEnum(type_num).toString();
    }

    /**
     * Uses getDictionary, so a subclass can supply a dictionary other than the system tag-name
     * dictionary.
     */
    public String getDisplayDataType() {
        return this.getCompoundType(this.getDictionary()).toString();
    }

    public int getSystemDataType() {
        return this.getDataType();
    }

    protected TagDictionary getDictionary() {
        return AdcSystem.getTagnameDictionary();
    }

    public int getDataSize() {
        return this.getDataSize(false);
    }

    /**
     * Without an initial value the size falls back to 4.
     */
    public int getDataSize(final boolean limit) {
        final AdcDataType init_value = this.getInitValue();
        return (init_value != null) ? init_value.dataSize(limit) : 4;
    }

    public int getBitSize() {
        return 0;
    }

    public void setTagName(final String tag_name) {
    }

    public String getDisplayTagName() {
        return "";
    }

    public AdcDataType.DisplayFormat getDefaultFormat() {
        return null;
    }

    /**
     * Without an initial value, a temporary data type of the array's base type (null value, count
     * 1) is built only to ask for its formats.
     */
    public AdcDataType.DisplayFormat[] getAvailableDisplayFormats() {
        final AdcDataType init_value = this.getInitValue();
        if (init_value != null) {
            return init_value.getAvailableDisplayFormats();
        }
        return TagUtils.createDataType(TagUtils.getBaseTypeOfArray(this.getDataType()), null, 1).getAvailableDisplayFormats();
    }

    public AdcDataType getInitValue() {
        return null;
    }

    public void setInitValue(final AdcDataType init_value) {
    }

    public AdcDataType getCurnValue() {
        return null;
    }

    public void setCurnValue(final AdcDataType curn_value) {
    }

    public AdcDataType getEditValue() {
        return null;
    }

    public void setEditValue(final AdcDataType edit_value) {
    }

    /**
     * With no edit value yet, the default value is handed to setEditValue first. The text is then
     * written into that same object.
     */
    public void setEditValue(final String s) {
        AdcDataType edit = this.getEditValue();
        if (edit == null) {
            edit = this.getDefaultValue();
            this.setEditValue(edit);
        }
        if (edit != null) {
            edit.setValue(s);
            if (edit instanceof AdcString) {
                final AdcString str = (AdcString)edit;
                // Passes the string's current character count back through setNumChars once the
                // text has changed.
                str.setNumChars(str.getNumChars());
            }
        }
    }

    public AdcDataType getDefaultValue() {
        return null;
    }

    /**
     * Extra indices are ignored. An existing numeric value gets the bit pattern in place;
     * otherwise a numeric default value is filled and installed; if neither is numeric nothing
     * changes. A BCD conversion failure installs the shared bad-BCD placeholder instead.
     */
    public void setCurnValue(final int val, final int... rest) {
        try {
            final AdcDataType curn = this.getCurnValue();
            if (curn instanceof AdcNumber) {
                ((AdcNumber)curn).setBitPattern(val);
            }
            else {
                AdcDataType def;
                if ((def = this.getDefaultValue()) instanceof AdcNumber) {
                    ((AdcNumber)def).setBitPattern(val);
                    this.setCurnValue(def);
                }
            }
        }
        catch (AdcBcd.InvalidBcdException ex) {
            this.setCurnValue(AdcAbstractTag.badBcdValue);
        }
    }

    /**
     * Bytes are decoded with the platform default charset and extra indices are ignored. An
     * existing string value is updated in place and its character count re-applied. Otherwise a
     * string default value is filled and installed without that step.
     */
    public void setCurnValue(final byte[] bytes, final int... rest) {
        final AdcDataType curn = this.getCurnValue();
        if (curn instanceof AdcString) {
            final AdcString string = (AdcString)curn;
            string.setValue(new String(bytes));
            string.setNumChars(string.getNumChars());
        }
        else {
            AdcDataType def;
            if ((def = this.getDefaultValue()) instanceof AdcString) {
                final AdcString string = (AdcString)def;
                string.setValue(new String(bytes));
                this.setCurnValue(string);
            }
        }
    }

    /**
     * The null literal resolves to setCurnValue(AdcDataType), the only overload applicable without
     * varargs.
     */
    public void clearCurnValue() {
        this.setCurnValue(null);
    }

    /**
     * The base tag counts as its own single member when it is an instance of ofType; otherwise the
     * list is empty.
     */
    public List<AdcDataOperand> getMembers(final Class<? extends AdcAbstractTag> ofType) {
        return ofType.isAssignableFrom(this.getClass()) ? Arrays.asList(new AdcDataOperand(this)) : Collections.emptyList();
    }

    public <T extends AdcAbstractTag> List<T> getMemberTags(final Class<T> ofType) {
        return ofType.isAssignableFrom(this.getClass()) ? Arrays.asList(ofType.cast(this)) : Collections.emptyList();
    }

    /**
     * Each member is followed by the members of its structure root tag when the member is a
     * structure element and the root resolves. Results are keyed by tag name, so a duplicate name
     * keeps its first occurrence, and the returned order is whatever the map yields.
     */
    public List<AdcDataOperand> getContainingMembers(final Class<? extends AdcAbstractTag> ofType, final TagDictionary tagDict) {
        final Collection<AdcDataOperand> operands = this.getMembers(ofType).stream().flatMap(member -> Stream.concat(Stream.of(member), (member != null && member.getTag() != null && member.getTag().isStructureElement().booleanValue() && member.getTag().getStructureRootTag(tagDict) != null) ? member.getTag().getStructureRootTag(tagDict).getMembers(ofType).stream() : Stream.empty())).collect(Collectors.toMap(AdcDataOperand::getTagName, member -> member, (first, second) -> first)).values();
        return new ArrayList<AdcDataOperand>(operands);
    }

    /**
     * Same expansion and de-duplication as getContainingMembers, applied to tag objects instead of
     * operands.
     */
    public <T extends AdcAbstractTag> List<T> getContainingTags(final Class<T> ofType, final TagDictionary tagDict) {
        final Collection<T> tags = this.getMemberTags(ofType).stream().flatMap(member -> Stream.concat(Stream.of(member), member.isStructureElement().booleanValue() && member.getStructureRootTag(tagDict) != null ? member.getStructureRootTag(tagDict).getMemberTags(ofType).stream() : Stream.empty())).collect(Collectors.toMap(AdcAbstractTag::getTagName, tag -> tag, (first, second) -> first)).values();
        return new ArrayList<T>(tags);
    }

    /**
     * Walks up by structure name, everything before the last dot, rather than by the first
     * segment, and prepends each parent's results so outer tags come first. Example: a structure
     * element "a.b.c" whose parent "a.b" is in the dictionary gets the parent's list inserted
     * ahead of itself. The walk stops at a parent that is not a structure element.
     */
    public <T extends AdcAbstractTag> List<T> getReferencedTags(final Class<T> ofType, final TagDictionary tagDict) {
        final List<T> tags = new ArrayList<T>();
        if (ofType.isInstance(this)) {
            tags.add(ofType.cast(this));
        }
        AdcAbstractTag root;
        if (this.isStructureElement() && (root = tagDict.getTag(this.getStructureName())) != null) {
            tags.addAll(0, root.getReferencedTags(ofType, tagDict));
        }
        return tags;
    }

    public List<AdcAbstractTag> getStructureLeafTags() {
        return Collections.emptyList();
    }

    public List<AdcAbstractTag> getStructElementTags() {
        return Collections.emptyList();
    }

    public AdcAbstractTag getMonitorBase() {
        return this;
    }

    /**
     * Base tags are monitored directly: the monitor base is this tag and the unit list holds only
     * this tag.
     */
    public MonitorType getMonitorType() {
        return AdcAbstractTag.MonitorType.DIRECT;
    }

    public List<AdcAbstractTag> getMonitorUnits() {
        return Arrays.asList(this);
    }

    public String getNextEnumeratedName(final ResultProvider resultProvider, final List<AdcAbstractTag> existingRecords) {
        return null;
    }

    public Boolean isForceable() {
        return null;
    }

    public boolean isForced() {
        return false;
    }

    public void setForced(final boolean toForce) {
    }

    /**
     * super.clone copies fields shallowly, so the element-comment map is replaced by a copy to
     * keep the clone's comments separate.
     */
    @Override
    public Object clone() {
        try {
            final AdcAbstractTag cloned = (AdcAbstractTag)super.clone();
            cloned.cloneElementComments(this);
            return (Object)cloned;
        }
        catch (CloneNotSupportedException e) {
            throw new InternalError((Throwable)e);
        }
    }

    /**
     * Unlike clone and the copy constructor, rhs and this tag share the element-comment map
     * afterwards.
     */
    public void copy(final AdcAbstractTag rhs) {
        this.copyFields(rhs);
    }

    private void copyFields(final AdcAbstractTag rhs) {
        this.dataType = rhs.dataType;
        this.comment = rhs.comment;
        this.elementComments = rhs.elementComments;
    }

    /**
     * HashMap.clone is shallow, but its keys and values are immutable strings, so the two maps can
     * change independently.
     */
    private void cloneElementComments(final AdcAbstractTag rhs) {
        this.elementComments = (HashMap<String, String>)rhs.elementComments.clone();
    }

    public boolean isUsed(final int... dims) {
        return false;
    }

    public void incRefCount(final Object... StackTraceElements) {
    }

    public void decRefCount(final Object... StackTraceElements) {
    }

    public void incHmiRefCount() {
    }

    public void decHmiRefCount() {
    }

    public boolean isUsedByGadgets() {
        return false;
    }

    public int compareTagName(final Object tag) {
        return this.compareNames(tag, false);
    }

    /**
     * A null or non-tag argument gives -1. A null name on this side gives Integer.MIN_VALUE, on
     * the other side Integer.MAX_VALUE, and on both sides 0. With strip_arg_names only the other
     * name is cut before its first '(', so "Foo" against "Foo(x)" compares equal.
     */
    protected int compareNames(final Object tag, final boolean strip_arg_names) {
        int compare_std = -1;
        if (tag != null && tag instanceof AdcAbstractTag) {
            String this_name = this.getTagName();
            String that_name = ((AdcAbstractTag)tag).getTagName();
            if (this_name == null) {
                return (that_name == null) ? 0 : Integer.MIN_VALUE;
            }
            if (that_name == null) {
                return Integer.MAX_VALUE;
            }
            if (strip_arg_names) {
                // 40 is the character code of '('.
                final int end_index = that_name.indexOf(40);
                if (end_index >= 0) {
                    that_name = that_name.substring(0, end_index);
                }
            }
            compare_std = this_name.compareTo(that_name);
        }
        return compare_std;
    }

    public boolean containsBasicTagName(final String pattern) {
        return this.containsBasicTagName(pattern, false);
    }

    /**
     * Flag 2 is Pattern.CASE_INSENSITIVE. Only parentheses in the pattern are escaped, so other
     * regex metacharacters keep their meaning. When doNegLookAhead is true the pattern is anchored
     * with "^", making it a case-insensitive prefix match.
     */
    private Matcher buildNameMatcher(final String name, final String pattern, final boolean doNegLookAhead) {
        final String lookAhead = doNegLookAhead ? "^" : "";
        return Pattern.compile(lookAhead + pattern.replace("(", "\\(").replace(")", "\\)"), 2).matcher(name);
    }

    /**
     * A null text never matches.
     */
    protected boolean nameMatches(final String text, final String pattern, final boolean anchorPattern) {
        final Matcher m = (text != null) ? this.buildNameMatcher(text, pattern, anchorPattern) : null;
        return (m != null) ? m.find() : false;
    }

    /**
     * With embeddedIsInvalid the pattern must match at the start of the name, ignoring case;
     * otherwise the whole name must equal it, ignoring case. For name "Tank.Level" and pattern
     * "tank" the first gives true and the second false.
     */
    public boolean containsBasicTagName(final String pattern, final boolean embeddedIsInvalid) {
        final String name = this.getTagName();
        return embeddedIsInvalid ? this.nameMatches(name, pattern, true) : (name != null && name.equalsIgnoreCase(pattern));
    }

    /**
     * Strips the first case-insensitive prefix match from the display name, e.g. "Tank.Level" with
     * pattern "tank" gives ".Level". With no match the whole name is returned, and a null display
     * name gives "".
     */
    public String getNameRemainder(final String pattern) {
        String matchRemnant = "";
        final String name = this.getDisplayTagName();
        final Matcher m = (name != null) ? this.buildNameMatcher(name, pattern, true) : null;
        if (m != null) {
            matchRemnant = m.replaceFirst("");
        }
        return matchRemnant;
    }

    /**
     * Returns an error message, or null when the replacement is allowed. A structure cannot take a
     * replacement naming one of its members. A tag whose name equals replTag, ignoring case, needs
     * the replacement to share at least one category: 1D array, 2D array, boolean, number or
     * string.
     */
    public String verifyReplaceBasicTag(final String replTag, final AdcAbstractTag replaceTag) {
        if (this.isStructure() && replTag.startsWith(this.getTagName() + ".")) {
            return "Cannot replace a structure member tag when structure is enabled";
        }
        if (this.containsBasicTagName(replTag) && ((!this.is1DArrayTag() || !replaceTag.is1DArrayTag()) && (!this.is2DArrayTag() || !replaceTag.is2DArrayTag()) && (!this.isBooleanTag() || !replaceTag.isBooleanTag()) && (!this.isNumberTag() || !replaceTag.isNumberTag()) && (!this.isStringTag() || !replaceTag.isStringTag()))) {
            return "Incompatible new tag type";
        }
        return null;
    }

    /**
     * Uses the same case-insensitive whole-name comparison as verifyReplaceBasicTag.
     */
    public AdcAbstractTag replaceBasicTag(final String replTag, final AdcAbstractTag replaceTag) {
        return this.containsBasicTagName(replTag) ? replaceTag : this;
    }

    @Override
    public int compareTo(final Object other) {
        return 0;
    }

    /**
     * Only the type code and selection flag are printed; the name is left out.
     */
    @Override
    public String toString() {
        final StringBuilder buf = new StringBuilder();
        buf.append("dataType=" + this.getDataType());
        buf.append(", selectFlag=" + this.getSelectFlag());
        return buf.toString();
    }

    /**
     * A null enum lookup becomes an empty name.
     */
    public String getDataTypeName() {
        final AdcTagDefine.TagDataType tagType = this.getTagType();
        return (tagType == null) ? "" : tagType.toString();
    }

    /**
     * For structures the type names must also match, ignoring case, so structures of different
     * structure types are incompatible even with matching type codes.
     */
    public boolean isDataTypeCompatible(final AdcAbstractTag rhs, final boolean bitLevel) {
        return this.getTagType().isCompatible(rhs.getTagType(), bitLevel) && (!this.isStructure() || this.getDataTypeName().equalsIgnoreCase(rhs.getDataTypeName()));
    }

    /**
     * Everything before the last dot, e.g. "a.b.c" gives "a.b"; a name with no dot, or whose last
     * dot is at position 0, gives "".
     */
    public String getStructureName() {
        final String name = this.getTagName();
        int lastIndexOf;
        return ((lastIndexOf = name.lastIndexOf(".")) > 0) ? name.substring(0, lastIndexOf) : "";
    }

    public String getStructureTypeName() {
        return null;
    }

    /**
     * Finds the parent in the given table by getStructureName; null when no parent entry exists.
     */
    public String getParentStructureTypeName(final Map<String, AdcAbstractTag> tagTable) {
        final AdcAbstractTag parent = tagTable.get(this.getStructureName());
        return (parent != null) ? parent.getStructureTypeName() : null;
    }

    /**
     * A root name equal to this tag's own name returns this tag without a dictionary lookup.
     */
    public AdcAbstractTag getStructureRootTag(final TagDictionary tagDict) {
        final String name = this.getStructureRootName();
        return (name == null) ? null : (this.getTagName().equals(name) ? this : tagDict.getTagByName(name));
    }

    /**
     * The first dotted segment, e.g. "a.b.c" gives "a"; an undotted structure tag is its own root;
     * any other tag has none (null).
     */
    public String getStructureRootName() {
        String result = null;
        final String this_name = this.getTagName();
        int indexOf;
        if (this_name != null && (indexOf = this_name.indexOf(".")) > 0) {
            result = this_name.substring(0, indexOf);
        }
        else if (this.isStructure()) {
            result = this_name;
        }
        return result;
    }

    /**
     * Exact, case-sensitive comparison, unlike the name-matching helpers; a null pattern gives
     * false.
     */
    public boolean containsStructureRootName(final String pattern) {
        return pattern != null && pattern.equals(this.getStructureRootName());
    }

    public String getStructElementName() {
        return this.getTagName();
    }

    /**
     * Builds a name with an empty "()" placeholder for each array index. A non-element tag "Arr"
     * of rank 2 gives "Arr(),()" with commas and "Arr()()" without. For a structure element the
     * parent's template is built recursively, and only the ranks beyond the parent's are appended.
     */
    public String getArrayElementTemplate(final TagDictionary tagDict, final boolean withComma) {
        String base_name = this.getTagName();
        AdcAbstractTag the_array = null;
        if (this.isStructureElement() && tagDict != null) {
            the_array = tagDict.getTagByName(this.getStructureName());
            if (the_array == null) {
                // Without the parent in the dictionary the template comes from the name itself:
                // each bracketed group becomes "()" and commas are dropped. So "S(1,2)(3).x"
                // becomes "S()().x", or "S(),().x" with withComma.
                base_name = base_name.replaceAll("\\(.*?\\)", "()");
                base_name = base_name.replace(",", "");
                if (withComma) {
                    base_name = base_name.replace(")(", "),(");
                }
                return base_name;
            }
            base_name = the_array.getArrayElementTemplate(tagDict, withComma) + "." + this.getStructElementName();
        }
        // When the parent's rank is at least this tag's, the range is empty and no placeholders
        // are added.
        final int array_rank = (the_array == null) ? 0 : the_array.getRank();
        final String ranks = IntStream.range(0, this.getRank() - array_rank).mapToObj(d -> "()").collect(Collectors.joining(withComma ? "," : ""));
        return base_name + ranks;
    }

    /**
     * Compares the display name, with each bracketed group emptied, to the template with and
     * without its trailing brackets and commas. If neither matches, it looks up the tag named by
     * the template up to its last "(".
     */
    public AdcAbstractTag getTemplateFormattedTag(final TagDictionary tagDict) {
        final String template_name = this.getArrayElementTemplate(tagDict, true);
        String disp_template_name = this.getDisplayTagName();
        disp_template_name = disp_template_name.replaceAll("\\(.*?\\)", "()");
        if (!disp_template_name.equals(template_name) && !disp_template_name.equals(template_name.replaceAll("([(),])+$", ""))) {
            return tagDict.getTagByName(template_name.substring(0, template_name.lastIndexOf("(")));
        }
        return this;
    }

    /**
     * Shape queries read from the initial value; without one, rank is 0, dimensions are empty,
     * each dimension is 1 and the element count is 1.
     */
    public int getRank() {
        final AdcDataType init_value = this.getInitValue();
        return (init_value == null) ? 0 : init_value.getRank();
    }

    public int[] getDimensions() {
        final AdcDataType init_value = this.getInitValue();
        return (init_value != null) ? init_value.getDimensions() : new int[0];
    }

    public int getDimension(final int d) {
        final AdcDataType init_value = this.getInitValue();
        return (init_value != null) ? init_value.getDimension(d) : 1;
    }

    public int getElementCount() {
        final AdcDataType init_value = this.getInitValue();
        return (init_value != null) ? init_value.getElementCount() : 1;
    }

    public int getElementSize() {
        return this.getElementSize(false);
    }

    /**
     * Without an initial value the fallbacks are 4 bytes per element here and 32 bits in
     * getElementNumBits.
     */
    public int getElementSize(final boolean min) {
        final AdcDataType init_value = this.getInitValue();
        return (init_value != null) ? init_value.getElementSize(min) : 4;
    }

    public int getElementNumBits() {
        final AdcDataType init_value = this.getInitValue();
        return (init_value != null) ? init_value.getElementBits() : 32;
    }

    /**
     * Lists the type codes in the same category as this tag's type.
     */
    public List<Integer> getCompatibleDataTypes() {
        return this.getTagType().getCategory().getTypes(false);
    }

    public boolean isValid() {
        return true;
    }

    public boolean isUserTag() {
        return TagUtils.isNonPrimitiveType(this.getDataType());
    }

    public boolean isModuleTag() {
        return TagUtils.isSimpleType(this.getDataType());
    }

    /**
     * I/O tags are the simple types other than the system boolean types.
     */
    public boolean isIoTag() {
        final int type = this.getDataType();
        return TagUtils.isSimpleType(type) && !TagUtils.isSysBoolType(type);
    }

    public boolean isSysTag() {
        return TagUtils.isTimerOrCounterType(this.getDataType());
    }

    public boolean isMstTag() {
        return TagUtils.isSysBoolType(this.getDataType());
    }

    public boolean isArrayTag() {
        return TagUtils.isAnyArrayType(this.getDataType());
    }

    public boolean is1DArrayTag() {
        return TagUtils.is1DArrayType(this.getDataType());
    }

    public boolean is2DArrayTag() {
        return TagUtils.is2DArrayType(this.getDataType());
    }

    public boolean isBooleanTag() {
        return TagUtils.isBooleanType(this.getDataType());
    }

    public boolean isFloatTag() {
        return TagUtils.isFloatType(this.getDataType());
    }

    public boolean isStringTag() {
        return TagUtils.isStringType(this.getDataType());
    }

    public boolean isIntegerTag() {
        return TagUtils.isOtherNumericType(this.getDataType());
    }

    public boolean isNumberTag() {
        return TagUtils.isAnalogType(this.getDataType());
    }

    public boolean isStructure() {
        return TagUtils.isStructureType(this.getDataType());
    }

    public boolean isBasicStructure() {
        final int type = this.getDataType();
        return TagUtils.isStructureType(type) && !TagUtils.isArrayStructureType(type);
    }

    public boolean isArrayOfStructure() {
        return TagUtils.isArrayStructureType(this.getDataType());
    }

    public boolean isUDS() {
        return TagUtils.isStructureElementType(this.getDataType());
    }

    public boolean isPDS() {
        return TagUtils.isScalarStructureType(this.getDataType());
    }

    /**
     * Any array or structure type counts as compound, which makes isValueEditable return false.
     */
    public boolean isCompound() {
        final int type = this.getDataType();
        return TagUtils.isAnyArrayType(type) || TagUtils.isStructureType(type);
    }

    public boolean isArrayCompound() {
        return false;
    }

    public boolean isRemoteAccess() {
        return false;
    }

    public void setRemoteAccess(final boolean state) {
    }

    public boolean isRetentiveMode() {
        return false;
    }

    public boolean isDerivedTag() {
        return false;
    }

    public boolean showsBitsOfWord(final int... indices) {
        return false;
    }

    public void setShowsBitsOfWord(final boolean state, final int... indices) {
    }

    public boolean hasCompatibleElements(final AdcAbstractTag rhs) {
        return false;
    }

    public boolean isUsedByHMI() {
        return this.isMarkedHMIUsed(new int[0]);
    }

    /**
     * Marks the whole tag (no indices) first, then dispatches a VALIDATED event, so listeners see
     * the new state.
     */
    public void setUsedByHMI(final boolean usedByHMI) {
        this.markHMIUsage(usedByHMI, new int[0]);
        com.renlalio.apps.pac.view.ViewDispatcher.dispatch(new com.renlalio.apps.pac.view.ViewEvents.ValidationEvent2(this, com.renlalio.apps.pac.view.ViewEvents.ValidationEvent2.ValidationAction.VALIDATED));
    }

    boolean isMarkedHMIUsed(final int... dims) {
        return false;
    }

    void markHMIUsage(final boolean for_hmi, final int... dims) {
    }

    /**
     * Array tags need an AdcArray. An empty array matches any element type; otherwise only the
     * first element is checked. The switch then maps groups of type codes to the expected value
     * class, and codes not listed never match.
     */
    public boolean isMatchingDataType(final AdcDataType dataObject) {
        AdcArray obj_array = null;
        AdcDataType curr_elem = dataObject;
        if (this.isArrayTag()) {
            obj_array = ((dataObject instanceof AdcArray) ? ((AdcArray)dataObject) : null);
            if (obj_array == null) {
                return false;
            }
            if (obj_array.isEmpty()) {
                return true;
            }
            curr_elem = obj_array.getFirstElement();
        }
        boolean typesMatch = false;
        switch (this.getDataType()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 11:
            case 12:
            case 14:
            case 15:
            case 16:
            case 141:
            case 142:
            case 180: {
                typesMatch = (curr_elem instanceof AdcBoolean);
                break;
            }
            case 23:
            case 25:
            case 26: {
                typesMatch = (curr_elem instanceof AdcInt16);
                break;
            }
            case 33:
            case 35:
            case 36: {
                typesMatch = (curr_elem instanceof AdcUint16);
                break;
            }
            case 41:
            case 42:
            case 43:
            case 45:
            case 46: {
                typesMatch = (curr_elem instanceof AdcInt32);
                break;
            }
            case 61:
            case 62:
            case 63:
            case 65:
            case 66: {
                typesMatch = (curr_elem instanceof AdcFloat32);
                break;
            }
            case 93:
            case 95:
            case 96: {
                typesMatch = (curr_elem instanceof AdcBcd16);
                break;
            }
            case 103:
            case 105:
            case 106: {
                typesMatch = (curr_elem instanceof AdcBcd32);
                break;
            }
            case 113:
            case 115:
            case 116:
            case 160: {
                typesMatch = (curr_elem instanceof AdcString);
                break;
            }
            case 151:
            case 152: {
                // These two codes accept either signed or unsigned 16-bit values.
                typesMatch = (curr_elem instanceof AdcInt16 || curr_elem instanceof AdcUint16);
                break;
            }
            case 173:
            case 175:
            case 176: {
                typesMatch = (curr_elem instanceof AdcUint8);
                break;
            }
            case 200:
            case 205:
            case 206:
            case 300:
            case 305:
            case 306: {
                typesMatch = (curr_elem instanceof AdcStructure);
                break;
            }
        }
        return typesMatch;
    }

    /**
     * Passes when the tag type is unset (0) or the object is null, and otherwise defers to
     * isMatchingDataType. A mismatch is logged at severe level with the caller's location and
     * reported through the return value, not thrown.
     */
    public boolean assertIsMatchingDataType(final AdcDataType dataObject, final String prefix) {
        final boolean typesMatch = this.getDataType() == 0 || this.isMatchingDataType(dataObject) || dataObject == null;
        if (!typesMatch) {
            AppLogger.logMessage(AppLogger.severeLevel, AppLogger.getCallerTrace(1) + "attempted to assign " + prefix + " object of type " + dataObject.getClass().getName() + " to tag " + this.getTagName() + "(" + this.getSystemId() + ") type " + this.getDataType() + "(" + this.getDisplayDataType() + ")");
        }
        return typesMatch;
    }

    /**
     * Accepts 0 here, unlike basicSetDataType; unknown codes are logged and return false.
     */
    public boolean assertIsValidDataTypeNum(final int type) {
        final boolean typesMatch = type == 0 || AdcTagDefine.TagDataType.isValidTypeNumber(type);
        if (!typesMatch) {
            AppLogger.logMessage(AppLogger.severeLevel, AppLogger.getCallerTrace(1) + "attempted to assign unknown datatype (" + type + ") to AdcTag " + this.getTagName() + "(" + this.getSystemId() + ") type " + this.getDataType() + "(" + this.getDisplayDataType() + ")");
        }
        return typesMatch;
    }

    public enum MonitorType
    {
        DIRECT,
        INDIRECT,
        CONSTANT;
    }

    public interface ValueTranslator
    {
        /**
         * Boolean and AdcBoolean results become "Yes" or "No". Anything else is returned
         * unchanged, including an AdcBoolean whose value is null.
         */
        default Object translate(final Object Result) {
            Boolean value = null;
            if (Result instanceof Boolean) {
                value = (Boolean)Result;
            }
            else if (Result instanceof AdcBoolean) {
                value = ((AdcBoolean)Result).getValue();
            }
            return (value == null) ? Result : (value ? "Yes" : "No");
        }
    }
}
