package unnamed;

import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.structures.Structure;
import com.renlalio.common.model.structures.UDS;
import com.renlalio.common.model.structures.UDSDefinitions;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArray;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcModbusAddress;
import com.renlalio.common.model.tag.AdcString;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine;
import com.renlalio.common.model.tag.AdcTagList;
import com.renlalio.common.model.tag.AdcTagSystemId;
import unnamed.ProjectExportFacade.ExportFormat;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

public class TagCsvExchange {
	private final String resourceBase = "apps/uilabels/AdcUserToolActions";
	private final String csvSeparator = ",";
	private final String versionSplitRegex = "[^0-9]+";
	private final String commentPrefix = "#";
	private final String quotedCommentPrefix = "\"" + commentPrefix;
	private final String[] tagHeaders = { "System ID", "Tag Name", "Retentive Mode", "Initial Value", "MODBUS Start Address", "MODBUS End Address", "Number of Characters", "Number of Rows",
			"Number of Columns", "Wiring Label", "Comment", "Forceable", "Init Forced", "Init Force Value"
	};
	// Columns written only by the extended export, after the basic ones
	private final String[] extendedTagHeaders = { "Remote Access", "I/O Address", "Data Type", "Structure Type", "BOW Details" };
	private final String[] udsHeaders = {"UDS Name", "UDS Field Name", "UDS Field Type", "UDS Field Struct Type",
			"UDS Comment", "UDS Field Elements", "UDS Field Retentive", "UDS Field String Length"};
	/**
	 * Width of every row returned by readRow: 14 + 5 + 8 = 27 columns.
	 */
	private final int columnCount = tagHeaders.length + extendedTagHeaders.length + udsHeaders.length;
	private ExportFormat fileFormat;
	private int fileVersion;
	/**
	 * -1 until a file line has been reached.
	 */
	private int lineNumber = -1;
	private Map<String,AdcTagSystemId> systemIdsByName = new HashMap<>();
	private Map<String,Integer> dataTypesByName = new HashMap<>();
	private AdcProject project;
	private PrintWriter writer;

	public TagCsvExchange(AdcProject project, ExportFormat fileFormat) {
		this.fileFormat = fileFormat;
		this.project = project;
	}

	// Access to the two dictionaries for the import records
	AdcTagSystemId getSystemIdByName(String tname)  { return systemIdsByName.get(tname); }
	Integer getDataTypeByName(String tname)         { return dataTypesByName.get(tname); }

	// Add an entry to the lookup dictionary
	void putSystemId(String tname, AdcTagSystemId sys_id)   { systemIdsByName.put(tname, sys_id); }
	void putDataType(String tname, int data_type)           { dataTypesByName.put(tname, data_type); }

	// Export all Tags to a CSV File and return an error code
	public synchronized int exportAllTags(String filePath, boolean exportSymbols, boolean remoteOnly) {
		return exportTags(project.getAllTagsSortByTagName(), filePath, exportSymbols, remoteOnly);
	}

	// Import Tags from a CSV File and return the list of tags (or null on error)
	public synchronized AdcTagList importTags(String filePath, boolean symbolsOnly) {
		return importTagFile(filePath, symbolsOnly);
	}

	// Export Tags to a CSV File and return an error code
	public synchronized int exportTags(AdcTag[] tagArray, String filePath, boolean exportSymbols, boolean remoteOnly) {
		// The writer field feeds all write helpers and is set only for the duration of this call.
		// PrintWriter does not throw on write errors, so the error return comes from failing to
		// open the file.
		try (PrintWriter writer = this.writer = new PrintWriter(new BufferedWriter(new FileWriter(filePath, StandardCharsets.UTF_8)))){
			TagDictionary tagnameDictionary = project.getTagnameDictionary();
			// Write the Headers
			writeHeader(tagnameDictionary);

			// Write the Tags
			for (AdcTag tag : tagArray) {
				int dataType = tag == null ? 0 : tag.getDataType();
				AdcTagSystemId tagSysId = tag == null ? null : tag.getTagSystemId();
				if (tag == null || tagSysId == null || tag.isIOPlaceholder()) continue;	// Make sure it has a Tag and a System ID
				// Structure tags are written only in the extended format.
				if (this.fileFormat != ExportFormat.csvFileExtended && TagUtils.isStructureType(dataType)) continue;
				if (!remoteOnly || tag.containsRemoteAccess()) {
					// Without exportSymbols, simple and system bool tags are left out.
					if (exportSymbols || !TagUtils.isSimpleType(dataType) && !TagUtils.isSysBoolType(dataType)) {
						if (TagUtils.isArrayType(dataType)) {
							writeArrayTag(tag, tagnameDictionary, remoteOnly);
						} else {
							writeTag(tag);
						}
					}            // Add the Simple Tags only if requested
				}                // Add the Tag only there is at least 1 remote comm address if only remote addresses are being exported
			}                // Check each Tag
		} catch(IOException ex) {
			AppLogger.logError(ex);
			MessageDialogs.showError(UiUtils.activeWindow(), ResourceLoader.getBundleString(resourceBase, "CANNOT_OPEN_FILE", filePath),
					ResourceLoader.getBundleString(resourceBase, "EXPORT_FAILED"));
			return 1;
		} finally {
			writer = null;
		}
		return 0;
	} // end of the Method => ExportTags

	// Read the tags from a CSV File and return the list of tags (or null on error)
	protected AdcTagList importTagFile(String filePath, boolean symbolsOnly) {

		File f = new File(filePath);
		if (!f.isFile()) {
			MessageDialogs.showError(UiUtils.activeWindow(), ResourceLoader.getBundleString(resourceBase, "CANNOT_OPEN_FILE", filePath),
			ResourceLoader.getBundleString(resourceBase, "IMPORT_FAILED"));
			return null;
		}

		TagDictionary tagDict = new TagDictionary(true);
		TagDictionary tagnameDictionary = project.getTagnameDictionary();
		AdcModbusAddress reservation = project.getModbusAddrOption().clone();

		try {

			List<TagRecord> entries = readRecords(filePath, tagnameDictionary, symbolsOnly);

			resolveUdsDefinitions(entries);

			for (int pass = 1; pass <= 2; pass++) {  // Structures, their members and I/O tags on the first pass, the other tags on the second
				for (TagRecord pk : entries) {
					// Errors thrown below are reported against this line.
					lineNumber = pk.udsIndex;

					if (!isImportable(tagnameDictionary, pk, fileVersion, pass, symbolsOnly)) continue;  // Only import what is to be imported

					AdcTag tag;

					if (pk.isStructureMember()) {
						tag = (AdcTag) tagnameDictionary.getTagByName(pk.tagName);

						// Prefer the element of a structure already imported from this file
						AdcTag parentTag = (AdcTag) tagDict.getTagByName(pk.getStructureName());
						AdcTag elementTag = parentTag != null ? parentTag.getElementByName(pk.getMemberName()) : null;
						AdcTag foundTag = elementTag != null ? elementTag : tag;

						// Either the project or an earlier structure record in this file must
						// supply the element.
						if (foundTag == null) {
							throw new TagImportException("<html>A Structure Element with the name (" + pk.tagName + ") was not found in the tag database.<br>"
									+ "Note that if the structure does not already exist then the record must appear before its elements in the import file.</html>");
						}
						if (!foundTag.isStructureElement()) {
							throw new TagImportException("A tag with the System ID (" + getSystemIdValue(pk) + ") was found in the tag database, "
									+ "but it is not a structure element");
						}
					} else {
						// Say no to importing a different tag with the same system id OR same tag OR same ioAddres
						AdcTag tagByName = (AdcTag) tagnameDictionary.getTagByName(pk.tagName);
						// Lookup order is I/O address for simple types, then system id, then name.
						// A hit that differs from the tag found by name is rejected below.
						tag = findExistingTag(pk, tagnameDictionary);
						if (tag != null) {
							// The structure type of a record is held in its units field.
							if (tag.isStructure() && !tag.getStructureTypeName().equals(pk.units)) {
								throw new TagImportException("System ID (" + describeSystemId(pk) + ") matches a tag of a different structure type");
							}

							// If name and sysid don't match then something's not right here
							if (tagByName != null && tag != tagByName) {
								throw new TagImportException("System ID or I/O address (" + describeSystemId(pk) + ") and Tag Name (" + pk.tagName + ") match two different tags");
							}
						}
					}

					if (tag != null) {
						int dataTypeExisting = tag.getDataType();
						int[] allowedConversions = TagUtils.getCategoryTypes(AdcTagDefine.GetCategory(dataTypeExisting));
						// Make sure the data types are compatible, ie any type in the category can be changed
						if (!(dataTypeExisting == pk.dataType && tag.getStructureTypeName().equals(pk.units))
								&& Arrays.stream(allowedConversions).noneMatch(type -> type == pk.dataType) && !pk.hasBitIndex()) {
							throw new TagImportException("Cannot convert tag type \"" + AdcTag.getDisplayDataType(tag.getDataType()) +
									"\" to \"" + AdcTag.getDisplayDataType(pk.dataType) + "\"");
						}

						// Keeps the existing use count and frees the old Modbus range in
						// reservation, so the record's range can be allocated again below without
						// colliding with the tag's own old range.
						pk.arrayCount = tag.getUseCount();
						int oldStartAddr = tag.getModbusStartAddr();
						if (oldStartAddr > 0) {
							reservation.deallocateExplicitNum(tag.getDataType(), oldStartAddr, tag.getModbusLastAddr() - oldStartAddr + 1);
						}
					}

					String systemId = getSystemIdValue(pk);

					AdcTag bitTag = null;

					AdcTag tagD = findExistingTag(pk, tagDict);

					if (!pk.hasBitIndex()) {
						// Say no to importing a different tag with the same system id OR same tag OR same ioAddres
						bitTag = (AdcTag) tagDict.getTagByName(pk.tagName);
						// These checks compare against records already imported from this file and
						// are skipped for bit records.
						if (tagD != null && !tagD.getTagName().equals(pk.tagName)) {
							throw new TagImportException("Already imported a tag with the same system id but named " + tagD.getTagName());
						}
						else if (bitTag != null && systemId != null && !bitTag.getSystemId().equals(systemId)) {
							throw new TagImportException("Already imported a tag with the same name but with system id " + bitTag.getSystemId());
						}
					}

					// Ignore duplicates (except for arrays)...
					if ((tagD != null) && !pk.hasBitIndex() && !pk.isArrayElement) {

						// Modify the element of the tag for 1D tags
						if (!TagUtils.isArrayTag(tagD)) throw new TagImportException("Already imported this tag");
						if (pk.column > tagD.getNumCols()) throw new TagImportException("The Column Number ("+pk.column+") is greater than the number of columns in this array");
						if (TagUtils.is2DArrayType(pk.dataType) && pk.row > tagD.getNumRows())
								throw new TagImportException("The Row Number ("+pk.row+") is greater than the number of rows in this array");
						// Row 0 (a one-dimensional array) counts as the first row. Row 2, column 3
						// of a four-column array gives BOW index (2-1)*4+3-1 = 6 and element (1,
						// 2).
						int arrayRow = pk.row > 0 ? pk.row-1  : 0;
						tagD.setShowBOWDetails(arrayRow * tagD.getNumCols() + pk.column - 1, pk.visible);
						((AdcArray)tagD.getInitValue()).setElement(arrayRow, pk.column - 1, pk.initialValue);
						tagD.resetInitValue();
						applyComment(tagD, pk);
						continue;
					}

					// Acquire Initial Value information
					AdcDataType initialValue = pk.initialValue;
					if (TagUtils.isAnyArrayType(pk.dataType))
					{
						if (pk.columns == 0)
							throw new TagImportException(systemId + " is an array type. \"Number of Columns\" is required");
						if (TagUtils.is2DArrayType(pk.dataType) && pk.rows == 0)
							throw new TagImportException(systemId + " is a 2 dimensional array type. \"Number of Rows\" is required");
						initialValue = TagUtils.createArrayDataType(pk.dataType, pk.rows, pk.columns, pk.initialValue == null ? null : pk.initialValue.toString(), pk.stringLength);
					}

					// If the tag is a structure, we need to build the whole type so that it gets added to the dictionary
					if (pk.isStructure()) {
						if (pk.units.length() == 0) {
							String msg = "Tag " + pk.tagName + " is a structure, but the \"Structure Type\" name is missing, so it cannot be created.";
							throw new TagImportException(msg);
						}
						// Each dot-separated part of the name is limited to 32 characters; "A.B"
						// checks A and B separately.
						if (Stream.of(pk.tagName.split("[.]")).anyMatch(part -> part.length() > 32)) {
							throw new TagImportException("Structure name '" + pk.tagName + "' exceeds the maximum length of 32 characters.");
						}
						try {
							// A structure reuses the system id collected for its name, otherwise a
							// new, cleared id.
							AdcTagSystemId sysid = systemIdsByName.get(pk.tagName);
							if (sysid == null) {
								sysid = new AdcTagSystemId(pk.dataType);
								sysid.clear();
							}
							AdcTag structTag = new AdcTag(pk.tagName, pk.dataType, pk.units, sysid, pk.historized, pk.getDimensions());
							boolean isElement = pk.isStructureMember();
							structTag.setStructureElement(isElement);

							// A nested structure replaces its element in the parent already
							// imported from this file, so the parent record must come earlier.
							if (isElement) {
								AdcTag structTagCur = (AdcTag) tagDict.getTagByName(structTag.getStructureName());
								structTagCur.replaceElementTag(structTag);
							}

							// Clear the system ids of the new structure's members
							new ArrayDeque<>(structTag.getStructureElements()).descendingIterator()
									.forEachRemaining(elem -> elem.getTagSystemId().clear());

							applyComment(structTag, pk);

							// If this was a replace / overwrite operation preserve the members' system ids
							if (tag != null) {
								// Members of the replaced structure keep their system ids, matched
								// by element name.
								List<AdcTag> elements = tag.getStructureElements();
								for (AdcTag elem : elements) {
									AdcTag created = structTag.getElementByName(elem.getElementTagName());
									created.basicSetTagSystemId(elem.getTagSystemId());
								}
							}

							tagDict.addTag(structTag);
							continue;
						} catch (IllegalArgumentException ex) {
							throw new TagImportException(ex.getMessage());
						}
					}

					// Create and add the tag to the ADC Tag List
					if (pk.isStructureMember()) {
						AdcTag elemTag = buildTag(pk, initialValue, tag);
						elemTag.setStructureElement(true);
						elemTag.setStructureTypeName(pk.units);

						try {
							// A non-numeric Modbus address throws NumberFormatException, which is
							// an IllegalArgumentException, so it is reported through TagImportException
							// like a range error.
							elemTag.AdjustModbusRange(Integer.valueOf(pk.modbusAddress), reservation);
						} catch (IllegalArgumentException ex) {
							throw new TagImportException(ex.getMessage());
						}

						AdcTag structureTag = (AdcTag) tagDict.getTagByName(elemTag.getStructureName());
						structureTag.replaceElementTag(elemTag);
						tagDict.addTag(elemTag);
					} else if (!pk.hasBitIndex()) {
						AdcTag newTag = buildTag(pk, initialValue, tag);
						try {
							newTag.AdjustModbusRange(Integer.valueOf(pk.modbusAddress), reservation);
						} catch (IllegalArgumentException ex) {
							throw new TagImportException(ex.getMessage());
						}

						tagDict.addTag(newTag);
					} else if (pk.visible) {
						// If only the show BOW option is set for a bit apply it now and hope the tag already exists
						bitTag = (AdcTag) tagDict.getTagByName(pk.tagName);
						// Only the comment is applied here; the tag must already be in tagDict
						// from this file.
						applyComment(bitTag, pk);
					}

				}                // Add all of the Entries in the CSV File
			}        // Two Pass - One for I/O Tag fields and one for actual Tag fields

		} catch (Exception ex) {
			// A negative lineNumber means no record position is known, so only a generic read
			// error is shown; otherwise the message names the line being processed.
			if (lineNumber < 0) {
				MessageDialogs.showError(UiUtils.activeWindow(), ResourceLoader.getBundleString(resourceBase, "ERROR_READING_FILE", filePath),
						ResourceLoader.getBundleString(resourceBase, "IMPORT_FAILED"));
			} else {
				String details = ResourceLoader.getBundleString(resourceBase, "IO_TAG_IMPORT_FAILED", filePath) + "\n" +
						"ERROR in file " + filePath + " line " + lineNumber + "\n\n" + ex.getMessage();
				MessageDialogs.showError(UiUtils.activeWindow(), details, ResourceLoader.getBundleString(resourceBase, "IMPORT_FAILED"));
			}
			return null;
		}

		// Finished importing the CSV file
		Vector<AdcTag> tagVector = tagDict.values().stream().filter(item -> item instanceof AdcTag)
				.map(item -> (AdcTag)item).collect(Collectors.toCollection(Vector::new));

		// Add the collected tags to return object
		return new AdcTagList(tagVector);
	}

	// Little helper class to read the rows of the CSV file
	protected class CsvLineReader implements ManagedResource
	{
		private BufferedReader reader;
		/**
		 * Starts by counting the header line, so after readRow this is the 1-based line number of
		 * the row just returned.
		 */
		private int lineNumber = 1;
		private int fileVersion = 0;
		private int fileRevision = 0;
		private String pendingLine;

		public CsvLineReader(String filePath) throws IOException {
			reader = new BufferedReader(new FileReader(filePath, StandardCharsets.UTF_8));
			// The first line is taken as the header. A second line starting with "#" is the
			// version marker "## N.M", whose split on non-digits yields "", N, M. Any other second
			// line stays in pendingLine and becomes the first data row, with version and revision
			// left at 0.
			reader.readLine();                				// header
			pendingLine = reader.readLine();		    // version
			if (pendingLine != null && (pendingLine = pendingLine.trim()).startsWith(commentPrefix)) {
				lineNumber++;
				String[] version = pendingLine.split(versionSplitRegex);
				pendingLine = null;
				try {
					fileVersion = Integer.parseInt(version[1]);
					fileRevision = Integer.parseInt(version[2]);
				} catch (NumberFormatException | ArrayIndexOutOfBoundsException ex) {
					// A malformed marker leaves the version at 0, so the importer applies its
					// version 0 rules.
					ex.printStackTrace();
				}
			}
		}
		public int getFileVersion() { return fileVersion; }
		@Override public void close() throws IOException { if (reader != null) { reader.close(); reader = null; }}

		public String[] readRow() throws IOException {
			String[] row = new String[columnCount];

			while (true) {
				if (pendingLine == null && ((pendingLine = reader.readLine()) == null)) { return null; }
				lineNumber++;
				String buffer = pendingLine.trim();
				pendingLine = null;
				if (!(buffer.startsWith(commentPrefix) || buffer.startsWith(quotedCommentPrefix) || buffer.isEmpty())) {
					// Splits only on commas followed by an even number of quotes up to the end of
					// the line, that is, commas outside a quoted field.
					String[] fields = buffer.split(csvSeparator + "(?=([^\"]*\"[^\"]*\")*[^\"]*$)");
					// Short rows leave trailing cells null, which unescapeField turns into "";
					// fields beyond columnCount are dropped.
					System.arraycopy(fields, 0, row, 0, Math.min(fields.length, row.length));
					for (int i = 0; i < row.length; i++) row[i] = unescapeField(row[i]);
					return row;
				}
			}
		}
	}

	// Read the records of an exported Tags CSV File into a list
	private List<TagRecord> readRecords(String filePath, TagDictionary tagnameDictionary, boolean symbolsOnly) throws IOException, TagImportException {
		List<TagRecord> records = new ArrayList<>();

		// Open the stream and read the file
		try (CsvLineReader reader = new CsvLineReader(filePath)) {
			lineNumber = reader.lineNumber;
			fileVersion = reader.getFileVersion();

			// Versions above 5 are rejected; this class writes versions 2 to 5.
			if (fileVersion > 5) {
				throw new TagImportException("Unrecognized file version " + fileVersion + ". Please try again with a newer version of Software.");
			}

			String[] tokens;
			while ((tokens = reader.readRow()) != null) {
				lineNumber = reader.lineNumber;
				TagRecord pk = new TagRecord(this, tokens, fileVersion, lineNumber, symbolsOnly);
				if (pk.isValid()) records.add(pk);
			}

			// Run back through the list to pick up any blank system ids
			records.stream().filter(rec -> !systemIdsByName.containsKey(rec.tagName)).forEach(rec -> {
				AdcTag tag = (AdcTag) tagnameDictionary.getTagByName(rec.tagName);
				if (tag != null && tag.getDataType() == rec.dataType) {
					rec.systemId = tag.getTagSystemId();
					systemIdsByName.put(rec.tagName, rec.systemId);
				}
			});
		}
		return records;
	}

	private void resolveUdsDefinitions(List<TagRecord> records) throws TagImportException {
		Map<Integer, UDS> uds = new LinkedHashMap<>();

		for (Iterator<TagRecord> iterator = records.iterator(); iterator.hasNext();)
		{
			TagRecord rec = iterator.next();
			if (rec.isUDS()) {
				rec.registerUds(uds);
				// UDS records are removed so the tag passes never see them.
				iterator.remove();
			}
		}

		// Check the UDS definitions for usage by name
		UDSDefinitions definedStructs = new UDSDefinitions();
		// Collectors.toMap throws IllegalStateException if two definitions in the file share a
		// name.
		definedStructs.setDefinitions(uds.values().stream().collect(Collectors.toMap(UDS::getName, def -> def)));
		definedStructs.resolveStructReferences();
		definedStructs.checkNames();

		// Verify that the project does not already contain a UDS definition by that name, and if it does ensure that they
		// are identical.
		UDSDefinitions udsInProject = UDSDefinitions.getInstance();
		for (Integer key : uds.keySet()) {
			// Each map key is used as lineNumber while its definition is checked, so a conflict is
			// reported against it.
			lineNumber = key;
			UDS import_uds = uds.get(key);
			Structure project_uds;
			String struct_name = import_uds.getName();
			// A name new to the project is added right away, before any tag is imported; an
			// existing one must equal the imported definition.
			if ((project_uds = udsInProject.getStructure(struct_name)) == null) {
				udsInProject.addDefinition(uds.get(key));
			} else if (!import_uds.equals(project_uds)) {
				throw new TagImportException("User structure '" + struct_name + "' exists in the project but is not identical.");
			}
		}
	}

	// Build a new tag from an import record
	private AdcTag buildTag(TagRecord pk, AdcDataType tagValue, AdcTag existingPersistedTag) {

		AdcTagSystemId tagSysId = systemIdsByName.get(pk.tagName);
		// Timer and counter types keep the name of the existing tag rather than the one in the
		// file.
		String name = TagUtils.isTimerOrCounterType(pk.dataType) && existingPersistedTag != null ? existingPersistedTag.getTagName() : pk.tagName;
		AdcTag newTag = new AdcTag(false, name, tagSysId, pk.dataType, pk.rows, pk.columns, tagValue,
				pk.stringLength, pk.historized, 0, 0, pk.wiringLabel, pk.comment,
				pk.readAccess, pk.arrayCount, pk.writeAccess, pk.initialForceValue, pk.remoteAccess, pk.ioAddress == null ? "" : pk.ioAddress.getIOAddressString());

		if (tagSysId == null) newTag.getTagSystemId().clear();
		newTag.setShowBOWDetails(pk.visible);

		// Preserve the existing tag's element values and comments
		if (existingPersistedTag != null) {
			// Grab previous (non-imported) values for the array
			AdcDataType oldvalue = existingPersistedTag.getInitValue();
			// Old element values are copied into a new array of the same class, except the cell
			// this record addresses, so a row for one element keeps the others.
			if ((tagValue instanceof AdcArray) && tagValue.getClass() == oldvalue.getClass()) {
				AdcArray newarray = (AdcArray) tagValue;
				AdcArray oldarray = (AdcArray) oldvalue;
				int[] coordinates = pk.getCellDimensions();
				int[] cursor = null;
				while ((cursor = newarray.getNextIndex(cursor)) != null) {
					AdcDataType elem = oldarray.getElementValue(cursor);
					if (elem != null && !Arrays.equals(cursor, coordinates)) newarray.setElementValue(elem, cursor);
				}
			}
			// Old element comments are carried over first, so the record's own comment, applied
			// next, takes precedence.
			newTag.getCommentElements().putAll(existingPersistedTag.getCommentElements());
		}

		applyComment(newTag, pk);
		return newTag;
	}

	private void applyComment(AdcTag tag, TagRecord pk) {
		if (!pk.comment.isEmpty()) {
			// No bit index and no column means the comment belongs to the whole tag, otherwise to
			// the addressed bit or cell. An empty comment never clears an existing one.
			if (pk.bitIndex < 1 && pk.column < 1) {
				tag.basicSetComment(pk.comment);
			} else {
				tag.setElementComment(pk.comment, pk.bitIndex, pk.getCellDimensions());
			}
		}
	}

	private String escapeField(String value) {
		// Doubles quotes and tildes, turns newlines into "~n", then quotes the result. So a"b~c,
		// newline, d is written as "a""b~~c~nd". Null or empty is written as an empty field, and
		// unescapeField reverses the rest.
		String tag = (value == null || value.length() == 0) ? "" : "\"" + value.replace("\"", "\"\"").replace("~", "~~").replace("\n", "~n") + "\"";
		return tag;
	}
	private String unescapeField(String value) {
		String tag = (value == null || value.length() == 0) ? "" : value.trim();
		if (tag.length() > 0) {
			if (tag.startsWith("\"")) tag = tag.substring(1);
			if (tag.endsWith("\"")) tag = tag.substring(0, tag.length() - 1);

			// Splitting on "~~" before decoding "~n" keeps an escaped tilde from pairing with a
			// following n. The stored text a""b~~n comes back as a"b~n, not a"b plus a newline.
			tag = Stream.of(tag.replace("\"\"", "\"").split("~~", -1)).map(elem -> elem.replace("~n", "\n")).collect(Collectors.joining("~"));
		}
		return tag;
	}

	// Write the bit-level rows of a tag
	private void writeBitRows(AdcTag tag) {
		String sysIdBase = tag.getSystemId();
		String tagNameBase = tag.getTagName();
		boolean showDetails = tag.showBOWDetails();
		int bitCount = tag.isArrayTag() ? tag.getElementNumBits() : tag.getBitSize();

		for (int i = 0; i < bitCount; i++) {
			writeField(sysIdBase, false, false);
			// Bit rows use 1-based bit numbers, "Name:1" to "Name:N".
			writeField(tagNameBase+":"+(i+1), true, false);
			// Leaves Retentive Mode through Wiring Label empty so the comment lands in the Comment
			// column.
			IntStream.range(0, 8).forEach(j -> { writeSeparator(false); });                        // 8 Constant columns
			writeField(tag.getImmediateElementComment(i+1), true, false);    // "Comment"
			// Skips Forceable through Structure Type, putting the flag in the BOW Details column.
			IntStream.range(0, 7).forEach(j -> { writeSeparator(false); });                        // 7 More Constant columns
			writeBoolean(showDetails, false, true);
		}
	}

	private void writeIndexedBitRows(AdcTag tag, int[] indexes) {
		int bitCount = tag.isArrayTag() ? tag.getElementNumBits() : tag.getBitSize();
		final String YES = "TRUE";

		for (int i = 0; i < bitCount; i++) {
			String comment = tag.getImmediateElementComment(i+1, indexes);

			writeField(tag.getSystemId(), false, false);
			String subscriptIndex = IntStream.range(0, indexes.length)
					.mapToObj(pos -> "(" + indexes[indexes.length - pos - 1] + ")").collect(Collectors.joining());
			subscriptIndex += ":" + (i + 1);
			writeField(tag.getTagName() + subscriptIndex, true, false);
			IntStream.range(0, 8).forEach(j -> { writeSeparator(false); });    // 8 Constant columns
			writeField(comment, true, false);
			IntStream.range(0, 7).forEach(j -> { writeSeparator(false); });    // 7 More Constant columns
			writeField(YES, false, true);
		}
	}

	// Write to CSV File
	private void writeArrayTag(AdcTag tag, TagDictionary tagnameDictionary, boolean remotesOnly) {
		final String NO = "FALSE";
		final String YES = "TRUE";

		String sysId = tag.getSystemId();
		String retentive = tag.isRetentiveMode() ? YES : NO;

		// Set up to write MODBUS Start Addresses
		AdcModbusAddress curModbusAddr = project.getModbusAddrOption();

		final int elemSize = tag.getElementSize();
		boolean isStringType = TagUtils.isStringTag((AdcAbstractTag) tag);
		String strLengthStr = (isStringType ? Integer.toString(elemSize) : "");
		int allocation = isStringType ? AdcString.ModbusSize(elemSize) : curModbusAddr.getAddressSize(tag.getDataType());
		// Turns the element size into the offset from an element's first address to its last.
		if (allocation > 0) allocation -= 1;
		int modbusStartAddr = tag.getModbusStartAddr();
		int modbusEndAddr = tag.getModbusLastAddr();
		AdcDataType initValue = tag.getInitValue();
		String comment = tag.getComment();
		String udsName = tag.getStructureTypeName();

		// Get the array template name
		String arrayTemplate = tag.getArrayElementTemplate(tagnameDictionary, false);

		// Validate the array template name
		AdcArray valueArray = (AdcArray) initValue;
		int rank = valueArray.getRank();
		String[] arrayNumber = arrayTemplate.split("\\(");
		// The template must hold one "(" per dimension; otherwise the array tag is skipped with no
		// output.
		if (arrayNumber.length != rank + 1) return;    // Exit if Tag Name is invalid

		// Write the array placeholder tag for the extended format
		int[] dimens = valueArray.getDimensions();
		// The extended format first writes a row for the whole array, with its template name,
		// address range and dimensions and no initial value.
		if (this.fileFormat == ExportFormat.csvFileExtended) {
			writeField(sysId, false, false);                    // "System ID"
			writeField(arrayTemplate, true, false);            // "Tag Name"
			writeField(retentive, false, false);                // "Retentive Mode"
			writeSeparator(false);

			writeField(formatModbusAddress(modbusStartAddr), false, false);        // "Start Address" (with constant padding)
			writeField(formatModbusAddress(modbusEndAddr), false, false);        // "End Address" (with constant padding)
			writeField(strLengthStr, false, false);                // "Number of Characters"
			writeInteger(rank > 1 ? dimens[1] : null, false, false);// "Number of Rows"
			writeInteger(dimens[0], false, false);            // "Number of Columns"
			writeSeparator(false);
			writeField(comment, true, false);                    // "Comment"
			writeSeparator(false);
			writeSeparator(false);
			writeSeparator(false);
			writeBoolean(tag.isRemoteAccess(), false, false);    // "Remote Access"
			writeSeparator(false);
			writeDataType(tag.getDataType());
			writeField(udsName, true, true);            // "UDS Name"
			// "BOW Details" is not written for the placeholder
		}

		// Save indices of each array accessor for future substitution
		List<Integer> accessors = new ArrayList<>();
		// Collects the position of each ")" in the template, one per dimension. The list is then
		// reversed so the last placeholder is filled first and earlier insertions do not shift
		// positions still to be used. For "A()()" the positions 2 and 4 become [4, 2].
		IntStream.range(0, rank).boxed()
				.reduce(arrayTemplate.indexOf(")"), (pos, i) -> pos >= 0 && accessors.add(pos) ? arrayTemplate.indexOf(")", pos + 1) : pos);
		Collections.reverse(accessors);

		// Export each scalar element in the array
		int[] indices = valueArray.getFirstIndex();
		int rowNumber = 0;
		while (indices != null) {
			AdcDataType scalarTag = valueArray.getElementValue(indices);
			if (!remotesOnly || scalarTag.isRemoteAccess()) {
				writeField(sysId+valueArray.getIndexStr(true, false, indices), false, false); // "System ID"
				StringBuilder elemName = new StringBuilder(arrayTemplate);
				final int[] currentIndices = indices;
				// The first index goes into the last parentheses: template "A()()" with indices
				// {3, 1} gives "A(1)(3)". writeIndexedBitRows uses the same order.
				IntStream.range(0, rank).forEach(j -> elemName.insert(accessors.get(j), String.valueOf(currentIndices[j])));
				writeField(elemName.toString(), true, false);                        // "Tag Name"
				writeField(retentive, false, false);                                // "Retentive Mode"

				writeField(String.valueOf(scalarTag), true, false);                    // "Init Value"
				writeField(formatModbusAddress(modbusStartAddr), false, false);        // "Start Address" (with constant padding)

				// allocation is one less than an element's register count, so each element spans
				// start..start+allocation, clamped to the tag's last address. With start 1, end 4
				// and two registers per element, the rows get 1-2 and 3-4, and any further row
				// stays at 4-4.
				int modbusEndAddr1 = modbusStartAddr + (modbusStartAddr + allocation <= modbusEndAddr ? allocation : 0);
				writeField(formatModbusAddress(modbusEndAddr1), false, false);                        // "End Address" (with constant padding)
				modbusStartAddr = modbusEndAddr1 + (modbusEndAddr1 < modbusEndAddr ? 1 : 0);

				writeField(strLengthStr, false, false);                // "Number of Characters"
				// Only the first element row carries the dimensions.
				writeInteger(rowNumber == 0 && rank > 1 ? dimens[1] : null, false, false);// "Number of Rows"
				writeInteger(rowNumber == 0 ? dimens[0] : null, false, false);// "Number of Columns"
				writeSeparator(false);
				// The basic format writes the tag comment on the first element row only; the
				// extended format writes each element's own comment.
				writeField(fileFormat == ExportFormat.csvFileExtended ? tag.getImmediateElementComment(0, indices) : (rowNumber > 0 ? "" : comment), true, false);    // "Comment"
				writeSeparator(false);
				writeSeparator(false);
				// Ends the row in the basic format.
				writeSeparator(fileFormat == ExportFormat.csvFileBasic);

				// ADVANCED
				if (fileFormat == ExportFormat.csvFileExtended) {
					Boolean remoteAccess = tag.isRemoteAccess();
					if (remoteAccess != null) writeBoolean(remoteAccess, false, false);    // "Remote Access"
					writeSeparator(false);
					writeDataType(tag.getDataType());
					writeField(udsName, true, false);                  // "UDS Name"
					writeBoolean(tag.showBOWDetails(rowNumber), false, true);
				}

				if (this.fileFormat == ExportFormat.csvFileExtended && tag.showBOWDetails(rowNumber)) {
					writeIndexedBitRows(tag, indices);
				}
			}
			indices = valueArray.getNextIndex(indices);
			rowNumber++;
		}                        // End of Loop Through Each element
	} // end of the Method => writeArrayTag

	// Write the simple tags to CSV File
	private void writeTag(AdcTag tag) {
		// SIMPLE TAGS
		writeField(tag.getSystemId(), false, false);                // "System ID"
		writeField(tag.getTagName(), true, false);                // "Tag Name"
		writeBoolean(tag.isRetentiveMode(), false, false);            // "Retentive Mode"
		writeValue(tag.getInitValue(), false);                        // "Initial Value"

		writeField(formatModbusAddress(tag.getModbusStartAddr()), false, false);    // "Start Address" (with constant padding)
		writeField(formatModbusAddress(tag.getModbusLastAddr()), false, false);        // "End Address" (with constant padding)
		int strLength = tag.getStrLength();
		writeInteger(strLength > 0 ? strLength : null, false, false);                            // "Number of Characters"
		writeSeparator(false);
		writeSeparator(false);
		writeField(tag.getWiringLabel(), true, false);                // "Wiring Label"
		writeField(tag.getComment(), true, false);                    // "Comment"
		writeBoolean(tag.isForceable(), false, false);                // "Forceable"
		writeBoolean(tag.getInitForced(), false, false);                // "Init Forced"
		writeValue(tag.getInitForceValue(), fileFormat == ExportFormat.csvFileBasic);    // "Init Force Value"

		// ADVANCED
		if (fileFormat == ExportFormat.csvFileExtended) {
			writeBoolean(tag.isRemoteAccess(), false, false);                // "Remote Access"
			writeField(tag.getIOAddress(), true, false);                // "I/O Address"
			writeDataType(tag.getDataType());
			writeField(tag.getStructureTypeName(), true, false);
			writeBoolean(tag.showBOWDetails(), false, true);            // "BOW Details"

			// Write out the bit rows to indicate which bits have comments and which bit indexes in the tag were referenced.

			if (tag.showBOWDetails()) {
				writeBitRows(tag);
			}
		}
	}

	private String formatModbusAddress(int address) {
		// Zero means no address and is written as empty; others are zero-padded to six digits, so
		// 40001 becomes "040001".
		return address == 0 ? "" : String.format("%06d", address);
	}

	private void writeDataType(int arg) {
		String sArg = AdcTagDefine.TagDataType.getEnum(arg).name();
		writeField(sArg, true, false);
	}

	private void writeField(String field, boolean escape, boolean complete) {
		writer.append(escape ? escapeField(field) : field);
		writeSeparator(complete);
	}

	private void writeValue(AdcDataType value, boolean complete) {
		String strValue = (value == null) ? "" : value.toString();
		writeField(strValue, true, complete);
	}

	private void writeInteger(Integer arg, boolean escape, boolean complete) {
		String sArg = (arg == null) ? "" : Integer.toString(arg);
		writeField(sArg, escape, complete);
	}

	private void writeBoolean(Boolean arg, boolean escape, boolean complete) {
		String sArg = (arg == null) ? "" : Boolean.toString(arg);
		writeField(sArg, escape, complete);
	}

	private void writeSeparator(boolean complete) {
		if (complete) { writer.println(); }
		else { writer.append(csvSeparator); }
	}

	// Write the Headers
	private void writeHeader(TagDictionary tagnameDictionary) {
		// Level 2 is the basic format. The level is written as "## N.0" on its own line and
		// decides which UDS columns follow.
		int headerLevel = 2;

		final boolean advanced = (this.fileFormat == ExportFormat.csvFileExtended);

		// The header version depends on the export format and on the structures in the project
		Collection<AdcTag> topLevelStructs = tagnameDictionary.getTagsOfType(205, 205);
		Collection<AdcTag> visualStructs = tagnameDictionary.getTagsOfType(300, 300);
		Collection<AdcTag> readOnlyStructs = tagnameDictionary.getTagsOfType(305, 305);
		UDSDefinitions definitions = UDSDefinitions.getInstance();

		// Structure definitions used by the structure tags
		Set<String> structTypes = Stream.of(visualStructs, readOnlyStructs).flatMap(type -> type.stream())
				.map(t -> t.getStructureTypeName()).collect(Collectors.toSet());

		if (advanced) {
			// Without any structures use the 3.0 format, else 4.0, or 5.0 if a structure definition has a revision
			if (visualStructs.isEmpty() && readOnlyStructs.isEmpty() && topLevelStructs.isEmpty()) {
				headerLevel = 3;
			} else {
				headerLevel = 4;

				for (String structType : structTypes) {
					// A structure type without a definition throws NoSuchElementException;
					// exportTags catches only IOException, so it escapes that method.
					Structure uds = Stream.of(definitions.getStructure(structType)).filter(u -> u != null).findFirst().orElseThrow(
							() -> new NoSuchElementException("Structure definition '" + structType + "' is missing"));
					if (uds.getRevision() > 0) {
						headerLevel = 5;
						break;
					}
				}
			}
		}

		// Write out the actual headers
		for (int i = 0, remaining = tagHeaders.length-1; i < tagHeaders.length; i++,remaining--) {
			// The first header gets "## " so the header line reads as a comment.
			String hdr = (i==0 ? "## ":"") + tagHeaders[i];
			writeField(hdr, false, remaining==0 && !advanced);
		}
		if (advanced) {
			for (int i = 0, remaining = extendedTagHeaders.length-1; i < extendedTagHeaders.length; i++,remaining--)
				writeField(extendedTagHeaders[i], false, remaining==0 && headerLevel < 4);
			if (headerLevel >= 4) {
				int i;
				// udsHeaders 0-4 belong to level 4 and 5-7 to level 5 only; the row ends at the
				// last column the level uses.
				for (i = 0; i <= 4; i++) writeField(udsHeaders[i], false, headerLevel == 4 && i == 4);
				if (headerLevel >= 5) for (i = 5; i <= 7; i++) writeField(udsHeaders[i], false, headerLevel == 5 && i == 7);
			}
		}

		// This second line is the version marker that CsvLineReader parses.
		writeField("## " + headerLevel + ".0", false, true);

		// Write the definitions of the structures used by the structure tags
		if (advanced) {
			// UDS rows leave the 19 tag columns empty.
			int jMax = tagHeaders.length + extendedTagHeaders.length;
			UDSDefinitions udsDefinitions = UDSDefinitions.getInstance();
			for (String structType : structTypes) {
				UDS def = udsDefinitions.getDefinitionByName(structType);
				IntStream.range(0, jMax).forEach(j -> {
					writeSeparator(false);
				});                    // Skip the tag columns
				String name = def.getName();
				writeField(name, true, false);                // "UDS Name"
				writeSeparator(false);                            // "Field Name"
				writeSeparator(false);                            // "Data Type"
				writeSeparator(false);                            // "Structure Template" (for nested members only)
				writeField(def.getComment(), true, true);    // "UDS Comment"
				for (UDS.UDSField udsf : def.getMembers()) {
					IntStream.range(0, jMax).forEach(j -> {
						writeSeparator(false);
					});                                    // Skip the tag columns
					writeField(name, true, false);                            // "UDS Name"
					writeField(udsf.getName(), true, false);                // "Field Name"
					writeDataType(udsf.getDataType());                // "Data Type"
					writeField(udsf.getStructName(), true, false);            // "Nested Struct Name"
					// Level 4 ends the member row after the comment; level 5 adds element count,
					// retentive flag and string length.
					writeField(udsf.getComment(), true, headerLevel == 4);    // "Field Comment"

					if (headerLevel >= 5) {
						int[] dimensions = udsf.getDimensions();
						writeInteger(dimensions.length > 0 ? dimensions[0] : null, false, false);
						writeBoolean(udsf.isRetentive(), false, false);
						writeInteger(udsf.getStrLength(), false, headerLevel == 5);
					}
				}
			}
		}
	}

	// Determine whether the tag represented by pk is to be imported on the current pass
	private boolean isImportable(TagDictionary tagnameDictionary, TagRecord pk, int fileMajor, int pass, boolean includeSymbols) throws TagImportException {
		// The ternary applies to the whole && chain. Plain records without an I/O address are
		// skipped on pass 1, and everything else (structures, members, I/O tags) on pass 2, so
		// each record is handled in exactly one pass.
		if (!pk.isStructure() && !pk.isStructureMember() && pk.ioAddress == null ?  pass == 1 : pass == 2) {
			return false;
		}
		int dataType = dataTypesByName.get(pk.tagName);
		// Version 0 and 3 files import non-simple, non system bool tags, plus others only when the
		// flag is set and a match exists. Version 2 with the flag set is an error, and any other
		// version imports everything.
		if (fileMajor == 0) {
			return (!TagUtils.isSimpleType(dataType) && !TagUtils.isSysBoolType(dataType)) ||
					(includeSymbols && findExistingTag(pk, tagnameDictionary) != null);
		} else if (fileMajor == 2) {
			if (includeSymbols) throw new TagImportException("isImportable called with fileMajorVersion==2.  This should have already been caught.");
		} else if (fileMajor == 3) {
			return (!TagUtils.isSimpleType(dataType) && !TagUtils.isSysBoolType(dataType)) ||
					(includeSymbols && (pk.ioAddress == null || tagnameDictionary.getTagByIoAddress(pk.ioAddress.getIOAddressString()) != null));}
		return true;
	}

	private String describeSystemId(TagRecord pk) {
		// Simple types are identified by I/O address in messages, others by system id.
		return TagUtils.isSimpleType(dataTypesByName.get(pk.tagName)) ? pk.ioAddress.getIOAddressString() : getSystemIdValue(pk);
	}

	// Decides which way to find an existing tag given the parameters available in the import record
	private AdcTag findExistingTag(TagRecord pk, TagDictionary tagnameDictionary) {

		// An I/O Tag may get a new system id
		AdcTag existingTag = null;

		if (TagUtils.isSimpleType(dataTypesByName.get(pk.tagName)) && pk.ioAddress != null)
			existingTag = tagnameDictionary.getTagByIoAddress(pk.ioAddress.getIOAddressString());

		if (existingTag == null) {
			String systemId = getSystemIdValue(pk);
			if (systemId != null) existingTag = tagnameDictionary.getTagBySysId(systemId);
		}

		if (existingTag == null) {
			existingTag = (AdcTag) tagnameDictionary.getTagByName(pk.tagName);
		}

		return existingTag;
	}

	private String getSystemIdValue(TagRecord pk) {
		AdcTagSystemId sysId = systemIdsByName.get(pk.tagName);
		return sysId == null ? null : sysId.getSysId();
	}
}
