/*
 * Adds to the search tag data the name a matched tag is to be replaced with, and keeps that name
 * when the object is cloned or copied.
 */
package com.renlalio.apps.search;

class AdcWildcardReplaceTagData extends AdcWildcardSearchTagData implements Cloneable
{
    private String m_strReplacementTagName = null;

    protected AdcWildcardReplaceTagData()
    {
    }
    protected AdcWildcardReplaceTagData(AdcWildcardSearchTagData tagData,
                                        String strReplacementName)
    {
        super(tagData);

        m_strReplacementTagName = strReplacementName;
    }

    protected String getReplacementName()
    {
        return m_strReplacementTagName;
    }

    @Override
    public Object clone()
    {
        return copy(new AdcWildcardReplaceTagData());
    }

    @Override
    public Object copy(Object obj)
    {
        Object objRet = null;

        if (obj instanceof AdcWildcardReplaceTagData)
        {
            AdcWildcardReplaceTagData tagData = (AdcWildcardReplaceTagData) obj;
            tagData.m_strReplacementTagName = m_strReplacementTagName;

            // The replacement name is set first, and the superclass then copies its own fields; a
            // target of any other type is left unchanged and null is returned.
            objRet = super.copy(obj);
        }

        return objRet;
    }
}
