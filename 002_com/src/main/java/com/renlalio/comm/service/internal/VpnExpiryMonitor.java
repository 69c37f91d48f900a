package com.renlalio.comm.service.internal;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import unnamed.DeviceException;
import unnamed.VpnManager;

/**
 * Monitors how long the VPN has been connected. Shortly before the session
 * times out the user is asked whether to stay connected; when it times out
 * the VPN is disconnected, unless the user chose to stay connected.
 */
public class VpnExpiryMonitor {

    /**
     * Created lazily by the first getInstance call; the dialog's Stay Connected button reaches the
     * monitor through this field.
     */
    private static VpnExpiryMonitor instance;
    private Timer timer;
    private Map<Integer, TimerTask> scheduledTasks = new HashMap<>();
    
    private VpnExpiryMonitor() {
    }
    
    public static VpnExpiryMonitor getInstance() {
        if (instance == null) {
            instance = new VpnExpiryMonitor();
        }
        return instance;
    }
    
    /**
     * Starts (or restarts) the warning and disconnect timers.
     */
    public void start() {
        // Cancels any earlier warning and disconnect so that a restart measures both deadlines
        // again from now.
        stop();
        if (timer == null) {
            // A cancelled java.util.Timer rejects new tasks, so a fresh Timer is created after
            // every stop.
            timer = new Timer("VPN-Expiry-Timer");
        }
        
        scheduleTask(0); // expiry warning
        scheduleTask(1); // disconnect
    }
    
    /**
     * Stops monitoring the time remaining in the current VPN session.
     * <p> This will cancel any pending warning or disconnect tasks.
     */
    public void stop() {
        if (timer != null) {
            cancelTask(0);
            cancelTask(1);
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Type 0 is the warning at 55 minutes (3,300,000 ms) and type 1 the disconnect at 60 minutes
     * (3,600,000 ms), both counted from start.
     */
    private void scheduleTask(int taskType) {
        TimerTask task = null;
        long timerDelay = 0;
        if (taskType == 0) {
            task = new ExpiryWarningTask();
            timerDelay = 55 * 60 * 1000; // Show warning after 55 minutes
        } else if (taskType == 1) {
            task = new DisconnectTask();
            timerDelay = 60 * 60 * 1000; // Disconnect after 1 hr.
        }
        timer.schedule(task, timerDelay);
        scheduledTasks.put(taskType, task);
    }
    
    /**
     * TimerTask.cancel only prevents future runs; a task that is already running finishes.
     */
    private void cancelTask(int taskType) {
        if (scheduledTasks.containsKey(taskType)) {
            scheduledTasks.get(taskType).cancel();
            scheduledTasks.remove(taskType);
        }
    }
    
    /*
     * Task for warning the user that the VPN is about to expire.
     * This task will display a dialog with options to stay connected or to
     * disconnect the VPN. The dialog closes itself after a timeout.
     */
    public static class ExpiryWarningTask extends TimerTask {
        
        /**
         * Runs on the monitor timer's single thread. A modal setVisible blocks that thread until
         * the dialog closes, so the disconnect task cannot run before then. The 5-minute
         * auto-close matches the 60-minute disconnect time.
         */
        @Override
        public void run() {
            // Display the dialog for 5 minutes
            new TimeoutDialog(5 * 60 * 1000).setVisible(true);
        }
    }
    
    /*
     * Task for disconnecting the VPN when the current session expires (after 1 hr.)
     */
    public static class DisconnectTask extends TimerTask {
        /**
         * A DeviceException is only printed; nothing reschedules the disconnect.
         */
        @Override
        public void run() {
            try {
                VpnManager.getInstance().disconnect();
            } catch (DeviceException e) {
                e.printStackTrace();
            }
        }
    }
    
    /*
     * Modal dialog that closes itself after the given timeout.
     */
    private static class TimeoutDialog extends JDialog {
        /**
         * Each dialog has its own timer thread, which disposes the dialog after the timeout.
         */
        Timer closeTimer;
        long timeout;
        
        public TimeoutDialog(long timeout) {
            this.timeout = timeout;
            this.closeTimer = new Timer("Autocloser");
            
            setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
            setModal(true);
            setResizable(false);
            setTitle("VPN Connection Timeout");
            JPanel panel = new JPanel(new GridBagLayout());
            getContentPane().add(panel, BorderLayout.CENTER);
            panel.setPreferredSize(new Dimension(300, 90));
            JLabel instructionLabel = new JLabel(
                    "Would you like to stay connected to the StrideLinx VPN?");
            
            JButton btnConnect = new JButton("Stay Connected");
            btnConnect.setPreferredSize(new Dimension(130, 25));
            btnConnect.addActionListener(e -> {
                // Restarts the monitor, replacing the pending tasks with a new 55/60-minute pair
                // measured from the click.
                instance.start();
                this.dispose();
            });
            
            JButton btnCancel = new JButton("Disconnect");
            btnCancel.setPreferredSize(new Dimension(130, 25));
            btnCancel.addActionListener(e -> {
                disconnectVpn();
                this.dispose();
            });
            
            // Pressing Enter chooses Stay Connected.
            getRootPane().setDefaultButton(btnConnect);
            
            panel.add(instructionLabel,
                    new GridBagConstraints(0, 0, 2, 1, 0, 0, GridBagConstraints.WEST,
                            GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
            panel.add(btnConnect,
                    new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.CENTER,
                            GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
            panel.add(btnCancel,
                    new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.CENTER,
                            GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
            pack();
            setLocationRelativeTo(null);
        }
        
        @Override
        public void setVisible(boolean visible) {
            if (visible) {
                // The close timer is armed before super.setVisible, because a modal
                // setVisible(true) does not return until the dialog is closed.
                closeTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Auto-closing takes neither action, so the disconnect scheduled by the
                        // monitor still fires.
                        TimeoutDialog.this.dispose();
                    }
                }, timeout);
            }
            super.setVisible(visible);
            if (visible) {
                // The modal setVisible(true) has returned, so the dialog is closed.
                closeTimer.cancel();
            }
        }
        
        private void disconnectVpn() {
            try {
                VpnManager.getInstance().disconnect();
            } catch (DeviceException e) {
                // Log the exception but fail silently
                e.printStackTrace();
            }
        }
    }
}
