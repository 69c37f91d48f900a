/*
 * Searches the ladder program of one UDI definition for instructions that use a tag matching a
 * search term, and reports each such instruction once as a SearchMatch2. search walks rungs and
 * elements, and uses matchesTagName to count the matching operands of each instruction.
 * findParamTag then picks the parameter tag the match is reported against. The definition can be
 * swapped with setUDIDefinition between searches, and the inherited running flag is checked once
 * per rung so a search can stop early.
 */
package com.renlalio.apps.search;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.ParamTag;
import com.renlalio.common.model.udi.ParamTagDictionary;
import com.renlalio.common.model.udi.UDIDefinition;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class UdiParamSearch extends ResultGroup<SearchMatch2> {
    private UDIDefinition udi;
    
    public UdiParamSearch(UDIDefinition udi) {
        // No project is passed; all data comes from the UDI definition.
        super(null, new GroupNode("UDI Parameters"));
        this.udi = udi;
    }

    public void setUDIDefinition(UDIDefinition udi) {
        this.udi = udi;
    }
    
    @Override
    protected List<SearchMatch2> searchAll(String tag) {
        return search(tag, null);
    }

    @Override
    protected List<SearchMatch2> search(String tag, Integer ignore) {
        List<SearchMatch2> result = new ArrayList<>();
        String ltag;
        // A null UDI or a null or empty term yields an empty list.
        if(udi != null && tag != null && !tag.isEmpty()) {
            ParamTagDictionary dict = udi.getActiveTagDictionary();
            // The term is lowercased once here because matchesTagName lowercases only the tag name
            // side.
            ltag = tag.toLowerCase();
            GuiRllProgram pgm = udi.getProgram();
            if(pgm != null) {
                Vector rungs = pgm.getRungs();
                for(int rgidx = 0, rgcount = rungs.size(); rgidx < rgcount; ++rgidx) {
                    if(!running) {
                        break;
                    }
                    Vector elements = ((AdcRllRung)rungs.elementAt(rgidx)).getElements();
                    for(int elidx = 0, elcount = elements.size(); elidx < elcount; ++elidx) {
                        AdcRllElement el = (AdcRllElement)elements.elementAt(elidx);
                        if(el != null) {
                            AdcInstruction instr = el.getInstruction();
                            if(instr != null) {
                                // cnt counts every operand of this instruction whose tag name
                                // matches, and it becomes the occurrence count of the match.
                                int cnt = 0;
                                for(AdcDataOperand o : instr.getDataOperands()) {
                                    if(o == null) {
                                        continue;
                                    }
                                    Object mem = o.getData();
                                    if(mem instanceof AdcAbstractTag) {
                                        if(matchesTagName(((AdcAbstractTag)mem).getTagName(), ltag)) {
                                            ++cnt;
                                        }
                                    }
                                }
                                if(cnt > 0) {
                                    // An instruction is reported only if one of its matching names
                                    // resolves to a ParamTag in the active dictionary; otherwise
                                    // it is dropped even when cnt is positive.
                                    ParamTag pt = findParamTag(dict, instr, ltag);
                                    if(pt != null) {
                                        result.add(new SearchMatch2(pt.getTagName(), pt, udi, rgidx, instr, cnt, groupNode, null));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * Matches when the lowercased name, or its last dotted segment, starts with the term: with the
     * term "spe", "Speed" and "Pump.Speed" match but "Pump.Flow" does not. A null name never
     * matches.
     */
    private boolean matchesTagName(String tagName, String theTag) {
        if(tagName == null) {
            return false;
        }
        String ltagName = tagName.toLowerCase();
        if(ltagName.startsWith(theTag)) {
            return(true);
        } else {
            int pos = ltagName.lastIndexOf('.');
            if(pos >= 0 && ltagName.substring(pos + 1).startsWith(theTag)) {
                return(true);
            }
        }
        return(false);
    }
    
    /**
     * Returns, in operand order, the first operand whose name matches and resolves to a ParamTag,
     * looked up with the name in its original case.
     */
    private ParamTag findParamTag(ParamTagDictionary dict, AdcInstruction inst, String theTag) {
        for(AdcDataOperand o : inst.getDataOperands()) {
            if(o == null) {
                continue;
            }
            Object mem = o.getData();
            if(mem instanceof AdcAbstractTag) {
               String tagName = ((AdcAbstractTag)mem).getTagName();
               if(matchesTagName(tagName, theTag)) {
                   AdcAbstractTag t = (AdcAbstractTag)dict.get(tagName);
                   if(t instanceof ParamTag) {
                        return((ParamTag)t);
                   }
               }
            }
        }
        return(null);
    }
}
