package unnamed;

import com.renlalio.common.compile.CompilationResult;
import com.renlalio.common.model.ftp.EnabledEntry;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcForceTagEntry;
import com.renlalio.common.model.tag.AdcString;
import com.renlalio.common.model.tag.AdcTag;

import java.io.DataOutputStream;
import java.io.File;
import java.util.Collections;
import java.util.Vector;

/**
 * Writes the compiled forced tags as a binary table through DataOutputStream, so all numbers are
 * big-endian. Layout: an int count, then per entry a long system ID, an int force flag address, an
 * int 1 or 0 for initially forced, an int value address and the value. A byte or int value takes 4
 * bytes; a string takes exactly its declared character count with no length before it. Example: an
 * int entry is 8 + 4 + 4 + 4 + 4 = 24 bytes.
 */
public class ForceTableFile extends FileGenerator {

    // Private data members.
    private CompilationResult compileResult;

    /**
     * This method constructs the <code>ForceTableFile</code> object.
     */
    public ForceTableFile() {
        compileResult = null;

    } // [ForceTableFile]

    /**
     * This method constructs the <code>ForceTableFile</code> object.
     *
     * @param outputName   A <code>String</code> object specifying the name of the file to generate.
     * @param outputDir    A <code>File</code> object specifying the directory where the file is generated.
     * @param compileResult A <code>CompilationResult</code> object containing all information from the compilation.
     * @param length An integer that is not used.
     */
    public ForceTableFile(String outputName, File outputDir, CompilationResult compileResult, int length) {
        super(outputName, outputDir);

        this.compileResult = compileResult;
    } // [ForceTableFile]

    /**
     * This method generates the force table file. This method writes all the forced tag entries of the compilation
     * to the file.
     *
     * @return An <code>Vector</code> object containing all the files generated, or null if an error occurred.
     */
    @Override
    public Vector<File> generate() {
        //-------------------------------------------------------------------------------------------------
        // Generate the force table file. Put all the forced value information regarding the forced table items
        // in to a vector. Open the file based on whether or not we have an output directory. Write the information
        // to the force table file.
        //-------------------------------------------------------------------------------------------------
        File file = null;
        Vector<EnabledEntry> forceValues = null;

        //-------------------------------------------------------------------------------------------------
        // Determine the output file.
        //-------------------------------------------------------------------------------------------------
        File outputDir = this.getOutputDir();
        // With no output directory the file goes into the default directory under the same name.
        if (outputDir == null) {
            file = new File(this.getDefaultDir(), this.getOutputName());
        } else {
            file = new File(outputDir, this.getOutputName());
        }

        //-------------------------------------------------------------------------------------------------
        // Get the force information.
        //-------------------------------------------------------------------------------------------------
        forceValues = this.buildForceEntries(compileResult.getForceData());

        //-------------------------------------------------------------------------------------------------
        // Open the output file and write the entries.
        //-------------------------------------------------------------------------------------------------
        try (DataOutputStream output = this.openOutput(file)) {
            //---------------------------------------------------------------------------------------------
            // Get the number of forces.
            //---------------------------------------------------------------------------------------------
            int size = forceValues.size();
            // With no entries nothing is written, not even a zero count, so the file is left
            // empty; it is still added to the generated list.
            if (size > 0) {
                this.writeCount(output, size);
                this.writeEntries(output, forceValues);
            }

            //---------------------------------------------------------------------------------------------
            // Add the generated file to the list.
            //---------------------------------------------------------------------------------------------
            this.addGenerated(file);

            //---------------------------------------------------------------------------------------------
            // Return the files generated.
            //---------------------------------------------------------------------------------------------
            return this.getGeneratedFiles();
        } catch (Exception exception) {
            // Errors from opening, writing, closing or listing the file get here; writeCount and
            // writeEntries log and pass on their write errors, so a failed write returns null.
            // buildForceEntries runs before the try, so its exceptions are not caught here.
            AppLogger.logError(exception);
        }

        return null;
    } // [generate]

    /**
     * This method builds a <code>Vector</code> containing the force entries of the forced tags.
     *
     * @param forceTableEntries A <code>Vector</code> containing AdcForceTagEntry objects.
     * @return A sorted <code>Vector</code> containing the force entries.
     */
    private Vector<EnabledEntry> buildForceEntries(Vector<AdcForceTagEntry> forceTableEntries) {
        //-------------------------------------------------------------------------------------------------
        // Build the force entries for the scalar and array tags. Entries without a force value or without
        // a system ID are skipped.
        //-------------------------------------------------------------------------------------------------
        Vector<EnabledEntry> forceEntries = new Vector<EnabledEntry>();
        // A null vector gives an empty result.
        if (forceTableEntries != null) {
            // row and column are set again on every array entry before use, so no value carries
            // over from an earlier entry.
            int row = 0;
            int column = 0;
            int size = forceTableEntries.size();
            AdcForceTagEntry forceTableEntry = null;
            for (int i = 0; i < size; i++) {
                //-----------------------------------------------------------------------------------------
                // Get the force table entry.
                //-----------------------------------------------------------------------------------------
                forceTableEntry = forceTableEntries.get(i);

                //-----------------------------------------------------------------------------------------
                // Get the force status information.
                //-----------------------------------------------------------------------------------------
                int forcedStatusAddr = (int) compileResult.getObjectKey(forceTableEntry.getForceFlag());
                boolean isInitForced = forceTableEntry.isInitForced();

                //-----------------------------------------------------------------------------------------
                // Get the force value information.
                //-----------------------------------------------------------------------------------------
                Object value = null;
                // The object keys are narrowed to int addresses; a key above the int range keeps
                // only its low 32 bits.
                int forcedValueAddr = (int) compileResult.getObjectKey(forceTableEntry.getForceValue());
                AdcDataType initForcedValue = forceTableEntry.getInitForceValue();
                // A null primitive value makes the entry skipped below.
                value = TagUtils.getPrimitiveValue(initForcedValue);

                //-----------------------------------------------------------------------------------------
                // Get the force tag information.
                //-----------------------------------------------------------------------------------------
                long systemId = 0;
                AdcAbstractTag forceTag = forceTableEntry.getForceTag();
                // A scalar tag uses its own system ID; array tags use the array's ID with the
                // index filled in; any other tag kind is skipped.
                if (forceTag instanceof AdcTag) {
                    //-------------------------------------------------------------------------------------
                    // Get the system id for the force tag (scalar).
                    //-------------------------------------------------------------------------------------
                    systemId = ((AdcTag) forceTag).getTagSystemId().getLongValue();
                } else if (forceTag instanceof AdcArrayTag) {
                    //-------------------------------------------------------------------------------------
                    // Get the system id for the force tag (array).
                    //-------------------------------------------------------------------------------------
                    AdcArrayTag arrayTag = (AdcArrayTag)forceTag;
                    AdcTag compileTag = (AdcTag) arrayTag.getArrayTagRef().getData();
                    AdcDataOperand rowTagRef = arrayTag.getRowTagRef();
                    // Only a constant index is used; a missing or non-constant row or column
                    // becomes 0.
                    if (rowTagRef != null) {
                        AdcAbstractTag rowTag = rowTagRef.getData();
                        if (rowTag instanceof AdcConstTag) {
                            row = ((AdcConstTag)rowTag).getIntValue();
                        } else {
                            row = 0;
                        }
                    } else {
                        row = 0;
                    }
                    AdcDataOperand colTagRef = arrayTag.getColTagRef();
                    if (colTagRef != null) {
                        AdcAbstractTag colTag = colTagRef.getData();
                        if (colTag instanceof AdcConstTag) {
                            column = ((AdcConstTag)colTag).getIntValue();
                        } else {
                            column = 0;
                        }
                    } else {
                        column = 0;
                    }

                    //-------------------------------------------------------------------------------------
                    // Update the array system id based on the row and column values.
                    //-------------------------------------------------------------------------------------
                    long arraySystemId = compileTag.getTagSystemId().getLongValue();
                    // Column and row are passed to replaceWords in that order.
                    systemId = AddressFormat.replaceWords(arraySystemId, new int[] { column, row });
                } else {
                    //-------------------------------------------------------------------------------------
                    // Unsupported object type for force.
                    //-------------------------------------------------------------------------------------
                    continue;
                }

                //-----------------------------------------------------------------------------------------
                // Make sure we have a valid tag and force value.
                //-----------------------------------------------------------------------------------------
                if ((value == null)||(systemId == 0)) {
                    // A system ID of 0 marks no usable tag.
                    continue;
                }

                //-----------------------------------------------------------------------------------------
                // Create the force entry.
                //-----------------------------------------------------------------------------------------
                Vector<EnabledEntry> result = this.createForceEntry(systemId, forcedStatusAddr, isInitForced, forcedValueAddr, initForcedValue, value);
                // null comes back for value types other than Byte, Integer and byte[], which are
                // left out of the table.
                if (result != null) {
                    forceEntries.addAll(result);
                }
            }
        }

        //-------------------------------------------------------------------------------------------------
        // Sort the entries.
        //-------------------------------------------------------------------------------------------------
        Collections.sort(forceEntries);

        //-------------------------------------------------------------------------------------------------
        // Return the force entries. If there are no forced values present, then this vector will have a
        // length of zero.
        //-------------------------------------------------------------------------------------------------
        return forceEntries;
    } // [buildForceEntries]

    /**
     * This method creates the force entry for a forced value.
     *
     * @param systemId A <code>long</code> containing the system ID of the forced tag.
     * @param enableAddr An <code>int</code> containing the address of the force flag.
     * @param enableValue True if the tag is forced initially.
     * @param valueAddr An <code>int</code> containing the address of the force value.
     * @param initForceValue An <code>AdcDataType</code> containing the initial force value.
     * @param value The primitive form of the initial force value.
     * @return A <code>Vector</code> containing the force entries, or null if the value type is not supported.
     */
    private Vector<EnabledEntry> createForceEntry(long systemId, int enableAddr, boolean enableValue, int valueAddr, AdcDataType initForceValue, Object value) {
        //-------------------------------------------------------------------------------------------------
        // Create the force entry based on the type of the value.
        //-------------------------------------------------------------------------------------------------
        Vector<EnabledEntry> result = new Vector<EnabledEntry>();
        EnabledEntry entry = null;

        //-------------------------------------------------------------------------------------------------
        // Handle byte entry.
        //-------------------------------------------------------------------------------------------------
        if (value instanceof Byte) {
            // Byte values keep their own entry type so writeEntries can write them unsigned.
            entry = new EnabledEntry(systemId, enableAddr, enableValue, valueAddr, (byte)value);
            result.add(entry);
            return result;
        }

        //-------------------------------------------------------------------------------------------------
        // Handle integer entry.
        //-------------------------------------------------------------------------------------------------
        if (value instanceof Integer) {
            entry = new EnabledEntry(systemId, enableAddr, enableValue, valueAddr, (int)value);
            result.add(entry);
            return result;
        }

        //-------------------------------------------------------------------------------------------------
        // Handle string entry.
        //-------------------------------------------------------------------------------------------------
        if (value instanceof byte[]){
            byte[] data = null;

            // A byte[] value is taken to come from an AdcString; the string is fitted to its
            // declared character count, zero-padded or cut. Example: 8 chars and value "ABC" give
            // 3 bytes then 5 zero bytes; a 10-byte value keeps its first 8; an empty value gives 8
            // zero bytes.
            int length = ((AdcString) initForceValue).getNumChars();
            byte[] bytes = (byte[])value;
            data = new byte[length];
            int fillMinSize = bytes.length;
            if (fillMinSize > 0) {
                if (fillMinSize > length) {
                    fillMinSize = length;
                }
                System.arraycopy(bytes, 0, data, 0, fillMinSize);
            }

            entry = new EnabledEntry(systemId, enableAddr, enableValue, valueAddr, data);
            result.add(entry);
            return result;
        } // Handle string entry

        //-------------------------------------------------------------------------------------------------
        // No entry.
        //-------------------------------------------------------------------------------------------------
        return null;
    } // [createForceEntry]

    /**
     * This method writes an integer containing the count of force entries to the file.
     *
     * @param file A <code>DataOutputStream</code> object referencing the file to write to.
     * @param number An integer containing the count of force entries to write to the file.
     */
    private void writeCount(DataOutputStream file, int number) {
        //-------------------------------------------------------------------------------------------------
        // Write the count of force entries.
        //-------------------------------------------------------------------------------------------------
        try {
            // Write failures are logged and passed on, so generation stops.
            file.writeInt(number);
        } catch (Exception exception) {
            AppLogger.logError(exception);
            throw new RuntimeException(exception);
        }
    } // [writeCount]

    /**
     * This method writes the force table entries to the output stream.
     *
     * @param file A <code>DataOutputStream</code> object specifying the file to write to.
     * @param values A <code>Vector</code> containing the entries to write to the file.
     */
    private void writeEntries(DataOutputStream file, Vector<EnabledEntry> values) {
        //-------------------------------------------------------------------------------------------------
        // Write the force table entries.
        //-------------------------------------------------------------------------------------------------
        EnabledEntry value = null;
        int type = -1;
        int size = values.size();
        for (int i = 0; i < size; i++) {
            //---------------------------------------------------------------------------------------------
            // Get the value object.
            //---------------------------------------------------------------------------------------------
            value = values.get(i);
            // Type 0 is an int value, 1 a byte value, 2 string bytes.
            type = value.getType();

            //---------------------------------------------------------------------------------------------
            // Write the object.
            //---------------------------------------------------------------------------------------------
            try {
                //-----------------------------------------------------------------------------------------
                // Write the system id.
                //-----------------------------------------------------------------------------------------
                file.writeLong(value.getSystemId());

                //-----------------------------------------------------------------------------------------
                // Write the forcing information.
                //-----------------------------------------------------------------------------------------
                file.writeInt(value.getEnableAddr());
                // The boolean takes a full int, 1 or 0.
                file.writeInt(value.getEnabled() ? 1 : 0);

                //-----------------------------------------------------------------------------------------
                // Write the forcing value information.
                //-----------------------------------------------------------------------------------------
                file.writeInt(value.getValueAddr());
                switch (type) {
                    case 1:
                        // The byte is written as an unsigned int 0 to 255 in 4 bytes; a byte of -1
                        // becomes 255.
                        file.writeInt((byte)value.getValue() & 0xFF);
                        break;
                    case 0:
                        file.writeInt(value.getValue());
                        break;
                    case 2:
                        byte[] bytes = value.getBytes();
                        // Only the bytes are written, with no length before them.
                        file.write(bytes, 0, bytes.length);
                        break;
                    // For an unknown type the header fields are already written and no value
                    // follows.
                    default:
                        //Error: Unexpected values.
                        break;
                }
            } catch (Exception exception) {
                //---------------------------------------------------------------------------------------------
                // Output the exception.
                //---------------------------------------------------------------------------------------------
                AppLogger.logError(exception);
                // The first write error stops the writing and is passed on to the caller.
                throw new RuntimeException(exception);
            }
        } // for (int i = 0; i < size; i++)
    } // [writeEntries]

} // [ForceTableFile]
