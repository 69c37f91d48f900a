/*
 * Defines an abstract action base that bit flags and the controller link mode can block. Callers
 * set or clear bits with setBlockFlag. Subclasses call checkBlockingState at the start of
 * performAction; it shows the message for the first set bit and reports whether to stop.
 * checkEnabled adds a link-mode check on top of AppAction's own check.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.project.AdcProjectLink;

import javax.swing.Icon;

import unnamed.ResourceLoader;

/**
 * An application action that can be blocked under certain conditions.
 */
public abstract class GuardedAction extends AppAction {

    /**
     * Bit set that checkBlockingState tests for the values 1, 2 and 4, in that order.
     */
    protected int blockFlags;

    protected GuardedAction() {
        super();
        enableStateTracking();
    }

    public GuardedAction(String name, Icon icon) {
        super(name, icon);
        enableStateTracking();
    }

    /**
     * Shows an error for the first blocking flag that is set.
     * @return true if the action is blocked by the current state
     */
    protected boolean checkBlockingState() {
        // The order matters: with bits 1 and 4 both set (value 5), only the edit-mode message
        // appears, and the method returns true.
        if ((blockFlags & 1) != 0) {
            MessageDialogs.showError(UiUtils.mainFrame(),
                ResourceLoader.getBundleString("apps/uilabels/AdcActions", "NEED_EDIT_MODE"),
                ResourceLoader.getBundleString("apps/uilabels/AdcActions", "ERROR"));
            return true;
        }

        if ((blockFlags & 2) != 0) {
            MessageDialogs.showError(UiUtils.mainFrame(),
                ResourceLoader.getBundleString("apps/uilabels/AdcActions", "HS_TEST_RUNNING"),
                ResourceLoader.getBundleString("apps/uilabels/AdcActions", "ERROR"));
            return true;
        }

        if ((blockFlags & 4) != 0) {
            MessageDialogs.showError(UiUtils.mainFrame(),
                "HMI Project Too Large",
                ResourceLoader.getBundleString("apps/uilabels/AdcActions", "ERROR"));
            return true;
        }

        return false;
    }

    /**
     * Sets or clears only the given bits. For example, flags 3 with setBlockFlag(false, 2) become
     * 1, and flags 1 with setBlockFlag(true, 4) become 5.
     */
    public void setBlockFlag(boolean flagIsSet, int flag) {
        blockFlags = (flagIsSet ?
            (blockFlags | flag) :
            (blockFlags & ~flag));
    }

    @Override
    protected boolean checkEnabled() {
        // After the base check passes, an active link that is not in full mode makes this return
        // false and shows a service-mode error; no active link counts as enabled.
        if (!super.checkEnabled()) return false;

        AdcProjectLink link = PlcSessionManager.getActiveCommLink();
        if (link != null && !link.isFullMode()) {
            MessageDialogs.showError(UiUtils.mainFrame(),
                ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools", "SERVICE_MODE_ERROR"),
                ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools", "ERROR"));
            return false;
        } else {
            return true;
        }
    }

}
