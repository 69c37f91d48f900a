/*
 * Places each ANALOG_IN_4TEMP module in its own BIG section when the module count does not exceed
 * the free BIG sections, otherwise none, adding one to the tally's point count per slot found.
 */
package unnamed;

public class AnalogTempAllocator extends CoilPlannerBase {

    public AnalogTempAllocator(SectionTable table) {
        super(table);
    }

    public void allocateAnalogTemp(ModuleTally tally) {
        if (tally.getAnalogIn4TempCount() > 0 && tally.getAnalogIn4TempCount() <= countFreeSlots(SectionSize.BIG)) {
            for (int i = 0; i < tally.getAnalogIn4TempCount(); i++) {
                SlotEntry entry = findFreeSlot(SectionSize.BIG);
                tally.reserveBlock(entry, SlotKind.SIGNALMODULE, SlotModuleType.ANALOG_IN_4TEMP);
                if (entry != null) {
                    tally.setAnalogIn4TempPoints(tally.getAnalogIn4TempPoints() + 1);
                }
            }
        }

    }

}
