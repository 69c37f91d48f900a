/*
 * Reads alarms by paging through subentries. It sends one ActiveAlarmDataRequest for the given entry and
 * subentry, then keeps asking for the next subentry while the reply reports more. Every reply is
 * collected in one AlarmReport, which becomes the response data with status 0.
 */
package unnamed;

import java.util.Vector;

/**
 * This thread executes a single operation and returns
 * the result to the callback.
 */
public class ReadAlarmsTask extends BaseCommand {

    /**
     * Start processing the operation.
     */
    @Override
    public void run() {

        Response response = new Response();

        // get the data
        Vector data = (Vector) session.getData();

        // Both values are narrowed to short, so an Integer of 40000 becomes -25536.
        short entry = (short) ((Integer) data.get(0)).intValue();
        short subentry = (short) ((Integer) data.get(1)).intValue();

        Message msg = null;

        // create request
        ActiveAlarmDataRequest request = new ActiveAlarmDataRequest(entry, subentry);

        // dispatch and wait
        msg = connection.exchange(request);
        if (msg != null) {
            if (msg instanceof ActiveAlarmDataResponse) {
                ActiveAlarmDataResponse alarmResponse = (ActiveAlarmDataResponse) msg;
                if (alarmResponse.hasAlarms()) {
                    com.renlalio.comm.data.AlarmReport alarms = new com.renlalio.comm.data.AlarmReport();
                    alarms.readHeader((ActiveAlarmDataResponse) msg);
                    // The first reply goes to both init and add; later pages go through add only.
                    alarms.addAlarm((ActiveAlarmDataResponse) msg);

                    // request the following entries while more are available
                    while (alarmResponse.hasMoreChunks() && alarmResponse.getAlarmId() != -1) {
                        // Each pass asks for the next subentry. The loop ends when a reply reports
                        // no more or alarm id -1, so starting from subentry 3 with two further
                        // pages, it fetches 4 and 5.
                        subentry++;
                        ActiveAlarmDataRequest lastRequest = new ActiveAlarmDataRequest(entry, subentry);
                        msg = connection.exchange(lastRequest);
                        if (!(msg instanceof ActiveAlarmDataResponse)) {
                            response.setStatus(msg == null ? 8 : 1);
                            sendReply(response);
                            return;
                        }
                        alarmResponse = (ActiveAlarmDataResponse) msg;
                        alarms.addAlarm((ActiveAlarmDataResponse) msg);
                    }

                    response.setData(alarms);
                    response.setStatus(0);
                } else {
                    // A reply without data still counts as success with no data, unlike a null
                    // reply (status 8) or a wrong type (status 1).
                    response.setStatus(0);
                }
            } else {
                response.setStatus(1);
            }
        } else {
            response.setStatus(8);
        }

        // reply
        sendReply(response);
    }
}
