/*
 * Names a persisted symbolic tag as a prefix plus a number and tracks its data size, initial value
 * and status flags. getName rebuilds the text form by zero-padding the number to ten digits, and
 * the String constructor parses that form back. Ordering goes by prefix, then number, and equality
 * uses only those two fields.
 */
package com.renlalio.common.compile;

import com.renlalio.common.model.tag.AdcDataType;

import java.util.Arrays;

import unnamed.CompileError;
import unnamed.ProjectValidator;

/*
 * A symbolic tag to be persisted on the controller.  This name is a
 * prefix name, followed by a dash, and then 10 digits for a numeric identifier.
 */
public class AdcPersistSymTag implements Comparable<AdcPersistSymTag> {
	private String prefix = "";
	private int number    = 0;
	/**
	 * A new tag starts as used and type-masked but not new, with no initial value and a data size
	 * of 0, meaning the size is not yet set.
	 */
	private boolean used  = true;
	private int dataSize  = 0;
	private AdcDataType initValue = null;
	private boolean isNew = false;
	private boolean typeMasked = true;

	public AdcPersistSymTag()
	{
		// left blank
	}
	
	public AdcPersistSymTag(String name)
	{
		// A name with no dash gives p = -1, which makes substring throw
		// StringIndexOutOfBoundsException.
		int p = name.indexOf("-");
		this.prefix = name.substring(0, p);
		try {
			this.number = Integer.parseInt(name.substring(p+1));
		} catch (Exception e) {
			// Any text after the dash that does not parse as an int makes the number
			// Integer.MAX_VALUE, so the tag sorts after every other tag with the same prefix.
			this.number = Integer.MAX_VALUE;
		}
	}
	
	public AdcPersistSymTag(String prefix, int id)
	{
		this.prefix = prefix;
		this.number = id;
	}
	
	public AdcPersistSymTag(String prefix, int id, int dataSize)
	{
		this.prefix   = prefix;
		this.number   = id;
		this.dataSize = dataSize;
	}
	
	public int getDataSize()
	{
		return dataSize;
	}
	
	public String getPrefix()
	{
		return prefix;
	}
	
	public int getNumber()
	{
		return number;
	}
	
	public void setPrefix(String prefix)
	{
		this.prefix = prefix;
	}
	
	public void setNumber(int id)
	{
		this.number = id;
	}
	
	public void setDataSize(int dataSize)
	{
		// Sizes of zero or less are stored as 1, so a size set this way is never below 1.
		this.dataSize = (dataSize > 0 ? dataSize : 1);
	}
	
	public String getName()
	{
		String n = String.valueOf(number);
		// The pad is ten minus the digit count, so 42 gives "P-0000000042". A number whose text is
		// longer than ten characters gives a negative array size and throws.
		char[] pad = new char[10-n.length()];
		Arrays.fill(pad, '0');
		return prefix + "-" + String.valueOf(pad) + n;
	}
	
	public AdcDataType getInitValue()
	{
		return initValue;
	}

	public boolean isUsed()
	{
		return used;
	}
	
	public boolean isNew()
	{
		return isNew;
	}
	
	public boolean isTypeMasked()
	{
		return typeMasked;
	}
	
	/**
	 * The value's size is raised to at least 1. An unset size (0 or less) adopts it, and a
	 * different size is reported as INVAL_INIT_VALUE_SIZE. The value is stored in both cases.
	 */
	public void setInitValue(AdcDataType v, ProjectValidator result)
	{
		int vsize = v.dataSize();
		vsize = (vsize > 0 ? vsize : 1);
		if (dataSize <= 0)
			dataSize = vsize;
		if (vsize != dataSize) {
			result.reportError(CompileError.ErrorCode.INVAL_INIT_VALUE_SIZE,
					getName(), v, vsize, dataSize);
        }

		this.initValue = v;
	}
	
	public void setUsed(boolean used)
	{
		this.used = used;
	}
	
	public void setNew(boolean b)
	{
		isNew = b;
	}
	
	public void setTypeMasked(boolean b)
	{
		typeMasked = b;
	}

	/**
	 * Prefixes are compared first. The number difference only breaks ties, so "A-0000000005" sorts
	 * before "A-0000000009" and after every tag with prefix "0".
	 */
	public int compareTo(AdcPersistSymTag tag2) {
		int cmp = this.prefix.compareTo(tag2.prefix);
		if (cmp == 0)
			cmp = this.number - tag2.number;
		return cmp;
	}
	
	public boolean equals(Object obj)
	{
		if (obj instanceof AdcPersistSymTag) {
			AdcPersistSymTag tag = (AdcPersistSymTag) obj;
			return (this.prefix.equals(tag.prefix) &&
					this.number == tag.number);
		}
		return false;
	}
	
}
