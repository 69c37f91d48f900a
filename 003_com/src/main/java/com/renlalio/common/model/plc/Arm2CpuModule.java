/*
 * Base for one CPU family that registers the ARM_M scan library for this class when the class
 * loads and reports itself as non-legacy. It can also force its Ethernet web server ports to 443.
 */
package com.renlalio.common.model.plc;

import unnamed.PortUpdateException;

public abstract class Arm2CpuModule extends AdcCpuModule {

    static {
        ScanModule.addScanLib(Arm2CpuModule.class, ScanModule.ScanLib.ARM_M);
    }

    private static final int WEB_SSL_PORT = 443;

    @Override
    public boolean isLegacy() {
        return false;
    }

    /**
     * enetPort2 must be non-null, while enetPort3 may be null. Both ports are changed before the
     * exception is thrown, so the caller gets updated ports plus the exception as notice that
     * something changed. No exception is thrown when both already use 443.
     */
    protected void secureWebPorts(AdcEthernetPort enetPort2, AdcEthernetPort enetPort3) throws PortUpdateException {
        boolean portsUpdated = false;

        if (enetPort2.getWebServerPort() != WEB_SSL_PORT) {
            enetPort2.setWebServerPort(WEB_SSL_PORT);
            portsUpdated = true;
        }
        if (enetPort3 != null && enetPort3.getWebServerPort() != WEB_SSL_PORT) {
            enetPort3.setWebServerPort(WEB_SSL_PORT);
            portsUpdated = true;
        }
        if ( portsUpdated )
            throw new PortUpdateException("Web server port(s) updated to secure port " + WEB_SSL_PORT + ".");
    }
}
