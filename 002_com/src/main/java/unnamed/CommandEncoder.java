/*
 * Turns a RungKeysCommand into the byte payload of one instruction, chosen by the command's action
 * code. encode handles the odd codes 1, 3, 5, 7, 9, 11, 13, 15 and 19 and returns null for any
 * other, which RequestGate turns into return code 1 without sending anything. Each helper builds
 * one instruction object and returns its getBytes. The breakpoint actions first map rung location
 * keys to tag indices through the CompilationResult; the others use only the command's output
 * option, or nothing. PollTask encodes action 15 once and sends it as its repeated scan query.
 */
package unnamed;

import com.renlalio.common.compile.CompilationResult;

public class CommandEncoder
{
	public CommandEncoder() {	}

	public static byte[] encode(RungKeysCommand action_cmd, CompilationResult compiler)
	{
		switch (action_cmd.getAction())
		{
		case 1:
			return encodeAction1(action_cmd, compiler);

		case 3:
			return encodeAction3(action_cmd, compiler);
			
		case 5:
			return encodeAction5(action_cmd, compiler);

		case 7:
			return encodeAction7(action_cmd, compiler);

		case 9:
			return encodeAction9(action_cmd, compiler);

		case 11:
			return encodeAction11(action_cmd, compiler);

		case 13:
			return encodeAction13(action_cmd, compiler);

		case 15:
			return encodeAction15(action_cmd, compiler);

		case 19:
			return encodeAction19(action_cmd, compiler);

		// Unknown action codes yield null rather than an exception, so every caller has to check
		// for null.
		default:
			return null;
		}
	}
	
	private static byte[] encodeAction1(RungKeysCommand action_cmd, CompilationResult compiler)
	{
		// Only the first rung location key is used; any further keys are ignored for this action.
		int idx = compiler.getTagIndex(action_cmd.getRungLocKey(0));
		SingleBreakpointInstruction instr = new SingleBreakpointInstruction(idx);
		return instr.getBytes();
	}
	
	private static byte[] encodeAction3(RungKeysCommand action_cmd, CompilationResult compiler)
	{
		int idx = compiler.getTagIndex(action_cmd.getRungLocKey(0));
		BreakpointCommand instr = new BreakpointCommand(idx);
		return instr.getBytes();
	}

	private static byte[] encodeAction5(RungKeysCommand action_cmd, CompilationResult compiler)
	{
		// Takes no operands, so the payload is the same for every command with this action.
		StartCommand instr = new StartCommand();
		return instr.getBytes();
	}
	
	private static byte[] encodeAction7(RungKeysCommand action_cmd, CompilationResult compiler)
	{
		OutputConfigInstruction instr = new OutputConfigInstruction( 
				action_cmd.getOutputOption() );
		return instr.getBytes();
	}
		
	private static byte[] encodeAction9(RungKeysCommand action_cmd, CompilationResult compiler)
	{
		OutputOptionInstruction instr = new OutputOptionInstruction( 
				action_cmd.getOutputOption() );
		return instr.getBytes();
	}

	private static byte[] encodeAction11(RungKeysCommand action_cmd, CompilationResult compiler)
	{
		// All keys are mapped together; if fewer than two indices come back, the missing ones
		// become 0. For example, one key giving index 7 encodes breakpoints 7 and 0.
		int[] indices = compiler.getIndicesFor( action_cmd.getRungLocKeys() );
		int bkPtIndex1 = indices.length < 1 ? 0 : indices[0];
		int bkPtIndex2 = indices.length < 2 ? 0 : indices[1];
		
		DualBreakpointInstruction instr = new DualBreakpointInstruction(
				bkPtIndex1, bkPtIndex2, action_cmd.getOutputOption() );
		return instr.getBytes();
	}
		
	private static byte[] encodeAction13(RungKeysCommand action_cmd, CompilationResult compiler)
	{
		EndOfBlockInstruction instr = new EndOfBlockInstruction();
		return instr.getBytes();
	}
	
	private static byte[] encodeAction15(RungKeysCommand action_cmd, CompilationResult compiler)
	{
		// Action 15 is the scan query that PollTask sends on every poll round.
		NopInstruction2 instr = new NopInstruction2();
		return instr.getBytes();
	}
	
	private static byte[] encodeAction19(RungKeysCommand action_cmd, CompilationResult compiler)
	{
		OutputModeInstruction instr = new OutputModeInstruction( action_cmd.getOutputOption() );
		return instr.getBytes();
	}
}
