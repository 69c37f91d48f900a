package com.renlalio.core.xml;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.lang.reflect.Method;
import java.util.List;

import org.exolab.castor.mapping.AbstractFieldHandler;
import org.exolab.castor.mapping.FieldDescriptor;

import unnamed.LegacyErrorLogger;

/**
 * This class provides null-aware data storage in a Castor list.
 */
public class AdcNullListElementHandler extends AbstractFieldHandler
{
    /**
     * Get method which is invoked to get list of project objects.
     *
     * <p>This builds a copy of the list in which each run of empty elements
     * is replaced by a single AdcXmlNull object holding the run length.</p>
     *
     * @param target Object from which get method is invoked.
     */
    @Override
    public Object getValue(Object target)
    {
        Object retval = null;

        FieldDescriptor fieldDescriptor = getFieldDescriptor();

        try
        {
            Method getMethod = target.getClass().getMethod("get" + fieldDescriptor.getFieldName());

            retval = getMethod.invoke(target);

            if (retval instanceof List<?>)
            {
                List<?> itemList = (List<?>) retval;

                Class retvalClass = retval.getClass();
                // Cloning keeps the list's concrete class and leaves the source list untouched; a
                // list class without a public clone makes getValue return null.
                List listClone = ((List) retvalClass.getMethod("clone").invoke(retval));
                listClone.clear();

                Method addMethod = retvalClass.getMethod("add", Object.class);

                Object item = null;
                int i, j = 0;
                // Each run of empty items collapses to one marker, e.g. [a, null, null, b] is
                // written as [a, AdcXmlNull(2), b].
                for (i = 0, j = itemList.size(); i < j; )
                {
                    int start = i;
                    item = null;

                    // item is reassigned in the condition; a run stops at the next non-empty
                    // element, which the next pass handles, so two markers are never adjacent.
                    while (i < j && isEmpty(item = itemList.get(i)))
                    {
                        i++;
                    }
                    if (i > start)
                    {
                        item = new AdcXmlNull(i - start);
                    }
                    else
                    {
                        // Non-empty elements are converted to remote form on the way out; i
                        // advances by one.
                        item = convertElement(item, true);
                        i++;
                    }
                    addMethod.invoke(listClone, item);
                }

                retval = listClone;
            }
        }
        catch (Exception ex)
        {
            // Any failure returns null instead of a partial list and is logged.
            retval = null;

            LegacyErrorLogger.logError(ex);
        }

        return retval;
    }

    /**
     * Set method which is invoked to add an element to the list.
     *
     * @param target Object from which the set method is invoked.
     * @param item   Project object to be added to list.
     */
    @Override
    public void setValue(Object target, Object item)
    {
        FieldDescriptor fieldDescriptor = getFieldDescriptor();

        try
        {
            Method getMethod = target.getClass().getMethod("get" + fieldDescriptor.getFieldName());

            Object retval = getMethod.invoke(target);

            if (retval instanceof List<?>)
            {
                Method addMethod = retval.getClass().getMethod("add", Object.class);

                // A marker expands back into its count of null entries, restoring the original
                // positions; a count of 0 or less adds nothing.
                if (item instanceof AdcXmlNull)
                {
                    int i, j = ((AdcXmlNull) item).getCount();
                    for (i = 0; i < j; i++)
                    {
                        item = null;

                        addMethod.invoke(retval, item);
                    }
                }
                else
                {
                    // Regular elements are converted from remote form before they are added.
                    item = convertElement(item, false);

                    addMethod.invoke(retval, item);
                }
            }
        }
        catch (Exception ex)
        {
            LegacyErrorLogger.logError(ex);
        }
    }

    @Override
    public void resetValue(Object target)
    {
    }

    /**
     * This method allows an object instance to be created from a given object by a set of arguments.
     *
     * @param parent Object handled by field handler.
     */
    @Override
    public Object newInstance(Object parent)
    {
        return null;
    }

    /**
     * This method will allow an object to be created from a given object by a set of arguments.
     *
     * @param parent Object handled by field handler.
     * @param args   Arguments to be passed to method.
     */
    @Override
    public Object newInstance(Object parent, Object[] args)
    {
        return null;
    }

    // ============================================================

    /**
     * Converts the list element to/from remote form.
     *
     * @param elem The list element.
     * @param toRemote True to convert from local to remote; false convert from remote to local.
     * @return The list element formatted for the target scope.
     */
    protected Object convertElement(Object elem, boolean toRemote)
    {
        // Identity by default; subclasses override this to change elements in each direction.
        return elem;
    }

    /**
     * Determines whether an element is empty (valid format but undefined).
     *
     * @param elem The list element.
     * @return <code>true</code> if the list element is considered empty.
     */
    protected boolean isEmpty(Object elem)
    {
        // An element is empty when it is null, or when it is, or wraps, a tag marked deleted; such
        // items are written as null gaps and come back as null.
        AdcAbstractTag tag = null;

        if (elem instanceof AdcDataOperand)
        {
            tag = ((AdcDataOperand) elem).getTag();
        }
        else if (elem instanceof AdcAbstractTag)
        {
            tag = (AdcAbstractTag) elem;
        }

        return elem == null || (tag != null && tag.isDeleted());
    }
}
