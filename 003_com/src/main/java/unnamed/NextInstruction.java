/*
 * Builds a NEXT that pops its loop off the stack. Once addLoop names the FOR and its bodies,
 * setAddress points all of them at the instruction after this one and loads the FOR's code address
 * into slot 1.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_NEXT;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Vector;

public class NextInstruction extends LoopInstruction {

	private ForInstruction loop;
	private Vector<StepSelectBlock> bodies = new Vector<>();
	private ConstOperand counter;

	public NextInstruction(final CompileContext context, AdcInstruction inst, InputSignal parent) {
		super(context, "NEXT", inst, ((AdcInst_NEXT)inst).getLoopName(), parent);
		counter = new ConstOperand();
		
		context.getLoopStack().popLoop(this);
		connectSignal(1, counter);
	}

	public void addLoop(ForInstruction loop, Vector<? extends StepSelectBlock> bodies) {
		this.loop = loop;

		linkTo(loop);
		
		this.bodies.add(loop);
		if (bodies != null) {
			this.bodies.addAll(bodies);
		}
	}

	@Override
	public void setAddress(int address) {
		super.setAddress(address);
		// point the loop and its bodies at the address following this instruction
		int bod = address + getLength();
		// For example, address 200 with a length of 4 gives target 204 for the FOR and for each
		// body.
		for (StepSelectBlock bi : bodies) {
			bi.setTarget(bod, this);
		}
		
		if (loop != null) {
			counter.setConstValue(loop.getCodeAddress());
		}
	}
	

}
