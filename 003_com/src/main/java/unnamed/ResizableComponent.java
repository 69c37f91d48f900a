/*
 * Lets a gadget on the editor canvas be moved or resized with the mouse, even when it is rotated
 * or the canvas is zoomed. mouseMoved finds which edges lie under the pointer as bit flags in
 * dragDirection and sets a matching cursor. mousePressed records the starting bounds and begins a
 * resize only if an edge was hit. mouseDragged then starts a drag-and-drop move or calls resize,
 * which rebuilds the bounds from the press state on every event. mouseReleased clamps or reverts
 * the bounds and records a ResizeEdit for undo. The handlers cast this to Gadget, so every
 * instance must also be one.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.EditorCanvas;
import com.renlalio.apps.pac.desktop.htmleditor.HTMLEditorContent;
import com.renlalio.apps.pac.desktop.htmleditor.HtmlEditorFrame;
import com.renlalio.apps.pac.util.ActionRegistry;
import com.renlalio.apps.pac.util.AppContext;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.apps.undo.UndoableValue;
import com.renlalio.apps.util.AppPreferences;
import com.renlalio.common.model.hmi.GadgetData;
import com.renlalio.data.UserAccountList;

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
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

/**
 * This class allows any component (such as controls, canvas elements) to be resized within a scroll pane.
 * This is achieved by catching mouseDragged events
 * produced inside {@link javax.swing.JScrollPane JScrollPane}.
 */
@SuppressWarnings({"serial"}) public class ResizableComponent extends JComponent {

    // HANDLE_SIZE is the default minimumHandleSize, which is both the smallest width and height
    // resize allows and the limit that setDragInsets checks insets against.
    private static final Dimension HANDLE_SIZE = new Dimension(20, 20), MAX_SIZE = new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    // Maps edge-flag combinations to AWT predefined cursor type ids; it is filled by the
    // constructor, so getCursorType only works once an instance exists.
    private static Map<Integer, Integer> CURSOR_BY_DIRECTION = new HashMap<Integer, Integer>();

    // When null, isScaled reports false, so fitDimensionWithAxis falls back to the
    // locked-aspect-ratio branch.
    protected GadgetKind.GadgetType zoomState = null;

    // Thickness of the edge zone, in unscaled pixels, in which the pointer counts as being on an
    // edge; mouseMoved multiplies it by the editor scale.
    private Insets dragInsets;

    // Used as the step that snapToGrid rounds drag deltas to; the default 1x1 leaves deltas
    // unchanged.
    private Dimension minSize;
    // Rounds a point to the editor grid when forced or when the snap-to-grid preference is on;
    // otherwise the coordinates pass through unchanged.
    public static Point snapPoint(int x, int y, boolean ignoreUserPreference) {
        if (ignoreUserPreference || AppPreferences.isSnapToGrid()) {
            x = HTMLEditorContent.gridSize * Math.round((float) x / HTMLEditorContent.gridSize );
            y = HTMLEditorContent.gridSize * Math.round((float) y / HTMLEditorContent.gridSize );
        }
        return new Point(x, y);
    }
    // Turns a zoomed screen point into canvas units; the compound division truncates to int, so
    // with scale 2 the point (101, 50) becomes (50, 25).
    public static Point scalePoint(int x, int y){
        double scale = HTMLEditorContent.getScale();
        x /= scale;
        y /= scale;
        return new Point(x, y);
    }
    // Edge flags after rotation: rows are 45-degree sectors, columns are handle indices
    protected static final int[][] CURSOR_TABLE = {
            {9, 12, 6, 3, 8, 4, 2, 1},
            {8, 4, 2, 1, 12, 6, 3, 9},
            {12, 6, 3, 9, 4, 2, 1, 8},
            {4, 2, 1, 8, 6, 3, 9, 12},
            {6, 3, 9, 12, 2, 1, 8, 4},
            {2, 1, 8, 4, 3, 9, 12, 6},
            {3, 9, 12, 6, 1, 8, 4, 2}
    };
    // Bit flags of the dragged edges: 1 top, 2 left, 4 bottom, 8 right
    protected int dragDirection;
    // True only between a mousePressed that hit an edge and the next mouseReleased; it decides
    // whether mouseDragged resizes or starts a move.
    private boolean dragging;
    private Dimension minimumHandleSize = HANDLE_SIZE, maximumSize = MAX_SIZE;
    private boolean resizable = true;
    // dragOrigin is the press point that every resize delta is measured from.
    protected Point startPoint = new Point(), endPoint = new Point(), dragOrigin;

    // Bounds at the last press; resize always starts from these rather than the current bounds,
    // and mouseReleased reverts to them.
    protected Rectangle originalBounds = null;

    protected Image image;

    protected boolean keepAspectRatio = false;
    // Holds the last size that updateAspectRatio applied.
    private Dimension lastSize = new Dimension(0, 0);

    // Reference width and height whose ratio fitDimensionWithAxis restores; when null, sizes are
    // never adjusted.
    protected Dimension aspectSize = null;
    protected Dimension initialAspectSize = null;

    protected boolean highlighted;

    protected int handleStyle;

    protected Cursor handleCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);

    protected boolean flagged = false;

    // Every constructor call writes the same entries again into the shared static map, so the map
    // stays the same however many instances exist.
    public ResizableComponent() {
        CURSOR_BY_DIRECTION.put(1, 8);
        CURSOR_BY_DIRECTION.put(2, 10);
        CURSOR_BY_DIRECTION.put(4, 9);
        CURSOR_BY_DIRECTION.put(8, 11);

        CURSOR_BY_DIRECTION.put(3, 6);
        CURSOR_BY_DIRECTION.put(9, 7);
        CURSOR_BY_DIRECTION.put(6, 4);
        CURSOR_BY_DIRECTION.put(12, 5);
        // An inset of 5 on each side sums to 10 per axis, which passes the check against the 20x20
        // minimum handle size.
        setDragInsets(new Insets(5, 5, 5, 5));
        setMinSize(new Dimension(1, 1));
        setOpaque(true);
        setBackground(new Color(240, 240, 240));
    }

    @Override protected void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        if (isOpaque()) {
            graphics.setColor(getBackground());
        }
    }

    // Repaints the whole view of the enclosing scroll pane so that handles and borders drawn
    // outside this component's own bounds are refreshed; any parent other than a JScrollPane
    // throws ClassCastException.
    @Override public void repaint() {
        Container parent = this.getParent();
        if (parent != null) {
            ((JScrollPane) parent).getViewport().getView().repaint();
        }
    }

    public boolean isDragging() {
        return dragging;
    }

    // Must run before mouseReleased and resize, which both read originalBounds and dragOrigin from
    // here.
    public void mousePressed(MouseEvent mouseEvent) {
        originalBounds = this.getBounds();
        Gadget gadget = ((Gadget) this);
        startPoint = new Point(gadget.getGadgetData().getStartPointX(),
                gadget.getGadgetData().getStartPointY());
        endPoint = new Point(gadget.getGadgetData().getEndPointX(),
                gadget.getGadgetData().getEndPointY());
        // A right-click on an already selected gadget is consumed after the bounds are recorded,
        // so it neither changes the border nor starts a resize.
        if (SwingUtilities.isRightMouseButton(mouseEvent) && gadget.isSelected()) {
            mouseEvent.consume();
            return;
        }

        HtmlEditorFrame editor = HtmlEditorFrame.getInstance();

        // Other members of the gadget's group also record their bounds so that they share the same
        // press state as this one.
        if (gadget.getGadgetData().getGadgetGroupId() != 0) {
            List<Gadget> gadgets = editor.getGadgetsInGroup(gadget.getGadgetData().getGadgetGroupId());
            for (Gadget gad : gadgets) {
                if (!gad.equals(gadget))
                    gad.originalBounds = gad.getBounds();
            }
        }

        gadget.setBorder(new CornerMarkerBorder(Color.BLUE, 0));
        gadget.repaint();
        // Zero means mouseMoved found no edge under the pointer, so dragging stays false and
        // mouseDragged will start a move instead.
        if (dragDirection == 0) {
            return;
        }
        dragging = true;
        dragOrigin = mouseEvent.getPoint();


        // stop autoscrolling when we're resizing
        if (gadget instanceof JComponent) {
            ((JComponent) gadget).setAutoscrolls(false);
        }
    }

    // Only a double click on a TextGadget does anything here: after the user confirms, the gadget
    // is fitted and centered on the canvas as one undoable action.
    public void handleDoubleClick(MouseEvent mouseEvent) {
        Gadget gadget = (Gadget) this;
        HtmlEditorFrame editor = HtmlEditorFrame.getInstance();

        if (mouseEvent.getClickCount() == 2) {
            // text gadget double click
            if (gadget instanceof TextGadget) {
                int ok = JOptionPane.showConfirmDialog(editor, "Size to Fit Canvas?", "Fit to Size", JOptionPane.YES_NO_OPTION);
                // YES_OPTION and OK_OPTION share the same value, so choosing Yes passes this test.
                if (ok == JOptionPane.OK_OPTION) {
                    /*set size and location to match canvas*/
                    final int ox = gadget.getX();
                    final int oy = gadget.getY();
                    final int ow = gadget.getWidth();
                    final int oh = gadget.getHeight();

                    final int w = (int) editor.getPanelWidth();
                    final int h = (int) editor.getPanelHeight();
                    // The undo and redo lambdas use this captured flag, not the dragging state at
                    // the time they later run.
                    final boolean isDragging = this.isDragging();
                    ActionRunner.runUndoable(() -> {
                        Dimension size = new Dimension(w, h);
                        if (gadget.isScaled()) {

                            // goodHeight keeps the panel height and derives the width; goodWidth
                            // keeps the panel width and derives the height. With an 800x600 panel
                            // and a 4:1 aspect, goodHeight is 2400 wide, which exceeds 800, so
                            // goodWidth's 800x200 is used.
                            Dimension goodHeight = fitDimensionWithAxis(size, true, false);
                            Dimension goodWidth  = fitDimensionWithAxis(size, true, true);

                            if (goodHeight.width > w) {
                                size.height = goodWidth.height;
                                size.width  = goodWidth.width;
                            } else {
                                size.height = goodHeight.height;
                                size.width  = goodHeight.width;
                            }
                        }
                        // Centers the chosen size within the panel area, offset by the canvas
                        // margin.
                        gadget.setBounds(HTMLEditorContent.canvasMargin + (w / 2) - size.width / 2, HTMLEditorContent.canvasMargin + (h / 2) - size.height / 2,
                                size.width, size.height);
                        updateAspectRatio(isDragging);
                    }, () -> {
                        gadget.setBounds(ox, oy, ow, oh);
                        updateAspectRatio(isDragging);
                    });
                }
                }
            }
        }

    // Works out dragDirection only when the gadget is unlocked and the user may change the
    // project; otherwise it just shows the default cursor and leaves dragDirection as it was.
    public void mouseMoved(MouseEvent mouseEvent) {
        UserAccountList userList = ActionRegistry.getUserAccounts();
        if (!((Gadget) this).getGadgetData().isLocked() && (AppContext.allowsProjectChange() || (userList != null && userList.isGeneralWriteAllowed()))) {
            dragDirection = 0;
            double scale = HTMLEditorContent.getScale();
            Rectangle bounds = getScaledBounds();
            Point point = mouseEvent.getPoint();
            int x = (int) point.x;
            int y = (int) point.y;
            // The pointer is rotated back into the gadget's unrotated frame, so the edge tests
            // below can use plain axis-aligned bounds.
            double rotation = ((Gadget)this).getGadgetData().getGadgetRotation().intValue();

            if (rotation != 0.0) {
                Point2D.Double p = rotatePointInRect(bounds, rotation, x, y);
                x = (int) Math.round(p.x);
                y = (int) Math.round(p.y);
            }
            // Flags add up for corners. With scale 1, bounds (100,100,50,40), insets 5 and the
            // pointer at (102,138), the left test adds 2 and the bottom test adds 4, giving 6.
            if (x < bounds.x + dragInsets.left * scale) {
                dragDirection += 2;
            }
            if (x > bounds.x + bounds.width - dragInsets.right * scale) {
                dragDirection += 8;

            }
            if (y < bounds.y + dragInsets.top * scale) {
                dragDirection += 1;
            }
            if (y > bounds.y + bounds.height - dragInsets.bottom * scale) {
                dragDirection += 4;

            }
            Cursor cursor =  Cursor.getPredefinedCursor(getCursorType(rotation));
            // Grouped gadgets cannot be resized individually (mouseDragged skips them), so their
            // edge cursors fall back to the default cursor.
            if(((Gadget)this).getGadgetData().hasGroupIdAssigned() && cursor.getType() != Cursor.MOVE_CURSOR){
                cursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
              }
            this.setCursor(cursor);
            mouseEvent.getComponent().setCursor(cursor);
        } else {
            Cursor cursor =  Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
            this.setCursor(cursor);
            mouseEvent.getComponent().setCursor(cursor);
        }
    }

    // Relies on mousePressed having set originalBounds; the revert below reads it without a null
    // check.
    public void mouseReleased(MouseEvent mouseEvent) {
        Rectangle bounds = getBounds();
        if (getSize().height >= getMaximumSize().height) {
            bounds.height = getMaximumSize().height;
        }
        if (getSize().width >= getMaximumSize().width) {
            bounds.width = getMaximumSize().width;
        }
        if (getSize().height <= getMinimumSize().height) {
            bounds.height = getMinimumSize().height;
        }
        if (getSize().width <= getMinimumSize().width) {
            bounds.width = getMinimumSize().width;
        }
        setBounds(bounds);
        // If the gadget lies entirely off the canvas, that is its right or bottom edge at or
        // before 0, or its left or top edge at or past the canvas size, the press bounds are
        // restored.
        if (bounds.x + getSize().width <= 0 || bounds.y + getSize().height <= 0 || bounds.x >= EditorCanvas.CANVAS_WIDTH || bounds.y >= EditorCanvas.CANVAS_HEIGHT) {
            bounds.x = originalBounds.x;
            bounds.y = originalBounds.y;
            bounds.width = originalBounds.width;
            bounds.height = originalBounds.height;
            setBounds(bounds);
        }
        // An undo edit is recorded only when the bounds changed since the press.
        if ((originalBounds != null) && (!originalBounds.equals(bounds))) {
            recordResize(getOriginalBounds(), getCurrentBounds());
        }

        dragging = false;
    }

    public void mouseDragged(MouseEvent mouseEvent) {
        Gadget gadget = ((Gadget) this);
        GadgetData gadgetData = gadget.getGadgetData();
        // With a locked aspect ratio, an edge drag does nothing at all and no move is started.
        if (dragging && gadgetData.isAspectRatioLocked()) {
            return;
        }

        // Without an edge drag in progress, the gesture becomes a Swing drag-and-drop move, which
        // needs a non-null TransferHandler on the source component.
        if (!dragging) {
            // create transfer for moving
            JComponent jc = (JComponent) mouseEvent.getComponent();
            jc.getTransferHandler().exportAsDrag(jc, mouseEvent, TransferHandler.MOVE);
        } else if (!mouseEvent.isControlDown() && !gadgetData.getLockMoveResize()) {
            if (dragging && !gadgetData.hasGroupIdAssigned() &&
                    !gadgetData.getLockMoveResize()) {
                resize(gadget, mouseEvent.getPoint());
            }
        }
    }

    // Hit-tests a rotated rectangle by rotating the point the opposite way around the rectangle
    // center and testing it against the unrotated bounds.
    public boolean containsRotated(double degrees, int x, int y) {
        Rectangle bounds = getBounds();
        Point2D.Double p = rotatePointInRect(bounds, degrees, x, y);
        return bounds.contains(p);
    }

    protected Point2D.Double rotatePointInRect(Rectangle bounds, double degrees, int x, int y) {
        return rotatePoint(bounds.getCenterX(), bounds.getCenterY(), degrees, x, y);
    }

    // Rotates by minus the given angle about the center. With center (0,0), 90 degrees and point
    // (1,0), cos is 0 and sin is -1, which gives (0,-1).
    protected Point2D.Double rotatePoint(double centerX, double centerY, double degrees, int x, int y) {
        double radians = Math.toRadians(degrees);
        double cos = Math.cos(-radians), sin = Math.sin(-radians);

        double cX = (x - centerX);
        double cY = (y - centerY);

        Point2D.Double rotated = new Point2D.Double(cX * cos - cY * sin, cX * sin + cY * cos);

        rotated.x += centerX;
        rotated.y += centerY;
        return rotated;
    }

    // Queues the change on the undo manager; the ResizeEdit constructor snaps the new location to
    // the grid first.
    public void recordResize(Rectangle oldBounds, Rectangle newBounds) {
        UndoManager.addEdit(new ResizeEdit(oldBounds, newBounds));
    }

    // The eight single-edge and corner combinations get their mapped cursor; 0 (interior) and any
    // other combination, such as left plus right on a very narrow gadget, get the move cursor.
    int getCursorType(double angle) {
        int theDirection = computeHandle(angle);
        return (theDirection == 3 || theDirection == 6 || theDirection == 9 || theDirection == 12 ||  theDirection == 1 ||  theDirection == 2 ||  theDirection == 4 ||  theDirection == 8) ? CURSOR_BY_DIRECTION.get(theDirection): Cursor.MOVE_CURSOR;
    }

    // Column order matches CURSOR_TABLE: N, E, S, W, NE, SE, SW, NW; -1 marks a value that has no
    // handle column.
    private int mapHandleIndex(int handleValue) {
        switch (handleValue) {
            case 1:
                return 0; // N
            case 8:
                return 1; // E
            case 4:
                return 2; // S
            case 2:
                return 3; // W
            case 12:
                return 5; // SE
            case 3:
                return 7; // NW
            case 6:
                return 6; // SW
            case 9:
                return 4; // NE
            default:
                return -1;
        }
    }

    // Translates the edge flags from mouseMoved into the flags the cursor should show once the
    // gadget's rotation is taken into account.
    private int computeHandle(double angle) {
        if (angle == 0.0) {
            return dragDirection;
        }

        // The int cast binds before the modulo, so -90.0 becomes -90 and is then moved into range
        // as 270.
        int refAngle = (int) angle % 360;
        if (refAngle < 0) {
            refAngle = 360 + refAngle;
        }

        int columnIndex = mapHandleIndex(dragDirection);
        int rowIndex = -1;

        // Angles within about 22 degrees of zero need no remapping, and neither does an interior
        // or invalid direction.
        if (columnIndex < 0 || refAngle > 338 || refAngle < 22) {
            return dragDirection;
        }

        if (refAngle >= 22 && refAngle < 68) {
            rowIndex = 0;
        } else if (refAngle >= 68 && refAngle < 113) {
            rowIndex = 1;
        } else if (refAngle >= 113 && refAngle < 158) {
            rowIndex = 2;
        } else if (refAngle >= 158 && refAngle < 203) {
            rowIndex = 3;
        } else if (refAngle >= 203 && refAngle < 248) {
            rowIndex = 4;
        } else if (refAngle >= 248 && refAngle < 293) {
            rowIndex = 5;
        } else if (refAngle >= 293 && refAngle <= 338) {
            rowIndex = 6;
        }

        // Example: at 90 degrees a top-edge hit (flag 1, column 0) falls in row 1, whose first
        // entry is 8, so the right-edge cursor is shown.
        return CURSOR_TABLE[rowIndex][columnIndex];
    }

    // Same coordinate space as zoomed mouse events; each value is truncated to int after scaling.
    private Rectangle getScaledBounds() {
        double scale = HTMLEditorContent.getScale();
        Rectangle bounds = getBounds();
        return new Rectangle((int) (bounds.x * scale),
                (int) (bounds.y * scale),
                (int) (bounds.width * scale),
                (int) (bounds.height * scale));
    }
    public Dimension getAspectSize() {
        return aspectSize;
    }
    // Only the first value ever set is kept as initialAspectSize.
    protected void setAspectSize(Dimension dimension) {
        if (initialAspectSize == null) {
            initialAspectSize = dimension;
        }
        this.aspectSize = dimension;
    }
    // Exchanges width and height; aspectSize must already be set or this throws
    // NullPointerException.
    public void swapAspectSize() {
        aspectSize = new Dimension(aspectSize.height, aspectSize.width);
    }
    public void setResizable(boolean resizable) {
        this.resizable = resizable;
    }
    // Does nothing unless aspect keeping is on, an image with nonzero height is present, the
    // component has height, and the current ratio is not exactly 1.
    protected void updateAspectRatio(boolean dragging) {
        if (!keepAspectRatio)
            return;
        if ((image == null))
            return;
        if (image.getHeight(null) == 0 || this.getHeight() == 0)
            return;
        double bitmapRatio = ((double) this.getWidth()) / ((double) this.getHeight());
        if (bitmapRatio == 1.0)
            return;
        lastSize = fitDimension(getSize(), dragging);
        setSize(lastSize.width, lastSize.height);
    }
    // The opposite insets of an axis must fit within the minimum size, so the two edge zones never
    // cover more than the whole gadget.
    private void checkMinSize(Dimension minSize, Insets dragInsets) {
        int minWidth = dragInsets.left + dragInsets.right;
        int minHeight = dragInsets.top + dragInsets.bottom;

        if (minSize.width < minWidth || minSize.height < minHeight) {
            throw new IllegalArgumentException("Minimum size cannot be less than drag insets");
        }
    }
    public void setDragInsets(Insets dragInsets) {
        // The check runs against minimumHandleSize, not minSize. Insets of 12 on each side sum to
        // 24, which exceeds 20 and throws.
        checkMinSize(this.minimumHandleSize, dragInsets);
        this.dragInsets = dragInsets;
    }
    public void setMinSize(Dimension minSize) {
        this.minSize = minSize;
    }
    Dimension fitDimension(Dimension dim, boolean dragging) {
        return fitDimensionWithAxis(dim, dragging, false);
    }
    // Despite its name, a true useHeightAsReference keeps the width and derives the height. With
    // aspect 200x100 and input 300x300, true gives 300x150 and false gives 600x300. Results are
    // truncated to int.
    Dimension fitDimensionWithAxis(Dimension dim, boolean dragging, boolean useHeightAsReference) {
        int x = dim.width;
        int y = dim.height;
        if (aspectSize != null) {
            if (isScaled()) {
                //image scales on axis so we restore image ratio
                if (useHeightAsReference) {
                    y = (int) (((double) x) * (((double)aspectSize.height) / ((double)aspectSize.width)));
                } else {
                    x = (int) (((double) y) * (((double)aspectSize.width) / ((double)aspectSize.height)));
                }
            } else if (((Gadget) this).getGadgetData().isAspectRatioLocked()) {
                // In the locked-ratio branch the gadget is also resized right away as a side
                // effect, besides returning the new size.
                y = (int) (x / ((Gadget) this).getGadgetData().getAspectRatio());
                ((Gadget) this).setSize(x, y);
            }
        }
        return new Dimension(x, y);
    }
    // Rebuilds the bounds from originalBounds and the total drag since dragOrigin on every event,
    // so rounding does not build up across events. Each edge flag adjusts its own side, shifting x
    // and y by terms scaled with the rotation's sine and cosine.
    protected void resize(Component component, Point dragPoint) {
        final int startX = (int) originalBounds.x;
        int newX = (int) startX;
        int newY = (int) originalBounds.y;
        int newW = originalBounds.width;
        int newH = originalBounds.height;
        int delta = (AppPreferences.isSnapToGrid()) ? HTMLEditorContent.gridSize : 1;
        double scale = HTMLEditorContent.getScale();
        Gadget gadget = ((Gadget) this);
        double rotation = gadget.getGadgetData().getGadgetRotation().intValue();
        double radRotation = Math.toRadians(-rotation);
        // rdragPoint is positive when the pointer moves left or up, which suits the left and top
        // edges; dragPointRev is its opposite, for the right and bottom edges.
        Point2D.Double rdragPoint = new Point2D.Double((dragOrigin.x - dragPoint.x), (dragOrigin.y - dragPoint.y));
        Point2D.Double dragPointRev = new Point2D.Double((dragPoint.x - dragOrigin.x), (dragPoint.y - dragOrigin.y));
        // Both deltas are turned into the gadget's unrotated frame, so dragging along the rotated
        // edge's normal changes that edge.
        if (rotation != 0) {
            double newdx = rdragPoint.x * Math.cos(radRotation) - rdragPoint.y * Math.sin(radRotation);
            double newdy = rdragPoint.x * Math.sin(radRotation) + rdragPoint.y * Math.cos(radRotation);
            rdragPoint.x = newdx;
            rdragPoint.y = newdy;

            newdx = dragPointRev.x * Math.cos(radRotation) - dragPointRev.y * Math.sin(radRotation);
            newdy = dragPointRev.x * Math.sin(radRotation) + dragPointRev.y * Math.cos(radRotation);
            dragPointRev.x = newdx;
            dragPointRev.y = newdy;
        }
        // Set when a horizontal-axis edge is dragged; the final fit then keeps the width and
        // derives the height.
        boolean wide = false;
        if (2 == (dragDirection & 2)) {
            wide = true;
            // Example at rotation 0, scale 1, grid off: original (100,50,80,40) dragged 10 px left
            // gives dx 10 and increment 10, so the width becomes 90 and x moves by 5*2 to 90.
            int dx = snapToGrid((int)rdragPoint.x, minSize.width);
            // The left edge can move left only as far as keeps the width within the original right
            // edge and the maximum width.
            final int MAXW = Math.min(newW + newX, maximumSize.width);
            dx = adjustToLimits(dx, minSize.width, newW, minimumHandleSize.width, MAXW, scale);
            dx = (int) Math.round(dx / scale);
            int increment = startX - delta * Math.round((newX - dx) / delta);
            newW += increment;
            newX -= increment / 2.0 * (Math.cos(radRotation) + 1);
            newY += increment / 2 * (Math.sin(radRotation)) ;
        }

        if (1 == (dragDirection & 1)) {
            int dy = snapToGrid((int) rdragPoint.y, minSize.height);
            final int MAXH = Math.min(newH + newY, maximumSize.height);
            dy = adjustToLimits(dy, minSize.height, newH, minimumHandleSize.height, MAXH, scale);
            dy = (int) Math.round(dy / scale);
            int increment = newY - delta * Math.round((newY - dy) / delta);
            newH += increment;
            newY -= increment / 2.0 * (Math.cos(radRotation) + 1);
            newX -= increment / 2 *  Math.sin(radRotation);
        }

        if (8 == (dragDirection & 8)) {
            wide = true;
            int dx = snapToGrid((int) dragPointRev.x, minSize.width);
            // The right edge may not extend past the container's width.
            final int MAXW = Math.min(getContainerSize(component).width - newX, maximumSize.width);
            dx = adjustToLimits(dx, minSize.width, newW, minimumHandleSize.width, MAXW, scale);
            dx = (int) Math.round(dx / scale);

            // At rotation 0 the cosine term is zero, so a right-edge drag changes only the width
            // and leaves x in place.
            int increment = delta * Math.round((newW + dx) / delta);
            newY += (newW - increment)/2 * Math.sin(radRotation);
            newX -= (newW - increment)/2 *  (Math.cos(radRotation) - 1);
            newW = increment;
        }

        if (4 == (dragDirection & 4)) {
            int dy = snapToGrid((int) dragPointRev.y, minSize.height);
            final int MAXH = Math.min(getContainerSize(component).height - newY, maximumSize.height);
            dy = adjustToLimits(dy, minSize.height, newH, minimumHandleSize.height, MAXH, scale);
            dy = (int) Math.round(dy / scale);
            int increment = delta * Math.round((newH + dy) / delta);
            newY -= (newH - increment)/2 * (Math.cos(radRotation) - 1);
            newX -= (newH - increment)/2 *  Math.sin(radRotation);
            newH = increment;
        }

        // Runs the result through the aspect fit, keeping width if a left or right edge moved and
        // height otherwise.
        final Dimension dim = fitDimensionWithAxis(new Dimension(newW, newH), true, wide);
        component.setBounds(newX, newY, dim.width, dim.height);
        component.validate();
    }
    // Rounds d to the nearest multiple of S, with halves rounded away from zero. With S 10, 14
    // gives 10, 15 gives 20 and -15 gives -20; with S 1 the value is unchanged.
    private int snapToGrid(int d, final int S) {
        int half_delta = S / 2;
        return S * ((d + (d < 0 ? -half_delta : half_delta)) / S);
    }
    // Nudges dx in steps of S*scale (at least 1) until the resulting unscaled size is at least minSize and,
    // when scale is at least 1, at most maxSize. With size 80, scale 1, min 20 and S 1, a dx of
    // -70 becomes -60.
    private int adjustToLimits(int dx, final int S, int size, int minSize, int maxSize, double scale) {
        while ((int)((size * scale + dx)/scale) < minSize) {
            dx += Math.max(1, (int)(S * scale));
        }
        while (scale >= 1d && (int)((size * scale + dx)/scale) > maxSize) {
            dx -= (int)(S * scale);
        }
        return dx;
    }
    // For a Window the usable screen area is the limit; for anything else the parent, which must
    // be non-null, is.
    private Dimension getContainerSize(Component component) {
        if (component instanceof Window) {
            Rectangle bounds = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
            return new Dimension(bounds.width, bounds.height);
        } else {
            return component.getParent().getSize();
        }
    }
    Rectangle getOriginalBounds() {
        return originalBounds;
    }
    public Rectangle getCurrentBounds() {
        return getBounds();
    }
    public Rectangle makeRectangle(Point location, Dimension size) {
        return new Rectangle(location, size);
    }
    // Undo and redo apply their bounds through here so that the image aspect ratio is restored as
    // well.
    void applyBounds(Rectangle bounds, boolean dragging) {
        setBounds(bounds);
        updateAspectRatio(dragging);
    }

    public boolean isScaled() {
        return zoomState != null ? zoomState.isScaled() : false;
    }

    /**
     * Sets the highlighted state of this component.
     *
     * @param highlighted iff the component is highlighted
     */
    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    /**
     * @return iff the component is highlighted
     */
    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHandleStyle(int handleStyle) {
        this.handleStyle = handleStyle;
    }

    public int getHandleStyle() {
        return handleStyle;
    }

    // Undoable record of one resize, holding the bounds before and after it.
    public class ResizeEdit extends HmiCleanup {
        private boolean wasDragging;
        private UndoableValue<Rectangle> boundsValue;
        private List<UndoableValue<Rectangle>> extraValues = new ArrayList<>();
        public ResizeEdit(Rectangle oldBounds, Rectangle newBounds) {
            // Captured at creation, so later undo and redo apply bounds with the drag state that
            // held at that time.
            wasDragging = isDragging();
            // Modifies the caller's Rectangle in place, snapping its location to the grid when the
            // preference is on.
            newBounds.setLocation(ResizableComponent.snapPoint(newBounds.x, newBounds.y, false));
            boundsValue = new UndoableValue<>(oldBounds, newBounds, value -> ResizableComponent.this.applyBounds(value, wasDragging));
        }
        @Override public void redo() {
            super.redo();
            boundsValue.applyNew();
            extraValues.forEach(v -> v.applyNew());
            // The whole editor frame is repainted, since the gadget's old area must also be
            // cleared.
            HtmlEditorFrame.getInstance().repaint();
        }
        @Override public void undo() {
            super.undo();
            boundsValue.applyOld();
            extraValues.forEach(v -> v.applyOld());
            HtmlEditorFrame.getInstance().repaint();
        }
    }

}
