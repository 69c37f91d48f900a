/*
 * Builds a plain-text connection report in the inherited buffer and writes it to the file named at
 * construction. It first lists the local host address and every address bound to the interface
 * that carries it. Then, when a session link is active, it starts a file lookup for a fixed path
 * and waits up to five seconds for that lookup's callback. After that it appends link, Ethernet,
 * hardware and version details read from the link. The CPU heading is always appended, so the file
 * is written even when neither section has data.
 */
package unnamed;

import com.renlalio.apps.pac.plc.PlcFileFinder;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.comm.data.AdcProjectLink2;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.project.AdcProjectLink;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class ConnectionInfoReport extends
ReportThread
{
    /**
     * Stays null when the lookup below throws or when no interface carries the local address,
     * which skips the whole local section.
     */
    private NetworkInterface networkInterface = null;
    private InetAddress localAddress;
    private String outputFile = null;
    private AdcProjectLink projectLink;

    public ConnectionInfoReport(String filename)
    {
        outputFile = filename;
    }

    @Override
    public void run()
    {
        try
        {
            // Any exception from either lookup is logged rather than rethrown, so a failing host
            // lookup still leaves the CPU section to run.
            localAddress = Inet4Address.getLocalHost();
            networkInterface = NetworkInterface.getByInetAddress(localAddress);
        }
        catch (Exception e)
        {
            AppLogger.logError(e);
        }

        if (networkInterface != null)
        {
            buffer.append(
                "*********** Local (PC) Ethernet Information ***********\r\n\r\n");
            buffer.append(String.format("IP Address: %s\r\n",
                localAddress.getHostAddress()));
            buffer.append(
                "\r\n******* Subnet Mask Note *******\r\n");
            buffer.append(
                "Typical IPv4 values would be 8 (255.0.0.0), 16 (255.255.0.0) or 24 (255.255.255.0).\r\n");
            buffer.append(
                "Typical IPv6 values would be 128 (::1/128) or 10 (fe80::203:baff:fe27:1243/10).\r\n");

            // Numbers the interface blocks from 1 in the order the interface reports its
            // addresses.
            int incr = 1;

            for (InterfaceAddress interfaceAddress : networkInterface.getInterfaceAddresses())
            {
                buffer.append(String.format("\r\nInterface #%d\r\n", incr++));
                buffer.append(String.format("IP Address: %s\r\n",
                    interfaceAddress.getAddress()));
                buffer.append(String.format("Subnet Mask: %s\r\n",
                    interfaceAddress.getNetworkPrefixLength()));
                buffer.append(String.format("Broadcast Address: %s\r\n",
                    interfaceAddress.getBroadcast()));
            }
        }

        // CPU data.
        buffer.append(
            "\r\n\r\n\r\n*********** CPU Connection Information ***********\r\n");
        projectLink = PlcSessionManager.getActiveCommLink();

        if (projectLink != null)
        {
            // request the SCAN LIB size and wait up to 5 s for it
            Integer[] scanLibFwSize =
            {
                null
            };
            // Kept in an array so the callback, which is built before the finder is assigned, can
            // still read fileQuery[0] when it fires.
            PlcFileFinder[] fileQuery =
            {
                null
            };

            // Only the path string of this fixed location is handed to the finder.
            File file = new File("C:\\fw_image\\scan_lib.bin");
            fileQuery[0] = new PlcFileFinder(PlcSessionManager.getActiveCommLink(), file.getPath(), evnt ->
            {
                // Locks the same array the waiting loop below holds, so the store and notify()
                // happen while the waiter has released the monitor inside wait().
                synchronized (scanLibFwSize)
                {
                    // store the size and wake the waiting thread
                    scanLibFwSize[0] = fileQuery[0].getFileIndex();
                    // The stored value is the finder's getFileIndex() result; it is later printed
                    // as the SCAN LIB size.
                    scanLibFwSize.notify();
                }
            });

            // Runs on this thread; if the callback fires before the wait below starts, the null
            // check lets the loop skip waiting entirely.
            fileQuery[0].run();

            int totalElapsedTime = 0;

            synchronized (scanLibFwSize)
            {
                // Each pass records only the length of its own wait, so a full 5000 ms wait ends
                // the loop, while an early wake with no value, e.g. an ignored
                // InterruptedException, starts another wait.
                while (scanLibFwSize[0] == null && totalElapsedTime < 5000)
                {
                    try
                    {
                        long ctms = System.currentTimeMillis();
                        scanLibFwSize.wait(5000);
                        totalElapsedTime =
                            (int) (System.currentTimeMillis() - ctms);
                    }
                    catch (InterruptedException e)
                    {
                    }
                }
            }

            // Reached whether or not the lookup answered in time; only the size line depends on
            // it.
            buffer.append("\r\nConnection Information\r\n");
            buffer.append(String.format("Link Source: %s\r\n",
                projectLink.getLinkSourceStr()));
            buffer.append(
                String.format("Link Status: %s\r\n", projectLink.getStatus()));
            buffer.append(
                String.format("Port Type: %s\r\n", projectLink.getPortTypeStr()));
            buffer.append(String.format("Logical Port Type: %s\r\n",
                projectLink.isUsb() ? "USB" : "Ethernet"));

            buffer.append("\r\nUSB Information\r\n");
            buffer.append(String.format("USB ID: %s\r\n", projectLink.getUsbId()));
            buffer.append(String.format("USB Speed: %s\r\n",
                projectLink.getUsbSpeed()));

            buffer.append("\r\nEthernet Information\r\n");
            buffer.append(String.format("Full Connection String: %s\r\n",
                projectLink.getConnectionFullStr()));
            buffer.append(String.format("Connection String: %s\r\n",
                projectLink.getConnectionStr()));
            buffer.append(String.format("DHCP Mode: %s\r\n",
                projectLink.getDhcpMode()));
            buffer.append(String.format("IP Address: %s\r\n",
                projectLink.getIpAddress()));
            buffer.append(String.format("IP Port: %s\r\n",
                projectLink.getPortNumber()));
            buffer.append(String.format("MAC Address: %s\r\n",
                projectLink.getMacAddress()));
            buffer.append(String.format("Default Gateway: %s\r\n",
                projectLink.getDefaultGateway()));
            buffer.append(String.format("Subnet Mask: %s\r\n",
                projectLink.getSubnetMask()));
            buffer.append(String.format("Ping Cycle Time: %s\r\n",
                projectLink.getPingCycleTime()));
            buffer.append(String.format("CPU Timeout: %s\r\n",
                projectLink.getPlcTimeout()));
            buffer.append(
                String.format("Try Count: %s\r\n", projectLink.getTryCount()));

            buffer.append("\r\nConnected Hardware Information\r\n");
            buffer.append(
                String.format("CPU Name: %s\r\n", projectLink.getPlcName()));
            buffer.append(String.format("Part Number: %s\r\n",
                projectLink.getPartNumber()));
            buffer.append(String.format("CPU Model: %s\r\n",
                projectLink.getCpuModel()));
            buffer.append(String.format("Firmware Id: %s\r\n",
                projectLink.getFirmwareId()));
            buffer.append(String.format("Firmware Version: %s\r\n",
                new AdcVersionId(projectLink.getFirmwareVersion())));
            buffer.append(String.format("Firmware Mode: %s\r\n",
                projectLink.getFirmwareMode()));
            buffer.append(String.format("FW Project Version: %s\r\n",
                new AdcVersionId(projectLink.getFwProjVersion())));
            buffer.append(String.format("Hardware Version: %s\r\n",
                projectLink.getHardwareVersion()));

            // grab IMM version
            AdcProjectLink link = PlcSessionManager.getActiveCommLink();
            List<AdcProjectLink2> immDevices =
                HmiDiscovery.getInstance5().scanDevices(link, true,
                    link.isUsb(), null);
            // Only the first device returned supplies the IMM version; an empty list omits the
            // line.
            if (!immDevices.isEmpty())
            {
                AdcProjectLink2 immData = immDevices.get(0);
                buffer.append("IMM Version: " + new AdcVersionId(immData.getImmVersion()) + "\r\n");
            }

            buffer.append(String.format("Mgmt IP Address: %s\r\n",
                projectLink.getMgmtIpAddress()));
            buffer.append(String.format("Mgmt Part Number: %s\r\n",
                projectLink.getMgmtPartNumber()));
            buffer.append(String.format("SCAN LIB Version: %s\r\n",
                new AdcVersionId(projectLink.getScanLibVersion())));
            // Printed only when a positive value arrived within the wait, and ends with the
            // platform separator rather than CRLF like the other lines.
            if (scanLibFwSize[0] != null && scanLibFwSize[0] > 0)
            {
                buffer.append(
                    "SCAN LIB Size: " + scanLibFwSize[0] + System.lineSeparator());
            }
            buffer.append(String.format("SRAM Size Index: %s\r\n",
                projectLink.getSramSizeIndex()));
            byte[] systemStatus = projectLink.getSystemStatus();
            // Status bytes become two lowercase hex digits each with no separators, e.g. {0x01,
            // (byte) 0xAB} gives "0x01ab"; a null array prints "None", and no line break follows.
            buffer.append(String.format("CPU System Status: %s",
                (systemStatus == null)
                    ? "None"
                    : "0x" + IntStream.range(0, systemStatus.length)
                        .mapToObj(i -> String.format("%02x", systemStatus[i]))
                        .collect(Collectors.joining())));
        }

        writeFile(buffer.toString(), outputFile);
    }
}
