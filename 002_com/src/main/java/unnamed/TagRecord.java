/*
 * Turns one split row of a tag CSV import into either a user structure (UDS) definition or member,
 * or a validated tag record, and throws TagImportException on bad input. The constructor picks the
 * UDS path when the row has more than 24 columns and column 19 is filled. Otherwise it runs the
 * tag helpers in a fixed order, because each step reads fields set by the ones before it: system
 * ID, data type, I/O address, tag name, flags, then size, Modbus, string length and values. The
 * shared TagCsvExchange keeps the data type and system ID for each tag name, so later rows with
 * the same name can reuse them. The inner TagNameParser strips ":bit" and "(n)" suffixes from
 * names and writes bitIndex into the enclosing record.
 */
package unnamed;

import com.renlalio.common.model.structures.UDS;
import com.renlalio.common.model.tag.AdcArray;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcModbusAddress;
import com.renlalio.common.model.tag.AdcTagDefine;
import com.renlalio.common.model.tag.AdcTagSystemId;
import com.renlalio.common.model.tag.IOAddress;
import com.renlalio.data.IpAddressUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.stream.Stream;

class TagRecord {
	final static int maxColumns = AdcArray.MAX_COLUMNS;
	final static int maxRows = AdcArray.MAX_ROWS;
	final static int maxCells = AdcArray.MAX_CELLS;
	final static int maxWiringLabel = 128;
	final static int maxComment = 512;
	final static int maxIoAddress = 30;
	final static int maxUdsName = 32;
	final static int maxUdsLabel = 512;
	final static String startBracketChar = "(";
	final static String endBracketChar = ")";
	final static String bitStartBracketChar = ":";
	final static String arrayBrackets = startBracketChar + endBracketChar;
	/**
	 * Used when the String length column is blank; udsStrLength starts at the same value.
	 */
	final static int defaultStringLength = 15;
	final static int maxStringLength = 128;
	AdcTagSystemId systemId;
	String tagName;
	boolean historized = false;
	AdcDataType initialValue;
	int modbusAddress = 0;
	int stringLength = 0;
	int rows;
	int columns;
	String wiringLabel;
	String comment;
	boolean readAccess = false;
	boolean writeAccess = false;
	AdcDataType initialForceValue;
	boolean remoteAccess;
	IOAddress ioAddress;
	String units;
	boolean visible;
	/**
	 * Cell position taken from "(n)" suffixes; 0 means no index was given.
	 */
	int row = 0;
	int column = 0;
	int arrayCount = 0;
	int dataType;       // 0 means unknown
	int bitIndex = 0;
	boolean isArrayElement = false;
	int udsIndex;
	private TagCsvExchange tagTable;
	/**
	 * Read from column 18, which also feeds visible and can bypass the tag-name character check.
	 */
	private boolean bitSuffixAllowed = false;
	/**
	 * Set to false only when symbol tags are excluded; such a row is skipped and its other fields
	 * are never parsed.
	 */
	private boolean valid = true;
	
	private String udsName;
	private String udsElementName;
	private int udsDataType;
	private String udsStructName;
	private String udsComment;
	private int udsDimension;
	private boolean udsRetentive;
	private int udsStrLength = 15;

	/**
	 * Columns used: 0 system ID, 1 name, 2 historized, 3 initial value, 4 Modbus, 6 string length,
	 * 7 rows, 8 columns, 9 wiring label, 10 comment, 11 read, 12 write, 13 force value, 14 remote,
	 * 15 I/O address, 16 data type, 17 units, 18 flag, 19 to 26 UDS.
	 */
	public TagRecord(TagCsvExchange tagTable, String[] split, int ver, int udsIdx, boolean includeSymbols) throws TagImportException {
		this.tagTable = tagTable;
		this.udsIndex = udsIdx;

		if (split.length > 23 && !split[19].isEmpty()) {
			// UDS management
			udsName = split[19].isEmpty() ? null : split[19];
			checkMaxLength(udsName, maxUdsName, "UDS name");

			udsElementName = split[20].isEmpty() ? null : split[20];
			checkMaxLength(udsElementName, maxUdsName, "UDS element name");

			String tag = split[21];
			AdcTagDefine.TagDataType dataType = tag.isEmpty() ? AdcTagDefine.TagDataType.UNKNOWN :
				AdcTagDefine.TagDataType.getEnum(tag);

			udsDataType = dataType.getTypeNumber();

			udsStructName = split[22].isEmpty() ?
                    null : split[22];

			udsComment = split[23];
			checkMaxLength(udsComment, maxUdsLabel, "UDS comment");

			// Dimension, retentive flag and string length exist only from version 5 onward; if a
			// value fails to parse, the field keeps its default and no error is raised.
			if (ver >= 5) {
				if (dataType.getRank() > 0) {
					try {
						udsDimension = Integer.parseInt(split[24]);
					}
					catch (Exception ex) {
					}
				}

				try {
					udsRetentive = Boolean.valueOf(split[25]);
					udsStrLength = Integer.parseInt(split[26]);
				}
				catch (Exception ex) {
				}
			}
		}
		else {
			bitSuffixAllowed = parseBooleanOr(split[18], false);
			parseSystemId(split);

			// On the non-bit path, validateDataType sets dataType, which later steps need;
			// parseIoAddress runs before parseTagName because the name check and system ID use
			// ioAddress.
			if (valid = validateDataType(split, includeSymbols, ver)) {
				parseIoAddress(split);
				parseTagName(split);
				parseFlags(split);

				// A bit-suffixed row refers to one bit of another tag, so it gets no size, Modbus
				// address or values of its own.
				if (!hasBitIndex()) {
					validateArraySize(split);
					validateModbusAddress(split);
					// validateModbusAddress sets stringLength before the two value parsers use it,
					// and parseFlags has already set remoteAccess.
					parseInitialValue(split);
					parseInitialForceValue(split);
				}
			}
		}
	}

	public boolean isUDS() {
		return udsName != null;
	}

	/**
	 * A row with no element name declares a new structure under udsIndex and fails if the name is
	 * taken. A row with an element name appends a field to the structure with that name, so the
	 * declaring row must be registered first.
	 */
	public void registerUds(Map<Integer, UDS> map) throws TagImportException {
		// A stream can be consumed only once, so each branch below uses it for one terminal call
		// only: count or findFirst.
		Stream<UDS> s = map.values().stream().filter(n->n.getName().equals(udsName));
		if (udsElementName == null) {
			if (s.count() > 0)
				throw new TagImportException("The name '" + udsName + "' is already used by another user structure.");

			UDS block = new UDS(udsName, udsComment, new ArrayList<>(), false);
			map.put(udsIndex, block);
		}
		else {
			UDS block = s.findFirst().orElse(null);
			if (block == null)
				throw new TagImportException("User structure '" + udsName + "' is not defined.");

			UDS.UDSField field = new UDS.UDSField();
			field.setName(udsElementName);
			field.setDataType(udsDataType);
			if (udsStructName != null)
				field.setStructName(udsStructName);

			field.setComment(udsComment);

			if (udsDimension > 0)
				field.setDimensions(new int[] { udsDimension });
			
			field.setRetentive(udsRetentive);
			field.setStrLength(udsStrLength);

			block.getMembers().add(field);
		}
	}

	public boolean isValid() {
		return valid;
	}

	public boolean isStructure() {
		return TagUtils.isStructureType(dataType);
	}

	/**
	 * Requires both a dot in the name and non-empty units; for "A.B.C" with units set, the
	 * structure is "A.B" and the member is "C".
	 */
	public boolean isStructureMember() {
		return tagName.contains(".") && units.length() > 0;
	}

	public String getStructureName() {
		int idx = tagName.lastIndexOf(".");
		return idx  >= 0 ? tagName.substring(0, idx) : "";
	}

	public String getMemberName() {
		return isStructureMember() ?
			tagName.substring(tagName.lastIndexOf(".") + 1) : "";
	}

	// True when a bit index suffix was parsed and bit suffixes are allowed for this row.
	public boolean hasBitIndex() {
		return bitIndex > 0 && bitSuffixAllowed;
	}

	/**
	 * For 2D types this returns columns first, e.g. {10, 20} for 10 columns and 20 rows; non-array
	 * types get an empty array.
	 */
	public int[] getDimensions() {
		boolean arrayType1D = TagUtils.is1DArrayType(dataType);

		return TagUtils.is2DArrayType(dataType) ? new int[] { columns, rows } :
			arrayType1D ? new int[] { columns } : new int[0];
	}

	/**
	 * Returns null when no column index was parsed. For example "T(3)(2)" gives column 2 and row
	 * 3, so the result is {2, 3}.
	 */
	public int[] getCellDimensions() {
		return column < 1 ? null : row < 1 ? new int[] { column } : new int[] { column, row };
	}

	/**
	 * Row and column from the system ID take priority; parseTagName copies the name's indexes only
	 * when both are still 0.
	 */
	private void parseSystemId(String[] split) throws TagImportException {
		String sysIdString = split[0];

		if (sysIdString != null && !sysIdString.isEmpty()) {
			String base;

			try {
				TagNameParser parser = new TagNameParser(sysIdString);
				base = parser.tagName;

				if (!parser.isInRange())
					throw new TagImportException("Row number or column number in System ID is out of range");

				this.row = parser.row;
				this.column = parser.column;
			}
			catch (NumberFormatException ex) {
				throw new TagImportException("Row number or column number in System ID is not a number");
			}

			systemId = new AdcTagSystemId(base);
		}
	}

	/**
	 * A missing data type is taken from an earlier row with the same tag name, and that row's
	 * system ID overrides this one. Row order therefore matters.
	 */
	private void parseTagName(String[] split) throws TagImportException {
		String name = split[1];

		if (name == null || name.length() == 0)
			throw new TagImportException("Tag name is required");

		// For array types, isArrayElement is set when the name has no "(" or contains "()".
		if (TagUtils.isAnyArrayType(dataType)) {
			if (!name.contains(startBracketChar) || name.contains(arrayBrackets))
				isArrayElement = true;
		}

		TagNameParser parser;
		try {
			parser = new TagNameParser(split[1]);
		}
		catch (NumberFormatException ex) {
			throw new TagImportException("Row number or column number in tag name is not a number");
		}
		tagName = parser.tagName;

		// The character check is skipped for array element names, bit-suffixed rows, simple types
		// named exactly as their I/O address, and rows whose column 18 parses as true.
		if (!isArrayElement && !hasBitIndex() &&
			!(TagUtils.isSimpleType(dataType) &&
				ioAddress != null && ioAddress.toString().equals(tagName)) &&   // tag named after its I/O address
			!TagUtils.isValidTagPath(tagName, true, true) &&   // check for disallowed chars in main part of tag expression
			!parseBooleanOr(split[18], false))
			throw new TagImportException("Tag name '" + tagName + "' contains disallowed characters " +
				"from '" + IpAddressUtils.Punctuation.joinSymbols(" ") + "'");

		int type;

		if (dataType != 0)
			tagTable.putDataType(tagName, type = dataType);
		else {
			Integer t = tagTable.getDataTypeByName(tagName);

			if (t == null)
				throw new TagImportException("Data type is missing");

			type = t;
		}

		AdcTagSystemId sysId = tagTable.getSystemIdByName(tagName);
		if (sysId != null)
			systemId = sysId;
		else if (systemId != null)
			tagTable.putSystemId(tagName, systemId);
		else if (ioAddress != null) {
			if (!TagUtils.isSimpleType(type))
				throw new TagImportException("Invalid data type for the I/O address");

			// Only native-space I/O addresses produce a system ID; other spaces leave systemId
			// null without an error.
			if (ioAddress.getSpace() == IOAddress.AddressSpace.Native) {
				systemId = new AdcTagSystemId(ioAddress.getIOAddressString());
				tagTable.putSystemId(tagName, systemId);
			}
		}
		else if (TagUtils.isSimpleType(type))
			throw new TagImportException("I/O address is required");

		if (systemId != null && !TagUtils.isUntypedOrSame(tagName, systemId.getSysId()))
			throw new TagImportException("Tag name cannot look like the System Id of a different tag");

		try {
			if (!parser.isInRange())
				throw new TagImportException("Row number or column number in tag name is out of range");

			// A system ID that already gave row 0 and column 0 also lets the name's indexes apply,
			// because 0 means not set.
			if (row == 0 && column == 0) {
				this.row = parser.row;
				this.column = parser.column;
			}
		}
		catch (NumberFormatException ex) {
			throw new TagImportException("Row number or column number in tag name is not a number");
		}
	}

	/**
	 * Returns false when the row is a symbol type and symbols are excluded. When the name has ":"
	 * and bit suffixes are allowed, it returns at once and dataType stays 0.
	 */
	private boolean validateDataType(String[] split, boolean includeSymbols, int ver) throws TagImportException {
		if (split[1].contains(bitStartBracketChar) && bitSuffixAllowed)
			return true;

		// Version 1 matches no branch, so dataType stays 0 and the unknown-type check below
		// rejects the row.
		if (ver == 0) {
			if (systemId == null)
				throw new TagImportException("System ID is required for this version of file");

			dataType = AdcTagDefine.TagDataType.getEnum(systemId.getSysId()).getTypeNumber();
		}
		else if (ver == 2)
			throw new TagImportException("A Basic CSV file does not contain the \"Data Type\" column, " +
				"which is necessary for import. Please use an \"Extended\" CSV File.");
		else if (ver >= 3)
			dataType = AdcTagDefine.TagDataType.getEnum(split[16]).getTypeNumber();

		if (dataType == 0)
			throw new TagImportException("Unknown or missing data type");

		if (!includeSymbols && (TagUtils.isSimpleType(dataType) || TagUtils.isSysBoolType(dataType)))
			return false;

		if (TagUtils.isTimerOrCounterType(dataType) && systemId == null)
			throw new TagImportException("System ID is required");

		return true;
	}

	/**
	 * A blank count defaults to 1. For example, 10 columns by 20 rows gives 200 cells, which must
	 * not exceed maxCells.
	 */
	private void validateArraySize(String[] split) throws TagImportException {
		if (TagUtils.isAnyArrayType(dataType)) {
			columns = parseIntOr(split[8], 1, "Number of Columns");
			if (columns < 1 || columns > maxColumns)
				throw new TagImportException("Number of Columns must be at least 1 and at most " + maxColumns);

			int cells = columns;

			if (TagUtils.is2DArrayType(dataType)) {
				rows = parseIntOr(split[7], 1, "Number of Rows");
				if (rows < 1 || rows > maxRows)
					throw new TagImportException("Number of Rows must be at least 1 and at most " + maxRows);

				cells *= rows;
			}

			if (cells > maxCells)
				throw new TagImportException("Number of Cells must be at most " + maxCells);
		}
	}

	private void parseInitialValue(String[] split) throws TagImportException {
		String value = split[3];

		// A whitespace-only value counts as absent. The force value below treats only an exactly
		// empty string as absent and does not trim.
		if (value != null && value.trim().isEmpty())
			value = null;

		try {
			this.initialValue = TagUtils.createDataType(
				dataType, value, stringLength);

			if (this.initialValue != null)
				this.initialValue.setRemoteAccess(remoteAccess);
		}
		catch (IllegalArgumentException e) {
			throw new TagImportException("The Initial Value is out of range for this type.");
		}
	}

	private void parseInitialForceValue(String[] split) throws TagImportException {
		if (TagUtils.isAnyArrayType(dataType) ||
			TagUtils.isStructureType(dataType) ||
			TagUtils.isStringType(dataType))
			return;

		String forcedValue = split[13];

		if (forcedValue.length() == 0)
			forcedValue = null;

		try {
			this.initialForceValue = TagUtils.createDataType(
				dataType, forcedValue, stringLength);
		}
		catch (IllegalArgumentException e) {
			throw new TagImportException("The Initial Force Value is out of range for this type.");
		}
	}

	/**
	 * Types that are excluded from a flag keep its field default, so remoteAccess stays false for
	 * structures and array elements.
	 */
	private void parseFlags(String[] split) {
		if (TagUtils.isNonPrimitiveType(dataType))
			historized = parseBooleanOr(split[2], false);

		if (!TagUtils.isAnyArrayType(dataType) &&
			!TagUtils.isStructureType(dataType) &&
			!TagUtils.isStringType(dataType)) {
			readAccess = parseBooleanOr(split[11], false);
			writeAccess = parseBooleanOr(split[12], false);
		}

		if (!(TagUtils.isStructureType(dataType) || isArrayElement))
			remoteAccess = parseBooleanOr(split[14], true);

		visible = parseBooleanOr(split[18], true);
	}

	/**
	 * An address of 0 means none and skips the range check. The error shows the valid range as
	 * base + 1 to base + 65536.
	 */
	private void validateModbusAddress(String[] split) throws TagImportException {
		if (!TagUtils.isStructureType(dataType))
			this.modbusAddress = parseIntOr(split[4], 0, "Starting Modbus address");
		
		this.stringLength = parseIntOr(split[6], defaultStringLength, "String length");

		if (this.modbusAddress != 0) {
			if (!AdcModbusAddress.IsAddressValid(dataType, modbusAddress)) {
				int base = AdcModbusAddress.getBaseAddress(dataType);
				throw new TagImportException("Starting Modbus address (" + modbusAddress + ") is out of range. (min: " +
					(base + 1) + ", max: " + (base + 65536) + ")");
			}
		}

		// For string types the declared length must be between 1 and 128; other types accept any
		// parsed length.
		if (TagUtils.isStringType(dataType) && stringLength > maxStringLength)
			throw new TagImportException("Declared string length (" + stringLength + ") exceeds maximum (" + maxStringLength + ")");

		if (TagUtils.isStringType(dataType) && stringLength < 1)
			throw new TagImportException("Declared string length (" + stringLength + ") is less than 1");
	}

	private void parseIoAddress(String[] split) throws TagImportException {
		wiringLabel = split[9].trim();
		checkMaxLength(wiringLabel, maxWiringLabel, "Wiring Label");

		comment = split[10].trim();
		checkMaxLength(comment, maxComment, "Comment");

		String addr = split[15].trim();
		checkMaxLength(addr, maxIoAddress, "I/O Address");

		int sysIdType = systemId == null ? 0 : systemId.getDataType();
		// With a blank address, a simple type takes its address from a system ID of the same type.
		// If the system ID's type only shares the base type, no address is built.
		if (addr.isEmpty()) {
			if (TagUtils.isSimpleType(dataType)) {
				if (systemId == null)
					throw new TagImportException("I/O address is required");
				else if (sysIdType == dataType) {
					String id = systemId.getSysId();
					try {
						ioAddress = new IOAddress(id);
					}
					catch (Exception ex) {
						throw new TagImportException("Invalid I/O address: " + id);
					}
				}
				else if (TagUtils.toBaseType(dataType) != sysIdType)
					throw new TagImportException("System ID is incompatible with tag type");
			}
		}
		else {
			// An explicit address must match the tag's data type exactly, and, when a system ID
			// exists, its system ID type as well.
			ioAddress = new IOAddress(addr);

			if (ioAddress.getTypeNumber() != dataType)
				throw new TagImportException("Invalid I/O address for data type");
			if (systemId != null && ioAddress.getSysIdTypeNumber() != sysIdType)
				throw new TagImportException("Invalid system ID for I/O address");
		}

		units = split[17].trim();
	}

	/**
	 * Boolean.parseBoolean returns true only for "true" in any letter case, and false for every
	 * other value, including null.
	 */
	private boolean parseBooleanOr(String value, boolean defaultValue) {
		try {
			return Boolean.parseBoolean(value);
		} catch (NumberFormatException ex) {
			return defaultValue;
		}
	}

	/**
	 * A blank value returns defaultValue unless that default is null; with a null default a blank
	 * value fails to parse and is reported under the given name.
	 */
	private int parseIntOr(String value, Integer defaultValue, String name) throws TagImportException {
		try {
			return (value == null || value.trim().isEmpty()) &&
				defaultValue != null ? defaultValue : Integer.parseInt(value);
		} catch (NumberFormatException ex) {
			throw new TagImportException(name + " (" + value + ") is not a number");
		}
	}

	/**
	 * A null text passes the check.
	 */
	private void checkMaxLength(String text, int maxLength, String name) throws TagImportException {
		int len;

		if (text != null && (len = text.length()) > maxLength)
			throw new TagImportException("Length of " + name + " (" + len + " characters) " +
				"exceeds maximum (" + maxLength + " characters)");
	}

	private class TagNameParser {
		public String tagName;
		public int column;
		public int row;

		/**
		 * NumberFormatException from a non-numeric bit index or an unclosed "(" is passed to
		 * callers, which report it as a TagImportException.
		 */
		public TagNameParser(String tName) throws TagImportException {
			tagName = tName;

			// Strip a trailing bit index suffix.
			if (tagName.lastIndexOf(':') >= 0) {
				int index = tagName.lastIndexOf(':');
				bitIndex = Integer.valueOf(tagName.substring(index + 1, tagName.length()));
				tagName = tagName.substring(0, index);
			}

			// The last "(n)" becomes the column and the one before it becomes the row, so
			// "T(3)(2)" leaves the name "T" with column 2 and row 3.
			column = parseSuffixNumber("Column");
			row = parseSuffixNumber("Row");

			try {
				// Normalize names that parse as a system ID
				AdcTagDefine.TagDataType type = AdcTagDefine.TagDataType.getEnum(tagName);
				if (type != AdcTagDefine.TagDataType.UNKNOWN) {
					long sysId = type.getSysId(tagName);
					if (sysId != 0)
						tagName = type.format(Long.valueOf(sysId));
				}
			} catch (Exception e) {

			}
		}

		private int parseSuffixNumber(String name) throws TagImportException {
			int number = 0;

			// A "()" pair is removed and gives 0 for that position, so "T()()" becomes "T" with
			// both indexes 0.
			if (tagName.indexOf(arrayBrackets) >= 0) {
				int index = tagName.indexOf(arrayBrackets);
				tagName = tagName.substring(0, index) + tagName.substring(index + arrayBrackets.length());
			}
			else {
				int start = tagName.lastIndexOf(startBracketChar.charAt(0));

				if (start >= 0) {
					int end = tagName.indexOf(endBracketChar.charAt(0), start);
					if (end < 0)
						throw new NumberFormatException();

					String num = tagName.substring(start + 1, end);
					number = parseIntOr(num, null, name);
					tagName = tagName.substring(0, start) + tagName.substring(end + 1);
				}
			}

			return number;
		}

		/**
		 * A name that still contains "()" counts as in range; otherwise both indexes must be
		 * between 0 and 65535.
		 */
		public boolean isInRange() {
			return tagName.indexOf(arrayBrackets) >=0 ||
				(0 <= row && row <= 65535 && 0 <= column && column <= 65535);
		}
	}
}
