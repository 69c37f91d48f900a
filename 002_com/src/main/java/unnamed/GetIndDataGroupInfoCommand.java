package unnamed;

import java.util.Vector;

/**
 * Runs GET_IND_DATA_GROUP_INFO for the indirect data group id given as data. The reply data is [group type, group
 * id, value count, value bytes] and the reply status is the CPU's group status, so that a
 * monitor can still use the values the CPU sent with an error.
 */
public class GetIndDataGroupInfoCommand extends BaseCommand {

	public GetIndDataGroupInfoCommand() {
		super(true);
	}

	@Override
	public void run() {
		Response reply = new Response(8);
		int groupId = (Integer) session.getData();

		Message msg = connection.exchange(new IndDataGroupInfoRequest((byte) groupId));
		if (msg instanceof IndDataGroupInfoResponse) {
			IndDataGroupInfoResponse rsp = (IndDataGroupInfoResponse) msg;
			Vector<Object> v = new Vector<>();
			v.add(Integer.valueOf(1)); // group type: indirect, as MonitorManager keys the groups
			v.add(Integer.valueOf(rsp.getDataGroupId()));
			v.add(Integer.valueOf(rsp.getNumSystemIds() & 0xFF));
			v.add(rsp.getSystemIdData());
			reply.setData(v);
			reply.setStatus(rsp.getStatus());
		}
		sendReply(reply);
	}
}
