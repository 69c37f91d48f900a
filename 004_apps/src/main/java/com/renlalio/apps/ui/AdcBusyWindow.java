package com.renlalio.apps.ui;

import com.renlalio.apps.pac.util.ProjectWindowMonitor;
import com.renlalio.apps.util.UiUtils;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dialog;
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

/***************************************************************************
**	AdcBusyWindow																***
***************************************************************************/


public class AdcBusyWindow implements ActionListener
{

	// constants

	private static final int DELAY = 1000;		// delay before showing window (milliseconds)


	// static members

	private static AdcBusyWindow sCurrBusy = null;


	// public static accessors

	/**
	 * StartBusyWindow() / StartBusyTask() - starts a busy window. If showBusyWindow is set,
	 * it will be shown after a 1 second delay.
	 * This should be used for tasks we expect to take a significant amount of time.
	 * If a task is specified, it is run while a modal blocker dialog runs the event loop;
	 * if the current thread is the event thread, a new thread is created to run the task.
	 * If task == null, then we just start the event loop.
	 */

	public static AdcBusyWindow StartBusyWindow(Window parent, String msg)
	{
		return StartBusyTask(parent, msg, true, null);
	}

	public static AdcBusyWindow StartBusyWindow(Window parent, String msg, boolean showBusyWindow)
	{
		return StartBusyTask(parent, msg, showBusyWindow, null);
	}

	public static AdcBusyWindow StartBusyTask(Window parent, String msg, boolean showBusyWindow, Runnable task)
	{
		AdcBusyWindow currBusy;
		AdcBusyWindow busyWin;

		// At most one busy window exists at a time. A caller that finds one already registered
		// creates nothing: it gets the existing window as busyWin and null as currBusy.
		synchronized(AdcBusyWindow.class) {	
			if (sCurrBusy == null) {
				currBusy = new AdcBusyWindow(parent, msg, showBusyWindow);
				sCurrBusy = currBusy;
			}
			else {
				currBusy = null;
			}
			busyWin = sCurrBusy;
		}

		// A task always runs under the current blocker, even one started by another caller. Only
		// the creator's endTask can close it, because StopBusyWindow ignores a null handle.
		if (task != null) {
			Runnable endTask = new Runnable() {

				public void run(){
					StopBusyWindow(currBusy);
				}

			};
			busyWin.start(task, endTask);
		}	
		else if (currBusy != null) {	// we started a new task
			currBusy.start(task, null);
		}

		// Returns null when a busy window was already running. Pass exactly this value to
		// StopBusyWindow.
		return currBusy;
	}

	/**
	 * SuspendBusyWindow() - hides the current busy window
	 * ResumeBusyWindow() - shows the current busy window again
	 */

	public static synchronized void SuspendBusyWindow()
	{
		if (sCurrBusy != null) {
			final AdcBusyWindow currBusy = sCurrBusy;
			SwingUtilities.invokeLater(
				new Runnable() {

					public void run(){
						currBusy.show(false);
					}
				}
			);
		}
	}

	public static synchronized void ResumeBusyWindow()
	{
		if (sCurrBusy != null) {
			final AdcBusyWindow currBusy = sCurrBusy;
			SwingUtilities.invokeLater(
				new Runnable() {

					public void run(){
						currBusy.show(true);
					}
				}
			);
		}
	}

	/**
	 * StopBusyWindow() - "closes" an existing window, but only if it is the busy window
	 * this is a safe way to stop a window that may have been "paused" in the meantime;
	 * may not be the same window as the current window
	 */

	public static synchronized void StopBusyWindow(AdcBusyWindow busyWin)
	{
		// Compares by identity, so a stale or null handle does nothing. The slot is cleared under
		// the lock, and the Swing teardown is queued for the event thread.
		if (sCurrBusy != null && sCurrBusy == busyWin) {
			sCurrBusy = null;
			SwingUtilities.invokeLater(
				new Runnable() {

					public void run(){
						busyWin.stop();
					}
				}
			);
		}
	}

	public static synchronized boolean IsBusy()
	{
		return sCurrBusy != null;
	}


	// public accessors

	public final void setMessage(String msg)
	{
		mBusyMsg.setText(msg);
	}


	// private methods

	/**
	 * start() - show the window and start the task
	 * when a task is given, does not return until the task is complete
	 */

	private void start(final Runnable task, final Runnable endTask) 
	{
		// The blocker is application-modal, so setVisible(true) does not return until stop()
		// disposes it. This is the nested event loop that keeps the UI painting.
		Runnable eventLoop = new Runnable() {

			public void run(){
				blocker.setVisible(true);
			}
		};

		if (task == null) {
			SwingUtilities.invokeLater(eventLoop);
		}
		else {

			ex = null;

			final Runnable newTask = new Runnable() {

				public void run() {			
					try {				
						// Holds the task until the blocker has opened (or already closed). Without
						// it, endTask could dispose the blocker before it is shown.
						blockerListener.pause();
						task.run();
					}
					catch(RuntimeException e) {				
						ex = e;
					}
					finally {				
						endTask.run();
					}
				}
			};

			// On the event thread the task moves to a new thread and this thread blocks inside the
			// modal loop, or a secondary loop when the blocker is already showing. Elsewhere the
			// dialog is queued and the task runs on the caller's thread.
			// Either way start() returns only after the task ends.
			if (SwingUtilities.isEventDispatchThread()) {		
				if (blocker.isVisible()) {
					final SecondaryLoop loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
					new Thread(new Runnable() {

						public void run() {
							try {
								newTask.run();
							}
							finally {
								loop.exit();
							}
						}
					}).start();
					loop.enter();
				}
				else {
					new Thread(newTask).start();
					eventLoop.run();
				}
			}
			else {
				SwingUtilities.invokeLater(eventLoop);
				newTask.run();		
			}

			// A RuntimeException thrown by the task reaches the caller of start(), after endTask
			// has run.
			if (ex != null) {
				throw ex;
			}
		}

	}

	private void show(boolean state)
	{
		boolean timerRunning = mTimer.isRunning();
		boolean busyVisible  = mWindow.isVisible();

		// Acts only when the requested state differs from "pending or showing". For example, a
		// resume while the timer is running does nothing.
		if (state ^ (timerRunning || busyVisible)) {
			if (state) {		// set it going
				// Resuming restarts the full delay before the window reappears.
				mTimer.start();
			}
			else if (timerRunning) {	// turn off timer
				mTimer.stop();
			}
			else {		// turn off visible window
				mWindow.setVisible(false);
			}
		}

	}


	/**
	 * stop() - close the busy window
	 */

	private void stop()
	{
		// Undoes the constructor's side effects: wait cursor, indeterminate bar, and the closing
		// ban.
		mTimer.stop();
		Window parent = mWindow.getOwner();
		parent.setCursor(Cursor.getDefaultCursor());
		mBusyBar.setIndeterminate(false);
		mWindow.dispose();
		blocker.dispose();
		ProjectWindowMonitor.setConfirmOnClose(true);
	}


	// constructor

	private AdcBusyWindow(Window parent, String msg, boolean showBusyWindow)
	{
		// The parent must be non-null from here on, since its cursor is changed.
		if (parent == null || !parent.isDisplayable()) {
			parent = UiUtils.mainFrame();
		}

		mWindow = new JWindow(parent);
		mWindow.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createEtchedBorder());

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;

		gbc.insets.top = 45;
		gbc.insets.left = 11;
		gbc.insets.right = 12;
		gbc.insets.bottom = 12;
		gbc.anchor = GridBagConstraints.FIRST_LINE_START;
		gbc.fill = GridBagConstraints.HORIZONTAL;

		mBusyBar = new JProgressBar();
		mBusyBar.setIndeterminate(true);
		panel.add(mBusyBar, gbc);

		gbc.gridy++;
		gbc.insets.top = 0;
		gbc.fill = GridBagConstraints.BOTH;

		mBusyMsg = new JLabel();
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		panel.add(mBusyMsg, gbc);

		mWindow.getContentPane().add(panel, BorderLayout.CENTER);
		mWindow.setSize(300, 150);
		UiUtils.centerOver(mWindow, parent);

		// One-shot: the window appears once, DELAY ms after start, unless stopped first. Tasks
		// shorter than one second never show it.
		mTimer = new Timer(DELAY, this);
		mTimer.setRepeats(false);
		blocker = new JDialog(parent, Dialog.ModalityType.APPLICATION_MODAL);
		blocker.setUndecorated(true);
		blockerListener = new BlockerListener();
		blocker.addWindowListener(blockerListener);
		setMessage(msg);
		// Window closing stays disallowed until stop() re-enables it.
		ProjectWindowMonitor.setConfirmOnClose(false);
		parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		if (showBusyWindow) {
			mTimer.start();
		}
	}

	public void actionPerformed(ActionEvent ev)		// from Timer
	{
		mWindow.setVisible(true);
	}

	private class BlockerListener extends WindowAdapter {

		/**
		 * Starts true. Opening or closing the blocker releases pause() for good.
		 */
		boolean blocked = true;

		public synchronized void windowOpened(WindowEvent e) {
			blocked = false;
			notify();
		}

		public synchronized void windowClosed(WindowEvent e) {
			blocked = false;
			notify();
		}	

		/**
		 * Interrupts are ignored; only the blocker's window events end the wait.
		 */
		private synchronized void pause() {		
			while (blocked)
				try {                             
					wait();                          
				} catch (InterruptedException e) {
				}
		}
	}

	/**
	 * Written by the task thread and read by the caller of start().
	 */
	private RuntimeException ex;
	private JWindow 		mWindow;
	private JProgressBar	mBusyBar;
	private JLabel			mBusyMsg;
	private Timer			mTimer;
	private JDialog     	blocker;
	private BlockerListener	blockerListener;

};
