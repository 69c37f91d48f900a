/*
 * Joins a communication module's serial and Ethernet ports into one port list and builds default
 * part names, a data-query timeout range and port copying on top of it.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.Copyable;

public interface AdcEnetSerInterfaceModule extends AdcCommInterfaceModule
{
	@Override
	public default AdcCommPort[] getCommPorts()
	{
		// Serial ports come first, then Ethernet ports: two serial ports and one Ethernet port
		// give [ser0, ser1, eth0].
		final AdcSerialPort[] serialPorts = getSerialPorts();
		final AdcEthernetPort[] ethernetPorts = getEthernetPorts();

		final AdcCommPort[] retVal = new AdcCommPort[serialPorts.length + ethernetPorts.length];

		System.arraycopy(serialPorts, 0, retVal, 0, serialPorts.length);
		System.arraycopy(ethernetPorts, 0, retVal, serialPorts.length, ethernetPorts.length);

		return retVal;
	}

	public void setSerialPorts(AdcSerialPort[] aserPortArry);

	public void setEthernetPorts(AdcEthernetPort[] aenetPortArry);

    @Override
    public default String getDefaultNamePrefix(Copyable.IdentifiablePart oPart, int[] anPartPos)
    {
        String szPrefix = "";

        final AdcCommPort[] commPorts = getCommPorts();

        // Parts are matched by identity against positions 0, 1 and 2 of getCommPorts, so the
        // prefixes rely on the serial-first order; a part matching none of them gets an empty
        // prefix.
        if(oPart == commPorts[0])
        {
            szPrefix = "ESCM-Ser1";
        }
        else if(oPart == commPorts[1])
        {
            szPrefix = "ESCM-Ser2";
        }
        else if(oPart == commPorts[2])
        {
            szPrefix = "ESCM-ETH";
        }

        return szPrefix;
    }

	@Override
	public default AdcEthernetPort.EnetTimeoutInfo getDataQueryTimeoutInfo()
	{
		return new AdcEthernetPort.EnetTimeoutInfo("1-45 sec", "sec", new int[] { 1, 45 }, 5, 1, false);
	}

	public default void duplicate(AdcEnetSerInterfaceModule oEsInterface)
	{
		setSerialPorts(oEsInterface.getSerialPorts());
		setEthernetPorts(oEsInterface.getEthernetPorts());
	}
}
