/*
 * Prepares the main desktop window once at startup, then opens the first requested project. The
 * private constructor runs on the first getInstance call. It shows a busy dialog, restores the
 * docking layout through a chain of fallbacks, switches the selection source off and brings the
 * window out of the minimized state. showPage later runs on the Swing event thread and passes that
 * same busy dialog to a StartupDialog, which opens the project.
 */
package com.renlalio.apps.pac.desktop;

import com.renlalio.apps.pac.action.SelectionSource;
import com.renlalio.apps.pac.desktop.htmleditor.HtmlBrowserWindow;
import com.renlalio.apps.ui.BusyDialog;
import com.renlalio.apps.util.AppSettings;
import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.DockingManager;

import java.awt.Frame;
import java.util.List;

import javax.swing.SwingUtilities;

import unnamed.LayoutSettings;

/**
 * Sets up the desktop layout and waits for the first command.
 */
public class DesktopInitializer {

    /**
     * Created in the constructor and kept so that showPage can pass it to the StartupDialog that
     * opens the project.
     */
    private BusyDialog waitingPanel;
    private static DesktopInitializer instance;
    
    /**
     * Creates the single instance on the first call and returns it on later calls, so the layout
     * restore in the constructor runs only once.
     */
    public static DesktopInitializer getInstance() {
        if (instance == null) {
            instance = new DesktopInitializer();
        }
        return instance;
    }

    private DesktopInitializer() {
		DesktopFrame2 main = DesktopFrame2.getInstance();
        waitingPanel = BusyDialog.showBusyState(main,
                "Waiting for first command",false);
        // begin layout load
        main.getDockingManager().beginLoadLayoutData();
        // Fallbacks run in order: user layout, then default layout, then a reset of the docking
        // and bar managers that hides every frame that is not docked. Whenever the user layout
        // fails, the settings are saved, whichever fallback then produced the layout.
        if (!main.loadUserLayout()) {
            System.out.println ("AdcDesktop: failed to load user layout - loading default");
            if (!main.loadDefaultLayout()) {
                System.out.println ("AdcDesktop: failed to load default layout - loading explicit");
                main.getDockingManager().resetToDefault();
                main.getDockableBarManager().resetToDefault();
                DockingManager dm = main.getDockingManager();
                List<String> fl = dm.getAllFrameNames();
                for (String frameName : fl) {
                    DockableFrame frame = dm.getFrame(frameName);
                    if (!frame.isDocked()) dm.hideFrame(frameName);
                }
            }
            // always save new settings
            LayoutSettings.getInstance().save();
        }

        // turn off selection source tool bar
        SelectionSource.getInstance().setSelected(false);

        // make sure the main window is visible
        int extendedState = main.getExtendedState();
        // Only a window with the ICONIFIED bit set is changed. For example, a state of
        // ICONIFIED|MAXIMIZED_BOTH (1|6 = 7) first becomes 6, then the maximize bits are cleared
        // to give 0, the normal state.
        if ((extendedState & Frame.ICONIFIED) != 0) {
            // turn icon flag off and also be sure we are not maximized
            int update = extendedState & (~Frame.ICONIFIED);
            if ((update & (Frame.MAXIMIZED_HORIZ | Frame.MAXIMIZED_VERT)) != 0) 
                update &= ~(Frame.MAXIMIZED_HORIZ | Frame.MAXIMIZED_VERT);
            main.setExtendedState(update);
        }
    }

    /**
     * Posts the work to the Swing event thread, so it runs after events already queued. The
     * browser window is shown only if it is available and either the auto-popup preference is on
     * or it was displayed before. The project at pagePath is opened in every case.
     */
    public void showPage(final String pagePath) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // if auto-popup set OR user already displayed widget
                // then ensure the widget is ready for display
                if (AppSettings.isBrowserAutoPopup() || HtmlBrowserWindow.wasDisplayed()) {
                    HtmlBrowserWindow browser = HtmlBrowserWindow.getInstance();
                    if (browser.isBrowserAvailable()) {
                        browser.setVisible(true);
                        HtmlBrowserWindow.prepareDisplay();
                    }
                }
                new StartupDialog(waitingPanel).openProject(pagePath);
                }});
    }
}
