package unnamed;

import com.renlalio.common.model.tag.AdcAbstractTag;

/** A class which binds an AdcTag to a TimestampedValue */

public class TagSample
{
   /**
    * Plain public fields with no copying. The tag is the live tag object, not a copy of it.
    */
   public TimestampedValue value;
   public AdcAbstractTag tag;

   protected TagSample (TimestampedValue v, AdcAbstractTag t)
      {
      value = v;
      tag = t;
      }
   }
