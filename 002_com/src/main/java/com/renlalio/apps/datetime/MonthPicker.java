/*
 * Lets the user choose a month, counted 0 to 11 as Calendar.MONTH does, from a combo box of locale
 * month names, and optionally step it with a vertical scroll bar. Both inputs end in updateMonth,
 * which stores the month, passes it to an attached DayChooser and fires a "month" property change.
 * Stepping past December or before January also moves an attached YearSpinner by one year.
 */
package com.renlalio.apps.datetime;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollBar;

public class MonthPicker extends JPanel implements AdjustmentListener, ItemListener {

    private Locale locale;
    /**
     * Scroll bar value from the previous adjustment event; only the direction of change relative
     * to it is used.
     */
    private int lastScroll = 0;

    private DayChooser monthListener = null;
    private YearSpinner yearModel = null;

    private JComboBox monthCombo;
    private JScrollBar scrollBar;

    private int          month;

    private boolean initialized   = false;
    private boolean updating      = false;

    public MonthPicker()
        {
        this(0);
        }

    /**
     * A scrollAnalysis of 2 builds no scroll bar, 0 puts it on the east side and any other value
     * puts it on the west.
     */
    public MonthPicker(int scrollAnalysis) {
        super();
        setLayout(new BorderLayout());

        monthCombo = new JComboBox();
        monthCombo.addItemListener(this);
        
        monthListener = null;

        locale = Locale.getDefault();
        refreshMonthNames();
        
        add(monthCombo, BorderLayout.CENTER);        
        
        if(scrollAnalysis != 2)
            {
            scrollBar = new JScrollBar(JScrollBar.VERTICAL, 0, 0, -10000, 10000);
            scrollBar.setPreferredSize(new Dimension(scrollBar.getPreferredSize().width, getPreferredSize().height));
            scrollBar.setVisibleAmount(0);
            scrollBar.addAdjustmentListener(this);            
            if( scrollAnalysis == 0 )
                add(scrollBar, BorderLayout.EAST);
            else
                add(scrollBar, BorderLayout.WEST);
            }

        initialized = true;

        Calendar current = Calendar.getInstance();
        // Runs after initialized is set, so unlike the combo events raised earlier in
        // construction, this call takes effect.
        setMonth(current.get(Calendar.MONTH));
        }

    public void refreshMonthNames()
        {
        // add month names
        updating = true;
        DateFormatSymbols syms = new DateFormatSymbols(locale);
        String[] arMonths = syms.getMonths();
        // A full combo is cleared first so a locale change replaces the names rather than
        // appending to them; only the first twelve entries of the symbols array are used.
        if( monthCombo.getItemCount() == 12 )
            monthCombo.removeAllItems();
        for( int n=0; n < 12; ++n )
            monthCombo.addItem(arMonths[n]);

        updating = false;
        // Restores the selection to the stored month after refilling; the resulting item event
        // leaves month unchanged, and during construction updateMonth ignores it.
        monthCombo.setSelectedIndex(month);
        }

    // callback for manual month input
    public void itemStateChanged(ItemEvent ie)
        {
        int selectedMonth = monthCombo.getSelectedIndex();
        if( selectedMonth < 0 )
            return;
        updateMonth(selectedMonth, false);
        }
    
    public void adjustmentValueChanged(AdjustmentEvent e) {
        int       val  = e.getValue();
        boolean   forward = true;

        // A rising value steps back a month, and a falling or equal value steps forward.
        if( val > lastScroll )
            forward = false;
            
        lastScroll = val;
        
        int curMonth  = getMonth();

        if( forward )
            {
            ++this.month;
            if( this.month == 12 )
                {
                this.month = 0;
                if( yearModel != null )
                    {
                    int year = yearModel.getYear();
                    yearModel.setYear(++year);
                    }
                }
            }
        else
            {
            --this.month;
            if( this.month == -1 )
                {
                this.month = 11;
                if( yearModel != null )
                    {
                    int year = yearModel.getYear();
                    yearModel.setYear(--year);
                    }
                }
            }
        
        // The stepped month is found in place, then month is put back so setMonth sees the old
        // value as old. Going forward from 11 gives newMonth 0 and an event from 11 to 0; if month
        // were left at 0, old and new would be equal and no event would fire.
        int newMonth = this.month;
        this.month = curMonth;
        setMonth(newMonth);
    }

    private void updateMonth(int i, boolean updateCombo)
        {
        // Ignores changes before construction finishes and while refreshMonthNames is refilling
        // the combo.
        if(!initialized || updating )
            return;

        int oldVal = month;
        // Stored before the combo is moved, so the nested itemStateChanged call finds the same
        // month, and its property event, having equal old and new values, does not fire.
        month = i;
        if(updateCombo)
            monthCombo.setSelectedIndex(month);

        if(monthListener != null)
            monthListener.setMonth(month);
        firePropertyChange("month", oldVal, month);
        }
    public void setMonth(int i)
    {
        updateMonth(i, true);
    }

    /*
     *  Public functions
     **/
    public int getMonth()
    {
        return month;
    }

    public void setMonthListener(DayChooser lst)
        {
        this.monthListener = lst;
        }

    /*
     *  Set year model (the month response to scroll and arrows in year)
     **/
    public void setYearModel(YearSpinner ym)
    {
        this.yearModel = ym;
    }


    public Locale getLocale()
    {
        return locale;
    }

    public void setLocale(Locale loc)
    {
        if( !initialized ) {
            super.setLocale(loc);
        } else {
            this.locale = loc;
            refreshMonthNames();
        }
    }

    public void setEnabled(boolean e)
    {
        super.setEnabled(e);
        monthCombo.setEnabled(e);
        if( scrollBar != null )
            scrollBar.setEnabled(e);
    }
}
