package com.renlalio.apps.component;

import java.util.List;

/**
 * An interface that represents an input WID that is a choice.
 */
public
interface ChoiceValue
{
  /**
   * Sets the list of labels to be displayed by this WID.
   *
   * @param labels The list of labels to associate with values in the
   * corresponding list provided.
   * @param values The list of values to associate with labels in the
   * corresponding list provided.
   */
  public
  void setChoiceValues(
    List<? extends Object> labels, 
    List<? extends Object> values);
}
