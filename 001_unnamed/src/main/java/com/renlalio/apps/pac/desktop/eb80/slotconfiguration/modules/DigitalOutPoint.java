/*
 * Holds the three configuration choices of one digital output point as integer codes and
 * translates between those codes and their display strings. Setters receive a display string and
 * store the position at which it appears when iterating the matching description map's values.
 * getParameterValue uses the stored code as a map key, and getParameterOptions supplies each map's
 * strings for table columns 0 to 2.
 */
package com.renlalio.apps.pac.desktop.eb80.slotconfiguration.modules;

import java.util.HashMap;

public class DigitalOutPoint extends ModulePoint {
	private int polarity = 0;
	private int operating_state = 0;
	/**
	 * Defaults to 1, which getParameterValue shows as "Reset Output"; polarity and operating state
	 * start at 0.
	 */
	private int fail_safe = 1;
	
    private HashMap<Integer, String> polarity_desc = null;
	private HashMap<Integer, String> operating_state_desc = null;
	private HashMap<Integer, String> fail_safe_desc = null;

  	public DigitalOutPoint(){
 	    polarity_desc= new HashMap<Integer, String>();
  		polarity_desc.put(0, "PNP (+VDC)");
  		polarity_desc.put(1, "NPN (0VDC)");
  		
      	operating_state_desc= new HashMap<Integer, String>();
  		operating_state_desc.put(0,"Normally Open");
  		operating_state_desc.put(1,"Normally Closed");
  		
      	fail_safe_desc= new HashMap<Integer, String>();
  		fail_safe_desc.put(0,"Hold Last State");
  		fail_safe_desc.put(1,"Reset Output");
  		fail_safe_desc.put(2,"Set Output");
  	}
    protected String getPolarityDisplayText(Integer d){
    	return polarity_desc.get(d);
    }
	protected String getOperatingStateDisplayText(Integer d){
    	return (operating_state_desc.get(d)) ;
    }
    protected String getFailSafeDisplayText(Integer d){
               	return (fail_safe_desc.get(d));
    }

    public int getPolarity() {
		return polarity;
	}
	/**
	 * A string found in no description yields the map size, e.g. 2 for polarity, which has no
	 * entry, so getParameterValue(0) then returns null.
	 */
	public void setPolarity(String value) {
		this.polarity = mapDescriptionToIndex(polarity_desc, value);
	}
    public int getOperatingState() {
		return operating_state;
	}
	public void setOperatingState(String value) {
		this.operating_state = mapDescriptionToIndex(operating_state_desc, value);
	}
	public int getFailSafe() {
		return fail_safe;
	}
	public void setFailSafe(String value) {
		this.fail_safe = mapDescriptionToIndex(fail_safe_desc, value);
	}


    @Override
    public Object[] getParameterOptions(int col){
		Object [] options = null;
		// Any column other than 0, 1 or 2 falls through and returns null.
		switch(col){
    		case 0://polarity
    			options = polarity_desc.values().toArray();
    			break;
    		case 1://operating_state
    			options = operating_state_desc.values().toArray();
    			break;
    		case 2://fail_safe
    			options = fail_safe_desc.values().toArray();
    			break;		    			
    		}			
    	return options;
	}
	@Override
	public Object getParameterValue(int col) {
		Object out = null;
		switch (col) {
		case 0: // polarity int
			out = polarity_desc.get(this.polarity);
			break;
		case 1: // operating_state int
			out = operating_state_desc.get(this.operating_state);
			break;
		case 2: // fail_safe int
			out = fail_safe_desc.get(this.fail_safe);
			break;
		}
		return out;
	}

}
