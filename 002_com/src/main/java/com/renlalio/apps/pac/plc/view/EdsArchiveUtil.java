/*
 * Keeps the shared EDS archive file (EdsArchive.edsa) and its device store (EipEdsStoreV2) in the
 * all-users folder up to date. Each archive operation unpacks the archive into the scratch folder
 * at archiveDirPath, deletes or copies single files there, and packs the folder back over the
 * archive. A finally block then removes the scratch folder. Every operation uses that one scratch
 * folder, so the unpack step must come before any file edit and the pack step must come last.
 * Import also unpacks a second archive into importArchiveDirPath, asks the user before replacing
 * files with the same name, and rebuilds the device store from the merged files.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.plc.EthernetIPDeviceTemplate;
import com.renlalio.common.model.plc.EthernetIPDeviceTemplate.ConnectionStore;
import com.renlalio.common.model.plc.EthernetIPDeviceTemplate.EdsStore;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.core.xml.MappingContext;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import org.apache.commons.io.FileUtils;

import unnamed.AppLogger;
import unnamed.FileUtils2;
import unnamed.ProjectLoader;

public class EdsArchiveUtil
{
/**
 * Source files that syncPreloadData copies or merges into the all-users folder.
 */
private static final String preloadArchivePath = new File(AdcSystem.getEdsFolder(), "PreloadArchive.edsa").getPath(); 
private static final String preloadDataPath    = new File(AdcSystem.getEdsFolder(), "PreloadData").getPath(); 

/**
 * Both paths end in a separator because file names are appended to them directly.
 */
private static final String archiveDirPath       = new File(AdcSystem.getAllUsersFolder(), "Archive") + File.separator;
private static final String importArchiveDirPath = new File(AdcSystem.getAllUsersFolder(), "ImportArchive") + File.separator;

/**
 * readEdsFile ends every line it reads with this separator, so the text it returns uses platform
 * line endings whatever the file used.
 */
private static final String lineSeparator = System.getProperty("line.separator");

/**
 * Replaces the archived EDS file of previousDevice with the source file of device, stored under
 * device's archive file name. Because the steps are chained with &&, the first step that returns
 * false skips the rest, and the archive is then not repacked.
 */
public static boolean restoreEdsArchive(ModuleTypeRegistry.EipDeviceItem device, ModuleTypeRegistry.EipDeviceItem previousDevice)
{
	File   archiveFile           = new File(AdcSystem.getAllUsersFolder(), "EdsArchive.edsa");
	String newEdsFileName        = device.getConnectionStore().getSourceFileName();
	String newEdsArchiveFileName = device.getConnectionStore().getEdsArchiveFileName();
	String previousEdsArchiveFileName = (previousDevice != null && previousDevice.getConnectionStore() != null) ? previousDevice.getConnectionStore().getEdsArchiveFileName() : null;

	boolean success = true;
	try
	{
		// Passing false lets a missing archive count as success, so the first device saved creates
		// a new archive from an empty scratch folder.
		success = success && unpackArchive(archiveFile, archiveDirPath, false);
		success = success && deleteArchivedFile(previousEdsArchiveFileName);
		success = success && copyArchivedFile(newEdsFileName, newEdsArchiveFileName);
		success = success && packArchive();
	}
	catch (Exception ex)
	{
		AppLogger.logError(ex);
		success = false;
	}
	finally
	{
		deleteDirectory(archiveDirPath);
	}
	
	return success;
}

/**
 * Removes the device's archived file and repacks. Unlike restoreEdsArchive, it requires the
 * archive to exist and returns false when it does not.
 */
public static boolean validateEdsArchive(ModuleTypeRegistry.EipDeviceItem device)
{
	File   archiveFile           = new File(AdcSystem.getAllUsersFolder(), "EdsArchive.edsa");
	String newEdsArchiveFileName = device.getConnectionStore().getEdsArchiveFileName();

	boolean success = true;
	try
	{
		success = success && unpackArchive(archiveFile, archiveDirPath, true);
		success = success && deleteArchivedFile(newEdsArchiveFileName);
		success = success && packArchive();
	}
	catch (Exception ex)
	{
		AppLogger.logError(ex);
		success = false;
	}
	finally
	{
		deleteDirectory(archiveDirPath);
	}
	
	return success;
}

/**
 * Returns the text of one file inside the archive. filepath is relative to the archive root. The
 * result is "" when the archive or the file is missing. After a read error, it holds whatever
 * lines were appended before the error.
 */
public static String readEdsFile(String filepath)
{
	File   archiveFile = new File(AdcSystem.getAllUsersFolder(), "EdsArchive.edsa");

	StringBuffer fileContents = new StringBuffer();
	boolean success = true;
	try
	{
		success = success && unpackArchive(archiveFile, archiveDirPath, true);

		File path = new File(archiveDirPath + filepath);
		if (path.exists())
		{
			try (BufferedReader reader = new BufferedReader(new FileReader(path)))
			{
				String line;
				while ((line=reader.readLine()) != null)
				{
					fileContents.append(line).append(lineSeparator);
				}
			}
			catch (IOException ex)
			{
				// Rethrowing hands the error to the outer catch, which logs it and still lets the
				// finally block delete the scratch folder.
				throw ex;
			}
		}
	}
	catch (Exception ex)
	{
		AppLogger.logError(ex);
		success = false;
	}
	finally
	{
		deleteDirectory(archiveDirPath);
	}
	
	return fileContents.toString();
}

/**
 * Merges the archive in importFile into the local archive and then rebuilds the device store from
 * the merged files. Only the finally block handles errors, so an IOException reaches the caller
 * after both scratch folders are deleted.
 */
public static void importEdsArchive(File importFile) throws IOException
{
	File   archiveFile       = new File(AdcSystem.getAllUsersFolder(), "EdsArchive.edsa");
	File   importArchiveDir  = new File(importArchiveDirPath);
	File   archiveDir        = new File(archiveDirPath);
	EdsStore edsStore        = loadEdsStore("EipEdsStoreV2");
	
	boolean success = true;
	try
	{
	// With no local archive, the import is copied in whole. Its entries are still copied into
	// archiveDir, because packArchive later rebuilds the archive from that folder.
	if (! archiveFile.exists())
	{
		FileUtils.copyFile(importFile, archiveFile);
		success = success && unpackArchive(importFile, importArchiveDirPath, true);

		String importedEdsFileFullAddr;
		String newEdsArchiveFileName;
		String newEdsFileName;
		// listFiles returns null when the folder is missing or cannot be read, so an empty array
		// stands in for it.
		File[] importedFiles = importArchiveDir.listFiles();
		for (File edsFile : importedFiles != null ? importedFiles : new File[0])
		{
			importedEdsFileFullAddr = importArchiveDirPath + edsFile.getName();
			newEdsArchiveFileName = edsFile.getName();

			success = success && copyArchivedFile(importedEdsFileFullAddr, newEdsArchiveFileName);
		}
	}
	else
	{
		success = success && unpackArchive(archiveFile, archiveDirPath, true);
		success = success && unpackArchive(importFile, importArchiveDirPath, true);

		// EdsFileRef compares by file name only, so contains below matches an imported file to an
		// archived file with the same name.
		List<EdsFileRef> newEdsFiles = new ArrayList<EdsFileRef>();
		List<EdsFileRef> duplicateEdsFiles = new ArrayList<EdsFileRef>();
		
		File[] importedFiles = importArchiveDir.listFiles();
		for (File edsFile : importedFiles != null ? importedFiles : new File[0])
		{
			if (edsFile.isFile())
			{
				newEdsFiles.add(new EdsFileRef(edsFile.getName()));
			}
		}
		
		for (File edsFile : archiveDir.listFiles())
		{
			if (edsFile.isFile())
			{
				EdsFileRef copy = new EdsFileRef(edsFile.getName());
				if (newEdsFiles.contains(copy))
				{
					duplicateEdsFiles.add(copy);
				}
			}
		}
		
		// If the user cancels, neither the archive nor the store has been touched yet, so removing
		// both scratch folders undoes everything.
		if (duplicateEdsFiles.size() > 0 && ! confirmReplaceDuplicates(edsStore, duplicateEdsFiles))
		{
			deleteDirectory(importArchiveDirPath);
			deleteDirectory(archiveDirPath);
			return;
		}

		String existingEdsFileName;
		String importedEdsFileFullAddr;
		String newEdsArchiveFileName;
		for (EdsFileRef newEdsFile : newEdsFiles)
		{
			// new file
			existingEdsFileName = newEdsFile.fileName;
			importedEdsFileFullAddr = importArchiveDirPath + newEdsFile.fileName;
			newEdsArchiveFileName = newEdsFile.fileName;
			
			// A duplicate is deleted before the copy, so the archive ends up holding only the
			// imported version.
			if (duplicateEdsFiles.contains(newEdsFile))
			{
				success = success && deleteArchivedFile(existingEdsFileName);
			}
			
			success = success && copyArchivedFile(importedEdsFileFullAddr, newEdsArchiveFileName);
		}
	}
	
	// The store is built from every file now in archiveDir, which covers both the old entries and
	// the imported ones.
	buildEdsStore(archiveDir.listFiles());
	
	// save to the default archive 
	packArchive();
	}
	finally
	{

	// clean out import mock-folder
	deleteDirectory(importArchiveDirPath);
	// clean out active mock-folder
	deleteDirectory(archiveDirPath);	
	}
	
}

/**
 * Shows one line per duplicate that matches a device in edsStore, as part number and revision, for
 * example "PN [Ver2]". Duplicates with no matching device are left off the list. With no store
 * loaded, it returns true without asking. Swing defines OK_OPTION and YES_OPTION as the same
 * value, so only the OK button returns true; Cancel or closing the dialog returns false.
 */
private static boolean confirmReplaceDuplicates(EdsStore edsStore, List<EdsFileRef> duplicateEdsFiles)
{
	StringBuffer duplicateDspText = new StringBuffer();

	if (edsStore != null)
	{
		for (EdsFileRef ref : duplicateEdsFiles)
		{
			for (ConnectionStore store : edsStore.getConnectionStores())
			{
				if (ref.matchesDevice(store))
				{
					duplicateDspText.append(store.getPartNumber() + " [Ver" + store.getRevisionNumber() + "]\n");
					break;
				}
			}		
		}
		
		JPanel pane = new JPanel(new BorderLayout(0, 10));
		JLabel line1 = new JLabel("The following devices already exist in your EDS library and will be overwritten with the imported version.");
		JLabel line2 = new JLabel("Proceed with import and replace these file revisions?");
		JTextPane duplicateText = new JTextPane();
		duplicateText.setText(duplicateDspText.toString());
		duplicateText.setPreferredSize(new Dimension(200, 200));
		duplicateText.setEditable(false);
		duplicateText.setCaretPosition(0);
		duplicateText.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		JScrollPane scroll = new JScrollPane(duplicateText);
		
		pane.add(line1, BorderLayout.NORTH);
		pane.add(line2, BorderLayout.CENTER);
		pane.add(scroll, BorderLayout.SOUTH);
		
		int confirm = JOptionPane.showConfirmDialog(UiUtils.activeWindow(), pane, "Replace duplicate devices", JOptionPane.OK_CANCEL_OPTION);
		if (confirm == JOptionPane.YES_OPTION)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	return true;
}

/**
 * Wraps an archive file name. equals and hashCode both use the name alone, so list lookups compare
 * names.
 */
private static class EdsFileRef
{
	final String fileName;

	EdsFileRef(String fileName)
	{
		this.fileName = fileName;
	}
	
	public boolean matchesDevice(ConnectionStore store)
	{
		// Archived files are named from the device key and the revision: a key "K" with revision
		// "3" matches "K_3.eds".
		return fileName.equals(store.getUniqueDeviceKey() + "_" + store.getRevisionNumber() + ".eds");
	}

	public boolean equals(Object obj)
	{
		if (obj != null && obj instanceof EdsFileRef)
		{
			 return fileName.equals(((EdsFileRef)obj).fileName);
		}
		else
		{
			return false;
		}
	}
	
	public int hashCode()
	{
		return fileName.hashCode();
	}
}

/**
 * Returns null when the store file is missing or when convertFile returns anything but 0. On
 * success, the converted file is read from the temp folder under the same name, and the temp
 * folder is deleted on both paths.
 */
private static EdsStore loadEdsStore(String storepath)
{
	EdsStore edsStore = null;
	
	File edsStoreFile = new File(AdcSystem.getAllUsersFolder(), storepath);
	if (edsStoreFile.exists())
	{
		File tmpFolder = FileUtils2.createTempFolder();
		int result = ProjectLoader.convertFile(edsStoreFile.getPath(), ProjectLoader.ProjectType.EDS, tmpFolder.getPath());
		if (result == 0)
		{
			File tmpEdsStoreFile = new File(tmpFolder, storepath);
			edsStore = (EdsStore) MappingContext.getDefaultInstance().readFile(tmpEdsStoreFile.getPath());
			edsStore.initMissingData();
		}
		
		FileUtils2.deleteFolder(tmpFolder);
	}
	
	return edsStore;
}

/**
 * Copies the packed archive unchanged. It does nothing when there is no local archive.
 */
public static void exportEdsArchive(File exportFile) throws IOException
{
	File archiveFile = new File(AdcSystem.getAllUsersFolder(), "EdsArchive.edsa");
	if (archiveFile.exists())
	{
		FileUtils.copyFile(archiveFile, exportFile);
	}
}

private static File ensureArchiveDir()
{
	File archiveDir = new File(archiveDirPath);
	// The return value of mkdirs is ignored, so a folder that already exists is fine.
	archiveDir.mkdirs();
	
	return archiveDir;
}

private static boolean deleteDirectory(String dirToDel)
{
	int status = FileUtils2.deleteRecursively(dirToDel);
	
	return (status == 0);
}

/**
 * Takes an archive file name that may include a backslash path, removes everything up to the last
 * backslash, and deletes that file in the scratch folder. For example, "dir\dev.eds" becomes
 * "dev.eds". It returns true, or throws an IOException if the delete fails.
 */
private static boolean deleteArchivedFile(String edsArchiveFileName) throws IOException
{
	if (edsArchiveFileName == null || edsArchiveFileName.equals("")) 
	{ 
		return true; 
	}
	
	int index = edsArchiveFileName.lastIndexOf("\\");
	String fileName = edsArchiveFileName.substring(index+1);

	File edsArchivedFile = new File(archiveDirPath + fileName);
	if (edsArchivedFile.exists())
	{
		FileUtils.forceDelete(edsArchivedFile);
	}
	
	return true;
}

/**
 * A missing source file is skipped silently and still returns true. An existing target is
 * overwritten.
 */
private static boolean copyArchivedFile(String sourceFilepath, String edsArchiveFileName) throws IOException
{
	File importEdsFile = new File(sourceFilepath);
	File archiveEdsFile = new File(archiveDirPath + edsArchiveFileName);
	
	if (importEdsFile.exists())
	{
		FileUtils.copyFile(importEdsFile, archiveEdsFile);
	}
	
	return true;
}

/**
 * Returns false only when status stays 1: an exception was thrown, convertFile returned 1, or the
 * archive is missing while archiveRequired is true. Any other nonzero status counts as success.
 * ensureArchiveDir runs even when the destination is the import folder.
 */
private static boolean unpackArchive(File edsArchivePath, String destinationDirPath, boolean archiveRequired)
{
	// 0 means success, 1 means failure
	int status = 1;
	try
	{
		ensureArchiveDir();
		if (edsArchivePath.exists())
		{
			status = ProjectLoader.convertFile(edsArchivePath.getPath(), ProjectLoader.ProjectType.EDS_ARCHIVE, destinationDirPath);
		}
		else if (! archiveRequired)
		{
			status = 0;
		}
	}
	catch (Exception ex)
	{
		AppLogger.logError(ex);
	}
	
	if (status == 1)
	{
		AppLogger.logMessage(AppLogger.severeLevel, "Failed to unpack EDS archive");
		return false;
	}
	else
	{
		return true;
	}
}

/**
 * Packs the whole scratch folder over EdsArchive.edsa, using the same status rule as
 * unpackArchive.
 */
private static boolean packArchive()
{
	int status = 1;
	try
	{
		ensureArchiveDir();
		File edsArchiveFile = new File(AdcSystem.getAllUsersFolder(), "EdsArchive.edsa");
		status = ProjectLoader.packFolder(archiveDirPath, edsArchiveFile.getPath(), ProjectLoader.ProjectType.EDS_ARCHIVE);
	}
	catch (Exception ex)
	{
		AppLogger.logError(ex);
	}
	
	if (status == 1)
	{
		AppLogger.logMessage(AppLogger.severeLevel, "Failed to pack EDS archive");
		return false;
	}
	else
	{
		return true;
	}
}

/**
 * Build an EdsStore for EDS devices listed on the array of eds files
 * provided
 * 
 * @param edsFiles - array of Files that will be added to the EDS store
 */
private static boolean buildEdsStore(File[] edsFiles)
{
	// Each file is parsed into a device template, and its connection store is added. The store is
	// first written to a temp folder, then packed over EipEdsStoreV2. If writeStoreFile returns
	// false, status stays 1 and the method returns false.
	EdsStore edsStore = new EdsStore();
	
	for (File edsFile : edsFiles)
	{
		EthernetIPDeviceTemplate edsDevice = new EthernetIPDeviceTemplate(edsFile.getPath());
		edsStore.addConnectionStore(edsDevice.getConnectionStore());
	}
	
	File tmpFolder = null;
	int status = 1;
	try
	{
		tmpFolder = FileUtils2.createTempFolder();
		String edsStorePath = new File(tmpFolder, "EipEdsStoreV2").getPath();

		if (MappingContext.getDefaultInstance().writeStoreFile(edsStore, edsStorePath))
		{
			File edsStoreFile = new File(AdcSystem.getAllUsersFolder());
			edsStoreFile.mkdirs();
			edsStorePath = new File(edsStoreFile, "EipEdsStoreV2").getPath();
			status = ProjectLoader.packFolder(tmpFolder.getPath(), edsStorePath, ProjectLoader.ProjectType.EDS);
		}
	}
	catch (Exception ex)
	{
		AppLogger.logError(ex);
	}
	
	FileUtils2.deleteFolder(tmpFolder);
	
	return (status != 1);
}

/**
 * If neither the local archive nor the local store is found, copy the preload data
 * into the local folder
 * 
 * If local data is found and an update is requested, merge preload data with local data
 * 
 * @param withUpdate - false: copy preload if local data is absent, return otherwise
 *                     true: also merge preload data into existing local data
 */
public static void syncPreloadData(boolean withUpdate) throws IOException
{
	File preloadArchiveFile = new File(preloadArchivePath);
	File preloadDataStore   = new File(preloadDataPath);
	
	File edsArchiveCopy = new File(AdcSystem.getAllUsersFolder(), "EdsArchive.edsa");
	File edsStoreCopy = new File(AdcSystem.getAllUsersFolder(), "EipEdsStoreV2");
	
	// Preload data is copied only when both local files are missing. If just one exists, the local
	// data counts as present.
	if (! edsArchiveCopy.exists() && ! edsStoreCopy.exists())
	{
		// copy preload data
		FileUtils.copyFile(preloadArchiveFile, edsArchiveCopy);
		FileUtils.copyFile(preloadDataStore, edsStoreCopy);
	}
	else if (! withUpdate)
	{
		// do nothing
		return;
	}
	else
	{
		// merge preload data with local data
		EdsArchiveUtil.importEdsArchive(preloadArchiveFile);
		
		// this part forces a refresh on the EDS device type panel
		ViewEvents.SymbolEvent adcEvent = new ViewEvents.SymbolEvent(null, ViewEvents.SymbolEvent.SymbolAction.EDITED);
		// The event has a null source and the EDITED action, and it is sent straight to the
		// panel's shared instance.
		EipDevicePanel.getInstance().viewChanged(adcEvent);
	}
}

}
