/*
 * Reserves digital output signal modules in free big and small slots for a tally's count of output
 * points, and adds each module's point count to the tally's fourth offset. plan is the entry
 * point: it copies the point count into the remaining field and calls planBigSlots. planBigSlots
 * checks a capacity bound against the free slot counts, then fills big slots with nine-point
 * modules while more than twelve points are left. planByPointCount then places what is left, using
 * a fixed table of module combinations keyed on the exact count left and on the free big and small
 * slot counts.
 */
package unnamed;

/**
 *
 * Plans modules with digital out points.
 *
 */
public class DigitalOutputPlanner extends CoilPlannerBase {

    /**
     * Points still to place. plan sets it, and the big-slot loop lowers it by 9 per module.
     * planByPointCount only reads it. It survives between calls, but plan overwrites it before any
     * use.
     */
    private int remaining;

    /**
     * The section table goes to CoilPlannerBase, whose countFreeSlots and findFreeSlot supply
     * every slot count and slot used below.
     */
    public DigitalOutputPlanner(SectionTable mapTable) {
        super(mapTable);
    }

    /**
     * Nothing is returned; the plan is recorded only through the reserveBlock and setFourthOffset
     * calls made on mapTally.
     */
    public void plan(ModuleTally mapTally) {
        remaining = mapTally.getDigitalOut8Count();
        planBigSlots(mapTally);
    }

    private void planBigSlots(ModuleTally mapTally) {
        // Planning runs only when the byte count is strictly below 16 per free small slot plus 36
        // per free big slot. For example, 2 small and 1 big free give 2*16 + 1*36 = 68, so 67
        // bytes go on, while 68 bytes reserve nothing and leave the offset unchanged.
        if (mapTally.getDigitalOut8Bytes() < (
                (countFreeSlots(SectionSize.SMALL) * 16)
               +(countFreeSlots(SectionSize.BIG) *36))) {
            // remaining falls by 9 on each pass, so the loop always ends. For example, 30 points
            // become 21, then 12, and then stop, since 12 is not above 12. If the big slots run
            // out first, remaining can stay above 12.
            while (remaining > 12 && countFreeSlots(SectionSize.BIG) > 0) {
                if (remaining > 0 && countFreeSlots(SectionSize.BIG) > 0) {
                    SlotEntry entry = findFreeSlot(SectionSize.BIG);
                    mapTally.reserveBlock(entry, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_9_8);
                    // The offset grows by 9, the same amount taken off remaining on the next line.
                    advance(entry, mapTally, 9);
                    remaining -= 9;
                }
            }
            // The table below reads remaining, the points left after the big-slot loop.
            planByPointCount(mapTally);
        }
    }

    /**
     * Counts above 12, and counts of zero or less, match no branch and reserve nothing. Within a
     * count, the branches are tried in order and the first whose free-slot test passes is used; if
     * none passes, nothing is reserved. The tests are made before a branch starts, and that branch
     * then fetches its slots one after another with findFreeSlot.
     */
    private void planByPointCount(ModuleTally mapTally) {
        // A local copy of the field; nothing in this method changes remaining, so the tally's
        // offset is the only running total.
        int points = remaining;
        if (points == 12) {
            // Twelve points with exactly three free small slots become three four-point modules,
            // 4+4+4.
            if (countFreeSlots(SectionSize.SMALL) == 3) {
                SlotEntry entry = findFreeSlot(SectionSize.SMALL);
                mapTally.reserveBlock(entry, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_4_8);
                advance(entry, mapTally, 4);

                entry = findFreeSlot(SectionSize.SMALL);
                mapTally.reserveBlock(entry, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_4_8);
                advance(entry, mapTally, 4);

                entry = findFreeSlot(SectionSize.SMALL);
                mapTally.reserveBlock(entry, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_4_8);
                advance(entry, mapTally, 4);
            } else if (countFreeSlots(SectionSize.BIG) > 0 && countFreeSlots(SectionSize.SMALL) > 0) {
                SlotEntry entry = findFreeSlot(SectionSize.BIG);
                mapTally.reserveBlock(entry, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_9_8);
                advance(entry, mapTally, 9);
                entry = findFreeSlot(SectionSize.SMALL);
                mapTally.reserveBlock(entry, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_3_8);
                advance(entry, mapTally, 3);

            } else if(countFreeSlots(SectionSize.BIG) > 1) {
                SlotEntry entry = findFreeSlot(SectionSize.BIG);
                mapTally.reserveBlock(entry, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_9_8);
                advance(entry, mapTally, 9);
                entry = findFreeSlot(SectionSize.BIG);
                mapTally.reserveBlock(entry, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_3_8);
                advance(entry, mapTally, 3);
            }
        } else if (points == 11) {

            // Eleven points follow the same pattern as twelve with the last module one point
            // smaller: 4+4+3, then 9+2, then 9+2 in two big slots.
            if (countFreeSlots(SectionSize.SMALL) == 3) {
                SlotEntry entry = findFreeSlot(SectionSize.SMALL);
                mapTally.reserveBlock(entry, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_4_8);
                advance(entry, mapTally, 4);

                entry = findFreeSlot(SectionSize.SMALL);
                mapTally.reserveBlock(entry, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_4_8);
                advance(entry, mapTally, 4);

                entry = findFreeSlot(SectionSize.SMALL);
                mapTally.reserveBlock(entry, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_3_8);
                advance(entry, mapTally, 3);
            } else if (countFreeSlots(SectionSize.BIG) > 0 && countFreeSlots(SectionSize.SMALL) > 0) {
                SlotEntry entry = findFreeSlot(SectionSize.BIG);
                mapTally.reserveBlock(entry, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_9_8);
                advance(entry, mapTally, 9);
                entry = findFreeSlot(SectionSize.SMALL);
                mapTally.reserveBlock(entry, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_2_8);
                advance(entry, mapTally, 2);

            } else if(countFreeSlots(SectionSize.BIG) > 1) {
                SlotEntry entry = findFreeSlot(SectionSize.BIG);
                mapTally.reserveBlock(entry, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_9_8);
                advance(entry, mapTally, 9);
                entry = findFreeSlot(SectionSize.BIG);
                mapTally.reserveBlock(entry, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_2_8);
                advance(entry, mapTally, 2);
            }
        } else if (points == 10) {

            // Ten points follow the same pattern: 4+4+2, then 9+1, then 9+1 in two big slots.
            if (countFreeSlots(SectionSize.SMALL) == 3) {
                SlotEntry entry = findFreeSlot(SectionSize.SMALL);
                mapTally.reserveBlock(entry, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_4_8);
                advance(entry, mapTally, 4);

                entry = findFreeSlot(SectionSize.SMALL);
                mapTally.reserveBlock(entry, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_4_8);
                advance(entry, mapTally, 4);

                entry = findFreeSlot(SectionSize.SMALL);
                mapTally.reserveBlock(entry, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_2_8);
                advance(entry, mapTally, 2);
            } else if (countFreeSlots(SectionSize.BIG) > 0 && countFreeSlots(SectionSize.SMALL) > 0) {
                SlotEntry entry = findFreeSlot(SectionSize.BIG);
                mapTally.reserveBlock(entry, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_9_8);
                advance(entry, mapTally, 9);
                entry = findFreeSlot(SectionSize.SMALL);
                mapTally.reserveBlock(entry, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_1_8);
                advance(entry, mapTally, 1);

            } else if(countFreeSlots(SectionSize.BIG) > 1) {
                SlotEntry entry = findFreeSlot(SectionSize.BIG);
                mapTally.reserveBlock(entry, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_9_8);
                advance(entry, mapTally, 9);
                entry = findFreeSlot(SectionSize.BIG);
                mapTally.reserveBlock(entry, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_1_8);
                advance(entry, mapTally, 1);
            }

        } else if (points == 9) {
            // Nine points use one big slot only when at least two are free. With exactly one free
            // big slot, they fall through to three small slots as 4+4+1.
            if (countFreeSlots(SectionSize.BIG) > 1) {
                SlotEntry entry = findFreeSlot(SectionSize.BIG);
                mapTally.reserveBlock(entry, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_9_8);
                advance(entry, mapTally, 9);
            } else if (countFreeSlots(SectionSize.SMALL) == 3) {
                SlotEntry entry = findFreeSlot(SectionSize.SMALL);
                mapTally.reserveBlock(entry, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_4_8);
                advance(entry, mapTally, 4);

                entry = findFreeSlot(SectionSize.SMALL);
                mapTally.reserveBlock(entry, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_4_8);
                advance(entry, mapTally, 4);

                entry = findFreeSlot(SectionSize.SMALL);
                mapTally.reserveBlock(entry, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_1_8);
                advance(entry, mapTally, 1);
            }
        } else if (points == 8) {
            // Eight points take one big slot whenever any is free; only then are the small-slot
            // splits tried.
            if (countFreeSlots(SectionSize.BIG) > 0) {
                SlotEntry entry = findFreeSlot(SectionSize.BIG);
                mapTally.reserveBlock(entry, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_8_8);
                advance(entry, mapTally, 8);
            } else if (countFreeSlots(SectionSize.SMALL) == 3) {
                SlotEntry entry = findFreeSlot(SectionSize.SMALL);
                mapTally.reserveBlock(entry, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_4_8);
                advance(entry, mapTally, 4);

                entry = findFreeSlot(SectionSize.SMALL);
                mapTally.reserveBlock(entry, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_3_8);
                advance(entry, mapTally, 3);

                entry = findFreeSlot(SectionSize.SMALL);
                mapTally.reserveBlock(entry, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_1_8);
                advance(entry, mapTally, 1);
            } else if (countFreeSlots(SectionSize.SMALL) == 2) {
                SlotEntry entry = findFreeSlot(SectionSize.SMALL);
                mapTally.reserveBlock(entry, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_4_8);
                advance(entry, mapTally, 4);

                entry = findFreeSlot(SectionSize.SMALL);
                mapTally.reserveBlock(entry, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_4_8);
                advance(entry, mapTally, 4);
            }

        } else if (points == 7) {
            // Seven, six and five points use a single big-slot module only when more than one big
            // slot is free. Otherwise two small slots split them as 4+3, 4+2 and 4+1.
            if (countFreeSlots(SectionSize.BIG) > 1) {
                SlotEntry entry = findFreeSlot(SectionSize.BIG);
                mapTally.reserveBlock(entry, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_7_8);
                advance(entry, mapTally, 7);
            } else if (countFreeSlots(SectionSize.SMALL) > 1) {
                SlotEntry entry = findFreeSlot(SectionSize.SMALL);
                mapTally.reserveBlock(entry, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_4_8);
                advance(entry, mapTally, 4);

                entry = findFreeSlot(SectionSize.SMALL);
                mapTally.reserveBlock(entry, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_3_8);
                advance(entry, mapTally, 3);
            }
        } else if (points == 6) {
            if (countFreeSlots(SectionSize.BIG) > 1) {
                SlotEntry entry = findFreeSlot(SectionSize.BIG);
                mapTally.reserveBlock(entry, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_6_8);
                advance(entry, mapTally, 6);
                } else if (countFreeSlots(SectionSize.SMALL) > 1) {
                    SlotEntry entry = findFreeSlot(SectionSize.SMALL);
                    mapTally.reserveBlock(entry, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_4_8);
                    advance(entry, mapTally, 4);

                    entry = findFreeSlot(SectionSize.SMALL);
                    mapTally.reserveBlock(entry, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_2_8);
                    advance(entry, mapTally, 2);
                }
            } else if (points == 5) {
                if (countFreeSlots(SectionSize.BIG) > 1) {
                    SlotEntry entry = findFreeSlot(SectionSize.BIG);
                    mapTally.reserveBlock(entry, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_5_8);
                    advance(entry, mapTally, 5);
                } else if (countFreeSlots(SectionSize.SMALL) > 1) {
                    SlotEntry entry = findFreeSlot(SectionSize.SMALL);
                    mapTally.reserveBlock(entry, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_4_8);
                    advance(entry, mapTally, 4);

                    entry = findFreeSlot(SectionSize.SMALL);
                    mapTally.reserveBlock(entry, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_1_8);
                    advance(entry, mapTally, 1);
                }
            } else if (points < 5 && points > 0) {
            SlotModuleType type = SlotModuleType.DIGITAL_OUT_1_8;
            if (points == 4) {
                type = SlotModuleType.DIGITAL_OUT_4_8;
            } else if (points == 3) {
                type = SlotModuleType.DIGITAL_OUT_3_8;
            } else if (points == 2) {
                type = SlotModuleType.DIGITAL_OUT_2_8;
            } else if (points ==1) {
                type = SlotModuleType.DIGITAL_OUT_1_8;
            }
            // A free small slot is preferred; otherwise a big slot is requested.
            if (countFreeSlots(SectionSize.SMALL) > 0) {
                SlotEntry entry = findFreeSlot(SectionSize.SMALL);
                mapTally.reserveBlock(entry, SlotKind.SIGNALMODULE, type);
                // Here advance receives the actual leftover count, so a DIGITAL_OUT_3_8 module
                // moves the offset by 3.
                advance(entry, mapTally, points);
            } else {
                SlotEntry entry = findFreeSlot(SectionSize.BIG);
                mapTally.reserveBlock(entry, SlotKind.SIGNALMODULE, type);
                advance(entry, mapTally, points);
            }
        }
    }


    /**
     * Adds the module's points to the tally's fourth offset only when a slot entry was found; for
     * example, offset 18 and a four-point module give 22. A null entry leaves the offset
     * unchanged.
     */
    private void advance(SlotEntry entry, ModuleTally mapTally, int points) {
        if (entry != null) {
            int offset = mapTally.getFourthOffset() + points;
            mapTally.setFourthOffset(offset);
        }
    }


}
