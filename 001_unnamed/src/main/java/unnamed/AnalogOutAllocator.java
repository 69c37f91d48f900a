/*
 * Places each four-channel analog output module in its own BIG section, but only when all of them
 * fit in the free BIG sections, otherwise none; the seventh offset grows by one for each slot
 * found.
 */
package unnamed;

public class AnalogOutAllocator extends CoilPlannerBase {

    public AnalogOutAllocator(SectionTable table) {
        super(table);
    }

    public void allocateAnalogOut(ModuleTally tally) {
        if (tally.getAnalogOut4Count() > 0 && (tally.getAnalogOut4Count() <= countFreeSlots(SectionSize.BIG))) {
            for (int i = 0; i < tally.getAnalogOut4Count(); i++) {
                SlotEntry entry = findFreeSlot(SectionSize.BIG);
                tally.reserveBlock(entry, SlotKind.SIGNALMODULE, SlotModuleType.ANALOG_OUT_1_4);
                if (entry != null) {
                    tally.setSeventhOffset(tally.getSeventhOffset() + 1);
                }
            }
        }
    }

}
