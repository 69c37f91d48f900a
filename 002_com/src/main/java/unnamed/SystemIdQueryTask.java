package unnamed;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.common.model.tag.AdcTagDefine;

import java.util.Vector;

/**
 * Reads one system id value from the PLC and sets the project state to ON if the value is nonzero,
 * or OFF if it is zero.
 */
public class SystemIdQueryTask extends ReplySender {

	public SystemIdQueryTask() {
		super( OperationQueue.getInstance(), PlcSessionManager.getActiveCommLink() );
	}

	@Override
	public void run() {
        try {
            // Waits one second before sending. An interrupt skips the query and keeps the
            // interrupt flag set; any other exception is reported.
            Thread.sleep(1000);
            super.run();
        } catch( InterruptedException e ) {
            Thread.currentThread().interrupt();
        } catch( Exception e ) {
            AppLogger.logError(e);
        }
	}

	@Override
	public Operation createReply() {
		Operation op = new Operation();
		op.setTarget( PlcSessionManager.getActiveCommLink() );
		op.setOperation( PlcCommands.Command.GET_SYSTEM_ID_DATA );

		// define the tags to get and send that to the PLC
		Vector params = new Vector();
		// The id count comes first, then the id array, so the count must equal ids.length.
		params.add( java.lang.Integer.valueOf(1) );
		long[] ids = new long[1];
        ids[0] = AdcTagDefine.TagDataType.getEnum("SBR-001007").getSysId("SBR-001007");
        
		params.add( ids );
		op.setData( params );

        // set the reply listener so we can process it in handleReply
		op.setListener( this );
		return op;
	}

	@Override
	public void handleReply( Object target, Response reply ) {

		if( reply.getStatus() != 0 ) {
			return;
		}
		Vector data = (Vector)reply.getData();
		byte[] tagVal = null;
		
		// parse the reply: 2-byte length followed by the value bytes
		if( data.size() > 1 ) {
			tagVal = (byte[]) data.get( 1 );
			if( tagVal.length > 2 ) {
				int val = 0; 
				// Example: bytes {0x00, 0x02, 0x01, 0x2C} give size 2 and val 0x012C = 300.
				int size = tagVal[0]<<8|((int)tagVal[1]&0xFF);
				for( int i=0; i<size; i++ )
					val = (val << 8) | ((int)tagVal[i+2] & 0xFF);
				
				// set the global program state
				if( val != 0 )
					PlcSessionManager.setProjectState(DeviceState.Phase.ON);
				else
					PlcSessionManager.setProjectState(DeviceState.Phase.OFF);
			}
		} 
	}
}
