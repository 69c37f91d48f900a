/*
 * Lays out every tag section of a project in memory and answers tag address and size queries. The
 * constructor places the system table at its own start. It then chains the IO, internal, scan and
 * constant sections, each rounded up to a four-byte boundary, and allocates the retentive tags.
 * Operand references pass through resolve, resolveTagReference and resolveTagName to reach a
 * project tag, and getValue then looks that tag up across the sections for its address. Failures
 * are reported to the validator, not thrown.
 */
package unnamed;

import com.renlalio.common.compile.AdcPersistSymTag;
import com.renlalio.common.compile.TagLayoutEntry;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArray;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcBitOfWordTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcLocalTag;
import com.renlalio.common.model.tag.AdcTag;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Manage the layout of all tags into sections.
 */
public class TagManager
{
    private AdcProject          project = null;
    private ProjectValidator    context = null;
    /** Section of system tags. */
    private SystemTagTable      systemTags = null;
    /** Section of IO tags. */
    private IoMemoryLayout      ioTags = null;
    /** Section of tags with internal addresses. */
    private TagBlockLayout      internalTags = null;
    /** Section of tags for named scan points. */
    private ScanLayout          scanTags = null;
    /** Section of tags for named constants. */
    private ConstLayout         constTags = null;
    /** Entries for retentive tags. */
    private TreeSet<TagLayoutEntry>     retentiveTags = new TreeSet<TagLayoutEntry>();
    /** Start address of tag memory. */
    private long                startAddress = 0;
    /** Instructions that have had operands placed, in placing order. */
    private java.util.LinkedHashSet<com.renlalio.common.model.instruction.AdcInstruction> instructionLog = new java.util.LinkedHashSet<>();
    
    /**
     * Sections must be built in this order, since each later section's start comes from the start
     * and size of the one before it.
     */
    public TagManager(ProjectValidator validator, long systemStart, long ioStart)
    {
        project = validator.getProject();
        context = validator;

        // System tags sit at systemStart, apart from the chained sections, so getSize does not
        // count them.
        systemTags = new SystemTagTable(validator, systemStart);
        ioTags = new IoMemoryLayout(validator, ioStart);
        // The range start is taken from the IO table rather than from ioStart, so getSize measures
        // from where that table reports it begins.
        startAddress = ioTags.getStartAddress();
        // Adding 3 and then dividing and multiplying by 4 rounds up to a multiple of four. An IO
        // section at 4096 with size 10 ends at 4106; 4106 + 3 = 4109, 4109 / 4 = 1027, and 1027 *
        // 4 = 4108.
        long addr = (startAddress + ioTags.getSize() + 3) / 4 * 4;
        internalTags = new TagBlockLayout(validator, addr);
        addr = (internalTags.getStartAddress()+internalTags.getSize()+3)/4*4;

        scanTags = new ScanLayout(validator, addr);
        addr = (scanTags.getStartAddress()+scanTags.getSize()+3)/4*4;
        constTags = new ConstLayout(validator, addr);
        
        // Collect entries for retentive tags of the IO and internal sections.
        TagTable[] tableList = new TagTable[] {ioTags, internalTags};
        // Only the IO and internal sections are scanned for retentive tags, and every tag in them
        // is cast to AdcTag.
        for (TagTable table : tableList) {
            Collection<AdcAbstractTag> tagList = table.getAllTags();
            for (AdcAbstractTag tag : tagList) {
                AdcTag adcTag = (AdcTag)(tag);
                if (adcTag.isRetentiveMode()) {
                    // TagTable.getAddress ORs the type-class flag into the high bits, so the
                    // stored address carries it.
                    Long address = table.getAddress(adcTag);
                    if (address == null) {
                        validator.reportError(CompileError.ErrorCode.UNDEFINED_TAG, adcTag.getTagName());
                    }
                    int idx = table.getIndex(adcTag);

                    TagLayoutEntry entry = new TagLayoutEntry(adcTag, address, idx);
                    retentiveTags.add(entry);
                }
            }
        }
        
        // Allocate the retentive tag entries in sorted order.
        Iterator<TagLayoutEntry> iEntry = retentiveTags.iterator();
        // factor is threaded through the entries, starting from 0. Each allocate call receives the
        // value the previous entry returned, so the result depends on the set's sort order.
        int factor = 0;
        while (iEntry.hasNext()) {
            TagLayoutEntry entry = iEntry.next();
            factor = entry.allocate(factor);
        }
    }

    /**
     * Resolve tag references.
     * @param obj tag reference
     * @return corresponding tag
     */
    public AdcAbstractTag resolve(Object obj)
    {
        AdcAbstractTag tag = null;

        if (obj == null) {
            context.reportError(CompileError.ErrorCode.NULL_TAG);
        } else if ((obj instanceof AdcArrayTag) || (obj instanceof AdcBitOfWordTag)) {
            tag = (AdcAbstractTag)obj;
        } else if (obj instanceof AdcAbstractTag) {
            tag = resolveTagReference((AdcAbstractTag)obj);
        } else if (obj instanceof String) {
            String val = (String)obj;
            tag = resolveTagName(val);
        } else {
            // Any other object gives null after an UNDEFINED_TAG report carrying its toString
            // text.
            context.reportError(CompileError.ErrorCode.UNDEFINED_TAG, obj.toString());
        }
        return tag;
    }

    /**
     * Resolve operand tag reference.
     * @param obj tag reference
     * @return corresponding tag
     */
    public AdcAbstractTag resolveTagReference(AdcAbstractTag obj)
    {
        AdcAbstractTag tag = null;

        // Local and constant tags are used as they are. Any other tag is looked up again by name,
        // so the project's current tag is returned. A null or deleted tag reports NULL_TAG and
        // gives null.
        if ((obj instanceof AdcLocalTag) || (obj instanceof AdcConstTag)) {
            tag = obj;
        } else {
            if ((obj != null) && !obj.isDeleted()) {
                tag = resolveTagName(obj.getTagName());
            } else {
                context.reportError(CompileError.ErrorCode.NULL_TAG);
            }
        }
        return tag;
    }
    
    /**
     * Resolve named tag reference.
     * If tag name starts with '=', return constant
     * If tag name missing, return null
     * @param tagName name of tag
     * @return corresponding tag
     */
    public AdcAbstractTag resolveTagName(String tagName)
    {
        AdcAbstractTag tag = null;
        
        if (tagName == null || tagName.equals("")) {
            context.reportError(CompileError.ErrorCode.NULL_TAG);
        } else {
            // A name starting with '=' produces a new constant tag from the full name, without
            // consulting the project.
            if (tagName.startsWith("=")) {
                tag = new AdcConstTag(tagName);
            } else {
                AdcTag userTag = (AdcTag)context.resolveTag(tagName);
                // A missing tag, a data type of 0 or an empty system id is reported as undefined,
                // but the looked-up object is still returned and may be null.
                if (userTag == null || userTag.getSystemDataType() == 0 || userTag.getSystemId().length() == 0) {
                    context.reportError(CompileError.ErrorCode.UNDEFINED_TAG, tagName);
                }
                tag = userTag;
            }
        }
        return tag;
    }

    /**
     * Get operand value as computed address.
     * @param operand data operand
     * @return address value
     */
    public long getOperandValue(AdcDataOperand operand)
    {
        long value = 0;
        if (operand != null) {
            value = getValue(operand.getData());
        }
        return value;
    }

    /**
     * Get value of tag symbol.
     * Value is the allocated address.
     * @param obj tag object
     * @return allocated address
     */
    public long getValue(Object obj)
    {
        Long value = null;
        // Sections are searched in this fixed order and the first address found wins, so a name
        // present in two tables gets the earlier table's address.
        TagTable tableList[] = {systemTags, ioTags, internalTags, scanTags, constTags};
        for (int i=0; i<tableList.length; i++) {
            value = tableList[i].getAddress(obj);
            if (value != null) {
                break;
            }
        }
        if (value == null) {
            String name;
            // The error name is taken from the symbol or the tag, so obj must be one of these two
            // types here; the result then falls back to 0.
            if (obj instanceof AdcPersistSymTag) {
                name = ((AdcPersistSymTag)obj).getName();
            } else {
                name = ((AdcAbstractTag)obj).getTagName();
            }
            context.reportError(CompileError.ErrorCode.UNDEFINED_TAG, name);
            value = 0L;
        }
        return value;
    }

    /**
     * For an array tag the element size of the referenced data is returned, not a total. Types
     * other than the three handled give 0.
     */
    public int getDataSize2(AdcAbstractTag obj)
    {
        int size = 0;
        if (obj instanceof AdcTag) {
            size = ((AdcTag)obj).getDataSize();
        } else if (obj instanceof AdcArrayTag) {
            size = getElementSize2(((AdcArrayTag)obj).getArrayTagRef().getData());
        } else if (obj instanceof AdcConstTag) {
            size = ((AdcConstTag)obj).getConstValue().dataSize();
        }
        return size;
    }

    /**
     * Follows array references down to their element data. A constant array gives its element
     * size, and a scalar constant gives its whole data size.
     */
    public int getElementSize2(AdcAbstractTag obj)
    {
        int size = 0;
        if (obj instanceof AdcTag) {
            size = ((AdcTag)obj).getElementSize();
        } else if (obj instanceof AdcArrayTag) {
            size = getElementSize2(((AdcArrayTag)obj).getArrayTagRef().getData());
        } else if (obj instanceof AdcConstTag) {
            AdcDataType value = ((AdcConstTag)obj).getConstValue();
            if (value instanceof AdcArray) {
                size = ((AdcArray)value).elementSize();
            } else {
                size = value.dataSize();
            }
        }
        return size;
    }

    /**
     * Get start address of allocated memory range.
     * @return start address
     */
    public java.util.Set<com.renlalio.common.model.instruction.AdcInstruction> getInstructionLog() {
        // The log itself is returned, so it keeps insertion order and any change a caller makes
        // shows here.
        return instructionLog;
    }

    public long getStartAddress() {
        return startAddress;
    }

    /**
     * Get size of allocated memory range.
     * @return size in bytes
     */
    public int getSize()
    {
        // Spans from the IO start to the end of the constant section, including the alignment
        // padding between sections.
        return (int)(constTags.getStartAddress() + constTags.getSize() - startAddress);
    }

    public IoMemoryLayout getIoTags() {
        return ioTags;
    }
    
    public SystemTagTable getSystemTags() {
        return systemTags;
    }

    public TagBlockLayout getInternalTags() {
        return internalTags;
    }

    public ConstLayout getConstTags()
    {
        return constTags;
    }

    public ScanLayout getScanTags()
    {
        return scanTags;
    }
    
    public SortedSet<TagLayoutEntry> getRetentiveTags()
    {
        // The live set is returned, kept in its sorted order.
        return retentiveTags;
    }

    /**
     * Assign unused symbols as scan symbols and constants.
     */
    public void removeUnusedSymbols()
    {
        // The same set of unused symbol names goes first to the scan layout and then to the
        // constant layout.
        HashSet<String> unusedOperands = project.removeUnusedSymbolTags();

        scanTags.assignNumbers(unusedOperands);
        constTags.assignNumbers(unusedOperands);
    }

    public Map<ProjectValidator.StatementType,SortedMap<Long,Integer>> getConstAddressMap()
    {
        return constTags.getSectionMaps();
    }

    public Collection<List<Integer>> getConstValueLists()
    {
        return constTags.getWordLists();
    }

    public void dump()
    {
        // Sections are printed in the same order getValue searches them.
        System.out.println("========== System Tags ==========");
        systemTags.dump();
        System.out.println("========== IO Tags ==========");
        ioTags.dump();
        System.out.println("========== Internal Tags ==========");
        internalTags.dump();
        System.out.println("========== Named Scan Tags ==========");
        scanTags.dump();
        System.out.println("========== Named Const Tags ==========");
        constTags.dump();
    }
}
