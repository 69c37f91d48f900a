/*
 * Desktop frame holding the I/O overview, kept as one lazily created instance. Its content is
 * built on demand: populateContent adds a new IoConfigPanel, and clearContent calls that panel's
 * cleanUp and drops it, so the next populateContent starts with a fresh panel.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.DesktopFrame;
import com.renlalio.apps.ui.AppAction;

import java.awt.Dimension;

import javax.swing.ImageIcon;

/**
 * Content for desktop frame ({@link DesktopFrame}). This panel displays I/O Overview panel
 *
 * @see IoOverviewAction
 */
public class IoOverviewPanel extends DesktopFrame {
    private static DesktopFrame instance;
    private IoConfigPanel content = null;

    /**
     * Synchronized so that concurrent first calls create only one frame; showIfVisible runs on
     * every call, not just when the frame is created.
     */
    public static synchronized DesktopFrame getInstance() {
        if (instance == null) {
            instance = new IoOverviewPanel();
        }
        instance.showIfVisible();
        return instance;
    }

    private IoOverviewPanel() {
        super("I/O Overview", "I/O Overview", "I/O");
        setFrameIcon(new ImageIcon(ResourceLoader.loadImageResource("apps/images/io_config.png")));
        setPreferredSize(new Dimension(510, 130));
        setMinimumSize(new Dimension(200, 100));
    }

    public static AppAction getSidebarAction() {
        return IoOverviewAction.getInstance();
    }

    @Override
    protected void populateContent() {
        content = new IoConfigPanel();
        getContentPane().add(content);
    }

    @Override
    protected void clearContent() {
        super.clearContent();
        if (content != null){
            content.cleanUp();
            content = null;
        }
    }
}
