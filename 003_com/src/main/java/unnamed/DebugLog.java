/*
 * Gathers protocol traffic events into a static, size-bounded, insertion-ordered map, hands each
 * event to registered listeners, and optionally prints it to standard output. logBytes is the
 * single entry point: it builds a LogEntry only when recording or printing is on, stores it under
 * a System.nanoTime key, notifies listeners while holding the class lock, and then prints the
 * message and an optional hex dump. RecentEntryMap reads maxEntries on every insertion, so
 * changing the limit takes effect on the next logged event. All configuration lives in static
 * fields that every caller shares.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * DebugLog provides logging capabilities for protocol communication,
 * including memory-based recording and console output with payload hex dumping.
 * 
 * <p>This class maintains a bounded log of communication events
 * for debugging protocol interactions. It supports both in-memory storage
 * and console display of communication details.</p>
 * 
 * <p>Key features:</p>
 * <ul>
 * <li>Memory-bounded logging with automatic eviction</li>
 * <li>Hexadecimal payload display</li>
 * <li>Event listener notification system</li>
 * <li>Configurable logging modes</li>
 * </ul>
 * 
 * @see LogEntry
 */
public class DebugLog {
    
    /** Flag controlling in-memory log entry recording */
    private static boolean recordEnabled    = false;
    
    /** Flag controlling console output of log entries */
    private static boolean printEnabled     = false;
    
    /** Flag controlling hex dump display of payload data */
    private static boolean printPayload     = true;
    
    /** ASCII encoded hexadecimal digits for efficient conversion */
    private static final byte[] HEX_DIGITS  = "0123456789ABCDEF".getBytes(StandardCharsets.US_ASCII);

    /** Maximum number of log entries to retain in memory */
    private static int maxEntries = 500;
    
    /** Bounded map of log entries, ordered by insertion time */
    private static Map<Long, LogEntry>  entries     = Collections.synchronizedMap(new RecentEntryMap<Long, LogEntry>());
    
    /** Registry of log event listeners for real-time notifications */
    private static List<Consumer<LogEntry>> listeners = new ArrayList<>();

    /**
     * Represents an individual log entry with timestamp and optional payload.
     * 
     * <p>LogEntry encapsulates all information about a single communication event,
     * including direction, timestamp, message content, and payload data.
     * It provides methods for formatting and displaying the information
     * in various forms.</p>
     */
    public static class LogEntry implements Comparable {
        
        /** Standardized timestamp format for consistent display */
        public static final DateFormat  TIMESTAMP_FORMAT    = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss.SSS");

        /** Timestamp when the event occurred */
        public final Date    time;
        
        /** Direction indicator: true = outgoing, false = incoming */
        public final boolean outgoing;
        
        /** Descriptive message for the log entry */
        public final String  message;
        
        /** Optional binary payload data associated with the event */
        public final byte[]  payload;

        /**
         * Constructs a new LogEntry with the specified parameters.
         * 
         * @param timestampP the timestamp in milliseconds since epoch
         * @param outgoingP true for outgoing messages, false for incoming
         * @param messageP descriptive message for the event
         * @param payloadP optional binary payload data
         */
        LogEntry(long timestampP, boolean outgoingP, String messageP, byte[] payloadP) {
            // The payload array is stored as given with no copy, so later changes to the caller's
            // array show up in this entry.
            time = new Date(timestampP);
            outgoing = outgoingP;
            message = messageP;
            payload = payloadP;
        }
        
        /**
         * Compares this LogEntry with another based on timestamp.
         * 
         * @param otherP the other LogEntry to compare with
         * @return negative if this entry is earlier, positive if later, zero if same time
         */
        public int compareByTime(LogEntry otherP) {
            // Ordering uses millisecond wall-clock time, so two entries logged in the same
            // millisecond compare as equal.
            return time.compareTo(otherP.time);
        }
        
        /**
         * Returns the formatted timestamp string for display.
         * 
         * @return formatted timestamp string
         */
        public String getTimestamp() {
            // One shared static formatter serves every entry, so all timestamps use the same
            // pattern.
            synchronized (TIMESTAMP_FORMAT) {
                return TIMESTAMP_FORMAT.format(time);
            }
        }
        
        /**
         * Returns the formatted direction indicator for display.
         * 
         * @return centered direction string ("SEND" or " RCV")
         */
        public String getDirection() {
            // " RCV" is already four characters wide, matching "SEND", so padCentered returns both
            // unchanged and the columns line up.
            return padCentered(outgoing ? "SEND" : " RCV", 4);
        }
        
        /**
         * Returns the hexadecimal representation of the payload data.
         * 
         * @return formatted hex string of the payload, or empty string if no payload
         */
        public String getPayloadHex() {
            return toHex(payload);
        }

        /**
         * Centers text within a specified width using alternating spaces.
         * 
         * @param rawP the text to center
         * @param widthP the target width
         * @return centered text string
         */
        public static String padCentered(String rawP, int widthP) {
            // Example: padCentered("ab", 5) appends first to give "ab ", then inserts to give " ab
            // ", then appends to give " ab  ". The extra space therefore falls on the right when
            // the padding is odd. Text already at or beyond widthP is returned unchanged.
            StringBuffer    padded          = new StringBuffer(rawP);
            boolean         appendFlag      = false;
            
            while (padded.length() < widthP ) {
                if (appendFlag) {
                    padded.insert(0, " ");
                } else {
                    padded.append(" ");
                }

                // Toggling after each step alternates right and left padding, starting on the
                // right.
                appendFlag = (appendFlag ? false : true);
            }
            
            return padded.toString();
        }
        
        /**
         * Converts a byte array to a hexadecimal string representation.
         * 
         * @param bytesP the byte array to convert
         * @return formatted hexadecimal string with space separators
         */
        public static String toHex(byte[] bytesP) {
            byte[]          chars           = null;
            int             value           = 0;
            String          workValue       = null;
            StringBuffer    returnValue     = null;
            
            // A null array yields an empty string, which is how log() entries without a payload
            // render.
            if ( bytesP == null ) {
                return "";
            }
            
            chars = new byte[2 * bytesP.length];
            for ( int i = 0; i < bytesP.length; i++ ) {
                // Masking turns signed bytes into 0..255; for example, -1 becomes 255, which maps
                // to "FF" instead of a negative index into HEX_DIGITS.
                value = bytesP[i] & 0xFF;
                // The high nibble (value >>> 4) picks the first digit and the low nibble (value &
                // 0xF) picks the second, so each byte becomes exactly two characters.
                chars[2 * i]     = HEX_DIGITS[value >>> 4];
                chars[2 * i + 1] = HEX_DIGITS[value & 0xF];
            }

            workValue = new String(chars, StandardCharsets.UTF_8);
            returnValue = new StringBuffer("");
            // A space goes before every even index except 0, which separates the byte pairs: the
            // bytes {0x0A, 0xFF} give "0AFF" and then "0A FF".
            for ( int i = 0; i < workValue.length(); i++ ) {
                if ( i % 2 == 0 && i > 0 ) {
                    returnValue.append(" ");
                }
                
                returnValue.append(workValue.charAt(i));
            }
            
            return returnValue.toString();
        }

        @Override
        public int compareTo(Object o) {
            // The cast throws ClassCastException if the argument is not a LogEntry.
            return compareByTime((LogEntry) o);
        }
    }
    
    /**
     * Sets the maximum number of log entries to retain in memory.
     * 
     * @param maxP the maximum number of entries
     */
    public static void setMaxEntries( int maxP ) {
        // The map reads this limit on each insertion; lowering it below the current size trims one
        // eldest entry per later put, not all of them at once.
        maxEntries = maxP;
    }
    
    /**
     * Gets the current maximum number of log entries.
     * 
     * @return the maximum number of entries
     */
    public static int getMaxEntries() {
        return maxEntries;
    }

    /**
     * Tests if payload hex dump printing is enabled.
     * 
     * @return true if payload data is included in console output
     */
    public static boolean isPrintPayload() {
        return printPayload;
    }

    /**
     * Sets whether payload hex data is included in console output.
     * 
     * @param flagP true to include payload hex dump, false otherwise
     */
    public static void setPrintPayload( boolean flagP ) {
        printPayload = flagP;
    }

    /**
     * Enables or disables console output of log entries.
     * 
     * @param enableP true to enable console logging, false to disable
     */
    public static void setPrintEnabled( boolean enableP ) {
        printEnabled = enableP;
    }

    /**
     * Gets the current map of recorded log entries.
     * 
     * @return map of log entries keyed by nanosecond time
     */
    public static Map<Long, LogEntry> getEntries() {
        // This returns the live backing map, not a copy, so callers see later insertions and
        // evictions, and clearing or editing it changes the log itself.
        return entries;
    }

    /**
     * Clears all recorded log entries from memory.
     */
    public static void clearEntries() {
        entries.clear();
    }

    /**
     * Enables or disables in-memory recording of log entries.
     * 
     * @param flagP true to enable recording, false to disable
     */
    public static void setRecordEnabled( boolean flagP ) {
        recordEnabled = flagP;
    }

    // logging
    
    /**
     * Records a log entry with the specified direction and message.
     * 
     * <p>This method is a convenience wrapper around logBytes that does not
     * include payload data. It respects the current logging configuration
     * settings for recording and console output.</p>
     * 
     * @param outgoing true for outgoing messages, false for incoming
     * @param message descriptive message for the log entry
     */
    public static void log(boolean outgoing, String message) {
        // Passing a null payload means the hex-dump line is never printed for these entries.
        DebugLog.logBytes(outgoing, message, null);
    }
    
    /**
     * The entry point for all logging. It does nothing at all, including listener notification,
     * unless recording or printing is enabled.
     */
    public static void logBytes(boolean outgoingP, String messageP, byte[] payloadP) {
        LogEntry    entry       = null;
        
        if ( recordEnabled || printEnabled ) {
            // The entry's time is wall-clock milliseconds, used for display and comparison; the
            // map key below is a separate clock.
            entry = new LogEntry(System.currentTimeMillis(), outgoingP, messageP, payloadP);
            if ( recordEnabled ) {
                // System.nanoTime keys increase within one JVM, so the LinkedHashMap insertion
                // order matches logging order. Two puts with the same key would replace the
                // earlier entry rather than add a new one.
                entries.put(System.nanoTime(), entry);
            }
    
            // Listeners run on the logging thread while the class lock is held, so a slow listener
            // delays every other thread that reaches this block.
            synchronized (DebugLog.class ) {
                for ( Consumer<LogEntry> e : listeners ) {
                    e.accept(entry);
                }
            }
    
            if ( printEnabled ) {
                System.out.println("[" + entry.getTimestamp() + "][" + entry.getDirection() + "] " + entry.message );
            }
            // The hex line depends on printEnabled, printPayload and a non-null payload.
            if ( printEnabled && printPayload && payloadP != null ) {
                System.out.println("[" + entry.getTimestamp() + "]" + entry.getPayloadHex());
            }
        }
    }
    
    /**
     * Private inner class implementing a bounded LinkedHashMap for log entries.
     * 
     * <p>This map automatically evicts the oldest entries when the maximum
     * capacity is exceeded, maintaining insertion order for FIFO behavior.
     * It ensures memory usage remains bounded while preserving recent entries.</p>
     * 
     * @param <K> the key type (typically timestamp)
     * @param <V> the value type (typically LogEntry)
     */
    private static class RecentEntryMap<K,V> extends LinkedHashMap<K,V> {
        
        /**
         * Determines whether the eldest entry should be removed.
         * 
         * <p>This method is called automatically after each put operation
         * and returns true if the map size exceeds the maximum allowed entries.</p>
         * 
         * @param eldestP the eldest entry in the map
         * @return true if the eldest entry should be removed
         */
        @Override
        protected boolean removeEldestEntry(Map.Entry<K,V> eldestP) {
            // LinkedHashMap calls this after each put. With maxEntries 500, the 501st insertion
            // makes size 501 > 500, so the oldest entry is dropped and 500 remain.
            return size() > DebugLog.getMaxEntries();
        }
    }
}
