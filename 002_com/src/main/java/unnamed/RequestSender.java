package unnamed;

import com.renlalio.comm.data.AdcProjectLink2;
import com.renlalio.comm.data.ChannelSet;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class RequestSender implements Runnable {

	private static HashMap<String, ChannelSet> plcConnections = new HashMap<String, ChannelSet>();	
	
	private static HashMap<PlcCommands.Command, BaseCommand> plcCommands = new HashMap<PlcCommands.Command, BaseCommand>();
	static {
		plcCommands.put(PlcCommands.Command.SET_DATA_GROUP_CONTENT, new SetDataGroupContentCommand());
		plcCommands.put(PlcCommands.Command.GET_DATA_GROUP_INFO, new GetDataGroupInfoCommand());
		plcCommands.put(PlcCommands.Command.SET_IND_DATA_GROUP_CONTENT, new SetIndDataGroupContentCommand());
		plcCommands.put(PlcCommands.Command.GET_IND_DATA_GROUP_INFO, new GetIndDataGroupInfoCommand());
		plcCommands.put(PlcCommands.Command.TRANSFER_MEMORY_DATA, new ReadDataBlockCommand());
		plcCommands.put(PlcCommands.Command.VALIDATE_SYSTEM_ID, new ValidateSystemIdCommand());

		plcCommands.put(PlcCommands.Command.QUERY_FORCE_DATA, new QueryForceDataCommand());
		plcCommands.put(PlcCommands.Command.MODULE_CONTROL_COMMAND, new ModuleControlCommand());
		plcCommands.put(PlcCommands.Command.RESET, new ResetCommand());
		plcCommands.put(PlcCommands.Command.RETRIEVE_IO_CONFIG, new IoInventory());
		plcCommands.put(PlcCommands.Command.RETRIEVE_MODULE_INFO, new GetModuleInfoTask());
		plcCommands.put(PlcCommands.Command.START_SYSTEM_DISCOVERY, new DiscoverSystemCommand());
		plcCommands.put(PlcCommands.Command.GET_SYSTEM_DISCOVERY_STATUS, new GetSystemDiscoveryStatusCommand());
		plcCommands.put(PlcCommands.Command.START_PROJECT_DOWNLOAD, new StartProjectDownloadCommand());

		plcCommands.put(PlcCommands.Command.PROJECT_DOWNLOAD_DONE, new ProjectDownloadDoneCommand());
		plcCommands.put(PlcCommands.Command.START_PROJECT_UPLOAD, new StartProjectUploadCommand());
		plcCommands.put(PlcCommands.Command.PROJECT_UPLOAD_DONE, new ProjectUploadDoneCommand());
		plcCommands.put(PlcCommands.Command.START_FIRMWARE_DOWNLOAD, new StartFirmwareDownloadCommand());
		plcCommands.put(PlcCommands.Command.FIRMWARE_DOWNLOAD_DONE, new FirmwareDownloadDoneCommand());
		plcCommands.put(PlcCommands.Command.FIRMWARE_CONTROL, new FirmwareControlCommand());
		plcCommands.put(PlcCommands.Command.FIRMWARE_FILE_AVAILABLE, new GetBusyStatusTask());
		plcCommands.put(PlcCommands.Command.SET_CPU_MODE, new SetCpuModeCommand());

		plcCommands.put(PlcCommands.Command.SET_CPU_VARIABLE, new WriteParameterTask());
		plcCommands.put(PlcCommands.Command.GET_CPU_VARIABLE, new GetCpuVariableCommand());
		plcCommands.put(PlcCommands.Command.SET_MODULE, new SetModuleCommand());
		plcCommands.put(PlcCommands.Command.GET_PORT_CONFIG, new GetPortConfigCommand());
		plcCommands.put(PlcCommands.Command.SET_PORT_CONFIG, new SetPortModeTask());
		plcCommands.put(PlcCommands.Command.CLEAR_ERROR_LOG, new ClearErrorLogCommand());

		plcCommands.put(PlcCommands.Command.START_GSDRIVE_DISCOVERY, new StartGsDriveDiscoveryCommand());
		plcCommands.put(PlcCommands.Command.GET_GSDRIVE_DISCOVERY_STATUS, new GetGsDriveDiscoveryStatusCommand());
		plcCommands.put(PlcCommands.Command.GET_GSDRIVE_CONFIG, new GetGsDriveConfigCommand());
		plcCommands.put(PlcCommands.Command.GET_SET_WORKING_DIRECTORY, new GetSetWorkingDirectoryCommand());
		plcCommands.put(PlcCommands.Command.CHANGE_WORKING_DIRECTORY, new ChangeWorkingDirectoryCommand());

		plcCommands.put(PlcCommands.Command.DELETE_DATA, new DeleteDataCommand());
		plcCommands.put(PlcCommands.Command.CREATE_DIRECTORY, new CreateDirectoryCommand());
		plcCommands.put(PlcCommands.Command.DELETE_DIRECTORY, new DeleteDirectoryCommand());
		plcCommands.put(PlcCommands.Command.FIND_FILE, new LookupTask());
		plcCommands.put(PlcCommands.Command.GET_FILE, new GetFileCommand());
		plcCommands.put(PlcCommands.Command.PUT_FILE, new PutFileCommand());

		plcCommands.put(PlcCommands.Command.SEND_A_CHUNK, new SendChunkCommand());
		plcCommands.put(PlcCommands.Command.RECEIVE_A_CHUNK, new ReceiveChunkCommand());

		plcCommands.put(PlcCommands.Command.UPDATE_DATA_INFO, new WriteValueCommand());
		plcCommands.put(PlcCommands.Command.UPDATE_IND_DATA_INFO, new UpdateIndDataInfoCommand());
		plcCommands.put(PlcCommands.Command.GET_SYSTEM_ID_DATA, new GetSystemIdDataCommand());
		plcCommands.put(PlcCommands.Command.TRANSFER_MEMORY_DATA, new ReadDataBlockCommand());
		plcCommands.put(PlcCommands.Command.MODIFY_FORCE_DATA_ENTRY, new ModifyForceDataEntryCommand());

		plcCommands.put(PlcCommands.Command.SCAN_REMOTE_COMMAND, new ScanRemoteCommandHandler());
		plcCommands.put(PlcCommands.Command.CONFIGURE_HISTOGRAM, new ConfigureHistogramCommand());

		plcCommands.put(PlcCommands.Command.START_STOP_HISTOGRAM, new StartStopHistogramCommand());
		plcCommands.put(PlcCommands.Command.GET_HISTOGRAM_DATA, new GetHistogramDataCommand());
		plcCommands.put(PlcCommands.Command.MODULE_CONTROL_COMMAND, new ModuleControlCommand());
		plcCommands.put(PlcCommands.Command.GET_MOD_CONFIG_VERSION, new GetVersionTask());
		plcCommands.put(PlcCommands.Command.GET_IM_FIRMWARE_VERSION, new ReadFirmwareVersionTask());
		plcCommands.put(PlcCommands.Command.QUERY_ACTIVE_ALARM_DATA, new ReadAlarmsTask());

		plcCommands.put(PlcCommands.Command.ACKNOWLEDGE_ALARM, new AcknowledgeAlarmCommand());
		plcCommands.put(PlcCommands.Command.QUERY_HISTORICAL_ALARM_DATA, new QueryAlarmHistoryCommand());
		plcCommands.put(PlcCommands.Command.CLEAR_HISTORICAL_ALARM_DATA, new ClearAlarmHistoryCommand());
		plcCommands.put(PlcCommands.Command.SIMULATOR_CONTROL, new SimulatorControlCommand());
	}

	public static void closeSession(Object o) {
		
		DeviceState.getInstance().setDevice(null);
		String plcId = null;
		if (o instanceof AdcProjectLink2) {
			AdcProjectLink2 link = (AdcProjectLink2)o;
			plcId = link.getPlcId();
		}
			
		ChannelSet cs = plcConnections.remove(plcId);
		if (cs != null)
			cs.destroy();
	}

	public static ChannelSet findSession(Object o) {

		if (o instanceof ChannelSet) {
			return (ChannelSet)o;
		} else {
			String plcId = null;
			if (o instanceof AdcProjectLink2) {
				AdcProjectLink2 link = (AdcProjectLink2)o;
				plcId = link.getPlcId();
			}

			return plcConnections.get(plcId);
		}
	}

	public static Set<Transport> collectConnections() {
		HashSet<Transport> connections = new HashSet<Transport>();
		if (plcConnections != null) {
			Collection<ChannelSet> sessions = plcConnections.values();
			for (ChannelSet cs : sessions) {
				connections.add(cs.getFirstChannel());
				connections.add(cs.getThirdChannel());
				connections.add(cs.getSecondChannel());
			}
		}
		return connections;
	}
	
	private ReplyQueue commandQueue;	
	private Thread worker = null;
	private ThreadPoolExecutor executor;
	
	RequestSender() {
		commandQueue = new ReplyQueue();		
	}
	
	Thread getThread() {
		return worker;
	}
	
	ReplyQueue getCommandQueue() {
		return commandQueue;
	}
	
	void setThread(Thread t) {
		worker = t;		
	}
	
	public void run() {
	}
	
	public boolean submit(Operation command) {
		return commandQueue.contains(command);
	}

	public boolean submitWithDefaultTimeout(Operation command) {
		return submitWithTimeout(command, 500);
	}

	public boolean submitWithTimeout(Operation command, int timeoutMillis) {
		if (commandQueue != null) {
			commandQueue.pushWithPriority(command, timeoutMillis);
			return true;
		}	
		return false;	
	}
	
	public boolean isStopped() {
		return worker == null;
	}

	void dispatch(Operation command) {	
		Transport connection = resolveDevice(command.getTarget());
	
		if (connection == null)
			replyUnknownDevice(command);
		else {			
			BaseCommand handler = plcCommands.get(command.getOperation());
			// We need to declare a Runnable that will run the command below
			/* Create instance of Runnable to run this task in a thread */
			Runnable r = new Runnable() {
				 @Override
				 public void run() {				
					 try {
						handler.attach(command, connection);
						handler.run();
					 } finally {
						handler.detach();
					 }
				 }
			};
			
			if (handler.isReadOnly()) {
				ThreadPoolExecutor e;
				if (executor == null)
					executor = e = new ThreadPoolExecutor(0, 1, 1, TimeUnit.MINUTES, new LinkedBlockingQueue<Runnable>());
				else
					e = executor;
				
				e.execute(r);
			} else {
				
				r.run();
			}
		}
	}
	
	void replyUnknownDevice(Operation command) {
		if (command != null) {
			sendReply(command.getTarget(), command.getListener(), new Response(903));
		}
	}

	void replyRetry(Operation command) {
		if (command != null) {
			sendReply(command.getTarget(), command.getListener(), new Response(11));
		}
	}

	void sendReply(Object target, ReplyListener listener, Response reply) {
		if (listener != null) {
			listener.handleReply(target, reply);
		}
	}
	
	abstract Transport resolveDevice(Object target);

	Transport createSession(Object apl) {
		Transport connection = null;
		if (apl instanceof AdcProjectLink2) {
			AdcProjectLink2 link = (AdcProjectLink2)apl;
			String plcId = link.getPlcId();
			if (plcId == null)
				return null;
						
			if (link.getPortType() != 1) {
				int usbId = link.getUsbId();
				int readTimeOut = PlcDefaults.getUsbReadTimeout();
				
				if (usbId < 0 || readTimeOut < 0)
					return null;
						
				int commPort = PlcDefaults.getUsbCommPort();
				int pingPort = PlcDefaults.getUsbPingPort();
				int dataPort = PlcDefaults.getUsbDataPort();
	
				UsbChannel commChannel = new UsbChannel(usbId, commPort, readTimeOut);
				UsbChannel timerChannel = new UsbChannel(usbId, pingPort, readTimeOut);		
				UsbChannel dataChannel = new UsbChannel(usbId, dataPort, readTimeOut);
				connection = commChannel;
				if (commChannel != null && timerChannel != null && dataChannel != null)
					plcConnections.put(plcId, new ChannelSet(usbId, commChannel, timerChannel, dataChannel));					
			} else {
				String ipAddress = link.getAccessIpAddress();
				if (ipAddress == null)
					return null;
				
				int waitTimeoutMillis = link.getPortNumber();
				int readTimeOutMillis = link.getTimeout();
				int tryCount = link.getTryCount();
				
				if (waitTimeoutMillis < 0 || readTimeOutMillis < 0)
					return null;
					
				UdpChannel commChannel = new UdpChannel(tryCount, ipAddress, waitTimeoutMillis, readTimeOutMillis);
				UdpChannel timerChannel = new UdpChannel(tryCount, ipAddress, waitTimeoutMillis, readTimeOutMillis);
				UdpChannel dataChannel = new UdpChannel(1, ipAddress, waitTimeoutMillis, readTimeOutMillis);			
				connection = commChannel;	
				if (commChannel != null && timerChannel != null && dataChannel != null)
					plcConnections.put(plcId, new ChannelSet(ipAddress, commChannel, timerChannel, dataChannel));
			} 
		}
		return connection;
	}
	
	void release() {
		worker = null;
		commandQueue = null;
	}
	
}
