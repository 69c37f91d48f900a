package unnamed;

/**
 * Name and version shown in the main window's title.
 */
public class BuildInfo {

	/**
	 * The tool's name for the edition ProductVariant.isDebug() selects.
	 */
	public static String getApplicationVersion() {
		return ProductVariant.isDebug() ? "EB80 Configuration Tool" : "NITRA Pneumatic Automation Link Configuration Tool";
	}

	/**
	 * The Implementation-Version of the package's jar, or 1.0 when run from classes.
	 */
	public static String getReleaseVersion() {
		String version = BuildInfo.class.getPackage().getImplementationVersion();
		return version != null ? version : "1.0";
	}
}
