/*
 * Keeps the last source and location passed to set and returns them unchanged; the varargs array
 * is stored without copying.
 */
package unnamed;

import com.renlalio.common.model.Copyable;

/**
 * SimpleResultHolder class
 * <p>
 * Simply stores/returns the parameters passed to it.
 */
public class SimpleResultHolder extends ResultHolder {

	private Copyable source;
	private int location[];

	public SimpleResultHolder(ProjectValidator ctx) {
		super(ctx);
	}

	@Override
	public void set(Copyable src, int... location) {
		this.source = src;
		this.location = location;
	}

	@Override
	public int[] getLocation() {
		return location;
	}

	@Override
	public Copyable getSource() {
		return source;
	}
}
