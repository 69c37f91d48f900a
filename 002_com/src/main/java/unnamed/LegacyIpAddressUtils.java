/*
 * Deprecated subclass exposing IpAddressUtils unchanged; declares no members.
 */
package unnamed;

import com.renlalio.data.IpAddressUtils;

@Deprecated
public class LegacyIpAddressUtils extends IpAddressUtils { }
