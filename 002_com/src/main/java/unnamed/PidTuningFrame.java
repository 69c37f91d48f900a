/*
 * Single PID tuning frame, built on the first getInstance call and returned as a DesktopFrame, so
 * callers cast it to reach the PID methods. The constructor creates the selector bar and the
 * tuning pane, handing the bar to the pane, but both are placed in the content pane only when
 * populateContent runs. The remaining methods forward to the pane.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.DesktopFrame;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.common.model.instruction.AdcInst_PID;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.ImageIcon;

public class PidTuningFrame
    extends DesktopFrame
{
    private static DesktopFrame instance;

    private PidTuningPane pidPanel;

    private PidSelectorPanel settingsBar;

    public static synchronized DesktopFrame getInstance()
    {
        return ((instance == null) ? (instance = new PidTuningFrame()) : instance);
    }

    private PidTuningFrame()
    {
        super("PID Tuning", "PID Tuning", "PID");

        setLayout(new BorderLayout());

        setFrameIcon(new ImageIcon(ResourceLoader.loadImageResource("apps/images/pid_monitor.png")));

        // Set whatever size seems appropriate to show all of the components.
        setPreferredSize(new Dimension(580, 290));

        // Set a minimum size so that the user does not shrink this window to an unreasonable size.
        setMinimumSize(new Dimension(200, 100));

        // Create all subpanels next.
        settingsBar = new PidSelectorPanel();

        // The pane receives the selector bar, so both must exist before populateContent adds them.
        pidPanel = new PidTuningPane(settingsBar);
    }

    protected void deleteSelectedPid()
    {
        pidPanel.closeSelectedTab();
    }

    public void reloadPids()
    {
        this.pidPanel.addSelectedPid();
    }

    public void showPid(AdcInst_PID pid)
    {
        this.pidPanel.requestAddPid(pid);
        // The PID is added before the frame appears, and an already visible frame is not shown
        // again.
        if (!isVisible())
        {
            showAndActivate();
        }
    }

    public void applyChanges()
    {
        // Applying changes stops every open tab in the pane.
        pidPanel.stopAllTabs();
    }

    public void discardChanges()
    {
        // Discarding changes only refreshes the pane's enable state.
        pidPanel.refreshEnableState();
    }

    public static AppAction getOpenAction()
    {
        return PidTuningAction.getInstance();
    }

    @Override
    protected void populateContent()
    {
        getContentPane().add(settingsBar, BorderLayout.NORTH);
        getContentPane().add(pidPanel, BorderLayout.CENTER);
    }
}
