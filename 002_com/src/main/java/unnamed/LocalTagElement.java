/*
 * Represents a local tag's slot in a subtask's data area. The constructor fixes the byte size from
 * the tag's type and, for arrays and strings, creates an inactive AddressOperand in the constant
 * section to carry a descriptor. assignAddress must run before getBits or write: it records the
 * address and type flags, fills the descriptor, and returns the next free 4-byte-aligned address.
 * Labels and index markers supplied by callers are kept per tag and per operand.
 */
package unnamed;

import unnamed.CompileError.ErrorCode;
import unnamed.CompileError.Severity;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcLocalTag;

import java.util.HashMap;
import java.util.Vector;

public class LocalTagElement extends TagOperand implements SizedElement, Comparable
{
	private String scopeName;
	private String tagName;
	/**
	 * One label per local tag; a second put for the same tag replaces the first.
	 */
	private HashMap<AdcLocalTag,String> labels = new HashMap<AdcLocalTag,String>();
	private HashMap<DataTypeOperand,Vector<Integer>> indexMap = new HashMap<DataTypeOperand,Vector<Integer>>();
	/**
	 * Bytes per element, set only for arrays; it stays -1 otherwise.
	 */
	private int elemSize = -1;
	private long address;
	private long typeFlags = 0;
	/**
	 * Defaults to 4 bytes for scalar tags that are not strings.
	 */
	private int size = 4;
	private AddressOperand storage = null;

	public LocalTagElement( ProjectValidator ei, AdcLocalTag lt )
	{
		super( ei, new AdcDataOperand(lt) );
		scopeName = ei.getRegisterPool().getCurrentSubtask();
		tagName = lt.getTagName();
		int dt = lt.getSystemDataType();
		// Row and column counts below 1 count as 1. For example, a 3-row by 2-column array of
		// 4-byte elements gives size 24, and a boolean array uses 1 byte per element.
		if( TagUtils.isArrayType(dt) )
		{
			int rows = lt.getNumRows();
			if( rows <= 0 )
				rows = 1;
			
			int cols = lt.getNumCols();
			if( cols <= 0 )
				cols = 1;
			
			elemSize = (
					TagUtils.isStringType(dt) ? lt.getNumChars() :
					(
						TagUtils.isBooleanType(dt) ? 1 : 4
					)
				);
			
			size = (elemSize * rows * cols);
			
			// Arrays use storage kind 16 and strings use kind 3, the same numbers that getType
			// returns.
			storage = new AddressOperand( ei.getConstRegs(), 16, false );
		}
		else if( TagUtils.isStringType(dt) )
		{
			size = lt.getNumChars();
			storage = new AddressOperand( ei.getConstRegs(), 3, false );
		}
	}

	@Override
	public String getTagName() {
		return tagName;
	}

	public void putLabel( AdcLocalTag lt, String label )
	{
		labels.put( lt, label );		
	}
	
	public void addIndex( DataTypeOperand ei, int markerIndex )
	{
		// Marker indexes accumulate per operand in the order they are added; duplicates are kept.
		Vector<Integer> vi = indexMap.get(ei);
		if( vi == null )
		{
			vi = new Vector<Integer>();
			indexMap.put( ei, vi );
		}
		vi.add( new Integer(markerIndex) );
	}

	public void reportInvalidType( TagOperand desc, TagOperand src, String name )
	{
		final String baseName = "apps/uilabels/AdcFBlockLabel";
		String sText_Input = ResourceLoader.getBundleString(baseName, "INPUT").toLowerCase();
		String sText_Output = ResourceLoader.getBundleString(baseName, "OUTPUT").toLowerCase();

		int correctType = getSystemDataType2();
		String correctTypeStr = TagUtils.getDisplayDataTypeName(correctType);

		// Each side is checked only when it is given. The input operand is matched against the
		// input category of this element's type and the output operand against the output
		// category, each with a prepared error naming both types, the tag, the scope and the name.
		if (desc != null)
		{
			ProjectValidator ei = desc.getContext();
			CompileError ce = new CompileError( ei, ErrorCode.INVAL_PARAM_TYPE, Severity.error,
				sText_Input, desc, TagUtils.getDisplayDataTypeName(desc.getSystemDataType2()),
				tagName, correctTypeStr, scopeName, name );
			ei.checkTagCategory( desc, TagCategory.inputCategoryOf(correctType), ce );
		}

		if (src != null)
		{
			ProjectValidator ei = src.getContext();
			CompileError ce = new CompileError( ei, ErrorCode.INVAL_PARAM_TYPE, Severity.error,
				sText_Output, src, TagUtils.getDisplayDataTypeName(src.getSystemDataType2()),
				tagName, correctTypeStr, scopeName, name );
			ei.checkTagCategory( src, TagCategory.outputCategoryOf(correctType), ce );
		}
	}
	
	@Override
	public long assignAddress( long addr )
	{
		// Example: addr 100 with size 10 returns 112, and with size 8 returns 108.
		address = addr;
		int typ = getSystemDataType2();
		typeFlags = TagTable.getTypeFlag(typ);
		if( storage != null )
		{
			int[] darr;
			// The array descriptor is four ints: the address with type flags, getFlags shifted
			// left 16 with the element size in the low bits, the column count and the row count.
			// Strings get the address and the size instead.
			if( TagUtils.isArrayType(typ) )
			{
				AdcLocalTag lt = (AdcLocalTag) getTag();
				int rows = lt.getNumRows();
				if( rows <= 0 )
					rows = 1;
				darr = new int[]{
						(int) (addr | typeFlags),
						(getFlags() << 16) | elemSize,
						lt.getNumCols(),
						rows
				};
			}
			else
			{
				darr = new int[]{
						(int) addr,	size
				};
			}
			
			storage.setValue(darr);
		}
		
		// round the end address up to the next multiple of 4
		return (addr + size + 3) / 4 * 4;		
	}

	public int getType() {
		// Returns 32 when there is no descriptor, otherwise the storage kind chosen in the
		// constructor.
		return storage == null ? 32 :
			(TagUtils.isArrayType(getSystemDataType2()) ? 16 : 3);
	}

	@Override // SizedElement
	public String getName() {
		return tagName;
	}

	@Override // SizedElement
	public long getAddress() {
		return address;
	}

	@Override
	public int getSize() {
		return size;
	}

	@Override
	public long getBits()
	{
		return address | typeFlags;
	}

	public long getStorageBits()
	{
		return storage.getBits();
	}

	@Override
	public void write( HexCodeList hcl )
	{
		// Tags with a descriptor emit the descriptor's address word; others emit the address ORed
		// with the type flags.
		hcl.addCounted( new Integer((int) (storage == null ? getBits() : getStorageBits())) );
	}

	@Override // Comparable
	public int compareTo(Object o) {
		// Orders by tag name; the cast means that comparing against anything other than a
		// LocalTagElement throws ClassCastException.
		return compareByName((LocalTagElement)o);
	}
	
	public int compareByName( LocalTagElement lte )
	{
		return getName().compareTo(lte.getName());
	}
}
