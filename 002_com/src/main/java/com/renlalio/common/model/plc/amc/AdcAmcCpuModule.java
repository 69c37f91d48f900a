/*
 * Represents an AMC CPU as a communication hub that has no ports. Port getters return null and
 * port setters ignore their argument. It allows one base, one group module and one connection.
 * Every config-data request returns a new, empty block whose size, address size and byte content
 * are all zero.
 */
package com.renlalio.common.model.plc.amc;

import com.renlalio.common.model.ConfigData;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.plc.AdcCommPort;
import com.renlalio.common.model.plc.AdcCommunicationModule;
import com.renlalio.common.model.plc.AdcEthernetPort;
import com.renlalio.common.model.plc.AdcIoStatusItem;
import com.renlalio.common.model.plc.AdcRemoteHubModule;
import com.renlalio.common.model.plc.AdcSerialPort;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.compile.CompilationResult;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.Vector;

public class AdcAmcCpuModule extends AdcCommunicationModule implements AdcRemoteHubModule
{

    public AdcAmcCpuModule()
    {
        setAutoVerifyOption( 1 );
    }

    @Override
    public AdcSerialPort[] getSerialPorts()
    {
        // There are no serial ports on the "built-in AMC".
        return null;
    }

    @Override
    public AdcEthernetPort[] getEthernetPorts()
    {
        // There are no Ethernet ports on the "built-in AMC".
        return null;
    }

    @Override
    public AdcCommPort[] getCommPorts()
    {
        return null;
    }

    @Override
    public int getMaxConnections( AdcCommPort port )
    {
        // Returns 1 for any port, including null.
        return 1;
    }

    @Override
    public void setStatusItems( Vector<AdcIoStatusItem> items )
    {
        // Do nothing.
    }

    @Override
    public int[] getUnknownStatusBits( AdcVersionId firmwareVersion )
    {
        // Returns null whatever firmware version is passed.
        return null;
    }

    @Override
    public int getMaxNumBases()
    {
        return 1;
    }

    @Override
    public int getMaxNumGroupModules( Class<?> datasrc )
    {
        // The datasrc class is ignored, so every source type gets the same limit.
        return 1;
    }

    @Override
    public boolean supportsLcd()
    {
        return false;
    }

    @Override
    public AdcSerialPort getRs232Port()
    {
        return null;
    }

    @Override
    public void setRs232Port( AdcSerialPort serialPort )
    {
        // Nothing
    }

    @Override
    public AdcSerialPort getRs485Port()
    {
        return null;
    }

    @Override
    public void setRs485Port( AdcSerialPort serialPort )
    {
        // Nothing
    }

    @Override
    public int getScanMessageType()
    {
        return 0;
    }

    @Override
    public ConfigData getCommData()
    {
        // Delegates to getConfigData, so the communication data is the same empty block.
        return getConfigData();
    }

    @Override
    public Rectangle[][] getPortBounds()
    {
        // AMC cpu module has no ports.
        return null;
    }

    @Override
    public Color[][] getPortColors()
    {
        // AMC cpu module has no ports.
        return null;
    }

    @Override
    public ConfigData getConfigData()
    {
        // Builds a new empty block on each call rather than sharing one instance.
        return new ModuleConfigData();
    }

    @Override
    public ConfigData getLocalConfigData( AdcProject project, CompilationResult compResults, int port, int localBaseNum,
        int baseStructBaseIdx )
    {
        // Ignores every argument, so local configuration matches the plain module configuration.
        return getConfigData();
    }

    /**
     * Non-static inner class, so each instance is bound to the enclosing module.
     */
    protected class ModuleConfigData extends ConfigData
    {

        @Override
        public int getAddressSize()
        {
            return 0;
        }

        @Override
        public int getSize()
        {
            return 0;
        }

        @Override
        public byte[] getBytes()
        {
            // Returns a zero-length array rather than null, which agrees with getSize returning 0.
            return new byte[]
            {
            };
        }
    }

}
