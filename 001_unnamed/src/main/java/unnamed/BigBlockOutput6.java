/*
 * Places 6-type digital output modules into free section slots and moves the tally's third offset
 * forward by the channels of each placed module. fill reads the channel and byte counts and goes
 * on only when the bytes are below 16 per free small slot plus 36 per free big slot. fillBigBlocks
 * reserves 9-channel modules in big slots while more than twelve channels remain. fillRemainder
 * then picks a split for the last one to twelve channels from the slot sizes still free. The
 * remaining field carries the count between these steps and is reset on every fill.
 */
package unnamed;

public class BigBlockOutput6 extends CoilPlannerBase {
  /**
   * Channels still to place: fill sets it, only the big-slot loop lowers it, and fillRemainder
   * reads it without changing it.
   */
  private int remaining;

  public BigBlockOutput6(SectionTable sectionTable) {
    super(sectionTable);
  }

  public void fill(ModuleTally tally) {
    this.remaining = tally.getDigitalOut6Count();
    int byteCount = tally.getDigitalOut6Bytes();
    // Zero bytes place nothing. With 3 free small slots and 1 free big slot the limit is 3*16 +
    // 1*36 = 84, so 84 bytes or more skip placement entirely.
    if (byteCount > 0) {
      if (byteCount < ((countFreeSlots(SectionSize.SMALL) * 16) + (countFreeSlots(SectionSize.BIG) * 36))) {
        fillBigBlocks(tally);
      }
    }
  }

  private void fillBigBlocks(ModuleTally tally) {
    // The same capacity test as in fill, taken again against the current free counts.
    if (tally.getDigitalOut6Bytes() < ((countFreeSlots(SectionSize.SMALL) * 16) + (countFreeSlots(SectionSize.BIG) * 36))) {
      // Each pass reserves one 9-channel module in a big slot. From 30 channels the loop runs 30 →
      // 21 → 12 and stops, handing 12 to fillRemainder; from 13 it goes straight to 4. If big
      // slots run out while more than twelve channels remain, fillRemainder places nothing.
      while (this.remaining > 12 && countFreeSlots(SectionSize.BIG) > 0) {
        if (this.remaining > 0) {
          if (countFreeSlots(SectionSize.BIG) > 0) {
            SlotEntry slot = findFreeSlot(SectionSize.BIG);
            tally.reserveBlock(slot, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_9_6);
            // Only the offset depends on the slot being non-null; remaining drops by 9 on the next
            // line either way.
            advance(slot, tally, 9);
            this.remaining -= 9;
          }
        }
      }
      fillRemainder(tally);
    }

  }

  /**
   * The split depends only on the channel count still remaining. A count of zero or above twelve
   * places nothing here.
   */
  private void fillRemainder(ModuleTally tally) {
    // Counts twelve down to ten try three small slots first, but only when exactly three are free.
    // With more or fewer free small slots they fall back to a big 9-channel module plus one small
    // module, then to two big slots.
    int count = this.remaining;
    // Twelve channels: 4+4+4 in small slots, or 9 in a big slot with 3 in a small slot or a second
    // big slot.
    if (count == 12) {
      // can be 3 small blocks/4A, or 1 big block/9A, + 1 small/3A
      if (countFreeSlots(SectionSize.SMALL) == 3) {
        // 3 small blocks
        SlotEntry slot = findFreeSlot(SectionSize.SMALL);
        tally.reserveBlock(slot, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_4_6);
        advance(slot, tally, 4);
        slot = findFreeSlot(SectionSize.SMALL);
        tally.reserveBlock(slot, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_4_6);
        advance(slot, tally, 4);
        slot = findFreeSlot(SectionSize.SMALL);
        tally.reserveBlock(slot, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_4_6);
        advance(slot, tally, 4);
      }
      else {
        if (countFreeSlots(SectionSize.BIG) > 0 && countFreeSlots(SectionSize.SMALL) > 0) {
          SlotEntry slot = findFreeSlot(SectionSize.BIG);
          tally.reserveBlock(slot, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_9_6);
          advance(slot, tally, 9);
          slot = findFreeSlot(SectionSize.SMALL);
          tally.reserveBlock(slot, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_3_6);
          advance(slot, tally, 3);
        }
        else if (countFreeSlots(SectionSize.BIG) > 1) {
          SlotEntry slot = findFreeSlot(SectionSize.BIG);
          tally.reserveBlock(slot, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_9_6);
          advance(slot, tally, 9);
          slot = findFreeSlot(SectionSize.BIG);
          tally.reserveBlock(slot, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_3_6);
          advance(slot, tally, 3);
        }
      }
    }
    else if (count == 11) {
      // can be 3 small blocks (4) + 1(3), or 1 big (9) + 1 small (2)
      if (countFreeSlots(SectionSize.SMALL) == 3) {
        // 3 small blocks
        SlotEntry slot = findFreeSlot(SectionSize.SMALL);
        tally.reserveBlock(slot, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_4_6);
        advance(slot, tally, 4);
        slot = findFreeSlot(SectionSize.SMALL);
        tally.reserveBlock(slot, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_4_6);
        advance(slot, tally, 4);
        slot = findFreeSlot(SectionSize.SMALL);
        tally.reserveBlock(slot, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_3_6);
        advance(slot, tally, 3);
      }
      else {
        if (countFreeSlots(SectionSize.BIG) > 0 && countFreeSlots(SectionSize.SMALL) > 0) {
          SlotEntry slot = findFreeSlot(SectionSize.BIG);
          tally.reserveBlock(slot, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_9_6);
          advance(slot, tally, 9);
          slot = findFreeSlot(SectionSize.SMALL);
          tally.reserveBlock(slot, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_2_6);
          advance(slot, tally, 2);
        }
        else if (countFreeSlots(SectionSize.BIG) > 1) {
          SlotEntry slot = findFreeSlot(SectionSize.BIG);
          tally.reserveBlock(slot, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_9_6);
          advance(slot, tally, 9);
          slot = findFreeSlot(SectionSize.BIG);
          tally.reserveBlock(slot, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_2_6);
          advance(slot, tally, 2);
        }
      }
    }
    else if (count == 10) {
      // can be 3 small blocks (4 + 4 + 2), or 1 big block (9) + 1 small (1)
      if (countFreeSlots(SectionSize.SMALL) == 3) {
        // 3 small blocks
        SlotEntry slot = findFreeSlot(SectionSize.SMALL);
        tally.reserveBlock(slot, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_4_6);
        advance(slot, tally, 4);
        slot = findFreeSlot(SectionSize.SMALL);
        tally.reserveBlock(slot, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_4_6);
        advance(slot, tally, 4);
        slot = findFreeSlot(SectionSize.SMALL);
        tally.reserveBlock(slot, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_2_6);
        advance(slot, tally, 2);
      }
      else {
        if (countFreeSlots(SectionSize.BIG) > 0 && countFreeSlots(SectionSize.SMALL) > 0) {
          SlotEntry slot = findFreeSlot(SectionSize.BIG);
          tally.reserveBlock(slot, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_9_6);
          advance(slot, tally, 9);
          slot = findFreeSlot(SectionSize.SMALL);
          tally.reserveBlock(slot, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_1_6);
          advance(slot, tally, 1);
        }
        else if (countFreeSlots(SectionSize.BIG) > 1) {
          SlotEntry slot = findFreeSlot(SectionSize.BIG);
          tally.reserveBlock(slot, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_9_6);
          advance(slot, tally, 9);
          slot = findFreeSlot(SectionSize.BIG);
          tally.reserveBlock(slot, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_1_6);
          advance(slot, tally, 1);
        }
      }
    }
    else if (count == 9) {
      // can be 1 big block (9), or 3 small blocks (4 + 4 + 1)
      if (countFreeSlots(SectionSize.BIG) > 1) {
        SlotEntry slot = findFreeSlot(SectionSize.BIG);
        tally.reserveBlock(slot, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_9_6);
        advance(slot, tally, 9);
      }
      else {
        if (countFreeSlots(SectionSize.SMALL) == 3) {
          // 3 small blocks
          SlotEntry slot = findFreeSlot(SectionSize.SMALL);
          tally.reserveBlock(slot, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_4_6);
          advance(slot, tally, 4);
          slot = findFreeSlot(SectionSize.SMALL);
          tally.reserveBlock(slot, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_4_6);
          advance(slot, tally, 4);
          slot = findFreeSlot(SectionSize.SMALL);
          tally.reserveBlock(slot, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_1_6);
          advance(slot, tally, 1);
        }
      }
    }
    else if (count == 8) {
      if (countFreeSlots(SectionSize.BIG) > 0) {
        SlotEntry slot = findFreeSlot(SectionSize.BIG);
        tally.reserveBlock(slot, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_8_6);
        advance(slot, tally, 8);
      }
      else {
        if (countFreeSlots(SectionSize.SMALL) == 3) {
          SlotEntry slot = findFreeSlot(SectionSize.SMALL);
          tally.reserveBlock(slot, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_4_6);
          advance(slot, tally, 4);
          slot = findFreeSlot(SectionSize.SMALL);
          tally.reserveBlock(slot, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_3_6);
          advance(slot, tally, 3);
          slot = findFreeSlot(SectionSize.SMALL);
          tally.reserveBlock(slot, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_1_6);
          advance(slot, tally, 1);
        }
        else if (countFreeSlots(SectionSize.SMALL) == 2) {
          SlotEntry slot = findFreeSlot(SectionSize.SMALL);
          tally.reserveBlock(slot, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_4_6);
          advance(slot, tally, 4);
          slot = findFreeSlot(SectionSize.SMALL);
          tally.reserveBlock(slot, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_4_6);
          advance(slot, tally, 4);
        }
      }
    }
    else if (count == 7) {
      if (countFreeSlots(SectionSize.BIG) > 1) {
        SlotEntry slot = findFreeSlot(SectionSize.BIG);
        tally.reserveBlock(slot, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_7_6);
        advance(slot, tally, 7);
      }
      else if (countFreeSlots(SectionSize.SMALL) > 1) {
        SlotEntry slot = findFreeSlot(SectionSize.SMALL);
        tally.reserveBlock(slot, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_4_6);
        advance(slot, tally, 4);
        slot = findFreeSlot(SectionSize.SMALL);
        tally.reserveBlock(slot, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_3_6);
        advance(slot, tally, 3);
      }
    }
    else if (count == 6) {
      if (countFreeSlots(SectionSize.BIG) > 1) {
        SlotEntry slot = findFreeSlot(SectionSize.BIG);
        tally.reserveBlock(slot, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_6_6);
        advance(slot, tally, 6);
      }
      else if (countFreeSlots(SectionSize.SMALL) > 1) {
        SlotEntry slot = findFreeSlot(SectionSize.SMALL);
        tally.reserveBlock(slot, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_4_6);
        advance(slot, tally, 4);
        slot = findFreeSlot(SectionSize.SMALL);
        tally.reserveBlock(slot, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_2_6);
        advance(slot, tally, 2);
      }
    }
    else if (count == 5) {
      if (countFreeSlots(SectionSize.BIG) > 1) {
        SlotEntry slot = findFreeSlot(SectionSize.BIG);
        tally.reserveBlock(slot, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_5_6);
        advance(slot, tally, 5);
      }
      else if (countFreeSlots(SectionSize.SMALL) > 1) {
        SlotEntry slot = findFreeSlot(SectionSize.SMALL);
        tally.reserveBlock(slot, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_4_6);
        advance(slot, tally, 4);
        slot = findFreeSlot(SectionSize.SMALL);
        tally.reserveBlock(slot, SlotKind.SIGNALMODULE, SlotModuleType.DIGITAL_OUT_1_6);
        advance(slot, tally, 1);
      }
    }

    else if (count < 5 && count > 0) {
      SlotModuleType type = SlotModuleType.DIGITAL_OUT_1_6;
      if (count == 4) {
        type = SlotModuleType.DIGITAL_OUT_4_6;
      }
      else if (count == 3) {
        type = SlotModuleType.DIGITAL_OUT_3_6;
      }
      else if (count == 2) {
        type = SlotModuleType.DIGITAL_OUT_2_6;
      }
      else {
        type = SlotModuleType.DIGITAL_OUT_1_6;
      }

      // A small slot is preferred. The big-slot branch does not check the free count first, and
      // advance adds nothing if findFreeSlot returns null.
      if (countFreeSlots(SectionSize.SMALL) > 0) {
        SlotEntry slot = findFreeSlot(SectionSize.SMALL);
        tally.reserveBlock(slot, SlotKind.SIGNALMODULE, type);
        advance(slot, tally, count);
      }
      else {
        SlotEntry slot = findFreeSlot(SectionSize.BIG);
        tally.reserveBlock(slot, SlotKind.SIGNALMODULE, type);
        advance(slot, tally, count);
      }
    }
  }

  private void advance(SlotEntry slot, ModuleTally tally, int channels) {
    if (slot != null) {
      // Moves the third offset by the channels just reserved, only for a non-null slot; reserving
      // 9 and then 3 from offset 0 leaves it at 12.
      tally.setThirdOffset(tally.getThirdOffset() + channels);
    }
  }
}
