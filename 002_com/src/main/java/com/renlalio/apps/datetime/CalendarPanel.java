package com.renlalio.apps.datetime;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;
import java.util.Locale;

import javax.swing.JPanel;

/**
 * <p>
 * CalendarPanel represents a <code>java.util.Calendar</code> Swing component 
 * for the PLC system. It includes month and year choosers above a 
 * <code>DayChooser</code>, laid out in a <code>BorderLayout</code> format.
 * </p>
 * 
 * @see java.util.Calendar
 */
public class CalendarPanel extends JPanel implements PropertyChangeListener {
	
	// Child components.
	protected YearSpinner yearChooser = null;
	protected MonthPicker monthChooser = null;
	protected DayChooser dayChooser = null;
	private Calendar calendar;
	private Locale locale;
	private boolean initialized = false;
	
	/**
	 * Constructs calendar panel with month style 0.
	 */
	public CalendarPanel() {
		// Uses month style 0.
		this(0);
	}

	/**
	 * Constructs calendar panel with a variant month name setting.
	 * @param monthStyle The display style passed to the month chooser.
	 */
	public CalendarPanel(int monthStyle) {
		locale = Locale.getDefault();
		calendar = Calendar.getInstance();
		// Create the inner components of the panel.
		setLayout(new BorderLayout(5, 5));
		// Create the Month-Year Chooser.
		JPanel monthYearChooserPanel = new JPanel();
		monthYearChooserPanel.setLayout(new GridLayout(1,3));
		monthChooser = new MonthPicker(monthStyle);
		yearChooser = new YearSpinner();
		monthChooser.setYearModel(yearChooser);
		monthYearChooserPanel.add(monthChooser);
		monthYearChooserPanel.add(yearChooser);
		// Create the Day Chooser
		dayChooser = new DayChooser();
		dayChooser.addPropertyChangeListener(this);
		monthChooser.setMonthListener(dayChooser);
		monthChooser.addPropertyChangeListener(this);
		yearChooser.setYearListener(dayChooser);
		yearChooser.addPropertyChangeListener(this);
		add(monthYearChooserPanel, BorderLayout.NORTH);
		add(dayChooser, BorderLayout.CENTER);
		// Set last, so setLocale calls made before this go to the plain Swing property.
		initialized = true;
	}
	
	/**
	 * Updates the calendar, optionally applying the change to the individual components.
	 */
	private void updateCalendar(Calendar c, boolean updateComponents) {
		// firePropertyChange sends nothing when the old and new calendars are equal, so setting an
		// equal calendar notifies no listener.
		Calendar oldValue = calendar;
		calendar = c;
		// false when a child chooser reported the change, so the value is not pushed back to the
		// chooser that sent it.
		if (updateComponents) {
			yearChooser.setYear(calendar.get(Calendar.YEAR));
			monthChooser.setMonth(calendar.get(Calendar.MONTH));
			dayChooser.setDay(calendar.get(Calendar.DATE));
		}
		firePropertyChange("calendar", oldValue, calendar);
	}

	/**
	 * Sets the current displayed calendar. This triggers the propertyChange
	 * event for "calendar".
	 * @param c the new Calendar.
	 */
	public void setCalendar(Calendar c) {
		updateCalendar(c, true);
	}

	/**
	 * Returns the current displayed calendar.
	 * @return the current Calendar.
	 */
	public Calendar getCalendar() {
		return calendar;
	}

	/* (non-Javadoc)
	 * @see javax.swing.JComponent#setLocale(java.util.Locale)
	 */
	@Override
	public void setLocale(Locale l) {
		// After construction, the locale is stored in this panel's own field and passed to the day
		// and month choosers. The year chooser is not updated.
		if (!initialized) {
			super.setLocale(l);
		}
		else {
			Locale oldLocale = locale;
			locale = l;
			dayChooser.setLocale(locale);
			monthChooser.setLocale(locale);
			firePropertyChange("locale", oldLocale, locale);
		}
	}

	/* (non-Javadoc)
	 * @see javax.swing.JComponent#getLocale()
	 */
	@Override
	public Locale getLocale() {
		return locale;
	}

	/* (non-Javadoc)
	 * @see javax.swing.JComponent#setFont(java.awt.Font)
	 */
	@Override
	public void setFont(Font font) {
		super.setFont(font);
		// The children are null while JPanel's own constructor installs defaults through these
		// overrides, so the calls are skipped until they exist.
		if (dayChooser != null) {
			dayChooser.setFont(font);
			monthChooser.setFont(font);
			yearChooser.setFont(font);
		}
	}

	/* (non-Javadoc)
	 * @see javax.swing.JComponent#setForeground(java.awt.Color)
	 */
	@Override
	public void setForeground(Color c) {
		super.setForeground(c);
		if(dayChooser != null) {
			dayChooser.setForeground(c);
			monthChooser.setForeground(c);
			yearChooser.setForeground(c);
		}
	}

	/* (non-Javadoc)
	 * @see javax.swing.JComponent#setBackground(java.awt.Color)
	 */
	@Override
	public void setBackground(Color c) {
		super.setBackground(c);
		// Only the day chooser takes the background colour.
		if (dayChooser != null) {
			dayChooser.setBackground(c);
		}
	}

	/* (non-Javadoc)
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		if (calendar != null) {
			// The clone keeps the old calendar intact for the event. If the same object were
			// changed in place, old and new would be equal and nothing would fire.
			Calendar newCal = (Calendar) calendar.clone();
			if(event.getPropertyName().equals("day")) {
				// Event values must be Integers. The calendar is lenient by default, so day 31 in
				// a 30-day month rolls into the next month.
				newCal.set(Calendar.DAY_OF_MONTH,((Integer) event.getNewValue()).intValue());
				updateCalendar(newCal, false);
			} else if(event.getPropertyName().equals("month")) {
				// With day 31 still set, choosing February rolls over into early March.
				newCal.set(Calendar.MONTH,((Integer) event.getNewValue()).intValue());
				updateCalendar(newCal, false);
			} else if(event.getPropertyName().equals("year")) {
				newCal.set(Calendar.YEAR,((Integer) event.getNewValue()).intValue());
				updateCalendar(newCal, false);
			}
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.Component#getName()
	 */
	@Override
	public String getName() {
		return "AdcCalendar";
	}

	/* (non-Javadoc)
	 * @see java.awt.Component#setEnabled(boolean)
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (dayChooser != null) {
			dayChooser.setEnabled(enabled);
			monthChooser.setEnabled(enabled);
			yearChooser.setEnabled(enabled);
		}
	}

}
