/*
 * A modal dialog that creates a structure definition or edits an existing one, in UDS or recipe
 * form, with a name field, a comment area and the field table. A null definition name means
 * create; otherwise the definition is loaded, and the count of existing tag instances decides
 * whether field type changes are restricted. OK runs save, which validates the name, the fields
 * and any removals in turn, then adds or updates the definition inside one EditManager group.
 * Cancel closes at once, or after confirmation when anything was modified.
 */
package unnamed;

import com.renlalio.apps.ui.FilteredDocument;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.common.model.structures.PDSDefinitions;
import com.renlalio.common.model.structures.UDS;
import com.renlalio.common.model.structures.UDSDefinitions;
import com.jidesoft.swing.JideScrollPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class StructureDefinitionDialog extends JDialog {

   private FieldDefinitionTable fieldTable;
   private ValueTextArea commentArea;
   private ValueTextField nameField;

   /**
    * Set when no definition name is given; chooses the title and the add path in save.
    */
   private boolean isNew;
   /**
    * True when tags of this structure exist; it is passed to the table and makes save ask before
    * removed members delete tags.
    */
   private boolean hasInstances;

   private boolean isRecipe = false;

   private UDS definition;

   /**
    * Either "recipe" or "UDS", inserted into titles and messages.
    */
   private String kindName;

   public StructureDefinitionDialog(Component parent) {
      this(parent, null, false);
   }
   public StructureDefinitionDialog(Component parent, boolean isRecipe) {
      this(parent, null, isRecipe);
   }

   public StructureDefinitionDialog(Component parent, String definitionName, boolean isRecipe) {

      super(SwingUtilities.getWindowAncestor(parent));

      this.isRecipe = isRecipe;
      this.kindName = (this.isRecipe) ? "recipe" : "UDS";

      isNew = definitionName == null;

      setModal(true);

      if (isRecipe) {
         setTitle((isNew) ? "Create a New Recipe" : " Update Recipe");
      } else {
         setTitle((isNew) ? "Create a New UDS Definition" : "Update UDS Definition");
      }

      if (isRecipe) {
         setIconImage(Toolkit.getDefaultToolkit().getImage(StructureDefinitionDialog.class
                 .getResource("/apps/images/recipes/recipes_icon.png")));
      } else {
         setIconImage(Toolkit.getDefaultToolkit().getImage(StructureDefinitionDialog.class
                 .getResource("/apps/images/uds/uds_icon.png")));
      }

      fieldTable = new FieldDefinitionTable(isRecipe);

      JPanel southPanel = new JPanel(new BorderLayout(5, 5));
      JPanel southWest = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 5));
      southPanel.add(southWest, BorderLayout.WEST);
      southWest.add(new JLabel("Number of Tag Instances: "));
      // A new definition has no instances; for an existing one, TagUtils counts them by name.
      int instanceCount = ((isNew) ? 0 : TagUtils.countStructureElements(definitionName, true));
      hasInstances = instanceCount > 0;

      southWest.add(new JLabel(String.valueOf(instanceCount)));

      JPanel southEast = new JPanel(new GridLayout(1, 0, 5, 0));
      southPanel.add(southEast, BorderLayout.EAST);

      JButton okButton = new JButton("OK");
      southEast.add(okButton);
      okButton.addActionListener(e -> save());

      JButton cancelButton = new JButton("Cancel");
      southEast.add(cancelButton);

      cancelButton.addActionListener(e -> {
         // Stopping an active cell edit first pushes its value into the model before modification
         // is checked.
         if (fieldTable.isEditing()) {
            fieldTable.getCellEditor().stopCellEditing();
         }
         if (!nameField.isModified() && !commentArea.isModified() && !fieldTable.isModified()) {
            dispose();
         } else {
            if (JOptionPane.showConfirmDialog(StructureDefinitionDialog.this,
                    "There are unsaved changes. Are you sure you want to cancel?",
                    "Cancel", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
               dispose();
            }
         }
      });

      JButton helpButton = new JButton("Help");
      if (isRecipe) {
         helpButton.addActionListener(e -> HelpManager.showTopic("RECIPES"));
      } else {
         helpButton.addActionListener(e -> HelpManager.showTopic("UD_STRUCTURES"));
      }

      southEast.add(helpButton);

      JPanel topPanel = new JPanel(new GridBagLayout());
      JLabel kindLabel;
      if (isRecipe) {
         kindLabel = new JLabel("Recipe Name");
      } else {
         kindLabel = new JLabel("UDS Name");
      }
      kindLabel.setHorizontalAlignment(SwingConstants.LEFT);
      topPanel.add(kindLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.EAST,
              GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));

      nameField = new ValueTextField(10);
      FilteredDocument nameDocument = (FilteredDocument) nameField.getDocument();
      nameDocument.setMaxLength(32);
      nameDocument.setValidateContent(false);
      nameField.setHorizontalAlignment(SwingConstants.LEFT);
      topPanel.add(nameField, new GridBagConstraints(1, 0, 1, 1, 0.1, 0, GridBagConstraints.WEST,
              GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));

      topPanel.add(new JLabel("Comment"), new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.EAST,
              GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));

      commentArea = new ValueTextArea(true);
      ((FilteredDocument) commentArea.getDocument()).setMaxLength(512);
      JideScrollPane commentScrollPane = new JideScrollPane(commentArea);
      commentScrollPane.setPreferredSize(new Dimension(0, 40));
      commentArea.setLineWrap(true);
      commentArea.setWrapStyleWord(true);
      topPanel.add(commentScrollPane, new GridBagConstraints(3, 0, 1, 2, 0.5, 1, GridBagConstraints.WEST,
              GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

      JComponent container = (JComponent) getContentPane();
      container.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
      container.setLayout(new BorderLayout(10, 10));

      container.add(southPanel, BorderLayout.SOUTH);
      container.add(topPanel, BorderLayout.NORTH);

      JPanel centerPanel = new JPanel(new BorderLayout(0, 5));
      JideScrollPane fieldTableScrollPane = new JideScrollPane(fieldTable);
      centerPanel.add(fieldTableScrollPane, BorderLayout.CENTER);
      container.add(centerPanel, BorderLayout.CENTER);

      // The definition is looked up only when editing; for a new one it stays null and the comment
      // starts empty.
      if (!isNew) {
         definition = UDSDefinitions.getInstance().getDefinitionByName(definitionName);
         fieldTable.setDefinition(definition, hasInstances);
         if (hasInstances) {
            centerPanel.add(new JLabel("<html>Note: The data type selection on existing fields is limited since instances of structure or structure element tags of this " + kindName + " exist."),
                    BorderLayout.SOUTH);
         }
      }

      nameField.setValue2(definitionName);
      commentArea.setValue2((definition == null) ? null : definition.getComment());

      // Keeps the dialog at least 400 pixels tall and no narrower than its preferred layout width.
      setMinimumSize(new Dimension(getPreferredSize().width, 400));
      pack();
      setLocationRelativeTo(getOwner());
   }

   private void save() {

      if (fieldTable.isEditing()) {
         fieldTable.getCellEditor().stopCellEditing();
      }

      // Surrounding spaces are trimmed, so a name made only of spaces counts as empty.
      String udsName = nameField.getText().trim();

      if (udsName.isEmpty()) {
         JOptionPane.showMessageDialog(this, "The " + kindName + " name cannot be empty.", "Error", JOptionPane.ERROR_MESSAGE);
         return;
      }

      boolean nameModified = nameField.isModified();
      boolean commentModified = commentArea.isModified();
      boolean fieldModified = fieldTable.isModified();

      // When nothing changed, the dialog closes without touching the definitions.
      if (!nameModified && !commentModified && !fieldModified) {
         dispose();
         return;
      }

      // Clash checks run only when the name changed, so an existing definition keeping its name is
      // not reported as clashing with itself.
      if (nameModified && PDSDefinitions.isPDS(udsName)) {
         JOptionPane.showMessageDialog(this, "The name is already used by a system structure definition.",
                 "Error", JOptionPane.ERROR_MESSAGE);
         return;
      }

      if (nameModified && UDSDefinitions.getInstance().isUDS(udsName)) {
         JOptionPane.showMessageDialog(this, "The name is already used by an existing "
                         + ((isRecipe) ? "recipe" : "user structure definition") + ".",
                 "Error", JOptionPane.ERROR_MESSAGE);
         return;
      }

      // Errors from the field model, one per line with visible row numbers.
      String errorMessages = fieldTable.getErrorMessages();

      if (!errorMessages.isEmpty()) {
         JOptionPane.showMessageDialog(this, errorMessages, kindName + " Definition Errors",
                 JOptionPane.ERROR_MESSAGE);
         return;
      }

      List<UDS.UDSField> fields = fieldTable.getFields();

      // Removed fields appear as null entries, as hasRemovedFields reports, so a list holding only
      // nulls counts as having no fields.
      if (fields.isEmpty() || (fields.stream().allMatch(field -> field == null))) {
         JOptionPane.showMessageDialog(this, "A " + kindName + " field has to be defined.",
                 "Error", JOptionPane.ERROR_MESSAGE);
         return;
      }

      // This check applies only to an existing definition that has instances and removed members;
      // declining the warning aborts before anything changes.
      if (!isNew && hasInstances && fieldTable.hasRemovedFields()
              && (JOptionPane.showConfirmDialog(this, "Deleting members will delete corresponding tags. Do you want to continue?",
                  "Warning", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)) {
         return;
      }

      // Every change below sits between beginGroup and finishGroup, and finishGroup receives the
      // success flag.
      EditManager.beginGroup();
      boolean success = true;

      String udsComment = commentArea.getText();

      if (isNew) {
         UDS newDefinition = new UDS(udsName, udsComment, fields,isRecipe);
         // If the definition is not added, the dialog stays open and success remains true.
         if (UDSDefinitions.getInstance().addDefinition(newDefinition)) {
            UdsDefinitionsWindow.getInstance().refreshView();
            dispose();
         }
      } else {
         if (nameModified) {
            // The rename runs first, so the comment and field updates that follow refer to the
            // definition by its new name.
            UDSDefinitions.getInstance().updateUDSName(definition.getName(), udsName);
         }

         if (commentModified) {
            UDSDefinitions.getInstance().updateInstanceComments(udsName, udsComment);
         }

         try {
            // The old definition and a new UDS built from the edited name, comment and fields are
            // passed for the instance update. The view is refreshed only when that call returns
            // true, but the dialog closes either way. An exception instead shows its message,
            // keeps the dialog open and marks the group as unsuccessful.
            if (fieldModified && UDSDefinitions.getInstance().updateInstances(definition, new UDS(udsName, udsComment, fields,isRecipe))) {
               UdsDefinitionsWindow.getInstance().refreshView();
            }
            dispose();

         } catch (Exception e1) {
            JOptionPane.showMessageDialog(this, e1.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            success = false;
         }
      }

      EditManager.finishGroup(success);
   }
}
