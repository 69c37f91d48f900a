/*
 * An FtpReplyData that also records which ModuleKey the reply concerns, so listeners can match
 * results to modules. It inherits the item and byte-count tracking unchanged, and its own toString
 * reports only the key and the status.
 */
package unnamed;

import com.renlalio.comm.data.ModuleInfo;

/**
 * ModuleReplyData extends FtpReplyData to provide module-specific response information.
 * 
 * <p>This class associates a reply with a specific module key, allowing client code
 * to correlate responses with the modules that were the subject of operations.
 * 
 * @see FtpReplyData
 * @see ModuleKey
 */
public class ModuleReplyData extends FtpReplyData
{
    /** Module key identifying the module this reply is for */
    private ModuleInfo moduleKey = null;

    /**
     * Default constructor.
     * 
     * <p>Creates a new instance with no module key.
     */
    public ModuleReplyData()
    {
    }

    /**
     * Constructor with module key.
     * 
     * @param moduleKeyP the key identifying the module
     */
    public ModuleReplyData(ModuleInfo moduleKeyP)
    {
        // The implicit super() call runs FtpReplyData's default constructor, so items starts as an
        // empty vector and the status keeps its initial value.
        moduleKey = moduleKeyP;
    }

    /**
     * Constructor with module key and status.
     * 
     * @param moduleKeyP the key identifying the module
     * @param statusP the status code for this reply
     */
    public ModuleReplyData(ModuleInfo moduleKeyP, int statusP)
    {
        moduleKey = moduleKeyP;
        // The status is set after the key, through the inherited setter, and replaces the default
        // left by the implicit super() call.
        setStatus(statusP);
    }

    /**
     * Gets the module key.
     * 
     * @return the key identifying the module
     */
    public ModuleInfo getModuleKey()
    {
        return moduleKey;
    }

    /**
     * Sets the module key.
     * 
     * @param moduleKeyP the key to set
     */
    public void setModuleKey(ModuleInfo moduleKeyP)
    {
        moduleKey = moduleKeyP;
    }

    /**
     * Returns a string representation of this object.
     * 
     * @return a descriptive string
     */
    public String toString()
    {
        // The byte counters and items are left out, unlike the superclass text.
        StringBuffer displayStr = new StringBuffer();
        displayStr.append("moduleKey=");
        displayStr.append(getModuleKey());
        displayStr.append(", status=");
        displayStr.append(getStatus());
        return displayStr.toString();
    }
}
