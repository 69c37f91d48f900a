package unnamed;

import java.util.Vector;

/**
 * Writes one force-data entry. Session data holds the system id, the enabled flag and the value,
 * which may be a Byte, an Integer or a byte array.
 */
public class ModifyForceDataEntryCommand extends BaseCommand {
	@Override
	public void run() {
		
		Response t = new Response();
		Vector<Object> vSession = (Vector<Object>)session.getData();
		long systemId = (Long) vSession.get(0);
		int enabled = (Integer) vSession.get(1);
		int rawValue = 0;
		int values = 0;
		// Any nonzero enabled value is sent as 1.
		if (enabled != 0)
			values = 1;
		Object o = vSession.get(2);		
		ModifyForceDataEntryRequest msgFDER = null;
		
		
		if (o instanceof Byte) {				
			// Masks the sign, so (byte) -1 goes out as 255, not -1.
			rawValue = ((Byte)o) & 0xFF;						
			msgFDER = new ModifyForceDataEntryRequest(systemId, (byte) values, rawValue);
		}
		else if (o instanceof Integer) {				
			rawValue = ((Integer)o);			
			msgFDER = new ModifyForceDataEntryRequest(systemId, (byte) values, rawValue);
		}
		else if (o instanceof byte[]) {
			byte[] val = (byte[])o;
			
			// Short arrays are right-aligned into four bytes with leading zeros, e.g. {0x12, 0x34}
			// becomes {0, 0, 0x12, 0x34}. Longer arrays pass unchanged.
			if (val.length < 4) {
				byte[] newval = new byte[4];
				int diff = newval.length - val.length;
				System.arraycopy(val, 0, newval, diff, val.length);
				
				val = newval;
			}
						
			msgFDER = new ModifyForceDataEntryRequest(systemId, (byte) values, val, val.length);
		}
		
		Message msg = this.connection.exchange(msgFDER);

		if (msg != null) {
			if (msg instanceof ModifyForceDataEntryResponse) { //reply type
				ModifyForceDataEntryResponse rsp = (ModifyForceDataEntryResponse) msg;												
				byte forceStatus = rsp.getStatus();								
				
				// Device force status 1 and 2 map to replies 500 and 501. Any other nonzero status
				// maps to 1.
				if (forceStatus == 0) {						
					t.setStatus(0);
				} else if (forceStatus == 1) {
					t.setStatus(500);
				} else if (forceStatus == 2) {
					t.setStatus(501);
				} else {
					t.setStatus(1);
				}
			}
		} else {
			t.setStatus(1);			
		}
		
		this.sendReply(t);
	}	
}
