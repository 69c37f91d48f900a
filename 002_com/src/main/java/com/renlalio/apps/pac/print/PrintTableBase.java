/*
 * Adds to TableRow two flags for including a header and a footer, both true by default; subclasses
 * set them through the protected fields and callers read them through the getters.
 */
package com.renlalio.apps.pac.print;

import com.renlalio.apps.table.TableRow;

/**
 * <p>Minimal base class for printable tables.</p>
 *
 */
public abstract class PrintTableBase extends TableRow
{
    protected boolean includeHeader = true;
    protected boolean includeFooter = true;

    public boolean getIncludeHeader()
    {
        return includeHeader;
    }

    public boolean getIncludeFooter()
    {
        return includeFooter;
    }
}
