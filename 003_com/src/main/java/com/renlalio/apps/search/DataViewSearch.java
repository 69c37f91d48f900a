/*
 * Finds tags on the Data View pages held by the DataViewRegistry. In indexed mode the constructor
 * walks every page once and groups one match per tag position by exact tag name, so search becomes
 * a lookup that returns null for unknown names. Otherwise each search asks the registry for hits
 * and filters them with a MatchFilter.
 */
package com.renlalio.apps.search;

import com.renlalio.apps.pac.desktop.dataview2panel.DataViewRegistry;
import com.renlalio.apps.pac.desktop.dataview2panel.TagSearchHit;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DataTypeFactory;
import unnamed.SearchPanelBase;

public class DataViewSearch extends ResultGroup<DataViewMatch> {
    private Map<String, List<DataViewMatch>> matchesByName;
    
    public DataViewSearch(AdcProject prj) {
        this(prj, false);
    }
    
    public DataViewSearch(AdcProject prj, boolean createMatchesByName) {
        super(prj, new GroupNode("Data View"));
        if(createMatchesByName) {
            matchesByName = new HashMap<>();
            DataViewRegistry dvr = (DataViewRegistry) DataViewRegistry.getInstance();
            // Page indices count from 0 and tag indices from 1, restarting at 1 on each page: the
            // third tag of the second page gets (1, 3).
            final int [] indices = new int[] {0, 1}; // Page Index, Tag Index
            dvr.getPages().forEach(entry -> {
                entry.getValue().forEach(t -> {
                    if(t != null) {
                        String tagname = t.getTagName();
                        List<DataViewMatch> matches = matchesByName.get(tagname);
                        if(matches == null) {
                            matches = new ArrayList<>();
                            matchesByName.put(tagname, matches);
                        }
                        matches.add(new DataViewMatch(tagname, entry.getKey(), 
                                                      indices[0], indices[1], groupNode));
                    }
                    // Advances even for null entries, so later tags keep their real position on
                    // the page.
                    ++indices[1];
                });
                ++indices[0];
                indices[1] = 1;
            });
            
        }
    }

    @Override
    protected List<DataViewMatch> searchAll(String tag) {
        return search(tag, null);
    }

    @Override
    protected List<DataViewMatch> search(String tag, Integer state) {
        // Indexed mode ignores the state and the filter, and the key must equal the tag name
        // exactly.
        if(matchesByName != null) {
            return matchesByName.get(tag);
        }
        else {
            return collectMatches(tag, new MatchFilter(state), state);
        }
    }

    private List<DataViewMatch> collectMatches(String tag, TagMatcher<AdcAbstractTag> filter, 
                                               Integer state) {
        List<DataViewMatch> result = new ArrayList<>();
        DataViewRegistry dvr = (DataViewRegistry) DataViewRegistry.getInstance();
        List<TagSearchHit> panelResults = dvr.searchForTag(tag, state);
        for(TagSearchHit plr : panelResults) {
            // Each row of a hit that passes the filter becomes its own match.
            for(Integer ri : plr.getRows()) {
                AdcAbstractTag t = plr.getTag();
                if(filter.matches(tag, t)) {
                    // Checking state for null first avoids unboxing a null Integer. Detailed
                    // results also carry the tag, its description and whether it is editable,
                    // which is true when it is not read-only.
                    if(state != null && state == SearchPanelBase.DETAILED) {
                        result.add(new DataViewMatch(tag, plr.getPage(), 
                                    plr.getPageIndex(), ri, groupNode, t, 
                                    filter.describe(tag, t), 
                                    !DataTypeFactory.isReadOnly(t)));
                    }
                    else {
                        result.add(new DataViewMatch(tag, plr.getPage(), 
                                    plr.getPageIndex(), ri, groupNode));                    
                    }
                }
            }
        }
        return result;
    }
}
