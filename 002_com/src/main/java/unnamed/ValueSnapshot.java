package unnamed;

import java.util.ArrayList;
import java.util.Date;

/**
 * A subclass of ArrayList which holds TagSamples - a time-stamped collection of tag values
 * taken at one moment
 */

public class ValueSnapshot extends ArrayList<TagSample>
{
   /**
    * Every sample added by SnapshotQueue.captureSnapshot carries this same Date instance.
    */
   public Date timestamp = null;


   protected ValueSnapshot (Date ts)
      {
      super();
      timestamp = ts;
      }
}
