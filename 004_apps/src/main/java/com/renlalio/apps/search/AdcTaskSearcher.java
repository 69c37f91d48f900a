/*
 * Searches every ladder task of a project for tag names, system ids, Modbus addresses, comments or
 * instruction classes, and builds match records for the results. prepare copies the project's
 * tasks into a list. Each find method then passes a pattern and a set of matchers to one of two
 * walks that visit task, rung and element in order. Both walks stop early once the inherited
 * mSearchable flag turns false. The nested matcher classes decide what counts as a hit, and
 * isValidType limits every walk to the instruction kinds allowed by the inherited mLimit.
 */
package com.renlalio.apps.search;

import unnamed.SearchPanelBase;
import unnamed.ModuleNames;
import com.renlalio.common.model.instruction.AdcCoil;
import com.renlalio.common.model.instruction.AdcContact;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcFunctionBlock;
import com.renlalio.common.model.instruction.AdcInst_DWX;
import com.renlalio.common.model.instruction.AdcInst_WHSO;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.AdcProgramControl;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.AdcRllProgram;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcTag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class AdcTaskSearcher extends AdcSearcher<AdcSearchMatchInLadder>
{
    /**
     * Filled by prepare and read by both search walks. prepare must run before any find method,
     * because until then the list is null.
     */
    private ArrayList<AdcTask> tasks;

    public AdcTaskSearcher(AdcProject project)
    {
        // All matches from this searcher are reported under one group named for ladder tasks.
        super(project, new SearchMatchGroup("Ladder Tasks"));
    }

    @Override
    protected void prepare()
    {
        tasks = new ArrayList<AdcTask>();

        // With no project the list stays empty, so every later search returns an empty result and
        // does not fail.
        if (project != null)
        {
            for (Object tObj : project.getTasks())
            {
                // getTasks yields untyped objects here, so each one is cast; an element that is
                // not an AdcTask would throw ClassCastException at this point.
                AdcTask task = (AdcTask) tObj;
                tasks.add(task);
            }
        }
    }

    @Override
    protected List<AdcSearchMatchInLadder> findTagName(String tagName)
    {
        // A null mode reaches both the operand matcher and the walk. The walk then takes its
        // counting branch and does not collect wildcard tag data.
        return findTagName(tagName, null);
    }

    @Override
    protected List<AdcSearchMatchInLadder> findTagName(String tagName, Integer intMode)
    {
        // Only instructions are searched for tag names; the task and rung matchers are null, so
        // the walk skips those levels. The same mode goes to the operand matcher and to the
        // InstructionMatcher, whose getSearchMode later decides how the walk records each hit.
        return search(tagName, null, null, new InstructionMatcher(new InstructionTagNameMatcher(intMode),
                                                                  intMode));
    }

    @Override
    protected List<AdcSearchMatchInLadder> findSysId(String sysId)
    {
        // System ids are compared ignoring case, and only instruction operands are searched.
        return search(sysId, null, null, new InstructionMatcher(new InstructionTagSysIdMatcher()));
    }

    @Override
    protected List<AdcSearchMatchInLadder> findModbusAddr(String modbusAddr)
    {
        // An address hits when it equals the text of a tag's start or last Modbus address; only
        // instruction operands are searched.
        return search(modbusAddr, null, null, new InstructionMatcher(new InstructionTagModbusMatcher()));
    }

    @Override
    protected List<AdcSearchMatchInLadder> findComment(String text)
    {
        // Searches instruction comments only, using the default rules array of two false flags.
        return search(text, null, null, new InstructionCommentMatcher());
    }

    @Override
    protected List<AdcSearchMatchInLadder> findComment(String text, boolean[] barrRules)
    {
        // With rules given, task, rung and instruction comments are all searched, and the three
        // matchers share the same rules array.
        return search(text, new TaskCommentMatcher(barrRules), new RungCommentMatcher(barrRules),
                      new InstructionCommentMatcher(barrRules));
    }

    @Override
    protected List<AdcSearchMatchInLadder> findInstruction(Class<? extends AdcInstruction> cls)
    {
        // Without filters only the exact class is compared, so a subclass of cls does not match.
        return search(cls, new InstructionClassMatcher());
    }

    @Override
    protected List<AdcSearchMatchInLadder> findInstruction(Class<? extends AdcInstruction> cls,
                                                           Integer intFilterType, String[] strFilters)
    {
        // intFilterType selects which extra check applies and strFilters holds its values;
        // InstructionClassMatcher.matches expects one or two values depending on the type.
        return search(cls, new InstructionClassMatcher(intFilterType, strFilters));
    }

    /**
     * Searches the ladder tasks for instructions of the given class
     *
     * @param cls  The instruction class
     * @param matcher  A matcher to match instructions
     * @return List of search results
     */
    private List<AdcSearchMatchInLadder> search(Class<? extends AdcInstruction> cls,
                                                Matcher<AdcInstruction> matcher)
    {
        ArrayList<AdcSearchMatchInLadder> lstRet = new ArrayList<AdcSearchMatchInLadder>();
        Iterator<AdcTask> iter = tasks.iterator();

        // Every loop level also tests mSearchable, so clearing it ends the walk at the next step
        // and returns the matches found so far.
        while (mSearchable && iter.hasNext())
        {
            AdcTask task = iter.next();
            AdcRllProgram  rllProgram = task.getProgram();
            Vector<AdcRllRung> rungs = rllProgram.getRungs();

            for (int j = 0; mSearchable && (j < rungs.size()); j++)
            {
                AdcRllRung rung = rungs.elementAt(j);
                Vector<AdcRllElement> rllElement = rung.getElements();

                for (int k = 0; mSearchable && (k < rllElement.size()); k++)
                {
                    AdcRllElement element = rllElement.elementAt(k);

                    // Element slots may be null; null slots and elements without an instruction
                    // are skipped.
                    if (element != null)
                    {
                        AdcInstruction instruction = element.getInstruction();

                        // The search limit is applied before the matcher runs, so excluded
                        // instruction kinds never reach it.
                        if ((instruction != null) && isValidType(instruction))
                        {
                            // Only a class matcher can test by class, so any other matcher yields
                            // no results from this walk.
                            if (matcher instanceof InstructionClassMatcher)
                            {
                                if (((InstructionClassMatcher)matcher).matches(cls, instruction))
                                {
                                    // j is the rung's index in the program and k the element's
                                    // index in the rung; both are stored so the match can be found
                                    // again.
                                    lstRet.add(new AdcSearchClassMatchInTaskInstruction(task, rung,
                                                                                        instruction, j, k,
                                                                                        attachedNode));
                                }
                            }
                        }
                    }
                }
            }
        }

        return lstRet;
    }

    /**
     * Searches the project for the given search pattern
     *
     * @param text  The search pattern
     * @param taskMatcher  A matcher to match tasks
     * @param rungMatcher  A matcher to match rungs
     * @param instMatcher  A matcher to match instructions
     * @return List of search results
     */
    private List<AdcSearchMatchInLadder> search(String text, Matcher<AdcTask> taskMatcher,
                                              Matcher<AdcRllRung> rungMatcher,
                                              Matcher<AdcInstruction> instMatcher)
    {
        ArrayList<AdcSearchMatchInLadder> result = new ArrayList<AdcSearchMatchInLadder>();
        Iterator<AdcTask> iter = tasks.iterator();

        while (mSearchable && iter.hasNext())
        {
            AdcTask task = iter.next();

            // A task hit adds one match that carries the number of comment occurrences, separate
            // from any rung or instruction hits in the same task.
            if ((taskMatcher != null) && (taskMatcher.matches(text, task)))
            {
                int nCount = taskMatcher.getNumOccurrences(text, task);

                result.add(new AdcSearchMatchInTask(text, task, nCount, attachedNode));
            }

            // The rungs are walked even when the task itself matched, so one task can yield
            // results at several levels.
            AdcRllProgram  rllProgram = task.getProgram();
            Vector<AdcRllRung> rungs = rllProgram.getRungs();

            for (int j = 0; mSearchable && (j < rungs.size()); j++)
            {
                AdcRllRung rung = rungs.elementAt(j);

                // A rung hit records the rung and its index j, but no instruction.
                if ((rungMatcher != null) && (rungMatcher.matches(text, rung)))
                {
                    int nCount = rungMatcher.getNumOccurrences(text, rung);

                    result.add(new AdcSearchMatchInTask(text, task, nCount, rung, j, attachedNode));
                }

                Vector<AdcRllElement> rllElement = rung.getElements();

                for (int k = 0; mSearchable && (k < rllElement.size()); k++)
                {
                    AdcRllElement element = rllElement.elementAt(k);

                    if (element != null)
                    {
                        AdcInstruction instruction = element.getInstruction();

                        // The task and rung matchers may be null, but instMatcher is called
                        // without a null check; every caller in this class passes one.
                        if ((instruction != null) && isValidType(instruction) && (instMatcher.matches(text, instruction)))
                        {
                            Integer intMode = instMatcher.getSearchMode();

                            // In modeOne the match stores the distinct tag records and uses their
                            // count as the occurrence count; for example, operands that hit two
                            // different tags give a count of 2. In any other mode, including null,
                            // the count comes from getNumOccurrences and no tag list is attached.
                            if (intMode != null && intMode == SearchPanelBase.modeOne)
                            {
                                List<AdcWildcardSearchTagData> listTags = instMatcher.getSearchData(text,
                                                                                                    instruction);

                                result.add(new AdcSearchMatchInTask(text, task, listTags.size(),
                                                                    rung, instruction, j, k, listTags, attachedNode));
                            }
                            else
                            {
                                int nCount = instMatcher.getNumOccurrences(text, instruction);

                                result.add(new AdcSearchMatchInTask(text, task, nCount, rung, instruction,
                                                                    j, k, null, attachedNode));
                            }
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Lifts an operand matcher to whole instructions: an instruction hits when any of its data
     * operands hits. It also carries the search mode that the walk reads back.
     */
    protected class InstructionMatcher extends Matcher<AdcInstruction>
    {
        private Matcher<AdcDataOperand> matcher;
        private Integer intMode;

        private InstructionMatcher(Matcher<AdcDataOperand> m)
        {
            this(m, null);
        }
        private InstructionMatcher(Matcher<AdcDataOperand> m, Integer intMode)
        {
            matcher = m;
            this.intMode = intMode;
        }

        @Override
        protected boolean matches(String pattern, AdcInstruction inst)
        {
            for (Object obj : inst.getDataOperands())
            {
                // Checked for each operand, so a stopped search ends the scan and reports no hit.
                if (!mSearchable)
                {
                    break;
                }

                AdcDataOperand opData = (AdcDataOperand) obj;

                // Null operands are skipped, and the first matching operand is enough.
                if ((mSearchable) && (opData != null) && (matcher.matches(pattern, opData)))
                {
                    return true;
                }
            }

            return false;
        }

        /**
         * Ignores its arguments and never matches.
         */
        protected boolean matches(String pattern, String comment, boolean[] barrRules)
        {
            return false;
        }

        @Override
        protected int getNumOccurrences(String pattern, AdcInstruction inst)
        {
            // Each matching operand counts once, so an instruction that uses the same matching tag
            // in two operands gives 2; unlike matches, this loop does not test mSearchable.
            int count = 0;

            for (Object obj : inst.getDataOperands())
            {
                AdcDataOperand dop = (AdcDataOperand) obj;

                if ((dop != null) && (matcher.matches(pattern, dop)))
                {
                    count++;
                }
            }

            return count;
        }

        @Override
        protected List<AdcWildcardSearchTagData> getSearchData(String pattern, AdcInstruction inst)
        {
            ArrayList<AdcWildcardSearchTagData> listRet = new ArrayList<AdcWildcardSearchTagData>();

            for (Object obj : inst.getDataOperands())
            {
                AdcDataOperand dop = (AdcDataOperand) obj;

                // An operand without a tag cannot yield tag data, so it is skipped.
                if ((dop == null) || (dop.getTag() == null))
                {
                    continue;
                }

                // If the operand's tag has members, each member is tested in place of the operand.
                // A tag with no members is tested as a one-element list holding the operand
                // itself.
                List<AdcDataOperand> lstMembers = dop.getTag().getMembers(AdcAbstractTag.class);

                if (lstMembers.isEmpty())
                {
                    lstMembers = Arrays.asList(dop);
                }

                for (AdcDataOperand opData : lstMembers)
                {
                    if ((opData != null) && (matcher.matches(pattern, opData)))
                    {
                        AdcAbstractTag tag = opData.getTag();

                        // Constant tags may match, but they are left out of the returned data.
                        if (!(tag instanceof AdcConstTag))
                        {
                            // Each record holds the pattern, getNameRemainder of the pattern, the
                            // tag name, the base tag name and the data type.
                            AdcWildcardSearchTagData tagData = new AdcWildcardSearchTagData(pattern,
                                                                                            tag.getNameRemainder(pattern),
                                                                                            tag.getTagName(),
                                                                                            tag.getBaseTagName(),
                                                                                            tag.getDataType());

                            // isUnique keeps repeats out, so a tag reached through several
                            // operands or members is listed once.
                            if (isUnique(tagData, listRet))
                            {
                                listRet.add(tagData);
                            }
                        }
                    }
                }
            }

            return listRet;
        }

        @Override
        protected Integer getSearchMode()
        {
            return intMode;
        }
    }
    /**
     * Matches instructions by exact class, optionally narrowed by a filter type and its string
     * values.
     */
    protected class InstructionClassMatcher extends Matcher<AdcInstruction>
    {
        private Integer m_intFilterType = null;
        private String[] m_strFilters = null;

        protected InstructionClassMatcher()
        {
        }
        protected InstructionClassMatcher(Integer intFilterType,
                                          String[] strFilters)
        {
            m_intFilterType = intFilterType;
            m_strFilters = strFilters;
        }

        /**
         * The text form never matches; class searches call the overload below.
         */
        @Override
        protected boolean matches(String text, AdcInstruction pattern)
        {
            return false;
        }
        protected boolean matches(Class<? extends AdcInstruction> cls, AdcInstruction inst)
        {
            boolean bRet = false;

            // Each filter branch first requires the exact class, then resets the result to false,
            // so only a passing filter check can make it true. A filter array of the wrong length,
            // or a filter type none of the branches handles, leaves the result false.
            if (m_intFilterType != null)
            {
                if (m_intFilterType == SearchPanelBase.levelZero)
                {
                    bRet = inst.getClass().equals(cls);
                }
                else if (m_intFilterType == SearchPanelBase.levelOne)
                {
                    // Index 0 is compared to the port name and index 1 to the slave IP address; an
                    // empty string at either index accepts any value.
                    if (m_strFilters.length == 2)
                    {
                        bRet = inst.getClass().equals(cls);

                        if (bRet)
                        {
                            bRet = false;

                            // AdcInst_DWX is taken as port type 0 without a lookup; other
                            // instructions read getPortOpt through getParameterValue, and a null
                            // result fails the check.
                            Integer intPortType = inst instanceof AdcInst_DWX ? Integer.valueOf(0) :
                                (Integer) getParameterValue(inst, "getPortOpt");

                            if (intPortType != null && intPortType == 0) // 0 = Ethernet
                            {
                                String strIpAddress = (String) getParameterValue(inst, "getSlaveIpAddress");
                                String strPortName = (String) getParameterValue(inst, "getEthernetPortName");
                                // An instruction with no port name passes the port check, whatever
                                // the filter holds.
                                boolean bPortCompare = (strPortName == null || strPortName.isEmpty());

                                if (!bPortCompare)
                                {
                                    bPortCompare = (m_strFilters[0].isEmpty() || strPortName.equals(m_strFilters[0]));
                                }

                                // An instruction without an IP address never matches here. With
                                // filters of two empty strings, any instruction of the class that
                                // has an address matches, whatever its port name.
                                if (strIpAddress != null && !strIpAddress.isEmpty())
                                {
                                    bRet = (m_strFilters[1].isEmpty() ? bPortCompare :
                                            bPortCompare && m_strFilters[1].equals(strIpAddress));
                                }
                            }
                        }
                    }
                }
                else if (m_intFilterType == SearchPanelBase.levelTwo)
                {
                    if (m_strFilters.length == 2)
                    {
                        bRet = inst.getClass().equals(cls);

                        if (bRet)
                        {
                            bRet = false;

                            Integer intPortType = (Integer) getParameterValue(inst, "getPortOpt");

                            // A missing port option defaults to 0 for AdcInst_DWX and 1 for any
                            // other instruction, so only non-DWX instructions reach the serial
                            // check by default.
                            if (intPortType == null) intPortType = (inst instanceof AdcInst_DWX ? 0 : 1);

                            if (intPortType == 1) // 1 = Serial
                            {
                                Integer intInstNodeId = (Integer) getParameterValue(inst, "getSlaveSerialNodeNum");

                                // A missing node number becomes -1, while an unparsable filter
                                // becomes -2, so an unparsable filter never equals a missing node.
                                // For example, filter "abc" fails against every instruction unless
                                // index 1 is empty, and filter "5" matches node 5.
                                if (intInstNodeId == null) intInstNodeId = -1;

                                Integer intFilterNodeId = -1;

                                try
                                {
                                    intFilterNodeId = Integer.parseInt(m_strFilters[1]);
                                }
                                catch (Exception e)
                                {
                                    intFilterNodeId = -2;
                                }

                                // The port name comes from getSerialPortName, not a parameter
                                // lookup; an empty or missing name again passes the port check.
                                String strPortName = (String) getSerialPortName(inst);
                                boolean bPortCompare = (strPortName == null || strPortName.isEmpty());

                                if (!bPortCompare)
                                {
                                    bPortCompare = (m_strFilters[0].isEmpty() || strPortName.equals(m_strFilters[0]));
                                }

                                bRet = (m_strFilters[1].isEmpty() ? bPortCompare :
                                            bPortCompare && intFilterNodeId.intValue() == intInstNodeId.intValue());
                            }
                        }
                    }
                }
                else if (m_intFilterType == SearchPanelBase.levelThree)
                {
                    // The one filter value is compared to the subtask name. An instruction without
                    // a subtask name never matches, even when the filter is empty.
                    if (m_strFilters.length == 1)
                    {
                        bRet = inst.getClass().equals(cls);

                        if (bRet)
                        {
                            bRet = false;

                            String strTaskName = (String) getParameterValue(inst, "getSubtaskName");

                            if (strTaskName != null)
                            {
                                bRet = (m_strFilters[0].isEmpty() || strTaskName.equals(m_strFilters[0]));
                            }
                        }
                    }
                }
                else if (m_intFilterType == SearchPanelBase.levelFour)
                {
                    if (m_strFilters.length == 1)
                    {
                        bRet = inst.getClass().equals(cls);

                        if (bRet)
                        {
                            bRet = false;

                            String strModuleName = null;
                            String strChannelName = null;

                            // For AdcInst_WHSO with a non-empty filter, the filter value is looked
                            // up among the names ModuleNames lists for the instruction's module.
                            // If the list exists but lacks the value, the channel becomes empty
                            // and fails the comparison; if no list comes back, the channel stays
                            // null and the instruction does not match.
                            if (inst instanceof AdcInst_WHSO && !m_strFilters[0].isEmpty())
                            {
                                strModuleName = (String) getParameterValue(inst, "getModuleName");

                                ArrayList<String> lstChannels = ModuleNames.getChannelOrAxisNames(strModuleName);

                                if (lstChannels != null)
                                {
                                    for (String strName : lstChannels)
                                    {
                                        if (strName.equals(m_strFilters[0]))
                                        {
                                            strChannelName = strName;
                                            break;
                                        }
                                    }

                                    if (strChannelName == null) strChannelName = "";
                                }
                            }
                            else
                            {
                                // Other instructions, and AdcInst_WHSO when the filter is empty,
                                // read getChannelName directly; a null name means no match.
                                strChannelName = (String) getParameterValue(inst, "getChannelName");
                            }

                            if (strChannelName != null)
                            {
                                bRet = (m_strFilters[0].isEmpty() || strChannelName.equals(m_strFilters[0]));
                            }
                        }
                    }
                }
            }
            else
            {
                // Without a filter type, strFilters is never read.
                bRet = inst.getClass().equals(cls);
            }

            return bRet;
        }
    }
    /**
     * Matches task comments with ContainsMatch and counts them with NumberMatches, both using the
     * caller's rules array.
     */
    protected class TaskCommentMatcher extends Matcher<AdcTask>
    {
        /**
         * The constructor replaces this default with the caller's array itself, so the matcher and
         * the caller share one array.
         */
        private boolean[] m_barrRules = new boolean[]{ false, false };

        protected TaskCommentMatcher(boolean[] barrRules)
        {
            m_barrRules = barrRules;
        }

        @Override
        protected boolean matches(String pattern, AdcTask task)
        {
            boolean bRet = false;

            // A stopped search reports no match.
            if (mSearchable)
            {
                if (task != null)
                {
                    bRet = ContainsMatch(pattern, task.getComment(), m_barrRules);
                }
            }

            return bRet;
        }

        @Override
        protected int getNumOccurrences(String pattern, AdcTask task)
        {
            return NumberMatches(pattern, task.getComment(), m_barrRules);
        }
    }
    /**
     * Same comment test, applied to instruction comments; the no-argument form keeps the two false
     * rule flags.
     */
    protected class InstructionCommentMatcher extends Matcher<AdcInstruction>
    {
        private boolean[] m_barrRules = new boolean[]{ false, false };

        protected InstructionCommentMatcher(boolean[] barrRules)
        {
            m_barrRules = barrRules;
        }
        protected InstructionCommentMatcher()
        {
        }

        @Override
        protected boolean matches(String pattern, AdcInstruction inst)
        {
            boolean bRet = false;

            if (mSearchable)
            {
                if (inst != null)
                {
                    bRet = ContainsMatch(pattern, inst.getComment(), m_barrRules);
                }
            }

            return bRet;
        }

        @Override
        protected int getNumOccurrences(String pattern, AdcInstruction inst)
        {
            return NumberMatches(pattern, inst.getComment(), m_barrRules);
        }
    }
    /**
     * Same comment test, applied to rung comments.
     */
    protected class RungCommentMatcher extends Matcher<AdcRllRung>
    {
        private boolean[] m_barrRules = new boolean[]{ false, false };

        protected RungCommentMatcher(boolean[] barrRules)
        {
            m_barrRules = barrRules;
        }
        protected RungCommentMatcher()
        {
        }

        @Override
        protected boolean matches(String pattern, AdcRllRung rung)
        {
            boolean bRet = false;

            if (mSearchable)
            {
                if (rung != null)
                {
                    bRet = ContainsMatch(pattern, rung.getComment(), m_barrRules);
                }
            }

            return bRet;
        }

        @Override
        protected int getNumOccurrences(String pattern, AdcRllRung rung)
        {
            return NumberMatches(pattern, rung.getComment(), m_barrRules);
        }
    }

    /**
     * Matches an operand by the name of its tag. Each call builds a new TagNameMatcher with the
     * stored mode, and an operand without a tag never matches.
     */
    private class InstructionTagNameMatcher extends Matcher<AdcDataOperand>
    {
        private Integer intMode;

        private InstructionTagNameMatcher()
        {
            this(null);
        }
        private InstructionTagNameMatcher(Integer intMode)
        {
            this.intMode = intMode;
        }

        @Override
        protected boolean matches(String pattern, AdcDataOperand dataOpd)
        {
            AdcAbstractTag tag = dataOpd.getTag();

            return (tag != null) ? new TagNameMatcher(intMode).matches(pattern, tag) : false;
        }
    }

    private class InstructionTagSysIdMatcher extends Matcher<AdcDataOperand>
    {
        @Override
        protected boolean matches(String pattern, AdcDataOperand dop)
        {
            // Only AdcTag tags are checked for a system id; a null operand, a null tag or any
            // other tag kind never matches.
            if ((dop != null) && (dop.getTag() instanceof AdcTag))
            {
                AdcTag tag = (AdcTag) dop.getTag();

                return pattern.equalsIgnoreCase(tag.getSystemId());
            }

            return false;
        }
    }

    private class InstructionTagModbusMatcher extends Matcher<AdcDataOperand>
    {
        @Override
        protected boolean matches(String pattern, AdcDataOperand dop)
        {
            AdcAbstractTag dopTag = (dop != null) ? dop.getTag() : null;
            AdcTag tag = (dopTag instanceof AdcTag) ? (AdcTag) dopTag: null;

            // Only the two end addresses are compared, as text from String.valueOf, so a tag
            // spanning 100 to 103 matches "100" or "103" but not "101".
            return (tag != null) && (pattern.equals(String.valueOf(tag.getModbusStartAddr())) ||
                    pattern.equals(String.valueOf(tag.getModbusLastAddr())));
        }
    }

    /**
     * With SearchLimit.NONE, any contact, coil, function block or program control instruction
     * passes, and each other limit admits only its one kind. An instruction outside these four
     * kinds is always rejected.
     */
    private boolean isValidType(AdcInstruction instruction)
    {
        return (((mLimit == SearchLimit.NONE) &&
                (instruction instanceof AdcContact ||
                 instruction instanceof AdcCoil ||
                 instruction instanceof AdcFunctionBlock ||
                 instruction instanceof AdcProgramControl)) ||
               (mLimit == SearchLimit.CONTACT && instruction instanceof AdcContact) ||
               (mLimit == SearchLimit.COIL && instruction instanceof AdcCoil) ||
               (mLimit == SearchLimit.FBLOCK && instruction instanceof AdcFunctionBlock) ||
               (mLimit == SearchLimit.PROG_CTRL && instruction instanceof AdcProgramControl));
    }
}
