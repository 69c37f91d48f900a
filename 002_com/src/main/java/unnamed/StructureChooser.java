/*
 * A Swing panel that pairs a "Use Structure" check box with a tag selector, for choosing the
 * structure that an instruction's operands are bound to. The model-taking constructor fills both
 * controls from the instruction model's structure. Only when that structure exists does it install
 * a value listener, which forwards each change to the model and then recomputes enabled states and
 * pushes the structure name to the model's operands. Toggling the check box runs those two steps
 * in the reverse order and stores the choice in the model. The ValueControl value and listener
 * calls go to the selector, while isValidStructureName reports the first problem it finds with the
 * typed name in an error dialog.
 */
package unnamed;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.InstructionModel;
import com.renlalio.common.model.ModelConfigEditor;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.structures.Structure;

import java.awt.Window;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.Box;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class StructureChooser extends javax.swing.JPanel implements ValueControl {

   /**
    * Holds the name taken from the model's structure; getStructureName reads the selector's text
    * instead, so the two can differ after editing.
    */
   private String structName = "";
   private ModelConfigEditor model = null;

   /**
    * Creates new form StructureChooser
    */
   public StructureChooser() {
      initComponents();
   }

   /**
    * initComponents runs before model is assigned, so its updateEnabledState call sees a null
    * model and skips the operand loop; if the model has no structure, the controls keep their
    * defaults and no listener is installed.
    */
   public StructureChooser(ModelConfigEditor model) {
      initComponents();

      this.model = model;

      InstructionModel m = model.getInstructionModel();

      Structure struct = m.getStructure();

      if (struct != null) {
         String name = struct.getName();

         setStructName(name);

         // Falls back to an empty dictionary name when the instruction model carries no structure
         // name.
         valueField.setDictionaryName(m.getStructureName() != null ? m.getStructureName().getTagNameData() : "");

         setUsingStructure(m.isUsingStructure());

         valueField.configureWithPrefix(model.getTagSource(), new TagDataTypeMap(DataArrayKind.STRUCTURE), name);

         valueField.setEnabled(isUsingStructure());

         // The model is notified before the enabled states and operand names are recomputed, so
         // both steps see the state after the model update.
         setListener(new ValueListener() {
            @Override
            public void valueChanged(ValueControl control, Object newValue) {

               if (model != null) {
                  model.onValueChanged(control, newValue);
               }

               updateEnabledState();
               applyStructureName();
            }
         });
      }
   }

   /**
    * A null text becomes "" and the result is trimmed, so "  S1 " yields "S1" and a blank field
    * yields an empty string that callers can test with length or isEmpty.
    */
   public String getStructureName() {
      String result = valueField.getTextField().getText2();
      if (result == null) {
         result = "";
      }

      return result.trim();
   }

   public TagSelectorPanel getValueField() {
      return valueField;
   }

   public String getStructName() {
      return structName;
   }

   public void setStructName(String name) {
      structName = name;
   }   
   
   public boolean isUsingStructure() {
      return useBox.isSelected();
   }

   public void setUsingStructure(boolean usingStruct) {
      useBox.setValue2(usingStruct);
   }

	public CheckBoxEditor getUseBox() {
		return useBox;
	}

   /**
    * With the check box cleared no checks run and the result is true; otherwise the checks go in
    * order (missing, numeric, existing tag that is not a basic structure, illegal characters), and
    * the first failure shows its dialog and returns false.
    */
   public boolean isValidStructureName() {
      boolean ok = false;
      String name = getStructureName();

      if (useBox.isSelected()) {
         Window parent = SwingUtilities.getWindowAncestor(this);

         if (name.length() == 0) {
            JOptionPane.showMessageDialog(parent, "The structure name is missing", "Error", JOptionPane.ERROR_MESSAGE);
            return ok;
         }

         if (TagUtils.isNumeric(name)) {
            JOptionPane.showMessageDialog(parent, "The structure name cannot be a number", "Error", JOptionPane.ERROR_MESSAGE);
            return ok;
         }

         TagDictionary dictionary = ProjectManager.getTagDictionary();

         // The operand is parsed from the full name, parentheses included, while the later checks
         // use the stripped name.
         boolean isStruct = TagUtils.parseOperand(name, dictionary, new TagDataTypeMap(DataArrayKind.STRUCTURE), false).getTag().isBasicStructure();
         // Parenthesized parts are removed before the name checks
         String nameToCheck = name.replaceAll("\\(.*?\\)(,?\\(.*?\\))*", "");
         
         // After stripping, a name such as "S(1),(2)" is checked as "S"; an existing dictionary
         // name is rejected only when the parsed tag is not a basic structure.
         if (dictionary.containsName(nameToCheck) && !isStruct) {
            JOptionPane.showMessageDialog(parent, "The named tag is not a basic structure", "Error", JOptionPane.ERROR_MESSAGE);
            return ok;
         }

         if (!TagUtils.isValidTagNameOrPath(nameToCheck, isStruct)) {
            JOptionPane.showMessageDialog(parent, "The structure name contains illegal characters", "Error", JOptionPane.ERROR_MESSAGE);
            return ok;
         }
      }

      ok = true;

      return ok;
   }

   /**
    * When no project is open, or the project has structures disabled, both the check box and the
    * selector are disabled, whatever the check box holds.
    */
   private void updateEnabledState() {
      AdcProject prj = ProjectManager.getCurrentProject();

      // Only structured based projects have restrictions
      if (prj != null && prj.isStructuresEnabled()) {
         boolean usingStruct = useBox.isSelected();

         if (usingStruct) {
            valueField.setEnabled(true);
         } else {
            valueField.setEnabled(false);
         }

         // Structure-bound controls are disabled while a structure is used
         if (model != null) {
            // Only operands that are tag selectors and report isEnabled2 are toggled, and they are
            // enabled exactly when no structure is used.
            for (Operand item : model.getOperands()) {
               if (item instanceof TagSelectorPanel && item.isEnabled2()) {
                  ((TagSelectorPanel)item).setEnabled(!usingStruct);
               }
            }
         }
      } else {
         // Disable the struct editors
         useBox.setEnabled(false);
         valueField.setEnabled(false);
      }
   }

   /**
    * Each operand reporting isEnabled2 gets the structure name as its dictionary name when the box
    * is checked, and an empty one otherwise. Its label is the bare default value when checked or
    * when the name is empty; otherwise the name is prefixed, so unchecked with "S1" and default
    * "Count" gives "S1.Count", while checked gives "Count".
    */
   private void applyStructureName() {
      // Apply the structure name to the children
      if (model != null) {
         String name = getStructureName();
         boolean usingStruct = useBox.isSelected();
         Collection<? extends Operand> ops = model.getOperands();

         for (Operand item : ops) {
            if (item.isEnabled2()) {
               item.setDictionaryName(usingStruct ? name : "");
               item.setLabel((usingStruct || name.isEmpty() ? "" : name + ".") + item.getDefaultValue());
            }
         }
      }
   }

   @Override
   public Object getValue() {
      return valueField.getValue();
   }

   @Override
   public Object getDisplayValue() {
      return valueField.getDisplayValue();
   }

   @Override
   public void setValue2(Object value) {
      valueField.setValue2(value);
   }

   @Override
   public void setDisplayValue(Object value) {
      valueField.setDisplayValue(value);
   }

   @Override
   public boolean isModified() {
      return valueField.isModified();
   }

   @Override
   public void setListener(ValueListener listener) {
      valueField.setListener(listener);
   }

   /**
    * No action listeners are kept; changes reach callers through setListener on the selector.
    */
   @Override
   public void addActionListener(ActionListener listener) {
   }

   @Override
   public void refresh() {
   }
   
   /**
    * Reports whether the check box was modified, not whether it is selected; isUsingStructure
    * gives the selection.
    */
   public boolean isUseStructureChecked(){
      return useBox.isModified();
   }

   /**
    * Called from the constructors to initialize the form.
    */
   private void initComponents() {

      valueField = new TagSelectorPanel();
      useBox = new CheckBoxEditor();

      setAlignmentX(0.0F);

      valueField.setValue2(null);

      useBox.setText("Use Structure");
      // The operand names are applied before the enabled states are recomputed; the null check
      // covers panels built without a model.
      useBox.addActionListener(e -> {
         applyStructureName();
         updateEnabledState();
         
         if (model != null) {
            model.setUsingStructure(isUsingStructure());
         }
      });

      setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));
      add(useBox);
      add(Box.createHorizontalStrut(10));
      add(valueField);

      // Sets the initial enabled state from the current project before any model is attached.
      updateEnabledState();

        valueField.getAccessibleContext().setAccessibleName("structChooser");
        getAccessibleContext().setAccessibleName("structureComponent");

    }

   private TagSelectorPanel valueField;
   private CheckBoxEditor useBox;
}
