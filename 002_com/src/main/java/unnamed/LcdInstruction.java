/*
 * Builds the parameter list of an LCD port operation. Slot 1 gets the scan priority, slot 2 the
 * boolean enable, slot 3 the destination port, and slots 4 to 7 the four string lines. If the CPU
 * lacks LCD support, an error is reported but construction goes on.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_LCD;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcModuleKey;

/**
 * This class represents an LCD instruction.
 */
public class LcdInstruction extends PortOperation
{
	public LcdInstruction(ProjectValidator context, AdcInstruction instruction, Operand2 enableOperand)
	{
		super(context, "LCD", instruction, enableOperand);

		// check if CPU supports LCD
		if (!context.getPlcConfig().getCpuModule().supportsLcd()) {
			context.reportError(CompileError.ErrorCode.LCD_NOT_SUPPORTED);
		}

		AdcInst_LCD lcdInst = (AdcInst_LCD)instruction;

		// scan priority and enable operand inputs
		addScanL256(1);
		addInputOperand(2, enableOperand, TagCategory.CAT_BOOLEAN_IN);

		// add destination port
		if (lcdInst.getDestLcdType() == 0) {
			// Destination type 0 needs no module lookup, so -1 is written to slot 3.
			addIntValue(3, -1);
		}
		else {
			String lcdPort = lcdInst.getLcdName();
			NamedValue module = HubModuleRegistry.getInstance(context.getProject()).findByName(lcdPort);

			// An unknown module name leaves slot 3 unwritten and only reports LCD_NOT_FOUND.
			if (module == null) {
				context.reportError(CompileError.ErrorCode.LCD_NOT_FOUND, lcdPort);
			}
			else {
				int port = 0;
				int slot = 0;
				int rack = 0;
				int group = ((AdcModuleKey)module.getValue()).getGroup();
				// Rack, slot and port are all zero, so the word is just the group in the top byte:
				// group 2 gives 0x02000000.
				int encodedPort = (group << 24) | (rack << 16) | (slot << 8) | port;
				addIntValue(3, encodedPort);
			}
		}

		// add message inputs
		addDataInput(4, lcdInst.getLine1(), TagCategory.CAT_STRING_IN);
		addDataInput(5, lcdInst.getLine2(), TagCategory.CAT_STRING_IN);
		addDataInput(6, lcdInst.getLine3(), TagCategory.CAT_STRING_IN);
		addDataInput(7, lcdInst.getLine4(), TagCategory.CAT_STRING_IN);
	}
}
