package unnamed;

/**
 * Places coil blocks on free BIG and SMALL slots to cover the summary's valve count. COILS_128 and
 * COILS_64 carry 128 and 64 solenoids; a smaller remainder gets a header chosen from its
 * toWordCount.
 */
public class SolenoidAllocator extends CoilPlannerBase
{
    private int remainingSolenoids;

    public SolenoidAllocator(SectionTable context)
    {
       super(context);
    }

    // Allocate section size segments in a greedy manner, starting with the greatest
    // capacity section: big blocks are consumed first, followed by small blocks,
    // with big blocks as the fallback.

    public void allocate(SolenoidValves solenoidCounts) {
        // Start with the number of solenoids that were given.
        remainingSolenoids = solenoidCounts.getValveCount();
        allocateBigCoils(solenoidCounts);
    }

    // While more than 192 solenoids remain, take 128 coils per free big block.
    private void allocateBigCoils(SolenoidValves solCount) {
        // Each pass takes 128 while more than 192 remain, e.g. 300 leaves 172 for
        // allocateRemainder. The count drops only when a BIG slot is free.
        while (remainingSolenoids > 192) {
            if (remainingSolenoids > 0 && countFreeSlots(SectionSize.BIG) > 0) {
                // Allocate a big block slot.
                SlotEntry coilSlot = findFreeSlot(SectionSize.BIG);
                solCount.reserveBlock(coilSlot, SlotKind.SOLENOID, SlotModuleType.COILS_128);
                remainingSolenoids -= 128;
                addCoilCount(coilSlot, solCount, SlotModuleType.COILS_128.getModulesAssigned());
            } else {
                break;
            }
        }
        allocateRemainder(solCount);
    }

    // Covers the remaining count up to 192.
    private void allocateRemainder(SolenoidValves solCount) {
        // Three cases: up to 64, 65 to 128, and 129 to 192. Up to 64, e.g. 10 solenoids gives 3
        // groups, rounded up to a 4-group header. If no slot of either size is free, nothing is
        // assigned and no error is raised.
        if (remainingSolenoids < 65) {
            // Up to 64 remaining: a single block holds all of them.
            SlotModuleType coilHeader = findByRoundedCountAndType(toWordCount(remainingSolenoids), ModuleEncoding.COILS);

            // Prefer a small block, else use a big one.
            if (countFreeSlots(SectionSize.SMALL) > 0) {
                SlotEntry coilSlot = findFreeSlot(SectionSize.SMALL);
                solCount.reserveBlock(coilSlot, SlotKind.SOLENOID, coilHeader);
                addCoilCount(coilSlot, solCount, coilHeader.getModulesAssigned());
            } else if (countFreeSlots(SectionSize.BIG) > 0) {
                SlotEntry coilSlot = findFreeSlot(SectionSize.BIG);
                solCount.reserveBlock(coilSlot, SlotKind.SOLENOID, coilHeader);
                addCoilCount(coilSlot, solCount, coilHeader.getModulesAssigned());
            }
        } else if (remainingSolenoids < 129) {
            // Between 65 and 128. If two small blocks are free, put 64 on the first
            // and the rest on the second. Otherwise send the whole remaining count
            // on a big block.

            if (countFreeSlots(SectionSize.SMALL) > 1) {
                // With two free SMALL slots, 64 go on the first and the rest on the second, e.g.
                // 100 gives 64 + 36 (9 groups, rounded up to 10).
                SlotEntry coilSlot = findFreeSlot(SectionSize.SMALL);
                solCount.reserveBlock(coilSlot, SlotKind.SOLENOID, SlotModuleType.COILS_64);
                addCoilCount(coilSlot, solCount, SlotModuleType.COILS_64.getModulesAssigned());
                remainingSolenoids -= 64;

                // Get header for the remaining solenoids.
                SlotModuleType coilHeader = findByRoundedCountAndType(toWordCount(remainingSolenoids), ModuleEncoding.COILS);
                addCoilCount(coilSlot, solCount, coilHeader.getModulesAssigned());

                SlotEntry coilSlot2 = findFreeSlot(SectionSize.SMALL);
                solCount.reserveBlock(coilSlot2, SlotKind.SOLENOID, coilHeader);
                addCoilCount(coilSlot2, solCount, coilHeader.getModulesAssigned());

            } else if (countFreeSlots(SectionSize.BIG) > 0) {
                // Get header for the remaining solenoids.
                SlotModuleType coilHeader = findByCountAndType(toWordCount(remainingSolenoids), ModuleEncoding.COILS);

                // The whole remainder goes on one BIG slot, with the header taken from the exact
                // group count, e.g. 80 gives 20.
                SlotEntry coilSlot = findFreeSlot(SectionSize.BIG);
                solCount.reserveBlock(coilSlot, SlotKind.SOLENOID, coilHeader);
                addCoilCount(coilSlot, solCount, coilHeader.getModulesAssigned());
            }
        } else if (remainingSolenoids < 193) {
            // Between 129 and 192.
            if (countFreeSlots(SectionSize.BIG) > 0 && countFreeSlots(SectionSize.SMALL) > 0) {
                // Put 128 on a big block.
                SlotEntry coilSlot = findFreeSlot(SectionSize.BIG);
                // With one BIG and one SMALL free, 128 go on the BIG slot and the rest on the
                // SMALL one, e.g. 150 gives 128 + 22 (6 groups).
                solCount.reserveBlock(coilSlot, SlotKind.SOLENOID, SlotModuleType.COILS_128);
                remainingSolenoids -= 128;
                addCoilCount(coilSlot, solCount, SlotModuleType.COILS_128.getModulesAssigned());

                // Get header for the remaining solenoids.
                SlotModuleType coilHeader = findByCountAndType(toWordCount(remainingSolenoids), ModuleEncoding.COILS);

                SlotEntry coilSlot2 = findFreeSlot(SectionSize.SMALL);
                solCount.reserveBlock(coilSlot2, SlotKind.SOLENOID, coilHeader);
                addCoilCount(coilSlot2, solCount, coilHeader.getModulesAssigned());
            } else if (countFreeSlots(SectionSize.SMALL) > 2) {
                // Put the first 64 on a small block.
                SlotEntry coilSlot = findFreeSlot(SectionSize.SMALL);
                // With three SMALL slots free the split is 64 + 64 + rest, e.g. 150 gives 64, 64,
                // 22.
                solCount.reserveBlock(coilSlot, SlotKind.SOLENOID, SlotModuleType.COILS_64);
                remainingSolenoids -= 64;
                addCoilCount(coilSlot, solCount, SlotModuleType.COILS_64.getModulesAssigned());

                // Put the second 64 on another small block.
                SlotEntry coilSlot2 = findFreeSlot(SectionSize.SMALL);
                solCount.reserveBlock(coilSlot2, SlotKind.SOLENOID, SlotModuleType.COILS_64);
                remainingSolenoids -= 64;
                addCoilCount(coilSlot2, solCount, SlotModuleType.COILS_64.getModulesAssigned());

                // Get header for the remaining solenoids.
                SlotModuleType coilHeader = findByCountAndType(toWordCount(remainingSolenoids), ModuleEncoding.COILS);

                SlotEntry coilSlot3 = findFreeSlot(SectionSize.SMALL);
                solCount.reserveBlock(coilSlot3, SlotKind.SOLENOID, coilHeader);
                addCoilCount(coilSlot3, solCount, coilHeader.getModulesAssigned());
            } else if (countFreeSlots(SectionSize.BIG) > 1) {
                // Put 128 on a big block.
                SlotEntry coilSlot = findFreeSlot(SectionSize.BIG);
                // With two BIG slots free, 128 go on the first and the rest on the second.
                solCount.reserveBlock(coilSlot, SlotKind.SOLENOID, SlotModuleType.COILS_128);
                remainingSolenoids -= 128;
                addCoilCount(coilSlot, solCount, SlotModuleType.COILS_128.getModulesAssigned());

                // Get header for the remaining solenoids.
                SlotModuleType coilHeader = findByCountAndType(toWordCount(remainingSolenoids), ModuleEncoding.COILS);

                SlotEntry coilSlot2 = findFreeSlot(SectionSize.BIG);
                solCount.reserveBlock(coilSlot2, SlotKind.SOLENOID, coilHeader);
                addCoilCount(coilSlot2, solCount, coilHeader.getModulesAssigned());
            }
        }
    }

    /**
     * Only a non-null slot changes the auxiliary value. It is set to the valve count plus bytes.
     */
    private void addCoilCount(SlotEntry slot, SolenoidValves solCount, int bytes){
        if (slot != null) {
            solCount.setIndex(solCount.getValveCount() + bytes);
        }
    }

    // Number of groups of four needed for the given count, rounded up.
    public int toWordCount(int i) {
        // Ceiling of i / 4, e.g. 9 gives 3, 8 gives 2, 0 gives 0.
        int count = i / 4;
        if ((i % 4) != 0) {
            count++;
        }
        return count;
    }
}
