package com.renlalio.comm.data;

/**
 * Represents three-item location given as group-base-slot.
 */
public class Location implements Comparable {

    private int group;
    private int base;
    private int slot;

    //----------------------------------------------------------------------
    //
    // This constructor sets location using the given code. Three codes
    // give group, base and slot. With fewer codes, base defaults to one,
    // a second code is taken as the slot, and a missing group or slot
    // defaults to zero.
    //
    //----------------------------------------------------------------------
    public Location(int... code) {
        // Codes past the third are ignored.
        int size = code.length;

        // Examples: () gives 0-1-0, (5) gives 5-1-0, (5, 7) gives 5-1-7, and (5, 2, 7) gives
        // 5-2-7.
        this.setComponents(
            size > 0 ? code[0] : 0,
            size > 2 ? code[1] : 1,
            size > 2 ? code[2] : size > 1 ? code[1] : 0
        );
    }

    //----------------------------------------------------------------------
    //
    // Getters.
    //
    //----------------------------------------------------------------------
    public int getGroup() {
        return this.group;
    }

    public int getBase() {
        return this.base;
    }

    public int getSlot() {
        return this.slot;
    }

    /**
     * A new array is built on every call, so callers may modify it.
     */
    public int[] toIntArray() {
        return new int[] {this.group, this.base, this.slot};
    }

    //----------------------------------------------------------------------
    //
    // Setters.
    //
    //----------------------------------------------------------------------
    public void setComponents(Integer group, Integer base, Integer slot) {
        // A null argument leaves that component unchanged, which allows a partial update.
        if (group != null) {
            this.group = group;
        }

        if (base != null) {
            this.base = base;
        }

        if (slot != null) {
            this.slot = slot;
        }
    }

    //----------------------------------------------------------------------
    //
    // Compares two location objects to determine equality.
    //
    //----------------------------------------------------------------------
    @Override
    public boolean equals(Object obj) {
        boolean result = false;

        if (obj instanceof Location) {
            Location other = (Location) obj;
            result = this.group == other.group &&
                this.base == other.base &&
                this.slot == other.slot;
        }

        return result;
    }

    @Override
    public int hashCode() {
        // Packs the components at bits 16, 8 and 0, so 1-2-3 gives 0x010203; base and slot stay
        // separate only within 0 to 255.
        return (this.group << 16) | (this.base << 8) | this.slot;
    }

    //----------------------------------------------------------------------
    //
    // Compares two location objects to determine the order.
    //
    //----------------------------------------------------------------------
    public int compareLocation(Location obj) {
        // Orders by group, then base, then slot through the packed value; 1-2-3 against 1-3-0
        // gives 0x010203 - 0x010300 = -253.
        return this.hashCode() - obj.hashCode();
    }

    //----------------------------------------------------------------------
    //
    // Render the location object to a simple string.
    //
    //----------------------------------------------------------------------
    @Override
    public String toString() {
        return "group " + this.group +
            " base " + this.base +
            " slot " + this.slot;
    }

    //----------------------------------------------------------------------
    //
    // @see java.lang.Comparable#compareTo(java.lang.Object)
    //
    //----------------------------------------------------------------------
    @Override
    public int compareTo(Object obj) {
        // A non-Location argument throws ClassCastException.
        return this.compareLocation((Location) obj);
    }

}
