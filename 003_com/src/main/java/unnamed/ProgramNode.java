/*
 * Links a result-holding node to the RLL program it came from and derives from that program a
 * one-based rung number and the component it reports as its source.
 */
package unnamed;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.rll.AdcRllProgram;

public abstract class ProgramNode extends ResultHolder {

	private AdcRllProgram program;

	public ProgramNode(ProjectValidator context) {
		super(context);
	}

	public AdcRllProgram getProgram() {
		return program;
	}

	void setProgram(AdcRllProgram program) {
		this.program = program;
	}

	public int getRungNumber() {
		int[] location = getLocation();
		// Without a valid rung index the rung number is 0; otherwise setProgram must already have
		// been called.
		if (location == null || location.length < 1 || location[0] < 0)
			return 0;
		
		return getProgram().getRung(location[0]).getRungNumber() + 1;
	}

	@Override
	public Copyable getSource() {
		return getContext().findTaskForProgram(program);
	}
}
