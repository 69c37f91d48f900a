/*
 * Writes getPvDeadBandValue to the PLC address of getPvDeadBandTag and hands the result to a
 * waiting ProjectLinkConnector. checkDevice runs it on a separate thread as the second step of
 * verify, blocking in awaitReply until handleReply stores a CommandResult and signals. On a
 * nonzero return code verify stops and returns 1.
 */
package unnamed;

import com.renlalio.comm.data.CommandResult;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.Vector;

/*
 * Request that writes one setting value to the PLC and hands the result to the connector.
 */
public class ScaleFetchTask extends ReplySender {
	
	private ProjectLinkConnector connector;
	private ProjectValidator addressResolver;
	private AutoTuneSettings tagSource;

	public ScaleFetchTask(RequestSender session, AdcProjectLink link, AutoTuneSettings tagSource, ProjectValidator addressResolver, ProjectLinkConnector connector) {
		super(session, link);
		
		this.tagSource = tagSource;
		this.addressResolver = addressResolver;
		this.connector = connector;
	}
@Override
public Operation createReply() {
	
	Operation t = null;
	
	AdcAbstractTag tag = this.tagSource.getPvDeadBandTag();
	// Without a tag the method returns null and the resolver is not consulted.
	if (tag != null)
		t = this.createTransferRequest(this.addressResolver.getTagAddress(tag), this.tagSource.getPvDeadBandValue());

	return t;
}
@Override
public void handleReply(Object sender, Response response) {
	
	CommandResult rv = new CommandResult(response.getStatus(), response.getData());
	this.connector.setReply(rv);
	this.connector.signalReply();
}
	private Operation createTransferRequest(int address, int value) {
	
		Operation task = new Operation();
		
		task.setTarget(this.getReplyTarget());
		// The request is a memory transfer whose listener is this task, so its reply comes back to
		// handleReply.
		task.setOperation(PlcCommands.Command.TRANSFER_MEMORY_DATA);
	
		Vector message = new Vector();
		message.add(0, new Integer(0x0000));
		message.add(1, new Integer(address));
		message.add(2, new Integer(4));
		message.add(3, new Integer(value));

		task.setData(message);
		
		task.setListener(this);
		
		return task;
	}
}
