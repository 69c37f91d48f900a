/*
 * Searches the hardware configuration's modules for tags that match a name. prepare gathers the
 * local base group, the remote base groups and the Px system groups. collectMatches walks each
 * group's chassis and slots, and checks two tag sources per module: the tags the module reports
 * through the project's tag dictionary (when includeTags is set) and, for UserDataProvider
 * modules, their user data operands. Each hit becomes a ModuleEntry addressed by group, base and
 * slot number. In modeOne, high-speed modules are merged into one entry that holds unique
 * criteria.
 */
package com.renlalio.apps.search;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.UserDataProvider;
import com.renlalio.common.model.plc.hsio.AdcHsModule;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import unnamed.SearchPanelBase;
import unnamed.TagDictionary;

public class HardwareConfigSearch extends SearchBase<ModuleEntry> {
	/**
	 * When false, only the user data operands of UserDataProvider modules are searched.
	 */
	private boolean includeTags = true;
	private ArrayList<AdcBaseGroup> groups;
	
	public HardwareConfigSearch(AdcProject proj) {
		super(proj, new RootNode("Hardware Configuration"));
	}
	
	public HardwareConfigSearch(AdcProject proj, boolean includeTags) {
		this(proj);
		this.includeTags = includeTags;
	}
	
	@Override
	protected void prepare() {
		groups = new ArrayList<>();
		
		if (null != project) {
			AdcPlc plc = project.getPlcConfig();
			groups.add(plc.getLocalBaseGroup());
			
			for (Object o : plc.getRemoteBaseGroups()) {
				// The remote base groups arrive untyped, so each element is cast.
				groups.add((AdcBaseGroup)o);
			}
			
			groups.addAll(plc.getPxSystem());
		}
	}

	@Override
	protected List<ModuleEntry> searchByName(String name) {
		return searchByNameAndIndex(name, null);
	}
	
	@Override
	protected List<ModuleEntry> searchByNameAndIndex(String name, Integer searchMode) {
		OperandMatcher<AdcAbstractTag> tm = new TagMatcher(searchMode);
		
		return collectMatches(name, tm);
	}
	
	private List<ModuleEntry> collectMatches(String name, OperandMatcher<AdcAbstractTag> tm) {
		List<ModuleEntry> searches = new ArrayList<>();
		TagDictionary dict = project.getTagnameDictionary();
		
		for (AdcBaseGroup bg : groups) {
			// searchComments is checked at every loop level, so clearing it during a search
			// returns the results found so far.
			if (!searchComments) {
				break;
			}
			
			int groupNo = bg.getGroupNumber();
			Vector<AdcBaseChassis> chassis = bg.getChassis();
			
			for (int bn = 0; searchComments && bn < chassis.size(); ++bn) {
				AdcBaseChassis bc = chassis.elementAt(bn);
				int baseNo = bc.getBaseNumber();
				int slots = bc.getNumSlots();
				
				for (int sn = 0; searchComments && sn < slots; ++sn) {
					AdcModule module = bc.getAdminModule(sn);
					
					if (module != null) {
						if (includeTags) {
							List<? extends AdcAbstractTag> tags = module.getTags(dict);
							
							for (int i = 0; searchComments && i < tags.size(); ++i) {
								AdcAbstractTag tag = tags.get(i);
								
								if (tm.matchesItem(name, tag)) {
									// One entry is added per matching tag, so a module with three
									// matching tags appears three times.
									searches.add(new ModuleEntry(name, groupNo, baseNo, sn, module, scope));
								}
							}
						}
						
						if (module instanceof UserDataProvider) {
							List<AdcDataOperand> tags = ((UserDataProvider)module).getTags();
							
							if (tags != null) {
								Integer modeType = tm.getFilterType();
								boolean isModuleTags = modeType != null && modeType == SearchPanelBase.modeOne;
								boolean isHs = module instanceof AdcHsModule;
								// The criteria set exists only for high-speed modules in modeOne;
								// everywhere else it stays null and is not touched.
								List<SearchCriteria> set = isModuleTags && isHs ? new ArrayList<>() : null;
								
								for (AdcDataOperand op : tags) {
									AdcAbstractTag tag = op == null ? null : op.getTag();
									
									if (tag != null && tm.matchesItem(name, tag)) {
										if (isHs) {
											if (isModuleTags) {
												SearchCriteria item = new SearchCriteria(name, tag.getNameRemainder(name), tag.getTagName(),
														tag.getBaseTagName(), tag.getDataType());
												
												// Make the results unique
												if (tm.isUnique(item, set)) {
													set.add(item);
												}
											} else {
												// A high-speed module outside modeOne gets one entry
												// per matching operand, with no criteria.
												searches.add(new ModuleEntry(name, groupNo, baseNo, sn, module, scope,
														null, true));
											}
										} else {
											searches.add(new ModuleEntry(name, groupNo, baseNo, sn, module, scope));
										}
									}
								}
								
								// After all of a high-speed module's operands are checked, one
								// combined entry is added, and only if some criterion was
								// collected.
								if (isModuleTags && set != null && !set.isEmpty()) {
									searches.add(new ModuleEntry(name, groupNo, baseNo, sn, module, scope, set, true));
								}
							}
						}
					}
				}
			}
		}
		
		return searches;
	}
}
