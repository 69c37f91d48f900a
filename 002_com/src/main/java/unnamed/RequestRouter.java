/*
 * Answers two binary message types by id: CPU LED control and IP/name setup. Each acts only when
 * the request's MAC address equals this device's. Any other id prints an error and dispatch
 * returns null.
 */
package unnamed;

import java.util.Arrays;

public class RequestRouter {
	
	public Envelope dispatch(Envelope request) {
		Envelope response = null;
		
		switch(request.message.castMsgId(MessageCommand.class)) {
		case CONTROL_CPU_LED:
			response = handleControl(request);
			break;
		case SETUP_IP_NAME:
			response = handleSetupIp(request);
			break;
		default: 
			System.out.println("ERROR: Invalid request!");
			break;
		}
		return response;
	}
	
	private Envelope handleControl(Envelope request) {
		Envelope response = new Envelope();
		ControlCpuLedRequest incoming = (ControlCpuLedRequest) request.message;
		int error = 0;
		
		if(Arrays.equals(incoming.getMacAddressBytes(), DeviceSettings2.getInstance().getMacAddress())) {
			// Only LED type 1 with function 1 or 2 sets the loaded flag, and then the reply code
			// is 1; other types or functions leave 0, and a MAC mismatch gives 2.
			if(incoming.getLedType() == 1) {
				switch(incoming.getLedControlFunction()) {
				case 1:
					DeviceSettings2.getInstance().setLoaded(true);
					error = 1;
					break;
				case 2:
					DeviceSettings2.getInstance().setLoaded(false);
					error = 1;
					break;
				default:
					break;
				}
			}
		} else {
			error = 2;
		}
		
		response.message = new ControlCpuLedResponse(error, incoming.getLedType(), incoming.getLedControlFunction(), incoming.getMacAddress());
		return response;
	}
	
	private Envelope handleSetupIp(Envelope request) {
		SetupIpNameRequest incoming = (SetupIpNameRequest)request.message;
		Envelope response = new Envelope();
		int error = -1;
		
		// A MAC mismatch leaves the reply code at -1; otherwise it is the firmware's setIpAddress
		// result. Address, mask and gateway come from getFirstName, getIpAddress and getSecondName
		// in that order.
		if(Arrays.equals(incoming.getMacAddress(), DeviceSettings2.getInstance().getMacAddress())) {
			String ni_name = NetworkUtils.getSelectedInterface().getName();
			String ni_addr = IpUtils.bytesToIp(incoming.getFirstName());
			String ni_mask = IpUtils.bytesToIp(incoming.getIpAddress());
			String ni_gate = IpUtils.bytesToIp(incoming.getSecondName());
			error = FirmwareInfo.getInstance().setIpAddress(ni_name, ni_addr, ni_mask, ni_gate);
			// The device name comes from the extra data bytes, decoded with the default charset.
			DeviceSettings2.getInstance().setDeviceName(new String(incoming.getExtraData()));
		}
		
		response.message = new SetupIpNameResponse(error, DeviceSettings2.getInstance().getMacAddress());
		return response;
	}

}
