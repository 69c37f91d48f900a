/*
 * Forwards PLC link, I/O, CPU diagnostic, FTP and program config requests to ProjectIoService.
 * Each call gets a new service through getDelegate, which also stores it. getMessage therefore
 * reports the message of the service behind the most recent call, and it returns null before any
 * call.
 */
package unnamed;

import com.renlalio.comm.data.ModuleAddress;
import com.renlalio.common.model.ftp.ProjectLinkEntry;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.plc.AdcCpuErrorData;
import com.renlalio.common.model.plc.AdcCpuEventData;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleKey;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.system.SystemDiffs;
import com.renlalio.common.model.tag.AdcTag;

import java.util.Vector;

public class PlcFacade {
	/**
	 * Replaced on every getDelegate call, so it holds only the most recently used service.
	 */
	private ProjectIoService delegate;

	public PlcFacade() {
	}

	public String getMessage() {
		return (delegate != null) ? delegate.getMessage() : null;
	}

	/**
	 * Creates a new service each time, so no service state carries from one request to the next.
	 */
	private ProjectIoService getDelegate() {
		delegate = new ProjectIoService();
		return delegate;
	}

	/**
	 * Returns the link status code from getLinkStatus; requestState passes through unchanged.
	 */
	public int connectPlc(AdcProjectLink link, boolean requestState) {
		return getDelegate().getLinkStatus(link, requestState);
	}

	public void readPlcState(AdcProjectLink link, ReplyListener messageReceiver, SystemDiffs.DiffSystem diffSystem) {
		getDelegate().runLinkTask(link, messageReceiver, diffSystem);
	}

	public byte[] readRawData(AdcProjectLink link) {
		return getDelegate().getIoConfig(link);
	}

	public int[] readRegisters(AdcProjectLink link, int index1, int index2) {
		return getDelegate().getIoModuleData(link, index1, index2);
	}

	public AdcVersionId getModuleVersion(AdcProjectLink link, AdcModuleKey key) {
		return getDelegate().getModuleConfigVersion(link, key);
	}

	/**
	 * Sends the operation object as a request through dispatchRequest.
	 */
	public void writeRawData(Operation op) {
		getDelegate().dispatchRequest(op);
	}

	public void closeLink(AdcProjectLink link) {
		getDelegate().closeLink(link);
	}

	/**
	 * Writes the program config; the build counts any nonzero code as failure.
	 */
	public int writeProgramCfg(AdcProject project)
	{
		return getDelegate().writeProgramCfg(project);
	}

	public AdcPlc getPlc(AdcProject project, AdcVersionId version) {
		return getDelegate().loadPlc(project, version);
	}

	public Object callModule(AdcProject project, AdcProjectLink link, ModuleAddress slot, int lineNum, AdcModule module) {
		return getDelegate().getModulePort(project, link, slot, lineNum, module);
	}

	public void connectFtp(ProjectLinkEntry entry) {
		getDelegate().runFtpTask(entry);
	}

	public void writeTags(AdcProjectLink link, Vector<AdcTag> outputPackets, FtpReplyListener hmiButton) {
		getDelegate().runTagTransfer(link, outputPackets, hmiButton);
	}

	public Vector<AdcCpuErrorData> getCpuErrors(AdcProjectLink link, int pduSize) {
		return getDelegate().getCpuErrors(link, pduSize);
	}

	/**
	 * Returns the count from getCpuStatus, using the same pduSize argument as the error and event
	 * reads.
	 */
	public int getCpuErrorCount(AdcProjectLink link, int pduSize) {
		return getDelegate().getCpuStatus(link, pduSize);
	}

	public Vector<AdcCpuEventData> getCpuEvents(AdcProjectLink link, int pduSize) {
		return getDelegate().getCpuEvents(link, pduSize);
	}
}
