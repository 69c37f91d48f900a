package com.renlalio.apps.datetime;

import com.jidesoft.swing.JideButton;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * <p>
 * Day chooser for the PLC System Clock application. It shows a header row of
 * weekday names above one button for each day of the current month.
 * </p>
 */
public class DayChooser extends JPanel implements ActionListener, FocusListener, KeyListener {

	// Main values.
	private Locale locale;
	private boolean initialized = false;
	private Calendar calendar;
	private JideButton[] days;
	private JideButton selectedDay;
	private String[] dayNames;
	private int day;
	private Calendar today; // Today's date.
	// UI and display elements.
	private Color buttonBackground;
	private Color defaultForeground;
	private Color sundayForeground;
	private Color weekdayForeground;

	/**
	 * Creates a DayChooser according to current Locale. Default values are 
	 * provided that use the locale of the JVM.
	 */
	public DayChooser() {
		locale = Locale.getDefault();
		// 49 cells in a 7x7 grid, where index = column + 7*row. Indexes 0–6 are the weekday
		// header, and 7–48 give six rows of days.
		days = new JideButton[49];
		selectedDay = null;
		// Captured once, so the "today" marker does not move past midnight while the chooser
		// exists.
		today = (Calendar)Calendar.getInstance(locale).clone();
		// Create the main panel.
		setLayout(new GridLayout(7,7));
		// Add the necessary buttons.
		for (int r = 0; r < 7; r++) {
			for (int c = 0; c < 7; c++) {
				int idx = c + (7*r);
				if ( r == 0 ) { // Header row of weekday names; not clickable or focusable.
					// Header cells ignore mouse listeners and refuse focus, so clicks and arrow
					// keys never land on them.
					days[idx] = new JideButton() {
						@Override
						public void addMouseListener(MouseListener ml) {
							// Do nothing.
						}
						@Override
						public boolean isFocusable() {
							return false;
						}
					};
					days[idx].setBackground(new Color(180, 180, 200));
				}
				else {
					days[idx] = new JideButton("x");
					days[idx].addActionListener(this);
					days[idx].addKeyListener(this);
					days[idx].addFocusListener(this);					
				}
				days[idx].setMargin(new Insets(0, 0, 0, 0));
				days[idx].setFocusPainted(false);
				add(days[idx]);
			}
		}
		// init must run before setDay, because setDay reads the calendar that init creates.
		init();
		// Set the current day.
		setDay(Calendar.getInstance().get(Calendar.DATE));
		initialized = true;
	}
	
	/**
	 * Initialize the calendar.
	 */
	protected void init() {
		sundayForeground = new Color(164, 0, 0);
		weekdayForeground = new Color(0, 0, 164);
		buttonBackground = (new JideButton()).getBackground();
		defaultForeground = Color.DARK_GRAY;
		calendar = Calendar.getInstance(locale);
		// getFirstDayOfWeek is 1 to 7, with SUNDAY as 1. That matches getShortWeekdays, whose
		// element 0 is unused.
		int fdow = calendar.getFirstDayOfWeek(); // Modified for Locale.
		dayNames = new DateFormatSymbols(locale).getShortWeekdays();
		int index = fdow;
		for (int i = 0; i < 7; i++) {
			days[i].setText(dayNames[index]);
			days[i].setForeground(weekdayForeground);
			// Cycles through 1..7. For example, starting at 2 gives 2,3,4,5,6,7,1.
			index = (index < 7) ? index + 1 : index - 6;
		}
		updateDays();
	}

	/**
	 * Updates day buttons according to the current calendar. Also displays and hides 
	 * certain buttons if the month does not contain enough days.
	 */
	protected void updateDays() {
		Calendar firstDay = (Calendar)calendar.clone();
		// Calculate the blank start of the month.
		int fdow = firstDay.getFirstDayOfWeek();
		firstDay.set(Calendar.DATE, 1);
		// Blank cells before day 1. For example, if the 1st is a Sunday (1) and the week starts
		// Monday (2), then −1 wraps to 6.
		int offset = firstDay.get(Calendar.DAY_OF_WEEK) - fdow;
		if (offset < 0) { // Wrap around into the previous week.
			offset += 7;
		}
		for (int i = 0; i < offset; i++) {
			days[i+7].setVisible(false);
			days[i+7].setText("");
		}
		// Calculate the days-in-month calculation.
		firstDay.add(Calendar.MONTH, 1);
		Date firstDate = firstDay.getTime();
		firstDay.add(Calendar.MONTH, -1);
		Date currentDate = firstDay.getTime();
		int x = 0;
		// Finally, render the days of the month interface.
		Color foreground = getForeground();
		while(currentDate.before(firstDate)) {
			// The largest index is 30 + 6 + 7 = 43, which stays below 49.
			days[x + offset + 7].setText(Integer.toString(x + 1));
			days[x + offset + 7].setVisible(true);
			// Days other than today take the panel's foreground.
			if (firstDay.get(Calendar.DAY_OF_YEAR) != today.get(Calendar.DAY_OF_YEAR) || firstDay.get(Calendar.YEAR) != today.get(Calendar.YEAR)) {
				days[x + offset + 7].setForeground(foreground);
			}
			else {
				days[x + offset + 7].setForeground(sundayForeground);
			}
			// Reflect the selected day on the chooser (if it applies).
			if (x + 1 == day) {
				days[x + offset + 7].setBorder(BorderFactory.createEtchedBorder());
				selectedDay = days[x + offset + 7];
			}
			else {
				days[x + offset + 7].setBorder(null);
			}
			x++;
			firstDay.add(Calendar.DATE, 1);
			currentDate = firstDay.getTime();
		}
		// Hide all of the "empty" day buttons.
		for (int i = x + offset + 7; i < 49; i++) {
			days[i].setVisible(false);
			days[i].setText("");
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
	 * @see javax.swing.JComponent#setLocale(java.util.Locale)
	 */
	@Override
	public void setLocale(Locale l) {
		if (!initialized) {
			super.setLocale(l);
		}
		else {
			Calendar shown = (Calendar)calendar.clone();
			shown.set(Calendar.DATE, 1);
			Date current = shown.getTime();
			locale = l;
			init();
			calendar.setTime(current);
			updateDays();
		}
	}

	/**
	 * Selects the given day, limited to the days of the current month, and 
	 * fires a "day" property change.
	 */    
	public void setDay(int d) {
		// d is clamped to the current month. For example, 0 becomes 1, and 31 in a 30-day month
		// becomes 30.
		if (d < 1) {
			d = 1;
		}
		Calendar firstDay = (Calendar)calendar.clone();
		firstDay.set(Calendar.DATE, 1);
		firstDay.add(Calendar.MONTH, 1);
		// The month length is the 1st of the next month minus one day.
		firstDay.add(Calendar.DATE, -1);
		int upperLimit = firstDay.get(Calendar.DATE);
		if (d > upperLimit) {
			d = upperLimit;
		}
		int oldValue = day; // For the property-change trigger.
		day = d;
		if (selectedDay != null) {
			selectedDay.setBorder(null);
			selectedDay.repaint();
		}
		// The scan starts at 7, so weekday names are never matched.
		for (int i = 7; i < 49; i++) {
			if (days[i].getText().equals(Integer.toString(day))) {
				selectedDay = days[i];
				selectedDay.setBorder(BorderFactory.createEtchedBorder());
				break;
			}
		}
		// int values fire only when the day actually changed.
		firePropertyChange("day", oldValue, day);
	}

	/**
	 * Updates the month in the calendar.
	 * @param month The new month.
	 */
	public void setMonth(int month) {
		calendar.set(Calendar.MONTH, month);
		// The day is clamped against the new month first. updateDays then redraws the borders and
		// the selected cell for the new layout.
		setDay(day);
		updateDays();
	}

	/**
	 * Updates the day chooser according to the current year.
	 * @param year the current year as displayed in the yearChooser.
	 */
	public void setYear(int year) {
		calendar.set(Calendar.YEAR,year);
		setDay(day);
		updateDays();
	}

	/* (non-Javadoc)
	 * @see javax.swing.JComponent#setFont(java.awt.Font)
	 */
	@Override
	public void setFont(Font font) {
		// The guard is needed because JPanel's constructor calls this override before days exists.
		if (days != null) {
			for (int i = 0; i < 49; i++) {
				days[i].setFont(font);
			}
		}
	}

	/* (non-Javadoc)
	 * @see javax.swing.JComponent#setForeground(java.awt.Color)
	 */
	@Override
	public void setForeground(Color fg) {
		super.setForeground(fg);
		if (days != null) {
			// Starts at 7, so the header keeps its weekday colour.
			for (int i = 7; i < 49; i++) {
				days[i].setForeground(fg);
			}
			// Reapplies the rule that today's cell keeps its own colour.
			updateDays();
		}
	}

	/* (non-Javadoc)
	 * @see javax.swing.JComponent#setBackground(java.awt.Color)
	 */
	@Override
	public void setBackground(Color bg) {
		buttonBackground = bg;
		if (days != null) {
			for (int i = 7; i < 49; i++) {
				days[i].setBackground(bg);
			}
			updateDays();
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.Component#getName()
	 */
	@Override
	public String getName() {
		return "AdcDayChooser";
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent ae) {
		String text = ((AbstractButton) ae.getSource()).getText();
		// Only visible day cells have numeric text. Hidden ones hold "".
		setDay((new Integer(text)).intValue());
	}

	/* (non-Javadoc)
	 * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
	 */
	@Override
	public void focusGained(FocusEvent fe) {
		// Gaining focus selects the day, so arrow-key moves through requestFocus also change the
		// selection.
		String text = ((AbstractButton) fe.getSource()).getText();
		if (text != null && !text.equals("")) {
			actionPerformed(new ActionEvent(fe.getSource(), 0, null));
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
	 */
	@Override
	public void focusLost(FocusEvent fe) {
		// Do nothing.
	}

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
	@Override
	public void keyPressed(KeyEvent ke) {
		// Up and down move one row (7 cells). Left and right move one cell, wrapping across row
		// ends because indexes are linear.
		int offset = (ke.getKeyCode() == KeyEvent.VK_UP)   ? -7 :
		             (ke.getKeyCode() == KeyEvent.VK_DOWN) ?  7 :
					 (ke.getKeyCode() == KeyEvent.VK_LEFT) ? -1 :
					 (ke.getKeyCode() == KeyEvent.VK_RIGHT)?  1 : 0; 
		if ( offset != 0 ) { // Only arrow keys move the selection.
			// Component order equals days order because the cells were added in index order.
			for (int i = getComponentCount()-1; i >= 0 ; i--) {
				if ( getComponent(i) == selectedDay ) {
					int index = i + offset;
					// The target must lie below the header and be visible. Otherwise the selection
					// does not move.
					if ( index >= 7 && index < days.length && days[index].isVisible() ) {
						days[index].requestFocus();
					}
					break;
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	 */
	@Override
	public void keyReleased(KeyEvent arg0) {
		// Do nothing.
	}

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 */
	@Override
	public void keyTyped(KeyEvent arg0) {
		// Do nothing.
	}

	/* (non-Javadoc)
	 * @see java.awt.Component#setEnabled(boolean)
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		for (short scannedDOMValue = 0; scannedDOMValue < days.length; scannedDOMValue++) {
			if (days[scannedDOMValue] != null) {
				days[scannedDOMValue].setEnabled(enabled);
			}
		}
	}

}
