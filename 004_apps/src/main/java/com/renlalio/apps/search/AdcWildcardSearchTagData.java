/*
 * Holds one wildcard search hit on a tag: the search pattern, the part of the tag name left after
 * the pattern, the full and base tag names, and the data type. Instances are built from a tag,
 * which works out the remainder from the pattern, from raw values, or as copies of another
 * instance. clone and copy move all five fields into another instance. getStrippedRemainder cuts
 * the remainder at the first "(" or, failing that, at the current project's bit-of-word token.
 * matches compares base tag names only.
 */
package com.renlalio.apps.search;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcAbstractTag;

public class AdcWildcardSearchTagData
	implements Cloneable
{
	private String		m_strSearchPattern		= null;
	private String		m_strTagnameRemainder	= null;
	private String		m_strFullTagname		= null;
	private String		m_strBaseTagname		= null;
	private int			m_nDataType				= 0;

	public
	AdcWildcardSearchTagData()
	{
	}

	public
	AdcWildcardSearchTagData(String strSearchPattern, String strTagnameRemainder,
		String strFullTagName, String strBaseTagName, int nDataType)
	{
		m_strSearchPattern = strSearchPattern;
		m_strTagnameRemainder = strTagnameRemainder;
		m_strFullTagname = strFullTagName;
		m_strBaseTagname = strBaseTagName;
		m_nDataType = nDataType;
	}

	public
	AdcWildcardSearchTagData(String strSearchPattern, AdcAbstractTag tag)
	{
		// The tag computes the remainder from the pattern, so tag must not be null.
		this(strSearchPattern, tag.getNameRemainder(strSearchPattern),
			tag.getTagName(), tag.getBaseTagName(), tag.getDataType());
	}

	public
	AdcWildcardSearchTagData(AdcWildcardSearchTagData tagData)
	{
		this(tagData.getSearchPattern(), tagData.getTagnameRemainder(),
			tagData.getFullTagname(), tagData.getBaseTagname(),
			tagData.getDataType());
	}

	public String
	getStrippedRemainder()
	{
		String strRet = getTagnameRemainder();
		// The remainder must not be null. Example: "Count (3)" gives "Count"; a remainder without
		// "(" goes on to the project check.
		int nIndex = strRet.indexOf("(");
		if (nIndex >= 0)
		{
			strRet = strRet.substring(0, nIndex).trim();
		}
		else
		{
			// Without a "(" the remainder is cut at the bit-of-word token,
			// if the current project uses bit-of-word tags.
			AdcProject proj = ProjectManager.getCurrentProject();
			if (proj.isBitOfWordEnabled())
			{
				nIndex = strRet.indexOf(proj.getBitOfWordToken());
				if (nIndex >= 0)
				{
					strRet = strRet.substring(0, nIndex).trim();
				}
			}
		}
		
		return strRet;
	}

	public String
	getSearchPattern()
	{
		return m_strSearchPattern;
	}

	public String
	getTagnameRemainder()
	{
		return m_strTagnameRemainder;
	}

	public String
	getFullTagname()
	{
		return m_strFullTagname;
	}

	public String
	getBaseTagname()
	{
		return m_strBaseTagname;
	}

	public int
	getDataType()
	{
		return m_nDataType;
	}

	public Object
	clone()
	{
		// The fresh instance is filled through copy, so Object.clone is never called.
		return copy(new AdcWildcardSearchTagData());
	}

	/**
	 * Writes this instance's fields into obj and returns it. For null or any other type, nothing
	 * is written and null is returned.
	 */
	public Object
	copy(Object obj)
	{
		Object objRet = null;
		if (obj instanceof AdcWildcardSearchTagData)
		{
			AdcWildcardSearchTagData tagData = (AdcWildcardSearchTagData)obj;

			tagData.m_strSearchPattern = m_strSearchPattern;
			tagData.m_strTagnameRemainder = m_strTagnameRemainder;
			tagData.m_strFullTagname = m_strFullTagname;
			tagData.m_strBaseTagname = m_strBaseTagname;
			tagData.m_nDataType = m_nDataType;

			objRet = tagData;
		}

		return objRet;
	}

	public boolean
	matches(Object obj)
	{
		boolean bRet = false;
		if (obj instanceof AdcWildcardSearchTagData)
		{
			AdcWildcardSearchTagData tagData = (AdcWildcardSearchTagData)obj;
			// Two entries match on equal base tag names alone, whatever their pattern, remainder
			// or type. The other entry's base name must not be null.
			bRet = tagData.m_strBaseTagname.equals(m_strBaseTagname);
		}

		return bRet;
	}
}
