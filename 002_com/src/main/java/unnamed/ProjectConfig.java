/*
 * Holds the project's HMI configuration in static fields that start with built-in defaults and are
 * refreshed by loadConfig from the current project's HmiConfig.json. loadConfig picks the hmi
 * entry whose id equals DeviceSettings2's device id and copies its values. It pushes timeout,
 * orientation, sleep, cursor and IP settings to the device registry and firmware, then resets the
 * firmware; on the first load it also resets when no config applies. importProject moves a new
 * project into place, inflates its compressed config and hands the project file to ProjectLoader.
 * initialize creates the singleton once, which runs loadConfig.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.zip.InflaterInputStream;

public class ProjectConfig {
	
	/**
	 * Default id, restored whenever no device entry matches or the config cannot be read.
	 */
	private static int projectId        = 195948557;
	private static int instanceId       = 0;
	private static int syncId           = 0;
	/**
	 * Counts loadConfig calls; the no-config firmware reset happens only while it is 0.
	 */
	private static int loadCount        = 0;
	private static int module           = 0;
	private static int switchMode       = 1;
	private static int ipVersion        = 0;
	private static String ipAddress     = null;
	private static String netMask       = null;
	private static String gateway       = null;
	private static String projectName   = "ProductivityHMI";
	private static int pageGroup        = 0;
	private static String groupName     = "";
	private static String startPage     = "util/index.html";
	private static int timeout          = 3;
	private static int pollInterval     = 500;
	private static String orientation   = "landscape";
	private static boolean sleepEnabled = false;
	private static int sleepDelay       = 300;
	private static boolean beepEnabled  = true;
	private static boolean cursorEnabled = false;
	private static boolean criticalError = true;
	private static String security      = "device";
	private static JsonElement deviceConfig = null;
	
	private static ProjectConfig instance = null;
	private static Gson gson = new Gson();
	
	
	
	
	private ProjectConfig() {
		// Private constructor forces use of singleton
		loadConfig();
	}
	
	/**
	 * Decompresses a zlib file in place: inflates it into a .temp sibling, deletes the original
	 * and renames the temp to the original name. Any exception is only logged.
	 */
	private static void inflateFile(String path, String fileName) {
		try {
			File tmpFile = new File(path + File.separator +fileName + ".temp");
			File outFile = new File(path + File.separator +fileName);
			try(FileInputStream in = new FileInputStream(outFile);
				InflaterInputStream zin = new InflaterInputStream(in);
				FileOutputStream out = new FileOutputStream(tmpFile)) {
				copyStream(zin, out);
			}
			outFile.delete();
			tmpFile.renameTo(outFile);
		}
		catch(Exception e) {
			AppLogger.logError(e);
		}
	}
	
	/**
	 * Copies byte by byte to end of stream and closes both streams itself.
	 */
	private static void copyStream(InputStream in, OutputStream out) throws IOException {
		int c;
		while((c = in.read()) != -1)
			out.write(c);
		out.close();
		in.close();
	}
	
	public static void initialize() {
		if(instance == null)
			instance = new ProjectConfig();
	}
	
	public static JsonElement getDeviceConfig() {
		return deviceConfig;
	}
	
	public static int getProjectId() {
		return projectId;
	}
	
	public static int getInstanceId() {
		return instanceId;
	}
	
	public static int getSyncId() {
		return syncId;
	}
	
	public static String getGroupName() {
		return groupName;
	}
	
	public static String getStartPage() {
		return startPage;
	}
	
	public static int getTimeout() {
		return timeout;
	}
	
	public static int getPollInterval() {
		return pollInterval;
	}
	
	public static String getOrientation() {
		return orientation;
	}

	public static boolean isBeepEnabled() {
		return beepEnabled;
	}
	
	public static void loadConfig() {
		FileInputStream fis;
		byte[] buffer;
		JsonObject configObj;
		JsonObject devObj;
		int size, i;
		int selectedIndex = -1;
		
		
		try {
			File inFile = FileHelper.resolveFile("project/current/HmiConfig.json");
			// A missing file skips everything below except the loadCount increment, so the fields
			// keep their values.
			if(inFile.exists()) {
				fis = new FileInputStream(inFile);
				try {
					buffer = fis.readAllBytes();
				} finally {
					fis.close();
				}
				
				if(buffer != null && buffer.length > 0) {
					String json = new String(buffer).trim(); 
	
					configObj = gson.fromJson(json, JsonObject.class);
					// Malformed JSON or a missing project key throws into the catch below.
					JsonObject projObj = configObj.get("project").getAsJsonObject();
					
					// The originId form also requires instanceId and syncId; the id form sets only
					// projectId.
					if(projObj.has("originId")) {
						projectId  = projObj.get("originId").getAsInt();
						instanceId = projObj.get("instanceId").getAsInt();
						syncId     = projObj.get("syncId").getAsInt();
					} else if(projObj.has("id")) {
						projectId  = projObj.get("id").getAsInt();
					}
					
					devObj = null;
					if(projObj.has("hmi")) {
						size = projObj.get("hmi").getAsJsonArray().size();
						if(size > 0) {
							// devObj keeps the last entry examined even when none matches, so only
							// selectedIndex says whether it may be used.
							for(i = 0; i < size; i++) {
								devObj = projObj.get("hmi").getAsJsonArray().get(i).getAsJsonObject();
								if(devObj.get("id").getAsInt() == DeviceSettings2.getInstance().getDeviceId()) {
									selectedIndex = i;
									break;
								}
							}
						}
						else
							selectedIndex = -1;
					}
					else
						selectedIndex = -1;
					
					if(selectedIndex >= 0) {
						// Every key read below must exist; a missing one throws into the catch,
						// and fields assigned before it keep their new values.
						deviceConfig = devObj;
						
						module       = devObj.get("module").getAsInt();
						switchMode   = devObj.get("switch").getAsInt();
						
						ipVersion    = devObj.get("ipVersion").getAsInt();
						ipAddress    = devObj.get("ip").getAsString();
						if(devObj.has("mask"))
							netMask  = devObj.get("mask").getAsString();
						else
							netMask = null;
						if(devObj.has("gateway"))
							gateway  = devObj.get("gateway").getAsString();
						else
							gateway = null;
						
						projectName  = devObj.get("name").getAsString();
						pageGroup    = devObj.get("pageGroup").getAsInt();
						groupName    = devObj.get("groupName").getAsString();
						
						// Example: groupName main and startPage home give main/home.html.
						startPage    = groupName + "/" + devObj.get("startPage").getAsString() + ".html";
						timeout      = devObj.get("timeout").getAsInt();
						DeviceRegistry.setAllTimeouts(timeout);
						pollInterval = devObj.get("poll").getAsInt();
						orientation  = devObj.get("orientation").getAsString();
						FirmwareInfo.getInstance().setOrientation(1, orientation, false, true);
						sleepEnabled = devObj.get("sleep").getAsBoolean();
						sleepDelay   = devObj.get("sleepDelay").getAsInt();
						FirmwareInfo.getInstance().setSleep(sleepEnabled, sleepDelay);
						beepEnabled  = devObj.get("beep").getAsBoolean();
						cursorEnabled = devObj.get("cursor").getAsBoolean();
						FirmwareInfo.getInstance().setCursorVisible(cursorEnabled);
						criticalError = devObj.get("criticalError").getAsBoolean();
						security     = devObj.get("security").getAsString();
						
						
						// Name and IP are applied only when the project id differs from the stored
						// project version, so reloading the same project leaves the network
						// settings alone.
						if(DeviceSettings2.getInstance().getProjectVersion() != projectId) {
							DeviceSettings2.getInstance().setProjectVersion(projectId);
							DeviceSettings2.getInstance().setProjectLoads(0);
							projectName = devObj.get("name").getAsString();
							DeviceSettings2.getInstance().setDeviceName(projectName);
							
							try {
								String[] ip_info = FirmwareInfo.getInstance().getIpInfo(NetworkUtils.getSelectedInterface().getName(), false);
								// The IP is rewritten when the project gives one and the interface
								// has no IP info, or when the current address differs;
								// IpUtils.isValidIp must also accept it.
								if((ipAddress != null && ip_info == null) || !ip_info[0].equals(ipAddress)) {
									// If the current IP is not the same as the new IP (or there is no IP), reset the IP.
									if(IpUtils.isValidIp(ipAddress)) {
										StringBuilder sb = new StringBuilder();
										sb.append("New IP from project: ");
										sb.append(ipAddress);
										sb.append(", Mask: ");
										sb.append(netMask);
										sb.append(" , Gateway: ");
										sb.append(gateway);
										AppLogger.printConsole(sb.toString());
										FirmwareInfo.getInstance().setIpAddress(NetworkUtils.getSelectedInterface().getName(), ipAddress, netMask, gateway);
									}
								}
							} catch(Exception e) {
								// On any failure here, the project IP is still applied if one was
								// given.
								AppLogger.logError(e);
								if(ipAddress != null)
									FirmwareInfo.getInstance().setIpAddress(NetworkUtils.getSelectedInterface().getName(), ipAddress, netMask, gateway);
							}  
						}
	
						// After any matched entry the boot state is cleared and the firmware
						// reset, whether or not the project changed.
						DeviceSettings2.getInstance().setBootState(0);
						FirmwareInfo.getInstance().reset(); // Reset
						AppLogger.logMessage(Level.INFO, "New Project ID: " + projectId);
					} // end selectedIndex
					else {
						projectId = 195948557;
						if(loadCount==0)
							FirmwareInfo.getInstance().reset(); // No Config, Reset
					}
				} // end buffer != null
				else {
					AppLogger.printConsole("Project file is empty!");
					projectId = 195948557;
					if(loadCount==0)
						FirmwareInfo.getInstance().reset(); // Empty file, Reset
				}
			}
		} catch(IOException | RuntimeException e) {
			// Read or parse failures also make the firmware restore the interface IP.
			projectId = 195948557;
			AppLogger.printConsole("Project file is either missing or invalid!");
			FirmwareInfo.getInstance().restoreIp(NetworkUtils.getSelectedInterface().getName(), true); // Restore IP
			if(loadCount==0)
				FirmwareInfo.getInstance().reset(); // Error or file not found, Reset
		}
		loadCount++;
	}
	
	/**
	 * True only for a directory that holds both HmiConfig.json and prohmi.proj as non-empty
	 * regular files; a plain file or a missing path gives false.
	 */
	public static boolean isProjectDirectory(String source) {
		String path;
		File file;
		File[] files;
		int i;
		String name;
		
		boolean isConfig = false;
		boolean isProject = false;
		
		path = FileHelper.resolvePath(source);
		file = new File(path);
		
		if(file.isDirectory()) {
			files = file.listFiles();
			for(i=0; i<files.length; i++) {
				name = files[i].getName();
				if(files[i].isFile() && files[i].length() > 0L) {
					if(name.equals("HmiConfig.json"))
						isConfig = true;
					else if(name.equals("prohmi.proj"))
						isProject = true;
				}
			}
			if(isConfig == true && isProject == true)
				return true;
		}
		return false;
	} // End Project Directory Check
	
	/**
	 * Clears dest except its pages folder, then clears pages except util and common, so those
	 * pages survive an import.
	 */
	public static void importProject(String dest, String source) {
		File dstFile;
		File srcFile;
		File[] files;
		
		dstFile = FileHelper.resolveFile(dest);
		if(dstFile.exists()) {
			FileHelper.deleteFilesExcept(dstFile, new String[]{"/pages"});
		} else
			FileHelper.createFile(dest);
	
		// pages is appended with no separator, so dest is expected to end in one.
		dstFile = FileHelper.resolveFile(dest + "pages");
		if(dstFile.exists()) {
			FileHelper.deleteFilesExcept(dstFile, new String[]{"/util", "/common"});
		} else
			FileHelper.createFile(dest + "pages");
					
		srcFile = FileHelper.resolveFile(source);
		
		if(srcFile.isDirectory()) {
			files = srcFile.listFiles();
			// Each top-level entry of source is moved into dest by renaming, not copied.
			for(int i=0; i<files.length; i++) {
				files[i].renameTo(FileHelper.resolveFile(dest + File.separator + files[i].getName()));
			}
		}
		
		String dirPath = FileHelper.resolvePath(dest);
		
		// The imported HmiConfig.json is inflated in place before the project file is loaded.
		inflateFile(dirPath, "HmiConfig.json");
		
		String configPath = FileHelper.resolvePath(dest + File.separator + "prohmi.proj");
		ProjectLoader.load(configPath, ProjectLoader.ProjectType.PROJECT, FileHelper.resolvePath(Paths2.projectRoot + File.separator));
		
	}
	

}
