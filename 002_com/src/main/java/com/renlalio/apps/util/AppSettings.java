/*
 * Stores the application's settings in java.util.prefs nodes, one per PrefScope, created on first
 * request by getPreferences and cached for the rest of the run. The app, print and analogy scopes
 * get an in-memory BufferedPreferences wrapper, while the export scope uses its PreferenceNodes
 * node directly. Every typed getter and setter here goes through the app-scope node by way of
 * getBoolean2, getInt2, getString and their put counterparts, each getter passing its own fallback
 * for a missing or unparsable key. Writes to a buffered node stay in memory until flushAll, or a
 * flush or sync on that node, copies them to the backing node. The directory getters try the
 * stored path, then a default path from AdcSystem, and return null when neither is an existing
 * directory.
 */
package com.renlalio.apps.util;

import com.renlalio.apps.grid.GridStyle;
import com.renlalio.comm.data.AdcAgent;
import com.renlalio.comm.data.AdcCompany;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.system.AdcSystem;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.function.ToIntFunction;
import java.util.prefs.AbstractPreferences;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.SwingConstants;

import unnamed.AppLogger;

/**
 * All members are static, and the only mutable state of the class itself is prefsCache plus
 * whatever the cached nodes hold.
 */
public class AppSettings {
	
	// Preference scopes. Each scope names the package of its preferences node and
	// whether the node is buffered in memory until flushed.
	public enum PrefScope {
		/**
		 * The app, print and analogy scopes use the one-argument constructor and so stay buffered.
		 * Only export passes false, which makes getPreferences return the PreferenceNodes node
		 * directly with no BufferedPreferences wrapper.
		 */
		app("com.renlalio.apps.util"), print("com.renlalio.apps.pac.print"), analogy("com.renlalio.common.model"), export("com.renlalio.service", false); 
		
		/**
		 * Passed to PreferenceNodes.userNode to pick the backing node for the scope.
		 */
		private String pkgName;
		/**
		 * Defaults to true; only the two-argument constructor can clear it.
		 */
		private boolean buffered = true;
		PrefScope(String pkgName) { this.pkgName = pkgName; }
		PrefScope(String pkgName, boolean buffered) {
			this.pkgName = pkgName;
			this.buffered = buffered;
		}
	}

    public enum Alignment {
        /**
         * The first arguments are the matching SwingConstants values.
         */
        left(SwingConstants.LEFT, vals -> vals[2]),
        /**
         * None of the three functions adds start to its result. Left returns the inset alone,
         * centered returns half the span, and right returns the whole span.
         */
        centered(SwingConstants.CENTER, vals -> (vals[1] - vals[0]) / 2),
        right(SwingConstants.RIGHT, vals -> (vals[1]-vals[0]));

        private int swingConstant;
        private ToIntFunction<int[]> func;

        Alignment(int swingConstant, ToIntFunction<int[]> func) {
            this.swingConstant = swingConstant;
            this.func = func;
		}

        public int getSwingConstant() {
            return swingConstant;
        }

        /**
         * The three ints are packed in the order the functions index them: [0] start, [1] end, [2]
         * inset. For start 10, end 110 and inset 4, left gives 4, centered gives (110 - 10) / 2 =
         * 50 and right gives 100.
         */
        public int applyAlignment(int start, int end, int inset) {
            return func.applyAsInt(new int[]{start, end, inset});
        }

        @Override
        public String toString() {
            String lc = name();
            // Capitalises only the first letter of the constant name, so centered becomes
            // "Centered". The name is never empty, so substring(0, 1) cannot fail.
            return lc.substring(0, 1).toUpperCase() + lc.substring(1);
        }
    }

    // Cache for the Preferences being managed.
	private static Map<PrefScope, Preferences> prefsCache = new HashMap<>();

	/**
	 * Retrieves a Preferences object associated with {@code prefScope} from the cache, or
	 * creates and caches one if it doesn't already exist.
	 * @param prefScope A preferences scope, e.g. AppSettings.PrefScope.print
	 * @return a Preferences node
	 */
	public static Preferences getPreferences(PrefScope prefScope) {
		// A scope is built once per run. Later calls return the same node object, so unflushed
		// buffered writes are seen by every caller of that scope.
		Preferences prefs = prefsCache.get(prefScope);
		if (prefs == null) {
			// Building a BufferedPreferences loads all of the backing node's keys into memory
			// right away, in its constructor.
			prefs = prefScope.buffered ? new BufferedPreferences(prefScope) : PreferenceNodes.userNode(prefScope.pkgName);
			prefsCache.put(prefScope, prefs);
		}
		return prefs;
	}

	public static final Color darkGreen = Color.GREEN.darker();
	public static final int red = Color.RED.getRGB();
	public static final int lightBlue = new Color(153, 228, 255).getRGB();
	public static final int peach = new Color (255, 179, 153).getRGB();
	public static final int lightGray = new Color (204, 204, 204).getRGB();
	public static final int white = new Color(255, 255, 255).getRGB();
	public static final int black = new Color(0, 0, 0).getRGB();
	public static final int royalBlue = new Color(36, 60, 193).getRGB();

	public static final int defaultSystemColor = AdcSystem.getHistoryCount();
	public static final int defaultGridPointColor = Color.BLACK.getRGB();
	public static final int defaultSelectionColor = Color.BLUE.getRGB();
	public static final int defaultBoundaryColor = Color.BLUE.getRGB();
	
	public static File getAppDataDir() {
	    // The directory is created under the user's home if it is missing. The mkdirs result is
	    // not checked, so the File comes back whether or not creation succeeded.
	    File appDataDir = new File(System.getProperty("user.home"), ".P3000");
	    if (!appDataDir.isDirectory()) {
	        appDataDir.mkdirs();
	    }
	    return appDataDir;
	}

	public static Preferences getPrefs() { return getPreferences(PrefScope.app); }
	
	// Flush all preferences in the cache, re-putting each stored value before the flush.
    public static void flushAll() {
		// Only scopes that were requested at least once through getPreferences are in the cache,
		// so untouched scopes are not flushed.
		for (var p : prefsCache.values()) {
			try {
				// Each stored value is read and put back before the flush. A key whose value reads
				// back as null is skipped rather than put, because Preferences.put rejects null
				// values.
				for (String k : p.keys()) {
					String v = p.get(k, null);
					if (v != null) { p.put(k,v); }
				}
				// For a BufferedPreferences node this reaches flushSpi, which copies every
				// in-memory entry to the backing node and then flushes that node.
				p.flush();
			} catch (BackingStoreException | IllegalStateException | IllegalArgumentException | NullPointerException e) {
				// A failure in one node is logged, and the loop goes on to flush the remaining
				// cached nodes.
				AppLogger.logError(e);		
			}
		}
    }
    
    /**
     * The six wrappers read and write only the app-scope node. Preferences.getBoolean falls back
     * to dflt unless the stored text is "true" or "false", ignoring case.
     */
    public static boolean getBoolean2(String key, boolean dflt) { return getPrefs().getBoolean(key,  dflt); }
    public static void putBoolean2(String key, boolean value) { getPrefs().putBoolean(key,  value); }
    /**
     * A stored value that does not parse as an int yields dflt. For example, GRID_SIZE holding
     * "abc" makes getGridSize return 16.
     */
    public static int getInt2(String key, int dflt) { return getPrefs().getInt(key,  dflt); }
    public static void putInt2(String key, int value) { getPrefs().putInt(key,  value); }
    public static String getString(String key, String dflt) { return getPrefs().get(key,  dflt); }
    /**
     * Preferences.put throws NullPointerException for a null key or value. That rule also applies
     * to every setter below that passes a String through here.
     */
    public static void putString(String key, String value) { getPrefs().put(key,  value); }
    
	public static String getProjectDir() {
		File defaultDir = new File(AdcSystem.getProjectFolder());
		// The default path is passed to getString as the fallback, so an unset key and a stored
		// path that no longer exists both end up at the default check below.
		String dirPath = getString("PROJECT_DIR", defaultDir.getPath());
		File dir = new File(dirPath);
		if (dir.isDirectory())
			return dir.getPath();
		
		// Reached when the stored path is not a directory. For example, a deleted PROJECT_DIR
		// falls back to the AdcSystem project folder, and if that is also missing the method
		// returns null.
		if (defaultDir.isDirectory())
			return defaultDir.getPath();
		return null;
	}
	
	/**
	 * An unset or invalid TAG_VALUES_DIR falls back to getProjectDir, which can itself return
	 * null.
	 */
	public static String getTagValuesDir() {
		String path = getString("TAG_VALUES_DIR", null);
		File d = (path != null) ? new File(path) : null;
		return ((d != null) && (d.isDirectory())) ? d.getPath() : getProjectDir();
	}

	public static String getFwImageDir() {
		String dirPath = getString("FW_IMAGE_DIR", null);
		// Unlike the other directory getters there is no default path here: an unset key or a path
		// that is not a directory returns null.
		File dir = dirPath != null ? new File(dirPath) : null;
		if (dir != null && dir.isDirectory()) {
			return dir.getPath();
		}
		return null;
	}

	public static String getDwxImportDir() {
		File defaultDir = new File(AdcSystem.getProjectFolder());
		// Follows the same order as getProjectDir, using the same AdcSystem project folder as its
		// default but a separate key.
		String dirPath = getString("DWX_IMPORT_DIR", defaultDir.getPath());
		File dir = new File(dirPath);
		if (dir.isDirectory())
			return dir.getPath();
		
		if (defaultDir.isDirectory())
			return defaultDir.getPath();
		return null;
	}

	public static String getUdsImportExportDir() {
		// Stored UDS path first, then the AdcSystem alternate import/export directory, then null.
		File defaultDir = new File(AdcSystem.getImpExpDirAlt());		
		String dirPath = getString("UDS_IMPORT_EXPORT_DIR", defaultDir.getPath());
		File dir = new File(dirPath);
		if (dir.isDirectory())
			return dir.getPath();
		
		if (defaultDir.isDirectory())
			return defaultDir.getPath();
		return null;
	}

	public static String getEdsLibraryDir() {
		// Stored EDS library path first, then AdcSystem.getProjectsFolderDefault, then null.
		File defaultDir = new File(AdcSystem.getProjectsFolderDefault());		
		String dirPath = getString("EDS_LIBRARY_IMPORT_EXPORT_DIR", defaultDir.getPath());
		File dir = new File(dirPath);
		if (dir.isDirectory())
			return dir.getPath();
		
		if (defaultDir.isDirectory())
			return defaultDir.getPath();
		return null;
	}

	public static String getHmiImportExportDir() {
		// Stored HMI path first, then AdcSystem.getProjectsFolderDefault2, then null.
		File defaultDir = new File(AdcSystem.getProjectsFolderDefault2());		
		String dirPath = getString("HMI_IMPORT_EXPORT_DIR", defaultDir.getPath());
		File dir = new File(dirPath);
		if (dir.isDirectory())
			return dir.getPath();
		
		if (defaultDir.isDirectory())
			return defaultDir.getPath();
		return null;
	}

	public static String getPslExportDir() {
		// Returns the stored string or the project folder without checking that either exists.
		return getString("PSL_EXPORT", AdcSystem.getProjectFolder());
	}

	public static String getImportExportTagFile() {
		File defaultFile = new File(AdcSystem.getImpExpFolder());
		// The file getters make no existence check. The stored or default path only passes through
		// File, so callers may receive a path that does not exist.
		String filePath = getString("import_export_tag_file", defaultFile.getPath());
		File file = new File(filePath);
		return file.getPath();
	}
	
	public static String getImportExportCmtFile() {
		File defaultFile = new File(AdcSystem.getImpExpFolder());
		String filePath = getString("import_export_cmt_file", defaultFile.getPath());
		File file = new File(filePath);
		return file.getPath();
	}
	
	public static String getThirdPartyTagFile() {
		File defaultFile = new File(AdcSystem.getImpExpFolder());
		String filePath = getString("IMPORT_THIRD_PARTY_TAG_FILE", defaultFile.getPath());
		File file = new File(filePath);
		return file.getPath();
	}

	public static String getImportEdsFile() {
		File defaultFile = new File(AdcSystem.getImpExpFolder());
		String filePath = getString("IMPORT_EDS_FILE", defaultFile.getPath());
		File file = new File(filePath);
		return file.getPath();
	}

	public static boolean getAutoSave() { return getBoolean2("AUTO_SAVE", false); }
	public static int getAutoSaveTime() { return getInt2("AUTO_SAVE_TIME", 5); }
	public static boolean getBackup() { return getBoolean2("BACKUP", false); }
	public static String getBackupLocation() {
		// Starts from the process working directory. If the project folder exists beneath it, that
		// absolute path becomes the default, and a stored BACKUP_LOCATION overrides both.
		String defaultLocStr = System.getProperty("user.dir");
		File workingDir = new File(defaultLocStr, AdcSystem.getProjectFolder());
		if (workingDir.exists()) {
			defaultLocStr = workingDir.getAbsolutePath();
		}
		return getString("BACKUP_LOCATION", defaultLocStr);
	}
	public static boolean getAutoCsv() { return getBoolean2("AUTO_CSV", true); }
	public static boolean getReplaceWarning() { return getBoolean2("REPLACE_WARNING", true); }
	
	public static boolean getUploadRetentive() { return getBoolean2("UPLOAD_RETENTIVE", true); }
	public static boolean getUploadRs232() { return getBoolean2("UPLOAD_RS232", false); }
	public static boolean getUploadRs485() { return getBoolean2("UPLOAD_RS485", false); }
	public static boolean getTransferDoc() { return getBoolean2("TRANSFER_DOC", true); }
	public static boolean getTransferGs() { return getBoolean2("TRANSFER_GS", true); }
	public static boolean getCopyRetentive() { return getBoolean2("COPY_RETENTIVE", true); }
	public static boolean getUseBlockfillContactStates() { return getBoolean2("USE_BLOCKFILL_CONTACT_STATES", false); }
	public static int getRtTransferSpeed() { return getInt2("RT_TRANSFER_SPEED", 0); }
	
	public static boolean getEnableDvGraphing() { return getBoolean2("ENABLE_DV_GRAPHING", false); }
	public static boolean getEnableAutoEdits() { return getBoolean2("ENABLE_AUTO_EDITS", false); }
	public static boolean getSetEditToInit() { return getBoolean2("SET_EDIT_TO_INIT", false); }
	public static boolean getEnableSound() { return getBoolean2("ENABLE_SOUND", false); }
	public static boolean getEnhanceDiscretes() { return getBoolean2("ENHANCE_DISCRETES", false); }
	public static int getDvLayout() { return getInt2("DV_LAYOUT", 1); }
	public static int getInsertMode() { return getInt2("INSERT_MODE", 1); }
	public static Color getEditStatusColor() {
		// Colours are stored as the int from Color.getRGB. new Color(int) ignores the top alpha
		// byte, so any colour read back here is opaque.
		int rgb = getInt2("EDIT_STATUS_COLOR", red);
		return new Color(rgb);
	}
	public static Color getPropsDifferColor() {
		int rgb = getInt2("PROPS_DIFFER", lightBlue);
		return new Color(rgb);
	}
	public static Color getTagDeletedColor() {
		int rgb = getInt2("TAG_DELETED", peach);
		return new Color(rgb);
	}
	public static Color getNewTagColor() {
		int rgb = getInt2("NEW_TAG", lightGray);
		return new Color(rgb);
	}
	
    /**
     * The primitive result of getBoolean2 is boxed into the Boolean return type, so these getters
     * never return null.
     */
    public static Boolean getSnapToGrid() {
    	return getBoolean2("SNAP_TO_GRID", true);
    }

    public static Boolean getHmiEditorToggleOn() {
    	return getBoolean2("HMI_EDITOR_TOGGLE_ON", false);
    }
    
    public static Boolean getHmiEditorToggleLit() {
    	return getBoolean2("HMI_EDITOR_TOGGLE_LIT", false);
    }
    
    public static Boolean getShowRuler() {
    	return getBoolean2("SHOW_RULER", true);
    }
    
    public static Boolean getShowGrid() {
    	return getBoolean2("SHOW_GRID", true);
    }
    
    public static Boolean getShowBoundary() {
    	return getBoolean2("SHOW_BOUNDARY", true);
    }
    
    public static int getGridSize() {
    	return getInt2("GRID_SIZE", 16);
    }
    
    public static int getGridOpacity() {
    	return getInt2("GRID_OPACITY", 100);
    }
    
    public static String getGridStyle() {
    	return getString("GRID_STYLE", "Dots");
    }
    
    public static int getGridPointSize() {
    	return getInt2("GRID_POINT_SIZE", 3);
    }
    
    public static Color getGridPointColor() {
    	int rgb = getInt2("GRID_POINT_COLOR", defaultGridPointColor);
    	return new Color(rgb);
    }
    
    public static Color getSelectionColor() {
    	int rgb = getInt2("SELECTION_COLOR", defaultSelectionColor);
    	return new Color(rgb);
    }
    
    public static Color getBoundaryColor() {
    	int rgb = getInt2("BOUNDARY_COLOR", defaultSelectionColor);
    	return new Color(rgb);
    }
    
    public static int getEditorPagePlacement() {
    	return getInt2("EDITOR_PAGE_PLACEMENT", 3);
    }
    
    public static int getImportThirdPartyFormat() {
    	return getInt2("IMPORT_THIRD_PARTY_FORMAT", 100);
    }
    
    public static boolean getShowDeleteInUseWarning() {
    	return getBoolean2("show.delete.in.use.warning", true);
    }
    
    public static boolean getPopulateParentComments() {
    	return getBoolean2("populate.parent.comments", false);
    }
    
    public static boolean getDefaultRetentiveTags() {
    	return getBoolean2("DEFAULT_RETENTIVE_TAGS", false);
    }
    
    public static boolean getDefaultTagnames() {
    	return getBoolean2("DEFAULT_TAGNAMES", true);
    }
    
    public static int getRecentProjectsCount() {
    	return getInt2("number.of.recent.projects", 4);
    }

	public static AdcProjectLink getLastLink() {
		// A missing LAST_LINK_TYPE gives -1 and so null, which means no link has been saved yet.
		// Once setLastLink has stored a type of 0 or more, a link object is returned.
		int type = getInt2("LAST_LINK_TYPE", -1);
		if (type < 0) { return null; }
		
		AdcProjectLink lastLink = new AdcProjectLink();
        
        lastLink.setPortType(type);
        lastLink.setOriginator(getInt2("LAST_LINK_ORIGIN", 1));
        lastLink.setMacAddress(getString("LAST_LINK_MAC", ""));
        // The PLC id is filled from the same LAST_LINK_MAC value as the MAC address; setLastLink
        // writes no separate key for it.
        lastLink.setPlcId(getString("LAST_LINK_MAC", ""));
        lastLink.setAccessIpAddress(getString("LAST_LINK_IP", ""));
        lastLink.setPortNumber(getInt2("LAST_LINK_PORT", AdcProjectLink.udpPort));
        lastLink.setPortMask(getInt2("LAST_LINK_PORT_MASK", 0));
        lastLink.setLinkSource(getInt2("LAST_LINK_SOURCE", 0));
        lastLink.setPlcName(getString("LAST_LINK_PLC_NAME", ""));
        lastLink.setUsbId(getInt2("LAST_LINK_USB_ID", 0));
        lastLink.setUsbSpeed(getInt2("LAST_LINK_USB_SPEED", 0));
        lastLink.setSimulatorMode(getBoolean2("LAST_LINK_SIM", false));
        
        // Company and agent ids are read only when the link source is 2, matching the case in
        // which setLastLink writes them.
        if ((lastLink.getLinkSource() == 2)) {

        	AdcCompany comp = new AdcCompany();
        	AdcAgent agent = new AdcAgent();
        	
            comp.setPublicId(getString("LAST_LINK_COMPANY_ID", ""));
            agent.setPublicId(getString("LAST_LINK_DEVICE_ID", ""));
            
            lastLink.setCompany(comp);
            lastLink.setAgent(agent);
         }
        
        return lastLink;

	}
	
	public static String getNewProjectCpu() {
		return getString("NEW_PROJECT_CPU", "P3-550");
	}
	
	public static int getLadderLineStyle() {
		return getInt2("LADDER_LINE_STYLE", 0);
	}
	
	public static int getLadderLineThickness() {
		return getInt2("LADDER_LINE_THICKNESS", 1);
	}
	
	public static int getRemoteCommTimeout() {
		return getInt2("REMOTE_COMM_TIMEOUT", 3);
	}
	
	public static boolean getShowTaskComment() { return getBoolean2("SHOW_TASK_COMMENT", false); }

	public static boolean getShowRungComment() { return getBoolean2("SHOW_RUNG_COMMENT", false); }

	public static boolean getShowInstComment() { return getBoolean2("SHOW_INST_COMMENT", false); }

	public static boolean getShowTagName() { return getBoolean2("SHOW_TAG_NAME", true); }

	public static boolean getShowBlockDetail() { return getBoolean2("SHOW_BLOCK_DETAIL", true); }

	public static boolean getShowTagDetail() { return getBoolean2("SHOW_TAG_DETAIL", false); }

	public static boolean getEnableMonitor() { return getBoolean2("ENABLE_MONITOR", false); }

	public static boolean getShowHmiTagUse() { return getBoolean2("SHOW_HMI_TAG_USE", false); }

	public static boolean getShowIoTagUse() { return getBoolean2( "SHOW_IO_TAG_USE", false); }

	public static boolean getShowRemoteTagUse() { return getBoolean2("SHOW_REMOTE_TAG_USE", false); }

	public static boolean getAltBackground() { return getBoolean2("ALT_BACKGROUND", false); }

	public static boolean getOptimizesRungLength() { return getBoolean2("OPTIMIZES_RUNG_LENGTH", false); }

	public static boolean getWrapsTagName() { return getBoolean2("WRAPS_TAG_NAME", false); }
	public static int getTagNameCharsPerLine() { return getInt2("TAG_NAME_CHARS_PER_LINE", 8); }

	public static int getLastElementPosition() { return getInt2("LAST_ELEMENT_POSITION", AdcSystem.getInitLastInstructionPosition()); }

	public static GridStyle.TextStyle getFontStyle(String key) {
		Font font = UiUtils.defaultFont();
		// The fallback string takes the form name~size~0x0, built from the default UI font, for
		// example "Dialog~12~0x0" for a 12-point Dialog font. It is handed to the same
		// TextStyle(String) constructor as a stored value.
		String dflt = font.getName() + "~" + font.getSize() + "~0x0";
		String rep = getString(key, dflt);
		return new GridStyle.TextStyle(rep);
	}

	/**
	 * These setters write to the app-scope node. Because that scope is buffered, nothing reaches
	 * the backing store until flushAll or a flush on the node.
	 */
	public static void setProjectDir(String value) { putString("PROJECT_DIR", value); }
	public static void setImportExportTagFile(String value) { putString("import_export_tag_file", value); }
	public static void setImportExportCmtFile(String value) { putString("import_export_cmt_file", value); }
	public static void setThirdPartyTagFile(String value) { putString("IMPORT_THIRD_PARTY_TAG_FILE", value); }
	public static void setImportEdsFile(String value) { putString("IMPORT_EDS_FILE", value); }
	public static void setDwxImportDir(String value) { putString("DWX_IMPORT_DIR", value); }
	public static void setUdsImportExportDir(String value) { putString("UDS_IMPORT_EXPORT_DIR", value); }
	public static void setEdsLibraryDir(String value) { putString("EDS_LIBRARY_IMPORT_EXPORT_DIR", value); }
	public static void setHmiImportExportDir(String value) { putString("HMI_IMPORT_EXPORT_DIR", value); }
	public static void setFwImageDir(String value) { putString("FW_IMAGE_DIR", value); }
	public static void setTagValuesDir(String value) { putString("TAG_VALUES_DIR", value); }
	public static void setAutoSave(boolean value) { putBoolean2("AUTO_SAVE", value); }
	public static void setAutoCsv(boolean value) { putBoolean2("AUTO_CSV", value); }
	public static void setAutoSaveTime(int value) { putInt2("AUTO_SAVE_TIME", value); }
	public static void setBackup(boolean value) { putBoolean2("BACKUP", value); }
	public static void setPslExport(String value) { putString("PSL_EXPORT", value); }
	public static void setBackupLocation(String value) { putString("BACKUP_LOCATION", value); }
	public static void setReplaceWarning(boolean value) { putBoolean2("REPLACE_WARNING", value); }
	public static void setUploadRetentive(boolean value) { putBoolean2("UPLOAD_RETENTIVE", value); }
	public static void setUploadRs232(boolean value) { putBoolean2("UPLOAD_RS232", value); }
	public static void setUploadRs485(boolean value) { putBoolean2("UPLOAD_RS485", value); }
	public static void setTransferDoc(boolean value) { putBoolean2("TRANSFER_DOC", value); }
	public static void setTransferGs(boolean value) { putBoolean2("TRANSFER_GS", value); }
	public static void setCopyRetentive(boolean value) { putBoolean2("COPY_RETENTIVE", value); }
	public static void setUseBlockfillContactStates(boolean value) { putBoolean2("USE_BLOCKFILL_CONTACT_STATES", value); }
	public static void setEnableDvGraphing(boolean value) { putBoolean2("ENABLE_DV_GRAPHING", value); }
	public static void setEnableAutoEdits(boolean value) { putBoolean2("ENABLE_AUTO_EDITS", value); }
	public static void setSetEditToInit(boolean value) { putBoolean2("SET_EDIT_TO_INIT", value); }
	public static void setEnableSound(boolean value) { putBoolean2("ENABLE_SOUND", value); }
	public static void setEnhanceDiscretes(boolean value) { putBoolean2("ENHANCE_DISCRETES", value); }
	public static void setDvLayout(int value) { putInt2("DV_LAYOUT", value); }
	public static void setInsertMode(int value) { putInt2("INSERT_MODE", value); }
	/**
	 * Stores the full ARGB int. On the way back, getEditStatusColor rebuilds the colour without
	 * its alpha.
	 */
	public static void setEditStatusColor(Color color) { putInt2("EDIT_STATUS_COLOR", color.getRGB()); }
	public static void setPropsDifferColor(Color color) { putInt2("PROPS_DIFFER", color.getRGB()); }
	public static void setTagDeletedColor(Color color) { putInt2("TAG_DELETED", color.getRGB()); }
	public static void setSnapToGrid(Boolean value) { putBoolean2("SNAP_TO_GRID", value); }
	public static void setHmiEditorToggleOn(Boolean value) { putBoolean2("HMI_EDITOR_TOGGLE_ON", value); }
	public static void setHmiEditorToggleLit(Boolean value) { putBoolean2("HMI_EDITOR_TOGGLE_LIT", value); }
	public static void setShowRuler(Boolean value) { putBoolean2("SHOW_RULER", value); }
	public static void setShowGrid(Boolean value) { putBoolean2("SHOW_GRID", value); }
	public static void setShowBoundary(Boolean value) { putBoolean2("SHOW_BOUNDARY", value); }
	public static void setGridSize(int value) { putInt2("GRID_SIZE", value); }
	public static void setGridOpacity(int value) { putInt2("GRID_OPACITY", value); }
	public static void setGridStyle(String value) { putString("GRID_STYLE", value); }
	public static void setGridPointColor(Color color) { putInt2("GRID_POINT_COLOR", color.getRGB()); }
	public static void setSelectionColor(Color color) { putInt2("SELECTION_COLOR", color.getRGB()); }
	public static void setBoundaryColor(Color color) { putInt2("BOUNDARY_COLOR", color.getRGB()); }
	public static void setEditorPagePlacement(int value) { putInt2("EDITOR_PAGE_PLACEMENT", value); }
	public static void setImportThirdPartyFormat(int value) { putInt2("IMPORT_THIRD_PARTY_FORMAT", value); }
	public static void setShowDeleteInUseWarning(boolean value) { putBoolean2("show.delete.in.use.warning", value); }
	public static void setPopulateParentComments(boolean value) { putBoolean2("populate.parent.comments", value); }
	public static void setDefaultRetentiveTags(boolean value) { putBoolean2("DEFAULT_RETENTIVE_TAGS", value); }
	public static void setDefaultTagnames(boolean value) { putBoolean2("DEFAULT_TAGNAMES", value); }
	public static void setRecentProjectsCount(int value) { putInt2("number.of.recent.projects", value); }

	public static void setLastLink(AdcProjectLink lastLink) {
		// A null link leaves the stored LAST_LINK values unchanged; it does not clear them.
		if (lastLink == null) { return; }
		putInt2("LAST_LINK_TYPE", lastLink.getPortType());
		putInt2("LAST_LINK_ORIGIN", lastLink.getOriginator());
		// The MAC, IP and PLC-name strings must not be null, since putString passes them to
		// Preferences.put, which throws NullPointerException for a null value.
		putString("LAST_LINK_MAC", lastLink.getMacAddress());
		putString("LAST_LINK_IP", lastLink.getAccessIpAddress());
		putInt2("LAST_LINK_PORT", lastLink.getPortNumber());
		putInt2("LAST_LINK_PORT_MASK", lastLink.getPortMask());
		putInt2("LAST_LINK_SOURCE", lastLink.getLinkSource());
		putString("LAST_LINK_PLC_NAME", lastLink.getPlcName());
		putInt2("LAST_LINK_USB_ID", lastLink.getUsbId());
		putInt2("LAST_LINK_USB_SPEED", lastLink.getUsbSpeed());
		putBoolean2("LAST_LINK_SIM", lastLink.isSimulatorMode());
		
		// With source 2 the link must carry a company and an agent, because both are dereferenced
		// here to store their public ids.
		if ((lastLink.getLinkSource() == 2)) {
			AdcCompany comp = lastLink.getCompany();
			AdcAgent agent = lastLink.getAgent();
	        putString("LAST_LINK_COMPANY_ID", comp.getPublicId());
	        putString("LAST_LINK_DEVICE_ID", agent.getPublicId());
		}
	}
	
	public static void setNewProjectCpu(String value) { putString("NEW_PROJECT_CPU", value); }
	public static void setLadderLineStyle(int value) { putInt2("LADDER_LINE_STYLE", value); }
	public static void setLadderLineThickness(int value) { putInt2("LADDER_LINE_THICKNESS", value); }
	public static void setRemoteCommTimeout(int value) { putInt2("REMOTE_COMM_TIMEOUT", value); }
	public static void setShowTaskComment(boolean value) { putBoolean2("SHOW_TASK_COMMENT", value); }
	public static void setShowRungComment(boolean value) { putBoolean2("SHOW_RUNG_COMMENT", value); }
	public static void setShowInstComment(boolean value) { putBoolean2("SHOW_INST_COMMENT", value); }
	public static void setShowTagName(boolean value) { putBoolean2("SHOW_TAG_NAME", value); }
	public static void setShowBlockDetail(boolean value) { putBoolean2("SHOW_BLOCK_DETAIL", value); }
	public static void setShowTagDetail(boolean value) { putBoolean2("SHOW_TAG_DETAIL", value); }
	public static void setEnableMonitor(boolean value) { putBoolean2("ENABLE_MONITOR", value); }
	public static void setAltBackground(boolean value) { putBoolean2("ALT_BACKGROUND", value); }
	public static void setShowHmiTagUse(boolean value) { putBoolean2("SHOW_HMI_TAG_USE", value); }
	public static void setShowIoTagUse(boolean value) { putBoolean2("SHOW_IO_TAG_USE", value); }
	public static void setShowRemoteTagUse(boolean value) { putBoolean2( "SHOW_REMOTE_TAG_USE", value); }
	public static void setOptimizesRungLength(boolean value) { putBoolean2("OPTIMIZES_RUNG_LENGTH", value); }
	public static void setWrapsTagName(boolean value) { putBoolean2("WRAPS_TAG_NAME", value); }
	public static void setTagNameCharsPerLine(int value) { putInt2("TAG_NAME_CHARS_PER_LINE", value); }
	public static void setLastElementPosition(int value) { putInt2("LAST_ELEMENT_POSITION", value); }

	/**
	 * Stores TextStyle.toString output, which getFontStyle later passes to the TextStyle(String)
	 * constructor. The two formats must therefore stay compatible.
	 */
	public static void putElementStyle(String key, GridStyle.TextStyle ts) { putString(key, ts.toString()); }

	// In-memory preferences node that loads from and flushes to a backing preferences node.
	private static class BufferedPreferences extends AbstractPreferences {
        /**
         * Holds every key and value of the node. Reads and writes touch only this map;
         * backingPrefs is written only on flush, sync or remove.
         */
        private HashMap<String, String> entries = new HashMap<>();
        private Preferences backingPrefs;

        protected BufferedPreferences(PrefScope scope) {
            // A null parent makes this a root node, which AbstractPreferences requires to have the
            // empty name.
            super(null, "");
            backingPrefs = PreferenceNodes.userNode(scope.pkgName);
            init();
        }

        protected BufferedPreferences(BufferedPreferences parent, String name) {
            super(parent, name);
            // A child node is buffered the same way, backed by the child of the same name under
            // the parent's backing node.
            backingPrefs = parent.backingPrefs.node(name);
            init();
        }

        /**
         * Copies the backing node's current keys into memory once. Later changes made directly to
         * the backing node are not picked up, since sync does not reload.
         */
        private void init() {
			try {
				for (String k : backingPrefs.keys()) {
					String v = backingPrefs.get(k, null);
					// Goes through AbstractPreferences.put and so through putSpi into the entries
					// map. A null value makes put throw, which stops the loop and is logged,
					// leaving the remaining keys unloaded.
					this.put(k, v);
				}
			} catch (BackingStoreException | IllegalStateException | NullPointerException e) {
				AppLogger.logError(e);
			}
        }

        @Override
        protected void putSpi(String key, String value) {
            // Changes only memory; the value reaches backingPrefs in flushSpi.
            entries.put(key, value);
        }

        @Override
        protected String getSpi(String key) {
            // A null result here makes AbstractPreferences.get return the caller's default.
            return entries.get(key);
        }

        @Override
        protected void removeSpi(String key) {
            entries.remove(key);
            // A removal goes to the backing node at once, because flushSpi only copies keys still
            // present in entries and would otherwise never remove the key there.
            backingPrefs.remove(key);
        }

        @Override
        protected void removeNodeSpi() {
            // Clears only the in-memory entries; backingPrefs itself is left in place.
            entries.clear();
        }

        @Override
        protected String[] keysSpi() {
            return entries.keySet().toArray(new String[] {});
        }

        @Override
        protected String[] childrenNamesSpi() {
            // Child names already in the backing node are not reported. Only children created
            // through node() during this run appear in childrenNames, through the
            // AbstractPreferences child cache.
            return new String[] {};
        }

        @Override
        protected AbstractPreferences childSpi(String name) {
            // Called by AbstractPreferences the first time a given child name is requested.
            return new BufferedPreferences(this, name);
        }

        @Override
        protected void syncSpi() throws BackingStoreException {
            // Sync only pushes the in-memory entries out, exactly as flush does, and does not read
            // back from the backing node.
            flushSpi();
        }

        @Override
        protected void flushSpi() throws BackingStoreException {
            // Every entry is written, changed or not, and then backingPrefs.flush commits them to
            // the backing store.
            for(String key : entries.keySet()) {
            	String value = entries.get(key);
                backingPrefs.put(key, value);
            }
            backingPrefs.flush();
        }
    }
}
