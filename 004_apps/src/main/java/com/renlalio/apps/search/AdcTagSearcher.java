/*
 * Searches the project's tags and reports each hit as a match carrying the tag name, data type and
 * the Tags group. Every find method builds a matcher and hands it to search, which tests each tag
 * in turn. The name, system id and Modbus matchers declared here return false for every tag, so
 * those finds return empty lists, and comment hits come only from the overload that takes a rule
 * array.
 */
package com.renlalio.apps.search;

import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcTag;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class AdcTagSearcher extends AdcSearcher<AdcSearchMatchInTag> {

	public AdcTagSearcher(AdcProject pr) {
		super(pr, new SearchMatchGroup("Tags"));
	}

	protected List<AdcSearchMatchInTag> findTagName(String tagName) {
		return search(tagName, new TagNameMatcher());
	}

	protected List<AdcSearchMatchInTag> findTagName(String tagName, Integer intMode) {
		return search(tagName, new TagNameMatcher());
	}

	protected List<AdcSearchMatchInTag> findSysId(String sysId) {
		return search(sysId, new TagSysIdMatcher());
	}

	protected List<AdcSearchMatchInTag> findModbusAddr(String modbusAddr) {
		return search(modbusAddr, new TagModbusMatcher());
	}

	/**
	 * This overload, also used by searchAll, returns a new empty list.
	 */
	protected List<AdcSearchMatchInTag> findComment(String text) {
		return new ArrayList<AdcSearchMatchInTag>();
	}

	protected List<AdcSearchMatchInTag> findComment(String text, boolean[] barrRules) {
		return search(text, new TagCommentMatcher(barrRules));
	}
	
	/**
	 * Having the same name as the base class's matcher, this class hides it, so new
	 * TagNameMatcher() in this class builds this AdcTag version; the same holds for the two
	 * classes below.
	 */
	protected class TagNameMatcher extends Matcher<AdcTag> {
		
		protected boolean matches(String str, AdcTag tag) {
			return false;
		}
	}

	protected class TagSysIdMatcher extends Matcher<AdcTag> {
		protected boolean matches(String str, AdcTag tag) {
			return false;
		}
	}

	protected class TagModbusMatcher extends Matcher<AdcTag> {
		protected boolean matches(String str, AdcTag tag) {
			return false;
		}
	}

	/**
	 * Copies the project's tag collection into a new Vector before looping, so the loop walks a
	 * snapshot taken at call time; matches come back in that collection's order.
	 */
	@SuppressWarnings("unchecked")
	private List<AdcSearchMatchInTag> search(String text, Matcher<AdcTag> matcher) {
		ArrayList<AdcSearchMatchInTag> result = new ArrayList<AdcSearchMatchInTag>();
		
		Vector<AdcTag> tags = new Vector<AdcTag>(project.getTags());
		
		for (AdcTag tag : tags) {
			if (matcher.matches(text, tag)) {
				result.add(new AdcSearchMatchInTag(tag.getTagName(), tag.getDataType(), attachedNode));
			}
		}

		return result;
	}
	
	
	protected class TagCommentMatcher extends Matcher<AdcTag> {
		/**
		 * Index 0 is case sensitivity and index 1 whole word, as GetMatcher reads them.
		 */
		private	boolean[]	m_barrRules	= {false, false};
		

		/**
		 * Constructor taking the search rules used by the comparison routine.
		 * 
		 *  Search rules are [0] = case sensitive, [1] = whole word
		 */
		protected TagCommentMatcher(boolean[]	barrRules) {
			// Keeps the caller's array itself, not a copy; a null or one-entry array makes every
			// comparison false.
			m_barrRules	= barrRules;
		}
		
		/**
		 * Constructor using the default search rules (not case sensitive, not whole word).
		 */
		protected TagCommentMatcher() {}

		/**
		 * False for a null tag, and for every tag until setSearchable(true) has been called on the
		 * searcher.
		 */
		protected boolean matches(String pattern, AdcTag tag) {
			boolean bRet = false;

			if (mSearchable && (tag != null)) {
				bRet = ContainsMatch(pattern, tag.getComment(), m_barrRules);
			}

			return bRet;
		}
		
		/**
		 * Unlike matches, counts without checking the searchable flag or a null tag.
		 */
		@Override
		protected int getNumOccurrences(String pattern, AdcTag tag) {
			return NumberMatches(pattern, tag.getComment(), m_barrRules);
		}
	}

}
