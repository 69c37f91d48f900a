package unnamed;

import java.util.HashMap;
import java.util.LinkedList;

import javax.swing.JPanel;

/**
 * IIoT settings of the configuration: twelve integer values by key, saved to and loaded from the
 * configuration file and encoded into the IIoT block of the device message.
 */
@SuppressWarnings("serial")
public class IiotSettingsPanel extends JPanel implements IiotData {

	private static final int[] KEYS = { 1, 2, 3, 4, 5, 7, 8, 10, 11, 15, 16, 20 };

	private final IiotValues values = new IiotValues();
	private boolean active = false;
	private boolean encoded = false;

	public IiotSettingsPanel() {
		resetValues();
	}

	public void resetValues() {
		for (int key : KEYS) {
			values.put(key, 0);
		}
	}

	/**
	 * Returns {keys, values}, the values as decimal strings, in key order.
	 */
	public Object[] exportValues() {
		LinkedList<Integer> keys = new LinkedList<Integer>();
		LinkedList<String> texts = new LinkedList<String>();
		for (int key : KEYS) {
			keys.add(key);
			texts.add(values.get(key) + "");
		}
		return new Object[] { keys, texts };
	}

	/**
	 * Reads the exportValues layout; a key it does not hold is ignored.
	 */
	public void importValues(Object[] aArr) {
		LinkedList<Object> keys = (LinkedList<Object>) aArr[0];
		LinkedList<Object> texts = (LinkedList<Object>) aArr[1];
		for (int i = 0; i < keys.size(); i++) {
			Integer key = (Integer) keys.get(i);
			if (values.containsKey(key)) {
				values.put(key, Integer.valueOf((String) texts.get(i)));
			}
		}
	}

	public HashMap<Integer, Integer> getValueMap() {
		return values;
	}

	@Override
	public IiotValues getValues() {
		return values;
	}

	@Override
	public void setEncoded(boolean encoded) {
		this.encoded = encoded;
	}

	/**
	 * Starting a transmission makes the IIoT block pending again; ending one leaves it done.
	 */
	public void setActive(boolean active) {
		this.active = active;
		if (active) {
			encoded = false;
		}
	}

	public boolean isDone() {
		return encoded || !active;
	}
}
