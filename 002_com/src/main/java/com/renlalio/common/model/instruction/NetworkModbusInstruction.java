/*
 * Extends a Modbus instruction to move data between tags of this project and tags of a remote
 * project. The sequential option picks one of three modes: an array range (start tags and
 * indexes), a non-array table of up to 15 local/remote operand pairs, or a string pair. Remote
 * operands resolve in a separate TagDictionary, which createRemoteDictionary builds from RemoteTag
 * copies and installs through setRemoteDictionary. getInputTable re-parses remote names against
 * whatever dictionary is installed at call time. Status operands, data operands, copying and
 * display labels extend the base versions with these fields.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;
import java.util.function.Supplier;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import unnamed.TagDataTypeMap;
import unnamed.TagDictionary;
import unnamed.TagUtils;

public interface NetworkModbusInstruction extends ModbusInstruction
{
    public default int getDataType()
    {
        return 0;
    }

    AdcDataOperand getExceptionString();

    AdcDataOperand getStartTagThisProject();

    AdcDataOperand getStartTagRemoteProject();

    String getRemoteProjectName();

    int getThisStartingIndex();

    int getThisEndingIndex();

    int getRemoteStartingIndex();

    AdcDataOperand getStringTagThisProject();

    AdcDataOperand getStringTagRemoteProject();

    Vector<AdcDataOperand> getLocalTagnames();

    Vector<AdcDataOperand> getRemoteTagnames();

    List<AdcTag> getRemoteSourceTags();

    TagDictionary getRemoteDictionary();

    @Override
    default Vector<Vector<?>> getInputTable()
    {
        // Builds a fresh table of exactly 15 rows, each holding [local, remote]. A position past
        // the end of the remote vector gives null, and entries beyond 15 are ignored. Example:
        // with 1 remote name, only row 0 gets a remote operand and rows 1–14 hold null in the
        // remote cell.
        Vector<Vector<?>> inputTable = new Vector<>();
        Vector<AdcDataOperand> localTagnames = getLocalTagnames();
        Vector<AdcDataOperand> remoteTagnames = getRemoteTagnames();
        TagDictionary remoteDictionary = getRemoteDictionary();
        for (int tagIndex = 0; tagIndex < 15; tagIndex++)
        {
            Vector<AdcDataOperand> tagRow = new Vector<>();
            // Local table
            AdcDataOperand localTagVal =
                    localTagnames.size() > tagIndex ? resolveOperand(localTagnames.get(tagIndex)) : null;
            tagRow.add(localTagVal);
            // Remote table, resolved against the remote dictionary
            AdcDataOperand remoteTagVal = null;
            if (remoteTagnames.size() > tagIndex)
            {
                remoteTagVal =
                        remoteTagnames.get(tagIndex);
                if (remoteTagVal != null)
                {
                    // Each non-null remote operand must carry a tag, since its name and data type
                    // drive the re-parse. The parsed operand replaces the stored one only in this
                    // table.
                    AdcAbstractTag tag = remoteTagVal.getTag();
                    remoteTagVal = TagUtils.parseOperand(tag.getTagName(), remoteDictionary, new TagDataTypeMap(Arrays.asList(tag.getDataType())), false);
                }
            }
            tagRow.add(remoteTagVal);
            inputTable.add(tagRow);
        }
        return inputTable;
    }

    void setExceptionString(AdcDataOperand exceptionName);

    void setStartTagThisProject(AdcDataOperand tagThis);

    void setStartTagRemoteProject(AdcDataOperand tagOther);

    void setRemoteProjectName(String projectPath);

    void setThisStartingIndex(int startIndex);

    void setThisEndingIndex(int endIndex);

    void setRemoteStartingIndex(int startIndex);

    void setStringTagThisProject(AdcDataOperand tagName);

    void setStringTagRemoteProject(AdcDataOperand tagName);

    void setLocalTagnames(Vector<AdcDataOperand> localTagnames);

    void setRemoteTagnames(Vector<AdcDataOperand> remoteTagnames);

    void setRemoteSourceTags(List<AdcTag> tags);

    void setRemoteDictionary(TagDictionary remoteDictionary);

    @Override
    default void setInputTable(Vector<Vector<?>> inputTable)
    {
        // Both vectors are replaced first and then read back through the getters, so the getters
        // must return the vectors just set. No old entries survive.
        setLocalTagnames(new Vector<>());
        setRemoteTagnames(new Vector<>());
        Vector<AdcDataOperand> localTagnames = getLocalTagnames();
        Vector<AdcDataOperand> remoteTagnames = getRemoteTagnames();
        // Needs at least 15 rows, each with two cells, or Vector.get throws; rows past 15 are
        // ignored. Cells are stored as given, without the resolving that getInputTable applies.
        for (int tagIndex = 0; tagIndex < 15; tagIndex++)
        {
            Vector<AdcDataOperand> tagRow =
                    (Vector<AdcDataOperand>) inputTable.get(tagIndex);
            // local tag
            localTagnames.add(tagIndex, tagRow.get(0));
            // remote tag
            remoteTagnames.add(tagIndex, tagRow.get(1));
        }
    }

    @Override
    default List<AdcDataOperand> getDataOperands()
    {
        // Appends the exception string, this project's start and string tags, then every non-null
        // local operand; remote-side operands are left out. Example: 2 non-null local names give 7
        // + 3 + 2 = 12 entries.
        List<AdcDataOperand> dataOperands = ModbusInstruction.super.getDataOperands();
        dataOperands.add(getExceptionString());
        dataOperands.add(getStartTagThisProject());
        dataOperands.add(getStringTagThisProject());
        Vector<AdcDataOperand> localTagNames = getLocalTagnames();
        if (localTagNames != null)
        {
            ((List<AdcDataOperand>) localTagNames).stream()
                    .filter(tag -> tag != null)
                    .forEach(tag -> dataOperands.add(tag));
        }
        return dataOperands;
    }

    /**
     * Returns the status operands for currentOperand. It keeps one cached (tag, operands) pair for
     * this project's start tag and one for the remote start tag, arriving as parameters and stored
     * back through setArrayStatusOperands. Matching uses ==, so an equal but distinct operand
     * counts as a change. calculator runs only when currentOperand is that side's start tag and
     * differs from the cached tag.
     */
    default AdcDataOperand[] getArrayStatusOperands(Supplier<AdcDataOperand[]> calculator,
                                                    AdcDataOperand currentOperand, AdcDataOperand thisStartTag, AdcDataOperand[] startTagOps,
                                                    AdcDataOperand remoteStartTag, AdcDataOperand[] remoteStartTagOps)
    {
        AdcDataOperand[] statusTags = null;
        // Local side. Example: the cache holds A with [a1, a2], so a call with A returns [a1, a2]
        // without running calculator. Once the start tag becomes B, a call with B clears the local
        // pair and runs calculator. If that yields [b1], it stores (B, [b1]) and leaves the remote
        // pair as it was.
        if (currentOperand == getStartTagThisProject())
        {
            if (thisStartTag != currentOperand)
            {
                if (thisStartTag != null)
                {
                    setArrayStatusOperands(null, null, remoteStartTag, remoteStartTagOps);
                }
                statusTags = calculator.get();
                if (statusTags != null)
                {
                    setArrayStatusOperands(currentOperand, statusTags, remoteStartTag, remoteStartTagOps);
                }
            }
            else
            {
                statusTags = startTagOps;
            }
            // When no operands came out, the local tag is stored as null, so the next call with
            // the start tag runs calculator again.
            if (statusTags == null)
            {
                setArrayStatusOperands(null, startTagOps, remoteStartTag, remoteStartTagOps);
            }
        }
        else if (currentOperand == getStartTagRemoteProject())
        {
            // Remote side, the same steps as the local branch with the two pairs' roles swapped.
            if (remoteStartTag != currentOperand)
            {
                if (remoteStartTag != null)
                {
                    setArrayStatusOperands(thisStartTag, startTagOps, null, null);
                }
                statusTags = calculator.get();
                if (statusTags != null)
                {
                    setArrayStatusOperands(thisStartTag, startTagOps, currentOperand, statusTags);
                }
            }
            else
            {
                statusTags = remoteStartTagOps;
            }
            if (statusTags == null)
            {
                setArrayStatusOperands(thisStartTag, startTagOps, null, remoteStartTagOps);
            }
        }
        // Covers a null result and an operand that is neither start tag: both give a one-element
        // array holding currentOperand.
        if (statusTags == null)
        {
            statusTags = new AdcDataOperand[]{currentOperand};
        }
        return statusTags;
    }


    @Override
    default Object copy(Object dolly)
    {
        // Subtype fields are set first, then base fields via ModbusInstruction.copy. The name
        // vectors are shallow clones that share their operand elements. The remote dictionary is
        // shared by reference, and the remote source tags are copied into a new list.
        if (dolly instanceof NetworkModbusInstruction)
        {
            NetworkModbusInstruction inst = (NetworkModbusInstruction) dolly;
            inst.setExceptionString(getExceptionString() != null ? (AdcDataOperand) getExceptionString().clone() : null);
            inst.setStartTagThisProject(getStartTagThisProject() != null ? (AdcDataOperand) getStartTagThisProject().clone() : null);
            inst.setStartTagRemoteProject(getStartTagRemoteProject() != null ? (AdcDataOperand) getStartTagRemoteProject().clone() : null);
            inst.setLocalTagnames(getLocalTagnames() != null ? (Vector<AdcDataOperand>) getLocalTagnames().clone() : null);
            inst.setRemoteProjectName(getRemoteProjectName());
            inst.setRemoteTagnames(getRemoteTagnames() != null ? (Vector<AdcDataOperand>) getRemoteTagnames().clone() : null);
            inst.setRemoteDictionary(getRemoteDictionary());
            inst.setRemoteSourceTags(getRemoteSourceTags() != null ? new ArrayList<AdcTag>(getRemoteSourceTags()) : null);
            inst.setThisStartingIndex(getThisStartingIndex());
            inst.setThisEndingIndex(getThisEndingIndex());
            inst.setRemoteStartingIndex(getRemoteStartingIndex());
            inst.setStringTagThisProject(getStringTagThisProject() != null ? (AdcDataOperand) getStringTagThisProject().clone() : null);
            inst.setStringTagRemoteProject(getStringTagRemoteProject() != null ? (AdcDataOperand) getStringTagRemoteProject().clone() : null);
        }
        // Runs last and returns dolly. A dolly that is only a ModbusInstruction still receives the
        // base fields.
        return ModbusInstruction.super.copy(dolly);
    }

    @Override
    public default AdcDataOperand[] getStatusOperands()
    {
        // The result starts with the six base status operands, followed by mode-specific ones.
        // Option 0 adds the array status operands of this project's start tag, option 2 those of
        // its string tag, and any other option adds each local operand that has a tag. Example:
        // non-array mode with 3 local operands, one without a tag, gives 6 + 2 = 8 entries.
        AdcDataOperand[] newTags = null;

        LinkedList<AdcDataOperand> arrayOfTags = new LinkedList<>();
        if (arrayOfTags != null)
        {
            if (getSequentialOpt() == 0)
            {
                AdcDataOperand[] statusOps = getArrayStatusOperands(this.getStartTagThisProject());
                arrayOfTags.addAll(Arrays.asList(statusOps));
            }
            else if (getSequentialOpt() == 2)
            {
                AdcDataOperand[] statusOps = getArrayStatusOperands(getStringTagThisProject());
                arrayOfTags.addAll(Arrays.asList(statusOps));
            }
            else
            {
                // This path needs getLocalTagnames to be non-null, unlike getDataOperands, which
                // checks.
                for (int i = 0; i < getLocalTagnames().size(); i++)
                {
                    AdcDataOperand tag = getLocalTagnames().get(i);
                    if (tag != null && tag.getTag() != null)
                    {
                        arrayOfTags.add(tag);
                    }
                }
            }

            AdcDataOperand[] superTags = ModbusInstruction.super.getStatusOperands();

            newTags = new AdcDataOperand[arrayOfTags.size() + superTags.length];
            System.arraycopy(superTags, 0, newTags, 0, superTags.length);
            System.arraycopy(arrayOfTags.toArray(), 0, newTags, superTags.length,
                    arrayOfTags.size());
        }
        return newTags;
    }

    /**
     * Overloads rather than overrides the base method, taking an AdcFunctionBlock so that
     * non-array rows can go through createRowAttributes. Base rows come first, then the remote
     * project name, then the fields of the current mode.
     */
    default LabeledAttributes getLabeledAttributes(
            AdcFunctionBlock instruction, AnalogyOptions options)
    {
        LabeledAttributes attributes =
                ModbusInstruction.super.getLabeledAttributes(instruction, options);
        attributes.add("Remote Project", getRemoteProjectName());
        // Codes match getSequentialOptText: 0 array, 1 non-array, 2 string. Any other code adds
        // nothing after the project name.
        switch (getSequentialOpt())
        {
        case 0:
            attributes.add("Array Tag of This Project", getStartTagThisProject());
            attributes.add("Array Tag of Remote Project", getStartTagRemoteProject());
            attributes.add("Starting Index", getThisStartingIndex());
            attributes.add("End Index", getThisEndingIndex());
            attributes.add("Remote Starting Index", getRemoteStartingIndex());
            break;
        case 1:
            // Walks back from the last row past null rows, never below row 0, so trailing empty
            // rows are dropped. Each kept row is copied as a [local, remote] pair.
            int lastRow = getInputTable().size() - 1;
            for (int j = lastRow; j > 0 && getInputTable().get(j) == null; j--)
            {
                lastRow--;
            }
            Vector<Vector<AdcDataOperand>> rows = new Vector<>();
            AdcDataOperand[] streams = null;
            for (int i = 0; i <= lastRow; i++)
            {
                Vector<AdcDataOperand> streamList = new Vector<>();
                streamList.add(((Vector<AdcDataOperand>) getInputTable().get(i)).get(0));
                streamList.add(((Vector<AdcDataOperand>) getInputTable().get(i)).get(1));
                rows.add(streamList);
            }
            attributes.add(instruction.createRowAttributes(
                    "Non-Array Data Row", rows, options));
            break;
        case 2:
            attributes.add("String Tag of This Project", getStringTagThisProject());
            attributes.add("String Tag of Remote Project", getStringTagRemoteProject());
            attributes.add("Number of Chars", getStringLength());
            break;
        }
        return attributes;
    }

    default void initRemoteDictionary()
    {
        // Uses the stored source tags; a null or empty list falls back to the AdcTag members of
        // the remote operands.
        List<AdcTag> sources = this.getRemoteSourceTags();
        Stream<AdcTag> sourceTags = sources == null || sources.isEmpty() ? this
                .getRemoteTagMembers().map(t -> (AdcTag) t.getTag()) : sources.stream();
        createRemoteDictionary(sourceTags);
    }

    default void createRemoteDictionary(Stream<AdcTag> sources)
    {
        // Builds the dictionary in order. It wraps each source in a RemoteTag while collecting
        // structures, remaps structure elements to dictionary tags, points each remote operand
        // member at its dictionary tag and remaps the stored source list. The input stream is
        // consumed, so it cannot be reused.
        TagDictionary remoteDictionary = new TagDictionary(true);
        List<AdcTag> structs = new ArrayList<>();
        // peek collects the structure tags in the same pass that adds the dictionary entries. The
        // forEach terminal forces the pass, so structs is complete before the element remapping.
        sources.peek(tag -> Stream.of(tag).filter(t -> t.isStructure())
                .forEach(t -> structs.add(t)))
                .forEach(r -> remoteDictionary.addTag(new RemoteTag(r, this)));
        // Element lists are edited in place, each element replaced by the dictionary tag of the
        // same name, or null when none exists.
        structs.stream()
                .map(s -> s.getStructureElements())
                .forEach(ls -> IntStream.range(0, ls.size())
                        .forEach(i -> ls.set(i, (AdcTag) remoteDictionary
                                .getTagByName(ls.get(i).getTagName()))));
        // A member whose name is not in the dictionary gets a new RemoteTag instead of null, so
        // every remote member carries data afterwards.
        getRemoteTagMembers().forEach(m -> Stream.of((AdcTag) m.getTag()).forEach(nt -> Stream
                .of((AdcTag) remoteDictionary.getTagByName(nt.getTagName()))
                .forEach(temp -> m.setData(temp != null ? temp : new RemoteTag(nt,
                        this)))));
        // A null getRemoteSourceTags list is skipped, as initRemoteDictionary accepts null.
        // Names not found become null entries.
        List<AdcTag> originalSources = this.getRemoteSourceTags();
        if (originalSources != null)
        {
            IntStream.range(0, originalSources.size())
                    .forEach(i -> originalSources.set(i,
                            (AdcTag) remoteDictionary.getTagByName(
                                    originalSources.get(i).getTagName())));
        }
        // The dictionary is installed only here. Until then, the RemoteTags built above report the
        // previously installed dictionary through getDictionary.
        this.setRemoteDictionary(remoteDictionary);
    }

    private Stream<AdcDataOperand> getRemoteTagMembers()
    {
        // Combines the remote name list with the remote start and string tags, drops nulls, and
        // expands each operand to its AdcTag members. getRemoteTagnames must not be null.
        return Stream.concat(this.getRemoteTagnames().stream(),
                Stream.of(this.getStartTagRemoteProject(),
                        this.getStringTagRemoteProject())).filter(t -> t != null)
                .flatMap(t -> t.getMembers(AdcTag.class).stream());
    }

    /**
     * A copy of a remote tag that reads its dictionary live from the owning instruction.
     * Installing a new remote dictionary therefore redirects every RemoteTag tied to that
     * instruction.
     */
    static class RemoteTag extends AdcTag
    {
        private NetworkModbusInstruction instruction;

        public RemoteTag(AdcTag newRuntimeTag, NetworkModbusInstruction instruction)
        {
            this.instruction = instruction;
            this.copy(newRuntimeTag);
        }

        @Override
        public TagDictionary getDictionary()
        {
            return instruction.getRemoteDictionary();
        }

        @Override
        public boolean equals(Object o)
        {
            // Accepts any AdcTag with the same tag name and system id, so a RemoteTag equals its
            // source tag when the copy keeps both values.
            if (!(o instanceof AdcTag))
            {
                return false;
            }
            AdcTag otherTag = (AdcTag) o;
            return this.getTagName().equals(otherTag.getTagName()) && this.getTagSystemId()
                    .equals(otherTag.getTagSystemId());
        }
    }
}
