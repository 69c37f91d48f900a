/*
 * Models one controller tag (a plain value, an array or a user-defined structure) and keeps its
 * name, system id, Modbus and IO addressing, value objects, forcing options, use counts and
 * per-element display flags; getters carry the JAXB annotations for XML mapping. Structure tags
 * hold child tags in structureElements, and several methods (renaming, retyping, system id reset,
 * use counting, leaf listing) recurse through that tree. Copying runs in two steps: copyFrom
 * shares every reference with the source, then cloneReferencesFrom gives the copy its own system
 * id, value objects and element list. Public setters stamp the tag's default display format onto
 * the value objects they receive, while the basicSet* variants only assign. Two transient
 * structures, the forced flag and a per-index HMI use counter, are kept beside the persisted
 * state.
 */
package com.renlalio.common.model.tag;

import com.renlalio.common.model.structures.UDSDefinitions;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.core.xml.CommentXmlAdapter;
import com.renlalio.core.xml.TagAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import unnamed.AutoCompleteDictionary;
import unnamed.NaturalOrderComparator;
import unnamed.ResultProvider;
import unnamed.TagDictionary;
import unnamed.TagUtils;

public class BasicTag extends AdcAbstractTag implements AddressableElement {
	/**
	 * Read once when the class loads, from AdcSystem; later changes there are not seen through
	 * this constant.
	 */
	public static final int electricBoolMatrixRowSize = AdcSystem.getElectricBoolMatrixRowSize();

	private String tagName = "";

	private boolean retentiveMode = false;
	private String wiringLabel = "";
	private int modbusStartAddr = 0;
	private int modbusLastAddr = 0;
	/**
	 * Three value slots; initValue also supplies the rank and size used by getDataSize, getBitSize
	 * and the HMI usage keys.
	 */
	private AdcDataType initValue = null;
	private AdcDataType curnValue = null;
	private AdcDataType editValue = null;
	private boolean deleted = false;

	/**
	 * Boolean tri-state where null means not set; isForcible reads null as false while isForceable
	 * returns the raw value.
	 */
	private Boolean forceable = null;
	private Boolean initForced = null;
	private AdcDataType initForceValue = null;

	private boolean remoteAccess = false;
	private AdcDataType.DisplayFormat defaultFormat = null;

	/**
	 * References to this tag alone; getUseCount adds the element counts for structure tags.
	 */
	private int useCount = 0;
	private AdcTagSystemId tagSystemId = null;
	
	/**
	 * Element tags of a structure; after cloneReferencesFrom these may be shared dictionary
	 * instances rather than private copies.
	 */
	private ArrayList<AdcTag> structureElements = new ArrayList<AdcTag>();
	protected String structureTypeName = "";
	private boolean showBOWDetails = false;

	/**
	 * Per-element bits-of-word flags keyed by the first array index; an entry is created only when
	 * a flag is first written.
	 */
	private HashMap<Integer, ArrayAttributes> showBOWMap = new HashMap<Integer, ArrayAttributes>();

	private boolean ioPlaceholder = false;
	private String ioAddress = "";

	private boolean recipe = false;

	public BasicTag() {
		super();
	}

	/**
	 * Order matters: copyFrom first shares every reference with the source, then
	 * cloneReferencesFrom replaces the system id, values and element list so the new tag owns
	 * them.
	 */
	public BasicTag(BasicTag tag) {
		super(tag);
		copyFrom(tag);
		cloneReferencesFrom(tag);
	}

	@Override // clone
	public Object clone() {
		BasicTag tag = (BasicTag)super.clone();
		// Replaces the system id, the value objects and the element list so the clone does not
		// share them with this tag. showBOWMap and elementComments stay shared.
		tag.cloneReferencesFrom(this);
		return tag;
	}

	@Override
	public void copy(AdcAbstractTag tag) {
		super.copy(tag);

		// copy() stops after copyFrom, so this tag then shares the value objects, system id and
		// element list with the source; changing one of them in place changes both tags.
		if (tag instanceof BasicTag) {
			copyFrom((BasicTag)tag);
		}
	}

	/**
	 * Plain field assignment with no object copying; comment and elementComments are superclass
	 * fields.
	 */
	private void copyFrom(BasicTag tag) {
		// copy from tag
		this.tagSystemId	=	tag.tagSystemId;
		this.tagName 			= tag.tagName;
		this.retentiveMode 		= tag.retentiveMode;
		this.wiringLabel 		= tag.wiringLabel;
		this.modbusStartAddr	= tag.modbusStartAddr;
		this.modbusLastAddr		= tag.modbusLastAddr;
		this.initValue 			= tag.initValue;
		this.curnValue 			= tag.curnValue;
		this.editValue 			= tag.editValue;
		this.deleted 			= tag.deleted;
		this.comment			= tag.comment;

		this.forceable			= tag.forceable;
		this.initForced			= tag.initForced;
		this.initForceValue 	= tag.initForceValue;
	  
		this.remoteAccess 		= tag.remoteAccess;
		this.defaultFormat 		= tag.defaultFormat;
		this.useCount 			= tag.useCount;

		this.structureElements	= tag.structureElements;
		this.structureElement 	= tag.structureElement;
		this.structureTypeName 	= tag.structureTypeName;
		this.ioPlaceholder 		= tag.ioPlaceholder;
		this.ioAddress 			= tag.ioAddress;

		this.elementComments = tag.elementComments;

		this.showBOWDetails = tag.showBOWDetails;
		this.showBOWMap = tag.showBOWMap;

		this.recipe					= tag.recipe;
	}

	private void cloneReferencesFrom(BasicTag tag) {
		// Each reference is cloned only when non-null, so a missing value stays null in the copy.
		tagSystemId	= tag.tagSystemId != null ? (AdcTagSystemId)tag.tagSystemId.clone() : null;
	  
		initValue 	= tag.initValue != null ? (AdcDataType)tag.initValue.clone() : null;
		curnValue 	= tag.curnValue != null ? (AdcDataType)tag.curnValue.clone() : null;
		editValue 	= tag.editValue != null ? (AdcDataType)tag.editValue.clone() : null;
		initForceValue = tag.initForceValue != null ? (AdcDataType)tag.initForceValue.clone() : null;
		
		// With no dictionary every element is cloned. Otherwise an element whose name the
		// dictionary resolves to an AdcTag is replaced by that dictionary instance, shared with
		// the dictionary, and the rest are cloned; the list itself is always a new ArrayList.
		TagDictionary tagDict = getDictionary();
		// Rebuild UDS elements list
		// use the same named dictionary tag if found, otherwise clone the element
		structureElements = structureElements.stream()
			.flatMap(e -> Stream.of((Object)(tagDict != null ? tagDict.getTagByName(e.getTagName()) : null))
										.map(t -> t instanceof AdcTag ? t : e.clone()))
			.map(t -> (AdcTag)t)
			.collect(Collectors.toCollection(ArrayList::new));
	}

	/**
	 * Only sets the flag; clearing it needs setRecipe(false).
	 */
	public void setIsRecipe() {
		recipe = true;		
	} 
	
	public void setShowBOWDetails(boolean showBOWDetails) { 
		this.showBOWDetails =  showBOWDetails;
	}
	
	public boolean showBOWDetails() {
		return showBOWDetails;
	}

	@XmlElement
	public boolean getShowBOWDetails() {
		return showBOWDetails;
	}

	@XmlElement
	public boolean isRecipe() { 
		return recipe ;
	}
	public void setRecipe(boolean recipe) {
		this.recipe = recipe;
	}

	/**
	 * Reading an index never written here yields false in showBOWDetails(int).
	 */
	public void setShowBOWDetails(int elementIndex, boolean value) {
		ArrayAttributes arrayAttrib = showBOWMap.get(elementIndex);
		if (arrayAttrib == null) {
			arrayAttrib = new ArrayAttributes();
			showBOWMap.put(elementIndex, arrayAttrib);
		}
		arrayAttrib.setShowBOWDetails(value); 
	}

	@Override
	public boolean showsBitsOfWord(int... index) {
		// Non-integer tags answer false even when a flag was stored. With no index the tag-level
		// flag is read; otherwise only index[0] counts, so indexes (2,5) and (2,7) share one flag.
		if (!isIntegerTag())
			return false;
		if (index.length == 0)
			return showBOWDetails();	
		else
			return showBOWDetails(index[0]);
	}

	@Override
	public void setShowsBitsOfWord(boolean value, int... index) {
		// Unlike the reader there is no integer-type check, so flags can be stored for any tag.
		if (index.length == 0)
			setShowBOWDetails(value);
		else if (index.length > 0)
			setShowBOWDetails(index[0], value);
	}

	///////////////////////////////////////////////////////////////////////
	public boolean showBOWDetails(int elementIndex) {
		int intIndex = 0;
		ArrayAttributes arrayAttrib = showBOWMap.get(elementIndex);
		if (arrayAttrib != null)
			return arrayAttrib.showBOWDetails();
		return false;	
	}
	
	public boolean isBOWDetailsOptionAvailable() {
		return isIntegerTag();
	}

	/**
	 * True when the UDS registry holds a definition under this tag's structure type name.
	 */
	public boolean isUDSStructureElement() {
		return UDSDefinitions.getInstance().getDefinitionByName(this.getStructureTypeName()) != null;
	}

	@Override
	public boolean isValueEditable() {
		// Adds one case to the superclass rule: a tag of data type 180 is editable when forceable
		// is set to true; a null forceable counts as false.
		if (super.isValueEditable())
			return true;
		int dataType = getDataType();
		return dataType == 180 && isForcible();
	}

	
	@Override
	public boolean isArrayCompound() {
		int dataType = getDataType();
		if(TagUtils.isAnyArrayType(dataType))
			return true;
		// Structure tags count as array compounds when their UDS structure has a max rank above
		// zero; the definition is looked up on each call.
		if(TagUtils.isStructureType(dataType)) {
			return UDSDefinitions.getInstance().getStructure(this.getStructureTypeName()).getMaxRank() > 0;
		}
		return false;
	}

	@XmlElement
	public AdcTagSystemId getTagSystemId() {
		return tagSystemId;
	}
	public void setTagSystemId(AdcTagSystemId tagSystemId) {
		this.tagSystemId = tagSystemId;
	}

	@XmlElement
	@XmlJavaTypeAdapter(value=TagAdapter.TagListAdapter.class)
	public ArrayList<AdcTag> getStructureElements() {
		return structureElements;
	}

	@Override	// Returns the leaf tags of the structure tree
	public List<AdcAbstractTag> getStructureLeafTags() {
		// Depth-first in list order: a structure element is replaced by its own leaves, so [A,
		// S{B, C}, D] yields [A, B, C, D].
		return getStructElementTags().stream()
				.flatMap(t -> (t.isStructure() ? t.getStructureLeafTags() : Arrays.asList(t)).stream())
				.collect(Collectors.toList());
	}

	@Override
	public List<AdcAbstractTag> getStructElementTags() {
		// A fresh list, so callers may add or remove entries without touching structureElements;
		// the element objects are the same.
		return structureElements.stream().collect(Collectors.toList());
	}

	///////////////////////////////////////////////////////////////////////////////////////////
	//	Recursive method to fix elements of this structure with oldStructTypeName
	///////////////////////////////////////////////////////////////////////////////////////////
	public void changeStructureTypeName(String oldStructTypeName, String newStructTypeName) {
		// Exact, case-sensitive match; the recursion visits every element whether or not this tag
		// matched, so nested structures of the old type are renamed at any depth.
		if(oldStructTypeName.equals(this.getStructureTypeName())){
			this.setStructureTypeName(newStructTypeName);
		}
		this.getStructureElements().forEach(e -> e.changeStructureTypeName(oldStructTypeName, newStructTypeName));
	}


	/////////////////////////////////////////////////////////////////////////////////////////
	//	This method deletes elements whose base tag name ends with elemTagName
	//	from a structure's element list
	/////////////////////////////////////////////////////////////////////////////////////////
	public void deleteElementTag(String elemTagName) {
		// Iterating a copy lets remove() change the live list without a
		// ConcurrentModificationException. The match is a suffix, so "Speed" removes both "Speed"
		// and "MaxSpeed"; remove(Object) drops the first equal entry each time.
		List<AdcAbstractTag> elemList = new ArrayList<AdcAbstractTag>(getStructureElements());
		for(AdcAbstractTag elem : elemList) {
			if(elem.getBaseTagName().endsWith(elemTagName)) {
				getStructureElements().remove(elem);
			}
		}
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////
	//	Checks to see if structure already contains element of same tag name				///
	/////////////////////////////////////////////////////////////////////////////////////////
	
	public boolean getContainsElement(String newTagName) {
		// Exact equality on the base tag name, unlike the suffix match in deleteElementTag.
		for(AdcAbstractTag elem : getStructureElements()) {
			if (newTagName.equals(elem.getBaseTagName()))
				return true;
		}
		return false;
	}
	
	public void setStructureElements(ArrayList<AdcTag> structureElements) {
		this.structureElements = structureElements;
	}

	public String getElementTagName() {
		String elemTagName = getTagName();
		
		// Keeps the text after the last dot: "Motor.Axis.Speed" gives "Speed"; other tags keep the
		// full name.
		if(isStructureElement())
			elemTagName = elemTagName.substring(elemTagName.lastIndexOf(".") + 1);
		
		return elemTagName;
	}

	public void setStructureName(String newStructName) {
		// Replaces the text before the first dot: element "Motor.Axis.Speed" renamed to "Pump"
		// becomes "Pump.Axis.Speed". An element name without a dot makes substring(-1) throw
		// StringIndexOutOfBoundsException. Tags that are neither element nor structure keep their
		// name, but their elements are still renamed.
		if (isStructureElement()){
		   final String elemTagName = getTagName();
		   final String suffix = elemTagName.substring(elemTagName.indexOf("."));
		   basicSetTagName(newStructName + suffix);
		} else if (isStructure()) {
			basicSetTagName(newStructName);
		}
		this.getStructureElements().forEach(e -> e.setStructureName(newStructName));
	}

	public AdcTag replaceElementTag(AdcTag element) {
		// Matches on the full tag name and skips null slots; returns the replaced element from
		// List.set, or null when nothing matches or the argument is not a structure element,
		// leaving the list unchanged.
		if(element.isStructureElement()) {
			final String elemTagName = element.getTagName();
			final int numElems = structureElements.size();
			for(int i = 0; i < numElems; i++) {
				final AdcTag elem = structureElements.get(i);
				if(elem != null) {
					String elemTagName1 = elem.getTagName();
					if(elemTagName1.equals(elemTagName))
						return structureElements.set(i, element);
				}
			}
		}
		return null;
	}

	@Override
	public String getStructElementName() {
		return isStructureElement() ? getElementTagName() : super.getStructElementName();
	}

	public void resetTagSystemId() {
		// IO tags register the base type from TagUtils.toBaseType. Each id is built from the data
		// type alone, basicSetTagSystemId may overwrite the IO address, and every element is reset
		// too.
		final int dt = getDataType();
		final int sysDT = isIoTag() ? TagUtils.toBaseType(dt) : dt;
		basicSetTagSystemId(new AdcTagSystemId(sysDT));

		getStructureElements().forEach(e -> e.resetTagSystemId());
	}

	@Override 	// returns simply the tagName for other tag types
	public String getDisplayTagName() {
		return getTagName();
	}

	@Override @XmlElement
	public String getTagName(){
		return tagName;	
	}

	@Override 
	public void setTagName(String tagName){
		this.tagName = tagName;
	}
	
	@Override 
	public boolean isRetentiveMode(){
		return retentiveMode;
	}
	
	public boolean getRetentiveMode(){
		return retentiveMode;
	}

	@XmlElement 
	public void setRetentiveMode(boolean retentiveMode){
		this.retentiveMode = retentiveMode;
	}

	@XmlElement
	@XmlJavaTypeAdapter(value=CommentXmlAdapter.class)
	public String getWiringLabel(){
		return wiringLabel;
	}
	
	public void setWiringLabel(String wiringLabel){
	    this.wiringLabel = wiringLabel;
	}
	
	@Override
	public int getModbusStartAddr(){
		return modbusStartAddr;
	}

	@Override 	@XmlElement
	public void setModbusStartAddr(int modbusStartAddr){
		this.modbusStartAddr = modbusStartAddr;
	}

	@Override @XmlElement
	public int getModbusLastAddr(){
		return modbusLastAddr;
	}

	public void setModbusLastAddr(int modbusLastAddr){
		this.modbusLastAddr = modbusLastAddr;
	}

	@Override @XmlElement
	public AdcDataType getInitValue(){
		return initValue;
	}
  
	@Override
	public AdcDataType getDefaultValue() {
		// Cloning first leaves the init value untouched; a tag without an init value throws
		// NullPointerException here.
		AdcDataType defValue = (AdcDataType) getInitValue().clone();
		defValue.resetValue();
		return defValue;
	}

	@Override
	public int getDataSize() {
		final AdcDataType initValue = getInitValue();
		// Without an init value: boolean 1 byte, string 15 bytes, anything else 4; getBitSize uses
		// 1, 120 (15 x 8) and 32 bits.
		return initValue != null ? initValue.dataSize() : TagUtils.isBooleanTag(this) ? 1 : TagUtils.isStringTag(this) ? 15 : 4;
	}

	@Override
	public int getBitSize() {
		final AdcDataType initValue = getInitValue();
		return initValue != null ? initValue.getNumBits() : TagUtils.isBooleanTag(this) ? 1 : TagUtils.isStringTag(this) ? 120 : 32;
	}

	@Override 
	public void setInitValue(AdcDataType initValue){
		// Stamps the tag's default format onto the passed object itself unless the tag is an array
		// of structures; basicSetInitValue skips this.
		if (initValue != null && !isArrayOfStructure())
			initValue.setDefaultFormat(getDefaultFormat());
		this.initValue = initValue;
	}
	
	@Override
	public AdcDataType getCurnValue(){
		return curnValue;
	}
	
	@Override
	public void setCurnValue(AdcDataType curnValue){
		// Same stamping as setInitValue but without the array-of-structure exception; setEditValue
		// and setInitForceValue do the same.
		if (curnValue != null)
			curnValue.setDefaultFormat(getDefaultFormat());
		this.curnValue = curnValue;
	}

	@Override 
	public AdcDataType getEditValue(){
		return editValue;
	}
	
	@Override
	public void setEditValue(AdcDataType editValue){
		if (editValue != null)
			editValue.setDefaultFormat(getDefaultFormat());
		this.editValue = editValue;
	}

	@Override 
	public boolean isDeleted(){
		return deleted;
	}
	
	public void setDeleted(boolean deleted){
		this.deleted = deleted;
	}
	
	@XmlElementWrapper(name="ElementCommentMap")
	public HashMap<String, String> getElementCommentMap(){
		return elementComments;
	}

	@Override
	public void setComment(String comment){
		this.comment = comment;
	}
	
	public void setElementCommentMap(HashMap<String, String> elementComments){
		this.elementComments = elementComments;
	}

	@XmlElement
	public HashMap<Integer, ArrayAttributes> getShowBOWMap() {
		return showBOWMap;
	}
	public void setShowBOWMap(HashMap<Integer, ArrayAttributes> showBOWMap) {
		this.showBOWMap = showBOWMap;
	}
	
	@Override	
	@XmlElement
	public Boolean isForceable() {
		return forceable;
	}

	public boolean isForcible() {
		return forceable != null ? forceable : false;
	}
	
	@XmlElement
	public Boolean getForceable() {
		return isForceable();	
	}

	public void setForceable(Boolean forceable) {
		this.forceable = forceable;
	}
	
	@XmlElement
	public Boolean getInitForced() {
		return initForced;
	}

	public void setInitForced(Boolean initForced) {
		this.initForced = initForced;
	}

	@XmlElement
	public AdcDataType getInitForceValue() {
		return initForceValue;
	}

	public void setInitForceValue(AdcDataType initForceValue) {
		if (initForceValue != null)
			initForceValue.setDefaultFormat(getDefaultFormat());
		this.initForceValue = initForceValue;
	}
	
	@Override	@XmlElement
	public boolean isRemoteAccess(){
		return remoteAccess;
	}

	@Override
	public boolean containsRemoteAccess() {
		// && binds before ||: the tag's own flag is enough; otherwise array tags ask the init
		// value, which must then be non-null.
		return isRemoteAccess() || isArrayTag() && getInitValue().containsRemoteAccess();
	}

	@Override
	public void setRemoteAccess(boolean remoteAccess){
		this.remoteAccess = remoteAccess;
	}
	
	@Override
	@XmlElement		// this is the DEFAULT display format
	public AdcDataType.DisplayFormat getDefaultFormat() {
		return defaultFormat;
	}

	public void setDefaultFormat(AdcDataType.DisplayFormat defaultFormat) {
		this.defaultFormat = defaultFormat;
	}
	
	public Integer getDefaultFormatOrdinal() {
		// Round trip through the enum ordinal; setting an ordinal outside DisplayFormat.values()
		// throws ArrayIndexOutOfBoundsException.
		return getDefaultFormat() == null  ? null : getDefaultFormat().ordinal();		
	}

	public void setDefaultFormatOrdinal(Integer ord) {
		defaultFormat = ord == null ? null : AdcDataType.DisplayFormat.values()[ord]; 		
	}
	
	////////////////////////////////////////////////////////////////////////
	@Override
	public boolean isUsed(int... index) {
		// The index is ignored, so any use of any element marks the whole tag as used.
		return getUseCount() > 0;
	}

	public int getUseCount(){ 
		// Example: a structure with own count 1 and elements counting 2 and 0 gives 3; a nested
		// structure element adds its own total recursively.
		int count = useCount;
		if(isStructure())
			count += getStructureUseCount(); 
		return count;
	}

	public int getTagUseCount(){ 
		return useCount;
	}

	private int getStructureUseCount(){ 
		return getStructureElements().stream()
					.filter(e -> e != null)
					.mapToInt(e -> e.getUseCount()).sum();
	}

	public void setUseCount(int useCount){ 
		this.useCount = useCount;
	}

	public int getOutputUseCount() {
		return getUseCount();
	}
	public void setOutputUseCount(int useCount) {
		setUseCount(useCount);
	}
	
	/**
	 * Kept apart from useCount and never added into getUseCount; isUsedByGadgets reads only this.
	 */
	private int gadgetUseCount;
	int getGadgetUseCount() {
		return gadgetUseCount;
	}
	void setGadgetUseCount(int useCount) {
		gadgetUseCount = useCount;
	}

	@Override
	public boolean isUsedByGadgets() {
		return gadgetUseCount > 0;
	}
	
	@Override
	public int getSystemDataType() {
		return tagSystemId != null ? tagSystemId.getDataType() : super.getSystemDataType();
	}

	@Override	// returns a String
	public String getSystemId() {
		AdcTagSystemId tagSysId = getTagSystemId();
		return tagSysId != null ? tagSysId.getSysId() : "";
	}
	
	@Override	// returns a long[]
	public long[] getAllLongSystemIds() {
		// Single-entry array holding 0 when there is no system id, matching the count of 1 from
		// getNumTagLongSystemIds.
		final long idValue = tagSystemId != null ? tagSystemId.getLongValue() : 0;
		return new long[] {idValue};
	}

	@Override	// returns a long[]
	public long[] getTagLongSystemIds() {
		return getAllLongSystemIds();
	}

	@Override
	public int getNumTagLongSystemIds() {
		return 1;
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////
	//	Utilities																			//
	///////////////////////////////////////////////////////////////////////////////////////////
	@Override @XmlElement
	public String getStructureTypeName() {
		return this.structureTypeName;
	}

	public void setStructureTypeName(String structureTypeName) {
		this.structureTypeName = structureTypeName;
	}

	@XmlElement
	public boolean isIOPlaceholder() {
		return ioPlaceholder;
	}

	public void setIOPlaceholder(boolean IOPlaceholder){
		this.ioPlaceholder = IOPlaceholder;
	}

	@XmlElement
	public String getIOAddress() {
		return ioAddress;
	}

	public void setIOAddress(String IOAddress){
		this.ioAddress = IOAddress;
	}

	public IOAddress getIOAddressObj() {
		try {
			// Any exception while parsing yields IOAddress.EMPTY. The assert runs only with
			// assertions enabled, and an AssertionError is not an Exception, so the catch does not
			// take it.
			IOAddress ioAddr = new IOAddress(ioAddress);						
			assert(ioAddr.isValid());
			return ioAddr;
		} catch(Exception ex) {
			return IOAddress.EMPTY;
		}
	}

	public void setIOAddressObj(IOAddress ioAddr) {		
		assert(ioAddr.isValid());
		setIOAddress(ioAddr.getIOAddressString());
	}

	@Override
	public boolean isIoTag() {
		 // A system id set through basicSetTagSystemId for a simple type fills the address and so
		 // makes the tag count as IO.
		 return super.isIoTag() || getIOAddress() != null && getIOAddress().length() > 0;
	}
	
	@Override
	public boolean hasCompatibleElements(AdcAbstractTag inTag) {
		// With no other tag, answers whether this tag has parts to show: structures, arrays, or
		// integer tags showing bits. With a BasicTag both must be the same kind; since && binds
		// before ||, integer pairs also need one side showing bits. Other tag types give false.
		if(inTag == null)
			return isBasicStructure() || isArrayTag() || isIntegerTag() && showBOWDetails();
		if(inTag instanceof BasicTag) {
			BasicTag basicTag = (BasicTag)inTag;

			return (isBasicStructure() && basicTag.isBasicStructure()) ||
					(is1DArrayTag() && basicTag.is1DArrayTag()) ||
					(is2DArrayTag() && basicTag.is2DArrayTag()) ||
					(isIntegerTag() && basicTag.isIntegerTag()) && (showBOWDetails() || basicTag.showBOWDetails());
		}
	    return false;	
	}

	/////////////////////////////////////////////////////////////////////////////
	//	Basic setters														////
	/////////////////////////////////////////////////////////////////////////////
	public void basicSetTagSystemId(AdcTagSystemId tagSystemId) {
		// Requires a non-null id; for simple data types the id string also becomes the IO address,
		// overwriting any earlier one. castorSetTagSystemId behaves the same way.
		this.tagSystemId = tagSystemId;
		if(TagUtils.isSimpleType(tagSystemId.getDataType()))	
			basicSetIOAddress(tagSystemId.getSysId()); 				 
	}
	
	public void basicSetTagName(String tagName) {
		this.tagName = tagName;
	}

	public void basicSetRetentiveMode(boolean retentiveMode) {
		this.retentiveMode = retentiveMode;
	}

	public void basicSetWiringLabel(String wiringLabel) {
		this.wiringLabel = wiringLabel;
	}

	public void basicSetModbusStartAddr(int modbusStartAddr) {
		this.modbusStartAddr = modbusStartAddr;
	}

	public void basicSetModbusLastAddr(int modbusLastAddr) {
		this.modbusLastAddr = modbusLastAddr;
	}
	
	/**
	 * Raw assignment, without the default-format stamping done by the matching public setters.
	 */
	public void basicSetInitValue(AdcDataType initValue) {
		this.initValue = initValue;
	}

	public void basicSetCurnValue(AdcDataType curnValue) {
		this.curnValue = curnValue;
	}

	public void basicSetEditValue(AdcDataType editValue) {
		this.editValue = editValue;
	}

	public void basicSetDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public void basicSetComment(String comment) {
		this.comment = comment;
	}

	public void basicSetForceable(Boolean forceable) {
		this.forceable = forceable;
	}

	public void basicSetInitForced(Boolean initForced) {
		this.initForced = initForced;
	}

	public void basicSetInitForceValue(AdcDataType initForceValue) {
		this.initForceValue = initForceValue;
	}

	public void basicSetRemoteAccess(Boolean value) {
		this.remoteAccess = value;
	}
	
	public void basicSetDefaultFormat(AdcDataType.DisplayFormat defaultFormat) {
		this.defaultFormat = defaultFormat;
	}

	public void basicSetDefaultFormatOrdinal(Integer ordinal) {
		this.defaultFormat = ordinal == null ? null : AdcDataType.DisplayFormat.values()[ordinal]; 		

	}
	
	public void basicSetUseCount(int useCount) { 
		this.useCount = useCount;
	}

	public void basicSetStructureTypeName(String structureTypeName) {
		this.structureTypeName = structureTypeName;
	}

	public void basicSetIOPlaceholder(boolean ioPlaceholder) {
		this.ioPlaceholder = ioPlaceholder;
	}

	public void basicSetIOAddress(String ioAddress) {
		 this.ioAddress = ioAddress;
	}

	/////////////////////////////////////////////////////////////////////////////////
	//	Basic set IO Address from IOAddress 									////
	/////////////////////////////////////////////////////////////////////////////////
	public void basicSetIOAddress(IOAddress ioAddr) {
		assert(ioAddr.isValid());
		this.ioAddress = ioAddr.getIOAddressString();
	}

	public void castorSetTagSystemId(AdcTagSystemId tagSystemId) {
		this.tagSystemId = tagSystemId;
		if(TagUtils.isSimpleType(tagSystemId.getDataType()))	
			basicSetIOAddress(tagSystemId.getSysId()); 				 
	}

	///////////////////////////////////////////////////////////////////////////////////////////
	//	Overrides																			//
	///////////////////////////////////////////////////////////////////////////////////////////
	@SuppressWarnings("unchecked")
	@Override
	public int compareTo(Object o){
		// Orders by system id string, then by tag name; any other object is compared by name
		// against String.valueOf(o).
		if (o instanceof BasicTag) {
			BasicTag ct = (BasicTag)o;
			int cmp = getSystemId().compareTo(ct.getSystemId());
			if (cmp != 0)
				return cmp;
			return getTagName().compareTo(ct.getTagName());
		}
		return getTagName().compareTo(String.valueOf(o));
	}

	@SuppressWarnings("unchecked")
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append("\nBasicTag::"); 
		sb.append(super.toString()); 
		sb.append(", systemId=") 	.append(getSystemId());
		
		sb.append(" ,tagName=") 	.append(getTagName()); 
		sb.append(", retentiveMode=") 	.append(retentiveMode); 
		sb.append(", wiringLabel=") 	.append(wiringLabel); 
		sb.append(", modbusStartAddr=") 	.append(modbusStartAddr); 
		sb.append(", modbusLastAddr=") 	.append(modbusLastAddr);
		sb.append(", IOPlaceholder=") 	.append(ioPlaceholder); 	
		sb.append(", IOAddress=") 	.append(ioAddress); 	

		sb.append(", initValue=") 	.append(initValue); 
		sb.append(", curnValue=") 	.append(curnValue); 
		sb.append(", editValue=") 	.append(editValue); 
		sb.append(", deleted=") 		.append(deleted); 
		sb.append(", comment=") 		.append(comment); 
		
		sb.append(", forceable=") 	.append(forceable); 
		sb.append(", initForced=") 	.append(initForced); 
		sb.append(", initForceValue=") 	.append(initForceValue); 
		
		sb.append(", remoteAccess=") 	.append(remoteAccess); 
		sb.append(", defaultFormat=") 	.append(defaultFormat); 
		
		sb.append(", useCount=") 	.append(useCount); 
		sb.append(", structureElement=") 	.append(structureElement); 
		sb.append(", StructureTypeName="); sb.append(structureTypeName); 
		return sb.toString();
	}
	
	@Override
	public String getDataTypeName() {
		// Structure tags report their UDS type name instead of the base data type name.
		return isStructure() ? structureTypeName : super.getDataTypeName();
	}
	
	@Override
	public void setAllElementsRemoteAccess(boolean remoteAccess) {
		// Only array tags with an init value are changed; the tag's own remoteAccess flag is left
		// as it is.
		if(isArrayTag() && getInitValue() != null)
			getInitValue().setAllElementsRemoteAccess(remoteAccess);
	}
	
	@Override
	public String getNextEnumeratedName(ResultProvider resultProvider, List<AdcAbstractTag> matchingDictTags) {
		final int dataType = getDataType();
		// A missing system id counts as system data type 0.
		final int sysDataType = tagSystemId == null ? 0 : tagSystemId.getDataType();

		AdcAbstractTag ft;
		// matchingDictTags is a cache the caller keeps across calls. It is rebuilt only when empty
		// or when its first entry's data type or system data type differs from this tag's;
		// otherwise the whole list is reused as it stands.
		if (matchingDictTags.isEmpty() || dataType != (ft = matchingDictTags.get(0)).getDataType() || sysDataType != ft.getSystemDataType()) {
			// List is empty or cleared or not of target type or system type
			matchingDictTags.clear();
			
			AutoCompleteDictionary dictionary = resultProvider.getDictionary(); 
			
			// Data type 0 or a dictionary that is not a TagDictionary leaves the list empty.
			// Structures must also share this tag's UDS type name, and the result is sorted by
			// name in natural order, so "T2" precedes "T10".
			if(dataType != 0 && (dictionary instanceof TagDictionary)) {
				final boolean isStruct = isStructure();
				final String udsType = this.getStructureTypeName();
				((TagDictionary)dictionary).getTagsOfType(dataType, sysDataType).stream()
					.filter(t -> !isStruct || t.getStructureTypeName().equals(udsType))
					.forEach( t -> matchingDictTags.add(t) );
				Collections.sort(matchingDictTags, new NaturalOrderComparator<>(t -> t.getTagName(), false));
			} 
		} 
		
		// Array-wrapped so the lambda can set it. Once this tag (by identity) passes the filter
		// the flag stays true, so it and every later entry pass; skip(1) drops this tag and
		// findFirst returns the next. Example: list [A, B, C] with this = B returns C.
		boolean[] possiblyTail = new boolean[] {false};
		try {
			return matchingDictTags.stream()
					.filter(t -> possiblyTail[0] |= t == BasicTag.this)
					.skip(1).findFirst().get()
					.getTagName();
		}
		catch(NoSuchElementException ne) {			return !possiblyTail[0] && !matchingDictTags.isEmpty() ?
				matchingDictTags.get(0).getTagName() : null;
		}
}
	
	// Forced status of tag 
	private transient boolean forced = false;
	@Override
	public boolean isForced() { return forced;	}

	@Override
	public void setForced(boolean forced) {	this.forced = forced; }
		
	@Override
	boolean isMarkedHMIUsed(int... index) {
		// The index is padded with zeros or cut to rank + 1 entries: with rank 1, index (3)
		// becomes key [3, 0], so shorter index lists meet the zero-filled key. Without an init
		// value the answer is false.
		Integer n = initValue == null ? null : getHMIUsageMap().get(Arrays.copyOf(index, initValue.getRank() + 1));
		return n != null  && n.intValue() > 0;
	}

	@Override
	void markHMIUsage(boolean up, int... index) {	
		// One counter per key: up adds one; down removes the key at level 1 or when absent, and
		// otherwise subtracts one, so 2 becomes 1 and then the key is removed. Without an init
		// value nothing is recorded.
		TreeMap<int[], Integer> usage = getHMIUsageMap();
		if (initValue != null) {
			index = Arrays.copyOf(index, initValue.getRank() + 1);
			int level = usage.containsKey(index) ? usage.get(index) : 0;
			if (up)
				usage.put(index, level+1);
			else if (level < 2)
				usage.remove(index);
			else
				usage.put(index, level-1);
		}
	}

	private transient TreeMap<int[], Integer> hmiUsageMap;		// HMI use count per index array

	private TreeMap<int[], Integer> getHMIUsageMap() {
		if (hmiUsageMap != null)
			return hmiUsageMap;
		// Arrays compare by identity in equals, so this comparator compares contents: shorter
		// arrays first, then the first differing element. The map is built on first use and is
		// transient.
		hmiUsageMap = new TreeMap<int[], Integer>((a, b) -> a.length != b.length ? a.length - b.length :
										IntStream.range(0, a.length).map(i -> a[i] - b[i]).filter(d -> d != 0).findFirst().orElse(0));
		return hmiUsageMap;
	}
	
}
