/*
 * Operand backed by a persistent symbol in a layout. It starts from a blank BasicTag, and
 * bindSymbol picks the symbol and renames and retypes that tag to match; after that, size comes
 * from the symbol and bits come from the tag tracker's value for it. The constructors bind a
 * scan-layout symbol either for a constant or for an instruction input, while the one-argument
 * form leaves binding to the subclass, which must call bindSymbol before any size or bits call.
 */
package unnamed;

import com.renlalio.common.compile.AdcPersistSymTag;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.BasicTag;

public class PersistSymOperand extends TagOperand
{
	private ProjectValidator context;
	private SymbolLayoutBase symbolTable;
	private AdcPersistSymTag symbol;

	public PersistSymOperand( ProjectValidator ec )
	{
		super(ec, new BasicTag());
		context = ec;
	}
	
	public PersistSymOperand( ProjectValidator ei, AdcConstTag ct, boolean conFloat )
	{
		this(ei);
		ScanLayout scnLot = ei.getTagTracker().getScanTags();
		// Binding must come before setSize, which writes to the symbol.
		bindSymbol( scnLot.scanTagForConst(ct, conFloat), scnLot );
		setSize(ct.getConstValue().dataSize());
	}
	
	public PersistSymOperand( ProjectValidator ei, AdcInstruction inst, int inputIndex, String oTag )
	{
		this( ei, inst, inputIndex, oTag, null, null );
	}

	public PersistSymOperand( ProjectValidator ei, AdcInstruction inst, int inputIndex, String oTag, String iTag )
	{
		this( ei, inst, inputIndex, oTag, iTag, null );
	}

	public PersistSymOperand( ProjectValidator ei, AdcInstruction inst, int inputIndex, String oTag, CallInstruction ci )
	{
		this( ei, inst, inputIndex, oTag, null, ci );
	}

	public PersistSymOperand( ProjectValidator ei, AdcInstruction inst, int inputIndex, String oTag, String iTag, CallInstruction ci )
	{
		this(ei);
		ScanLayout scnLot = ei.getTagTracker().getScanTags();
		bindSymbol( scnLot.scanTagForOperand(inst, inputIndex, oTag, iTag, ci), scnLot );
	}

	protected void bindSymbol( AdcPersistSymTag pst, SymbolLayoutBase slb )
	{
		symbolTable = slb;
		symbol = pst;
		// super.getTag is used so that the placeholder tag is the one updated, even when a
		// subclass overrides getTag.
		AdcAbstractTag tag = super.getTag();
		tag.setTagName(pst.getName());
		tag.setDataType(slb.typeCode(pst));
	}

	public SymbolLayoutBase getSymbolTable()
	{
		return symbolTable;
	}

	@Override
	public void setSize( int sz )
	{
		symbol.setDataSize(sz);
	}

	public AdcPersistSymTag getSymbol()
	{
		return symbol;
	}

	@Override
	public int getDataSize()
	{
		return symbol.getDataSize();
	}

	@Override
	public int getSize()
	{
		return symbol.getDataSize();
	}

	@Override
	public long getBits()
	{
		return context.getTagTracker().getValue(symbol);
	}

	@Override
	public void write( HexCodeList hcl )
	{
		hcl.addCounted(new Integer((int) getBits()));
	}

	@Override
	public String toString()
	{
		// For example, bits 0x1a2b print as 0x1A2B.
		return "0x" + Long.toHexString(getBits()).toUpperCase();
	}
}
