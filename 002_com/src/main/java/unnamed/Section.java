package unnamed;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Collectors;

/** Base class for all data chunks in data block */
public abstract class Section {
    private ProjectValidator context;
    private String prefix = null;
    private LinkedList<Element2> elements = new LinkedList<>();
    private HashMap<String,Element2> elementsByName = new HashMap<>();
    /**
     * Generated names are numbered from 1, so the first element is the prefix followed by 1.
     */
    private int nextId = 1;
    /**
     * Zero means the count follows the size of the element list.
     */
    private int fixedCount = 0;
    private int reserved = 0;
    private Object defaultValue;
    private long startOffset = 0;
    private int byteSize = 0;
    private HashMap<String,Element2> elementsByKey = null;

    /** Creates a new section instance working with a given context
     * @param context         validation context
     * @param namePrefix      for numbered elements, prefix to append to a numeric index
     *                        resulting in an element name
     * @param defualtValue    default value used upon creation of unnamed elements
     */
    public Section(ProjectValidator context, String namePrefix, Object defualtValue) {
        this.elementsByKey = new HashMap<String,Element2>();
        this.context = context;
        this.prefix = namePrefix;
        this.defaultValue = defualtValue;
    }

    public abstract Element2 createElement(String name, AddressOperand index);
    public abstract Element2 createElement(int index, AddressOperand link);
    
    protected ProjectValidator getContext() {
        return context;
    }

    public Element2 getOrCreate(AddressOperand link, String key) {
        // Passes -1 as the index, and StringSection reports negative values as an error.
        return lookupOrCreate(-1, link, key);
    }
    
    /** Reserves new unnamed element in data segment or returns existing one
     * registered under the given key
     */
    public Element2 lookupOrCreate(int index, AddressOperand link, String key) {
        // A null key is never registered, so every call with a null key creates a new element.
        Element2 elem = elementsByKey.get(key);
        if (elem == null) {
            elem = createElement(index, link);
            if (key != null) {
                elementsByKey.put(key, elem);
            }
        }
        return elem;
    }
    
    protected Element2 createNamed(int size, AddressOperand link) {
        String name = prefix + nextId;
        ++nextId;
        // After resetNameCounter() a regenerated name returns the existing element instead of
        // creating a new one.
        Element2 lw = elementsByName.get(name);
        if (lw == null) {
            lw = createElement(name, link);
            // The size is set before the value so that a StringEntry keeps an explicit size; zero
            // or negative sizes are not applied.
            if (size > 0) lw.setSize(size);
            if (defaultValue != null) {
                lw.setValue(defaultValue);
            }
            elements.add(lw);
            elementsByName.put(lw.getName(), lw);
        }
        return lw;
    }
    
    /** Resets the counter used in generated names of unnamed elements
     */
    public void resetNameCounter() {
        nextId = 1;
    }
    
    /** Returns number of elements: either the fixed count or the number of
     * elements currently available. 
     */
    protected int getCount() {
        int count = fixedCount;
        if (count == 0) {
            count = elements.size();
        }
        return count;
    }

    /** Performs layout calculation: assigns addresses to each element in 
     * the data block according to element sizes.
     * 
     * @return                offset of first free byte in data segment
     */
    public long layout(long offset) {
        // Elements are placed back to back without alignment: three 8-byte elements from offset 16
        // get 16, 24 and 32, and the method returns 40.
        int count = getCount();
        setStart(offset);
        for (int i = 0; i < count; ++i) {
            Element2 lw =  getElement(i);
            lw.setOffset(offset);
            offset += lw.getSize();
        }
        setByteSize(offset);
        return offset;
    }
    
    protected void setStart(long offset) {
        this.startOffset = offset;
    }

    protected void setByteSize(long end) {
        // The span of the section must fit in an int.
        this.byteSize = (int) (end - startOffset);
    }
    
    protected Element2 getElement(int index) {
        return elements.get(index);
    }
    
    /** Returns the bytes of all elements of the data chunk; empty when the
     * section has no default value
     */
    public Collection<Byte> getBytes() {
        Vector<Byte> bytes = new Vector<>();
        // Sections built without data yield no bytes, even when they hold elements.
        if (this.defaultValue != null) {
            int cnt = ((fixedCount == 0) 
                    ? elements.size() 
                    : fixedCount);
            for (int i = 0; i < cnt; ++i) {
                Element2 lw = elements.get(i);
                bytes.addAll(lw.toBytes());
            }
        }
        return bytes;
    }
    
    /**
     * Eliminates all duplicate values in the data block section; each duplicate
     * element is discarded and all links to it are redirected to its content-
     * wise duplicate entry.
     */
    public void dedupe() {
        // Deduplication compares values, so sections built without data are left untouched.
        if (defaultValue == null) return; // nothing to do if no default value
        // duplicates are detected by their content values only
        Map<Object,Element2> map = elements.stream()
                                       .filter(lw -> lw.isActive())
                                       .collect(Collectors.toMap(
                                           lw -> lw.getValue(),
                                           lw -> lw,
                                           (b1, b2) -> b1));
        // The map keeps the first active element for each value in list order; every later active
        // element with an equal value is removed.
        for (Iterator<Element2> i = elements.iterator(); i.hasNext();) {
            Element2 e = i.next();
            if (!e.isActive()) continue;
            Element2 tgt = map.get(e.getValue());
            if (e == tgt) continue;
            elementsByName.remove(e.getName());
            elementsByKey.replaceAll((k, v) -> v == e ? tgt : v);
            // Links move to the kept element before this one leaves the list and the name map.
            e.redirectTo(tgt);
            i.remove();
        }
    }
    
    /**
     * Keys are matched by identity; returns null when the element was never registered under a
     * key.
     */
    private String findKey(Element2 e) {
        for (String key : elementsByKey.keySet()) {
            if (elementsByKey.get(key) == e) return key;
        }
        return null;
    }
    
    /**
     * The printed offsets are meaningful only after layout() has run.
     */
    public void dump() {
        int count = getCount();
        for (int i = 0; i < count; ++i) {
            Element2 e = getElement(i);
            String src = e.getName();
            String key = findKey(e);
            if (key != null) src = e.getName() + "(" + key + ")";
            System.out.println("0x" 
                    + HexCodeList.toHexLong(e.getOffset()) 
                    + "\t" + src + "\t" + e.getSize());
        }
    }
}
