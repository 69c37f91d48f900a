package com.renlalio.apps.search;

import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A Markable node supports multiple states. In this way, a tree selection is
 * not restricted to only leaves.
 */
abstract class SearchResultMarkable extends DefaultMutableTreeNode
{
	/**
	 * Represents the selection. Toggling a node changes its participating
	 * descendants to the same mark and then updates the ancestors.
	 */
	private Mark mark = Mark.absent;

	public abstract boolean replace(AdcAbstractTag tag);

	public abstract boolean replace(AdcAbstractTag newTag,
			String strSearchPrefix, String strReplacementPrefix,
			boolean bClearNode);

	/** Sets this instance to {@code mark}. */
	void
	setMark(Mark mark)
	{
		this.mark = mark;
	}

	/** Returns the mark on the instance. */
	Mark
	getMark()
	{
		return mark;
	}

	/**
	 * If the instance is disabled or absent returns false. Otherwise, switches
	 * from none to full and anything else to none.
	 */
	boolean
	toggle()
	{
		boolean succeeded = false;
		if (mark != Mark.disabled && mark != Mark.absent)
		{
			succeeded = true;
			// Both partial and full become none; only none becomes full.
			mark = mark == Mark.none ? Mark.full : Mark.none;
			// This node's mark is set before resetAncestors, which counts it among the parent's
			// children.
			setDescendants(mark);
			resetAncestors();
		}
		return succeeded;
	}

	/**
	 * Sets all descendants to {@code mark}, unless when disabled or absent.
	 */
	void
	setDescendants(Mark mark)
	{
		Enumeration<?> e = children();
		if (e != null)
		{
			for (Object child : Collections.list(e))
			{
				// Every child must be a SearchResultMarkable, or the cast throws.
				SearchResultMarkable node = (SearchResultMarkable)child;
				Mark childMark = node.getMark();
				// A disabled or absent child is skipped together with its whole subtree.
				if (childMark != Mark.disabled && childMark != Mark.absent)
				{
					node.setMark(mark);
					node.setDescendants(mark);
				}
			}
		}
	}

	/**
	 * For all ancestors, sets the mark if the children agree.
	 */
	void
	resetAncestors()
	{
		SearchResultMarkable parentNode = (SearchResultMarkable)getParent();
		if (parentNode != null)
		{
			int numComplete = 0;
			int numNone = 0;
			int numPartial = 0;
			int numDisabled = 0;
			int numAbsent = 0;
			Enumeration<?> e = parentNode.children();
			ArrayList<?> list = Collections.list(e);
			for (Object child : list)
			{
				switch (((SearchResultMarkable)child).getMark())
				{
					case full:
						++numComplete;
						break;
					case partial:
						++numPartial;
						break;
					case none:
						++numNone;
						break;
					case disabled:
						++numDisabled;
						break;
					case absent:
						++numAbsent;
						break;
				}
			}
			int size = list.size();
			// For example, children full, disabled and absent give full; full and none give
			// partial; only disabled and absent give disabled; only absent gives absent.
			parentNode.setMark(numComplete > 0
					&& numComplete + numDisabled + numAbsent == size	? Mark.full
					: numNone > 0 && numNone + numDisabled + numAbsent == size	? Mark.none
					: numPartial > 0 || numComplete > 0 || numNone > 0	? Mark.partial
					: numDisabled > 0	? Mark.disabled
					: Mark.absent);
			// This climbs one level per call until it reaches the root.
			parentNode.resetAncestors();
		}
	}

	public boolean
	replaceComment(String strSearchSegment, String strReplace,
			boolean[] barrRules)
	{
		return false;
	}
	
	public String
	getHierarchicalLocation()
	{
		String path = null;
		SearchResultMarkable p = (SearchResultMarkable)getParent();
		// The root's label is left out. For example, root > A > B gives "A, B".
		if (p != null && p.getParent() != null)
		{
			path = p.getHierarchicalLocation();
		}
		return path == null ? toString() : path + ", " + toString();
	}
	
	/**
	 * Returns whether the instance is an intermediate node instead of a leaf.
	 * The default definition returns false.
	 */
	public boolean
	isGroupNode()
	{
		return false;
	}
}
