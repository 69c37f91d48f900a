/*
 * A dialog that can be marked busy: a transparent glass pane with a wait cursor then covers the
 * content and takes its mouse input, and a key dispatcher registered with the focus manager drops
 * key events aimed at the dialog. setBusy shows or hides that pane. Both the dispatcher and the
 * close handler read the pane's visibility as the busy flag. The dispatcher is registered in the
 * constructor and unregistered only in dispose, so every instance must be disposed.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.KeyEventDispatcher;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.stream.Stream;

import javax.swing.AbstractAction;
import javax.swing.FocusManager;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

class BusyDialog extends JDialog {

	BusyDialog(Window owner) {
		super(owner);
		((JComponent) getContentPane())
				.setBorder(new EmptyBorder(12, 12, 11, 11));

		// Field initializers run right after super(owner), so glassPane and keyDispatcher already
		// exist here.
		glassPane.setOpaque(false);
		glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		getRootPane().setGlassPane(glassPane);
		// The listener does nothing, but having it on the glass pane stops mouse events from
		// reaching the components beneath while the pane is visible.
		MouseAdapter blocker = new MouseAdapter() {
		};
		glassPane.addMouseListener(blocker);
		glassPane.addMouseMotionListener(blocker);
		FocusManager.getCurrentManager().addKeyEventDispatcher(keyDispatcher);
	}

	BusyDialog(Window owner, String title, Dialog.ModalityType modality) {
		this(owner);
		setTitle(title);
		setModalityType(modality);
	}

	@Override
	public void dispose() {
		FocusManager.getCurrentManager().removeKeyEventDispatcher(
				keyDispatcher);
		super.dispose();
	}

	protected void setBusy(boolean busy) {
		glassPane.setVisible(busy);
	}

	void bindDialogButtons(final JButton okButton, final JButton cancelButton) {
		if (okButton != null) {
			okButton.setDefaultCapable(true);
			// Mnemonic 0 clears any mnemonic on the button.
			okButton.setMnemonic(0);
			getRootPane().setDefaultButton(okButton);
		}
		if (cancelButton != null) {
			cancelButton.setMnemonic(0);
			cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
					KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "CloseWindow");
			cancelButton.getActionMap().put("CloseWindow",
					new AbstractAction() {
						@Override
						public void actionPerformed(ActionEvent e) {
							cancelButton.doClick();
						}
					});
			// Closing is routed through the cancel button, so its action decides whether the
			// dialog really closes.
			setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
			addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosing(WindowEvent e) {
					if (!glassPane.isVisible()) {
						cancelButton.doClick();
					}
				}
			});
		}
	}

	private JPanel glassPane = new JPanel();

	// swallows key events aimed at this dialog while it is busy
	private KeyEventDispatcher keyDispatcher = event -> {
		// Returning true tells the focus manager the event is handled; the single-element stream
		// is true only for a non-null source inside this dialog while busy.
		return Stream.of(event.getComponent()).filter(c -> {
			return c != null && glassPane.isVisible()
					&& SwingUtilities.isDescendingFrom(c, BusyDialog.this);
		}).peek(c -> {
			event.consume();
		}).count() > 0;
	};
}
