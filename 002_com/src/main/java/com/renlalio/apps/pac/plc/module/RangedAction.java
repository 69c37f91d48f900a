/*
 * Popup menu action that forwards its event to a wrapped listener. It is enabled only when value
 * is below max, so value 4 with max 4 creates a disabled item and value 3 an enabled one.
 */
package com.renlalio.apps.pac.plc.module;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;

class RangedAction extends AbstractAction
{
    final int value;
    final int max;
    final ActionListener action;
    final TableMouseListener owner;

    RangedAction(TableMouseListener owner, String actionName, int value, int max, ActionListener action)
    {
        super(actionName);
        this.owner = owner;
        this.value = value;
        this.max = max;
        this.action = action;
        setEnabled(this.value < this.max);
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        action.actionPerformed(event);
    }
}
