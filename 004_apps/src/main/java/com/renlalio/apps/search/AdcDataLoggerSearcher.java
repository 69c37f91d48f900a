package com.renlalio.apps.search;

import com.renlalio.common.model.logger.AdcPlcLoggerData;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Searches the project's data logger settings: first the event bit tag, then the list of validated
 * tags.
 */
public class AdcDataLoggerSearcher extends AdcSearcher<AdcSearchMatchInDataLogger>
{
	// ********	Constructors	********

	/**
	 * Instantiates a new DataSearcher object.
	 * @param project The project
	 */
	public AdcDataLoggerSearcher(AdcProject project) 
	{
		super(project, new SearchMatchGroup("Data Logger"));
	}

	// ******** Protected Instance Methods	 ********
	/* (non-Javadoc)
	 * @see com.renlalio.apps.search.AdcSearcher#findTagName(java.lang.String)
	 */
	@Override
	protected List<AdcSearchMatchInDataLogger> findTagName(String tagName)
	{
		return findTagName(tagName, null);
	}
	
	/* (non-Javadoc)
	 * @see com.renlalio.apps.search.AdcSearcher#findTagName(java.lang.String, java.lang.Integer)
	 */
	@Override
	protected List<AdcSearchMatchInDataLogger> findTagName(String tagName, Integer intMode)
	{
		return search(tagName, new TagNameMatcher(intMode));
	}

	/* (non-Javadoc)
	 * @see com.renlalio.apps.search.AdcSearcher#findSysId(java.lang.String)
	 */
	@Override
	protected List<AdcSearchMatchInDataLogger> findSysId(String sysId) 
	{
		return search(sysId, new TagSysIdMatcher());
	}

	/* (non-Javadoc)
	 * @see com.renlalio.apps.search.AdcSearcher#findModbusAddr(java.lang.String)
	 */
	@Override
	protected List<AdcSearchMatchInDataLogger> findModbusAddr(String modbusAddr)
	{
		return search(modbusAddr, new TagModbusMatcher());
	}

	/* (non-Javadoc)
	 * @see com.renlalio.apps.search.AdcSearcher#findComment(java.lang.String)
	 */
	@Override
	protected List<AdcSearchMatchInDataLogger> findComment(String text) 
	{	
		// Comments are not searched here, so the result is always an empty list.
		return new ArrayList<AdcSearchMatchInDataLogger>();
	}
	
	// ******** Private Instance Methods	 ********
	/**
	 * Search for the tag name.
	 * @param tagName The tag name
	 * @param matcher The matcher for the name
	 * @return A list of matches
	 */
	private List<AdcSearchMatchInDataLogger> search(String tagName,
			Matcher<AdcAbstractTag> matcher) {
		ArrayList<AdcSearchMatchInDataLogger> result = new ArrayList<AdcSearchMatchInDataLogger>();
		
		AdcPlcLoggerData 	loggerData	= project.getLoggerData();
		AdcAbstractTag		tag 		= loggerData.getEventBitTag();
		// In group mode each match carries the matcher's search data. Otherwise that argument is
		// null.
		boolean				bGroupMode	= matcher.isGroupSearchMode();
		// first, check the event bit tag
		if ((tag != null) && (matcher.matches(tagName, tag)))
		{
			// The event bit match carries no index, which sets it apart from validated-tag matches
			// that carry their list position.
			result.add(new AdcSearchMatchInDataLogger(tagName, attachedNode,
						bGroupMode ? matcher.getSearchData(tagName, tag) : null));
		}

		// check all the validated tags
		Vector<?>		tags	= loggerData.getValidatedTags();
		int				size	= tags.size();

		for (int i = 0; i < size; ++i)
		{
			tag = (AdcAbstractTag) tags.get(i);
			// Null entries are skipped, but i stays the position in the full vector, so a null
			// slot does not shift the indices of later matches.
			if ((tag != null) && (matcher.matches(tagName, tag)))
			{
				result.add(new AdcSearchMatchInDataLogger(tagName, i, attachedNode,
						bGroupMode ? matcher.getSearchData(tagName, tag) : null));
			}
		}

		return result;
	}
}
