/*
 * Receives each changed value a form line reports, along with the line.
 */
package com.renlalio.apps.formline;

public interface FormListener {

    public void onValueChanged(FormItem item, Object newVal);
}
