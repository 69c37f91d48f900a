/*
 * Configures the shared HS I/O handler to use the OutputStatusTag accessors on the parent.
 */
package com.renlalio.core.xml;

public class AdcHsIoItemOutputListElementHandler extends AdcAbstractHsIoItemListElementHandler
{
    public AdcHsIoItemOutputListElementHandler()
    {
        super("OutputStatusTag");
    }
}
