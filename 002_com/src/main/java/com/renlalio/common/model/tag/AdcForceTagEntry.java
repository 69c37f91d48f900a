/*
 * Holds one forcing entry: a target tag plus two constant tags that carry the force on/off flag
 * and the value to force, exposed to JAXB through annotated getters. Constructors either take the
 * flag and value directly or derive them from the tag's saved init settings. For those settings,
 * and for isInitForced, getInitForceValue and equals, an array-element tag is resolved to the tag
 * its array reference points at. The update methods write into the existing constant tags, so the
 * flag (and for the two-argument form, the value) must already be set before update is called.
 */
package com.renlalio.common.model.tag;

import com.renlalio.common.model.Copyable;
import com.renlalio.core.xml.TagAdapter;

import java.util.Comparator;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import unnamed.TagUtils;

public class AdcForceTagEntry implements Copyable {

	/**
	 * Either a plain AdcTag, an AdcArrayTag element or another AdcAbstractTag subtype; the
	 * resolving methods yield no main tag for the last case.
	 */
	private AdcAbstractTag forceTag;
	private AdcConstTag forceFlag;
	/**
	 * Null when built with the flag-only constructor; update(Boolean) touches only the flag.
	 */
	private AdcConstTag forceValue;
	/**
	 * Only read and written through setUsed/isUsed; equals and toString ignore it.
	 */
	private boolean used = false;

	// No-arg constructor needed by JAXB
	public AdcForceTagEntry() {

	}

	public AdcForceTagEntry(final AdcAbstractTag forceTag, final Boolean forceFlag) {
		this.forceTag = forceTag;
		// The Boolean is unboxed, so a null flag throws NullPointerException.
		this.forceFlag = new AdcConstTag(forceFlag.booleanValue());
		this.forceValue = null;
	}
	
	
	public AdcForceTagEntry(final AdcAbstractTag masterTag, final Boolean isForced, final AdcDataType forceValue) {
		this.forceTag = masterTag;
		this.forceFlag = new AdcConstTag(isForced.booleanValue());
		this.forceValue = new AdcConstTag(forceValue);
	}

	/**
	 * Allows initialization of an AdcForceTagEntry to the default value of a
	 * tag, in the event that a value hasn't been provided.
	 */
	public AdcForceTagEntry(AdcAbstractTag masterTag) {
		this.forceTag = masterTag;

		// tempMainTag is set only for a plain AdcTag, while tag is also set for an array element
		// via its referenced tag, so an array element never inherits the init-forced flag but does
		// inherit the saved force value.
		AdcTag tempMainTag = null, tag = null;
		if (masterTag instanceof AdcTag) {
			tempMainTag = (tag = (AdcTag)masterTag);
		} else if (masterTag instanceof AdcArrayTag) {
			tag = (AdcTag)((AdcArrayTag)masterTag).getArrayTagRef().getTag();
		}

		final Boolean forced = tempMainTag != null ? tempMainTag.getInitForced() : null;
        // A missing init-forced setting, or an array-element target, gives a false flag.
        this.forceFlag = new AdcConstTag(forced != null ? forced.booleanValue() : false);

		{ // Initialize force value
			// Without a saved force value, a zero of the tag's data type is built from the text
			// "0".
			AdcDataType tempForceValue = tag != null ? tag.getInitForceValue() : null;
			if (tempForceValue == null) {
				// no saved force value
				tempForceValue = TagUtils.createDataType(tag.getDataType(), "0", 0);
			} else {
				// saved force value exists
				if (tempForceValue instanceof AdcArray2D) {
					// For an array-valued saved value only the first element ([0][0] or [0]) is
					// kept, so the entry holds one element rather than the whole array.
					tempForceValue = ((AdcArray2D) tempForceValue).get(0, 0);
				} else if (tempForceValue instanceof AdcArray1D) {
					tempForceValue = ((AdcArray1D) tempForceValue).get(0);
				}
			}

			this.forceValue = new AdcConstTag(tempForceValue);
		}
	}


    @XmlElement
    @XmlJavaTypeAdapter(TagAdapter.class)
	public AdcAbstractTag getForceTag() {
		return this.forceTag;
	}

	/**
	 * Boolean flag that indicates whether the tag should be initialized to be
	 * forced, based on {@link AdcTag#getInitForced()}.
	 */
	public boolean isInitForced() {
		// Yields false for targets that are neither AdcTag nor AdcArrayTag, and checks
		// getInitForced() for null before unboxing it.
		AdcTag mainTag = null;
		if (this.forceTag instanceof AdcTag) {
			mainTag = (AdcTag)this.forceTag;
		} else if (this.forceTag instanceof AdcArrayTag) {
			mainTag = (AdcTag)((AdcArrayTag)this.forceTag).getArrayTagRef().getTag();
		}

		return (mainTag != null) && (mainTag.getInitForced() != null) && mainTag.getInitForced();
	}
	
	public AdcDataType getInitForceValue() {
		AdcTag mainTag = null;
		if (this.forceTag instanceof AdcTag) {
			mainTag = (AdcTag)this.forceTag;
		} else if (this.forceTag instanceof AdcArrayTag) {
			mainTag = (AdcTag)((AdcArrayTag)this.forceTag).getArrayTagRef().getTag();
		}

		// Read live from the main tag, unlike forceValue, which was captured at construction and
		// may hold only the first element of an array value.
		return mainTag != null ? mainTag.getInitForceValue() : null;
	}

    @XmlElement
	public AdcConstTag getForceFlag() {
		return this.forceFlag;
	}

    @XmlElement
	public AdcConstTag getForceValue() {
		return forceValue;
	}

	public void setForceTag(final AdcAbstractTag v) {
		this.forceTag = v;
	}

	public void setForceFlag(final AdcConstTag f) {
		this.forceFlag = f;
	}

	public void setForceValue(final AdcConstTag v) {
		this.forceValue = v;
	}

	public void setUsed(boolean used) {
		this.used = used;
	}

	public boolean isUsed() {
		return this.used;
	}

	/**
	 * Updates the force flag and the force value.
	 */
	public void update(final Boolean forceFlag, final AdcDataType forceValue) {
		// Mutates the existing constant tags in place, so holders of the objects from
		// getForceFlag, getForceValue or AdcForceTagList.getConstTags see the change.
		this.forceFlag.setConstValue(forceFlag.booleanValue());
		this.forceValue.setConstValue(forceValue);
	}

	/**
	 * Same as {@link #update(Boolean, AdcDataType)} but doesn't update the force
	 * value.
	 */
	public void update(final Boolean forceFlag) {
		this.forceFlag.setConstValue(forceFlag.booleanValue());
	}

	public String getMainTagName() {
		// For an array element, the name comes from the referenced array's data, not from the
		// element tag.
		return this.forceTag instanceof AdcArrayTag ? ((AdcArrayTag)this.forceTag).getArrayTagRef().getData().getTagName() : this.forceTag.getTagName();
	}

	public boolean isEnabled() {
		// The cast expects the flag constant to hold an AdcBoolean.
		return ((AdcBoolean) this.forceFlag.getConstValue()).booleanValue();
	}

	public boolean isBooleanModuleInput() {
		// Tests the raw data type code of the target tag itself, not of a resolved main tag.
		switch (this.forceTag.getDataType()) {
		case 11:
		case 180:
			return true;
		default:
			return false;
		}
	}

	public boolean isAnalogModuleInput() {
		switch (this.forceTag.getDataType()) {
		case 41:
		case 61:
			return true;
		default:
			return false;
		}
	}

	public boolean isBoolean() {
		return TagUtils.isBooleanTag(this.forceTag);
	}

	public boolean isNumber() {
		// Floating and other numeric tags both count as numbers.
		return TagUtils.isFloatTag(this.forceTag) || TagUtils.isNumericTag(this.forceTag);
	}

	public boolean isString() {
		return TagUtils.isStringTag(this.forceTag);
	}

	public boolean isArrayElem() {
		return this.forceTag instanceof AdcArrayTag;
	}

	/**
	 * Only the resolved main tags are compared, so the force flag, force value and used state do
	 * not affect equality.
	 */
	public boolean equals(final Object other) {
		if (this == other)
			return true;
		if (!(other instanceof AdcForceTagEntry))
			return false ;
		
		final AdcForceTagEntry of = (AdcForceTagEntry)other;
		
		AdcTag thisTag = null, otherTag = null;
		if (this.forceTag instanceof AdcTag) {
			thisTag = (AdcTag)this.forceTag;
		} else if (this.forceTag instanceof AdcArrayTag) {
			thisTag = (AdcTag)((AdcArrayTag)this.forceTag).getArrayTagRef().getTag();
		}
		
		if (of.forceTag instanceof AdcTag) {
			otherTag = (AdcTag)of.forceTag;
		} else if (of.forceTag instanceof AdcArrayTag) {
			otherTag = (AdcTag)((AdcArrayTag)of.forceTag).getArrayTagRef().getTag();
		}

		// If either side resolves to null the comparator gives 1, so such an entry equals only
		// itself through the identity check.
		return (new ForceTagComparator()).compare(thisTag, otherTag) == 0;
	}

	public String toString() {
		final StringBuffer s = new StringBuffer();
		s.append("forceTagName=").append(this.getMainTagName());
		s.append(", forceFlag=").append(this.getForceFlag());
		s.append(", forceValue=").append(this.getForceValue());
		s.append(", forceTag=").append(this.getForceTag());
		return s.toString();
	}

	/**
	 * Gives 0 only when both tags are non-null and agree on forceable flag, name, system id,
	 * init-forced flag and init force value, and 1 otherwise, never a negative number. It
	 * therefore works as an equality test, not an ordering. A null forceable, init-forced or
	 * init-force value on the left gives 1 even when the right side matches.
	 */
	public static class ForceTagComparator implements Comparator<AdcTag> {
		public int compare(AdcTag left, AdcTag right) {
			return ((left != null) && (right != null) && (left.isForceable() != null) &&
					left.isForceable().equals(right.isForceable()) &&
					left.getTagName().equals(right.getTagName()) &&
					left.getSystemId().equals(right.getSystemId()) &&
					left.getInitForced() != null && left.getInitForced().equals(right.getInitForced()) &&
					left.getInitForceValue() != null && left.getInitForceValue().equals(right.getInitForceValue()))
					? 0
					: 1;
		}
	}
}
