/*
 * Runs on its own daemon thread and stops early when the project, the PLC link or the tag list is
 * missing. For each requested type it writes rows to one CsvWriter, which try-with-resources
 * closes on every exit, including the early returns. Each batch read is asynchronous: a TagWriter
 * is given a ReadCallback, and run blocks on that callback's latch until a result or a nonzero
 * status arrives. The volatile cancelled flag is checked between types, between batches and after
 * each wait. Listener events go through invokeLater. onComplete is sent only when every type
 * finishes, and a cancel inside a batch loop returns without any event.
 */
package unnamed;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.monitor.TagReadListener;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArray;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine;
import com.renlalio.common.model.tag.AdcTagList;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

/**
 * Background thread that reads the current values of all configured tag
 * types from the open project's PLC connection and writes them
 * to a CSV file.
 *
 * <p>For each requested tag type the thread filters the project's tag list,
 * expands ARRAY tags into individual elements, partitions the elements into
 * batches, and reads each batch via {@link TagWriter#read}, waiting on a
 * {@link CountDownLatch} for the result.</p>
 *
 * <p>Error 703 triggers a single retry after a short delay.</p>
 *
 * <p>Progress and completion events are posted to the Swing Event Dispatch
 * Thread so callers may update UI components safely from the listener.</p>
 *
 * @see CsvWriter
 * @see TagWriter
 */
public class TagValueReader extends Thread
{
    /**
     * A copy, so later changes to the caller's list do not affect a running read.
     */
    private final List<AdcTagDefine.TagDataType> tagTypes;
    private final File                     csvFile;
    private final ProgressListener         listener;
    /**
     * Set from another thread by cancel and read by run, hence volatile.
     */
    private volatile boolean               cancelled;

    /**
     * Constructs a new reader thread.
     *
     * @param tagTypes  list of tag data types to read; each is processed once
     * @param csvFile   output CSV file
     * @param listener  callback invoked on the EDT with progress and completion events
     */
    public TagValueReader(List<AdcTagDefine.TagDataType> tagTypes, File csvFile, ProgressListener listener)
    {
        super("ReadTagValuesThread");
        this.tagTypes = new ArrayList<>(tagTypes);
        this.csvFile  = csvFile;
        this.listener = listener;
        // As a daemon, the thread does not keep the JVM alive on exit.
        setDaemon(true);
    }

    /**
     * Requests that the reader thread stop at the next check.
     */
    public void cancel()
    {
        cancelled = true;
    }

    /**
     * Computes the batch size to use when reading the supplied tags,
     * based on the largest tag size in the list.
     *
     * @param tags  the flat list of tags for one type group
     * @return batch size to use when partitioning
     */
    static int computeBatchSize(List<AdcAbstractTag> tags)
    {
        final int BATCH_MAX = 256;
        if (tags.isEmpty())
        {
            return BATCH_MAX;
        }
        // Starting at 1 keeps the division below from dividing by zero when every tag reports size
        // 0.
        int maxEntry = 1;
        for (AdcAbstractTag tag : tags)
        {
            int sz = TagSizer.getByteSize(tag);
            if (sz > maxEntry)
            {
                maxEntry = sz;
            }
        }
        // The result is based on the largest tag: 4 bytes gives 1024/4 = 256, capped at 32, times
        // 8 = 256. 100 bytes gives 10 * 8 = 80. 2000 bytes gives 0, raised to 1 by the outer max.
        return Math.max(1, Math.min(32, 1024 / maxEntry) * 8);
    }

    /**
     * Expands any array tags in the list into individual element tags.
     * Scalar tags pass through unchanged.
     *
     * @param tags  input list which may contain array tags
     * @return a new list containing only scalar tags and expanded array elements
     */
    static List<AdcAbstractTag> expandArrayTags(List<AdcAbstractTag> tags)
    {
        List<AdcAbstractTag> result = new ArrayList<>();
        for (AdcAbstractTag tag : tags)
        {
            if (tag.isArrayTag())
            {
                int[] dims  = tag.getDimensions();
                // The element count is the product of the dimensions. For dims {2, 3} there are 6
                // elements, and each flat index 0..5 becomes index values through
                // AdcArray.getIndexes.
                int   total = 1;
                for (int d : dims)
                {
                    total *= d;
                }
                for (int i = 0; i < total; i++)
                {
                    result.add(new AdcArrayTag(tag, AdcArray.getIndexes(dims, i)));
                }
            }
            else
            {
                result.add(tag);
            }
        }
        return result;
    }

    @Override
    public void run()
    {
        AdcProject project = ProjectManager.getCurrentProject();
        if (project == null)
        {
            reportError("No project is currently open.");
            return;
        }

        AdcProjectLink providerd = PlcSessionManager.getActiveCommLink();
        if (providerd == null)
        {
            reportError("No PLC connection is available.");
            return;
        }

        String plcId = providerd.getPlcId();

        // The raw list is cast to List<AdcTag> in the loop below, so every project tag must be an
        // AdcTag.
        List allTags = project.getTags();
        if (allTags == null || allTags.isEmpty())
        {
            reportError("The project contains no tags.");
            return;
        }

        int typeCount  = tagTypes.size();
        int totalTags  = 0;

        // Rows already written stay in the file when the read stops early because of an error or a
        // cancel.
        try (CsvWriter csv = new CsvWriter(csvFile))
        {
            for (int t = 0; t < typeCount; t++)
            {
                if (cancelled)
                {
                    // Reports the index of the type that was not started.
                    reportProgress("Cancelled.", t, typeCount);
                    return;
                }

                AdcTagDefine.TagDataType tdt = tagTypes.get(t);
                reportProgress("Reading " + tdt.toString() + " tags...", t, typeCount);

                /* Filter project tags to this type; expand arrays; partition into batches */
                List<AdcAbstractTag> flat       = new ArrayList<>();
                for (AdcTag tag : (List<AdcTag>) allTags)
                {
                    if (tag.getTagType() == tdt) { flat.add(tag); }
                }

                // Types with no matching tags are skipped without a further progress event.
                if (flat.isEmpty())
                {
                    continue;
                }
                // Arrays are expanded before sizing, so the batch size reflects the individual
                // elements that are actually read.
                flat = expandArrayTags(flat);
                int batchSize = computeBatchSize(flat);
                List<List<AdcAbstractTag>> batches = TagBatcher.partition(flat, batchSize);

                for (int b = 0; b < batches.size(); b++)
                {
                    if (cancelled) { return; }
                    AdcTagList batch   = new AdcTagList(batches.get(b));
                    reportProgress("Reading " + tdt.toString() + " tags... batch "
                            + (b + 1) + " of " + batches.size(), t, typeCount);

                    /* Attempt with one automatic retry on error 703 */
                    boolean retried = false;
                    // Runs at most twice: once normally, and once more only after a 703 status.
                    while (true)
                    {
                        if (retried)
                        {
                            /* Wait 250 ms before the single retry */
                            Thread.sleep(250);
                        }
                        // A new latch, callback and writer are made for each attempt, so a late
                        // callback from the first attempt can only release its own latch.
                        CountDownLatch latch    = new CountDownLatch(1);
                        ReadCallback   callback = new ReadCallback(latch);
                        TagWriter      writer   = new TagWriter();
                        try
                        {
                            writer.read(providerd, batch, callback);
                            // Waits up to 30 seconds. The latch is released either by a tag list
                            // or by a nonzero status.
                            boolean completed = latch.await(30, TimeUnit.SECONDS);
                            if (cancelled) { return; }
                            if (!completed)
                            {
                                reportError("Timed out waiting for " + tdt.toString() + " tag data from PLC.");
                                return;
                            }

                            // A second 703 falls through to the error check, because onStatus also
                            // set the error message.
                            if (callback.getStatusCode() == 703 && !retried)
                            {
                                retried = true;
                                continue;
                            }

                            // The error message is only set by a nonzero status, so a null message
                            // means the tags were read.
                            if (callback.getErrorMessage() != null)
                            {
                                reportError("Error reading " + tdt.toString() + " tags: "
                                        + callback.getErrorMessage());
                                return;
                            }

                            /* success -- append rows to CSV */
                            AdcTagList tagList = callback.getTagList();
                            // A null tag list writes no rows but still counts as a successful
                            // batch.
                            if (tagList != null)
                            {
                                for (AdcAbstractTag tag : tagList.getTags())
                                {
                                    csv.writeRow(tag, tag.getCurnValue());
                                    totalTags++;
                                }
                            }
                            break;
                        }
                        finally
                        {
                            // Runs on every exit from the try block, including the retry continue
                            // and the early returns.
                            writer.unregister(plcId, callback);
                        }
                    }
                }
            }

            // Passing typeCount as the index marks the progress as fully done.
            reportProgress("Complete.", typeCount, typeCount);
            reportComplete(totalTags);
        }
        catch (IOException e)
        {
            reportError("Failed to write CSV file: " + e.getMessage());
        }
        catch (InterruptedException e)
        {
            // Restores the thread's interrupt flag that was cleared when InterruptedException was
            // thrown.
            Thread.currentThread().interrupt();
            reportError("Tag read operation was interrupted.");
        }
        catch (Exception e)
        {
            reportError("Unexpected error: " + e.getMessage());
        }
    }

    /** Dispatches a progress notification to the EDT. */
    private void reportProgress(String message, int typeIndex, int typeCount)
    {
        // The message and counts are captured in the lambda and handed to the listener later, on
        // the event thread.
        SwingUtilities.invokeLater(() -> listener.onProgress(message, typeIndex, typeCount));
    }

    /** Dispatches a completion notification to the EDT. */
    private void reportComplete(int totalTags)
    {
        SwingUtilities.invokeLater(() -> listener.onComplete(totalTags));
    }

    /** Dispatches an error notification to the EDT. */
    private void reportError(String message)
    {
        SwingUtilities.invokeLater(() -> listener.onError(message));
    }

    /**
     * Listener for tag value reader progress and completion events.
     * All methods are called on the Swing Event Dispatch Thread.
     */
    public interface ProgressListener
    {
        /**
         * Called when a new batch or type group begins.
         *
         * @param message    human-readable status for display
         * @param typeIndex  zero-based index of the current tag type
         * @param typeCount  total number of tag types to process
         */
        void onProgress(String message, int typeIndex, int typeCount);

        /**
         * Called after all tag values have been written to the CSV file.
         *
         * @param tagCount  total number of rows written
         */
        void onComplete(int tagCount);

        /**
         * Called when reading fails and no further rows will be written.
         *
         * @param message  descriptive error message
         */
        void onError(String message);
    }

    /**
     * Implements {@link TagReadListener} to bridge the asynchronous callback
     * back to the calling thread via a {@link CountDownLatch}.
     */
    private static class ReadCallback implements TagReadListener
    {
        /**
         * The result fields are volatile so values set by the thread that delivers the callback
         * are visible to run after the latch releases.
         */
        private final CountDownLatch latch;
        private volatile AdcTagList    tagList;
        private volatile String        errorMessage;
        private volatile int           statusCode;

        ReadCallback(CountDownLatch latch)
        {
            this.latch = latch;
        }

        @Override
        public void onTagsRead(Object source, AdcTagList result)
        {
            tagList = result;
            // If a nonzero status already released the latch, this countDown has no further
            // effect.
            latch.countDown();
        }

        @Override
        public void onStatus(int result, Object source)
        {
            // A zero status is ignored and does not release the latch, so run keeps waiting for
            // the tag list.
            if (result != 0)
            {
                statusCode   = result;
                errorMessage = "PLC error (status " + result + ")"
                        + (source != null ? ": " + source : "");
                latch.countDown();
            }
        }

        AdcTagList getTagList()    { return tagList; }
        String     getErrorMessage() { return errorMessage; }
        int        getStatusCode()   { return statusCode; }
    }
}
