/*
 * Configures the shared HS I/O handler to use the InputStatusTag accessors on the parent.
 */
package com.renlalio.core.xml;

public class AdcHsIoItemInputListElementHandler extends AdcAbstractHsIoItemListElementHandler
{
    public AdcHsIoItemInputListElementHandler()
    {
        super("InputStatusTag");
    }
}
