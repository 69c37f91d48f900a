/*
 * I/O status reply laid out after the message code: four ints at offsets 4 to 16, a module error
 * int at 20, six 16-bit inputs at 24 to 34 and eight 16-bit outputs at 36 to 50, so the body spans
 * 52 bytes. toValueList appends these in offset order after the inherited code.
 */
package unnamed;

import java.util.Vector;

public class IoStatusResponse extends ControlResponse
{
	public IoStatusResponse( byte[] packet ) 
	{
		super(packet);
	}
	
	/**
	 * Reads the int at offset 4; the next three getters read 8, 12 and 16, which ends just below
	 * the error code at 20.
	 */
	public int getDword4()
	{
		return readInt(4);
	}

	public int getDword8()
	{
		return readInt(8);
	}

	public int getDword12()
	{
		return readInt(12);
	}

	public int getDword16()
	{
		return readInt(16);
	}

	/**
	 * Inputs are consecutive 16-bit values two bytes apart, from offset 24 for input 1 to offset
	 * 34 for input 6.
	 */
	public int getInput1()
	{
		return readShort(24);
	}

	public int getInput2()
	{
		return readShort(26);
	}

	public int getInput3()
	{
		return readShort(28);
	}

	public int getInput4()
	{
		return readShort(30);
	}

	public int getInput5()
	{
		return readShort(32);
	}

	public int getInput6()
	{
		return readShort(34);
	}

	public int getModuleErrorCode()
	{
		return readInt(20);
	}

	/**
	 * Outputs 1 and 2 each have an A and a B slot, so eight values fill offsets 36 to 50, ending
	 * with output 6.
	 */
	public int getOutput1A()
	{
		return readShort(36);
	}

	public int getOutput1B()
	{
		return readShort(38);
	}

	public int getOutput2A()
	{
		return readShort(40);
	}

	public int getOutput2B()
	{
		return readShort(42);
	}

	public int getOutput3()
	{
		return readShort(44);
	}

	public int getOutput4()
	{
		return readShort(46);
	}

	public int getOutput5()
	{
		return readShort(48);
	}

	public int getOutput6()
	{
		return readShort(50);
	}
	
	@Override
	public Vector<Integer> toValueList()
	{
		// The finished list holds 20 values: the code, four dwords, the error code, six inputs and
		// eight outputs.
		Vector<Integer> messageValues = super.toValueList();
		messageValues.add(Integer.valueOf(getDword4()));
		messageValues.add(Integer.valueOf(getDword8()));
		messageValues.add(Integer.valueOf(getDword12()));
		messageValues.add(Integer.valueOf(getDword16()));
		messageValues.add(Integer.valueOf(getModuleErrorCode()));
		messageValues.add(Integer.valueOf(getInput1()));
		messageValues.add(Integer.valueOf(getInput2()));
		messageValues.add(Integer.valueOf(getInput3()));
		messageValues.add(Integer.valueOf(getInput4()));
		messageValues.add(Integer.valueOf(getInput5()));
		messageValues.add(Integer.valueOf(getInput6()));
		messageValues.add(Integer.valueOf(getOutput1A()));
		messageValues.add(Integer.valueOf(getOutput1B()));
		messageValues.add(Integer.valueOf(getOutput2A()));
		messageValues.add(Integer.valueOf(getOutput2B()));
		messageValues.add(Integer.valueOf(getOutput3()));
		messageValues.add(Integer.valueOf(getOutput4()));
		messageValues.add(Integer.valueOf(getOutput5()));
		messageValues.add(Integer.valueOf(getOutput6()));
		return messageValues;
	}
}
