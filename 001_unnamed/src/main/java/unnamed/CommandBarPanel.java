package unnamed;

import com.jidesoft.action.CommandBar;
import com.jidesoft.swing.JideMenu;

import java.awt.Component;
import java.security.AccessControlException;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

public class CommandBarPanel extends CommandBar {
	/**
	 * whether the text of the buttons is hidden
	 */
	private boolean hideText = true; 
	private boolean defaultHideText = true;
	private ShowIconsAction listener;
	private PreferenceBinding preference;
	private String storedValue;

	/**
	 * Instantiates a new command bar panel.
	 *
	 * @param label the label
	 */
	public CommandBarPanel(String label) {
		super(label);
		init();
	}

	/**
	 * The binding is created first because its constructor sets hideText and storedValue, which
	 * loadPreference then reads.
	 */
	private void init() {
		preference = new PreferenceBinding(getKey());
		listener = new ShowIconsAction(this);
		loadPreference();
		setFloatable(false);
	}

	public void addDefaultItems() {
		add(Box.createGlue());
		add(new CommandBarMenu());
	}

	/**
	 * Checks if is hide text.
	 *
	 * @return the hideText
	 */
	public boolean isHideText() {
		return hideText;
	}

	/**
	 * Sets the hide text.
	 *
	 * @param hideText the hideText to set
	 */
	public void setHideText(boolean hideText) {
		this.hideText = hideText;
		Component[] components = getComponents();
		for (int i = 0; i < components.length; i++) {
			if (components[i] instanceof AbstractButton) {
				applyTextSettings(components[i]);
			}
		}
		// Saves after the buttons are updated. getParent() must not be null here, so calling this
		// before the bar is in a container throws.
		preference.save();
		getParent().invalidate();
		getParent().validate();
		revalidate();
	}

	/**
	 * Changes only the flag; buttons already added and the stored preference are left as they are.
	 */
	public void setHideTextSilently(boolean hideText) {
		this.hideText = hideText;
	}

	/**
	 * Non-button components pass through unchanged. Returning the argument lets every add override
	 * wrap it in place.
	 */
	private Component applyTextSettings(Component r) {
		if (r instanceof AbstractButton) {
			((AbstractButton) r).setHideActionText(hideText);
			((AbstractButton) r).setHorizontalTextPosition(SwingConstants.RIGHT);
		}
		return r;
	}

	private boolean hideTextEnabled() {
		return hideText;
	}

	/**
	 * Adds the component with the text settings applied.
	 *
	 * @param c the c
	 * @param index the position at which to insert the component
	 * @return the component
	 */
	@Override
	public Component add(Component c, int index) {
		return super.add(applyTextSettings(c), index);
	}

	/**
	 * Adds the component with the text settings applied.
	 *
	 * @param c the c
	 * @param constraints the constraints
	 * @param index the position at which to insert the component
	 */
	@Override
	public void add(Component c, Object constraints, int index) {
		super.add(applyTextSettings(c), constraints, index);
	}

	/**
	 * Adds the component with the text settings applied.
	 *
	 * @param c the c
	 * @param constraints the constraints
	 */
	@Override
	public void add(Component c, Object constraints) {
		super.add(applyTextSettings(c), constraints);
	}

	/**
	 * Adds the component with the text settings applied.
	 *
	 * @param c the c
	 * @return the component
	 */
	@Override
	public Component add(Component c) {
		return super.add(applyTextSettings(c));
	}

	/**
	 * Adds the menu with the text settings applied.
	 *
	 * @param c the c
	 * @return the j menu
	 */
	@Override
	public JMenu add(JMenu c) {
		// Returns the menu itself so the JMenu return type holds.
		super.add(applyTextSettings(c));
		return c;
	}

	/**
	 * Adds the component with the text settings applied.
	 *
	 * @param name the name
	 * @param c the c
	 * @return the component
	 */
	@Override
	public Component add(String name, Component c) {
		return super.add(name, applyTextSettings(c));
	}

	private String formatHideText() {
		return hideTextEnabled() + "";
	}

	/**
	 * Load preference.
	 */
	public void loadPreference() {
		// A missing value or "0" keeps the current flag; any text other than "true", ignoring
		// case, becomes false.
		if (storedValue == null || "0".equals(storedValue))
			return;
		setHideTextSilently(new Boolean(storedValue));
	}

	private class PreferenceBinding extends PropertyChangeBase {
		private String preferenceNode = "com.renlalio.apps.pac.desktop.commandbar";
		private String preferenceKey;

		/**
		 * Instantiates a new preference binding.
		 *
		 * @param baseKey the base key
		 */
		public PreferenceBinding(String baseKey) {
			assert (baseKey != null);
			// Spaces become underscores, e.g. "Main Bar" is stored as "Main_Bar".
			preferenceKey = baseKey.replaceAll(" ", "_");
			try {
				storedValue = PreferencesUtil.getNode(preferenceNode).get(preferenceKey, null);
				if (storedValue != null) {
					hideText = new Boolean(storedValue);
				} else {
					hideText = defaultHideText;
				}
			} catch (AccessControlException e) {
				loadPreference();
			}
		}

		/**
		 * Save.
		 */
		public void save() {
			storedValue = formatHideText();
			PreferencesUtil.getNode(preferenceNode).put(preferenceKey, storedValue);
		}
	}

	public class CommandBarMenu extends JideMenu {
		public CommandBarMenu() {
			setPopupMenuCustomizer(new PopupCustomizer());
		}

		public class PopupCustomizer implements PopupMenuCustomizer {
			public void customize(JPopupMenu popup) {
				// The popup is rebuilt each time it is shown, so it holds a single item bound to
				// the shared listener.
				removeAll();
				add(add(new SelectableMenuItem(listener)));
			}
		}
	}
}
