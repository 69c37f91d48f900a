/*
 * Builds the AFIND array-search operation from its model instruction by filling numbered ports in
 * order: scan slot, enable, source string, search type, the search target, an index range, an
 * embedded tag and the two results. The search target on port 5 depends on the search type and is
 * a constant string, a string tag, or a hex control-character code turned into a one- or two-byte
 * string.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_AFIND;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.nio.charset.StandardCharsets;

public class ArraySearchInstruction extends PortOperation
{
	public ArraySearchInstruction(ProjectValidator compiler, AdcInstruction raw, Operand2 parent)
	{
		super(compiler, "AFIND", raw, parent);
		AdcInst_AFIND typed = (AdcInst_AFIND) raw;
		addScanL256(1);
		addInputOperand(2, parent, TagCategory.CAT_BOOLEAN_IN);
		addInputDataChecked(3, typed.getSourceTag(), TagCategory.CAT_STRING_IN, true, new Object[0]);
		addIntValue(4, typed.getSearchType());

		// Types 0 and 1 pick a constant or a tag, and every other value falls through to the
		// control-character branch.
		switch (typed.getSearchType())
		{
		case 0:
			//Constant
			addStringValue(5, typed.getSearchString());
			break;

		case 1:
			//Tag
			addDataInput(5, typed.getStringTag(), TagCategory.CAT_STRING_IN);
			break;

		default:
			//Ctrl chars
			String hex = typed.getCtrlChars();

			// A code longer than four hex digits is reported as an error, but parsing below still
			// runs on the full text.
			if (hex.length() > 4)
				compiler.reportError(CompileError.ErrorCode.AFIND_HEX_TOO_LONG);

			int sum = Integer.parseInt(hex, 16);
			// Three or four digits give two bytes, high byte first, so "1A2B" gives 0x1A then
			// 0x2B, while "0D" gives the single byte 0x0D.
			byte[] buildString = (hex.length() > 2)
					? new byte[]{(byte) (sum >> 8), (byte) sum} : new byte[]{(byte) sum};
			// ISO-8859-1 maps each byte to the char of the same value, so the bytes built above
			// reach the port unchanged.
			addStringValue(5, new String(buildString, StandardCharsets.ISO_8859_1));
			break;
		}

		addInputDataChecked(6, typed.getStartingIndex(), TagCategory.CAT_NUMBER_IN, true, new Object[0]);
		addInputDataChecked(7, typed.getToIndex(), TagCategory.CAT_NUMBER_IN, true, new Object[0]);
		addDataInput(8, typed.getEmbeddedTag(), TagCategory.CAT_NUMBER_IN);
		addOutputDataChecked(9, typed.getFoundIndex(), TagCategory.CAT_NUMBER_OUT, true);
		addOutputDataChecked(10, typed.getFoundStatus(), TagCategory.CAT_BOOLEAN_OUT, true);
	}
}
