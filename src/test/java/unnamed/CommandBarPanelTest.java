package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/** The icon legend: "Show Icon Descriptions" shows the toolbar buttons' names and keeps the choice. */
class CommandBarPanelTest {

	@Test
	void showIconDescriptionsTogglesButtonTextAndIsRemembered() {
		CommandBarPanel bar = new CommandBarPanel("EB80 Legend Test");
		new JPanel().add(bar);
		AbstractButton button = new ActionButton(new BaseAction("Write Configuration") {
			@Override
			public void perform(ActionEvent aEvent) {
			}
		});
		bar.add(button);
		bar.setHideText(true);
		ShowIconsAction legend = new ShowIconsAction(bar);
		JCheckBoxMenuItem item = new JCheckBoxMenuItem(legend);

		item.setSelected(true);
		legend.perform(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, ""));
		assertFalse(button.getHideActionText());
		assertEquals("false", PreferencesUtil.getNode("com.renlalio.apps.pac.desktop.commandbar").get("EB80_Legend_Test", null));
		assertFalse(new CommandBarPanel("EB80 Legend Test").isHideText());

		item.setSelected(false);
		legend.perform(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, ""));
		assertTrue(button.getHideActionText());
	}
}
