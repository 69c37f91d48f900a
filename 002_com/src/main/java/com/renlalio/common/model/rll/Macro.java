/*
 * Named, typed and authored collection of rungs, ordered against other macros by name.
 */
package com.renlalio.common.model.rll;

import com.renlalio.common.model.Copyable;

import java.util.Vector;

public class Macro implements Copyable, Comparable
{
	/**
	 * Holds AdcRllRung entries; setRungs stores the caller's vector itself rather than a copy.
	 */
	private Vector /*AdcRllRung*/ rungs = new Vector();
	private String name;
	private int type;
	private String author;


	public Macro()
	{
		rungs = new Vector();
		name = new String();
		type = 0;
		author = new String();
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
	    this.name = name;
	}

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
	    this.type = type;
	}

	public String getAuthor()
	{
		return author;
	}

	public void setAuthor(String author)
	{
	    this.author = author;
	}

	public Vector getRungs()
	{
		return rungs;
	}

	public void setRungs(Vector rungs)
	{
		// A null argument clears the current vector instead of replacing it, so getRungs never
		// returns null.
		if (rungs != null) {
	    	this.rungs = rungs;
		} else {
			this.rungs.clear();
		}
	}


    public int sizeOfRungs()
    {
        return rungs.size();
    }

    /**
     * @param index
     * @return the rung at index, or null when index is out of range
     */
    public AdcRllRung getRung(int index)
    {
    	// Out-of-range indices, including negative ones, give null instead of throwing;
    	// getFirstRung relies on this for an empty macro.
    	if (index < 0 || index >= sizeOfRungs())
    		return null;
        return (AdcRllRung) rungs.get( index );
    }


    public boolean addRung(AdcRllRung rung)
    {
        return rungs.add( rung );
    }

    public void removeRung(int index)
    {
        // There is no range check here, so Vector.remove throws ArrayIndexOutOfBoundsException for
        // a bad index.
        rungs.remove( index );
    }

    public AdcRllRung getFirstRung()
    {
    	return this.getRung(0);
    }

    /* (non-Javadoc)
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    public int compareTo(Object o) {
    	// Any other type throws ClassCastException; ordering follows String.compareTo on names,
    	// which is case-sensitive.
    	Macro m = (Macro)o;
    	return this.getName().compareTo(m.getName());
    }

	@Override
	public String toString()
	  {
	    StringBuffer buff = new StringBuffer();
	    buff.append("\nAdcMacro::");
	    buff.append("name=");
	    buff.append(getName());
	    buff.append(",type=");
	    buff.append(getType());
	    buff.append(",author=");
	    buff.append(getAuthor());
	    buff.append(",numRungs=");
	    buff.append(sizeOfRungs());
	    buff.append("\nrungs=");
	    buff.append(getRungs());

	    return buff.toString();
	  }
}
