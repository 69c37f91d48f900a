/*
 * Builds a floatable, rearrangeable toolbar for the HTML editor: undo and redo, two state toggles,
 * clipboard and delete buttons, then Layering, Alignment and Grouping menus. The menu actions are
 * created once here, and each menu's listener resets their enabled state every time the menu
 * opens. For that it reads the selection through HmiEditorWindow or the layer indices through the
 * active page. The HTMLEditorContent passed in is used only by the Layering listener to reach the
 * active page.
 */
package unnamed;

import com.renlalio.apps.action.RedoAction;
import com.renlalio.apps.action.UndoAction;
import com.renlalio.apps.pac.desktop.StyledToolbar;
import com.renlalio.apps.pac.desktop.htmleditor.HTMLEditorContent;
import com.renlalio.apps.pac.desktop.htmleditor.HmiEditorWindow;
import com.renlalio.apps.pac.desktop.htmleditor.HtmlEditorScrollPane;
import com.renlalio.apps.ui.ActionButton;
import com.renlalio.apps.util.AppSettings;
import com.jidesoft.swing.JideToggleButton;

import javax.swing.JMenu;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * This class is responsible for populating the HTML Editor options toolbar
 * and adding the associated actions to it
 */
public class HtmlEditorOptionToolbar extends StyledToolbar
{
	private HTMLEditorContent content = null;

	public HtmlEditorOptionToolbar(HTMLEditorContent content)
	{
		super("HTML Editor Option Toolbar");
		// Assigned before init, so it is set by the time any menu listener can fire; the listener
		// reads it when the menu opens, not during init.
		this.content = content;
		init();
	}

	/**
	 * Initialize the elements of the HTML Editor option toolbar and
	 * assign the associated actions to the buttons and menu items.
	 */
	private void init()
	{
		setRearrangable(true);
		setBorderPainted(true);
		setStretch(true);
		setFloatable(true);

		// Undo/Redo buttons
		ActionButton ab = new ActionButton(UndoAction.getInstance());
		// Undo and Redo wrap the shared getInstance actions, so their enabled state comes from
		// those shared objects; only Undo gets an explicit tooltip here.
		ab.setToolTipText("Undo");
		add(ab);
		ab = new ActionButton(RedoAction.getInstance());
		add(ab);
		addSeparator();

		Object jToggleButton1 = null;
		Object jToggleButton2 = null;

		JideToggleButton jideToggleButton1 = new JideToggleButton(OnOffToggleAction.getInstance());
		// Initial selection comes from the saved AppSettings values, so each toggle shows the
		// stored state when the toolbar is built.
		jideToggleButton1.setSelected(AppSettings.getHmiEditorToggleOn());
		jideToggleButton1.setToolTipText("Toggle On/Off State");
		add(jideToggleButton1);
		JideToggleButton jideToggleButton2 = new JideToggleButton(LitToggleAction.getInstance());
		jideToggleButton2.setSelected(AppSettings.getHmiEditorToggleLit());
		jideToggleButton2.setToolTipText("Toggle Lit/Unlit State");
		add(jideToggleButton2);

		// Copy, cut, paste buttons
		final CopyAction copyAction = new CopyAction();
		// Each clipboard and delete action is a fresh instance whose name and short description
		// are set here before it is added.
		copyAction.setShortDescription("Copy");
		copyAction.setName("Copy");
		add(copyAction);
		final CutAction cutAction = new CutAction();
		cutAction.setShortDescription("Cut");
		cutAction.setName("Cut");
		add(cutAction);
		PasteAction pasteAction = new PasteAction();
		pasteAction.setShortDescription("Paste");
		pasteAction.setName("Paste");
		add(pasteAction);

		// Delete
		DeleteAction deleteAction = new DeleteAction();
		deleteAction.setShortDescription("Delete");
		deleteAction.setName("Delete");
		add(deleteAction);
		addSeparator();

		// Layering/Layout
		final BringToFrontAction bringToFrontAction = new BringToFrontAction(0);
		final BringForwardAction bringForwardAction = new BringForwardAction(0);
		final MoveToBackAction moveToBackAction = new MoveToBackAction(0, 0);
		final SendBackwardAction sendBackwardAction = new SendBackwardAction(0, 0);
		JMenu layerLayoutMenu = new JMenu("Layering...");
		layerLayoutMenu.setToolTipText("Layer Objects");
		layerLayoutMenu.addMenuListener(new MenuListener()
		{
			@Override
			public void menuCanceled(MenuEvent e)   {}
			@Override
			public void menuDeselected(MenuEvent e) {}
			
			// Runs each time the menu opens. The active page must be an HtmlEditorScrollPane for
			// the cast below. Its refresh updates the static layerIndex and maxLayerIndex, so the
			// reads that follow must stay after the refresh.
			@Override
			public void menuSelected(MenuEvent e)
			{
				// Refresh the active page so the layer indices are current
				((HtmlEditorScrollPane) content.getActivePage()).refreshCanvas();
				bringToFrontAction.setStatus(HtmlEditorScrollPane.layerIndex);
				bringForwardAction.setStatus(HtmlEditorScrollPane.layerIndex);
				// The move-back actions take both the current and the maximum index, while the
				// bring-forward ones get only the current index.
				moveToBackAction.updateEnabled(HtmlEditorScrollPane.layerIndex, HtmlEditorScrollPane.maxLayerIndex);
				sendBackwardAction.updateEnabled(HtmlEditorScrollPane.layerIndex, HtmlEditorScrollPane.maxLayerIndex);
			}
		});
		
		layerLayoutMenu.add(bringToFrontAction);
		layerLayoutMenu.add(bringForwardAction);
		layerLayoutMenu.add(moveToBackAction);
		layerLayoutMenu.add(sendBackwardAction);
		add(layerLayoutMenu);
		addSeparator();
		
		// Alignment
		final AlignLeftAction alignLeftAction = new AlignLeftAction();
		final AlignCenterAction alignCenterAction = new AlignCenterAction();
		final AlignRightAction alignRightAction = new AlignRightAction();
		final AlignTopAction alignTopAction = new AlignTopAction();
		final AlignMiddleAction alignMiddleAction = new AlignMiddleAction();
		final AlignBottomAction alignBottomAction = new AlignBottomAction();
		final DistributeHorizontallyAction distributeHorizontallyAction = new DistributeHorizontallyAction();
		final DistributeVerticallyAction distributeVerticallyAction = new DistributeVerticallyAction();
		JMenu alignmentMenu = new JMenu("Alignment...");
		alignmentMenu.setToolTipText("Align Objects");
		alignmentMenu.addMenuListener(new MenuListener()
		{
			@Override
			public void menuCanceled(MenuEvent e)   {}
			@Override
			public void menuDeselected(MenuEvent e) {}

			// Enables the left, right, top, bottom and both distribute actions only when more than
			// one object is selected, checked again each time the menu opens.
			@Override
			public void menuSelected(MenuEvent e)
			{
				boolean multipleSelected = HmiEditorWindow.getInstance().areMultipleSelected();
				alignLeftAction.setEnabled(multipleSelected);
				alignRightAction.setEnabled(multipleSelected);
				alignTopAction.setEnabled(multipleSelected);
				alignBottomAction.setEnabled(multipleSelected);
				distributeHorizontallyAction.setEnabled(multipleSelected);
				distributeVerticallyAction.setEnabled(multipleSelected);
			}
		});
		alignmentMenu.add(alignLeftAction);
		alignmentMenu.add(alignCenterAction);
		alignmentMenu.add(alignRightAction);
		alignmentMenu.add(alignTopAction);
		alignmentMenu.add(alignMiddleAction);
		alignmentMenu.add(alignBottomAction);
		alignmentMenu.add(distributeHorizontallyAction);
		alignmentMenu.add(distributeVerticallyAction);
		add(alignmentMenu);
		addSeparator();

		// Grouping
		final GroupSelectedAction groupSelectedAction = new GroupSelectedAction();
		final UngroupAction ungroupAction = new UngroupAction();
		JMenu groupingMenu = new JMenu("Grouping...");
		groupingMenu.setToolTipText("Group Objects");
		groupingMenu.addMenuListener(new MenuListener()
		{
			@Override
			public void menuCanceled(MenuEvent e)   {}
			@Override
			public void menuDeselected(MenuEvent e) {}

			// Grouping needs more than one selected object and Ungroup is enabled in exactly the
			// other case, so the two are never enabled together.
			@Override
			public void menuSelected(MenuEvent e)
			{
				boolean multipleSelected = HmiEditorWindow.getInstance().areMultipleSelected();
				groupSelectedAction.setEnabled(multipleSelected);
				ungroupAction.setEnabled(!multipleSelected);
			}
		});
		groupingMenu.add(groupSelectedAction);
		groupingMenu.add(ungroupAction);
		// The listener above does not touch this entry, so the selection has no effect on it.
		groupingMenu.add(new GroupConfigurationAction());

		add(groupingMenu);
		// Called after every item is added, so whatever it appends follows the Grouping menu.
		addTrailingItems();
	}
}
