/*
 * Control response that adds the 16-bit status at offset 2, appended after the message code in
 * toValueList.
 */
package unnamed;

import java.util.Vector;

public class StatusResponse2 extends ControlResponse
{
	public StatusResponse2( byte[] packet ) 
	{
		super(packet);
	}
	
	public int getStatus()
	{
		return readShort(2);
	}

	@Override
	public Vector<Integer> toValueList()
	{
		Vector<Integer> retval = super.toValueList();
		retval.add(Integer.valueOf(getStatus()));
		return retval;
	}
}
