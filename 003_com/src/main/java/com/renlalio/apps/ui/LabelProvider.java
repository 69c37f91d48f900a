/*
 * Declares one method for objects that supply a text label.
 */
package com.renlalio.apps.ui;

public interface LabelProvider {

    public String getLabel();

}
