package unnamed;

import com.renlalio.apps.pac.editor.ladder.LadderDisplaySettings;
import com.renlalio.apps.pac.editor.ladder.LadderEditorScrollPane;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.project.AdcTask;

import java.util.function.Consumer;

import javax.swing.JMenuBar;

/**
 * The controller of a task's ladder view: monitoring on or off (active), the zoom level and which
 * texts the view shows. The view monitors while the user's monitor option is on and the program is
 * online and allowed to monitor; a view of a project comparison (difference window) shows a copy
 * of the task and is never monitored. It is the task editor frame's menu bar.
 */
public class TaskViewController extends JMenuBar implements ToggleableLevel {

    private final LadderDisplaySettings settings;
    private final AdcTask task;
    private final boolean differenceWindow;
    private LadderEditorScrollPane ladderView;
    private boolean active;
    private boolean monitorEnabled = AppSettings.getEnableMonitor();
    private boolean monitorAllowed = true;

    public TaskViewController(LadderDisplaySettings settings, AdcTask task, boolean differenceWindow) {
        this.settings = settings;
        this.task = task;
        this.differenceWindow = differenceWindow;
    }

    public void setLadderView(LadderEditorScrollPane ladderView) {
        this.ladderView = ladderView;
    }

    public AdcTask getTask() {
        return task;
    }

    /**
     * Switches monitoring for a change of the user's monitor option (userSetting true) or of the
     * connection or monitor permission (userSetting false).
     */
    public void setMonitoring(Boolean on, boolean userSetting) {
        boolean value = Boolean.TRUE.equals(on);
        if (userSetting) {
            monitorEnabled = value;
            setActive(value && monitorAllowed && ConnectionState.isOnline());
        } else {
            monitorAllowed = value;
            setActive(value && monitorEnabled && ConnectionState.isOnline());
        }
    }

    public void setShowTaskComment(Boolean show) {
        apply(settings::setShowTaskComment, show);
    }

    public void setShowRungComment(Boolean show) {
        apply(settings::setShowRungComment, show);
    }

    public void setShowInstComment(Boolean show) {
        apply(settings::setShowInstComment, show);
    }

    public void setShowTagName(Boolean show) {
        apply(settings::setShowTagName, show);
    }

    public void setShowBlockDetail(Boolean show) {
        apply(settings::setShowBlockDetail, show);
    }

    public void setShowTagDetail(Boolean show) {
        apply(settings::setShowTagDetail, show);
    }

    private void apply(Consumer<Boolean> setter, Boolean show) {
        if (settings != null && show != null) {
            setter.accept(show);
            if (ladderView != null) {
                ladderView.refreshLayout();
            }
        }
    }

    /**
     * Stops monitoring and lets go of the view; the controller is not used afterwards.
     */
    public void destroy() {
        setActive(false);
        ladderView = null;
    }

    /**
     * @return whether the view monitors the task's tag values
     */
    @Override
    public boolean isActive() {
        return active;
    }

    /**
     * Starts or stops monitoring the task's tag values in the view; a difference window is never
     * monitored.
     */
    @Override
    public void setActive(boolean bVal) {
        boolean monitor = bVal && !differenceWindow;
        if (monitor != active) {
            active = monitor;
            if (settings != null) {
                settings.setMonitorState(monitor);
            }
            if (ladderView != null) {
                ladderView.setShowTooltips(monitor);
            }
        }
    }

    /**
     * Sets the zoom level of the view (1 is 100 %).
     */
    @Override
    public void setLevel(float level) {
        if (ladderView != null && level > 0) {
            ladderView.setZoomLevel(level);
        }
    }
}
