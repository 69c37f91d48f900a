/*
 * Runs PLC I/O requests and project file operations for callers, mostly as blocking calls.
 * Synchronous requests go through sendAndWait, which registers this object as listener, routes the
 * operation to the monitor or operation queue by command, and waits on this object's monitor.
 * handleReply stores lastReply and notifies, and the getters then read lastReply. Saving and
 * loading of program.cfg happens in the project directory, and a loaded PLC is adjusted for older
 * versions by adding status-bit tags. Device connect and disconnect run through listener
 * callbacks.
 */
package unnamed;

import com.renlalio.apps.pac.plc.PlcConnectDialog;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.comm.data.AdcProjectLink2;
import com.renlalio.comm.data.CommandResult;
import com.renlalio.comm.data.ModuleAddress;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.ftp.ProjectLinkEntry;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcCommInterfaceModule;
import com.renlalio.common.model.plc.AdcCpuErrorData;
import com.renlalio.common.model.plc.AdcCpuEventData;
import com.renlalio.common.model.plc.AdcDiscreteInputModule;
import com.renlalio.common.model.plc.AdcExternalCommModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleKey;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.AdcSerialInterfaceModule;
import com.renlalio.common.model.plc.AdcSlot;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.system.SystemDiffs;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.data.UserAccountList;
import com.renlalio.data.VersionId;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

public class ProjectIoService implements ReplyListener
{
	/**
	 * handleReply writes it, and the request methods read it right after sendAndWait returns.
	 * Every request on this instance shares it.
	 */
	private Response lastReply;
	/**
	 * This is set from the store by each loadPlc call that finds a program.cfg.
	 */
	private String message;

	public String getMessage()
	{
		return this.message;
	}

	public int getLinkStatus(AdcProjectLink link, boolean domainOnly)
	{
		// The returned list is discarded. Only the link's status, read after the scan, is
		// returned.
		HmiDiscovery.getInstance5().scanDevices(link, true, domainOnly, null);
		return link.getStatus();
	}

	public void runLinkTask(AdcProjectLink ctrLink, ReplyListener callback, SystemDiffs.DiffSystem hmiSystem)
	{
		Operation request = new Operation();
		request.setTarget(ctrLink);
		// The worker runs on the calling thread rather than being started on a new one.
		new PlcConnectDialog.ReadWorker(hmiSystem, request, callback).run();
	}

	public byte[] getIoConfig(AdcProjectLink link)
	{
		Operation operation = new Operation();
		operation.setTarget(link);
		operation.setOperation(PlcCommands.Command.RETRIEVE_IO_CONFIG);
		// The data is a callback run against the module access. It answers status 0 with the CPU
		// route's input bytes, or status 1 with null when that route has no buffers.
		operation.setData((ModuleAccess.Callback) (access, callback) ->
		{
			ModuleAccess.RawData raw = access.getBuffers(RouteSource.Route.cpu);
			boolean found = raw != null;
			callback.set(found ? 0 : 1, found ? raw.getInputBytes() : null);
		});

		sendAndWait(operation);

		// A status other than 0 yields null.
		return this.lastReply.getStatus() == 0 ? (byte[])this.lastReply.getData() : null;
	}

	public int[] getIoModuleData(AdcProjectLink link, int groupNum, int baseNum)
	{
		Operation operation = new Operation();
		operation.setTarget(link);
		operation.setOperation(PlcCommands.Command.RETRIEVE_IO_CONFIG);
		operation.setData((ModuleAccess.Callback) (access, callback) ->
		{
			// The base is looked up by group and base number, and a missing base reports status 1.
			ModuleAccess.BaseInfo baseInfo = access.getBase(groupNum, baseNum, null);
			boolean found = baseInfo != null;
			callback.set(found ? 0 : 1, found ? baseInfo.getOutputIds() : null);
		});

		sendAndWait(operation);

		return this.lastReply.getStatus() == 0 ? (int[])this.lastReply.getData() : null;
	}

	public AdcVersionId getModuleConfigVersion(AdcProjectLink link, AdcModuleKey moduleKey)
	{
		Operation operation = new Operation();
		operation.setTarget(link);
		operation.setOperation(PlcCommands.Command.GET_MOD_CONFIG_VERSION);
		operation.setData(new Vector<>(Arrays.asList(moduleKey)));

		sendAndWait(operation);

		AdcVersionId moduleVersion = null;

		if (this.lastReply.getStatus() == 0)
		{
			// The reply data is turned into a version through its string form.
			moduleVersion = AdcVersionId.valueOf(this.lastReply.getData().toString());
		}

		return moduleVersion;
	}

	public void dispatchRequest(Operation op)
	{
		RequestSender processor;
		PlcCommands.Command opcode = op.getOperation();

		// These data-group and system-id commands go to the monitor queue, and every other command
		// uses the operation queue.
		if (opcode == PlcCommands.Command.SET_DATA_GROUP_CONTENT
				|| opcode == PlcCommands.Command.GET_DATA_GROUP_INFO
				|| opcode == PlcCommands.Command.SET_IND_DATA_GROUP_CONTENT
				|| opcode == PlcCommands.Command.GET_IND_DATA_GROUP_INFO
				|| opcode == PlcCommands.Command.UPDATE_DATA_INFO
				|| opcode == PlcCommands.Command.UPDATE_IND_DATA_INFO
				|| opcode == PlcCommands.Command.GET_SYSTEM_ID_DATA
				|| opcode == PlcCommands.Command.TRANSFER_MEMORY_DATA
				|| opcode == PlcCommands.Command.VALIDATE_SYSTEM_ID
				|| opcode == PlcCommands.Command.CLEAR_SYSTEM_ID_DATA)
		{
			processor = MonitorQueue.getInstance();
		}
		else
		{
			processor = OperationQueue.getInstance();
		}

		// Disconnect and reconnect get a timeout of 900, and other commands use the queue's
		// default.
		if (opcode == PlcCommands.Command.DISCONNECT || opcode == PlcCommands.Command.RECONNECT)
		{
			processor.submitWithTimeout(op, 900);
		}
		else
		{
			processor.submitWithDefaultTimeout(op);
		}
	}

	/**
	 * This method and handleReply share this object's monitor. Because the monitor is held from
	 * dispatch until wait, a reply handled on another thread can't be stored before the wait
	 * begins.
	 */
	public synchronized void sendAndWait(Operation operation)
	{
		operation.setListener(this);

		dispatchRequest(operation);

		try
		{
			// A single wait is used, so the first notify from handleReply ends it. An exception
			// here is only logged before returning.
			this.wait();  // wait for our reply message
		}
		catch (Exception e)
		{
			AppLogger.logError(e);
		}
	}

	public void closeLink(AdcProjectLink pe)
	{
		RequestSender.closeSession(pe);
	}

	public int writeProgramCfg(AdcProject project)
	{
		// The status returned by deleteProgramCfg is not used; the save goes ahead whatever it
		// reports.
		deleteProgramCfg(project);
		File exportDir = ProjectExportFacade.getProjectDirectory(project);
		String fname = exportDir.getPath() + File.separator +  "program.cfg";
		var ps = new PlcStore();

		// The store's status for writing the PLC configuration to program.cfg is returned.
		return ps.savePlc(project.getPlcConfig(), fname);
	}

	/**
	 * Load PLC configuration
	 *
	 * @return a new AdcPlc if there is no program.cfg, otherwise the loaded one (may be null)
	 */
	public AdcPlc loadPlc(AdcProject project, AdcVersionId version)
	{

		// When program.cfg is not a regular file, a fresh AdcPlc is returned and message is left
		// unchanged.
		File exportDir = ProjectExportFacade.resolveProjectDirectory(project, false);
		
		File plcPath = new File(exportDir, "program.cfg");
		if(!plcPath.isFile())
			return new AdcPlc();
			
		var ps = new PlcStore();
		AdcPlc result = ps.loadPlc(plcPath.getPath());
		this.message = ps.getMessage();

		if(result != null)
			applyVersionCompat(project, result, version);
		
		return result;

	}

	/**
	 * Delete the program.cfg in the project directory, if there is one
	 *
	 * @return File status code
	 */
	public int deleteProgramCfg(AdcProject project)
	{
		File exportDir = ProjectExportFacade.getProjectDirectory(project);
		String fname = exportDir.getPath() + File.separator +  "program.cfg";
		var ps = new PlcStore();

		return ps.checkPath(fname);
	}

	public Object getModulePort(AdcProject project, AdcProjectLink link, ModuleAddress address, int moduleId, AdcModule module)
	{
		// A new fetcher is made for each call, so each fetch has its own lock and reply. The
		// moduleId argument is passed on as the port number.
		return new PortConfigFetcher().fetchModulePort(project, link, address, moduleId, module);
	}

	public void runFtpTask(ProjectLinkEntry ctr)
	{
		new RetentiveDataCollector(ctr).loadRetentiveData();
	}

	public void runTagTransfer(AdcProjectLink ctr, Vector<AdcTag> tags, FtpReplyListener callback)
	{
		new RetentiveDataCollector(ctr, tags, callback).loadRetentiveData();
	}

	public Vector<AdcCpuErrorData> getCpuErrors(AdcProjectLink link, int timeout)
	{
		return new CpuErrorReader().readErrors(link, timeout);
	}

	public int getCpuStatus(AdcProjectLink link, int timeout)
	{
		// The code returned is the result of clearing the CPU errors.
		return new CpuErrorReader().clearErrors(link, timeout);
	}

	public Vector<AdcCpuEventData> getCpuEvents(AdcProjectLink link, int timeout)
	{
		return new CpuEventReader().readEvents(link, timeout);
	}

	/**
	 * Applies project version compatibility adjustments to a compiled PLC.
	 */
	private void applyVersionCompat(AdcProject project, AdcPlc plc, AdcVersionId targetVersion)
	{
		VersionId hmiVersion = project.getVersionId();

		// A null target version counts as older than every threshold, so its flags are set.
		boolean needsU32_32Config = targetVersion == null
				|| targetVersion.compareTo(new AdcVersionId(01, 10, 01, 00)) < 0;
		// The status-bit and SIM flags compare the project's own version, while the U32 and
		// binary-input flags compare the target version.
		boolean needsStatusBits = hmiVersion.compareTo(new AdcVersionId(01, 9, 0, 0)) < 0;
		boolean needsPreV17Bits = hmiVersion.compareTo(new AdcVersionId(01, 7, 0, 0)) < 0;
		boolean needsBinaryInputBits = targetVersion == null
				|| targetVersion.compareTo(new AdcVersionId(02, 01, 0, 5)) < 0;
		boolean needsSIMv30Bits = hmiVersion.compareTo(new AdcVersionId(3, 0, 0, 3)) < 0;

		if(needsStatusBits || needsU32_32Config || needsBinaryInputBits || needsSIMv30Bits)
		{
			// This is computed once and used for every matching interface module below.
			long magicInt = AdcProject.nextMagicInt();
			long u32_32Config = magicInt << 32 | magicInt & 0xFFFFFFFF;

			// The placeholder flag is the inverse of the default-tag-names setting.
			boolean defaultTagNames = !AppSettings.getDefaultTagnames();

			for(AdcBaseGroup group : plc.getBaseGroups())
			{
				int gIdx = group.getGroupNumber();

				for(AdcBaseChassis baseInfo : group.getChassis())
				{
					int bIdx = baseInfo.getBaseNumber();

					for(AdcSlot slot : baseInfo.getSlots())
					{
						AdcModule mod = slot.getAdminModule();
						int sIdx = slot.getSlotNumber();

						// A module gets status-bit tags when it is an external comm module in a
						// project older than the status-bit version, or a serial interface module
						// in a project older than the SIM version.
						if((needsStatusBits && (mod instanceof AdcExternalCommModule))
								|| (needsSIMv30Bits && (mod instanceof AdcSerialInterfaceModule)))
						{
							// Its status bits are reinitialised first only for the older projects.
							if (needsPreV17Bits || needsSIMv30Bits)
							{
								mod.initStatusBits();
							}

							Iterable<AdcTag> moduleStatusTags
									= TagUtils.createStatusBitTags(project, gIdx, (bIdx == 1 && sIdx == 0) ? 0 : bIdx, sIdx, mod);

							for (AdcTag t : moduleStatusTags)
							{
								t.setIOPlaceholder(defaultTagNames);
								// Each tag is added to the project's tag dictionary with a null
								// position.
								project.getTagnameDictionary().addTagAt((AdcAbstractTag) t, (Integer)null);
							}
						}

						if(needsU32_32Config && (mod instanceof AdcCommInterfaceModule))
						{
							// Every matching interface module sets the same value, so several such
							// modules leave one magic number.
							project.setMagicNum(u32_32Config);
						}

						if(needsBinaryInputBits && (mod instanceof AdcDiscreteInputModule))
						{
							// Discrete input modules always have their status bits reinitialised
							// before their tags are made.
							mod.initStatusBits();

							Vector<AdcTag> moduleStatusTags = TagUtils.createStatusBitTags(project, gIdx, bIdx, sIdx, mod);

							for(AdcTag t : moduleStatusTags)
							{
								t.setIOPlaceholder(defaultTagNames);
								project.getTagnameDictionary().addTagAt((AdcAbstractTag) t, (Integer)null);
							}
						}
					}
				}
			}

		}

	}

	/**
	 * Stores the reply and wakes the waiting sender, except for the
	 * status codes 656 to 659, which are ignored.
	 *
	 * @param sender
	 * @param msg
	 */
	@Override
	public synchronized void handleReply(Object sender, Response msg)
	{
		int status = msg.getStatus();
		if (status == 659 || status == 658
				|| status == 657 || status == 656)
		{
			// ignored; the sender keeps waiting
		}
		else
		{
			lastReply = msg;
			// notify wakes one thread waiting in sendAndWait on this object.
			this.notify();
		}
	}




	/**
	 * Connects to the device and returns the connection result.
	 */
	public static CommandResult queryDeviceInfo(AdcProjectLink2 pe)
	{
		//---  Create a local result container to use
		final CommandResult result = new CommandResult();

		//---  Connect
		new PlcConnectionHandler()
		{
			@Override
			protected void onConnectFailure(AdcProjectLink2 ctrLink, int rc )
			{
				//---  Pass 600, 905 and 908 through; report anything else as 800.
				result.setRc(rc == 600 || rc == 905 ||
							rc == 908 ?
						rc : 800);

				super.onConnectFailure(ctrLink, rc);
			}

			// The new link is stored as the session's active link before success is reported.
			@Override
			protected void onConnectedAndStored(AdcProjectLink2 ctrLink)
			{
				//---  Update the application session to reference the new link.
				PlcSessionManager.setCommLink(new AdcProjectLink(ctrLink));

				//---  Assign the connection status in the result
				result.setRc(ctrLink.isServiceMode() ?
					15 : 0);

				// The connected link is handed back to the caller as the result's parameter.
				result.setParameter(ctrLink);

				super.onConnectedAndStored(ctrLink);
			}

			@Override
			protected void loadUsers(UserAccountList users)
			{
				super.loadUsers(users);
			}

			@Override
			protected int getScanTimeout()
			{
				// The scan timeout is taken from the release version's integer value.
				return VersionInfo2.getReleaseVersion().getIntValue();
			}
		}
		.connect(pe, true);

		// The result is returned as soon as connect returns, carrying whatever the callbacks set
		// up to then.
		return result;
	}


	//--Disconnect and wait for the reply----------------------------
	public static void disconnect(AdcProjectLink ae)
	{

		// A one-element array lets the anonymous listener set the flag, and it is also the lock
		// both sides synchronize on.
		final boolean[] DISCONNECTED  = {false};

		//---  Create an asynchronous listener to handle reply messages
		ReplyListener dropListener = new ReplyListener()
		{
			@Override
			public void handleReply(Object sender, Response status)
			{
				//---  Close the current queue processor
				RequestSender.closeSession(sender);

				//---  Notify any waiting thread synchronized on this object
				// that the response has been handled.  Set the boolean
				// shared to true to both signal and validate the notification.
				synchronized (DISCONNECTED)
				{
					DISCONNECTED[0] = true;
					DISCONNECTED.notify();
				}
			}
		};

		//--- issue a disconnect request to drop the device attachment...
		Operation op =
		new Operation(ae, PlcCommands.Command.DISCONNECT, null, dropListener);


		// The loop below waits until the listener has closed the session and set the flag.
		new PlcFacade().writeRawData(op);

		//---  Wait for a reply to be sent.
		synchronized (DISCONNECTED)
		{
			// The flag check handles a notify sent before the wait begins. Interrupts are ignored,
			// so only a reply ends the wait.
			while(!DISCONNECTED[0])
			{
				try{ DISCONNECTED.wait();}
				catch(InterruptedException except) {/* -- ignore -- */}
			}
		}

	}

}
