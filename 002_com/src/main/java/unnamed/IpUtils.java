package unnamed;

/**
 *  IP related common utilities.
 *  
 *
 */
public class IpUtils
{
	/**
	 * Convert a byte array to a standard IPv4 dot separated string.
	 * 
	 * @param ip 4-octet IP number
	 * @return String IPv4 representation
	 */
	public static String bytesToIp( byte[] ip )
	{
		String stringIp = null;
    
		if ( ip != null )
		{
			int justCount = 4;
			StringBuilder sb = new StringBuilder();
			for ( byte b: ip )
			{
				sb.append( b & 0xFF );
				justCount -= 1;
				if (justCount > 0)
				{
					sb.append(".");
				}
				if (justCount == 0)
				{
					break;
				}
			}
			stringIp = sb.toString();
		}
		return stringIp;
	}
    
  
	/**
	 * Verify if the given IP string is a valid IPv4 decimal "dot-format" string.
	 * Returns true unless an argument fails.
	 */
	public static boolean isValidIp( String ip )
	{
		boolean isValid = true;
    
		if (ip != null && isValid)
		{
			String[] stringByteArray = ip.split( "\\." );
			// Does it appear to be the right format?
			if ( stringByteArray.length != 4 )
			{
				isValid = false;
			}
			else 
			{
				int octetIndex = 0; // 0 -> 3 
				for ( String component : stringByteArray )
				{
					int comp;
					try
					{
						comp = Integer.parseInt( component );
					}
					catch ( NumberFormatException e )
					{
						isValid = false;
						break;
					}
					if ( comp < (octetIndex == 0 || octetIndex == 3 ? 1 : 0) || comp > 255 )
					{
						isValid = false;
						break;
					}
					octetIndex += 1;
				}
			}        
		}    
		else
		{
			isValid = false;
		}
		return isValid;
	}
}
