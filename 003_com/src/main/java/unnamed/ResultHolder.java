/*
 * Abstract store of where a compile error was found. Creating one registers it in the given
 * context, which must be non-null, and ProgramException reads the source and location from there.
 */
package unnamed;

import com.renlalio.common.model.Copyable;

/**
 * ResultHolder class
 * <p>
 * Holds the source and location at which an error was detected, and registers itself with its compile context.
 */
public abstract class ResultHolder extends ResultSlot {

	public ResultHolder(ProjectValidator ctx) {
		super(ctx);
	}

	public ProjectValidator getContext() {
		return context;
	}

	/**
	 * whether error should be reported.
	 */
	public boolean isReportable() {
		// Subclasses return false to stop ProgramException from logging.
		return true;
	}

	/**
	 * set location at which error was detected
	 */
	public abstract void set(Copyable src, int... location);

	/**
	 * get error source
	 */
	public abstract Copyable getSource();

	/**
	 * get error location
	 */
	public abstract int[] getLocation();

	@Override
	public void setTarget(Copyable src, int... location) {
		set(src, location);
	}

	@Override
	public Copyable getTarget() {
		return getSource();
	}

	@Override
	public int[] getIndices() {
		return getLocation();
	}
}
