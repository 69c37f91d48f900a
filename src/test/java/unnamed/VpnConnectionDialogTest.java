package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;

import com.renlalio.comm.data.AdcProjectLink2;
import com.renlalio.comm.service.internal.AdcIxonWebSocketManager;

import java.awt.Window;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The VPN dialog follows the remote-access status feed only while it is open. */
class VpnConnectionDialogTest {

	@Test
	void aClosedDialogNoLongerFollowsTheStatusFeed() throws Exception {
		VpnConnectionDialog2 dialog = new VpnConnectionDialog2((Window) null, null, new AdcProjectLink2(), false);
		SwingUtilities.invokeAndWait(dialog::dispose);
		SwingUtilities.invokeAndWait(() -> AdcIxonWebSocketManager.getInstance().onReceiveMessage("{\"status\":\"connecting\"}"));
		assertFalse(dialog.vpnIndicator.connecting);
	}
}
