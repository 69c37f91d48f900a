/*
 * Names a user-interface display instruction by its LCD name. The custom-name hooks, keyed to
 * AdcHubModule.Display, read and write that name and ignore the part argument.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.Copyable.IdentifiablePart;
import com.renlalio.common.model.plc.AdcHubModule;

public interface UserInterfaceDisplayInstruction extends CustomNameInstruction
{
    String getLcdName();

    void setLcdName(String lcdName);

    @Override
    default Class<? extends IdentifiablePart> getIdentifiableClass()
    {
        return AdcHubModule.Display.class;
    }

    @Override
    default String getCustomName(IdentifiablePart part)
    {
        return getLcdName();
    }

    @Override
    default void setCustomName(IdentifiablePart part, String value)
    {
        setLcdName(value);
    }
}
