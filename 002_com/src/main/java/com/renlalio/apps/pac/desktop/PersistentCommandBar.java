/*
 * A command bar that remembers, per bar, whether its buttons hide their action text. Construction
 * reads the saved flag from user preferences under the bar's key. Every add path then passes
 * components through applyButtonStyle, so buttons that subclasses add afterwards follow the flag;
 * subclasses finish with addTrailingItems. The trailing menu offers one item bound to
 * ShowIconDescriptionsAction. updateHideText restyles existing buttons, writes the flag back and
 * lays out the parent again.
 */
package com.renlalio.apps.pac.desktop;

import com.renlalio.apps.ui.ActionButton;
import com.renlalio.apps.ui.SelectableMenuItem;
import com.renlalio.apps.util.PreferenceNodes;
import com.renlalio.apps.util.PropertyChangeBase;
import com.jidesoft.action.CommandBar;
import com.jidesoft.swing.JideMenu;

import java.awt.Component;
import java.security.AccessControlException;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

public class PersistentCommandBar extends CommandBar {
	private StateStore stateStore;
	/**
	 * The raw preference string last read or written, or null when nothing was stored.
	 */
	private String savedState;

	/**
	 * hideText is the live flag; defaultHideText is used only when no preference exists.
	 */
	private boolean hideText = true;
	private boolean defaultHideText = true;
	private ShowIconDescriptionsAction controller;

	public PersistentCommandBar(String label) {
		super(label);
		init();
	}

	public PersistentCommandBar(String label, boolean hideText) {
		super(label);
		// Set before init so the StateStore constructor falls back to the caller's default instead
		// of true.
		this.defaultHideText = hideText;
		init();
	}

	private void init() {
		// The state store will restore the persisted state
		stateStore = new StateStore(getKey());
		controller = new ShowIconDescriptionsAction(this);
		// Re-applies savedState; a stored 0 is skipped here, and any string other than true reads
		// as false.
		restoreState();
		setFloatable(false);
	}

	public void addTrailingItems() {
		// The glue takes the spare space so the options menu sits at the far end; call this after
		// all buttons are added.
		add(Box.createGlue());
		add(new ToolbarMenu());
	}

	/**
	 * Returns whether the button text is hidden.
	 */
	public boolean isHideText() {
		return this.hideText;
	}

	/**
	 * Restyles only AbstractButton children, persists the flag, then revalidates; the bar must
	 * already have a parent.
	 */
	public void updateHideText(boolean hideText) {
		this.hideText = hideText;
		Component[] list = getComponents();
		for (int i = 0; i < list.length; i++) {
			if (list[i] instanceof AbstractButton)
				applyButtonStyle(list[i]);
		}
		stateStore.saveState();

		getParent().invalidate();
		getParent().validate();
		revalidate();
	}

	public void setHideText(boolean hideText) {
		this.hideText = hideText;
	}

	private Component applyButtonStyle(Component button) {
		// Non-button components pass through unchanged; buttons get their text hidden or shown per
		// the flag, with the text to the right of the icon.
		if (button instanceof AbstractButton) {
			((AbstractButton) button).setHideActionText(isHideTextFlag());
			((AbstractButton) button).setHorizontalTextPosition(SwingConstants.RIGHT);
			// Update for text when the button is in an array
			if(button instanceof ActionButton)
				((ActionButton)button).updateText();
		}
		return button;
	}

	private boolean isHideTextFlag() {
		return this.hideText;
	}

	/**
	 * Each add override styles the component first, so no route into the bar skips the current
	 * flag.
	 */
	@Override
	public Component add(Component component, int index) {
		return super.add(applyButtonStyle(component), index);
	}

	@Override
	public void add(Component component, Object constraint, int index) {
		super.add(applyButtonStyle(component), constraint, index);
	}

	@Override
	public void add(Component component, Object constraint) {
		super.add(applyButtonStyle(component), constraint);
	}

	@Override
	public Component add(Component comp) {
		return super.add(applyButtonStyle(comp));
	}

	@Override
	public JMenu add(JMenu c) {
		// Returns the menu itself rather than the added component, as the JMenu signature expects.
		super.add(applyButtonStyle(c));
		return c;
	}

	@Override
	public Component add(String name, Component comp) {
		return super.add(name, applyButtonStyle(comp));
	}

	private String serializeHideText() {
		// Yields true or false, which Boolean.valueOf reads back.
		return (isHideTextFlag()) + "";
	}

	public void restoreState() {
		if (savedState != null) {
			if (!"0".equals(savedState)) {
				setHideText(Boolean.valueOf(savedState));
			}
		}
	}

	public class ToolbarMenu extends JideMenu {

		public ToolbarMenu() {
			setPopupMenuCustomizer(new VisibilityMenuCustomizer());
		}

		public class VisibilityMenuCustomizer implements JideMenu.PopupMenuCustomizer {
			@Override
			public void customize(JPopupMenu popupMenu) {
				// Clears the menu each time the popup is customized, so the item list is rebuilt
				// fresh rather than growing.
				ToolbarMenu.this.removeAll();
				ToolbarMenu.this.add(ToolbarMenu.this.add(new SelectableMenuItem(controller)));
			}
		}

	}

	private class StateStore extends PropertyChangeBase {

		private String nodeName = "com.renlalio.apps.pac.desktop.commandbar";

		private String key;

		public StateStore(String key) {
			assert key != null;
			// Spaces become underscores, so a key Main Toolbar is stored as Main_Toolbar.
			this.key = key.replaceAll(" ", "_");
			try {
				savedState = PreferenceNodes.userNode(nodeName).get(this.key, null);
				if (savedState != null)
					hideText = Boolean.valueOf(savedState);
				else
					hideText = defaultHideText;
			} catch (AccessControlException e) {
				// If preferences are not accessible, restoreState changes hideText only when
				// savedState already holds a value; otherwise the field's initial value stays.
				restoreState();
			}
		}

		public void saveState() {
			// Writes the current flag under the same node and key, so the next construction
			// restores it.
			savedState = serializeHideText();
			PreferenceNodes.userNode(nodeName).put(key, savedState);
		}
	}

}
