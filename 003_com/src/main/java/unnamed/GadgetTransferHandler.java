/*
 * Handles dragging, dropping and placing gadgets on an editor canvas. canImport checks write
 * permission, works out the scaled box the dropped data would cover at the cursor, and only when
 * that box overlaps the canvas calls dropGadgets, which pushes preview bounds to the canvas
 * through setGadgets. importData runs canImport again, clears the preview, then either moves
 * selected gadgets through undoable MoveActions, adds copies with remapped group IDs, adds one
 * gadget of a registry type, or turns ladder instructions into gadgets. createTransferable packs
 * the selected gadgets and their group members into an HtmlEditorTransferable and renders the drag
 * image whose offset later drives drop positions. Positions are converted between canvas pixels
 * and unscaled gadget units by dividing or multiplying by HTMLEditorContent.getScale().
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.EditorScrollPane;
import com.renlalio.apps.pac.desktop.htmleditor.HTMLEditorContent;
import com.renlalio.apps.pac.desktop.htmleditor.HtmlEditorFrame;
import com.renlalio.apps.pac.util.ActionRegistry;
import com.renlalio.apps.pac.util.AppContext;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.apps.util.AppPreferences;
import com.renlalio.apps.util.WindowUtil;
import com.renlalio.common.datatransfer.DragDropHandler;
import com.renlalio.common.datatransfer.InstructionTransfer;
import com.renlalio.common.datatransfer.TransferTypes.TransferType;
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
import com.renlalio.data.UserAccountList;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.datatransfer.Transferable;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * Custom transfer handler for HtmlEditor gadgets.
 *
 */
public class GadgetTransferHandler extends DragDropHandler {
	/**
	 * Reference to the editor pane associated with this transfer handler. It is either the editor content of the
	 * HtmlEditorFrame's getInstance() or an actual instance of the HtmlEditorContent.
	 */
	private HTMLEditorContent editor = null;
	
	/**
	 * For selected gadgets z-order related sort.
	 */
	private ZOrderComparator zOrderComparator = null;
	/**
	 * One-pixel dashed line with cap 0 and join 2, drawn 5 on and 5 off, used to outline gadget
	 * boundaries in the drag image.
	 */
	private Stroke dashedStroke = new BasicStroke(1f, 0, 2, 0f, new float[] {5f}, 0f);
	
	/**
	 * CONSTRUCTOR.
	 */
	public GadgetTransferHandler() {
		// The editor set here is the one that dropGadgets, importData, exportDone and
		// dropInstructions read and change.
		editor = HtmlEditorFrame.getInstance().getEditorContent();
		zOrderComparator = new ZOrderComparator();
	}
	
	/**
	 * CONSTRUCTOR.
	 */
	public GadgetTransferHandler(HTMLEditorContent editor) {
		// Only the editor field uses this instance; getSelectedGadgets and createTransferable
		// still read the selection from HtmlEditorFrame.getInstance().
		this.editor = editor;
		zOrderComparator = new ZOrderComparator();
	}
		
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean canImport(JComponent comp, Transferable t, DragDropHandler.DnDLocation dropLocation, 
			DragDropHandler.DnDActions actions) {
		// Nothing can be dropped onto a gadget source component.
		if (comp instanceof GadgetSourceComponent) return false;

		// Besides answering, this method updates the canvas drop preview as a side effect, so it
		// is called on every drag movement.
		boolean canImport = false;
		double scale = HTMLEditorContent.getScale();
		DropLocationInfo drop = null;
		// Canvas area in the component's own coordinates, starting at (0,0), used for the overlap
		// test.
		Rectangle canvasBounds = new Rectangle(new Point(), comp.getSize());
		// Import is refused only when project changes are not allowed and there is either no
		// account list or no general write permission.
		UserAccountList ual = ActionRegistry.getUserAccountList();
		// Security check
		if (!AppContext.allowsProjectChange() && (ual == null || 
				!ual.isGeneralWriteAllowed())) return false;

		// drop stays null for other location types, and the preview reset at the end then skips
		// the canvas.
		if (dropLocation instanceof DropLocationInfo) {
			drop = (DropLocationInfo)dropLocation;
		}
		
		if (TransferType.HTMLEDITOR.isSupported(t)) {
			// With no drop location, gadget data is accepted without any bounds check.
			if (dropLocation == null) return true;

			Object data = TransferType.HTMLEDITOR.getData(t);
			Point dropPoint = dropLocation.getDropPoint();
			// The offset set in createTransferable: the cursor position measured from the top-left
			// of the dragged selection.
			Point mouseOffset = comp.getTransferHandler().getDragImageOffset();
			
			if (data instanceof Vector) {
				@SuppressWarnings("unchecked")
				Vector<GadgetData> gadgets = (Vector<GadgetData>)data;
				// If no gadget data provided, it's wrong.
				if (gadgets == null || gadgets.isEmpty()) return false;

				// Union of all gadget rectangles in unscaled units; get() always has a value
				// because an empty list returned earlier.
				Rectangle gadgetsBounds = gadgets.stream().map(g -> new Rectangle(g.getLocationX(), g.getLocationY(), 
						g.getWidth(), g.getHeight())).reduce((r1, r2) -> r1.union(r2)).get();
				// Scaled to canvas pixels, then moved so the point grabbed in the drag image stays
				// under the cursor, e.g. drop point (200,150) with offset (30,20) gives a top-left
				// of (170,130).
				Rectangle scaledBounds = scaleRectangle(gadgetsBounds, scale);
				// Move dragged gadgets to the calculated drop location.
				scaledBounds.setLocation(dropPoint.x - mouseOffset.x, dropPoint.y - mouseOffset.y);
				
				// A partly visible group still counts; only a box lying fully off the canvas is
				// rejected.
				if (scaledBounds != null && scaledBounds.intersects(canvasBounds)) {
					canImport = true;
					dropGadgets(comp, drop, t, scaledBounds);
				}
			} else if (data instanceof GadgetRegistry.GadgetType) {
				// We are dropping only 1 gadget of the given type.
				Point gridSize = new Point((int)(AppPreferences.getGridSize() * scale), 
						(int)(AppPreferences.getGridSize() * scale));
				// The preview uses the default size of the gadget class registered for the dropped
				// type.
				Dimension newGadgetSize = GadgetDefaults.getDefaultSize(
						GadgetFactory.getGadgetClass((GadgetRegistry.GadgetType)data));
				// Position gadget by taking coordinates of drop location minus 1 grid square. Sizing it
				// based on the default size of the gadget type.
				Rectangle renderArea = scaleRectangle(new Rectangle((int)((dropPoint.x - gridSize.x) / scale), 
						(int)((dropPoint.y - gridSize.y) / scale), newGadgetSize.width, newGadgetSize.height), scale);
				
				// Top-left is one grid square up and left of the cursor, e.g. grid 10, scale 2,
				// drop (100,60): (100-20)/2=40 and (60-20)/2=20 in units, scaled back to (80,40)
				// pixels.
				if (renderArea != null && renderArea.intersects(canvasBounds)) {
					canImport = true;
					dropGadgets(comp, drop, t, renderArea);
				}
			}
		} else if (TransferType.INSTS.isSupported(t) && actions.isCopy()) {
			// With no drop location, instructions are accepted and placed by dropInstructions.
			if (dropLocation == null) return true;
			// Instructions are previewed with the LadderGadgetType default size, placed one grid
			// square up and left of the cursor like a single typed gadget.
			Point dropPoint = dropLocation.getDropPoint();
			Point gridSize = new Point((int)(AppPreferences.getGridSize() * scale), 
					(int)(AppPreferences.getGridSize() * scale));
			Dimension newGadgetSize = GadgetDefaults.getDefaultSize(LadderGadgetType.class);
			Rectangle renderArea = scaleRectangle(new Rectangle((int)((dropPoint.x - gridSize.x) / scale), 
					(int)((dropPoint.y - gridSize.y) / scale), newGadgetSize.width, newGadgetSize.height), scale);
			
			if (renderArea != null && renderArea.intersects(canvasBounds)) {
				canImport = true;
				dropGadgets(comp, drop, t, renderArea);
			}
		}
		
		// Set default property for paint in case it is not updated through dropGadgets call.
		if (!canImport && drop != null && drop.payload instanceof EditorScrollPane.EditorCanvas) {
			((EditorScrollPane.EditorCanvas)drop.payload).setGadgets(null, null);
		}
		
		// A rejected drop over a canvas has had its preview cleared just above, so an
		// outline does not linger once the box leaves the canvas.
		return canImport;
	}
	
	/**
	 * Helper method to update the drop preview of the dragged gadgets on the editor canvas.
	 * 
	 * @param comp Component on which drag action is performed.
	 * @param drop Drop location information object.
	 * @param t Transferable object.
	 * @param renderArea Bounding box of gadgets being dragged.
	 */
	private void dropGadgets(JComponent comp, DropLocationInfo drop, Transferable t, Rectangle renderArea) {
		// The payload is the component wrapped by getDnDLocation; the preview is drawn only when
		// it is an EditorCanvas.
		Object payload = drop.getPayload();
		// Data is read again from the transferable so the preview shape matches what canImport
		// checked.
		Object data = TransferType.HTMLEDITOR.getData(t);
		double scale = HTMLEditorContent.getScale();
		List<Rectangle> newBounds = new ArrayList<>();
		List<GadgetData> gadgets = new ArrayList<>();
		
		if (payload instanceof EditorScrollPane.EditorCanvas) {
			if (data instanceof Vector && !((Vector<?>)data).isEmpty()) {
				@SuppressWarnings("unchecked")
				Vector<GadgetData> gadgetList = (Vector<GadgetData>)data;
				
				// Without snap-to-grid, a dragged gadget list gets no preview at all; the canvas
				// is cleared instead.
				if (!AppPreferences.isSnapToGrid()) {
					((EditorScrollPane.EditorCanvas)payload).setGadgets(null, null);
					return;
				}
				
				List<GadgetComponent> cacheList = editor.getGadgetList();
				// renderArea is in canvas pixels; dividing by scale gives units, and subtracting
				// the data origin gives the shift applied to every gadget, e.g. (170,130) at scale
				// 2 with data origin (40,30) gives (85-40, 65-30) = (45,35).
				Point startScaledXY = new Point(renderArea.x, renderArea.y);
				// Offset of the group of gadgets. Needed so all the gadgets could stick to the starting point where
				// this group was initiated.
				Point dataOffset  = editor.getDataBounds(gadgetList).getLocation();
				// Offset of actual drop location
				Point dropLocationOffset = new Point((int)((startScaledXY.x / scale)) - dataOffset.x, 
						(int)(startScaledXY.y / scale) - dataOffset.y);

				// Each gadget keeps its position relative to the group; only the shared shift is
				// snapped, and width and height stay unscaled.
				for (int i = 0, n = gadgetList.size(); i < n; i++) {
					GadgetData gdData = gadgetList.get(i);
					Point gadgetPositionPoint = computeGadgetPosition(comp, gdData, dropLocationOffset, scale, cacheList);
					newBounds.add(new Rectangle(gadgetPositionPoint.x, gadgetPositionPoint.y, 
							gdData.getWidth(), gdData.getHeight()));
					gadgets.add(gdData);
				}
			} else if (data instanceof GadgetRegistry.GadgetType || TransferType.INSTS.isSupported(t)) {
				// Adding one grid square undoes the one-square step back taken in canImport, then
				// the point is snapped; the size is converted back to units.
				Point adjPos = GadgetComponent.snapToGrid((int)((renderArea.x / scale)) + HTMLEditorContent.gridSize, 
						(int)(renderArea.y / scale) + HTMLEditorContent.gridSize, false);
				newBounds.add(new Rectangle(adjPos.x, adjPos.y, (int)(renderArea.width / scale), 
						(int)(renderArea.height / scale)));
				// A blank GadgetData with rotation 0 stands for the new gadget so the canvas can
				// draw an unrotated outline.
				GadgetData data2 = new GadgetData();
				data2.setGadgetRotation(0);
				gadgets.add(data2);
			}
			
			((EditorScrollPane.EditorCanvas)payload).setGadgets(newBounds, gadgets);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Transferable createTransferable(JComponent c, DragDropHandler.DnDLocation dropLocation) {
		// A palette source hands out its own drag data; the editor selection is not involved.
		if (dropLocation != null && c instanceof GadgetSourceComponent) {
			return new HtmlEditorTransferable(((GadgetSourceComponent)c).getDragData());
		}
		
		// Otherwise the drag carries the current selection, taken from the frame singleton.
		HtmlEditorFrame frame = HtmlEditorFrame.getInstance();
		Vector<GadgetComponent> gadgetsToDrag = getSelectedGadgets();
		
		// Returning null means there is nothing to drag from the canvas.
		if (gadgetsToDrag.isEmpty()) return null;
		
		if (dropLocation != null) {
			double scale = HTMLEditorContent.getScale();
			// Selection bounds are converted to canvas pixels to size the drag image and to shift
			// drawing so the selection starts at the image origin.
			Rectangle bounds = frame.getEditorContent().getSelectionBounds();
			bounds = scaleRectangle(bounds, scale);
			Point loc = dropLocation.getDropPoint();
			// Create a high-res image for drag-n-drop.
			BufferedImage image = new BufferedImage(bounds.width * 4, bounds.height * 4, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g2d = image.createGraphics();
			g2d.translate(-bounds.x, -bounds.y);
			
			for (GadgetComponent gdc : gadgetsToDrag) {
				if (AppPreferences.isShowBoundary()) {
					// While a gadget is being rotated its live angle is used, otherwise its stored
					// rotation; the outline turns about the centre of the whole selection.
					double rotation = Math.toRadians(gdc.isRotating() ? (double) gdc.getRotationAngle() : 
						gdc.getGadgetData().getGadgetRotation().intValue());
					g2d.rotate(rotation, bounds.x + bounds.width / 2, bounds.y + bounds.height / 2);
					g2d.setColor(AppPreferences.getBoundaryColor());
					g2d.setStroke(dashedStroke);
					// Width and height minus one keep the right and bottom dashed edges inside the
					// gadget's own area.
					g2d.drawRect(gdc.getX(), gdc.getY(), gdc.getWidth() - 1, gdc.getHeight() - 1);
					// Rotation is undone right after the outline, so the paint call below and the
					// next gadget are drawn unrotated.
					g2d.rotate(-rotation, bounds.x + bounds.width / 2, bounds.y + bounds.height / 2);
				}
				// Offset all gadgets by the border width so they are rendered inside their border area, fully
				int borderOffset = gdc instanceof BorderedGadget ? ((BorderedGadget)gdc).getBorderWidth() : 0;
				// The shift is undone after painting so the next gadget starts from the shared
				// origin.
				g2d.translate(borderOffset, borderOffset);
				gdc.paintGadget(g2d, scale, false);
				g2d.translate(-borderOffset, -borderOffset);
				g2d.setColor(gdc.getForeground());
			}
	
			g2d.dispose();
			// The drop point becomes relative to the image origin; canImport and importData
			// subtract this offset to find where the selection's top-left lands.
			loc.x -= bounds.x;
			loc.y -= bounds.y;
			setDragImage(image);
			setDragImageOffset(loc);
		}

		// With multi-select, gadgets are ordered by descending getComponentZOrder index, so those
		// painted further back come first.
		if (SelectionMode.isMultiSelect()) Collections.sort(gadgetsToDrag, zOrderComparator);

		// Only GadgetData travels in the transferable, in the order fixed above.
		return new HtmlEditorTransferable(gadgetsToDrag.stream().map(g -> g.getGadgetData()).collect(
				Collectors.toCollection(Vector::new)));
	}
	
	/**
	 * Simple comparator to set z-order of the gadgets.
	 */
	private class ZOrderComparator implements Comparator {
		/**
		 * Each component must have a parent; higher z-order indexes sort first because z2 is
		 * compared with z1.
		 */
		public int compareByZOrder(GadgetComponent gdc1, GadgetComponent gdc2) {
			Integer z1 = gdc1.getParent().getComponentZOrder(gdc1);
			Integer z2 = gdc2.getParent().getComponentZOrder(gdc2);
			return (z2.compareTo(z1));
		}

		/**
		 * The raw Comparator casts both arguments, so anything other than GadgetComponent throws
		 * ClassCastException.
		 */
		@Override
		public int compare(Object o1, Object o2) {return compareByZOrder((GadgetComponent)o1, (GadgetComponent)o2);}
	}
	
	/**
	 * {@inheritDoc}
	 * @see javax.swing.TransferHandler#getSourceActions(javax.swing.JComponent)
	 */
	@Override
	public int getSourceActions(JComponent arg0) {
		// Both copy and move are offered; the drop side decides between them through DnDActions.
		return TransferHandler.COPY_OR_MOVE;
	}
	
	/**
	 * Helper method to scale a rectangle.
	 * 
	 * @param bounds A rectangle to scale.
	 * @param scale Scale factor.
	 * @return Scaled rectangle.
	 */
	private Rectangle scaleRectangle(Rectangle bounds, double scale) {
		// Each field is cast to int, truncating toward zero, e.g. (15,7,33,10) at scale 1.5 gives
		// (22,10,49,15).
		Rectangle ret = new Rectangle((int)(bounds.x * scale), (int)(bounds.y * scale), 
				(int)(bounds.width * scale), (int)(bounds.height * scale));
		return ret;
	}
	
	/**
	 * Helper method to compute and align a gadget position in the HTML canvas during drag-n-drop.
	 * 
	 * @param comp The actual canvas, where the drop event is triggered.
	 * @param gadget Gadget data, which will be rendered.
	 * @param dropPoint Drop point where gadget should be triggered. Can be null.
	 * @param scale Canvas scale multiplier.
	 * @param gadgetList List of existing gadgets.
	 * @return Gadget's aligned coordinates of the top left corner.
	 */
	private Point computeGadgetPosition(JComponent comp, GadgetData gadget, Point dropPoint, double scale, 
			List<GadgetComponent> gadgetList) {
		Rectangle bounds;

		if (dropPoint != null) {
			int alignedX = dropPoint.x;
			int alignedY = dropPoint.y;
			
			// The shift is rounded to the nearest grid multiple, half up, e.g. grid 10: 45 becomes
			// 50 and 35 becomes 40.
			if (AppPreferences.isSnapToGrid()) {
				alignedX = HTMLEditorContent.gridSize * Math.round((float) alignedX / HTMLEditorContent.gridSize);
				alignedY = HTMLEditorContent.gridSize * Math.round((float) alignedY / HTMLEditorContent.gridSize);
			}
			
			// Adding the snapped shift to each gadget's own location keeps the spacing inside the
			// group unchanged.
			bounds = new Rectangle(gadget.getLocationX() + alignedX, gadget.getLocationY() + alignedY, 
					gadget.getWidth(), gadget.getHeight());
		} else {
			// With no shift, the gadget keeps its stored location and steps one grid square down
			// and right each time an existing gadget has exactly the same bounds, until none
			// matches.
			bounds = new Rectangle(gadget.getLocationX(), gadget.getLocationY(), gadget.getWidth(), 
					gadget.getHeight());
			
			// If there is cached gadget at the same location, move the gadget to the next grid square.
			while (gadgetList.stream().anyMatch(g -> g.getBounds().equals(bounds))) {
				Point adjPos = GadgetComponent.snapToGrid(bounds.x + HTMLEditorContent.gridSize, 
						bounds.y + HTMLEditorContent.gridSize, false);
				bounds.x = adjPos.x;
				bounds.y = adjPos.y;
			}
		}
		
		return bounds.getLocation();
	}
	
	/**
	 * Helper method to obtain the collection of selected gadgets, extended by all members of the groups the
	 * selected gadgets belong to. No gadget is present in the collection more than once.
	 * 
	 * @return Collection of selected gadgets.
	 */
	@SuppressWarnings("unchecked")
	private Vector<GadgetComponent> getSelectedGadgets() {
		// Selection order comes first, and group members not already selected are appended after
		// it.
		List<GadgetComponent> cache = HtmlEditorFrame.getInstance().getSelectedWidgets();
		Vector<GadgetComponent> gadgetsToDrag = new Vector<GadgetComponent>(cache);

		for (GadgetComponent gdc : cache) {
			if (gdc.getGadgetData().hasGroupIdAssigned()) {
				// Add the other members of the group, skipping gadgets that are already on the list.
				for (GadgetComponent g1 : HtmlEditorFrame.getInstance().getWidgetsByGroupId(gdc.getGadgetData().
						getGadgetGroupId())) {
					// contains is a linear scan, which keeps each gadget in the vector only once.
					if (!gadgetsToDrag.contains(g1)) gadgetsToDrag.add(g1);
				}
			}
		}
		
		return gadgetsToDrag;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean importData(JComponent comp, Transferable t, DragDropHandler.DnDLocation currentLoc, 
			DragDropHandler.DnDLocation startLoc, DragDropHandler.DnDActions actions) {
		// canImport is run with the start location, which also redraws the preview that is cleared
		// just below.
		if (!canImport(comp, t, startLoc, actions)) return false;
		
		boolean success = true;
		Object data = TransferType.HTMLEDITOR.getData(t);

		try {
			double scale = HTMLEditorContent.getScale();
			
			// The preview outline is removed before the model changes so it does not remain after
			// the drop.
			if (startLoc instanceof DropLocationInfo) {
				((EditorScrollPane.EditorCanvas)((DropLocationInfo)startLoc).getPayload()).setGadgets(null, 
						null);
			}
			
			if (data instanceof Vector && !((Vector<?>)data).isEmpty()) {
				@SuppressWarnings("unchecked")
				Vector<GadgetData> gadgetList = (Vector<GadgetData>)data;
				
				// Maps each old group ID to one new ID per drop, so copied members of a group stay
				// together but apart from the originals.
				HashMap<Integer, Integer> groups = new HashMap<>();
				Vector<GadgetComponent> gadgetsToDrag = getSelectedGadgets();
				// Same order as the transferable built in createTransferable.
				if (SelectionMode.isMultiSelect()) Collections.sort(gadgetsToDrag, zOrderComparator);
				Point dropPoint;
				
				// With a start location, the selection's top-left is the cursor minus the drag
				// image offset; otherwise the popup location is used, which may be null.
				if (startLoc != null) {
					Point mouseOffset = getDragImageOffset();
					dropPoint = startLoc.getDropPoint();
					dropPoint.x -= mouseOffset.x;
					dropPoint.y -= mouseOffset.y;
				} else {
					dropPoint = (Point)comp.getClientProperty(EditorScrollPane.POPUP_LOCATION_KEY);
				}
				
				// Offset of the group of gadgets. Needed so all the gadgets could stick to the starting point where
				// this group was initiated.
				Point data_offset  = editor.getDataBounds(gadgetList).getLocation();
				/* Set position offset from the drop point adjusted by data offset. Null when no drop point is 
				 * known. */
				Point new_offset = dropPoint != null ? new Point((int)(dropPoint.x / scale) - data_offset.x, 
						(int)(dropPoint.y / scale) - data_offset.y) : null;

				// A move changes existing gadgets only when a current location is known; other
				// moves fall through to adding copies.
				boolean moveImpl = actions.isMove() && currentLoc != null;
				List<GadgetComponent> cacheList = editor.getGadgetList();
				
				for (int i2 = 0, n2 = gadgetList.size(); i2 < n2; i2++) {
					GadgetData data2 = gadgetList.get(i2);
					
					if (data2.hasGroupIdAssigned() && !groups.containsKey(data2.getGadgetGroupId())) {
						groups.put(data2.getGadgetGroupId(), editor.getNextAvailableGroupId());
					}
					
					Point gadgetPositionPoint = computeGadgetPosition(comp, data2, new_offset, scale, cacheList);
					// Distance in units between the original and new position on each axis.
					int dx = Math.abs(data2.getLocationX() - gadgetPositionPoint.x);
					int dy = Math.abs(data2.getLocationY() - gadgetPositionPoint.y);
					// With a drop location, a copy is added only if it lands more than 10 units
					// away on some axis, e.g. (40,30) to (45,35) adds nothing.
					boolean isSafeToAdd = (startLoc == null || dx > 10 || dy > 10);
					
					if (moveImpl) {
						// The i2-th data item is paired with the i2-th selected gadget, so both
						// lists must hold the same gadgets in the same order.
						GadgetComponent gc = gadgetsToDrag.get(i2);
						Rectangle newBounds = gc.computeBounds(gadgetPositionPoint, gc.getSize());
						// Going through UndoManager makes the move undoable.
						UndoManager.execute(gc.new MoveAction(gc.getCurrentBounds(), newBounds));
					} else if (isSafeToAdd && (actions.isCopy() || actions.isMove())) {
						/* Update group members properties if group ID exists. The group ID is remapped to a newly
						 * available group ID, so the added gadgets remain a group of their own. */
						if (data2.hasGroupIdAssigned()) data2.setGadgetGroupId(groups.get(
								data2.getGadgetGroupId()));
						// addGadget receives canvas pixels, so the unit position is multiplied
						// back by scale.
						editor.addGadget(new Point((int)(gadgetPositionPoint.x * scale), 
								(int)(gadgetPositionPoint.y * scale)), data2, false);
					}
				}
			} else if (data instanceof GadgetRegistry.GadgetType) {
				// We are dropping only 1 gadget of the given type.
				Point dropPoint = startLoc.getDropPoint();
				// One gadget of a type is placed by the same grid-back, grid-forward, snap steps
				// as its preview in dropGadgets.
				int gridOffset = (int)(AppPreferences.getGridSize() * scale);
				// Position gadget by taking coordinates of drop location minus 1 grid square.
				Rectangle renderArea = scaleRectangle(new Rectangle((int)((dropPoint.x - gridOffset) / scale), 
						(int)((dropPoint.y - gridOffset) / scale), 0, 0), scale);
				Point adjPos = GadgetComponent.snapToGrid((int)(renderArea.x / scale) + HTMLEditorContent.gridSize, 
						(int)(renderArea.y / scale) + HTMLEditorContent.gridSize, false);
				// Converted back to pixels, as the addGadget overload here expects.
				adjPos = new Point((int)(adjPos.x * scale), (int)(adjPos.y * scale));

				// Adds a gadget of the dropped type
				GadgetComponent gc = editor.addGadget(adjPos, ((GadgetRegistry.GadgetType)data), true, null);

				// The new gadget is selected and the canvas takes focus so keyboard actions apply
				// to it at once.
				if (gc != null) {
					gc.select();
					comp.requestFocusInWindow();
				}
			} else if (TransferType.INSTS.isSupported(t)) {
				// Instructions are placed for real, with isPreview false.
				dropInstructions(comp, startLoc, (InstructionTransfer.Instructions)TransferType.INSTS.getData(t), 
						scale, false);
			} else {
				success = false;
			}
		} catch (Exception ex) {
			// Any failure while placing reports false and is logged rather than thrown to the drag
			// system.
			success = false;
			ErrorLog2.log(ex);
		}
		
		return success;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void exportDone(JComponent c, Transferable data, DragDropHandler.DnDLocation dropLocation, 
			DragDropHandler.DnDActions actions) {
		// The drag image is released after every drag, whether or not it was dropped.
		setDragImage(null);

		// Selected gadgets are deleted only for a move from the canvas with no drop location and
		// gadget-list data.
		if ((c instanceof EditorScrollPane.EditorCanvas) && actions.isMove() && dropLocation == null && 
				TransferType.HTMLEDITOR.isSupported(data)) {
			for (GadgetComponent gadget : HtmlEditorFrame.getInstance().getSelectedWidgets()) editor.deleteWidget(gadget);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public DragDropHandler.DnDLocation getDnDLocation(JComponent comp, javax.swing.TransferHandler.DropLocation location) {
		// For a gadget, its own position plus one grid square becomes the location, so the
		// one-square step back used in placement lands on the gadget's corner.
		if (comp instanceof GadgetComponent) {
			// For a gadget the location is derived from the gadget position, offset by one grid square.
			location = new DragDropHandler.DnDLocation(new Point(comp.getLocation().x + AppPreferences.
					getGridSize(), comp.getLocation().y + AppPreferences.getGridSize()));
		}
		
		// The component is kept as the payload; a null location stays null.
		return location == null ? null : new DropLocationInfo(comp, location);
	}
	
	/**
	 * Class that represents custom drop location information object.
	 */
	public class DropLocationInfo extends DragDropHandler.DnDLocation {
		/**
		 * Component on which the drag-n-drop event takes place.
		 */
		private Object payload = null;
		/**
		 * A null location becomes the origin point.
		 */
		DropLocationInfo(Object payload, TransferHandler.DropLocation loc) {
			super(loc == null ? new Point() : loc.getDropPoint());
			this.payload = payload;
		}
		
		/**
		 * @return the payload
		 */
		protected Object getPayload() {return payload;}
	}
		
	/**
	 * Method that provides ability to drop ADC ladder instructions on the HTML Editor canvas.
	 * 
	 * @param comp JComponent implementation to position the code tags in
	 * @param dropLocation Object containing snap-point where the tag is requested
	 * @param tagList List of tags to be placed on canvas
	 * @param scale Scaling factor multiplier
	 * @param isPreview Flag passed on when dropping gadgets from ladder instructions
	 */
	private void dropInstructions(JComponent comp, DragDropHandler.DnDLocation dropLocation, 
			InstructionTransfer.Instructions tagList, double scale, boolean isPreview) {
		// Without a drop location, the popup location is used, or (0,0) when that is missing.
		Point dropPoint;
		
		if (dropLocation != null) {
			dropPoint = dropLocation.getDropPoint();
		} else {
			dropPoint = (Point)comp.getClientProperty(EditorScrollPane.POPUP_LOCATION_KEY);
			dropPoint = dropPoint == null ? new Point() : dropPoint;
		}
		
		// Convert editor pixel scalable drop location to the snap-point
		int gridOffset = (int)(AppPreferences.getGridSize() * scale);
		// Same grid-back, grid-forward, snap steps as for a single typed gadget.
		Rectangle renderArea = scaleRectangle(new Rectangle((int)((dropPoint.x - gridOffset) / scale), 
				(int)((dropPoint.y - gridOffset) / scale), 0, 0), scale);
		Point gadgetPositionPoint = GadgetComponent.snapToGrid((int)(renderArea.
				x / scale) + HTMLEditorContent.gridSize, (int)(renderArea.y / scale) + 
				HTMLEditorContent.gridSize, false);
		// drop_loc is in pixels and moves one grid square down and right after each gadget placed,
		// so several instructions cascade instead of stacking.
		Point drop_loc = new Point((int)(gadgetPositionPoint.x * scale), (int)(gadgetPositionPoint.y * scale));
		List<GadgetComponent> gadgets = new ArrayList<>();
		
		for (AdcInstruction tag : tagList.getTagHosts()) {
			GadgetComponent gc = null;
			
			// Function blocks show an InstructionChoiceDialog, preselected with the stored choice
			// for this instruction name only when remember-choice is on, else an empty string.
			if (tag instanceof AdcFunctionBlock) {
				HTMLEditorContent html = HtmlEditorFrame.getInstance().getEditorContent();
				String choice = html.getRememberChoice() ? html.getWidgetChoice(tag.getInstructionName()) : "";
				InstructionChoiceDialog dlg = new InstructionChoiceDialog(tag, choice, drop_loc);
				dlg.setLocationRelativeTo(WindowUtil.getMainWindow());
				dlg.setVisible(true);
				
				// On OK the dialog's write and status tags are copied; status indicators always
				// take their read tags from getStatusTagsAsRead.
				if (dlg.getResult() == DialogResult.OK) {
					gc = dlg.getGadget();
					
					if (dlg.hasWriteTags()) gc.getGadgetData().setWriteTagList(dlg.getWriteTags());
					if (dlg.hasStatusTags()) gc.getGadgetData().setSelectedStatusTagList(dlg.getStatusTags());
					if (gc.isStatusIndicator()) {
						gc.getGadgetData().setSelectedStatusReadTagList(dlg.getStatusTagsAsRead());
					} else if (dlg.hasStatusReadTags()) {
						gc.getGadgetData().setSelectedStatusReadTagList(dlg.getStatusReadTags());
					}
					
					// The remember flag and chosen definition are stored per instruction name for
					// the next drop.
					html.setRememberChoice(dlg.isRememberChoice());
					html.setWidgetChoice(tag.getInstructionName(), gc.getGadgetData().getDefinition());
					// The dialog's gadget is added to the editor at the cascade position, and gc
					// becomes the added component.
					gc = editor.addGadget(drop_loc, gc.getGadgetData(), true);
				}
			} else if (tag instanceof AdcInst_NO || tag instanceof AdcInst_NOE) {
				// Normally Open contact.
				gc = editor.dropFromLadder(drop_loc, GadgetRegistry.GadgetType.BUTTON_PUSH, isPreview, tag.getTagName());
			} else if (tag instanceof AdcInst_NC || tag instanceof AdcInst_NCE) {
				// Normally Closed contact.
				gc = editor.dropFromLadder(drop_loc, GadgetRegistry.GadgetType.BUTTON_PUSH, isPreview, tag.getTagName());
			// All types of output coils
			} else if (tag instanceof AdcInst_OUT || tag instanceof AdcInst_SET || tag instanceof AdcInst_RST || 
					tag instanceof AdcInst_TMD || tag instanceof AdcInst_OROUT || tag instanceof AdcInst_FLASH || 
					tag instanceof AdcInst_DBN || tag instanceof AdcInst_TOG) {
				// Output coils become indicator lights; other instruction types place nothing and
				// do not advance the position.
				gc = editor.dropFromLadder(drop_loc, GadgetRegistry.GadgetType.INDICATORS_LIGHT, isPreview, 
						tag.getTagName());
			}
			
			if (gc != null) {
				gadgets.add(gc);
				drop_loc.x += (int)(HTMLEditorContent.gridSize * scale);
				drop_loc.y += (int)(HTMLEditorContent.gridSize * scale);
			}
		}
		
		// Selection waits until every gadget has been placed, so all new gadgets end up selected
		// together.
		gadgets.forEach(g -> g.select());
	}
}
