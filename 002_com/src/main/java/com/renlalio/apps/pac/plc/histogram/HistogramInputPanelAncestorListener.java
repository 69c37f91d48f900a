/*
 * Subscribes one tag property listener to AdcTag "deleted" and "tagname" changes when the panel is
 * added to a displayed hierarchy, and removes it when the panel leaves. The panel therefore gets
 * tag notifications only while it is shown.
 */
package com.renlalio.apps.pac.plc.histogram;

import com.renlalio.common.model.tag.AdcTag;

import java.beans.PropertyChangeListener;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import unnamed.ChangeEvents;

class HistogramInputPanelAncestorListener implements AncestorListener {
    final HistogramInputPanel panel;
    PropertyChangeListener tagListener;

    HistogramInputPanelAncestorListener(HistogramInputPanel panel) {
        this.panel = panel;
        // One listener instance per panel, so removeListener is given the same object that
        // addListener registered.
        this.tagListener = new TagPropertyListener(this);
    }

    @Override
    public void ancestorAdded(AncestorEvent event) {
        ChangeEvents.addListener(AdcTag.class, "deleted", tagListener);
        ChangeEvents.addListener(AdcTag.class, "tagname", tagListener);
    }

    @Override
    public void ancestorRemoved(AncestorEvent event) {
        ChangeEvents.removeListener(AdcTag.class, "deleted", tagListener);
        ChangeEvents.removeListener(AdcTag.class, "tagname", tagListener);
    }

    @Override
    public void ancestorMoved(AncestorEvent event) {
        // don't care
    }
}
