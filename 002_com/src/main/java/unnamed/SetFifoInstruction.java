/*
 * SETFIFO statement over all statements the validator returns: it emits a header of command code,
 * byte count and entry count, then one bits word per entry, and prints the same values as text.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public class SetFifoInstruction extends Statement 
{
    /**
     * Filled from context.getAllStatements() at construction; each element is cast to
     * PersistSymOperand when it is emitted or printed.
     */
    private ArrayList<Operand2> fifoEntries;
    
    public SetFifoInstruction(ProjectValidator context)
    {
        super(context, "SETFIFO");
		fifoEntries = context.getAllStatements();
    }

    @Override
    public int getCodeSize()
    {
        // Header of three words plus one per entry, e.g. 4 entries give 7; an empty list gives 0
        // and emits nothing.
        return (fifoEntries.size() == 0) ? 0 : fifoEntries.size() + 3;
    }

    @Override
    public void emit(HexCodeList code)
    {
		int entries = fifoEntries.size();
		if (entries > 0)
        {
			code.addCounted(getAssembler().getCommandCode(getDisplayName()));
			// The byte count is (entries + 2) * 4, e.g. 24 for 4 entries.
			code.addCounted(new Integer((entries + 2) * 4));
			code.addCounted(new Integer(entries));

			Iterator<Operand2> i = fifoEntries.iterator();

			while (i.hasNext())
            {
				PersistSymOperand s = (PersistSymOperand)i.next();
				code.addCounted(new Integer((int)s.getBits()));
			}
		}
    }

    @Override
    public String toString()
    {
        int entries = fifoEntries.size();
        StringBuffer code = new StringBuffer();
        if (entries > 0)
        {
            code.append(getName());
            code.append("\t");
            code.append((entries + 2) * 4).append(",      ");
            code.append(entries);

            Iterator<Operand2> i = fifoEntries.iterator();

            while (i.hasNext())
            {
                PersistSymOperand s = (PersistSymOperand)i.next();
                // The bits are printed as uppercase hex with a 0x prefix.
                code.append(",      ").append("0x" + HexCodeList.toHexLong(s.getBits()).toUpperCase());
            }
        
            code.append("\n");
        }
        
        return code.toString();
    }
}

//  end of file
