/*
 * Places 16-type digital output modules into free section slots and moves the tally's fifth offset
 * forward by the channels of each placed module. fill reads the byte and channel counts from the
 * tally. It goes on only when the bytes fit under a capacity of 16 per free small slot plus 32 per
 * free big slot. fillBigBlocks then reserves 4-channel modules in big slots while more than six
 * channels remain, and fillRemainder spreads the last one to six channels over small or big slots.
 * The remaining field carries the channel count between these steps and is set afresh on every
 * fill call.
 */
package unnamed;

public class BigBlockOutput16 extends CoilPlannerBase {
  /**
   * Channels still to place: fill sets it, only the big-slot loop lowers it, and fillRemainder
   * reads it without changing it.
   */
  private int remaining;

  public BigBlockOutput16(SectionTable sectionTable) {
    super(sectionTable);
  }

  public void fill(ModuleTally tally) {
    // A zero byte count places nothing. The capacity test is strict: with 2 free small slots and 1
    // free big slot the limit is 2*16 + 1*32 = 64, so 40 bytes go ahead but 64 bytes place
    // nothing.
    int byteCount = tally.getDigitalOut16Bytes();
    // This must be set before fillBigBlocks runs, because both its loop and fillRemainder read it.
    remaining = tally.getDigitalOut16Count();
    if (byteCount > 0) {
      if (byteCount < ((countFreeSlots(SectionSize.SMALL) * 16) + (countFreeSlots(SectionSize.BIG) * 32))) {
        fillBigBlocks(tally);
      }
    }
  }

  private void fillBigBlocks(ModuleTally tally) {
    // Repeats the capacity test from fill against the current free-slot counts.
    if (tally.getDigitalOut16Bytes() < ((countFreeSlots(SectionSize.SMALL) * 16) + (countFreeSlots(SectionSize.BIG) * 32))) {
      // Each pass puts 4 channels into one big slot. Starting from 13 channels the loop runs 13 →
      // 9 → 5 and stops at 5, which it hands to fillRemainder. If big slots run out first,
      // remaining can stay above six, and fillRemainder then places nothing.
      while (remaining > 6 && countFreeSlots(SectionSize.BIG) > 0) {
        SlotEntry slot = findFreeSlot(SectionSize.BIG);
        tally.reserveBlock(slot, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_4_16);
        remaining -= 4;
        advance(slot, tally, 4);
      }
      fillRemainder(tally);
    }
  }

  /**
   * Chooses modules by the remaining channel count. A count of zero or above six places nothing
   * here.
   */
  private void fillRemainder(ModuleTally tally) {
    // Each branch tests the free counts so that it never asks for more slots of a size than its
    // test counted. The remaining field is not changed here.
    int count = remaining;

    // Six channels, in order of preference: three 2-channel modules in small slots, else 4 in a
    // big slot plus 2 in a small one, else 4 and 2 in two big slots. If none of these slot sets is
    // free, nothing is placed.
    if (count == 6) {
      // 3 small blocks
      if (countFreeSlots(SectionSize.SMALL) > 2) {
        SlotEntry slot = findFreeSlot(SectionSize.SMALL);
        tally.reserveBlock(slot, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_2_16);
        advance(slot, tally, 2);
        slot = findFreeSlot(SectionSize.SMALL);
        tally.reserveBlock(slot, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_2_16);
        advance(slot, tally, 2);
        slot = findFreeSlot(SectionSize.SMALL);
        tally.reserveBlock(slot, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_2_16);
        advance(slot, tally, 2);
      }
      else {
        if ((countFreeSlots(SectionSize.BIG) > 0) && (countFreeSlots(SectionSize.SMALL) > 0)) {
          SlotEntry slot = findFreeSlot(SectionSize.BIG);
          tally.reserveBlock(slot, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_4_16);
          advance(slot, tally, 4);
          slot = findFreeSlot(SectionSize.SMALL);
          tally.reserveBlock(slot, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_2_16);
          advance(slot, tally, 2);
        }
        else {
          if (countFreeSlots(SectionSize.BIG) > 1) {
            SlotEntry slot = findFreeSlot(SectionSize.BIG);
            tally.reserveBlock(slot, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_4_16);
            advance(slot, tally, 4);
            slot = findFreeSlot(SectionSize.BIG);
            tally.reserveBlock(slot, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_2_16);
            advance(slot, tally, 2);
          }
        }
      }
    }
    else {
      // Five channels follow the same order as six, with the last module carrying 1 channel: 2+2+1
      // in small slots, 4 big plus 1 small, or 4+1 in two big slots.
      if (count == 5) {
        // must be 2 small blocks + 1 small 1A
        if (countFreeSlots(SectionSize.SMALL) > 2) {
          SlotEntry slot = findFreeSlot(SectionSize.SMALL);
          tally.reserveBlock(slot, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_2_16);
          advance(slot, tally, 2);
          slot = findFreeSlot(SectionSize.SMALL);
          tally.reserveBlock(slot, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_2_16);
          advance(slot, tally, 2);
          slot = findFreeSlot(SectionSize.SMALL);
          tally.reserveBlock(slot, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_1_16);
          advance(slot, tally, 1);
        }
        else {
          if ((countFreeSlots(SectionSize.BIG) > 0) && (countFreeSlots(SectionSize.SMALL) > 0)) {
            SlotEntry slot = findFreeSlot(SectionSize.BIG);
            tally.reserveBlock(slot, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_4_16);
            advance(slot, tally, 4);
            slot = findFreeSlot(SectionSize.SMALL);
            tally.reserveBlock(slot, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_1_16);
            advance(slot, tally, 1);
          }
          else {
            if (countFreeSlots(SectionSize.BIG) > 1) {
              SlotEntry slot = findFreeSlot(SectionSize.BIG);
              tally.reserveBlock(slot, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_4_16);
              advance(slot, tally, 4);
              slot = findFreeSlot(SectionSize.BIG);
              tally.reserveBlock(slot, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_1_16);
              advance(slot, tally, 1);
            }
          }
        }
      }
      else {
        // Four channels prefer two small slots over one big slot, while the three-channel case
        // below tries the big slot first.
        if (count == 4) {
          // must be 1 big block or 2 small blocks
          if (countFreeSlots(SectionSize.SMALL) > 1) {
            // must be 2 small blocks
            SlotEntry slot = findFreeSlot(SectionSize.SMALL);
            tally.reserveBlock(slot, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_2_16);
            advance(slot, tally, 2);
            slot = findFreeSlot(SectionSize.SMALL);
            tally.reserveBlock(slot, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_2_16);
            advance(slot, tally, 2);
          }
          else if (countFreeSlots(SectionSize.BIG) > 0) {
            // must be 1 big block
            SlotEntry slot = findFreeSlot(SectionSize.BIG);
            tally.reserveBlock(slot, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_4_16);
            advance(slot, tally, 4);
          }
        }
        else if (count == 3) {
          // must be 1 small 2A + 1 small 1A or one big 3A
          if (countFreeSlots(SectionSize.BIG) > 0) {
            // must be one big 3A
            SlotEntry slot = findFreeSlot(SectionSize.BIG);
            tally.reserveBlock(slot, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_3_16);
            advance(slot, tally, 3);
          }
          else if (countFreeSlots(SectionSize.SMALL) > 1) {
            // must be one small 2A + 1 small 1A
            SlotEntry slot = findFreeSlot(SectionSize.SMALL);
            tally.reserveBlock(slot, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_2_16);
            advance(slot, tally, 2);
            slot = findFreeSlot(SectionSize.SMALL);
            tally.reserveBlock(slot, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_1_16);
            advance(slot, tally, 1);
          }

        }
      }

      // Counts 5, 4 and 3 also reach this test but match only 2 here. Counts 2 and 1 take a small
      // slot when one is free and otherwise fall back to a big one. They place nothing when
      // neither size is free.
      if (count == 2) {
        // must be 1 small, or 1 big

        if (countFreeSlots(SectionSize.SMALL) > 0) {
          // 1 small
          SlotEntry slot = findFreeSlot(SectionSize.SMALL);
          tally.reserveBlock(slot, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_2_16);
          advance(slot, tally, 2);
        }
        else if (countFreeSlots(SectionSize.BIG) > 0) {
          // 1 big
          SlotEntry slot = findFreeSlot(SectionSize.BIG);
          tally.reserveBlock(slot, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_2_16);
          advance(slot, tally, 2);
        }
      }
      else if (count == 1) {
        // must be 1 small, or 1 big
        if (countFreeSlots(SectionSize.SMALL) > 0) {
          // 1 small
          SlotEntry slot = findFreeSlot(SectionSize.SMALL);
          tally.reserveBlock(slot, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_1_16);
          advance(slot, tally, 1);
        }
        else if (countFreeSlots(SectionSize.BIG) > 0) {
          // 1 big
          SlotEntry slot = findFreeSlot(SectionSize.BIG);
          tally.reserveBlock(slot, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_1_16);
          advance(slot, tally, 1);
        }
      }
    }
  }

  private void advance(SlotEntry slot, ModuleTally tally, int channels) {
    if (slot != null) {
      // Only a non-null slot moves the fifth offset, by the channels of the module just reserved;
      // a 4-channel reservation from offset 10 leaves it at 14.
      tally.setFifthOffset(tally.getFifthOffset() + channels);
    }
  }
}
