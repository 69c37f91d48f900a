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
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * 7x7 grid. Row 0 holds weekday headers and rows 1-6 the days. Forty-two cells cover the worst
 * case: a 31-day month starting in the last column ends in cell 37.
 */
public class AdcDayChooser extends JPanel implements ActionListener, KeyListener, FocusListener
{
    /**
     * Array of all the days in the calendar.
     */
    private JideButton[] mDays;

    /**
     * The currently selected day in the calendar.
     */
    private JideButton mSelectedDay;

    /**
     * The 'day' of the chooser.
     */
    private int mDay;

    /**
     * The background color of all the days in the chooser.
     */
    private Color mOldDayBackgroundColor;

    /**
     * The color of which to indicate the selected day in the chooser.
     */
    private Color mSelectedColor;

    /**
     * Colors used within the chooser.
     */
    private Color mColorRed, mColorBlue;

    /**
     * The days of the week, as understood by this chooser.
     */
    private String[] mDayNames;

    /**
     * Calendar used to determine the number of days to display.
     */
    private Calendar mCalendar;
    /**
     * Fixed at construction; "today" is never refreshed afterwards.
     */
    private Calendar mToday;

    /**
     * The current locale for assigning names to days of the week.
     */
    private Locale mLocale;

    /**
     * True if all the data structures within this chooser have been initialized.
     */
    private boolean mInitialized = false;


    /**
     * Constructor
     */
    public AdcDayChooser()
    {
        // Call the standard JPanel constructor
        super();

        // Set the locale
        mLocale = Locale.getDefault();

        // Create an array of all the days in the chooser
        mDays = new JideButton[49];
        mSelectedDay = null;

        // Getting today's date into mToday
        Calendar calendar = Calendar.getInstance(mLocale);
        mToday = (Calendar) calendar.clone();

        // Add the button panel to the chooser
        setLayout( new GridLayout( 7, 7 ) );
        for( int y = 0; y < 7; y++ )
        {
            for( int x = 0; x < 7; x++ )
            {
                // Create this day button
                int index = x + 7 * y;
                // Header cells drop every mouse listener and refuse focus, so they cannot be
                // clicked or reached by keyboard.
                if( y == 0 )
                {
                    mDays[index] = new JideButton()
                    {
                        @Override
                        public void addMouseListener( MouseListener l )
                        {
                            // Do nothing
                        }

                        @Override
                        public boolean isFocusable()
                        {
                            return false;
                        }

                    };
                    mDays[index].setBackground( new Color( 180, 180, 200 ) );
                }
                else
                {
                    // Placeholder text; drawDays replaces or clears it.
                    mDays[index] = new JideButton( "x" );
                    mDays[index].addActionListener( this );
                    mDays[index].addKeyListener( this );
                    mDays[index].addFocusListener( this );
                }
                mDays[index].setMargin( new Insets(0,0,0,0) );
                mDays[index].setFocusPainted( false );

                // Add the button to the panel
                add( mDays[index] );
            }
        }

        // Perform any final initialization
        init();

        // Set the current day, limited to the days of the month
        setDay( Calendar.getInstance().get( Calendar.DATE ) );

        // Complete initialization
        mInitialized = true;
    }

    /**
     * Initialize all colors
     */
    protected void init()
    {
        // Create the color for red
        mColorRed = new Color(164,0,0);

        // Create the color for blue
        mColorBlue = new Color(0,0,164);

        // Create the old background color
        AbstractButton testButton = new JideButton();
        // A throwaway button supplies the default button background.
        mOldDayBackgroundColor = testButton.getBackground();

        // Default colors
        mSelectedColor = Color.DARK_GRAY;

        // Get the first day of the week and the names of the days
        mCalendar = Calendar.getInstance(mLocale);
        // Rebuilding mCalendar here means a later setLocale also resets the shown month and year
        // to the current date.
        int firstDayOfWeek = mCalendar.getFirstDayOfWeek();
        DateFormatSymbols dateFormatSymbols = new DateFormatSymbols(mLocale);
        // Indexed by Calendar.SUNDAY (1) to SATURDAY (7); index 0 is not a day.
        mDayNames = dateFormatSymbols.getShortWeekdays();

        // Initialize the day names
        int day = firstDayOfWeek;
        for( int i = 0; i < 7; i++ )
        {
            mDays[i].setText( mDayNames[day] );
            mDays[i].setForeground( mColorBlue );
            // Wraps 7 back to 1. With Monday first (2), the headers run Mon to Sat, then Sun.
            if( day < 7 )
            {
                day++;
            }
            else
            {
                day -= 6;
            }
        }

        // Draw everything
        drawDays();
    }


    /**
     * Draw all the days in the month.
     */
    protected void drawDays()
    {
        // Get the date
        Calendar tmpCalendar = (Calendar) mCalendar.clone();

        // Get the current date info
        int firstDayOfWeek = tmpCalendar.getFirstDayOfWeek();
        // DATE is set to 1 on a clone before any computation, so a 31st carried into a shorter
        // month cannot roll the view forward.
        tmpCalendar.set(Calendar.DATE, 1);
        // Column of the 1st. If Monday is first and the 1st is a Sunday, 1 - 2 = -1 becomes 6, the
        // last column.
        int firstDay = tmpCalendar.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek;
        if( firstDay < 0 )
        {
            firstDay += 7;
        }

        //  Erase all days before the first day
        int i;
        for( i = 0; i < firstDay; i++)
        {
            mDays[i + 7].setVisible(false);
            mDays[i + 7].setText("");
        }

        // Move to the next month
        tmpCalendar.add(Calendar.MONTH, 1);

        // Get the first day in the next month
        Date firstDayInNextMonth = tmpCalendar.getTime();

        // Reset the month
        tmpCalendar.add(Calendar.MONTH, -1);

        // Visit each day of the month
        Date day = tmpCalendar.getTime();
        int n = 0;

        // Foreground color for the days other than today
        Color foregroundColor = getForeground();

        while( day.before( firstDayInNextMonth ) )
        {
            // Get this day's button
            mDays[i + n + 7].setText( Integer.toString(n + 1));
            mDays[i + n + 7].setVisible( true );
            // Only days other than today are recolored; today's button keeps the foreground it
            // already has.
            if((tmpCalendar.get(Calendar.DAY_OF_YEAR) != mToday.get(Calendar.DAY_OF_YEAR))
                    || (tmpCalendar.get(Calendar.YEAR) != mToday.get(Calendar.YEAR)))
            {
                mDays[i + n + 7].setForeground(foregroundColor);
            }

            // Also records the selected button, which keyPressed uses to locate focus.
            if ((n + 1) == mDay)
            {
                mDays[i + n + 7].setBorder( BorderFactory.createEtchedBorder() );
                mSelectedDay = mDays[i + n + 7];
            }
            else
            {
                mDays[i + n + 7].setBorder( null );
            }

            // Move on to the next day
            n++;
            tmpCalendar.add(Calendar.DATE, 1);
            day = tmpCalendar.getTime();
        }

        // Erase all remaining days
        for( int k = n + i + 7; k < 49; k++ )
        {
            mDays[k].setVisible(false);
            mDays[k].setText("");
        }
    }

    /**
     * Get the currently set locale.
     *
     * @return  Currently set locale.
     */
    @Override
    public Locale getLocale()
    {
        return mLocale;
    }

    /**
     * Set a new locale.
     *
     * @param locale    New locale.
     */
    @Override
    public void setLocale(Locale locale)
    {
        // During construction the locale goes to the panel itself. Afterwards only mLocale
        // changes, and headers and calendar are rebuilt.
        if (!mInitialized)
        {
            super.setLocale(locale);
        }
        else
        {
            mLocale = locale;
            init();
        }
    }

    /**
     * Set the day.
     *
     * @param day   New day (1-31).
     */
    public void setDay( int day )
    {
        // Ensure that the day is within the range of the current month
        if (day < 1)
        {
            day = 1;
        }
        Calendar tmpCalendar = (Calendar) mCalendar.clone();
        // Length of month via the 1st, plus one month, minus one day: February 2024 gives 29.
        tmpCalendar.set(Calendar.DATE, 1);
        tmpCalendar.add(Calendar.MONTH, 1);
        tmpCalendar.add(Calendar.DATE, -1);
        int maxDaysInMonth = tmpCalendar.get(Calendar.DATE);
        if (day > maxDaysInMonth)
        {
            day = maxDaysInMonth;
        }

        // Save the new day
        int oldDay = mDay;
        mDay = day;

        // If a day is currently selected, erase that indicator
        if( mSelectedDay != null )
        {
            mSelectedDay.setBorder( null );
            mSelectedDay.repaint();
        }

        // Select the new day
        for( int i = 7; i < 49; i++ )
        {
            // Starts at 7 to skip headers. Hidden cells have empty text and never match.
            if( mDays[i].getText().equals( Integer.toString(mDay)) )
            {
                mSelectedDay = mDays[i];
                mSelectedDay.setBorder( BorderFactory.createEtchedBorder() );
                break;
            }
        }

        // Notify anyone who is interested that the day has changed
        firePropertyChange( "day", oldDay, mDay);
    }

    /**
     * Get the current day within this chooser.
     *
     * @return      Currently selected day.
     */
    public int getDay()
    {
        return mDay;
    }

    /**
     * Set a new month.
     *
     * @param month     New month (0-11)
     */
    public void setMonth(int month)
    {
        mCalendar.set(Calendar.MONTH, month);
        // setDay clamps the day to the new month before drawDays places the border from mDay; e.g.
        // the 31st becomes the 30th in April.
        setDay(mDay);
        drawDays();
    }

    /**
     * Set a new year.
     *
     * @param year      New year.
     */
    public void setYear(int year)
    {
        mCalendar.set(Calendar.YEAR, year);
        setDay(mDay);
        drawDays();
    }

    /**
     * Set a completely new calendar.
     *
     * @param calendar      New calendar.
     */
    public void setCalendar(Calendar calendar)
    {
        // The calendar is kept, not copied; setMonth and setYear change the caller's object.
        mCalendar = calendar;
        setDay(mDay);
        drawDays();
    }

    /**
     * Set a new font.
     *
     * @param font      New font.
     */
    @Override
    public void setFont(Font font)
    {
        if (mDays != null)
        {
            for (int i = 0; i < 49; i++)
            {
                mDays[i].setFont(font);
            }
        }
    }

    /**
     * Set a new foreground color.
     *
     * @param fg        New foreground color.
     */
    @Override
    public void setForeground(Color fg)
    {
        super.setForeground(fg);
        if (mDays != null)
        {
            // Starts at 7 so the headers keep their own colors.
            for (int i = 7; i < 49; i++)
            {
                mDays[i].setForeground(fg);
            }
            drawDays();
        }
    }

    /**
     * Set a new background color.
     *
     * @param bg        New background color.
     */
    @Override
    public void setBackground(Color bg)
    {
        mOldDayBackgroundColor = bg;
        if (mDays != null)
        {
            for (int i = 7; i < 49; i++)
            {
                mDays[i].setBackground(bg);
            }
            drawDays();
        }
    }

    /**
     * Set a new selection background color.
     *
     * @param bg    New selected background color.
     */
    public void setSelectedColor(Color bg)
    {
        mSelectedColor = bg;
        drawDays();
    }

    /**
     * Get the name of this day chooser.
     *
     * @return      Name of this chooser.
     */
    @Override
    public String getName()
    {
        return( "AdcDayChooser" );
    }

    /**
     * Handles any day button pushed by the user.
     *
     * @param       e Incoming action event.
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Get the button
        AbstractButton button = (AbstractButton)e.getSource();
        String buttonText = button.getText();
        // Only day buttons carry this listener, and their text is always a day number while
        // visible.
        int day = new Integer( buttonText );
        setDay( day );
    }

    /**
     * A component has gained focus.
     *
     * @param       e Incoming focus event.
     */
    @Override
    public void focusGained (FocusEvent e )
    {
        // Get the button
        AbstractButton button = (AbstractButton)e.getSource();

        // If it is a used button, create and send a new action event
        String buttonText = button.getText();
        // Focusing a day selects it, so arrow-key focus moves also change the selection.
        if( buttonText != null && !buttonText.equals("") )
        {
            actionPerformed( new ActionEvent(e.getSource(), 0, null));
        }
    }

    @Override
    public void focusLost(FocusEvent e)
    {
        // We do nothing when a component loses focus.
    }

    @Override
    public void keyPressed(KeyEvent e)
    {
        // Setting the offset to navigate within the days
        int offset = 0;

        // Depending on the key , setting the offset
        if( e.getKeyCode() == KeyEvent.VK_UP )
        {
            offset = -7;
        }
        else if( e.getKeyCode() == KeyEvent.VK_DOWN )
        {
            offset = 7;
        }
        else if( e.getKeyCode() == KeyEvent.VK_LEFT )
        {
            offset = -1;
        }
        else if( e.getKeyCode() == KeyEvent.VK_RIGHT )
        {
            offset = 1;
        }

        // If it's a navigation key, move the focus
        if( offset != 0)
        {
            // Find the currently focused button and move focus to a new button
            for( int i = getComponentCount()-1; i >= 0; i-- )
            {
                // Panel component order equals the mDays index, since buttons were added in that
                // order.
                if( getComponent(i) == mSelectedDay )
                {
                    // The grid is linear, so left from column 0 lands on the previous row's last
                    // column, e.g. 14 to 13. Targets in the header row, past 48, or hidden are
                    // ignored.
                    i += offset;
                    if((i >= 7) && (i < mDays.length))
                    {
                        if (mDays[i].isVisible())
                        {
                            mDays[i].requestFocus();
                        }
                    }
                    return;
                }
            }
        }
    }

    @Override
    public void keyReleased(KeyEvent e)
    {
        // We do nothing when a key is released.
    }

    @Override
    public void keyTyped(KeyEvent e)
    {
        // We do nothing when a key is typed.
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);

        // Apply the same state to all the day buttons
        for (short i = 0; i < mDays.length; i++) {
            if (mDays[i] != null)
            {
                mDays[i].setEnabled(enabled);
            }
        }
    }

    /**
     * Main
     *
     * @param args      Command line arguments.
     */
    public static void main( String[] args )
    {
        JFrame frame = new JFrame( "AdcDayChooser" );
        frame.getContentPane().add( new AdcDayChooser() );
        frame.pack();
        frame.setVisible( true );
    }

}
