package unnamed;

import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTagList;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.swing.Timer;

import com.renlalio.apps.util.PropertyChangeBase;

/**
 *  Records timestamped tag values from queued ValueSnapshots and keeps a bounded
 *  history of values per tag.
 */

public class TagTrendRecorder extends PropertyChangeBase
{
   /**
    * Series are keyed through SnapshotComparator, so tags are told apart by tag name only, and two
    * tags with the same name share one series.
    */
   private SortedMap<AdcAbstractTag, List<TimestampedValue>> tagSeries = null;

   private SnapshotQueue snapshotQueue = new SnapshotQueue();
   private AdcTagList tagList = new AdcTagList();
   private ValueSnapshot currentSnapshot = null;
   private long lastElapsedMinutes = 0;
   private boolean flushPending = false;

   public TagTrendRecorder (String ipName)
      {
      tagSeries = new TreeMap (new SnapshotComparator());
      }


   /** Supports changing the AdcTag members */
   public void setTags(AdcTagList tagList)
      {
      // A null or empty list is ignored and the current tags stay in place. Series of earlier tags
      // are kept, and a tag whose name already has a series gets a new empty one.
      if (tagList != null && tagList.sizeOfTags() > 0)
         {
         this.tagList.removeAll();
         for (int ii = 0; ii < tagList.sizeOfTags(); ii++)
            {
            AdcAbstractTag oneTag = tagList.getTag(ii);
            LinkedList<TimestampedValue> thisSeries = new LinkedList();
            tagSeries.put(oneTag, thisSeries);
            }
         this.tagList.addTags(tagList);
         // The queue holds this recorder's own list, so later removeTag calls change what the next
         // capture samples.
         snapshotQueue.setTagList(this.tagList);
         }
      }


   /** Samples the current value of each tag. Stores a ValueSnapshot in the history queue. */
   public void takeSnapshot()
      {
      // create a new snapshot
      snapshotQueue.captureSnapshot();

      // While a flush timer is running, it sends the update notices instead, so none is sent here.
      if (!flushPending)
         {
         firePropertyChange("prop.value.updated", null, Boolean.valueOf(true));
         }

      // measure the time span held between the newest and the current snapshot
      long oldValue = lastElapsedMinutes;
      long newestValueTimeMillis = snapshotQueue.getLatest().timestamp.getTime();
      long oldestValueTimeMillis = (currentSnapshot != null) ? currentSnapshot.timestamp.getTime() : newestValueTimeMillis;
      lastElapsedMinutes = (newestValueTimeMillis - oldestValueTimeMillis) / (60 * 1000);

      firePropertyChange("prop.value.buffering",(int) oldValue, (int)lastElapsedMinutes);
      }


   /** Tells the recorder to no longer record new values for the specified tag. */
   public void removeTag(AdcAbstractTag oneTag)
      {
      // Only later captures leave this tag out. Its recorded series stays in tagSeries.
      tagList.removeTag(oneTag);
      snapshotQueue.setTagList(tagList);
      }



   /** Fires value updates until the snapshot queue is drained, then stops its timer */
   private class FlushTimerListener implements ActionListener
      {
      /**
       * Keeps notifying listeners on every tick until they have drained the queue. Exceptions are
       * logged so one failing listener does not end the timer's loop.
       */
      @Override
      public void actionPerformed(ActionEvent e)
         {
         try
            {
            // have not run completely
            if (!snapshotQueue.isEmpty())
               {
               firePropertyChange("prop.value.updated", null, Boolean.valueOf(true));
               }
            // snapshot queue is empty turn off timer
            else
               {
               Timer thisTimer = (Timer) e.getSource();
               thisTimer.stop();
               // Clearing the flag lets takeSnapshot send its own update notices again.
               flushPending = false;
               }
            }
         catch (Exception ioe)
            {
            AppLogger.logError(ioe);
            }
         }
      }


   /** sets up the flushTimer with a 50 millisecond delay */
   public void startFlushTimer()
      {
      // The flag is set before the timer starts so that takeSnapshot stops notifying at once.
      // Every call creates a further timer, and each one stops itself once the queue is empty.
      flushPending = true;
      Timer timer = new Timer(50, new FlushTimerListener());
      // An initial delay of 0 makes the first tick fire as soon as the timer runs, not after one
      // full period.
      timer.setInitialDelay(0);
      timer.start();
      }


   /** sets up the flushTimer with a 1 millisecond delay */
   public void startFastFlushTimer()
      {
      flushPending = true;
      Timer timer = new Timer(1, new FlushTimerListener());
      timer.setInitialDelay(0);
      timer.start();
      }


   /**  Retrieves the oldest ValueSnapshot from the queue, appends its tag/values into the tag series and returns the snapshot. */
   public ValueSnapshot pollSnapshot()
      {
      // currentSnapshot is the reference point takeSnapshot measures the buffered span from.
      currentSnapshot = snapshotQueue.poll();
      appendSnapshot(currentSnapshot);
      return currentSnapshot;
      }


   /**
    *  Appends the TagSamples found in the snapshot to the tag series,
    *  keeping at most 1200 values per tag.
    */
   private synchronized void appendSnapshot (ValueSnapshot scan)
      {
      // Tags without a series entry are skipped, so only tags passed through setTags are recorded.
      for (TagSample oneSample : scan)
         {
         if (tagSeries.get(oneSample.tag) != null)
            {
            List<TimestampedValue> samplelist = tagSeries.get(oneSample.tag);

            samplelist.add(new TimestampedValue(oneSample.tag.getCurnValue(),scan.timestamp));
            // Values are trimmed from the front, so the oldest go first. With 1201 entries one is
            // removed and 1200 remain.
            while (samplelist.size() > 1200)
               {
               samplelist.remove(0);
               }
            }
         }
      }


   /** supports manual deletion of all data */
   public void clear()
      {
      // The flush timer starts before the queue is cleared, so it stops on its first tick after
      // clear returns.
      startFastFlushTimer();

      tagList.removeAll();
      // A new map replaces the old one, so a map handed out earlier by showRecords keeps the old
      // data.
      tagSeries = new TreeMap(new SnapshotComparator());

      snapshotQueue.clear();
      lastElapsedMinutes = 0;
      snapshotQueue.setTagList(tagList);
      }


   /** Hands the recorded tag series to a DataExporter */
   public void showRecords()
      {
         // The live map is passed, not a snapshot of its contents.
         new DataExporter(tagSeries);
      }


   /**
    * Tags sort by name. Anything that is not a tag sorts after all tags, and two non-tags compare
    * equal.
    */
   class SnapshotComparator implements Comparator<Object>
      {
      @Override
      public int compare(Object tag1, Object tag2)
         {
         int result = 0;
         boolean isTag1 = tag1 instanceof AdcAbstractTag;
         boolean isTag2 = tag2 instanceof AdcAbstractTag;
         if (isTag1 && isTag2)
            {
            AdcAbstractTag myTag1 = (AdcAbstractTag)tag1;
            AdcAbstractTag myTag2 = (AdcAbstractTag)tag2;

            result = myTag1.getTagName().compareTo(myTag2.getTagName());
            }
         else if (isTag1)
            {
            result = -1;
            }
         else if (isTag2)
            {
            result = 1;
            }
         return result;
         }
      }
   }
