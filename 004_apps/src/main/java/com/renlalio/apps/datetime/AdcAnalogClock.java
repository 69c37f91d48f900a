package com.renlalio.apps.datetime;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Panel that draws an analog clock from its own Calendar. Each timer tick advances that Calendar
 * by the real time elapsed since the previous tick, so it can show any starting time and keep it
 * running.
 */
public class AdcAnalogClock extends JPanel implements ActionListener
{
    /**
     * The current time.
     */
    Calendar mTime;

    /**
     * Arrays used for the hands of the clock.
     */
    int[] mXPoints = new int[4];
    /**
     * Both arrays are reused for the hour hand and then the minute hand. The four points are tail,
     * left side, tip and right side.
     */
    int[] mYPoints = new int[4];

    /**
     * A timer used to keep the clock updated.
     */
    Timer mTimer;

    /**
     * The previous time which was set.
     */
    long mLastTimeStamp = System.currentTimeMillis();


    /**
     * Constructor
     */
    public AdcAnalogClock()
    {
        this( Calendar.getInstance() );
    }

    /**
     * Constructor
     */
    public AdcAnalogClock( Calendar time )
    {
        // The timer is created here but not started; nothing moves until start() is called.
        super();

        // Save the time
        mTime = time;

        // Create the timer which runs the clock
        mTimer = new javax.swing.Timer( 1000, this );
    }

    /**
     * Start the clock.
     */
    public void start()
    {
        // Count elapsed time from now, not from construction or the last stop
        mLastTimeStamp = System.currentTimeMillis();

        // Start the timer
        mTimer.start();
    }

    /**
     * Shutdown the clock.
     */
    public void shutdown()
    {
        // Stop the timer
        mTimer.stop();
    }

    /**
     * Update the time.
     */
    public void updateTime( Calendar newTime )
    {
        // Save the new time
        mTime = newTime;

        // Repaint the clock
        repaint();
    }

    /**
     * Repaint the clock.
     */
    @Override
    protected void paintComponent( Graphics gc )
    {
        // Get the size
        Dimension dim = getSize();

        // Clear the background
        gc.setColor( getBackground() );
        // super.paintComponent is not called, so the background is filled here.
        gc.fillRect( 0, 0, dim.width, dim.height );

        // Determine the dimensions of the clock
        int centerX = dim.width / 2;
        int centerY = dim.height / 2;
        // 90% of half the smaller side keeps the 4-pixel hour dots inside the panel.
        double radius = Math.min( centerX, centerY ) * .9;

        // Draw the hour marks around the clock
        gc.setColor( getForeground() );
        for( int i = 1; i <= 12; i++ )
        {
            // Standard math angle, counterclockwise from 3 o'clock: i = 3 gives 0 and i = 12 gives
            // -1.5 pi, which is straight up. Screen y grows downward, hence the minus on the sine
            // below.
            double buffer = Math.PI * (.5 - i / 6.0);
            int posX = (int) Math.floor( centerX + radius * Math.cos(buffer) );
            int posY = (int) Math.floor( centerY - radius * Math.sin(buffer) );
            gc.fillOval( posX - 2, posY - 2, 4, 4 );
        }

        // Determine the position of each hand
        int hours = mTime.get( Calendar.HOUR );
        int minutes = mTime.get( Calendar.MINUTE );
        int seconds = mTime.get( Calendar.SECOND );

        // Get the position of the hour hand
        double posHour = Math.PI * (hours / 6.0 + minutes / 360.0);
        double radius1 = Math.min( centerX, centerY ) * .5;
        double radius2 = Math.min( centerX, centerY ) * .05;
        // The tail sits 2 * radius2 behind the centre, the tip radius1 ahead, and the sides
        // radius2 across. x uses sin and y uses -cos because the angle runs clockwise from 12.
        mXPoints[0] = (int)Math.round(  centerX - 2 * radius2 * Math.sin(posHour) ) - 1;
        mXPoints[1] = (int)Math.round( centerX - radius2 * Math.cos(posHour) );
        mXPoints[2] = (int)Math.round( centerX + radius1 * Math.sin(posHour) ) + 1;
        mXPoints[3] = (int)Math.round( centerX + radius2 * Math.cos(posHour) );
        mYPoints[0] = (int)Math.round( centerY + 2 * radius2 * Math.cos(posHour) ) - 1;
        mYPoints[1] = (int)Math.round( centerY - radius2 * Math.sin(posHour) );
        mYPoints[2] = (int)Math.round( centerY - radius1 * Math.cos(posHour) ) + 1;
        mYPoints[3] = (int)Math.round( centerY + radius2 * Math.sin(posHour) );

        // Draw the hour hand
        gc.setColor( getForeground() );
        gc.fillPolygon( mXPoints, mYPoints, 4 );

        // Draw the left edges of the hour hand
        if( (hours >= 0 && hours <= 6) || (hours >= 12 && hours <= 18) )
            gc.setColor( Color.white );
        else
            gc.setColor( Color.black );
        gc.drawLine( mXPoints[0], mYPoints[0], mXPoints[1], mYPoints[1] );
        gc.drawLine( mXPoints[1], mYPoints[1], mXPoints[2], mYPoints[2] );

        // Draw the right edges of the hour hand
        if( (hours >= 0 && hours <= 6) || (hours >= 12 && hours <= 18) )
            gc.setColor( Color.black );
        else
            gc.setColor( Color.white );
        gc.drawLine( mXPoints[2], mYPoints[2], mXPoints[3], mYPoints[3] );
        gc.drawLine( mXPoints[3], mYPoints[3], mXPoints[0], mYPoints[0] );

        // Get the position of the minute hand
        radius1 = Math.min( centerX, centerY ) * .75;
        radius2 = Math.min( centerX, centerY ) * .04;
        // pi/30 per minute plus pi/1800 per second, so 15:00 points to pi/2, i.e. 3 o'clock.
        double posMinute = Math.PI * (minutes / 30.0 + seconds / 1800.0);
        mXPoints[0] = (int)Math.round( centerX - 2 * radius2 * Math.sin(posMinute) ) - 1;
        mXPoints[1] = (int)Math.round( centerX - radius2 * Math.cos(posMinute) );
        mXPoints[2] = (int)Math.round( centerX + radius1 * Math.sin(posMinute) ) + 1;
        mXPoints[3] = (int)Math.round( centerX + radius2 * Math.cos(posMinute) );
        mYPoints[0] = (int)Math.round( centerY + 2 * radius2 * Math.cos(posMinute) ) - 1;
        mYPoints[1] = (int)Math.round( centerY - radius2 * Math.sin(posMinute) );
        mYPoints[2] = (int)Math.round( centerY - radius1 * Math.cos(posMinute) ) + 1;
        mYPoints[3] = (int)Math.round( centerY + radius2 * Math.sin(posMinute) );

        // Draw the minute hand
        gc.setColor( getForeground() );
        gc.fillPolygon( mXPoints, mYPoints, 4 );

        // Draw the left edges of the minute hand
        if( minutes < 30 )
            gc.setColor( Color.white );
        else
            gc.setColor( Color.black );
        gc.drawLine( mXPoints[0], mYPoints[0], mXPoints[1], mYPoints[1] );
        gc.drawLine( mXPoints[1], mYPoints[1], mXPoints[2], mYPoints[2] );

        // Draw the right edges of the minute hand
        if( minutes < 30 )
            gc.setColor( Color.black );
        else
            gc.setColor( Color.white );
        gc.drawLine( mXPoints[2], mYPoints[2], mXPoints[3], mYPoints[3] );
        gc.drawLine( mXPoints[3], mYPoints[3], mXPoints[0], mYPoints[0] );

        // Get the position of the second hand
        radius1 = Math.min( centerX, centerY ) * .75;
        gc.setColor( Color.black );
        double posSecond = Math.PI * seconds / 30.0;
        gc.drawLine(
                centerX,
                centerY,
                (int)Math.round( centerX + radius1 * Math.sin(posSecond) ),
                (int)Math.round( centerY - radius1 * Math.cos(posSecond) ) );
    }


    /**
     * The timer has fired.
     */
    @Override
    public void actionPerformed( ActionEvent e )
    {
        // Get the current time
        long timeStamp = System.currentTimeMillis();

        // Set the new time
        mTime.setTime( new Date( mTime.getTimeInMillis() + (timeStamp - mLastTimeStamp) ) );
        mLastTimeStamp = timeStamp;

        // Repaint the clock
        repaint();
    }

}
