package com.renlalio.apps.util;

import java.util.prefs.Preferences;

public abstract class PreferenceNodes extends Preferences {

	public static Preferences userNode(String key) {
		String nodePath = toNodePath(key);
		return Preferences.userRoot().node(nodePath);
	}
	
	public static Preferences systemNode(String key) {
		String nodePath = toNodePath(key);
		return Preferences.systemRoot().node(nodePath);
	}
	
	/**
	 * Dots in the key become path separators, so "com.renlalio.apps" maps to "/com/renlalio/apps". A null or
	 * empty key maps to the fixed node "/<unnamed>".
	 */
	private static String toNodePath(String key) {
		StringBuilder sb = new StringBuilder();
		
		if (key == null || key.length() <= 0) {
			sb.append("/");
			sb.append("<unnamed>");
		} else {
			sb.append("/");
			sb.append(key.replace('.', '/'));
		}
		
		return sb.toString();
	}
	
}
