/*
 * Year spinner bounded by the Calendar year range, starting at the current year. Each value set
 * through setValueInternal is stored in year, passed to an attached DayChooser and fired as a
 * "year" property change.
 */
package com.renlalio.apps.datetime;

import com.renlalio.apps.ui.IntegerSpinnerPanel;

import java.util.Calendar;

public class YearSpinner extends IntegerSpinnerPanel
    {
	private int year;
	private DayChooser yearListener;

    public YearSpinner()
        {
        Calendar cal = Calendar.getInstance();
        this.yearListener = null;

        setMinimum(cal.getMinimum(Calendar.YEAR));
        setMaximum(cal.getMaximum(Calendar.YEAR));
        setValue(cal.get(Calendar.YEAR));
        }

    /* Overrides */
    @Override
    protected void setValueInternal(int nv, boolean internal, boolean text)
        {
        // The old value is read before the update so the property event can compare it with the
        // new year.
        int oldVal = this.year;
        this.year = nv;
        super.setValueInternal(nv, internal, text);

        if( yearListener != null )
            yearListener.setYear(nv);
        this.firePropertyChange("year", oldVal, this.year);
        }

    /*
     *  Public functions
     **/
    public void setYear(int i)
    {
        super.setValue(i);
    }

    public int getYear()
    {
        return year;
    }

    public void setYearListener(DayChooser lst)
        {
        this.yearListener = lst;
        }


    }//end class
