package unnamed;

import com.renlalio.apps.ui.ColorPalette;
import com.renlalio.apps.util.UiUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;

/**
 * Combo box that shows labels but tracks a parallel values vector, so the label at index i stands
 * for the value at index i. Until one of the populating constructors or methods has run, labels
 * and values are null and lookups on them throw.
 */
public class ValueComboBox extends JComboBox<Object> implements ValueControl, ValuesChangeListener, ItemListener {
    private Object savedValue;
    private Object lastSelected;
    private Vector<Object> values;
    private Vector<Object> labels;
    private ValueListener changeListener;

    // Indices that cannot be selected while selection is locked
    private TreeSet<Integer> selectedIndices = new TreeSet<>();
    private boolean selectionEnabled = true;
    /**
     * Result of the last setSelectedIndex call; setPopupVisible reads it to keep the popup open
     * after a refused pick.
     */
    private boolean indexSelectable;
    
    private Object prototypeValue;

    public ValueComboBox() {
        super();
        addItemListener(this);
        // GrayingRenderer takes the current renderer as its delegate when it is constructed, so it
        // wraps the default renderer installed by super().
        setRenderer(new GrayingRenderer());
        UiUtils.enhanceComboBox(this);
    }

    /**
     * Constructor with separate labels and values.
     * 
     * @param labels List of label objects.
     * @param values List of value objects.
     */
    public ValueComboBox(List<? extends Object> labels, List<? extends Object> values) {
        this();
        onValuesChanged(labels, values);
    }
    
    /**
     * Constructor. All items are both labels and values.
     */
    public ValueComboBox(List<? extends Object> labels) {
        this();
        setLabels(labels);
    }

    public ListCellRenderer<? super Object> getBaseRenderer() {
        ListCellRenderer<? super Object> r = getRenderer();
        // Unwraps the graying wrapper so callers get the renderer that actually draws the cells.
        if (r instanceof ValueComboBox.GrayingRenderer) {
            return ((ValueComboBox.GrayingRenderer)r).getDelegate();
        } else {
            return r;
        }
    }
    
    // Set the prototype, but drop it again if it makes the combo box
    // narrower than it would be without one.
    public void setPrototypeValue(Object prototypeValue) {
        this.prototypeValue = prototypeValue;
        // Measure without any prototype first; otherwise the baseline width would include the
        // previous prototype.
        setPrototypeDisplayValue(null);
        Dimension d = getPreferredSize();
        setPrototypeDisplayValue(prototypeValue);
        if (getPreferredSize().width < d.width) {
            setPrototypeDisplayValue(null);
        }
    }
    
    /**
     * Sets the value selected on combo box to specified integer index.
     * 
     * @param selectIndex Index of entry to select.
     */
    public void selectIndex(int selectIndex) {
        int count = getItemCount();
        if (count == 0) {
            return;
        }

        if (selectIndex < count) {
            setSelectedIndex(selectIndex);
            // lastSelected holds the value, not the label. A negative index clears the selection
            // and sets it to null. An index at or past the item count is ignored.
            lastSelected = (selectIndex < 0) ? null : values.get(selectIndex);
        }
    }
    
    /**
     * Selects the given label and tracks the matching value.
     * 
     * @param value Label to select.
     */
    public void selectItem(Object value) {
        setSelectedItem(value);
        // Lookup is by label. A label not in the list leaves lastSelected null.
        int index = labels.indexOf(value);
        lastSelected = (index < 0) ? null : values.get(index);
    }
    
    /**
     * Select an item from the dropdown that matches or contains specified string.
     * Or if no match, set the value.
     * 
     * @param value String value to search for.  If null or not a String, just set the value. 
     */
    public void selectMatching(Object value) {
        // The first label, in list order, whose text contains the search string wins, and the
        // match is case-sensitive. For example, searching "low" in ["Flow", "Low"] selects "Flow".
        if (value instanceof String) {
            String selection = "";
            boolean foundMatch = false;
            for (Object label : labels) {
                selection = String.valueOf(label);
                if (selection.contains(String.valueOf(value))) {
                    foundMatch = true;
                    break;
                }
            }
            
            // Try partial match
            if (foundMatch) {
                selectItem(selection);
                return;
            }
            selectItem(value);
        } else {
            selectItem(value);
        }
    }
    
    /**
     * Utility to retrieve label based on the integer value.
     * 
     * @param value Integer value.
     * @return Label.
     */
    public String getLabelFor(Object value) {
        // value is used as an index into labels. A non-Integer value, an index out of range, or a
        // non-String label all yield "".
        String theLabel = "";  
        if (value != null && value instanceof Integer) {
            int intValue = (Integer) value;
            try {
                Object label = this.getLabels().get(intValue);
                if (label != null && label instanceof String) {
                    theLabel = (String) label;
                }
            } catch (Exception e) {}
        }
        
        return theLabel;
    }
    
    /*
     * Returns the selected item as text.
     */
    public String getSelectedText() {
        // Assumes the selected item is a String; a null selection returns null.
        return (String)this.getSelectedItem();
    }
    
    /**
     * Sets the labels and values on combo box.  Bundles if specified.
     * 
     * @param bundleName Bundle used to look up the labels, or null.
     * @param labels List of labels.
     * @param values List of values, same number as labels.
     * @param valueSelected Index to save as the new value, or null.
     */
    private void populate(String bundleName, List<? extends Object> labels, List<? extends Object> values, 
            Integer valueSelected) {
        
        // Null or mismatched lists leave the current model, labels and values untouched.
        if (labels == null || values == null) {
            AppLogger.logMessage(AppLogger.severeLevel, "Either label or value vector is null");
            return;
        }

        if (labels.size() != values.size()) {
            AppLogger.logMessage(AppLogger.severeLevel, "Labels and values don't have same number.");
            return;
        }

        // Be sure listener is removed during setup.
        removeItemListener(this);
        
        // Use different set of labels based on ENUM bundle file. 
        this.labels = new Vector<Object>();
        if (bundleName != null) {
            for (Object label : labels) {
                this.labels.add(ResourceLoader.getBundleString(bundleName, String.valueOf(label)));
            }
        } else {
            this.labels.addAll(labels);
        }
        
        this.values = new Vector<Object>(values);
        // Replacing the model fires selection events. The item listener is detached here so the
        // change listener is not told about the rebuild.
        setModel(new DefaultComboBoxModel<Object>(this.labels));

        // Re-added directly here, not through invokeLater as addItem and removeItem do.
        addItemListener(this);

        // Preferred size caches so we need to rebuild it when contents changes.
        setPreferredSize(null);

        // If a selection is given, save it as the new value.
        if (valueSelected != null) {
            // Any index outside 0..size-1 falls back to the first entry of values, so a non-null
            // selection needs non-empty lists.
            if (valueSelected < values.size() && valueSelected >= 0) {
                savedValue = valueSelected;
            } else {
                // If current index is bad, use first value.
                savedValue = values.get(0);
            }
        }
        
        // Reset selection
        lastSelected = savedValue;
        // The preferred size was just reset, so the prototype is checked again against the new
        // contents' width.
        if (prototypeValue != null) {
            setPrototypeValue(prototypeValue);
        }
    }

    /**
     * Checks the specified value exists in the combo box.
     * @param label
     * @return true if the specified label exists in the combo box
     */
    public boolean containsLabel(Object label) {
        // Uses equals on the argument, so label must not be null.
        boolean contains = false;
        for (Object aLabel : labels) {
            if (label.equals(aLabel)) {
                contains = true;
                break;
            }
        }

        return contains;
    }

    /**
     * Implementation required by ValuesChangeListener
     */
    @Override
    public void onValuesChanged(List<? extends Object> labels, List<? extends Object> values) {
        populate(null, labels, values, null);
    }

    /**
     * Sets labels and values and saves the given index as the value.
     */
    public void setLabelsValuesSelected(List<? extends Object> labels, List<? extends Object> values, Integer selectIndex) {
        populate(null, labels, values, selectIndex);
    }
    
    /**
     * Sets the labels and values to be same on combo box.
     * 
     * @param labels
     */
    public void setLabels(List<? extends Object> labels) {
        populate(null, labels, labels, null);
    }

    /**
     * Returns the value as selected in the combobox.
     */
    @Override
    public Object getValue() {
        Object valueSelected = null;

        // With a selection and a non-empty values vector, the value at that index is returned.
        // Otherwise the selected item itself is returned, which may be a label or typed text.
        if (getItemCount() > 0) {

            int currentIndex = getSelectedIndex();

            if (currentIndex > -1 && values.size() > 0) {
                // Return indexed value
                valueSelected = values.elementAt(currentIndex);
            } else {
                // Return selected item.
                valueSelected = getSelectedItem();
            }
        } else if (isEditable()) {
            /**
             * For combo box that can be edited, this would return the string
             * that user typed.
             */
            valueSelected = getSelectedItem();
        }

        return valueSelected;
    }
    
    /**
     * Returns saved value.
     */
    @Override
    public Object getDisplayValue() {
        // This is the saved value, which can differ from the current selection until setValue2 or
        // populate updates it.
        return savedValue;
    }
    
    /**
     * Implementation required by ValueControl.
     * Set and display the specified value if it is found.
     * 
     * @param value
     */
    @Override
    public void setValue2(Object value) {
        savedValue = value;
        setDisplayValue(value);
    }
    
    /**
     * Sets the combobox selection to specified value.
     * Note: value param is NOT an index into the values vector.  It is just an object that
     * may or may not exist in the values vector.  If found, then set the combobox index.
     */
    @Override
    public void setDisplayValue(Object value) {
        // Matching uses equals against values. A value that is not found selects index 0, and an
        // empty values vector leaves the selection as it is. lastSelected is set to the given
        // value in both cases.
        int index = values.indexOf(value);
        if (index >= 0) {
            setSelectedIndex(index);
        } else if (!values.isEmpty()){
            // If not found, just set selected index to default on combo box.
            this.setSelectedIndex(0);
        }
        
        // Reset selection.
        lastSelected = value;
    }
    
    /**
     * Returns true if the current value of the combo box has differed from the saved value.
     */
    @Override
    public boolean isModified() {
        Object currentValue = getValue();
        // Same result as a null-safe equals: a change when exactly one side is null, or when the
        // two differ by equals.
        if (currentValue == null && savedValue != null || (currentValue != null && !getValue().equals(savedValue))) {
            return true;
        }
        
        return false;
    }
    
    /**
     * Add new item to combo box list.
     */
    @Override
    public void addItem(Object anObject) {
        suspendItemListener();
        // Only the combo box model changes here; the values vector is left as it is.
        super.addItem(anObject);
        resumeItemListener();
    }
    
    /**
     * Remove one item from combo box list.
     */
    @Override
    public void removeItem(Object anObject) {
        suspendItemListener();
        super.removeItem(anObject);
        resumeItemListener();
    }

    @Override
    public void removeAllItems() {
        suspendItemListener();
        super.removeAllItems();
        if (values != null) {
            values.removeAllElements();
        }
        resumeItemListener();
    }

    public Vector<Object> getValues() {
        return values;
    }
    
    public Vector<Object> getLabels() {
        return labels;
    }

    /**
     * Handle state change to track last selected item.
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
        // JComboBox fires DESELECTED for the old item before SELECTED for the new one.
        // lastSelected therefore holds the previous item when the listener is called, and picking
        // the same item again does not notify.
        int changeType = e.getStateChange();

        if (changeType == ItemEvent.DESELECTED) {
            lastSelected = e.getItem();
        } else if (changeType == ItemEvent.SELECTED) {
            if (!e.getItem().equals(lastSelected)) {
                if (changeListener != null) {
                    changeListener.valueChanged(this, lastSelected);
                }
            }
        }
    }

    @Override
    public void setListener(ValueListener listener ) {
        this.changeListener = listener;
    }

    private void suspendItemListener() {
        removeItemListener(this);
    }

    private void resumeItemListener() {
        // Re-add this listener later, after pending item events have been delivered.
        SwingUtilities.invokeLater(new ItemListenerRestorer(this));
    }

    @Override
    public void refresh() {
        // Not handled yet.
    }
    
    /**
     * Saves the specified values.  These are used to enable/disable the selection.
     * 
     * @param values
     */
    public void setSelectedValues(Object... values) {
        // Values are turned into indices now. Values not found are dropped, and the indices later
        // refer to whatever values holds at that time.
        selectedIndices.clear();
        if (values != null) {
            Vector v = getValues();
            for (Object value : values) {
                int index = v.indexOf(value);
                if (index >= 0) {
                    selectedIndices.add(index);
                }
            }
        }
    }
    
    /**
     * Returns the values stored for selections.
     */
    public Object[] getSelectedValues() {
        Vector v = getValues();
        // Return values as array of objects.
        return selectedIndices.stream().map(s -> v.get(s)).toArray(l -> new Object[l]);
    }
    
    /**
     * Prevents user from selecting the entries given to setSelectedValues.
     * 
     * @param locked
     */
    public void setSelectionLocked(boolean locked) {
        selectionEnabled = !locked;
    }
    
    private boolean isIndexSelectable(int index) {
        // While unlocked, every index is selectable; once locked, only the stored indices are
        // refused.
        return (selectionEnabled || !selectedIndices.contains(index));
    }

    /**
     * This restores the item listener removed for item changes (such as
     * addItem), if it has not been added back already.
     */
    class ItemListenerRestorer implements Runnable {
        ItemListener listener;

        public ItemListenerRestorer(ItemListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            boolean found = false;
            ItemListener[] ll = getItemListeners();
            for (int i = 0; i < ll.length && !found; i++) {
                if (ll[i] == listener) {
                    found = true;
                }
            }

            if (!found) {
                addItemListener(listener);
            }
        }
    };
    
    @Override
    public void setSelectedIndex(int anIndex) {
        // A refused index leaves the current selection unchanged, with no error.
        indexSelectable = isIndexSelectable(anIndex);
        if (indexSelectable) {
            super.setSelectedIndex(anIndex);
        }
    }
    
    @Override
    public void setPopupVisible(boolean v) {
        // Opening is always allowed. Closing is skipped after a refused pick, so the popup stays
        // open for another choice.
        if (v || indexSelectable) {
            super.setPopupVisible(v);
        }
    }
    
    // Renderer that grays out entries not selectable.
    private class GrayingRenderer implements ListCellRenderer<Object> {
        /**
         * Taken from the combo box when this renderer object is created, which is before
         * setRenderer replaces it.
         */
        private ListCellRenderer<? super Object> delegate = getRenderer();
        
        @Override
        public Component getListCellRendererComponent(JList<? extends Object> jl, Object value, int index,
                boolean isSelected, boolean cellHasFocus) {
            Component c = delegate.getListCellRendererComponent(jl, value, index, isSelected, cellHasFocus);
            // Grey out the item if it cannot be selected
            if (!isIndexSelectable(index)) {
                c.setBackground(ColorPalette.Rgb_218_218_218);
                c.setForeground(Color.gray);
            }
            return c;
        }
        
        private ListCellRenderer<? super Object> getDelegate() {
            return delegate;
        }
    }
}
