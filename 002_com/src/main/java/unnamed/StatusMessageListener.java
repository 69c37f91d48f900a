/*
 * Turns websocket status messages into updates on a VpnConnectionDialog2, writing its
 * package-private log buffer, step counter and indicators directly and setting its status text.
 * Each callback ends with refreshLog() so the pane shows the new buffer. A 'connected' message
 * arriving while the VPN indicator is not yet connected starts the dialog's PLC search on a
 * background worker.
 */
package unnamed;

import com.renlalio.comm.data.support.AdcIxonStep;
import com.renlalio.comm.event.internal.AdcIxonActiveRequest;
import com.renlalio.comm.event.internal.AdcIxonStatusContainer;
import com.renlalio.comm.event.internal.WebSocketMessageListener;

import java.awt.Color;

import javax.swing.SwingWorker;

class StatusMessageListener implements WebSocketMessageListener {

	final VpnConnectionDialog2 dialog;
	
	StatusMessageListener(VpnConnectionDialog2 dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void messageReceived(AdcIxonStatusContainer container) {
		AdcIxonActiveRequest activeRequest = container.getActiveRequest();
		if (activeRequest != null) {
			// Logs steps in order as the completed count advances. Example: with completedSteps at
			// -1 and two complete steps, step 0 matches -1 + 1, is logged and raises the count to
			// 0; step 1 then matches 0 + 1, is logged and raises it to 1.
			int i = 0;
			for (AdcIxonStep step : activeRequest.getSteps()) {
				AdcIxonStep.Result result = step.getResult();
				if (i == dialog.completedSteps + 1 && result != AdcIxonStep.Result.UNKNOWN) {
					dialog.logBuffer.append(step);
					dialog.logBuffer.append("<br/>");
				}

				if (i > dialog.completedSteps && result.isComplete()) {
					dialog.completedSteps++;
				}
				i++;
			}
		}

		// The connected check keeps a repeated 'connected' message from starting a second search.
		if (container.getStatus().equals("connected") && !dialog.vpnIndicator.connected) {
			dialog.vpnIndicator.markConnected();
			dialog.plcIndicator.startAnimation();
			dialog.logBuffer.append("<span style='font-weight: normal; color:black'>VPN connection established. "
					+ "Searching for PLC at " + dialog.plc.getAccessIpAddress() + "...</span><br/>");
			dialog.setStatus("Searching for PLC at " + dialog.plc.getAccessIpAddress());
			// searchPlc scans and sleeps between retries, so it runs off the calling thread.
			SwingWorker<Void, Void> scanTask = new SwingWorker<Void, Void>() {
				@Override
				protected Void doInBackground() {
					dialog.searchPlc();
					return null;
				}	
			};
			scanTask.execute();
		} else if (container.getStatus().equals("connecting") && !dialog.vpnIndicator.connecting) {
			dialog.vpnIndicator.startAnimation();
			dialog.setStatus("Connecting to VPN");
		} else if (container.getStatus().equals("idle")) {
			// Idle after connecting means the attempt failed; idle after connected means the
			// tunnel closed.
			if (dialog.vpnIndicator.connecting) {
				dialog.vpnIndicator.markFailed();
				dialog.logBuffer.append("<span style='color:red'>Failed to connect to VPN device. " +
						"Please check that the device is online and try again.</span><br/>");
				dialog.showStatus("Connection failed - Please see details", Color.red);
			} else if (dialog.vpnIndicator.connected) {
				dialog.vpnIndicator.markClosed();
				dialog.plcIndicator.markClosed();
				dialog.logBuffer.append("<span style='color:black'>VPN connection closed successfully.</span><br/>");
			}
		}
		dialog.refreshLog();
	}

	public void errorReceived(Throwable throwable) {
		if (throwable instanceof DeviceException) {
			dialog.logBuffer.append("<span style='color:red'>" + throwable.getMessage() + "</span><br/>");
		} else {
			dialog.logBuffer.append("<span style='color:red'>Connection error: " + throwable + "</span><br/>");
		}
		dialog.vpnIndicator.markFailed();
		dialog.showStatus("Connection failed - Please see details", Color.red);
		dialog.refreshLog();
	}

}
