/*
 * Declares what an operand exposes: its label, dictionary and source lookups, state flags and
 * default value, plus setters for the label and dictionary name.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;

public interface Operand extends ValueControl {
  String getLabel();

  TagDictionary getDictionary();
  TagDataTypeMap getSource();
  boolean isMultiValued();
  boolean isRequired();

  AdcDataOperand getOperand(String label);

  void setLabel(String label);

  boolean isEnabled2();

  String getDefaultValue();
  void setDictionaryName(String name);
  boolean isModified();

  /**
   * An implementation that does not override this ignores the call.
   */
  default void setEnabled(boolean b) {
  }

}
