package unnamed;

import com.renlalio.comm.data.CommandResult;
import com.renlalio.comm.data.ModuleAddress;
import com.renlalio.common.model.project.AdcProjectLink;

import java.util.Vector;

/**
 * Request the current port configuration for the desired port on the addressed
 * communication module.
 */
public class PortConfigRequest2 extends ReplySender
{
	public PortConfigRequest2(AdcProjectLink link, ModuleAddress path, int port, int moduleId, PortConfigFetcher callback)
	{
		super(OperationQueue.getInstance(), link);

		data = path;
		this.port = port;
		this.moduleId = moduleId;
		this.callback = callback;
	}

	//---	Build a Operation object for the ReplySender class to use
	// for the request.
	@Override
	public Operation createReply()
	{
		Operation operation = new Operation();
		operation.setTarget(this.getReplyTarget());
		operation.setOperation(PlcCommands.Command.GET_PORT_CONFIG);

		// The parameters go in the order: address, port, module id. The port is sent as given;
		// createPortFromReply only turns 1 and 2 into a port.
		Vector<Object> params = new Vector<>();
		params.add(this.data);
		params.add(this.port);
		params.add(this.moduleId);

		operation.setData(params);
		operation.setListener(this);

		return operation;
	}

	//---	ReplyListener callback: passes the reply to the waiting fetcher
	@Override
	public void handleReply(Object source, Response msg)
	{
		CommandResult callback = new CommandResult();
		callback.setRc(msg.getStatus());
		callback.setParameter(msg.getData());

		// The response must be set first, because signalReply wakes fetchModulePort, which reads
		// it at once.
		this.callback.setResponse(callback);

		this.callback.signalReply();	//--- notify that the reply was received
	}

	private int port;
	private int moduleId;
	private ModuleAddress data = null;
	private PortConfigFetcher callback = null;
}
