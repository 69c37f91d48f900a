package com.renlalio.apps.datetime;

import com.renlalio.data.IpAddressUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Calendar;
import java.util.Date;
import java.util.function.BiFunction;
import java.util.regex.Pattern;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.TextAction;

import unnamed.SafeCreator;

/**
 * <p>
 * ClockPanel represents a <code>java.util.Calendar</code> Swing component for 
 * the PLC system. It paints a simple analog clock face with graduation marks at
 * each hour, and repaints itself each second. At midnight it passes the new 
 * date to its <code>CalendarPanel</code>.
 * </p>
 * 
 * @see java.util.Calendar
 */
public class ClockPanel extends JPanel implements ChangeListener {

	/**
	 * The text editing interface utilized as part of a Lambda expression to 
	 * filter input for the date text component. The 
	 * <code>IpAddressUtils.isValidText</code> method is used to ensure that 
	 * only valid edits occur.
	 * @see com.renlalio.data.IpAddressUtils
	 */
	private interface TextEditor {
		/**
		 * Specifies a text editor that receives the current text value, 
		 * start and end indexes of the text replacement, and the new text.
		 * @param text The current text value.
		 * @param startIndex The start index of new text.
		 * @param endIndex The end index of new text.
		 * @param newText The text to be inserted.
		 * @return A filtered string buffer, or {@code null}
		 */
		StringBuilder edit(StringBuilder text, int startIndex, int endIndex, String newText);
	}

	// Main values.
	private boolean syncFromText = true; // Allows for editing the date text directly.
	/**
	 * stateChanged acts only while this is true. paintComponent sets it false while it writes the
	 * ticking time into the spinner, so that write is not read back as a user edit.
	 */
	private boolean ignoreChanges = true; // Stabilizes changes from spin buttons.
	private Calendar displayedCalendar = Calendar.getInstance();
	private int lastPaintedDay = dayKey(displayedCalendar); // Day last shown, to notice a new day.
	/**
	 * Wall-clock time when displayedCalendar was last set. getCalendar adds the time elapsed since
	 * then, so the clock advances without counting timer ticks.
	 */
	private long lastTickMillis = System.currentTimeMillis(); // Used to predict changes inside the timer units.
	// Graphical elements.
	private int[] handXs = new int[4];
	private int[] handYs = new int[4];
	/**
	 * Each tick only repaints. The time shown comes from getCalendar, so a late or missed tick
	 * causes no drift.
	 */
	private Timer timer = new Timer(1000, event -> { repaint(); });
	private JSpinner spinner;
	private CalendarPanel calendarPanel;
	
	/**
	 * Creates a ClockPanel associated with a timer tied to a text-entry 
	 * component on top of a calendar panel.
	 * 
	 * @param spinner The text-entry component.
	 * @param calendarPanel The underlying calendar panel.
	 */
	public ClockPanel(JSpinner spinner, CalendarPanel calendarPanel) {
		this.spinner = spinner;
		this.calendarPanel = calendarPanel;
		// Establish the timer, its tickers, and its parameters.
		timer.setInitialDelay(0);
		// Attach a change listener to the spinner.
		spinner.addChangeListener(this);
		// Determine whether or not the user has edited the time within the spinner.
		JFormattedTextField workWindow = ((JSpinner.DateEditor) spinner.getEditor()).getTextField();
		// Enter and Escape make the spinner follow the clock again. Any other key except Shift and
		// unshifted arrows stops that, so typing is not overwritten by the next repaint.
		workWindow.addKeyListener(new KeyAdapter() {
			/* (non-Javadoc)
			 * @see java.awt.event.KeyAdapter#keyReleased(java.awt.event.KeyEvent)
			 */
			@Override
			public void keyReleased(KeyEvent ke) {
				// Perform automated formatting for carriage return and escape keystrokes.
				if ((ke.getKeyCode() == KeyEvent.VK_ENTER) || (ke.getKeyCode() == KeyEvent.VK_ESCAPE)) {
					syncFromText = true;
				}
				// Check the keystroke for any editing (arrow keys only count together with Shift).
				else if ((ke.getKeyCode() != KeyEvent.VK_SHIFT)                   && 
				         (((ke.getKeyCode() != KeyEvent.VK_UP)                    && 
				           (ke.getKeyCode() != KeyEvent.VK_DOWN)                  && 
				           (ke.getKeyCode() != KeyEvent.VK_RIGHT)                 && 
				           (ke.getKeyCode() != KeyEvent.VK_LEFT))                 || 
				          (ke.getModifiersEx() == KeyEvent.SHIFT_DOWN_MASK))        ) {
					syncFromText = false;
				}
			}
		});
		// A click resumes following the clock, while a drag (a selection) pauses it.
		workWindow.addMouseListener(new MouseAdapter() {
			/* (non-Javadoc)
			 * @see java.awt.event.MouseAdapter#mouseClicked(java.awt.event.MouseEvent)
			 */
			@Override
			public void mouseClicked(MouseEvent me) {
				syncFromText = true;
			}
		});
		workWindow.addMouseMotionListener(new MouseMotionAdapter() {
			/* (non-Javadoc)
			 * @see java.awt.event.MouseMotionAdapter#mouseDragged(java.awt.event.MouseEvent)
			 */
			@Override
			public void mouseDragged(MouseEvent me) {
				syncFromText = false;
			}
		});
		// Patterns used later.
		Pattern timePattern = Pattern.compile("([1-9]|1[012]):[0-5]?[0-9]:[0-5]?[0-9] [aApP][mM]");
		// Tie editing actions for the date text to the edit field.
		ActionMap actionMap = workWindow.getActionMap();
		// Wraps the stock Swing action with the same name. The edit is first simulated on a copy
		// of the text, and the real action runs only if the result matches a 12-hour time such as
		// "9:05:30 PM". Hours are 1 to 12, minutes and seconds have one or two digits, and AM/PM
		// may be in either case. Otherwise the keystroke is dropped.
		BiFunction<String, TextEditor, TextAction> actionFactory = (name, te) -> new TextAction((String) actionMap.get(name).getValue(TextAction.NAME)) {
			// Leverage behavior from default Swing action.
			Action stockAction = actionMap.get(name);
			@Override
			public void actionPerformed(ActionEvent ae) {
				// Grab the potential edit.
				StringBuilder sb = te.edit(new StringBuilder(workWindow.getText()), workWindow.getSelectionStart(), workWindow.getSelectionEnd(), ae.getActionCommand());
				// Before continuing, make sure to assure valid time pattern.
				if ((sb != null) && timePattern.matcher(sb.toString()).matches()) {
					stockAction.actionPerformed(ae);
				}
			}
		};
		// Add resulting actions to a default handler for the text editor.
		workWindow.getKeymap().setDefaultAction(
			actionFactory.apply("default-typed",
			        (sb, start, end, text) -> { 
			        	// A typed string that fails isValidText yields null, which blocks the
			        	// keystroke.
			        	return (IpAddressUtils.isValidText(text, false)) ? sb.replace(start, end, text) : null; 
			        }
			       )
		);
		// Add resulting action to backspace key.
		actionMap.put("delete-previous",
		              actionFactory.apply("delete-previous", 
		                      (sb, start, end, text) -> { 
		                      	// With no selection, this removes the character before the caret,
		                      	// and otherwise the selection. For example, with the caret at 3 in
		                      	// "9:05:30 PM", delete(2,3) gives "9:5:30 PM", which still
		                      	// matches.
		                      	return ((start == end) && (start == 0)) ? null : sb.delete(start-((start != end) ? 0 : 1), end); 
		                      }
		                     )
		);
		// Add resulting action to delete key.
		actionMap.put("delete-next",
		              actionFactory.apply("delete-next",
		                      (sb, start, end, text) -> { 
		                      	// With no selection, this removes the character after the caret.
		                      	// For example, with the caret at 2 in "9:05:30 PM", delete(2,3)
		                      	// gives "9:5:30 PM".
		                      	return sb.delete(start, end+((start != end) ? 0 : 1)); 
		                      }
		                     )
		);
		// Prevent word deletion using Ctrl-Backspace.
		actionMap.put("delete-previous-word",
		              actionFactory.apply("delete-previous-word",
		                      (sb, start, end, text) -> { 
		                      	// Always null, so word deletion is never allowed.
		                      	return null; 
		                      }
		                     )
		);
		// Prevent word deletion using Ctrl-Del.
		actionMap.put("delete-next-word",
		              actionFactory.apply("delete-next-word",
		                      (sb, start, end, text) -> { 
		                      	return null; 
		                      }
		                     )
		);
		// Redefine cut-to-clipboard action to permit delete-type behavior.
		actionMap.put("cut-to-clipboard",
		              actionFactory.apply("cut-to-clipboard",
		                      (sb, start, end, text) -> { 
		                      	// The cut is checked as a plain deletion of the selection. Cutting
		                      	// the whole text gives "", which fails the pattern, so nothing is
		                      	// cut or copied.
		                      	return sb.delete(start, end); 
		                      }
		                     )
		);
		// Redefine paste-from-clipboard action to permit insertion of valid text only.
		actionMap.put("paste-from-clipboard",
		              actionFactory.apply("paste-from-clipboard",
		                      (sb, start, end, text) -> {
		                      	// null is the default passed to SafeCreator. A null result rejects
		                      	// the paste.
		                      	return SafeCreator.createOrDefault(
		                      		() -> {
		                      			String paste = (String)workWindow.getToolkit().getSystemClipboard().getContents(null).getTransferData(DataFlavor.stringFlavor);
		                      			return (IpAddressUtils.isValidText(paste, false)) ? sb.replace(start, end, paste) : null; 
		                      		},
		                      		null
		                      	);
		                      }
		                     )
		);
	}

	/* (non-Javadoc)
	 * @see javax.swing.JComponent#setEnabled(boolean)
	 */
	@Override
	public void setEnabled(boolean enabled) {
		// The spinner is a separate component, so it is enabled and disabled together with the
		// clock face.
		super.setEnabled(enabled);
		spinner.setEnabled(enabled);
	}

	/**
	 * Starts the internal timer.
	 */
	public void start() {
		timer.start();
	}

	/**
	 * Stops the internal timer.
	 */
	public void stop() {
		timer.stop();
	}

	/**
	 * Calls {@code repaint}
	 * @param calendar the new Calendar.
	 */
	public void setCalendar(Calendar calendar) {
		// Setup the underlying calendar.
		Date calTime = calendar.getTime();
		// setTime copies the instant, so later changes to the caller's calendar do not move the
		// clock.
		displayedCalendar.setTime(calTime);
		lastPaintedDay = dayKey(displayedCalendar);
		// The elapsed-time offset starts again at zero from the newly set time, before the spinner
		// write below reaches stateChanged.
		lastTickMillis = System.currentTimeMillis();
		// Also store the text.
		spinner.setValue(calTime);
		// Finally, update.
		repaint();
	}

	/**
	 * Returns a <code>Calendar</code> that is guaranteed to be updated to 
	 * redraw to the seconds.
	 * @return The current <code>Calendar</code>.
	 * @see javax.swing.JSpinner
	 */
	public Calendar getCalendar() {
		Calendar c = Calendar.getInstance();
		// Example: if 10:00:00 was set 2500 ms ago, this returns 10:00:02.5. A new Calendar is
		// returned each time, so callers cannot change displayedCalendar through it.
		c.setTimeInMillis(displayedCalendar.getTimeInMillis()+(System.currentTimeMillis()-lastTickMillis));
		return c;
	}

	/* (non-Javadoc)
	 * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
	 * @see java.awt.Graphics
	 */
	@Override
	protected void paintComponent(Graphics g) {
		// Grab the size of the clock panel.
		Dimension d = getSize();
		// Set the background color.
		g.setColor(getBackground());
		// Render the clock panel object with the fill-in.
		g.fillRect(0, 0, d.width, d.height);
		// Establish the "center of the universe" for the clock face.
		int centerX = d.width/2;
		int centerY = d.height/2;
		// Now render the tick marks around the circle of the clock.
		double fClockRadius = 0.9d*Math.min(centerX, centerY);
		g.setColor(getForeground());
		for (int hour = 1; hour <= 12; hour++) {
			// The angle is π(0.5 − hour/6) counter-clockwise from 3 o'clock. Hour 3 gives 0
			// (right) and hour 12 gives −1.5π (top). y is subtracted at the next line because
			// screen y grows downward.
			double x = fClockRadius*Math.cos(Math.PI*(0.5d-((double)hour/6d)));
			double y = fClockRadius*Math.sin(Math.PI*(0.5d-((double)hour/6d)));
			g.fillOval((int)Math.floor((double)centerX+x)-2, (int)Math.floor((double)centerY-y)-2, 4, 4);
		}
		// Current time, advanced by the time elapsed since the last update.
		Calendar c = getCalendar();
		// Build and display the hands on the clock.
		// First, the analog for the hour.
		int hour = c.get(Calendar.HOUR);
		int minute = c.get(Calendar.MINUTE);
		int second = c.get(Calendar.SECOND);
		// Define variables for use later.
		double fTheta = 0;
		double fLength = 0;
		double fHalfWidth = 0;
		// Define the hour hand points.
		fTheta = Math.PI*(((double)hour/6d)+((double)minute/360d));
		fLength = 0.5d*Math.min(centerX, centerY);
		fHalfWidth = 0.05d*Math.min(centerX, centerY);
		// Four points: the tail at twice the half-width behind the centre, two side points at the
		// half-width, and the tip at the full length. sin and cos are swapped relative to the tick
		// marks because θ is measured clockwise from 12.
		handXs[0] = (int)Math.round(((double)centerX)-(2d*fHalfWidth*Math.sin(fTheta)))-1;
		handXs[1] = (int)Math.round(((double)centerX)-(fHalfWidth*Math.cos(fTheta)));
		handXs[2] = (int)Math.round(((double)centerX)+(fLength*Math.sin(fTheta)))+1;
		handXs[3] = (int)Math.round(((double)centerX)+(fHalfWidth*Math.cos(fTheta)));
		handYs[0] = (int)Math.round(((double)centerY)+(2d*fHalfWidth*Math.cos(fTheta)))-1;
		handYs[1] = (int)Math.round(((double)centerY)-(fHalfWidth*Math.sin(fTheta)));
		handYs[2] = (int)Math.round(((double)centerY)-(fLength*Math.cos(fTheta)))+1;
		handYs[3] = (int)Math.round(((double)centerY)+(fHalfWidth*Math.sin(fTheta)));
		// Render the hour hand.
		g.setColor(getForeground());
		g.fillPolygon(handXs, handYs, 4);
		// The two edges through point 1 are drawn in one colour and the two through point 3 in the
		// other. The colours swap once hour is past 6.
		if ((hour >= 0 && hour <= 6) || (hour >= 12 && hour <= 18)) {
			g.setColor(Color.white);
		}
		else {
			g.setColor(Color.black);
		}
		g.drawLine(handXs[0], handYs[0], handXs[1], handYs[1]);
		g.drawLine(handXs[1], handYs[1], handXs[2], handYs[2]);
		if ((hour >= 0 && hour <= 6) || (hour >= 12 && hour <= 18)) {
			g.setColor(Color.black);
		}
		else {
			g.setColor(Color.white);
		}
		g.drawLine(handXs[2], handYs[2], handXs[3], handYs[3]);
		g.drawLine(handXs[3], handYs[3], handXs[0], handYs[0]);
		// Then, the minute hand.
		fLength = 0.75d*Math.min(centerX, centerY);
		fHalfWidth = 0.04d*Math.min(centerX, centerY);
		// For example, 15 min 30 s gives π(15/30 + 30/1800), about 93°.
		fTheta = Math.PI*(((double)minute/30d)+((double)second/1800d));
		handXs[0] = (int)Math.round(((double)centerX)-(2d*fHalfWidth*Math.sin(fTheta)))-1;
		handXs[1] = (int)Math.round(((double)centerX)-(fHalfWidth*Math.cos(fTheta)));
		handXs[2] = (int)Math.round(((double)centerX)+(fLength*Math.sin(fTheta)))+1;
		handXs[3] = (int)Math.round(((double)centerX)+(fHalfWidth*Math.cos(fTheta)));
		handYs[0] = (int)Math.round(((double)centerY)+(2d*fHalfWidth*Math.cos(fTheta)))-1;
		handYs[1] = (int)Math.round(((double)centerY)-(fHalfWidth*Math.sin(fTheta)));
		handYs[2] = (int)Math.round(((double)centerY)-(fLength*Math.cos(fTheta)))+1;
		handYs[3] = (int)Math.round(((double)centerY)+(fHalfWidth*Math.sin(fTheta)));
		// Render the minute hand.
		g.setColor(getForeground());
		g.fillPolygon(handXs, handYs, 4);
		// The minute hand's edges swap colours at the half hour, as the hour hand's do after 6.
		if (minute < 30) {
			g.setColor(Color.white);
		}
		else {
			g.setColor(Color.black);
		}
		g.drawLine(handXs[0], handYs[0], handXs[1], handYs[1]);
		g.drawLine(handXs[1], handYs[1], handXs[2], handYs[2]);
		if (minute < 30) {
			g.setColor(Color.black);
		}
		else {
			g.setColor(Color.white);
		}
		g.drawLine(handXs[2], handYs[2], handXs[3], handYs[3]);
		g.drawLine(handXs[3], handYs[3], handXs[0], handYs[0]);
		// At last, the narrow second hand.
		fLength = 0.75d*Math.min(centerX, centerY);
		g.setColor(Color.black);
		// Whole seconds only, so the hand jumps once a second. For example, 15 s gives π/2, which
		// points to 3 o'clock.
		fTheta = Math.PI*second/30d;
		double xend = (double)centerX+(fLength*Math.sin(fTheta));
		double yend = (double)centerY-(fLength*Math.cos(fTheta));
		g.drawLine(centerX, centerY, (int)Math.round(xend), (int)Math.round(yend));
		// Synchronize editing from the text field if needed.
		if (syncFromText) {
			// Makes stateChanged ignore the setValue below.
			ignoreChanges = false;
			// NOTE: We need to know the caret position.
			JTextField workWindow = ((JSpinner.DateEditor) spinner.getEditor()).getTextField();
			// setValue reformats the text and moves the caret. The caret is saved and restored so
			// it stays where the user left it.
			int caretPos = workWindow.getCaretPosition();
			spinner.setValue(c.getTime());
			workWindow.setCaretPosition(Math.min(caretPos, workWindow.getDocument().getLength()));
			ignoreChanges = true;
		}
		// On a new day, kick off an update of the day.
		if (dayKey(c) != lastPaintedDay) {
			// The first repaint whose computed date differs from the last one passes the new date on.
			lastPaintedDay = dayKey(c);
			calendarPanel.setCalendar(c);
		}
	}

	private static int dayKey(Calendar cal) {
		return cal.get(Calendar.YEAR)*1000+cal.get(Calendar.DAY_OF_YEAR);
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
	 */
	@Override
	public void stateChanged(ChangeEvent ce) {
		// Validate.
		if (!ignoreChanges) {
			// Skips the spinner update made by paintComponent itself.
			return;
		}
		// Begin by temporarily stopping the timer.
		timer.stop();
		// Now, grab the values in it after sync.
		Calendar c = Calendar.getInstance();
		// Only hour, minute and second are taken from the spinner. The date and milliseconds of
		// the currently shown time stay, so a spinner edit never changes the day.
		c.setTime((Date)spinner.getValue());
		displayedCalendar.setTimeInMillis(getCalendar().getTimeInMillis());
		displayedCalendar.set(Calendar.HOUR_OF_DAY, c.get(Calendar.HOUR_OF_DAY));
		displayedCalendar.set(Calendar.MINUTE, c.get(Calendar.MINUTE));
		displayedCalendar.set(Calendar.SECOND, c.get(Calendar.SECOND));
		// The edited time counts from now, not from the previous baseline.
		lastTickMillis = System.currentTimeMillis();
		// Finally, restart the timer.
		timer.start();
	}

}
