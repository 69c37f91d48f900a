/*
 * Wraps a tag's data operand together with the validator context. The data kind, size and bits all
 * come from the tag through the context's tag manager, and write emits the bits as one counted
 * word.
 */
package unnamed;

import unnamed.CompileError.ErrorCode;
import unnamed.CompileError.Severity;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcAbstractTag;

public class TagOperand extends Operand2
{
	private AdcDataOperand operand = null;
	private ProjectValidator context = null;

	public TagOperand( ProjectValidator ei, AdcDataOperand as )
	{
		context = ei;
		operand = as;
	}

	public TagOperand( ProjectValidator ei, AdcAbstractTag at )
	{
		this( ei, new AdcDataOperand(at) );
	}

	public ProjectValidator getContext()
	{
		return context;
	}

	public TagManager getSystemContext()
	{
		return context.getTagTracker();
	}

	@Override
	public AdcDataOperand getDataOperand()
	{
		return operand;
	}

	@Override
	public AdcAbstractTag getTag()
	{
		return operand.getData();
	}

	public String getTagName()
	{
		return getTag().getTagName();
	}

	public int getSystemDataType2()
	{
		return getTag().getSystemDataType();
	}

	@Override
	public int getDataKind()
	{
		return classifyDataType(getTag().getSystemDataType());
	}

	public int getFlags()
	{
		AdcAbstractTag at = getTag();
		// The top four bits of the type flag become the low nibble, then 16 is added for a
		// one-dimensional array and 32 for any other tag. For example, flag 0xA0000000 on a 1-D
		// array gives 0x1A.
		int result = (int)(TagTable.getTypeFlag(at.getSystemDataType()) >> 28) & 0xF;
		return TagUtils.is1DArrayTag(at) ? result | 16 : result | 32;
	}

	public long getBits()
	{
		return getSystemContext().getOperandValue(operand);
	}

	public int getDataSize()
	{
		AdcAbstractTag dt = operand.getData();
		// instanceof is false only for null here, so a missing tag reports UNDEFINED_TAG and
		// returns size 0.
		if( dt instanceof AdcAbstractTag )
		{
			AdcAbstractTag at = dt;
			return getSystemContext().getDataSize2(at);
		}
		else
		{
			context.addError( new CompileError(
				context, ErrorCode.UNDEFINED_TAG, Severity.error, operand.getTagName() ) );
			return 0;
		}
	}

	@Override
	public int getSize()
	{
		return getDataSize();
	}

	@Override
	public void write( HexCodeList hcl )
	{
		// The long value is cast to int, which keeps its low 32 bits.
		hcl.addCounted( new Integer((int) getBits()) );
	}

	@Override
	public String toString() {
		return operand.getTagName();
	}
}
