/*
 * Toggles whether one tag shows its bit-of-word details, as a single undoable edit. The
 * constructor reads the tag's current state to label the action Hide or Show, and enables it only
 * for integer tags. An array tag must also have a constant index. performAction flips the flag
 * inside an EditManager group. The flag change sits between two recorded refreshes of the tag's
 * rows in the tag table.
 */
package unnamed;

import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.event.ActionEvent;

public class BitOfWordDetailsAction extends AppAction {
    private AdcAbstractTag tag;

    public BitOfWordDetailsAction(AdcAbstractTag tag) {
        super("Bit of Word Details");
        this.tag = tag;

        boolean inDetailMode = tag.showsBitsOfWord();
        String name = (inDetailMode ? "Hide Bit of Word Details" : "Show Bit of Word Details");
        setName(name);
        putValue("SHORTNAME", name);

        // Example: a non-array integer tag is enabled; an integer array tag is enabled only if
        // hasConstIndex() is true; a non-integer tag is always disabled.
        setEnabled(tag.isIntegerTag() && (!(tag instanceof AdcArrayTag) || ((AdcArrayTag) tag).hasConstIndex()));
    }

    @Override
    public void performAction(ActionEvent e) {
        EditManager.beginGroup();

        try {
            boolean oldValue = tag.showsBitsOfWord();
            boolean newValue = !oldValue;

            // The refresh is recorded as the second action only, the flag change with both, and
            // the last refresh as the first only. So stepping either way through the group changes
            // the flag and then refreshes the table.
            EditManager.performAndRecordActions(null, () -> selectTagInTree());
            EditManager.performAndRecordActions(() -> tag.setShowsBitsOfWord(newValue), () -> tag.setShowsBitsOfWord(oldValue));
            EditManager.performAndRecordActions(() -> selectTagInTree(), null);

            EditManager.endGroup();
        }
        catch (IllegalArgumentException e1) {
            // endGroup is skipped on this path, so the partly recorded group is discarded rather
            // than committed.
            EditManager.cancelGroup();
        }
    }

    private void selectTagInTree() {
        // Refresh tag table.
        TagTable2 table = (TagTable2) JideSwingUtilities
                .getFirstChildOf(HierarchicalTable.class, TagDatabaseFrame.getInstance());
        table.refreshMatchingRows(tag.getTagName(), true);
    }
}
