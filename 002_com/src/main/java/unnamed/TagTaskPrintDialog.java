/*
 * Builds a print dialog for a comparison report with a "Tag DB" tab and a "Tasks" tab. Its
 * checkboxes, its tables-per-page combo and its embedded panels all read and write one
 * ComparePrintSettings object, the base class's settings field cast to that type. buildUi creates
 * the widgets and seeds them from those settings. init reloads them, onPrepare copies every widget
 * back, and createPrintable wraps the same settings object in a ProjectPrintJob. As the
 * ItemListener of both "Include different" boxes, the dialog enables or disables each box's "Print
 * differences only" partner.
 */
package unnamed;

import com.renlalio.apps.pac.print.FooterPrintPanel;
import com.renlalio.apps.pac.print.FontPanel;
import com.renlalio.apps.pac.print.PrintColumnsPanel;
import com.renlalio.apps.pac.print.PrintDialogBase;
import com.renlalio.apps.pac.print.ReportPrintable;
import com.renlalio.apps.pac.print.ScalePanel;
import com.renlalio.apps.pac.print.TagListPanel;
import com.renlalio.apps.pac.print.WrapOptionsPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The panel fields are not named after their types: tagListPanel is a FontPanel, fontPanel a
 * WrapOptionsPanel, taskListPanel a PrintColumnsPanel, taskSettingsPanel a ScalePanel and
 * buttonPanel a FooterPrintPanel. Match each field to its widget by type when editing init,
 * onPrepare or buildUi.
 */
public class TagTaskPrintDialog extends PrintDialogBase implements ItemListener {
   private FooterPrintPanel buttonPanel;
   private TagListPanel tagSelectionPanel;
   private JCheckBox matchingTagsBox;
   private FontPanel tagListPanel;
   private JCheckBox matchingTasksBox;
   private JCheckBox missingTasksBox;
   private JCheckBox differentTasksBox;
   private JCheckBox taskDifferencesBox;
   private WrapOptionsPanel fontPanel;
   private PrintColumnsPanel taskListPanel;
   private ScalePanel taskSettingsPanel;
   private JCheckBox missingTagsBox;
   private JCheckBox differentTagsBox;
   private JCheckBox tagDifferencesBox;
   /**
    * Holds the Integer items 1 to 4, and a selection is matched against them by equals.
    */
   private JComboBox<Integer> tablesPerPageCombo;

   /**
    * The widget fields stay null until buildUi runs after super returns, so init and onPrepare
    * need the constructor to have finished; the footer text goes only to the FooterPrintPanel.
    */
   public TagTaskPrintDialog(Window owner, ComparePrintSettings printSettings, String footerText) {
      super(owner, "Print", true, false, printSettings);
      this.buildUi(footerText);
   }

   @Override
   protected ReportPrintable createPrintable() {
      // Hands the shared settings object itself to the print job, with no copy made here, so the
      // job sees whatever onPrepare last wrote into it.
      return new ProjectPrintJob((ComparePrintSettings) this.settings);
   }

   @Override
   protected void init() {
      // Widgets are loaded in the same order onPrepare saves them, first the tag tab and then the
      // task tab, which keeps the two methods easy to compare line by line.
      ComparePrintSettings compareSettings = (ComparePrintSettings) this.settings;
      this.tagSelectionPanel.loadFrom(compareSettings);
      this.matchingTagsBox.setSelected(compareSettings.getSetting(ComparePrintSettings.ComparePrintOption.MATCHING_TAGS_PRINT));
      this.missingTagsBox.setSelected(compareSettings.getSetting(ComparePrintSettings.ComparePrintOption.MISSING_TAGS_PRINT));
      this.differentTagsBox.setSelected(compareSettings.getSetting(ComparePrintSettings.ComparePrintOption.DIFFERENT_TAGS_PRINT));
      this.tagDifferencesBox.setSelected(compareSettings.getSetting(ComparePrintSettings.ComparePrintOption.TAG_DIFFERENCES_PRINT));
      // A stored value outside 1 to 4 matches no item, so Swing leaves the non-editable combo on
      // its current item, which right after buildUi is the first one, 1.
      this.tablesPerPageCombo.setSelectedItem(compareSettings.getIntSetting(ComparePrintSettings.ComparePrintOption.TABLES_PER_PAGE));
      this.tagListPanel.showFont(compareSettings);
      this.matchingTasksBox.setSelected(compareSettings.getSetting(ComparePrintSettings.ComparePrintOption.MATCHING_TASKS_PRINT));
      this.missingTasksBox.setSelected(compareSettings.getSetting(ComparePrintSettings.ComparePrintOption.MISSING_TASKS_PRINT));
      this.differentTasksBox.setSelected(compareSettings.getSetting(ComparePrintSettings.ComparePrintOption.DIFFERENT_TASKS_PRINT));
      this.taskDifferencesBox.setSelected(compareSettings.getSetting(ComparePrintSettings.ComparePrintOption.TASK_DIFFERENCES_PRINT));
      this.fontPanel.loadOptions(compareSettings);
      this.taskListPanel.load(compareSettings);
      this.taskSettingsPanel.load(compareSettings);
   }

   @Override
   protected void onPrepare() {
      // The tag selection panel saves through the base settings reference before the cast; the
      // remaining saves mirror init, and the footer panel is saved last.
      this.tagSelectionPanel.saveTo(this.settings);
      ComparePrintSettings compareSettings = (ComparePrintSettings) this.settings;
      compareSettings.setSetting(ComparePrintSettings.ComparePrintOption.MATCHING_TAGS_PRINT, this.matchingTagsBox.isSelected());
      compareSettings.setSetting(ComparePrintSettings.ComparePrintOption.MISSING_TAGS_PRINT, this.missingTagsBox.isSelected());
      compareSettings.setSetting(ComparePrintSettings.ComparePrintOption.DIFFERENT_TAGS_PRINT, this.differentTagsBox.isSelected());
      compareSettings.setSetting(ComparePrintSettings.ComparePrintOption.TAG_DIFFERENCES_PRINT, this.tagDifferencesBox.isSelected());
      compareSettings.setSetting(ComparePrintSettings.ComparePrintOption.TABLES_PER_PAGE, this.tablesPerPageCombo.getSelectedItem());
      this.tagListPanel.applyFont(compareSettings);
      compareSettings.setSetting(ComparePrintSettings.ComparePrintOption.MATCHING_TASKS_PRINT, this.matchingTasksBox.isSelected());
      compareSettings.setSetting(ComparePrintSettings.ComparePrintOption.MISSING_TASKS_PRINT, this.missingTasksBox.isSelected());
      compareSettings.setSetting(ComparePrintSettings.ComparePrintOption.DIFFERENT_TASKS_PRINT, this.differentTasksBox.isSelected());
      compareSettings.setSetting(ComparePrintSettings.ComparePrintOption.TASK_DIFFERENCES_PRINT, this.taskDifferencesBox.isSelected());
      this.fontPanel.applyOptions(compareSettings);
      this.taskListPanel.save(compareSettings);
      this.taskSettingsPanel.save(compareSettings);
      this.buttonPanel.save(compareSettings);
   }

   // "Print differences only" is available only while the matching "Include different" box is checked
   @Override
   public void itemStateChanged(ItemEvent event) {
      // In buildUi only differentTagsBox and differentTasksBox register this listener, so among
      // the boxes built there, any source other than the tag box is the task box.
      if(event.getSource() == this.differentTagsBox) {
         // Deselecting disables the partner box but keeps its check, and onPrepare still saves
         // that check.
         this.tagDifferencesBox.setEnabled(event.getStateChange() == ItemEvent.SELECTED);
      } else {
         // Example: unchecking "Include different tasks" delivers DESELECTED, so this calls
         // taskDifferencesBox.setEnabled(false); checking it again delivers SELECTED and
         // re-enables the box.
         this.taskDifferencesBox.setEnabled(event.getStateChange() == ItemEvent.SELECTED);
      }

   }

   /**
    * Lays out both tabs with GridBagLayout and seeds most checkboxes from the settings as each one
    * is created; the "Include different" boxes follow a separate order, explained where they are
    * set.
    */
   private void buildUi(String footerText) {
      // The footer panel receives this dialog and the same settings object, and onPrepare later
      // calls its save.
      this.buttonPanel = new FooterPrintPanel(this.settings, this, footerText);
      this.getContentPane().add(this.buttonPanel, BorderLayout.SOUTH);
      JTabbedPane tabs = new JTabbedPane();
      this.getContentPane().add(tabs, BorderLayout.CENTER);
      JPanel tagPanel = new JPanel(new GridBagLayout());
      tabs.addTab("Tag DB", tagPanel);
      // Spanning both grid columns lets the two-column row below it fit under the tag selection
      // panel.
      this.tagSelectionPanel = new TagListPanel(this.settings, "All");
      // The tag tab stacks rows 0 to 5, with the two "different" boxes sharing row 3.
      tagPanel.add(this.tagSelectionPanel, new GridBagConstraints(0, 0, 2, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 10, 0), 0, 0));
      ComparePrintSettings compareSettings = (ComparePrintSettings) this.settings;
      this.matchingTagsBox = new JCheckBox("Include matching tags");
      this.matchingTagsBox.setSelected(compareSettings.getSetting(ComparePrintSettings.ComparePrintOption.MATCHING_TAGS_PRINT));
      tagPanel.add(this.matchingTagsBox, new GridBagConstraints(0, 1, 2, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
      this.missingTagsBox = new JCheckBox("Include missing tags");
      this.missingTagsBox.setSelected(compareSettings.getSetting(ComparePrintSettings.ComparePrintOption.MISSING_TAGS_PRINT));
      tagPanel.add(this.missingTagsBox, new GridBagConstraints(0, 2, 2, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
      // Starts checked and gets the listener before its stored value is applied further down.
      this.differentTagsBox = new JCheckBox("Include different tags", true);
      this.differentTagsBox.addItemListener(this);
      tagPanel.add(this.differentTagsBox, new GridBagConstraints(0, 3, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
      this.tagDifferencesBox = new JCheckBox("Print differences only");
      this.tagDifferencesBox.setSelected(compareSettings.getSetting(ComparePrintSettings.ComparePrintOption.TAG_DIFFERENCES_PRINT));
      tagPanel.add(this.tagDifferencesBox, new GridBagConstraints(1, 3, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
      // Setting the stored value only now, after tagDifferencesBox exists, matters. If the value
      // is false, the box goes from the initial checked state to unchecked and fires DESELECTED,
      // so itemStateChanged disables the partner. Setting it earlier would make that call reach a
      // null field. Starting unchecked would fire no event, leaving the partner enabled.
      this.differentTagsBox.setSelected(compareSettings.getSetting(ComparePrintSettings.ComparePrintOption.DIFFERENT_TAGS_PRINT));
      // 10 px horizontal and 5 px vertical gaps.
      JPanel tablesPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
      tagPanel.add(tablesPanel, new GridBagConstraints(0, 4, 2, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
      tablesPanel.add(new JLabel("Tables Per Page"));
      // Only 1 to 4 tables per page can be chosen, and the Vector fixes that order in the
      // drop-down.
      Vector<Integer> tableCounts = new Vector(Arrays.asList(new Integer[]{Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(3), Integer.valueOf(4)}));
      this.tablesPerPageCombo = new JComboBox(tableCounts);
      this.tablesPerPageCombo.setSelectedItem(compareSettings.getIntSetting(ComparePrintSettings.ComparePrintOption.TABLES_PER_PAGE));
      tablesPanel.add(this.tablesPerPageCombo);
      this.tagListPanel = new FontPanel(compareSettings, this);
      // Weights of 1.0 in both directions with fill NONE give this row all the spare space, but
      // they keep the FontPanel at its preferred size in the row's top-left corner, so rows 0 to 4
      // stay packed at the top of the tab.
      tagPanel.add(this.tagListPanel, new GridBagConstraints(0, 5, 2, 1, 1.0D, 1.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
      JPanel taskPanel = new JPanel(new GridBagLayout());
      tabs.addTab("Tasks", taskPanel);
      this.matchingTasksBox = new JCheckBox("Include matching tasks");
      this.matchingTasksBox.setSelected(compareSettings.getSetting(ComparePrintSettings.ComparePrintOption.MATCHING_TASKS_PRINT));
      taskPanel.add(this.matchingTasksBox, new GridBagConstraints(0, 0, 2, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 10), 0, 0));
      this.missingTasksBox = new JCheckBox("Include missing tasks");
      this.missingTasksBox.setSelected(compareSettings.getSetting(ComparePrintSettings.ComparePrintOption.MISSING_TASKS_PRINT));
      taskPanel.add(this.missingTasksBox, new GridBagConstraints(0, 1, 2, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 10), 0, 0));
      // Starts checked for the same reason as differentTagsBox; the stored value is applied below
      // once taskDifferencesBox exists.
      this.differentTasksBox = new JCheckBox("Include different tasks", true);
      this.differentTasksBox.addItemListener(this);
      taskPanel.add(this.differentTasksBox, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 10, 10), 0, 0));
      this.taskDifferencesBox = new JCheckBox("Print differences only");
      this.taskDifferencesBox.setSelected(compareSettings.getSetting(ComparePrintSettings.ComparePrintOption.TASK_DIFFERENCES_PRINT));
      taskPanel.add(this.taskDifferencesBox, new GridBagConstraints(1, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));
      // If the stored value is false, this fires DESELECTED and disables taskDifferencesBox, which
      // already exists at this point.
      this.differentTasksBox.setSelected(compareSettings.getSetting(ComparePrintSettings.ComparePrintOption.DIFFERENT_TASKS_PRINT));
      // The label is added before the wrap options panel but sits in row 5, below that panel's row
      // 3. Grid row, not add order, decides placement, and the empty row 4 takes no height.
      taskPanel.add(new JLabel("Fonts"), new GridBagConstraints(0, 5, 2, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
      this.fontPanel = new WrapOptionsPanel(compareSettings, false, true, true);
      taskPanel.add(this.fontPanel, new GridBagConstraints(0, 3, 2, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 10, 10), 0, 0));
      this.taskListPanel = new PrintColumnsPanel(compareSettings, true);
      this.taskListPanel.setPreferredSize(new Dimension(660, 220));
      // Weightx 1.0 lets the columns panel widen with the dialog, starting
      // from its 660x220 preferred size.
      taskPanel.add(this.taskListPanel, new GridBagConstraints(0, 6, 2, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 25, 10, 10), 0, 0));
      // The ScalePanel fills the last row of the task tab, under the columns panel in row 6.
      this.taskSettingsPanel = new ScalePanel(compareSettings);
      // Weighty 1.0 gives this last row the tab's spare height.
      taskPanel.add(this.taskSettingsPanel, new GridBagConstraints(0, 7, 2, 1, 0.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 10, 5, 10), 0, 0));
   }
}
