/*
 * Stand-in for the firmware interface of an HMI panel, for the panel the program simulates on
 * this computer. The panel settings (display, sound, orientation, sleep, cursor, Wi-Fi, installed
 * certificates, device name for the certificate) are kept in memory. Network settings are read
 * from the host's interfaces; addresses set through this class are recorded for the interface and
 * reported from then on instead of the host's, until restoreIp. The host's own configuration is
 * never changed. The simulated panel has no Mod ID switch and no separate runtime to restart.
 */
package unnamed;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

public class FirmwareInfo {

	private static FirmwareInfo instance = null;

	private final Map<String, String[]> ipOverrides = new HashMap<>();
	private final Map<String, String> ssids = new HashMap<>();
	private final Map<String, String> certificates = new HashMap<>();
	private int brightness = 100;
	private int volume = 50;
	private boolean muted = false;
	private String orientation = "landscape";
	private boolean sleepEnabled = false;
	private int sleepDelay = 0;
	private boolean cursorVisible = true;
	private String deviceDn = null;
	private int restarts = 0;

	public static synchronized FirmwareInfo getInstance() {
		return instance != null ? instance : (instance = new FirmwareInfo());
	}

	/**
	 * Address and mask of the interface, {ip, mask}, or null when the interface is unknown.
	 */
	public synchronized String[] getIpInfo(String interfaceName, boolean ipv6) {
		String[] set = ipOverrides.get(interfaceName);
		if (set != null) {
			return new String[] { set[0], set[1] };
		}
		NetworkInterface ni = NetworkUtils.findNetworkInterface(interfaceName);
		if (ni == null) {
			return null;
		}
		String ip = NetworkUtils.getNetworkAddress("IP", ni);
		return ip == null ? null : new String[] { ip, NetworkUtils.getNetworkAddress("MASK", ni) };
	}

	/**
	 * Records the address for the interface. Returns 0, or -1 for an invalid address.
	 */
	public synchronized int setIpAddress(String interfaceName, String ip, String mask, String gateway) {
		if (interfaceName == null || !IpUtils.isValidIp(ip)) {
			return -1;
		}
		ipOverrides.put(interfaceName, new String[] { ip, mask, gateway });
		AppLogger.logMessage(Level.INFO, "HMI address of " + interfaceName + ": " + ip + " / " + mask + " / " + gateway);
		return 0;
	}

	public synchronized void restoreIp(String interfaceName, boolean log) {
		if (ipOverrides.remove(interfaceName) != null && log) {
			AppLogger.logMessage(Level.INFO, "HMI address of " + interfaceName + " restored");
		}
	}

	/**
	 * The gateway set for the interface, or null when none was set (the host's gateway is not
	 * readable from Java).
	 */
	public synchronized String getGateway(String interfaceName) {
		String[] set = ipOverrides.get(interfaceName);
		return set == null ? null : set[2];
	}

	public int getSwitchPosition() {
		return 0;
	}

	public synchronized int connectWifi(String interfaceName, String ssid, String password) {
		ssids.put(interfaceName, ssid);
		return 0;
	}

	public synchronized String getSsid(String interfaceName) {
		return ssids.get(interfaceName);
	}

	public synchronized int getBrightness() {
		return brightness;
	}

	public synchronized void setBrightness(int level) {
		brightness = Math.max(0, Math.min(100, level));
	}

	public synchronized int getVolume() {
		return volume;
	}

	public synchronized void setVolume(int level) {
		volume = Math.max(0, Math.min(100, level));
	}

	public synchronized boolean isMuted() {
		return muted;
	}

	public synchronized void setMuted(boolean muted) {
		this.muted = muted;
	}

	public boolean isBeeperEnabled() {
		return ProjectConfig.isBeepEnabled();
	}

	public synchronized void setOrientation(int display, String orientation, boolean flip, boolean apply) {
		this.orientation = orientation;
	}

	public synchronized void setSleep(boolean enabled, int delay) {
		sleepEnabled = enabled;
		sleepDelay = delay;
	}

	public synchronized void setCursorVisible(boolean visible) {
		cursorVisible = visible;
	}

	/**
	 * {firmware version, panel type}.
	 */
	public String[] getVersionParts() {
		return new String[] { DeviceSettings2.getInstance().getFirmwareVersion(), "SIMULATOR" };
	}

	/**
	 * The firmware version packed as major, minor and build bytes (1.2.3 gives 0x010203).
	 */
	public int getFirmwareVersion() {
		int version = 0;
		for (String part : DeviceSettings2.getInstance().getFirmwareVersion().split("\\.")) {
			try {
				version = (version << 8) | (Integer.parseInt(part.trim()) & 0xFF);
			} catch (NumberFormatException e) {
				version <<= 8;
			}
		}
		return version;
	}

	public int getHardwareVersion() {
		return 1;
	}

	/**
	 * The device name that the web server's certificate is issued for; the host name until one is
	 * set.
	 */
	public synchronized String queryIpAddress() {
		if (deviceDn == null) {
			try {
				deviceDn = InetAddress.getLocalHost().getHostName();
			} catch (UnknownHostException e) {
				deviceDn = "localhost";
			}
		}
		return deviceDn;
	}

	public synchronized void updateConfig(String deviceName) {
		deviceDn = deviceName;
	}

	public synchronized void installCertificate(boolean trusted, String alias, String pemPath) {
		certificates.put(alias, pemPath);
	}

	/**
	 * Restarts the panel runtime. The simulated panel shows pages through the program's own web
	 * server, so the restart is only counted and logged.
	 */
	public synchronized void reset() {
		restarts++;
		AppLogger.logMessage(Level.INFO, "HMI runtime restart " + restarts);
	}
}
