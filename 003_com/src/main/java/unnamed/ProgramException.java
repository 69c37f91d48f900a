/*
 * Builds and describes compiler diagnostics. Each instance pairs an ErrorCode and a Severity with
 * the format arguments. Its message is produced once, in the constructor, by
 * ErrorCode.formatMessage, either from a code's inline template or from the compiler message
 * bundle. At construction the source component and location are copied from the compile context's
 * current ResultHolder, so callers must set the holder's location before raising the error.
 * getLocatedMessage later turns that location into readable rung, line and column text, and
 * compareTo orders diagnostics by source name and then by location.
 */
package unnamed;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.project.ProgramSource;

import java.util.Arrays;
import java.util.Objects;
import java.util.stream.IntStream;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * ProgramException class
 *
 * Represents a problem found in the program
 */
public class ProgramException extends RuntimeException implements Comparable {

	/**
	 * Display level of a diagnostic; fault and error share the same icon image.
	 */
	public enum Severity {
		fault("error_square"),
		error("error_square"),
		warning("warning_triangle");

		private Icon icon;

		/**
		 * Each constant loads its icon once, when the enum class initializes, from a png under
		 * apps/images named by the argument.
		 */
		Severity(String iconName) {
			icon = new ImageIcon(ResourceLoader.loadImageResource("apps/images/" + iconName + ".png"));
		}

		public Icon getIcon() {
			return icon;
		}

		@Override
		public String toString() {
			// Only the first letter of the lower-case constant name is capitalized, so warning
			// prints as Warning.
			String name = name();
			return name.substring(0, 1).toUpperCase() + name.substring(1);
		}
	}

	/**
	 * The constructor chosen for each code sets its optional extras: a help topic name, inline
	 * message templates, or a numeric limit with one template. Codes with none of these take their
	 * text from the message bundle under the constant's name.
	 */
	public enum ErrorCode {
		// @formatter:off
		INTERNAL_ERROR,
		INTERNAL_ERR_TOKEN,
		NULL_TAG(new String[]{"Tag missing in %s"}),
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
		TAG_MEM_OVERFLOW("RUN_V_STOP"),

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
		SIZE_ERR_RETENTIVE_TAGS(new String[]{"Size of retentive tags %,d bytes exceeds the maximum of %,d bytes.\nPlease reduce the amount of retentive tags."}),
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
		INVAL_REMOTE_PORT,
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
		ARRAY_INDEX_OOR, // out of range
		INVAL_START_END_INDEX,
		SOURCE_INDEX_OOR, // out of range
		INDEX_NOT_CONST,
		NULL_INDEX,

		CMD_CODE_ERR_TOKEN,
		CMD_CODE_ERR_PARSE,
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

		HS_MODULE_NOT_FOUND,
		HS_INSTRUCTION_NOT_SUPPORTED,
		EIP_DEVICE_NOT_FOUND,

		GS_MODULE_NOT_FOUND,
		GS_INST_TOO_MANY,
		TOTAL_LENGTH_TOO_LONG,
		AFIND_HEX_TOO_LONG,
		NONLINEAR_ORDER_ERROR,
		LENGTH_ERR_DATA,
		SIZE_ERR_SCANLIB_NAMED_DATA,
		ZINPUT_NOT_AVAILABLE_FOR_USE,

		NON_INTEGRAL_BOW_BASE,
		NON_INTEGRAL_BOW_INDEX,
		BOW_INDEX_OUT_OF_RANGE,
		HSO_NOT_ALLOWED,
		HSI_NOT_ALLOWED,
		IM_COUNT_TOO_BIG,
		INVAL_DIRECTION_SETTING,
		VMW_NOT_ALLOWED,

		EIPDEVICE_ARRAY_INDEX_OOR,
		EIPDEVICE_MESSAGE_SIZE_OOR,
		EIPADAPTER_ARRAY_INDEX_OOR,
		AIN_BUFFER_OPTION_NOT_ALLOWED,
		SIZE_ERR_NON_STD_SCAN_TYPES,

		MAX_BASES_EXCEEDED(1, "Expansion bases in base group %d are not allowed"),
		MAX_GROUP_IM_EXCEEDED(0, "Intelligent modules in base group %d are not allowed"),
		MAX_DEVICES_EXCEEDED(0, "%s are not supported by the CPU"),

		REMOTE_BASE_NOT_ALLOWED_FOR_USER_DEFINED,
		INVAL_EIP_SETTINGS,
		INVAL_CPU_IP_SETTING,
		MAIL_ACCT_NOT_SUPPORTED,
		MISSING_DEST_EMAIL_ADDR,
		HSI_INSTRUCTION_NOT_SUPPORTED,
		MAX_EIP_MULTICAST_CONNS_EXCEEDED,
		MAX_EIP_IO_MESSAGES_EXCEEDED,
		MAX_EIP_EXP_MESSAGES_EXCEEDED,
		MAX_EIP_TOTAL_MESSAGES_EXCEEDED,
		TASK_MISSING_PROGRAM("Prog_Corrupt_Error"),
		MAIL_ACCOUNT_NOT_SELECTED,
		MAIL_MISSING_LOG_FILE,
		MAIL_MISSING_ERR_EVT_FILE,
		SNTP_SERVICE_NOT_FOUND,
		DNS_SERVICE_NOT_FOUND,
		RFCT_NOT_ALLOWED,
		RFCT_NOT_ALLOWED_IN_LOOP,
		ITEM_NOT_SUPPORTED,
		DEVICE_MISSING_IP_ADDRESS,

		CPE_DEVICE_NOT_FOUND,
		INVAL_CONFIG_VERSION(0, "%s"),

		AMC_MODULE_NOT_FOUND,

		MOTION_MODULE_NOT_FOUND,
		AXIS_DOES_NOT_REQ_ENABLE,
		AMC_OUTPUT_NOT_AVAIL_AS_GP,
		AMC_AXIS_NOT_CONFIG_ENC_FB,

		HMI_PAGE_GROUP_NOT_FOUND,
		HMI_START_PAGE_NOT_FOUND,

		STRUCTURE_NOT_SET,
		STRUCTURE_DEFINITION_NOT_FOUND,
		ASYNC_INSTR_IN_LOOP,
		MBUS_DEVICE_NOT_FOUND,
		NETW_DEVICE_NOT_FOUND,
		NETW_INST_NOT_SUPPORTED,
		MBUS_INST_NOT_SUPPORTED,
		CSI_INST_NOT_SUPPORTED,
		MQTTS_DEVICE_NOT_SUPPORTED,
		FULL_CNTRL_USER_UNDEFINED,
		ASP_NOT_SUPPORTED_FIRST_SCAN,
		NON_STD_SCAN_REMOTE_HYBRID_HS,
		RECURSIVE_CALL,
		MAX_CALL_DEPTH_EXCEEDED,
		FILE_INST_NOT_SUPPORTED,
		FILE_DEVICE_NOT_FOUND,
		UDI_ASSIGNMENT_ERROR,
		PROGRAM_PARSE_ERROR,
		ETHERNET_NOT_SUPPORTED;
		// @formatter:on

		private String helpTopic;
		/**
		 * When set, only the first template is used, and only if the trailing Integer argument
		 * does not exceed this value.
		 */
		private Integer limit;
		/**
		 * When limit is null, the trailing Integer argument picks the template, and a value of 1
		 * selects the first entry.
		 */
		private String altMsgs[];

		ErrorCode(String helpTopic) {
			this.helpTopic = helpTopic;
		}

		ErrorCode() {
		}

		ErrorCode(String altMsgs[]) {
			this.altMsgs = altMsgs;
		}

		ErrorCode(int maxCount, String altMsg) {
			this.limit = maxCount;
			this.altMsgs = new String[]{altMsg};
		}

		private String getHelpTopic() {
			return helpTopic;
		}

		private String formatMessage(Throwable cause, Object... args) {
			// The cause message becomes the last argument, so number stays 0. Codes without a
			// limit then fall back to the bundle, while codes with a limit still use their
			// template.
			if (cause != null) {
				int n = args.length;
				args = Arrays.copyOf(args, n + 1);
				args[n] = cause.getMessage();
			}
			if (altMsgs != null && altMsgs.length > 0) {
				int number = 0;
				Object last;
				// Only a trailing Integer counts; any other last argument leaves number at 0.
				if (args.length > 0 && (last = args[args.length - 1]) instanceof Integer) {
					number = (Integer) last;
				}
				// NULL_TAG with args ("X", 1) gives index 0 and formats "Tag missing in X", while
				// args ("X") alone give index -1 and use the bundle. MAX_BASES_EXCEEDED has limit
				// 1, so args (1) use its template and args (2) fall back to the bundle.
				int msgIndex = limit == null ? number - 1 : 0;

				if (msgIndex >= 0 && (limit == null || number <= limit)) {
					String message = String.format(altMsgs[msgIndex], args);
					// The first character of the formatted template is forced to upper case.
					return message.substring(0, 1).toUpperCase() + message.substring(1);
				}
			}
			// The bundle lookup is keyed by the constant's name, and args, including any appended
			// cause message, are passed on for formatting.
			return ResourceLoader.getBundleString("core/conf/AdcCompilerMessages", name(), args);
		}
	}

	private ProgramException.ErrorCode code;
	/**
	 * Only the package-private task/rung constructor leaves this default in place.
	 */
	private Severity severity = Severity.error;
	/**
	 * Holds the caller's arguments without the appended cause message; equals compares them.
	 */
	private Object args[];
	private Copyable source = null;
	/**
	 * Index 0 is the rung or line and index 1 the column when present; it stays null when no
	 * ResultHolder was available.
	 */
	private int location[];

	public ProgramException(ProjectValidator ctx, ProgramException.ErrorCode code, ProgramException.Severity severity, Object... args) {
		this(ctx, code, severity, (Throwable) null, args);
	}

	public ProgramException(ProjectValidator ctx, ProgramException.ErrorCode code, ProgramException.Severity severity, Throwable cause, Object... args) {
		// The message must be computed inside the super call, before any field is assigned.
		super(code.formatMessage(cause, args));
		this.code = code;
		this.severity = severity;
		this.args = args;

		ResultSlot holder = null;
		// With no context or no holder, source and location stay null and getLocatedMessage
		// returns the bare message.
		if (ctx != null && (holder = ctx.getCompileSink()) != null) {
			source = holder.getTarget();
			location = holder.getIndices();
		}
		// The message is logged at once unless the holder declares itself not reportable; a
		// missing holder still logs.
		if (holder == null || holder.isReportable()) {
			AppLogger.logMessage(AppLogger.infoLevel, getMessage());
		}
		// Any value for the STACKTRACE system property also logs the cause's stack trace, or this
		// exception's own when there is no cause.
		if (System.getProperty("STACKTRACE") != null) {
			AppLogger.logError(cause == null ? this : cause);
		}
	}

	/**
	 * Records only a task and a rung; code, args and message stay null and severity stays error.
	 */
	ProgramException(AdcTask task, int rung) {
		source = task;
		location = new int[]{rung};
	}

	public String getLocatedMessage() {
		// Newlines from multi-line templates are flattened so the result fits on one line.
		String message = super.getMessage().replace('\n', ' ');
		int rung = location != null && location.length > 0 ? location[0] : -1;
		// Location text is added only for ProgramSource components whose first location entry is
		// non-negative.
		if (rung >= 0 && source instanceof ProgramSource) {
			String srcName;
			ProgramSource psrc = (ProgramSource) source;
			if (psrc.isLadderType()) {
				// The stored index is mapped through the program to the rung's own id, which may
				// differ from the index.
				message += " at rung " + psrc.getProgram().getRung(rung).getRungId();
				srcName = psrc.getName();
				int col = location.length > 1 ? location[1] : -1;
				if (col >= 0) {
					// The stored column is halved and made 1-based: 0 or 1 prints column 1, and 4
					// prints column 3.
					message += " column " + (col / 2 + 1);
				}
			} else {
				message += " at line " + (rung + 1) + " column " + (location[1] + 1);
				srcName = source == null ? null : source.toString();
			}
			if (srcName != null) {
				message += " of '" + srcName + "'";
			}
		}
		return message;
	}

	/**
	 * Only codes built with the help-topic constructor return a topic; all others give null.
	 */
	public String getHelpTopic() {
		return code == null ? null : code.getHelpTopic();
	}

	public ProgramException.ErrorCode getCode() {
		return code;
	}

	public Copyable getSource() {
		return source;
	}

	public ProgramException.Severity getSeverity() {
		return severity;
	}

	public Object[] getArgs() {
		return args;
	}

	public int[] getLocation() {
		return location;
	}

	public boolean equals(Object other) {
		if (other instanceof ProgramException) {
			ProgramException that = (ProgramException) other;
			// Source is compared by identity, while args and location are compared element by
			// element.
			return code == that.code && severity == that.severity && Arrays.equals(args, that.args) && source == that.source && Arrays.equals(location, that.location);
		}
		return false;
	}

	public int hashCode() {
		// XORs the same fields that equals checks, so equal diagnostics hash alike; XOR also makes
		// the argument order irrelevant to the hash.
		return (args == null ? 0 : Arrays.stream(args).mapToInt(o -> Objects.hashCode(o)).reduce(0, (h1, h2) -> h1 ^ h2)) ^
			(code == null ? 0 : code.hashCode()) ^
			severity.hashCode() ^
			(source == null ? 0 : source.hashCode()) ^
			(location == null ? 0 : IntStream.of(location).reduce(0, (h1, h2) -> h1 ^ h2));
	}

	// @formatter:off
    public int compareWith(ProgramException other) {
        // A null source sorts as an empty name, and ties are broken by Arrays.compare on location,
        // which places a null array first.
        int tmp = (source == null ? "" : source.toString()).compareTo(other.source == null ? "" : other.source.toString());
        return tmp != 0 ? tmp : Arrays.compare(location, other.location);
    }
    // @formatter:on

	public int compareTo(Object other) {
		// Throws ClassCastException when the other object is not a ProgramException.
		return compareWith((ProgramException) other);
	}

}
