/*
 * Splits a tag list into consecutive sublists of at most the given size, in order, for batched PLC
 * reads.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.ArrayList;
import java.util.List;

/**
 * Package-private utility for partitioning lists into fixed-size sublists
 * for batched PLC tag operations.
 *
 * @see TagValueReader
 */
final class TagBatcher
{
    /**
     * Partitions a list into sublists of at most {@code size} elements.
     *
     * @param items the list to partition
     * @param size  maximum batch size; must be positive
     * @return list of sublist views
     */
    static List<List<AdcAbstractTag>> partition(List<AdcAbstractTag> items, int size)
    {
        List<List<AdcAbstractTag>> batches = new ArrayList<>();
        for (int i = 0; i < items.size(); i += size)
        {
            // For example, five items with size 2 give [0,2), [2,4) and [4,5). These are subList
            // views backed by items, so items must not be structurally changed while the batches
            // are in use.
            batches.add(items.subList(i, Math.min(i + size, items.size())));
        }
        return batches;
    }
}
