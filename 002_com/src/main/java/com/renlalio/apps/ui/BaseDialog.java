/*
 * Base dialog that adds a south button bar with west, center and east slots, an overlay glass pane
 * tied to the wait cursor, and Enter and Escape handling. dialogInit builds the bar and the
 * overlay while JDialog is being constructed, and the add*Button methods attach the bar to the
 * content pane only when first needed. Enter works in two steps: a key listener for the whole
 * application records, on each plain Enter press, whether the focused component may trigger the
 * default button, and the Enter-release binding clicks that button only when the flag is set.
 * While the overlay is shown, the Escape and window-close paths do nothing. The key listener is
 * registered in the constructor and removed in dispose.
 */
package com.renlalio.apps.ui;

import com.renlalio.apps.pac.desktop.DesktopFrame2;
import com.renlalio.apps.util.UiUtils;
import com.jidesoft.docking.DockingManager;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

@SuppressWarnings("serial")
public class BaseDialog extends JDialog implements AWTEventListener {
	/**
	 * These three fields are set in dialogInit, which JDialog's constructor calls before this
	 * class's field initializers run; giving them initializers would overwrite the panels built
	 * there.
	 */
	protected ButtonPanel eastButtonBar, centerButtonBar, westButtonBar;
	private JPanel buttonBarPanel;
	protected OverlayPanel glassPane;
	private boolean centerOnShow = true, buttonBarEnabled = false,
			defaultButtonEnabled = false;

	public BaseDialog() { this((Window)null); }

	public BaseDialog(Window owner, String title, boolean modal, boolean resizable) {
		this(owner, title, modal);
		setResizable(resizable);
	}

	public BaseDialog(Window owner, String title, boolean modal) {
		this(owner, title);
		setModal(modal);
	}

	public BaseDialog(Window owner, String title) {
		this(owner);
		setTitle(title);
	}

	public BaseDialog(Window owner) {
		super(owner);
		// On macOS the dialog is kept on top, and each docking frame that is currently visible is
		// shown again through showFrame.
		if(UiUtils.isMac()) {
			setAlwaysOnTop(true);
			DockingManager dm = DesktopFrame2.getInstance().getDockingManager();
			dm.getAllFrames().stream()
				.filter(id -> dm.getFrame(id).isVisible())
					.forEach(id -> dm.showFrame(id));
		}

		JRootPane rp = getRootPane();
		String actionKeyToDefaultButton = "release";
		InputMap inputMap = rp.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		// Plain Enter press is bound to the empty action key, replacing any press binding for it
		// in this map, so the default button fires only on release through the action below.
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true), actionKeyToDefaultButton);
		// Ctrl+Enter press and release are also bound to the empty key, so that combination does
		// not reach the default button through this map.
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent.CTRL_DOWN_MASK), "");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent.CTRL_DOWN_MASK, true), "");

		rp.getActionMap().put(actionKeyToDefaultButton, new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				// The flag comes from eventDispatched on the press just before this release; the
				// root-pane check skips a default button that now sits in another window.
				if(defaultButtonEnabled) {
					JButton b = rp.getDefaultButton();
					if(b != null && SwingUtilities.getRootPane(b) == rp)
						b.doClick();
				}
			}
		});

		// Receives key events from every window, which is why eventDispatched checks the root and
		// dispose must remove the listener.
		Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.KEY_EVENT_MASK);
	}

	@Override public void setCursor(Cursor c) {
		super.setCursor(c);
		// Acts only while the installed glass pane is still this dialog's overlay; other cursor
		// types leave the overlay as it is.
		if(c.getType() == Cursor.WAIT_CURSOR && getGlassPane() == glassPane && !glassPane.isShown())
			glassPane.setShown(true);
		else if(c.getType() == Cursor.DEFAULT_CURSOR && getGlassPane() == glassPane && glassPane.isShown())
			glassPane.setShown(false);
	}

	@Override public void dispose() {
		super.dispose();
		// Without this the toolkit keeps the dialog registered and calls it for every later key
		// event.
		Toolkit.getDefaultToolkit().removeAWTEventListener(this);
	}

	@Override
	public void eventDispatched(AWTEvent event) {
		KeyEvent ke = (KeyEvent)event;
		// Only a plain Enter press updates the flag; releases and other keys leave it as it was.
		if(ke.getKeyCode() == KeyEvent.VK_ENTER && ke.getModifiers() == 0 &&
				ke.getID() == KeyEvent.KEY_PRESSED) {
			Component c = ke.getComponent();
			// Enabled only when the component is inside this dialog, is neither a table nor inside
			// one, is not a multi-line text component (a JTextField is allowed), and is not the
			// editor of a combo box whose popup is open.
			defaultButtonEnabled = SwingUtilities.getRoot(c) == this && !(c instanceof JTable) &&
				(!(c instanceof JTextComponent) || c instanceof JTextField) &&
				(!(c.getParent() instanceof JComboBox) || !((JComboBox<?>)c.getParent()).isPopupVisible()) &&
				SwingUtilities.getAncestorOfClass(JTable.class, c) == null;
		}
	}

	public void makeDefaultButton(JButton button) {
		button.setDefaultCapable(true);
		button.setMnemonic(0);
		getRootPane().setDefaultButton(button);
	}

	/**
	 * Escape anywhere in the window clicks the button, and so does closing the window, because the
	 * close operation becomes DO_NOTHING_ON_CLOSE; both are ignored while the overlay is shown.
	 * Each call adds a further window listener, and earlier ones stay.
	 */
	public void bindCloseButton(AbstractButton button) {
		button.setMnemonic(0);
		button.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
			put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "CloseWindow");
		button.getActionMap().put("CloseWindow", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				if(getGlassPane() != glassPane || !glassPane.isShown())
					button.doClick();
			}
		});
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override public void windowClosing(WindowEvent e) {
				if(getGlassPane() != glassPane || !glassPane.isShown())
					button.doClick();
			}
		});
	}

	public void addEastButton(AbstractButton button) {
		ensureButtonBarAdded();
		eastButtonBar.addButtons(button);
		eastButtonBar.setVisible(true);
	}

	public void addCenterButton(AbstractButton button) {
		ensureButtonBarAdded();
		centerButtonBar.addButtons(button);
		centerButtonBar.setVisible(true);
	}

	public void addWestButton(AbstractButton button) {
		ensureButtonBarAdded();
		westButtonBar.addButtons(button);
		westButtonBar.setVisible(true);
	}

	public void ensureButtonBarAdded() {
		Container content = getContentPane();
		// Adds the bar at most once, checked by looking for it among the content pane's direct
		// children.
		if(!Arrays.asList(content.getComponents()).contains(buttonBarPanel))
			content.add(buttonBarPanel, BorderLayout.SOUTH);
	}

	@Override
	protected void dialogInit() {
		super.dialogInit();
		Container content = getContentPane();
		// The three slots sit 12 pixels apart horizontally, and each stays hidden until its first
		// button is added.
		buttonBarPanel = new JPanel(new BorderLayout(12, 0));
		buttonBarPanel.setOpaque(false);
		eastButtonBar = new ButtonPanel();
		eastButtonBar.setOpaque(false);
		eastButtonBar.setVisible(false);
		centerButtonBar = new ButtonPanel();
		centerButtonBar.setOpaque(false);
		centerButtonBar.setVisible(false);
		westButtonBar = new ButtonPanel();
		westButtonBar.setOpaque(false);
		westButtonBar.setVisible(false);
		buttonBarPanel.add(eastButtonBar, BorderLayout.EAST);
		buttonBarPanel.add(centerButtonBar, BorderLayout.CENTER);
		buttonBarPanel.add(westButtonBar, BorderLayout.WEST);
		if(content instanceof JComponent)
			UiUtils.applyPaddedBorder((JComponent)content);
		setGlassPane(new OverlayPanel());
	}

	@Override public void setGlassPane(Component c) {
		// Remembers the most recent OverlayPanel; any other component is installed but leaves
		// glassPane unchanged, so the overlay checks in setCursor and the close paths then do
		// nothing. Passing null reinstalls the remembered overlay.
		glassPane = c instanceof OverlayPanel ? (OverlayPanel)c : glassPane;
		super.setGlassPane(c == null ? glassPane : c);
	}

	public void setCenterOnShow(boolean value) { centerOnShow = value; }

	public void setButtonBarEnabled(boolean flag) { buttonBarEnabled = flag; }

	public boolean isButtonBarEnabled() { return buttonBarEnabled; }

	@Override public void setVisible(boolean b) {
		// Centers over the parent before every show while centerOnShow is true.
		if(b && centerOnShow)
			UiUtils.centerOver(this, getParent());
		super.setVisible(b);
	}
}
