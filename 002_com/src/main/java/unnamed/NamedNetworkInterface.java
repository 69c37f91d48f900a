package unnamed;

import java.net.NetworkInterface;

/**
 * Wrapper class for custom named selected / non-selected network interface objects.
 *
 */
public class NamedNetworkInterface
{
	private NetworkInterface networkInterface;
	private String name;
	
	
	/**
	 * Create named network interface objects.
	 * @param name the custom name of the connection.
	 */
	public NamedNetworkInterface( String name )
	{
		this.networkInterface = null;
		this.name = name;
	}
	
	/**
	 * Create named network interface objects.
	 * @param name the custom name of the connection.
	 * @param networkInterface the network interface object to wrap.
	 */
	public NamedNetworkInterface( String name, NetworkInterface networkInterface )
	{
		this.name = name;
		this.networkInterface = networkInterface;
	}


	/**
	 * Returns the name of the network interface.
	 */
	public String getName()
	{
		return name;
	}

	
	public void setNetworkInterface( NetworkInterface networkInterface )
	{
		this.networkInterface = networkInterface;
	}


	public NetworkInterface getNetworkInterface()
	{
		return networkInterface;
	}
}
