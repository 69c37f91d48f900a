/*
 * Searches the PLC's internal servers, plus the SNTP service when that feature is enabled, for
 * tags that match a name. prepare builds the server list. collectMatches asks a ServiceMatcher
 * about each provider, and it accepts a provider when any of its operands has a tag that
 * ServiceOperandMatcher's TagMatcher accepts. In modeOne the rows from collectRows go into the
 * PlcItem. Clearing searchComments stops the scan.
 */
package com.renlalio.apps.search;

import com.renlalio.apps.pac.plc.NamedUserDataProvider;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.ArrayList;
import java.util.List;

import unnamed.FeatureMatrix;
import unnamed.SearchPanelBase;

public class ServiceSearch extends SearchBase<PlcItem> {
	/**
	 * Null until prepare assigns it.
	 */
	private List<NamedUserDataProvider> servers;
	
	private static String categoryName = "Services";

	public ServiceSearch(AdcProject proj) {
		this(proj, null);
	}
	
	public ServiceSearch(AdcProject proj, SearchBase<?> parent) {
		super(proj, parent != null ? new RootNode(categoryName, parent.getScope(), 0) : new RootNode(categoryName));
	}

	@Override
	protected void prepare() {
		servers = new ArrayList<>();
		
		if (null != project) {
			AdcPlc pc = project.getPlcConfig();
			
			servers.addAll(pc.getInternalServers());
			
			if (FeatureMatrix.Feature.SNTP.isEnabled()) {
				// The SNTP service is added as one item; collectMatches skips null providers.
				servers.add(pc.getSntpService());
			}
		}
	}
	
	@Override
	protected List<PlcItem> searchByName(String name) {
		return searchByNameAndIndex(name, null);
	}
	
	@Override
	protected List<PlcItem> searchByNameAndIndex(String name, Integer searchMode) {
		return collectMatches(name, new ServiceMatcher(new ServiceOperandMatcher(searchMode), searchMode));
	}
	
	private List<PlcItem> collectMatches(String name, OperandMatcher<NamedUserDataProvider> matcher) {
		List<PlcItem> searches = new ArrayList<>();
		
		for (NamedUserDataProvider provider : servers) {
			if (!searchComments) {
				break;
			}
			
			if (provider != null) {
				// The mode is the one stored in ServiceMatcher, so it is the same for every
				// provider.
				Integer searchMode = matcher.getFilterType();
				boolean isModeMatchup = (null != searchMode) && (searchMode == SearchPanelBase.modeOne);
				
				if (matcher.matchesItem(name, provider)) {
					List<SearchCriteria> items = null;
					
					if (isModeMatchup) {
						items = matcher.collectRows(name, provider);
						searches.add(new PlcItem(name, provider, items, scope));
					} else {
						searches.add(new PlcItem(name, provider, scope));
					}
				}
			}
		}
		
		return searches;
	}
	
	protected class ServiceMatcher extends OperandMatcher<NamedUserDataProvider> {
		private OperandMatcher<AdcDataOperand> operandMatcher;
		private Integer searchMode;
		
		private ServiceMatcher(OperandMatcher<AdcDataOperand> operandMatcher, Integer searchMode) {
			this.operandMatcher = operandMatcher;
			this.searchMode = searchMode;
		}

		protected boolean hasMatchingTag(String name, NamedUserDataProvider provider) {
			// Each element from getTags is cast to AdcDataOperand; the loop ends at the first
			// match or as soon as searchComments is cleared.
			for (Object o : provider.getTags()) {
				if (searchComments) {
					AdcDataOperand op = (AdcDataOperand)o;
					
					if (searchComments && op != null) {
						if (operandMatcher.matchesItem(name, op)) {
							return true;
						}
					}
				} else {
					break; // Quick abort
				}
			}
			
			return false;
		}
		
		@Override
		protected Integer getFilterType() {
			return searchMode;
		}
		
		@Override
		protected boolean matchesItem(String name, NamedUserDataProvider context) {
			return hasMatchingTag(name, context);
		}
	}
	
	private class ServiceOperandMatcher extends OperandMatcher<AdcDataOperand> {
		private Integer searchMode;
		
		private ServiceOperandMatcher(Integer searchMode) {
			this.searchMode = searchMode;
		}
		
		protected boolean hasMatchingTag(String name, AdcDataOperand operand) {
			int rows = 0;
			AdcAbstractTag tag = operand.getTag();
			
			// A fresh TagMatcher is built for each operand check, using the stored mode.
			return tag != null ? new TagMatcher(searchMode).matchesTag(name, tag) : false;
		}

		@Override
		protected boolean matchesItem(String name, AdcDataOperand context) {
			return hasMatchingTag(name, context);
		}
	}
}
