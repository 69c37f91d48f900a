/*
 * Table model base that adds header and footer visibility flags, both on by default, which
 * subclasses may change directly.
 */
package com.renlalio.apps.pac.print;

import com.renlalio.apps.table.BaseTableModel;

/** Base class for printing tables. */

public abstract class PrintTableBase extends BaseTableModel {
    // Fields
    protected boolean showHeader = true;
    protected boolean showFooter = true;

    public boolean isShowHeader() {
        return showHeader;
    }

    public boolean isShowFooter() {
        return showFooter;
    }
}
