package com.renlalio.comm.data;

import com.renlalio.data.VersionId;

import java.io.Serializable;
import java.util.Arrays;

import unnamed.DeviceState;

//
// This class represents the three dimensional address of any module:
// group, base, and slot.
//
public class ModuleAddress implements Serializable, Cloneable, Comparable<ModuleAddress>
{

    /**
     * Stored as 0-1-0 and marked zero-based, so its route is 0-0-0.
     */
    private static ModuleAddress cpuModuleKey = new ModuleAddress(false, true, 0, 1, 0);

    private Location location;

    // when set, the logical base is zero
    private boolean zeroBased;

    // when set, the info id uses the flagged slot value 64
    private boolean flagged;

    public static ModuleAddress getCpuModuleKey()
    {
        return cpuModuleKey;
    }

    /**
     * Creates a normal module address given as a location triple.
     * @param route is the route
     */
    public ModuleAddress(int... route)
    {
        // Goes through the legacy rule, so base 1 with slot 0 also counts as zero-based.
        this(new Location(route), true);
    }

    public ModuleAddress(Location location, boolean rootIsLegacy)
    {
        int baseCode = location.getBase();
        int slotCode = location.getSlot();

        // A base of 0 is stored as 1, so the stored base is never 0 on this path; (2, 0, 5) stores
        // 2-1-5.
        this.location = new Location(
            location.getGroup(),
            baseCode == 0 ? 1 : baseCode,
            slotCode
        );

        // Here the logical base becomes 0 for base 0, and for base 1 with slot 0 when rootIsLegacy
        // is set.
        this.zeroBased = baseCode == 0 ||
                         (rootIsLegacy && baseCode == 1 && slotCode == 0);
    }

    /**
     * Creates a module address with flagged or zero-based base and slot.
     *
     * @param isFlagged is the base-flagged option.
     * @param isZeroBased is the zero-based logical base option.
     * @param route is the route.
     */
    public ModuleAddress(boolean isFlagged, boolean isZeroBased, int... route)
    {
        this.flagged = isFlagged;
        this.zeroBased = isZeroBased;

        // Unlike the other constructor, this one stores base 0 as given.
        this.location = new Location(route);
    }

    public int[] getRoute()
    {
        // Uses the logical base, so (2, 1, 0) and (2, 0, 0) both give route 2-0-0 and are equal.
        return new int[] {this.location.getGroup(), this.getLogicalBase(), this.location.getSlot()};
    }

    /**
     * Gets the three-component address object, Location.
     * @return the location object.
     */
    public Location getLocation()
    {
        // Returns the held location itself, so setComponents on it changes this address.
        return this.location;
    }

    public int getGroup()
    {
        return this.location.getGroup();
    }

    public int getBase()
    {
        return this.location.getBase();
    }

    public int getSlot()
    {
        return this.location.getSlot();
    }

    /**
     * Gets this object's logical base: zero for a zero-based address,
     * otherwise the actual base.
     *
     * @return the logical base.
     */
    public int getLogicalBase()
    {
        return this.zeroBased ? 0 : this.location.getBase();
    }

    /**
     * Gets a base-flagged information identifier.
     *
     * @return the identification triple.
     */
    public int[] getInfoId()
    {
        AdcProjectLink2 device = DeviceState.getInstance().getDevice();
        boolean isFlagged = (device == null ||
            (new com.renlalio.data.VersionId(device.getFirmwareVersion()).compareTo(new com.renlalio.data.VersionId("1.0.4.46")) >= 0));

        if (isFlagged)
        {
            // Zero-based is checked first, so it wins when both options are set.
            if (this.zeroBased)
            {
                // zero-based address uses the flagged slot value 128
                return new int[] {this.location.getGroup(), this.location.getBase(), 128};
            }

            if (this.flagged)
            {
                // flagged address uses the flagged slot value 64
                return new int[] {this.location.getGroup(), this.location.getBase(), 64};
            }
        }

        // Uses the stored base, not the logical base.
        return this.location.toIntArray();
    }

    //----------------------------------------------------------------------
    //
    // Determines if the current address is for the CPU module.
    //
    //----------------------------------------------------------------------
    public boolean isCpuModule()
    {
        // Matches any zero-based address with group 0 and slot 0, whatever base is stored.
        return Arrays.equals(this.getRoute(), ModuleAddress.cpuModuleKey.getRoute());
    }

    /**
     * The copy gets its own location, so moving it leaves this address where it is.
     */
    @Override
    public ModuleAddress clone()
    {
        try
        {
            ModuleAddress copy = (ModuleAddress) super.clone();
            copy.location = new Location(this.location.toIntArray());
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            throw new InternalError(e.getMessage());
        }
    }

    @Override
    public int hashCode()
    {
        return Arrays.hashCode(this.getRoute());
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj instanceof ModuleAddress)
        {
            return Arrays.equals(this.getRoute(), ((ModuleAddress) obj).getRoute());
        }

        return false;
    }

    @Override
    public int compareTo(ModuleAddress obj)
    {
        int[] mine = this.getRoute();
        int[] theirs = obj.getRoute();
        for (int i = 0; i < mine.length; i++)
        {
            if (mine[i] != theirs[i])
            {
                return Integer.compare(mine[i], theirs[i]);
            }
        }
        return 0;
    }

    @Override
    public String toString()
    {
        return this.location.toString();
    }

}
