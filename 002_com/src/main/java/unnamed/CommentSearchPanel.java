/*
 * Provides the comment find-and-replace tab. The user types a pattern, a background thread asks
 * each search group held by the results panel for comment matches, and the Swing event thread then
 * shows and selects the hits so they can be rewritten inside one undo group. The layout must be
 * built before listeners are wired, because wiring fills the placeholder panels and registers on
 * the results panel. The inherited searchDone flag links the steps: editing the pattern clears it
 * and a finished search sets it. Replace stays disabled until searchDone is set and the
 * controller-state, replacement-text and result-count checks all pass.
 */
package unnamed;

import com.renlalio.apps.formline.FormItem;
import com.renlalio.apps.formline.FormListener;
import com.renlalio.apps.formline.FormTextField;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.search.LadderTaskSearch;
import com.renlalio.apps.search.SearchBase;
import com.renlalio.apps.search.SearchResultPanel;
import com.renlalio.apps.search.TagSearcher;
import com.renlalio.apps.ui.KeyBindings;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.project.AdcProject;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.JTextComponent;

public class CommentSearchPanel extends SearchPanelBase implements FormListener
{
   /**
    * Written on the event thread when a search starts and cleared by the worker thread when it
    * finishes, so it is declared volatile.
    */
   private volatile Thread searchThread = null;

   /**
    * Kept so release can detach the same listener instance that setUpListeners attached.
    */
   private FocusListener focusListener = null;
   
   private JTextComponent searchField = null;

   private FormTextField searchInput = null;

   private FormTextField replaceInput = null;

   private JPanel searchPanel;

   private JCheckBox caseSensitiveBox;

   private JCheckBox wholeWordBox;

   private JButton searchButton;

   private SearchResultPanel resultsModel;

   private JPanel replacePanel;

   private JButton replaceButton;

   /**
    * Raw, unescaped pattern of the last finished search, which replaceSelected passes to
    * applyToNodes. It is reset to null after an empty search or a setup failure.
    */
   private String lastPattern = null;

   /**
    * The characters escapeRegex prefixes with a backslash before a pattern reaches the search
    * groups.
    */
   private final String specialChars = "{$^&*+()\\[|?.";

   /**
    * Builds only the widgets; the input fields and listeners stay unset, so setUpListeners must
    * run before the panel is usable.
    */
   public CommentSearchPanel()
   {
      this.buildLayout();
   }

   public CommentSearchPanel(AdcProject theProject)
   {
      // The layout must exist first, because setUpListeners adds the fields to searchPanel and
      // replacePanel and registers on resultsModel.
      this();

      this.setUpListeners(theProject);

      // Without a project both input fields are disabled. The buttons below start disabled either
      // way, until input arrives.
      if (theProject == null)
      {
         this.setEnabledWithTip(false, "No project open",
            searchInput.getPanel(), replaceInput.getPanel());
      }

      this.setEnabledWithTip(false, "No search string specified",
         searchButton, replaceButton);
   }

   private void setUpListeners(AdcProject theProject)
   {
      // Results are gathered group by group in this order, with ladder-task matches ahead of tag
      // matches.
      ArrayList<SearchBase> models = new ArrayList<SearchBase>();

      models.add(new LadderTaskSearch(theProject));

      models.add(new TagSearcher(theProject));

      resultsModel.setGroups(models);

      // A permanent focus loss, such as tabbing to another control, re-runs the search without
      // dialogs. Temporary losses, such as switching windows or opening a popup, are ignored.
      this.focusListener = new FocusListener()
      {
         @Override
         public void focusGained(FocusEvent e)
         {
         }

         @Override
         public void focusLost(FocusEvent e)
         {
            if (!e.isTemporary())
            {
               searchFromInput(false);
            }
         }
      };

      searchInput = new FormTextField(22, true);
      searchInput.setMaxLength(128);
      searchInput.setListener(this);
      searchInput.setCaretListening(true);
      searchPanel.add(searchInput.getPanel());
      // Only the search field gets the focus listener, so leaving the replace field does not
      // trigger a search.
      searchInput.getTextComponent().addFocusListener(this.focusListener);
      replaceInput = new FormTextField(22, true);
      replaceInput.setMaxLength(128);
      replaceInput.setListener(this);
      replaceInput.setCaretListening(true);
      replacePanel.add(replaceInput.getPanel());

      resultsModel.addPropertyChangeListener(this);

      searchField = (JTextComponent) this.searchInput.getTextComponent();

      if (searchField != null)
      {
         // Enter in the search field runs ActionTrigger id 1, a search that reports a null pattern
         // in an error dialog.
         KeyBindings.addAction(searchField,
            KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
            new ActionTrigger(1));
         this.searchField.setFocusTraversalKeysEnabled(true);
      }

      searchButton.addActionListener(new ActionListener()
      {
         @Override
         public void actionPerformed(ActionEvent evt)
         {
            // A button-driven search shows errors, unlike the silent search run on focus loss.
            searchFromInput(true);
         }
      });

      replaceButton.addActionListener(new ActionListener()
      {
         @Override
         public void actionPerformed(ActionEvent evt)
         {
            replaceSelected();
         }
      });
   }

   @Override
   public void onValueChanged(FormItem item, Object ob)
   {
      // A null value is treated as empty text, so the branches below need no null check.
      String stringValue = (ob == null ? "" : ob.toString());

      if (item == this.searchInput)
      {
         if (stringValue.isEmpty())
         {
            this.setEnabledWithTip(false, "No search string specified",
               this.searchButton);

            // Clearing and then adding an empty list leaves the results panel showing no matches.
            resultsModel.clearResults();
            resultsModel.addResults(new Vector<>());
         }
         else
         {
            this.setEnabledWithTip(true, null, this.searchButton);

            // Any edit invalidates the previous results, so replace stays locked until the next
            // search completes and sets searchDone again.
            this.searchDone = false;
            this.setEnabledWithTip(false, "New search needed",
               this.replaceButton);
         }
      }
      else if (item == this.replaceInput)
      {
         // A replacement edit only re-evaluates whether replace may be enabled.
         this.refreshReplace(stringValue);
      }
   }

   @Override
   protected void cancelPending()
   {
      // Flushes pending input by running a quiet search on the current text; a null value produces
      // no dialog here.
      this.searchFromInput(false);
   }

   @Override
   public void release()
   {
      // Turns comment searching off on every group, reversing what runSearch turned on.
      for (SearchBase nextSearch : resultsModel.getGroups())
      {
         nextSearch.setSearchComments(false);
      }

      if (searchInput != null)
      {
         searchInput.getTextComponent().removeFocusListener(focusListener);
         searchInput.setCaretListening(false);
      }

      if (replaceInput != null)
      {
         replaceInput.getTextComponent().removeFocusListener(focusListener);
         replaceInput.setCaretListening(false);
      }

      focusListener = null;

      if (resultsModel != null)
      {
         resultsModel.removePropertyChangeListener(this);
      }
   }

   @Override
   protected void refreshReplace(String replacement)
   {
      if (replacement == null)
      {
         // A null argument, as sent by refreshResults and the SearchResultMark handler, means the
         // current replacement text is read from the field.
         replacement = (String) replaceInput.getValue();
      }

      this.updateReplaceEnabled(replacement, replaceButton);
   }

   private void updateReplaceEnabled(String replacement, JComponent ctrl)
   {
      if (ctrl == null)
      {
         return;
      }

      // The checks run in priority order and the first failure sets the tooltip. For example, with
      // no search done and an empty replacement, the tip says a new search is needed rather than
      // that the replacement is missing.
      if (!searchDone)
      {
         this.setEnabledWithTip(false, "New search needed", ctrl);
      }
      else if (PlcSessionManager.getCpuState() == 2)
      {
         this.setEnabledWithTip(false, "Change not allowed during debug", ctrl);
      }
      else if (replacement.isEmpty())
      {
         this.setEnabledWithTip(false, "No replacement string specified", ctrl);
      }
      else if (this.resultsModel.getFullCount() == 0)
      {
         this.setEnabledWithTip(false, "No search results selected", ctrl);
      }
      else
      {
         this.setEnabledWithTip(true, null, ctrl);
      }
   }

   @Override
   protected void searchFromInput(boolean showErrors)
   {
      // A null value shows an error only when showErrors is set. An empty string still goes to
      // runSearch, which clears the results.
      String pattern = (String) searchInput.getValue();

      if (pattern != null)
      {
         this.runSearch(pattern);
      }
      else if (showErrors)
      {
         MessageDialogs.showError(UiUtils.mainFrame(), ResourceLoader
            .getBundleString("apps/uilabels/AdcSearch", "NO_PATTERN_ERROR"),
            ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "ERROR"));
      }
   }

   private String escapeRegex(String toAdjust)
   {
      // Builds the escaped copy one character at a time; for example, a.b* becomes a\.b\* while
      // letters and spaces pass through unchanged. An empty input returns an empty string.
      String adjusted = "";
      char nextChar;

      for (int i = 0; i < toAdjust.length(); i++)
      {
         nextChar = toAdjust.charAt(i);

         if (this.specialChars.contains("" + nextChar))
         {
            adjusted = adjusted.concat("\\" + nextChar);
         }
         else
         {
            adjusted = adjusted.concat("" + nextChar);
         }
      }
      return adjusted;
   }

   @Override
   protected void runSearch(final String pattern)
   {
      try
      {
         if (!pattern.isEmpty())
         {
            // Marks the search as active and disables the search button until the worker's
            // event-thread update re-enables it.
            this.beginSearch();
            this.setEnabledWithTip(false, "Search in progress", searchButton);
            resultsModel.clearResults();

            searchThread = new Thread()
            {
               public void run()
               {
                  // Collects every group's matches before touching Swing, so the results panel is
                  // updated in a single step.
                  Vector results = new Vector<>();

                  for (SearchBase nextModel : resultsModel.getGroups())
                  {
                     // Comment searching stays on for each group until release turns it off.
                     nextModel.setSearchComments(true);
                     // Flags are read for each group: index 0 is case sensitivity and index 1 is
                     // whole-word matching, the same layout replaceSelected builds.
                     boolean[] flags = new boolean[2];
                     flags[0] = caseSensitiveBox.isSelected();
                     flags[1] = wholeWordBox.isSelected();
                     results.addAll(nextModel.searchComment(escapeRegex(pattern),flags));
                  }

                  // Results are applied on the event thread. Replace is left disabled here and is
                  // enabled only when a later refreshReplace finds selected results, for example
                  // after a SearchResultMark change.
                  SwingUtilities.invokeLater(() -> {
                     resultsModel.addResults(results);

                     searchDone = true;
                     setEnabledWithTip(true, null, searchButton);
                     setEnabledWithTip(false, "No search results selected",
                        replaceButton);
                     resultsModel.selectAll();
                  });

                  // Runs on the worker thread, possibly before the invokeLater block above. It
                  // ends the search, records the raw pattern for replace and wakes any thread
                  // waiting on this panel's monitor.
                  synchronized (CommentSearchPanel.this)
                  {
                     endSearch();
                     searchThread = null;
                     lastPattern = pattern;
                     CommentSearchPanel.this.notify();
                  }
               }
            };
            searchThread.start();
         }
         else
         {
            // An empty pattern runs no search: the results are cleared, the stored pattern is
            // dropped and replace stays disabled.
            resultsModel.clearResults();
            resultsModel.addResults(new Vector<>());
            this.lastPattern = null;
            this.setEnabledWithTip(true, null, this.searchButton);
            this.setEnabledWithTip(false, "No search results selected",
               this.replaceButton);
         }
      }
      catch (Exception badPattern)
      {
         // Any exception raised while starting the search clears the stored pattern and shows the
         // bad-pattern dialog.
         this.lastPattern = null;
         MessageDialogs.showError(UiUtils.mainFrame(), ResourceLoader
            .getBundleString("apps/uilabels/AdcSearch", "BAD_PATTERN_ERROR"),
            ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "ERROR"));
      }
   }

   // PRE: User pressed the Replace Selected button
   @Override
   protected void replaceSelected()
   {
      // The replacement is read when the button is clicked, not taken from the last value-change
      // event.
      String replacement = (String) this.replaceInput.getValue();

      if (!replacement.isEmpty())
      {
         // Group all replacements into one undo record
         EditManager.beginGroup();

         // The flags are rebuilt from the checkboxes as they stand at click time, in the same
         // index layout the search uses.
         boolean[] flags = new boolean[2];
         flags[0] = caseSensitiveBox.isSelected();
         flags[1] = wholeWordBox.isSelected();
         // A true result commits every change as one undo step; a false result discards the whole
         // group.
         if (this.resultsModel.applyToNodes(lastPattern, replacement,flags))
         {
            EditManager.endGroup();
         }
         else
         {
            EditManager.cancelGroup();
         }
      }
      else
      {
         // With an empty replacement, no undo group is opened and the error is reported in a
         // dialog.
         JOptionPane.showMessageDialog(this,
            "No replacement string specified", "Error",
            JOptionPane.ERROR_MESSAGE);
      }
   }

   /**
    * Creates every widget except the two input fields, which setUpListeners later places into the
    * empty searchPanel and replacePanel holders.
    */
   private void buildLayout()
   {
      // Give this panel a margin
      this.setBorder(new EmptyBorder(10, 10, 10, 10));
      this.setLayout(new GridBagLayout());
      // -----------------------
      // 1st block: Find
      JPanel cornerPanel = new JPanel(new GridBagLayout());
      // An empty title, so only the frame line is drawn.
      cornerPanel.setBorder(new CompoundBorder(new TitledBorder(UIManager
         .getBorder("TitledBorder.border"), "", TitledBorder.LEADING, TitledBorder.TOP, null, null),
         new EmptyBorder(5, 5, 5, 5)));

      // 1st row: search header
      cornerPanel.add(

         new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcSearch",
            "SEARCH_FOR_COMMENT")), new GridBagConstraints(0, 0, 1, 1, 0.0,
            0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), 0, 0));

      // 2nd row: search for ___
      searchPanel = new JPanel();
      // The holder takes spare width (weightx 1.0), so the input field added later can stretch.
      cornerPanel.add(searchPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
         GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,
            10, 0, 0), 0, 0));

      // 3rd row: Case sensitive
      caseSensitiveBox = new JCheckBox(ResourceLoader.getBundleString(
         "apps/uilabels/AdcSearch", "CASE_SENSITIVE"));
      cornerPanel.add(caseSensitiveBox, new GridBagConstraints(0, 2, 1, 1,
         0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
         new Insets(0, 10, 0, 0), 0, 0));
      
      // 4th row: Whole word
      wholeWordBox = new JCheckBox(ResourceLoader.getBundleString(
         "apps/uilabels/AdcSearch", "WHOLE_WORD"));
      cornerPanel.add(wholeWordBox, new GridBagConstraints(0, 3, 1, 1,
         0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
         new Insets(0, 10, 0, 0), 0, 0));

      // 5th row: search button
      searchButton = new JButton(ResourceLoader.getBundleString(
         "apps/uilabels/AdcSearch", "SEARCH_NOW"));
      cornerPanel.add(searchButton, new GridBagConstraints(0, 4, 1, 1, 0.0,
         0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
         new Insets(0, 0, 0, 0), 0, 0));

      // -----------------------
      // 2nd block: Replace
      JPanel replaceComp = new JPanel(new GridBagLayout());
      replaceComp.setBorder(new CompoundBorder(new TitledBorder(UIManager
         .getBorder("TitledBorder.border"), "", TitledBorder.LEADING, TitledBorder.TOP, null, null),
         new EmptyBorder(5, 5, 5, 5)));

      // 1st row: replace header
      replaceComp.add(new JLabel(ResourceLoader.getBundleString(
         "apps/uilabels/AdcSearch", "REPLACE_WITH")),
         new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

      // 2nd row: replace ___
      replacePanel = new JPanel();
      replaceComp.add(replacePanel, new GridBagConstraints(0, 1, 1, 1, 0.0,
         0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
         new Insets(0, 10, 5, 0), 0, 0));

      // 3rd row: replace button
      replaceButton = new JButton(ResourceLoader.getBundleString(
         "apps/uilabels/AdcSearch", "REPLACE_SELECTED"));
      // This row absorbs spare height (weighty 1.0), and the NORTHEAST anchor keeps the button at
      // the top right of its cell.
      replaceComp.add(replaceButton, new GridBagConstraints(0, 2, 1, 1, 0.0,
         1.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0,
            0, 0, 0), 0, 0));

      // Organize the 1st column: Find and Replace
      JPanel findAndReplace = new JPanel(new BorderLayout(0, 3));
      // The find block sits on top and the replace block at the bottom, with a 3 pixel vertical
      // gap.
      findAndReplace.add(cornerPanel, BorderLayout.NORTH);
      findAndReplace.add(replaceComp, BorderLayout.SOUTH);

      this.add(findAndReplace, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
         GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
         new Insets(0, 0, 5, 5), 0, 0));

      // -----------------------
      // Add in the other column: Results Model
      resultsModel = new SearchResultPanel();
      // Only the results panel carries weight in both directions, so resizing grows the results
      // column and not the find/replace column.
      this.add(resultsModel, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
         GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0,
            5, 0), 0, 0));
   }
}
