/*
 * Holds the settings of a homing move instruction, named "Find Home" by default, for a channel on
 * a named module. Its settings are a mode, an initial direction, one or two switch inputs with
 * their edges, speed and rate operands, an optional position preset, and status bits. Operand
 * getters pass each stored field through resolveOperand, while int and boolean settings are
 * returned as stored. The mode number decides, through the is...Required predicates, which
 * second-switch, edge, second-speed and decel rows getLabeledAttributes shows. clone and copy
 * duplicate every field, cloning each non-null operand, before the superclass copy runs.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.plc.HsNamedModuleDictionaryIfc;
import com.renlalio.common.model.plc.amc.AdcAmcModule;
import com.renlalio.common.model.plc.hsio.AdcHsModule;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

import unnamed.ModuleNames;

public class AdcInst_GOTO extends AdcFunctionBlock  implements HsModelIfc, HsModelIfc.HsOutputNameInstruction {
	private boolean		enabled10				= false;
	private boolean 	setToPosOpt				= false;
	private int			channelNbr 				= 0;
	private int			modeType 				= 0;
	private int			initialDirection 		= 0;
	/**
	 * Switch input numbers default to 1 rather than 0, and getSwitchInputText and
	 * getStatusOperands pass them unchanged to the module input lookups.
	 */
	private int			switch1Input 			= 1;
	private int			switch2Input 			= 1;
	private int			edge1Trans 				= 0;
	private int			edge2Trans 				= 0;
	private String      moduleName              = "";
	/**
	 * Unlike moduleName, which starts as an empty string, channelName starts null, and
	 * isLimitSwitchInput looks up the module dictionary by this value.
	 */
	private String      channelName             = null;
	private	AdcDataOperand  gotoPhyLimit			= null;
	private AdcDataOperand  firstHomeSpeed			= null;
	private AdcDataOperand  returnHomeSpeed 		= null;
	/**
	 * Combined rate; setAccelDecelRate may also store the same operand into accelRate and
	 * decelRate.
	 */
	private AdcDataOperand  accelDecelRate 		    = null;
	private AdcDataOperand  accelRate 		        = null;
	private AdcDataOperand  decelRate 		        = null;
	private AdcDataOperand  setPositionTo 		    = null;

	private AdcDataOperand  moveStatus				= null;
	private AdcDataOperand  inProgressBit			= null;
	private AdcDataOperand  completeBit			= null;


	// Constructors 
	public AdcInst_GOTO( )
	{
		super();
	}


	public AdcInst_GOTO(final String name )
	{
		super(name);
	}


	public static AdcInst_GOTO DefaultInstance()  
	{
		return new AdcInst_GOTO( "Find Home" );
	}


	// Attribute Readers 
	@XmlElement
	public boolean getEnable()
	{
		return enabled10;
	}
	
	@XmlElement
	public boolean getSetToPosOpt()
	{
		return setToPosOpt;
	}


	/**
	 * Only two labels are possible, chosen by the setToPosOpt flag: true gives "Set Position To",
	 * false gives "Don't Set Position".
	 */
	public String getSetToPosText()
	{
		String retStr = "Set Position To";
		if ( !getSetToPosOpt() )  {
			retStr = "Don't Set Position";
		}
		return retStr;
	}


	@XmlElement
	public int getModeType()
	{
		return modeType;
	}   


	/**
	 * Labels are numbered one higher than the stored mode, so mode 1 reads "2-Move to Switch 1 and
	 * Halt" and mode 3 reads "4-Move to Switch 1 and Return".
	 */
	public String getModeText()
	{
	    String modeTypeStr = "";
	    final int modeType = getModeType();
		
		// Any mode outside 1..3 is shown as the first mode
		switch (modeType)
		{
		default: modeTypeStr = "1-Move to Switch 1 then to Switch 2";						break;
		case 1:  modeTypeStr = "2-Move to Switch 1 and Halt"; 								break;
		case 2:  modeTypeStr = "3-Move to Switch 1 and Decel";								break;
		case 3:  modeTypeStr = "4-Move to Switch 1 and Return";								break;
		}
		return modeTypeStr;
	}


	@XmlElement
	public int getSwitch1Input()
	{
		return switch1Input; 
	}


	@XmlElement
	public int getEdge1Trans()
	{
		return edge1Trans; 
	}


	/**
	 * Mode predicates used by getLabeledAttributes: mode 0 needs every optional row, mode 1 none,
	 * mode 2 only decel, and mode 3 needs edge 2, second speed and decel; other values match none
	 * of them.
	 */
	public boolean isEdge2Required( final int aModeType )
	{
		return ((0==aModeType) || (3==aModeType));
	}

	public boolean isDecelRequired( final int aModeType )
	{
		return ((0==aModeType) || (2==aModeType) || (3==aModeType));
	}


	public boolean isSecondInputRequired( final int aModeType )
	{
		return (0==aModeType);
	}


	public boolean isSecondSpeedRequired( final int aModeType )
	{
		return ((0==aModeType) || (3==aModeType));
	}


	@XmlElement
	public int getSwitch2Input()
	{
		return switch2Input; 
	}


	@XmlElement
	public int getEdge2Trans()
	{
		return edge2Trans; 
	}


	/**
	 * Only ids 1 and 2 are looked up, each with its own stored input number on this instruction's
	 * module; any other id returns the "<Switch Id Unknown>" placeholder.
	 */
	public String getSwitchInputText( final int switchId )
	{
		String result = "<Switch Id Unknown>";
		if ( 2 == switchId ) 
			result = ModuleNames.getInputPointDescription( getModuleName(), getSwitch2Input() );
		else if ( 1 == switchId ) 
			result = ModuleNames.getInputPointDescription( getModuleName(), getSwitch1Input() );
		return result;
	}

	/**
	 * Returns false when no dictionary is found for the channel name. AMC modules answer from the
	 * static AMC_INFO table, and any other dictionary is cast to AdcHsModule, so a different
	 * implementation would throw ClassCastException.
	 */
	public boolean isLimitSwitchInput( final int inputNbr )
	{
		boolean result = false;
		HsNamedModuleDictionaryIfc module = ModuleNames.getNamedModuleDictionary(getChannelName());
		if ( module != null )    {
			if ( module instanceof AdcAmcModule ) {
				result = AdcAmcModule.AMC_INFO.IsInputALimit( inputNbr );
			} else {
				result = ModuleNames.isLimitInput( (AdcHsModule)module, inputNbr );
			}
		}
		return result;
	}

	
	@XmlElement
	public int getInitialDirection()
	{
		return initialDirection;
	}


	@XmlElement
	public int getChannelNbr()
	{
		return channelNbr;
	}


	@Override
	@XmlElement
	public String getModuleName()
	{
		return moduleName;
	}


	@Override
	@XmlElement
	public String getChannelName()
	{
		return channelName;
	}


	/**
	 * Each operand getter returns resolveOperand of the stored field rather than the field itself,
	 * and the tunable, status and labeled lists below are all built from these getters.
	 */
	@XmlElement
	public AdcDataOperand getGotoPhyLimit()
	{
		return resolveOperand( gotoPhyLimit );
	}


	@XmlElement
	public AdcDataOperand getFirstHomeSpeed()
	{
		return resolveOperand( firstHomeSpeed );
	}


	@XmlElement
	public AdcDataOperand getReturnHomeSpeed()
	{
		return resolveOperand( returnHomeSpeed );
	}


	@XmlElement
	public AdcDataOperand getAccelDecelRate()
	{
		return resolveOperand( accelDecelRate );
	}


	@XmlElement
	public AdcDataOperand getAccelRate()
	{
		return resolveOperand( accelRate );
	}


	@XmlElement
	public AdcDataOperand getDecelRate()
	{
		return resolveOperand( decelRate );
	}


	@XmlElement
	public AdcDataOperand getSetPositionTo()
	{
		return resolveOperand( setPositionTo );
	}


	@XmlElement
	public AdcDataOperand getMoveStatus()
	{
		return resolveOperand( moveStatus );
	}


	@XmlElement
	public AdcDataOperand getInProgressBit()
	{
		return resolveOperand( inProgressBit );
	}


	@XmlElement
	public AdcDataOperand getCompleteBit()
	{
		return resolveOperand( completeBit );
	}


	// Attribute Writers (Modifiers)
    public void setSetToPosOpt( final boolean state )
	{
		setToPosOpt = state;
	}
    
	public void setEnable( final boolean state )
	{
		enabled10 = state;
	}
	

	public void setChannelNbr( final int channelNum )
	{
		channelNbr = channelNum;
	}


	public void setModeType( final int mode )
	{
		modeType = mode;
	}   


	public void setInitialDirection( final int direction )
	{
		initialDirection = direction;
	}


	public void setSwitch1Input( final int num )
	{
		switch1Input = num; 
	}


	public void setEdge1Trans( final int trans )
	{
		edge1Trans = trans; 
	}


	public void setSwitch2Input( final int num )
	{
		switch2Input = num; 
	}


	public void setEdge2Trans( final int trans )
	{
		edge2Trans = trans; 
	}


	@Override
	public void setModuleName( final String newName )
	{
		moduleName = newName;
	}


	@Override
	public void setChannelName( final String newChannelName )
	{
		channelName = newChannelName;
	}


	public void setGotoPhyLimit( final AdcDataOperand operand )
	{
		gotoPhyLimit = operand;
	}


	public void setFirstHomeSpeed( final AdcDataOperand operand )
	{
		firstHomeSpeed = operand;
	}


	public void setReturnHomeSpeed( final AdcDataOperand operand )
	{
		returnHomeSpeed = operand;
	}


	/**
	 * The combined rate is always stored; it is copied into accelRate and decelRate only when it
	 * has a non-empty tag name. Each of those two receives it only if its current resolved operand
	 * exists and has an empty tag. Example: accel tagged "" and decel tagged "DR1", then setting a
	 * combined operand tagged "ADR" leaves accel holding that same operand object and decel
	 * unchanged.
	 */
	public void setAccelDecelRate( AdcDataOperand operand )
	{
		accelDecelRate = operand;
		if ( (operand != null) && (!"".equals(operand.getTagName())) ) {
			AdcDataOperand copyOperand = this.getAccelRate();
			// A null accel or decel operand is left null here, because the check requires an
			// existing operand with an empty tag.
			if ( (copyOperand != null) && ("".equals(copyOperand.getTagName())) ) {
				this.setAccelRate( operand );
			}
			copyOperand = this.getDecelRate();
			if ( (copyOperand != null) && ("".equals(copyOperand.getTagName())) ) {
				this.setDecelRate( operand );
			}
		}
	}


	public void setAccelRate( final AdcDataOperand operand )
	{
		accelRate = operand;
	}


	public void setDecelRate( final AdcDataOperand operand )
	{
		decelRate = operand;
	}


	public void setSetPositionTo( final AdcDataOperand operand )
	{
		setPositionTo = operand;
	}


	public void setMoveStatus( final AdcDataOperand operand )
	{
		moveStatus = operand;
	}


	public void setInProgressBit( final AdcDataOperand operand )
	{
		inProgressBit = operand;
	}


	public void setCompleteBit( final AdcDataOperand operand )
	{
		completeBit = operand;
	}


	@Override
	public Object clone()
	{
		// A fresh instance from the no-arg constructor is filled by copy, so clone returns
		// whatever copy returns.
		return copy( new AdcInst_GOTO() );
	}


	@Override
	public Object copy( Object operand )
	{
		// Fields are written into the target only when it is an AdcInst_GOTO; any other object
		// goes straight to the superclass copy.
		if ( operand instanceof AdcInst_GOTO ) {
			AdcInst_GOTO tmp = ((AdcInst_GOTO)operand);
			tmp.enabled10 = enabled10;
			tmp.setToPosOpt = setToPosOpt;
			tmp.channelNbr = channelNbr;
			tmp.modeType = modeType;
			tmp.channelName = channelName;
			tmp.moduleName = moduleName;
			tmp.initialDirection = initialDirection;
			
			tmp.switch1Input = switch1Input; 
			tmp.edge1Trans = edge1Trans; 
			tmp.switch2Input = switch2Input; 
			tmp.edge2Trans = edge2Trans; 

			// Every operand is replaced by its own clone, so source and copy do not hold the same
			// operand references; null stays null.
			tmp.gotoPhyLimit          = (gotoPhyLimit       != null)? (AdcDataOperand)gotoPhyLimit.clone()       : null;
			tmp.accelDecelRate        = (accelDecelRate     != null)? (AdcDataOperand)accelDecelRate.clone()     : null;
			tmp.firstHomeSpeed        = (firstHomeSpeed     != null)? (AdcDataOperand)firstHomeSpeed.clone()     : null;
			tmp.returnHomeSpeed       = (returnHomeSpeed    != null)? (AdcDataOperand)returnHomeSpeed.clone()    : null;
			tmp.accelRate             = (accelRate          != null)? (AdcDataOperand)accelRate.clone()          : null;
			tmp.decelRate             = (decelRate          != null)? (AdcDataOperand)decelRate.clone()          : null;
			tmp.setPositionTo         = (setPositionTo		!= null)? (AdcDataOperand)setPositionTo.clone()		 : null;
			tmp.moveStatus	          = (moveStatus         != null)? (AdcDataOperand)moveStatus.clone()         : null;
			tmp.inProgressBit	      = (inProgressBit      != null)? (AdcDataOperand)inProgressBit.clone()      : null;
			tmp.completeBit		      = (completeBit        != null)? (AdcDataOperand)completeBit.clone()        : null;
		}
		// The superclass copy runs after this class's fields are set, and its return value is the
		// result of both copy and clone.
		return super.copy( operand );
	}


	@Override
	public Vector< AbstractMap.SimpleEntry < String, AdcDataOperand > > getTunableOperands()
	{
		// Labels and operands are matched by position, five of each, so a new tunable operand
		// needs an entry at the same index in both lists.
		return toConstOperandEntries( 
				Arrays.asList("First Speed", "Second Speed", "Accel Rate", "Decel Rate", "Set Position To"),
				Arrays.asList(getFirstHomeSpeed(), getReturnHomeSpeed(), getAccelRate(), getDecelRate(), getSetPositionTo()) );
	}

	
	@Override
	public String getInstructionName()
	{
		return "GOTO";
	}


	public String generateCode() 
	{
		return "GOTO";
	}


	@Override
	public String toString()
	{
		StringBuffer buff = new StringBuffer();

		buff.append( "\nAdcInst_GOTO::" );
		buff.append( super.toString() );
		buff.append( ", firstHomeSpeedTag=" );			buff.append( firstHomeSpeed );
		buff.append( ", secondHomeSpeedTag=" );			buff.append( returnHomeSpeed );
		buff.append( ", accelRateTag=" );				buff.append( accelRate 	);			      
		buff.append( ", decelRateTag=" );				buff.append( decelRate );			      
		buff.append( ", setPositionToTag=" );			buff.append( setPositionTo  );		  
		buff.append( ", switch1Input=");  				buff.append( switch1Input );
		buff.append( ", edge1Trans=");  				buff.append( edge1Trans );
  		buff.append( ", switch2Input=");  				buff.append( switch2Input );
		buff.append( ", edge2Trans=");  				buff.append( edge2Trans );
		buff.append( ", moveStatus=" ); 				buff.append( moveStatus );

		return buff.toString();		
	}


	@Override
	public AdcDataOperand[] getStatusOperands() {
		// Element 0 of the operand array returned for each switch input number on this module is
		// taken as that input's status operand.
		AdcDataOperand in0 = getHsInputStatusOperand( getModuleName(), getSwitch1Input() )[0];
		AdcDataOperand in1 = getHsInputStatusOperand( getModuleName(), getSwitch2Input() )[0];
		// Ten entries in a fixed order: the eight instruction operands, then the switch 1 and
		// switch 2 input operands.
		return new AdcDataOperand[]{getFirstHomeSpeed(), getMoveStatus(), getReturnHomeSpeed(), getAccelRate(), getDecelRate(), 
									getInProgressBit(), getCompleteBit(), getSetPositionTo(), in0, in1  };
	}


    @Override
    public LabeledAttributes getLabeledAttributes( final AnalogyOptions options )
    {
    	// The base attributes come first and this instruction's rows are appended after them.
    	LabeledAttributes lattrs = super.getLabeledAttributes( options );
    	
    	lattrs.add( "Channel Name:", 	getChannelName() );
    	lattrs.add( "In Progress", 		getInProgressBit() );
    	lattrs.add( "Complete", 		getCompleteBit() );
    	lattrs.add( "Move Status", 		getMoveStatus() );
		// Read once so that the mode text and all four optional-row checks use the same mode
		// value.
		final int modeType = getModeType();
		lattrs.add( "Mode:", 			getModeText() );
		// Only direction 0 is shown as Positive and any other value as Negative; both edges follow
		// the same rule, with 0 shown as Rising Edge.
		lattrs.add( "Init Direction:",  getInitialDirection() == 0 ? "Positive" : "Negative" );
		lattrs.add( "Switch 1 Input:", 	getSwitch1Input() );
		lattrs.add( "Edge 1:",          getEdge1Trans()==0 ? "Rising Edge" : "Falling Edge" );
		// Example: mode 2 skips switch 2, edge 2 and second speed but adds Decel Rate, while mode
		// 0 adds all four rows.
		if ( isSecondInputRequired(modeType) ) lattrs.add( "Switch 2 Input:", 	getSwitch2Input() );
		if ( isEdge2Required(modeType))    lattrs.add( "Edge 2:", 	getEdge2Trans()==0 ? "Rising Edge" : "Falling Edge" );
		lattrs.add( "First Speed", 		getFirstHomeSpeed() );
		if ( isSecondSpeedRequired(modeType))   lattrs.add( "Second Speed", 	getReturnHomeSpeed() );
		lattrs.add( "Accel Rate", 		getAccelRate() );
		if ( isDecelRequired(modeType)) lattrs.add( "Decel Rate", 	getDecelRate() );
		lattrs.add( "Set Position", 	getSetToPosOpt() );
		// The preset operand is shown only when the flag is on; the flag itself is always listed
		// just above.
		if ( getSetToPosOpt() ) lattrs.add( "Set Position To", 	getSetPositionTo() );
		return lattrs;		
    }
	

}
