package unnamed;

import java.io.File;
import java.io.Serializable;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.filechooser.FileSystemView;

/**
 * This class encapsulates all the costumizable or product variant values.  It
 * is responsible for providing locations, names, etc. that make one product
 * different from another.
 */
public class ProductVariant implements Serializable {
	public static final String runtimeName = ManagementFactory.getRuntimeMXBean().getName();
	private static ProductVariant instance = null;
	private static boolean debug = false;
	private String edition = "ADC";
	private String baseFolder = "./";
	private String projectFolder = "projects";
	private String impExpFolder = "projects"; // Import and Export
	private String helpFolder = "data/help";
	private String dataFolder;
	private String userMacroFolder;
	private String logFolder;
	private int maxRungs = 4096;
	private int maxBranches = 128;
	private int maxInstructions = 256;
	private int maxElements = 256;
	private int maxInstructionCommentSize = 128;
	private int maxRungCommentSize = 512;
	private int rungIncrement = 8;
	private int elementIncrement = 1;
	private int initRungs = 16;
	private int initLastInstructionPosition = 21;
	private String systemTagFolder = "common/conf/";
	private int tagnameDisplayLength = 32;
	private int tagnameCharsPerLine = 16;
	private int numTagdbRows = 5;

	// XML Map values.
	private String xmlMapHome = "core/xml/";
	private String projectInfoMapFile = "AdcProjectInfoMap.xml";
	private String projectMapFile = "AdcProjectMap.xml";
	private String programMapFile = "AdcProgramMap.xml";
	private String libraryMapFile = "AdcProgramMap.xml";
	private String macroMapFile = "AdcProgramMap.xml";
	private String tagMapFile = "AdcTagMap.xml";
	private String accountMapFile = "AdcAccountMap.xml";
	private String plcMapFile = "AdcPlcMap.xml";
	private String linkMapFile = "AdcLinkMap.xml";

	private String ftpHost = "192.168.1.100";
	private String ftpUser = "plc";
	private String ftpPassword = "admin";
	private String ftpWorkingDir = "/ftproot/";
	private int loggerTags = 64;
	private boolean inDev = false;
	private boolean showIntestItems = false;
	private boolean showHiddenItems = false;
	private boolean developer = false;

	// UI Initialization Values
	private int historyCount = 0;
	private int itemsPerPage = 0;
	private boolean tickerVisible = false;
	private int delayFactor = 0;
	private int maxSamples = 0;

	private boolean defaultEnabled = true;

	/**
	 * Create a Singleton instance of this class which will initialize all of the
	 * values that can be costumized.
	 */
	private ProductVariant() {
		super();
		// Initialize all of the configurable values.
		initEdition();
		// Order matters: the home folder must be set before the data, help and system tag folders,
		// which are all resolved against baseFolder.
		initHomeFolder();
		initProjectFolder();
		initImpExpFolder();
		initProjectDataFolder();
		initHelpFolder();
		initSystemTagFolder();
		initTagDisplay();
		initLimits();
		initXmlMaps();
		initFtp();
		initLoggerTags();
		initInDev();
		initIntest();
		checkDeveloper();
		initUiSettings();
	}

	/**
	 * Return the singleton instance of this ProductVariant object.
	 * 
	 * @return the singleton instance
	 */
	public static ProductVariant getInstance() {
		// Created lazily on first call, so every init step in the constructor runs once per
		// process.
		if (instance == null)
			instance = new ProductVariant();
		return instance;
	}

	/**
	 * Set the debug value.
	 * 
	 * @param set
	 */
	public static void setDebug(boolean set) {
		debug = set;
	}

	/**
	 * @return the debug
	 */
	public static boolean isDebug() {
		return debug;
	}
    
	/**
	 * @return the base folder the help and system tag folders are resolved against
	 */
	public static String getBaseDirectory() {
		return getInstance().baseFolder;
	}

    public static String getLogFolder()
    {
    	// Resolved on first request and then cached, so later changes to the config key have no
    	// effect in this process.
    	ProductVariant pv = getInstance();
     	String localLogFolder;
    	if (pv.logFolder != null)
    		localLogFolder = pv.logFolder;
    	else
    		localLogFolder = pv.logFolder = pv.getDataSubfolder("BORG_LOG_FILE_FOLDER", "log");
    	return localLogFolder;
    }
    
	/**
	 * Flag the current user as a developer if the account is a known developer account.
	 */
	private void checkDeveloper() {
		String name = System.getProperty("user.name");
		
		// Collections.binarySearch needs this array in ascending natural order; keep it sorted
		// when editing it, or lookups can miss.
		String[] developers = { "user1", "user2", "user3", "user4", "user5" };
		ArrayList<String> al = new ArrayList<String>(Arrays.asList(developers));
		if (Collections.binarySearch(al, name) >= 0) {
			developer = true;
		}
		
	}

	/**
	 * Lists only the folder fields.
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("\nAdcSystem::");
		buffer.append("userMacroFolder=");
		buffer.append(this.userMacroFolder);
		buffer.append(",projectFolder=");
		buffer.append(this.projectFolder);
		buffer.append(",impExpFolder=");
		buffer.append(this.impExpFolder);
		buffer.append(",systemTagFolder=");
		buffer.append(this.systemTagFolder);
		return buffer.toString();
	}

	private void initEdition() {
		// Only the one exact, case-sensitive alternative is kept; a missing key or any other value
		// falls back to "ADC".
		String productType = ConfigReader.getTextIfFound("common/conf/AdcSystem", "BORG_EDITION");
		if (productType == null) {
			productType = new String("ADC");
		} else if (productType.compareTo("KOYO") != 0) {    
			productType = new String("ADC");
		}
		edition = productType;
	}

	/**
	 * This computes the 'dataFolder' by extracting the two lowest levels of the
	 * application 'baseFolder' and using these to construct a folder under the
	 * "ProgramData" folder.
	 */
	private void initProjectDataFolder() {
		dataFolder = null;
		// Without a ProgramData environment variable, dataFolder stays null.
		String dataFolderRoot = System.getenv("ProgramData");
		if (dataFolderRoot != null && dataFolderRoot.length() != 0) {
			File baseFolderFd = new File(baseFolder);
			String basename = baseFolderFd.getName();
			// For example, baseFolder C:\Tools\App with ProgramData C:\ProgramData gives
			// C:\ProgramData\Tools\App.
			String parentName = baseFolderFd.getParentFile().getName();
			File parentFolder = new File(dataFolderRoot, parentName);
			File result = new File(parentFolder, basename);
			dataFolder = result.getPath();
		}
	}

	/**
	 * Initialize the base folder from the BORG_HOME configuration value, falling
	 * back to the working directory.
	 */
	private void initHomeFolder() {
		// BORG_HOME is used only if it names an existing path; otherwise the working directory is
		// the base. The result is made absolute.
		String path = ConfigReader.getTextIfFound("common/conf/AdcSystem", "BORG_HOME");
		if (path != null) {
			if (!new File(path).exists())
				path = System.getProperty("user.dir");
		} else {
			path = System.getProperty("user.dir");
		}
		if (path != null)
			baseFolder = new File(path).getAbsolutePath();
	}

	/**
	 * Initialize the folder used to reference project files. This folder is
	 * relative to the project root folder.
	 */
	private void initProjectFolder() {
		String root = ConfigReader.getTextIfFound("common/conf/AdcSystem", "BORG_PROJECT_ROOT_FOLDER");
		// An empty or missing root falls back to the user's default directory from FileSystemView;
		// a missing BORG_PROJECT_FOLDER leaves the root itself as the project folder.
		if (root == null || root.length() == 0)
			root = FileSystemView.getFileSystemView().getDefaultDirectory().getPath();
		String folder = ConfigReader.getTextIfFound("common/conf/AdcSystem", "BORG_PROJECT_FOLDER");
		if (folder == null)
			folder = "";
		File path = new File(root, folder);
		if (!path.exists()) {
			path.mkdirs();
		}
		if (!path.canWrite()) {
			path.setWritable(true);
		}
		projectFolder = path.getPath();
	}

	/**
	 * Initialize the import and export folder under the project root folder, which
	 * is the user's default directory if none is configured.
	 */
	private void initImpExpFolder() {
		// Uses the same root resolution as initProjectFolder, so both folders share one root and
		// differ only by their subfolder keys.
		String root = ConfigReader.getTextIfFound("common/conf/AdcSystem", "BORG_PROJECT_ROOT_FOLDER");
		if (root == null || root.length() == 0)
			root = FileSystemView.getFileSystemView().getDefaultDirectory().getPath();
		String folder = ConfigReader.getTextIfFound("common/conf/AdcSystem", "BORG_IMP_EXP_FOLDER");
		if (folder == null)
			folder = "";
		File path = new File(root, folder);
		if (!path.exists()) {
			path.mkdirs();
		}
		if (!path.canWrite()) {
			path.setWritable(true);
		}
		impExpFolder = path.getPath();
	}

	/**
	 * Initialize the folder used to reference system tag data folder. This folder
	 * is relative to the base folder.
	 */
	private void initSystemTagFolder() {
		String folder = ConfigReader.getTextIfFound("common/conf/AdcSystem", "BORG_SYSTEM_TAG_FOLDER");
		// Without BORG_SYSTEM_TAG_FOLDER the default stays a relative path, not resolved against
		// baseFolder.
		if (folder != null)
			systemTagFolder = new File(baseFolder, folder).getPath();
	}

	/**
	 * Initialize the folder used to reference help file folder. This folder is
	 * relative to the base folder.
	 */
	private void initHelpFolder() {
		String folder = ConfigReader.getTextIfFound("common/conf/AdcSystem", "BORG_HELP_FILE_FOLDER");
		if (folder != null) {
			File path = new File(baseFolder, folder);
			if (!path.exists())
				path.mkdirs();
			helpFolder = path.getPath();
		}
	}

	/**
	 * Resolve a configured subfolder of the data folder, creating it if needed.
	 */
	private String getDataSubfolder(String key, String defaultName) {
		String subfolder = ConfigReader.getTextIfFound("common/conf/AdcSystem", key);
		if (subfolder == null || subfolder.length() == 0) {
			subfolder = defaultName;
		}

		// A null dataFolder makes File use the subfolder alone, relative to the working directory.
		File result = new File(dataFolder, subfolder);
		if (!result.exists())
			result.mkdirs();
		return result.getPath();
	}

	/**
	 * Configure the display size for tag labels.
	 */
	private void initTagDisplay() {
		// As in initLimits, a missing key gives -1, which keeps the field default.
		int value = ConfigReader.getInt("common/conf/AdcSystem", "TAGNAME_DISPLAY_LENGTH");
		if (value != -1)
			tagnameDisplayLength = value;
		value = ConfigReader.getInt("common/conf/AdcSystem", "TAGNAME_CHARS_PER_LINE");
		if (value != -1)
			tagnameCharsPerLine = value;
		value = ConfigReader.getInt("common/conf/AdcSystem", "NUM_TAGDB_ROWS");
		if (value != -1)
			numTagdbRows = value;
	}

	/**
	 * Configure limits and increments from the properties file.
	 */
	private void initLimits() {
		// getInt returns -1 for a missing key, so -1 means keep the default and cannot itself be
		// configured.
		int value = ConfigReader.getInt("common/conf/AdcSystem", "MAX_RUNGS");
		if (value != -1)
			maxRungs = value;

		value = ConfigReader.getInt("common/conf/AdcSystem", "MAX_BRANCHES");
		if (value != -1)
			maxBranches = value;

		value = ConfigReader.getInt("common/conf/AdcSystem", "MAX_INSTRUCTIONS");
		if (value != -1)
			maxInstructions = value;

		value = ConfigReader.getInt("common/conf/AdcSystem", "MAX_ELEMENTS");
		if (value != -1)
			maxElements = value;

		value = ConfigReader.getInt("common/conf/AdcSystem", "MAX_INSTRUCTION_COMMENT_SIZE");
		if (value != -1)
			maxInstructionCommentSize = value;

		value = ConfigReader.getInt("common/conf/AdcSystem", "MAX_RUNG_COMMENT_SIZE");
		if (value != -1)
			maxRungCommentSize = value;

		value = ConfigReader.getInt("common/conf/AdcSystem", "RUNG_INCREMENT");
		if (value != -1)
			rungIncrement = value;

		value = ConfigReader.getInt("common/conf/AdcSystem", "ELEMENT_INCREMENT");
		if (value != -1) {
			// Odd values are rounded up, e.g. 3 becomes 4, while 4 stays 4.
			if (value % 2 > 0) {
				// It is not even, so make it even!
				value = value + 1;
			}
			elementIncrement = value;
		}

		value = ConfigReader.getInt("common/conf/AdcSystem", "INIT_LAST_INSTRUCTION_POSITION");
		if (value != -1)
			initLastInstructionPosition = value;

		value = ConfigReader.getInt("common/conf/AdcSystem", "INIT_RUNGS");
		if (value != -1)
			initRungs = value;
	}

	/**
	 * Set the XML map home and map file names.
	 */
	private void initXmlMaps() {
		String value = ConfigReader.getTextIfFound("common/conf/AdcSystem", "XML_MAP_HOME");
		if (value != null)
			xmlMapHome = value;

		value = ConfigReader.getTextIfFound("common/conf/AdcSystem", "XML_PROJECT_INFO_MAP");
		if (value != null)
			projectInfoMapFile = value;

		value = ConfigReader.getTextIfFound("common/conf/AdcSystem", "XML_PROJECT_MAP");
		if (value != null)
			projectMapFile = value;

		value = ConfigReader.getTextIfFound("common/conf/AdcSystem", "XML_PROGRAM_MAP");
		if (value != null)
			programMapFile = value;

		value = ConfigReader.getTextIfFound("common/conf/AdcSystem", "XML_LIBRARY_MAP");
		if (value != null)
			libraryMapFile = value;

		value = ConfigReader.getTextIfFound("common/conf/AdcSystem", "XML_MACRO_MAP");
		if (value != null)
			macroMapFile = value;

		value = ConfigReader.getTextIfFound("common/conf/AdcSystem", "XML_TAG_MAP");
		if (value != null)
			tagMapFile = value;

		value = ConfigReader.getTextIfFound("common/conf/AdcSystem", "XML_ACCOUNT_MAP");
		if (value != null)
			accountMapFile = value;

		value = ConfigReader.getTextIfFound("common/conf/AdcSystem", "XML_PLC_MAP");
		if (value != null)
			plcMapFile = value;
	}

	/**
	 * Set the values for setting up the FTP host information.
	 */
	private void initFtp() {
		String item = ConfigReader.getTextIfFound("common/conf/AdcSystem", "FTP_REMOTE_HOST");
		if (item != null)
			ftpHost = item;
		
		item = ConfigReader.getTextIfFound("common/conf/AdcSystem", "FTP_USER");
		if (item != null)
			ftpUser = item;
		
		item = ConfigReader.getTextIfFound("common/conf/AdcSystem", "FTP_PASSWORD");
		if (item != null)
			ftpPassword = item;
		
		item = ConfigReader.getTextIfFound("common/conf/AdcSystem", "FTP_WORKING_DIR");
		if (item != null)
			ftpWorkingDir = item;
	}
	
	private void initLoggerTags() {
		// LOGGER_TAGS must be present and numeric: getTextIfFound returns null when absent,
		// parseInt then throws, and construction fails.
		loggerTags = Integer.parseInt(ConfigReader.getTextIfFound("common/conf/AdcSystem", "LOGGER_TAGS"));		
	}
	
	private void initInDev() {
		boolean showInDev = false;
		// Precedence: the environment variable (true only for TRUE, any case), then the IN_DEV
		// system property, then the config file, then false.
		String val = System.getenv("SHOW_INDEV_ITEMS");
		if (val != null)
			showInDev = val.equalsIgnoreCase("TRUE");
		else if (System.getProperties().containsKey("IN_DEV"))
			showInDev = Boolean.parseBoolean(System.getProperty("IN_DEV"));
		else
			showInDev = ConfigReader.getBooleanOrDefault("common/conf/AdcSystem", "IN_DEV", false);
		inDev = showInDev;
	}

	private void initIntest() {
		// Same precedence as initInDev but with no config-file fallback; with neither source set,
		// the flag stays false.
		String val = System.getenv("SHOW_INTEST_ITEMS");
		if (val != null)
			showIntestItems = "TRUE".equalsIgnoreCase(val);
		else if (System.getProperties().containsKey("SHOW_INTEST_ITEMS"))
			showIntestItems = Boolean.parseBoolean(System.getProperty("SHOW_INTEST_ITEMS"));
	}
	
	private void initUiSettings(){
		// These keys must be present and numeric: getText returns the not-found text for a missing
		// key, and parseInt throws on it. A missing TICKER_VISIBLE gives false.
		historyCount = Integer.parseInt(ConfigReader.getText("common/conf/AdcSystem","HISTORY_COUNT"));
		itemsPerPage = Integer.parseInt(ConfigReader.getText("common/conf/AdcSystem","ITEM_PERPAGE"));
		tickerVisible = ConfigReader.getBoolean("common/conf/AdcSystem","TICKER_VISIBLE");
		delayFactor = Integer.parseInt(ConfigReader.getText("common/conf/AdcSystem","DELAY_FACTOR"));
		maxSamples = Integer.parseInt(ConfigReader.getText("common/conf/AdcSystem","MAX_SAMPLES"));
	}

}
