/*
 * Parses a raw PLC reply into a RungInfo. decode has InstructionFactory2 build a CommandBuffer
 * from the bytes, then switches on its command code. The even codes 2 to 16 each go to one
 * decoder, which casts the buffer to the matching response type and copies its fields; any other
 * code yields null, which PollTask skips. Decoders whose replies carry breakpoint or
 * program-counter indices turn each index back into a TaskIdentifier with compiler.getTagAt, the
 * reverse of the index lookup CommandEncoder performs. Code 16 carries the scan mode that PollTask
 * tests to stop polling.
 */
package unnamed;

import com.renlalio.common.compile.CompilationResult;

public class ReplyDecoder
{
	public ReplyDecoder() 
	{
	}

	public static RungInfo decode(byte[] reply, CompilationResult compiler)
	{
		// The whole array is handed over, so the factory sees every byte the PLC returned.
		CommandBuffer buf = InstructionFactory2.create(reply, reply.length);
		
		// Each decoder casts without checking, so a buffer of a different subclass for its code
		// throws ClassCastException.
		switch (buf.getCommand())
		{
		case 2:
			return decodeTypeTwo(buf, compiler);
			
		case 4:
			return decodeTypeFour(buf, compiler);
			
		case 6:
			return decodeTypeSix(buf, compiler);
			
		case 8: 
			return decodeTypeEight(buf, compiler);
			
		case 10:
			return decodeTypeTen(buf, compiler);
			
		case 12:
			return decodeTypeTwelve(buf, compiler);
			
		case 14:
			return decodeTypeFourteen(buf, compiler);
			
		case 16:
			return decodeTypeSixteen(buf, compiler);
			
		default:
			return null;
		}
	}
	
	private static RungInfo decodeTypeTwo(CommandBuffer buf, CompilationResult compiler)
	{
		SingleBreakpointStatusResponse singleBkPt = (SingleBreakpointStatusResponse) buf;
		int command = singleBkPt.getCommand();
		int bkPt = singleBkPt.getBreakpoint();
		int status = singleBkPt.getStatus();
		
		// The reported breakpoint index is mapped back to the tag it was encoded from.
		TaskIdentifier tag = compiler.getTagAt(bkPt);
		
		return new RungInfo(command, status, tag);
	}
	
	private static RungInfo decodeTypeFour(CommandBuffer buf, CompilationResult compiler)
	{
		BreakpointResponse bkPt = (BreakpointResponse) buf;
		int command = bkPt.getCommand();
		int bkPtCount = bkPt.getBreakpoint();
		int status = bkPt.getStatus();
		TaskIdentifier tag = compiler.getTagAt(bkPtCount);
		
		return new RungInfo(command, status, tag);
	}

	private static RungInfo decodeTypeSix(CommandBuffer buf, CompilationResult compiler)
	{
		StatusReply2 statusCmd = (StatusReply2) buf;
		int command = statusCmd.getCommand();
		int status = statusCmd.getStatus();
		
		// Only command and status are carried; no tag or output option is attached.
		return new RungInfo(command, status);
	}
	
	private static RungInfo decodeTypeEight(CommandBuffer buf, CompilationResult compiler)
	{
		OutputConfigStatusResponse outputCfgCmd = (OutputConfigStatusResponse) buf;
		int command = outputCfgCmd.getCommand();
		int outputOption = outputCfgCmd.getOutputOption();
		int status = outputCfgCmd.getStatus();
		// The three-int constructor takes the output option before the status; keep this order,
		// which differs from the scan decoder's (command, status, scanMode) order.
		RungInfo rungInfo = new RungInfo(command, outputOption, status);
		rungInfo.setOutputOption(outputOption);
		return rungInfo;
	}
	
	private static RungInfo decodeTypeTen(CommandBuffer buf, CompilationResult compiler)
	{
		OutputOptionStatusResponse outputOptionCmd = (OutputOptionStatusResponse) buf;
		int command = outputOptionCmd.getCommand();
		int outputOption = outputOptionCmd.getOutputOption();
		int status = outputOptionCmd.getStatus();
		RungInfo rungInfo = new RungInfo(command, outputOption, status);
		rungInfo.setOutputOption(outputOption);
		return rungInfo;
	}
	
	private static RungInfo decodeTypeFourteen(CommandBuffer buf, CompilationResult compiler)
	{
		FlagReply flagCmd = (FlagReply) buf;
		int command = flagCmd.getCommand();
		int status  = flagCmd.getStatus();
		
		return new RungInfo(command, status);
	}
	
	private static RungInfo decodeTypeTwelve(CommandBuffer buf, CompilationResult compiler)
	{
		DualBreakpointStatusResponse dualBkPtCmd = (DualBreakpointStatusResponse) buf;
		int command = dualBkPtCmd.getCommand();
		int bkPt1 = dualBkPtCmd.getBreakpoint1();
		int bkPt2 = dualBkPtCmd.getBreakpoint2();
		int outputOption = dualBkPtCmd.getOutputOption();
		int status = dualBkPtCmd.getStatus();
		
		TaskIdentifier tag1 = compiler.getTagAt(bkPt1);
		TaskIdentifier tag2 = compiler.getTagAt(bkPt2);
		
		// Array order follows the reply: first breakpoint at index 0, second at index 1.
		TaskIdentifier[] bkPts = new TaskIdentifier[] {tag1, tag2};
		RungInfo rungInfo = new RungInfo(command, outputOption, status, bkPts);
		rungInfo.setOutputOption(outputOption);
		return rungInfo;
	}

	private static RungInfo decodeTypeSixteen(CommandBuffer buf, CompilationResult compiler)
	{
		ScanStatusResponse scanStatusCmd = (ScanStatusResponse) buf;
		int command = scanStatusCmd.getCommand();
		int scanMode = scanStatusCmd.getScanMode();
		int pgmCntr1 = scanStatusCmd.getPgmCounter1();
		int pgmCntr2 = scanStatusCmd.getPgmCounter2();
		int status = scanStatusCmd.getStatus();
		
		TaskIdentifier tag1 = compiler.getTagAt(pgmCntr1);
		TaskIdentifier tag2 = compiler.getTagAt(pgmCntr2);
		
		TaskIdentifier[] bkPts = new TaskIdentifier[] {tag1, tag2};
		// The scan mode passed here is what PollTask reads; a value of 0 ends its polling loop.
		return new RungInfo(command, status, scanMode, bkPts);
	}
}
