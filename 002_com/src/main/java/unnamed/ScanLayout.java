/*
 * Assigns persistent symbols for scan data, either to constants or to instruction operands, across
 * five prefixes that share one numbering space and a fixed-size area. Operands are resolved
 * through an alias cache, or through the scan-tag names that the instruction and any enclosing
 * call already list. Each such use is recorded so that assignNumbers can later write the chosen
 * names back. assignNumbers runs its steps in order: it strips reserved names from registered
 * calls and instructions, numbers the pending symbols, moves names onto the operands that use
 * them, and stores the alias map. Each step is an edit applied through the context.
 */
package unnamed;

import com.renlalio.common.compile.AdcPersistSymTag;
import com.renlalio.common.model.instruction.AdcInst_CALL;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.AdcConstTag;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class ScanLayout extends SymbolLayoutBase
{
    /**
     * Public prefix list used by dump; scanPrefixOrder below is the array shared as the alias
     * group.
     */
    public static final String[] scanPrefixes = {"SCANBOOL", "SCANINT", "SCANFLOAT", "SCANL256", "SCANSTR"};
    private static final String[] scanPrefixOrder = {"SCANBOOL", "SCANSTR", "SCANINT", "SCANFLOAT", "SCANL256"};
    
    /**
     * Fixed data sizes by prefix; only SCANL256 has one, 32 bytes, and scanSize gives 0 for every
     * other prefix.
     */
    private static final HashMap<String, Integer> scanSizes = new HashMap<String, Integer>();
    static
    {
        scanSizes.put("SCANL256", 32);
    }
    
    /**
     * Symbols already chosen for an aliased operand, keyed by instruction name, operand index and
     * alias.
     */
    private HashMap<String, AdcPersistSymTag> aliasSymbols = new HashMap<String, AdcPersistSymTag>();
    /**
     * For each operand symbol, the call-or-null, instruction and operand-index triples that use
     * it, replayed later as ScanTagMoveAction edits.
     */
    private HashMap<AdcPersistSymTag, List<Object[]>> callerRefs = new HashMap<AdcPersistSymTag, List<Object[]>>();

    /**
     * Instructions and calls registered through addInstruction and addCall; assignNumbers edits
     * their scan-tag lists, and ScanTagMoveAction takes moved names off the others.
     */
    private HashSet<AdcInstruction> instructions = new HashSet<AdcInstruction>();
    private HashSet<AdcInst_CALL> calls = new HashSet<AdcInst_CALL>();
    
    public ScanLayout(ProjectValidator context, long addr)
    {
        super(context, addr);
        
        HashMap<String, String[]> groups = getAliasGroups();
        
        // All five prefixes share the one array, so getGapsByGroup gives them a single gap list.
        groups.put("SCANBOOL", scanPrefixOrder);
        groups.put("SCANSTR", scanPrefixOrder);
        groups.put("SCANINT", scanPrefixOrder);
        groups.put("SCANFLOAT", scanPrefixOrder);
        groups.put("SCANL256", scanPrefixOrder);
        
        long startAddress = getStartAddress();
        HashMap<String, Long> baseAddresses = getBaseAddresses();
        
        baseAddresses.put("SCANBOOL", startAddress);
        baseAddresses.put("SCANSTR", startAddress);
        baseAddresses.put("SCANINT", startAddress);
        baseAddresses.put("SCANFLOAT", startAddress);
        baseAddresses.put("SCANL256", startAddress);
        
        int scanMaxSize = context.getScanWordMaxSize();
        HashMap<String, Integer> sizes = getSizes();
        
        sizes.put("SCANBOOL", scanMaxSize);
        sizes.put("SCANSTR", scanMaxSize);
        sizes.put("SCANINT", scanMaxSize);
        sizes.put("SCANFLOAT", scanMaxSize);
        sizes.put("SCANL256", scanMaxSize);
        
        // The end is fixed at the size limit rather than computed from the symbols placed.
        setEndAddress(startAddress + scanMaxSize);
    }
    
    public static int scanSize(String prefix)
    {
        Integer n = scanSizes.get(prefix);
        
        return n == null ? 0 : n.intValue();
    }
    
    @Override
    public int typeCode(AdcPersistSymTag symbol)
    {
        // SCANINT, SCANL256 and any other prefix fall through to the last code.
        if (symbol.getPrefix().equals("SCANBOOL"))
            return 0x0E;
        else if (symbol.getPrefix().equals("SCANSTR"))
            return 0x71;
        else if (symbol.getPrefix().equals("SCANFLOAT"))
            return 0x3F;
        else
            return 0x2B;
    }
    
    public static boolean isScanPrefix(String prefix)
    {
        return true;
    }
    
    public void addInstruction(AdcInstruction inst)
    {
        instructions.add(inst);
    }
    
    public void addCall(AdcInst_CALL inst)
    {
        calls.add(inst);
    }

    public AdcPersistSymTag scanTagForConst(AdcConstTag constTag, boolean masked)
    {
        String impliedTagName = constTag.getTagName();
        // The const tag's name is used for reuse only when it starts with SCAN; otherwise a new
        // symbol is taken.
        AdcPersistSymTag symbol = super.takeTag(impliedTagName == null || !impliedTagName.startsWith("SCAN") ? null : impliedTagName);
        
        // Only a symbol without a prefix is set up and queued for numbering; a symbol that already
        // has a prefix keeps it and is not queued.
        if (symbol.getPrefix().length() == 0)
        {
            // Constant scan symbols get size 0 whatever their kind.
            symbol.setDataSize(0);

            symbol.setPrefix(TagUtils.isBooleanTag(constTag) ? "SCANBOOL" : 
                             TagUtils.isFloatTag(constTag) ? "SCANFLOAT" :
                             TagUtils.isStringTag(constTag) ? "SCANSTR" :
                                 "SCANINT");

            getConstTags().put(symbol, constTag);
        }
        
        // Masking makes getAddress add the type flag for this symbol's type code.
        symbol.setTypeMasked(masked);
        
        return symbol;
    }
    
    public AdcPersistSymTag scanTagForOperand(AdcInstruction caller, int index, String prefix, 
                    String alias, CallInstruction callContext)
    { 
        AdcPersistSymTag symbol = null;
        
        if (alias != null)
        {
            // The key ties the alias to one operand of one instruction: instruction name X, index
            // 1 and alias a give X:1:a, so the same alias on another operand gets its own symbol.
            String uniqueAlias = caller.getInstructionName() + ":" + index + ":" + alias;
            symbol = aliasSymbols.get(uniqueAlias);
            
            // A cached symbol is returned as is, skipping the prefix and mask setup below.
            if (symbol != null)
                return symbol;
            
            symbol = takeTag(getProject().getTagNameByAlias(uniqueAlias));
            aliasSymbols.put(uniqueAlias, symbol);
        }
        else
        {
            List<String> impliedTagNames = caller.getScanTagNames(index);
            AdcInst_CALL callInst = callContext == null ? null : (AdcInst_CALL)callContext.getInstruction();
            // Without a call context, the instruction's own names serve as the filter, so
            // retainAll keeps all of them.
            Collection<String> callTagNames = callInst == null ? impliedTagNames : callInst.getScanTagNames();
            
            List<String> selectedTag = impliedTagNames == null ? new ArrayList<String>() :
                                            new ArrayList<String>(impliedTagNames);
            
            if (callTagNames != null)
                selectedTag.retainAll(callTagNames);

            // Picks the first listed name whose project symbol is still unused, marking it used;
            // if there is none, a new symbol is taken.
            AdcPersistSymTag unusedTag = selectedTag.stream().map(name -> findUnusedTag(name)).filter(tag -> tag != null).
                                        findFirst().orElse(null);

            symbol = unusedTag != null ? unusedTag : takeTag(null);
            
            List<Object[]> scanTagRefs = callerRefs.get(symbol);
            
            if (scanTagRefs == null)
            {
                scanTagRefs = new Vector<Object[]>();
                callerRefs.put(symbol, scanTagRefs);
            }
            
            // Recorded even for a new symbol, so its name is later added to this operand and to
            // the call.
            scanTagRefs.add(new Object[]{callInst, caller, index});
        }
        
        if (symbol.getPrefix().length() == 0)
        {
            // SCANL256 symbols get 32 bytes and the others 0; the null const tag means
            // SymbolTagAction renames no tag.
            Integer size = scanSizes.get(prefix);
            symbol.setDataSize(size == null ? 0 : size.intValue());
            symbol.setPrefix(prefix);
            
            getConstTags().put(symbol, null);
        }
        
        symbol.setTypeMasked(false);
        
        return symbol;
    }
    
    public void assignNumbers(Set<String> reservedNames)
    {
        ProjectValidator context = getContext();
        
        // Reserved names are removed from calls and instructions first, so they are not kept as
        // operand tags.
        for(AdcInst_CALL call : calls)
            context.applyEdit(new CallScanTagAction(context, call, reservedNames));
        
        for(AdcInstruction inst : instructions)
            context.applyEdit(new InstructionScanTagAction(context, inst, reservedNames));
        
        HashMap<String, List<int[]>> gapsByPrefix = getGapsByGroup();
        HashMap<AdcPersistSymTag, AdcConstTag> constTags = getConstTags();
        
        // constTags is a HashMap, so slots are handed out in its iteration order; all scan slots
        // are 4-aligned.
        for (AdcPersistSymTag tag : constTags.keySet())
        {
            int number = allocateSlot(tag.getPrefix(), tag.getDataSize(), gapsByPrefix, true);
            
            tag.setNumber(number);
            
            context.applyEdit(new SymbolTagAction(context, tag, constTags.get(tag)));
        }
        
        // Runs after numbering, so each symbol's name is read once its number is set.
        for(AdcPersistSymTag scanTag : callerRefs.keySet())
        {
            String scanTagName = scanTag.getName();
            
            for(Object[] op : callerRefs.get(scanTag))
            {
                context.applyEdit(new ScanTagMoveAction(context, (AdcInst_CALL)op[0], (AdcInstruction)op[1], (Integer)op[2], scanTagName));
            }
        }
        
        // Only aliased operands appear in the alias map written to the project.
        context.applyEdit(new AliasMapAction(context, aliasSymbols));
    }
    
    @Override
    public void dump()
    {
        printSymbols(scanPrefixes);
    }
    
    /**
     * Undoable removal of reserved names from every operand index of one instruction. The
     * constructor only records, per index, which listed names are reserved, and the edit is
     * significant when any index has one. Redo removes them from the lists returned by
     * getScanTagNames, and undo appends them back at the end.
     */
    protected static class InstructionScanTagAction extends ProjectValidator.SignificantEdit
    {
        private AdcInstruction instruction;
        private Map<Integer, List<String>> removedByIndex = new HashMap<Integer, List<String>>();
        
        protected InstructionScanTagAction(ProjectValidator context, AdcInstruction caller, Set<String> reservedNames)
        {
            super(context);
            
            significant = false;
            this.instruction = caller;
            
            HashMap<Integer, List<String>> indexTagNameMap = caller.getIndexTagNameMap();
            
            for(Integer index : indexTagNameMap.keySet())
            {
                List<String> removedTags = new Vector<String>(indexTagNameMap.get(index));
                removedTags.retainAll(reservedNames);
                
                if (!removedTags.isEmpty())
                    significant = true;
                    
                removedByIndex.put(index, removedTags);
            }
        }
        
        @Override
        public void undo()
        {
            for (Integer index : this.instruction.getIndexTagNameMap().keySet())
            {
                List<String> scanTags= this.instruction.getScanTagNames(index);
                scanTags.addAll(removedByIndex.get(index));
            }

            super.undo();
        }
        
        @Override
        public void redo()
        {
            for(Integer index : instruction.getIndexTagNameMap().keySet())
            {
                List<String> scanTags = this.instruction.getScanTagNames(index);
                scanTags.removeAll(removedByIndex.get(index));
            }
            
            super.redo();
        }
    }
    
    /**
     * Same removal for a call's scan-tag list; significant only when the call lists a reserved
     * name.
     */
    protected static class CallScanTagAction extends ProjectValidator.SignificantEdit
    {
        private AdcInst_CALL call;
        private List<String> removedNames;
        
        protected CallScanTagAction(ProjectValidator context, AdcInst_CALL call, Set<String> reservedNames)
        {
            super(context);
            
            this.call = call;
            
            this.removedNames = new ArrayList<String>(call.getScanTagNames());
            removedNames.retainAll(reservedNames);
            
            significant = !removedNames.isEmpty();
        }
        
        @Override
        public void undo()
        {
            call.getScanTagNames().addAll(removedNames);
        }
        
        @Override
        public void redo()
        {
            call.getScanTagNames().removeAll(removedNames);
        }
    }
    
    /**
     * Undoable addition of a chosen scan symbol's name to one operand of an instruction and, when
     * a call is given, to that call. If the operand already lists the name, the stored name is
     * null and undo and redo do nothing.
     */
    protected class ScanTagMoveAction extends ProjectValidator.SignificantEdit
    {
        AdcInst_CALL call;
        AdcInstruction instruction;
        int index;
        String scanTagName;
        
        protected ScanTagMoveAction(ProjectValidator context, AdcInst_CALL call, AdcInstruction caller, Integer index, String scanTagName)
        {
            super(context);
            
            this.call = call;
            this.instruction = caller;
            this.index = index;
            
            List<String> usedNames = caller.getScanTagNames(index);
            this.scanTagName = usedNames != null && usedNames.contains(scanTagName) ? null : scanTagName;
            
            significant = this.scanTagName != null;
            
            // Runs once, at construction, and uses the name passed in. The name is therefore taken
            // off every other registered instruction, and off every other call when a call is
            // given, even if this operand already had it.
            instructions.stream().filter(inst -> inst != caller).forEach( inst -> inst.removeScanTagName(scanTagName));
            
            if (call != null)
                calls.stream().filter(fun -> fun != call).forEach( fun -> fun.removeScanTagName(scanTagName));
        }
        
        @Override
        public void undo()
        {
            if (scanTagName != null)
            {
                instruction.removeScanTagName(index, scanTagName);
                
                if (call != null)
                {
                    call.removeTagNames(Arrays.asList(scanTagName));
                }
                
                super.undo();
            }
        }
        
        @Override
        public void redo()
        {
            if (scanTagName != null)
            {
                instruction.addScanTagName(index, scanTagName);
                
                if (call != null)
                    call.addScanTagName(scanTagName);
                
                super.redo();
            }
        }
    }
    
    /**
     * Undoable replacement of the project's alias-to-tag-name map with one built from the chosen
     * alias symbols. It is significant when an alias is new or points to a different tag name, or
     * when the two maps differ in size, for example when an old alias is absent from the new map.
     */
    protected static class AliasMapAction extends ProjectValidator.SignificantEdit
    {
        HashMap<String, String> oldAliases;
        HashMap<String, String> newAliases;
        
        protected AliasMapAction(ProjectValidator context, HashMap<String, AdcPersistSymTag> aliases)
        {
            super(context);
            
            significant = false;
            oldAliases = project.getAliasTagNameMap();
            newAliases = new HashMap<String, String>();
            
            for(String alias : aliases.keySet())
            {
                if (alias != null)
                {
                    String tagName = aliases.get(alias).getName();
                    newAliases.put(alias, tagName);
                    
                    String oldTagName = oldAliases.get(alias);
                    
                    if (oldTagName == null || !oldTagName.equals(tagName))
                        significant = true;
                }
            }
            
            if (oldAliases.size() != newAliases.size())
                significant = true;
        }
        
        @Override
        public void undo()
        {
            project.setAliasTagNameMap(oldAliases);
            
            super.undo();
        }
        
        @Override
        public void redo()
        {
            project.setAliasTagNameMap(newAliases);
            
            super.redo();
        }
    }
    
}
