package unnamed;

import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Address map for one memory section. Tags are keyed by name, and every lookup goes back through
 * the registered tag of that name, so any object with a matching name finds the same address and
 * index.
 */
public class TagTable
{
    /** Validator of the project this address map applies to. */
    private ProjectValidator    context;

    /** Start address of memory block. */
    private long                startAddress = 0;
    /** Size of memory block. */
    private int                 size = 0;
    /** Map of tags by name. */
    private HashMap<String,AdcAbstractTag> tagsByName = new HashMap<String,AdcAbstractTag>();
    /** Map of addresses by tag. */
    private HashMap<AdcAbstractTag,Long>  addressByTag = new HashMap<AdcAbstractTag,Long>();
    /** Map of indices by tag. */
    private HashMap<AdcAbstractTag,Integer>  indexByTag = new HashMap<AdcAbstractTag,Integer>();
    
    public TagTable(ProjectValidator validator)
    {
        context = validator;
    }
    
    protected AdcProject getProject()
    {
        return context.getProject();
    }
    
    protected ProjectValidator getContext()
    {
        return context;
    }
    
    protected Vector<AdcTag> getTags2() {
        return context.getProject().getTags();
    }
    
    /**
     * A null collection is ignored. The first tag registered under a name wins, and later tags
     * with the same name are dropped.
     */
    protected void registerTags(Collection<? extends AdcAbstractTag> tags)
    {
        if (tags == null) {
            return;
        }
        
        Iterator<? extends AdcAbstractTag> iTag = tags.iterator();
        while (iTag.hasNext()) {
            AdcAbstractTag tag = iTag.next();
            String tagName = tag.getTagName();
            if (!tagsByName.containsKey(tagName)) {
                tagsByName.put(tag.getTagName(), tag);
            }
        }
    }

    /**
     * Add multiple address mapping entries.
     * @param memEntries memory entries
     */
    protected void putAddresses(Map<? extends AdcAbstractTag,Long> memEntries) {
        addressByTag.putAll(memEntries);
    }

    /**
     * Add multiple tag to index mapping entries.
     * @param mapEntries index entries
     */
    protected void putIndices(Map<? extends AdcAbstractTag,Integer> mapEntries) {
        indexByTag.putAll(mapEntries);
    }
    
    /**
     * Set start address of memory block if it hasn't been set before.
     * @param address start address of memory block
     */
    protected void setStartAddressIfUnset(long address)
    {
        // Zero means unset here, so a section that really starts at address 0 can still be moved
        // by a later call.
        if (startAddress == 0) {
            startAddress = address;
        }
    }

    /**
     * Set end address of memory block, and start address if it hasn't been set before.
     * @param end end address of memory block
     */
    protected void setEndAddress(long end)
    {
        // If no start was ever set, start becomes end and the size is 0. The span is cast to int,
        // so it must stay below 2^31.
        if (startAddress == 0) {
            startAddress = end;
        }
        size = (int)(end - startAddress);
    }

    public long getStartAddress() {
        return startAddress;
    }
    public int getSize() {
        return size;
    }
    public Collection<AdcAbstractTag> getAllTags() {
        return tagsByName.values();
    }
    /**
     * Accepts a tag, or any object whose toString() is a tag name; obj must not be null. Returns
     * null when the name is unregistered or has no address. Otherwise returns the address with the
     * type flag in its top nibble.
     */
    public Long getAddress(Object obj) {
        AdcAbstractTag tag;
        
        if (obj instanceof AdcAbstractTag) {
            tag = (AdcAbstractTag)(obj);
            tag = findTagByName(tag.getTagName());
            Long addr = addressByTag.get(tag);
            if (tag != null && addr != null) {
                return (addr | getTypeFlag(tag.getSystemDataType()));
            }
        } else {
            tag = findTagByName(obj.toString());
            Long addr = addressByTag.get(tag);
            if (tag != null && addr != null) {
                return (addr | getTypeFlag(tag.getSystemDataType()));
            }
        }
        return null;
    }

    /**
     * Classes are tested in this order and the first match wins; a type in no class gets 0. For
     * example, address 0x1234 of a string tag gives 0xA0001234.
     */
    public static long getTypeFlag(int type) {
        long flag = 0;
        if (isTypeClass(type, 7)) {
            flag = 0x70000000;          // High-nibble is 7
        } else if (isTypeClass(type, 8)) {
            // The L suffix matters here. As an int literal, 0x80000000 is negative and would
            // sign-extend to 0xFFFFFFFF80000000 when widened to long.
            flag = 0x80000000L;
        } else if (isTypeClass(type, 1)) {
            flag = 0x10000000;
        } else if (isTypeClass(type, 2)) {
            flag = 0x20000000;          // High-nibble is 2
        } else if (isTypeClass(type, 3)) {
            flag = 0x30000000;          // High-nibble is 3
        } else if (isTypeClass(type, 5)) {
            flag = 0x50000000;          // High-nibble is 5
        } else if (isTypeClass(type, 6)) {
            flag = 0x60000000;          // High-nibble is 6
        } else if (TagUtils.isStringType(type)) {
            flag = 0xA0000000L;         // High-nibble is A
        }
        return flag;
    }
    
    /**
     * The class of a type is the high digit of its system id code: 1 eight-bit, 2 sixteen-bit,
     * 3 thirty-two-bit, 5 eight-bit arrays, 6 sixteen-bit arrays, 7 thirty-two-bit arrays,
     * 8 discrete I/O. Strings belong to no class.
     */
    private static boolean isTypeClass(int type, int typeClass) {
        AdcTagDefine.TagDataType dataType = AdcTagDefine.TagDataType.getEnum(type);
        return dataType != null && !TagUtils.isStringType(type)
            && (dataType.getSysIdType() >> 4) == typeClass;
    }

    /**
     * Returns null when the name is unregistered or has no index. tag must not be null.
     */
    public Integer getIndex(AdcAbstractTag tag)
    {
        tag = findTagByName(tag.getTagName());
        return indexByTag.get(tag);
    }

    private AdcAbstractTag findTagByName(String name)
    {
        return tagsByName.get(name);
    }

    /**
     * Dump memory map to terminal.
     */
    public void dump()
    {
        // sort by address with the type flag nibble masked off
        TreeMap<Long,Object> tagMap = new TreeMap<Long,Object>(new AddressComparator());
        // Two addresses with equal low 28 bits count as one key, so only one of those tags is
        // printed.
        Iterator<AdcAbstractTag> iTag = addressByTag.keySet().iterator();

        while (iTag.hasNext()) {
            AdcAbstractTag tag = iTag.next();
            Long addr = addressByTag.get(tag);
            tagMap.put(addr, tag);
        }

        Set<Long> addressSet = tagMap.keySet();
        Iterator<Long> iAddr = addressSet.iterator();
        while (iAddr.hasNext()) {
            Long address = iAddr.next();
            String addrText = "0x"+HexCodeList.toHexLong(address.longValue());
            AdcAbstractTag tag = (AdcAbstractTag)tagMap.get(address);
            // Tags that are not AdcTag have no system id and print it as 0.
            long systemId = tag instanceof AdcTag ? ((AdcTag)tag).getTagSystemId().getLongValue() : 0;
            String text = "0x"+HexCodeList.toHexLong(systemId>>32) + 
                  HexCodeList.toHexLong(systemId);
            Object pos = indexByTag.get(tag);
            System.out.println(addrText+"\t"+tag.getTagName()+"\t"+text+"\t"+pos);    
        }
    }

    public static class AddressComparator<T extends Number> implements Comparator {
        /**
        * Compares the low 28 bits of two tag addresses.
        */

        public int compareLowBits(T a1, T a2) {
            // Masking to 28 bits drops the type flag, so ordering follows the raw address. Both
            // operands are at most 0x0FFFFFFF, so the subtraction cannot overflow.
            return ((a1.intValue()&0xfffffff) - (a2.intValue()&0xfffffff));
        }

        @Override
        public int compare(Object a1, Object a2) {
            // Unchecked cast; keys that are not Numbers throw ClassCastException.
            return compareLowBits((T)a1, (T)a2);
        }
    }
}
