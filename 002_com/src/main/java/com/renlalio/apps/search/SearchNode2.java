package com.renlalio.apps.search;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import unnamed.TagUtils;

/**
 * Base for search-result leaves in the tree under a RootNode path; subclasses supply the label,
 * selection and tag-replacement behaviour. Ordering comes from each subclass's compareTo, built on
 * compareKeys.
 */
public abstract class SearchNode2<T extends SearchNode2<T>> extends SearchNode implements Comparable<T>
{
	protected List<SearchCriteria> items = null;
	protected int count;
	protected int readOnlyCount;
	protected String tagName;
	
	/**
	 * Start of the path addToPath walks from; getDescription also uses its name.
	 */
	RootNode parentNode;
	
	SearchNode2(String tname, RootNode pnode)
	{
		tagName = tname;
		parentNode = pnode;
		// A new node stands for one occurrence; duplicates found by addToPath raise the count of
		// the node already in the tree.
		count = 1;
		readOnlyCount = 0;
		
		// Result nodes are leaves; only RootNode path entries hold children.
		setAllowsChildren(false);
	}

	abstract void insertIntoTree();
	public abstract String getLabel();
	public abstract void select();
	public abstract String validateReplacement(AdcAbstractTag replacementTag);
	
	public void onInsert() { }
	public void onRemove() { }
	
	void incrementCount()
	{
		count++;
	}
	
	// Builds the occurrence and read-only suffix appended by describeItems().
	String getOccurrenceSuffix()
	{
		String suffix = "";
		
		if (count == 1 && readOnlyCount == 1)
			suffix = " (R/O)";
		else if (count > 1 && readOnlyCount == 0)
			suffix = " (" + count + " occurrences)";
		else if (count > 1 && readOnlyCount > 0)
			suffix = " (" + count + " occurrences, " + readOnlyCount + " R/O )";
		
		return suffix;
	}
	
	protected String getCategory() { return "[Unknown]"; }
	
	/**
	 * Creates clones of all the key descriptor entries in the node.
	 * @return A list of clones of the key descriptors
	 */
	public List<SearchCriteria> copyItems()
	{
		ArrayList<SearchCriteria> copies = new ArrayList<SearchCriteria>();
		if ((items != null) && !items.isEmpty())
		{
			for (SearchCriteria m : items)
			{
				copies.add((SearchCriteria)m.clone());
			}
		}
		return copies;
	}
	
	/**
	 * Walks or creates each path entry below parentNode, then places this node under the last one.
	 * Passing no paths puts it directly under parentNode.
	 */
	void addToPath(boolean markAsChecked, String... paths)
	{
		RootNode curr = parentNode;
		for (String p : paths)
		{
			ArrayList<String> keys = new ArrayList<String>();
			for (Enumeration<?> i = curr.children(); i.hasMoreElements(); )
			{
				String key = i.nextElement().toString();
				keys.add(key);
			}
			// The binary search relies on each level's children staying sorted by their toString()
			// text. A miss such as -3 gives insertion point 2, so the new RootNode is placed there
			// to keep the order.
			int index = Collections.binarySearch(keys, p);
			if (index < 0)
			{
				curr = new RootNode(p, curr, -index - 1);
			}
			else
			{
				curr = (RootNode)curr.getChildAt(index);
			}
		}
		
		// The parent node is identified at this point, so check
		// for duplicates in all the child nodes.
		List<SearchNode2> children = new ArrayList<SearchNode2>();
		for (Enumeration<?> i = curr.children(); i.hasMoreElements(); )
		{
			SearchNode2 child = (SearchNode2)i.nextElement();
			children.add(child);
		}
		// Duplicates are found through equals(). On a miss indexOf gives -1, so the node goes in
		// at position 0.
		int index = children.indexOf(this);
		// Insert the node if it doesn't exist in the parent node.
		if (index < 0)
		{
			curr.insert(this, -index - 1);
		}
		else
		{
			// This node is not inserted here; the node already in the tree records the extra
			// occurrence instead.
			SearchNode2 oldNode = children.get(index);
			oldNode.incrementCount();
		}
		// Finally, set the check state of the node.
		setState(markAsChecked ? CheckState.full : CheckState.absent);
		updateParentState();
	}
	
	protected String verifyReplacement(AdcAbstractTag tag, AdcAbstractTag replacementTag)
	{
		// Both remainders are null, so the basic tag name is verified.
		return verifyTagReplacement(tag, null, replacementTag, null);
	}
	
	protected String verifyTagReplacement(AdcAbstractTag parent, String tagRemainder, AdcAbstractTag replacementTag, String replacementRemainder)
	{
		// A null result means no objection to the replacement; a null parent always gives null.
		String reason = null;
		if (parent != null)
		{
			// Remainders are used only when both are given, and they must match ignoring case.
			if (tagRemainder != null && replacementRemainder != null)
			{
				String remainder = parent.getNameRemainder(tagRemainder);
				String alternativRemainder = replacementTag.getNameRemainder(replacementRemainder);
				if (!remainder.equalsIgnoreCase(alternativRemainder))
				{
					reason = "Tag Name Remainders do not match";
				}
			}
			else
			{
				// No remainders given, so use the basic parent Tag name
				// and the replacementTag name.
				reason = parent.verifyReplaceBasicTag(tagName, replacementTag);
			}
		}
		return reason;
	}
	
	protected String verifyTagByName(String currentTagName, AdcAbstractTag replacementTag)
	{
		// Only the first element of the resolveTag result is used. An unresolved name raises no
		// objection.
		AdcAbstractTag parent = (AdcAbstractTag)TagUtils.resolveTag(currentTagName, false)[0];
		return parent == null ? null : verifyReplacement(parent, replacementTag);
	}
	
	protected AdcAbstractTag replaceBasicTag(AdcAbstractTag parent, AdcAbstractTag replacementTag)
	{
		return applyTagReplacement(parent, null, replacementTag, null, true);
	}
	
	/**
	 * Returns parent itself when nothing was replaced, so callers can detect a change by reference
	 * comparison.
	 */
	protected AdcAbstractTag applyTagReplacement(AdcAbstractTag parent, String tagRemainder, AdcAbstractTag replacementTag, String altTagRemainder, boolean makeReplacement)
	{
		AdcAbstractTag replacement = parent;
		String replacementName;
		boolean usesTagRemainder = tagRemainder != null && altTagRemainder != null;
		
		// Structure elements are compared by their element tag name rather than the full tag name.
		if (replacementTag instanceof AdcTag && ((AdcTag)replacementTag).isStructureElement())
		{
			replacementName = ((AdcTag)replacementTag).getElementTagName();
		}
		else
		{
			replacementName = replacementTag == null ? null : replacementTag.getTagName();
		}
		
		if (parent != null && replacementTag != null)
		{
			if (usesTagRemainder)
			{
				// With remainders, a member of the parent (or the parent itself when it
				// has no members) must have a remainder matching that of the replacement.
				String alternativeRemainder = replacementTag.getNameRemainder(altTagRemainder);
				List<?> children = parent.getMembers(AdcAbstractTag.class);
				// When a member matches, the whole replacementTag is returned instead of a
				// replaced copy of the parent.
				if (!children.isEmpty())
				{
					boolean found = false;
					for (Object o : children)
					{
						AdcDataOperand member = (AdcDataOperand)o;
						String remainder = member.getTag().getNameRemainder(tagRemainder);
						if (remainder.equalsIgnoreCase(alternativeRemainder))
						{
							// Found our first match!
							found = true;
							break;
						}
					}
					if (found)
					{
						replacement = replacementTag;
					}
				}
				else
				{
					String remainder = parent.getNameRemainder(tagRemainder);
					if (remainder.equalsIgnoreCase(alternativeRemainder))
					{
						// Replace the top Tag Reference with the replacementTag.
						replacement = parent.replaceBasicTag(parent.getBaseTagName(), replacementTag);
					}
				}
			}
			else if (!tagName.equalsIgnoreCase(replacementName))
			{
				replacement = parent.replaceBasicTag(tagName, replacementTag);
			}
		}
		
		// With remainders the node is disabled only when makeReplacement is set. Without
		// remainders any change disables it.
		if ((replacement != parent) && (!usesTagRemainder || makeReplacement))
		{
			// The referenced tag has changed, so disable the node.
			markDisabled();
		}
		
		return replacement;
	}
	
	/**
	 * True when every occurrence counted by this node is read-only.
	 */
	@Override
	public boolean isReadOnly()
	{
		return readOnlyCount > 0 && readOnlyCount >= count;
	}

	public void markDisabled()
	{
		setState(CheckState.disabled);
		updateParentState();
	}
	
	/**
	 * Takes pairs (mine, theirs) and returns the first non-zero comparison. The array length must
	 * be even and each pair must share a comparable type.
	 */
	protected int compareKeys(Comparable<?>[] argCmps)
	{
		int result = 0;
		for (int n = 0; n < argCmps.length && result == 0; n += 2)
		{
			@SuppressWarnings("unchecked")
			Comparable<Object> mine = (Comparable<Object>)argCmps[n];
			result = mine.compareTo(argCmps[n + 1]);
		}
		return result;
	}

	public AdcAbstractTag replaceTag(AdcAbstractTag parentTag, AdcAbstractTag replacementTag)
	{
		return replaceBasicTag(parentTag, replacementTag);
	}
	
	public AdcAbstractTag replaceTagMatched(AdcAbstractTag parentTag, String tagRemainder, AdcAbstractTag replacementTag, String altTagRemainder, boolean makeReplacement)
	{
		return applyTagReplacement(parentTag, tagRemainder, replacementTag, altTagRemainder, makeReplacement);
	}
	
	public String getDescription()
	{
		String category = getCategory();
		String name = parentNode.getName();
		
		// Only the default getCategory() literal is dropped. Any overridden category is shown in
		// brackets, for example "Name [Cat]: Label".
		category = category == "[Unknown]" ? "" : " [" + category + "]";
		return name + category + ": " + getLabel();
	}
	
	@Override
	public String toString()
	{
        return getLabel();
    }
	
	protected String describeItems()
	{
		StringBuffer suffix = new StringBuffer();
		
		if (items == null || items.isEmpty())
		{
			// No items. Append the occurrence suffix.
			suffix.append(getOccurrenceSuffix());
		}
		else
		{
			// At least one item to report. Format them up!
			suffix.append("[ ");
			Iterator<SearchCriteria> i = items.iterator();
			List<String> names = new ArrayList<String>();
			
			while (i.hasNext())
			{
				SearchCriteria item = i.next();
				String key = item.getKey();
				// Duplicate keys are listed once. For keys A, B, A the text reaches "[ A,B,"
				// because a comma is written whenever more items follow. The trailing comma is
				// then removed, giving "[ A,B ]".
				if (!names.contains(key))
				{
					names.add(key);
					suffix.append(key);
					if (i.hasNext()) suffix.append(",");
				}
			}
			int lastIndex = suffix.length() - 1;
			if (suffix.length() > 2 && suffix.charAt(lastIndex) == ',')
			{
				suffix.deleteCharAt(lastIndex);
			}
			
			suffix.append(" ]");

			// Append the occurrence suffix.
			suffix.append(getOccurrenceSuffix());
		}
		return suffix.toString();
	}
	
	public String getTagName2()
	{
		return tagName;
	}
}
