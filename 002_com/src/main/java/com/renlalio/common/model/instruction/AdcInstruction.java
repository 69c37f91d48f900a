/*
 * Models one ladder instruction: its comment, its validity, enabled and in-use flags, its 1-based
 * rung placements, an optional structure operand, and a map from row index to scan tag names.
 * Subclasses supply the operands by overriding getOperand, getStatusOperands and
 * getInstructionName; the status, value, tag-name and comparison methods here build on those
 * hooks. getCurrentStatus and getCurrentValue resolve a constant-indexed array element down to one
 * scalar before reading it. getDataOperands finds operands by reflection, and getUserStructures
 * uses it to gather user-defined structures. The rung placements must be set by init,
 * initRungPlacements or setRungPlacements before numRungPlacements or the rung-gap methods run,
 * because those read the array without a null check.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.apps.util.PropertyChangeBase;
import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.Copyable2;
import com.renlalio.common.model.InstructionModel;
import com.renlalio.common.model.ModelItem;
import com.renlalio.common.model.OperandProvider;
import com.renlalio.common.model.structures.PDSDefinitions;
import com.renlalio.common.model.structures.Structure;
import com.renlalio.common.model.structures.UDSDefinitions;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArray;
import com.renlalio.common.model.tag.AdcArray1D;
import com.renlalio.common.model.tag.AdcArray2D;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcBoolean;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcFloat32;
import com.renlalio.common.model.tag.AdcString;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.core.xml.CollectionMapAdapter;
import com.renlalio.core.xml.CommentXmlAdapter;

import java.lang.reflect.Method;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import unnamed.AppLogger;
import unnamed.TagDictionary;
import unnamed.ChangeEvents;

//-----------------------------------------------------------------------
@XmlTransient
abstract public class AdcInstruction extends PropertyChangeBase implements ModelItem, InstructionModel, OperandProvider, Copyable2, Copyable
{
    /**
     * Implemented by instructions that expose a one-shot setting through getOneShot; no code in
     * this class reads it.
     */
    public interface OneShot{
        abstract boolean getOneShot();
    }
    
    /**
     * Changed silently by setInUse and with events by inUse(boolean); clone resets it to false.
     */
    private boolean inUse = false;
    /**
     * Decides whether setEnabled and inUse(boolean) fire change events; copy transfers it
     * directly, so the target gets no event.
     */
    private boolean valid = false;
    /**
     * Starts true for a new instance, but clone sets the copy to false.
     */
    private boolean enabled = true;
    /**
     * Operand naming the structure tag; clone and copy give the new instruction its own clone of
     * it.
     */
    private AdcDataOperand structureName;
    private boolean usingStructure = false;
    private String comment = "";
    /**
     * 1-based rung numbers this instruction occupies, kept in order by initRungPlacements; null
     * until placements are set.
     */
    private int[] rungPlacements;
    /**
     * Row index to scan tag names, with no duplicate name inside a row; clone starts the copy with
     * an empty map, and copy leaves the target's map untouched.
     */
    private HashMap<Integer, List<String>> indexTagNameMap = new HashMap<Integer, List<String>>();
    /**
     * Resolved once per instance from the runtime class; its shortcut drives getStructure and
     * getShortCut, and its name drives getInstructionLabel.
     */
    private InstructionCatalog.Instruction instructionInfo = InstructionCatalog.Instruction.getInstruction(this.getClass());

    //-------------------------------------------------------------------
    //Getters and Setters
    //-------------------------------------------------------------------
    @XmlElement
    @XmlJavaTypeAdapter(CommentXmlAdapter.class)
    public String getComment()
    {
        return comment;
    }

    //-------------------------------------------------------------------
    @XmlElement
    public void setUsingStructure(boolean bState)
    {
        usingStructure = bState;
    }
    //-------------------------------------------------------------------
    public boolean getUsingStructure()
    {
        return usingStructure;
    }
    //-------------------------------------------------------------------
    @Override
    public boolean isUsingStructure()
    {
        return usingStructure;
    }
    //-------------------------------------------------------------------
    public void setStructureName(AdcDataOperand name)
    {
        structureName = name;
    }
    //-------------------------------------------------------------------
    @Override
    @XmlElement
    public AdcDataOperand getStructureName()
    {
        return structureName;
    }
    //-------------------------------------------------------------------
    public String getStructureTagName()
    {
        return structureName != null ? structureName.getTagName() : "";
    }

    //-------------------------------------------------------------------
    @Override
    public Structure getStructure()
    {
        // Looks up a predefined structure by the catalog shortcut of this instruction type, not by
        // structureName.
        return PDSDefinitions.getPDSByName(instructionInfo.getShortCut());
    }

    //-------------------------------------------------------------------
    private HashMap<String, String> htmlTagMap = null;

    public void setHTMLTagMap(HashMap<String, String> map)
    {
        htmlTagMap = map;
    }

    //-------------------------------------------------------------------
    public HashMap<String, String> getHTMLTagMap()
    {
        return (htmlTagMap);
    }

    //-------------------------------------------------------------------
    public int getNumRungs()
    {
        // A null placement array counts as zero rungs instead of failing.
        return (rungPlacements == null) ? 0 : rungPlacements.length;
    }

    //-------------------------------------------------------------------
    @XmlElement
    public int[] getRungPlacements()
    {
        return rungPlacements;
    }

    //-------------------------------------------------------------------
    public int getLastRungPlacement()
    {
        // -1 means no placement; otherwise the last entry, which after initRungPlacements is the
        // highest rung number.
        int nPlacement = -1;

        if (rungPlacements != null && rungPlacements.length > 0)
        {
            nPlacement = rungPlacements[rungPlacements.length - 1];
        }

        return nPlacement;
    }

    //-------------------------------------------------------------------
    @XmlElement
    @XmlJavaTypeAdapter(CollectionMapAdapter.class)
    public HashMap<Integer, List<String>> getIndexTagNameMap()
    {
        // Returns the live map, so changes by the caller alter this instruction's scan data.
        return indexTagNameMap;
    }

    //-------------------------------------------------------------------
    public boolean isTerminal()
    {
        // Base answer is true for every instruction that does not override it.
        return true;
    }

    //-------------------------------------------------------------------
    // Add, if necessary, the status operands for an operand array.  This is for handling ARRAY tags only.
    //
    //   Inputs: The operand that will be used to get the status for
    //
    //   Return: An array of status operands if status operands need to be determined, otherwise just the input operand
    //
    public AdcDataOperand[] getArrayStatusOperands(AdcDataOperand operand)
    {
        // Stays null for non-array input, which sends the method to the single-operand fallback at
        // the end.
        AdcDataOperand[] operands = null;
        AdcAbstractTag data = (operand != null ? operand.getTag() : null);

        //  Check if the data operand is an ARRAY tag
        if (data != null && data.isArrayTag())
        {
            // Define initial values for looking at the array tag
            int nCol = data.getDimension(0);                                 // The count of columns in the array
            // Example: 4 columns by 10 rows gives 40 elements; nCount caps that at 20 and nRows
            // becomes 20/4+1 = 6.
            int nMaxElems = nCol * data.getDimension(1);                     // The count of elements in the array
            int nCount = Math.min(nMaxElems, 20);                            // The count of elements to look at
            int nRows = (nCount / nCol) + 1;                                 // The count of rows to look at
            int nElem = 0;                                                   // Index starting position

            // Initialize array of status operands
            operands = new AdcDataOperand[nCount];
            AdcArray array = (AdcArray)data.getInitValue();                  // Gets the array tag for its structure
            // Passed to getNextIndex as the bounds for stepping from one element index to the
            // next.
            int[] indices = new int[] { nCol, nRows };                       // Gets the dimensions to operate on
            int[] computeIndices = array.getFirstIndex();                    // The indices to use

            //  Add one operand per array element
            while (nElem < nCount)
            {
                // Each operand wraps an indexed view of the same array tag at the current index,
                // so nCount operands come out in stepping order.
                operands[nElem++] = new AdcDataOperand(new AdcArrayTag(data, computeIndices));

                // Iterate to the next indices
                computeIndices = array.getNextIndex(computeIndices, indices);
            }
        }

        // If data was an array tag, return the list of appended operands, else just return the original data
        return ((operands != null) ? operands : new AdcDataOperand[] { operand });
    }

    //-------------------------------------------------------------------
    public int getArrayDisplayElems(int nTagLen)
    {
        // Caps a display length at 20: 7 stays 7, 35 becomes 20.
        return (nTagLen > 20) ? 20 : nTagLen;
    }

    //-------------------------------------------------------------------
    public int getArrayDisplayElems(AdcTag tag)
    {
        // A non-array tag is passed as length 20 and so also yields 20; an array tag yields its
        // element count capped at 20.
        return getArrayDisplayElems((tag.isArrayTag()) ? tag.getElementCount() : 20);
    }

    //-------------------------------------------------------------------
    public int getArrayTagWidth(int nElements)
    {
        // Allows 11 units per element, capped at 220: 5 elements give 55 and 20 or more give 220,
        // so the cap matches the 20-element display limit.
        int nWidth = 220;
        float nDynamicWidth = nElements * 11.0f;

        if (nDynamicWidth < nWidth)
        {
            nWidth = Math.round(nDynamicWidth);
        }

        return nWidth;
    }

    //-------------------------------------------------------------------
    public void setComment(String comment)
    {
        this.comment = comment;
    }

    //-------------------------------------------------------------------
    protected void initRungPlacements(int nNumRungs)
    {
        // Fills consecutive rung numbers from 1: three rungs give [1, 2, 3], and zero gives an
        // empty array; a negative count throws NegativeArraySizeException.
        rungPlacements = new int[nNumRungs];

        for (int i = 0; i < rungPlacements.length; i++)
        {
            rungPlacements[i] = i + 1;
        }

    }

    //-------------------------------------------------------------------
    public void setRungPlacements(int[] rungPlacements)
    {
        this.rungPlacements = rungPlacements;
    }

    //-------------------------------------------------------------------
    public void setIndexTagNameMap(HashMap<Integer, List<String>> indexTagMap)
    {
        indexTagNameMap = indexTagMap;
    }

    //-------------------------------------------------------------------
    @Override
    public Object clone()
    {
        try
        {
            // Fields not reset below come from super.clone; the copy is then made unused and
            // disabled, given an empty scan map and its own placement array and structure operand.
            AdcInstruction newInstr = (AdcInstruction)super.clone();

            newInstr.inUse = false;
            newInstr.enabled = false;
            newInstr.indexTagNameMap = new HashMap<Integer, List<String>>();
            newInstr.rungPlacements = (rungPlacements != null) ? rungPlacements.clone() : null;
            newInstr.structureName = (structureName != null) ? (AdcDataOperand)structureName.clone() : null;
            return newInstr;
        }

        catch(CloneNotSupportedException e)
        {
            // The checked exception is wrapped, so callers of clone handle no checked exception.
            throw new InternalError(e);
        }

    }

    //----------------------------------------------------------------
    // Copy attributes to an existing instruction
    //----------------------------------------------------------------
    public Object copy(Object target)
    {
        // Copies comment, validity, placements, structure flag and structure operand into an
        // existing instruction; its enabled and in-use flags and its scan map are left as they
        // were, and a target of another type comes back unchanged.
        if (target instanceof AdcInstruction)
        {
            AdcInstruction inst = (AdcInstruction)target;

            inst.comment = comment != null ? new String(comment) : null;
            inst.valid = valid;
            inst.rungPlacements = rungPlacements != null ? rungPlacements.clone() : null;
            inst.usingStructure = usingStructure;
            inst.structureName = (AdcDataOperand)(structureName != null ? structureName.clone() : null);
        }

        return target;
    }

    @Override
    public void init()
    {
        // Default setup gives a single rung at placement 1.
        initNumRungs();
    }

  //---------------------------------------------------------------------
    public void initNumRungs()
    {
        initRungPlacements(1);
    }

    //-------------------------------------------------------------------
    public boolean isInUse()
    {
        return inUse;
    }

    //-------------------------------------------------------------------
    public boolean isInstEnabled()
    {
        return enabled;
    }

    //-------------------------------------------------------------------
    @XmlElement
    public boolean getIsValid()
    {
        return valid;
    }

    public void setIsValid(boolean s)
    {
        valid = s;
    }

    //-------------------------------------------------------------------
    public boolean getInUse()
    {
        return (inUse);
    }

    //-------------------------------------------------------------------
    @XmlElement
    public boolean getIsEnabled()
    {
        return (enabled);
    }

    //-------------------------------------------------------------------
    @XmlElement
    public void setInUse(boolean bState)
    {
        inUse = bState;
    }

    //------------------------------------------------------------------
    public void setIsEnabled(boolean b)
    {
        enabled = b;
    }

    //-------------------------------------------------------------------
    public void setEnabled(boolean s)
    {
        // Fires both the bean event and the global value event only while the instruction is
        // valid; an invalid instruction changes silently.
        final String PROPERTY = "isEnabled";
        boolean oldSet = enabled;

        enabled = s;

        if (valid)
        {
            firePropertyChange(PROPERTY, oldSet, enabled);
            fireValueChange(PROPERTY, oldSet, s);
        }

    }

    //-------------------------------------------------------------------
    public void inUse(boolean s)
    {
        // Same event rule as setEnabled: the flag always changes, but events go out only while
        // valid.
        final String PROPERTY = "inUse";
        boolean oldSet = inUse;

        inUse = s;

        if (valid)
        {
            firePropertyChange(PROPERTY, oldSet, inUse);
            fireValueChange(PROPERTY, oldSet, s);
        }

    }

    //-------------------------------------------------------------------
    public void setValid(boolean s)
    {
        // Unlike setEnabled and inUse, this fires both events whatever the current validity.
        final String PROPERTY = "isValid";
        boolean oldSet = valid;

        valid = s;

        firePropertyChange(PROPERTY, oldSet, valid);
        fireValueChange(PROPERTY, oldSet, s);
    }

    //-------------------------------------------------------------------
    public boolean isValid()
    {
        return valid;
    }

    //-------------------------------------------------------------------
    public int numRungPlacements()
    {
        // Reads the array length directly, so the placements must be set first; getNumRungs is the
        // null-tolerant form.
        return getRungPlacements().length;
    }

    //-------------------------------------------------------------------
    // Get the "operand" to be returned must be overwritten in the derived class to point to the correct object
    public AdcDataOperand getOperand()
    {
        // Base form has no operand; getTagName, getStatusOperands and getCurrentStatus all read
        // through it.
        return null;
    }

    /**
     * Base form ignores the operand, so it is stored only where a subclass overrides this.
     */
    public void setOperand(AdcDataOperand operand)
    {
    }

    //-------------------------------------------------------------------
    // getTunableOperand a vector of the instruction's tunable operands and the tag associated with them
    //-------------------------------------------------------------------
    public Vector<SimpleEntry<String, AdcDataOperand>> getTunableOperands()
    {
        // Base form returns null, not an empty vector.
        return null;
    }

    //-------------------------------------------------------------------
    // toConstOperandEntries
    //    Takes parameter and operand information and returns it as a vector of
    //    operand entries for the parameters that are tied to a constant tag
    //
    protected Vector<SimpleEntry<String, AdcDataOperand>> toConstOperandEntries(Map<String, AdcDataOperand> tagParamMap)
    {
        ArrayList<String> paramIDs = new ArrayList<String>();
        ArrayList<AdcDataOperand> operands = new ArrayList<AdcDataOperand>();

        // Splits the map into two parallel lists in the map's own iteration order, so the entries
        // come out in that order.
        for (String paramID : tagParamMap.keySet())
        {
            paramIDs.add(paramID);
            operands.add(tagParamMap.get(paramID));
        }

        return toConstOperandEntries(paramIDs, operands);
    }

    //-------------------------------------------------------------------
    // toConstOperandEntries
    //    Takes parameter and operand information and returns it as a vector of
    //    operand entries for the parameters that are tied to a constant tag
    //
    protected Vector<SimpleEntry<String, AdcDataOperand>> toConstOperandEntries(List<String> paramIDs, List<AdcDataOperand> operands)
    {
        // Pairs each parameter ID with the operand at the same position and keeps only pairs whose
        // operand data is a constant tag.
        Vector<SimpleEntry<String, AdcDataOperand>> entries = new Vector<SimpleEntry<String, AdcDataOperand>>();
        int nParamIDs = paramIDs.size();
        int nOperands = operands.size();

        for (int i = 0; i < nParamIDs; ++i)
        {
            // Example: IDs [a, b, c] with operands [const, tag, null] give only (a, const); IDs
            // beyond the operand count are skipped.
            if (i < nOperands && operands.get(i) != null && operands.get(i).getData() instanceof AdcConstTag)
            {
                entries.add(new SimpleEntry<String, AdcDataOperand>(paramIDs.get(i), operands.get(i)));
            }
        }

        return entries;
    }

    private Vector<Integer> getConstOperandIndices(Vector<AdcDataOperand> operands)
    {
        // Gives the positions of operands whose data is a constant tag, in ascending order, for
        // use by collectGroupOperands.
        Vector<Integer> indices = new Vector<>();

        int nOperands = operands.size();
        for (int i = 0; i < nOperands; ++i)
        {
            if (i < nOperands && operands.get(i) != null && operands.get(i).getData() instanceof AdcConstTag)
            {
                indices.add(i);
            }
        }
        return indices;
    }

    //-------------------------------------------------------------------
    // Collect operands from a list of parameter groups into a vector of operand entries
    protected Vector<SimpleEntry<String, AdcDataOperand>> collectGroupOperands(List<Copyable> groups)
    {
        Vector<SimpleEntry<String, AdcDataOperand>> entries = new Vector<SimpleEntry<String, AdcDataOperand>>();
        Vector<String> indicesForDrive = new Vector<>();

        for(Copyable group : groups)
        {
            if(group instanceof AdcAbstractGSParameterGroup)
            {
                AdcAbstractGSParameterGroup paramGroup = (AdcAbstractGSParameterGroup)group;
                // Drive types count from 1, while each bit-mask array is indexed from 0.
                int driveIndex = paramGroup.getDriveType() - 1;
                indicesForDrive.clear();    //reuse same object so we don't allocate a new one every loop

                Vector<AdcDataOperand> tagValues = paramGroup.getTagValues();
                Vector<Integer> indices = getConstOperandIndices(tagValues);
                if(!indices.isEmpty())
                {
                    Vector<String> params = paramGroup.getParamValues();
                    HashMap<Integer, boolean[]> bitMasks = paramGroup.getBitMasks();
                    for(int j = 0; j < params.size(); ++j)
                    {
                        // Builds, in order, the parameter names whose mask is set for this drive;
                        // the tag values are indexed against this filtered list, not the full
                        // parameter list.
                        if(bitMasks.get(j)[driveIndex])
                        {
                            indicesForDrive.add(params.get(j));
                        }
                    }

                    //For each drive, only save the const tag values by using the bit mask to find the indices of the const tags
                    for(int j = 0; j < indices.size(); ++j)
                    {
                        // Example: params [P0, P1, P2] with masks for this drive true, false, true
                        // give [P0, P2]; a constant tag value at index 1 is paired with P2.
                        entries.add(new SimpleEntry<String, AdcDataOperand>(indicesForDrive.get(indices.get(j)), tagValues.get(indices.get(j))));
                    }
                }
            }
            else if(group instanceof AdcAbstractGSParameterWriteGroup)
            {
                // A write group has separate run and stop lists, each with its own parameters and
                // masks, so both are filtered the same way as above.
                AdcAbstractGSParameterWriteGroup paramGroup = (AdcAbstractGSParameterWriteGroup)group;
                int driveIndex = paramGroup.getDriveType() - 1;
                indicesForDrive.clear();    //reuse same object so we don't allocate a new one every loop

                Vector<AdcDataOperand> runTagValues = paramGroup.getRunTagValues();
                Vector<Integer> indices = getConstOperandIndices(runTagValues);
                if(!indices.isEmpty())
                {
                    Vector<String> params = paramGroup.getRunParamValues();
                    HashMap<Integer, boolean[]> bitMasks = paramGroup.getRunBitMasks();
                    for(int j = 0; j < params.size(); ++j)
                    {
                        if(bitMasks.get(j)[driveIndex])
                        {
                            indicesForDrive.add(params.get(j));
                        }
                    }

                    //For each drive, only save the const tag values by using the bit mask to find the indices of the const tags
                    for(int j = 0; j < indices.size(); ++j)
                    {
                        entries.add(new SimpleEntry<String, AdcDataOperand>(indicesForDrive.get(indices.get(j)), runTagValues.get(indices.get(j))));
                    }
                }

                // Cleared again so that run-list names do not shift the stop-list indices.
                indicesForDrive.clear();    //reuse same object so we don't allocate a new one every loop

                Vector<AdcDataOperand> stopTagValues = paramGroup.getStopTagValues();
                indices = getConstOperandIndices(stopTagValues);
                if(!indices.isEmpty())
                {
                    Vector<String> params = paramGroup.getStopParamValues();
                    HashMap<Integer, boolean[]> bitMasks = paramGroup.getStopBitMasks();
                    for(int j = 0; j < params.size(); ++j)
                    {
                        if(bitMasks.get(j)[driveIndex])
                        {
                            indicesForDrive.add(params.get(j));
                        }
                    }

                    //For each drive, only save the const tag values by using the bit mask to find the indices of the const tags
                    for(int j = 0; j < indices.size(); ++j)
                    {
                        entries.add(new SimpleEntry<String, AdcDataOperand>(indicesForDrive.get(indices.get(j)), stopTagValues.get(indices.get(j))));
                    }
                }
            }
        }

        return entries;
    }

    //-------------------------------------------------------------------
    // Get the operands to be used for status. By default we use the operand
    public AdcDataOperand[] getStatusOperands()
    {
        // Default is a one-element array holding getOperand, which may be null.
        return new AdcDataOperand[] { getOperand()};
    }

    //-------------------------------------------------------------------
    // Get the monitor values for the PLC. By default this is the same as getCurrentStatus.
    // Override if needed
    public Object getMonitorDisplayValues()
    {
        // Default monitor value is the integer status.
        return getCurrentStatus();
    }

    //-------------------------------------------------------------------
    // Get the status of the instruction. This requires using the first operand
    // returned by getStatusOperands
    public Object getCurrentStatus()
    {
        // Uses only the first status operand; the result stays null when there is none or no value
        // can be read.
        Object obj = null;
        AdcDataOperand[] ops = getStatusOperands();
        AdcDataOperand operand = null;

        if(ops.length > 0)
        {
            operand = ops[0];
        }

        if(operand != null)
        {
            AdcAbstractTag tagData = operand.getData();
            AdcDataType data = null;
            int nRow = -1;
            int nCol = -1;

            // If the data is an array tag with an index we need to look at the indexed data, not the
            // array data
            if(tagData instanceof AdcArrayTag && ((AdcArrayTag)tagData).hasConstIndex())
            {
                // Constant indices are 1-based in the tag and 0-based in the array: column 3 and
                // row 2 become nCol 2 and nRow 1; a missing row reference leaves nRow at -1.
                nCol = ((AdcConstTag)((AdcArrayTag)tagData).getColTagRef().getData()).getIntValue() - 1;
                AdcDataOperand rowRef = ((AdcArrayTag)tagData).getRowTagRef();
                nRow = (rowRef != null) ? ((AdcConstTag)rowRef.getData()).getIntValue() - 1 : -1;
                // Swaps the indexed view for the underlying array tag, so the current value read
                // next is the whole array.
                tagData = ((AdcArrayTag)tagData).getArrayTagRef().getData();
            }

            if(tagData instanceof AdcTag)
            {
                data = ((AdcTag)tagData).getCurnValue();
            }

            // If the array data is an array then we need to get only the data in the indexed column/row
            if(data instanceof AdcArray1D)
            {
                // One-dimensional arrays use only the column index; two-dimensional arrays use row
                // and column.
                data = ((AdcArray1D)data).get(nCol);
            }

            else if(data instanceof AdcArray2D)
            {
                data = ((AdcArray2D)data).get(nRow, nCol);
            }

            if(data != null)
            {
                // Status is reported as an integer to simplify status reporting on the model side
                obj = Integer.valueOf(data.intValue());
            }

            else if(((Object)tagData) instanceof Number)
            {
                // Fallback for tag data that is itself a Number when no current value was found.
                obj = tagData;
            }
        }

        return obj;
    }
    
    public Object getCurrentValue(AdcAbstractTag value)
    {
        // Delegates with scaleFactors set to true.
        return (getCurrentValue(value, true));
    }

    public Object getCurrentValue(AdcAbstractTag tagData, boolean scaleFactors)
    {
        Object obj = null;

        if(tagData instanceof AdcConstTag)
        {
            // Constant tags give their number directly and skip all array and type handling.
            obj = ((AdcConstTag)tagData).getNumber();
        }

        else
        {
            AdcDataType data = null;
            int nRow = -1;
            int nCol = -1;

            // If the data is an array tag with an index we need to look at the indexed data, not the
            // array data
            if(tagData instanceof AdcArrayTag && ((AdcArrayTag)tagData).hasConstIndex())
            {
                nCol = ((AdcConstTag)((AdcArrayTag)tagData).getColTagRef().getData()).getIntValue() - 1;
                AdcDataOperand rowRef = ((AdcArrayTag)tagData).getRowTagRef();
                nRow = (rowRef != null) ? ((AdcConstTag)rowRef.getData()).getIntValue() - 1 : -1;
                // Replaces the indexed view with its array tag, using the same 1-based to 0-based
                // index rule as getCurrentStatus.
                tagData = (AdcTag)((AdcArrayTag)tagData).getArrayTagRef().getData();
            }

            if(tagData instanceof AdcTag)
            {
                data = ((AdcTag)tagData).getCurnValue();
            }

            // If the array data is an array then we need to get only the data in the indexed column/row
            if(data instanceof AdcArray1D)
            {
                data = ((AdcArray1D)data).get(nCol);
            }

            else if(data instanceof AdcArray2D)
            {
                data = ((AdcArray2D)data).get(nRow, nCol);
            }

            // Floats come back as Double, booleans as the text On or Off, strings as their value,
            // other types as Integer, and a missing value as null.
            if(data instanceof AdcFloat32)
            {
                obj = Double.valueOf(((AdcFloat32)data).doubleValue());
            }

            else if(data instanceof AdcBoolean)
            {
                if (((AdcBoolean)data).booleanValue())
                {
                    // These texts are the ones isValueOn recognizes, matched without regard to
                    // case.
                    obj = new String("On");
                }
                else
                {
                    obj = new String("Off");
                }
            }
            else if(data instanceof AdcString)
            {
                obj = ((AdcString)data).getValue();
            }
            else if (data != null)
            {
                obj = Integer.valueOf(data.intValue());
            }
        }

        return obj;
    }

    //----------------------------------------------------------------------
    // isValueOn: Generalized method to check if a value represents an "on" status, Handles booleans and greater than zero ints.
    //----------------------------------------------------------------------
    public boolean isValueOn(Object value)
    {
        // A Number counts as on only when its int value is above zero, so 0.5 truncates to 0 and
        // is off; on, On and ON count as on; null and other types are off.
        boolean bOn = false;

        // If number, then only on if greater than zero
        if (value instanceof Number && ((Number)value).intValue() > 0)
        {
            bOn = true;
        }

        // If a string equal to "on"
        else if (value instanceof String && ((String)value).equalsIgnoreCase("on"))
        {
            bOn = true;
        }

        return bOn;
    }

    //-------------------------------------------------------------------
    public String getTagName()
    {
        // Empty text when the instruction has no operand.
        return getOperand() != null ? getOperand().getTagNameData() : "";
    }

    //-------------------------------------------------------------------
    public List<String> getScanTagNames(int row)
    {
        // Null when the row has no scan tag names.
        return indexTagNameMap.get(row);
    }

    //-------------------------------------------------------------------
    @Override
    public List<AdcDataOperand> getDataOperands()
    {
        AdcDataOperand operand;
        ArrayList<AdcDataOperand> operands = new ArrayList<AdcDataOperand>();
        // Public methods include inherited ones, so getOperand, getStructureName and every
        // subclass getter returning exactly AdcDataOperand with no parameters are called; the
        // order follows getMethods.
        Method[] methods = getClass().getMethods();

        for (int i = 0; i < methods.length; ++i)
        {
            try
            {
                if (methods[i].getReturnType() == AdcDataOperand.class && methods[i].getParameterCount() == 0)
                {
                    // Skips a null result and an operand whose data is an empty String.
                    if ((operand = (AdcDataOperand)methods[i].invoke(this, (Object[])null)) != null &&
                            !(((Object)operand.getData()) instanceof String && ((String)(Object)operand.getData()).isEmpty()))
                    {
                        operands.add(operand);
                    }
                }
            }

            catch (Exception e)
            {
                // A getter that throws is logged and skipped, so one failure does not stop the
                // collection.
                AppLogger.logError(e);
            }
        }

        return operands;
    }

    //-------------------------------------------------------------------
    public Map<Structure, Set<AdcTag>> getUserStructures(TagDictionary tagDictionary)
    {
        Map<Structure, Set<AdcTag>> structureMap = new HashMap<Structure, Set<AdcTag>>();
        UDSDefinitions udsDefs = tagDictionary.getUDSDefinitions();

        // Maps each operand's tag to its member tags, resolves each member to its structure root,
        // drops null roots and repeated roots, then records structures from each distinct root.
        getDataOperands().stream() // primary
                .map(operand -> (operand != null ? operand.getTag() : null))
                .filter(tag -> tag != null)
                .flatMap(tag -> tag.getMemberTags(AdcTag.class).stream() // secondary
                        .map(member -> (AdcTag)member.getStructureRootTag(tagDictionary)))
                .filter(root -> root != null)
                .distinct()
                .forEach(rootTag -> collectStructures(rootTag, udsDefs, structureMap));

        return structureMap;
    }

    //-------------------------------------------------------------------
    private void collectStructures(AdcTag rootTag, UDSDefinitions udsDefs, Map<Structure, Set<AdcTag>> structures)
    {
        // Only a root that is a structure and has a definition in the user-defined set is
        // recorded; the recursion below still walks its elements either way.
        Structure struct = rootTag.isStructure() ? udsDefs.getStructure(rootTag.getStructureTypeName()) : null;

        if (struct != null)
        {
            Set<AdcTag> memberTags = structures.get(struct);

            if (memberTags == null)
            {
                memberTags = new HashSet<AdcTag>();
                // Many tags may share one structure definition, so each structure keeps a set of
                // the root tags that use it.
                structures.put(struct, memberTags); // collect it, may be many tags using this root
            }

            memberTags.add(rootTag); // the user tag using this root
        }

        // Recurses into nested elements so that structures inside structures are recorded too.
        rootTag.getStructureElements().stream() // collect nested userType structures
                .filter(elem -> elem != null)
                .forEach(elem -> collectStructures(elem, udsDefs, structures));
    }

    //-------------------------------------------------------------------
    public void insertRungGap(int nSelectedRungs)
    {
        insertRungGap(nSelectedRungs, 1);
    }

    //-------------------------------------------------------------------
    public void insertRungGap(int nSelectedRungs, int rungCnt)
    {
        // Placements strictly after the selected rung move down by rungCnt: [2, 5, 7] with rung 4
        // and count 2 gives [2, 7, 9]; a selection of zero or less changes nothing.
        if (nSelectedRungs > 0)
        {
            for (int i = 0; i < rungPlacements.length; ++i)
            {
                if (rungPlacements[i] > nSelectedRungs)
                {
                    rungPlacements[i] += rungCnt;
                }
            }
        }
    }

    //-------------------------------------------------------------------
    public void removeRungGap(int nSelectedRungs)
    {
        removeRungGap(nSelectedRungs, 1);
    }

    //-------------------------------------------------------------------
    public void removeRungGap(int nSelectedRungs, int rungCnt)
    {
        // Reverses insertRungGap: [2, 7, 9] with rung 4 and count 2 gives [2, 5, 7]; placements at
        // or before the selected rung stay.
        if (nSelectedRungs > 0)
        {
            for (int i = 0; i < rungPlacements.length; ++i)
            {
                if (rungPlacements[i] > nSelectedRungs)
                {
                    rungPlacements[i] -= rungCnt;
                }
            }
        }
    }

    //-------------------------------------------------------------------
    //-------------------------------------------------------------------
    //Scan Utility Functions
    //-------------------------------------------------------------------
    //-------------------------------------------------------------------

    //-------------------------------------------------------------------
    public void addScanTagName(int nRow, String tagName)
    {
        //
        //Check to see if row already exists
        //
        List<String> tagNames = indexTagNameMap.get(nRow);

        //
        //Create new row if needed
        //
        if (tagNames == null)
        {
            // New rows get a list only when a name is first added, so every row in the map starts
            // non-empty.
            tagNames = new Vector<String>();
            indexTagNameMap.put(nRow, tagNames);
        }

        // A repeated name in the same row is ignored, keeping each row free of duplicates.
        if (!tagNames.contains(tagName))
        {
            //
            //Add tag to row
            //
            tagNames.add(tagName);
        }
    }

    //-------------------------------------------------------------------
    public void removeScanTagName(int nRow, String tagName)
    {
        List<String> tagNames = indexTagNameMap.get(nRow);

        if (tagNames != null)
        {
            //
            //Remove specific 'scan' tag name
            //
            tagNames.remove(tagName);

            //
            //Remove row if no tags left
            //
            if (tagNames.isEmpty())
            {
                // Drops the row once its last name is gone, so getScanTagNames then returns null
                // for it.
                indexTagNameMap.remove(nRow);
            }
        }
    }

    //-------------------------------------------------------------------
    //Remove a tag name from ALL the indices it is found in
    public void removeScanTagName(String tagName)
    {
        // Removes the name from every row but keeps rows that become empty, unlike the per-row
        // form and removeTagNames.
        indexTagNameMap.values().forEach(tagNames -> tagNames.remove(tagName));
    }

    public void removeTagNames(Collection<String> tags)
    {
        // Walks with an explicit iterator so emptied rows can be removed during the loop without a
        // ConcurrentModificationException.
        Iterator<List<String>> itr = indexTagNameMap.values().iterator();
        while (itr.hasNext())
        {
            Collection<String> scanTags = itr.next();
            scanTags.removeAll(tags);
            if (scanTags.isEmpty())
            {
                itr.remove();
            }
        }
    }
    
    public Map<Integer, Collection<String>> findScanTagNames(Collection<String> tagNames)
    {
        Map<Integer, Collection<String>> map = new HashMap<>();
    
        for (Integer index : indexTagNameMap.keySet())
        {                
            // Works on a copy so that retainAll does not change the stored row; only rows with at
            // least one matching name are returned.
            List<String> scanTags = new ArrayList<>(indexTagNameMap.get(index));
                
            scanTags.retainAll(tagNames);            
            if (!scanTags.isEmpty())
            {
                map.put(index, scanTags);
            }
        }
        
        return map;
    }

    //-------------------------------------------------------------------
    public void clearIndexTagNameMap()
    {
        indexTagNameMap.clear();
    }

    //-------------------------------------------------------------------
    public List<AdcDataOperand> cloneTags(List<?> tags)
    {
        AdcDataOperand operand;

        // A null list gives null; otherwise each entry is cast to AdcDataOperand and cloned, and
        // null entries stay null in the same position.
        if (tags == null)
        {
            return null;
        }

        else
        {
            List<AdcDataOperand> clonedTags = new ArrayList<AdcDataOperand>();
            int nNumTags = tags.size();

            for (int i = 0; i < nNumTags; ++i)
            {
                operand = (AdcDataOperand)tags.get(i);
                clonedTags.add((operand == null ? null : (AdcDataOperand)operand.clone()));
            }

            return clonedTags;
        }
    }

    @Override
    public String toString()
    {
        // Builds only the placement part, with a leading comma: placements [1, 2] give
        // ,rungPlacements=[1, 2, ].
        StringBuffer strBuf = new StringBuffer();

        strBuf.append(",rungPlacements=[");

        if (rungPlacements != null)
        {
            for (int i = 0; i < rungPlacements.length; ++i)
            {
                strBuf.append(rungPlacements[i] + ", ");
            }
            strBuf.append("]");
        }

        return (strBuf.toString());
    }

    //-------------------------------------------------------------------
    // This is the basic equals method.  Instructions may have their own overrides if need be
    @Override
    public boolean equals(Object instruction)
    {
        // Instructions are equal when their runtime classes match and their instruction names are
        // equal; with the base empty name, any two instances of such a class are equal.
        if (instruction != null && getClass() == instruction.getClass())
        {
            AdcInstruction targetInst = (AdcInstruction)instruction;

            return getInstructionName().equals(targetInst.getInstructionName());
        }
        
        else
        {
            return false;
        }
        
    }

    //-------------------------------------------------------------------
    // matches is the test of comparison that isolates only attributes that must match.
    // The base class checks that instructions are of the same type and their attributes are identical.
    // If more lax rules apply, then the derived class should override this method.
    //
    public boolean matches(AdcInstruction instruction, AnalogyOptions options)
    {
        // Compares the labeled attributes built under the same options for both instructions,
        // which must also be of the same runtime class.
        if (instruction != null && getClass() == instruction.getClass())
        {
            return getLabeledAttributes(options).equals(instruction.getLabeledAttributes(options));
        }
        else
        {
            return false;
        }
    }

    //-------------------------------------------------------------------
    // isComparable will return false if the two instructions are so different that no comparison can be performed.
    // Derived classes may override
    public boolean isComparable(AdcInstruction instruction)
    {
        // Base rule: comparable only with the same runtime class.
        return getClass() == instruction.getClass();
    }

    //-------------------------------------------------------------------
    public LabeledAttributes getLabeledAttributes(AnalogyOptions options)
    {
        return new LabeledAttributes(this, options);
    }

    //-------------------------------------------------------------------
    public boolean isForcible()
    {
        return (false);
    }

    //-------------------------------------------------------------------
    // Derived classes must return their instruction name.
    //-------------------------------------------------------------------
    public String getInstructionName()
    {
        // Base name is empty, which is what equals compares when a subclass does not override it.
        return ("");
    }

    public String getInstructionLabel()
    {
        // Display label taken from the catalog entry for this class.
        return instructionInfo.getName();
    }
    
    public String getShortCut()
    {
        return instructionInfo.getShortCut();
    }
    
    public boolean preProcessable()
    {
        return false;
    }
    
    public boolean isCompoundable()
    {
        return false;
    }

    @Override
    public void update()
    {
    }
    
    protected void fireValueChange(String property, Object oldValue, Object newValue)
    {
        // Sends the change to the global ChangeEvents dispatch with this instruction as the
        // source; setEnabled, inUse and setValid call it after firePropertyChange.
        ChangeEvents.firePropertyChange(this, property, oldValue, newValue);
    }
}
