/*
 * Draws one slotted PLC chassis (its icon, power supply, CPU and module slots) and turns mouse,
 * keyboard, menu and drag-and-drop input on it into recorded edits. handleDrop must run first: it
 * binds the editor, chassis and graphic info that every paint, hit test and edit reads, and
 * registers for hardware and config events that destroy later removes. computeSize, called from
 * addNotify and on hardware events, sets fontHeight, which painting, getSlotAt and isIndexValid
 * use to place the module row. isIndexValid sets the shared selection (selectedSlot and
 * selectedBounds) and refresh clears it. The popup menu, actions and transfer handler all act on
 * that selection.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.pac.plc.MonitorSource;
import com.renlalio.apps.pac.plc.module.ModuleConfigDialog;
import com.renlalio.apps.pac.plc.module.ModuleInfoDialog2;
import com.renlalio.apps.pac.plc.view.PlcViewContract.BaseGroupValidator;
import com.renlalio.apps.pac.undoedits.AddModuleUndoEdit2;
import com.renlalio.apps.pac.undoedits.ModuleDeleteEdit;
import com.renlalio.apps.pac.undoedits.MoveModuleEdit;
import com.renlalio.apps.pac.undoedits.SwapModuleEdit;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents.ConfigEvent;
import com.renlalio.apps.pac.view.ViewEvents.HardwareEvent;
import com.renlalio.apps.pac.view.ViewEvents.HardwareEvent.HardwareAction;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.comm.data.Location;
import com.renlalio.common.datatransfer.AdcTransferable;
import com.renlalio.common.datatransfer.ClipboardDndHandler.ActionState;
import com.renlalio.common.datatransfer.ClipboardDndHandler.PointDropLocation;
import com.renlalio.common.datatransfer.DataFlavors;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcExpansionModule;
import com.renlalio.common.model.plc.AdcHubModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleDefine.ModelDef;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.SlottedBaseChassis;
import com.renlalio.common.model.project.AdcProject;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragSource;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import unnamed.AppLogger;
import unnamed.TagReferenceSearch;

/**
 * Selection numbers used here are one above the chassis module index: 0 is the power supply, 1 is
 * module index 0 (drawn with the CPU width) and n is module index n-1, so code that reads
 * chassis.getAdminModule subtracts one first.
 */
class ChassisPanel extends AbstractPlcView implements MonitorSource, PlcView
{
    /**
     * Source of the base group, PLC, controller system and selected base; set in handleDrop.
     */
    private PlcViewContract editor;
    private AdcBaseChassis chassis;

    /**
     * Layout metrics (pads, offsets, icon widths, name font) from the chassis; the cast in
     * handleDrop expects the chassis to supply a SlottedGraphicInfo.
     */
    private SlottedBaseChassis.SlottedGraphicInfo graphicInfo;

    /**
     * Size of the hot-swap icon, which together with fontHeight sets the band reserved above the
     * modules.
     */
    private Dimension iconSize;

    // Height of the name font, computed in computeSize.
    private int fontHeight;
    
    private int selectedSlot = -1;      // -1 = no selection, 0 = power supply, >0 = module
    /**
     * Highlight rectangle of the current selection in unscaled panel coordinates; null when
     * nothing is selected, and both the popup menu and a drag start require the pointer to lie
     * inside it.
     */
    private Rectangle selectedBounds;
    /**
     * Copy of selectedBounds taken when a drag starts, so the source slot stays outlined while
     * dragging; importTransferable clears it.
     */
    private Rectangle dragBounds;


    /**
     * Binds this panel to its editor and chassis and wires up input. The panel starts hidden and
     * requests focus each time it is shown, so the arrow and Home/End handlers receive keys. The
     * two ViewDispatcher registrations here are undone in destroy.
     */
    @Override
    public void handleDrop(PlcViewContract editor, AdcBaseGroup grp,
            AdcBaseChassis chassis)
    {
        this.editor = editor;
        this.chassis = chassis;

        graphicInfo =
                (SlottedBaseChassis.SlottedGraphicInfo)chassis.getGraphicInfo();

        iconSize = new Dimension(graphicInfo.getHotSwapIcon().getIconWidth(),
                                 graphicInfo.getHotSwapIcon().getIconHeight());

        setFocusable(true);
        setRequestFocusEnabled(true);
        setVisible(false);
        ChassisMouseHandler mouseHandler = new ChassisMouseHandler();
        addMouseListener(mouseHandler);
        addMouseMotionListener(mouseHandler);
        setTransferHandler(new ModuleTransferHandler());
        
        addComponentListener(new ComponentListener()
        {
            @Override
            public void componentResized(ComponentEvent evt)
            {
            }
            
            @Override
            public void componentMoved(ComponentEvent evt)
            {
            }
            
            @Override
            public void componentShown(ComponentEvent evt)
            {
                requestFocusInWindow();
            }
            
            @Override
            public void componentHidden(ComponentEvent evt)
            {
            }
        });

        ViewDispatcher.addListener(HardwareEvent.class, this);
        ViewDispatcher.addListener(ConfigEvent.class, this);
    }

    /**
     * The four navigation handlers move the selection through isIndexValid and do nothing while
     * nothing is selected. viewLeft stops at 0, the power supply; viewRight stops once
     * selectedSlot reaches getNumSlots, the last module: with 8 slots, selection 8 is module index
     * 7.
     */
    @Override
    void viewLeft()
    {
        if(selectedSlot > 0)
        {
            isIndexValid(selectedSlot - 1);
            repaint();
        }
    }

    @Override
    void viewRight()
    {
        if(selectedSlot >= 0 && selectedSlot < chassis.getNumSlots())
        {
            isIndexValid(selectedSlot + 1);
            repaint();
        }
    }

    @Override
    void viewHome()
    {
        if(selectedSlot >= 0)
        {
            isIndexValid(0);
            repaint();
        }
    }

    @Override
    void viewEnd()
    {
        if(selectedSlot >= 0)
        {
            isIndexValid(chassis.getNumSlots());
            repaint();
        }
    }

    /**
     * Opens the settings dialog for the selection: module configuration for an occupied module
     * slot, the chassis info dialog for the power supply, nothing for an empty slot or no
     * selection.
     */
    private boolean openSelectedModule()
    {
        BaseDialog dlg = null;
        int group = editor.getBaseGroup2().getGroupNumber();
        
        if(selectedSlot > 0)
        {
            int base = chassis.getBaseNumber();
            int slot = selectedSlot - 1;

            AdcModule module = chassis.getAdminModule(slot);
            if(module != null)
            {
                AdcPlc plc = editor.getPlc();
                dlg = new ModuleConfigDialog(this, module, plc,
                                        plc.getPlcSystem(),
                                        group, base, slot);
            }
        }
        else if(selectedSlot == 0)
        {   
            dlg = new ModuleInfoDialog2(this, chassis, group, false);
        }

        boolean changesSaved = false;

        if(dlg != null)
        {
            // Edits made while the dialog is up are gathered into one EditManager group, closed
            // with the dialog's isButtonBarEnabled result, which is also returned.
            EditManager.beginGroup();
            dlg.setVisible(true);
            changesSaved = dlg.isButtonBarEnabled ();
            EditManager.finishGroup(changesSaved);
        }

        return changesSaved;
    }

    @Override
    AppAction deleteAction()
    {
        return new DeleteModuleAction();
    }

    @Override
    AppAction openAction()
    {
        return new AppAction() {
                @Override
                public void performAction(ActionEvent e)
                {
                    openSelectedModule();
                }
        };
    }
    
    @Override
    AppAction monitorAction()
    {
        return new MonitorAction(this, true);
    }

    @Override
    public void addNotify()
    {
        super.addNotify();

        // Sizing at scale 1 here also sets fontHeight before the first paint or hit test.
        Dimension size = computeSize(getGraphics(), 1);

        setPreferredSize(size);
        setMinimumSize(size);
    }
    
    @Override
    public void destroy()
    {
        super.destroy();
        ViewDispatcher.removeListener(HardwareEvent.class, this);
        ViewDispatcher.removeListener(ConfigEvent.class, this);
    }

    @Override
    public AdcBaseChassis getChassis2()
    {
        return chassis;
    }
    
    @Override
    protected void paintComponent(Graphics g)
    {
        ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                         RenderingHints.VALUE_ANTIALIAS_ON);

        // Paints with the selection included; paintLayer can also be called with false to leave it
        // out.
        paintLayer((Graphics2D)g, true);
    }

    @Override
    public void paintLayer(Graphics2D g, boolean paintSelection)
    {
        // Drawing goes to a copy so the translations below do not leak into g.
        Graphics2D g2 = (Graphics2D)g.create();
        Icon icon = chassis.getIcon();
        AdcBaseGroup group = editor.getBaseGroup2();
        AdcModule moduleHead = (group != null) ? group.getHeadModule() : null;

        // Leave room above the chassis for the hot-swap icon and the slot numbers.
        int icon_mod_y = Math.max(graphicInfo.getYModuleOffset(), iconSize.height + fontHeight)
                - graphicInfo.getYModuleOffset();
        // Example: module offset 20, hot-swap icon 16 high, fontHeight 14 gives a shift of max(20,
        // 30) - 20 = 10, so the modules land at y 30, the same top that getSlotAt and isIndexValid
        // use.
        g2.translate(0, icon_mod_y);
        icon.paintIcon(this, g2, 0, 0);

        // Statically positioned modules
        g2.translate(0, graphicInfo.getYModuleOffset());
        int slot_x_offset = graphicInfo.getBaseLeftPad();
        chassis.getVisualPowerSupply().getIcon().paintIcon(this,
                g2, slot_x_offset, 0);

        // Remaining modules will be 'pushed' to the right to account for variable width CPU
        g2.translate(slot_x_offset + graphicInfo.getPsIconWidth(), 0);
        g2.setFont(graphicInfo.getNameFont());

        // When the group's head module reports getAutoVerifyOption 1, one bracket drawn across the
        // top replaces the per-module hot-swap icons.
        boolean bTopSelected = moduleHead != null
                && moduleHead.getAutoVerifyOption() == 1;

        // Module index 0 is drawn with the CPU width and the rest with the module width; each
        // paintSlot call moves the origin right by the width it drew.
        paintSlot(g2, 0, graphicInfo.getCpuIconWidth(),
                  graphicInfo.getModuleIconHeight(), !bTopSelected);
        
        for(int slot = 1; slot < chassis.getNumSlots(); slot++)
        {
            paintSlot(g2, slot, graphicInfo.getModuleIconWidth(),
                      graphicInfo.getModuleIconHeight(), !bTopSelected);
        }

        if(bTopSelected)
        {
            g2.setColor(highlightColor);
            g2.setStroke(selectionStroke);

            // Offset the lines by half the stroke width
            int width_extension = (int)selectionStroke.getLineWidth()/2;
            // The horizontal line sits at the vertical middle of the hot-swap icon row, which
            // paintSlot draws from -fontHeight - iconSize.height down to -fontHeight; the end
            // ticks drop to the bottom of that row.
            int top_base_y = -fontHeight - (iconSize.height/2);
            int top_chassis_y = -fontHeight;

            // After the loop the origin sits at the right edge of the last slot, so the left end
            // is measured back from there by the chassis icon width, then moved by the base pad
            // and half the stroke.
            int top_slot_x = width_extension - icon.getIconWidth() + slot_x_offset;

            g2.drawLine((top_slot_x), top_base_y, -width_extension, top_base_y);
            g2.drawLine(top_slot_x, top_base_y, top_slot_x, top_chassis_y);
            g2.drawLine(-width_extension, top_base_y, -width_extension, top_chassis_y);
        }

        g2.dispose();

        // Selection is painted on the untranslated g, whose coordinates match selectedBounds and
        // dragBounds.
        paintSelection(g, selectedBounds, dragBounds, paintSelection);
    }

    // Paint an individual slot.
    private void paintSlot(Graphics g, int slot, int width, int pad, boolean showHS)
    {
        // The caller leaves the origin at this slot's top-left with the module top at y 0; slot
        // numbers go in the fontHeight band above it, and part numbers below pad, the module icon
        // height.
        FontMetrics fm = g.getFontMetrics();

        // Module index 0 gets no number, so the labels shown are module indexes 1 and up.
        if(slot > 0)
        {
            // paint slot number
            String slotNum = String.valueOf(slot);
            // Centred in the slot: width 30 and text 8 wide start at x 11; the baseline puts the
            // text fontHeight above the module top.
            g.drawString(slotNum, (width - fm.stringWidth(slotNum))/2,
                         -fontHeight + fm.getAscent());
        }

        AdcModule module = chassis.getAdminModule(slot);
        if(module != null)
        {
            module.getIcon().paintIcon(this, g, 0, 0);

            // The per-module icon is skipped whenever the chassis-wide bracket is drawn (showHS
            // false).
            if(showHS && module.isHotSwappable() &&
               module.getAutoVerifyOption() == 1)
            {
                int center_module_x = (width - iconSize.width) / 2;
                graphicInfo.getHotSwapIcon().paintIcon(this,
                            g, center_module_x, -fontHeight - iconSize.height);
            }

            // Part numbers alternate between two rows below the modules
            int lineHeight = fm.getHeight();
            String partNum = module.getPartNumber();
            // Index 3 sits one line height lower than index 2, so neighbours' part numbers do not
            // overlap; both rows start 2 px below the module icon plus the ascent.
            g.drawString(partNum, (width - fm.stringWidth(partNum))/2,
                    pad + lineHeight*(slot%2) + fm.getAscent() + 2);
        }

        // Advancing the origin lets the next call draw directly to the right of this slot.
        g.translate(width, 0);
    }

    /**
     * Shows the menu only when the point lies inside the current selection and that selection is
     * not an empty slot above module index 0.
     */
    public void showPopupMenu(Point pt)
    {
        int module_index = selectedSlot - 1;

        if(selectedBounds == null || !selectedBounds.contains(pt) ||
                (module_index > 0 && chassis.getAdminModule(module_index) == null) )
        {
            return;
        }
        
        JPopupMenu menu = new JPopupMenu();
        menu.add(refreshEditAction(EditAction.open));

        AdcBaseGroup group = editor.getBaseGroup2();
        // module_index is negative only for the power supply here: with no selection
        // selectedBounds is null and the method has already returned. The power supply gets
        // chassis-wide hot-swap entries, a module one entry for itself.
        if(module_index < 0)
        {
            menu.add(new HotSwapAction(chassis, group, true));
            menu.add(new HotSwapAction(chassis, group, false));
        }
        else
        {
            menu.add(new HotSwapAction(chassis.getAdminModule(module_index), group));
        }

        // Delete is offered only for index 1 and up, matching DeleteModuleAction.canEnable. It is
        // this view's own action, so it acts on the module under the pointer before the focus comes.
        if(module_index >= 1)
        {            
            menu.add(refreshEditAction(EditAction.delete));
        }
        
        menu.add(refreshEditAction(EditAction.monitor));
        menu.show(this, pt.x, pt.y);
    }

    /**
     * Returns the selection number of the lowest empty module index, index 0 included, so an empty
     * index 2 gives 3; returns -1 when every slot is filled.
     */
    private int findFirstEmptySlot()
    {
        int numSlots = chassis.getNumSlots();

        for(int i = 0; i < numSlots; i++ )
        {
            if(chassis.getAdminModule(i) == null)
            {
                return i+1;
            }
        }

        return -1;
    }

    @Override
    public AdcModule getModuleAt(Point pt)
    {
        // getSlotAt returns a selection number, so one is subtracted; a miss (-1) or the power
        // supply (0) asks getAdminModule for index -2 or -1.
        return chassis.getAdminModule(getSlotAt(pt)-1);
    }

    @Override
    public AdcModule getModule()
    {
        // Gives null both with no selection and with the power supply selected.
        return (selectedSlot < 1) ? null :
            chassis.getAdminModule(selectedSlot-1);
    }

    @Override
    public Dimension computeSize(Graphics g, double scale)
    {
        Icon icon = chassis.getIcon();
        FontMetrics fm = g.getFontMetrics(graphicInfo.getNameFont());
        fontHeight = fm.getHeight();

        // Width follows the chassis icon alone; height grows when the bands above or below need
        // more room than the icon leaves.
        int contracted_width = (int)Math.ceil(icon.getIconWidth() * scale);

        // The chassis icon should be tall enough to accomodate the module string. If not let the text
        // extend and have unused space above and below the chassis.
        int contracted_height_top = Math.max(graphicInfo.getYModuleOffset(),
                iconSize.height + fontHeight);
        
        // The bottom band needs at least two lines for the alternating part-number rows drawn by
        // paintSlot.
        int contracted_height_bot = Math.max(icon.getIconHeight() -
                    graphicInfo.getYModuleOffset() - graphicInfo.getModuleIconHeight(), fontHeight * 2);

        int contracted_height =
                contracted_height_top + graphicInfo.getModuleIconHeight() + contracted_height_bot;

        // Example: module offset 30, hot-swap icon 16, fontHeight 14, module height 150, chassis
        // icon 200 high: top max(30, 30) = 30, bottom max(200-30-150, 28) = 28, height 208, and at
        // scale 1.5 the result is 312.
        int scaled_height = (int)Math.ceil(contracted_height * scale);

        return new Dimension(contracted_width, scaled_height);
    }

    @Override
    public int getSlotCount()
    {
        // Returns the current selection number (-1 when none), not a count of slots.
        return selectedSlot;
    }

    @Override
    public Rectangle getHighlightBounds(double scale)
    {
        // selectedBounds must be set before this is called; each value is rounded separately after
        // scaling.
        int x = (int)Math.round(selectedBounds.x * scale);
        int y = (int)Math.round(selectedBounds.y * scale);
        int width = (int)Math.round(selectedBounds.width * scale);
        int height = (int)Math.round(selectedBounds.height * scale);
        return new Rectangle(x, y, width, height);
    }

    @Override
    public int getSlotAt(final Point pt)
    {
        // Follows the paintLayer layout: x is taken relative to the base pad, then the power
        // supply, the CPU width and equal module widths are peeled off in turn.
        int working_pt = pt.x - graphicInfo.getBaseLeftPad();

        // Test y bounds. If it's not within range, don't even bother testing x.
        int min_y = Math.max(graphicInfo.getYModuleOffset(), iconSize.height + fontHeight);
        int max_y = min_y + graphicInfo.getModuleIconHeight();
        // Points exactly on the top or bottom edge of the module row count as misses.
        if(pt.y <= min_y || pt.y >= max_y)
        {
            return -1;
        }

        // Test power supply. If location 0 is returned, don't bother doing anymore x calculations
        // Note: working_pt here is relative to the left of the chassis edge.
        working_pt -= graphicInfo.getPsIconWidth();
        if(working_pt < 0 )
        {
            return 0;
        }

        // Test CPU.
        working_pt -= graphicInfo.getCpuIconWidth();
        if(working_pt < 0)
        {
            return 1;
        }

        // Example: pad 10, power supply 40, CPU 60, module 30, x 155: 145 after the pad, 105 after
        // the power supply, 45 after the CPU, 45 / 30 = 1, plus 2 gives selection 3, module index
        // 2.
        int resultSlot = (working_pt / graphicInfo.getModuleIconWidth()) + 2;

        // With 8 slots, selection 9 would be module index 8 and is rejected.
        if(resultSlot-1 >= chassis.getNumSlots()) // cpu counts as one slot
        {
            return -1;
        }

        return resultSlot;
    }
    
    /**
     * Sets the selection and always returns true. When the number changes it refreshes the
     * actions' enabled state, rebuilds selectedBounds one pixel inside the slot outline, scrolls
     * it into view and repaints; the current number leaves everything as is.
     */
    @Override
    public boolean isIndexValid(int slot)
    {
        if(selectedSlot != slot)
        {
            selectedSlot = slot;
            refreshAllActions();
            int top = Math.max(graphicInfo.getYModuleOffset(),
                                iconSize.height + fontHeight) + 1;
            int height = graphicInfo.getModuleIconHeight() - 2;

            if(slot == 0)
            {
                selectedBounds = new Rectangle(1 + graphicInfo.getBaseLeftPad(),
                        top, graphicInfo.getPsIconWidth() - 2, height);
            }
            else if(slot == 1)
            {
                selectedBounds = new Rectangle(1 + graphicInfo.getBaseLeftPad() +
                        graphicInfo.getPsIconWidth(), top,
                        graphicInfo.getCpuIconWidth() - 2, height);
            }
            else
            {
                // Example with the metrics above: selection 3 gives x = 1 + 10 + 40 + 60 + 30 =
                // 141 and width 28.
                selectedBounds = new Rectangle(
                    1 + graphicInfo.getBaseLeftPad() +
                    graphicInfo.getPsIconWidth() + graphicInfo.getCpuIconWidth() +
                    graphicInfo.getModuleIconWidth()*(slot - 2),
                    top, graphicInfo.getModuleIconWidth() - 2, height);
            }
            scrollRectToVisible(new Rectangle(selectedBounds.x, selectedBounds.y,
                    selectedBounds.width+1, selectedBounds.height+1));
            repaint();
        }
        
        return true;
    }

    @Override
    public void refresh()
    {
        // Clearing is skipped when nothing is selected, which avoids a needless repaint.
        if(selectedSlot >= 0)
        {
            selectedSlot = -1;
            selectedBounds = null;
            repaint();
        }
    }

    /**
     * slot is a module index here (importData passes the selection minus one). Returns true only
     * when the module is placed, passes the limit and validation checks, and its configuration
     * dialog ends with isButtonBarEnabled true.
     */
    private boolean insertModule(AdcModule module, int slot)
    {
        Component rootFrame = SwingUtilities.getRoot(this);
        int base = chassis.getBaseNumber();
        AdcModule oldModule = chassis.getAdminModule(slot);
        Map customInstructions = null;
        
        boolean isHubModule = module instanceof AdcHubModule;
        boolean isExpansionModule = module instanceof AdcExpansionModule;
        // Hub modules go only at index 0 of base 1 or lower, expansion modules only at index 0 of
        // base 2 or higher, all others only at index 1 and up. A full chassis gives
        // findFirstEmptySlot -1, so index -2 arrives and fails every branch.
        if((isHubModule ? (slot!=0 || base>1) : (isExpansionModule ? (slot!=0 || base<2) : slot<=0)) )
        {
            return false;
        }
        AdcProject project = ProjectManager.getCurrentProject();
        
        // No tag deletions or slot moves without prompting
        AdcPlc plc = editor.getPlc();
        AdcBaseGroup grp = editor.getBaseGroup2();
        // Replacing stops unless hasTagReferencesToModule returns true. The old module's custom
        // name instructions are read before its delete edit runs, and duplicate is called on the
        // new module with the old one; both go to the add edit.
        if(oldModule != null)
        {
            if (!TagReferenceSearch.hasTagReferencesToModule(rootFrame,oldModule, new Location(grp.getGroupNumber(), chassis.getBaseNumber(),slot),module, project))
                return false;
            ModuleDeleteEdit moduleDelete = new ModuleDeleteEdit(plc, grp, chassis, slot);
            customInstructions = moduleDelete.getCustomNameInstructions();
            moduleDelete.performEdit();
            // The delete is recorded as its own edit ahead of the add edit.
            EditManager.recordEdit(moduleDelete);
            module.duplicate(oldModule);
        }
        
        AddModuleUndoEdit2 edit = new AddModuleUndoEdit2(plc, grp, chassis, slot, module,
                oldModule, customInstructions);
        
        if(edit.performEdit())
        {
            EditManager.recordEdit(edit);
            
            // Configuration follows only when checkModuleLimits passes; a CPU module also needs
            // validateProject to pass, otherwise false is returned after the add has been
            // recorded.
            if(PlcView.checkModuleLimits(this, plc, grp))
            {
                // Use of the CPU module specifically requires a project validation check.  Check validation after config rules checks
                if(module instanceof AdcCpuModule && !ProjectManager.validateProject(project))
                    return false;
                
                // The trailing true is passed only on this insert path; openSelectedModule builds
                // the dialog without it.
                ModuleConfigDialog configDlg = new ModuleConfigDialog(this, module, plc, plc.getPlcSystem(),
                        grp.getGroupNumber(), base, slot, true);
                configDlg.setVisible(true);
                repaint();
                return configDlg.isButtonBarEnabled();
            }
        }
        
        return false;
    }

    /**
     * Moves or swaps the module at grpNum, base and slot (a module index) into the selection of
     * the editor's selected base. The target index is getSlotCount of the view editor.getModuleAt
     * returns for that base, minus one. Nothing happens when the target is index 0, the power
     * supply or no selection, or equals the source.
     */
    @Override
    public boolean acceptsDrop(String type, int grpNum, int base, int slot)
    {
        int localGroupNumber = editor.getBaseGroup2().getGroupNumber();
        int localBaseNumber = editor.getSelectedIndex() + 1;
        int localSlotNumber = editor.getModuleAt(localBaseNumber - 1).getSlotCount() - 1;

        if(localSlotNumber > 0 &&
           (grpNum != localGroupNumber || base != localBaseNumber || slot != localSlotNumber))
        {
            boolean swapMove = true;
            boolean promptedAboutSwap = true;
            Window parent = (Window)SwingUtilities.getRoot(this);
            AdcPlc plc = editor.getPlc();

            // If the target slot holds a module, ask whether to swap or move
            AdcModule localModule = plc.getAdminModule(localGroupNumber,localBaseNumber,localSlotNumber);
            // A null or "Cancel" answer abandons the drop, "Swap" swaps, and any other answer
            // moves; promptedAboutSwap then acts as the go-ahead flag.
            if(localModule != null) // containing module, prompt about what to do
            {
                Object choice = PlcView.promptSwapOrDelete(
                    new int[] { grpNum, base, slot },
                    new int[] { localGroupNumber, localBaseNumber, localSlotNumber },
                    "module"); 
                if(choice == null || choice.equals("Cancel"))
                {
                    promptedAboutSwap = false;
                }
                else if(choice.equals("Swap"))
                {
                    swapMove = false;
                }
            }
            
            if(promptedAboutSwap)
            {
                AdcBaseGroup group = editor.getBaseGroup2();

                if(swapMove) // move
                {
                    // A move onto an occupied slot goes ahead only if hasTagReferences returns
                    // true; the occupant is then deleted as its own recorded edit before the move.
                    if(localModule != null)
                    {
                        // Check of tag references that would be destroyed by a Move replacing module with a drop
                        AdcProject project = ProjectManager.getCurrentProject();
                        promptedAboutSwap=TagReferenceSearch.hasTagReferences(parent, localModule, new Location(localGroupNumber, localBaseNumber, localSlotNumber), project);
                        if (promptedAboutSwap)
                        {   // Replacing an existing module is recorded as a separate delete followed by the move.
                            AdcBaseChassis theBase = group.getBaseChassis(localBaseNumber);
                            ModuleDeleteEdit moduleDelete = new ModuleDeleteEdit(plc, group, theBase, localSlotNumber);
                            moduleDelete.performEdit();
                            EditManager.recordEdit(moduleDelete);
                        }
                    }
                    if (promptedAboutSwap)
                    {
                        MoveModuleEdit edit = new MoveModuleEdit(
                                plc, grpNum, base, slot, localGroupNumber,
                                localBaseNumber, localSlotNumber, null, null);
                        if(edit.performEdit())
                        {
                            EditManager.recordEdit(edit);
                            // After a move only this group's module counts are validated.
                            return BaseGroupValidator.validateModuleCounts(this, group);
                        }
                    }
                }
                else
                {
                    SwapModuleEdit edit = new SwapModuleEdit(
                            plc, grpNum, base, slot, localGroupNumber,
                            localBaseNumber, localSlotNumber);
                    if(edit.performEdit())
                    {
                        EditManager.recordEdit(edit);
                        // A swap touches two groups, so both are validated; && skips the second
                        // check when the first fails.
                        return BaseGroupValidator.validateModuleCounts(
                                this,
                                editor.getControllerSystem().getGroup(grpNum)) &&
                               BaseGroupValidator.validateModuleCounts(this, group);
                    }
                }
            }
        }

        return false;
    }

    @Override
    public Transferable createTransferable()
    {
        // A drag starts only when hasAdjacentModule accepts the selection. dragBounds keeps the
        // source outlined, and the int array {group, base, module index} is what importData later
        // hands to acceptsDrop.
        if(hasAdjacentModule(selectedSlot ))
        {
            dragBounds = selectedBounds;
            return new AdcTransferable(
                new int[] { editor.getBaseGroup2().getGroupNumber(),
                            chassis.getBaseNumber(),
                            selectedSlot - 1 },
                DataFlavors.FlavorType.MODULE, chassis.getAdminModule(selectedSlot - 1), false);
        }

        return null;
    }

    @Override
    public void importTransferable()
    {
        // The drop is over, so the drag outline is removed.
        dragBounds = null;
        repaint();
    }
    
    @Override
    public void viewChanged(ViewEvent<?> evt)
    {
        // For hardware events on this group at this base, or with no location, an add or edit
        // recomputes the preferred and minimum size, skipped when no Graphics is available yet.
        // Hardware events for another group or base clear the selection. Every event, config
        // events included, ends in a repaint.
        if(evt instanceof HardwareEvent)
        {
            HardwareEvent hwEvent = (HardwareEvent)evt;
            HardwareAction action = hwEvent.getNewState();
            AdcBaseGroup group = hwEvent.getGroup();
            Location location = hwEvent.getLocation();

            if(group == editor.getBaseGroup2() &&
               (location == null ||
                location.getBase() == chassis.getBaseNumber()))
            {
                if(action == HardwareAction.ADDED || action == HardwareAction.EDITED)
                {
                    Graphics g = getGraphics();
                    
                    if(g != null)
                    {
                        Dimension d = computeSize(g, 1);
                        setPreferredSize(d);
                        setMinimumSize(d);
                    }
                }
            }
            else
            {
                refresh();
            }
        }
        
        repaint();
    }
    
    /**
     * Enabled only for selection 2 and up, so neither the power supply nor module index 0 can be
     * deleted through it.
     */
    private class DeleteModuleAction extends AppAction
    {
        @Override
        public boolean canEnable()
        {
            return super.canEnable() &&
                   (selectedSlot > 1);
        }

        private DeleteModuleAction()
        {
            stateGated = true;
        }

        @Override
        public void performAction(ActionEvent e)
        {
            int module_index = selectedSlot - 1;
            AdcModule module = chassis.getAdminModule(module_index);

            // An empty slot or no module index gives nothing to delete.
            if(!(module_index >= 0 && module != null) )
            {
                return;
            }

            int answer = JOptionPane.showConfirmDialog(
                SwingUtilities.getRoot(ChassisPanel.this), 
                "Are you sure you want to delete the module?",
                "Delete Module", JOptionPane.YES_NO_OPTION, 
                JOptionPane.QUESTION_MESSAGE);
            if(answer == JOptionPane.YES_OPTION) 
            {
                // After confirmation the delete runs in one edit group, and only if
                // hasTagReferences returns true; the group is ended either way.
                EditManager.beginGroup();

                // Delete a module can reference tags in an instruction.
                AdcProject project = ProjectManager.getCurrentProject();
                Location loc = new Location(editor.getBaseGroup2().getGroupNumber(), chassis.getBaseNumber(), module_index);
                if(TagReferenceSearch.hasTagReferences(ChassisPanel.this, module, loc, project)) 
                {
                    EditManager.performAndRecord(new ModuleDeleteEdit(PlcSessionManager.getCurrentPlc(),
                        editor.getBaseGroup2(), chassis, module_index));
                }
                EditManager.endGroup();
            }
        }
    }

    /**
     * A press selects a slot, a double-click opens it, and dragging the selected slot starts an
     * export.
     */
    private class ChassisMouseHandler extends MouseAdapter
    {
        // Currently pressed mouse event. If null, the user isn't pressing the mouse.
        private MouseEvent event;
        /**
         * Minimum pointer travel in pixels, taken from DragSource, before a press becomes a drag.
         */
        private int dragThreshold;
    
        private ChassisMouseHandler()
        {
            dragThreshold = DragSource.getDragThreshold();
        }

        @Override
        public void mousePressed(MouseEvent e)
        {
            event = e;

            if(isRequestFocusEnabled())
            {
                requestFocusInWindow();
            }

            // Pressing outside any slot clears the selection.
            int slot = getSlotAt(e.getPoint());
            if(slot < 0)
            {
                ChassisPanel.this.refresh();
            }
            else if(isIndexValid(slot))
            {
                repaint();
            
                if(e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2)
                {
                    openSelectedModule();
                }
            }

            // Popup triggers are checked on both press and release because AWT platforms report
            // them at either moment.
            if(e.isPopupTrigger())
            {
                showPopupMenu(e.getPoint());
            }
        }
    
        @Override
        public void mouseReleased(MouseEvent e)
        {
            if(e.isPopupTrigger())
            {
                showPopupMenu(e.getPoint());
            }
    
            // Clearing the press means later drag events without a new press cannot start an
            // export.
            event = null;
        }
    
        @Override
        public void mouseDragged(MouseEvent e)
        {
            // Only a press inside the current selection can start a drag, and only once travel
            // exceeds the threshold on either axis: with threshold 5, moving 6 px right starts it.
            if(event != null && selectedBounds != null &&
               selectedBounds.contains(event.getPoint()))
            {
                if(Math.abs(e.getX() - event.getX()) > dragThreshold ||
                   Math.abs(e.getY() - event.getY()) > dragThreshold)
                {
                    getTransferHandler().exportAsDrag(ChassisPanel.this, e,
                                                      TransferHandler.MOVE);
                }
            }
        }
    }
    
    /**
     * Exports modules as MOVE only, and accepts both new modules and modules dragged from a slot.
     */
    private class ModuleTransferHandler extends PlcTransferAdapter
    {
        ModuleTransferHandler()
        {
        	super(ChassisPanel.this);
        }
    
        @Override
        public boolean canImport(JComponent c, Transferable t, PointDropLocation loc)
        {
            Point pt = loc.getDropPoint();
            boolean imported = false;

            // Only transferables offering both the PID and MODULE flavors are considered; others
            // are refused without touching the selection.
            if(DataFlavors.FlavorType.PID.isSupported(t) &&
               DataFlavors.FlavorType.MODULE.isSupported(t))
            {
                int slot;
                // A drop point at the origin means no position, so use the first empty slot
                boolean dropPointOriginCheck = pt.x == 0 && pt.y == 0;

                if (dropPointOriginCheck)
                    slot = ChassisPanel.this.findFirstEmptySlot();
                else
                    slot = ChassisPanel.this.getSlotAt(pt);

                ModelDef def = DataFlavors.getModelDef(t);
                Class<?> cls = def.getModelClass();

                // Hub and expansion modules are accepted only at selection 1 (module index 0).
                // Everything else needs selection 2 or more, so a full chassis (-1) or a miss is
                // rejected.
                imported = (AdcHubModule.class.isAssignableFrom(cls) ||
                            AdcExpansionModule.class.isAssignableFrom(cls)) ?
                            slot == 1 :
                            slot > 1;

                // The chassis must also allow the model definition itself.
                imported = imported && ChassisPanel.this.chassis.allowsModuleType(def);

                // A refusal clears the selection. An accepted pointer drop selects the slot under
                // the pointer, and importData then uses that selection as its target.
                if(!imported)
                {
                    ChassisPanel.this.refresh();
                }
                else if (!dropPointOriginCheck)
                    ChassisPanel.this.isIndexValid(slot);
            }
    
            return imported;
        }
    
        @Override
        public boolean importData(JComponent c, Transferable t, PointDropLocation loc,
        		PointDropLocation defaultLoc, ActionState actionState)
        {
            // Display state 2 is refused with a message before anything is read from the
            // transferable.
            if(PlcSessionManager.getDisplayState() == 2)
            {
                JOptionPane.showMessageDialog(SwingUtilities.getRoot(ChassisPanel.this),
                        "Cannot configure hardware in debug mode.", "Error",
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }

            try
            {
                // A new module object is inserted at the selection, or at the first empty slot
                // when nothing is selected; subtracting one turns the selection number into the
                // module index insertModule expects.
                if(DataFlavors.FlavorType.ORIGINAL.isSupported(t))
                {
                    int slot = (ChassisPanel.this.selectedSlot < 0) ?
                            ChassisPanel.this.findFirstEmptySlot() :
                            ChassisPanel.this.selectedSlot;
                    AdcModule module =
                            (AdcModule)DataFlavors.FlavorType.MODULE.getData(t);

                    return ChassisPanel.this.insertModule(module, slot - 1);
                }
                else
                {
                    // Otherwise the MODULE data is the int array built by createTransferable, and
                    // the drop becomes a move or swap.
                    int[] info = (int[])DataFlavors.FlavorType.MODULE.getData(t);

                    return ChassisPanel.this.acceptsDrop(
                            "module", info[0], info[1], info[2]);
                }
            }
            catch(Exception ex) 
            {
                // Any exception while reading or applying the data is logged and the import
                // reported as failed.
                AppLogger.logError(ex);
                return false;
            }
        }
    
        @Override
        protected void onImportExit()
        {
            // Leaving the import clears any selection canImport set as drop feedback.
            ChassisPanel.this.refresh();
        }
    
        @Override
        public int getSourceActions(JComponent c)
        {
            return TransferHandler.MOVE;
        }
    
        /**
         * Without a drop location (dndLoc null) the top-left of selectedBounds is used, which
         * getSlotAt maps back to the selected slot because it lies one pixel inside it. With no
         * selection the origin (0,0) makes canImport use the first empty slot instead.
         */
        @Override
        protected PointDropLocation getDnDLocation(JComponent c, TransferHandler.DropLocation dndLoc)
        {
            Point pt;
        	
            if(dndLoc != null)
            {
                pt = dndLoc.getDropPoint();
            }
            else if(selectedBounds != null)
            {
                pt = selectedBounds.getLocation();
            }
            else
            {
                pt = new Point();
            }

            return new PointDropLocation(pt);
        }
    }
}
