package com.renlalio.core.xml;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcRemoteTag;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.BasicTag;

/**
 * This class provides null-aware data storage in a Castor list of remote tags.
 */
public class AdcRemoteTagListElementHandler extends AdcNullListElementHandler
{
    /**
     * On write, the operand is cloned before its tag is replaced, so the project's own operand
     * keeps its local tag; on load, the operand just read is changed in place.
     */
    @Override
    protected Object convertElement(Object object, boolean toRemote)
    {
        if (object instanceof AdcDataOperand)
        {
            AdcDataOperand operand = (AdcDataOperand) object;

            if (toRemote)
            {
                object = operand = (AdcDataOperand) operand.clone();
            }
            operand.setData(toRemoteTag(operand.getData(), toRemote));
        }
        else if (object instanceof BasicTag)
        {
            object = toRemoteTag(object, toRemote);
        }

        return object;
    }

    @Override
    protected boolean isEmpty(Object object)
    {
        // Only null counts as empty here; deleted tags stay as entries, unlike in the base class.
        return object == null;
    }

    // ============================================================

    /**
     * Converts a local tag to/from a remote tag.
     *
     * @param object The object to convert.
     * @param toRemote <code>true</code> to convert local tags to remote tags; <code>false</code>
     *            to convert remote tags to local tags.
     * @return The converted object.
     */
    private AdcAbstractTag toRemoteTag(Object object, boolean toRemote)
    {
        // Any input that is not a BasicTag yields null, so such operand data is cleared.
        AdcAbstractTag tag = null;

        if (object instanceof BasicTag)
        {
            BasicTag basicTag = (BasicTag) object;

            if (toRemote)
            {
                tag = new AdcRemoteTag(basicTag);
            }
            else
            {
                tag = new AdcTag(basicTag);
            }
        }

        return tag;
    }
}
