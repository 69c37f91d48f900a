/*
 * Central store for application settings, built on java.util.prefs. Each PrefScope maps to a
 * package-named node. getPreferences creates one Preferences object per scope on first use and
 * caches it. Buffered scopes are wrapped in BufferedPreferences, so reads and writes hit an
 * in-memory map that reaches the backing node only when flushAll, flush or sync runs. The many
 * static getters and setters go through getString/putString, getInt2/putInt2 and
 * getBoolean2/putBoolean2 on the app scope, each pairing a fixed key with a default used when the
 * key is absent or unparsable. restoreAll rebuilds the cache from a supplied map and flushes it.
 */
package com.renlalio.apps.util;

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
import unnamed.VersionControlOptions;

/**
 * Every member is static, so the class carries no instance state and the scope cache is shared by
 * the whole process.
 */
public class AppPreferences {
    /**
     * Names the preference node for each settings group. pkgName selects the backing node through
     * PreferenceNodes.forPackage, and buffered decides whether getPreferences wraps that node in
     * BufferedPreferences.
     */
    public enum PrefScope {
        app("com.renlalio.apps.util"),
        print("com.renlalio.apps.pac.print"),
        analogy("com.renlalio.common.model"),
        /**
         * The only scope built with buffered false, so its reads and writes go straight to the
         * backing node with no in-memory layer.
         */
        export("com.renlalio.service", false);

        private String pkgName;
        /**
         * Defaults to true; only the two-argument constructor can clear it.
         */
        private boolean buffered = true;

        PrefScope(String pkg) {
            this.pkgName = pkg;
        }

        PrefScope(String pkg, boolean buffered) {
            this.pkgName = pkg;
            this.buffered = buffered;
        }
    }

    /**
     * Pairs a SwingConstants value with a function over three ints. The array is {v1, v2, v3}:
     * left yields v3 unchanged, centered yields half the span (v2 - v1) / 2 with integer division,
     * and right yields the whole span v2 - v1. For computeAlignment(10, 110, 5) the results are 5,
     * 50 and 100.
     */
    public enum Alignment {
        left(SwingConstants.LEFT, array -> array[2]),
        centered(SwingConstants.CENTER, array -> (array[1] - array[0]) / 2),
        right(SwingConstants.RIGHT, array -> array[1] - array[0]);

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
         * Packs the arguments in the order the lambdas index them; only left reads v3, and left
         * never reads v1 or v2.
         */
        public int computeAlignment(int v1, int v2, int v3) {
            return func.applyAsInt(new int[] { v1, v2, v3 });
        }

        /**
         * Capitalizes only the first letter of the constant name, so centered displays as Centered
         * and the rest of the name is left as written.
         */
        public String toString() {
            String name = name();
            return name.substring(0, 1).toUpperCase() + name.substring(1);
        }
    }
    

    /**
     * Keeps values in memory and writes them to the backing node only on flush/sync.
     */
    public static class BufferedPreferences extends AbstractPreferences {
        /**
         * In-memory copy of every key of this node. All SPI reads and writes use it, and flushSpi
         * copies it to backingPreferences. AbstractPreferences calls the SPI methods while holding
         * this node's lock, so those paths never touch the plain HashMap from two threads at once.
         */
        private HashMap<String, String> pendingValues;
        /**
         * Persistent node this buffer mirrors. For a root it comes from
         * PreferenceNodes.forPackage; for a child it is the same-named child of the parent's
         * backing node.
         */
        private Preferences backingPreferences;


        /**
         * The null parent and empty name make AbstractPreferences treat this as a root node.
         * pendingValues must exist before init runs, because init calls put, which ends in putSpi
         * writing to that map.
         */
        protected BufferedPreferences(PrefScope scope) {
            super(null, "");
            this.pendingValues = new HashMap<>();
            this.backingPreferences = PreferenceNodes.forPackage(scope.pkgName);
            init();
        }

        /**
         * Reached through childSpi when node(name) asks for a child that AbstractPreferences has
         * not cached yet. The child mirrors parent.backingPreferences.node(name), so a path a/b in
         * the buffer maps to a/b under the backing root.
         */
        protected BufferedPreferences(BufferedPreferences parent, String name) {
            super(parent, name);
            this.pendingValues = new HashMap<>();
            this.backingPreferences = parent.backingPreferences.node(name);
            init();
        }

        /**
         * Loads every existing backing key into the buffer through put, so reads right after
         * construction see persisted values. Any exception stops the loop at that key and is
         * passed to ErrorLog2.log. Keys not yet copied stay absent, and reads of them return the
         * caller's default. A key whose backing value comes back null makes put throw
         * NullPointerException, which is caught here.
         */
        private void init() {
            try {
                for (String key : this.backingPreferences.keys())
                    this.put(key, this.backingPreferences.get(key, null));
            } catch (BackingStoreException | IllegalStateException | NullPointerException ex) {
                AppLogger.logError(ex);
            }
        }

        /**
         * Integer.decode accepts decimal, 0x, 0X or # hex, and a leading minus. new Color(int)
         * keeps only the low 24 bits with full alpha, so a stored -65536 (Color.RED.getRGB())
         * gives opaque red. A missing key makes decode receive null and throw; that, like any
         * parse error, returns def.
         */
        public Color getColor(String key, Color def) {
            try {
                return new Color(Integer.decode(get(key, null)).intValue());
            } catch (Exception ex) {
                return def;
            }
        }

        /**
         * Hands the raw stored string to the TextStyle(String) constructor; any exception thrown
         * while building it returns def instead.
         */
        public TextStyle getTextStyle(String key, TextStyle def) {
            try {
                return new TextStyle(get(key, null));
            } catch (Exception ex) {
                return def;
            }
        }

        /**
         * Only the buffer changes; nothing reaches backingPreferences until flushSpi.
         */
        protected void putSpi(String key, String val) {
            this.pendingValues.put(key, val);
        }

        protected String getSpi(String key) {
            return this.pendingValues.get(key);
        }

        /**
         * Removes the key from the buffer only. flushSpi writes just the keys still present and
         * sends no removal, so a key already in the backing node stays there.
         */
        protected void removeSpi(String key) {
            this.pendingValues.remove(key);
        }

        /**
         * Clears the buffer only; the backing node itself is not removed.
         */
        protected void removeNodeSpi() {
            this.pendingValues.clear();
        }

        /**
         * Returns a snapshot array, so later puts do not change an array already handed out.
         */
        protected String[] keysSpi() {
            return this.pendingValues.keySet().toArray(new String[0]);
        }

        /**
         * Reports no children, whatever child nodes were created here or exist in the backing
         * node.
         */
        protected String[] childrenNamesSpi() {
            return new String[0];
        }

        /**
         * Wraps the same-named backing child, which loads that child's keys at once through init.
         */
        protected AbstractPreferences childSpi(String name) {
            return new BufferedPreferences(this, name);
        }

        /**
         * Only pushes the buffer out. It does not reread backingPreferences, so values changed in
         * the store from elsewhere are not picked up by this node.
         */
        protected void syncSpi() throws BackingStoreException {
            flushSpi();
        }

        /**
         * Writes every buffered key to the backing node, then flushes that node so the store
         * persists them. A BackingStoreException from the backing flush propagates to whoever
         * called flush or sync, and the buffer is kept either way.
         */
        protected void flushSpi() throws BackingStoreException {
            for (String key : this.pendingValues.keySet())
                this.backingPreferences.put(key, this.pendingValues.get(key));
            this.backingPreferences.flush();
        }
    }

    /**
     * Process-wide cache holding one Preferences per scope. getPreferences fills it on demand and
     * restoreAll empties it; flushAll walks only the scopes already created.
     */
    private static Map<PrefScope, Preferences> scopedPreferences = new HashMap<>();

    /**
     * Returns the cached node for scope, creating it on first use. A buffered scope gets a new
     * BufferedPreferences, which reads the backing keys at construction; an unbuffered scope gets
     * the backing node itself. Later calls return the same object, so buffered values written
     * earlier stay visible until restoreAll drops the cache.
     */
    public static Preferences getPreferences(PrefScope scope) {
        Preferences p = scopedPreferences.get(scope);
        if (p == null) {
            p = scope.buffered ? new BufferedPreferences(scope) : PreferenceNodes.forPackage(scope.pkgName);
            scopedPreferences.put(scope, p);
        }

        return p;
    }

    /**
     * Clearing the cache first makes getPreferences build fresh nodes, so buffered scopes reload
     * from the backing store before the supplied values are laid over them. Keys absent from the
     * map keep their stored values, and scopes not listed are rebuilt on their next use. A null
     * value makes put throw NullPointerException, which is not caught here.
     */
    public static void restoreAll(Map<PrefScope, Map<String, String>> scopedSettings) {
        if (scopedPreferences != null) {
            synchronized (scopedPreferences) {
                scopedPreferences.clear();
                for (PrefScope scope : scopedSettings.keySet()) {
                    Preferences prefs = getPreferences(scope);
                    for (String key : scopedSettings.get(scope).keySet())
                        prefs.put(key, scopedSettings.get(scope).get(key));
                }
            }
            // Runs once after the loop, so all supplied values are written to the backing nodes in
            // a single pass.
            flushAll();
        }
    }

    /**
     * Returns .P3000 under the user's home directory, creating it and any parents when missing.
     * The mkdirs result is not checked, so the returned File can still name a missing directory if
     * creation failed.
     */
    public static File getDataDir() {
        File d = new File(System.getProperty("user.home"), ".P3000");
        if (!d.isDirectory())
            d.mkdirs();
        return d;
    }

    /**
     * as opposed to some prefs at a different scope
     * @return  "app" preferences
     */
    public static Preferences getAppPreferences() {
        return getPreferences(PrefScope.app);
    }

    /**
     * Exposes the live cache map itself, so changes a caller makes to it affect getPreferences and
     * flushAll.
     */
    public static Map<PrefScope, Preferences> getScopedPreferences() {
        return scopedPreferences;
    }

    /**
     * Each value is read and put back unchanged before flush. For BufferedPreferences the put
     * lands in the buffer, and flush then runs flushSpi, which writes the buffer to the backing
     * node. An exception for one scope is passed to ErrorLog2.log and the loop moves to the next
     * scope, so one failing node does not block the rest.
     */
    public static void flushAll() {
        for (Preferences p : scopedPreferences.values()) {
            try {
                for (String key : p.keys()) {
                    String val = p.get(key, null);
                    if (val != null) p.put(key, val);
                }
                p.flush();
            } catch (BackingStoreException | IllegalStateException | IllegalArgumentException | NullPointerException ex) {
                AppLogger.logError(ex);
            }
        }
    }

    /**
     * Preferences.getBoolean returns def unless the stored text is true or false, ignoring case.
     */
    public static boolean getBoolean2(String key, boolean def) {
        return getAppPreferences().getBoolean(key, def);
    }

    /**
     * Like every put helper here, this writes to the app scope, which is buffered. The value is
     * visible to readers at once but is persisted only by flushAll or by a flush or sync on that
     * node.
     */
    public static void putBoolean2(String key, boolean value) {
        getAppPreferences().putBoolean(key, value);
    }

    /**
     * getInt returns def when the stored text does not parse as a decimal int, so a stored 0x10
     * yields def.
     */
    public static int getInt2(String key, int def) {
        return getAppPreferences().getInt(key, def);
    }

    public static void putInt2(String key, int v) {
        getAppPreferences().putInt(key, v);
    }

    public static String getString(String key, String def) {
        return getAppPreferences().get(key, def);
    }

    /**
     * AbstractPreferences.put throws NullPointerException on a null key or value, and
     * IllegalArgumentException when the key exceeds MAX_KEY_LENGTH or the value exceeds
     * MAX_VALUE_LENGTH.
     */
    public static void putString(String key, String v) {
        getAppPreferences().put(key, v);
    }

    /**
     * Same decoding as BufferedPreferences.getColor, but read through getString, so it works
     * whichever Preferences type backs the app scope. putColor writes decimal ARGB ints such as
     * -16776961 for Color.BLUE, which decode accepts.
     */
    public static Color getColor(String key, Color def) {
        try {
            return new Color(Integer.decode(getString(key, null)).intValue());
        } catch (Exception ex) {
            return def;
        }
    }

    /**
     * Passes a null default so a missing or unparsable key can be told apart, then builds the
     * fallback from def. new Color(def) keeps only the RGB bits, so an ARGB value such as
     * lightGrayRgb yields an opaque color.
     */
    public static Color getColorOrRgb(String key, int def) {
        Color c = getColor(key, (Color) null);
        return (c != null) ? c : new Color(def);
    }

    /**
     * Stores the full ARGB int in decimal through putInt; readers drop the alpha byte again. A
     * null v throws NullPointerException.
     */
    public static void putColor(String key, Color v) {
        putInt2(key, v.getRGB());
    }

    /**
     * Falls back twice: the stored PROJECT_DIR if it is an existing directory, else the AdcSystem
     * default if that exists, else null. If PROJECT_DIR names a deleted folder, the default is
     * returned, and callers must handle null when neither exists.
     */
    public static String getProjectDir() {
        File def = new File(AdcSystem.getDefaultProjectDir());
        File d = new File(getString("PROJECT_DIR", def.getPath()));
        return d.isDirectory() ? d.getPath() : (def.isDirectory() ? def.getPath() : null);
    }

    /**
     * Has no default: returns null when FW_IMAGE_DIR is unset or does not name an existing
     * directory.
     */
    public static String getFwImageDir() {
        String path = getString("FW_IMAGE_DIR", null);
        File d = (path != null) ? new File(path) : null;
        return ((d != null) && (d.isDirectory())) ? d.getPath() : null;
    }

    /**
     * Takes the project directory as its default and follows the same existing-directory fallback
     * chain as getProjectDir.
     */
    public static String getDwxImportDir() {
        File def = new File(AdcSystem.getDefaultProjectDir());
        File d = new File(getString("DWX_IMPORT_DIR", def.getPath()));
        return d.isDirectory() ? d.getPath() : (def.isDirectory() ? def.getPath() : null);
    }

    /**
     * Same fallback chain with the default from AdcSystem.getDefaultUdsDir; the UDI, EDS library
     * and HMI getters below repeat it with their own keys and defaults.
     */
    public static String getUdsImportExportDir() {
        File def = new File(AdcSystem.getDefaultUdsDir());
        File d = new File(getString("UDS_IMPORT_EXPORT_DIR", def.getPath()));
        return d.isDirectory() ? d.getPath() : (def.isDirectory() ? def.getPath() : null);
    }

    public static String getUdiImportExportDir() {
        File def = new File(AdcSystem.getDefaultUdiDir());
        File d = new File(getString("UDI_IMPORT_EXPORT_DIR", def.getPath()));
        return d.isDirectory() ? d.getPath() : (def.isDirectory() ? def.getPath() : null);
    }

    public static String getEdsLibraryImportExportDir() {
        File def = new File(AdcSystem.getDefaultEdsLibraryDir());
        File d = new File(getString("EDS_LIBRARY_IMPORT_EXPORT_DIR", def.getPath()));
        return d.isDirectory() ? d.getPath() : (def.isDirectory() ? def.getPath() : null);
    }

    public static String getHmiImportExportDir() {
        File def = new File(AdcSystem.getDefaultHmiDir());
        File d = new File(getString("HMI_IMPORT_EXPORT_DIR", def.getPath()));
        return d.isDirectory() ? d.getPath() : (def.isDirectory() ? def.getPath() : null);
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

    /**
     * Returns the stored value as is, without checking that the path exists.
     */
    public static String getPslExportPath() {
        return getString("PSL_EXPORT", AdcSystem.getDefaultProjectDir());
    }

    /**
     * Passing the stored path through File only normalizes its separators; there is no existence
     * check. The default is the import/export directory itself, and the four getters below follow
     * the same pattern.
     */
    public static String getImportExportTagFile() {
        File def = new File(AdcSystem.getDefaultImportExportDir());
        return new File(getString("import_export_tag_file", def.getPath())).getPath();
    }

    public static String getImportExportCmtFile() {
        File def = new File(AdcSystem.getDefaultImportExportDir());
        return new File(getString("import_export_cmt_file", def.getPath())).getPath();
    }

    public static String getImportThirdPartyTagFile() {
        File def = new File(AdcSystem.getDefaultImportExportDir());
        return new File(getString("IMPORT_THIRD_PARTY_TAG_FILE", def.getPath())).getPath();
    }

    public static String getImportEdsFile() {
        File def = new File(AdcSystem.getDefaultImportExportDir());
        return new File(getString("IMPORT_EDS_FILE", def.getPath())).getPath();
    }

    public static String getImportExportUserProfileDir() {
        File def = new File(AdcSystem.getDefaultImportExportDir());
        return new File(getString("IMPORT_EXPORT_USER_PROFILE_DIR", def.getPath())).getPath();
    }

    public static boolean isAutoSave() {
        return getBoolean2("AUTO_SAVE", false);
    }

    public static int getAutoSaveTime() {
        // The default of 5 applies when the key is unset or not a decimal int.
        return getInt2("AUTO_SAVE_TIME", 5);
    }

    public static boolean isBackup() {
        return getBoolean2("BACKUP", false);
    }

    /**
     * The default resolves AdcSystem.getDefaultProjectDir against the working directory
     * (user.dir); if that path does not exist, the working directory itself is the default. A
     * stored BACKUP_LOCATION is returned unchecked.
     */
    public static String getBackupLocation() {
        String home = System.getProperty("user.dir");
        File def = new File(home, AdcSystem.getDefaultProjectDir());
        return getString("BACKUP_LOCATION", def.exists() ? def.getAbsolutePath() : home);
    }

    public static boolean isAutoCsv() {
        return getBoolean2("AUTO_CSV", true);
    }

    public static boolean isSavingBreakpoints() {
        return getBoolean2("SAVING_BREAKPOINTS", false);
    }

    public static boolean isReplaceWarning() {
        return getBoolean2("REPLACE_WARNING", true);
    }

    public static boolean isUploadRetentive() {
        return getBoolean2("UPLOAD_RETENTIVE", true);
    }

    public static boolean isUploadRs232() {
        return getBoolean2("UPLOAD_RS232", false);
    }

    public static boolean isUploadRs485() {
        return getBoolean2("UPLOAD_RS485", false);
    }

    public static boolean isTransferDoc() {
        return getBoolean2("TRANSFER_DOC", true);
    }

    public static boolean isTransferGs() {
        return getBoolean2("TRANSFER_GS", true);
    }

    public static boolean isCopyRetentive() {
        return getBoolean2("COPY_RETENTIVE", true);
    }

    public static boolean isUseBlockfillContactStates() {
        return getBoolean2("USE_BLOCKFILL_CONTACT_STATES", false);
    }

    public static int getRtTransferSpeed() {
        return getInt2("RT_TRANSFER_SPEED", 0);
    }

    public static boolean isEnableDvGraphing() {
        return getBoolean2("ENABLE_DV_GRAPHING", false);
    }

    public static boolean isEnableAutoEdits() {
        return getBoolean2("ENABLE_AUTO_EDITS", false);
    }

    public static boolean isSetEditToInit() {
        return getBoolean2("SET_EDIT_TO_INIT", false);
    }

    public static boolean isEnableSound() {
        return getBoolean2("ENABLE_SOUND", false);
    }

    public static boolean isEnhanceDiscretes() {
        return getBoolean2("ENHANCE_DISCRETES", false);
    }

    public static boolean isDisableSciNotationDv() {
        return getBoolean2("DISABLE_SCI_NOTATION_DV", false);
    }

    public static boolean isDisableSciNotationLad() {
        return getBoolean2("DISABLE_SCI_NOTATION_LAD", false);
    }

    public static int getDvLayout() {
        return getInt2("DV_LAYOUT", 1);
    }

    public static int getInsertMode() {
        return getInt2("INSERT_MODE", 1);
    }

    /**
     * Fixed colors; the status getters below return some of them when their key is missing or
     * unparsable.
     */
    public static final Color darkGreenColor = Color.GREEN.darker();
    public static final Color redColor = Color.RED;
    public static final Color lightCyanColor = new Color(0x99, 0xE4, 0xFF);
    public static final Color lightOrangeColor = new Color(0xFF, 0xB3, 0x99);
    public static final Color lightGrayColor = new Color(0xCC, 0xCC, 0xCC);
    public static final Color whiteColor = new Color(0xFF, 0xFF, 0xFF);
    public static final Color blackColor = new Color(0x00, 0x00, 0x00);
    public static final Color blueColor = new Color(0x24, 0x3C, 0xC1);

    /**
     * Returns red when EDIT_STATUS_COLOR is missing or unparsable; setEditStatusColor stores the
     * color through putColor.
     */
    public static Color getEditStatusColor() {
        return getColor("EDIT_STATUS_COLOR", redColor);
    }

    public static Color getPropsDifferColor() {
        return getColor("PROPS_DIFFER", lightCyanColor);
    }

    public static Color getTagDeletedColor() {
        return getColor("TAG_DELETED", lightOrangeColor);
    }

    public static Color getNewTagColor() {
        return getColor("NEW_TAG", lightGrayColor);
    }

    /**
     * getBoolean2 returns a primitive that is boxed here, so these Boolean getters never return
     * null.
     */
    public static Boolean isSnapToGrid() {
        return getBoolean2("SNAP_TO_GRID", true);
    }

    public static Boolean isHmiEditorToggleOn() {
        return getBoolean2("HMI_EDITOR_TOGGLE_ON", false);
    }

    public static Boolean isHmiEditorToggleLit() {
        return getBoolean2("HMI_EDITOR_TOGGLE_LIT", false);
    }

    public static Boolean isShowRuler() {
        return getBoolean2("SHOW_RULER", true);
    }

    public static Boolean isShowGrid() {
        return getBoolean2("SHOW_GRID", true);
    }

    public static Boolean isShowBoundary() {
        return getBoolean2("SHOW_BOUNDARY", true);
    }

    public static int getGridSize() {
        return getInt2("GRID_SIZE", 16);
    }

    public static int getGridOpacity() {
        return getInt2("GRID_OPACITY", 100);
    }

    public static String getGridStyle() {
        return getString("GRID_STYLE", "Lines");
    }

    public static int getGridPointSize() {
        return getInt2("GRID_POINT_SIZE", 3);
    }
    
    /**
     * ARGB int of Color.LIGHT_GRAY, computed once at class initialization and used as the grid
     * point color default.
     */
    public static final int lightGrayRgb = Color.LIGHT_GRAY.getRGB();

    public static Color getGridPointColor() {
      return getColorOrRgb("GRID_POINT_COLOR", lightGrayRgb);
    }
    
    /**
     * Read from AdcSystem once, when this class is initialized, and not refreshed afterwards.
     */
    public static final int systemFlags = AdcSystem.getSystemFlags();
    public static final int selectionColorRgb = Color.BLUE.getRGB();
 
    /**
     * Falls back to opaque blue through getColorOrRgb when SELECTION_COLOR is missing or
     * unparsable.
     */
    public static Color getSelectionColor() {
        return getColorOrRgb("SELECTION_COLOR", selectionColorRgb);
    }

    public static final int boundaryColorRgb = Color.BLUE.getRGB();
    
    public static Color getBoundaryColor() {
        return getColorOrRgb("BOUNDARY_COLOR", selectionColorRgb);
    }

    public static int getEditorPagePlacement() {
        return getInt2("EDITOR_PAGE_PLACEMENT", 3);
    }

    public static int getImportThirdPartyFormat() {
        return getInt2("IMPORT_THIRD_PARTY_FORMAT", 100);
    }

    public static boolean isShowDeleteInUseWarning() {
        return getBoolean2("show.delete.in.use.warning", true);
    }

    public static boolean isShowWriteTagValuesConfirm() {
        return getBoolean2("show.write.tag.values.confirm", true);
    }

    public static boolean isPopulateParentComments() {
        return getBoolean2("populate.parent.comments", false);
    }

    public static boolean isDefaultRetentiveTags() {
        return getBoolean2("DEFAULT_RETENTIVE_TAGS", false);
    }

    public static boolean isIncludeInExportDefault() {
        return getBoolean2("INCLUDE_IN_EXPORT_DEFAULT", true);
    }

    public static boolean isDefaultTagnames() {
        return getBoolean2("DEFAULT_TAGNAMES", true);
    }

    public static int getNumberOfRecentProjects() {
        return getInt2("number.of.recent.projects", 4);
    }

    /**
     * Rebuilds the last saved connection from the LAST_LINK_* keys written by setLastProjectLink.
     * Every other field has its own default, so a partially saved link still yields an object.
     */
    public static AdcProjectLink getLastProjectLink() {
        int type = getInt2("LAST_LINK_TYPE", -1);
        // LAST_LINK_TYPE defaults to -1, so before any link has been saved the method returns
        // null.
        if (type < 0) return null;
        AdcProjectLink link = new AdcProjectLink();
        link.setPortType(type);
        link.setOriginator(getInt2("LAST_LINK_ORIGIN", 1));
        link.setMacAddress(getString("LAST_LINK_MAC", ""));
        link.setPlcId(getString("LAST_LINK_MAC", ""));
        link.setAccessIpAddress(getString("LAST_LINK_IP", ""));
        link.setPortNumber(getInt2("LAST_LINK_PORT", AdcProjectLink.DEFAULT_PORT));
        link.setPortMask(getInt2("LAST_LINK_PORT_MASK", 0));
        link.setLinkSource(getInt2("LAST_LINK_SOURCE", 0));
        link.setPlcName(getString("LAST_LINK_PLC_NAME", ""));
        link.setUsbId(getInt2("LAST_LINK_USB_ID", 0));
        link.setUsbSpeed(getInt2("LAST_LINK_USB_SPEED", 0));
        link.setSimulatorMode(getBoolean2("LAST_LINK_SIM", false));
        link.setDtlsSupported(getBoolean2("LAST_LINK_DTLS", false));

        // Link source 2 carries company and agent identities. Both receive the single
        // LAST_LINK_SOURCE_ID, which setLastProjectLink takes from the agent's source version.
        if (link.getLinkSource() == 2) {
            AdcCompany c = new AdcCompany();
            AdcAgent a = new AdcAgent();
            int sourceId = getInt2("LAST_LINK_SOURCE_ID", 1);
            c.setPublicId(getString("LAST_LINK_COMPANY_ID", ""));
            c.setSourceVersion(sourceId);
            a.setPublicId(getString("LAST_LINK_DEVICE_ID", ""));
            a.setSourceVersion(sourceId);
            link.setCompany(c);
            link.setAgent(a);
        }
        return link;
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

    public static boolean isShowTaskComment() {
        return getBoolean2("SHOW_TASK_COMMENT", false);
    }

    public static boolean isShowRungComment() {
        return getBoolean2("SHOW_RUNG_COMMENT", false);
    }

    public static boolean isShowInstComment() {
        return getBoolean2("SHOW_INST_COMMENT", false);
    }

    public static boolean isShowTagName() {
        return getBoolean2("SHOW_TAG_NAME", true);
    }

    public static boolean isShowBlockDetail() {
        return getBoolean2("SHOW_BLOCK_DETAIL", true);
    }

    public static boolean isShowTagDetail() {
        return getBoolean2("SHOW_TAG_DETAIL", false);
    }

    public static boolean isEnableMonitor() {
        return getBoolean2("ENABLE_MONITOR", false);
    }

    public static boolean isShowHmiTagUse() {
        return getBoolean2("SHOW_HMI_TAG_USE", false);
    }

    public static boolean isShowIoTagUse() {
        return getBoolean2("SHOW_IO_TAG_USE", false);
    }

    public static boolean isShowRemoteTagUse() {
        return getBoolean2("SHOW_REMOTE_TAG_USE", false);
    }

    public static boolean isAltBackground() {
        return getBoolean2("ALT_BACKGROUND", false);
    }

    public static boolean isOptimizesRungLength() {
        return getBoolean2("OPTIMIZES_RUNG_LENGTH", false);
    }

    public static boolean isWrapsTagName() {
        return getBoolean2("WRAPS_TAG_NAME", false);
    }

    public static int getTagNameCharsPerLine() {
        return getInt2("TAG_NAME_CHARS_PER_LINE", 8);
    }

    /**
     * The default comes from AdcSystem on each call rather than from a constant.
     */
    public static int getLastElementPosition() {
        return getInt2("LAST_ELEMENT_POSITION", AdcSystem.getDefaultElementPosition());
    }

    /**
     * Builds the default as name~size~0x0 from PageSelection's default font, so a 12-point font
     * named Dialog gives Dialog~12~0x0, and always parses the result. Unlike
     * BufferedPreferences.getTextStyle, there is no catch, so a stored value the constructor
     * rejects is not replaced by a default.
     */
    public static TextStyle getTextStyleOrDefault(String key) {
        Font tgf = PageSelection.getDefaultFont();
        String val = getString(key, tgf.getName() + "~" + tgf.getSize() + "~" + "0x0");
        return new TextStyle(val);
    }

    /**
     * Returns pe only when the key is absent; a stored string goes to the TextStyle constructor
     * without a catch.
     */
    public static TextStyle getTextStyleOr(String key, TextStyle pe) {
        String val = getString(key, null);
        return (val != null) ? new TextStyle(val) : pe;
    }

    public static String getLastUserProfile() {
        return getString("LAST_USER_PROFILE", "Default");
    }

    public static boolean isShowWhatsNewOnStartup() {
        return getBoolean2("SHOW_WHATS_NEW_ON_STARTUP", true);
    }

    public static String getWhatsNewVersionsOpened() {
        return getString("WHATS_NEW_VERSIONS_OPENED", "");
    }

    public static boolean isVcAutoEnable() {
        return getBoolean2("VC_AUTO_ENABLE", false);
    }

    public static String getVcDefaultRepo() {
        return getString("VC_DEFAULT_REPO", null);
    }

    /**
     * Default codes come from VersionControlOptions: prompt to commit on close, do nothing on
     * transfer, and DISABLE_VC for save-as.
     */
    public static int getVcUncommittedOnCloseCode() {
        return getInt2("VC_UNCOMMITTED_ON_CLOSE_CODE", VersionControlOptions.CommitAction.PROMPT_TO_COMMIT.getCode());
    }

    public static int getVcUncommittedOnXferCode() {
        return getInt2("VC_UNCOMMITTED_ON_XFER_CODE", VersionControlOptions.CommitAction.DO_NOTHING.getCode());
    }

    public static boolean isVcSaveAsDisablePrompt() {
        return getBoolean2("VC_SAVE_AS_DISABLE_PROMPT", false);
    }

    public static int getVcSaveAsCode() {
        return getInt2("VC_SAVE_AS_CODE", VersionControlOptions.VcSetupAction.DISABLE_VC.getCode());
    }

    public static void setProjectDir(String v) {
        putString("PROJECT_DIR", v);
    }

    public static void setImportExportTagFile(String v) {
        putString("import_export_tag_file", v);
    }

    public static void setImportExportCmtFile(String v) {
        putString("import_export_cmt_file", v);
    }

    public static void setImportThirdPartyTagFile(String v) {
        putString("IMPORT_THIRD_PARTY_TAG_FILE", v);
    }

    public static void setImportEdsFile(String v) {
        putString("IMPORT_EDS_FILE", v);
    }

    public static void setImportExportUserProfileDir(String v) {
        putString("IMPORT_EXPORT_USER_PROFILE_DIR", v);
    }

    public static void setDwxImportDir(String v) {
        putString("DWX_IMPORT_DIR", v);
    }

    public static void setUdsImportExportDir(String v) {
        putString("UDS_IMPORT_EXPORT_DIR", v);
    }

    public static void setUdiImportExportDir(String v) {
        putString("UDI_IMPORT_EXPORT_DIR", v);
    }

    public static void setEdsLibraryImportExportDir(String v) {
        putString("EDS_LIBRARY_IMPORT_EXPORT_DIR", v);
    }

    public static void setHmiImportExportDir(String v) {
        putString("HMI_IMPORT_EXPORT_DIR", v);
    }

    public static void setTagValuesDir(String v) {
        putString("TAG_VALUES_DIR", v);
    }

    public static void setFwImageDir(String v) {
        putString("FW_IMAGE_DIR", v);
    }

    public static void setAutoSave(boolean v) {
        putBoolean2("AUTO_SAVE", v);
    }

    public static void setAutoCsv(boolean v) {
        putBoolean2("AUTO_CSV", v);
    }

    public static void setSavingBreakpoints(boolean v) {
        putBoolean2("SAVING_BREAKPOINTS", v);
    }

    public static void setAutoSaveTime(int v) {
        putInt2("AUTO_SAVE_TIME", v);
    }

    public static void setBackup(boolean v) {
        putBoolean2("BACKUP", v);
    }

    public static void setPslExport(String v) {
        putString("PSL_EXPORT", v);
    }

    public static void setBackupLocation(String v) {
        putString("BACKUP_LOCATION", v);
    }

    public static void setReplaceWarning(boolean v) {
        putBoolean2("REPLACE_WARNING", v);
    }

    public static void setUploadRetentive(boolean v) {
        putBoolean2("UPLOAD_RETENTIVE", v);
    }

    public static void setUploadRs232(boolean v) {
        putBoolean2("UPLOAD_RS232", v);
    }

    public static void setUploadRs485(boolean v) {
        putBoolean2("UPLOAD_RS485", v);
    }

    public static void setTransferDoc(boolean v) {
        putBoolean2("TRANSFER_DOC", v);
    }

    public static void setTransferGs(boolean v) {
        putBoolean2("TRANSFER_GS", v);
    }

    public static void setCopyRetentive(boolean v) {
        putBoolean2("COPY_RETENTIVE", v);
    }

    public static void setUseBlockfillContactStates(boolean v) {
        putBoolean2("USE_BLOCKFILL_CONTACT_STATES", v);
    }

    public static void setEnableDvGraphing(boolean v) {
        putBoolean2("ENABLE_DV_GRAPHING", v);
    }

    public static void setEnableAutoEdits(boolean v) {
        putBoolean2("ENABLE_AUTO_EDITS", v);
    }

    public static void setEditToInit(boolean v) {
        putBoolean2("SET_EDIT_TO_INIT", v);
    }

    public static void setEnhanceDiscretes(boolean v) {
        putBoolean2("ENHANCE_DISCRETES", v);
    }

    public static void setDisableSciNotationDv(boolean v) {
        putBoolean2("DISABLE_SCI_NOTATION_DV", v);
    }

    public static void setDisableSciNotationLad(boolean v) {
        putBoolean2("DISABLE_SCI_NOTATION_LAD", v);
    }

    public static void setDvLayout(int v) {
        putInt2("DV_LAYOUT", v);
    }

    public static void setInsertMode(int v) {
        putInt2("INSERT_MODE", v);
    }

    public static void setEditStatusColor(Color v) {
        putColor("EDIT_STATUS_COLOR", v);
    }

    public static void setPropsDifferColor(Color v) {
        putColor("PROPS_DIFFER", v);
    }

    public static void setTagDeletedColor(Color v) {
        putColor("TAG_DELETED", v);
    }

    /**
     * Unboxes v, so a null Boolean throws NullPointerException; the five setters below behave the
     * same way.
     */
    public static void setSnapToGrid(Boolean v) {
        putBoolean2("SNAP_TO_GRID", v.booleanValue());
    }

    public static void setHmiEditorToggleOn(Boolean v) {
        putBoolean2("HMI_EDITOR_TOGGLE_ON", v.booleanValue());
    }

    public static void setHmiEditorToggleLit(Boolean v) {
        putBoolean2("HMI_EDITOR_TOGGLE_LIT", v.booleanValue());
    }

    public static void setShowRuler(Boolean v) {
        putBoolean2("SHOW_RULER", v.booleanValue());
    }

    public static void setShowGrid(Boolean v) {
        putBoolean2("SHOW_GRID", v.booleanValue());
    }

    public static void setShowBoundary(Boolean v) {
        putBoolean2("SHOW_BOUNDARY", v.booleanValue());
    }

    public static void setGridSize(int v) {
        putInt2("GRID_SIZE", v);
    }

    public static void setGridStyle(String v) {
        putString("GRID_STYLE", v);
    }

    public static void setGridPointColor(Color v) {
        putColor("GRID_POINT_COLOR", v);
    }

    public static void setSelectionColor(Color v) {
        putColor("SELECTION_COLOR", v);
    }

    public static void setBoundaryColor(Color v) {
        putColor("BOUNDARY_COLOR", v);
    }

    public static void setEditorPagePlacement(int v) {
        putInt2("EDITOR_PAGE_PLACEMENT", v);
    }

    public static void setImportThirdPartyFormat(int v) {
        putInt2("IMPORT_THIRD_PARTY_FORMAT", v);
    }

    public static void setShowDeleteInUseWarning(boolean v) {
        putBoolean2("show.delete.in.use.warning", v);
    }

    public static void setPopulateParentComments(boolean v) {
        putBoolean2("populate.parent.comments", v);
    }

    public static void setDefaultRetentiveTags(boolean v) {
        putBoolean2("DEFAULT_RETENTIVE_TAGS", v);
    }

    public static void setIncludeInExportDefault(boolean v) {
        putBoolean2("INCLUDE_IN_EXPORT_DEFAULT", v);
    }

    public static void setDefaultTagnames(boolean v) {
        putBoolean2("DEFAULT_TAGNAMES", v);
    }

    public static void setNumberOfRecentProjects(int v) {
        putInt2("number.of.recent.projects", v);
    }

    /**
     * A null link writes nothing. String fields must be non-null because put rejects null values:
     * a null MAC, IP or PLC name throws NullPointerException partway through, leaving the earlier
     * keys already written.
     */
    public static void setLastProjectLink(AdcProjectLink link) {
        if (link == null) return;
        putInt2("LAST_LINK_TYPE", link.getPortType());
        putInt2("LAST_LINK_ORIGIN", link.getOriginator());
        putString("LAST_LINK_MAC", link.getMacAddress());
        putString("LAST_LINK_IP", link.getAccessIpAddress());
        putInt2("LAST_LINK_PORT", link.getPortNumber());
        putInt2("LAST_LINK_PORT_MASK", link.getPortMask());
        putInt2("LAST_LINK_SOURCE", link.getLinkSource());
        putString("LAST_LINK_PLC_NAME", link.getPlcName());
        putInt2("LAST_LINK_USB_ID", link.getUsbId());
        putInt2("LAST_LINK_USB_SPEED", link.getUsbSpeed());
        putBoolean2("LAST_LINK_SIM", link.isSimulatorMode());
        putBoolean2("LAST_LINK_DTLS", link.isDtlsSupported());

        // For link source 2 the company and agent must both be set, since both are dereferenced.
        // Only the agent's source version is kept, and it is restored to both on read.
        if (link.getLinkSource() == 2) {
            putString("LAST_LINK_COMPANY_ID", link.getCompany().getPublicId());
            putString("LAST_LINK_DEVICE_ID", link.getAgent().getPublicId());
            putInt2("LAST_LINK_SOURCE_ID", link.getAgent().getSourceVersion());
        }
    }

    public static void setNewProjectCpu(String v) {
        putString("NEW_PROJECT_CPU", v);
    }

    public static void setLadderLineStyle(int v) {
        putInt2("LADDER_LINE_STYLE", v);
    }

    public static void setLadderLineThickness(int v) {
        putInt2("LADDER_LINE_THICKNESS", v);
    }

    public static void setRemoteCommTimeout(int v) {
        putInt2("REMOTE_COMM_TIMEOUT", v);
    }

    public static void setShowTaskComment(boolean v) {
        putBoolean2("SHOW_TASK_COMMENT", v);
    }

    public static void setShowRungComment(boolean v) {
        putBoolean2("SHOW_RUNG_COMMENT", v);
    }

    public static void setShowInstComment(boolean v) {
        putBoolean2("SHOW_INST_COMMENT", v);
    }

    public static void setShowTagName(boolean v) {
        putBoolean2("SHOW_TAG_NAME", v);
    }

    public static void setShowBlockDetail(boolean v) {
        putBoolean2("SHOW_BLOCK_DETAIL", v);
    }

    public static void setShowTagDetail(boolean v) {
        putBoolean2("SHOW_TAG_DETAIL", v);
    }

    public static void setEnableMonitor(boolean v) {
        putBoolean2("ENABLE_MONITOR", v);
    }

    public static void setAltBackground(boolean v) {
        putBoolean2("ALT_BACKGROUND", v);
    }

    public static void setShowHmiTagUse(boolean v) {
        putBoolean2("SHOW_HMI_TAG_USE", v);
    }

    public static void setShowIoTagUse(boolean v) {
        putBoolean2("SHOW_IO_TAG_USE", v);
    }

    public static void setShowRemoteTagUse(boolean v) {
        putBoolean2("SHOW_REMOTE_TAG_USE", v);
    }

    public static void setOptimizesRungLength(boolean v) {
        putBoolean2("OPTIMIZES_RUNG_LENGTH", v);
    }

    public static void setWrapsTagName(boolean v) {
        putBoolean2("WRAPS_TAG_NAME", v);
    }

    public static void setTagNameCharsPerLine(int v) {
        putInt2("TAG_NAME_CHARS_PER_LINE", v);
    }

    public static void setLastElementPosition(int v) {
        putInt2("LAST_ELEMENT_POSITION", v);
    }

    /**
     * Stores v.toString(); getTextStyleOr and getTextStyleOrDefault hand the stored string back to
     * the TextStyle(String) constructor when reading.
     */
    public static void setTextStyle(String key, TextStyle v) {
        putString(key, v.toString());
    }

    public static void setLastUserProfile(String v) {
        putString("LAST_USER_PROFILE", v);
    }

    public static void setShowWhatsNewOnStartup(boolean v) {
        putBoolean2("SHOW_WHATS_NEW_ON_STARTUP", v);
    }

    public static void setWhatsNewVersionsOpened(String v) {
        putString("WHATS_NEW_VERSIONS_OPENED", v);
    }

    public static void setVcAutoEnable(boolean v) {
        putBoolean2("VC_AUTO_ENABLE", v);
    }

    /**
     * A null v throws NullPointerException from put, so getVcDefaultRepo returns null only while
     * the key is unset.
     */
    public static void setVcDefaultRepo(String v) {
        putString("VC_DEFAULT_REPO", v);
    }

    public static void setVcUncommittedOnCloseCode(int v) {
        putInt2("VC_UNCOMMITTED_ON_CLOSE_CODE", v);
    }

    public static void setVcUncommittedOnXferCode(int v) {
        putInt2("VC_UNCOMMITTED_ON_XFER_CODE", v);
    }

    public static void setVcSaveAsDisablePrompt(boolean v) {
        putBoolean2("VC_SAVE_AS_DISABLE_PROMPT", v);
    }

    /**
     * Stores the raw code; getVcSaveAsCode returns it without checking that it matches a
     * VersionControlOptions action.
     */
    public static void setVcSaveAsCode(int v) {
        putInt2("VC_SAVE_AS_CODE", v);
    }
}
