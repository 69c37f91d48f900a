/*
 * Blocking queue of value snapshots. captureSnapshot records the current time, samples each tag's
 * current value into a new snapshot, queues the snapshot and keeps it as the latest. setTagList
 * must be called before capturing, and clear also forgets the latest snapshot.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcTagList;

import java.util.Date;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Queue of ValueSnapshots; captures new snapshots of the current values of its tag list
 * and remembers the most recently captured one.
 */

public class SnapshotQueue extends LinkedBlockingQueue<ValueSnapshot>
{
   private ValueSnapshot latestSnapshot = null;
   private AdcTagList tagList = null;


   protected SnapshotQueue()
      {
      super();
      }


   protected void setTagList(final AdcTagList theTags)
      {
      tagList = theTags;
      }


   public void captureSnapshot()
      {
      Date currentTime = new Date(System.currentTimeMillis());
      ValueSnapshot snapshot = new ValueSnapshot(currentTime);

      // Every sample in a snapshot shares the snapshot's own timestamp.
      tagList.getTags().forEach(tag -> snapshot.add(new TagSample(new TimestampedValue(tag.getCurnValue(), currentTime), tag)));

      latestSnapshot = snapshot;
      this.add(latestSnapshot);
      }


   protected ValueSnapshot getLatest()
      {
      return this.latestSnapshot;
      }

   @Override
   public void clear()
      {
      super.clear();
      latestSnapshot = null;
      }

   }
