/*
 * Hosts the user account panel in one shared desktop frame, created lazily by the synchronized
 * getInstance. Content is rebuilt through the DesktopFrame hooks: populateContent builds a fresh
 * panel and adds it. clearContent destructs the current panel before the base class clears, so the
 * old panel's dispatcher and session listeners are removed and it stops reacting to events.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.DesktopFrame;
import com.renlalio.apps.ui.AppAction;

import java.awt.Dimension;

import javax.swing.ImageIcon;

public class UserAccountsFrame extends DesktopFrame {

    public static synchronized DesktopFrame getInstance() {
        if (instance == null) instance = new UserAccountsFrame();
        instance.showIfVisible();
        return instance;
    }
    private static DesktopFrame instance;

    private UserAccountsPanel panel;

    private UserAccountsFrame() {
        super("User Accounts", "User Accounts", "Users");
        setFrameIcon(new ImageIcon(ResourceLoader.loadImageResource("apps/images/security_users3.png")));

        setPreferredSize(new Dimension(515, 475));
        setMinimumSize(new Dimension(500, 275));
    }

    public static AppAction getAction() {
        return UserAccountsAction.getInstance();
    }

    //-------------------	DesktopFrame method implementations   -----------------------------------------
    @Override
    protected void clearContent() {
        if (panel != null) panel.destruct();
        super.clearContent();
    }

    @Override
    protected void populateContent() {
        panel = new UserAccountsPanel();
        getContentPane().add(panel);
    }
}
