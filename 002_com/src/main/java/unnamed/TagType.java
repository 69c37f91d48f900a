/*
 * Message tag types with fixed numeric codes; head and body use the same values as the matching
 * TagKey IDs.
 */
package unnamed;

public enum TagType
{
	TYPE_UNKNOWN( 0 ),
	TYPE_SYSID_READ( 1 ),
	TYPE_SYSID_WRITE( 2 ),	
	TYPE_SYSID_RESULT( 3 ),
	TYPE_SYSID_ARR_READ( 4 ),
	TYPE_SYSID_ARR_WRITE( 5 ),
	TYPE_SYSID_ARR_RESULT( 6 ),
	TYPE_KEYCODE( 0x10 ),
	TYPE_STRINGTAG( 0x20 ),
	TYPE_HEAD( 0xAD01 ),
	TYPE_BODY( 0xAD02 ),
	;
	
	private final int TagCode;
	
	TagType( int eCode )
	{
		TagCode = eCode;
	}
	
	public int getCode()
	{
		return TagCode;
	}
}
