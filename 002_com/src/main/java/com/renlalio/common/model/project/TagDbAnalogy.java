package com.renlalio.common.model.project;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.project.ProjectAnalogy.AnalogyType;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArray;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcBitOfWordTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcIndexedTag;
import com.renlalio.common.model.tag.AdcTag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.stream.IntStream;

import unnamed.TagDictionary;
import unnamed.TagTableModel2.TagColumn;

public class TagDbAnalogy implements Cloneable {

	/**
	 * A pair of compared tags, which also acts as a tag value translator.
	 *
	 */
	public static class ComparedTagPair implements AdcAbstractTag.ValueTranslator {

		private AnalogyType analogyType;
		private boolean caseSensitive;
		private AdcAbstractTag tag1;
		private AdcAbstractTag tag2;
		private EnumMap<TagColumn, AnalogyType> attributeAnalogyTypes = new EnumMap<>(TagColumn.class);

		/**
		 * Constructor.
		 *
		 * @param tag1    the first tag to compare, maybe <code>null</code>
		 * @param tag2    the second tag to compare, may be <code>null</code>
		 * @param options the analogy options to consider for the comparison
		 */
		private ComparedTagPair(AdcTag tag1, AdcTag tag2, AnalogyOptions options) {
			this.caseSensitive = options.comparesCase();
			this.tag1 = tag1;
			this.tag2 = tag2;
			// A tag on only one side makes the pair REDUNDANT, and every visible column is marked
			// IDENTICAL so no single cell is flagged.
			if (tag1 == null || tag2 == null) {
				analogyType = AnalogyType.REDUNDANT;
				for (TagColumn column: TagColumn.getVisibleColumns()) {
					attributeAnalogyTypes.put(column, AnalogyType.IDENTICAL);
				}
			}
			else {
				analogyType = AnalogyType.IDENTICAL;
				for (TagColumn column: TagColumn.getVisibleColumns()) {
					AnalogyType type;
					// Columns excluded by the options always count as identical.
					if ((!options.comparesTagComment() && column == TagColumn.Comment) ||
						(!options.comparesWiringLabel() && column == TagColumn.WiringLabel)) {
						type = AnalogyType.IDENTICAL;
					}
					else {
						Object value1 = column.getValue(tag1);
						Object value2 = column.getValue(tag2);
						// The identity test covers two null values. Data types compare by their
						// string form with the case option, and strings ignore case when the
						// option is off. Everything else uses equals.
						if (value1 == value2 || (value1 != null &&
								((value1 instanceof AdcDataType) ? ((AdcDataType)value1).equalsString((AdcDataType)value2, caseSensitive) :
									((value1 instanceof String && value2 instanceof String && !caseSensitive) ?
										stringsMatch((String)value1, (String)value2) : value1.equals(value2))))) {
							type = AnalogyType.IDENTICAL;
						}
						else {
							type = AnalogyType.DIFFERENT;
						}
					}
					attributeAnalogyTypes.put(column, type);
					if (type == AnalogyType.DIFFERENT) {
						analogyType = AnalogyType.DIFFERENT;
					}
				}
				// When both sides have the same structure flag, the elements are compared in a
				// nested analogy. Any non-identical element marks this pair DIFFERENT but leaves
				// its column results unchanged.
				if (tag1.isStructure() != tag2.isStructure()) {
					analogyType = AnalogyType.DIFFERENT;
				}
				else {
					List subElements1 = (tag1 == null ? Collections.emptyList() : tag1.getStructureElements());
					List subElements2 = (tag2 == null ? Collections.emptyList() : tag2.getStructureElements());
					if (new TagDbAnalogy(subElements1, subElements2, options).getComparedTagPairs().stream().anyMatch(pair ->
						  pair.getAnalogyType() != AnalogyType.IDENTICAL)) {
						analogyType = AnalogyType.DIFFERENT;
					}
				}
				// Only tag1's array flag decides whether the elements are compared one by one.
				if (tag1.isArrayTag()) {
					if (new TagDbAnalogy(tag1, tag2, options, true).getComparedTagPairs().stream().anyMatch(pair ->
							pair.getAnalogyType() != AnalogyType.IDENTICAL)) {
					analogyType = AnalogyType.DIFFERENT;
					}
				}
				compareBitsOfWord(options);
			}
		}

		/**
		 * Constructor.
		 *
		 * @param tag1    the first tag to compare, may be <code>null</code>
		 * @param tag2    the second tag to compare, may be <code>null</code>
		 * @param options the analogy options to consider for the comparison of attributes
		 * @param indices the index values identifying tag1 and tag2 within parent arrays
		 */
		private ComparedTagPair(AdcAbstractTag tag1, AdcAbstractTag tag2, AnalogyOptions options, int[] indices) {
			this.caseSensitive = options.comparesCase();
			// Each tag is wrapped as the element at the given indices. compareNameAndComment may
			// set a side to null when its index is out of range, and the check below relies on
			// that.
			this.tag1 = (tag1 == null ? null : new AdcArrayTag(tag1, indices));
			this.tag2 = (tag2 == null ? null : new AdcArrayTag(tag2, indices));
			compareNameAndComment(options);
			if (this.tag1 != null && this.tag2 != null) {
				AnalogyType type = AnalogyType.IDENTICAL;
				AdcDataType initVal1 = this.tag1.getInitValue();
				AdcDataType initVal2 = this.tag2.getInitValue();
				// Only reached with both wrapped tags present; their init values are compared by
				// string form.
				if (!initVal1.equalsString(initVal2, caseSensitive)) {
					analogyType = AnalogyType.DIFFERENT;
					type = AnalogyType.DIFFERENT;
				}
				attributeAnalogyTypes.put(TagColumn.InitValue, type);
				type = AnalogyType.IDENTICAL;
				if (initVal1.isRemoteAccess() != initVal2.isRemoteAccess()) {
					analogyType = AnalogyType.DIFFERENT;
					type = AnalogyType.DIFFERENT;
				}
				attributeAnalogyTypes.put(TagColumn.RemoteAccess, type);
				compareBitsOfWord(options);
			}
			else {
				attributeAnalogyTypes.put(TagColumn.InitValue, AnalogyType.IDENTICAL);
				attributeAnalogyTypes.put(TagColumn.RemoteAccess, AnalogyType.IDENTICAL);
			}
		}

		/**
		 * Constructor.
		 *
		 * @param tag1    the first tag to compare, may be null
		 * @param tag2    the second tag to compare, may be null
		 * @param options the analogy options to consider for the comparison of the tag comments
		 * @param bitNum  the bit number of the bits of word being compared
		 */
		private ComparedTagPair(AdcAbstractTag tag1, AdcAbstractTag tag2, AnalogyOptions options, int bitNum) {
			this.caseSensitive = options.comparesCase();
			// A side that is not an integer tag showing bits of word becomes null, which makes the
			// pair REDUNDANT.
			this.tag1 = tag1 != null && tag1.isIntegerTag() && tag1.showsBitsOfWord() ? new AdcBitOfWordTag(tag1, bitNum) : null;
			this.tag2 = tag2 != null && tag2.isIntegerTag() && tag2.showsBitsOfWord() ? new AdcBitOfWordTag(tag2, bitNum) : null;
			compareNameAndComment(options);
		}

		/**
		 * Compares the tag names and the tag comments of the given tag pair.
		 *
		 * @param options           the analogy options to consider for the comparison of the tag comments
		 */
		private void compareNameAndComment(AnalogyOptions options) {
			// These casts require tag1 and tag2 to be indexed tags. They are called only after
			// both tags were wrapped by the array or bit constructors.
			AdcIndexedTag indexedTag1 = (AdcIndexedTag)tag1;
			AdcIndexedTag indexedTag2 = (AdcIndexedTag)tag2;
			// An out-of-range side is treated like a missing one: the pair is REDUNDANT and its
			// name and comment count as identical.
			if (indexedTag1 == null || indexedTag1.isIndexOutOfRange() ||
				indexedTag2 == null || indexedTag2.isIndexOutOfRange()) {
				analogyType = AnalogyType.REDUNDANT;
				attributeAnalogyTypes.put(TagColumn.Tagname, AnalogyType.IDENTICAL);
				attributeAnalogyTypes.put(TagColumn.Comment, AnalogyType.IDENTICAL);
				if (indexedTag1 != null && indexedTag1.isIndexOutOfRange()) {
					tag1 = null;
				}
				if (indexedTag2 != null && indexedTag2.isIndexOutOfRange()) {
					tag2 = null;
				}
			}
			else { //no redundancy
				analogyType = AnalogyType.IDENTICAL;
				AnalogyType type = AnalogyType.IDENTICAL;
				if (!stringsMatch(tag1.getTagName(), tag2.getTagName())) {
					analogyType = AnalogyType.DIFFERENT;
					type = AnalogyType.DIFFERENT;
				}
				attributeAnalogyTypes.put(TagColumn.Tagname, type);
				type = AnalogyType.IDENTICAL;
				String comment1 = tag1.getComment();
				String comment2 = tag2.getComment();
				// With comment comparison off, the Comment column stays IDENTICAL even if the
				// texts differ.
				if (options.comparesTagComment()) {
					if (!stringsMatch(comment1, comment2)) {
						analogyType = AnalogyType.DIFFERENT;
						type = AnalogyType.DIFFERENT;
					}
				}
				attributeAnalogyTypes.put(TagColumn.Comment, type);
			}
		}

		/**
		 * Compares the given strings, taking the case sensitivity of the options into account.
		 *
		 * @param string1 the first string to compare
		 * @param string2 the second string to compare
		 * @return <code>true</code> if both strings match, otherwise <code>false</code>
		 */
		private boolean stringsMatch(String string1, String string2) {
			// string1 must not be null; a null string2 gives false.
			return caseSensitive ? string1.equals(string2) : string1.equalsIgnoreCase(string2);
		}

		/**
		 * Compares the bit-of-word settings within the tag pair.
		 *
		 * @param options the analogy options to consider for the comparison of attributes
		 */
		private void compareBitsOfWord(AnalogyOptions options) {
			// check current BitOfWordFlags of tag1
			boolean showFlag1 = tag1.showsBitsOfWord();
			// check current BitOfWordFlags of tag2
			boolean showFlag2 = tag2.showsBitsOfWord();
			// Differing bit display flags make the pair DIFFERENT without comparing single bits.
			if (showFlag1 != showFlag2) {
				analogyType = AnalogyType.DIFFERENT;
			}
			else if (showFlag1) { //both tags show bits of word => compare them
				// A nested analogy with compareArrays false yields one pair per bit.
				List<ComparedTagPair> subPairs = new TagDbAnalogy(tag1, tag2, options, false).getComparedTagPairs();
				if (subPairs.stream().anyMatch(pair -> pair.getAnalogyType() != AnalogyType.IDENTICAL)) {
					analogyType = AnalogyType.DIFFERENT;
				}
			}
		}

		/**
		 * Returns the type of analogy of the compared tags.
		 *
		 * @return the <code>AnalogyType</code> of the compared tags
		 */
		public AnalogyType getAnalogyType() {
			return analogyType;
		}

		/**
		 * Determines if this pair represents a structure tag.
		 *
		 * @return <code>true</code> if this pair represents a structure tag, otherwise <code>false</code>
		 */
		public boolean isStructure() {
			// A missing side does not count against the result, so a pair with both tags null also
			// returns true.
			return (tag1==null || tag1 instanceof AdcTag && ((AdcTag)tag1).isStructure()) &&
				   (tag2==null || tag2 instanceof AdcTag && ((AdcTag)tag2).isStructure());
		}

		/**
		 * Determines if this pair represents an array tag.
		 *
		 * @return <code>true</code> if this pair represents an array tag, otherwise <code>false</code>
		 */
		public boolean isArray() {
			return (tag1==null || tag1 instanceof AdcTag && ((AdcTag)tag1).isArrayTag()) &&
				   (tag2==null || tag2 instanceof AdcTag && ((AdcTag)tag2).isArrayTag());
		}

		/**
		 * Determines if this pair represents an integer tag which
		 * shows bits of word in the project file.
		 *
		 * @return <code>true</code> if this pair represents an integer tag
		 * which shows bits of word in the project file, otherwise <code>false</code>
		 */
		public boolean hasBitsOfWord() {
			return tag1 != null && tag1.showsBitsOfWord() || tag2 != null && tag2.showsBitsOfWord();
		}

		/**
		 * Determines if this pair represents a tag element in an array.
		 *
		 * @return <code>true</code> f this pair represents an element of an array
		 * otherwise <code>false</code>
		 */
		public boolean isArrayElement() {
			return tag1 instanceof AdcArrayTag || tag2 instanceof AdcArrayTag;
		}

		/**
		 * Determines if this pair represents a bit of word.
		 *
		 * @return <code>true</code> if this pair represents a bit of word, otherwise <code>false</code>
		 */
		public boolean isBitOfWord() {
			return tag1 instanceof AdcBitOfWordTag || tag2 instanceof AdcBitOfWordTag;
		}

		/**
		 * Returns the first tag within this pair.
		 *
		 * @return the first <code>AdcAbstractTag</code>, or <code>null</code> if missing.
		 */
		public AdcAbstractTag getTag1() {
			return tag1;
		}

		/**
		 * Returns the second tag within this pair.
		 *
		 * @return the second <code>AdcAbstractTag</code>, or <code>null</code> if missing.
		 */
		public AdcAbstractTag getTag2() {
			return tag2;
		}

		/**
		 * Returns the suffix of this pair.
		 *
		 * @return a <code>String</code> specifying the suffix data of this pair.
		 */
		public String getSuffix() {
			return (tag1 instanceof AdcIndexedTag ? ((AdcIndexedTag)tag1).getSuffix() :
				   (tag2 instanceof AdcIndexedTag ? ((AdcIndexedTag)tag2).getSuffix() : ""));
		}

		/**
		 * Returns the type of analogy of the specified column.
		 *
		 * @param column the <code>TagColumn</code> for which the AnalogyType gets returned.
		 * @return the<code>AnalogyType</code> of the column
		 */
		public AnalogyType getAnalogyType(TagColumn column) {
			return attributeAnalogyTypes.get(column);
		}

		/**
		 * Returns the attribute of the specified column of the first tag.
		 *
		 * @param column the <code>TagColumn</code> for which the tag attribute shall get returned
		 * @return an <code>Object</code> representing the attribute of the first tag in the specified column
		 */
		public Object getTag1Attr(TagColumn column) {
			return attributeOf(tag1, column);
		}

		/**
		 * Returns the attribute of the specified column of the second tag.
		 *
		 * @param column the <code>TagColumn</code> for which the tag attribute shall get returned
		 * @return an <code>Object</code> representing the attribute of the second tag in the specified column
		 */
		public Object getTag2Attr(TagColumn column) {
			return attributeOf(tag2, column);
		}

		/**
		 * Indicates whether the content of this tag pair can be expanded.
		 *
		 * @return <code>true</code> if the content of this tag can be expanded
		 */
		public boolean isExpandable() {
			// Uses whichever tag is present, so at least one tag must be non-null.
			return (tag1 == null ? tag2.hasCompatibleElements(tag1) : tag1.hasCompatibleElements(tag2));
		}

		/**
		 * Returns the attribute of the specified column of the given tag.
		 *
		 * @param tag    the tag for which to get the attribute value
		 * @param column the<code>TagColumn</code> for which the tag attribute shall get returned
		 * @return an <code>Object</code> representing the attribute of the specified tag in the specified column
		 */
		private Object attributeOf(AdcAbstractTag tag, TagColumn column) {
			if (tag != null) {
				Object value;
				switch (column) {
					case Tagname:
						// The name and comment are returned directly and not passed through
						// translate.
						return tag.getStructElementName();
					case Comment:
						return tag.getComment();
					case InitValue:
						// Only user tags that are not compound show an init value. The others show
						// null.
						value = (tag.isUserTag() && !tag.isCompound() ? tag.getInitValue() : null);
						break;
					case RemoteAccess:
						// Single bits and compound tags have no remote access value of their own.
						value = (tag instanceof AdcBitOfWordTag || tag.isCompound() ? null : tag.isRemoteAccess());
						break;
					case Retentive:
						value = (tag instanceof AdcTag && tag.isUserTag() ? ((AdcTag)tag).isRetentiveMode() : null);
						break;

					default:
						value = (tag instanceof AdcTag ? column.getValue((AdcTag)tag) : null);
				}
				// This pair is itself the value translator, so each value is passed through its
				// translate method before it is shown.
				return translate(value);
			}
			return null;
		}
	}

	private ProjectAnalogy.AnalogyTitle analogyTitle;
	private AnalogyOptions analogyOptions;
	private List<ComparedTagPair> comparedTagPairs = new ArrayList<>();

	/**
	 * Constructor.
	 */
	public TagDbAnalogy(ProjectAnalogy analogy) {
		analogyTitle = analogy.getAnalogyTitle();
		analogyOptions = analogy.getAnalogyOptions();
		TagDictionary dictionary1 = analogy.getProject1().getTagnameDictionary();
		// dictionary2 loses tags as they are matched, so a new dictionary is built for project 2.
		// Project 1's dictionary is only iterated.
		TagDictionary dictionary2 = new TagDictionary(true);
		dictionary2.addTags(analogy.getProject2().getTags());
		compareDictionaries(dictionary1, dictionary2);
	}

	/**
	 * Constructor.
	 *
	 * @param tags1							list of tags of the first tag db to be compared
	 * @param tags2							list of the tags of the second tag db to be compared
	 * @param options    			   the analogy options to consider for the comparison
	 */
	public TagDbAnalogy(List<AdcTag> tags1, List<AdcTag> tags2, AnalogyOptions options) {
		analogyOptions = options;
		TagDictionary dictionary1 = new TagDictionary(true);
		dictionary1.addTags(tags1);
		TagDictionary dictionary2 = new TagDictionary(true);
		dictionary2.addTags(tags2);
		compareDictionaries(dictionary1, dictionary2);
	}

	/**
	 * Constructor.
	 *
	 * @param tag1       		    first tag to be compared
	 * @param tag2             second tag to be compared
	 * @param options    	        the analogy options to consider for the comparison
	 * @param compareArrays <code>true</code> if the array elements shall get compared
	 *		with each other, <code>false</code> otherwise
	 */
	public TagDbAnalogy(AdcAbstractTag tag1, AdcAbstractTag tag2, AnalogyOptions options, boolean compareArrays) {
		analogyOptions = options;
		if (compareArrays) {
			AdcDataType initVal1 = (tag1 == null ? null : tag1.getInitValue());
			AdcDataType initVal2 = (tag2 == null ? null : tag2.getInitValue());
			int[] dims1 = (initVal1 == null ? null : initVal1.getDimensions());
			int[] dims2 = (initVal2 == null ? null : initVal2.getDimensions());
			// With only one side's dimensions known, that side's dimensions are used; with both
			// known, null here makes the code below build the element-wise maximum. Example: {3,2}
			// and {2,4} give {3,4}, so every index of either array gets a pair.
			int[] dims = (dims1 == null) ? dims2 : ((dims2 == null) ? dims1 : null);
			if (dims == null) {
				dims = new int[Math.max(dims1.length, dims2.length)];
				int[] array = dims;
				// A dimension missing on one side counts as size 0, so the longer side's entries are kept.
				IntStream.range(0, array.length).forEach(i -> array[i] = Math.max(i < dims1.length ? dims1[i] : 0,
					i < dims2.length ? dims2[i] : 0));
			}
			// The clone receives the widened dimensions, so the tag's own init value keeps its
			// dimensions while the indices are enumerated.
			AdcArray arrayInitVal = (initVal1 == null) ? (AdcArray)initVal2.clone() : (AdcArray)initVal1.clone();
			arrayInitVal.setDimensions(dims);
			int[] indices = null;
			// A null argument starts the walk and a null result ends it; each index yields one
			// pair.
			while ((indices = arrayInitVal.getNextIndex(indices)) != null) {
				comparedTagPairs.add(new ComparedTagPair(tag1, tag2, options, indices));
			}
		}
		else {
			// Bits are numbered from 1 up to the larger bit size. Example: an 8-bit and a 16-bit
			// tag give 16 pairs.
			int maxBits = Math.max(tag1 == null ? 0 : tag1.getBitSize(), tag2 == null ? 0 : tag2.getBitSize());
			for (int i=1; i <= maxBits; i++) {
				comparedTagPairs.add(new ComparedTagPair(tag1, tag2, options, i));
			}
		}
	}

	/**
	 * Compares both the given TagDictionaries with each other.
	 *
	 * @param dictionary1 first TagDictionary to be compared
	 * @param dictionary2 second TagDictionary to be compared
	 */
	private void compareDictionaries(TagDictionary dictionary1, TagDictionary dictionary2) {
		for (AdcAbstractTag abstractTag: dictionary1.values()) {
			AdcTag tag1 = (AdcTag)abstractTag;
			// Tags are matched by name first, then by system ID. A match is removed from
			// dictionary2 so it is not paired twice and the second loop sees only unmatched tags.
			AdcTag tag2 = (AdcTag)dictionary2.getTagByName(tag1.getTagName());
			if (tag2 != null || (tag2 = dictionary2.getTagBySysId(tag1.getSystemId())) != null) {
				dictionary2.removeTag(tag2);
			}
			comparedTagPairs.add(new ComparedTagPair(tag1, tag2, analogyOptions));
		}
		// Tags left in dictionary2 exist only in the second set; each gets a pair with no first
		// tag, which is REDUNDANT.
		for (AdcAbstractTag abstractTag2: dictionary2.values()) {
			comparedTagPairs.add(new ComparedTagPair(null, (AdcTag)abstractTag2, analogyOptions));
		}
	}

	/**
	 * Returns the title of the first tag table.
	 *
	 * @return the title of the first tag table
	 */
	public String getTitle1() {
		return analogyTitle.getTitle1();
	}

	/**
	 * Returns the title of the second tag table.
	 *
	 * @return the title of the second tag table
	 */
	public String getTitle2() {
		return analogyTitle.getTitle2();
	}

	/**
	 * Returns the analogy options used within the comparison.
	 *
	 * @return an <code>AnalogyOptions</code> set of the used options
	 */
	public AnalogyOptions getAnalogyOptions() {
		return analogyOptions;
	}

	/**
	 * Returns the list of tag pairs compared.
	 *
	 * @return a <code>List</code> of <code>ComparedTagPair</code> objects
	 */
	public List<ComparedTagPair> getComparedTagPairs() {
		return comparedTagPairs;
	}
}
