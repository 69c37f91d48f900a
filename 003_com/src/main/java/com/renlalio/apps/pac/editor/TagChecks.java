/*
 * Checks the tags carried by pasted or imported tag hosts against project settings before they are
 * added. Each check returns true to continue or false to abort. confirmDuplicateModbusAddresses
 * gathers the newly created tags and has partitionTagsByAddress split them into tags whose Modbus
 * range clashes with the project and tags that do not. Only when clashes exist does it block on a
 * modal dialog that clears or reassigns the clashing addresses. checkBitOfWordTags and
 * checkStructuresEnabled walk the same hosts' operands and either confirm changes through a dialog
 * or report the first disallowed tag.
 */
package com.renlalio.apps.pac.editor;

import com.renlalio.apps.pac.ui.TagRenameDialog;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.OperandProvider;
import com.renlalio.common.model.instruction.AdcDataOperand;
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
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import unnamed.TagDictionary;

public class TagChecks {

    /**
     * Returns true when the paste may proceed: at once if no new tag clashes, or after the user
     * picks Remove or Auto Assign. Cancel or closing the window returns false. Both choices change
     * the clashing tag objects in place, so callers see the new addresses on the same instances
     * they passed in.
     */
    public static boolean confirmDuplicateModbusAddresses(Component parent, List<? extends OperandProvider> tagHosts) {

        TagDictionary tagLibrary = ProjectManager.getTagDictionary();
        // Collects every AdcTag reachable through data operands, including member tags. Hosts with
        // no operands are skipped, as are tags whose name the reference table already holds, so
        // only tags that would be newly created are checked. The map keyed by name keeps the first
        // tag seen, so two operands naming T1 yield one entry.
        Collection<AdcTag> copiedTags = tagHosts.stream()
                    .map(OperandProvider::getDataOperands)
                    .flatMap(ops -> ops != null ? ops.stream() : Stream.empty())
                    .filter(op -> op instanceof AdcDataOperand && op.containsTag())
                    .flatMap(op -> op.getTag().getMemberTags(AdcTag.class).stream())
                    .filter(tag -> !tagLibrary.containsKey(tag.getTagName()))
                    .collect(Collectors.toMap(
                                AdcTag::getTagName,
                                tag -> tag, // Key is tagName, value is the first tag with that name.
                                (tag1, tag2) -> tag1
                    ))
                    .values();

        List<List<AdcTag>> copiedTagsLists = partitionTagsByAddress(copiedTags);
        // Index 0 holds the clashing tags and index 1 the rest; an empty clash list skips the
        // dialog entirely.
        List<AdcTag> duplicateTags = copiedTagsLists.get(0);
        if (duplicateTags.isEmpty()) {
            return true;
        }

        List<AdcTag> uniqueTags = copiedTagsLists.get(1);

        // The cast assumes that the root component of parent is a Window.
        Window parentWindow = (Window) SwingUtilities.getRoot(parent);
        JDialog dialog = new JDialog(parentWindow);
        dialog.setTitle("Duplicate Modbus Addresses");
        // Modal, so setVisible below blocks until an action disposes the dialog or the user closes
        // it.
        dialog.setModal(true);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.setResizable(false);

        Container contentPane = dialog.getContentPane();

        JTable table = new JTable();

        List<Object[]> tableRows = new ArrayList<>();

        for (AdcTag tag : duplicateTags) {
            // Addresses are zero-padded to six digits, so a start of 40001 is shown as 040001.
            String startAddress = String.format("%06d", tag.getModbusStartAddr());
            String endAddress = String.format("%06d", tag.getModbusLastAddr());
            Object[] row = new Object[] {tag.getTagName(), startAddress, endAddress};
            tableRows.add(row);
        }

        Object[][] rowData = tableRows.toArray(new Object[duplicateTags.size()][]);
        String[] columnNames = new String[] {
            "Tag Name", "Modbus Start Address", "Modbus End Address"
        };

        // create a model to pre-populate the table
        DefaultTableModel model = new DefaultTableModel(rowData, columnNames) {
            // Every cell is read-only; the table only lists the clashes for the user to decide on.
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        table.setModel(model);

        com.renlalio.apps.table.ComparatorRowSorter<?> rowSorter = new com.renlalio.apps.table.ComparatorRowSorter<>(model);
        table.setRowSorter(rowSorter);

        // The table, its default String renderer and the dialog share one background, so the list
        // blends into the dialog instead of looking like an editable grid.
        Color background = dialog.getBackground();
        ((JLabel) table.getDefaultRenderer(String.class)).setBackground(background);
        table.setShowGrid(false);
        table.setBackground(background);
        table.setFocusable(false);

        JTableHeader header = table.getTableHeader();
        header.setReorderingAllowed(false);
        header.setResizingAllowed(true);

        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setPreferredSize(new Dimension(380, 200));
        scrollPane.setViewportView(table);

        contentPane.add(scrollPane, BorderLayout.CENTER);

        JPanel headerPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        String header_message = """
        <html>The following tags from the copied items are being created, but their<br>\
        modbus addresses have already been used in the project.<br>\
        Do you want to remove or automatically assign new modbus addresses in the<br>\
        new tags?""";
        headerPanel.add(new JLabel(header_message));
        contentPane.add(headerPanel, BorderLayout.NORTH);

        JPanel buttonPanel = new JPanel();
        contentPane.add(buttonPanel, BorderLayout.SOUTH);

        // The one-element array lets the anonymous actions record the outcome, since a captured
        // local must be effectively final. It stays false unless Remove or Auto Assign runs.
        final boolean[] returnValue = new boolean[] {false};

        AbstractAction removeAction = new AbstractAction("Remove") {

            @Override
            public void actionPerformed(ActionEvent ae) {
                // Zero start and last addresses leave the tag without a Modbus address, the same
                // unset state that partitionTagsByAddress treats as free because the start is not
                // above zero.
                for (AdcTag tag : duplicateTags) {
                    tag.basicSetModbusStartAddr(0);
                    tag.basicSetModbusLastAddr(0);
                }
                returnValue[0] = true;
                dialog.dispose();
            }

        };
        JButton removeButton = new JButton(removeAction);
        removeButton.setAction(removeAction);
        buttonPanel.add(removeButton);

        AbstractAction autoAssignAction = new AbstractAction("Auto Assign") {

            @Override
            public void actionPerformed(ActionEvent ae) {

                // Allocation runs on a clone of the project's address option. Addresses handed to
                // earlier duplicates are therefore marked taken for later ones without changing
                // the project's own option. usedAddresses is built from the non-clashing new tags,
                // so it rejects numbers those tags already claim.
                AdcModbusAddress modbusAddrOption = ProjectManager.getCurrentProject().getModbusAddrOption();
                AdcModbusAddress copiedTagsModbusAddr = modbusAddrOption.clone();
                AdcModbusAddress usedAddresses = modbusAddrOption.create(uniqueTags);
                for (AdcTag tag : duplicateTags) {
                    tag.basicSetModbusStartAddr(0);
                    tag.basicSetModbusLastAddr(0);
                    // Searching starts from 0 in the clone. If the clone proposes 100 and a
                    // non-clashing tag already uses it, the search restarts from 101, and so on
                    // until usedAddresses accepts the number.
                    int nextAvailNum = copiedTagsModbusAddr.findNextAvailNum(tag, 0);
                    while(!usedAddresses.isAvailable(tag, nextAvailNum)) {
                        nextAvailNum = copiedTagsModbusAddr.findNextAvailNum(tag, nextAvailNum + 1);
                    }
                    // Recording the allocation in the clone keeps the next duplicate from
                    // receiving the same range.
                    copiedTagsModbusAddr.allocateAddresses(tag, nextAvailNum);
                }
                returnValue[0] = true;
                dialog.dispose();
            }
        };
        buttonPanel.add(new JButton(autoAssignAction));

        AbstractAction cancelAction = new AbstractAction("Cancel") {

            @Override
            public void actionPerformed(ActionEvent ae) {
                // Disposes without touching the tags, so returnValue stays false and the caller
                // aborts.
                dialog.dispose();
            }

        };
        buttonPanel.add(new JButton(cancelAction));

        dialog.getContentPane().add(Box.createHorizontalStrut(5), BorderLayout.WEST);
        dialog.getContentPane().add(Box.createHorizontalStrut(5), BorderLayout.EAST);

        dialog.pack();
        dialog.setLocationRelativeTo(parentWindow);
        dialog.setVisible(true);
        // Reached only after the modal dialog closes, so the value reflects the button that was
        // pressed.
        return returnValue[0];
    }

    /**
     * Splits tags into [clashing, non-clashing] by testing each tag's Modbus range against the
     * project's address option. Tags with start 0, meaning no address, always count as
     * non-clashing. As a side effect, for each non-clashing tag, the reference table's tag of the
     * same name, if any, has its addresses cleared.
     */
    private static List<List<AdcTag>> partitionTagsByAddress(Collection<AdcTag> tags) {
        Map<String, AdcTag> duplicateTags = new HashMap<>();
        Map<String, AdcTag> uniqueTags = new HashMap<>();
        TagDictionary tagLibrary = ProjectManager.getTagDictionary();
        AdcModbusAddress modbusAddrOption = ProjectManager.getCurrentProject().getModbusAddrOption();

        for (AdcTag tag : tags) {
            String tagName = tag.getTagName();
            // Skip tags that have already been partitioned.
            if (duplicateTags.containsKey(tagName) || uniqueTags.containsKey(tagName)) {
                continue;
            }

            AdcTag libTag = (AdcTag) tagLibrary.getTag(tag.getTagName());
            int startAddr = tag.getModbusStartAddr();
            // The length counts both ends, so start 40001 and last 40002 give a length of 2.
            int length = tag.getModbusLastAddr() - startAddr + 1;
            // Only tags that carry an address are tested, by asking whether the range of length
            // addresses at startAddr is free for this data type.
            if (startAddr > 0 && !modbusAddrOption.isAvailable(tag.getDataType(), startAddr, 0, length)) {
                duplicateTags.put(tagName, tag);
                continue;
            }

            // Address is unset or free; the library tag of the same name gives up its addresses.
            uniqueTags.put(tagName, tag);
            if (libTag != null) {
                libTag.basicSetModbusStartAddr(0);
                libTag.basicSetModbusLastAddr(0);
            }

        }
        List<AdcTag> duplicateList = new ArrayList<>(duplicateTags.values());
        List<AdcTag> uniqueList = new ArrayList<>(uniqueTags.values());
        // The order is fixed: the caller reads index 0 as clashing and index 1 as non-clashing.
        return Arrays.asList(duplicateList, uniqueList);
    }

    /**
     * Returns false in two cases: bit-of-word tags are enabled but the user cancels the review
     * dialog, or they are disabled and any operand references an AdcBitOfWordTag. When the feature
     * is enabled, tags are picked out by whether their name contains the project's token, not by
     * their class.
     */
    public static boolean checkBitOfWordTags(Component owner, AdcProject project, List<? extends OperandProvider> tagHosts) {

        boolean bowEnabled = project.isBitOfWordEnabled();
        if (bowEnabled) {
            String bowToken = project.getBitOfWordToken();
            List<AdcTag> bitOfWordTags = new ArrayList<>();
            for (OperandProvider tagHost : tagHosts) {
                if (tagHost.getDataOperands() == null) continue;
                for (AdcDataOperand operand : tagHost.getDataOperands()) {
                    if (operand != null) {
                        // Member operands are scanned, so a token inside a composite operand's
                        // member is also found. Null operands are skipped.
                        for (AdcDataOperand memberOperand : operand.getMembers(AdcTag.class)) {
                            AdcTag tag = (AdcTag) memberOperand.getTag();
                            if (tag.getTagName().contains(bowToken)) {
                                bitOfWordTags.add(tag);
                            }
                        }
                    }
                }
            }
            if (!bitOfWordTags.isEmpty()) {
                TagRenameDialog dialog = new TagRenameDialog(owner, project, bitOfWordTags, bowToken);
                dialog.setVisible(true);
                if (dialog.isButtonBarEnabled()) {
                    // applyChanges runs only on confirmation; the method then falls through to
                    // return true.
                    dialog.commitNewNames();
                } else {
                    return false;
                }
            }

        } else {
            // When the feature is disabled, only each operand's own tag is checked by class. The
            // first match ends the scan with an error message.
            for (OperandProvider tagHost : tagHosts) {
                if (tagHost.getDataOperands() == null) continue;
                for (AdcDataOperand operand : tagHost.getDataOperands()) {
                    AdcAbstractTag tag = operand == null ? null : operand.getTag();
                    if (tag instanceof AdcBitOfWordTag) {
                        String message = "Bit of word tag '" + tag.getTagName()
                            + "' is not allowed in the project.\nEnable bit of word tags in "
                            + "Project Properties and try again.";
                        // alert the user
                        JOptionPane.showMessageDialog(SwingUtilities.getRoot(owner), message,
                                    "Error", JOptionPane.ERROR_MESSAGE);
                        return false;
                    }
                }
            }
        }
        return true; // no disallowed bit of word tags remain
    }

    /**
     * While structures are disabled, returns false after an error message for the first operand
     * whose tag or any member tag is a structure or structure element; otherwise returns true. The
     * message names the operand's own tag, not the member that matched.
     */
    public static boolean checkStructuresEnabled(Component owner, AdcProject project, List<? extends OperandProvider> tagHosts) {
        if (!project.isStructuresEnabled()) {
            for (OperandProvider tagHost : tagHosts) {
                if (tagHost.getDataOperands() == null) continue;
                for (AdcDataOperand operand : tagHost.getDataOperands()) {
                    AdcAbstractTag tag = operand == null ? null : operand.getTag();
                    if (tag != null) {
                        for (AdcTag childTag : tag.getMemberTags(AdcTag.class)) {
                            if (childTag.isStructure() || childTag.isStructureElement()) {
                                String message = "Structure tag '" + tag.getTagName()
                                    + "' is not allowed in this project.\nEnable Structures in "
                                    + "Project Properties and try again.";
                                // alert the user
                                JOptionPane.showMessageDialog(SwingUtilities.getRoot(owner), message,
                                        "Error", JOptionPane.ERROR_MESSAGE);
                                return false;
                            }
                        }
                    }
                }
            }
        }
        return true; // structures are enabled in project or not being used
    }
}
