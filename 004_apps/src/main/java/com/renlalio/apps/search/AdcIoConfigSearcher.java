/*
 * Searches the PLC hardware configuration for tags that match a pattern, and places each hit by
 * base group number, base number, slot index and module part number. prepare fills baseGroups from
 * the project's PLC configuration, local group first and then the remote ones, and search walks
 * groups, chassis, slots, modules and tags in that order. search reads baseGroups, which only
 * prepare sets, so prepare has to run before any find method. Tags held by configurable modules
 * are always checked, and module I/O and status tags are checked when includeIoTags is set.
 */
package com.renlalio.apps.search;

import unnamed.SearchPanelBase;
import com.renlalio.common.model.helper.AdcTagHelper;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcConfigurableModule;
import com.renlalio.common.model.plc.AdcHighSpeedIoModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class AdcIoConfigSearcher extends AdcSearcher<AdcSearchMatchInIoConfig>
{
	/**
	 * Set only by prepare and stays null until then.
	 */
	private ArrayList<AdcBaseGroup>	 baseGroups;
	/**
	 * When false, search checks only the tags a configurable module holds itself.
	 */
	private boolean					 includeIoTags	= true;

	// ********	Constructors	********
	/**
	 * Instantiates a new IoConfigSearcher object.
	 * @param project The project
	 */
	public AdcIoConfigSearcher(AdcProject project)
	{
		super(project, new SearchMatchGroup("Hardware Configuration"));
	}
	
	/**
	 * Instantiates a new IoConfigSearcher object with a flag
	 * to include the ioTags.
	 *
	 * @param project The project
	 * @param includeIoTags Whether or not to search the tags
	 */
	public AdcIoConfigSearcher(AdcProject project, boolean includeIoTags)
	{
		this(project);
		this.includeIoTags = includeIoTags;
	}

	/**
	 * @see com.renlalio.apps.search.AdcSearcher#prepare()
	 */
	@Override
	protected void prepare()
	{
		baseGroups = new ArrayList<AdcBaseGroup>();

		// Without a project the list stays empty, so every later search returns an empty list.
		if (project != null)
		{
			AdcPlc adcPlc = project.getPlcConfig();

			// the local base group first, then all remote base groups
			baseGroups.add(adcPlc.getLocalBaseGroup());
			for (Object obj : adcPlc.getRemoteBaseGroups())
				baseGroups.add((AdcBaseGroup) obj);
		}
	}
	
	// ******** Protected Instance Methods	 ********

	/* (non-Javadoc)
	 * @see com.renlalio.apps.search.AdcSearcher#findTagName(java.lang.String)
	 */
	@Override
	protected List<AdcSearchMatchInIoConfig> findTagName(String tagName) 
	{
		return findTagName(tagName, null);
	}

	/* (non-Javadoc)
	 * @see com.renlalio.apps.search.AdcSearcher#findTagName(java.lang.String, java.lang.Integer)
	 */
	@Override
	protected List<AdcSearchMatchInIoConfig> findTagName(String tagName, Integer intMode) 
	{
		return search(tagName, new TagNameMatcher(intMode));
	}

	/* (non-Javadoc)
	 * @see com.renlalio.apps.search.AdcSearcher#findSysId(java.lang.String)
	 */
	@Override
	protected List<AdcSearchMatchInIoConfig> findSysId(String sysId) 
	{
		return search(sysId, new TagSysIdMatcher());
	}

	/* (non-Javadoc)
	 * @see com.renlalio.apps.search.AdcSearcher#findModbusAddr(java.lang.String)
	 */
	@Override
	protected List<AdcSearchMatchInIoConfig> findModbusAddr(String modbusAddr) 
	{
		return search(modbusAddr, new TagModbusMatcher());
	}

	/* (non-Javadoc)
	 * @see com.renlalio.apps.search.AdcSearcher#findComment(java.lang.String)
	 */
	@Override
	protected List<AdcSearchMatchInIoConfig> findComment(String text) 
	{
		return new ArrayList<AdcSearchMatchInIoConfig>();
	}
	
	// ******** Private Instance Methods	 ********
	/**
	 * Performs the search
	 * @param pattern The pattern to use to search
	 * @param matcher The matcher for tags
	 * @return A list of tags matching the pattern
	 */
	private List<AdcSearchMatchInIoConfig> search(String pattern, Matcher<AdcAbstractTag> matcher) 
	{
		ArrayList<AdcSearchMatchInIoConfig> result = new ArrayList<AdcSearchMatchInIoConfig>();

		// mSearchable appears in every loop condition, so a search can stop between groups,
		// chassis, slots or tags, and the matches already found are still returned.
		for (Iterator<AdcBaseGroup> iter = baseGroups.iterator(); mSearchable && iter.hasNext();)
		{
			AdcBaseGroup adcBaseGroup = iter.next();
			int groupNumber = adcBaseGroup.getGroupNumber();
			Vector<AdcBaseChassis> chassis = adcBaseGroup.getChassis();

			for (int i = 0; mSearchable && i < chassis.size(); i++)
			{
				AdcBaseChassis baseChassis = chassis.elementAt(i);
				int baseNumber = baseChassis.getBaseNumber();
				int numSlot = baseChassis.getNumSlots();

				for (int j = 0; mSearchable && j < numSlot; j++)
				{
					// Empty slots give null and are skipped.
					AdcModule module = baseChassis.getAdminModule(j);

					if (module != null)
					{
						String partNum = module.getPartNumber();
						
						if (includeIoTags)
						{
							Vector<AdcTag> moduleTags = AdcTagHelper.GetTagsForModule(project, module);
							// Status tags are appended to the vector returned for the module, so
							// one pass tests both kinds against the pattern.
							moduleTags.addAll(AdcTagHelper.GetStatusTagsForModule(project, module));

							for (int k = 0; mSearchable && k < moduleTags.size(); k++)
							{
								AdcTag tag = moduleTags.elementAt(k);
								
								// Each matching tag adds its own entry with the same slot details,
								// so a slot with three matching tags is listed three times.
								if (matcher.matches(pattern, tag))
								{
									result.add(new AdcSearchMatchInIoConfig(
													pattern,
													groupNumber,
													baseNumber,
													j,
													partNum,
													attachedNode));
								}
							}
						}
						
						if (module instanceof AdcConfigurableModule)
						{
							ArrayList<AdcAbstractTag>	tags = ((AdcConfigurableModule)module).getTags();

							if (tags != null)
							{
								Integer	intMode	= matcher.getSearchMode();
								// Group mode holds only when the matcher's mode equals
								// SearchPanelBase.modeOne; a null mode counts as not group mode.
								boolean	bGroupMode	= (intMode != null) && (intMode == SearchPanelBase.modeOne);
								boolean	bIsHighSpeedIoModule	= ((Object) module) instanceof AdcHighSpeedIoModule;
								// The list is created only for a high-speed I/O module in group
								// mode, the only case that reads it; otherwise it stays null.
								ArrayList<AdcWildcardSearchTagData>	listTags	= bGroupMode && bIsHighSpeedIoModule ? new ArrayList<AdcWildcardSearchTagData>() : null;
								
								for (AdcAbstractTag tag : tags)
								{
									if (matcher.matches(pattern, tag))
									{
										if (bIsHighSpeedIoModule)
										{
											if (bGroupMode)
											{
												AdcWildcardSearchTagData	tagData	= 
																new AdcWildcardSearchTagData(pattern, tag.getNameRemainder(pattern),
																								tag.getTagName(), tag.getBaseTagName(),
																								tag.getDataType());
												
												// Tag data is added only when the matcher reports it
												// unique against what has already been gathered for
												// this slot.
												if (matcher.isUnique(tagData, listTags))
													listTags.add(tagData);
											}
											else
											{
												// Outside group mode, each matching tag of a
												// high-speed module adds its own entry with null tag
												// data and the final flag set to true.
												result.add(new AdcSearchMatchInIoConfig(pattern,
																						 groupNumber,
																						 baseNumber,
																						 j,
																						 partNum,
																						 attachedNode,
																						 null,
																						 true));
											}
										}
										else
										{
											result.add(new AdcSearchMatchInIoConfig(
																	pattern,
																	groupNumber,
																	baseNumber,
																	j,
																	partNum,
																	attachedNode));
										}
									}
								}
								
								// In group mode a high-speed module yields at most one entry per
								// slot, carrying all gathered tag data; when nothing matched, no
								// entry is added.
								if (bGroupMode && (listTags != null) && !listTags.isEmpty())
								{
									result.add(new AdcSearchMatchInIoConfig(pattern,
																			 groupNumber,
																			 baseNumber,
																			 j,
																			 partNum,
																			 attachedNode,
																			 listTags,
																			 true));
								}
							}
						}
					}
				}
			}
			
		}

		return result;
	}
}
