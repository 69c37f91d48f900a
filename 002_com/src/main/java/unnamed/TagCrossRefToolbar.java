/*
 * Builds the tag cross-reference toolbar: a filter combo box, a clear button and three mode
 * toggles for tag, task and instruction. Only one toggle is left selected at a time. Typing or
 * selecting in the combo narrows its item list, and through updateSearch sends the filter text, a
 * matching tag list and a mode code to the owning window. A filter run locks the combo and the
 * toggles; unlockControls enables them again. The flags listChanged, updatingFilter and tagsLoaded
 * are shared between the toolbar and the inner combo box, which also remembers the last filter
 * text for each mode.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.StyledToolbar;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.ui.ActionButton;
import com.renlalio.apps.ui.ActionToggleButton;
import com.renlalio.apps.ui.FilteredDocument;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

public class TagCrossRefToolbar extends StyledToolbar
{

   /**
    * Items matching the current filter text; filterItems clears and refills it, and in tag mode it
    * is the list sent to the window.
    */
   private List<String> tagNames = new ArrayList<>();

   TagFilterComboBox               filterCombo;
   /**
    * The window that receives every filter request and tag change from this toolbar.
    */
   TagCrossRefWindow               controller2;
   /**
    * The combo box's editor text field; it is null until the TagFilterComboBox constructor sets it
    * during init.
    */
   JTextField                      filterEditor          = null;
   private JLabel                  filterLabel           = new JLabel("Tag Filter:");
   /**
    * The last text passed to filterItems; the deferred search reads it when it runs, so it uses
    * the newest text.
    */
   private String                  currentFilter         = null;

   ActionToggleButton              tagModeButton         = null;
   ActionToggleButton              taskModeButton        = null;
   ActionToggleButton              instModeButton        = null;

   private ActionButton            toolbarButton         = null;

   /**
    * Set by setTags and filterItems and cleared by resetToTagMode; the mode toggles redo the
    * filtering only while it is set.
    */
   boolean                         listChanged           = false;
   /**
    * True while the combo's items are being changed in code, so the combo's action listener
    * ignores the action events those changes fire.
    */
   boolean                         updatingFilter        = false;
   /**
    * Set when setTags supplies tags and cleared by resetToTagMode; when set, the tag toggle does
    * not filter the items again after clearing the filters.
    */
   boolean                         tagsLoaded            = false;

   public TagCrossRefToolbar(TagCrossRefWindow controller)
   {
      super(ResourceLoader.getBundleString("apps/uilabels/TagCrossRef", "TAGCROSSREF_TOOLBAR"));
      controller2 = controller;
      init();
   }

   private void init()
   {
      setBorderPainted(true);
      setStretch(true);

      JPanel panel = new JPanel();
      panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
      panel.setAlignmentX(Component.LEFT_ALIGNMENT);

      // The combo must be built before the toggles, because its constructor sets filterEditor, and
      // the toggle listeners and getFilterText use that field.
      filterCombo = new TagFilterComboBox();
      filterCombo.setPreferredSize(new Dimension(125, 18));
      filterCombo.setAlignmentX(Component.LEFT_ALIGNMENT);

      panel.add(filterLabel);
      panel.add(filterCombo);

      this.add(panel);

      toolbarButton = new ActionButton(ClearSearchAction.getInstance());
      this.add(toolbarButton);

      addSeparator();

      tagModeButton = new ActionToggleButton(ToggleTagAction.getInstance());
      // Each toggle listener deselects the other two, so the three buttons act as one group. They
      // refer to buttons created later in init, which is fine because no listener runs before init
      // has finished.
      tagModeButton.addActionListener(new ActionListener()
      {
         @Override
         public void actionPerformed(ActionEvent e)
         {
            showModeLabel(0);
            filterCombo.setEditable(true);
            if (listChanged)
            {
               // Deferred to a later event, after the current one, so the toggle's own selection
               // change is complete when the filters are reset.
               SwingUtilities.invokeLater(new Runnable()
               {
                  public void run()
                  {
                     controller2.clearAllFilters();
                     String filterText = controller2.getTagFilter();

                     if ( tagsLoaded )
                     {
                        // This assignment only changes a local variable, so when tags are loaded
                        // the runnable just clears the filters.
                        filterText = "";
                     }
                     else if (!"".equals(filterText))
                     {
                        // When no tags are loaded, the window's saved tag filter is applied to the
                        // combo items again.
                        filterCombo.filterItems(filterText, false, true);
                     }
                  }
               });
            }
            taskModeButton.setSelected(false);
            instModeButton.setSelected(false);
         }
      });

      taskModeButton = new ActionToggleButton(ToggleTaskAction.getInstance());
      taskModeButton.addActionListener(new ActionListener()
      {
         @Override
         public void actionPerformed(ActionEvent e4)
         {
            showModeLabel(1);
            // The task and instruction modes use a non-editable combo, so their filter text comes
            // from the selected item and not from typing.
            filterCombo.setEditable(false);
            if (listChanged)
            {
               SwingUtilities.invokeLater(new Runnable()
               {
                  public void run()
                  {
                     controller2.openFilters();
                     filterCombo.filterItems(controller2.getTaskFilter(), false, true);
                  }
               });
            }
            tagModeButton.setSelected(false);
            instModeButton.setSelected(false);
         }
      });

      instModeButton = new ActionToggleButton(ToggleInstCommentAction.getInstance());
      instModeButton.addActionListener(new ActionListener()
      {
         @Override
         public void actionPerformed(ActionEvent e3)
         {
            // Unlike the other two toggles, this one does nothing when the click deselects it.
            if (!instModeButton.isSelected())
               return;

            showModeLabel(2);
            filterCombo.setEditable(false);
            if (listChanged)
            {
               SwingUtilities.invokeLater(new Runnable()
               {
                  public void run()
                  {
                     controller2.closeFilters();
                     filterCombo.filterItems(controller2.getInstructionFilter(), false, true);
                  }
               });
            }
            tagModeButton.setSelected(false);
            taskModeButton.setSelected(false);
         }
      });

      this.add(tagModeButton);
      this.add(taskModeButton);
      this.add(instModeButton);
      addSeparator();
      this.add(new ActionButton(TagCrossRefHelpAction.getInstance()));
      this.addTrailingItems();
   }

   public void resetToTagMode()
   {
      // Both flags are cleared, so the toggles do not filter again until setTags or filterItems
      // runs.
      listChanged = false;
      tagsLoaded = false;
      tagModeButton.setSelected(true);
      filterCombo.setEditable(true);
      taskModeButton.setSelected(false);
      instModeButton.setSelected(false);
   }

   public void setTags(String filter, List<String> tags)
   {
      // Removes duplicate tags by passing them through a HashSet. This changes the caller's list
      // in place and leaves its order as the set's iteration order; for example, [a, b, a] becomes
      // two entries in no fixed order.
      tagsLoaded = true;
      listChanged = true;

      HashSet<String> tagHash = new HashSet<String>();
      tagHash.addAll(tags);
      tags.clear();
      tags.addAll(tagHash);

      // In tag mode the list goes straight into the combo. In other modes it is only stored as
      // tagNames, and filterItems clears and refills that list object later.
      if (isTagMode())
         setItems(tags);
      else
         this.tagNames = tags;

      // Passes mode 3, which is outside the 0 to 2 codes that getFilterMode returns.
      updateSearch(filter, tags, 3);
   }

   public boolean isTagMode()
   {
      return tagModeButton.isSelected();
   }

   public boolean isTaskMode()
   {
      return taskModeButton.isSelected();
   }

   public boolean isInstMode()
   {
      return instModeButton.isSelected();
   }

   public void setFilterText(String text)
   {
      // The combo's document may refuse some of this text while it is editable, because
      // setEditable then installs a FilteredDocument.
      filterEditor.setText(text);
      filterCombo.filterItems(text, false, true);
   }

   /**
    * Nothing happens when the filter text is null (a non-editable combo with no selection) or when
    * both the remembered and the current text are empty. In tag mode a remembered text that was
    * never set is null, which counts as empty.
    */
   public void applyFilter()
   {
      // Read now only for the early-return check; the deferred task below reads the text again
      // when it runs.
      String filter = getFilterText();
      boolean initialFilter = filterCombo.getRememberedText() == null || "".equals(filterCombo.getRememberedText());
      if (filter == null || (initialFilter && "".equals(filter)))
      {
         return; // not initialized yet or clearing empty filter
      }

      // If a filter had been applied before in task or instruction mode, it is cleared first. For
      // example, with "pump" remembered and an empty field, the task filter is cleared and an
      // empty search follows.
      if (!initialFilter)
      {

         if (isTaskMode())
            controller2.clearTaskFilter();
         if (isInstMode())
            controller2.clearInstructionFilter();
      }
      SwingUtilities.invokeLater(new Runnable()
      {
         @Override
         public void run()
         {
            controller2.lockFilters();
            lockControls();
            // No tag list is passed, so the window gets only the text and the mode.
            updateSearch(getFilterText(), null, getFilterMode());
         }
      });
   }

   /**
    * Disables the filter inputs so no new filter can begin while one is running.
    */
   private void lockControls()
   {
      filterCombo.setEnabled(false);
      tagModeButton.setEnabled(false);
      taskModeButton.setEnabled(false);
      instModeButton.setEnabled(false);
   }

   /**
    * Enables again everything that lockControls disabled.
    */
   public void unlockControls()
   {
      filterCombo.setEnabled(true);
      tagModeButton.setEnabled(true);
      taskModeButton.setEnabled(true);
      instModeButton.setEnabled(true);
   }

   private void updateSearch(String filter, List<String> tags, int mode)
   {
      controller2.applyFilter(filter, tags, mode);
      // The text is stored under the mode selected when this runs, so getRememberedText gives it
      // back only in that mode.
      filterCombo.rememberText(filter);
   }

   private String getFilterText()
   {
      // Returns null when the combo is not editable and nothing is selected; applyFilter treats
      // null as having nothing to do.
      if (filterCombo.isEditable())
      {
         return filterEditor.getText();
      }
      else
         return (String)filterCombo.getSelectedItem();
   }

   // 0 = tag, 1 = task, 2 = instruction, -1 = none selected
   private int getFilterMode()
   {
      // A later check overrides an earlier one, so task beats instruction and both beat tag; for
      // example, tag and instruction selected together give 2.
      int filterMode = -1;
      if (isTagMode()) filterMode = 0;
      if (isTaskMode()) filterMode = 1;
      else
         if (isInstMode()) filterMode = 2;
      return filterMode;
   }

   final void showModeLabel(int mode)
   {
      // Any other value leaves the label as it is.
      if ( mode == 0 )
         filterLabel.setText("Tag Filter:");
      else if ( mode == 1 )
         filterLabel.setText("Task Filter:");
      else if ( mode == 2 )
         filterLabel.setText("Inst Filter:");
   }

   public void setItems(List<String> items)
   {
      updatingFilter = true;
      filterCombo.removeAllItems();
      // An empty first entry is added only to the combo model, not to allItems, so filtering never
      // matches it.
      filterCombo.addItem("");
      for (String item : items)
         filterCombo.addItem(item);
      // The combo keeps this same list object, not a copy, so later changes through allItems also
      // change the caller's list.
      filterCombo.setAllItems(items);
      updatingFilter = false;
   }

   public void addTag(String tag)
   {
      if (ProjectManager.getCurrentProject() != null)
      {
         updatingFilter = true;
         filterCombo.addTag(tag);
         updatingFilter = false;
         // The tag is lowercased but the filter text is used as given. For example, with the
         // filter "mot", the tag "Motor" is lowercased to "motor", which contains "mot", so it is
         // sent to the window.
         String tagFilter = controller2.getTagFilter();
         if (!"".equals(tagFilter))
         {
            if (tag.toLowerCase().contains(tagFilter))
               controller2.addTag(tag);
         }
         else
            controller2.addTag(tag);
      }
   }

   public void removeTag(String tag)
   {
      updatingFilter = true;
      // The tag comes out of both the combo model and allItems. The window is told even though the
      // tag may not have matched the current filter.
      filterCombo.removeTag(tag);
      updatingFilter = false;
      controller2.removeTag(tag);
   }

   // ///////// -------------------- TAG FILTER COMBOBOX

   public class TagFilterComboBox extends JComboBox<String>
   {
      /**
       * The full list of candidate items, set by setItems; until then it is null and filterItems
       * only records the text.
       */
      List<String>          allItems    = null;
      /**
       * The last filter text for each mode, written by rememberText through updateSearch.
       */
      private String        tagFilterText  = null;
      private String        taskFilterText = null;
      private String        instFilterText = null;
      /**
       * Set around filtering driven by the keyboard, so filterItems puts the caret back where the
       * user was typing.
       */
      boolean               suppressFilter;
      private Document      originalDocument;
      private Document      filterDocument;

      public TagFilterComboBox()
      {
         // The editor and both documents must be set before setEditable(true), because the
         // overridden setEditable uses all three.
         filterEditor = (JTextField)getEditor().getEditorComponent();
         originalDocument = filterEditor.getDocument();
         filterDocument = new FilteredDocument();
         setEditable(true);

         filterEditor.addKeyListener(new KeyAdapter()
         {
            @Override
            public void keyReleased(KeyEvent evt)
            {
               final int keyCode = evt.getKeyCode();
               if (keyCode == KeyEvent.VK_ENTER)
               {
                  if (!isTagMode())
                  {
                     applyFilter();
                  }
                  else
                  {
                     // While the popup is open, Enter takes the highlighted item instead of the
                     // typed text.
                     String searchText = filterCombo.isPopupVisible() ? (String)filterCombo.getSelectedItem() : filterEditor
                           .getText();

                     TagDictionary tagDict = ProjectManager.getTagDictionary();
                     String tagName = "";

                     // The tag name is the text before the first "(" or, failing that, before the
                     // first ":", as long as it does not start the text. For example,
                     // "Motor1(Speed)" and "Motor1:Run" both give "Motor1", and "(x)" is used
                     // whole.
                     if (searchText.indexOf("(") > 0)
                        tagName = searchText.substring(0, searchText.indexOf("("));
                     else
                        if (searchText.indexOf(":") > 0)
                        {
                           tagName = searchText.substring(0, searchText.indexOf(":"));
                        }
                        else
                           tagName = searchText;
                     AdcAbstractTag aTag = tagDict.getTagByName(tagName);
                     suppressFilter = true;
                     // A tag found in the dictionary but missing from allItems is added only for
                     // this one filter run, so the text matches itself and the search includes it.
                     if (aTag != null && allItems != null && !allItems.contains(searchText))
                     {
                        allItems.add(searchText);
                        filterItems(searchText, false, true);
                        allItems.remove(searchText);
                     }
                     else
                     {
                        filterItems(searchText, false, true);
                     }
                     suppressFilter = false;
                  }
               }
               else
                  if (keyCode == KeyEvent.VK_UP || keyCode == KeyEvent.VK_DOWN || keyCode == KeyEvent.VK_LEFT
                        || keyCode == KeyEvent.VK_RIGHT)
                  {
                     // Arrow keys only move through the popup list, so they do not filter the
                     // items again.
                     return;
                  }
                  else
                     SwingUtilities.invokeLater(new Runnable()
                     {
                        @Override
                        public void run()
                        {
                           suppressFilter = true;
                           // Any key other than Enter or Escape opens the popup with the narrowed
                           // list. Typing only narrows the items and never starts a search,
                           // because performFiltering is false.
                           filterItems(filterEditor.getText(), keyCode != KeyEvent.VK_ENTER && keyCode != KeyEvent.VK_ESCAPE,
                                 false);
                           suppressFilter = false;
                        }
                     });

            }
         });

         addActionListener(new ActionListener()
         {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
               // Selection changes made while moving through an open editable popup, and changes
               // made to the model in code, do not apply a filter. In tag mode the action event
               // never applies one; searches there come from Enter.
               if (((isPopupVisible() && filterCombo.isEditable())) || (updatingFilter))
                  return;
               else
                  if (!isTagMode())
                  {
                     applyFilter();
                  }
            }
         });

      }

      @Override
      public void setEditable(boolean value)
      {
         // In editable mode the editor uses the FilteredDocument, and in non-editable mode it goes
         // back to the editor's original document.
         filterEditor.setDocument(value ? filterDocument : originalDocument);
         super.setEditable(value);
      }

      protected void rememberText(String text)
      {
         // Each selected mode gets the text, so several toggles selected at once would all store
         // it.
         if ( isTagMode() )
            tagFilterText = text;
         if ( isTaskMode() )
            taskFilterText = text;
         if ( isInstMode() )
            instFilterText = text;   
      }

      protected String getRememberedText()
      {
         // In tag mode, or when no mode is selected, this can return null; in task and instruction
         // modes a null value becomes "".
         String text=tagFilterText;
         
         if (isTaskMode())
            text= (taskFilterText == null ? "" : taskFilterText);
         if (isInstMode())
            text= (instFilterText == null ? "" : instFilterText);
         return text;
      }

      public void filterItems(String prefix, boolean showPopup, boolean performFiltering)
      {
         currentFilter = prefix;
         // Before setAllItems has run, only currentFilter is updated.
         if (allItems == null)
            return;

         listChanged = true;
         tagNames.clear();

         String lowercasePrefix = prefix.toLowerCase();

         // Matching is a case-insensitive substring test, not a prefix test; for example, "ot"
         // matches "Motor1" and "Pilot".
         allItems.stream()
                 .filter(prefixedItem -> prefixedItem.toLowerCase().contains(lowercasePrefix))
                 .forEach(item -> tagNames.add(item));
         // In tag mode a search is sent only when asked for. The controls are locked now and the
         // search runs later, reading currentFilter and tagNames at that time.
         if (isTagMode() && performFiltering)
         {
            controller2.lockFilters();
            lockControls();
            SwingUtilities.invokeLater(new Runnable() {
               @Override
               public void run()
               {
                  updateSearch(currentFilter, tagNames, getFilterMode());
               }
            });
         }
         // The caret position is saved because rebuilding the model and setting the text below can
         // move it.
         int caretPos = filterEditor.getCaretPosition();
         // The combo model is rebuilt only in tag mode and only when something matches, so text
         // with no match leaves the previous list showing.
         if (tagNames.size() > 0 && isTagMode())
         {
            DefaultComboBoxModel model = (DefaultComboBoxModel)getModel();
            model.removeAllElements();

            for (String name : tagNames)
               model.addElement(name);
        	}

         if (isEditable())
         {
            // The text is set again because rebuilding the model can change what the editor shows.
            filterEditor.setText(prefix);
            if (suppressFilter)
            filterEditor.setCaretPosition(caretPos);
         }
         else
            setSelectedItem(prefix);
         if (showPopup)
         {
            // Hiding and then showing the popup makes it display the rebuilt list.
            hidePopup();
            showPopup();
         }
      }

      protected void setAllItems(List<String> allItems)
      {
         this.allItems = allItems;
      }

      public void addTag(String tag)
      {
         if ( allItems != null && ! allItems.contains(tag))
         {
         }
      }

      public void removeTag(String tag)
      {
         super.removeItem(tag);
         allItems.remove(tag);
      }

   }

}
