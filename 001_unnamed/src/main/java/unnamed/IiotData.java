package unnamed;

import java.util.HashMap;

/**
 * The IIoT settings as ModuleBytesEncoder reads them: one integer per key (1, 2, 3, 4, 5, 7, 8,
 * 10, 11, 15, 16, 20), and a flag set once the IIoT block has been encoded.
 */
public interface IiotData {

	IiotValues getValues();

	void setEncoded(boolean encoded);

	/**
	 * Values by key.
	 */
	class IiotValues extends HashMap<Integer, Integer> {
	}
}
