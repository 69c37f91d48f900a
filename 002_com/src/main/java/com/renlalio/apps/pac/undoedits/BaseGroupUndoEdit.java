/*
 * Records the deletion of a whole base group as one chassis delete edit per chassis plus the
 * removal of the group itself. Undo puts the group back as the plc's local group when its number
 * is 0, or as a remote group otherwise, and then replays the chassis edits. Redo deletes the
 * chassis first and detaches the group last, so the two directions run in mirrored order.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcPlc;

import java.util.ArrayDeque;
import java.util.Deque;

import unnamed.LegacyResourceLoader;

public class BaseGroupUndoEdit extends AbstractUndoEdit {
    /**
     * Class constructor
     */
    public BaseGroupUndoEdit(AdcPlc pl, int groupIndex) {
        this.plc = pl;
        this.baseGroup = plc.getBaseGroup(groupIndex);
        // Queues one delete edit per chassis, in the group's chassis order, each keyed by the base
        // number the chassis has when this edit is built.
        baseGroup.getChassis().forEach(
			(chassis) -> this.chassisEdits.add(
					new ChassisDeleteEdit(
							baseGroup, chassis.getBaseNumber())));
    }

    @Override
    public void undo() {
        // Group number 0 is the local group, which the plc holds in a single slot rather than in
        // its remote list.
        if(baseGroup.getGroupNumber() == 0) {
            plc.setLocalBaseGroup(baseGroup);
        } else {
            plc.addRemoteBaseGroup(baseGroup);
        }
        // The group is re-inserted before its chassis edits are undone, so the chassis are
        // restored into a group the plc holds again.
        chassisEdits.forEach((edit) -> edit.undo());
        ViewDispatcher.dispatch(new ViewEvents.GroupEvent(baseGroup, ViewEvents.GroupEvent.GroupAction.ADDED));
        super.undo();
    }
    
    @Override
    public void redo() {
        // Chassis are deleted last to first, the reverse of the order undo restores them, and only
        // then is the group itself detached.
        chassisEdits.descendingIterator().forEachRemaining((edit) -> edit.redo());
        if(baseGroup.getGroupNumber() == 0) {
            // Clearing the local slot with null is the counterpart of setLocalBaseGroup in undo.
            plc.setLocalBaseGroup(null);
        } else {
            plc.removeRemoteBaseGroup(baseGroup);
        }
        ViewDispatcher.dispatch(new ViewEvents.GroupEvent(baseGroup, ViewEvents.GroupEvent.GroupAction.DELETED));
        super.redo();
    }
    
    @Override
    public String getPresentationName() {
        return LegacyResourceLoader.getString("apps/uilabels/AdcUndoEdits", "DEL_BASEGROUP");
    }

    @Override
    public String getUndoPresentationName() {
        return LegacyResourceLoader.getString("apps/uilabels/AdcUndoEdits", "ADD_BASEGROUP");
    }

    @Override
    public String getRedoPresentationName() {
        return LegacyResourceLoader.getString("apps/uilabels/AdcUndoEdits", "DEL_BASEGROUP");   
    }

    private AdcPlc plc;
    private AdcBaseGroup baseGroup;
    private Deque<ChassisDeleteEdit> chassisEdits = new ArrayDeque<>();
}
