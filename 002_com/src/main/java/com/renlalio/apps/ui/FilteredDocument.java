/*
 * Plain text document that checks each insert, removal and replacement before applying it.
 * Inserted and replacing text first passes through IpAddressUtils.stripInvalid, with convertCase
 * passed along. The would-be whole text is then tested by isValidText against the min and max
 * lengths and the current project's options from AdcSystem.
 */
package com.renlalio.apps.ui;

import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.data.IpAddressUtils;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

// Filters characters based on format rules
public class FilteredDocument extends PlainDocument {
    /**
     * Integer.MAX_VALUE means no practical limit; 0 makes isValidText skip both length checks.
     */
    private int maxLength = Integer.MAX_VALUE;
    private int minLength = 0;
    private boolean convertCase;
    private String allowedChars;
    private boolean validateContent = true;

    public FilteredDocument() {
    }

    public FilteredDocument(int maxLength) {
        this.maxLength = maxLength;
    }

    public FilteredDocument(boolean convertCase) {
        this.convertCase = convertCase;
    }

    public FilteredDocument(int maxLength, boolean convertCase) {
        this.maxLength = maxLength;
        this.convertCase = convertCase;
    }

    public void setValidateContent(boolean validateContent) {
        this.validateContent = validateContent;
    }

    /**
     * A required field gets minLength 1. isOptional only tests for 0, so setMinLength(2) also
     * makes the field non-optional.
     */
    public void setOptional(boolean optional) {
        minLength = optional ? 0 : 1;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setMinLength(int minLength) {
        this.minLength = minLength;
    }

    public void setAllowedChars(String allowedChars) {
        this.allowedChars = allowedChars;
    }

    public boolean isOptional() {
        return minLength == 0;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public int getMinLength() {
        return minLength;
    }

    public String getAllowedChars() {
        return allowedChars;
    }

    /**
     * Text that fits is inserted without calling isValidText. Text that overflows is rejected when
     * the document is already full; otherwise it is cut to fit and checked appended to the current
     * text. For example, with maxLength 5 and "abc" present, inserting "defg" becomes "de". The
     * assignment inside the condition makes the cut string the one inserted.
     */
    public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
        if (str == null) {
            return;
        } else {
            str = IpAddressUtils.stripInvalid(str, convertCase);
        }

        int length = getLength();
        if ((length + str.length() > maxLength) &&
                ((maxLength <= length) ||
                        !isValidText(getText(0, length) + (str = str.substring(0, maxLength - length))))) {
            return;
        }

        super.insertString(offset, str, a);
    }

    /**
     * The text left after removal must still be valid. With minLength 1, deleting the only
     * character is ignored, so a required field cannot be emptied this way.
     */
    public void remove(int offset, int len) throws BadLocationException {
        if (len > 0) {
            String text = getText(0, getLength());
            if (isValidText(text.substring(0, offset) + text.substring(offset + len))) {
                super.remove(offset, len);
            }
        }
    }

    /**
     * The whole result is validated first, and a null replacement counts as empty. The super calls
     * then apply it without passing through this class's own insert and remove filtering.
     */
    public void replace(int offset, int len, String text, AttributeSet a) throws BadLocationException {
        text = text != null ? IpAddressUtils.stripInvalid(text, convertCase) : "";

        String currentText = getText(0, getLength());
        if (isValidText(currentText.substring(0, offset) + text + currentText.substring(offset + len))) {
            if (len > 0) super.remove(offset, len);
            super.insertString(offset, text, a);
        }
    }

    /**
     * Copies the length, case and allowed-character settings; validateContent keeps this
     * document's own value.
     */
    public void copySettingsFrom(FilteredDocument sourceDoc) {
        this.maxLength = sourceDoc.maxLength;
        this.minLength = sourceDoc.minLength;
        this.convertCase = sourceDoc.convertCase;
        this.allowedChars = sourceDoc.allowedChars;
    }

    /**
     * With no project loaded, both project options are passed as false.
     */
    protected boolean isValidText(String text) {
        AdcProject project = AdcSystem.getProject();
        return (maxLength == 0 ||
                (text.length() >= minLength && text.length() <= maxLength)) &&
                        (validateContent || text.isEmpty() ||
                                IpAddressUtils.isSafeIdentifier(text, (project != null && project.isBitOfWordEnabled()), (project != null && project.isStructuresEnabled())));
    }
}
