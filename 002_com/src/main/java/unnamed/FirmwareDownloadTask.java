package unnamed;

import com.renlalio.comm.data.AdcProjectLink2;
import com.renlalio.comm.data.FirmwarePackage;
import com.renlalio.comm.data.FtpReplyFile;
import com.renlalio.comm.data.ModuleAddress;
import com.renlalio.comm.data.ModuleInfo;
import com.renlalio.data.UserAccount;

import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class FirmwareDownloadTask extends FileTransferTask2 {

	private FwUpgradeRequest request = null;
	private LinkedList<ModuleInfo> moduleList = new LinkedList<ModuleInfo>();
	private FirmwarePackage fileList;
	private ModuleInfo selectedProcessor;
	private FileTransfer3 activeOperation;

	public FirmwareDownloadTask(FwUpgradeRequest request) {
		super(request.getData());
		setProcessor(OperationQueue.getInstance());
		this.request = request;
		moduleList.addAll(this.request.getModuleInfoList());
		fileList = this.request.getFwFileData();
		selectedProcessor = this.request.getTargetModule();
		setThread(new Thread(this));
	}

	public void run() {
		ModuleInfo module;
		int result;
		ModuleReplyData replyData;
		
		AdcProjectLink2 destinationInfo = request.getData();
		ReplyListener2 listener = request.getListener();
		
		UserAccount currentUser = UserAccount.CurrentUser();			
		String userName = (currentUser != null) ? currentUser.getUserName() : null;
		int userNameLength = (userName != null) ? userName.length() : 0;

		if (fileList.isEmpty()) {			
			replyData = new ModuleReplyData();
			replyData.setStatus(802);
			listener.onReply(destinationInfo, replyData);
			
			while (!moduleList.isEmpty()) {
				replyData.setModuleKey(moduleList.pollLast());
				replyData.setStatus(1);						
				listener.onReply(destinationInfo, replyData);
			}
			return;
		}
		
		module = moduleList.peekLast();
		if (module != selectedProcessor) {			
			sendStartDownload(destinationInfo, selectedProcessor, userNameLength, userName);			
			result = getStatus();
				
			if (result != 0) { 
				if (listener != null) {
					replyData = new ModuleReplyData(module);
					replyData.setStatus(809);						
					listener.onReply(destinationInfo, replyData);
					
					while (!moduleList.isEmpty()) {
						
						replyData.setModuleKey(moduleList.pollLast());
						replyData.setStatus(1);						
						listener.onReply(destinationInfo, replyData);
					}
				}	
				return;
			}
		}	
		
		while (!moduleList.isEmpty()) {		
			result = 0;
			module = moduleList.pollLast();
			List<FtpReplyFile> moduleFiles = fileList.getPlainFiles(module.getModuleId());
			int fileCount = moduleFiles.size();
			int transferredCount = 0;
			for (FtpReplyFile file : moduleFiles) {				
				if (downloadFile(destinationInfo, module, file, userNameLength, userName)) {
					transferredCount += 1;
				} else {
					result = getStatus();
					break;
				}
			}
			if (result == 0) {
				processModule(destinationInfo, module);
				result = getStatus();
			}
			
			if (result == 0 && fileCount > 0 && transferredCount == fileCount && module != selectedProcessor) {							
				sendRequest(PlcCommands.Command.SET_MODULE, new Vector(Arrays.asList(module.getLocation())), this);						
				result = getStatus();
				if (listener != null && result != 0) {
					replyData = new ModuleReplyData(module);
					replyData.setStatus(814);
					listener.onReply(destinationInfo, replyData);
				}						
			}
			replyData = new ModuleReplyData(module);
			replyData.setStatus(result == 0 ? 0 : 1);
			listener.onReply(destinationInfo, replyData);
		}
	}

	public int getProgress() {
		return super.getProgress() + 2 * (activeOperation == null ? 0 : activeOperation.getProgress());
	}
	
	private boolean downloadFile(AdcProjectLink2 destinationInfo, ModuleInfo module, FtpReplyFile file, int userNameLength, String userName) {		

		// Send Start download
		int result;
		ReplyListener2 listener = request.getListener();

		sendStartDownload(destinationInfo, module, userNameLength, userName);			
		result = getStatus(); 	
			
		if (result != 0) {
			if (listener != null) {
				ModuleReplyData replyData = new ModuleReplyData(module);
				replyData.setStatus(809);						
				listener.onReply(destinationInfo, replyData);
			}
			return false;
		}
		
		prepareFile(destinationInfo, module, file);			
		result = getStatus();
		
		if (result != 0) {
			if (listener != null) {
				ModuleReplyData replyData = new ModuleReplyData(module);
				replyData.setStatus(result == 1 ? 811 : result);
				listener.onReply(destinationInfo, replyData);
			}
			return false;
		}
		
		// Report the transferred file path
		String inputDir = resolveOutputPath(file);
		String fileTargetPath = new File(file.getTargetFileName()).getName();
		File fullPathFile = inputDir != null ? new File(inputDir, fileTargetPath) : new File(fileTargetPath);

		String absolutePath = fullPathFile.getPath();						
		int pathLength = 0;						
		if (absolutePath != null)							
			pathLength = absolutePath.length();
		
		sendRequest(PlcCommands.Command.FIRMWARE_DOWNLOAD_DONE, 
				new Vector(Arrays.asList(request.getFinishMode(), module, pathLength, absolutePath)),
				this); 		
		
		if (getStatus() != 0) {					
			if (listener != null) {
				ModuleReplyData replyData = new ModuleReplyData(module);
				replyData.setStatus(810);
				listener.onReply(destinationInfo, replyData);
			}
			return false;
		}
		
		int status = 804;
		int remaining = 45;
		int remaining2;
		ModuleReplyData replyData;
		int lastReceivedLength = -1;
		int receivedLength;
		int totalLength = file.getSize();

		while (remaining > 0 &&
				(status == 804 || status == 11)) {			

			remaining -= 1;
			try {
				Thread.sleep(1000); 
			} catch (InterruptedException e) {
			}
			
			sendRequest(PlcCommands.Command.FIRMWARE_FILE_AVAILABLE, 
					new Vector<ModuleInfo>(Arrays.asList(module)), this);
			
			status = getStatus();						
			
			replyData = null;
			remaining2 = remaining;

			if (remaining2 <= 0 && (status == 804 || status == 11)) {		
				replyData = new ModuleReplyData(module, 904);					
			} else if (status == 1) {	
				replyData = new ModuleReplyData(module, 813);
			} else if (status == 11 || status == 804) {	
				replyData = new ModuleReplyData(module, 11);
				if (status == 11) {

					List<Integer> result2 = (List<Integer>)getPayload();
					receivedLength = result2.get(1);
					if (lastReceivedLength != receivedLength) {
						addProgress(receivedLength - (lastReceivedLength < 0 ? 0 : lastReceivedLength));
						lastReceivedLength = receivedLength;			
						remaining = result2.get(0);
					}
					replyData.setByteCounts(totalLength, receivedLength);					
				} 
			} else if (status != 0) {	
				replyData = new ModuleReplyData(module, status);					
			} else {
				addProgress(totalLength - (lastReceivedLength < 0 ? 0 : lastReceivedLength));		
	            if (listener != null) {
					ModuleReplyData doneData = new ModuleReplyData(module, 11);
					doneData.setByteCounts(totalLength, totalLength);
					listener.onReply(destinationInfo, doneData);
				} 
				
			}

			if (listener != null && replyData != null) {
				listener.onReply(destinationInfo, replyData);
			}					
		}
		
        return status == 0;
	}

	private void sendStartDownload(AdcProjectLink2 destinationInfo, ModuleInfo module, int userNameLength, String userName) {
		sendRequest(PlcCommands.Command.START_FIRMWARE_DOWNLOAD, 
				new Vector(Arrays.asList(request.getStartMode(), request.getStartOption(), 
						request.getTransferMode(), request.getInitOption(), module, userNameLength, userName)),
				(s,r) -> {
					
					Object payload1 = r.getData();
					if (payload1 != null) {
						Vector<Object> args = (Vector<Object>) payload1;
						Object rootValue = args.get(0);
						String rootPath1 = rootValue != null ? (String)rootValue : null;
						setRootPath(rootPath1);
						int pathOverride = (Integer)args.get(1);
						Object pathValue = (args.size() > 2 ? args.get(2) : null);	
						rootPath1 = pathOverride <= 0 ? null : pathValue != null ? (String)pathValue : null;						
						setDefaultPath(rootPath1);
					}
					this.finish(r.getStatus());														
				
				});
	}

	private void prepareFile(AdcProjectLink2 destinationInfo,
			ModuleInfo module,
			FtpReplyFile file) {

		ReplyListener2 listener = request.getListener();
		String rootDir = resolveOutputPath(file);								
		String fileName;
		String targetName;
		File localFile;
		File fullPathFile;
		ModuleReplyData replyData = new ModuleReplyData(module);
		Vector<FtpReplyFile> fileList = new Vector<FtpReplyFile>(Arrays.asList(file));
		int errorCode = 0;
		
		replyData.addAllItems(fileList);
		replyData.setStatus(13);
		listener.onReply(destinationInfo, replyData);
		
		ModuleAddress location = module.getLocation();								
		setHandle(location);						
		fileName = file.getFileName();
		targetName = new File(file.getTargetFileName()).getName();
		localFile = new File(fileName);
		fullPathFile = rootDir != null && rootDir.length() != 0 ? new File(rootDir, targetName) : new File(targetName);
		
		int result = putFile(fullPathFile.getPath(), localFile);						
		if (result == 0) {								
			replyData.applyItemStatus(file, 854);
			listener.onReply(destinationInfo, replyData);				
		}
		setStatus(result);
	}

	private void processModule(AdcProjectLink2 destinationInfo, ModuleInfo module) {
		
		Map.Entry<FtpReplyFile, List<FtpReplyFile>> typeDev = fileList.getOverwriteEntry(module.getModuleId());
		
		if (typeDev != null) {
			List<FtpReplyFile> files = typeDev.getValue();
			Iterator<FtpReplyFile> fileEnumerator = files.iterator();						
			ModuleReplyData replyData = new ModuleReplyData(module, 13);			
			replyData.addItem(fileEnumerator.next());			
			
			ReplyListener2 listener = request.getListener();
			

			if (listener != null)
				listener.onReply(destinationInfo, replyData);

			FtpRequestData ftpRequest = new FtpRequestData(destinationInfo, (s,r) -> {
					int status = r.getStatus();
					if (status == 0 || status == 854) {
						return;
					}
					
					FtpReplyFile entry = fileEnumerator.hasNext() ? fileEnumerator.next() : null;
					
					if (status != 13) {
						setStatus(status);
						if (listener != null) {
							listener.onReply(destinationInfo, new ModuleReplyData(module, status));							
						}
					} else if (listener != null && entry != null) {
						ModuleReplyData replyData2 = new ModuleReplyData(module, status);
						replyData2.addItem(entry);
						listener.onReply(destinationInfo, replyData2);
					}
				});
			
			activeOperation = new FileTransfer3(ftpRequest, new Vector<FtpReplyFile>(files), 0, typeDev.getKey());
			activeOperation.run();			
		}
	}
}
