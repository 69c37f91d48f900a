/*
 * Represents an indexed reference into an array tag. arrayTagRef names the array, or another such
 * reference, which forms a chain; up to two index operands then pick an element or a sub-array.
 * Most properties are resolved through getRootTag, which follows the chain to the underlying tag,
 * and through getIndexes, which gathers every index from this link outward, minor first. When all
 * indexes are constants, values, comments, Modbus addresses and system ids are read and written on
 * the root tag at that position; with a variable index many of these return null, zero or false.
 * Current and edit values go through getArrayFor, which keeps the root's value arrays shaped like
 * its initial array before each element access.
 */
package com.renlalio.common.model.tag;

import com.renlalio.common.model.instruction.AdcDataOperand;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.function.BinaryOperator;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.BaseStream;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.LongStream;
import java.util.stream.Stream;

import javax.xml.bind.annotation.XmlElement;

import unnamed.ResourceLoader;
import unnamed.ResultProvider;
import unnamed.TagDictionary;
import unnamed.TagUtils;

public class AdcArrayTag extends AdcAbstractTag implements AdcIndexedTag {

    /**
     * Shared placeholder stored as the current value when a monitor update targets an index
     * outside the array; setCurnValue(byte[]) recognises it by identity and clears it before
     * storing fresh data.
     */
    public static final AdcDataType monitorIndexOutOfRangeType = new AdcString(
            ResourceLoader.getBundleString("apps/uilabels/AdcMonitor",
                    "MONITOR_INDEX_OUT_OF_RANGE")) {
        // Dropping every other format keeps this message shown as text, even when
        // setCurnValue(AdcDataType) pushes the tag's default format onto it.
        public void setDefaultFormat(DisplayFormat format) {
            // only the ASCII format applies
            if (format == DisplayFormat.ASCII) super.setDefaultFormat(format);
        }
    };
    
	/**
	 * rows and cols are only stored, exposed for XML and printed by toString; no calculation in
	 * this class reads them.
	 */
	private int rows;
	private int cols;
	/**
	 * Either the root array tag or another AdcArrayTag, whose own indexes follow this one's in
	 * getIndexes.
	 */
	private AdcDataOperand arrayTagRef = null;
	/**
	 * Optional major index; when it is null, getDimensions may report the dimensions left
	 * unindexed.
	 */
	private AdcDataOperand rowTagRef = null;
	/**
	 * Minor index; containsBasicTagName and replaceBasicTag dereference it without a null check,
	 * so a usable instance has it set.
	 */
	private AdcDataOperand colTagRef = null;
	/**
	 * Transient caches of the last element values read or written, returned when the root lookup
	 * fails or the index is not constant.
	 */
	private transient AdcDataType editValue = null;
	private transient AdcDataType curnValue = null;
	/**
	 * Positions, among the dot-separated nodes of the root name, that carry an index. The first
	 * getText call derives them from the element template and later calls reuse them; they are
	 * ascending, as the binarySearch in getText requires.
	 */
	private int[] parenSlots;
	
	public AdcArrayTag() {
		super();
	}
	
	public AdcArrayTag(AdcDataOperand arrayTagRef) {
        super();
        setArrayTagRef(arrayTagRef);
    }

    public AdcArrayTag(AdcDataOperand arrayTagRef, AdcDataOperand colTagRef) {
		super();
		setArrayTagRef(arrayTagRef);
		setColTagRef(colTagRef);
	}

	public AdcArrayTag(AdcDataOperand arrayTagRef, AdcDataOperand rowTagRef,
			AdcDataOperand colTagRef) {
		super();
		setArrayTagRef(arrayTagRef);
		setRowTagRef(rowTagRef);
		setColTagRef(colTagRef);
	}

	/**
	 * indices[0] always becomes the column index; indices[1] becomes the row index only when the
	 * root array has rank above 1, and further entries are ignored. At least one index is
	 * required, and the tag's init value must be an AdcArray.
	 */
	public AdcArrayTag(AdcAbstractTag tag, int ... indices) {
		super();
		AdcArray array = (AdcArray) tag.getInitValue();
		setArrayTagRef(new AdcDataOperand(tag));
		setColTagRef(new AdcDataOperand(new AdcConstTag(indices[0])));
		if (indices.length > 1 && array.getRank() > 1) setRowTagRef(new AdcDataOperand(new AdcConstTag(indices[1])));
	}

	@XmlElement
	public int getRows() {
		return rows;
	}

	@XmlElement
	public int getCols() {
		return cols;
	}

	@XmlElement
    public AdcDataOperand getArrayTagRef() {
        return arrayTagRef;
    }

    @XmlElement
    public AdcDataOperand getRowTagRef() {
        return rowTagRef;
    }

    @XmlElement
    public AdcDataOperand getColTagRef() {
        return colTagRef;
    }
    
    /**
     * Deleted when the root or any index tag is deleted, or when the indexes fall outside the root
     * array. For that range test a variable index counts as 1 and unindexed dimensions are padded
     * with leading 1s, so a rank-2 root with one constant index 7 checks {1, 7}.
     */
    @Override
    public boolean isDeleted() {
        AdcAbstractTag rootTag = getRootTag();
        AdcAbstractTag[] indexes;
        return rootTag.isDeleted() || Stream.of(indexes = getIndexes()).anyMatch(tag->tag.isDeleted())
               || !((AdcArray)rootTag.getInitValue()).inRange(
                        IntStream.concat(
                            IntStream.range(0,rootTag.getRank()-indexes.length).map(i->1),
                            Stream.of(indexes).mapToInt(t->t instanceof AdcConstTag?((AdcConstTag)t).getIntValue():1)).toArray());
    }
    
    public void setRows(int rows) {
        this.rows = rows;
    }

    public void setCols(int cols) {
        this.cols = cols;
    }

    /**
     * applyPendingComment receives suppliers, so the constant index is evaluated when it runs,
     * after the field above has been set.
     */
    public void setArrayTagRef(AdcDataOperand arrayTagRef) {
        this.arrayTagRef = arrayTagRef;
        if (arrayTagRef != null && arrayTagRef.getData() instanceof AdcAbstractTag)
            applyPendingComment(arrayTagRef,()->hasConstIndex(),()->0,()->getConstIndex());
    }

    /**
     * Re-applied after each index change, because the constant index seen by the suppliers depends
     * on both index operands.
     */
    public void setRowTagRef(AdcDataOperand rowTagRef) {
        this.rowTagRef = rowTagRef;
        applyPendingComment(arrayTagRef,()->hasConstIndex(),()->0,()->getConstIndex());
    }

    public void setColTagRef(AdcDataOperand colTagRef) {
        this.colTagRef = colTagRef;
        applyPendingComment(arrayTagRef,()->hasConstIndex(),()->0,()->getConstIndex());
    }

    /**
     * Returns the dataType of the tag as a tagDataType. 
     */
    @Override
    public int getDataType() {
        // Looks up the root's tag type at this reference's remaining rank rather than at the
        // root's full rank.
        return getRootTag().getTagType().getTypeByRank(getRank()).getTypeNumber();
    }

    @Override
    public void setDataType(int dataType) {
        // Changes the root tag's own type, so every other reference to the same root sees the new
        // type as well.
        if (arrayTagRef != null) {
            AdcAbstractTag root = getRootTag();
            root.setTagType(root.getTagType().getCastType(AdcTagDefine.TagDataType.getEnum(dataType)));
        }
    }

    @Override
    public List<Integer> getCompatibleDataTypes() {	
        // Keeps only the inherited types that TagUtils reports as non-primitive.
        return super.getCompatibleDataTypes().stream()
                .filter(dataType->TagUtils.isNonPrimitiveType(dataType))
                .collect(Collectors.toList());
    }
	
    /**
     * Returns the size of the tag in bytes. 
     */
    @Override
    public int getDataSize() {
        // Always the size of a single root element, however many dimensions remain unindexed.
        return ((AdcArray)((AdcTag)getRootTag()).getInitValue()).elementSize();
    }

    @Override
    public int getElementSize() {
        return getDataSize();
    }

    @Override
    public int getRank() {
        // For example, a rank-2 root referenced through one index leaves rank 1.
        return getRootTag().getRank() - getIndexes().length;
    }

    @Override
    public int[] getDimensions() {
    	// A root with dims {4, 5} and no row index gives {4}; with a row index, or a rank-1 root,
    	// the result is empty.
    	int[] dims = arrayTagRef.getTag().getDimensions();
    	int rank = dims.length;
		return rowTagRef == null && rank >= 2 ? Arrays.copyOf(dims, rank-1) : new int[0];
    }
    
    /**
     * Returns the size of the tag in bits. 
     */
    @Override
    public int getBitSize() {
        return ((AdcArray)((AdcTag)getRootTag()).getInitValue()).getElementBits();
    }
    
    @Override
    public boolean hasConstIndex() {
    	return getConstIndex() != null;
    }
    
    @Override
    public int[] getConstIndex() {
        // A non-constant index maps to the -1 sentinel, so one variable index makes the whole
        // result null; a negative constant does the same. With no index tags the result is an
        // empty array, not null.
        int[] indexes = Stream.of(getIndexes()).mapToInt(tag->tag instanceof AdcConstTag?((AdcConstTag)tag).getIntValue():-1).toArray();
        return IntStream.of(indexes).anyMatch(idx->idx<0) ? null : indexes;
    }
    
    private int[] getIndexesFromValues() {
        // Reads the runtime values of variable index tags, with a missing value read as 0; since
        // indexes start at 1, any 0 makes the result null.
        Function<AdcDataType,Integer> getInt = value->value!=null?value.intValue():0;
        Function<AdcAbstractTag,Integer> getInt2 = tag->tag instanceof AdcConstTag
                ? ((AdcConstTag)tag).getIntValue() : (tag!=null?getInt.apply(tag.getCurnValue()):0);
        int[] indexes = Stream.of(getIndexes()).mapToInt(tag->getInt2.apply(tag)).toArray();
        return IntStream.of(indexes).anyMatch(idx->idx==0) ? null : indexes;
    }

    @Override
    public int getDefaultModbusStartAddr() {
        // Multiplier 1 adds this element's offset to the root's default start address; the next
        // three getters do the same for the other bounds.
        return computeModbusAddr(()->getRootTag().getDefaultModbusStartAddr(),1,null); 
    }
    
    @Override
    public int getMinimumModbusStartAddr() {
        return computeModbusAddr(()->getRootTag().getMinimumModbusStartAddr(),1,null);
    }

    @Override
    public int getMaximumModbusStartAddr() {
        return computeModbusAddr(()->getRootTag().getMaximumModbusStartAddr(),1,null);
    }

    @Override
    public int getModbusStartAddr() {
        return computeModbusAddr(()->getRootTag().getModbusStartAddr(),1,null);
    }

    @Override
    public void setModbusStartAddr(int modbusAddr) {
        // Multiplier -1 subtracts the same offset, so the root receives the given address minus
        // this element's offset.
        getRootTag().setModbusStartAddr(computeModbusAddr(()->modbusAddr,-1,null));
    }
    
    @Override
    public int getModbusLastAddr() {
        // Passing this as currTag makes computeModbusAddr skip the constant index and add this
        // element's own span minus 1 to its start. A start of 0 stays 0.
        return computeModbusAddr(()->getModbusStartAddr(),1,this);
    }

    /**
     * Returns 0 when the base address is 0 or an index is variable. Otherwise it adds multiplier
     * times (basicSpan × element count − elemSpan). For example, base 100, basic span 2 and a
     * count of 3 give 100 + 6 − 2 = 104; with multiplier −1 they give 96.
     */
    private int computeModbusAddr(Supplier<Integer> getTagBase, int multiplier, AdcAbstractTag currTag) {
        // The last-address path uses an empty index array, so the count covers this element's
        // whole init value.
        int[] indexesToVisit = currTag==null ? getConstIndex() : new int[]{};
        int addr = getTagBase.get();   
        if (addr != 0 && indexesToVisit!=null) {
            AdcTag rootTag = (AdcTag) getRootTag();
            int basicSpan = rootTag.getBasicModbusSpan();
            // On the start path a whole basic span is subtracted, so a count of 1 leaves the base
            // unchanged; the last-address path subtracts 1 instead.
            int elemSpan = currTag==null ? basicSpan : 1; 
            if (currTag==null) {
                currTag = rootTag;
                int[] dimens = rootTag.getDimensions();
                // Fewer indexes than root dimensions are right-aligned and padded on the left with
                // 1s, so {3} on a rank-2 root becomes {1, 3}.
                if (indexesToVisit.length < dimens.length) {
                    int[] longIndexes = new int[dimens.length];
                    int longOffset = dimens.length - indexesToVisit.length; 
                    System.arraycopy(indexesToVisit, 0, longIndexes, longOffset, indexesToVisit.length);
                    Arrays.fill(longIndexes, 0, longOffset, 1);
                    indexesToVisit = longIndexes;
                }
            }
            addr += multiplier * (basicSpan * currTag.getInitValue().getElementCount(indexesToVisit) - (elemSpan));
            return addr;
        }
        return 0;
    }
    
    /**
     * Returns whether the array tag is valid.
     */
    @Override
    public boolean isValid() {
        // Valid when the root exists and has a first index; a root that is not one-dimensional
        // also needs a non-null second index.
        AdcAbstractTag rootTag = getRootTag();
        AdcAbstractTag[] indexes = getIndexes();
        return (rootTag!=null && indexes!=null && indexes.length>0 && indexes[0]!=null && 
                (rootTag.is1DArrayTag() || indexes.length>1 && indexes[1]!=null));
    }
    
    @Override
    public boolean isIndexOutOfRange() {
        // A variable index is never reported out of range here.
        int[] indexes = getConstIndex();
        if (indexes == null) return false;
        int[] dimens = getRootTag().getInitValue().getDimensions();
        // Indexes are right-aligned against the dimensions: with dims {4, 5} and indexes {6},
        // offset is 1 and 6 is compared with 5, so the result is true. Valid values run from 1 to
        // the dimension size.
        int offset = dimens.length - indexes.length;
        return IntStream.range(Math.max(0,offset),dimens.length).anyMatch(
                i->indexes[i-offset] < 1 || indexes[i-offset] > dimens[i] );
    }
    
    @Override
    public String getSystemId(){
        // A system id exists only when every index is constant.
        return hasConstIndex() ? buildSystemIdString() : null;
    }

    /**
     * Visits slot 1 and then slot 0 of getIndexes, so the second index comes first, and only those
     * two slots are visited however long the chain is. With allTags a missing slot stays as null,
     * so a single index X yields [null, X].
     */
    private Stream<AdcAbstractTag> getIndexTags(boolean allTags) {
        AdcAbstractTag[] indexes = getIndexes();
        return IntStream.range(0, 2).map(i->2-i-1)
                .mapToObj(i-> i < indexes.length ? indexes[i] : null)
                .filter(tag->allTags || tag != null);
    }
    
    private String buildSystemIdString() {
        // A variable index is written as 1. Root id R with column 3 and row 2 gives R(2),(3); with
        // no index tags the joining collector still emits ().
        return getRootTag().getSystemId() + getIndexTags(false).map(tag->tag instanceof AdcConstTag ? ((AdcConstTag)tag).getIntValue() : 1)
               .map(idx->String.valueOf(idx)).collect(Collectors.joining("),(","(",")"));
    }
    
    @Override
    public long getLongSystemId(){
        String sysId = getSystemId();
        // The type enum is chosen from the id string itself and then parses that string into the
        // numeric id.
        return hasConstIndex() ? AdcTagDefine.TagDataType.getEnum(sysId).getSysId(sysId) : 0L;
    }

    @Override
    public long[] getAllLongSystemIds() {
        // Fixed layout: the root's ids come first, then two slots for the index tags, with 0
        // standing in for an absent one.
        return Stream.concat(Stream.of(getRootTag()),getIndexTags(true)).flatMapToLong(tag->
            Arrays.stream(tag!=null ? tag.getAllLongSystemIds() : new long[]{0})
        ).toArray();
    }
    
    @Override
    public long[] getTagLongSystemIds(){
        // Unlike getLongSystemId, this builds the id even with a variable index, using 1 in its
        // place, then appends the ids of the present index tags.
        String sysId = buildSystemIdString();
        return LongStream.concat(
                LongStream.of(AdcTagDefine.TagDataType.getEnum(sysId).getSysId(sysId)),
                getIndexTags(false).map(tag->tag.getTagLongSystemIds())
                .filter(ids->ids!=null && ids.length>0).flatMapToLong(ids->Arrays.stream(ids))
                ).toArray();
    }
    
    @Override
    public int getNumTagLongSystemIds() {
        // Counts the root's ids plus those of the present index tags from the first two slots.
        return Stream.concat(Stream.of(getRootTag()),getIndexTags(false)).mapToInt(tag->tag.getNumTagLongSystemIds()).sum();
    }
    
    @Override
    public AdcAbstractTag getRootTag() {
        // Recurses through any chain of array references down to the underlying tag.
        return arrayTagRef.getTag().getRootTag();
    }
    
    /**
     * Returns the tag name of the base tag 
     * AdcTag member of AdcArrayTag mainly for 
     * auto-generation of tag name
     */
    @Override
    public String getBaseTagName(){
        AdcAbstractTag rootTag = getRootTag();
        return rootTag != null ? rootTag.getDisplayTagName() : "";
    }
    
    /**
     * Returns the displayTagName 
     */
    @Override
    public String getDisplayTagName() {
        return getText();
    }

    /**
     * Returns the tagName 
     */
    @Override
    public String getTagName(){
        return getText();
    }
    
    /**
     * Returns the dataTypeName
     */
    @Override
    public String getDataTypeName(){
        return getRootTag().getDataTypeName();
    }
    
    @Override
    protected TagDictionary getDictionary() {
        return arrayTagRef.getTag().getDictionary();
    }

    public String getText() {
    	// Without an array reference or dictionary the name is empty.
    	TagDictionary dd = arrayTagRef == null ? null : getDictionary();
        if (arrayTagRef == null || dd == null) return "";
        boolean structEnabled = dd.isStructuresEnabled();
        String text;
        // Cached path: rebuild the name from the current root name, placing each index tag's
        // display name after the nodes recorded in parenSlots.
        if (parenSlots != null && parenSlots.length > 0) {
            String rootName = getRootTag().getTagName();
            // Dots split the name into nodes only when structures are enabled; otherwise the whole
            // name is one node.
            String[] nodeNames = structEnabled ? rootName.split("[.]") : new String[]{rootName};
            Iterator<AdcAbstractTag> iter = getIndexTags(false).iterator();
            text = IntStream.range(0,nodeNames.length).mapToObj(i->{
                String prefix = nodeNames[i];
                // With root Arr, parenSlots {0} and index tags Y then X, node 0 becomes Arr(Y); a
                // slot left without a tag gets an empty () that the final cleanup removes.
                String suffix = Arrays.binarySearch(parenSlots, i) < 0 ? "" :
                                    iter.hasNext() ? "(" + iter.next().getDisplayTagName() + ")":"()";
                return prefix + suffix;
            }).collect(Collectors.joining("."));
            // Index tags left over after all slots are appended, with a comma after a closing
            // parenthesis, so the example becomes Arr(Y),(X).
            while (iter.hasNext())
                text += (text.endsWith(")") ? "," : "") + "(" + iter.next().getDisplayTagName() + ")";
        } else {
            // First call: fill the element template and record which nodes carry an index for
            // later calls.
            String template = getArrayElementTemplate(dd,true);
            text = template;
            int len = template.length();
            // Position of the last character of each dot-separated node. For the template S().A()
            // these are {2, 6}; both hold ')', so parenSlots becomes {0, 1}.
            int[] periodLessSlots = IntStream.range(0, len).filter(i->i==len-1||template.charAt(i+1)=='.').toArray();
            parenSlots = !structEnabled ? new int[]{0} : IntStream.range(0, periodLessSlots.length)
                    .filter(i->template.charAt(periodLessSlots[i])==')').toArray();
            String suffix = getSuffix();
            // Each suffix part, such as (2), replaces the next () in the template in order; $ is
            // escaped because replaceFirst treats it in a replacement as a group reference.
            text = Stream.of(suffix.split(",")).reduce(template, (text2,index)->{
                return text2.replaceFirst("\\(\\)",index.replaceAll("\\$", "\\\\\\$"));
            });
        }
        // Removes any () left unfilled, together with a comma in front of it.
        return text.replaceAll("(,?\\(\\))*", "");
    }
    
    /**
     * Returns the indexStr
     */
    @Override
    public String getIndexStr(){
        // Unlike getSuffix, this lists the row operand before the column one and uses the
        // operands' tag name data.
        return Stream.of(rowTagRef,colTagRef).filter(dataOp->dataOp!=null)
                .map(index->index.getTagNameData())
                .collect(Collectors.joining("),(","(",")"));
    }
    
    /**
     * Returns the suffix
     */
    @Override
    public String getSuffix(){
        // Uses the display names in getIndexTags order, e.g. (Y),(X); with no index tags it yields
        // ().
        return getIndexTags(false).map(tag->tag.getDisplayTagName())
                .collect(Collectors.joining("),(","(",")"));
    }    
    
    /**
     * Returns the array of all indexes ordered from the 
     * minor (right-most, col) to major (root-most)
     */
    @Override
    public AdcAbstractTag[] getIndexes() {
        // Each link contributes its column, then its row, and its parent's indexes follow, so the
        // list runs from the minor index to the root-most.
        return this.<AdcAbstractTag,Stream<AdcAbstractTag>>
                combineIndexStreams(t->Stream.of(t.colTagRef,t.rowTagRef).filter(dataOp->dataOp!=null)
                        .map(dataOp->dataOp.getTag()),(parent,child)->Stream.concat(parent,child))
               .toArray(i->new AdcAbstractTag[i]);
    }

    /**
     * Recursion stops at the first array reference that is not an AdcArrayTag; a null from any
     * link propagates as null.
     */
    private <T,S extends BaseStream<T,S>> S combineIndexStreams(
            Function<AdcArrayTag,S> getValues, BinaryOperator<S> mergeValues) {
        S values = getValues.apply(this);
        if (values == null) return null;
        AdcAbstractTag tag = arrayTagRef.getTag();
        if (!(tag instanceof AdcArrayTag)) return values;
        S parentVals = ((AdcArrayTag) tag).combineIndexStreams(getValues,mergeValues);
        return parentVals==null ? null :
                tag instanceof AdcArrayTag ?
                    mergeValues.apply(values, parentVals) : values;
    }
    
    /**
     * Returns the defaultFormat
     */
    @Override
    public AdcDataType.DisplayFormat getDefaultFormat() {
        // Delegates to the referenced tag, so a chain ends at the root's format.
        return arrayTagRef.getTag().getDefaultFormat();
    }

    /**
     * Return initValue of AdcArrayTag after referencing the same on the rootTag using the indexes from the current instance
    */
    @Override
    public AdcDataType getInitValue() {
        AdcDataType initValue;
        // Null for a variable index or a non-array root; otherwise the root's initial element at
        // the constant index.
        return hasConstIndex() && (initValue = getRootTag().getInitValue()) instanceof AdcArray ? ((AdcArray) initValue).getElementValue(getConstIndex()) : null;
    }

    @Override
    public void setInitValue(AdcDataType value) {
        // Ignored when an index is variable.
        if (hasConstIndex())
            ((AdcTag)getRootTag()).setElementInitValue(value,getConstIndex());
    }

    @Override
    public boolean hasCompatibleElements(AdcAbstractTag tag) {
        // A null argument asks whether this tag alone is an integer tag shown as bits; for another
        // array tag it is enough that either of the two shows bits.
        if (tag == null) return isIntegerTag() && showsBitsOfWord();
        if (tag instanceof AdcArrayTag) {
            AdcArrayTag arrTag = (AdcArrayTag)tag;
            return isIntegerTag() && arrTag.isIntegerTag() && 
                        (showsBitsOfWord() || arrTag.showsBitsOfWord());
        }
        return false;
    }
    
    @Override
    public boolean showsBitsOfWord(int ... indexes) {
        // The indexes argument is ignored; the position comes from this reference's own constant
        // index, and a variable index gives false.
        int index = getFlatIndex();
        return index >= 0 ? getRootTag().showsBitsOfWord(index) : false;
    }

    @Override
    public void setShowsBitsOfWord(boolean showBits, int ... indexes) {
        int index = getFlatIndex();
        if (index >= 0)
            ((AdcTag)getRootTag()).setShowsBitsOfWord(showBits,index);
    }

    /**
     * Returns −1 for a variable index. With dims {4, 5} and constant indexes {3, 2}: (3 − 1) × 1 +
     * (2 − 1) × 4 = 6.
     */
    private int getFlatIndex() {
        int[] array = ((AdcArray) getRootTag().getInitValue()).getDimensions();
        int[] constIndexes = getConstIndex();
        return constIndexes != null ?
            IntStream.range(0,constIndexes.length).reduce
                (0,(sum,i)->sum+(constIndexes[i]-1)*(i > 0 ? array[i-1] : 1)) : -1;
    }
    
    /**
     * Return editValue of AdcArrayTag after referencing the same on the rootTag using the indexes from the current instance
    */
    @Override
    public AdcDataType getEditValue() {
    	// An out-of-range index leaves the previously cached edit value in place.
    	int[] indices = getConstIndex();
    	if (indices != null) {
    	    try {
        		AdcDataType modelValue = getArrayFor(editAccessor,indices).getElementValue(indices);
                this.editValue = modelValue;
    	    } catch (AdcArray.InvalidArrayIndexException e) {}
    	}
    	return editValue;
    }

    @Override
    public void setEditValue(AdcDataType newValue) {
        this.editValue = newValue;
        int[] indices = getConstIndex();
        if (indices != null)
            getArrayFor(editAccessor,indices).setElementValue(newValue, indices);
    }
    
    @Override
    public AdcDataType getCurnValue() {
        // With a variable index, the runtime values of the index tags select the element instead.
        int[] indices = hasConstIndex() ? getConstIndex() : getIndexesFromValues();
        if (indices != null) {
            try {
                AdcDataType modelValue = getArrayFor(curnAccessor,indices).getElementValue(indices);
                this.curnValue = modelValue;
            } catch (Exception e) {}
        }
        return curnValue;
    }

    @Override
    public void setCurnValue(AdcDataType newValue) {
        this.curnValue = newValue;        
        // The tag's default format is applied before the value is stored in the root array.
        if (newValue != null)
            newValue.setDefaultFormat(getDefaultFormat());
        int[] indices = getConstIndex();
        if (indices != null) {
            try {
                getArrayFor(curnAccessor,indices).setElementValue(newValue,indices);
            } catch (AdcArray.InvalidArrayIndexException e) {}
        } else {
            // copy current value to cached field 
            this.curnValue = newValue;
        }
    }
    
    @Override
    public AdcDataType getDefaultValue() {
        // Cloned so that resetValue does not alter the root's initial array.
        AdcDataType value = (AdcDataType) ((AdcArray)((AdcTag)getRootTag()).getInitValue()).getFirstElement().clone();
        value.resetValue();
        return value;
    }

    @Override
    public List<AdcDataOperand> getMembers(Class<? extends AdcAbstractTag> filterType) {
        // Starts from the inherited members and appends those of the array, column and row
        // operands, skipping absent ones.
        return Stream.of(arrayTagRef, colTagRef, rowTagRef)
                .filter(dataOp->dataOp!=null)
                .map(dataOp->dataOp.getMembers(filterType))
                .reduce(super.getMembers(filterType), (members,member2) -> 
                        Stream.of(members,member2).flatMap(list->list.stream()).collect(Collectors.toList()) );
    }

    @Override
    public <T extends AdcAbstractTag> List<T> getMemberTags(Class<T> filterType) {
        return Stream.of(arrayTagRef, colTagRef, rowTagRef)
                .filter(dataOp->dataOp!=null && dataOp.containsTag())
                .map(dataOp->dataOp.getTag().getMemberTags(filterType))
                .reduce(super.getMemberTags(filterType), (members,member2) -> 
                        Stream.of(members,member2).flatMap(list->list.stream()).collect(Collectors.toList()) );
    }

    @Override
    public <T extends AdcAbstractTag> List<T> getReferencedTags(Class<T> filterType, TagDictionary dd) {
        // Tags referenced by each operand's tag, followed by this reference itself when it matches
        // the filter.
        List<T> tags = Stream.of(arrayTagRef, colTagRef, rowTagRef)
            .filter(dataOp->dataOp!=null && dataOp.containsTag())
            .flatMap(dataOp -> dataOp.getTag().getReferencedTags(filterType,dd).stream())
            .collect(Collectors.toList());
        if (filterType.isInstance(this))
            tags.add(filterType.cast(this));
        return tags;
    }

    @Override
    public String getStructureName() {
        return arrayTagRef.getTag().getStructureName();
    }
    
    @Override
    public String getStructureTypeName() {
        return arrayTagRef.getTag().getStructureTypeName();
    }
    
    @Override
    public AdcAbstractTag getStructureRootTag(TagDictionary dd) {
        return arrayTagRef.getTag().getStructureRootTag(dd);
    }

    @Override
    public List<AdcAbstractTag> getStructureLeafTags() {
        // Each leaf is wrapped in a new reference that shares this instance's row and column
        // operand objects rather than copies.
        return wrapAsArrayTags(arrayTagRef.getTag().getStructureLeafTags());
    }
    
    @Override
    public List<AdcAbstractTag> getStructElementTags() {
        return wrapAsArrayTags(arrayTagRef.getTag().getStructElementTags());
    }

    private List<AdcAbstractTag> wrapAsArrayTags(List<AdcAbstractTag> tags) {
        return tags.stream()
            .map(tag->new AdcArrayTag(new AdcDataOperand(tag),rowTagRef,colTagRef))
            .collect(Collectors.toList());
   }
    
    @Override
    public String getStructElementName() {
        // For a structure element, keeps the text after the last dot of the full name.
        String name = getTagName();
        return isStructureElement() ?
               name.substring(name.lastIndexOf(".")+1) : super.getStructElementName();
    }

    @Override
    public String getArrayElementTemplate(TagDictionary dd, boolean relative) {
        return arrayTagRef.getTag().getArrayElementTemplate(dd,relative);
    }
    
    @Override
    boolean isMarkedHMIUsed(int ... indexes) {
        if (!hasConstIndex()) return false;
        int[] constIndex = getConstIndex();
        // Slot 0 of rootIndexes keeps indexes[0], or 0 when indexes is empty, and the constant
        // index follows: {7} with {3, 2} gives {7, 3, 2}.
        int[] rootIndexes = Arrays.copyOf(indexes, constIndex.length+1);
        System.arraycopy(constIndex, 0, rootIndexes, 1, constIndex.length);
        return getRootTag().isMarkedHMIUsed(rootIndexes);
    }
    
    @Override
    void markHMIUsage(boolean isUsed, int ... indexes) {
        if (!hasConstIndex()) return;
        int[] constIndex = getConstIndex();
        int[] rootIndexes = Arrays.copyOf(indexes, constIndex.length+1);
        System.arraycopy(constIndex, 0, rootIndexes, 1, constIndex.length);
        getRootTag().markHMIUsage(isUsed,rootIndexes);        
    }
    
    @Override
    public void setCurnValue(int value, int ... indexes) {
    	try {
    		AdcDataType dt = prepareArray(indexes).getElementValue(indexes);
            // The element's bit pattern is updated in place; an invalid BCD pattern is ignored,
            // leaving the element as it was.
            if (dt instanceof AdcNumber) try {
                ((AdcNumber)dt).setBitPattern(value);
        	} catch (AdcBcd.InvalidBcdException e) {}
    		super.setCurnValue(value,indexes);
    		// The element's own format is then applied to this tag's current value.
    		AdcDataType.DisplayFormat format = dt.getDefaultFormat();
    		if (format != null)
                getCurnValue().setDefaultFormat(format);
    	} catch (AdcArray.InvalidArrayIndexException e) {
    	    // An index outside the array replaces the current value with the out-of-range
    	    // placeholder.
    	    setCurnValue(monitorIndexOutOfRangeType);
    	}
	}
    
    @Override
    public void setCurnValue(byte[] values, int ... indexes) {
    	try {
    		AdcDataType dt = prepareArray(indexes).getElementValue(indexes);
            // String elements take bytes up to the first zero byte, decoded with the platform
            // default charset, and keep the character count they had before.
            if (dt instanceof AdcString) {
                AdcString str = (AdcString)dt;
                int numChars = str.getNumChars();
                ByteArrayOutputStream ostr = new ByteArrayOutputStream();
                byte c;
                for (int i = 0; i < values.length && (c=values[i]) != 0; i++)
                    ostr.write(c);
                str.setValue(new String(ostr.toByteArray()));
                str.setNumChars(numChars);
     		}
    		if (getCurnValue() == monitorIndexOutOfRangeType)
    		    setCurnValue(null); // reset
    		super.setCurnValue(values,indexes);
    	} catch (AdcArray.InvalidArrayIndexException e) {
    	    setCurnValue(monitorIndexOutOfRangeType);
    	}
	}
    
    private AdcArray prepareArray(int[] indexes) {
    	// populate root array element with a default value if missing
    	AdcArray rootArray = getArrayFor(curnAccessor,indexes);
    	if (rootArray.getElementValue(indexes) == null)
    		rootArray.setElementValue(getDefaultValue(),indexes);
    	
        // set the current values of the indexing tags
        AdcAbstractTag[] tags = getIndexes();
        // indexes must hold at least one entry per index tag.
        IntStream.range(0,tags.length).forEach(i->
            tags[i].setCurnValue(indexes[i],new int[0]));
        return rootArray;
    }
	
    @Override
    public void clearCurnValue() {
        // Clears the cached value first, then the element in the root's current array when the
        // index is constant.
        setCurnValue(null);
        int[] indexes = getConstIndex();
        if (indexes != null) {
            try {
                getArrayFor(curnAccessor,indexes).setElementValue(null,indexes);
            } catch (AdcArray.InvalidArrayIndexException e) {}
        }
    }

    /**
     * Lets getArrayFor work on either the current or the edit value array of the root with a
     * single code path.
     */
    private static abstract class ValueAccessor {
        abstract AdcDataType getValue(AdcAbstractTag rootTag);
        abstract void setValue(AdcAbstractTag rootTag, AdcDataType array);
    }

    private static ValueAccessor curnAccessor = new ValueAccessor() {
        AdcDataType getValue(AdcAbstractTag rootTag) {
            return rootTag.getCurnValue();
        }
        void setValue(AdcAbstractTag rootTag, AdcDataType array) {
            rootTag.setCurnValue(array);
        }
    };

    private static ValueAccessor editAccessor = new ValueAccessor() {
        AdcDataType getValue(AdcAbstractTag rootTag) {
            return rootTag.getEditValue();
        }
        void setValue(AdcAbstractTag rootTag, AdcDataType array) {
            rootTag.setEditValue(array);
        }
    };

    private AdcArray getArrayFor(ValueAccessor accessor, int[] indexes) {
        // Indexes are checked against the initial array. The message lists them in reverse,
        // because each index is prepended: {3, 2} prints as 2, 3.
        AdcTag rootTag = (AdcTag) getRootTag();
    	AdcArray origArray = (AdcArray) rootTag.getInitValue();
        if (!origArray.inRange(indexes)) {
            String s = "";
            for (int index : indexes)
                s = index + (s.isEmpty() ? "" : ", ") + s;
            throw new AdcArray.InvalidArrayIndexException
                ("accessing [" + s + "] in " + arrayTagRef.getTagName());
        }
        AdcDataType origValue = origArray.getElementValue(indexes);
        AdcArray newArray = (AdcArray)accessor.getValue(rootTag);
    	AdcDataType newValue = newArray == null ? null : newArray.getElementValue(indexes);
        // The root's value array is replaced by a copy of the initial array built from the old one
        // when it is missing, differs in dimensions or element type, or holds an element of a
        // different data size.
        if (newArray == null || !Arrays.equals(newArray.getDimensions(),origArray.getDimensions())  ||
                newArray.getElementDataType() != origArray.getElementDataType() ||
                newValue != null && origValue.dataSize() != newValue.dataSize()) {
    		accessor.setValue(rootTag,origArray.createCopy(newArray));
    	}
    	// Re-read through the accessor so the caller gets the array the root now holds.
    	return (AdcArray)accessor.getValue(rootTag);
    }
    
    /**
     * Returns the comment
     */
    @Override
    public String getComment() {
        // Element comments exist only for constant indexes; otherwise the result is empty.
        return hasConstIndex() ? getImmediateElementComment(0,null) : "";
    }

	/**
     * Sets the comment
     */
    @Override
    public void setComment(String comment) {
        super.setComment(comment);
        applyPendingComment(arrayTagRef,()->hasConstIndex(),()->0,()->getConstIndex());
    }

    @Override
    public String getImmediateElementComment(int tagElementId, int ... indexes) {
        // The indexes argument is ignored here and below; the root is asked at this reference's
        // constant index, which may be null.
        return getRootTag().getImmediateElementComment(tagElementId,getConstIndex());
    }
    
    @Override
    public String getElementComment(int tagElementId, int ... indexes) {
        return getRootTag().getElementComment(tagElementId,getConstIndex());
    }
    
    @Override
    public void setElementComment(String comment, int tagElementId, int ... indexes) {
        getRootTag().setElementComment(comment, tagElementId, getConstIndex());
    }
    
    @Override
    public boolean isRemoteAccess() {
        // Read from the root's initial element; false for a variable index.
        return hasConstIndex() ? 
               ((AdcArray)getRootTag().getInitValue()).getElementValue(getConstIndex()).isRemoteAccess() : false;
    }

    @Override
    public void setRemoteAccess(boolean remoteAccess) {
        if (hasConstIndex())
            ((AdcTag)getRootTag()).setElementRemoteAccess(remoteAccess,getConstIndex());
    }
    
    @Override
    public boolean isRetentiveMode() {
        return arrayTagRef.getTag().isRetentiveMode();
    }
    
    @Override
    public Boolean isStructureElement() {
        return arrayTagRef.getTag().isStructureElement();
    }
    
    @Override
    public boolean isValueEditable() {
        // Values are editable only at a fixed position.
        return super.isValueEditable() && hasConstIndex();
    }
    
    @Override
    public boolean isUsed(int ... indexes) {
        // Unlike getConstIndex, the key keeps −1 for variable indexes instead of becoming null, so
        // usage is still tracked per pattern.
        return getRootTag().isUsed(getIndexKey());
    }

    @Override
    public void incRefCount(Object ... src) {
        // The root is counted under the index key, and every index tag once; decRefCount must
        // mirror this to keep the counts balanced.
        getRootTag().incRefCount(getIndexKey());
        Stream.of(getIndexes()).forEach(tag->tag.incRefCount());
    }

    @Override
    public void decRefCount(Object ... src) {
        getRootTag().decRefCount(getIndexKey());
        Stream.of(getIndexes()).forEach(tag->tag.decRefCount());
    }

    @Override
    public void incHmiRefCount() {
        getRootTag().incHmiRefCount();
        Stream.of(getIndexes()).forEach(tag->tag.incHmiRefCount());
    }

    @Override
    public void decHmiRefCount() {
        getRootTag().decHmiRefCount();
        Stream.of(getIndexes()).forEach(tag->tag.decHmiRefCount());
    }
    
    @Override
    public boolean isUsedByGadgets() {
        // True if the root or any index tag is used by gadgets.
        return getRootTag().isUsedByGadgets() ||
               Stream.of(getIndexes()).anyMatch(tag->tag.isUsedByGadgets());
    }

    private int[] getIndexKey() {
        return Stream.of(getIndexes()).mapToInt(tag->tag instanceof AdcConstTag ? ((AdcConstTag)tag).getIntValue() : -1).toArray();
    }

    @Override
    public MonitorType getMonitorType() {
        return MonitorType.INDIRECT;
    }
    
    @Override
    public String getNextEnumeratedName(ResultProvider tagIndex, List<AdcAbstractTag> pending) {
        // Works from the root's initial array; a non-array root has no next name.
        AdcAbstractTag rootTag = getMemberTags(AdcTag.class).get(0);
        if (!rootTag.isArrayTag()) return null;
        AdcArray initValue = (AdcArray)rootTag.getInitValue();
        // The index after the current constant one; null for a variable index, which falls back to
        // the next root tag below.
        int[] nextIndex = hasConstIndex() ? initValue.getNextIndex(getConstIndex()) : null;
        TagDictionary dd = (TagDictionary) tagIndex.getDictionary();
        // Switch to the root's next enumerated tag and start from its first index.
        if (nextIndex == null) {
            String name = rootTag.getNextEnumeratedName(tagIndex, pending);
            if (name==null) return null;
            rootTag = dd.getTagByName(name);
            initValue = (AdcArray)rootTag.getInitValue();
        }
        String[] indexes = initValue.getIndexStr(true,nextIndex!=null?nextIndex:initValue.getFirstIndex()).split(",");
        String template = rootTag.getArrayElementTemplate(dd,true);
        // Each index string fills the next () of the template, e.g. Arr() with 4 gives Arr4 or
        // Arr(4), depending on what getIndexStr returns.
        return IntStream.range(0, indexes.length).mapToObj(i->indexes[i])
                .reduce(template, (text,suffix)->text.replaceFirst("\\(\\)",suffix));
    }

    @Override
    public boolean containsBasicTagName(String tagName) {
        return containsBasicTagName(tagName,false);
    }

    @Override
    public boolean containsBasicTagName(String tagName, boolean alsoElems) {
        // Matches this reference's own name, or any name inside the array, column or row operand.
        return (alsoElems ? nameMatches(getTagName(),tagName,true) :
                getTagName().equalsIgnoreCase(tagName)) ||
                arrayTagRef.getTag().containsBasicTagName(tagName,alsoElems) ||
                colTagRef.getTag().containsBasicTagName(tagName,alsoElems) ||
                rowTagRef != null && rowTagRef.getTag().containsBasicTagName(tagName,alsoElems);
    }

    @Override
    public String verifyReplaceBasicTag(String tagName, AdcAbstractTag newTag) {
    	// Inherited checks run first; then the array operand, then each index operand.
    	String result = super.verifyReplaceBasicTag(tagName,newTag);
        if (result != null) return result;
    	
        // check if array tag
        AdcAbstractTag tag = arrayTagRef.getTag();
		if (tag.containsBasicTagName(tagName) && 
				(result = tag.verifyReplaceBasicTag(tagName,newTag)) != null)
			return result;
		
        // check if index tag
		for (AdcDataOperand index : new AdcDataOperand[]{colTagRef, rowTagRef}) {
		    if (index == null) continue;
		    AdcAbstractTag idxTag = index.getTag();
		    if (idxTag.containsBasicTagName(tagName)) {
		        if ((result = idxTag.verifyReplaceBasicTag(tagName,newTag)) != null)
		            return result;
    			if (newTag instanceof AdcArrayTag)
    				return "Invalid array element tag as an array index";
    			else if (!newTag.isIntegerTag())
    				return "Invalid non-integer tag as an array index";
		    }
		}
		return null;
    }
    
    @Override
    public AdcAbstractTag replaceBasicTag(String tagName, AdcAbstractTag newTag) {
        // The clone has its own operand copies, so setData below leaves this instance unchanged.
        AdcArrayTag newTagRef = (AdcArrayTag) this.clone();
    	boolean isDifferent = false;
    	AdcAbstractTag oldTag = newTagRef.arrayTagRef.getTag();
        AdcAbstractTag newTag2 = oldTag.replaceBasicTag(tagName,newTag);
        newTagRef.arrayTagRef.setData(newTag2);
        isDifferent |= newTag2 != oldTag;
    	oldTag = newTagRef.colTagRef.getTag();
        newTag2 = oldTag.replaceBasicTag(tagName,newTag);
        newTagRef.colTagRef.setData(newTag2);
        isDifferent |= newTag2 != oldTag;
        if (rowTagRef != null) {
        	oldTag = newTagRef.rowTagRef.getTag();
            newTag2 = oldTag.replaceBasicTag(tagName,newTag);
            newTagRef.rowTagRef.setData(newTag2);
            isDifferent |= newTag2 != oldTag;
        }
        // Returns the modified clone only if some operand changed; otherwise the inherited
        // replacement applies.
        return isDifferent ? newTagRef : super.replaceBasicTag(tagName,newTag);
    }
	
    @Override
    public Object clone() {
        // Operands, the cached current value and parenSlots are copied so the clone can be changed
        // independently.
        AdcArrayTag newTag = (AdcArrayTag)super.clone();
        newTag.arrayTagRef = (AdcDataOperand)(arrayTagRef!=null?arrayTagRef.clone():null);
        newTag.rowTagRef = (AdcDataOperand)(rowTagRef!=null?rowTagRef.clone():null);
        newTag.colTagRef = (AdcDataOperand)(colTagRef!=null?colTagRef.clone():null);
        newTag.curnValue = (AdcDataType)(curnValue!=null?curnValue.clone():null);
        newTag.parenSlots = parenSlots!=null?Arrays.copyOf(parenSlots,parenSlots.length):null;
        return newTag;
    }
    
    @Override
    public int compareTo(Object obj) {
        // Returns only 0 or −1: 0 when the array and column operands are equal and, if this has a
        // row operand, the rows are equal too. A row on the other object alone is not compared.
        int result = -1;
        if (obj instanceof AdcArrayTag && arrayTagRef != null && arrayTagRef.equals(
        		((AdcArrayTag)obj).getArrayTagRef()) && colTagRef != null && colTagRef.equals(
        				((AdcArrayTag)obj).getColTagRef()))
    		if (rowTagRef != null) {
    			if (rowTagRef.equals(((AdcArrayTag)obj).getRowTagRef()))
    				result = 0;
    		} else {
    			result = 0;
    		}
    	return result;
    }
    
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("\nAdcArrayTag::");
        sb.append(super.toString());
        sb.append(", rows=");
        sb.append(getRows());
        sb.append(", cols=");
        sb.append(getCols());
        sb.append(", arrayTagRef=");
        sb.append(getArrayTagRef());
        sb.append(", rowTagRef=");
        sb.append(getRowTagRef());
        sb.append(", colTagRef=");
        sb.append(getColTagRef());
        return sb.toString();
    }

}
