/*
 * Compiles an EMAIL instruction into operand slots. getPrepareStep and getFailureStep each install
 * two deferred writers: one for the server-index slot and one for five SMTP parameter slots.
 * encodeOperands calls these writers at whatever positions it has reached, so one of those two
 * methods must run first or the fields are still null when called. The failure path swaps in
 * writers that report the failure and zero the parameters. While encoding, missing destinations
 * are reported as errors and missing logger attachments as warnings.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_EMAIL;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.logger.AdcPlcLoggerData;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.InternetServiceSMTP;
import com.renlalio.common.model.tag.AdcConstTag;

import java.util.function.IntConsumer;
import java.util.stream.IntStream;
import java.util.stream.Stream;

public class EmailInstruction extends MessageInstructionBase
{
	/**
	 * Writes the server-index slot; encodeOperands calls it only when the server is chosen by name
	 * rather than by IP address.
	 */
	private IntConsumer serverIndexWriter;
	/**
	 * Writes five consecutive SMTP parameter slots, starting at the index passed in.
	 */
	private IntConsumer smtpParamWriter;

	public EmailInstruction(ProjectValidator context, AdcInstruction inst, Operand2 recipeSignal)
	{
		super(context, "EMAIL", inst, recipeSignal, true);

		if (context.getPlc().getCpuModule().getEnetPort() == null)
			context.report(ErrorCode.ETHERNET_NOT_SUPPORTED, "EMAL instruction");
	}

	@Override
	protected int getPrepareStep()
	{
		ProjectValidator context = getContext();
		AdcPlc plc = context.getPlc();
		String serverName = ((AdcInst_EMAIL) getInstruction()).getSecureServerName();

		// The service lookup is deferred until encoding, so a missing name is reported only if the
		// name-based path is actually taken. After the report, the negative index is still written
		// as a constant.
		serverIndexWriter = (i) ->
		{
			int ipNum = plc.getInternetServiceIndex(serverName);
			if (ipNum < 0) // Name not found
				context.report(ErrorCode.MAIL_ACCOUNT_NOT_SELECTED);

			setIntConstant(i, ipNum);
		};

		InternetServiceSMTP serviceData = (InternetServiceSMTP) plc.getInternetService(serverName);
		// Only system type 2 supplies tag-based SMTP parameters. A missing service or any other
		// type writes five zero constants instead.
		if ((serviceData == null) || (serviceData.getSystemType() != 2))
		{
			smtpParamWriter = (index) -> IntStream.range(index, index + 5).forEach((i) -> setIntConstant(i, 0));
		}
		else
		{
			smtpParamWriter = (index) ->
			{
				setOperand(index++, serviceData.getIpAddressTag(), CAT_STRING_IN, false);
				setOperand(index++, serviceData.getTcpPortTag(), CAT_INTEGER_IN, false);
				setOperand(index++, serviceData.getServerNameTag(), CAT_STRING_IN, false);
				setOperand(index++, serviceData.getUserNameTag(), CAT_STRING_IN, false);
				setOperand(index++, serviceData.getPasswordTag(), CAT_STRING_IN, false);
			};
		}

		return 2;
	}

	@Override
	protected int getFailureStep()
	{
		setWordConstant(2, 128); // Inc Error Bit
		// On the failure path the server-index slot reports the failure against whatever slot
		// number it is handed.
		serverIndexWriter = (i) -> reportFailure(ErrorCode.MAIL_ACCOUNT_NOT_SELECTED, i);
		smtpParamWriter = (index) -> IntStream.range(index, index + 5).forEach((i) -> setIntConstant(i, 0));
		return 3;
	}

	@Override
	protected void encodeOperands(int position)
	{
		ProjectValidator context = getContext();
		AdcInst_EMAIL inst = (AdcInst_EMAIL) getInstruction();
		setDefaultOperand(1);

		setOperand(position++, getEnableTag(), CAT_BOOLEAN_IN);
		setIntConstant(position++, 1); // wait for comm response
		if (inst.getServerTypeEnum() == AdcInst_EMAIL.ServerType.IP_ADDRESS)
		{
			setIntConstant(position++, 0); // Use IP Address
			setIpOperand(inst.getSmtpIpAddress(), position++, true);
		}
		else
		{
			// name search
			setIntConstant(position++, 1); // Use FSV Name
			serverIndexWriter.accept(position++);
		}
		setOperand(position++, inst.getSrcEmailTag(), CAT_STRING_IN, true, "From");

		setIntConstant(position++, 0); // cc - Unused

		// An error is raised only when all four destination tags are null. Each of the four slots
		// is still written with a false flag, whether or not its tag is null.
		boolean addressTagsEmpty = Stream.of(inst.getEmail1Tag(), inst.getEmail2Tag(), inst.getEmail3Tag(), inst.getEmail4Tag()).allMatch((a) -> a == null);
		if (addressTagsEmpty)
			context.report(ErrorCode.NULL_TAG, "destination addresses", 1);

		setOperand(position++, inst.getEmail1Tag(), CAT_STRING_IN, false);
		setOperand(position++, inst.getEmail2Tag(), CAT_STRING_IN, false);
		setOperand(position++, inst.getEmail3Tag(), CAT_STRING_IN, false);
		setOperand(position++, inst.getEmail4Tag(), CAT_STRING_IN, false);

		setOperand(position++, inst.getSubject(), CAT_STRING_IN, true, "Subject");
		setOperand(position++, inst.getMessage(), CAT_STRING_IN, true, "Message");

		AdcPlcLoggerData logger = context.getProject().getLoggerData();

		// Test for valid files in attachment sections
		// Just a warning so we don't fail the compile
		boolean evtErrors = inst.getAttachEventErrorOption();
		if (evtErrors && !logger.getSysErrFileOption())
		{
			context.report(ErrorCode.MAIL_MISSING_ERR_EVT_FILE, Severity.warning);
		}

		// Process Event/Error file settings
		setIntConstant(position++, evtErrors ? 1 : 0);
		AdcConstTag errEvtFileTag = logger.getErrorEventFile();
		// The error/event file operand is written only when the option is on and the logger
		// defines a file; otherwise the slot gets constant 0.
		if (evtErrors && (errEvtFileTag != null))
		{
			setOperand(position++, new AdcDataOperand(errEvtFileTag), CAT_STRING_IN, false);
		}
		else
		{
			setIntConstant(position++, 0); // "None" File name
		}

		// Test for valid files in attachment sections
		// Just a warning so we don't fail the compile
		boolean attachLog = inst.getAttachLogfileOption();
		// The warning fires when no validated logger tag is non-null, which includes the case of
		// an empty list.
		if (attachLog && !logger.getValidatedTags().stream().anyMatch((t) -> t != null))
		{
			context.report(ErrorCode.MAIL_MISSING_LOG_FILE, Severity.warning);
		}

		// process log file settings
		setIntConstant(position++, attachLog ? 1 : 0);
		if (attachLog)
		{
			setOperand(position++, new AdcDataOperand(logger.getLogFilePrefix()), CAT_STRING_IN, false);
		}
		else
		{
			setIntConstant(position++, 0); // "None" File name
		}

		// Retained-Saved Files
		boolean addSavedFileOption = inst.getAddSavedFileOption();
		setIntConstant(position++, addSavedFileOption ? 1 : 0);
		// Both branches write option 1 first; they differ only in whether the next slot holds the
		// file-name tag or a zero length.
		if (addSavedFileOption)
		{
			setIntConstant(position++, 1); // "Filename" string option
			setOperand(position++, inst.getFileNameTag(), CAT_STRING_IN, true); // Fil name value
		}
		else
		{
			setIntConstant(position++, 1); // "Filename" string option
			setIntConstant(position++, 0); // 0-length file name
		}

		// Outputs
		setOperands(new AdcDataOperand[]
		{ inst.getInprogressTag(), inst.getSentStatus(), inst.getSuccessTag(), inst.getErrorTag() }, new int[]
		{ position++, position++, position++, position++ });

		// The position returned by this call replaces the counter and becomes the first of the
		// five SMTP parameter slots.
		position = setOperand(inst.getErrorResponseTag(), position, 0, false);

		smtpParamWriter.accept(position);
	}
}
