/*
 * Base tag database panel: a TagTable2 over the shared TagManager2 inside a titled Editor box, a
 * button row starting with Delete Tags, a Help button, and a filter panel bound to the table's
 * model. The constructor builds the components, registers the panel with ViewDispatcher for tag
 * and hardware events, with AdcTag for retentivesize and forceable changes and with
 * PlcSessionManager for state changes, and binds undo and redo shortcuts. destruct saves the
 * filter settings through StatePersister and removes each registration, so owners must call it
 * when discarding the panel. The base event handlers do nothing; subclasses supply reactions.
 */
package unnamed;

import com.renlalio.apps.action.RedoAction;
import com.renlalio.apps.action.UndoAction;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.pac.view.ViewEvents.HardwareEvent;
import com.renlalio.apps.pac.view.ViewEvents.TagEvent;
import com.renlalio.apps.pac.view.ViewEvents.ValidationEvent2;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.util.PreferenceNodes;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class TagDatabasePanel
    extends JPanel
    implements ViewListener, PropertyChangeListener, Destructible
{

   /**
    * Protected so subclasses can re-add it into their own button order.
    */
   protected JButton deleteButton;
   /**
    * Built over the table's model but not placed in this layout; its values are what
    * StatePersister saves and restores.
    */
   protected TagFilterPanel filterPanel;
   protected TagTable2 table;
   private JPanel editorPanel;
   private JButton helpButton;
   private JScrollPane tableScroll;
   private TagManager2 tagSource = TagManager2.getInstance();
   private boolean destroyed = false;
   /**
    * One-row grid with 5 pixel gaps; each added button adds a column.
    */
   protected JPanel buttonPanel = null;
   protected StatePersister preferencesStore;
   /**
    * Captured once in the constructor; nothing here updates it afterwards.
    */
   protected AdcProject project = null;

   /**
    * initComponents must come first: the help binding needs helpButton and updateDebugState needs
    * deleteButton. Each listener registered below has a matching removal in destruct; keep them
    * paired when adding one.
    */
   public TagDatabasePanel()
   {
      initComponents();
      project = ProjectManager.getCurrentProject();
      HelpManager.bindHelpButton(this, helpButton, "TAG_DB");
      bindAction(UndoAction.getInstance());
      bindAction(RedoAction.getInstance());
      ViewDispatcher.addListener(TagEvent.class, this);
      ViewDispatcher.addListener(HardwareEvent.class, this);
      AdcTag.classAddPropertyChangeListener("retentivesize", this);
      AdcTag.classAddPropertyChangeListener("forceable", this);
      PlcSessionManager.addStateListener(this);
      updateDebugState();
   }

   /**
    * Maps the action's accelerator keystroke to its NAME in the input map and that NAME to the
    * action in the action map, so for example the undo shortcut runs UndoAction.
    */
   private void bindAction(Action action)
   {
      KeyStroke keystroke = (KeyStroke) action.getValue(Action.ACCELERATOR_KEY);
      String actionName = (String) action.getValue(Action.NAME);
      // The shortcut works while any child, such as the table, has focus.
      getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(keystroke, actionName);
      getActionMap().put(actionName, action);
   }

   /**
    * Runs once from the constructor; afterwards the selection listener rechecks display state
    * whenever the selection changes.
    */
   private void updateDebugState()
   {
      // display state 2 is the debug mode
      boolean notDebugging = PlcSessionManager.getDisplayState() != 2;
      String tooltip = notDebugging ? null : "Disabled in debug mode";
      deleteButton.setEnabled(notDebugging);
      deleteButton.setToolTipText(tooltip);
   }

   private void initComponents()
   {
      // Order matters: the filter panel needs the table's model and StatePersister needs the
      // filter panel.
      table = new TagTable2(new TagTableModel2(tagSource));
      filterPanel = new TagFilterPanel(table.getTagModel2());
      preferencesStore = new StatePersister(filterPanel);
      deleteButton = new JButton();
      helpButton = new JButton();
      editorPanel = new JPanel();
      tableScroll = new JScrollPane();
      setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
      deleteButton.setText("Delete Tags");
      table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

         @Override
         public void valueChanged(ListSelectionEvent listselectionevent)
         {
            // Delete is enabled only outside display state 2 and with at least one row selected.
            // The ValidationEvent2 source is this anonymous listener, not the panel.
            deleteButton.setEnabled(PlcSessionManager.getDisplayState() != 2
               && !table.getSelectionModel().isSelectionEmpty());
            ViewDispatcher.dispatch(new ValidationEvent2(
               this, ValidationEvent2.ValidationAction.VALIDATED));
         }
      });
      deleteButton.addActionListener(new ActionListener() {

         @Override
         public void actionPerformed(ActionEvent actionevent)
         {
            onDeleteClicked(actionevent);
         }
      });
      helpButton.setText("Help");
      editorPanel.setBorder(BorderFactory.createTitledBorder("Editor"));
      tableScroll.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
      tableScroll.setViewportView(table);
      editorPanel.setLayout(new BorderLayout(0, 0));
      editorPanel.add(tableScroll, BorderLayout.CENTER);
      buttonPanel = new JPanel(new GridLayout(1, 0, 5, 5));
      buttonPanel.add(deleteButton);
      setLayout(new GridBagLayout());
      // Row 0 is left for a subclass filter. The editor spans all 12 columns and fills both ways.
      add(editorPanel, new GridBagConstraints(0, 1, 12, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
         new Insets(5, 10, 0, 10), 0, 0));
      // Buttons sit at column 0 of row 2; the glue in column 9 has weightx 1, so it takes the
      // spare width and pushes Help to the right edge in column 11.
      add(buttonPanel, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE,
         new Insets(5, 10, 10, 0), 0, 0));
      add(Box.createHorizontalGlue(), new GridBagConstraints(9, 2, 1, 1, 1.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
         new Insets(5, 5, 10, 0), 0, 0));
      add(helpButton, new GridBagConstraints(11, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE,
         new Insets(5, 5, 10, 10), 0, 0));
   }

   protected void applyFilter(String s)
   {
      table.search(s);
   }

   private void onDeleteClicked(ActionEvent actionevent)
   {
      table.deleteSelectedTags();
   }

   @Override
   public void destruct()
   {
      // Preferences are written first, while the filter panel still holds the current settings.
      preferencesStore.savePreferences();
      table.destruct();
      destroyed = true;
      // Mirrors the five registrations made in the constructor.
      ViewDispatcher.removeListener(TagEvent.class, this);
      ViewDispatcher.removeListener(HardwareEvent.class, this);
      AdcTag.classRemovePropertyChangeListener("retentivesize", this);
      AdcTag.classRemovePropertyChangeListener("forceable", this);
      PlcSessionManager.removeStateListener(this);
   }

   /**
    * Does nothing in the base; BasicTagDatabasePanel overrides it to refresh its labels.
    */
   @Override
   public void viewChanged(ViewEvent<?> viewevent)
   {
   }

   /**
    * No reaction in the base class, even to "State" changes; subclasses override it.
    */
   @Override
   public void propertyChange(PropertyChangeEvent propertychangeevent)
   {
   }

   /**
    * Non-static inner class that copies the filter panel's values to and from one preferences
    * node, by position in a fixed list of 23 values.
    */
   protected class StatePersister
   {

      private TagFilterPanel filter;

      private StatePersister(TagFilterPanel tagfilterpanel)
      {
         filter = tagfilterpanel;
      }

      /**
       * Every save and restore uses the same user node, so all panels of this kind share one set
       * of saved filters.
       */
      private Preferences getPreferences()
      {
         return PreferenceNodes.userNode("com.renlalio.apps.pac.desktop.tagdatabasepanel");
      }

      private void savePreferences()
      {
         Preferences preferences = getPreferences();
         // The list must hold 23 entries in this order: indices 0 to 15 Booleans, 16 to 19
         // Strings, 20 to 22 Booleans. A shorter list throws IndexOutOfBoundsException, a wrong
         // type throws ClassCastException, and a null text value makes Preferences.put throw
         // NullPointerException.
         List list = filter.getFilterValues();
         // Each key here must match the key read in restoreState, or the saved value is never read
         // back.
         preferences.putBoolean("includediscreteins", ((Boolean) list.get(0)).booleanValue());
         preferences.putBoolean("includediscreteouts", ((Boolean) list.get(1)).booleanValue());
         preferences.putBoolean("includeanalogins", ((Boolean) list.get(2)).booleanValue());
         preferences.putBoolean("includeanalogouts", ((Boolean) list.get(3)).booleanValue());
         preferences.putBoolean("includeinternalbools", ((Boolean) list.get(4)).booleanValue());
         preferences.putBoolean("includeinternalints", ((Boolean) list.get(5)).booleanValue());
         preferences.putBoolean("includefloats", ((Boolean) list.get(6)).booleanValue());
         preferences.putBoolean("includestrings", ((Boolean) list.get(7)).booleanValue());
         preferences.putBoolean("includestructures", ((Boolean) list.get(8)).booleanValue());
         preferences.putBoolean("includesystemdata", ((Boolean) list.get(9)).booleanValue());
         preferences.putBoolean("includemst", ((Boolean) list.get(10)).booleanValue());
         preferences.putBoolean("includeunusedio", ((Boolean) list.get(11)).booleanValue());
         preferences.putBoolean("IncludeSpecifiedText1", ((Boolean) list.get(12)).booleanValue());
         preferences.putBoolean("IncludeSpecifiedText2", ((Boolean) list.get(13)).booleanValue());
         preferences.putBoolean("IncludeSpecifiedText3", ((Boolean) list.get(14)).booleanValue());
         preferences.putBoolean("IncludeSpecifiedText4", ((Boolean) list.get(15)).booleanValue());
         preferences.put("IncludeSpecifiedTextValue1", (String) list.get(16));
         preferences.put("IncludeSpecifiedTextValue2", (String) list.get(17));
         preferences.put("IncludeSpecifiedTextValue3", (String) list.get(18));
         preferences.put("IncludeSpecifiedTextValue4", (String) list.get(19));
         preferences.putBoolean("SearchTagNamesOnly", ((Boolean) list.get(20)).booleanValue());
         preferences.putBoolean("includeudsstructures", ((Boolean) list.get(21)).booleanValue());
         preferences.putBoolean("includerecipesstructures", ((Boolean) list.get(22)).booleanValue());
      }

      /**
       * Missing keys fall back to true for all 19 flags and to "<enter text>" for all four text
       * values, so on a first run with an empty node every filter is on. Arguments go in the same
       * order as the list indices savePreferences reads; subclasses call this after building their
       * components.
       */
      protected void restoreState()
      {
         Preferences preferences = getPreferences();
         filter.setFilterValues(preferences.getBoolean("includediscreteins", true), preferences
            .getBoolean("includediscreteouts", true), preferences.getBoolean("includeanalogins",
            true), preferences.getBoolean("includeanalogouts", true), preferences.getBoolean(
            "includeinternalbools", true), preferences.getBoolean("includeinternalints", true),
            preferences.getBoolean("includefloats", true), preferences.getBoolean("includestrings",
               true), preferences.getBoolean("includestructures", true), preferences.getBoolean(
               "includesystemdata", true), preferences.getBoolean("includemst", true), preferences
               .getBoolean("includeunusedio", true), preferences.getBoolean(
               "IncludeSpecifiedText1", true), preferences.getBoolean("IncludeSpecifiedText2",
               true), preferences.getBoolean("IncludeSpecifiedText3", true), preferences.getBoolean(
               "IncludeSpecifiedText4", true), preferences.get("IncludeSpecifiedTextValue1",
               "<enter text>"), preferences.get("IncludeSpecifiedTextValue2", "<enter text>"),
            preferences.get("IncludeSpecifiedTextValue3", "<enter text>"), preferences.get(
               "IncludeSpecifiedTextValue4", "<enter text>"), preferences.getBoolean(
               "SearchTagNamesOnly", true), preferences.getBoolean("includeudsstructures", true),
            preferences.getBoolean("includerecipesstructures", true));
      }
   }

}
