/*
 * Turns Swing actions on and off as view events arrive. register finds the event class a state
 * enum is nested in and keeps one ActionEnabler per such class, creating it on first use and
 * adding it as a ViewDispatcher listener for that class. It then binds the action to one state
 * that enables it and one that disables it. When an event of that exact class is delivered,
 * viewChanged looks up the lists kept for the event's new state and sets each action's enabled
 * flag.
 */
package com.renlalio.apps.pac.view;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.Action;

import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;

/**
 * Controls enable states of actions based on view state.
 */
public class ActionEnabler implements ViewListener {
    private Class<? extends ViewEvent<?>> eventClass;
    private HashMap<Enum<?>, List<Action>> enabledActions;
    private HashMap<Enum<?>, List<Action>> disabledActions;
    
    private static HashMap<Class<? extends ViewEvent<?>>, ActionEnabler> registry = new HashMap<Class<? extends ViewEvent<?>>, ActionEnabler>();

    // Enable processing of the 'enableState' and disable for the 'disableState' on the 'action'
    public static void register(Enum<?> enableState, Enum<?> disableState, Action action) {
        // The enum constant's declaring class is its enum type, and that type's declaring class is
        // the event class it is nested in, e.g. ProjectAction.OPENED gives ProjectEvent; only
        // enableState is used here, so disableState takes effect only if it belongs to the same
        // event class.
        Class<? extends ViewEvent<?>> ec = (Class<? extends ViewEvent<?>>)enableState.getDeclaringClass().getDeclaringClass();
        ActionEnabler ae = registry.get(ec);
        if (ae == null) {
            ae = new ActionEnabler(ec);
            registry.put(ec, ae);
            ViewDispatcher.addListener(ec, ae);
        }
        ae.bindAction(enableState, disableState, action);
    }

    ActionEnabler(Class<? extends ViewEvent<?>> eventClass) {
        this.eventClass = eventClass;
        enabledActions = new HashMap<Enum<?>, List<Action>>();
        disabledActions = new HashMap<Enum<?>, List<Action>>();
    }

    /**
     * An action is stored at most once per state; both maps are guarded by the lock on
     * enabledActions.
     */
    void bindAction(Enum<?> enableState, Enum<?> disableState, Action action) {
        synchronized(enabledActions) {
            // add the action to the enable list
            List<Action> actions = enabledActions.get(enableState);
            if(actions == null) {
                actions = new ArrayList<Action>();
                enabledActions.put(enableState, actions);
            }
            if(!actions.contains(action)) {
                actions.add(action);
            }

            // add the action to the disable list
            actions = disabledActions.get(disableState);
            if(actions == null) {
                actions = new ArrayList<Action>();
                disabledActions.put(disableState, actions);
            }
            if(!actions.contains(action)) {
                actions.add(action);
            }
        }
    }

    public void viewChanged(ViewEvent<?> evt) {
        // Exact class match, so events of a subclass are ignored.
        if(evt.getClass() == eventClass) {
            Enum<?> state = evt.getNewState();

            // Disabling runs before enabling, so an action bound to the same state in both roles
            // ends up enabled.
            synchronized(enabledActions) {
                // first disable actions
                List<Action> actions = disabledActions.get(state);
                if(actions != null) {
                    for(Action action : actions) {
                        action.setEnabled(false);
                    }
                }
                // then enable actions
                actions = enabledActions.get(state);
                if(actions != null) {
                    for(Action action : actions) {
                        action.setEnabled(true);
                    }
                }
            }
        }
    }
}
