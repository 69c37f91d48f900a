/*
 * Holds an ordered, in-memory list of tags and offers lookup by index, name, system id, numeric id
 * and I/O address. While tags are fed in through handleAndAdd, two pending maps pair structure
 * tags with their element tags, since either may arrive first. refreshStructTagElements must run
 * after that loading pass: it settles the leftovers against the project's tag dictionary, clears
 * both maps, and adjusts some structure layouts for older project versions. TagListAdapter
 * converts the list to and from XML, rebuilding structure init values and element links on read.
 */
package com.renlalio.common.model.tag;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.XmlDataModel;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.core.xml.CollectionMapAdapter;
import com.renlalio.data.VersionId;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import unnamed.LegacyErrorLogger;
import unnamed.TagDictionary;
import unnamed.TagUtils;

/**
 * A collection of tags.
 */
@XmlRootElement(name = "TagList")
@SuppressWarnings("nls")
public class AdcTagList implements Copyable
{
	/**
	 * Insertion order is kept, and index-based methods like getTag and findTag(AdcAbstractTag)
	 * depend on it.
	 */
	private Vector<AdcAbstractTag> tags = new Vector<AdcAbstractTag>();
	/**
	 * Structure element slots still waiting for their element tag, keyed by element name, with the
	 * owning structure and slot index.
	 */
	private HashMap<String, StructElementRef> pendingStructureRefs = new HashMap<>();
	/**
	 * Element tags seen before their structure, keyed by tag name; a later tag with the same name
	 * replaces the earlier entry.
	 */
	private HashMap<String, AdcTag> pendingElementTags = new HashMap<>();

	public AdcTagList()
	{
	}

	/**
	 * Copies the collection, so later changes to the caller's collection do not affect this list.
	 */
	public AdcTagList(Collection<? extends AdcAbstractTag> tagList)
	{
		tags = new Vector<AdcAbstractTag>(tagList);
	}

	/**
	 * Returns the live vector, not a copy, so callers that modify it change this list directly.
	 */
	@XmlElement
	@XmlJavaTypeAdapter(TagListAdapter.class)
	public Vector<? extends AdcAbstractTag> getTags()
	{
		return tags;
	}

	public void setTags(Vector<? extends AdcAbstractTag> tags)
	{
		this.tags = new Vector<AdcAbstractTag>(tags);
	}

	/**
	 * Return the current number of tags in memory
	 * 
	 * @return tag count.
	 */
	public int sizeOfTags()
	{
		return tags.size();
	}

	/**
	 * Returns all tags of the specified type.
	 * @param <T> The tag class.
	 * @param clazz the class of tags to return.
	 * @return A collection of the specified type of tags.
	 */
	public <T > Vector<T> getTagsOfType( Class<T> clazz )
	{
		Vector<T> tvector = new Vector<T>();
		for ( AdcAbstractTag tag : this.tags )
		{
			if ( clazz.isInstance( tag ) )
			{
				tvector.add( clazz.cast( tag ) );
			}
		}
		return tvector;
	}

	/**
	 * Add the specified collection of Tags to this list.
	 * @param tagList
	 * @return boolean
	 */
	public boolean addTags( Collection<? extends AdcAbstractTag> tagList )
	{
		return tags.addAll( tagList );
	}

	/**
	 * Appends the specified tagList to the end of this list.
	 * 
	 * @param tagList to be appended.
	 * @return boolean
	 */
	public boolean addTags( AdcTagList tagList )
	{
		return tags.addAll( tagList.tags );
	}

	public boolean addTag( AdcAbstractTag tag )
	{
		return tags.add( tag );
	}

	/**
	 * An out-of-range index gives null rather than an exception.
	 */
	public AdcAbstractTag getTag( int nIndex )
	{
		if ( nIndex < 0 || nIndex >= tags.size() )
		{
			return null;
		}
		return tags.get( nIndex );
	}

	public void removeAll()
	{
		tags.clear();
	}

	/**
	 * Unlike getTag, an invalid index is not checked here, so Vector.remove throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void removeTag( int nIndex )
	{
		tags.remove( nIndex );
	}

	public void removeTag( AdcAbstractTag tag )
	{
		tags.remove( tag );
	}

	/**
	 * Matches by compareTo rather than equals and returns the index of the first match, or -1 if
	 * none matches.
	 */
	public int findTag( AdcAbstractTag tag )
	{
		int nTagCount = tags.size();

		for ( int nTag = 0; nTag < nTagCount; nTag++ )
		{
			if (tags.get( nTag ).compareTo( tag ) ==  0)
			{
				return nTag;
			}
		}
		return -1;
	}

	/**
	 * Exact, case-sensitive match; the first tag with that name wins.
	 */
	public AdcAbstractTag findTag( String strName )
	{
		for ( AdcAbstractTag tag : tags )
		{
			if ( tag.getTagName().equals( strName ) )
			{
				return tag;
			}
		}
		return null;
	}

	/**
	 * Find tag case insensitive.
	 */
	public AdcAbstractTag findTagNCS( String strName )
	{
		for ( AdcAbstractTag tag : tags )
		{
			if ( tag.getTagName().equalsIgnoreCase( strName ) )
			{
				return tag;
			}
		}
		return null;
	}

	/**
	 * Compares the system id strings, not the numeric values.
	 */
	public AdcAbstractTag findTag( AdcTagSystemId uid )
	{
		String uidSys = uid.getSysId();
		for ( AdcAbstractTag tag : tags )
		{
			String tagUid = tag.getSystemId();
			if(tagUid.equals(uidSys))
				return tag;
		}
		return null;
	}
	
	/**
	 * Only AdcTag entries are checked; other AdcAbstractTag kinds are skipped.
	 */
	public AdcTag findTag( long systemId)
	{
		for ( AdcAbstractTag tag : tags )
		{
			if(tag instanceof AdcTag)
			{
				AdcTag remoteTag = (AdcTag )tag;
				long tagUid = remoteTag.getTagSystemId().getLongValue();
				if(tagUid == systemId)
					return remoteTag;
			}
		}
		return null;
	}

	public AdcTag findTagByIOAddress( String location )
	{
		for ( AdcAbstractTag tag : tags )
		{
			if(tag instanceof AdcTag)
			{
				AdcTag at = (AdcTag )tag;
				if(at.getIOAddress().equals(location))
					return at;
			}
		}
		return null;
	}

	@Override
	public Object clone()
	{
		AdcTagList tagList;
		try
		{
			tagList = (AdcTagList)super.clone();
			// Vector.clone makes a shallow copy, so both lists hold the same tag objects but can
			// add or remove tags independently.
			tagList.tags = (Vector<AdcAbstractTag>)tags.clone();
			return tagList;
		}
		catch ( Exception e )
		{
			LegacyErrorLogger.logError( e );
		}
		return null;
	}

	@Override
	public String toString()
	{
		return tags.toString();
	}

	/**
	 * Links structures and their elements whatever order they arrive in. For a structure whose
	 * slot 0 is named "S.a": if "S.a" was already added, slot 0 is replaced by that tag; otherwise
	 * the slot is recorded, and when "S.a" arrives later it is written into slot 0. The tag is
	 * added in every case except the empty placeholder.
	 */
	public void handleAndAdd(AdcTag tag)
	{
		if ( tag.getTagName().isEmpty() && tag.getSystemId().isEmpty() )
		{
			// ignore placeholder tags with empty name and system id.
			return;
		}
		// Handle any special restraints on the tag.
		if (tag.isStructure())
		{
			List<AdcTag> elements = tag.getStructureElements();
			int elemCount = elements.size();
			for ( int ii = 0; ii < elemCount; ++ii )
			{
				String elemName = elements.get(ii).getTagName();
				// Checks if the element tag has already been seen.
				AdcTag elemTag = pendingElementTags.remove(elemName);
				if ( elemTag != null )
				{
					// Replaces the structure's own entry with the tag already seen, so both point
					// to one object.
					elements.set( ii, elemTag );
				}
				else
				{
					pendingStructureRefs.put(elemName, this.new StructElementRef(tag, ii) );
				}
			}
		}
		else if ( tag.isStructureElement() )
		{
			String name = tag.getTagName();
			// Removing the entry ensures each slot is filled at most once.
			StructElementRef sref = pendingStructureRefs.remove( name );
			if ( sref != null )
			{
				sref.tag.getStructureElements().set( sref.index, tag );
			}
			else
			{
				pendingElementTags.put(name, tag);
			}
		}
		addTag( tag );
	}

	/**
	 * Called to make sure the structchild tags are valid after adding tags to the tag dictionary.
	 * @param project
	 */
	public void refreshStructTagElements( AdcProject project )
	{
		// Must run after all tags are loaded, because it treats anything still pending as never
		// matched.
		TagDictionary dict = project.getTagnameDictionary();
		SystemidAllocator sysIdAllocator = project.getSysIdAllocator();

		// Process the structure elements that were never matched
		pendingStructureRefs.forEach((String key, StructElementRef sref) ->
		{
			// The slot still holds the structure's own element tag, so that tag is registered in
			// the dictionary.
			AdcTag elemTag = sref.tag.getStructureElements().get(sref.index);
			// Generate new sysid if already in use.
			if ( dict.getTagBySysId( elemTag.getSystemId() ) != null )
			{
				// A fresh id of the element's data type replaces one already taken, so the
				// dictionary never holds two tags with one system id.
				String sysId = sysIdAllocator.NextSystemId( elemTag.getDataType() );
				elemTag.basicSetTagSystemId( new AdcTagSystemId(sysId) );
			}
			dict.addTag(elemTag);
		} );

		// Element tags with no owning structure are removed from the dictionary.
		pendingElementTags.forEach((String key, AdcTag tag) ->
		{
			dict.removeTag( tag );
		} );
		
		// Clearing stops a later call from handling the same leftovers again.
		pendingStructureRefs.clear();
		pendingElementTags.clear();
		
		VersionId projectVersion = project.getVersionId();
		// Some versions needed to adjust elements.
		boolean old_UINT8_Flags = (projectVersion != null) ? projectVersion.compareToMinor( new AdcVersionId( "3.4.0.0" ) ) < 0 : false;
		boolean old_ResetAll = (projectVersion != null) ? projectVersion.compareToMinor( new AdcVersionId( "3.6.0.0" ) ) < 0 : false;
		boolean old_PktRelMsg = (projectVersion != null) ? projectVersion.compareToMinor( new AdcVersionId( "3.11.0.0" ) ) < 0 : false;
		boolean old_SecertyExch = (projectVersion != null) ? projectVersion.compareToMinor( new AdcVersionId( "3.12.0.0" ) ) < 0 : false;
		if ( old_UINT8_Flags || old_ResetAll || old_PktRelMsg || old_SecertyExch)
		{

			// Works on a snapshot of the dictionary, since the loop below adds and removes
			// dictionary tags while iterating.
			List<AdcTag> tags = dict.values().stream().map(t -> (AdcTag)t).collect(Collectors.toList());
			for ( AdcTag tag : tags )
			{
				String structName = tag.getStructureTypeName();
				if ( tag.isStructure() &&
					((old_UINT8_Flags && structName.equals("EMAL"))
					|| (old_ResetAll && structName.equals("PID"))
					|| (old_PktRelMsg && structName.equals("EIPD"))
					|| (old_SecertyExch && structName.equals("EMSG")))
					) 
				{
					// The structure definition returns two lists: element tags to remove from the
					// dictionary first, then element tags to add.
					List<List<AdcTag>> changes = AdcTag.getStructElementDef(tag).adjustElementTags(tag);
					dict.removeTags(changes.get(0));
					dict.addTags(changes.get(1));
				}
			}
		}
	}
	
	/**
	 * Records which slot of which structure's element list an unmatched element name belongs to.
	 */
	private class StructElementRef
	{
		private AdcTag tag;
		private int	index;
		private StructElementRef( AdcTag tag, int index )
		{
			this.tag = tag;
			this.index = index;
		}
	}
	
	/**
	 * Handles the XML form of the tags vector; marshal drops structure init values and unmarshal
	 * rebuilds them.
	 */
	public static class TagListAdapter extends CollectionMapAdapter
	{
		@Override
		public Object unmarshal( Object v ) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException
		{
			// The base adapter yields BasicTag objects; each one is copied into a new AdcTag so
			// the list holds full tags.
			List<?> tags = (List<?>)super.unmarshal( v );
			Vector<AdcAbstractTag> tagdata = new Vector<>();

			ArrayList<AdcTag> structtags = new ArrayList<>();
			HashMap<String, AdcTag> check = new HashMap<>();

			for ( Object tag : tags )
			{
				AdcTag addTag = new AdcTag();
				addTag.copy( (BasicTag)tag );

				tagdata.add( addTag );
				if ( addTag.isStructure() )
				{
					structtags.add( addTag );
				}
				if ( addTag.isStructureElement() )
				{
					String name = addTag.getTagName();
					// Element tags are indexed by name so structures can resolve their element
					// stubs below; if two share a name, the later one wins.
					check.put( name, addTag );
				}
			}

			for ( AdcTag structtag : structtags )
			{
				AdcDataType initvalue = structtag.getInitValue();
				// A structure read without an init value gets a new array data type built from its
				// data type.
				if ( initvalue == null )
				{
					initvalue = TagUtils.createArrayDataType( structtag.getDataType(), 1, 1, null, 0 );
					structtag.basicSetInitValue( initvalue );
				}
				// Each structure value is linked back to its owning tag.
				initvalue.apply( (data, value) -> ((AdcStructure)data).setValue( structtag, value ) );

				ArrayList<AdcTag> structelems = new ArrayList<AdcTag>();
				// After reading, the element list holds name-only stubs; each is replaced by the
				// element tag of that name, and null or unresolved stubs are dropped.
				for ( Object ref : structtag.getStructureElements() )
				{
					if ( ref == null )
						continue;
					XmlDataModel.TagStub tagstub = (XmlDataModel.TagStub)ref;
					AdcTag found = check.get( tagstub.getName() );
					if ( found != null )
					{
						structelems.add( found );
					}
				}
				structtag.setStructureElements( structelems );
			}
			return tagdata;
		}

		@Override
		public Object marshal( Object v ) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException
		{
			// Copies each tag into a BasicTag, so clearing the init value below leaves the live
			// tag untouched.
			ArrayList<BasicTag> tags = new ArrayList<>();

			for ( Object t : (List<?>)v )
			{
				BasicTag tag = new BasicTag();
				tag.copy( (BasicTag)t );

				// Structure init values are not written to xml.
				if ( tag.getInitValue() instanceof AdcStructure)
				{
					tag.setInitValue( null );
				}
				tags.add( tag );
			}
			return super.marshal( tags );
		}
	}
}
