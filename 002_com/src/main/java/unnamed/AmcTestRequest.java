/*
 * Polls one module axis test with a module-control command at the monitor's interval until stop is
 * requested or the connection goes offline. Each successful reply becomes an AdcAmcTestData for
 * the test-data listener. run builds a single Operation and resubmits it every cycle.
 * updateCommand swaps the payload bytes in slot 1 of that shared data vector, and the
 * idle/waiting/sent state lets run put the saved default payload back after the changed one has
 * gone out. missedCount, guarded by countLock, counts failed immediate submits and is reset by any
 * successful reply; from three upward, an error reply is reported as a missing-reply error.
 */
package unnamed;

import com.renlalio.common.model.plc.AdcModuleKey;
import com.renlalio.common.model.plc.amc.AdcAmcTestConfig;
import com.renlalio.common.model.plc.amc.AdcAmcTestData;
import com.renlalio.common.model.plc.amc.AdcAmcTestDataListener;
import com.renlalio.data.ByteUtils;

import java.util.Vector;

public class AmcTestRequest extends DelayedDataMonitor {
    /**
     * Values of the state field: idle accepts a new command, waiting means a changed payload is in
     * place, and sent means it has been submitted once.
     */
    private final int stateIdle = 0;
    private final int stateWaiting = 1;
    private final int stateSent = 2;
    private AdcModuleKey moduleKey;
    private int axisId;
    private AdcAmcTestConfig testConfig;
    private Object dataLock = new Object();
    private Operation request = null;
    // saved command string
    private byte[] savedCommand;
    // the state of changing command string
    // 0 - idle  1 - command changed  2 - changed command sent
    private int state = stateIdle;
    private final int modeFirst = 0;
    private final int modeSecond = 1;
    /**
     * Matches the layout built below: 2 bytes of switch number, 2 of axis id and four 4-byte axis
     * slots, 2+2+16 = 20.
     */
    private int payloadSize = 20;
    /**
     * Set when a successful reply cannot be read into all twenty feedback and status fields.
     */
    private boolean hasError = false;
    /**
     * Read without the lock in handleReply; written only under countLock.
     */
    private int missedCount = 0;
    private Object countLock = new Object();

    public AmcTestRequest() {
    }

    public AmcTestRequest(RequestSender connection, Object targetObject,
            AdcAmcTestConfig testConfig, AdcAmcTestDataListener dataListener) {
        // Passes a null name to the monitor and registers the data listener as the monitor's
        // listener.
        super(connection, targetObject, dataListener, null);
        this.testConfig = testConfig;
        this.moduleKey = testConfig.getModuleKey();
        this.axisId = testConfig.getAxisId();
    }

    @Override
    public void run() {
        if (getSession() == null) {
            clear();
            return;
        }

        // The request is built once; later cycles resend the same object, so payload changes made
        // by updateCommand reach the next send.
        request = buildRequest();
        // The initial payload is the stop command built from null data, kept so a changed command
        // can be reverted.
        savedCommand = (byte[]) ((Vector) (request.getData())).get(1);
        while (!isStopRequested()) {
            // When the immediate submit is refused, the request is sent again with the default
            // timeout, and only this path moves the command state forward.
            if (!getSession().submit(request)) {
                // A changed payload that already went out once is replaced by the saved stop
                // payload before the resend.
                if (state == stateSent) {
                    // restore the saved command and reset state
                    synchronized (dataLock) {
                        ((Vector) (request.getData())).set(1, savedCommand);
                        state = stateIdle;
                    }
                }
                synchronized (countLock) {
                    missedCount++;
                }
                getSession().submitWithDefaultTimeout(request);
                // A payload queued by updateCommand counts as sent once the timed submit has been
                // issued.
                if (state == stateWaiting) {
                    synchronized (dataLock) {
                        state = stateSent;
                    }
                }
            }
            try {
                // An interrupt is swallowed; the loop then still checks the stop flag and the
                // online state before sleeping again.
                Thread.sleep(getInterval());
            } catch (InterruptedException e) {
            } catch (Exception e) {
                AppLogger.logError(e);
            }
            if (!ConnectionState.isOnline()) {
                break;
            }
        }
        // Runs after any loop exit, including going offline, so the module key is dropped either
        // way.
        clear();
    }

    @Override
    public void clear() {
        super.clear();
        moduleKey = null;
    }


    // build Amc test command string
    private Operation buildRequest() {
        Operation pendingOperation = new Operation();
        pendingOperation.setTarget(getTarget());
        pendingOperation.setOperation(PlcCommands.Command.MODULE_CONTROL_COMMAND);

        Vector data = new Vector();
        data.add(0, moduleKey);     // module key
        data.add(1, buildCommandBytes(null));
        pendingOperation.setData(data);
        pendingOperation.setListener(this);
        return pendingOperation;
    }

    // build payload
    private byte[] buildCommandBytes(Vector<Integer> data) {

        // A fresh zeroed array each time, so no bytes carry over from an earlier command.
        byte[] bytes = new byte[payloadSize];
        int bytePosition = 0;

        // switch #
        ByteUtils.writeIntPadded(bytes, bytePosition, 2, 14);
        bytePosition += 2;
        // axis id
        ByteUtils.writeIntPadded(bytes, bytePosition, 2, axisId);
        bytePosition += 2;
        // Null data, as used for the initial request, or an axis number of 0 writes the filler
        // value 131586 into all four axis slots.
        if (data == null || data.get(0).intValue() == 0) {
            // axis stop
            // axis commands are empty
            ByteUtils.writeIntPadded(bytes, bytePosition, 4, 131586);
            bytePosition += 4;
            ByteUtils.writeIntPadded(bytes, bytePosition, 4, 131586);
            bytePosition += 4;
            ByteUtils.writeIntPadded(bytes, bytePosition, 4, 131586);
            bytePosition += 4;
            ByteUtils.writeIntPadded(bytes, bytePosition, 4, 131586);
        } else {
            // axis is not stopped
            int axisNumber = data.get(0).intValue();
            int command = 0;
            // Only the low byte of each value is kept, e.g. 258 becomes 2.
            byte b1 = (byte) (data.get(1).intValue() & 0xff);
            byte b2 = (byte) (data.get(2).intValue() & 0xff);
            byte b3 = (byte) (data.get(3).intValue() & 0xff);
            // Packs three bytes low to high, e.g. values 1, 2, 3 give 0x030201 = 197121, which
            // goes into the slot of the chosen axis while the other slots get the filler.
            command = ((b3 & 0xff) << 16) | ((b2 & 0xff) << 8) | (b1 & 0xff);
            // axis 1
            ByteUtils.writeIntPadded(bytes, bytePosition, 4, (axisNumber == 1) ? command : 131586);
            bytePosition += 4;
            // axis 2
            ByteUtils.writeIntPadded(bytes, bytePosition, 4, (axisNumber == 2) ? command : 131586);
            bytePosition += 4;
            // axis 3
            ByteUtils.writeIntPadded(bytes, bytePosition, 4, (axisNumber == 3) ? command : 131586);
            bytePosition += 4;
            // axis 4
            ByteUtils.writeIntPadded(bytes, bytePosition, 4, (axisNumber == 4) ? command : 131586);
        }
        return bytes;
    }

    public void updateCommand(Vector<Integer> data) {

        // Accepted only while idle, so a second change arriving before the first has been sent and
        // restored is ignored; run must already have built the request.
        if (data != null && state == stateIdle) {
            synchronized (dataLock) {
                ((Vector) (request.getData())).set(1, buildCommandBytes(data));
                state = stateWaiting;
            }
        }
    }

    @Override
    public void handleReply(Object targetObject, Response reply) {
        // Any successful reply clears the missed-submit count.
        if (reply.getStatus() == 0) {   // success
            synchronized (countLock) {
                missedCount = 0;
            }
            if (getListener() != null) {
                // Element 0 of the reply is skipped; indices 1 to 12 hold position, velocity and
                // encoder feedback for axes 1 to 4, and 13 to 20 the output and input status of
                // each axis.
                int index = 1;
                Vector replyData = (Vector) reply.getData();
                AdcAmcTestData testData = new AdcAmcTestData();
                try {
                    // set axis position feedback
                    testData.setAxis1PositionFeedback((Integer) replyData.get(index));
                    index++;
                    testData.setAxis1VelocityFeedback((Integer) replyData.get(index));
                    index++;
                    testData.setAxis1EncoderFeedback((Integer) replyData.get(index));
                    index++;
                    testData.setAxis2PositionFeedback((Integer) replyData.get(index));
                    index++;
                    testData.setAxis2VelocityFeedback((Integer) replyData.get(index));
                    index++;
                    testData.setAxis2EncoderFeedback((Integer) replyData.get(index));
                    index++;
                    testData.setAxis3PositionFeedback((Integer) replyData.get(index));
                    index++;
                    testData.setAxis3VelocityFeedback((Integer) replyData.get(index));
                    index++;
                    testData.setAxis3EncoderFeedback((Integer) replyData.get(index));
                    index++;
                    testData.setAxis4PositionFeedback((Integer) replyData.get(index));
                    index++;
                    testData.setAxis4VelocityFeedback((Integer) replyData.get(index));
                    index++;
                    testData.setAxis4EncoderFeedback((Integer) replyData.get(index));
                    index++;
                    // set axis statuses
                    testData.setAxis1OutputStatus((Integer) replyData.get(index));
                    index++;
                    testData.setAxis1InputStatus((Integer) replyData.get(index));
                    index++;
                    testData.setAxis2OutputStatus((Integer) replyData.get(index));
                    index++;
                    testData.setAxis2InputStatus((Integer) replyData.get(index));
                    index++;
                    testData.setAxis3OutputStatus((Integer) replyData.get(index));
                    index++;
                    testData.setAxis3InputStatus((Integer) replyData.get(index));
                    index++;
                    testData.setAxis4OutputStatus((Integer) replyData.get(index));
                    index++;
                    testData.setAxis4InputStatus((Integer) replyData.get(index));
                } catch (IndexOutOfBoundsException ioe) {
                    hasError = true;
                } catch (Exception e) {
                    hasError = true;
                }
                ((AdcAmcTestDataListener) getListener()).handleTestData(getTarget(), testData,
                        hasError ? ModuleTestPanel.TestError.ErrorNotHSO : null);
            }
        } else {
            // error reply
            if (getListener() != null && missedCount >= 3) {
                ((AdcAmcTestDataListener) getListener()).handleTestData(getTarget(), new AdcAmcTestData(),
                        ModuleTestPanel.TestError.ErrorMissingHSO);
                // After a missing-reply report the count starts over, so another report needs
                // three more failed submits.
                synchronized (countLock) {
                    missedCount = 0;
                }
            }
        }
    }

}
