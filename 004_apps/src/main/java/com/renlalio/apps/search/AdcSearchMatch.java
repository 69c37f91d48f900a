/*
 * Base for one search result node in a tree grouped under topNode, keeping the matched tag name,
 * an occurrence count and optional wildcard display data. Subclasses call insertNode to place
 * themselves in sorted order under named groups, where equal matches merge into one counted node.
 * The shared verifyReplace and replace helpers check and apply a tag substitution, either a plain
 * name replace or a group replace driven by a search prefix and a replace prefix. A successful
 * replace marks the node disabled and refreshes its ancestors.
 */
package com.renlalio.apps.search;

import unnamed.TagUtils;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

/**
 * T is the concrete subclass itself, so compareTo and the sorted inserts only compare matches of
 * the same kind.
 */
public abstract class AdcSearchMatch<T extends AdcSearchMatch<T>> extends SearchResultMarkable
    implements Comparable<T> {

    protected static final String REPLACE_ARRAY_INDEX_WITH_ARRAY_ELEM =
        "Cannot replace an array index with an array element tag";

    /**
     * Tag name the search matched. Plain replaces swap exactly this name inside the old tag, and a
     * new tag with the same name (ignoring case) is skipped.
     */
    private String matchString;
    /**
     * Root of the result tree that insertNode descends from.
     */
    SearchMatchGroup topNode;
    /**
     * Starts at 1 for the node's own hit and grows each time insertNode finds an equal match
     * already in the tree.
     */
    protected int count;
    // Holds the UI displayable search data
    protected List<AdcWildcardSearchTagData> mlstSearchData = null;

    AdcSearchMatch(String matchStr, SearchMatchGroup topNode) {
        this.matchString = matchStr;
        this.topNode = topNode;
        this.count = 1;
        setAllowsChildren(false);
    }

    abstract void insertNode();
    public abstract String getLocation();
    public abstract void showLocation();

    public abstract String verifyReplace(AdcAbstractTag newTag);

    void incOccurrences() {
        count++;
    }

    /**
     * Returns an empty string for a single hit; a count of 3 gives " (3 occurrences)".
     */
    String getNumOccurences() {
    	String strRet = "";

    	if (count > 1)
    	{
    		strRet = " (" + count + " occurrences)";
    	}

        return strRet;
    }

    protected String getParentName() {
        return "[Unknown]";
    }

    /**
     * Method that returns the UI displayable search data.
     *
     * @return List<AdcWildcardSearchTagData>
     */
    public List<AdcWildcardSearchTagData> getWildcardSearchData() {
    	// Each entry is cloned, so callers can change the returned list and its items without
    	// touching this match. The result is empty when there is no data.
    	ArrayList<AdcWildcardSearchTagData> listRet = new ArrayList<AdcWildcardSearchTagData>();

    	if((mlstSearchData != null) && (!mlstSearchData.isEmpty()))
    	{
    		for(AdcWildcardSearchTagData tagData : mlstSearchData)
    		{
    			listRet.add((AdcWildcardSearchTagData)tagData.clone());
    		}
    	}

    	return listRet;
    }

    /**
     * parentNames gives the group path from topNode downward, and a missing group is created at
     * each level. The final group's children must all be of type T, because each one is cast to T
     * for the comparison.
     */
    void insertNode(Mark cutPasted, String... parentNames) {
        SearchMatchGroup curNode = topNode;
        for (String parentName : parentNames) {
            ArrayList<String> childNodes = new ArrayList<String>();
            for (Enumeration<?> e = curNode.children(); e.hasMoreElements(); ) {
                childNodes.add(e.nextElement().toString());
            }
            // Binary search needs the children sorted by their toString text, and that order holds
            // because new groups are always created at the insertion point the search returns.
            int insertionPoint = Collections.binarySearch(childNodes, parentName);
            if (insertionPoint < 0) {
                int curInsertionPoint = -insertionPoint - 1;
                curNode = new SearchMatchGroup(parentName, curNode, curInsertionPoint);
            } else {
                curNode = (SearchMatchGroup) curNode.getChildAt(insertionPoint);
            }
        }

        ArrayList<T> childNodes = new ArrayList<T>();
        for (Enumeration<?> e = curNode.children(); e.hasMoreElements(); ) {
            @SuppressWarnings("unchecked")
            T match = (T) e.nextElement();
            childNodes.add(match);
        }
        @SuppressWarnings("unchecked")
        T thisMatch = (T) this;
        // Matches are placed by compareTo rather than by text. For a miss, binarySearch returns
        // -(point) - 1, so a result of -3 inserts at index 2.
        int insertionPoint = Collections.binarySearch(childNodes, thisMatch);
        if (insertionPoint < 0) {
            insertionPoint = -insertionPoint - 1;
            curNode.insert(this, insertionPoint);
        } else {
            // A match equal to this one is already present, so this object is not added and only
            // the existing node's count goes up.
            childNodes.get(insertionPoint).incOccurrences();
        }
        setMark(cutPasted);
        resetAncestors();
    }

    protected String verifyReplace(AdcAbstractTag oldTag, AdcAbstractTag newTag){
    	return verifyReplace(oldTag, null, newTag, null);
    }

    /**
     * Returns an error message, or null when nothing blocks the replace or when oldTag is null. It
     * uses the group check only when both prefixes are given and the basic tag check otherwise.
     */
    protected String verifyReplace(AdcAbstractTag oldTag, String searchPrefix,
    		AdcAbstractTag newTag, String replacePrefix)
    {
    	String strRet = null;

    	if(oldTag != null)
    	{

	    	if((searchPrefix != null) && (replacePrefix != null))
	    	{
	    		// If both Remainders exist then make sure they match
		        String oldTagRemainder = oldTag.getNameRemainder(searchPrefix);
				String newTagRemainder = newTag.getNameRemainder(replacePrefix);
				if(!oldTagRemainder.equalsIgnoreCase(newTagRemainder))
				{
					strRet = "Tag Name Remainders do not match";
				}
	    	}
	    	else
	    	{
	    		// The tag itself decides whether matchString may be swapped for newTag.
	    		strRet = oldTag.verifyReplaceBasicTag(matchString, newTag);
	    	}
    	}

    	return strRet;
    }

    protected String verifyReplace(String oldTagName, AdcAbstractTag newTag) {
        String strRet = null;
    	// Only the first element of the resolver's result is used. When the name does not resolve,
    	// the answer is null and no error is reported.
    	AdcAbstractTag oldTag = (AdcAbstractTag) TagUtils.resolveTag(oldTagName, false)[0];

    	if(oldTag != null)
    	{
    		strRet = verifyReplace(oldTag, newTag);
    	}

    	return strRet;
    }

    protected AdcAbstractTag replace(AdcAbstractTag oldTag, AdcAbstractTag newTag) {
        return replace(oldTag, null, newTag, null, true);
    }

    /**
     * Returns oldTag itself when nothing was replaced, so callers detect a change by reference.
     * newTag is read before the null test, so it must not be null.
     */
    protected AdcAbstractTag replace(AdcAbstractTag oldTag, String searchPrefix,
    		AdcAbstractTag newTag, String replacePrefix, boolean bClearNode)
    {
    	AdcAbstractTag resultTag = oldTag;

    	boolean bIsGroupReplace = (searchPrefix != null) && (replacePrefix != null);
        String newTagName = newTag.getTagName();
    	if ((oldTag != null) && (newTag != null)) {
    		if (bIsGroupReplace) {
    			AdcAbstractTag memberTag = oldTag;
    			boolean bMatches = false;
	            String strNew = newTag.getNameRemainder(replacePrefix);

	            // Find the tag within the group that this match is pointing to
	            List<AdcDataOperand> lstMembers = oldTag.getMembers(AdcAbstractTag.class);
	            if (!lstMembers.isEmpty())
	            {
	            	for (AdcDataOperand opData : lstMembers)
	            	{
	            		AdcAbstractTag tag = opData.getTag();
	            		bMatches = tag.getNameRemainder(searchPrefix).equalsIgnoreCase(strNew);
	            		if (bMatches)
	            		{
		            		memberTag = tag;

	            			break;
	            		}
	            	}
	            }
	            else
	            {
		            String strOld = oldTag.getNameRemainder(searchPrefix);
	            	bMatches = strOld.equalsIgnoreCase(strNew);
	            }

	            if (bMatches)
	            {
	           		// The member's base name is what gets replaced inside oldTag, so the group tag
	           		// keeps its other parts.
	           		resultTag = oldTag.replaceBasicTag(memberTag.getBaseTagName(), newTag);
	            }
    		} else if (!matchString.equalsIgnoreCase(newTagName)) {
    			// This branch is skipped when the new tag has the same name (ignoring case), so
    			// replacing a tag with itself leaves oldTag as the result.
    			resultTag = oldTag.replaceBasicTag(matchString, newTag);
    		}
    	}

        // This reduces to "changed and (plain replace or bClearNode)", so a group replace with
        // bClearNode false leaves the node active.
        if ((resultTag != oldTag) && (!bIsGroupReplace || (bIsGroupReplace && bClearNode))) {
        	setMark(Mark.disabled);
        	resetAncestors();
        }

    	return resultTag;
    }

    protected String replace(String oldTagName, AdcAbstractTag newTag) {
        AdcAbstractTag oldTag = (AdcAbstractTag) TagUtils.resolveTag(oldTagName, false)[0];
        AdcAbstractTag resultTag = (oldTag == null) ? oldTag : replace(oldTag, newTag);
        // When the name does not resolve or nothing was replaced, the original name comes back
        // unchanged; otherwise the replaced tag's name is returned.
        return (resultTag == oldTag) ? oldTagName : resultTag.getTagName();
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
	protected int compare(Comparable<?>[] criteria) {
        int compareTo = 0;
        for (int i = 0; i < criteria.length && compareTo == 0; i += 2) {
            Comparable cur1 = criteria[i];
            Comparable cur2 = criteria[i + 1];
            compareTo = cur1.compareTo(cur2);
        }
        return compareTo;
    }

    @Override
    public String toString() {
    	return getLocation();
    }

    /**
     * Creates the suffix listing the matched tag names, or the number of
     * occurrences when there is no wildcard search data.
     *
     * @return String
     */
    protected String createSuffix()
    {
    	// Produces "[ A,B ]" from the wildcard data, or the occurrence suffix when there is none.
    	StringBuffer strbufRet = new StringBuffer();

    	if((mlstSearchData != null) && (!mlstSearchData.isEmpty()))
    	{
    		strbufRet.append("[ ");
    		Iterator iter = mlstSearchData.iterator();

    		// Need to make sure only unique tags are added, so that multiple copies of
    		// tags to not show up.
    		ArrayList<String> dupList = new ArrayList<String>();

    		while (iter.hasNext())
    		{
    			AdcWildcardSearchTagData data = (AdcWildcardSearchTagData)iter.next();
    			String tagName = data.getFullTagname();
    			// A tag name already listed is skipped. A comma is still added whenever more data
    			// follows, even if every later entry is a duplicate.
    			if(!dupList.contains(tagName))
    			{
    				dupList.add(tagName);
	    			strbufRet.append(tagName);
	    			if(iter.hasNext())
	    			{
	    				strbufRet.append(",");
	    			}
    			}
    		}

    		// Remove the trailing comma if one exists
    		int nIndex = strbufRet.length() - 1;
    		// A length above 2 means at least one name follows "[ ". With data A, B, A the text "[
    		// A,B," loses its final comma and becomes "[ A,B ]".
    		if((strbufRet.length() > 2) && (strbufRet.charAt(nIndex) == ','))
    		{
    			strbufRet.deleteCharAt(nIndex);
    		}
    		strbufRet.append(" ]");
    	}
    	else
    	{
    		strbufRet.append(this.getNumOccurences());
    	}

    	return strbufRet.toString();
    }
}
