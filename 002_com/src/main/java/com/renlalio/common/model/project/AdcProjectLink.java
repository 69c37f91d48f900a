/*
 * Extends the base communication link with application-level rules. Port options are gated by the
 * PORT2 feature, timeouts and retries come from PLC defaults or application settings, and the
 * link's part numbers are looked up in the module definitions.
 */
package com.renlalio.common.model.project;

import com.renlalio.apps.util.AppSettings;
import com.renlalio.comm.data.AdcProjectLink2;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcEnetSerInterfaceModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.ScanModule;

import unnamed.FeatureMatrix;
import unnamed.PlcDefaults;

public class AdcProjectLink extends AdcProjectLink2
{
    public AdcProjectLink()
    {
        super();
    }

    public AdcProjectLink(AdcProjectLink2 base)
    {
        super(base);
    }

    public AdcProjectLink(String ipAddress)
    {
        this();
        // Uses port type 1 and the same IP for both the address and the access address.
        setPortType(1);
        setIpAddress(ipAddress);
        setAccessIpAddress(ipAddress);
    }

    @Override
    public boolean supportsUserDefinedRemotePort()
    {
        // The PORT2 feature and the base class rule must both allow a user-defined remote port.
        return FeatureMatrix.Feature.PORT2.isEnabled() && super.supportsUserDefinedRemotePort();
    }

    @Override
	public boolean isOpenModifiable()
	{
		return FeatureMatrix.Feature.PORT2.isEnabled() && super.isOpenModifiable();
	}

    @Override
    public int getTimeout()
    {
        // Link source 0 with port type 0 uses the USB wait time, and link source 0 with any other
        // port type uses the UDP wait time. Any non-zero link source uses the remote communication
        // timeout.
        if (getLinkSource() == 0)
        {
            if (getPortType() == 0)
                return PlcDefaults.getUsbWaitTime();
            else
                return PlcDefaults.getUdpWaitTime();
        } else
        {
            return AppSettings.getRemoteCommTimeout();
        }
    }

    @Override
    public int getTryCount()
    {
        return GetTryCount();
    }

    /**
     * Being static, this lets callers read the default try count without a link instance.
     */
    public static int GetTryCount()
    {
        return PlcDefaults.getTryCount();
    }

    @Override
    public int getPingCycleTime()
    {
        return PlcDefaults.getPingCycleTime();
    }

    @Override
    public AdcProjectLink clone()
    {
        return (AdcProjectLink) super.clone();
    }

    public ScanModule.ScanLib getScanLib()
    {
        // If the CPU model's class is not a ScanModule subclass, asSubclass throws
        // ClassCastException.
        return ScanModule.getScanLib(AdcModuleDefine.getModelDef(getCpuModel()).getModelClass().asSubclass(ScanModule.class));
    }

	@Override
	public boolean isCpuDevice()
	{
		// An unknown management part number gives a null model definition and therefore false, not
		// an exception.
		final AdcModuleDefine.ModelDef modelDef = AdcModuleDefine.getModelDef(getMgmtPartNumber());
		return modelDef != null && AdcCpuModule.class.isAssignableFrom(modelDef.getModelClass());
	}

	public boolean isEscmDevice()
	{
		final AdcModuleDefine.ModelDef modelDef = AdcModuleDefine.getModelDef(getMgmtPartNumber());
		return modelDef != null && AdcEnetSerInterfaceModule.class.isAssignableFrom(modelDef.getModelClass());
	}

	public boolean hasDisplay()
	{
		// Uses the plain part number, not the management one. Definitions that are not PlcModelDef
		// report no display.
		final AdcModuleDefine.ModelDef modelDef = AdcModuleDefine.getModelDef(getPartNumber());
		return (modelDef instanceof AdcModuleDefine.PlcModelDef) ? ((AdcModuleDefine.PlcModelDef) modelDef).hasDisplay() : false;
	}

}
