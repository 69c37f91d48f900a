/*
 * Holds one project's model in memory: tasks and subtasks, tags, persistent symbol tags, an
 * alias-to-tag-name map, PLC and control data, and one task-folder tree for each of the five scan
 * options. The name, version, magic number, checksum, sync id, load block, security context, user
 * accounts and runtime memory sizes are kept in the shared AdcUserAccountList and reached through
 * it. Each change to the task list fires a "tasks" property change that carries copies of the old
 * and new lists. Tag lookups use an index cache that is rebuilt whenever the tag list's structure
 * changes. File access follows open, then getOutputFile to write, then close.
 */
package com.renlalio.common.model.project;

import com.renlalio.apps.pac.desktop.dataview2panel.DataViewDataList;
import com.renlalio.apps.pac.util.TagEvent;
import com.renlalio.apps.pac.util.TextValidator;
import com.renlalio.common.compile.AdcPersistSymTag;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.Copyable.CustomNameHolder;
import com.renlalio.common.model.Copyable.IdentifiablePart;
import com.renlalio.common.model.alarms.AlarmDataManager;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.CustomNameInstruction;
import com.renlalio.common.model.logger.AdcPlcLoggerData;
import com.renlalio.common.model.monitor.AdcDataViewDataList;
import com.renlalio.common.model.monitor.AdcPlcSramData;
import com.renlalio.common.model.plc.AdcConfigurableModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.project.AdcTaskFileSystem.TaskPath;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.security.AdcUserAccount;
import com.renlalio.common.model.security.AdcUserAccountList;
import com.renlalio.common.model.tag.AdcBitOfWordTag;
import com.renlalio.common.model.tag.AdcForceTagEntry;
import com.renlalio.common.model.tag.AdcModbusAddress;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.SystemidAllocator;
import com.renlalio.apps.util.PropertyChangeBase;
import com.renlalio.data.UserAccount;
import com.renlalio.data.VersionId;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.UUID;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import unnamed.AppLogger;
import unnamed.FileUtils2;
import unnamed.RungLimitException;
import unnamed.TagDictionary;
import unnamed.TagManager2;

@XmlRootElement(name = "Project")
public class AdcProject extends PropertyChangeBase implements Copyable, Comparable<AdcProject> {

	/**
	 * The no-arg constructor uses the first entry as the project's bit-of-word token.
	 */
	public static final String[] bitOfWordTokenDefaults = { ":" };
	/**
	 * The no-arg constructor uses the first entry as the project's structure token.
	 */
	public static final String[] structureTokenDefaults = { "." };
	
	private int projectType = 0;
	private boolean backedUp = false; //This marks if the project has been backed up since its last save.
	private String pathName = "";
	private String hmiPathName = "";
	private String author;
	private boolean autoSaveMode = false;
	/**
	 * Starts at 10; this class only stores the value and never reads it.
	 */
	private int autoSaveInterval = 10;
	private boolean autoBackupMode = false;
	private String backupDirectory;
	private int associatedPlcType = 0;
	private boolean protection = false;
	private Date createTime;
	private Date lastModifyTime;
	private boolean bitOfWordEnabled;
	private String bitOfWordToken;
	private boolean structuresEnabled;
	private String structureToken;
	private AdcProjectLink commLink;
	private AdcPlc plcConfig;
	private Vector<AdcTask> tasks = null;			// user tasks
	private Vector<AdcTask> subtasks = null;		// task as subroutine
	/**
	 * Replaced in place by setTags and never reassigned, so the caches inside TagIndex always
	 * belong to the live list returned by getTags.
	 */
	private TagIndex tags = new TagIndex();
	/**
	 * Rebuilt from this project by syncAllocators each time the tag list is replaced.
	 */
	private SystemidAllocator sysIdAllocator = null;
	private Vector<AdcPlcSramData> sramData = null;
	private AdcDataViewDataList dataViewData;
	private DataViewDataList dataView2Data;
	// project task pathnames by scan option
	private HashMap<Integer,AdcTaskFileSystem> projectTaskPaths = null;
	private AdcModbusAddress modbusAddrOption = null;
	private AdcUserAccountList userAccountList = new AdcUserAccountList();
	private Vector<AdcForceTagEntry> forceData = null;
	private AdcPlcLoggerData loggerData = new AdcPlcLoggerData();
	/**
	 * Raw byte arrays keyed by string. This class only hands the map out and never reads it.
	 */
	private HashMap<String,byte[]> bitHistogramData = new HashMap<String,byte[]>();
	private HashMap<String,byte[]> wordHistogramData = new HashMap<String,byte[]>();
	private AdcPlcControlData plcControlData = null;
	
	/**
	 * Only stored and returned here; nothing in this class sets it on its own.
	 */
	private boolean dirty = false;
	
	/**
	 * Ordered by AdcPersistSymTag's natural order. The prefix range lookups further down build
	 * their bounds as (prefix, number) pairs, so they depend on that order grouping tags by
	 * prefix.
	 */
	private TreeSet<AdcPersistSymTag> persistSymTags = new TreeSet<AdcPersistSymTag>();	// persistent symbol tags
	private HashMap<String,String> aliasTagNameMap = new HashMap<String,String>();	// alias and tag name pairs
	
	private boolean gsTransferOption = true;

	/**
	 * Starts true and is only changed through setSavable.
	 */
	private boolean savable = true;

	// temp project directory
	private String tempProjDirName;
	
	private String tempXferDirName;
	// expanded rows of the task tree's project part, kept between rebuilds of the tree (not saved)
	private String projectExpandedRows;
	/**
	 * projectFile and outputFile share one file descriptor. open sets both and close clears both,
	 * so at any time both are null or both are set.
	 */
	private RandomAccessFile projectFile;
	private FileOutputStream outputFile;
	
	/**
	 * Built lazily on the first call to getTagnameDictionary and kept for the life of the project.
	 */
	private TagDictionary tagnameDictionary;
	
	private boolean retentiveTransfer;
	
	// a unique id to identify this project 
	private UUID projectKey = null;

	/**
	 * Generate a semi-random int from the low 32 bits of a random double.
	 * 
	 * @return the random value
	 */
	public static long nextMagicInt() {
		double rand = Math.random();
		long rand_long = Double.doubleToRawLongBits(rand);
		// Shifting left by 32 and then unsigned right by 32 clears the upper 32 bits, so the
		// result lies in 0 to 2^32-1. For example, bits 0x3FE1234589ABCDEF give 0x89ABCDEF.
		// Callers that cast the result to int see values of 2^31 or more as negative.
		long var = (rand_long << 32) >>> 32;
		return var;
	}


	/**
	 * Passes false, so no temp project directory is set. The author comes from the JVM's
	 * "user.name" property, and one default task is added before both syntax options are turned
	 * on.
	 */
	public static AdcProject NewProject() {
		AdcProject project = new AdcProject(false);
		project.setAuthor(System.getProperty("user.name"));
		project.addDefaultTask();
		project.setBitOfWordEnabled(true);
		project.setStructuresEnabled(true);
		// A second random draw, independent of the one the constructor used for the magic number
		// and checksum.
		project.userAccountList.setProjectSyncId((int) nextMagicInt());
		return project;
	}


	/**
	 * Order matters here. The task file systems must exist before anything touches task paths, and
	 * task numbers are reset before the TaskList is installed that numbers each task added to it.
	 * Everything that writes through userAccountList depends on that field already holding its
	 * initial list.
	 */
	public AdcProject() {
		ensureTaskFileSystems();
		AdcTask.resetTaskNumbers();
		// The old value is null at this point, so the "tasks" event goes out with null as the old
		// list and an empty copy as the new one.
		setTasksAndNotify(new TaskList());
		setSubtasks(new TaskList());
		setForceData(new Vector<AdcForceTagEntry>());
		setUsers(new Vector<AdcUserAccount>());
		setCreateTime(new Date());
		setPlcControlData(new AdcPlcControlData());
		setModbusAddrOption(new AdcModbusAddress());
		setPlcConfig(new AdcPlc());
		setVersionId(new AdcVersionId(0, 0, 0, 0));
		// setBitOfWordToken also hands the token to AdcBitOfWordTag through a static call, not
		// just to this instance.
		setBitOfWordToken(bitOfWordTokenDefaults[0]);
		setStructureToken(structureTokenDefaults[0]);
		long magic = nextMagicInt();
		// The same 32-bit value fills both halves. For example, magic 0x89ABCDEF gives
		// 0x89ABCDEF89ABCDEF, and the checksum below gets (int) 0x89ABCDEF.
		setMagicNum( magic << 32 | magic);
		this.userAccountList.setProjectChecksum((int) magic);
		projectKey = UUID.randomUUID();
	}


	/**
	 * true also sets the temp project directory to the application directory. false leaves it
	 * null.
	 */
	public AdcProject(boolean populate) {
		this();
		if (populate) {
			tempProjDirName = FileUtils2.getAppDirectory().getPath();
		}
	}

	/**
	 * Goes through this(true), so the temp directory is set. Only the name and author differ from
	 * a bare populated project.
	 */
	public AdcProject(String projName, String authorName) {
		this(true);
		setProjectName(projName);
		setAuthor(authorName);
	}

	/**
	 * Like the two-name constructor, but also sets the path that open later uses to open the
	 * project file.
	 */
	public AdcProject(String projName, String pathName, String authorName) {
		this(true);
		setProjectName(projName);
		setPathName(pathName);
		setAuthor(authorName);
	}


	public UUID getProjectKey() {
		return projectKey;
	}


	/**
	 * A null argument gives the project a fresh random key instead of clearing it. A string that
	 * is not a valid UUID makes UUID.fromString throw IllegalArgumentException.
	 */
	public void setProjectKey(String projectKey) {
		if(null != projectKey) {
			this.projectKey = UUID.fromString(projectKey);
		} else {
			this.projectKey = UUID.randomUUID();
		}
	}
	
	
	/**
	 * Returns false when either key is null, because equals(null) is false and a null projectKey
	 * is checked first.
	 */
	public boolean matchesProjectKey(UUID key) {
		return null != projectKey && projectKey.equals(key);
	}
	

	@XmlElement
	public int getProjectType() {
		return projectType;
	}


	/**
	 * The name is not kept in a field; it is read from and written to the user account list.
	 */
	public String getProjectName() {
		return userAccountList.getProjectName();
	}


	public String getPathName() {
		return pathName;
	}

	public String getHMIPathName() {
		return hmiPathName;
	}

	@XmlElement
	public String getAuthor() {
		return author;
	}

	@XmlElement
	public boolean getAutoSaveMode() {
		return autoSaveMode;
	}

	@XmlElement
	public int getAutoSaveInterval() {
		return autoSaveInterval;
	}

	@XmlElement
	public boolean getAutoBackupMode() {
		return autoBackupMode;
	}

	@XmlElement
	public String getBackupDirectory() {
		return backupDirectory;
	}

	public int getAssociatedPlcType() {
		return associatedPlcType;
	}

	@XmlElement
	public boolean getProtection() {
		return protection;
	}

	@XmlElement
	public Date getCreateTime() {
		return createTime;
	}

	public Date getLastModifyTime() {
		return lastModifyTime;
	}

	@XmlElement
	public boolean isBitOfWordEnabled() {
		return bitOfWordEnabled;
	}

	@XmlElement
	public String getBitOfWordToken() {
		return bitOfWordToken;
	}

	public String getStructureToken() {
		return structureToken;
	}

	@XmlElement
	public boolean isStructuresEnabled() {
		return structuresEnabled;
	}

	public AdcProjectLink getCommLink() {
		return commLink;
	}

	public AdcPlc getPlcConfig() {
		return plcConfig;
	}

	@XmlElement
	public Vector<AdcTask> getTasks() {
		return tasks;
	}

	@XmlElement
	public Vector<AdcTask> getSubtasks() {
		return subtasks;
	}

	public Vector<AdcTask> getInitTasks() {
		return new Vector<AdcTask>();
	}

	public Vector<AdcTask> getImmedTasks() {
		return new Vector<AdcTask>();
	}

	public Vector<AdcTask> getPidTasks() {
		return new Vector<AdcTask>();
	}

	public AdcTask getStageContTask() {
		return null;
	}

	public AdcTask getStageImmedTask() {
		return null;
	}

	@XmlElement
	public HashMap<Integer,AdcTaskFileSystem> getProjectTaskPaths() {
		return projectTaskPaths;
	}

	public Vector<AdcStage> getStages() {
		return new Vector<AdcStage>();
	}

	/**
	 * Returns the live TagIndex. Structural changes made through it bump modCount, so the index
	 * caches rebuild on the next lookup.
	 */
	public Vector<AdcTag> getTags() {
		return tags;
	}

	public void setSysIdAllocator(SystemidAllocator al) {
		sysIdAllocator = al;
	}

	public SystemidAllocator getSysIdAllocator() {
		return sysIdAllocator;
	}

	public Vector<AdcForceTagEntry> getForceData() {
		return forceData;
	}

	public Vector<AdcPlcSramData> getSramData() {
		return sramData;
	}

	public AdcDataViewDataList getDataViewData() {
		return dataViewData;
	}

	public DataViewDataList getDataView2Data() {
		return dataView2Data;
	}
	
	/**
	 * Returns the process-wide AlarmDataManager instance, not data held by this project.
	 */
	public AlarmDataManager getAlarmData(){
		return AlarmDataManager.getInstance();
	}

	@XmlElement
	public AdcModbusAddress getModbusAddrOption() {
		return modbusAddrOption;
	}
	
	public AdcRuntimeEditMemMap getRuntimeEditMemMap() {
		return userAccountList.getRuntimeEditMemMap();
	}

	public AdcUserAccountList getUserAccountList() {
		return userAccountList;
	}
	
	/**
	 * Builds a new Vector on each call. Every account must be an AdcUserAccount, or the cast
	 * throws ClassCastException.
	 */
	public Vector<AdcUserAccount> getUsers() {
		return userAccountList.getUserAccounts().stream()
				.map(AdcUserAccount.class::cast)
				.collect(Collectors.toCollection(Vector::new));
	}
	
	/**
	 * The list's security context must be an AdcProjectSecurity, or the cast throws
	 * ClassCastException.
	 */
	public AdcProjectSecurity getSecurityContext() {
		return (AdcProjectSecurity) userAccountList.getSecurityContext();
	}
	
	public int getLoadBlock() {
		return userAccountList.getProjectLoadBlock();
	}
	

	public AdcPlcLoggerData getLoggerData() {
		return loggerData;
	}


	public HashMap<String, byte[]> getBitHistogramData() {
		return bitHistogramData;
	}


	public HashMap<String, byte[]> getWordHistogramData() {
		return wordHistogramData;
	}


	@XmlElement
	public AdcPlcControlData getPlcControlData() {
		return plcControlData;
	}
	
	public VersionId getVersionId() {
		return userAccountList.getVersionId();
	}

	public boolean getDirty() {
		return dirty;
	}


	public long getMagicNum() {
		return userAccountList.getProjectMagicNum();
	}
	
	public int getChecksum() {
		return this.userAccountList.getProjectChecksum();
	}
	
	public int getSyncId() {
		return this.userAccountList.getProjectSyncId();
	}

	@XmlElement
	public HashMap<String, String> getAliasTagNameMap() {
		return aliasTagNameMap;
	}


	public TreeSet<AdcPersistSymTag> getPersistSymTags() {
		return persistSymTags;
	}

	/**
	 * Returns a snapshot of the symbol tags as SymbolTokens. Only add writes through: it turns the
	 * token into an AdcPersistSymTag, puts it in persistSymTags and does not grow the snapshot.
	 * Other ArrayList methods act only on the snapshot.
	 */
	@XmlElement
	public Collection<SymbolToken> getSymbolTokens() {
		return new ArrayList() {
			{
				for (AdcPersistSymTag tag : persistSymTags) {
					super.add(new SymbolToken(tag.getPrefix(), tag.getNumber(), tag.getDataSize()));
				}
			}
			public boolean addSymbolToken(SymbolToken token) {
				persistSymTags.add(new AdcPersistSymTag(token.getPrefix(), token.getNumber(), token.getSize()));
				return true;
			};
			@Override
			public boolean add(Object o) {
				return this.addSymbolToken((SymbolToken)o);
			}
		};
	}


	@XmlElement
	public boolean getGsTransferOption() {
		return gsTransferOption;
	}


	public boolean hasBeenBackedUp() {
		return backedUp;
	}

	public void setProjectType(int type) {
		projectType = type;
	}


	public void setProjectName(String name) {
		userAccountList.setProjectName(name);
	}


	public void setPathName(String name) {
		pathName = name;
	}

	public void setHMIPathName(String name) {
		hmiPathName = name;
	}

	public void setAuthor(String name) {
		author = name;
	}

	public void setAutoSaveMode(boolean mode) {
		autoSaveMode = mode;
	}

	public void setAutoSaveInterval(int interval) {
		autoSaveInterval = interval;
	}

	public void setAutoBackupMode(boolean mode) {
		autoBackupMode = mode;
	}

	public void setBackupDirectory(String directory) {
		backupDirectory = directory;
	}

	public void setAssociatedPlcType(int type) {
		associatedPlcType = type;
	}

	public void setProtection(boolean flag) {
		protection = flag;
	}

	public void setCreateTime(Date time) {
		createTime = time;
	}

	public void setLastModifyTime(Date time) {
		lastModifyTime = time;
	}

	public void setBitOfWordEnabled(boolean enable) {
		bitOfWordEnabled = enable;
	}

	public void setStructuresEnabled(boolean enable) {
		structuresEnabled = enable;
	}

	/**
	 * Besides the field, the token is passed to AdcBitOfWordTag's static setter.
	 */
	public void setBitOfWordToken(String token) {
		bitOfWordToken = token;
		AdcBitOfWordTag.setToken(token);
	}

	public void setStructureToken(String token) {
		structureToken = token;
	}

	public void setCommLink(AdcProjectLink com) {
		commLink = com;
	}

	public void setPlcConfig(AdcPlc plc) {
		plcConfig = plc;
	}

	/**
	 * The old and new values are copies, so listeners never get the live vector. A null vector on
	 * either side is reported as null.
	 */
	private void setTasksAndNotify(Vector<AdcTask> tasks) {
		Vector<AdcTask> oldValue = (this.tasks != null) ? new Vector<>(this.tasks) : null;
		this.tasks = tasks;
		Vector<AdcTask> newValue = (this.tasks != null) ? new Vector<>(this.tasks) : null;
		firePropertyChange("tasks", oldValue, newValue);
	}

	public void setSubtasks(Vector<AdcTask> subtasks) {
		this.subtasks = subtasks;
	}

	public void setStageContTask(AdcTask task) {}

	public void setStageImmedTask(AdcTask task) {}

	/**
	 * After replacement, any of keys 0 to 4 missing from the new map is filled with an empty file
	 * system, and a null map is replaced by a new full one.
	 */
	public void setProjectTaskPaths(HashMap<Integer,AdcTaskFileSystem> taskPaths) {
		projectTaskPaths = taskPaths;
		this.ensureTaskFileSystems();
	}

	public void setStages(Vector<AdcStage> v) {}

	/**
	 * Clears and refills the existing TagIndex instead of swapping it, then rebuilds the Modbus
	 * and system-id allocators from the new contents.
	 */
	public void setTags(Vector<AdcTag> tags) {
		this.tags.clear();
		this.tags.addAll(tags);
		this.syncAllocators();
	}


	/**
	 * Must run after the tag list changes. An existing Modbus option produces its successor
	 * through create(tags), and only a null option is built fresh from the tags. A new
	 * SystemidAllocator is then made from this project.
	 */
	public void syncAllocators() {
		Vector<AdcTag> tags = getTags();
		AdcModbusAddress modbusAllocator = getModbusAddrOption();
		modbusAllocator = (modbusAllocator == null) ? new AdcModbusAddress(tags) : modbusAllocator.create(tags);
		setModbusAddrOption(modbusAllocator);
		setSysIdAllocator(new SystemidAllocator(this));
	}

	public void setForceData(Vector<AdcForceTagEntry> forceData) {
		this.forceData = forceData;
	}

	public void setSramData(Vector<AdcPlcSramData> sramData) {
		this.sramData = sramData;
	}

	public void setDataViewData(AdcDataViewDataList dataViewData) {
		this.dataViewData = dataViewData;
	}

	public void setDataView2Data(DataViewDataList dataView2Data) {
		this.dataView2Data = dataView2Data;
	}

	public void setModbusAddrOption(AdcModbusAddress modbusAddrOption) {
		this.modbusAddrOption = modbusAddrOption;
	}

	public void setUserAccountList(AdcUserAccountList userAccountList) {
		this.userAccountList = userAccountList;
	}
	
	public void setRuntimeEditMemMap(AdcRuntimeEditMemMap rtMemMap) {
		this.userAccountList.setRtMemSizes(rtMemMap);
	}
	
	/**
	 * Each element is cast to UserAccount before the list is stored in the account list.
	 */
	public void setUsers(Vector<AdcUserAccount> users) {
		this.userAccountList.setUserAccounts(
				users.stream().map(UserAccount.class::cast)
				.collect(Collectors.toCollection(Vector::new))); 
	}
	
	public void setSecurityContext(AdcProjectSecurity security) {
		this.userAccountList.setSecurityContext(security);
	}
	
	public void setLoadBlock(int block) {
		this.userAccountList.setProjectLoadBlock(block);
	}
	
	public void setLoggerData(AdcPlcLoggerData loggerData) {
		this.loggerData = loggerData;
	}


	public void setPlcControlData(AdcPlcControlData cData) {
		this.plcControlData = cData;
	}
	
	public void setVersionId(AdcVersionId id) {
		this.userAccountList.setVersionId(id);
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public void setMagicNum(long l) {
		this.userAccountList.setProjectMagicNum(l);
	}

	public void setAliasTagNameMap(HashMap<String, String> aliasTagNameMap) {
		this.aliasTagNameMap = aliasTagNameMap;
	}

	public void setPersistSymTags(TreeSet<AdcPersistSymTag> persistSymTags) {
		this.persistSymTags = persistSymTags;
	}


	/**
	 * Rebuilds persistSymTags from the tokens. Tokens that compare equal under the set's order end
	 * up as a single entry.
	 */
	public void setSymbolTokens(Collection<SymbolToken> symbolTags) {
		persistSymTags.clear();
		for (SymbolToken token: symbolTags) {
			persistSymTags.add(new AdcPersistSymTag(token.getPrefix(), token.getNumber(), token.getSize()));
		}
	}


	public void setGsTransferOption(boolean gsTransferOption) {
		this.gsTransferOption = gsTransferOption;
	}
	
	public void setBackedUp(boolean backedUp){
		this.backedUp=backedUp;
	}
	
	public boolean isProtected(){
		return getProtection();
	}


	public boolean isSavable() {
		return this.savable;
	}


	public void setSavable(boolean savable) {
		this.savable = savable;
	}
	
	/**
	 * Returns only the last element of pathName. For example, "/work/line1.prj" gives "line1.prj".
	 */
	public String getFileName() {
		return new File(this.pathName).getName();
	}


	public void setTempProjDirName(String tempProjDirName) {
		this.tempProjDirName = tempProjDirName;
	}


	public String getTempProjDirName() {
		return this.tempProjDirName;
	}


	public String getProjectExpandedRows() {
		return this.projectExpandedRows;
	}


	public void setProjectExpandedRows(String projectExpandedRows) {
		this.projectExpandedRows = projectExpandedRows;
	}


	public void setTempXferDirName(String tempXferDirName) {
		this.tempXferDirName = tempXferDirName;
	}

	public String getTempXferDirName() {
		return this.tempXferDirName;
	}


	/**
	 * True only between a successful open and the next close.
	 */
	public boolean existsOutputFile() {
		return this.outputFile != null;
	}

	
	/**
	 * Each call truncates the open file to zero length, so the caller writes a complete new copy.
	 * A failed truncate is logged and the stream is still returned. The result is null when the
	 * file is not open.
	 */
	public FileOutputStream getOutputFile() {
		if (this.projectFile != null) {
			try {
				this.projectFile.setLength(0);
			} catch (Exception ex) {
				AppLogger.logError(ex);
			}
		}
		return outputFile;
	}


	/**
	 * Does nothing more when already open and returns true. Otherwise it opens pathName through
	 * FileUtils2 and wraps the same descriptor in an output stream. Any exception is logged and
	 * reported as false.
	 */
	public boolean open() {
		boolean ret = false;
		try {
			if (this.projectFile != null) {
				ret = true;
			} else {
				this.projectFile = FileUtils2.openProjectFile(this.pathName);
				if(this.projectFile != null) {
					this.outputFile = new FileOutputStream(this.projectFile.getFD());
					ret = true;
				}
			}
		} catch (Exception e) {
			AppLogger.logError(e);
		}
		return ret;
	}
	
	
	/**
	 * Closing the RandomAccessFile closes the shared descriptor. The output stream is only
	 * dropped, not closed separately.
	 */
	public void close() {
		if (this.projectFile != null) {
			try {
				this.projectFile.close();
			} catch (Exception e) {
				AppLogger.logError(e);
			}
			this.projectFile = null;
			this.outputFile = null;
		}
	}


	/**
	 * The task starts with number 0 and the name "New Task". If creating the default program hits
	 * the rung limit, the task is added without a program. addTask renumbers the task and rejects
	 * it when a task with that name already exists.
	 */
	public void addDefaultTask() {
		// Set the first task
		AdcTask task = new AdcTask(0, "New Task", "", "Unknown");
		try {
			GuiRllProgram pgm = GuiRllProgram.createDefault();
			task.setProgram(pgm);
		} catch (RungLimitException e) {
			// the task is added without a default program
		}
		this.addTask(task);
	}


	/**
	 * Compares by identity, so an equal but separate AdcTask is not found.
	 */
	public boolean containsTask(AdcTask task) {
		boolean has = false;
		for (AdcTask t: this.getTasks()) {
			if (t == task) {
				has = true;
				break;
			}
		}
		return has;
	}
	
	
	/**
	 * Matches names case-insensitively and returns the first hit. A null name matches nothing and
	 * returns null.
	 */
	public AdcTask findTask(String taskName) {
		AdcTask task = null;
		for (AdcTask t: this.getTasks()) {
			if (t.getTaskName().equalsIgnoreCase(taskName)) {
				task = t;
				break;
			}
		}
		return task;
	}
	

	/**
	 * Matches by name, case-insensitively, not by identity. The idx == -1 test stops the loop at
	 * the first match, and -1 means no task has that name.
	 */
	public int findTaskIndex(AdcTask task) {
		int min = this.tasks.size();
		int idx = -1;
		for (int i = 0; i < min && idx == -1; i++) {
			AdcTask t = this.tasks.get(i);
			if (t.getTaskName().equalsIgnoreCase(task.getTaskName())) {
				idx = i;
			}
		}
		return idx;
	}
	
	
	/**
	 * Returns the first task whose task number equals taskNum, or null.
	 */
	public AdcTask findTask(int taskNum) {
		AdcTask task = null;
		for (AdcTask t: this.getTasks()) {
			if (t.getTaskNumber() == taskNum) {
				task = t;
				break;
			}
		}
		return task;
	}
	

	/**
	 * Rejects a null task or a name already used in any letter case. The add goes through
	 * TaskList, which gives the task a new task number, so its previous number is replaced.
	 */
	public boolean addTask(AdcTask task) {
		boolean success = false;
		if (task != null) {
			boolean nameIsUnique = (this.findTask(task.getTaskName()) == null);
			if (nameIsUnique) {
				Vector<AdcTask> oldValue = new Vector<>(this.tasks);
				this.tasks.add(task);
				firePropertyChange("tasks", oldValue, this.tasks.clone());
				success = true;
			}
		}
		return success;
	}
	

	/**
	 * Returns null instead of the new task when another task already uses the name.
	 */
	public AdcTask addTask(String taskName, String taskDescription, String taskOwner, boolean taskChanged) {
		AdcTask task = null;
		task = new AdcTask(taskName, taskDescription, taskOwner, taskChanged, 0);
		if (!this.addTask(task)) {
			task = null;
		}
		return task;
	}


	/**
	 * Vector.remove matches with equals. The "tasks" event fires even when nothing was removed.
	 */
	public boolean removeTask(AdcTask task) {
		boolean success = false;
		if (task != null) {
			Vector<AdcTask> oldValue = new Vector<>(this.tasks);
			success = this.tasks.remove(task);
			firePropertyChange("tasks", oldValue, this.tasks.clone());
		}
		return success;
	}

	public boolean removeTask(String taskName) {
		AdcTask task = null;
		task = this.findTask(taskName);
		return this.removeTask(task);
	}


	public int getSizeOfTasks() {
		return this.tasks.size();
	}


	public AdcTask[] getAllTasks() {
		return this.tasks.toArray(new AdcTask[0]);
	}
	
	
	/**
	 * A sorted copy that uses AdcTask's natural order; the stored list is unchanged.
	 */
	public Vector<AdcTask> getAllTasksOrdered() {
		Vector<AdcTask> v = new Vector<AdcTask>(this.tasks);
		Collections.sort(v);
		return v;
	}
	
	
	/** Returns Scan Mode ordered list */
	public Vector<AdcTask> getTasksOrdered(int scanMode) {
		Vector<AdcTask> v = new Vector<AdcTask>();
		AdcTaskFileSystem fs = getFileSystemForScanOption(scanMode);
		ArrayList taskList = fs.getFileChildren(new TaskPath(getFolderPathForScanOption(scanMode), "", true));
		// When the folder has file entries, the tasks follow their order. Names are matched
		// exactly, and paths with no matching task are skipped.
		if (taskList.size() > 0) {
			for (Object o : taskList) {
				TaskPath tPath = (TaskPath)o;
				for (AdcTask task : tasks) {
					if (task.getTaskName().equals(tPath.getNodeName())) {
						v.add(task);
						break;
					}
				}
			}
		} else {
			// no tasks have yet been dragged - order them by task number
			for (AdcTask task : tasks) {
				if (task.getScanOption() == scanMode) {
					v.add(task);
				}
			}
			Collections.sort(v);
		}
		return v;
	}
	

	/**
	 * Keeping the task's own name, in any letter case, is valid without further checks. newName
	 * must be non-null, because equalsIgnoreCase is called on it.
	 */
	public boolean validateTaskName(String newName, AdcTask task) {
		boolean valid = true; 
		Vector<AdcTask> ordered = getAllTasksOrdered();
		if(!newName.equalsIgnoreCase(task.getTaskName())) {
			if(!TextValidator.isValidName(newName)) {
				valid = false;
			}else {
				for(AdcTask pc : ordered) {
					if ("".equals(newName)) {
						valid = false;
						break;
					}
					if(newName.equalsIgnoreCase(pc.getTaskName())) {
						valid = false;
						break;
					}
				}
			}
		}
		return valid;
	}


	/**
	 * Unlike the two-argument form, this skips TextValidator and checks only for null, empty and a
	 * case-insensitive clash with any task.
	 */
	public boolean validateTaskName(String newName) {
		boolean valid = true; 
		Vector<AdcTask> ordered = getAllTasksOrdered();
			// A null or empty name is rejected even when the project has no tasks.
			if (newName == null || "".equals(newName)) {
				return false;
			}
			for(AdcTask pc : ordered) {
				// if incoming name is empty return false
				if (newName == null || "".equals(newName)) {
					valid = false;
					break;
				}
				if(newName.equalsIgnoreCase(pc.getTaskName())) {
					valid = false;
					break;
				}
			}
		return valid;
	}
	

	/**
	 * Sets the sequence numbers based on the given list of tasks.
	 * 
	 * @param tasks
	 */
	public void setSequenceNumbers(Vector<AdcTask> tasks) {
		int seq = 0;
		for (AdcTask task : tasks) {
			task.setTaskSeqNum(seq++);
		}
	}
	
	
	public Map<IdentifiablePart,List<CustomNameInstruction>> getCustomNameInstructions(CustomNameHolder holder) {
		return getCustomNameInstructions(holder.getIdentifiableParts());
	}


	/**
	 * A null or empty id list returns an empty map without visiting any task. Otherwise each
	 * task's program, which must be a GuiRllProgram, adds its matches into the shared refs map.
	 */
	public Map<IdentifiablePart,List<CustomNameInstruction>> getCustomNameInstructions(List<IdentifiablePart> ids) {
		Map<IdentifiablePart,List<CustomNameInstruction>> refs = new HashMap<>();
		if (ids != null && !ids.isEmpty()) {
			tasks.forEach(task -> GuiRllProgram.class.cast(task.getProgram()).collectNamedInstructions(refs, ids));
		}
		return refs;
	}
	
	
	/**
	 * Tasks with no instruction of the class are left out of the map.
	 */
	public <T extends AdcInstruction> Map<AdcTask,List<T>> getInstructions(Class<T> clazz) {
		Map<AdcTask,List<T>> instructions = new HashMap<>();
		for (AdcTask task: this.tasks) {
			GuiRllProgram program = (GuiRllProgram) task.getProgram();
			List<T> filtered = program.getInstructionsOf(clazz);
			if (!filtered.isEmpty()) {
				instructions.put(task, filtered);
			}
		}
		return instructions;
	}	


	/**
	 * Each task maps to its rungs' matching instructions, and tasks with no match are dropped. If
	 * the same task object appears twice, Collectors.toMap throws IllegalStateException on the
	 * duplicate key.
	 */
	public Map<AdcTask,Map<AdcRllRung,List<AdcInstruction>>> getInstructions(boolean deepSearch, Class<?>... clazz) {
		return tasks.stream().map(t -> new AbstractMap.SimpleEntry<AdcTask,Map<AdcRllRung,List<AdcInstruction>>>(t, 
				((GuiRllProgram)t.getProgram()).getInstructions(deepSearch, clazz)))
		.filter(t -> !t.getValue().isEmpty())
		.collect(Collectors.toMap(AbstractMap.SimpleEntry::getKey, AbstractMap.SimpleEntry::getValue));
	}


	// subtask methods
	public AdcTask findSubtask(String taskName) {
		// Matches names case-insensitively and returns the first hit, or null.
		AdcTask task = null;
		for (AdcTask t : this.getSubtasks()) {
			if (t.getTaskName().equalsIgnoreCase(taskName)) {
				task = t;
				break;
			}
		}
		return task;
	}
	
	/**
	 * Unlike removeTask, no property change is fired for subtasks.
	 */
	public boolean removeSubtask(AdcTask task) {
		boolean success = false;
		if (task != null) {
			Vector<AdcTask> subtasks = this.getSubtasks();
			success = subtasks.remove(task);
		}
		return success;
	}
	

	public AdcTask[] getAllSubtasks() {
		return this.getSubtasks().toArray(new AdcTask[0]);
	}
	
	// makes sure there is a task file system for each scan option
	private void ensureTaskFileSystems() {
		// Adds an empty file system for each missing key 0 to 4 and keeps those already present.
		// It runs from the constructor and from setProjectTaskPaths, so all five keys are present
		// after either.
		if (projectTaskPaths == null) {
			projectTaskPaths = new HashMap<Integer,AdcTaskFileSystem>();
		}
		if (!projectTaskPaths.containsKey(0)) {
			projectTaskPaths.put(0, new AdcTaskFileSystem());
		}
		if (!projectTaskPaths.containsKey(1)) {
			projectTaskPaths.put(1, new AdcTaskFileSystem());
		}
		if (!projectTaskPaths.containsKey(2)) {
			projectTaskPaths.put(2, new AdcTaskFileSystem());
		}
		if (!projectTaskPaths.containsKey(3)) {
			projectTaskPaths.put(3, new AdcTaskFileSystem());
		}
		if (!projectTaskPaths.containsKey(4)) {
			projectTaskPaths.put(4, new AdcTaskFileSystem());
		}
	}
	
	
	/**
	 * The scan mode comes from the path's prefix. A path with no known prefix gives -1, which is
	 * never a key, so the path is ignored.
	 */
	public void addProjectPath(TaskPath path, int insertIndex) {
		int scanMode = getScanOptionFromProjectPath(path.getPath()); 
		if (projectTaskPaths.containsKey(scanMode)) {
			projectTaskPaths.get(scanMode).addPathRelativeToParent(path, insertIndex);
		}
	}


	public void removeProjectPath(TaskPath path) {
		int scanMode = getScanOptionFromProjectPath(path.getPath()); 
		if (projectTaskPaths.containsKey(scanMode)) {
			projectTaskPaths.get(scanMode).removePath(path);
		}
	}


	/**
	 * Scan option changed for a task so remove the current task path and add a new one
	 * with the new scan mode prefix. If insertIndex is not provided the idea is to insert
	 * the new path as if it is going to be dragged so should go at the end of all the other
	 * tasks that match the new scan option <i>scanMode</i>.
	 * 
	 * @param task		the task associated with the path
	 * @param scanMode	the corresponding new scan mode
	 */
	public void changePathsForTaskScanOption(AdcTask task, int scanMode, int insertIndex) {
		// task must already have a file path, or oldPath is null and oldPath.path throws
		// NullPointerException. The name is looked up exactly, as in getPathForTaskName.
		TaskPath oldPath = getPathForTaskName(task.getTaskName());
		// Despite its name, oldPrefix holds the folder of the new scan mode.
		String oldPrefix = getFolderPathForScanOption(scanMode);
		TaskPath newPath = new TaskPath(oldPrefix, task.getTaskName(), false);
		if (insertIndex < 0) {
			// calculate the index that another task has if you were going to drag and drop it
			insertIndex = projectTaskPaths.get(scanMode).lastIndexStartingWith(oldPrefix);
		}
		// The old path is removed from the file system for its own prefix, which may be the same
		// as the target's.
		projectTaskPaths.get(getScanOptionFromProjectPath(oldPath.path)).removePath(oldPath);
		// no index found so add the new path at the start
		projectTaskPaths.get(scanMode).addPath(newPath, insertIndex < 0 ? 0 : insertIndex);
	}


	/**
	 * Get the task path from the project task paths for associated with the supplied task name.
	 * 
	 * @param taskName	the name of the task to search for
	 * @return			the task path or <i>null</i> if not found
	 */
	public TaskPath getPathForTaskName(String taskName) {
		// Searches every scan option's paths, skipping folders, and matches the name exactly,
		// unlike findTask. The HashMap's key order decides which match is returned when more than
		// one file has the name.
		for (Integer key : projectTaskPaths.keySet()) {
			for (TaskPath path : projectTaskPaths.get(key).getPaths()) {
				if (path.isFile() && path.getNodeName().equals(taskName)) {
					return path;
				}
			}
		}
		return null;
	}
	
	
	public Vector<TaskPath> getProjectPathsForScanOption(int scanOption) {
		return projectTaskPaths.get(scanOption).getPaths();
	}
	
	
	public AdcTaskFileSystem getFileSystemForScanOption(int scanOption) {
		return projectTaskPaths.get(scanOption);
	}
	
	/** Get the scan option corresponding to the given path or -1 if not found */
	public static int getScanOptionFromProjectPath(String path) {
		// These prefixes must stay the same as those in getFolderPathForScanOption. For example,
		// "~Project~Tasks~Run Every Second~Main" gives 1, and the bare folder path gives 1 too.
		if (path != null) {
			if (path.startsWith("~Project~Tasks~Run Every Scan~")) {
				return 0;
			} else if (path.startsWith("~Project~Tasks~Run Every Second~")) {
				return 1;
			} else if (path.startsWith("~Project~Tasks~Run First Scan Only~")) {
				return 2;
			} else if (path.startsWith("~Project~Tasks~Disable Task~")) {
				return 3;
			} else if (path.startsWith("~Project~Tasks~Run When Called~")) {
				return 4;
			}
		}
		return -1;	// scan modes start at zero so -1 is invalid
	}
	
	
	/**
	 * The inverse of getScanOptionFromProjectPath. Numbers outside 0 to 4 give null.
	 */
	public static String getFolderPathForScanOption(int scanMode) {
		switch (scanMode) {
		case 0:
			return "~Project~Tasks~Run Every Scan~";
		case 1:
			return "~Project~Tasks~Run Every Second~";
		case 2:
			return "~Project~Tasks~Run First Scan Only~";
		case 3:
			return "~Project~Tasks~Disable Task~";
		case 4:
			return "~Project~Tasks~Run When Called~";
		default:
			return null;	// not expected
		}
	}
	
	
	/**
	 * Update the project paths when a task has been renamed.
	 * 
	 * @param oldName	the old name of the task before an update
	 * @param newName	the new name used to update the task
	 */
	public void renameTaskPath(String oldName, String newName) {
		// Renames the path object in place, so every holder of it sees the new name. An unknown
		// old name changes nothing.
		TaskPath path = getPathForTaskName(oldName);
		if (path != null) {
			path.setNodeName(newName);
		}
	}


	// debugging
	public void printAllTaskPaths() {
    	// File systems with no paths are skipped, and each printed one is labelled with its
    	// scan-option key.
    	for (Integer key : projectTaskPaths.keySet()) {
    		if (projectTaskPaths.get(key).getPaths().size() > 0) {
    			projectTaskPaths.get(key).printAllPaths("AdcProject["+key+"]");
    		}
    	}
	}


	/**
	 * 
	 * @return tag name dictionary that stores all tags for this project
	 */
	public TagDictionary getTagnameDictionary() {
		// Created once, on first use, from this project.
		if (this.tagnameDictionary == null) {
			this.tagnameDictionary = new TagDictionary(this);
		}
		return this.tagnameDictionary;
	}
	
	
	public AdcTag findTagBySysId(String systemId) {
		return this.getTagnameDictionary().getTagBySysId(systemId);
	}
	

	/**
	 * Returns the index position of <i>tag</i> in the dynamic array of tags for this project
	 * 
	 * @param tag	tag object to search for
	 * @return		index position where found or null if not found
	 */
	public Integer findTagIndex(AdcTag tag) {
		// Looks the tag up in the HashMap cache, so the match follows AdcTag's equals and
		// hashCode. A miss returns null, not -1.
		return tags.indexOfTag(tag);
	}


	/**
	 * Inserts the given tag object into the dynamic array of tags for this project. If an index position is given
	 * the tag object is inserted into the array at that position otherwise a blind append is performed. If the tag
	 * already exists in the project the call is a no-op.
	 * 
	 * @param tag		tag object to insert
	 * @param index		index position to insert the tag at or null to append
	 * @return			true if the operation succeeded or false if the operation is a no-op
	 */
	public boolean addTag(AdcTag tag, Integer index) {
		// A tag already indexed is left alone. A null index appends at the end, and an index
		// greater than size makes Vector throw ArrayIndexOutOfBoundsException. The insert bumps
		// modCount, so the cache rebuilds on the next lookup.
		if (tag != null && findTagIndex(tag) == null) {
			if (index == null) {
				index = this.tags.size();
			}
			tags.insertElementAt(tag, index);
			tag.setDeleted(false);
			// fireItemRemoved reaches listeners' onOpened, which the tag table takes as an insert.
			TagManager2.getInstance().fireItemRemoved(new TagEvent(this, tag, index));
			return true;
		}
		return false;
	}


	/**
	 * Removes the given tag object from the dynamic array of tags for this project. If the tag doesn't exists
	 * the call is a no-op.
	 * 
	 * @param tag		tag object to remove
	 * @return			true if the operation succeeded or false if the operation is a no-op
	 */
	public boolean removeTag(AdcTag tag) {
		// The index is read before removal, so the event reports the position the tag had.
		// Vector.remove takes out the first element equal to tag.
		if (tag != null) {
			Integer index = this.findTagIndex(tag);
			if (index != null && tags.remove(tag)) {
				tag.setDeleted(true);
				// fireItemAdded reaches listeners' onClosed, which the tag table takes as a delete.
				TagManager2.getInstance().fireItemAdded(new TagEvent(this, tag, index));
				return true;
			}
		}
		return false;
	}


	/**
	 * Returns true if a tag with the same SystemID or name already exists in the project.
	 * @param tag
	 * @return
	 */
	public boolean hasDuplicate(AdcTag tag) {
		// The counts include the tag itself when it is in the list, so only a count above 1 counts
		// as a duplicate. For example, names [A, B, A] make either A report true and B report
		// false.
		return tags.hasDuplicate(tag);
	}
	
	
	/**
	 * The order of the result comes from the dictionary's getTagsOfType.
	 */
	public Collection<AdcTag> getAllTagsSortBySysId(int classType, int typeOfValue) {
		Collection<AdcTag> tagsList;
		TagDictionary tagDictionary = this.getTagnameDictionary();
		tagsList = tagDictionary.getTagsOfType(classType, typeOfValue);
		return tagsList;
	}


	/**
	 * Sorts a copy with compareTagName; the stored order is unchanged.
	 */
	public AdcTag[] getAllTagsSortByTagName() {
		Vector<AdcTag> v = new Vector<AdcTag>(tags);
		Collections.sort(v, new Comparator<AdcTag>() {
					@Override
					public int compare(AdcTag tag1, AdcTag tag2) {
						return tag1.compareTagName(tag2);
					}
				});
		return v.toArray(new AdcTag[] {});
	}


	public boolean tagMemOverflow(String[] tagSystemIds) {
		return this.userAccountList.tagMemOverflow(this, tagSystemIds);
	}


	public void updateTagMemSizes() {
		this.userAccountList.updateTagMemSizes(this);
	}


	public int getMaxTagMemSize(int tagMemType) {
		return this.userAccountList.getMaxTagMemSize(tagMemType);
	}


	public void setRuntimeMemSizes(AdcUserAccountList acctList) {
		this.userAccountList.setRtMemSizes(acctList.getRtMemSizes());
	}


	public int getSizeOfRetentiveTags() {
		TagDictionary tagDictionary = this.getTagnameDictionary();
		return tagDictionary.getSizeOfRetentiveTags();
	}


	/**
	 * Matches user names exactly, with case, and casts the hit to AdcUserAccount.
	 */
	public AdcUserAccount findUserAccount(String userName) {
		AdcUserAccount user = null;
		for (UserAccount u : this.userAccountList.getUserAccounts()) {
			if (u.getUserName().equals(userName)) {
				user = (AdcUserAccount)u;
				break;
			}
		}
		return user;
	}


	/**
	 * A name that exactly matches an existing account, case included, is rejected and false is
	 * returned.
	 */
	public boolean addUserAccount(AdcUserAccount userAcct) {
		boolean success = false;
		if (userAcct == null) {
			return success;
		}
		AdcUserAccount u = this.findUserAccount(userAcct.getUserName());
		if (u == null) {	// allow to add user account only if user name does not already exist
			this.userAccountList.addUserAccount(userAcct);
			success = true;
		}
		return success;
	}


	public boolean removeUserAccount(AdcUserAccount userAcct) {
		boolean ok = false;
		if (userAcct == null) {
			return ok;
		}
		ok = this.userAccountList.removeUserAccount(userAcct);
		return ok;
	}


	/**
	 * An unknown name yields null, which the overload turns into false.
	 */
	public boolean removeUserAccount(String userName) {
		AdcUserAccount user = this.findUserAccount(userName);
		return this.removeUserAccount(user);
	}

	
	public int getSizeOfUserAccounts() {
		return this.userAccountList.getUserAccounts().size();
	}
	
	
	public void setRetentiveTransfer(boolean retentiveTransfer) {
		this.retentiveTransfer = retentiveTransfer;
	}
	
	
	public boolean isRetentiveTransfer() {
		return this.retentiveTransfer;
	}

	/**
	 * Putting an alias that is already mapped replaces its previous tag name.
	 */
	public void addScanTagName(String alias, String tagName) {
		aliasTagNameMap.put(alias, tagName);
	}


	public String getTagNameByAlias(String alias) {
		return aliasTagNameMap.get(alias);
	}


	/**
	 * Removes every entry whose value is one of the names, so every alias that points at those
	 * names goes.
	 */
	public void removeTagNames(Collection<String> tagNames) {
		aliasTagNameMap.values().removeAll(tagNames);
	}
	
	
	public void clearAliasTagNameMap() {
		aliasTagNameMap.clear();
	}


	/**
	 * The tag is marked not new even when the set already held an equal tag and kept that one.
	 */
	public void addSymbolTag(AdcPersistSymTag symTag) {
		persistSymTags.add(symTag);
		symTag.setNew(false);
	}


	public void removeSymbolTag(AdcPersistSymTag symTag) {
		persistSymTags.remove(symTag);
	}


	/**
	 * Returns a live view of the set, not a copy. The bounds run from (prefix, 0) up to, but not
	 * including, (prefix followed by "\0", 0).
	 */
	public SortedSet<AdcPersistSymTag> getSymbolTagsByPrefix(String prefix) {
		AdcPersistSymTag start = new AdcPersistSymTag(prefix, 0);
		AdcPersistSymTag end = new AdcPersistSymTag(prefix + "\0", 0);
		return persistSymTags.subSet(start, end);
	}


	/**
	 * The name is split into a prefix and number through the AdcPersistSymTag constructor. The
	 * range from (P, n) up to (P, n+1) holds at most the entries for that pair. subSet never
	 * returns null, so only the empty check matters.
	 */
	public AdcPersistSymTag getSymbolTagByName(String symbolName) {
		AdcPersistSymTag symTag = new AdcPersistSymTag(symbolName);
		String prefix = symTag.getPrefix();
		int number = symTag.getNumber();
		SortedSet<AdcPersistSymTag> tags = persistSymTags.subSet(symTag, new AdcPersistSymTag(prefix, number + 1));
		if (tags == null || tags.isEmpty()) {
			symTag = null;
		} else {
			symTag = tags.first();
		}
		return symTag;
	}


	/**
	 * Clears every used flag, so that marking tags used again and then calling
	 * removeUnusedSymbolTags removes only the ones no longer marked.
	 */
	public void resetSymbolTagsUsed() {
		for (AdcPersistSymTag symTag : persistSymTags) {
			symTag.setUsed(false);
		}
	}


	/**
	 * Removes the unused tags from the list of defined persistent symbol tags.
	 * Return the set of symbol tag names that were removed.
	 * @return The set of unused symbol tag names.
	 */
	public HashSet<String> removeUnusedSymbolTags() {
		// Removing through the iterator is what lets entries be dropped while the set is being
		// walked.
		HashSet<String> symbolTagsRemoved = new HashSet<String>();
		Iterator<AdcPersistSymTag> tags = persistSymTags.iterator();
		while (tags.hasNext()) {
			AdcPersistSymTag symTag = tags.next();
			if (!symTag.isUsed()) {
				tags.remove();
				symbolTagsRemoved.add(symTag.getName());
			}
		}
		return symbolTagsRemoved;
	}


	/**
	 * Returns a vector of int[] elements containing offset and length for the gaps in the symbol tag
	 * number series for the symbol tags having the prefixes given by <prfx>.
	 * @param prfx Prefixes of tags whose tag number series is to be defragmented.
	 * @return Vector of int[] gap elements.
	 */
	public Vector<int[]> getSymTagNumGaps(String[] prfx) {
		// For example, tags at 0 with size 2 and at 5 with size 1 give gap {2, 3} and then the
		// open end {6, -1}. A length of -1 marks free space with no upper limit.
		TreeSet<AdcPersistSymTag> sortedTags = new TreeSet<AdcPersistSymTag>(new Comparator<AdcPersistSymTag>() {

					@Override
					public int compare(AdcPersistSymTag st1, AdcPersistSymTag st2) {
						// sort tags in order by number
						return st1.getNumber() - st2.getNumber();
					}
		});

		for (int i = 0; i < prfx.length; ++i) {
			sortedTags.addAll(persistSymTags.subSet(new AdcPersistSymTag(prfx[i], 0), new AdcPersistSymTag(prfx[i] + "\0", 0)));
		}
		Vector<int[]> gaps = new Vector<int[]>();
		int n = 0;
		for (AdcPersistSymTag tag : sortedTags) {
			int x = tag.getNumber();
			if (x > n) {
				// found a gap
				gaps.add(new int[] { n, x - n });
			}
			n = x + tag.getDataSize();
		}
		gaps.add(new int[] { n, -1 });	// always add extra free space
		return gaps;
	}


	public void clearSymbolTags() {
		persistSymTags.clear();
	}
	
	
	public void clearConfigurationVersion() {
		// Does nothing when there is no PLC config. Otherwise it clears the config version on
		// every AdcConfigurableModule.
		if(null != plcConfig) {
			plcConfig.applyOnModules(AdcConfigurableModule.class, m -> {
				m.setConfigVersion(null);
			});
		}
	}
	
	
	public int getVersionIdIntValue() {
		return userAccountList.getProjectVersion();
	}
	
	/**
	 * When both magic numbers are non-zero, only they decide. When both are zero, the exact name
	 * and the major and minor versions must match, and other version parts are ignored. When only
	 * one is zero, the result is false.
	 */
	public boolean isIdentical(String projectName, int versionInt, long magicNum) {
		boolean identical = false;
		long localMthd = this.userAccountList.getProjectMagicNum();
		if(localMthd != 0 && magicNum != 0) {
			// use magic numbers if available
			identical = (localMthd == magicNum);
		}
		else if(localMthd == 0 && magicNum == 0) {
			// fallback on version and project name
			if (projectName == null) {
				return false;
			}
			if(this.getProjectName().compareTo(projectName) == 0) {
				VersionId incomingVersionId = new VersionId(versionInt);
				VersionId projectVersionId = this.getVersionId();
				if(incomingVersionId.getMajorId() == projectVersionId.getMajorId() &&
						incomingVersionId.getMinorId() == projectVersionId.getMinorId()) {
			
					identical = true;
				}
			}
		}
		return identical;
	}
	
	public int getWatchdogTimer() {
		AdcPlcControlData cData = this.getPlcControlData();
		// Without control data, 0 is returned.
		return (cData != null) ? cData.getWatchdogTimer() : 0;
	}
	
	
	public int getLastTransferMode() {
		AdcPlcControlData cData = this.getPlcControlData();
		// Without control data, 9 is returned.
		return (cData != null) ? cData.getLastTransferMode() : 9;
	}
	
	public void setWatchdogTimer(int timerValue) {
		AdcPlcControlData cData = this.getPlcControlData();
		if(cData != null) {
			cData.setWatchdogTimer(timerValue);
		}
	}
	
	public void setLastTransferMode(int mode) {
		AdcPlcControlData cData = this.getPlcControlData();
		if(cData != null) {
			cData.setLastTransferMode(mode);
		}
	}
	
	
	/**
	 * Compares projects by name using the case sensitive String.compareTo.
	 */
	@Override
	public int compareTo(AdcProject o) {
		return getProjectName().compareTo(o.getProjectName());
	}
	
	
	@Override
	public String toString() {
		// The output begins with a newline, with one "name=value" line for each field shown.
		StringBuilder sb = new StringBuilder();
		
		sb.append("\nAdcProject::");
		sb.append("\nprojectType=");
		sb.append(getProjectType());
		sb.append("\nprojectName=");
		sb.append(getProjectName());
		sb.append("\ndirectoryName=");
		sb.append(getPathName());
		sb.append("\nauthor=");
		sb.append(getAuthor());
		sb.append("\nprotection=");
		sb.append(getProtection());
		sb.append("\ncreateTime=");
		sb.append(this.createTime);
		
		return sb.toString();
	}
	

	
	/**
	 * A raw Vector that gives each task a new number by calling allocateNewTaskNumber when it is
	 * placed with add, set, addElement, insertElementAt, setElementAt or either addAll.
	 */
	@SuppressWarnings("serial")
	private class TaskList extends Vector {
		/**
		 * Calls super.add, so the overridden add below is not entered again.
		 */
		public synchronized boolean addTask2(AdcTask t) {
			t.allocateNewTaskNumber();
			return super.add(t);
		}
		
		@Override
		public synchronized boolean addAll(Collection c) {
			// Numbers are assigned to every task in the collection before any is inserted.
			for (Object o : c) {
				((AdcTask)o).allocateNewTaskNumber();
			}
			return super.addAll(c);
		}
		
		@Override
		public synchronized boolean addAll(int index, Collection c) {
			for (Object o : c) {
				((AdcTask)o).allocateNewTaskNumber();
			}
			return super.addAll(index, c);
		}
		
		public synchronized void appendTask(AdcTask t) {
			t.allocateNewTaskNumber();
			super.addElement(t);
		}
		
		public synchronized void insertTask(AdcTask t, int i) {
			t.allocateNewTaskNumber();
			super.insertElementAt(t, i);
		}
		
		public synchronized AdcTask setTask(int index, AdcTask element) {
			element.allocateNewTaskNumber();
			return (AdcTask)super.set(index, element);
		}
		
		public synchronized void replaceTask(AdcTask t, int i) {
			t.allocateNewTaskNumber();
			super.setElementAt(t, i);
		}
		
		@Override
		public boolean add(Object o) {
			return this.addTask2((AdcTask)o);
		}
		
		@Override
		public Object set(int index, Object element) {
			return this.setTask(index, (AdcTask)element);
		}
		
		@Override
		public void addElement(Object obj) {
			this.appendTask((AdcTask)obj);
		}
		
		@Override
		public void insertElementAt(Object obj, int i) {
			this.insertTask((AdcTask)obj, i);
		}
		
		@Override
		public void setElementAt(Object obj, int i) {
			this.replaceTask((AdcTask)obj, i);
		}
	}


	/**
	 * Tag list that caches the index position of each tag and the counts
	 * of tag names and system IDs.
	 */
	@SuppressWarnings("serial")
	private class TagIndex extends Vector<AdcTag> {
		/**
		 * Starts at -1 so the first lookup always builds the caches, since modCount starts at 0.
		 */
		private int snapshotModCount = -1;
		private Map<AdcTag,Integer> tagIndexes = new HashMap<>();
		private Map<String,Integer> tagNameCounts = new HashMap<>();
		private Map<String,Integer> systemIdCounts = new HashMap<>();

		/**
		 * Initializes the internal maps after some modifcation to the list was made. If the
		 * snapshot mod count indicates that the maps were previously initialized this method
		 * becomes a no-op for further calls.
		 */
		private void init() {
			// Vector.set does not change modCount, so the caches rebuild only after structural
			// changes such as adds, removes and clears.
			if (snapshotModCount != modCount) {
				tagIndexes.clear();
				tagNameCounts.clear();
				systemIdCounts.clear();
				for (int i = 0, n = size(); i < n; ++i) {
					AdcTag tag = get(i);
					// When equal tags appear more than once, later positions overwrite earlier
					// ones, so the last index wins.
					tagIndexes.put(tag, i);
					String tagName = tag.getTagName();
					Integer count = tagNameCounts.get(tagName);
					tagNameCounts.put(tagName, (count == null ? 0 : count) + 1);
					String systemId = tag.getSystemId();
					count = systemIdCounts.get(systemId);
					systemIdCounts.put(systemId, (count == null ? 0 : count) + 1);
				}
				snapshotModCount = modCount;
			}
		}


		/**
		 * Returns the index position of <i>tag</i> in the dynamic array of tags for this project
		 * 
		 * @param tag	tag object to search for
		 * @return		index position where found or null if not found
		 */
		private Integer indexOfTag(AdcTag tag) {
			init();
			return tagIndexes.get(tag);
		}


		/**
		 * Returns true if a tag with the same SystemID or name already exists in the project.
		 * @param tag
		 * @return
		 */
		private boolean hasDuplicate(AdcTag tag) {
			init();
			Integer nameCount = tagNameCounts.get(tag.getTagName());
			Integer idCount = systemIdCounts.get(tag.getSystemId());
			return (nameCount != null && nameCount > 1) || (idCount != null && idCount > 1);
		}
	}


	/***
	 * Simple holder for symbol tag information
	 *
	 */
	public static class SymbolToken {
		/**
		 * Carries one symbol tag through getSymbolTokens and setSymbolTokens. JAXB needs the
		 * public no-arg constructor to rebuild it when reading.
		 */
		private String prefix;
		private int number;
		private int size;


		public SymbolToken() {}


		public SymbolToken(String prefix, int number, int size) {
			setPrefix(prefix);
			setNumber(number);
			setSize(size);
		}


		@XmlElement
		public String getPrefix() {
			return prefix;
		}


		@XmlElement
		public int getNumber() {
			return number;
		}


		@XmlElement
		public int getSize() {
			return size;
		}


		public void setPrefix(String prefix) {
			this.prefix = prefix;
		}


		public void setNumber(int number) {
			this.number = number;
		}


		public void setSize(int size) {
			this.size = size;
		}
	}

}
