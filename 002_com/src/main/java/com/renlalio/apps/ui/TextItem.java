/*
 * Wraps a string, returning it unchanged from both describe and toString, null included.
 */
package com.renlalio.apps.ui;

public class TextItem implements Describable {
    private String text;

    public TextItem( String text ) {
        this.text = text;
    }

    @Override
    public String describe() {
        return text;
    }

    public String toString() {
        return text;
    }
}
