package com.renlalio.apps.pac.editor;

import com.renlalio.apps.pac.ui.TagRenameDialog;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.table.ComparatorRowSorter;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.OperandProvider;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcBitOfWordTag;
import com.renlalio.common.model.tag.AdcModbusAddress;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import unnamed.TagDictionary;

/**
 * A static helper class for validating pasted tags.
 */
public class TagPasteValidator {

	/**
	 * Verifies that the modbus addresses of the new tags referenced by the provided members are available.
	 * If any are not available, a dialog is displayed to the user.
	 * The user may remove the addresses, automatically assign new addresses, or cancel the paste operation.
	 *
	 * @param parent  The parent component, for dialog centering.
	 * @param members A collection of members to verify.
	 * @return true to allow the paste, false to abort.
	 */
	public static boolean resolveDuplicateModbusAddresses(final Component parent, final List<? extends OperandProvider> members)
	{
		/*
		 * Collect all of the AdcTags from the members that don't currently exist in the current project.
		 */

		TagDictionary tagDictionary = ProjectManager.getTagDictionary();
		// Only tags whose names are not yet in the project's dictionary are checked. The
		// instanceof test also drops null operands, and toMap keeps the first instance for each
		// tag name, so a tag referenced by several members appears once.
		List<List<AdcTag>> split = splitByModbusConflict(members.stream()
						.map(OperandProvider::getDataOperands)
						.flatMap(l -> (l != null) ? l.stream() : Stream.empty())
						.filter(o -> o instanceof AdcDataOperand && o.containsTag())
						.flatMap(o -> o.getTag().getMemberTags(AdcTag.class).stream())
						.filter(t -> !tagDictionary.containsName(t.getTagName()))
						.collect(Collectors.toMap(AdcTag::getTagName, x -> x, (x, y) -> x))        // deduplicate tag instances
						.values());

		/*
		 * If none of the new tags has a conflicting modbus address, simply return true without creating and displaying
		 * the dialog to the user.
		 */

		List<AdcTag> tags = split.get(0);
		// split holds the conflicting tags at index 0 and the non-conflicting ones at index 1, as
		// returned by splitByModbusConflict.
		if (tags.isEmpty())
			return true;
		List<AdcTag> good = split.get(1);

		/*
		 * Create a new dialog with a border layout. Add some spacing to the east and west of the frame.
		 */

		Window activeWindow = (Window)SwingUtilities.getRoot(parent);

		// The dialog is modal, so setVisible below blocks until an action disposes it. Closing the
		// window also disposes it and leaves ret[0] false, which aborts the paste just as Cancel
		// does.
		final JDialog dialog = new JDialog(activeWindow);
		dialog.setTitle("Duplicate Modbus Addresses");
		dialog.setModal(true);
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		dialog.setResizable(false);
		Container content = dialog.getContentPane();

		// Create the table listing the tags with conflicting addresses
		JTable dialogTagTable = new JTable();

		// Generate the table model and add it to the table
		List<Object[]> tableContents = new ArrayList<>();

		for (AdcTag tag : tags) {
			// Addresses are zero-padded to six digits, so they line up in the table; for example
			// 40001 becomes "040001".
			String modbusStartAddr = String.format("%06d", tag.getModbusStartAddr());
			String modbusEndAddr = String.format("%06d", tag.getModbusLastAddr());
			tableContents.add(new Object[]{tag.getTagName(), modbusStartAddr, modbusEndAddr});
		}

		Object[][] data = tableContents.toArray(new Object[tags.size()][]);
		String[] headers = new String[]{"Tag Name", "Modbus Start Address", "Modbus End Address"};
		DefaultTableModel tagTableModel = new DefaultTableModel(data, headers)
		{
			/**
			 * {@inheritDoc}
			 */
			@Override
			public boolean isCellEditable(int row, int column)
			{
				return false;
			}
		};
		dialogTagTable.setModel(tagTableModel);
		dialogTagTable
				.setRowSorter(new ComparatorRowSorter<>((DefaultTableModel)dialogTagTable.getModel()));

		// Set some additional properties for the table so it looks good in the dialog
		final Color bgColor = dialog.getBackground();
		// The cast relies on the JTable default renderer being a JLabel subclass. Its background
		// is set so the cells blend with the dialog.
		JLabel rendererComponent = (JLabel)dialogTagTable.getDefaultRenderer(String.class);
		rendererComponent.setBackground(bgColor);
		dialogTagTable.setShowGrid(false);
		dialogTagTable.setBackground(bgColor);
		dialogTagTable.setFocusable(false);

		JTableHeader dialogTagTableHeader = dialogTagTable.getTableHeader();
		dialogTagTableHeader.setReorderingAllowed(false);
		dialogTagTableHeader.setResizingAllowed(true);

		// Create and setup the scroll pane that will contain the tag table
		JScrollPane tagScrollPane = new JScrollPane();
		tagScrollPane.setPreferredSize(new Dimension(380, 200));
		tagScrollPane.setViewportView(dialogTagTable);
		content.add(tagScrollPane, BorderLayout.CENTER);

		// create dialog text
		JPanel northPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		northPanel.add(new JLabel("<html>The following tags from the copied items are being created, but their" +
				"<br>modbus addresses have already been used in the project." +
				"<br>Do you want to remove or automatically assign new modbus addresses in the" +
				"<br>new tags?"));
		content.add(northPanel, BorderLayout.NORTH);

		// Add the default dialog buttons
		JPanel southPanel = new JPanel();
		content.add(southPanel, BorderLayout.SOUTH);

		// This is a one-element array because the anonymous actions may only capture effectively
		// final locals. It stays false unless Remove or Auto Assign runs.
		final boolean[] ret = {false};
		AbstractAction removeAction = new AbstractAction("Remove")
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// A start and last address of 0 means the tag has no modbus address, which
				// splitByModbusConflict treats as non-conflicting.
				for (AdcTag tag: tags) {
					tag.basicSetModbusStartAddr(0);
					tag.basicSetModbusLastAddr(0);
				}
				ret[0] = true;
				dialog.dispose();
			}
		};
		JButton pasteBtn = new JButton(removeAction);
		pasteBtn.setAction(removeAction);
		southPanel.add(pasteBtn);

		AbstractAction autoAssignAction = new AbstractAction("Auto Assign")
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				AdcModbusAddress originalAddress = ProjectManager.getCurrentProject().getModbusAddrOption();
				AdcModbusAddress newAddress = originalAddress.clone();

				// A candidate line must be free both in newAddress and in ignoreAddresses, which
				// is built from the good tags. This keeps the assigned addresses clear of the
				// addresses the good tags keep.
				AdcModbusAddress ignoreAddresses = originalAddress.create(good);
				int line;
				for (AdcTag tag: tags) {
					tag.basicSetModbusStartAddr(0);
					tag.basicSetModbusLastAddr(0);

					// After each rejected candidate, the search restarts one line further on.
					// Allocations go into newAddress rather than originalAddress, and they mark
					// the line as used, so later tags in the loop get different addresses.
					line = newAddress.findNextAvailNum(tag, 0);
					while (!ignoreAddresses.isAvailable(tag, line)) {
						line = newAddress.findNextAvailNum(tag, line + 1);
					}
					newAddress.allocateAddresses(tag, line);
				}

				ret[0] = true;
				dialog.dispose();
			}
		};

		JButton autoAssignBtn = new JButton(autoAssignAction);
		southPanel.add(autoAssignBtn);

		AbstractAction cancelAction = new AbstractAction("Cancel")
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				dialog.dispose();
			}
		};
		JButton cancelBtn = new JButton(cancelAction);
		southPanel.add(cancelBtn);

		// Pad the east and west of the left and right of the frame for appearance
		dialog.getContentPane().add(Box.createHorizontalStrut(5), BorderLayout.WEST);
		dialog.getContentPane().add(Box.createHorizontalStrut(5), BorderLayout.EAST);

		// Show the dialog
		dialog.pack();
		dialog.setLocationRelativeTo(activeWindow);
		dialog.setVisible(true);

		return ret[0];
	}

	/**
	 * Splits the tags into those whose modbus addresses are already in use (first list) and the rest (second list).
	 */
	private static List<List<AdcTag>> splitByModbusConflict(Collection<AdcTag> tags)
	{
		Map<String, AdcTag> bad = new HashMap<>();
		Map<String, AdcTag> good = new HashMap<>();

		TagDictionary tagDictionary = ProjectManager.getTagDictionary();
		AdcModbusAddress availableAddresses = ProjectManager.getCurrentProject().getModbusAddrOption();
		for (AdcTag tag: tags) {
			String tagName = tag.getTagName();
			// Duplicate names are skipped, so the first tag seen for a name decides its
			// classification.
			if (bad.containsKey(tagName) || good.containsKey(tagName))
				continue;
			AdcTag existingTag = (AdcTag)tagDictionary.getTagByName(tag.getTagName());
			int startAddr = tag.getModbusStartAddr();
			// The address range is inclusive: start 100 and last 103 give len 4.
			int len = (tag.getModbusLastAddr() - startAddr) + 1;
			// A start address of 0 or less means the tag has no address, so such a tag always goes
			// to the good list.
			if ((startAddr > 0) && !availableAddresses.isAvailable(tag.getDataType(), startAddr, 0, len)) {
				bad.put(tagName, tag);
			}
			else {
				good.put(tagName, tag);
				// When the pasted tag is classified as good, any project tag that already holds
				// this name loses its modbus address.
				if (existingTag != null) {
					existingTag.basicSetModbusStartAddr(0);
					existingTag.basicSetModbusLastAddr(0);
				}
			}
		}
		// Index 0 holds the conflicting tags and index 1 the rest. HashMap values keep no
		// particular order, so the dialog rows are not in paste order.
		return Arrays.asList(new ArrayList<>(bad.values()), new ArrayList<>(good.values()));
	}

	/**
	 * If {@code proj} does not support bit/word tags, verifies that a collection of members does not contain any bit/word
	 * tags. If any are found, a dialog is displayed to the user. Otherwise, a dialog is shown so that any tag names that
	 * contain the project's bit of word token may be edited by the user.
	 *
	 * @param parent  The parent component, for dialog centering
	 * @param proj    The project that is the target of the paste operation.
	 * @param members A collection of members to verify.
	 * @return true to allow the paste, false to abort.
	 */
	public static boolean checkBitOfWordTags(Component parent, AdcProject proj, List<? extends OperandProvider> members)
	{
		// When bit-of-word tags are enabled, tags whose names contain the token are offered for
		// renaming. When they are disabled, any bit-of-word tag rejects the paste.
		if (proj.isBitOfWordEnabled()) {
			String bwtTok = proj.getBitOfWordToken();
			List<AdcTag> matches = new ArrayList<>();
			for (OperandProvider member: members) {
				for (AdcDataOperand dataOperand: member.getDataOperands()) {
					if (dataOperand != null) {
						for (AdcDataOperand o: dataOperand.getMembers(AdcTag.class)) {
							AdcTag t = (AdcTag)o.getTag();
							if (t.getTagName().contains(bwtTok))
								matches.add(t);
						}
					}
				}
			}
			if (!matches.isEmpty()) {
				TagRenameDialog dlg = new TagRenameDialog(parent, proj, matches, bwtTok);
				dlg.setVisible(true);

				// The paste is aborted when isButtonBarEnabled() reports false after the dialog
				// returns. New names are committed only otherwise.
				if (!dlg.isButtonBarEnabled())
					return false;

				dlg.commitNewNames();
			}
		}

		else {
			for (OperandProvider member: members) {
				for (AdcDataOperand dataOperand: member.getDataOperands()) {
					String message = null;
					AdcAbstractTag operand = (dataOperand == null) ? null : dataOperand.getTag();
					// Only the operand's own tag is tested here, not its member tags. The first
					// match shows one error and stops the check.
					if (operand instanceof AdcBitOfWordTag) {
						message = "Bit of word tag '" + operand.getTagName() + "' is not allowed in the project.\n" +
								"Enable bit of word tags in Project Properties and try again.";
					}
					if (message != null) {
						JOptionPane.showMessageDialog(SwingUtilities.getRoot(parent), message, "Error",
								JOptionPane.ERROR_MESSAGE);
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * If {@code proj} does not support structures, verifies that a collection of members does not contain any structure
	 * tags. If any are found, a dialog is displayed to the user.
	 *
	 * @param parent  The parent component, for dialog centering
	 * @param proj    The project that is the target of the paste operation.
	 * @param members A collection of members to verify.
	 * @return true to allow the paste, false to abort.
	 */
	public static boolean checkStructureTags(Component parent, AdcProject proj, List<? extends OperandProvider> members)
	{
		if (!proj.isStructuresEnabled()) {
			boolean ok = true;
			for (OperandProvider member: members) {
				for (AdcDataOperand dataOperand: member.getDataOperands()) {
					AdcAbstractTag operand = (dataOperand == null) ? null : dataOperand.getTag();
					if (operand != null) {
						for (AdcTag t: operand.getMemberTags(AdcTag.class)) {
							// The message names the operand's tag, not the member t that matched.
							// The ok flag breaks out of all three loops, so only one error is
							// shown.
							if (t.isStructure() || t.isStructureElement()) {
								String message = "Structure tag '" + operand.getTagName() + "' is not allowed in this project.\n" +
										"Enable Structures in Project Properties and try again.";
								JOptionPane.showMessageDialog(SwingUtilities.getRoot(parent), message, "Error",
										JOptionPane.ERROR_MESSAGE);
								ok = false;
								break;
							}
						}
						if (!ok)
							break;
					}
				}
				if (!ok)
					break;
			}
			if (!ok)
				return false;
		}
		return true;
	}
}
