/*
 * Limits a plain text document to mMax characters and keeps only characters that
 * FileUtils2.isValidFileName accepts one by one. While suspended, input is still filtered but
 * nothing is inserted.
 */
package com.renlalio.apps.formline;

import unnamed.FileUtils2;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class AdcTaskNameLimit extends PlainDocument {
	private boolean mSuspend;
	private int mMax;
	
	public static int TASKNAME_MAX = 32;

	public AdcTaskNameLimit(int max) {
		super();
		mMax = max;
	}

	public void insertString(int offset, String str, AttributeSet attr)
	throws BadLocationException {
		StringBuffer buf = new StringBuffer();

		int len = str.length();
		int length = this.getLength();

		// The loop stops once the running length reaches mMax. With 30 characters present and a
		// limit of 32, only the first two accepted characters of a paste are kept.
		for (int i=0; i<len && length<mMax; i++) {
			char c = str.charAt(i);
			if (FileUtils2.isValidFileName(String.valueOf(c))) {
				buf.append(c);
				length++;
			}
		}

		if (!mSuspend)
			super.insertString(offset, buf.toString(), attr);
	}

	public void setSuspend(boolean suspend) {
		mSuspend = suspend;
	}
}
