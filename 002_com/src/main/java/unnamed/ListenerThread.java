package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Keeps listeners grouped by string key. Adding and removing are synchronized on this object.
 */
public class ListenerThread implements Runnable {
	
	private Thread thread = null;
	private Hashtable<String,Vector<DataListenerBase>> listenerMap = null;
	private RequestSender link = null;
	
	protected ListenerThread() {
		listenerMap = new Hashtable<String,Vector<DataListenerBase>>();
	}
	
	public Hashtable<String,Vector<DataListenerBase>> getListenerMap() {
		return listenerMap;
	}
	
	public RequestSender getLink() {
		return link;
	}
	
	public void setLink(RequestSender link) {
		this.link = link;
	}
	
	@Override
	public void run() {
		// Spins until interrupted, then reset sets the map to null, so listeners must not be added
		// or removed after run ends.
		while (!Thread.interrupted()) {
		}
		reset();
	}
	
	public void reset() {
		link = null;
		listenerMap = null;
		thread = null;
	}
	
	/**
	 * add a listener to the listener vector
	 * @param key 
	 */
	public synchronized DataListenerBase addListener(String key, DataListenerBase listener) {
		// A null listener is ignored. With a null key nothing is stored, but the listener is still
		// returned.
		if (listener != null)
			addToMap(key, listener);
		return listener;
	}
	
	/**
	 * remove a listener from the listener vector
	 * @param key
	 */
	public synchronized DataListenerBase removeListener(String key, DataListenerBase listener) {
		if (listener != null)
		    return removeFromMap(key, listener);
		return null;
	}
	
	/**
	 * adds a listener to the vector of listeners for the given item.
	 * Listeners are only added once to an item.
	 *
	 * @param id
	 * @param listener
	 */
	private DataListenerBase addToMap(String id, DataListenerBase listener) {
		if (id == null) return null;
        Vector<DataListenerBase> listeners = getListenerMap().get(id);

		if (listeners != null) {
		    // A listener is stored at most once per key.
		    if (!listeners.contains(listener))
		        listeners.add(listener);
		} else {
			listeners = new Vector<DataListenerBase>();
			listeners.add(listener);
			getListenerMap().put(id,listeners);
		}
		
		return listener;
	}
	
	/**
	 * removes the specified listener from the listeners for this item
	 */
	private DataListenerBase removeFromMap(String id, DataListenerBase listener) {
        Vector<DataListenerBase> listeners = getListenerMap().get(id);

		if (listeners != null) {
			boolean removed = false;
			// remove every occurrence of the listener
			while (listeners.contains(listener)) {
				boolean removedPart = listeners.remove(listener);
				if (removedPart)
					removed = true;
			}
			if (removed) {
			    if (listeners.isEmpty())
				    getListenerMap().remove(id);
			    return listener;
			}
		}

		// Null means nothing was removed: the key is unknown or the listener was not registered
		// under it.
		return null;
	}
}
