/*
 * Panel pairing a "Use Structure" check box with a structure chooser and keeping a
 * ModelConfigEditor's member widgets consistent with them. Given a model, the constructor loads
 * the saved structure into both controls and limits the chooser to structure operands. Chooser
 * edits go to the model and then refresh enablement and member labels. Check-box clicks do the
 * same in the other order and also tell the model whether a structure is in use. ValueControl
 * calls go straight to the chooser, so the component's value is the structure operand, and
 * validateStructure checks its name before use.
 */
package unnamed;

import com.renlalio.common.model.InstructionModel;
import com.renlalio.common.model.ModelConfigEditor;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.structures.Structure;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.apps.pac.util.ProjectManager;

import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/** Panel with a "Use Structure" check box and a structure chooser. */
public class StructureComponent extends JPanel implements ValueControl
{
   private TagSelectorPanel structureChooser;
   private CheckBoxEditor useStructureBox;
   /**
    * Starts empty and is set only from the model's structure in the constructor; this class never
    * reads it back.
    */
   private String savedStructureName;
   /**
    * Null for the no-argument constructor, in which case member widgets are never touched.
    */
   private ModelConfigEditor dataModel;
   
   public StructureComponent()
   {
      savedStructureName = "";
      dataModel = null;
      // Runs updateStructureState while dataModel is still null, so at this point only the two
      // controls are enabled or disabled.
      initComponents();
   }

   public StructureComponent(ModelConfigEditor model)
   {
      this();
      dataModel = model;
      
      InstructionModel mp = model.getInstructionModel();
      Structure structure = mp.getStructure();
      // Without a structure, no value, operand source or check state is loaded from the model.
      if(structure != null)
      {
         String type = structure.getName();
         setSavedStructureName(type);
         structureChooser.setValue2(mp.getStructureName());
         setUsingStructure(mp.isUsingStructure());

         // Restricts chooser choices to structure data types, using the structure's own name as
         // the type.
         structureChooser.configureWithPrefix( model.getTagSource(), new TagDataTypeMap(DataArrayKind.STRUCTURE), type);
         structureChooser.setEnabled(isUsingStructure());
      }
      // Installed on the chooser through setValueChangeListener, so it fires on chooser edits, not
      // on check-box clicks.
      setListener(new ValueListener()
      {
         @Override
         public void valueChanged( ValueControl source, Object value)
         {
            if ( model != null )
            {
               model.onValueChanged( source, value);
            }
            updateStructureState();
            propagateStructureName();
         }
      });
   }

   public String getStructureName()
   {
      // A null name becomes "" and the result is trimmed, so callers get "" rather than null for
      // an empty chooser.
      String str = structureChooser.getTextField().getText2();
      if(str == null)
      {
         str = "";
      }
      return str.trim();
   }

   public TagSelectorPanel getStructureChooser()
   {
      return structureChooser;
   }

   public String getSavedStructureName()
   {
      return savedStructureName;
   }

   public void setSavedStructureName(String savedStructureName)
   {
      this.savedStructureName = savedStructureName;
   }

   public boolean isUsingStructure()
   {
      return useStructureBox.isSelected();
   }

   public void setUsingStructure(boolean set)
   {
      useStructureBox.setValue2(set);
   }
   
   public void updateUseStructure(boolean set)
   {
      useStructureBox.setDisplayValue(set);
   }

   public CheckBoxEditor getUseStructureBox()
   {
      return useStructureBox;
   }

   public boolean validateStructure()
   {
      String name = getStructureName();
      // With the box cleared nothing is checked and the method returns true, even for an empty or
      // invalid name.
      if(useStructureBox.isSelected())
      {
         Window window = SwingUtilities.getWindowAncestor(this);
         if(name.length() == 0)
         {
            JOptionPane.showMessageDialog(window,
               "The structure name is missing", "Error", JOptionPane.ERROR_MESSAGE);
            return false;
         }

         // validate name
         if(TagUtils.isNumeric(name))
         {
            JOptionPane.showMessageDialog(window,
               "The structure name cannot be a number", "Error", JOptionPane.ERROR_MESSAGE);
            return false;
         }
         
         TagDictionary referenceTable = ProjectManager.getTagDictionary();
         TagDataTypeMap type = new TagDataTypeMap(DataArrayKind.STRUCTURE);
         // Parses the full name, indexes included, as a structure operand from the project's
         // reference table; the tag feeds the basic-structure and 2D-array checks below.
         AdcAbstractTag tag = TagUtils.parseOperand(name, referenceTable, type, false).getTag();
 
         boolean isBasicStructure = tag.isBasicStructure();
         // Each parenthesised group, plus any comma-joined groups right after it, is removed:
         // "Tag(1).Sub(2,3)" becomes "Tag.Sub" and "Tag(4)" becomes "Tag".
         String baseName = name.replaceAll("\\(.*?\\)(,?\\(.*?\\))*", "");   // extract the tag name from - TagName(N,R), TagName(N).SubStructure(N,R) etc.
         // An existing tag of that base name is rejected unless it is a basic structure; a name
         // not yet in the table passes this check.
         if ( referenceTable.containsKey(baseName) && !isBasicStructure)
         {
            JOptionPane.showMessageDialog(window,
                  "The named tag is not a basic structure", "Error", JOptionPane.ERROR_MESSAGE);
            return false;
         }
       
         if(!TagUtils.isValidTagNameOrPath( baseName, isBasicStructure))
         {
            JOptionPane.showMessageDialog(window,
               "The structure name contains illegal characters", "Error", JOptionPane.ERROR_MESSAGE);
            return false;
         }
         else if ( tag.getRootTag().is2DArrayTag())
         {
            JOptionPane.showMessageDialog(window,
                  "2D array is not allowed for a structure tag", "Error", JOptionPane.ERROR_MESSAGE);
            return false;
         }
      }
      return true;
   }

   private void updateStructureState()
   {
      AdcProject project = ProjectManager.getCurrentProject();
      // Without an open project, or with structures disabled, both controls are disabled; nothing
      // in this method enables the check box again.
      if(project != null && project.isStructuresEnabled())
      {
         boolean checked = useStructureBox.isSelected();
         if(checked)
         {
            structureChooser.setEnabled(true);
         }
         else
         {
            structureChooser.setEnabled(false);
         }

         if (dataModel != null)
         {
            Collection<? extends Operand> list = dataModel.getOperands();
            Iterator iter = list.iterator();
            while(iter.hasNext())
            {
               Operand widget = (Operand)iter.next();
               if(widget.isEnabled2())
               {
                  // Member widgets follow the inverse of the check box: usable only when no
                  // structure is selected.
                  widget.setEnabled(!checked);
               }
            }
         }
      }
      else
      {
         useStructureBox.setEnabled(false);
         structureChooser.setEnabled(false);
      }
   }

   private void propagateStructureName()
   {
      if (dataModel != null)
      {
         String sname = getStructureName();
         Collection<? extends Operand> list = dataModel.getOperands();
         Iterator iter = list.iterator();
         boolean checked = useStructureBox.isSelected();
         while(iter.hasNext())
         {
            Operand widget = (Operand)iter.next();
            if(widget.isEnabled2())
            {
               // save it for adding tag later
               widget.setDictionaryName(checked ? sname : "");

               // update the label for display
               String tagName = widget.getDefaultValue();
               // Prefixes the structure name only when the box is clear: with name "Motor" and tag
               // "Speed" the label reads "Motor.Speed" unchecked and "Speed" checked; an empty
               // name gives just "Speed".
               String str = checked || sname.isEmpty() ? "" : sname + ".";
               str += tagName;
               widget.setLabel(str);
            }
         }
      }
   }

   @Override
   public Object getValue() {
       return structureChooser.getValue();
   }

   public Object getOldValue() {
       return structureChooser.getRawValue();
   }

   @Override
   public void setValue2( Object val) {
       structureChooser.setValue2(val);
    }

   @Override
   public void setDisplayValue( Object val)
   {
      structureChooser.setDisplayValue(val);
   }

   @Override
   public boolean isModified()
   {
      return structureChooser.isModified();
   }

   @Override
   public void setListener(ValueListener valueChangedListener)
   {
      structureChooser.setListener( valueChangedListener);
   }

   public boolean isUseStructureChanged()
   {
      return useStructureBox.isModified();
   }

   /**
    * Does nothing; check-box changes reach the model through the listener set up in
    * initComponents.
    */
   @Override
   public void addActionListener(ActionListener listener)
   {
   }

   public void adjust()
   {
   }

   private void initComponents()
   {
      structureChooser = new TagSelectorPanel();
      useStructureBox = new CheckBoxEditor();

      setAlignmentX(0.0F);
      structureChooser.setValue2(null);
      useStructureBox.setText("Use Structure");
      // Labels are rebuilt first, then enablement is refreshed, then the model learns the new
      // flag.
      useStructureBox.addActionListener((ActionEvent evt) ->
      {
         propagateStructureName();
         updateStructureState();
         if (dataModel != null)
         {
            dataModel.setUsingStructure( isUsingStructure());
         }
      });

      setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

      add(useStructureBox);
      add(Box.createHorizontalStrut(10));
      add(structureChooser);
      updateStructureState();
      structureChooser.getAccessibleContext().setAccessibleName("structChooser");
      getAccessibleContext().setAccessibleName("structureComponent");
   }

}
