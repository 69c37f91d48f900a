/*
 * Accepts port keys whose port is a serial port with a chosen protocol number, or with any other
 * number when invert is set, and names a value by its serial port name. Non-serial ports and other
 * values never match, and getTagNames falls back to the value's toString.
 */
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
     * Set by matches to the last serial port seen; getTagNames names the port of the value it is given.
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
        if (value instanceof AdcPortKey) {
            AdcCommPort port = ((AdcPortKey)value).getPort();
            if (port instanceof AdcSerialPort) {
                serialPort = (AdcSerialPort)port;
                int p = serialPort.getProtocol();
                // With protocol 2, a port using 2 matches unless invert is set, in which case only
                // ports using other protocols match.
                result = (!invert && p==protocol) || (invert && p!=protocol);
            }
        }
        return result;
    }

    @Override
    public List<String> getTagNames(Object value) {
        AdcCommPort port = (value instanceof AdcPortKey) ? ((AdcPortKey)value).getPort() : null;
        // Works from the value itself, so it needs no prior matches call.
        String s = (port instanceof AdcSerialPort) ? ((AdcSerialPort)port).getName() : value.toString();
        return Arrays.asList(s);
    }

}
