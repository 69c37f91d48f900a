/*
 * Builds the HMI editor's command bar from toggle and action buttons, most bound to shared action
 * instances, plus a progress item that shows editor memory use against a fixed 2048 MiB budget.
 * The constructor creates the memory item, lays out every control through init, then listens to
 * the editor content's memory-usage property. That listener updates the item and sets the transfer
 * action's block flag. The bar also registers for project view events so the preview toggle is
 * cleared when a project closes. The preview getter and setter work on the toggle that init
 * creates.
 */
package unnamed;

import com.renlalio.apps.pac.action.TransferProjectToCpuAction;
import com.renlalio.apps.pac.desktop.PersistentCommandBar;
import com.renlalio.apps.pac.desktop.htmleditor.HTMLEditorContent;
import com.renlalio.apps.pac.desktop.htmleditor.HmiEditorWindow;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.ui.ActionButton;
import com.renlalio.common.model.system.AdcSystem;
import com.jidesoft.status.ProgressStatusBarItem;
import com.jidesoft.swing.JideToggleButton;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;

/**
 * HTML Editor main toolbar providing common controls.
 */
public class HtmlEditorToolbar extends PersistentCommandBar implements ViewListener
{
	/**
	 * Shared formatters: one decimal place for percentages and MiB values, none for the fixed 2048
	 * budget.
	 */
	public static final DecimalFormat ONE_DECIMAL_FORMAT = new DecimalFormat("0.0");
	public static final DecimalFormat WHOLE_NUMBER_FORMAT = new DecimalFormat("0");

	private JideToggleButton previewButton = null;
	private JideToggleButton editButton = null;
	private JideToggleButton treeViewButton = null;
	private JideToggleButton objectIdsButton = null;
	/**
	 * Gap used only for the separators around the transfer, help and memory sections; the other
	 * separators use the default size.
	 */
	private Dimension separatorSize = new Dimension(11, 2);
	private ProgressStatusBarItem memoryStatusItem = null;
	private Dimension memoryStatusSize = new Dimension(300, 20);

	public HtmlEditorToolbar(HmiEditorWindow editorWindow)
	{
		super("HTML Editor Toolbar");

		// A fixed 300x20 preferred size keeps the status item from resizing as its message text
		// changes. It must exist before init, which adds it to the bar.
		memoryStatusItem = new ProgressStatusBarItem()
		{
			@Override
			public Dimension getPreferredSize()
			{
				return memoryStatusSize;
			}
		};

		init();

		// Shows zero until the content first reports its usage.
		memoryStatusItem.setProgress(0);
		memoryStatusItem.setProgressStatus("HMI Memory 0.0%  [0.0M of " + WHOLE_NUMBER_FORMAT.format(2048) + "M]");

		editorWindow.getContent()
				.addPropertyChangeListener(HTMLEditorContent.memoryUsageUpdatedProperty, new PropertyChangeListener()
				{
					@Override
					public void propertyChange(PropertyChangeEvent evt)
					{
						// The new value must be a non-null Long, or the cast or unboxing throws;
						// it is a byte count widened to float.
						float usage = (Long) evt.getNewValue();

						float usageInM = usage / (1024.0f * 1024.0f);
						// Example: for 536870912 bytes, usageInM = 512.0 and usageInP = 100 * (512
						// MiB / 2048 MiB) = 25.0, giving progress 25 and the text "HMI Memory
						// 25.0%  [512.0M of 2048M]".
						float usageInP = 100.0f * (usage / (2048.0f * 1024.0f * 1024.0f));

						String statusMessage = ONE_DECIMAL_FORMAT.format(usageInM) + "M of " +
											   WHOLE_NUMBER_FORMAT.format(2048) + "M";

						// Math.round turns the float into an int; usage over the budget gives
						// values above 100, which are passed on unchanged.
						memoryStatusItem.setProgress(Math.round(usageInP));
						memoryStatusItem.setProgressStatus("HMI Memory " + ONE_DECIMAL_FORMAT.format(usageInP) + "%  [" + statusMessage + "]");

						// Set the transfer block flag when memory is exceeded
						TransferProjectToCpuAction.getInstance().setBlockFlag(usageInP > 100f, 4);
					}
				});

		// Only project events are delivered to viewChanged.
		ViewDispatcher.addListener(ViewEvents.ProjectEvent.class, this);
	}


	/**
	 * Sets the preview toggle directly; it relies on init having built the button.
	 */
	public void setPreviewSelected(boolean selected)
	{
		previewButton.setSelected(selected);
	}


	@Override
	public void viewChanged(ViewEvents.ViewEvent<?> event)
	{
		// A project closing turns preview off; other project states leave the toggle as it is.
		if (event.getNewState() == ViewEvents.ProjectEvent.ProjectAction.CLOSED)
		{
			if (previewButton.isSelected()) previewButton.setSelected(false);
		}
	}


	/**
	 * Adds the controls left to right in the order below, with separators between sections.
	 * addTrailingItems runs last, so its items come after the memory item.
	 */
	private void init()
	{
		setBorderPainted(true);
		setStretch(true);

		// preview button
		previewButton = new JideToggleButton(PagePreviewAction.getInstance());
		previewButton.setToolTipText("Preview in Editor");
		add(previewButton);

		// The button is always created but is added only in developer mode, so otherwise the bar
		// has no browser preview.
		ActionButton previewWebButton = new ActionButton(LaunchBrowserAction.getInstance());
		previewWebButton.setToolTipText("Preview in Web Browser");
		if (AdcSystem.isDeveloperMode()) add(previewWebButton);

		addSeparator();

		// treeview button
		treeViewButton = new JideToggleButton(TreeViewToggleAction.getInstance());
		// Both view toggles start from the settings of HmiEditorWindow.getInstance(), not from the
		// editorWindow passed to the constructor.
		treeViewButton.setSelected(HmiEditorWindow.getInstance().showTreeView());
		treeViewButton.setToolTipText("Toggle Tree View");
		add(treeViewButton);

		// object IDs button
		objectIdsButton = new JideToggleButton(ObjectIdsToggleAction.getInstance());
		objectIdsButton.setSelected(HmiEditorWindow.getInstance().showObjectIds());
		objectIdsButton.setToolTipText("Toggle Object IDs");
		add(objectIdsButton);

		addSeparator();

		// new group button
		ActionButton addGroupButton = new ActionButton(NewGroupAction.getInstance());
		addGroupButton.setToolTipText("Add Page Group");
		add(addGroupButton);

		// new page button
		ActionButton addPageButton = new ActionButton(AddPageAction.getInstance());
		addPageButton.setToolTipText("Add Page to Selected Group");
		add(addPageButton);

		addSeparator();

		// layout/edit button
		editButton = new JideToggleButton(LockLayoutAction.getInstance());
		add(editButton);

		addSeparator();

		// config button
		ActionButton configButton = new ActionButton(OpenSettingsAction.getInstance());
		configButton.setToolTipText("HMI Editor Configuration...");
		add(configButton);

		// group config button
		ActionButton configGroupButton = new ActionButton(GroupConfigurationAction.getInstance());
		configGroupButton.setToolTipText("Group Configuration...");
		add(configGroupButton);

		// page settings button
		ActionButton configPageButton = new ActionButton(new PageSettingsAction(HmiEditorWindow.getInstance().getContent()));
		// Unlike the other buttons, the page settings action is a new instance, bound to the
		// singleton window's content.
		configPageButton.setToolTipText("Page Settings...");
		add(configPageButton);

		addSeparator();

		// import button
		ActionButton importButton = new ActionButton(ImportAction.getInstance());
		importButton.setToolTipText("Import...");
		add(importButton);

		// export button
		ActionButton exportButton = new ActionButton(ExportAction.getInstance());
		exportButton.setToolTipText("Export...");
		add(exportButton);

		addSeparator(separatorSize);

		// transfer to CPU
		add(new ActionButton(TransferProjectToCpuAction.getInstance()));

		addSeparator(separatorSize);

		// Help
		ActionButton helpButton = new ActionButton(HelpAction2.getInstance());
		helpButton.setToolTipText("ProductivityHMI Help");
		add(helpButton);

		addSeparator(separatorSize);

		add(memoryStatusItem);

		addTrailingItems();
	}

	/**
	 * True while the preview toggle is selected.
	 */
	public boolean isInPreviewMode()
	{
		return previewButton.isSelected();
	}
}
