/*
 * Handles clipboard and drag-and-drop of HMI gadgets on the editor canvas. It accepts three kinds
 * of payload: vectors of gadget data, a library gadget type dragged from a palette button, and
 * ladder instructions. While a drag hovers, canImport works out the rectangle the payload would
 * cover and, through placeGadgets, shows highlight rectangles on the canvas. importData repeats
 * that check, clears the highlights and then moves, copies or creates gadgets. createExportData
 * packages the selected gadgets and their group members in z-order and renders a drag image whose
 * grab offset is later subtracted from drop points.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HTMLEditorContent;
import com.renlalio.apps.pac.desktop.htmleditor.HmiEditorWindow;
import com.renlalio.apps.pac.desktop.htmleditor.HtmlEditorScrollPane;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.datatransfer.ClipboardDndHandler;
import com.renlalio.common.datatransfer.DataFlavors.FlavorType;
import com.renlalio.common.datatransfer.InstructionsTransferable.InstructionsData;
import com.renlalio.common.model.hmi.GadgetData;
import com.renlalio.common.model.instruction.AdcFunctionBlock;
import com.renlalio.common.model.instruction.AdcInst_DBN;
import com.renlalio.common.model.instruction.AdcInst_FLASH;
import com.renlalio.common.model.instruction.AdcInst_NC;
import com.renlalio.common.model.instruction.AdcInst_NCE;
import com.renlalio.common.model.instruction.AdcInst_NO;
import com.renlalio.common.model.instruction.AdcInst_NOE;
import com.renlalio.common.model.instruction.AdcInst_OROUT;
import com.renlalio.common.model.instruction.AdcInst_OUT;
import com.renlalio.common.model.instruction.AdcInst_RST;
import com.renlalio.common.model.instruction.AdcInst_SET;
import com.renlalio.common.model.instruction.AdcInst_TMD;
import com.renlalio.common.model.instruction.AdcInst_TOG;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.datatransfer.Transferable;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

public class GadgetTransferHandler extends ClipboardDndHandler {

    /**
     * Editor content that dropped and pasted gadgets are added to, and whose data bounds and
     * gadget list drive placement.
     */
    private HTMLEditorContent content = null;
    /**
     * Shared by export and import so the exported data and the live selection are listed in the
     * same order.
     */
    private ZOrderComparator zOrderComparator = null;
    /**
     * One-pixel dashed stroke (5 on, 5 off) used to outline gadget boundaries in the drag image.
     */
    private Stroke dashStroke = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL,
            0, new float[]{5.0f}, 0);

    /**
     * Drop location that also remembers the component it was computed for, so highlights can be
     * set on that canvas.
     */
    public class GadgetDropLocation extends PointDropLocation {

        /**
         * Component the drop location belongs to; only a canvas panel target gets highlight
         * regions.
         */
        private Object target;

        /**
         * A null Swing location falls back to the origin point (0,0).
         */
        GadgetDropLocation(Object target, TransferHandler.DropLocation dl) {
            super((dl == null) ? new Point() : dl.getDropPoint());
            this.target = target;
        }

        protected Object getTarget() {
            return target;
        }
    }

    /**
     * Takes its content from the singleton editor window, so that window must already exist.
     */
    public GadgetTransferHandler() {
        this.content = HmiEditorWindow.getInstance().getContent();
        this.zOrderComparator = new ZOrderComparator();
    }

    public GadgetTransferHandler(HTMLEditorContent content) {
        this.content = content;
        this.zOrderComparator = new ZOrderComparator();
    }

    /**
     * Called both while a drag hovers and from importData; an accepted drop also refreshes the
     * canvas highlights as a side effect.
     */
    @Override
    public boolean canImport(JComponent c, Transferable t, PointDropLocation dl, ClipboardDndHandler.ActionState state) {
        // Palette buttons are only drag sources, never drop targets.
        if (c instanceof GadgetActionButton) {
            return false;
        }
        // Rectangles here are in screen pixels: model sizes are multiplied by the scale before the
        // intersection test against the component bounds.
        double scale = HTMLEditorContent.getScale();
        GadgetDropLocation gdl = null;
        Rectangle bounds = new Rectangle(new Point(), c.getSize());
        if (dl instanceof GadgetDropLocation) {
            gdl = (GadgetDropLocation) dl;
        }

        if (FlavorType.HTMLEDITOR.isSupported(t)) {
            // Without a drop location (clipboard paste) any gadget payload is accepted with no
            // geometry check.
            if (dl == null) {
                return true;
            } else {
                Object data = FlavorType.HTMLEDITOR.extractData(t);
                Point pt = dl.getDropPoint();
                // Offset stored by createExportData, so the rectangle is placed where the dragged
                // image sits rather than at the cursor.
                Point off = c.getTransferHandler().getDragImageOffset();
                Rectangle r = null;
                // Gadget data vector: the candidate area is the union of all gadget rectangles.
                if (data instanceof Vector<?>) {
                    @SuppressWarnings("unchecked")
                    Vector<GadgetData> gadgets = (Vector<GadgetData>) data;
                    if (gadgets == null || gadgets.isEmpty()) {
                        return false;
                    }
                    // Union of all rectangles, e.g. (0,0,20,10) and (30,5,10,10) give (0,0,40,15);
                    // the empty case was rejected above, so get() has a value.
                    r = gadgets.stream()
                            .map(g -> new Rectangle(g.getLocationX(), g.getLocationY(), g.getWidth(), g.getHeight()))
                            .reduce((a, b) -> a.union(b)).get();
                    r = scaleRectangle(r, scale);
                    // Only the position changes here; the unioned, scaled size is kept.
                    r.setLocation(pt.x - off.x, pt.y - off.y);
                    // Accepts when any part of the payload overlaps the component, not only when
                    // it fits inside.
                    if (r != null && r.intersects(bounds)) {
                        placeGadgets(c, gdl, t, r);
                        return true;
                    }
                } else if (data instanceof GadgetLibrary.GadgetType) {
                    // One scaled grid cell is subtracted from the drop point so the new gadget
                    // starts up and left of the cursor; placeGadgets adds the cell back when
                    // snapping.
                    Point resizeOffset = new Point(
                            (int) (AppSettings.getGridSize() * scale),
                            (int) (AppSettings.getGridSize() * scale)
                    );

                    Dimension defSize = GadgetDefaults.findDefaultSize(
                            GadgetFactory.typeToClass((GadgetLibrary.GadgetType) data)
                    );
                    // Worked example: grid 10, scale 2, drop at (100,60) gives model (40,20), then
                    // screen (80,40) with twice the default width and height.
                    r = scaleRectangle(
                            new Rectangle((int) ((pt.x - resizeOffset.x) / scale),
                                    (int) ((pt.y - resizeOffset.y) / scale),
                                    defSize.width, defSize.height), scale);
                    if (r != null && r.intersects(bounds)) {
                        placeGadgets(c, gdl, t, r);
                        return true;
                    }
                }
            }
        } else if (FlavorType.INSTS.isSupported(t)) {
            // Ladder instructions are only accepted for a copy action, never a move.
            if (state.isCopy()) {
                if (dl == null) {
                    return true;
                }
                Point pt = dl.getDropPoint();
                Point resizeOffset = new Point(
                        (int) (AppSettings.getGridSize() * scale),
                        (int) (AppSettings.getGridSize() * scale)
                );
                // Instructions are previewed at the default push-button size whatever gadget they
                // finally become.
                Dimension defSize = GadgetDefaults.findDefaultSize(PushButtonGadget3.class);
                Rectangle r = scaleRectangle(
                        new Rectangle((int) ((pt.x - resizeOffset.x) / scale),
                                (int) ((pt.y - resizeOffset.y) / scale),
                                defSize.width, defSize.height), scale);
                if (r != null && r.intersects(bounds)) {
                    placeGadgets(c, gdl, t, r);
                    return true;
                }
            }
        }
        // A rejection over the canvas clears the highlight left by an earlier accepted position.
        if (gdl != null && gdl.getTarget() instanceof HtmlEditorScrollPane.CanvasPanel) {
            ((HtmlEditorScrollPane.CanvasPanel) gdl.getTarget()).setHighlightRegions(null);
        }
        // Rejections also happen when no supported flavor is present or when the payload lies
        // wholly outside the component.
        return false;
    }

    /**
     * Turns the candidate rectangle from canImport into model-coordinate highlight rectangles on a
     * canvas target; other targets get no highlight.
     */
    private void placeGadgets(JComponent c, GadgetDropLocation gdl, Transferable t, Rectangle r) {
        Object target = gdl.getTarget();
        Object imports = FlavorType.HTMLEDITOR.extractData(t);
        double scale = HTMLEditorContent.getScale();

        List<Rectangle> highlights = new ArrayList<>();
        if (target instanceof HtmlEditorScrollPane.CanvasPanel) {
            Point resizeOffset;
            // For gadget data each gadget gets its own highlight, computed the same way importData
            // will place it, so the preview matches the drop.
            if (imports instanceof Vector<?> && !((Vector<?>) imports).isEmpty()) {
                Vector<?> gadgets = (Vector<?>) imports;
                // With snap-to-grid off no preview is shown, and any earlier highlight is cleared.
                if (!AppSettings.getSnapToGrid()) {
                    ((HtmlEditorScrollPane.CanvasPanel) target).setHighlightRegions(null);
                    return;
                }

                List<GadgetBase> currGadgets = content.getGadgetList();
                // r is in screen pixels; dividing by scale and subtracting the payload's top-left
                // gives the shift applied to every gadget.
                resizeOffset = new Point(r.x, r.y);
                Point offset = content.getDataBounds((Vector<GadgetData>) gadgets).getLocation();
                resizeOffset = new Point(
                        (int) (resizeOffset.x / scale) - offset.x,
                        (int) (resizeOffset.y / scale) - offset.y
                );

                final int max = gadgets.size();
                for (int i = 0; i < max; i++) {
                    GadgetData gd = (GadgetData) gadgets.get(i);
                    // Non-null offset, so each location is the gadget's own position plus the
                    // grid-snapped shift.
                    Point p = resolveGadgetLocation(c, gd, resizeOffset, scale, currGadgets);
                    Rectangle drawingBounds = new Rectangle(
                            p.x, p.y, gd.getWidth(), gd.getHeight()
                    );
                    highlights.add(drawingBounds);
                }
            } else if (imports instanceof GadgetLibrary.GadgetType ||
                    FlavorType.INSTS.isSupported(t)) {
                // Adds back the grid cell subtracted in canImport and snaps, giving the cell where
                // the new gadget will land.
                Point p = GadgetBase.snapPoint(
                        (int) (r.x / scale) + HTMLEditorContent.gridSize, (int) (r.y / scale)
                                + HTMLEditorContent.gridSize, false
                );

                // Width and height are divided by scale to return to model units.
                Rectangle drawingBounds = new Rectangle(
                        p.x, p.y,
                        (int) (r.width / scale),
                        (int) (r.height / scale)
                );

                highlights.add(drawingBounds);
            }
            ((HtmlEditorScrollPane.CanvasPanel) target).setHighlightRegions(highlights);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Transferable createExportData(JComponent comp, PointDropLocation dl) {
        // A drag from a palette button exports only the gadget type, not gadget data.
        if (dl != null && comp instanceof GadgetActionButton) {
            return new GadgetTransferable(((GadgetActionButton) comp).getGadgetType());
        }

        final HmiEditorWindow editor = HmiEditorWindow.getInstance();
        // Selection is widened to whole groups, so cutting or dragging one member carries its
        // group.
        Vector<GadgetBase> gadgets = getSelectedGadgets();
        if (gadgets.isEmpty()) {
            return null;
        }

        // A drag image is built only for a drag, which supplies a location; clipboard copy and cut
        // skip it.
        if (dl != null) {
            double scale = HTMLEditorContent.getScale();
            // Selection bounds scaled to screen pixels; the image is four times that size.
            Rectangle bounds = scaleRectangle(editor.getContent().getSelectionBounds(), scale);
            BufferedImage img = new BufferedImage(bounds.width * 4, bounds.height * 4, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g2d = img.createGraphics();

            // Shifts drawing so the selection's top-left corner lands at the image origin.
            g2d.translate(-bounds.x, -bounds.y);
            for (GadgetBase gadget : gadgets) {
                // Optional dashed outline drawn one pixel inside each gadget's bounds.
                if (AppSettings.getShowBoundary()) {
                    g2d.setColor(AppSettings.getBoundaryColor());
                    g2d.setStroke(dashStroke);
                    g2d.drawRect(gadget.getX(),
                            gadget.getY(),
                            gadget.getWidth() - 1,
                            gadget.getHeight() - 1
                    );
                }

                // Stroked gadgets are painted shifted by their segment count and the shift is
                // undone before the next gadget.
                int shift = (gadget instanceof StrokedGadget) ? ((StrokedGadget) gadget).getSegmentCount() : 0;
                g2d.translate(shift, shift);
                gadget.paintBase(g2d, scale, false);
                g2d.translate(-shift, -shift);
                g2d.setColor(gadget.getForeground());
            }
            g2d.dispose();

            // Grab point relative to the selection's top-left, e.g. cursor (120,80) with bounds at
            // (100,50) gives offset (20,30); importData subtracts it from the drop point.
            Point dragOffset = dl.getDropPoint();
            dragOffset.x -= bounds.x;
            dragOffset.y -= bounds.y;
            setDragImage(img);
            setDragImageOffset(dragOffset);
        }

        // Sorted only when several gadgets are selected; importData sorts its selection under the
        // same condition so the two lists pair up by index.
        if (HmiEditorWindow.getInstance().areMultipleSelected()) {
            Collections.sort(gadgets, zOrderComparator);
        }

        // The transferable holds a Vector of gadget data, the shape canImport and importData test
        // for.
        return new GadgetTransferable(gadgets.stream()
                .map(g -> g.getGadgetData())
                .collect(Collectors.toCollection(Vector::new))
        );
    }

    @Override
    public int getSourceActions(JComponent c) {
        return COPY_OR_MOVE;
    }

    /**
     * Multiplies every field by scale and truncates, e.g. (3,5,7,9) at 2.5 becomes (7,12,17,22).
     */
    private Rectangle scaleRectangle(Rectangle r, double scale) {
        return new Rectangle((int) (r.x * scale),
                (int) (r.y * scale),
                (int) (r.width * scale),
                (int) (r.height * scale)
        );
    }

    /**
     * Returns a model-coordinate location for one gadget: shifted by offset when one is given,
     * otherwise nudged until it does not coincide with an existing gadget.
     */
    private Point resolveGadgetLocation(JComponent c, GadgetData g, Point offset, double scale, List<GadgetBase> currGadgets) {
        Rectangle r;
        if (offset != null) {
            int targetX = offset.x;
            int targetY = offset.y;
            // Integer division truncates toward zero, so the shift is rounded down to a multiple
            // of the grid, e.g. grid 10 turns 27 into 20 and -27 into -20.
            if (AppSettings.getSnapToGrid()) {
                targetX = HTMLEditorContent.gridSize * Math.round(targetX / HTMLEditorContent.gridSize);
                targetY = HTMLEditorContent.gridSize * Math.round(targetY / HTMLEditorContent.gridSize);
            }
            r = new Rectangle(
                    g.getLocationX() + targetX,
                    g.getLocationY() + targetY,
                    g.getWidth(), g.getHeight()
            );
        } else {
            // No drop point is known, so the gadget keeps its original position unless an existing
            // gadget has exactly the same bounds.
            r = new Rectangle(g.getLocationX(), g.getLocationY(), g.getWidth(), g.getHeight());
            // Moves one grid cell down-right and snaps on each pass, until no current gadget has
            // identical bounds; only exact matches trigger a move.
            while (currGadgets.stream().anyMatch(gg -> gg.getBounds().equals(r))) {
                Point p = GadgetBase.snapPoint(
                        r.x + HTMLEditorContent.gridSize,
                        r.y + HTMLEditorContent.gridSize, false
                );
                r.x = p.x;
                r.y = p.y;
            }
        }
        return r.getLocation();
    }

    /**
     * Returns the selection followed by any widgets sharing a group id with a selected one, each
     * widget listed once.
     */
    private Vector<GadgetBase> getSelectedGadgets() {
        List<GadgetBase> sel = HmiEditorWindow.getInstance().getSelectedWidgets();
        Vector<GadgetBase> gadgets = new Vector<>(sel);
        for (GadgetBase g : sel) {
            if (g.getGadgetData().hasGroupIdAssigned()) {
                List<GadgetBase> gg = HmiEditorWindow.getInstance().getWidgetsByGroupId(g.getGadgetData().getGadgetGroupId());
                for (GadgetBase groupMember : gg) {
                    if (!gadgets.contains(groupMember)) {
                        gadgets.add(groupMember);
                    }
                }
            }
        }
        return gadgets;
    }

    @Override
    public boolean importData(JComponent c, Transferable t, PointDropLocation dl_src, PointDropLocation dl_dst, ActionState state) {
        // Re-checks the drop, which also refreshes the highlights that the next step clears.
        if (!canImport(c, t, dl_dst, state)) {
            return false;
        }
        boolean result = true;
        Object imports = FlavorType.HTMLEDITOR.extractData(t);

        try {
            double scale = HTMLEditorContent.getScale();
            if (dl_dst instanceof GadgetDropLocation
                    && ((GadgetDropLocation) dl_dst).getTarget() instanceof HtmlEditorScrollPane.CanvasPanel) {
                ((HtmlEditorScrollPane.CanvasPanel) ((GadgetDropLocation) dl_dst).getTarget()).setHighlightRegions(null);
            }

            // Drop point in screen pixels, later divided by scale.
            Point p = null;
            // place gadgets to the location they were dropped at.
            if (imports instanceof Vector<?> && !((Vector<?>) imports).isEmpty()) {
                Vector<GadgetData> gadgets = (Vector<GadgetData>) imports;
                // Live selection, used only for local moves, where entry i is assumed to be the
                // widget behind imported data entry i.
                Vector<GadgetBase> currGadgets = getSelectedGadgets();
                // Same order as the exported data.
                if (HmiEditorWindow.getInstance().areMultipleSelected()) {
                    Collections.sort(currGadgets, zOrderComparator);
                }

                // For a drag, the drop point minus the grab offset gives the screen position of
                // the payload's top-left.
                if (dl_dst != null) {
                    p = getDragImageOffset();
                    Point loc = dl_dst.getDropPoint();

                    loc.x -= p.x;
                    loc.y -= p.y;
                    p = loc;
                } else {
                    // For a paste, the point stored when the canvas popup menu opened is used; if
                    // absent the offset stays null and gadgets keep their own positions.
                    p = (Point) c.getClientProperty(HtmlEditorScrollPane.popupLocationKey);
                }

                // Example: scale 2, point (200,100), data bounds at (40,30) give shift (60,20), so
                // a gadget at (45,35) lands at (105,55).
                Point offset = content.getDataBounds(gadgets).getLocation();
                Point resizeOffset = (p != null)
                        ? new Point((int) (p.x / scale) - offset.x, (int) (p.y / scale) - offset.y)
                        : null;

                // A move with a source location is a drag within the editor, so the existing
                // widgets are repositioned instead of copied.
                boolean dndMoveLocal = state.isMove() && (dl_src != null);
                int i = 0;
                // Maps each source group id to one fresh id, so pasted groups stay grouped but are
                // separate from the originals.
                Map<Integer, Integer> groupMap = new HashMap<>();
                List<GadgetBase> g_num = content.getGadgetList();
                final int max = gadgets.size();
                for (; i < max; i++) {
                    GadgetData gd = gadgets.get(i);
                    if (gd.hasGroupIdAssigned() && !groupMap.containsKey(gd.getGadgetGroupId())) {
                        groupMap.put(gd.getGadgetGroupId(), content.getNextAvailableGroupId());
                    }

                    // g_num is the full gadget list, used only for the overlap check when no
                    // offset is known.
                    Point newLoc = resolveGadgetLocation(c, gd, resizeOffset, scale, g_num);

                    // a drop within 10 pixels of the original position adds no copy
                    boolean copyFlag = true;
                    // Compares the unscaled data position with the resolved model location.
                    int deltaX = Math.abs(gd.getLocationX() - newLoc.x);
                    int deltaY = Math.abs(gd.getLocationY() - newLoc.y);
                    if (dl_dst != null && (deltaX <= 10 && deltaY <= 10)) {
                        copyFlag = false;
                    }
                    // Repositioning goes through an undo command, so a local drag can be undone.
                    if (dndMoveLocal) {
                        GadgetBase gb = currGadgets.get(i);
                        Rectangle d = gb.createRectangle(newLoc, gb.getSize());
                        EditManager.performAndRecord(gb.new ResizeUndoCommand(gb.getCurrentBounds(), d));
                    } else if (copyFlag && (state.isCopy() || state.isMove())) {
                        // Group id rewritten before adding, using the mapping built above for this
                        // payload.
                        if (gd.hasGroupIdAssigned()) {
                            gd.setGadgetGroupId(groupMap.get(gd.getGadgetGroupId()));
                        }
                        // Location is scaled back to screen pixels before adding to the content.
                        content.addGadget(new Point((int) (newLoc.x * scale), (int) (newLoc.y * scale)), gd, false);
                    }
                }
            } else if (imports instanceof GadgetLibrary.GadgetType) {
                // New library gadget is placed at the raw drop point, then selected and the canvas
                // focused.
                GadgetBase g = content.addGadget(dl_dst.getDropPoint(), (GadgetLibrary.GadgetType) imports, true, null);
                if (g != null) {
                    g.select();
                    c.requestFocusInWindow();
                }
            } else if (FlavorType.INSTS.isSupported(t)) {
                // Instructions always arrive here as a copy, since canImport rejects other
                // actions.
                dropInstructions(c, dl_dst, (InstructionsData) FlavorType.INSTS.extractData(t), scale, false);
            } else {
                result = false;
            }
        } catch (Exception ex) {
            // Any failure while placing is logged and reported as a failed import.
            result = false;
            AppLogger.logError(ex);
        }
        return result;
    }

    /**
     * Called after a transfer completes; a drag move needs nothing here because importData already
     * repositioned the widgets.
     */
    @Override
    protected void doExport(JComponent c, Transferable t, PointDropLocation dl, ActionState state) {
        // Clears the drag image so a later clipboard action does not reuse it.
        setDragImage(null);
        if (c instanceof HtmlEditorScrollPane.CanvasPanel && state.isMove()) {
            // No drop location means a clipboard cut, so the selected widgets are deleted once
            // their data has been exported.
            if (dl == null && FlavorType.HTMLEDITOR.isSupported(t)) {
                List<GadgetBase> gadgets = HmiEditorWindow.getInstance().getSelectedWidgets();
                for (GadgetBase g : gadgets) {
                    content.deleteWidget(g);
                }
            }
        }
    }

    @Override
    public PointDropLocation getDnDLocation(JComponent c, TransferHandler.DropLocation location) {
        // For a gadget component, the location becomes one grid cell below and to the right of
        // that gadget.
        if (c instanceof GadgetBase) {
            location = new PointDropLocation(new Point(
                    c.getLocation().x + AppSettings.getGridSize(),
                    c.getLocation().y + AppSettings.getGridSize()));
        }
        // The component is kept as target so later calls can reach its canvas.
        return (location == null) ? null : new GadgetDropLocation(c, location);
    }

    /**
     * Converts each ladder instruction into a gadget at a cascading position and selects every
     * gadget created.
     */
    private void dropInstructions(JComponent c, PointDropLocation dl, InstructionsData inserted, double scale, boolean force) {
        Point popupPoint;
        // Target is the drop point, else the popup menu location, else the origin.
        Point target = (dl != null) ? dl.getDropPoint()
                : (popupPoint = (Point) c.getClientProperty(HtmlEditorScrollPane.popupLocationKey)) != null
                        ? popupPoint : new Point();

        List<GadgetBase> gadgets = new ArrayList<>();
        List<AdcInstruction> instructions = inserted.getTagHosts();
        GadgetBase result;
        for (AdcInstruction i : instructions) {
            result = null;
            // Function blocks open a mapping dialog in which the user picks a gadget and its tags.
            if (i instanceof AdcFunctionBlock) {
                HTMLEditorContent content = HmiEditorWindow.getInstance().getContent();
                String defaultChoice = "";
                // A remembered choice for this instruction name preselects the dialog.
                if (content.getRememberChoice()) {
                    defaultChoice = content.getWidgetChoice(i.getInstructionName());
                }

                LadderObjectMapDialog dialog = new LadderObjectMapDialog(i, defaultChoice, target);
                dialog.setLocationRelativeTo(UiUtils.mainFrame());
                dialog.setVisible(true);

                if (dialog.getResult() == MapObjectDialog.RESULT_OK) {
                    GadgetBase choice = dialog.getGadget();
                    if (dialog.hasWriteTags()) {
                        choice.getGadgetData().setWriteTagList(dialog.getWriteTags());
                    }
                    if (dialog.hasStatusIndicatorTags()) {
                        choice.getGadgetData().setSelectedStatusTagList(dialog.getStatusIndicatorTags());
                    }
                    // Rotatable gadgets always receive the dialog's status read tag names; others
                    // only get read tags when the dialog has some.
                    if (choice.getAllowRotation()) {
                        choice.getGadgetData().setSelectedStatusReadTagList(dialog.getStatusReadTagNames());
                    } else if (dialog.hasStatusReadTags()) {
                        choice.getGadgetData().setSelectedStatusReadTagList(dialog.getStatusReadTags());
                    }
                    // The remember flag and chosen definition are saved on the window's content,
                    // while the gadget is added to this handler's content.
                    content.setRememberChoice(dialog.isRememberChoice());
                    content.setWidgetChoice(
                            i.getInstructionName(),
                            choice.getGadgetData().getDefinition()
                    );

                    result = this.content.addGadget(target, choice.getGadgetData(), true);
                }
            } else if (i instanceof AdcInst_NO || i instanceof AdcInst_NOE) {
                // Normally-open and normally-closed contacts both become push buttons tagged with
                // the instruction's tag name.
                result = content.dropFromLadder(target,
                        GadgetLibrary.GadgetType.BUTTON_PUSH, force, i.getTagName());
            } else if (i instanceof AdcInst_NC || i instanceof AdcInst_NCE) {
                result = content.dropFromLadder(target,
                        GadgetLibrary.GadgetType.BUTTON_PUSH, force, i.getTagName());
            } else if (i instanceof AdcInst_OUT || i instanceof AdcInst_SET ||
                    i instanceof AdcInst_RST || i instanceof AdcInst_TMD ||
                    i instanceof AdcInst_OROUT || i instanceof AdcInst_FLASH ||
                    i instanceof AdcInst_DBN || i instanceof AdcInst_TOG) {
                // Output-type instructions become indicator lights; any other instruction type
                // produces no gadget.
                result = content.dropFromLadder(target,
                        GadgetLibrary.GadgetType.INDICATORS_LIGHT, force, i.getTagName());
            }
            if (result != null) {
                gadgets.add(result);
                // Each placed gadget shifts the target one grid cell down-right, so consecutive
                // gadgets cascade instead of stacking.
                target.x += HTMLEditorContent.gridSize;
                target.y += HTMLEditorContent.gridSize;
            }
        }
        // Selection happens after the loop so that every gadget created from the payload ends up
        // selected.
        gadgets.forEach(g -> g.select());
    }
    
    
    /**
     * Orders gadgets by their z-order index in the parent, highest index first; in Swing index 0
     * is drawn on top, so the bottom-most gadget comes first.
     */
    private class ZOrderComparator implements Comparator {
        
        public int compareZOrder(GadgetBase o1, GadgetBase o2) {
            Integer o1Index = o1.getParent().getComponentZOrder(o1);
            Integer o2Index = o2.getParent().getComponentZOrder(o2);
            // Arguments reversed for descending order, e.g. indices 2 and 5 give a positive
            // result, putting 5 ahead of 2.
            return o2Index.compareTo(o1Index);
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareZOrder((GadgetBase) o1, (GadgetBase) o2);
        }
        
    }

}
