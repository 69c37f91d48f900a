/*
 * Defines the common base for project searchers: each public search method runs the prepare hook
 * and then the matching find method, which a subclass implements for one kind of project object
 * and returns as a list of typed matches. searchAll runs four finds in turn and joins their lists.
 * Nested matcher classes test one tag against a search string by name, system id or Modbus
 * address. Static helpers compile comment patterns from a two-flag rule array (case sensitive,
 * whole word). The volatile searchable flag is read by subclass matchers, and reflection helpers
 * read instruction values by getter name.
 */
package com.renlalio.apps.search;

import unnamed.SearchPanelBase;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcTag;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public abstract class AdcSearcher<T extends AdcSearchMatch<T>> {
	
	// Search rules look-up table indices
	protected final static int	SEARCH_RULE_IDX_CASE_SENS	= 0;
	protected final static int	SEARCH_RULE_IDX_WHOLE_WORD	= 1;
	protected final static int	SEARCH_RULE_NUM_RULES		= 2;
	
	enum SearchLimit {
		CONTACT,
		COIL,
		FBLOCK,
		PROG_CTRL,
		NONE
	}

	SearchLimit			mLimit = SearchLimit.NONE;
	/**
	 * Defaults to false; the tag comment matcher reports no match until setSearchable(true) is
	 * called, and volatile lets another thread change it while a search runs.
	 */
	protected volatile boolean		mSearchable;	// Determines whether the searcher continues searching whatever it's instructed to do
	protected AdcProject			project;
	/**
	 * Group passed to each match the tag searcher builds.
	 */
	SearchMatchGroup	attachedNode;
	
	AdcSearcher(AdcProject proj, SearchMatchGroup node) {
		attachedNode	= node;
		project			= proj;
	}

	SearchMatchGroup getAttachedNode() {
		return attachedNode;
	}
	
	/**
	 * Hook run once at the start of every public search, before any find call; it does nothing
	 * unless a subclass overrides it.
	 */
	protected void prepare() { }
	
	protected abstract List<T> findTagName(String tagName);
	protected abstract List<T> findTagName(String tagName, Integer intMode);
	protected abstract List<T> findSysId(String sysId);
	protected abstract List<T> findModbusAddr(String modbusAddr);
	protected abstract List<T> findComment(String text);
	/**
	 * Default for searchers without rule-aware comment search: a new empty list, so searchComments
	 * with rules finds nothing unless this is overridden.
	 */
	protected List<T> findComment(String text, boolean[] barrRules) {
		return new ArrayList<T>();
	}
	
	/**
	 * Both instruction overloads default to a new empty list.
	 */
	protected List<T> findInstruction(Class<? extends AdcInstruction> tClass) {
		return new ArrayList<T>();
	}
	protected List<T> findInstruction(Class<? extends AdcInstruction> tClass, Integer intFilterType, String[] strFilters) {
		return new ArrayList<T>();
	}

	public List<T> searchTagNames(String tagName) {
		prepare();
		return findTagName(tagName);
	}
	public List<T> searchTagNames(String tagName, Integer intMode) {
		prepare();
		return findTagName(tagName, intMode);
	}
	public List<T> searchSysIds(String sysId) { 
		prepare();
		return findSysId(sysId);
	}
	public List<T> searchModbusAddrs(String modbusAddr) { 
		prepare();
		return findModbusAddr(modbusAddr);
	}
	public List<T> searchComments(String text) {
		prepare();
		return findComment(text);
	}
	public List<T> searchComments(String text, boolean[] barrRules) {
		prepare();
		return findComment(text, barrRules);
	}

	public List<T> searchInstructions(Class<? extends AdcInstruction> tClass) {
		prepare();
		return findInstruction(tClass);
	}
	public List<T> searchInstructions(Class<? extends AdcInstruction> tClass, Integer intFilterType, String[] strFilters) {
		prepare();
		return findInstruction(tClass, intFilterType, strFilters);
	}

	/**
	 * Calls prepare once, then appends results in the order tag names, system ids, Modbus
	 * addresses, comments; a hit found by more than one find appears more than once. Comments go
	 * through the overload without rules.
	 */
	public List<T> searchAll(String text) {
		ArrayList<T> result = new ArrayList<T>();
		
		prepare();

		result.addAll(findTagName(text));
		result.addAll(findSysId(text));
		result.addAll(findModbusAddr(text));
		result.addAll(findComment(text));
		
		return result;
	}
	
	public void setSearchable(boolean searchable){
		mSearchable = searchable;
	}

	/**
	 * The search text is used as a regular expression, so characters such as '.' or '*' keep their
	 * regex meaning, and invalid syntax throws PatternSyntaxException to the caller. Whole-word
	 * mode wraps it in \b: searching "pump" in "pump1 pump" finds only the second word, since 'p'
	 * and '1' are both word characters, while without it both occurrences match.
	 */
	private synchronized static java.util.regex.Matcher getMatcher(	String strSearchPattern,
																	String strSourceComment,
																	boolean bCaseSensitive,
																	boolean bWholeWord) {
		String strPattern = (bWholeWord ? "\\b" + strSearchPattern + "\\b" : strSearchPattern);
		Pattern pattern =
			(bCaseSensitive ? Pattern.compile(strPattern) : Pattern.compile(strPattern, Pattern.CASE_INSENSITIVE));

		return pattern.matcher(strSourceComment);
	}
	
	/**
	 * Returns null when the rule array is null or has fewer than two entries; otherwise case
	 * sensitivity comes from index 0 and whole word from index 1, and extra entries are ignored.
	 */
	public static java.util.regex.Matcher GetMatcher(String strSearchPattern,
													String strSourceComment,
													boolean[] barrRules) {
		java.util.regex.Matcher matcherRet = null;
		
		if ((barrRules != null) && (barrRules.length >= SEARCH_RULE_NUM_RULES)) {
			matcherRet = getMatcher(strSearchPattern,
									strSourceComment,
									barrRules[SEARCH_RULE_IDX_CASE_SENS],
									barrRules[SEARCH_RULE_IDX_WHOLE_WORD]);
		}
		
		return matcherRet;
	}
	
	/**
	 * True when find locates at least one match anywhere in the source text.
	 */
	public static boolean ContainsMatch(String strSearchPattern,
										String strSourceComment,
										boolean bCaseSensitive,
										boolean bWholeWord) {
		boolean bRet = false;

		java.util.regex.Matcher matcher = getMatcher(strSearchPattern, strSourceComment, bCaseSensitive, bWholeWord);

		if (matcher != null)
			bRet = matcher.find();
		
		return bRet;
	}
	/**
	 * Case insensitive, plain substring search.
	 */
	public static boolean ContainsMatch(String strSearchPattern, String strSourceComment) {
		return ContainsMatch(strSearchPattern, strSourceComment, false, false);
	}
	
	/**
	 * A null or short rule array yields false without compiling the pattern.
	 */
	public static boolean ContainsMatch(String strSearchPattern, String strSourceComment, boolean[] barrRules) {
		boolean bRet = false;

		if ((barrRules != null) && (barrRules.length >= SEARCH_RULE_NUM_RULES)) {
			bRet = ContainsMatch(	strSearchPattern,
									strSourceComment,
									barrRules[SEARCH_RULE_IDX_CASE_SENS],
									barrRules[SEARCH_RULE_IDX_WHOLE_WORD]);
		}
		
		return bRet;
	}
	
	/**
	 * Counts non-overlapping matches by calling find until it fails; "aa" in "aaaa" counts 2, not
	 * 3.
	 */
	public static int NumberMatches(String strSearchPattern,
									String strSourceComment,
									boolean bCaseSensitive,
									boolean bWholeWord) {
		int nRet = 0;

		java.util.regex.Matcher matcher = getMatcher(strSearchPattern, strSourceComment, bCaseSensitive, bWholeWord);

		if (matcher != null) {
			while (matcher.find())
				nRet++;
		}

		return nRet;
	}
	public static int NumberMatches(String strSearchPattern, String strSourceComment) {
		return NumberMatches(strSearchPattern, strSourceComment, false, false);
	}
	
	/**
	 * A null or short rule array yields 0.
	 */
	public static int NumberMatches(String strSearchPattern, String strSourceComment, boolean[] barrRules) {
		int nRet = 0;
		
		if ((barrRules != null) && (barrRules.length >= SEARCH_RULE_NUM_RULES)) {
			nRet = NumberMatches(	strSearchPattern,
									strSourceComment,
									barrRules[SEARCH_RULE_IDX_CASE_SENS],
									barrRules[SEARCH_RULE_IDX_WHOLE_WORD]);
		}
		
		return nRet;
	}

	/**
	 * Strategy for one search: matches decides whether an object is a hit, and the other methods
	 * give defaults a subclass may override, namely zero occurrences, no search mode, and wildcard
	 * data built from an abstract tag.
	 */
	protected abstract class Matcher<S> {
		
		abstract protected boolean matches(String pattern, S object);
		
		protected int getNumOccurrences(String pattern, S object) { return 0; }
		
		
		/**
		 * Linear scan using AdcWildcardSearchTagData.matches; a null or empty list counts as
		 * unique, so the first entry is always accepted.
		 */
		protected boolean isUnique(AdcWildcardSearchTagData tagData, List<AdcWildcardSearchTagData> lst) {
			boolean bRet = true;
			
			if ((lst != null) && (!lst.isEmpty())) {
				for (AdcWildcardSearchTagData tagDataEntry : lst) {
					if (tagDataEntry.matches(tagData)) {
						bRet = false;
						break;
					}
				}
			}
			
			return bRet;
		}
		
		/**
		 * Gives a one-entry list describing the object when it is an AdcAbstractTag and null for
		 * any other object, so callers must handle null.
		 */
		protected List<AdcWildcardSearchTagData> getSearchData(String pattern, S object) {
			List<AdcWildcardSearchTagData> lstRet = null;
			
			if (object instanceof AdcAbstractTag) {
				lstRet = new ArrayList<AdcWildcardSearchTagData>();
				AdcAbstractTag tag = (AdcAbstractTag)object;
				lstRet.add(new AdcWildcardSearchTagData(pattern,
														tag.getNameRemainder(pattern),
														tag.getTagName(),
														tag.getBaseTagName(),
														tag.getDataType()));
			}
			
			return lstRet;
		}
		
		protected Integer getSearchMode() { return null; }
		
		/**
		 * True only when a mode is set and equals modeOne; with the default getSearchMode it is
		 * always false.
		 */
		protected boolean isGroupSearchMode() {
			boolean bRet = false;
			
			Integer intMode = getSearchMode();
			if (intMode != null) {
				bRet = (intMode == SearchPanelBase.modeOne);
			}
			
			return bRet;
		}
	}
	
	protected class TagNameMatcher extends Matcher<AdcAbstractTag> {
		private Integer intMode;
		
		protected TagNameMatcher( ) {
			this(null);
		}
		protected TagNameMatcher(Integer intMode) {
			this.intMode = intMode;
		}
		/**
		 * A null mode or modeZero does the plain containsBasicTagName check, modeOne passes true
		 * as the second argument, and any other mode matches nothing.
		 */
		protected boolean matches(String str, AdcAbstractTag tag) {
			boolean bRet = false;
			
			if ((intMode == null) || (intMode == SearchPanelBase.modeZero)) {
				bRet = tag.containsBasicTagName(str);
			} else {
				if (intMode == SearchPanelBase.modeOne)
					bRet = tag.containsBasicTagName(str, true);
			}
			
			return bRet;
		}
		
		@Override
		protected Integer getSearchMode() {
			return intMode;
		}

		/**
		 * When the tag has members, builds one entry per non-null member whose tag matches the
		 * pattern and drops any entry that matches one already kept; a tag with no members yields
		 * a single entry for itself without re-checking the pattern.
		 */
		@Override
		protected List<AdcWildcardSearchTagData> getSearchData(String pattern, AdcAbstractTag tag) {
			ArrayList<AdcWildcardSearchTagData> lstRet = new ArrayList<AdcWildcardSearchTagData>();
			
			List<AdcDataOperand> lstMembers = tag.getMembers(AdcAbstractTag.class);
			if (!lstMembers.isEmpty()) {
				for (AdcDataOperand opData : lstMembers) {
					if (opData != null) {
						AdcAbstractTag elemTag = opData.getTag();
						if (matches(pattern, elemTag)) {
							AdcWildcardSearchTagData tagData =
								new AdcWildcardSearchTagData(	pattern,
																elemTag.getNameRemainder(pattern),
																elemTag.getTagName(),
																elemTag.getBaseTagName(),
																elemTag.getDataType());
							if (isUnique(tagData, lstRet))
								lstRet.add(tagData);
						}
					}
				}
			} else {
				lstRet.add(new AdcWildcardSearchTagData(pattern,
														tag.getNameRemainder(pattern),
														tag.getTagName(),
														tag.getBaseTagName(),
														tag.getDataType()));
			}
			
			return lstRet;
		}
		
	}
	
	protected class TagSysIdMatcher extends Matcher<AdcAbstractTag> {
		/**
		 * Compares the whole system id ignoring case; a null tag id gives false, but the search
		 * string must not be null.
		 */
		protected boolean matches(String str, AdcAbstractTag tag) {
			return str.equalsIgnoreCase(tag.getSystemId());
		}
	}
	
	protected class TagModbusMatcher extends Matcher<AdcAbstractTag> {
		/**
		 * Only AdcTag and AdcArrayTag carry a start address; other tag kinds and negative
		 * addresses never match. The address is compared as a decimal string, so "12" matches
		 * address 12 but "012" does not.
		 */
		protected boolean matches(String str, AdcAbstractTag tag) {
			int modbus = -1;
			if (tag instanceof AdcTag) {
				modbus = ((AdcTag)tag).getModbusStartAddr();
			} else if (tag instanceof AdcArrayTag) {
				modbus = ((AdcArrayTag)tag).getModbusStartAddr();
			} 
			return modbus < 0 ? false : str.equalsIgnoreCase(String.valueOf(modbus));
		}
	}
	
	/**
	 * A null argument array is accepted by Method.invoke for a method with no parameters.
	 */
	protected Object getParameterValue(AdcInstruction inst, String strMethodName) {
		return getParameterValue(inst, strMethodName, (Object[])null);
	}

	/**
	 * getMethod finds only a public method with no parameters, inherited ones included; any
	 * failure in lookup or invocation, such as a missing method or an exception thrown by the
	 * getter, is caught and turned into null.
	 */
	protected Object getParameterValue(AdcInstruction inst, String strMethodName, Object... args) {
		Object objRet = null;
		
		try {
			Method method = inst.getClass().getMethod(strMethodName);
			if (method != null) {
				objRet = method.invoke(inst, args);
			}
		} catch (Exception e) {
			objRet = null;
		} 
		
		return objRet;
	}
	
	/**
	 * Tries getSerialPortName first and falls back to getPortName when it is absent or returns
	 * null, so instructions using either getter name are covered; null when both give nothing.
	 */
	protected Object getSerialPortName(AdcInstruction inst) {
		Object objRet = getParameterValue(inst, "getSerialPortName");
		
		return (objRet != null ? objRet : getParameterValue(inst, "getPortName"));
	}
}
