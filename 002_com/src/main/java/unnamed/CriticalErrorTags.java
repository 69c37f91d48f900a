package unnamed;

import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcTagDefine;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Lazily loads and caches the system IDs of the critical and non-critical error tags from resource
 * files. All callers share the cached arrays.
 */
public class CriticalErrorTags {

    // Private cached data members.
    private static long[] criticalTagCache = null;
    private static long[] nonCriticalTagCache = null;

    // Private constants.
    private static final String criticalFileName = AdcSystem.getSystemTagFolder() + "CriticalErrorSystemTag.txt";
    /**
     * File names are built once when the class loads; the folder string is joined directly, so it
     * must end with its separator.
     */
    private static final String nonCriticalFileName = AdcSystem.getSystemTagFolder() + "NonCriticalErrorSystemTag.txt";

    /**
     * This method returns the system IDs of the critical error tags for type 0, and of the non-critical
     * error tags otherwise.
     *
     * @param type This identifies the array to look up.
     * @return A <code>long[]</code> containing the system IDs.
     */
    public static long[] getTags(int type) {
        //-------------------------------------------------------------------------------------------------
        // Load the correct object data.
        //-------------------------------------------------------------------------------------------------
        return (type == 0) ? CriticalErrorTags.getCriticalErrorTags() : CriticalErrorTags.getNonCriticalErrorTags();
    } // [getTags]

    /**
     * This method returns a reference to the critical error object data.
     *
     * @return A <code>long[]</code> containing the critical error data. This array is cached and should not be
     *         modified by the user.
     */
    public static long[] getCriticalErrorTags() {
        //-------------------------------------------------------------------------------------------------
        // Return the data, but make sure it is loaded.
        //-------------------------------------------------------------------------------------------------
        if (criticalTagCache == null) {
            // No lock is taken, so concurrent first calls may each load the file. The array is
            // cached even when loading stopped early, so a failed load is not retried.
            criticalTagCache = CriticalErrorTags.loadTagIds(criticalFileName, 20);
        }
        return criticalTagCache;
    } // [getCriticalErrorTags]

    /**
     * This method returns a reference to the non-critical error object data.
     *
     * @return A <code>long[]</code> containing the non-critical error data. This array is cached and should not be
     *         modified by the user.
     */
    public static long[] getNonCriticalErrorTags() {
        //-------------------------------------------------------------------------------------------------
        // Return the data, but make sure it is loaded.
        //-------------------------------------------------------------------------------------------------
        if (nonCriticalTagCache == null) {
            // Same caching as the critical list: no lock, and a partial load stays cached.
            nonCriticalTagCache = CriticalErrorTags.loadTagIds(nonCriticalFileName, 20);
        }
        return nonCriticalTagCache;
    } // [getNonCriticalErrorTags]

    /**
     * This method loads the system IDs listed in the given resource file.
     *
     * @param filename The name of the resource file to load.
     * @param defaultEntries The size of the returned array.
     * @return A <code>long[]</code> containing the system IDs read.
     */
    private static long[] loadTagIds(String filename, int defaultEntries) {
        //-------------------------------------------------------------------------------------------------
        // Load the system error tag data. Each line that is not a comment holds comma separated
        // attribute/value pairs; the value of the SystemID= pair is used.
        //-------------------------------------------------------------------------------------------------
        long[] tagIds = new long[0];
        // Any error below ends loading; IDs read so far are kept and the remaining slots stay 0.
        try {
            //---------------------------------------------------------------------------------------------
            // Allocate the data buffer.
            //---------------------------------------------------------------------------------------------
            tagIds = new long[defaultEntries];

            //---------------------------------------------------------------------------------------------
            // Parse the file contents.
            //---------------------------------------------------------------------------------------------
            int comma = ',';
            // Counts every line that holds a SystemID and gives the slot for the next ID. The
            // buffer holds 20 IDs; a 21st such line throws, is caught below, and the first 20 are kept.
            int tagIndex = 0;
            String line = null;
            String entry = null;
            String systemIdStr = null;
            try (BufferedReader input = new BufferedReader(new InputStreamReader(ResourceLoader.openResourceStream(filename)))) {
            while ((line = input.readLine()) != null) {
                //-----------------------------------------------------------------------------------------
                // Reset values.
                //-----------------------------------------------------------------------------------------
                systemIdStr = null;
                int start = 0;

                //-----------------------------------------------------------------------------------------
                // Ignore comment lines.
                //-----------------------------------------------------------------------------------------
                line = line.trim();
                // Length of the trimmed line; an empty line skips the parse loop and leaves
                // systemIdStr null.
                int length = line.length();
                // Only lines whose first non-blank character is # are skipped.
                if (line.startsWith("#")) {
                    continue;
                }

                //-----------------------------------------------------------------------------------------
                // Parse this line from the file extracting the SystemID attribute. Look for the comma
                // delimiter and get the attribute/value pairs.
                //-----------------------------------------------------------------------------------------
                int commaPosition = 0;
                // Splits on commas; "A=1, SystemID=X" yields "A=1" and "SystemID=X", and
                // substring(9) drops the nine characters of "SystemID=". With several SystemID=
                // pairs the last one wins.
                while (start < length) {
                    //-------------------------------------------------------------------------------------
                    // Find the next delimiter.
                    //-------------------------------------------------------------------------------------
                    commaPosition = line.indexOf(comma, start);

                    //-------------------------------------------------------------------------------------
                    // Is there another delimiter?
                    //-------------------------------------------------------------------------------------
                    if (commaPosition != -1) {
                        //---------------------------------------------------------------------------------
                        // There is another one. Read between this and the next.
                        //---------------------------------------------------------------------------------
                        entry = line.substring(start, commaPosition).trim();

                        //---------------------------------------------------------------------------------
                        // Advance to the next character after the comma.
                        //---------------------------------------------------------------------------------
                        start = commaPosition + 1;
                    } else {
                        //---------------------------------------------------------------------------------
                        // There are no more tokens to process in this line.
                        //---------------------------------------------------------------------------------
                        entry = line.substring(start).trim();

                        //---------------------------------------------------------------------------------
                        // Advance past the end of the list.
                        //---------------------------------------------------------------------------------
                        start = length;
                    }

                    //-------------------------------------------------------------------------------------
                    // See if this is the system ID.
                    //-------------------------------------------------------------------------------------
                    if (entry.startsWith("SystemID=")) {
                        //---------------------------------------------------------------------------------
                        // This is the system ID. Get the string data.
                        //---------------------------------------------------------------------------------
                        systemIdStr = entry.substring(9);
                    }
                } // [while (start < length)]

                //-----------------------------------------------------------------------------------------
                // Construct the system tag ID and store it in the data buffer.
                //-----------------------------------------------------------------------------------------
                if (systemIdStr == null) {
                    continue;
                }
                long systemId = AdcTagDefine.TagDataType.getEnum(systemIdStr).getSysId(systemIdStr);
                // The ID is built from the tag type named by the string. IDs are stored in file
                // order; unused slots stay 0.
                tagIds[tagIndex++] = systemId;
            } // [while ((line = input.readLine()) != null)]
            }
        } catch (Exception exception) {
            LegacyErrorLogger.logError(exception);
        }
        // Always 20 entries once the buffer was allocated.
        return tagIds;
    } // [loadTagIds]

} // [CriticalErrorTags]
