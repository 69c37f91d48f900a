package unnamed;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.project.AdcProjectLink;

/**
 * Version numbers of this release: the software release, the project file formats it reads and
 * writes, the firmware project formats and firmware levels that gate features, and the licence key
 * entered at start. The firmware values of the CPU come from the active connection.
 */
public class VersionInfo2
{
    /** Project formats, oldest first; projects saved by this release carry swProjVersionLatest. */
    public static final AdcVersionId swProjVersion4 = new AdcVersionId(1, 0, 0, 4);
    public static final AdcVersionId swProjVersion9 = new AdcVersionId(1, 0, 0, 9);
    public static final AdcVersionId swProjVersionA = new AdcVersionId(1, 0, 0, 10);
    public static final AdcVersionId VERSION_3_0_0_2 = new AdcVersionId(3, 0, 0, 2);
    public static final AdcVersionId VERSION_3_3_0_1 = new AdcVersionId(3, 3, 0, 1);
    public static final AdcVersionId swProjVersionLatest = new AdcVersionId(3, 12, 0, 0);

    /** Firmware project formats, as the CPU reports them in its connect reply. */
    public static final AdcVersionId fwProjVersion1 = new AdcVersionId(1);
    public static final AdcVersionId fwProjVersion3 = new AdcVersionId(3);
    public static final AdcVersionId fwProjVersion4 = new AdcVersionId(4);
    public static final AdcVersionId fwProjVersionLatest = fwProjVersion4;

    /** Firmware levels below which module info and the web server are refused. */
    public static final AdcVersionId fwFeatureVersion0 = new AdcVersionId(1, 0, 8, 16);
    public static final AdcVersionId fwFeatureVersion4 = new AdcVersionId(1, 1, 0, 5);

    private static final AdcVersionId releaseVersion = new AdcVersionId(3, 12, 0, 0);
    private static String releaseLabel = "";
    private static String licenseKey;

    public static AdcVersionId getReleaseVersion()
    {
        return releaseVersion;
    }

    public static String getReleasePresentation()
    {
        return releaseVersion.getPresentationString();
    }

    public static String getReleaseLabel()
    {
        return releaseLabel;
    }

    public static void setReleaseLabel(String label)
    {
        releaseLabel = label;
    }

    /** True when this release reads projects of the given format (null counts as readable). */
    public static boolean hasSwVersionAtLeast(AdcVersionId projVersion)
    {
        return swProjVersionLatest.compareTo(projVersion) >= 0;
    }

    /** The firmware project format of the connected CPU; 0 while no CPU is connected. */
    public static AdcVersionId getFwProjVersion()
    {
        AdcProjectLink link = PlcSessionManager.getActiveCommLink();
        return new AdcVersionId(link == null ? 0 : link.getFwProjVersion());
    }

    /** The firmware version of the connected CPU; 0 while no CPU is connected. */
    public static AdcVersionId getFirmwareVersion()
    {
        AdcProjectLink link = PlcSessionManager.getActiveCommLink();
        return new AdcVersionId(link == null ? 0 : link.getFirmwareVersion());
    }

    public static String getLicenseKey()
    {
        return licenseKey;
    }

    public static void setLicenseKey(String key)
    {
        licenseKey = key;
    }
}
