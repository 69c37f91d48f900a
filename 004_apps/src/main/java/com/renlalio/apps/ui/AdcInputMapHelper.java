package com.renlalio.apps.ui;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.ComponentInputMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * A set of helper functions used to help manage more complex InputMap/ActionMap
 * combinations without blindly overwriting assigned keystrokes with new,
 * incompatible associations.
 */
public class AdcInputMapHelper 
{
    // Operations __________________________________________________________
    
    /** 
     * Sets a given action for a provided key stroke if there is not already an
     * action for the given key stroke.  If an action already exists and it is
     * not a compound action, a new compound action is generated and the given
     * action is appended after the pre-existing action.  If the pre-existing
     * action is itself compound, the action is added to the existing compound
     * action instead of a new compound action.
     * <p>Note that currently there is no support for stripping out an
     * action that already exists to a compound action and replacing it with
     * the newly requested action.
     * <p>A new action is given a key based on the class of the action.
     * @param comp A reference to the JComponent that specifies the point at 
     *   which to insert the action into the InputMap and ActionMap.
     * @param stroke The KeyStroke that represents this action.
     * @param action The action to perform when the KeyStroke occurs.
     */
    public static void SetActionForKeyStroke( JComponent    comp, 
                                       					  KeyStroke stroke, 
                                       					  AdcAction  action )
    {
        // Works only on the component's WHEN_FOCUSED input map.
        InputMap  imMap = comp.getInputMap();
        // Focus traversal keys are switched off below so strokes such as Tab reach the input map
        // instead of moving focus.
        ActionMap amMap = comp.getActionMap(); 
    	
        // Disable the focus traversal keys so they can be mapped here as well.
        comp.setFocusTraversalKeysEnabled(false);
        
        Object key = imMap.get(stroke);
        if ( key == null )
        {
            // If we get no key for the stroke, use the Action's class as the
            // object for our key.
            key = action.getClass();
            // A new binding is keyed by the action's class, so actions of the same class share one
            // ActionMap entry.
            imMap.put( stroke, key );
            amMap.put( key, action );
        }
        else
        {
            // If we get a valid index for a stroke, we have some issues:
            // 1) Do two actions want the same key.  If so, do nothing
            // 2) have we entered a compound action into the map.  If other
            //    actions come in here and we find a CompoundAction, append
            //    them all to the same index.  If we don't have a compound
            //    action in the map, append them one by one until we find
            //    one is compound and append it to that action instead.
            Action oldAction = amMap.get(key);
            // The stroke is bound but its key has no action yet, so the new action simply takes
            // that key.
            if ( oldAction == null )
            {
            	// Just store our action with our key
                amMap.put( key, action);
            }
            else if ( oldAction instanceof AdcCompoundAction )
            {
                // check for two of the same AdcAction and don't 
                // add it if is a duplicate
                AdcCompoundAction oldCompound = (AdcCompoundAction)oldAction;
                // Appends to the existing compound only if it does not already hold this action,
                // so registering the same action again still runs it once.
                if ( !oldCompound.contains( action ) ) 
                {
                    oldCompound.addAction( action );
                }
            }
            else if ( action instanceof AdcCompoundAction )
            {
            	// Reverse role of old and new actions
                AdcCompoundAction newCompound = (AdcCompoundAction)action;
                // A compound action being registered takes over the key, with the old action
                // placed first to keep the order old, then new.
                if ( !newCompound.contains( oldAction ) )
                {
                    newCompound.addFirstAction( oldAction );
                }
                // Just store our action with our key
                amMap.put( key, newCompound);
            }
            else if ( !oldAction.equals( action ) )
            {
                // Two distinct plain actions are wrapped in a new compound with the old action
                // first. An equal action is ignored.
                amMap.put(key, new AdcCompoundAction(oldAction, action));
            }
        }
    }
    
    /**
     * Replaces the component's input map of the given type with a copy that
     * lacks the given key stroke.
     * @return true if the key stroke was found and removed.
     */
    public static boolean RemoveKeyStrokeFromMap( JComponent comp, int type,
                                                  KeyStroke stroke )
    {
        
    	boolean removed = false;
        // Builds a flat copy. allKeys() includes keys from parent maps, and the new map has no
        // parent, so inherited bindings become direct ones.
        InputMap newMap = ( type == JComponent.WHEN_IN_FOCUSED_WINDOW )
            ? new ComponentInputMap( comp ) : new InputMap();
        InputMap oldMap = comp.getInputMap( type );
        KeyStroke[] keys = oldMap.allKeys();
        for (int i = 0; i < keys.length; i++)
        {
        	if( !keys[i].equals( stroke ))
        	{
				newMap.put(keys[i], oldMap.get(keys[i]));
        	}
        	else
        	{
        		removed = true;
        	}
        }
        // The map is replaced only when the stroke was found; otherwise the original map and its
        // parent chain stay in place.
        if( removed )
        {
            comp.setInputMap( type, newMap );
        }
        return removed;
    }

}
