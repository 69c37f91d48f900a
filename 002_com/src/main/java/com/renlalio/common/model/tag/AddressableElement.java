package com.renlalio.common.model.tag;

/**
 * An element whose data can be accessed remotely.
 */
public interface AddressableElement
{
    /**
     * Return true if the data is accessed remotely.
     * 
     * @return boolean 
     */
    public boolean isRemoteAccess();

    /**
     * return true if the object contains any elements that can address remotely.
     * @return boolean
     */
    public boolean containsRemoteAccess();

    /**
     * Sets if the value for this specific data is accessed Remotely.
     */
    public void setRemoteAccess( boolean access );

    /**
     * Sets the remote access state for all elements.
     * @param set the value to set for all elements
     */
    public void setAllElementsRemoteAccess( boolean set );
}
