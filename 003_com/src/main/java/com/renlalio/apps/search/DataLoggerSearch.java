/*
 * Reports where a tag appears in the project's data logger setup: the event bit tag first, then
 * each validated tag by its position. Matching and the optional description both come from a
 * MatchFilter built from the search state.
 */
package com.renlalio.apps.search;

import com.renlalio.common.model.logger.AdcPlcLoggerData;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class DataLoggerSearch extends ResultGroup<LoggerMatch> {
    
    public DataLoggerSearch(AdcProject prj) {
        super(prj, new GroupNode("Data Logger"));
    }

    @Override
    protected List<LoggerMatch> searchAll(String tag) {
        return search(tag, null);
    }

    @Override
    protected List<LoggerMatch> search(String tag, Integer state) {
        return collectMatches(tag, new MatchFilter(state));
    }

    private List<LoggerMatch> collectMatches(String tag, TagMatcher<AdcAbstractTag> filter) {
        List<LoggerMatch> result = new ArrayList<>();
        AdcPlcLoggerData data = project.getLoggerData();
        AdcAbstractTag eventTg = data.getEventBitTag();
        // Descriptions are built only for detailed filters; otherwise matches carry null.
        boolean usetypes = filter.isDetailed();
        if(eventTg != null && filter.matches(tag, eventTg)) {
            // The event bit match is created without an index, unlike matches for validated tags.
            result.add(new LoggerMatch(tag, groupNode, 
                    (usetypes ? filter.describe(tag, eventTg) : null)));
        }
        Vector<AdcAbstractTag> validated = data.getValidatedTags();
        int len = validated.size();
        // i is the position in the validated list, and null entries are skipped without shifting
        // later positions.
        for(int i = 0; i < len; ++i) {
            AdcAbstractTag t = validated.get(i);
            if(t != null && filter.matches(tag, t)) {
                result.add(new LoggerMatch(tag, i, groupNode, 
                        (usetypes ? filter.describe(tag, t) : null)));
            }
        }
        return result;
    }
}
