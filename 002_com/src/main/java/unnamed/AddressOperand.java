/*
 * Holds a reference to one element in one section of a Layout and encodes it as a single code
 * word. The constructors pick the section from the kind number, then fetch or create the element
 * named after the operand's tag, optionally at a given order. Size and value calls pass through to
 * that element, and write emits the result of getBits.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;

public class AddressOperand extends Operand2
{
	private int kind;
	private Element2 target = null;
	private Section region = null;

	public AddressOperand() {}
	
	public AddressOperand( Layout kl, int type )
	{
		this( kl, type, (AdcDataOperand) null );
	}
	
	public AddressOperand( Layout kl, int type, boolean active )
	{
		this( kl, type, (AdcDataOperand) null );
		target.setActive(active);
	}

	public AddressOperand( Layout kl, int type, int order )
	{
		this( kl, type, order, (AdcDataOperand) null );
	}

	public AddressOperand( Layout kl, int type, AdcDataOperand op )
	{
		// resolveName has to run first because it assigns region, which is still null until then.
		String tagName = resolveName( kl, type, op );
		target = region.getOrCreate( this, tagName );
	}

	public AddressOperand( Layout kl, int type, int order, AdcDataOperand op )
	{
		String tagName = resolveName( kl, type, op );
		target = region.lookupOrCreate( order, this, tagName );
	}

	private String resolveName( Layout kl, int type, AdcDataOperand op )
	{
		kind = type;
		region = kl.getSection(type);
		if( op == null )
			return null;

		return op.getData().getTagName();
	}

	@Override
	public void setSize( int sz )
	{
		if( target != null )
			target.setSize(sz);
	}

	public void setValue( Object o )
	{
		if( target != null )
			target.setValue(o);
	}

	public void setTarget( Element2 tde )
	{
		target = tde;
	}

	@Override
	public int getDataKind()
	{
		return kind;
	}

	@Override
	public int getSize()
	{
		return target == null ? 0 : target.getSize();
	}

	public long getBits()
	{
		// With no element bound, the fixed word 0xF0000000 is returned.
		if( target == null )
			return 0xF0000000L;
		
		// DwordEntry elements get 0xA0000000 ORed in, so offset 0x24 becomes 0xA0000024; any other
		// class yields the bare offset.
		return target.getClass() == DwordEntry.class ? target.getOffset() | 0xA0000000L : target.getOffset();
	}

	@Override
	public void write( HexCodeList hcl )
	{
		// The long is cast to int, which keeps its low 32 bits.
		hcl.addCounted( new Integer((int) getBits()) );
	}

	@Override
	public String toString() {
		return target == null ? "N/A" : target.getName();
	}
}
