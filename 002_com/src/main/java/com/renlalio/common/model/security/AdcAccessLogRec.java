package com.renlalio.common.model.security;

import com.renlalio.common.model.Copyable;

/**
 * One logon/logoff entry. Date and time are separate longs, and each stays 0 until set.
 */
public class AdcAccessLogRec implements Copyable
{
    private String userName = null;
    private long   logonDate = 0;
    private long   logonTime = 0;
    private long   logoffDate = 0;
    private long   logoffTime = 0;
    
    
    /**
     * Constructor for AdcAccessLogRec.
     */
    public AdcAccessLogRec()
    {
        super();
    }
    
    /**
     * Constructor for AdcAccessLogRec.
     */
    public AdcAccessLogRec(String userName,
                           long logonDate,
                           long logonTime,
                           long logoffDate,
                           long logoffTime)
    {
        super();
        // The setters run in any order. Nothing checks that logoff comes after logon.
        setUserName(userName);
        setLogondate(logonDate);
        setLogonTime(logonTime);
        setLogoffdate(logoffDate);
        setLogoffTime(logoffTime);
    }

    /**
     * Returns the userName.
     * @return String - username of this rec
     */
    public String getUserName()
    {
        return userName;
    }
    
    /**
     * Returns the logonDate.
     * @return long - logonDate of this rec
     */
    public long getLogonDate()
    {
        return logonDate;
    }
    
    /**
     * Returns the logonTime.
     * @return long - logonTime of this rec
     */
    public long getLogonTime()
    {
        return logonTime;
    }
    
    /**
     * Returns the logoffDate.
     * @return long - logoffDate of this rec
     */
    public long getLogoffDate()
    {
        return logoffDate;
    }
    
    /**
     * Returns the logoffTime.
     * @return long - logoffTime of this rec
     */
    public long getLogoffTime()
    {
        return logoffTime;
    }
    
    /**
     * Sets the userName.
     * @param userName The userName to set
     */
    public void setUserName(String userName)
    {
        this.userName = userName;
    }
    
    /**
     * Sets the logondate.
     * @param logondate The logondate to set
     */
    public void setLogondate(long logondate)
    {
        this.logonDate = logondate;
    }

    /**
     * Sets the logontime.
     * @param logontime The logontime to set
     */
    public void setLogonTime(long logontime)
    {
        this.logonTime = logontime;
    }

    /**
     * Sets the logoffdate.
     * @param logoffdate The logoffdate to set
     */
    public void setLogoffdate(long logoffdate)
    {
        this.logoffDate = logoffdate;
    }

    /**
     * Sets the logofftime.
     * @param logofftime The logofftime to set
     */
    public void setLogoffTime(long logofftime)
    {
        this.logoffTime = logofftime;
    }
    
    @Override
    public String toString()
    {
        StringBuffer buff = new StringBuffer();
        
        buff.append("userName=");
        // Only the user name is printed. The dates and times are left out, and a null name prints
        // as "null".
        buff.append(userName);
        
        return buff.toString();
    }
}
