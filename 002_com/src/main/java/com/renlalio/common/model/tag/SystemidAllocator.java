package com.renlalio.common.model.tag;

import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcTagDefine.TagDataType;

import unnamed.AppLogger;
import unnamed.AppException;
import unnamed.TagDictionary;

/**
 * Hands out per-data-type sequence numbers for tag system ids, within 1..999999, skipping numbers
 * already in the project dictionary.
 */
public class SystemidAllocator
{
    private AdcProject project = null;

    /**
     * Indexed by data type number and holding the next number to try for each type. Types not
     * seeded below start at 0.
     */
    private int[] nextIds = new int[400];

    public SystemidAllocator(AdcProject project)
    {
        // data types whose ids start at 1
        nextIds[1] = 1;
        nextIds[14] = 1;
        nextIds[15] = 1;
        nextIds[16] = 1;
        nextIds[23] = 1;
        nextIds[25] = 1;
        nextIds[26] = 1;
        nextIds[33] = 1;
        nextIds[35] = 1;
        nextIds[36] = 1;
        nextIds[43] = 1;
        nextIds[45] = 1;
        nextIds[46] = 1;
        nextIds[93] = 1;
        nextIds[95] = 1;
        nextIds[96] = 1;
        nextIds[103] = 1;
        nextIds[105] = 1;
        nextIds[106] = 1;
        nextIds[63] = 1;
        nextIds[65] = 1;
        nextIds[66] = 1;
        nextIds[113] = 1;
        nextIds[115] = 1;
        nextIds[116] = 1;
        nextIds[173] = 1;
        nextIds[175] = 1;
        nextIds[176] = 1;
        nextIds[140] = 1;
        nextIds[141] = 1;
        nextIds[142] = 1;
        nextIds[150] = 1;
        nextIds[151] = 1;
        nextIds[152] = 1;
        nextIds[200] = 1;
        nextIds[205] = 1;
        nextIds[300] = 1;
        nextIds[305] = 1;

        this.project = project;

        // Moves each type's next number past the highest number already used by project tags.
        // Example: tags numbered 3 and 9 make it 10.
        if(project != null)
        {
            for(AdcTag tag : this.project.getTags())
            {
                AdcTagSystemId id = tag.getTagSystemId();
                if(id != null)
                {
                    int dataType = id.getDataType();
                    int number = id.getNumber();
                    if(number >= nextIds[dataType])
                    {
                        nextIds[dataType] = number + 1;
                    }
                }
            }
        }
    }

    private void setNextId(int dataType, int newNextId)
    {
        assert ((0 < dataType) && (dataType <= 400));
        // Asserts only run when assertions are enabled.
        assert ((newNextId > 0) && (newNextId <= 1000000));

        nextIds[dataType] = newNextId;
    }

    /**
     * Takes the first free number from the stored next, then moves next past it.
     */
    synchronized public String NextSystemId(int dataType)
    {
        assert ((0 < dataType) && (dataType <= 400));
        int nextId = findNextAvailableId(dataType);
        SetNextIdAbove(dataType, nextId);
        return TagDataType.getEnum(dataType).format(nextId);
    }

    /**
     * Example: givenId 5 with 6 free sets next to 6. With 6 taken, next becomes the first free
     * number above it.
     */
    synchronized public void SetNextIdAbove(int dataType, int givenId)
    {
        assert ((0 < dataType) && (dataType <= 400));
        setNextId(dataType, findAvailableId(dataType, givenId + 1));
    }

    private int findNextAvailableId(int dataType)
    {
        assert ((0 < dataType) && (dataType <= 400));

        return findAvailableId(dataType, nextIds[dataType]);
    }

    private int findAvailableId(int dataType, int attempt)
    {
        assert ((0 < dataType) && (dataType <= 400));

        int retry = attempt;
        AdcTagSystemId tagId = new AdcTagSystemId(dataType, retry);

        // Without a project nothing is checked, and attempt is returned as is.
        if(this.project != null)
        {
            TagDictionary dict = project.getTagnameDictionary();
            boolean overallocated = true;

            for(int test = 0; (test < 999999) && overallocated; ++test)
            {
                tagId.setNumber(retry);
                overallocated = (dict.getTagBySysId(tagId.getSysId()) != null);
                if(overallocated)
                {
                    ++retry;
                    // Numbers wrap from 999999 back to 1, since 0 is never issued.
                    retry = (retry % 1000000);
                    if(retry == 0)
                    {
                        retry = 1;
                        System.out.println(AppLogger.getCallerTrace() + "wraparound");
                    }
                }
            }
            // All 999999 numbers for this type are in use.
            if(overallocated)
            {
                throw new AppException("The limit of 999999 \"" + AdcTag.getDisplayDataType(tagId.getDataType()) + "\" tags would be exceeded.");
            }
        }
        else
        {
            System.out.println("SystemidAllocator.findAvailSysid: no project, cannot allocate");
        }

        return retry;
    }

    synchronized public boolean ReleaseOneSystemId(int dataType, int usedNumber)
    {
        assert ((0 < dataType) && (dataType <= 400));

        // Releases only the most recent number: the first free id found must be usedNumber + 1. A
        // release of any other number returns false and changes nothing.
        if((usedNumber > 0) && (findNextAvailableId(dataType) == (usedNumber + 1)))
        {
            --nextIds[dataType];
            return true;
        }
        return false;
    }

    /**
     * Prints only some of the types seeded in the constructor.
     */
    @Override
    public String toString()
    {
        int[] ids = this.nextIds;
        return new StringBuffer
                (
                    "SystemidAllocator\n\t" +
                    "nextBitId=" + ids[14] + "\n\t" +
                    "nextBit1DId=" + ids[15] + "\n\t" +
                    "nextBit2DId=" + ids[16] + "\n\t" +
                    "nextStageBitId=" + ids[1] + "\n\t" +
                    "nextInt16Id=" + ids[23] + "\n\t" +
                    "nextInt161DId=" + ids[25] + "\n\t" +
                    "nextInt162DId=" + ids[26] + "\n\t" +
                    "nextUint16Id=" + ids[33] + "\n\t" +
                    "nextUint161DId=" + ids[35] + "\n\t" +
                    "nextUint162DId=" + ids[36] + "\n\t" +
                    "nextInt32Id=" + ids[43] + "\n\t" +
                    "nextInt321DId=" + ids[45] + "\n\t" +
                    "nextInt322DId=" + ids[46] + "\n\t" +
                    "nextFloat32Id=" + ids[63] + "\n\t" +
                    "nextFloat321DId=" + ids[65] + "\n\t" +
                    "nextFloat322DId=" + ids[66] + "\n\t" +
                    "nextUS8Id=" + ids[173] + "\n\t" +
                    "nextUS81DId=" + ids[175] + "\n\t" +
                    "nextUS82DId=" + ids[176] + "\n\t" +
                    "nextBcd16Id=" + ids[93] + "\n\t" +
                    "nextBcd161DId=" + ids[95] + "\n\t" +
                    "nextBcd162DId=" + ids[96] + "\n\t" +
                    "nextBcd32Id=" + ids[103] + "\n\t" +
                    "nextBcd321DId=" + ids[105] + "\n\t" +
                    "nextBcd322DId=" + ids[106] + "\n\t" +
                    "nextStringId=" + ids[113] + "\n\t" +
                    "nextString1DId=" + ids[115] + "\n\t" +
                    "nextString2DId=" + ids[116] + "\n"
                ).toString();
    }
}
