package unnamed;

import java.util.stream.Stream;

/**
 * Slot lookup helpers shared by the planners and allocators. All of them walk the context's slot
 * list in its order.
 */
public class CoilPlannerBase {

    protected SectionTable context;

    public CoilPlannerBase(SectionTable context) {
        this.context = context;
    }

    /**
     * Returns the first unassigned slot of the given size in list order, or null when none is
     * free.
     */
    protected SlotEntry findFreeSlot(SectionSize size) {
        return context.getSections().stream()
                .filter(slot -> slot.getSize() == size)
                .filter(slot -> !slot.isAssigned())
                .findFirst()
                .orElse(null);
    }

    protected long countFreeSlots(SectionSize size) {
        return context.getSections().stream()
                .filter(slot -> slot.getSize() == size)
                .filter(slot -> !slot.isAssigned())
                .count();
    }

    /**
     * Throws NoSuchElementException when no SlotModuleType in that group reserves exactly byteCount.
     */
    protected SlotModuleType findByCountAndType(int byteCount, ModuleEncoding byteType) {
        return Stream.of(SlotModuleType.values())
                .filter(moduleType -> moduleType.getModuleGroup().equals(byteType))
                .filter(moduleType -> moduleType.getBytesReserved() == byteCount)
                .findFirst()
                .get();
    }

    /**
     * An odd count is first rounded up to the next even one, e.g. 5 becomes 6. It fails the same
     * way as above when nothing matches.
     */
    protected SlotModuleType findByRoundedCountAndType(int byteCount, ModuleEncoding byteType) {

        // Roundup if necessary.
        if ((byteCount & 1) != 0) {
            byteCount++;
        }

        final int count = byteCount;
        return Stream.of(SlotModuleType.values())
                .filter(moduleType -> moduleType.getModuleGroup().equals(byteType))
                .filter(moduleType -> moduleType.getBytesReserved() == count)
                .findFirst()
                .get();
    }
}
