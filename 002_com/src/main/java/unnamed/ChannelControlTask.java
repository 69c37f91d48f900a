/*
 * Sends one module control command to either a high-speed channel or an AMC axis and passes the
 * module's answer to the matching listener. Each constructor sets only one config and one
 * listener, and both createReply and handleReply branch on which of them is non-null.
 */
package unnamed;

import com.renlalio.common.model.plc.amc.AdcAmcTestConfig;
import com.renlalio.common.model.plc.amc.AdcAmcTestDataListener;
import com.renlalio.common.model.plc.hsio.AdcHsTestConfig;
import com.renlalio.common.model.plc.hsio.AdcHsTestDataListener;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.data.ByteUtils;

import java.util.Vector;

public class ChannelControlTask extends ReplySender {

	private AdcHsTestConfig  hsConfig  = null;
	private AdcAmcTestConfig amcConfig = null;
	/**
	 * Caller-supplied code written into the first two payload bytes; this class gives it no
	 * meaning of its own.
	 */
	private int commandCode;
	
	private AdcHsTestDataListener  hsListener;
	private AdcAmcTestDataListener amcListener;
	
	/**
	 * Constructor for HS
	 */
	public ChannelControlTask(RequestSender link, 
							 AdcProjectLink target, 
							 AdcHsTestConfig config, 
							 int commandCode,
							 AdcHsTestDataListener listener) {
		super(link, target);
		hsConfig = config;
		this.commandCode = commandCode;
		hsListener = listener;
	}
	
	/**
	 * Constructor for AMC
	 */
	public ChannelControlTask(RequestSender   link, 
							 AdcProjectLink  target, 
							 AdcAmcTestConfig config, 
							 int              commandCode, 
							 AdcAmcTestDataListener listener) {
		super(link,target);
		amcConfig = config;
		this.commandCode = commandCode;
		amcListener = listener;
	}

	@Override
	public Operation createReply() {
		
		// create a reply to send
		Operation op = new Operation();
		op.setTarget(getReplyTarget());
		op.setOperation(PlcCommands.Command.MODULE_CONTROL_COMMAND);
		
		// create data for the reply
		Vector params = new Vector();
		
		// command code goes first
		byte[] data = new byte[4];
		// The payload is 4 bytes: the command code at offset 0, width 2, then the channel or axis
		// id at offset 2, width 2. If neither config is set, bytes 2-3 stay zero and the list
		// holds only the payload, with no module key ahead of it.
		ByteUtils.writeIntPadded(data, 0, 2, commandCode);
		
		// moduleKey for response params
		if (hsConfig != null) {
			params.add(hsConfig.getModuleKey());
    
		    // target channel id
		    ByteUtils.writeIntPadded(data, 2, 2, hsConfig.getChannelId());
		} else if (amcConfig != null) {
			params.add(amcConfig.getModuleKey());
    
		    // target axis id
		    ByteUtils.writeIntPadded(data, 2, 2, amcConfig.getAxisId());
		}
		
		params.add(data);
		op.setData(params);

		// add ourself as a callback
		op.setListener(this);
		return op;
	}

	@Override
	public void handleReply(Object source, Response reply) {

		// Stays 1 when the status is non-zero or the reply has no data. Otherwise element 1 of the
		// reply list is used, so a successful reply must carry an Integer there.
		Integer value = 1;
		Vector returnData = (Vector)reply.getData();
		if (reply.getStatus() == 0 && returnData != null) {
			value = (Integer)returnData.get(1);
		}
		// if hsIO
		if (hsListener != null) {
			hsListener.handleTestData(source, value, null);
		} else if (amcListener != null) {
			amcListener.handleTestData(source, value, null);
		}
	}
}
