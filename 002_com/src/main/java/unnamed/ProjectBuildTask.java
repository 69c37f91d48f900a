/*
 * Runs a project build on a worker thread. compileProject writes each project artifact in turn.
 * When provisioning is on, run then saves or removes the HMI file and hands the result code to the
 * ProjectStarter. The project's tag dictionary is installed system-wide at the start of the
 * compile, and run's finally block clears it along with the temporary project directory, so both
 * are reset even when a step throws.
 */
package unnamed;

import com.renlalio.comm.data.CommandResult;
import com.renlalio.common.model.hmi.HMIDataManager;
import com.renlalio.common.model.monitor.AdcPlcSramData;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.system.AdcSystem;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.Vector;
import java.util.zip.InflaterOutputStream;

public class ProjectBuildTask extends ProjectFileWriter implements Runnable {
	private AdcProject project = null;
	private ProjectStarter resultHandler = null;

	public ProjectBuildTask(AdcProject project0, ProjectStarter resultHandler0) {
		project = project0;
		resultHandler = resultHandler0;
	}

	@Override
	public void run() {
		CommandResult result;
		int rc;

		try {
			// compile the project; if that succeeds and provisioning is enabled, save the HMI data
			result = compileProject(project);
			rc = result.getRc();
			if((rc == 0) && FeatureMatrix.Feature.PROVISION.isEnabled()) {
				rc = 0;
				String hmiPathName = project.getPathName();
				hmiPathName = hmiPathName.replace(".adpro", ".adhmi");
				// Example: "plant.adpro" gives "plant.adhmi". The file is deleted only when the
				// HMI data is unused and the PLC config has no HMI modules, and on that path rc
				// stays 0.
				if(HMIDataManager.getInstance().isUnused() && !project.getPlcConfig().hasHmiModules())
					FileUtils2.deletePath(hmiPathName);
				else {
					FileUtils2.deletePath(project.getTempProjDirName());
					project.setHMIPathName(hmiPathName);
					ProjectExportFacade projExport = new ProjectExportFacade();
					// A nonzero code from the save replaces the compile's 0 in the reported
					// result.
					rc = projExport.saveBinary(project);
				}
	
				// If we saved anything, then clear the dirty flags
				if(rc == 0)
					HmiUndoEdit.updateDirtyFlags();
				
				result.setRc(rc);
			}
	
			// The result is set before the signal, so a waiter woken by the signal finds it in
			// place.
			resultHandler.setResult(result);
			resultHandler.signalResult();
		} catch(Exception ex) {
			AppLogger.logError(ex);
			// Any exception in the build is logged and reported as code 1.
			resultHandler.setResult(new CommandResult(1));
			resultHandler.signalResult();
		} finally {
			// clear the system tag name dictionary and remove the temp project directory
			AdcSystem.setTagnameDictionary(null);
			FileUtils2.deletePath(project.getTempProjDirName());
			project.setTempProjDirName(null);
		}
	}

	private CommandResult compileProject(AdcProject project) {
		int rc = 0;

		// make the project's tag name dictionary available system-wide while compiling
		AdcSystem.setTagnameDictionary(project.getTagnameDictionary());
		
		TagFacade tagFacade = new TagFacade();
		// Each step maps its code onto rc: 0 keeps rc, and anything else sets it to 1, after which
		// it never goes back to 0. For example, if saveTags returns 3, rc becomes 1, and later
		// zero codes leave it at 1; the later steps still run.
		rc = tagFacade.saveTags(project) == 0 ? rc : 1;
		rc = tagFacade.saveUdsDefinitions(project) == 0 ? rc : 1;

		if(project.getProjectType() == 0) {
			// Tasks are numbered from 1 in iteration order, and that number goes into each task's
			// file reference.
			int index = 1;
			for (AdcTask task : project.getTasks()) {
				// a failing task aborts the compile with a default result
				if (generateTaskOutput(project, task, Integer.valueOf(index++)) != 0) {
					return new CommandResult();
				}
			}
		}

		Vector<AdcPlcSramData> sram = project.getSramData();
		if(sram != null) {
			rc = writeSramData(project, sram) == 0 ? rc : 1;
		}

		rc = writeDataViewFile(project) == 0 ? rc : 1;

		if(FeatureMatrix.Feature.ALARMS.isEnabled())
			rc = tagFacade.saveAlarms(project) == 0 ? rc : 1;
		rc = tagFacade.saveForceEntries(project) == 0 ? rc : 1;
		rc = tagFacade.saveLoggerData(project) == 0 ? rc : 1;
		rc = writeHistogramFiles(project) == 0 ? rc : 1;
		rc = (new PlcFacade()).writeProgramCfg(project) == 0 ? rc : 1;
		UserAccessFacade userAccess = new UserAccessFacade();
		rc = userAccess.validateUserAccounts(project, project.getUserAccountList(), false) == 0 ? rc : 1;
		rc = userAccess.validateUserPermissions(project) == 0 ? rc : 1;
		rc = new ProjectEvaluator().evaluate(project) == 0 ? rc : 1;
		rc = saveVersionInfo(project) == 0 ? rc : 1;
		try {
			rc = new ProjectExporter().exportProjectArchive(project) == 0 ? rc : 1;
		} catch(Exception ex) {
			AppLogger.logError(ex);
			rc = 1;
		}

		return new CommandResult(rc);
	}

	/**
	 * Deletes the task's old output before saving. A file that exists but cannot be deleted gives
	 * 1 without saving; otherwise the store's code is returned.
	 */
	private int generateTaskOutput(AdcProject project, AdcTask task, Object taskIndex) {
		File dir = getSubDir(ProjectManager.taskDirName, project, true);
		
		XmlStoreBase.RllProgramRef ref = new XmlStoreBase.RllProgramRef(task, dir, taskIndex);
		File file = ref.getFile();

		if (file.exists() && !file.delete()) {
			AppLogger.logMessage(AppLogger.severeLevel, "Cannot delete " + file);
			return 1;
		}

		return new ProjectStore().saveRllProgram(ref);
	}

	private int writeSramData(AdcProject project, Vector<AdcPlcSramData> data) {
		File dataDir = getRamDirectory(project);
		// Lives in the SRAM subdirectory that getSubDir returns with the clean flag set.
		File file = new File(dataDir, "program.ram");
		if (file.exists() && !file.delete()) {
			AppLogger.logMessage(AppLogger.severeLevel, "Cannot delete " + file);
			return 1;
		}

		return writeSramFile(data, file.getPath());
	}

	private int writeSramFile(Vector<AdcPlcSramData> data, String filename) {
		ProjectStore store = new ProjectStore();
		return store.saveSramData(data, filename);
	}

	private int writeDataViewFile(AdcProject project) {
		File dataDir = ProjectManager.ensureTempProjectDir(project, true);
		// Written into the temporary project directory, and the store's code is returned as is.
		File file = new File(dataDir, "program.adv");
		DataStore store = new DataStore();

		return store.saveDataViewList(project.getDataView2Data(), file.getPath());
	}

	private int writeHistogramFiles(AdcProject project) {
		String bitBasePath = ProjectManager.bitHistogramDirName;
		String wordBasePath = ProjectManager.wordHistogramDirName;

		// Index 0 pairs the bit directory with the bit data and index 1 pairs the word directory
		// with the word data, so both lists must keep this order.
		String[] basePaths = new String[] { bitBasePath, wordBasePath };
		ArrayList dataItems = new ArrayList();
		dataItems.add(project.getBitHistogramData());
		dataItems.add(project.getWordHistogramData());

		for (int index = 0; index < basePaths.length; ++index) {
			String tempDir = basePaths[index];
			File tempFile = new File(ProjectManager.ensureTempProjectDir(project, true), tempDir);

			if (!tempFile.exists()) {
				tempFile.mkdirs();
			}

			HashMap data = (HashMap)dataItems.get(index);
			Set dataItemSet = data.keySet();

			for (String id : (Set<String>)dataItemSet) {
				try {
					// Each map key names a CSV file: key "h1" writes "h1.csv" in the bit or word
					// directory.
					FileOutputStream filStr = new FileOutputStream(new File(tempFile, id + ".csv"));
					// The stored bytes are inflated with zlib as they pass through, so the CSV
					// holds the decompressed data.
					InflaterOutputStream ouStr = new InflaterOutputStream(filStr);

					try {
						byte[] histData = (byte[])data.get(id);

						ouStr.write(histData);
					} finally {
						// Closing finishes the inflation and also closes the underlying file
						// stream.
						ouStr.close();
					}
				} catch (Exception ex) {
					AppLogger.logError(ex);

					// The first failed file ends the method with 1, and the remaining entries of
					// both maps are not written.
					return 1;
				}
			}
		}

		return 0;
	}

	private File getRamDirectory(AdcProject project) {
		return getDataDirectory(project, true);
	}

	private File getDataDirectory(AdcProject project, boolean cleanFlag) {
		return getSubDir(ProjectManager.sramDirName, project, cleanFlag);
	}
}
