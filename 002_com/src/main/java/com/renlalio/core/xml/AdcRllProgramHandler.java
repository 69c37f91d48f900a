package com.renlalio.core.xml;

import com.renlalio.common.model.rll.AdcXmlRllProgram;
import com.renlalio.common.model.rll.AdcXmlRllRung;

import java.util.Vector;

import org.exolab.castor.mapping.AbstractFieldHandler;

/**
 * This class is used by the Castor library to access the list of instructions and comments that
 * comprise the user's RLL program.
 */
public class AdcRllProgramHandler extends AbstractFieldHandler
{
    /**
     * The counters live in this handler instance across setValue calls and restart only when the
     * program's rung list is empty.
     */
    private int rungNumber    = 0;
    private int subRungNumber = 0;

    @Override
    public Object getValue(Object object)
    {
        AdcXmlRllProgram rllProgram = (AdcXmlRllProgram) object;

        // Returns the program's own rung vector, not a copy.
        return rllProgram.getRungs();
    }

    @Override
    public void setValue(Object object, Object value)
    {
        AdcXmlRllProgram rllProgram = (AdcXmlRllProgram) object;

        Vector rungs = rllProgram.getRungs();

        AdcXmlRllRung rung = (AdcXmlRllRung) value;

        // Rungs are renumbered in read order; sub-rung numbers read as 0,5,0,0,3 become 0/0, 0/1,
        // 1/0, 2/0, 2/1. The first rung is always 0/0.
        if(rungs.isEmpty())
        {
            rungNumber    = 0;
            subRungNumber = 0;
        }
        else if(rung.getSubRungNumber() == 0)
        {
            rungNumber++;
            subRungNumber = 0;
        }
        else
        {
            subRungNumber++;
        }

        rung.setRungNumber(rungNumber);
        rung.setSubRungNumber(subRungNumber);

        rungs.add(rung);
    }

    /**
     * This method will allow an object instance to be created from a given object by a set of
     * arguments.
     *
     * @param parent
     */
    @Override
    public Object newInstance(Object parent)
    {
        return null;
    }

    /**
     * This method will allow an object instance to be created from a given object by a set of
     * arguments.
     *
     * @param parent
     * @param args
     */
    @Override
    public Object newInstance(Object parent, Object[] args)
    {
        return null;
    }

    @Override
    public void resetValue(Object parent)
    {
    }
}
