/*
 * Pairs each protocol tag constant with a JSON tag name and a numeric ID, and builds an
 * unmodifiable name-to-ID table once at enum initialization so an ID can be turned back into its
 * name.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public enum TagKey
{
	TAG_KEY( "API_KEY", 1 ),
	TAG_FUNC( "API_NUM", 2 ),
	TAG_VER( "API_VER", 3 ),
	TAG_FILE( "FILE", 5 ),
	TAG_SRVR_NAME( "SERVER_NAME", 6 ),
	TAG_PORT( "PORT_NUM", 7 ),
	TAG_API_LEVEL( "API_LEVEL", 8 ),
	
	TAG_HEAD( "head", 0xAD01 ),
	TAG_BODY( "body", 0xAD02 ),
	;
	
	private final String JsonTag;
	private final int TagID;
	/**
	 * Declared after the constants, so values() is already filled when buildTagMap runs.
	 */
	private final static Map<String, Integer> TagTable = Collections.unmodifiableMap( buildTagMap() );
	
	TagKey( String JsonTag, int TagId )
	{
		this.JsonTag = JsonTag;
		TagID = TagId;
	}
	
	
	public String getTagName()
	{
		return JsonTag;
	}
	
	public int getTagId()
	{
		return TagID;
	}
	
	/**
	 * Linear scan; the IDs here are distinct, so at most one name matches. For example, 0xAD02
	 * gives "body" and 4 gives null.
	 */
	public static String getTagNameById( int id )
	{
		for ( Map.Entry<String, Integer> nd: TagTable.entrySet() ) 
		{
	        if ( nd.getValue().equals( id ))
	        {
	            return nd.getKey();
	        }
	    }
		return null;
	}
	
	private static Map<String, Integer> buildTagMap()
	{
		Map<String, Integer> m = new HashMap<String, Integer>();
		for ( TagKey nd: values() )
		{
			m.put( nd.JsonTag, nd.TagID );
		}
		return m;
	}
}
