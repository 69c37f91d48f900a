/*
 * Shows a shared "Processing" window with an indeterminate progress bar and a message while work
 * runs, calling InputLock.setInputEnabled(false) and setting a wait cursor on the owner until
 * closing restores both. One static instance exists at a time; nested openBusy calls reuse it and
 * receive null, so only the outermost closeBusy stops it. The window is owned by an undecorated
 * application-modal dialog and becomes visible only when a one-second single-shot timer fires.
 * Tasks can run behind it, with their runtime exceptions rethrown to the caller.
 */
package com.renlalio.apps.ui;

import com.renlalio.apps.pac.util.ProjectWindowMonitor;
import com.renlalio.apps.util.UiUtils;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class BusyDialog implements ActionListener {
    
    private static class BusyWindow extends JWindow implements UiUtils.UndecoratedWindow {
        
        BusyWindow(JDialog dialog) {
            super(dialog);
            decorateWindow("Processing", new Dimension(300, 150));
        }
        
    }
    
    private static BusyDialog instance;
    
    private JWindow busyWindow;
    private JProgressBar progressBar;
    private JLabel messageLabel;
    private Timer delayTimer;
    private RuntimeException pendingError;
    private JDialog dialog;
    private BusyWindowListener windowListener;
    
    public synchronized static BusyDialog showBusy(Window parent, String message) {
        return openBusy(parent, message, true, null);
    }
    
    public synchronized static BusyDialog showBusyState(Window parent, String message, boolean delay) {
        return openBusy(parent, message, delay, null);
    }
    
    /**
     * The work runs on a new thread named after the message, so this call returns at once; the
     * busy state is closed on that thread after r finishes.
     */
    public static void runWithBusy(final Window parent, final String message, final boolean delay,
                                   final Runnable r) {
        new Thread(message) {
            public void run() {
                BusyDialog busy = BusyDialog.showBusyState(parent, message, delay);
                try {
                    r.run();
                } finally {
                    BusyDialog.closeBusy(busy);
                }
            }
        }.start();
    }
    
    public static BusyDialog openBusy(Window parent, final String message, boolean delay, final Runnable r) {
        // Without a display no windows are built: the task runs directly on the caller's thread
        // and null is returned.
        if (GraphicsEnvironment.isHeadless()) {
            if (r != null) {
                r.run();
            }
            return null;
        }
        // Only the caller that creates the shared instance gets a handle to close it
        final BusyDialog busy;
        final BusyDialog current;
        synchronized (BusyDialog.class) {
            busy = instance == null ? (instance = new BusyDialog(parent, message, delay)) : null;
            current = instance;
        }
        if (r != null) {
            // For a caller that did not create the instance, busy is null, so the cleanup's
            // closeBusy(null) does nothing and the dialog is not shown again; the task just runs
            // while the existing busy state stays up.
            current.runBusyTask(r, () -> BusyDialog.closeBusy(busy), busy != null);
        } else if (busy != null) {
            busy.runBusyTask(r, null, true);
        }
        return busy;
    }
    
    public static void hideBusy() {
        final BusyDialog busy;
        synchronized (BusyDialog.class) {
            busy = instance;
        }
        if (busy != null) {
            runOnEventThread(() -> busy.updateBusyVisibility(false));
        }
    }
    
    public static void showBusyNow() {
        final BusyDialog busy;
        synchronized (BusyDialog.class) {
            busy = instance;
        }
        if (busy != null) {
            runOnEventThread(() -> busy.updateBusyVisibility(true));
        }
    }
    
    public static void closeBusy(BusyDialog busy) {
        // Only the handle from the creating openBusy call matches, so null or stale handles are
        // ignored; the instance is cleared first so a new busy state can open while this one is
        // torn down.
        synchronized (BusyDialog.class) {
            if (instance == null || instance != busy) {
                return;
            }
            instance = null;
        }
        runOnEventThread(() -> busy.stop());
    }
    
    /**
     * From another thread this waits through invokeAndWait, and any failure there is only printed,
     * not rethrown.
     */
    private static void runOnEventThread(final Runnable r) {
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(r);
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
        }
    }
    
    public static void setMessage(String value) {
        if (instance != null) {
            instance.messageLabel.setText(value);
        }
    }
    
    private void runBusyTask(final Runnable r, final Runnable cleanup, boolean visible) {
        
        final Runnable setVisible = new Runnable() {
            public void run() {
                if (visible && dialog != null) {
                    dialog.setVisible(true);
                }
            }
        };
        
        if (r == null) {
            SwingUtilities.invokeLater(setVisible);
        } else {
            // The task waits until the modal dialog has opened; its exception is rethrown to the caller
            pendingError = null;
            Runnable runner = new Runnable() {
                public void run() {
                    try {
                        windowListener.awaitClose();
                        r.run();
                    } catch (RuntimeException e) {
                        pendingError = e;
                    } finally {
                        if (cleanup != null) {
                            cleanup.run();
                        }
                    }
                }
            };
            // On the event thread the task moves to a new thread and the modal setVisible call
            // blocks here until the dialog is disposed, or, when the dialog is not shown by this
            // call, a secondary loop blocks here until the task ends; from any other thread the
            // dialog opening is queued and the task runs on this thread.
            if (SwingUtilities.isEventDispatchThread() && visible) {
                new Thread(runner).start();
                setVisible.run();
            } else if (SwingUtilities.isEventDispatchThread()) {
                final SecondaryLoop loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
                SwingUtilities.invokeLater(() -> new Thread(() -> {
                    try {
                        runner.run();
                    } finally {
                        loop.exit();
                    }
                }).start());
                loop.enter();
            } else {
                SwingUtilities.invokeLater(setVisible);
                runner.run();
            }
            if (pendingError != null) {
                throw pendingError;
            }
        }
        
    }
    
    private void updateBusyVisibility(boolean visible) {
        // Acts only when the requested state differs from the current one, where shown means the
        // timer is pending or the window is visible. Showing starts the timer, so the window still
        // appears one second later; hiding stops a pending timer or else hides the window.
        boolean delaying = delayTimer.isRunning();
        boolean displayed = busyWindow.isVisible();
        if (dialog != null) {
            if (visible^(delaying||displayed)) {
                if (visible) {
                    delayTimer.start();
                } else if (delaying) {
                    delayTimer.stop();
                } else {
                    busyWindow.setVisible(false);
                }
            }
        }
    }
    
    private void stop() {
        // The null check makes a second stop a no-op; disposing the modal dialog also releases a
        // setVisible(true) call blocked on it.
        if (dialog != null) {
            delayTimer.stop();
            dialog.getOwner().setCursor(Cursor.getDefaultCursor());
            progressBar.setIndeterminate(false);
            busyWindow.dispose();
            dialog.dispose();
            dialog = null;
            ProjectWindowMonitor.setConfirmOnClose(true);
        }
    }
    
    private BusyDialog(Window parent, String message, boolean delay) {
        // A missing or undisplayable parent is replaced by WindowUtil's default owner, which then
        // also receives the wait cursor.
        if (parent == null || !parent.isDisplayable()) {
            parent = UiUtils.activeWindow();
        }
        dialog = new JDialog(parent, Dialog.ModalityType.APPLICATION_MODAL);
        dialog.setLocationRelativeTo(parent);
        dialog.setUndecorated(true);
        windowListener = new BusyWindowListener();
        dialog.addWindowListener(windowListener);
        busyWindow = new BusyWindow(dialog);
        busyWindow.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        JPanel busyPanel = new JPanel(new GridBagLayout());
        busyPanel.setBorder(BorderFactory.createEtchedBorder());
        GridBagConstraints cnst = new GridBagConstraints();
        cnst.gridx = cnst.gridy = 0;
        cnst.insets.top = 45;
        cnst.insets.left = 11;
        cnst.insets.right = 12;
        cnst.insets.bottom = 12;
        cnst.anchor = GridBagConstraints.FIRST_LINE_START;
        cnst.fill = GridBagConstraints.HORIZONTAL;
        progressBar = new JProgressBar();
        progressBar.setIndeterminate(true);
        busyPanel.add(progressBar, cnst);
        cnst.gridy++;
        cnst.insets.top = 0;
        cnst.fill = GridBagConstraints.BOTH;
        messageLabel = new JLabel(message);
        cnst.weightx = cnst.weighty = 1;
        busyPanel.add(messageLabel, cnst);
        busyWindow.getContentPane().add(busyPanel, BorderLayout.CENTER);
        UiUtils.centerOver(busyWindow, parent);
        // Single-shot one-second timer whose action, actionPerformed below, makes the busy window
        // visible; it starts here only when delay is true.
        delayTimer = new Timer(1000, this);
        delayTimer.setRepeats(false);
        ProjectWindowMonitor.setConfirmOnClose(false);
        parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        if (delay) {
            delayTimer.start();
        }
    }
    
    public void actionPerformed(ActionEvent evt) {
        busyWindow.setVisible(true);
    }
    
    private class BusyWindowListener extends WindowAdapter {
        /**
         * Starts true; windowOpened and windowClosed both set it false and wake waiters, so
         * awaitClose returns once the dialog has opened or closed, and at once if that already
         * happened.
         */
        boolean closed = true;

        public synchronized void windowOpened(WindowEvent evt) {
            closed = false;
            notify();
        }
        
        public synchronized void windowClosed(WindowEvent evt) {
            closed = false;
            notify();
        }
        
        private synchronized void awaitClose() {
            while (closed) {
                try {
                    wait();
                } catch (InterruptedException e) {}
            }
        }
        
    }
    
}
