/*
 * Single window that hosts the EtherNet/IP adapter configuration panel. DesktopFrame calls
 * populateContent to build that panel and clearContent to tear it down, and the panel is held in a
 * static field. The frame listens for project, hardware and library view events and forwards them
 * to the panel: open or close on project events, a new CPU module on hardware or library changes,
 * and group selection when an adapter module is identified.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.DesktopFrame;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcEthernetIPServer;

import javax.swing.ImageIcon;

/**
 * Frame for the EtherNet/IP adapter configuration.
 * 
 */
public class EipAdapterFrame
    extends DesktopFrame
    implements ViewListener {
    
    private static DesktopFrame instance;
    /**
     * Null whenever content has not been populated or has been cleared, which is why viewChanged
     * checks it before forwarding most events.
     */
    private static EipAdapterPanel panel = null;

    /**
     * Return the single instance of this window.
     */
    public static synchronized DesktopFrame getInstance() {
        if (instance == null) {
            instance = new EipAdapterFrame();
        }
        // Runs on every call, not only the first time the frame is created.
        instance.showIfVisible();
        return instance;
    }

    private EipAdapterFrame() {
        super("EtherNet/IP Adapter", "EtherNet/IP Adapter", "E/IP Adapter");
        setFrameIcon(new ImageIcon(ResourceLoader.loadImageResource("apps/images/comm_adapter_node.png")));

        // Registered only in the private constructor, and getInstance creates that constructor's
        // object only once.
        ViewDispatcher.addListener(ViewEvents.ProjectEvent.class, this);
        ViewDispatcher.addListener(ViewEvents.HardwareEvent.class, this);
        ViewDispatcher.addListener(ViewEvents.LibraryEvent.class, this);
    }

    public static AppAction getAction() {
        return EipAdapterAction.getInstance();
    }

    /**
     * Method called by DesktopFrame.
     * This initializes the content panel.
     */
    @Override
    protected void populateContent() {
        panel = new EipAdapterPanel();
        panel.open();
        this.getContentPane().add(panel);
    }

    /**
     * Method called by DesktopFrame
     * This destroys the content panel.
     */
    @Override
    protected void clearContent() {
        super.clearContent();

        // After the parent has cleared its content, cleanUp removes the panel's listeners before
        // the panel is detached and dropped.
        if (panel != null) {
            panel.cleanUp();
            this.getContentPane().remove(panel);
            panel = null;
        }
    }

    @Override
    public void viewChanged(ViewEvents.ViewEvent<?> e) {
        Enum<?> action = e.getNewState();

        // Null for project and library events; only the hardware branches read it.
        ViewEvents.HardwareEvent hwEvent = (e instanceof ViewEvents.HardwareEvent) ? (ViewEvents.HardwareEvent)e : null;
        // This branch is tested before the null check on panel, and it shows the frame before
        // selectGroup picks the tab for the module's group.
        if (action == ViewEvents.HardwareEvent.HardwareAction.IDENTIFIED) {
            if (hwEvent.getModule() instanceof AdcEthernetIPServer) {
                this.showAndActivate();
                panel.selectGroup(hwEvent.getLocation().getGroup());
            }
        }
        else if (panel != null) {
            if (action == ViewEvents.ProjectEvent.ProjectAction.OPENED) {
                panel.open();
            }
            else if (action == ViewEvents.ProjectEvent.ProjectAction.CLOSED) {
                panel.close();
            }
            else if (action == ViewEvents.HardwareEvent.HardwareAction.CPU_ADDED) {
                panel.setCpuModule((AdcCpuModule)hwEvent.getModule());
            }
            else if (action == ViewEvents.LibraryEvent.LibraryAction.EDITED) {
                // A null CPU makes the panel reload from the server and fall back to the project's
                // own CPU module.
                panel.setCpuModule((AdcCpuModule)null);
            }
        }
    }
}
