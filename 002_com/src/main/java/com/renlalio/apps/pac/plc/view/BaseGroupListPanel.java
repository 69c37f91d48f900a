package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.pac.undoedits.AbstractUndoEdit;
import com.renlalio.apps.pac.undoedits.AddModuleUndoEdit;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.undo.AsyncUndoableEdit;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.common.datatransfer.ClipboardDndHandler;
import com.renlalio.common.datatransfer.DataFlavors;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.instruction.CustomNameInstruction;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.BlockResourceUsageKeeper;
import com.renlalio.common.model.plc.ControllerSystem;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import unnamed.AppLogger;

/**
 * This is the panel that contains all the base groups for the PLC.
 */
class BaseGroupListPanel extends AbstractPlcView implements PlcViewContract {
    /**
     * Groups sort by class name first and by group number only within one class. Example: a group
     * of class a.X numbered 3 sorts before one of class a.Y numbered 1.
     */
    private Comparator<AdcBaseGroup> groupComparator = new Comparator() {
        private int compareGroups(AdcBaseGroup o1, AdcBaseGroup o2) {
            return
                    o1.getClass() != o2.getClass() ?  o1.getClass().getName().compareTo(o2.getClass().getName()) :
                            o1.getGroupNumber() - o2.getGroupNumber();
        }
        @Override
        public int compare(Object o1, Object o2) {
            return compareGroups((AdcBaseGroup)o1, (AdcBaseGroup)o2);
        }
    };

    private AdcPlc plc;
    private ControllerSystem controllerSystem;
    /**
     * Keys are matched through groupComparator, not equals, so two groups of the same class and
     * number collapse into one entry. A group whose number changes while it is a key can no longer
     * be found reliably.
     */
    private TreeMap<AdcBaseGroup, BaseGroupPanel2> groupPanels = new TreeMap<AdcBaseGroup, BaseGroupPanel2>(groupComparator);
    private DropAreaPanel dropArea;
    private AdcBaseGroup selectedGroup = null;
    private ClickDeselectListener clickListener = new ClickDeselectListener();

    BaseGroupListPanel() {
        // use a box layout so the child components can fill the width
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        // listen for mouse clicks so we can clear the selection
        addMouseListener(clickListener);
        setTransferHandler(new GroupTransferHandler());
        // register for changes in the controller
        ViewDispatcher.addListener(ViewEvents.HardwareEvent.class, this);
        ViewDispatcher.addListener(ViewEvents.GroupEvent.class, this);
        ViewDispatcher.addListener(ViewEvents.ConfigEvent.class, this);
    }

    /**
     * This is used to set the plc and controller system.
     * @param plc The PLC being displayed.
     * @param controllerSystem The controller system (base groups and modules)
     */
    void setup(AdcPlc plc, ControllerSystem controllerSystem){
        this.plc = plc;
        this.controllerSystem = controllerSystem;
        // the drop area for adding new base groups is only created if the controller system contains multiple groups
        if ( controllerSystem.containsMultiple() ) {
            dropArea = new DropAreaPanel(
                    controllerSystem.getDropAreaTitle(),
                    controllerSystem.getDropAreaText(),
                    controllerSystem.getCpuModuleType(),
                    controllerSystem.getBlockEndModuleType(),
                    controllerSystem.getDropAreaHeight()
            );
        }
    }

    /**
     * @return The PLC the modules are in.
     */
    @Override
    public AdcPlc getPlc() {
        return plc;
    }

    /**
     * @return The PLC controller system that holds the base groups and modules.
     */
    @Override
    public ControllerSystem getControllerSystem() {
        return controllerSystem;
    }

    /**
     * @return The currently selected base group.
     */
    @Override
    public AdcBaseGroup getBaseGroup2() {
        return selectedGroup;
    }

    /**
     * @return The chassis view of the selected group, or null if no group is selected.
     */
    @Override
    public PlcView getModuleAt(int slot) {
        // The slot argument is not used; the whole chassis view of the selected group is returned.
        return selectedGroup != null ? groupPanels.get(selectedGroup).getChassisPanel() : null;
    }

    // return the panel for a group
    private BaseGroupPanel2 getPanel(AdcBaseGroup group) {
        return groupPanels.get(group);
    }

    // return the panel with the chassis for the group
    StackableChassisView getBaseGroupPanel(AdcBaseGroup group) {
        BaseGroupPanel2 baseGroup = getPanel(group);
        return baseGroup!= null ? baseGroup.getChassisPanel() : null;
    }

    // get next group in the list
    private AdcBaseGroup nextGroup(){
        // get a list of the groups in the TreeMap
        List<AdcBaseGroup> groups = new ArrayList<AdcBaseGroup>(groupPanels.keySet());
        // get the index of the selected group and add 1 - this will be the index of the next base group in the list if there is one
        int index = Collections.binarySearch(groups, selectedGroup, groupComparator) + 1;
        // binarySearch returns a negative value when the selection is not in the list, so index >
        // 0 rules that out. Example: not found with insertion point 0 gives -1 + 1 = 0, so null.
        // Found at the last of 4 groups gives 3 + 1 = 4, which is not below size 4, so null.
        return index > 0 && index < groupPanels.size() ? groups.get(index) : null;
    }

    // get previous group in the list
    private AdcBaseGroup previousGroup(){
        // get a list of the groups in the TreeMap
        List<AdcBaseGroup> groups = new ArrayList<AdcBaseGroup>(groupPanels.keySet());
        // get the index of the selected group and subtract 1 - this will be the index of the previous group in the list if there is one
        int index = Collections.binarySearch(groups, selectedGroup, groupComparator) - 1;
        // Found at index 0 gives -1, so null. A miss makes binarySearch at most -1, so index is at
        // most -2 and also gives null.
        return index >= 0 && index < groupPanels.size() ? groups.get(index) : null;
    }

    /**
     * Set up the ui panels for the groups, sorting by type and then by group number
     */
    @Override
    public void init() {
        // clean up the old panels
        for ( BaseGroupPanel2 panel : groupPanels.values() ) {
            // The old panels are destroyed before new ones are built. layoutPanels then drops them
            // from the map and from this container.
            panel.destroy();
        }
        // build panels for each basegroup and add them to a list
        List<BaseGroupPanel2> panels = new ArrayList<BaseGroupPanel2>();
        for ( AdcBaseGroup group : controllerSystem ) {
            panels.add(new BaseGroupPanel2(this, group));
        }

        // lay out the panels
        layoutPanels(panels);
        // nothing is selected
        selectedGroup = null;
    }

    /**
     * Layout the panels on the panel
     * @param panels list of panels to use for layout
     */
    void layoutPanels(List<BaseGroupPanel2> panels) {
        // clear out the old panels
        groupPanels.clear();
        // add back the group panels
        for(BaseGroupPanel2 panel : panels) {
            // skip the panels without a chassis panel
            StackableChassisView chassisPanel = panel.getChassisPanel();
            // A panel without a chassis panel is never put in the map, so it is not laid out and
            // cannot be selected.
            if ( chassisPanel != null) {
                // add the panel to the tree map for sorting
                groupPanels.put(chassisPanel.getChassisGroup(), panel);
            }
        }

        // remove the old components
        removeAll();
        // add the group panels
        add(Box.createVerticalStrut(5));
        // Iterating the TreeMap adds the panels in comparator order, with 5 pixels above the first
        // panel and 15 below each one.
        for(BaseGroupPanel2 panel : groupPanels.values()) {
            add(panel);
            add(Box.createVerticalStrut(15));
        }

        // if there is a drop area in the ui add it to the bottom
        if ( dropArea != null ) {
            // The drop area always goes last, below every group.
            add(dropArea);
        }

        // update the panel
        revalidate();
    }

    /**
     * Listen for clicks on the parent so they clear the selection too.
     */
    @Override
    public void addNotify() {
        super.addNotify();

        // Clicks on the parent also clear the selection. Removing before adding keeps repeated
        // addNotify calls on the same parent from registering the listener twice.
        Component parent = getParent();
        // clear the listener in the parent
        parent.removeMouseListener(clickListener);
        parent.addMouseListener(clickListener);
    }

    /**
     * release references to components added to this panel
     */
    @Override
    public void destroy() {
        super.destroy();

        for ( BaseGroupPanel2 panel : groupPanels.values() ) {
            panel.destroy();
        }
        if ( dropArea != null ) {
            dropArea.destroy();
        }
        groupPanels.clear();
        removeAll();
        // getParent() must still return the container here, so destroy is expected while the panel
        // is still attached.
        getParent().removeMouseListener(clickListener);
        ViewDispatcher.removeListener(ViewEvents.HardwareEvent.class, this);
        ViewDispatcher.removeListener(ViewEvents.GroupEvent.class, this);
        ViewDispatcher.removeListener(ViewEvents.ConfigEvent.class, this);
    }

    /**
     * Transfer focus to the selected base group.
     * @return true if the chassis panel in the group got focus.
     */
    @Override
    public boolean requestFocusInWindow() {
        return selectedGroup != null ? getBaseGroupPanel(selectedGroup).requestFocusInWindow() : false;
    }

    /**
     * Select the group if the given slot is valid in it. If the slot is not valid nothing changes.
     * @param group The given base group
     * @param slot The given slot to select
     * @return True if the slot is selectable, false otherwise
     */
    boolean selectGroup(AdcBaseGroup group, int slot) {
        // don't change anything if the slot isn't valid
        if ( getBaseGroupPanel(group).isIndexValid(slot) ) {
            setBaseGroup(group);
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Set the base group that is selected and give its chassis panel the focus.
     * @param group The base group to select.
     */
    @Override
    public void setBaseGroup(AdcBaseGroup group) {
        // Only the previously selected chassis is refreshed. Repaint and focus still happen when
        // the same group is selected again, and group must have a panel.
        if ( selectedGroup != group ) {
            // refresh the last panel selected
            if ( selectedGroup != null ) {
                getBaseGroupPanel(selectedGroup).refresh();
            }
            // reset the selected group
            selectedGroup = group;
        }
        // update the panel
        repaint();
        getBaseGroupPanel(group).requestFocusInWindow();
    }

    /**
     * Move to the previous group.
     */
    @Override
    void viewUp() {
        AdcBaseGroup group = previousGroup();
        if ( group != null ) {
            // The current group's slot count is checked as a slot in the target group. The move
            // only happens if that slot is valid there; otherwise the selection stays put.
            selectGroup(group, getBaseGroupPanel(selectedGroup).getSlotCount());
        }
    }

    /**
     * Move to the next group.
     */
    @Override
    void viewDown() {
        AdcBaseGroup group = nextGroup();
        if ( group != null ) {
            selectGroup(group, getBaseGroupPanel(selectedGroup).getSlotCount());
        }
    }

    /**
     * Move to the previous page (by main part of display area).
     */
    @Override
    void pageUp() {
        Rectangle rect = getVisibleRect();
        int bottom = rect.y + rect.height;

        // find the base group in the containing list
        List<AdcBaseGroup> baseGroups = new ArrayList<AdcBaseGroup>(groupPanels.keySet());
        AdcBaseGroup prevGroup = selectedGroup;
        int count = getBaseGroupPanel(prevGroup).getSlotCount();
        // Walks backwards from the selected group and stops at the first group whose bottom lies
        // more than one visible height above the visible bottom. If none does, it ends at the
        // first group. Example: visible y=200, height=300 gives bottom 500; a group at y=100 with
        // height 50 gives 500-150=350 > 300, so it is chosen.
        for ( int i = baseGroups.indexOf(prevGroup); i >= 0; i-- ) {
            prevGroup = baseGroups.get(i);
            BaseGroupPanel2 panel = groupPanels.get(prevGroup);
            Rectangle baseGroupRect = panel.getBounds();
            if ( bottom - baseGroupRect.y - baseGroupRect.height > rect.height ) {
                break;
            }
        }
        // The slot count comes from the group that was selected before paging, not from the target
        // group.
        selectGroup(prevGroup, count);
    }

    /**
     * Move to the next page (by main part of display area).
     */
    @Override
    void pageDown() {
        Rectangle rect = getVisibleRect();

        // find the base group in the containing list
        List<AdcBaseGroup> baseGroups = new ArrayList<AdcBaseGroup>(groupPanels.keySet());
        AdcBaseGroup nextGroup = selectedGroup;
        int count = getBaseGroupPanel(nextGroup).getSlotCount();
        int i = baseGroups.indexOf(nextGroup);
        int size = groupPanels.size();
        for ( ; i < size; i++ ) {
            nextGroup = baseGroups.get(i);
            BaseGroupPanel2 panel = groupPanels.get(nextGroup);
            Rectangle baseGroupRect = panel.getBounds();
            // Stops at the first group whose top is more than one visible height below the visible
            // top, otherwise at the last group. Example: visible y=200, height=300; a group at
            // y=550 gives 350 > 300.
            if ( baseGroupRect.y - rect.y > rect.height ) {
                break;
            }
        }
        selectGroup(nextGroup, count);
    }

    /**
     * Move selection to the first group.
     */
    @Override
    void viewHome() {
        ArrayList<AdcBaseGroup> groups = new ArrayList<AdcBaseGroup>(groupPanels.keySet());
        int count = getBaseGroupPanel(selectedGroup).getSlotCount();
        // Needs at least one group and a current selection; an empty list makes get(0) throw.
        selectGroup(groups.get(0), count);
    }

    /**
     * Move selection to the last group.
     */
    @Override
    void viewEnd() {
        ArrayList<AdcBaseGroup> groups = new ArrayList<AdcBaseGroup>(groupPanels.keySet());
        int count = getBaseGroupPanel(selectedGroup).getSlotCount();
        selectGroup(groups.get(groups.size() - 1), count);
    }

    /**
     * Clear the module selection.
     */
    @Override
    public void clearSelection() {
        // clear selection
        for ( BaseGroupPanel2 panel : groupPanels.values() ) {
            // refresh the chassis panel and move the focus away from it
            StackableChassisView chassisPanel = panel.getChassisPanel();
            // Every chassis is refreshed and gives up focus, not only the selected one.
            chassisPanel.refresh();
            chassisPanel.transferFocus();
        }
        // we have no selection
        selectedGroup = null;
        repaint();
    }

    // true if a group is selected and the slot is valid in it
    @Override
    public boolean selectGridSlot(int row, int slot) {
        return selectedGroup != null && groupPanels.get(selectedGroup).getChassisPanel().isIndexValid(slot);
    }

    /**
     * Not used.
     */
    @Override
    public void moveUp() {
    }

    /**
     * Not used.
     */
    @Override
    public void moveDown() {
    }

    /**
     * @return Always 0.
     */
    @Override
    public int getSelectedIndex() {
        return 0;
    }

    /**
     * Respond to clicks to clear the selection.
     */
    private class ClickDeselectListener extends MouseAdapter {
        @Override
        public void mousePressed(MouseEvent e){
            // Only the first press clears the selection; the second press of a double click has a
            // count of 2 and is ignored.
            if  ( e.getClickCount() == 1 ) {
                clearSelection();
            }
        }
    }

    /**
     * Not used.
     */
    @Override
    public void addListener(ChassisPanel2 listener) {
    }

    /**
     * Not used.
     */
    @Override
    public void removeListener(ChassisPanel2 listener) {
    }

    /**
     * Add a new group with the specified modules.
     * @param module1 The module that defines the new group.
     * @param module2 An optional second module, may be null.
     * @return True if the groups was successfully added, false otherwise.
     */
    boolean addGroup(AdcModule module1, AdcModule module2) {
        // don't allow adding a base group while running in the debugger (display state 2)
        if (PlcSessionManager.getDisplayState() == 2 ) {
            JOptionPane.showMessageDialog(SwingUtilities.getRoot(this), "Cannot add a base group in debug mode.", "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        AdcCpuModule cpu = plc.getCpuModule();
        int maxGroups = controllerSystem.getMaxNumGroups(cpu);
        // don't allow adding too many groups
        if ( controllerSystem.size() >= maxGroups ) {
            // The check uses >=, so the count after adding never exceeds the maximum. With a
            // maximum of 8 and 8 groups present, the add is refused.
            JOptionPane.showMessageDialog(SwingUtilities.getRoot(this), "The number of groups exceeds the maximum of " + maxGroups, "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // don't allow adding modules that CPU doesn't allow
        if ( ! cpu.supportsModel(module1.getModelDef()) ) {
            JOptionPane.showMessageDialog(SwingUtilities.getRoot(this), "Cannot add a " + module1.getPartNumber() + " remote base group for CPU " + cpu.getPartNumber(), "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // get the number for the new group
        List<Integer> numbers = controllerSystem.getAvailableGroupNumbers();
        if ( numbers.isEmpty() ) {
            JOptionPane.showMessageDialog(SwingUtilities.getRoot(this), "No more numbers available for assignment", "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // The first entry of the available numbers becomes the new group's number.
        int groupNum = numbers.get(0);

        AsyncUndoableEdit edit = new AddGroupEdit(groupNum, module1, module2);
        if ( edit.performEdit() ) {
            // The edit is recorded only when it succeeded, so a failed add leaves nothing to undo.
            EditManager.recordEdit(edit);
            AdcBaseGroup group = controllerSystem.getGroup(groupNum);
            // make sure resource usage is reset and start selection in slot 1
            for ( AdcBaseChassis baseChassis :  group.getChassis() ) {
                if ( baseChassis instanceof BlockResourceUsageKeeper ) {
                    ((BlockResourceUsageKeeper)baseChassis).resetResourceUsage();
                }
            }
            // The new group must already have a panel in groupPanels here. The panels therefore
            // have to be rebuilt by the time performEdit returns.
            BaseGroupPanel2 baseGroup = groupPanels.get(group);
            StackableChassisView chassisPanel = baseGroup.getChassisPanel();
            if (dropArea.isEditing()) {
                selectGroup(group, 1);
            }
            // The result reports whether editing of slot 1 in the new group's chassis started, not
            // only whether the group was added.
            return chassisPanel.editSlot(1, true);
        }
        return false;
    }

    /**
     * This implements the callback that is notified when a change in the controller occurs.
     * @param event The event that describes what has changed.
     */
    @Override
    public void viewChanged(ViewEvents.ViewEvent<?> event) {
        if ( event instanceof ViewEvents.HardwareEvent
                && ((ViewEvents.HardwareEvent)event).getNewState() == ViewEvents.HardwareEvent.HardwareAction.DELETED ) {
            ViewEvents.HardwareEvent hevent = (ViewEvents.HardwareEvent)event;
            AdcModule module = hevent.getModule();
            if ( module != null && controllerSystem.getModuleType().isAssignableFrom(module.getClass()) ) {
                BaseGroupPanel2 panel = getPanel(hevent.getGroup());
                // A null panel means the group is not shown in this list, so the deletion does not
                // touch the selection.
                if ( panel != null ) {
                    // clear the selection since the module was deleted
                    clearSelection();
                    repaint();
                }
            }
        }
        else if ( event instanceof ViewEvents.GroupEvent ) {
            // changing base group count requires recalculation
            init();
        }
        else if  ( event.getNewState() == ViewEvents.ConfigEvent.ConfigType.PROPERTY ) {
            repaint();
        }
    }

    @Override
    public boolean isEditing() {
        return super.isEditing() || (dropArea != null && dropArea.isEditing());
    }

    class GroupTransferHandler extends ClipboardDndHandler {
        @Override
        protected Transferable createExportData(JComponent c, PointDropLocation dnd) {
            return null;
        }

        @Override
        protected void doExport(JComponent c, Transferable data, PointDropLocation dnd, ActionState state) {
            // do nothing
        }

        @Override
        public boolean canImport(JComponent c, Transferable data, PointDropLocation dnd) {
            TransferHandler handler = getTargetHandler(data, dnd);
            return handler instanceof ClipboardDndHandler ? ((ClipboardDndHandler)handler).canImport(c, data, dnd) : false;
        }

        @Override
        public boolean importData(JComponent c, Transferable data, PointDropLocation dragLocation, PointDropLocation dropLocation, ActionState state) {
            // The drop location picks the target, while both locations are still passed on to
            // it.
            TransferHandler handler = getTargetHandler(data, dropLocation);
            return handler instanceof ClipboardDndHandler ?
                    ((ClipboardDndHandler)handler).importData(c, data, dragLocation, dropLocation, state) : false;
        }

        @Override
        protected PointDropLocation getDnDLocation(JComponent comp, DropLocation loc) {
            return loc == null ? null : new PointDropLocation(loc.getDropPoint());
        }

        private TransferHandler getTargetHandler(Transferable data, PointDropLocation dnd) {
            // Picks the handler that actually takes the drop. Any non-null location gives null,
            // which rejects the transfer. Otherwise the selected group's chassis wins. Failing
            // that, a CPU-type module goes to the drop area if there is one, then to the last
            // group in sort order. With no groups it gives null.
            return dnd != null ? null :
                    selectedGroup != null ? getBaseGroupPanel(selectedGroup).getTransferHandler() :
                            controllerSystem.isCpuType(DataFlavors.getModuleClass(data)) && dropArea != null ? dropArea.getTransferHandler() :
                                    groupPanels.isEmpty() ? null :
                                            groupPanels.lastEntry().getValue().getChassisPanel().getTransferHandler();
        }
    }

    /**
     * This panel shows the empty space where new groups can be dragged.
     */
    class DropAreaPanel extends AbstractPlcView {
        private boolean selected;
        private String title;
        private String subtitle;
        private int areaHeight;

        protected DropAreaPanel(String title, String subtitle, Class<? extends AdcModule> moduleType, Class<? extends AdcModule> blockEndType, int height) {
            this.title = title;
            this.subtitle = subtitle;
            // we want mouse events
            enableEvents(AWTEvent.MOUSE_EVENT_MASK);
            // set the handler
            setTransferHandler(new DropAreaTransferHandler(moduleType, blockEndType));
            // set the height
            areaHeight = height;
            // align to the left
            setAlignmentX(0f);
        }

        @Override
        public void addNotify() {
            super.addNotify();
            Graphics graphics = getGraphics();
            FontMetrics fm = graphics.getFontMetrics();
            // Width is the subtitle plus 5 pixels on each side, and height adds the title band
            // plus 1. Example: a 120-pixel subtitle, areaHeight 60 and a 16-pixel font give 130 x
            // 77.
            int titleHeight = graphics == null ? 0 : fm.getHeight();
            // add 5 for margins on left and right
            int width = fm.stringWidth(subtitle) + 10;
            graphics.dispose();
            // fix our size
            Dimension dim = new Dimension(width, areaHeight + titleHeight + 1);
            // Fixing minimum, preferred and maximum to one size stops BoxLayout from stretching
            // the area.
            setPreferredSize(dim);
            setMaximumSize(dim);
            setMinimumSize(dim);
        }

        @Override
        public void paintComponent(Graphics g) {
            // draw the title
            g.setColor(PlcViewContract.highlightColor);
            FontMetrics fm = g.getFontMetrics();

            // Painting uses the preferred size, not the current bounds.
            Dimension dim = getPreferredSize();
            int width = dim.width - 1;
            int height = dim.height;

            // draw the title header
            int offset = 0;
            int titleHeight = fm.getHeight();
            g.fillRect(offset, offset, width, titleHeight);
            // draw the title header border
            g.setColor(Color.black);
            g.drawRect(offset, offset, width, titleHeight);
            // place the string
            offset += titleHeight + 1;
            // Leading plus ascent puts the title baseline inside the header band.
            int textHeight = fm.getLeading() + fm.getAscent();
            g.drawString(title, (dim.width - fm.stringWidth(title))/2, textHeight);
            // clear the middle
            height -= offset + 1;
            if ( selected ) {
                Graphics2D g2 = (Graphics2D)g;
                Composite oldComposite = g2.getComposite();
                g2.setColor(selectionColor);
                // fill with selection color at a fixed alpha
                g2.setComposite(selectionComposite);
                // The fill is inset by one pixel so it does not cover the border drawn below.
                g2.fillRect(1, offset + 1, width - 1, height - 1);
                g2.setComposite(oldComposite);
            }
            else {
                g.setColor(Color.white);
                g.fillRect(0, offset, width, height);
            }
            // draw the outside border
            g.setColor(PlcViewContract.grayColor);
            g.drawRect(0, offset, width, height);
            // place the string - centered horizontally and midway vertically
            g.drawString(subtitle, (width - fm.stringWidth(subtitle))/2, textHeight + dim.height/2);
        }

        private void setSelected(boolean isSelected) {
            // canImport calls this repeatedly during a drag, so repainting happens only when the
            // state flips.
            if ( selected != isSelected ) {
                // set the flag and repaint if the selection has changed
                selected = isSelected;
                repaint();
            }
        }

        class DropAreaTransferHandler extends ClipboardDndHandler {
            // the module type accepted for the new group
            private Class<? extends AdcModule> moduleType;
            // the type of the optional second module, created on import
            private Class<? extends AdcModule> secondModuleType;

            private DropAreaTransferHandler(Class<? extends AdcModule> moduleType, Class<? extends AdcModule> blockEndType) {
                super(DropAreaPanel.this);
                this.moduleType = moduleType;
                this.secondModuleType = blockEndType;
            }

            @Override
            protected Transferable createExportData(JComponent comp, PointDropLocation dropLoc) {
                // nothing to export here
                return null;
            }

            @Override
            protected void doExport(JComponent source, Transferable data, PointDropLocation dropLoc, ActionState stateMask) {
            }

            @Override
            public boolean canImport(JComponent comp, Transferable t, PointDropLocation dndLoc) {
                boolean isValid = false;

                // need the pid, module and original flavors
                if ( DataFlavors.FlavorType.PID.isSupported(t) &&
                        DataFlavors.FlavorType.MODULE.isSupported(t) &&
                        DataFlavors.FlavorType.ORIGINAL.isSupported(t) ) {
                    try {
                        // test the module is of the accepted type
                        Object module =  DataFlavors.FlavorType.MODULE.getData(t);
                        isValid = moduleType.isAssignableFrom(module.getClass());
                        setSelected(isValid);
                    }
                    catch ( Exception ex ) {
                        // just leave selected false
                    }
                }

                return isValid;
            }

            @Override
            public boolean importData(JComponent comp, Transferable t, PointDropLocation predndLoc, PointDropLocation dropLoc, ActionState stateMask) {
                try {
                    // The highlight is cleared first so it is off whether or not the add succeeds.
                    setSelected(false);
                    // get the module from the flavor
                    AdcModule module1 = (AdcModule) DataFlavors.FlavorType.MODULE.getData(t);
                    // create the second module if it's needed
                    AdcModule module2 = null;
                    if ( secondModuleType != null ) {
                        // The second module type needs a public no-argument constructor.
                        // Reflection errors are caught below, logged and reported as false.
                        module2 = secondModuleType.getConstructor().newInstance();
                        module2.init();
                    }
                    return addGroup(module1, module2);
                }
                catch ( Exception e ) {
                    AppLogger.logError(e);
                    return false;
                }
            }

            @Override
            protected void onImportExit() {
                setSelected(false);
            }

            @Override
            protected PointDropLocation getDnDLocation(JComponent comp, DropLocation loc) {
                // map from drop location to point drop location
                return loc == null ? null : new PointDropLocation(loc.getDropPoint());
            }

            @Override
            public int getSourceActions(JComponent comp) {
                return COPY;
            }

            @Override
            public Icon getVisualRepresentation(Transferable t) {
                return null;
            }
        }

    }

    /**
     * Edit that adds a new base group together with its modules.
     */
    private class AddGroupEdit extends AbstractUndoEdit {
        private int groupNumber;
        private AdcBaseGroup group;
        private List<AddModuleUndoEdit> edits = new ArrayList<AddModuleUndoEdit>();

        private AddGroupEdit(int groupNum, AdcModule module1, AdcModule module2) {
            groupNumber = groupNum;
            // module1 must carry a StackableModelDef; any other model def throws from this
            // constructor.
            AdcModuleDefine.StackableModelDef moduleDef = (AdcModuleDefine.StackableModelDef)module1.getModelDef();
            AdcBaseChassis baseModule = moduleDef.createBase();
            // the new group has one base, numbered 1
            baseModule.setBaseNumber(1);
            group = moduleDef.createGroup(groupNumber);
            group.getChassis().add(baseModule);
            Map<Copyable.IdentifiablePart, List<CustomNameInstruction>> oldModules = new HashMap<>();

            // add the new module first
            edits.add(new AddModuleUndoEdit(group, module1, 0, oldModules));
            // add the second module if provided
            if ( module2 != null ) {
                edits.add(new AddModuleUndoEdit(group, module2, 1, oldModules));
            }
        }

        @Override
        public void undo() {
            // remove the group from the system
            controllerSystem.remove(group);

            // undo the module edits in reverse order
            ListIterator<AddModuleUndoEdit> it = edits.listIterator(edits.size());
            while ( it.hasPrevious() ) {
                AddModuleUndoEdit edit = it.previous();
                edit.undo();
            }

            // reset the panels
            init();

            super.undo();
        }

        @Override
        public void redo() {
            // redo the modules in order they were added
            ListIterator<AddModuleUndoEdit> it = edits.listIterator();
            while ( it.hasNext() ) {
                AddModuleUndoEdit edit = it.next();
                edit.redo();
            }

            // make sure group number is right for this side of the edit
            group.setGroupNumber(groupNumber);
            // add group to system
            controllerSystem.add(group);

            // reset the panels
            init();

            super.redo();
        }

        @Override
        public String getPresentationName() {
            return "Add Group";
        }

        @Override
        public String getUndoPresentationName() {
            return "Delete Group";
        }

        @Override
        public String getRedoPresentationName() {
            return "Add Group";
        }
    }
}
