/*
 * Base class for instruction operands. Subclasses supply the data kind, size and encoding, and the
 * defaults describe a non-constant operand of known size with no tag and no extra storage.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.Vector;

public abstract class Operand2
{
	public abstract int getDataKind();
	public abstract int getSize();
	public abstract void write( HexCodeList hcl );

	public boolean isConst()
	{
		return false;
	}

	public boolean isSizeKnown()
	{
		return true;
	}

	public void setSize( int size )
	{}
	
	public AdcDataOperand getDataOperand()
	{
		return null;
	}

	public AdcAbstractTag getTag()
	{
		return null;
	}

	public Operand2 resolveStorage( ProjectValidator ei, Operand2 es, Vector<Statement> vsVar )
	{
		// By default es is kept as the storage and no statements are added.
		return es;
	}

	protected int classifyDataType( int iSysDataType )
	{
		// The checks run in order, so a type matching several predicates gets the first result;
		// unmatched types give 0.
		if( TagUtils.isBooleanType(iSysDataType) )
			return 2;
	
		if( TagUtils.isFloatType(iSysDataType) )
			return 1;
	
		if( TagUtils.isStringType(iSysDataType) )
			return 3;
		
		return 0;
	}
}
