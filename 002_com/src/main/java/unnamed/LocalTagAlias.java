/*
 * Stands in for a LocalTagElement under another TagOperand. Labels and indexes are recorded on the
 * element, and getBits and write emit the element's encoding, so the alias and the element share
 * one address.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcLocalTag;

public class LocalTagAlias extends TagOperand
{
	private LocalTagElement element;

	public LocalTagAlias( ProjectValidator ei, LocalTagElement ste ) {
		super(ei, ste.getDataOperand());
		element = ste;
	}
	
	public void putLabel( AdcLocalTag lt, String label )
	{
		element.putLabel( lt, label );		
	}
	
	public void addIndex( DataTypeOperand ei, int markerIndex )
	{
		element.addIndex( ei, markerIndex );
	}
	
	@Override
	public long getBits()
	{
		return element.getBits();
	}
	
	@Override
	public void write( HexCodeList hcl )
	{
		element.write(hcl);
	}
}
