/*
 * Base Swing action whose subclasses supply handleActionEvent; actionPerformed, invoke and run all
 * call it and then notify every ActionExecutionListener, newest first. The enabled state can hang
 * on two gates that shouldBeEnabled combines: whether any listener is registered, when
 * enabledByListenerExistance is set, and whether the CPU state from PlcSessionManager is 2, when
 * mCheckPlcState is set. Listeners on PlcSessionManager and ConnectionState call resetEnabled
 * whenever those states change. It also keeps an arbitrary target object and location and finds
 * the component that triggered a menu command.
 */
package com.renlalio.apps.ui;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.util.UiUtils;
import unnamed.ConnectionState;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.event.EventListenerList;

public abstract class AdcAction extends AbstractAction implements Runnable, WindowListener {

  public static final String SELECTED = "selected";
  public static final String SHORT_NAME = "SHORTNAME";
  public static final String HIGHLIGHTED = "Highlighted";
  public static final String BASICTOOLTIP = "BasicToolTip";
  /**
   * TOOLTIP and HELP_TEXT alias the standard Action keys, so putValue(TOOLTIP, s) and
   * setToolTip(s) write the same entry.
   */
  public static final String TOOLTIP = Action.SHORT_DESCRIPTION;
  public static final String HELP_TEXT = Action.LONG_DESCRIPTION;
  public static final String TARGET = "TARGET";
  public static final String FOCUSABLE = "FOCUSABLE";
  public static final String RSRC_FILE = "apps/uilabels/AdcActions";
  public static final String MSG_FILE = "apps/uilabels/AdcActionMessages";
  protected static final String TOOLS_FILE = "apps/uilabels/AdcPlcTools";
	
  /**
   * When true, the action is enabled only while at least one ActionExecutionListener is
   * registered.
   */
  private boolean enabledByListenerExistance = false;

  protected Object mObject = null;
  private ActionEvent mLastEvent;
  private Point mLocation;
  protected boolean mSuccess;	
	
  /**
   * When true, CPU state 2 from PlcSessionManager disables the action; set by creating a
   * PlcDebugStateListener.
   */
  protected boolean mCheckPlcState = false;
  protected UniqueEventListenerList listenerList = new UniqueEventListenerList();

  public AdcAction() {
  }

  public AdcAction(String name) {
    super();
    putValue(Action.NAME, name);
  }

  public AdcAction(Object object, String name) {
    this(name);
    setObject(object);
  }

  public AdcAction(String name, Icon icon) {
    super();
    putValue(Action.NAME, name);
    putValue(Action.SMALL_ICON, icon);
  }

  public AdcAction(Object object, String name, Icon icon) {
    this(name, icon);
    setObject(object);
  }

  /**
   * Drops the target object and last event; listeners and enabled state are untouched.
   */
  public void delete() {
    mObject = null;
    mLastEvent = null;
  }

  public String toString() {
    String name = (String) getValue(SHORT_NAME);
    if (name != null) {
      return name;
    }
    else {
      return super.toString();
    }
  }

  public void setObject(Object object) {
    mObject = object;
  }

  public Object getObject() {
    return mObject;
  }

  public void setLocation(Point location) {
    mLocation = location;
  }

  public Point getLocation() {
    return mLocation;
  }

  public void setName(String name) {
    putValue(Action.NAME, name);
  }

  public void setIcon(Icon icon) {
    putValue(Action.SMALL_ICON, icon);
  }

  public void setHelpText(String text) {
    putValue(HELP_TEXT, text);
  }

  public void setToolTip(String text) {
    putValue(Action.SHORT_DESCRIPTION, text);
  }

  public String getShortName() {
    return (String) getValue(SHORT_NAME);
  }

  /**
   * Null until setSelected has been called.
   */
  public Boolean getSelected() {
    return (Boolean) getValue(SELECTED);
  }

  public void setSelected(boolean selected) {
    putValue(SELECTED, selected);
  }

  public Boolean getHighlighted() {
    return (Boolean) getValue(HIGHLIGHTED);
  }

  protected void setHighlighted(boolean highlighted) {
    putValue(HIGHLIGHTED, Boolean.valueOf(highlighted));
  }

	public boolean isSuccessful() {
		return mSuccess;
	}
	
  public void actionPerformed(ActionEvent event) {
    handleActionEvent(event);
    fireActionExecutionEvent();
  }

  /**
   * Builds the event a button would send, taking the command from ACTION_COMMAND_KEY or else from
   * NAME, so code can fire the action with listeners notified as usual.
   */
  public void invoke() {
    String actionCommand = (String) getValue(ACTION_COMMAND_KEY);

    if (actionCommand == null) {
      actionCommand = (String) getValue(Action.NAME);
    }
    ActionEvent evt = new ActionEvent(this,
                                      ActionEvent.ACTION_PERFORMED,
                                      actionCommand);
    actionPerformed(evt);
  }

  /**
   * Runnable entry point: the same handle-then-notify sequence as actionPerformed, with mLastEvent
   * as the event.
   */
  public void run() {
    handleActionEvent(mLastEvent);
    fireActionExecutionEvent();
  }

  public abstract void handleActionEvent(ActionEvent event);

/**
 * Adds an <code>ActionExecutionListener</code>.
 *
 * @param l the <code>ActionExecutionListener</code> to be added
 */
public void addActionExecutionListener(ActionExecutionListener l) {
  listenerList.add(ActionExecutionListener.class, l);
	// Adding a listener re-enables an action gated on listeners, unless the CPU-state check is on
	// and the state is 2.
	if (enabledByListenerExistance) {
		// PLC state 2 disables the action when the PLC state is checked
		setEnabled(mCheckPlcState ? PlcSessionManager.getCpuState() != 2 : true);
	}
}

/**
 * Removes an <code>ActionExecutionListener</code>.
 *
 * @param l the listener to be removed
 */
public void removeActionExecutionListener(ActionExecutionListener l) {
  listenerList.remove(ActionExecutionListener.class, l);

	// Removing the last listener disables an action gated on listeners.
	if (isEnabledByListenerExistance() && !listenerExists()) {
		setEnabled(false);
	}
}

/**
 * Returns an array of all the <code>ActionExecutionListener</code>s added
 * to this <code>AdcAction</code> with <code>addActionExecutionListener</code>.
 *
 * @return all of the <code>ActionExecutionListener</code>s added or an empty
 *         array if no listeners have been added
 */
public ActionExecutionListener[] getActionExecutionListeners() {
  return listenerList.getListeners(ActionExecutionListener.class);
}

/**
 * Notify all registered <code>ActionExecutionListener</code>s of the event.
 * Subclasses that wish to send a new or modified <code>ActionExecutionEvent</code> can override.
 *
 */
protected void fireActionExecutionEvent() {
	processActionExecutionEventListenerList(listenerList);
 }

/**
 * Notify all <code>ActionExecutionListener</code>s in the specified
 * <code>EventListenerList</code>. Subclasses that wish to send a new or modified
 * <code>ActionExecutionEvent</code> can override.
 *
 * This method may be overriden to register a custom set of
 * <code>ActionExecutionListener</code>s.
 *
 * @param list The list of listeners to notify
 */
protected void processActionExecutionEventListenerList(EventListenerList list) {

  // Entries come in pairs of listener class then listener, hence stepping back by 2; every
  // listener gets the same event instance.
  Object[] listeners = list.getListenerList();
  ActionExecutionEvent e = new ActionExecutionEvent(this);
  // notify listeners from last added to first added
  for (int i = listeners.length - 2; i >= 0; i -= 2) {
    if (listeners[i] == ActionExecutionListener.class) {
      ( (ActionExecutionListener)listeners[i + 1]).actionExecuted(e);
    }
  }
}

  /**
   * Window callbacks do nothing here unless a subclass overrides them.
   */
  public void windowActivated(WindowEvent event) {
  }

  public void windowClosed(WindowEvent event) {
  }

  public void windowClosing(WindowEvent event) {
  }

  public void windowDeactivated(WindowEvent event) {
  }

  public void windowDeiconified(WindowEvent event) {
  }

  public void windowIconified(WindowEvent event) {
  }

  public void windowOpened(WindowEvent event) {
  }

	protected boolean isPlcOnline() {
		return ConnectionState.isOnline();
	}

	private PropertyChangeListener PlcConnectionListener = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent e) {
			// Only the "Online" property is handled; a new value of TRUE calls plcOnline and any
			// other value calls plcOffline.
			if (e.getPropertyName().equals("Online")) {
				if(e.getNewValue().equals(Boolean.TRUE))
					plcOnline(e);
				else
					plcOffline(e);
			}
		}
  };

	/**
	 * The same listener instance is added and removed, so passing false undoes an earlier true.
	 */
	protected void listenForPlcConnection(boolean listen) {
		if (listen) {
			ConnectionState.AddPropertyChangeListener(PlcConnectionListener);
		}
		else {
			ConnectionState.RemovePropertyChangeListener(PlcConnectionListener);
		}
	}
	
	/**
	 * Default online and offline hooks only print to standard output.
	 */
	protected void plcOnline(PropertyChangeEvent e) {
		System.out.println("Online");
	}

	protected void plcOffline(PropertyChangeEvent e) {
		System.out.println("Offline");
	}

	protected boolean isEnabledByListenerExistance() {
		return enabledByListenerExistance;
	}

	protected void setEnabledByListenerExistance(boolean enable) {
		enabledByListenerExistance = enable;
	}

	public boolean listenerExists() {
		return (listenerList.getListenerCount() != 0);
	}

	protected JComponent getInvoker(Object source) {
		if (source instanceof JMenuItem) {
			JPopupMenu pm = (JPopupMenu)((JMenuItem)source).getParent();
			Component invoker = null;
			// Climbs nested popups: for an item in a submenu, the popup's invoker is a JMenu
			// inside another popup, so the loop moves to that popup and stops at an invoker
			// outside any popup, such as a table.
			while ((invoker = pm.getInvoker()) != null && (invoker.getParent() instanceof JPopupMenu)) {
				pm = (JPopupMenu)invoker.getParent();
			}

			// A JMenu or non-JComponent invoker is rejected and the permanent focus owner is
			// returned instead.
			if (invoker instanceof JComponent && !(invoker instanceof JMenu)) {
				return (JComponent)invoker;
			}
		}

		KeyboardFocusManager focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		return (JComponent)focusManager.getPermanentFocusOwner();
	}

	protected boolean checkState() {
		if (!isEnabled()) {
			// A disabled action shows its tooltip text as the error message and reports false.
			JOptionPane.showMessageDialog(UiUtils.mainFrame(), getValue(TOOLTIP), "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}

		return true;
	}

	public boolean shouldBeEnabled() {
		// Enabled only when the listener gate is off or a listener exists, and the CPU-state check
		// is off or the state is not 2.
		return (!isEnabledByListenerExistance() || listenerExists()) && (!mCheckPlcState || PlcSessionManager.getCpuState() != 2);
	}
	
	public void resetEnabled() {
		setEnabled(shouldBeEnabled());
	}
	
	protected class PlcDebugStateListener implements PropertyChangeListener {
		public PlcDebugStateListener() {
			// Creating this listener turns the CPU-state gate on for this action and applies it at
			// once.
			mCheckPlcState = true;

			resetEnabled();
		}

		public void propertyChange(PropertyChangeEvent evt) {
			resetEnabled();
		}
	}

	/**
	 * Set from the state at construction and refreshed only by the listeners added below.
	 * resetEnabled queries PlcSessionManager directly rather than reading these.
	 */
	protected boolean inDebugMode = PlcSessionManager.getCpuState() == 2;
	protected boolean online = ConnectionState.isOnline();
	
	protected void addDebugStateListener() {
		PlcSessionManager.addStateListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				if (e.getPropertyName().equals("State")) {
					// resetEnabled queries PlcSessionManager itself; updating inDebugMode here
					// only keeps the field current.
					inDebugMode = ((Integer)e.getNewValue()).intValue() == 2;
					resetEnabled();
				}
			}
		});
		
		// Applies the current state straight away instead of waiting for the first change event.
		resetEnabled();
	}

	protected void addAppStateListener() {
		ConnectionState.AddPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				if (e.getPropertyName().equals("Online")) {
					// resetEnabled does not read this field; the connection state does not affect
					// the enabled gates.
					online = ((Boolean)e.getNewValue()).booleanValue();
					resetEnabled();
				}
			}
		});

		resetEnabled();
	}
}
