/*
 * Searches the external device modules in the project's PLC configuration for tags that match a
 * name. prepare fills the device list, so it must run before a search, because the search iterates
 * that list. For each device, searchByNameAndIndex asks a DeviceMatcher, which passes each operand
 * to this file's OperandMatcher and its TagMatcher. In modeOne a hit carries its matching operand
 * rows; in any other mode it is a plain node. While searchComments is false, nothing is returned.
 */
package com.renlalio.apps.search;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcExternalDeviceModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import unnamed.FeatureMatrix;
import unnamed.SearchPanelBase;

public class ExternalDeviceSearch extends SearchBase<ExternalDeviceNode> {
	/**
	 * Null until prepare assigns it.
	 */
	private Vector<AdcExternalDeviceModule> devices; 
	
	private static String categoryName = "External Devices";

	public ExternalDeviceSearch(AdcProject proj) {
		this(proj, null);
	}
	
	public ExternalDeviceSearch(AdcProject proj, SearchBase<?> parent) {
		// With a parent, this category's root node sits under the parent's scope; without one, it
		// is a root of its own.
		super(proj, parent != null ? new RootNode(categoryName, parent.getScope(), 0) : new RootNode(categoryName));
	}

	@Override
	protected void prepare() {
		devices = new Vector<>();
		
		if (null != project) {
			AdcPlc pc = project.getPlcConfig();
			
			devices.addAll(pc.getEipDevices());
			devices.addAll(pc.getCpeDevices());
			devices.addAll(pc.getPeerSyncDevices());
			devices.addAll(pc.getInternetServices());
			devices.addAll(pc.getMQTTDevices());
			
			// MBus devices are searched only when the VCI2 feature is enabled.
			if (FeatureMatrix.Feature.VCI2.isEnabled()) {
				devices.addAll(pc.getMBusDevices());
			}
		}
	}
	
	@Override
	protected List<ExternalDeviceNode> searchByName(String name) {
		return searchByNameAndIndex(name, null);
	}
	
	@Override
	protected List<ExternalDeviceNode> searchByNameAndIndex(String name, Integer searchMode) {
		SearchBase<ExternalDeviceNode>.OperandMatcher<AdcExternalDeviceModule> matcher = new DeviceMatcher(searchMode);
		List<ExternalDeviceNode> searches = new ArrayList<>();
		
		if (searchComments) {
			for (AdcExternalDeviceModule device : devices) {
				if (device != null) {
					if (matcher.matchesItem(name, device)) {
						if (searchMode != null && searchMode == SearchPanelBase.modeOne) {
							List<SearchCriteria> criteria = matcher.collectRows(name, device);
							
							searches.add(new ExternalDeviceNode(name, device, criteria, scope));
						} else {
							searches.add(new ExternalDeviceNode(name, device, scope));
						}
					}
				}
			}
		}
		
		return searches;
	}
	
	/**
	 * Accepts a device when at least one of its non-null operands passes om. Counts and collects
	 * matches per operand, and reports om's search mode as its own filter type.
	 */
	protected class DeviceMatcher extends SearchBase<ExternalDeviceNode>.OperandMatcher<AdcExternalDeviceModule> {
		private SearchBase<ExternalDeviceNode>.OperandMatcher<AdcDataOperand> om;
		
		private DeviceMatcher(Integer searchMode) {
			// The simple name resolves to this file's private OperandMatcher, which hides the
			// inherited class of the same name.
			om = new OperandMatcher(searchMode);
		}

		/**
		 * Returns true at the first non-null operand whose tag matches, and false when
		 * searchComments is off or nothing matches.
		 */
		protected boolean hasMatchingTag(String name, AdcExternalDeviceModule module) {
			if (searchComments) {
				for (AdcDataOperand op : module.getTags()) {
					if (op != null) {
						if (om.matchesItem(name, op)) {
							return true;
						}
					}
				}
			}
			
			return false;
		}
		
		@Override
		protected int countOf(String name, AdcExternalDeviceModule parent) {
			int count = 0;
			
			for (AdcDataOperand op : parent.getTags()) {
				if (op != null) {
					if (om.matchesItem(name, op)) {
						++count;
					}
				}
			}
			
			return count;
		}
		
		/**
		 * Appends the structure-name operand when no operand already refers to its tag (compared
		 * by identity), then gathers the matching criteria through collectOperands with om.
		 */
		protected List<SearchCriteria> collectTags(String name, AdcExternalDeviceModule module) {
			List<AdcDataOperand> tags = module.getTags();
	        AdcDataOperand instName = module.getStructureName();
	        AdcAbstractTag iTag = instName == null ? null : instName.getTag();
	        
	        // Include the structure's own tag if it is not already among the module tags
	        if (iTag != null && tags.stream().noneMatch(o -> (o != null && o.getTag() == iTag))) {
	            tags.add(instName);
	        }
	        
	        return collectOperands(name, om, tags);
		}
		
		@Override
		protected Integer getFilterType() {
			return om.getFilterType();
		}
		
		@Override
		protected boolean matchesItem(String name, AdcExternalDeviceModule context) {
			return hasMatchingTag(name, context);
		}
		
		@Override
		protected List collectRows(String name, AdcExternalDeviceModule context) {
			return collectTags(name, context);
		}
	}
	
	/**
	 * Accepts an operand when its tag passes the TagMatcher for the given mode; an operand with no
	 * tag never matches.
	 */
	private class OperandMatcher extends SearchBase<ExternalDeviceNode>.OperandMatcher<AdcDataOperand> {
		private TagMatcher tm;
		
		private OperandMatcher(Integer searchMode) {
			tm = new TagMatcher(searchMode);
		}
		
		protected boolean hasMatchingTag(String name, AdcDataOperand operand) {
			AdcAbstractTag tag = operand.getTag();
			
			return tag != null ? tm.matchesTag(name, tag) : false;
		}
		
		@Override
		protected boolean matchesItem(String name, AdcDataOperand context) {
			return hasMatchingTag(name, context);
		}
	}
}
