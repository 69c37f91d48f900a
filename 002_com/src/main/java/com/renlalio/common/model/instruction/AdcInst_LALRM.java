/*
 * A learn alarm function block that holds an input operand, high and low multiplier values, high
 * and low limit operands with their learn-enable operands, and high and low alarm bits. Getters
 * return each operand through resolveOperand, and the status, tunable and labeled lists are built
 * from those getters. The block takes three rung placements, and clone builds an empty instance
 * that copy fills with the enabled11 flag and clones of all nine operands.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

public class AdcInst_LALRM extends AdcFunctionBlock {
	private boolean			enabled11			= false;
	/**
	 * The labeled view names hLearn "High Limit", hBit "High Alarm" and hValue "High Learn
	 * Multiplier"; the l-prefixed fields are the low counterparts.
	 */
	private AdcDataOperand	hLearn				= null;
	private AdcDataOperand	hLearnEnable		= null;
	private AdcDataOperand	lLearn				= null;
	private AdcDataOperand	lLearnEnable		= null;
	private AdcDataOperand	hBit				= null;
	private AdcDataOperand	hValue				= null;
	private AdcDataOperand	lBit				= null;
	private AdcDataOperand	lValue				= null;
	private AdcDataOperand	input				= null;


	public AdcInst_LALRM() {
		super();
	}


	public AdcInst_LALRM( final String name ) {
		super( name );
	}


	public static AdcInst_LALRM DefaultInstance() {
		return new AdcInst_LALRM( "Learn Alarm" );
	}


	@XmlElement
	public boolean getEnable() {
		return enabled11;
	}


	@XmlElement
	public AdcDataOperand getHLearn() {
		return resolveOperand( hLearn );
	}


	@XmlElement
	public AdcDataOperand getHLearnEnable() {
		return resolveOperand( hLearnEnable );
	}


	@XmlElement
	public AdcDataOperand getLLearn() {
		return resolveOperand( lLearn );
	}


	@XmlElement
	public AdcDataOperand getLLearnEnable() {
		return resolveOperand( lLearnEnable );
	}


	@XmlElement
	public AdcDataOperand getHBit() {
		return resolveOperand( hBit );
	}


	@XmlElement
	public AdcDataOperand getHValue() {
		return resolveOperand( hValue );
	}


	@XmlElement
	public AdcDataOperand getLBit() {
		return resolveOperand( lBit );
	}


	@XmlElement
	public AdcDataOperand getLValue() {
		return resolveOperand( lValue );
	}


	@XmlElement
	public AdcDataOperand getInput() {
		return resolveOperand( input );
	}


	@Override
	public AdcDataOperand[] getStatusOperands() {
		// Nine entries in a fixed order, beginning with the input, then the high learn enable,
		// both alarm bits, both multiplier values, the low learn enable and finally both limits.
		return new AdcDataOperand[]{                        getInput(),                    getHLearnEnable(), getHBit(), getLBit(), getLValue(), getHValue(),                          getLLearnEnable(),                   getHLearn(), getLLearn() };
	}


	public void setEnable( final boolean state ) {
		enabled11 = state;
	}


	public void setHLearn( final AdcDataOperand op ) {
		hLearn = op;
	}


	public void setHLearnEnable( final AdcDataOperand op ) {
		hLearnEnable = op;
	}


	public void setLLearn( final AdcDataOperand op ) {
		lLearn = op;
	}


	public void setLLearnEnable( final AdcDataOperand op ) {
		lLearnEnable = op;
	}


	public void setHBit( final AdcDataOperand op ) {
		hBit = op;
	}


	public void setHValue( final AdcDataOperand op ) {
		hValue = op;
	}


	public void setLBit( final AdcDataOperand op ) {
		lBit = op;
	}


	public void setLValue( final AdcDataOperand op ) {
		lValue = op;
	}


	public void setInput( final AdcDataOperand op ) {
		input = op;
	}


	@Override
	public Object clone() {
		return copy( new AdcInst_LALRM() );
	}


	@Override
	public Object copy( Object o ) {
		// Only an AdcInst_LALRM target receives these fields; each of the nine operands is cloned
		// or left null, and then the base copy runs on any target.
		if ( o instanceof AdcInst_LALRM ) {
			final AdcInst_LALRM tmp = (AdcInst_LALRM) o;

			tmp.enabled11 = enabled11;

			tmp.hBit = (hBit != null) ? (AdcDataOperand) hBit.clone() : null;
			tmp.hLearn = (hLearn != null) ? (AdcDataOperand) hLearn.clone() : null;
			tmp.hLearnEnable = (hLearnEnable != null) ? (AdcDataOperand) hLearnEnable.clone() : null;
			tmp.hValue = (hValue != null) ? (AdcDataOperand) hValue.clone() : null;
			tmp.input = (input != null) ? (AdcDataOperand) input.clone() : null;
			tmp.lBit = (lBit != null) ? (AdcDataOperand) lBit.clone() : null;
			tmp.lLearn = (lLearn != null) ? (AdcDataOperand) lLearn.clone() : null;
			tmp.lLearnEnable = (lLearnEnable != null) ? (AdcDataOperand) lLearnEnable.clone() : null;

			tmp.lValue = (lValue != null) ? (AdcDataOperand) lValue.clone() : null;
		}
		return super.copy( o );
	}


	@Override
	public Vector< AbstractMap.SimpleEntry< String, AdcDataOperand > > getTunableOperands() {
		// Three labels paired by position with the input and the two multiplier operands; the
		// labels are the same strings used for those rows in getLabeledAttributes.
		return toConstOperandEntries( Arrays.asList( "Input", "High Learn Multiplier", "Low Learn Mulitplier" ),
		Arrays.asList( getInput(), getHValue(), getLValue() ) );
	}


	@Override
	public String getInstructionName() {
		return "LALRM";
	}


	@Override
	public void initNumRungs() {
		// Three rung placements are requested for this block.
		initRungPlacements( 3 );
	}


	public String generateCode() {
		return "LALRM";
	}


	@Override
	public String toString() {
		final StringBuffer buff = new StringBuffer();

		buff.append( "\nAdcInst_LALRM::" );
		buff.append( super.toString() );

		return buff.toString();
	}


	@Override
	public LabeledAttributes getLabeledAttributes( final AnalogyOptions options ) {
		// Seven rows follow the base attributes: the input, the two multipliers, then each limit
		// with its alarm bit. The learn-enable operands are not shown here, although
		// getStatusOperands includes them.
		LabeledAttributes lattrs = super.getLabeledAttributes( options );
		lattrs.add( "Input", getInput() );
		lattrs.add( "High Learn Multiplier", getHValue() );
		lattrs.add( "Low Learn Mulitplier", getLValue() );
		lattrs.add( "High Limit", getHLearn() );
		lattrs.add( "High Alarm", getHBit() );
		lattrs.add( "Low Limit", getLLearn() );
		lattrs.add( "Low Alarm", getLBit() );
		return lattrs;
	}
}
