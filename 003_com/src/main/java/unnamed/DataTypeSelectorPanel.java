/*
 * Builds a vertical checkbox panel with a master "Select all" box above a scrollable list holding
 * one TagTypePanel row per DataTypeGroup. Every row change and every master click goes through
 * syncSelectAll, which recomputes the master box from all rows, and then through fireChange, which
 * notifies the single registered listener. Callers read the result through getSelectedTypes or
 * hasSelection.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcTagDefine.TagDataType;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DataTypeSelectorPanel extends JPanel
{
    private final JCheckBox selectAllBox;
    private final List<TagTypePanel> rows;
    /**
     * Set only while syncSelectAll adjusts the master box; the master's action listener ignores
     * events while it is true.
     */
    private boolean updating = false;
    private ChangeListener changeListener;

    public DataTypeSelectorPanel()
    {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorder(BorderFactory.createTitledBorder("Data Types"));

        // Select All checkbox at top
        rows = new ArrayList<>();
        selectAllBox = new JCheckBox("Select all");
        selectAllBox.setAlignmentX(Component.LEFT_ALIGNMENT);
        selectAllBox.addActionListener(e ->
        {
            if (!updating)
            {
                boolean selected = selectAllBox.isSelected();
                for (TagTypePanel row : rows)
                {
                    row.setAllSelected(selected);
                }
                // The master state is re-derived from the rows rather than taken from the click,
                // so it reflects what the rows report afterwards.
                syncSelectAll();
                fireChange();
            }
        });
        add(selectAllBox);

        // Group rows in a scroll pane
        JPanel groupsPanel = new JPanel();
        groupsPanel.setLayout(new BoxLayout(groupsPanel, BoxLayout.Y_AXIS));

        for (DataTypeGroup group : DataTypeGroup.values())
        {
            TagTypePanel row = new TagTypePanel(group);
            row.setChangeListener(e ->
            {
                syncSelectAll();
                fireChange();
            });
            row.setAlignmentX(Component.LEFT_ALIGNMENT);
            rows.add(row);
            groupsPanel.add(row);
        }

        JScrollPane scrollPane = new JScrollPane(groupsPanel);
        scrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        scrollPane.getVerticalScrollBar().setUnitIncrement(16);
        add(scrollPane);
    }

    private void syncSelectAll()
    {
        updating = true;

        int totalEnabled = 0;
        int totalSelected = 0;

        for (TagTypePanel row : rows)
        {
            totalEnabled += row.getEnabledCount();
            totalSelected += row.getSelectedCount();
        }

        // Checked only when at least one type is enabled and every enabled type is selected: 5
        // enabled with 5 selected checks it, 4 of 5 clears it, and 0 enabled always clears it.
        selectAllBox.setSelected(totalEnabled > 0 && totalSelected == totalEnabled);

        updating = false;
    }

    public void setChangeListener(ChangeListener listener)
    {
        this.changeListener = listener;
    }

    private void fireChange()
    {
        if (changeListener != null)
        {
            changeListener.stateChanged(new ChangeEvent(this));
        }
    }

    /**
     * Concatenates each row's selection in group order, so BASIC_DISCRETE types come before
     * INTEGER ones; a new list is built on each call.
     */
    public List<TagDataType> getSelectedTypes()
    {
        List<TagDataType> all = new ArrayList<>();
        for (TagTypePanel row : rows)
        {
            all.addAll(row.getSelectedTypes());
        }
        return all;
    }

    /**
     * Walks every group's types and calls disableType on each one whose isWritable is false, then
     * refreshes the master box; no change event is fired, so the listener is not told.
     */
    public void deselectReadOnlyTypes()
    {
        for (TagTypePanel row : rows)
        {
            for (TagDataType type : row.getGroup().getTypes())
            {
                if (!type.isWritable())
                {
                    row.disableType(type);
                }
            }
        }
        syncSelectAll();
    }

    public boolean hasSelection()
    {
        return rows.stream().anyMatch(TagTypePanel::hasSelection);
    }
}
