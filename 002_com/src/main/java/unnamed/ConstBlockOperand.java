/*
 * Constant tag placed through an unnamed AddressOperand in the constant section. write loads the
 * symbol's bits and data size into that element and emits its address word, while getBits and
 * getSize report that element rather than the symbol.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcConstTag;

public class ConstBlockOperand extends ConstTagOperand
{
	private AddressOperand storage;

	public ConstBlockOperand( ProjectValidator ei, AdcConstTag ct )
	{
		super( ei, ct );
		storage = new AddressOperand( ei.getConstRegs(), 3 );
	}
	
	@Override
	public int getSize()
	{
		return storage.getSize();
	}
	
	@Override
	public long getBits()
	{
		return storage.getBits();
	}
	
	@Override
	public void write( HexCodeList hcl )
	{
		int[] darr = new int[]{
			(int) super.getBits(), getDataSize()
		};
		
		storage.setValue(darr);
		storage.write(hcl);
	}
}
