package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_TSYN;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.InternetServiceSNTP;

/**
 * This class represents a TSYN instruction.
 */
public class TsynInstruction extends PortOperation
{
	/**
	 * Parameter layout: 3 address mode, 4 and 5 name tag and size, 6 and 7 addresses, 8 to 13
	 * interval and offset inputs, 14 to 18 outputs.
	 */
	public TsynInstruction(ProjectValidator context, AdcInstruction instruction, Operand2 enableOperand)
	{
		super(context, "TSYN", instruction, enableOperand);
		AdcInst_TSYN tsynInst = (AdcInst_TSYN)instruction;

		// scan priority and enable operand inputs
		addScanL256(1);
		addInputOperand(2, enableOperand, TagCategory.CAT_BOOLEAN_IN);

		// check for SNTP service and that it has been enabled
		InternetServiceSNTP sntp = getContext().getPlcConfig().getSntpService();

		// Returns early when SNTP is off, so only parameters 1 and 2 are added.
		if (!FeatureMatrix.Feature.SNTP.isEnabled() || !sntp.getEnabled()) {
			context.reportError(CompileError.ErrorCode.SNTP_SERVICE_NOT_FOUND);
			return;
		}

		// IP address or FQDN
		if (sntp.getAddressType() == 1) {
			// Mode is inverted from the address type: type 1, a domain name, writes 0. Any other
			// type writes 1.
			addIntValue(3, 0);

			// domain name
			AdcDataOperand domainData = sntp.getURLTag();

			if (domainData != null) {
				bindStringOperand(domainData, 4, 0, true, "Server Name");
				// Parameter 5 carries the data size of the domain name tag.
				addIntValue(5, domainData.getTag().getDataSize());
			}
			else {
				// A null name tag leaves parameters 4 and 5 unwritten.
				context.reportError(CompileError.ErrorCode.NULL_TAG);
			}

			// IP addresses are not used
			addIntValue(6, 0);
			addIntValue(7, 0);
		}
		else {
			addIntValue(3, 1);

			// domain name tag is not used
			addIntValue(4, 0);
			addIntValue(5, 0);

			// IP address
			bindIpAddress(sntp.getIpAddress(), 6, true);
			// The primary address is bound with true and the alternate with false.
			bindIpAddress(sntp.getAltIpAddress(), 7, false);
		}

		// update interval enable
		addIntValue(8, tsynInst.getEnableUpdateInterval() ? 1 : 0);

		// current time in seconds tag
		AdcDataOperand secondsOp = new AdcDataOperand(context.resolveTag("Clock Seconds"));
		// Bound to the "Clock Seconds" tag resolved by name, not to an operand of the instruction.
		addDataInput(9, secondsOp, TagCategory.CAT_INTEGER_IN);

		// update interval
		addIntValue(10, tsynInst.getUpdateInterval());
		addIntValue(11, tsynInst.getUpdateOffset());

		// apply Daylight Saving Time
		addDataInput(12, sntp.getApplyDSTTag(), TagCategory.CAT_BOOLEAN_IN);

		// GMT offset source
		if (sntp.getOffsetSelection() == 1) {
			// Offset selection 1 uses the fixed time zone offset. Any other value uses the offset
			// tag.
			addDataInput(13, sntp.getTimeZoneOffset(), TagCategory.CAT_NUMBER_IN);
		}
		else {
			addDataInput(13, sntp.getTimeOffsetTag(), TagCategory.CAT_NUMBER_IN);
		}

		// output parameters
		bindOutputs(new AdcDataOperand[] {
			tsynInst.getInprogressTag(), tsynInst.getCompleteTag(),
	 		tsynInst.getSuccessTag(), tsynInst.getErrorTag()
		}, new int[] { 14, 15, 16, 17 });

		bindStringOperand(tsynInst.getExceptionResponseTag(), 18, 0, false);
	}
}
