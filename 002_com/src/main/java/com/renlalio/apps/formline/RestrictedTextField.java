package com.renlalio.apps.formline;

import com.renlalio.apps.ui.FilteredDocument;

import unnamed.FileNameChars;

/**
 * A document-based customizable edit box widget.
 */
public class RestrictedTextField extends FilteredDocument {
	public static int defaultColumns = 32;
	private boolean locked;
	private boolean canonicalOnly;
	
	/**
	 * ctor - Create an edit field with the default number of columns.
	 */
	public RestrictedTextField() {
		this(defaultColumns);
	}
	
	/**
	 * ctor - Create an edit field with the specified number of columns.
	 * @param columns the text field width
	 */
	public RestrictedTextField(int columns) {
		super(columns, true);
	}
	
	/**
	 * ctor - More restrictive editor.
	 * @param canonicalOnly enable to restrict formatting to canonical editor only
	 */
	public RestrictedTextField(boolean canonicalOnly) {
		this(defaultColumns);
		// This is set after this() returns, so it is still false while the superclass constructor
		// runs.
		this.canonicalOnly = canonicalOnly;
	}
	
	/**
	 * @see com.renlalio.apps.ui.FilteredDocument#isValidText(java.lang.String)
	 */
	protected boolean isValidText(String text) {
		// When canonicalOnly is set, text is accepted only if FileNameChars.normalize leaves it
		// unchanged.
		return super.isValidText(text)
			&& ! locked
			&& (! canonicalOnly || FileNameChars.normalize(text).equals(text));
	}
	
}
