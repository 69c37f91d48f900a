/*
 * A single dockable, hidable library frame is created on first request; its content is a scrolling
 * list holding one placeholder entry. The frame hands out the shared LibraryAction so menus can
 * offer it, and that action calls back into getInstance and then showAndActivate to bring the
 * frame up.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.DesktopFrame;
import com.renlalio.apps.ui.AppAction;
import com.jidesoft.swing.JideScrollPane;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * Dockable frame showing the library.
 */
public class LibraryPanel extends DesktopFrame {
	private static DesktopFrame instance;

	public static synchronized DesktopFrame getInstance() {
		if (instance == null) {
			instance = new LibraryPanel();
		}

		// Runs on every call, not only after the first creation, so each request also goes through
		// showIfVisible.
		instance.showIfVisible();
		return instance;
	}

	private LibraryPanel() {
		super("Library", "Library", "Lib");
		setFrameIcon(new ImageIcon(ResourceLoader.loadImageResource("apps/images/clip_library.png"))); 
		setInitMode(4);
		setInitSide(4);
		setDockable(true);
		setHidable(true);
		setPreferredSize(new Dimension( 150, 100));
		setMinimumSize(new Dimension(100, 75));
	}

	/**
	 * Get the Action for this frame
	 */
	public static AppAction getLibraryAction() {
		return LibraryAction.getInstance();
	}
	
	@Override
	protected void populateContent() {
		JList<String> list = new JList<>(new String[] {"( Work In Progress )"});
		JScrollPane scroll = new JideScrollPane(list);
		scroll.setFocusable(false);
		getContentPane().add(scroll);
	}
}
