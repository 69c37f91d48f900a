/*
 * An editable combo box whose dropdown list is rebuilt from an autocomplete dictionary and shows
 * the entries that match what was typed in its text editor. The editor's JTextField holds the
 * keyboard focus, so focus listeners, focus queries and cell-editor action listeners are
 * redirected to it. A key release with a character, handled outside the WHEN_FOCUSED condition,
 * sets rebuild and opens the popup; popupMenuWillBecomeVisible then rebuilds the model once,
 * filtered by the typed text, or unfiltered when showAll is set. The rebuild, showAll and
 * selectAll flags are shared between the focus, key and popup handlers; losing focus sets rebuild
 * and showAll, so the next popup shows the full list.
 */
package com.renlalio.apps.ui;

import com.renlalio.apps.util.UiUtils;

import java.awt.Component;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.CellEditor;
import javax.swing.ComboBoxEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.Document;

import unnamed.AutoCompleteDictionary;
import unnamed.TagNameProvider;

/**
 * JComboBox populates its selection list with all items from a dictionary of values
 * that begin with the user-entered substring (as with MS-Excel autofill).
 */
public class AdcAutoFillComboBox extends JComboBox implements PopupMenuListener, FocusListener
{

    /**
     * The editor component; the constructor casts it to JTextField, so the combo relies on an
     * editor whose component is a JTextField.
     */
    protected JTextField mField;
    /**
     * When null, the popup lists only the typed text and key releases do not open the popup.
     */
    AutoCompleteDictionary mDictionary;
    private TagNameProvider mFilter;
    /**
     * True when the next popup must rebuild the model; it is cleared after a rebuild so arrowing
     * through an open list does not replace the model.
     */
    private boolean rebuild = true; 
    /**
     * When true, the next rebuild lists all suggestions whatever the typed text is.
     */
    private boolean showAll = true;
    /**
     * One-shot flag: when false, the next focusGained skips select-all and then sets it back to
     * true.
     */
    private boolean selectAll = true; 
  
    /**
     * Default constructor, minimum displayed value length is 20
     */
    public AdcAutoFillComboBox()
    {
        this(20);
    }
    
    /**
     * @param colms Minimum number of characters to allocate for display 
     */
    public AdcAutoFillComboBox(int colms)
    {
        // Runs after the JComboBox constructor, so mField is still null during superclass
        // construction; the overridden focus methods check for null to handle that.
        mField = (JTextField) getEditor().getEditorComponent();
        mField.setColumns(colms);
        // Replaces the field's default document; setDocument can swap it again later.
        mField.setDocument(new AdcTextDocument());
        mField.addFocusListener(this);
        setEditable(true);
        // The combo's width is sized from 19 'M' characters instead of from the list items.
        setPrototypeDisplayValue("MMMMMMMMMMMMMMMMMMM");
        this.addPopupMenuListener(this);
        UiUtils.enhanceComboBox(this);
    }
    
    /**
     * Writes the item's string straight into the text field, and an empty string for null.
     */
    @Override
    public void configureEditor(ComboBoxEditor anEditor, Object anItem)
    //=====================================================
    {
        mField.setText(anItem == null ? "" : anItem.toString());
    }       

    public AutoCompleteDictionary getDictionary()
    //=================================
    {
        return mDictionary;
    }

    /**
     * Always returns two lists, the names and the values of the filtered completions, or two empty
     * lists when there is no dictionary or no completions, so callers can index [0] and [1].
     */
    public List<?>[] getNameTagLists()
    //=================================
    {
        AutoCompleteDictionary.Completions completions =
                mDictionary != null ? mDictionary.createFilteredCompletions(mFilter) : null;
        return completions != null ?
                new List<?>[]{ completions.getNames(), completions.getValues() } :
                new List<?>[]{ Collections.emptyList(), Collections.emptyList() };
    }

    public void setDictionary(AutoCompleteDictionary dictionary)
    //=========================================================
    {
        mDictionary = dictionary;
    }

    public void setDocument(Document doc)
    //===================================
    {
        mField.setDocument(doc);
    }
    
    public void setFilter(TagNameProvider filter)
    //=====================================
    {
        mFilter = filter;
    }

    /**
     * Affects only the next focus gain, because focusGained sets selectAll back to true.
     */
    public void suspendSelectAllOnFocus()
    //================================
    {
        selectAll = false;
    }
    
    /**
     * Reports the text field's focus, since the field holds the keyboard focus rather than the
     * combo.
     */
    @Override
    public boolean hasFocus()
    //=======================
    {
        return mField != null ? mField.hasFocus() : super.hasFocus();
    }

    // The up/down arrow buttons have their own listeners.
    @Override
    public void focusGained(FocusEvent e)
    //===================================
    {
        if( selectAll )
            mField.selectAll();
        selectAll = true;
        
        // Show the popup when the focus comes from a click on the arrow button
        Point p = MouseInfo.getPointerInfo().getLocation();
        SwingUtilities.convertPointFromScreen(p, this);
        Component c = SwingUtilities.getDeepestComponentAt(this, p.x, p.y);
        if( (c instanceof JButton) && !isPopupVisible() )
            showPopup(); // CAUTION: Can cause re-entry/extra listener calls
    }
    
    @Override
    public void focusLost(FocusEvent e)
    //==================================
    {
        // Makes the next popup rebuild the model with the full suggestion list.
        rebuild = true; // Force dictionary selection-list rebuild
        showAll = true;        
    }

    /**
     * After construction, listeners go to the text field; calls made before mField is assigned
     * fall back to the combo itself.
     */
    @Override
    public void addFocusListener(FocusListener listener){
    //==========================
        if (mField != null)
            mField.addFocusListener(listener); 
        else
            super.addFocusListener(listener);
    }


    /**
     * Removes from both the field and the combo, since the listener may have been added to either.
     */
    @Override
    public void removeFocusListener(FocusListener listener){
    //=============================
        if (mField != null)
            mField.removeFocusListener(listener);
        super.removeFocusListener(listener);
    }


    /**
     * Listeners tied to a cell editor are attached to the text field so they fire when Enter is
     * pressed there; all others go to the combo.
     */
    @Override
    public void addActionListener(ActionListener listener) 
    {
        // Cell editors listen to the text field directly
        if (listener instanceof CellEditor)
        {
            mField.addActionListener(listener);
            return;
        }
        
        // Reflection check: the listener's own class (not its superclasses) declares a
        // CellEditor-typed field whose type in turn declares a field that can hold this listener,
        // as with an editor's inner delegate.
        for (Field fd : listener.getClass().getDeclaredFields()) 
        {
            if (CellEditor.class.isAssignableFrom(fd.getType()))
            {
                for (Field pFd : fd.getType().getDeclaredFields()) 
                {
                    if (pFd.getType().isAssignableFrom(listener.getClass())) 
                    {
                        mField.addActionListener(listener);
                        return;
                    }
                }
            }
        }

        super.addActionListener(listener);
    }


    /**
     * Rebuilds the model filtered by the current text without opening the popup.
     */
    public void setPopupModel()
    //===========================
    {
        buildSelectionList(false);
    }

    /**
     * For WHEN_FOCUSED, the keystroke is first looked up in the text field's own bindings; if it
     * has an action, the text is selected and the action runs on the field. Otherwise the combo
     * handles the key.
     */
    protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed)
    //========================================================================
    {
        boolean dispatched = false;
        if (condition == WHEN_FOCUSED) 
        {
            InputMap im = mField.getInputMap(condition);
            ActionMap am = mField.getActionMap();
            
            Object binding = im != null ? im.get(ks) : null;
            Action action = (am != null && binding != null) ? am.get(binding) : null;
            if (action != null) 
            {
                mField.selectAll();
                dispatched = SwingUtilities.notifyAction(action, ks, e, mField, e.getModifiers());
            }
        }
        if (dispatched) {
          // After a keystroke handled by the field, the next focus gain does not select all the
          // text.
          selectAll = false; 
        }
        else // let the combo box process the keystroke
        {
          dispatched = super.processKeyBinding(ks, e, condition, pressed);
        }
        
        int keyCode = e.getKeyCode();
        char keyChar = e.getKeyChar();
        
        // On key releases under the other conditions, except Enter, Tab, Escape and keys without a
        // character other than Insert, the list is marked for a filtered rebuild and the popup is
        // opened.
        if( (condition != WHEN_FOCUSED) && !pressed && (mDictionary != null) &&
            (keyCode != KeyEvent.VK_ENTER) && (keyCode != KeyEvent.VK_TAB) && (keyCode != KeyEvent.VK_ESCAPE) &&
            ((keyChar != KeyEvent.CHAR_UNDEFINED) || (keyCode == KeyEvent.VK_INSERT)) )
        {
            rebuild = true;
            showAll = false;
            showPopup();
        }
          
        return dispatched;
    }

    protected void addAndSelectItem(Object anObject)
    //==============================================
    {
        DefaultComboBoxModel model = (DefaultComboBoxModel) getModel(); 
        // Inserts the item at the top only when it is not already in the list, then selects it;
        // the cast expects a DefaultComboBoxModel, the type buildSelectionList installs.
        if( model.getIndexOf(anObject) < 0 ) model.insertElementAt(anObject, 0);
        setSelectedItem(anObject);
    }

    /**
     * Lists all suggestions when fromStart is true or the text is empty, and otherwise those
     * matching the text. The typed text is put first when it is missing, so text with no match
     * stays available. For "ab" with matches "abc" and "abd", the list becomes "ab", "abc", "abd"
     * with "ab" selected.
     */
    private void buildSelectionList(boolean fromStart)
    //================================================
    {

        String key = mField.getText();
        
        // Don't clear editor if no match: allow user to create new items to the selection list
        Vector<String> list = new Vector<String>();

        if( mDictionary != null ){
        //==================================
            mDictionary.prepare();
            List<String> names = (key.isEmpty() || fromStart) ? mDictionary.getSuggestions(mFilter) :
                                 mDictionary.getFilteredSuggestions(key, mFilter);
            list.addAll(names);
        }
        
        // What to do is ambiguous if key is in prefix-conflict with items already on the list 
        if( !list.contains(key) ) // show text item at top of menu
            list.add(0, key);
        
        DefaultComboBoxModel model =  new DefaultComboBoxModel(list);
        // Selecting the key before setModel keeps the typed text in the editor when the new model
        // is installed.
        model.setSelectedItem(key); // normally listener gets this call
        setModel(model);

        // setModel(model) resets the popup width, so the preferred size is recomputed
        setPreferredSize(null);
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent anEvent)
    //============================================================
    {
        if( rebuild ) // Prevent model rebuild while arrowing through selections 
        {
            // Passes showAll, so a popup opened after focus loss or from the arrow lists
            // everything.
            buildSelectionList(showAll);
             rebuild = false;
        }
        // Cleared on every opening, so later rebuilds are filtered by the typed text until focus
        // is lost.
        showAll = false;
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent anEvent)
    //==============================================================
    {
    }

    public void popupMenuCanceled(PopupMenuEvent anEvent)
    //===================================================
    {
    }

}  // end class AdcAutoFillComboBox
