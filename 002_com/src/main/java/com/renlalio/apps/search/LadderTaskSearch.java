/*
 * Finds where a project's ladder tasks reference a tag, carry a matching comment or use a given
 * instruction type, and returns TaskItem results. prepare snapshots the task list and asks two
 * overridable hooks for filters. Each brute-force search then walks task, rung, element and
 * instruction, passes each instruction through isSupported and hands it to one of the inner
 * matchers, which adapt SearchBase.OperandMatcher to tasks, rungs, instructions and operands.
 * Built with index true, the constructor maps tag names to results up front, and name searches
 * become a map lookup. Every traversal loop re-checks the inherited searchComments flag and stops
 * once it is false.
 */
package com.renlalio.apps.search;

import com.renlalio.common.model.instruction.AdcCoil;
import com.renlalio.common.model.instruction.AdcContact;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcFunctionBlock;
import com.renlalio.common.model.instruction.AdcInst_AREG;
import com.renlalio.common.model.instruction.AdcInst_DWX;
import com.renlalio.common.model.instruction.AdcInst_FCO;
import com.renlalio.common.model.instruction.AdcInst_GEAR;
import com.renlalio.common.model.instruction.AdcInst_MREG;
import com.renlalio.common.model.instruction.AdcInst_WAMO;
import com.renlalio.common.model.instruction.AdcInst_WHSO;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.AdcProgramControl;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.Predicate;

import unnamed.ModuleNames;
import unnamed.SearchPanelBase;

/**
 * Ladder task search engine.
 */

public class LadderTaskSearch extends SearchBase<TaskItem> {
 
    /**
     * Snapshot taken by prepare. collectMatches and collectByType iterate it, so prepare has to
     * run before either of them or the iterator call meets a null list.
     */
    private ArrayList<AdcTask> tasks;
    private Predicate<AdcTask> taskFilter;                          // Optional filter for task objects
    private Predicate<AdcInstruction> instructionFilter;            // Optional filter for instruction objects
    /**
     * Stays null unless the indexing constructor ran. When set, searchByNameAndIndex answers from
     * it alone, ignoring the index argument and both filters.
     */
    private Map<String,List<TaskItem>> indexByTag;                  // A mapping between tag names and the tasks which access them
    /**
     * The instruction family a type search keeps; NONE keeps every family (or what the
     * instruction filter accepts).
     */
    protected enum MatchKind { NONE, CONTACT, COIL, FBLOCK, PROG_CTRL }
    /**
     * Only isSupported reads this field. It is private and only initialised here, so every search
     * uses NONE, which keeps whatever the instruction filter accepts or, without a filter, the
     * four default families.
     */
    private MatchKind kind = MatchKind.NONE;

    /**
     * Creates a ladder task search engine using the specified project as a scope.
     * @param project  the project to scan when searching
     */
    public LadderTaskSearch(AdcProject project) {
        // No index
        this(project, false);
    }

    /**
     * Creates a ladder task search engine using the specified project as a scope and optionally building an index
     * for high-performance searching by tag name.
     * @param project  the project to scan when searching
     * @param index <code>true</code> if an index should be built
     */
    public LadderTaskSearch(AdcProject project, boolean index) {
        super(project, new RootNode("Ladder Tasks"));
        // The index is built once here from the project's tasks. It is independent of prepare and
        // of the task and instruction filters, and it holds one TaskItem per distinct tag per
        // instruction.
        if (index) {
            // Build an instruction index
            indexByTag = new HashMap<String, List<TaskItem>>();
            project.getTasks().forEach(task -> {
                // rungLen[0] is the rung position and rungLen[1] the element position inside the
                // current task; an array is used because lambdas can only change captured state
                // through a reference. It is declared per task, so positions restart at {0,0} for
                // every task.
                int[] rungLen = {0,0};
                task.getProgram().getRungs().forEach(rung -> {
                    Vector<AdcRllElement> elements = rung.getElements();
                    elements.forEach(element -> {
                        AdcInstruction inst;
                        // Get the corresponding instruction
                        if (element != null && (inst = element.getInstruction()) != null) {
                            // Find a list of matching tag names
                            Map<String,Integer[]> tagHits = new HashMap<String,Integer[]>();
                            // Counts are gathered per instruction first. An instruction that names
                            // the same tag in several operands therefore yields one index entry
                            // whose counts add those operands up, rather than several entries.
                            List<AdcDataOperand> operands = inst.getDataOperands();
                            operands.forEach(operand -> {
                                if (operand != null) {
                                    List<AdcDataOperand> abstractTags = operand.getMembers(AdcAbstractTag.class);
                                    abstractTags.forEach(abstractTag -> {
                                        String tagName = abstractTag.getTagName();
                                        Integer[] tagRef = tagHits.get(tagName);
                                        if (tagRef == null) {
                                            // Create a new tag reference which tracks the overall occurrences and the number of
                                            // disabled occurrences
                                            tagRef = new Integer[] {0,0};
                                            tagHits.put(tagName, tagRef);
                                        }
                                        // [0] counts all occurrences and [1] only disabled ones.
                                        // Example: tag A referenced through three operands, one
                                        // disabled, ends as {3, 1}.
                                        tagRef[0] = tagRef[0] + 1;
                                        tagRef[1] = tagRef[1] + ((abstractTag.isEnabled()) ? 0 : 1);
                                    });
                                }
                            });
                            // For each tag-instruction hit, generate a task item and place it in the index, keyed by tag name
                            tagHits.keySet().forEach(tagName -> {
                                Integer[] tagRef = tagHits.get(tagName);
                                // A tag used by several instructions gathers several items in one
                                // list, in task, rung and element order.
                                List<TaskItem> tasks = indexByTag.get(tagName);
                                if (tasks == null) {
                                    tasks = new ArrayList<TaskItem>();
                                    indexByTag.put(tagName, tasks);
                                }
                                TaskItem taskItem = new TaskLocationItem(tagName,task,tagRef[0],tagRef[1],rung,inst,rungLen[0],rungLen[1],null,scope);
                                tasks.add(taskItem);
                            });
                        }
                        // This advances for every element, including null ones and those without
                        // an instruction. The stored element position therefore equals the index
                        // in the rung's element vector, the same position collectMatches reports.
                        rungLen[1] = rungLen[1] + 1;
                    });
                    // After a rung, the rung position advances and the element position resets.
                    // For example, finishing rung 0 with three elements turns {0,3} into {1,0}.
                    rungLen[0] = rungLen[0] + 1;
                    rungLen[1] = 0;
                });
            });
        }
    }
 
    /**
     * Copies the task list so later traversal runs over a fixed list; a null project yields an
     * empty list, and searches then find nothing. The filters are fetched anew on each call, so a
     * subclass override takes effect at the next prepare.
     */
    @Override
    protected void prepare() {
        // Make a copy of the task list
        tasks = new ArrayList<AdcTask>((project != null) ? project.getTasks() : Collections.<AdcTask> emptyList());
        // Get instruction filters
        taskFilter = createTaskFilter();
        instructionFilter =  createInstructionFilter();
    }

    /**
     * Hook for subclasses; null means collectMatches tests every task. collectByType does not
     * consult this filter.
     */
    protected Predicate<AdcTask> createTaskFilter() {
        return null;
    }

    /**
     * Hook for subclasses; a non-null predicate replaces the default family check in isSupported
     * while kind is NONE.
     */
    protected Predicate<AdcInstruction> createInstructionFilter() {
        return null;
    }

    @Override
    protected List<TaskItem> searchByName(String match) {
        return searchByNameAndIndex(match,null);
    }

    @Override
    protected List<TaskItem> searchByNameAndIndex(String match, Integer index) {
        // With an index, the result is the list stored in the map itself, or null when no
        // instruction names the tag, and index is not used. Otherwise only instructions are
        // tested, because the task and rung matchers are null. In that case index serves both as
        // the tag filter and as the filter type checked for mode-one rows.
        List<TaskItem> results = null;
        if (indexByTag != null) {
            // Look up tasks based upon tag name
            results = (indexByTag.get(match));
        } else {
            // Brute force search
            results = collectMatches(match,null,null,new OperandTagMatcher(new TagOperandMatcher(index),index));
        }
        return results;
    }

    @Override
    protected List<TaskItem> findComments(String match, boolean[] options) {
        // Tests task, rung and instruction comments in one pass, so a single task can contribute a
        // task-level item, rung-level items and instruction items. options is passed unchanged to
        // each matcher.
        return collectMatches(match,new TaskCommentMatcher(options),new RungCommentMatcher(options),new InstructionCommentMatcher(options));
    }

    @Override
    protected List<TaskItem> findByType(Class<? extends AdcInstruction> type) {
        // With no mode, InstructionMatcher keeps only instructions whose class equals type
        // exactly; subclasses of type do not match.
        return collectByType(type,new InstructionMatcher());
    }

    @Override
    protected List<TaskItem> findByTypeAndParams(Class<? extends AdcInstruction> type, Integer index, String[] args) {
        // index selects the matchesMode level and args holds that level's parameters. A level
        // given the wrong number of args matches nothing.
        return collectByType(type,new InstructionMatcher(index,args));
    }

    /**
     * Walks the same task, rung and element order as collectMatches but ignores taskFilter. Each
     * hit is recorded as a RungInstructionResult carrying rung position k and element position j.
     * A matcher that is not an InstructionMatcher matches nothing.
     */
    private List<TaskItem> collectByType(Class<? extends AdcInstruction> type, SearchBase<TaskItem>.OperandMatcher<AdcInstruction> matcher)  {
        List<TaskItem> results = new ArrayList<TaskItem>();
        Iterator<AdcTask> itraTasks = tasks.iterator();
        while (searchComments && itraTasks.hasNext()) {
            // Do for each task
            AdcTask task = itraTasks.next();
            Vector<AdcRllRung> rungs = task.getProgram().getRungs();
            for (int k = 0; searchComments && k < rungs.size(); k++) {
                AdcRllRung rung = rungs.elementAt(k);
                Vector<AdcRllElement> elements = rung.getElements();
                for (int j = 0; searchComments && j < elements.size(); j++) {
                    AdcRllElement element = elements.elementAt(j);
                    if (element != null) {
                        // Get element instruction
                        AdcInstruction inst = element.getInstruction();
                        if (inst != null) {
                            // Family gating comes before the type check, so a type outside the
                            // supported families is never reported even when its class equals
                            // type.
                            boolean accepts = isSupported(inst);
                            if (accepts) {
                                // Check whether it matches the type and mode
                                boolean isMatch = matcher instanceof InstructionMatcher && ((InstructionMatcher)matcher).matchesMode(type, inst);
                                if (isMatch) {
                                    TaskItem item = new RungInstructionResult(task,rung,inst,k,j,scope);
                                    results.add(item);
                                }
                            }
                        }
                    }
                }
            }
        }
        return results;
    }

    /**
     * taskMatcher and rungMatcher may be null and are then skipped. instMatcher, however, is
     * called for every supported instruction and must be non-null. Task and rung hits take their
     * count from countBits with zero disabled; instruction hits add the disabled count from
     * countOf.
     */
    private List<TaskItem> collectMatches(String match, SearchBase<TaskItem>.OperandMatcher<AdcTask> taskMatcher, SearchBase<TaskItem>.OperandMatcher<AdcRllRung> rungMatcher, SearchBase<TaskItem>.OperandMatcher<AdcInstruction> instMatcher) {
        List<TaskItem> results = new ArrayList<TaskItem>();
        Iterator<AdcTask> itraTasks = tasks.iterator();
        while (searchComments && itraTasks.hasNext()) {
            // Do for each task
            AdcTask task = itraTasks.next();
            // A task rejected by the filter is skipped entirely, including its rungs and
            // instructions.
            if (taskFilter == null || taskFilter.test(task)) {
                if (taskMatcher != null && taskMatcher.matchesItem(match, task)) {
                    int totalBits = taskMatcher.countBits(match, task);
                    TaskItem item = new TaskLocationItem(match,task,totalBits,0,scope);
                    results.add(item);
                }
                Vector<AdcRllRung> rungs = task.getProgram().getRungs();
                for (int k = 0; searchComments && k < rungs.size(); k++) {
                    AdcRllRung rung = rungs.elementAt(k);
                    if (rungMatcher != null && rungMatcher.matchesItem(match, rung)) {
                        int totalBits = rungMatcher.countBits(match, rung);
                        TaskItem item = new TaskLocationItem(match,task,totalBits,0,rung,k,scope);
                        results.add(item);
                    }
                    Vector<AdcRllElement> elements = rung.getElements();
                    for (int j = 0; searchComments && j < elements.size(); j++) {
                        AdcRllElement element = elements.elementAt(j);
                        if (element != null) {
                            // Get element instruction
                            AdcInstruction inst = element.getInstruction();
                            if (inst != null) {
                                boolean accepts = isSupported(inst);
                                if (accepts) {
                                    // Test the instruction
                                    boolean matches = instMatcher.matchesItem(match, inst);
                                    if (matches) {
                                        TaskItem item;
                                        // If a filter is requested, mark the index
                                        Integer filter = instMatcher.getFilterType();
                                        // Check for a mode-one match which should populate the specific arguments that match
                                        int totalBits = instMatcher.countBits(match, inst);
                                        int totalDisabled = instMatcher.countOf(match, inst);
                                        // In mode one, the reported count is the size of the
                                        // collected row list instead of countBits, and the rows
                                        // travel with the item. Example: with the operand matcher,
                                        // two matching operands of which one is disabled give
                                        // countBits 2 and countOf 1; in mode one the 2 is replaced
                                        // by the row count.
                                        if (filter != null && filter == SearchPanelBase.modeOne) {
                                            List<SearchCriteria> params = instMatcher.collectRows(match,inst);
                                            item = new TaskLocationItem(match,task,params.size(),totalDisabled,rung,inst,k,j,params,scope);
                                        } else {
                                            item = new TaskLocationItem(match,task,totalBits,totalDisabled,rung,inst,k,j,null,scope);
                                        }
                                        results.add(item);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return results;
    }

    /**
     * There is one condition per kind, and only one can hold because kind has a single value.
     * Under NONE, the instruction filter, when set, decides alone, so it can admit types outside
     * the four default families or drop some of them.
     */
    private boolean isSupported(AdcInstruction inst) {
        return (kind == MatchKind.NONE && (instructionFilter != null ? instructionFilter.test(inst) : (inst instanceof AdcContact || inst instanceof AdcCoil || inst instanceof AdcFunctionBlock || inst instanceof AdcProgramControl))) ||
               (kind == MatchKind.CONTACT && inst instanceof AdcContact) ||
               (kind == MatchKind.COIL && inst instanceof AdcCoil) ||
               (kind == MatchKind.FBLOCK && inst instanceof AdcFunctionBlock) ||
               (kind == MatchKind.PROG_CTRL && inst instanceof AdcProgramControl);
    }
 
    // --------------------------------------------------
    // Inner classes
    // --------------------------------------------------

    // Tests if one or more operands match
    protected class OperandTagMatcher extends SearchBase<TaskItem>.OperandMatcher<AdcInstruction> {
        /**
         * Delegate that tests each data operand; in brute-force name search it is a
         * TagOperandMatcher.
         */
        private SearchBase<TaskItem>.OperandMatcher <AdcDataOperand> operandMatcher;
        /**
         * Filter type reported to collectMatches, where mode one switches the result to row
         * counts.
         */
        private Integer filter;

        private OperandTagMatcher(SearchBase<TaskItem>.OperandMatcher<AdcDataOperand> operandMatcher, Integer filter) {
            this.operandMatcher = operandMatcher;
            this.filter = filter;
        }

        /**
         * Returns true at the first operand that matches, or when the instruction's structure name
         * equals match exactly. The name check sits inside the loop, so it repeats for each
         * operand and is never reached for an instruction without data operands. A false
         * searchComments ends the loop with false.
         */
        protected boolean hasMatch(String match, AdcInstruction inst) {
            for (AdcDataOperand op : inst.getDataOperands()) {
                if (!searchComments) {
                    break;
                } else {
                    // Test operand
                    if (searchComments && op != null && operandMatcher.matchesItem(match,op)) {
                        return true;
                    }
                    // Test structure name, if one exists
                    AdcDataOperand structName = inst.getStructureName();
                    if (structName != null && match.equals(structName.getTagName())) {
                        return true;
                    }
                }
            }
            return false;
        }

        @Override
        protected int countBits(String match, AdcInstruction inst) {
            int totalBits = 0;
            for (AdcDataOperand op : inst.getDataOperands()) {
                // Test if the operand matches the data by name
                if (op != null && operandMatcher.matchesItem(match,op)) {
                    totalBits++;
                }
            }
            return totalBits;
        }

        /**
         * Counts the operands that countBits would count and that report isEnabled false, so the
         * result never exceeds countBits for the same arguments.
         */
        protected int countDisabled(String match, AdcInstruction inst) {
            int totalDisabled = 0;
            for (AdcDataOperand op : inst.getDataOperands()) {
                // Test if the operand matches the data by name
                if (op != null && operandMatcher.matchesItem(match,op)) {
                    if (!op.isEnabled()) {
                        totalDisabled++;
                    }
                }
            }
            return totalDisabled;
        }

        /**
         * Rows are built by the inherited collectOperands from all data operands, using the same
         * operand matcher.
         */
        protected List<SearchCriteria> findOperands(String match, AdcInstruction inst) {
            return collectOperands(match,operandMatcher,inst.getDataOperands());
        }

        @Override
        protected Integer getFilterType() {
            return filter;
        }

        @Override
        protected List collectRows(String match, AdcInstruction instruction) {
            return findOperands(match, instruction);
        }

        @Override
        protected int countOf(String match, AdcInstruction instruction) {
            return countDisabled(match, instruction);
        }

        @Override
        protected boolean matchesItem(String match, AdcInstruction instruction) {
            return hasMatch(match, instruction);
        }
    }

    /**
     * Matches instructions by exact class and, when a mode is given, by mode-specific parameters
     * read by getter name through the inherited invokeGetter; mode and args arrive from
     * findByTypeAndParams. Its name match always fails, so only collectByType, which calls
     * matchesMode, gets results from it.
     */
    protected class InstructionMatcher extends SearchBase<TaskItem>.OperandMatcher<AdcInstruction> {
        private Integer mode = null;
        private String[] args = null;
        
        protected InstructionMatcher()  {
        }

        protected InstructionMatcher(Integer mode, String[] args)  {
            this.mode = mode;
            this.args = args;
        }

        /**
         * Each level first requires the exact class and then resets matches to false, so the
         * parameter checks decide alone. An unknown mode value leaves matches false, and a null
         * mode compares the class only.
         */
        protected boolean matchesMode(Class<? extends AdcInstruction> type, AdcInstruction inst) {
            boolean matches = false;
            if (mode != null) {
                if (mode == SearchPanelBase.levelZero) {
                    matches = inst.getClass().equals(type);
                } else if (mode == SearchPanelBase.levelOne) {
                    // Ethernet level: args[0] is a port name and args[1] an IP address, and an
                    // empty entry matches anything. DWX instructions count as port option 0;
                    // others must report option 0, and every instruction needs a non-empty IP. An
                    // instruction without a port name passes the port test. Example: args {"P1",
                    // ""} keeps instructions on port P1, or with no port name, that have any IP
                    // address.
                    if (args.length == 2) {
                        matches = inst.getClass().equals(type);
                        if (matches) {
                            matches = false;
                            // Determine which ethernet port option it is using
                            Integer portOpt = (inst instanceof AdcInst_DWX) ? Integer.valueOf(0) : (Integer)invokeGetter(inst,"getPortOpt");
                            if (portOpt != null && portOpt == 0) {
                                // Check the IP address and choose whether it matches a node number
                                String ipAddr = (String)invokeGetter(inst,"getSlaveIpAddress");
                                String portName = (String)invokeGetter(inst,"getEthernetPortName");
                                boolean portNameOkay = (portName == null || portName.isEmpty()) ? true :
                                                       (args[0].isEmpty() ? true : portName.equals(args[0]));
                                if (ipAddr == null || ipAddr.isEmpty()) {
                                    matches = false;
                                } else {
                                    matches = (args[1].isEmpty() ? portNameOkay : (portNameOkay && args[1].equals(ipAddr)));
                                }
                            } else {
                                matches = false;
                            }
                        }
                    }
                } else if (mode == SearchPanelBase.levelTwo) {
                    // Serial level: args[0] is a port name and args[1] a node number, and each
                    // matches anything when empty. Only port option 1 is checked further, so a DWX
                    // with no port option, which defaults to 0, never matches here.
                    if (args.length == 2) {
                        matches = inst.getClass().equals(type);
                        if (matches) {
                            matches = false;
                            // Determine which serial port option it is using
                            Integer portOpt = (Integer)invokeGetter(inst,"getPortOpt");
                            // Default to port option 0 for DWX and 1 otherwise
                            if (portOpt == null) {
                                portOpt = (inst instanceof AdcInst_DWX) ? 0 : 1;
                            }
                            if (portOpt == 1) {
                                // Auxiliary port, check the node number and choose whether it matches
                                Integer nodeNum = (Integer)invokeGetter(inst,"getSlaveSerialNodeNum");
                                if (nodeNum == null) {
                                    nodeNum = -1;
                                }
                                // A missing node number becomes -1 and an unparseable argument
                                // becomes -2. These two values are never equal, so a bad argument
                                // does not match an instruction that lacks a node number.
                                Integer argNum = -1;
                                try {
                                    argNum = Integer.parseInt(args[1]);
                                } catch (Exception ioe) {
                                    argNum = -2;
                                }
                                // Check the serial port
                                String portName = (String)getPortNameOf(inst);
                                boolean portNameOkay = (portName == null || portName.isEmpty()) ? true :
                                                       (args[0].isEmpty() ? true : portName.equals(args[0]));
                                // Example: args {"", "5"} keeps instructions on any serial port
                                // with node 5, while args {"", ""} keeps every instruction on port
                                // option 1 whatever its node.
                                matches = (args[1].isEmpty() ? portNameOkay : (portNameOkay && argNum.intValue() == nodeNum.intValue()));
                            } else {
                                matches = false;
                            }
                        }
                    }
                } else if (mode == SearchPanelBase.levelThree) {
                    // Subtask level: args[0] is a subtask name. An empty argument keeps every
                    // instruction whose subtask name is non-null, and a null subtask name never
                    // matches.
                    if (args.length == 1) {
                        matches = inst.getClass().equals(type);
                        if (matches) {
                            matches = false;
                            String subtaskName = (String)invokeGetter(inst, "getSubtaskName");
                            if (subtaskName != null) {
                                matches = (args[0].isEmpty() ? true : subtaskName.equals(args[0]));
                            }
                        }
                    }
                } else if (mode == SearchPanelBase.levelFour) {
                    if (args.length == 1) {
                        matches = inst.getClass().equals(type);
                        if (matches) {
                            matches = false;
                            // Determine whether this is a module, or channel-based blockType
                            String modName = null;
                            String chanName = null;
                            // Only these six instruction classes are treated as module-based; any
                            // other class reads its channel name directly.
                            boolean isModule = (inst instanceof AdcInst_AREG) || (inst instanceof AdcInst_FCO) ||
                                               (inst instanceof AdcInst_GEAR) || (inst instanceof AdcInst_MREG) ||
                                               (inst instanceof AdcInst_WAMO) || (inst instanceof AdcInst_WHSO);
                            // For a module instruction, the argument must be one of the channel or
                            // axis names ModuleNames lists for its module name. If none equals it,
                            // the name becomes empty and cannot equal the non-empty argument; if
                            // ModuleNames returns null, the name stays null and nothing matches.
                            if (isModule && !args[0].isEmpty()) {
                                // Search for the module instance name,
                                modName = (String)invokeGetter(inst, "getModuleName");
                                ArrayList<String> chanOrAxisNames = null;
                                if ((chanOrAxisNames = ModuleNames.getChannelOrAxisNames(modName)) != null) {
                                    for (String chanOrAxisName : chanOrAxisNames) {
                                        if (chanOrAxisName.equals(args[0])) {
                                            chanName = chanOrAxisName;
                                            break;
                                        }
                                    }
                                    // No channel or axis found: use an empty string so that it does not match
                                    if (chanName == null) {
                                        chanName = "";
                                    }
                                }
                            } else {
                                // Search for the direct channel name from the channel variable
                                chanName = (String)invokeGetter(inst, "getChannelName");
                            }
                            // A null channel name never matches, even with an empty argument. A
                            // module instruction with an empty argument is read through
                            // getChannelName like any other.
                            if (chanName != null) {
                                matches = (args[0].isEmpty() ? true : chanName.equals(args[0]));
                            }
                        }
                    }
                }
            } else {
                // No mode: exact class comparison only.
                matches = inst.getClass().equals(type);
            }
            return matches;
        }

        /**
         * Base name test that always fails, so matchesItem rejects every instruction unless a
         * subclass overrides this method.
         */
        protected boolean matchesName(String match, AdcInstruction inst)  {
            // Always fail; to be overridden
            return false;
        }
 
        @Override
        protected boolean matchesItem(String match, AdcInstruction instruction) {
            return matchesName(match, instruction);
        }
    }

    // Tests if a task comment matches
    protected class TaskCommentMatcher extends SearchBase<TaskItem>.OperandMatcher<AdcTask> {
        /**
         * options holds the comment match flags passed to the inherited matchesWithFlags and
         * countMatchesWithFlags. The constructor replaces the two-element default with the
         * caller's array, keeping the caller's reference.
         */
        private boolean[] options = new boolean[] {false,false};

        protected TaskCommentMatcher(boolean[] options) {
            this.options = options;
        }

        /**
         * Returns false while searchComments is false or for a null task, without reading the
         * comment.
         */
        protected boolean matchesComment(String match, AdcTask task) {
            boolean matches = false;
            if (searchComments && task != null) {
                matches = matchesWithFlags(match,task.getComment(),options);
            }
            return matches;
        }

        /**
         * Number of comment matches, reported as the item's count. It reads the comment without
         * the null and searchComments checks of matchesComment; collectMatches calls it only after
         * matchesItem has succeeded.
         */
        @Override
        protected int countBits(String match, AdcTask task) {
            return countMatchesWithFlags(match,task.getComment(),options);
        }

        @Override
        protected boolean matchesItem(String match, AdcTask task) {
            return matchesComment(match, task);
        }
    }

    // Tests if an instruction comment matches
    protected class InstructionCommentMatcher extends SearchBase<TaskItem>.OperandMatcher<AdcInstruction> {
        /**
         * Same flag handling as TaskCommentMatcher, applied to instruction comments.
         */
        private boolean[] options = new boolean[] {false,false};

        protected InstructionCommentMatcher(boolean[] options) {
            this.options = options;
        }

        protected boolean matchesComment(String match, AdcInstruction inst) {
            boolean matches = false;
            if (searchComments && inst != null) {
                matches = matchesWithFlags(match,inst.getComment(),options);
            }
            return matches;
        }

        /**
         * collectMatches reads this count for an instruction hit; countOf is not overridden in
         * this class.
         */
        @Override
        protected int countBits(String match, AdcInstruction inst) {
            return countMatchesWithFlags(match,inst.getComment(),options);
        }

        @Override
        protected boolean matchesItem(String match, AdcInstruction inst) {
            return matchesComment(match, inst);
        }
    }

    // Tests if a rung comment matches
    protected class RungCommentMatcher extends SearchBase<TaskItem>.OperandMatcher<AdcRllRung> {
        /**
         * Same flag handling, applied to rung comments; a rung hit becomes an item that names the
         * rung and its position.
         */
        private boolean[] options = new boolean[] {false,false};

        protected RungCommentMatcher(boolean[] options) {
            this.options = options;
        }

        protected boolean matchesComment(String match, AdcRllRung rung) {
            boolean matches = false;
            if (searchComments && rung != null) {
                matches = matchesWithFlags(match,rung.getComment(),options);
            }
            return matches;
        }

        @Override
        protected int countBits(String match, AdcRllRung rung) {
            return countMatchesWithFlags(match,rung.getComment(),options);
        }

        @Override
        protected boolean matchesItem(String match, AdcRllRung rung) {
            return matchesComment(match, rung);
        }
    }

    // Tests if the tag of an operand matches
    private class TagOperandMatcher extends SearchBase<TaskItem>.OperandMatcher<AdcDataOperand> {
        private Integer filter;

        private TagOperandMatcher(Integer filter) {
            this.filter = filter;
        }

        /**
         * Checks the operand's own tag by name through a new TagMatcher carrying the filter; an
         * operand without a tag never matches. op must be non-null, and hasMatch, countBits and
         * countDisabled check that before calling.
         */
        protected boolean matchesOperand(String match, AdcDataOperand op) {
            boolean matches = false;
            // Test if the operand's tag matches by name
            AdcAbstractTag tag = op.getTag();
            if (tag != null) {
              TagMatcher matcher = new TagMatcher(filter);
              matches = matcher.matchesTag(match, tag);
            }
            return matches;
        }

        @Override
        protected boolean matchesItem(String match, AdcDataOperand op) {
            return matchesOperand(match, op);
        }
    }
}
