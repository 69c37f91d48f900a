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

/** This class shows a busy indicator over a specified parent window.
 */
public class BusyIndicator implements ActionListener {

    // the one active busy indicator
    private static BusyIndicator instance;

	// the window containing the busy indicator
	private JWindow busyWindow;
	// the progress bar component of the window
	private JProgressBar progressBar;
	// the message component of the window
	private JLabel messageLabel;
	// times waiting period before actually revealing the window
	private Timer timer;
	// time interval before revealing window
	private static final int TIMER_INTERVAL = 1000;
    // undecorated modal dialog that blocks input while busy
    private JDialog dialog;
	// failure exceptions
	private RuntimeException failure;
	// waits for the busy window to open
	private WindowWaiter windowWaiter;

	/** Shows the busy indicator over the specified parent window.
	 * The indicator is revealed after a brief delay.
	 * 
	 * @param window the parent window.
	 * @param msg the message to display.
	 */
	public static BusyIndicator showBusy (Window window, String msg) {
        // Delayed form: the indicator appears after TIMER_INTERVAL (1000 ms) unless it is released
        // first.
        return showBusyTask(window, msg, true, null);
	}

	/** Shows the busy indicator over the specified parent window.
	 * 
	 * @param window the parent window.
	 * @param msg the message to display.
	 * @param undelayed if true, the indicator is revealed
	 * after a brief delay; else it stays hidden until revealed.
	 */
	public static BusyIndicator showBusyTimed (
		Window window, String msg, boolean undelayed) {
        return showBusyTask(window, msg, undelayed, null);
	}

	/**
	 * Runs a task in a background thread while showing the busy indicator.
	 *
	 * @param owner the owner
	 * @param caption the message to display, also used as thread name
	 * @param undelayed whether the indicator is revealed after a brief delay
	 * @param toRun the task to run
	 */
	public static void runInBackground (final Window owner, final String caption, final boolean undelayed, final Runnable toRun) {
		Thread tt = new Thread(caption) {
			public void run () {
				// If another indicator is already active, bi is null and the release below does
				// nothing, leaving the active one up.
				BusyIndicator bi = showBusyTimed(owner, caption, undelayed);
				try {
					toRun.run();
				} finally {
					BusyIndicator.releaseBusy(bi);
				}
			}
		};
		tt.start();
	}

    /**
     * Show a busy indicator over the specified parent window, and run a work task.
     *
     * @param owner the parent window.
     * @param caption the message to display.
     * @param undelayed if true, the indicator is revealed
     * after a brief delay; else it stays hidden until revealed.
     * @param toRun the task to run, or null.
     * @return the busy indicator, or null if an existing indicator is already showing.
     */
    public static BusyIndicator showBusyTask (final Window owner, final String caption, final boolean undelayed, Runnable toRun) {
        // bail if in "headless" (ie scripted) mode
        if (GraphicsEnvironment.isHeadless()) {
            // With no display, the task runs synchronously on the caller's thread and no indicator
            // is created.
            if (toRun != null) {
                toRun.run();
            }
            return null;
        }
        // create the new indicator and set it as the single active instance.
        final BusyIndicator newInstance;
        BusyIndicator active;
        // Same lock as the static synchronized methods. At most one indicator is active. A later
        // caller gets null, and any task it passes runs under the existing one.
        synchronized (BusyIndicator.class) {
            if (instance == null) {
                newInstance = new BusyIndicator(owner, caption, undelayed);
                instance = newInstance;
            } else {
                newInstance = null;
            }
            active = instance;
        }
        if (toRun != null) {
            // When the indicator is borrowed, hidebusy is false so its dialog is not shown twice.
            // The finished callback then releases null, which is ignored.
            active.runTask(toRun, new Runnable() {
                public void run() {
                    releaseBusy(newInstance);
                }
            }, newInstance != null);
        } else {
            if (newInstance != null) {
                // With no task, only the modal dialog is posted to the EDT. The caller owns the
                // returned indicator and must pass it to releaseBusy.
                newInstance.runTask(toRun, null, true);
            }
        }
        return newInstance;
    }

	/** Hides any currently active busy indicator.
	 */
	public synchronized static void hideBusy () {
		// The target is captured now, but the update must run on the EDT because it touches the
		// timer and window.
		if (instance != null) {
			final BusyIndicator active = instance;
			SwingUtilities.invokeLater(new Runnable() {
				public void run () {
					active.updateTimerState(false);
				}
			});
		}
	}

	/** Unhides any currently active busy indicator.
	 */
	public synchronized static void revealBusy () {
		if (instance != null) {
			final BusyIndicator active = instance;
			SwingUtilities.invokeLater(new Runnable() {
				public void run () {
					active.updateTimerState(true);
				}
			});
		}
	}

    /** Stops and removes the displayed busy indicator.
     *
     * @param indicator the busy indicator to remove.  Ignored if null, or
     * if it is not currently active.
     */
    public synchronized static void releaseBusy (final BusyIndicator indicator) {
        if (instance != null) {
            // Only the active indicator is cleared; null or stale indicators are ignored. Teardown
            // is posted to the EDT.
            if (instance == indicator) {
                instance = null;
                SwingUtilities.invokeLater(new Runnable() {
                    public void run () {
                        indicator.stop();
                    }
                });
            }
        }
    }

    /** Changes the message in the active busy indicator, or
     * no action if no indicator is active.
     *
     * @param msg the new message.
     */
    public static void setMessage (String msg) {
        if (instance != null) {
            instance.messageLabel.setText(msg);
        }
    }

	/**
	 * Run task.
	 *
	 * @param toRun the task to run, or null
	 * @param finished run after the task completes
	 * @param hidebusy whether the modal dialog is shown
	 */
	private void runTask (final Runnable toRun, final Runnable finished, final boolean hidebusy) {
		// Showing the modal dialog blocks the calling thread in a nested event loop until stop
		// disposes the dialog.
		Runnable r1 = new Runnable() {
			public void run () {
				if (hidebusy) {
					dialog.setVisible(true);
				}
			}
		};
		if (toRun == null) {
			SwingUtilities.invokeLater(r1);
		} else {
			// A RuntimeException from the task is stored here and rethrown to the runTask caller
			// below. The finished callback runs either way.
			failure = null;
			Runnable r = new Runnable() {
				public void run () {
					try {
						// Holds the task until the dialog has opened or closed, so it cannot
						// finish and release before the blocking dialog is up.
						windowWaiter.awaitOpened();
						toRun.run();
					} catch (RuntimeException exc) {
						failure = exc;
					} finally {
						finished.run();
					}
				}
			};
			// On the EDT the task goes to a new thread, since r1 then blocks here until release.
			// Elsewhere the dialog is posted to the EDT and the task runs on the calling thread.
			if (SwingUtilities.isEventDispatchThread()) {
				new Thread(r).start();
				r1.run();
			} else {
				SwingUtilities.invokeLater(r1);
				r.run();
			}
			if (failure != null) {
				throw failure;
			}
		}
	}

	/**
	 * Update timer state.
	 *
	 * @param show the show
	 */
	// called from Swing EDT only.
	private void updateTimerState (boolean show) {
		// Acts only when the request differs from the current state, counting a pending timer as
		// showing. Showing restarts the one-shot delay. Hiding cancels a pending timer or hides
		// the window.
		boolean timerPending = timer.isRunning();
		boolean windowShown = busyWindow.isVisible();
		if (show ^ (timerPending || windowShown)) {
			if (show) {
				timer.start();
			} else {
				if (timerPending) {
					timer.stop();
				} else {
					busyWindow.setVisible(false);
				}
			}
		}
	}

    // called from Swing EDT only.
    private void stop() {
        // Stopping the timer first keeps a pending reveal from firing after disposal. Disposing
        // the dialog ends the blocking setVisible in runTask. The cursor and confirm-on-close
        // reset undo the constructor's changes.
        timer.stop();
        dialog.getOwner().setCursor(Cursor.getDefaultCursor());
        progressBar.setIndeterminate(false);    //set false to stop animation of bar
        busyWindow.dispose();
        dialog.dispose();
        ProjectWindowMonitor.setConfirmOnClose(true);
    }

    private BusyIndicator(Window owner, String caption, boolean show) {
        // A missing or undisplayable owner falls back to the active window.
        if (owner == null || !owner.isDisplayable()) {
            owner = UiUtils.activeWindow();
        }
        // the application-modal dialog blocks input to the other application windows
        dialog = new JDialog(owner, Dialog.ModalityType.APPLICATION_MODAL);
        dialog.setUndecorated(true);
        windowWaiter = new WindowWaiter();
        dialog.addWindowListener(windowWaiter);
        class BusyWindow extends JWindow implements UiUtils.UndecoratedWindow {
            BusyWindow() {
                // Owning the window by the modal dialog keeps it outside the set of windows that
                // the dialog blocks.
                super(dialog);
                decorateWindow ("Processing", new Dimension(300,150));
            }
        }
        busyWindow = new BusyWindow();
        busyWindow.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createEtchedBorder());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.insets.top = 45;
        constraints.insets.left = 11;
        constraints.insets.right = 12;
        constraints.insets.bottom = 12;
        constraints.anchor = GridBagConstraints.FIRST_LINE_START;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        progressBar = new JProgressBar();
        progressBar.setIndeterminate(true);
        panel.add(progressBar, constraints);
        constraints.gridy++;
        constraints.insets.top = 0;
        constraints.fill = GridBagConstraints.BOTH;
        messageLabel = new JLabel (caption);
        constraints.weightx = 1;
        constraints.weighty = 1;
        panel.add(messageLabel, constraints);
        busyWindow.getContentPane().add(panel, BorderLayout.CENTER);
        UiUtils.centerOver(busyWindow, owner);
        // One-shot timer: actionPerformed reveals the window once, 1000 ms after start. With show
        // false the window stays hidden until revealBusy.
        timer = new Timer(TIMER_INTERVAL,this);
        timer.setRepeats(false);
        // Turned back on in stop.
        ProjectWindowMonitor.setConfirmOnClose(false);
        owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        if (show) {
            timer.start();
        }
    }

    /** Callback from timer to show busy indicator.
     * @param e the action event.
     */
    public void actionPerformed(ActionEvent e) {
        busyWindow.setVisible(true);
    }

    // waits for the dialog to be opened or closed
    private class WindowWaiter extends WindowAdapter {

        /**
         * Stays true until the dialog opens or closes, and awaitOpened waits while it is true.
         * Closing also releases the waiter, so a dialog that closes without opening cannot hang
         * the task.
         */
        boolean opened = true;

        @Override
        synchronized public void windowOpened(WindowEvent e) {
            opened = false;
            this.notify();
        }

        @Override
        synchronized public void windowClosed(WindowEvent e) {
            opened = false;
            this.notify();
        }

        synchronized private void awaitOpened() {
            // Interrupts are ignored; the loop waits again until a window event clears the flag.
            while (opened) {
                try {
                    this.wait();
                } catch (InterruptedException ex) {
                }
            }
        }
    }

}
