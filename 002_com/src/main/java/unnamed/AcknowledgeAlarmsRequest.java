/*
 * Sends one acknowledge-alarm command for a single alarm id and forwards the reply to the attached
 * listener, cast to a ReplyHandler, only when the reply succeeds. The data vector carries just the
 * alarm id, this object is the operation's listener, and the operation goes out with the session's
 * default timeout.
 */
package unnamed;

import com.renlalio.common.model.monitor.ReplyHandler;

import java.util.Vector;

public class AcknowledgeAlarmsRequest extends DataMonitor {
    /**
     * Stays -1 when the no-argument constructor is used; the three-argument constructor replaces
     * it with the caller's id.
     */
    int alarmId = -1;

    public AcknowledgeAlarmsRequest() {
    }

    public AcknowledgeAlarmsRequest(RequestSender connection, Object targetObject, int alarmId) {
        super(connection, targetObject, "Acknowledge Active Alarm(s)");
        this.alarmId = alarmId;
    }

    @Override
    public void run() {
        // Without a session nothing is sent and the monitor is cleared at once.
        if (getSession() == null) {
            clear();
            return;
        }

        Operation pendingOperation = new Operation();
        Vector data = new Vector();

        pendingOperation.setOperation(PlcCommands.Command.ACKNOWLEDGE_ALARM);
        data.add(Integer.valueOf(alarmId));     // alarm id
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
        // Replies with a non-zero status are dropped silently, so the listener hears only about
        // successful acknowledgements.
        if (reply.getStatus() == 0) {   // success
            if (getListener() != null) {
                ((ReplyHandler) getListener()).handleReply(targetObject, reply);
            }
        }
    }
}
