package unnamed;

import java.util.stream.Stream;

/**
 * Slot lookup helpers shared by the planners and allocators. All of them walk the context's slot
 * list in its order.
 */
public class AllocatorBase {

    protected AllocatorContext context;

    public AllocatorBase(AllocatorContext context) {
        this.context = context;
    }

    /**
     * Returns the first unassigned slot of the given size in list order, or null when none is
     * free.
     */
    protected ModuleSlot findFirstAvailable(SectionSize size) {
        return context.getSlots().stream()
                .filter(slot -> slot.getSectionSize() == size)
                .filter(slot -> !slot.isAssigned())
                .findFirst()
                .orElse(null);
    }

    protected long countAvailable(SectionSize size) {
        return context.getSlots().stream()
                .filter(slot -> slot.getSectionSize() == size)
                .filter(slot -> !slot.isAssigned())
                .count();
    }

    /**
     * Throws NoSuchElementException when no ModuleType2 in that group reserves exactly byteCount.
     */
    protected ModuleType2 findByCountAndType(int byteCount, ModuleByteType byteType) {
        return Stream.of(ModuleType2.values())
                .filter(moduleType -> moduleType.getModuleGroup().equals(byteType))
                .filter(moduleType -> moduleType.getBytesReserved() == byteCount)
                .findFirst()
                .get();
    }

    /**
     * An odd count is first rounded up to the next even one, e.g. 5 becomes 6. It fails the same
     * way as above when nothing matches.
     */
    protected ModuleType2 findByRoundedCountAndType(int byteCount, ModuleByteType byteType) {

        // Roundup if necessary.
        if ((byteCount & 1) != 0) {
            byteCount++;
        }

        final int count = byteCount;
        return Stream.of(ModuleType2.values())
                .filter(moduleType -> moduleType.getModuleGroup().equals(byteType))
                .filter(moduleType -> moduleType.getBytesReserved() == count)
                .findFirst()
                .get();
    }
}
