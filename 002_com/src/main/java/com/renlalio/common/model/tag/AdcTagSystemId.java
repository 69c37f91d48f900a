package com.renlalio.common.model.tag;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcTagDefine.TagDataType;

import javax.xml.bind.annotation.XmlElement;

import unnamed.AddressFormat;

/**
 * A tags unique system wide Identifier.
 * 
 */
@SuppressWarnings( "nls" )
public class AdcTagSystemId implements Copyable, Comparable<AdcTagSystemId>
{
	/**
	 * Default text until an id is set. numericId stays 0 until then, and setId(int) treats 0 as
	 * unassigned.
	 */
	private String sysIdText = "00-000.000.000.0000";
	private long numericId;
	private int dataType;

	public AdcTagSystemId()
	{
	}

	/**
	 * Create a SysID with internal, GBSP type.
	 * @param type the systemID tag type
	 * @param group The group id of the tag
	 * @param base  The base id of the tag
	 * @param slot  The slot id of the tag
	 * @param port  The port id of the tag
	 */
	public AdcTagSystemId( int type, int group, int base, int slot, int port )
	{
		initFromType( type, group, base, slot, port );
	}

	public AdcTagSystemId( String prefix, int group, int base, int slot, int port )
	{
		initFromName( prefix, group, base, slot, port );
	}

	/**
	 * Create a system ID from a type and a number.
	 * @param type
	 * @param number
	 */
	public AdcTagSystemId( int type, int number )
	{
		initFromType( type, number );
	}

	public AdcTagSystemId( String prefix, int number )
	{
		initFromName( prefix, number );
	}

	/**
	 * Create an ID from a string representation.
	 * @param _sysId the systemID as string.
	 */
	public AdcTagSystemId( String _sysId )
	{
		// Text, number and type all derive from the string's prefix through TagDataType, so they
		// stay consistent.
		setSysId( _sysId );
	}

	public AdcTagSystemId( int typePrefix )
	{
		// Allocates an id right away for internal types.
		this( typePrefix, true );
	}

	/**
	 * Create Systemid with automatically generated suffix id.
	 * @param idtype
	 * @param create
	 */
	public AdcTagSystemId( int idtype, boolean create )
	{
		// With create false, only the type is stored and numericId stays 0, so setId() can
		// allocate later.
		this.dataType = idtype;
		if ( create )
			setId( idtype );
	}

	@XmlElement
	public String getSysId()
	{
		return sysIdText;
	}

	/**
	 * @return long
	 */
	public long getLongValue()
	{
		return this.numericId;
	}

	public int getDataType()
	{
		return this.dataType;
	}

	/**
	 * Set the ID via string.
	 * @param sysid the ID string.
	 */
	public void setSysId( String sysid )
	{
		this.sysIdText = sysid;
		TagDataType type = TagDataType.getEnum( sysIdText );
		this.numericId = type.getSysId( sysIdText );
		this.dataType = type.getTypeNumber();
	}

	/**
	 * Set the sysID with internal GBSP types.
	 * @param prefix The ID prefix
	 * @param gbps The tag Exterenal info associated with the ID.
	 */
	private void initFromName( String prefix, int... gbps )
	{
		TagDataType type = TagDataType.getEnum( prefix );
		initFromTypeAndParts( type, gbps );
	}

	/**
	 * Set the sysID with internal GBSP types.
	 * @param typepref The ID type
	 * @param gbps The tag Exterenal info associated with the ID.
	 */
	private void initFromType( int typepref, int... gbps ) 
	{
		TagDataType type = TagDataType.getEnum( typepref );
		initFromTypeAndParts( type, gbps );
	}

	private void initFromTypeAndParts( TagDataType type, int... gbps )
	{
		this.dataType = type.getTypeNumber();
		sysIdText = type.format( gbps );
		numericId = type.getSysId( gbps );
	}

	public void setNumber( int number )
	{
		// Keeps the current type and rebuilds text and number from the given number.
		initFromType( dataType, number );
	}

	public String getPrefix()
	{
		return TagDataType.getEnum( dataType ).name();
	}

	public int getNumber()
	{
		return TagDataType.getEnum( dataType ).getNumber( sysIdText );
	}

	public int[] getExternalInfo()
	{
		return TagDataType.getEnum( dataType ).getGBSP( sysIdText );
	}

	public int getGroup()
	{
		return getExternalInfoPart( 0 );
	}

	public int getBase()
	{
		return getExternalInfoPart( 1 );
	}

	public int getSlot()
	{
		return getExternalInfoPart( 2 );
	}

	public int getChannel()
	{
		return getExternalInfoPart( 3 );
	}

	/**
	 * Returns the given part of the external info, or -1 if it is not present.
	 */
	private int getExternalInfoPart( int group )
	{
		int[] gbsp = getExternalInfo();
		return ( gbsp != null && gbsp.length > group ) ? gbsp[group] : -1;
	}

	/**
	 * Set the sysID with group base slot and channel numbers with the Typename.
	 * @param name the string name of the ID type
	 */
	public void setId( String name, int group, int base, int slot, int port )
	{
		initFromName( name, group, base, slot, port );
	}

	public void setId()
	{
		setId( dataType );
	}

	/**
	 * Allocates a new ID if the type is internal and no ID is set yet.
	 * @param idtype 
	 */
	public void setId( int idtype )
	{
		// Only internal types get an allocated id, and an id already assigned is kept. The
		// allocator comes from the dictionary's project.
		if ( isInternalId( idtype ) && this.numericId == 0 )
		{
			this.setSysId( AdcSystem.getTagnameDictionary().getProject().getSysIdAllocator().NextSystemId( idtype ) );
		}
	}

	/**
	 * Clear the tags internal autoId.
	 */
	public void clear()
	{
		AdcProject project = AdcSystem.getTagnameDictionary().getProject();
		// Text and number are cleared only when the allocator releases the number. Otherwise the
		// id is left unchanged.
		if ( this.isInternalId( dataType ) && project.getSysIdAllocator().ReleaseOneSystemId( dataType, this.getNumber() ) )
		{
			sysIdText = "";
			this.numericId = 0;
		}
	}

	@Override
	public Object clone()
	{
		return copy( new AdcTagSystemId() );
	}

	public Object copy( Object to )
	{
		if ( to instanceof AdcTagSystemId )
		{
			AdcTagSystemId tagSystemId = (AdcTagSystemId)to;
			tagSystemId.sysIdText = sysIdText != null ? new String( sysIdText ) : null;
			tagSystemId.numericId = numericId;
			tagSystemId.dataType = dataType;
		}
		return to;
	}

	@Override
	public String toString()
	{

		StringBuffer sb = new StringBuffer();
		sb.append( "AdcTagSystemId\n" );
		sb.append( "\tsysId=" + this.sysIdText );
		return sb.toString();
	}

	/**
	 * @return true if our type is internal.
	 */
	public boolean isInternalId()
	{
		return isInternalId( this.dataType );
	}

	/**
	 * @return true if our type is External
	 */
	public boolean isExternalId()
	{
		return !isInternalId( this.dataType );
	}

	/**
	 * @param code the id type to check.
	 * @return true if the type is internal.
	 */
	public static boolean isInternalId( int code )
	{
		return TagDataType.getEnum( code ).isInternal();
	}

	public static int getNumber( String sysId )
	{
		return AddressFormat.parseSuffixNumber( sysId );
	}

	public static SystemidAllocator getProjectAllocator()
	{
		// Uses ProjectManager's current project, while setId and clear use the dictionary's
		// project.
		return ProjectManager.getCurrentProject().getSysIdAllocator();
	}

	@Override
	public int compareTo( AdcTagSystemId o )
	{
		// Ordering and equals use numericId alone, so ids with different text but the same number
		// compare as 0.
		return numericId > o.numericId ?  1 : numericId < o.numericId ? -1 : 0;
	}

	public boolean equals( Object o )
	{
		if ( o instanceof AdcTagSystemId )
		{
			return ( ((AdcTagSystemId)o).numericId == this.numericId );
		}
		return false;
	}

	@Override
	public int hashCode()
	{
		return (int)( numericId ^ ( numericId >>> 32 ) );
	}
}
