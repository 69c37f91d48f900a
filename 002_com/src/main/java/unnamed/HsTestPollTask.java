/*
 * Polls a high-speed I/O channel on a fixed interval with one reused MODULE_CONTROL_COMMAND
 * operation and turns each reply into an AdcHsTestData for the listener. The operation's data list
 * holds the module key and a 20-byte payload. setOutputs swaps an output payload into that slot,
 * and run puts the cached default back after the output payload has gone out once; the two
 * coordinate through writeState under writeLock. run also counts missed submissions, which
 * handleReply clears on success and reports as a missing module at three or more.
 */
package unnamed;

import com.renlalio.common.model.plc.AdcModuleKey;
import com.renlalio.common.model.plc.hsio.AdcHsTestConfig;
import com.renlalio.common.model.plc.hsio.AdcHsTestData;
import com.renlalio.common.model.plc.hsio.AdcHsTestDataListener;
import com.renlalio.data.ByteUtils;

import java.util.Vector;

public class HsTestPollTask extends DelayedDataMonitor {

	// input/output read write state managment
	private final int StateIdle = 0;
	/**
	 * writeState moves from Idle to Pending in setOutputs, from Pending to Ready after run has
	 * resent the request carrying the outputs, and from Ready back to Idle when run restores the
	 * default payload.
	 */
	private final int StatePending = 1;
	private final int StateReady = 2;
	
	// contains hs configuration information
	private AdcModuleKey moduleKey;
	private int          channelId;
	
	private AdcHsTestConfig         hsConfig;
	private Object                  writeLock = new Object();
	private Operation        request = null;
	/**
	 * The default payload captured in run; it is put back into the request after a one-off output
	 * write.
	 */
	private byte[]                  payload = null;
	private int                     writeState = StateIdle;
	
	private final int ReadMode = 0;
	private final int WriteMode = 1;
	
	/**
	 * Four header bytes plus eight 2-byte output words.
	 */
	private int                     bufferSize = 20;
	
	// used to record the number of replies that have been missed
	private boolean errorFlag = false;
	/**
	 * Incremented by run and cleared by handleReply after a good reply or after it reports
	 * ErrorMissingHSO; guarded by missedLock.
	 */
	private int missedReplies = 0;
	private Object missedLock = new Object();
	
	public HsTestPollTask() {
		super();
	}
	
	/**
	 * Constructor used to create a monitor for HS Modules
	 */
	public HsTestPollTask(RequestSender      link, 
			              Object             target, 
			              AdcHsTestConfig    config,  
			              AdcHsTestDataListener listener) {
		super(link, target, listener, null);
		hsConfig = config;
		moduleKey = hsConfig.getModuleKey();
		channelId = hsConfig.getChannelId();
	}
	
	@Override
	public void run() {
		if (getSession() == null) {
			clear();
			return;
		}

		// Build up the state to send up and down periodically
		request = buildPollRequest();
		// Caches the default payload, with every output word set to 2, before any setOutputs call
		// can replace slot 1.
		payload = (byte[])((Vector)request.getData()).get(1);

		while( !isStopRequested() ) { 
			// The rest of this block runs only when submit returns false; otherwise the loop goes
			// straight to the sleep.
			if (!getSession().submit(request)) {

				// A write that went out on an earlier pass is undone here: the default payload
				// replaces it, so the outputs are sent only once.
				if (writeState == StateReady) {
					synchronized (writeLock) {
						((Vector)request.getData()).set(1, payload);
						writeState = StateIdle;
					}
				}
				synchronized (missedLock) {
					missedReplies++;
				}
				boolean writeSent;
				synchronized (writeLock) {
					// Pending is read before the resend, so only the write already in slot 1 moves
					// to Ready. A setOutputs call made after this read stays Pending until the
					// next pass.
					writeSent = writeState == StatePending;
				}
				getSession().submitWithDefaultTimeout(request);
										
				if (writeSent) {
					synchronized (writeLock) {
						writeState = StateReady;
					}
				}
			}

			// Wake up again after the interval.
			try {
				// An interrupt during the sleep is ignored, so the loop ends only through
				// isStopRequested or going offline.
				Thread.sleep(getInterval());
			} catch (InterruptedException ie) {
			} catch (Exception e) {
				AppLogger.logError( e );
			}

			// only run while still online.
			if (!ConnectionState.isOnline())
				break;
		}

		clear();
	}

	@Override
	public void clear() {
		super.clear();
		moduleKey =  null;
	}
	
	/**
	 * Build a request to poll the module
	 * @return - Operation
	 */
	private Operation buildPollRequest() {
		Operation op = new Operation();
		op.setTarget(getTarget());
		op.setOperation(PlcCommands.Command.MODULE_CONTROL_COMMAND);
		
		// create data for the reply
		Vector params = new Vector();
		// moduleKey
		// array of data bytes for input outputs
		params.add(0,moduleKey);
		// Null outputs give the default payload.
		params.add(1, encodeOutputs(null));
		
		op.setData(params);
		op.setListener(this);
		return op;
	}
	
	private byte[] encodeOutputs( Vector<Integer> outputData ) {
		// Example: channel 3 with no outputs gives command 4 in bytes 0-1, 3 in bytes 2-3, and 2
		// in each of the eight words from byte 4 to byte 19. A non-null vector must have at least
		// eight elements, one per word in order.
		byte[] data = new byte[bufferSize];
		
        // command 04h
		ByteUtils.writeIntPadded(data, 0, 2, 4); 

		// target channel id
		ByteUtils.writeIntPadded(data, 2, 2, channelId);

		// Set the output status, 2 when no outputs are given
		ByteUtils.writeIntPadded(data, 4, 2, outputData != null ? outputData.get(0) : 2);
		ByteUtils.writeIntPadded(data, 6, 2, outputData != null ? outputData.get(1) : 2);
		ByteUtils.writeIntPadded(data, 8, 2, outputData != null ? outputData.get(2) : 2);
		ByteUtils.writeIntPadded(data, 10, 2, outputData != null ? outputData.get(3) : 2);
		ByteUtils.writeIntPadded(data, 12, 2, outputData != null ? outputData.get(4) : 2);
		ByteUtils.writeIntPadded(data, 14, 2, outputData != null ? outputData.get(5) : 2);
		ByteUtils.writeIntPadded(data, 16, 2, outputData != null ? outputData.get(6) : 2);
		ByteUtils.writeIntPadded(data, 18, 2, outputData != null ? outputData.get(7) : 2);

		return data;
	}
	
	public void setOutputs(Vector<Integer> outputData) {
		// A write is dropped rather than queued while another is in flight. request is created
		// only in run, so this must not be called before run has built it.
		if( outputData == null || writeState != StateIdle ) return;

		synchronized (writeLock) {
			((Vector)request.getData()).set(1, encodeOutputs( outputData ));
			writeState = StatePending;
		}
	}
	
	@Override
	public void handleReply(Object source, Response reply) {
		if( reply.getStatus() == 0 ) {
			synchronized( missedLock ) {
				missedReplies = 0;
			}

			if( this.getListener() != null ) {
				Vector data = (Vector)reply.getData();
				AdcHsTestData hsData = new AdcHsTestData();
				// A missing or non-Integer reply element at indexes 1 to 19 stops the filling. The
				// listener then gets the partly filled object with ErrorNotHSO.
				errorFlag = false;
				
				try {
					hsData.setChannel1PositionFeedback((Integer)data.get(1)); 
					hsData.setChannel1VelocityFeedback((Integer)data.get(2));
					hsData.setChannel2PositionFeedback((Integer)data.get(3));
					hsData.setChannel2VelocityFeedback((Integer)data.get(4));
					hsData.setModuleErrorCode((Integer)data.get(5));
					hsData.setInput1((Integer)data.get(6));
					hsData.setInput2((Integer)data.get(7));
					hsData.setInput3((Integer)data.get(8));
					hsData.setInput4((Integer)data.get(9));
					hsData.setInput5((Integer)data.get(10));
					hsData.setInput6((Integer)data.get(11));
					hsData.setOutput1A((Integer)data.get(12));
					hsData.setOutput1B((Integer)data.get(13));
					hsData.setOutput2A((Integer)data.get(14));
					hsData.setOutput2B((Integer)data.get(15));
					hsData.setOutput3((Integer)data.get(16));
					hsData.setOutput4((Integer)data.get(17));
					hsData.setOutput5((Integer)data.get(18));
					hsData.setOutput6((Integer)data.get(19));
				} catch( IndexOutOfBoundsException e ) {
					errorFlag = true;
				} catch( Exception e ) {
					errorFlag = true;
				}
				((AdcHsTestDataListener)this.getListener()).handleTestData(this.getTarget(), hsData, 
                                          errorFlag ? ModuleTestPanel.TestError.ErrorNotHSO : null );
			}
		} else {
			// missedReplies is counted in run. The missing-module error fires on a failed reply
			// once three or more submissions have been missed, and then the count restarts.
			if( this.getListener() != null ) {
				// report a missing HSO after three missed replies
				if( missedReplies >= 3 ) {
					( (AdcHsTestDataListener)this.getListener() ).handleTestData(this.getTarget(), new AdcHsTestData(), 
							 ModuleTestPanel.TestError.ErrorMissingHSO );
					synchronized( missedLock )
					{
						missedReplies = 0;
					}
				}
			}
		}
	}
}
