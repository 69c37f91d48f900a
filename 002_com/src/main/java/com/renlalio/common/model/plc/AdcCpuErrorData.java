/*
 * Holds one CPU error entry as three strings (text, date and time), kept as given with no parsing
 * or checks. The no-argument constructor leaves all three null until the setters fill them.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.Copyable;

/**
 * Used to represent CPU Error data item.
 */

public class AdcCpuErrorData
	implements Copyable
{
  
    private String text;
    private String date;
    private String time;
    
    public AdcCpuErrorData()
    {
        super();
    }
    
    public AdcCpuErrorData( String text, String date, String time )
    {
        super();
        this.text = text;
        this.date = date;
        this.time = time;
    }

    public String getText()
    {
        return text;
    }
    
    public String getDate()
    {
        return date;
    }

    public String getTime()
    {
        return time;
    }
    
    public void setText(String text)
    {
        this.text = text;
    }
    
    public void setDate(String date)
    {
        this.date = date;
    }

    public void setTime(String time)
    {
        this.time = time;
    }
    
    /**
     * Produces text, date and time as name=value pairs separated by commas. A null field prints as
     * the word null, because StringBuffer.append(String) writes null that way.
     */
    @Override
    public String toString()
    {
        StringBuffer buff = new StringBuffer();
        buff.append( "text=" );
        buff.append( text );
        buff.append( ", " );
        buff.append( "date=" );
        buff.append( date );
        buff.append( ", " );
        buff.append( "time=" );
        buff.append( time );
        return buff.toString();
    }
}
