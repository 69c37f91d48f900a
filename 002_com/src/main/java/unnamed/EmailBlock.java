package unnamed;

import unnamed.CompileError.ErrorCode;
import unnamed.CompileError.Severity;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_EMAIL;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.logger.AdcPlcLoggerData;
import com.renlalio.common.model.tag.AdcConstTag;

import java.util.stream.Stream;

/****************************************************************************
 * Implements validation and phase table assembly for the EMAIL instruction.
 *
 *
 *****************************************************************************/
public class EmailBlock extends PortOperation {

  /**
   * EmailBlock constructor. Implementation for the EMAIL instruction.
   * <p>
   * @param ei the ProjectValidator object.
   * @param inst the EMAIL instruction to process.
   * @param controllerTag the AOI controller tag
   *****************************************************************************/
  public EmailBlock(ProjectValidator ei, AdcInstruction inst, Operand2 controllerTag) {
    super(ei, "EMAIL", inst, controllerTag);
    AdcInst_EMAIL email = (AdcInst_EMAIL)inst;

    // Add a scan L256 statement.

    addScanL256(1);
    addInputOperand(2, controllerTag, TagCategory.CAT_BOOLEAN_IN);

    // Slot 3 is always 1.
    addIntValue(3, 1);

    // Process the server name or IP address.

    if (email.getServerTypeEnum() == AdcInst_EMAIL.ServerType.IP_ADDRESS) {
      addIntValue(4, 0);
      bindIpAddress(email.getSmtpIpAddress(), 5, true);
    } else {
      int serviceIndex = ei.getPlcConfig().getInternetServiceIndex(email.getSecureServerName());

      // A negative index is reported but still written to slot 5.
      if (serviceIndex < 0) {
        ei.reportError(ErrorCode.MAIL_ACCOUNT_NOT_SELECTED);
      }
      addIntValue(4, 1);
      addIntValue(5, serviceIndex);
    }
    // From here on, slots are numbered by index++, so the order of the following calls defines the
    // layout.
    int index = 6;

    addInputDataChecked(index++, email.getSrcEmailTag(), TagCategory.CAT_STRING_IN, true, "From");
    // Slot 7 is always 0.
    addIntValue(index++, 0);

    // Check to make sure the destination value is valid.

    AdcDataOperand[] destAddresses = {
      email.getEmail1Tag(), email.getEmail2Tag(), email.getEmail3Tag(), email.getEmail4Tag()
    };

    // Each destination is optional on its own, but at least one of the four must be set.
    if (Stream.of(destAddresses).allMatch(d -> d == null)) {
      ei.reportError(ErrorCode.NULL_TAG, "destination addresses", 1);
    }
    addInputDataChecked(index++, email.getEmail1Tag(), TagCategory.CAT_STRING_IN, false);
    addInputDataChecked(index++, email.getEmail2Tag(), TagCategory.CAT_STRING_IN, false);
    addInputDataChecked(index++, email.getEmail3Tag(), TagCategory.CAT_STRING_IN, false);
    addInputDataChecked(index++, email.getEmail4Tag(), TagCategory.CAT_STRING_IN, false);
    addInputDataChecked(index++, email.getSubject(), TagCategory.CAT_STRING_IN, true, "Subject");
    addInputDataChecked(index++, email.getMessage(), TagCategory.CAT_STRING_IN, true, "Message");

    // Handle the system error file

    AdcPlcLoggerData log = ei.getProject().getLoggerData();
    boolean temp = email.getAttachEventErrorOption();

    // Only a warning. The attach flag is still written as requested.
    if (temp && !log.getSysErrFileOption()) {
      ei.addErrorBySeverity(ErrorCode.MAIL_MISSING_ERR_EVT_FILE, Severity.warning);
    }
    addIntValue(index++, temp ? 1 : 0);

    // Handle the error event file option.

    AdcConstTag constTag;
    constTag = log.getErrorEventFile();

    // The slot is always written: the error event file when attaching and the logger has one,
    // otherwise 0. This keeps the later slot numbers fixed.
    if (temp && constTag != null) {
      AdcDataOperand dataOp = new AdcDataOperand(constTag);
      addInputDataChecked(index++, dataOp, TagCategory.CAT_STRING_IN, false);
    } else {
      addIntValue(index++, 0);
    }

    // Handle the Attach logfile option.

    temp = email.getAttachLogfileOption();

    if (temp) {
      // Warns when no validated logger tag is non-null, which includes an empty list.
      if (!log.getValidatedTags().stream().anyMatch(f -> f != null)) {
        ei.addErrorBySeverity(ErrorCode.MAIL_MISSING_LOG_FILE, Severity.warning);
      }
    }
    addIntValue(index++, temp ? 1 : 0);

    // Process the file prefix

    if (temp) {
      addInputDataChecked(index++, new AdcDataOperand(log.getLogFilePrefix()), TagCategory.CAT_STRING_IN, false);
    } else {
      addIntValue(index++, 0);
    }

    // Bind the remaining outputs and error response to the phase table

    AdcDataOperand[] bindTags = new AdcDataOperand[] {
      email.getInprogressTag(), email.getSentStatus(),
      email.getSuccessTag(), email.getErrorTag()
    };

    // The four outputs follow directly, and the error response comes at index + 4. For example,
    // index reaches 18 after the prefix slot 17, so the outputs go to 18 to 21 and the error
    // response to 22.
    int[] bindIndices = new int[] {
      index, index + 1, index + 2, index + 3
    };

    // Do the standard binding code for the lists of input and output tags

    bindOutputs(bindTags, bindIndices);

    // Handle the error response code.

    bindStringOperand(email.getErrorResponseTag(), index + 4, 0, false);
  }
}
