package unnamed;

import com.renlalio.comm.data.CommandResult;
import com.renlalio.common.model.project.AdcProjectLink;

import java.util.Vector;

public class ClearErrorLogTask extends ReplySender {
	
	private int cpuIndex;
	private CpuErrorReader cpuErrorReader = null;
	
	public ClearErrorLogTask(AdcProjectLink link, int index, CpuErrorReader reader){
		super(OperationQueue.getInstance(), link);
		this.cpuIndex = index;
		this.cpuErrorReader = reader;
	}
	
	@Override
	public Operation createReply(){

		Operation pendingOperation = new Operation();

		// Set the target, operation, and listener.
		pendingOperation.setTarget(getReplyTarget());
		pendingOperation.setOperation(PlcCommands.Command.CLEAR_ERROR_LOG);
		
		// Create the parameter object and add the cpuIndex to it.
		Vector<Integer> params = new Vector<Integer>();
		params.add(cpuIndex);
		pendingOperation.setData(params);
		pendingOperation.setListener(this);

		return pendingOperation;

	}

	@Override
	public void handleReply(Object data, Response status){
		// Only the status is passed on; the waiting reader is then released.
		CommandResult reading = new CommandResult();
		reading.setRc(status.getStatus());
		cpuErrorReader.setResponse(reading);
		cpuErrorReader.signalReply();
	}

}
