/*
 * Multicast discovery channel that answers Device requests with lists of PlcInfo entries. Its
 * static block registers a factory for each default PLC address and port, and listEntries
 * delegates to the inherited discover with this channel's address and device.
 */
package unnamed;

import com.renlalio.comm.data.ChannelConfig;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class DiscoveryChannel extends MulticastTransport<Device, com.renlalio.comm.data.PlcInfo> {

    static {
        // IntStream.range(1, 2) yields only index 1, so exactly one default address and port pair
        // is registered.
        List<InetSocketAddress> commAddrs =
                IntStream.range(1, 2)
                        .mapToObj(index -> new InetSocketAddress(AdcPlcCommSettings.getPlcDefaultAddress(index),
                                AdcPlcCommSettings.getPlcDefaultPort(index)))
                        .collect(Collectors.toList());

        registerFactories(commAddrs, DiscoveryChannel::new);
    }

    private DiscoveryChannel(ChannelConfig config, InetSocketAddress addr) {
        super(config, addr);
    }

    @Override
    protected List<com.renlalio.comm.data.PlcInfo> listEntries(Device request) {
        return discover(request, 1,
                device -> device.getOriginator(), getAddress(), getDevice());
    }

    @Override
    protected Class<Device> getRequestClass() {
        return Device.class;
    }
}
