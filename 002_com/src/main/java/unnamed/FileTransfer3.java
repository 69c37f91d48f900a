/*
 * Runs a batch of file transfers with a device on its own thread, using sendRequest calls whose
 * replies set the inherited status that each step checks through getStatus. Direction 0 optionally
 * sets a CPU variable, then sends START_PROJECT_DOWNLOAD, puts each file (creating folders for
 * directories) and sends PROJECT_DOWNLOAD_DONE. For a full-mode device it then waits on heartbeat
 * events for the final result. Direction 1 checks every file with FIND_FILE, then sends
 * START_PROJECT_UPLOAD, fetches each file and sends PROJECT_UPLOAD_DONE. Each failing step reports
 * its own status code to the listener, when one is present, and the transfer ends.
 */
package unnamed;

import com.renlalio.comm.data.AdcProjectLink2;
import com.renlalio.comm.data.ChannelSet;
import com.renlalio.comm.data.FtpReplyFile;
import com.renlalio.data.UserAccount;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;
import java.util.stream.Stream;

import unnamed.PlcCommands.Command;

/**
 * Transfers files to the device (direction 0) or from it (direction 1). Each step reports its
 * status through the FtpReplyListener found in the request options.
 */
public class FileTransfer3 extends FileTransferTask2 implements SystemEventListener {
	
	private FtpRequestData request = null;
	private int direction = 0;
	/**
	 * Seconds to wait for heartbeat completion after PROJECT_DOWNLOAD_DONE on a full-mode device.
	 */
	private int timeoutSeconds = PlcDefaults.getLoadStatusWaitTime();
	private boolean skipVerify = PlcDefaults.isLoadPackOption();
	private boolean resumeEnabled = PlcDefaults.isAdcFileChunkingOption();
	/**
	 * When this item is a plain file, its final target path replaces the request's file name, and
	 * that name is later sent with PROJECT_DOWNLOAD_DONE.
	 */
	private FtpReplyFile activeItem;

	/**
	 * The thread is created here but not started. The device comes from the request, and
	 * operations go through the shared OperationQueue.
	 */
	public FileTransfer3(FtpRequestData request, Vector<FtpReplyFile> files, int direction) {
		super(request.getData());
		setProcessor(OperationQueue.getInstance());
		setRequest(request);
		setDataBlocks(files);
		setDirection(direction);
		setThread(new Thread(this));
	}
	
	public FileTransfer3(FtpRequestData request, Vector<FtpReplyFile> files, int direction, FtpReplyFile activeItem) {
		this(request, files, direction);
		this.activeItem = activeItem;
	}
	
	public int getDirection() {
		return direction;
	}

	public void setRequest(FtpRequestData request) {
		this.request = request;
	}
	
	public void setDirection(int direction) {
		this.direction = direction;
	}
	
	public void run() {
		// A direction other than 0 or 1 does nothing.
		if (getDirection() == 0) {
			performDownload();
		} else if (getDirection() == 1) {
			final AdcProjectLink2 device = request.getData();
			File pathCacheFile = new File("C:\\" + (isCancelled() ? "" : "fw_image"));
			FtpReplyListener listener = request.getOptions();
			// allMatch stops at the first file whose FIND_FILE check leaves a nonzero status, so
			// later files are not checked, the upload never starts and the listener receives 802.
			// The check's reply calls finish with the ack status, which is read back right after
			// runWithDelay returns.
			boolean firmwareOk = getDataBlocks().stream().allMatch(fileItem -> {
				File file = new File(pathCacheFile, new File(fileItem.getFileName()).getName());
				runWithDelay(() -> OperationQueue.getInstance().dispatch(new Operation(device, Command.FIND_FILE,
						new Vector<>(Arrays.asList(file.getPath())),
						(reqId, ackData) -> finish(ackData.getStatus()))), 0);
				return getStatus() == 0;
			});
			if (firmwareOk) {
				performUpload();
			} else if (listener != null) {
				listener.handleStatus(device, new FtpReplyData(802));
			}
		}
	}

	private void performDownload() {
		AdcProjectLink2 device = request.getData();
		FtpReplyListener listener = request.getOptions();
		String cpuVariable = request.getRemotePath();
		// The CPU variable step runs only for a non-empty remote path.
		if (cpuVariable != null && cpuVariable.length() > 0) {
			sendCpuVariable(device, cpuVariable);
			if (getStatus() != 0 && listener != null) {
				FtpReplyData reply = new FtpReplyData();
				reply.setStatus(812);
				listener.handleStatus(device, reply);
				return;
			}
		}
		// Send START_PROJECT_DOWNLOAD
		UserAccount currentAccount = UserAccount.CurrentUser();
		// With no current user, a length of 0 and a null name are sent.
		int currentUserNameLen = 0;
		String currentUserName = null;
		if (currentAccount != null) {
			currentUserName = currentAccount.getUserName();
			currentUserNameLen = currentUserName.length();
		}
		int mode = request.getTransferMode();

		startDownload(device, request.getTransferRate(), request.getCacheSize(), mode, request.getSramOption(), currentUserNameLen, currentUserName);
		// Each failure code identifies its step: 812 for the CPU variable, 809 for start, 811 for
		// the file transfer and 810 for the done message.
		if (getStatus() != 0) {
			if (listener != null) {
				FtpReplyData reply = new FtpReplyData();
				reply.setStatus(809);
				listener.handleStatus(device, reply);
			}
			return;
		}
		// Send files
		downloadFiles(device, listener);
		if (getStatus() != 0) {
			if (listener != null) {
				FtpReplyData reply = new FtpReplyData();
				reply.setStatus(811);
				listener.handleStatus(device, reply);
			}
			return;
		}
		// Send PROJECT_DOWNLOAD_DONE
		int fileNameLength = 0;
		// Read only after downloadFiles, because transferring the active item may have replaced
		// it.
		String fileName = request.getFileName();
		if (fileName != null) {
			fileNameLength = fileName.length();
		}

		sendDownloadDone(device, request.getTransferType(), fileNameLength, fileName);
		if (listener != null) {
			if (getStatus() != 0) {
				FtpReplyData reply = new FtpReplyData();
				reply.setStatus(810);
				listener.handleStatus(device, reply);
				return;
			} else {
				// On success the listener hears 854 here and then a second, final status below.
				FtpReplyData reply = new FtpReplyData();
				reply.setStatus(854);
				listener.handleStatus(device, reply);
			}
		}
		// For a device not in full mode the status stays 0, so the final report is 0. In full
		// mode, 903 (heartbeat stopped) is reported as 815 and any other nonzero status as 810.
		// For example, a wait that ends with no completion event leaves 803, which is reported as
		// 810.
		int status = 0;
		if (device.isFullMode()) {
			scheduleTimeout(device, timeoutSeconds);
			status = getStatus();
		}
		if (listener != null) {
			FtpReplyData reply = new FtpReplyData();
			reply.setStatus(status == 0 ? 0 :
				(status == 903) ? 815 :
				810);
			listener.handleStatus(device, reply);
		}
	}

	public void performUpload() {
		// One reply object, carrying the whole file list as extra data, is reused for every report
		// of this upload.
		FtpReplyData reply = new FtpReplyData();
		reply.setExtra(getDataBlocks());
		AdcProjectLink2 device = request.getData();
		FtpReplyListener listener = request.getOptions();
		// Send START_PROJECT_UPLOAD
		UserAccount currentAccount = UserAccount.CurrentUser();
		int currentUserNameLen = 0;
		String currentUserName = null;
		if (currentAccount != null) {
			currentUserName = currentAccount.getUserName();
			currentUserNameLen = currentUserName.length();
		}
		startUpload(device, request.getTransferRate(), request.getTransferMode(), currentUserNameLen, currentUserName);
		if (getStatus() != 0) {
			if (listener != null) {
				// A 903 from the start step passes through unchanged and other failures become
				// 809. From the file step, 802 passes through and other failures become 1.
				reply.setStatus((getStatus() == 903) ?
						 903 : 809);
				listener.handleStatus(device, reply);
			}
			return;
		}
		// Send files
		uploadFiles(device, listener);
		if (getStatus() != 0) {
			if (listener != null) {
				reply.setStatus((getStatus() == 802) ?
						 802 : 1);
				listener.handleStatus(device, reply);
			}
			return;
		}
		// Send PROJECT_UPLOAD_DONE
		int fileNameLength = 0;
		String fileName = request.getFileName();
		if (fileName != null) {
			fileNameLength = fileName.length();
		}

		sendUploadDone(device, request.getTransferType(), fileNameLength, fileName);
		if (listener != null) {
			int status = getStatus();
			reply.setStatus(status == 0 ? 0 :
					(status == 903) ? 815 :
					810);
			listener.handleStatus(device, reply);
		}
	}

	private void sendCpuVariable(AdcProjectLink2 device, String cpuVariable) {
		Vector data = new Vector();
		data.add(1);
		data.add(device.getMacAddress());
		data.add(cpuVariable);
		sendRequest(Command.SET_CPU_VARIABLE, data, this);
	}
	
	private void startDownload(AdcProjectLink2 device, int rate, int cacheSize, int mode, int origSizeMode, int userNameLen, String userName) {
		Vector data = new Vector();
		data.add(rate);
		data.add(cacheSize);
		data.add(mode);
		data.add(origSizeMode);
		data.add(userNameLen);
		data.add(userName);
		// The reply data is a vector: index 0 holds the root path and index 1 an integer. Index 2
		// holds the default path and is read only when that integer is above 0; otherwise
		// "fw_image" is used. handleReply records the status after both paths are stored.
		ReplyListener replyListener = (reqId, ackData) -> {
			Object reply = ackData.getData();
			if (reply != null) {
				Vector<Object> info = (Vector<Object>) reply;
				setRootPath((String) info.get(0));
				int lastSlashIndex = ((Integer) info.get(1)).intValue();
				String pathFromLastSlash;
				if (lastSlashIndex <= 0) {
					// Not found, default it
					pathFromLastSlash = "fw_image";
				} else {
					pathFromLastSlash = (String) info.get(2);
				}
				setDefaultPath(pathFromLastSlash);
			}
			handleReply(reqId, ackData);
		};
	
		sendRequest(Command.START_PROJECT_DOWNLOAD, data, replyListener);
	}
	
	private void sendDownloadDone(AdcProjectLink2 device, int transferType, int fileNameLength, String fileName) {
		Vector data = new Vector();
		data.add(transferType);
		data.add(fileNameLength);
		data.add(fileName);
		sendRequest(Command.PROJECT_DOWNLOAD_DONE, data, this);
	}

	private void downloadFiles(AdcProjectLink2 device, FtpReplyListener listener) {
		// Every item starts with status 13, and each file's outcome updates its own item (854 on
		// success, 1 on failure) before the whole list is re-sent to the listener. The loop stops
		// at the first failing file, and any failure status is reduced to 1.
		Vector<FtpReplyFile> replyFiles = getDataBlocks();
		FtpReplyData reply = new FtpReplyData();
		reply.addAllItems(replyFiles);
		reply.setStatus(13);
		int status = 0;
		// Shared across the whole batch so each remote folder is created only once.
		Set<File> createdFolders = new HashSet<>();
		// A separate task on the same device, used only to create folders.
		FileTransferTask2 ftp = new FileTransferTask2(device);
		for (FtpReplyFile replyFile : replyFiles) {
			
			File sourceFile = new File(replyFile.getFileName());
			String rootPath = resolveOutputPath(replyFile);
			
			status = transferFile(ftp, sourceFile, rootPath, new File(replyFile.getTargetFileName()),
					createdFolders, replyFile == activeItem);
			if (status != 0) {
				reply.applyItemStatus(replyFile, 1);
				if (listener != null) {
					listener.handleStatus(device, reply);
				}
				status = 1;
				break;
			}
			reply.applyItemStatus(replyFile, 854);
			if (listener != null) {
				listener.handleStatus(device, reply);
			}
		}
		setStatus(status);
	}
	
	private int transferFile(FileTransferTask2 ftp, File file, String rootPath, File targetFile,
			Set<File> createdFolders, boolean initOverride) {
		
		// A plain file is put under rootPath when one is given, keeping only the last name element
		// of the target. A directory has its remote folder chain created, and each child is
		// handled with its name appended. Example: directory a holding b.txt, with target x/a and
		// no rootPath, puts x/a/b.txt; with rootPath r it puts r/b.txt. A path that is neither a
		// file nor a listable directory returns 0 and is skipped.
		if (file.isFile()) {
			if (rootPath != null) {
				targetFile = new File(rootPath, targetFile.getName());
			}
			if (initOverride) {
				request.setFileName(targetFile.getPath());
			}
			return putFile(targetFile.getPath(), file);
		} else if (file.listFiles() != null) {
			ensureParentsRecorded(ftp, targetFile, createdFolders);
			for (File subFile : file.listFiles()) {
				int status = transferFile(ftp, subFile, rootPath, new File(targetFile, subFile.getName()),
						createdFolders, false);
				// The first nonzero child status ends the walk and is returned unchanged.
				if (status != 0) return status;
			}
		}
		return 0;
	}
	
	private void ensureParentsRecorded(FileTransferTask2 ftp, File startFolder, Set<File> createdFolders) {
		// make the folder path exist
		File parent = startFolder.getParentFile();
		// Recurses upward first so parents are created before their children. It stops at a folder
		// already recorded or at a root, whose name count is 0.
		if (parent != null &&
				!createdFolders.contains(parent) &&
				parent.toPath().getNameCount() > 0) {
			ensureParentsRecorded(ftp, parent, createdFolders);
		}
		if (!createdFolders.contains(startFolder)) {
			String startFolderPath = startFolder.getPath();
			// A leading filesystem root is stripped before the path is sent, so on Windows C:\x\y
			// becomes x\y. A path under no root is sent whole.
			ftp.createDirectory(Stream.of(File.listRoots())
					.map(File::getPath)
					.filter(startFolderPath::startsWith)
					.map(path -> startFolderPath.substring(path.length()))
					.findFirst()
					.orElse(startFolderPath));
			createdFolders.add(startFolder);
		}
	}
	
	private void startUpload(AdcProjectLink2 device, int rate, int mode, int userNameLen, String userName) {
		Vector data = new Vector();
		data.add(rate);
		data.add(mode);
		data.add(userNameLen);
		data.add(userName);
		ReplyListener replyListener = (reqId, ackData) -> {
			Object reply = ackData.getData();
			if (reply != null) {
				Vector<Object> info = (Vector<Object>) reply;
				setRootPath((String) info.get(0));
				int lastSlashIndex = ((Integer)info.get(1)).intValue();
				String pathFromLastSlash;
				// Same reply layout as the download start, except that a cancelled task with an
				// index above 0 stores a null default path.
				if (lastSlashIndex <= 0) {
					// Not found, default it
					pathFromLastSlash = "fw_image";
				} else if (isCancelled()) {
					// cancelled: no default path
					pathFromLastSlash = null;
				} else {
					pathFromLastSlash = (String) info.get(2);
				}
				setDefaultPath(pathFromLastSlash);
			}
			
			handleReply(reqId, ackData);
		};
		
		sendRequest(Command.START_PROJECT_UPLOAD, data, replyListener);
	}
	
	private void sendUploadDone(AdcProjectLink2 device, int transferType, int fileNameLength, String fileName) {
		Vector data = new Vector();
		data.add(transferType);
		data.add(fileNameLength);
		data.add(fileName);
		sendRequest(Command.PROJECT_UPLOAD_DONE, data, this);
	}
	
	private void uploadFiles(AdcProjectLink2 device, FtpReplyListener listener) {
		FtpReplyData reply = new FtpReplyData();
		Vector<FtpReplyFile> replyFiles = getDataBlocks();
		reply.addAllItems(replyFiles);
		reply.setStatus(13);
		int status = 0;
		for (FtpReplyFile replyFile : replyFiles) {
			String sourceFileName = replyFile.getFileName();
			File sourceFile = new File(sourceFileName);
			String rootPath = resolveOutputPath(replyFile);
			// Upload the file
			String name = sourceFile.getName();
			// Without a root path, only the bare file name is used.
			File destFile = rootPath != null ? new File(rootPath, name) : new File(name);
			// A failure does not stop the loop, and setStatus receives the first failing file's
			// status.
			int fileStatus = getFile(destFile.getPath(), sourceFile);
			if (status == 0) {
				status = fileStatus;
			}
			if (listener != null) {
				// The item shows 854 on success or the file's own failure status.
				reply.applyItemStatus(replyFile, fileStatus == 0 ? 854 : fileStatus);
				listener.handleStatus(device, reply);
			}
		}
		setStatus(status);
	}

	private void scheduleTimeout(
			AdcProjectLink2 device,
			int waitSeconds) {

		// Preset to 803 so that this is the result if no completion event arrives during the wait.
		setStatus(803);
		ChannelSet session = RequestSender.findSession(device);
		Heartbeat ping = session != null ? session.getHandle() : null;
		if (ping != null) {
			int waitMsec;
			// During the wait, pings run every 1000 ms and this task is added as a heartbeat
			// listener. The wait is waitSeconds times 1000, so 30 s gives 30000 ms. Afterwards the
			// interval is restored and the listener removed, even if the wait threw. Without a
			// session or heartbeat the status stays 803.
			ping.setDelay(1000);
			try {
			    waitMsec = waitSeconds * 1000;
	            runWithDelay(() -> ping.addListener(this), waitMsec);
			} catch (Exception e) {
			    AppLogger.logError(e);
			}
			ping.resetDelay();
			ping.removeListener(this);
		}
		
	}

	@Override
	public synchronized void onEvent(Object target, SystemEvent event) {
		if (event == null) {
			// Heartbeat sends a null event when it stops; 903 is then mapped to 815 by
			// performDownload.
			finish(903);
		} else {
			int status = event.getEventModes();
			if ((status & 0x80000000) != 0) {
			    // bit 31 set: not finished yet
			    return;
			}
			// Bit 29 decides the result: eventModes 0x20000000 gives 0, and 0x00000001 gives 803.
			finish((status & 0x20000000) != 0 ?
					0 : 803);
		}
	}

}
