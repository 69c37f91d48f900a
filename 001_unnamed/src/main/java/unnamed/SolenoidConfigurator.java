/*
 * Builds and sends a device configuration message from the chosen solenoids, signal modules and
 * IIoT connection. runConfiguration first validates counts and stops with a log line on any error.
 * Otherwise each loop pass lets buildMessages run the allocators against a fresh SectionTable. It
 * then joins a ten-byte slot header, the encoded section table and the per-module bytes, and sends
 * them in a FrameBuilder through a new NetworkClient. The device's two-byte reply is logged, and a
 * failed send marks the connection inactive and ends the loop.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.modules.EB80Module;
import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.solenoids.Solenoid;

import io.netty.util.internal.StringUtil;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.logging.Level;
import java.util.stream.Collectors;

import javax.swing.JLabel;

public class SolenoidConfigurator {

    private LinkedList<Solenoid> solenoids;
    private LinkedList<EB80Module> modules;
    private EthernetConfigPanel slotConfig;
    private IiotSettingsPanel connection;
    private JLabel statusBar;

    SolenoidConfigurator() {
    }

    /**
     * Drops null entries and entries still carrying the placeholder part number. A null or empty
     * list leaves the field null, which later checks treat as nothing to configure. A non-null
     * connection is marked active here.
     */
    public SolenoidConfigurator(LinkedList<Solenoid> solenoids, LinkedList<EB80Module> modules, EthernetConfigPanel slotConfig, IiotSettingsPanel connection, JLabel statusbar) {
        if (CollectionUtils.isNotEmpty(solenoids)) {
            this.solenoids = new LinkedList<>(solenoids.stream().filter(s -> (s != null) && !s.getPartNumber().equals("Choose Solenoid")).collect(Collectors.toList()));
        }

        if (CollectionUtils.isNotEmpty(modules)) {
            this.modules = new LinkedList<>(modules.stream().filter(m -> (m != null) && !m.getPartNumber().equals("Choose Module")).collect(Collectors.toList()));
        }

        this.connection = connection;
        if (connection != null) {
            connection.setActive(true);
        }
        this.slotConfig = slotConfig;
        statusBar = statusbar;
    }

    public void runConfiguration() {
        // First, let's do sanity checking.
        SolenoidValves solenoidSummary = null;
        ModuleTally moduleTally = null;
        ChannelStatus iiotCounts = null;

        // Process obvious constraint checks, such as solenoid and signal module
        // count constraints.
        if (CollectionUtils.isNotEmpty(solenoids)) {
            solenoidSummary = new SolenoidValves(solenoids);
        }
        if (CollectionUtils.isNotEmpty(modules)) {
            moduleTally = new ModuleTally(modules);
        }
        if (connection != null) {
            iiotCounts = new ChannelStatus(connection);
        }

        // An empty string means every check passed; any text stops the send.
        String errors = checkCounts(solenoidSummary, moduleTally);

        if (!StringUtil.isNullOrEmpty(errors)) {
            AppLogger.logMessage(Level.INFO, "| Transmission not sent: " + errors);
            return;
        }

        // The condition is re-read each pass; inside the body the only exit is the break after a
        // failed send.
        while (CollectionUtils.isNotEmpty(modules) || CollectionUtils.isNotEmpty(solenoids) || iiotCounts != null && iiotCounts.isActive() && !connection.isDone()) {
            // Scan for potential problems and lay out the transmission byte map. 
            SectionTable context = buildMessages(iiotCounts, solenoidSummary, moduleTally);

            // Concatenate everything.
            byte[] head = encodeSlotConfig(slotConfig);
            // buildMessages must fill the context first, because both encodeSectionTable and
            // encodeAll read it. The order is header, section table, then module bytes.
            byte[] body = context.encodeSectionTable();
            byte[] tail = ModuleBytesEncoder.encodeAll(solenoids, modules, connection, context);
            byte[] message = concatBytes(head, body, tail);

            FrameBuilder packet = new FrameBuilder();
            packet.setTrailer(message);

            ResponseData2 response = null;
            String status = "";
            try {
                 response = sendRequest(packet);
                 // A reply of {0, 0} counts as success. Any other pair joins big-endian into an
                 // error code, with the masks undoing byte sign extension, so {0x01, 0xF4} reports
                 // 500.
                 if (Arrays.equals(response.getIntValue(), Defaults.zerro_pair)) {
                     status = "Configuration of " + getDeviceName() + " successful";
                 } else {
                     int errorCode = ((response.getIntValue()[0] << 8) & 0xff00) | (response.getIntValue()[1] & 0xff);
                     status = "Configuration of " + getDeviceName() + " device error: " + errorCode;
                 }
            } catch (Exception e) {
                if (connection != null) {
                    connection.setActive(false);
                }
                status = "Configuration of " + getDeviceName() +  " error: " + e.getMessage();
                // The finally block still logs this status before the break leaves the loop.
                break;
            } finally {
                AppLogger.logMessage(Level.INFO, status);
            }
        }
    }

    /**
     * Rejects solenoid counts above 128 and appends ModuleTally's validation text unchanged. A
     * null summary skips its check.
     */
    private String checkCounts(SolenoidValves solenoidCount, ModuleTally signalModuleCount) {
        StringBuilder errors = new StringBuilder();

        if (solenoidCount != null && solenoidCount.getValveCount() > 128) {
            errors.append("Solenoid count of " + solenoidCount.getValveCount() + " exceeds max count of " + 128 + " | ");
        }

        if (signalModuleCount != null) {
            errors.append(signalModuleCount.getValidationErrors());
        }

        return errors.toString();
    }

    /**
     * All allocators share one SectionTable and run in a fixed order, so earlier module kinds see
     * the free sections first. Solenoids follow the signal modules and IIoT comes last. Solenoids
     * are skipped when the valve group is ValveCapacity.ZERO.
     */
    private SectionTable buildMessages(ChannelStatus connectionCounts, SolenoidValves solenoidCounts, ModuleTally signalModuleCount) {
        SectionTable context = new SectionTable();

        if(CollectionUtils.isNotEmpty(modules) && signalModuleCount != null) {
            AnalogTempAllocator tempAllocator = new AnalogTempAllocator(context);
            tempAllocator.allocateAnalogTemp(signalModuleCount);

            AnalogOutAllocator ao = new AnalogOutAllocator(context);
            ao.allocateAnalogOut(signalModuleCount);

            AnalogInAllocator ai = new AnalogInAllocator(context);
            ai.allocateAnalogIn(signalModuleCount);

            DigitalIn8Allocator di8 = new DigitalIn8Allocator(context);
            di8.allocateDigitalIn8(signalModuleCount);

            DigitalIn16Allocator di16 = new DigitalIn16Allocator(context);
            di16.allocateDigitalIn16(signalModuleCount);

            BigBlockOutput6 do6 = new BigBlockOutput6(context);
            do6.fill(signalModuleCount);

            DigitalOutputPlanner do8 = new DigitalOutputPlanner(context);
            do8.plan(signalModuleCount);

            BigBlockOutput16 do16 = new BigBlockOutput16(context);
            do16.fill(signalModuleCount);
        }

        if (CollectionUtils.isNotEmpty(solenoids) && solenoidCounts != null && !(solenoidCounts.getValveGroup() == ValveCapacity.ZERO)) {
            SolenoidAllocator solenoidAllocator = new SolenoidAllocator(context);
            solenoidAllocator.allocate(solenoidCounts);
        }

        if (connectionCounts != null && connectionCounts.isActive() && !connection.isDone()) {
            BigSectionAllocator iiotAllocator = new BigSectionAllocator(context);
            iiotAllocator.allocate(connectionCounts);
        }

        return context;
    }

    /**
     * Ten bytes: a constant 4, the low byte of settings 1 to 5, then settings 6 and 7 as low 16
     * bits big-endian. Those come from bytes 2 and 3 of a four-byte ByteBuffer, so 300
     * (0x0000012C) gives 0x01, 0x2C. A missing key unboxes null and throws NullPointerException.
     */
    private byte[] encodeSlotConfig(EthernetConfigPanel slotConfig) {
        byte[] slotMessage = new byte[10];

        HashMap<Integer, Integer> slotConfigHash = slotConfig.getSettings();

        slotMessage[0] = (byte) 4;
        slotMessage[1] = slotConfigHash.get(1).byteValue();
        slotMessage[2] = slotConfigHash.get(2).byteValue();
        slotMessage[3] = slotConfigHash.get(3).byteValue();
        slotMessage[4] = slotConfigHash.get(4).byteValue();
        slotMessage[5] = slotConfigHash.get(5).byteValue();

        Integer digitalInputs = slotConfigHash.get(6);
        byte[] digitalIns = ByteBuffer.allocate(4).putInt(digitalInputs).array();

        slotMessage[6] = digitalIns[2];
        slotMessage[7] = digitalIns[3];

        Integer digitalOutputs = slotConfigHash.get(7);
        byte[] digitalOuts = ByteBuffer.allocate(4).putInt(digitalOutputs).array();

        slotMessage[8] = digitalOuts[2];
        slotMessage[9] = digitalOuts[3];

        return slotMessage;
    }

    private String getDeviceName() {
         // Element 7 of the list at index 1 of collectValues; sendRequest also uses it as the
         // default host.
         String deviceName = ((LinkedList<String>)slotConfig.collectValues()[1]).get(7);
         return deviceName;
    }

    /**
     * InterruptedException and any other failure from send reach the catch in runConfiguration.
     */
    private ResponseData2 sendRequest(FrameBuilder packet) throws InterruptedException {
        String deviceName = getDeviceName();
        // A new client is created for each request, addressed by device name unless the eb80.host
        // setting names another host; eb80.port sets the port.
        NetworkClient messenger = new NetworkClient(System.getProperty("eb80.host", deviceName), Integer.getInteger("eb80.port", 44818), packet);
        return messenger.send();
    }

    /**
     * Joins head and body, then appends tail; a 10-byte head, 40-byte body and 36-byte tail give
     * 86 bytes.
     */
    private byte[] concatBytes(byte[] head, byte[] body, byte[] tail) {
        byte[] headBody = new byte[head.length + body.length];
        System.arraycopy(head, 0, headBody, 0, head.length);
        System.arraycopy(body, 0, headBody, head.length, body.length);

        byte[] message = new byte[tail.length + headBody.length];
        System.arraycopy(headBody, 0, message, 0, headBody.length);
        System.arraycopy(tail, 0, message, headBody.length, tail.length);
        return message;
    }
}
