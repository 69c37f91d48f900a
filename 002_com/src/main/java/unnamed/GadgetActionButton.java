package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HTMLEditorContent;
import com.renlalio.apps.pac.desktop.htmleditor.HmiEditorWindow;

import unnamed.GadgetLibrary.GadgetType;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

/**
 * Represents the entry in the tool pane of an action for inserting a new gadget
 * of some type on the current page.
 */
public class GadgetActionButton extends CollapsibleToolPanes.DragButton {
	
	/**
	 * The action must be a GadgetAction; its gadget type supplies the label and icon.
	 */
	public GadgetActionButton(Action a, GadgetTransferHandler transferHandler) {	
		super(a, transferHandler);
		GadgetAction act = (GadgetAction)a;

		setText(act.gadgetType.getName());
		setIcon(act.gadgetType.getCategoryIcon());
		setHorizontalAlignment(SwingConstants.LEFT);

		addMouseListener(new MouseListener() {
			// Only used for popup triggers
			@Override public void mouseReleased(MouseEvent e) {
				// Exactly one item is offered: add when the type is not a favorite, remove when it
				// is.
				if (e.isPopupTrigger()) {
					
					JPopupMenu popupMenu = new JPopupMenu();
					{
						// Add menu item to add as new favorite
						AddToFavoritesAction actAdd = AddToFavoritesAction.getInstance();
						
						// The add action is a shared instance, so its target type is set again
						// before every showing.
						actAdd.setUserData(getGadgetType());	
						if (!GadgetLibrary.GadgetCategory.isFavorite(getGadgetType())) {
							RemoveFavoriteAction actRemove = RemoveFavoriteAction.getInstance();
							actRemove.setUserData(getGadgetType());
							popupMenu.add(actAdd);
						}
						
						// Add menu item to remove as favorite
						if (GadgetLibrary.GadgetCategory.isFavorite(getGadgetType())) {
							RemoveFavoriteAction actRemove = RemoveFavoriteAction.getInstance();
							actRemove.setUserData(getGadgetType());
							popupMenu.add(actRemove);
						}
					}
					
					popupMenu.show((Component)e.getSource(), e.getX(), e.getY());
				}
			}

			@Override public void mouseClicked(MouseEvent e) { /* Not used */}
			@Override public void mouseEntered(MouseEvent e) { /* Not used */}
			@Override public void mouseExited(MouseEvent e) { /* Not used */}
			@Override public void mousePressed(MouseEvent e) { mouseReleased(e); }
		});
	}
	
	/**
	 * The gadget type from this tool button
	 */
	public GadgetType getGadgetType() {
		GadgetAction act = (GadgetAction)getAction();
		// A set gadget takes precedence over the stored type; actionPerformed follows the same
		// rule.
		if(act.gadget == null)
			return act.gadgetType;
		else
			return act.gadget.getGadgetKind();
	}

	/**
	 * Represents an action for adding a new gadget to the current page
	 * when selected from the tool panes. 
	 */
	public static class GadgetAction extends AbstractAction { 
		private GadgetBase gadget = null;
		private GadgetType gadgetType = null;
		
		public GadgetAction(GadgetType gadgetType) { 
			this.gadgetType = gadgetType;
		}
	   
		public void actionPerformed(ActionEvent e) { 
			final HTMLEditorContent content = HmiEditorWindow.getInstance().getContent();
			int inset = HTMLEditorContent.canvasOffset;
			// New gadgets start at the canvas offset on both axes, not under the pointer.
			Point p = new Point(inset, inset);
			
			GadgetType newGadgetType = (gadget == null) ? gadgetType : gadget.getGadgetKind();
			GadgetBase newGadget = content.addGadget(p, newGadgetType, true, null); 
			// addGadget may return null, in which case nothing is selected or focused.
			if (newGadget != null) {
				newGadget.select(); // select and place focus on the window
				// Focus moves to the page view so the canvas, not this tool button, holds the
				// keyboard.
				content.getActivePage().getViewport().getView().requestFocusInWindow();
			}
		}
	}

}
