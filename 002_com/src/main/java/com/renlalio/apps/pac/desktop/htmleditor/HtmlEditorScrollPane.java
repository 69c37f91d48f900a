/*
 * Provides a scrollable, zoomable canvas for laying out gadgets on an HTML editor page. The scroll
 * pane wraps one CanvasPanel as its viewport view, and the panel paints the page background, a
 * cached grid image, rulers, each gadget and its selection decorations at the shared scale from
 * HTMLEditorContent. The panel listens to its own mouse, wheel and key events. A press picks one
 * mode: rotating the single selected gadget, handing the press to the topmost gadget, starting a
 * rubber-band selection, or starting a middle-button pan. Drag and release then continue that mode
 * through the shared fields rotateStartPoint, selectionStart, dragPoint and panStartPoint.
 */
package com.renlalio.apps.pac.desktop.htmleditor;

import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.hmi.Editor;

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
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import unnamed.AlignBottomAction;
import unnamed.AlignCenterAction;
import unnamed.AlignLeftAction;
import unnamed.AlignMiddleAction;
import unnamed.AlignRightAction;
import unnamed.AlignTopAction;
import unnamed.BringForwardAction;
import unnamed.BringToFrontAction;
import unnamed.CopyAction;
import unnamed.CutAction;
import unnamed.DeleteAction;
import unnamed.DistributeHorizontallyAction;
import unnamed.DistributeVerticallyAction;
import unnamed.GadgetBase;
import unnamed.GadgetTransferHandler;
import unnamed.GroupSelectedAction;
import unnamed.MoveToBackAction;
import unnamed.PageSettingsAction;
import unnamed.PasteAction;
import unnamed.ResourceLoader;
import unnamed.SelectAllAction;
import unnamed.SendBackwardAction;
import unnamed.SnapToGridAction;
import unnamed.UngroupAction;
import unnamed.UngroupAllAction;

public class HtmlEditorScrollPane extends JScrollPane
{
	public static String popupLocationKey = "PopupLocation";

	/**
	 * Shared by every instance: updateZOrderBounds writes the active gadget's z-order and the
	 * highest gadget z-order here, and mouseReleased passes them to the layering actions of the
	 * context menu.
	 */
	public static int layerIndex = 0, maxLayerIndex = 0;

	private CanvasPanel canvas = null;

	public HtmlEditorScrollPane(HTMLEditorContent contentPanelIn, Editor hmiObjectIn)
	{
		this.canvas = new CanvasPanel(contentPanelIn, hmiObjectIn, this);

		setViewportView(this.canvas);

		// Each scroll-arrow click or wheel notch on either bar moves the view 16 pixels.
		this.getVerticalScrollBar().setUnitIncrement(16);
		this.getHorizontalScrollBar().setUnitIncrement(16);
	}

	/**
	 * Only recomputes the static z-order bounds; it does not repaint.
	 */
	public void refreshCanvas()
	{
		this.canvas.updateZOrderBounds();
	}

	public CanvasPanel getCanvas()
	{
		return canvas;
	}

	/**
	 * Dropping the list makes drawHighlights skip its fill; the editor window is then asked to
	 * refresh its active page so the cleared state is painted.
	 */
	public void clearCanvasRegions()
	{
		this.canvas.highlightRegions = null;
		HmiEditorWindow.getInstance().refreshActivePage();
	}

	/**
	 * Uses a null layout and registers itself as its own key, mouse, motion and wheel listener, so
	 * every gesture on the canvas is routed through the methods below.
	 */
	public static class CanvasPanel extends JPanel implements KeyListener, MouseListener, MouseMotionListener, MouseWheelListener
	{
		/**
		 * Cursor with its hotspot at (8, 8), shown by mouseMoved while the pointer is over the
		 * rotate handle of the single selected, unlocked, rotatable gadget.
		 */
		public static final Cursor rotateCursor = Toolkit.getDefaultToolkit().createCustomCursor(
				ResourceLoader.loadImageResource("apps/images/rotate_arrow.png"), new Point(8, 8), "rotate");

		/**
		 * One-pixel stroke dashed 5 on and 5 off, used for gadget boundary rectangles when
		 * boundaries are shown.
		 */
		private Stroke dashedStroke = new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0, new float[] { 5f },
				0);

		private HTMLEditorContent content;

		private Editor editor;

		/**
		 * Receives Ctrl+arrow presses for each selected gadget through queueArrowKey.
		 */
		private GadgetPlumbingTimer keyMoveHandler;

		private BasicStroke thickStroke = new BasicStroke(2);

		private Border dashedBorder = BorderFactory.createDashedBorder(Color.RED);

		/**
		 * The gadget the current gesture targets: chosen in mousePressed, replaced by the last
		 * gadget a rubber band selects, and cleared in mouseDragged once that gadget stops
		 * dragging.
		 */
		private GadgetBase activeGadget;

		/**
		 * selectionStart is non-null only during a left-button rubber-band drag; both points are
		 * in unscaled canvas units.
		 */
		private Point selectionStart, selectionEnd;

		/**
		 * Non-null while a rotation drag is in progress; mouseDragged and mouseReleased test it to
		 * choose the rotation path.
		 */
		private Point rotateStartPoint;

		/**
		 * Current pointer in canvas units, updated during rubber-band and rotation drags.
		 */
		private Point dragPoint;

		/**
		 * Raw pixel position of a middle-button press on empty canvas, not unscaled, because
		 * panning works in view pixels.
		 */
		private Point panStartPoint;

		/**
		 * Angle in whole degrees that the release records for the rotated gadget.
		 */
		private int rotationAngle;

		private int rulerOffsetNone = 0, rulerOffsetA = 2, rulerOffsetB = 3;
		/**
		 * drawRuler overwrites these three on every call from the offset it is given, so these
		 * initial values only hold until the first ruler is painted.
		 */
		private int rulerTickStart = 0, rulerTickTop = -3, rulerLabelY = -4;

		/**
		 * Inputs used for the last gridImage build; gridChanged compares them with the current
		 * ones to decide whether to rebuild.
		 */
		private int cachedColumns, cachedRows, cachedDotSize;
		private String cachedGridStyle;
		private float cachedAlpha;
		private Color cachedGridColor;
		private double cachedScale;

		/**
		 * Transparent ARGB image holding only the grid dots or lines, drawn at the panel origin on
		 * each paint while the grid is shown.
		 */
		private BufferedImage gridImage;

		/**
		 * Rectangles in unscaled canvas units filled with a translucent colour over the page; null
		 * means none, and it is cleared on every mouse release and when the pointer leaves the
		 * panel.
		 */
		private java.util.List<Rectangle> highlightRegions;

		private CanvasPanel(HTMLEditorContent contentPanelIn, Editor hmiObjectIn, JScrollPane hmiScrollPaneIn)
		{
			this.content = contentPanelIn;
			this.editor = hmiObjectIn;

			this.keyMoveHandler = new GadgetPlumbingTimer(200, null);

			this.setOpaque(true);
			this.setFocusable(true);
			// Because the panel is opaque, this colour fills everything outside the page
			// rectangle.
			this.setBackground(Color.decode("#d6dbdf"));
			this.setLayout(null);

			// The content's transfer handler both becomes the panel's transfer handler and gets
			// this panel as a listener, so gadget drag-and-drop onto the canvas goes through that
			// handler.
			GadgetTransferHandler th = content.getHTMLTransferHandler();
			th.addTransferHandlerListener(this);

			this.setTransferHandler(th);
			this.addMouseListener(this);
			this.addMouseWheelListener(this);
			this.addMouseMotionListener(this);
			this.addKeyListener(this);
		}

		public Editor getEditor()
		{
			return editor;
		}

		/**
		 * Works on the grandparent, which is the scroll pane while the panel is its viewport view.
		 * layerIndex becomes the active gadget's z-order among that container's children, -1 when
		 * it is not a direct child, and maxLayerIndex the largest z-order of any GadgetBase child,
		 * staying 0 when there is none.
		 */
		protected void updateZOrderBounds()
		{
			layerIndex = this.getParent().getParent().getComponentZOrder(activeGadget);
			maxLayerIndex = 0;
			int tmpZOrderIndex = 0;

			Component[] compArr = this.getParent().getParent().getComponents();

			for (int i = 0; i < compArr.length; i++)
			{
				if (compArr[i] instanceof GadgetBase)
				{
					tmpZOrderIndex = this.getParent().getParent().getComponentZOrder(compArr[i]);

					if (tmpZOrderIndex > maxLayerIndex)
					{
						maxLayerIndex = tmpZOrderIndex;
					}
				}
			}
		}

		/**
		 * Sizes the panel to a fixed 1200 by 1000 canvas times the scale, e.g. scale 1.75 gives
		 * 2100 by 1750, and revalidates so the scroll pane updates its bars; called on each paint
		 * and after each zoom step.
		 */
		public void updatePreferredSize()
		{
			double s = HTMLEditorContent.getScale();

			this.setPreferredSize(new Dimension((int) Math.round(1200.0 * s),
					(int) Math.round(1000.0 * s)));

			this.revalidate();
		}

		public void setHighlightRegions(java.util.List<Rectangle> newHiglightRegions)
		{
			this.highlightRegions = newHiglightRegions;

			repaint();
		}

		/**
		 * Draws a ruler along the segment from (x1, y1) toward (x2, y2) by translating to the
		 * start and rotating so the segment becomes the local x axis, so ticks and labels are laid
		 * out along x. It draws on a copy of the graphics so the transform and settings do not
		 * reach the caller.
		 */
		void drawRuler(Graphics g, int x1, int y1, int x2, int y2, int offsetIn)
		{
			Graphics2D g2d = (Graphics2D) g.create();

			double s = HTMLEditorContent.getScale();
			int intervalBase = HTMLEditorContent.gridSize, interval;

			// Offsets none and A put the baseline at local y -4 with ticks up to -1 and labels at
			// 9; any other offset puts the baseline at 0, ticks at -3 and labels at -4.
			if (offsetIn == rulerOffsetNone || offsetIn == rulerOffsetA)
			{
				rulerTickStart = -4;
				rulerTickTop = -1;
				rulerLabelY = 9;
			}
			else
			{
				rulerTickStart = 0;
				rulerTickTop = -3;
				rulerLabelY = -4;
			}

			interval = content.getScaledGridSize() * 2;

			// Tick spacing comes from the unscaled gridSize, 32 units when it is 16 or less and
			// gridSize itself otherwise, then is scaled: gridSize 10 at scale 1.75 gives (int)(32
			// * 1.75) = 56 pixels.
			if (intervalBase <= 16)
			{
				interval = 32;
			}
			else if (intervalBase > 16)
			{
				interval = intervalBase;
			}

			interval = (int) (interval * s);

			double dx = x2 - x1, dy = y2 - y1;
			double d = Math.sqrt(dx * dx + dy * dy);

			AffineTransform at = AffineTransform.getTranslateInstance(x1, y1);
			at.concatenate(AffineTransform.getRotateInstance(Math.atan2(dy, dx)));
			g2d.transform(at);

			// Draw ruler line and ticks along the rotated axis
			double start;
			int i = 0;

			// Ticks start at the panel offset, and each label is i times the interval divided by
			// the scale, giving unscaled canvas units: with 56 pixels at scale 1.75 the labels
			// read 0, 32, 64 and so on.
			start = content.getPanelOffset();

			g2d.drawLine(content.getPanelOffset(), rulerTickStart, (int) d, rulerTickStart);

			while (start < d)
			{

				g2d.drawLine((int) start, rulerTickTop, (int) start, rulerTickStart);
				g2d.drawString("" + (int) ((i * interval) / s), (int) start, rulerLabelY);
				i++;
				start += interval;
			}

			g2d.dispose();
		}

		/**
		 * A null cached colour always forces a rebuild. Color.equals compares the packed ARGB
		 * value, so a freshly built Color with the same components counts as unchanged.
		 */
		private boolean gridChanged(int columns, int rows, int gridSize, String style, float alpha, Color color, double scale)
		{
			return columns != cachedColumns || rows != cachedRows || gridSize != cachedDotSize
					|| !style.equals(cachedGridStyle) || alpha != cachedAlpha || cachedGridColor == null
					|| !color.equals(cachedGridColor) || cachedScale != scale;
		}

		/**
		 * Fills each rectangle converted from canvas units to pixels in the grid point colour,
		 * with the grid opacity percentage as alpha, e.g. opacity 40 gives alpha 0.4.
		 */
		void drawHighlights(Graphics2D g2dIn, double s)
		{
			if (highlightRegions != null)
			{
				Color c = AppSettings.getGridPointColor();

				g2dIn.setColor(new Color(c.getRed() / 255f, c.getGreen() / 255f, c.getBlue() / 255f,
						AppSettings.getGridOpacity() / 100f));

				for (Rectangle r : highlightRegions)
				{
					g2dIn.fillRect((int) (r.x * s), (int) (r.y * s), (int) (r.width * s), (int) (r.height * s));
				}
			}
		}

		@Override
		protected void paintComponent(Graphics g)
		{
			// The preferred size is updated on every paint so it always follows the current scale.
			updatePreferredSize();
			double s = HTMLEditorContent.getScale();
			super.paintComponent(g);

			Graphics2D g2d = (Graphics2D) g;

			int panelOffset = content.getPanelOffset(), scaledGridSize = content.getScaledGridSize();
			// Integer division drops the remainder, so the page corner sits on a grid line: offset
			// 25 with a scaled grid size of 10 becomes 20. A scaled grid size of 0 throws
			// ArithmeticException here.
			panelOffset = scaledGridSize * (Math.round(panelOffset) / scaledGridSize);
			panelOffset = scaledGridSize * (Math.round(panelOffset) / scaledGridSize);

			double panelWidth = content.getPanelWidth() * s, panelHeight = content.getPanelHeight() * s;

			// Publishes the page rectangle in pixels through the content's viewportLocation and
			// viewportSize.
			content.viewportLocation.setLocation(panelOffset, panelOffset);
			content.viewportSize.setSize(panelWidth, panelHeight);

			// Color.decode throws NumberFormatException if the editor's background string is not a
			// decodable colour.
			g2d.setPaint(Color.decode(editor.getBackGroundColorInHex()));
			g2d.fill(new java.awt.geom.RoundRectangle2D.Double(panelOffset, panelOffset, panelWidth, panelHeight, 0, 0));

			// One extra column and row cover the partial cell at the right and bottom edge, e.g.
			// width 1205 with a grid size of 20 gives 61 columns.
			final int columns = (getSize().width / scaledGridSize) + 1,
					rows = (getSize().height / scaledGridSize) + 1, gridPointSize = HTMLEditorContent.gridPointSize;
			final String gridStyle = AppSettings.getGridStyle();
			final float alpha = AppSettings.getGridOpacity() / 100f;
			final Color gridColor = new Color(
					content.gridColor.getRed() / 255f,
					content.gridColor.getGreen() / 255f,
					content.gridColor.getBlue() / 255f,
					alpha
			);

			if (AppSettings.getShowGrid())
			{
				// buildGridImage records every compared input except the scale, so the scale is
				// stored here after a rebuild.
				if (gridImage == null || gridChanged(columns, rows, gridPointSize, gridStyle, alpha, gridColor, s))
				{
					buildGridImage(scaledGridSize, columns, rows, gridPointSize, gridStyle, alpha);
					cachedScale = s;
				}

				g2d.drawImage(gridImage, 0, 0, this);
			}

			//Draw Ruler
			if (AppSettings.getShowRuler())
			{
				g2d.setColor(Color.BLACK);
				g2d.setStroke(this.thickStroke);
				// The left ruler runs from near the corner down the full height with a one-pixel
				// horizontal step, giving a near-vertical angle; the top ruler runs across the
				// full width at y 5.
				drawRuler(g2d, 1, 1, 2, this.getBounds().height, rulerOffsetB);   //draw left
				drawRuler(g2d, 2, 5, this.getBounds().width, 5, rulerOffsetNone);   //draw top
			}

			List gadgetList = content.getGadgetList();

			java.util.Map<GadgetBase, Rectangle> gadgetsToDecorate = new HashMap();
			java.util.Map<GadgetBase, Object> groupGadgetsToDecorate = new HashMap();

			// Reversing the list means the gadget first in list order is painted last and appears
			// on top.
			Collections.reverse(gadgetList);

			boolean showNames = content.showObjectIds();

			for (Object obj : gadgetList)
			{
				GadgetBase go = ((GadgetBase) obj);

				// The returned box is used below as the rotation centre for the boundary and as
				// the area for selection handles.
				Rectangle boundingBox = go.paintBase(g, s, showNames);

				if (AppSettings.getShowBoundary())
				{
					// While a gadget is flagged during a rotation drag its preview angle is used,
					// otherwise its stored rotation; the matching reverse rotation restores the
					// transform for the next gadget.
					double radians = Math.toRadians(go.isFlagged() ? go.getPreviewRotation() : go.getGadgetData().getGadgetRotation());

					g2d.rotate(radians, boundingBox.x + (boundingBox.width / 2),
							boundingBox.y + (boundingBox.height / 2));

					g2d.setColor(AppSettings.getBoundaryColor());
					g2d.setStroke(dashedStroke);
					g2d.drawRect(go.getX(), go.getY(), go.getWidth() - 1, go.getHeight() - 1);

					g2d.rotate(-radians, boundingBox.x + (boundingBox.width / 2),
							boundingBox.y + (boundingBox.height / 2));
				}

				// Selected gadgets are only collected here so every selection decoration is
				// painted after all gadgets and stays on top; grouped ones also keep the list of
				// widgets sharing their group id.
				if (go.isSelected())
				{
					gadgetsToDecorate.put(go, boundingBox);

					if (go.getGadgetData().hasGroupIdAssigned())
					{
						groupGadgetsToDecorate.put(go, content.getActiveHMI().getWidgetsByGroupId(go.getGadgetData().getGadgetGroupId())); //cache group ids
					}
				}

				// Resets the stroke and colour that the boundary branch changed, so each gadget
				// starts from the same state.
				g2d.setStroke(new BasicStroke(1f));
				g2d.setColor(Color.BLACK);
			}

			// Editable handles are asked for only when exactly one gadget is selected and it is
			// not locked.
			boolean singleSelect = gadgetsToDecorate.size() == 1;

			for (GadgetBase go : gadgetsToDecorate.keySet())
			{
				go.paintSelection(g2d, gadgetsToDecorate.get(go), s, (singleSelect && !go.getGadgetData().isLocked()));
			}

			for (GadgetBase go : groupGadgetsToDecorate.keySet())
			{
				go.paintGroupBounds(g2d, (ArrayList) groupGadgetsToDecorate.get(go),
						s, HTMLEditorContent.canvasOffset);
			}

			if (selectionStart != null)
			{
				// The rubber-band corners are in canvas units, so the spanning rectangle is scaled
				// back to pixels before drawing.
				Rectangle mouseDragRect = new Rectangle(selectionStart);
				mouseDragRect.add(dragPoint);

				g2d.setColor(AppSettings.getSelectionColor());
				g2d.setStroke(new BasicStroke(2));
				g2d.drawRect((int) (mouseDragRect.x * s), (int) (mouseDragRect.y * s),
						(int) (mouseDragRect.width * s), (int) (mouseDragRect.height * s));
			}

			drawHighlights(g2d, s);

			g2d.scale(s, s);
		}

		/**
		 * Allocates a transparent image one cell larger than columns by rows, records the inputs
		 * in the cache fields, and draws either dots at each grid intersection or full-length
		 * horizontal and vertical lines in the grid colour.
		 */
		private void buildGridImage(int gridIntervalSize, int columns,
		                            int rows, int gridPointSize, String gridStyle, float alpha)
		{
			this.gridImage = new BufferedImage(
					gridIntervalSize * (columns + 1),
					gridIntervalSize * (rows + 1),
					BufferedImage.TYPE_INT_ARGB
			);

			Graphics2D g2dBg = (Graphics2D) this.gridImage.getGraphics();

			cachedColumns = columns;
			cachedRows = rows;
			cachedDotSize = gridPointSize;
			cachedGridStyle = gridStyle;
			cachedAlpha = alpha;

			Color gridColor = new Color(
					content.gridColor.getRed() / 255f,
					content.gridColor.getGreen() / 255f,
					content.gridColor.getBlue() / 255f,
					alpha
			);

			cachedGridColor = gridColor;

			// Dots are shifted by half their size to centre them on intersections: size 5 gives a
			// shift of 2, so the dot covers two pixels either side.
			int smallerDotSize = (int) Math.floor(gridPointSize / 2);

			g2dBg.setColor(gridColor);

			if (gridStyle.equals("Dots"))
			{
				for (int i = 0; i < columns; i++)
				{
					for (int j = 0; j < rows; j++)
					{
						if (gridPointSize == 1)
						{
							g2dBg.fillRect(i * gridIntervalSize - smallerDotSize, j * gridIntervalSize - smallerDotSize, gridPointSize, gridPointSize);
						}
						else
						{
							g2dBg.fillOval(i * gridIntervalSize - smallerDotSize, j * gridIntervalSize - smallerDotSize, gridPointSize, gridPointSize);
						}
					}
				}
			}
			else if (gridStyle.equals("Dotted Lines"))
			{
				// The dash length equals the point size, so dashes and gaps are equally long; any
				// style other than Dots or Dotted Lines draws solid lines of that width.
				float[] dash = {gridPointSize};
				Stroke dotted = new BasicStroke(gridPointSize, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0, dash, 0);
				g2dBg.setStroke(dotted);
			}
			else
			{
				g2dBg.setStroke(new BasicStroke(gridPointSize));
			}

			if (!gridStyle.equals("Dots"))
			{
				//draw horizontal lines
				for (int j = 0; j < rows; j++)
				{
					// Lines run the full panel width and height, not the image size.
					g2dBg.drawLine(0, j * gridIntervalSize, getSize().width,
							j * gridIntervalSize);
				}

				//draw vertical lines
				for (int i = 0; i < columns; i++)
				{
					g2dBg.drawLine(i * gridIntervalSize, 0, i * gridIntervalSize,
							getSize().height);
				}
			}
		}

		@Override
		public void paint(Graphics g)
		{
			super.paint(g);

			double s = HTMLEditorContent.getScale();

			// When the scale is not 1, the scale is appended to the graphics transform after
			// super.paint has painted the component, its border and its children.
			if (s != 1.0)
			{
				Graphics2D g2d = (Graphics2D) g;

				java.awt.geom.AffineTransform xform = new java.awt.geom.AffineTransform();
				xform.scale(s, s);

				g2d.transform(xform);
			}
		}

		/**
		 * All hit tests, rubber bands and rotation angles use these unscaled canvas units, not raw
		 * pixels.
		 */
		public Point toCanvasPoint(MouseEvent e)
		{
			Point p = e.getPoint();
			return GadgetBase.unscalePoint(p.x, p.y);
		}

		/**
		 * Takes the first gadget in list order whose hit test passes. Double clicks go to that
		 * gadget; a plain left click makes it the only selection; Ctrl-click toggles it; a right
		 * click only adds it. Clicking empty space without Ctrl clears the selection in the
		 * content, the selection manager and the object tree.
		 */
		@Override
		public void mouseClicked(MouseEvent e)
		{
			content.selectionManager.refreshTable();

			// Focus lets the Delete, arrow and Ctrl shortcuts reach keyPressed.
			requestFocusInWindow();

			Point canvasPoint = toCanvasPoint(e);

			boolean gadgetClicked = false;

			GadgetBase clickedGadget = null;

			for (GadgetBase ibg : content.getGadgetList())
			{
				if (ibg.hitTest(canvasPoint.x, canvasPoint.y))
				{
					gadgetClicked = true;
					clickedGadget = ibg;
					break;
				}
			}

			if (gadgetClicked)
			{
				// First we handle double click behaviour
				if (e.getClickCount() > 1)
				{
					clickedGadget.mouseClicked(e);
				}
				else
				{
					// No control or right mouse - deselect all selected gadgets before selecting the one clicked.
					if (!e.isControlDown() && !SwingUtilities.isRightMouseButton(e))
					{
						clickedGadget.select();
						content.deselectOtherGadgets(clickedGadget);
					}
					else
					{
						if (!clickedGadget.isSelected())
						{
							clickedGadget.select();
						}
						else
						{
							if (!SwingUtilities.isRightMouseButton(e))
							{
								clickedGadget.deselect();
							}
						}
					}
				}

				if (clickedGadget != null)
				{
					clickedGadget.repaint();
				}
			}
			else if (!e.isControlDown())
			{
				content.deselectAllGadgets();
				content.selectionManager.clearSelection();
				content.objectTree.clearSelection();
			}
		}

		@Override
		public void mousePressed(MouseEvent e)
		{
			activeGadget = null;

			Point mp = toCanvasPoint(e);
			// Get all gadgets to process
			java.util.List<GadgetBase> allGadgets = content.getGadgetList(),
					selectedGadgets = new ArrayList();

			GadgetBase topGadget = null;

			// Middle presses skip hit testing so they always start a pan. Among gadgets containing
			// the point, a later one replaces topGadget only with a strictly lower z-order value,
			// so the first gadget with the lowest value wins.
			if (!isMiddleButton(e))
			{
				// Iterate to find selected and new target
				for (GadgetBase ibg : allGadgets)
				{
					if (ibg.isSelected())
					{
						selectedGadgets.add(ibg);
					}

					if (ibg.containsPoint(mp))
					{
						activeGadget = ibg;

						if (topGadget != null && ibg.getGadgetData().getZOrder() >= topGadget.getGadgetData().getZOrder())
						{
							continue;
						}

						topGadget = ibg;
					}
				}
			}

			// Determine if we are rotating
			if (selectedGadgets.size() == 1 && selectedGadgets.get(0).getAllowRotation() &&
					selectedGadgets.get(0).isOnRotateHandle(mp.x, mp.y) && e.getButton() == MouseEvent.BUTTON1)
			{
				activeGadget = selectedGadgets.get(0);
				rotateStartPoint = mp;
				activeGadget.setFlagged(true);
				activeGadget.setPreviewRotation(activeGadget.getGadgetData().getGadgetRotation());
				rotationAngle = (int) activeGadget.getGadgetData().getGadgetRotation();
			}
			else
			{
				activeGadget = topGadget;
				rotateStartPoint = null;
			}

			if (topGadget != null)
			{
				// Clearing the rubber-band state makes mouseDragged and mouseReleased follow the
				// gadget path for this gesture.
				selectionStart = null;
				dragPoint = null;

				// Resource updates are resumed in mouseReleased. The rotation branch there resumes
				// them before it returns.
				content.pauseResourceUpdates(true);

				topGadget.mousePressed(e);
			}
			else
			{
				// On empty canvas, a left press without rotation starts a rubber band; a middle
				// press records its pixel position for panning; other presses clear all three.
				if (rotateStartPoint == null && isLeftButton(e))
				{
					selectionStart = mp;
					dragPoint = mp;
				}
				else
				{
					selectionStart = null;
					dragPoint = null;
					panStartPoint = isMiddleButton(e) ? e.getPoint() : null;
				}
			}

			// Where the platform reports the popup trigger on press, the release handling runs at
			// once so the context menu opens.
			if (e.isPopupTrigger())
			{
				mouseReleased(e);
			}
		}

		@Override
		@SuppressWarnings("unchecked")
		public void mouseReleased(MouseEvent e)
		{
			highlightRegions = null;

			// Every gadget on the active page whose bounds intersect the band is selected, and
			// without Ctrl the rest are deselected. A click without movement makes a zero-size
			// band, which Rectangle.intersects never matches, so without Ctrl it deselects every
			// gadget.
			if (selectionStart != null && isLeftButton(e))
			{
				selectionEnd = toCanvasPoint(e);

				Rectangle selection = new Rectangle(selectionStart);
				boolean extendSelection = e.isControlDown();

				selection.add(selectionEnd);

				for (GadgetBase ibg : content.calculateGadgetsOnCanvas(content.getActivePage()))
				{
					if (selection.intersects(ibg.getBounds()))
					{
						activeGadget = ibg;
						ibg.select();
					}
					else if (!extendSelection && ibg.isSelected())
					{
						ibg.deselect();
					}
				}

				selectionStart = null;
				dragPoint = null;

				repaint();
			}
			else if (rotateStartPoint != null && e.getButton() == MouseEvent.BUTTON1)
			{
				// Records the old and new rotation as an undoable edit. rotationAngle holds the
				// angle from the last drag, or the angle at the press when there was none.
				EditManager.performAndRecord(
						activeGadget.new RotateUndoAction(
								activeGadget.getGadgetData().getGadgetRotation(), rotationAngle
						)
				);

				// Clearing the flag makes painting use the stored rotation again instead of the
				// preview angle.
				activeGadget.setFlagged(false);
				rotateStartPoint = null;

				content.pauseResourceUpdates(false);

				for (GadgetBase go : content.getSelectedGadgets())
				{
					go.mouseReleased(e);
				}

				// Returning here means a rotation release never opens the context menu or reaches
				// the code below.
				return;
			}

			panStartPoint = null;

			// Resumes resource updates on every non-rotation release, including releases whose
			// press never paused them.
			content.pauseResourceUpdates(false);

			if (e.isPopupTrigger())
			{
				// A right click on an unselected gadget selects it first, alone unless Ctrl is
				// held, so the menu actions include it.
				if (activeGadget != null && !activeGadget.isSelected())
				{
					activeGadget.select();

					if (!e.isControlDown())
					{
						content.deselectOtherGadgets(activeGadget);
					}
				}

				// The bounds are refreshed just before the layering actions take them as
				// constructor arguments, so each menu holds the values from the moment it opened.
				this.updateZOrderBounds();

				JPopupMenu popupMenu = new JPopupMenu();

				popupMenu.add(new CopyAction());
				popupMenu.add(new CutAction());
				// Paste receives the click position in panel pixels.
				popupMenu.add(new PasteAction(e.getPoint()));
				popupMenu.addSeparator();
				popupMenu.add(new DeleteAction());
				popupMenu.addSeparator();
				popupMenu.add(new SnapToGridAction());
				popupMenu.addSeparator();

				JMenu layeringMenu = new JMenu("Layering...");

				layeringMenu.add(new BringToFrontAction(HtmlEditorScrollPane.layerIndex));
				layeringMenu.add(new BringForwardAction(HtmlEditorScrollPane.layerIndex));
				layeringMenu.add(new MoveToBackAction(HtmlEditorScrollPane.layerIndex, HtmlEditorScrollPane.maxLayerIndex));
				layeringMenu.add(new SendBackwardAction(HtmlEditorScrollPane.layerIndex, HtmlEditorScrollPane.maxLayerIndex));

				popupMenu.add(layeringMenu);

				popupMenu.addSeparator();

				JMenu alignmentMenu = new JMenu("Alignment...");

				alignmentMenu.add(new AlignLeftAction());
				alignmentMenu.add(new AlignCenterAction());
				alignmentMenu.add(new AlignRightAction());
				alignmentMenu.add(new AlignTopAction());
				alignmentMenu.add(new AlignMiddleAction());
				alignmentMenu.add(new AlignBottomAction());
				alignmentMenu.add(new DistributeHorizontallyAction());
				alignmentMenu.add(new DistributeVerticallyAction());

				popupMenu.add(alignmentMenu);
				popupMenu.addSeparator();

				JMenu groupingMenu = new JMenu("Grouping...");

				groupingMenu.add(new GroupSelectedAction());
				groupingMenu.add(new UngroupAction());
				groupingMenu.add(new UngroupAllAction());

				popupMenu.add(groupingMenu);
				popupMenu.addSeparator();
				popupMenu.add(new PageSettingsAction(content));
				popupMenu.addSeparator();
				popupMenu.add(new SelectAllAction());

				popupMenu.show(this, e.getX(), e.getY());
			}

			// Every selected gadget receives the release, after a rubber band or a popup as well.
			for (GadgetBase go : content.getSelectedGadgets())
			{
				go.mouseReleased(e);
			}
		}

		@Override
		@SuppressWarnings("unchecked")
		public void mouseWheelMoved(MouseWheelEvent e)
		{
			double s = HTMLEditorContent.getScale(), originalScale = s;

			// Ctrl plus wheel up adds 0.75 while the scale is below 5, wheel down subtracts 0.75
			// while it is above 1, so starting from 1 the scale steps through 1, 1.75, 2.5, 3.25,
			// 4, 4.75 and 5.5 and back.
			if (e.isControlDown())
			{
				if (e.getWheelRotation() < 0)
				{
					if (s < 5)
					{
						HTMLEditorContent.setScale(s + 0.75);
					}
				}
				else
				{
					if (s > 1)
					{
						HTMLEditorContent.setScale(s - 0.75);
					}
				}

				s = HTMLEditorContent.getScale();

				if (s != 1)
				{
					content.zoomInProgress = true;
				}
				else
				{
					content.zoomInProgress = false;
				}

				updatePreferredSize();

				// Zooming in scrolls to a rectangle at the pointer's offset from the view origin
				// times the scale change, e.g. pointer 300 pixels right of the origin and a step
				// of 0.75 gives x 225.
				if (s > 1 && e.getWheelRotation() < 0)
				{
					JViewport vp = (JViewport) this.getParent();
					Point viewPt = vp.getViewPosition();
					int dx = (int) ((e.getX() - viewPt.x) * (s - originalScale));
					int dy = (int) ((e.getY() - viewPt.y) * (s - originalScale));

					vp.scrollRectToVisible(new Rectangle(dx, dy, vp.getWidth(), vp.getHeight()));
				}
				else if (e.getWheelRotation() > 0)
				{
					JViewport vp = (JViewport) this.getParent();
					Point viewPt = vp.getViewPosition();
					int dx = viewPt.x + (int) ((e.getX() - viewPt.x) * (s - originalScale));
					int dy = viewPt.y + (int) ((e.getY() - viewPt.y) * (s - originalScale));

					vp.setViewPosition(new Point(dx, dy));
				}

				// Each gadget is marked before the repaint so it repaints its cached image at the
				// new scale.
				flagAllGadgetsForCacheImageRefresh();

				repaint();
			}
			else
			{
				// Without Ctrl the event goes to the grandparent, the scroll pane, which scrolls
				// normally.
				getParent().getParent().dispatchEvent(e);
			}
		}

		void flagAllGadgetsForCacheImageRefresh()
		{
			for (GadgetBase ibg : content.getGadgetList())
			{
				ibg.markRepaint();
			}
		}

		@Override
		@SuppressWarnings("unchecked")
		public void mouseMoved(MouseEvent e)
		{
			Point mp = toCanvasPoint(e);

			GadgetBase mouseOutGadget = null;
			java.util.Vector gadgetSelections = content.getSelectedGadgets();

			// The rotate cursor wins only with exactly one unlocked, rotatable gadget selected and
			// the pointer over its handle; otherwise the move goes to the gadget under the
			// pointer, or the default cursor is set over empty canvas.
			if (gadgetSelections != null && gadgetSelections.size() == 1)
			{
				GadgetBase possibleRotatorGadget = (GadgetBase) gadgetSelections.get(0);

				if (!possibleRotatorGadget.getGadgetData().isLocked() && possibleRotatorGadget.getAllowRotation() &&
						possibleRotatorGadget.isOnRotateHandle(mp.x, mp.y))
				{
					this.setCursor(rotateCursor);

					return;
				}
			}

			GadgetBase ibg = content.getComponentAtPosition(mp.x, mp.y);

			if (ibg != null)
			{
				ibg.mouseMoved(e);
			}
			else
			{
				this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}

		/**
		 * Returns the target's angle around center in degrees, clockwise on screen from straight
		 * up, from 0 to 360. The law of cosines gives the angle between target and a reference
		 * point 100 units up (down when the target is left of center), and the left half adds 180.
		 * Target (100, 0) around (0, 0) gives 90, (-100, 0) gives 270. A target at center gives
		 * 0/0, so NaN.
		 */
		public double angleBetween(Point center, Point target)
		{
			// Preprocessing
			boolean reflexAngle = (target.x < center.x);
			double separation = 0.0, referenceDistance = 0.0;

			Point referencePoint = new Point(center.x, center.y - (reflexAngle ? -100 : 100));

			// Calculations...
			referenceDistance = Math.sqrt(Math.pow(center.x - referencePoint.x, 2) + Math.pow(center.y - referencePoint.y, 2));
			separation = Math.sqrt(Math.pow(center.x - target.x, 2) + Math.pow(center.y - target.y, 2));
			double rf = Math.sqrt(Math.pow(referencePoint.x - target.x, 2) + Math.pow(referencePoint.y - target.y, 2));

			// Law of cosines
			return java.lang.Math.toDegrees(java.lang.Math.acos((Math.pow(referenceDistance, 2) + Math.pow(separation, 2) - Math.pow(rf, 2)) / (2 * referenceDistance * separation))) + (reflexAngle ? 180.0 : 0.0);
		}

		@Override
		public void mouseDragged(MouseEvent e)
		{
			// Rotate, resize or move
			if (activeGadget != null && !activeGadget.getGadgetData().getLockMoveResize())
			{
				if (rotateStartPoint != null)
				{
					dragPoint = toCanvasPoint(e);

					rotationAngle = (int) angleBetween(
							new Point((int) activeGadget.getBounds().getCenterX(), (int) activeGadget.getBounds().getCenterY()),
							dragPoint
					);

					// Snapping rounds to the nearest multiple of 15: 52 becomes 45 and 53 becomes
					// 60.
					if (e.isShiftDown())
					{
						//Changing to nearest 15 degrees
						rotationAngle = 15 * Math.round(rotationAngle / 15f);
					}

					activeGadget.setPreviewRotation(rotationAngle);
					repaint();
				}
				else
				{
					// Promote activeGadget to selected and deselect others
					if (!activeGadget.isSelected())
					{
						activeGadget.select();

						if (!e.isControlDown())
						{
							content.deselectOtherGadgets(activeGadget);
						}

						activeGadget.repaint();
					}

					// Without Ctrl the selection is narrowed to the active gadget, or to the
					// active gadget plus every widget in its group.
					if (!e.isControlDown())
					{
						// De-select everything that isn't part of a group
						if (activeGadget.getGadgetData().hasGroupIdAssigned())
						{
							content.deselectOtherGadgets(activeGadget);
							content.selectAllWidgetsInGroup(activeGadget.getGadgetData().getGadgetGroupId());
						}
						else
						{
							content.deselectOtherGadgets(activeGadget);
						}
					}

					activeGadget.mouseDragged(e);

					// Once the gadget reports it is no longer dragging, activeGadget is dropped,
					// so later events of this drag skip the gadget branch.
					if (!activeGadget.isDragging())
					{
						activeGadget = null;
					}
				}
			}

			if (selectionStart != null)
			{
				dragPoint = toCanvasPoint(e);
				repaint();
			}
			else
			{
				if (panStartPoint != null)
				{
					// panStartPoint is never moved, so each event scrolls by the total distance
					// from the press relative to the current view: press at x 500 and pointer at
					// 480 shifts the visible rectangle 20 pixels right.
					int mouseDiffX = panStartPoint.x - e.getX();
					int mouseDiffY = panStartPoint.y - e.getY();

					Rectangle scrollToView = getVisibleRect();
					scrollToView.x += mouseDiffX;
					scrollToView.y += mouseDiffY;

					scrollRectToVisible(scrollToView);
				}
			}
		}

		private boolean isLeftButton(MouseEvent e)
		{
			return e.getButton() == MouseEvent.BUTTON1;
		}

		private boolean isMiddleButton(MouseEvent e)
		{
			return e.getButton() == MouseEvent.BUTTON2;
		}

		@Override
		public void mouseEntered(MouseEvent e)
		{
		}

		@Override
		public void mouseExited(MouseEvent e)
		{
			// Leaving the panel clears the highlights and refreshes the active page so they
			// disappear.
			highlightRegions = null;

			HmiEditorWindow.getInstance().refreshActivePage();
		}

		@Override
		public void keyTyped(KeyEvent e)
		{

		}

		@Override
		public void keyPressed(KeyEvent e)
		{
			int key = e.getKeyCode();

			// Arrow keys act on each selected gadget: with Ctrl they are queued on keyMoveHandler
			// and the event consumed, otherwise the content handles them. Ctrl with C, V, X or A
			// is forwarded to one of the content's helper actions.
			if (key == KeyEvent.VK_DELETE)
			{
				content.deleteSelectedWidgets();
			}
			else if (key == KeyEvent.VK_UP ||
					key == KeyEvent.VK_DOWN ||
					key == KeyEvent.VK_LEFT ||
					key == KeyEvent.VK_RIGHT)
			{
				for (GadgetBase go : content.getSelectedGadgets())
				{
					if (e.isControlDown())
					{
						keyMoveHandler.queueArrowKey(go, e.getKeyCode());

						e.consume();
					}
					else
					{
						content.handleKeyEvent(go, e);
					}
				}
			}
			else if (e.isControlDown())
			{
				AppAction forwardTo = null;

				if (key == KeyEvent.VK_C)
				{
					forwardTo = content.gadgetLayoutHelper;
				}
				else if (key == KeyEvent.VK_V)
				{
					forwardTo = content.gadgetEditHelper;
				}
				else if (key == KeyEvent.VK_X)
				{
					forwardTo = content.gadgetMenuHelper;
				}
				else if (key == KeyEvent.VK_A)
				{
					forwardTo = content.gadgetDragHelper;
				}

				if (forwardTo != null)
				{
					// notifyAction only calls the action when it is non-null and enabled, passing
					// this panel as the event source.
					SwingUtilities.notifyAction(
							forwardTo,
							javax.swing.KeyStroke.getKeyStrokeForEvent(e),
							e,
							this,
							0
					);
				}
			}
		}

		@Override
		public void keyReleased(KeyEvent e)
		{

		}
	}
}
