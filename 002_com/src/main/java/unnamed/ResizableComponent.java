/*
 * Base for editor gadgets that can be moved, resized by edge handles and rotated on a zoomable
 * canvas, with each resize undoable. The mouse handlers run in a fixed order. mousePressed stores
 * originalBounds and the drag start, and mouseMoved sets handleFlags from where the pointer sits
 * in the unrotated, scaled bounds. mouseDragged then either exports a move drag or calls
 * resizeComponent, and mouseReleased clamps the size and records a ResizeUndoCommand.
 * mousePressed, mouseClicked, mouseMoved and mouseDragged cast this to GadgetBase. Aspect fitting
 * goes through fitAspectWithAxis, which uses defaultSize or the gadget data's locked ratio.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HTMLEditorContent;
import com.renlalio.apps.pac.desktop.htmleditor.HmiEditorWindow;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.undo.Toggle;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.hmi.GadgetData;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

public class ResizableComponent extends JComponent {

    /**
     * Starting values for minimumSize and limitSize: a 20x20 floor and an effectively unbounded
     * limit.
     */
    private final static Dimension
            DEFAULT_MINIMUM_SIZE = new Dimension(20, 20),
            MAX_SIZE = new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);

    /**
     * Maps a handle flag combination to the predefined cursor type shown for it.
     */
    private static Map<Integer, Integer> CURSOR_INDEX_MAP = new HashMap<>();

    /**
     * When non-null, its isKeepProportional answer decides hasAspectConstraint. When null, there
     * is no aspect constraint.
     */
    protected GadgetLibrary.GadgetType constraintSource;
    /**
     * Width of the edge zones that count as handles, in unscaled pixels. mouseMoved multiplies it
     * by the canvas scale.
     */
    private Insets dragInsets;
    /**
     * Per-component snap step used by snapToGrid and adjustToBounds in resizeComponent. It is
     * separate from the editor-wide HTMLEditorContent.gridSize, and the default 1x1 makes it a
     * no-op.
     */
    private Dimension gridSize;
    /**
     * Bits set by mouseMoved: 1 top, 2 left, 4 bottom, 8 right, with corners as sums such as 3 for
     * top-left. The value 0 means no handle, so a press starts a move rather than a resize.
     */
    protected int handleFlags;
    /**
     * Rotated handle flags: one row per 45 degree step of rotation,
     * one column per index returned by {@code handleToIndex}.
     */
    protected final static int CURSOR_TABLE[][] = {
            {9, 12, 6, 3, 8, 4, 2, 1},
            {8, 4, 2, 1, 12, 6, 3, 9},
            {12, 6, 3, 9, 4, 2, 1, 8},
            {4, 2, 1, 8, 6, 3, 9, 12},
            {6, 3, 9, 12, 2, 1, 8, 4},
            {2, 1, 8, 4, 3, 9, 12, 6},
            {3, 9, 12, 6, 1, 8, 4, 2},
    };
    /**
     * True from a press on a handle until the release.
     */
    private boolean dragging;
    private Dimension minimumSize;
    /**
     * Upper bound on the far edge position, passed as the max to adjustToBounds.
     */
    private Dimension limitSize;
    private boolean resizable;
    /**
     * Point of the press. resizeComponent measures its deltas from here.
     */
    protected Point dragStartPoint;
    protected Point startPoint, endPoint;
    /**
     * Bounds at the press. Each drag event resizes from these, not from the current bounds, so
     * deltas never accumulate. It stays null until the first press, and mouseReleased records
     * nothing then.
     */
    protected Rectangle originalBounds;
    protected Image image;
    protected boolean snapToAspect;
    /**
     * When the {@code snapToAspect} property is {@code true}, the aspect size
     * is the size this widget takes when considering aspect ratio.
     */
    private Dimension aspectSize;
    protected Dimension defaultSize;
    /**
     * The first defaultSize ever set. Later setDefaultSize calls leave it unchanged.
     */
    protected Dimension initialSize;
    protected boolean flagged;
    protected int zOrder;
    protected java.awt.Cursor resizeCursor;
    protected boolean resizing;

    /**
     * Rounds each coordinate to the nearest multiple of the editor grid when forced or when
     * snapping is on. With grid 10, (14, 26) becomes (10, 30), and 15 rounds up to 20.
     */
    public static Point snapPoint(int x, int y, boolean force) {
        if (force || AppSettings.getSnapToGrid()) {
            x = HTMLEditorContent.gridSize * Math.round((float) x / HTMLEditorContent.gridSize);
            y = HTMLEditorContent.gridSize * Math.round((float) y / HTMLEditorContent.gridSize);
        }
        return new Point(x, y);
    }

    /**
     * Converts screen coordinates to canvas coordinates, truncating: at scale 2, (15, 9) becomes
     * (7, 4).
     */
    public static Point unscalePoint(int x, int y) {
        double currentScale = HTMLEditorContent.getScale();
        return new Point((int) (x / currentScale), (int) (y / currentScale));
    }

    public ResizableComponent() {
        // The static map is refilled by every constructor, and repeated puts overwrite it with the
        // same values. Values are java.awt.Cursor constants, so flag 1 (top) maps to
        // N_RESIZE_CURSOR and 12 (bottom-right) to SE_RESIZE_CURSOR.
        CURSOR_INDEX_MAP.put(1, 8);
        CURSOR_INDEX_MAP.put(2, 10);
        CURSOR_INDEX_MAP.put(4, 9);
        CURSOR_INDEX_MAP.put(8, 11);
        CURSOR_INDEX_MAP.put(3, 6);
        CURSOR_INDEX_MAP.put(9, 7);
        CURSOR_INDEX_MAP.put(6, 4);
        CURSOR_INDEX_MAP.put(12, 5);
        constraintSource = null;
        // minimumSize must be set before setDragInsets, because checkDragInsets reads it.
        minimumSize = DEFAULT_MINIMUM_SIZE;
        limitSize = MAX_SIZE;
        resizable = true;
        startPoint = new Point();
        endPoint = new Point();
        originalBounds = null;
        snapToAspect = false;
        aspectSize = new Dimension(0, 0);
        defaultSize = null;
        initialSize = null;
        resizeCursor = java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR);
        resizing = false;
        setDragInsets(new Insets(5, 5, 5, 5));
        setGridSize(new Dimension(1, 1));
        setOpaque(true);
        setBackground(new Color(240, 240, 240));
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (isOpaque())
            g.setColor(getBackground());

    }

    /**
     * The parent is treated as a JScrollPane, and the whole viewport view is repainted rather than
     * just this component.
     */
    @Override
    public void repaint() {
        Container parent = getParent();
        if (parent != null) {
            JViewport viewport = ((JScrollPane) parent).getViewport();
            viewport.getView().repaint();
        }

    }

    public boolean isDragging() {
        return dragging;
    }

    public void mousePressed(final MouseEvent e) {
        // Taken before any early return, so mouseReleased always compares against this press.
        originalBounds = getBounds();
        final GadgetBase gadget = (GadgetBase) this;
        startPoint = new Point(gadget.getGadgetData().getStartPointX(), gadget.getGadgetData().getStartPointY());
        endPoint = new Point(
                gadget.getGadgetData().getEndPointX(),
                gadget.getGadgetData().getEndPointY());
        // A right-click on a selected gadget is consumed here and leaves the border and drag state
        // untouched.
        if (SwingUtilities.isRightMouseButton(e) && gadget.isSelected()) {
            e.consume();
            return;
        }
        HmiEditorWindow instance = HmiEditorWindow.getInstance();
        //if im part of a group, remember the bounds of the other group members too
        if (gadget.getGadgetData().getGadgetGroupId() != 0) {
            Iterator<GadgetBase> iter = instance.getWidgetsByPageIndex(gadget.getGadgetData().getGadgetGroupId()).iterator();
            while (iter.hasNext()) {
                final GadgetBase cur = iter.next();
                if (!cur.equals(gadget)) {
                    cur.originalBounds = cur.getBounds();
                }
            }
        }
        gadget.setBorder(new LockedDesktopBorder(java.awt.Color.BLUE, 0));
        gadget.repaint();//For colored border
        // Without a handle, dragging stays false and mouseDragged treats the gesture as a transfer
        // drag.
        if (handleFlags == 0)
            return;
        dragging = true;
        dragStartPoint = e.getPoint();
        if (gadget instanceof JComponent)
            gadget.setAutoscrolls(false);
    }

    public void mouseClicked(MouseEvent e) {
        final GadgetBase gadget = (GadgetBase) this;
        final HmiEditorWindow instance = HmiEditorWindow.getInstance();

        //Double Click - to size image to full page properties
        if (e.getClickCount() == 2 && gadget instanceof ImageGadget) {
            int response = JOptionPane.showConfirmDialog(instance, "Size to Fit Canvas?", "Fit to Size", JOptionPane.YES_NO_OPTION);
            if (response == JOptionPane.YES_OPTION) {
                // Old bounds and the dragging state are captured outside the lambdas, so the undo
                // step restores exactly what was there before.
                final int oldx = gadget.getX(), oldy = gadget.getY(), oldw = gadget.getWidth(), oldh = gadget.getHeight();
                final int neww = (int) instance.getPanelWidth(), newh = (int) instance.getPanelHeight();
                final boolean oldDragging = isDragging();
                UndoEditPoster.postEdit(() -> {
                    Dimension newSize = new Dimension(neww, newh);
                    if (gadget.hasAspectConstraint()) {
                        // With the width following the height, the result may be too wide.
                        // Example: canvas 800x600 and defaultSize 400x200 give 1200x600 first, so
                        // the second size, 800x400, is used.
                        Dimension firstSize = fitAspectWithAxis(newSize, true, false);
                        Dimension secondSize = fitAspectWithAxis(newSize, true, true);
                        //What we want to do: Take the size that fits in the allowed space.
                        if (firstSize.width > neww) {
                            //Use the second size unconditionally.
                            newSize.height = secondSize.height;
                            newSize.width = secondSize.width;
                        } else {
                            newSize.height = firstSize.height;
                            newSize.width = firstSize.width;
                        }
                    }
                    // Centers the fitted size on the canvas. In the example above, y is
                    // canvasOffset + 300 - 200.
                    gadget.setBounds(HTMLEditorContent.canvasOffset + neww / 2 - newSize.width / 2, HTMLEditorContent.canvasOffset + newh / 2 - newSize.height / 2, newSize.width, newSize.height);
                    updateAspectSize(oldDragging);
                }, () -> {
                    gadget.setBounds(oldx, oldy, oldw, oldh);
                    updateAspectSize(oldDragging);
                });
            }
        }
    }

    public void mouseMoved(MouseEvent e) {
        // A locked gadget shows the default cursor and keeps handleFlags at 0, so it cannot be
        // resized.
        if (((GadgetBase) this).getGadgetData().isLocked()) {
            Cursor defaultCursor = java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR);
            setCursor(defaultCursor);
            e.getComponent().setCursor(defaultCursor);
            handleFlags = 0;
            return;
        }
        // Flags are rebuilt on every move. A locked gadget clears them above and returns.
        handleFlags = 0;
        double scale = HTMLEditorContent.getScale();
        Rectangle rect = getScaledBounds();
        Point p = e.getPoint();
        final int px = p.x, py = p.y;
        double rotation = ((GadgetBase) this).getGadgetData().getGadgetRotation();
        // The pointer is rotated back into the unrotated frame, so edge tests can use the plain
        // scaled rectangle.
        if (rotation != 0) {
            //Match the rotation angle of its host:
            Point2D.Double pCopy = rotatePoint(rect, rotation, px, py);
            p.x = (int) Math.round(pCopy.x);
            p.y = (int) Math.round(pCopy.y);
        }
        // At scale 2 with insets of 5, each edge zone is 10 screen pixels wide. On a very small
        // box, opposite flags can both be set, for example 5.
        boolean leftInside = p.x < (rect.x + dragInsets.left * scale);
        if (leftInside) {
            handleFlags += 2;
        }
        if (p.x > (rect.x + rect.width - dragInsets.right * scale)) {
            handleFlags += 8;
        }
        boolean topInside = p.y < (rect.y + dragInsets.top * scale);
        if (topInside) {
            handleFlags += 1;
        }
        if (p.y > (rect.y + rect.height - dragInsets.bottom * scale)) {
            handleFlags += 4;
        }
        // The cursor comes from the flags after they are adjusted for rotation.
        Cursor cursorType = java.awt.Cursor.getPredefinedCursor(cursorForAngle(rotation));
        this.setCursor(cursorType);
        e.getComponent().setCursor(cursorType);
    }

    public void mouseReleased(MouseEvent e) {
        Rectangle r = getBounds();
        // Clamps a copy of the bounds to the component's minimum and maximum sizes.
        if (getSize().height >= getMaximumSize().height) {
            r.height = this.getMaximumSize().height;
        }
        if (getSize().width >= getMaximumSize().width) {
            r.width = this.getMaximumSize().width;
        }
        if (getSize().height <= getMinimumSize().height) {
            r.height = this.getMinimumSize().height;
        }
        if (getSize().width <= getMinimumSize().width) {
            r.width = this.getMinimumSize().width;
        }
        // The limits are applied only after a resize, so a plain click keeps a size set otherwise,
        // e.g. an image fitted to the canvas past its maximum.
        if (originalBounds != null && !originalBounds.getSize().equals(getSize())) {
            setBounds(r);
        }
        // The recorded new bounds are the current ones, taken after any clamp applied above.
        if (originalBounds != null && !originalBounds.equals(r)) {
            recordResize(getOriginalBounds(), getCurrentBounds());
        }
        // Cleared only after recordResize, so the command captures the dragging state of the
        // gesture.
        dragging = false;
    }

    public void mouseDragged(MouseEvent e) {
        final GadgetBase gadget = (GadgetBase) this;
        GadgetData gadgetData = gadget.getGadgetData();
        // When no handle was pressed, the gesture becomes a MOVE export through the component's
        // TransferHandler.
        if (!dragging) {
            JComponent panelBeingDragged = (JComponent) e.getComponent();
            TransferHandler th = panelBeingDragged.getTransferHandler();
            th.exportAsDrag(panelBeingDragged, e, TransferHandler.MOVE);
        } else if (!(e.isControlDown() || gadgetData.getLockMoveResize()) && dragging) {
            //Simple Drag LOGIC:
            if (!gadgetData.hasGroupIdAssigned() && !gadgetData.getLockMoveResize()) {
                resizeComponent(gadget, e.getPoint());
            }
        }
    }

    /**
     * Hit test that undoes the rotation around the bounds' center and then checks the unrotated
     * bounds.
     */
    public boolean containsRotated(double rotation, int x, int y) {
        Rectangle bounds = getBounds();
        Point2D.Double p = rotatePoint(bounds, rotation, x, y);
        return bounds.contains(p);
    }

    /**
     * Rotates the given point in the opposite direction of the rotation,
     * around the center of the given bounds.
     */
    protected Point2D.Double rotatePoint(Rectangle bounds, double rotation, int x, int y) {
        //The original rectangle center:
        double cx = bounds.getX() + bounds.getWidth() / 2;
        double cy = bounds.getY() + bounds.getHeight() / 2;
        return rotatePointAround(cx, cy, rotation, x, y);
    }

    /**
     * Rotates the point in the OPPOSITE direction of rotation.
     *
     * @param cx       the center x
     * @param cy       the center y
     * @param rotation the angle to rotate
     * @param x        the x to rotate
     * @param y        the y to rotate
     * @return Point2D.Double the rotated point
     */
    protected Point2D.Double rotatePointAround(double cx, double cy, double rotation, int x, int y) {
        // Example: rotation 90 around (0, 0) maps (10, 0) to (0, -10), up to floating-point error.
        double rotationRadians = Math.toRadians(rotation);
        double sin = Math.sin(-rotationRadians);
        double cos = Math.cos(-rotationRadians);
        //x, y deltas
        double dx = x - cx;
        double dy = y - cy;
        //unrotatedX = dx * cos -sin dy
        Point2D.Double newLoc = new Point2D.Double(dx * cos - sin * dy, dx * sin + cos * dy);
        //restore delta
        newLoc.x += cx;
        newLoc.y += cy;
        return newLoc;
    }

    /**
     * Wraps the before and after bounds in an undo command and passes it to EditManager.
     */
    public void recordResize(Rectangle old, Rectangle newR) {
        ResizeUndoCommand cmd = new ResizeUndoCommand(old, newR);
        EditManager.performAndRecord(cmd);
    }

    /**
     * Returns the predefined cursor type for the current handle, taking the rotation into account.
     *
     * @see java.awt.Cursor
     */
    int cursorForAngle(double rotation) {
        // Example: top flag 1 at rotation 90 becomes 8 through rotatedHandle, giving
        // E_RESIZE_CURSOR. Flags 0, or an unmapped sum such as 5, give MOVE_CURSOR.
        int handle = rotatedHandle(rotation);
        if (handle == 3 || handle == 6 || handle == 9 || handle == 12
                || handle == 1 || handle == 2 || handle == 4 || handle == 8) {
            handle = (CURSOR_INDEX_MAP.get(handle));
        } else {
            handle = java.awt.Cursor.MOVE_CURSOR;
        }
        return handle;
    }

    /**
     * Maps a handle flag combination to its column in {@code CURSOR_TABLE}, or -1 if there is none.
     */
    private int handleToIndex(int handleFlag) {
        switch (handleFlag) {
            case 1:
                return 0;
            case 2:
                return 3;
            case 3:
                return 7;
            case 4:
                return 2;
            case 6:
                return 6;
            case 8:
                return 1;
            case 9:
                return 4;
            case 12:
                return 5;
            default:
                return -1;
        }
    }

    private int rotatedHandle(double rotation) {
        if (rotation == 0) {
            return handleFlags;
        }
        //compensate for rotation amount, so that the mouse events match the matrix of global rotation.
        int dir = (int) rotation % 360;
        // The angle is truncated and normalized into 0..359, so -90 becomes 270.
        if (dir < 0) {
            dir = 360 + dir;
        }
        int index = handleToIndex(handleFlags);
        // Within 22 degrees of 0, or for flags without a column, the flags are used unchanged.
        if (index < 0 || dir > (360 - 22) || dir < 22) {
            return handleFlags;
        }
        // Seven 45-degree bands starting at 22. Row 6 runs from 293 up to and including 338.
        int rotationRow = -1;
        if (dir >= 22 && dir < 68) {
            rotationRow = 0;
        } else if (dir >= 68 && dir < 113) {
            rotationRow = 1;
        } else if (dir >= 113 && dir < 158) {
            rotationRow = 2;
        } else if (dir >= 158 && dir < 203) {
            rotationRow = 3;
        } else if (dir >= 203 && dir < 248) {
            rotationRow = 4;
        } else if (dir >= 248 && dir < 293) {
            rotationRow = 5;
        } else if (dir >= 293 && dir <= (360 - 22)) {
            rotationRow = 6;
        }
        //Pull the rotated matrix with the closest index to (dir) rotation:
        index = CURSOR_TABLE[rotationRow][index];
        return index;
    }

    /**
     * Each field is scaled and truncated on its own, so edges can lose up to one pixel.
     */
    private Rectangle getScaledBounds() {
        double scale = HTMLEditorContent.getScale();
        Rectangle bounds = getBounds();
        return new Rectangle((int) (bounds.x * scale), (int) (bounds.y * scale), (int) (bounds.width * scale), (int) (bounds.height * scale));
    }

    public Dimension getDefaultSize() {
        return defaultSize;
    }

    /**
     * Only the first call also sets initialSize.
     */
    protected void setDefaultSize(Dimension defaultSize) {
        if (initialSize == null)
            initialSize = defaultSize;
        this.defaultSize = defaultSize;
    }

    /**
     * Swaps width and height. It needs defaultSize to be non-null.
     */
    public void transposeDefaultSize() {
        defaultSize = new Dimension(defaultSize.height, defaultSize.width);
    }

    public void setResizable(boolean resizable) {
        this.resizable = resizable;
    }

    /**
     * Returns early without any aspect snap, without an image, when the image or component height
     * is 0 (avoiding division by zero) or when the component is exactly square. Otherwise the
     * width is refitted to the height.
     */
    protected void updateAspectSize(boolean dragging) {
        if (!snapToAspect)
            return;
        if (image == null)
            return;
        if (image.getHeight(null) == 0 || this.getHeight() == 0)
            return;
        double aspect = (double) this.getWidth() / this.getHeight();
        if (aspect == 1.0)
            return;
        aspectSize = fitAspect(getSize(), dragging);
        setSize(aspectSize.width, aspectSize.height);
    }

    /**
     * Each axis of the minimum size must hold both opposite insets. The defaults, 20 against 5 +
     * 5, pass.
     */
    private void checkDragInsets(Dimension minimumSize, Insets dragInsets) {
        int minWidth = dragInsets.left + dragInsets.right;
        int minHeight = dragInsets.top + dragInsets.bottom;
        if (minimumSize.width < minWidth || minimumSize.height < minHeight)
            throw new IllegalArgumentException("Minimum size cannot be less than drag insets");
    }

    public void setDragInsets(Insets dragInsets) {
        checkDragInsets(minimumSize, dragInsets);
        this.dragInsets = dragInsets;
    }

    public void setGridSize(Dimension size) {
        gridSize = size;
    }

    /**
     * The width follows the height.
     */
    Dimension fitAspect(Dimension newSize, boolean dragging) {
        return fitAspectWithAxis(newSize, dragging, false);
    }

    /**
     * Fits the size to the aspect ratio; with {@code widthAxis} the height follows the width,
     * otherwise the width follows the height.
     */
    Dimension fitAspectWithAxis(Dimension newSize, boolean dragging, boolean widthAxis) {
        // Without defaultSize, the size is returned unchanged. Example with a 400x200 default:
        // width axis 300x500 gives 300x150, and height axis gives 1000x500. A locked ratio without
        // a constraint derives the height and also resizes the gadget as a side effect.
        int newW, newH;
        newW = newSize.width;
        newH = newSize.height;
        if (defaultSize != null) {
            if (this.hasAspectConstraint()) {
                //Derive one side from the other using the default size's ratio
                if (widthAxis)
                    newH = (int) (newW * ((double) defaultSize.height / defaultSize.width));
                else
                    newW = (int) (newH * ((double) defaultSize.width / defaultSize.height));
            } else if (((GadgetBase) this).getGadgetData().isAspectRatioLocked()) {
                newH = (int) (newW / (((GadgetBase) this).getGadgetData().getAspectRatio()));
                ((GadgetBase) this).setSize(newW, newH);
            }
        }
        return new Dimension(newW, newH);
    }

    /**
     * Rebuilds the bounds from originalBounds and the total delta since the press. lastRotated is
     * the start minus the current point, so dragging a left or top handle outward is positive.
     * currentRotated is the reverse, used for right and bottom.
     */
    protected void resizeComponent(Component c, Point e) {

        int finalx = originalBounds.x;
        int finaly = originalBounds.y;
        int w = originalBounds.width;
        int h = originalBounds.height;

        //Child Resizing Logic:
        int currentGridSize = 1;
        if (AppSettings.getSnapToGrid()) {
            currentGridSize = HTMLEditorContent.gridSize;
        }
        double scale = HTMLEditorContent.getScale();
        GadgetData gadgetData = ((GadgetBase) this).getGadgetData();
        double rotation = gadgetData.getGadgetRotation();
        rotation = -rotation;
        //we'll do everything rotated at ZERO angle:
        double rotationRadians = Math.toRadians(rotation);
        // Both deltas are in screen pixels. adjustToBounds works in scaled units, and the result
        // is divided by scale afterwards.
        Point2D.Double lastRotated = new Point2D.Double(dragStartPoint.x - e.x, dragStartPoint.y - e.y);
        Point2D.Double currentRotated = new Point2D.Double(e.x - dragStartPoint.x, e.y - dragStartPoint.y);
        if (rotation != 0) {
            //Rotate both drag deltas back into the unrotated frame of the component
            double x1 = lastRotated.x * Math.cos(rotationRadians) - lastRotated.y * Math.sin(rotationRadians);
            double y1 = lastRotated.x * Math.sin(rotationRadians) + lastRotated.y * Math.cos(rotationRadians);
            lastRotated.x = x1;
            lastRotated.y = y1;
            x1 = currentRotated.x * Math.cos(rotationRadians) - currentRotated.y * Math.sin(rotationRadians);
            y1 = currentRotated.x * Math.sin(rotationRadians) + currentRotated.y * Math.cos(rotationRadians);
            currentRotated.x = x1;
            currentRotated.y = y1;
        }

        //Single map
        Point2D.Double lastCursorResults = lastRotated;
        Point2D.Double currentCursorResults = currentRotated;
        boolean useWidth = false;
        int offx = 0, offy = 0, origOffx = 0, origOffy = 0;
        int snapX = 0, snapY = 0;
        if (2 == (this.handleFlags & 2)) {
            useWidth = true;
            // The left edge cannot pass x = 0, because the width may not exceed the right edge
            // position.
            snapX = snapToGrid((int) lastCursorResults.x, gridSize.width);
            int prevContainerX1 = Math.min(w + finalx, limitSize.width);
            snapX = adjustToBounds(snapX, gridSize.width, w, minimumSize.width, prevContainerX1, scale);
            snapX = (int) Math.round(snapX / scale);
            origOffx = (finalx - snapX);
            // Integer division truncates the new left edge to a grid line. Example: x 100, dragged
            // 27 left, grid 10: origOffx 73 becomes 70, offx is 30, w grows by 30 and x becomes
            // 70. With grid 1, offx equals snapX.
            offx = finalx - currentGridSize * Math.round(origOffx / currentGridSize);
            w += offx;
            //Compensate for rotation by rotating the movement vector, shifting us back to the correct angle in which to be moving.
            finalx -= offx / 2.0 * (Math.cos(rotationRadians) + 1);
            finaly += offx / 2 * Math.sin(rotationRadians);
        }

        if (1 == (this.handleFlags & 1)) {
            // The top handle mirrors the left one on the vertical axis.
            snapY = snapToGrid((int) lastCursorResults.y, gridSize.height);
            int prevContainerY1 = Math.min(h + finaly, limitSize.height);
            snapY = adjustToBounds(snapY, gridSize.height, h, minimumSize.height, prevContainerY1, scale);
            snapY = (int) Math.round(snapY / scale);
            origOffy = (finaly - snapY);
            offy = finaly - currentGridSize * Math.round(origOffy / currentGridSize);
            h += offy;
            finaly -= offy / 2.0 * (Math.cos(rotationRadians) + 1);
            finalx -= offy / 2 * Math.sin(rotationRadians);
        }

        if (8 == (this.handleFlags & 8)) {
            useWidth = true;
            snapX = snapToGrid((int) currentCursorResults.x, gridSize.width);
            // The right edge is kept inside the parent and under limitSize.
            int maxAllowedX = Math.min(getParentSize(c).width - finalx, limitSize.width);
            snapX = adjustToBounds(snapX, gridSize.width, w, minimumSize.width, maxAllowedX, scale);
            snapX = (int) Math.round(snapX / scale);
            // Example: w 100 with snapX 27 and grid 10 gives 127 truncated to 120.
            int newWidth = currentGridSize * Math.round((w + snapX) / currentGridSize);
            // At rotation 0 these terms are 0, so the origin stays fixed for a right or bottom
            // handle.
            finaly += (w - newWidth) / 2 * Math.sin(rotationRadians);
            finalx -= (w - newWidth) / 2 * (Math.cos(rotationRadians) - 1);
            w = newWidth;
        }

        if (4 == (this.handleFlags & 4)) {
            snapY = snapToGrid((int) currentCursorResults.y, gridSize.height);
            int maxAllowedY = Math.min(getParentSize(c).height - finaly, limitSize.height);
            snapY = adjustToBounds(snapY, gridSize.height, h, minimumSize.height, maxAllowedY, scale);
            snapY = (int) Math.round(snapY / scale);
            int newHeight = currentGridSize * Math.round((h + snapY) / currentGridSize);
            finaly -= (h - newHeight) / 2 * (Math.cos(rotationRadians) - 1);
            finalx -= (h - newHeight) / 2 * Math.sin(rotationRadians);
            h = newHeight;
        }

        // Horizontal handles make the height follow the width. Vertical-only drags make the width
        // follow the height.
        Dimension aspect = fitAspectWithAxis(new Dimension(w, h), true, useWidth);
        c.setBounds(finalx, finaly, aspect.width, aspect.height);
        c.validate();

    }

    /**
     * Rounds half away from zero to a grid multiple. With grid 5, 7 gives 5, 8 gives 10 and -8
     * gives -10.
     */
    private int snapToGrid(int offset, int gridSize) {
        int snapX;
        int half = gridSize / 2;
        int sign = (offset < 0) ? -1 : 1;
        snapX = (offset + sign * half) / gridSize * gridSize;
        return snapX;
    }

    /**
     * Walks the delta in steps of gridSize * scale, at least 1, until the resulting size reaches
     * min, then back until it is at most max. If min exceeds max, the second loop decides.
     */
    private int adjustToBounds(int origin, int gridSize, int dimension, int min, int max, double scale) {
        int width2 = origin;
        int step = Math.max(1, (int) (gridSize * scale));
        while ((int) ((dimension * scale + width2) / scale) < min) {
            width2 += step;
        }
        while ((int) ((dimension * scale + width2) / scale) > max) {
            width2 -= step;
        }
        return width2;
    }

    /**
     * A non-window component must have a parent here.
     */
    private Dimension getParentSize(Component c) {
        if (c instanceof Window) {
            GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
            Rectangle screenSize = ge.getMaximumWindowBounds();
            return new Dimension(screenSize.width, screenSize.height);
        } else {
            return c.getParent().getSize();
        }

    }

    Rectangle getOriginalBounds() {
        return originalBounds;
    }

    public Rectangle getCurrentBounds() {
        return getBounds();
    }

    public Rectangle createRectangle(Point location, Dimension size) {
        return new Rectangle(location, size);
    }

    /**
     * Runs updateAspectSize after the bounds are restored, so an undone or redone size snaps to
     * the aspect again.
     */
    void applyBounds(Rectangle newBounds, boolean wasDragging) {
        this.setBounds(newBounds);
        updateAspectSize(wasDragging);
    }

    public boolean hasAspectConstraint() {
        return constraintSource != null ? constraintSource.isKeepProportional() : false;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setZOrder(int zOrder) {
        this.zOrder = zOrder;
    }

    public int getZOrder() {
        return zOrder;
    }

    /**
     * Undoable resize between two rectangles, applied through applyBounds.
     */
    public class ResizeUndoCommand extends HmiUndoEdit {

        private boolean dragging;
        private Toggle<Rectangle> boundsEdit;
        private List<Toggle<Rectangle>> handleEdits;

        public ResizeUndoCommand(Rectangle baseline, Rectangle changed) {
            handleEdits = new ArrayList<>();
            // Captured at creation, so every later undo and redo reuses this dragging state.
            dragging = isDragging();
            // Mutates the passed rectangle. Its location is snapped only when grid snapping is
            // enabled, because force is false.
            changed.setLocation(snapPoint(changed.x, changed.y, false));
            boundsEdit = new Toggle<>(baseline, changed, (Rectangle t) -> applyBounds(t, dragging));
        }

        @Override
        public void redo() {
            // Bounds are applied before the handle edits, then the editor window repaints.
            super.redo();
            boundsEdit.applySecond();
            handleEdits.forEach(edit -> edit.applySecond());
            HmiEditorWindow.getInstance().repaint();
        }

        @Override
        public void undo() {
            super.undo();
            boundsEdit.applyFirst();
            handleEdits.forEach(edit -> edit.applyFirst());
            HmiEditorWindow.getInstance().repaint();
        }

    }

}
