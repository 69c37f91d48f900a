/*
 * Describes one queued unit of work: an operation type, an untyped target and data, and the
 * ReplyListener to notify. Equality treats two operations as the same request only when the target
 * and listener are the same instances and the data is equal by value.
 */
package unnamed;

import java.util.Objects;

public class Operation
{
	private PlcCommands.Command 	operation 	= PlcCommands.Command.NOP;
	private Object 			target		= null;
	private Object			data		= null;
	private ReplyListener 	listener 	= null;
	
	// constructors
	public Operation()
	{
	}
	public Operation(Object targetP, PlcCommands.Command operationP, Object dataP, ReplyListener listenerP)
	{
		target = targetP;
		operation = operationP;
		data = dataP;
		listener = listenerP;
	}
	
	// get methods
	public PlcCommands.Command getOperation() {
		return operation;
	}
	public Object getTarget() {
		return target;
	}
	public Object getData()
	{
		return data;
	}
	public ReplyListener  getListener() {
		return listener;
	}
	
	// set methods
	public void setOperation(PlcCommands.Command operationP) {
		this.operation = operationP;
	}
	public void setTarget(Object targetP) {
		this.target = targetP;
	}
	public void setData(Object dataP)
	{
		data = dataP;
	}
	public void setListener(ReplyListener listenerP) {
		this.listener = listenerP;
	}

	public String toString()
	{
		StringBuffer displayString = new StringBuffer();
		displayString.append("operation=");
		displayString.append(operation);
		displayString.append(", listener=");
		// This prints only the listener's class name, or "null", so two operations that differ
		// only in target or data produce the same text.
		displayString.append(listener != null ? listener.getClass().getName() : null);
		return displayString.toString();
	}
	
	@Override
	public boolean equals(Object objP)
	{
		if ( objP instanceof Operation )
		{
			// The operation type, target and listener are compared by identity, while data uses
			// Objects.equals, which also treats two null data values as equal.
			if ( ((Operation)objP).operation == this.operation && 
				 Objects.equals(((Operation)objP).data, this.data) &&
				 ((Operation)objP).target == this.target && 
				 ((Operation)objP).listener == this.listener )
			{
				return true;				
			}
		}
		return false;
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(operation, data, System.identityHashCode(target), System.identityHashCode(listener));
	}
}
