/*
 * Keeps the application's user settings in one in-memory preferences root that is filled from a
 * persistent preferences node on first use and written back to it only on flush. GetAppPrefs
 * creates that root lazily, and every typed getter and setter below goes through GetPref/SetPref
 * or their boolean and int forms. Values set during a session live only in the HashMap until
 * SaveAppPrefs flushes them. Each setting pairs a string key constant with a default given at the
 * read site, and colors are kept as packed RGB ints.
 */
package com.renlalio.apps.util;

import com.renlalio.apps.grid.GridConfig;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.system.AdcSystem;
import unnamed.AppLogger;

import java.awt.Color;
import java.io.File;
import java.util.HashMap;
import java.util.prefs.AbstractPreferences;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class AdcAppPrefs {

	/**
	 * Folder name placed under the user.home system property by GetAppPrefDir.
	 */
	public static final String PREFERENCE_DIR = ".P3000";
	/**
	 * Key constants are the exact strings stored in the persistent node; changing a string value
	 * loses the setting saved under the old string, while renaming only the constant keeps it.
	 */
	public static final String SHOW_UNDEF_TAG_QUERY = "SHOW_UNDEF_TAG_QUERY";
	public static final String DEFINE_UNDEF_TAGS = "DEFINE_UNDEF_TAGS";
	public static final String REPLACE_WARNING = "REPLACE_WARNING";
	
	public static final String TAGNAME_DISPLAY_LENGTH = "TAGNAME_DISPLAY_LENGTH";
	/**
	 * Stored under a different string from TAG_NAME_CHARS_PER_LINE, so the two are separate
	 * settings; GetTagNameCharsPerLine reads only that other key.
	 */
	public static final String TAGNAME_CHARS_PER_LINE = "TAGNAME_CHARS_PER_LINE";
	public static final String MAX_CHARS_PER_RUNG = "MAX_CHARS_PER_RUNG";
	
	public static final String PROJECT_DIR = "PROJECT_DIR";
	public static final String FW_IMAGE_DIR = "FW_IMAGE_DIR";
	public static final String DWX_IMPORT_DIR = "DWX_IMPORT_DIR";
	/**
	 * Lower-case key strings whose values are paths returned without any existence check by
	 * GetImpExpTagFile and GetImpExpCmtFile.
	 */
	public static final String IMPORT_EXPORT_TAG_FILE = "import_export_tag_file";
	public static final String IMPORT_EXPORT_CMT_FILE = "import_export_cmt_file";
	
	public static final String AUTO_SAVE = "AUTO_SAVE";
	public static final String AUTO_CSV = "AUTO_CSV";
	public static final String AUTO_SAVE_TIME = "AUTO_SAVE_TIME";
	
	public static final String BACKUP = "BACKUP";
	public static final String BACKUP_LOCATION = "BACKUP_LOCATION";
	
	public static final String UPLOAD_RETENTIVE = "UPLOAD_RETENTIVE";
	public static final String UPLOAD_RS232 = "UPLOAD_RS232";
	public static final String UPLOAD_RS485 = "UPLOAD_RS485";
	public static final String TRANSFER_DOC = "TRANSFER_DOC";
	public static final String TRANSFER_GS = "TRANSFER_GS";
	public static final String COPY_RETENTIVE = "COPY_RETENTIVE";
	public static final String RT_TRANSFER_SPEED = "RT_TRANSFER_SPEED";

	/**
	 * The LAST_LINK_ keys are written together by SetLastLink and read back by GetLastLink;
	 * LAST_LINK_TYPE also marks whether a link was saved at all.
	 */
	public static final String LAST_LINK_TYPE = "LAST_LINK_TYPE";
	public static final String LAST_LINK_MAC = "LAST_LINK_MAC";
	public static final String LAST_LINK_IP = "LAST_LINK_IP";
	public static final String LAST_LINK_PORT = "LAST_LINK_PORT";
	public static final String LAST_LINK_PLC_NAME = "LAST_LINK_PLC_NAME";
	public static final String LAST_LINK_USB_ID = "LAST_LINK_USB_ID";
	public static final String LAST_LINK_USB_SPEED = "LAST_LINK_USB_SPEED";

	public static final String LADDER_LINE_STYLE = "LADDER_LINE_STYLE";
	public static final String LADDER_LINE_THICKNESS = "LADDER_LINE_THICKNESS";

	public static final String USE_BLOCKFILL_CONTACT_STATES = "USE_BLOCKFILL_CONTACT_STATES";
	/**
	 * A Color value, not a key; this class neither reads it from nor writes it to the preferences.
	 */
	public static final Color BLOCKFILL_COLOR = Color.GREEN.darker();
	
	public static final String ENABLE_DV_GRAPHING = "ENABLE_DV_GRAPHING";
	public static final String ENABLE_AUTO_EDITS = "ENABLE_AUTO_EDITS";
	public static final String SET_EDIT_TO_INIT = "SET_EDIT_TO_INIT";
	public static final String DV_LAYOUT = "DV_LAYOUT";
	public static final String POLL_TIME = "POLL_TIME";
	/**
	 * The key string is spelled EDIT_STATUS_COLOR, like the int default constant below; the key is
	 * this String, the default is that int.
	 */
	public static final String EDIT_STATUS = "EDIT_STATUS_COLOR";
	public static final String PROPS_DIFFER = "PROPS_DIFFER";
	public static final String TAG_DELETED = "TAG_DELETED";
	public static final String NEW_TAG = "NEW_TAG";
	public static final String GRAPH_BACKGROUND = "GRAPH_BACKGROUND";
	public static final String GRAPH_GRID = "GRAPH_GRID";
	public static final String CHARTING_HISTORY = "CHARTING_HISTORY";
	public static final String ENHANCE_DISCRETES = "ENHANCE_DISCRETES";
	public static final String BOOL_OFFSET = "BOOL_OFFSET";
	
	public static final String SHOW_DELETE_INUSE_WARNING = "show.delete.in.use.warning";
	public static final boolean SHOW_DELETE_INUSE_WARNING_DEFAULT = true;
	
	public static final String NumberOfRecentProjects = "number.of.recent.projects";
	public static final int NumberOfRecentProjectsDefault = 4;
	
	/**
	 * Int option values; a preference stores the number, not the name, so changing a value here
	 * reinterprets settings already saved.
	 */
	public static final int HORIZONTAL_SPLIT = 1;
	public static final int VERTICAL_SPLIT = 0;
	
	/**
	 * Values for POLL_TIME; GetPollTime defaults to MSEC_SCAN.
	 */
	public static final int MSEC_SCAN = 0;
	public static final int SEC_SCAN = 1;
	/**
	 * Color defaults are packed ARGB ints from getRGB, the same form the setters store; for
	 * example new Color(153, 228, 255).getRGB() is 0xFF99E4FF, alpha in the top byte.
	 */
	public static final int EDIT_STATUS_COLOR = Color.RED.getRGB();
	
	public static final int PROPS_DIFFER_COLOR = (new Color(153, 228, 255)).getRGB();
	public static final int TAG_DELETED_COLOR = (new Color(255, 179, 153)).getRGB();
	public static final int NEW_TAG_COLOR = (new Color(204, 204, 204)).getRGB();
	public static final int GRAPH_BACK_COLOR = (new Color(255, 255, 255)).getRGB();
	public static final int GRAPH_GRID_COLOR = (new Color(0, 0, 0)).getRGB();
	/**
	 * Evaluated once when the class is initialized, so it holds the count AdcSystem reported then,
	 * not at read time.
	 */
	public static final int CHARTING_HISTORY_COUNT = AdcSystem.getHistoryCount();
	public static final int BOOL_OFFSET_COUNT = 10;
	public static final String REMOTE_COMM_TIMEOUT = "REMOTE_COMM_TIMEOUT";
	
	
	public static final String WRAPS_TAG_NAME = "WRAPS_TAG_NAME";
	public static final String TAG_NAME_CHARS_PER_LINE = "TAG_NAME_CHARS_PER_LINE";
	
	public static final String SHOW_TASK_COMMENT = "SHOW_TASK_COMMENT";
	public static final String SHOW_RUNG_COMMENT = "SHOW_RUNG_COMMENT";
	public static final String SHOW_INST_COMMENT = "SHOW_INST_COMMENT";
	public static final String SHOW_TAG_NAME     = "SHOW_TAG_NAME";	
	public static final String SHOW_BLOCK_DETAIL = "SHOW_BLOCK_DETAIL";
	public static final String SHOW_TAG_DETAIL   = "SHOW_TAG_DETAIL";
	public static final String ENABLE_MONITOR    = "ENABLE_MONITOR";

	public static final String DEFAULT_TYPEFACE = "DEFAULT_TYPEFACE";
	public static final String TAG_NAME_TYPEFACE = "TAG_NAME_TYPEFACE";
	public static final String TASK_COMMENT_TYPEFACE = "TASK_COMMENT_TYPEFACE";
	public static final String RUNG_COMMENT_TYPEFACE = "RUNG_COMMENT_TYPEFACE";
	public static final String INST_COMMENT_TYPEFACE = "INST_COMMENT_TYPEFACE";
	public static final String TAG_COMMENT_TYPEFACE = "TAG_COMMENT_TYPEFACE";
	public static final String TAG_SYSTEM_ID_TYPEFACE = "TAG_SYSTEM_ID_TYPEFACE";
	public static final String TAG_WIRING_TYPEFACE = "TAG_WIRING_TYPEFACE";

	/**
	 * Values of DV_LAYOUT and LADDER_LINE_STYLE; GetDvLayout defaults to NORMAL_3D,
	 * GetLadderLineStyle to NORMAL_2D.
	 */
	public static final int NORMAL_2D = 0;
	public static final int NORMAL_3D = 1;

	/**
	 * Values of LADDER_LINE_THICKNESS; GetLadderLineThickness defaults to SINGLE.
	 */
	public static final int SINGLE = 1;
	public static final int DOUBLE = 2;
	
	/**
	 * Values of RT_TRANSFER_SPEED; GetRtTransferSpeed defaults to SLOW_RT_TRANSFER.
	 */
	public static final int SLOW_RT_TRANSFER = 0;
	public static final int FAST_RT_TRANSFER = 1;
	
	public static final int MODBUS_SINGLE = 0;
	public static final int MODBUS_DOUBLE = 1;
	
	/**
	 * Preferences node whose values live in a HashMap: AbstractPreferences does the locking, key
	 * checks and type conversion, then calls the Spi methods below, which touch only the map,
	 * except flushSpi, which copies the map to persistPrefs.
	 */
	private static class AdcPreferences extends AbstractPreferences{
		
		/**
		 * Current values for this session and the only store getSpi consults, so the persistent
		 * node is not read again after construction.
		 */
		private HashMap<String, String> nameValueMap;
		/**
		 * Persistent node the map is loaded from in the root constructor and written to by
		 * flushSpi.
		 */
		private Preferences persistPrefs;
		
		/**
		 * super(null, "") makes this a root node. The map must exist before the loading loop,
		 * because put calls putSpi, which writes into it.
		 */
		protected AdcPreferences() {
			super(null, "");
			nameValueMap = new HashMap<String, String>();
			
			/* Load the initial key/values into the nameValueMap */
			persistPrefs = PreferenceNodes.userNode("com.renlalio.apps.util");
			
			try {
				for (String name : persistPrefs.keys()) {
					// Goes through AbstractPreferences.put, which checks key and value before
					// calling putSpi; an exception ends the loop with only the keys copied so far,
					// and is logged instead of thrown.
					put(name, persistPrefs.get(name, null));
				}
			}
			catch (Exception e) {
				AppLogger.logError(e);
			}
			
		}

		/**
		 * Child node linked to its parent by AbstractPreferences; only childSpi constructs it.
		 */
		protected AdcPreferences(AdcPreferences pref, String name) {
			super(pref, name);
		}

		@Override
		protected void putSpi(String key, String value) {
			nameValueMap.put(key, value);
		}

		@Override
		protected String getSpi(String key) {
			return nameValueMap.get(key);
		}

		@Override
		protected void removeSpi(String key) {			
			nameValueMap.remove(key);
		}

		/**
		 * Empties the session values only; the persistent node keeps what it had.
		 */
		@Override
		protected void removeNodeSpi() {
			nameValueMap.clear();
		}

		@Override
		protected String[] keysSpi() {
			return nameValueMap.keySet().toArray(new String[] {});
		}

		@Override
		protected String[] childrenNamesSpi() {
			// No stored child names; the settings are flat keys on the root node.
			return new String[] {};
		}

		@Override
		protected AbstractPreferences childSpi(String name) {
			return new AdcPreferences(this, name);			
		}

		@Override
		protected void syncSpi() throws BackingStoreException {
			// Sync writes out instead of reloading, so changes made to the persistent node by
			// other code are not pulled into the map.
			flushSpi();
		}

		@Override
		protected void flushSpi() throws BackingStoreException {
			// Copies every map entry into persistPrefs, then flushes it; keys removed from the map
			// are not removed there, so they come back on the next load.
			for (String name : nameValueMap.keySet()) {
				persistPrefs.put(name, nameValueMap.get(name));
			}
			persistPrefs.flush();			
		}
		
	}
	
	
	/**
	 * Created by the first GetAppPrefs call and reused; every read and write in this class goes
	 * through it.
	 */
	private static AdcPreferences sAppPrefs;
	
	/**
	 * Returns user.home/.P3000, creating it and any missing parents when it is not already a
	 * directory.
	 */
	public static File GetAppPrefDir(){
		File prefDir = new File(System.getProperty("user.home"), PREFERENCE_DIR);
		if (!prefDir.isDirectory()) {
			prefDir.mkdirs();
		}
		return prefDir;
	}
	
	public static Preferences GetAppPrefs() {
		// Lazy creation means the persistent node is read once, at the first call, and not again
		// during the run.
		if (sAppPrefs == null) {
			sAppPrefs = new AdcPreferences();
		}
		return sAppPrefs;
	}
	
	/**
	 * Setters change only the in-memory map; this flush is what makes them persist. A
	 * BackingStoreException or other failure is logged and not passed to the caller.
	 */
	public static void SaveAppPrefs(){
		try {
			GetAppPrefs().flush();
		}
		catch (Exception ex) {
			AppLogger.logError(ex);
		}
	}

	/**
	 * getBoolean gives true or false only for the strings "true" or "false" in any case; a missing
	 * or other value gives defaultValue.
	 */
	public static boolean GetBooleanPref(String key, boolean defaultValue){
		Preferences prefs = GetAppPrefs();
		return prefs.getBoolean(key, defaultValue);
	}
	
	public static void SetBooleanPref(String key, boolean value){
		Preferences prefs = GetAppPrefs();
		// Stored as the string "true" or "false".
		prefs.putBoolean(key, value);
	}
	
	/**
	 * getInt parses with Integer.parseInt, so a missing or non-numeric value such as "5s" returns
	 * defaultValue.
	 */
	public static int GetIntPref(String key, int defaultValue){
		Preferences prefs = GetAppPrefs();
		return prefs.getInt(key, defaultValue);
	}
	
	public static void SetIntPref(String key, int value){
		Preferences prefs = GetAppPrefs();
		prefs.putInt(key, value);
	}
	
	/**
	 * Returns defaultValue when the key is absent; a null default is allowed, which GetFwImageDir
	 * uses.
	 */
	public static String GetPref(String key, String defaultValue){
		return GetAppPrefs().get(key, defaultValue);
	}
	
	/**
	 * AbstractPreferences.put throws NullPointerException for a null key or value and
	 * IllegalArgumentException for one over its length limits.
	 */
	public static void SetPref(String key, String value){
		GetAppPrefs().put(key, value);
	}
	
	/** Gets the project directory set by the user, falling back to the default
	 *  project directory, or null if neither exists.
	 *  @return the path or null */
	public static String GetProjectDir() {
		File defaultDir = new File(AdcSystem.getProjectFolder());
		File projDir = new File(GetPref(PROJECT_DIR, defaultDir.getPath()));
		// Example: the stored folder was deleted, so the default project folder is returned if it
		// exists, else null; an unset key also ends at the default.
		return (projDir.isDirectory())? projDir.getPath() : (defaultDir.isDirectory())? defaultDir.getPath() : null;
	}
	
	public static String GetFwImageDir() {
		// No default folder: unset, or set to something that is not a directory, yields null.
		String fwImageDirStr = GetPref(FW_IMAGE_DIR, null);
		File fwImageDir = (fwImageDirStr != null)? new File(fwImageDirStr) : null;
		return (fwImageDir != null && fwImageDir.isDirectory())? fwImageDir.getPath() : null;
	}
	
	public static String GetDWXImportDir() {
		File defaultDir = new File(AdcSystem.getProjectFolder());
		// Same fallback chain as GetProjectDir, but under its own key.
		File projDir = new File(GetPref(DWX_IMPORT_DIR, defaultDir.getPath()));
		return (projDir.isDirectory())? projDir.getPath() : (defaultDir.isDirectory())? defaultDir.getPath() : null;
	}
	
	public static String GetImpExpTagFile() {
		File defaultDir = new File(AdcSystem.getImpExpFolder());
		// Unset returns the import/export folder path itself; nothing checks existence, so the
		// path may name a file or a folder that is gone.
		File ImpExpFile = new File(GetPref(IMPORT_EXPORT_TAG_FILE, defaultDir.getPath()));
		// Prints the resolved path to standard output on every call.
		System.out.println("GetImpExpTagFile returns " + ImpExpFile.getPath());
		return ImpExpFile.getPath();
		
	}
	
	public static String GetImpExpCmtFile() {
		File defaultDir = new File(AdcSystem.getImpExpFolder());
		File ImpExpFile = new File(GetPref(IMPORT_EXPORT_CMT_FILE, defaultDir.getPath()));
		System.out.println("GetImpExpCmtFile returns " + ImpExpFile.getPath());
		return ImpExpFile.getPath();
	}
	
	public static boolean GetAutoSave(){
		return GetBooleanPref(AUTO_SAVE, false);
	}
	
	public static int GetAutoSaveTime(){
		// Defaults to 5 when unset.
		return GetIntPref(AUTO_SAVE_TIME, 5);
	}
	
	public static boolean GetBackup(){
		return GetBooleanPref(BACKUP, false);
	}
	
	public static String GetBackupLocation(){
		// Default is the project folder resolved against the working directory when it exists,
		// otherwise the working directory itself; a stored location is returned unchecked.
		String location = System.getProperty("user.dir");
		File f = new File(location, AdcSystem.getProjectFolder());
		return GetPref(BACKUP_LOCATION, (f.exists() ? f.getAbsolutePath() : location));
	}
	
	public static boolean GetAutoCSV(){
		return GetBooleanPref(AUTO_CSV, true);
	}
	
	public static boolean GetShowReplaceWarning(){
		return GetBooleanPref(REPLACE_WARNING, true);
	}
	
	public static boolean GetUploadRetentive(){
		return GetBooleanPref(UPLOAD_RETENTIVE, false);
	}
	public static boolean GetUploadRs232(){
		return GetBooleanPref(UPLOAD_RS232, false);
	}
	public static boolean GetUploadRs485(){
		return GetBooleanPref(UPLOAD_RS485, false);
	}
	
	public static boolean GetTransferDoc(){
		return GetBooleanPref(TRANSFER_DOC, true);
	}
	
	public static boolean GetTransferGs(){
		return GetBooleanPref(TRANSFER_GS, true);
	}
	
	public static boolean GetCopyRetentive(){
		return GetBooleanPref(COPY_RETENTIVE, false);
	}
	
	public static boolean GetUseBlockFillContactState(){
		return GetBooleanPref(USE_BLOCKFILL_CONTACT_STATES, false);
	}
	
	public static int GetRtTransferSpeed(){
		return GetIntPref(RT_TRANSFER_SPEED, SLOW_RT_TRANSFER);
	}
	
	public static boolean GetEnableDvGraphing(){
		return GetBooleanPref(ENABLE_DV_GRAPHING, false);
	}
	
	public static boolean GetAutoSendEdits(){
		return GetBooleanPref(ENABLE_AUTO_EDITS, false);
	}
	
	public static boolean GetSetEditToInit(){
		return GetBooleanPref(SET_EDIT_TO_INIT, false);
	}
	
	public static boolean GetEnhanceDiscretes(){
		return GetBooleanPref(ENHANCE_DISCRETES, false);
	}
	
	public static int GetDvLayout(){
		return GetIntPref(DV_LAYOUT, NORMAL_3D);
	}
	
	public static int GetPollTime(){
		return GetIntPref(POLL_TIME, MSEC_SCAN);
	}
	
	public static Color GetDvuEditStatusColor(){
		// new Color(int) ignores the top byte and builds an opaque color, so any alpha saved by
		// the setter is lost on read.
		return new Color(GetIntPref(EDIT_STATUS, EDIT_STATUS_COLOR));
	}
	
	public static Color GetDvuPropsDifferStatusColor(){
		return new Color(GetIntPref(PROPS_DIFFER, PROPS_DIFFER_COLOR));
	}
	
	public static Color GetDvuTagDeletedStatusColor(){
		return new Color(GetIntPref(TAG_DELETED, TAG_DELETED_COLOR));
	}
	
	/**
	 * Reads the NEW_TAG key, the one SetDvuNewTagStatusColor writes.
	 */
	public static Color GetDvuNotInPACStatusColor(){
		return new Color(GetIntPref(NEW_TAG, NEW_TAG_COLOR));
	}
	
	public static Color GetDvuGraphBackgroundColor(){
		return new Color(GetIntPref(GRAPH_BACKGROUND, GRAPH_BACK_COLOR));
	}
	
	public static Color GetDvuGraphGridColor(){
		return new Color(GetIntPref(GRAPH_GRID, GRAPH_GRID_COLOR));
	}
	
	public static int GetDvuChartingHistoryCount(){
		return GetIntPref(CHARTING_HISTORY, CHARTING_HISTORY_COUNT);
	}
	
	public static int GetDvuBoolOffset(){
		return GetIntPref(BOOL_OFFSET, BOOL_OFFSET_COUNT);
	}
	
	public static boolean GetShowDeleteInUseWarning() {
		return GetBooleanPref(SHOW_DELETE_INUSE_WARNING, SHOW_DELETE_INUSE_WARNING_DEFAULT);
	}
	
	/**
	 * Defaults to NumberOfRecentProjectsDefault, 4, when unset.
	 */
	public static int getNumberOfRecentProjects() {
		return GetIntPref(NumberOfRecentProjects, NumberOfRecentProjectsDefault);
	}
	
	public static AdcProjectLink GetLastLink(){
		// -1 is the unset marker: with no LAST_LINK_TYPE stored there is no saved link and null is
		// returned.
		int portType = GetIntPref(LAST_LINK_TYPE, -1);
		if (portType < 0) return null;
		
		AdcProjectLink link = new AdcProjectLink();
		link.setPortType(portType);
		
		link.setMacAddress(GetPref(LAST_LINK_MAC, ""));
		// The PLC id is read from the same LAST_LINK_MAC key as the MAC address; SetLastLink
		// stores no separate id.
		link.setPlcId(GetPref(LAST_LINK_MAC, ""));
		link.setAccessIpAddress(GetPref(LAST_LINK_IP, ""));
		// Port defaults to AdcProjectLink.udpPort; USB id and speed default to 0.
		link.setPortNumber(GetIntPref(LAST_LINK_PORT, AdcProjectLink.udpPort));
		link.setPlcName(GetPref(LAST_LINK_PLC_NAME, ""));
		link.setUsbId(GetIntPref(LAST_LINK_USB_ID, 0));
		link.setUsbSpeed(GetIntPref(LAST_LINK_USB_SPEED, 0));
		return link;
	}
	
	public static int GetLadderLineStyle(){
		return GetIntPref(LADDER_LINE_STYLE, NORMAL_2D);
	}
	
	public static int GetLadderLineThickness() {
		return GetIntPref(LADDER_LINE_THICKNESS, SINGLE);
	}
	
	public static int GetRemoteCommTimeout() {
		// Defaults to 3 when unset.
		return GetIntPref(REMOTE_COMM_TIMEOUT, 3);
	}
	
	public static boolean GetShowsTaskComment() {
		return GetBooleanPref(SHOW_TASK_COMMENT, false);
	}
	
	public static boolean GetShowsRungComment() {
		return GetBooleanPref(SHOW_RUNG_COMMENT, false);
	}
	
	public static boolean GetShowsInstComment() {
		return GetBooleanPref(SHOW_INST_COMMENT, false);
	}
	
	public static boolean GetShowsTagName() {
		// Tag names and block detail default to shown; the other show and monitor flags default to
		// off.
		return GetBooleanPref(SHOW_TAG_NAME, true);
	}
	
	
	public static boolean GetShowsBlockDetail() {
		return GetBooleanPref(SHOW_BLOCK_DETAIL, true);
	}
	
	public static boolean GetShowsTagDetail() {
		return GetBooleanPref(SHOW_TAG_DETAIL, false);
	}
	
	public static boolean GetEnablesMonitor() {
		return GetBooleanPref(ENABLE_MONITOR, false);
	}

	public static boolean GetWrapsTagName() {
		return GetBooleanPref(WRAPS_TAG_NAME, false);
	}
	
	public static int GetTagNameCharsPerLine() {
		// Defaults to 8 characters when unset.
		return GetIntPref(TAG_NAME_CHARS_PER_LINE, 8);
	}
	
	public static GridConfig.Typeface GetTypeface(String key){
		// Default string used when the key is unset; it is parsed by the GridConfig.Typeface
		// constructor, not here.
		String value = GetPref(key, "Tahoma~11~0x0");
		return new GridConfig.Typeface(value);
	}
	
	/**
	 * As with every setter here, the value stays in memory until SaveAppPrefs; a null projDir
	 * throws from put.
	 */
	public static void SetProjectDir(String projDir){
		SetPref(PROJECT_DIR, projDir);
	}
	
	public static void SetImpExpTagFile(String impExpFile) {
		// Logs the new path to standard output before storing it.
		System.out.println("SetImpExpTagFile setting to " + impExpFile);
		SetPref(IMPORT_EXPORT_TAG_FILE, impExpFile);
	}

	public static void SetImpExpCmtFile(String impExpFile) {
		System.out.println("SetImpExpCmtFile setting to " + impExpFile);
		SetPref(IMPORT_EXPORT_CMT_FILE, impExpFile);
	}
	
	public static void SetDWXImportDir(String importDir){
		SetPref(DWX_IMPORT_DIR, importDir);
	}
	
	public static void SetFwImageDir(String fwImageDir){
		SetPref(FW_IMAGE_DIR, fwImageDir);
	}
	
	public static void SetAutoSave(boolean enabled){
		SetBooleanPref(AUTO_SAVE, enabled);
	}
	
	public static void SetAutoCSV(boolean enabled){
		SetBooleanPref(AUTO_CSV, enabled);
	}
	
	public static void SetAutoSaveTime(int input){
		SetIntPref(AUTO_SAVE_TIME, input);
	}
	
	public static void SetBackup(boolean enabled){
		SetBooleanPref(BACKUP, enabled);
	}
	
	public static void SetBackupLocation(String loc){
		SetPref(BACKUP_LOCATION, loc);
	}
	
	public static void SetShowReplaceWarning(boolean enabled){
		SetBooleanPref(REPLACE_WARNING, enabled);
	}
	
	public static void SetUploadRetentive(boolean enabled){
		SetBooleanPref(UPLOAD_RETENTIVE, enabled);
	}
	
	public static void SetUploadRs232(boolean enabled){
		SetBooleanPref(UPLOAD_RS232, enabled);
	}
	
	public static void SetUploadRs485(boolean enabled){
		SetBooleanPref(UPLOAD_RS485, enabled);
	}
	
	public static void SetTransferDoc(boolean enabled){
		SetBooleanPref(TRANSFER_DOC, enabled);
	}
	
	public static void SetTransferGs(boolean enabled){
		SetBooleanPref(TRANSFER_GS, enabled);
	}
	
	public static void SetCopyRetentive(boolean enabled){
		SetBooleanPref(COPY_RETENTIVE, enabled);
	}
	
	public static void SetUseBlockFillContactState(boolean enabled){
		SetBooleanPref(USE_BLOCKFILL_CONTACT_STATES, enabled);
	}
	
	public static void SetRtTransferSpeed(int input){
		SetIntPref(RT_TRANSFER_SPEED, input);
	}
	
	public static void SetEnableDvGraphing(boolean input){
		SetBooleanPref(ENABLE_DV_GRAPHING, input);
	}
	
	public static void SetAutoSendEdits(boolean input){
		SetBooleanPref(ENABLE_AUTO_EDITS, input);
	}
	
	public static void SetSetEditToInit(boolean input){
		SetBooleanPref(SET_EDIT_TO_INIT, input);
	}
	
	public static void SetEnhanceDiscretes(boolean input){
		SetBooleanPref(ENHANCE_DISCRETES, input);
	}

	public static void SetDvLayout(int input){
		SetIntPref(DV_LAYOUT, input);
	}
	
	public static void SetPollTime(int input){
		SetIntPref(POLL_TIME, input);
	}
	
	public static void SetDvuEditStatusColor(Color newColor){
		SetIntPref(EDIT_STATUS, newColor.getRGB());
	}
	
	public static void SetDvuPropsDifferStatusColor(Color newColor){
		SetIntPref(PROPS_DIFFER, newColor.getRGB());
	}
	
	public static void SetDvuTagDeletedStatusColor(Color newColor){
		SetIntPref(TAG_DELETED, newColor.getRGB());
	}
	
	public static void SetDvuNewTagStatusColor(Color newColor){
		SetIntPref(NEW_TAG, newColor.getRGB());
	}
	
	public static void SetDvuGraphBackgroundColor(Color newColor){
		SetIntPref(GRAPH_BACKGROUND, newColor.getRGB());
	}
	
	public static void SetDvuGraphGridColor(Color newColor){
		SetIntPref(GRAPH_GRID, newColor.getRGB());
	}
	
	public static void SetDvuChartingHistoryCount(int newCount){
		SetIntPref(CHARTING_HISTORY, newCount);
	}
	
	public static void SetDvuBoolOffset(int newOffset){
		SetIntPref(BOOL_OFFSET, newOffset);
	}
	
	public static void SetShowDeleteInUseWarning(boolean enabled) {
		SetBooleanPref(SHOW_DELETE_INUSE_WARNING, enabled);
	}
	
	public static void SetNumberOfRecentProjects(int newValue) {
		SetIntPref(NumberOfRecentProjects, newValue);
	}
	
	public static void SetLastLink(AdcProjectLink link){
		// A null link is ignored and the previously saved link stays; each getter below must
		// return non-null text, since SetPref passes it to put.
		if (link == null) return;
		
		// Writing LAST_LINK_TYPE makes GetLastLink return a link from now on; a negative port type
		// would make it return null again.
		SetIntPref(LAST_LINK_TYPE, link.getPortType());
		SetPref(LAST_LINK_MAC, link.getMacAddress());
		SetPref(LAST_LINK_IP, link.getAccessIpAddress());
		SetIntPref(LAST_LINK_PORT, link.getPortNumber());
		SetPref(LAST_LINK_PLC_NAME, link.getPlcName());
		SetIntPref(LAST_LINK_USB_ID, link.getUsbId());
		SetIntPref(LAST_LINK_USB_SPEED, link.getUsbSpeed());
	}

	public static void SetLadderLineStyle(int lineStyle) {
		SetIntPref(LADDER_LINE_STYLE, lineStyle);
	}

	public static void SetLadderLineThickness(int thickness) {
		SetIntPref(LADDER_LINE_THICKNESS, thickness);
	}

	public static void SetRemoteCommTimeout(int timeout) {
		SetIntPref(REMOTE_COMM_TIMEOUT, timeout);
	}
	
	public static void SetShowsTaskComment(boolean shows) {
		SetBooleanPref(SHOW_TASK_COMMENT, shows);
	}
	
	public static void SetShowsRungComment(boolean shows) {
		SetBooleanPref(SHOW_RUNG_COMMENT, shows);
	}
	
	public static void SetShowsInstComment(boolean shows) {
		SetBooleanPref(SHOW_INST_COMMENT, shows);
	}
	
	public static void SetShowsTagName(boolean shows) {
		SetBooleanPref(SHOW_TAG_NAME, shows);
	}
	
	public static void SetShowsBlockDetail(boolean shows) {
		SetBooleanPref(SHOW_BLOCK_DETAIL, shows);
	}
		
	public static void SetShowsTagDetail(boolean shows) {
		SetBooleanPref(SHOW_TAG_DETAIL, shows);
	}
	
	public static void SetEnablesMonitor(boolean shows) {
		SetBooleanPref(ENABLE_MONITOR, shows);
	}
	
	public static void SetWrapsTagName(boolean wrapsTagName) {
		SetBooleanPref(WRAPS_TAG_NAME, wrapsTagName);
	}
	
	public static void SetTagNameCharsPerLine(int charsPerLine) {
		SetIntPref(TAG_NAME_CHARS_PER_LINE, charsPerLine);
	}
	
	public static void SetTypeface(String key, GridConfig.Typeface type){
		// Stores the typeface's toString form, which GetTypeface hands back to the
		// GridConfig.Typeface constructor, so the two must agree on format.
		SetPref(key, type.toString());
	}
	
}
