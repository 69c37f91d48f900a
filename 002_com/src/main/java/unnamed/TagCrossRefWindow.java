package unnamed;

import com.renlalio.apps.pac.desktop.DesktopFrame;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.ui.AppAction;

import java.awt.Dimension;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;

/** The Tag CrossReference desktop UI frame. */
public class TagCrossRefWindow extends DesktopFrame implements ViewListener {
	/** The singleton instance of this frame. */
	private static DesktopFrame instance;

	/**
	 * Created in the constructor and never replaced. Every public method forwards to it.
	 */
	private TagCrossRefPanel panel = null;
	private TagCrossRefToolbar controller = null;

	/**
	 * Gets the singleton instance of this frame.
	 * 
	 * @return the one and only instance.
	 */
	public static synchronized DesktopFrame getInstance() {
		// Created lazily. showIfVisible runs on every call, so a lookup such as the one in the
		// panel's hideBusy can also show the frame.
		if (instance == null) {
			instance = new TagCrossRefWindow();
		}
		instance.showIfVisible();
		return instance;
	}

	/**
	 * Constructs this object.
	 */
	private TagCrossRefWindow() {
		super(ResourceLoader.getBundleString("apps/uilabels/TagCrossRef", "TAGCROSSREF_DESC_LONG"),
				ResourceLoader.getBundleString("apps/uilabels/TagCrossRef", "TAGCROSSREF_DESC_LONG"),
				ResourceLoader.getBundleString("apps/uilabels/TagCrossRef", "TAGCROSSREF_DESC_SHORT"));

		setFrameIcon(new ImageIcon(ResourceLoader.loadImageResource("apps/images/dataview/dataview_window.png")));
		setPreferredSize(new Dimension(200, 100));
		setMinimumSize(new Dimension(200, 100));
		setTitle(ResourceLoader.getBundleString("apps/uilabels/TagCrossRef", "TAGCROSSREF_DESC_LONG"));

		// The toolbar is created first because the panel constructor takes it.
		controller = new TagCrossRefToolbar(this);
		setMenuBar(controller);

		if (panel == null)
			panel = new TagCrossRefPanel(controller);

		panel.setVisible(true);
		// Only project events are handled. viewChanged relies on that.
		ViewDispatcher.addListener(ViewEvents.ProjectEvent.class, this);
	}

	/**
	 * Returns the rows of the Tag CrossReferences view.
	 * 
	 * @return a vector of CrossRefRow objects.
	 */
	public Vector<CrossRefRow> getRows() {
		return panel.getRows();
	}
	public void clearAllFilters() {
		panel.syncTagNames();
	}
	public void openFilters() {
		panel.syncTaskNames();
	}
	public void closeFilters() {
		panel.syncInstructionNames();
	}
	/**
	 * Refreshes the table and disables the panel.
	 */
	public void lockFilters() {
		panel.refreshTable();
		panel.setEnabled(false);
	}
	/**
	 * Reached from the panel's hideBusy after every count update.
	 */
	public void refreshTags() {
		controller.unlockControls();
	}
	/**
	 * Applies the specified filter to the Tag CrossReference View table.
	 * 
	 * @param tagName the filter value.
	 * @param tagNames the tag names to show, may be null.
	 * @param source  the control source of the filter.
	 */
	public void applyFilter(final String tagName, final List<String> tagNames, final int source) {
		panel.applyFilter(tagName, tagNames, source);
	}
	/**
	 * Adds the specified tag name to the Tag CrossReference list.
	 * 
	 * @param name the name of the tag to be added.
	 */
	public void addTag(final String name) {
		panel.addTag(name);
	}
	/**
	 * Removes the tag from the Tag CrossReference list.
	 * 
	 * @param tagName the name of the tag to be removed.
	 */
	public void removeTag(final String tagName) {
		panel.removeTag(tagName);
	}
	/**
	 * Applies the tag filter with the given tag name and tag list.
	 * 
	 * @param tagName the name of the tag.
	 * @param tags the list of tag names.
	 */
	public void applyTagFilter(final String tagName, final List<String> tags) {
		panel.applySelection(tagName, tags);
	}
	/**
	 * Gets the current tag filter value.
	 * 
	 * @return the tag filter value.
	 */
	public String getTagFilter() {
		return panel.getTagFilter();
	}
	/**
	 * Gets the current task filter value.
	 * 
	 * @return the task filter value.
	 */
	public String getTaskFilter() {
		return panel.getTaskFilter();
	}
	/**
	 * Gets the current instruction filter value.
	 * 
	 * @return the instruction filter value.
	 */
	public String getInstructionFilter() {
		return panel.getInstructionFilter();
	}
	/**
	 * Clears the task filter.
	 */
	public void clearTaskFilter() {
		panel.clearTaskFilter();
	}
	/**
	 * Clears the instruction filter.
	 */
	public void clearInstructionFilter() {
		panel.clearInstructionFilter();
	}
	/**
	 * Collapses the rows and refreshes the tag names of the view.
	 */
	public void resetView() {
		panel.collapseRows();
		panel.syncTagNames();
		panel.refreshTagNames();
	}
	/**
	 * Selects the specified tag.
	 * 
	 * @param tagName the name of the tag to select.
	 */
	public void selectTag(final String tagName) {
		panel.selectTag(tagName);
	}
	public void onClosed() {}
	/**
	 * Gets the action that opens this view.
	 * 
	 * @return the Tag CrossReference window launcher action.
	 */
	public static AppAction getAction() {
		return TagCrossRefAction.getInstance();
	}
	// ****************************************************************************
	// ************** ViewListener methods **************
	// ****************************************************************************
	@SuppressWarnings("rawtypes")
	@Override
	public void viewChanged(final ViewEvents.ViewEvent<?> event) {
		Enum action = event.getNewState();
		// States are compared by identity. Any other project state is ignored.
		if (action == ViewEvents.ProjectEvent.ProjectAction.OPENED) {
			panel.attachTable();
		} else if (action == ViewEvents.ProjectEvent.ProjectAction.CLOSED) {
			// onClosed does nothing in this class.
			onClosed();
			panel.detachTable();
		}
	}
	// ****************************************************************************
	// ************** DesktopFrame methods **************
	// ****************************************************************************
	/** {@inheritDoc} */
	@Override
	protected void populateContent() {
		getContentPane().add(panel);
	}
	/** {@inheritDoc} */
	@Override
	protected void onFrameShown() {}
	/** {@inheritDoc} */
	@Override
	protected void onFrameHidden() {}
}
