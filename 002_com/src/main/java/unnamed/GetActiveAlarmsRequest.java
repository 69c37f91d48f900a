/*
 * Sends one active-alarm-data query, with data values 0 and 1, and passes successful replies to
 * the ReplyListener given at construction. Without a session the monitor is cleared and nothing is
 * sent.
 */
package unnamed;

import com.renlalio.common.model.monitor.ReplyListener;

import java.util.Vector;

public class GetActiveAlarmsRequest extends DataMonitor {
    public GetActiveAlarmsRequest() {
    }

    public GetActiveAlarmsRequest(RequestSender connection, Object targetObject, ReplyListener replyListener) {
        super(connection, targetObject, replyListener, "Get Active Alarms");
    }

    @Override
    public void run() {
        if (getSession() == null) {
            clear();
            return;
        }

        Operation pendingOperation = new Operation();
        Vector data = new Vector();

        pendingOperation.setOperation(PlcCommands.Command.QUERY_ACTIVE_ALARM_DATA);
        // The two values are sent in this order as the query's arguments.
        data.add(Integer.valueOf(0));
        data.add(Integer.valueOf(1));
        pendingOperation.setData(data);

        pendingOperation.setTarget(getTarget());
        pendingOperation.setListener(this);

        getSession().submitWithDefaultTimeout(pendingOperation);
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public void handleReply(Object targetObject, Response reply) {
        // Failed replies are dropped silently, so the listener sees only successful alarm data.
        if (reply.getStatus() == 0) {   // success
            if (getListener() != null) {
                ((ReplyListener) getListener()).handleReply(targetObject, reply);
            }
        }
    }
}
