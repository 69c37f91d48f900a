/*
 * Moves projects between the local disk and the controller. It covers fetching a project file with
 * FileTransfer3, opening a folder as an unsaved project, exporting a compiled package to a folder,
 * and compiling and packaging a project for download. Export and download both set the project's
 * temp transfer folder, compile, format rungs, attach data-view data and call
 * ProjectPackager.generatePackage. Download reports each step as a status code to the entry's
 * FtpReplyListener. The static checks compare the configured bases and modules with register
 * values read from the controller, and probe for other hosts at the CPU's fixed IP addresses.
 */
package unnamed;

import com.renlalio.apps.pac.action.FormatRungsAction;
import com.renlalio.apps.pac.desktop.DesktopContext;
import com.renlalio.apps.pac.desktop.dataview2panel.DataViewPanel;
import com.renlalio.apps.pac.ui.AbstractUiElement;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.undo.ProgressCompoundEdit;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.comm.data.CommandResult;
import com.renlalio.comm.data.FtpReplyFile;
import com.renlalio.common.compile.CompilationResult;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.ftp.ProjectLinkEntry;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcConfigurableModule;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcEthernetPort;
import com.renlalio.common.model.plc.AdcHubModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcModuleKey;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.AdcSlot;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.data.IpAddressUtils;
import com.renlalio.data.UserAccountList;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Transfers projects between the local file system and the controller.
 */
public class ProjectTransfer
	{
	
    /**
     * Receives a project download to a local directory
     */
    public int receiveProject (ProjectLinkEntry link, File destDir)
		{
		AdcProjectLink projLink = (AdcProjectLink)link.getData();
		FtpReplyListener listener = link.getOptions();
		
		File projectFile = ProjectFile.getProjectFile(destDir);
		// If no project file is found for destDir, the listener, if any, gets status 808 and 1 is
		// returned without starting a transfer.
		if (projectFile == null)
			{
			if (listener != null)
				{
				FtpReplyData response = new FtpReplyData();
				response.setStatus(808);
				listener.handleStatus(projLink, response);
				}
			return (1);
			}
		
		Vector filesToReceive = new Vector();
		FtpReplyFile replyFile = new FtpReplyFile(projectFile);
		filesToReceive.add(replyFile);

		FileTransfer3 mainTransfer = new FileTransfer3(link, filesToReceive, 1);
		mainTransfer.start3();
		
		// 0 is returned right after start3, without looking at the transfer's outcome.
		return (0);
		}
	
	/**
	 * Loads a project from the local file system.
	 */
	public AdcProject loadProject (File projectToReceive, boolean openBaseTask)
		{
		AdcProject newProject = createNewProject(projectToReceive.getPath(), openBaseTask);
		return (newProject);
		}

	public boolean exportProject (
			final Component relativeTo,
			final File exportDir,
			final AdcProject project,
			final boolean call,
			int rungNumberFormat)
		{
		boolean returnCode = false;

        // Every check and confirmation runs before the temp folder is made, so a refusal leaves
        // nothing to clean up.
        if (!confirmExport(relativeTo, project.getPlcConfig(), project.getTasks(), exportDir))
            return false;

		String tempDir = FileUtils2.createTempDir().getPath();
		
		try
			{
            // Rung formatting and other edits go into one named undo group. The group is cancelled
            // on a compile failure and otherwise finished with the final status.
            EditManager.beginNamedGroup("Transfer Portable Project");
            
			project.setTempXferDirName(tempDir);
			
			boolean debug = true;
			
			CompilationResult compileResult = new ProjectExportFacade().compile(project, 0, debug);
			if (!ProjectCompileService.showCompileResult(relativeTo, compileResult, false, true, false))
				{
                EditManager.cancelGroup();
				return false;
				}
			
			FormatRungsAction.getInstance().formatRungs(project);

			project.setDataView2Data(DataViewPanel.getInstance().exportData());

			AdcProjectLink link = AdcSystem.getProjectLink();
			// The system project link is cleared while the package is built and restored
			// afterwards. generatePackage is also given a null link here.
			AdcSystem.setProjectLink(null);

			int docOption =
				AppSettings.getTransferDoc() ?
					1 : 
						0;
			
			ProjectPackager ftpProjectPackager = new ProjectPackager();
			
			CommandResult result = ftpProjectPackager.generatePackage(
					rungNumberFormat, null, project, docOption, 0, 0, call, compileResult, null);
			boolean status = (result.getRc() == 0);
			@SuppressWarnings("unchecked")
			Map<String, FtpReplyFile> fileMap = (Map<String, FtpReplyFile>)result.getParameter();
			if (!status)
				{
				String message = ftpProjectPackager.getMessage();
				JOptionPane.showMessageDialog(relativeTo,
						(message == null? "Could not generate project data." : message),
						ResourceLoader.getBundleString("apps/uilabels/AdcActionMessages", "ERROR"), 
						JOptionPane.ERROR_MESSAGE);
				}
			else if (fileMap != null)
				{
				Path source, target;
				Path tempPath = Path.of(tempDir);
				for (FtpReplyFile fileItem : fileMap.values())
					{
					source = Path.of(fileItem.getFileName());
					// With format 1, each file goes straight into exportDir under its own file
					// name. Otherwise it keeps its path relative to the temp folder, so tmp/a/b.x
					// becomes exportDir/a/b.x.
					target = exportDir.toPath().resolve(rungNumberFormat == 1 ? 
							source.getFileName() : tempPath.relativize(source));
					target.getParent().toFile().mkdirs();
					target.toFile().delete();
					// Because of short-circuit evaluation, optional files are never copied. Their
					// old targets are still deleted on the line before.
					if (!fileItem.isOptional() && FileUtils2.copyFile(source.toString(), target.toString()) != 0)
						{
						String message =
							"Could not save project in folder '"
							 + exportDir
							 + "'.\nPlease check the folder or file permission.";
						JOptionPane.showMessageDialog(relativeTo,
								message, ResourceLoader.getBundleString("apps/uilabels/AdcActionMessages", "ERROR"), 
								JOptionPane.ERROR_MESSAGE);
						status = false;
						}
					}
				}

			returnCode = status;
			
			AdcSystem.setProjectLink(link);
            EditManager.finishGroup(status);
			}
		finally
			{
			// Runs on every exit, including the early return after a failed compile. It removes
			// the temp folder and the transfer fields set on the project.
			FileUtils2.deleteDir(tempDir);
			project.clearConfigurationVersion();
			project.setTempXferDirName(null);
			project.setDataView2Data(null);
			}

		return returnCode;
		}

	/**
	 * The checks run in order, and the first failure shows a dialog and returns false: license
	 * key, CPU present, valid bases, tag database, then task renumbering. The renumber edit is
	 * recorded for undo before the overwrite question, so answering No still leaves the tasks
	 * renumbered.
	 */
	private boolean confirmExport(Component relativeTo, AdcPlc plc, Vector<AdcTask> tasks, File exportDir)
		{
		String titleStr = ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools", "ERROR");

		String text = VersionInfo2.getLicenseKey();
		if (text == null || !BcdUtil.matchesTag(text))
			{
			JOptionPane.showMessageDialog(relativeTo, 
					ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools", "NO_LICENSE_KEY_ERROR"),
					titleStr, JOptionPane.ERROR_MESSAGE); 
			return false;
			}

		if (plc == null || plc.getCpuModule() == null)
			{
			JOptionPane.showMessageDialog(relativeTo, 
					ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools", "NO_CPU_ERROR"),
					titleStr, JOptionPane.ERROR_MESSAGE); 
			return false;
			}
		
		int[] index = plc.getInvalidBase();
		if (index != null)
			{
			// index holds the two numbers placed into the invalid-base message.
			JOptionPane.showMessageDialog(relativeTo, 
					ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools", 
							"INVALID_BASE_ERROR", 
							index[0], index[1]),
					titleStr, JOptionPane.ERROR_MESSAGE); 
			return false;
			}
		
		TagDatabaseChecker checker = new TagDatabaseChecker(); 		
		if (!checker.validateAndShow(false))
			{
			JOptionPane.showMessageDialog(relativeTo, 
					ResourceLoader.getBundleString("apps/uilabels/AdcActionMessages", "TAG_DB_ERROR"),
					titleStr,
					JOptionPane.ERROR_MESSAGE);
			return false;
			}
		
        ProgressCompoundEdit edit = TaskUtils.renumberTasks(tasks);
        if (!edit.performEdit())
			{
			JOptionPane.showMessageDialog(relativeTo, 
					"Task numbers are invalid.",
					titleStr,
					JOptionPane.ERROR_MESSAGE);
			return false;
			}
        EditManager.recordEdit(edit);
        
    	File[] junk = exportDir.listFiles();
		if ((junk != null) && (junk.length != 0))
			{
			String message =
				"Files exist in folder '"
				 + exportDir.getPath()
				 + "' and may be overwritten.\nDo you want to continue?";
			if (JOptionPane.showConfirmDialog(relativeTo, message, "Write Project", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
				{
				return false;
				}
			}
		return true;
		}
	
	public AdcProject createNewProject (String projectDirectory, boolean link)
		{
		ProjectExportFacade exportFacade = new ProjectExportFacade();
		
		// the opened project is unsaved and named "No Name"
		AdcProject newProject = exportFacade.openProject(projectDirectory, true, false);
		if (newProject != null)
		    {
            String extractLocation = AppSettings.getProjectDir();
            // With no project folder setting, the path is just "No Name".
            extractLocation = (extractLocation != null) ? (extractLocation + File.separator) : "";
		    	
            newProject.setPathName(extractLocation + "No Name");
			newProject.setSavable(false);
			newProject.setDirty(true);
		    }
		
		return newProject;
		}
	
	/**
	 * Compiles and packages the entry's project for download to the controller.
	 */
	public static CommandResult sendProject (
            ProjectLinkEntry entry,
			String dataCacheDir,
			boolean call)
		{
		FtpReplyListener listener = entry.getOptions();
		AdcProject project = entry.getProject();
		AdcProjectLink projectLink = (AdcProjectLink)entry.getData();
		
        // save whatever is being edited in the open view
        final AbstractUiElement openView = DesktopContext.getInstance().getView();
        if (openView != null)
            openView.saveState();
        
		if (!new File(dataCacheDir).isDirectory())
			{
			FtpReplyData data = new FtpReplyData();
			data.setStatus(816);
			listener.handleStatus(projectLink, data);
		    // A cache folder that is not a directory ends the send with 816, both to the listener
		    // and as the result.
		    return new CommandResult(816);
			}
				
		// set the temp folder for the transfer
    	project.setTempXferDirName(dataCacheDir);

        int transferMode = entry.getTransferMode();
		// Transfer mode 1 sets the compile's block-load flag to 1. Any other mode sets it to 0.
		int forceBlockLoad = (transferMode == 1)? 1 : 0; 		

        // compile project, with correct block transfer mode
        CompilationResult compileResult = new ProjectExportFacade().compile(project, forceBlockLoad, true);
		boolean compileStatus = ProjectCompileService.showCompileResult(entry, compileResult, false, call, false);
		if (!compileStatus)
			{
			FtpReplyData data = new FtpReplyData();
			data.setStatus(807);
			data.setExtra(compileResult);
			listener.handleStatus(projectLink, data);
		    return new CommandResult(807);
			}
		
		FormatRungsAction.getInstance().formatRungs(project);

		FtpReplyData successfulCompileData = new FtpReplyData();
		// Status 852 is reported after a successful compile, before packaging. Packaging then
		// reports 808 with the packager's message on failure, or 853 with the result on success.
		successfulCompileData.setStatus(852);
		successfulCompileData.setExtra(compileResult);
		listener.handleStatus(projectLink, successfulCompileData);
		
        entry.setCompileInfo(compileResult);

		int loadBlockSize = project.getLoadBlock();		
		entry.setCacheSize(loadBlockSize);
		
        // Data-view data is attached only when a display is available.
        if (!GraphicsEnvironment.isHeadless())
		    project.setDataView2Data(DataViewPanel.getInstance().exportData());

		int docOption = entry.getDocOption();
		
		ProjectPackager ftpProjectPackager = new ProjectPackager();
        UserAccountList users = PlcSessionManager.getUserAccounts();
        // The user accounts' project data size, or 0 when there are no accounts.
        ftpProjectPackager.setDataSize(users != null ? users.getProjectDataSize() : 0);
		CommandResult result = ftpProjectPackager.generatePackage(
				0, 
				projectLink, project, 
				docOption, loadBlockSize, transferMode, true, compileResult, null);
		if (result.getRc() != 0)
			{
			FtpReplyData data = new FtpReplyData();
			data.setStatus(808);
			data.setExtra(ftpProjectPackager.getMessage());
			listener.handleStatus(projectLink, data);
			}
		else
			{
			FtpReplyData data = new FtpReplyData();
			data.setStatus(853);
			data.setExtra(result);
			listener.handleStatus(projectLink, data);
			}

		return result;
		}
	
	/**
	 * Checks each base that holds at least one configurable module against the controller. The raw
	 * data is read once, on the first such base. A group whose raw byte is above 0 has its base
	 * registers read, and register 0 gives the base model. An unknown model, or a same-family
	 * model that is not compatible, reports 818 and returns false. Because && binds tighter, a
	 * model from another family passes.
	 */
	public static boolean validateBaseConfig (ProjectLinkEntry link)
		{
		AdcProjectLink projLink = (AdcProjectLink)link.getData();
		AdcPlc plcConfigTree = PlcSessionManager.getCurrentPlc();
		PlcFacade plcFacade = new PlcFacade();
		byte[] rawData = null;
		boolean readRawData = false;
		FtpReplyListener listener = link.getOptions();
		for (AdcBaseGroup group : plcConfigTree.getBaseGroups())
			{
			int groupNo = group.getGroupNumber();
			for (AdcBaseChassis base : group.getChassis())
				{
				int baseNo = base.getBaseNumber();
				List<AdcSlot> slots = new ArrayList<>();
				for (AdcSlot slot : base.getSlots())
					{
					if (slot.getAdminModule() instanceof AdcConfigurableModule)
						{
						slots.add(slot);
						}
					}
				if (slots.isEmpty())
					{
					continue;
					}
				if (!readRawData)
					{
					rawData = plcFacade.readRawData(projLink);
					readRawData = true;
					}
				int[] modValues = null;
				if (rawData != null && rawData[groupNo] > 0)
				    {
    				modValues = plcFacade.readRegisters(projLink, groupNo, baseNo);
	                AdcModuleDefine.ModelDef readVal = (modValues != null && modValues.length >= 1) ? 
	                		AdcModuleDefine.getModelDef(modValues[0]) : null;
	                if (readVal == null || readVal.getDeclaringClass() == base.getModelDef().getDeclaringClass() && 
	                		!base.isCompatibleBase(readVal))
	                    {
	                    //flag error
	                    FtpReplyData data = new FtpReplyData(818);
	                    data.setExtra(readVal == null ? 
	                    			new int[] { groupNo, baseNo } : 
	                    			readVal);
	                    listener.handleStatus(projLink, data);
	                    return false;
	                    }
				    }
				for (AdcSlot slot : slots)
					{
					int slotId = slot.getSlotNumber();
					AdcModule admModule = slot.getAdminModule();
					int admModuleId = admModule != null ? admModule.getModuleId() : 0;
					// Defaults to the latest version known for the module id. A version read from
					// the controller replaces it when the module matches.
					admModule.setConfigVersion(FeatureMatrix.lastVersion(admModuleId));
					boolean isEquivalent = false;
                    if (modValues != null && modValues.length > slotId + 2)
                        {
						// Slot values start at register index 2, so slot 3 is read from
						// modValues[5].
						int readVal = modValues[slotId + 2];
						isEquivalent |= (admModuleId == readVal);
						// For a CPU, equivalence comes from the model definition, not from id
						// equality. A mismatch reports 817 with the part number, or "Unknown" when
						// the read value is 0 or unrecognised.
						if (admModule instanceof AdcCpuModule)
							{
							AdcCpuModule lPoint = (AdcCpuModule)admModule;
							AdcModuleDefine.ModelDef modDef = readVal == 0 ? 
									null : 
									AdcModuleDefine.getModelDef(readVal);
							isEquivalent = modDef != null && lPoint.isEquivalent(modDef);
							if (!isEquivalent)
								{
								FtpReplyData data = new FtpReplyData();
								data.setStatus(817);
								data.setExtra(modDef == null ? "Unknown" : modDef.getPartNumber());
								listener.handleStatus(projLink, data);
								return false;
								}
							}
						if (isEquivalent)
							{
							AdcVersionId version =
								plcFacade.getModuleVersion(projLink, 
										new AdcModuleKey(admModule.getClass(),
												new int[] {groupNo, baseNo, slotId}));
							if (version != null)
								{
								admModule.setConfigVersion(version);
								}
							else if (admModule instanceof AdcHubModule)
							    {
							    // assume hub module is at first version where family was introduced.
							    admModule.setConfigVersion(FeatureMatrix.firstVersion(readVal));
							    }
							}
                        }
					}				  				
				}
			}
		return true;
		}
	
	/**
	 * Uses the address of the link's first Ethernet port as the user address. Each external CPU
	 * port with IP mode 2 is skipped if its address equals that user address or it gives no reply
	 * within 3000 ms. A reachable, different address reports 907 with that address and returns
	 * false. An IOException during the probe skips the port.
	 */
	public static boolean checkIpConflicts (ProjectLinkEntry link)
		{
		FtpReplyListener listener = link.getOptions();
		AdcPlc plcConfigTree = PlcSessionManager.getCurrentPlc();
		AdcProjectLink projLink = (AdcProjectLink)link.getData();
		String ipAddr = projLink.getExtendedPortIpAddress(projLink.getEthernetPortIds().get(0));
		byte[] userIpAddr = IpAddressUtils.splitIpBytes(ipAddr);
		byte[] plcIpAddr;
		for (AdcEthernetPort port : plcConfigTree.getCpuModule().getEthernetPorts())
			{
			if (port.isExternal() &&
				port.getIpMode() == 2)
				{
				ipAddr = port.getIpAddress();
				plcIpAddr = IpAddressUtils.splitIpBytes(ipAddr);
				try
					{
					// just check explicitly configured addresses
					if (Arrays.equals(plcIpAddr, userIpAddr) ||
						!InetAddress.getByAddress(plcIpAddr).isReachable(3000))
						{
						continue;
						}
					// flag error
					FtpReplyData data = new FtpReplyData();
					data.setStatus(907);
					data.setExtra(ipAddr);
					listener.handleStatus(projLink, data);
					return false;
					}
				catch (IOException ex)
					{
					continue;
					}
				}				  				
			}
		
		return true;
		}

	}
