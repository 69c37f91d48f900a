/*
 * Matches For, Break and Next instructions during compilation, keeping one stack of open For loops
 * per RLL program taken from the current compile sink. beginLoop pushes a loop, addToLoop attaches
 * a Break to the innermost open loop, and endLoop pops that loop and hands its collected Breaks to
 * the Next. reportUnclosedLoop then flags a loop left open.
 */
package unnamed;

import unnamed.CompileError.ErrorCode;
import com.renlalio.common.model.rll.AdcRllProgram;

import java.util.HashMap;
import java.util.Stack;
import java.util.Vector;

public class LoopTracker
{
	private ProjectValidator context;
	private HashMap<AdcRllProgram,Stack<ForInstruction>> programStacks = new HashMap<AdcRllProgram,Stack<ForInstruction>>();
	/**
	 * Breaks collected per open loop; an entry is removed when its loop closes.
	 */
	private HashMap<ForInstruction,Vector<BreakInstruction>> loopBodies = new HashMap<ForInstruction,Vector<BreakInstruction>>();
	
	public LoopTracker( ProjectValidator ei )
	{
		context = ei;
	}
	
	public void beginLoop( ForInstruction fi )
	{
		AdcRllProgram ap = getProgram();
		Stack<ForInstruction> fis = programStacks.get(ap);
		if( fis == null )
		{
			fis = new Stack<ForInstruction>();
			programStacks.put( ap, fis );
		}
		fis.push(fi);
	}
	
	public ForInstruction addToLoop( BreakInstruction bi )
	{
		ForInstruction fi;
		Stack<ForInstruction> fis = programStacks.get( getProgram() );
		// A Break with no open loop reports NO_BEGIN_LOOP and returns null.
		if( fis == null || fis.isEmpty() )
		{
			bi.getContext().reportError( ErrorCode.NO_BEGIN_LOOP );
			fi = null;			
		}
		else
		{
			fi = fis.peek();
			Vector<BreakInstruction> vi = loopBodies.get(fi);
			if( vi == null )
			{
				vi = new Vector<BreakInstruction>();
				loopBodies.put(fi, vi);
			}
			vi.add(bi);			
		}
		
		return fi;
	}
	
	public void endLoop( NextInstruction ni )
	{
		Stack<ForInstruction> fis = programStacks.get( getProgram() );
		if( fis == null || fis.isEmpty() )
		{
			ni.getContext().reportError( ErrorCode.NO_BEGIN_LOOP );
		}
		else
		{
			ForInstruction fi = fis.pop();
			// A loop with no Break passes null as the list.
			ni.linkLoop( fi, loopBodies.get(fi) );
			loopBodies.remove(fi);
		}
	}
	
	public boolean inLoop()
	{
		Stack<ForInstruction> fis = programStacks.get( getProgram() );
		return fis != null && !fis.isEmpty();
	}

	public void reportUnclosedLoop()
	{
		Stack<ForInstruction> fis = programStacks.get( getProgram() );
		// Only the innermost open loop is reported.
		if( fis != null && !fis.isEmpty() )
		{
			ForInstruction fi = fis.peek();
			fi.applyTaskRange();
			String forName = fi.getLoopName();
			fi.getContext().reportError( ErrorCode.NO_END_LOOP, forName );
		}		
	}
	
	private AdcRllProgram getProgram()
	{
		// The current compile sink must be a RungStatement, or the cast throws.
		RungStatement prs = (RungStatement) context.getCompileSink();
		return prs.getProgram();
	}
}
