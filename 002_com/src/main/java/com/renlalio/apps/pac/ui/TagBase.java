/*
 * Carries a tag name, an enabled flag and a kind; renameTags in TagRenameDialog fills one with a
 * clashing new name and disables it.
 */
package com.renlalio.apps.pac.ui;

/**
 * Common tag attributes: name, enabled state and element/structure kind.
 */
public class TagBase {
	private String tagName = null;
	private boolean enabled = true;
	private boolean element = false;
	private boolean structure = false;

	protected TagBase() {
	}

	protected String getTagName() {
		return tagName;
	}

	protected void setTagName(String tagName) {
		this.tagName = tagName;
	}

	protected boolean isEnabled() {
		return enabled;
	}

	protected void setEnabled(boolean enable) {
		enabled = enable;
	}

	/**
	 * Each mark method clears the other flag, so at most one kind is ever set; a new instance has
	 * neither.
	 */
	protected void markElement() {
		structure = false;
		element = true;
	}

	protected void markStructure() {
		element = false;
		structure = true;
	}

	protected boolean isElement() {
		return element;
	}

	protected boolean isStructure() {
		return structure;
	}
}
