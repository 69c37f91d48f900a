package unnamed;

/**
 * OS specific utility methods.
 * 
 */
public final class OsInfo
{
	private static String osName = null;

	/**
	 * @return The name of the operating system.
	 */
	public static String getOsName()
	{
		if ( osName == null )
		{
			osName = System.getProperty( "os.name" );
		}
		return osName;
	}

	/**
	 * @return whether the current platform is Windows.
	 */
	public static boolean isWindows() 
	{
		return getOsName().startsWith( "Windows" );
	}
}
