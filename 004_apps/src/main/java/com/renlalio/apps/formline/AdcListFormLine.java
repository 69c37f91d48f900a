package com.renlalio.apps.formline;

import unnamed.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * AdcListFormLine extends the AdcFormLine class to provide a list
 * form line
 */
public class AdcListFormLine extends AdcFormLine implements ListSelectionListener, FocusListener
{
    /**
     * These match the ListSelectionModel constants of the same names, so either set may be passed
     * to setSelectionMode.
     */
    public static final int SINGLE_SELECTION = 0;
    public static final int SINGLE_INTERVAL_SELECTION = 1;
    public static final int MULTIPLE_INTERVAL_SELECTION = 2;
    protected JList mList;
    /**
     * Index last reported to the listener, so repeated selection events for the same row report it
     * only once.
     */
    protected int mPrevIndex; // save previous selection
    protected JPanel mTopPanel;
    /**
     * Parallel to the list rows: row i displays a label and stands for mEnumValues element i.
     */
    protected Vector mEnumValues; // vector of enumeration values so we can index into the list
    protected JScrollPane mScrollPane;

    /**
     * Construct the list form line
     */
    public AdcListFormLine()
    {
        mLabel = new JLabel("");
        mUnits = new JLabel("");

        mLabel.getFont();

        mEnumValues = new Vector();
        mOldValue = "";
        mPrevIndex = -1;
        mTopPanel = new JPanel(new BorderLayout(0, 0));

        mList = new JList();
        mList.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setVisibleRowCount(5);

        mList.addListSelectionListener(this);

        mScrollPane = new JScrollPane(mList);
        mTopPanel.add(mScrollPane, BorderLayout.CENTER);

        mList.addFocusListener(this);
    }

    public void setVisibleRowCount(int count)
    {
        mList.setVisibleRowCount(count);
    }

    /**
     * FocusListener Interface Implementation for focusGained events.
     * @param e The FocusEvent.
     */
    public void focusGained(FocusEvent e)
    {
        int index = mList.getSelectedIndex();
        if (index > -1)
        {
            mList.invalidate();
            mList.ensureIndexIsVisible(index); // Scroll to index
            mList.validate();
        }
    }

    /**
     * FocusListener Interface Implementation for focusLost events.
     * @param e The FocusEvent.
     */
    public void focusLost(FocusEvent e)
    {
        
    }
    
    /**
     * After this mEnumValues is null, so the line must not be updated or read again.
     */
    public void delete()
    {
        mEnumValues = null;
        if(mList != null)
        {
            mList.removeListSelectionListener(this);
        }
        super.delete();
    }

    /**
     * event listener for JList selection changed event
     */
    public void valueChanged(ListSelectionEvent event)
    {
        if (mListener != null)
        {
            // When no listener is set mPrevIndex is not touched, so it can be out of step with the
            // list.
            int index = mList.getSelectedIndex();

            // Reports the value behind the row, not the displayed label.
            if ((index != mPrevIndex) && (index != -1))
            {
                mPrevIndex = index;
                mListener.formValueChanged(this, mEnumValues.elementAt(index));
            }
            else if (index == -1)
            {
                mPrevIndex = -1;
                mListener.formValueChanged(this, null);
            }
            
        }
    }

    /**
     * Return the field where the data is being entered.
     * 
     * @return JList data component.
     */
    public JComponent getFocusComponent()
    {
        return mList;
    }

    /**
     * Return the data component of this AdcFormLine which is a panel holding the list.
     * 
     * @return JPanel data component.
     */
    public JComponent getDataComponent()
    {
        return mTopPanel;
    }

    public int size()
    {
        return mList.getModel().getSize();
    }

    /**
     * Sets the enabled state of the data component of this AdcFormLine.
     * 
     * @param enabled Boolean flag.
     */
    public void setEnabled(boolean enabled)
    {
        mList.setEnabled(enabled);
        super.setEnabled(enabled);
    }

    public void setSelectionMode(int mode)
    {
        mList.getSelectionModel().setSelectionMode(mode);

    }

    /**
     * Set the mnemonic character.
     * 
     * @param mnemonic Character to use as mnemonic.
     */
    public void setMnemonic(char mnemonic)
    {
        // Sets the keyboard mnemonic.
        mLabel.setDisplayedMnemonic(mnemonic);
        mLabel.setLabelFor(mList);
    }

    /**
     * Return the value selected in the list.
     * 
     * @return the currently selected value.
     */
    public Object getValue()
    {
        // Returns only the lowest selected row's value, even in a multiple selection mode; null
        // when nothing is selected.
        Object returnObj = null;
        int index = mList.getSelectedIndex();
        if (index > -1)
        {
            returnObj = mEnumValues.elementAt(index);
        }
        
        return returnObj;
    }

    /**
     * Sets the selection in the list to the passed in value.
     * 
     * @param value The value to select.
     */
    public void setValue(Object value)
    {
        mOldValue = value;
        update(value);
    }

    /**
     * Sets the selection in the list to the passed in value.
     * 
     * @param value The value, or Vector of values, to select.
     */
    public void update(Object value)
    {
        // A Vector replaces the whole selection with its members' rows. Members not in the list
        // map to -1. Selecting here fires valueChanged, so the listener hears about programmatic
        // changes.
        if (value instanceof Vector)
        {
            Vector list = (Vector) value;
            int size = list.size();
            int[] selection = new int[size];
            for (int i = 0; i < size; i++)
            {
                selection[i] = mEnumValues.indexOf(list.elementAt(i));
            }
            mList.setSelectedIndices(selection);
            if( size > 0)
            {
                mList.invalidate();
                mList.ensureIndexIsVisible(selection[0]); // Scroll to index
                mList.validate();
            }
        }
        else 
        {
            // A value not in the list leaves the current selection as it was.
            int index = mEnumValues.indexOf(value);
            if (index > -1)
            {
                mList.setSelectedIndex(index);
                mList.invalidate();
                mList.ensureIndexIsVisible(index); // Scroll to index
                mList.validate();
            }
        }
 
    }

    /**
     * setListValues populates the internal enumeration value list with the
     * passed in enumeration objects.
     * 
     * @param labels List of objects for labels in enumeration.
     * @param values List of objects for values in enumeration.
     */
    public void setListValues(String rsrcFile, List labels, List values)
    {
        // Null lists or lists of different sizes are ignored and the old entries stay. Example: 3
        // labels with 2 values changes nothing.
        if ((labels != null) && (values != null))
        {
            int labelSize = labels.size();
            int valueSize = values.size();

            if (labelSize == valueSize)
            {
                Vector listLabels = new Vector();

                mEnumValues.clear();

                for (int i = 0; i < valueSize; i++)
                {
                    Object label = labels.get(i);
                    Object value = values.get(i);

                    // With a resource file each label is used as a resource key and the looked-up
                    // text is shown.
                    if (rsrcFile != null)
                        listLabels.add(ResourceLoader.getBundleString(rsrcFile, String.valueOf(label),
                                new Object[] {}));
                    else
                        listLabels.add(String.valueOf(label));

                    // mEnumValues is rebuilt before setListData, so selection events fired by the
                    // new model already see the new values.
                    mEnumValues.add(value);

                    }

                // The first value becomes the default old value; an empty list leaves null.
                if (values.size() > 0)
                    mOldValue = values.get(0);
                else
                    mOldValue = null;

                // Replacing the model clears the selection, which can report null to the listener.
                mList.setListData(listLabels);
            }
        }

    }

    /**
     * setListValues populates the internal enumeration value list with the
     * passed in enumeration objects.
     * 
     * @param labels List of objects for labels in enumeration.
     * @param values List of objects for values in enumeration.
     */
    public void setListValues(List labels, List values)
    {
        setListValues(null, labels, values);
    }

    /**
     * Sets the selectedIndex property in the list. The <code>index</code>
     * argument must lie between -1, meaning no selection, and the the size of
     * the listof values, minus one.
     * 
     * @param index
     */
    public void setSelectedIndex(int index)
    {
        setListIndex(index);
    }

    /**
     * Sets the selectedIndex property in the list. The <code>index</code>
     * argument must lie between -1, meaning no selection, and the the size of
     * the listof values, minus one.
     * 
     * @param index
     */
    public void setListIndex(int index)
    {
        // mPrevIndex is set first so the selection event for this row is not reported; only -1
        // still reports null.
        mPrevIndex = index;
        mList.setSelectedIndex(index);
    }

    /**
     * Gets the selectedIndex property in the list.
     * @return The int value of the index in the list.
     */
    public int getListIndex()
    {
        return mList.getSelectedIndex();
    }
       
    public String getHelp()
    {
        return "";
    }

    /**
     * Width in pixels given to every cell.
     */
    public void setListWidth(int width)
    {
        mList.setFixedCellWidth(width);
    }
    
    /**
     * Sizes the scroll pane, so the list scrolls inside this size.
     */
    public void setPreferredSize(Dimension d)
    {
        mScrollPane.setPreferredSize(d);
    }

}
