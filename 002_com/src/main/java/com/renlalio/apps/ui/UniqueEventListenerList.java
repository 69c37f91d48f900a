package com.renlalio.apps.ui;

import java.util.EventListener;

import javax.swing.event.EventListenerList;

/**
 * Helper class to handle event listener comparison.
 * <p>Unlike EventListenerList, this class does not add a listener that is already
 * registered for the same type.</p>
 */
public class UniqueEventListenerList extends EventListenerList {

    public synchronized <T extends EventListener> boolean containsListener( Class<T> checkType, T checkListener ) {

        boolean contains = false;
        if( checkListener != null ) {
            if( !checkType.isInstance( checkListener ) ) {
                throw new IllegalArgumentException( "Listener " + checkListener + " is not of type " + checkType );
            }

            // The list holds type and listener pairs. Matching uses equals() on listeners of the
            // same type. A null listener is never contained.
            for( int i = listenerList.length - 2; i >= 0; i -= 2 ) {
                if( listenerList[i] == checkType ) {
                    if( listenerList[i + 1].equals( checkListener ) ) {
                        contains = true;
                        break;
                    }
                }
            }
        }
        return contains;
    }

    public synchronized <T extends EventListener> void add( Class<T> type, T addListener ) {
        // Both methods lock the same monitor, so the check and the add are atomic. Duplicate adds
        // are ignored, and a null passes through to super.add.
        if( !containsListener( type, addListener ) ) {
            super.add( type, addListener );
        }
    }

}
