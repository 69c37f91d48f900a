package unnamed;

import com.renlalio.comm.data.AdcProjectLink2;
import com.renlalio.comm.data.FirmwarePackage;
import com.renlalio.comm.data.ModuleInfo;

import java.util.LinkedList;

/**
 * A firmware update job for FirmwareDownloadTask: the CPU link, the modules to update (taken from
 * the end of the list), the firmware package, the module after which the CPU's own download is
 * started, and the listener that gets each module's ModuleReplyData. The start, option, transfer,
 * init and finish values go into the load start and load complete messages; they are 0 for a
 * plain update.
 */
public class FwUpgradeRequest {

	private final AdcProjectLink2 data;
	private final LinkedList<ModuleInfo> moduleInfoList;
	private final FirmwarePackage fwFileData;
	private final ModuleInfo targetModule;
	private final ReplyListener2 listener;
	private int startMode;
	private int startOption;
	private int transferMode;
	private int initOption;
	private int finishMode;

	public FwUpgradeRequest(AdcProjectLink2 data, LinkedList<ModuleInfo> moduleInfoList,
			FirmwarePackage fwFileData, ModuleInfo targetModule, ReplyListener2 listener) {
		this.data = data;
		this.moduleInfoList = moduleInfoList;
		this.fwFileData = fwFileData;
		this.targetModule = targetModule;
		this.listener = listener;
	}

	public AdcProjectLink2 getData() {
		return data;
	}

	public ReplyListener2 getListener() {
		return listener;
	}

	public LinkedList<ModuleInfo> getModuleInfoList() {
		return moduleInfoList;
	}

	public FirmwarePackage getFwFileData() {
		return fwFileData;
	}

	public ModuleInfo getTargetModule() {
		return targetModule;
	}

	public int getStartMode() {
		return startMode;
	}

	public int getStartOption() {
		return startOption;
	}

	public int getTransferMode() {
		return transferMode;
	}

	public int getInitOption() {
		return initOption;
	}

	public int getFinishMode() {
		return finishMode;
	}
}
