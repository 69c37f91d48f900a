package unnamed;

import java.util.prefs.Preferences;

/**
 * Utility class for Preferences that makes it easier to use
 * user preferences in an application
 */
public abstract class PreferencesUtil extends Preferences {
	
	/**
	 * Maps a package name to a node under the user root, e.g. "com.example.app" becomes
	 * "/com/example/app".
	 */
	public static Preferences getNode(String package_) {
		return userRoot().node(toNodePath(package_));
	}
	
	/**
	 * Convert the package name to a node path. For information on
	 * the details of node naming see {@link Preferences}.
	 */
	private static String toNodePath(String name) {
		// Null or empty names use the node name Preferences gives the unnamed package.
		String nodePath = "/<unnamed>"; //$NON-NLS-1$
		if (name != null && name.length() > 0) {
			nodePath = "/" + name.replace('.', '/'); //$NON-NLS-1$
		}
		return nodePath;
	}
}
