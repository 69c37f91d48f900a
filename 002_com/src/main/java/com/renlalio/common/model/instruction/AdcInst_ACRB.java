/*
 * Models a serial-port instruction whose only settings are an enable flag and a port name; it
 * satisfies SerialCommInstruction through the port name accessors. It carries no data operands, so
 * its status operand list is empty and both current status and monitor values are null. copy
 * duplicates the flag and the port string into the target before the superclass copy, and the
 * labeled attributes add the port as "Serial Port".
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import javax.xml.bind.annotation.XmlElement;

public class AdcInst_ACRB extends AdcFunctionBlock implements SerialCommInstruction
{
	private boolean enabled4  = false;
	private String  portName  = null;
	
	public AdcInst_ACRB ()
	{
		super ();
	}
	
	public AdcInst_ACRB (String      prompt)
	{
		super (prompt);
	}
	
	public static AdcInst_ACRB DefaultInstance ()
	{
		return new AdcInst_ACRB("Clear Receive Buffer");
	}

	@XmlElement ()
	public boolean getEnable          () { return enabled4;          }       
    @Override
    @XmlElement ()
	public String  getPortName        () { return portName;          }
    
    public void setEnable          (boolean enabled) { enabled4 = enabled;    }
    @Override
    public void setPortName        (String  name   ) { portName = name;       }
    
	@Override
	public Object clone ()
	{
		AdcInst_ACRB instruction = new AdcInst_ACRB();
		return copy (instruction);
	}
	
	@Override
	public Object copy(Object object)
    {
    	if (object instanceof AdcInst_ACRB)
    	{
    		AdcInst_ACRB instruction = (AdcInst_ACRB) object;
    		
    		instruction.enabled4     = enabled4;
    		// new String gives the target its own String object with the same characters; a null
    		// name stays null.
    		instruction.portName     = (portName != null) ? new String (portName) : null;
    	}
		
		return super.copy (object);
    }
	@Override
	public String   getInstructionName ()
	{
		return "ACRB";
	}
    
    public String generateCode () { return "ACRB"; }
    
    @Override
    public String toString ()
    {
    	StringBuffer buffer = new StringBuffer ();
    	
    	buffer.append ("\nAdcInst_ACRB::");
    	buffer.append (super.toString  ());
    	
        return buffer.toString ();
    }
	@Override
	public Object getCurrentStatus() { return null; }

	@Override
	public AdcDataOperand[] getStatusOperands() { return new AdcDataOperand [0]; }
	
	@Override
	public Object getMonitorDisplayValues() { return null; }
	
    @Override
    public LabeledAttributes getLabeledAttributes(AnalogyOptions options)
    {
    	LabeledAttributes laList = super.getLabeledAttributes(options);
    	
    	laList.add ("Serial Port",getPortName());
    	
    	return laList;
    }
}
