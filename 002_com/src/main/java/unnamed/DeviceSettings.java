package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The stored settings of the simulated HMI panel: name, identity, firmware and project counters.
 * They are read from the settings file (or from the legacy file when the settings file does not
 * exist yet) and written back to the settings file on every change. The MAC address and IP address
 * come from the selected network interface unless the file names them.
 */
public class DeviceSettings {

	private final Properties values = new Properties();
	private String settingsPath;

	protected void loadSettings(String path, String legacyPath) {
		settingsPath = path;
		File file = new File(path);
		if (!file.isFile() && legacyPath != null) {
			file = new File(legacyPath);
		}
		if (file.isFile()) {
			try (InputStream in = new FileInputStream(file)) {
				values.load(in);
			} catch (IOException e) {
				AppLogger.logError(e);
			}
		}
	}

	private void set(String key, String value) {
		values.setProperty(key, value);
		if (settingsPath == null) {
			return;
		}
		File file = new File(settingsPath);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		try (OutputStream out = new FileOutputStream(file)) {
			values.store(out, "HMI device settings");
		} catch (IOException e) {
			AppLogger.logError(e);
		}
	}

	private int getInt(String key, int defaultValue) {
		try {
			return Integer.parseInt(values.getProperty(key, String.valueOf(defaultValue)).trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public String getDeviceName() {
		return values.getProperty("DeviceName", "ProHMI");
	}

	public void setDeviceName(String name) {
		set("DeviceName", name == null ? "" : name);
	}

	public String getIpAddress() {
		String ip = values.getProperty("IpAddress");
		if (ip == null && NetworkUtils.getSelectedInterface() != null) {
			ip = NetworkUtils.getNetworkAddress("IP", NetworkUtils.getSelectedInterface().getNetworkInterface());
		}
		return ip;
	}

	/**
	 * The MAC address as dash-separated hex, e.g. 00-1A-2B-3C-4D-5E, or null when none is known.
	 */
	public String getMacString() {
		String mac = values.getProperty("MacAddress");
		if (mac == null && NetworkUtils.getSelectedInterface() != null) {
			mac = NetworkUtils.getNetworkAddress("MAC", NetworkUtils.getSelectedInterface().getNetworkInterface());
		}
		return mac;
	}

	public byte[] getMacAddress() {
		String mac = getMacString();
		return mac == null ? null : NetworkUtils.parseMacBytes(mac);
	}

	public int getSerialNumber() {
		return getInt("SerialNumber", 0);
	}

	public int getDeviceType() {
		return getInt("DeviceType", 1);
	}

	public String getFirmwareVersion() {
		return values.getProperty("FirmwareVersion", "1.0.0");
	}

	/**
	 * 1 while the panel runs, 0 while it is disabled (during a firmware update).
	 */
	public int getRunState() {
		return Boolean.parseBoolean(values.getProperty("Enabled", "true")) ? 1 : 0;
	}

	public void setEnabled(boolean enabled) {
		set("Enabled", String.valueOf(enabled));
	}

	public int getProjectVersion() {
		return getInt("ProjectVersion", 0);
	}

	public void setProjectVersion(int version) {
		set("ProjectVersion", String.valueOf(version));
	}

	public void setProjectLoads(int loads) {
		set("ProjectLoads", String.valueOf(loads));
	}
}
