/*
 * Checks the current project's tag list for duplicate names and system IDs, stray module and I/O
 * tags, and broken structure links, and builds an HTML report of what it finds. validate clears
 * its collections and refills them, and some helpers record their repairs as a side effect of
 * being tested, so the order of the checks matters. repairAndShow applies the recorded repairs
 * through EditManager when fix is set, then validates again and shows the result in a non-modal
 * dialog. That dialog's Fix and Refresh buttons call repairAndShow again, so each fix acts on the
 * findings of the previous pass.
 */
package unnamed;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.util.TagEvent;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.IOAddress;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class TagDatabaseChecker {
    /**
     * Number of problems found by the last validate; it also picks the dialog title.
     */
    private int errorCount = 0;
    /**
     * HTML list items collected during validate and wrapped in html and ul tags at its end.
     */
    private String report = "";
    private JEditorPane reportPane;
    private JDialog reportDialog;
    /**
     * Tags that the fix pass force-deletes, filled by the unassigned-module check and by
     * isOrphaned.
     */
    private List<AdcTag> tagsToDelete = new ArrayList<>();
    /**
     * Unnamed structure elements mapped to the structure whose element list holds them, or to null
     * if none does.
     */
    private Map<AdcTag, AdcTag> structureParents = new HashMap<>();
    /**
     * Plain tags named "<structure>.<element>" mapped to their parent structure and the element
     * index they will take.
     */
    private Map<AdcTag, Map.Entry<AdcTag, Integer>> renamedElements = new HashMap<>();
    private List<AdcTag> ioPlaceholderTags = new ArrayList<>();

    private boolean validate() {
        errorCount = 0;
        report = "";
        tagsToDelete.clear();
        structureParents.clear();
        renamedElements.clear();
        ioPlaceholderTags.clear();

        // A new Vector is built from the project's tags, so the sorts below leave the project's
        // own order untouched.
        Vector<AdcTag> tags = new Vector(ProjectManager.getCurrentProject().getTags());
        // Sorting by system ID puts equal IDs next to each other, so checking neighbouring pairs
        // finds every duplicate; three tags sharing one ID give two reports.
        Collections.sort(tags, (t1, t2) -> t1.getSystemId().compareTo(t2.getSystemId()));

        for (int i = 0; i < (tags.size() - 1); i++) {
            AdcTag tag1 = tags.elementAt(i);
            AdcTag tag2 = tags.elementAt(i + 1);
            if (isNotSysTag(tag1) && isNotSysTag(tag2) &&
                    tag1.getSystemId().equals(tag2.getSystemId()) &&
                    !tag1.getTagName().equals(tag2.getTagName())) {
                errorCount++;
                report += "<li>Tag named <b>" + tag1.getTagName() + "</b> and Tag named <b>" + tag2.getTagName() + "</b> both have the System ID <b>" + tag1.getSystemId();
                if (tag1.isUserTag() || tag2.isUserTag()) {
                    report += "</b>.  One must be deleted and possibly re-created.<br>";
                } else {
                    report += "</b>.  One must be deleted.<br>";
                }
                System.out.println(AppLogger.getCallerTrace() + "Tag named \"" + tag1.getTagName() + "\" and Tag named \"" + tag2.getTagName() + "\" both have the System ID \"" + tag1.getSystemId() + "\".");
            }
        }

        for (AdcTag tag1 : tags) {
            int dataType = tag1.getTagSystemId().getDataType();
            // Without an I/O address, a simple-type tag whose name equals its system ID is
            // flagged; with an address, a module tag that is not a structure element, has an
            // internal ID and is outside the Protos space is flagged.
            if (tag1.getIOAddress().isEmpty()
                    ? TagUtils.isSimpleType(dataType) && tag1.getTagName().equals(tag1.getSystemId())
                    : tag1.isModuleTag() && !tag1.isStructureElement() && tag1.getTagSystemId().isInternalId() && tag1.getIOAddressObj().getSpace() != IOAddress.AddressSpace.Protos)
            {
                errorCount++;
                String kind = TagUtils.isSysBoolType(dataType) ? "a module status" : "an I/O";
                report += "<li>Tag named <b>" + tag1.getTagName() + "</b> is "+ kind +" tag but is not assigned to any module and must be deleted.<br>";
                tagsToDelete.add(tag1);
                System.out.println(AppLogger.getCallerTrace() + "Tag named \"" + tag1.getTagName() + "\" has system ID set to the name but no I/O address");
            }
        }

        // Sorting again, now by name, puts equal names side by side for the next pass.
        Collections.sort(tags, (t1, t2) -> t1.getTagName().compareTo(t2.getTagName()));

        for (int i = 0; i < (tags.size() - 1); i++) {
            AdcTag tag1 = tags.elementAt(i);
            AdcTag tag2 = tags.elementAt(i + 1);
            if (isNotSysTag(tag1) && isNotSysTag(tag2) &&
                    tag1.getTagName().equals(tag2.getTagName())) {
                if (tag1.getSystemId().equals(tag2.getSystemId())) {
                    errorCount++;
                    report += "<li>Tag <b>" + tag1.getTagName() + "</b> with System ID <b>" + tag1.getSystemId() + "</b> appears twice in the tag database.  One of these must be deleted.<br>";
                    System.out.println(AppLogger.getCallerTrace() + "Tag \"" + tag1.getTagName() + "\" with System ID \"" + tag1.getSystemId() + "\" appears twice in the tag database.");
                } else {
                    errorCount++;
                    report += "<li>Tag with System ID <b>" + tag1.getSystemId() + "</b> and Tag with System ID <b>" + tag2.getSystemId() + "</b> are both named <b>" + tag1.getTagName() + "</b>.  One must be renamed or deleted.<br>";
                    System.out.println(AppLogger.getCallerTrace() + "Tag with System ID \"" + tag1.getSystemId() + "\" and Tag with System ID \"" + tag2.getSystemId() + "\" are both named \"" + tag1.getTagName() + "\".");
                }
            }
        }

        if (ProjectManager.getCurrentProject().isStructuresEnabled()) {
            // Each tag gets at most one of these four outcomes. Tags are now in name order, so
            // when two plain tags claim the same element of one parent, isStructureMember records
            // the first and rejects the second.
            for (int i = 0; i < tags.size(); i++) {
                AdcTag tag = tags.elementAt(i);
                if (isUnnamedElement(tag)) {
                    errorCount++;
                    report += "<li>Marked for correction:  invalid " + tag.getStructureTypeName() + " structure element named \"" + tag.getTagName() + "\".";
                } else if (isStructureMember(tag)) {
                    errorCount++;
                    report += "<li>Marked for correction:  structure element named \"" + tag.getTagName() + "\".";
                } else if (!tag.isUDS() && !tag.isUDSStructureElement() && tag.isStructureElement() && isOrphaned(tag)) {
                    errorCount++;
                    report += "<li>Marked for deletion:  orphaned " + tag.getStructureTypeName() + " structure element named \"" + tag.getTagName() + "\".";
                    if (tag.getUseCount() > 0) {
                        report += ".  It is in use by the ladder program.";
                    }
                } else if (tag.isStructureElement() && tag.isModuleTag() && !tag.getIOAddress().isEmpty() && tag.getTagSystemId().isInternalId()) {
                    errorCount++;
                    ioPlaceholderTags.add(tag);
                    report += "<li>Marked for correction:  erroneous I/O address assigned to " + tag.getStructureTypeName() + " structure element named \"" + tag.getTagName() + "\".";
                }
            }

            // A tag already recorded in renamedElements is skipped, so a "Struct.elem" tag that
            // will become an element is not also reported for its dot.
            for (int i = 0; i < tags.size(); i++) {
                AdcTag tag = tags.elementAt(i);
                if (hasInvalidDot(tag) && !renamedElements.containsKey(tag)) {
                    errorCount++;
                    report += "<li>\".\" character is not allowed in tag name \"" + tag.getTagName() + "\".";
                    if (tag.getUseCount() > 0) {
                        report += "  The tag is in use by the ladder program.";
                    }
                }
            }
        }

        if (errorCount != 0) {
            report = "<html><ul>" + report + "</ul></html>";
        } else {
            report = "<html>No Errors</html>";
        }

        return errorCount == 0;
    }

    /**
     * When fix is set, this applies what the previous validate recorded; the collections are not
     * rebuilt first, so Fix acts on exactly the findings the dialog last showed.
     */
    private boolean repairAndShow(boolean showDialog, boolean fix) {
        if (fix) {
            EditManager.beginGroup();

            tagsToDelete.forEach(tag -> TagManager2.getInstance().forceDeleteTag(tag));

            // Unnamed elements with a known parent are removed from it and lose their element flag
            // and type; those with no parent are left as they are.
            structureParents.forEach((tag, structure) -> {
                if (structure != null) {
                    relinkElement(tag, structure, false, "", -1);
                }
            });
            renamedElements.forEach((tag, elementInfo) ->
                relinkElement(tag, elementInfo.getKey(), true, elementInfo.getKey().getStructureTypeName(), elementInfo.getValue())
            );

            for (AdcTag tag : ioPlaceholderTags) {
                // The old address and placeholder flag are captured before the action runs, so the
                // undo action can put them back.
                String oldAddress = tag.getIOAddress();
                boolean oldPlaceholder = tag.isIOPlaceholder();
                EditManager.performAndRecordActions(
                    () -> { tag.basicSetIOAddress(""); tag.basicSetIOPlaceholder(false); },
                    () -> { tag.basicSetIOAddress(oldAddress); tag.basicSetIOPlaceholder(oldPlaceholder); }
                );
            }
            if (ioPlaceholderTags.isEmpty() == false) {
                AdcProject project = ProjectManager.getCurrentProject();
                project.getTagnameDictionary().loadSampleWords(project.getTags());
            }

            EditManager.endGroup();
        }

        // Validating again after the repairs makes the report show the repaired state and leaves
        // fresh collections for the next Fix.
        boolean isValid = validate();
        if (isValid) {
            close();
        } else if (showDialog) {
            if (reportDialog == null) {
                // The dialog is built once and reused; it is non-modal, so this call returns while
                // the dialog stays open.
                reportDialog = new JDialog(UiUtils.mainFrame(), false);
                reportDialog.setResizable(true);

                reportPane = new JEditorPane();
                JScrollPane scrollPane = new JScrollPane(reportPane);
                reportPane.setEditable(false);
                reportPane.setContentType("text/html");
                scrollPane.setPreferredSize(new Dimension(780, 175));

                JButton fixButton = new JButton("<html><center/>Fix Tags");
                fixButton.addActionListener(e -> repairAndShow(showDialog, true));

                JButton refreshButton = new JButton("Refresh");
                refreshButton.addActionListener(e -> repairAndShow(showDialog, false));

                JButton closeButton = new JButton("Close");
                // Close only disposes the window and keeps the reference, so the next call reuses
                // it; close() drops the references so the next call builds a new one.
                closeButton.addActionListener(e -> reportDialog.dispose());

                JButton helpButton = new JButton("Help");
                HelpManager.bindHelpButton(reportDialog.getRootPane(), helpButton, "REPAIR_DATABASE");

                JPanel buttonPanel = new JPanel(new GridLayout(1, 0, 5, 10));
                buttonPanel.add(fixButton);
                buttonPanel.add(refreshButton);
                buttonPanel.add(closeButton);
                buttonPanel.add(helpButton);

                // The button panel is the option pane's only option, replacing its usual OK
                // button.
                JOptionPane optionPane = new JOptionPane(scrollPane, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, null, new Object[]{buttonPanel});
                reportDialog.getContentPane().add(optionPane);
                reportDialog.pack();
            }
            reportPane.setText(report);
            // Moves the caret to the start so a long report opens scrolled to the top.
            reportPane.setCaretPosition(0);
            reportDialog.setTitle(errorSummary());
            reportDialog.setVisible(true);
        }
        return isValid;
    }

    // 'insertIndex' is the position at which the element is inserted into the structure, or -1 to remove it.
    private void relinkElement(AdcTag tag, AdcTag structure, boolean isRename, String structureType, int insertIndex) {
        // The undo call sets the element's type name to this structure's current type name.
        String oldStructure = structure.getStructureTypeName();
        // When removing, the element's current position is kept so undo can insert it back there;
        // when inserting, undo gets -1 and removes it again.
        int undoIndex = (insertIndex < 0) ? structure.getStructureElements().indexOf(tag) : -1;

        AdcProject project = ProjectManager.getCurrentProject();
        // Project indexes are found once here so that both do and undo send change events for the
        // same rows.
        int elementIndex = project.findTagIndex(tag);
        int structureIndex = project.findTagIndex(structure);

        EditManager.performAndRecordActions(
            () -> setStructureLink(tag, elementIndex, structure, structureIndex, isRename, structureType, insertIndex),
            () -> setStructureLink(tag, elementIndex, structure, structureIndex, !isRename, oldStructure, undoIndex)
        );
    }

    /**
     * A negative deleteLine removes the element from the structure; any other value inserts it at
     * that position in the element list.
     */
    private void setStructureLink(AdcTag element, int elementIndex, AdcTag structure, int structureIndex, boolean isRename, String structureType, int deleteLine) {
        element.setStructureElement(isRename);
        element.setStructureTypeName(structureType);
        if (deleteLine < 0) {
            structure.getStructureElements().remove(element);
        } else {
            structure.getStructureElements().add(deleteLine, element);
        }

        // Events for both tags let listeners refresh the element's row and the structure's row.
        TagManager2.getInstance().fireItemChanged(new TagEvent(this, element, elementIndex));
        TagManager2.getInstance().fireItemChanged(new TagEvent(this, structure, structureIndex));
    }

    public boolean validateAndShow(boolean showDialog) {
        // Checks only and never repairs; the dialog's Fix button is the way to apply repairs.
        return repairAndShow(showDialog, false);
    }

    public void close() {
        if (reportDialog != null) {
            reportDialog.dispose();
            reportDialog = null;
            reportPane = null;
        }
    }

    private String errorSummary() {
        switch (errorCount) {
            case 0: return "No errors have been found in the tag database";
            case 1: return "An error has been found in the tag database";
            default: return errorCount + " errors have been found in the tag database";
        }
    }

    /**
     * The tag is counted against itself, so a count above 1 means another tag shares its name or
     * its system ID; system tags are included here, unlike in validate.
     */
    public boolean hasDuplicate(AdcTag tag) {
        int nameMatchCount = 0;
        int idMatchCount = 0;
        Vector tags = ProjectManager.getCurrentProject().getTags();
        for (int i = 0; i < tags.size(); i++) {
            AdcTag tag1 = (AdcTag) tags.elementAt(i);
            if (tag.getTagName().equals(tag1.getTagName())) nameMatchCount++;
            if (tag.getSystemId().equals(tag1.getSystemId())) idMatchCount++;
        }
        return nameMatchCount > 1 || idMatchCount > 1;
    }

    private boolean isUnnamedElement(AdcTag element) {
        String someStructureName = element.getStructureName();
        boolean isUnamed = element.isStructureElement() && (someStructureName == null || someStructureName.isEmpty());
        if (isUnamed) {
            Vector<AdcTag> tags = ProjectManager.getCurrentProject().getTags();
            // Records the first structure whose element list contains this element, or null, for
            // the fix pass.
            AdcTag structureMatch = tags.stream().filter(t -> t.isStructure() && t.getStructureElements().contains(element)).findFirst().orElse(null);
            structureParents.put(element, structureMatch);
        }
        return isUnamed;
    }

    // a plain tag named "<structure>.<element>" that matches an element of an existing structure tag
    private boolean isStructureMember(AdcTag tag) {
        String name = tag.getTagName();
        if (!tag.isStructureElement() && name.contains(".")) {
            int dotPos = name.indexOf(".");
            String parentName = name.substring(0, dotPos);
            // The parent is the first tag whose full name equals the text before the first dot;
            // "Motor1.Speed" looks up "Motor1".
            AdcTag parent = ProjectManager.getCurrentProject().getTags().stream().filter(t -> t.getTagName().equals(parentName)).findFirst().orElse(null);
            if (parent != null) {
                try {
                    int elementIndex = AdcTag.getStructElementDef(parent).getElementIndex(name);
                    // Valid only if the parent's definition knows the name, no earlier tag has
                    // claimed the same parent (compared by identity) and index, and the parent has
                    // no element with this name yet.
                    boolean isValid =
                        elementIndex >= 0
                        && !renamedElements.values().stream().anyMatch(e -> e.getKey() == parent && e.getValue() == elementIndex)
                        && !parent.getStructureElements().stream().anyMatch(e -> e.getTagName().equals(name));
                    if (isValid) {
                        renamedElements.put(tag, new AbstractMap.SimpleEntry<>(parent, elementIndex));
                    }
                    return isValid;
                } catch (IllegalArgumentException ex) {}
            }
        }
        return false;
    }

    private boolean isOrphaned(AdcTag element) {
        String structureName = element.getStructureName();
        String oldStructure = element.getStructureTypeName();
        boolean isNotLinked = false;
        Vector tags = ProjectManager.getCurrentProject().getTags();
        // Only a structure with the element's structure name and the same type name is checked; if
        // none exists the element is not orphaned, and if several match, the last one decides.
        if (element.isStructureElement()) {
            for (AdcTag tag1 : (Vector<AdcTag>)tags) {
                if (tag1.isStructure() && tag1.getTagName().equals(structureName) && tag1.getStructureTypeName().equals(oldStructure)) {
                    isNotLinked = !containsElement(tag1, element);
                }
            }
        }
        if (isNotLinked) {
            tagsToDelete.add(element);
        }
        return isNotLinked;
    }

    /**
     * Depth-first search by identity through nested structures, stopping at the first match.
     */
    private boolean containsElement(AdcTag structure, AdcTag element) {
        boolean isLinked = false;
        for (AdcTag e : structure.getStructureElements()) {
            if (e == element) {
                isLinked = true;
                break;
            } else if (e.isStructure()) {
                isLinked = containsElement(e, element);
                if (isLinked) {
                    break;
                }
            }
        }
        return isLinked;
    }

    private boolean hasInvalidDot(AdcTag tag) {
        return ProjectManager.getCurrentProject().isStructuresEnabled()
                && !tag.isIoTag() && !tag.isMstTag() && !tag.isStructureElement() && tag.getTagName().indexOf('.') >= 0;
    }

    public boolean hasDuplicateSystemId(AdcTag tag) {
        String id = tag.getSystemId();
        // The tag itself is excluded by identity, so only another tag with an equal ID makes this
        // true.
        return ProjectManager.getCurrentProject().getTags().stream().anyMatch(t -> t != tag && t.getSystemId().equals(id));
    }

    private boolean isNotSysTag(AdcTag tag) {
        return !tag.isSysTag();
    }
}
