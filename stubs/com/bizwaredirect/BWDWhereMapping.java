// Stand-in for the DataWorx class BWDWhereMapping (not served by any registry): a where-clause term of a procedure.
package com.bizwaredirect;

public class BWDWhereMapping extends BWDMapping {
    /** Index of the compare operator. */
    public int operator = -1;
    /** Index of the logical operator joining this term to the next. */
    public int andOr = -1;
}
