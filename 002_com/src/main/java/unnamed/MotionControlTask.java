/*
 * Sends one motion command to a high-speed channel or an AMC axis and reports the module's answer
 * to the matching listener. Each constructor sets only one config and one listener. createReply
 * fills a 20-byte payload from whichever config is present, and handleReply picks the listener the
 * same way.
 */
package unnamed;

import com.renlalio.common.model.plc.amc.AdcAmcTestConfig;
import com.renlalio.common.model.plc.amc.AdcAmcTestDataListener;
import com.renlalio.common.model.plc.hsio.AdcHsTestConfig;
import com.renlalio.common.model.plc.hsio.AdcHsTestDataListener;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.data.ByteUtils;

import java.util.Vector;

public class MotionControlTask extends ReplySender {
	
	private AdcHsTestConfig       hsConfig = null;
	private AdcHsTestDataListener hsListener = null;
	
	private AdcAmcTestConfig       amcConfig = null;
	private AdcAmcTestDataListener amcListener = null;
	
	/**
	 * Constructor for HS
	 */
	public MotionControlTask(RequestSender link, 
							 AdcProjectLink target, 
							 AdcHsTestConfig config,
							 AdcHsTestDataListener listener) {
		super(link,target);
		hsConfig = config;
		hsListener = listener;
	}
	
	/**
	 * Constructor for AMC
	 */
	public MotionControlTask(RequestSender   link, 
							 AdcProjectLink  target, 
							 AdcAmcTestConfig config, 
							 AdcAmcTestDataListener listener) {
		super(link,target);
		amcConfig = config;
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
		
		// moduleKey followed by the command bytes:
		// 2-byte command, channel/axis id, output format and direction,
		// then 4-byte output, accel rate and decel rate
		byte[] data = new byte[20];
		
		// HS uses command 1 with the config's output format in bytes 4-5. AMC uses command 11,
		// writes 0 in those bytes and puts the pulse frequency where HS puts the channel output.
		// If neither config is set, the payload stays all zeros and the list holds it alone.
		if (hsConfig != null) {
			params.add(hsConfig.getModuleKey());
			ByteUtils.writeIntPadded(data, 0, 2, 1); 
			ByteUtils.writeIntPadded(data, 2, 2, hsConfig.getChannelId());
			ByteUtils.writeIntPadded(data, 4, 2, hsConfig.getOutputFormat());
			ByteUtils.writeIntPadded(data, 6, 2, hsConfig.getDirection());
			ByteUtils.writeIntPadded(data, 8, 4, hsConfig.getChannelOutput());
			ByteUtils.writeIntPadded(data, 12, 4, hsConfig.getAccelRate());
			ByteUtils.writeIntPadded(data, 16, 4, hsConfig.getDecelRate());
		} else if (amcConfig != null) {
			params.add(amcConfig.getModuleKey());
			ByteUtils.writeIntPadded(data, 0, 2, 11); 
			ByteUtils.writeIntPadded(data, 2, 2, amcConfig.getAxisId());
			ByteUtils.writeIntPadded(data, 4, 2, 0);
			ByteUtils.writeIntPadded(data, 6, 2, amcConfig.getDirection());
			ByteUtils.writeIntPadded(data, 8, 4, amcConfig.getPulseFrequency());
			ByteUtils.writeIntPadded(data, 12, 4, amcConfig.getAccelRate());
			ByteUtils.writeIntPadded(data, 16, 4, amcConfig.getDecelRate());
		}
		
		params.add(data);
		op.setData(params);

		// add callback for ourself
		op.setListener(this);
		return op;
	}

	@Override
	public void handleReply(Object source, Response reply) {
		
		// The result is 1 unless the status is 0 and data is present; in that case element 1 of
		// the reply list, which must be an Integer, is passed on. The listener gets no error
		// object either way.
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
