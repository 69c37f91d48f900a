/*
 * Serves system settings requests for function codes 101 to 125, which RequestDispatcher sends
 * here. Each code maps to one handler that reads or changes network, device name, WiFi, display or
 * sound settings through FirmwareInfo, DeviceSettings2 and NetworkUtils. Every response starts
 * from the request header, and unknown codes get just that header.
 */
package unnamed;

public class SystemInfoHandler {
	
	public static JsonPacket dispatch(JsonPacket request) {
		JsonPacket response;
		
		System.out.println(request.header.getFunctionCode());
		
		switch(request.header.getFunctionCode()) {
		case 101:
			response = setNetworkConfig(request);
			break;
		case 102:
			response = getNetworkInfo(request);
			break;
		case 103:
			response = getSwitchId(request);
			break;
		case 104:
			response = setDeviceName(request);
			break;
		case 105:
			response = getDeviceName(request);
			break;
		case 106:
			response = setWifiCredentials(request);
			break;
		case 107:
			response = getWifiName(request);
			break;
		case 110:
			response = getDisplayInfo(request);
			break;
		case 111:
			response = setBrightness(request);
			break;
		case 115:
			response = getBeeperStatus(request);
			break;
		case 120:
			response = getVolumeLevel(request);
			break;
		case 121:
			response = setVolumeLevel(request);
			break;
		case 122:
			response = getMuteStatus(request);
			break;
		case 123:
			response = setMute(request);
			break;
		default:
			response = new JsonPacket(request.header);
		}
		return response;
	}
	
	/*************************************************************************************************
	 * Network Configuration Functions
	 */
	
	
	private static JsonPacket setNetworkConfig(JsonPacket request) {
		JsonPacket response;
		String id;
		String ip, mask, gate;
		int result;
		
		response = new JsonPacket(request.header);
		result = 0;
		
		// All four keys must be present, otherwise RESULT is 0. A CFG-NIC of MAIN picks the
		// selected interface and any other value the secondary one. RESULT is the firmware's
		// setIpAddress result, or 0 when the interface name is null.
		if(request.body.has("CFG-NIC") && request.body.has("CFG-IP") && request.body.has("CFG-MASK") && request.body.has("CFG-GATE")) {
			id   = request.body.get("CFG-NIC").getAsString();
			ip   = request.body.get("CFG-IP").getAsString();
			mask = request.body.get("CFG-MASK").getAsString();
			gate = request.body.get("CFG-GATE").getAsString();
			
			if(id.equals("MAIN")) {
				id = NetworkUtils.getSelectedInterface().getName();
			} else {//SECONDARY
				id = NetworkUtils.getSecondaryInterface().getName();
			}
			
			if(id != null) {
				result = FirmwareInfo.getInstance().setIpAddress(id, ip, mask, gate);
			}
		}
		response.putInt("RESULT", result);
		return response;
	}
	
	
	private static JsonPacket getNetworkInfo(JsonPacket request) {
		JsonPacket response;
		String id;
		String[] parts;
		String gateway;
		
		response = new JsonPacket(request.header);
		
		// NIC defaults to MAIN; as in setNetworkConfig, any other value means the secondary
		// interface.
		if(request.body.has("NIC")) {
			id = request.body.get("NIC").getAsString();
		} else {
			id = "MAIN";
		}
		
		if(id.equals("MAIN")) {
			id = NetworkUtils.getSelectedInterface().getName();
		} else {//SECONDARY
			id = NetworkUtils.getSecondaryInterface().getName();
		}
		
		if(id != null) {
			parts = FirmwareInfo.getInstance().getIpInfo(id, false);
			// DEV_IP and DEV_MASK are the first two fields of the firmware's IP info and are left
			// out when there is none.
			if(parts != null) {
				response.putString("DEV_IP", parts[0]);
				response.putString("DEV_MASK", parts[1]);
			}
		}
		response.putString("DEV_MAC", DeviceSettings2.getInstance().getMacString());
		
		gateway = FirmwareInfo.getInstance().getGateway(id);
		// A null gateway is reported as ?.?.?.? so the key is always present.
		if(gateway != null) {
			response.putString("DEV_GATE", gateway);
		} else {
			response.putString("DEV_GATE", "?.?.?.?");
		}
		
		// AUTO_IP is 0 when the id switches read 0 and 1 for any other position.
		if(FirmwareInfo.getInstance().getSwitchPosition() == 0) {
			response.putInt("AUTO_IP", 0);
		} else {
			response.putInt("AUTO_IP", 1);
		}
		
		return response;
	}
	
	
	
	
	/*************************************************************************************************
	 * Device Configuration Functions
	 */
	
	private static JsonPacket getSwitchId(JsonPacket request) {
		JsonPacket response;
		int position;
		
		response = new JsonPacket(request.header);
		
		position = FirmwareInfo.getInstance().getSwitchPosition();
		System.out.println(position);
		response.putInt("SWITCH-ID", position);
		
		return response;
	}
	
	
	private static JsonPacket setDeviceName(JsonPacket request) {
		JsonPacket response;
		
		response = new JsonPacket(request.header);
		
		// The stored name is read back, so the response shows what DeviceSettings2 kept.
		DeviceSettings2.getInstance().setDeviceName(request.getBodyValue("NAME"));
		response.putString("NAME", DeviceSettings2.getInstance().getDeviceName());
		
		return response;
	}
	
	
	private static JsonPacket getDeviceName(JsonPacket request) {
		JsonPacket response;
		
		response = new JsonPacket(request.header);
		response.putString("NAME", DeviceSettings2.getInstance().getDeviceName());
		
		return response;
	}
	
	
	/*************************************************************************************************
	 * WiFi Configuration Functions
	 */
	
	
	private static JsonPacket setWifiCredentials(JsonPacket request) {
		JsonPacket response;
		String name;
		String password;
		
		response = new JsonPacket(request.header);
		
		// Both keys are required: Gson's get returns null for a missing key, and the call then
		// throws.
		name     = request.body.get("WIFI-NAME").getAsString();
		password = request.body.get("WIFI-PASSWORD").getAsString();
		
		// Credentials go to the secondary interface; the response carries only the header.
		FirmwareInfo.getInstance().connectWifi(NetworkUtils.getSecondaryInterface().getName(), name, password);
		
		return response;
	}
	
	
	private static JsonPacket getWifiName(JsonPacket request) {
		JsonPacket response;
		String id;
		String name;
		
		response = new JsonPacket(request.header);
		System.out.println(request.toJsonString());
		id = NetworkUtils.getSecondaryInterface().getName();
		
		name = FirmwareInfo.getInstance().getSsid(id);
		if(name != null) {
			response.putString("WIFI-NAME", name);
		} else {
			// With no SSID from the firmware, a fixed text is sent so the key is always present.
			response.putString("WIFI-NAME", "NAME NOT FOUND");
		}
		return response;
	}
	
	
	
	/*************************************************************************************************
	 * Display Configuration Functions
	 */


	private static JsonPacket getDisplayInfo(JsonPacket request) {
		JsonPacket response;
		
		response = new JsonPacket(request.header);
		
		response.putInt("DISP_BRIGHTNESS", FirmwareInfo.getInstance().getBrightness());
		// Contrast is always reported as 0.
		response.putInt("DISP_CONTRAST", 0);
		
		return response;
	}


	private static JsonPacket setBrightness(JsonPacket request) {
		JsonPacket response;
		
		response = new JsonPacket(request.header);
		
		FirmwareInfo.getInstance().setBrightness(request.body.get("DISP_BRIGHTNESS").getAsInt());
		// Brightness is read back after setting, so the response shows the value the firmware
		// holds.
		response.putInt("DISP_BRIGHTNESS", FirmwareInfo.getInstance().getBrightness());
		
		return response;
	}
	
	
	
	
	/*************************************************************************************************
	 * Volume and Speaker Configuration Functions
	 */
	
	
	private static JsonPacket getBeeperStatus(JsonPacket request) {
		JsonPacket response;
		
		response = new JsonPacket(request.header);
		
		if(FirmwareInfo.getInstance().isBeeperEnabled()) {
			response.putInt("BEEPER_ENABLED", 1);
		} else {
			response.putInt("BEEPER_ENABLED", 0);
		}
		
		return response;
	}
	
	
	private static JsonPacket getVolumeLevel(JsonPacket request) {
		JsonPacket response;
		
		response = new JsonPacket(request.header);
		
		response.putInt("VOL_LEVEL", FirmwareInfo.getInstance().getVolume());
		
		return response;
	}
	
	
	private static JsonPacket setVolumeLevel(JsonPacket request) {
		JsonPacket response;
		int level;
		
		response = new JsonPacket(request.header);
		
		level = request.body.get("VOL_LEVEL").getAsInt();
		// Only the header comes back; code 120 reads the level.
		FirmwareInfo.getInstance().setVolume(level);
		
		return response;
	}
	
	
	private static JsonPacket getMuteStatus(JsonPacket request) {
		JsonPacket response;
		
		response = new JsonPacket(request.header);
		
		if(FirmwareInfo.getInstance().isMuted()) {
			response.putInt("VOL_MUTED", 1);
		} else {
			response.putInt("VOL_MUTED", 0);
		}
		
		return response;
	}
	
	
	private static JsonPacket setMute(JsonPacket request) {
		JsonPacket response;
		boolean muted;
		
		response = new JsonPacket(request.header);
		
		// Only 1 mutes; any other number unmutes.
		muted = (request.body.get("VOL_MUTED").getAsInt() == 1);
		FirmwareInfo.getInstance().setMuted(muted);
		
		return response;
	}
}
