/*
 * Draws one stackable chassis as a row made of an optional power supply followed by its modules,
 * maps mouse positions to slot or insert-position codes, and turns menu, keyboard and
 * drag-and-drop requests into undoable model edits. handleDrop binds the view to a group and
 * chassis and installs its handlers. computeSize sets the lineHeight that painting and hit testing
 * use, so addNotify calls it before the first paint. getSlotAt yields codes that updateSelection
 * decodes into selectedSlot, insertMode and selectionShape, and the transfer handler reads that
 * state to call insertModule or acceptsDrop, which record edits through EditManager and call
 * adjustChassis so the chassis can fix neighbouring modules.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.pac.plc.MonitorSource;
import com.renlalio.apps.pac.plc.module.ModuleConfigDialog;
import com.renlalio.apps.pac.plc.module.ModuleInfoDialog2;
import com.renlalio.apps.pac.undoedits.ModuleRemoveEdit;
import com.renlalio.apps.pac.undoedits.MoveModuleUndoEdit;
import com.renlalio.apps.pac.undoedits.ModuleUndoEditBase;
import com.renlalio.apps.pac.undoedits.AbstractUndoEdit;
import com.renlalio.apps.pac.undoedits.AddModuleUndoEdit;
import com.renlalio.apps.pac.undoedits.SwapModuleUndoEdit;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents.ConfigEvent;
import com.renlalio.apps.pac.view.ViewEvents.GroupEvent;
import com.renlalio.apps.pac.view.ViewEvents.GroupEvent.GroupAction;
import com.renlalio.apps.pac.view.ViewEvents.HardwareEvent;
import com.renlalio.apps.pac.view.ViewEvents.HardwareEvent.HardwareAction;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.undo.AsyncUndoableEdit;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.comm.data.Location;
import com.renlalio.common.datatransfer.AdcTransferable;
import com.renlalio.common.datatransfer.ClipboardDndHandler.ActionState;
import com.renlalio.common.datatransfer.ClipboardDndHandler.PointDropLocation;
import com.renlalio.common.datatransfer.DataFlavors;
import com.renlalio.common.datatransfer.DataFlavors.FlavorType;
import com.renlalio.common.model.Copyable.IdentifiablePart;
import com.renlalio.common.model.instruction.CustomNameInstruction;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleDefine.ModelDef;
import com.renlalio.common.model.plc.ControllerSystem;
import com.renlalio.common.model.plc.PowerSupply;
import com.renlalio.common.model.plc.ResourceUsageKeeper;
import com.renlalio.common.model.plc.ResourceUsageKeeper.ResourceCapacity;
import com.renlalio.common.model.plc.ResourceUsageKeeper.ResourceUsageException;
import com.renlalio.common.model.plc.StackableChassis;
import com.renlalio.common.model.plc.StackableChassis.ModuleChange;
import com.renlalio.common.model.plc.StackableModule;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragSource;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import unnamed.AppLogger;

/**
 * The constructor only registers listeners; the group, chassis and graphic info stay null until
 * handleDrop binds them, so no painting or hit testing can run before that call.
 */
class StackableChassisView
    extends AbstractPlcView
    implements MonitorSource, PlcView
{
    /**
     * Enclosing PLC view; it supplies the controller system, the PLC and the editing flag, and
     * receives the vertical navigation and repaint requests this view forwards.
     */
    private PlcViewContract plcView;
    private AdcBaseGroup    group;
    /**
     * Set together with group in handleDrop; every method here treats it as a StackableChassis.
     */
    private StackableChassis chassis;
    private StackableChassis.StackableGraphicInfo graphicInfo;
    /**
     * Size of the hot swap icon, or 0 by 0 when the chassis has none; its height reserves the top
     * row above the slot numbers.
     */
    private Dimension       hotSwapSize;
    /**
     * Height of one line in the chassis name font, measured in computeSize; it stays 0 until
     * computeSize runs, and every vertical offset used by painting, getSlotAt and updateSelection
     * depends on it.
     */
    private int             lineHeight;
    /**
     * Selected position: -1 for none, 0 for the power supply, and n for the module at index n-1.
     * In insert mode a value n above 0 stands for the gap in front of module index n-1, so
     * insertModule receives n-1.
     */
    private int             selectedSlot   = -1;
    /**
     *  The selectionShape is the area occupied by the selected module or terminal.
     */
    private Polygon         selectionShape;
    /**
     * Copy of the selection shape taken when a drag export starts; cleared when it ends.
     */
    private Polygon         dragShape;
    /**
     * True when the selection marks a gap between modules rather than a module; updateSelection
     * sets it from the sign of the position code and importTransferable clears it.
     */
    private boolean         insertMode     = true;

    /**
     * Registers for hardware and configuration events, handled in viewChanged; destroy removes
     * both registrations, so each view must be destroyed to stop receiving events.
     */
    StackableChassisView() {
        ViewDispatcher.addListener(HardwareEvent.class, this);
        ViewDispatcher.addListener(ConfigEvent.class, this);
    }

    /**
     * Binds the view to its group and chassis and must run before anything else, since every other
     * method reads these fields. It also makes the view focusable for keyboard navigation,
     * installs one mouse handler for both click and motion events, and installs the transfer
     * handler that carries out drops.
     */
    @Override
    public void handleDrop(PlcViewContract plcView, AdcBaseGroup group, AdcBaseChassis chassis) {
        this.plcView = plcView;
        this.group = group;
        this.chassis = (StackableChassis) chassis;
        graphicInfo = (StackableChassis.StackableGraphicInfo) chassis.getGraphicInfo();

        Icon hsIcon = graphicInfo.getHotSwapIcon();
        hotSwapSize = hsIcon == null ? new Dimension() : new Dimension(hsIcon.getIconWidth(), hsIcon.getIconHeight());

        setFocusable(true);
        setRequestFocusEnabled(true);

        ChassisMouseHandler mouseHandler = new ChassisMouseHandler();
        addMouseListener(mouseHandler);
        addMouseMotionListener(mouseHandler);
        setTransferHandler(new ChassisTransferHandler());
    }

    AdcBaseGroup getChassisGroup() {
        return group;
    }

    @Override
    public AdcBaseChassis getChassis2() {
        return chassis;
    }

    /**
     * Looks a group up by number in the controller system on each call; drop handling uses it to
     * reach the group that a dragged module comes from.
     */
    private AdcBaseGroup getGroup(int groupNum) {
        return plcView.getControllerSystem().getGroup(groupNum);
    }

    /**
     * Sets preferred and minimum size as soon as the view becomes displayable, when getGraphics
     * can supply the font metrics computeSize needs; this also fills lineHeight before the first
     * paint.
     */
    @Override
    public void addNotify() {
        super.addNotify();

        Dimension size = computeSize(getGraphics(), 1.0);
        setPreferredSize(size);
        setMinimumSize(size);
    }

    @Override
    public void destroy() {
        super.destroy();

        ViewDispatcher.removeListener(HardwareEvent.class, this);
        ViewDispatcher.removeListener(ConfigEvent.class, this);
    }

    @Override
    AppAction deleteAction() {
        return new DeleteModuleAction();
    }

    /**
     * Opens the editor for the selected position through editSlot, without the message flag.
     */
    @Override
    AppAction openAction() {
        return new AppAction() {
            @Override
            public void performAction(ActionEvent e) {
                editSlot(selectedSlot, false);
            }

            // Enabled only when the base rules allow it and the admin module at index
            // selectedSlot-1 is a power supply or a module the chassis reports as editable.
            @Override
            public boolean canEnable() {
                AdcModule ioModule = chassis.getAdminModule(selectedSlot - 1);
                return super.canEnable() &&
                    (ioModule instanceof PowerSupply || chassis.isModuleEditable(ioModule));
            }
        };
    }

    @Override
    AppAction monitorAction() {
        return new MonitorSource.MonitorAction(this, true);
    }

    /**
     * Vertical movement and paging are passed to the enclosing PLC view; this view only moves its
     * selection horizontally.
     */
    @Override
    void viewUp() {
        ((AbstractPlcView) plcView).viewUp();
    }

    @Override
    void viewDown() {
        ((AbstractPlcView) plcView).viewDown();
    }

    /**
     * Moves the selection one position left. Position 1 may step to 0 only when a power supply
     * exists, and nothing moves from 0 or when nothing is selected.
     */
    @Override
    void viewLeft() {
        if (selectedSlot <= 1 && (selectedSlot != 1 || !chassis.existsPowerSupply()))
            return;

        // isIndexValid returns false only for -1, so every step that reaches this point repaints.
        if (isIndexValid(selectedSlot - 1)) {
            repaint();
        }
    }

    @Override
    void pageUp() {
        ((AbstractPlcView) plcView).pageUp();
    }

    @Override
    void pageDown() {
        ((AbstractPlcView) plcView).pageDown();
    }

    /**
     * Stops at the last module, whose position equals getNumModules(), and does nothing without a
     * selection.
     */
    @Override
    void viewRight() {
        if (selectedSlot < 0 || selectedSlot >= chassis.getNumModules())
            return;

        if (isIndexValid(selectedSlot + 1)) {
            repaint();
        }
    }

    /**
     * Jumps to the power supply when one exists, otherwise to the first module at position 1.
     */
    @Override
    void viewHome() {
        if (selectedSlot < 0)
            return;

        if (isIndexValid(chassis.existsPowerSupply() ? 0 : 1)) {
            repaint();
        }
    }

    /**
     * Jumps to the last module; for an empty chassis this selects position 0.
     */
    @Override
    void viewEnd() {
        if (selectedSlot < 0)
            return;

        if (isIndexValid(chassis.getNumModules())) {
            repaint();
        }
    }

    /**
     * Turns on antialiasing and paints with inDocView set to true.
     */
    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        paintLayer(g2d, true);
    }

    /**
     * Paints on a copy of the graphics so that font, translation, colour and stroke changes stay
     * local. The copy's origin advances past each element as it is drawn, and leftEdge adds up
     * those widths so the bracket can reach back to the left end. The selection is then painted on
     * the caller's untranslated graphics, because selectionShape is kept in component coordinates.
     */
    @Override
    public void paintLayer(Graphics2D g2d, boolean inDocView) {
        Graphics2D lg = (Graphics2D) g2d.create();
        lg.setFont(graphicInfo.getNameFont());
        FontMetrics fm = lg.getFontMetrics();
        // Moves the origin to the top of the module band, below the hot swap row and the slot
        // number line; getPowerSupplyShape and getSlotAt use the same offset of hotSwapSize.height
        // + lineHeight.
        lg.translate(0, hotSwapSize.height + lineHeight);

        int leftEdge = 0;
        PowerSupply ps = chassis.getVisualPowerSupply();
        if (ps != null) {
            Icon psIcon = ps.getIcon();
            if (psIcon != null)
                psIcon.paintIcon(this, lg, 0, 0);

            String partNum = ps.getPartNumber();
            int moduleWidth = getPowerSupplyShape().getBounds().width;
            // The power supply label is centred on its width and placed at the same height as the
            // labels of odd-index modules.
            lg.drawString(partNum, (moduleWidth - fm.stringWidth(partNum)) / 2,
                graphicInfo.getViewHeight() + 2 * lineHeight - fm.getDescent() + 4 + 1);
            lg.translate(moduleWidth, 0);
            leftEdge += moduleWidth;
        } else if (chassis.allowsPowerSupply()) {
            int psSpace = graphicInfo.getInsertWidth() / 2;
            lg.translate(psSpace, 0);
            leftEdge += psSpace;
        }

        // slot is the 0-based module index; paintModule returns each module's width plus its tail,
        // and only the last module keeps its rear guide.
        int slot = 0;
        int lastSlot = chassis.getNumModules() - 1;
        for (AdcModule module : chassis.getModules()) {
            leftEdge += paintModule(lg, fm, module, slot, slot == lastSlot);
            slot++;
        }

        // When the group's head module has auto-verify option 1, a bracket is drawn over the whole
        // chassis. The origin now sits at the right end of the chassis, so rightX is half a stroke
        // left of it and leftX is moved back by leftEdge. The ends run from the middle of the hot
        // swap row down to the top of the slot number line.
        final AdcModule cpu = group.getHeadModule();
        if (cpu != null && cpu.getAutoVerifyOption() == 1) {
            lg.setColor(highlightColor);
            lg.setStroke(selectionStroke);
            int leftX = (int) selectionStroke.getLineWidth() / 2;
            int rightX = -leftX;
            leftX -= leftEdge;
            int topY = -hotSwapSize.height / 2 - lineHeight;
            lg.drawLine(leftX, topY, rightX, topY);
            lg.drawLine(leftX, topY, leftX, -lineHeight);
            lg.drawLine(rightX, topY, rightX, -lineHeight);
        }

        lg.dispose();

        paintSelection(g2d, selectionShape, dragShape, inDocView);
    }

    /**
     * Paints one module with the origin at its left edge and returns how far it moved that origin:
     * the module width plus any tail width, or 0 for a null module. The translations are applied
     * to the caller's graphics, so the next module starts where this one ends.
     */
    private int paintModule(Graphics g, FontMetrics fm, AdcModule module, int slotNumber, boolean lastSlot) {
        if (module == null)
            return 0;

        Graphics2D g2d = (Graphics2D) g;
        int moduleWidth = getModuleWidth(module);

        g2d.setColor(Color.black);

        // The module at index 0 gets no number; the others have theirs drawn on the line just
        // above the module band.
        if (slotNumber > 0) {
            String slot = String.valueOf(slotNumber);
            g2d.drawString(slot, (moduleWidth - fm.stringWidth(slot)) / 2, -fm.getDescent());
        }

        int frontGuideWidth = graphicInfo.getFrontGuideWidth(module);

        // Shift to the left to clip off the front guide if it isn't supposed to be visible
        final int left = -frontGuideWidth + 1;
        // top is half of Integer.MIN_VALUE, so a rectangle starting there with a width or height
        // of Integer.MAX_VALUE ends near MAX_VALUE/2 without int overflow; such rectangles serve
        // as unbounded half-planes.
        final int top = Integer.MIN_VALUE / 2;
        Shape clip = g2d.getClip();
        // Without a clip, the starting area is that very large rectangle, so the intersect and
        // subtract steps below still have an area to work on.
        Area area = new Area(clip == null ? new Rectangle(top, top, Integer.MAX_VALUE, Integer.MAX_VALUE) : clip);
        // The icon is drawn frontGuideWidth-1 pixels left of the origin, so removing everything
        // left of x = 0 hides the front guide.
        if (!graphicInfo.isFrontGuideVisible()) {
            area.intersect(
                new Area(new Rectangle(0, top, Integer.MAX_VALUE, Integer.MAX_VALUE)));
        }

        Icon icon = module.getIcon();
        int rearGuideWidth = graphicInfo.getRearGuideWidth(module);
        // For every module except the last, everything from rearGuideEdge rightward is cut away,
        // so only the final module shows its rear guide; computeSize likewise adds a rear guide
        // width only for the last module. Example: an icon 80 wide with guides of 6 and 4 gives
        // rearGuideEdge 70.
        if (rearGuideWidth > 0 && !lastSlot) {
            int rearGuideEdge = icon.getIconWidth() - frontGuideWidth - rearGuideWidth;
            area.subtract(
                new Area(new Rectangle(rearGuideEdge, top, Integer.MAX_VALUE, Integer.MAX_VALUE)));
        }

        // A per-slot trim shape from the graphic info is also removed from the area the icon may
        // cover.
        Shape trim = graphicInfo.getTrim(slotNumber);
        if (trim != null)
            area.subtract(new Area(trim));

        g2d.setClip(area);
        icon.paintIcon(this, g2d, left, 0);
        // The caller's clip is restored before the label and tail are drawn, so they are not cut
        // off.
        g2d.setClip(clip);

        int labelHeight = graphicInfo.getViewHeight();
        String partNum = module.getPartNumber();
        // Odd slots put their label one line lower so neighbouring labels don't overlap
        int offset = (lineHeight + 1) * (slotNumber % 2);
        int centeredX = (moduleWidth - fm.stringWidth(partNum)) / 2;
        g2d.drawString(partNum, centeredX,
            labelHeight + lineHeight + offset - fm.getDescent() + 3 + 1);
        g2d.translate(moduleWidth, 0);

        // A tail is a blank box drawn directly after the module, as tall as the module band, with
        // graphicInfo.getTailText() written vertically inside it.
        int fillerWidth = graphicInfo.getTailWidth(module);
        if (fillerWidth > 0) {
            g2d.setColor(Color.white);
            g2d.fillRect(1, 1, fillerWidth - 2, labelHeight - 2);
            g2d.setColor(PlcViewContract.grayColor);
            g2d.drawRect(0, 0, fillerWidth, labelHeight);

            // The tail text uses the current font two points larger with extra letter tracking;
            // the previous font is restored after drawing.
            Font orgFont = g2d.getFont();
            Map<TextAttribute,Object> attrMap = new HashMap<TextAttribute, Object>();
            attrMap.put(TextAttribute.TRACKING, 0.2);
            attrMap.put(TextAttribute.SIZE, orgFont.getSize() + 2);
            g2d.setFont(orgFont.deriveFont(attrMap));

            fm = g2d.getFontMetrics();
            String label = graphicInfo.getTailText();
            int descent = fm.getDescent();
            // After the quarter turn about (baseline, offset2) the text runs downward; baseline
            // centres the line across the tail width and offset2 centres the text length within
            // the band height.
            int baseline = fillerWidth / 2 - lineHeight / 2 + descent;
            int offset2 = (labelHeight - fm.stringWidth(label)) / 2;
            double a = Math.PI / 2;
            g2d.rotate(a, baseline, offset2);
            g2d.drawString(label, baseline, offset2);
            g2d.rotate(-a, baseline, offset2);
            g2d.setFont(orgFont);
            g2d.translate(fillerWidth, 0);

            moduleWidth += fillerWidth;
        }

        return moduleWidth;
    }

    /**
     * Shows the context menu only for a point inside the current selection, and never for a module
     * position whose module is missing. Open and delete are always offered; hot swap and monitor
     * only when the module supports them. The position comes from selectedSlot, so mousePressed
     * must update the selection before this runs.
     */
    public void showPopupMenu(Point point) {
        final int slot = selectedSlot;
        AdcModule module = chassis.getAdminModule(slot - 1);
        if (selectionShape == null || !selectionShape.contains(point) || (slot > 0 && module == null)) {
            return;
        }

        JPopupMenu popup = new JPopupMenu();
        popup.add(refreshEditAction(EditAction.open));
        if (module.isHotSwappable()) {
            popup.add(new HotSwapAction(module, group));
        }
        popup.add(refreshEditAction(EditAction.delete));
        if (((StackableModule) module).isMonitorable()) {
            popup.add(refreshEditAction(EditAction.monitor));
        }
        popup.show(this, point.x, point.y);
    }

    /**
     * Converts the position code from getSlotAt into a module index; the power supply and insert
     * codes give indexes below 0.
     */
    @Override
    public AdcModule getModuleAt(Point point) {
        return chassis.getAdminModule(getSlotAt(point) - 1);
    }

    /**
     * Gets the preferred size for ui.
     * @param graphics used to look up some font metrics
     * @param scaleFactor factor applied to both dimensions
     * @return the desired size
     */
    @Override
    public Dimension computeSize(Graphics graphics, double scaleFactor) {
        // Stores lineHeight as a side effect; paintLayer, getSlotAt and updateSelection all depend
        // on it.
        lineHeight = graphics.getFontMetrics(graphicInfo.getNameFont()).getHeight();

        // Width starts with the power supply area plus one pixel and height with the power
        // supply's height; each module icon may raise the height.
        Rectangle psBounds = getPowerSupplyShape().getBounds();
        int width = psBounds.width + 1;
        int height = psBounds.height;

        int tailWidth = 0;
        AdcModule lastModule = null;
        for (AdcModule module : chassis.getModules()) {
            tailWidth = graphicInfo.getTailWidth(module);
            width += getModuleWidth(module) + tailWidth;
            final Icon icon = module.getIcon();
            if (icon != null)
                height = Math.max(height, icon.getIconHeight());
            lastModule = module;
        }

        // tailWidth still holds the last module's tail here, and a non-zero tail replaces the
        // trailing half insert width. Example: a 40-wide power supply, modules 71 and 60 wide
        // without tails and an insert width of 10 give 41 + 131 + the last rear guide + 5.
        width += (lastModule == null ? 0 : graphicInfo.getRearGuideWidth(lastModule)) +
            (tailWidth > 0 ? 0 : (graphicInfo.getInsertWidth() / 2));

        // Room for the hot swap icons, the slot numbers and two rows of labels
        height += hotSwapSize.height + 3 * lineHeight + 4 + 1;

        // Both dimensions are scaled and then truncated toward zero.
        return new Dimension((int) (width * scaleFactor), (int) (height * scaleFactor));
    }

    /**
     * Gets the shape occupied by the power supply, or by half an insert width
     * when none is installed but one is allowed.
     * @return the shape occupied
     */
    private Polygon getPowerSupplyShape() {
        // The polygon starts at x = 0 and spans the module band vertically. Its width is the power
        // supply's module width, half an insert width when a supply is allowed but absent, or 0
        // otherwise; a supply without an icon gets a height of 50.
        PowerSupply ps = chassis.getVisualPowerSupply();
        Dimension size = new Dimension();
        if (ps != null) {
            Icon psIcon = ps.getIcon();
            size.setSize(getModuleWidth(ps), psIcon == null ? 50 : psIcon.getIconHeight());
        } else if (chassis.allowsPowerSupply()) {
            size.setSize(graphicInfo.getInsertWidth() / 2, graphicInfo.getViewHeight());
        }

        int xs[] = new int[] { 0, 0, size.width, size.width};
        int y1 = hotSwapSize.height + lineHeight;
        int y2 = y1 + size.height;
        int ys[] = new int[] { y1, y2, y2, y1 };
        return new Polygon(xs, ys, 4);
    }

    /**
     * Returns the selected position itself, not a count; DeleteModuleAction subtracts one to get a
     * module index.
     */
    @Override
    public int getSlotCount() {
        return selectedSlot;
    }

    /**
     * Scales each edge of the selection bounds with rounding, or returns null when nothing is
     * selected.
     */
    @Override
    public Rectangle getHighlightBounds(double scaleFactor) {
        if (selectionShape != null) {
            Rectangle r2d = selectionShape.getBounds();

            r2d.x = (int) Math.round(r2d.x * scaleFactor);
            r2d.width = (int) Math.round(r2d.width * scaleFactor);
            r2d.y = (int) Math.round(r2d.y * scaleFactor);
            r2d.height = (int) Math.round(r2d.height * scaleFactor);

            return r2d;
        } else {
            return null;    // Nothing highlighted.
        }
    }

    /**
     * Maps a point to a position code: -1 for nothing, 0 for the power supply, n for the module at
     * index n-1, -3 for the gap after the power supply, and -(i+1)-3 for the gap after module
     * index i. Gaps between modules have width only while this view or the PLC view is editing,
     * but a module's tail always counts as the gap behind it.
     */
    @Override
    public int getSlotAt(Point p) {
        int x = p.x;
        int y = hotSwapSize.height + lineHeight;
        // Only the module band counts; points in the hot swap row, the slot number line or the
        // labels return -1.
        if (p.y < y || p.y >= y + graphicInfo.getViewHeight() || x < 0)
            return -1;
        
        boolean editInsertModes = isEditing() || plcView.isEditing();

        int slot = 0;
        int insertWidth = (editInsertModes ? graphicInfo.getInsertWidth() : 0); 

        // First, check for the power supply
        int halfInsW = insertWidth / 2;
        Rectangle psBounds = getPowerSupplyShape().getBounds();
        int adjustedX = x - psBounds.x;
        // Example while editing, with a 40-wide power supply and insert width 10: x from 0 to 34
        // gives 0 and x from 35 to 44 gives -3. Outside editing a chassis without a power supply
        // answers -1 for this whole area.
        if (adjustedX < psBounds.width + halfInsW) {
            if (!editInsertModes && !chassis.existsPowerSupply()) {
                return -1;
            } else if (adjustedX < psBounds.width - halfInsW) {   // Clicked in power supply.
                return 0;
            } else {    // Clicked in the insert space right of the power supply.
                return -3;
            }
        }
        adjustedX -= psBounds.width;

        // Continuing the example, a 60-wide module without a tail at index 0 gives 1 for x from 45
        // to 94 and -4 for x from 95 to 104. A module with a tail has no half gap on its right;
        // its tail serves as the gap instead.
        for (AdcModule module : chassis.getModules()) {
            int moduleWidth = getModuleWidth(module);
            int tailWidth = graphicInfo.getTailWidth(module);
            int left = (tailWidth > 0 ? 0 : halfInsW);
            
            if (adjustedX < moduleWidth - left) {   // Clicked in a module's main body.
                return slot + 1;
            }
            adjustedX -= moduleWidth + tailWidth;
            if (adjustedX < left) {
                // Insert positions are encoded as negative values below -1.
                return -(slot + 1) - 3;
            }
            slot++;
        }

        // Points right of the last module and its gap select nothing.
        return -1;
    }

    /**
     * Despite the name it changes the selection: it returns false only for -1, and otherwise moves
     * the selection, rebuilds the outline and scrolls to it.
     */
    @Override
    public boolean isIndexValid(int index) {
        return updateSelection(index, true);
    }
    
    /**
     * Decodes a position code into selectedSlot and insertMode. Codes below -1 become insert
     * positions through index = -index - 2, so -4 becomes 2 in insert mode. In insert mode the
     * index may reach getNumModules() + 1 for the gap after the last module; larger indexes are
     * clamped. With scroll false the state changes, but selectionShape is not rebuilt and actions
     * are not refreshed.
     */
    private boolean updateSelection(int index, boolean scroll) {
        if (index == -1)
            return false;

        final int oldSlot = selectedSlot;
        final boolean oldMode = insertMode;

        insertMode = false;
        if (index < -1) {
            index = -index - 2;
            insertMode = true;
        }

        int slots = chassis.getNumModules();
        if (insertMode) {   // Allow selecting a trailing insert space.
            ++slots;
        }
        slots = Math.min(index, slots);
        // The insert code -3, which decodes to 1, is stored as position 0.
        selectedSlot = (insertMode && slots == 1 ? 0 : slots);
        // The outline is rebuilt only when the position or the mode actually changed, which is why
        // importTransferable first resets selectedSlot to -1.
        if (scroll && (selectedSlot != oldSlot || insertMode != oldMode)) {
            refreshAllActions();

            // Finds the selection's left edge by walking from the power supply (i = -1) up to
            // index slots-1. Example for position 2, with power supply width P and module 0 of
            // width w0 and tail t0: the loop ends with leftEdge P + w0 and prevTWid t0, and the
            // step after the loop adds t0 for a module selection, so module 1 starts at P + w0 +
            // t0. An insert selection starts half an insert width further left.
            int insertWidth = graphicInfo.getInsertWidth();
            int halfInsW = insertWidth / 2;
            int leftEdge = 0;
            if (insertMode) {
                leftEdge -= halfInsW;
            }
            // Tail widths are added one step later than module widths.
            int moduleWidth = 0;
            int prevTWid = 0;
            int tailWidth = 0;
            for (int i = -1; i < slots; ++i) {
                leftEdge += prevTWid + moduleWidth;
                prevTWid = tailWidth;
                moduleWidth = 0;
                tailWidth = 0;
                if (i == -1) {
                    moduleWidth = getPowerSupplyShape().getBounds().width;
                } else {
                    AdcModule module = chassis.getAdminModule(i);
                    if (module != null) {
                        tailWidth = graphicInfo.getTailWidth(module);
                        moduleWidth = getModuleWidth(module);
                    }
                }
            }

            // A module selection covers the module body; an insert selection covers the previous
            // module's tail when it has one, and otherwise one insert width centred on the
            // boundary.
            leftEdge += (!insertMode ? prevTWid : prevTWid > 0 ? halfInsW : 0);
            int w = (!insertMode ? moduleWidth : prevTWid > 0 ? prevTWid : insertWidth);

            int borderTop = hotSwapSize.height + lineHeight;
            int borderBottom = borderTop + graphicInfo.getViewHeight();
            int xs[] = new int[] { leftEdge, leftEdge, leftEdge + w, leftEdge + w };
            int ys[] = new int[] { borderTop, borderBottom, borderBottom, borderTop };
            selectionShape = new Polygon(xs, ys, 4);
            // After scrolling, this view's group becomes the base group of the PLC view.
            scrollRectToVisible(selectionShape.getBounds());
            plcView.setBaseGroup(group);
        }

        return true;
    }

    /**
     * Clears the selection and repaints; does nothing when nothing is selected.
     */
    @Override
    public void refresh() {
        if (selectedSlot >= 0) {
            selectedSlot = -1;
            selectionShape = null;
            repaint();
        }
    }

    /**
     * Returns null for the power supply position or when nothing is selected.
     */
    @Override
    public AdcModule getModule() {
        return selectedSlot < 1 ? null : chassis.getAdminModule(selectedSlot - 1);
    }

    /**
     * The drawn width of a module: icon width, or 50 without an icon, minus both guide widths,
     * plus one. Example: an icon 80 wide with guides of 6 and 4 gives 71.
     */
    private int getModuleWidth(AdcModule module) {
        final Icon icon = module.getIcon();
        return (icon == null ? 50 : icon.getIconWidth()) - graphicInfo.getFrontGuideWidth(module) -
            graphicInfo.getRearGuideWidth(module) + 1;
    }

    /**
     * Deletes the selected module together with the modules linked to it as one undoable group.
     */
    private class DeleteModuleAction
        extends AppAction
    {
        protected DeleteModuleAction() {
            stateGated = true;
        }

        @Override
        public void performAction(ActionEvent e) {
            // slotNum is the module index of the selection.
            final int slotNum = getSlotCount() - 1;
            AdcModule module = chassis.getAdminModule(slotNum);
            if (module == null)
                return;

            if (JOptionPane.showConfirmDialog(SwingUtilities.getRoot(StackableChassisView.this),
                chassis.getDeleteMessage(module), "Delete Module",
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {

                // Everything recorded from here on forms one group: the removals, the chassis
                // adjustments or the group deletion, and the resource capacity change. The group
                // is ended only when the removals, the group deletion and the capacity edit report
                // success; otherwise it is cancelled.
                EditManager.beginGroup();

                ResourceUsageKeeper.ResourceCapacity capacity = new ResourceUsageKeeper.ResourceCapacity();
                // Let the chassis setup any resource usages before removing.
                chassis.computeCapacity(null, slotNum, false, capacity);

                boolean success = true;
                Map<IdentifiablePart,List<CustomNameInstruction>> instructionMap = new HashMap<IdentifiablePart,List<CustomNameInstruction>>();
                // getLinkedModuleNums gives the slots removed together; deleteBlock reverses this
                // list in place and removes from the highest index down.
                List<Integer> slots = chassis.getLinkedModuleNums(slotNum);
                success = deleteBlock(slots, instructionMap) > 0;

                if (success) {
                    // If modules remain, the chassis fixes the neighbours around the removed
                    // index; if the chassis is now empty, the whole group is removed through
                    // DeleteGroupEdit instead.
                    if (!chassis.isEmpty()) {
                        adjustChassis(group, chassis, slotNum, capacity, instructionMap);
                    } else {
                        success = EditManager.performAndRecord(new DeleteGroupEdit());
                    }
                    // The capacity edit is recorded only when the earlier steps succeeded.
                    success = success &&
                        EditManager.performAndRecord(new StackableChassisView.ResourceCapacityEdit(capacity));
                }

                if (success) {
                    EditManager.endGroup();
                } else {
                    EditManager.cancelGroup();
                }
            }
        }

        /**
         * Enabled only if the model definitions just left of the block's first module and just
         * right of its last module may sit next to each other, as they will once the block is
         * gone. Example: for a block at indexes 3 to 5, the definitions at 2 and 6 are compared.
         */
        @Override
        public boolean canEnable() {
            int slot = getSlotCount() - 1;
            List<Integer> slots = chassis.getBlockModuleNums(slot);
            ModelDef left = chassis.getModuleModelDef(slots.get(0) - 1);
            ModelDef right = chassis.getModuleModelDef(slots.get(slots.size() -1) + 1);

            return super.canEnable() && chassis.isAllowed(left, right);
        }
    }

    /**
     * Selects on press, opens the editor on double-click, shows the popup menu, and starts a drag
     * export once the pointer moves far enough from a press inside the selection.
     */
    private class ChassisMouseHandler
        extends MouseAdapter
    {
        private MouseEvent pressedEvent;
        /**
         * Platform drag threshold from DragSource, read once when the handler is created.
         */
        private int dragThreshold = DragSource.getDragThreshold();

        @Override
        public void mousePressed(MouseEvent e) {
            pressedEvent = e;
            if (isRequestFocusEnabled())
                requestFocusInWindow();

            // Only codes of 0 or more select on press; a press in an insert gap leaves the
            // selection as it was.
            int slot = getSlotAt(e.getPoint());
            if (slot >= 0 && isIndexValid(slot)) {
                repaint();
                // A double left click opens the editor for the position just selected.
                if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2) {
                    editSlot(selectedSlot, false);
                }
            }
            // The popup trigger is checked on both press and release, because Swing reports it on
            // press on some platforms and on release on others.
            if (e.isPopupTrigger()) {
                showPopupMenu(e.getPoint());
            }
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            if (e.isPopupTrigger()) {
                showPopupMenu(e.getPoint());
            }
            pressedEvent = null;
        }

        /**
         * A drag starts only from a press recorded inside the current selection; pressedEvent is
         * cleared on release, so motion without a press cannot start one.
         */
        @Override
        public void mouseDragged(MouseEvent e) {
            if (pressedEvent == null || selectionShape == null || !selectionShape.contains(pressedEvent.getPoint()))
                return;

            // The distance is the larger of the horizontal and vertical movement; a move of 3
            // across and 6 down counts as 6 and is compared with the threshold.
            int dragDistance = Math.abs(e.getX() - pressedEvent.getX());
            dragDistance = Math.max(dragDistance, Math.abs(e.getY() - pressedEvent.getY()));
            if (dragDistance > dragThreshold) {
                TransferHandler transfer = getTransferHandler();
                // Hands the drag to the installed transfer handler with MOVE as the action.
                transfer.exportAsDrag(StackableChassisView.this, e, TransferHandler.MOVE);
            }
        }
   }

    /**
     * Undoable edit that, on undo or redo, reselects a slot in this view or
     * announces a hardware change for a module in another group.
     */
    private class DeferredRepaintEdit
        extends AsyncUndoableEdit
    {
        /**
         * Decides whether the action runs on redo (true) or on undo (false); callers record one
         * with false before changing the model and one with true after the change.
         */
        private boolean runOnRedo;
        private Runnable action;

        /**
         * Within one group the action reselects the module at index slot through isIndexValid(slot
         * + 1). Across groups it dispatches a HardwareEvent for the module at index slot in
         * toGroup's chassis 0, so whichever view shows that group can react.
         */
        private DeferredRepaintEdit(AdcBaseGroup fromGroup, AdcBaseGroup toGroup, final int slot,
                boolean runOnRedo) {
            this.runOnRedo = runOnRedo;
            if (fromGroup == toGroup) {
                action = new Runnable( ) {
                    public void run( ) {
                        isIndexValid(slot + 1);
                    }
                };
            } else {
                final AdcBaseGroup group = toGroup;
                action = new Runnable( ) {
                    public void run( ) {
                        HardwareEvent event = new HardwareEvent(group.getChassis(0).getAdminModule(slot));
                        ViewDispatcher.dispatch(event);
                    }
                };
            }
        }

        /**
         * The action runs before the base undo or redo.
         */
        @Override
        public void undo() {
            if (!runOnRedo) {
                action.run();
            }
            super.undo();
        }

        @Override
        public void redo() {
            if (runOnRedo) {
                action.run();
            }
            super.redo();
        }
    }

    /**
     * Fixes module locations and tags after a configuration edit changed the group's number.
     * editSlot records it with the number read before and after the dialog, and it reports itself
     * insignificant when the number stayed the same.
     */
    private static class ChassisSlotsEdit
        extends ModuleUndoEditBase
    {
        private ControllerSystem system;
        private AdcBaseGroup group;
        private StackableChassis chassis;
        private int     originalGroupNumber, updatedGroupNumber;

        private ChassisSlotsEdit(ControllerSystem system, AdcBaseGroup group,
                int originalGroupNumber, int updatedGroupNumber) {
            this.system = system;
            this.group = group;
            this.chassis = (StackableChassis) group.getChassis(0);
            this.originalGroupNumber = originalGroupNumber;
            this.updatedGroupNumber = updatedGroupNumber;
        }

        @Override
        public boolean isSignificant() {
            return updatedGroupNumber != originalGroupNumber;
        }

        @Override
        public void undo() {
            // After the system rehashes the group, each module's tags are applied again and its
            // location remapped index by index from one group number to the other; a GroupEvent
            // then tells views the group was edited.
            system.rehash(group);
            int slot = 0;
            for (AdcModule module : chassis.getModules()) {   // Fix up the module's location.
                applyTagsFromList(module, originalGroupNumber, slot, chassis.getTags(module, tagNameDictionary));
                remapModule(module, new Location(updatedGroupNumber, slot), new Location(originalGroupNumber, slot));
                ++slot;
            }
            super.undo();
            ViewDispatcher.dispatch(new GroupEvent(group, GroupAction.EDITED));
        }

        @Override
        public void redo() {
            system.rehash(group);
            int slot = 0;
            for (AdcModule module : chassis.getModules()) {   // Fix up the module's location.
                applyTagsFromList(module, updatedGroupNumber, slot, chassis.getTags(module, tagNameDictionary));
                remapModule(module, new Location(originalGroupNumber, slot), new Location(updatedGroupNumber, slot));
                ++slot;
            }
            super.redo();
            ViewDispatcher.dispatch(new GroupEvent(group, GroupAction.EDITED));
        }
    }

    /**
     * Puts a different module into one slot of the chassis. The module being replaced is read at
     * construction, so the edit must be created before the slot changes, and the new module takes
     * over its auto-verify option.
     */
    private static class ModuleReplaceEdit
        extends ModuleUndoEditBase
    {
        private Location moduleKey;
        private AdcModule oldModule, newModule;
        private AdcBaseGroup    group;
        private StackableChassis chassis;

        private ModuleReplaceEdit(AdcBaseGroup group, StackableChassis chassis, AdcModule newModule,
                int slotIndex, Map<IdentifiablePart,List<CustomNameInstruction>> instructionMap) {
            super(instructionMap);
            // The location uses chassis number 1, the same number createTransferable puts into
            // module locations.
            this.moduleKey = new Location(group.getGroupNumber(), 1, slotIndex);
            oldModule = chassis.getAdminModule(slotIndex);
            this.newModule = newModule;
            this.newModule.setAutoVerifyOption(oldModule.getAutoVerifyOption());
            this.group = group;
            this.chassis = chassis;
        }

        @Override
        public void undo() {
            chassis.setModule(moduleKey.getSlot(), oldModule);
            relocateModules(group, newModule, moduleKey, null, group, oldModule, null, moduleKey);
            super.undo();
        }

        @Override
        public void redo() {
            chassis.setModule(moduleKey.getSlot(), newModule);
            relocateModules(group, oldModule, moduleKey, null, group, newModule, null, moduleKey);
            super.redo();
        }
    }

    /**
     * Applies resource usages per keeper: redo writes the values held in the capacity, undo writes
     * those from getOriginalCapacity(), which is read when the edit is created.
     */
    private static class ResourceCapacityEdit
        extends AbstractUndoEdit
    {
        private ResourceCapacity capacity, origCapacity;

        private ResourceCapacityEdit(ResourceCapacity capacity) {
            this.origCapacity = capacity.getOriginalCapacity();
            this.capacity = capacity;
        }

        @Override
        public void undo() {
            for (ResourceUsageKeeper keeper : origCapacity.keySet()) {
                keeper.setResourceUsage(origCapacity.get(keeper));
            }
            super.undo();
        }

        @Override
        public void redo() {
            for (ResourceUsageKeeper keeper : capacity.keySet()) {
                keeper.setResourceUsage(capacity.get(keeper));
            }
            super.redo();
        }
    }

    /**
     * Removes this view's group from the controller system on redo and adds it back on undo; both
     * reinitialize the PLC view and announce the change with a GroupEvent. DeleteModuleAction uses
     * it when the last module leaves the chassis.
     */
    private class DeleteGroupEdit
        extends AbstractUndoEdit
    {
        @Override
        public void undo() {
            plcView.getControllerSystem().add(group);
            plcView.init();
            ViewDispatcher.dispatch(new GroupEvent(group, GroupAction.ADDED));
            super.undo();
        }

        @Override
        public void redo() {
            plcView.getControllerSystem().remove(group);
            plcView.init();
            ViewDispatcher.dispatch(new GroupEvent(group, GroupAction.DELETED));
            super.redo();
        }

        @Override
        public String getPresentationName() {
            return "Delete Group";
        }

        /**
         * The undo label reads Add Group because undoing restores the group.
         */
        @Override
        public String getUndoPresentationName() {
            return "Add Group";
        }

        @Override
        public String getRedoPresentationName() {
            return "Delete Group";
        }
    }

    /**
     * Opens the editor for a position and reports success. A value above 0 edits the module at
     * index slotNum-1 in ModuleConfigDialog inside one edit group; a missing module gives false,
     * and a module that is not editable gives true without a dialog. Position 0 shows the chassis
     * information dialog without an edit group, and negative values do nothing and return true.
     */
    boolean editSlot(int slotNum, boolean message) {
        boolean success = true;

        if (slotNum > 0) {
            int moduleSlot = slotNum - 1;
            AdcModule module = chassis.getAdminModule(moduleSlot);
            if (module == null)
                return false;
            if (!chassis.isModuleEditable(module))
                return true;
            // The group number is read before the dialog so ChassisSlotsEdit can compare it with
            // the number after the dialog closes.
            int groupNum = group.getGroupNumber();

            EditManager.beginGroup();
            ControllerSystem system = plcView.getControllerSystem();
            ModuleConfigDialog dialog = new ModuleConfigDialog(this, module, plcView.getPlc(), system,
                groupNum, 1, moduleSlot, message);
            dialog.setVisible(true);
            // Success is what dialog.isButtonBarEnabled() reports after it closes; only then are
            // the dialog's edits and the location fix kept as one group, otherwise the group is
            // cancelled.
            if (success = dialog.isButtonBarEnabled()) {
                EditManager.performAndRecord(new ChassisSlotsEdit(system, group, groupNum, group.getGroupNumber()));
                EditManager.endGroup();
            } else {
                EditManager.cancelGroup();
            }
        } else if (slotNum == 0) {
            ModuleInfoDialog2 dialog = new ModuleInfoDialog2(this, chassis, group.getGroupNumber(), message);
            dialog.setVisible(true);
            success = dialog.isButtonBarEnabled(); 
        }

        return success;
    }

    /**
     * Gets called from the TransferHandler's importData with data from our Original flavor.
     */
    private boolean insertModule(AdcModule module, int slotNum) {
        // active, together with selectionShape, also decides whether the new module is selected
        // afterwards.
        final boolean active = isEditing();
        // When the view is not editing and a module is being replaced, undo restores the selection
        // to this position.
        if (!active && !insertMode) {
            EditManager.performAndRecord(new DeferredRepaintEdit(group, group, slotNum, false));
        }

        StackableModule added = (StackableModule) module;
        // Make the new module validate usages as if it is installed.
        if (module instanceof ResourceUsageKeeper) {
            ((ResourceUsageKeeper) module).getResourceUsage().reset(Arrays.asList(added), 0);
        }
        ResourceUsageKeeper.ResourceCapacity capacity = new ResourceUsageKeeper.ResourceCapacity();
        // affected lists the new module first, followed by the other modules of the block that
        // contains slotNum, and is passed to computeCapacity with the current insert mode.
        List<StackableModule> affected = chassis.getBlockModuleNums(slotNum).stream().
            filter((num) -> {return num != slotNum;}).
            map((num) -> {return (StackableModule) chassis.getAdminModule(num);}).
            collect(Collectors.toCollection( ArrayList<StackableModule>::new) );
        affected.add(0, added);

        chassis.computeCapacity(affected, slotNum, insertMode, capacity);

        Map<IdentifiablePart,List<CustomNameInstruction>> instructionMap = new HashMap<IdentifiablePart,List<CustomNameInstruction>>();
        // When replacing, the module now at slotNum is passed to AddModuleUndoEdit; in insert mode
        // it receives null. A failed add returns false before the chassis is adjusted.
        if (!EditManager.performAndRecord(new AddModuleUndoEdit(group, module, slotNum,
            (insertMode ? null : chassis.getAdminModule(slotNum)), instructionMap))) {
            return false;
        }

        adjustChassis(group, chassis, slotNum, capacity, instructionMap);

        // The index is read after adjustChassis, which may have added or removed neighbours and so
        // moved the new module.
        int location = group.getChassis(0).getModuleIndex(module);

        // The new module is selected only when the view is editing or already had a selection.
        boolean updateInVisibleRange = active || selectionShape != null;
        if (updateInVisibleRange) { // Make sure the added module is what is selected in its place.
            refresh();
            isIndexValid(location + 1);
        }

        // Usage is checked against the resource keeper of the PLC's CPU module; a failure is shown
        // in an error dialog and returns false.
        try {
            capacity.updateResourceUsage(plcView.getControllerSystem().getResourceUsageKeeper(plcView.getPlc().getCpuModule()));
            capacity.validate();
        } catch (ResourceUsageKeeper.ResourceUsageException ex) {
            JOptionPane.showMessageDialog(SwingUtilities.getRoot(this),
                ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        if ( !EditManager.performAndRecord(new ResourceCapacityEdit(capacity)) ) {
            return false;
        }

        // The later checks run only if the earlier ones pass: module limits for the group, project
        // validation when the module is a CPU, then the editor for the new module with message
        // set. Any failure returns false.
        if (!PlcView.checkModuleLimits(this, plcView.getPlc(), group) ||
                (module instanceof AdcCpuModule && !ProjectManager.validateProject(ProjectManager.getCurrentProject())) ||
                        !editSlot(location + 1, true)) {
            return false;
        }

        if (updateInVisibleRange) {
            // Reselect the added module on redo.
            EditManager.performAndRecord(new DeferredRepaintEdit(group, group, location, true));
        }

        repaint();

        return true;
    }

    /**
     * Handles a drop of a module that is already placed, from this group or another. srcGroup and
     * srcSlot2 locate the dragged block, selectedSlot-1 is the target index here, and insertMode
     * chooses between inserting the block and replacing or swapping the target block. Returns true
     * when the change was made; otherwise the PLC view is repainted.
     */
    @Override
    public boolean acceptsDrop(String plcType, int srcGroup, int srcSlot1, int srcSlot2) {
        Component window = SwingUtilities.getRoot(this);
        int group1 = group.getGroupNumber();
        int group2 = srcGroup;
        int slot1 = selectedSlot - 1;
        int slot2 = srcSlot2;

        // destChassis is the chassis of the source group, where the dragged block currently sits.
        StackableChassis destChassis = (StackableChassis) getGroup(group2).getChassis(0);
        boolean swap = false;
        boolean okay = false;
        List<Integer> modules2 = destChassis.getBlockModuleNums(slot2);
        // Within one group, dropping a block into the gap at its own first slot or right after its
        // last slot is refused. Example: a block at 3 and 4 refuses targets 3 and 5.
        if (insertMode) {
            int firstSlot = modules2.get(0);
            int lastSlot = modules2.get(modules2.size() - 1);
            // Inserting the block right before or after itself changes nothing.
            if (group2 != group1 || (firstSlot != slot1 && lastSlot != slot1 - 1)) {
                okay = true;
            }
        } else { 
            // Outside insert mode the user chooses between swapping and replacing; any answer
            // other than null or Cancel goes ahead, and only Swap sets swap.
            if (group1 != group2 || slot1 != slot2) {
                Object option = PlcView.promptSwapOrDelete(new int[] {group2, slot2}, new int[] {group1, slot1}, plcType);
                okay = option != null && !option.equals("Cancel");
                swap = option != null && option.equals("Swap");
            }
        }
        
        if (okay) {
            List<Integer> modules1 = chassis.getBlockModuleNums(slot1);

            // When a one-module target is swapped with its direct neighbour, the resulting
            // three-module stack is checked with isConstructible. Example: with target 2 and
            // source 3, the source module lands at 2 with the module at 1 on its left and the
            // former target module on its right.
            if (modules1.size() == 1) {
                boolean singleMoveOver = group2 == group1 && Math.abs(slot2 - slot1) == 1;
                if (singleMoveOver && swap) {
                    ModelDef leftLeft = chassis.getModuleModelDef(Math.min(slot2, slot1) - 1);
                    ModelDef rightRight = chassis.getModuleModelDef(Math.max(slot2, slot1) + 1);
                    ModelDef droppedLeft = destChassis.getModuleModelDef(slot2);
                    if ((slot2 > slot1) ?
                            !chassis.isConstructible(leftLeft, droppedLeft, chassis.getModuleModelDef(slot1)) :
                            !chassis.isConstructible(chassis.getModuleModelDef(slot1), droppedLeft, rightRight)) {
                        okay = false;
                        JOptionPane.showMessageDialog(window, "Illegal terminal stack at the destination location.",
                            "Error", JOptionPane.ERROR_MESSAGE);
                    }
                }
            }

            if (okay) {
                // Capacity for this chassis is computed as if the source block sat at the target
                // index.
                List<StackableModule> replacements = new ArrayList<StackableModule>();
                for (Integer slot : modules2) {
                    replacements.add((StackableModule) destChassis.getAdminModule(slot));
                }

                ResourceCapacity capacity = new ResourceCapacity();
                // Sum up the capacity usage as if the modules at both slots are replaced by the other's type,
                // and that the other will be in tow.
                chassis.computeCapacity(replacements, slot1, insertMode, capacity);

                // For the source chassis the target block counts as arriving only on a swap;
                // otherwise an empty list is passed.
                replacements = new ArrayList<StackableModule>();
                if (swap) {
                    for (Integer slot : modules1) {
                        replacements.add((StackableModule) chassis.getAdminModule(slot));
                    }
                }
                destChassis.computeCapacity(replacements, slot2, false, capacity);

                // On undo this reselects the source position, or announces the source module when
                // it belongs to another group.
                EditManager.performAndRecord(new DeferredRepaintEdit(group, getGroup(group2), slot2, false));

                Map<IdentifiablePart,List<CustomNameInstruction>> instructionMap =
                    new HashMap<IdentifiablePart,List<CustomNameInstruction>>();
                // Keep the dropped module to find its new position afterwards.
                AdcModule old2 = getGroup(group2).getChassis(0).getAdminModule(slot2);

                // Insert moves the source block into the gap, swap exchanges the two blocks, and
                // the remaining case deletes the target block and moves the source block into its
                // place.
                if (insertMode) {
                    okay = moveModules(group2, modules2, group1, slot1, instructionMap);
                } else if (swap) {
                    okay = swapBlocks(group2, slot2, instructionMap);
                } else {
                    okay = moveBlock(group2, slot2, instructionMap);
                }

                // Both changed positions are handed to adjustChassis. Within one group, a source
                // left of the target lowers the target index by one unless the blocks were
                // swapped; a move from 1 to 4 ends at 3. The first call uses slot2 when slot2 is
                // greater than slot1 and slot1 otherwise, and the second call uses the other.
                if (okay) {
                    AdcBaseGroup group22 = getGroup(group2);
                    // If removed before drop point then the drop point must be earlier.
                    if (group == group22) // Same object instance, so same group, must reflect source module removal.
                        slot1 -= (slot2 < slot1 && (insertMode || !swap) ? 1 : 0);
                    // Adjust the chassis with the lower slot first.
                    boolean last2 = slot2 > slot1; // Move right.
                    AdcBaseGroup group3 = last2 ? group22 : group;
                    StackableChassis chassis3 = last2 ? destChassis : chassis;
                    adjustChassis(group3, chassis3, last2 ? slot2 : slot1, capacity, instructionMap);
                    group3 = !last2 ? group22 : group;
                    chassis3 = !last2 ? destChassis : chassis;
                    adjustChassis(group3, chassis3, last2 ? slot1 : slot2, capacity, instructionMap);

                    // A failed validation shows an error dialog and makes the method return false;
                    // otherwise the capacity edit is recorded, followed by an edit that reselects
                    // the dropped module on redo at its index in this chassis.
                    try {
                        capacity.validate();
                        EditManager.performAndRecord(new ResourceCapacityEdit(capacity));
                        // Reselect the dropped module on redo.
                        EditManager.performAndRecord(
                            new DeferredRepaintEdit(getGroup(group2), group,
                            group.getChassis(0).getModuleIndex(old2), true));
                    } catch (ResourceUsageException ex) {
                        okay = false;
                        JOptionPane.showMessageDialog(SwingUtilities.getRoot(this),
                            ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        }

        if (!okay) {
            ((AbstractPlcView) plcView).repaint();
        }

        return okay;
    }

    /**
     * Replacement without swapping: removes the target block at selectedSlot-1 from this group,
     * then moves the source block to that index. Within one group a source right of the target
     * moves left by the number of removed modules; removing one module at 2 turns a source at 5
     * into 4.
     */
    private boolean moveBlock(int group2, int slot2, Map<IdentifiablePart,List<CustomNameInstruction>> instructionMap) {
        int group1 = group.getGroupNumber();
        int slot1 = selectedSlot - 1;

        StackableChassis destChassis = (StackableChassis) getGroup(group2).getChassis(0);

        int moduleCount = deleteBlock(chassis.getBlockModuleNums(slot1), instructionMap);

        if (moduleCount > 0) {
            if (group2 == group1 && slot2 > slot1) {
                // If in same chassis then deleted prior modules before a module slot requiring slot # update.
                slot2 -= moduleCount;
            }
            return moveModules(group2, destChassis.getBlockModuleNums(slot2), group1, slot1, instructionMap);
        }
        
        return false;
    }

    /**
     * Swaps the target block at selectedSlot-1 with the source block pair by pair, then moves the
     * leftover modules of the longer block after the last module of the shorter one. Example: with
     * a source block at 6 to 8 and a one-module target at 2, modules 6 and 2 swap, then 7 and 8
     * move into this group in front of index 3.
     */
    private boolean swapBlocks(int group2, int slot2, Map<IdentifiablePart,List<CustomNameInstruction>> instructionMap) {
        int slot1 = selectedSlot - 1;
        AdcBaseGroup otherGroup = getGroup(group2);
        StackableChassis destChassis = (StackableChassis) otherGroup.getChassis(0);
        int group3 = group2;
        int destSlot = slot2;
        List<Integer> modules2 = destChassis.getBlockModuleNums(destSlot);
        List<Integer> modules1 = chassis.getBlockModuleNums(slot1);
        int pairs = Math.min(modules2.size(), modules1.size());

        for (int i = 0; i < pairs; ++i) {
            if (!EditManager.performAndRecord(new SwapModuleUndoEdit(otherGroup, modules2.get(i), group, modules1.get(i), instructionMap))) {
                return false;
            }
        }

        List<Integer> extra = modules2.subList(pairs, modules2.size());
        int groupCur = group.getGroupNumber();
        int slot = modules1.get(modules1.size() - 1) + 1;
        if (extra.isEmpty()) {
            group3 = groupCur;
            extra = modules1.subList(pairs, modules1.size());
            groupCur = group2;
            slot = modules2.get(modules2.size() - 1) + 1;
        }

        // Move any remaining modules of the longer block behind the other block.
        if (!moveModules(group3, extra, groupCur, slot, instructionMap)) {
            return false;
        }

        // Records an edit that on redo reselects modules1.get(0), the first index of the target
        // block.
        return EditManager.performAndRecord(
            new DeferredRepaintEdit(otherGroup, group, modules1.get(0), true));
    }

    /**
     * Deletes the modules at the given slots in reverse order.
     * @return the number of deleted modules, or 0 if a deletion failed
     */
    private int deleteBlock(List<Integer> moduleSlots,
            Map<IdentifiablePart,List<CustomNameInstruction>> instructionMap) {
        // The reversal changes the caller's list; removing from the highest slot down keeps the
        // remaining slot numbers pointing at the right modules. Returns 0 at the first removal
        // that fails.
        Collections.reverse(moduleSlots);

        for (int slot1 : moduleSlots) {
            if (!EditManager.performAndRecord(
                    new ModuleRemoveEdit(group, slot1, instructionMap))) {
                return 0;
            }
        }

        return moduleSlots.size();
    }

    /**
     * Moves the modules at the given slots of one group before the given slot of another group.
     * @return true if successful
     */
    private boolean moveModules(int group1, List<Integer> slots, int group2, int slot2,
            Map<IdentifiablePart,List<CustomNameInstruction>> instructionMap) {
        // Moves each listed slot to slot2 of the second group in an order that keeps the block's
        // order. Between groups and when moving left, the list is reversed and each module lands
        // in front of the one moved before it. Within one group every move takes the module at the
        // list's first slot, since the previous move shifted the next block module into that
        // place. Example moving left: [2, 3] to 0 becomes [3, 2]; index 3 moves to 0, the module
        // from 2 shifts to 3 and moves next.
        if (!slots.isEmpty()) {
            // If distinct groups or we're moving left then start with the last slot.
            if (group1 != group2 || slots.get(0) > slot2) {
                Collections.reverse(slots);
            }
            AdcBaseGroup processed = getGroup(group1);
            AdcBaseGroup processed2 = getGroup(group2);
            final int fixed = slots.get(0);
            for (Integer slot : slots) {
                int oldNum = (group1 == group2 ? fixed : slot);
                if (!EditManager.performAndRecord(
                        new MoveModuleUndoEdit(processed, oldNum, processed2, slot2, instructionMap))) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Lets the chassis inspect indexes slot+1, slot and slot-1, highest first, and records the
     * addition, replacement or removal it reports in info; for slot 4 that is 5, 4, then 3. info
     * is cleared after each step.
     */
    private void adjustChassis(AdcBaseGroup group, StackableChassis chassis, int slot, ResourceCapacity capacity,
            Map<IdentifiablePart,List<CustomNameInstruction>> instructionMap) {
        ModuleChange info = new ModuleChange();

        // Let the chassis add, replace or delete modules around the changed slot;
        // after an addition the same position is checked again.
        int i;
        for (i = slot + 1; i >= slot - 1; --i) {
            chassis.adjustModules(group, i, capacity, info);

            if (info.isAdding()) {
                EditManager.performAndRecord(new AddModuleUndoEdit(group, info.getModule(), info.getModuleIndex(),
                    instructionMap));
                // Cancels the loop's decrement so the same index is inspected again after an
                // addition.
                ++i;
            } else if (info.isReplacing()) {
                EditManager.performAndRecord(new ModuleReplaceEdit(group, chassis, info.getModule(), info.getModuleIndex(),
                    instructionMap));
            } else if (info.isDeleting()) {
                EditManager.performAndRecord(new ModuleRemoveEdit(group, info.getModuleIndex(), instructionMap));
            }
            info.clear();
        }
    }

    /**
     * Starts a drag of the selected module. The outline is kept as dragShape for painting, and
     * only a module the chassis reports as movable yields a transferable; it carries the group
     * number, chassis 1 and module index, which importData reads back as the three ints passed to
     * acceptsDrop.
     */
    @Override
    public Transferable createTransferable() {
        dragShape = selectionShape;
        int slot = selectedSlot - 1;
        AdcModule module = chassis.getAdminModule(slot);

        if (chassis.isMovable(module)) {
            return new AdcTransferable(new int[] { group.getGroupNumber(), 1, slot },
                FlavorType.MODULE, module, false);
        } else {
            return null;
        }
    }

    /**
     * Runs after a drop: leaves insert mode, clears the drag outline and selects the same position
     * as a module. selectedSlot is reset to -1 first so updateSelection sees a change and rebuilds
     * selectionShape.
     */
    @Override
    public void importTransferable() {
        insertMode = false;
        int slot = selectedSlot;
        selectedSlot = -1;
        selectionShape = null;
        dragShape = null;
        isIndexValid(slot);
        repaint();
    }

    /**
     * Hardware events for this group that add, delete or edit modules resize the view; that needs
     * a Graphics for font metrics and is skipped while the view has none. A deletion clears the
     * selection and returns, so the repaint comes from refresh, which repaints only when something
     * was selected. Every other event repaints.
     */
    @Override
    public void viewChanged(ViewEvent<?> viewEvent) {
        if (viewEvent instanceof HardwareEvent) {
            HardwareEvent pe = (HardwareEvent) viewEvent;
            HardwareAction action = pe.getNewState();

            if (pe.getGroup() == this.group) {
                Graphics g = getGraphics();
                if ((action == HardwareAction.ADDED || action == HardwareAction.DELETED ||
                        action == HardwareAction.EDITED) && g != null) {
                    Dimension dim = computeSize(g, 1.0);
                    setPreferredSize(dim);
                    setMinimumSize(dim);
                    // The parent is revalidated so its layout picks up the new size.
                    getParent().revalidate();
                }
                if (g != null)
                    g.dispose();
                if (action == HardwareAction.DELETED) {
                    refresh();
                    return;
                }
            }
        }

        repaint();
    }

    /**
     * Decides whether a drop or paste can land at the current position, and carries it out.
     */
    private class ChassisTransferHandler
        extends PlcTransferAdapter
    {
        ChassisTransferHandler() {
            super(StackableChassisView.this);
        }

        @Override
        public boolean canImport(JComponent c, Transferable t, PointDropLocation location) {
            // During a drag the pointer location gives the position code; for a paste the current
            // selection is used, or, when there is none, an insert code built from
            // getLastInsertModuleIndex(t).
            boolean dragging = isImportDragging();
            boolean okay = false;
            Point p = dragging ? location.getDropPoint() : null;

            final int newSlot = (p != null ? getSlotAt(p) :
                (selectionShape != null ? selectedSlot : -chassis.getLastInsertModuleIndex(t) - 3));
            boolean insMode = newSlot < -1;
            // slotNum is the module index the drop would take: -newSlot-3 for an insert code, so
            // -4 gives 1, and newSlot-1 for a module code.
            final int slotNum = (insMode ? -newSlot - 3 : newSlot - 1);

            if (FlavorType.PID.isSupported(t) && FlavorType.MODULE.isSupported(t)) {
                Function<AdcModule,ModelDef> f = new Function<AdcModule,ModelDef>() {
                    public ModelDef apply(AdcModule module) {
                        return module == null ? null : module.getModelDef();
                    }};
                // The left neighbour is the module at slotNum-1; the right one is at slotNum for
                // an insert and at slotNum+1 for a replacement. Example: code -4 checks indexes 0
                // and 1, and code 3 checks 1 and 3. Without both the PID and MODULE flavors the
                // answer is false.
                okay = chassis.isConstructible(f.apply(chassis.getAdminModule(slotNum - 1)),
                    DataFlavors.getModelDef(t),
                    f.apply(chassis.getAdminModule(insMode ? slotNum : slotNum + 1)));
                if (okay) {
                    // The outline follows the pointer only while dragging; for a paste the
                    // selection state changes without a new outline.
                    okay = updateSelection(newSlot, dragging);
                } else if (dragging) {
                    ((AbstractPlcView) plcView).repaint();
                }
            }

            return okay;
        }

        /**
         * Refuses every drop while PlcSessionManager.getDisplayState() returns 2, which the
         * message calls debug mode.
         */
        @Override
        public boolean importData(JComponent c, Transferable t,
                PointDropLocation dropLocation, PointDropLocation dragLocation, ActionState dragAction) {
            // Prevent dropping while in debug mode.
            if (PlcSessionManager.getDisplayState() == 2) {
                JOptionPane.showMessageDialog(SwingUtilities.getRoot(StackableChassisView.this),
                    "Cannot configure hardware in debug mode.", "Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }

            try {
                // FlavorType.ORIGINAL data carries a module object, which is inserted at the
                // selection or at the last insert index; any other module data carries an int
                // location of group, chassis and slot.
                if (FlavorType.ORIGINAL.isSupported(t)) {
                    int slot = (selectionShape != null ? selectedSlot - 1 : chassis.getLastInsertModuleIndex(t));
                    return insertModule((AdcModule) FlavorType.MODULE.getData(t), slot);
                } else {
                    int[] moduleLoc = (int[]) FlavorType.MODULE.getData(t);
                    return acceptsDrop(chassis.getModuleTypeString(t), moduleLoc[0], moduleLoc[1], moduleLoc[2]);
                }
            } catch (Exception ex) {
                // Any exception during the drop is logged and reported as a failed import.
                AppLogger.logError(ex);
                return false;
            }
        }

        @Override
        public void onImportExit() {
            ((AbstractPlcView) plcView).repaint();
        }

        @Override
        public int getSourceActions(JComponent c) {
            return TransferHandler.MOVE;
        }

        /**
         * Uses the drop point when there is one, otherwise the top-left corner of the selection,
         * otherwise null.
         */
        @Override
        protected PointDropLocation getDnDLocation(JComponent c, TransferHandler.DropLocation location) {
            Point p = (location != null ? location.getDropPoint() :
                (selectionShape != null ? selectionShape.getBounds().getLocation() : null));
            return (p == null ? null : new PointDropLocation(p));
        }
    }
}
