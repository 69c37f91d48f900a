/*
 * Provides a panel that finds where a chosen parameter of a UDI definition is used and swaps
 * selected uses for another parameter. Picking a definition fills both parameter fields from that
 * definition's active tag dictionary, with structure tags left out. The search button runs the
 * engine on a worker thread and hands its matches to the results panel. The replace list is
 * narrowed to type-compatible parameters other than the search one. Replacement checks every
 * selected operand match first, applies them as one compound undo edit, then searches again. The
 * inherited modified flag is set by a finished search and cleared by any edit, and it gates the
 * replace button.
 */
package unnamed;

import com.renlalio.apps.pac.ui.ParamNameDocument;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.search.ResultItem;
import com.renlalio.apps.search.SearchMatch2;
import com.renlalio.apps.search.SearchResultsPanel;
import com.renlalio.apps.search.UdiParamSearch;
import com.renlalio.apps.ui.KeyBindings;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.ParamTag;
import com.renlalio.common.model.udi.ParamTagDictionary;
import com.renlalio.common.model.udi.UDIDataManager;
import com.renlalio.common.model.udi.UDIDefinition;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.JTextComponent;

public class UdiParamSearchPanel extends SearchPanelBase {

   private JComboBox<UDIDefinition> definitionCombo;
   private TagSelectorPanel         searchParamField;
   private TagSelectorPanel         replaceParamField;
   private JButton                  searchButton;
   private JButton                  replaceButton;
   private SearchResultsPanel       resultsPanel;
   /**
    * Written by the Swing thread when a search starts and by the worker when it ends, so it is
    * volatile.
    */
   private volatile Thread          searchThread = null;
   /**
    * The single engine created in buildUi; each search points it at the currently selected
    * definition before running.
    */
   private UdiParamSearch           searchEngine;

   public UdiParamSearchPanel() {

      buildUi();
   }

   public void resetSearchPanel() {

      // Refilling the combo reselects a definition, and the item listener then resets the results
      // and fields.
      fillDefinitionCombo();
      updateParamFields(getSelectedDefinition(), true);
      // Both buttons start disabled after a reset; later edits and selections re-enable them
      // through updateSearchButton and updateReplaceButton.
      setControlsEnabled(false, ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "NO_UDI_SELECTED"), searchButton,
            replaceButton);
   }

   public void selectDefinition(UDIDefinition definition) {

      if (definition != null) {
         definitionCombo.setSelectedItem(definition);
         // setSelectedItem fires no item event when the definition is already selected, so the
         // fields are refreshed here directly as well.
         updateParamFields(definition, true);

         // Focus goes to the search name editor so the user can type a parameter at once.
         JTextComponent editor = (JTextComponent) searchParamField.getComboBox().getEditor().getEditorComponent();
         if (editor != null) {
            editor.requestFocusInWindow();
         }
      }
   }

   private void fillDefinitionCombo() {

      // Items are cleared first so a refresh never duplicates definitions; with no data manager
      // the combo stays empty.
      definitionCombo.removeAllItems();
      UDIDataManager manager = UDIDataManager.getInstance();
      if (manager != null) {
         for (UDIDefinition def : manager.getUDIDefs()) {
            definitionCombo.addItem(def);
         }
      }
   }

   private UDIDefinition getSelectedDefinition() {

      return (UDIDefinition) definitionCombo.getSelectedItem();
   }

   private TagDataTypeMap createSearchOptions() {

      // A fresh options object is built on every call, so callers never share one.
      TagDataTypeMap options = new TagDataTypeMap(DataArrayKind.ANY_IN);
      options.enableParams();
      options.enableMembers();
      options.enableElements();
      return options;
   }

   /**
    * Collects every non-structure ParamTag of the definition's active dictionary into a new
    * dictionary. With paramTag null every such tag is kept, which gives the search list. Otherwise
    * a tag is kept only if its name differs from paramTag's, ignoring case, and paramTag finds its
    * data type compatible. For example, with search parameter "Speed", both "speed" and any
    * incompatible tag are left out of the replace list.
    */
   private ParamTagDictionary buildParamDictionary(UDIDefinition def, ParamTag paramTag) {

      ParamTagDictionary dictionary = new ParamTagDictionary();
      for (AdcAbstractTag tag : def.getActiveTagDictionary().values()) {
         if (tag instanceof ParamTag) {
            ParamTag param = (ParamTag) tag;
            if (!param.isStructure()) {
               if (paramTag == null || (!param.getTagName().equalsIgnoreCase(paramTag.getTagName())
                     && paramTag.isDataTypeCompatible(param, false))) {
                  dictionary.addTag(new ParamTag(param));
               }
            }
         }
      }
      return dictionary;
   }

   private ParamTag getCurrentParamTag(UDIDefinition def) {

      // The trimmed editor text is the name; blank input means there is no current parameter.
      String paramName = getParamName(searchParamField);
      if (paramName.isEmpty()) {
         return null;
      }
      AdcAbstractTag tag = def.getActiveTagDictionary().get(paramName);
      // Unknown names and structure tags both yield null, which buildParamDictionary reads as "no
      // filter".
      return tag instanceof ParamTag && !((ParamTag) tag).isStructure() ? (ParamTag) tag : null;
   }

   /**
    * When clearFields is true the replace list is built unfiltered and both fields are emptied, as
    * on a definition change. When it is false the replace list is narrowed to match the current
    * search parameter.
    */
   private void updateParamFields(UDIDefinition def, boolean clearFields) {

      if (def == null) {
         return;
      }

      TagDataTypeMap options = createSearchOptions();

      ParamTagDictionary searchDict = buildParamDictionary(def, null);
      searchParamField.setTagDictionary(searchDict, options);
      // The true argument asks the field's combo to show its whole list rather than only entries
      // matching typed text.
      searchParamField.getComboBox().updateFilter(true);

      ParamTagDictionary replaceDict = buildParamDictionary(def, clearFields ? null : getCurrentParamTag(def));
      replaceParamField.setTagDictionary(replaceDict, options);
      replaceParamField.getComboBox().updateFilter(true);

      if (clearFields) {
         searchParamField.setNewValue(null);
         replaceParamField.setNewValue(null);
      }
   }

   /**
    * The dictionary is rebuilt each time a popup opens, so the replace list always follows
    * whatever is in the search field at that moment. The search field passes false and gets every
    * parameter.
    */
   private PopupMenuListener createPopupListener(boolean forReplace) {

      return new PopupMenuListener() {

         @Override
         public void popupMenuWillBecomeVisible(PopupMenuEvent e) {

            UDIDefinition def = getSelectedDefinition();
            if (def == null) {
               return;
            }
            BaseDialog2 popup = (BaseDialog2) e.getSource();
            ParamTag paramTag = forReplace ? getCurrentParamTag(def) : null;
            ParamTagDictionary dictionary = buildParamDictionary(def, paramTag);
            popup.setTagDictionary(dictionary, createSearchOptions());
            // The false argument filters the shown entries by the text already typed.
            popup.updateFilter(false);
         }

         @Override
         public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {

         }

         @Override
         public void popupMenuCanceled(PopupMenuEvent e) {

         }
      };
   }

   /**
    * Returns the selected item's text, trimmed, or an empty string when nothing is selected.
    */
   private String getParamName(TagSelectorPanel field) {

      Object item = field.getComboBox().getSelectedItem();
      return item == null ? "" : item.toString().trim();
   }

   /**
    * Run by the search button with true. It checks that a parameter name and a definition are
    * present, and shows error dialogs only when isStarted is true. A search starts only when both
    * checks pass.
    */
   @Override
   protected void setBusy(boolean isStarted) {

      String paramName = getParamName(searchParamField);
      if (paramName.isEmpty()) {
         if (isStarted) {
            JOptionPane.showMessageDialog(this,
                  ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "NO_SEARCH_PARAM"),
                  ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "ERROR"), JOptionPane.ERROR_MESSAGE);
         }
         return;
      }

      UDIDefinition def = getSelectedDefinition();
      if (def == null) {
         if (isStarted) {
            JOptionPane.showMessageDialog(this,
                  ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "NO_UDI_SELECTED"),
                  ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "ERROR"), JOptionPane.ERROR_MESSAGE);
         }
         return;
      }

      search(paramName);
   }

   @Override
   protected void search(String searchFor) {

      // An empty name clears the results and shows an empty list in their place.
      if (searchFor == null || searchFor.isEmpty()) {
         resultsPanel.clearResults();
         resultsPanel.addResults(new Vector<>());
         return;
      }

      UDIDefinition def = getSelectedDefinition();
      if (def == null) {
         return;
      }

      // The search button is disabled and updates are suspended until the worker finishes, so a
      // second search cannot start while one is running.
      suspendUpdates();
      setControlsEnabled(false, "Search in progress", searchButton);
      resultsPanel.clearResults();
      searchEngine.setUDIDefinition(def);

      searchThread = new Thread("UDIParamSearchThread") {

         @Override
         public void run() {

            // Everything in run() executes on the worker thread. Only the control and selection
            // updates are posted back to the Swing thread.
            searchEngine.setActive(true);
            Vector<ResultItem> results = new Vector<>();
            results.addAll(searchEngine.findMatches(searchFor));
            resultsPanel.addResults(results);
            // Marks the results as fresh, which is one of the conditions updateReplaceButton needs
            // before enabling replace.
            modified = true;

            SwingUtilities.invokeLater(() -> {

               setControlsEnabled(true, null, searchButton);
               // All results start selected, so Replace Selected acts on every match unless the
               // user deselects some.
               resultsPanel.selectAll();
               updateReplaceButton();
            });

            // The thread field is cleared under the panel's monitor, and notify wakes one thread
            // waiting on this panel for the search to end.
            synchronized (UdiParamSearchPanel.this) {
               resumeUpdates();
               searchThread = null;
               UdiParamSearchPanel.this.notify();
            }
         }
      };

      searchThread.start();
   }

   /**
    * Performs the replacement and is wired to the replace button. The replacement name must
    * resolve to a non-structure ParamTag in the selected definition. Only enabled OPERAND matches
    * become targets. The operation stops with a dialog if any target already uses the replacement
    * tag (an identity comparison), if no targets remain, or if any target reports a replacement
    * error. All checks finish before anything is changed.
    */
   @Override
   protected void stopSearch() {

      String replaceParamName = getParamName(replaceParamField);
      if (replaceParamName.isEmpty()) {
         JOptionPane.showMessageDialog(this,
               ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "NO_REPLACEMENT_PARAM"),
               ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "ERROR"), JOptionPane.ERROR_MESSAGE);
         return;
      }

      UDIDefinition def = getSelectedDefinition();
      if (def == null) {
         return;
      }

      AdcAbstractTag tag = def.getActiveTagDictionary().get(replaceParamName);
      if (!(tag instanceof ParamTag) || ((ParamTag) tag).isStructure()) {
         JOptionPane.showMessageDialog(this,
               ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "REPLACEMENT_PARAM_NOT_FOUND"),
               ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "ERROR"), JOptionPane.ERROR_MESSAGE);
         return;
      }

      ParamTag replacement = (ParamTag) tag;
      List<ResultItem> results = resultsPanel.getEnabledItems();
      List<SearchMatch2> targets = new ArrayList<>();

      for (ResultItem item : results) {
         if (item instanceof SearchMatch2) {
            SearchMatch2 match = (SearchMatch2) item;
            if (match.getKind() == SearchMatch2.MatchKind.OPERAND) {
               if (match.getParamTag() == replacement) {
                  JOptionPane.showMessageDialog(this,
                        ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "REPLACEMENT_SAME_AS_SEARCH"),
                        ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "ERROR"), JOptionPane.ERROR_MESSAGE);
                  return;
               }
               targets.add(match);
            }
         }
      }

      if (targets.isEmpty()) {
         JOptionPane.showMessageDialog(this, "No search results selected",
               ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "ERROR"), JOptionPane.ERROR_MESSAGE);
         return;
      }

      for (SearchMatch2 match : targets) {
         if (match.getReplacementError(replacement) != null) {
            JOptionPane.showMessageDialog(this,
                  ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "REPLACEMENT_TYPE_INCOMPATIBLE"),
                  ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "ERROR"), JOptionPane.ERROR_MESSAGE);
            return;
         }
      }

      // All replacements go into one compound edit so a single undo reverts them. Any exception
      // cancels the compound edit and reports the message.
      EditManager.beginGroup();
      try {
         for (SearchMatch2 match : targets) {
            match.replace(replacement, null, null, false);
         }
         EditManager.endGroup();
      } catch (Exception e) {
         EditManager.cancelGroup();
         JOptionPane.showMessageDialog(this, "Replace failed: " + e.getMessage(),
               ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "ERROR"), JOptionPane.ERROR_MESSAGE);
         return;
      }

      // The search runs again so the results reflect the edited operands and modified is set
      // again.
      String searchParamName = getParamName(searchParamField);
      if (!searchParamName.isEmpty()) {
         search(searchParamName);
      }
   }

   @Override
   protected void refresh() {

      fillDefinitionCombo();
   }

   @Override
   public void clear() {

      // Deactivates the engine and detaches this panel from the results panel's property changes.
      // Both null checks cover a panel whose UI was never fully built.
      if (searchEngine != null) {
         searchEngine.setActive(false);
      }
      if (resultsPanel != null) {
         resultsPanel.removePropertyChangeListener(this);
      }
   }

   @Override
   protected void updateResults(String resultsValue) {

      // Any results change, such as the user toggling selections, re-evaluates whether replace is
      // allowed.
      updateReplaceButton();
   }

   /**
    * The checks run in a fixed order and the first one that fails supplies the disabled tooltip.
    * They are project change permission, a fresh search (modified), a run mode other than 2, a
    * non-empty replacement name, at least one full result item, and finally an unlocked
    * definition.
    */
   private void updateReplaceButton() {

      String replaceParamName = getParamName(replaceParamField);
      if (ProjectManager.isLocked()) {
         setControlsEnabled(false, "Disabled due to project security", replaceButton);
      } else if (!modified) {
         setControlsEnabled(false, "New search needed", replaceButton);
      } else if (PlcSessionManager.getCpuMode() == 2) {
         setControlsEnabled(false, "Change not allowed during debug", replaceButton);
      } else if (replaceParamName.isEmpty()) {
         setControlsEnabled(false, ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "NO_REPLACEMENT_PARAM"),
               replaceButton);
      } else if (resultsPanel.countFullItems() == 0) {
         setControlsEnabled(false, "No search results selected", replaceButton);
      } else {
         UDIDefinition def = getSelectedDefinition();
         if (def != null && def.isLocked()) {
            setControlsEnabled(false, "Disabled due to project security", replaceButton);
         } else {
            setControlsEnabled(true, null, replaceButton);
         }
      }
   }

   private void updateSearchButton() {

      String paramName = getParamName(searchParamField);
      UDIDefinition def = getSelectedDefinition();
      // With no definition, replace is disabled along with search, since neither can act.
      if (def == null) {
         setControlsEnabled(false, ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "NO_UDI_SELECTED"), searchButton,
               replaceButton);
      } else if (paramName.isEmpty()) {
         setControlsEnabled(false, ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "NO_SEARCH_PARAM"), searchButton);
      } else {
         setControlsEnabled(true, null, searchButton);
      }
   }

   private void buildUi() {

      this.setBorder(new EmptyBorder(10, 10, 10, 10));
      this.setLayout(new GridBagLayout());

      JPanel panel = new JPanel(new GridBagLayout());
      panel.setBorder(new CompoundBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "", TitledBorder.LEADING, TitledBorder.TOP, null,
            null), new EmptyBorder(5, 5, 5, 5)));
      // The left column stacks three titled boxes for definition, search and replace. The results
      // panel takes column 1 with all extra width and height.
      panel.add(new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "UDI_DEFINITION")), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      definitionCombo = new JComboBox<>();
      // Changing definition invalidates everything. The fields are emptied, the results are reset
      // to an empty list, and modified is cleared so replace stays disabled until a new search.
      definitionCombo.addItemListener(evt -> {
         if (evt.getStateChange() == ItemEvent.SELECTED) {
            updateParamFields(getSelectedDefinition(), true);
            resultsPanel.clearResults();
            resultsPanel.addResults(new Vector<>());
            modified = false;
            updateSearchButton();
            updateReplaceButton();
         }
      });
      panel.add(definitionCombo, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));

      JPanel searchPanel = new JPanel(new GridBagLayout());
      searchPanel.setBorder(new CompoundBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "", TitledBorder.LEADING, TitledBorder.TOP, null,
            null), new EmptyBorder(5, 5, 5, 5)));
      searchPanel.add(new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "SEARCH_PARAM_NAME")), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      searchParamField = new TagSelectorPanel();
      JTextComponent searchEditor = (JTextComponent) searchParamField.getComboBox().getEditor().getEditorComponent();
      if (searchEditor != null) {
         // Both name editors get a ParamNameDocument, and their edits feed back into the button
         // state through the listeners below.
         searchEditor.setDocument(new ParamNameDocument(true, true));
         searchEditor.getDocument().addDocumentListener(new DocumentListener() {

            @Override
            public void insertUpdate(DocumentEvent e) {

               onSearchParamChanged();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {

               onSearchParamChanged();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {

               onSearchParamChanged();
            }
         });
         KeyBindings.bindKey(searchEditor, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), new ActionHandler(1));
      }
      // The popup listener narrows the popup contents each time it opens. See createPopupListener.
      searchParamField.getComboBox().addPopupMenuListener(createPopupListener(false));
      searchPanel.add(searchParamField, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));
      searchButton = new JButton(ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "SEARCH_NOW"));
      // The search button goes through setBusy so that missing input is reported before any search
      // starts.
      searchButton.addActionListener(evt -> setBusy(true));
      searchPanel.add(searchButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

      JPanel replacePanel = new JPanel(new GridBagLayout());
      replacePanel.setBorder(new CompoundBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "", TitledBorder.LEADING, TitledBorder.TOP, null,
            null), new EmptyBorder(5, 5, 5, 5)));
      replacePanel.add(new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "REPLACE_PARAM_NAME")), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
      replaceParamField = new TagSelectorPanel();
      JTextComponent replaceEditor = (JTextComponent) replaceParamField.getComboBox().getEditor().getEditorComponent();
      if (replaceEditor != null) {
         replaceEditor.setDocument(new ParamNameDocument(true, true));
         // Editing the replacement name only changes whether replace is allowed. It does not
         // invalidate existing results.
         replaceEditor.getDocument().addDocumentListener(new DocumentListener() {

            @Override
            public void insertUpdate(DocumentEvent e) {

               updateReplaceButton();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {

               updateReplaceButton();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {

               updateReplaceButton();
            }
         });
         KeyBindings.bindKey(replaceEditor, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), new ActionHandler(2));
      }
      replaceParamField.getComboBox().addPopupMenuListener(createPopupListener(true));
      replacePanel.add(replaceParamField, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 0), 0, 0));
      replaceButton = new JButton(ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "REPLACE_SELECTED"));
      // The replace button calls stopSearch, which carries out the replacement.
      replaceButton.addActionListener(evt -> stopSearch());
      replacePanel.add(replaceButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

      JPanel right = new JPanel(new BorderLayout(0, 3));
      right.add(panel, BorderLayout.NORTH);
      JPanel center = new JPanel(new BorderLayout(0, 3));
      center.add(searchPanel, BorderLayout.NORTH);
      center.add(replacePanel, BorderLayout.SOUTH);
      right.add(center, BorderLayout.CENTER);

      this.add(right, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));

      resultsPanel = new SearchResultsPanel();
      this.add(resultsPanel, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
      resultsPanel.addPropertyChangeListener(this);

      // The engine is registered as the only result group of the results panel.
      searchEngine = new UdiParamSearch(null);
      ArrayList engines = new ArrayList<>();
      engines.add(searchEngine);
      resultsPanel.setResultGroups(engines);
   }

   /**
    * Any edit to the search name marks the current results as stale, so replace needs a new search
    * first.
    */
   private void onSearchParamChanged() {

      modified = false;
      updateSearchButton();
      updateReplaceButton();
   }
}
