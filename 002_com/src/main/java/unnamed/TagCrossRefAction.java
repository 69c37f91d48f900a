package unnamed;

import com.renlalio.apps.ui.AppAction;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/** Application action that opens the Tag CrossReference frame. */
public class TagCrossRefAction extends AppAction {
	
	/**
	 * Created on the first getInstance call and kept for the life of the application.
	 */
	private static TagCrossRefAction instance = null;
	/**
	 * Return reference to the one and only instance of this object.
	 * 
	 * @return {@link TagCrossRefAction}
	 */
	public static synchronized TagCrossRefAction getInstance() {
		if (instance == null) {
			instance = new TagCrossRefAction();
		}
		return instance;
	}
	/** Private Constructor for singleton class. */
	private TagCrossRefAction() {
		super(ResourceLoader.getBundleString("apps/uilabels/TagCrossRef", "TAGCROSSREF_DESC_LONG"),
				new ImageIcon(ResourceLoader.loadImageResource("apps/images/Xref.png")));
		// Ctrl+Q opens the view.
		this.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_DOWN_MASK));
		this.putValue("SHORTNAME", ResourceLoader.getBundleString("apps/uilabels/TagCrossRef", "TAGCROSSREF_DESC_SHORT"));
		this.putValue(Action.SHORT_DESCRIPTION,
				ResourceLoader.getBundleString("apps/uilabels/TagCrossRef", "TAGCROSSREF_DESC_LONG"));
	}

	/**
	 * Activates the Tag CrossReference window, selecting the tag stored under SELECTED_TAG
	 * or resetting the view when none is set.
	 */
	@Override
	public void performAction(final ActionEvent e) {
		// The first action creates the frame.
		TagCrossRefWindow xref = (TagCrossRefWindow) TagCrossRefWindow.getInstance();
		// SELECTED_TAG must hold an AdcAbstractTag or nothing at all. Any other type throws
		// ClassCastException here.
		AdcAbstractTag tag = (AdcAbstractTag)getValue("SELECTED_TAG");
		if (tag == null)
			xref.resetView();
		else
			xref.selectTag(tag.getDisplayTagName());
		xref.showAndActivate();
	}
}
