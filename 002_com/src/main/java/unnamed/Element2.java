/*
 * Holds one named entry of a data block: its value, the offset that Section.layout assigns, an
 * active flag and the address operands that refer to it. Subclasses supply the size and the byte
 * encoding. Section.dedupe calls redirectTo to point a duplicate's operands at the entry that
 * remains.
 */
package unnamed;

import java.util.Vector;

/** Base class of an entry in data block */
public abstract class Element2 {
    private String name;
    private long offset = 0;
    private Object value = null;
    private Vector<AddressOperand> links = new Vector<>();
    private boolean active = true;
    private boolean pending = false;
    
    public Element2(String name, AddressOperand link) {
        this.name = name;
        this.links.add(link);
    }
    
    public String getName() {
        return name;
    }
    
    public long getOffset() {
        return offset;
    }
    
    public abstract int getSize();
    
    public Object getValue() {
        return value;
    }
    
    public boolean isActive() {
        return active;
    }
    
    public abstract Vector<Byte> toBytes();
    
    public void setSize(int size) {
        /**
         * Does nothing for a non-variable type
         */
    }
    
    public void setOffset(long offset) {
        this.offset = offset;
    }
    
    public void setValue(Object val) {
        this.value = val;
    }
    
    public void setActive(boolean flag) {
        active = flag;
    }
    
    /**
     * Equality and hashCode both rest on the name alone, so entries with the same name count as
     * equal even when their values or offsets differ.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Element2
             && ((Element2)o).name.equals(name)) return true;
        else return false;
    }
    
    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }
    
    /**
     * Points every link at target and then clears the list, so a second call changes nothing.
     */
    public void redirectTo(Element2 target) {
        for (AddressOperand aIndex : links) {
            aIndex.setTarget(target);
        }
        links.clear();
    }
}
