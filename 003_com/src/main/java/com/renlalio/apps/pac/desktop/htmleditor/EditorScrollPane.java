/*
 * Hosts an editing canvas for an HMI page of gadgets inside a scroll pane, and paints the page
 * background, an optional cached grid, rulers, the gadgets with boundary and selection marks, a
 * rubber band and a translucent bounds overlay. EditorCanvas listens to its own keys and mouse. A
 * press chooses between dragging the topmost gadget, rotating the single selected one, a
 * rubber-band selection or middle-button panning, and later drags and the release continue that
 * choice through shared fields. Ctrl+wheel zooms through HTMLEditorContent's shared scale, and a
 * popup-trigger release builds a context menu gated by write permission.
 */
package com.renlalio.apps.pac.desktop.htmleditor;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.hmi.Editor;
import com.renlalio.common.model.hmi.GadgetData;
import com.renlalio.data.UserAccountList;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import unnamed.AlignBottomMenuItem;
import unnamed.AlignHCenterMenuItem;
import unnamed.AlignLeftMenuItem;
import unnamed.AlignRightMenuItem;
import unnamed.AlignTopMenuItem;
import unnamed.AlignVCenterMenuItem;
import unnamed.BringForwardMenuItem;
import unnamed.BringToFrontMenuItem;
import unnamed.CopyMenuItem;
import unnamed.CutMenuItem;
import unnamed.DeletePageMenuItem;
import unnamed.DistributeHMenuItem;
import unnamed.DistributeVMenuItem;
import unnamed.EditMenuItem;
import unnamed.GadgetBase;
import unnamed.GadgetTransferHandler;
import unnamed.GroupMenuItem;
import unnamed.PasteMenuItem;
import unnamed.PropertiesMenuItem;
import unnamed.RegroupMenuItem;
import unnamed.ResourceLoader;
import unnamed.SelectAllMenuItem;
import unnamed.SendBackwardMenuItem;
import unnamed.SendToBackMenuItem;
import unnamed.UngroupMenuItem;

/**
 * The viewport view is one EditorCanvas created in the constructor, and the pane's own methods
 * mostly delegate to it.
 */
public class EditorScrollPane extends JScrollPane {

    /**
     * Logical canvas size in unscaled units. updateSize multiplies both by the current scale, so
     * at 0.5 the canvas asks for 2000 by 1200 pixels. These fields are public, static and
     * writable, so a change affects every editor.
     */
    public static int CANVAS_WIDTH = 4000;
    public static int CANVAS_HEIGHT = 2400;
    public static String POPUP_LOCATION_KEY = "PopupLocation";

    /**
     * Shared by every scroll pane. updateZOrderRange writes them and the layering menu items read
     * them each time the context menu is built, so they only hold current values right after that
     * call.
     */
    public static int selectedZOrder;
    public static int maxGadgetZOrder;

    private EditorCanvas canvas = null;

    /**
     * The canvas gets a back reference to this pane. Scroll bars move 16 pixels per unit step, so
     * each arrow click or wheel notch moves a usable distance.
     */
    public EditorScrollPane(HTMLEditorContent editorContent, Editor editor) {
        this.canvas = new EditorCanvas(editorContent, editor, this);
        setViewportView(canvas);
        this.getVerticalScrollBar().setUnitIncrement(16);
        this.getHorizontalScrollBar().setUnitIncrement(16);
    }


    @Override
    public String toString() {
        return canvas.getEditor().getTabTitle();
    }

    /**
     * Delegates so that callers outside the canvas can refresh the static z-order fields before
     * they are read.
     */
    public void updateZOrderRange() {
        canvas.updateZOrderRange();
    }

    public EditorCanvas getCanvas() {
        return canvas;
    }

    public String getEditorName() {
        return canvas.getEditor().getName();
    }

    /**
     * Clears the overlay lists that fillGadgetBounds draws, then asks the frame to refresh the
     * active page so the overlay disappears.
     */
    public void resetSelection() {
        canvas.gadgetBounds = null;
        canvas.gadgetData = null;
        HtmlEditorFrame.getInstance().refreshActivePage();
    }

    /**
     * Reports the current CANVAS_WIDTH and CANVAS_HEIGHT whatever the zoom or the pane's real
     * on-screen size, so code that sizes against this pane sees the logical canvas.
     */
    @Override
    public Dimension getSize() {
        return new Dimension(CANVAS_WIDTH, CANVAS_HEIGHT);
    }

    /**
     * Draws the page and owns all mouse and key interaction for it. toCanvasPoint converts event
     * coordinates to model points, and painting scales them back by the shared scale.
     */
    public static class EditorCanvas extends JPanel implements KeyListener, MouseListener, MouseMotionListener, MouseWheelListener {

        /**
         * Created once when the class loads. The hotspot (8, 8) is the point of the image that
         * sits under the pointer. mouseMoved switches to this cursor over the rotate handle.
         */
        public final static Cursor rotateCursor
                = Toolkit.getDefaultToolkit().createCustomCursor(
                ResourceLoader.loadImageResource("apps/images/rotate_arrow.png"),
                new Point(8, 8), "rotate");

        /**
         * Width 1 with a single dash length of 5, so boundaries are drawn as 5-pixel dashes
         * separated by 5-pixel gaps.
         */
        private Stroke dashedStroke = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0, new float[]{5}, 0);

        private HTMLEditorContent content;
        private Editor editor;

        /**
         * Receives arrow presses made with Ctrl held, one call per selected gadget, in place of
         * the content.handleKeyEvent path.
         */
        private ArrowKeyConnectTimer keyMover;
        /**
         * Two-pixel stroke used for both rulers.
         */
        private BasicStroke borderStroke;

        /**
         * The gadget the current press acts on. mousePressed sets it to the topmost hit or to the
         * gadget being rotated, rubber-band selection may replace it, and mouseDragged clears it
         * once the gadget stops reporting a drag. While it is null, drags leave gadgets alone.
         */
        private GadgetBase draggedGadget;
        /**
         * Non-null only while a left-button rubber band that began on empty canvas is in progress.
         * It holds a model point.
         */
        private Point selectionStart;   // location from mousePressed
        private Point releasePoint;     // location from mouseReleased
        /**
         * Non-null from a left press on the rotate handle until the matching release. It marks
         * that the gadget is being rotated rather than moved, and only its null state is read.
         */
        private Point rotateAnchor;
        /**
         * Current opposite corner of the rubber band in model coordinates, or the drag position
         * during a rotation.
         */
        private Point dragPoint;
        /**
         * Holds the raw event point, not a model point, and stays the same for the whole pan.
         */
        private Point panStart; // used for middle-mouse panning
        private boolean popupTriggerPressed;
        /**
         * Last preview angle in whole degrees. mouseDragged computes it and the undo edit records
         * it on release.
         */
        private int rotationAngle;

        /**
         * Ruler mode values compared in drawRulers. The top and bottom values select one set of
         * offsets and any other value selects the left-ruler offsets.
         */
        private int MODE_A = 0; // top
        private int MODE_B = 2; // bottom
        private int MODE_C = 3; // left
        /**
         * Scratch offsets that drawRulers overwrites on every call according to the mode, so their
         * initial values only match the left-ruler case.
         */
        private int rulerBaseOffset = 0;
        private int rulerTickStart = -3;
        private int rulerLabelOffset = -4;

        /**
         * Grid cache key written by buildGridImage and compared by gridChanged. The three int
         * fields hold, in order, the column count, the row count and the point size, matching the
         * order in which paintComponent passes its arguments to both methods.
         */
        private int gridCacheSize;
        private int gridCacheColumns;
        private int gridCacheRows;
        private String gridStyle;
        private float gridAlpha;
        private Color gridColor;
        /**
         * paintComponent sets this when it schedules a rebuild; buildGridImage does not set it.
         */
        private double gridCacheScale;
        /**
         * Pre-rendered grid drawn at the canvas origin on every paint while the grid is shown. It
         * is replaced on the event queue whenever the cache key changes.
         */
        private BufferedImage gridImage;

        /**
         * Parallel lists of unscaled bounds and data, matched by index, which fillGadgetBounds
         * draws as a translucent overlay. setGadgets fills them; mouse release, mouse exit and
         * resetSelection clear them.
         */
        private List<Rectangle> gadgetBounds;
        private List<GadgetData> gadgetData;

        /**
         * Context-menu items are built once per canvas and reused for every popup, so their
         * enabled state and status carry over between popups.
         */
        private CopyMenuItem copyItem = null;
        private PasteMenuItem pasteItem = null;
        private CutMenuItem cutItem = null;
        private EditMenuItem editItem = null;

        private PropertiesMenuItem propertiesItem = null;
        private BringToFrontMenuItem bringToFrontItem = null;
        private SendToBackMenuItem sendToBackItem = null;
        private BringForwardMenuItem bringForwardItem = null;
        private SendBackwardMenuItem sendBackwardItem = null;
        private AlignLeftMenuItem alignLeftItem = null;
        private AlignRightMenuItem alignRightItem = null;
        private AlignTopMenuItem alignTopItem = null;
        private AlignBottomMenuItem alignBottomItem = null;
        private AlignHCenterMenuItem alignHCenterItem = null;
        private AlignVCenterMenuItem alignVCenterItem = null;
        private DistributeHMenuItem distributeHItem = null;
        private DistributeVMenuItem distributeVItem = null;
        private GroupMenuItem groupItem = null;
        private UngroupMenuItem ungroupItem = null;
        private RegroupMenuItem regroupItem = null;
        private DeletePageMenuItem gadgetSettingsItem = null;
        private SelectAllMenuItem selectAllItem = null;

        /**
         * Private, so only EditorScrollPane creates canvases. With the null layout, no layout
         * manager moves child components.
         */
        private EditorCanvas(HTMLEditorContent editorContent, Editor editor, JScrollPane scrollPane) {
            this.content = editorContent;
            this.editor = editor;

            keyMover = new ArrowKeyConnectTimer(200, null);
            borderStroke = new BasicStroke(2);

            this.setOpaque(true);
            this.setFocusable(true);
            this.setBackground(Color.decode("#d6dbdf"));
            this.setLayout(null);

            GadgetTransferHandler htmlTransferHandler = editorContent.getHTMLTransferHandler();
            htmlTransferHandler.addTransferHandlerListener(this);
            this.setTransferHandler(htmlTransferHandler);
            // The canvas listens to its own events. Being focusable lets keyPressed receive keys
            // once mouseClicked requests focus.
            this.addMouseListener(this);
            this.addMouseWheelListener(this);
            this.addMouseMotionListener(this);
            this.addKeyListener(this);

            // Assign easily accessible menu items for frequently used features
            copyItem = new CopyMenuItem();
            pasteItem = new PasteMenuItem();
            cutItem = new CutMenuItem();
            editItem = new EditMenuItem();
            propertiesItem = new PropertiesMenuItem();
            bringToFrontItem = new BringToFrontMenuItem();
            sendToBackItem = new SendToBackMenuItem();
            bringForwardItem = new BringForwardMenuItem();
            sendBackwardItem = new SendBackwardMenuItem();
            alignLeftItem = new AlignLeftMenuItem();
            alignRightItem = new AlignRightMenuItem();
            alignTopItem = new AlignTopMenuItem();
            alignBottomItem = new AlignBottomMenuItem();
            alignHCenterItem = new AlignHCenterMenuItem();
            alignVCenterItem = new AlignVCenterMenuItem();
            distributeHItem = new DistributeHMenuItem();
            distributeVItem = new DistributeVMenuItem();
            groupItem = new GroupMenuItem();
            ungroupItem = new UngroupMenuItem();
            regroupItem = new RegroupMenuItem();
            gadgetSettingsItem = new DeletePageMenuItem();
            selectAllItem = new SelectAllMenuItem();

            // Re-evaluates menu enablement whenever a user security event is published, so
            // permission changes reach the items even while no popup is open.
            ViewDispatcher.addListener(ViewEvents.UserEvent.class,
                    e -> updateMenuEnablement());
        }

        public Editor getEditor() {
            return editor;
        }

        /**
         * Items are enabled when the project may be changed or the account list grants general
         * write access. A null account list counts as no write access, and every item gets the
         * same flag. Runs from the event bus subscription and before each popup is shown.
         */
        private synchronized void updateMenuEnablement() {
            UserAccountList userAccounts = PlcSessionManager.getUserAccounts();

            boolean enable = (!ProjectManager.isLocked() ||
                    (userAccounts != null && userAccounts.isGeneralWriteAllowed()));

            copyItem.setEnabled(enable);
            pasteItem.setEnabled(enable);
            cutItem.setEnabled(enable);
            editItem.setEnabled(enable);
            propertiesItem.setEnabled(enable);
            bringToFrontItem.setEnabled(enable);
            sendToBackItem.setEnabled(enable);
            bringForwardItem.setEnabled(enable);
            sendBackwardItem.setEnabled(enable);
            alignLeftItem.setEnabled(enable);
            alignRightItem.setEnabled(enable);
            alignTopItem.setEnabled(enable);
            alignBottomItem.setEnabled(enable);
            alignHCenterItem.setEnabled(enable);
            alignVCenterItem.setEnabled(enable);
            distributeHItem.setEnabled(enable);
            distributeVItem.setEnabled(enable);
            groupItem.setEnabled(enable);
            ungroupItem.setEnabled(enable);
            regroupItem.setEnabled(enable);
            gadgetSettingsItem.setEnabled(enable);
            selectAllItem.setEnabled(enable);
        }

        /**
         * Reads z-order from the grandparent, which is the scroll pane because the canvas sits in
         * its viewport. getComponentZOrder returns -1 for a component that is not a direct child,
         * including a null draggedGadget, so selectedZOrder can be -1. maxGadgetZOrder is the
         * largest z-order among Gadget children, or 0 when there are none.
         */
        protected void updateZOrderRange() {

            selectedZOrder = getParent().getParent().getComponentZOrder(draggedGadget);
            maxGadgetZOrder = 0;

            Component[] components = getParent().getParent().getComponents();
            for (int i = 0; i < components.length; i++) {
                if (components[i] instanceof GadgetBase) {
                    int zOrder = getParent().getParent().getComponentZOrder(components[i]);
                    if (zOrder > maxGadgetZOrder) {
                        maxGadgetZOrder = zOrder;
                    }
                }
            }
        }

        /**
         * Sets the preferred size to the logical canvas size times the current scale, rounded,
         * then revalidates so the viewport adjusts its scroll range. For example, at scale 1.5 a
         * 4000 by 2400 canvas asks for 6000 by 3600.
         */
        public void updateSize() {
            double scale = HTMLEditorContent.getScale();
            int width = (int) Math.round(CANVAS_WIDTH * scale);
            int height = (int) Math.round(CANVAS_HEIGHT * scale);

            setPreferredSize(new Dimension(width, height));
            revalidate();
        }

        /**
         * Stores the given list references and repaints. Both lists need the same length, because
         * fillGadgetBounds reads them together by index.
         */
        public void setGadgets(List<Rectangle> bounds, List<GadgetData> data) {
            gadgetBounds = bounds;
            gadgetData = data;
            repaint();
        }

        /**
         * Draws a ruler along the segment from (x1, y1) to (x2, y2) on a copy of the graphics, so
         * its transforms never reach the caller. In desktop preview the ruler is turned to the
         * segment and ticked at grid steps; otherwise only 0 and the full panel width and height
         * are marked. Ends by asking the frame to refresh the active page.
         */
        void drawRulers(Graphics g, int x1, int y1, int x2, int y2, int model) {
            Graphics2D g2d = (Graphics2D) g.create();

            double scale = HTMLEditorContent.getScale();
            int rulerDelta = (int) (HTMLEditorContent.gridSize);

            // The top and bottom modes draw labels 10 pixels below the line, and the left mode
            // uses the other set of offsets.
            if (model == MODE_A || model == MODE_B) {
                rulerBaseOffset = -4;
                rulerTickStart = -1;
                rulerLabelOffset = 10;
            } else {
                rulerBaseOffset = 0;
                rulerTickStart = -3;
                rulerLabelOffset = -4;
            }

            int rd = content.getScaledGridSize();
            // Grid sizes of 16 or less are widened to a 32-unit ruler step, and larger grid sizes
            // are used as they are.
            rulerDelta = (rulerDelta <= 16) ? 32 : (rulerDelta > 16) ? rulerDelta : rd;
            // Converts the step to pixels with the scale halved above 1 and doubled below 1, so
            // ticks spread less than the zoom does. For example, step 32 at scale 1.5 gives 32 ×
            // 0.75 = 24 pixels with labels 16 units apart; at scale 0.5 the step stays 32 pixels
            // and labels step by 64.
            rd = (int) (rulerDelta * (scale * (scale < 1 ? 2 : (scale > 1) ? 0.5 : 1.0)));


            if (HtmlEditorFrame.getInstance().isDesktopPreviewType()) {

                double deltaX = x2 - x1;
                double deltaY = y2 - y1;
                double ruler_span = Math.sqrt(deltaX * deltaX + deltaY * deltaY);

                // Moves the origin to (x1, y1) and turns the x axis toward (x2, y2), so the ruler
                // runs along local x from 0 to ruler_span. The left ruler from (1, 1) to (2,
                // height) turns almost 90 degrees, and the top ruler from (2, 5) to (width, 5)
                // does not turn.
                AffineTransform transform = AffineTransform.getTranslateInstance(x1, y1);

                transform.concatenate(AffineTransform.getRotateInstance(Math.atan2(deltaY, deltaX)));
                g2d.transform(transform);

                // draw line
                int tickCount = 0;
                g2d.drawLine(content.getPanelOffset(), rulerBaseOffset, (int) ruler_span, rulerBaseOffset);
                // Ticks start at the panel offset and repeat every rd pixels. Each label divides
                // the pixel distance from the first tick by the scale, so it shows unscaled units.
                for (double curr = content.getPanelOffset(); curr < ruler_span; curr += rd) {

                    g2d.drawLine((int) curr, rulerTickStart, (int) curr, rulerBaseOffset);
                    g2d.drawString("" + Math.round(tickCount * rd / scale), (int) curr, rulerLabelOffset);
                    tickCount++;
                }
            } else {
                // Panel dimensions come from the frame in unscaled units. They are scaled for
                // placement, but the end labels print the unscaled values; for example, an
                // 800-wide panel at scale 2 ends 1600 pixels past the offset and is labelled 800.
                double width = HtmlEditorFrame.getInstance().getPanelWidth();
                double height = HtmlEditorFrame.getInstance().getPanelHeight();
                width = Math.round(width * scale);
                height = Math.round(height * scale);

                // draw hRuler
                g2d.drawLine(content.getPanelOffset(), rulerBaseOffset, (int) width + content.getPanelOffset(), rulerBaseOffset);
                g2d.drawLine(content.getPanelOffset(), rulerBaseOffset, content.getPanelOffset(), rulerBaseOffset + 10);
                g2d.drawLine((int) width + content.getPanelOffset(), rulerBaseOffset, (int) width + content.getPanelOffset(), rulerBaseOffset + 10);
                g2d.drawString("" + 0, content.getPanelOffset() + 3, rulerLabelOffset);
                g2d.drawString("" + (int) HtmlEditorFrame.getInstance().getPanelWidth(), (int) (width + content.getPanelOffset()) + 3, rulerLabelOffset);

                // The vertical edge reuses rulerBaseOffset as its x position, mirroring the
                // horizontal edge along the left side.
                g2d.drawLine(rulerBaseOffset, content.getPanelOffset(), rulerBaseOffset, (int) height + content.getPanelOffset());
                g2d.drawLine(rulerBaseOffset, content.getPanelOffset(), rulerBaseOffset + 10, content.getPanelOffset());
                g2d.drawLine(rulerBaseOffset, (int) height + content.getPanelOffset(), rulerBaseOffset + 10, (int) height + content.getPanelOffset());
                g2d.drawString("" + 0, 4, content.getPanelOffset() + 10);
                g2d.drawString("" + (int) HtmlEditorFrame.getInstance().getPanelHeight(), 4, (int) height + content.getPanelOffset() - 5);
            }
            g2d.dispose();
            HtmlEditorFrame.getInstance().refreshActivePage();
        }

        /**
         * True when any part of the cache key differs from the last built image. A null gridColor
         * means no image has been built yet and forces true before equals is reached. Color.equals
         * compares alpha too, so an opacity change alone also triggers a rebuild.
         */
        private boolean gridChanged(int size, int columns, int rows, String style, float alpha, Color color, double scale) {

            return (size != gridCacheSize
                    || columns != gridCacheColumns
                    || rows != gridCacheRows
                    || !style.equals(gridStyle)
                    || alpha != gridAlpha
                    || (gridColor == null)
                    || !color.equals(gridColor)
                    || gridCacheScale != scale);
        }

        /**
         * Paints each overlay rectangle in the grid point colour, using the grid opacity
         * preference as alpha; opacity 40 gives alpha 0.4. Does nothing while gadgetBounds is
         * null.
         */
        void fillGadgetBounds(Graphics2D g2d, double scale) {
            if (gadgetBounds != null) {
                Color gridPointColor = AppSettings.getGridPointColor();
                g2d.setColor(
                        new Color(gridPointColor.getRed() / 255f, gridPointColor.getGreen() / 255f,
                                gridPointColor.getBlue() / 255f, AppSettings.getGridOpacity() / 100f));
                Rectangle bounds = null;
                GadgetData data = null;

                Rectangle scaledRect = null;

                for (int i = 0; i < gadgetBounds.size(); i++) {
                    bounds = gadgetBounds.get(i);
                    data = gadgetData.get(i);

                    // Bounds are scaled by truncation. At scale 1.5, a rectangle at x 11 with
                    // width 5 becomes x 16 with width 7.
                    scaledRect = new Rectangle((int) (bounds.x * scale), (int) (bounds.y * scale),
                            (int) (bounds.width * scale), (int) (bounds.height * scale));

                    double rotationAngle = Math.toRadians(data.getGadgetRotation());
                    // Rotates around the scaled centre by the gadget's rotation and undoes it
                    // right after filling, so the next rectangle starts from the unrotated
                    // transform.
                    g2d.rotate(rotationAngle, scaledRect.x + scaledRect.width / 2, scaledRect.y + scaledRect.height / 2);

                    g2d.fillRect(scaledRect.x, scaledRect.y, scaledRect.width, scaledRect.height);
                    g2d.rotate(-rotationAngle, scaledRect.x + scaledRect.width / 2, scaledRect.y + scaledRect.height / 2);

                }
            }
        }

        /**
         * Paints in layers: background panel, cached grid, rulers, gadgets with optional dashed
         * boundaries, selection marks, group bounds, the rubber band and finally the overlay.
         * Calls updateSize first so the preferred size always follows the current scale.
         */
        @Override
        protected void paintComponent(Graphics g) {

            updateSize();
            double scale = HTMLEditorContent.getScale();
            super.paintComponent(g);

            Graphics2D g2d = (Graphics2D) g;

            int pOffset = content.getPanelOffset();
            int gridSize = content.getScaledGridSize();

            // Snaps the panel offset down to a multiple of the scaled grid size by integer
            // division; offset 50 with grid 16 gives 48. Both axes use the same offset. A grid
            // size of 0 would throw an ArithmeticException here.
            int startX = gridSize * (Math.round(pOffset) / gridSize);
            int startY = gridSize * (Math.round(pOffset) / gridSize);

            double panelWidth = content.getPanelWidth() * scale;
            double panelHeight = content.getPanelHeight() * scale;

            // Publishes the snapped origin and the scaled panel size through the content's shared
            // fields.
            content.canvasOffset.setLocation(startX, startY);
            content.canvasSize.setSize(panelWidth, panelHeight);


            // The page background comes from the editor's hex colour and is filled as a plain
            // rectangle, since both corner arcs are 0.
            g2d.setPaint(Color.decode(editor.getBackGroundColorInHex()));
            RoundRectangle2D rect = new RoundRectangle2D.Double(startX, startY, panelWidth,
                    panelHeight, 0, 0);
            g2d.fill(rect);

            // Counts the grid steps that cover the canvas at its current size, plus one so the
            // last partial step is drawn. A 6000-pixel width with grid 24 gives 251 columns.
            int gridColumnCount = (int) (getSize().width / gridSize) + 1;
            int gridRowCount = (int) (getSize().height / gridSize) + 1;
            int gridPointSize = HTMLEditorContent.gridPointSize;
            String gridStyle = AppSettings.getGridStyle();
            // Opacity is a percentage preference turned into a 0–1 alpha. The same alpha goes into
            // gridColor, so gridChanged sees both colour and opacity changes.
            float gridAlpha = (float) (AppSettings.getGridOpacity() / 100f);
            Color gridColor = new Color(content.gridColor.getRed() / 255f, content.gridColor.getGreen() / 255f,
                    content.gridColor.getBlue() / 255f, gridAlpha);

            if (AppSettings.isShowGrid()) {

                // The new image is built on a later pass of the event queue, so this paint still
                // draws the previous image and the new one appears on a later repaint.
                // gridCacheScale is stored here rather than in buildGridImage.
                if ((gridImage == null)
                        || gridChanged(gridColumnCount, gridRowCount, gridPointSize,
                        gridStyle, gridAlpha, gridColor, scale)) {
                    int gs = gridSize;
                    SwingUtilities.invokeLater(() -> buildGridImage(gs, gridColumnCount, gridRowCount, gridPointSize, gridStyle, gridAlpha));
                    gridCacheScale = scale;
                }
                // draw grid lines
                g2d.drawImage(gridImage, 0, 0, this);
            }

            // Both rulers use the two-pixel border stroke. The left ruler runs down the canvas
            // edge and the top one runs along y 5.
            if (AppSettings.isShowRuler()) {
                g2d.setColor(Color.BLACK);
                g2d.setStroke(borderStroke);
                drawRulers(g2d, 1, 1, 2, this.getBounds().height, MODE_C);    // left ruler
                drawRulers(g2d, 2, 5, this.getBounds().width, 5, MODE_A);       // top ruler
            }

            // Reverses the returned list in place, so gadgets are rendered in the opposite order
            // to getGadgetList and each one paints over those drawn before it.
            List<GadgetBase> gadgets = content.getGadgetList();
            Map<GadgetBase, Rectangle> selectedMap = new HashMap<>();
            Collections.reverse(gadgets);
            Map<GadgetBase, ArrayList<GadgetBase>> groupMap = new HashMap<>();


            boolean showObjectIds = content.showObjectIds();
            for (GadgetBase gadget : gadgets) {

                // render draws the gadget at the given scale and returns the rectangle used below
                // as the rotation centre and the selection frame.
                Rectangle wb = gadget.render(g, scale, showObjectIds);

                if (AppSettings.isShowBoundary()) {

                    // While rotating, the boundary follows the preview angle, so it turns with the
                    // gadget before the rotation is committed on release.
                    double rotationAngle = gadget.isRotating() ? gadget.getPreviewRotation() : gadget.getGadgetData().getGadgetRotation();
                    rotationAngle = Math.toRadians(rotationAngle);

                    g2d.rotate(rotationAngle, wb.x + wb.width / 2, wb.y + wb.height / 2);
                    g2d.setColor(AppSettings.getBoundaryColor());
                    g2d.setStroke(dashedStroke);
                    // The dashed frame uses the gadget's component bounds shrunk by one pixel, so
                    // the right and bottom edges fall inside. The rotation is undone right
                    // afterwards.
                    g2d.drawRect(gadget.getX(), gadget.getY(), gadget.getWidth() - 1, gadget.getHeight() - 1);
                    g2d.rotate(-rotationAngle, wb.x + wb.width / 2, wb.y + wb.height / 2);


                }

                // Selected gadgets are collected so their marks are drawn after all gadgets and
                // stay on top. Grouped ones also record every widget of their group.
                if (gadget.isSelected()) {
                    selectedMap.put(gadget, wb);
                    if (gadget.getGadgetData().hasGroupIdAssigned()) {
                        groupMap.put(gadget, content.getActiveHMI().getWidgetsByGroupId(gadget.getGadgetData().getGadgetGroupId()));
                    }
                }
                // reset stroke settings for next gadget repaint (if necessary)
                g2d.setStroke(new BasicStroke(1));
                g2d.setColor(Color.BLACK);
            }

            // Handles appear only when exactly one gadget is selected and it is not locked. With
            // several selected, each gets a plain selection frame.
            final boolean showDraggers = (selectedMap.size() == 1);
            for (GadgetBase gadget : selectedMap.keySet()) {
                gadget.drawSelection(g2d, selectedMap.get(gadget), scale,
                        showDraggers && !gadget.getGadgetData().isLocked());
            }

            for (GadgetBase gadget : groupMap.keySet()) {
                gadget.drawGroupBounds(g2d, groupMap.get(gadget), scale, HTMLEditorContent.canvasMargin);
            }

            // draw the selection rectangle for new gadget selections
            if (selectionStart != null) {
                // The rubber band is kept in model coordinates and scaled here. Rectangle.add
                // grows it to include dragPoint, so dragging up or left from the start still gives
                // a positive width and height.
                Rectangle rectangle = new Rectangle(selectionStart);
                rectangle.add(dragPoint);
                g2d.setColor(AppSettings.getSelectionColor());
                g2d.setStroke(new BasicStroke(2));
                g2d.drawRect((int) (rectangle.x * scale), (int) (rectangle.y * scale),
                        (int) (rectangle.width * scale), (int) (rectangle.height * scale));
            }
            // The overlay is drawn last, over everything else.
            fillGadgetBounds(g2d, scale);
            g2d.scale(scale, scale);

        }

        /**
         * Renders the grid into an ARGB image one step wider and taller than the counts, and
         * stores the cache key that gridChanged compares. "Dots" draws a square for point size 1
         * and a circle otherwise, each centred on a grid crossing. "Dotted Lines" uses dashes as
         * long as the line width, and any other style draws solid lines of that width.
         */
        private void buildGridImage(int gridSize, int gridColumnCount,
                                    int gridRowCount, int gridPointSize, String gridStyle, float gridAlpha) {
            gridImage = new BufferedImage(gridSize * (gridColumnCount + 1),
                    gridSize * (gridRowCount + 1), BufferedImage.TYPE_INT_ARGB);

            Graphics2D g2d = (Graphics2D) gridImage.getGraphics();

            gridCacheSize = gridColumnCount;
            gridCacheColumns = gridRowCount;
            gridCacheRows = gridPointSize;
            this.gridStyle = gridStyle;
            this.gridAlpha = gridAlpha;

            Color gridPointColor = new Color(content.gridColor.getRed() / 255f, content.gridColor.getGreen() / 255f,
                    content.gridColor.getBlue() / 255f, gridAlpha);

            gridColor = gridPointColor;
            // Half the point size, rounded down by the integer division before floor. Size 5 gives
            // 2, so each dot spans from 2 before the crossing to 3 after it.
            int gridPointOffset = (int) (Math.floor(gridPointSize / 2));
            g2d.setColor(gridPointColor);

            if (gridStyle.equals("Dots")) {
                // Here y walks columns and x walks rows, so y * gridSize is the horizontal
                // position.
                for (int y = 0; y < gridColumnCount; y++) {
                    for (int x = 0; x < gridRowCount; x++) {
                        if (gridPointSize == 1) {
                            g2d.fillRect(y * gridSize - gridPointOffset, x * gridSize - gridPointOffset, gridPointSize, gridPointSize);
                        } else {
                            g2d.fillOval(y * gridSize - gridPointOffset, x * gridSize - gridPointOffset, gridPointSize, gridPointSize);
                        }
                    }
                }
            } else {
                if (gridStyle.equals("Dotted Lines")) {
                    g2d.setStroke(new BasicStroke(gridPointSize, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0, new float[]{gridPointSize}, 0));
                } else {
                    g2d.setStroke(new BasicStroke(gridPointSize));
                }

                // Horizontal lines sit at each row step and span the canvas's current width; the
                // vertical lines below span its current height.
                for (int x = 0; x < gridRowCount; x++) {
                    g2d.drawLine(0, x * gridSize, getSize().width, x * gridSize);
                }

                for (int y = 0; y < gridColumnCount; y++) {
                    g2d.drawLine(y * gridSize, 0, y * gridSize, getSize().height);
                }
            }
            g2d.dispose();
        }


        /**
         * Runs the normal Swing paint first, then applies the scale to g's transform only when it
         * differs from 1.
         */
        @Override
        public void paint(Graphics g) {

            super.paint(g);

            double scale = HTMLEditorContent.getScale();
            if (scale != 1.0) {
                Graphics2D g2d = (Graphics2D) g;
                AffineTransform at = new AffineTransform();
                at.scale(scale, scale);
                g2d.transform(at);
            }
        }

        /**
         * Converts the raw event point with Gadget.toModelPoint. Every hit test, rubber band and
         * rotation below uses these model points, while panning uses raw points.
         */
        public Point toCanvasPoint(MouseEvent event) {
            Point p = event.getPoint();
            return GadgetBase.toModelPoint(p.x, p.y);
        }

        @Override
        public void mouseClicked(MouseEvent e) {

            content.bottomBar.refresh();
            // Taking focus here lets keyPressed receive arrow, Delete and Ctrl shortcuts
            // afterwards.
            requestFocusInWindow();
            Point p = toCanvasPoint(e);
            GadgetBase selectedGadget = null;
            boolean gadgetClicked = false;

            for (GadgetBase gadget : content.getGadgetList()) {

                if (gadget.isClickedAt(p.x, p.y)) {
                    gadgetClicked = true;
                    selectedGadget = gadget;
                    break;
                }
            }

            if (gadgetClicked) {

                if (e.getClickCount() > 1) {
                    selectedGadget.handleDoubleClick(e);
                } else {
                    if (e.isControlDown() || SwingUtilities.isRightMouseButton(e)) {
                        if (!selectedGadget.isSelected()) {
                            selectedGadget.select();
                        } else if (!SwingUtilities.isRightMouseButton(e)) {
                            selectedGadget.deselect();
                        }
                    } else {
                        selectedGadget.select();
                        content.deselectOtherGadgets(selectedGadget);
                    }
                }
                if (selectedGadget != null) {
                    selectedGadget.repaint();
                }
            } else {
                if (!e.isControlDown()) {
                    content.deselectAllGadgets();
                    content.bottomBar.clear();
                    content.gadgetTree.clearSelection();
                }
            }
        }

        @Override
        public void mousePressed(MouseEvent e) {
            draggedGadget = null;
            popupTriggerPressed = e.isPopupTrigger();
            Point point = toCanvasPoint(e);

            List<GadgetBase> gadgets = content.getGadgetList();
            List<GadgetBase> selectedGadgets = new ArrayList<>();
            GadgetBase topGadget = null;

            if (!isMiddleButton(e)) {
                for (GadgetBase gadget : gadgets) {

                    if (gadget.isSelected()) {
                        selectedGadgets.add(gadget);
                    }

                    if (gadget.isPressedAt(point)) {

                        draggedGadget = gadget;
                        if (topGadget == null ||
                                gadget.getGadgetData().getZOrder() < topGadget.getGadgetData().getZOrder()) {
                            topGadget = gadget;
                        }
                    }
                }
            }

            // Rotation takes priority over the hit gadget. It needs exactly one selected rotatable
            // gadget, a press on its rotate handle and the left button. The preview starts at the
            // current rotation, so the first repaint shows no jump.
            if (selectedGadgets.size() == 1 && selectedGadgets.get(0).isRotatable() && selectedGadgets.get(0).isOnRotateHandle(point.x, point.y) && e.getButton() == MouseEvent.BUTTON1) {
                draggedGadget = selectedGadgets.get(0);
                rotateAnchor = point;
                draggedGadget.setRotating(true);
                draggedGadget.setPreviewRotation(draggedGadget.getGadgetData().getGadgetRotation());
                rotationAngle = (int) draggedGadget.getGadgetData().getGadgetRotation();
            } else {
                draggedGadget = topGadget;
                rotateAnchor = null;
            }

            // A gadget hit pauses resource updates until release and passes the press to the
            // gadget. Rubber-band state is cleared so it cannot run alongside the gadget drag.
            if (topGadget != null) {
                selectionStart = null;
                dragPoint = null;
                content.pauseResourceUpdates(true);
                topGadget.handleMousePressed(e);
            } else {
                // Without a gadget hit, a left press on empty canvas starts a rubber band at the
                // model point and a middle press stores the raw point for panning. Any other
                // button, or a rotation start, sets up neither.
                if (rotateAnchor != null || !isLeftButton(e)) {
                    selectionStart = null;
                    dragPoint = null;
                    panStart = isMiddleButton(e) ? e.getPoint() : null;
                } else {
                    selectionStart = point;
                    dragPoint = selectionStart;
                }
            }
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            gadgetBounds = null;
            gadgetData = null;
            if (selectionStart != null && isLeftButton(e)) {

                releasePoint = toCanvasPoint(e);
                Rectangle selectionRectangle = new Rectangle(selectionStart);

                boolean multipleSelectionMade = e.isControlDown();
                selectionRectangle.add(releasePoint);

                // Every gadget on the active page whose bounds meet the band is selected. With
                // Ctrl held the others keep their state; without it they are deselected.
                // draggedGadget ends up as the last gadget selected, and the popup code below
                // treats it as the target.
                for (GadgetBase gadget : content.calculateGadgetsOnCanvas(content.getActivePage())) {
                    if (selectionRectangle.intersects(gadget.getBounds())) {
                        draggedGadget = gadget;
                        gadget.select();
                    } else if (!multipleSelectionMade && gadget.isSelected()) {
                        gadget.deselect();
                    }
                }

                selectionStart = null;
                dragPoint = null;
                repaint();
            } else if (rotateAnchor != null && e.getButton() == MouseEvent.BUTTON1) {
                // Records one undo edit from the gadget's stored rotation and the final preview
                // angle, then ends the rotation. Returning here skips the resource resume, the
                // popup and the release forwarding below.
                EditManager.recordEdit(
                        draggedGadget.new RotationEdit(
                                draggedGadget.getGadgetData().getGadgetRotation(), rotationAngle));

                draggedGadget.setRotating(false);
                rotateAnchor = null;
                return;
            }

            // Every release that gets here drops panStart, ending any middle-button pan.
            panStart = null;
            content.pauseResourceUpdates(false);

            // The popup trigger is taken from the press or the release. A target that is not yet
            // selected becomes selected, and unless Ctrl is held the other gadgets are deselected.
            if (e.isPopupTrigger() || popupTriggerPressed) {
                if (draggedGadget != null && !draggedGadget.isSelected()) {
                    draggedGadget.select();
                    if (!e.isControlDown()) {
                        content.deselectOtherGadgets(draggedGadget);
                    }
                }

                // Refreshes the static z-order values right before the layering items read them.
                updateZOrderRange();

                JPopupMenu popup = new JPopupMenu();
                popup.add(copyItem);
                popup.add(pasteItem);

                // Only the cut item is told where the popup opened, as a raw canvas point.
                cutItem.setPopupLocation(e.getPoint());
                popup.add(cutItem);
                popup.addSeparator();
                popup.add(editItem);
                popup.addSeparator();
                popup.add(propertiesItem);
                popup.addSeparator();

                JMenu layeringMenu = new JMenu("Layering...");
                // Layering items receive the z-order computed above, and the forward and backward
                // items also receive the maximum.
                bringToFrontItem.setStatus(selectedZOrder);
                layeringMenu.add(bringToFrontItem);
                sendToBackItem.setStatus(selectedZOrder);
                layeringMenu.add(sendToBackItem);
                bringForwardItem.setStatus(selectedZOrder, maxGadgetZOrder);
                layeringMenu.add(bringForwardItem);
                sendBackwardItem.setStatus(selectedZOrder, maxGadgetZOrder);
                layeringMenu.add(sendBackwardItem);
                popup.add(layeringMenu);

                popup.addSeparator();

                JMenu alignMenu = new JMenu("Alignment...");

                alignMenu.add(alignLeftItem);
                alignMenu.add(alignRightItem);
                alignMenu.add(alignTopItem);
                alignMenu.add(alignBottomItem);
                alignMenu.add(alignHCenterItem);
                alignMenu.add(alignVCenterItem);
                alignMenu.add(distributeHItem);
                alignMenu.add(distributeVItem);

                popup.add(alignMenu);
                popup.addSeparator();

                JMenu groupMenu = new JMenu("Grouping...");

                groupMenu.add(groupItem);
                groupMenu.add(ungroupItem);
                groupMenu.add(regroupItem);
                popup.add(groupMenu);

                popup.addSeparator();

                gadgetSettingsItem.setContent(content);
                popup.add(gadgetSettingsItem);

                popup.addSeparator();
                popup.add(selectAllItem);

                // Items are re-enabled from the current permissions every time, so permission
                // changes made since the last popup take effect.
                popup.setEnabled(false);
                updateMenuEnablement();
                popup.show(EditorCanvas.this, e.getX(), e.getY());
            }

            // Selected gadgets get the release after any popup. Rotation releases never reach this
            // point.
            for (GadgetBase gadget : content.getSelectedGadgets()) {
                gadget.handleMouseReleased(e);
            }
        }

        @Override
        public void mouseWheelMoved(MouseWheelEvent e) {
            double scale = HTMLEditorContent.getScale();

            if (e.isControlDown()) {
                boolean zoomChanged = false;
                if (e.getWheelRotation() < 0) {
                    zoomChanged = HTMLEditorContent.zoomIn();
                } else {
                    zoomChanged = HTMLEditorContent.zoomOut();
                }

                // At a zoom limit nothing changes and nothing is repainted.
                if (!zoomChanged) {
                    return;
                }

                double newScale = HTMLEditorContent.getScale();
                // dividerRestored is true at any zoom other than 100 percent.
                if (newScale != ZoomLevel.PCT_100.getScale()) {
                    content.dividerRestored = true;
                } else {
                    content.dividerRestored = false;
                }

                updateSize();
                // Zooming in above scale 1 scrolls by the pointer's offset within the view times
                // the scale change. With pointer x 600, view x 200 and scale 1.5 to 2.0, newX =
                // 400 × 0.5 = 200. Zooming in at or below scale 1 does not move the view.
                if (newScale > 1 && e.getWheelRotation() < 0) {
                    JViewport viewport = (JViewport) getParent();
                    Point oldLoc = viewport.getViewPosition();
                    int newX = (int) (((double) e.getX() - oldLoc.x) * (newScale - scale));
                    int newY = (int) (((double) e.getY() - oldLoc.y) * (newScale - scale));

                    viewport.scrollRectToVisible(new Rectangle(newX, newY,
                            viewport.getWidth(), viewport.getHeight()));

                } else if (e.getWheelRotation() > 0) {
                    JViewport viewport = (JViewport) getParent();
                    Point oldLoc = viewport.getViewPosition();
                    // Zooming out shifts the view by the same product, which is negative here.
                    // With view x 200, pointer 600 and scale 2.0 to 1.5, x becomes 200 + 400 ×
                    // -0.5 = 0.
                    int newX = oldLoc.x + (int) (((double) e.getX() - oldLoc.x) * (newScale - scale));
                    int newY = oldLoc.y + (int) (((double) e.getY() - oldLoc.y) * (newScale - scale));

                    viewport.setViewPosition(new Point(newX, newY));
                }
                // Each gadget is told to refresh its cached image so it is redrawn at the new
                // scale.
                flagAllGadgetsForCacheImageRefresh();
                repaint();
            } else {
                getParent().getParent().dispatchEvent(e);
            }

        }

        /**
         * Flags every gadget, selected or not.
         */
        void flagAllGadgetsForCacheImageRefresh() {
            for (GadgetBase gadget : content.getGadgetList()) {
                gadget.flagForCacheImageRefresh();
            }
        }

        @Override
        public void mouseEntered(MouseEvent e) {
        }

        @Override
        public void mouseExited(MouseEvent e) {
            gadgetBounds = null;
            gadgetData = null;
            HtmlEditorFrame.getInstance().refreshActivePage();
        }

        @Override
        public void mouseMoved(MouseEvent event) {
            Point point = toCanvasPoint(event);

            GadgetBase gadgetUnderCursor = null;
            List<GadgetBase> selectedGadgets = content.getSelectedGadgets();

            if (selectedGadgets != null && selectedGadgets.size() == 1) {
                GadgetBase selectedGadget = selectedGadgets.get(0);

                if (!selectedGadget.getGadgetData().isLocked() && selectedGadget.isRotatable() && selectedGadget.isOnRotateHandle(point.x, point.y)) {
                    setCursor(rotateCursor);
                    return;
                }
            }
            gadgetUnderCursor = content.getComponentAtPosition(point.x, point.y);

            if (gadgetUnderCursor != null) {
                gadgetUnderCursor.handleMouseMoved(event);
            } else {
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        }

        /**
         * Returns the clockwise angle in degrees from straight up around centerPoint to endPoint.
         * It applies the law of cosines to a triangle whose helper point lies 100 units above the
         * centre, or below it when endPoint is left of the centre, in which case 180 is added.
         * With centre (0, 0), end (100, 0) gives 90, (0, 100) gives 180 and (-100, 0) gives 270.
         */
        public double calculateRotationAngle(Point centerPoint, Point endPoint) {
            // calculate angle for endpoint first
            int multiplier = (endPoint.x < centerPoint.x) ? -1 : 1;
            Point tripoint = new Point(centerPoint.x, centerPoint.y - multiplier * 100);

            double side1 = Math.sqrt(Math.pow(centerPoint.x - tripoint.x, 2) + Math.pow(centerPoint.y - tripoint.y, 2));
            double side2 = Math.sqrt(Math.pow(centerPoint.x - endPoint.x, 2) + Math.pow(centerPoint.y - endPoint.y, 2));
            double side3 = Math.sqrt(Math.pow(tripoint.x - endPoint.x, 2) + Math.pow(tripoint.y - endPoint.y, 2));

            // acos gives 0 to 180 degrees within the half chosen by multiplier. An endPoint equal
            // to the centre makes side2 zero and the result NaN, which the int cast in
            // mouseDragged turns into 0.
            double endAngle = Math.toDegrees(Math.acos((Math.pow(side1, 2) + Math.pow(side2, 2) - Math.pow(side3, 2))
                    / (2 * side1 * side2)));

            return multiplier == -1 ? endAngle + 180 : endAngle;
        }

        @Override
        public void mouseDragged(MouseEvent e) {
            // A gadget locked against move and resize ignores the drag entirely, but the rubber
            // band and panning below still run.
            if (draggedGadget != null && !draggedGadget.getGadgetData().getLockMoveResize()) {
                if (rotateAnchor != null) {
                    dragPoint = toCanvasPoint(e);

                    rotationAngle = (int) calculateRotationAngle(new Point((int) draggedGadget.getBounds().getCenterX(), (int) draggedGadget.getBounds().getCenterY()),
                            dragPoint);

                    // round angle to nearest 15 degrees
                    if (e.isShiftDown()) {
                        // Shift snaps to the nearest 15 degrees. For example, 52 gives round(3.47)
                        // = 3, so 45, and 53 gives round(3.53) = 4, so 60.
                        rotationAngle = 15 * Math.round(rotationAngle / 15f);
                    }

                    draggedGadget.setPreviewRotation(rotationAngle);
                    repaint();
                } else {
                    // Dragging an unselected gadget selects it first, and without Ctrl drops the
                    // rest of the selection.
                    if (!draggedGadget.isSelected()) {
                        draggedGadget.select();

                        // drop any selected gadgets
                        if (!e.isControlDown()) {
                            content.deselectOtherGadgets(draggedGadget);
                        }

                        draggedGadget.repaint();
                    }

                    // Without Ctrl the selection shrinks to the dragged gadget plus, when it has a
                    // group id, every widget of that group, so a group moves as one.
                    if (!e.isControlDown()) {
                        // include this gadget's group, if it has one
                        if (draggedGadget.getGadgetData().hasGroupIdAssigned()) {
                            content.deselectOtherGadgets(draggedGadget);
                            content.selectAllWidgetsInGroup(draggedGadget.getGadgetData().getGadgetGroupId());
                        } else {
                            content.deselectOtherGadgets(draggedGadget);
                        }
                    }

                    // The gadget handles the move itself. Once it reports that it is not dragging,
                    // draggedGadget is cleared and later drag events skip this block.
                    draggedGadget.handleMouseDragged(e);

                    if (!draggedGadget.isDragging()) {
                        draggedGadget = null;
                    }
                }
            }

            // mousePressed never sets both a rubber band and a pan, so at most one of these
            // branches applies.
            if (selectionStart != null) {
                dragPoint = toCanvasPoint(e);
                repaint();
            } else if (panStart != null) {
                // Shifts the visible rectangle by panStart minus the pointer position, so moving
                // the pointer left scrolls the view right.
                int deltaX = panStart.x - e.getX();
                int deltaY = panStart.y - e.getY();

                Rectangle viewRect = getVisibleRect();
                viewRect.x += deltaX;
                viewRect.y += deltaY;
                scrollRectToVisible(viewRect);
            }
        }

        @Override
        public void keyTyped(KeyEvent e) {
        }

        @Override
        public void keyPressed(KeyEvent e) {

            AppAction actionBase = null;
            int keyCode = e.getKeyCode();

            if (keyCode == KeyEvent.VK_DELETE) {
                content.deleteSelectedWidgets();
                return;
            }

            if ((keyCode == KeyEvent.VK_UP) || (keyCode == KeyEvent.VK_DOWN) || (keyCode == KeyEvent.VK_LEFT) ||
                    (keyCode == KeyEvent.VK_RIGHT)) {

                // Arrow keys apply to every selected gadget. With Ctrl, each key goes to keyMover
                // and is consumed; otherwise content.handleKeyEvent receives it for each gadget.
                // With nothing selected the key does nothing.
                for (GadgetBase gadget : content.getSelectedGadgets()) {

                    // use the timer for ctrl key movements
                    if (e.isControlDown()) {
                        keyMover.trackKey(gadget, e.getKeyCode());
                        e.consume();
                    } else {

                        content.handleKeyEvent(gadget, e);
                    }
                }
                return;
            }

            if (!e.isControlDown()) {
                return;
            }

            // Ctrl+A, V, C and X each map to one of the content's helper actions. Other Ctrl keys
            // leave actionBase null and do nothing.
            switch (keyCode) {
                case KeyEvent.VK_A:
                    actionBase = content.alignHelper;
                    break;
                case KeyEvent.VK_V:
                    actionBase = content.dialogHelper;
                    break;
                case KeyEvent.VK_C:
                    actionBase = content.menuHelper;
                    break;
                case KeyEvent.VK_X:
                    actionBase = content.pageHelper;
                    break;
            }

            if (actionBase != null) {
                // The action runs through SwingUtilities.notifyAction with this canvas as the
                // source, which skips an action that is disabled.
                SwingUtilities.notifyAction(actionBase, KeyStroke.getKeyStrokeForEvent(e), e, this, 0);
            }
        }

        @Override
        public void keyReleased(KeyEvent e) {
        }

        /**
         * Compares the button whose state changed. These helpers are only called from press and
         * release handlers.
         */
        private boolean isLeftButton(MouseEvent e) {
            return e.getButton() == MouseEvent.BUTTON1;
        }

        private boolean isMiddleButton(MouseEvent e) {
            return e.getButton() == MouseEvent.BUTTON2;
        }
    }


}
