/*
 * AFIND string search whose slot 5 takes one of three forms set by the search type: a string
 * constant, a string tag, or control characters given in hex.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_AFIND;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.nio.charset.StandardCharsets;

public class AfindInstruction extends PortOperation {

    public AfindInstruction(ProjectValidator context, AdcInstruction inst, Operand2 rung) {
		super(context, "AFIND", inst, rung);
    	AdcInst_AFIND afindInst = (AdcInst_AFIND)inst;
        createLabel(1);

        connectInput(2, rung, TagCategory.CAT_BOOLEAN_IN);

        addRequiredInput(3, afindInst.getSourceTag(), TagCategory.CAT_STRING_IN, true);

        // The search type is kept in slot 4 as well as choosing the form of slot 5 below.
        setConstant(4, afindInst.getSearchType());

        // find by string or some other embedded value
        // treat as a string constant
        switch(afindInst.getSearchType()){
            case 0:
                // use explicit input (constant)
            	setString(5, afindInst.getSearchString());

                break;
            case 1:
                // use string tag input
                addInput(5, afindInst.getStringTag(), TagCategory.CAT_STRING_IN);
                break;
            default:
                // we must translate the hex control characters into our string constant here
                String ctrlChars = afindInst.getCtrlChars();
                // Too many digits is reported, but parsing still goes on; Integer.parseInt throws
                // on text that is not hex.
                if (ctrlChars.length() > 4) {
                	context.reportError(ProgramException.ErrorCode.AFIND_HEX_TOO_LONG);
                }

                int iVal = Integer.parseInt(ctrlChars, 16);

                // More than two digits yield two bytes, high then low: "1F2E" gives 0x1F and 0x2E,
                // while "7" gives the single byte 0x07.
                byte arrey1[] = ctrlChars.length() > 2 ?
                        new byte[]{(byte)(iVal >> 8), (byte)(iVal)} :
                        new byte[]{(byte)iVal};

                setString(5, new String(arrey1, StandardCharsets.ISO_8859_1));

        }

        addRequiredInput(6, afindInst.getStartingIndex(), TagCategory.CAT_NUMBER_IN, true);
        addRequiredInput(7, afindInst.getToIndex(), TagCategory.CAT_NUMBER_IN, true);
        // The embedded tag is an optional input.
        addInput(8, afindInst.getEmbeddedTag(), TagCategory.CAT_NUMBER_IN);
        addRequiredOutput(9, afindInst.getFoundIndex(), TagCategory.CAT_NUMBER_OUT, true);
        addRequiredOutput(10, afindInst.getFoundStatus(), TagCategory.CAT_BOOLEAN_OUT, true);

    }

}
