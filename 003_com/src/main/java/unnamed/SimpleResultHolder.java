/*
 * Keeps the last source and location passed to set and returns them unchanged; the varargs array
 * is stored without copying.
 */
package unnamed;

import com.renlalio.common.model.AdcComponent;

/**
 * SimpleResultHolder class
 * <p>
 * Simply stores/returns the parameters passed to it.
 */
public class SimpleResultHolder extends ResultHolder {

	private AdcComponent source;
	private int location[];

	public SimpleResultHolder(CompileContext ctx) {
		super(ctx);
	}

	@Override
	public void set(AdcComponent src, int... location) {
		this.source = src;
		this.location = location;
	}

	@Override
	public int[] getLocation() {
		return location;
	}

	@Override
	public AdcComponent getSource() {
		return source;
	}
}
