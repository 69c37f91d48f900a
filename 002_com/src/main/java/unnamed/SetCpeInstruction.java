package unnamed;

import com.renlalio.common.model.plc.AdcCustomProtocolClient;
import unnamed.CompileError.ErrorCode;

import java.net.InetAddress;

// This is the packed structure for the SETCPE Instruction
public class SetCpeInstruction extends CommandBlock {
    // Pointer back to the CPoE configuration
    private  AdcCustomProtocolClient protocolClient;

    /**
     * Slot positions come from a running counter. The number of values added in each earlier step
     * therefore decides the position of every later slot.
     */
    public SetCpeInstruction(ProjectValidator validator, AdcCustomProtocolClient client) {
        super(validator, "SETCPE", client.getMallocInst());   // this will have no rung start

        this.protocolClient = client;

        int iPos = 1;
        // Device id
        addIntValue(iPos++, protocolClient.getIdNumber());
        // IP Address and setup mode
        int transportType = protocolClient.getTransportType();
        boolean isTcpMaster = (transportType==0);
        boolean isTcpSlave  = (transportType==1);
        boolean isUdp       = (transportType==2);
        String deviceName = this.protocolClient.getDeviceName();
        Object deviceInfo = null;
        boolean ipRequired;

        // An address is required for TCP master, or for UDP when the use-values flag is off. TCP
        // slave never requires one.
        ipRequired = (protocolClient.getTransportType() == 0) ||
                ((protocolClient.getTransportType() == 2) && !protocolClient.getUseValues());

        // With VCI1 the address comes from a tag, which is checked only when an address is
        // required.
        if (FeatureMatrix.Feature.VCI1.isEnabled()) {
            // Support for tags instead of raw values
            addInputDataChecked(iPos++, protocolClient.getIpAddressTag(),
                    TagCategory.CAT_STRING_IN, ipRequired);
        }
        else {
            String ipStr = client.getSlaveIpAddress();
            if ((ipStr == null) || (ipStr.length() == 0)) {
                // Address is missing - report error if required
                if (ipRequired) {
                    validator.reportError(ErrorCode.DEVICE_MISSING_IP_ADDRESS, deviceName);
                }
                else {
                    // use 0 as a default value
                    addIntValue(iPos++, 0);
                }
            }
            else {
                // Verify the string and convert to integer
                try {
                    // Ensure it's valid
                    InetAddress iAddr = InetAddress.getByName(ipStr);
                    // Convert to an integer (with proper byte swapping)
                    byte[] addrBytes = iAddr.getAddress();
                    if (addrBytes.length != 4) {
                        throw new IllegalArgumentException(ipStr);
                    }
                    int intAddr = ((addrBytes[0] & 0xFF) << 24) |
                            ((addrBytes[1] & 0xFF) << 16) |
                            ((addrBytes[2] & 0xFF) << 8) |
                            ((addrBytes[3] & 0xFF));
                    addIntValue(iPos++, intAddr);
                }
                catch (Exception ex) {
                    // getByName also accepts host names and resolves them at compile time. Any
                    // unusable address packs 0 and is reported if an address is required.
                    if (ipRequired) {
                        validator.reportError(ErrorCode.DEVICE_MISSING_IP_ADDRESS, deviceName);
                    }
                    addIntValue(iPos++, 0);
                }
            }
        }
        // Transport type 0 is TCP master, 1 is TCP slave and 2 is UDP, matching the flags above.
        addIntValue(iPos++, transportType);

        // TCP Port Master
        if (FeatureMatrix.Feature.VCI1.isEnabled()) {
            // Support for tag instead of raw values
            addInputDataChecked(iPos++,
                    this.protocolClient.getTcpPortMasterTag(),
                    TagCategory.CAT_NUMBER_IN, isTcpMaster);
        }
        else {
            addIntValue(iPos++, protocolClient.getTcpPort());
        }

        // TCP master enable bit - add a comment if an error is produced
        addInputDataChecked(iPos++,protocolClient.getEnableBitMaster(), TagCategory.CAT_BOOLEAN_IN,
                isTcpMaster, "'TCP Master Enable' for CPoE '" + deviceName + "'");

        // TCP Port Slave
        if (FeatureMatrix.Feature.VCI1.isEnabled()) {
            // Support for tag instead of raw values
            addInputDataChecked(iPos++, protocolClient.getCpuPortSlaveTag(),
                    TagCategory.CAT_NUMBER_IN, isTcpSlave);
        }
        else {
            addIntValue(iPos++, protocolClient.getCpuPortSlave());
        }

        // TCP slave enable bit - add a comment if an error is produced
        addInputDataChecked(iPos++, protocolClient.getEnableBitSlave(), TagCategory.CAT_BOOLEAN_IN,
                isTcpSlave, "'TCP Slave Enable' for CPoE '" + deviceName + "'");

        // UDP Port - add a comment if an error is produced
        if (FeatureMatrix.Feature.VCI1.isEnabled()) {
            // Support for tag instead of raw values
            addInputDataChecked(iPos++, protocolClient.getUdpPortTag(),
                    TagCategory.CAT_NUMBER_IN, isUdp);
            // With VCI1 the UDP section packs three slots, without it two, so every later slot
            // number depends on the feature.
            addInputDataChecked(iPos++, protocolClient.getUdpCpuPortTag(),
                    TagCategory.CAT_NUMBER_IN, isUdp);

            addInputDataChecked(iPos++, protocolClient.getEnableBitUdp(), TagCategory.CAT_BOOLEAN_IN,
                    isUdp, "'UDP Enable' for CPoE '" + deviceName + "'");
        }
        else {
            addIntValue(iPos++, protocolClient.getUdpPort());
            addIntValue(iPos++, protocolClient.getCpuPort());
        }

        // Use values flag
        addIntValue(iPos++, protocolClient.getUseValues() ? 1:0);

        // Output bits
        addOutputDataChecked(iPos++, protocolClient.getTCPConnectedBit(), TagCategory.CAT_BOOLEAN_OUT, false);
        addDataInput(iPos++, protocolClient.getTcpIpError(), TagCategory.CAT_STRING_IN);
        addOutputDataChecked(iPos++, protocolClient.getMessageSent(), TagCategory.CAT_INTEGER_OUT, false);
        addOutputDataChecked(iPos++, protocolClient.getMessageReceived(), TagCategory.CAT_INTEGER_OUT, false);
        addOutputDataChecked(iPos++, protocolClient.getMessageQueue(), TagCategory.CAT_INTEGER_OUT, false);
        addOutputDataChecked(iPos++, protocolClient.getQueueOverflow(), TagCategory.CAT_BOOLEAN_OUT, false);

        // Inbound queue space
        addScanStrSized(iPos++, 15000);
    }

    @Override
    public String getKey() {
        // The key depends only on the device name, so two clients with the same device name
        // produce the same key.
        return "SETCPE" + protocolClient.getDeviceName();
    }

    /**
     * Returns null, so no rung block is created.
     */
    @Override
    public RungCounterBlock createRung() {
        // This is a standard command block - no rung necessary
        return null;
    }
}
