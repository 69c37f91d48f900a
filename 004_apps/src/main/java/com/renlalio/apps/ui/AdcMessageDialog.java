/*
 * Shows error, information and warning messages through one shared instance, choosing a path from
 * the parent's frame. When that frame is iconified, the message goes into a per-frame queue in
 * sFrames and the shared instance listens to the frame; on deiconify the queue is removed and each
 * message is shown in order. Otherwise an internal frame is shown, or a dialog is built by
 * createDialog with the busy window suspended while it is up. Nothing is shown when a parent is
 * given but its frame is null or not showing.
 */
package com.renlalio.apps.ui;

import com.renlalio.apps.util.UiUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * The AdcMessageDialog is similar to the JOptionPane but queues up a message for an iconified
 * frame so it is displayed once the frame is deiconified.
 * The busy window is suspended while a message dialog is shown.
 */
public class AdcMessageDialog extends JDialog implements WindowListener 
{
	/**
	 * Maps each iconified Frame to a Vector of AdcJOptionMessage waiting for it; an entry exists
	 * only while the shared instance is registered as that frame's window listener, and
	 * windowDeiconified removes both together.
	 */
	private static HashMap sFrames = new HashMap();
	/**
	 * The single instance on which every static Show method calls showErrorDialog; it is also the
	 * window listener for iconified frames and the enclosing instance of the inner listener and
	 * message objects created there.
	 */
	private static AdcMessageDialog sMessageDialog = new AdcMessageDialog();

	private AdcMessageDialog() {
	}

	private AdcMessageDialog( Frame owner, String title, boolean modal) {
		super( owner, title, modal );
	}

	private AdcMessageDialog( Dialog owner, String title, boolean modal) {
		super( owner, title, modal );
	}
	
	/**
	 * Uses the application's main frame from UiUtils as the parent and shows a modal, non-internal
	 * dialog, like the other Show methods that take no parent.
	 */
	public static void ShowErrorDialog(String message, String title) {
		sMessageDialog.showErrorDialog(UiUtils.mainFrame(), message, title, JOptionPane.ERROR_MESSAGE, false, true);
	}
	
	public static void ShowErrorDialog(Component parent, String message, String title) {
		sMessageDialog.showErrorDialog(parent, message, title, JOptionPane.ERROR_MESSAGE, false, true);
	}
	
	public static void ShowErrorDialog(Component parent, String message, String title, boolean modal) {
		sMessageDialog.showErrorDialog(parent, message, title, JOptionPane.ERROR_MESSAGE, false, modal);
	}
	
	/**
	 * Internal variants show the message in a JInternalFrame created for the parent, so the modal
	 * flag passed as false has no effect on that path.
	 */
	public static void ShowInternalErrorDialog(Component parent, String message, String title) {
		sMessageDialog.showErrorDialog(parent, message, title, JOptionPane.ERROR_MESSAGE, true, false);
	}

	public static void ShowInfoDialog(String message, String title) {
		sMessageDialog.showErrorDialog(UiUtils.mainFrame(), message, title, JOptionPane.INFORMATION_MESSAGE, false, true);
	}
	
	public static void ShowInfoDialog(Component parent, String message, String title) {
		sMessageDialog.showErrorDialog(parent, message, title, JOptionPane.INFORMATION_MESSAGE, false, true);
	}

	public static void ShowInfoDialog(Component parent, String message, String title, boolean modal) {
		sMessageDialog.showErrorDialog(parent, message, title, JOptionPane.INFORMATION_MESSAGE, false, modal);
	}

	public static void ShowInternalInfoDialog(Component parent, String message, String title) {
		sMessageDialog.showErrorDialog(parent, message, title, JOptionPane.INFORMATION_MESSAGE, true, false);
	}

	public static void ShowWarningDialog(String message, String title) {
		sMessageDialog.showErrorDialog(UiUtils.mainFrame(), message, title, JOptionPane.WARNING_MESSAGE, false, true);
	}
	
	public static void ShowWarningDialog(Component parent, String message, String title) {
		sMessageDialog.showErrorDialog(parent, message, title, JOptionPane.WARNING_MESSAGE, false, true);
	}
	
	public static void ShowWarningDialog(Component parent, String message, String title, boolean modal) {
		sMessageDialog.showErrorDialog(parent, message, title, JOptionPane.WARNING_MESSAGE, false, modal);
	}

	public static void ShowInternalWarningDialog(Component parent, String message, String title) {
		sMessageDialog.showErrorDialog(parent, message, title, JOptionPane.WARNING_MESSAGE, true, false);
	}
	
	/**
	 * This Utility will throw an option Box with Ok and Cancel Option
	 */
	public static boolean isProceedOption(String message, String title, Component parent) {
		// showOptionDialog returns the index of the chosen button, and Cancel is the initially
		// selected button.
		Object[] buttons = {"Ok", "Cancel"};
		int answer = JOptionPane.showOptionDialog(parent, message, title,
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
				null, buttons, buttons[1]);

		// OK_OPTION is 0, the index of "Ok", so only that button yields true; Cancel (1) and a
		// closed window (CLOSED_OPTION, -1) yield false.
		if (answer == JOptionPane.OK_OPTION)
			return true;
		else
			return false;
	}
	
	/**
	 * Handles every message type given in type; internal chooses an internal frame over a dialog,
	 * and modal applies only to the dialog path.
	 */
	private void showErrorDialog(Component parent, String message, String title, int type, boolean internal, boolean modal) {
		if (parent != null) {
			Frame frame = JOptionPane.getFrameForComponent(parent);

			if (frame != null && frame.isShowing()) {
				// While the frame is iconified the message is queued rather than shown; the first
				// queued message for a frame creates its list and registers the shared instance as
				// listener, so later ones only append.
				if (frame.getState() == java.awt.Frame.ICONIFIED) {
					Vector messages = (Vector) sFrames.get(frame);
					if (messages == null) {
						messages = new Vector();
						sFrames.put(frame, messages);
						frame.addWindowListener(sMessageDialog);
					}
					AdcJOptionMessage msg = new AdcJOptionMessage(parent, message, title, type, internal, modal);
					messages.add(msg);
				} else if (internal) {
					JOptionPane oPane = new JOptionPane(message, type);						
					JInternalFrame iFrame = oPane.createInternalFrame(parent, title);
					iFrame.setVisible(true);
				}
				else {
					// The busy window stays suspended for as long as setVisible blocks, which for
					// a modal dialog is until the user closes it; for a non-modal one it resumes
					// right after the dialog appears.
					AdcBusyWindow.SuspendBusyWindow();
					JOptionPane oPane = new JOptionPane(message, type);						
					JDialog dlg = createDialog(parent, oPane, title, getDialogType(type));
					// createDialog always builds the dialog modal, so this line is where the
					// caller's modal flag takes effect.
					dlg.setModal(modal);
					disposeWhenHidden(dlg);
					dlg.setVisible(true);
					// A modal setVisible returns only after the dialog is hidden, so it can be
					// disposed here; a non-modal one is left to the componentHidden listener added
					// by disposeWhenHidden.
					if (modal)
						dlg.dispose();
					AdcBusyWindow.ResumeBusyWindow();
				}
			}
		}
		else {
			// With no parent, JOptionPane uses its default frame, and the call blocks until the
			// user dismisses the message.
			AdcBusyWindow.SuspendBusyWindow();
			JOptionPane.showMessageDialog(parent, message, title, type);
			AdcBusyWindow.ResumeBusyWindow();
		}
	}

	/**
	 * Maps a JOptionPane message type to the matching JRootPane decoration style; for example
	 * WARNING_MESSAGE gives WARNING_DIALOG, and unknown types fall back to PLAIN_DIALOG. The style
	 * matters only when the look and feel decorates windows.
	 */
	private int getDialogType(int messageType) {
		int decorationStyle;
		
		switch (messageType) {
			case JOptionPane.ERROR_MESSAGE:
				decorationStyle = JRootPane.ERROR_DIALOG;
				break;
			case JOptionPane.QUESTION_MESSAGE:
				decorationStyle = JRootPane.QUESTION_DIALOG;
				break;
			case JOptionPane.WARNING_MESSAGE:
				decorationStyle = JRootPane.WARNING_DIALOG;
				break;
			case JOptionPane.INFORMATION_MESSAGE:
				decorationStyle = JRootPane.INFORMATION_DIALOG;
				break;
			case JOptionPane.PLAIN_MESSAGE:
			default:
				decorationStyle = JRootPane.PLAIN_DIALOG;
				break;
		}
		
		return decorationStyle;
	}

	/**
	 * Disposes the dialog as soon as it is hidden, whether the value listener or the window's
	 * close button hid it, so the caller need not keep a reference to release it.
	 */
	private static void disposeWhenHidden(JDialog dlg) {
		dlg.addComponentListener(new ComponentAdapter() {
			public void componentHidden(ComponentEvent ce) {
				((Window) ce.getComponent()).dispose();
			}
		});
	}
	
    /**
     * Builds the dialog in the manner of JOptionPane.createDialog but as an AdcMessageDialog owned
     * by the parent's window, wiring listeners so that choosing a value hides it and focus goes to
     * the pane's initial value.
     */
    private JDialog createDialog(Component parentComponent, JOptionPane opane, String title, int style) throws HeadlessException {
		Window window = null;
		if (parentComponent instanceof Window) {
			window = (Window) parentComponent;
		} else {
			// For a non-window parent the enclosing window becomes the owner; a Frame owner takes
			// the first branch below and any other window is cast to Dialog.
			window = SwingUtilities.windowForComponent(parentComponent);
		}
		AdcMessageDialog dialog;
        if (window instanceof Frame) {
        	dialog = new AdcMessageDialog((Frame)window, title, true);
        } else {
	    	dialog = new AdcMessageDialog((Dialog)window, title, true);
	    }

		Container contentPane = dialog.getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(opane, BorderLayout.CENTER);
		dialog.setResizable(false);
		// The native frame is removed, and the root pane asked to draw the decoration for style,
		// only when both the default-decorated setting and the look and feel allow it.
		if (JDialog.isDefaultLookAndFeelDecorated()) {
			if (UIManager.getLookAndFeel().getSupportsWindowDecorations()) {
				dialog.setUndecorated(true);
				opane.getRootPane().setWindowDecorationStyle(style);
			}
		}
		dialog.pack();
		// Packing first gives the dialog its final size, which setLocationRelativeTo needs to
		// centre it on the parent.
		dialog.setLocationRelativeTo(parentComponent);

		// One adapter serves as the window listener for closing and as the focus listener for the
		// first focus gain, so it is added twice.
		JOptionPaneWindowAdapter windowAdapter = new JOptionPaneWindowAdapter(opane);
		dialog.addWindowListener(windowAdapter);
		dialog.addWindowFocusListener(windowAdapter);
		dialog.addComponentListener(new JOptionPaneComponentAdapter(opane));
		opane.addPropertyChangeListener(
				new JOptionPanePropertyChangeListener(dialog, opane));
		return dialog;
	}

	class JOptionPaneComponentAdapter extends ComponentAdapter {

		JOptionPane m_oPane;
		
		public JOptionPaneComponentAdapter(JOptionPane opane) {
			m_oPane = opane;
		}
		
		/**
		 * JOptionPane fires a value property change only when the value differs, so clearing it on
		 * each showing lets the next choice fire the event that hides the dialog.
		 */
		public void componentShown(ComponentEvent ce){
			/*
			 * Reset value to ensure closing works properly.
			 */
			m_oPane.setValue(JOptionPane.UNINITIALIZED_VALUE);
		}
	}

	class JOptionPanePropertyChangeListener implements PropertyChangeListener {

		JOptionPane m_oPane;
		JDialog m_dialog;
		
		public JOptionPanePropertyChangeListener(JDialog dialog, JOptionPane opane) {
			m_dialog = dialog;
			m_oPane = opane;
		}
		
		public void propertyChange(PropertyChangeEvent event) {
			// Hides the dialog only for a real choice on this pane while it is visible; null,
			// which is set on window closing, and the uninitialized marker are skipped, and hiding
			// then triggers the dispose listener.
			if (m_dialog.isVisible() && event.getSource() == m_oPane && 
				event.getPropertyName().equals(JOptionPane.VALUE_PROPERTY) &&
				event.getNewValue() != null &&
				event.getNewValue() != JOptionPane.UNINITIALIZED_VALUE) 
			{
				m_dialog.setVisible(false);
			}
		}
	}

	class JOptionPaneWindowAdapter extends WindowAdapter {

		JOptionPane m_oPane;
		private boolean gotFocus = false;

		public JOptionPaneWindowAdapter(JOptionPane opane) {
			m_oPane = opane;
		}
		
		/**
		 * Setting null records that the window closed without a choice; the property listener
		 * ignores it, and the dialog is hidden by its default close behaviour.
		 */
		public void windowClosing(WindowEvent we) {
			m_oPane.setValue(null);
		}

		public void windowGainedFocus(WindowEvent we) {
			// Once window gets focus, set initial focus
			if (!gotFocus) {
				m_oPane.selectInitialValue();
				gotFocus = true;
			}
		}
	}

	/**
	 * The listener is removed and the queue taken out of sFrames before any message is shown, so a
	 * message posted while these run goes through showErrorDialog anew rather than into the
	 * emptied list.
	 */
	public void windowDeiconified(WindowEvent e) {
		Window window = e.getWindow();

		if (window instanceof JFrame) {
			window.removeWindowListener(this);

			// Show the messages queued while the frame was iconified.
			Vector messages;
			messages = (Vector) sFrames.remove(window);
			if (messages != null) {
				int size = messages.size();
				for (int i = 0; i < size; i++) {
					AdcJOptionMessage msg = (AdcJOptionMessage) messages.elementAt(i);
					// Queued messages run in order; a modal one blocks here until it is closed, so
					// later messages wait for it.
					msg.run();
				}
			}
		}
	}

	public void windowIconified(WindowEvent e) {
		// Do nothing.
	}

	public void windowOpened(WindowEvent e) {
		// Do nothing.
	}

	public void windowClosed(WindowEvent e) {
		// Do nothing.
	}

	public void windowClosing(WindowEvent e) {
		// Do nothing.
	}

	public void windowActivated(WindowEvent e) {
		// Do nothing.
	}

	public void windowDeactivated(WindowEvent e) {
		// Do nothing.
	}

	/**
	 * Captures the arguments of a showErrorDialog call so the message can be replayed after the
	 * frame is deiconified; run shows it with JOptionPane's own dialog, without the busy-window
	 * suspension used on the direct path.
	 */
	class AdcJOptionMessage implements Runnable {
		Component mComp;
		String mMessage;
		String mTitle;
		boolean mInternal;
		boolean mModal;
		int mType;

		/**
		 * Shorthand for a message that is not internal.
		 */
		public AdcJOptionMessage(Component comp, String message, String title, int type, boolean modal) {
			this(comp, message, title, type, false, modal);
		}
		
		public AdcJOptionMessage(Component comp, String message, String title, int type, boolean internal, boolean modal) {
			mComp = comp;
			mMessage = message;
			mTitle = title;
			mType = type;
			mInternal = internal;
			mModal = modal;
		}

		public void run() {
			if ( mInternal ) {
				JOptionPane oPane = new JOptionPane(mMessage, mType);						
				JInternalFrame iFrame = oPane.createInternalFrame(mComp, mTitle);
				iFrame.setVisible(true);
			}
			else {
				JOptionPane oPane = new JOptionPane(mMessage, mType);						
				// JOptionPane.createDialog returns a modal dialog, so setModal then applies the
				// stored flag, and disposeWhenHidden releases the dialog once hidden, whatever its
				// modality.
				JDialog dlg = oPane.createDialog(mComp, mTitle);
				dlg.setModal(mModal);
				disposeWhenHidden(dlg);
				dlg.setVisible(true);
			}
		}
	}

}
