/*
 * Represents a search hit inside a histogram's saved settings, either in its trigger tag or in one
 * data channel whose series key holds a tag name. Subclasses supply getPersistData and
 * savePersistData. verifyReplace and replace read the current tag through getPersistData. replace
 * wraps the change in an undoable edit that writes the new value back through savePersistData, and
 * it posts that edit to the undo service only when the tag really changes. Matches sort by the
 * trigger flag, then by channel index.
 */
package com.renlalio.apps.search;

import com.renlalio.apps.pac.plc.histogram.AdcHistogramPersistData;
import com.renlalio.apps.pac.undoedits.AdcProjectUndoEdit;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.undo.AdcUndoEdit;
import com.renlalio.apps.undo.AdcUndoService;
import com.renlalio.common.model.helper.AdcTagHelper;
import com.renlalio.common.model.helper.AdcTagnameDictionary;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcBitOfWordTag;
import com.renlalio.common.util.AdcTagDataTypeMap;
import com.renlalio.common.util.DataTypeCategory;

public abstract class AdcSearchMatchInHistogram
    extends AdcSearchMatch<AdcSearchMatchInHistogram>
{
    // Data
    private String dataSetName;
    /**
     * Chooses between the trigger tag and a channel; when it is true, mIndex is never set and
     * stays 0.
     */
    private boolean mTrigger;
    /**
     * Zero-based position of the series in the XY series collection; getLocation shows it
     * one-based.
     */
    private int     mIndex;
    
    
    // ----------------------------------------------------------------------
    // Constructor for a match in the trigger tag.

    AdcSearchMatchInHistogram(String location, String name, SearchMatchGroup node)
    {
        super(location, node);
        dataSetName = name;
        mTrigger = true;
    }


    // ----------------------------------------------------------------------
    // Constructor for a match in the channel at the given index.

    AdcSearchMatchInHistogram(String location, String name, int index, SearchMatchGroup node)
    {
        super(location, node);
        dataSetName = name;
        mTrigger = false;
        mIndex = index;
    }


    // ----------------------------------------------------------------------
    // Overrides

    @Override
    protected String getParentName()
    {
        return dataSetName;
    }


    protected boolean getTrigger()
    {
        return mTrigger;
    }


    protected int getIndex()
    {
        return mIndex;
    }


    public String getLocation()
    {
        // Example: a channel match with index 2 gives "Channel # 3 " followed by the suffix.
        return mTrigger ? "Trigger Tag " + createSuffix() :
                                  "Channel # " + (mIndex + 1) + " " + createSuffix();
    }


    abstract AdcHistogramPersistData getPersistData();
    abstract void savePersistData(AdcHistogramPersistData persistData);


    // ----------------------------------------------------------------------
    // Verify the specified replacement tag for this match, assuming the
    // tag name matches the search string. We should catch several types
    // of errors here, caused by illegal name or inappropriate usage of
    // the specified tag.

    @Override
    public String verifyReplace(AdcAbstractTag replace)
    {
        String retVal = null;
        // Bit of word tags are rejected before any lookup, for both trigger and channel matches.
        if (replace instanceof AdcBitOfWordTag)
            retVal = "Cannot replace with a bit of word tag";
        else
        {
            if (mTrigger)
                retVal = verifyReplace(getPersistData().getTriggerTag().getTag(), replace);
            else
            {
                // A channel stores its tag as a name string, so the name is parsed back into a tag
                // with the same rules replace uses: any input category, with bit of word tags not
                // allowed.
                String oldTagName = (String) getPersistData().getXYSeriesCollection()
                                                              .getSeriesKey(mIndex);
                AdcTagnameDictionary dict = ProjectManager.getTagDictionary();
                AdcTagDataTypeMap  map = new AdcTagDataTypeMap(DataTypeCategory.ANY_IN);
                map.setBitOfWordAllowed(false);

                AdcDataOperand dop = AdcTagHelper.CreateTag(oldTagName, dict, map, false);
                // If the stored name cannot be parsed, null is returned, the same result as an
                // accepted replacement.
                retVal = (dop==null) ? null : verifyReplace(dop.getTag(), replace);
            }
            
        }

        return retVal;
    }


    // ----------------------------------------------------------------------
    // Replace the old tag name with the new tag, and replace any text in the
    // new tag name that matched the search string with a replacement string.

    protected String replace(String oldTagName,
                             String strSearchPrefix,
                             AdcAbstractTag replace,
                             String strReplacementPrefix,
                             boolean allowMultiIndexTag)
    {
        // The old name is returned unchanged when it cannot be parsed into a tag.
        String resultTagName = oldTagName;
        AdcTagnameDictionary dict = ProjectManager.getTagDictionary();
        AdcTagDataTypeMap map = new AdcTagDataTypeMap(DataTypeCategory.ANY_IN);
        map.setBitOfWordAllowed(false);
        AdcDataOperand dop = AdcTagHelper.CreateTag(oldTagName, dict, map, false);
        if (dop != null)
        {
            AdcAbstractTag oldTag = (AdcAbstractTag) dop.getTag();
            AdcAbstractTag resultTag = replace(oldTag, strSearchPrefix, replace,
                                           strReplacementPrefix, allowMultiIndexTag);
            // When the tag-level replace hands back the same object, the original string reference
            // is returned instead of a rebuilt name. The edit below compares by reference, so this
            // keeps an unchanged channel from counting as significant.
            resultTagName=(resultTag==oldTag) ? oldTagName : resultTag.getTagName();
        }
        return resultTagName;
    }


    @Override
    protected String replace(String oldTagName, AdcAbstractTag replace)
    {
        // Plain replacement: no prefixes, and multi-index tags are allowed.
        return replace(oldTagName, null, replace, null, true);
    }


    @Override
    public boolean replace(AdcAbstractTag replace,
                            String strSearchPrefix,
                            String strReplacementPrefix,
                             boolean allowMultiIndexTag)
    {
        AdcUndoEdit edit =
            new AdcProjectUndoEdit()
        {
            // The instance initializer computes both values when the edit is constructed, before
            // performEdit runs.
            Object oldTag = null, newTag = null;
            {
                // oldTag is the trigger's tag object or the channel's series-key string, depending
                // on mTrigger; newTag is always the same kind.
                oldTag = mTrigger ? getPersistData().getTriggerTag().getTag() :
                                          (String) getPersistData().getXYSeriesCollection()
                                                                    .getSeriesKey(mIndex);

                newTag = mTrigger ?
                        replace((AdcAbstractTag) oldTag, strSearchPrefix, replace,
                                                  strReplacementPrefix, allowMultiIndexTag) :
                        replace((String) oldTag, strSearchPrefix, replace,
                                                  strReplacementPrefix, allowMultiIndexTag);
            }

            
            public boolean isSignificant()
            {
                // Reference comparison; it relies on both replace paths returning the identical
                // object when nothing changed.
                return oldTag != newTag;
            }


            public void undo()
            {
                // Persist data is fetched again on each undo or redo, changed, and then saved back
                // through the subclass.
                AdcHistogramPersistData histData = getPersistData();
                if (mTrigger)
                    histData.getTriggerTag().setData(oldTag);
                else
                    histData.getXYSeriesCollection().getSeries(mIndex).setKey((String) oldTag);
                savePersistData(histData);
                super.undo();
            }


            public void redo()
            {
                AdcHistogramPersistData histData = getPersistData();
                if (mTrigger)
                    histData.getTriggerTag().setData(newTag);
                else
                    histData.getXYSeriesCollection().getSeries(mIndex).setKey((String) newTag);
                savePersistData(histData);
                super.redo();
            }
        };
        
        // An unchanged tag is neither performed nor posted, and false is returned.
        boolean replaceable = edit.isSignificant();
        if (replaceable)
        {
            edit.performEdit();
            AdcUndoService.PostEdit(edit);
        }
        
        return replaceable;
    }


    // Simple tag replacement.
    @Override
    public boolean replace(AdcAbstractTag replace)
    {
        return replace(replace, null, null, true);
    }

    
    public int compareTo(AdcSearchMatchInHistogram match)
    {
        // Values are given in pairs of this match and the other match: first the trigger flag,
        // then the index.
        return compare( new Comparable [] { getTrigger(), match.getTrigger(),
                        getIndex(), match.getIndex() });
    }
}
