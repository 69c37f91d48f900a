/*
 * Operand for a constant tag, bound to a symbol from the constant layout. updateIntInit and
 * updateFloatInit rewrite the symbol's initial value so that its type suits an integer or a float
 * use, and each re-runs assignPrefix on the symbol table after the change. toString shows the
 * constant's value.
 */
package unnamed;

import com.renlalio.common.compile.AdcPersistSymTag;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcBoolean;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcFloat32;
import com.renlalio.common.model.tag.AdcInt32;
import com.renlalio.common.model.tag.AdcString;

public class ConstTagOperand extends PersistSymOperand
{
	private AdcDataOperand constOperand;

	public ConstTagOperand( ProjectValidator ei, AdcConstTag ct )
	{
		super( ei );
		constOperand = new AdcDataOperand(ct);
		ConstLayout kl = ei.getTagTracker().getConstTags();
		// Binding sets the placeholder tag's name and type from the symbol; after that, size and
		// bits are read from the symbol.
		bindSymbol( kl.symbolForConst(ct), kl );
	}
	
	@Override
	public boolean isConst()
	{
		return true;
	}

	@Override
	public int getSystemDataType2()
	{
		return ((AdcConstTag) constOperand.getData()).getSystemDataType();
	}

	public void updateIntInit()
	{
		AdcPersistSymTag pst = getSymbol();
		// Acts only when the current init value is a float: the constant's value replaces it, and
		// a float constant is converted through intValue, so the float init becomes an integer
		// one.
		if( pst.getInitValue() instanceof AdcFloat32 )
		{
			AdcDataType dt = ((AdcConstTag) constOperand.getData()).getConstValue();
			if( dt instanceof AdcFloat32 )
				dt = new AdcInt32( dt.intValue() );
			
			pst.setInitValue( dt, getContext() );
			getSymbolTable().assignPrefix(pst);
		}
	}

	public void updateFloatInit()
	{
		AdcPersistSymTag pst = getSymbol();
		AdcDataType dt = pst.getInitValue();
		// Boolean, float and string init values are left as they are; any other is replaced by the
		// constant's value, converted to float via intValue unless it is already a float.
		if
		(
			!(dt instanceof AdcBoolean) &&
			!(dt instanceof AdcFloat32) &&
			!(dt instanceof AdcString)
		)
		{
			dt = ((AdcConstTag) constOperand.getData()).getConstValue();
			if( !(dt instanceof AdcFloat32) )
				dt = new AdcFloat32( dt.intValue() );
			
			pst.setInitValue( dt, getContext() );
			getSymbolTable().assignPrefix(pst);
		}
	}

	@Override
	public AdcAbstractTag getTag()
	{
		return constOperand.getData();
	}

	@Override
	public AdcDataOperand getDataOperand()
	{
		return constOperand;
	}
	
	@Override
	public String toString()
	{
		AdcConstTag ct = (AdcConstTag) constOperand.getData();
		return String.valueOf(ct.getConstValue());
	}
}
