/*
 * Reads a sectioned device description text file and builds a ConnectionStore of header text and
 * connection definitions, plus maps of parameters and assemblies used while resolving them. The
 * constructor scans the file in three passes: header and parameter sections, then assemblies, then
 * connections. The order matters because Reference resolves member names only against the
 * parameters and assemblies maps that earlier passes have filled. Each semicolon-terminated
 * statement is split into a key and a comma-separated value list and dispatched to a Section
 * handler. Format problems become IllegalEdsFormatException, which carries the current line number
 * and is collected into errors instead of stopping the pass. The nested Range, Parameter,
 * ParameterBounds, Connection, ConnectionStore and EdsStore classes also serve as JAXB beans with
 * annotated setters.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.tag.AdcTagDefine;
import com.renlalio.core.xml.CollectionMapAdapter;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import unnamed.VersionInfo2;

/**
 * Parses an EDS device description file into its parameters, assemblies and connections.
 */
public class MQTTDeviceTemplate implements Serializable {

	/**
	 * Index-aligned with typeCodes and extendedTypeCodes: the code at position i in either list
	 * gets the value kind at position i here, and a null here leaves both codes at that position
	 * without a kind, so resolveTagType rejects them.
	 */
	private static final List<ValueKind> dataKinds = Arrays.asList(
			ValueKind.UINT, ValueKind.SINT, ValueKind.SINT, ValueKind.SINT, null,
			ValueKind.UINT, ValueKind.UINT, ValueKind.UINT, null, ValueKind.FLOAT, null,
			null, null, null, null, null,
			ValueKind.UINT, ValueKind.UINT, ValueKind.UINT, null, null, null,
			null, null, null, null, null,
			null, null, null);
	/**
	 * Numeric type codes; position i shares its kind with dataKinds position i and its name with
	 * typeNames position i, and null positions are skipped when the lookup maps are built.
	 */
	private static final List<Integer> typeCodes = Arrays.asList(
			0x4, 0x5, 0x3, 0x6, 0x7, 0x8, 0x2, 0x9,
			0xA, 0xB, 0xC, null, 0x11, 0x12, 0x13, 0x14,
			0x18, 0x01, 0x19, 0x1A, 0x15, 0x0F, 0x10, 0x0D,
			0x16, 0x17, 0x0E, null, null, null);
	/**
	 * Second code list aligned to the same positions as typeCodes, so both codes at one position
	 * resolve to the same kind and name. Codes across both lists must stay distinct, since
	 * Collectors.toMap throws IllegalStateException on a duplicate key and would fail class
	 * initialization.
	 */
	private static final List<Integer> extendedTypeCodes = Arrays.asList(
			0x00C1, 0x00C2, 0x00C3, 0x00C4,
			0x00C5, 0x00C6, 0x00C7, 0x00C8,
			0x00C9, 0x00CA, 0x00CB, 0x00CC,
			0x00CD, 0x00CE, 0x00CF, 0x00D0,
			0x00D1, 0x00D2, 0x00D3, 0x00D4,
			0x00D5, 0x00D6, 0x00D7, 0x00D8,
			0x00D9, 0x00DA, 0x00DB, 0x00DC,
			0x00DD, 0x00DE);
	/**
	 * Display names by position, used only by describeType for error messages.
	 */
	private static final List<String> typeNames = Arrays.asList(
			null, null, null, null,
			"Signed 64-Bit Integer", null, null, null,
			"Unsigned 64-Bit Integer", null, "64-Bit Float", "Synchronous Time",
			"Date", "Time", "Date and Time", "1-Byte Character String",
			null, null, null, "64-Bit Bit String",
			"2-Byte Character String", "High Resolution Duration", "Long Duration", "Short Duration",
			"n-Byte Character String", "Short Character String", "Duration", "Path Segments",
			"Engineering Units", "International Character String");
	/**
	 * Built by walking both code lists by index and pairing each non-null code with the kind at
	 * the same index; for example index 0 holds 0x4 and 0x00C1, and dataKinds index 0 is UINT, so
	 * both codes map to UINT.
	 */
	private static final Map<Integer, ValueKind> kindsByCode =
			Stream.of(typeCodes, extendedTypeCodes).flatMap(l ->
					IntStream.range(0, l.size()).filter(i -> l.get(i) != null && dataKinds.get(i) != null).boxed().
							map(i -> new AbstractMap.SimpleEntry<>(l.get(i), dataKinds.get(i)))).
					collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
	/**
	 * Second lookup step for resolveTagType: value kind to a map from bit width to tag type,
	 * filled in the static block; only the widths put there resolve.
	 */
	private static final Map<ValueKind, Map<Integer, AdcTagDefine.TagDataType>> tagTypesByKind = new HashMap<>();
	/**
	 * Same index pairing as kindsByCode but against typeNames, so a code can have a kind and no
	 * name, or the reverse.
	 */
	private static final Map<Integer, String> typeNamesByCode =
			Stream.of(typeCodes, extendedTypeCodes).flatMap(l ->
					IntStream.range(0, l.size()).filter(i -> l.get(i) != null && typeNames.get(i) != null).boxed().
							map(i -> new AbstractMap.SimpleEntry<>(l.get(i), typeNames.get(i)))).
					collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));

	static {
		// Keys are bit widths, which Parameter passes as its byte size times eight, so a 2-byte
		// UINT parameter looks up 16 here.
		Map<Integer, AdcTagDefine.TagDataType> uintTags = new HashMap<>();

		uintTags.put(8, AdcTagDefine.TagDataType.US8);
		uintTags.put(16, AdcTagDefine.TagDataType.US16);
		uintTags.put(32, AdcTagDefine.TagDataType.S32);
		tagTypesByKind.put(ValueKind.UINT, uintTags);

		Map<Integer, AdcTagDefine.TagDataType> sintTags = new HashMap<>();

		sintTags.put(8, AdcTagDefine.TagDataType.US8);
		sintTags.put(16, AdcTagDefine.TagDataType.S16);
		sintTags.put(32, AdcTagDefine.TagDataType.S32);
		tagTypesByKind.put(ValueKind.SINT, sintTags);

		Map<Integer, AdcTagDefine.TagDataType> floatTags = new HashMap<>();

		floatTags.put(32, AdcTagDefine.TagDataType.F32);
		// FLOAT resolves only at 32 bits; any other size for a float code makes resolveTagType
		// throw.
		tagTypesByKind.put(ValueKind.FLOAT, floatTags);
	}

	/**
	 * Created once per template and filled by the FILE, DEVICE and CONNECTION handlers;
	 * getConnectionStore returns this same instance.
	 */
	private ConnectionStore connectionStore = new ConnectionStore();
	/**
	 * Number of the last line read in the current pass; reset by each load and captured by every
	 * IllegalEdsFormatException at construction, so it must be updated before a handler runs.
	 */
	private int lineNumber;
	/**
	 * Parameters keyed by the number in their ParamN key, filled in the first pass; a repeated
	 * number replaces the earlier entry.
	 */
	private Map<Integer, Parameter> parameters = new HashMap<>();
	/**
	 * Assemblies keyed by AssemN number, filled in the second pass; an assembly can only reference
	 * assemblies that appear earlier in the file, because its references are resolved before it is
	 * put here.
	 */
	private Map<Integer, Assembly> assemblies = new HashMap<>();
	/**
	 * Messages from format errors and I/O failures across all three passes, in order; a file that
	 * cannot be opened adds one message per pass.
	 */
	private List<String> errors = new ArrayList<>();
	/**
	 * Constructor of MQTTDeviceTemplate.
	 * 
	 * @param deviceTemplate File path of the device template
	 */
	public MQTTDeviceTemplate(String deviceTemplate) {
		// Parameters must exist before assemblies reference them, and both before connections do.
		// Each load reopens and rereads the file from the start.
		load(deviceTemplate, Section.FILE, Section.DEVICE, Section.PARAMS);
		load(deviceTemplate, Section.ASSEMBLY);
		load(deviceTemplate, Section.CONNECTION);
	}

	/**
	 * Getter of field connectionStore.
	 * 
	 * @return ConnectionStore
	 */
	public ConnectionStore getConnectionStore() {
		return connectionStore;
	}
	/**
	 * Getter of field errors.
	 * 
	 * @return List<String>
	 */
	public List<String> getErrors() {
		// Returns the live list, which stays empty when no statement raised a format error and the
		// file could be read.
		return errors;
	}

	/**
	 * Splits a member name into {number, bit}: Param12 gives {12, null}, Param3:4 gives {3, 4},
	 * and text that is not letters followed by digits gives {null, null}.
	 */
	private static Integer[] parseMemberId(String paramEntry) {
		Matcher m = Pattern.compile("^([a-zA-Z]+)([0-9]+):?([0-9]*)$").matcher(paramEntry.trim());

		if(m.matches()) {
			Integer id = Integer.decode(m.group(2));
			String bit = m.group(3);

			return !bit.isEmpty() ? new Integer[] {id, Integer.decode(bit)} : new Integer[] {id, null};
		}
		return new Integer[] {null, null};
	}

	private static boolean isAssemblyLine(String line) {
		// Case-insensitive prefix test, so Assem5, ASSEM5 and Assembly5 all count.
		return line.toLowerCase().startsWith("assem");
	}

	private static boolean isParamLine(String line) {
		return line.toLowerCase().startsWith("param");
	}

	/**
	 * Returns the text between the first and last double quote, so embedded commas survive: the
	 * quoted value Main, Unit comes back without its quotes.
	 */
	private static String extractQuoted(String entry) {
		return entry.substring(entry.indexOf('"') + 1, entry.lastIndexOf('"'));
	}

	/**
	 * Codes above 0x80 print as uppercase hex and smaller ones in decimal, followed by the name in
	 * parentheses; a code of 9 prints as 9(null) because typeNames has null at that position.
	 */
	private static String describeType(int typeCode) {
		return (typeCode > 0x80 ? "0x" + Integer.toHexString(typeCode).toUpperCase() : Integer.toString(typeCode)) + "(" + typeNamesByCode.get(typeCode) + ")";
	}

	/**
	 * Reads the file and hands every statement of the given sections to its section handler.
	 */
	private void load(String deviceTemplate, Section... sections) {
		// Reads line by line, tracks the current requested section, joins statement text across
		// lines until a line ends with a semicolon, then splits and dispatches it.
		try (BufferedReader br = new BufferedReader(new FileReader(deviceTemplate))) {
			// A mutable copy, because each section is removed once its header is seen, so a
			// section is handled at most once per pass.
			List<Section> sectionList = new ArrayList<>(Arrays.asList(sections));
			Section section = null;
			StringBuilder statementBuilder = new StringBuilder();
			String line;

			// Restarted for every pass so that error messages point at the file line.
			lineNumber = 0;
			while((line = br.readLine()) != null) {
				++lineNumber;
				line = line.trim();

				// '$' starts a comment that runs to the end of the line
				int commentIndex = line.indexOf('$');

				// Stripping first keeps a trailing comment from hiding the semicolon that ends a
				// statement or the bracket that opens a header.
				if(commentIndex >= 0) line = line.substring(0, commentIndex).trim();
				if(line.startsWith("[")) {
					// Once every requested section has been seen, the next header ends the pass
					// early, skipping the rest of the file.
					if(sectionList.isEmpty()) break;

					// A header naming no requested section leaves section null, so its statements
					// are skipped.
					section = null;
					// Upper-casing makes the match case-insensitive; [Params] becomes [PARAMS] and
					// contains PARAMS.
					line = line.toUpperCase();

					for(Iterator<Section> i = sectionList.iterator(); i.hasNext(); ) {
						Section s = i.next();

						// The first matching section wins and is removed from the list.
						if(line.contains(s.name())) {
							section = s;
							i.remove();
							break;
						}
					}
				} else if(section != null) {
					// Lines are already trimmed and are joined without a separator, so a statement
					// broken after a comma yields the same value list as on one line.
					statementBuilder.append(line);
					if(line.endsWith(";")) {
						int len = statementBuilder.length();
						// Drops the terminating semicolon before splitting.
						String statement = statementBuilder.delete(len - 1, len).toString().trim();
						// The lazy first group stops at the first equals sign, so any later equals
						// signs stay in the value.
						Matcher m = Pattern.compile("(.*?)\\s*=\\s*(.*)").matcher(statement);

						m.find();

						String key = m.group(1);
						String value = m.group(2);

						if(section != null) {
							List<String> valueList = new ArrayList<>();
							// splits on commas that are not inside quoted text
							Matcher matcher = Pattern.compile("\\G([^,\"].*?|\".*?\"|\\s*?)(\\s*,\\s*)").matcher(value);
							int start = 0;

							while(matcher.find()) {
								start = matcher.end();
								valueList.add(matcher.group(1));
							}
							// The text after the last separator is always added, so an empty value
							// still gives a one-element list and list positions line up with field
							// positions.
							valueList.add(value.substring(start));
							try {
								// Format errors are recorded and parsing continues with the next
								// statement; other runtime exceptions from a handler propagate out
								// of load and the constructor.
								section.invoke(key, valueList, this);
							} catch(IllegalEdsFormatException e) {
								errors.add(e.getMessage());
							}
						}
						// Clears the buffer for the next statement.
						statementBuilder.setLength(0);
					}
				}
			}
		} catch(IOException e) {
			// A missing or unreadable file records its message and ends only this pass.
			errors.add(e.getMessage());
		}
	}

	/**
	 * Two-step lookup: type code to value kind, then bit width to tag type. Example: a code mapped
	 * to UINT with bits 16 returns US16, while bits 24 throws because no 24-bit entry exists.
	 */
	private AdcTagDefine.TagDataType resolveTagType(int typeCode, int bits) {
		ValueKind kind = kindsByCode.get(typeCode);

		if(kind == null) throw new IllegalEdsFormatException("Data type " + describeType(typeCode) + " is not supported");

		AdcTagDefine.TagDataType tagType = tagTypesByKind.get(kind).get(bits);

		if(tagType == null) throw new IllegalEdsFormatException("Data size of " + bits + " bits for type " + describeType(typeCode) + " is not supported.");
		return tagType;
	}

	/**
	 * Groups type codes; each kind has its own width table in tagTypesByKind.
	 */
	private enum ValueKind {
		SINT, UINT, FLOAT
	}

	/**
	 * Per-section statement handlers: apply receives the key and value list and ignores keys it
	 * does not recognize, and invoke labels any format error with the key.
	 */
	enum Section {
		FILE {
			@Override
			void apply(String key, List<String> valueList, MQTTDeviceTemplate deviceTemplate) {
				// Prefix match on the key; only the first field is used.
				if(key.startsWith("DescText")) {
					String description = extractQuoted(valueList.get(0));

					deviceTemplate.connectionStore.setDescription(description);
				}
			}
		},
		DEVICE {
			@Override
			void apply(String key, List<String> valueList, MQTTDeviceTemplate deviceTemplate) {
				if(key.startsWith("VendName")) {
					String vendorName = extractQuoted(valueList.get(0));

					deviceTemplate.connectionStore.setVendorName(vendorName);
				} else if(key.startsWith("ProdName")) {
					String deviceName = extractQuoted(valueList.get(0));

					deviceTemplate.connectionStore.setName(deviceName);
					// The product name is stored both as the store name and as the product name.
					deviceTemplate.connectionStore.setProductName(deviceName);
				}
			}
		},
		PARAMS {
			@Override
			void apply(String key, List<String> valueList, MQTTDeviceTemplate deviceTemplate) {
				if(isParamLine(key)) {
					// The number from the ParamN key becomes both the map key and the parameter
					// id.
					int id = parseMemberId(key)[0];

					deviceTemplate.parameters.put(id, new Parameter(deviceTemplate, id, valueList));
				}
			}
		},
		ASSEMBLY {
			@Override
			void apply(String key, List<String> valueList, MQTTDeviceTemplate deviceTemplate) {
				if(isAssemblyLine(key)) {
					int id = parseMemberId(key)[0];

					// Assembly is an inner class, so it is created through the template to reach
					// its parameters and assemblies maps.
					deviceTemplate.assemblies.put(id, deviceTemplate.new Assembly(id, valueList));
				}
			}
		},
		CONNECTION {
			@Override
			void apply(String key, List<String> valueList, MQTTDeviceTemplate deviceTemplate) {
				if(key.startsWith("Connection")) {
					// Connections are appended in file order.
					deviceTemplate.connectionStore.addConnection(new Connection(deviceTemplate, valueList));
				}
			}
		};

		abstract void apply(String key, List<String> valueList, MQTTDeviceTemplate deviceTemplate);

		void invoke(String key, List<String> valueList, MQTTDeviceTemplate deviceTemplate) {
			try {
				apply(key, valueList, deviceTemplate);
			} catch(IllegalEdsFormatException e) {
				e.setKey(key);
				throw e;
			}
		}
	}

	/**
	 * Numeric bounds plus a default value for a parameter, size or interval; a null bound means
	 * unbounded on that side.
	 */
	public static class Range implements Serializable {
		private Number min;
		private Number max;
		private Object initValue;

		/**
		 * Formats as (min, max), for example (0, 255).
		 */
		public static String getRangeStr(Number min, Number max) {
			return "(" + min + ", " + max + ")";
		}

		/**
		 * Needed for JAXB unmarshalling; leaves every field null.
		 */
		public Range() {
		}

		/**
		 * Bounds and default use Integer.decode, so hex such as 0x10 works, and an unparsable
		 * bound stays null. A default that starts with a quote is kept as the quoted string.
		 */
		private Range(String min, String max, String init) {
			try {
				this.min = Integer.decode(min.trim());
			} catch(Exception e) {
			}
			try {
				this.max = Integer.decode(max.trim());
			} catch(Exception e) {
			}
			try {
				this.initValue = (init = init.trim()).startsWith("\"") ? init : Integer.decode(init);
			} catch(Exception e) {
			}
			// The default must be present and, if numeric and non-zero, lie within the non-null
			// bounds; otherwise NumberFormatException. Example: min 1, max 10 with default 20
			// throws, while default 0 is accepted whatever the bounds, and a quoted default skips
			// the bound check.
			if(initValue != null && (initValue.equals(0) || !(initValue instanceof Number) ||
					((this.min == null || ((Comparable)initValue).compareTo(this.min) >= 0) && (this.max == null || ((Comparable)initValue).compareTo(this.max) <= 0)))) return;
			throw new NumberFormatException("Invalid range value: " + min + "," + max + "," + init);
		}

		/**
		 * Default-only range used for literal sizes and merged configuration sizes; min and max
		 * stay null.
		 */
		private Range(Number initValue) {
			this.initValue = initValue;
		}

		public Number getMin() {
			return min;
		}

		public Number getMax() {
			return max;
		}

		public Object getInit() {
			return initValue;
		}

		@XmlElement
		@XmlJavaTypeAdapter(CollectionMapAdapter.PassThroughAdapter.class)
		public void setMin(Number min) {
			this.min = min;
		}

		@XmlElement
		@XmlJavaTypeAdapter(CollectionMapAdapter.PassThroughAdapter.class)
		public void setMax(Number max) {
			this.max = max;
		}

		@XmlElement
		@XmlJavaTypeAdapter(CollectionMapAdapter.PassThroughAdapter.class)
		public void setInit(Object init) {
			this.initValue = init;
		}

		public Number getMinOrElse() {
			// Falls back to the default when it is numeric, else to the character length of a
			// string default with its quotes (the quoted abc gives 5), else 0.
			return min != null ? min : initValue instanceof Number ? (Number)initValue : initValue != null ? initValue.toString().length() : 0;
		}

		public Number getMaxOrElse() {
			// Same fallback order as getMinOrElse.
			return max != null ? max : initValue instanceof Number ? (Number)initValue : initValue != null ? initValue.toString().length() : 0;
		}

		/**
		 * Adds the two defaults and widens the bounds around the sum; both defaults must be
		 * numbers, or a ClassCastException or NullPointerException is thrown. Example: defaults 4
		 * and 2, mins 2 and 1, maxes 8 and 4 give default 6.0, min 1.0, max 8.0.
		 */
		public Range merge(Range range) {
			if(range == null) return this;

			double init = ((Number)initValue).doubleValue() + ((Number)range.initValue).doubleValue();
			Range newRange = new Range(init);

			// When only one side has a bound, that bound is kept as is, without comparing it to
			// the summed default.
			newRange.min = min != null && range.min != null ? Math.min(Math.min(min.doubleValue(), range.min.doubleValue()), init) : min != null ? min : range.min;
			newRange.max = max != null && range.max != null ? Math.max(Math.max(max.doubleValue(), range.max.doubleValue()), init) : max != null ? max : range.max;
			return newRange;
		}

		/**
		 * Uses the fallback values, so a default-only range of 5 prints (5, 5).
		 */
		public String getRangeStr() {
			return getRangeStr(getMinOrElse(), getMaxOrElse());
		}
	}

	/**
	 * One ParamN entry: numeric id, tag type resolved from type code and byte size, name, and
	 * value range.
	 */
	public static class Parameter implements Serializable {
		private int id;
		private AdcTagDefine.TagDataType dataType;
		private int size;
		private String name;
		private Range value;

		public Parameter() {
		}

		/**
		 * Reads fields by position: 4 type code, 5 size in bytes, 6 quoted name, 9 to 11 min, max
		 * and default.
		 */
		private Parameter(MQTTDeviceTemplate deviceTemplate, int id, List<String> entryList) {
			this.id = id;
			try {
				this.size = Integer.decode(entryList.get(5).trim());
				this.dataType = deviceTemplate.resolveTagType(Integer.decode(entryList.get(4).trim()), size * 8);
			} catch(IllegalEdsFormatException e) {
				throw e;
			} catch(Exception e) {
			}
			this.name = extractQuoted(entryList.get(6));
			try {
				// A range rejection becomes a format error with the same text; other failures,
				// such as a list shorter than 12 fields, leave value null.
				this.value = new Range(entryList.get(9), entryList.get(10), entryList.get(11));
			} catch(NumberFormatException e) {
				throw deviceTemplate.new IllegalEdsFormatException(e.getMessage());
			} catch(Exception e) {
			}
		}

		public int getId() {
			return id;
		}

		public AdcTagDefine.TagDataType getDataType() {
			return dataType;
		}

		public String getTypeName() {
			// Enum name used for XML; null when no type was resolved.
			return dataType != null ? dataType.name() : null;
		}

		public int getSize() {
			return size;
		}

		public String getName() {
			return name;
		}

		public Range getValue() {
			return value;
		}

		@XmlElement
		public void setId(int id) {
			this.id = id;
		}

		@XmlElement
		public void setTypeName(String typeName) {
			// Enum valueOf throws IllegalArgumentException for an unknown name.
			this.dataType = typeName != null ? AdcTagDefine.TagDataType.valueOf(typeName) : null;
		}

		@XmlElement
		public void setSize(int size) {
			this.size = size;
		}

		@XmlElement
		public void setName(String name) {
			this.name = name;
		}

		@XmlElement
		public void setValue(Range value) {
			this.value = value;
		}
	}

	/**
	 * One AssemN entry: name, optional declared size, and an ordered list of member references.
	 */
	public class Assembly implements Serializable {
		private int id;
		private String name;
		private Integer size;
		private List<Reference> references = new ArrayList<>();

		/**
		 * Field 0 is the quoted name and field 2 the size; an unparsable size stays null, so
		 * getSize derives it from the members.
		 */
		private Assembly(Integer id, List<String> entryList) {
			this.id = id;
			this.name = extractQuoted(entryList.get(0));
			try {
				this.size = Integer.decode(entryList.get(2));
			} catch(Exception e) {
			}

			int maxIndex = entryList.size();

			// members are listed as (size in bits, member reference) pairs starting at index 6
			for(int i = 6; i < maxIndex; i += 2) {
				Integer memberSize = null;

				// A blank or unparsable member size becomes null, and the Reference then takes its
				// size from the referenced member.
				try {memberSize = Integer.decode(entryList.get(i));} catch(Exception e) {}
				references.add(new Reference(memberSize, entryList.get(i + 1)));
			}
		}

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public int getSize() {
			// Declared size, otherwise the member sizes summed and rounded up to whole bytes:
			// members of 8 and 4 give (12 + 7) / 8 = 2.
			return size != null ? size : (references.stream().mapToInt(r -> r.getSize()).sum() + 7) / 8;
		}

		public List<ParameterBounds> getBitsParamPairs() {
			// Flattens member bounds in member order; nested assemblies expand into their own
			// members' bounds.
			return references.stream().flatMap((r) -> r.getBitsParamPairs().stream()).collect(Collectors.toList());
		}
	}

	/**
	 * One member: an assembly, a parameter with an optional bit offset, or a literal integer;
	 * empty text leaves all three null.
	 */
	public class Reference implements Serializable {
		private Assembly assembly;
		private Parameter parameter;
		private Integer value;
		private Integer bitOffset;
		private Integer size;

		/**
		 * Decimal literal by default; connection paths use the radix-16 constructor.
		 */
		private Reference(String memberId) {
			this.parse(memberId, 10);
		}

		private Reference(String memberId, int radix) {
			this.parse(memberId, radix);
		}

		/**
		 * Assembly member form: size in bits first, then the member text.
		 */
		private Reference(Integer size, String memberId) {
			this.parse(memberId, 10);
			this.size = size;

			if(bitOffset != null && size != null && bitOffset + size > getSize() * 8) throw new IllegalEdsFormatException("Size and bit offset overflow");
		}

		/**
		 * Lookups see only the parameters and assemblies loaded so far, so a reference to a later
		 * or missing entry throws. Other text is read as an integer in the given radix, for
		 * example 2C in radix 16 gives 44.
		 */
		private void parse(String memberId, int radix) {
			// Accepts bracketed forms such as [Param3].
			if(memberId.startsWith("[") && memberId.endsWith("]")) memberId = memberId.substring(1, memberId.length() - 1);
			if(isAssemblyLine(memberId)) {
				assembly = assemblies.get(parseMemberId(memberId)[0]);
			} else if(isParamLine(memberId)) {
				Integer[] idAndBit = parseMemberId(memberId);

				parameter = parameters.get(idAndBit[0]);
				bitOffset = idAndBit[1];
			} else {
				try {value = Integer.valueOf(memberId, radix);} catch(Exception e) {}
			}
			// Empty text is allowed and yields a reference to nothing.
			if(assembly == null && parameter == null && value == null && !memberId.isEmpty()) throw new IllegalEdsFormatException("Reference to a non-existent or invalid member '" + memberId + "'");
		}

		public int getId() {
			// Literal values and empty references report id 0.
			return assembly != null ? assembly.getId() : parameter != null ? parameter.getId() : 0;
		}

		public int getSize() {
			// An explicit member size wins, then the assembly or parameter size, else 0.
			return size != null ? size : assembly != null ? assembly.getSize() : parameter != null ? parameter.getSize() : 0;
		}

		public Range getSizeRange() {
			// Literal: a default-only range of the value; assembly: a default-only range of its
			// size; empty: a range of 0; parameter: the parameter's own range.
			return value != null || assembly != null || parameter == null ? new Range(value != null ? value : assembly != null ? assembly.getSize() : 0) : parameter.getValue();
		}

		public Range getValue() {
			// Null for assembly and empty references.
			return parameter != null ? parameter.getValue() : value != null ? new Range(value) : null;
		}

		public List<ParameterBounds> getBitsParamPairs() {
			// An empty member with no size has nothing to place, so it is rejected.
			if(assembly == null && parameter == null && size == null) throw new IllegalEdsFormatException("Member size and reference cannot both be empty");
			// A parameter or filler member becomes one bounds entry with the :bit suffix as start,
			// null if absent, and size in bits; member Param3:4 with size 2 gives start 4, size 2,
			// parameter 3.
			return assembly != null ? assembly.getBitsParamPairs() : Arrays.asList(new ParameterBounds(bitOffset, size != null ? size : getSize() * 8, parameter));
		}

		private Integer resolveValue() {
			// Uses the parameter's default, which must be an Integer here.
			return parameter != null ? (Integer)parameter.getValue().getInit() : value != null ? value : null;
		}

		private boolean matchesValue(Integer value) {
			Integer resolvedValue = resolveValue();

			// The identity test covers both values being null; equals is needed because distinct
			// Integer objects can hold the same number.
			return resolvedValue == value || resolvedValue != null && resolvedValue.equals(value);
		}
	}

	/**
	 * Placement of one value in a data image: start bit, width in bits, and the parameter it
	 * holds, or null for a literal filler.
	 */
	public static class ParameterBounds implements Serializable {
		private Integer start;
		private Integer size;
		private Parameter parameter;

		public ParameterBounds() {
		}

		private ParameterBounds(Integer start, Integer size, Parameter parameter) {
			this.start = start;
			this.size = size;
			this.parameter = parameter;
		}

		public Integer getStart() {
			return start;
		}

		public Integer getSize() {
			return size;
		}

		public Parameter getParameter() {
			return parameter;
		}

		@XmlElement
		public void setStart(Integer start) {
			this.start = start;
		}

		@XmlElement
		public void setSize(Integer size) {
			this.size = size;
		}

		@XmlElement
		public void setParameter(Parameter parameter) {
			this.parameter = parameter;
		}
	}

	/**
	 * One connection entry: transport flags, RPI and size ranges, bit layouts for O->T, T->O and
	 * configuration data, and the connection points taken from the path.
	 */
	public static class Connection implements Serializable {
		private boolean otStatusHeaderIncluded;
		private boolean otMulticast;
		private boolean otUnicast;
		private boolean toStatusHeaderIncluded;
		private boolean toMulticast;
		private boolean toUnicast;
		private Range otRpi;
		private Range otSize;
		private List<ParameterBounds> otBitsParamPairs = new ArrayList<>();
		private Range toRpi;
		private Range toSize;
		private List<ParameterBounds> toBitsParamPairs = new ArrayList<>();
		private String name;
		private Range configSize;
		private List<ParameterBounds> configBitsParamPairs = new ArrayList<>();
		private Integer configInstance;
		private Integer otConnectionPoint;
		private Integer toConnectionPoint;

		public Connection() {
		}

		/**
		 * Fields by position: 0 trigger/transport mask, 1 connection parameters, 2 to 4 O->T RPI,
		 * size and format, 5 to 7 the same for T->O, 8 to 11 two config size/format pairs, 12
		 * name, 14 quoted path. Each rejected option throws a format error naming it.
		 */
		private Connection(MQTTDeviceTemplate deviceTemplate, List<String> entryList) {
			String val = entryList.get(0);
			int mask;

			try {
				// Long.decode accepts values such as 0x80000000 that exceed Integer.MAX_VALUE;
				// intValue then keeps the low 32 bits.
				mask = Long.decode(val).intValue();
			} catch(Exception e) {
				throw deviceTemplate.new IllegalEdsFormatException("Unrecognized trigger/transport mask: " + val);
			}
			if((mask & 0x80000000) != 0) throw deviceTemplate.new IllegalEdsFormatException("Invalid direction: server connection is not supported");
			// Each switch compares the whole masked field with exact values; a value with no case,
			// including 0, is accepted.
			switch(mask & 0x0F000000) {
				case 0x01000000:
					throw deviceTemplate.new IllegalEdsFormatException("Invalid application type: listen-only is not supported");
				case 0x02000000:
					throw deviceTemplate.new IllegalEdsFormatException("Invalid application type: input-only is not supported");
				case 0x08000000:
					throw deviceTemplate.new IllegalEdsFormatException("Invalid application type: redundant-owner is not supported");
			}
			switch(mask & 0x00070000) {
				case 0x00020000:
					throw deviceTemplate.new IllegalEdsFormatException("Invalid trigger: change of state is not supported");
				case 0x00040000:
					throw deviceTemplate.new IllegalEdsFormatException("Invalid trigger: application is not supported");
			}
			switch(mask & 0x0000007F) {
				case 0x00000001:
					throw deviceTemplate.new IllegalEdsFormatException("Invalid transport: class 0 is not supported");
				case 0x00000004:
					throw deviceTemplate.new IllegalEdsFormatException("Invalid transport: class 2 is not supported");
				case 0x00000008:
					throw deviceTemplate.new IllegalEdsFormatException("Invalid transport: class 3 is not supported");
				case 0x00000010:
					throw deviceTemplate.new IllegalEdsFormatException("Invalid transport: class 4 is not supported");
				case 0x00000020:
					throw deviceTemplate.new IllegalEdsFormatException("Invalid transport: class 5 is not supported");
				case 0x00000040:
					throw deviceTemplate.new IllegalEdsFormatException("Invalid transport: class 6 is not supported");
			}

			int openFlag;

			val = entryList.get(1);
			try {
				openFlag = Long.decode(val).intValue();
			} catch(Exception e) {
				throw deviceTemplate.new IllegalEdsFormatException("Unrecognized connection parameters: " + val);
			}
			if((openFlag & 2) == 2) throw deviceTemplate.new IllegalEdsFormatException("Invalid connection parameters: variable sized O->T is supported");
			if((openFlag & 8) == 8) throw deviceTemplate.new IllegalEdsFormatException("Invalid connection parameters: variable sized T->O is supported");
			// The three-bit field under 0x700 must equal 4 to mark the header as included;
			// 0x00440400 sets it for O->T and also sets O->T and T->O unicast.
			otStatusHeaderIncluded = (openFlag & 0x00000700) == 0x00000400;
			otMulticast = (openFlag & 0x00020000) != 0;
			otUnicast = (openFlag & 0x00040000) != 0;
			// Each direction needs at least one of multicast or unicast.
			if(!otMulticast && !otUnicast) throw deviceTemplate.new IllegalEdsFormatException("Invalid connection parameters: O->T Null Forward Open is not supported");
			toStatusHeaderIncluded = (openFlag & 0x00007000) == 0x00004000;
			toMulticast = (openFlag & 0x00200000) != 0;
			toUnicast = (openFlag & 0x00400000) != 0;
			if(!toMulticast && !toUnicast) throw deviceTemplate.new IllegalEdsFormatException("Invalid connection parameters: T->O Null Forward Open is not supported");
			val = entryList.get(2);
			// The RPI is the parameter's range, or a default-only range for a literal.
			otRpi = val.isEmpty() ? null : deviceTemplate.new Reference(val).getValue();
			val = entryList.get(3);

			Reference otFixed = val.isEmpty() ? null : deviceTemplate.new Reference(val);

			val = entryList.get(4);

			Reference otVar = val.isEmpty() ? null : deviceTemplate.new Reference(val);

			// Output data needs either a format reference or a fixed size whose default is
			// non-zero.
			if(otVar == null && (otFixed == null || otFixed.getValue().getInit().equals(0))) throw deviceTemplate.new IllegalEdsFormatException("Invalid O->T size of 0: output data is required");
			// The size range comes from the fixed-size field when given, else from the format
			// member's size.
			otSize = otFixed != null ? otFixed.getSizeRange() : new Range(otVar != null ? otVar.getSize() : 0);
			// The bit layout comes only from the format reference.
			if(otVar != null) otBitsParamPairs.addAll(otVar.getBitsParamPairs());
			val = entryList.get(5);
			toRpi = val.isEmpty() ? null : deviceTemplate.new Reference(val).getValue();
			val = entryList.get(6);

			Reference toFixed = val.isEmpty() ? null : deviceTemplate.new Reference(val);

			val = entryList.get(7);

			Reference toVar = val.isEmpty() ? null : deviceTemplate.new Reference(val);

			if(toVar == null && (toFixed == null || toFixed.getValue().getInit().equals(0))) throw deviceTemplate.new IllegalEdsFormatException("Invalid T->O size of 0: input data is required");
			toSize = toFixed != null ? toFixed.getSizeRange() : new Range(toVar != null ? toVar.getSize() : 0);
			if(toVar != null) toBitsParamPairs.addAll(toVar.getBitsParamPairs());
			// two config (size, format) pairs at indices 8..11, merged into one size range
			for(int i = 0, j = 8; i < 2; ++i, j += 2) {
				val = entryList.get(j);

				Range r = val.isEmpty() ? null : deviceTemplate.new Reference(val).getSizeRange();

				val = entryList.get(j + 1);

				Reference config = val.isEmpty() ? null : deviceTemplate.new Reference(val);

				try {
					// A missing size field falls back to the format member's size.
					Range mR = r != null ? r : new Range(config != null ? config.getSize() : 0);

					// Both pairs are merged into one range; a merge failure such as a non-numeric
					// default becomes a format error.
					configSize = configSize == null ? mR : configSize.merge(mR);
				} catch(Exception e) {
					throw deviceTemplate.new IllegalEdsFormatException(e.getMessage());
				}
				if(config != null) configBitsParamPairs.addAll(config.getBitsParamPairs());
			}
			name = extractQuoted(entryList.get(12));
			// Any failure while reading the path is swallowed, leaving configInstance and the
			// connection points null unless they were already set.
			try {
				// hex path segments: config instance first, then O->T and T->O connection points
				List<Reference> connectionPathSegments = Stream.of(extractQuoted(entryList.get(14)).trim().split("\\s+")).map(v -> deviceTemplate.new Reference(v, 16)).collect(Collectors.toList());

				// Decoding starts only when the first two segments equal 0x20 and 0x04; otherwise
				// all three fields stay null.
				if(connectionPathSegments.get(0).matchesValue(0x20) && connectionPathSegments.get(1).matchesValue(0x04)) {
					for(int i = 1, j = 2, len = connectionPathSegments.size(); j < len; ) {
						// The low two bits give the value length as a power of two in bytes (1, 2,
						// 4 or 8), and the other six bits give the segment type.
						int segment = connectionPathSegments.get(j++).resolveValue();
						int type = segment & 0xFC;
						int value = 0;

						// Bytes are combined little-endian: 25 01 02 gives type 0x24 and value
						// 0x0201 = 513.
						for(int k = 0, size = (int)Math.pow(2, segment & 0x03); k < size; ++k)
							value += connectionPathSegments.get(j++).resolveValue() << (8 * k);
						// Example: 20 04 24 01 2C 96 2C 64 gives config instance 1, O->T point 150
						// and T->O point 100.
						if(type == 0x24) this.configInstance = value;
						else if(type == 0x2C) {
							// i marks whether the first 0x2C segment has been seen; every later
							// one overwrites the T->O point.
							if(i != 0) {
								otConnectionPoint = value;
								i = 0;
							} else toConnectionPoint = value;
						}
					}
				}
			} catch(Exception e) {
			}
		}

		public String getName() {
			return name;
		}

		public boolean isOTStatusHeaderIncluded() {
			return otStatusHeaderIncluded;
		}

		public boolean isOTMulticast() {
			return otMulticast;
		}

		public boolean isOTUnicast() {
			return otUnicast;
		}

		public Range getOTRpi() {
			return otRpi;
		}

		public Integer getOTConnectionPoint() {
			return otConnectionPoint;
		}

		public Range getOTSize() {
			return otSize;
		}

		public List<ParameterBounds> getOTBitsParamPairs() {
			return otBitsParamPairs;
		}

		public boolean isTOStatusHeaderIncluded() {
			return toStatusHeaderIncluded;
		}

		public boolean isTOMulticast() {
			return toMulticast;
		}

		public boolean isTOUnicast() {
			return toUnicast;
		}

		public Range getTORpi() {
			return toRpi;
		}

		public Integer getTOConnectionPoint() {
			return toConnectionPoint;
		}

		public Range getTOSize() {
			return toSize;
		}

		public List<ParameterBounds> getTOBitsParamPairs() {
			return toBitsParamPairs;
		}

		public Integer getConfigInstance() {
			return configInstance;
		}

		public Range getConfigSize() {
			return configSize;
		}

		public List<ParameterBounds> getConfigBitsParamPairs() {
			return configBitsParamPairs;
		}

		@XmlElement
		public void setName(String name) {
			this.name = name;
		}

		@XmlElement
		public void setOTStatusHeaderIncluded(boolean otStatusHeaderIncluded) {
			this.otStatusHeaderIncluded = otStatusHeaderIncluded;
		}

		@XmlElement
		public void setOTMulticast(boolean otMulticast) {
			this.otMulticast = otMulticast;
		}

		@XmlElement
		public void setOTUnicast(boolean otUnicast) {
			this.otUnicast = otUnicast;
		}

		@XmlElement
		public void setOTRpi(Range otRpi) {
			this.otRpi = otRpi;
		}

		@XmlElement
		public void setOTConnectionPoint(Integer otConnectionPoint) {
			this.otConnectionPoint = otConnectionPoint;
		}

		@XmlElement
		public void setOTSize(Range otSize) {
			this.otSize = otSize;
		}

		@XmlElement
		@XmlJavaTypeAdapter(CollectionMapAdapter.class)
		public void setOTBitsParamPairs(List<ParameterBounds> otBitsParamPairs) {
			this.otBitsParamPairs = otBitsParamPairs;
		}

		@XmlElement
		public void setTOStatusHeaderIncluded(boolean toStatusHeaderIncluded) {
			this.toStatusHeaderIncluded = toStatusHeaderIncluded;
		}

		@XmlElement
		public void setTOMulticast(boolean toMulticast) {
			this.toMulticast = toMulticast;
		}

		@XmlElement
		public void setTOUnicast(boolean toUnicast) {
			this.toUnicast = toUnicast;
		}

		@XmlElement
		public void setTORpi(Range toRpi) {
			this.toRpi = toRpi;
		}

		@XmlElement
		public void setTOConnectionPoint(Integer toConnectionPoint) {
			this.toConnectionPoint = toConnectionPoint;
		}

		@XmlElement
		public void setTOSize(Range toSize) {
			this.toSize = toSize;
		}

		@XmlElement
		@XmlJavaTypeAdapter(CollectionMapAdapter.class)
		public void setTOBitsParamPairs(List<ParameterBounds> toBitsParamPairs) {
			this.toBitsParamPairs = toBitsParamPairs;
		}

		@XmlElement
		public void setConfigInstance(Integer configInstance) {
			this.configInstance = configInstance;
		}

		@XmlElement
		public void setConfigSize(Range configSize) {
			this.configSize = configSize;
		}

		@XmlElement
		@XmlJavaTypeAdapter(CollectionMapAdapter.class)
		public void setConfigBitsParamPairs(List<ParameterBounds> configBitsParamPairs) {
			this.configBitsParamPairs = configBitsParamPairs;
		}
	}

	/**
	 * The parse result: header strings from FILE and DEVICE plus connections in file order;
	 * getConnections returns the live list.
	 */
	public static class ConnectionStore implements Serializable {
		private String name;
		private String description;
		private String vendorName;
		private String productName;
		private List<Connection> connections = new ArrayList<>();

		private ConnectionStore() {
		}

		private void addConnection(Connection connection) {
			connections.add(connection);
		}

		public String getName() {
			return name;
		}

		public String getDescription() {
			return description;
		}

		public String getVendorName() {
			return vendorName;
		}

		public String getProductName() {
			return productName;
		}

		public List<Connection> getConnections() {
			return connections;
		}

		@XmlElement
		public void setName(String name) {
			this.name = name;
		}

		@XmlElement
		public void setDescription(String description) {
			this.description = description;
		}

		@XmlElement
		public void setVendorName(String vendorName) {
			this.vendorName = vendorName;
		}

		@XmlElement
		public void setProductName(String productName) {
			this.productName = productName;
		}

		@XmlElement
		@XmlJavaTypeAdapter(CollectionMapAdapter.class)
		public void setConnections(List<Connection> connections) {
			this.connections = connections;
		}
	}

	/**
	 * XML root bundling several connection stores with a creation time and a version id.
	 */
	@XmlRootElement
	public static class EdsStore implements Serializable {
		private String dateTime;
		private AdcVersionId versionId;
		private List<ConnectionStore> connectionStores;

		/**
		 * Stamps the ISO-8601 local time and whatever VersionInfo2.getReleaseVersion returns; when
		 * JAXB unmarshals, the setters overwrite these for elements present in the input.
		 */
		public EdsStore() {
			this.dateTime = LocalDateTime.now().toString();
			this.versionId = VersionInfo2.getReleaseVersion();
			this.connectionStores = new ArrayList<>();
		}

		public void addConnectionStore(ConnectionStore connectionStore) {
			connectionStores.add(connectionStore);
		}

		public String getDateTime() {
			return dateTime;
		}

		public AdcVersionId getVersionId() {
			return versionId;
		}

		public List<ConnectionStore> getConnectionStores() {
			return connectionStores;
		}

		@XmlElement
		public void setDateTime(String dateTime) {
			this.dateTime = dateTime;
		}

		@XmlElement
		public void setVersionId(AdcVersionId versionId) {
			this.versionId = versionId;
		}

		@XmlElement
		@XmlJavaTypeAdapter(CollectionMapAdapter.class)
		public void setConnectionStores(List<ConnectionStore> connectionStores) {
			this.connectionStores = connectionStores;
		}
	}

	/**
	 * An inner class, so each instance reads the template's current lineNumber when created; the
	 * message becomes Line N: key: text, with the key part only after Section.invoke sets it.
	 */
	public class IllegalEdsFormatException extends RuntimeException {
		private int lineNumber;
		private String key;

		private IllegalEdsFormatException(String message) {
			super(message);
			this.lineNumber = MQTTDeviceTemplate.this.lineNumber;
		}

		private void setKey(String key) {
			this.key = key;
		}

		@Override
		public String getMessage() {
			return "Line " + lineNumber + ": " + (key != null ? key + ": " : "") + super.getMessage();
		}
	}
}
