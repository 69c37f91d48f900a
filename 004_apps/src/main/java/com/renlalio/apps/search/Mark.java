package com.renlalio.apps.search;

/** Represents the user's selection in the search result tree. */
enum Mark
{
	/** This node and all its children are selected. */
	full,

	/** Some, but not all, children of this node are selected. */
	partial,

	/** Neither this node nor any of its children is selected. */
	none,

	/** This node does not participate in the selection. */
	disabled,

	/** Initial state; the node does not participate in the selection. */
	absent;
}
