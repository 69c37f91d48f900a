/*
 * Pairs a tag operand with an AddressOperand in the constant section (kind 3) named after the tag.
 * write stores the tag's own bits and data size in that element and then emits the element's
 * address word; getBits ORs 0xA0000000 onto that address.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcTag;

public class AddressTagOperand extends TagOperand
{
	private AddressOperand storage;

	public AddressTagOperand( ProjectValidator ei, AdcTag at )
	{
		this( ei, new AdcDataOperand(at) );
	}
	
	public AddressTagOperand( ProjectValidator ei, AdcDataOperand adt )
	{
		super( ei, adt );
		Layout kl = ei.getConstRegs();
		storage = new AddressOperand( kl, 3, adt );
	}
	
	@Override
	public int getSize()
	{
		return storage.getSize();
	}
	
	@Override
	public long getBits()
	{
		return storage.getBits() | 0xA0000000L;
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
