/*
 * Panel for reading and setting the connected controller's clock: a calendar and a clock with a
 * spinner hold a date and time, and buttons fill them from the PC clock, read them from the
 * controller, or write them back. Each read or write runs on a new thread that sends one Operation
 * through PlcFacade over the active link and gets its answer in handleReply. On each
 * ConnectionState change the panel enables or disables its controls, rereads the controller time
 * and starts or stops the clock. release must be called when the panel is dropped.
 */
package unnamed;

import com.renlalio.apps.datetime.CalendarPanel;
import com.renlalio.apps.datetime.ClockPanel;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.project.AdcProjectLink;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

/**
 * CPU Time Adjust pane
 *
 */
public class DateTimePanel extends JPanel implements ActionListener, PropertyChangeListener
{
    /**
     * Built in buildPanel and null until refresh runs, so updateEnabled must not be called before
     * refresh.
     */
    private JButton helpButton;
    private JButton applyButton;
    private JButton pacTimeButton;
    private JButton pcTimeButton;

    /**
     * When writing, dateChooser supplies year, month and day and timeChooser supplies hour, minute
     * and second; a read gives both the same Calendar.
     */
    private CalendarPanel dateChooser;
    private ClockPanel timeChooser;


    /**
     * Reads the controller's date and time once: run sends the request, and handleReply fills both
     * choosers from the answer.
     */
    class ReadTimeTask implements Runnable, ReplyListener
    {
        public ReadTimeTask()
        {
        }

        public void run()
        {
            PlcFacade om = new PlcFacade();

            AdcProjectLink cm = PlcSessionManager.getActiveCommLink();

            // With no active link nothing is sent and the choosers keep their values.
            if (cm != null)
            {
                // use a notification operation
                Operation pendingOperation = new Operation(cm, PlcCommands.Command.GET_CPU_VARIABLE,
                        Integer.valueOf(11),this);
                // The request names this task as its listener, so the reply comes back to
                // handleReply here.
                om.writeRawData(pendingOperation);
            }
        }


        public void handleReply(Object sender, Response reply)
        {
            // Status 0 means success; any other status is shown to the user and logged with its
            // code.
            if(reply.getStatus() == 0)
            {
                byte[]   timeData = (byte[])reply.getData();

                Calendar currTime = Calendar.getInstance();

                // The six decoded values go to Calendar.set as year, month, day, hour, minute and
                // second; the month is reduced by one because Calendar months start at 0, so a
                // month of 3 becomes Calendar.MARCH (value 2).
                currTime.set(FrameCodec.readLength(timeData ),FrameCodec.readByte2(timeData )-1, FrameCodec.readByte3(timeData ),
                        FrameCodec.readByte4(timeData ),FrameCodec.readByte5(timeData ),FrameCodec.readByte6(timeData ));

                timeChooser.setCalendar(currTime);
                dateChooser.setCalendar(currTime);
            }
            else
            {
                // invokeLater queues the dialog on the Swing event thread.
                SwingUtilities.invokeLater(() -> MessageDialogs.showError(UiUtils.mainFrame(), ResourceLoader.getBundleString("apps/uilabels/AdcActionMessages","TIME_NOT_READ"),
                        ResourceLoader.getBundleString("apps/uilabels/AdcActionMessages","SET_CPU_TIME")));
                AppLogger.logMessage(AppLogger.severeLevel, "Could not retrieve date/time from cpu.  Return code = " + reply.getStatus());
            }
        }
    }

    /**
     * Writes the chosen date and time to the controller and reports success or failure in a
     * dialog.
     */
    class SetTimeTask implements Runnable, ReplyListener
    {
        public SetTimeTask()
        {
        }


        public void run()
        {
            PlcFacade om = new PlcFacade();

            AdcProjectLink cm = PlcSessionManager.getActiveCommLink();

            if (cm != null)
            {
                // The frame takes the date from one Calendar and the time from the other; the
                // month is raised by one to undo Calendar's zero-based months, so MARCH (2) is
                // sent as 3.
                Calendar   currDate = dateChooser.getCalendar();
                Calendar   currTime = timeChooser.getCalendar();

                // convert to byte[]
                byte[] val = FrameCodec.buildFrame(currDate.get(Calendar.YEAR), (currDate.get(Calendar.MONTH)+1), currDate.get(Calendar.DAY_OF_MONTH),
                        currTime.get(Calendar.HOUR_OF_DAY),currTime.get(Calendar.MINUTE),currTime.get(Calendar.SECOND));

                // Message layout: a parameter count of 2, then the link's MAC address, then the
                // encoded frame.
                Vector messageData = new Vector();
                messageData.add(Integer.valueOf(2));   // include 2 parms: 1) MAC address, 2) value
                messageData.add(cm.getMacAddress());
                messageData.add(val);

                // use a notification operation
                Operation pendingOperation = new Operation(cm, PlcCommands.Command.SET_CPU_VARIABLE,
                        messageData,this);
                om.writeRawData(pendingOperation);
            }
        }


        public void handleReply(Object sender, Response reply)
        {
            // Success and failure are both reported in a dialog queued on the event thread; only
            // failures are logged.
            if(reply.getStatus() == 0)
            {
                SwingUtilities.invokeLater(() -> MessageDialogs.showInfo(UiUtils.mainFrame(), ResourceLoader.getBundleString("apps/uilabels/AdcActionMessages","TIME_UPDATED"),
                        ResourceLoader.getBundleString("apps/uilabels/AdcActionMessages","SET_CPU_TIME")));
            }
            else
            {
                SwingUtilities.invokeLater(() -> MessageDialogs.showError(UiUtils.mainFrame(), ResourceLoader.getBundleString("apps/uilabels/AdcActionMessages","TIME_NOT_UPDATED"),
                        ResourceLoader.getBundleString("apps/uilabels/AdcActionMessages","SET_CPU_TIME")));
                AppLogger.logMessage(AppLogger.severeLevel, "Could not set date/time to cpu.  Return code = " + reply.getStatus());
            }
        }
    }


    /**
     * refresh must come before updateEnabled, which uses the buttons and choosers that refresh
     * builds.
     */
    public DateTimePanel()
    {
        super(new BorderLayout());

        refresh();

        updateEnabled();

        // The registration lasts until release removes it.
        ConnectionState.AddPropertyChangeListener(this);
    }


    /**
     * Builds the whole UI and assigns every button and chooser field, so calling it again replaces
     * them.
     */
    private JComponent buildPanel()
    {
        JPanel overallPanel = new JPanel(new BorderLayout());

        //Title Label to put at the top
        JLabel title = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools","DATETIME_TITLE"));
        title.setBorder(new CompoundBorder(new LineBorder(Color.white,1,true),new EmptyBorder(5,5,5,20)));
        overallPanel.add(title,BorderLayout.NORTH);

        // One row of two equal cells: the calendar on the left and the time panel on the right.
        JPanel dateTimePanel = new JPanel(new GridLayout(1,2,6,6));
        dateChooser = new CalendarPanel(2);
        // Starts at the PC's current date until a controller read answers.
        dateChooser.setCalendar(Calendar.getInstance());
        TitledBorder dataPanelTitle = BorderFactory.createTitledBorder(ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools","DATE"));
        dateChooser.setBorder(BorderFactory.createCompoundBorder(dataPanelTitle,BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        dateTimePanel.add(dateChooser);



        // time chooser
        JPanel timePanel = new JPanel(new GridBagLayout());
        // One constraints object is reused: row 0 holds the clock, which takes all extra space,
        // and row 1 holds the spinner at its natural size.
        GridBagConstraints gbcLocal = new GridBagConstraints();

        gbcLocal.gridy = 0;
        gbcLocal.gridx = 0;
        gbcLocal.fill = GridBagConstraints.BOTH;
        gbcLocal.weightx = 1;
        gbcLocal.weighty = 1;
        gbcLocal.insets.bottom = 6;

        // time spinner
        JSpinner spinner = new JSpinner(new SpinnerDateModel());
        // 12-hour display with seconds and an AM/PM marker.
        spinner.setEditor(new JSpinner.DateEditor(spinner,"h:mm:ss a"));

        // time window
        timeChooser = new ClockPanel(spinner,dateChooser);
        timePanel.add(timeChooser,gbcLocal);

        // add time spinner
        gbcLocal.gridy++;
        gbcLocal.fill = GridBagConstraints.NONE;
        gbcLocal.weightx = 0;
        gbcLocal.weighty = 0;
        gbcLocal.insets.bottom = 0;
        // Widens the spinner by 18 pixels beyond its minimum width.
        gbcLocal.ipadx = 18;
        timePanel.add(spinner,gbcLocal);


        // add time to panel
        TitledBorder timePanelTitle = BorderFactory.createTitledBorder(ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools","TIME"));
        timePanel.setBorder(BorderFactory.createCompoundBorder(timePanelTitle,BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        dateTimePanel.add(timePanel);

        JPanel stackPanel = new JPanel(new BorderLayout());
        stackPanel.add(dateTimePanel,BorderLayout.CENTER);
        overallPanel.add(stackPanel,BorderLayout.CENTER);

        //ADD BUTTONS
        JPanel buttonPanel = new JPanel(new GridLayout(1,2,5,5));
        // pcTimeButton sits in its own panel, to the left of the other three buttons.
        pcTimeButton = new JButton(ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools","PCTIME"));
        pcTimeButton.addActionListener(this);

        JPanel ul = new JPanel(new GridLayout(1,2,5,5));

        ul.add(pcTimeButton);

        pacTimeButton = new JButton(ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools","PACTIME"));
        pacTimeButton.addActionListener(this);
        // buttonPanel's GridLayout has one fixed row, so its column count of 2 is ignored and the
        // three buttons share that row in equal cells.
        buttonPanel.add(pacTimeButton);
        applyButton = new JButton(ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools","APPLY"));
        applyButton.addActionListener(this);
        buttonPanel.add(applyButton);

        helpButton = new JButton(ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools","HELP"));
        // This panel adds no listener to the help button; it is passed with the key SET_TIME to
        // HelpManager.bindHelpButton instead.
        buttonPanel.add(helpButton);
        HelpManager.bindHelpButton(this, helpButton, "SET_TIME");

        // Right-aligns both button groups along the bottom.
        JPanel buttonLeft = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonLeft.setOpaque(false);
        buttonLeft.add(ul);
        buttonLeft.add(buttonPanel);
        overallPanel.add(buttonLeft,BorderLayout.SOUTH);

        return overallPanel;
    }


    public void actionPerformed(ActionEvent ae)
    {
        // PC time only fills the choosers; nothing reaches the controller until Apply is pressed.
        if(ae.getSource() == pcTimeButton)
        {
            Calendar currTime = Calendar.getInstance();
            dateChooser.setCalendar(currTime);
            timeChooser.setCalendar(currTime);
        }
        else if(ae.getSource() == pacTimeButton)
        {
            readCpuTime();
        }
        else if(ae.getSource() == applyButton)
        {
            // The write runs on a new thread, so this handler returns at once.
            new Thread(new SetTimeTask()).start();
        }
    }


    /**
     * Any ConnectionState property change reruns updateEnabled, whichever property changed.
     */
    public void propertyChange(PropertyChangeEvent pce)
    {
        updateEnabled();
    }

    /**
     * Online: Apply and the controller-read button are enabled, the controller time is read again
     * and the clock is started. Offline: both buttons are disabled with the MUST_BE_CONNECTED
     * tooltip, the choosers are disabled and greyed, and the clock is stopped.
     */
    private void updateEnabled()
    {
        boolean online = ConnectionState.isOnline();

        if(online)
        {
            applyButton.setEnabled(true);
            // A null tooltip removes the offline hint.
            applyButton.setToolTipText(null);
            pacTimeButton.setEnabled(true);
            pacTimeButton.setToolTipText(null);
        }
        else
        {
            applyButton.setEnabled(false);
            applyButton.setToolTipText(ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools","MUST_BE_CONNECTED"));

            pacTimeButton.setEnabled(false);
            pacTimeButton.setToolTipText(ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools","MUST_BE_CONNECTED"));
        }

        dateChooser.setEnabled(online);
        timeChooser.setEnabled(online);
        timeChooser.setForeground(online ? Color.DARK_GRAY : Color.LIGHT_GRAY);

        if(online)
        {
            readCpuTime();
            timeChooser.start();
        }
        else
        {
            timeChooser.stop();
        }
    }

    /**
     * Starts the read and returns without waiting; the choosers change only when the reply
     * arrives, after this repaint.
     */
    private void readCpuTime()
    {
        new Thread(new ReadTimeTask()).start();

        revalidate();
        repaint();
    }

    private void refresh()
    {
        // Clears earlier content so that a repeat call does not stack a second copy of the UI.
        if(getComponentCount() > 0)
            removeAll();

        add(buildPanel());

        // Together with the constructor's later call to updateEnabled, an online panel starts two
        // reads.
        readCpuTime();
    }


    /**
     * Stops the clock and removes the ConnectionState listener that the constructor added.
     */
    public void release()
    {
        timeChooser.stop();         // gotta stop that timer
        ConnectionState.RemovePropertyChangeListener(this);
    }
}
