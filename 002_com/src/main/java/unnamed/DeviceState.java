/*
 * Singleton holding the connected device, its user account list and the state codes that heartbeat
 * events drive. Each setter stores the new value and notifies property-change listeners on the
 * Swing event thread, using the current device as the event source, or a blank AdcProjectLink2
 * when none is set. Adding and removing listeners is also queued onto the event thread, so after
 * construction the listener list is only touched there.
 */
package unnamed;

import com.renlalio.comm.data.AdcProjectLink2;
import com.renlalio.data.UserAccountList;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

public class DeviceState implements SystemEventListener {

	private static DeviceState INSTANCE = new DeviceState();
	private AdcProjectLink2 device;
	private ArrayList<PropertyChangeListener> listeners;
	/**
	 * These start values, 3 and 2, are the same ones onEvent sets when it gets a null event.
	 */
	private int state = 3, switchState = 2;
	private boolean runtimeDirty;
	private int discovered;
	private Phase phase = Phase.INIT;
	private UserAccountList userAccounts;

	public static DeviceState getInstance() {
		return INSTANCE;
	}

	private DeviceState() {
		listeners = new ArrayList<>();
	}

	public int getState() {
		return state;
	}

	public int getSwitchState() {
		return switchState;
	}

	public boolean isRuntimeDirty() {
		return runtimeDirty;
	}

	public synchronized AdcProjectLink2 getDevice() {
		return device;
	}

	/**
	 * Clearing the device also drops the user accounts. A new device gets the project version of
	 * accounts that are already loaded, so setUserAccounts must come first for that copy to
	 * happen.
	 */
	public synchronized void setDevice(AdcProjectLink2 device) {
		this.device = device;

		if (device == null) {
			userAccounts = null;
		} else if (userAccounts != null) {
			device.setProjectVersion(userAccounts.getProjectVersion());
		}

		// The online flag simply follows whether a device is set.
		ConnectionState.setOnline(device != null);
	}

	public UserAccountList getUserAccounts() {
		return userAccounts;
	}

	public void setUserAccounts(UserAccountList userAccounts) {
		this.userAccounts = userAccounts;
	}

	@Override
	public void onEvent(Object target, SystemEvent event) {
		// Heartbeat sends a null event when its loop ends. Both codes are then reset and fired
		// even if they did not change.
		if (event == null) {
			setState(3);
			setSwitchState(2);
			return;
		}
		int systemMode = event.getSystemMode();
		boolean transition = false;
		if (systemMode == 66 || systemMode == 67)
		    transition = true;

		// Modes 66 and 67 give 0, 69 gives 2, 65 gives 1 and anything else gives 3. For example,
		// mode 65 while state is 3 fires State from 3 to 1.
		int newState = transition ? 0 :
			systemMode == 69 ? 2 :
			systemMode == 65 ? 1 :
			3;
		if (newState != state) {
			setState(newState);
		}

		// Bit 0x100 of the event modes selects 0, otherwise 1: eventModes 0x0104 gives 0 and
		// 0x0004 gives 1. These checks fire only on change, but the public setters fire even when
		// the value is the same.
		int newSwitchState = (event.getEventModes() & 0x100) != 0 ? 0 : 1;
		if (newSwitchState != switchState) {
			setSwitchState(newSwitchState);
		}
	}

	public void setState(int newState) {
		int old = state;
		state = newState;
		firePropertyChange("State", old, state);
	}

	public void setSwitchState(int newSwitchState) {
		int old = switchState;
		switchState = newSwitchState;
		firePropertyChange("Switch", old, switchState);
	}

	public void setRuntimeDirty(boolean runtimeDirty) {
		boolean old = this.runtimeDirty;
		this.runtimeDirty = runtimeDirty;
		firePropertyChange("RuntimeDirty", old, this.runtimeDirty);
	}

	public void setDiscovered(int discoveredDevices) {
		int old = this.discovered;
		this.discovered = discoveredDevices;
		firePropertyChange("Discovered", old, discovered);
	}

	public void setPhase(Phase phase) {
		Phase old = this.phase;
		this.phase = phase;
		// The phase is published under the property name "Forced", which listeners must match.
		firePropertyChange("Forced", old, this.phase);
	}

	public void addPropertyChangeListener(final PropertyChangeListener listener) {
    	SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				if (!listeners.contains(listener)) {
					listeners.add(listener);
				}
			}
		});
	}

	public void removePropertyChangeListener(final PropertyChangeListener listener) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				listeners.remove(listener);
			}
		});
	}

	private void firePropertyChange(final String property, final Object oldValue, final Object newValue) {
		runOnEdt(new Runnable() {
			@Override
			public void run() {
				AdcProjectLink2 object = device != null ? device : new AdcProjectLink2();
				// Iterates over a copy so a listener can be added or removed during notification,
				// and builds a separate event object for each listener.
				for (PropertyChangeListener listener : new ArrayList<>(listeners)) {
					listener.propertyChange(new PropertyChangeEvent(object, property, oldValue, newValue));
				}
			}
		});
	}

	/**
	 * On the event thread the listeners run synchronously inside the setter. From other threads,
	 * delivery happens later, in submission order.
	 */
	private void runOnEdt(Runnable r) {
		if (SwingUtilities.isEventDispatchThread()) {
			r.run();
		} else {
			SwingUtilities.invokeLater(r);
		}
	}

	public enum Phase {
		INIT,
		ON,
		OFF
	}
}
