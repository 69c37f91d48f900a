/*
 * Placeholder instruction that holds only a position, starting at 1; it has an empty instruction
 * name and reports false from preProcessable.
 */
package com.renlalio.common.model.instruction;

import javax.xml.bind.annotation.XmlElement;

public class AdcInst_NULL extends AdcInstruction {

private int position = 1;

public AdcInst_NULL() { }

/**
 * Sets up rung placements for the given rung through initRungPlacements.
 */
public AdcInst_NULL(int rung) { initRungPlacements(rung); }

public static AdcInst_NULL DefaultInstance() {
    return(new AdcInst_NULL());
    }   // DefaultInstance

@XmlElement
public int getPosition() { return(position); }

public void setPosition(int nPosition) { position = nPosition; }

//----

@Override
public Object clone() { return(copy(new AdcInst_NULL())); }

@Override
public Object copy(Object obj) {
    // Only position is copied here, and only into an AdcInst_NULL; everything else is left to
    // super.copy.
    if (obj instanceof AdcInst_NULL) {
        AdcInst_NULL objCopy = (AdcInst_NULL)obj;
        objCopy.position = position;
        }
    return(super.copy(obj));
    }   // copy

//----

@Override
public String getInstructionName() { return(""); }

public String generateCode() { return("<Not Impemented>"); }

/**
 * Lists only the position and not super.toString; the default instance gives a newline followed by
 * "AdcInst_NULL::, position =1".
 */
@Override
public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("\nAdcInst_NULL::");
    sb.append(", position =");
    sb.append(getPosition());
    return(sb.toString());
    }   // toString

@Override
public boolean preProcessable() { return(false); }

}   // AdcInst_NULL
