/*
 * Writes the given entries on its own daemon thread, one data-type group at a time: each entry is
 * resolved to a project tag and given an edit value, and the collected tags are then sent in
 * batches through TagWriter on the project link. The counters and the issues list are local to
 * run, and every report to the listener goes through invokeLater so Swing only receives it on the
 * EDT. The cancelled flag is the only field written from another thread. A failed batch ends the
 * run with onError, while failures on single entries are logged and skipped.
 */
package unnamed;

import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcString;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagList;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * Background thread that writes tag values to the PLC through the
 * project link.
 * <p>
 * Entries are grouped by data type.  Every entry is looked up with
 * DataTypeFactory.findTag in the open project, given an edit value via
 * DataTypeFactory.createValue and collected into AdcTagLists that are
 * written through TagWriter, up to 256 tags per batch, with a 500 ms
 * pause between consecutive batches.
 * <p>
 * For STRING values the character count of the tag's initial value is
 * copied into the freshly built AdcString so the whole string is sent.
 * <p>
 * Tags whose type is not writable per AdcTagType.isWritable() are
 * recorded as TagWriteIssue entries (reason "Read-only data type")
 * and never sent to the PLC.
 * <p>
 * Progress / completion / error callbacks always fire on the EDT via
 * SwingUtilities.invokeLater; cancel() sets a volatile flag that stops
 * both the per-type and the per-batch loops.
 */
public class TagWriteThread extends Thread
{
    /**
     * Per-tag skip reason that TagWriteDialog surfaces via
     * TagValueReportDialog after the write finishes.
     */
    public static class TagWriteIssue
    {
        /**
         * Name and data type come from the CSV entry, not from the project tag.
         */
        private final String tagName;
        private final String dataType;
        private final String reason;

        public TagWriteIssue(String tagName, String dataType, String reason)
        {
            this.tagName = tagName;
            this.dataType = dataType;
            this.reason = reason;
        }

        public String getTagName() { return tagName; }
        public String getDataType() { return dataType; }
        public String getReason() { return reason; }
    }


    /**
     * Callback interface for write progress, completion and error events.
     * All methods are invoked on the EDT.
     */
    public interface WriteListener
    {
        void onProgress(String statusText, int current, int total);

        void onComplete(int tagsWritten, List<TagWriteIssue> issues);

        void onError(String message);
    }


    private final List<CsvTagReader.TagValueEntry> tagValues;
    private final WriteListener listener;
    /**
     * volatile so that a cancel() call from the EDT is seen by the loops without any other
     * synchronisation.
     */
    private volatile boolean cancelled = false;


    public TagWriteThread(List<CsvTagReader.TagValueEntry> tagValues, WriteListener listener)
    {
        super("WriteTagValues");
        // As a daemon thread it does not keep the JVM running if the application exits mid-write.
        setDaemon(true);
        this.tagValues = tagValues;
        this.listener = listener;
    }


    public void cancel()
    {
        // Does not interrupt the thread, so a running pause or writeTags call completes before the
        // flag is seen.
        cancelled = true;
    }


    @Override
    public void run()
    {
        try
        {
            // Checked again at run time, so a project closed after the dialog's own check leads to
            // onError instead of lookups with no project.
            if (com.renlalio.apps.pac.util.ProjectManager.getCurrentProject() == null)
            {
                reportError("No project is currently open");
                return;
            }

            AdcProjectLink projectLink = com.renlalio.apps.pac.util.PlcSessionManager.getActiveCommLink();
            if (projectLink == null)
            {
                reportError("No PLC connection available");
                return;
            }

            // Group entries by data type.
            Map<String, List<CsvTagReader.TagValueEntry>> byType = new LinkedHashMap<>();
            for (CsvTagReader.TagValueEntry entry : tagValues)
            {
                // LinkedHashMap keeps the order in which types first appear: rows typed A, B, A
                // form group A with two rows, then group B with one.
                byType.computeIfAbsent(entry.getDataType(), k -> new ArrayList<>()).add(entry);
            }

            int tagsWritten = 0;
            // The total includes entries that are later skipped, so progress reaches it only
            // because every path through the inner loop increments entriesProcessed.
            int totalEntries = tagValues.size();
            int entriesProcessed = 0;
            List<TagWriteIssue> issues = new ArrayList<>();

            /*
             * Outer loop: one iteration per data type.  The cancel
             * flag is re-polled every pass so a Cancel click stops
             * the walk before the next data type starts.
             */
            for (Map.Entry<String, List<CsvTagReader.TagValueEntry>> typeEntry : byType.entrySet())
            {
                if (cancelled)
                {
                    reportProgress("Write cancelled", entriesProcessed, totalEntries);
                    break;
                }

                String dataTypeName = typeEntry.getKey();
                List<CsvTagReader.TagValueEntry> typeEntries = typeEntry.getValue();

                reportProgress("Writing " + dataTypeName + " tags...", entriesProcessed, totalEntries);

                /*
                 * Build up the list of tags to write.  Read-only rows
                 * go into the issues list; entries without a usable
                 * value are silently dropped.
                 */
                List<AdcAbstractTag> toWrite = new ArrayList<>();

                for (CsvTagReader.TagValueEntry entry : typeEntries)
                {
                    if (cancelled)
                    {
                        break;
                    }

                    AdcAbstractTag adcTag = TagUtils.findTag(entry.getTagName());
                    if (adcTag == null)
                    {
                        // Tag not found in the project: count it and move on.
                        entriesProcessed++;
                        continue;
                    }

                    // Read-only tags are reported instead of written.
                    if (adcTag.getTagType() != null && !adcTag.getTagType().isWritable())
                    {
                        issues.add(new TagWriteIssue(entry.getTagName(), entry.getDataType(),
                            "Read-only data type"));
                        entriesProcessed++;
                        continue;
                    }

                    try
                    {
                        /*
                         * Obtain the editable value from the factory,
                         * then give an AdcString the character count of
                         * the tag's initial value.
                         */
                        AdcDataType value = TagUtils.createValue(adcTag.getDataType(), entry.getValue());
                        if (value instanceof AdcString)
                        {
                            AdcDataType resolved = null;
                            if (adcTag instanceof AdcArrayTag)
                            {
                                resolved = ((AdcArrayTag) adcTag).getInitValue();
                            }
                            else if (adcTag instanceof AdcTag)
                            {
                                resolved = ((AdcTag) adcTag).getInitValue();
                            }

                            // If the initial value is not an AdcString, the new value keeps
                            // whatever character count createValue gave it.
                            if (resolved instanceof AdcString)
                            {
                                ((AdcString) value).setNumChars(((AdcString) resolved).getNumChars());
                            }
                        }

                        // A null value or null payload drops the entry without an issue; it still
                        // counts as processed.
                        if (value != null && value.getValue() != null)
                        {
                            adcTag.setEditValue(value);
                            toWrite.add(adcTag);
                        }
                    }
                    catch (Exception ex)
                    {
                        // A conversion failure is logged and only that entry is skipped; the loop
                        // goes on with the next one.
                        AppLogger.logError(ex);
                    }

                    entriesProcessed++;
                }

                // A cancel during preparation also drops the tags already prepared for this type,
                // so none of them are sent.
                if (toWrite.isEmpty() || cancelled)
                {
                    continue;
                }

                // Partition into batches and write each one.
                List<List<AdcAbstractTag>> batches = TagBatcher.partition(toWrite, 256);
                TagWriter tagWriter = new TagWriter();

                for (int b = 0; b < batches.size(); b++)
                {
                    // Batches already sent stay written on the PLC; cancelling only stops the
                    // remaining ones.
                    if (cancelled)
                    {
                        break;
                    }

                    List<AdcAbstractTag> batch = batches.get(b);
                    AdcTagList tagList = new AdcTagList();
                    for (AdcAbstractTag t : batch)
                    {
                        tagList.addTag(t);
                    }

                    reportProgress("Writing " + dataTypeName + " tags... batch " + (b + 1) + " of "
                        + batches.size(), entriesProcessed, totalEntries);

                    try
                    {
                        tagWriter.writeTags(projectLink, tagList);
                        // Counts the tags in the list sent, not the CSV entries.
                        tagsWritten += tagList.sizeOfTags();
                    }
                    catch (Exception ex)
                    {
                        AppLogger.logError(ex);
                        reportError("Error writing " + dataTypeName + " tags: " + ex.getMessage());
                        // Returning here skips reportComplete, so the listener gets only onError
                        // and the tags written by earlier batches are not reported.
                        return;
                    }

                    // Pacing delay between consecutive batches (not after the last).
                    if (b < batches.size() - 1)
                    {
                        try
                        {
                            Thread.sleep(500);
                        }
                        catch (InterruptedException ex)
                        {
                            // Restores the interrupt status; the break leaves only this type's
                            // batch loop, and the outer loop goes on to the next type.
                            Thread.currentThread().interrupt();
                            break;
                        }
                    }
                }
            }

            // Also reached after a cancel break, so the bar is filled and onComplete fires with
            // the count written so far.
            reportProgress("Complete.", totalEntries, totalEntries);
            reportComplete(tagsWritten, issues);
        }
        catch (Exception e)
        {
            AppLogger.logError(e);
            reportError("Unexpected error during write: " + e.getMessage());
        }
    }


    private void reportProgress(String statusText, int current, int total)
    {
        // The arguments are captured when the call is made, so later changes to the counters do
        // not alter an update already queued.
        SwingUtilities.invokeLater(() -> listener.onProgress(statusText, current, total));
    }


    private void reportComplete(int tagsWritten, List<TagWriteIssue> issues)
    {
        SwingUtilities.invokeLater(() -> listener.onComplete(tagsWritten, issues));
    }


    private void reportError(String message)
    {
        SwingUtilities.invokeLater(() -> listener.onError(message));
    }
}
