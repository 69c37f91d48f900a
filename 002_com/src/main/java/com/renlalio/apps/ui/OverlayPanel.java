package com.renlalio.apps.ui;

import java.awt.Component;
import java.awt.KeyEventDispatcher;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.FocusManager;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Transparent overlay that, while shown, consumes mouse clicks on itself and key events aimed at
 * anything inside its parent. Show requests are counted, so nested shows need matching hides.
 */
public class OverlayPanel extends JPanel {

	private int showCount = 0;

	private MouseBlocker mouseBlocker;
	private KeyBlocker keyBlocker;

	/**
	 * Instantiates a new overlay panel.
	 */
	public OverlayPanel() {
		mouseBlocker = new MouseBlocker();
		keyBlocker = new KeyBlocker();
		setVisible(false);
		setOpaque(false);
		addMouseListener(mouseBlocker);
	}

	/**
	 * Sets the shown.
	 *
	 * @param shown the new shown
	 */
	public void setShown(boolean shown) {
		if (shown) {
			// Only the first show reveals the panel and installs the key blocker. Only the hide
			// that brings the count back to zero removes them. Hides at zero are ignored.
			++showCount;
			if (showCount == 1) {
				setVisible(true);
				FocusManager.getCurrentManager().addKeyEventDispatcher(keyBlocker);
			}
		}
		else {
			if (showCount > 0) {
				--showCount;
				if (showCount == 0) {
					FocusManager.getCurrentManager().removeKeyEventDispatcher(keyBlocker);
					setVisible(false);
				}
			}
		}
	}

	/**
	 * Sets the visible.
	 *
	 * @param visible the new visible
	 */
	@Override
	public void setVisible(boolean visible) {
		// Passes a request through only when it agrees with the count: true only while showCount >
		// 0, false only at zero. This is why setShown updates the count before calling setVisible.
		if (visible ^ showCount <= 0) {
			super.setVisible(visible);
		}
	}

	/**
	 * Checks if is shown.
	 *
	 * @return true, if is shown
	 */
	public boolean isShown() {
		return showCount > 0;
	}

	private class MouseBlocker extends MouseAdapter {

		/**
		 * Mouse clicked.
		 *
		 * @param e the mouse event
		 */
		@Override
		public void mouseClicked(MouseEvent e) {
			e.consume();
		}
	}

	private class KeyBlocker implements KeyEventDispatcher {

		/**
		 * Dispatch key event.
		 *
		 * @param e the key event
		 * @return true, if successful
		 */
		public boolean dispatchKeyEvent(KeyEvent e) {
			Component component = e.getComponent();
			if (component != null &&
					SwingUtilities.isDescendingFrom(component, getParent())) {
				e.consume();
				return true;
			}
			return false;
		}
	}
}
