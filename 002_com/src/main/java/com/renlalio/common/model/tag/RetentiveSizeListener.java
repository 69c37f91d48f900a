/*
 * Contract to verify the retentive size when needed and to reset the retentive status.
 */
package com.renlalio.common.model.tag;

public interface RetentiveSizeListener
{
    public boolean verifyRetentiveSizeIfNecessary();

    public boolean resetRetentiveStatus();
}
