/*
 * Builds a list of HMI panels from the names and addresses in a user account list, then probes
 * each panel at once on a cached thread pool. buildHmiList wraps each name in a resolver and
 * passes the list to probeHmis. probeHmis runs one task per resolver. Each task adds its HmiInfo
 * to a shared Vector, checks reachability, and then queries the panel over UDP port 8444. The
 * caller blocks until every task ends, and then the pool is shut down. Default try count, group
 * and base come from USB defaults when those are non-negative.
 */
package unnamed;

import com.renlalio.comm.data.AdcProjectLink2;
import com.renlalio.common.model.plc.hmi.HmiInfo;
import com.renlalio.common.model.plc.hmi.HmiIpAddressResolver;
import com.renlalio.data.UserAccountList;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

public class HmiDiscovery extends PlcFinder {
    private HmiDiscovery() {
    }

    /**
     * Reuses the shared instance only if it is already an HmiDiscovery; otherwise it replaces it
     * with a new one, under the class lock.
     */
    public static synchronized HmiDiscovery getInstance5() {
        return instance instanceof HmiDiscovery ?
                (HmiDiscovery) instance : (HmiDiscovery) (instance = new HmiDiscovery());
    }

    public List<HmiInfo> buildHmiList(UserAccountList userAccounts, AdcProjectLink2 projectLink) {
        if (userAccounts == null) {
            return Collections.emptyList();
        }
        Map<String, String> hmiAddresses = userAccounts.getHmiIpAddrByName();
        Map<String, String> hmiPartNumbers = userAccounts.getHmiPartNumberByName();
        // One resolver per name key; its getters look the maps up on each call rather than copying
        // values.
        return probeHmis(hmiAddresses.keySet().stream().map(name -> new HmiIpAddressResolver() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public String getIpAddress() {
                // A non-zero switch position means the stored string is not used directly; the
                // address is resolved from the project link's IP and subnet mask.
                return getSwitchPosition() != 0 ? resolveIpAddress(projectLink.getIpAddress(), projectLink.getSubnetMask())
                        : hmiAddresses.get(name);
            }

            @Override
            public int getSwitchPosition() {
                // The switch position is the key of the pair parsed from the stored address
                // string.
                return HmiIpAddressResolver.parse(hmiAddresses.get(name)).getKey();
            }

            @Override
            public String getPartNumber() {
                return hmiPartNumbers.get(name);
            }
        }).collect(Collectors.toList()), projectLink);
    }

    public List<HmiInfo> probeHmis(List<? extends HmiIpAddressResolver> hmiIpResolvers, AdcProjectLink2 projectLink) {
        // A Vector because the pool's tasks add to it concurrently.
        Vector<HmiInfo> hmiList = new Vector<HmiInfo>();
        ExecutorService executor = Executors.newCachedThreadPool();
        List<Future<?>> results = hmiIpResolvers.stream().map(resolver -> executor.submit(() -> {
            String ipAddress = resolver.resolveIpAddress(projectLink.getIpAddress(), projectLink.getSubnetMask());
            String name = resolver.getName();
            HmiInfo hmiInfo = new HmiInfo(name, 0, ipAddress, resolver.getPartNumber());
            // Added before any network check, so unreachable panels still appear in the result,
            // just without the info filled in.
            hmiList.add(hmiInfo);
            try {
                // A five-second reachability check; an IOException is treated the same as
                // unreachable.
                if (!InetAddress.getByName(ipAddress).isReachable(5000)) {
                    return;
                }
            } catch (IOException ignore) {
                return;
            }
            try (UdpChannel hmiChannel = new UdpChannel(3, ipAddress, 8444, 3, null, false)) {
                hmiChannel.sendRequest(new GetInfoRequest(), GetInfoResponse.class, null,
                        (host, frame) -> {
                            // Only a zero status fills in the panel info and marks it available.
                            if (frame.getStatus() == 0) {
                                hmiInfo.setAvailable(true);
                                GetInfoResponse response = (GetInfoResponse) frame.getData();
                                hmiInfo.setInfo(response.getDeviceId(), response.getDisplayId(),
                                        response.getMacId(), response.getSwitchPos(), response.getFirmwareVersion(),
                                        response.getSubnetMask(), response.getDefaultGateway(),
                                        response.getRunState() != 0);
                            }
                        });
                // Project IDs are requested only after the info reply marked the panel available.
                if (hmiInfo.isAvailable()) {
                    hmiChannel.sendRequest(new ProjectInfoRequest(), ProjectInfoResponse.class, null,
                            (host, frame) -> {
                                if (frame.getStatus() == 0) {
                                    ProjectInfoResponse response = (ProjectInfoResponse) frame.getData();
                                    hmiInfo.setProjectIds(response.getProjectOriginId(), response.getProjectId(),
                                            response.getProjectSyncId());
                                }
                            });
                }
            }
        })).collect(Collectors.toList());
        // Waits on each future in turn. Interruption or task failure is wrapped in an IOException
        // and handed to SafeCreator.createOrDefault with a null default rather than thrown from
        // here.
        results.stream().forEach(result -> SafeCreator.createOrDefault(() -> { try { return result.get(); } catch (InterruptedException | ExecutionException e) { throw new IOException(e); } }, null));
        executor.shutdown();
        return hmiList;
    }

    @Override
    protected int getDefaultTryCount() {
        // A negative configured value means none is set, so the superclass default applies; the
        // same holds for group and base below.
        int waitTime = PlcDefaults.getUsbWaitTime();
        return waitTime >= 0 ? waitTime : super.getDefaultTryCount();
    }

    @Override
    protected int getDefaultGroup() {
        int usbId = PlcDefaults.getUsbDefaultId();
        return usbId >= 0 ? usbId : super.getDefaultGroup();
    }

    @Override
    protected int getDefaultBase() {
        int usbPort = PlcDefaults.getUsbDefaultPort();
        return usbPort >= 0 ? usbPort : super.getDefaultBase();
    }
}
