package unnamed;

import unnamed.ProjectValidator.StatementType;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/** Facade class combining all data block parts into all-in-one memory map
 * manager and allowing unified dump of all types of data
 * 
 */
public class Layout {
    /**
     * A TreeMap makes dump() visit the sections in ascending type id order.
     */
    private TreeMap<Integer,Section> sections = new TreeMap<>();
    private boolean withData;
    /**
     * For each content type, the start offset and the byte length of its group.
     */
    private Map<StatementType,Map.Entry<Long,Integer>> offsets 
        = new HashMap<>();

    public Layout(ProjectValidator context, String prefix) {
        this(context, prefix, false);
    }
    
    /**
     * Creates data block object responsible for layout calculation,
     * unification of data types and name generation
     * 
     * @param context         validation context
     * @param prefix          prefix attached to all data items 
     *                        in the data block
     * @param withData        false creates empty sections, true keeps all data  
     */
    public Layout(ProjectValidator context, String prefix, boolean withData) {
        this.withData = withData;
        // The integer keys are the type ids used by getSection() and ContentKind; every id listed
        // in ContentKind must be present here.
        sections.put(2, // Byte values
                new ByteType(context, prefix, withData));
        sections.put(11, // Byte arrays
                new ByteArraySection(context, prefix, withData));
        sections.put(0, // Int values
                new IntType(context, prefix, withData));
        sections.put(9, // Int arrays
                new IntArraySection(context, prefix, withData));
        sections.put(1, // Floating point values
                new FloatType(context, prefix, withData));
        sections.put(10, // Floating point arrays
                new FloatArraySection(context, prefix, withData));
        sections.put(4, // Double values
                new DoubleType(context, prefix, withData));
        sections.put(3, // Dword pairs
                new DwordSection(context, prefix, withData));
        sections.put(16,  // Analog input tags 
                        new AnalogInputTag(context, prefix, withData));
        // The composite section does not take the withData flag.
        sections.put(17, // Composite types
                new CompositeType(context, prefix));
        sections.put(8, // String values
                new StringSection(context, prefix, withData));
        
    }
    
    /** Returns the section for a given type id
     */
    public Section getSection(int typeId) {
        return sections.get(typeId);
    }

    public void resetNameCounters() {
        for (Section section : sections.values()) {
            section.resetNameCounter();
        }
    }
    
    public long layout(long offset) {
        // Groups are laid out in ContentKind declaration order, and the sections within a group
        // follow one another with no padding.
        for (ContentKind ck :  ContentKind.values()) {
            // each major section must start from memory boundary
            offset = (offset + 3) / 4 * 4;
            long rangeStart = offset;
            for (Integer id : ck.types) {
                Section section = sections.get(id);
                offset = section.layout(offset);
            }
            // The recorded length excludes the padding in front of rangeStart.
            offsets.put(ck.contentType, 
                    (new AbstractMap.SimpleEntry<Long,Integer>(rangeStart,
                            (int) (offset - rangeStart))));
        }
            
        // The end offset is not rounded up after the last group.
        return offset;
    }

    public Map<StatementType,
               Map.Entry<Long,Integer>> getOffsets() {
        return offsets;
    }
    
    /**
     * Returns a map of all kinds of data chunks combined together
     * This works only if the layout is initialized with data and calculated 
     */
    public Map<StatementType,List<Integer>> getData() {
        // Without data the map stays empty; with data, groups that produce no bytes get no entry.
        Map<StatementType,List<Integer>> data = new HashMap<>();
        if (withData) {


            for (ContentKind ck :  ContentKind.values()) {
                Vector<Byte> lst = new Vector<>();
                for (Integer id : ck.types) {
                    Section section = sections.get(id);
                    // Bytes are appended in the same section order that layout() uses.
                    lst.addAll(section.getBytes());
                }
                if (!lst.isEmpty()) {
                    Vector<Integer> packed = new Vector<>();
                    Layout.packInts(packed, lst);
                    data.put(ck.contentType, packed);
                }
            }
        }
        return data;
    }
    
    /**
     * Packs every four successive bytes into integer value; out of range values
     * placed into last integer shall be zeroed.
     * 
     * @param target          destination int array
     * @param srcOctets       source single byte bottom words array
     */
    public static Vector<Integer> packInts(Vector<Integer> target, 
                                  Vector<Byte> srcOctets) {
        // Bytes are packed big-endian, and a short tail fills the high bytes of the last int: 01
        // 02 03 04 05 gives 0x01020304 and 0x05000000.
        int pos = 0;
        int totalOctets = srcOctets.size();
        while (pos < totalOctets) {
            int value = 0;
            if (pos < totalOctets) {
                // The top byte needs no mask because shifting by 24 discards its sign-extended
                // bits; the lower bytes are masked for that reason.
                value = srcOctets.get(pos++) << 24;
            }
            if (pos < totalOctets) {
                value |= (srcOctets.get(pos++) << 16) & 0xff0000;
            }
            if (pos < totalOctets) {
                value |= (srcOctets.get(pos++) << 8) & 0xff00;
            }
            if (pos < totalOctets) {
                value |= (srcOctets.get(pos++)) & 0xff;
                }
            target.add(value);
        }
        return target;
    }
    
    /**
     * Eliminates duplicate values in the byte, int and float sections and
     * redirects references to the remaining entries
     */
    public void dedupe() {
        // Only the byte, int and float sections are deduplicated here.
        sections.get(2).dedupe();
        sections.get(0).dedupe();
        sections.get(1).dedupe();
    }
    
    /**
     * Outputs arrays into stdout for external formatting
     */
    public void dump() {
        for (Section section : sections.values()) {
            section.dump();
        }
    }
    
    /* Groups of sections laid out together, one group per content type */
    private enum ContentKind {
        /**
         * Declaration order is the layout order, and within a group the listed ids set the order
         * of the sections.
         */
        DWORD(StatementType.DWORD, 0, // Int values
            9,   // Int arrays 
            1, // Floating point values
            10, // Floating point arrays 
            4, // Double values
            3,  // Dword pairs 
            17), // Composite types
            
        ARRAY(StatementType.ARRAY,        
                16),  // Analog Input 

            
        BYTE(StatementType.BYTE,          
                2,  // Byte values 
                11,  // Byte arrays
                8);  // String values 
        
        private StatementType contentType;
        private Integer[] types;
        
        private ContentKind(StatementType contentType, Integer... types) {
            this.contentType = contentType;
            this.types = types;
        }
    }
}
