/*
 * Accumulates the progress of a file-transfer reply. addItem and addItems append FtpReplyFile
 * entries and add each item's byte count to byteTotal, while applyItemStatus sets an item's status
 * and, for status 854, adds its bytes to byteTransferred. Comparing the two counters therefore
 * gives transfer progress. The status field starts at 13 until a constructor or setter changes it.
 */
package unnamed;

import com.renlalio.comm.data.FtpReplyFile;

import java.util.Vector;

/**
 * Represents the response data for FTP operations.
 * 
 * <p>This class encapsulates the result of an FTP operation, including the status
 * code, byte transfer counts, and collections of data items involved in the operation.
 */
public class FtpReplyData {

    /** Status code indicating the result of the FTP operation */
    private int status = 13;
    
    /** Total number of bytes to be transferred */
    private int byteTotal = 0;
    
    /** Number of bytes that have been transferred */
    private int byteTransferred = 0;
    
    /** Vector of FtpFileItem objects involved in the operation */
    private Vector<FtpReplyFile> items = null;
    
    /** Generic payload object for carrying additional data */
    private Object payload = null;
    
    /**
     * Default constructor.
     * 
     * <p>Creates a new instance with default values and initializes the items vector.
     */
    public FtpReplyData()
    {
     // Only the default constructor creates the items vector; the status constructor below leaves
     // items null until setItems is called.
     setItems(new Vector<FtpReplyFile>());
    }
    
    /**
     * Constructor with status.
     * 
     * @param statusP the status code for this reply
     */
    public FtpReplyData( int statusP )
    {
     // The status is set through the setter, and the other fields keep their initial values.
     setStatus(statusP);
    }
    
    /**
     * Gets the status code.
     * 
     * @return the status code indicating the operation result
     */
    public int getStatus()
    {
     return status;
    }
    
    /**
     * Gets the total number of bytes to be transferred.
     * 
     * @return the total bytes
     */
    public int getByteTotal()
    {
     return byteTotal;
    }
    
    /**
     * Gets the number of bytes that have been transferred.
     * 
     * @return the bytes transferred
     */
    public int getByteTransfered()
    {
     return byteTransferred;
    }
    
    /**
     * Gets the vector of FtpFileItem objects.
     * 
     * @return the vector of items involved in the operation
     */
    public Vector<FtpReplyFile> getItems()
    {
     return items;
    }
    
    /**
     * Gets the payload object.
     * 
     * @return the payload data
     */
    public Object getExtra()
    {
     return payload;
    }
    
    /**
     * Sets the status code.
     * 
     * @param statusP the status code to set
     */
    public void setStatus(int statusP)
    {
     status = statusP;
    }
    
    /**
     * Sets the byte counts.
     * 
     * @param byteTotalP the total number of bytes
     * @param byteTransferredP the number of bytes transferred
     */
    public void setByteCounts(int byteTotalP, int byteTransferredP)
    {
     // Both counters are overwritten together with no check that byteTransferredP stays at or
     // below byteTotalP.
     byteTotal = byteTotalP;
     byteTransferred = byteTransferredP;
    }
    
    /**
     * Sets the vector of FtpFileItem objects.
     * 
     * @param itemsP the vector of items to set
     */
    public void setItems(Vector<FtpReplyFile> itemsP)
    {
     items = itemsP;
    }
    
    /**
     * Sets the payload object.
     * 
     * @param payloadP the payload data to set
     */
    public void setExtra(Object payloadP)
    {
     payload = payloadP;
    }
    
    /**
     * Adds multiple data items to the operation.
     * 
     * <p>Adds each item in the provided vector to the items collection
     * and updates the byte totals.
     * 
     * @param itemsP vector of items to add
     * @return the input vector for chaining
     */
    public Vector<FtpReplyFile> addAllItems( Vector<FtpReplyFile> itemsP )
    {
     FtpReplyFile item = null;
     int size = 0;
     
     // A null vector adds nothing and is returned as null; each element goes through addItem, so
     // null elements are skipped and byteTotal grows by each item's byte count.
     if ( itemsP != null )
     {
      size = itemsP.size();
      for ( int i = 0; i < size; i++ )
      {
       item = itemsP.get(i);
       addItem(item);
      } // for each item
     } // if there are items to copy
     
     // This returns the argument vector, not the internal items vector, which now holds the same
     // item references.
     return itemsP;
    }

    /**
     * Adds a single data item to the operation.
     * 
     * <p>Adds the item to the items collection and increases the byte total
     * by the item's byte count.
     * 
     * @param itemP the item to add
     * @return the added item
     */
    public FtpReplyFile addItem( FtpReplyFile itemP )
    {
     // A null item is ignored and leaves both the list and byteTotal unchanged.
     if ( itemP != null )
     {
      getItems().add(itemP);
         // Adding the same item twice counts its bytes twice, because nothing here checks for
         // duplicates.
         byteTotal += itemP.getSize();
     } // if the item was provided
     
     return itemP;
    }

    /**
     * Applies a status code to an item.
     * 
     * <p>Sets the status of the item and updates the byte transferred count
     * for status code 854.
     * 
     * @param itemP the item to update
     * @param statusP the status code to apply
     */
    public void applyItemStatus( FtpReplyFile itemP, int statusP ) {
        if ( itemP != null ) {
            itemP.setPriority(statusP);

            // Status 854 adds the item's bytes to the transferred count
            if (statusP == 854) {
                // Example: an item of 1000 bytes given status 854 raises byteTransferred by 1000;
                // applying 854 to it again raises the count by another 1000.
                byteTransferred += itemP.getSize();
            }
        } // if the item was provided
    }

    /**
     * Returns a string representation of this object.
     * 
     * @return a descriptive string
     */
    public String toString() {
        StringBuffer displayStr = new StringBuffer();
     // The label text is fixed and only status and the two counters follow it; the items and
     // payload are not printed.
     displayStr.append( "AdcFtpReplyData::" );
     displayStr.append( "status=" );
     displayStr.append( status );
     displayStr.append( ", byteTotal=" );
     displayStr.append( byteTotal );
     displayStr.append( ", byteTransfered=" );
     displayStr.append( byteTransferred );
     return displayStr.toString();
    }
}
