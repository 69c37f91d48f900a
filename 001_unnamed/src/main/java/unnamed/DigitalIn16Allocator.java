/*
 * Places sixteen-channel digital input modules into free SMALL and BIG sections and adds each
 * placed block's module count to the tally's second offset. allocateDigitalIn16 stores the module
 * count in remaining. fillDigitalIn16 checks the byte total against free capacity and packs three
 * modules per BIG section. placeRemainderDigitalIn16 settles the last one to three from the same
 * field.
 */
package unnamed;

public class DigitalIn16Allocator extends CoilPlannerBase {

    /**
     * Modules not yet placed. allocateDigitalIn16 sets it and the fill loop lowers it, so the fill
     * and remainder steps must run after it within the same call.
     */
    private int remaining;

    public DigitalIn16Allocator(SectionTable table) {
        super(table);
    }

    public void allocateDigitalIn16(ModuleTally tally) {
        remaining = tally.getDigitalIn16Count();
        if (tally.getDigitalIn16Count() > 0) {
            fillDigitalIn16(tally);

        }
    }

    private void fillDigitalIn16(ModuleTally tally) {
        // Capacity here is 12 bytes per free SMALL section and 36 per free BIG one. 3 SMALL and 1
        // BIG give 72, and a byte total at or above that places nothing.
        if (tally.getDigitalIn16Bytes() < countFreeSlots(SectionSize.SMALL) * 12 + countFreeSlots(SectionSize.BIG) * 36) {

            // With 8 modules and two BIG sections free, remaining goes 8, 5, 2 and the remainder
            // step places the last two. The loop stops early once no BIG section is free.
            while ((remaining > 3) && (countFreeSlots(SectionSize.BIG) > 0)) {
                SlotEntry entry = findFreeSlot(SectionSize.BIG);
                tally.reserveBlock(entry, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_IN_3_16);
                remaining -= 3;
                advanceSlots(entry, tally, 3);
            }
            placeRemainderDigitalIn16(tally);
        }
    }

    private void placeRemainderDigitalIn16(ModuleTally tally) {

        // Three or two modules prefer one BIG section holding all of them and fall back to one
        // SMALL section each. A single module prefers SMALL and falls back to BIG. If nothing
        // fits, or remaining is above three, nothing more is placed.
        if (remaining == 3) {
            if (countFreeSlots(SectionSize.BIG) > 0) {
                SlotEntry entry = findFreeSlot(SectionSize.BIG);
                tally.reserveBlock(entry, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_IN_3_16);
                advanceSlots(entry, tally, 3);
            } else if (countFreeSlots(SectionSize.SMALL) > 2) {
                SlotEntry entry1 = findFreeSlot(SectionSize.SMALL);
                tally.reserveBlock(entry1, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_IN_1_16);
                advanceSlots(entry1, tally, 1);
                SlotEntry entry2 = findFreeSlot(SectionSize.SMALL);
                tally.reserveBlock(entry2, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_IN_1_16);
                advanceSlots(entry2, tally, 1);
                SlotEntry entry3 = findFreeSlot(SectionSize.SMALL);
                tally.reserveBlock(entry3, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_IN_1_16);
                advanceSlots(entry3, tally, 1);
            }
        } else if (remaining == 2) {
            if (countFreeSlots(SectionSize.BIG) > 0) {
                SlotEntry entry = findFreeSlot(SectionSize.BIG);
                tally.reserveBlock(entry, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_IN_2_16);
                advanceSlots(entry, tally, 2);
            } else if (countFreeSlots(SectionSize.SMALL) > 1) {
                SlotEntry entry1 = findFreeSlot(SectionSize.SMALL);
                tally.reserveBlock(entry1, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_IN_1_16);
                advanceSlots(entry1, tally, 1);
                SlotEntry entry2 = findFreeSlot(SectionSize.SMALL);
                tally.reserveBlock(entry2, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_IN_1_16);
                advanceSlots(entry2, tally, 1);
            }
        } else if (remaining == 1) {
            if (countFreeSlots(SectionSize.SMALL) > 0) {
                SlotEntry entry = findFreeSlot(SectionSize.SMALL);
                tally.reserveBlock(entry, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_IN_1_16);
                advanceSlots(entry, tally, 1);
            } else if (countFreeSlots(SectionSize.BIG) > 0) {
                SlotEntry entry = findFreeSlot(SectionSize.BIG);
                tally.reserveBlock(entry, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_IN_1_16);
                advanceSlots(entry, tally, 1);
            }
        }
    }

    private void advanceSlots(SlotEntry entry, ModuleTally tally, int amount) {
        if (entry != null) {
            tally.setSecondOffset(tally.getSecondOffset() + amount);
        }
    }
}
