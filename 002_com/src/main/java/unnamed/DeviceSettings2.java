/*
 * Holds this device's runtime settings as a lazily created singleton on top of DeviceSettings,
 * whose constructor loads the default and legacy settings files. A nonzero switch position is used
 * as the device id; otherwise the last octet of the selected interface's IP is worked out once and
 * cached. It also keeps the web server controller, a boot state and a loaded flag for other code,
 * and wraps certificate steps across the key store manager, the firmware and the controller.
 * setController must run before applyConfig.
 */
package unnamed;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class DeviceSettings2 extends DeviceSettings {
	
	private int switchPosition      = 0;
	/**
	 * Cached id; 0 means not yet derived, so getDeviceId works it out again.
	 */
	private int deviceId            = 0;
	private int bootState           = 0;
	private EmbeddedWebServer controller;
	
	private boolean loaded;
	
	private static DeviceSettings2 instance = null;
	private static boolean verbose = false;
	
	private DeviceSettings2() {
		String path = FileHelper.resolvePath("settings/DefaultSettings");
		String legacySettingsPath = FileHelper.resolvePath("settings/SystemSettings");
		super.loadSettings(path, legacySettingsPath);
	}
	
	
	/**
	 * The first call creates the instance, which also loads the settings files; later calls return
	 * that same object.
	 */
	public static DeviceSettings2 getInstance() {
		if(instance != null)
			return instance;
		else
			instance = new DeviceSettings2();
		return instance;
	}
	
	public void setController(EmbeddedWebServer c) {
		controller = c;
	}
	
	public EmbeddedWebServer getController() {
		return controller;
	}
	
	public static void setVerbose(boolean b) {
		verbose = b;
	}
	
	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public boolean isLoaded() {
		return this.loaded;
	}

	public void setBootState(int state) {
		bootState = state;
	}
	
	public int getBootState() {
		return bootState;
	}
	
	public int getDeviceId() {
		byte[] tmpIp;
		String[] ip_info;
		String ip;
		
		if(switchPosition == 0) {
			// Return the last octet of the device's IP address (Module #)
			if(deviceId == 0) {
				try {
					ip_info = FirmwareInfo.getInstance().getIpInfo(NetworkUtils.getSelectedInterface().getName(), false);
					if(ip_info != null) {
						tmpIp = InetAddress.getByName(ip_info[0]).getAddress();
						deviceId = tmpIp[3] & 0xFF;
					} else {
						// Without firmware IP info, falls back to the fourth dot-separated field
						// of getIpAddress.
						ip = getIpAddress();
						if(ip != null) {
							String[] parts = ip.split("\\.");
							if(parts.length >= 4)
								deviceId = Integer.parseInt(parts[3]);
						}
					}
				} catch (UnknownHostException e) {
					// On a lookup failure the id stays 0 and is tried again on the next call.
					AppLogger.logError(e);
				}
			}
			return deviceId;
		} else
			return switchPosition;
	}
	
	/**
	 * Stores the HMI number
	 * @param id
	 */
	public void setDeviceId(int id) {
		deviceId = id;
	}
	/**
	 * Stores the position of the Mod ID switches
	 * @param position
	 */
	public void setSwitchPosition(int position) {
		switchPosition = position;
	}
	
	public void applyConfig(String tag) {
		
		// The controller's certificate is reset before the firmware applies the new configuration
		// tag.
		controller.resetCertificate();
		
		FirmwareInfo.getInstance().updateConfig(tag);
		
	}
	
	public String getIpAddress2() {
		return FirmwareInfo.getInstance().queryIpAddress();
	}
	
	public void ensureCertificate() {
		// Runs only when the key store lacks the fixed alias: creates an RSA key entry, saves the
		// store, exports the certificate to the certificates directory, then installs the .pem
		// file from there through the firmware.
		if(!KeyStoreManager.getInstance().hasCertificate("ProHMI")) {
			KeyStoreManager.getInstance().createKeyEntry("Northwind Controls", null, "ProHMI", "RSA", 2048, 
					KeyStoreManager.getInstance().getKeyStorePassword().toCharArray(), "northwind-controls.example", 1825);
			KeyStoreManager.getInstance().saveKeyStore();
			KeyStoreManager.getInstance().exportCertificate("ProHMI", FileHelper.resolvePath("certificates" + File.separator + "ProHMI"));
			FirmwareInfo.getInstance().installCertificate(true, "ProHMI", FileHelper.resolvePath("certificates" + File.separator + "ProHMI.pem"));
		}
	}
	
	public void reloadCertificate() {
		KeyStoreManager.getInstance().exportCertificate("ProHMI", FileHelper.resolvePath("certificates" + File.separator + "ProHMI"));
	}

}
