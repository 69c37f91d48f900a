package unnamed;

import com.renlalio.common.model.tag.AdcTag;

import java.util.Collections;
import java.util.Vector;
import java.util.Map;

/**
 * System tags, laid out in fixed-size blocks by tag type.
 */
public class SystemTagTable extends TagBlockLayout
{
    private static int  smallSize = 1024;
    private static int  mediumSize = 8192;
    private static int  largeSize = 12800;

    /**
     * Blocks are packed back to back from start. Each advance must match the size of the block
     * just placed, or the next block overlaps it or leaves a gap.
     */
    public SystemTagTable(ProjectValidator validator, long start)
    {
        super(validator);
        Map<Integer,Vector<AdcTag>> typeMap = collectTagsByType();
        
        // each block: tag type, second tag type, block start address
        placeTagBlock(typeMap, 14, 0x8d, start);
        start += smallSize;
        placeTagBlock(typeMap, 15, 0x8e, start);
        start += smallSize;
        placeTagBlock(typeMap, 46, 0x97, start);
        start += mediumSize;
        placeTagBlock(typeMap, 47, 0x98, start);
        start += mediumSize;
        placeTagBlock(typeMap, 84, 0xA0, start, Collections.nCopies(1, 0x32));
        start += largeSize;
        // The span is 1024+1024+8192+8192+12800 = 31232, so a start of 0x10000 ends at 0x17A00.
        setEndAddress(start);
    }
}
