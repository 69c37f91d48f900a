/*
 * Models a P3 discrete output module with 32 points whose status provider is a new MstChannelFault
 * object, created again on every createStatusProvider call.
 */
package com.renlalio.common.model.plc;

public class AdcModule_P3_32TD1P extends AdcDiscreteOutputModule implements AdcP3Module
{
	@Override
	/*-----------------------------------------------------------------------------------------------------------------*/
	protected MstProvider createStatusProvider()
	/*-----------------------------------------------------------------------------------------------------------------*/
    {
        return new MstChannelFault();
    }

	@Override
	public int getNumPoints()
	{
		return 32;
	}
}
