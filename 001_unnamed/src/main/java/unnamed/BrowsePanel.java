/*
 * Builds a fixed Browse dock panel that wraps a ConfigurationPanel and turns the results of
 * opening, saving and starting configurations into property-change events. Callers get the panel
 * through setup, which creates it once. MainFrame listens for these events to update the window
 * title and modified flag, and a successful open also clears the frame's modified marker directly.
 */
package unnamed;

import java.awt.Dimension;
import java.security.AccessControlException;

@SuppressWarnings("serial")
public class BrowsePanel extends DockPanel {

	private static DockPanel instance;
	private ConfigurationPanel configBrowser;
	private BrowsePreferences preferences = null;

	/**
	 * Creation happens under the class lock, so concurrent first callers still share one panel.
	 */
	public static synchronized DockPanel setup() {
		if (instance == null) {
			instance = new BrowsePanel();
		}
		return instance;
	}

	private BrowsePanel() {
		super("Browse", "Browse", "Browse");
		setFloatable(false);
		setDockable(false);

		preferences = new BrowsePreferences();
		setPreferredSize(new Dimension(300, 400));
		setMaximumSize(new Dimension(300, 400));
		configBrowser = new ConfigurationPanel();
		configBrowser.setVisible(true);

		add(configBrowser);

		setJMenuBar(new ConfigToolBar());

	}

	public void openConfiguration() {
		if (configBrowser.openFile()) {
			// MainFrame's listener compares against this exact string, so the two must change
			// together.
			firePropertyChange("OPENED_CONFIRGURATION", false, true);
			MainFrame.getInstance().clearModified();
		}
	}

	public String getConfigName() {
		return configBrowser.getFileName();
	}

	public void saveConfiguration() {
		if (configBrowser.saveFile()) {
			firePropertyChange("SAVED_CONFIGURATION", false, true);
		}
	}

	public void resetConfiguration() {
		configBrowser.refresh();
	}

	public void newConfiguration() {
		if (configBrowser.checkUnsavedChanges()) {
			firePropertyChange("NEW_CONFIGURATION", false, true);
		}
	}

	public void savePreferences() {
		preferences.save();
	}

	private class BrowsePreferences {
		/**
		 * getClass() here is the inner class, so the preferences node is named after
		 * BrowsePreferences rather than BrowsePanel.
		 */
		private String className = getClass().getName();
		private String zeroBasedKey = "browsepanel_zerobased_pref";
		private String watchdogEnabledKey = "browsepanel_watchdogenabled_pref";
		private String watchdogSecsKey = "browsepanel_watchdogsecs_pref";

		public BrowsePreferences() {
			try {
				PreferencesUtil.getNode(className);
			} catch (AccessControlException e) {
				useDefaults();
			}
		}

		public void save() {
			PreferencesUtil.getNode(className);
		}

		public void useDefaults() {
		}
	}
}
