/*
 * Desktop window holding one EventHistoryPanel, kept as a single lazily built instance whose
 * getInstance also calls showIfVisible on every lookup. populateContent adds a fresh panel.
 * clearContent first calls a public no-argument teardown method on each content child that has
 * one, then lets the superclass clear.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.DesktopFrame;
import com.renlalio.apps.ui.AppAction;

import java.awt.Component;
import java.awt.Dimension;
import java.lang.reflect.Method;

import javax.swing.ImageIcon;

public class EventHistoryFrame extends DesktopFrame {

	private static DesktopFrame instance = null;

	public synchronized static DesktopFrame getInstance() {
		if (instance == null) {
			instance = new EventHistoryFrame();
		}
		instance.showIfVisible();
		return instance;
	}

	private EventHistoryFrame() {
        super("Event History", "Event History",
            "EvtH");
        ImageIcon icon = new ImageIcon(ResourceLoader.loadImageResource("apps/images/plc_event_history.png"));
        setFrameIcon(icon);
        this.setPreferredSize(new Dimension(640, 490));
        this.setMinimumSize(new Dimension(410, 130));
	}

	public static AppAction getAction() {
		return EventHistoryAction.getInstance();
	}

	@Override
	protected void clearContent() {
		Component[] contents = getContentPane().getComponents();
		for (Component comp : contents) {
			try {
				// Children without a teardown method throw NoSuchMethodException here. The catch
				// swallows it, and any error from teardown itself, so every child is still
				// visited.
				Method m = comp.getClass().getMethod("teardown");
				m.invoke(comp);
			} catch (Exception e) {
				// ignore
			}
		}

		super.clearContent();
	}

	@Override
	protected void populateContent() {
		getContentPane().add(new EventHistoryPanel());
	}
}
