/*
 * Represents a search hit in a tag definition, identified by tag name and data-type code. Tags
 * themselves are never replaced here: both replace overloads return false and verifyReplace
 * returns null. Only the comment can change. replaceComment looks up the tag in the tag dictionary
 * and checks that its comment contains the pattern. It then marks this match disabled and records
 * an undoable edit that rewrites the comment with a regex replace-all and restores it on undo.
 * Matches sort by name, then data type.
 */
package com.renlalio.apps.search;

import com.renlalio.apps.pac.undoedits.ProjectEdit;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.undo.AsyncUndoableEdit;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine;

import java.util.regex.Matcher;

import unnamed.NamedValue;
import unnamed.TagUtils;

public class AdcSearchMatchInTag
    extends AdcSearchMatch<AdcSearchMatchInTag>
{
    // Data
    private String m_strTagName = "";
    private int    m_nDataType  = 0;


    // ----------------------------------------------------------------------
    // Package private constructor allows only the searcher package to
    // create these objects.

    AdcSearchMatchInTag(String strTagName, 
                        int nDataType,
                        SearchMatchGroup node)
    {
        super(strTagName, node);
        m_strTagName = strTagName;
        m_nDataType  = nDataType;
    }


    @Override
    void insertNode()
    {
        this.insertNode(Mark.none);
    }
    


    // ----------------------------------------------------------------------
    // Interface implementations
    
    public String getLocation()
    {
        String strForDatatype = "";
        // Boolean types that are not simple show their category's readable name; every other type
        // shows its display type name.
        if (TagUtils.isBooleanType(m_nDataType) &&
            !TagUtils.isSimpleType(m_nDataType)) {
             int nCategory = AdcTagDefine.GetCategory(m_nDataType);
             strForDatatype = TagUtils.getCategoryReadableName(nCategory);
        } else {
            strForDatatype = TagUtils.getDisplayDataTypeName(m_nDataType);
        }

        return m_strTagName + ", Type = " + strForDatatype;
    }


    public void showLocation()
    {

    }


    // ----------------------------------------------------------------------
    // Replacement tags for this match need no verification.

    @Override
    public String verifyReplace(AdcAbstractTag replace)
    {
        return null;
    }


    // ----------------------------------------------------------------------
    // Tag definitions are not replaced; only their comments can be.

    @Override
    public boolean replace(AdcAbstractTag replace,
                             String strSearchPrefix,
                             String strReplacementPrefix,
                             boolean bClearNode)
    {
        return false;
    }


    @Override
    public boolean replace(AdcAbstractTag replace)
    {
        return false;
    }

    
    @Override
    public boolean replaceComment(final String strSearchPattern,
                                    final String strReplace,
                                    final boolean[] barrRules)
    {
        boolean bRet = false;
        AsyncUndoableEdit edit =
            new ProjectEdit()
        {
            
            boolean bSignificant = false;
            AdcTag mTag = null;
            String strComment = null;
            
            {
                // An entry for m_strTagName must exist, because its value is read without a null
                // check.
                NamedValue tagEntry = ProjectManager.getTagDictionary().
                                                                  findByName(m_strTagName);
                Object ref = tagEntry.getValue();
                // If the value is not an AdcTag, bSignificant stays false and the edit is never
                // recorded.
                if ((ref != null) && ref instanceof AdcTag)
                {
                    mTag = (AdcTag) ref;
                    // The original comment is kept: undo restores it, and redo always works from
                    // it, so running redo again gives the same text.
                    strComment = mTag.getComment();
                    bSignificant = AdcSearcher.ContainsMatch(strSearchPattern,
                                                               strComment, barrRules);

                    // The match is disabled and its ancestors reset while the edit is being built,
                    // before it is performed.
                    if (bSignificant)
                    {
                        AdcSearchMatchInTag.this.setMark(Mark.disabled);
                        AdcSearchMatchInTag.this.resetAncestors();
                    }
                }
            }

        
            public boolean isSignificant()
            {
                return bSignificant;
            }


            public void undo()
            {
                mTag.setComment(strComment);
                super.undo();
            }


            public void redo()
            {
                Matcher matcher = AdcSearcher.GetMatcher(strSearchPattern, strComment,
                                                                           barrRules);
                // A null matcher leaves the comment as it is, but the base redo still runs.
                if (matcher != null)
                {
                    // Matcher.replaceAll reads "$" and backslash in strReplace as group references
                    // and escapes.
                    String strNewComment = matcher.replaceAll(strReplace);
                    mTag.setComment(strNewComment);
                }
                super.redo();
            }
        };
        bRet = edit.isSignificant();
        if (bRet)
        {
            edit.performEdit();
            // This edit is recorded through EditManager.
            EditManager.recordEdit(edit);
        }
        
        return bRet;
    }


    @Override
    public int compareTo(AdcSearchMatchInTag match)
    {
        return compare(new Comparable [] { m_strTagName, match.m_strTagName,
                                           m_nDataType, match.m_nDataType });
    }
}
