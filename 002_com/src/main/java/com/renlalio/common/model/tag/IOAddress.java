/*
 * Models an I/O address as an address space, a data type, a module key (group, base, slot) and a
 * point, parsed from text and formatted back into text. The string constructor tries each space's
 * regex and keeps the first match whose type prefix resolves to a known TagDataType.
 * getIOAddressString rebuilds the text from the space prefix, the type name and the module key
 * values. EMPTY has all fields unset, and formatting, hashing and ordering handle that case
 * separately. derive returns a copy whose cloned module key is moved to another location.
 */
package com.renlalio.common.model.tag;

import com.renlalio.comm.data.Location;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.plc.AdcModuleKey;
import com.renlalio.common.model.tag.AdcTagDefine.TagDataType;

import java.util.AbstractMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public class IOAddress implements Copyable, Comparable<IOAddress>
{
    /**
     * Built by the private constructor, so space, type and key are null and point is zero. It
     * formats as an empty string, hashes to 0 and sorts before any address that has a space.
     */
    public static final IOAddress EMPTY = new IOAddress();

    public enum AddressSpace
    {
        Native("",
            "^(?<fullprefix>(?<space>)(?![pP][xX])(?<typeprefix>(?>[a-zA-Z][a-zA-Z0-9]{0,7})))-(?<extaddress>(?<group>[\\d]{1,2})\\.(?<base>[\\d])\\.(?<slot>[\\d]{1,2})\\.(?<point>[\\d]{1,2}))"),
        Protos("PX",
            "^(?<fullprefix>(?<space>[pP][xX])(?<typeprefix>[a-zA-Z][a-zA-Z0-9]{1,7}))-(?<extaddress>(?<group>[\\d]{1,3})\\.(?<base>1)\\.(?<slot>[\\d]{1,3})\\.(?<point>[\\d]{1,2}))$");

        private String prefix;
        private Pattern pattern;

        AddressSpace(String prefix, String patternString)
        {
            this.prefix = prefix;
            this.pattern = Pattern.compile(patternString);
        }

        String getPrefix() { return prefix; }

        Matcher matcher(String s) { return pattern.matcher(s); }
    }

    private AddressSpace space;
    private TagDataType dataType;
    private AdcModuleKey moduleKey;
    private int point;

    public IOAddress(String value)
    {
        // Each space is tested with matches(), which must cover the whole string, in declaration
        // order, and a match is kept only if getEnum resolves its typeprefix. The raw casts unpack
        // the nested entry of space, type and matcher.
        Map.Entry<AddressSpace, Map.Entry<TagDataType, Matcher>> spacePrefixMatch = (Map.Entry)Stream.of(AddressSpace.values())
                .map(s -> new AbstractMap.SimpleEntry<>(s, s.matcher(value)))
                .filter(e -> e.getValue().matches())
                .map(e -> new AbstractMap.SimpleEntry<>(e.getKey(), new AbstractMap.SimpleEntry<>(TagDataType.getEnum(e.getValue().group("typeprefix")), e.getValue())))
                .filter(e -> e.getValue().getKey() != null) //the type prefix must name a known data type
                .findFirst().orElseThrow(() -> new IllegalArgumentException("Invalid I/O address: " + value));

        this.space = spacePrefixMatch.getKey();
        this.dataType = (TagDataType)((Map.Entry)spacePrefixMatch.getValue()).getKey();
        Matcher matcher = (Matcher)((Map.Entry)spacePrefixMatch.getValue()).getValue();
        // The groups hold only one to three digits, so Integer.valueOf cannot fail on them.
        this.moduleKey = new AdcModuleKey(Integer.valueOf(matcher.group("group")), Integer.valueOf(matcher.group("base")), Integer.valueOf(matcher.group("slot")));
        this.point = Integer.valueOf(matcher.group("point")).intValue();
    }

    public IOAddress(AddressSpace space, int dataType, AdcModuleKey moduleKey, int point)
    {
        this(space, TagDataType.getEnum(dataType), moduleKey, point);
    }

    public IOAddress(AddressSpace space, TagDataType dataType, AdcModuleKey moduleKey, int point)
    {
        this.space = space;
        this.dataType = dataType;
        this.moduleKey = moduleKey;
        this.point = point;
    }

    private IOAddress() {}

    public String getIOAddressString()
    {
        if(this.space != null)
        {
            return this.space.getPrefix() + this.dataType.name() + "-" + this.moduleKey.getGroup() + "." + this.moduleKey.getLogicalBase() + "." + this.moduleKey.getSlot() + "." + this.point;
        }
        return "";
    }

    public AddressSpace getSpace() { return this.space; }

    public AdcModuleKey getModuleKey() { return this.moduleKey; }

    public int getGroup() { return this.moduleKey.getGroup(); }

    public int getBase() { return this.moduleKey.getBase(); }

    public int getSlot() { return this.moduleKey.getSlot(); }

    public int getPoint() { return this.point; }

    public int getTypeNumber() { return this.dataType.getTypeNumber(); }

    public int getSysIdTypeNumber()
    {
        // Protos addresses report a system-id type by category: digital maps to C, 32-bit integer
        // analog to S32, float analog to F32, and any other type to UNKNOWN; Native addresses
        // report their own type number.
        if(this.space == AddressSpace.Protos)
        {
            switch(this.dataType)
            {
                case DI:
                case DO:
                    return TagDataType.C.getTypeNumber();
                case AIS32:
                case AOS32:
                    return TagDataType.S32.getTypeNumber();
                case AIF32:
                case AOF32:
                    return TagDataType.F32.getTypeNumber();
                default:
                    return TagDataType.UNKNOWN.getTypeNumber();
            }
        }

        return this.dataType.getTypeNumber();
    }

    public IOAddress derive(Location newLocation)
    {
        // Returning the shared sentinel keeps identity checks against EMPTY true for derived
        // results.
        if(this == EMPTY) return EMPTY;

        try
        {
            IOAddress copy = ((IOAddress)clone());
            // The key is cloned before setLocation so that relocating the copy leaves this
            // address's key unchanged.
            copy.moduleKey = (AdcModuleKey)this.moduleKey.clone();
            copy.moduleKey.setLocation(newLocation);

            return copy;
        }
        catch(CloneNotSupportedException e)
        {
            throw new InternalError(e.getMessage()); //this shouldn't happen
        }
    }

    public boolean isValid()
    {
        // Checks the rebuilt text, so EMPTY, which formats as "", is never valid.
        return isValidIOAddressString(this.getIOAddressString());
    }

    public static boolean isValidIOAddressString(String value)
    {
        if((value != null) && value.length() > 0)
        {
            for(AddressSpace s : AddressSpace.values())
            {
                Matcher m = s.matcher(value);
                if(m.matches() && TagDataType.isValidTypeString(m.group("typeprefix")))
                {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public String toString() { return this.getIOAddressString(); }

    @Override
    public boolean equals(Object o)
    {
        if(o instanceof IOAddress)
        {
            IOAddress other = (IOAddress)o;
            return ((this.space == other.space) &&
                    (this.dataType == other.dataType) &&
                    ((this.moduleKey == other.moduleKey) || ((this.moduleKey != null) && this.moduleKey.equals(other.moduleKey))) &&
                    (this.point == other.point));
        }
        else
        {
            return false;
        }
    }

    @Override
    public int hashCode()
    {
        if(this.space != null)
        {
            // Assumes type and key are set whenever space is set.
            return this.space.hashCode() + this.dataType.hashCode() + this.moduleKey.hashCode() + this.point;
        }
        return 0;
    }

    @Override
    public int compareTo(IOAddress other)
    {
        int result = 0;

        // Orders by space (Native before Protos), then type, key and point; at each level a null
        // sorts first.
        if(this.space != other.space)
        {
            if(this.space == null) return -1;
            if(other.space == null) return 1;
            return this.space.compareTo(other.space);
        }
        if(this.dataType != other.dataType)
        {
            if(this.dataType == null) return -1;
            if(other.dataType == null) return 1;

            return this.dataType.compareTo(other.dataType);
        }
        // result is assigned only when both keys are non-null and different; equal keys fall
        // through to the point.
        if((this.moduleKey != other.moduleKey) && (this.moduleKey == null || other.moduleKey == null || ((result = this.moduleKey.compareTo(other.moduleKey)) != 0)))
        {
            if(this.moduleKey == null) return -1;
            if(other.moduleKey == null) return 1;
            return result;
        }
        // For example, point 4 against point 7 gives -3.
        return this.point - other.point;
    }
}
