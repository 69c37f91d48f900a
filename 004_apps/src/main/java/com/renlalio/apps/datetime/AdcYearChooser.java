/*
 * A spin field for choosing a year, bounded by the default Calendar's year limits and starting at
 * the current year; each value change is stored in mYear, passed on to an attached day chooser and
 * announced as a "year" property change.
 */
package com.renlalio.apps.datetime;

import com.renlalio.apps.ui.AdcSpinField;

import java.util.Calendar;

import javax.swing.JFrame;

public class AdcYearChooser extends AdcSpinField {
	private int mYear;
	private AdcDayChooser mDayChooser = null;
	
	public AdcYearChooser() {
		Calendar cal = Calendar.getInstance();
		setMinimum(cal.getMinimum(Calendar.YEAR));
		setMaximum(cal.getMaximum(Calendar.YEAR));
		setValue(cal.get(Calendar.YEAR));
	}
	
	protected void setValue(int value, boolean updateTextField, boolean updateScrollbar) {
		// mYear is updated before the superclass call, so getYear already returns the new year
		// while the superclass call runs; the event fires only when old and new years differ.
		int oldYear = mYear;
		mYear = value;
		super.setValue(value, updateTextField, updateScrollbar);
		if (mDayChooser != null)
			mDayChooser.setYear(value);
	    
		firePropertyChange("year",oldYear, mYear);
	}
	
	public void setYear(int y) {
		super.setValue(y);	
	}
	
	public int getYear() {
		return mYear;	
	}
	
	public void setDayChooser(AdcDayChooser day){
		mDayChooser = day;	
	}
	
	public static void main(String[] s){
		JFrame frame = new JFrame("AdcYearChooser");
		frame.getContentPane().add(new AdcYearChooser());
		frame.pack();
		frame.setVisible(true);
	}
}
