package unnamed;

/**
 * An element that is assigned an address and has a size.
 */
public interface SizedElement {

    /**
     * Assign the address and return the address following this element.
     */
    long assignAddress( long address);
    String getName();
    long getAddress();
    /**
     * Size in bytes, used to compute the address that follows this element.
     */
    int getSize();
}
