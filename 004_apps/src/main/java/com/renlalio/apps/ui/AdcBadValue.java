package com.renlalio.apps.ui;

/**
 * Interface to allow objects to be set to a Bad Value.
 */
public interface AdcBadValue {
    
    // Method to get the bad value for a particular class
    public String getBadValue();
    
    // Method to get converted value to String (for designer)
    public String toString();

   
}
