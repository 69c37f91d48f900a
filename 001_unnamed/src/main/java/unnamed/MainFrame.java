/*
 * Builds the application's one main window: a docking holder with a single configuration frame
 * containing the BrowsePanel, a shared status bar at the bottom, and a saved or default dock
 * layout. A listener on BrowsePanel keeps the title and modified flag in step with new, opened and
 * saved configurations. markModified and clearModified let other code change the same state.
 * getInstance creates the window lazily, and main calls it on the event thread.
 */
package unnamed;

import com.jidesoft.action.DefaultDockableBarDockableHolder;
import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.DockingManager;
import com.jidesoft.icons.JideIconsFactory;
import com.jidesoft.status.LabelStatusBarItem;
import com.jidesoft.swing.JideBoxLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

@SuppressWarnings("serial")
public class MainFrame extends DefaultDockableBarDockableHolder implements PropertyChangeListener {
	private final LabelStatusBarItem statusItem = new LabelStatusBarItem();

	private String baseTitle = null;
	private boolean busy = false;
	private boolean modified = false;
	private static MainFrame instance;

	/**
	 * Creation happens under the class lock, so all callers share one frame.
	 */
	public static synchronized MainFrame getInstance() {
		if (instance == null) {
			instance = new MainFrame();
		}

		return instance;
	}

	/**
	 * Starts the tool in its EB80 edition: the edition is set before the catalogs load, then the
	 * window is built on the event thread, sized and shown.
	 */
	public static void main(String[] args) {
		ProductVariant.setDebug(true);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				MainFrame frame = getInstance();
				frame.setSize(1000, 800);
				frame.setLocationRelativeTo(null);
				frame.setVisible(true);
			}
		});
	}

	private MainFrame() {
		// Every title variant set later is rebuilt from this base text.
		baseTitle = BuildInfo.getApplicationVersion() + " " + BuildInfo.getReleaseVersion();
		setTitle(baseTitle);
		setIconImage(ResourceLoader.loadImageResource("apps/images/16x16.png"));
		addWindowListener(FrameManager.instance);
		// The window does not close by itself; closing depends on a window listener such as the
		// one added above.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		// Tooltips appear after 200 ms and are dismissed after 7000 ms.
		ToolTipManager.sharedInstance().setInitialDelay(200);
		ToolTipManager.sharedInstance().setDismissDelay(7000);

		FrameManager.registerFrame(this);

		FrameActivationHandler.setFrame(this);

		// add frame
		getDockingManager().addFrame(createConfigFrame());
		// workspace does not accept dockable frames
		getDockingManager().getWorkspace().setAcceptDockableFrame(false);
		getDockingManager().getWorkspace().setAdjustOpacityOnFly(true);
		MainStatusBar statusBar = MainStatusBar.getInstance();
		statusBar.add(statusItem, JideBoxLayout.FLEXIBLE);
		add(statusBar, BorderLayout.SOUTH);

		// The layout loads last, once the configuration frame is registered with the docking
		// manager.
		loadLayout();
	}

	public void setStatus(String status) {
		statusItem.setText(status);
	}

	public void markModified() {
		// The marked title is built from baseTitle only, so a configuration name shown after
		// opening or saving is not kept.
		setTitle(" * " + baseTitle);
		modified = true;
	}

	public void clearModified() {
		setTitle(baseTitle);
		modified = false;
	}

	public void setBusy(boolean busy) {
		this.busy = busy;
	}

	public boolean isBusy() {
		return busy;
	}

	public boolean isModified() {
		return modified;
	}

	protected DockableFrame createFrame(String title, Icon icon) {
		DockableFrame frame1 = new DockableFrame(title, icon);

		frame1.setPreferredSize(new Dimension(200, 200));

		return frame1;
	}

	protected DockableFrame createConfigFrame() {
		DockableFrame configFrame = createFrame("Configuration Tool", JideIconsFactory.getImageIcon("jide/dockableframe_1.gif"));
		configFrame.getContext().setInitMode(4);
		configFrame.getContext().setInitSide(16);
		configFrame.getContext().setInitIndex(1);
		configFrame.setAvailableButtons(0);
		configFrame.setShowTitleBar(false);
		configFrame.setBorder(BorderFactory.createLineBorder(Color.GREEN, 5));
		// This empty border replaces the green one set just before it, so the frame shows no
		// border.
		configFrame.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		configFrame.setFocusable(false);
		// setup returns a DockPanel, cast back here, and always gives the same panel object.
		BrowsePanel browsePanel = (BrowsePanel) BrowsePanel.setup();
		browsePanel.setShowTitleBar(false);

		browsePanel.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				String prop = evt.getPropertyName();

				if ("NEW_CONFIGURATION".equals(prop)) {
					setTitle(baseTitle);
					modified = false;
				} else if ("OPENED_CONFIRGURATION".equals(prop)) {
					String newTitle;
					// When no file name is known, the title falls back to the plain base text.
					if (browsePanel.getConfigName() != null)
						newTitle = baseTitle + " (" + browsePanel.getConfigName() + ")";
					else
						newTitle = baseTitle;

					setTitle(newTitle);
					modified = false;
				} else if ("SAVED_CONFIGURATION".equals(prop)) {

					String displayName;

					// The name must be non-null here, or endsWith throws. The suffix is added for
					// display only, so "plant" shows as "plant.cfg".
					if (browsePanel.getConfigName().endsWith(".cfg"))
						displayName = browsePanel.getConfigName();
					else
						displayName = browsePanel.getConfigName() + ".cfg";

					setTitle(baseTitle + " (" + displayName + ")");
					modified = false;
				}
			}
		});
		// set tab background to the workspace foreground color
		configFrame.setTabBackground(getDockingManager().getWorkspace().getForeground());
		configFrame.add(browsePanel);

		return configFrame;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
	}

	/**
	 * Tries the layout stored under the eb80 key first, then a defaultLayout file. If both fail,
	 * it resets docking and bars to their defaults and hides every frame that is not docked.
	 */
	private void loadLayout() {
		getDockingManager().beginLoadLayoutData();

		if (!loadSavedLayout())
			if (!loadDefaultLayout()) {
				getDockingManager().resetToDefault();
				getDockableBarManager().resetToDefault();

				DockingManager dockingManager = getDockingManager();

				for (String frameKey : (List<String>) (List) dockingManager.getAllFrameNames()) {
					if (!dockingManager.getFrame(frameKey).isDocked())
						dockingManager.hideFrame(frameKey);
				}
			}
	}

	public boolean loadDefaultLayout() {
		// The relative name is resolved against the process working directory.
		boolean result = new File("defaultLayout").isFile();
		if (result) {
			getLayoutPersistence().loadLayoutDataFromFile("defaultLayout");
		} else {
			System.out.println("cannot open file defaultLayout");
		}
		return result;
	}

	public boolean loadSavedLayout() {
		boolean result = false;

		try {
			if (getLayoutPersistence().isLayoutAvailable("eb80")) {
				getLayoutPersistence().loadLayoutDataFrom("eb80");
				result = true;
			}
		} catch (RuntimeException ex) {
			// A load error is printed and reported as false, so loadLayout falls back to the
			// default file.
			ex.printStackTrace();
		}

		return result;
	}

	public void saveLayout() {
		// Saves under the same eb80 key that loadSavedLayout reads.
		getLayoutPersistence().saveLayoutDataAs("eb80");
	}
}
