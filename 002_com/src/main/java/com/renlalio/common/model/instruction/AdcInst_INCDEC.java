/*
 * An increment/decrement function block with separate inc and dec enable flags, an amount operand,
 * an output operand and a one-shot flag that starts true. Operand getters return resolved
 * operands, and only the amount is offered as tunable. The block takes two rung placements, and
 * clone builds an empty instance that copy then fills field by field before the base copy runs.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

public class AdcInst_INCDEC extends AdcFunctionBlock implements AdcInstruction.OneShot {
	private boolean incEnable = false;
	private boolean decEnable = false;
	private AdcDataOperand amount = null;
	private AdcDataOperand output = null;
	private boolean oneShot = true;

	public AdcInst_INCDEC() {
		super();
	}


	public AdcInst_INCDEC( final String instructionName  ) {
		super( instructionName );
		// Only the named constructor calls init(); the no-arg constructor used by clone skips it,
		// and copy supplies the field values afterwards.
		init();
	}


	public static AdcInst_INCDEC DefaultInstance() {
		return new AdcInst_INCDEC( "Increment/Decrement" );
	}


	@XmlElement
	public boolean getIncEnable() {
		return incEnable;
	}


	@XmlElement
	public boolean getDecEnable() {
		return decEnable;
	}


	@XmlElement
	public AdcDataOperand getAmount() {
		return resolveOperand( amount );
	}


	@XmlElement
	public AdcDataOperand getOutput() {
		return resolveOperand( output );
	}


	@XmlElement
	@Override
	public boolean getOneShot() {
		return oneShot;
	}


	public void setIncEnable( final boolean en ) {
		incEnable = en;
	}


	public void setDecEnable( final boolean en ) {
		decEnable = en;
	}


	public void setAmount( final AdcDataOperand operand ) {
		amount = operand;
	}


	public void setOutput( final AdcDataOperand operand ) {
		output = operand;
	}


	public void setOneShot( final boolean state ) {
		oneShot = state;
	}


	@Override
	public Object clone() {
		return copy( new AdcInst_INCDEC() );
	}


	@Override
	public Object copy( Object op ) {
		// Flags are copied as is and each operand is replaced by its clone; a target of another
		// type is passed straight to the base copy.
		if ( op instanceof AdcInst_INCDEC ) {
			final AdcInst_INCDEC tmp = (AdcInst_INCDEC) op;

			tmp.amount    = (amount != null) ? (AdcDataOperand) amount.clone() : null;
			tmp.decEnable = decEnable;
			tmp.incEnable = incEnable;
			tmp.output    = (output != null) ? (AdcDataOperand) output.clone() : null;
			tmp.oneShot   = oneShot;
		}
		return super.copy( op );
	}


	@Override
	public void initNumRungs() {
		// Two rung placements are requested for this block, whereas the learn alarm block asks for
		// three.
		initRungPlacements( 2 );
	}


	@Override
	public Vector< AbstractMap.SimpleEntry < String, AdcDataOperand > > getTunableOperands() {
		// One label paired with one operand; the label also names the Amount row in
		// getLabeledAttributes.
		return toConstOperandEntries( Arrays.asList( "Inc/Dec Amount" ), Arrays.asList( getAmount() ) );
	}


	@Override
	public String getInstructionName() {
		return "INCDEC";
	}


	public String generateCode() {
		return "INCDEC";
	}


	@Override
	public String toString() {
		final StringBuffer buff = new StringBuffer();

		buff.append( "\nAdcInst_INCDEC::" );
		buff.append( super.toString() );

		return buff.toString();
	}


	@Override
	public AdcDataOperand[] getStatusOperands() {
		// Two entries in a fixed order: amount first, then output.
		return new AdcDataOperand[]{            getAmount(), 				getOutput()     };
	}


	@Override
	public LabeledAttributes getLabeledAttributes( final AnalogyOptions options ) {
		LabeledAttributes lattrs = super.getLabeledAttributes( options );

		lattrs.add( "Inc/Dec Amount", 	getAmount() );
		lattrs.add( "Output", 			getOutput() );

		return lattrs;
	}


}
