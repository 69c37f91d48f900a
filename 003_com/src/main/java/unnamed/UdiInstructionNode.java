/*
 * Remembers where one UDI instruction sits: its program source, the row's index and id, and a
 * position within the row. update refreshes that location after edits, and openInEditor posts it
 * on the view event bus as a location event. compareRows sorts leaves by source label, then source
 * name, then row index.
 */
package unnamed;

import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents.ControllerEvent;
import com.renlalio.common.model.instruction.AdcInst_UDI;
import com.renlalio.common.model.project.ProgramSource;
import com.renlalio.common.model.rll.AdcRllRowBase;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree leaf for a UDI instruction placed in a program source.
 * <p>
 * Opening it navigates the editor to the row of the instruction.
 */
public class UdiInstructionNode extends DefaultMutableTreeNode implements Comparable {

    private AdcInst_UDI instruction;
    private ProgramSource source;
    private int rowIndex;
    private String rowId;
    private int position;

    public UdiInstructionNode(AdcInst_UDI inst, ProgramSource src, AdcRllRowBase row, int pos) {
        super();
        this.instruction = inst;
        this.update(src, row, pos);
    }

    public void update(ProgramSource src, AdcRllRowBase row, int pos) {
        this.source = src;
        // The index is looked up only here, so it goes stale when rows are inserted or removed
        // until update is called again.
        this.rowIndex = src.indexOfRow(row);
        this.rowId = row.getRowId();
        this.position = pos;
    }

    public void openInEditor() {
        ControllerEvent event = new ControllerEvent(
                new ControllerEvent.RowLocation(this.source, this.rowIndex, this.position),
                ControllerEvent.ControllerAction.LOCATION);

        ViewDispatcher.dispatch(event);
    }

    @Override
    public Object getUserObject() {
        return this.instruction;
    }

    boolean isFromSource(ProgramSource otherSource) {
        return this.source == otherSource;
    }

    @Override
    public String toString() {
        // Example: label P, name Main, row id R3 and instruction Foo give [P]Main@R3(Foo).
        return "[" + this.source.getLabel() + "]" + this.source.getName() + "@" + this.rowId + "("
                + this.instruction.getName() + ")";
    }

    public int compareRows(UdiInstructionNode node) {
        int result = this.source.getLabel().compareTo(node.source.getLabel());
        if (result != 0) {
            return result;
        } else {
            result = this.source.getName().compareTo(node.source.getName());
            if (result != 0) {
                return result;
            } else {
                return this.rowIndex - node.rowIndex;
            }
        }
    }

    @Override
    public int compareTo(Object other) {
        return this.compareRows((UdiInstructionNode) other);
    }
}
