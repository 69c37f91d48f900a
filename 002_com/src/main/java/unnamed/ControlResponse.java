/*
 * Module-control response whose 16-bit message code sits at offset 0; toValueList starts with that
 * code, and subclasses append their own fields after it.
 */
package unnamed;

import java.util.Vector;

public class ControlResponse extends Message implements Message.Response
{
	public ControlResponse( byte[] packet )
	{
		super( MessageType.MODULE_CONTROL, packet );
	}
	
	public int getMessageCode()
	{
		return readShort(0);
	}

	public Vector<Integer> toValueList()
	{
		Vector<Integer> retval = new Vector<Integer>();
		retval.add(Integer.valueOf(getMessageCode()));
		return retval;
	}
}
