/*
 * True only for a non-null collection with at least one element.
 */
package unnamed;

import java.util.Collection;

public class CollectionUtils
{
   public static boolean isNotEmpty(Collection<?> aCollection)
   {
      return ((aCollection == null) || (aCollection.size() == 0)) ? false : true;
   }
}
