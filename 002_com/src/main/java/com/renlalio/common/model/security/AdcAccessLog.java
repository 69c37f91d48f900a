package com.renlalio.common.model.security;

import com.renlalio.common.model.Copyable;

import java.util.Vector;

import unnamed.LegacyErrorLogger;

public class AdcAccessLog implements Copyable
{
    /**
     * Raw Vector of AdcAccessLogRec. The setter replaces the reference as given, so passing null
     * makes the size, add and remove calls throw.
     */
    private Vector accessLogRecs = null;
    

    /**
     * Constructor for AdcAccessLog.
     */
    public AdcAccessLog()
    {
        super();
        // Starts with an empty vector so sizeOfAccessLogRecs returns 0 instead of throwing.
        setAccessLogRecs(new Vector());
    }

    
    
    /**
     * Returns the accessLogRecs.
     * @return Vector - accessLogRecs vector
     */
    public Vector getAccessLogRecs()
    {
        return accessLogRecs;
    }

    /**
     * Sets the accessLogRecs.
     * @param accessLogRecs The accessLogRecs to set
     */
    public void setAccessLogRecs(Vector accessLogRecs)
    {
        this.accessLogRecs = accessLogRecs;
    }

    /**
     * Returns the size of the AccessLogRecs.
     * @return int
     */
    public int sizeOfAccessLogRecs()
    {
        return getAccessLogRecs().size();
    }
    
    
    /**
     * Add an AccessLogRec.
     * @param r        accessLogRec to add
     * @return         boolean true successful
     */
    public boolean addAccessLogRec(AdcAccessLogRec r)
    {
        return getAccessLogRecs().add(r);
    }
    
    /**
     * Add an AccessLogRec at the specified location.
     * @param i     location to add rec to
     * @param r     accessLogRec to add
     */
    public void addAccessLogRec(int i, AdcAccessLogRec r)
    {
        try
        {
            // An index below 0 or above the size throws. The exception is logged and swallowed, so
            // the record is then not added. An index equal to the size appends.
            getAccessLogRecs().add(i,r);
        }
        catch (Exception e)
        {
            LegacyErrorLogger.logError(e);
        }
    }
    
    /**
     * Return the access log rec for this index. Count starts at 0.
     * @param i     index of the rec being asked for
     * @return      accessLogRec, null if unable to determine one
     */
    public AdcAccessLogRec getAccessLogRec(int i)
    {
        AdcAccessLogRec r = null;
        
        // An out-of-range index returns null rather than throwing.
        if ((i >= 0) && (i < sizeOfAccessLogRecs()))
        {
            r = (AdcAccessLogRec)getAccessLogRecs().get(i);
        }
        
        return r;
    }
    
    /**
     * Remove this access log rec position in the vector.
     * @param i        index to remove the rec from
     */
    public void removeAccessLogRec(int i)
    {
        // Unlike getAccessLogRec, an out-of-range index throws here.
        getAccessLogRecs().remove(i);
    }
    
    /**
     * Remove the specified access log rec from the vector.
     * @param r        accessLogRec to remove
     */
    public void removeAccessLogRec(AdcAccessLogRec r)
    {
        // Removes only the first equal element and does nothing if none is found.
        getAccessLogRecs().remove(r);
    }
    
    
    
}
