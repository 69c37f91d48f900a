package com.renlalio.common.model.security;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.SwingUtilities;

/**
 * Singleton class that controls what restricted modes are currently
 * allowed. 
 */
public class AdcAllowedModes
{
    /**
     * Each flag stays 0 until its setter runs. No meaning of the int values is fixed in this
     * class.
     */
    private int runTimeAllowed;
    private int monitorAllowed;
    private int editAllowed;
    private int debugAllowed;
    private int connectAllowed;
    private boolean projectChanged;

    private ArrayList<PropertyChangeListener> listeners; /* The list of listeners */
   
    /**
     * Created when the class loads, so every static accessor and mutator finds a non-null
     * instance.
     */
    static AdcAllowedModes instance = new AdcAllowedModes();  /* Singleton */
    
    /**
     * Private constructor for singleton behavior.
     */
    private AdcAllowedModes()
    {
        projectChanged = false;

        /*
         * Create the listener list
         */
        listeners = new ArrayList<PropertyChangeListener>();
    }

    
    /* ***********************************************************************************
     *                                                                                   *
     *                             PUBLIC STATIC ACCESSORS                               *
     *                                                                                   *
     ************************************************************************************/

    /**
     * Return the flag indicating if run time edit is allowed.
     * @return  int    allowed flag
     */
    public static int IsRunTimeEditAllowed()
    {
        return instance.runTimeAllowed;
    }
    
    /**
     * Return the flag indicating if run time monitor is allowed.
     * @return  int    allowed flag
     */
    public static int IsMonitorAllowed()
    {
        return instance.monitorAllowed;
    }
    
    /**
     * Return the flag indicating if edit is allowed.
     * @return  int    allowed flag
     */
    public static int IsEditAllowed()
    {
        return instance.editAllowed;
    }
    
    /**
     * Return the flag indicating if debug is allowed.
     * @return  int    allowed flag
     */
    public static int IsDebugAllowed()
    {
        return instance.debugAllowed;
    }
    
    /**
     * Return the flag indicating if device connection is allowed.
     * @return  int    allowed flag
     */
    public static int IsConnectAllowed()
    {
        return instance.connectAllowed;
    }


    /* ************************************************************************************
     *                                                                                    *
     *                             PUBLIC STATIC MUTATORS                                 *
     *                                                                                    *
     *************************************************************************************/

    /**
     * Set the flag indicating if run time edit is allowed.
     * @param allowed   flag to set the allowed setting to
     */
    public static void SetRunTimeAllowed(int allowed)
    {
        // Fires on every call, even when the value is unchanged. RunTimeMode listeners must accept
        // events where old equals new.
        int old = instance.runTimeAllowed;
        instance.runTimeAllowed = allowed;

        /*
         * Fire the property change event.
         */
        instance.firePropertyChange("RunTimeMode", new Integer(old), new Integer(instance.runTimeAllowed));
    }
    
    /**
     * Set the flag indicating if run time monitor is allowed.
     * @param allowed   flag to set the allowed setting to
     */
    public static void SetMonitorAllowed(int allowed)
    {
        int old = instance.monitorAllowed;
        instance.monitorAllowed = allowed;

        /*
         * Fire the property change event if allowed state changed.
         */
        if(old != instance.monitorAllowed)
        {
        	instance.firePropertyChange("MonitorMode", new Integer(old), new Integer(instance.monitorAllowed));
        }
    }
    
    /**
     * Set the flag indicating if edit is allowed.
     * @param allowed   flag to set the allowed setting to
     */
    public static void SetEditAllowed(int allowed)
    {
        int old = instance.editAllowed;
        instance.editAllowed = allowed;

        /*
         * Fire the property change event if allowed state changed.
         */
        if(old != instance.editAllowed)
        {
            instance.firePropertyChange("EditMode", new Integer(old), new Integer(instance.editAllowed));
        }
    }
    
    /**
     * Set the flag indicating if debug is allowed.
     * @param allowed   flag to set the allowed setting to
     */
    public static void SetDebugAllowed(int allowed)
    {
        int old = instance.debugAllowed;
        instance.debugAllowed = allowed;

        /*
         * Fire the property change event if allowed state changed.
         */
        if(old != instance.debugAllowed)
        {
            instance.firePropertyChange("DebugMode", new Integer(old), new Integer(instance.debugAllowed));
        }
    }
    
    /**
     * Set the flag indicating if device connection is allowed.
     * @param allowed   flag to set the allowed setting to
     */
    public static void SetConnectAllowed(int allowed)
    {
        int old = instance.connectAllowed;
        instance.connectAllowed = allowed;

        /*
         * Fire the property change event if allowed state changed.
         */
        if(old != instance.connectAllowed)
        {
            instance.firePropertyChange("ConnectMode", new Integer(old), new Integer(instance.connectAllowed));
        }
    }

    /**
     * Set the boolean indicating if project has been changed.
     * @param changed   boolean to set the changed setting to
     * @param isSecurityChange boolean indicating if the change event is fired
     */
    public static void SetProjectChanged(boolean changed, boolean isSecurityChange)
    {
        // The flag is always stored. Modified fires only when isSecurityChange is true, even if
        // the value did not change.
        boolean old = instance.projectChanged;
        instance.projectChanged = changed;

        /*
         * Fire the property change event if requested.
         */
        if (isSecurityChange)
            instance.firePropertyChange("Modified", new Boolean(old), new Boolean(instance.projectChanged));
    }

    /* ************************************************************************************
     *                                                                                    *
     *                     PUBLIC STATIC MANAGE LISTENERS                                 *
     *                                                                                    *
     *************************************************************************************/

    /**
     * Add a property change listener to the list of listeners for an
     * AdcAllowedModes change. If the listener is already in the list the
     * method returns without adding it again.
     * @param   listener    ** Listener to add to the list
     */
    public static void AddPropertyChangeListener(PropertyChangeListener listener)
    {
        // contains uses equals, so a listener added twice still gets each event once.
        synchronized (instance.listeners)
        {
            if (!instance.listeners.contains(listener))
            {
                instance.listeners.add(listener);
            }
        }
    }

    /**
     * Remove a property change listener from the list of listeners
     * for AdcAllowedModes changes.
     * @param   listener    ** Listener to remove
     */
    public static void RemovePropertyChangeListener(PropertyChangeListener listener)
    {
        synchronized (instance.listeners)
        {
            // Removing a listener that is not in the list does nothing.
            instance.listeners.remove(listener);
        }
    }

    /**
     * Fire a property change event to all listeners on the list.
     * Called in response to mutator methods.
     * @param name    **  name of property
     * @param oldval  **  the old value of the property
     * @param newval  **  the new value of the property
     */
    private void firePropertyChange(final String name,
                                    final Object oldval,
                                    final Object newval)
    {
        /*
         * Put the firing of the event on the Swing thread.
         */
        SwingUtilities.invokeLater(new Runnable()
        {
            // Runs later on the Swing event thread, so listeners see the event after the setter
            // has returned and possibly after later setters. The old and new values were captured
            // when the setter was called.
            @Override
            public void run()
            {
                // The lock is held while notifying. Listeners are notified from a copy of the list,
                // so a listener may add or remove listeners from inside propertyChange; such a
                // change applies to later events.
                synchronized (instance.listeners)
                {
                    // The source is always the singleton, because only instance calls
                    // firePropertyChange.
                    PropertyChangeEvent event = new PropertyChangeEvent(AdcAllowedModes.this,
                            name,
                            oldval,
                            newval);

                    /*
                     * Fire the property changes in the order they were
                     * added to the list.
                     */
                    Iterator<PropertyChangeListener> it = new ArrayList<PropertyChangeListener>(instance.listeners).iterator();
                    while (it.hasNext())
                    {
                        /*
                         * Do this for each listener
                         */
                        PropertyChangeListener listener = it.next();

                        // An exception from one listener skips the listeners after it for this
                        // event.
                        listener.propertyChange(event);
                    }
                }
            }
        });
    }

}
