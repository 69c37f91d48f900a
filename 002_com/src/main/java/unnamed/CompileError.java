package unnamed;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.project.AdcTask;

import java.util.Arrays;
import java.util.stream.IntStream;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Holds information about compiler errors.
 */
public class CompileError extends Exception implements Comparable<Object> {
  // The error code.
  private ErrorCode errorCode = null;
  // The severity level.
  private Severity severity = Severity.error;
  // Arguments for message formatting.
  private Object[] args = null;
  // The object to which the view responsible for editing is attached.
  private com.renlalio.common.model.Copyable source = null;
  // The location of the object that caused the error.
  private int[] location;

  /**
   * Constructor.
   */
  public CompileError(ProjectValidator source, ErrorCode code,
                      Severity level, Object... params) {
    // The cast selects the constructor taking a cause, instead of passing null as the first
    // varargs element.
    this(source, code, level,(Throwable) null, params);
  }

  /**
   * Constructor.
   */
  public CompileError(ProjectValidator source, ErrorCode code,
                      Severity level, Throwable cause, Object... params) {
    // The message is formatted first because super must come first. A cause's message is appended
    // as an extra argument.
    super(code.formatMessage(cause, params));
    errorCode = code;
    severity = level;
    this.args = params;
    ResultSlot slot;
    // Source and location stay null unless the validator has a compile sink.
    if (source != null && (slot = source.getCompileSink()) != null) {
      this.source = slot.getTarget();
      location = slot.getIndices();
    }
    // Every error is logged at severe level whatever its severity, unless the sink is not
    // reportable. Setting the STACKTRACE system property to any value also logs the stack trace.
    slot = source == null ? null : source.getCompileSink();
    if (slot == null || slot.isReportable()) {
      AppLogger.logMessage(AppLogger.severeLevel, getMessage());
    }
    if (System.getProperty("STACKTRACE") != null) {
      AppLogger.logError(cause == null ? this : cause);
    }
  }

  /**
   * Constructor.
   */
  CompileError(AdcTask source, int rungNo) {
    // Errorcode, args and message stay null here, and the severity keeps its default of error.
    this.source = source;
    location = new int[]{rungNo};
  }

  /**
   * Retrieves the error message with rung information
   */
  public String getLocatedMessage() {
    // Newlines are flattened so the located message fits on one line.
    String which = (super.getMessage() == null ? "" : super.getMessage()).replace('\n', ' ');
    int indx = location != null && location.length > 0 ?
      location[0] :-1;
    if (source instanceof AdcTask && indx >= 0) {
      AdcTask file = (AdcTask) source;
      which += " at rung " +
        file.getProgram().getRung(indx).getRungId();
      indx = location.length > 1 ? location[1] : -1;
      if (indx >= 0) {
        // Two location slots per displayed column, e.g. location[1] = 4 shows column 3.
        which += " column " + String.valueOf((indx / 2) + 1);
      }
      which += " of '" + file.getTaskName() + "'";
    }
    return which;
  }

  /**
   * Retrieves the help topic
   */
  public String getHelpTopic() {
    return errorCode == null ? null : errorCode.getHelpTopic();
  }

  /**
   * Retrieves the error code
   */
  public ErrorCode getErrorCode() {
    return errorCode;
  }

  /**
   * Retrieves the contextual source
   */
  public Copyable getSource() {
    return source;
  }

  /**
   * Retrieves the severity level
   */
  public Severity getSeverity() {
    return severity;
  }

  /**
   * Retrieves the arguments
   */
  public Object[] getArgs() {
    return args;
  }

  /**
   * Retrieves the location index
   */
  public int[] getLocation() {
    return location;
  }

  /**
   * Defines equality
   */
  @Override
  public boolean equals(Object checkObj) {
    if (checkObj instanceof CompileError) {
      CompileError compareTo = (CompileError) checkObj;
      // Source is compared by identity, args element by element.
      return errorCode == compareTo.errorCode &&
        severity == compareTo.severity &&
        Arrays.equals(args, compareTo.args) &&
        source == compareTo.source &&
        Arrays.equals(location, compareTo.location);
    }
    return false;
  }

  /**
   * Returns the hash code
   */
  @Override
  public int hashCode() {
    // XOR makes the args hash independent of argument order. Equal errors share the same source
    // object, so they hash alike.
    return (args == null ? 0 : Arrays.stream(args).mapToInt(obj -> obj == null ? 0 : obj.hashCode()).reduce(
        0, (h1, h2) -> h1 ^ h2)) ^
      (errorCode == null ? 0 : errorCode.hashCode()) ^
      severity.hashCode() ^
      (source == null ? 0 : source.hashCode()) ^
      (location == null ? 0 : IntStream.of(location).reduce(0, (h1, h2) -> h1 ^ h2));
  }

  /**
   * Compares the location
   */
  public int compareLocation(CompileError compareTo) {
    // Errors are ordered by the source's text, with null as "", then lexicographically by
    // location. Errors at the same location compare as 0 even if their codes differ.
    String tid = source == null ? "" : source.toString();
    int cmp = tid.compareTo(compareTo.source == null ? "" : compareTo.source.toString());
    if (cmp != 0) {
      return cmp;
    }
    return Arrays.compare(location, compareTo.location);
  }

  /**
   * Defines comparison
   */
  @Override
  public int compareTo(Object compareTo) {
    // A non-CompileError argument throws ClassCastException.
    return compareLocation((CompileError) compareTo);
  }

  /**
   * Specifies the severity level of an error.
   */
  public enum Severity {
    fault("forbidden"),
    error("error_square"),
    warning("warning_triangle");

    private Icon icon;

    /**
     * Constructor.
     */
    Severity(String imageName) {
      // Icons load when the enum is first used, from apps/images/<name>.png.
      icon = new ImageIcon(ResourceLoader.loadImageResource("apps/images/" + imageName + ".png"));
    }

    /**
     * Retrieves the status image icon associated with this instance.
     */
    public Icon getIcon() {
      return icon;
    }

    /**
     * Retrieves the textual equivalent of this instance.
     */
    @Override
    public String toString() {
      String which = name();
      // Capitalizes the first letter, e.g. warning gives "Warning".
      return which.substring(0, 1).toUpperCase() + which.substring(1);
    }
  }

  /**
   * Defines the compile errors.
   */
  public enum ErrorCode {
    // Special error for incorrectly implemented code.
    INTERNAL_ERROR,
    INTERNAL_ERR_TOKEN,
    NULL_TAG (new String[]{"Tag missing in %s"}),
    DERIVED_TAG,
    WRONG_NUM_IO_TAGS,
    INVAL_TAG_TYPE,
    NON_NUMBER_TAG_TYPE,
    MIXED_TAG_TYPES,
    INVAL_TAG_CATEGORY,
    UNDEFINED_TAG,
    TOO_MANY_FORCE_TAGS,
    ARRAY_FORCE_TAG,
    UNDEFINED_FORCE_TAG,
    UNDEFINED_LOGGER_TAG,
    INVAL_CHARS,
    UNDEFINED_TAG_SYS_ID,
    INVAL_TAG_SYS_ID,
    INVAL_CONST,
    NO_SYSTEM_ID,
    SIZE_ERR_TAGS,
    GET_TYPE_ERR,
    TAG_MEM_OVERFLOW ("RUN_V_STOP"),
    FILE_ERR_READ,
    FILE_ERR_WRITE,
    OBJ_CREATE_ERR,
    OBJ_CREATE_ERR_CLASS_SEARCH,
    OBJ_CREATE_ERR_CONSTR_SEARCH,
    OBJ_CREATE_ERR_CONSTR_ACCESS,
    OBJ_CREATE_ERR_METHOD_SEARCH,
    OBJ_CREATE_ERR_METHOD_ACCESS,
    INVAL_CMD_CODE,
    SIZE_ERR_CODE,
    SIZE_ERR_DATA,
    SIZE_ERR_NAMED_DATA,
    SIZE_ERR_RETENTIVE_TAGS (new String[]{"Size of retentive tags %,d bytes exceeds the maximum of %,d bytes.\n" +
      "Please reduce the amount of retentive tags."}),
    SIZE_ERR_INST_BUFFERS,
    INCOMPLETE_RUNG,
    INVAL_CONSTRUCT,
    REDUNDANT_RUNG,
    MISSING_RUNG,
    INVAL_END_RUNG,
    INVAL_NEXT_RUNG,
    INVAL_LOOP_RUNG,
    INVAL_DEAD_RUNG,
    INVAL_LOOP_BACK_RUNG,
    UNREACHABLE_RUNGS,
    NULL_STR,
    NULL_STR_SIZE,
    MATH_SYNTAX_ERR,
    MATH_INVAL_TOKEN,
    MATH_PAREN_ERR,
    MATH_INVAL_CELL,
    MATH_INVAL_RANGE,
    MATH_RANGE_CONTEXT_ERR,
    MATH_NON_RANGE_ERR,
    PORT_NOT_FOUND,
    INVAL_PORT_TYPE,
    LCD_NOT_FOUND,
    LCD_NOT_SUPPORTED,
    SUBTASK_NOT_FOUND,
    INVAL_PARAM_TYPE,
    NULL_PARAM,
    ARRAY_PARAM,
    INVAL_1D_ROW,
    NULL_2D_ROW,
    NULL_ARRAY_COL,
    INVAL_INDEX_SYNTAX,
    INVAL_INDEX_ROW,
    INVAL_INDEX_COL,
    INDEX_TOO_LARGE_ROW,
    INDEX_TOO_LARGE_COL,
    ARRAY_INDEX_OOR,
    INVAL_START_END_INDEX,
    SOURCE_INDEX_OOR,
    INDEX_NOT_CONST,
    NULL_INDEX,
    CMD_CODE_ERR_TOKEN,
    CMD_CODE_ERR_PARSE,
    PROGRAM_PARSE_ERROR, // A structured text syntax error, with the parser's message.
    UDI_ASSIGNMENT_ERROR,
    INVAL_REMOTE_PORT,
    RECURSIVE_CALL,
    MAX_CALL_DEPTH_EXCEEDED,
    ETHERNET_NOT_SUPPORTED,
    CSI_INST_NOT_SUPPORTED,
    CMD_CODE_ERR_OPR,
    CMD_CODE_ERR_CMD,
    CMD_CODE_ERR_CODECMD,
    INVAL_STR_SIZE,
    INVAL_INIT_VALUE_SIZE,
    NO_BEGIN_LOOP,
    INVAL_LOOP_NAME,
    NO_END_LOOP,
    INVAL_FOR_CMD,
    INVAL_LOOP_TARGET,
    PID_NOT_ALLOWED,
    DWX_NOT_ALLOWED,
    GSR_NOT_ALLOWED,
    GSW_NOT_ALLOWED,
    GSRW_NOT_SUPPORTED,
    CALL_TASK_NOT_ALLOWED,
    BYTE_RANGE_ERROR,
    HS_MODULE_NOT_FOUND, // The HSC, HSB, or CICO module is not configured.
    HS_INSTRUCTION_NOT_SUPPORTED, // The HSC, HSB, or CICO instruction is not supported by the module.
    EIP_DEVICE_NOT_FOUND, // The Eip slot number does not exist.
    GS_MODULE_NOT_FOUND, // The GS direct access instruction requires the presence of a GS module
    GS_INST_TOO_MANY,
    TOTAL_LENGTH_TOO_LONG, // The total length exceeds the limit allowed by the controller
    AFIND_HEX_TOO_LONG, // The HexByte value of AFIND is too long
    NONLINEAR_ORDER_ERROR, // The order for nonlinear instruction is not ascending
    LENGTH_ERR_DATA, // The length of one data set is too long
    SIZE_ERR_SCANLIB_NAMED_DATA,
    ZINPUT_NOT_AVAILABLE_FOR_USE,
    NON_INTEGRAL_BOW_BASE,
    NON_INTEGRAL_BOW_INDEX,
    BOW_INDEX_OUT_OF_RANGE,
    HSO_NOT_ALLOWED,
    HSI_NOT_ALLOWED,
    IM_COUNT_TOO_BIG,
    INVAL_DIRECTION_SETTING, // The encoder direction setting is invalid
    VMW_NOT_ALLOWED,

    // Ethernet errors
    EIPDEVICE_ARRAY_INDEX_OOR, // The direct address of device in the instruction is out of range
    EIPDEVICE_MESSAGE_SIZE_OOR, // The size of the message is out of range
    EIPADAPTER_ARRAY_INDEX_OOR, // The direct address of adapter in the instruction is out of range

    AIN_BUFFER_OPTION_NOT_ALLOWED,

    // Other errors.
    SIZE_ERR_NON_STD_SCAN_TYPES,
    MAX_BASES_EXCEEDED (1, "Expansion bases in base group %d are not allowed"),
    MAX_GROUP_IM_EXCEEDED (0, "Intelligent modules in base group %d are not allowed"),
    MAX_DEVICES_EXCEEDED (0, "%s are not supported by the CPU"),
    INVAL_EIP_SETTINGS, // The Ethernet/IP connection is not defined correctly
    INVAL_CPU_IP_SETTING, // The CPU IP address is not defined
    MISSING_DEST_EMAIL_ADDR, // AMAIL instruction requires destination email address in configuration
    HSI_INSTRUCTION_NOT_SUPPORTED, // The HSI instruction is not supported by the configured CPU
    MAX_EIP_MULTICAST_CONNS_EXCEEDED, // The total number of Ethernet/IP multicast connections exceeded the limit
    MAX_EIP_IO_MESSAGES_EXCEEDED, // The number of Ethernet/IP I/O messages exceeded the limit
    MAX_EIP_EXP_MESSAGES_EXCEEDED, // The number of Ethernet/IP explicit messages exceeded the limit
    MAX_EIP_TOTAL_MESSAGES_EXCEEDED, // The total number of Ethernet/IP I/O and explicit messages exceeded the limit
    TASK_MISSING_PROGRAM ("Prog_Corrupt_Error"), // The program is missing in task
    MAIL_ACCOUNT_NOT_SELECTED, // The email account has not been selected in the Email Configuration
    MAIL_MISSING_LOG_FILE, // The log file has not been selected in the Email Configuration
    MAIL_MISSING_ERR_EVT_FILE, // The error event log file has not been selected in the Email Configuration
    SNTP_SERVICE_NOT_FOUND, // SNTP service is not found in CPU configuration
    DNS_SERVICE_NOT_FOUND, // DNS service is not found in CPU configuration
    RFCT_NOT_ALLOWED, // RFCT and its associated instructions are not allowed.
    RFCT_NOT_ALLOWED_IN_LOOP, // Associate function calls are not allowed within a functional loop.
    CPU_INSTRUCTION_NOT_SUPPORTED, // The CPU instruction is not supported by the configured CPU
    RS_INSTRUCTION_NOT_SUPPORTED, // The RS(G) instruction is not supported by the configured CPU
    SCM_INSTRUCTION_NOT_SUPPORTED, // The SCM instruction is not supported by the configured CPU
    DEVICE_MISSING_IP_ADDRESS,  // The device needs to be configured with IP address
    CPE_DEVICE_NOT_FOUND, // The Ethernet/IP slot number does not exist
    INVAL_CONFIG_VERSION (0, "%s"),
    AMC_MODULE_NOT_FOUND, // The AMC module is not configured.
    MOTION_MODULE_NOT_FOUND,
    AXIS_DOES_NOT_REQ_ENABLE, // No additional enable tag is needed for this axis.
    AMC_OUTPUT_NOT_AVAIL_AS_GP,
    AMC_AXIS_NOT_CONFIG_ENC_FB,
    HMI_PAGE_GROUP_NOT_FOUND, // The page group does not exist.
    HMI_START_PAGE_NOT_FOUND, // The start page does not exist.
    STRUCTURE_NOT_SET, // The structure selected is invalid.
    STRUCTURE_DEFINITION_NOT_FOUND; // The structure definition is not found.

    private String helpTopic;
    // Highest trailing integer argument for which the alternative message is used.
    private Integer limit;
    private String[] altMsgs;

    /**
     * Constructor
     */
    private ErrorCode() {
    }

    /**
     * Constructor
     */
    private ErrorCode(String topic) {
      this.helpTopic = topic;
    }

    /**
     * Constructor
     */
    private ErrorCode(String[] altMessages) {
      this.altMsgs = altMessages;
    }

    /**
     * Constructor
     */
    private ErrorCode(int limit, String altMsg) {
      // With a limit, the single alternative message is used while the trailing integer argument
      // is at most limit. With no trailing integer, the index counts as 0.
      this.limit = limit;
      altMsgs = new String[]{altMsg};
    }
    /**
     * Retrieves the help topic
     */
    private String getHelpTopic() {
      return helpTopic;
    }

    /**
     * Formats the error message
     */
    private String formatMessage(Throwable cause, Object... args) {
      if (cause != null) {
        // The cause's message becomes the last argument, so any trailing Integer argument is no
        // longer seen when choosing a message.
        int argLth = args.length;
        args = Arrays.copyOf(args, argLth + 1);
        args[argLth] = cause.getMessage();
      }
      if (altMsgs != null && altMsgs.length > 0) {
        int msgsIndx = 0;
        Object enumObj;
        if (args.length > 0 && (enumObj = args[args.length - 1]) instanceof Integer) {
          msgsIndx = ((Integer) enumObj).intValue();
        }
        // Without a limit, a trailing integer n picks altMsgs[n-1], e.g. 1 picks the first. No
        // trailing integer gives -1 and falls through to the bundle. For MAX_BASES_EXCEEDED, base
        // group 1 uses the alternative message and group 2 uses the bundle.
        int altIndx = limit == null ? msgsIndx - 1 : 0;
        if (altIndx >= 0 && altIndx < altMsgs.length && (limit == null || (msgsIndx <= limit))) {
          String fmt = String.format(altMsgs[altIndx], args);
          return fmt.substring(0, 1).toUpperCase() +
            fmt.substring(1);
        }
      }
      // Messages are otherwise looked up in the bundle by the enum constant's name.
      return ResourceLoader.getBundleString("core/conf/AdcCompilerMessages", name(), args);
    }
  }
}
