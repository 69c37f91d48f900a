/*
 * Builds one shared instance on first use, which reads keys from the "common/conf/AdcSystem" text
 * resource through LocalizedText and turns them into folder paths, editor limits, XML map file
 * names, FTP settings and feature flags, then serves them through static getters that each go
 * through getInstance. The constructor runs its steps in a fixed order because later steps read
 * fields set by earlier ones: rootFolder feeds the macro, style, scan, help and EDS folders and
 * the ProgramData path, projectFolder feeds serviceFolder, and hmiServerFolder feeds the HMI
 * executable path. The FTP and log folders are resolved only on first request. The project,
 * project link, version id and tag dictionary are set from outside and shared through the same
 * instance.
 */
package com.renlalio.common.model.system;

import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcProjectLink;

import java.io.File;
import java.io.Serializable;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.filechooser.FileSystemView;

import unnamed.FeatureMatrix;
import unnamed.AppLogger;
import unnamed.TagDictionary;
import unnamed.LocalizedText;

/**
 * System queries; Access system settings
 */
public class AdcSystem implements Serializable {

	/**
	 * Name of the running JVM as reported by the runtime MX bean, computed once when the class
	 * loads and independent of the instance.
	 */
	public final static String jvmName = ManagementFactory.getRuntimeMXBean().getName();
	
	/**
	 * Stays null until the first getInstance call, and stays null if the constructor throws, so
	 * the next call tries construction again.
	 */
	private static AdcSystem instance = null;
	/**
	 * Gates both inDevMode and intestItemsVisible: while false, neither can become true, whatever
	 * the environment or configuration says.
	 */
	private static boolean testModeCapable = true;

	/**
	 * Null until setProject is called; getTagnameDictionary falls back to this project's
	 * dictionary.
	 */
	private AdcProject project;
	private AdcProjectLink projectLink;
	/**
	 * When non-null, this takes precedence over the project's own dictionary in
	 * getTagnameDictionary.
	 */
	private TagDictionary tagnameDictionary = null;
	private AdcVersionId versionId;
	
	//BORG_EDITION=ADC
	private String edition = "ADC";
	//BORG_HOME=./
	private String rootFolder = "./";
	
	//BORG_PROJECT_FOLDER=projects
	private String projectFolder = "projects";
	/**
	 * Overwritten in initImpExpFolder with the same path as impExpFolder.
	 */
	private String impExpDirAlt = "projects";
	/**
	 * Neither this nor projectsFolderDefault2 is reassigned in this class, so their getters return
	 * the literal.
	 */
	private String projectsFolderDefault = "projects";
	private String projectsFolderDefault2 = "projects";
	private String impExpFolder = "projects";
	//BORG_SYSTEM_MACRO_FOLDER=data/macro/system
	private String systemMacroFolder = "data/macro/system";
	/**
	 * Relative defaults, kept as they are when the matching key is absent; the init methods join a
	 * configured name to rootFolder instead.
	 */
	private String scanFolder = "data/scan";
	private String helpFolder = "data/help";
	private String styleFolder = "data/styles";
	/**
	 * Has no config key; initEdsFolder always joins it to rootFolder.
	 */
	private String edsPath = "data/eds/";
	/**
	 * Joined to hmiServerFolder in initHmiExecutable to form hmiExecutablePath.
	 */
	private String magickExecutable = "magick.exe";

	/**
	 * Built from the APPDATA and ALLUSERSPROFILE environment variables plus two fixed folder names
	 * in initAppDataPaths.
	 */
	private String appDataFolder;
	private String allUsersFolder;
	/**
	 * Null when the ProgramData variable is unset or empty; resolveDataFolder then treats its
	 * folder name as relative to the working directory.
	 */
	private String programDataFolder;
	private String userMacroFolder;
	/**
	 * The FTP and log folders stay null until getFtpFolder or getLogFolder first resolves and
	 * caches them.
	 */
	private String ftpFolder;
	private String logFolder;
	/**
	 * hmiServerFolder through webServerTempFolder, the certificate folders, logsFolder and
	 * hmiTempFolder are all filled by initTempDirs; an exception there leaves the rest null.
	 */
	private String hmiServerFolder;
	private String tempFolder;
	private String simulatorFolder;
	private String serviceFolder;
	private String browserFolder;
	private String editorFilesFolder;
	private String editorImagesFolder;
	private String provisionFilesFolder;
	private String provisionFilesTempFolder;
	private String webServerFolder;
	private String webServerTempFolder;

	private String certificatesFolder;
	private String certificatesTempFolder;
	
	private String logsFolder;
	private String edsFolder;
	private String hmiTempFolder;
	
	private String hmiExecutablePath;

	/**
	 * Editor limits with built-in defaults; loadLimits replaces each one only when its key yields
	 * something other than -1.
	 */
	private int 	maxRungs 					= 4096;
	private int 	maxBranches 				= 128;
	private int 	maxInstructions 			= 256;
	private int 	maxElements 				= 256;
	private int 	maxInstructionCommentSize	= 128;
	private int 	maxRungCommentSize			= 512;
	private int 	rungIncrement   = 8;
	/**
	 * A configured value is rounded up to even by loadLimits, but this default of 1 is used as is.
	 */
	private int 	elementIncrement 			= 1;
	private int 	initRungs 					= 16;
	private int 	initLastInstructionPosition = 21;
	// EXTENDED_LIMITS: the raised system limits (peer sync devices, AMC modules) are in force
	private boolean	extendedLimits				= false;
	// bits shown per row when a BOOL array is shown as a matrix
	private static final int ELECTRIC_BOOL_MATRIX_ROW_SIZE = 16;
	
	//BORG_SYSTEM_TAG_FOLDER=common/conf/
	private String systemTagFolder="common/conf/";
	/**
	 * Overwritten in loadTagnameSettings with whatever getInt returns, with no -1 check of the
	 * kind loadLimits uses.
	 */
	private int tagnameDisplayLength=32;
	//TAGNAME_CHARS_PER_LINE=16
	private int tagnameCharsPerLine=16;
	private int tagDbRows=5;
	
	//XML_MAP_HOME=core/xml/
	private String xmlMapHome="core/xml/";
	//XML_PROJECT_MAP=AdcProjectMap.xml
	private String projectMapFile="AdcProjectMap.xml";
	//XML_PROGRAM_MAP=AdcProgramMap.xml
	private String programMapFile="AdcProgramMap.xml";
	private String libraryMapFile="AdcProgramMap.xml";
	private String macroMapFile="AdcProgramMap.xml";
	//XML_TAG_MAP=AdcTagMap.xml
	private String tagMapFile="AdcTagMap.xml";
	private String udsDefinitionsFile="UDSDefinitions.xml";
	private String accountMapFile="AdcAccountMap.xml";
	//XML_PLC_MAP=AdcPlcMap.xml
	private String plcMapFile="AdcPlcMap.xml";
	private String linkMapFile="AdcLinkMap.xml";
	
	//FTP_REMOTE_HOST=192.168.1.100
	private String ftpRemoteHost = "192.168.1.100";
	//FTP_USER=plc
	private String ftpUser 		= "plc";
	//FTP_PASSWORD=admin
	private String ftpPassword   = "admin";
	//FTP_WORKING_DIR=/ftproot/
	private String ftpWorkingDir = "/ftproot/";
	
	//LOGGER_TAGS=64
	private int loggerTags= 64;	

	/**
	 * Set by loadInDevFlag and read, together with developerUser, by isDeveloperMode.
	 */
	private boolean inDevMode= false;
	private boolean intestItemsVisible= false;
	private boolean verboseLogging = false;

	/**
	 * True when the current OS user name is one of the listed developer accounts.
	 */
	private boolean developerUser = false;

	/**
	 * History settings
	 */
	private int historyCount = 0;
	/**
	 * Parsed with Integer.parseInt in loadHistorySettings, so a non-numeric value makes the
	 * constructor throw.
	 */
	private int itemsPerPage = 0;

	private boolean tickerVisible = false;
	private int delayFactor = 0;
	private int maxSamples = 0;

	/**
	 * Starts true and changes only through setPromptEnabled.
	 */
	private boolean promptEnabled = true;

	/**
	 * Private, so getInstance is the only way to build one; a step that throws aborts the whole
	 * construction.
	 */
	private AdcSystem () {
		loadEdition();
		// Must run before the macro, style, scan, help, EDS and ProgramData steps, which all build
		// on rootFolder.
		initHomeFolder();
		// Must run before initTempDirs, which puts serviceFolder under projectFolder.
		initProjectFolder();
		initImpExpFolder();
		initSystemMacroFolder();
		// Runs after initHomeFolder because it splits the final rootFolder into its last two path
		// parts.
		initAppDataPaths();
		initStyleFolder();
		initScanFolder();
		initHelpFolder();
		initSystemTagFolder();
		// Sets hmiServerFolder, which initHmiExecutable reads at the end of the constructor.
		initTempDirs();
		initEdsFolder();
		loadTagnameSettings();
			
		loadLimits();
		loadXmlMapNames();
		loadFtpSettings();
		loadLoggerTags();
		loadInDevFlag();
		loadIntestFlag();
		// Only records whether the account matches; isDeveloperMode combines this with inDevMode.
		detectDeveloperUser();

		loadHistorySettings();
		initHmiExecutable();
	}

	/**
	 * Singleton pattern with on-demand construction.
	 *
	 * @return the shared instance
	 */
	public static AdcSystem getInstance(){
		// The first call runs the whole constructor, including folder creation and config reads;
		// later calls return the cached object.
		if(instance == null){
			instance = new AdcSystem();
		}
		return instance;
	}

	/**
	 * Return reference to current project; null if not set
	 */
	public static AdcProject getProject() {
		// Returns null until setProject has been called.
		return getInstance().project;
	}

	public static void setProject(AdcProject project) {
		getInstance().project = project;
	}

	public static AdcVersionId getVersionId() {
		return getInstance().versionId;
	}

	public static void setVersionId(AdcVersionId versionId) {
		getInstance().versionId = versionId;
	}

	public static void setProjectLink(AdcProjectLink projectLink) {
		getInstance().projectLink = projectLink;
	}

	public static AdcProjectLink getProjectLink() {
		return getInstance().projectLink;
	}

	public static TagDictionary getTagnameDictionary () {
		AdcSystem system = getInstance();
		// Precedence is the explicit dictionary, then the current project's, then null; for
		// example, with no dictionary set and a project loaded, the project's dictionary is
		// returned.
		return system.tagnameDictionary != null ? system.tagnameDictionary :
			system.project != null ? system.project.getTagnameDictionary() : null;
	}

	public static void setTagnameDictionary(TagDictionary dictionary) {
		getInstance().tagnameDictionary = dictionary;
	}

	public static String getEdition() {
		return getInstance().edition;
	}

	public static String getEdsFolder() {
		return getInstance().edsFolder;
	}

	public static String getAllUsersFolder() {
		return getInstance().allUsersFolder;
	}

	public static String getProjectFolder() {
		return getInstance().projectFolder;
	}

	public static String getImpExpDirAlt() {
		return getInstance().impExpDirAlt;
	}

	public static String getProjectsFolderDefault() {
		return getInstance().projectsFolderDefault;
	}

	public static String getProjectsFolderDefault2() {
		return getInstance().projectsFolderDefault2;
	}

	public static String getImpExpFolder() {
		return getInstance().impExpFolder;
	}

	public static String getSystemTagFolder() {
		return getInstance().systemTagFolder;
	}

	public static int getTagnameDisplayLength() {
		return getInstance().tagnameDisplayLength;
	}

	public static String getFtpFolder() {
		AdcSystem system = getInstance();
		// Resolves once, creating the folder under programDataFolder, and caches the path so later
		// calls skip the file system; the default name is data/ftp.
		return (system.ftpFolder != null) ? system.ftpFolder :
			(system.ftpFolder = system.resolveDataFolder("BORG_FTP_FILE_FOLDER", "data/ftp"));
	}

	public static String getScanFolder() {
		return getInstance().scanFolder;
	}

	public static String getLogFolder() {
		AdcSystem system = getInstance();
		// Same lazy caching as getFtpFolder, with log as the default folder name.
		return (system.logFolder != null) ? system.logFolder:
			(system.logFolder = system.resolveDataFolder("BORG_LOG_FILE_FOLDER", "log"));
	}

	public static String getHmiServerFolder() {
		return getInstance().hmiServerFolder;
	}

	public static String getTempFolder() {
		return getInstance().tempFolder;
	}

	public static String getSimulatorFolder() {
		return getInstance().simulatorFolder;
	}

	public static String getServiceFolder() {
		return getInstance().serviceFolder;
	}

	public static String getBrowserFolder() {
		return getInstance().browserFolder;
	}

	public static String getEditorFilesFolder() {
		return getInstance().editorFilesFolder;
	}
	
	public static String getEditorImagesFolder() {
		return getInstance().editorImagesFolder;
	}

	public static String getProvisionFilesFolder() {
		return getInstance().provisionFilesFolder;
	}

	public static String getProvisionFilesTempFolder() {
		return getInstance().provisionFilesTempFolder;
	}
	
	public static String getWebServerFolder() {
		return getInstance().webServerFolder;
	}
	
	public static String getWebServerTempFolder() {
		return getInstance().webServerTempFolder;
	}

	public static String getCertificatesFolder() {
		return getInstance().certificatesFolder;
	}
	
	public static String getCertificatesTempFolder() {
		return getInstance().certificatesTempFolder;
	}
	
	public static String getLogsFolder() {
		return getInstance().logsFolder;
	}

	public static int getMaxRungs(){
		return getInstance().maxRungs;
	}

	public static boolean isExtendedLimits() {
		return getInstance().extendedLimits;
	}

	/**
	 * Returns the constant directly, so it does not build the instance.
	 */
	public static int getElectricBoolMatrixRowSize() {
		return ELECTRIC_BOOL_MATRIX_ROW_SIZE;
	}

	public static int getMaxElements(){
		return getInstance().maxElements;
	}

	public static int getMaxRungCommentSize() {
		return getInstance().maxRungCommentSize;
	}

	public static int getRungIncrement() {
		return getInstance().rungIncrement;
	}

	public static int getElementIncrement(){
		return getInstance().elementIncrement;
	}

	public static int getInitLastInstructionPosition(){
		return getInstance().initLastInstructionPosition;
	}

	public static int getInitRungs(){
		return getInstance().initRungs;
	}

	public static String getXmlMapHome() {
		return getInstance().xmlMapHome;
	}
	public static String getProjectMapFile() {
			return getInstance().projectMapFile;
	}
	public static String getProgramMapFile() {
			return getInstance().programMapFile;
	}
	public static String getTagMapFile() {
		return getInstance().tagMapFile;
	}

	public static String getAccountMapFile() {
		return getInstance().accountMapFile;
	}

	public static String getPlcMapFile() {
		return getInstance().plcMapFile;
	}

	public static int getLoggerTags() {
		return getInstance().loggerTags;
	}

	public static int[] getDefaultPorts() {
		// Builds a new array on each call, so a caller that changes the returned array does not
		// affect later callers.
		return new int[]{9999, 8888, 8444, 48818, 18888, 502, 80, 20, 21, 23, 25425, 28784, 11102};
	}
	
	/**
	 * Scans the default port list for an equal value; for example, 502 gives true and 503 gives
	 * false, and a null port matches nothing and gives false.
	 */
	public static boolean isReservedPort(Integer port) {
		int[] reservedPorts = AdcSystem.getDefaultPorts();
		boolean value = false;
		for (int p : reservedPorts) {
			if (Integer.valueOf(p).equals(port)) {
				value = true;
				break;
			}
		}
		return value;
	}

	/**
	 * Returns true when the current user is a listed developer and in-development mode is on.
	 */
	public static boolean isDeveloperMode() {
		// Both conditions are required: a listed account with in-development mode off, or the
		// reverse, gives false.
		return getInstance().developerUser && getInstance().inDevMode;
	}

	private void detectDeveloperUser() {
		// username
		String username = System.getProperty("user.name");
		// Compared case-insensitively against the OS user name; when user.name is null,
		// equalsIgnoreCase returns false for every entry and developerUser stays false.
		final String[] users = new String[]{"dev_alpha", "dev_bravo", "dev_charlie", "dev_delta", "dev_echo"};
		List<String> devs = new ArrayList<>(Arrays.asList(users));
		for (String dev : devs) {
			if (dev.equalsIgnoreCase(username)) {
				developerUser = true;
				break;
			}
		}
	}

	public static boolean isIntestItemsVisible() {
		return getInstance().intestItemsVisible;
	}

	public static boolean isVerboseLogging() {
		return getInstance().verboseLogging;
	}

	public static void setVerboseLogging(boolean verboseLogging) {
		getInstance().verboseLogging = verboseLogging;
	}

	public static int getHistoryCount() {
		return getInstance().historyCount;
	}

	public static int getItemsPerPage() {
		return getInstance().itemsPerPage;
	}

	public static boolean isTickerVisible() {
		return getInstance().tickerVisible;
	}

	public static int getDelayFactor() {
		return getInstance().delayFactor;
	}

	public static int getMaxSamples() {
		return getInstance().maxSamples;
	}

	public static void setPromptEnabled(boolean ena) {
		getInstance().promptEnabled = ena;
	}

	public static boolean isPromptEnabled() {
		return getInstance().promptEnabled;
	}

	@Override
	public String toString() {
		// Lists only the macro, project, import/export and tag folders, not the full set of
		// settings.
		StringBuffer buf = new StringBuffer();
		buf.append("\nAdcSystem::");
		buf.append("systemMacroFolder=" + systemMacroFolder);
		buf.append("userMacroFolder=" + userMacroFolder);
		buf.append(",projectFolder=" + projectFolder);
		buf.append(",impExpFolder=" + impExpFolder);
		buf.append(",systemTagFolder=" + systemTagFolder);
		
		return buf.toString();
	}

	private void loadEdition() {
		// Only one alternative edition value is kept, matched case-sensitively by compareTo; a
		// missing key or any other value falls back to ADC.
		String content = LocalizedText.getText("common/conf/AdcSystem", "BORG_EDITION");
		if (content == null) {
			content = new String ("ADC");
		} else if (content.compareTo("KOYO") != 0) {
			content = new String ("ADC");
		}
		edition = content;
	}

	private void initAppDataPaths() {
		programDataFolder = null;
		String value = System.getenv("ProgramData");
		// For example, a rootFolder of /opt/a/b with ProgramData set to /pd gives a
		// programDataFolder of /pd/a/b.
		if (value != null && value.length() != 0) {
			// place the last two parts of rootFolder under ProgramData
			File folder = new File(rootFolder);
			String product = folder.getName();
			// Takes the parent's name, so rootFolder needs at least two path levels for this to
			// work.
			String company = folder.getParentFile().getName();

			// take the path, append the last part
			folder = new File(value, company);
			programDataFolder = new File(folder, product).getPath();
		}

		// per-user application data folder
		appDataFolder = new File(
				new File(System.getenv("APPDATA"), "ExampleVendor"), "Productivity Suite")
				.getPath();
		// ... and the multi-user folder
		allUsersFolder = new File(
				new File(System.getenv("ALLUSERSPROFILE"), "ExampleVendor"), "Productivity Suite")
				.getPath();
	}

	private void initHomeFolder() {
		// A configured home is used only if that path exists; otherwise the working directory is
		// used instead.
		String folder = LocalizedText.getText("common/conf/AdcSystem", "BORG_HOME");
		if (folder != null) {
			File file = new File(folder);
			if (!file.exists()) {
				folder = System.getProperty("user.dir");
			}
		} else { //defaulting to current directory
			folder = System.getProperty("user.dir");
			// On a Mac, the unconfigured case steps one level above the working directory.
			if (UiUtils.isMac()) {
				folder += File.separator + ".."; //go up one level
			}
		}

		if (folder != null) {
			// Made absolute so that later joins do not depend on the working directory.
			rootFolder = new File(folder).getAbsolutePath(); //default
		}
	}

	private void initProjectFolder() {
		// When the root key is missing or empty, a Mac uses getDefaultProjectRoot, and other
		// systems use the file-system view's default directory plus two fixed folder names.
		String header = LocalizedText.getText("common/conf/AdcSystem", "BORG_PROJECT_ROOT_FOLDER");
		if (header == null || header.length() == 0) {
			if (UiUtils.isMac()) {
				header = getDefaultProjectRoot();
			} else {
				// put in user documents in product/company folder
				header = new File(
						new File(
								FileSystemView.getFileSystemView().getDefaultDirectory(),
								"ExampleVendor"),
						"Productivity Suite")
						.getPath();
			}
		}
		
		String name = LocalizedText.getText("common/conf/AdcSystem", "BORG_PROJECT_FOLDER");
        // A missing project folder key gives an empty child, so the project folder is the root
        // itself; the path is stored whether or not mkdirs or setWritable succeed.
        File newPath = new File(header, (name != null) ? name : "");
        if (!newPath.exists()) {
        	newPath.mkdirs();
        }
        if (!newPath.canWrite()) {
        	newPath.setWritable(true);
        }
	
	projectFolder = newPath.getPath();
	}

	public static String getDefaultProjectRoot() {
		// Joins the user's home, Documents and two fixed folder names with the platform separator.
		return System.getProperty("user.home") + File.separator
				+ "Documents" + File.separator
				+ "ExampleVendor" + File.separator
				+ "Productivity Suite";
	}

	/**
	 * Uses the same root logic as initProjectFolder but reads BORG_IMP_EXP_FOLDER, and stores one
	 * path in both impExpFolder and impExpDirAlt.
	 */
	private void initImpExpFolder() {
		String header = LocalizedText.getText("common/conf/AdcSystem", "BORG_PROJECT_ROOT_FOLDER");
		if (header == null || header.length() == 0) {
			if (UiUtils.isMac()) {
				header = getDefaultProjectRoot();
			} else {
				// put in user documents in product/company folder
				header = new File(
						new File(
								FileSystemView.getFileSystemView().getDefaultDirectory(),
								"ExampleVendor"),
						"Productivity Suite")
						.getPath();
			}
		}
		String name = LocalizedText.getText("common/conf/AdcSystem", "BORG_IMP_EXP_FOLDER");
		File newPath = new File(header, (name != null) ? name : "");
		if (!newPath.exists()) {
			newPath.mkdirs();
		}
		if (!newPath.canWrite()) {
			newPath.setWritable(true);
		}

		impExpFolder = newPath.getPath();
		impExpDirAlt = newPath.getPath();
	}

	private void initSystemMacroFolder() {
		//BORG_SYSTEM_MACRO_FOLDER=data/macro/system
		String systemMacroFolderName = LocalizedText.getText("common/conf/AdcSystem", "BORG_SYSTEM_MACRO_FOLDER");
		// With no key, the relative default data/macro/system is kept and is not joined to
		// rootFolder.
		if (systemMacroFolderName != null) {
			File file = new File(rootFolder, systemMacroFolderName);
			if (!file.exists()) {
		        file.mkdirs();
			}
			systemMacroFolder = file.getPath();
		}
	}
	
	private void initSystemTagFolder() {
		//BORG_SYSTEM_TAG_FOLDER=common/conf/
		String systemTagFolderName = LocalizedText.getText("common/conf/AdcSystem", "BORG_SYSTEM_TAG_FOLDER");
		if (systemTagFolderName != null) {
			// Stored exactly as configured and never joined to rootFolder, unlike the other
			// folders.
			systemTagFolder = systemTagFolderName;
		}
	}

	private void initHelpFolder() {
		//BORG_HELP_FILE_FOLDER=data/help
		String helpFolderName = LocalizedText.getRawText("common/conf/AdcSystem", "BORG_HELP_FILE_FOLDER");
		// Same pattern as the macro folder: a configured name is joined to rootFolder and created
		// if needed, and a missing key leaves the relative default.
		if (null != helpFolderName) {
			File file = new File(rootFolder, helpFolderName);
			if (!file.exists()) {
				file.mkdirs();
			}
			helpFolder = file.getPath();
		}
	}

	private void initHmiExecutable() {
		if (null != magickExecutable) {
			// magickExecutable is a non-null literal, so this always runs; if hmiServerFolder is
			// null, File resolves the path to the bare executable name.
			hmiExecutablePath = new File(hmiServerFolder, magickExecutable).getPath();
		}
	}
	
	private void initScanFolder() {
		//BORG_SCAN_LIB_FOLDER=data/scan
		String ScanFolderName = LocalizedText.getRawText("common/conf/AdcSystem", "BORG_SCAN_LIB_FOLDER");
		if (null != ScanFolderName) {
			File file = new File(rootFolder, ScanFolderName);
			if (!file.exists()) {
				file.mkdirs();
			}
			scanFolder = file.getPath();
		}
	}

	private void initEdsFolder() {
		if(null != edsPath) {
			// For example, a rootFolder of /opt/a/b gives /opt/a/b/data/eds.
			edsFolder = new File(rootFolder, edsPath).getPath();
		}
	}	

	private void initStyleFolder() {
		//BORG_STYLE_FILE_FOLDER=data/styles
		String styleFolderName = LocalizedText.getRawText("common/conf/AdcSystem", "BORG_STYLE_FILE_FOLDER");
		if (null != styleFolderName) {
			File file = new File(rootFolder, styleFolderName);
			if (!file.exists()) {
				file.mkdirs();
			}
			styleFolder = file.getPath();
		}
	}

	/**
	 * Fields are set in order, so an exception part way leaves every later field null. The
	 * hmiserver.path and hmisimulator.path properties (folders under the working folder) default to
	 * hmiserver and hmisimulator when the launch sets none.
	 */
	private void initTempDirs() {
		try {
			// The hmiserver.path property is resolved against the working directory, so an
			// absolute property value replaces it.
			hmiServerFolder = new File(System.getProperty("user.dir"), System.getProperty("hmiserver.path", "hmiserver")).getPath();
			File simulatorFolderFile = new File(System.getProperty("user.dir"), System.getProperty("hmisimulator.path", "hmisimulator"));
			// Creates a new, uniquely named, empty folder under the system temp directory on every
			// startup.
			File tempFolderFile = Files.createTempDirectory("adcsim").toFile();

			// With the simulator feature on, the folder is kept until the JVM exits; otherwise it
			// is deleted at once and only its path is kept for building sub-paths.
			Runnable killsTempFolder = FeatureMatrix.Feature.SIMULATOR.isEnabled()
					? tempFolderFile::deleteOnExit
					: tempFolderFile::delete;
			killsTempFolder.run();

			tempFolder = tempFolderFile.getPath();
			// Two trees come out of this: simulatorFolder is the C folder inside the temp folder,
			// while the local simulatorFolderFile is under the working directory; for example,
			// provisionFilesFolder is <cwd>/hmisimulator/provision_files and
			// provisionFilesTempFolder is <temp>/C/provision_files.
			simulatorFolder = new File(tempFolderFile, "C").getPath();
			// Needs projectFolder, which initProjectFolder sets earlier.
			serviceFolder = new File(projectFolder, "service").getPath();

			// Read config
			String paneInstallPath = LocalizedText.getText("common/conf/AdcSystem", "BORG_BROWSER_FILE_FOLDER");
			// Placed inside the temp folder, with browser/ as the default name.
			browserFolder = new File(tempFolderFile, (paneInstallPath != null) ? paneInstallPath : "browser/").getPath();

			editorImagesFolder = new File(simulatorFolder, "editor_images").getPath();
			editorFilesFolder = new File(simulatorFolder, "editor_files").getPath();
			provisionFilesFolder = new File(simulatorFolderFile, "provision_files").getPath();
			webServerFolder = new File(simulatorFolderFile, "web_srvr").getPath();
			provisionFilesTempFolder = new File(simulatorFolder, "provision_files").getPath();
			webServerTempFolder = new File(simulatorFolder, "web_srvr").getPath();
			
			certificatesFolder = new File(simulatorFolderFile, "certificates").getPath();
			certificatesTempFolder = new File(simulatorFolder, "certificates").getPath();
			// Goes under serviceFolder, so it follows the project folder.
			logsFolder = new File(serviceFolder, "logs").getPath();
			hmiTempFolder = new File(tempFolderFile, "hmi").getPath();

		} catch (Exception ex) {
			// Logged and not rethrown, so construction continues with the remaining fields still
			// null.
			AppLogger.logError(ex);
		}
	}

	private String resolveDataFolder(String name, String defaultPath) {
		String path = LocalizedText.getRawText("common/conf/AdcSystem", name);
		// A missing or empty key falls back to defaultPath; for example, with the log key unset
		// and programDataFolder /pd/a/b, the result is /pd/a/b/log, created if absent.
		if (path == null || path.length() == 0) {
			path = defaultPath;
		}
		
		// With a null programDataFolder, File treats the path as relative to the working
		// directory.
		File data = new File(programDataFolder, path);
		if (!data.exists()) {
			data.mkdirs();
		}
		
		return data.getPath();
	}
	
	private void loadTagnameSettings() {
		// All three values are replaced unconditionally by whatever getInt returns for each key.
		tagnameDisplayLength = LocalizedText.getInt("common/conf/AdcSystem", "TAGNAME_DISPLAY_LENGTH");
		//TAGNAME_CHARS_PER_LINE=16
		tagnameCharsPerLine = LocalizedText.getInt("common/conf/AdcSystem", "TAGNAME_CHARS_PER_LINE");
		tagDbRows = LocalizedText.getInt("common/conf/AdcSystem", "NUM_TAGDB_ROWS");
	}	

	private void loadLimits() {
		int value = LocalizedText.getInt("common/conf/AdcSystem", "MAX_RUNGS");
		// A result of -1 keeps the built-in default; for example, no MAX_RUNGS key leaves 4096.
		if (value != -1) {
			maxRungs=value;	
		}
		value = LocalizedText.getInt("common/conf/AdcSystem", "MAX_BRANCHES");
		if (value != -1) {
			maxBranches=value;	
		}
		value = LocalizedText.getInt("common/conf/AdcSystem", "MAX_INSTRUCTIONS");
		if (value != -1) {
			maxInstructions=value;	
		}
		value = LocalizedText.getInt("common/conf/AdcSystem", "MAX_ELEMENTS");
		if (value != -1) {
			maxElements=value;	
		}
		value = LocalizedText.getInt("common/conf/AdcSystem", "MAX_INSTRUCTION_COMMENT_SIZE");
		if (value != -1) {
			maxInstructionCommentSize=value;	
		}
		value = LocalizedText.getInt("common/conf/AdcSystem", "MAX_RUNG_COMMENT_SIZE");
		if (value != -1) {
			maxRungCommentSize=value;	
		}
		value = LocalizedText.getInt("common/conf/AdcSystem", "RUNG_INCREMENT");
		if (value != -1) {
			rungIncrement=value;	
		}
		value = LocalizedText.getInt("common/conf/AdcSystem", "ELEMENT_INCREMENT");
		if (value != -1) {
			// round odd increments up to the next even value
			if (value % 2 > 0) {
				value += 1;
			}
			elementIncrement = value;	
		}
		value = LocalizedText.getInt("common/conf/AdcSystem", "INIT_LAST_INSTRUCTION_POSITION");
		if (value != -1) {
			initLastInstructionPosition=value;	
		}
		value = LocalizedText.getInt("common/conf/AdcSystem", "INIT_RUNGS");
		if (value != -1) {
			initRungs=value;	
		}
		// Passes the current value as the default, so a missing key keeps false.
		extendedLimits = LocalizedText.getBooleanOrDefault("common/conf/AdcSystem", "EXTENDED_LIMITS", extendedLimits);
	}

	private void loadXmlMapNames() {
		String value;

		//XML_MAP_HOME=core/xml/
		value = LocalizedText.getText("common/conf/AdcSystem", "XML_MAP_HOME");
		// Each map key replaces its default only when present; the library and macro maps default
		// to the same file as the program map.
		if (value != null) {
			xmlMapHome=value;	
		}

		//XML_PROJECT_MAP=AdcProjectMap.xml
		value = LocalizedText.getText("common/conf/AdcSystem", "XML_PROJECT_MAP");
		if (value != null) {
			projectMapFile=value;	
		}
		
		//XML_PROGRAM_MAP=AdcProgramMap.xml
		value = LocalizedText.getText("common/conf/AdcSystem", "XML_PROGRAM_MAP");
		if (value != null) {
			programMapFile=value;	
		}

		//XML_LIBRARY_MAP=AdcProgramMap.xml
		value = LocalizedText.getText("common/conf/AdcSystem", "XML_LIBRARY_MAP");
		if (value != null) {
			libraryMapFile=value;	
		}

		//XML_MACRO_MAP=AdcProgramMap.xml
		value = LocalizedText.getText("common/conf/AdcSystem", "XML_MACRO_MAP");
		if (value != null) {
			macroMapFile=value;	
		}

		//XML_TAG_MAP=AdcTagMap.xml
		value = LocalizedText.getText("common/conf/AdcSystem", "XML_TAG_MAP");
		if (value != null) {
			tagMapFile=value;	
		}

		//XML_ACCOUNT_MAP=AdcAccountMap.xml
		value = LocalizedText.getText("common/conf/AdcSystem", "XML_ACCOUNT_MAP");
		if (value != null) {
			accountMapFile=value;	
		}

		//XML_PLC_MAP=AdcPlcMap.xml
		value = LocalizedText.getText("common/conf/AdcSystem", "XML_PLC_MAP");
		if (value != null) {
			plcMapFile=value;	
		}
	}

	private void loadFtpSettings() {
		String value;

		//FTP_REMOTE_HOST=192.168.1.100
		value = LocalizedText.getText("common/conf/AdcSystem", "FTP_REMOTE_HOST");
		// Each FTP key replaces the built-in value only when present.
		if (value != null) {
			ftpRemoteHost=value;	
		}

		//FTP_USER=plc
		value = LocalizedText.getText("common/conf/AdcSystem", "FTP_USER");
		if (value != null) {
			ftpUser=value;	
		}

		//FTP_PASSWORD=admin
		value = LocalizedText.getText("common/conf/AdcSystem", "FTP_PASSWORD");
		if (value != null) {
			ftpPassword=value;	
		}

		//FTP_WORKING_DIR=/ftproot/
		value = LocalizedText.getText("common/conf/AdcSystem", "FTP_WORKING_DIR");
		if (value != null) {
			ftpWorkingDir=value;	
		}
	}

	private void loadLoggerTags() {
		//LOGGER_TAGS=64
		int value = Integer.parseInt(LocalizedText.getText("common/conf/AdcSystem", "LOGGER_TAGS"));
		loggerTags=value;	
	}
	
	private void loadInDevFlag() {
		boolean isInDev = false;
		String flagVal;

		/***************************************
		 * In-development features can be enabled
		 * via an environment variable, a system
		 * property or the configuration.
		 ***************************************/
		flagVal = System.getenv("SHOW_INDEV_ITEMS_F8B9");
		// Precedence is the environment variable, where only "true" in any case enables; then the
		// IN_DEV system property through parseBoolean; then the IN_DEV config key, defaulting to
		// false.
		if (null != flagVal) {
			isInDev = flagVal.equalsIgnoreCase("TRUE");
		} else {
			if (System.getProperties().containsKey("IN_DEV")) {
				isInDev = Boolean.parseBoolean(System.getProperty("IN_DEV"));
			} else {
				isInDev = LocalizedText.getBooleanOrDefault("common/conf/AdcSystem", "IN_DEV", false);
			}
		}

		/**
		 * Only enabled when the build is test capable
		 */
		inDevMode = isInDev && testModeCapable;

	}

	private void loadIntestFlag() {
		// environment variable takes precedence over the system property
		String flag = System.getenv("SHOW_INTEST_ITEMS_EA74");
		if(flag != null) {
			// When the environment variable is set, any value other than "true" in any case gives
			// false; with neither source set, the flag stays false.
			intestItemsVisible = "TRUE".equalsIgnoreCase(flag);
		} else {
			if(System.getProperties().containsKey("SHOW_INTEST_ITEMS_EA74")) {
				intestItemsVisible = Boolean.parseBoolean(System.getProperty("SHOW_INTEST_ITEMS_EA74"));
			}
		}

		//if not test capable then do not show
		intestItemsVisible &= testModeCapable;
	}

	private void loadHistorySettings() {
		String value = LocalizedText.getRawText("common/conf/AdcSystem", "HISTORY_COUNT");
		// Each count is parsed with parseInt, so a missing or non-numeric value stops construction
		// with NumberFormatException.
		historyCount = Integer.parseInt(value);

		value = LocalizedText.getRawText("common/conf/AdcSystem", "ITEM_PERPAGE");
		itemsPerPage = Integer.parseInt(value);
		
		// Read through getBoolean, with no default passed, unlike EXTENDED_LIMITS and IN_DEV.
		tickerVisible = LocalizedText.getBoolean("common/conf/AdcSystem", "TICKER_VISIBLE");
		value = LocalizedText.getRawText("common/conf/AdcSystem", "DELAY_FACTOR");
		delayFactor = Integer.parseInt(value);
		value = LocalizedText.getRawText("common/conf/AdcSystem", "MAX_SAMPLES");
		maxSamples = Integer.parseInt(value);
	}

	public enum ContentKind {
		PROGRAM,
		DESIGN,
		PROVISION,
		PROVISION_BACKEND,
		PROVISION_CLIENT
	}

	/**
	 * Each constant carries a fixed URL path that getUrl returns; the DESIGN path has the same
	 * C/editor_files layout used for editorFilesFolder inside the temp folder.
	 */
	public enum EndpointKind {
		PROVISION("/hmi/project/current/user_pages/"),
		DESIGN("/C/editor_files/"),
		API("/SystemAPIs/v1.0/apiSuite"),
		LOCAL("/LocalAPIs/v1.0");
		
		private String url;
		
		private EndpointKind (String url) {
			this.url = url;
		}
		
		public String getUrl() {
			return url;
		}
	};

}
