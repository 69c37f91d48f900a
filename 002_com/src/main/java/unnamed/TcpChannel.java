/*
 * Turns discovery responses received over a multicast transport into project links, filling in the
 * responder's originator and this channel's local address. The constructor is private, so
 * instances come from the factory registered in the static block.
 */
package unnamed;

import com.renlalio.comm.data.AdcProjectLink2;
import com.renlalio.comm.data.NetworkAdapter;

import java.net.InetSocketAddress;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class TcpChannel extends MulticastTransport<DiscoverViaEnetResponse, AdcProjectLink2> {

    static {
        // IntStream.range(1, 2) yields only index 1. One group address, built from the index-1
        // default address and port, is therefore registered, with the constructor as its factory.
        registerFactories(
                IntStream.range(1, 2)
                        .mapToObj(idx -> new InetSocketAddress(PlcDefaults.getDefaultPlcAddress(idx), PlcDefaults.getDefaultPlcPort(idx)))
                        .collect(Collectors.toList()),
                TcpChannel::new
        );
    }

    private TcpChannel(NetworkAdapter adapter, InetSocketAddress group) {
        super(adapter, group);
    }

    @Override
    protected AdcProjectLink2 handleRequest(DiscoverViaEnetResponse response) {
        return createProjectLink(
                response,
                1,
                DiscoverViaEnetResponse::getOriginator,
                getLocalAddress()
        );
    }

    @Override
    protected Class<DiscoverViaEnetResponse> getMessageType() {
        return DiscoverViaEnetResponse.class;
    }

}
