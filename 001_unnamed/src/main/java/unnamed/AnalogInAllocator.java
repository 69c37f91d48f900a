/*
 * Places four-channel analog input modules into free SMALL and BIG sections of a shared
 * SectionTable, adding each placed block's module count to the tally's sixth offset.
 * allocateAnalogIn checks the byte total against free capacity. fillAnalogIn then packs two
 * modules per BIG section while more than three remain. placeRemainderAnalogIn settles the last
 * one to three from the count field, which fillAnalogIn sets just before calling it. Free-slot
 * counts are re-read before each choice, so each placement can change the branch the next check
 * takes.
 */
package unnamed;

public class AnalogInAllocator extends CoilPlannerBase {

    /**
     * Module count still to place, read by placeRemainderAnalogIn. The local in allocateAnalogIn
     * shadows it and holds the byte total instead.
     */
    private int count;

    public AnalogInAllocator(SectionTable table) {
        super(table);

    }

    /**
     * Capacity counts 16 bytes per free SMALL section and 32 per free BIG one. With 2 SMALL and 1
     * BIG free the limit is 64, so a byte total of 64 or more places nothing, and so does a zero
     * total.
     */
    public void allocateAnalogIn(ModuleTally tally) {

        final int count = tally.getAnalogIn4Bytes();
        this.count = tally.getAnalogIn4Count();
        if (count > 0) {
            if (count < ((countFreeSlots(SectionSize.SMALL) * 16) + (countFreeSlots(SectionSize.BIG) * 32))) {
                fillAnalogIn(tally);
            }
        }
    }

    /**
     * The byte check is repeated against the same free counts, since no slot is taken between the
     * two calls.
     */
    private void fillAnalogIn(ModuleTally tally) {
        int analogInCount = tally.getAnalogIn4Count();

        if (tally.getAnalogIn4Bytes() < (countFreeSlots(SectionSize.SMALL) * 16) + (countFreeSlots(SectionSize.BIG) * 32)) {
            // Each pass puts two modules in one BIG section as ANALOG_IN_2_4. With 7 modules and 3
            // BIG sections free the count goes 7, 5, 3 and the last three go to the remainder
            // step. If the BIG sections run out first, more than three can remain, and
            // placeRemainderAnalogIn then matches no branch.
            while (analogInCount > 3 && countFreeSlots(SectionSize.BIG) > 0) {
                if (analogInCount > 0) {
                    if (countFreeSlots(SectionSize.BIG) > 0) {
                        SlotEntry entry = findFreeSlot(SectionSize.BIG);

                        tally.reserveBlock(entry, SlotKind.SIGNALMODULE, SlotModuleType.ANALOG_IN_2_4);
                        analogInCount -= 2;
                        if (entry != null) {
                            tally.setSixthOffset(tally.getSixthOffset() + 2);
                        }
                    }
                }
            }
            // placeRemainderAnalogIn branches on the count field, set to the modules still unplaced.
            this.count = analogInCount;
            placeRemainderAnalogIn(tally);
        }
    }

    private void placeRemainderAnalogIn(ModuleTally tally) {
        // Three modules use one SMALL plus one BIG if both kinds are free, three SMALL if no BIG
        // and exactly three SMALL are free, or two BIG when no SMALL and at least two BIG are
        // free; any other mix places nothing. Each path adds 3 to the sixth offset.
        if (count == 3) {
            if (countFreeSlots(SectionSize.BIG) > 0 && countFreeSlots(SectionSize.SMALL) > 0) {
                SlotEntry entry1 = findFreeSlot(SectionSize.SMALL);
                tally.reserveBlock(entry1, SlotKind.SIGNALMODULE, SlotModuleType.ANALOG_IN_1_4);
                advanceSlots(entry1, tally, 1);
                SlotEntry entry2 = findFreeSlot(SectionSize.BIG);
                tally.reserveBlock(entry2, SlotKind.SIGNALMODULE, SlotModuleType.ANALOG_IN_2_4);
                advanceSlots(entry2, tally, 2);
            } else if (countFreeSlots(SectionSize.BIG) == 0 && countFreeSlots(SectionSize.SMALL) == 3) {
                SlotEntry entry1 = findFreeSlot(SectionSize.SMALL);
                tally.reserveBlock(entry1, SlotKind.SIGNALMODULE, SlotModuleType.ANALOG_IN_1_4);
                advanceSlots(entry1, tally, 1);
                SlotEntry entry2 = findFreeSlot(SectionSize.SMALL);
                tally.reserveBlock(entry2, SlotKind.SIGNALMODULE, SlotModuleType.ANALOG_IN_1_4);
                advanceSlots(entry2, tally, 1);
                SlotEntry entry3 = findFreeSlot(SectionSize.SMALL);
                advanceSlots(entry3, tally, 1);
                tally.reserveBlock(entry3, SlotKind.SIGNALMODULE, SlotModuleType.ANALOG_IN_1_4);
            } else if (countFreeSlots(SectionSize.BIG) > 1) {
                SlotEntry entry1 = findFreeSlot(SectionSize.BIG);
                tally.reserveBlock(entry1, SlotKind.SIGNALMODULE, SlotModuleType.ANALOG_IN_2_4);
                advanceSlots(entry1, tally, 2);

                SlotEntry entry2 = findFreeSlot(SectionSize.BIG);
                tally.reserveBlock(entry2, SlotKind.SIGNALMODULE, SlotModuleType.ANALOG_IN_1_4);
                advanceSlots(entry2, tally, 1);
            }
        }
        // Two modules take two SMALL sections when at least two are free, otherwise one BIG
        // section holding both.
        if (count == 2) {
            if (countFreeSlots(SectionSize.SMALL) > 1) {
                SlotEntry entry1 = findFreeSlot(SectionSize.SMALL);
                tally.reserveBlock(entry1, SlotKind.SIGNALMODULE, SlotModuleType.ANALOG_IN_1_4);
                advanceSlots(entry1, tally, 1);
                SlotEntry entry2 = findFreeSlot(SectionSize.SMALL);
                tally.reserveBlock(entry2, SlotKind.SIGNALMODULE, SlotModuleType.ANALOG_IN_1_4);
                advanceSlots(entry2, tally, 1);
            } else if (countFreeSlots(SectionSize.BIG) > 0) {
                SlotEntry entry1 = findFreeSlot(SectionSize.BIG);
                tally.reserveBlock(entry1, SlotKind.SIGNALMODULE, SlotModuleType.ANALOG_IN_2_4);
                advanceSlots(entry1, tally, 2);
            }

        } else if (count == 1) {
            // A single module prefers a SMALL section and falls back to BIG. This branch advances
            // the sixth offset by one.
            if (countFreeSlots(SectionSize.SMALL) > 0) {
                SlotEntry entry1 = findFreeSlot(SectionSize.SMALL);
                tally.reserveBlock(entry1, SlotKind.SIGNALMODULE, SlotModuleType.ANALOG_IN_1_4);
                advanceSlots(entry1, tally, 1);
            } else if (countFreeSlots(SectionSize.BIG) > 0) {
                SlotEntry entry1 = findFreeSlot(SectionSize.BIG);
                tally.reserveBlock(entry1, SlotKind.SIGNALMODULE, SlotModuleType.ANALOG_IN_1_4);
                advanceSlots(entry1, tally, 1);
            }
        }
    }

    /**
     * A null entry leaves the sixth offset unchanged.
     */
    private void advanceSlots(SlotEntry entry, ModuleTally tally, int amount) {
        if (entry != null) {
            tally.setSixthOffset(tally.getSixthOffset() + amount);
        }
    }

}
