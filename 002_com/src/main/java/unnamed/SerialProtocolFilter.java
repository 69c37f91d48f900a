package unnamed;

import com.renlalio.common.model.plc.AdcCommPort;
import com.renlalio.common.model.plc.AdcPortKey;
import com.renlalio.common.model.plc.AdcSerialPort;

import java.util.Arrays;
import java.util.List;

public class SerialProtocolFilter extends TagNameProvider {

    private int protocol = 0;
    private boolean invert = false;
    /**
     * Set by matches and never reset, so after a non-serial value getTagNames still names the port
     * from an earlier call.
     */
    AdcSerialPort serialPort = null;

    public SerialProtocolFilter(int protocol, boolean invert) {
        this.protocol = protocol;
        this.invert = invert;
    }

    public SerialProtocolFilter(int protocol) {
        this(protocol, false);
    }

    @Override
    public boolean matches(Object value) {
        boolean result=false;
        // Ports that are not serial never match, even when invert is true.
        if (value instanceof AdcPortKey) {
            AdcCommPort port = ((AdcPortKey)value).getPort();
            if (port instanceof AdcSerialPort) {
                serialPort = (AdcSerialPort)port;
                int p = serialPort.getProtocol();
                // With invert set, every serial protocol except the given one matches.
                result = (!invert && p==protocol) || (invert && p!=protocol);
            }
        }
        return result;
    }

    @Override
    public List<String> getTagNames(Object value) {
        String s = (serialPort!=null) ? serialPort.getName() : value.toString();
        return Arrays.asList(s);
    }

}
