/*
 * Searches the project's data logger for tag matches and returns one BitSearchNode per hit under a
 * root labelled Data Logger. The event-trigger tag is tested first, then each validated logged tag
 * in list order. Name searches go through the indexed form with a null index, and a TagMatcher
 * built from that index decides each match. When the matcher reports a filter, the matched rows
 * are collected and attached to the node; otherwise the node gets null rows.
 */
package com.renlalio.apps.search;

import com.renlalio.common.model.logger.AdcPlcLoggerData;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Datalogger search engine.
 */

public class DataLoggerSearch extends SearchBase<BitSearchNode>  {
 
    public DataLoggerSearch(AdcProject scope) {
        super(scope, new RootNode("Data Logger"));
    }

    @Override
    protected List<BitSearchNode> searchByName(String match) {
        return searchByNameAndIndex(match,null);
    }
 
    @Override
    protected List<BitSearchNode> searchByNameAndIndex(String match, Integer index) {
        return collectMatches(match,new TagMatcher(index));
    }

    private List<BitSearchNode> collectMatches(String match, SearchBase<BitSearchNode>.OperandMatcher<AdcAbstractTag> tagMatcher) {
        // Traverse all tags and test for each match
        List<BitSearchNode> tasks = new ArrayList<BitSearchNode>();
        // The logger data must be non-null here, since its trigger tag and tag list are read
        // without a check.
        AdcPlcLoggerData logData = project.getLoggerData();
        AdcAbstractTag trigTag = logData.getEventBitTag();
        boolean filter = tagMatcher.hasFilter(); 
        if (trigTag != null && tagMatcher.matchesItem(match, trigTag)) {
            // Capture the tag name
            BitSearchNode trigTask = new BitSearchNode(match,scope,(filter ? tagMatcher.collectRows(match, trigTag) : null));
            tasks.add(trigTask);
        }
        Vector tags = logData.getValidatedTags();
        int size = tags.size();
        for (int k = 0; k < size; k++) {
            AdcAbstractTag tag = (AdcAbstractTag)tags.get(k);
            if (tag != null && tagMatcher.matchesItem(match, tag)) {
                // Capture the tag name
                BitSearchNode task = new BitSearchNode(match,k,scope,(filter ? tagMatcher.collectRows(match, tag) : null));
                tasks.add(task);
            }
        }
        return tasks;
    }
}
