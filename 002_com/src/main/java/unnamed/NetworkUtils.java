package unnamed;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 *	Network related common utilities.
 *  
 *
 */

public class NetworkUtils
{
	private static NamedNetworkInterface loopbackInterface = null;
	private static NamedNetworkInterface primaryInterface = null;
	private static NamedNetworkInterface selectedInterface = null;
	private static NamedNetworkInterface secondaryInterface = null;
	
	/**
	 * Initializes the private NetworkUtils variables that contain information about the loopback addresses and the selected ENET addresses.
	 */
	public static void initInterfaces( String primaryInterfaceDisplayName, String secondaryInterfaceDisplayName, boolean isLive )
	{
		selectedInterface = primaryInterface = new NamedNetworkInterface( primaryInterfaceDisplayName );
		secondaryInterface = new NamedNetworkInterface( secondaryInterfaceDisplayName );
		
		try 
		{      
			List<NetworkInterface> list = Collections.list( NetworkInterface.getNetworkInterfaces() );
			for ( NetworkInterface iface : list )
			{
				if ( iface.isLoopback() )
				{
					loopbackInterface = new NamedNetworkInterface( iface.getDisplayName(), iface );
					if( !isLive ) 
						selectedInterface = loopbackInterface;
				}
				else if ( primaryInterfaceDisplayName != null && iface.getDisplayName().equals( primaryInterfaceDisplayName ))
				{
					primaryInterface.setNetworkInterface( iface );
					if( isLive )
						selectedInterface = primaryInterface;
				}
				else
				{
					if ( secondaryInterfaceDisplayName != null && iface.getDisplayName().equals( secondaryInterfaceDisplayName )) 
					{
						secondaryInterface.setNetworkInterface( iface );
					}
				}
			} 
		} 
		catch(SocketException e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the ENET Interface to connect to: the primary interface when live, otherwise the loopback interface if one was found.
	 * @return The ENET Interface to connect to.
	 */
	public static NamedNetworkInterface getSelectedInterface()
	{
		return selectedInterface;
	}
	
	/**
	 * Returns the secondary interface set up by initInterfaces.
	 * @return The secondary ENET interface.
	 */
	public static NamedNetworkInterface getSecondaryInterface()
	{
		return secondaryInterface;
	}
	
	/**
	 * Convert a string IPv4 decimal (0-255) address to a byte array.
	 * @param ip 4-octet IP number
	 * @return 4 byte array, or null if ip is null
	 */
	public static byte[] parseIpv4Bytes( String ip )
	{
		byte[] byteIp = null;
    
		if (ip != null)
		{
			byteIp = new byte[4];
			String[] stringByteArray = ip.split("\\.");
			for ( int i = 0; i < 4; i ++)
			{
				byteIp[i] = Integer.valueOf( Integer.parseInt( stringByteArray[i] )).byteValue();
			}
		}
		return byteIp;
	}
	
	/**
	 * Convert a dash-separated hexadecimal string MAC address to a byte array.
	 * 
	 * @param mac the 6-octet hardware worldwide address
	 * @return 6 byte array, or null if mac is null
	 */
	public static byte[] parseMacBytes( String mac )
	{
		byte[] byteMac = null;
    
		if (mac != null)
		{
			byteMac = new byte[6];
			String[] stringByteArray = mac.split("\\-");
			for ( int i = 0; i < 6; i++)
			{
				byteMac[i] = Integer.valueOf( Integer.parseInt( stringByteArray[i], 16 )).byteValue();
			}
		}
		return byteMac;
	}
    
	/**
	 * Gets the network address out of the interface address (naddr) using the specified net name (nname).
	 *  
	 * @param nname The requested network information: "IP", "MAC" or "MASK"
	 * @param naddr The selected network adapter to extract information from
	 * @return A string representation of the requested information, or null on failure
	 */
	public static String getNetworkAddress( String nname, NetworkInterface naddr )
	{  
		String nstring = "";
		InetAddress inetAddress = null;
		short prefixLength = 0;
    
		try 
		{
			// Find the first IPv4 address of the given interface
			if (naddr != null) 
			{
				List<InterfaceAddress> list = naddr.getInterfaceAddresses();
				for (InterfaceAddress address : list)
				{
					InetAddress addr = address.getAddress();
					if (addr instanceof Inet4Address)
					{
						inetAddress = InetAddress.getByName(addr.getHostAddress());
						prefixLength = address.getNetworkPrefixLength();
						break;
					}
				}
			} 
			else 
			{
				// If there is none we need to extract one (used for development)
				List<NetworkInterface> ilist = Collections.list( NetworkInterface.getNetworkInterfaces() );
				for ( NetworkInterface ie : ilist )
				{
					List<InterfaceAddress> aList = ie.getInterfaceAddresses();
					for ( InterfaceAddress ia : aList )
					{
						InetAddress addr = ia.getAddress();
						if ( addr instanceof Inet4Address )
						{
							if ( addr.isSiteLocalAddress() )
							{
								inetAddress = InetAddress.getByName( addr.getHostAddress() );
								prefixLength = ia.getNetworkPrefixLength();
							}
						} 
					} 
				}
			}
      
			if ( inetAddress == null )
				return null;

			// Use the address to extract the various elements of the host network description.
			if ( nname.equals("IP") )  
			{
				nstring = inetAddress.toString().replaceAll("^/+","");
			}
			else if ( nname.equals("MAC") )
			{
				System.out.println("Getting MAC, IP: " + inetAddress.toString().replaceAll("^/+",""));
				nstring = getMacAddress(inetAddress);
			} 
			else if ( nname.equals("MASK")) {
				nstring = prefixToMask(prefixLength);
			} 
			else
			{
				throw(new Exception("Specify \"IP\" or \"MAC\""));
			}   
		} 
		catch (UnknownHostException | SocketException e) 
		{
			e.printStackTrace();
			return null;
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			return null;
		}
    
		return nstring;
	}

	private static String getMacAddress(InetAddress mipaddr)
	{
		String address = null;
		NetworkInterface network = null;
		byte[] mac;
		try 
		{
			network = NetworkInterface.getByInetAddress( mipaddr );
			mac = network.getHardwareAddress();
      
			if (mac != null)
			{
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < mac.length; i++)
				{
					sb.append(String.format("%02X%s", mac[i], (i < mac.length - 1) ? "-" : ""));        
				}
				address = sb.toString();
			} 
			else 
			{
				address = "00-00-00-00-00-00";
			}
			System.out.println(address);
		} 
		catch (SocketException e)
		{
			System.out.println("Error getting MAC address");
			e.printStackTrace();
			address = "00-00-00-00-00-00";
		}		
		
		return address;
	}

	private static String prefixToMask( short prefixLength )
	{
		String mask = null;
    
		if ( prefixLength <= 32 )
		{
			int is = ( prefixLength == 0 ) ? 0 : -1;
			is <<= (32 - prefixLength);
			int maskInt[] = {is >>> 24, (is >> 16) & 0xFF, (is >> 8) & 0xFF, is & 0xFF};
			mask = Arrays.toString(maskInt).replace("[", "").replace("]", "").replace(", ", ".");     
		}    
		return mask;
	}      
	
	  /**
	   * Gets the NetworkInterface object based on the specified network interface name
	   * @param interfaceName the interface name
	   * @return The matching NetworkInterface, or null if not found
	   */
	  public static NetworkInterface findNetworkInterface(String interfaceName)
	  {
	    boolean found = false;
	    NetworkInterface networkInterface = null;
	        
	    try
	    {
	      Enumeration<NetworkInterface> enet = NetworkInterface.getNetworkInterfaces();
	      while (enet.hasMoreElements())
	      {
	        networkInterface = enet.nextElement();
	        if (networkInterface.getName().equals(interfaceName))
	        {
	           found = true;
	           break;
	        }
	      }
	      if (found)
	        return networkInterface;
	    }
	    catch (SocketException e)
	    {
	      e.printStackTrace();
	      return null;
	    }
	    return null;
	  }
}
