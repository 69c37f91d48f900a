/*
 * Lays out constant symbols in one shared numbering space split across four prefixes, and turns
 * their initial values into address-ordered sections of packed 32-bit words. symbolForConst binds
 * each const tag to a persistent symbol, gives the symbol a default value when the tag has none,
 * and picks its prefix from that value. assignNumbers then gives each newly created symbol a slot
 * and records the change as an undoable edit. It then calls buildSections, whose results are read
 * through getSectionMaps and getWordLists. Symbols that already existed keep their numbers; only
 * their prefix may change, through ConstPrefixAction.
 */
package unnamed;

import com.renlalio.common.compile.AdcPersistSymTag;
import com.renlalio.common.model.tag.AdcBoolean;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcFloat32;
import com.renlalio.common.model.tag.AdcString;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class ConstLayout extends SymbolLayoutBase
{
    /**
     * Maps each constant prefix to the statement width its values are emitted in; assignNumbers
     * places DWORD prefixes on 4-byte boundaries and BYTE prefixes at any offset. The map comes
     * from Collectors.toMap, so its iteration order is not the order written here.
     */
    private static final Map<String, ProjectValidator.StatementType> prefixTypes = Stream.of(new Object[][]{
            {"CONSTS32", ProjectValidator.StatementType.DWORD},
            {"CONSTF32", ProjectValidator.StatementType.DWORD},
            {"CONSTC", ProjectValidator.StatementType.BYTE},
            {"CONSTSTR", ProjectValidator.StatementType.BYTE},
    }).collect(Collectors.toMap(pair -> (String)pair[0], pair -> (ProjectValidator.StatementType)pair[1]));
    
    /**
     * Per statement width, a map from each section's start address to its length in bytes, rebuilt
     * by buildSections.
     */
    private Map<ProjectValidator.StatementType, SortedMap<Long, Integer>> sectionMaps = new LinkedHashMap<ProjectValidator.StatementType, SortedMap<Long,Integer>>();
    /**
     * Packed 32-bit words of each section keyed by section start address; the TreeMap keeps them
     * in ascending address order for getWordLists.
     */
    private TreeMap<Long, List<Integer>> wordLists = new TreeMap<Long, List<Integer>>();
    
    /**
     * Const tags of symbols that were already in the project, keyed by symbol; ConstPrefixAction
     * reads the const tag to rename from here.
     */
    private HashMap<AdcPersistSymTag, AdcConstTag> existingConstTags = new HashMap<AdcPersistSymTag, AdcConstTag>();
    /**
     * Cache so that asking again for the same const tag returns the same symbol instead of taking
     * another one.
     */
    private HashMap<AdcConstTag, AdcPersistSymTag> constSymbols = new HashMap<AdcConstTag, AdcPersistSymTag>();
    
    public ConstLayout(ProjectValidator context, long addr)
    {
        super(context, addr);
        
        HashMap<String, String[]> groups = getAliasGroups();
        HashMap<String, Long> baseAddresses = getBaseAddresses();
        Long startAddress = getStartAddress();
        HashMap<String, Integer> sizes = getSizes();
        // Constants of both widths share one space, so the limit is the sum of the word and byte
        // maximums.
        int constSize = context.getConstWordMaxSize() + context.getConstByteMaxSize();

        String[] names = prefixTypes.keySet().toArray(new String[0]);
        
        // Every prefix gets the same alias group array, the same base address and the same size
        // limit, so getGapsByGroup hands all four prefixes one gap list and their numbers do not
        // collide.
        prefixTypes.keySet().stream().
            peek( prefix -> groups.put(prefix, names)).
            peek( prefix -> baseAddresses.put(prefix, startAddress)).
            forEach(prefix -> sizes.put(prefix, constSize));
    }
    
    public AdcPersistSymTag symbolForConst(AdcConstTag tag)
    {
        if (constSymbols.containsKey(tag))
            return constSymbols.get(tag);
        
        // Reuses an unused project symbol with the const tag's name if there is one, otherwise
        // takes a new symbol.
        AdcPersistSymTag persistTag = takeTag(tag.getTagName());
        AdcDataType constValue = tag.getConstValue();
        
        // A missing value becomes false, an empty string of the symbol's data size, or 0.0; that
        // choice also fixes the prefix assignPrefix picks below.
        if (constValue == null)
            constValue = TagUtils.isBooleanTag(tag) ? new AdcBoolean(false) :
                            TagUtils.isStringTag(tag) ? new AdcString(persistTag.getDataSize(),"") :
                            new AdcFloat32(0.0f);
        
        persistTag.setInitValue(constValue, getContext());
        
        constSymbols.put(tag, persistTag);
        
        // Only new symbols go into the base-class map that assignNumbers numbers; existing ones
        // keep their number and are tracked separately.
        if (persistTag.isNew())
            getConstTags().put(persistTag, tag);
        else
            existingConstTags.put(persistTag, tag);
        
        assignPrefix(persistTag);
        
        return persistTag;
    }
    
    @Override
    public void assignPrefix(AdcPersistSymTag symbol)
    {
        // The prefix follows the value's class: AdcBoolean gives CONSTC, AdcFloat32 gives
        // CONSTF32, AdcString gives CONSTSTR, and any other value gives CONSTS32.
        AdcDataType constValue = symbol.getInitValue();
        String newPrefix = constValue instanceof AdcBoolean ? "CONSTC" : 
                                constValue instanceof AdcFloat32 ? "CONSTF32" :
                                    constValue instanceof AdcString ? "CONSTSTR" :
                                        "CONSTS32";
        
        if (symbol.getPrefix().length() == 0)
            symbol.setPrefix(newPrefix);
        else
        {
            // For a new symbol only its entry in the numbering queue is redone: it is removed
            // under the old prefix and put back under the new one.
            if (symbol.isNew())
            {
                HashMap<AdcPersistSymTag, AdcConstTag> constTags = getConstTags();
                AdcConstTag constTag = constTags.remove(symbol);
                symbol.setPrefix(newPrefix);
                constTags.put(symbol, constTag);
            }
            else
            {
                // Existing symbols already belong to the project, so the change goes through an
                // undoable edit that also renames the bound const tag.
                ProjectValidator context = getContext();
                context.applyEdit(new ConstPrefixAction(context, symbol, existingConstTags, newPrefix));
            }
        }
    }
    
    public void assignNumbers(Set<String> reservedNames)
    {
        ArrayList<AdcPersistSymTag> sortedTags = new ArrayList<AdcPersistSymTag>();
        HashMap<AdcPersistSymTag, AdcConstTag> constTags = getConstTags();
        sortedTags.addAll(constTags.keySet());
        // Orders by the prefix's statement width in enum order, then by prefix name, so all
        // symbols of one prefix are allocated together; order within a prefix follows the HashMap.
        Collections.sort(sortedTags, new Comparator()
        {
            public int compareByPrefix(AdcPersistSymTag tag1, AdcPersistSymTag tag2)
            {
                String prefix1 = tag1.getPrefix();
                String prefix2 = tag2.getPrefix();
                int differs = prefixTypes.get(prefix1).compareTo(prefixTypes.get(prefix2));
                return differs != 0 ? differs : prefix1.compareTo(prefix2);
            }

            @Override
            public int compare(Object obj1, Object obj2)
            {
                return compareByPrefix((AdcPersistSymTag)obj1, (AdcPersistSymTag)obj2);
            }
        });
        
        // All four prefixes share one gap list, so every allocation below narrows the space seen
        // by the next.
        HashMap<String, List<int[]>> gapsByPrefix = getGapsByGroup();
        
        for (AdcPersistSymTag tag : sortedTags)
        {
            AdcConstTag constTag = constTags.get(tag);
            String prefix = tag.getPrefix();
            // Word-width prefixes get 4-aligned slots; CONSTC and CONSTSTR are packed at any byte
            // offset.
            int number = allocateSlot(prefix, tag.getDataSize(), gapsByPrefix, 
                    prefixTypes.get(prefix) != ProjectValidator.StatementType.BYTE);
            
            tag.setNumber(number);
            
            ProjectValidator context = getContext();
            // On redo the edit adds the symbol to the project and renames the const tag to the
            // symbol's name.
            context.applyEdit(new SymbolTagAction(context, tag, constTag));
        }
        
        // Sections are built from the project's symbols, so this runs only after every new symbol
        // has its number.
        buildSections();
    }

    @Override
    public int typeCode(AdcPersistSymTag symbol)
    {
        String prefix = symbol.getPrefix();
        
        // Three prefixes have fixed codes; only CONSTS32 takes its code from the initial value.
        if (prefix.equals("CONSTC"))
            return 0x0E;
        else if (prefix.equals("CONSTF32"))
            return 0x3F;
        else if (prefix.equals("CONSTSTR"))
            return 0x71;
        else
            return TagUtils.getTypeNumber2(symbol.getInitValue());
    }

    private void buildSections()
    {
        sectionMaps.clear();
        wordLists.clear();
        
        long startAddress = getStartAddress();
        long endAddress = startAddress;
        
        // values() yields a width once per prefix that has it, so a width can be processed more
        // than once; each pass for a width rebuilds the same sections and puts them under the same
        // keys.
        for(ProjectValidator.StatementType wordSize : prefixTypes.values())
        {
            // Ordered by symbol number; two symbols with the same number count as one, and only
            // the first added is kept.
            TreeSet<AdcPersistSymTag> constSymbols = new TreeSet<AdcPersistSymTag>(new Comparator()
            {
                public int compareByNumber(AdcPersistSymTag symbol1, AdcPersistSymTag symbol2)
                {
                    return symbol1.getNumber() - symbol2.getNumber();
                }

                @Override
                public int compare(Object obj1, Object obj2)
                {
                    return compareByNumber((AdcPersistSymTag)obj1, (AdcPersistSymTag)obj2);
                }
                
            });
            
            // Collects every project symbol whose prefix has this width, not only the ones
            // numbered in this run.
            prefixTypes.keySet().stream().filter(prefix -> prefixTypes.get(prefix) == wordSize).
            forEach(prefix -> getProject().getSymbolTagsByPrefix(prefix).stream().forEach(
                    symbol -> constSymbols.add(symbol)));
            
            if (constSymbols.isEmpty())
                continue;
            
            SortedMap<Long, Integer> sectionMap = new TreeMap<Long,Integer>();
            
            int sectionPos = 0;
            int bytePos = 0;
            int buildWord = 0;
            long sectionAddr = startAddress;
            long nextAddr = sectionAddr;
            
            Vector<Integer> wordsInSection = new Vector<Integer>();
            AdcPersistSymTag firstSymbol = constSymbols.first();
            // The first section starts at the lowest-numbered symbol, so the first loop pass never
            // sees a hole.
            sectionAddr = startAddress + firstSymbol.getNumber();
            nextAddr = sectionAddr + firstSymbol.getDataSize();
            
            for(AdcPersistSymTag symbol : constSymbols)
            {
                long addr = startAddress + symbol.getNumber();
                
                // a hole in the numbering starts a new section
                if (addr > nextAddr)
                {
                    // Closing a section flushes a partly filled last word. For example, with
                    // size-4 DWORD symbols numbered 0, 4 and 12, the first two form one 8-byte
                    // section at the start address, and 12 > 8 opens a new section at start + 12.
                    sectionMap.put(sectionAddr, sectionPos);
                    
                    if (bytePos != 0)
                        wordsInSection.add(buildWord);
                    
                    wordLists.put(sectionAddr, wordsInSection);
                    
                    wordsInSection = new Vector<Integer>();
                    sectionPos = 0;
                    buildWord = 0;
                    sectionAddr = addr;
                }
                
                // Positions past the end of the value's bytes, up to the data size, are written as
                // zero.
                byte[] buffer = symbol.getInitValue().toBytes();
                int size = symbol.getDataSize();
                
                endAddress = Math.max(endAddress, addr + size);
                
                // pack the initial value bytes into 32-bit words, first byte highest
                for(int i = 0; i < size; i++)
                {
                    // bytePos is one past the byte's offset in its word, mod 4, so offsets 0, 1, 2
                    // and 3 give shifts 24, 16, 8 and 0. Bytes 12 34 56 78 therefore become
                    // 0x12345678, and the word is stored once offset 3 is filled.
                    bytePos = (sectionPos + i + 1)%4;
                    byte b = i < buffer.length ? buffer[i] : 0;
                    buildWord |= (b & 0xFF) << (bytePos == 0 ? 0 : (4 - bytePos) << 3);
                    
                    if (bytePos == 0)
                    {
                        wordsInSection.add(buildWord);
                        buildWord = 0;
                    }
                }
                
                // sectionPos counts bytes from the section start, so word boundaries carry over
                // between symbols; two adjacent 1-byte CONSTC values share one word.
                sectionPos += size;
                nextAddr = addr + size;
            }
            
            // The last open section is closed the same way after the loop.
            sectionMap.put(sectionAddr, sectionPos);
            
            if (bytePos != 0)
                wordsInSection.add(buildWord);
            
            sectionMaps.put(wordSize, sectionMap);
            wordLists.put(sectionAddr, wordsInSection);
        }
        
        // The layout ends after the highest byte any constant occupies, or at the start address if
        // there are none.
        setEndAddress(endAddress);
    }
    
    /**
     * Returns the live map keyed by width; a width with no symbols has no entry.
     */
    public Map<ProjectValidator.StatementType, SortedMap<Long, Integer>> getSectionMaps()
    {
        return sectionMaps;
    }
    
    /**
     * Words for all sections of every width, in ascending order of section start address.
     */
    public Collection<List<Integer>> getWordLists()
    {
        return wordLists.values();
    }

    @Override
    public void dump()
    {
        printSymbols(prefixTypes.keySet().toArray(new String[0]));
    }
    
    /**
     * Undoable change of an existing symbol's prefix. The constructor already sets the new prefix,
     * then reads the const tag from the given map and takes the symbol's name under the new prefix
     * as the tag's new name. The edit is significant only when that name differs from the old one.
     */
    protected static class ConstPrefixAction extends ProjectValidator.SignificantEdit
    {
        AdcPersistSymTag symbol;
        AdcConstTag constTag;
        
        String oldPrefix;
        String newPrefix;
        String oldName;
        String newName;
        
        protected ConstPrefixAction(ProjectValidator context, AdcPersistSymTag tag, HashMap<AdcPersistSymTag, AdcConstTag> tags, String newPrefix)
        {
            super(context);
            
            this.symbol = tag;
            this.oldPrefix = symbol.getPrefix();
            this.newPrefix = newPrefix;
            symbol.setPrefix(newPrefix);
            this.constTag = tags.get(symbol);
            this.oldName = constTag.getTagName();
            this.newName = symbol.getName();
            
            significant = !oldName.equals(newName);
        }
        
        @Override
        public void undo()
        {
            // The symbol is taken out of the project and added back around the prefix change, so
            // the project holds it with the prefix it then has; the const tag gets the matching
            // name.
            project.removeSymbolTag(symbol);
            symbol.setPrefix(oldPrefix);
            project.addSymbolTag(symbol);
            constTag.setTagName(oldName);
            
            super.undo();
        }
        
        @Override
        public void redo()
        {
            project.removeSymbolTag(symbol);
            symbol.setPrefix(newPrefix);
            project.addSymbolTag(symbol);
            constTag.setTagName(newName);
            
            super.redo();
        }
    }
    
}
