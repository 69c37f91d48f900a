/*
 * Binds and unbinds AppActions to keystrokes in a component's focused InputMap and ActionMap. When
 * several actions share one keystroke, they are merged into a CompositeAction. removeStroke
 * instead rebuilds an InputMap for a given condition without the stroke.
 */
package com.renlalio.apps.ui;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class KeyBindings
{
	public static void addAction(JComponent component, KeyStroke stroke, AppAction action)
	{
		InputMap inputMap = component.getInputMap();
		ActionMap actionMap = component.getActionMap();
		// Disabling focus traversal keys lets strokes such as Tab reach the bindings instead of
		// moving focus.
		component.setFocusTraversalKeysEnabled(false);

 		Object key = inputMap.get(stroke);
		if (key == null)
		{
			// The action's class is the ActionMap key, so two strokes bound to different actions
			// of one class share a single map entry, and the later put replaces the earlier
			// action.
			key = action.getClass();
			inputMap.put(stroke, key);
			actionMap.put(key, action);
		}
		else
		{
			// The stroke is already bound: the new action is stored alone if the key has no
			// action, merged into an existing composite, or combined with the existing action into
			// a composite; an equal action is left as is.
			Action specificAction = actionMap.get(key);
			if (specificAction == null)
			{
				actionMap.put(key, action);
			}
            else if (specificAction instanceof CompositeAction)
            {
                CompositeAction ca = (CompositeAction)specificAction;
                if (!ca.contains(action))
                {
                    ca.add(action);
                }
            }
            else if (action instanceof CompositeAction)
            {
                CompositeAction ca = (CompositeAction)action;
                if (!ca.contains(specificAction))
                {
                    // The existing action goes first so it still runs before the newly added
                    // composite's actions.
                    ca.addFirst(specificAction);
                }
                actionMap.put(key, ca);
            }
            else if (!specificAction.equals(action))
            {
                // A new composite holds the existing action first and the new one second.
                actionMap.put(
                    key,
                    new CompositeAction(specificAction, action));
            }
		}
	}

	public static boolean removeAction(JComponent component, KeyStroke stroke, AppAction action)
	{
		boolean result = false;

		InputMap inputMap = component.getInputMap();
		ActionMap actionMap = component.getActionMap();
		Object key = inputMap.get(stroke);
		if (key != null)
		{
			Action specificAction = actionMap.get(key);
			// result reports whether the action was found, either bound directly or inside a
			// composite; remove decides whether the stroke is unbound.
			boolean remove = result = specificAction == action;
			if (!remove && specificAction instanceof CompositeAction)
			{
				CompositeAction ca = (CompositeAction)specificAction;
				remove = result = ca.remove(action);
                remove = ca.isEmpty();
			}
			// The stroke and its key are removed only when the action was bound directly or its
			// composite is now empty; a composite with actions left stays bound.
			if (remove)
			{
				actionMap.remove(key);
				inputMap.remove(stroke);
			}
		}

		return result;
	}

    public static boolean removeStroke(JComponent component, int condition, KeyStroke stroke)
    {
        boolean result = false;
        // allKeys includes the parent map's strokes, so the replacement map holds them directly
        // and has no parent.
        InputMap newMap = new InputMap();
        InputMap currentMap = component.getInputMap(condition);
        KeyStroke[] keys = currentMap.allKeys();
        for (int i = 0; i < keys.length; ++i)
        {
            if (!keys[i].equals(stroke))
            {
                newMap.put(keys[i], currentMap.get(keys[i]));
            }
            else
            {
                result = true;
            }
        }
        // The component's map is replaced only when the stroke was present.
        if (result)
        {
            component.setInputMap(condition, newMap);
        }
        return result;
    }
}
