/*
 * Places eight-channel digital input modules into free SMALL and BIG sections and adds the number
 * of modules in each placed block to the tally's main offset. allocateDigitalIn8 stores the count
 * in remaining. fillDigitalIn8 checks the byte total against free capacity and fills BIG sections
 * six modules at a time. placeRemainderDigitalIn8 picks one block type, or a split over SMALL
 * sections, for what is left.
 */
package unnamed;

public class DigitalIn8Allocator extends CoilPlannerBase {

    /**
     * Modules still to place. The fill loop and the remainder step share it, and each
     * allocateDigitalIn8 call resets it.
     */
    private int remaining;

    public DigitalIn8Allocator(SectionTable table) {
        super(table);
    }

    public void allocateDigitalIn8(ModuleTally tally) {
        remaining = tally.getDigitalIn8Count();
        if (tally.getDigitalIn8Count() > 0) {
            fillDigitalIn8(tally);
        }
    }

    private void fillDigitalIn8(ModuleTally tally) {

        // Capacity is 16 bytes per free SMALL section and 32 per free BIG one. The loop runs while
        // six or more modules remain: 14 modules with two BIG sections free go 14, 8, 2, leaving
        // two for the remainder step.
        if (tally.getDigitalIn8Bytes() < (countFreeSlots(SectionSize.SMALL) * 16) + (countFreeSlots(SectionSize.BIG) * 32)) {
            while ((remaining >= 6) && (countFreeSlots(SectionSize.BIG) > 0)) {
                SlotEntry entry = findFreeSlot(SectionSize.BIG);
                tally.reserveBlock(entry, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_IN_6_8);
                advanceSlots(entry, tally, 6);
                remaining -= 6;
            }
            placeRemainderDigitalIn8(tally);
        }
    }

    /**
     * remaining arrives here as 6 or more only when the loop stopped because no BIG section was
     * free. Above 6, nothing is placed.
     */
    private void placeRemainderDigitalIn8(ModuleTally tally) {
        SlotModuleType position;
        SlotEntry entry;
        int advance;

        // One or two modules form a single block, DIGITAL_IN_1_8 or DIGITAL_IN_2_8, with advance
        // set to match. A SMALL section is tried first and a BIG one second.
        if (remaining < 3 && remaining > 0) {

            entry = null;
            advance = 1;
            if (remaining == 2) {
                advance = 2;
                position = SlotModuleType.DIGITAL_IN_2_8;
            } else {
                position = SlotModuleType.DIGITAL_IN_1_8;
            }

            entry = findFreeSlot(SectionSize.SMALL);

            if (entry != null) {
                tally.reserveBlock(entry, SlotKind.SIGNALMODULE, position);
                advanceSlots(entry, tally, advance);
            } else {
                entry = findFreeSlot(SectionSize.BIG);

                tally.reserveBlock(entry, SlotKind.SIGNALMODULE, position);
                advanceSlots(entry, tally, advance);
            }
        } else if (remaining == 3) {
            entry = findFreeSlot(SectionSize.BIG);
            if (entry != null) {
                tally.reserveBlock(entry, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_IN_3_8);
                advanceSlots(entry, tally, 3);
            } else {
                if (countFreeSlots(SectionSize.SMALL) >= 2) {
                    entry = findFreeSlot(SectionSize.SMALL);
                    tally.reserveBlock(entry, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_IN_2_8);
                    advanceSlots(entry, tally, 2);

                    entry = findFreeSlot(SectionSize.SMALL);
                    tally.reserveBlock(entry, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_IN_1_8);
                    advanceSlots(entry, tally, 1);

                }
            }
        } else if (remaining == 4) {
            entry = findFreeSlot(SectionSize.BIG);
            if (entry != null) {
                tally.reserveBlock(entry, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_IN_4_8);
                advanceSlots(entry, tally, 4);

            } else {
                if (countFreeSlots(SectionSize.SMALL) >= 2) {
                    entry = findFreeSlot(SectionSize.SMALL);
                    tally.reserveBlock(entry, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_IN_2_8);
                    advanceSlots(entry, tally, 2);

                    entry = findFreeSlot(SectionSize.SMALL);
                    tally.reserveBlock(entry, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_IN_2_8);
                    advanceSlots(entry, tally, 2);
                }
            }
        } else if (remaining == 5) {
            entry = findFreeSlot(SectionSize.BIG);
            if (entry != null) {
                tally.reserveBlock(entry, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_IN_5_8);
                advanceSlots(entry, tally, 5);
            } else {
                if (countFreeSlots(SectionSize.SMALL) == 3) {
                    entry = findFreeSlot(SectionSize.SMALL);
                    tally.reserveBlock(entry, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_IN_2_8);
                    advanceSlots(entry, tally, 2);
                    entry = findFreeSlot(SectionSize.SMALL);
                    tally.reserveBlock(entry, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_IN_2_8);
                    advanceSlots(entry, tally, 2);
                    entry = findFreeSlot(SectionSize.SMALL);
                    tally.reserveBlock(entry, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_IN_1_8);
                    advanceSlots(entry, tally, 1);
                }
            }
        } else if (remaining == 6) {

            entry = findFreeSlot(SectionSize.BIG);
            if (entry != null) {
                tally.reserveBlock(entry, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_IN_6_8);
                advanceSlots(entry, tally, 6);
            } else {
                if (countFreeSlots(SectionSize.SMALL) == 3) {
                    entry = findFreeSlot(SectionSize.SMALL);
                    tally.reserveBlock(entry, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_IN_2_8);
                    advanceSlots(entry, tally, 2);
                    entry = findFreeSlot(SectionSize.SMALL);
                    tally.reserveBlock(entry, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_IN_2_8);
                    advanceSlots(entry, tally, 2);
                    entry = findFreeSlot(SectionSize.SMALL);
                    tally.reserveBlock(entry, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_IN_2_8);
                    advanceSlots(entry, tally, 2);
                }
            }

        }

    }

    /**
     * A null entry leaves the main offset unchanged.
     */
    private void advanceSlots(SlotEntry entry, ModuleTally tally, int amount) {
        if (entry != null) {
            tally.setMainOffset(tally.getMainOffset() + amount);
        }
    }

}
