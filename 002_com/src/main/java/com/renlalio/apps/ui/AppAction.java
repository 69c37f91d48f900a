/*
 * Base for Swing actions whose subclasses supply performAction; both actionPerformed and run call
 * it and then notify the registered ActionExecutedListeners, last registered first. Enablement
 * combines two conditions in canEnable: the action must have at least one execution listener when
 * it is listener-dependent, and the session display state must not be 2 when stateGated is set.
 * enableStateTracking, trackOnlineState and EnabledStateListener react to global state changes by
 * re-running updateEnabled. Extra presentation values such as "selected", "Highlighted",
 * "SHORTNAME" and "SelBGColor" live in the AbstractAction key/value store.
 */
package com.renlalio.apps.ui;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.util.UiUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.stream.IntStream;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.event.EventListenerList;

import unnamed.ConnectionState;

public abstract class AppAction extends AbstractAction implements WindowListener, Runnable {
    
    /**
     * When true, the action should be enabled only while at least one execution listener is
     * registered; canEnable, addExecutionListener and removeExecutionListener apply this.
     */
    private boolean listenerDependent = false;
    protected Object userData = null;
    /**
     * Private and only ever set to null in this class, so performAction reached through run()
     * always receives null.
     */
    private ActionEvent lastEvent;
    protected boolean stateGated = false; // when set, the action is disabled while the session state is 2
    /**
     * Stores class/listener pairs in the EventListenerList layout that notifyListeners walks.
     */
    protected UniqueEventListenerList listeners = new UniqueEventListenerList();
    private PropertyChangeListener onlineListener = new PropertyChangeListener() {
        public void propertyChange( PropertyChangeEvent evt) {
            if (evt.getPropertyName().equals( "Online")) {
                if (evt.getNewValue().equals( Boolean.TRUE)) {
                    onOnline( evt);
                } else {
                    onOffline( evt);
                }
            }
        }
    };
    
    /**
     * Snapshots taken when the action is built. pacState stays current only after
     * enableStateTracking, and online only after trackOnlineState.
     */
    protected boolean pacState = PlcSessionManager.getDisplayState() == 2;
    protected boolean online = ConnectionState.isOnline();

    /**
     * Builds an anonymous action that forwards performAction to listener, then reads keyValue as
     * key/value pairs starting at even indexes. For example, ("SHORTNAME", "Op",
     * SHORT_DESCRIPTION, "Opens") stores two values, with each key passed through toString. An
     * odd-length array reads past its end and throws, and a null key throws.
     */
    public static AppAction create( String name, ActionListener listener, Object ... keyValue) {
        AppAction action = new AppAction( name) {
            @Override
            public void performAction( ActionEvent evt) {
                listener.actionPerformed( evt);
            }
        };
        IntStream.range( 0, keyValue.length)
                .filter( i -> i % 2 == 0)
                .forEach( i -> action.putValue( keyValue[ i].toString(), keyValue[ i + 1]));
        return action;
    }

    public AppAction() {
    }
    
    public AppAction( String text) {
        putValue( NAME, text);
    }
    
    public AppAction( String text, Icon icon) {
        putValue( NAME, text);
        putValue( SMALL_ICON, icon);
    }

    public void clearUserData() {
        userData = null;
        lastEvent = null;
    }
    
    @Override
    public String toString() {
        // The SHORTNAME value, when present, is the display text; otherwise Object's default
        // string is returned.
        String s = (String) getValue( "SHORTNAME");
        return s != null? s : super.toString();
    }
    
    public void setUserData( Object userData) {
        this.userData = userData;
    }
    
    public Object getUserData() {
        return userData;
    }
    
    public void setName( String name) {
        putValue( NAME, name);
    }
    
    public Icon getIcon() {
        return (Icon) getValue( SMALL_ICON);
    }

    public void setSmallIcon( Icon icon) {
        putValue( SMALL_ICON, icon);
    }

    public void setShortDescription( String text) {
        putValue( SHORT_DESCRIPTION, text);
    }
    
    public Boolean getSelectedFlag() {
        return (Boolean) getValue( "selected");
    }

    public void setSelected( boolean b) {
        putValue( "selected", b);
    }

    /**
     * An action with a "selected" value shows as a toggle button; this keeps its state (false
     * when it had none) or, with false, makes it a plain action again.
     */
    public void setToggle( boolean toggle) {
        // With toggle true, a null or false flag becomes false and true stays true. With toggle
        // false, null is stored, which clears the value.
        putValue( "selected", toggle ? Boolean.valueOf( Boolean.TRUE.equals( getSelectedFlag())) : null);
    }
    
    public Boolean getHighlightedFlag() {
        return (Boolean) getValue( "Highlighted");
    }
    
    protected void setHighlighted( boolean b) {
        putValue( "Highlighted", b);
    }
    
    public Color getBackgroundColor() {
        return (Color) getValue( "SelBGColor");
    }

    /**
     * The subclass work runs first and listeners are notified afterwards, so an exception from
     * performAction means no listener hears of it.
     */
    public void actionPerformed( ActionEvent evt) {
        performAction( evt);
        fireListeners();
    }
    
    /**
     * Fires an action event from this action.
     */
    public void fireActionPerformed2() {
        // The command is ACTION_COMMAND_KEY, or NAME when that is absent, and the event is routed
        // through actionPerformed so listeners fire too.
        int id = ActionEvent.ACTION_PERFORMED;
        String cmd = (String) getValue( ACTION_COMMAND_KEY);
        if (cmd == null) {
            cmd = (String) getValue( NAME);
        }
        actionPerformed( new ActionEvent( this, id, cmd));
    }
    
    /**
     * Lets the action be handed to anything that takes a Runnable; it performs and notifies
     * exactly like actionPerformed.
     */
    public void run() {
        performAction( lastEvent);
        fireListeners();
    }
    
    abstract public void performAction( ActionEvent evt);
    
    /**
     * For a listener-dependent action, adding a listener re-enables it, except when it is
     * stateGated and the display state is currently 2.
     */
    public void addExecutionListener( ActionExecutedListener eel) {
        listeners.add( ActionExecutedListener.class, eel);
        if (listenerDependent) {
            setEnabled( stateGated ? (PlcSessionManager.getDisplayState() != 2) : true);
        }
    }
    
    public void removeExecutionListener( ActionExecutedListener eel) {
        listeners.remove( ActionExecutedListener.class, eel);
        // Once the last listener is removed, the action is disabled without consulting the state
        // gate, because disabled is the result either way.
        if (isListenerDependent() && !hasListeners()) {
            setEnabled( false);
        }
    }
    
    protected void fireListeners() {
        notifyListeners( listeners);
    }

    protected void notifyListeners( EventListenerList list) {
        // A single ObjectEvent is shared by all listeners. The array alternates class and
        // listener, so stepping back by two from length-2 visits each class slot; with two
        // listeners the array has four entries and i takes 2, then 0.
        Object[] listenerList = list.getListenerList();
        ObjectEvent evt = new ObjectEvent( this);
        // Process the listeners last to first, notifying those that are interested in this event.
        for (int i = listenerList.length - 2; i >= 0; i -= 2) {
            if ( listenerList[ i] == ActionExecutedListener.class) {
                ((ActionExecutedListener) listenerList[ i + 1]).actionExecuted( evt);
            }
        }
    }

    // Begin implementation of <code>WindowListener</code> interface.
    
    public void windowActivated( WindowEvent e) {}
    public void windowClosed( WindowEvent e) {}
    public void windowClosing( WindowEvent e) {}
    public void windowDeactivated( WindowEvent e) {}
    public void windowDeiconified( WindowEvent e) {}
    public void windowIconified( WindowEvent e) {}
    public void windowOpened( WindowEvent e) {}
    
    // End implementation of <code>WindowListener</code> interface.
    
    protected void onOnline( PropertyChangeEvent evt) {
        // Default hooks for the Online property only print to standard output; subclasses override
        // them to react.
        System.out.println( "Online");
    }
    
    protected void onOffline( PropertyChangeEvent p1) {
        System.out.println( "Offline");
    }
    
    protected boolean isListenerDependent() {
        return listenerDependent;
    }
    
    protected void setListenerDependent( boolean b) {
        listenerDependent = b;
    }
    
    public boolean hasListeners() {
        return (listeners.getListenerCount() != 0);
    }
    
    /**
     * For a menu item, this climbs from its popup through nested popups via each invoker until it
     * reaches a component that is not inside a popup. That component is returned if it is a
     * JComponent other than a JMenu; otherwise the permanent focus owner is returned. The item's
     * parent must be a JPopupMenu and the focus owner must be a JComponent, or the casts throw.
     */
    protected JComponent findParentComponent( Object source) {
        Component cmp = null;
        // See if the menu is attached to a popup menu.
        if (source instanceof JMenuItem) {
            JPopupMenu popup = (JPopupMenu) ((JMenuItem) source).getParent();
            while (((cmp = popup.getInvoker()) != null) && (cmp.getParent() instanceof JPopupMenu)) {
                popup = (JPopupMenu) cmp.getParent();
            }
            if ((cmp instanceof JComponent) && !(cmp instanceof JMenu)) {
                return (JComponent) cmp;
            }
        }
        return (JComponent) KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
    }

    /**
     * When disabled, the action shows SHORT_DESCRIPTION as an error dialog over the active window
     * and returns false, so callers can stop there.
     */
    protected boolean checkEnabled() {
        if (!isEnabled()) {
            JOptionPane.showMessageDialog( UiUtils.activeWindow(), getValue( SHORT_DESCRIPTION), "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }
    
    /**
     * Both terms must hold. A listener-dependent action with no listeners stays disabled whatever
     * the state, and a gated action is disabled while the display state is 2.
     */
    public boolean canEnable() {
        return (!isListenerDependent() || hasListeners()) && 
               (!stateGated || (PlcSessionManager.getDisplayState() != 2));
    }
    
    public void updateEnabled() {
        setEnabled( canEnable());
    }
    
    /**
     * Constructing one turns gating on and refreshes enablement at once; every property change it
     * receives recomputes canEnable, whatever the property name.
     */
    public class EnabledStateListener implements PropertyChangeListener {

        public EnabledStateListener() {
            stateGated = true;
            updateEnabled();
        }

        public void propertyChange( PropertyChangeEvent evt) {
            updateEnabled();
        }
    }
    
    /**
     * Each call registers another global listener. Enablement is refreshed only when State enters
     * or leaves 2, since other transitions cannot change the gating term; the final call applies
     * the current state immediately.
     */
    protected void enableStateTracking() {
        stateGated = true;
        PlcSessionManager.addStateListener( new PropertyChangeListener() {
            @Override
            public void propertyChange( PropertyChangeEvent evt) {
                if (evt.getPropertyName().equals( "State")) {
                    pacState = evt.getNewValue().equals( 2);
                    if (pacState || evt.getOldValue().equals( 2)) {
                        updateEnabled();
                    }
                }
            }
        });
        updateEnabled();
    }
    
    /**
     * Mirrors the Online property into online and recomputes enablement, once immediately and
     * again on each change.
     */
    protected void trackOnlineState() {
        ConnectionState.AddPropertyChangeListener( new PropertyChangeListener() {
            @Override
            public void propertyChange( PropertyChangeEvent evt) {
                if (evt.getPropertyName().equals( "Online")) {
                    online = (Boolean) evt.getNewValue();
                    updateEnabled();
                }
            }
        });
        updateEnabled();
    }
}
