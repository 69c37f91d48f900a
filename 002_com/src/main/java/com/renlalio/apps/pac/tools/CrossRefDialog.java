/*
 * Shows, for one task or stage of the open project, how many tags it uses, which of them have an
 * external system id, which are internal, and the address parts of the chosen external tag. The
 * dialog is built once and then reused; each show re-reads the project type to switch between task
 * and stage wording and lists. bindProject fills the selector, which loads that entry's tags.
 * Picking an entry or a mapped tag comes back through onValueChanged, and Close disposes the
 * dialog so the next show builds it again.
 */
package com.renlalio.apps.pac.tools;

import com.renlalio.apps.formline.FormItem;
import com.renlalio.apps.formline.ComboLine;
import com.renlalio.apps.formline.FormListener;
import com.renlalio.apps.formline.ListLine;
import com.renlalio.apps.formline.LabelLine;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcStage;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import unnamed.HelpManager;
import unnamed.ResourceLoader;
import unnamed.TagUtils;
import unnamed.TaskUtils;

public class CrossRefDialog implements FormListener, ActionListener
{
	/**
	 * Null until the first show, and again after Close; show uses it to decide between building
	 * and relabelling.
	 */
	BaseDialog dialog;
	JButton closeButton;
	JButton helpButton;
	ComboLine taskSelector;
	LabelLine tagCountField;
	LabelLine mappedCountField;
	JLabel baseAddrLabel;
	/**
	 * Shown on baseAddrLabel for a group number of zero; remoteBaseText is shown for any other
	 * group.
	 */
	String localBaseText;
	String remoteBaseText;
	ListLine tagNameSelector;
	ListLine internalTagSelector;
	JLabel groupLabel;
	JLabel baseLabel;
	JLabel slotLabel;
	JLabel channelLabel;
	AdcProject project;
	/**
	 * Project type 1 means stages instead of tasks; -1 until show reads the current project.
	 */
	int projectType = -1;

	public void show(AdcProject theProject)
	{
		// The current project is checked here, and its type drives the wording, while the passed
		// project is the one whose tasks or stages are listed.
		AdcProject project = ProjectManager.getCurrentProject();
		if (project == null)
		{
			JOptionPane.showMessageDialog(UiUtils.activeWindow(), "Please open a project first.", "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}

                UiUtils.mainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                
                // Must be set before buildDialog or the relabel calls, since both read it to
                // choose task or stage text.
                projectType = project.getProjectType();
                
		if (dialog == null)
			buildDialog();
                else
                {
                    updateTitle();
                    updateSelectorLabel();
                }

		// Filling the selector here loads the first entry's tags before the dialog becomes
		// visible.
		bindProject(theProject);

		// Rebound on each show, because a rebuilt dialog has a new root pane and help button.
		HelpManager.bindHelpButton(dialog.getRootPane(), helpButton, "CROSS_REF");

		dialog.setVisible(true);
                
                UiUtils.mainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	private void bindProject(AdcProject theProject)
	{
		project = theProject;

		// Project type 1 is organized in stages instead of tasks.
		if (projectType != 1)
			fillTasks();
                else
			fillStages();
	}

	/**
	 * Lays out a top row with the selector and the two count fields, then a data panel with the
	 * mapped tag list beside the address panel and the internal tag list below; one constraints
	 * object is reused, so each field is set again before use.
	 */
	private void buildDialog()
	{
		dialog = new BaseDialog(UiUtils.mainFrame());
		updateTitle();
		dialog.setResizable(false);

		// Buttons
		helpButton = new JButton(ResourceLoader.getString("apps/uilabels/AdcUserToolActions", "HELP"));
		dialog.addEastButton(helpButton);
		closeButton = new JButton(ResourceLoader.getString("apps/uilabels/AdcUserToolActions", "CLOSE"));
		closeButton.addActionListener(this);
		dialog.addEastButton(closeButton);
		dialog.bindCloseButton(closeButton);

		// Selector and count panel.  A grid bag layout is used for this panel.
		JPanel top = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();

		c.gridx = 0;
		c.gridy = 0;
		c.anchor = GridBagConstraints.LINE_START;
		c.fill = GridBagConstraints.NONE;
		c.insets.top = 5;
		c.insets.left = 5;
		c.insets.right = 6;
		c.insets.bottom = 6;

		// Task selector
		taskSelector = new ComboLine();
                // Needs taskSelector to exist and projectType to be set; it sets the Task or Stage
                // label.
                updateSelectorLabel();
		taskSelector.setListener(this);
		top.add(taskSelector.getLabelComponent(), c);
		c.gridx++;
		c.weightx = 0.8;
		JComponent compo = taskSelector.getPanel();
		compo.setPreferredSize(new Dimension(180, 30));
		top.add(compo, c);
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0;
		c.gridx++;

		// Tag counts
		JPanel counts = new JPanel(new GridBagLayout());
		GridBagConstraints c2 = new GridBagConstraints();
		c2.gridx = 0;
		c2.gridy = 0;
		c2.insets.left = 5;
		c2.insets.right = 6;
		c2.anchor = GridBagConstraints.LINE_START;

		// Number of tags
		tagCountField = new LabelLine();
		tagCountField.setLabel(ResourceLoader.getString("apps/uilabels/AdcUserToolActions", "NUM_TAGS"));
		c2.gridx = 0;
		c2.gridy++;
		counts.add(tagCountField.getLabelComponent(), c2);
		c2.gridx++;
		counts.add(tagCountField.getPanel(), c2);

		// Number of tags with physical mappings
		mappedCountField = new LabelLine();
		mappedCountField.setLabel(ResourceLoader.getString("apps/uilabels/AdcUserToolActions", "MAPPED_TAGS"));
		c2.gridx = 0;
		c2.gridy++;
		counts.add(mappedCountField.getLabelComponent(), c2);
		c2.gridx++;
		counts.add(mappedCountField.getPanel(), c2);

		// The count panel spans two rows so its two stacked count lines sit beside the selector.
		c.gridheight = 2;
		top.add(counts, c);
		c.gridheight = 1;

		// Add the top panel to the dialog.
		c.gridy++;
		c.gridx = 0;
		dialog.getContentPane().add(top, BorderLayout.NORTH);

		// Panel for the tag name and internal tag name lists and the address display.
		JPanel dataPanel = new JPanel(new GridBagLayout());
		c.gridx = 0;
		c.gridy = 0;

		// Mapped tags selector
		tagNameSelector = new ListLine();
		tagNameSelector.setLabel(ResourceLoader.getString("apps/uilabels/AdcUserToolActions", "TAGNAMES_LABEL"));
		tagNameSelector.setListener(this);
		dataPanel.add(tagNameSelector.getLabelComponent(), c);
		c.gridx++;
		dataPanel.add(new JLabel(ResourceLoader.getString("apps/uilabels/AdcUserToolActions", "PHYS_ADDR_LABEL")), c);

		c.gridx = 0;
		c.gridy++;
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 0.5;
		dataPanel.add(tagNameSelector.getPanel(), c);
		c.gridx++;
		dataPanel.add(createAddressPanel(), c);

		c.gridx = 0;
		c.gridy++;
		c.weightx = 0;
		c.fill = GridBagConstraints.NONE;

		// Internal tag name selector
		internalTagSelector = new ListLine();
		internalTagSelector.setLabel("<html><u>Internal Tagnames</u></html>");
		internalTagSelector.setListener(this);
		dataPanel.add(internalTagSelector.getLabelComponent(), c);
		c.gridy++;
		c.weightx = 0.5;
		c.fill = GridBagConstraints.BOTH;
		compo = internalTagSelector.getPanel();
		// Fixed preferred size keeps the internal list at a steady size, since the dialog is not
		// resizable and pack uses preferred sizes.
		compo.setPreferredSize(new Dimension(260, 100));
		dataPanel.add(compo, c);

		// Add the data panel to the dialog.
		dialog.getContentPane().add(dataPanel, BorderLayout.CENTER);

		dialog.pack();
	}

	/**
	 * Row 0 holds the local or remote caption in column 0 (spanning two rows) and four boxed value
	 * labels for group, base, slot and channel in columns 1 to 4; row 1 holds the small captions
	 * under each box.
	 */
	private JPanel createAddressPanel()
	{
		// Grid bag layout panel
		JPanel addrPanel = new JPanel(new GridBagLayout());
		addrPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED),
			BorderFactory.createEmptyBorder(6, 6, 6, 6)));

		Font smallFont = new Font("SansSerif", Font.PLAIN, 10);
		Font highlightFont = new Font("SansSerif", Font.BOLD, 14);

		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.anchor = GridBagConstraints.FIRST_LINE_END;
		c.fill = GridBagConstraints.NONE;
		c.insets.top = 3;
		c.insets.left = 3;
		c.insets.right = 4;
		c.insets.bottom = 3;

		// Base address type (local or remote).
		localBaseText = ResourceLoader.getString("apps/uilabels/AdcUserToolActions", "LOCAL_BASE_ADDR");
		remoteBaseText = ResourceLoader.getString("apps/uilabels/AdcUserToolActions", "REMOTE_BASE_ADDR");
		c.gridheight = 2;
		baseAddrLabel = new JLabel(localBaseText);
		baseAddrLabel.setVerticalAlignment(SwingConstants.TOP);
		addrPanel.add(baseAddrLabel, c);
		c.gridx++;

		// Group number
		c.gridheight = 1;
		c.fill = GridBagConstraints.BOTH;
		// Two spaces keep the empty box at a visible size until an address is shown, and
		// showAddress restores them when cleared.
		groupLabel = new JLabel("  ");
		groupLabel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		groupLabel.setFont(highlightFont);
		groupLabel.setForeground(Color.darkGray);
		groupLabel.setHorizontalAlignment(SwingConstants.CENTER);
		addrPanel.add(groupLabel, c);
		c.gridx++;

		// Module or base number
		baseLabel = new JLabel("  ");
		baseLabel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		baseLabel.setFont(highlightFont);
		baseLabel.setForeground(Color.darkGray);
		baseLabel.setHorizontalAlignment(SwingConstants.CENTER);
		addrPanel.add(baseLabel, c);
		c.gridx++;

		// Slot number
		slotLabel = new JLabel("  ");
		slotLabel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		slotLabel.setFont(highlightFont);
		slotLabel.setForeground(Color.darkGray);
		slotLabel.setHorizontalAlignment(SwingConstants.CENTER);
		addrPanel.add(slotLabel, c);
		c.gridx++;

		// Channel number
		channelLabel = new JLabel("  ");
		channelLabel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		channelLabel.setFont(highlightFont);
		channelLabel.setForeground(Color.darkGray);
		channelLabel.setHorizontalAlignment(SwingConstants.CENTER);
		addrPanel.add(channelLabel, c);

		// Address field descriptors
		c.gridy++;
		c.gridx = 1;
		JLabel addrLabel = new JLabel(ResourceLoader.getString("apps/uilabels/AdcUserToolActions", "REMOTE_GROUP_NUM"));
		addrLabel.setFont(smallFont);
		addrLabel.setVerticalAlignment(SwingConstants.TOP);
		addrPanel.add(addrLabel, c);
		c.gridx++;
		addrLabel = new JLabel(ResourceLoader.getString("apps/uilabels/AdcUserToolActions", "REMOTE_BASE_NUM"));
		addrLabel.setFont(smallFont);
		addrLabel.setVerticalAlignment(SwingConstants.TOP);
		addrPanel.add(addrLabel, c);
		c.gridx++;
		addrLabel = new JLabel(ResourceLoader.getString("apps/uilabels/AdcUserToolActions", "SLOT_NUM"));
		addrLabel.setFont(smallFont);
		addrLabel.setVerticalAlignment(SwingConstants.TOP);
		addrPanel.add(addrLabel, c);
		c.gridx++;
		addrLabel = new JLabel(ResourceLoader.getString("apps/uilabels/AdcUserToolActions", "CHANNEL_NUM"));
		addrLabel.setFont(smallFont);
		addrLabel.setVerticalAlignment(SwingConstants.TOP);
		addrPanel.add(addrLabel, c);

		c.gridy++;
		c.gridx = 0;

		return(addrPanel);
	}

	/**
	 * Accepts the selector's value object: an AdcTask or an AdcStage. Any other object leaves the
	 * list empty, so both counts show 0 and both lists are emptied.
	 */
	private void loadTags(Object t)
	{
		List<AdcTag> tags = new ArrayList<AdcTag>();

		if (t instanceof AdcTask)
			for (AdcTag tag : (List<AdcTag>) (List) TagUtils.getTaskOperandValues((AdcTask) t, ProjectManager.getTagDictionary()))
				tags.add(tag);
                else if (t instanceof AdcStage)
			for (AdcTag tag : (List<AdcTag>) (List) TagUtils.getStageOperandValues((AdcStage) t, ProjectManager.getTagDictionary()))
				tags.add(tag);

		// The total counts every operand value returned, so a tag used twice counts twice here.
		tagCountField.setValue(String.valueOf(tags.size()));

		// Sorted collections order both lists by name and keep one entry per name. Example:
		// operands A(external), B(internal), A(external) give a count of 3, a mapped count of 1,
		// mapped list [A] and internal list [B].
		TreeMap<String, AdcTag> tagInfo = new TreeMap();
		TreeSet<String> localNames = new TreeSet();

		for (AdcTag tag : tags)
		{
			// An external system id marks a tag with a physical mapping; all other tags go to the
			// internal list.
			if (tag.getTagSystemId().isExternalId())
				tagInfo.put(tag.getTagName(), tag);
			else
				localNames.add(tag.getTagName());
		}

		mappedCountField.setValue(String.valueOf(tagInfo.size()));
		tagNameSelector.setItems(new ArrayList<String>(tagInfo.keySet()), new ArrayList<AdcTag>(tagInfo.values()));

		// The alphabetically first mapped tag is preselected.
		if (tagInfo.size() > 0)
			tagNameSelector.setValue(tagInfo.firstEntry().getValue());

		List localNameList = new ArrayList<String>(localNames);
		// Internal names serve as both the labels and the values of the list.
		internalTagSelector.setItems(localNameList, localNameList);

		// Repacks because list contents change the preferred size of the fixed-size dialog.
		dialog.pack();
	}

	/**
	 * Reads the external info as group, base, slot, channel in that order. Example: {0, 2, 5, 7}
	 * shows the local caption and boxes 0, 2, 5, 7. Fewer than four entries leave the labels as
	 * they were.
	 */
	private void showAddress(AdcTag tag)
	{
		if (tag != null)
		{
			int[] extInfo = tag.getTagSystemId().getExternalInfo();
			if (extInfo.length >= 4)
			{
				baseAddrLabel.setText((extInfo[0] == 0) ? localBaseText : remoteBaseText);
				groupLabel.setText(String.valueOf(extInfo[0]));
				baseLabel.setText(String.valueOf(extInfo[1]));
				slotLabel.setText(String.valueOf(extInfo[2]));
				channelLabel.setText(String.valueOf(extInfo[3]));
			}
		}
		else
		{
			// Clearing leaves baseAddrLabel on its last caption; only the four boxes are blanked.
			groupLabel.setText("  ");
			baseLabel.setText("  ");
			slotLabel.setText("  ");
			channelLabel.setText("  ");
		}
	}

	private void loadTaskNames(Object t)
	{
		if (t instanceof AdcTask)
		{
			List<AdcTask> nestedTasks = TaskUtils.getCalledTasks((AdcTask) t, project);
			ArrayList<String> stringArray = new ArrayList();
			ArrayList<String> nameArray = new ArrayList();

			for (AdcTask nestedTask : nestedTasks)
			{
				stringArray.add(nestedTask.getTaskName());
				nameArray.add(nestedTask.getTaskName());
			}

			stringArray.add(0, "  ");
			nameArray.add(0, "  ");
		}
	}

	@Override
	public void onValueChanged(FormItem selector, Object objectValue)
	{
		// A new task or stage choice reloads the tag lists; a mapped tag choice updates the
		// address panel. The internal list has no action here.
		if (selector == taskSelector)
		{
			loadTaskNames(objectValue);
			loadTags(objectValue);
		}
		else if (selector == tagNameSelector)
			showAddress((AdcTag) objectValue);
                
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		if (event.getSource() == closeButton)
		{
			// The dialog is dropped after dispose so the next show builds a fresh one.
			project = null;
			dialog.dispose();
			dialog = null;
		}
	}
        
        private void updateTitle()
        {
            if (projectType == 1)
                dialog.setTitle(ResourceLoader.getString("apps/uilabels/AdcUserToolActions", "STAGE_CROSS_REF_TITLE"));
            else
                dialog.setTitle(ResourceLoader.getString("apps/uilabels/AdcUserToolActions", "CROSS_REF_TITLE"));
        }
        
        private void updateSelectorLabel()
        {
            if (projectType == 1)
		taskSelector.setLabel(ResourceLoader.getString("apps/uilabels/AdcUserToolActions", "STAGE"));
            else
                taskSelector.setLabel(ResourceLoader.getString("apps/uilabels/AdcUserToolActions", "TASK"));
        }
        
        /**
         * Task names are the labels and task objects the values, in the project's order, so the
         * two lists stay index-aligned.
         */
        private void fillTasks()
        {
            Vector nameList = new Vector();
            Vector tasks = project.getTasks();
            for (Object item : tasks)
		nameList.add(((AdcTask) item).getTaskName());

            taskSelector.setItems(nameList, tasks);

            // The first entry's tags are loaded by calling the change handler directly, so the
            // lists are filled whether or not setting items notifies the listener; no tasks leaves
            // the previous lists shown.
            if (tasks.size() > 0)
                onValueChanged(taskSelector, taskSelector.getValue());
        }
        
        /**
         * Stages are labelled by system id; the first stage is selected and its tags loaded
         * directly, without the task-name step.
         */
        private void fillStages()
        {
            Vector idList = new Vector();
            Vector stages = project.getStages();
            for (Object stage : stages)
                idList.add(((AdcStage) stage).getStageSystemId());

            taskSelector.setItems(idList, stages);

            if (stages.size() > 0)
            {
		taskSelector.setValue(stages.get(0));
                loadTags(stages.get(0));
            }
        } 
}
