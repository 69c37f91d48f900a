/*
 * An AdcAction whose handleActionEvent ignores every event it receives.
 */
package com.renlalio.apps.ui;

import java.awt.event.ActionEvent;

public class AdcNopAction extends AdcAction {

    public AdcNopAction() {
    }

    public void handleActionEvent(ActionEvent ae) {
        // do nothing.
    }
}
