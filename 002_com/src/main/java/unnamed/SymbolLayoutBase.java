/*
 * Serves as the base for layouts that place persistent symbols in an address range, with
 * per-prefix base addresses, size limits and alias groups that subclasses fill in their
 * constructors. A symbol is taken by reusing an unused project symbol or creating one, then queued
 * in constTags with its const tag. allocateSlot later numbers queued symbols from the free gaps of
 * their group, and getAddress turns a prefix and number into an address. SymbolTagAction records
 * each numbered symbol as an undoable edit.
 */
package unnamed;

import com.renlalio.common.compile.AdcPersistSymTag;
import com.renlalio.common.model.tag.AdcConstTag;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public abstract class SymbolLayoutBase extends TagTable
{
    /**
     * Symbols waiting for a number, each with the const tag to rename after it, or null.
     */
    private HashMap<AdcPersistSymTag, AdcConstTag> constTags = new HashMap<AdcPersistSymTag, AdcConstTag>();
    private HashMap<String, Long> baseAddresses = new HashMap<String, Long>();
    private HashMap<String, Integer> sizes = new HashMap<String, Integer>();
    /**
     * Prefix to the array of prefixes sharing its number space; prefixes that share one array
     * object share gaps.
     */
    private HashMap<String, String[]> aliasGroups = new HashMap<String, String[]>();
    
    /**
     * Counter for the provisional numbers of new symbols made by takeTag.
     */
    private int nextNumber = 0;
    
    public SymbolLayoutBase(ProjectValidator context, long addr)
    {
        super(context);
        
        // Rounds the start up to a multiple of 4: 0x101 becomes 0x104, and 0x104 stays.
        setStartAddressIfUnset(((addr + 3)/4)*4);
    }
    
    protected HashMap<String, List<int[]>> getGapsByGroup()
    {
        HashMap<String[], List<int[]>> groupMap = new HashMap<String[], List<int[]>>();
        
        // Arrays hash by identity, so the set holds one entry per distinct array object and each
        // group's gaps are fetched once. Prefixes mapped to the same array get the same list
        // object, so allocating for one shrinks the gaps of all.
        for (String[] alias : new HashSet<String[]>(aliasGroups.values()))
        {
            groupMap.put(alias, getProject().getSymTagNumGaps(alias));
        }
        
        HashMap<String, List<int[]>> gapsByNames = new HashMap<String, List<int[]>>();
        
        for (String name : aliasGroups.keySet())
            gapsByNames.put(name, groupMap.get(aliasGroups.get(name)));
        
        return gapsByNames;
    }
    
    /**
     * First fit over gaps stored as {start, length}, with the start rounded up to 4 when byWord is
     * set. For gap {5, 10} and size 4, the slot starts at 8 with 7 bytes left, so the gap splits
     * into {5, 3} and {12, 3}. An exact fit removes the gap, a fit at its end shortens it, and a
     * fit at its start moves it forward.
     */
    protected int allocateSlot(String prefix, int size, Map<String, List<int[]>> gapsByName, boolean byWord)
    {
        int slotStart = -1;
        int[] gap = null;
        List<int[]> gaps = gapsByName.get(prefix);

        int n = gaps.size();
        for (int i = 0; i < n; i++)
        {
            gap = gaps.get(i);
            slotStart = byWord ? ((gap[0] + 3)/4)*4 : gap[0];
            int gapLimit = gap[1] + gap[0] - slotStart;

            if (gapLimit >= size)
            {
                if (gap[1] == size)
                    gaps.remove(i);
                else if (gapLimit == size)
                    gap[1] -= size;
                else if (gap[0] == slotStart)
                {
                    gap[0] += size;
                    gap[1] -= size;
                }
                else
                {
                    gap[1] = slotStart - gap[0];
                    gap = new int[]{ slotStart + size, gapLimit - size };
                    gaps.add(i + 1, gap);
                }
                
                return slotStart;
            }
        }
        
        // no gap was big enough: take the space from the last gap
        Integer sizeLimit = sizes.get(prefix); 
        
        // slotStart and gap still refer to the last gap, which is treated as open-ended; going
        // past the prefix's size limit is reported, but the slot is still handed out.
        if (slotStart < 0 || slotStart + size > sizeLimit)
        {
            if (prefix.equals("SCANL256") || prefix.equals("SCANSTR"))
                getContext().reportError(CompileError.ErrorCode.SIZE_ERR_SCANLIB_NAMED_DATA, sizeLimit);
            else
                getContext().reportError(CompileError.ErrorCode.SIZE_ERR_NAMED_DATA, prefix, size, sizeLimit);
        }
        
        // Bytes skipped by alignment become a gap of their own, inserted before the last one.
        if (slotStart > gap[0])
        {
            int[] paddingGap = new int[]{gap[0], slotStart - gap[0]};
            gaps.add(gaps.size() - 1, paddingGap);
        }
        
        // Only the tail gap's start moves; its length is left as is.
        gap[0] = slotStart + size;
        
        return slotStart;
    }

    /**
     * A new symbol is marked new and numbered from this layout's counter; assignNumbers later
     * overwrites that number with its slot.
     */
    protected AdcPersistSymTag takeTag(String tagName)
    {
        AdcPersistSymTag tag = findUnusedTag(tagName);
        
        if (tag == null)
        {
            tag = new AdcPersistSymTag();
            tag.setNew(true);
            tag.setNumber(nextNumber++);
        }
        
        return tag;
    }
    
    /**
     * Hands a symbol out only once: it is marked used here, so a second call with the same name
     * returns null, as does a null name.
     */
    protected AdcPersistSymTag findUnusedTag(String tagName)
    {
        AdcPersistSymTag symbol;
        
        if (tagName != null)
        {
            symbol = getProject().getSymbolTagByName(tagName);
            
            if (symbol != null && !symbol.isUsed())
            {
                symbol.setUsed(true);
                return symbol;
            }
        }
        
        return null;
    }
    
    public void assignPrefix(AdcPersistSymTag symbol)
    {
        
    }

    protected HashMap<AdcPersistSymTag, AdcConstTag> getConstTags()
    {
        return constTags;
    }
    
    protected HashMap<String, Long> getBaseAddresses()
    {
        return baseAddresses;
    }
    
    protected HashMap<String, Integer> getSizes()
    {
        return sizes;
    }
    
    protected HashMap<String, String[]> getAliasGroups()
    {
        return aliasGroups;
    }
    
    public abstract int typeCode(AdcPersistSymTag symbol);
    
    /**
     * Resolves a persistent symbol, or a const tag with a non-blank name through a symbol built
     * from that name, to the base address of its prefix plus its number. For example, base 0x1000
     * and number 8 give 0x1008, with the type flag OR'ed in when the symbol is masked. Returns
     * null when neither kind applies or the prefix has no base address in this layout.
     */
    @Override
    public Long getAddress(Object target)
    {
        AdcPersistSymTag tag = null;
        
        if (target instanceof AdcPersistSymTag)
        {
            tag = (AdcPersistSymTag)target;
        }
        else if (target instanceof AdcConstTag)
        {
            String tagName = ((AdcConstTag)target).getTagName();
            
            if (tagName != null && tagName.trim().length() > 0)
                tag = new AdcPersistSymTag(tagName);
        }
        
        if (tag != null)
        {
            Long baseAddress = baseAddresses.get(tag.getPrefix());
            
            if (baseAddress != null)
            {
                return (baseAddress + tag.getNumber()) | (tag.isTypeMasked() ? getTypeFlag(typeCode(tag)) : 0L);
            }
        }
        
        return null;
    }
    
    protected void printSymbols(String[] prefixes)
    {
        TreeMap<Long, AdcPersistSymTag> symbolsByAddress = collectSymbols(prefixes);
        
        for (Long address : symbolsByAddress.keySet())
        {
            AdcPersistSymTag symbol = symbolsByAddress.get(address);
            long addr = address.longValue();
            String tagName = symbol.getName();
            int size = symbol.getDataSize();
            
            System.out.println("0x" + HexCodeList.toHexLong(addr) + "\t" + tagName + "\t" + size);
        }
    }
    
    /**
     * Keyed by address, so a later symbol at the same address replaces an earlier one.
     */
    protected TreeMap<Long, AdcPersistSymTag> collectSymbols(String[] prefixes)
    {
        TreeMap<Long, AdcPersistSymTag> symbolsByAddress = new TreeMap<Long, AdcPersistSymTag>(new AddressComparator());
        
        for (String prefix : prefixes)
        {
            Collection<AdcPersistSymTag> symbols = getProject().getSymbolTagsByPrefix(prefix);
            
            for(AdcPersistSymTag symbol : symbols)
            {
                symbolsByAddress.put(getAddress(symbol), symbol);
            }
        }
        
        return symbolsByAddress;
    }
    
    /**
     * Undoable addition of a numbered symbol to the project. When a const tag is given, its name
     * is captured at construction; redo sets the tag to the symbol's name, and undo restores the
     * old name.
     */
    protected static class SymbolTagAction extends ProjectValidator.SignificantEdit
    {
        AdcPersistSymTag symbol;
        AdcConstTag constTag;
        
        String oldName;
        String newName;
        
        protected SymbolTagAction(ProjectValidator context, AdcPersistSymTag symTag, AdcConstTag constTag)
        {
            super(context);
            
            this.symbol = symTag;
            this.constTag = constTag;
            
            if (this.constTag != null)
            {
                this.oldName = this.constTag.getTagName();
                this.newName = this.symbol.getName();
            }
        }
        
        @Override
        public void undo()
        {
            project.removeSymbolTag(symbol);
            
            if (constTag != null)
                constTag.setTagName(oldName);
            
            super.undo();
        }
        
        @Override
        public void redo()
        {
            project.addSymbolTag(symbol);
            
            if (constTag != null)
                constTag.setTagName(newName);
            
            super.redo();
        }
    }
}
