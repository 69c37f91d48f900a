package com.renlalio.apps.pac.ui;

/**
 * Interface for state savable editor components.
 *
 */
public interface StateSavable {

   /**
    * Saves the component's current state.
    */
   void saveState();
}
