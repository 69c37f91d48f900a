package com.renlalio.apps.formline;

/**
 * Receives a form line and its new value whenever the user changes it.
 */
public interface AdcFormLineListener
{

  // -- Public methods
  
  /**
   * Listener for events from the form.
   * @param aFormLine - Form line that was changed.
   * @param aNewValue - New value of the form change.
   */
  void formValueChanged(AdcFormLine aFormLine, Object aNewValue);
  
}
