/*
 * Extends the base tag database panel with an Add Tags button, a Reset Table button, the filter
 * panel in the top row and a status row comparing retentive tag size with the default SRAM size
 * and the forceable tag count with a fixed 64. The count labels are set in the constructor and
 * then refreshed from the view events and property changes the base class subscribes to. The Add
 * button follows the same debug-state rule the base applies to Delete.
 */
package unnamed;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents.HardwareEvent;
import com.renlalio.apps.pac.view.ViewEvents.TagEvent;
import com.renlalio.apps.pac.view.ViewEvents.ValidationEvent2;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.common.model.project.AdcProject;
import com.jidesoft.grid.TableUtils;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class BasicTagDatabasePanel
    extends TagDatabasePanel
    implements PropertyChangeListener
{

   private JButton addButton;
   private JButton resetButton;
   private JLabel retentiveCountLabel = new JLabel();
   private JLabel bytesLabel = new JLabel();
   private JLabel forceableCountLabel = new JLabel();

   /**
    * Runs after the base constructor, so table, filterPanel, buttonPanel, preferencesStore and
    * project already exist; saved filter settings are then loaded, the three labels get their
    * starting values and the Add button gets its debug-mode state.
    */
   public BasicTagDatabasePanel()
   {
      initComponents();
      preferencesStore.restoreState();
      retentiveCountLabel.setText(String.valueOf(project.getSizeOfRetentiveTags()));
      bytesLabel.setText(String.valueOf(ProjectValidator.getDefaultSramSize(project)));
      forceableCountLabel.setText(String.valueOf(TagManager2.getInstance().countForceable()));
      updateAddButtonState();
   }

   /**
    * Display state 2 disables the button and explains why in its tooltip; any other state enables
    * it, and a null tooltip removes the hint. Called from the constructor and whenever a "State"
    * property change arrives.
    */
   public void updateAddButtonState()
   {
      boolean enabled = PlcSessionManager.getDisplayState() != 2;
      String toolTip = enabled ? null : "Disabled in debug mode";
      addButton.setEnabled(enabled);
      addButton.setToolTipText(toolTip);
   }

   private void initComponents()
   {
      addButton = new JButton();
      resetButton = new JButton();
      addButton.setText("Add Tags");
      addButton.addActionListener(new ActionListener() {

         @Override
         public void actionPerformed(ActionEvent actionevent)
         {
            onAddTagsClicked(actionevent);
         }
      });
      // Adding deleteButton again moves it out of its current slot, since a Swing component has
      // only one parent, so the row reads Add Tags then Delete Tags.
      buttonPanel.add(addButton);
      buttonPanel.add(deleteButton);
      resetButton.setText("Reset Table");
      resetButton.setToolTipText("Default columns, widths, sort order");
      // A second selection listener beside the base class's: this one enables Delete from the
      // selection alone, while the base one also checks display state, so the final state depends
      // on notification order. Inside it, this passed to ValidationEvent2 is the listener, not the
      // panel.
      table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

         @Override
         public void valueChanged(ListSelectionEvent listselectionevent)
         {
            deleteButton.setEnabled(!table.getSelectionModel().isSelectionEmpty());
            ViewDispatcher.dispatch(new ValidationEvent2(
               this, ValidationEvent2.ValidationAction.VALIDATED));
         }
      });
      resetButton.addActionListener(new ActionListener() {

         @Override
         public void actionPerformed(ActionEvent actionevent)
         {
            onResetTableClicked(actionevent);
         }
      });
      add(filterPanel, new GridBagConstraints(0, 0, 12, 1, 1.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
         new Insets(10, 10, 0, 10), 0, 0));
      JLabel retentiveCaption = new JLabel("Retentive Memory:");
      // The bold font is shared by both caption labels.
      Font font = retentiveCaption.getFont().deriveFont(Font.BOLD);
      retentiveCaption.setFont(font);
      // Row 2 columns 1 to 8 form the status line, for example Retentive Memory: 12 of 2048 bytes,
      // then Forceable tag count: 3 of 64.
      add(retentiveCaption, new GridBagConstraints(1, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE,
         new Insets(5, 10, 10, 0), 0, 0));
      add(retentiveCountLabel, new GridBagConstraints(2, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE,
         new Insets(5, 5, 10, 0), 0, 0));
      add(new JLabel("of"), new GridBagConstraints(3, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE,
         new Insets(5, 3, 10, 0), 0, 0));
      add(bytesLabel, new GridBagConstraints(4, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE,
         new Insets(5, 3, 10, 0), 0, 0));
      add(new JLabel("bytes"), new GridBagConstraints(5, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE,
         new Insets(5, 3, 10, 0), 0, 0));
      JLabel forceableCaption = new JLabel("Forceable tag count:");
      forceableCaption.setFont(font);
      add(forceableCaption, new GridBagConstraints(6, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 10, 10, 0),
         0, 0));
      add(forceableCountLabel, new GridBagConstraints(7, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5,
         5, 10, 0), 0, 0));
      add(new JLabel("of 64"), new GridBagConstraints(8, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5,
         3, 10, 0), 0, 0));
      add(Box.createHorizontalGlue(), new GridBagConstraints(9, 2, 1, 1, 1.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
         new Insets(5, 5, 10, 0), 0, 0));
      add(resetButton, new GridBagConstraints(10, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 10,
         0), 0, 0));
   }

   /**
    * A new dialog is constructed on every click, parented to this panel's window; table editing is
    * stopped before it is shown.
    */
   private void onAddTagsClicked(ActionEvent actionevent)
   {
      AddTagsDialog addtagsdialog = new AddTagsDialog(SwingUtilities.getWindowAncestor(this));
      table.stopEditing();
      if (!addtagsdialog.isVisible())
         addtagsdialog.setVisible(true);
      else
         addtagsdialog.toFront();
   }

   /**
    * Only resizes every column to fit, through JIDE TableUtils.
    */
   private void onResetTableClicked(ActionEvent actionevent)
   {
      TableUtils.autoResizeAllColumns(table);
   }

   /**
    * Reads the project current at event time rather than the project field captured at
    * construction. RETENTIVE_CHANGED tag events refresh the retentive size; CPU_ADDED or
    * REVISION_CHANGED hardware events refresh the SRAM size; every other event is ignored.
    */
   @Override
   public void viewChanged(ViewEvent<?> viewevent)
   {
      Enum action = viewevent.getNewState();
      AdcProject adcproject = ProjectManager.getCurrentProject();
      if (viewevent instanceof TagEvent && action == TagEvent.TagAction.RETENTIVE_CHANGED)
         retentiveCountLabel.setText(String.valueOf(adcproject.getSizeOfRetentiveTags()));
      else
      if (viewevent instanceof HardwareEvent
         && (action == HardwareEvent.HardwareAction.CPU_ADDED || action == HardwareEvent.HardwareAction.REVISION_CHANGED))
         bytesLabel.setText(String.valueOf(ProjectValidator.getDefaultSramSize(adcproject)));
   }

   /**
    * "retentivesize" and "forceable" are compared with ==, so they match only when the event
    * carries the same String object as these interned literals; "State" is compared by content.
    */
   @Override
   public void propertyChange(PropertyChangeEvent propertychangeevent)
   {
      String propertyName = propertychangeevent.getPropertyName();
      if (propertyName == "retentivesize")
         retentiveCountLabel.setText(String.valueOf(ProjectManager.getCurrentProject()
            .getSizeOfRetentiveTags()));
      else
      if (propertyName == "forceable")
         forceableCountLabel.setText(String.valueOf(TagManager2.getInstance().countForceable()));
      else
      if (propertyName.equals("State"))
         updateAddButtonState();
   }

}
