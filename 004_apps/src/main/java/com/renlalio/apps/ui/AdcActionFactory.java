package com.renlalio.apps.ui;

import com.renlalio.apps.util.UiUtils;
import unnamed.AppLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;

/**
 * This class is a factory which is responsible for creating and caching Action
 * objects for other GUI components.
 * 
 */
public class AdcActionFactory
{
    // string added to the command name to form the class name
    private static final String SUFFIX = "Action";
    // string added before the command name to form the class name
    private static final String PREFIX = ".Adc";
    // application specific package name - set externally
    private String mPackageName = "";
    // default (blank) object name
    private static final String NOOBJ = "";
    // singleton instance of the factory
    private static AdcActionFactory sFactory;
    /**
     * Lazily create and return the factory
     * @return The singleton instance of the factory
     */
    public static AdcActionFactory GetFactory()
    {
        // Lazily creates the single factory that every static entry point in this class shares.
        if (sFactory == null)
        {
            sFactory = new AdcActionFactory();
        }
        return sFactory;
    }
    
    /**
     * Create a new action for the command.
     * @param command The action command to create an action for
     * @param object The object to be acted on by the command.
     * @return A new AdcAction for the specified command or null if one can not
     * be created.
     */
    public static AdcAction CreateAction(String command, Object object)
    {
        // Bypasses the cache: each call builds a new action, and the factory does not keep it.
        return GetFactory().createAction(command, object);
    }
    
    /**
     * Get an action for the command and object.
     * The action will be created if necessary.
     * @param command The action command to get an action for
     * @param object The object to be acted on by the command.
     * @return An AdcAction for the specified command or null if one can not
     * be created.
     */
    public static AdcAction GetAction(String command, Object object)
    {
        return GetFactory().getAction(command, object);
    }

    /**
     * Get an action for the command and the current frame.
     * The action will be created if necessary.
     * @param command The action command to get an action for.
     * @return An AdcAction for the specified command or null if one can not
     * be created.
     */
    public static AdcAction GetAction(String command)
    {
        // The current frame is the cache key, so each frame gets its own set of actions.
        return GetFactory().getAction(command, UiUtils.mainFrame());
    }

    /**
     * Remove all actions associated with the specified object.
     * @param object The object whose actions will be removed.
     */
    private static void RemoveActions(Object object)
    {
        GetFactory().removeActions(object);
    }

    /**
     * Get all actions associated with the specified object.
     * @param object The object for which actions are desired.
     * @return An array of Action objects currently associated with the
     *         object.
     */
    private static Action[] GetActions(Object object)
    {
        return GetFactory().getActionsForObject(object);
    }
    
    /**
     * Get all actions of the specified class.
     * @param actionClass The class of actions requested.
     * @return A list of Action objects of the specified class.
     */
    public static List GetActions(Class actionClass)
    {
        // Looks only at actions cached for the current frame.
        return GetFactory().getActionsForClass(actionClass,
                                               UiUtils.mainFrame());
    }
    
    // hash table of objects and their associated actions
    // this is two levels deep
    // top level is an Object with a value that is the
    // lower level
    // the lower level has action key strings with Action values
    // the mapping is object -> command -> Action
    private HashMap mActionMap;
    
    /**
     * Default constructor (protected ensures singleton)
     */
    protected AdcActionFactory()
    {
        // Objects are compared with equals and hashCode, and the objects stay referenced here
        // until their entry is removed.
        mActionMap = new HashMap();
    }
    
    /**
     * Get the action for the command and object.
     * The return value is created if necessary with the specified command
     * being assigned to the object.
     * @param command The action command to get an action for.
     * @param object The object to associate with the action command.
     * @return An AdcAction for the command and object or null if one can not
     *         be created.
     */
    private AdcAction getAction(String command, Object object)
    {
        AdcAction action = null;
        // first check the cache
        HashMap actionHash = (HashMap)mActionMap.get(object);
        // The inner map is created even if creating the action then fails, so an object can have
        // an entry with no actions.
        if (actionHash == null)
        {
            // we need to create another mapping
            actionHash = new HashMap();
            mActionMap.put(object, actionHash);
        }
        action = (AdcAction)actionHash.get(command);
        // A null result is not cached, so every later call for the same command tries the class
        // lookup again and logs again.
        if (action == null)
        {
            // we need to create a new action
            action = createAction(command, object);
            if (action != null)
            {
                // add the action to the cache
                actionHash.put(command, action);
            }
        }
        return action;
    }
    
    /**
     * Remove all actions associated with the specified object
     * @param object The object to remove the actions from.
     */
    private void removeActions(Object object)
    {
        // Get and remove all actions associated with the specified object
        HashMap actions = (HashMap)mActionMap.remove(object);
        // The object's entry is taken out of the map before its actions are deleted, so getAction
        // never returns a deleted action.
        if (actions != null)
        {
            AdcAction action;
            String key;
            Iterator iter = actions.keySet().iterator();
            while (iter.hasNext())
            {
                key = (String)iter.next();
                action = (AdcAction)actions.get(key);
                // delete the action
                action.delete();
            }
            // all actions are deleted, so just clear the hash
            actions.clear();
        }
    }
    
    /** 
     * Used for debugging
     * Iterates over all of the cached actions
     */
    @SuppressWarnings("unused")
    private void printCachedActions()
    {
        Iterator odIter;
        Iterator fullIter;
        Object odObj;
        HashMap odHash;
        for (fullIter = mActionMap.keySet().iterator();
             fullIter.hasNext();)
        {
            odObj = fullIter.next();
            odHash = (HashMap)mActionMap.get(odObj);
            for (odIter = odHash.keySet().iterator();
                 odIter.hasNext();)
            {
                odIter.next();
            }
        }
    }
    
    /**
     * Get all actions associated with the specified object.
     * @param object The object for which actions are desired.
     * @return An array of Action objects currently associated with the
     *         object.
     */
    private Action[] getActionsForObject(Object object)
    {
        // Returns an empty array, never null, for an object with no cached actions.
        Action[] outArray = new Action[0];
        HashMap odActions = (HashMap)mActionMap.get(object);
        if (odActions != null)
        {
            Collection c = odActions.values();
            Object[] tmpArray = c.toArray();
            // Use explicit cast
            outArray = new Action[tmpArray.length];
            for (int i = 0; i < tmpArray.length; ++i)
            {
                outArray[i] = (Action)tmpArray[i];
            }
        }
        return outArray;
    }

    /**
     * Get all actions of the specified class associated with the specified object.
     * If actionClass is null, all actions associated with the object are returned.
     * @param actionClass The class of action desired or null for all actions.
     * @param actionObject The object for which actions are desired.
     * @return A list of Action objects currently associated with the
     *         object.
     */
    private List getActionsForClass(Class actionClass, Object actionObject)
    {
        ArrayList outList = new ArrayList();
        HashMap odActions = (HashMap)mActionMap.get(actionObject);
        if (odActions != null)
        {
            Iterator iter = odActions.values().iterator();
            Object actObj;
            while (iter.hasNext())
            {
                actObj = iter.next();
                // A null class selects every action; isInstance also matches subclasses.
                if ((actionClass == null) || (actionClass.isInstance(actObj)) )
                {
                    outList.add(actObj);
                }
            }          
        }
        return outList;
    }
        
    /**
     * Create an action for the specified command.
     * Return null if the action can not be created or
     * initialized.
     * @param command The command for which to create
     * the action.
     * @param object The object to be associated with the command.
     * @return An action for the command or null if one can not be
     * created.
     */
    protected AdcAction createAction(String command, Object object)
    {
        // The class name is the package name, then ".Adc", then the command, then "Action". For
        // example, package "com.x.act" and command "Save" give "com.x.act.AdcSaveAction".
        // setPackageName must be called before any action is created.
        AdcAction newAction = null;
        // construct the full class name
        StringBuffer buf = new StringBuffer();
        buf.append(getPackageName());
        buf.append(PREFIX);
        buf.append(command);
        buf.append(SUFFIX);
        // The class needs a public no-argument constructor and must extend AdcAction. A missing
        // class, a failed instantiation or a failed cast is logged, and the result stays null.
        try
        {
            // get the class to be instantiated
            Class c = Class.forName(buf.toString());
            // create the new action
            newAction = (AdcAction)c.newInstance();
            // associate the object with the action
            newAction.setObject(object);
        }
        catch (Exception e)
        {
            AppLogger.logError(e);
        }
        return newAction;
    }

    /**
     * Set the current package name
     * @param packageName The new package name.
     */
    public void setPackageName(String packageName)
    {
        // Affects only actions created after this call; actions already cached keep their classes.
        mPackageName = packageName;
    }
    
    /**
     * @return Name of the package from which to create commands.
     */
    protected String getPackageName()
    {
        return mPackageName;
    }
}
